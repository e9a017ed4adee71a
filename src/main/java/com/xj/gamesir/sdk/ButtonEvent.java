/*
 * Mutable holder for one button input: action, event time, gamepad index, key code and the source
 * KeyEvent. It reaches listeners through IGameSirEventListener.onGamesirButtonEvent. getKeyCodeStr
 * turns a GameSirButtonCode value into a readable name.
 */
package com.xj.gamesir.sdk;

import android.view.KeyEvent;

import com.xj.gamesir.sdk.model.GameSirButtonCode;

public class ButtonEvent {
    private int action;
    private long eventTime;
    private int gamepadIndex;
    private int keyCode;
    private KeyEvent keyEvent;

    public int getAction() {
        return this.action;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public int getGamepadIndex() {
        return this.gamepadIndex;
    }

    public int getKeyCode() {
        return this.keyCode;
    }

    /**
     * Maps the argument, not this event's keyCode, so call getKeyCodeStr(getKeyCode()) to name
     * this event. Any code outside the eighteen listed cases returns "NON_". The switch only
     * compiles if the GameSirButtonCode values are distinct compile-time constants.
     */
    public String getKeyCodeStr(int i) {
        switch (i) {
            case GameSirButtonCode.BUTTON_UP:
                return "BUTTON_UP";
            case GameSirButtonCode.BUTTON_DOWN:
                return "BUTTON_DOWN";
            case GameSirButtonCode.BUTTON_LEFT:
                return "BUTTON_LEFT";
            case GameSirButtonCode.BUTTON_RIGHT:
                return "BUTTON_RIGHT";
            case GameSirButtonCode.BUTTON_SELECT:
                return "BUTTON_SELECT";
            case GameSirButtonCode.BUTTON_START:
                return "BUTTON_START";
            case GameSirButtonCode.BUTTON_A:
                return "BUTTON_A";
            case GameSirButtonCode.BUTTON_B:
                return "BUTTON_B";
            case GameSirButtonCode.BUTTON_X:
                return "BUTTON_X";
            case GameSirButtonCode.BUTTON_Y:
                return "BUTTON_Y";
            case GameSirButtonCode.BUTTON_L1:
                return "BUTTON_L1";
            case GameSirButtonCode.BUTTON_R1:
                return "BUTTON_R1";
            case GameSirButtonCode.BUTTON_L2:
                return "BUTTON_L2";
            case GameSirButtonCode.BUTTON_R2:
                return "BUTTON_R2";
            case GameSirButtonCode.BUTTON_THUMBL:
                return "BUTTON_THUMBL";
            case GameSirButtonCode.BUTTON_THUMBR:
                return "BUTTON_THUMBR";
            case GameSirButtonCode.BUTTON_C:
                return "BUTTON_C";
            case GameSirButtonCode.BUTTON_Z:
                return "BUTTON_Z";
            default:
                // Also reached for the default keyCode of 0 unless a GameSirButtonCode constant
                // equals 0.
                return "NON_";
        }
    }

    public KeyEvent getKeyEvent() {
        return this.keyEvent;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setGamepadIndex(int gamepadIndex) {
        this.gamepadIndex = gamepadIndex;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    /**
     * Stored by reference, as given.
     */
    public void setKeyEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }
}

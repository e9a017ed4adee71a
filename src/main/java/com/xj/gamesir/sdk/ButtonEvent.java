package com.xj.gamesir.sdk;

import android.view.KeyEvent;

/**
 * One button change. keyCode is a single flag bit as listed in getKeyCodeStr.
 */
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
     * Decodes only one bit at a time, and combined or unknown values return "NON_". It reads the
     * argument, not the keyCode field.
     */
    public String getKeyCodeStr(int i) {
        switch (i) {
            case 1:
                return "BUTTON_UP";
            case 2:
                return "BUTTON_DOWN";
            case 4:
                return "BUTTON_LEFT";
            case 8:
                return "BUTTON_RIGHT";
            case 16:
                return "BUTTON_SELECT";
            case 32:
                return "BUTTON_START";
            case 64:
                return "BUTTON_A";
            case 128:
                return "BUTTON_B";
            case 256:
                return "BUTTON_X";
            case 512:
                return "BUTTON_Y";
            case 1024:
                return "BUTTON_L1";
            case 2048:
                return "BUTTON_R1";
            case 4096:
                return "BUTTON_L2";
            case 8192:
                return "BUTTON_R2";
            case 16384:
                return "BUTTON_THUMBL";
            case 32768:
                return "BUTTON_THUMBR";
            case 65536:
                return "BUTTON_C";
            case 131072:
                return "BUTTON_Z";
            default:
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

    public void setKeyEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }
}

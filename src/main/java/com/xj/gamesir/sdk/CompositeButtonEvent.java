/*
 * Mutable holder for a named multi-button input: action, composite name, event time and gamepad
 * index. It reaches listeners through IGameSirEventListener.onGamesirCompositeButtonEvent.
 */
package com.xj.gamesir.sdk;

public class CompositeButtonEvent {
    private int action;
    /**
     * Null until setCompositeName is called.
     */
    private String compositeName;
    private long eventTime;
    private int gamepadIndex;

    public int getAction() {
        return this.action;
    }

    public String getCompositeName() {
        return this.compositeName;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public int getGamepadIndex() {
        return this.gamepadIndex;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCompositeName(String compositeName) {
        this.compositeName = compositeName;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setGamepadIndex(int gamepadIndex) {
        this.gamepadIndex = gamepadIndex;
    }
}

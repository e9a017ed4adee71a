/*
 * Mutable holder for one analog input report. It stores a gamepad index, an event time, hat X/Y,
 * left stick X/Y, right Z/RZ, the L2 and R2 values, and the source MotionEvent. It has no logic: a
 * producer fills it through the setters, and it reaches listeners through
 * IGameSirEventListener.onGamesirAxisEvent. Fields not set keep Java defaults (0, or null for the
 * event).
 */
package com.xj.gamesir.sdk;

import android.view.MotionEvent;

public class AxisEvent {
    private long eventTime;
    private int gamepadIndex;
    private float hatX;
    private float hatY;
    private float l2;
    private float left3DX;
    private float left3DY;
    /**
     * Stored as given by setMontionEvent, and getMontionEvent returns that same reference.
     */
    private MotionEvent montionEvent;
    private float r2;
    private float right3DRZ;
    private float right3DZ;

    public long getEventTime() {
        return this.eventTime;
    }

    public int getGamepadIndex() {
        return this.gamepadIndex;
    }

    public float getHatX() {
        return this.hatX;
    }

    public float getHatY() {
        return this.hatY;
    }

    public float getL2() {
        return this.l2;
    }

    public float getLeft3DX() {
        return this.left3DX;
    }

    public float getLeft3DY() {
        return this.left3DY;
    }

    public MotionEvent getMontionEvent() {
        return this.montionEvent;
    }

    public float getR2() {
        return this.r2;
    }

    public float getRight3DRZ() {
        return this.right3DRZ;
    }

    public float getRight3DZ() {
        return this.right3DZ;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setGamepadIndex(int gamepadIndex) {
        this.gamepadIndex = gamepadIndex;
    }

    public void setHatX(float hatX) {
        this.hatX = hatX;
    }

    public void setHatY(float hatY) {
        this.hatY = hatY;
    }

    public void setL2(float l2) {
        this.l2 = l2;
    }

    public void setLeft3DX(float left3DX) {
        this.left3DX = left3DX;
    }

    public void setLeft3DY(float left3DY) {
        this.left3DY = left3DY;
    }

    public void setMontionEvent(MotionEvent montionEvent) {
        this.montionEvent = montionEvent;
    }

    public void setR2(float r2) {
        this.r2 = r2;
    }

    public void setRight3DRZ(float right3DRZ) {
        this.right3DRZ = right3DRZ;
    }

    public void setRight3DZ(float right3DZ) {
        this.right3DZ = right3DZ;
    }
}

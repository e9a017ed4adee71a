/*
 * Contract for receiving axis, button, composite-button and state events, with one callback per
 * event type.
 */
package com.xj.gamesir.sdk;

public interface IGameSirEventListener {
    void onGamesirAxisEvent(AxisEvent axisEvent);

    void onGamesirButtonEvent(ButtonEvent buttonEvent);

    void onGamesirCompositeButtonEvent(CompositeButtonEvent compositeButtonEvent);

    void onGamesirStateEvent(StateEvent stateEvent);
}

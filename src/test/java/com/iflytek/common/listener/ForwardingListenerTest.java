/*
 * Checks that the forwarder a Dispatcher exposes passes a result and token unchanged to the
 * listener given at construction: ("done", 7) arrives as "done#7".
 */
package com.iflytek.common.listener;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ForwardingListenerTest {
    @Test
    public void resultsReachTheRealListenerThroughTheDispatcher() {
        List<String> got = new ArrayList<>();
        Dispatcher dispatcher = new Dispatcher((result, token) -> got.add(result + "#" + token));
        dispatcher.forwarder.onResult("done", 7);
        assertEquals("[done#7]", got.toString());
    }
}

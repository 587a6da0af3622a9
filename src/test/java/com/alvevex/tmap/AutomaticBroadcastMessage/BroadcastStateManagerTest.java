package com.alvevex.tmap.AutomaticBroadcastMessage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Call and player states handed to the automatic read-out of messages. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastStateManagerTest {

    @Test
    public void listenerAddedTwiceHearsEachStateOnce() {
        List<String> heard = new ArrayList<>();
        BroadcastStateManager.BroadcastStateListener listener = (state, number) -> heard.add(state + ":" + number);
        BroadcastStateManager manager = BroadcastStateManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addListener(listener);
        manager.addListener(listener);
        manager.notifyStateChanged(1, "10086");
        manager.removeListener(listener);
        assertEquals(List.of("1:10086"), heard);
    }

    @Test
    public void removedListenerHearsNothing() {
        List<Integer> heard = new ArrayList<>();
        BroadcastStateManager.BroadcastStateListener listener = (state, number) -> heard.add(state);
        BroadcastStateManager manager = BroadcastStateManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addListener(listener);
        manager.removeListener(listener);
        manager.notifyStateChanged(12, "");
        assertEquals(0, heard.size());
    }
}

package com.alvevex.tmap.utils;

/**
 * Counts the one-second ticks of BleService's battery timer.
 */
public class TimerHelper {

    private long ticks;

    public void tick() {
        ticks++;
    }
}

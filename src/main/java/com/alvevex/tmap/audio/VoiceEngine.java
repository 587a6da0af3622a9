/*
 * Contract for a voice engine that reports its state and starts and stops.
 */
package com.alvevex.tmap.audio;

public interface VoiceEngine {
    int getState();
    void start();
    void stop();

}

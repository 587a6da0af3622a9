/*
 * Callback that receives a status update as three integers and text.
 */
package com.alvevex.tmap.audio;

public interface StatusListener {
    void onStatus(int model, int status, int curr, String text);
}

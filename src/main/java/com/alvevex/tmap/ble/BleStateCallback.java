/*
 * Defines a callback for reset events and integer state changes, with four numbered state
 * constants.
 */
package com.alvevex.tmap.ble;

public interface BleStateCallback {

    static final int STATE_ONE = 1;
    static final int STATE_TWO = 2;
    static final int STATE_THREE = 3;
    static final int STATE_FIVE = 5;


    void onReset();

    void onStateChanged(int state);
}

/*
 * Callback for an integer status code or a BleException failure.
 */
package com.vise.baseble.callback;

import com.vise.baseble.exception.BleException;

public interface BleErrorCallback {

    void onStatus(int status);

    void onError(BleException exception);

}

package com.vise.baseble.exception;

import java.io.Serializable;

/**
 * A failed BLE step: connecting, a GATT operation or a timeout.
 */
public class BleException implements Serializable {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    /** What failed. */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}

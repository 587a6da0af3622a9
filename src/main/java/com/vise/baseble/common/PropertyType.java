package com.vise.baseble.common;

/**
 * What a bound channel is for. Notify and indicate channels deliver the characteristic's changes.
 */
public enum PropertyType {
    PROPERTY_READ,
    PROPERTY_WRITE,
    PROPERTY_NOTIFY,
    PROPERTY_INDICATE
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvevex.tmap.ble.selfStarting;

public class BleSelfStartingStub {
}

/*
 * Declares a single no-argument callback for implementers to handle.
 */
package com.hyphenate.easeui.interfaces;

public interface IPhoneState {
    void phone();
}

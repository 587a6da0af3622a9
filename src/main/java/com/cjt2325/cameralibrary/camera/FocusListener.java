package com.cjt2325.cameralibrary.camera;

/**
 * Told when a focus request has finished.
 */
public interface FocusListener {
    void focusSuccess();
}

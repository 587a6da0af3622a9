package com.cjt2325.cameralibrary.listener;

/**
 * Click on one of JCameraView's side buttons.
 */
public interface ClickListener {
    void onClick();
}

/*
 * Declares two callbacks, each given the path of an audio file.
 */
package com.hyphenate.easeui.interfaces;

public interface IAudioCallback {
    void showPlay(String audioFilePath);
    void failed(String audioFilePath);

}

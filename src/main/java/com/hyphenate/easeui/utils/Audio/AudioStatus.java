/*
 * Playback or recording states an audio component can report to the app.
 */
package com.hyphenate.easeui.utils.Audio;

/**
 * 告诉应用音频当前的状态
 */
public enum  AudioStatus {
    STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_PAUSE, STATUS_STOP
}

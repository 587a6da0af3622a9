/*
 * Empty class with no members or behavior.
 */
package com.alvevex.tmap.voice.listener;

public class VoiceListenerPlaceholder {
}

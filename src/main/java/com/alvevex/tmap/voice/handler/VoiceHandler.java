/*
 * Contract each voice handler implements: one call for NLU results, one for typed voice-state
 * events.
 */
package com.alvevex.tmap.voice.handler;

import com.alvevex.tmap.voice.handler.HandlerManager.NluResult;

public interface VoiceHandler {
    void handleIntent(NluResult.NluDomainResult nluDomainResult, String text);
    void handleVoiceState(String type, Object object, String address);
}

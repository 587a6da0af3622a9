// Stand-in for the Baidu TTS SDK's SpeechError: code and description of a synthesis error.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}

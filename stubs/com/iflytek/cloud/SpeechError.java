// Stand-in for the iFlytek MSC SDK's SpeechError (only passed to SynthesizerListener.onCompleted; null there
// means success).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}

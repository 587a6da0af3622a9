// Stand-in for the Baidu TTS SDK's LoggerProxy: whether the engine logs to logcat.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    private static volatile boolean printable;

    public static void printable(boolean enable) {
        printable = enable;
    }
}

// Stand-in for the Baidu ASR demo core's MyRecognizer (recognizer engine wrapper). The app only declares a
// field of this type and never builds one; the Baidu speech engine isn't on this device.
package com.baidu.aip.asrwakeup3.core.recog;

public class MyRecognizer {
}

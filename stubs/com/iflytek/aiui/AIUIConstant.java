// Stand-in for the iFlytek AIUI SDK's AIUIConstant: the event types the app reads.
package com.iflytek.aiui;

public class AIUIConstant {
    public static final int EVENT_RESULT = 1;
    public static final int EVENT_ERROR = 2;
    public static final int EVENT_STATE = 3;
}

// Stand-in for the Ximalaya open SDK's XmlyException: why a Ximalaya authorization failed.
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyException extends Exception {
    public XmlyException(String message) {
        super(message);
    }
}

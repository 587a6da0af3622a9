// Stand-in for the Hyphenate (Easemob) SDK's EMServiceNotReadyException: thrown when a call can't be placed.
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {
    public EMServiceNotReadyException(int errorCode, String message) {
        super(errorCode, message);
    }
}

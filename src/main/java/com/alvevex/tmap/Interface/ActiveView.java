/*
 * Callbacks for the outcome of a signup and of its cancellation; successes carry no data, and each
 * failure carries a numeric code and a message.
 */
package com.alvevex.tmap.Interface;

public interface ActiveView {

    void reqActiveSignupSuccess();

    void reqActiveSignupFailed(int code, String message);

    void reqActiveSignupCancelSuccess();

    void reqActiveSignupCancelFailed(int code, String message);
}

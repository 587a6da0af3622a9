/*
 * Lets a holder stop ongoing work through a single cancel call.
 */
package com.alvevex.tmap.netutils;

public interface Cancellable {
    void cancel();
}

package com.alvevex.tmap.scheme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telecom.TelecomManager;

/**
 * Answers a ringing call through the telecom service (API 26+, needs ANSWER_PHONE_CALLS).
 */
public class DefaultCallScheme implements AcceptScheme {
    @SuppressLint("MissingPermission")
    @Override
    public void accept(Context context) throws Exception {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager == null) {
            throw new IllegalStateException("no telecom service");
        }
        telecomManager.acceptRingingCall();
    }
}

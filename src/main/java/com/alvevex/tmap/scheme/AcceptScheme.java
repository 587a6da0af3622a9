package com.alvevex.tmap.scheme;

import android.content.Context;

public interface AcceptScheme {
    /**
     * Implementations answer via a headset-hook press and may throw.
     */
    void accept(Context context) throws Exception;
}

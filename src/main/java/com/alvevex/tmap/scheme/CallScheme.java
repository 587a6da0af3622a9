package com.alvevex.tmap.scheme;

import android.content.Context;

public interface CallScheme {
    /**
     * Callers must catch or propagate whatever dispatch throws.
     */
    void dispatch(Context context) throws Exception;
}

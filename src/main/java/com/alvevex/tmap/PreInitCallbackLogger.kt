/*
 * Logs, at error level under the "callback" tag, when QbSdk finishes core init and view init,
 * including the view-init result.
 */
package com.alvevex.tmap

import android.util.Log
import com.tencent.smtt.sdk.QbSdk

class PreInitCallbackLogger internal constructor() : QbSdk.PreInitCallback {
    override fun onViewInitFinished(initialized: Boolean) {
        Log.e("callback", "===onViewInitFinished===$initialized")
    }

    override fun onCoreInitFinished() {
        Log.e("callback", "===onCoreInitFinished===")
    }
}

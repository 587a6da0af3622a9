/*
 * Receives QbSdk pre-init callbacks and only logs them under the "callback" tag, including the
 * reported view-init flag.
 */
package com.alvevex.tmap

import android.util.Log
import com.tencent.smtt.sdk.QbSdk

 class CoreInitListener : QbSdk.PreInitCallback {
    override fun onViewInitFinished(b: Boolean) {
        Log.e("callback", "===onViewInitFinished===" + b)
    }

    override fun onCoreInitFinished() {
        Log.e("callback", "===onCoreInitFinished===")
    }
}

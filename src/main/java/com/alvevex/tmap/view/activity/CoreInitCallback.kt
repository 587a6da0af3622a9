/*
 * Receives QbSdk pre-init callbacks for core and view initialization, only logging each event,
 * including the view result flag.
 */
package com.alvevex.tmap.view.activity

import android.util.Log
import com.tencent.smtt.sdk.QbSdk

class CoreInitCallback : QbSdk.PreInitCallback {
    override fun onCoreInitFinished() {
        Log.e("callback", "===onCoreInitFinished===")
    }

    override fun onViewInitFinished(result: Boolean) {
        Log.e("callback", "===onViewInitFinished===$result")
    }

}

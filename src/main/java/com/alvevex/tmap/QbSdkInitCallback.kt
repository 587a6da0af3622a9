/*
 * Pre-init callback for QbSdk that only logs when view initialization and core initialization
 * finish.
 */
package com.alvevex.tmap

import android.util.Log
import com.tencent.smtt.sdk.QbSdk

class QbSdkInitCallback : QbSdk.PreInitCallback {

    override fun onViewInitFinished(b: Boolean) {
        Log.e("callback", "===onViewInitFinished===$b")
    }

    override fun onCoreInitFinished() {
        Log.e("callback", "===onCoreInitFinished===")
    }

}

/*
 * On success, reloads the activity's linkUrl into its web view when the current layout holds
 * R.id.webview_web, then logs the response. A fault or error is only logged.
 */
package com.alvevex.tmap.view.activity.setting

import android.webkit.WebView

import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.LogManager

internal class ResidueDegreeCallback(private val activity: WebActivity) : ResultCallback {
    override fun onSuccess(response: String?) {

        // If the layout has no such view, the reload is skipped but the response is still logged.
        if (activity.findViewById<WebView>(R.id.webview_web) != null) {
            try {
                // Any exception from loadWeb is swallowed, so the log below still runs.
                activity.loadWeb(activity.linkUrl)
            } catch (ignored: Exception) {
            }

        }
        LogManager.errorTagged(BaseActivity.TAG, "exhibitionResidueDegree=onSuccess=" + response)
    }

    override fun onFault(response: String?) {
        LogManager.errorTagged(BaseActivity.TAG, "exhibitionResidueDegree=onFault=" + response)
    }

    override fun onError(i: Int) {
        LogManager.errorTagged(BaseActivity.TAG, "exhibitionResidueDegree=onError=" + i)

    }

}

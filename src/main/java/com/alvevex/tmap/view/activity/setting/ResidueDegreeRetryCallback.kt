/*
 * Does the same work as ResidueDegreeCallback. On success it reloads linkUrl when the web view is
 * present and logs the response. Faults and errors are only logged, under the same
 * exhibitionResidueDegree log text.
 */
package com.alvevex.tmap.view.activity.setting

import android.webkit.WebView

import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.LogManager

class ResidueDegreeRetryCallback(private val activity: WebActivity) : ResultCallback {

    override fun onSuccess(response: String?) {
        // Without this view in the current layout, the reload is skipped.
        if (activity.findViewById<WebView>(R.id.webview_web) != null) {
            try {
                // An exception thrown while loading is ignored, so logging still happens.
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

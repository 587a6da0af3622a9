/*
 * Handles the reply to a request for the current activity's info. On a success code it parses the
 * payload as a RallyInfoBean, sets GlobalState.activityState to 1 and stores the activity id, and
 * opens RallyActivity when from is 1. Any other code sets activityState to 2. Faults and errors
 * are only logged.
 */
package com.alvevex.tmap.view.activity.setting

import android.content.Intent

import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.RallyInfoBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.activity.rally.RallyActivity

/**
 * 当前活动信息回调
 *
 * @param from 来源，为 1 时打开活动页面
 * @param activity 用于启动活动页面的界面
 */
class ActivityInfoCallback(private val from: Int, private val activity: WebActivity) : ResultCallback {

    override fun onSuccess(response: String?) {
        LogManager.errorToFileTagged(BaseActivity.TAG, "getNowActivityInfo==onSuccess=$response")
        val result = JsonUtils.fromJson(response, MyResult::class.java)
        if (result.code == AppConfig.successCode) {
            // The payload is turned back into JSON and parsed again as RallyInfoBean; if that
            // parse gives null, the method returns and leaves activityState and rallyActivityId
            // unchanged.
            val activityInfo = JsonUtils.fromJson(JsonUtils.toJson(result.data), RallyInfoBean::class.java) ?: return

            GlobalState.activityState = 1

            // Removes every ".0" from the id's string form, so an id that prints as 42.0 is stored
            // as "42".
            GlobalState.rallyActivityId = activityInfo.id.toString().replace(".0", "") + ""
            LogManager.errorToFileTagged(BaseActivity.TAG, "getNowActivityInfo==onSuccess=" + GlobalState.rallyActivityId)

            // Only from == 1 opens the page; for any other value the call just updates
            // GlobalState.
            if (from == 1) {
                // The page gets AppConfig.rallyUrl as "url" and the id just stored as
                // "activityId".
                activity.startActivity(Intent(activity, RallyActivity::class.java).putExtra("url", AppConfig.rallyUrl).putExtra("activityId", GlobalState.rallyActivityId + ""))
            }
        } else {
            GlobalState.activityState = 2
        }
    }

    override fun onFault(response: String?) {
        LogManager.errorToFileTagged(BaseActivity.TAG, "onFault=getNowActivityInfo=$response")
    }

    override fun onError(i: Int) {
        LogManager.errorToFileTagged(BaseActivity.TAG, "onError=getNowActivityInfo=$i")
    }

}

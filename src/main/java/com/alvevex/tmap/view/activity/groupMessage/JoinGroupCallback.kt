/*
 * Handles the reply to a group-detail request. On a success code it stores the group's members
 * locally, opens the chat screen in group mode and closes the search activity. On any other code,
 * or when the request fails, it hides the loading indicator and shows or logs the error.
 */
package com.alvevex.tmap.view.activity.groupMessage

import android.content.Intent
import android.util.Log

import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.IM.ChatActivity

import java.io.Serializable
import com.hyphenate.easeui.EaseConstant

class JoinGroupCallback(
    private val userId: String,
    private val activity: SearchFriendMemberActivity,
) :
    ResultCallback {
    override fun onSuccess(response: String) {
        val bean = JsonUtils.fromJson(response, MyResult::class.java)
        // The indicator is hidden before the code check, so it closes whether the call succeeded
        // or not.
        VoiceUtils.dismissLoading()
        if (bean.code == AppConfig.successCode) {
            // bean.data is serialized back to JSON and parsed again to get a typed ChatGroup out
            // of the generic result.
            val loginResponse = JsonUtils.fromJson(JsonUtils.toJson(bean.data), ChatGroup::class.java)
            ChatGroupMemberDao.saveGroupMembersAll(loginResponse.groupId,loginResponse.chatGroupId,loginResponse.members)
            val intent = Intent(TMapApplication.getAppContext(), ChatActivity::class.java)
            // userId is whatever the caller passed in. SearchFriendMemberActivity passes the
            // second argument of loadGroupDetail here, not a person's id.
            intent.putExtra("userId", userId)
            intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP)
            intent.putExtra("chatGroupDetail", loginResponse as Serializable)
            intent.putExtra("FromMap", activity.fromMap)
            activity.startActivity(intent)
            // Finishing the search screen means leaving the chat does not return to it.
            activity.finish()
        } else {
            ToastUtil.showToast(Constant.getErrorMessage(bean.code.toInt()))
        }
    }

    override fun onFault(response: String) {
        VoiceUtils.dismissLoading()
        Log.e("@@@@", "请求失败：" + response)
    }

    override fun onError(response: Int) {
        VoiceUtils.dismissLoading()
        ToastUtil.showToast(Constant.getErrorMessage(response))
    }

}

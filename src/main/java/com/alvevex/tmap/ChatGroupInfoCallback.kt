/*
 * Handles the response to a chat-group info request. On a success code it caches the group's
 * members, then opens either the group chat or the group detail screen, depending on openDetail.
 */
package com.alvevex.tmap

import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil

/**
 * biz：查询群组信息
 */
class ChatGroupInfoCallback(
    private val openDetail: Boolean,
    private val activity: NewHomeActivity4
) : ResultCallback {
    override fun onSuccess(result: String) {
        val res = JsonUtils.fromJson(result, MyResult::class.java)
        if (res.code == AppConfig.successCode) {
            // res.data is serialized back to JSON and parsed again to get a typed ChatGroup.
            val bean =
                JsonUtils.fromJson(JsonUtils.toJson(res.data), ChatGroup::class.java)
            ChatGroupMemberDao.saveGroupMembersAll(bean.chatGroupId, "", bean.members)
            if (!openDetail) {
                activity.startGroupChatActivity(bean)
            } else {
                LogManager.errorToFileTagged(activity.logTag, "getChatGroupInfo=0============" + bean.groupId)
                activity.toGroupDetail(bean.chatGroupId)
            }
        } else {
            // Any non-success code shows a toast saying that non-members cannot view the group.
            ToastUtil.showToast("非群成员无法查看")
        }
    }

    override fun onFault(errorMsg: String) {
        LogManager.errorToFileTagged(activity.logTag, "请求失败：$errorMsg")
    }

    override fun onError(errorCode: Int) {
        // Constant.getErrorMessage turns the error code into a message for the user.
        ToastUtil.showToast(Constant.getErrorMessage(errorCode))
    }
}

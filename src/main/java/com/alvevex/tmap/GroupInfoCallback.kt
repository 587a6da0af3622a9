/*
 * Handles the response to a group-info request. The JSON is parsed into a MyResult. On the success
 * code, its data is turned into a ChatGroup, the group's members are stored locally, and then
 * either the group chat or the group detail screen is opened. Any other code shows a fixed toast,
 * an error code shows a toast with the message looked up for that code, and a fault is only
 * written to the log file.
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

class GroupInfoCallback(
    private val openDetail: Boolean,
    private val activity: NewHomeActivity5
) : ResultCallback {
    
    override fun onSuccess(result: String) {
        val myResult = JsonUtils.fromJson(result, MyResult::class.java)
        
        if (myResult.code == AppConfig.successCode) {
            // The data is converted by serialising it back to JSON and parsing that text as a
            // ChatGroup.
            val resultObj = JsonUtils.fromJson(
                JsonUtils.toJson(myResult.data), 
                ChatGroup::class.java
            )

            // Members are saved before either screen is opened.
            ChatGroupMemberDao.saveGroupMembersAll(
                resultObj.chatGroupId, 
                "", 
                resultObj.members
            )


            // When openDetail is false, the chat opens with the whole ChatGroup. When it is true,
            // the group id is logged and the detail screen opens with chatGroupId.
            if (!openDetail) {
                activity.startGroupChatActivity(resultObj)
            } else {
                LogManager.errorToFileTagged(
                    activity.logTag, 
                    "getChatGroupInfo=0============" + resultObj.groupId
                )
                activity.toGroupDetail(resultObj.chatGroupId)
            }

        } else {
            // Every non-success code gets this same message, whatever its value.
            ToastUtil.showToast("非群成员无法查看")
        }
    }

    override fun onError(errorCode: Int) {
        ToastUtil.showToast(Constant.getErrorMessage(errorCode))
    }

    override fun onFault(errorMsg: String) {
        LogManager.errorToFileTagged(
            activity.logTag, 
            "请求失败：$errorMsg"
        )
    }
}

/*
 * Callback hooks around Hyphenate EMMessage chat items: attribute setup, opening chat details, and
 * avatar or bubble taps and long presses.
 */
package com.alvevex.tmap.Interface

import android.view.View
import com.hyphenate.chat.EMMessage

interface FloatMessageHelper {

    /**
     * 设置消息的扩展属性
     */
    fun onSetMessageAttributes(message: EMMessage?)

    /**
     * 进入到聊天详情
     */
    fun onEnterToChatDetails()

    /**
     * 用户头像点击事件
     */
    fun onAvatarClick(username: String?)

    /**
     * 用户头像长按事件
     */
    fun onAvatarLongClick(username: String?)

    /**
     * 消息Item点击事件
     */
    fun onMessageBubbleClick(message: EMMessage?, convertView: View): Boolean

    /**
     * 消息Item长按事件
     */
    fun onMessageBubbleLongClick(message: EMMessage?, view: View)


}

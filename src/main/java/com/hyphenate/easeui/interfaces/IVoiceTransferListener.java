/*
 * Declares one callback that receives a chat message and the view it came from.
 */
package com.hyphenate.easeui.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface IVoiceTransferListener {
    /**
     * 监听文本是否转语音长按点击事件
     */
    void txtLongClickListener(EMMessage emMessage, View view);
}

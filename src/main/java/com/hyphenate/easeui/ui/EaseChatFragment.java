package com.hyphenate.easeui.ui;

import android.view.View;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends EaseBaseFragment {
    protected void initView() {}
    protected void setUpView() {}
    public interface EaseChatFragmentHelper {}
    public interface EaseChatFragmentClickListener {}
    public interface OnGroupSendMessageListener {}
    public interface VoiceTransLongClickListener {}
}

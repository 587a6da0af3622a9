/*
 * Supplies conference-invite rows to the EaseUI message list: onCreateChatRow builds a
 * ChatRowConferenceInvite for each message it is handed. A bubble tap runs the base presenter's
 * handling first and then reads the conferenceId, password and msg_extension attributes, each with
 * an empty-string default.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class ChatRowConferenceInvitePresenter extends EaseChatRowPresenter {

	@Override
	protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
		return new ChatRowConferenceInvite(cxt, message, position, adapter);
	}

	@Override
	public void onBubbleClick(EMMessage message) {
		super.onBubbleClick(message);
		message.getStringAttribute("conferenceId", "");
		message.getStringAttribute("password", "");
		message.getStringAttribute("msg_extension", "");
	}
}

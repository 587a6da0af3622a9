package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.YTUserInfo;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.Friend;

/**
 * Names, avatars and pinning of chat users.
 */
public class EaseUserUtils {

    /**
     * Moves a pinned conversation to the top by refreshing its pin time. Unpinned conversations,
     * and the one already on top, are left alone.
     */
    public static void setMarkToTop(String conversationId) {
        if (TextUtils.isEmpty(conversationId) || !ChatSetTopDao.queryIsSetChatSetTop(conversationId)) {
            return;
        }
        ChatSetTopDbBean last = ChatSetTopDao.queryLastChatSetTop();
        if (last == null || TextUtils.isEmpty(last.getUserId()) || !last.getUserId().equalsIgnoreCase(conversationId)) {
            ChatSetTopDao.saveChatSetTop(conversationId, System.currentTimeMillis());
        }
    }

    /** Whether this user sent message. */
    public static boolean isMyself(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        return message.direct() == EMMessage.Direct.SEND || (me != null && me.equalsIgnoreCase(message.getFrom()));
    }

    /**
     * The sender's name: the "nickname" the sender attached, else the friend's remark name or
     * nickname, else the sender's id.
     */
    public static String getMemberNickName(EMMessage message) {
        String nickname = message.getStringAttribute("nickname", "");
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        Friend friend = FriendDao.getFriendDao(message.getFrom());
        if (friend != null) {
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                return friend.getRemarkName();
            }
            if (!TextUtils.isEmpty(friend.getNickname())) {
                return friend.getNickname();
            }
        }
        return message.getFrom();
    }

    public static void setUserAvatar(Context context, YTUserInfo userInfo, ImageView imageView) {
        setGroupUserAvatar(context, userInfo == null ? null : userInfo.getAvatar(), imageView);
    }

    /** Loads the avatar at url, showing the default avatar while loading or when there is none. */
    public static void setGroupUserAvatar(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ease_default_avatar);
        } else {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }
}

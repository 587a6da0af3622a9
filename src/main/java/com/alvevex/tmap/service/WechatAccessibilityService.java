package com.alvevex.tmap.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.WechatUtils;

/**
 * 无障碍服务「路伴驾驶辅助」：把微信的新消息通知放进播报队列（WechatService 轮询它们），
 * 代发时在微信当前聊天页里填入回复并点「发送」。
 */
public class WechatAccessibilityService extends AccessibilityService {

    private static final String TAG = "WechatAccessibility";
    private static final String WECHAT = "com.tencent.mm";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || !WECHAT.contentEquals(String.valueOf(event.getPackageName()))) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            readNotification(event);
        } else if (!TextUtils.isEmpty(WechatUtils.searchText) && !TextUtils.isEmpty(WechatUtils.targetNickname)) {
            typeReply(getRootInActiveWindow());
        }
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * 通知标题是会话名，正文是消息（可能带「[2条]」前缀；群聊是「发送人: 消息」）。
     * wechatQueue 放 "会话/的发送人/,消息"（播报框显示），wechatWholeQueue 放
     * "会话/,会话/的发送人发来了微信，说消息"（朗读），wechatNameQueue 放会话名（存联系人）。
     */
    private void readNotification(AccessibilityEvent event) {
        String chat = "";
        String body = "";
        Parcelable data = event.getParcelableData();
        if (data instanceof Notification) {
            Bundle extras = ((Notification) data).extras;
            chat = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
            body = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        }
        if (TextUtils.isEmpty(body) && !event.getText().isEmpty()) {
            body = TextUtils.join("", event.getText());
        }
        body = body.replaceFirst("^\\[\\d+条\\]", "").trim();
        String sender = chat;
        int colon = body.indexOf(": ");
        if (colon > 0) {
            sender = body.substring(0, colon);
            body = body.substring(colon + 2);
            if (TextUtils.isEmpty(chat)) {
                chat = sender;
            }
        }
        if (TextUtils.isEmpty(chat) || TextUtils.isEmpty(body)) {
            return;
        }
        LogManager.errorTagged(TAG, "微信消息 " + chat + "/" + sender + ": " + body);
        GlobalState.wechatQueue.offer(chat + "/的" + sender + "/," + body);
        GlobalState.wechatWholeQueue.offer(chat + "/," + chat + "/的" + sender + "发来了微信，说" + body);
        if (!GlobalState.wechatNameQueue.contains(chat)) {
            GlobalState.wechatNameQueue.offer(chat);
        }
    }

    /**
     * 只在已打开的、标题是要发给的联系人（searchText）的聊天页里填字：输入框 ACTION_SET_TEXT，
     * 再点文字为「发送」的按钮；发出后清掉代发状态，回到本应用。
     */
    private void typeReply(AccessibilityNodeInfo root) {
        if (root == null || find(root, WechatUtils.searchText.trim(), false) == null) {
            return;
        }
        AccessibilityNodeInfo input = find(root, null, true);
        if (input == null) {
            return;
        }
        if (!WechatUtils.targetNickname.contentEquals(String.valueOf(input.getText()))) {
            Bundle args = new Bundle();
            args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, WechatUtils.targetNickname);
            input.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
        }
        // 「发送」按钮在输入框有字后才出现，没找到就等下一次窗口内容变化
        AccessibilityNodeInfo send = find(root, "发送", false);
        if (send == null || !send.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
            return;
        }
        LogManager.errorTagged(TAG, "已发送给 " + WechatUtils.searchText + ": " + WechatUtils.targetNickname);
        WechatUtils.searchText = "";
        WechatUtils.targetNickname = "";
        WechatUtils.contactName = "";
        // 代发时为挡住轮询而设的标志，发完复原
        GlobalState.isWechatSending = false;
        GlobalState.wechatLaunchPending = false;
        GlobalState.isWxSendTiming = false;
        GlobalState.isWechatSendTiming = false;
        GlobalState.isJumpedToWechat = false;
        GlobalState.isWechatStatusTop = false;
        GlobalState.isReceivingChat = false;
        GlobalState.isWechatStatus = false;
        GlobalState.isWechatIdle = true;
        GlobalState.isWechatDialogActive = false;
        WechatUtils.bringToFront();
    }

    /** 深度优先找第一个文字等于 text 的节点，或（editable 为真时）第一个输入框 */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String text, boolean editable) {
        if (editable ? "android.widget.EditText".contentEquals(String.valueOf(node.getClassName()))
                : node.getText() != null && text.equals(node.getText().toString().trim())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child == null ? null : find(child, text, editable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

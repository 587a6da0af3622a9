package com.alvevex.tmap.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.Notification;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.WechatUtils;

/**
 * 无障碍服务「路伴驾驶辅助」：把微信的新消息通知放进播报队列（WechatService 轮询它们）；
 * 代发时经微信的搜索打开联系人的聊天页，填入回复并点「发送」，或按方控键按住「按住 说话」录语音、再按松开发出。
 */
public class WechatAccessibilityService extends AccessibilityService {

    private static final String TAG = "WechatAccessibility";
    private static final String WECHAT = "com.tencent.mm";
    /** 微信的搜索入口、搜索框提示；聊天页的按住说话按钮和从键盘切到它的按钮 */
    private static final String SEARCH = "搜索";
    private static final String HOLD_TO_TALK = "按住 说话";
    private static final String TO_VOICE = "切换到按住说话";
    private static final long PRESS_MS = 100;

    /** 开始录音时键盘还在：已点切换，等按住说话按钮出现再按 */
    private boolean holdPending;
    /** 按着的那一笔（不抬起），松开时接着它 */
    private GestureDescription.StrokeDescription holding;
    private Path holdAt;

    @Override
    public void onCreate() {
        super.onCreate();
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        BusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || !WECHAT.contentEquals(String.valueOf(event.getPackageName()))) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            readNotification(event);
        } else if (!TextUtils.isEmpty(contact())) {
            toChat(getRootInActiveWindow());
        }
    }

    /** 要发给的联系人（代发、回复时设的 searchText；方控长按发语音时是 sendTargetName） */
    private static String contact() {
        if (TextUtils.isEmpty(WechatUtils.searchText.trim()) && GlobalState.isWechatLongPressSend) {
            return WechatUtils.sendTargetName.trim();
        }
        return WechatUtils.searchText.trim();
    }

    /**
     * 不在联系人的聊天页时经微信的搜索过去：点搜索入口，搜索框里填名字，再点名字相同的结果；
     * 到了聊天页，等着按住说话的就按下，有待发的文字就填字发送。
     */
    private void toChat(AccessibilityNodeInfo root) {
        if (root == null) {
            return;
        }
        String name = contact();
        AccessibilityNodeInfo input = find(root, null, true);
        if (input != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && SEARCH.contentEquals(String.valueOf(input.getHintText()))) {
            AccessibilityNodeInfo result = find(root, name, false);
            if (!name.contentEquals(String.valueOf(input.getText()))) {
                setText(input, name);
            } else if (result != null) {
                click(result);
            }
        } else if (find(root, name, false) == null || input == null && find(root, HOLD_TO_TALK, false) == null) {
            AccessibilityNodeInfo search = find(root, SEARCH, false);
            if (search != null) {
                click(search);
            }
        } else if (holdPending) {
            hold(root);
        } else if (!TextUtils.isEmpty(WechatUtils.targetNickname)) {
            typeReply(root);
        }
    }

    /** 方控键开始录音：在联系人的聊天页按住「按住 说话」（键盘在时先切过去） */
    @BusUtils.Bus(tag = "wechat_record_start")
    public void recordStart() {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && root != null && !TextUtils.isEmpty(contact())
                && find(root, contact(), false) != null && !GlobalState.isWechatRecording) {
            hold(root);
        }
    }

    private void hold(AccessibilityNodeInfo root) {
        AccessibilityNodeInfo button = find(root, HOLD_TO_TALK, false);
        if (button == null) {
            AccessibilityNodeInfo toVoice = find(root, TO_VOICE, false);
            holdPending = toVoice != null && toVoice.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            return;
        }
        holdPending = false;
        Rect bounds = new Rect();
        button.getBoundsInScreen(bounds);
        holdAt = new Path();
        holdAt.moveTo(bounds.centerX(), bounds.centerY());
        holding = new GestureDescription.StrokeDescription(holdAt, 0, PRESS_MS, true);
        if (dispatchGesture(new GestureDescription.Builder().addStroke(holding).build(), null, null)) {
            LogManager.errorTagged(TAG, "按住说话 " + contact());
            GlobalState.isWechatRecording = true;
        }
    }

    /** 方控键结束录音：松开，微信发出语音；手势结束后复原代发状态、回到本应用 */
    @BusUtils.Bus(tag = "wechat_record_end")
    public void recordEnd() {
        if (holding == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        GestureDescription release = new GestureDescription.Builder()
                .addStroke(holding.continueStroke(holdAt, 0, PRESS_MS, false)).build();
        holding = null;
        GestureResultCallback done = new GestureResultCallback() {
            @Override
            public void onCompleted(GestureDescription gestureDescription) {
                sent("语音");
            }

            @Override
            public void onCancelled(GestureDescription gestureDescription) {
                sent("语音");
            }
        };
        if (!dispatchGesture(release, done, null)) {
            sent("语音");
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
     * 在联系人的聊天页里填字：输入框 ACTION_SET_TEXT，再点文字为「发送」的按钮；发出后清掉代发状态，回到本应用。
     */
    private void typeReply(AccessibilityNodeInfo root) {
        AccessibilityNodeInfo input = find(root, null, true);
        if (input == null) {
            return;
        }
        if (!WechatUtils.targetNickname.contentEquals(String.valueOf(input.getText()))) {
            setText(input, WechatUtils.targetNickname);
        }
        // 「发送」按钮在输入框有字后才出现，没找到就等下一次窗口内容变化
        AccessibilityNodeInfo send = find(root, "发送", false);
        if (send == null || !send.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
            return;
        }
        sent(WechatUtils.targetNickname);
    }

    /** 发出后清掉代发状态，回到本应用 */
    private void sent(String what) {
        LogManager.errorTagged(TAG, "已发送给 " + contact() + ": " + what);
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
        GlobalState.isWechatVoiceMsg = false;
        GlobalState.isWechatRecording = false;
        // 方控长按发语音设的对象和标志
        WechatUtils.sendTargetName = "";
        GlobalState.isReplyTop = false;
        GlobalState.isWechatLongPressSend = false;
        GlobalState.isWechatVoiceSending = false;
        GlobalState.isWechatVoiceMode = false;
        holdPending = false;
        WechatUtils.bringToFront();
    }

    private static void setText(AccessibilityNodeInfo input, String text) {
        Bundle args = new Bundle();
        args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        input.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
    }

    /** 点节点，它本身不能点时点能点的上层（列表项） */
    private static void click(AccessibilityNodeInfo node) {
        AccessibilityNodeInfo target = node;
        while (target != null && !target.isClickable()) {
            target = target.getParent();
        }
        (target == null ? node : target).performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    /** 深度优先找第一个文字或内容描述等于 text 的（非输入框）节点，或（editable 为真时）第一个输入框 */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String text, boolean editable) {
        boolean input = "android.widget.EditText".contentEquals(String.valueOf(node.getClassName()));
        if (editable ? input : !input && (node.getText() != null && text.equals(node.getText().toString().trim())
                || node.getContentDescription() != null && text.equals(node.getContentDescription().toString().trim()))) {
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

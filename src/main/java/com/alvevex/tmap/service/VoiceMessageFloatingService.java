/*
 * Keeps one VoiceMessageFloatView overlay alive as a started Service and drives it from BusUtils
 * events: recording start and stop, entering, leaving or renaming a chat, size and visibility
 * changes, and friend updates. onStartCommand builds or reuses the view according to the
 * "fromBegin", "isRecording", "chatName", "point" and "menuPage" extras. The isShow flag records
 * whether the view has been set up since the last hide or destroy. Most handlers first check
 * floatView for null, because a bus event can arrive before any start command or after
 * destroyFloat. Visibility rules read shared static state in TalkieLocationManager, GlobalState
 * and TMapApplication, and write TalkieLocationManager.isFloatViewShown to match the view.
 */
package com.alvevex.tmap.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Point;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.easeui.EaseConstant;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.custom.CallFloatView;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;

/**
 * ================================================
 * <p/>
 * 展示悬浮窗 Service
 * <p/>
 */
public class VoiceMessageFloatingService extends Service implements CallFloatView.FloatViewListener {
    private final String tag = getClass().getSimpleName();
    private WindowManager windowManager;
    private VoiceMessageFloatView floatView;
    private android.view.WindowManager.LayoutParams floatLayoutParams;
    /**
     * Set when onStartCommand builds or reuses the view, and cleared by hideFloat and
     * destroyFloat. While it is false, the next start command without fromBegin builds a new view.
     */
    private boolean isShow = false;
    private boolean visibleFlag = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Makes the @BusUtils.Bus tagged methods reachable; onDestroy unregisters this service
        // again.
        BusUtils.register(this);
        Log.e(tag, "onCreate  ");
    }

    /**
     * A recording event that arrives before the view exists is dropped, not queued.
     */
    @BusUtils.Bus(tag = "start_recording")
    public void startRecording() {
        LogManager.errorTagged(tag, "startRecording GXW 1===========" + TalkieLocationManager.chatGroupId);
        if (null != floatView) {
            LogManager.errorTagged(tag, "startRecording GXW 2===========" + TalkieLocationManager.chatGroupId);
            floatView.startVoiceRecording();
        }
    }

    @BusUtils.Bus(tag = "stop_recording")
    public void stopRecording() {
        LogManager.errorTagged(tag, "stopRecording GXW 1===========" + TalkieLocationManager.chatGroupId);
        if (null != floatView) {
            LogManager.errorTagged(tag, "stopRecording GXW 2===========" + TalkieLocationManager.chatGroupId);
            floatView.stopVoiceRecording();
        }
    }

    public void discardVoiceRecording() {
        if (null != floatView) {
            LogManager.errorTagged(tag, "discardVoiceRecording===========" + TalkieLocationManager.chatGroupId);
            floatView.discardVoiceRecording();
        }
    }

    @BusUtils.Bus(tag = "ble_msg_long")
    public void dealBleLongClick() {
        if (null != floatView) {
            LogManager.errorTagged(tag, "dealBleLongClick===========");
            floatView.dealBleLongClick();
        }
    }

    /**
     * In a group chat, or when chatUtils.IsTraver accepts the current chat id, the view is shown,
     * switched to the entered-chat state and given its speak button. Otherwise only the speak
     * button is hidden and the chat state stays as it was.
     */
    @BusUtils.Bus(tag = "obtain chat object")
    public void enterChatState() {
        if (null != floatView) {
            if (TalkieLocationManager.isChatGroup || chatUtils.IsTraver(TalkieLocationManager.chatGroupId)) {
                LogManager.errorTagged(tag, "dealBleLongClick=========2222==");
                floatView.show(false);
                applyChatStateView(true);
                floatView.hideSpeakBtn(false);
            } else {
                LogManager.errorTagged(tag, "dealBleLongClick=========1111==");
                floatView.hideSpeakBtn(true);
            }
        }
    }

    /**
     * Only switches the view to the exited-chat state. The chat name and the speak button stay as
     * they are, unlike "change_chat_exit".
     */
    @BusUtils.Bus(tag = "dismiss chat object")
    public void ExitChatState() {
         LogManager.errorTagged(tag, "zylzyl=========111111==");
        applyChatStateView(false);
        LogManager.errorTagged(tag, "zylzyl=========111112==");
    }

    /**
     * Switches to the entered-chat state without the group or IsTraver test that enterChatState
     * applies. It then passes the current chat id and the cached user id to
     * chatUtils.setVoiceMessageState.
     */
    @BusUtils.Bus(tag = "get chat object")
    public void getChatState() {

        applyChatStateView(true);
        chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);

    }

    @BusUtils.Bus(tag = "change_chat_exit")
    public void changeChatExit(String name) {
        LogManager.errorTagged("", "zylzyl=========111114==");
        applyChatExit(name);
    }

    /**
     * Hides the chat name and the speak button, but does not change the entered or exited chat
     * state.
     */
    private void applyChatExit(String name) {
        LogManager.errorTagged("", "zylzyl=========111115==");
        if (null != floatView) {
            LogManager.errorTagged("", "zylzyl=========111116==");
            floatView.hideChatName();
            floatView.hideSpeakBtn(true);
        }

    }

    /**
     * The name is applied first. The speak button then follows the same group-or-IsTraver test as
     * enterChatState: shown when the test passes, hidden when it fails.
     */
    @BusUtils.Bus(tag = "change_chat_name")
    public void changeChatName(String name) {
        LogManager.errorTagged(tag, "changeChatNameInner ===111===== name -->" + name);
        applyChatName(name);
        if (TalkieLocationManager.isChatGroup || chatUtils.IsTraver(TalkieLocationManager.chatGroupId)) {
            if (null != floatView) {
                floatView.hideSpeakBtn(false);
            }
        } else {
            if (null != floatView) {
                floatView.hideSpeakBtn(true);
            }
        }
    }

    private void applyChatName(String name) {

        if (null != floatView) {
            LogManager.errorTagged(tag, "changeChatNameInner ===222===== name -->" + name);
            floatView.setChatName(name);
        }
    }

    @BusUtils.Bus(tag = "unbroadcast chat object")
    public void UnbroadcastChatState() {
        applyUnBroadcastState(false);
    }

    public void failedToRecord(String name) {
        floatView.setFailedToRecord();
    }

    /**
     * The size code goes to setFloatBtnSize unchanged; nothing happens before the view exists.
     */
    @BusUtils.Bus(tag = "set_menu_float_size")
    public void setFloatView(int code) {
        applyFloatBtnSize(code);
    }

    private void applyFloatBtnSize(int code) {
        if (null != floatView) {
            floatView.setFloatBtnSize(code);
        }
    }

    /**
     * Can show the view as well as hide it, by the rule in applyFloatMenuVisibility.
     */
    @BusUtils.Bus(tag = "show_menu_float")
    public void hideFloatMenuView(String name) {
        applyFloatMenuVisibility();
    }

    /**
     * Both menuPage branches apply the same rule: the view is visible only while a chat group
     * id is set and the app is in the foreground (isFrount). isFloatViewShown is updated with
     * every visibility change so it matches the view.
     */
    private void applyFloatMenuVisibility() {
        if (null != floatView) {
            LogManager.errorTagged("VoiceMessageFloatView", "hideFloatMenuViewInner=============1============" + GlobalState.menuPage);
            if (GlobalState.menuPage == -1) {
                if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId) && TMapApplication.isFrount) {
                    floatView.show(false);
                    TalkieLocationManager.isFloatViewShown = true;
                    floatView.setVisibility(View.VISIBLE);
                } else {
                    LogManager.errorTagged("VoiceMessageFloatView", "hideFloatMenuViewInner=============5============");
                    TalkieLocationManager.isFloatViewShown = false;
                    floatView.setVisibility(View.GONE);

                }

            } else {
                if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId) && TMapApplication.isFrount) {
                    LogManager.errorTagged("VoiceMessageFloatView", "hideFloatMenuViewInner=============3============");
                    floatView.show(false);
                    TalkieLocationManager.isFloatViewShown = true;
                    floatView.setVisibility(View.VISIBLE);
                } else {
                    LogManager.errorTagged("VoiceMessageFloatView", "hideFloatMenuViewInner=============4============");
                    TalkieLocationManager.isFloatViewShown = false;
                    floatView.setVisibility(View.GONE);

                }
            }
        }
    }

    @BusUtils.Bus(tag = "hide_float_view")
    public void hideFloatView(String name) {
        applyFloatOutVisibility();

    }

    /**
     * The view is visible exactly when TalkieLocationManager.chatGroupId is non-empty. There is no
     * check of foreground state, menuPage or isFloatViewBlocked, so this handler can show a view
     * that the "show_float_view" path would leave alone.
     */
    private void applyFloatOutVisibility() {
        if (null != floatView) {
            PreferenceStore.getBoolean("showFloatOut", true);
            LogManager.errorTagged("VoiceMessageFloatView", "=============1============" + GlobalState.menuPage);
            if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                TalkieLocationManager.isFloatViewShown = true;
                floatView.setVisibility(View.VISIBLE);

            } else {
                LogManager.errorTagged("VoiceMessageFloatView", "=============2============");
                TalkieLocationManager.isFloatViewShown = false;
                floatView.setVisibility(View.GONE);

            }
        }
    }

    @BusUtils.Bus(tag = "show_float_view")
    public void showFloatView(String name) {
        applyFloatInVisibility();

    }

    private void applyFloatInVisibility() {
        if (null != floatView) {
            // A blocked view is left as it is, whatever the chat id. With no chat id, the view
            // stays visible only when menuPage is 1.
            if (TalkieLocationManager.isFloatViewBlocked) {
                return;
            }
            PreferenceStore.getBoolean("showFloatIn", true);
            if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                LogManager.errorTagged("VoiceMessageFloatView", "=============1============");
                TalkieLocationManager.isFloatViewShown = true;
                floatView.setVisibility(View.VISIBLE);

            } else {
                LogManager.errorTagged("VoiceMessageFloatView", "=============2============" + GlobalState.menuPage);
                if (GlobalState.menuPage == 1) {
                    TalkieLocationManager.isFloatViewShown = true;
                    floatView.setVisibility(View.VISIBLE);
                } else {
                    TalkieLocationManager.isFloatViewShown = false;
                    floatView.setVisibility(View.GONE);
                }

            }
        }

    }

    public void showFloatVoiceView(String name) {
        removedVoiceView();
    }

    @BusUtils.Bus(tag = "hide_voice_float")
    public void hideFloatVoiceView() {
        hideFloat();

    }

    public void showFloatVoiceView() {
        showFloatSpeak();

    }

    @BusUtils.Bus(tag = "hide_small_float")
    public void hideBtnFloatView() {
        removedBtnView();
    }

    /**
     * Shows the view in its non-recording form, the same call onStartCommand makes for fromBegin.
     */
    @BusUtils.Bus(tag = "show_small_float")
    public void showSmallFloat() {
        showFloatSmall();
    }

    private void showFloatSmall() {
        if (null != floatView) {
            floatView.show(false);
        }
    }

    /**
     * EaseConstant.isTraver is recomputed for the current chat id. In a one-to-one chat (neither
     * group nor room) with a non-null tmap id, it is true unless the friend is deleted. Failing
     * that, a null or empty tmap id sets it to false; otherwise it keeps its old value. Group
     * chats return before the view is touched. In a room or one-to-one chat, a false result
     * switches the view to the exited-chat state.
     */
    @BusUtils.Bus(tag = "traver_update")
    public void refreshMessageListDeleteTraver(String msgBody) {
        LogManager.errorTagged("tag", " messageList refresh==>" + msgBody + "    EMConstant.IsChatgroup  " + TalkieLocationManager.isChatGroup);
        Friend friend = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
        if (null != friend.getTmapId() && !TalkieLocationManager.isChatGroup && !TalkieLocationManager.isChatRoom) {
            EaseConstant.isTraver = !friend.isDelete();
        } else if (TextUtils.isEmpty(friend.getTmapId())) {
            EaseConstant.isTraver = false;
        }
        LogManager.errorTagged("tag", " messageList refresh= 222 =>" + msgBody + "    EMConstant.IsChatgroup  " + TalkieLocationManager.isChatGroup);
        if (TalkieLocationManager.isChatGroup) {
            return;
        }
        LogManager.errorTagged("tag", " messageList refresh= 333 =>" + msgBody + "    EMConstant.IsChatgroup  " + TalkieLocationManager.isChatGroup);
        if (!EaseConstant.isTraver) {
            if (null != floatView) {
                applyChatStateView(false);
            }
        }
    }

    private void applyChatStateView(boolean isEnter) {
        if (floatView == null) {
            return;
        }
        if (isEnter) {
            floatView.setEnterChatState();
        } else {
            floatView.setExitChatState();
        }
    }

    /**
     * Differs from applyChatStateView only in using setEnterChatState2 for entering.
     * onStartCommand picks it when a recording is in progress.
     */
    private void applyChatState(boolean isEnter, boolean flag) {
        if (floatView == null) {
            return;
        }
        if (isEnter) {
            floatView.setEnterChatState2();
        } else {
            floatView.setExitChatState();
        }
    }

    /**
     * Only false has an effect; true leaves the view unchanged.
     */
    private void applyUnBroadcastState(boolean isEnter) {
        if (floatView == null) {
            return;
        }
        if (!isEnter) {
            floatView.setUnBroadCastChatState();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.e(tag, "onRebind ->");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(tag, "onStartCommand isShow ->" + isShow);
        // Each boolean extra defaults to false when the extra is absent or the intent is null. The
        // system can pass a null intent when it restarts the service.
        boolean fromBegin = false;
        if (null != intent){
            if(intent.hasExtra("fromBegin")){
                fromBegin = intent.getBooleanExtra("fromBegin",false);
            }
        }

        boolean isRecording = false;
        if(intent!=null && intent.hasExtra("isRecording")){
            isRecording = intent.getBooleanExtra("isRecording",false);
        }
        // There are three cases. fromBegin always rebuilds the view and shows it in the
        // exited-chat state. Otherwise, a start while isShow is false rebuilds the view from the
        // extras. A repeat start reuses the current view.
        if (fromBegin) {
            isShow = true;
            if (null != floatView) {
                floatView.destroy();
            }
            // The old view is destroyed before the replacement is made, so only one overlay exists
            // at a time.
            floatView = new VoiceMessageFloatView(this);
            floatView.show(false);
            applyChatStateView(false);
        } else if (!isShow) {
            isShow = true;
            if (null != floatView) {
                floatView.destroy();
            }
            floatView = new VoiceMessageFloatView(this);
            floatView.hideSpeakBtn(false);
            if (null != intent) {
                // chatName counts only when the extra is present: an empty value hides the name,
                // and a missing extra leaves the new view's default.
                boolean hasName = intent.hasExtra("chatName");
                Point point = intent.getParcelableExtra("point");
                if (hasName) {
                    String chatName = intent.getStringExtra("chatName");
                    Log.e(tag, "onStartCommand isShow ->" + isShow + "   chatName=" + chatName);
                    if (TextUtils.isEmpty(chatName)) {
                        Log.e(tag, "onStartCommand isShow ->" + isShow + "   empty");
                        floatView.hideChatName();
                    } else {
                        Log.e(tag, "onStartCommand isShow ->" + isShow + "    " + chatName);
                        floatView.setChatName(chatName);
                    }
                }
                if (null != point) {
                    floatView.setShowPosition(point);
                }
                // menuPage -1, also the value when the extra is missing, means the plain float
                // button, shown in recording form when isRecording is true. Any other value opens
                // the menu on that page.
                int menuPage = intent.getIntExtra("menuPage", -1);

                if (menuPage == -1) {
                    Log.e(tag, "onStartCommand isRecording ->" + isRecording);
                    if (isRecording)
                        showFloat(true);
                    else
                        showFloat(false);
                } else {
                    floatView.setMenuPage(menuPage);
                    floatView.showMenu(true);
                }
            }
        } else {
            if (intent != null) {
                int menuPage = intent.getIntExtra("menuPage", -1);

                if (menuPage == -1) {
                    if (null != floatView) {
                        floatView.show(false);
                        floatView.hideSpeakBtn(false);
                    }
                } else {
                    floatView.setMenuPage(menuPage);
                    floatView.showMenu(true);
                }
            }
        }
        // After any start without fromBegin, a gone view is made visible again. In a one-to-one
        // chat, the chat state then follows chatUtils.IsTraver: exited when it fails, entered when
        // it passes, with the recording variant when isRecording is true. Group chats and chat
        // rooms keep their current state.
        if (!fromBegin) {
            if (null != floatView) {
                if (floatView.getVisibility() == View.GONE) {
                    TalkieLocationManager.isFloatViewShown = true;
                    floatView.setVisibility(View.VISIBLE);
                }
            }
            if (!TalkieLocationManager.isChatGroup && !TalkieLocationManager.isChatRoom) {

                LogManager.errorTagged("VoiceMessageFloatView", "========not Traver=====11111=" + TalkieLocationManager.chatGroupId);
                if (!chatUtils.IsTraver(TalkieLocationManager.chatGroupId)) {
                    applyChatStateView(false);
                    LogManager.errorTagged("VoiceMessageFloatView", "========not Traver======");

                } else {
                    if (isRecording) {
                        applyChatState(true, true);
                    } else {
                        applyChatStateView(true);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void showFloat(boolean isRecording) {
        if (null != floatView) {
            LogManager.errorTagged("VoiceMessageFloatView", "=============2============");
            floatView.show(isRecording);
        }
    }

    /**
     * When a view exists, it hides the speak button and destroys the view. It then clears both
     * floatView and isShow, so the next start command builds a new view.
     */
    public void destroyFloat() {
        Log.e(tag, "destroyFloat   ---");
        if (floatView != null || TextUtils.isEmpty(TalkieLocationManager.currentTalkGroupName)) {
            if (null != floatView) {
                floatView.hideSpeakBtn(true);
                floatView.destroy();
            }
        }
        isShow = false;
        floatView = null;
    }

    /**
     * Keeps the view but hides its speak button and clears isShow. The next start command without
     * fromBegin therefore destroys this view and builds a fresh one.
     */
    public void hideFloat() {
        Log.e(tag, "hideFloat   ---");
        if (null != floatView) {
            floatView.hideSpeakBtn(true);
        }
        isShow = false;
    }

    /**
     * isShow becomes true even when there is no view. Later start commands without fromBegin then
     * take the reuse branch instead of building a view.
     */
    public void showFloatSpeak() {
        if (null != floatView) {
            floatView.showSpeakBtn(true);
        }
        isShow = true;
    }

    @Deprecated
    private void removedVoiceView() {
    }

    private void removedBtnView() {
    }

    /**
     * Unregisters the receiver if one was set, tears down the view through destroyFloat and stops
     * receiving bus events.
     */
    @Override
    public void onDestroy() {
        Log.e(tag, "onDestroy   ---");
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        destroyFloat();
        BusUtils.unregister(this);
    }

    private BroadcastReceiver receiver;

    /**
     * CallFloatView.FloatViewListener callback; stopping the service leads to onDestroy, which
     * destroys the float view.
     */
    @Override
    public synchronized void onDestroyed() {
        Log.e(tag, "onFinish   ---");
        stopSelf();
    }

    @BusUtils.Bus(tag = "weakUp")
    public void weakUpPrompt(final String msg) {
        LogUtils.i("唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState + "   word->" + msg);
        msg.equals("小言你好");
    }

    /**
     * The keyboard flag goes straight to the view; the event is ignored when no view exists.
     */
    public void keyBroadEvent(boolean isOpenE) {
        LogUtils.i("keyBroadEvent！isOpenE->" + isOpenE);
        if (null != floatView) {
            floatView.keyBroadEvent(isOpenE);
        }

    }

    public interface ViewEventListener {
        void onViewEvent(View view);
    }
}

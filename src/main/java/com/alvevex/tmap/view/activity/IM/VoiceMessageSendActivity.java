/*
 * Records a voice message for one contact or one group and sends it through chatUtils. onCreate
 * reads the conversation id, looks up a display name and avatar for it, then binds the views and
 * registers the click and phone-call listeners. Each onResume starts a new recording; the send
 * button, the cancel button, the back key and an off-hook call drive the same recorder with
 * different actions. Once a recording completes it is sent, and the send result closes the screen,
 * optionally returning to MainActivity. TalkieLocationManager's static isGroupChat, activeChatId
 * and backToMain flags, together with GlobalState.mainPageIndex, link this screen to the rest of
 * the app.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.EaseConstant;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.PhoneStateManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.custom.VoiceMessageRecorderView;

import io.reactivex.Observable;

public class VoiceMessageSendActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout voiceMessageRootView;
    private ImageView voiceMessageAvator;
    private TextView voiceMessageNickname;

    private VoiceMessageRecorderView voiceRecorder;

    private ImageView voiceMessageCancel;
    private TextView voiceMessageSend;
    /**
     * Filled by initData and read by initView; if initData returns early for a deleted friend,
     * both stay null.
     */
    private String nickname;
    private String avator;


    /**
     * Built in initView and passed to every handleTouch call, so initView must run before
     * onResume, the buttons or the phone listener use it.
     */
    private VoiceMessageRecorderView.VoiceRecordListener mEaseVoiceRecorderCallback = null;
    /**
     * Conversation id from the launching intent's "userId" extra. It is a friend id or a group id
     * depending on TalkieLocationManager.isGroupChat, and it is also the message target.
     */
    private String UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_send_voice_message);
        super.onCreate(savedInstanceState);

        UserId = getIntent().getStringExtra("userId");

        initData(UserId);

        // The alpha of 1.0 makes the window fully opaque; the changed params only apply once they
        // are handed back through setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.alpha = 1.0f;
        window.setAttributes(windowParams);
        initView();
        initListener();
    }

    /**
     * Picks the label and avatar from the local friend or group tables, choosing the table by the
     * static isGroupChat flag rather than by anything in the intent.
     */
    private void initData(String userId) {
        if (!TalkieLocationManager.isGroupChat) {
            Friend friend = FriendDao.getFriendDao(userId);
            // A deleted friend shows a failure toast and finishes the screen, and no name or
            // avatar is set.
            if (friend.isDelete()) {
                //用户是否被删除
                ToastUtil.showToast("发送失败");
                finish();
                return;
            }
            // Fallback order is remark name, then nickname, then tmapId. For example, an empty
            // remark and a nickname of "Ann" give "Ann".
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                nickname = friend.getRemarkName();
            } else if (!TextUtils.isEmpty(friend.getNickname())) {
                nickname = friend.getNickname();
            } else {
                nickname = friend.getTmapId();
            }
            avator = friend.getAvatar();
        } else {
            ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(userId);
            // A group with an empty name is shown under a fixed placeholder label instead of a
            // blank.
            if (TextUtils.isEmpty(chatGroup.getName())) {
                nickname = "未命名";
            } else {
                nickname = chatGroup.getName();
            }
            avator = chatGroup.getAvatar();
        }

    }

    protected void initView() {
        voiceMessageRootView = (RelativeLayout) findViewById(R.id.voice_message_root_view);
        voiceMessageAvator = (ImageView) findViewById(R.id.voice_message_avator);
        voiceMessageNickname = (TextView) findViewById(R.id.voice_message_nickname);

        voiceRecorder = (VoiceMessageRecorderView) findViewById(R.id.voice_recorder);

        voiceMessageCancel = (ImageView) findViewById(R.id.voice_message_cancel);
        voiceMessageSend = (TextView) findViewById(R.id.voice_message_send);
        voiceMessageNickname.setText(nickname);
        GlideUtils.loadMemberPhoto(this, avator, voiceMessageAvator);

        // isGroupChat is read when a recording completes, not when this listener is created, so
        // the chat type follows the flag's value at send time.
        mEaseVoiceRecorderCallback = new VoiceMessageRecorderView.VoiceRecordListener() {

            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                int chatType;
                if (TalkieLocationManager.isGroupChat) {
                    //群聊
                    chatType = EaseConstant.CHATTYPE_GROUP;
                } else {
                    //单聊
                    chatType = EaseConstant.CHATTYPE_SINGLE;
                }
                // The listener passed here finishes the activity on both success and error, so the
                // screen stays open until the send reports back.
                chatUtils.sendVoiceMessage(voiceFilePath, voiceTimeLength, UserId, chatType, new EMCallBackListener());
            }
        };
    }

    protected void initListener() {
        voiceMessageCancel.setOnClickListener(this);
        voiceMessageSend.setOnClickListener(this);
        //接听电话会取消当前语音
        PhoneStateManager.getInstance(this).addListener(phoneStateCallback);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen starts a fresh recording after
        // chatUtils releases the microphone.
        initConfig();
    }

    private void initConfig() {
        chatUtils.releaseMic();
        // 0: start recording, 1: send, 2: cancel
        voiceRecorder.handleTouch(voiceMessageSend, 0, mEaseVoiceRecorderCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing activeChatId whenever the screen leaves the foreground means no conversation
        // stays marked active while it is hidden.
        TalkieLocationManager.activeChatId = "";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhoneStateManager.getInstance(this).removeListener(phoneStateCallback);
    }

    @Override
    public void onBackPressed() {
        // Cancels the recording, but unlike the cancel button it skips setBackActivity, so
        // MainActivity is not opened even when backToMain is set.
        voiceRecorder.handleTouch(voiceMessageSend, 2, mEaseVoiceRecorderCallback);
        super.onBackPressed();
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.voice_message_cancel:
                // Cancel discards the recording, then may reopen MainActivity before closing this
                // screen.
                voiceRecorder.handleTouch(voiceMessageSend, 2, mEaseVoiceRecorderCallback);
                setBackActivity();
                finish();
                break;
            case R.id.voice_message_send:
                // Send only tells the recorder to stop and deliver; the screen is closed later by
                // EMCallBackListener once the send result arrives.
                voiceRecorder.handleTouch(voiceMessageSend, 1, mEaseVoiceRecorderCallback);
                break;
        }
    }

    private void setBackActivity() {
        // When backToMain is set, it also clears the active chat and selects main page 0 before
        // starting MainActivity. Callers finish this activity themselves afterwards.
        VoiceUtils.resetVoice();
        if (TalkieLocationManager.backToMain) {
            TalkieLocationManager.activeChatId = "";
            GlobalState.mainPageIndex = 0;
            Intent intent = new Intent(TMapApplication.getAppContext(), MainActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Left empty: this screen does nothing with recordingContent.
     */
    @Override
    public void recordingContent(String content) {

    }

    /*
     * 接听电话会取消当前语音
     */

    PhoneStateManager.CallStateListener phoneStateCallback = new PhoneStateManager.CallStateListener() {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only CALL_STATE_OFFHOOK acts. A ringing phone leaves the recording running, and only
            // a call going off-hook cancels it and closes the screen.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    voiceRecorder.handleTouch(voiceMessageSend, 2, mEaseVoiceRecorderCallback);
                    setBackActivity();
                    finish();
                    break;
            }
        }
    };

    /**
     * Receives the send result. Both outcomes show a toast, run setBackActivity and finish.
     */
    private class EMCallBackListener implements EMCallBack {
        @Override
        public void onSuccess() {
            // The toast runs inside the Observable's subscribe body, which subscribeOn moves to
            // the Android main thread; the emitter never emits or completes. setBackActivity and
            // finish then run on whatever thread invoked onSuccess.
            Observable.create(emitter -> ToastUtil.showLongToast(TMapApplication.getAppContext(), "语音发送成功")).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
            setBackActivity();
            finish();
        }

        @Override
        public void onError(int i, String s) {
            // Same as onSuccess except for the failure text, so a failed send also closes the
            // screen.
            Observable.create(emitter -> ToastUtil.showLongToast(TMapApplication.getAppContext(), "语音发送失败")).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
            setBackActivity();
            finish();
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }
}

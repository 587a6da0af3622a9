package com.alvevex.tmap.view.activity.LocGroup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArraySet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ShowImageVideoView;
import com.alvevex.tmap.view.custom.RecordVoiceDialog;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.voice.WakeUpManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.HashMap;
import java.util.Set;

public class LocGroupActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback,
        AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener, EaseChatFragment.EaseChatFragmentClickListener, ITeamView, IntegralInfoView,
        SearchAddNewView, SearchAddDialog.OnSearchAddListener {

    protected static final int MSG_INPUT_END = 1;
    protected static final int MSG_INPUT_BEGIN = 0;
    protected static final int INPUT_STATE_TIMEOUT = 5000;
    private ImageView emojiPanelImage;
    private ImageView expandIconTop;
    private ImageView imgZoomIn;
    private ImageView collapseIcon;
    private ImageView chatMemberIcon;
    private TextView adminActionText;
    private TextView clearTargetText;
    private ImageView imgMic;
    private ImageView imgHomeGif;
    private ImageView menuImage;
    private RelativeLayout layoutMap;
    private RelativeLayout layoutChat;
    private RelativeLayout layoutMember;
    private LinearLayout infoLayout;
    private RelativeLayout floatPermissionLayout;
    private String teamId;
    private TeamPresenter teamPresenter;
    private TextView statusText;
    private RelativeLayout bottomLayout;
    private RelativeLayout fullCoverageLayout;
    private RelativeLayout layoutPhoto;
    private RelativeLayout layoutRoute;
    private ImageView autoPlayFoldIcon;
    private ImageView autoPlayIcon;
    private TextView autoPlayText;
    private ImageView imgVoiceSwitch;
    private LinearLayout extraPanel;
    private EditText inputEditText;
    private ImageView emojiToggleIcon;
    private LinearLayout bottomLayout2;
    private ImageView imgVoiceToggle;
    private ImageView imgSend;
    private Button btnPressSpeak;
    private RecordVoiceDialog emojiPanel;
    private ImageView inputIconImage;
    private LinearLayout deleteFaceLayout;
    private EaseVoiceRecorderView.EaseVoiceRecorderCallback voiceRecorderCallback;
    private EaseVoiceRecorder voiceRecorder;
    private ImageView imgPlus;
    private ShowImageVideoView showImageVideoView;
    private ImageView imgCamera;
    private ImageView imgAlbum;
    private ImageView imgLocation;
    private ImageView imgFile;
    private IntegralPresenter integralPresenter;
    private GridLayout layoutPermissionGrid;
    protected PowerManager.WakeLock wakeLock;
    protected String pageTitle;
    private RelativeLayout layoutMapRoot;
    private MapView mapView;
    private LinearLayout bottomBarLayout;
    private RelativeLayout floatMessageContainer;
    private String logTag = LocGroupActivity.class.getName().toString();
    private boolean isFirstLoad = true;
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    Handler handler = new Handler();
    private Handler textHandler = null;

    private boolean integralPending = true;

    class EmojiconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call. The icon comes from emojicons at the same
            // position, and getItem and getItemId both return the position itself.
            convertView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ImageView imgEmojicon = convertView.findViewById(R.id.image_emojicon);
            imgEmojicon.setImageResource(emojicons[position].getIcon());
            return convertView;
        }
    }

    private void bindClickListeners() {
        emojiPanelImage.setOnClickListener(this);
        expandIconTop.setOnClickListener(this);
        imgZoomIn.setOnClickListener(this);
        collapseIcon.setOnClickListener(this);
        adminActionText.setOnClickListener(this);
        clearTargetText.setOnClickListener(this);
        chatMemberIcon.setOnClickListener(this);
        layoutMapRoot.setOnClickListener(this);
        imgMic.setOnClickListener(this);
        imgHomeGif.setOnClickListener(this);
        layoutMap.setOnClickListener(this);
        layoutChat.setOnClickListener(this);
        layoutMember.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        fullCoverageLayout.setOnClickListener(this);
        layoutPhoto.setOnClickListener(this);
        autoPlayFoldIcon.setOnClickListener(this);
        autoPlayIcon.setOnClickListener(this);
        layoutRoute.setOnClickListener(this);
        autoPlayText.setOnClickListener(this);
        floatPermissionLayout.setOnClickListener(this);
        imgVoiceSwitch.setOnClickListener(this);
        btnPressSpeak.setOnClickListener(this);

        imgSend.setOnClickListener(this);
        emojiToggleIcon.setOnClickListener(this);
        deleteFaceLayout.setOnClickListener(this);
        imgVoiceToggle.setOnClickListener(this);
        imgPlus.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        imgAlbum.setOnClickListener(this);
        imgLocation.setOnClickListener(this);
        imgFile.setOnClickListener(this);
        btnPressSpeak.setOnTouchListener((view, event) -> onVoiceTouch(view, event));
        // Whichever panel is open, bottomLayout2 or extraPanel, is hidden before the keyboard is
        // shown. Returning false lets the EditText still handle the touch itself, for example to
        // place the cursor.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bottomLayout2.getVisibility() == View.VISIBLE) {
                    bottomLayout2.setVisibility(View.GONE);
                    inputEditText.requestFocus();
                    showInputMethod(inputEditText);
                } else if (extraPanel.getVisibility() == View.VISIBLE) {
                    extraPanel.setVisibility(View.GONE);
                    inputEditText.requestFocus();
                    showInputMethod(inputEditText);
                } else {
                    inputEditText.requestFocus();
                    showInputMethod(inputEditText);
                }
                return false;
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textHandler != null) {
                    textHandler.sendEmptyMessage(MSG_INPUT_BEGIN);
                    inputEditText.setCursorVisible(true);
                    extraPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit copies the whole text into pageTitle. Non-empty text shows the send
                // button, and empty text brings back the voice toggle.
                pageTitle = s.toString();
                inputEditText.setCursorVisible(true);
                if (s.length() > 0) {
                    switchInputMode(false);
                } else {
                    switchInputMode(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // Press-to-speak touch handling: down starts recording, up sends or cancels depending on the release point.
    private boolean onVoiceTouch(View v, MotionEvent event) {
        // The raw action codes are MotionEvent.ACTION_DOWN (0), ACTION_UP (1) and ACTION_MOVE (2).
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // the initial down.
        switch (event.getAction()) {
            case 0:
                VoiceUtils.prepareRecording(this);
                emojiPanel.open();
                onPressToSpeakBtnTouch(btnPressSpeak, 0, voiceRecorderCallback);
                break;
            case 1:
                int x1 = (int) event.getRawX();
                int y1 = (int) event.getRawY();
                LogManager.errorTagged(logTag, x1 + "   " + y1);
                if (emojiPanel != null) {
                    // Releasing inside the dialog's area sends the recording with ACTION_UP.
                    // Releasing outside it closes the dialog and discards the recording with a
                    // cancel toast.
                    if (emojiPanel.isTouchInside(x1, y1)) {
                        onPressToSpeakBtnTouch(btnPressSpeak, 1, voiceRecorderCallback);
                        emojiPanel.close();
                    } else {
                        ToastUtil.showLongToast(this, "取消发送");
                        emojiPanel.close();
                        discardRecording();
                    }
                }
                break;
            case 2:
                int x2 = (int) event.getRawX();
                int y2 = (int) event.getRawY();
                LogManager.errorTagged(logTag, x2 + "   " + y2);
                if (emojiPanel != null) {
                    // While the finger moves, the dialog switches between its cancel and recording
                    // looks depending on whether the pointer is still inside it.
                    boolean inside = emojiPanel.isTouchInside(x2, y2);
                    if (!inside) {
                        LogManager.errorTagged(logTag, "false");
                        emojiPanel.showCancelState();
                    } else {
                        emojiPanel.showRecordingState();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * true shows the voice toggle and hides send. false shows send and focuses the input. The
     * keyboard is hidden instead of shown while bottomLayout2 is visible, so both do not cover the
     * screen.
     */
    private void switchInputMode(boolean isVoiceInput) {
        if (isVoiceInput) {
            imgVoiceToggle.setVisibility(View.VISIBLE);
            imgSend.setVisibility(View.GONE);
        } else {
            imgSend.setVisibility(View.VISIBLE);
            imgVoiceToggle.setVisibility(View.GONE);
            inputEditText.requestFocus();
            if (bottomLayout2.getVisibility() == View.VISIBLE) {
                hideInputMethod();
            } else {
                inputEditText.requestFocus();
                showInputMethod(inputEditText);
            }
        }
    }

    /**
     * Group ids that already earned the reward are kept in the "IntegralSet" preference. A match
     * clears integralPending, and that flag is never set back to true in this class. The request
     * is task 7 with quantity 1.
     */
    private void checkIntegralReward() {
        Set<String> set2 = PreferenceStore.getStringSet2("IntegralSet", null);
        if (set2 != null) {
            for (String s : set2) {
                if (s.equals(TalkieLocationManager.chatGroupId)) {
                    integralPending = false;
                    break;
                }
            }
        }
        if (!TalkieLocationManager.integralDisabled && integralPending) {
            IntegralAddBean integralAddBean = new IntegralAddBean();
            integralAddBean.setQuantity(1);
            integralAddBean.setTaskId(7);
            integralPresenter.addIntegral(integralAddBean);
        }
    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, int action, EaseVoiceRecorderView.EaseVoiceRecorderCallback callback) {
        // The callback is stored before anything else because startRecording() reports failures
        // through voiceRecorderCallback rather than through a parameter.
        this.voiceRecorderCallback = callback;
        LogManager.errorTagged(logTag, "event.getAction()---->>" + action + ",view=" + v);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                try {
                    LogManager.errorTagged(logTag, "closeAwake 11116");
                    EaseChatRowVoicePlayer.getInstance(this);
                    LogManager.errorTagged(logTag, "closeAwake 11117");
                    startRecording();
                    LogManager.errorTagged(logTag, "closeAwake 11118");
                } catch (Exception e) {
                    LogManager.errorTagged(logTag, "e ===" + e.toString());
                    callback.onVoiceRecordFailed();
                    stopRecoding(null);
                    BusUtils.postEvent("voice_message_finish", "");
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                try {
                    LogManager.errorTagged(logTag, "ACTION_MOVE------");
                } catch (Exception e) {
                    LogManager.errorTagged(logTag, "ACTION_MOVE" + " e===" + e.toString());
                }
                return true;
            // ACTION_UP and ACTION_CANCEL are handled alike. The recording flag is cleared and the
            // voice message is sent, even on a cancel.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    GlobalState.isRecordingVoice = false;
                    sendVoiceMessage(callback);
                } catch (Exception e) {
                    LogManager.errorTagged(logTag, "e===" + e.toString());
                    GlobalState.isRecordingVoice = false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Starts recording a voice message.
     */
    @Override
    public void startRecording() {
        // Without storage the method returns early, before the wake lock is taken. The caller is
        // still told of the failure and the finish event is still posted.
        if (!EaseCommonUtils.isSdcardExist()) {
            try {
                Toast.makeText(this, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            voiceRecorderCallback.onVoiceRecordFailed();
            BusUtils.postEvent("voice_message_finish", "");
            return;
        }
        try {
            // Every exit releases this wake lock: stopRecoding, discardRecording and the catch
            // block below. Each release is guarded by isHeld(), because releasing a
            // reference-counted lock that is not held throws.
            wakeLock.acquire();
            LogManager.errorTagged(logTag, "closeAwake 11119");

            // The flag is set before the recorder starts so the catch block can reset it if
            // startRecording throws.
            GlobalState.isRecordingVoice = true;
            voiceRecorder.startRecording(this);
            LogManager.errorTagged(logTag, "closeAwake 20");

        } catch (Exception e) {
            e.printStackTrace();
            GlobalState.isRecordingVoice = false;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            LogManager.errorTagged(logTag, "E====" + e.toString());
            try {
                Toast.makeText(this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
            }
            GlobalState.isRecordingVoice = false;

            voiceRecorderCallback.onVoiceRecordFailed();

        }
    }


    /**
     * Stops recording and returns the recorder's result.
     *
     * @param iAudioCallback
     */
    @Override
    public int stopRecoding(IAudioCallback iAudioCallback) {
        // The lock is released before the recorder stops, so it is not held even if stopRecoding
        // throws.
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecoding(iAudioCallback);
    }

    @Override
    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    @Override
    public void setBroadCastState(boolean state) {
        // Turning broadcasting on notifies the state manager with code 11. Turning it off posts a
        // plain bus event instead.
        LogManager.errorTagged(logTag, "VoiceFloatRecorderView setBroadCastState->" + state);
        AutomaticBroadcastManager.getInstance(this).setBroadcastEnabled(state);
        if (state)
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(11,
                    "");
        else
            BusUtils.postSimpleEvent("voice message already stop");

    }

    /**
     * Kept as a field rather than a local because the anonymous IAudioCallback below reads it, and
     * a local captured by an inner class would have to be effectively final. It holds the value
     * returned by stopRecoding.
     */
    private int recordDuration;

    /**
     * The finish event is posted first. A duration greater than zero means the recorder produced a
     * file, and showPlay passes its path and duration on. Any other value that is not 401 shows
     * the too-short toast.
     */
    private void sendVoiceMessage(final EaseVoiceRecorderView.EaseVoiceRecorderCallback callback) {
        try {
            BusUtils.postEvent("voice_message_finish", "");
            LogManager.errorTagged(logTag, "sendVoiceFile==开始");
            recordDuration = stopRecoding(new IAudioCallback() {
                @Override
                public void showPlay(String file) {
                    LogManager.errorTagged(logTag, "sendVoiceFile== 录音长度1=" + recordDuration);
                    // The message is delivered only for a positive duration and a non-null
                    // callback. Broadcasting is re-enabled in every case.
                    if (recordDuration > 0) {
                        if (callback != null) {
                            LogManager.errorTagged(logTag, "sendVoiceFile== 录音长度2=" + recordDuration);
                            callback.onVoiceRecordComplete(LocGroupActivity.this.getVoiceFilePath(), recordDuration);
                        }
                    }
                    LocGroupActivity.this.setBroadCastState(true);
                }

                @Override
                public void failed(String msg) {
                    LogManager.error("sendVoiceFile== 录音失败");
                    // failed() may run off the main thread. subscribeOn(mainThread) makes the
                    // toast and the broadcast re-enable run on the main thread.
                    Observable.create(emitter -> showRecordFailed(emitter))
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }

                private void showRecordFailed(ObservableEmitter emitter) throws Exception {
                    EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), "录音失败");
                    LocGroupActivity.this.setBroadCastState(true);
                }
            });
            LogManager.errorTagged(logTag, "dbgdbg ===========stopRecoding() 11111111111112");
            if (recordDuration > 0) {
                LogManager.errorTagged(logTag, "dbgdbg ===========stopRecoding() 11111111111113");
            } else if (recordDuration == 401) {
                Observable.create(emitter -> showNoPermissionToast(emitter))
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(logTag, "Exception ====无录音权限");
            } else {
                Observable.create(emitter -> showTooShortToast(emitter))
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(logTag, "Exception ====说话时间过短");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            LogManager.errorTagged(logTag, "Exception ====" + e1.toString());
            Observable.create(emitter -> showRecordExceptionToast(emitter))
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe();

        }
    }

    private void showNoPermissionToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(),
                getResources().getString(R.string.Recording_without_permission));
    }

    private void showTooShortToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(),
                getResources().getString(R.string.The_recording_time_is_too_short));
    }

    private void showRecordExceptionToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(),
                getResources().getString(R.string.The_recording_time_is_too_short));
    }


    protected EMConversation conversation;
    protected int chatType;
    private String toChatUsername;

    private void loadConversation() {
        // The final true asks the SDK to create the conversation if none exists for
        // toChatUsername.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        conversation.getAllMessages();
    }


    protected void createTextMessage(String text) {
        EMMessage.createTxtSendMessage(text, toChatUsername);
    }

    // ==添加积分回调==//
    @Override
    public void addIntegralSuccess() {
        Set<String> set = PreferenceStore.getStringSet2("IntegralSet", null);
        if (set == null) {
            set = new ArraySet<>();
            set.add(TalkieLocationManager.chatGroupId);
        } else {
            set.add(TalkieLocationManager.chatGroupId);
        }
        PreferenceStore.putStringSet("IntegralSet", set);
        String nowDate = DateTimeUtil.getCurrentDateCompact();
        PreferenceStore.putString("IntegralDate", nowDate);
    }

    /**
     * This path can run whether or not a recording is active. The lock is released only if held,
     * and the recorder is discarded only while it is recording. Recorder exceptions are swallowed.
     */
    public void discardRecording() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        GlobalState.isRecordingVoice = false;

        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
        }
    }

    // Shows the layouts that belong to the given panel index (0 or 1).
    private void switchPanel(int index) {
        // Index 0 hides the map root and shows the bottom bar and floating messages. Index 1 does
        // the reverse. Any other index leaves visibility unchanged.
        if (index == 0) {
            layoutMapRoot.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            floatMessageContainer.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            layoutMapRoot.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            floatMessageContainer.setVisibility(View.GONE);
        }
    }

    private boolean resumed = false;

    @Override
    protected void onResume() {
        Log.e(logTag, "===============onResume============");
        super.onResume();
        resumed = true;
        GlobalState.isGroupPageResumed = true;
        // Registration happens on every resume.
        BusUtils.register(this);
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // voiceEngineState 2, or 1 while the network is available, shows the static exception
        // icon. Every other state plays the animated GIF.
        if (GlobalState.voiceEngineState == 2 || (GlobalState.voiceEngineState == 1 && GlobalState.isNetworkAvailable)) {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(imgHomeGif);
        } else {
            Glide.with(this).asGif()
                    .load(Integer.valueOf(R.drawable.ic_home_yan3))
                    .into(imgHomeGif);
        }


        teamPresenter.getTeamInfo(teamId);

        switchPanel(TalkieLocationManager.panelIndex);

        // AMap's MapView needs the host's lifecycle calls forwarded to it. Without this the map
        // does not resume rendering.
        mapView.onResume();


        refreshFloatMsgView();

        updateTeamUi(TalkieLocationManager.teamGroup);

        reloadTeamPlaces();

        showImageVideoView.onResume();

        // The tips are shown one second after resume, not during it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleResumeTips();
            }
        }, 1000);

        // When the call is muted, the wake-up start is delayed by one second and uses the activity
        // as context. Otherwise it starts at once with the application context.
        if (!GlobalState.isCallMuted) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WakeUpManager.getInstance(LocGroupActivity.this).start();
                }
            }, 1000);
        }
        checkExchangeMileage();

        // The prompt row stays visible until the app is allowed to draw overlays.
        if (!Settings.canDrawOverlays(TMapApplication.getAppContext())) {
            floatPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            floatPermissionLayout.setVisibility(View.GONE);
        }
        // Markers are added only when both the team and its online-member list are non-null.
        if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getOnlineMembers() != null)
            addMemberMarkers(TalkieLocationManager.teamGroup, TalkieLocationManager.teamGroup.getOnlineMembers());

        // The grid is shown only when both the write and read storage permissions are granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            layoutPermissionGrid.setVisibility(View.VISIBLE);
        } else {
            layoutPermissionGrid.setVisibility(View.GONE);
        }
    }

    private void refreshHomeGif() {
        // The exception icon also wins whenever voice is unavailable, blocked, paused or
        // suspended. Only then does the engine-state rule from onResume apply.
        if (!VoiceUtils.isVoiceAvailable(this) || TalkieLocationManager.isVoiceBlocked || TalkieLocationManager.isVoicePaused ||
                GlobalState.isVoiceSuspended) {
            if (imgHomeGif != null)
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(imgHomeGif);
        } else {
            if (imgHomeGif != null) {
                if (GlobalState.voiceEngineState == 2 || (GlobalState.voiceEngineState == 1 && GlobalState.isNetworkAvailable)) {
                    Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(imgHomeGif);
                } else {
                    Glide.with(this).asGif()
                            .load(Integer.valueOf(R.drawable.ic_home_yan3))
                            .into(imgHomeGif);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved in the same bundle, after the activity's own state.
        mapView.onSaveInstanceState(outState);
    }

}

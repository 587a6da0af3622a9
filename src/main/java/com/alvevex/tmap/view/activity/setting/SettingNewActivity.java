/*
 * Settings screen that ties its switches, seek bars and buttons to PreferenceStore keys and to
 * static flags in GlobalState, so other parts of the app see the user's choices without calling
 * this activity. onCreate binds every control in initViews, builds twenty voice-assistant page
 * views and registers them with ViewLifecycleManager, which then receives each lifecycle event of
 * this activity. Each onResume reloads speech, map, broadcast and login state, asks the server for
 * the profile, registers for BusUtils events, and one second later checks for a pending share
 * prompt. The bus handlers and homeOpenDialog turn remote key codes and GlobalState.voiceState
 * into showing one voice page or hiding all of them, stopping speech and restarting wake-up along
 * the way.
 */
package com.alvevex.tmap.view.activity.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.baseble.util.BluetoothUtil;
import com.xuexiang.xupdate.XUpdate;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IUserPresenter;
import com.alvevex.tmap.Interface.IUserView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UpdateResponseBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.ble.selfStarting.BleSelfStartingActivity;
import com.alvevex.tmap.config.Baidu;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.UserPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.update.UpdateParser;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.CacheUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.MyGradeRightsActivity;
import com.alvevex.tmap.view.activity.SetPhotoShareActivity;
import com.alvevex.tmap.view.activity.SkillCenterActivity;
import com.alvevex.tmap.view.activity.SuspensionFrameActivity;
import com.alvevex.tmap.view.activity.recorder.RecorderManageActivity;
import com.alvevex.tmap.view.activity.shop.RemainingSumActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.activity.wechat.FKLongPressActivity;
import com.alvevex.tmap.view.activity.wechat.SetWechatBroadCastActivity;
import com.alvevex.tmap.view.activity.wechat.ShowPermOneActivity;
import com.alvevex.tmap.view.adapter.UserTagAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.SelectDialog;
import com.alvevex.tmap.view.dialog.TimeRangeDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.view.dialog.UpdateDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.listener.TTSListener;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Acts as the click listener for every tappable row and button bound in initViews, as the
 * IUserView that UserPresenter reports profile results to, and as the tag-click callback handed to
 * UserTagAdapter.
 */
public class SettingNewActivity extends BaseActivity implements View.OnClickListener,IUserView ,UserTagAdapter.OnTagItemClickListener{
    public static String TAG = BaseActivity.class.getSimpleName();

    private ConstraintLayout unusedTopLayout;

    private TextView mapDayText;
    private TextView mapNightText;
    private TextView mapSatelliteText;
    private ConstraintLayout aboutWeLayout,clearCacheLayout,feedbackLayout;
    private TextView cacheSizeText;
    private ConstraintLayout quitLayout;
    private ConstraintLayout broadcastLayout;
    private ConstraintLayout floatWindowLayout,longPressLayout;
    private TextView floatPermissionText;
    private ConstraintLayout sharePhotoLayout;
    private TextView sharePhotoNameText;
    private TextView versionText;
    private long lastClickTime;
    private TextView voiceOnText,voiceAutoText,voiceOffText;

    private ConstraintLayout wxPermissionLayout;
    private ConstraintLayout driveBleLayout;
    private TextView bleNameText;
    private TextView wakeTipsText;
    private RelativeLayout userLayout;

    /**
     * Created on the first requestUserInfo call and reused after that. It is given this activity
     * as its IUserView, so its results come back through getUserInfoSuccess and getUserInfoFail.
     */
    private IUserPresenter userPresenter;
    private UpdateDialog updateDialog;

    /**
     * Built in onCreate from this activity and built again in handleWakeUpKey just before the
     * microphone permission is requested.
     */
    private RxPermissions permissionRequester;
    private PowerManager powerManager;

    /**
     * Created once in initViews together with its confirm and cancel handlers. The do-not-disturb
     * row opens it only while UserPrefs reports do-not-disturb as enabled.
     */
    private TimeRangeDialog distrubTimeDialog;

    /**
     * The three speech seek bars and their value labels. The bars save their values only on user
     * drags, and loadVoiceSettings redraws bars and labels from preferences on every resume.
     */
    private SeekBar volumeSeekBar,speedSeekBar,pitchSeekBar;
    private TextView volumeText,speedText,pitchText;

    private Switch uploadLocationSwitch;
    private RelativeLayout uploadLocationLayout;

    private VoiceAssistantHomeView voiceHomeView;
    private VoiceAssistantInputView voiceInputView;
    private VoiceAssistantInputDestinationView voiceInputDestinationView;
    private VoiceAssistantDestinationSelectView voiceDestinationSelectView;
    private VoiceAssistantContactsListView voiceContactsListView;
    private VoiceAssistantContactsView voiceContactsView;
    private VoiceAssistantMusicListView voiceMusicListView;
    private VoiceAssistantPTPListView voicePtpListView;
    private VoiceAssistantPtpView voicePtpView;
    private VoiceAssistantMsgView voiceMsgView;

    private CircleImageView avatarImage;
    private TextView nicknameText;
    private ImageView nicknameArrow;
    private RecyclerView tagRecycler;
    /**
     * Tag string last drawn in the tag list. getUserInfoSuccess compares the server value with it
     * to skip rebuilding an unchanged list; it is reset to empty when the user is seen as logged
     * out, so the next login rebuilds the tags.
     */
    private String lastTag = "";

    private RelativeLayout  driveMyLayout;
    private ConstraintLayout skillCenterLayout;
    private RelativeLayout moneyLayout,helpLayout;
    private TextView wxTextModeButton,wxVoiceModeButton;
    private RelativeLayout integralLayout;
    private ImageView backButton;
    private TextView longPressNameText;
    private TextView dxMeiText,dxYuText,dxMingText,dxYaoText,dxYaText;
    private ConstraintLayout dxQxLayout;
    private TextView dxQxText;
    private Switch dxBroadcastSwitch;

    private UserTagAdapter tagAdapter;

    /**
     * Shared with tagAdapter in initViews. getUserInfoSuccess clears and refills this same list
     * before calling notifyDataSetChanged, so the adapter is never given a new list.
     */
    private List<String> tagList;
    /**
     * Holds the text accepted by the nickname dialog so that the success callback in
     * updateNickname can show it once the server confirms the change.
     */
    private String newNickname = "";

    private InputMethodManager inputMethodManager;
    private boolean ignoringBatteryOptimizations = false;

    private VoiceAssistantMsgListView voiceMsgListView;
    private VoiceAssistantHelpView voiceHelpView;
    private VoiceAssistantShareListView voiceShareListView;
    private VoiceAssistantShareView voiceShareView;
    private VoiceAssistantGroupView voiceGroupView;
    private VoiceAssistantGroupListView voiceGroupListView;
    private VoiceAssistantChangeView voiceChangeView;
    private VoiceAssistantWeChatView voiceWeChatView;
    private VoiceAssistantRecommendAddressView voiceRecommendAddressView;
    private VoiceAssistantSendMessageView voiceSendMessageView;

    /**
     * Stays null until one of the five speaker buttons calls initSpeechSynthesizer. Each seek
     * bar's stop handler checks for null, so dragging a bar before any speaker tap only updates
     * GlobalState and the preference; the engine gets those values at the next rebuild.
     */
    private SpeechSynthesizer mSpeechSynthesizer;
    private ConstraintLayout remoteControlLayout;
    private ConstraintLayout aboutWeEntryLayout;
    private ConstraintLayout opinionLayout;
    private ConstraintLayout checkUpdateLayout;
    private ConstraintLayout appSettingLayout;
    private ConstraintLayout cameraSettingLayout;
    private TextView logoutText;
    private TextView quitText;
    private Switch automaticSwitch;
    private TextView distrubTimeText;
    private ConstraintLayout distrubLayout;
    private Switch inAppFloatSwitch;
    private Switch outAppFloatSwitch;
    private Switch aimlessSwitch;
    private Switch driveKeySwitch;
    private Switch wxBroadcastSwitch;
    private Switch msgAutoBroadcastSwitch;
    private Switch autoStartSwitch;
    private TextView floatBigText;
    private TextView floatMidText;
    private TextView floatSmallText;
    private ConstraintLayout mallLayout;

    private boolean distrubSwitchOn = true;

    /**
     * Filled from the integral info in getUserInfoSuccess and passed as the level extra to
     * MyGradeRightsActivity. It stays 0 until a profile with integral info arrives.
     */
    private int userLevel = 0;
    /**
     * True between onResume and onPause. screenshot returns at once while it is false.
     */
    private boolean resumed = false;

    private StringBuilder textBuilder;
    private ConstraintLayout logoutLayout;
    private ConstraintLayout unusedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep setLayout ahead of super.onCreate and initViews after both. initViews resolves
        // every control with findViewById, which finds only views already set as the content.
        setLayout(R.layout.activity_setting_new);
        super.onCreate(savedInstanceState);

        permissionRequester = new RxPermissions(SettingNewActivity.this); // where this is an Activity or Fragment instance
        // Paired with finishCurrentActivity in onDestroy, which hands this same instance back to
        // the application.
        TMapApplication.getInstance().addActivity(this);

        initViews();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());

        // createVoiceViews must run before registerVoiceViews. Registration passes the twenty page
        // fields as they are, so without this call it would receive nulls; registerVoiceViews then
        // dispatches the create event to them.
        createVoiceViews();
        registerVoiceViews();
    }

    private void initViews() {
        // Kept for showSoftInput, which the nickname dialog uses to raise the keyboard after it
        // opens.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        backButton = findViewById(R.id.iv_back2);
        backButton.setOnClickListener(this);

        longPressNameText = findViewById(R.id.tv_long_press_name);

        userLayout = findViewById(R.id.rl_user);
        userLayout.setOnClickListener(this);

        avatarImage = findViewById(R.id.civ_head_nine_to_five);
        avatarImage.setOnClickListener(this);

        nicknameText = findViewById(R.id.tv_name_nine_to_five);
        nicknameText.setOnClickListener(this);

        nicknameArrow = findViewById(R.id.iv_right);
        nicknameArrow.setOnClickListener(this);

        tagRecycler = findViewById(R.id.rv_tag);

        driveMyLayout = findViewById(R.id.rl_drive_my);
        driveMyLayout.setOnClickListener(this);

        skillCenterLayout = findViewById(R.id.skill_center);
        skillCenterLayout.setOnClickListener(this);

        moneyLayout = findViewById(R.id.rl_money);
        moneyLayout.setOnClickListener(this);

        helpLayout = findViewById(R.id.rl_help);
        helpLayout.setOnClickListener(this);

        integralLayout = findViewById(R.id.rl_integral);
        integralLayout.setOnClickListener(this);

        voiceOnText = findViewById(R.id.tv_setting_voice_turnon);
        voiceOnText.setOnClickListener(this);
        voiceAutoText = findViewById(R.id.tv_setting_voice_turnauto);
        voiceAutoText.setOnClickListener(this);
        voiceOffText = findViewById(R.id.tv_setting_voice_turnoff);
        voiceOffText.setOnClickListener(this);

        remoteControlLayout = findViewById(R.id.activity_setting_remote_control_cl);
        remoteControlLayout.setOnClickListener(this);
        aboutWeEntryLayout = findViewById(R.id.activity_setting_about_we);
        aboutWeEntryLayout.setOnClickListener(this);
        opinionLayout = findViewById(R.id.activity_setting_opinion_feedback);
        opinionLayout.setOnClickListener(this);
        checkUpdateLayout = findViewById(R.id.activity_setting_check_update);
        checkUpdateLayout.setOnClickListener(this);
        logoutText = findViewById(R.id.activity_setting_out_login_tv);
        logoutText.setOnClickListener(this);
        quitText = findViewById(R.id.tv_setting_quit);

        wxTextModeButton = findViewById(R.id.tv_wx_wenzi);
        wxVoiceModeButton = findViewById(R.id.tv_wx_yuyin);
        wxTextModeButton.setOnClickListener(this);
        wxVoiceModeButton.setOnClickListener(this);

        broadcastLayout = findViewById(R.id.cl_set_boradcast);
        broadcastLayout.setOnClickListener(this);

        longPressLayout = findViewById(R.id.cl_fk_long_press);
        longPressLayout.setOnClickListener(this);

        floatWindowLayout = findViewById(R.id.cl_xfc);
        floatWindowLayout.setOnClickListener(this);
        floatPermissionText = findViewById(R.id.tv_xfy_open);

        dxQxLayout = findViewById(R.id.cl_set_dxqx);
        dxQxLayout.setOnClickListener(this);
        dxQxText = findViewById(R.id.tv_set_dxqx);

        dxBroadcastSwitch = findViewById(R.id.sw_dxbb);
        // This switch's state is not restored here. onResume reads dx_broadcast every time and
        // calls setChecked, and this listener then mirrors the value into the preference and
        // GlobalState.isDxBroadcastOn.
        dxBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("dx_broadcast",isChecked);
                GlobalState.isDxBroadcastOn = isChecked;
            }
        });

        volumeSeekBar = findViewById(R.id.sb_yl);
        speedSeekBar = findViewById(R.id.sb_ys);
        pitchSeekBar = findViewById(R.id.sb_yd);

        volumeText = findViewById(R.id.tv_yl);
        speedText = findViewById(R.id.tv_ys);
        pitchText = findViewById(R.id.tv_yd);


        // All three seek bars follow one scheme. onProgressChanged stores a value only when
        // fromUser is true, so the setProgress calls in loadVoiceSettings redraw the bars without
        // writing preferences back. Example: dragging volume from 9 to 12 sets
        // GlobalState.ttsVolume to 12, saves 12 under key_synthetic_volume and shows 12 in the
        // label; the engine receives 12 at onStopTrackingTouch.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onProgressChanged==progress="+progress+" formUser="+fromUser);
                if (fromUser) {
                    GlobalState.ttsVolume = progress;
                    PreferenceStore.putInt("key_synthetic_volume", progress);
                    volumeText.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onStartTrackingTouch==");
            }

            // The new volume reaches the engine only once the drag ends, and only if a synthesizer
            // was built by tapping a speaker button. Otherwise the value waits in
            // GlobalState.ttsVolume for the next initSpeechSynthesizer.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mSpeechSynthesizer) {
                    LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onStopTrackingTouch==");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, GlobalState.ttsVolume + "");
                }
            }
        });
        // Same scheme as the volume bar, using GlobalState.ttsSpeed, key_synthetic_speed and
        // PARAM_SPEED. A drag with no synthesizer built only stores the value for the next speaker
        // tap.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onProgressChanged==progress="+progress+" formUser="+fromUser);
                if (fromUser) {
                    GlobalState.ttsSpeed = progress;
                    PreferenceStore.putInt("key_synthetic_speed", progress);
                    speedText.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onStartTrackingTouch==");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mSpeechSynthesizer) {
                    LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onStopTrackingTouch==");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, GlobalState.ttsSpeed + "");
                }
            }
        });

        // Same scheme again, using GlobalState.ttsPitch, key_synthetic_pitch and PARAM_PITCH.
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onProgressChanged==progress="+progress+" formUser="+fromUser);
                if (fromUser) {
                    GlobalState.ttsPitch = progress;
                    PreferenceStore.putInt("key_synthetic_pitch", progress);
                    pitchText.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onStartTrackingTouch==");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mSpeechSynthesizer) {
                    LogManager.errorTagged(TAG, "OnSeekBarChangeListener==onStopTrackingTouch==");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, GlobalState.ttsPitch + "");
                }
            }
        });

        // The five speaker buttons, in index order 0 to 4. onClick maps each to a
        // GlobalState.ttsSpeaker value, and selectVoiceSpeaker repaints them using the same index.
        dxMeiText = findViewById(R.id.tv_dxmei);
        dxYuText = findViewById(R.id.tv_dxyu);
        dxMingText = findViewById(R.id.tv_dxming);
        dxYaoText = findViewById(R.id.tv_dxyao);
        dxYaText = findViewById(R.id.tv_dxya);
        dxMeiText.setOnClickListener(this);
        dxYuText.setOnClickListener(this);
        dxMingText.setOnClickListener(this);
        dxYaoText.setOnClickListener(this);
        dxYaText.setOnClickListener(this);

        driveKeySwitch = findViewById(R.id.sw_set_drive_key);
        // Here the saved value is applied before the listener exists, so restoring the state
        // neither writes the preference nor touches GlobalState.driveKeyEnabled. Keep this order if
        // the restore must stay silent.
        driveKeySwitch.setChecked(PreferenceStore.getBoolean("key_drive", true));
        driveKeySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("key_drive",isChecked);
                GlobalState.driveKeyEnabled = isChecked;
            }
        });

        wxBroadcastSwitch = findViewById(R.id.sw_wx);
        // Restored before its listener is attached, like the drive-key switch, so initViews does
        // not set GlobalState.isWxBroadcastOn. Later setChecked calls from refreshMapAndWxSettings
        // happen with the listener in place and do reach it whenever the checked state actually
        // changes.
        wxBroadcastSwitch.setChecked(PreferenceStore.getBoolean("wx_broadcast", true));
        wxBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("wx_broadcast",isChecked);
                GlobalState.isWxBroadcastOn = isChecked;
            }
        });

        autoStartSwitch = findViewById(R.id.sw_set_drive_auto_start);
        // Same restore-before-listener order. GlobalState.driveAutoStart therefore changes only
        // when the user flips the switch or a later setChecked changes its state.
        autoStartSwitch.setChecked(PreferenceStore.getBoolean("auto_start", true));
        autoStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("auto_start",isChecked);
                GlobalState.driveAutoStart = isChecked;
            }
        });

        aimlessSwitch = findViewById(R.id.sw_set_aimless);
        // Here the listener is attached first and the saved value applied afterwards. If the saved
        // aimless_mode differs from the layout's initial state, the listener fires during
        // initViews: it reports the event, writes the same preference back and records a
        // statistics entry.
        aimlessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventReporter.reportEvent("ST_XunHangSheZhi");
                PreferenceStore.putBoolean("aimless_mode", isChecked);
                if (isChecked) {
                    BuriedPointDao.saveBuriedPoint("功能统计_导航_巡航当前开启");
                } else {
                    BuriedPointDao.saveBuriedPoint("功能统计_导航_巡航当前关闭");
                }
            }
        });
        aimlessSwitch.setChecked(PreferenceStore.getBoolean("aimless_mode", false));

        inAppFloatSwitch = findViewById(R.id.activity_setting_inapp_sw);
        outAppFloatSwitch = findViewById(R.id.activity_setting_outapp_sw);
        floatBigText = findViewById(R.id.activity_setting_float_big_tv);
        floatMidText = findViewById(R.id.activity_setting_float_mid_tv);
        floatSmallText = findViewById(R.id.activity_setting_float_small_tv);
        floatBigText.setOnClickListener(this);
        floatMidText.setOnClickListener(this);
        floatSmallText.setOnClickListener(this);

        // Both float switches are restored before their listeners, and the listeners only persist
        // the value. No GlobalState flag or bus event is touched, so code that needs these choices
        // reads showFloatIn and showFloatOut from PreferenceStore.
        inAppFloatSwitch.setChecked(PreferenceStore.getBoolean("showFloatIn", true));
        outAppFloatSwitch.setChecked(PreferenceStore.getBoolean("showFloatOut", true));
        inAppFloatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("showFloatIn",isChecked);
            }
        });
        outAppFloatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("showFloatOut",isChecked);
            }
        });

        automaticSwitch = findViewById(R.id.activity_setting_automatic_sw);
        distrubTimeText = findViewById(R.id.activity_setting_distrub_time_tv);
        distrubLayout = findViewById(R.id.activity_setting_distrub_cl);
        distrubLayout.setOnClickListener(this);

        // This switch is not restored from preferences in this class. Its listener saves the flag
        // through UserPrefs, switches AutomaticBroadcastManager on or off, clears the manager's
        // queue when turned on and posts obtain chat object. Unlike msgAutoBroadcastSwitch, it
        // writes neither GlobalState.msgAutoBroadcast nor msg_auto_broadcast.
        automaticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventReporter.reportEvent("GM_Automated_Switch");
                UserPrefs.setMessageAutoBroadcast(isChecked);
                AutomaticBroadcastManager.getInstance(SettingNewActivity.this).setBroadcastEnabled(isChecked);
                if (isChecked) {

                    AutomaticBroadcastManager.getInstance(SettingNewActivity.this).clearMessageQueue();
                }
                BusUtils.post("obtain chat object");
            }
        });

        msgAutoBroadcastSwitch = findViewById(R.id.sw_msg_broadcast);
        // The listener is attached before the restore below. If msg_auto_broadcast differs from
        // the layout's initial state, the listener runs during initViews and drives
        // AutomaticBroadcastManager exactly as if the user had flipped the switch, including
        // clearing the queue when the result is on.
        msgAutoBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalState.msgAutoBroadcast = isChecked;
                EventReporter.reportEvent("GM_Automated_Switch");
                UserPrefs.setMessageAutoBroadcast(isChecked);
                AutomaticBroadcastManager.getInstance(SettingNewActivity.this).setBroadcastEnabled(isChecked);
                if (isChecked) {
                    AutomaticBroadcastManager.getInstance(SettingNewActivity.this).clearMessageQueue();
                }
                PreferenceStore.putBoolean("msg_auto_broadcast",isChecked);
                BusUtils.post("obtain chat object");
            }
        });
        msgAutoBroadcastSwitch.setChecked(PreferenceStore.getBoolean("msg_auto_broadcast", true));

        // Confirm turns do-not-disturb on and saves the range as start, a hyphen and end under
        // distrub time; start 22:00 and end 07:00 would give the string 22:00-07:00. Playback is
        // stopped and the queue cleared before the disturb alarms with indices 0 and 1 are set
        // again from the new range.
        distrubTimeDialog = new TimeRangeDialog(SettingNewActivity.this, R.style.styleTipDialog1, new TimeRangeDialog.TimeRangeListener() {
            @Override
            public void onConfirm(String start, String end) {
                LogManager.errorTagged("dlg", "=========1=========" + start + "-" + end);
                UserPrefs.setMessageDistrub(true);
                PreferenceStore.putString("distrub time", start + "-" + end);
                distrubTimeText.setVisibility(View.VISIBLE);
                distrubTimeText.setText(DateTimeUtil.formatTimeRange(start, end));
                AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).stopPlayback();
                AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).clearMessageQueue();
                DateTimeUtil.setDisturbAlarm(TMapApplication.getAppContext(), 0);
                DateTimeUtil.setDisturbAlarm(TMapApplication.getAppContext(), 1);

                // Posts true or false on distrub timer on float, depending on whether the current
                // time already falls inside the new period at the moment of confirming.
                if(DateTimeUtil.isInDisturbPeriod()){
                    BusUtils.post("distrub timer on float", true);
                }else {
                    BusUtils.post("distrub timer on float", false);
                }
            }

            @Override
            public void onCancel() {
                LogManager.errorTagged("dlg", "=========0=========");
                distrubTimeText.setVisibility(View.GONE);
                UserPrefs.setMessageDistrub(false);
            }
        });

        mapDayText = findViewById(R.id.activity_setting_map_day_tv);
        mapNightText = findViewById(R.id.activity_setting_map_night_tv);
        mapSatelliteText = findViewById(R.id.activity_setting_map_satellite_tv);
        mapDayText.setOnClickListener(this);
        mapNightText.setOnClickListener(this);
        mapSatelliteText.setOnClickListener(this);


        aboutWeLayout = findViewById(R.id.activity_setting_about_we);
        clearCacheLayout = findViewById(R.id.activity_setting_clear);
        feedbackLayout = findViewById(R.id.activity_setting_yjfk);
        cacheSizeText = findViewById(R.id.tv_setting_clear);
        // Measuring the cache directory can throw. The exception is only printed, and the label
        // keeps whatever text the layout gave it.
        try {
            String cache = CacheUtils.getTotalCacheSize(getCacheDir());
            cacheSizeText.setText(cache);

        } catch (Exception e) {
            e.printStackTrace();
        }
        aboutWeLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

        quitLayout = findViewById(R.id.activity_setting_quite_cl);
        quitLayout.setOnClickListener(this);

        appSettingLayout = findViewById(R.id.activity_setting_app_cl);
        appSettingLayout.setOnClickListener(this);

        cameraSettingLayout = findViewById(R.id.activity_setting_camera_cl);
        cameraSettingLayout.setOnClickListener(this);

        mallLayout = findViewById(R.id.activity_setting_mall_cl);
        mallLayout.setOnClickListener(this);
        // The mall row gets a listener but is hidden straight away, so its onClick case runs only
        // if something makes the row visible again.
        mallLayout.setVisibility(View.GONE);

        wxPermissionLayout = findViewById(R.id.activity_setting_wx_permission_cl);
        wxPermissionLayout.setOnClickListener(this);

        driveBleLayout = findViewById(R.id.activity_setting_drive_ble_cl);
        driveBleLayout.setOnClickListener(this);

        bleNameText = findViewById(R.id.tv_ble_name);

        wakeTipsText = findViewById(R.id.tv_hx_tips);

        versionText = findViewById(R.id.activity_setting_version_number);
        versionText.setText(VoiceUtils.getVersionName());
        // Chooses the quit row label from the login state. onResume repeats this check, so the
        // label follows a login or logout made on another screen.
        if (!UserPrefs.isLogin()) {
            quitText.setText("去登录");
        } else {
            quitText.setText(getString(R.string.activity_settting_out_login));
        }
        quitLayout.setVisibility(View.VISIBLE);
        logoutText.setVisibility(View.INVISIBLE);

        // Applies the saved wake-up mode, 1 when nothing is stored. setWakeUpMode writes the value
        // back to wakeup_mode_set and to GlobalState.wakeupModeSet, so opening this screen also
        // publishes the stored mode.
        setWakeUpMode(PreferenceStore.getInt("wakeup_mode_set", 1));

        tagList = new ArrayList<>();

        // Tags scroll horizontally. This activity is also passed as the adapter's tag click
        // listener, and onTagClicked does nothing with the click.
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new UserTagAdapter(this,tagList, this);
        tagRecycler.setAdapter(tagAdapter);

        uploadLocationLayout = findViewById(R.id.rl_msg_upload_location);
        uploadLocationSwitch = findViewById(R.id.sw_msg_upload_location);
        uploadLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("msg_upload_location",isChecked);
            }
        });
        // Listener first, then restore: a stored true fires the listener once, which writes the
        // same value back.
        uploadLocationSwitch.setChecked(PreferenceStore.getBoolean("msg_upload_location", false));

        sharePhotoLayout = findViewById(R.id.cl_set_share_photo);
        sharePhotoNameText = findViewById(R.id.tv_set_share_photo_name);
        sharePhotoLayout.setOnClickListener(this);
    }

    /**
     * Fills the header from local data without waiting for the network. requestUserInfo, called
     * right after this in onResume, updates it when the server answers. Logged out, it shows the
     * default head and the login text, hides the tags and resets lastTag.
     */
    private void showLocalUserInfo() {
        if (UserPrefs.isLogin()) {
            UserInfo info = getLocalUserInfo();
            if (info != null && !TextUtils.isEmpty(info.getNickname())) {
                nicknameText.setText("" + info.getNickname());
                nicknameText.setTextColor(getResources().getColor(R.color.black));
                nicknameArrow.setVisibility(View.GONE);
            } else {
                nicknameText.setText("设置昵称");
                nicknameText.setTextColor(getResources().getColor(R.color.color_a9afb8));
                nicknameArrow.setVisibility(View.VISIBLE);
            }
            // With no local record the model is null and Glide goes to its failure path, where the
            // listener sets the launcher icon. Both callbacks return false, which leaves Glide's
            // normal handling of the target in place.
            Glide.with(SettingNewActivity.this).load(info != null ? info.getAvatar() : null).
                    apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12))
                            .placeholder(R.mipmap.map_default)).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    avatarImage.setImageResource(R.mipmap.ic_launcher);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(avatarImage);
        }else {
            avatarImage.setImageResource(R.drawable.ic_user_head_default);
            nicknameText.setText(getString(R.string.tv_user_login));
            nicknameArrow.setVisibility(View.GONE);
            tagRecycler.setVisibility(View.GONE);
            lastTag = "";
        }
    }

    /**
     * The presenter is created at most once. The request is sent only when logged in; its result
     * arrives later in getUserInfoSuccess or getUserInfoFail.
     */
    private void requestUserInfo() {
        if(userPresenter ==null){
            userPresenter = new UserPresenter(this,SettingNewActivity.this);
        }
        if(UserPrefs.isLogin()){
            userPresenter.getUserInfoForBody();
        }
    }

    private UserInfo getLocalUserInfo() {
        // Looks up the stored profile for the current user id. The result may be null when nothing
        // has been stored yet, which showLocalUserInfo checks before reading it.
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    /**
     * Accepts 0, 1 or 2, the on, auto and off buttons in that order. It saves the mode under
     * "wakeup_mode_set" and in GlobalState.wakeupModeSet. Any other value changes nothing.
     */
    private void setWakeUpMode(int state) {
        // Each case repaints all three buttons, so exactly one shows the selected background no
        // matter which was selected before.
        switch (state) {
            case 0:
                wakeTipsText.setText("语音唤醒功能将始终保持开启");
                GlobalState.wakeupModeSet = 0;
                PreferenceStore.putInt("wakeup_mode_set", 0);
                voiceOnText.setTextColor(getColor(R.color.white));
                voiceAutoText.setTextColor(getColor(R.color.black_light));
                voiceOffText.setTextColor(getColor(R.color.black_light));
                voiceOnText.setBackground(getDrawable(R.drawable.setting_btn_select_bg));
                voiceAutoText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                voiceOffText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                break;

            case 1:
                wakeTipsText.setText("设备连接成功后系统将自动关闭语音唤醒以减少发热和耗电");
                GlobalState.wakeupModeSet = 1;
                PreferenceStore.putInt("wakeup_mode_set", 1);
                voiceOnText.setTextColor(getColor(R.color.black_light));
                voiceAutoText.setTextColor(getColor(R.color.white));
                voiceOffText.setTextColor(getColor(R.color.black_light));
                voiceOnText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                voiceAutoText.setBackground(getDrawable(R.drawable.setting_btn_select_bg));
                voiceOffText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                break;

            case 2:
                wakeTipsText.setText("语音唤醒功能将始终保持关闭状态");
                GlobalState.wakeupModeSet = 2;
                PreferenceStore.putInt("wakeup_mode_set", 2);
                voiceOnText.setTextColor(getColor(R.color.black_light));
                voiceAutoText.setTextColor(getColor(R.color.black_light));
                voiceOffText.setTextColor(getColor(R.color.white));
                voiceOnText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                voiceAutoText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                voiceOffText.setBackground(getDrawable(R.drawable.setting_btn_select_bg));
                break;
        }
    }

    /**
     * 0 selects wxTextModeButton and 1 selects wxVoiceModeButton. The value is saved under
     * "wx_broadcast_model" and in GlobalState.wxBroadcastModel. Other values are ignored.
     */
    private void setWxBroadcastMode(int state){
        LogManager.errorTagged("setWxModel", "setWxModel===" + state);
        switch (state) {
            case 0:
                GlobalState.wxBroadcastModel = 0;
                PreferenceStore.putInt("wx_broadcast_model", 0);
                wxTextModeButton.setTextColor(getColor(R.color.white));
                wxVoiceModeButton.setTextColor(getColor(R.color.black_light));
                wxTextModeButton.setBackground(getDrawable(R.drawable.setting_btn_select_bg));
                wxVoiceModeButton.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                break;

            case 1:
                GlobalState.wxBroadcastModel = 1;
                PreferenceStore.putInt("wx_broadcast_model", 1);
                wxTextModeButton.setTextColor(getColor(R.color.black_light));
                wxVoiceModeButton.setTextColor(getColor(R.color.white));
                wxTextModeButton.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                wxVoiceModeButton.setBackground(getDrawable(R.drawable.setting_btn_select_bg));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen and re-reads nearly every setting, so values changed
        // on other screens or by the system show up here.
        super.onResume();
        resumed = true;
        if (sharePhotoNameText != null) {
            // Refreshes the share row label from share_name; the empty default leaves it blank
            // when nothing is stored.
            sharePhotoNameText.setText("" + PreferenceStore.getString("share_name", ""));
        }

        loadVoiceSettings();

        // The invite-code request and the map and WeChat refresh need a logged-in user, so they
        // are skipped while logged out.
        if (UserPrefs.isLogin()) {
            loadUserStatus();
            refreshMapAndWxSettings();
        }

        // Applies the stored WeChat broadcast mode, 1 when nothing is stored, and
        // setWxBroadcastMode writes it back to the preference and GlobalState.
        setWxBroadcastMode(PreferenceStore.getInt("wx_broadcast_model", 1));

        // Sets GlobalState.isDxBroadcastOn from preferences before checking the switch. When the
        // switch changes, its listener writes the same value back.
        if (dxBroadcastSwitch != null) {
            GlobalState.isDxBroadcastOn = PreferenceStore.getBoolean("dx_broadcast", false);
            dxBroadcastSwitch.setChecked(GlobalState.isDxBroadcastOn);
        }

        // Local data first for an immediate header, then the server request whose answer updates
        // it.
        showLocalUserInfo();
        requestUserInfo();
        if (!UserPrefs.isLogin()) {
            quitText.setText("去登录");
        } else {
            quitText.setText(getString(R.string.activity_settting_out_login));
        }

        if(!UserPrefs.isMessageDistrub()) {
            distrubSwitchOn = false;
        } else {
            distrubSwitchOn = true;
        }
        refreshDistrubView();

        // Recomputed on every resume because the user may grant or revoke overlay permission in
        // system settings while away from this screen.
        if(Settings.canDrawOverlays(this)){
            floatPermissionText.setText("已开启");
        }else {
            floatPermissionText.setText("未开启");
        }

        // Wake-up restarts on every resume unless isWakeUpClosed has switched it off.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        // The registered voice pages receive resume only after this activity's own resume work
        // above.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus registration lasts from here until onStop, so the BusUtils.Bus handlers in this
        // class receive events only in that window.
        BusUtils.register(this);

        // After one second, message 2 reaches messageHandler, which runs checkShareTips. Each
        // resume queues another such message.
        messageHandler.sendEmptyMessageDelayed(2, 1000);
    }

    private void refreshMapAndWxSettings() {
        // Highlights the saved map type, day (0) when nothing is stored.
        showMapType(PreferenceStore.getInt("key_map_type",0));
        if (wxBroadcastSwitch != null) {
            // Re-syncs the switch with its stored value. The listener is already attached, so if
            // the state changes here it also updates GlobalState.isWxBroadcastOn and writes the
            // preference.
            wxBroadcastSwitch.setChecked(PreferenceStore.getBoolean("wx_broadcast", true));
        }
    }

    /**
     * Runs on every resume and overwrites ttsSpeaker/ttsVolume/ttsSpeed/ttsPitch from preferences.
     * Defaults: speaker 0, volume 9, speed 6, pitch 6.
     */
    private void loadVoiceSettings() {
        GlobalState.ttsSpeaker = PreferenceStore.getInt("key_synthetic_sound", 0);
        GlobalState.ttsVolume = PreferenceStore.getInt("key_synthetic_volume", 9);
        GlobalState.ttsSpeed = PreferenceStore.getInt("key_synthetic_speed", 6);
        GlobalState.ttsPitch = PreferenceStore.getInt("key_synthetic_pitch", 6);

        // setProgress here is reported with fromUser false, so the seek bar listeners redraw
        // without saving. The labels are set explicitly because those listeners only update them
        // on user drags.
        volumeSeekBar.setProgress(GlobalState.ttsVolume);
        speedSeekBar.setProgress(GlobalState.ttsSpeed);
        pitchSeekBar.setProgress(GlobalState.ttsPitch);

        volumeText.setText("" + GlobalState.ttsVolume);
        speedText.setText("" + GlobalState.ttsSpeed);
        pitchText.setText("" + GlobalState.ttsPitch);

        // isTips false: the buttons are repainted and the speaker index saved again, with nothing
        // spoken. The synthesizer is not rebuilt here; that happens only on a speaker tap.
        selectVoiceSpeaker(GlobalState.ttsSpeaker,false);
    }

    /**
     * Clears all three size buttons, then selects one. Any type outside 0 to 2 selects the middle
     * button.
     */
    private void showFloatSize(int type ){
        floatBigText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        floatMidText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        floatSmallText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        floatBigText.setTextColor(getResources().getColor(R.color.color_setting_font));
        floatMidText.setTextColor(getResources().getColor(R.color.color_setting_font));
        floatSmallText.setTextColor(getResources().getColor(R.color.color_setting_font));
        switch (type) {
            case 0://大
                floatBigText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatBigText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1://中
                floatMidText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatMidText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2://小
                floatSmallText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatSmallText.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                floatMidText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatMidText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Same reset-then-select pattern as showFloatSize. A type outside 0 to 2 falls back to the day
     * button.
     */
    private void showMapType(int type) {
        mapDayText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        mapNightText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        mapSatelliteText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        mapDayText.setTextColor(getResources().getColor(R.color.color_setting_font));
        mapNightText.setTextColor(getResources().getColor(R.color.color_setting_font));
        mapSatelliteText.setTextColor(getResources().getColor(R.color.color_setting_font));
        switch (type) {
            case 0://白天
                mapDayText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                mapDayText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1://黑夜
                mapNightText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                mapNightText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2://卫星
                mapSatelliteText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                mapSatelliteText.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                mapDayText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                mapDayText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every click from the views that registered this listener, by view id. Ids not
        // listed fall through and do nothing.
        switch (v.getId()) {
            // 语音设置
            case R.id.tv_setting_voice_turnon:
                setWakeUpMode(0);
                break;

            case R.id.tv_setting_voice_turnauto:
                setWakeUpMode(1);
                break;
            case R.id.tv_setting_voice_turnoff:
                setWakeUpMode(2);
                break;
            case R.id.tv_wx_wenzi:
                setWxBroadcastMode(0);
                break;
            case R.id.tv_wx_yuyin:
                setWxBroadcastMode(1);
                break;

            case R.id.cl_set_boradcast:
                startActivity(new Intent(this, SetWechatBroadCastActivity.class));
                break;
            case R.id.cl_fk_long_press:
                startActivity(new Intent(this, FKLongPressActivity.class));
                break;
            case R.id.cl_set_share_photo:
                startActivity(new Intent(this, SetPhotoShareActivity.class));
                break;
            case R.id.cl_xfc:
                if(!Settings.canDrawOverlays(this)) {
                    startActivity(new Intent(this, SuspensionFrameActivity.class));
                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + this.getPackageName())));
                }
                break;
            case R.id.cl_set_dxqx:
                openAppPermissionSettings();
                break;

            // The avatar, the user row and the name share one rule: logged out opens login, logged
            // in opens the profile screen.
            case R.id.civ_head_nine_to_five:
            case R.id.rl_user:
            case R.id.tv_name_nine_to_five:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                } else {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.iv_back2:
                finish();
                break;
            case R.id.iv_right:
                showModifyNicknameDialog();
                break;
            case R.id.rl_drive_my:
                startActivity(new Intent(this, SearchRemoteActivity.class));
                break;
            case R.id.skill_center:
                // 技能中心
                EventReporter.reportEvent("HP_WoDe_JiNengZhongXin");
                Intent intent = new Intent();
                intent.setClass(SettingNewActivity.this, SkillCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_money:
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                } else {
                    startActivity(new Intent(this, RemainingSumActivity.class));
                }
                break;
            case R.id.rl_help:
                // Returns early when VoiceUtils.isFastClick reports true, so a quick second tap
                // does not open a second dialog.
                if (VoiceUtils.isFastClick()){
                    return;
                }

                // Only onActivate and onManage act. The first opens WebActivity with from set to
                // 34 and AppConfig.simCardSearchUrl as linkUrl; the second opens
                // RecorderManageActivity.
                SelectDialog selectQueryDialog = new SelectDialog(this,R.style.dialog_style_map_1, new SelectDialog.DialogClickListener() {
                    @Override
                    public void onActivate() {
                        startActivity(new Intent(SettingNewActivity.this, WebActivity.class).putExtra("from",34).putExtra("linkUrl", AppConfig.simCardSearchUrl));
                    }

                    @Override
                    public void onManage() {//管理
                        startActivity(new Intent(SettingNewActivity.this, RecorderManageActivity.class));
                    }

                    @Override
                    public void onImeiSelected(String imei) {
                    }

                    @Override
                    public void onJlySee() {
                    }
                });
                selectQueryDialog.getWindow().setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
                selectQueryDialog.setCanceledOnTouchOutside(true);

                selectQueryDialog.show();
                break;
            case R.id.rl_integral:
                Intent integral = new Intent(this,MyGradeRightsActivity.class);
                // Passes userLevel, which stays 0 until getUserInfoSuccess finds integral info in
                // the profile.
                integral.putExtra("level",userLevel);
                startActivity(integral);
                break;
            case R.id.activity_setting_remote_control_cl:
                startActivity(new Intent(this, RemoteControlActivity.class));
                break;
            case R.id.activity_setting_about_we:
                EventReporter.reportEvent("Set_AboutMe");
                startActivity(new Intent(this, AboutWeActivity.class));
                break;
            case R.id.activity_setting_opinion_feedback:
                EventReporter.reportEvent("Set_Opinion");
                startActivity(new Intent(this, OptionFeedBackActivity.class));
                break;
            case R.id.activity_setting_check_update:
                EventReporter.reportEvent("Set_Upload");
                checkUpdate();
                break;
            case R.id.activity_setting_out_login_tv:
            case R.id.activity_setting_quite_cl:
                EventReporter.reportEvent("Set_LogOut");
                // Logged in, a confirmation dialog runs outLogin on confirm, and its other
                // callback does nothing. Logged out, the same row opens login instead.
                if (UserPrefs.isLogin()) {
                    TipDialog3 dialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                        @Override
                        public void callBack() {
                            outLogin();
                        }

                        @Override
                        public void naviCallBack() {

                        }
                    });
                    dialog.setContent("确认退出登录？");
                    dialog.setCancelColor(R.color.color_a9afb8);
                    dialog.setConfirmColor(R.color.color_699FFE);
                    dialog.show();
                } else {
                    VoiceUtils.startLogin(this);
                }
                break;
            case R.id.activity_setting_camera_cl:
                EventReporter.reportEvent("ST_XiangJiSheZhi");
                Intent intent2 = new Intent();
                intent2.setClass(SettingNewActivity.this, SetCameraActivity.class);
                startActivity(intent2);
                break;
            case R.id.activity_setting_mall_cl:
                Intent mall = new Intent();
                mall.setClass(this, WebActivity.class);
                mall.putExtra("from", 6);
                startActivity(mall);
                break;
            case R.id.activity_setting_app_cl:
                EventReporter.reportEvent("Set_GM_Set");
                Intent appSetting = new Intent();
                appSetting.setClass(this, AppSettingActivity.class);
                startActivity(appSetting);
                break;
            case R.id.activity_setting_distrub_cl:
                // The row opens the range dialog only while do-not-disturb is on; otherwise the
                // tap is ignored.
                if (UserPrefs.isMessageDistrub()) {
                    distrubTimeDialog.show();
                }
                break;
            case R.id.activity_setting_float_big_tv:
                EventReporter.reportEvent("AT_SetBig");
                // Each size button saves its index under floatSize, posts the same index on
                // set_menu_float_size so subscribers can resize at once, and repaints the three
                // buttons.
                PreferenceStore.putInt("floatSize",0);
                BusUtils.post("set_menu_float_size", 0);
                showFloatSize(0);
                break;
            case R.id.activity_setting_float_mid_tv:
                EventReporter.reportEvent("AT_SetMiddle");
                PreferenceStore.putInt("floatSize",1);
                BusUtils.post("set_menu_float_size", 1);
                showFloatSize(1);
                break;
            case R.id.activity_setting_float_small_tv:
                EventReporter.reportEvent("AT_SetSmall");
                PreferenceStore.putInt("floatSize",2);
                BusUtils.post("set_menu_float_size", 2);
                showFloatSize(2);
                break;
            case R.id.activity_setting_map_day_tv:
                // The map buttons only save key_map_type and repaint; nothing is posted on the
                // bus.
                PreferenceStore.putInt("key_map_type",0);
                showMapType(0);
                break;
            case R.id.activity_setting_map_night_tv:
                PreferenceStore.putInt("key_map_type",1);
                showMapType(1);
                break;
            case R.id.activity_setting_map_satellite_tv:
                PreferenceStore.putInt("key_map_type",2);
                showMapType(2);
                break;
            case R.id.activity_setting_clear:
                // After clearing, the label is set to 0kb directly instead of measuring the cache
                // again.
                CacheUtils.clearAllCache(SettingNewActivity.this);
                ToastUtil.showLongToast(this, "缓存清除成功");
                cacheSizeText.setText("0kb");
                break;
            case R.id.activity_setting_yjfk:
                EventReporter.reportEvent("HP_WoDe_YiJianFanKui");
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(this);
                } else {
                    startActivity(new Intent(this, OptionFeedBackActivity.class));
                }
                break;
            case R.id.activity_setting_wx_permission_cl:
                startActivity(new Intent(this, ShowPermOneActivity.class));
                break;
            case R.id.activity_setting_drive_ble_cl:
                // The BLE auto-start screen opens only when Bluetooth is on; otherwise a toast
                // asks the user to turn it on.
                if(BluetoothUtil.isBluetoothEnabled(TMapApplication.getAppContext())){
                    startActivity(new Intent(this, BleSelfStartingActivity.class));
                }else {
                    ToastUtil.showToast("请开启蓝牙");
                }
                break;
            // Each speaker button stores its index 0 to 4 in ttsSpeaker, rebuilds the synthesizer
            // with the current volume, speed and pitch, then highlights the button, saves the
            // index and speaks a confirmation.
            case R.id.tv_dxmei:
                GlobalState.ttsSpeaker = 0;
                initSpeechSynthesizer(GlobalState.ttsSpeaker,GlobalState.ttsVolume,GlobalState.ttsSpeed,GlobalState.ttsPitch);
                selectVoiceSpeaker(0,true);
                break;
            case R.id.tv_dxyu:
                GlobalState.ttsSpeaker = 1;
                initSpeechSynthesizer(GlobalState.ttsSpeaker,GlobalState.ttsVolume,GlobalState.ttsSpeed,GlobalState.ttsPitch);
                selectVoiceSpeaker(1,true);
                break;
            case R.id.tv_dxming:
                GlobalState.ttsSpeaker = 2;
                initSpeechSynthesizer(GlobalState.ttsSpeaker,GlobalState.ttsVolume,GlobalState.ttsSpeed,GlobalState.ttsPitch);
                selectVoiceSpeaker(2,true);
                break;
            case R.id.tv_dxyao:
                GlobalState.ttsSpeaker = 3;
                initSpeechSynthesizer(GlobalState.ttsSpeaker,GlobalState.ttsVolume,GlobalState.ttsSpeed,GlobalState.ttsPitch);
                selectVoiceSpeaker(3,true);
                break;
            case R.id.tv_dxya:
                GlobalState.ttsSpeaker = 4;
                initSpeechSynthesizer(GlobalState.ttsSpeaker,GlobalState.ttsVolume,GlobalState.ttsSpeed,GlobalState.ttsPitch);
                selectVoiceSpeaker(4,true);
                break;
        }
    }


    private void selectVoiceSpeaker(int voiceType,boolean isTips) {
        // The index is saved before repainting and whatever its value, so an index outside 0 to 4
        // is stored while all five buttons are left unselected.
        PreferenceStore.putInt("key_synthetic_sound",voiceType);
        dxMeiText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        dxMeiText.setTextColor(getResources().getColor(R.color.color_setting_font));
        dxYuText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        dxYuText.setTextColor(getResources().getColor(R.color.color_setting_font));
        dxMingText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        dxMingText.setTextColor(getResources().getColor(R.color.color_setting_font));
        dxYaoText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        dxYaoText.setTextColor(getResources().getColor(R.color.color_setting_font));
        dxYaText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        dxYaText.setTextColor(getResources().getColor(R.color.color_setting_font));
        switch (voiceType) {
            case 0:
                dxMeiText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                dxMeiText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                dxYuText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                dxYuText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                dxMingText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                dxMingText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                dxYaoText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                dxYaoText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                dxYaText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                dxYaText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // The confirmation is spoken through TtsManager, not through mSpeechSynthesizer, so it
        // does not depend on the engine that onClick has just built.
        if (isTips) {
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("设置成功", "设置播报声音", false);
        }
    }

    private void initSpeechSynthesizer(int voiceType, int yl, int ys, int yd) {
        // Any engine from an earlier tap is stopped before it is replaced.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
        // Copies the offline model files from assets when either is unreadable, before the
        // parameters that name those files are applied below.
        checkOfflineResources();
        // 获取实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // getInstance is called on every speaker tap, and the context, listener, credentials and
        // parameters are all set again each time. The credentials are read from the app's manifest
        // meta-data.
        mSpeechSynthesizer.setContext(this);
        // 设置listener
        mSpeechSynthesizer.setSpeechSynthesizerListener(new TTSListener());
        LogManager.errorTagged(TAG, "APP_ID内容：" + MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_ID"));
        // 设置appId
        mSpeechSynthesizer.setAppId(MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_ID"));
        mSpeechSynthesizer.setApiKey(MetaDataUtils.getMetaDataInApp("com.baidu.speech.API_KEY"),
                MetaDataUtils.getMetaDataInApp("com.baidu.speech.SECRET_KEY"));
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN,
                MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_SN"));
        // 设置参数
        applySpeechParams(mSpeechSynthesizer, voiceType, yl, ys, yd);
        // 授权
        mSpeechSynthesizer.auth(TtsMode.ONLINE);
        // 初始化引擎
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    private void applySpeechParams(SpeechSynthesizer mSpeechSynthesizer, int per, int vol, int spd, int pit) {
        // The engine takes every parameter as a string, so the ints are turned into text; a volume
        // of 9 is passed as "9". The two model file paths are the same ones checkOfflineResources
        // checks and copies to.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, Baidu.Params.TEXT_FILENAME);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, Baidu.Params.MODEL_FILENAME);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, per + "");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, vol + "");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, spd + "");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, pit + "");
    }

    // Copies the offline model files from assets when they are missing
    private boolean checkOfflineResources() {
        String[] filenames = new String[]{Baidu.Params.TEXT_FILENAME, Baidu.Params.MODEL_FILENAME};
        // Checks the text file, then the model file. At the first unreadable one it copies both
        // from assets and returns false; it returns true only when both can be read.
        for (String path : filenames) {
            File file = new File(path);
            if (!file.canRead()) {
                LogManager.errorTagged(TAG, "[ERROR] 文件不存在或者不可读取，请从assets目录复制同名文件到：" + "filenames:" + filenames + "---path" + path);
                LogManager.errorTagged(TAG, "[ERROR] 初始化失败！！！");
                VoiceUtils.copyAssetFile(TMapApplication.getAppContext(), "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190221.dat", Baidu.Params.TEXT_FILENAME);
                VoiceUtils.copyAssetFile(TMapApplication.getAppContext(), "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat", Baidu.Params.MODEL_FILENAME);
                return false;
            }
        }
        return true;
    }

    private void showModifyNicknameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_modify_nickname, null, false);
        TextView cancelTv = view.findViewById(R.id.tv_dialog_cancel);
        TextView confirmTv = view.findViewById(R.id.tv_dialog_confirm);
        EditText nicknameEdit = view.findViewById(R.id.et_modify_nickname);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Gives the confirm button its enabled look at two or more characters, as counted
                // by EditText.length, and its disabled look below that.
                if (nicknameEdit.length() >= 2) {
                    confirmTv.setBackgroundResource(R.drawable.selecter_modify_nick_cancel);
                    confirmTv.setTextColor(getResources().getColor(R.color.white));
                    confirmTv.setClickable(true);
                } else {
                    confirmTv.setBackgroundResource(R.drawable.selecter_modify_nick);
                    confirmTv.setTextColor(getResources().getColor(R.color.color_wechat_text));
                    confirmTv.setClickable(false);
                }
            }
        });

        nicknameEdit.setFocusable(true);
        nicknameEdit.setFocusableInTouchMode(true);
        // Focus is taken here, but the keyboard is asked for only 200 ms after the dialog shows,
        // when the edit text is in a visible window.
        nicknameEdit.requestFocus();

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                nicknameEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(nicknameEdit);
                    }
                }, 200);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes the view clickable, so before any typing the button
                // still receives taps. This length check is what keeps names shorter than two
                // characters from being sent.
                if(nicknameEdit.getText().length() >= 2){
                    newNickname = nicknameEdit.getText().toString();
                    updateNickname(newNickname);
                    dialog.dismiss();
                }
            }
        });

        // ADJUST_NOTHING keeps the dialog window where it is when the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.show();
    }

    /**
     * Static so it can be called without this screen. It clears the talkie team group and marks
     * the app as logged out; the labels here follow on the next onResume.
     */
    public static void outLogin(){
        TalkieLocationManager.teamGroup = null;
        VoiceUtils.setLoggedIn(TMapApplication.getAppContext(), false);
    }

    public static void locGroupQuit(String teamId){
        // Posts stop_recording before the quit request is sent. The success callback only parses
        // and logs the reply, and the fault and error callbacks do nothing.
        BusUtils.post("stop_recording");
        LocationGroupApi.quitLocationGroup(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult resp = JsonUtils.fromJson(s,MyResult.class);
                LogManager.errorTagged("@@@@"," DEV locGroupQuit 请求成功!!!"+ resp);

                resp.getCode().equals(AppConfig.successCode);
            }

            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onError(int code) {

            }
        },TMapApplication.getAppContext()));
    }

    private void showUpdateDialog(UpdateResponseBean response) {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, R.style.styleTipDialog);
        }
        updateDialog.show();
        updateDialog.showUpdateInfo(response);
    }

    private void checkUpdate() {
        // Without READ_PHONE_STATE the DeviceId parameter is sent empty; with it, the device id is
        // sent as an MD5 hex string.
        String deviceInfo = "";
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceInfo = EncryptUtils.encryptMD5ToString(PhoneUtils.getDeviceId());
        }
        // XUpdate sends a GET to AppConfig.apiHost plus /api/version/android with DeviceId and
        // isTest set to 1. UpdateParser reports whether an update exists, and here only the
        // no-update case shows a toast.
        XUpdate.newBuild(SettingNewActivity.this)
                .updateUrl(AppConfig.apiHost + "/api/version/android")
                .param("DeviceId", deviceInfo)
                .param("isTest", 1)
                .isGet(true)
                .updateParser(new UpdateParser(new UpdateParser.UpdateCallback() {
                    @Override
                    public void update(boolean hasUpdate) {
                        if (!hasUpdate) {
                            ToastUtil.showToast("当前已是最新版本");
                        }
                    }
                }))
                .update();
    }


    private void loadUserStatus() {
        // Runs on each logged-in resume. A success code only logs. Any other code is parsed with
        // Integer.valueOf to look up an error message, so response codes are expected to be
        // numeric strings.
        UserApi.getUserInviteCode(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult resp = JsonUtils.fromJson(s,MyResult.class);
                if(resp.getCode().equals(AppConfig.successCode)){
                    Log.e("@@@@","获取用户绑定过的邀请码!!!");
                    UserResponseBean info = JsonUtils.fromJson(JsonUtils.toJson(resp.data),UserResponseBean.class);
                }else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(resp.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@","请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {

            }
        }, this));
    }

    @Override
    public void getUserInfoSuccess(UserInfo mUserSelf) {
        // The login check is repeated because the reply can arrive after a logout made in the
        // meantime.
        if(UserPrefs.isLogin()) {
            if (TextUtils.isEmpty(mUserSelf.getNickname())) {
                nicknameText.setText("设置昵称");
            } else {
                nicknameText.setText("" + mUserSelf.getNickname());
            }
            GlideUtils.loadImage(this, mUserSelf.getAvatar(), avatarImage);

            // userLevel changes only when integral info is present. Without it the integral row is
            // hidden and userLevel keeps its previous value.
            if(mUserSelf.getIntegralInfoVo()!=null){
                userLevel = mUserSelf.getIntegralInfoVo().getLevel();
            }else{
                integralLayout.setVisibility(View.GONE);
            }

            // Tags arrive as one space-separated string. A new value clears tagList and splits on
            // single spaces, so "a b" gives two tags while "a  b" gives a, an empty tag and b. A
            // value equal to lastTag only makes the list visible again and skips the rebuild.
            if(!TextUtils.isEmpty(mUserSelf.getTag())) {
                if(!lastTag.equals("" + mUserSelf.getTag())){
                    String tagStr = mUserSelf.getTag();
                    tagList.clear();
                    // A single space counts as no tags: the list is hidden and lastTag keeps its
                    // previous value.
                    if(!TextUtils.isEmpty(tagStr)&&!" ".equals(tagStr)){
                        String[] tags = tagStr.split(" ");
                        tagRecycler.setVisibility(View.VISIBLE);
                        for (String tag : tags) {
                            tagList.add(tag);
                        }
                        tagAdapter.notifyDataSetChanged();
                        lastTag = mUserSelf.getTag();
                    } else {
                        tagRecycler.setVisibility(View.GONE);
                    }
                } else {
                    tagRecycler.setVisibility(View.VISIBLE);
                }
            }else {
                tagRecycler.setVisibility(View.GONE);
            }
        } else {
            avatarImage.setImageResource(R.drawable.ic_user_head_default);
            tagRecycler.setVisibility(View.GONE);
            lastTag = "";
        }
    }

    protected void hideSoftInput(View edit) {
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showSoftInput(View edit) {
        // SHOW_IMPLICIT is a soft request, so the system may decide not to show the keyboard.
        inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void updateNickname(String nickname) {

        // On success the label shows newNickname, which the confirm handler set just before
        // calling this. The stored user is then refreshed through LoginHelper.fetchUserInfo and
        // GlobalState.isNicknameChanged is set.
        UserApi.updateNickname(nickname, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {

                MyResult resp = JsonUtils.fromJson(s, MyResult.class);
                if (resp.getCode().equals(AppConfig.successCode)) {
                    LoginHelper.fetchUserInfo();
                    ToastUtil.showToast("变更昵称成功");
                    nicknameText.setText(newNickname);
                    GlobalState.isNicknameChanged = true;
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(resp.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void onError(int code) {
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }));
    }

    @Override
    public void getUserInfoFail(int code) {

    }


    @Override
    public void onTagClicked(int position, String tag) {

    }

    /**
     * Public route to the same mode change as the two WeChat mode buttons: 0 selects the text
     * button, 1 the voice button, and the choice is saved.
     */
    public void wechatSwitchType(int type){
        setWxBroadcastMode(type);
    }

    @Override
    protected void onPause() {
        // Stops speech and wake-up logging and cancels the assistant with code 280. Bus
        // registration stays until onStop.
        super.onPause();
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onPause======");

        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(280);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The voice pages receive start right after the activity's own onStart.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onStop======");
        // Matches BusUtils.register in onResume.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // After destroy is dispatched to the pages, ViewLifecycleManager is told to unregister by
        // this class's simple name.
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());

        TMapApplication.getInstance().finishCurrentActivity(this);
    }

    private void createVoiceViews(){
        // Each page is built with this activity as its only argument. All twenty fields must be
        // set before registerVoiceViews passes them on.
        voiceInputView = new VoiceAssistantInputView(SettingNewActivity.this);
        voiceHomeView = new VoiceAssistantHomeView(SettingNewActivity.this);
        voiceInputDestinationView = new VoiceAssistantInputDestinationView(SettingNewActivity.this);
        voiceDestinationSelectView = new VoiceAssistantDestinationSelectView(SettingNewActivity.this);
        voiceContactsListView = new VoiceAssistantContactsListView(SettingNewActivity.this);
        voiceContactsView = new VoiceAssistantContactsView(SettingNewActivity.this);
        voicePtpListView = new VoiceAssistantPTPListView(SettingNewActivity.this);
        voicePtpView = new VoiceAssistantPtpView(SettingNewActivity.this);
        voiceMsgView = new VoiceAssistantMsgView(SettingNewActivity.this);
        voiceMsgListView = new VoiceAssistantMsgListView(SettingNewActivity.this);
        voiceMusicListView = new VoiceAssistantMusicListView(SettingNewActivity.this);
        voiceHelpView = new VoiceAssistantHelpView(SettingNewActivity.this);
        voiceShareView = new VoiceAssistantShareView(SettingNewActivity.this);
        voiceShareListView = new VoiceAssistantShareListView(SettingNewActivity.this);
        voiceGroupView = new VoiceAssistantGroupView(SettingNewActivity.this);
        voiceGroupListView = new VoiceAssistantGroupListView(SettingNewActivity.this);
        voiceChangeView = new VoiceAssistantChangeView(SettingNewActivity.this);
        voiceWeChatView = new VoiceAssistantWeChatView(SettingNewActivity.this);
        voiceRecommendAddressView = new VoiceAssistantRecommendAddressView(SettingNewActivity.this);
        voiceSendMessageView = new VoiceAssistantSendMessageView(SettingNewActivity.this);
    }

    private void registerVoiceViews(){
        // Registers the twenty pages with this activity, then dispatches create, so the pages
        // receive it only once they are registered.
        ViewLifecycleManager.getInstance().register(this,voiceHomeView,voiceInputView,voiceInputDestinationView
                ,voiceDestinationSelectView,voiceContactsListView,voiceContactsView
                ,voicePtpListView,voicePtpView,voiceMsgView,voiceMsgListView,voiceMusicListView,voiceHelpView
                ,voiceShareView,voiceShareListView,voiceGroupView,voiceGroupListView,voiceChangeView,voiceWeChatView,
                voiceRecommendAddressView,voiceSendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @Override
    public void getOssTokenSuccess(UserResponseBean userResponseBean) {

    }

    @Override
    public void getOssTokenFail(int code) {

    }

    @Override
    public void getCarH5Success(boolean success) {

    }

    @Override
    public void recordingContent(String content) {

    }

    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String data) {
        LogManager.errorTagged(TAG,"CarWastDetailActivity:openCamera==>"+data);
        startCameraAction(data);
    }

    private void startCameraAction(String data) {
        // Only the exact string 0 passes 0 as openCamera's second argument; any other string
        // passes 1.
        if(data.equals("0")){
            VoiceUtils.openCamera(this, 0, 0,0);
        }else {
            VoiceUtils.openCamera(this, 1, 0,0);
        }
    }

    // Shows only the voice page that matches the current voice state
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean homeDialogOnTop) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->"+GlobalState.voiceState);
        // Each case first hides the other pages, then shows one, so at most one page is visible
        // afterwards. Paired states such as a list and its _ZERO variant share a case.
        // VOICE_STATE_MAIN_TALK changes nothing, the talk list states hide every page and show
        // none, and any state not listed falls to closeDialogs.
        switch (GlobalState.voiceState){
            case VOICE_STATE_WAKE_ON:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                // When hiding, the contacts page goes through refreshPageWitTTS(false, false) in
                // this method and through refreshPage(false) in closeDialogs.
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voiceHomeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voiceInputDestinationView.refreshPageState(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voiceDestinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);

                voiceRecommendAddressView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TEL:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceHomeView.refreshHomePage(false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voiceContactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voiceContactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voicePtpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voicePtpListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TALK:
                break;
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);

                voiceMsgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceHelpView.refreshPage(false);

                voiceShareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceHelpView.refreshPage(false);

                voiceShareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);

                voiceMusicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);

                voiceHelpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);

                voiceGroupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);

                voiceGroupListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false, false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceSendMessageView.refreshPage(false);
                voiceMsgListView.refreshPage(false);

                voiceChangeView.refreshPage(true);
                break;
            // This state is matched by its literal value. It shows the send-message page through
            // refreshPageWitTTS(true, true) after hiding the rest.
            case 61953:
                voiceContactsListView.refreshPage(false);
                voiceInputView.refreshPageState(false);
                voiceContactsView.refreshPageWitTTS(false,false);
                voiceInputDestinationView.refreshPageState(false);
                voiceDestinationSelectView.refreshPage(false);
                voiceHomeView.refreshHomePage(false);
                voicePtpListView.refreshPage(false);
                voicePtpView.refreshPage(false);
                voiceMsgView.refreshPage(false);
                voiceMusicListView.refreshPage(false);
                voiceShareView.refreshPage(false);
                voiceShareListView.refreshPage(false);
                voiceHelpView.refreshPage(false);
                voiceGroupView.refreshPage(false);
                voiceGroupListView.refreshPage(false);
                voiceChangeView.refreshPage(false);
                voiceWeChatView.refreshPage(false);
                voiceRecommendAddressView.refreshPage(false);
                voiceMsgListView.refreshPage(false);
                voiceSendMessageView.refreshPageWitTTS(true,true);
                break;
            default:
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog(){
        // Hides only the home page, leaving the other pages and the voice state as they are.
        voiceHomeView.refreshHomePage(false);
    }


    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog(){
        // Resets the voice state, cancels the assistant with code 281, stops speech, starts
        // wake-up without looking at GlobalState.isWakeUpClosed, then hides every page.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(281);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//重启唤醒
        closeDialogs("");
    }

    public void closeDialogs(String type){
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        // Hides all twenty pages in one pass, whatever the current voice state is.
        voiceContactsListView.refreshPage(false);
        voiceInputView.refreshPageState(false);
        voiceContactsView.refreshPage(false);
        voiceInputDestinationView.refreshPageState(false);
        voiceDestinationSelectView.refreshPage(false);
        voiceHomeView.refreshHomePage(false);
        voicePtpListView.refreshPage(false);
        voicePtpView.refreshPage(false);
        voiceMsgListView.refreshPage(false);
        voiceMsgView.refreshPage(false);

        voiceMusicListView.refreshPage(false);

        voiceHelpView.refreshPage(false);

        voiceShareView.refreshPage(false);
        voiceShareListView.refreshPage(false);
        voiceGroupView.refreshPage(false);
        voiceGroupListView.refreshPage(false);
        voiceChangeView.refreshPage(false);
        voiceWeChatView.refreshPage(false);
        voiceSendMessageView.refreshPage(false);
        voiceRecommendAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle(){
        // Bluetooth variant of closeAllDialog: it uses resetVoiceBle, cancel code 282 and the BLE
        // hide pass, which also logs the current voice state.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(282);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//重启唤醒
        closeDialogsBle("");
    }
    public void closeDialogsBle(String type){
        LogManager.errorTagged(TAG, "closeDialogs Home========================="+GlobalState.voiceState+"   8449");
        voiceContactsListView.refreshPage(false);
        voiceInputView.refreshPageState(false);
        voiceContactsView.refreshPage(false);
        voiceInputDestinationView.refreshPageState(false);
        voiceDestinationSelectView.refreshPage(false);
        voiceHomeView.refreshHomePage(false);
        voicePtpListView.refreshPage(false);
        voicePtpView.refreshPage(false);
        voiceMsgListView.refreshPage(false);
        voiceMsgView.refreshPage(false);
        voiceMusicListView.refreshPage(false);
        voiceHelpView.refreshPage(false);
        voiceShareView.refreshPage(false);
        voiceShareListView.refreshPage(false);
        voiceGroupView.refreshPage(false);
        voiceGroupListView.refreshPage(false);
        voiceChangeView.refreshPage(false);
        voiceWeChatView.refreshPage(false);
        voiceRecommendAddressView.refreshPage(false);
        voiceSendMessageView.refreshPage(false);
    }
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String type){
        // Same sequence as closeAllDialog with cancel code 283, including the wake-up restart.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(283);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//重启唤醒
        closeDialogs("");
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG,"call114Float------------");
        // Opens the system overlay-permission page for this package.
        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + this.getPackageName())));
    }

    /**
     * Starts wake-up only when isAudioActive reports true and wake-up has not been switched off
     * through isWakeUpClosed.
     */
    private void restartWakeUpIfIdle() {
        Boolean isfly = VoiceUtils.isAudioEnabled(SettingNewActivity.this);
        LogManager.errorTagged(TAG, "isaudio=" + isfly + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);

        if (VoiceUtils.isAudioEnabled(SettingNewActivity.this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }
    public void closeWakeUp(){
        // Acts only while isAudioActive is true, wake-up is not already off (isWakeUpClosed false),
        // isFeatureDG is set, and voiceState is 4096.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(284);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                // Setting this flag makes onResume and restartWakeUpIfIdle skip starting wake-up;
                // openWakeUp and handleWakeUpKey clear it again. closeAllDialog and weakUpClose
                // start wake-up without looking at it.
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void handleWakeUpKey() {
        // Ignored unless the app is in front, and while the voice float view is recording.
        if(!TMapApplication.isFrount){
            return;
        }

        if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
            return;
        }
        // The same key toggles: with any voice page open it closes everything, and from the idle
        // state it starts a wake-up.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        }else {
            // With the microphone permission denied, a request is made only when the system says a
            // rationale is due. On a first request or after never-ask-again that check is false
            // and the key does nothing.
            if (ActivityCompat.checkSelfPermission(SettingNewActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)){
                    permissionRequester = new RxPermissions(SettingNewActivity.this); // where this is an Activity or Fragment instance
                    permissionRequester.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                                @Override
                                public void onNext(Permission permission) {
                                    // On grant, isWakeUpClosed is cleared but WakeUpManager.start
                                    // is not called, unlike the already-granted branch below.
                                    // isPlayingToPause notes that music was playing so weakUpClose
                                    // can resume it.
                                    if (permission.granted) {
                                        // `permission.name` is granted !
                                        LogUtils.i(permission.name + " is granted.");
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }
                                        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            GlobalState.isPlayingToPause = true;
                                        }
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        // Posts weakUp carrying the wake phrase once the
                                        // permission has been granted.
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        // Denied permission with ask never again
                                        // Need to go to the settings
                                        LogUtils.i(permission.name + " is denied.");
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }
                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }else{
                // Permission already granted: a wake-up closed by closeWakeUp is reopened and
                // started before weakUp is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    public void openWakeUp() {
        // The reverse of closeWakeUp. It needs isWakeUpClosed set and voiceState at 4096, clears
        // the flag, then speaks before restarting wake-up.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(285);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void setListUpAndDown(boolean isUp) {
        if(GlobalState.voiceState == VOICE_STATE_TEL_LIST){
            voiceContactsListView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_PTP_LIST){
            voicePtpListView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_TALK_LIST){
            // no list page for this state
        }else if(GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){
            voiceDestinationSelectView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_VMSG_LIST){
            voiceMsgListView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){
            voiceMusicListView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_SHARE_LIST){
            voiceShareListView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
            voiceShareView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
            voiceChangeView.setUpAndDown(isUp);
        }else if(GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
            voiceChangeView.setUpAndDown(isUp);
        }
    }
    public void screenshot() {
        //保存截屏图片
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Captures only while this screen is resumed.
        if (!resumed) return;
        Bitmap bitmap = null;
        try {
            // Any exception from capture or from what follows is dropped by the outer catch, and
            // nothing is posted.
            bitmap = ScreenshotUtils.capture(this);
            // The bitmap is kept in GlobalState.capturedScreenshot, and the saved path goes into
            // GlobalState.sharePicPath. checkShareTips treats a non-empty sharePicPath as a pending
            // share.
            GlobalState.capturedScreenshot = bitmap;
            if (GlobalState.capturedScreenshot != null) {
                try {
                    // Saves under the acme folder name given to MediaUtils2, then broadcasts a
                    // media scan for the file so the media store picks it up.
                    String file = MediaUtils2.saveBitmap("acme", GlobalState.capturedScreenshot);
                    String fileStr = file;
                    Uri uri = Uri.fromFile(new File(fileStr));
                    final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    sendBroadcast(mediaScanIntent);
                    Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    // If saving throws, this line is skipped and sharePicPath keeps its old value,
                    // yet speech is still stopped and prompt 37 is still posted.
                    GlobalState.sharePicPath = "" + fileStr;
                } catch (Exception e) {

                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e){
        }
    }

    /**
     * Handles key codes from the remote while the app is in front. Most codes are dropped while a
     * call is tracked, i.e. menuPage is not -1.
     */
    public void homeOpenDialog(String order) {

        LogUtils.i("DEV -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        // Key codes are ignored entirely while the app is not in front.
        if (!TMapApplication.isFrount) {
            return;
        }

        switch (order) {
            case "aa010a":
                // These two posts go out for this code in every state. Only when the state is not
                // already 4096 does it close the pages, clear sharePicPath and shareVideoPath,
                // and reset to 4096.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            // Guards: menuPage must be -1 and the float view must not be recording. From the idle
            // state the key goes to handleWakeUpKey. From any other state both branches below do
            // the same three things: close all pages, set the state back to VOICE_STATE_WAKE_OFF
            // and post try_to_play_music.
            case "cc010a":

                if(GlobalState.menuPage != -1){
                    return;
                }
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }

                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    handleWakeUpKey();
                } else if(GlobalState.voiceState == VOICE_STATE_POI_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                        || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                        || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                        || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                        || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                        || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                        || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                        || GlobalState.voiceState == VOICE_STATE_VMSG_LIST
                ){
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010e":

                // Three guards in order: menuPage must be -1, no call may be active, and the float
                // view must not be recording.
                if(GlobalState.menuPage != -1){
                    return;
                }
                if(GlobalState.isCallActive){
                    return;
                }
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }

                LogUtils.i("DEV -> homeOpenDialog  6666 ->$order");
                // Only from state 4096 or 4097, and only when neither
                // TalkieLocationManager.isPointCalling nor isPhoneCallActive is set. Pressed in any
                // other state, the code is ignored.
                if((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !(TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive)
                        ){
                    // Notifies BroadcastStateManager with code 12, closes every page, then asks
                    // for the PTP page through openPTP.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("DEV -> homeOpenDialog  6666 ->====================");
                    closeAllDialog();
                    BusUtils.post("openPTP","");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;
            case "aa010b":

                // Guarded by menuPage, the active-call flag and recording, then opens the camera
                // with arguments 0, 0, 1 without checking the voice state.
                if(GlobalState.menuPage != -1){
                    return;
                }
                if(GlobalState.isCallActive){
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  4444 ->$order");
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }

                VoiceUtils.openCamera(this, 0, 0, 1);
                break;
            case "aa030e":

                // Same guards and state test as aa010e, but it posts openTel with true instead of
                // openPTP.
                if(GlobalState.menuPage != -1){
                    return;
                }
                if(GlobalState.isCallActive){
                    return;
                }
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }

                LogUtils.i("DEV -> homeOpenDialog  5555 ->$order");
                if((GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !(TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive)
                        ){
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel",true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            case "aa030b":

                // Unlike the other codes, this one checks only menuPage. An active call flag
                // or a recording float view does not stop it.
                if(GlobalState.menuPage != -1){
                    return;
                }

                // Opens the camera with arguments 1, 0, 1, compared with 0, 0, 1 for aa010b.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle(){
        restartWakeUpIfIdle();
    }
    @Override
    public void weakUpClose(){
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="+GlobalState.isPlayingToPause
                +",Constants.TTS_SPEED_STATUS="+GlobalState.ttsSpeedStatus+",Constants.WAIT_TTS_SPEED="+GlobalState.waitTtsSpeed);

        // Set first, so the == 4096 part of the next condition is always true. Music resumes only
        // when isPlayingToPause is set and ttsSpeedStatus and waitTtsSpeed are both 0.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if(GlobalState.isPlayingToPause&&GlobalState.ttsSpeedStatus ==0 &&GlobalState.waitTtsSpeed ==0&& GlobalState.voiceState == VOICE_STATE_WAKE_OFF){
            LogManager.errorTagged(TAG,"播放音乐----");
            // Resumes music flagged by isPlayingToPause, which handleWakeUpKey sets when music was
            // playing, and clears the flag so one wake-up leads to at most one resume.
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(30);
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(286);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();//重启唤醒
        VoiceUtils.resetVoice();
        // Posting closeAllDialog reaches this activity's own closeAllDialog while it is registered
        // on the bus, so the voice reset and the wake-up start run a second time there.
        BusUtils.post("closeAllDialog","");
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler is
     * bound to the main looper. Only what == 2 is handled, and only onResume sends it.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 2) {
                LogManager.errorToFileTagged("sharePicPath====", " " + GlobalState.sharePicPath);

                checkShareTips();
            }
        }
    };

    private void openMiniProgram(){
        IWXAPI api = WXAPIFactory.createWXAPI(SettingNewActivity.this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/views/info/index?id=479";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void openAppPermissionSettings(){
        // Opens this app's system details page, where its permissions are managed, and speaks a
        // prompt about the message permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
        TtsManager.getInstance(TMapApplication.getInstance()).playWithId("请在应用权限中打开信息权限", "信息权限", false);
    }

    /**
     * Either a non-empty sharePicPath or a non-empty shareVideoPath stops TTS and posts prompt
     * 27. With both empty nothing happens.
     */
    private void checkShareTips() {
        // The picture path is checked first, so when both paths are set only one prompt goes out.
        if(!TextUtils.isEmpty(GlobalState.sharePicPath)){
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }else {
            if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 27);
            }
        }
    }

    private void refreshDistrubView() {
    }
}

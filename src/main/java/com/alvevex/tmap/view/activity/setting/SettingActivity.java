/*
 * Shows the settings screen and applies each choice as soon as it is made: switches and option
 * buttons write to PreferenceStore or UserPrefs, and some also update GlobalState flags, drive the
 * automatic broadcast manager or post bus events. onCreate wires every view through initViews and
 * restores the values kept in PreferenceStore. onResume re-reads the floating window, broadcast,
 * do-not-disturb and map settings and fetches the invite code, but only for a logged-in user, and
 * then checks whether a Bluetooth bind finished on another screen. Every click goes through one
 * onClick switch keyed on view id. The do-not-disturb switch, its TimeRangeDialog and the
 * distrubDialogShown flag work together so that restoring the switch from saved state does not
 * open the time picker.
 */
package com.alvevex.tmap.view.activity.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vise.baseble.util.BluetoothUtil;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.BleDeviceBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UpdateResponseBean;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.ble.selfStarting.BleSelfStartingActivity;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.test.TestConfigActivity;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.CacheUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.ShowPermOneActivity;
import com.alvevex.tmap.view.dialog.BleConnectDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.view.dialog.TimeRangeDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.view.dialog.UpdateDialog;

import java.util.Calendar;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled once in onCreate with whether this package is exempt from the system's battery
     * optimization.
     */
    private boolean ignoringBatteryOptimization = false; // 是否免往后台清理白名单
    private PowerManager powerManager;
    private RxPermissions rxPermissions; // 检查版本时，申请存储权限
    private StringBuilder buffer;
    /**
     * Created lazily by showUpdateDialog and reused on later update checks from this screen.
     */
    private UpdateDialog updateDialog;//版本更新对话框
    private ConstraintLayout remoteControlLayout, aboutWeLayout, opinionFeedbackLayout, userHelpLayout, checkUpdateLayout, inviteLayout, appLayout, cameraLayout; //遥控器设置、关于我们、意见反馈、使用帮助、检查更新、邀请码、应用设置、相机设置
    private TextView outLoginText, quitText, voiceOnText, voiceAutoText, voiceOffText;
    private Switch automaticSwitch, distrubSwitch, inAppSwitch, outAppSwitch, aimlessSwitch,msgAutoBroadcastSwitch;
    private Switch driveKeySwitch,driveAutoStartSwitch; //行车记录仪按键开关、行车自动启动开关
    private TextView distrubTimeText;
    private ConstraintLayout distrubLayout;
    /**
     * Guard for the do-not-disturb switch: while it is true, a change to checked does not open the
     * time range dialog. The switch listener clears it after every change, and onResume sets it to
     * the saved do-not-disturb state. A restore done in code is therefore silent, while the next
     * user tap to on opens the dialog. It starts true so that nothing opens before onResume has
     * run.
     */
    private boolean distrubDialogShown = true;
    //悬浮窗大小设置
    private TextView floatBigText, floatMidText, floatSmallText;
    /**
     * Built in initViews after distrubSwitch's listener is attached; that listener reads this
     * field only when the switch changes, and initViews never changes the switch before the dialog
     * exists.
     */
    private TimeRangeDialog distrubTimeDialog;
    private TextView mapDayText, mapNightText, mapSatelliteText;//地图皮肤白天、黑夜、卫星
    private TextView versionText, cacheSizeText;//当前版本、缓存大小
    /**
     * Read back in onClick: the invite row opens the entry screen only while this text shows the
     * placeholder that showInviteCode writes for a missing code.
     */
    private TextView inviteText;//获取用户、绑定过的邀请码
    private ImageView backIcon;
    private ConstraintLayout inviteEntryLayout, aboutWeCl, clearCacheLayout, feedbackLayout;
    private ConstraintLayout quitLayout;
    //微信权限
    private ConstraintLayout wxPermissionLayout;
    private ConstraintLayout driveBleLayout;
    private TextView bleNameText;
    private ConstraintLayout mallLayout;//户外体验包
    //邀请码
    private ConstraintLayout inviteCodeLayout;
    private TextView inviteCodeText;
    private ImageView inviteArrowIcon;
    //标题、语音唤醒提示
    private TextView titleText,hintText;
    //长按标题超过2秒跳转测试界面
    private long lastTouchTime = 0;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        // initViews reads saved values and attaches listeners; some listeners are attached before
        // their switch is restored, so they can fire during this call.
        initViews();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isIgnoringBatteryOptimizations reports whether this package is on the system's battery
        // optimization whitelist.
        ignoringBatteryOptimization = powerManager.isIgnoringBatteryOptimizations(getPackageName());
    }
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        voiceOnText = findViewById(R.id.tv_setting_voice_turnon);
        voiceOnText.setOnClickListener(this);
        voiceAutoText = findViewById(R.id.tv_setting_voice_turnauto);
        voiceAutoText.setOnClickListener(this);
        voiceOffText = findViewById(R.id.tv_setting_voice_turnoff);
        voiceOffText.setOnClickListener(this);
        backIcon = findViewById(R.id.setting_back_icon_iv);
        backIcon.setOnClickListener(this);
        remoteControlLayout = findViewById(R.id.activity_setting_remote_control_cl);
        remoteControlLayout.setOnClickListener(this);
        aboutWeLayout = findViewById(R.id.activity_setting_about_we);
        aboutWeLayout.setOnClickListener(this);
        opinionFeedbackLayout = findViewById(R.id.activity_setting_opinion_feedback);
        opinionFeedbackLayout.setOnClickListener(this);
        userHelpLayout = findViewById(R.id.activity_setting_user_help);
        userHelpLayout.setOnClickListener(this);
        checkUpdateLayout = findViewById(R.id.activity_setting_check_update);
        checkUpdateLayout.setOnClickListener(this);
        outLoginText = findViewById(R.id.activity_setting_out_login_tv);
        outLoginText.setOnClickListener(this);
        quitText = findViewById(R.id.tv_setting_quit);
        //行车记录仪 按键
        driveKeySwitch = findViewById(R.id.sw_set_drive_key);
        // The state is restored before the listener is attached, so this setChecked does not write
        // the preference or GlobalState back; the default is true when nothing was ever saved.
        boolean key_drive = PreferenceStore.getBoolean("key_drive", true);
        driveKeySwitch.setChecked(key_drive);
        driveKeySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("key_drive", isChecked);
                // The in-memory GlobalState flag is updated together with the preference, so code
                // reading the flag sees the change without rereading storage.
                GlobalState.driveKeyEnabled = isChecked;
            }
        });
        //行车自动启动
        driveAutoStartSwitch = findViewById(R.id.sw_set_drive_auto_start);
        // Same order as the key switch: restore first and listen second, so opening the screen
        // never re-saves "auto_start".
        boolean key_auto_start = PreferenceStore.getBoolean("auto_start", true);
        driveAutoStartSwitch.setChecked(key_auto_start);
        driveAutoStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("auto_start", isChecked);
                GlobalState.driveAutoStart=isChecked;
            }
        });
        // Here the listener is attached before the setChecked below, so when "aimless_mode" was
        // saved true, restoring it runs the listener: the event is reported and the "on" buried
        // point is stored each time the screen opens.
        aimlessSwitch = findViewById(R.id.sw_set_aimless);
        //巡航模式开关
        aimlessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventReporter.reportEvent("ST_XunHangSheZhi");
                PreferenceStore.putBoolean("aimless_mode", isChecked);
                if (isChecked){
                    BuriedPointDao.saveBuriedPoint("功能统计_导航_巡航当前开启");
                }else {
                    BuriedPointDao.saveBuriedPoint("功能统计_导航_巡航当前关闭");
                }
            }
        });
        // Default false; restoring false on a switch that is already unchecked is no change, so
        // the listener stays silent.
        boolean aimless_mode = PreferenceStore.getBoolean("aimless_mode", false);
        aimlessSwitch.setChecked(aimless_mode);

        //消息自动播放开关
        msgAutoBroadcastSwitch = findViewById(R.id.sw_set_msg_auto_broadcast);
        // Listener before restore again: whenever the restored value (default true) differs from
        // the switch's state in the layout, opening the screen runs this listener, which sets
        // broadcasting and, when on, clears the queue.
        msgAutoBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the same on/off state to GlobalState, UserPrefs, the broadcast manager
                // and "msg_auto_broadcast", then posts "obtain chat object". automaticSwitch below
                // does the same except for GlobalState and the preference key, so both switches
                // drive one broadcast setting.
                GlobalState.msgAutoBroadcast = isChecked;
                EventReporter.reportEvent("GM_Automated_Switch");
                UserPrefs.setMessageAutoBroadcast(isChecked); // 设置开关状态
                // 调用自动播报管理器：开启/关闭
                AutomaticBroadcastManager.getInstance(SettingActivity.this)
                        .setBroadcastEnabled(isChecked);
                // Turning broadcasting on also empties the manager's message queue, so enabling
                // starts from an empty queue.
                if (isChecked) {
                    AutomaticBroadcastManager.getInstance(SettingActivity.this)
                            .clearMessageQueue();
                }
                PreferenceStore.putBoolean("msg_auto_broadcast", isChecked);
                BusUtils.post("obtain chat object");
            }
        });
        // Defaults to true when the preference was never saved.
        boolean isOn = PreferenceStore.getBoolean("msg_auto_broadcast", true);
        msgAutoBroadcastSwitch.setChecked(isOn);

        inAppSwitch = findViewById(R.id.activity_setting_inapp_sw);
        outAppSwitch = findViewById(R.id.activity_setting_outapp_sw);
        floatBigText = findViewById(R.id.activity_setting_float_big_tv);
        floatMidText = findViewById(R.id.activity_setting_float_mid_tv);
        floatSmallText = findViewById(R.id.activity_setting_float_small_tv);
        floatBigText.setOnClickListener(this);
        floatMidText.setOnClickListener(this);
        floatSmallText.setOnClickListener(this);
        // The floating window switches only save their flag; no bus event is posted, unlike the
        // size buttons in onClick.
        inAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("showFloatIn", isChecked);
            }
        });
        outAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.putBoolean("showFloatOut", isChecked);
            }
        });
        automaticSwitch = findViewById(R.id.activity_setting_automatic_sw);
        distrubSwitch = findViewById(R.id.activity_setting_distrub_sw);
        distrubTimeText = findViewById(R.id.activity_setting_distrub_time_tv);
        distrubLayout = findViewById(R.id.activity_setting_distrub_cl);
        distrubLayout.setOnClickListener(this);
        // Same effects as msgAutoBroadcastSwitch minus GlobalState and "msg_auto_broadcast". Its
        // checked state is set by refreshSettings, so a restore there that changes the switch also
        // runs this listener.
        automaticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventReporter.reportEvent("GM_Automated_Switch");
                // 保存用户设置
                UserPrefs.setMessageAutoBroadcast(isChecked);
                // 获取自动播报管理器并设置开关状态
                AutomaticBroadcastManager.getInstance(SettingActivity.this)
                        .setBroadcastEnabled(isChecked);
                if (isChecked) {
                    AutomaticBroadcastManager.getInstance(SettingActivity.this)
                            .clearMessageQueue();
                }

                BusUtils.post("obtain chat object");
            }
        });


        // The listener first saves the new state to UserPrefs. Turning on therefore stores true
        // before a time range is confirmed, and onCancel writes false back if the dialog is
        // dismissed.
        distrubSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 首先，尝试保存开关状态
                UserPrefs.setMessageDistrub(isChecked);

                // Example: the saved state is on and onResume's refreshSettings calls
                // setChecked(true) while distrubDialogShown is still true from onCreate, so no
                // dialog opens. The flag then drops to false below, and onResume sets it back to
                // true.
                if (isChecked && !distrubDialogShown) {  // 开关不是由刷新状态打开时，才弹出时间段选择对话框
                    distrubTimeDialog.show();
                } else if (!isChecked) {
                    // 关闭开关时，更新UI状态和保存设置
                    UserPrefs.setMessageDistrub(false);
                    distrubTimeText.setVisibility(View.GONE);

                    // 取消免打扰时间段的 Alarm
                    DateTimeUtil.cancelDisturbAlarm(TMapApplication.getAppContext(), 257, 0);
                    DateTimeUtil.cancelDisturbAlarm(TMapApplication.getAppContext(), 258, 1);
                }
                // Reset after every change, so only the first change after a restore is silenced.
                distrubDialogShown = false;
            }
        });
        // The dialog is what completes turning do-not-disturb on: onConfirm saves the range and
        // schedules the alarms, and onCancel turns the switch back off.
        distrubTimeDialog = new TimeRangeDialog(this, R.style.styleTipDialog1, new TimeRangeDialog.TimeRangeListener() {
            @Override
            public void onConfirm(String startTime, String endTime) {
                LogManager.errorTagged("zyl", "=========1=========" + startTime + "-" + endTime);
                // 用户确认免打扰时间段后开启免打扰
                UserPrefs.setMessageDistrub(true);
                // Stored as "start-end" under "distrub time"; refreshSettings later splits it with
                // DateTimeUtil.getDisturbStart and getDisturbEnd.
                PreferenceStore.putString("distrub time", startTime + "-" + endTime);
                distrubTimeText.setVisibility(View.VISIBLE);
                // After the range is shown, the switch is set checked; when the user had just
                // turned it on, this is no change and the listener does not run again.
                distrubTimeText.setText(DateTimeUtil.formatTimeRange(startTime, endTime));
                // 显示开关
                distrubSwitch.setChecked(true);

                // 停止语音
                AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).stopPlayback();
                //清除消息队列
                AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).clearMessageQueue();
                // 重新设置免打扰闹钟
                DateTimeUtil.setDisturbAlarm(TMapApplication.getAppContext(), 0);
                DateTimeUtil.setDisturbAlarm(TMapApplication.getAppContext(), 1);

                // 通知悬浮窗当前是否处于免打扰时间段
                if (DateTimeUtil.isInDisturbPeriod()) {
                    // Once playback is stopped, the queue is cleared and both alarms are
                    // rescheduled, the floating window is told through "distrub timer on float"
                    // whether the current time already lies inside the new range.
                    BusUtils.post("distrub timer on float", true);
                } else {
                    BusUtils.post("distrub timer on float", false);
                }
            }

            @Override
            public void onCancel() {
                LogManager.errorTagged("zyl", "=========0=========");
                // 用户取消设置免打扰时间段，则关闭免打扰开关

                distrubTimeText.setVisibility(View.GONE);
                // Unchecking here runs the switch listener's off branch, which hides the time
                // text, cancels both alarms and clears distrubDialogShown; if the switch is
                // already off, nothing fires.
                distrubSwitch.setChecked(false);
                UserPrefs.setMessageDistrub(false);
            }
        });
        // 地图设置
        mapDayText = findViewById(R.id.activity_setting_map_day_tv);
        mapNightText = findViewById(R.id.activity_setting_map_night_tv);
        mapSatelliteText = findViewById(R.id.activity_setting_map_satellite_tv);
        mapDayText.setOnClickListener(this);
        mapNightText.setOnClickListener(this);
        mapSatelliteText.setOnClickListener(this);
        // 邀请码
        inviteEntryLayout = findViewById(R.id.activity_setting_invite);
        //关于我们
        aboutWeCl = findViewById(R.id.activity_setting_about_we);
        //清空缓存
        clearCacheLayout = findViewById(R.id.activity_setting_clear);
        //意见反馈
        feedbackLayout = findViewById(R.id.activity_setting_yjfk);
        //获取缓存大小
        cacheSizeText = findViewById(R.id.tv_setting_clear);
        // Measures the cache directory; any failure is only printed, leaving the size text as the
        // layout set it.
        try {
            String totalCacheStr = CacheUtils.getTotalCacheSize(SettingActivity.this.getCacheDir());
            cacheSizeText.setText(totalCacheStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // inviteEntryLayout, inviteLayout and inviteCodeLayout all look up
        // activity_setting_invite, so they are one view and each setOnClickListener call sets the
        // same listener again. inviteText and inviteCodeText likewise share tv_setting_invite.
        inviteEntryLayout.setOnClickListener(this);
        aboutWeCl.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        // 退出当前账户
        quitLayout = findViewById(R.id.activity_setting_quite_cl);
        quitLayout.setOnClickListener(this);
        appLayout = findViewById(R.id.activity_setting_app_cl);
        appLayout.setOnClickListener(this);
        cameraLayout = findViewById(R.id.activity_setting_camera_cl);
        cameraLayout.setOnClickListener(this);
        // 邀请码
        inviteText = findViewById(R.id.tv_setting_invite);
        inviteLayout = findViewById(R.id.activity_setting_invite);
        inviteLayout.setOnClickListener(this);

        // 户外体验包
        mallLayout = findViewById(R.id.activity_setting_mall_cl);
        mallLayout.setOnClickListener(this);
        // The outdoor pack row gets a listener like the other rows but is hidden right away.
        mallLayout.setVisibility(View.GONE);

        //邀请码
        inviteCodeLayout = findViewById(R.id.activity_setting_invite);
        inviteCodeText = findViewById(R.id.tv_setting_invite);
        inviteArrowIcon = findViewById(R.id.img_set_invite_right);
        inviteCodeLayout.setOnClickListener(this);

        //微信权限
        wxPermissionLayout = findViewById(R.id.activity_setting_wx_permission_cl);
        wxPermissionLayout.setOnClickListener(this);

        //车机蓝牙
        driveBleLayout = findViewById(R.id.activity_setting_drive_ble_cl);
        driveBleLayout.setOnClickListener(this);
        bleNameText = findViewById(R.id.tv_ble_name);
        hintText = findViewById(R.id.tv_hx_tips);
        // The bound device is kept as JSON under "ble_bind"; an empty string means nothing is
        // bound and the name text keeps its layout value. A name is shown only when parsing
        // succeeds and the name is not empty.
        String ble = PreferenceStore.getString("ble_bind", "");
        if (!TextUtils.isEmpty(ble)) {
            BleDeviceBean bleDeviceBean = JsonUtils.fromJson(ble, BleDeviceBean.class);
            if (bleDeviceBean != null && !TextUtils.isEmpty(bleDeviceBean.getName())){
                bleNameText.setText(""+bleDeviceBean.getName());
            }
        }

        //设置版本号
        versionText = findViewById(R.id.activity_setting_version_number);
        versionText.setText(VoiceUtils.getVersionName());
        //设置标题栏 长按跳转到测试界面
        titleText = findViewById(R.id.activity_setting_title);
        // The method reference sends every touch on the title to onTitleTouch, which consumes all
        // of them.
        titleText.setOnTouchListener(this::onTitleTouch);

        // Logged-out users see a login label on the quit row; onClick checks the login state again
        // at click time to choose between the logout dialog and the login screen.
        if (!UserPrefs.isLogin()){
            quitText.setText("去登录");
        }else {
            quitText.setText(getString(R.string.activity_settting_out_login));
        }
        quitLayout.setVisibility(View.VISIBLE);
        outLoginText.setVisibility(View.INVISIBLE);
        // Starts in the placeholder state (clickable row, "未填写", arrow shown); for logged-in users
        // fetchInviteCode in onResume replaces it once a code arrives.
        showInviteCode(null);
        // Re-applies the in-memory wakeup mode, which also writes it to "wakeup_mode_set" and
        // colours the three buttons.
        updateVoiceWakeupMode(GlobalState.wakeupMode);
    }
    /**
     * Opens TestConfigActivity when the title is held for more than two whole seconds, measured
     * between ACTION_DOWN and the ACTION_UP or ACTION_CANCEL that ends the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean onTitleTouch(View v, MotionEvent event) {
        // 处理所有触摸事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下事件
                lastTouchTime = Calendar.getInstance().getTimeInMillis();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 抬起和取消事件
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Integer division truncates to whole seconds, so the hold must reach 3000 ms: a
                // 2999 ms press gives 2 and does nothing, while 3000 ms gives 3 and opens the test
                // screen.
                long intervalTime = (currentTime - lastTouchTime) / 1000;
                if (intervalTime > 2) {
                    Intent intent = new Intent(this, TestConfigActivity.class);
                    startActivity(intent);
                    return true;  // 已处理长按事件
                }
                break;
        }
        // Returning true for every action makes the title consume the whole gesture, which is
        // needed for ACTION_UP to arrive here after ACTION_DOWN.
        return true;
    }
    /**
     * 更新语音唤醒模式
     */
    private void updateVoiceWakeupMode(int mode){
        // Modes 0 (always on), 1 (auto) and 2 (always off) each store the mode in
        // GlobalState.wakeupMode and "wakeup_mode_set", set the hint text and highlight exactly
        // one of the three buttons. Any other value leaves everything unchanged.
        switch (mode){
            case 0:
                hintText.setText("语音唤醒功能将始终保持开启");
                GlobalState.wakeupMode=0;
                PreferenceStore.putInt("wakeup_mode_set", 0);
                voiceOnText.setTextColor(getColor(R.color.white));
                voiceAutoText.setTextColor(getColor(R.color.black_light));
                voiceOffText.setTextColor(getColor(R.color.black_light));
                voiceOnText.setBackground(getDrawable(R.drawable.setting_btn_select_bg));
                voiceAutoText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                voiceOffText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                break;
            case 1:
                hintText.setText("设备连接成功后系统将自动关闭语音唤醒以减少发热和耗电");
                GlobalState.wakeupMode=1;
                PreferenceStore.putInt("wakeup_mode_set", 1);
                voiceOnText.setTextColor(getColor(R.color.black_light));
                voiceAutoText.setTextColor(getColor(R.color.white));
                voiceOffText.setTextColor(getColor(R.color.black_light));
                voiceOnText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                voiceAutoText.setBackground(getDrawable(R.drawable.setting_btn_select_bg));
                voiceOffText.setBackground(getDrawable(R.drawable.setting_btn_unselect_bg));
                break;
            case 2:
                hintText.setText("语音唤醒功能将始终保持关闭状态");
                GlobalState.wakeupMode=2;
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
    @Override
    public void recordingContent(String content) {


    }
    /**
     * Runs after onCreate and again on each return from another screen, so results from screens
     * such as Bluetooth binding or invite code entry show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 只有登录后才能获取用户的邀请码
        if (UserPrefs.isLogin()) {
            //设置邀请码文字
            fetchInviteCode();
            // 刷新自动播报和免打扰状态
            refreshSettings();
        }
        // 刷新免打扰状态
        if (!UserPrefs.isMessageDistrub()) {
            // These lines run after refreshSettings, so the restore above sees the flag value from
            // before. Leaving the flag true while do-not-disturb is saved on keeps a later restore
            // silent, and false lets the next user switch-on open the time dialog.
            distrubDialogShown = false;
        }else {
            distrubDialogShown = true;
        }
        checkBleBindResult();
    }
    /**
     * 检查蓝牙绑定结果并处理UI更新
     */
    private void checkBleBindResult() {
        // bleBindSuccess is a one-shot flag: clearing it before the dialog shows means the success
        // dialog appears once per bind, not on every resume. The name is then re-read from
        // "ble_bind", since the bind may have changed it.
        if (GlobalState.bleBindSuccess) {
            GlobalState.bleBindSuccess = false;

            // 显示成功对话框
            BleConnectDialog dialog = new BleConnectDialog(this, R.style.styleTipDialog);
            dialog.show();

            // 更新蓝牙设备名称显示
            String ble = PreferenceStore.getString("ble_bind", "");
            if (!TextUtils.isEmpty(ble) && bleNameText != null) {
                BleDeviceBean bleDeviceBean = JsonUtils.fromJson(ble, BleDeviceBean.class);
                // 确保bleDeviceBean和名称不为空
                if (bleDeviceBean != null && bleDeviceBean.getName() != null && !TextUtils.isEmpty(bleDeviceBean.getName())) {
                    bleNameText.setText(""+bleDeviceBean.getName());
                }
            }
        }
    }
    /**
     * 刷新所有设置项的状态
     */
    private void refreshSettings() {
        // 刷新悬浮窗设置
        inAppSwitch.setChecked(PreferenceStore.getBoolean("showFloatIn", true));
        // Float toggles default to true and the size to 1 (middle) when never saved. Each
        // setChecked here that changes a switch runs its listener, which for the float switches
        // only writes the same value back.
        outAppSwitch.setChecked(PreferenceStore.getBoolean("showFloatOut", true));
        // 更新悬浮窗大小选择的UI状态
        int floatSize = PreferenceStore.getInt("floatSize", 1);
        updateFloatSizeButtons(floatSize);
        // 刷新自动播报消息设置
        automaticSwitch.setChecked(UserPrefs.isMessageAutoBroadcast());
        // 刷新免打扰设置
        if (UserPrefs.isMessageDistrub()) {
            distrubTimeText.setVisibility(View.VISIBLE);
            // Falls back to "23:00-8:00" when no range was ever confirmed; the stored "start-end"
            // string is split and re-formatted for display.
            String time = PreferenceStore.getString("distrub time", "23:00-8:00");
            distrubTimeText.setText(DateTimeUtil.formatTimeRange(DateTimeUtil.getDisturbStart(time), DateTimeUtil.getDisturbEnd(time)));
        } else {
            distrubTimeText.setVisibility(View.GONE);
        }
        distrubSwitch.setVisibility(View.VISIBLE);
        // When this changes the switch, its listener runs with distrubDialogShown still holding
        // the value from onCreate or the previous onResume, so the time dialog stays closed when
        // that value is true.
        distrubSwitch.setChecked(UserPrefs.isMessageDistrub());

        // 刷新地图类型设置
        int mapType = PreferenceStore.getInt("key_map_type", 0);
        // Map type defaults to 0, which updateMapTypeButtons shows as the day style.
        updateMapTypeButtons(mapType);
    }

    /**
     * 更新悬浮窗大小按钮的选中状态
     */
    private void updateFloatSizeButtons(int size) {
        // 先将所有按钮重置为未选中状态
        floatBigText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        floatMidText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        floatSmallText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        floatBigText.setTextColor(getResources().getColor(R.color.color_setting_font));
        floatMidText.setTextColor(getResources().getColor(R.color.color_setting_font));
        floatSmallText.setTextColor(getResources().getColor(R.color.color_setting_font));

        // 然后将当前选中的置为选中状态
        switch (size) {
            // All three buttons are reset first, then exactly one is highlighted: 0 big, 1 middle,
            // 2 small. Any other value also highlights middle, matching the default of 1 in
            // refreshSettings.
            case 0: // 大号
                floatBigText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatBigText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1: // 中号
                floatMidText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatMidText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2: // 小号
                floatSmallText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatSmallText.setTextColor(getResources().getColor(R.color.white));
                break;
            default: // 默认选中中号
                floatMidText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                floatMidText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * 更新地图类型按钮的选中状态
     */
    private void updateMapTypeButtons(int type) {
        // 先将所有按钮重置为未选中状态
        mapDayText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        mapNightText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        mapSatelliteText.setBackground(getResources().getDrawable(R.drawable.setting_btn_unselect_bg));
        mapDayText.setTextColor(getResources().getColor(R.color.color_setting_font));
        mapNightText.setTextColor(getResources().getColor(R.color.color_setting_font));
        mapSatelliteText.setTextColor(getResources().getColor(R.color.color_setting_font));

        // 然后将当前选中的置为选中状态
        switch (type) {
            // Values 1 and 2 pick night and satellite; 0 and any other value fall through to day,
            // which is also the stored default.
            case 1:
                mapNightText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                mapNightText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mapSatelliteText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                mapSatelliteText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 0:
            default:
                mapDayText.setBackground(getResources().getDrawable(R.drawable.setting_btn_select_bg));
                mapDayText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // One handler for every clickable row and button, keyed on view id; several cases report
        // an EventReporter event before acting.
        switch (v.getId()) {
            case R.id.tv_setting_voice_turnon: // 设置——唤醒——开
                updateVoiceWakeupMode(0);
                break;
            case R.id.tv_setting_voice_turnauto: // 设置——唤醒——自动
                updateVoiceWakeupMode(1);
                break;
            case R.id.tv_setting_voice_turnoff: // 设置——唤醒——关
                updateVoiceWakeupMode(2);
                break;
            case R.id.setting_back_icon_iv: //返回
                EventReporter.reportEvent("Set_Back");
                finish();
                break;
            case R.id.activity_setting_remote_control_cl://遥控器
                startActivity(new Intent(this, RemoteControlActivity.class));
                break;
            case R.id.activity_setting_opinion_feedback://意见反馈
                EventReporter.reportEvent("Set_Opinion");
                startActivity(new Intent(this, OptionFeedBackActivity.class));
                break;

            case R.id.activity_setting_user_help://使用帮助
                EventReporter.reportEvent("Set_UserHelp");
                startActivity(new Intent(this, SettingHelpActivity.class));
                break;
            case R.id.activity_setting_check_update://检查更新
                EventReporter.reportEvent("Set_Upload");
                checkAppUpdate();
                break;
            // Both the hidden out-login text and the quit row land here. Login state is re-read at
            // click time, and only the dialog's confirm callback logs out and closes this screen.
            case R.id.activity_setting_out_login_tv://退出当前账户&去登录
            case R.id.activity_setting_quite_cl:
                EventReporter.reportEvent("Set_LogOut");
                if (UserPrefs.isLogin()){
                    TipDialog3 dialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                        @Override
                        public void callBack() {
                            // outLogin clears the team group and the logged-in flag; finish then
                            // closes this screen.
                            SettingActivity.outLogin();
                            finish();
                        }

                        @Override
                        public void naviCallBack() {

                        }
                    });
                    dialog.setContent("确认退出登录？");
                    dialog.setCancelColor(R.color.color_a9afb8);
                    dialog.setConfirmColor(R.color.color_699FFE);
                    dialog.show();
                }else {
                    VoiceUtils.startLogin(this);
                }
                break;
            case R.id.activity_setting_about_we://关于我们
                EventReporter.reportEvent("Set_AboutMe");
                startActivity(new Intent(this, AboutWeActivity.class));
                break;
            case R.id.activity_setting_app_cl: {//app设置
                EventReporter.reportEvent("Set_GM_Set");
                Intent intent = new Intent();
                intent.setClass(this, AppSettingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.activity_setting_camera_cl: { //摄像头
                EventReporter.reportEvent("ST_XiangJiSheZhi");
                Intent intent = new Intent();
                intent.setClass(this, SetCameraActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.activity_setting_mall_cl: { //户外体验包
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("from", 6);
                startActivity(intent);
            }
            break;
            case R.id.activity_setting_float_big_tv:
                // 大号
                EventReporter.reportEvent("AT_SetBig");
                // Each size button saves the choice under "floatSize", posts it on
                // "set_menu_float_size", then redraws the buttons, with 0 big, 1 middle and 2
                // small.
                PreferenceStore.putInt("floatSize", 0);
                BusUtils.post("set_menu_float_size", 0);
                updateFloatSizeButtons(0);
                break;

            case R.id.activity_setting_float_mid_tv:
                // 中号
                EventReporter.reportEvent("AT_SetMiddle");
                PreferenceStore.putInt("floatSize", 1);
                BusUtils.post("set_menu_float_size", 1);
                updateFloatSizeButtons(1);
                break;

            case R.id.activity_setting_float_small_tv:
                // 小号
                EventReporter.reportEvent("AT_SetSmall");
                PreferenceStore.putInt("floatSize", 2);
                BusUtils.post("set_menu_float_size", 2);
                updateFloatSizeButtons(2);
                break;
            // The map buttons save "key_map_type" (0 day, 1 night, 2 satellite) and redraw; unlike
            // the size buttons, they post no bus event.
            case R.id.activity_setting_map_day_tv:
                // 白天模式
                PreferenceStore.putInt("key_map_type", 0);
                updateMapTypeButtons(0);
                break;

            case R.id.activity_setting_map_night_tv:
                // 夜间模式
                PreferenceStore.putInt("key_map_type", 1);
                updateMapTypeButtons(1);
                break;

            case R.id.activity_setting_map_satellite_tv:
                // 卫星模式
                PreferenceStore.putInt("key_map_type", 2);
                updateMapTypeButtons(2);
                break;

            case R.id.activity_setting_distrub_cl://免打扰
                // The row opens the time dialog only while do-not-disturb is on; when it is off,
                // the switch is the way to turn it on, and that opens the dialog.
                if (UserPrefs.isMessageDistrub()) {
                    distrubTimeDialog.show();
                }

                break;

            case R.id.activity_setting_clear://清除缓存
                CacheUtils.clearAllCache(this);
                ToastUtil.showShortToast(this, "缓存清除成功");
                // The size text is set to "0kb" directly instead of measuring the cache again.
                cacheSizeText.setText("0kb");
                break;

            case R.id.activity_setting_invite: //邀请码
                EventReporter.reportEvent("Set_InviteNumber");
                // Compares against the placeholder written by showInviteCode. Once a code is
                // shown, the row is also set not clickable, so this screen opens only while no
                // code exists.
                if (inviteText.getText().toString().equalsIgnoreCase("未填写")) {
                    Intent intent = new Intent();
                    intent.setClass(this, InviteCodeActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.activity_setting_yjfk://意见反馈
                EventReporter.reportEvent("HP_WoDe_YiJianFanKui");
                // Unlike the opinion_feedback row, which opens the same screen directly, this row
                // sends a logged-out user to login and returns.
                if (!UserPrefs.isLogin()){
                    VoiceUtils.startLogin(this);
                    return;
                }
                startActivity(new Intent(this, OptionFeedBackActivity.class));
                break;

            case R.id.activity_setting_wx_permission_cl: { //微信权限
                startActivity(new Intent(this, ShowPermOneActivity.class));
            }
            break;
            case R.id.activity_setting_drive_ble_cl: { //车机蓝牙
                // Bluetooth must be enabled before the bind screen opens; the outcome comes back
                // through GlobalState.bleBindSuccess, read by checkBleBindResult in onResume.
                if (BluetoothUtil.isBluetoothEnabled(TMapApplication.getAppContext())) {

                    startActivity(new Intent(this, BleSelfStartingActivity.class));
                } else {
                    ToastUtil.showToast("请开启蓝牙");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Static, so the logout dialog's callback can call it without an instance. It drops
     * TalkieLocationManager.teamGroup and marks the user logged out through VoiceUtils with the
     * application context.
     */
    public static void outLogin() {
        TalkieLocationManager.teamGroup = null;


        VoiceUtils.setLoggedIn(TMapApplication.getAppContext(), false);
    }

    /**
     * Posts "stop_recording" on the bus, then asks the server to leave the given location group.
     * The reply is parsed and logged, while onError and onFault do nothing. It uses only the
     * application context, so it needs no activity instance.
     */
    public static void locGroupQuit(String locGroupId) {
        BusUtils.post("stop_recording");
        LocationGroupApi.quitLocationGroup(locGroupId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                MyResult baseResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged("@@@@", " GXW locGroupQuit 请求成功!!!" + baseResult);
                baseResult.getCode().equals(AppConfig.successCode);
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Creates the dialog on first use and reuses it afterwards; it is shown first and then filled
     * with the version details from the bean.
     */
    private void showUpdateDialog(UpdateResponseBean bean) {
        if (updateDialog == null)
            updateDialog = new UpdateDialog(this, R.style.styleTipDialog);
        updateDialog.show();
        updateDialog.showUpdateInfo(bean);
    }

    /**
     * Asks the server for the latest Android version, then either offers the update after storage
     * permission is granted or reports that the installed version is current. A reply whose code
     * is not the success code shows nothing, a failed request shows a toast.
     */
    private void checkAppUpdate() {
        LoginApi.getAndroidVersion(1, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                LogUtils.e("GXW 请求成功：" + response);
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                if (myResult.code.equalsIgnoreCase(AppConfig.successCode)) {
                    // myResult.data is turned back into JSON and parsed again to get a typed
                    // UpdateResponseBean.
                    UpdateResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UpdateResponseBean.class);
                    // A missing version code or name ends the check without any message.
                    if (TextUtils.isEmpty(bean.getVersionCode()) || TextUtils.isEmpty(bean.getVersionName())) {
                        return;
                    }
                    LogManager.errorTagged("GXW","============"+myResult.toString());
                    //有新版本
                    int version = Integer.valueOf(bean.getVersionCode());
                    if (version > VoiceUtils.getVersionCode(SettingActivity.this)) {
                        // requestEach emits one result per requested permission, here just storage
                        // write. The update dialog appears only when it is granted, and a denial
                        // leaves nothing on screen.
                        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                                permission -> {
                                    if (permission.granted) {
                                        LogUtils.i(permission.name + " is granted.");
                                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            showUpdateDialog(bean);
                                        }
                                    }
                                }
                        );
                    } else {
                        final StateTipDialog dialog = new StateTipDialog(SettingActivity.this, R.style.styleTipDialog, this::dismissCallback);
                        dialog.setContent("当前版本为最新版本");
                        dialog.show();
                    }
                }
            }

            private void dismissCallback() {

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                LogUtils.e("GXW 请求失败：" + errorMsg);
            }

            @Override
            public void onError(int error) {
                LogUtils.e("GXW 请求失败：errorCode-》" + error);
                // Numeric error codes are turned into user text by Constant.getErrorMessage.
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, this));
    }

    /**
     * Fetches the code the user has bound and hands it to showInviteCode; onResume calls this only
     * for logged-in users.
     */
    private void fetchInviteCode() {
        UserApi.getUserInviteCode(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult Result = JsonUtils.fromJson(response, MyResult.class);
                if (Result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取用户绑定过的邀请码!!!");
                    UserResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(Result.data), UserResponseBean.class);
                    showInviteCode(bean.getInvite_code());

                } else {
                    // For a failing reply, the code string is parsed as an integer to look up its
                    // message.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(Result.getCode())));
                }
            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }
        }, this));
    }

    /**
     * A null or empty code shows the "未填写" placeholder with the arrow and keeps the row clickable;
     * any other code is shown read-only with the arrow hidden and the row not clickable, which
     * also stops onClick's invite case.
     */
    private void showInviteCode(String inviteCode) {
        if (inviteCode == null || "".equalsIgnoreCase(inviteCode)) {
            inviteCodeLayout.setClickable(true);
            inviteCodeText.setText("未填写");
            inviteArrowIcon.setVisibility(View.VISIBLE);
        } else {
            inviteCodeLayout.setClickable(false);
            inviteCodeText.setText(inviteCode);
            inviteArrowIcon.setVisibility(View.GONE);
        }
    }

}

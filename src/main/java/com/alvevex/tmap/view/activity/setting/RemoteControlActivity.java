/*
 * Shows the state of a paired Bluetooth remote: whether it is bound and connected, plus a
 * three-level battery icon. It also links to the device search screen, a web page and a help
 * dialog. State comes from GlobalState.isBleConnected and saved preferences (the stored device
 * MAC, the last battery reading and a first-visit flag), which initViews and onResume read. Two
 * bus events, battery_update and bleStateChange, update the same views as new readings arrive. A
 * reading below 2.5 can raise a low-battery dialog, limited by a global one-shot flag.
 */
package com.alvevex.tmap.view.activity.setting;

import com.alvevex.tmap.utils.BusUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.dialog.BleDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;

/**
 * 方控界面
 */
public class RemoteControlActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout topBarLayout; // 顶部栏布局
    private ImageView backButton,helpButton,closeButton,batteryIcon; // 返回按钮、帮助按钮、关闭按钮、电池图标
    private TextView titleText,subtitleText,connectText,guideText; // 标题文本、副标题文本、连接文本、说明文本

    /**
     * Each field holds at most one open dialog; the show methods dismiss the previous one before
     * creating another.
     */
    private BleDialog bleDialog; // 蓝牙弹窗
    private StateTipDialog lowBatteryDialog; // 低电量提示弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_remote_control);
        super.onCreate(savedInstanceState);
        initViews();
        setClickListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        topBarLayout = findViewById(R.id.remote_control_top_bar_rel);
        backButton = findViewById(R.id.remote_control_top_bar_back_iv);
        titleText = findViewById(R.id.remote_control_top_bar_title_tv);
        connectText = findViewById(R.id.remote_control_connect_tv);

        // The shared banner views are reused here, and banner_back_iv closes the screen just like
        // the top-bar back button.
        guideText = findViewById(R.id.banner_txt_name);
        guideText.setText("言图方控-如何使用");
        subtitleText = findViewById(R.id.banner_title_name);
        subtitleText.setText("言图方控-智能助手");
        closeButton = findViewById(R.id.banner_back_iv);
        closeButton.setOnClickListener(this);

        batteryIcon = findViewById(R.id.img_ble_battery);
        helpButton = findViewById(R.id.img_ble_help);

        // The help dialog opens by itself only on the first visit. The flag reads as true when it
        // was never stored, and it is cleared right away.
        if (PreferenceStore.getBoolean("ble_help_alert", true)) {
            showBleHelpDialog();

            PreferenceStore.putBoolean("ble_help_alert", false);
        }

        // Connection state on this screen is read from GlobalState.isBleConnected.
        if (GlobalState.isBleConnected) {
            // The thresholds are: 2.85 or more is full, 2.5 up to 2.85 is middle, and below 2.5 is
            // low. With no stored reading the default 2.85 gives the full icon. For example, 2.6
            // gives middle, and 2.4 gives low and tries the tip.
            float battery = PreferenceStore.getFloat("bleBattery", 2.85f);
            if (battery >= 2.85f) {
                batteryIcon.setImageResource(R.drawable.remote_control_battery);
            } else if (battery >= 2.5f && battery < 2.85f) {
                batteryIcon.setImageResource(R.drawable.remote_control_battery_middel);
            } else {
                batteryIcon.setImageResource(R.drawable.remote_control_battery_low);
                showLowBatteryTip();
            }

            connectText.setText("已连接");
        } else {
            connectText.setText("连接");
        }

        // The connect text is set above but then hidden. onResume and the bus handlers change only
        // its text, not its visibility.
        connectText.setVisibility(View.GONE);
    }

    /**
     * 销毁低电量提示对话框
     */
    private void dismissLowBatteryDialog() {
        if (null != lowBatteryDialog) {
            lowBatteryDialog.dismiss();
            lowBatteryDialog = null;
        }
    }

    //显示低电量提示
    private void showLowBatteryTip() {
        // The tip shows only while isLowBatteryTipEnabled is true and then clears the flag, so it
        // appears once until something sets the flag again. Any open tip is dismissed before a new
        // one is created.
        if (!GlobalState.isLowBatteryTipEnabled) {
            return;
        }
        //若已有,先移除
        dismissLowBatteryDialog();

        //弹窗提示
        lowBatteryDialog = new StateTipDialog(this, R.style.styleTipDialog, null);
        lowBatteryDialog.setContent("言图方控电量低\n请及时更换电池");
        lowBatteryDialog.setTipType(VoiceUtils.dpToPx(this, 16.0f));
        lowBatteryDialog.show();

        GlobalState.isLowBatteryTipEnabled = false;
    }

    /**
     * 设置点击事件监听器
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        findViewById(R.id.img_remote_control_mall).setOnClickListener(this);
        connectText.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        batteryIcon.setOnClickListener(this);
    }

    /**
     * 显示蓝牙帮助弹窗
     */
    private void showBleHelpDialog() {
        if (null != bleDialog) {
            bleDialog.dismiss();
            bleDialog = null;
        }
        bleDialog = new BleDialog(this, R.style.styleTipDialog);
        bleDialog.getWindow().setGravity(Gravity.CENTER); // 设置窗口与屏幕中间位置
        bleDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // State is re-read each time the screen returns, for example from the search screen. With
        // no stored MAC the remote counts as unbound. Otherwise it follows GlobalState, and the
        // battery icon is shown only while connected.
        if (!TextUtils.isEmpty(PreferenceStore.getString("bleMac", ""))) {
            if (GlobalState.isBleConnected) {
                connectText.setText("已连接");
                batteryIcon.setVisibility(View.VISIBLE);
            } else {
                connectText.setText("未连接");
                batteryIcon.setVisibility(View.GONE);
            }
        } else {
            connectText.setText("未绑定");
            batteryIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remote_control_connect_tv:
                startActivity(new Intent(this, SearchBLEActivity.class));
                break;
            case R.id.remote_control_top_bar_back_iv:
            case R.id.banner_back_iv:
                finish();
                break;
            case R.id.img_ble_help:
                showBleHelpDialog();
                break;
            case R.id.img_remote_control_mall:
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("from", 7);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void recordingContent(String resultContent) {

    }

    /**
     * Uses the same thresholds as initViews, and any reading marks the remote as connected.
     * batteryIcon is null-checked because the event can arrive before initViews runs.
     */
    @BusUtils.Bus(tag = "battery_update")
    public void changeBattery(float battery) {
        if (null != batteryIcon) {
            if (battery >= 2.85f) {
                batteryIcon.setImageResource(R.drawable.remote_control_battery);
            } else if (battery >= 2.5f && battery < 2.85f) {
                batteryIcon.setImageResource(R.drawable.remote_control_battery_middel);
            } else {
                batteryIcon.setImageResource(R.drawable.remote_control_battery_low);
                showLowBatteryTip();
            }
        }

        connectText.setText("已连接");
    }

    /**
     * 改变蓝牙状态
     */
    @BusUtils.Bus(tag = "bleStateChange")
    public void changeBleState() {
        // Reads the shared flag rather than an event argument and toggles the battery icon the
        // same way onResume does.
        if (GlobalState.isBleConnected) {
            connectText.setText("已连接");
            if (null != batteryIcon) {
                batteryIcon.setVisibility(View.VISIBLE);
            }
        } else {
            connectText.setText("连接");
            if (null != batteryIcon) {
                batteryIcon.setVisibility(View.GONE);
            }
        }
    }
}

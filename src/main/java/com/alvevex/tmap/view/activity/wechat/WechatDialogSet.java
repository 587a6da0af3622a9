/*
 * Shows a centered overlay dialog with four actions and finishes the activity after any of them or
 * whenever the dialog is dismissed. onCreate registers on BusUtils, sets the window flags and
 * overlay type, then builds the dialog in showSetDialog. The activity is the click listener for
 * all four views, and onClick routes by view id: open another app's launcher activity, store
 * today's date under wechatNotips, open WechatShowSetActivity, or just close.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.WechatUtils;

public class WechatDialogSet extends AppCompatActivity implements View.OnClickListener {


    private static final String LOG_TAG = "WechatDialogSet";


    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.errorTagged(LOG_TAG, "onCreate-----------");

        WechatUtils.setupImmersiveBar(this);

        // 注册EventBus
        BusUtils.register(this);

        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window go to windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE events.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // dialog type
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Overlay window type is picked by API level and set before showSetDialog builds the
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            params.type = (WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        showSetDialog(R.layout.dialog_wechat_set);
    }



    private void showSetDialog(int layout) {
        dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(layout, null);
        LinearLayout wechatHelp = (LinearLayout) view.findViewById(R.id.ll_wechat_help);
        Button wechatSet = (Button) view.findViewById(R.id.btn_wechat_set);
        Button wechatSetClose = (Button) view.findViewById(R.id.btn_wechat_set_close);
        Button wechatNoTips = (Button) view.findViewById(R.id.btn_wechat_tips);

        wechatHelp.setOnClickListener(this);
        wechatSet.setOnClickListener(this);
        wechatSetClose.setOnClickListener(this);
        wechatNoTips.setOnClickListener(this);

        //使用builder初始化dialog
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        // Outside touches do not close the dialog; back or a button action still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setDimAmount(0.6f);
        dialogWindow.setGravity(Gravity.CENTER);
//        设置背景色透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // 通过窗体管理对象获取屏幕属性
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow()
                .getAttributes();
        // Width is the display width less the pixel value UnitUtils.dipToPx gives for 36, leaving
        // a margin around the centered dialog.
        dialogLayoutParams.width = display.getWidth() - UnitUtils.dipToPx(this, 36.0F);
        dialog.getWindow().setAttributes(dialogLayoutParams);


        // Finishing on dismiss ties the activity's life to the dialog, so back or any other
        // dismissal also ends the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wechat_set:
                Intent launchIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK starts the other app's launcher activity in its own task;
                // setClassName names package and activity directly, so startActivity throws
                // ActivityNotFoundException if that app is not installed.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                startActivity(launchIntent);
                finish();
                break;
            case R.id.btn_wechat_set_close:
                finish();
                break;
            case R.id.btn_wechat_tips:
                // Stores the current date string from DateTimeUtil under the wechatNotips key
                // before closing.
                PreferenceStore.putString("wechatNotips", DateTimeUtil.getCurrentDate());
                finish();
                break;
            case R.id.ll_wechat_help:
                // Opens the countdown help screen and closes this one.
                startActivity(new Intent(this, WechatShowSetActivity.class));
                finish();
                break;

        }
    }
}

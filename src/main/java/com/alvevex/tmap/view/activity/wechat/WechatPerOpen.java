/*
 * Shows a bottom overlay dialog with an open button that starts ShowPermOneActivity and a cancel
 * button that only dismisses. onCreate sets touch flags, registers on BusUtils and builds the
 * dialog in showPermissionDialog. The dismiss listener finishes the activity, so cancel and back
 * both end the screen, and taps on the dialog body record the time in GlobalState.lastTouchTimeMs.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ConvertUtils;
import com.alvevex.tmap.BaseListenerActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;

import java.util.LinkedList;
import java.util.Queue;

public class WechatPerOpen extends BaseListenerActivity implements View.OnClickListener {


    private Queue<String> queue = new LinkedList<String>();

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.errorTagged(TAG, "onCreate-----------");
        Window window = getWindow();
        // Touches outside the window pass to windows behind it, while FLAG_WATCH_OUTSIDE_TOUCH
        // still reports them to this window as ACTION_OUTSIDE.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // 注册EventBus
        BusUtils.register(this);
        // The AppCompat form of the no-title request; it must be called before any content is set
        // on this activity's window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        showPermissionDialog(R.layout.dialog_wechat_permission);
    }


    private void showPermissionDialog(int layout) {

        //定义一个AlertDialog.Builder对象
        dialogBuilder = new AlertDialog.Builder(this);
        //dialog内容区域布局
        View view = LayoutInflater.from(this).inflate(layout, null);
        ImageView no = (ImageView) view.findViewById(R.id.iv_wechat_per_cancel);
        ImageView ok = (ImageView) view.findViewById(R.id.btn_wechat_per_open);
        no.setOnClickListener(this);
        ok.setOnClickListener(this);


        //使用builder初始化dialog
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setGravity(Gravity.BOTTOM);
//        设置背景色透明
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // 通过窗体管理对象获取屏幕属性
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow()
                .getAttributes();
        // 设置权限dialog宽度为屏幕宽度减去边距
        dialogLayoutParams.width = display.getWidth() - ConvertUtils.dp2px(6.0F);
        // With BOTTOM gravity, y is measured up from the bottom edge, so the dialog sits 20 pixels
        // above it.
        dialogLayoutParams.y = 20;

        dialog.getWindow().setAttributes(dialogLayoutParams);


        // Every way of closing the dialog, including the cancel button and the dismiss in
        // onDestroy, calls finish().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });


        // Taps on the dialog body that reach the root view, rather than the two buttons, store the
        // current wall-clock time in GlobalState.lastTouchTimeMs.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalState.lastTouchTimeMs = System.currentTimeMillis();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window is not left attached to the finished activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        // 注销EventBus
        BusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wechat_per_open:
                // When VoiceUtils.isFastClick returns true the tap is dropped, keeping repeated
                // taps from starting ShowPermOneActivity again.
                if (VoiceUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, ShowPermOneActivity.class));
                finish();

                break;
            case R.id.iv_wechat_per_cancel:
                // Cancel only dismisses; the dismiss listener then finishes the activity.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }
}

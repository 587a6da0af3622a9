/*
 * Shows a spinning image while work is pending. The rotation animator is built and started in
 * onCreate, restarted by show if it is not running, and cancelled in dismiss, so a dialog shown
 * again after dismissal spins again.
 */
package com.alvevex.tmap.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.R;

/**
 * Message 模块 等待 弹窗
 */

public class LoadingDialog extends Dialog implements View.OnClickListener {

    //上下文
    public Context context;
    //等待图标
    private ImageView loadingImage;
    //等待动画
    private ObjectAnimator animator2;

    @Override
    public void show() {
        super.show();
        // On the first show, super.show runs onCreate, which has already started the animator, so
        // this check keeps it from being started twice.
        if (animator2 != null && !animator2.isStarted()) {
            animator2.start();
        }
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_loading_dialog);
        initLoading();

    }

    /**
     * 加载等待状态
     */
    public void initLoading() {

        loadingImage = (ImageView) findViewById(R.id.loading_dialog_iv);
        // A single value makes 360 the end rotation; each two-second cycle restarts and repeats
        // without end until cancelled.
        animator2 = ObjectAnimator.ofFloat(loadingImage, "rotation", 360);
        animator2.setDuration(2000);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.start();

    }

    /**
     * 设置内容按钮点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

    }

    @Override
    public void dismiss() {
        loadingImage.clearAnimation();
        if (animator2 != null) {
            animator2.cancel();
        }
        super.dismiss();
    }
}

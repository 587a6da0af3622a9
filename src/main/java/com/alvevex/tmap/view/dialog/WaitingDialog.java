/*
 * Shows a loading indicator with an optional message; the image spins continuously while the
 * dialog's views exist.
 */
package com.alvevex.tmap.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 等待弹窗
 */
public class WaitingDialog extends Dialog implements View.OnClickListener{

    private ImageView loadingIv;
    private TextView messageTv;
    private String message;
    public Context context;

    public WaitingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only takes effect if called before the first show, since initViews copies the message onto
     * the view in onCreate.
     */
    public void setMessage(String message){
        this.message = message;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_dialog);
        initViews();
    }

    public void initViews(){
        loadingIv = findViewById(R.id.wait_dialog_iv);
        messageTv = findViewById(R.id.wait_dialog_tv);
        if (message!=null){
            messageTv.setText(message);
        }
        // Rotates from 0 to 360 degrees in 2000 ms with linear timing and restarts forever, giving
        // a steady turn every two seconds with no pause between turns.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingIv,"rotation",0,360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

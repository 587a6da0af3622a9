/*
 * Shows a two-button tip dialog whose cancel label counts down and cancels by itself when it
 * reaches zero. The setters store text, colours and flags that initViews applies when onCreate
 * builds the layout, so they must be called before the first show. show starts a java.util.Timer
 * that posts a message every second to countdownHandler, which updates the cancel label and, at
 * zero, dismisses the dialog and calls the listener's onCancel. dismiss stops the timer, and
 * button taps call the matching listener method before dismissing.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTipDialog extends Dialog implements View.OnClickListener {
    private String tag = TimerTipDialog.class.getName().toString();
    public AppCompatActivity activity;
    
    private String title;
    private String message1;
    private String cancelText;
    private String confirmText;
    public TipDialogListener listener;
    private TextView titleTv;
    private TextView cancelTv;
    private TextView confirmTv;
    
    private boolean boldCancel = false;
    private boolean boldConfirm = false;
    /**
     * -1 means keep the layout's colour; any other value is a colour resource id that initViews
     * resolves.
     */
    private int confirmColor = -1;
    private int cancelColor = -1;
    
    public TimerTipDialog(AppCompatActivity Activity,int styleTipDialog,TipDialogListener listener) {
        super(Activity,styleTipDialog);
        this.activity = Activity;
        this.listener = listener;
    }
    
    public void setMessage(String message) {
        this.message1 = message;
    }
    
    public void setTitleText(String title) {
        this.title = title;
    }
    
    public void setConfirmText(String text) {
        this.confirmText = text;
    }
    
    public void setCancelText(String text) {
        this.cancelText = text;
        // The text must contain a full-width "（". The part before it, e.g. "取消" from "取消（10s)",
        // becomes the label the countdown rebuilds on each tick; without that character indexOf
        // returns -1 and substring throws.
        this.cancelTvText = text.substring(0, cancelText.indexOf("（"));
    }
    
    public void setCancelColor(int color) {
        this.cancelColor = color;
    }
    
    public void setConfirmColor(int color) {
        this.confirmColor = color;
    }
    
    public void setBoldCancel(boolean bold) {
        this.boldCancel = bold;
    }
    
    public void setBoldConfirm(boolean bold) {
        this.boldConfirm = bold;
    }
  
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局文件
        setContentView(R.layout.timer_state_tip_dialog);
        initViews();
    }
    
    public void setCountdownValue(int i){

    }
    
    public void initViews() {
        titleTv = findViewById(R.id.tip_dialog_title_tv);
        cancelTv = findViewById(R.id.tip_dialog_cancel_tv);
        confirmTv = findViewById(R.id.tip_dialog_confirm_tv);
        
        if (title != null) {
            titleTv.setText(title);
        }
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        
        if (!TextUtils.isEmpty(confirmText)) {
            confirmTv.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTv.setText(cancelText);
           
        }
        
        // 应用样式
        if (cancelColor != -1) {
            // Colour resource ids are resolved through the activity passed to the constructor.
            cancelTv.setTextColor(activity.getColor(cancelColor));
        }
        if (confirmColor != -1) {
            confirmTv.setTextColor(activity.getColor(confirmColor));
        }
        if (boldConfirm) {
            confirmTv.getPaint().setFakeBoldText(true);
        }
    }
    
    /**
     * Hides the soft keyboard only when a view inside this dialog holds focus and has a window
     * token.
     */
    public void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusedView = getCurrentFocus();
            if (focusedView != null && focusedView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button calls the listener before dismissing, whereas the timeout dismisses
        // first and then calls onCancel.
        if (id == R.id.tip_dialog_cancel_tv) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
            
        } else if (id == R.id.tip_dialog_confirm_tv) {
            if (listener != null) {
                listener.onConfirm();
            }
          
            dismiss();
        }
        
    }
    
    public interface TipDialogListener {
        void onCancel();
        
        void onConfirm();
    }
    
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private String cancelTvText;
    
    private int countdown = 9; // 倒计时秒数
    /**
     * Timer ticks arrive from the Timer's own thread, and this Handler moves them onto the looper
     * of the thread that built the dialog before the label is updated.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Once the activity is finishing or destroyed, the timer is stopped and no view is
                // touched.
                if(activity.isFinishing()||activity.isDestroyed()){
                    stopCountdown();
                    return;
                }
                if(TimerTipDialog.this !=null && TimerTipDialog.this.isShowing()){
                    // Trace: after a one-second delay, ticks show 9 down to 1, one per second. The
                    // tenth tick finds 0, dismisses the dialog and reports onCancel, about ten
                    // seconds after show.
                    if (countdown == 0) {
                        TimerTipDialog.this.dismiss();
                        if(listener!=null){
                            listener.onCancel();
                        }
                    } else {
                        cancelTv.setText(cancelTvText + "（" + countdown + "s)");
                        countdown--;
                    }
                }
                
            }
        }
    };
    
    // 启动倒计时任务
    private void startCountdown() {
        // Cancelling any running timer first keeps repeated show calls from stacking several
        // timers.
        stopCountdown(); // 先停止现有的倒计时
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(1);
            }
        };
        // The first run is after 1000 ms and later runs follow every 1000 ms, all on the Timer's
        // background thread.
        countdownTimer.schedule(countdownTask,1000,1000);
    }
    
    // 停止倒计时任务
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownHandler != null) {
            // Removing queued ticks keeps a message that is already posted from firing after
            // dismiss.
            countdownHandler.removeMessages(1);
        }
        countdownTimer = null;
        countdownTask = null;
    }
    
    // 重写show方法，确保每次显示时都会启动倒计时
    @Override
    public void show() {
        super.show();
        startCountdown();
    }
    
    // 重写dismiss方法，确保关闭时停止倒计时
    @Override
    public void dismiss() {
        super.dismiss();
        stopCountdown();
    }
    
}

/*
 * Shows a confirm/cancel prompt that counts down on its cancel button and closes itself when the
 * count runs out. show starts a java.util.Timer that sends message 1 to a main-thread handler each
 * second. The handler updates the label, or dismisses and posts "finish_navi" on BusUtils. dismiss
 * stops the timer and clears pending messages. The same event is posted if the host activity is
 * finishing or destroyed when a tick arrives.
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
import com.alvevex.tmap.utils.BusUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带倒计时的确认弹窗，倒计时固定7秒
 */
public class TipCountdownDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for colour lookup, the input method service and the finishing check in the countdown
     * handler.
     */
    public AppCompatActivity activity;
    public TipDialogListener listener;
    private TextView titleText;
    private TextView cancelText;
    private TextView confirmText;

    private String title;
    private String message;
    private String confirmLabel;
    private String cancelLabel;
    private boolean highlight = false;  // 高亮
    private boolean boldConfirm = false;
    /**
     * -1 keeps the layout colour. Other values are colour resource ids resolved through
     * activity.getColor; cancelColor below follows the same rule.
     */
    private int confirmColor = -1;
    private int cancelColor = -1;

    private Timer countdownTimer;
    private TimerTask countdownTask;
    private String logTag = TipCountdownDialog.class.getName().toString();

    /**
     * Counts down to zero without being reset, so a second show continues from where the previous
     * countdown stopped.
     */
    private int remainingSeconds = 7;

    public TipCountdownDialog(AppCompatActivity context , int dialogType, TipDialogListener tipDialogListener) {
        super(context,dialogType);
        this.activity = context;
        this.listener = tipDialogListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmLabel(String confirmLabel) {
        this.confirmLabel = confirmLabel;
    }

    public void setCancelLabel(String cancelLabel) {
        this.cancelLabel = cancelLabel;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setBoldConfirm(boolean boldConfirm) {
        this.boldConfirm = boldConfirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addresscollect);
        initViews();
    }

    public void initViews() {
        titleText = findViewById(R.id.tip_dialog_title_tv);
        cancelText = findViewById(R.id.tip_dialog_cancel_tv);
        confirmText = findViewById(R.id.tip_dialog_confirm_tv);
        if (title != null) {
            titleText.setText(title);
        }
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmLabel)) {
            confirmText.setText(confirmLabel);
        }
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelText.setText(cancelLabel);
        }
        if (cancelColor != -1) {
            cancelText.setTextColor(activity.getColor(cancelColor));
        }
        if (confirmColor != -1) {
            confirmText.setTextColor(activity.getColor(confirmColor));
        }
        if (boldConfirm) {
            confirmText.getPaint().setFakeBoldText(true);
        }

    }

    /**
     * getCurrentFocus returns null when nothing in the dialog has focus. Both checks skip the call
     * in that case instead of passing a null token.
     */
    public void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_dialog_cancel_tv:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            // Confirm notifies but does not dismiss, so the countdown keeps running until the
            // listener closes the dialog.
            case R.id.tip_dialog_confirm_tv:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }


    public void setTimeout(int seconds) {
    }

    /**
     * Runs on the main thread because the handler is created there, while TimerTask runs on the
     * Timer's own thread. Starting at 7, ticks at 1s through 7s show 7 down to 1. The tick at 8s
     * dismisses and posts "finish_navi".
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Checked before touching any views. Once the host is going away the timer is
                // stopped and the event is posted without dismissing.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    stopCountdown();
                    BusUtils.post("finish_navi");
                    return;
                }
                // Ticks that arrive while the dialog is hidden are ignored and do not decrement
                // the count.
                if (TipCountdownDialog.this != null && isShowing()) {
                    if (remainingSeconds == 0) {
                        TipCountdownDialog.this.dismiss();
                        BusUtils.post("finish_navi");
                    } else {
                        cancelText.setText("取消（"+ remainingSeconds +")");
                        remainingSeconds--;
                    }
                }
            }
        }
    };

    /**
     * Stops any previous timer first, so calling show twice leaves only one active Timer. The
     * first tick fires after one second.
     */
    private void startCountdown() {
        stopCountdown();
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(1);
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Cancelling the Timer and the task stops future runs. removeMessages drops ticks already
     * queued on the handler, so none arrives after dismiss.
     */
    private void stopCountdown() {

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(1);
        }
        countdownTimer = null;
        countdownTask = null;
    }

    @Override
    public void show() {
        super.show();
        startCountdown();
    }

    @Override
    public void dismiss() {
        // stopCountdown runs after super.dismiss, so any dismiss path, including the one inside
        // the handler, ends the timer.
        super.dismiss();
        stopCountdown();
    }

    /**
     * onCancel is followed by dismiss, while onConfirm is not.
     */
    public interface TipDialogListener {
        void onConfirm();

        void onCancel();
    }


}

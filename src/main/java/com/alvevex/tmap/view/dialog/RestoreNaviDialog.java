/*
 * Asks whether to resume an earlier navigation and shows a destination label. Cancel notifies
 * RestoreNaviListener and dismisses; confirm only notifies, leaving the listener to close the
 * dialog or keep it. The views exist only after onCreate, so setDestination works only once the
 * dialog has been shown.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;

public class RestoreNaviDialog extends Dialog implements View.OnClickListener {
    private String className = RestoreNaviDialog.class.getName().toString();
    public AppCompatActivity activity;

    public RestoreNaviListener listener;


    /**
     * 取消 / 确认 按钮
     */
    private TextView cancelTextView, confirmTextView, destinationView;

    private String pendingDestination;

    public RestoreNaviDialog(AppCompatActivity context, int themeResId, RestoreNaviListener listener) {
        super(context, themeResId);
        this.activity = context;
        this.listener = listener;
    }

    /**
     * destinationView is assigned in bindViews during onCreate; calling this before the first
     * show() finds it null and throws a NullPointerException.
     */
    public void setDestination(String destination) {
        destinationView.setText(destination);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_restore_navi);
        bindViews();
    }

    public void bindViews() {
        cancelTextView = findViewById(R.id.tip_dialog_cancel_navi);
        confirmTextView = findViewById(R.id.tip_dialog_confirm_navi);
        destinationView = findViewById(R.id.tip_dialog_dest);
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    /**
     * Uses the activity's input method service and the dialog's focused view; without a focused
     * view attached to a window it does nothing.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tip_dialog_cancel_navi) {//点击取消
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.tip_dialog_confirm_navi) {
            // Unlike cancel, confirm does not call dismiss, so the dialog stays on screen until
            // the listener or other code closes it.
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface RestoreNaviListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

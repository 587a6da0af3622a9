/*
 * Shows a two-button prompt with a fixed layout and forwards each tap to the listener. Cancel
 * notifies and then dismisses. Confirm only notifies, so the listener must dismiss the dialog if
 * it should close.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;

/**
 * 电量低的弹窗
 */
public class BatteryLowDialog extends Dialog implements View.OnClickListener {
    /**
     * Stored but not read elsewhere in this class.
     */
    public AppCompatActivity activity;
    public BatteryLowListener listener;

    private TextView cancelText;
    private TextView confirmText;

    public BatteryLowDialog(AppCompatActivity context , int dialogType, BatteryLowListener tipDialogListener) {
        super(context,dialogType);
        this.activity = context;
        this.listener = tipDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_battery_low);
        initViews();
    }

    /**
     * Called from onCreate, so the views exist only after the dialog is first shown.
     */
    private void initViews() {
        cancelText = findViewById(R.id.tip_dialog_cancel_tv);
        confirmText = findViewById(R.id.tip_dialog_confirm_tv);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    public interface BatteryLowListener {
        void onConfirm();

        void onCancel();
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
            // Unlike cancel, this branch leaves the dialog open.
            case R.id.tip_dialog_confirm_tv:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }
}

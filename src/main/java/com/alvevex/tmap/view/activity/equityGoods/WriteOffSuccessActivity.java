/*
 * Shows a centered success dialog from an untitled activity and ties the two lifetimes together.
 * Dismissing the dialog finishes the activity, and onDestroy dismisses the dialog. Every key press
 * is swallowed, and a touch on the dialog's window reports an event and finishes. Creation also
 * sets GlobalState.isFeatureFy to true.
 */
package com.alvevex.tmap.view.activity.equityGoods;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.EventReporter;

public class WriteOffSuccessActivity extends AppCompatActivity {

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not finish the activity, and the dialog likewise cannot be cancelled
        // by an outside touch.
        setFinishOnTouchOutside(false);
        // The window type is chosen by API level: application overlay from Android O, system alert
        // before it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        showSuccessDialog(R.layout.activity_write_off_success);
        GlobalState.isFeatureFy = true;
    }

    private void showSuccessDialog(int layoutId) {
        dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setDimAmount(0.7f);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        // Any dismissal, including the one in onDestroy, finishes the activity, so neither
        // outlives the other.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Returning true consumes every key, back included, so no key can close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // A touch anywhere on the dialog's window reports the event and finishes; returning false
        // lets the touch carry on.
        dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //微信中断埋点
                EventReporter.reportEvent("WECHAT_INTERRUPT");
                finish();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (dialog != null)
        dialog.dismiss();
        super.onDestroy();
    }
}

package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.ToastUtil;

/**
 * Asks for the IMEI of a dash camera to watch it live. 确定 with an IMEI closes the dialog and passes
 * the trimmed IMEI on; 取消 closes it and tells the listener.
 */
public class ImeiInputDialog extends Dialog {

    private final ImeiInputListener listener;

    public ImeiInputDialog(Context context, int themeResId, ImeiInputListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_imei_input);
        EditText imeiEdit = findViewById(R.id.et_imei);
        findViewById(R.id.tv_imei_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.tv_imei_confirm).setOnClickListener(v -> {
            String imei = imeiEdit.getText().toString().trim();
            if (TextUtils.isEmpty(imei)) {
                ToastUtil.showToast("请输入IMEI号");
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm(imei);
            }
        });
    }

    public interface ImeiInputListener {
        void onConfirm(String inputImei);

        void onCancel();
    }
}

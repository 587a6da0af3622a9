/*
 * Asks the user to confirm deleting a record; confirming hands the stored content string back
 * through onConfirmContent and closes, while cancelling only closes, with no callback.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.R;

public class DeleteRecordDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public DeleteRecordListener listener;

    /**
     * 取消 / 确认 按钮
     */
    private TextView cancelView, confirmView;

    /**
     * 确认时回传的内容
     */
    private String content;

    /**
     * Leaves content and the listener null, so a confirm tap on a dialog built this way only
     * dismisses it.
     */
    public DeleteRecordDialog(Context context) {
        super(context);
    }

    public DeleteRecordDialog(Context context, int themeResId, String content, DeleteRecordListener deleteRecordListener) {
        super(context, themeResId);
        this.context = context;
        this.content = content;
        this.listener = deleteRecordListener;
    }

    /**
     * The value is read at tap time, so it can still be changed while the dialog is showing.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_recordinfo);
        bindViews();
    }

    private void bindViews() {
        cancelView = findViewById(R.id.tip_dialog_cancel_tv);
        confirmView = findViewById(R.id.tip_dialog_confirm_tv);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tip_dialog_cancel_tv) {//点击取消
            dismiss();
        } else if (id == R.id.tip_dialog_confirm_tv) {
            if (listener != null) {
                listener.onConfirmContent(content);
            }
            dismiss();
        }
    }

    /**
     * Of these two methods, this class only calls onConfirmContent.
     */
    public interface DeleteRecordListener {
        void onConfirmContent(String content);

        void onConfirm();
    }

}

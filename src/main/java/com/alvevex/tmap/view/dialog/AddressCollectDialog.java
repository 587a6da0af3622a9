/*
 * Shows a two-button confirm/cancel prompt whose title, button labels, button colors and bold
 * confirm text are set through setters and applied once, when the dialog's content is built.
 * onCreate inflates the layout and bindViews copies the stored settings onto the views, so
 * settings changed after the dialog has been created do not reach the screen. A tap on either
 * button reports to the AddressCollectListener, if one is set, and then dismisses the dialog.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alvevex.tmap.R;

public class AddressCollectDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to resolve color resources and to reach the input method service; set only by the
     * constructor.
     */
    public Context context;

    public AddressCollectListener listener;

    /**
     * 取消 / 确认 按钮
     */
    private TextView cancelView, confirmView;
    private TextView titleView;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 确认按钮
     */
    private String confirmText;

    /**
     * 取消按钮
     */
    private String cancelText;

    /**
     * 是否设置副标题
     */
    private boolean subtitleEnabled = false;

    /**
     * 确定按钮是否加粗
     */
    private boolean boldConfirm = false;

    /**
     * 确定按钮文字颜色
     */
    private int confirmColor = -1;

    /**
     * 取消按钮文字颜色
     */
    private int cancelColor = -1;

    public AddressCollectDialog(Context context, int themeResId, AddressCollectListener addressCollectListener) {
        super(context, themeResId);
        this.context = context;
        this.listener = addressCollectListener;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Expects a color resource id, not a color value; it is resolved with Context.getColor in
     * bindViews, and -1 (the default) keeps the layout's color.
     */
    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    public void setSubtitleEnabled(boolean subtitleEnabled) {
        this.subtitleEnabled = subtitleEnabled;
    }

    public void setBoldConfirm(boolean boldConfirm) {
        this.boldConfirm = boldConfirm;
    }

    /**
     * 初始化配置
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addresscollect);
        bindViews();
    }

    /**
     * Runs from onCreate after setContentView, so the lookups find the layout's views; each
     * setting is applied only when it was set, and a null title, empty button text or color -1
     * leaves the layout's own value.
     */
    public void bindViews() {
        titleView = findViewById(R.id.tip_dialog_title_tv);
        cancelView = (TextView) findViewById(R.id.tip_dialog_cancel_tv);
        confirmView = (TextView) findViewById(R.id.tip_dialog_confirm_tv);
        //标题
        if (title != null) {
            titleView.setText(title);
        }
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }

        if (cancelColor != -1) {
            // Context.getColor(int) needs API level 23 or later.
            cancelView.setTextColor(context.getColor(cancelColor));
        }

        if (confirmColor != -1) {
            confirmView.setTextColor(context.getColor(confirmColor));
        }

        if (boldConfirm) {
            // Fake bold thickens the drawn glyphs through the Paint instead of switching to a bold
            // typeface.
            confirmView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Hides the soft keyboard only when the dialog has a focused view attached to a window;
     * otherwise it does nothing.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void onIndexSelected(int position) {

    }

    /**
     * 处理弹窗中的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // On both buttons the listener runs before dismiss, so it is called while the dialog is
        // still showing; without a listener a tap only closes the dialog.
        int id = v.getId();
        if (id == R.id.tip_dialog_cancel_tv) {//点击取消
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

    public interface AddressCollectListener {
        void onConfirm();

        void onCancel();
    }
}

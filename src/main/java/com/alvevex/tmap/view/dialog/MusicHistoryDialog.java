/*
 * Shows a confirm and cancel prompt with a title and configurable button texts, colors and bold
 * confirm text. The setters only store values; initView applies them once, from onCreate, so they
 * take effect only if called before the first show. Each button tap calls the matching listener
 * method and then dismisses the dialog.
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

public class MusicHistoryDialog extends Dialog implements View.OnClickListener {

    //上下文
    public Context context;
    //事件监听
    public OnMusicHistoryClickListener listener;
    //dialog 标题
    private TextView titleTv;
    //dialog取消文字
    private TextView cancelTv;
    //dialog确定文字
    private TextView confirmTv;

    //提示文字内容
    private String message;
    //标题内容
    private String title;
    //确定文字内容
    private String confirmText;
    //取消文字内容
    private String cancelText;
    //标题提示内容是否为加粗
    private boolean boldTitle = false;
    //确定内容是否为加粗
    private boolean boldConfirm = false;
    //确定 button 文字颜色资源，-1 表示不设置
    private int confirmTextColor = -1;
    //取消 button 文字颜色资源，-1 表示不设置
    private int cancelTextColor = -1;


    public void setMessage(String message) {
        this.message = message;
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
     * The value is a color resource id, not a color; initView resolves it through
     * context.getColor, and -1 leaves the layout's color.
     */
    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setConfirmTextColor(int color) {
        this.confirmTextColor = color;
    }
    public void setBoldTitle(boolean boldTitle) {
        this.boldTitle = boldTitle;
    }

    public void setBoldConfirm(boolean boldConfirm) {
        this.boldConfirm = boldConfirm;
    }

    /**
     * The listener may be null, in which case button taps only dismiss.
     */
    public MusicHistoryDialog(Context context, int themeResId, OnMusicHistoryClickListener onTipClickListener) {
        super(context, themeResId);
        this.context = context;
        listener = onTipClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musichis);
        initView();
    }

    /**
     * dialog 事件初始化
     */
    public void initView() {

        titleTv = (TextView) findViewById(R.id.tip_dialog_title_tv);
        cancelTv = (TextView) findViewById(R.id.tip_dialog_cancel_tv);
        confirmTv = (TextView) findViewById(R.id.tip_dialog_confirm_tv);
        // A null title keeps the layout's text, while an empty one is applied and clears it; the
        // button texts instead skip both null and empty values.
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
        if (cancelTextColor!=-1) {
            cancelTv.setTextColor(context.getColor(cancelTextColor));
        }
        if (confirmTextColor!=-1) {
            confirmTv.setTextColor(context.getColor(confirmTextColor));
        }
        // Fake bold is only turned on here, so false leaves the layout's default weight.
        if (boldConfirm) {
            confirmTv.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftInput() {
        // A focused view with a window token is needed to know which window's keyboard to hide;
        // without one the method returns and does nothing.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View v = getCurrentFocus();
            if (v == null || v.getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 监听者弹窗点击事件
     */
    public interface OnMusicHistoryClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * dialog按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_dialog_cancel_tv:
                // The listener runs before dismiss, so the dialog is still showing while it
                // handles the tap.
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
                break;

            case R.id.tip_dialog_confirm_tv:
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
        }
    }

    /**
     * 图标设置，当前不做处理
     */
    public void setIcon(int res){

    }
}

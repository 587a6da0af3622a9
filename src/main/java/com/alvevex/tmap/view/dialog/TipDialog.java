/*
 * Shows a global confirm and cancel tip with configurable content text, button texts and bold
 * content. The setters only store values, which initView applies once from onCreate, so they must
 * be called before the first show to take effect. Each button tap notifies the listener, if any,
 * and then dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 全局提示 dialog
 */

public class TipDialog extends Dialog implements View.OnClickListener {

    //上下文
    public Context context;
    //事件监听
    public OnTipClickListener listener;
    //dialog 提示框
    private TextView contentTv;
    //dialog取消文字
    private TextView cancelTv;
    //dialog确定文字
    private TextView confirmTv;

    //提示文字内容
    private String content;
    //确定文字内容
    private String confirmText;
    //取消文字内容
    private String cancelText;
    //文字提示内容是否为加粗
    private boolean contentBold = false;


    /**
     * dialog提示内容赋值
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * dialog 确定赋值
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * dialog  取消赋值
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * 设置内容是否加粗
     */
    public void setContentBold(boolean contentBold) {
        this.contentBold = contentBold;
    }

    /**
     * 图标设置，当前不做处理
     */
    public void setIcon(int res) {
    }

    /**
     * dialog构造函数
     */
    public TipDialog(Context context, int themeResId, OnTipClickListener onTipClickListener) {
        super(context, themeResId);
        this.context = context;
        listener = onTipClickListener;
    }

    /**
     * dialog 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        initView();
    }

    /**
     * dialog 事件初始化
     */
    public void initView() {

        contentTv = (TextView) findViewById(R.id.tip_dialog_content_tv);
        cancelTv = (TextView) findViewById(R.id.tip_dialog_cancel_tv);
        confirmTv = (TextView) findViewById(R.id.tip_dialog_confirm_tv);
        // A null content keeps the layout's text, while an empty string is applied and clears it;
        // the button texts skip both null and empty values and keep the layout defaults.
        if (content != null) {
            contentTv.setText(content);
        }
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmTv.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTv.setText(cancelText);
        }
        // Bold is only switched on, never off, so contentBold false keeps the layout's weight.
        if (contentBold) {
            contentTv.getPaint().setFakeBoldText(true);
        }

    }


    /**
     * 监听者弹窗点击事件
     */
    public interface OnTipClickListener {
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
                // The listener is called before dismiss, and a null listener reduces each tap to a
                // plain dismiss.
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
}

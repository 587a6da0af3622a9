/*
 * Shows a two-button confirmation dialog with an optional title, content, delete icon and styled
 * buttons, and reports the chosen button to a TipDialogListener. Callers set options through the
 * setters before the first show, because onCreate calls initViews once to copy every field onto
 * the views. Either button calls its listener method, when a listener exists, and then dismisses
 * the dialog.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 二次确认弹框
 */
public class TipDialog3 extends Dialog implements View.OnClickListener{

    private TextView titleTv;
    private TextView contentTv;
    private TextView cancelTv,confirmTv;
    private String title,content,confirmText,cancelText;
    /**
     * -1 marks title gravity, text size and both colors as unset, and unset values are skipped.
     * Content gravity has a real default and is always applied, so content stays centered unless a
     * caller changes it.
     */
    private int titleGravity=-1,contentGravity=Gravity.CENTER,contentTextSize=-1,confirmColor=-1,cancelColor=-1;
    /**
     * showCancel defaults to true, so the cancel button appears unless a caller turns it off.
     */
    private boolean contentBold=false,confirmBold=false,showDelete=false,showCancel=true;
    private ImageView deleteIv;
    public TipDialogListener listener;
    public Context context;

    public TipDialog3(Context context, int themeResId,TipDialogListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    public void setContentBold(boolean contentBold) {
        this.contentBold = contentBold;
    }

    public void setConfirmBold(boolean confirmBold) {
        this.confirmBold = confirmBold;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        initViews();
    }

    public void initViews(){
        titleTv = this.findViewById(R.id.tip_dialog_title_tv);
        contentTv = this.findViewById(R.id.tip_dialog_content_tv);
        cancelTv = this.findViewById(R.id.tip_dialog_cancel_tv);
        confirmTv = this.findViewById(R.id.tip_dialog_confirm_tv);
        deleteIv = this.findViewById(R.id.img_delete_member);
        if (title!=null){
            titleTv.setText(title);
        }else{
            titleTv.setVisibility(View.GONE);
        }
        if (titleGravity!=-1&&titleTv!=null){
            titleTv.setGravity(titleGravity);
        }

        if (content!=null)
            contentTv.setText(content);
        // The content typeface is reset to normal on every build, before any fake bold is set on
        // the paint below.
        contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        contentTv.setGravity(contentGravity);

        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText))
            confirmTv.setText(confirmText);
        if (!TextUtils.isEmpty(cancelText))
            cancelTv.setText(cancelText);
        if (cancelColor!=-1)
            cancelTv.setTextColor(context.getColor(cancelColor));
        if (confirmColor!=-1)
            confirmTv.setTextColor(context.getColor(confirmColor));

        if (contentBold)
            contentTv.getPaint().setFakeBoldText(true);
        // The one-argument setTextSize takes scaled pixels, so a value of 14 means 14sp.
        if (contentTextSize!=-1)
            contentTv.setTextSize(contentTextSize);
        if (confirmBold)
            confirmTv.getPaint().setFakeBoldText(true);
        // This only turns the delete icon on; with the default false, the layout's own visibility
        // stays.
        if (showDelete){
            deleteIv.setVisibility(View.VISIBLE);
        }
        cancelTv.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel maps to naviCallBack and confirm to callBack; both dismiss afterwards, even
            // with no listener.
            case R.id.tip_dialog_cancel_tv:
                if (listener!=null)
                    listener.naviCallBack();
                dismiss();
                break;
            case R.id.tip_dialog_confirm_tv:
                if (listener!=null)
                    listener.callBack();
                dismiss();
                break;
        }
    }

    public interface TipDialogListener{
        void callBack();
        void naviCallBack();
    }
}

/*
 * Shows a two-button prompt whose title and button texts are set through chained setters and
 * pushed into the views by refreshView. refreshView runs from both onCreate and show, so text set
 * before the first show and text changed between later shows both reach the screen. Button taps
 * are only forwarded to the listener as a code, 1 for confirm and 2 for cancel; the dialog does
 * not dismiss itself.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.Interface.MyDialogListener;
import com.alvevex.tmap.R;

public class ActionDialog extends Dialog {

    private TextView titleTv, cancelTv, confirmTv;
    private ImageView titleImage;

    private String title, confirmText, cancelText;

    private MyDialogListener listener;

    public ActionDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydiaolog);
        // A color of 0 is fully transparent, so the window adds no background of its own around
        // the layout.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    /**
     * The setters only store values and return this for chaining; the views change at the next
     * refreshView.
     */
    public ActionDialog setListener(MyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ActionDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    private void initEvent() {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onDialogBTClick(1);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onDialogBTClick(2);
                }
            }
        });
    }

    /**
     * On the first show this runs before onCreate has looked up the views, so the null checks skip
     * it and onCreate's own call applies the text. A null or empty value leaves whatever text the
     * view already has, so it cannot clear an earlier title.
     */
    private void refreshView() {
        if (titleTv != null ){
            if(!TextUtils.isEmpty(title)){
                titleTv.setText(title);
            }
        }
        if (cancelTv != null ){
            if(!TextUtils.isEmpty(cancelText)){
                cancelTv.setText(cancelText);
            }
        }
        if (confirmTv != null ){
            if(!TextUtils.isEmpty(confirmText)){
                confirmTv.setText(confirmText);
            }
        }
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.mydiaolog_title_tv);
        cancelTv = (TextView) findViewById(R.id.mydiaolog_cancel);
        confirmTv = (TextView) findViewById(R.id.mydiaolog_confirm);
        titleImage = (ImageView) findViewById(R.id.mydiaolog_title_image);
    }

    @Override
    public void show() {
        refreshView();
        super.show();
    }

}

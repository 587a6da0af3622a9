/*
 * Shows a bottom tip dialog whose layout switches between a phone row and a text message,
 * depending on the type passed in. The close icon dismisses it, and the call text hands a fixed
 * number to a PhoneDialogListener.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 提示弹窗
 */
public class BottomTipsDialog extends Dialog {
   ImageView closeIv;
   LinearLayout phoneLayout;
   TextView contentTv,callTv;
   Context context;
   PhoneDialogListener listener;
   int type;

    /**
     * Leaves type at 0 and the listener null, so neither visibility branch runs and tapping the
     * call text does nothing.
     */
    public BottomTipsDialog(Context context) {
        super(context);
    }

    public BottomTipsDialog(Context context, int theme,int type, PhoneDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_btm);
        // The close icon's id is taken from the update library's R class rather than the app's
        // own.
        closeIv=(ImageView)findViewById(com.xuexiang.xupdate.aria.R.id.iv_close);
        phoneLayout=(LinearLayout)findViewById(R.id.ll_phone);
        contentTv=(TextView)findViewById(R.id.tv_content);
        callTv=(TextView)findViewById(R.id.tv_dh);

        // Type 1 shows only the phone row and type 2 only the message; any other value keeps the
        // layout's default visibility.
        if (type == 1){
            phoneLayout.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
        }else if (type == 2){
            phoneLayout.setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
        }
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onCall("4000-000-000");
            }
        });
    }
    public interface PhoneDialogListener{
        void onCall(String num);
    }
}

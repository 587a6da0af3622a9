/*
 * Shows a share prompt on a transparent window background, with a close icon and a share button.
 * The share button calls the ShareWxListener, if one is set, and then dismisses the dialog; the
 * close icon only dismisses it.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;

public class ShareMemberDialog extends Dialog implements View.OnClickListener {

    Context context;
    ShareWxListener listener;

    ImageView closeIcon;
    TextView shareButton;

    public ShareMemberDialog(Context context,ShareWxListener shareWxListener) {
        super(context);
        this.context=context;
        this.listener=shareWxListener;
    }

    /**
     * Only the constructor that takes a listener stores one. Dialogs built with the other
     * constructors dismiss on a share tap without calling anything.
     */
    public ShareMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareMemberDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_member);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        closeIcon=findViewById(R.id.iv_close);
        shareButton=findViewById(R.id.tv_share);
        closeIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_share:
                if(listener!=null){
                    // The listener runs before dismiss, so it sees this dialog still showing.
                    listener.shareWx();
                }
                dismiss();
                break;
        }
    }
    public interface ShareWxListener{
        void shareWx();
    }
}

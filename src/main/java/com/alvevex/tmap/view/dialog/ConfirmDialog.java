/*
 * Shows the item_signup layout as a dialog whose confirm icon closes it and then hands the clicked
 * view to an optional ConfirmListener. The listener can be set at any time before the tap, because
 * the click handler reads the field only when it fires.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.R;

public class ConfirmDialog extends Dialog {
    private Context context;
    private int index;
    private ImageView confirmIcon;
    private ConfirmListener listener;
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context,theme);
        this.context=context;
        this.index=index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_signup);
        confirmIcon=findViewById(R.id.iv_dialog_confirm);
        confirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the listener runs with this dialog already closed, so it
                // can open another dialog or screen without this one left on top.
                dismiss();
                if(listener!=null){
                    listener.onConfirm(view);
                }

            }
        });
    }

    public interface ConfirmListener{
        void onConfirm(View view);
    }
    public void setConfirmListener(ConfirmListener listener){
        this.listener=listener;
    }
}

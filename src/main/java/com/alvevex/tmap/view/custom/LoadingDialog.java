/*
 * Wraps a cancelable, full-size Dialog that shows an animated loading image loaded through Glide.
 * The dialog is built once in the constructor, and show, dismiss and isShowing only act on that
 * instance.
 */
package com.alvevex.tmap.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;

/**
 * @function: 加载对话框
 */
public class LoadingDialog {
    Dialog dialog;

    public LoadingDialog(Context context) {

        View layoutView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        LinearLayout dialogView = layoutView.findViewById(R.id.dialog_view);
        ImageView gifView = layoutView.findViewById(R.id.im_gif);
        Glide.with(context)
                .load(R.drawable.loading)
                .into(gifView);
        dialog = new Dialog(context, R.style.loading_dialog);
        // Cancelable, so the back key can close the dialog without dismiss being called here.
        dialog.setCancelable(true);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        // Any exception from Dialog.show is caught and ignored, so a failed show leaves the dialog
        // hidden without crashing the caller.
        try {
            dialog.show();
        }catch (Exception e){}

    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }
}

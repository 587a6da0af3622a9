/*
 * Shows a single memo image loaded from the URL given to the constructor, and closes when the
 * image is tapped.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;

public class MemorandumImageDialog extends Dialog {

    ImageView imageView;
    Context context;
    String imageUrl;

    /**
     * Only this constructor sets context and imageUrl; onCreate needs both for the Glide load.
     */
    public MemorandumImageDialog(@NonNull Context context, String image) {
        super(context);
        this.context = context;
        imageUrl = image;
    }

    public MemorandumImageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MemorandumImageDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_memorandum_img);
        imageView = findViewById(R.id.iv_memo_dialog);
        // Glide loads the image asynchronously into the view, and Glide.with(context) ties the
        // request to that context's lifecycle.
        Glide.with(context).load(imageUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

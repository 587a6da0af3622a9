/*
 * Shows an invitation image with a close button; tapping the image opens the lottery page in
 * WebActivity and closes the dialog. Creating the dialog also stores today's date under the
 * invite_back preference.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.setting.WebActivity;

public class InviteDialog extends Dialog {
    private ImageView iv_detail;
    private ImageView iv_close;
    private Context context;


    public InviteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_draw);
        initView();
    }


    private void initView() {
        // This runs on each onCreate, so the date is written when the dialog is first shown,
        // whether or not the user taps anything.
        PreferenceStore.putString("invite_back", DateTimeUtil.getCurrentDate());
        iv_detail = findViewById(R.id.iv_detail);
        iv_close = findViewById(com.xuexiang.xupdate.aria.R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link carries the auth token as a token query parameter with a Bearer prefix,
                // and from is passed as 49 for WebActivity to read.
                context.startActivity(new Intent(context, WebActivity.class).putExtra("from", 49).putExtra("linkUrl", AppConfig.lotteryUrl + "?token=Bearer " + AppConfig.getAuthToken()));
                dismiss();
            }
        });

    }
}

/*
 * Shows an invitation dialog with a close image and a detail image. The detail image opens
 * InviteAwardActivity and then dismisses the dialog. Building the views also saves the current
 * date under the "invite_back" preference key.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.shop.InviteAwardActivity;

public class InviteBackDialog extends Dialog {

    private ImageView closeImage;
    private ImageView detailImage;
    private Context context;

    public InviteBackDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_back);
        initViews();
    }

    /**
     * Runs from onCreate, which Dialog calls once per instance on its first show. The date is
     * therefore written once per instance, even if that instance is shown again later.
     */
    private void initViews() {
        //记录显示日期
        PreferenceStore.putString("invite_back", DateTimeUtil.getCurrentDate());

        detailImage = (ImageView) findViewById(R.id.iv_detail);
        closeImage = (ImageView) findViewById(R.id.iv_close);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity with the context given to the constructor, before the dialog
                // dismisses itself.
                context.startActivity(new Intent(context, InviteAwardActivity.class));
                dismiss();
            }
        });
    }
}

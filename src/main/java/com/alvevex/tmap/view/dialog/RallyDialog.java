/*
 * Shows a banner dialog on a transparent window background. Tapping the banner opens RallyActivity
 * with the rally URL and the current rally activity id and then closes the dialog, while the close
 * icon only closes it.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.rally.RallyActivity;

public class RallyDialog extends Dialog {
    ImageView bannerImage,closeImage;
    /**
     * Kept from the constructor and used to start RallyActivity.
     */
    Context context;
    public RallyDialog(Context context) {
        super(context);
        this.context = context  ;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rally);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        bannerImage = findViewById(R.id.im_img);
        closeImage = findViewById(com.xuexiang.xupdate.aria.R.id.iv_close);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation turns a null rallyActivityId into the text "null".
                context.startActivity(new Intent(context, RallyActivity.class).putExtra("url", AppConfig.rallyUrl).putExtra("activityId",GlobalState.rallyActivityId+""));
                // Dismissed only after startActivity has been called with the stored context.
                RallyDialog.this.dismiss();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RallyDialog.this.dismiss();
            }
        });
    }
}

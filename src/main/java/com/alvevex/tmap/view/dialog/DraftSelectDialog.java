/*
 * Asks the user whether to continue a saved draft before opening one of three publishing screens,
 * chosen by the draft type: 1 opens DynamicPublishingActivity, 2 opens ExerciseActivity and 3
 * opens TopicReleaseActivity. The close icon wipes that type's stored draft string and opens the
 * screen with editType 0. The confirm icon keeps the draft and opens the screen with editType 1.
 * Both clicks dismiss the dialog first, and any other type value only dismisses it.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.community.DynamicPublishingActivity;
import com.alvevex.tmap.view.activity.community.ExerciseActivity;
import com.alvevex.tmap.view.activity.community.TopicReleaseActivity;

public class DraftSelectDialog extends Dialog {
    private Context context;
    private TextView contentText;
    private ImageView closeIcon,confirmIcon;
    private String content;
    private int type;
    /**
     * Leaves context null and type 0, so with this constructor both icons only dismiss the dialog.
     */
    public DraftSelectDialog(Context context) {
        super(context);
    }

    public DraftSelectDialog(Context context, int draftType, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.type = draftType;
    }

    /**
     * content replaces the layout's message text only when it is non-empty; null or an empty
     * string keeps the layout's own text.
     */
    public DraftSelectDialog(Context context, int draftType, String content2, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.type = draftType;
        this.content = content2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selelct_caogao);
        closeIcon = findViewById(com.xuexiang.xupdate.aria.R.id.iv_close);
        contentText = findViewById(R.id.tv_content);
        confirmIcon = findViewById(R.id.iv_dialog_confirm);
        if (!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
        // Both listeners dismiss first and then launch through the stored context rather than
        // through the dialog.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (type == 1){
                    //删除草稿
                    PreferenceStore.putString("save_dynamic", "");
                    context.startActivity(new Intent(context, DynamicPublishingActivity.class).putExtra("editType", 0));
                }else if (type == 2){
                    //删除草稿
                    PreferenceStore.putString("save_activity", "");
                    context.startActivity(new Intent(context, ExerciseActivity.class).putExtra("editType", 0));
                }else if (type == 3){
                    //删除草稿
                    PreferenceStore.putString("save_topic", "");
                    context.startActivity(new Intent(context, TopicReleaseActivity.class).putExtra("editType", 0));
                }


            }
        });
        confirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (type == 1){


                    // Keeps the stored draft and passes editType 1 to the matching screen.
                    context.startActivity(new Intent(context, DynamicPublishingActivity.class).putExtra("editType", 1));
                }else if (type == 2){
                    context.startActivity(new Intent(context, ExerciseActivity.class).putExtra("editType", 1));

                }else if (type == 3){
                    context.startActivity(new Intent(context, TopicReleaseActivity.class).putExtra("editType", 1));


                }


            }
        });
    }

}

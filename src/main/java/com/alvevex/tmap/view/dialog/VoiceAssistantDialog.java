/*
 * Shows the voice assistant home page as a DialogFragment in a fixed square window near the top of
 * the screen. The style is set in onCreate and the title feature is removed as the view is
 * created. The click targets are wired in onViewCreated, and the window size and position are
 * applied in onStart, once the dialog window exists. onClick acts only on the close image: it
 * reports an event and dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.EventReporter;

public class VoiceAssistantDialog extends DialogFragment implements View.OnClickListener {

    private ImageView helperImage;
    private ImageView closeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.voice_assistant_home_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        helperImage = (ImageView) view.findViewById(R.id.voice_assistant_helper_iv);
        closeImage = (ImageView) view.findViewById(R.id.voice_assistant_close_iv);

        helperImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getAttributes returns WindowManager.LayoutParams, so the cast below succeeds. 371 dp
        // comes to 1113 px on a density-3 screen.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = SizeUtils.dp2px(371.0F);
        params.height = SizeUtils.dp2px(371.0F);
        //设置dialog展示的位置
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        // With gravity TOP, y is an offset down from the top edge: 85 dp, which is 255 px at
        // density 3.
        lp.y = SizeUtils.dp2px(85.0F);
        lp.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.voice_assistant_close_iv){
            EventReporter.getInstance();
            EventReporter.reportEvent("RJ_Close");
            dismiss();
        }
    }
}

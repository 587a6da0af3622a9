/*
 * Shows a full-size, bottom-aligned dialog used while recording a voice message, pausing
 * background music while it is open. show pauses playing music and records that in
 * GlobalState.isPlayingToPause before rebuilding the views; dismiss reads and clears that flag to
 * resume playback. setCancelState and setNormalState swap the animation and images, and
 * isInsideVoiceBg tests a screen point against the voice background, so these three need show to
 * have bound the views first.
 */
package com.alvevex.tmap.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;

/**
 * @function: 录制语音dialog
 */
public class RecordVoiceDialog {
    /**
     * Optional; when null the close button is hidden.
     */
    private OnCloseListener listener;
    Dialog dialog;
    private Context context;
    private RelativeLayout dialogView;
    private ImageView voiceBg, timeIcon, gifView, closeButton;
    private TextView tipsText;
    private RelativeLayout voiceBgLayout;

    public interface OnCloseListener {
        void onClose();
    }

    public RecordVoiceDialog(Context context) {

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        this.context = context;

    }

    public RecordVoiceDialog(Context context, OnCloseListener listener) {

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Pauses playing music and sets GlobalState.isPlayingToPause so that dismiss knows to resume it.
     * Every call inflates the layout again and rebinds all view fields.
     */
    public void show() {
        boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged("RecordVoiceDialog", "音乐-------playing=$playing");
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.isPlayingToPause = true;
        }
        View layoutView = View.inflate(context, R.layout.dialog_record_voice, null);
        dialog.setContentView(layoutView);
        gifView = layoutView.findViewById(R.id.im_gif);
        Glide.with(context)
                .load(R.drawable.record_voice)
                .into(gifView);
        voiceBg = layoutView.findViewById(R.id.iv_voice_bg);
        timeIcon = layoutView.findViewById(R.id.iv_voice_time);
        tipsText = layoutView.findViewById(R.id.tv_tips);
        voiceBgLayout = layoutView.findViewById(R.id.rl_voice_bg);
        dialogView = layoutView.findViewById(R.id.dialog_view);
        closeButton = layoutView.findViewById(com.xuexiang.xupdate.aria.R.id.iv_close);
        if (listener==null){
            closeButton.setVisibility(View.GONE);
        }else {
            closeButton.setVisibility(View.VISIBLE);
        }
        voiceBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded by GlobalState.boolBoxGn; when it is false the tap does nothing.
                if (GlobalState.boolBoxGn)
                    BusUtils.post("locgroup_sound_end");//只是发送消息，没有关窗口
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forwards to the listener and does not dismiss the dialog itself, so music
                // resumes only when something calls dismiss.
                if (listener!=null){
                    listener.onClose();
                }
            }
        });

        // Removes decor padding and sets match-parent size so the layout fills the window,
        // anchored to the bottom.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        // Runs after every show, so each reopening starts from the normal rather than the cancel
        // visuals.
        setNormalState();
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
        // Music is resumed only if show paused it; clearing the flag stops a second dismiss from
        // calling play again.
        if (GlobalState.isPlayingToPause) {
            LogManager.errorTagged("RecordVoiceDialog", "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(34);
            GlobalState.isPlayingToPause = false;
        }
    }

    public void setCancelState() {
        Glide.with(context)
                .load(R.drawable.send_voice_cancel)
                .into(gifView);
        // Only the animation and two images change; tipsText is left as it is.
        voiceBg.setImageResource(R.mipmap.voice_bg_cancel);
        timeIcon.setImageResource(R.mipmap.voice_time_cancel);
    }

    public void setNormalState() {
        Glide.with(context)
                .load(R.drawable.record_voice)
                .into(gifView);
        voiceBg.setImageResource(R.mipmap.voice_bg);
        timeIcon.setImageResource(R.mipmap.voice_time);
    }

    //    判断手指是否在视图范围内
    public static RectF getViewRect(View view) {
        // Uses on-screen coordinates, so points tested against this rect must be screen
        // coordinates as well, not view-local ones.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public boolean isInsideVoiceBg(int x, int y) {
        // A view at screen (40, 900) sized 200x100 gives the rect (40, 900) to (240, 1000), so the
        // point (100, 950) is inside.
        RectF rectF = getViewRect(voiceBg);
        return rectF.contains(x, y);
    }
}

/*
 * Plays one fixed remote video as soon as the activity is created, and closes the activity when
 * the player reports that playback finished on its own. Glide loads the first frame of the same
 * URL into the player's thumbnail view so it has an image before playback shows. The player view
 * is looked up once in onCreate, kept in a field for the activity's life and released in
 * onDestroy.
 */
package com.alvevex.tmap.view.activity.more.selcustomers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;

/**
 * Plays one fixed video and closes itself when the player reports ON_AUTO_COMPLETE.
 */
public class JZVideoPlayerActivity extends BaseActivity {

    private JZVideoPlayerStandard mJz_videoPlayer;

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is given to setLayout before super.onCreate, and findViewById below only
        // finds the player once that layout is attached.
        setLayout(R.layout.activity_jiaozi);
        super.onCreate(savedInstanceState);
        mJz_videoPlayer = findViewById(R.id.jz_video_player);
        mJz_videoPlayer.setUp("https://video-files.example/b6d424e4ab4c4fbfd5ac727ecb136881.mp4", JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        mJz_videoPlayer.startVideo();

        // Every event type except ON_AUTO_COMPLETE is ignored, so pausing, seeking or other user
        // actions leave the activity open.
        mJz_videoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                if (type == JZUserAction.ON_AUTO_COMPLETE) finish();
            }
        });

        // frame(0) asks Glide for the frame at time zero, so the thumbnail is the video's first
        // frame, center-cropped to fill the thumb view.
        RequestOptions options = new RequestOptions().frame(0).centerCrop();//取第一帧作为缩略图
        Glide.with(JZVideoPlayerActivity.this).setDefaultRequestOptions(options).
                load("https://video-files.example/b6d424e4ab4c4fbfd5ac727ecb136881.mp4")
                .into(mJz_videoPlayer.thumbImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player here stops playback so it does not outlive the activity.
        mJz_videoPlayer.release();
    }

    /**
     * @param activity         需要设置的activity
     * @param fullScreencancel 是否使用深色状态栏图标
     */
    private static void setFullScreen(Activity activity, boolean fullScreencancel) {
        // setSystemUiVisibility replaces the decor view's system UI flags as a whole, so any flags
        // set earlier are dropped, not merged.
        View decorView = activity.getWindow().getDecorView();

        if (fullScreencancel) {
            // 布局延伸到状态栏下方，状态栏使用深色图标
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


}

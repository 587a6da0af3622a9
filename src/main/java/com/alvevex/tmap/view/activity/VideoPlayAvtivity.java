/*
 * Plays one video whose address and title come from the intent extras "url" and "title", using a
 * GSYVideoPlayer view set up through an option builder. The "type" extra decides the rest: 1 shows
 * the fullscreen button and starts playback at once, and any other value hides the button and
 * waits. Lifecycle calls pass on to GSYVideoManager to resume, pause and release players.
 * GlobalState.isFeatureDu is true only while this screen is resumed.
 */
package com.alvevex.tmap.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.SampleCoverVideo;

public class VideoPlayAvtivity extends BaseActivity {

    private SampleCoverVideo videoPlayer;
    private com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder playerBuilder;
    private ImageView backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_video_play);
        super.onCreate(savedInstanceState);
        // The player is set up last, once the layout has been chosen and the base onCreate has
        // run.
        initPlayer();
    }


    @Override
    public void recordingContent(String s) {

    }

    /**
     * Toggles playback by the player's current state: state 2 pauses, state 5 resumes, and any
     * other state starts playback.
     */
    public void playVideoState(){
        LogManager.errorTagged(TAG,"playVideoState="+videoPlayer.getCurrentPlayer().getCurrentState());
        if (videoPlayer.getCurrentPlayer().getCurrentState()==2){
            videoPlayer.getCurrentPlayer().onVideoPause();
        }else if(videoPlayer.getCurrentPlayer().getCurrentState()==5){
            videoPlayer.getCurrentPlayer().onVideoResume();
        }else {
            videoPlayer.getCurrentPlayer().startPlayLogic();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        // Set back to false in onPause, so the flag marks only the time this screen is in the
        // foreground.
        GlobalState.isFeatureDu=true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        GlobalState.isFeatureDu=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player the manager holds, not just this screen's.
        GSYVideoManager.releaseAllVideos();
    }

    private void initPlayer() {
        videoPlayer = findViewById(R.id.video_play);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(com.kd.charge.R.id.tv_title);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // Missing "type" reads as 0, which hides the fullscreen button and skips autoplay.
        int bleConnect = getIntent().getIntExtra("type",0);
        // Concatenating with "" means a missing title shows as the text "null".
        titleText.setText(title+"");
        playerBuilder = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();
        //不支持拖动
       playerBuilder.setIsTouchWiget(false)
               .setUrl(url)
               .setCacheWithPlay(false)
               .setRotateViewAuto(true)
               .setLockLand(true)
               .setPlayTag(TAG)
               .setShowFullAnimation(true)
               .setNeedLockFull(false)
               .setReleaseWhenLossAudio(false)
               .setFullHideActionBar(false)
               .setFullHideStatusBar(false)
               .setStartAfterPrepared(true)
               .setVideoAllCallBack(new GSYSampleCallBack() {
                   @Override
                   public void onPrepared(String url, Object... objects) {
                       super.onPrepared(url, objects);
                       if (!videoPlayer.isIfCurrentIsFullscreen()) {
                           GSYVideoManager.instance().setNeedMute(false);
                       }
                   }

                   @Override
                   public void onQuitFullscreen(String url, Object... objects) {
                       super.onQuitFullscreen(url, objects);
                       GSYVideoManager.instance().setNeedMute(false);
                   }

                   @Override
                   public void onEnterFullscreen(String url, Object... objects) {
                       super.onEnterFullscreen(url, objects);
                       GSYVideoManager.instance().setNeedMute(false);
                       // The first extra callback argument is cast to a String and used as the
                       // fullscreen player's title.
                       videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                   }
               })
               .build(videoPlayer);

        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        if (bleConnect==1){
            videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        }else {
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        }
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                videoPlayer.startWindowFullscreen(VideoPlayAvtivity.this, false, false);
            }
        });
        //设置返回按键功能
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only type 1 starts playing without a tap; otherwise the user must start it.
        if (bleConnect==1){
            videoPlayer.getCurrentPlayer().startPlayLogic();
        }
    }
}

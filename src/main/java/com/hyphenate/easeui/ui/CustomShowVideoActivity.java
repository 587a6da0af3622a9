/*
 * Full-screen player for one chat video message. onCreate takes the message from the "msg" extra
 * and rejects any body that is not a video. It then plays the local file, or downloads the
 * attachment first and plays it once the download succeeds. While playing, a progress timer
 * updates the elapsed time and the seek bar every 200 ms. A second timer hides the controls after
 * 3 s without a tap. The isFinish flag is set when playback completes and cleared on prepare or
 * play; a tap on the video reads it to choose between only showing the controls or toggling them.
 * A "more" panel offers forward, save to the device, or cancel.
 */
package com.hyphenate.easeui.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so that one switch on the view id in onClick serves every control
 * that initListener registers.
 */
public class CustomShowVideoActivity extends EaseBaseActivity implements View.OnClickListener {
    private static final String TAG = "ShowVideoActivity";
    private RelativeLayout showVideoLayout;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    private ImageView videoCloseIv;
    private ImageView videoMoreIv;
    private ImageView videoControlIv;
    private RelativeLayout videoControlLayout;
    private ImageView videoControlSmallIv;
    private TextView videoHavePlayTimeTv;
    private SeekBar videoSeekbar;
    private TextView videoTotalTimeTv;
    private VideoView mVideoView;
    private EMMessage message;
    /**
     * Taken from the body's local URL before any download. It is used for playback after the
     * download, for deleting a failed download, and for saving.
     */
    private String localFilePath;
    private RelativeLayout easeSendVideoRel;
    private TextView easeSendVideoTv;
    private TextView easeSaveVideoTv;
    private TextView easeActionCancelTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the window setup stays ahead
        // of the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ease_showvideo_activity);
        initView();
        initListener();
        message = getIntent().getParcelableExtra("msg");
        // A non-video body ends the activity at once; the return keeps the cast below from running
        // on the wrong type.
        if (!(message.getBody() instanceof EMVideoMessageBody)) {
            Toast.makeText(this, "Unsupported message body", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
        localFilePath = videoBody.getLocalUrl();
        // A null path or a missing file both lead to the download branch.
        if (localFilePath != null && new File(localFilePath).exists()) {
            showLocalVideo(localFilePath);
        } else {
            EMLog.d(TAG, "download remote video file");
            downloadVideo(message);
        }
        // Starts the 3 s auto-hide, so the controls shown on entry disappear if the user does
        // nothing.
        startShowTimer();
        isFinish = false;
    }

    private void initView() {
        showVideoLayout = (RelativeLayout) findViewById(R.id.show_video_layout);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        videoCloseIv = (ImageView) findViewById(R.id.video_close_iv);
        videoMoreIv = (ImageView) findViewById(R.id.video_more_iv);
        videoControlIv = (ImageView) findViewById(R.id.video_control_iv);
        videoControlLayout = (RelativeLayout) findViewById(R.id.video_control_layout);
        videoControlSmallIv = (ImageView) findViewById(R.id.video_control_small_iv);
        videoHavePlayTimeTv = (TextView) findViewById(R.id.video_have_play_time_tv);
        videoSeekbar = (SeekBar) findViewById(R.id.video_seekbar);
        videoTotalTimeTv = (TextView) findViewById(R.id.video_total_time_tv);


        easeSendVideoRel=findViewById(R.id.ease_send_video_rel);
        easeSendVideoTv = findViewById(R.id.ease_send_video_tv);
        easeSaveVideoTv = findViewById(R.id.ease_save_video_tv);
        easeActionCancelTv=findViewById(R.id.ease_action_cancel_tv);
    }

    private void initListener() {
        videoCloseIv.setOnClickListener(this);
        videoMoreIv.setOnClickListener(this);
        videoControlIv.setOnClickListener(this);
        videoControlSmallIv.setOnClickListener(this);


        easeSendVideoTv.setOnClickListener(this);
        easeSaveVideoTv.setOnClickListener(this);
        easeActionCancelTv.setOnClickListener(this);



        // Taps on the video surface reach the surface_view case, which shows or hides the
        // controls.
        mVideoView.setOnClickListener(this);
        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released. Progress is in milliseconds
                // because setVideoPlayState sets the maximum to getDuration(). Playback resumes
                // afterwards even if it was paused.
                int progress = videoSeekbar.getProgress();
                mVideoView.seekTo(progress);
                mVideoView.start();
            }
        });
    }


    /**
     * show the local video
     */
    private void showLocalVideo(String localThumb) {
        // The argument is the path of the video file. The loading layer is hidden because playback
        // can start now.
        loadingLayout.setVisibility(View.GONE);
        showVideoLayout.setVisibility(View.VISIBLE);
        LogManager.errorTagged(TAG, "showLocalVideo ==========" + localThumb);
        // The VideoView prepares the file asynchronously, so the listeners set below are in place
        // by the time preparation reports.
        mVideoView.setVideoPath(localThumb);
        //设置播放前的监听
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clearing isFinish here makes later surface taps toggle the controls again.
                // setVideoPlayState runs after start(), so isPlaying() is true and the pause icons
                // and total time get set.
                isFinish = false;
                mVideoView.start();

                //播放前获取视频时长和当前位置
                setVideoPlayState();
                startTimer();
            }
        });
        //视频播放完之后回调的监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Marks playback as ended, so a surface tap only shows the controls. The labels
                // and seek bar are reset to zero. The polling timer keeps running but updates
                // nothing while isPlaying() is false.
                isFinish = true;
                setVideoControlState(true);
                videoControlIv.setImageResource(R.drawable.video_start);
                videoControlSmallIv.setImageResource(R.drawable.video_start_small);
                videoHavePlayTimeTv.setText("00:00");
                videoSeekbar.setProgress(0);
            }
        });
        //出现错误监听
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogManager.errorTagged("dev", "mVideoView============000" + what + "  :  " + extra);

                // Returning false leaves the error unhandled here, so the player then reports
                // completion and the completion listener resets the controls.
                return false;
            }
        });
        //出现信息时的监听
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                LogManager.errorTagged("dev", "mVideoView===========111" + what + "  :  " + extra);

                // Info events are only logged; returning false marks them as not handled here.
                return false;
            }
        });
    }


    private Timer timer;
    private TimerTask task;

    /**
     * The TimerTask runs on the Timer's background thread. It reads the position there, and
     * view.post sends the text and seek bar updates to the UI thread.
     */
    private void startTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    // Rounds milliseconds to the nearest second: 1499 ms gives 1999/1000 = 1, and
                    // 1500 ms gives 2.
                    final int recLen = (mVideoView.getCurrentPosition() + 500) / 1000;
                    final String currentPosShow = getShowTime(recLen);
                    mVideoView.post(new Runnable() {
                        @Override
                        public void run() {
                            videoHavePlayTimeTv.setText(currentPosShow);
                            videoSeekbar.setProgress(mVideoView.getCurrentPosition());
                        }
                    });

                }
            }
        };
        // No initial delay, then a repeat every 200 ms until stopTimer cancels it.
        timer.schedule(task, 0, 200);
    }

    private void stopTimer() {
        // The null check lets this run even if no timer was started, for example when closing
        // before the video is prepared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void setVideoPlayState() {
        // Rounded to whole seconds the same way as the polling task: a duration of 65400 ms gives
        // 65 s, shown as "01:05".
        final int videoTotalTime = (mVideoView.getDuration() + 500) / 1000;
        final int videoPlayPosition = (mVideoView.getCurrentPosition() + 500) / 1000;

        String totalTime = getShowTime(videoTotalTime);
        String currentIdx = getShowTime(videoPlayPosition);

        // The seek bar counts milliseconds, so its progress can be passed straight to seekTo.
        videoSeekbar.setMax(mVideoView.getDuration());
        if (mVideoView != null && mVideoView.isPlaying()) {
            videoControlIv.setImageResource(R.drawable.video_pause);
            videoControlSmallIv.setImageResource(R.drawable.video_pause_small);
            videoHavePlayTimeTv.setText(currentIdx);
            videoTotalTimeTv.setText(totalTime);
            videoSeekbar.setProgress(mVideoView.getCurrentPosition());
        } else {
            videoControlIv.setImageResource(R.drawable.video_start);
            videoControlSmallIv.setImageResource(R.drawable.video_start_small);
            videoHavePlayTimeTv.setText("00:00");
            videoTotalTimeTv.setText(totalTime);
            videoSeekbar.setProgress(0);
        }
    }

    /**
     * Formats seconds as mm:ss, with minutes zero-padded to two digits below 600 s. For example, 7
     * gives "00:07", 45 gives "00:45", 125 gives "02:05" and 754 gives "12:34".
     */
    private String getShowTime(int idx) {
        if (idx >= 0 && idx < 10) {
            return "00:0" + idx;
        } else if (idx < 60) {
            return "00:" + idx;
        } else if (idx < 600) {
            // For 125: 125/60 = 2 with a "0" in front, and 125%60 = 5 with a "0" in front, giving
            // "02:05".
            return "0" + idx / 60 + ":" + (idx % 60 < 10 ? "0" : "") + idx % 60;
        } else if (idx >= 600) {
            return idx / 60 + ":" + (idx % 60 < 10 ? "0" : "") + idx % 60;
        }
        return "00:00";
    }

    /**
     * download the video
     *
     * @param message
     */
    private void downloadVideo(final EMMessage message) {
        // The loading layer with its progress bar replaces the player until the download finishes.
        loadingLayout.setVisibility(View.VISIBLE);
        showVideoLayout.setVisibility(View.GONE);
        // The status callback has to be set before downloadAttachment starts. Each handler that
        // touches views goes through runOnUiThread.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        // Plays the path recorded in onCreate, where the attachment is expected to
                        // be once downloaded.
                        showLocalVideo(localFilePath);
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                Log.e("###", "offline file transfer error:" + error);
                // Removes any partial file at the expected path. Only code 400 shows a message;
                // other codes are only logged, and the loading layer stays visible.
                File file = new File(localFilePath);
                if (file.exists()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (code == 400) {
                            Toast.makeText(getApplicationContext(), R.string.Video_expired, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                Log.d("ease", "video progress:" + progress);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Download progress goes to the loading layer's progress bar.
                        progressBar.setProgress(progress);
                    }
                });
            }
        });
        // Starts the transfer; from here on, the callback above reports the result.
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; the polling timer is stopped in onStop.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_close_iv:
                Log.e("devdev", "stopTimer() ===== 0000");
                // The timer is stopped before playback ends, so it no longer polls the view. Then
                // playback is stopped and the player's resources are released.
                stopTimer();
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.suspend();
                }
                finish();
                break;
            case R.id.video_more_iv:
                // Shows the action panel; each of its three actions hides it again.
                easeSendVideoRel.setVisibility(View.VISIBLE);
                break;


            case R.id.ease_action_cancel_tv:
                easeSendVideoRel.setVisibility(View.GONE);
                break;
            case R.id.ease_save_video_tv:
                //保存视频
                boolean insertVideo = MediaUtils2.insertVideo(this, new File(localFilePath));
                easeSendVideoRel.setVisibility(View.GONE);
                if (insertVideo){
                    ToastUtil.showLongToast(this,"视频已保存");
                }

                break;
            case R.id.ease_send_video_tv:
                Intent intent = new Intent(this, NewChoiceForwardMemberActivity.class);
                // The forward screen gets only the message id; this activity stays open underneath
                // it.
                intent.putExtra("forward_msg_id", message.getMsgId());
                easeSendVideoRel.setVisibility(View.GONE);
                startActivity(intent);
                break;


            case R.id.video_control_iv:
            case R.id.video_control_small_iv:
                // The large and small buttons share this case. The controls are hidden first, then
                // the play state is toggled and both icons are switched to match.
                videoControlIv.setVisibility(View.GONE);
                setVideoControlState(false);
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                    videoControlIv.setImageResource(R.drawable.video_start);
                    videoControlSmallIv.setImageResource(R.drawable.video_start_small);
                } else if (mVideoView != null && !mVideoView.isPlaying()) {
                    mVideoView.start();
                    // Resuming clears isFinish, so surface taps go back to toggling after a
                    // completed playback is restarted.
                    isFinish = false;
                    videoControlIv.setImageResource(R.drawable.video_pause);
                    videoControlSmallIv.setImageResource(R.drawable.video_pause_small);
                }
                break;
            case R.id.surface_view:
                // After completion a tap always shows the controls. Otherwise the visibility of
                // videoControlIv decides: visible means hide and cancel the auto-hide; hidden
                // means show and restart the 3 s auto-hide.
                if (isFinish) {
                    //播放结束
                    setVideoControlState(true);
                } else {
                    if (videoControlIv.getVisibility() == View.VISIBLE) {
                        setVideoControlState(false);
                        stopShowTimer();
                    } else {
                        setVideoControlState(true);
                        startShowTimer();
                    }
                }
                break;
        }
    }

    private void setVideoControlState(boolean show) {
        // All four controls change together. The surface tap handler checks only videoControlIv to
        // learn the current state.
        if (show) {
            videoControlIv.setVisibility(View.VISIBLE);
            videoControlLayout.setVisibility(View.VISIBLE);
            videoCloseIv.setVisibility(View.VISIBLE);
            videoMoreIv.setVisibility(View.VISIBLE);
        } else {
            videoControlIv.setVisibility(View.GONE);
            videoControlLayout.setVisibility(View.GONE);
            videoCloseIv.setVisibility(View.GONE);
            videoMoreIv.setVisibility(View.GONE);
        }
    }

    /**
     * True from completion until the next prepare or play tap.
     */
    private boolean isFinish = false;

    @Override
    protected void onStop() {
        // Stops the 200 ms polling when the activity is no longer visible.
        stopTimer();
        super.onStop();
    }

    /**
     * 开启计时，判断多长时间没人操作就隐藏
     */
    private Timer showTimer;
    private TimerTask showTimerTask;

    /**
     * A one-shot task after 3000 ms. It runs on the Timer thread, so it posts the hide to the UI
     * thread and then releases the timer with stopShowTimer.
     */
    public void startShowTimer() {
        showTimer = new Timer();
        showTimerTask = new TimerTask() {
            @Override
            public void run() {
                //UI更新语句
                videoControlIv.post(new Runnable() {
                    @Override
                    public void run() {
                        setVideoControlState(false);
                        stopShowTimer();
                    }
                });
            }
        };
        //3000毫秒之后隐藏控制栏
        showTimer.schedule(showTimerTask, 3000);
    }

    /**
     * 停止计时
     */
    public void stopShowTimer() {
        // Cancels both the task and the timer. The null check makes a second call do nothing, for
        // example a tap that hides the controls after the auto-hide has already fired.
        if (showTimer != null) {
            showTimerTask.cancel();
            showTimer.cancel();
            showTimer = null;
        }
    }

}

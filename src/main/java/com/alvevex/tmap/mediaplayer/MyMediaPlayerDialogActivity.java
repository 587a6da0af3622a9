/*
 * Shows the currently playing audio in a bottom-anchored dialog hosted by this activity, which
 * closes itself after a delay passed in the intent. onCreate reads the delay and display type,
 * schedules the auto-finish, registers on the bus and builds the dialog. onResume refills the
 * cover, the texts and the play/pause icon from the music manager's current sound. Button taps
 * post bus events for the playback code, and results come back through playOperationResult, which
 * updates the icon, the view and GlobalState.routeMode. Dismissing the dialog finishes the
 * activity, and GlobalState.isMediaDialogShowing stays true from dialog creation until onDestroy.
 */
package com.alvevex.tmap.mediaplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.Music.ui.MusicDetailActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.MediaOperationResult;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.concurrent.TimeUnit;

public class MyMediaPlayerDialogActivity extends AppCompatActivity {
    private static final String TAG = "MyMediaPlayerDialogActivity";

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private RelativeLayout playerLayout;

    private ImageView coverView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView playPauseButton;
    private ImageView nextButton;
    /**
     * Current sound, captured in onCreate and refreshed in onResume; the play/pause and next
     * buttons do nothing while it is null.
     */
    private PlayableModel playableModel;

    /**
     * Set to 1 only by the scheduled auto-close task; onDestroy skips stopping speech output when
     * it is 1.
     */
    private int autoClosed = 0;

    /**
     * Icon state applied in onResume: 1 shows the play drawable and 2 the pause drawable; read
     * from the intent with default 1.
     */
    private int showType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Auto-close delay in milliseconds, 3000 when the extra is absent.
            int time=getIntent().getIntExtra("MEDIA_PLAYER_SHOW_TIME",3000);
            showType=getIntent().getIntExtra("MEDIA_PLAYER_SHOW_TYPE",1);
            playableModel = MusicPlayerManager.getInstance(this).getCurrSound();//获取当前播放的音频
            LogManager.info(TAG,"onCreate----TMapApplication.isFrount="+TMapApplication.isFrount+",playableModel="+playableModel+",time="+time+",playType="+showType);
            // The task runs on the pool's thread after the delay; setting autoClosed before finish
            // lets onDestroy tell a timed close from any other.
            ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
                @Override
                public void run() {
                    autoClosed=1;
                    finish();
                }
            },time, TimeUnit.MILLISECONDS);
        }catch (Exception e){
            LogManager.errorTagged(TAG, "onCreate------------获取数据出错："+e);
            e.printStackTrace();
        }

        // Requests finish when the app is not in the foreground or nothing is playing; finish()
        // returns, so the rest of onCreate still runs.
        if(!TMapApplication.isFrount||playableModel==null){
            finish();
        }

        // Paired with unregister in onDestroy; without it playOperationResult receives no results.
        BusUtils.register(this);
        // Adds this activity to the application's stack unless the stack reports containing this
        // class; a null stack always leads to the add.
        if(TMapApplication.getInstance().getActivityStack()!=null){
            if(!TMapApplication.getInstance().getActivityStack().contains(MyMediaPlayerDialogActivity.class))
                TMapApplication.getInstance().addActivity(this);
        }else{
            TMapApplication.getInstance().addActivity(this);
        }
        // No title bar, and a touch outside the window finishes the activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(true);//点击其它地方，关闭当前弹框
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Chooses the overlay window type by API level: TYPE_APPLICATION_OVERLAY from Android O
        // on, TYPE_SYSTEM_ALERT before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        createDialog(R.layout.layout_new_home_music);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Re-read on each resume so the dialog reflects what is playing now, not what played
            // at creation.
            playableModel = MusicPlayerManager.getInstance(this).getCurrSound();//获取当前播放的音频
            LogManager.info(TAG,"onResume----TMapApplication.isFrount="+TMapApplication.isFrount+",playableModel="+playableModel);
            if (playableModel != null) {
                updatePlayerView(playableModel);
                }
            // Applies the icon state from the intent even when no sound is playing.
            switchPlayerView(showType);
        }catch (Exception e){
            LogManager.errorTagged(TAG, "onResume------------err="+e);
            e.printStackTrace();
        }


    }

    /**
     * 创建弹窗
     */
    public void createDialog(int layoutId) {
        // Set before the dialog shows; cleared only in onDestroy.
        GlobalState.isMediaDialogShowing= true;
        LogManager.info(TAG, "createDialog----");
        builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the AlertDialog holds the view; the views found are
        // kept in fields for later updates.
        View v = LayoutInflater.from(MyMediaPlayerDialogActivity.this).inflate(layoutId, null);
        coverView = v.findViewById(R.id.home_music_u_cover);
        titleView = v.findViewById(R.id.home_music_title);
        subtitleView = v.findViewById(R.id.home_music_u_name);
        playerLayout=v.findViewById(R.id.rl_play_content);

        playPauseButton = v.findViewById(R.id.home_music_u_play);
        nextButton = v.findViewById(R.id.home_music_u_next);
        builder.setView(v);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Shown first, then the window below is styled: 30% dim, bottom gravity and a transparent
        // background.
        dialog.show();

        Window window = dialog.getWindow();
        window.setDimAmount((float) 0.3);//半透明
        window.setGravity(Gravity.BOTTOM); //底部显示
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display d2 = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // The dialog spans the screen width minus 50 pixels, e.g. 1030 on a 1080-pixel display,
        // and sits 14 pixels up from the bottom edge.
        p.width = d2.getWidth()-50; //宽度
        p.y=14;
        dialog.getWindow().setAttributes(p);     //设置生效
        // Any dismissal, including a touch outside, stops speech output and finishes the activity,
        // so the activity ends together with its dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //关闭语音播报
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                LogManager.info(TAG, "onDismiss----");
                finish();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the time of a tap on the dialog's root view in shared state.
                GlobalState.lastTouchTimeMs=System.currentTimeMillis();
            }
        });

        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogManager.info(TAG,"显示列表-----------------");
                // Reads the current sound again instead of using the field, so the album opened
                // matches what plays at tap time.
                PlayableModel currentPlayMusic = MusicPlayerManager.getInstance(MyMediaPlayerDialogActivity.this).getCurrSound();
                LogManager.info(TAG,"跳转专辑页-----currentPlayMusic="+currentPlayMusic);
                if (currentPlayMusic instanceof Track) {
                    Track track = (Track) currentPlayMusic;
                    SubordinatedAlbum subordinatedAlbum = track.getAlbum();
                    if (subordinatedAlbum != null) {
                        Intent intent = new Intent(MyMediaPlayerDialogActivity.this, MusicDetailActivity.class);
                        // Only a Track with an album opens the detail page; the album is built
                        // from title, id and medium cover, with -1 and 0 as its last two
                        // arguments.
                        MyAlbum myAlbum = new MyAlbum(subordinatedAlbum.getAlbumTitle(), subordinatedAlbum.getAlbumId(),subordinatedAlbum.getCoverUrlMiddle(),
                                -1, 0);
                        intent.putExtra("album", myAlbum);
                        ActivityUtils.startActivity(intent);
                    }
                } else if (currentPlayMusic instanceof Schedule) {
                } else if (currentPlayMusic instanceof Radio) {
                } else {
                }
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogManager.info(TAG,"播放/暂停按钮---(playableModel != null)="+(playableModel != null));
                if (playableModel != null) {
                    boolean s = MusicPlayerManager.getInstance(MyMediaPlayerDialogActivity.this).isPlaying();
                    LogManager.info(TAG,"播放暂停按钮---------音乐状态="+s);
                    // The icon is set ahead to the state the toggle leads to: playing now shows
                    // play (1), paused shows pause (2); playOperationResult can change it again
                    // once the result arrives.
                    if (s) {
                        switchPlayerView(1);
                    } else {
                        switchPlayerView(2);
                    }
                    //调用外界业务
                        BusUtils.post("media_music_start_or_pause");
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogManager.info(TAG,"下一首按钮---(playableModel != null)="+(playableModel != null));
                if (playableModel != null) {
                    // Shows the pause icon before the skip result arrives.
                    switchPlayerView(2);
                    //调用外界业务
                        BusUtils.post("media_music_next");
                }
            }
        });
    }

    /**
     * 切换状态
     */
    private void switchPlayerView(int status) {
        LogManager.info(TAG,"switchPlayerView---status="+status);
        // Values other than 1 and 2 leave the icon unchanged.
        switch (status) {
            case 1:
                LogManager.info(TAG,"switchPlayerView-------按钮状态显示：播放--");
                playPauseButton.setImageResource(R.drawable.ic_home_music_play);

                break;
            case 2:
                LogManager.info(TAG,"switchPlayerView-------按钮状态显示：暂停--");
                playPauseButton.setImageResource(R.drawable.ic_home_music_pause);
                break;
        }
    }

    /**
     * 更新播放器界面信息
     */
    private void updatePlayerView(PlayableModel playableModel) {
        LogManager.info(TAG,"updatePlayerView---playableModel="+playableModel);
        // A Schedule changes nothing here; only Track and Radio refresh the cover and texts.
        if (playableModel != null) {
            if (playableModel instanceof Track) {
                // 声音
                updateTrackView((Track) playableModel);
            } else if (playableModel instanceof Schedule) {
                // 电台节目
            } else if (playableModel instanceof Radio) {
                // 电台
                updateRadioView((Radio) playableModel);
            }
        }
    }
    private void updateTrackView(Track track) {
        LogManager.info(TAG,"updatePlayerView---track="+track);
        if (track != null) {
            Glide.with(this)
                    .load(track.getCoverUrlMiddle())
                    .into(coverView);
            // The title line shows the announcer's nickname and the subtitle shows the track
            // title.
            titleView.setText(track.getAnnouncer().getNickname());
            subtitleView.setText(track.getTrackTitle());
        }
    }

    private void updateRadioView(Radio radio) {
        LogManager.info(TAG,"updatePlayerView---radio="+radio);
        if (radio != null) {
            // A radio loads its large cover, while a track loads its middle-size one.
            Glide.with(this)
                    .load(radio.getCoverUrlLarge())
                    .into(coverView);
            titleView.setText(radio.getRadioName());
            subtitleView.setText(radio.getProgramName());

        }
    }
    /**
     * Called through BusUtils when a result is posted under this tag; null results are ignored.
     */
    @BusUtils.Bus(tag = "media_music_play_operation_result")
    public void playOperationResult(MediaOperationResult mediaOperationResult) {
        LogManager.warn(TAG, String.format("playOperationResult------mediaOperationResult=%s", mediaOperationResult));
        if (mediaOperationResult != null) {
            int code = mediaOperationResult.getCode();
            String ob = mediaOperationResult.getOb();
            PlayableModel playableModel = mediaOperationResult.getPlayableModel();

            handleOperationResult(code, ob, playableModel);
        }
    }

    private void handleOperationResult(int code, String ob, PlayableModel playableModel) {
        LogManager.warn(TAG, String.format("playOperationResult------code=%s,ob=%s,playableModel=%s", code ,ob,playableModel));
        // Code 1 shows play, 2 shows pause, refreshes the view and sets routeMode to 0, 3 and 6
        // show pause, 4 shows play and sets routeMode to 1; any other code does nothing.
        switch (code) {
            case 1:
                // For the no-next or no-previous failure, a toast appears and the play icon is
                // shown only if the player has stopped, so a sound still playing keeps its pause
                // icon; the early return skips the play icon set below.
                if ("失败：没有下一个了".equals(ob) || "失败：没有上一个了".equals(ob)) {
                    ToastUtil.showToast("没有更多内容了");
                    boolean s = MusicPlayerManager.getInstance(this).isPlaying();
                    LogManager.info(TAG,"没有更多内容的时候，播放器状态playing="+s);
                    if(!s){
                        switchPlayerView(1);
                    }
                    return;
                }
                switchPlayerView(1);
                break;
            case 2:
                switchPlayerView(2);
                if (playableModel != null) {
                    updatePlayerView(playableModel);
                }
                GlobalState.routeMode=0;
                break;
            case 3:
                switchPlayerView(2);
                break;
            case 4:
                switchPlayerView(1);
                GlobalState.routeMode=1;
                break;
            case 6:
                switchPlayerView(2);
                break;
            default:

        }
    }
    @Override
    protected void onStop() {
        LogManager.info(TAG,"onStop---------------------");
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        LogManager.info(TAG,"onDestroy---------------------");
        GlobalState.isMediaDialogShowing=false;
        // Skips stopping speech when the scheduled auto-close ended the activity; on any other
        // path, such as a dismiss or back press, speech is stopped here.
        if(autoClosed!=1){
            //关闭语音播报
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        }
        // Unregistering before super.onDestroy keeps bus results from reaching the destroyed
        // activity.
        BusUtils.unregister(this);
        super.onDestroy();

    }

}

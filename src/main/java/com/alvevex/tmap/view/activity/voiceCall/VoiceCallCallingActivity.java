/*
 * Shows an in-call screen with microphone and speaker toggles and a running mm:ss call clock.
 * onCreate installs the layout before calling super, looks up the views, draws the toggle icons
 * from the two flags, registers click handling and then restarts the clock. A java.util.Timer
 * thread adds one to the shared seconds count each second and posts the formatted text to the time
 * label on the UI thread. Mic and speaker clicks flip their flag and swap the icon; hang-up and
 * onDestroy stop the clock.
 */
package com.alvevex.tmap.view.activity.voiceCall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceCallCallingActivity extends CallActivity implements View.OnClickListener {

    private ImageView rightIv;
    private ImageView personPhotoIv;
    private ImageView carPhotoIv;
    private TextView personNameTv;
    private TextView timeTv;
    private ImageView micIv;
    private ImageView hangUpIv;
    private ImageView speakerIv;
    /**
     * Both toggles start off, and initViews draws the closed icons from these values before any
     * click.
     */
    private boolean micOn = false ;
    private boolean speakerOn = false ;
    /**
     * Elapsed call time, written by the timer thread and returned by stopTimer; nothing here
     * resets it, so a restarted timer keeps counting from the previous total.
     */
    private int seconds = 0 ;

    /**
     * Null whenever no clock is running; stopTimer relies on that so a second call only returns
     * the count.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_voice_call_calling);
        super.onCreate(savedInstanceState);

        initViews() ;

        bindListeners() ;

        // Clears any earlier timer first so only one task ticks the counter.
        stopTimer() ;

        startTimer() ;
    }

    protected void initViews(){
        rightIv =  (ImageView) findViewById(R.id.voice_call_calling_right_iv) ;
        personPhotoIv = (ImageView) findViewById(R.id.voice_call_calling_person_photo_iv) ;
        carPhotoIv = (ImageView) findViewById(R.id.voice_call_calling_car_photo_iv) ;
        personNameTv = (TextView) findViewById(R.id.voice_call_calling_person_name_tv) ;

        timeTv = (TextView)findViewById(R.id.voice_call_time_tv) ;

        micIv =  (ImageView) findViewById(R.id.voice_call_calling_mic_iv) ;
        hangUpIv =  (ImageView) findViewById(R.id.voice_call_calling_hungup_iv) ;
        speakerIv =  (ImageView) findViewById(R.id.voice_call_calling_speaker_iv) ;

        // 初始化
        updateMicIcon(micOn) ;
        updateSpeakerIcon(speakerOn) ;
    }

    protected void bindListeners(){

        rightIv.setOnClickListener(this);

        // 点击启动关闭麦克风
        micIv.setOnClickListener(this);

        // 挂断电话
        hangUpIv.setOnClickListener(this);

        // 点击切换扬声器
        speakerIv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeHook() ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopTimer() ;
    }

    @Override
    public void onClick(View v) {
        // Each toggle flips its flag first and then redraws from the new value, so the icon
        // matches the flag; hang-up only stops the clock in this class.
        switch (v.getId()){
            case R.id.voice_call_calling_mic_iv:
                micOn = !micOn ;
                updateMicIcon(micOn);
                break;
            case R.id.voice_call_calling_speaker_iv:
                speakerOn = !speakerOn ;
                updateSpeakerIcon(speakerOn);
                break;
            case R.id.voice_call_calling_hungup_iv:
                stopTimer() ;
                break;

        }
    }

    private void updateMicIcon(boolean micOn){
        if(micOn){
            micIv.setBackground(getResources().getDrawable(R.drawable.mic_open));
        }else{
            micIv.setBackground(getResources().getDrawable(R.drawable.mic_close));
        }
    }

    private void updateSpeakerIcon(boolean speakerOn){
        if(speakerOn){
            speakerIv.setBackground(getResources().getDrawable(R.drawable.speaker_open));
        }else{
            speakerIv.setBackground(getResources().getDrawable(R.drawable.speaker_close));
        }
    }

    private void onResumeHook(){
    }


    // 启动计时器
    public void startTimer(){
        timer = new Timer() ;
        // Runs on the Timer's background thread, so the label is changed through post rather than
        // directly.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Example: at seconds 75, minute is 1 and second is 15, printed as "01:15";
                // minutes past 99 print with three digits.
                seconds ++ ;
                final int minute = seconds / 60 ;
                final int second = seconds % 60 ;

                NumberFormat formatter = NumberFormat.getNumberInstance(); //创建一个数值格式化对象
                formatter.setMinimumIntegerDigits(2); //设置数值的整数部分允许的最小位数
                formatter.setGroupingUsed(false); //不使用分组分隔符
                final String formatSecond = formatter.format(second) ;
                final String formatMinute = formatter.format(minute) ;

                timeTv.post(new Runnable() {
                    @Override
                    public void run() {
                        timeTv.setText(formatMinute+":"+formatSecond);
                    }
                });
            }
        } ;
        // Zero delay runs the first tick at once, so the label shows "00:01" right away and then
        // advances every 1000 ms.
        timer.schedule(timerTask,0,1000) ;
    }

    // 停止计时器
    public int stopTimer(){
        // Returns the total seconds counted so far, whether or not a timer was running.
        if(timer!=null) {
            timer.cancel() ;
            timer = null ;
        }
        return seconds ;
    }

}

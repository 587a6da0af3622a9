/*
 * Video page of the camera screen with two buttons, shown one at a time: a default button that
 * starts recording and a red button that stops it. Starting is refused while
 * TalkieLocationManager.talkieHolderUserId is non-empty. Otherwise it calls the CameraController,
 * swaps the buttons and, unless videoDuration is -1, schedules a Timer that stops recording after
 * videoDuration seconds. Both actions can also be triggered through bus tags, but only while the
 * fragment is started, because it registers in onStart and unregisters in onStop. canStartRecord
 * is false while that timer is pending and true otherwise.
 */
package com.alvevex.tmap.view.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

public class VedioFragment extends Fragment implements View.OnClickListener {
    private String tag = VedioFragment.class.getName().toString();
    private Activity activity;
    private RelativeLayout defaultButton, recordButton;
    /**
     * Maximum clip length in seconds; -1 disables the time limit.
     */
    private int videoDuration = 10;
    private boolean canStartRecord = true;//当前是否可以开始录制
    private boolean recording = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Only in mode 1 does a tap on the red button during a timed recording pass showResult true.
     */
    private int mode = 0;
    private CameraController callback;

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(CameraController callback) {
        this.callback = callback;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    @BusUtils.Bus(tag = "stop_recording")
    public void stopRecording(Boolean showResult) {
        // Before onCreateView this does nothing. Afterwards it disables the red button first so
        // repeated taps cannot stop twice, then calls back, which requires setCallback to have
        // been called. Finally it swaps the buttons back and cancels the timer, which also resets
        // canStartRecord.
        if (recordButton != null) {
            LogManager.errorTagged(tag, "CameraActivity ==========stopReocrdEvent =========.setClickable(false)");
            recordButton.setClickable(false);
            callback.stopVedioRecord(showResult);
            recordButton.setVisibility(View.GONE);
            defaultButton.setVisibility(View.VISIBLE);
            defaultButton.setClickable(true);
            cancelTimer();
        }
    }

    @BusUtils.Bus(tag = "start_recording")
    public void startRecording() {
        // Recording is refused while TalkieLocationManager.talkieHolderUserId is non-empty.
        if (!TextUtils.isEmpty(TalkieLocationManager.talkieHolderUserId)) {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "请退出对讲后再试");
        } else {
            // Requires the view and the callback. The red button becomes clickable and the default
            // one unclickable before their visibility is swapped.
            recordButton.setClickable(true);
            defaultButton.setClickable(false);
            callback.startVedioRecord();
            defaultButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            startTimer();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogManager.errorTagged(tag, "VedioFragment:setUserVisibleHint===Constants.isNaviFront=" + GlobalState.isNaviFront);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogManager.errorTagged(tag, "VedioFragment:onCreateView===Constants.isNaviFront=" + GlobalState.isNaviFront);
        View view = inflater.inflate(R.layout.fragment_vedio, container, false);
        defaultButton = view.findViewById(R.id.rv_vedio_default);
        defaultButton.setOnClickListener(VedioFragment.this);
        recordButton = view.findViewById(R.id.rv_vedio_red);
        recordButton.setOnClickListener(VedioFragment.this);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        LogManager.errorTagged(tag, "VedioFragment:onDetach====");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogManager.errorTagged(tag, "VedioFragment:onDestroyView====");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogManager.errorTagged(tag, "VedioFragment:onDestroyView====");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.errorTagged(tag, "VedioFragment:onResume====");

    }

    @Override
    public void onStart() {
        super.onStart();
        LogManager.errorTagged(tag, "VedioFragment:onStart====");
        BusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogManager.errorTagged(tag, "VedioFragment:onStop====");
        BusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogManager.errorTagged(tag, "VedioFragment:onPause====");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(tag, "VedioFragment:onDestroy====");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_vedio_default:

                LogManager.errorTagged(tag, "CameraActivity ==========startReocrdEvent 3 =========");
                // Code 9 is sent before startRecording runs, so it goes out even when the talkie
                // check then refuses to record.
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(9, "");
                startRecording();
                break;
            case R.id.rv_vedio_red:
                LogManager.errorTagged(tag, "CameraActivity ==========stopReocrdEvent 1 =========");
                // canStartRecord is false only while a time-limited recording's timer is pending.
                // So in mode 1 a tap before the limit passes showResult true, and any other stop
                // passes false.
                if (mode == 1 && !canStartRecord) {
                    stopRecording(true);
                } else {
                    stopRecording(false);
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(10, "");
                break;

        }
    }


    private void startTimer() {
        if (videoDuration != -1) {
            canStartRecord = false;
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread. The stop is moved onto the main thread through
                    // an Observable because it changes views.
                    canStartRecord = true;
                    Observable.create(emitter -> {
                        stopOnTimeout(emitter);

                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }

                private void stopOnTimeout(ObservableEmitter emitter) throws Exception {
                    LogManager.errorTagged(tag, "CameraActivity ==========stopReocrdEvent 6 == videoTime ==" + videoDuration);
                    // stopRecording already cancels the timer, so the cancelTimer call after it
                    // finds both fields null.
                    stopRecording(false);
                    cancelTimer();
                }
            };
            // Converts seconds to milliseconds, e.g. the default 10 becomes 10000 ms.
            timer.schedule(timerTask, videoDuration * 1000);
        }
    }

    /**
     * Can be called when no timer exists. It marks recording as startable again and cancels both
     * the Timer and its task.
     */
    private void cancelTimer() {
        canStartRecord = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


}

package com.alvevex.tmap.voice.listener;

import com.baidu.aip.asrwakeup3.core.wakeup.WakeUpResult;
import com.baidu.aip.asrwakeup3.core.wakeup.listener.SimpleWakeupListener;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;

/**
 * 唤醒业务逻辑在这个回调里实现
 */
public class HomeWakeUpListener extends SimpleWakeupListener {
    private static final String TAG = "HomeWeakUpListener";
    /**
     * 识别唤醒词结果回调
     *
     * @param name   唤醒词
     * @param params 唤醒词的识别结果
     */
    @Override
    public void onSuccess(String name, WakeUpResult params) {
        // stateIntFv is cleared on every wake-up, before the wakeupModeSet check, so it is reset
        // even when the rest of the handling is skipped.
        GlobalState.stateIntFv=0;

        // isPlayingToPause is only ever set to true here, never cleared, so an earlier true value
        // survives a wake-up without music.
        if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
            GlobalState.isPlayingToPause = true;
        }

        LogManager.errorTagged(TAG, "语音唤醒小言-----唤醒成功--发送WEAK_UP------唤醒词-》" + name);

        // Only when wakeupModeSet is 0 or 1 is the wake-up acted on and counted; any other value
        // leaves it at the log line above.
        if (GlobalState.wakeupModeSet == 0 || GlobalState.wakeupModeSet == 1) {
            GlobalState.stateIntEv = -1;
            GlobalState.textEw = "";
            GlobalState.stateIntEy = 0;
            GlobalState.stateIntEx = 0;
            VoiceUtils.resetVoice();

            // In the foreground the word goes out on the bus as "WeakUpVoice"; in the background,
            // flags and a timestamp are set and WechatUtils handles it instead.
            if (TMapApplication.isFrount) {
                //前台：发送唤醒词事件
                BusUtils.post("WeakUpVoice", name);
            } else {
                GlobalState.isFeatureGL = true;
                GlobalState.backgroundWakeUpTime = System.currentTimeMillis(); //后台唤醒时间戳
                GlobalState.isFeatureGG = true;
                WechatUtils.bringToFront();
            }

            // name must not be null, since a switch on a null String throws NullPointerException.
            // Words not listed keep -1, so the second switch reports nothing for them.
            int signForUMeng=-1;
            switch (name) {
                case "小言你好":
                    signForUMeng=0;
                    break;
                case "小言小言":
                    signForUMeng=1;
                    break;
                case "你好小言":
                    signForUMeng=2;
                    break;
                case "小言拍照":
                    signForUMeng=3;
                    break;
                case "拍照":  //免唤醒指令
                    signForUMeng=4;
                    break;
                case "播放":  //免唤醒指令
                    signForUMeng=5;
                    break;
                case "暂停":  //免唤醒指令
                    signForUMeng=6;
                    break;
                case "上一首":  //免唤醒指令
                    signForUMeng=7;
                    break;
                case "下一首":  //免唤醒指令
                    signForUMeng=8;
                    break;
            }

            // Groups: 0–2 are wake phrases, 3–4 photo commands, 5–8 music commands, each reported
            // under one event name.
            switch (signForUMeng){
                case 0:
                case 1:
                case 2:
                    LogManager.errorTagged(TAG, "onSuccess------统计--------语音唤醒小言" + " 唤醒词==" + name);
                    EventReporter.reportEvent("HX_HuanXing");
                    break;
                case 3:
                case 4:
                    LogManager.errorTagged(TAG, "onSuccess------统计--------免唤醒---拍照");
                    EventReporter.reportEvent("JP_ZhiLing");
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    LogManager.errorTagged(TAG, "onSuccess-----统计---------免唤醒---音乐控制：播放、暂停、上一首、下一首");
                    EventReporter.reportEvent("JT_CaoKong");
                    break;
            }


        }

    }
    /**
     * 唤醒词识别结束
     */

    @Override
    public void onStop() {
        super.onStop();
        BusUtils.post("weakEnd");
        LogManager.errorTagged(TAG,"HomeWeakUpListener 唤醒词识别结束：");
    }
    /**
     * 引擎出错回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     * @param result       原始返回
     */

    @Override
    public void onError(int errorCode, String errorMessage, WakeUpResult result) {
        super.onError(errorCode, errorMessage, result);
        // result must be non-null here, because getOrigalJson is called on it.
        LogManager.error("HomeWeakUpListener 唤醒错误："+errorCode+";错误消息："+errorMessage +"; 原始返回"+result.getOrigalJson());
    }
    /**
     * 音频数据回调
     *
     * @param data        音频流
     * @param offset      数据起始地址
     * @param length      数据长度
     */

    @Override
    public void onASrAudio(byte[] data, int offset, int length) {
        super.onASrAudio(data, offset, length);
        // Logs the whole array length, which need not equal length; data must be non-null.
        LogUtils.i(new Object[]{"HomeWeakUpListener audio data： " + data.length});

    }
}

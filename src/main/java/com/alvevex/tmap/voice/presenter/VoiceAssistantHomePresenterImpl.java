/*
 * Handles home-screen voice events that arrive through BusUtils: voice and button wake-ups, short
 * wake-ups, recognition start and recognition timeouts. Both wake paths go through
 * weakUpPromptInner. It compares the word's pinyin with the wake phrases, pauses music and sets
 * voiceState to VOICE_STATE_WAKE_ON. It then speaks a wake-up reply for a voice wake-up, or starts
 * the assistant at once for a button press. Two exact command phrases open tip dialogs instead.
 * The tagged handlers need initData before use and releaseData afterwards, and state is shared
 * with other code through GlobalState fields.
 */
package com.alvevex.tmap.voice.presenter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.contract.HomeContract;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 *  首页公共事件处理
 *
 */

public class VoiceAssistantHomePresenterImpl implements HomeContract.HomePresenter {

    public static final String TAG = "VoiceAssistantHomePresenterImpl";
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter, so posted work
     * runs on that thread.
     */
    Handler mHandler = new Handler();
    /**
     * When run, this starts the voice assistant through its singleton, the same call a button
     * wake-up makes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
        }
    };
    private HomeContract.HomeView voiceAssistantHomeView;
    private Activity activity;


    /**
     * Registers this presenter with the view, so the view can call back into it once constructed.
     */
    public VoiceAssistantHomePresenterImpl(HomeContract.HomeView homeView, Activity activity) {
        voiceAssistantHomeView = homeView;
        voiceAssistantHomeView.setPresenter(this);
        this.activity = activity;
    }


    @Override
    public void initData() {
        // Subscribes the Bus-tagged methods below to their tags; until this runs, wake and
        // asrStart posts do not reach this presenter.
        BusUtils.register(this);
    }

    @Override
    public void releaseData() {
        // Must pair with initData so that a released presenter stops receiving events.
        BusUtils.unregister(this);
    }


    //隐藏可能已显示的对话框
    public void hideView(boolean isEmpty) {
        LogUtils.i(new Object[]{"BaseVoiceView:VoiceAssistantHomeView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState + "       " + GlobalState.homeTimeoutCount});
        // Timeout prompts play only when isEmpty is false and voiceState is 4097. With
        // homeTimeoutCount 0, the first prompt plays, the count goes up and the dialog closes. With
        // 1, the second prompt plays and the conversation ends. Any other count does nothing, and
        // the count is not reset here.
        if (!isEmpty) {
            //识别超时，播放提示语
            if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                switch (GlobalState.homeTimeoutCount) {
                    case 0:
                        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getHomeFbTimeoutOne(), false);
                        GlobalState.homeTimeoutCount++;
                        //关闭弹窗
                        BusUtils.post("closeDialog", false);
                        break;
                    case 1:
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getHomeFbTimeoutTwo(), "finish_bad_feedback", false);
                        // After the second timeout prompt the voice session state is reset, ending
                        // the conversation.
                        VoiceUtils.resetVoice();
                        break;
                }
            }

        }
    }

    //语音唤醒 参数解析
    private void weakUpPromptInner(String word, int wakeType) {
        LogUtils.e(new Object[]{"唤醒成功开始！Constants.VOICE_STATE->" + GlobalState.voiceState + "   word->" + word +
                " isVoiceCall=" + TalkieLocationManager.isVoiceCall + "  isCalling=" + GlobalState.isCalling + " isPonintCalling=" + TalkieLocationManager.isPointCalling + " myButtonState=" + VoiceMessageFloatView.myButtonState +" weakType=" + wakeType});


        // Matching on pinyin instead of characters lets homophones of the wake phrases match too.
        String pinyin = PinyinUtils.toPinyin(word);
        Log.i("word==", word + " " + pinyin);
        // Adding "" turns a null pinyin into the text "null", which matches none of the four wake
        // phrases.
        if (PinyinUtils.toPinyin("小言小言").equals(pinyin + "") || PinyinUtils.toPinyin("小言你好").equals(pinyin + "") || PinyinUtils.toPinyin("你好小言").equals(pinyin + "") || PinyinUtils.toPinyin("您好小言").equals(pinyin + "")) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");

            // Music playing at wake-up is paused and isPlayingToPause is set to record it.
            boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            LogManager.errorTagged(TAG, "音乐-------" + "playing=" + playing);
            //音乐播放中被唤醒时暂停
            if (playing) {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                GlobalState.isPlayingToPause = true;
            }
            LogUtils.i(new Object[]{"唤醒成功弹窗！2222 Constants.VOICE_STATE->" + GlobalState.voiceState});
            // Set before the branches below, so both voice and button wake-ups leave the state at
            // VOICE_STATE_WAKE_ON.
            GlobalState.voiceState = VOICE_STATE_WAKE_ON; //弹窗
            // Any speech in progress is cut off before the wake-up reply or the listening session
            // begins.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            GlobalState.isWechatStatusTop = false;       //取消微信前台标识

            LogManager.errorTagged(TAG, "ControlService==" + "IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop);
            GlobalState.isFeatureBL = false;
            GlobalState.isFeatureBP = false;
            GlobalState.isFeatureCU = false;

            // 1 comes only from weakUpPromptVoice; weakUpPrompt passes 0, which takes the else
            // branch.
            if(wakeType == 1) {
                //语音统计
                BuriedPointDao.saveBuriedPoint("语音统计_语音唤醒");
                GlobalState.isFeatureEp = true;//语音唤醒
                // The reply text comes from VoiceUtils and is spoken with the id wakeup_voice.
                String str = VoiceUtils.getWakeUpReply();

                LogManager.errorTagged(TAG, "语音唤醒  wakeupStr=" + str);

                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(str, "wakeup_voice", true);
            }else{
                GlobalState.isFeatureEp = false;//按键唤醒
                LogManager.errorTagged(TAG, "按键唤醒");
                // A button wake-up skips the spoken reply and starts listening immediately.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                //关闭弹窗
                BusUtils.post("closeDialog", false);
            }
            // Runs after either wake type, so each wake-up starts with freshly reset handlers.
            HandlerManager.getInstance().resetHandlers();

        } else {

            // These phrases are matched exactly, not by pinyin; any other word does nothing.
            if (word.equals("发送微信")) {
                LogUtils.i(new Object[]{"唤醒成功！发送微信"});
                BusUtils.post("closeAllDialog", "inputView");
                BusUtils.post("enquire_tips", 3);
            } else if (word.equals("我要导航")) {
                LogUtils.i(new Object[]{"唤醒成功！我要导航"});
                BusUtils.post("closeAllDialog", "inputView");
                BusUtils.post("enquire_tips", 1);
            }
        }
    }


    //按键唤醒
    @BusUtils.Bus(tag = "weakUp")
    public void weakUpPrompt(String word) {
        // Posts false to banner_video_sound before handling the wake-up; the voice path does the
        // same.
        BusUtils.post("banner_video_sound", false);
        weakUpPromptInner(word, 0);
    }

    //语音唤醒
    @BusUtils.Bus(tag = "WeakUpVoice")
    public void weakUpPromptVoice(String word) {
        BusUtils.post("banner_video_sound", false);
        weakUpPromptInner(word, 1);
    }


    @BusUtils.Bus(tag = "weakUpShort")
    public void weakUpPromptShort() {
            LogUtils.i(new Object[]{"唤醒成功S！"});
            // Speaks the short wake prompt with the id finish_open_recogni, without changing
            // voiceState.
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getHomeWeakShort(), "finish_open_recogni", false);

    }


    @BusUtils.Bus(tag = "asrStart")
    public void AsrStart() {
        // Each recognition start refreshes the home page with false.
        voiceAssistantHomeView.refreshHomePage(false);

    }

    public void oneParamFun(String str) {
        LogUtils.i(new Object[]{"  2225 is granted>>>>>>" + str});

    }


    //引导页设置
    private void showGuidePage() {
    }


}

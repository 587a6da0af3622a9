package com.alvevex.tmap.voice.weight;

import android.content.Context;
import android.text.TextUtils;

import com.alvevex.tmap.audio.AiuiAgentHolder;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 语义识别的调试入口（测试页按钮）和好友名热词：录音识别交给 XfyVoiceManager；
 * onResult 收到好友列表（每行一个好友 JSON），把备注名/昵称作识别热词。
 */
public class SemanticVoiceHandler {

    private static final String TAG = "SemanticVoiceHandler";
    private static SemanticVoiceHandler instance;

    private final Context context;

    private SemanticVoiceHandler(Context context) {
        this.context = context;
    }

    public static synchronized SemanticVoiceHandler getInstance(Context context) {
        if (instance == null) {
            instance = new SemanticVoiceHandler(context);
        }
        return instance;
    }

    /** 建好语音引擎 */
    public void init() {
        AiuiAgentHolder.init(XfyVoiceManager.getInstance(context).getAiuiListener());
        LogManager.errorTagged(TAG, "init engine=" + (AiuiAgentHolder.getAgent() != null));
    }

    public void startRecording() {
        XfyVoiceManager.getInstance(context).startVoice();
    }

    public void stopRecording() {
        XfyVoiceManager.getInstance(context).cancelVoice(9);
    }

    public void onResult(String friendsJsonLines) {
        if (TextUtils.isEmpty(friendsJsonLines)) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (String line : friendsJsonLines.split("\n")) {
            if (TextUtils.isEmpty(line.trim())) {
                continue;
            }
            Friend friend = JsonUtil.fromJson(line, Friend.class);
            if (friend == null) {
                continue;
            }
            String name = !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getNickname();
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        XfyVoiceManager.getInstance(context).uploadWords(names.toArray(new String[0]));
    }
}

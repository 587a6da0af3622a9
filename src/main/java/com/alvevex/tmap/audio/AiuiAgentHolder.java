/*
 * Holds one process-wide AIUI agent and routes messages to it. init creates the agent lazily under
 * double-checked locking, passing it the device serial number and the text of an asset config;
 * getAgent and destroy read and clear that same static field. sendAudio and setSceneMode both
 * overwrite and send one shared static message object, so its fields reflect only the most recent
 * call.
 */
package com.alvevex.tmap.audio;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * @desc AIUI SDK 初始化
 */

public class AiuiAgentHolder {
    private AiuiAgentHolder() {
    }

    private static final String TAG = AiuiAgentHolder.class.getSimpleName();
    /**
     * volatile so the unsynchronized first null check in init sees a fully published agent.
     */
    private static volatile AIUIAgent agent = null;
    /**
     * Reused by every send instead of allocating per call, so concurrent senders would share its
     * fields.
     */
    public static AIUIMessage message = new AIUIMessage(0, 0, 0, "", null);

    public static AIUIAgent init(AIUIListener listener) {
        return init(listener, "cfg/aiui.cfg");
    }

    /**
     * Only the first successful call uses listener and cfg; later calls return the existing agent
     * and ignore both until destroy clears it.
     */
    public static AIUIAgent init(AIUIListener listener, String cfg) {
        if (null == agent) {
            synchronized (AiuiAgentHolder.class) {
                if (null == agent) {
                    String senum = DeviceUtils.getSerialNumber(TMapApplication.getAppContext());
                    Log.e(TAG, "AIUI设备sn=" + senum);
                    AIUISetting.setSystemInfo("sn", senum);
                    agent = AIUIAgent.createAgent(TMapApplication.getAppContext(),
                            readAssetText(TMapApplication.getAppContext(), cfg), listener);
                }
            }
        }
        Log.i(TAG, "create aiui agent");
        return agent;
    }

    public static AIUIAgent getAgent() {
        if (null == agent) {
            return null;
        }
        return agent;
    }


    public static void destroy() {
        if (null != agent) {
            agent.destroy();
            agent = null;
        }
    }

    // 读取asset目录下文件。
    private static String readAssetText(Context context, String filename) {
        AssetManager am = context.getResources().getAssets();
        InputStream is;
        // Stays empty if the asset cannot be opened or read, so createAgent then receives an empty
        // config.
        String text = "";
        try {
            is = am.open(filename);

            // The buffer is sized from available() and filled by a single read, and the bytes are
            // decoded with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    public static void sendAudio(byte[] data) {
        message.msgType = 2;
        message.arg1 = 0;
        message.arg2 = 0;
        message.params = "data_type=audio,sample_rate=16000";
        message.data = data;

        if (agent != null) {
            agent.sendMessage(message);
        } else {
            Log.e(TAG, "aiui未初始化");
        }

    }

    public static void setSceneMode(int mode) {
        VoiceConfig.sceneMode = mode;

        message.msgType = 7;
        message.arg1 = 0;
        message.arg2 = 0;
        message.params = "";
        message.data = null;

        if (agent != null) {
            agent.sendMessage(message);
        } else {
            Log.e(TAG, "aiui未初始化");
        }

    }


}

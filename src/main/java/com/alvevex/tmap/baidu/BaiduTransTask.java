package com.alvevex.tmap.baidu;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.alvevex.tmap.baidu.common.DemoException;
import com.alvevex.tmap.config.Bus;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Voice-message transcription through Baidu's speech recognition REST service. The keys are the
 * app's com.baidu.speech.API_KEY / SECRET_KEY meta-data. The answer (err_no, err_msg, result) is
 * posted as JSON on Bus.Voice_Assistant.VOICE_MESSAGE_ASR_FINISH; a failure before the service
 * answers is posted the same way with err_no -1.
 */
public class BaiduTransTask {

    private static final String TAG = "BaiduTransTask";
    private static final String TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token";
    private static final String ASR_URL = "https://vop.baidu.com/server_api";
    /**
     * 1537: Mandarin with simple punctuation.
     */
    private static final int DEV_PID = 1537;

    public static class Demo {
        private final String filePath;

        public Demo(String filePath) {
            this.filePath = filePath;
        }

        /**
         * Blocks on the network; run it off the main thread.
         */
        public void run() {
            String result;
            try {
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    throw new DemoException("语音文件不存在");
                }
                String token = fetchToken();
                result = recognize(token, readFile(filePath));
            } catch (Exception e) {
                LogManager.errorTagged(TAG, "asr failed: " + e);
                result = failure(e.getMessage());
            }
            BusUtils.post(Bus.Voice_Assistant.VOICE_MESSAGE_ASR_FINISH, result);
        }

        private String fetchToken() throws Exception {
            String url = TOKEN_URL + "?grant_type=client_credentials&client_id="
                    + URLEncoder.encode(MetaDataUtils.getMetaDataInApp("com.baidu.speech.API_KEY"), "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(MetaDataUtils.getMetaDataInApp("com.baidu.speech.SECRET_KEY"), "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            JSONObject json = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
            if (!json.has("access_token")) {
                throw new DemoException(json.optString("error_description", "获取token失败"));
            }
            return json.getString("access_token");
        }

        private String recognize(String token, byte[] audio) throws Exception {
            String format = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();
            String url = ASR_URL + "?dev_pid=" + DEV_PID + "&cuid=" + URLEncoder.encode(DeviceUtils.getAndroidID(), "UTF-8")
                    + "&token=" + URLEncoder.encode(token, "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "audio/" + format + ";rate=16000");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(audio);
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new String(readAll(in), "UTF-8");
        }
    }

    private static String failure(String message) {
        try {
            return new JSONObject().put("err_no", -1).put("err_msg", message == null ? "" : message).toString();
        } catch (Exception e) {
            return "{\"err_no\":-1}";
        }
    }

    private static byte[] readFile(String path) throws Exception {
        return readAll(new FileInputStream(path));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

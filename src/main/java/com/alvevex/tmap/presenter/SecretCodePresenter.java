package com.alvevex.tmap.presenter;

import android.content.Context;

import com.alvevex.tmap.Interface.ITYPresenter;
import com.alvevex.tmap.Interface.ITYView;
import com.alvevex.tmap.bean.TYRequestBean;
import com.alvevex.tmap.utils.LogManager;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the fuel partner (czb365, 团油) for the secret code that signs the user into its web pages.
 * The answer ({"code":200,"result":secret code} or a message) reaches the view on OkHttp's thread.
 */
public class SecretCodePresenter implements ITYPresenter {

    private static final String TAG = "SecretCodePresenter";
    private static final String SECRET_CODE_URL = "https://mcs.czb365.com/services/v3/begin/getSecretCode";

    private final Context context;
    private final ITYView view;
    private final OkHttpClient client = new OkHttpClient();

    public SecretCodePresenter(Context context, ITYView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getSecretCode(TYRequestBean requestBean) {
        FormBody body = new FormBody.Builder()
                .add("platformId", requestBean.getPlatformId())
                .add("phone", requestBean.getPhone())
                .add("app_key", requestBean.getApp_key())
                .add("timestamp", requestBean.getTimestamp())
                .add("sign", requestBean.getSign())
                .build();
        client.newCall(new Request.Builder().url(SECRET_CODE_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogManager.errorTagged(TAG, "getSecretCode failed: " + e);
                view.getSecretCodeFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(text);
                    if (json.optInt("code") == 200 && json.has("result")) {
                        view.getSecretCodeSuccess(json.getString("result"));
                    } else {
                        view.getSecretCodeFail(json.optString("message", text));
                    }
                } catch (Exception e) {
                    view.getSecretCodeFail(text);
                }
            }
        });
    }
}

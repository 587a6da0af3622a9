/*
 * Shows a QR code that the user presents for a write-off, then waits for the server to confirm it.
 * The code's id, card id and name come from the launching intent, and the QR encodes them as JSON
 * together with the user's guid. A WebSocket keyed by that guid delivers confirmations, and each
 * message goes to writeoffSuccess on the UI thread. That method opens the success screen and
 * closes this one only when the message equals this code's id, and the socket is closed in
 * onDestroy.
 */
package com.alvevex.tmap.view.activity.equityGoods;

import com.alvevex.tmap.utils.BusUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.WriteOffCodeBean;
import com.alvevex.tmap.websocket.WebSocketClient;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.UserPrefs;

import java.net.URI;

public class WriteOffCodeActivity extends BaseActivity {

    TextView nameView;
    ImageView avatarView;
    ImageView qrCodeView;
    ImageView backButton;
    /**
     * Opened in initViews and closed in onDestroy.
     */
    public WebSocketClient client;
    String codeId,cardId,userName;

    /**
     * Also reachable through the bus under the writeoff_success tag. Any id other than this
     * screen's code is ignored, so confirmations for other codes leave the QR on screen.
     */
    @BusUtils.Bus(tag = "writeoff_success")
    public void writeoffSuccess(String writeoffId) {
        Log.e(TAG,"writeoffSuccess=="+writeoffId+" "+codeId);
        if (writeoffId.equals(codeId)){
            Intent intent=new Intent(WriteOffCodeActivity.this,WriteOffSuccessActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_write_off_code);
        super.onCreate(savedInstanceState);
        initViews();


    }



    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        qrCodeView = (ImageView) findViewById(R.id.iv_hxm);
        nameView = (TextView) findViewById(R.id.tv_name);
        avatarView = (ImageView) findViewById(R.id.iv_head_portrait);

        UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
        // With no stored profile for the current user, the default avatar is loaded directly; both
        // paths crop the image to a circle.
        if (userInfo != null) {
            Glide.with(this).load(userInfo.getAvatar() + "").centerCrop()
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.ease_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatarView);
        } else {
            Glide.with(this).load(R.drawable.ease_default_avatar).centerCrop()
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.ease_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatarView);
        }
        codeId=getIntent().getStringExtra("id");
        cardId=getIntent().getStringExtra("cardId");
        userName=getIntent().getStringExtra("name");
        Log.e(TAG,"id==="+codeId);

        nameView.setText(""+userName);
        //二维码
        int widthAndHeight = VoiceUtils.dpToPx(TMapApplication.getAppContext(), 200);

        // The QR carries this JSON string, so its fields are what the scanning side receives.
        String toJson = JsonUtil.toJson(new WriteOffCodeBean(codeId,UserPrefs.getGuid(),cardId,1));
        Log.e(TAG,"toJson==="+toJson);
        Bitmap qrCodeBitmap = com.yzq.zxinglibrary.encode.CodeCreator.createQRCode(toJson, widthAndHeight, widthAndHeight);
        qrCodeView.setImageBitmap(qrCodeBitmap);
        // The server pushes the id of each code it writes off for this user; writeoffSuccess picks
        // out this screen's code.
        client = new WebSocketClient(URI.create(AppConfig.writeOffSocketUrl + UserPrefs.getGuid())) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Posted with runOnUiThread because writeoffSuccess starts an activity and
                // finishes this one.
                runOnUiThread(() -> writeoffSuccess(message));
            }
        };
        client.connect();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteOffCodeActivity.this.finish();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void recordingContent(String taskContent) {
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the connection does not outlive the screen.
        client.close();
        super.onDestroy();
    }



}

/*
 * Shows the image of one chat message, passed in the intent under the key message, with a close
 * button. The attachment is downloaded through the chat SDK by message id, and on success the
 * local file path is loaded into the view with Glide. On failure a default image is shown, and
 * error 400 also shows an expired-image toast. The activity is registered on the event bus only
 * between onStart and onStop.
 */
package com.alvevex.tmap.view.activity.IM;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.BusUtils;

import java.io.File;

public class LocShareImageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LocShareImageActivity.class.getSimpleName();
    private ImageView locSharePhotoIv;
    private ImageView locSharePhotoCloseIv;
    /**
     * Taken from the intent; when it is null, no image is loaded.
     */
    private EMMessage currentMessage;
    
    @Override
    public void recordingContent(String content) {
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_locshare_image);
        super.onCreate(savedInstanceState);
        currentMessage=getIntent().getParcelableExtra("message");
        initView();
        initListener();
    }
    
    private void initView() {
        locSharePhotoIv = (ImageView) findViewById(R.id.loc_share_photo_iv);
        locSharePhotoCloseIv = (ImageView) findViewById(R.id.loc_share_photo_close_iv);
        if (currentMessage!=null){
            loadImage(currentMessage);
        }
    }
    private void initListener() {
        locSharePhotoCloseIv.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        LogUtils.i("dev-------onResume！");
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so bus events reach the activity only while
        // it is started.
        BusUtils.register(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loc_share_photo_close_iv) {
            finish();
        }
        
    }
    

    /**
     * Casts the body to an image body, so a message of another body type throws
     * ClassCastException. A non-null message id starts a download, and the download callback then
     * shows the local file.
     */
    private void loadImage(EMMessage message){
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        final File file = new File(imgBody.getLocalUrl());// 判断本地路径是否存在
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
        }
        // Holds the message id, which decides between downloading and showing the default image.
        String thumbnailUrl = message.getMsgId();
            if (thumbnailUrl != null){
                downloadImage(message.getMsgId(), imgBody.getLocalUrl(), locSharePhotoIv);
            } else {
                locSharePhotoIv.setImageResource(R.drawable.ease_default_image);
            }
    }
    

    private void downloadImage(final String messageId, final String localFilePath, final ImageView imgView) {

        EMLog.e(TAG, "download with messageId: " + messageId + "localFilePath===" + localFilePath);
        File file2 = new File(localFilePath);
        // Temporary file beside the target, named with a temp_ prefix; only the error path uses
        // it, deleting it if it exists.
        final String tempPath = file2.getParent() + "/temp_" + file2.getName();
        final EMCallBack callBack = new EMCallBack() {

            @Override
            public void onSuccess() {
                EMLog.e(TAG, "onSuccess");
                // SDK callbacks can arrive off the main thread, so view updates are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(localFilePath)) {
                            Log.d(TAG, "showbigimage file exists. directly show it localFilePath ===" + localFilePath);
                            RequestOptions options2 = new RequestOptions()
                                    .placeholder(R.drawable.ease_default_image)
                                    .error(R.drawable.ease_default_image)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存源资源和转换后的资源
                            // Loads through the application context with the default image as both
                            // placeholder and error image, caching source and transformed data on
                            // disk.
                            Glide.with(TMapApplication.getAppContext()).load(localFilePath).apply(options2).into(imgView);
                        } else {
                            imgView.setImageResource(R.drawable.ease_default_image);
                        }
                    }
                });

            }

            @Override
            public void onError(int error, String msg) {
                EMLog.e(TAG, "offline file transfer error:" + msg);
                File file = new File(tempPath);
                if (file != null && file.exists() && file.isFile()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips view updates once the activity is finishing or destroyed.
                        if (LocShareImageActivity.this.isFinishing() || LocShareImageActivity.this.isDestroyed()) {
                            return;
                        }
                        imgView.setImageResource(R.drawable.ease_default_image);
                        // Only error 400 adds the expired-image toast; every error sets the
                        // default image.
                        if (error == 400) {
                            Toast.makeText(LocShareImageActivity.this, R.string.Image_expired, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {
                EMLog.d(TAG, "Progress: " + progress);
            }
        };


        // The stored message is fetched again by id and given the callback before the download
        // starts, so progress and results reach the callback above.
        EMMessage msg = EMClient.getInstance().chatManager().getMessage(messageId);
        msg.setMessageStatusCallback(callBack);
        EMLog.e(TAG, "downloadAttachement");
        EMClient.getInstance().chatManager().downloadAttachment(msg);

    }


}

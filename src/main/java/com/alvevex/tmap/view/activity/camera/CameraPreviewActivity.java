/*
 * Full-screen portrait preview of a captured photo or video before it is sent as a chat message.
 * The intent supplies the file path, whether the file is a video, and the recipient id. Cancel
 * reopens CameraActivity with a page index and the chat context, then closes this screen. Confirm
 * sends the file once, guarded by the sending flag, through chatUtils with chat type 2 for groups
 * or 1 otherwise, and then finishes. SendCallback reports the result with a toast and posts a bus
 * event so the chat messages refresh.
 */
package com.alvevex.tmap.view.activity.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.CameraActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;

/*
* 照片预览界面*/

public class CameraPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout previewLayout;
    private String filePath;
    private ImageView photoView;
    private VideoView videoView;
    private TextView cancelButton, confirmButton;
    private String toChatUserId;
    /**
     * Chooses between video playback and image display, the page index passed back on cancel, and
     * the send path.
     */
    private boolean isVideo;
    /**
     * Stops repeated taps on confirm from sending the same file twice; it is cleared in onResume.
     */
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cameral_preview);
        // The extras must be read before initViews, which depends on filePath and isVideo.
        filePath = getIntent().getStringExtra("path");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        toChatUserId = getIntent().getStringExtra("toChatUserId");
        initViews();
        bindListeners();
    }

    private void initViews() {
        photoView = findViewById(R.id.preview_iv);
        videoView = findViewById(R.id.video_iv);
        previewLayout = findViewById(R.id.rv_preview);
        cancelButton = findViewById(R.id.rv_preview_cancel);
        confirmButton = findViewById(R.id.rv_preview_ok);
        if (isVideo) {
            videoView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            videoView.setVideoPath(filePath);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // Returning false leaves the error to VideoView's default handling.
                    return false;
                }
            });
            videoView.start();

        } else {
            videoView.setVisibility(View.GONE);
            GlideUtils.loadPlaceholderImage(this, filePath, photoView);
        }

    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusUtils.register(this);
        // IMMERSIVE_STICKY is only available from KitKat on, so older versions get just the
        // fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //隐藏底部虚拟按键栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the send guard whenever the screen returns to the foreground, for example when a
        // send did not finish the activity.
        sending = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_preview_cancel:
                Intent intent = new Intent(this, CameraActivity.class);
                if (isVideo) {

                    // toPage is 1 for a video and 0 for a photo. fromIM and the recipient id are
                    // passed along with it.
                    intent.putExtra("toPage", 1);

                } else {
                    intent.putExtra("toPage", 0);
                }
                intent.putExtra("fromIM", true);
                intent.putExtra("toChatUserId", toChatUserId);
                startActivity(intent);
                finish();
                break;
            case R.id.rv_preview_ok:
                if (sending) {
                    return;
                }
                // Set before the send starts, so a second tap made during the send returns early.
                sending = true;
                if (isVideo) {
                    sendvideo(toChatUserId);
                } else {
                    sendPhoto(toChatUserId);
                }
                break;
        }
    }

    public void sendPhoto(String toUserId) {
        // Chat type is 2 while TalkieLocationManager.sendToGroup is set, otherwise 1.
        int chattype = TalkieLocationManager.sendToGroup ? 2 : 1;
        // The activity finishes right away; the outcome arrives later through SendCallback.
        chatUtils.sendImageMessage(filePath, toUserId, chattype, new SendCallback());
        this.finish();
    }

    public void sendvideo(String toUserId) {
        int chattype = TalkieLocationManager.sendToGroup ? 2 : 1;
        if (filePath != null) {
            int time = DateTimeUtil.getVideoDuration(filePath);
            // The thumbnail file goes in the SDK's image directory and is named with the current
            // time, so each send gets a new file.
            File extraFile = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
            FileOutputStream fos = null;// 创建文件输出流对象用来向文件中写入数据
            try {
                fos = new FileOutputStream(extraFile);
                // MICRO_KIND gives a small thumbnail. If no thumbnail can be made,
                // createVideoThumbnail returns null, compress throws, and the exception is caught
                // below.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); //把位图的压缩信息写入到一个指定的输出流中
                fos.close();    //关闭输出流释放资源
                chatUtils.sendVideoMessage(filePath, extraFile.getAbsolutePath(), time, toUserId, chattype, new SendCallback());
                this.finish();
            } catch (Exception e) {
                // Any failure is only logged. Nothing is sent, the activity stays open, and
                // sending stays true until the next onResume.
                e.printStackTrace();
            }

        }

    }


    /**
     * Reports the send result after this activity has already finished, so toasts use the
     * application context. Each toast runs inside an Observable subscribed on the main thread,
     * where Android toasts must be shown.
     */
    private class SendCallback implements EMCallBack {

        @Override
        public void onSuccess() {

            Observable.create(emitter -> {
                showSentToast(emitter);

            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            // Posted on both success and failure, so the chat messages refresh either way.
            BusUtils.post("refresh chat message", "finish");
        }

        private void showSentToast(final ObservableEmitter emitter) throws Exception {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "发送成功");
        }

        @Override
        public void onError(int code, final String error) {
            Observable.create(emitter -> {

                showFailToast(emitter);
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            Log.e("devlog", "EMCallBackListener 发送失败====" + error);
            BusUtils.post("refresh chat message", "finish");
        }

        private void showFailToast(final ObservableEmitter emitter) throws Exception {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "发送失败");
        }

        @Override
        public void onProgress(int progress, String status) {
        }


    }


}

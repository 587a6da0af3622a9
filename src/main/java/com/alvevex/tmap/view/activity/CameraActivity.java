/*
 * Full-screen portrait capture screen built on a JCameraView and a two-page pager: page 0 is photo
 * (PicFragment) and page 1 is video (VedioFragment). The result is routed according to who opened
 * it. onCreate reads launch extras and preferences to choose photo and video modes, builds the
 * crop-height picker, wires the pager and bottom navigation, and may start a photo or a recording
 * by itself after a delay. A captured bitmap goes through captureSuccess, optional height
 * cropping, optional watermarking in dealTakePhoto, saving, and then handOnPhoto, which opens
 * CameraPreviewActivity for IM callers or runs handlePhotoResult for burst counting and share-path
 * bookkeeping. isRecording is shared by toggleCapture, the CameraController callbacks and onPause,
 * while isStopped, isResumed and isCreating decide whether delayed captures and page-change side
 * effects still run.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.LogUtils;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.DeviceUtil;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.ImgHeightBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.qrcode.QrCodeUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.BitmapUtils;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.camera.CameraController;
import com.alvevex.tmap.view.activity.camera.CameraPreviewActivity;
import com.alvevex.tmap.view.activity.camera.PicFragment;
import com.alvevex.tmap.view.activity.camera.VedioFragment;
import com.alvevex.tmap.view.activity.camera.ViewPagerAdapter;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.adapter.ImgHeightAdapter;
import com.alvevex.tmap.view.custom.CustomViewPager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements CameraController {
    private String logTag = CameraActivity.class.getName().toString();
    private CustomViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    private MenuItem checkedMenuItem;
    private JCameraView cameraView;
    private PicFragment picFragment;
    private VedioFragment vedioFragment;
    /**
     * Starts from the "toPage" extra and is then overwritten with each selected pager page.
     * onStart reads it to decide whether wake-up listening starts, and resumeVideoPage reads it to
     * redo the video-page setup.
     */
    private int initialPage = 0;
    /**
     * Besides the launch source, action 1 forces photoMode 1 with a single photo, and
     * handlePhotoResult has a separate branch for photoMode 1 combined with action 1.
     */
    private int action = 0;//1点击蓝牙启动拍照
    /**
     * When true, saved media go to CameraPreviewActivity instead of the share flow, the automatic
     * photo or recording in onCreate is skipped, and video length is fixed at 10.
     */
    public boolean isFromIM = false;
    /**
     * Set by toggleCapture and startVedioRecord, and cleared by stopVedioRecord or by onPause
     * while a recording is running. While it is true, bottom-navigation taps are refused.
     */
    private boolean isRecording = false;
    /**
     * Copied from GlobalState once in onCreate. Together with the "vedio_alert" preference it
     * decides whether the driving-safety warning is shown on the video page.
     */
    private boolean isNaviFront = false;
    private Handler handler = new Handler();
    /**
     * True from onCreate until the first page selection or onResume, so the page selection caused
     * by setCurrentItem in onCreate keeps the photo and video modes read from preferences instead
     * of resetting them to 0.
     */
    private boolean isCreating = false;
    private boolean isResumed = false;
    /**
     * Pixel height each captured photo is cropped to, or 0 for no crop. For example, a stored 70
     * with a screen height of 2000 gives 2000 * 0.70 = 1400.
     */
    private int imgHeight = 0;
    /**
     * Set in onStop and cleared in onResume. takePhoto, startVedioRecord and the burst retake path
     * all return early while it is true, so delayed shots do not fire on a hidden screen.
     */
    private boolean isStopped = false;
    /**
     * Number of photos saved so far in burst mode. handlePhotoResult increments it per photo, and
     * it is reset to 0 when the burst completes or in onStop.
     */
    private int retakeCount = 0;
    /**
     * Target number of photos in a burst. It is only read from preferences when photoMode is 1, so
     * every other mode keeps 1.
     */
    private int photoCount = 1;
    /**
     * 0 is a normal single shot, finished in handlePhotoResult's first branch. 1 makes onCreate
     * take a photo by itself and, unless action is 1, makes handlePhotoResult retake until
     * photoCount is reached.
     */
    private int photoMode = 0;
    /**
     * 1 makes onCreate start recording by itself with the quick duration, and stopVedioRecord
     * finishes the activity in that mode. 0 is normal manual recording.
     */
    private int videoMode = 0;
    private int videoTime = 30;
    private String savedImagePath;
    private String savedVideoPath;
    private String toChatUserId;
    private ImageView waterCodeImage;
    private TextView addressText;
    private TextView timeText;
    private RelativeLayout waterCodeLayout;
    private TextView latLngText;
    private ImageView waterPeopleImage;
    /**
     * Watermark strip inflated into cameraContainer. dealTakePhoto fills its texts and renders it
     * to a bitmap to paste onto the photo.
     */
    private View waterView;
    private FrameLayout waterParent;
    private RelativeLayout cameraContainer;
    private LinearLayout imgHeightLayout;
    private RecyclerView imgHeightRecycler;
    private ImgHeightAdapter imgHeightAdapter;
    /**
     * Ten crop options from 100 down to 10 in steps of 10. The click handler keeps at most one of
     * them selected.
     */
    private List<ImgHeightBean> imgHeightBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with the application's activity stack. onDestroy calls
        // finishCurrentActivity with the same instance.
        if (TMapApplication.getInstance().getActivityStack() != null) {
            if (!TMapApplication.getInstance().getActivityStack().contains(CameraActivity.class)) {
                TMapApplication.getInstance().addActivity(this);
            }
        } else {
            TMapApplication.getInstance().addActivity(this);
        }
        // Full screen and a fixed portrait orientation are set before setContentView, so the
        // camera layout is built for that shape.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera);
        // Must be set before the pager is wired and moved at the end of onCreate, so the first
        // onPageSelected sees it as true.
        isCreating = true;
        isNaviFront = GlobalState.isNaviFront;
        LogManager.errorTagged(logTag, "GXW CameraActivity:onCreate===Constants.isNaviFront=" + GlobalState.isNaviFront);
        Intent intent = getIntent();
        initialPage = intent.getIntExtra("toPage", 0);
        isFromIM = intent.getBooleanExtra("fromIM", false);
        toChatUserId = intent.getStringExtra("toChatUserId");
        action = intent.getIntExtra("action", 0);
        // A Bluetooth-started capture ignores the stored burst settings and takes exactly one
        // photo in mode 1.
        if (action == 1) {
            photoMode = 1;
            photoCount = 1;
        } else {
            // photoCount is only taken from preferences in burst mode; otherwise it stays 1.
            photoMode = PreferenceStore.getInt("key_photo_model", 0);
            if (photoMode == 1)
                photoCount = PreferenceStore.getInt("key_photo_number", 1);
        }
        videoMode = PreferenceStore.getInt("key_video_model", 0);
        if (videoMode == 0) {
            videoTime = PreferenceStore.getInt("key_video_normal_time", -1);
        } else {
            videoTime = PreferenceStore.getInt("key_video_quick_time", 30);
        }
        //水印层
        cameraContainer = findViewById(R.id.rv_camera);

        //处理拍照质量相关
        imgHeightLayout = findViewById(R.id.ll_img_height);
        imgHeightRecycler = findViewById(R.id.rv_img_set);
        //初始化数据
        imgHeightBeans = new ArrayList<>();
        // Stored crop percentage, where 0 means no selection and no crop. Each block below marks
        // its option selected only if it equals this value. A stored value outside 10..100 in
        // steps of 10 still sets imgHeight at the next check but leaves no option marked.
        int camear_img_height = PreferenceStore.getInt("camear_img_height", 0);
        if (camear_img_height == 100) {
            imgHeightBeans.add(new ImgHeightBean(100, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(100, false));
        }
        if (camear_img_height == 90) {
            imgHeightBeans.add(new ImgHeightBean(90, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(90, false));
        }
        if (camear_img_height == 80) {
            imgHeightBeans.add(new ImgHeightBean(80, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(80, false));
        }
        if (camear_img_height == 70) {
            imgHeightBeans.add(new ImgHeightBean(70, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(70, false));
        }
        if (camear_img_height == 60) {
            imgHeightBeans.add(new ImgHeightBean(60, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(60, false));
        }
        if (camear_img_height == 50) {
            imgHeightBeans.add(new ImgHeightBean(50, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(50, false));
        }
        if (camear_img_height == 40) {
            imgHeightBeans.add(new ImgHeightBean(40, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(40, false));
        }
        if (camear_img_height == 30) {
            imgHeightBeans.add(new ImgHeightBean(30, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(30, false));
        }
        if (camear_img_height == 20) {
            imgHeightBeans.add(new ImgHeightBean(20, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(20, false));
        }
        if (camear_img_height == 10) {
            imgHeightBeans.add(new ImgHeightBean(10, true));
        } else {
            imgHeightBeans.add(new ImgHeightBean(10, false));
        }
        // For example, 90 on a 1920-pixel screen gives (int) (1920 * 0.9) = 1728.
        if (camear_img_height != 0)
            imgHeight = (int) (TMapApplication.getInstance().sScreenHeight * (camear_img_height / 100.0));
        imgHeightRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Tapping an unselected option selects it, computes imgHeight and stores the percentage.
        // Tapping the selected option clears it, resets imgHeight to 0 and stores 0. Afterwards
        // every other option is deselected.
        imgHeightAdapter = new ImgHeightAdapter(this, imgHeightBeans, new ImgHeightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ImgHeightBean imgHeightBean = imgHeightBeans.get(position);
                if (!imgHeightBean.isSelect()) {
                    // For example, value 80 becomes 0.8, and with sScreenHeight 2400 imgHeight
                    // becomes 1920.
                    double value = imgHeightBean.getValue() / 100.0;
                    imgHeight = (int) (TMapApplication.getInstance().sScreenHeight * value);
                    Log.e(logTag, "imgHeightBean=isSelect=" + imgHeightBean.getValue() + " value=" + value + " imgHeight=" + imgHeight);
                    imgHeightBean.setSelect(true);
                    PreferenceStore.putInt("camear_img_height", imgHeightBean.getValue());
                } else {
                    imgHeight = 0;
                    imgHeightBean.setSelect(false);
                    PreferenceStore.putInt("camear_img_height", 0);
                }
                for (int i = 0; i < imgHeightBeans.size(); i++) {
                    if (position != i) {
                        imgHeightBeans.get(i).setSelect(false);
                    }
                }
                // The whole list is refreshed because up to two rows change state, the tapped one
                // and the one previously selected.
                imgHeightAdapter.notifyDataSetChanged();
            }
        });
        imgHeightRecycler.setAdapter(imgHeightAdapter);
        viewPager = findViewById(R.id.viewpager);
        // Swiping is allowed here. It is turned off while recording and during an automatic burst,
        // and turned back on when recording stops.
        viewPager.setScanScroll(true);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Refuses page changes mid-recording. Returning false in every case leaves the
                // checked state to onPageSelected, which checks the item for the page actually
                // shown.
                if (isRecording) {
                    return false;
                }
                switch (item.getItemId()) {
                    case R.id.item_video: // 摄影
                        EventReporter.reportEvent("HP_SuiShouPai_LuXiang");
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.item_pic: // 拍照
                        EventReporter.reportEvent("HP_SuiShouPai_PaiZhao");
                        viewPager.setCurrentItem(0);
                        break;
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogManager.errorTagged(logTag, "GXW =============onPageSelected=" + position);
                // Keeps initialPage in step with the visible page, so onStart and resumeVideoPage
                // act on the current page after returning from the background.
                initialPage = position;
                if (position == 1) {
                    EventReporter.reportEvent("HP_SuiShouPai_PaiZhao");
                    // After creation, switching to video resets to normal mode. Its duration comes
                    // from the "key_video_normal_time" preference, or 10 for IM callers.
                    if (!isCreating) {
                        videoMode = 0;
                        vedioFragment.setMode(videoMode);
                    }
                    if (!isFromIM) {
                        int normalTime = PreferenceStore.getInt("key_video_normal_time", -1);
                        vedioFragment.setVideoDuration(normalTime);
                    } else {
                        vedioFragment.setVideoDuration(10);
                    }
                    // Wake-up logging is stopped on the video page and restarted on the photo page
                    // below.
                    WakeUpManager.getInstance(CameraActivity.this).stopLogging();
                    // The driving-safety warning is spoken and shown at most once per install,
                    // because "vedio_alert" is stored as true after the first time.
                    if (isNaviFront && !PreferenceStore.getBoolean("vedio_alert", false)) {
                        ToastUtil.showToast("驾驶途中拍摄请注意行驶安全");
                        TtsManager.getInstance(TMapApplication.getAppContext()).play("驾驶途中拍摄请注意行驶安全", true);
                        PreferenceStore.putBoolean("vedio_alert", true);
                    }
                    cameraView.hideTip();
                    cameraView.showChronometer();
                } else {
                    LogManager.errorTagged(logTag, "GXW =============onPageSelected=======isCreate=" + isCreating + "    " + photoMode);
                    EventReporter.reportEvent("HP_SuiShouPai_LuXiang");
                    // A manual switch back to the photo page drops burst mode, so later photos are
                    // finished as single shots by handlePhotoResult.
                    if (!isCreating) {
                        photoMode = 0;
                    }
                    WakeUpManager.getInstance(CameraActivity.this).start();
                    cameraView.hideChronometer();
                    cameraView.showTip();
                }
                // Cleared after the first selection, so every later page switch resets the modes.
                isCreating = false;
                // Unchecks the previously checked item, or item 0 the first time, and then checks
                // the menu item at the same index as the selected page.
                if (checkedMenuItem != null)
                    checkedMenuItem.setChecked(false);
                else
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                checkedMenuItem = bottomNavigation.getMenu().getItem(position);
                checkedMenuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the crop-height row toggles whether the option grid is shown.
        imgHeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgHeightRecycler.getVisibility() == View.GONE) {
                    imgHeightRecycler.setVisibility(View.VISIBLE);
                } else {
                    imgHeightRecycler.setVisibility(View.GONE);
                }
            }
        });

        // Creates the two fragments that the page listener, the automatic capture and the
        // recording callbacks call into.
        setupViewPager(viewPager);

        // The daily camera hint is shown once per calendar day by comparing today's compact date
        // with the stored "camera_date".
        String currentDateCompact = DateTimeUtil.getCurrentDateCompact();
        String camera_date = PreferenceStore.getString("camera_date", "");
        if (!currentDateCompact.equals(camera_date)) {
            ToastUtil.showToastRes(R.string.camera_connect);
            PreferenceStore.putString("camera_date", currentDateCompact);
        }

        // 初始化摄像头
        cameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        cameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "alvevex");
        cameraView.setFeatures(257);
        cameraView.hideChronometer();
        // The shutter-sound preference defaults to on.
        boolean cameraVoice = PreferenceStore.getBoolean("cameraVoice", true);
        cameraView.setNeedCameraVoice(cameraVoice);
        //视频质量
        cameraView.setMediaQuality(2000000);

        // Camera errors return result code 103 to the caller and close the screen.
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                LogManager.errorTagged("JCameraView", "camera error");
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // A missing recording permission only shows a toast; the activity stays open.
                Toast.makeText(CameraActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(final Bitmap bitmap) {
                //获取图片bitmap
                Bitmap bitmap_w = bitmap;
                // resizeBitmapHeight recycles the original bitmap, so only bitmap_w may be used
                // after this point.
                if (bitmap != null && imgHeight != 0) {
                    bitmap_w = resizeBitmapHeight(bitmap, imgHeight);
                    Canvas canvas1 = new Canvas(bitmap_w);
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    Rect dst = new Rect(0, 0, bitmap_w.getWidth(), bitmap_w.getHeight());
                    Rect src = new Rect(0, 0, bitmap_w.getWidth(), bitmap_w.getHeight());
                    canvas1.drawBitmap(bitmap_w, src, dst, p);
                    LogManager.errorTagged(logTag, "saveBitmap==bitmap=getWidth=" + bitmap_w.getWidth() + " getHeight=" + bitmap_w.getHeight());
                }
                // Final copy for use inside the asynchronous geocode callback.
                final Bitmap photo = bitmap_w;

                // Watermarking defaults to on when the preference is absent.
                boolean isWaterMarker = PreferenceStore.getBoolean("waterMarker", true);
                if (isWaterMarker) {
                    // A cached address is used directly, with the current location's coordinates
                    // or 0,0 when there is no location. The 0,0 hides the coordinate line in
                    // dealTakePhoto.
                    if (!TextUtils.isEmpty(TalkieLocationManager.address)) {
                        if (TalkieLocationManager.currentLocation != null) {
                            dealTakePhoto(true, TalkieLocationManager.address, TalkieLocationManager.currentLocation.getLatitude(), TalkieLocationManager.currentLocation.getLongitude(), bitmap_w);
                        } else {
                            dealTakePhoto(true, TalkieLocationManager.address, 0, 0, bitmap_w);
                        }
                    } else {
                        // pendingLat and pendingLng are fields because the geocode callback reads
                        // them later. -1, or any value of 1 or less, counts as having no
                        // coordinates.
                        pendingLat = -1;
                        pendingLng = -1;
                        if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
                            pendingLat = TalkieLocationManager.latitude;
                            pendingLng = TalkieLocationManager.longitude;
                        } else if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
                            pendingLat = TalkieLocationManager.latitude;
                            pendingLng = TalkieLocationManager.longitude;
                        }
                        if (pendingLat > 1 && pendingLng > 1) {
                            VoiceUtils.searchRegeocode(CameraActivity.this, pendingLat, pendingLng, new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                }

                                @Override
                                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                    // Only result code 1000 uses the returned formatted address
                                    // with the pending coordinates. Any other code still saves the
                                    // photo, but with a watermark that has no address or
                                    // coordinates.
                                    if (i == 1000) {
                                        dealTakePhoto(true, regeocodeResult.getRegeocodeAddress().getFormatAddress(), pendingLat, pendingLng, photo);
                                    } else {
                                        dealTakePhoto(true, "", 0, 0, photo);
                                    }
                                }
                            });
                        } else {
                            // Without usable coordinates the watermark carries only the time and,
                            // if logged in, the QR code and avatar.
                            dealTakePhoto(true, "", 0, 0, bitmap_w);
                        }
                    }
                } else {
                    dealTakePhoto(false, "", 0, 0, bitmap_w);
                }
            }

            @Override
            public void recordSuccess(final String url, Bitmap firstFrame) {
                LogManager.errorTagged("JCameraView", "url = " + url);
                if (firstFrame == null) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", url);
                setResult(101, intent);

                File file = new File(url);

                savedVideoPath = url;

                Uri fileUri = Uri.fromFile(file);
                Intent vedioIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                vedioIntent.setData(fileUri);
                sendBroadcast(vedioIntent);

                if (isFromIM) {
                    Intent previewIntent = new Intent(CameraActivity.this, CameraPreviewActivity.class);
                    previewIntent.putExtra("path", savedVideoPath);
                    previewIntent.putExtra("isVideo", true);
                    previewIntent.putExtra("toChatUserId", toChatUserId);
                    startActivity(previewIntent);
                    finish();
                } else {
                    GlobalState.shareVideoPath = url;
                    ToastUtil.showLongToast(CameraActivity.this, getString(R.string.take_vedio_success));
                    finish();
                }
                // Runs after finish(). If the app is not in the foreground, the share path just
                // set is cleared again, so no share is offered for it.
                if (!TMapApplication.isFrount) {
                    GlobalState.shareVideoPath = "";
                }
            }
        });
        //左边按钮监听
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                if (vedioFragment != null) {
                    LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 2 =========");
                    vedioFragment.stopRecording(true);
                }
                finish();
            }
        });
        //右边按钮监听
        cameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(CameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });
        LogManager.errorTagged("JCameraView", DeviceUtil.getDeviceModel());
        // Moves to the requested page. Any onPageSelected this triggers sees isCreating as true
        // and keeps the modes read from preferences.
        viewPager.setCurrentItem(initialPage);

        // Passing cameraContainer as the root attaches the watermark layout to the camera
        // container, and the returned view is that container.
        waterView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.layout_water, cameraContainer);
        waterParent = waterView.findViewById(R.id.fl_water_parenet);
        waterCodeImage = waterView.findViewById(R.id.img_water_code);
        addressText = waterView.findViewById(R.id.tv_water_address);
        timeText = waterView.findViewById(R.id.tv_water_time);
        waterCodeLayout = waterView.findViewById(R.id.rv_water_code);
        waterPeopleImage = waterView.findViewById(R.id.img_water_people);
        latLngText = waterView.findViewById(R.id.tv_water_lat_lng);
        // Logged-in users get a 60dp QR code of the invite URL plus their identity, and their
        // avatar in the watermark. Otherwise the QR area is hidden.
        if (UserPrefs.isLogin()) {
            waterCodeLayout.setVisibility(View.VISIBLE);
            Bitmap mBitmap = QrCodeUtils.generateQrCode(AppConfig.inviteGroupUrl + TalkieLocationManager.getUserIdentity(),
                    VoiceUtils.dpToPx(this, 60), VoiceUtils.dpToPx(this, 60),
                    "UTF-8", "Q", "1", Color.BLACK, Color.WHITE);
            waterCodeImage.setImageBitmap(mBitmap);
            GlideUtils.loadMemberPhoto(this, getUserInfo().getAvatar(), waterPeopleImage);
        } else {
            waterCodeLayout.setVisibility(View.GONE);
        }
        if (!isFromIM) {
            if (initialPage == 0) {
                // Burst mode shoots by itself after 1 second. It first locks swiping, both
                // navigation items and the shutter so the burst cannot be interrupted from the UI.
                // Further shots are triggered from handlePhotoResult.
                if (photoMode == 1)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setScanScroll(false);
                            bottomNavigation.getMenu().getItem(1).setEnabled(false);
                            bottomNavigation.getMenu().getItem(1).setCheckable(false);
                            bottomNavigation.getMenu().getItem(0).setEnabled(false);
                            picFragment.setShutterEnabled(false);
                            takePhoto();
                        }
                    }, 1000);
            } else {
                // Quick video mode starts recording by itself after 1.5 seconds with the quick
                // duration, and stopVedioRecord finishes the activity when it ends.
                if (videoMode == 1) {
                    int quickTime = PreferenceStore.getInt("key_video_quick_time", 30);
                    vedioFragment.setMode(1);
                    vedioFragment.setVideoDuration(quickTime);
                    LogManager.errorTagged(logTag, "CameraActivity =======videoTime====" + quickTime);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogManager.errorTagged(logTag, "==========startReocrdEvent 1 =========");
                            vedioFragment.startRecording();
                        }
                    }, 1500);
                } else {
                    int normalTime = PreferenceStore.getInt("key_video_normal_time", -1);
                    vedioFragment.setMode(0);
                    vedioFragment.setVideoDuration(normalTime);
                }
            }
        }
        BuriedPointDao.saveBuriedPoint("功能统计_拍照_是否进入了拍照功能");
        // One-shot flag set elsewhere. The voice tip about the wake phrase plays at most twice
        // across launches, counted in "broadcast_camera".
        if (GlobalState.cameraWakeTipPending) {
            GlobalState.cameraWakeTipPending = false;
            int camera = PreferenceStore.getInt("broadcast_camera", 0);
            if (camera < 2) {
                PreferenceStore.putInt("broadcast_camera", camera + 1);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，您可以唤醒小言说：拍照", "拍照", true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from the application's activity stack it was added to in onCreate.
        TMapApplication.getInstance().finishCurrentActivity(this);
    }

    /**
     * Coordinates handed from captureSuccess to the reverse-geocode callback. -1 means none.
     */
    double pendingLat = -1;
    double pendingLng = -1;

    /**
     * Without a watermark, the bitmap is saved on the calling thread. With one, the strip texts
     * are filled, the strip is rendered, scaled to the photo width and composited onto the photo,
     * and the result is saved on a new thread, so handOnPhoto then runs on that thread.
     */
    private void dealTakePhoto(boolean isWaterMarker, String address, double lat, double lng, Bitmap bitmap) {
        Log.i(logTag, "dealTakePhoto==lat=" + lat + " lng=" + lng);
        // A one-element array lets the anonymous Runnable write the saved path.
        final String[] path = {""};
        if (!isWaterMarker) {
            path[0] = MediaUtils2.saveBitmap("alvevex", bitmap);
            handOnPhoto(path[0]);
        } else {
            // An empty address hides the address line rather than showing a bare label.
            if (TextUtils.isEmpty(address)) {
                addressText.setText("位置：");
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setText("位置：" + address);
                addressText.setVisibility(View.VISIBLE);
            }
            // Coordinates are shown only when both are positive, longitude first. The 0,0 passed
            // by the fallback paths hides this line.
            if (lat > 0 && lng > 0) {
                latLngText.setText("经度：" + lng + "  纬度：" + lat);
                latLngText.setVisibility(View.VISIBLE);
            } else {
                latLngText.setVisibility(View.GONE);
            }
            timeText.setText("时间：" + DateTimeUtil.getCurrentDateTime());
            // Fixes the strip at full width and 92dp high before rendering, so the captured bitmap
            // has a known size.
            ViewGroup.LayoutParams layoutParams = waterView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = VoiceUtils.dpToPx(this, 92);
            waterView.setLayoutParams(layoutParams);
            Bitmap bitmap1 = com.alvevex.tmap.view.activity.amap.ViewBitmapUtils.captureView(waterView);
            // Scaling to the photo's width lets the strip span the photo. For example, a 1080-wide
            // strip on a 720-wide photo is scaled to 720.
            bitmap1 = BitmapUtils.scaleToWidth(bitmap1, bitmap.getWidth());
            LogManager.errorTagged(logTag, "bitmap1 size->" + bitmap1.getHeight() + "  " + bitmap1.getWidth());
            // 图片源
            Bitmap watermarked = BitmapUtils.addWatermark(this, bitmap, bitmap1);
            // 图片路径
            new Thread(new Runnable() {
                @Override
                public void run() {
                    path[0] = MediaUtils2.saveBitmap("alvevex", watermarked);
                    handOnPhoto(path[0]);
                }
            }).start();
        }
    }

    /** Scans the saved photo in and hands it to the preview (from IM) or to handlePhotoResult. */
    private void handOnPhoto(String path) {
        savedImagePath = path;

        // The media-scan broadcast lets the gallery pick up the new file.
        Uri fileUri = Uri.fromFile(new File(path));
        Intent vedioIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        vedioIntent.setData(fileUri);
        sendBroadcast(vedioIntent);

        if (isFromIM) {
            Intent previewIntent = new Intent(CameraActivity.this, CameraPreviewActivity.class);
            previewIntent.putExtra("path", savedImagePath);
            previewIntent.putExtra("isVideo", false);
            previewIntent.putExtra("toChatUserId", toChatUserId);
            startActivity(previewIntent);
            finish();
        } else {
            handlePhotoResult(savedImagePath);
        }
        // sharePicPath, possibly just set by handlePhotoResult, is cleared when the app is not in
        // the foreground.
        if (!TMapApplication.isFrount) {
            GlobalState.sharePicPath = "";
        }
    }

    /**
     * onResume reapplies the video-page setup when the video page is current. Unlike
     * onPageSelected, it changes mode and duration only for IM callers, forcing normal mode and 10
     * seconds.
     */
    private void resumeVideoPage() {
        if (initialPage == 1) {
            if (isFromIM) {
                videoMode = 0;
                vedioFragment.setMode(videoMode);
                vedioFragment.setVideoDuration(10);
            }
            WakeUpManager.getInstance(this).stopLogging();
            if (isNaviFront && !PreferenceStore.getBoolean("vedio_alert", false)) {
                ToastUtil.showToast("驾驶途中拍摄请注意行驶安全");
                TtsManager.getInstance(TMapApplication.getAppContext()).play("驾驶途中拍摄请注意行驶安全", true);
                PreferenceStore.putBoolean("vedio_alert", true);
            }
            cameraView.hideTip();
            cameraView.showChronometer();
        }
    }

    /**
     * Three outcomes. Normal mode shares the photo and finishes. A Bluetooth single shot shares
     * only when there is someone to share with. Burst mode keeps shooting until photoCount photos
     * are saved and never sets sharePicPath.
     */
    private void handlePhotoResult(String path) {
        if (photoMode == 0) {//普通模式
            LogManager.errorTagged(logTag, "小言拍摄分享" + path);
            GlobalState.sharePicPath = path;
            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).addScore(GlobalState.scoreSource, "conveniently_photograph", UserPrefs.getGuid());
            LogManager.errorTagged(logTag, "小言拍摄分享" + GlobalState.sharePicPath);
            List<Friend> friendsDao = FriendDao.getFriendsDao();
            List<ChatGroup> chatGroupsDao = ChatGroupDao.getChatGroupsDao();
            if (!friendsDao.isEmpty()) {
                for (Friend friend : friendsDao) {
                    friend.isDelete();
                }
            }
            if (!chatGroupsDao.isEmpty()) {
                for (ChatGroup chatGroup : chatGroupsDao) {
                    chatGroup.isRemoved();
                }
            }
            BuriedPointDao.saveBuriedPoint("功能统计_拍照_成功拍照");
            LogManager.errorTagged(logTag, "GXW HomeActivity CameraActivity Constants.sharePicPath->普通模式" + GlobalState.sharePicPath + "+   Constants.shareVedioPath->" + GlobalState.shareVideoPath);
            ToastUtil.showLongToast(CameraActivity.this, getString(R.string.take_photo_success));
            LogManager.errorTagged(logTag, "小言拍摄分享" + GlobalState.sharePicPath);
            finish();
        } else if (photoMode == 1 && action == 1) {
            GlobalState.sharePicPath = path;
            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).addScore(GlobalState.scoreSource, "conveniently_photograph", UserPrefs.getGuid());
            LogManager.errorTagged(logTag, "小言拍摄分享" + GlobalState.sharePicPath);
            boolean removeFriend = false;
            boolean removeGroup = false;
            List<Friend> friendsDao = FriendDao.getFriendsDao();
            List<ChatGroup> chatGroupsDao = ChatGroupDao.getChatGroupsDao();
            if (!friendsDao.isEmpty()) {
                for (Friend friend : friendsDao) {
                    if (!friend.isDelete()) {
                        removeFriend = true;
                    }
                }
            }
            if (!chatGroupsDao.isEmpty()) {
                for (ChatGroup chatGroup : chatGroupsDao) {
                    if (!chatGroup.isRemoved()) {
                        removeGroup = true;
                    }
                }
            }
            removeGroup = (TalkieLocationManager.teamGroup != null && !TextUtils.isEmpty(TalkieLocationManager.teamGroup.getTeamId())) || removeGroup;
            if (!removeFriend && !removeGroup) {
                GlobalState.sharePicPath = "";
            }
            BuriedPointDao.saveBuriedPoint("功能统计_拍照_成功拍照");
            LogManager.errorTagged(logTag, "GXW HomeActivity CameraActivity Constants.sharePicPath->点击蓝牙启动的拍照" + GlobalState.sharePicPath + "+   Constants.shareVedioPath->" + GlobalState.shareVideoPath);
            ToastUtil.showLongToast(CameraActivity.this, getString(R.string.take_photo_success));
            finish();
        } else {
            // For example, with photoCount 3: the first save makes retakeCount 1 and retakes, the
            // second makes it 2 and retakes, and the third makes it 3, which resets the count and
            // finishes.
            retakeCount++;
            if (retakeCount < photoCount) {
                if (isDestroyed() || isFinishing() || isStopped) {
                    return;
                }
                if (!TMapApplication.isFrount) {
                    return;
                }
                // The lifecycle and foreground checks are repeated inside the delayed Runnable
                // because the screen may be stopped or finished during the one-second wait.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogManager.errorTagged("JCameraView", logTag + " 444  postDelayed = retake ");
                        if (isDestroyed() || isFinishing() || isStopped) {
                            return;
                        }
                        if (!TMapApplication.isFrount) {
                            return;
                        }
                        // The camera view is resumed before the next shot.
                        cameraView.onResume();
                        cameraView.takePic();
                    }
                }, 1000);
            } else {
                LogManager.errorTagged(logTag, "GXW HomeActivity CameraActivity Constants.sharePicPath->拍满" + GlobalState.sharePicPath + "+   Constants.shareVedioPath->" + GlobalState.shareVideoPath);
                retakeCount = 0;
                BuriedPointDao.saveBuriedPoint("功能统计_拍照_成功拍照");
                ToastUtil.showLongToast(CameraActivity.this, getString(R.string.take_photo_success));
                finish();
            }
        }
    }

    /**
     * Looks up the logged-in user's record by AppConfig's user id. onCreate uses its avatar for
     * the watermark.
     */
    public UserInfo getUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }


    /**
     * Fragment order in the adapter defines the page indices that the rest of the class relies on:
     * 0 for photo, 1 for video.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        picFragment = new PicFragment();
        picFragment.setCallback(this);
        vedioFragment = new VedioFragment();
        vedioFragment.setCallback(this);
        vedioFragment.setRecording(isFromIM);
        vedioFragment.setMode(videoMode);
        adapter.addFragment(picFragment);
        adapter.addFragment(vedioFragment);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        // The bus registration here is balanced by the unregister in onStop. Wake-up listening is
        // started only when the photo page is current.
        super.onStart();
        LogManager.errorTagged(logTag, "GXW CameraActivity:onStart===toPage=" + initialPage);
        // Paired with BusUtils.unregister(this) in onStop.
        BusUtils.register(this);
        if (initialPage == 0)
            WakeUpManager.getInstance(this).start();
        // On API 19 and up, immersive sticky flags hide both the status and navigation bars. Older
        // versions only get the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        // The screen is kept on while visible, and the flag is cleared in onPause. Any exception
        // while resuming the camera closes the activity instead of leaving a broken preview.
        super.onResume();
        LogManager.errorTagged(logTag, "GXW CameraActivity:onResume===");
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            cameraView.onResume();
            isResumed = true;
            isStopped = false;
            // Clearing isCreating here also covers a launch where no page-selection event fired
            // during onCreate.
            isCreating = false;
            resumeVideoPage();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        LogManager.errorTagged(logTag, "GXW CameraActivity:onPause===");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isRecording) {
            // 页面不可见时停止录制
            try {
                viewPager.setScanScroll(true);
                LogManager.errorTagged(logTag, "CameraActivity ==========页面不可见保存拍照 =========");
                isRecording = !isRecording;
                vedioFragment.stopRecording(false);
            } catch (Exception e) {
                LogManager.errorTagged(logTag, "CameraActivity ==========页面不可见保存拍照 异常 =========");
            }
        }
        cameraView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isStopped blocks pending delayed captures. Resetting retakeCount means an interrupted
        // burst starts counting from zero next time.
        isStopped = true;
        LogManager.errorTagged(logTag, "GXW CameraActivity:onStop===");
        GlobalState.isCameraFront = false;
        BusUtils.unregister(this);
        retakeCount = 0;
    }

    // 处理语音/按键指令
    public void homeOpenDialog(String remark) {
        LogUtils.i("GXW -> homeOpenDialog ->" + remark);
        if (GlobalState.dialogState != -1) {
            return;
        }
        switch (remark) {
            case "aa010a":
                finish();
                break;
            case "aa030a":
                if (vedioFragment != null) {
                    vedioFragment.stopRecording(true);
                }
                finish();
                break;
            case "aa010b":
            case "cc010a":
            case "aa010c":
                toggleCapture();
                break;
            case "aa010e":
            case "aa0110":
            case "aa010f":
            default:
                break;
        }

    }

    /**
     * Only logs the current voice state.
     */
    public void weakUpPrompt(String remark) {
        LogUtils.i("唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState);
    }

    /**
     * On the photo page it takes a picture. On the video page it flips isRecording and then starts
     * or stops the fragment's recording, locking swiping while recording and unlocking it on stop.
     */
    private void toggleCapture() {
        int currentItem = viewPager.getCurrentItem();
        LogManager.errorTagged("JCameraView", "=======currentItem=" + currentItem);
        if (currentItem == 0) {
            takePhoto();
        } else {
            if (vedioFragment != null) {
                LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 7 =========" + isRecording);
                if (!isRecording) {
                    LogManager.errorTagged(logTag, "==========startReocrdEvent 2 =========");
                    viewPager.setScanScroll(false);
                    isRecording = !isRecording;
                    vedioFragment.startRecording();
                } else {
                    viewPager.setScanScroll(true);
                    LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 4 =========");
                    isRecording = !isRecording;
                    vedioFragment.stopRecording(false);
                }
                LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 8 =========" + isRecording);
            }
        }
    }


    /**
     * Stops the video fragment's recording, passing true.
     */
    public void stopReocrdEvent() {
        if (vedioFragment != null) {
            LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 5 =========");
            vedioFragment.stopRecording(true);
        }
    }

    @Override
    public void takePhoto() {
        try {
            if (isDestroyed() || isFinishing() || isStopped) {
                return;
            }
            if (!TMapApplication.isFrount) {
                return;
            }
            if (cameraView != null) {
                cameraView.takePic();
            }
            if (picFragment != null) {
                picFragment.setShutterEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startVedioRecord() {
        LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 666 =========" + isRecording);
        if (isDestroyed() || isFinishing() || isStopped) {
            return;
        }
        if (!TMapApplication.isFrount) {
            return;
        }
        if (cameraView != null) {
            isRecording = true;
            cameraView.startRecord();
            cameraView.hideTip();
            cameraView.showChronometer();
            cameraView.startTime();
            viewPager.setScanScroll(false);
            bottomNavigation.getMenu().getItem(0).setEnabled(false);
            bottomNavigation.getMenu().getItem(0).setCheckable(false);
            bottomNavigation.getMenu().getItem(1).setEnabled(false);
        }
        LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 777 =========" + isRecording);
    }


    @Override
    public void stopVedioRecord(boolean isShort) {

        LogManager.errorTagged(logTag, "CameraActivity ==========stopReocrdEvent 888 =========" + isRecording);
        if (cameraView != null) {
            cameraView.stopRecord(isShort);
            cameraView.stopTime();
            viewPager.setScanScroll(true);
            bottomNavigation.getMenu().getItem(0).setEnabled(true);
            bottomNavigation.getMenu().getItem(0).setCheckable(true);
            bottomNavigation.getMenu().getItem(1).setEnabled(true);
            bottomNavigation.getMenu().getItem(1).setCheckable(true);
            isRecording = false;
            if (videoMode == 1) {
                //视频录制与保存模式
                finish();
            }
        }
    }

    /**
     * Only drops the reference. Methods that check cameraView for null skip their camera work
     * afterwards.
     */
    private void releaseCamera() {
        if (cameraView != null) {
            cameraView = null;
        }
    }

    /**
     * 打开悬浮窗权限设置
     */
    public void call114Float() {
        LogManager.errorTagged(logTag, "call114Float------------");
        // The package URI opens the overlay-permission page for this app specifically.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Works only while resumed. It captures the screen into GlobalState, saves and media-scans the
     * file, and sets sharePicPath. Save errors are ignored, but TTS is still stopped and the
     * "enquire_tips" event is still posted whenever a bitmap was captured.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (!isResumed) {
            return;
        } else {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);

                        Uri fileUri = Uri.fromFile(new File(fileStr));
                        Intent vedioIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        vedioIntent.setData(fileUri);
                        sendBroadcast(vedioIntent);

                        Log.e(logTag, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception exception) {
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates a bitmap with the same width and config and the new height, and draws the source at
     * the top-left. A taller source keeps only its top rows, for example the top 1344 of 1920. The
     * source is recycled, so callers must use only the returned bitmap.
     */
    public Bitmap resizeBitmapHeight(final Bitmap bitmap, final int newHeight) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), newHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        return outBitmap;
    }
}

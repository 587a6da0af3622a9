/*
 * Hosts a web page for a driving challenge event inside a WebView and links it to native features
 * through a JavaScript bridge named "rally". The page calls bridge methods that post numbered
 * messages to a main-thread Handler, which then shows the share overlay, joins a talk group or
 * opens a photo picker. A chosen photo is uploaded to an OSS bucket with short-lived credentials
 * fetched from the server, and the object's address is passed back into the page. The shared field
 * uploadType carries which licence the user is uploading from the picker request through to the
 * upload result, so the page gets the matching callback.
 */
package com.alvevex.tmap.view.activity.rally;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.oss.LogUploader;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import com.alvevex.tmap.view.activity.equityGoods.EquityGoodsDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 安全驾驶拉力赛
 */

public class RallyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * View references bound once in initViews; they stay valid for the life of the activity.
     */
    ImageView ivBack;
    TextView tvTitle;


    WebView webView;


    RelativeLayout rlOutside;
    LinearLayout llFx;
    LinearLayout llShareWx;
    LinearLayout llSharePyq;
    RelativeLayout rlCancel;
    ImageView ivYan;

    /**
     * Both come from the launching Intent and can be null if the caller left them out; they are
     * then appended as the text "null".
     */
    String url;
    String activityId;


    /**
     * Set by Handler messages 1 and 2 just before the picker opens, and read in onActivityResult;
     * any value other than 1, including the initial 0, ends up in the second callback.
     */
    int uploadType = 0;//标识上传的是 驾驶证 1  行驶证 2

    /**
     * Holds the photo source menu only while it is showing; closePopupWindow resets it to null
     * after dismissing.
     */
    private PopupWindow popupWindow;
    /**
     * Temporary OSS credentials filled in by uploadImage and read by its worker thread; each
     * upload fetches a new set.
     */
    private String token;
    private String accessKeyId;
    private String accessKeySecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_rally);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // Global flag set every time this screen is built; nothing in this class clears it.
        GlobalState.isFeatureGe = true;
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // The title view is looked up through a resource class from another package, so that
        // layout id must exist in the merged resources.
        tvTitle = (TextView) findViewById(com.kd.charge.R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_view);

        rlOutside = (RelativeLayout) findViewById(R.id.rl_outside);
        llFx = (LinearLayout) findViewById(R.id.ll_fx);
        llShareWx = (LinearLayout) findViewById(R.id.ll_share_wx);
        llSharePyq = (LinearLayout) findViewById(R.id.ll_share_pyq);
        rlCancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        ivYan = (ImageView) findViewById(R.id.iv_yan);

        tvTitle.setText("安全驾驶挑战赛");

        url = getIntent().getStringExtra("url");
        activityId = getIntent().getStringExtra("activityId");


        ivBack.setOnClickListener(this);

        // JavaScript must be on for the page to reach the "rally" bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        //开启DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String absolutePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(absolutePath);
        webView.getSettings().setAllowFileAccess(true);

        //开启 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(true);
        // Page scripts reach JsInterface under the global name "rally", e.g. rally.uploadDrive();
        // only methods marked @JavascriptInterface are visible to them.
        webView.addJavascriptInterface(new JsInterface(), "rally");

        // 设置WebView缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true); // 清除缓存
        webView.reload(); // 重新加载页面


        LogManager.errorTagged("url==", url + "?id=" + UserPrefs.getGuid() + "&provinceName=" + TalkieLocationManager.locationProvince+"&activityId="+activityId);
        // Parameters are appended raw, with no URL encoding: for url "P", guid "g1", province
        // "Zhejiang" and activityId "a7", the page loads
        // P?id=g1&provinceName=Zhejiang&activityId=a7.
        webView.loadUrl(url + "?id=" + UserPrefs.getGuid() + "&provinceName=" + TalkieLocationManager.locationProvince+"&activityId="+activityId);


        // Tapping the share panel's own area hides the overlay that Handler message 5 shows.
        llFx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlOutside.setVisibility(View.GONE);
            }
        });

        // Shares an invite link built from activityId, the user guid and the stored nickname; the
        // empty thumb argument makes shareWebPage use the launcher icon. Without the messaging app
        // installed only a toast appears.
        llShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isAppInstalled(TMapApplication.getAppContext(), "com.tencent.mm")) {

                    shareWebPage("https://admin.example:8301/activity/inviteFriends?activityId="+activityId+"&id="+UserPrefs.getGuid()+"&username="+ UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname(), "示例安全驾驶拉力赛", "平安驾驶，示例相伴。", "", SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "尚未安装微信，请安装后再试");
                }

            }
        });

        // Same invite link as above, but sent to the timeline platform rather than a chat.
        llSharePyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isAppInstalled(TMapApplication.getAppContext(), "com.tencent.mm")) {
                    shareWebPage("https://admin.example:8301/activity/inviteFriends?activityId="+activityId+"&id="+UserPrefs.getGuid()+"&username="+UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname(), "示例安全驾驶拉力赛", "平安驾驶，示例相伴。", "", SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "尚未安装微信，请安装后再试");
                }

            }
        });

        // The cancel row hides the share overlay without sharing.
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlOutside.setVisibility(View.GONE);
            }
        });


        // Hidden at start, so its click handler only runs if something else makes the view
        // visible.
        ivYan.setVisibility(View.GONE);

        ivYan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                joinTalkieGroup("eafe68f6984d41fcbc85514af415d859");


            }
        });


    }

    /**
     * 网页连接分享,可以分享到微信 微信朋友圈 qq qq空间 新浪微博 等等..
     */
    private void shareWebPage(String url, String title, String description, String type, SHARE_MEDIA wxType) {
        // Builds the shared card from the link, title and description; appending "" turns a null
        // title or description into the text "null" instead of passing null.
        UMWeb web = new UMWeb(url);
        web.setTitle(title + "");

        // A non-empty type is used as an image address for the thumbnail; an empty or null one
        // falls back to the launcher icon.
        if (!TextUtils.isEmpty(type)) {
            web.setThumb(new UMImage(this, type));
        } else {
            web.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        }

        web.setDescription(description + "");
        new ShareAction(this)
                .setPlatform(wxType)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Reports the share outcome with a toast for result, error and cancel; the start callback does
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast("分享取消");
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Constant.flagTwo is a shared one-shot flag: when set, the page reloads once and the flag
        // is cleared so later resumes do not reload again.
        if (Constant.flagTwo) {
            Constant.flagTwo = false;
            webView.reload();
        }
    }

    /**
     * Entry point used by Handler messages 1 and 2 once uploadType has been set.
     */
    private void pickPhoto() {
        showPhotoPicker();
    }

    private void showPhotoPicker() {
        // Shows an album / camera / cancel menu at the bottom of the window; the three rows are
        // handled by onClickListener.
        View view = View.inflate(RallyActivity.this, R.layout.layout_bottom_dialog, null);
        TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置PopupWindow以外部分是可以触摸的
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置背景透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the menu is up; the dismiss listener restores
        // 1.0, so every way of closing the menu undoes the dim.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // 设置PopupWindow退出监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        //将popupView显示在Activity中的根视图View的位置，Gravity.BOTTOM底部显示，0，0是x，y的偏移，单位是px
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
        tv_album.setOnClickListener(onClickListener);
        tv_camera.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Album and camera both start the picker with request code 188, which onActivityResult
            // matches against PictureConfig.CHOOSE_REQUEST. Album picks exactly one image,
            // compressed at quality 90, with files above 8 * 1024 KB (8 MB) filtered out. Every
            // branch, cancel included, then closes the menu.
            int i = view.getId();
            switch (i) {
                case R.id.tv_album:
                    PictureSelector.create(RallyActivity.this)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .imageEngine((GlideImageEngine.getInstance()))// 外部传入图片加载引擎，必传项
                            .maxSelectNum(1)// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .compress(true)// 是否压缩 true or false
                            .compressQuality(90)// 图片压缩后输出质量 0~ 100
                            .filterMaxFileSize(8 * 1024)// 过滤最大文件大小 单位:KB
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                            .forResult(188);//结果回调onActivityResult code

                    break;
                case R.id.tv_camera:
                    PictureSelector.create(RallyActivity.this)
                            .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .imageEngine((GlideImageEngine.getInstance()))// 外部传入图片加载引擎，必传项
                            .forResult(188);//结果回调onActivityResult code

                    break;
                case R.id.tv_cancel:

                    break;
                default:

                    break;
            }
            closePopupWindow();
        }
    };


    /**
     * 关闭PopupWindow
     */
    public void closePopupWindow() {
        // Safe to call twice: after the first dismiss the field is null and the second call does
        // nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared reload flag so a later instance does not reload because of this one.
        Constant.flagTwo = false;
    }

    @Override
    public void onClick(View v) {
        // The title bar's back arrow steps back through the page history first and only closes the
        // activity when no history is left.
        if (v.getId() == R.id.iv_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so no upload starts and uploadType keeps its
        // value until the next request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    // 图片选择
                    final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e(TAG, "图片选择=" + selectList);
                    // Only the first selected item is uploaded; an empty or null list does
                    // nothing.
                    if (selectList != null && selectList.size() > 0) {
                        uploadImage(selectList.get(0), uploadType);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Created on the main thread, so messages from the bridge thread and the upload thread are
     * handled on the UI thread. Codes: 1 and 2 open the picker for the first or second licence, 3
     * and 4 return an uploaded object key to the page, 5 shows the share overlay, 6 joins the talk
     * group.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    /**
                     * 上传驾驶证回调
                     */
                    uploadType = 1;
                    pickPhoto();
                    break;
                case 2:
                    /**
                     * 上传行驶证回调
                     */
                    uploadType = 2;
                    pickPhoto();
                    break;
                case 3:
                    /**
                     * 上传驾驶证回调
                     */
                    String objectKey = (String) msg.obj;
                    // msg.obj is the object key from uploadObject2OSS, e.g. "memorandum/<14
                    // chars>.png"; it is prefixed with the bucket's base address and passed to the
                    // page function uploadJsImg, and whatever that returns is only logged.
                    webView.evaluateJavascript("uploadJsImg('" + "https://demo-files-uat.oss.example/" + objectKey + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            logResult(value);
                        }

                        void logResult(String result) {
                            Log.e(TAG, "onReceiveValue=驾驶证" + result);
                        }
                    });
                    break;
                case 4:
                    /**
                     * 上传行驶证回调
                     */
                    String objectKey1 = (String) msg.obj;
                    // Same as case 3, but the address goes to the page function uploadXsImg for
                    // the second licence.
                    webView.evaluateJavascript("uploadXsImg('" + "https://demo-files-uat.oss.example/" + objectKey1 + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            logResult(value);
                        }

                        void logResult(String result) {
                            Log.e(TAG, "onReceiveValue=行驶证" + result);
                        }
                    });
                    break;
                case 5:
                    /**
                     * 分享页面执行
                     */
                    rlOutside.setVisibility(View.VISIBLE);
                    break;
                case 6: {
                    /**
                     * h5报名成功通知我们，我们加入车队群组
                     */
                    joinTalkieGroup("eafe68f6984d41fcbc85514af415d859");
                    break;

                }
            }
        }
    };


    /**
     * Bridge object exposed to the page as "rally"; its methods run on a WebView background
     * thread, which is why most of them only post a message to the Handler.
     */
    public class JsInterface {

        /**
         * 点击商品
         */
        @JavascriptInterface
        public void purchaseGoods(String id, String type) {
            Log.e("RallyActivity", "purchaseGoods=id=" + id + " type=" + type);
            // Opens the goods detail screen; the id is passed as a string ("" + null gives
            // "null"), the page's type is passed as "qubie", and "type" is always 1.
            startActivity(new Intent(RallyActivity.this, EquityGoodsDetailsActivity.class).putExtra("id", "" + id).putExtra("qubie", type).putExtra("type", 1));
        }

        /**
         * 分享给好友
         */
        @JavascriptInterface
        public void shareActivity() {
            // Only posts message 5; the overlay itself is changed on the main thread by the
            // Handler.
            handler.sendEmptyMessage(5);
            Log.e("RallyActivity", "shareActivity");
        }


        /**
         * 上传驾驶证
         */
        @JavascriptInterface
        public void uploadDrive() {
            Log.e(TAG, "上传驾驶证");
            handler.sendEmptyMessage(1);
        }

        /**
         * 上传行驶证
         */
        @JavascriptInterface
        public void uploadTravel() {
            Log.e(TAG, "上传行驶证");
            handler.sendEmptyMessage(2);
        }

        /**
         * 报名成功
         */
        @JavascriptInterface
        public void success() {
            Log.e(TAG, "报名成功");
            handler.sendEmptyMessage(6);
        }


        /**
         * 成功刷新页面
         */
        @JavascriptInterface
        public void refreshPage(String url) {
            // Only http and https addresses are loaded; anything else is logged and dropped.
            if (!isWebUrl(url)) {
                Log.e(TAG, "refreshPage ignored url=" + url);
                return;
            }
            webView.loadUrl(url);
        }

        private boolean isWebUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
        }


    }


    /**
     * 上传图片
     */
    private void uploadImage(final LocalMedia media, final int licenseType) {
        // Shows a loading dialog, fetches OSS credentials, and on success uploads on a new thread;
        // every failure branch here dismisses the dialog, and the upload method dismisses it once
        // the upload ends.
        VoiceUtils.showLoading(this, "正在上传...");
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                final MyResult resultOne = JsonUtils.fromJson(result, MyResult.class);
                // Only the success code continues; any other code dismisses the loading dialog and
                // logs the code, with no message shown to the user.
                if (resultOne.getCode().equals(AppConfig.successCode)) {
                    Log.e(TAG, "获取阿里云OSS Token请求成功!!!");
                    UserResponseBean userResponseBeanShangChuan = JsonUtils.fromJson(JsonUtils.toJson(resultOne.data), UserResponseBean.class);
                    token = userResponseBeanShangChuan.getToken();
                    accessKeyId = userResponseBeanShangChuan.getAccessKeyId();
                    accessKeySecret = userResponseBeanShangChuan.getAccessKeySecret();
                    int expireIn = userResponseBeanShangChuan.getExpireIn();
                    Log.e(TAG, "expireIn===" + expireIn + " accessKeyId====" + accessKeyId);
                    // putObject is a blocking network call, so it runs off the main thread; the
                    // credential fields written above are read here after the thread starts.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            OSS oss = LogUploader.initClient(accessKeyId, accessKeySecret, token);
                            List<String> objectKeys = new ArrayList<>();
                            if (media != null) {
                                // The key is a random 14-character name with a .png extension
                                // under "memorandum/", whatever format the picked file has.
                                String fileName = VoiceUtils.randomString(14) + ".png";
                                objectKeys.add(fileName);
                                String bucketName = "demo-files-uat";
                                String objectKey = "memorandum/" + fileName;

                                // Path preference: compressed file, then the Android Q copy, then
                                // the real path; if all are empty the upload runs with an empty
                                // path.
                                String compressPath = "";
                                if (!TextUtils.isEmpty(media.getCompressPath())) {
                                    compressPath = media.getCompressPath();
                                } else {
                                    if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                                        compressPath = media.getAndroidQToPath();
                                    } else if (!TextUtils.isEmpty(media.getRealPath())) {
                                        compressPath = media.getRealPath();
                                    }
                                }
                                // Passes licenseType through so the finished upload triggers
                                // message 3 for type 1 and message 4 otherwise.
                                uploadObject2OSS(oss, compressPath, bucketName, objectKey, licenseType);
                            }

                        }
                    }).start();
                } else {
                    VoiceUtils.dismissLoading();
                    int i = Integer.valueOf(resultOne.getCode());
                    Log.e(TAG, "请求失败： errorCode->" + i);
                }
            }

            @Override
            public void onFault(String result) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + result);
                Log.e(TAG, "请求失败onFault：" + result);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                Log.e(TAG, "onError：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }));
    }

    /**
     * Runs on the worker thread and uploads synchronously; on HTTP 200 it posts message 3 or 4
     * with the object key. Any other status, or an exception, posts nothing, so the page gets no
     * callback. The finally block dismisses the loading dialog on every path.
     */
    public void uploadObject2OSS(OSS oss, String uploadFilePath, String bucketName, String uploadObjectKey, int zheng) {
        Log.d(TAG, "uploadObject2OSS-------uploadFilePath->" + uploadFilePath + "   " + bucketName + "   " + uploadObjectKey);
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, uploadObjectKey, uploadFilePath);
        try {
            PutObjectResult putObjectResult = oss.putObject(putObjectRequest);
            Log.e(TAG, "PutObject->UploadSuccess111->" + putObjectResult.getStatusCode());
            Log.e(TAG, "PutObject->UploadSuccess222->" + Arrays.toString(putObjectResult.getResponseHeader().values().toArray()));
            Log.e(TAG, "ETag->" + putObjectResult.getETag());
            Log.e(TAG, "RequestId->" + putObjectResult.getRequestId());
            Log.e(TAG, "getServerCallbackReturnBody->" + putObjectResult.getServerCallbackReturnBody());
            // Only status 200 counts as success; other statuses just end the loading dialog.
            if (putObjectResult.getStatusCode() == 200) {
                Log.e(TAG, "onReceiveValue=上传图片成功" + uploadObjectKey+" zheng="+zheng);
                // zheng carries uploadType: 1 goes to the first licence callback, every other
                // value to the second.
                if (zheng == 1) {
                    /**
                     * 驾驶证
                     */
                    Message message = new Message();
                    message.what = 3;
                    message.obj = uploadObjectKey;
                    handler.sendMessage(message);

                } else {
                    /**
                     * 行驶证
                     */
                    Message message = new Message();
                    message.what = 4;
                    message.obj = uploadObjectKey;
                    handler.sendMessage(message);
                }

            } else {
                VoiceUtils.dismissLoading();
            }
        } catch (Exception e) {
            Log.e(TAG, "e->" + e.toString(), e);
        } finally {
            VoiceUtils.dismissLoading();
        }
    }


    /**
     * 加入一个对讲组进行监听
     */

    private void joinTalkieGroup(String groupId) {
        // Requests the group's tags for the given id only when logged in; the reply is only
        // logged, with code "840312" logged as the user not being a member. Fault and error
        // callbacks do nothing.
        LogManager.errorTagged("@@@@", "joinGroupMessage Talkie Group groupId-->" + groupId);
        if (!UserPrefs.isLogin()) {
            return;
        }

        GroupChatApi.getGroupTags(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult resultOne = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged(TAG, "joinGroupMessage--response=" + resultOne);

                if (resultOne.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("@@@@", "joinGroupMessage Talkie Group 请求成功!!!");

                } else if (resultOne.getCode().equals("840312")) {
                    int i = Integer.valueOf(resultOne.getCode());

                    LogManager.errorTagged(TAG, "非群成员无法查看" + "---code=" + i);

                }

            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onError(int statusCode) {

            }
        }));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key moves back in page history first; otherwise it falls through to
        // the default handling, which usually closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Overrides a base class hook and does nothing on this screen.
     */
    @Override
    public void recordingContent(String targetLoginName) {

    }
}

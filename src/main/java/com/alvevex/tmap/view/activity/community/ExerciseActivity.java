/*
 * Builds the screen where a user composes and publishes a community activity: a title, a start
 * time, an activity location, a muster location, a rich-text body and a horizontal strip of
 * pictures and videos that ends in an add placeholder. onCreate uses the editType extra to decide
 * whether to refill the form from a saved draft, from an activity being edited, or from media
 * handed over by another screen. Publishing is a chain of callbacks. It fetches STS credentials
 * and uploads the strip media to OSS on a worker thread, then fetches credentials again and
 * uploads the body images, then posts the assembled DTO to the create or edit endpoint. The
 * imageUrls, contentUrls and uploadedCount fields carry progress between those stages and are
 * reset before each run, while drafts are stored as JSON under one preference key and the chosen
 * addresses live in GlobalState, which onResume reads and onDestroy clears.
 */
package com.alvevex.tmap.view.activity.community;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.TimePickerView;
import com.richtext.editor.core.listener.EditorFocusChangeListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwen.editor.RichEditer;
import com.scwen.editor.RichTextBean;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.PublishApi;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ActivityPublishDtoBean;
import com.alvevex.tmap.bean.ActivityPublishDtoSaveBean;
import com.alvevex.tmap.bean.ImgVideoBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SelectAddressBean;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.oss.LogUploader;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ImageUtils2;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UrlUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.LocationActivity;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.adapter.UploadImgAdapter2;
import com.alvevex.tmap.view.dialog.DraftSelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for every view registered with setOnClickListener(this) in
 * initViews; onClick tells them apart by view id, so a new button needs both the registration call
 * and a matching case there.
 */
public class ExerciseActivity extends BaseActivity implements View.OnClickListener {
    ImageView saveDraftView;
    ImageView publishView;
    LinearLayout backLayout;
    RecyclerView mediaRecyclerView;
    UploadImgAdapter2 uploadAdapter;
    // LocalMedia 管理
    List<LocalMedia> mediaList = new ArrayList<>(); // 界面展示列表
    /**
     * Rebuilt on each strip tap from mediaList without the placeholder and handed to the external
     * preview, so preview positions line up with mediaList positions as long as the placeholder
     * stays at the end.
     */
    List<LocalMedia> selectedMediaList = new ArrayList<>();
    /**
     * Holds the last edit text reported as focused, either by focusListener or by the body
     * editor's focus callback in setupContentWatcher.
     */
    private EditText focusedEditText;
    /**
     * Public URLs of the strip media in upload order, appended by uploadObject2OSS and, in edit
     * mode, by items that are already remote; publishActivity joins them with commas. Cleared in
     * onClick before each publish attempt.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Public URLs of body images gathered during the second upload stage; once its size reaches
     * uploadedCount the body blocks are rewritten and the activity is published.
     */
    private List<String> contentUrls = new ArrayList<>();
    /**
     * Body blocks taken from contentEditor.toHtmlString() at publish or draft time; type 1 blocks
     * carry text and type 2 blocks an image, and the second upload stage edits the image blocks in
     * place before they are serialized.
     */
    private List<RichTextBean> richTextList = new ArrayList<>();
    /**
     * Stores whichever edit text gains focus in focusedEditText; the click listener it installs on
     * that view only logs the view id.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                Log.i("onFocusChange1==", view.getId() + "");
                focusedEditText = (EditText) view;
                focusedEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("onFocusChange2==", view.getId() + "");
                    }
                });

            }
        }
    };
    /**
     * Number of type 2 (image) blocks in richTextList, added up by uploadContentOss;
     * uploadContent2OSS and the edit-mode branch compare contentUrls against it to know when the
     * last body image is done. It must be reset to 0 before each publish because uploadContentOss
     * adds to it rather than assigning it.
     */
    int uploadedCount = 0;
    TextView timeView;
    TextView addressView;
    TextView musterView;
    ImageView insertImageView;
    RichEditer contentEditor;
    RelativeLayout mediaSelectLayout;
    TextView selectAlbumView;
    TextView cameraView;
    TextView videoView;
    TextView hideMaskView;
    RelativeLayout maskLayout;
    ImageView zjyTemplateView;
    ImageView lyTemplateView;
    ImageView qzTemplateView;
    TextView contentCountView;
    TextView contentRemainView;
    TextView submitView;
    /**
     * Single placeholder instance handed out by createPlaceholder; entries with id -999 are
     * treated throughout this class as the strip's add entry rather than real media.
     */
    LocalMedia placeholderMedia;
    /**
     * Mode read from the editType extra: 1 restores the saved draft, 2 edits a published activity
     * using communityId and a data extra, 3 preloads media from a selectList extra, and any other
     * value such as the default 0 starts empty. Upload, back and publish logic also branch on
     * whether it equals 2.
     */
    private int editType;
    EditText titleEdit;
    /**
     * Picker look built once in initViews and reused by the external preview, the strip gallery
     * and the body-image gallery.
     */
    private PictureParameterStyle pictureStyle;
    private PictureSelectorUIStyle pictureUiStyle;
    /**
     * Receives deletions made inside the external preview opened by onItemClick; the broadcast
     * carries the removed position, which matches a mediaList index because the preview list is
     * mediaList minus its trailing placeholder.
     */
    private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent broadcastIntent) {
            String action = broadcastIntent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only the preview's delete action is handled; a missing action or any other action
            // leaves the strip as it is.
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                Bundle bundle = broadcastIntent.getExtras();
                if (bundle != null) {
                    int index = bundle.getInt("position");

                    LogManager.errorTagged(TAG, "delete=image=index:" + index);
                    // Screens closed earlier stay registered and get other previews' positions too.
                    if (index < 0 || index >= mediaList.size()) {
                        return;
                    }
                    // A strip whose last entry is not the placeholder had no free slot, so after a
                    // removal the placeholder has to come back. Example: six real items, delete
                    // index 2, leaves five items plus a new placeholder; with [A, B, placeholder],
                    // deleting index 0 gives [B, placeholder] and nothing is appended.
                    boolean wasFull = mediaList.get(mediaList.size() - 1).getId() != -999;
                    mediaList.remove(index);
                    // The size-zero test puts the placeholder back when the removed entry was the
                    // last one left in the list.
                    if (mediaList.size() == 0 || wasFull) {
                        mediaList.add(createPlaceholder());
                    }

                    uploadAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate runs, and initViews comes last because it
        // looks up every view from that layout by id.
        setLayout(R.layout.activity_exercise_publish);

        super.onCreate(savedInstanceState);

        initViews();
    }

    /**
     * Binds views, wires listeners, builds the media strip and only then runs the restore branch
     * for editType. The strip has to exist first, because each restore branch inserts into
     * mediaList and calls uploadAdapter.notifyDataSetChanged.
     */
    private void initViews() {
        this.backLayout = (LinearLayout) findViewById(R.id.ll_back);
        this.saveDraftView = (ImageView) findViewById(R.id.iv_save_cg);
        this.publishView = (ImageView) findViewById(R.id.iv_fb);
        this.titleEdit = (EditText) findViewById(R.id.et_title);
        this.timeView = (TextView) findViewById(R.id.tv_time);
        this.addressView = (TextView) findViewById(R.id.tv_hd_address);
        this.musterView = (TextView) findViewById(R.id.tv_jh_address);
        this.insertImageView = (ImageView) findViewById(R.id.iv_insert_img);
        this.mediaRecyclerView = (RecyclerView) findViewById(R.id.rv_img_list);
        this.contentEditor = (RichEditer) findViewById(R.id.editor_content);
        this.mediaSelectLayout = (RelativeLayout) findViewById(R.id.rl_select_img_video);
        this.selectAlbumView = (TextView) findViewById(R.id.tv_select_album);
        this.cameraView = (TextView) findViewById(R.id.tv_camera);
        this.videoView = (TextView) findViewById(R.id.tv_video);
        this.hideMaskView = (TextView) findViewById(R.id.tv_hide_mask);
        this.maskLayout = (RelativeLayout) findViewById(R.id.rl_mask);
        this.zjyTemplateView = (ImageView) findViewById(R.id.iv_zjy_mb);
        this.lyTemplateView = (ImageView) findViewById(R.id.iv_ly_mb);
        this.qzTemplateView = (ImageView) findViewById(R.id.iv_qz_mb);
        this.contentCountView = (TextView) findViewById(R.id.tv_content_num);
        this.contentRemainView = (TextView) findViewById(R.id.tv_content_yjh);
        this.submitView = (TextView) findViewById(R.id.tv_content_tj);

        this.timeView.setOnClickListener(this);
        this.addressView.setOnClickListener(this);
        this.musterView.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.saveDraftView.setOnClickListener(this);
        this.publishView.setOnClickListener(this);

        this.selectAlbumView.setOnClickListener(this);
        this.cameraView.setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.hideMaskView.setOnClickListener(this);
        this.maskLayout.setOnClickListener(this);
        this.insertImageView.setOnClickListener(this);
        this.zjyTemplateView.setOnClickListener(this);
        this.lyTemplateView.setOnClickListener(this);
        this.qzTemplateView.setOnClickListener(this);

        // The strip starts as just the placeholder; later code reads a size of 1, or a placeholder
        // at index 0, as meaning that no media has been chosen yet.
        mediaList.add(createPlaceholder());
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter gets the mediaList object itself, so the code below changes that list in
        // place and then calls notifyDataSetChanged rather than passing in a new list.
        uploadAdapter = new UploadImgAdapter2(this, mediaList);
        mediaRecyclerView.setAdapter(uploadAdapter);
        
        // 样式配置 Pictureselector UI
        pictureStyle = createPictureStyle();
        pictureUiStyle = PictureSelectorUIStyle.ofNewStyle();

        // 广播注册（预览中删除）
        BroadcastManager.getInstance(this).registerReceiver(mediaReceiver, "com.luck.picture.lib.action.delete_preview_position");

        // 列表适配器回调（预览、添加、删除）
        uploadAdapter.setItemActionListener(new UploadImgAdapter2.ItemActionListener() {
            @Override
            public void onItemClick(int index) {
                // Rebuilds the preview list from scratch on each tap and leaves out the
                // placeholder, so the tapped index, which is a mediaList index, still points at
                // the same item in the preview.
                selectedMediaList.clear();
                for (LocalMedia media : mediaList) {
                    if (media.getId() != -999) {
                        selectedMediaList.add(media);
                    }
                }

                // 外部预览并支持预览中删除
                PictureSelector.create(ExerciseActivity.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .setPictureStyle(pictureStyle)// 动态自定义相册主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(false)
                        .imageEngine(GlideImageEngine.getInstance())
                        .openExternalPreview(index, selectedMediaList);// 预览列表
            }

            @Override
            public void onAddClick(int maxCount) {
                // Shows the source sheet with album, camera and video buttons after hiding the
                // keyboard; each of those buttons has an onClick case that hides the sheet again.
                hideSoftKeyboard();
                mediaSelectLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleteClick(int position) {
                // The last entry tells whether the strip was full. With the placeholder there, the
                // item is simply removed; without it the strip held real items only, so a
                // placeholder is appended after the removal. Example: [A, B, C, D, E, F] with
                // position 1 deleted becomes [A, C, D, E, F, placeholder].
                int size = mediaList.size();
                LocalMedia mediaTemp = mediaList.get(size - 1);

                if (mediaTemp.getId() == -999) {
                    mediaList.remove(position);
                    uploadAdapter.notifyDataSetChanged();
                } else {
                    mediaList.remove(position);
                    mediaList.add(createPlaceholder());
                    uploadAdapter.notifyDataSetChanged();
                }
            }
        });

        setupContentWatcher();

        // Defaults to 0 when the extra is missing, which skips every restore branch below and
        // leaves an empty form.
        editType = getIntent().getIntExtra("editType", 0);

        if (editType == 1) {//保存未发布的内容
            // The draft is the JSON that saveDraft writes under the same key; an empty stored
            // value means no draft and leaves the form blank.
            String savedActivity = PreferenceStore.getString("save_activity", "");
            if (!TextUtils.isEmpty(savedActivity)) {
                ActivityPublishDtoSaveBean record = JsonUtils.fromJson(savedActivity, ActivityPublishDtoSaveBean.class);
                titleEdit.setText("" + record.getTitle());
                timeView.setText(record.getStartTime());
                if (!TextUtils.isEmpty(record.getAddressName())) {
                    // Addresses go into GlobalState rather than into fields because onResume
                    // redraws the address views from there and publishActivity reads the
                    // coordinates from there.
                    GlobalState.selectAddressPrimary = new SelectAddressBean();
                    GlobalState.selectAddressPrimary.setAddressName(record.getAddressName());
                    GlobalState.selectAddressPrimary.setLat(record.getAddressLat());
                    GlobalState.selectAddressPrimary.setLng(record.getAddressLng());
                    addressView.setText("" + record.getAddressName());
                }
                if (!TextUtils.isEmpty(record.getMusterName())) {
                    GlobalState.selectAddressSecondary = new SelectAddressBean();
                    GlobalState.selectAddressSecondary.setAddressName(record.getMusterName());
                    GlobalState.selectAddressSecondary.setLat(record.getMusterLat());
                    GlobalState.selectAddressSecondary.setLng(record.getMusterLng());
                    musterView.setText("" + record.getMusterName());
                }
                if (!TextUtils.isEmpty(record.getContent())) {
                    try {
                        Gson gson = new Gson();
                        // The body is stored as a JSON list of RichTextBean blocks, and each block
                        // is re-inserted at its own index i: text for type 1, an image for type 2.
                        // A parse failure is caught below and leaves the body empty.
                        List<RichTextBean> richContents = gson.fromJson(record.getContent(), new TypeToken<List<RichTextBean>>() {
                        }.getType());
                        if (richContents != null) {
                            for (int i = 0; i < richContents.size(); i++) {
                                if (richContents.get(i).getType() == 1) {
                                    // Blocks that contain one of the insertTemplate headings get
                                    // special handling: startIndex is where the text after the
                                    // heading begins, and when nothing follows it two newlines are
                                    // inserted there. Example: a block holding just the route
                                    // heading has indexOf 0 and startIndex equal to its length, so
                                    // it goes in with the blank lines; a block with text after the
                                    // heading goes in unchanged.
                                    if (richContents.get(i).getContent().contains("🚗自驾路线：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        Log.e("startUrl==", startUrl.indexOf("🚗自驾路线：") + " " + "🚗自驾路线：".length() + " " + startUrl.length());
                                        int startIndex = startUrl.indexOf("🚗自驾路线：") + "🚗自驾路线：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("⛺️营地亮点：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("⛺️营地亮点：") + "🚗自驾路线：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("🎡推荐项目：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("🎡推荐项目：") + "🚗自驾路线：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("⛰️沿途亮点：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("⛰️沿途亮点：") + "🚗自驾路线：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("🧾装备清单：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("🧾装备清单：") + "🚗自驾路线：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("🍭玩乐体验：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("🍭玩乐体验：") + "🚗自驾路线：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("🚗位置&交通：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("🚗位置&交通：") + "🚗位置&交通：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("📅游玩时间：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("📅游玩时间：") + "🚗自驾路线：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else if (richContents.get(i).getContent().contains("✏️遛娃Tips：")) {
                                        String startUrl = richContents.get(i).getContent();
                                        StringBuffer stringBuffer = new StringBuffer(startUrl);
                                        int startIndex = startUrl.indexOf("✏️遛娃Tips：") + "✏️遛娃Tips：".length();
                                        if (startUrl.length() > 0 && startUrl.length() == startIndex) {
                                            stringBuffer.insert(startIndex, "\n\n");
                                        }
                                        contentEditor.insertStr("" + stringBuffer.toString(), i);
                                    } else {
                                        // Text without any known heading is inserted exactly as
                                        // stored.
                                        contentEditor.insertStr("" + richContents.get(i).getContent(), i);
                                    }

                                } else if (richContents.get(i).getType() == 2) {
                                    // Draft images are local files, and an image whose file has
                                    // gone is skipped; the blocks after it still use their
                                    // original index i.
                                    File file = new File(richContents.get(i).getImg());
                                    if (file.exists()) {
                                        contentEditor.insertImage3(richContents.get(i).getImg(), richContents.get(i).getWidth(), richContents.get(i).getHeight(), i);
                                    }
                                }
                            }
                            // Moves focus to the title with the cursor after its last character,
                            // 500 ms after the body blocks have been re-inserted.
                            titleEdit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    titleEdit.requestFocus();
                                    titleEdit.setSelection(titleEdit.getText().length());
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Rebuilds strip entries from the saved ImgVideoBean list. Type 1 becomes an image
                // and type 2 a video, with path and realPath both set to the saved path, and
                // entries whose file no longer exists are dropped.
                if (record.getImgList() != null) {
                    List<LocalMedia> locedMediaList = new ArrayList<>();
                    for (int i = 0; i < record.getImgList().size(); i++) {
                        File file = new File(record.getImgList().get(i).getPath());
                        if (file.exists()) {
                            if (record.getImgList().get(i).getType() == 1) { //1图片
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(record.getImgList().get(i).getPath());
                                localMedia.setRealPath(record.getImgList().get(i).getPath());
                                // The mime type is set because later checks look for "image" or
                                // "video" inside it to classify an entry; the subtype written here
                                // is fixed whatever the file actually holds.
                                localMedia.setMimeType("image/png");
                                locedMediaList.add(localMedia);
                            } else if (record.getImgList().get(i).getType() == 2) {//2视频
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(record.getImgList().get(i).getPath());
                                localMedia.setRealPath(record.getImgList().get(i).getPath());
                                localMedia.setMimeType("video/mp4");
                                locedMediaList.add(localMedia);
                            }
                        }
                    }

                    if (locedMediaList.size() > 0) {
                        // On a fresh screen mediaList is just the placeholder, so restored items
                        // go in front of it. If that makes exactly seven entries, the last one,
                        // which is the placeholder, is removed: six restored items give [1..6,
                        // placeholder], trimmed to six real items with no add entry.
                        if (mediaList.size() == 1) {
                            mediaList.addAll(0, locedMediaList);

                            if (mediaList.size() == 7) {
                                int size = mediaList.size();
                                mediaList.remove(size - 1);
                            }

                            uploadAdapter.notifyDataSetChanged();
                        } else {
                            int size = mediaList.size();
                            mediaList.addAll(size - 1, locedMediaList);
                            if (mediaList.size() == 7) {
                                int size1 = mediaList.size();
                                mediaList.remove(size1 - 1);
                            }

                            uploadAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (editType == 2) {//编辑已发布的活动
            // Edit mode needs both the id that is sent back with the edit request and the
            // serialized record; if either one is missing the screen closes straight away.
            communityId = getIntent().getStringExtra("communityId");
            ActivityPublishDtoSaveBean record = (ActivityPublishDtoSaveBean) getIntent().getSerializableExtra("data");
            if (record == null || communityId == null) {
                ToastUtil.showToast("未获取到内容，请稍后再试");
                finish();
                return;
            }

            titleEdit.setText("" + record.getTitle());
            timeView.setText(record.getStartTime());
            if (!TextUtils.isEmpty(record.getAddressName())) {
                GlobalState.selectAddressPrimary = new SelectAddressBean();
                GlobalState.selectAddressPrimary.setAddressName(record.getAddressName());
                GlobalState.selectAddressPrimary.setLat(record.getAddressLat());
                GlobalState.selectAddressPrimary.setLng(record.getAddressLng());
                addressView.setText("" + record.getAddressName());
            }
            if (!TextUtils.isEmpty(record.getMusterName())) {
                GlobalState.selectAddressSecondary = new SelectAddressBean();
                GlobalState.selectAddressSecondary.setAddressName(record.getMusterName());
                GlobalState.selectAddressSecondary.setLat(record.getMusterLat());
                GlobalState.selectAddressSecondary.setLng(record.getMusterLng());
                musterView.setText("" + record.getMusterName());
            }

            // Unlike the draft path, image blocks are inserted without a file check, because an
            // activity being edited can hold remote image addresses; the upload stage later keeps
            // http and https images as they are.
            if (!TextUtils.isEmpty(record.getContent())) {
                try {
                    Gson gson = new Gson();
                    List<RichTextBean> richContent = gson.fromJson(record.getContent(), new TypeToken<List<RichTextBean>>() {
                    }.getType());
                    if (richContent != null) {
                        for (int i = 0; i < richContent.size(); i++) {
                            if (richContent.get(i).getType() == 1) {
                                contentEditor.insertStr("" + richContent.get(i).getContent(), i);
                            } else if (richContent.get(i).getType() == 2) {
                                contentEditor.insertImage3(richContent.get(i).getImg(), richContent.get(i).getWidth(), richContent.get(i).getHeight(), i);
                            }
                        }

                        titleEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                titleEdit.requestFocus();
                                titleEdit.setSelection(titleEdit.getText().length());
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Same mapping as the draft path without the file-existence check, because these paths
            // can be remote URLs that the edit-mode upload branch recognises by their http or
            // https prefix.
            if (record.getImgList() != null) {
                List<LocalMedia> locedMediaList = new ArrayList<>();
                for (int i = 0; i < record.getImgList().size(); i++) {
                    if (record.getImgList().get(i).getType() == 1) { //1图片
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(record.getImgList().get(i).getPath());
                        localMedia.setRealPath(record.getImgList().get(i).getPath());
                        localMedia.setMimeType("image/png");
                        locedMediaList.add(localMedia);
                    } else if (record.getImgList().get(i).getType() == 2) {//2视频
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(record.getImgList().get(i).getPath());
                        localMedia.setRealPath(record.getImgList().get(i).getPath());
                        localMedia.setMimeType("video/mp4");
                        locedMediaList.add(localMedia);
                    }
                }

                // Merged the same way as a restored draft: the items go in front of the
                // placeholder and the list is trimmed when it reaches exactly seven entries.
                if (locedMediaList.size() > 0) {
                    if (mediaList.size() == 1) {
                        mediaList.addAll(0, locedMediaList);
                        if (mediaList.size() == 7) {
                            int size = mediaList.size();
                            mediaList.remove(size - 1);
                        }

                        uploadAdapter.notifyDataSetChanged();
                    } else {
                        int size = mediaList.size();
                        mediaList.addAll(size - 1, locedMediaList);

                        if (mediaList.size() == 7) {
                            int size1 = mediaList.size();
                            mediaList.remove(size1 - 1);
                        }
                        uploadAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (editType == 3) {//设备图库添加相册
            // Media chosen on another screen arrives as a parcelable list and goes through the
            // same merge as gallery results; a missing extra leaves the strip empty.
            List<LocalMedia> intentList = getIntent().getParcelableArrayListExtra("selectList");

            if (intentList != null) {
                Log.i("selectList==ps=", intentList.size() + "");
                addSelectedMedia(intentList);
            }
        }
    }

    /**
     * Attaches the body editor's callbacks that drive the word-count hint. The count is the length
     * of toHtmlTextString with newlines removed. At 0 it shows the write-200 prompt, from 1 to 199
     * it shows how many characters are still needed, and at 200 or more it shows the total and
     * hides the two prompt views.
     */
    private void setupContentWatcher() {
        contentEditor.setFocusChangeListener(new EditorFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: 150 characters after newlines are stripped shows '再写50字' and keeps both
                // prompt views visible; 230 characters shows '已写230字' and hides them.
                String textString = contentEditor.toHtmlTextString();
                String newString = textString.replaceAll("\n", "");
                int contentSize = newString.length();
                Log.i("textChangedListener==", contentSize + " ");
                if (contentSize == 0) {
                    // setHitText receives true only when the count is 0, and false in the other
                    // two ranges.
                    contentEditor.setHitText(true);
                    contentCountView.setText("写200字");
                    contentCountView.setVisibility(View.VISIBLE);
                    contentRemainView.setVisibility(View.VISIBLE);
                    submitView.setVisibility(View.VISIBLE);
                } else if (contentSize > 0 && contentSize < 200) {
                    contentEditor.setHitText(false);
                    contentCountView.setText("再写" + (200 - contentSize) + "字");
                    contentCountView.setVisibility(View.VISIBLE);
                    contentRemainView.setVisibility(View.VISIBLE);
                    submitView.setVisibility(View.VISIBLE);
                } else if (contentSize >= 200) {
                    contentEditor.setHitText(false);
                    contentCountView.setText("已写" + contentSize + "字");
                    contentCountView.setVisibility(View.VISIBLE);
                    contentRemainView.setVisibility(View.GONE);
                    submitView.setVisibility(View.GONE);
                }

                // The count update above runs when the editor loses focus as well as when it gains
                // it; only a gain updates focusedEditText.
                if (hasFocus) {
                    focusedEditText = (EditText) v; // 记录当前获得焦点的输入框
                }
            }

            @Override
            public void onTextChanged() {
                // Repeats the focus callback's counting so the hint updates while typing; any
                // change to the thresholds or texts has to be made in both callbacks.
                String textString = contentEditor.toHtmlTextString();
                String newString = textString.replaceAll("\n", "");
                int contentSize = newString.length();
                Log.i("textChangedListener==", contentSize + " ");
                if (contentSize == 0) {
                    contentEditor.setHitText(true);
                    contentCountView.setText("写200字");
                    contentCountView.setVisibility(View.VISIBLE);
                    contentRemainView.setVisibility(View.VISIBLE);
                    submitView.setVisibility(View.VISIBLE);
                } else if (contentSize > 0 && contentSize < 200) {
                    contentEditor.setHitText(false);//字数未达到200
                    contentCountView.setText("再写" + (200 - contentSize) + "字");
                    contentCountView.setVisibility(View.VISIBLE);
                    contentRemainView.setVisibility(View.VISIBLE);
                    submitView.setVisibility(View.VISIBLE);
                } else if (contentSize >= 200) {//字数已达到200
                    contentEditor.setHitText(false);
                    contentCountView.setText("已写" + contentSize + "字");
                    contentCountView.setVisibility(View.VISIBLE);
                    contentRemainView.setVisibility(View.GONE);
                    submitView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Id of the activity being edited; it is set only in edit mode and is attached to the DTO in
     * publishActivity just before editPublish.
     */
    private String communityId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                hideSoftKeyboard();
                // The picker only offers dates between the calendars from
                // UrlUtils.getStartCalendar and getEndCalendar; the 24-hour rule below is checked
                // separately on each selection.
                Calendar calendarStart = UrlUtils.getStartCalendar();

                Calendar calendarEnd = UrlUtils.getEndCalendar();
                new TimePickerView.Builder(ExerciseActivity.this, new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        // The chosen time must be at least 24 hours ahead, with a one-minute
                        // allowance added before the comparison. Example: 23 h 59 min ahead is
                        // 86,340,000 ms, and plus 60,000 that equals 86,400,000, which is not
                        // less, so it is accepted; 23 h 58 min is rejected with a toast and the
                        // time view keeps its old text.
                        long currentTime = System.currentTimeMillis();
                        long selectTime = date.getTime();

                        long timeDifference = selectTime - currentTime;

                        // 选择的时间至少要比当前时间晚24小时
                        if (timeDifference + 60000L < 86400000L) {
                            ToastUtil.showToast("选择时间必须大于24小时");
                        } else {
                            Log.i("selectTime==", currentTime + " " + selectTime + " " + timeDifference + " " + "");
                            // Shown as yyyy-MM-dd HH:mm; the same text is later sent as the start
                            // time, and an empty time view blocks publishing.
                            timeView.setText(formatDate(date));

                        }
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})

                        .setRangDate(calendarStart, calendarEnd)
                        .setLabel("", "", "", "", "", "")

                        .setCancelText("取消")
                        .setSubmitText("确认")
                        .setContentSize(18)
                        .setTitleSize(20)
                        .setTitleText("选择活动时间")
                        .setOutSideCancelable(true)
                        .isCyclic(false)
                        .setTitleColor(Color.BLACK).setSubmitColor(Color.BLACK)

                        .setCancelColor(Color.BLACK)
                        .setTitleBgColor(Color.WHITE)
                        .setBgColor(Color.WHITE)
                        .build()
                        .show();

                break;

            case R.id.iv_insert_img:
                // Picks images for the body, not the strip; the results return under request code
                // 567 and are inserted into the editor.
                openGalleryForImages();
                break;
            case R.id.tv_hd_address://活动地址
                hideSoftKeyboard();
                // The location picker opens only after the permission request on API 23 and above;
                // below that level the click just hides the keyboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The permission result decides between opening LocationActivity and showing a
                    // toast, in openHdLocation.
                    new RxPermissions(ExerciseActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).subscribe(granted -> openHdLocation(granted));
                }
                break;
            case R.id.tv_jh_address://集合地址
                hideSoftKeyboard();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new RxPermissions(ExerciseActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS).subscribe(granted -> openJhLocation(granted));
                }
                break;
            case R.id.tv_hide_mask:
            case R.id.rl_mask:
                mediaSelectLayout.setVisibility(View.GONE);

                break;
            case R.id.tv_select_album:
                mediaSelectLayout.setVisibility(View.GONE);
                // 判断当前第一项是添加按钮还是已选的图片数据
                LocalMedia localMedia = mediaList.get(0);
                // A placeholder at index 0 means the strip is empty, so any media type may be
                // picked, up to 6 items. Otherwise only images are offered once a video is
                // present, and the limit is 6 minus the real items: [A, B, placeholder] has size
                // 3, giving 6 - 2 = 4.
                if (localMedia.getId() == -999) {
                    openGallery3(LocalMediaUtils.ofAll(), 6, null);
                } else {
                    boolean isContainVideo = false;

                    for (LocalMedia media : mediaList) {
                        if (media.getMimeType().contains("video")) {
                            isContainVideo = true;
                            break;
                        }
                    }

                    int size = mediaList.size();
                    int restSize = 6 - (size - 1);

                    openGallery3(isContainVideo ? LocalMediaUtils.ofImage() : LocalMediaUtils.ofAll(), restSize, null);
                }

                break;
            case R.id.tv_camera:
                // Requests photos only; the capture returns under request code 909 and is merged
                // in onActivityResult.
                openCamera3(LocalMediaUtils.ofImage());
                mediaSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_video:
                mediaSelectLayout.setVisibility(View.GONE);
                // The strip takes one video; a second recording is refused with a toast before the
                // camera opens.
                boolean isContainVideo = false;

                for (LocalMedia localMedia1 : mediaList) {
                    if (localMedia1.getMimeType().contains("video")) {
                        isContainVideo = true;
                        break;
                    }
                }

                if (isContainVideo) {
                    ToastUtil.showToast("只能选择一个视频");
                } else {
                    openCamera3(LocalMediaUtils.ofVideo());
                }

                break;
            // Each template button inserts a fixed set of section headings into the body through
            // insertTemplate.
            case R.id.iv_zjy_mb:
                insertTemplate(1);
                break;
            case R.id.iv_ly_mb:
                insertTemplate(2);
                break;
            case R.id.iv_qz_mb:
                insertTemplate(3);
                break;
            case R.id.iv_save_cg://保存草稿
                // The save button calls saveDraft(1), which shows a toast when there is nothing to
                // save and closes the screen after a save.
                saveDraft(1);
                break;

            case R.id.ll_back:
                // The on-screen back button saves silently as a draft unless a published activity
                // is being edited, so editing does not overwrite the stored draft from here; the
                // screen closes in both cases.
                if (editType != 2) {
                    saveDraft(2);
                }
                finish();
                break;
            case R.id.iv_fb:// 发布
                // Checks run in this order and stop at the first failure: the double-tap guard, at
                // least one media item (size 2 or more, because the placeholder counts), the
                // title, the time, the activity address, the muster address, a non-empty body, and
                // then at least 50 characters of body text.
                if (VoiceUtils.isFastClick()) {
                    return;
                }

                if (mediaList.size() < 2) {
                    ToastUtil.showToast("请选择图片或视频");
                    return;
                }

                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    ToastUtil.showToast("请输入标题");
                    titleEdit.requestFocus();
                    titleEdit.setHintTextColor(getColor(R.color.red));
                    titleEdit.setSelection(titleEdit.getText().length());
                    showInput(titleEdit);
                    return;
                }

                if (TextUtils.isEmpty(timeView.getText().toString())) {
                    timeView.setHintTextColor(getColor(R.color.red));
                    ToastUtil.showToast("请选择活动时间");
                    return;
                }

                if (TextUtils.isEmpty(addressView.getText().toString())) {
                    addressView.setHintTextColor(getColor(R.color.red));
                    ToastUtil.showToast("请选择活动地点");
                    return;
                }

                if (TextUtils.isEmpty(musterView.getText().toString())) {
                    musterView.setHintTextColor(getColor(R.color.red));
                    ToastUtil.showToast("请选择集合地点");
                    return;
                }
                // richTextList is captured here and read by both upload stages and by
                // publishActivity, so the body is fixed as of this tap.
                richTextList = contentEditor.toHtmlString();
                if (richTextList.size() == 0) {
                    ToastUtil.showToast("请输入内容");
                    contentEditor.requestFocus();
                    contentEditor.getEditText().setHintTextColor(getColor(R.color.red));
                    showInput(contentEditor.getEditText());
                    return;
                }

                // The 50-character minimum uses the raw length of toHtmlTextString with newlines
                // included, unlike the word-count hint, which strips them.
                if (contentEditor.toHtmlTextString().length() < 50) {
                    DraftSelectDialog draftSelectDialog = new DraftSelectDialog(ExerciseActivity.this, 0, "至少需要写50字以上才可发布活动", R.style.styleTipDialog);
                    draftSelectDialog.show();
                    return;
                }

                // Reset before each attempt because the upload callbacks only append and compare
                // sizes; a retry after a failure would otherwise start from the previous attempt's
                // counts and URLs.
                imageUrls.clear();
                contentUrls.clear();
                uploadedCount = 0;
                uploadCommunityOss(mediaList);

                break;
        }

    }

    /**
     * Opens LocationActivity with chatType 222 for the activity address when location permission
     * was granted, and otherwise shows a long toast asking for it. The throws clause is allowed
     * because the RxJava 2 Consumer lambda that calls this method may throw.
     */
    private void openHdLocation(Boolean granted) throws Exception {
        if (granted) {
            Intent intent = new Intent(ExerciseActivity.this, LocationActivity.class);
            intent.putExtra("chatType", 222);//hdAddress
            startActivity(intent);
        } else {
            // 用户拒绝了定位权限
            ToastUtil.showLongToast(ExerciseActivity.this, "请授权定位权限后再试");
        }
    }

    /**
     * Same as openHdLocation but passes chatType 333, for the muster address.
     */
    private void openJhLocation(Boolean granted) throws Exception {
        if (granted) {
            Intent intent = new Intent(ExerciseActivity.this, LocationActivity.class);
            intent.putExtra("chatType", 333);//jhAddress
            startActivity(intent);
        } else {
            // 用户拒绝了定位权限
            ToastUtil.showLongToast(ExerciseActivity.this, "请授权定位权限后再试");
        }
    }

    /**
     * Inserts one of three heading sets into the body: ids 1 and 2 add six headings, id 3 adds
     * five, and any other id adds nothing. onCreate looks for these same headings when it restores
     * a draft, so changing a heading here means changing the matching check there too.
     */
    private void insertTemplate(int templateId) {
        if (templateId == 1) {
            String[] subject = new String[]{
                    "🚗自驾路线：\n\n",
                    "⛺️营地亮点：\n\n",
                    "🎡推荐项目：\n\n",
                    "⛰️沿途亮点：\n\n",
                    "🧾装备清单：\n\n",
                    "🍭玩乐体验：\n\n"
            };
            // With text already present, each heading goes through the one-argument insertStr; on
            // an empty editor heading i goes in at block index i, so the headings fill positions 0
            // to n-1 in order.
            if (!TextUtils.isEmpty(contentEditor.getEditText().getText())) {
                for (int i = 0; i < subject.length; i++) {
                    contentEditor.insertStr(subject[i]);
                }
            } else {
                for (int i = 0; i < subject.length; i++) {
                    contentEditor.insertStr(subject[i], i);
                }
            }
        } else if (templateId == 2) {
            String[] subject = new String[]{
                    "🚗位置&交通：\n\n",
                    "⛺️营地亮点：\n\n",
                    "📅游玩时间：\n\n",
                    "⛰️沿途亮点：\n\n",
                    "🧾装备清单：\n\n",
                    "🍭玩乐体验：\n\n"
            };
            if (!TextUtils.isEmpty(contentEditor.getEditText().getText())) {
                for (int i = 0; i < subject.length; i++) {
                    contentEditor.insertStr(subject[i]);
                }
            } else {
                for (int i = 0; i < subject.length; i++) {
                    contentEditor.insertStr(subject[i], i);
                }
            }
        } else if (templateId == 3) {
            String[] subject = new String[]{
                    "🚗位置&交通：\n\n",
                    "🎡推荐项目：\n\n",
                    "📅游玩时间：\n\n",
                    "✏️遛娃Tips：\n\n",
                    "🍭玩乐体验：\n\n"
            };
            if (!TextUtils.isEmpty(contentEditor.getEditText().getText())) {
                for (int i = 0; i < subject.length; i++) {
                    contentEditor.insertStr(subject[i]);
                }
            } else {
                for (int i = 0; i < subject.length; i++) {
                    contentEditor.insertStr(subject[i], i);
                }
            }
        }


    }

    /**
     * 打开相册选择图片或视频
     */
    private void openGallery3(int type, int maxSize, List<LocalMedia> temp) {
        // Opens the gallery for strip media with the given media type and selection limit, one
        // video at most, compression on and cropping off; the picks return to onActivityResult
        // under request code 188.
        PictureSelector.create(this).openGallery(type) // 媒体类型
                .imageEngine(GlideImageEngine.getInstance())
                .setPictureStyle(pictureStyle)// 动态自定义相册主题样式
                .setPictureUIStyle(pictureUiStyle)
                .maxSelectNum(maxSize)// 最大图片选择数量
                .maxVideoSelectNum(1)
                .imageSpanCount(4) // 每行显示个数 int
                .selectionMode(2) // 多选
                .previewImage(true) // 是否可预览图片
                .previewVideo(true) // 是否可预览视频
                .isCamera(true) // 相机入口是否可见
                .imageFormat(".png") // 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .enableCrop(false) // 是否裁剪
                .compress(true) // 启用默认压缩
                .queryMaxFileSize(100) // 只查多少M以内的图片、视频、音频  单位M
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音 boolean
                .previewEggs(true)
                .minimumCompressSize(100)// 小于 不压缩
                .synOrAsy(true)
                .videoMaxSecond(2 * 60 * 60)
                .videoMinSecond(3)
                .isWithVideoImage(true) // 视频可以同时选图片
                .forResult(188);
    }

    /**
     * 打开相册选择插入内容的图片
     */
    private void openGalleryForImages() {
        // Gallery for body images only, up to nine at a time; the results return under request
        // code 567 and are placed in the editor.
        PictureSelector.create(this).openGallery(LocalMediaUtils.ofImage()) // 媒体类型（图片）
                .imageEngine(GlideImageEngine.getInstance())
                .setPictureStyle(pictureStyle)// 动态自定义相册主题样式
                .setPictureUIStyle(pictureUiStyle)
                .maxSelectNum(9)// 最大图片选择数量
                .imageSpanCount(4) // 每行显示个数 int
                .selectionMode(2) // 多选
                .previewImage(true) // 是否可预览图片
                .previewVideo(false) // 是否可预览视频
                .isCamera(true) // 相机入口是否可见
                .imageFormat(".png") // 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .enableCrop(false) // 是否裁剪
                .compress(true) // 启用默认压缩
                .queryMaxFileSize(100) // 只查多少M以内的图片、视频、音频  单位M
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音 boolean
                .previewEggs(true)
                .minimumCompressSize(100)// 小于 不压缩
                .synOrAsy(true)
                .videoMaxSecond(2 * 60 * 60)
                .videoMinSecond(3)
                .forResult(567);
    }

    /**
     * 相机拍照或录像
     */
    private void openCamera3(int type) {
        // Camera capture for the strip; the result returns under request code 909 and is merged in
        // onActivityResult.
        PictureSelector.create(this).openCamera(type)
                .imageEngine(GlideImageEngine.getInstance())
                .forResult(909);
    }

    /**
     * Returns the one shared placeholder, creating it on first use and setting its id to -999 on
     * every call. Because the same object comes back each time, callers add it only to an empty
     * list or after finding that the last entry is not a placeholder.
     */
    private LocalMedia createPlaceholder() {
        if (placeholderMedia == null) {
            placeholderMedia = new LocalMedia();
        }
        placeholderMedia.setId(-999);
        return placeholderMedia;
    }

    private ProgressDialog loadingDialog;

    /**
     * Creates the spinner dialog on first use and reuses it afterwards; each call replaces the
     * message and shows the dialog as non-cancelable, so it stays up until hideLoadingDialog runs.
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  // 显示转动的菊花
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);  // 不允许用户取消
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog has never been created.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Step one of publishing. The success payload of UserApi.getOssToken is read as OSS STS
     * credentials, and the strip media is then uploaded on a new thread. The loading dialog stays
     * up until a failure or publish callback hides it.
     */
    public void uploadCommunityOss(List<LocalMedia> mediaList) {
        //弹出加载框
        showLoadingDialog("发布中...");
        // First credential request. On success the strip uploads run one after another on a new
        // thread, and the last successful upload, inside uploadObject2OSS, starts
        // uploadContentOss.
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String results) {
                // A response code other than AppConfig.successCode hides the dialog and shows a
                // failure toast without starting any upload.
                MyResult myResponseBean = JsonUtils.fromJson(results, MyResult.class);
                if (myResponseBean.getCode().equals(AppConfig.successCode)) {
                    Log.e(TAG, "获取阿里云OSS Token请求成功!!!");
                    // The data payload is converted to JSON and back to read it as
                    // UserResponseBean, whose token, key id and secret feed the STS credential
                    // provider below.
                    UserResponseBean ullBean = JsonUtils.fromJson(JsonUtils.toJson(myResponseBean.data), UserResponseBean.class);
                    String securityToken = ullBean.getToken();
                    String accessKeyId = ullBean.getAccessKeyId();
                    String accessKeySecret = ullBean.getAccessKeySecret();
                    ullBean.getExpireIn();
                    Log.e(TAG, "accessKeyId====" + accessKeyId);
                    //创建子线程上传文件到OSS

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 设置OSSClient的配置信息
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000);  // 连接超时时间
                            conf.setSocketTimeout(15 * 1000);  // socket超时时间
                            conf.setMaxConcurrentRequest(9);  // 最大并发请求数
                            conf.setMaxErrorRetry(2);  // 失败后重试次数

                            // 使用STS凭证创建OSS客户端
                            OSSStsTokenCredentialProvider cp = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                            // The client is built on the worker thread from the endpoint in
                            // LogUploader and the STS credentials; each putObject call on it
                            // blocks until that upload finishes.
                            OSS oss = new OSSClient(TMapApplication.getAppContext(), LogUploader.endpoint, cp);

                            //遍历上传

                            if (mediaList != null) {
                                // The upload count leaves out a trailing placeholder, so [A, B,
                                // placeholder] uploads two items.
                                int length = mediaList.size();
                                LocalMedia mediaTemp = mediaList.get(length - 1);

                                if (mediaTemp.getId() == -999) {// 最后一项是占位，不上传
                                    length = length - 1;
                                }

                                // For a new post (any mode but 2) each image goes through the
                                // ImageUtils2 decode-and-save step before upload; in edit mode,
                                // remote items go straight into imageUrls and only local files are
                                // uploaded.
                                if (editType != 2) {
                                    for (int i = 0; i < length; i++) {
                                        if (mediaList.get(i).getMimeType().contains("image")) {
                                            if (!TextUtils.isEmpty(mediaList.get(i).getCompressPath())) {

                                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(i).getCompressPath());
                                                if (bitmap != null) {
                                                    String path = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(i).getCompressPath());
                                                    Log.i("mediaList==getCompressPath=", mediaList.get(i).getCompressPath() + " " + path);

                                                    if (!TextUtils.isEmpty(path)) {
                                                        uploadObject2OSS(oss, path, "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    } else {
                                                        uploadObject2OSS(oss, mediaList.get(i).getCompressPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    }
                                                } else {
                                                    uploadObject2OSS(oss, mediaList.get(i).getCompressPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                }
                                            } else {
                                                if (mediaList.get(i).getPath().contains("content://")) {
                                                    Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(i).getRealPath());
                                                    if (bitmap != null) {
                                                        String path = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(i).getRealPath());
                                                        Log.i("mediaList==getRealPath=", mediaList.get(i).getRealPath() + " " + path);

                                                        if (!TextUtils.isEmpty(path)) {
                                                            uploadObject2OSS(oss, path, "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        } else {
                                                            uploadObject2OSS(oss, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        }
                                                    } else {
                                                        uploadObject2OSS(oss, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    }
                                                } else {
                                                    Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(i).getPath());
                                                    if (bitmap != null) {
                                                        String path = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(i).getPath());
                                                        Log.i("mediaList==getRealPath=", mediaList.get(i).getPath() + " " + path);
                                                        if (!TextUtils.isEmpty(path)) {
                                                            uploadObject2OSS(oss, path, "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        } else {
                                                            uploadObject2OSS(oss, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        }
                                                    } else {
                                                        uploadObject2OSS(oss, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    }
                                                }
                                            }

                                        } else if (mediaList.get(i).getMimeType().contains("video")) {
                                            if (mediaList.get(i).getPath().contains("content://")) {
                                                uploadObject2OSS(oss, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                            } else {
                                                uploadObject2OSS(oss, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                            }
                                        }
                                    }
                                } else if (editType == 2) {
                                    for (int i = 0; i < length; i++) {
                                        if (mediaList.get(i).getMimeType().contains("image")) {
                                            // An item already on the server keeps its URL. Uploads
                                            // on this thread finish before the loop moves on, so
                                            // imageUrls stays in strip order. Whichever check
                                            // first sees the count reach length, this one or the
                                            // one in uploadObject2OSS, starts the body stage; with
                                            // a remote last item it is this one.
                                            if (mediaList.get(i).getPath().contains("http://") || mediaList.get(i).getPath().contains("https://")) {
                                                imageUrls.add(mediaList.get(i).getPath());

                                                if (imageUrls.size() == length) {
                                                    uploadContentOss(richTextList);
                                                }
                                            } else {
                                                // In edit mode, local images are uploaded from the
                                                // compressed, real or plain path, without the
                                                // ImageUtils2 step used for new posts.
                                                if (!TextUtils.isEmpty(mediaList.get(i).getCompressPath())) {
                                                    uploadObject2OSS(oss, mediaList.get(i).getCompressPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                } else {

                                                    if (mediaList.get(i).getPath().contains("content://")) {
                                                        uploadObject2OSS(oss, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    } else {
                                                        uploadObject2OSS(oss, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    }
                                                }
                                            }
                                        } else if (mediaList.get(i).getMimeType().contains("video")) {
                                            if (mediaList.get(i).getPath().contains("http://") || mediaList.get(i).getPath().contains("https://")) {
                                                imageUrls.add(mediaList.get(i).getPath());

                                                if (imageUrls.size() == length) {
                                                    uploadContentOss(richTextList);
                                                }
                                            } else {
                                                if (mediaList.get(i).getPath().contains("content://")) {
                                                    uploadObject2OSS(oss, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                                } else {
                                                    uploadObject2OSS(oss, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // The network work runs off the calling thread, and the loading dialog stays
                    // up until a failure path or the final publish callback hides it.
                    thread.start();
                } else {
                    // The failure code is parsed as an integer only for the log line.
                    int errorCode = Integer.valueOf(myResponseBean.getCode());
                    hideLoadingDialog();
                    ToastUtil.showToast("上传失败,请稍后再试");
                    Log.e(TAG, "请求失败： errorCode->" + errorCode);
                }
            }

            @Override
            public void onFault(String errors) {
                // A transport fault or an error code ends the run: the dialog is hidden, a toast
                // is shown and nothing is retried.
                hideLoadingDialog();
                ToastUtil.showToast("请求失败：" + errors);
                Log.e(TAG, "请求失败onFault：" + errors);
            }

            @Override
            public void onError(int errorCode) {
                hideLoadingDialog();
                Log.e(TAG, "onError：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Second stage: fetches fresh credentials, uploads the body images on a new thread, then
     * publishes. When the body has no image blocks, it publishes straight away from that thread.
     */
    public void uploadContentOss(List<RichTextBean> richTextList) {
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String results) {
                MyResult result = JsonUtils.fromJson(results, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e(TAG, "获取阿里云OSS Token请求成功!!!");
                    UserResponseBean ullBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), UserResponseBean.class);
                    String securityToken = ullBean.getToken();
                    String accessKeyId = ullBean.getAccessKeyId();
                    String accessKeySecret = ullBean.getAccessKeySecret();
                    ullBean.getExpireIn();
                    Log.e(TAG, "accessKeyId====" + accessKeyId);
                    //创建子线程上传文件到OSS

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 设置OSSClient的配置信息
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000);  // 连接超时时间
                            conf.setSocketTimeout(15 * 1000);  // socket超时时间
                            conf.setMaxConcurrentRequest(9);  // 最大并发请求数
                            conf.setMaxErrorRetry(2);  // 失败后重试次数

                            // 使用STS凭证创建OSS客户端
                            OSSStsTokenCredentialProvider cp = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                            OSS oss = new OSSClient(TMapApplication.getAppContext(), LogUploader.endpoint, cp);


                            //遍历上传

                            if (richTextList != null) {
                                // Adds one for each image block to uploadedCount, which onClick
                                // reset to 0; the total is the number of URLs that the completion
                                // checks wait for.
                                for (RichTextBean bean : richTextList) {
                                    if (bean.getType() == 2) {// 内容图片数量
                                        uploadedCount += 1;
                                    }
                                }
                                if (uploadedCount > 0) {
                                    if (editType != 2) {
                                        for (RichTextBean bean : richTextList) {
                                            if (bean.getType() == 2) {// 内容图片
                                                // The block's path is set to the URL that its upload
                                                // will record, so after all uploads
                                                // uploadContent2OSS can match URLs back to blocks by
                                                // path. Example: a name of <millis>.png makes the
                                                // path the fixed prefix plus that name, and the URL
                                                // added on success is built the same way.
                                                String fileName = System.currentTimeMillis() + ".png";
                                                bean.setPath("https://files.example/community-upload/" + fileName);

                                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(bean.getImg());

                                                if (bitmap != null) {
                                                    String path = ImageUtils2.saveBitmapToPath(bitmap, bean.getImg());
                                                    Log.i("mediaList==getImg=", bean.getImg() + " " + path);
                                                    if (!TextUtils.isEmpty(path)) {
                                                        uploadContent2OSS(oss, path, "tmap-files-uat", fileName);
                                                    } else {
                                                        uploadContent2OSS(oss, bean.getImg(), "tmap-files-uat", fileName);
                                                    }
                                                } else {
                                                    uploadContent2OSS(oss, bean.getImg(), "tmap-files-uat", fileName);
                                                }

                                            }
                                        }
                                    } else if (editType == 2) {
                                        for (RichTextBean bean : richTextList) {
                                            if (bean.getType() == 2) {// 内容图片
                                                // Remote body images count toward uploadedCount
                                                // without being uploaded; if the last image block is
                                                // remote, this check is the one that calls
                                                // publishActivity.
                                                if (bean.getImg().contains("http://") || bean.getImg().contains("https://")) {
                                                    contentUrls.add(bean.getImg());

                                                    if (uploadedCount == contentUrls.size()) {
                                                        publishActivity();
                                                    }
                                                } else {
                                                    String fileName = System.currentTimeMillis() + ".png";
                                                    bean.setPath("https://files.example/community-upload/" + fileName);
                                                    Bitmap bitmap = ImageUtils2.decodeSampledBitmap(bean.getImg());
                                                    if (bitmap != null) {
                                                        String path = ImageUtils2.saveBitmapToPath(bitmap, bean.getImg());
                                                        Log.i("mediaList==getImg=", bean.getImg() + " " + path);
                                                        if (!TextUtils.isEmpty(path)) {
                                                            uploadContent2OSS(oss, path, "tmap-files-uat", fileName);
                                                        } else {
                                                            uploadContent2OSS(oss, bean.getImg(), "tmap-files-uat", fileName);
                                                        }
                                                    } else {
                                                        uploadContent2OSS(oss, bean.getImg(), "tmap-files-uat", fileName);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                } else {
                                    // No image blocks: the activity is published with a text-only
                                    // body.
                                    publishActivity();
                                }
                            }
                        }
                    });
                    thread.start();
                } else {
                    hideLoadingDialog();
                    ToastUtil.showToast("上传失败,请稍后再试");
                    int errorCode = Integer.valueOf(result.getCode());
                    Log.e(TAG, "请求失败： errorCode->" + errorCode);
                }
            }

            @Override
            public void onFault(String errors) {
                hideLoadingDialog();
                ToastUtil.showToast("请求失败：" + errors);
                Log.e(TAG, "请求失败onFault：" + errors);
            }

            @Override
            public void onError(int errorCode) {
                hideLoadingDialog();
                Log.e(TAG, "onError：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    //上传文件
    public void uploadObject2OSS(OSS oss, String uploadFilePath, String fileBucket, final String fileName) {
        // Uploads one strip file synchronously on the caller's thread, under the key
        // community-upload/ plus fileName in the given bucket. On status 200 it records the public
        // URL and checks whether the strip is complete; on another status or an exception it hides
        // the dialog and shows a toast on the UI thread, and the chain goes no further.
        Log.d(TAG, "uploadObject2OSS-------"
                + "uploadFilePath->" + uploadFilePath
                + "   " + fileBucket
                + "   " + fileName);

        // 构造上传请求。
        // 参数关系：fileBucket bucket名称，  fileName
        PutObjectRequest put = new PutObjectRequest(
                fileBucket, "community-upload/" + fileName,
                uploadFilePath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            //此处的copyUrl就是图片的OSS外网链接
            String copyUrl = "https://files.example/community-upload/" + fileName;
            Log.e(TAG, copyUrl);
            if (putResult.getStatusCode() == 200) {
                // 上传成功
                if (fileName.contains(".mp4")) {
                    // Videos and images produce the same form of URL; the two branches differ only
                    // in the suffix of the name.
                    imageUrls.add("https://files.example/community-upload/" + fileName);
                } else if (fileName.contains(".png")) {
                    imageUrls.add("https://files.example/community-upload/" + fileName);
                }


                // Completion check against the live mediaList: with a trailing placeholder the
                // target is size - 1, otherwise size. Example: [A, B, C, placeholder] moves on to
                // the body stage when imageUrls reaches 3.
                int size = mediaList.size();
                LocalMedia mediaTemp = mediaList.get(size - 1);
                if (mediaTemp.getId() == -999) {//包含占位图片
                    if (size - 1 == imageUrls.size()) {
                        uploadContentOss(richTextList);
                    }
                } else {
                    if (size == imageUrls.size()) {
                        uploadContentOss(richTextList);
                    }
                }


            } else {
                // 上传失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the dialog and toasting are posted to the main thread because
                        // this method runs on the upload thread.
                        hideLoadingDialog();
                        ToastUtil.showToast("图片上传失败,请稍后再试");
                    }
                });
            }
            // 打印putResult的返回值。
            Log.e(TAG, "PutObject->UploadSuccess111->" + putResult.getStatusCode());
            Log.e(TAG, "PutObject->UploadSuccess222->" + Arrays.toString(putResult.getResponseHeader().values().toArray()));
            Log.e(TAG, "PutObject->UploadSuccess333->" + putResult.getStatusCode());
            Log.e(TAG, "ETag->" + putResult.getETag());
            Log.e(TAG, "RequestId->" + putResult.getRequestId());
            Log.e(TAG, "getServerCallbackReturnBody->" + putResult.getServerCallbackReturnBody());
        } catch (ClientException e) {
            // 本地异常，如网络异常等。
            Log.e(TAG, "e->" + e.toString(), e);
            runOnUiThread(() -> {
                hideLoadingDialog();
                ToastUtil.showToast("图片上传失败,请稍后再试");
            });
        } catch (ServiceException e) {
            // 服务异常。
            // 打印requestId，hostId和ec可以帮助阿里云定位问题。
            Log.e(TAG, "RequestId->" + e.getRequestId());
            Log.e(TAG, "ErrorCode->" + e.getErrorCode());
            Log.e(TAG, "HostId->" + e.getHostId());
            Log.e(TAG, "RawMessage->" + e.getRawMessage());
            Log.e(TAG, "RawMessage->" + e.toString());
            runOnUiThread(() -> {
                hideLoadingDialog();
                ToastUtil.showToast("图片上传失败,请稍后再试");
            });
        }
    }

    /**
     * Body-image counterpart of uploadObject2OSS: it uses the same object key and failure
     * handling, but adds its URLs to contentUrls and measures completion against uploadedCount.
     */
    public void uploadContent2OSS(OSS oss, String uploadFilePath, String fileBucket, final String fileName) {
        Log.d(TAG, "uploadContent2OSS-------"
                + "uploadFilePath->" + uploadFilePath
                + "   " + fileBucket
                + "   " + fileName);
        // 构造上传请求。
        // 参数关系：fileBucket bucket名称，  fileName
        PutObjectRequest put = new PutObjectRequest(
                fileBucket, "community-upload/" + fileName,
                uploadFilePath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            //此处的copyUrl就是图片的OSS外网链接
            String copyUrl = "https://files.example/community-upload/" + fileName;
            Log.e(TAG, copyUrl);
            if (putResult.getStatusCode() == 200) {
                // 上传成功
                contentUrls.add("https://files.example/community-upload/" + fileName);

                Log.e("uploadPathList==", contentUrls.size() + " " + uploadedCount);
                // When the last image is in, each block whose path equals an uploaded URL gets its
                // img switched to that URL, so the JSON built in publishActivity points at the
                // uploaded copies instead of device paths.
                if (contentUrls.size() == uploadedCount) {
                    for (RichTextBean bean : richTextList) {
                        for (String path : contentUrls) {
                            if (path.equals(bean.getPath())) {
                                bean.setImg(path);
                            }
                        }
                    }
                    publishActivity();
                }
            } else {
                // 上传失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtil.showToast("内容图片上传失败,请稍后再试");

                    }
                });
            }
            // 打印putResult的返回值。
            Log.e(TAG, "PutObject->UploadSuccess111->" + putResult.getStatusCode());
            Log.e(TAG, "PutObject->UploadSuccess222->" + Arrays.toString(putResult.getResponseHeader().values().toArray()));
            Log.e(TAG, "PutObject->UploadSuccess333->" + putResult.getStatusCode());
            Log.e(TAG, "ETag->" + putResult.getETag());
            Log.e(TAG, "RequestId->" + putResult.getRequestId());
            Log.e(TAG, "getServerCallbackReturnBody->" + putResult.getServerCallbackReturnBody());
        } catch (ClientException e) {
            // 本地异常，如网络异常等。
            Log.e(TAG, "e->" + e.toString(), e);
            runOnUiThread(() -> {
                hideLoadingDialog();
                ToastUtil.showToast("内容图片上传失败,请稍后再试");
            });
        } catch (ServiceException e) {
            // 服务异常。
            // 打印requestId，hostId和ec可以帮助阿里云定位问题。
            Log.e(TAG, "RequestId->" + e.getRequestId());
            Log.e(TAG, "ErrorCode->" + e.getErrorCode());
            Log.e(TAG, "HostId->" + e.getHostId());
            Log.e(TAG, "RawMessage->" + e.getRawMessage());
            Log.e(TAG, "RawMessage->" + e.toString());
            runOnUiThread(() -> {
                hideLoadingDialog();
                ToastUtil.showToast("内容图片上传失败,请稍后再试");
            });
        }
    }

    /**
     * Builds the request from the collected URLs and the form, then creates or edits depending on
     * editType. It reads coordinates from GlobalState.selectAddressPrimary and
     * selectAddressSecondary directly, so both must be set by the time it runs.
     */
    private void publishActivity() {
        Log.e(TAG, "uploadContet=发布中");
        // Example: imageUrls [u1, u2, u3] gives "u1,u2,u3"; an empty list gives an empty string.
        String imgPaths = "";
        for (int i = 0; i < imageUrls.size(); i++) {
            if (TextUtils.isEmpty(imgPaths)) {
                imgPaths = imageUrls.get(i);
            } else {
                imgPaths = imgPaths + "," + imageUrls.get(i);
            }
        }
        ActivityPublishDtoBean addParams = new ActivityPublishDtoBean();
        // Coordinates are sent as "lng,lat", longitude first.
        addParams.setAddressLngLat(GlobalState.selectAddressPrimary.getLng() + "," + GlobalState.selectAddressPrimary.getLat());
        addParams.setAddressName(addressView.getText().toString());
        addParams.setCity(TalkieLocationManager.groupIdSix);

        // An empty body is sent as an empty string rather than as serialized empty JSON.
        if (richTextList.size() > 0) {
            String contentJson = JsonUtils.toJson(richTextList);
            Log.i("contentStr=活动内容=", contentJson + " ");
            addParams.setContent(contentJson);
        } else {
            addParams.setContent("");
        }


        addParams.setImgList(imgPaths);
        addParams.setMusterLngLat(GlobalState.selectAddressSecondary.getLng() + "," + GlobalState.selectAddressSecondary.getLat());
        addParams.setMusterName(musterView.getText().toString());
        addParams.setStartTime(timeView.getText().toString());
        addParams.setTitle(titleEdit.getText().toString());
        Log.i("activityPublishDtoBean=活动对象=", addParams.toString() + " ");

        if (editType != 2) { //发布
            activitypublishRelease(addParams);
        } else if (editType == 2) {//编辑
            addParams.setCommunityId(communityId);
            editPublish(addParams);
        }

    }

    /**
     * @desc 活动发布接口
     */
    private void activitypublishRelease(ActivityPublishDtoBean addParams) {
        // On the success code it clears the draft, shows a toast, calls XfyVoiceManager.addScore,
        // sets GlobalState.isNotificationPromptPending, closes this screen and opens
        // MyStreetActivity with openType 2. Code 84002 gets the toast saying the title holds a
        // sensitive word, and other codes a generic failure; the draft is kept in both failure
        // cases.
        PublishApi.publishActivity(addParams, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "activitypublishRelease=onSuccess==" + results);
                MyResult myResult = JsonUtils.fromJson(results, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    PreferenceStore.putString("save_activity", "");
                    ToastUtil.showToast("发布成功");
                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).addScore(GlobalState.rallyActivityId, "share_community", UserPrefs.getGuid());
                    GlobalState.isNotificationPromptPending = true;
                    ExerciseActivity.this.finish();
                    Intent intent = new Intent(ExerciseActivity.this, MyStreetActivity.class);
                    intent.putExtra("openType", 2);
                    startActivity(intent);
                } else if (myResult.getCode().equals("84002")) {
                    ToastUtil.showToast("标题包含敏感词请修改！");
                } else {
                    ToastUtil.showToast("发布失败");
                }
            }

            @Override
            public void onFault(String errors) {
                hideLoadingDialog();
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "发布失败，请重试");
            }

            @Override
            public void onError(int errorCode) {
                hideLoadingDialog();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }));

    }

    /**
     * @desc 活动编辑/修改接口
     */
    private void editPublish(ActivityPublishDtoBean addParams) {
        PublishApi.editCommunityActivity(addParams, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String results) {
                hideLoadingDialog();
                LogManager.errorTagged(TAG, "editPublish=onSuccess==" + results);
                // The stored draft is cleared on any parsed response, successful or not, before
                // the code is checked; only success closes the screen.
                PreferenceStore.putString("save_activity", "");
                MyResult myResult = JsonUtils.fromJson(results, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("修改成功");
                    ExerciseActivity.this.finish();
                } else {
                    ToastUtil.showToast("修改失败");
                }
            }

            @Override
            public void onFault(String errors) {
                hideLoadingDialog();
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "修改失败，请重试");

            }

            @Override
            public void onError(int errorCode) {
                hideLoadingDialog();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; 909, 188 and 567 are the request codes passed to
        // forResult by openCamera3, openGallery3 and openGalleryForImages.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909://相机拍照获取图片
                    List<LocalMedia> selectListMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectListMedia != null && selectListMedia.size() > 0) {
                        if (mediaList != null) {
                            // Camera result: on an empty strip it goes in front of the
                            // placeholder; otherwise a video goes to the front and a photo just
                            // before the placeholder, and exactly seven entries drop the last.
                            // Example: [A, B, placeholder] plus photo P gives [A, B, P,
                            // placeholder].
                            if (mediaList.size() == 1) {//没有选择图片，直接添加
                                mediaList.addAll(0, selectListMedia);
                                uploadAdapter.notifyDataSetChanged();
                            } else {
                                int size = mediaList.size();
                                if (selectListMedia.get(0).getMimeType().contains("video")) {
                                    mediaList.addAll(0, selectListMedia);
                                } else {
                                    mediaList.addAll(size - 1, selectListMedia);
                                }
                                if (mediaList.size() == 7) {//超出6个删除最后一个
                                    int size1 = mediaList.size();
                                    mediaList.remove(size1 - 1);
                                }
                                uploadAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 188://打开相册
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Anything whose mime type mentions neither video nor image is removed through
                    // the iterator before the merge.
                    Iterator<LocalMedia> iterator = selectList.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia selectListMedia1 = iterator.next();
                        if (selectListMedia1.getMimeType().contains("video") || selectListMedia1.getMimeType().contains("image")) {

                        } else {
                            iterator.remove();
                        }
                    }

                    addSelectedMedia(selectList);
                    break;
                // Each picked image is inserted into the body at its real path with its reported
                // width and height.
                case 567://插入内容图片
                    List<LocalMedia> selectListS = PictureSelector.obtainMultipleResult(data);
                    Log.e("selectImgList==", selectListS.size() + "");
                    if (selectListS != null) {
                        for (LocalMedia media : selectListS) {
                            contentEditor.insertImage2(media.getRealPath() + "", media.getWidth(), media.getHeight());
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Merges picked media into the strip: each video goes to index 0 and each image just before
     * the last entry, which is the placeholder when there is one; exactly seven entries then drop
     * the last. Example: [placeholder] with picks X (image), V (video), Y (image) becomes [X,
     * placeholder], then [V, X, placeholder], then [V, X, Y, placeholder]. Null or empty input
     * changes nothing.
     */
    private void addSelectedMedia(List<LocalMedia> selectList) {
        if (selectList != null && selectList.size() > 0) {
            if (mediaList != null) {
                if (mediaList.size() == 1) {//没有选择图片，直接添加
                    for (LocalMedia media : selectList) {
                        if (media.getMimeType().contains("video")) {
                            mediaList.add(0, media); // 视频加到最前面
                        } else {
                            int size = mediaList.size();
                            mediaList.add(size - 1, media); // 图片加到占位之前
                        }
                    }
                    if (mediaList.size() == 7) {//超出6个删除最后一个
                        int size1 = mediaList.size();
                        mediaList.remove(size1 - 1);
                    }
                    uploadAdapter.notifyDataSetChanged();
                } else {
                    int size = mediaList.size();
                    for (LocalMedia media : selectList) {
                        if (media.getMimeType().contains("video")) {
                            mediaList.add(0, media); // 视频加到最前面
                        } else {
                            int size1 = mediaList.size();
                            mediaList.add(size1 - 1, media); // 图片加到占位之前
                        }
                    }
                    if (mediaList.size() == 7) {//超出6个删除最后一个
                        int size1 = mediaList.size();
                        mediaList.remove(size1 - 1);
                    }
                    uploadAdapter.notifyDataSetChanged();
                }

                for (int i = 0; i < selectList.size(); i++) {
                    Log.e("selectList===", selectList.get(i).toString());
                }

            }
        }
    }

    /**
     * Stores the form as JSON under save_activity for onCreate's editType 1 path. Type 1 comes
     * from the save button, which toasts when there is nothing to save and closes after saving;
     * type 2 comes from back navigation, which saves silently and leaves closing to the caller.
     */
    private void saveDraft(int type) {
        List<LocalMedia> localMe = mediaList;
        LocalMedia mediaTemp = localMe.get(0);
        // Nothing is saved when the strip has no media, the title and both address views are empty
        // and the body has no blocks; a start time alone does not count as content.
        if (mediaTemp.getId() == -999) {// 未选择任何图片或视频
            if (TextUtils.isEmpty(addressView.getText().toString()) && TextUtils.isEmpty(musterView.getText().toString())
                    && TextUtils.isEmpty(titleEdit.getText().toString())) {


                if (contentEditor.toHtmlString().size() > 0) {

                } else {
                    if (type == 1) {
                        ToastUtil.showToast("请输入内容或选择图片和视频");
                    }
                    return;
                }
            }

        }

        // Strip entries become ImgVideoBean items keyed by realPath, type 1 for images and 2 for
        // videos, leaving out a trailing placeholder. Items restored from a draft have realPath
        // equal to path, so a restored draft can be saved again as it is.
        int length = mediaList.size();
        List<ImgVideoBean> imgListVideo = new ArrayList<>();
        if (mediaList.get(length - 1).getId() == -999) {// 最后一项是占位
            length = mediaList.size() - 1;
            for (int i = 0; i < length; i++) {
                if (mediaList.get(i).getMimeType().contains("image")) {
                    ImgVideoBean mediaBeanTemp = new ImgVideoBean();
                    mediaBeanTemp.setPath(mediaList.get(i).getRealPath());
                    mediaBeanTemp.setType(1);
                    imgListVideo.add(mediaBeanTemp);
                } else if (mediaList.get(i).getMimeType().contains("video")) {
                    ImgVideoBean mediaBeanTemp = new ImgVideoBean();
                    mediaBeanTemp.setPath(mediaList.get(i).getRealPath());
                    mediaBeanTemp.setType(2);
                    imgListVideo.add(mediaBeanTemp);
                }
            }
        } else {
            length = mediaList.size();
            for (int i = 0; i < length; i++) {
                if (mediaList.get(i).getMimeType().contains("image")) {
                    ImgVideoBean mediaBeanTemp = new ImgVideoBean();
                    mediaBeanTemp.setPath(mediaList.get(i).getRealPath());
                    mediaBeanTemp.setType(1);
                    imgListVideo.add(mediaBeanTemp);
                } else if (mediaList.get(i).getMimeType().contains("video")) {
                    ImgVideoBean mediaBeanTemp = new ImgVideoBean();
                    mediaBeanTemp.setPath(mediaList.get(i).getRealPath());
                    mediaBeanTemp.setType(2);
                    imgListVideo.add(mediaBeanTemp);
                }
            }
        }

        ActivityPublishDtoSaveBean activityPublishDtoBean = new ActivityPublishDtoSaveBean();

        // Coordinates are stored only when an address has been picked; the name comes from the
        // text of the view.
        if (GlobalState.selectAddressPrimary != null) {
            activityPublishDtoBean.setAddressLat(GlobalState.selectAddressPrimary.getLat());
            activityPublishDtoBean.setAddressLng(GlobalState.selectAddressPrimary.getLng());
            activityPublishDtoBean.setAddressName(addressView.getText().toString());
        }

        activityPublishDtoBean.setCity(TalkieLocationManager.groupIdSix);
        // Also replaces richTextList, the same field that the publish chain reads.
        richTextList = contentEditor.toHtmlString();
        String contentStr = JsonUtils.toJson(richTextList);
        activityPublishDtoBean.setContent(contentStr);
        activityPublishDtoBean.setImgList(imgListVideo);
        if (GlobalState.selectAddressSecondary != null) {
            activityPublishDtoBean.setMusterLng(GlobalState.selectAddressSecondary.getLng());
            activityPublishDtoBean.setMusterLat(GlobalState.selectAddressSecondary.getLat());
            activityPublishDtoBean.setMusterName(musterView.getText().toString());
        }

        activityPublishDtoBean.setStartTime(timeView.getText().toString());
        activityPublishDtoBean.setTitle(titleEdit.getText().toString());

        // Overwrites any earlier draft, because there is a single draft slot.
        PreferenceStore.putString("save_activity", JsonUtils.toJson(activityPublishDtoBean));

        if (type == 1) {
            ToastUtil.showToast("已保存草稿");
        } else {
            ToastUtil.showToast("已保存草稿");
        }

        if (type == 1) {// 仅保存草稿按钮在此关闭页面
            finish();
        }
    }

    /**
     * BaseActivity callback that this screen leaves empty.
     */
    @Override
    public void recordingContent(String content) {
    }

    /**
     * Builds the picker look from resource colours, fixed hex colours and drawables; it is created
     * once in initViews and shared by the preview and both galleries.
     */
    private PictureParameterStyle createPictureStyle() {
        PictureParameterStyle ps = new PictureParameterStyle();
        ps.isChangeStatusBarFontColor = false;
        ps.isOpenCompletedNumStyle = false;
        ps.isOpenCheckNumStyle = true;
        ps.pictureStatusBarColor = Color.parseColor("#393a3e");
        ps.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        ps.pictureContainerBackgroundColor = ContextCompat.getColor(ExerciseActivity.this, R.color.color_000);
        // 标题返回箭头等图标
        ps.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        ps.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        ps.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        ps.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 文字颜色
        ps.pictureTitleTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_white);
        ps.pictureCancelTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_53575e);
        ps.pictureRightDefaultTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_53575e);
        ps.pictureRightSelectedTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_white);
        // 完成按钮样式
        ps.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        ps.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        ps.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        ps.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        ps.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        ps.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        ps.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 底部栏
        ps.pictureBottomBgColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_grey);
        ps.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        ps.picturePreviewTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_white);
        ps.pictureUnPreviewTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_9b);
        ps.pictureCompleteTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_white);
        ps.pictureUnCompleteTextColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_53575e);
        ps.picturePreviewBottomBgColor = ContextCompat.getColor(ExerciseActivity.this, R.color.picture_color_half_grey);
        ps.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        ps.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        ps.pictureOriginalFontColor = ContextCompat.getColor(ExerciseActivity.this, R.color.white);
        // 启用预览删除按钮
        ps.pictureExternalPreviewGonePreviewDelete = true;
        ps.pictureNavBarColor = Color.parseColor("#393a3e");
        // Title bar height and arrow padding are given in dp and converted to pixels for this
        // device.
        ps.pictureTitleBarHeight = ScreenUtils.dip2px(ExerciseActivity.this, 48);
        ps.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(ExerciseActivity.this, 3);
        return ps;
    }

    /**
     * Hardware back saves a draft silently in every mode, edit mode included, before passing the
     * key on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                saveDraft(2);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String formatDate(Date date) {
        // Minute precision in the default locale and time zone, matching the picker's columns,
        // which stop at minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both address views from GlobalState, so a location stored there while another
        // screen was open shows up on return.
        if (GlobalState.selectAddressSecondary != null) {
            musterView.setText("" + GlobalState.selectAddressSecondary.getAddressName());
        }
        if (GlobalState.selectAddressPrimary != null) {
            addressView.setText("" + GlobalState.selectAddressPrimary.getAddressName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the preview receiver and clears both GlobalState addresses, so the next
        // instance of this screen starts without them.
        BroadcastManager.getInstance(this)
                .unregisterReceiver(mediaReceiver, "com.luck.picture.lib.action.delete_preview_position");

        GlobalState.selectAddressSecondary = null;
        GlobalState.selectAddressPrimary = null;

    }
}

/*
 * Lets the user compose a community post from a title, a rich-text body with inline images, and a
 * horizontal strip of attached images or a video. In the strip, a shared LocalMedia with id -999
 * stands for the add tile. initViews wires the views and then, by the editType intent extra,
 * either restores a draft from the "save_topic" preference, loads a published post for editing, or
 * takes media passed in the intent. Publishing runs as a chain: uploadCommunityOss gets an OSS
 * token and uploads the strip on a worker thread, filling uploadedPaths; once that count matches
 * the real items, uploadContentOss uploads the body images into uploadedContentPaths, and
 * submitTopic then posts or edits. Back and the save icon serialize the current state into the
 * same preference as a draft.
 */
package com.alvevex.tmap.view.activity.community;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.richtext.editor.core.listener.EditorFocusChangeListener;
import com.scwen.editor.RichEditer;
import com.scwen.editor.RichTextBean;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ActivityPublishDtoBean;
import com.alvevex.tmap.bean.ActivityPublishDtoSaveBean;
import com.alvevex.tmap.bean.ImgVideoBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.oss.LogUploader;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.api2.PublishApi;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ImageUtils2;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.adapter.UploadImgAdapter2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the views registered in initViews, and onClick dispatches on
 * the view id. The strip list, both URL lists and the body snapshot are fields shared between the
 * UI thread and the upload worker threads started during publishing.
 */
public class TopicReleaseActivity extends BaseActivity implements View.OnClickListener {
    RichEditer richEditor;
    EditText titleEdit;
    ImageView saveDraftIcon;
    ImageView publishIcon;
    RecyclerView imageRecycler;
    LinearLayout backLayout;
    /**
     * Holds the single add-tile entry handed out by getPlaceholderMedia. Other code recognises it
     * by its id of -999 rather than by reference.
     */
    LocalMedia placeholderMedia;
    /**
     * Backs the strip adapter, which was given this same list object, so it is changed in place
     * and each change is followed by notifyDataSetChanged. With nothing chosen it holds only the
     * placeholder, which is why several checks look at index 0 for -999. After a picker result it
     * holds only real media.
     */
    List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Scratch copy of mediaList without the placeholder, rebuilt on each strip tap and handed to
     * the external preview, so preview positions line up with mediaList positions.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();
    UploadImgAdapter2 imageAdapter;
    private PictureParameterStyle pictureStyle; // 图片选择器主题样式
    private PictureSelectorUIStyle pictureUiStyle;
    RelativeLayout selectMediaLayout;
    TextView selectAlbumText;
    TextView cameraText;
    TextView videoText;
    TextView cancelSelectText;
    RelativeLayout cancelSelectLayout;
    ImageView insertImageIcon;
    private ProgressDialog loadingDialog;
    TextView contentNumText;
    TextView contentHintText;
    TextView contentSubmitText;
    /**
     * Last body EditText reported as focused, set by the editor's focus callback and by
     * focusChangeListener.
     */
    private EditText focusedEditText;
    /**
     * Public URLs of strip items for the current publish: either URLs returned by uploads or, in
     * edit mode, existing http(s) paths. The body-image stage starts when its size reaches the
     * number of non-placeholder items, so it is cleared before each publish.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Public URLs of body images for the current publish. When its size equals
     * uploadedContentCount, the chain moves on to submitTopic.
     */
    private List<String> uploadedContentPaths = new ArrayList<>();
    /**
     * Snapshot of the editor blocks taken by toHtmlString when publishing or saving. Before
     * upload, each body image block gets its target URL in path, and afterwards its img is
     * replaced with that URL. This list is what submitTopic serializes.
     */
    private List<RichTextBean> richContent = new ArrayList<>();
    /**
     * The default 0, used when the extra is absent, follows the new-post path. Outside initViews
     * only the value 2 changes behaviour: it skips draft saving on exit, passes existing http(s)
     * media through without upload, and submits through the edit endpoint.
     */
    private int editType;//1:恢复草稿 2:编辑已发布内容 3:带入已选图片/视频
    /**
     * Filled only in editType 2, where it is required, and sent with the edit request.
     */
    private String communityId;
    /**
     * When a view gains focus it is stored as focusedEditText, so it must be an EditText or the
     * cast fails. The click listener attached afterwards only logs the id.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Log.i("onFocusChange1==", "" + v.getId());
                focusedEditText = (EditText) v;
                focusedEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("onFocusChange2==", "" + v.getId());
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to BaseActivity before its onCreate runs, and view lookups wait
        // until initViews afterwards.
        setLayout(R.layout.activity_topic_release);
        super.onCreate(savedInstanceState);

        initViews();

    }

    /**
     * Finds and wires the views, seeds the strip with the placeholder, attaches the adapter and
     * the delete receiver, and installs the editor listener. Only then does it load content for
     * the editType, so restored media and blocks land in an adapter and editor that are already
     * set up.
     */
    private void initViews() {
        backLayout = findViewById(R.id.ll_back);
        saveDraftIcon = findViewById(R.id.iv_save_cg);
        publishIcon = findViewById(R.id.iv_fb);

        titleEdit = findViewById(R.id.et_title);
        insertImageIcon = findViewById(R.id.iv_insert_img);
        imageRecycler = findViewById(R.id.rv_chooseImg);
        richEditor = findViewById(R.id.editor_content);
        // The editor listener shows this same hint again whenever the body length drops to zero.
        richEditor.setHitText(true, "详细描述100字以上更容易被官方推荐哦！");
        selectMediaLayout = findViewById(R.id.rl_select_img_video);
        selectAlbumText = findViewById(R.id.tv_select_album);
        cameraText = findViewById(R.id.tv_camera);
        videoText = findViewById(R.id.tv_video);
        cancelSelectText = findViewById(R.id.tv_cancel_select);
        cancelSelectLayout = findViewById(R.id.rl_cancel_select);
        contentNumText = findViewById(R.id.tv_content_num);
        contentHintText = findViewById(R.id.tv_content_yjh);
        contentSubmitText = findViewById(R.id.tv_content_tj);

        backLayout.setOnClickListener(this);
        saveDraftIcon.setOnClickListener(this);
        publishIcon.setOnClickListener(this);
        selectAlbumText.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        videoText.setOnClickListener(this);
        cancelSelectText.setOnClickListener(this);
        cancelSelectLayout.setOnClickListener(this);
        insertImageIcon.setOnClickListener(this);

        // The strip starts as just [placeholder], so index 0 being -999 means no media has been
        // chosen yet.
        mediaList.add(getPlaceholderMedia());
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        imageAdapter = new UploadImgAdapter2(this, mediaList);
        imageRecycler.setAdapter(imageAdapter);

        pictureStyle = createPictureStyle();
        pictureUiStyle = PictureSelectorUIStyle.ofNewStyle();
        // Receives deletions made inside the external preview opened from the strip. The
        // registration is undone in onDestroy.
        BroadcastManager.getInstance(TopicReleaseActivity.this)
                .registerReceiver(deleteReceiver, "com.luck.picture.lib.action.delete_preview_position");
        imageAdapter.setItemActionListener(new UploadImgAdapter2.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // Rebuilds the preview list without the placeholder. The placeholder only sits at
                // the end, so positions match: with [A, B, placeholder], tapping B at 1 opens the
                // preview of [A, B] at index 1.
                selectedMedia.clear();
                for (LocalMedia media : mediaList) {
                    // 检查是否是占位图
                    if (media.getId() != -999) {
                        selectedMedia.add(media);
                    }
                }

                // The preview uses the shared picture style, and a deletion made inside it comes
                // back through deleteReceiver rather than through this listener.
                PictureSelector.create(TopicReleaseActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(pictureStyle)// 动态自定义相册主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(false)
                        .imageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎，必传项
                        .openExternalPreview(position, selectedMedia);
            }

            @Override
            public void onAddClick(int position) {
                // Hides the keyboard and shows the overlay offering album, camera, video and
                // cancel, whose taps are handled in onClick.
                hideSoftKeyboard();
                selectMediaLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleteClick(int position) {
                // 删除照片
                mediaList.remove(position);
                // Puts the add tile back after a removal when the list has emptied or no longer
                // ends with it. For example, [A, B] with no placeholder minus index 0 gives [B],
                // then [B, placeholder]. [A, placeholder] minus index 0 gives [placeholder], and
                // nothing is added.
                if (mediaList.isEmpty() || mediaList.get(mediaList.size() - 1).getId() != -999) {
                    mediaList.add(getPlaceholderMedia());
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        setupEditorListener();

        // A missing extra yields 0, which matches none of the branches below, so the strip and
        // editor stay empty.
        editType = getIntent().getIntExtra("editType", 0);
        if (editType == 1) {
            // saveDraft writes this key and a successful submit writes an empty string, so an
            // empty value means there is no draft.
            String draftTopic = PreferenceStore.getString("save_topic", "");
            if (!TextUtils.isEmpty(draftTopic)) {

                ActivityPublishDtoSaveBean bean = JsonUtils.fromJson(draftTopic, ActivityPublishDtoSaveBean.class);
                titleEdit.setText("" + bean.getTitle());
                if (!TextUtils.isEmpty(bean.getContent())) {
                    try {
                        // The body is stored as a JSON array of RichTextBean blocks: type 1
                        // carries text in content, and type 2 carries an image path in img with
                        // width and height. Any exception while parsing or inserting is only
                        // printed, so the title set above stays while the body may be only partly
                        // restored.
                        List<RichTextBean> richTextList = new Gson().fromJson(bean.getContent(), new TypeToken<List<RichTextBean>>() {
                        }.getType());
                        if (richTextList != null) {
                            for (int i = 0; i < richTextList.size(); i++) {
                                if (richTextList.get(i).getType() == 1) {
                                    // Text blocks containing one of nine fixed marker strings all
                                    // get the same step. The marker's index is added to a fixed
                                    // offset (7 here and for most markers), and if the block's
                                    // length equals that sum, two line breaks are inserted at that
                                    // point, which is the end of the text. For a 7-character block
                                    // starting with the marker, indexStart is 7, equal to the
                                    // length, so two newlines are appended. Longer blocks are
                                    // inserted unchanged.
                                    if (richTextList.get(i).getContent().contains("\ud83d\ude97\u81ea\u9a7e\u8def\u7ebf\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        // Log only; it prints the marker index, the offset and the
                                        // length used in the test below.
                                        Log.e("startUrl==",startContent.indexOf("\ud83d\ude97\u81ea\u9a7e\u8def\u7ebf\uff1a")+" "+7+" "+startContent.length());
                                        int indexStart=startContent.indexOf("\ud83d\ude97\u81ea\u9a7e\u8def\u7ebf\uff1a")+7;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        // Passing i as the position keeps the blocks in their
                                        // saved order.
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\u26fa\ufe0f\u8425\u5730\u4eae\u70b9\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        int indexStart=startContent.indexOf("\u26fa\ufe0f\u8425\u5730\u4eae\u70b9\uff1a")+7;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\ud83c\udfa1\u63a8\u8350\u9879\u76ee\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        int indexStart=startContent.indexOf("\ud83c\udfa1\u63a8\u8350\u9879\u76ee\uff1a")+7;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\u26f0\ufe0f\u6cbf\u9014\u4eae\u70b9\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        int indexStart=startContent.indexOf("\u26f0\ufe0f\u6cbf\u9014\u4eae\u70b9\uff1a")+7;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\ud83e\uddfe\u88c5\u5907\u6e05\u5355\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        int indexStart=startContent.indexOf("\ud83e\uddfe\u88c5\u5907\u6e05\u5355\uff1a")+7;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\ud83c\udf6d\u73a9\u4e50\u4f53\u9a8c\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        int indexStart=startContent.indexOf("\ud83c\udf6d\u73a9\u4e50\u4f53\u9a8c\uff1a")+7;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\ud83d\ude97\u4f4d\u7f6e&\u4ea4\u901a\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        // Same step as the other markers, but with an offset of 8.
                                        int indexStart=startContent.indexOf("\ud83d\ude97\u4f4d\u7f6e&\u4ea4\u901a\uff1a")+8;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\ud83d\udcc5\u6e38\u73a9\u65f6\u95f4\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        int indexStart=startContent.indexOf("\ud83d\udcc5\u6e38\u73a9\u65f6\u95f4\uff1a")+7;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else if (richTextList.get(i).getContent().contains("\u270f\ufe0f\u905b\u5a03Tips\uff1a")) {
                                        String startContent = richTextList.get(i).getContent();
                                        StringBuffer sb=new StringBuffer(startContent);
                                        // Same step as the other markers, but with an offset of 9.
                                        int indexStart=startContent.indexOf("\u270f\ufe0f\u905b\u5a03Tips\uff1a")+9;
                                        if(startContent.length()>0&&startContent.length()==indexStart){
                                            sb.insert(indexStart,"\n\n");
                                        }
                                        richEditor.insertStr("" + sb.toString(), i);
                                    } else {
                                        // Text without any marker is restored exactly as saved.
                                        richEditor.insertStr("" + richTextList.get(i).getContent(), i);
                                    }

                                } else if (richTextList.get(i).getType() == 2) {
                                    // Draft images are local files, so a block whose file no
                                    // longer exists is dropped, while i still advances for the
                                    // blocks after it.
                                    if (new File(richTextList.get(i).getImg()).exists()) {
                                        richEditor.insertImage3(richTextList.get(i).getImg(), richTextList.get(i).getWidth(), richTextList.get(i).getHeight(), i);
                                    }

                                }
                            }
                            // Runs 500 ms later, after the inserts above, to put focus in the
                            // title with the cursor at the end of its text.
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
                // Draft strip entries are rebuilt as LocalMedia only when their file still exists.
                // Type 1 gets mime image/png and type 2 gets video/mp4, because later code picks
                // the upload path and file extension by whether the mime contains "image" or
                // "video".
                if (bean.getImgList() != null) {
                    List<LocalMedia> serializableExtra = new ArrayList<>();
                    for (int i = 0; i < bean.getImgList().size(); i++) {
                        if (new File(bean.getImgList().get(i).getPath()).exists()) {
                            if (bean.getImgList().get(i).getType() == 1) {
                                LocalMedia img = new LocalMedia();
                                img.setPath(bean.getImgList().get(i).getPath());
                                img.setRealPath(bean.getImgList().get(i).getPath());
                                img.setMimeType("image/png");
                                serializableExtra.add(img);
                            } else if (bean.getImgList().get(i).getType() == 2) {
                                LocalMedia video = new LocalMedia();
                                video.setPath(bean.getImgList().get(i).getPath());
                                video.setRealPath(bean.getImgList().get(i).getPath());
                                video.setMimeType("video/mp4");
                                serializableExtra.add(video);
                            }
                        }
                    }


                    // The placeholder list is replaced only if something survived, and the
                    // restored list carries no placeholder. If nothing survived, the strip stays
                    // as [placeholder].
                    if (serializableExtra.size() > 0) {
                        mediaList.clear();
                        mediaList.addAll(serializableExtra);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (editType == 2) {
            // Edit mode needs both the communityId extra and the serialized "data" bean. If either
            // is missing, the screen shows a toast and closes.
            communityId = getIntent().getStringExtra("communityId");
            ActivityPublishDtoSaveBean data = (ActivityPublishDtoSaveBean) getIntent().getSerializableExtra("data");
            if (data != null && communityId != null) {
                titleEdit.setText("" + data.getTitle());
                if (!TextUtils.isEmpty(data.getContent())) {
                    try {
                        List<RichTextBean> richTextList = new Gson().fromJson(data.getContent(), new TypeToken<List<RichTextBean>>() {
                        }.getType());
                        if (richTextList != null) {

                            for (int i = 0; i < richTextList.size(); i++) {
                                if (richTextList.get(i).getType() == 1) {
                                    // Unlike draft restore, text is inserted with no marker
                                    // handling and images with no file check, because here img may
                                    // be a remote http(s) address that uploadContentOss keeps as
                                    // is.
                                    richEditor.insertStr("" + richTextList.get(i).getContent(), i);
                                } else if (richTextList.get(i).getType() == 2) {

                                    richEditor.insertImage3(richTextList.get(i).getImg(), richTextList.get(i).getWidth(), richTextList.get(i).getHeight(), i);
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
                if (data.getImgList() != null) {
                    List<LocalMedia> serializableExtra = new ArrayList<>();
                    for (int i = 0; i < data.getImgList().size(); i++) {
                        // Paths are taken without a file check. http(s) paths are later passed
                        // straight into uploadedPaths instead of being uploaded.
                        if (data.getImgList().get(i).getType() == 1) {
                            LocalMedia img = new LocalMedia();
                            img.setPath(data.getImgList().get(i).getPath());
                            img.setRealPath(data.getImgList().get(i).getPath());
                            img.setMimeType("image/png");
                            serializableExtra.add(img);
                        } else if (data.getImgList().get(i).getType() == 2) {
                            LocalMedia video = new LocalMedia();
                            video.setPath(data.getImgList().get(i).getPath());
                            video.setRealPath(data.getImgList().get(i).getPath());
                            video.setMimeType("video/mp4");
                            serializableExtra.add(video);
                        }
                    }


                    if (serializableExtra.size() > 0) {
                        mediaList.clear();
                        mediaList.addAll(serializableExtra);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.showToast("未获取到内容，请稍后再试");
                finish();
            }
        } else if (editType == 3) {
            // Media picked before this screen opened replace the strip through setSelectedMedia,
            // which appends no placeholder.
            List<LocalMedia> selectList = getIntent().getParcelableArrayListExtra("selectList");
            if (selectList != null) {
                Log.i("selectList==ps=", selectList.size() + "");
                setSelectedMedia(selectList);
            }

        }
    }

    /**
     * Both callbacks apply one rule driven by the body length from toHtmlTextString with newlines
     * removed. At 0 it shows the hint and "写100字"; from 1 to 99 it shows the remainder, so 37
     * gives "再写63字"; at 100 or more it shows "已写N字" and hides the two prompt labels. The focus
     * callback also records the focused EditText.
     */
    private void setupEditorListener() {

        richEditor.setFocusChangeListener(new EditorFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the same counting as onTextChanged, so a focus change also refreshes the
                // counter and hint.
                String text = richEditor.toHtmlTextString();
                int length = text.replaceAll("\n", "").length();
                Log.i("textChangedListener==", length + " ");
                if (length == 0) {
                    richEditor.setHitText(true, "详细描述100字以上更容易被官方推荐哦！");
                    contentNumText.setText("写100字");
                    contentNumText.setVisibility(View.VISIBLE);
                    contentHintText.setVisibility(View.VISIBLE);
                    contentSubmitText.setVisibility(View.VISIBLE);
                } else if (length > 0 && length < 100) {
                    richEditor.setHitText(false);
                    contentNumText.setText("再写" + (100 - length) + "字");
                    contentNumText.setVisibility(View.VISIBLE);
                    contentHintText.setVisibility(View.VISIBLE);
                    contentSubmitText.setVisibility(View.VISIBLE);
                } else if (length >= 100) {
                    richEditor.setHitText(false);
                    contentNumText.setText("已写" + length + "字");
                    contentNumText.setVisibility(View.VISIBLE);
                    contentHintText.setVisibility(View.GONE);
                    contentSubmitText.setVisibility(View.GONE);
                }
                if (hasFocus) {
                    // Assumes the editor reports only EditText views here; any other view would
                    // fail the cast.
                    focusedEditText = (EditText) v; // 更新当前获得焦点的 EditText
                }

            }

            @Override
            public void onTextChanged() {
                String text = richEditor.toHtmlTextString();
                int length = text.replaceAll("\n", "").length();
                Log.i("textChangedListener==", length + " ");
                if (length == 0) {
                    richEditor.setHitText(true, "详细描述100字以上更容易被官方推荐哦！");
                    contentNumText.setText("写100字");
                    contentNumText.setVisibility(View.VISIBLE);
                    contentHintText.setVisibility(View.VISIBLE);
                    contentSubmitText.setVisibility(View.VISIBLE);
                } else if (length > 0 && length < 100) {
                    richEditor.setHitText(false);
                    contentNumText.setText("再写" + (100 - length) + "字");
                    contentNumText.setVisibility(View.VISIBLE);
                    contentHintText.setVisibility(View.VISIBLE);
                    contentSubmitText.setVisibility(View.VISIBLE);
                } else if (length >= 100) {
                    richEditor.setHitText(false);
                    contentNumText.setText("已写" + length + "字");
                    contentNumText.setVisibility(View.VISIBLE);
                    contentHintText.setVisibility(View.GONE);
                    contentSubmitText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Back saves a silent draft (from 2 shows no empty warning and does not finish by
                // itself), except when editing published content, and then closes.
                if (editType != 2) {
                    saveDraft(2);
                }
                finish();
                break;
            case R.id.iv_save_cg:
                // The save icon passes 1, which warns on an empty post and closes the screen after
                // saving.
                saveDraft(1);
                break;
            case R.id.iv_fb:
                // isFastClick drops rapid repeat taps, so a second tap cannot start another upload
                // chain on the same shared lists.
                if (VoiceUtils.isFastClick()) return;
                // A placeholder at index 0 means there is no strip media, and publishing requires
                // at least one item.
                if (mediaList.get(0).getId() == -999) {
                    ToastUtil.showToast("请选择图片");
                    return;
                }
                // The body is snapshotted once and both URL lists are cleared, because both upload
                // stages compare their sizes against counts taken for this publish.
                richContent = richEditor.toHtmlString();
                uploadedPaths.clear();
                uploadedContentPaths.clear();

                // uploadContentOss adds the number of image blocks to this field, so it must start
                // from 0 on each publish.
                uploadedContentCount = 0;
                uploadCommunityOss(mediaList);
                break;
            case R.id.iv_insert_img:
                openImagePicker();
                break;
            case R.id.tv_select_album:
                selectMediaLayout.setVisibility(View.GONE);
                // The album opens only while the strip is empty, with at most one image
                // selectable; otherwise only the overlay closes. The result returns under request
                // code 188.
                if (mediaList.get(0).getId() == -999) {
                    openGallery4(LocalMediaUtils.ofImage(), 1, null);
                }

                break;
            case R.id.tv_camera:
                // The photo comes back under request code 909, which onActivityResult applies only
                // while the strip has exactly one entry.
                openCamera4(LocalMediaUtils.ofImage());
                selectMediaLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_video:
                selectMediaLayout.setVisibility(View.GONE);
                // Only one video is allowed in the strip: if any entry's mime contains "video",
                // recording is refused with a toast.
                boolean hasVideo = false;
                for (LocalMedia media : mediaList) {
                    if (media.getMimeType().contains("video")) {
                        hasVideo = true;
                        break;
                    }
                }
                if (hasVideo) {
                    ToastUtil.showToast("只能选择一个视频");
                    return;
                }
                openCamera4(LocalMediaUtils.ofVideo());
                break;
            case R.id.tv_cancel_select:
            case R.id.rl_cancel_select:
                selectMediaLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Album picker for the strip. Its result comes back under request code 188, where images and
     * videos are kept and replace the strip. count caps the image selection, and video selection
     * is capped at one.
     */
    private void openGallery4(int chooseMode, int count, List<LocalMedia> results) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎，必传项
                .setPictureStyle(pictureStyle)// 动态自定义相册主题
                .setPictureUIStyle(pictureUiStyle)
                .maxSelectNum(count)// 最大图片选择数量 int
                .maxVideoSelectNum(1) // 视频最大选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选模式 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .queryMaxFileSize(100)// 只查多少M以内的图片、视频、音频  单位M
                .isGif(false)// 是否显示gif图片 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .videoMaxSecond(60 * 60 * 2)// 显示多少秒以内的视频or音频也可适用
                .videoMinSecond(3)// 显示多少秒以内的视频or音频也可适用
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .forResult(188);
    }

    /**
     * Picker for up to 9 images to insert into the body. The result returns under request code
     * 567, and each image is inserted with insertImage2.
     */
    private void openImagePicker() {
        // 进入相册，选择要插入正文的图片
        PictureSelector.create(TopicReleaseActivity.this)
                .openGallery(LocalMediaUtils.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎，必传项
                .setPictureStyle(pictureStyle)// 动态自定义相册主题
                .setPictureUIStyle(pictureUiStyle)
                .maxSelectNum(9)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选模式 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .queryMaxFileSize(100)// 只查多少M以内的图片、视频、音频  单位M
                .isGif(false)// 是否显示gif图片 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .videoMaxSecond(60 * 60 * 2)// 显示多少秒以内的视频or音频也可适用
                .videoMinSecond(3)// 显示多少秒以内的视频or音频也可适用
                .forResult(567);
    }


    /**
     * Camera capture for the strip, photo or video depending on chooseMode, returned under request
     * code 909.
     */
    private void openCamera4(int chooseMode) {
        PictureSelector.create(this).openCamera(chooseMode)
                .imageEngine(GlideImageEngine.getInstance())
                .forResult(909);
    }

    /**
     * Creates the placeholder once and re-stamps id -999 on each call, so every placeholder added
     * to mediaList is this same object.
     */
    private LocalMedia getPlaceholderMedia() {
        if (placeholderMedia == null) {
            placeholderMedia = new LocalMedia();
        }
        placeholderMedia.setId(-999);
        return placeholderMedia;
    }


    /**
     * Reuses a single spinner dialog. It is made non-cancelable so it stays up through the upload
     * chain until a failure path or the submit response hides it.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 上传图片/视频
     */
    public void uploadCommunityOss(List<LocalMedia> mediaList) {
        // Fetches temporary OSS credentials through UserApi.getOssToken, then uploads every chosen
        // item. On success the chain goes on to uploadContentOss and then submitTopic. A
        // non-success code, a fault or an error hides the dialog and shows a toast.
        showLoadingDialog("发布中...");
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String httpResult) {
                MyResult myResult = JsonUtils.fromJson(httpResult, MyResult.class);
                // Only the success code proceeds. data is serialized again and parsed as
                // UserResponseBean to read the temporary credentials.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e(TAG, "获取阿里云OSS Token请求成功!!!");
                    UserResponseBean responseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    // accessKeyId holds the token, accessKeyId1 the key id and accessKeyId2 the
                    // secret. The credential provider below receives them in the order
                    // accessKeyId1, accessKeyId2, accessKeyId.
                    String accessKeyId = responseBean.getToken();
                    String accessKeyId1 = responseBean.getAccessKeyId();
                    String accessKeyId2 = responseBean.getAccessKeySecret();
                    responseBean.getExpireIn();
                    Log.e(TAG, "accessKeyId====" + accessKeyId1);
                    // putObject is a blocking network call, so uploads run on a new thread. The
                    // next stage, uploadContentOss, is started from that thread as well.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000);//连接超时
                            conf.setSocketTimeout(15 * 1000);//Socket超时
                            conf.setMaxConcurrentRequest(9);//最大并发请求数
                            conf.setMaxErrorRetry(2);//失败后最大重试次数
                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId1, accessKeyId2, accessKeyId);
                            // A new client is built for each stage from the LogUploader endpoint
                            // and these temporary credentials.
                            OSS mOSScompanyCs = new OSSClient(TMapApplication.getAppContext(), LogUploader.endpoint, credentialProvider);
                            // 检查 mediaList 是否为 null
                            if (mediaList != null) {
                                // Counts only real items, leaving out a trailing placeholder: [A,
                                // B, placeholder] gives 2 and [A, B, C] gives 3. This is the
                                // target that uploadedPaths must reach.
                                int photoSize = mediaList.size();
                                if(mediaList.get(photoSize-1).getId()==-999){
                                    photoSize=mediaList.size()-1;
                                }
                                // 遍历列表并确保正确访问每个 LocalMedia 对象
                                if (editType != 2) {
                                    for (int i = 0; i < photoSize; i++) {
                                        if (mediaList.get(i).getMimeType().contains("image")) {
                                            if (!TextUtils.isEmpty(mediaList.get(i).getCompressPath())) {
                                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(i).getCompressPath());
                                                if (bitmap != null) {
                                                    String filePath = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(i).getCompressPath());
                                                    Log.i("mediaList==getCompressPath=", mediaList.get(i).getCompressPath() + " " + filePath);
                                                    if (!TextUtils.isEmpty(filePath)) {

                                                        uploadObject2OSS(mOSScompanyCs, filePath, "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    } else {
                                                        uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getCompressPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    }

                                                } else {
                                                    uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getCompressPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                }
                                            } else {
                                                if (mediaList.get(i).getPath().contains("content://")) {
                                                    Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(i).getRealPath());
                                                    if (bitmap != null) {
                                                        String filePath = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(i).getRealPath());
                                                        Log.i("mediaList==getRealPath=", mediaList.get(i).getRealPath() + " " + filePath);
                                                        if (!TextUtils.isEmpty(filePath)) {
                                                            uploadObject2OSS(mOSScompanyCs, filePath, "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        } else {
                                                            uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        }

                                                    } else {
                                                        uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    }
                                                } else {
                                                    Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(i).getPath());
                                                    if (bitmap != null) {
                                                        String filePath = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(i).getPath());
                                                        Log.i("mediaList==getRealPath=", mediaList.get(i).getPath() + " " + filePath);
                                                        if (!TextUtils.isEmpty(filePath)) {
                                                            uploadObject2OSS(mOSScompanyCs, filePath, "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        } else {
                                                            uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        }

                                                    } else {
                                                        uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                    }

                                                }
                                            }


                                        } else if (mediaList.get(i).getMimeType().contains("video")) {
                                            if (mediaList.get(i).getPath().contains("content://")) {
                                                uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                            } else {
                                                uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                            }

                                        }
                                    }
                                } else {
                                    // In edit mode, items whose path is already http(s) go into
                                    // uploadedPaths directly, and local ones are uploaded without
                                    // the re-encode step. Both the size check here and the one in
                                    // uploadObject2OSS can advance the chain, so whichever adds
                                    // the last URL starts uploadContentOss. With [remote A, local
                                    // B], A makes 1 of 2 and B's upload makes 2.
                                    if (editType == 2) {
                                        for (int i = 0; i < photoSize; i++) {
                                            if (mediaList.get(i).getMimeType().contains("image")) {
                                                if (mediaList.get(i).getPath().contains("http://") || mediaList.get(i).getPath().contains("https://")) {
                                                    uploadedPaths.add(mediaList.get(i).getPath());
                                                    if (uploadedPaths.size() == photoSize) {
                                                        uploadContentOss(richContent);
                                                    }
                                                } else {
                                                    if (!TextUtils.isEmpty(mediaList.get(i).getCompressPath())) {
                                                        uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getCompressPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");


                                                    } else {
                                                        if (mediaList.get(i).getPath().contains("content://")) {
                                                            uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        } else {
                                                            uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".png");
                                                        }


                                                    }
                                                }

                                            } else if (mediaList.get(i).getMimeType().contains("video")) {
                                                if (mediaList.get(i).getPath().contains("http://") || mediaList.get(i).getPath().contains("https://")) {
                                                    uploadedPaths.add(mediaList.get(i).getPath());
                                                    if (uploadedPaths.size() == photoSize) {
                                                        uploadContentOss(richContent);
                                                    }
                                                } else {
                                                    if (mediaList.get(i).getPath().contains("content://")) {
                                                        uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getRealPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                                    } else {
                                                        uploadObject2OSS(mOSScompanyCs, mediaList.get(i).getPath(), "tmap-files-uat", System.currentTimeMillis() + ".mp4");
                                                    }


                                                }


                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }).start();
                } else {
                    // The code string is converted only for the log message.
                    Integer part = Integer.valueOf(myResult.getCode());
                    hideLoadingDialog();
                    ToastUtil.showToast("上传失败,请稍后再试");
                    Log.e(TAG, "请求失败： errorCode->" + part);
                }
            }

            // Network-level failures end the chain here by closing the dialog and showing the
            // message.
            @Override
            public void onFault(String errorMessage) {
                hideLoadingDialog();
                ToastUtil.showToast("请求失败：" + errorMessage);
                Log.e(TAG, "请求失败onFault：" + errorMessage);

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
     * 上传正文内容中的图片
     */
    public void uploadContentOss(List<RichTextBean> richContent) {
        // Second stage: fetches a fresh OSS token, then on a new thread counts the image blocks in
        // richContent and uploads them, or submits at once if there are none. The failure
        // callbacks mirror those of uploadCommunityOss.
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String httpResult) {
                MyResult myResult = JsonUtils.fromJson(httpResult, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e(TAG, "获取阿里云OSS Token请求成功!!!");
                    UserResponseBean responseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    String accessKeyId = responseBean.getToken();
                    String accessKeyId1 = responseBean.getAccessKeyId();
                    String accessKeyId2 = responseBean.getAccessKeySecret();
                    responseBean.getExpireIn();
                    Log.e(TAG, "accessKeyId====" + accessKeyId1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000);//连接超时
                            conf.setSocketTimeout(15 * 1000);//Socket超时
                            conf.setMaxConcurrentRequest(9);//最大并发请求数
                            conf.setMaxErrorRetry(2);//失败后最大重试次数
                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId1, accessKeyId2, accessKeyId);
                            OSS mOSScompanyCs = new OSSClient(TMapApplication.getAppContext(), LogUploader.endpoint, credentialProvider);
                            // 检查 richContent 是否为 null
                            if (richContent != null) {
                                // Adds the image block count to uploadedContentCount, which
                                // onClick reset to 0. uploadContent2OSS and the edit-mode branch
                                // both compare uploadedContentPaths against it.
                                for (RichTextBean bean : richContent) {
                                    if (bean.getType() == 2) {
                                        uploadedContentCount++;
                                    }
                                }
                                if (uploadedContentCount > 0) {
                                    if (editType != 2) {
                                        for (RichTextBean bean : richContent) {
                                            if (bean.getType() == 2) {
                                                // Each image block gets its future public URL
                                                // written into path before upload, under the same
                                                // object name. After all uploads, uploadContent2OSS
                                                // matches the recorded URLs against path to swap
                                                // them into img. Local files are re-encoded as in
                                                // the strip stage.
                                                String fileName = System.currentTimeMillis() + ".png";
                                                bean.setPath("https://files-uat.example/community-upload/" + fileName);

                                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(bean.getImg());

                                                if (bitmap != null) {
                                                    String filePath = ImageUtils2.saveBitmapToPath(bitmap, bean.getImg());
                                                    Log.i("mediaList==getImg=", bean.getImg() + " " + filePath);
                                                    if (!TextUtils.isEmpty(filePath)) {

                                                        uploadContent2OSS(mOSScompanyCs, filePath, "tmap-files-uat", fileName);
                                                    } else {
                                                        uploadContent2OSS(mOSScompanyCs, bean.getImg(), "tmap-files-uat", fileName);
                                                    }


                                                } else {
                                                    uploadContent2OSS(mOSScompanyCs, bean.getImg(), "tmap-files-uat", fileName);
                                                }

                                            }
                                        }

                                    } else {
                                        if (editType == 2) {
                                            for (RichTextBean bean : richContent) {
                                                if (bean.getType() == 2) {
                                                    // In edit mode, a block whose img is already http(s)
                                                    // counts as done without upload. Its path is not
                                                    // set, so the later swap leaves its img untouched.
                                                    if (bean.getImg().contains("http://") || bean.getImg().contains("https://")) {
                                                        uploadedContentPaths.add(bean.getImg());
                                                        if (uploadedContentCount == uploadedContentPaths.size()) {
                                                            submitTopic();
                                                        }
                                                    } else {
                                                        String fileName = System.currentTimeMillis() + ".png";
                                                        bean.setPath("https://files-uat.example/community-upload/" + fileName);

                                                        Bitmap bitmap = ImageUtils2.decodeSampledBitmap(bean.getImg());

                                                        if (bitmap != null) {
                                                            String filePath = ImageUtils2.saveBitmapToPath(bitmap, bean.getImg());
                                                            Log.i("mediaList==getImg=", bean.getImg() + " " + filePath);
                                                            if (!TextUtils.isEmpty(filePath)) {

                                                                uploadContent2OSS(mOSScompanyCs, filePath, "tmap-files-uat", fileName);
                                                            } else {
                                                                uploadContent2OSS(mOSScompanyCs, bean.getImg(), "tmap-files-uat", fileName);
                                                            }


                                                        } else {
                                                            uploadContent2OSS(mOSScompanyCs, bean.getImg(), "tmap-files-uat", fileName);
                                                        }


                                                    }

                                                }
                                            }
                                        }
                                    }


                                } else {
                                    // With no image blocks, the body goes out unchanged.
                                    submitTopic();
                                }


                            }
                        }
                    }).start();
                } else {
                    hideLoadingDialog();
                    ToastUtil.showToast("上传失败,请稍后再试");
                    Integer part = Integer.valueOf(myResult.getCode());
                    Log.e(TAG, "请求失败： errorCode->" + part);
                }
            }

            @Override
            public void onFault(String errorMessage) {
                hideLoadingDialog();
                ToastUtil.showToast("请求失败：" + errorMessage);
                Log.e(TAG, "请求失败onFault：" + errorMessage);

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
     * Number of image blocks expected for the current publish; reset in onClick and filled in
     * uploadContentOss.
     */
    int uploadedContentCount = 0;


    /**
     * 上传一个Object到OSS
     *
     * @param filePath
     * @param bucket
     * @param objectName
     */
    public void uploadObject2OSS(OSS oss, String filePath, String bucket, String objectName) {

        // Runs on the upload thread. The object key is "community-upload/" plus objectName in the
        // given bucket, and the URL recorded on success uses the same key, so the stored address
        // points at the uploaded object.
        Log.d(TAG, "uploadObject2OSS-------uploadFilePath->" + filePath + "   " + bucket + "   " + objectName);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, "community-upload/" + objectName, filePath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            Log.e(TAG, "https://files-uat.example/community-upload/" + objectName);

            if (putResult.getStatusCode() == 200) {
                // .mp4 and .png names record the same URL form. A name with neither extension is
                // not recorded and so never completes the count.
                if (objectName.contains(".mp4")) {
                    uploadedPaths.add("https://files-uat.example/community-upload/" + objectName);
                } else if (objectName.contains(".png")) {
                    uploadedPaths.add("https://files-uat.example/community-upload/" + objectName);
                }
                // Completes the strip stage when the URL count reaches the real item count,
                // leaving out a trailing placeholder: [A, B, placeholder] needs 2 URLs and [A, B,
                // C] needs 3. Only the call that reaches the count starts uploadContentOss.
                int photoSize = mediaList.size();
                if(mediaList.get(photoSize-1).getId()==-999){
                    //最后一个为占位符
                    if(photoSize-1 == uploadedPaths.size()) {
                        uploadContentOss(richContent);
                    }
                }else{
                    if(photoSize == uploadedPaths.size()) {
                        uploadContentOss(richContent);
                    }
                }

            } else {
                // A non-200 status closes the dialog on the UI thread. With no URL added, the
                // count is never reached and the chain stops.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtil.showToast("图片上传失败,请稍后再试");
                    }
                });

            }
            Log.e(TAG, "PutObject->UploadSuccess111->" + putResult.getStatusCode());
            Log.e(TAG, "PutObject->UploadSuccess222->" + Arrays.toString(putResult.getResponseHeader().values().toArray()));
            Log.e(TAG, "PutObject->UploadSuccess333->" + putResult.getStatusCode());
            Log.e(TAG, "ETag->" + putResult.getETag());
            Log.e(TAG, "RequestId->" + putResult.getRequestId());
            Log.e(TAG, "getServerCallbackReturnBody->" + putResult.getServerCallbackReturnBody());

        } catch (ClientException e) {
            // 本地异常如网络异常等
            Log.e(TAG, "e->" + e.toString(), e);
            // ClientException covers local and network failures, and ServiceException covers
            // errors returned by the service. Both stop the chain through showUploadFailure.
            showUploadFailure("图片上传失败,请稍后再试");
        } catch (ServiceException e) {
            // 服务异常
            Log.e(TAG, "RequestId->" + e.getRequestId());
            Log.e(TAG, "ErrorCode->" + e.getErrorCode());
            Log.e(TAG, "HostId->" + e.getHostId());
            Log.e(TAG, "RawMessage->" + e.getRawMessage());
            Log.e(TAG, "RawMessage->" + e.toString());
            showUploadFailure("图片上传失败,请稍后再试");
        }

    }


    /**
     * Uploads one body image synchronously on the caller's thread under "community-upload/" plus
     * objectName and records its public URL. When uploadedContentPaths reaches
     * uploadedContentCount, each block whose path equals a recorded URL has its img replaced with
     * that URL, and then submitTopic runs. For example, with blocks whose paths are P1 and P2,
     * once both uploads finish the list holds P1 and P2, so both blocks carry remote img values.
     */
    public void uploadContent2OSS(OSS oss, String filePath, String bucket, String objectName) {

        Log.d(TAG, "uploadContent2OSS-------uploadFilePath->" + filePath + "   " + bucket + "   " + objectName);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, "community-upload/" + objectName, filePath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            Log.e(TAG, "https://files-uat.example/community-upload/" + objectName);

            if (putResult.getStatusCode() == 200) {
                uploadedContentPaths.add("https://files-uat.example/community-upload/" + objectName);
                Log.e("uploadPathList==", uploadedContentPaths.size() + " " + uploadedContentCount);
                if (uploadedContentPaths.size() == uploadedContentCount) {
                    for (RichTextBean bean : richContent) {
                        for (String content : uploadedContentPaths) {
                            if (content.equals(bean.getPath())) {
                                bean.setImg(content);
                            }
                        }

                    }

                    submitTopic();
                }

            } else {
                // A non-200 status only closes the dialog and shows a toast. The count is not
                // reached, so submitTopic does not run.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtil.showToast("内容图片上传失败,请稍后再试");
                    }
                });

            }
            Log.e(TAG, "PutObject->UploadSuccess111->" + putResult.getStatusCode());
            Log.e(TAG, "PutObject->UploadSuccess222->" + Arrays.toString(putResult.getResponseHeader().values().toArray()));
            Log.e(TAG, "PutObject->UploadSuccess333->" + putResult.getStatusCode());
            Log.e(TAG, "ETag->" + putResult.getETag());
            Log.e(TAG, "RequestId->" + putResult.getRequestId());
            Log.e(TAG, "getServerCallbackReturnBody->" + putResult.getServerCallbackReturnBody());

        } catch (ClientException e) {
            // 本地异常如网络异常等
            Log.e(TAG, "e->" + e.toString(), e);
            showUploadFailure("内容图片上传失败,请稍后再试");
        } catch (ServiceException e) {
            // 服务异常
            Log.e(TAG, "RequestId->" + e.getRequestId());
            Log.e(TAG, "ErrorCode->" + e.getErrorCode());
            Log.e(TAG, "HostId->" + e.getHostId());
            Log.e(TAG, "RawMessage->" + e.getRawMessage());
            Log.e(TAG, "RawMessage->" + e.toString());
            showUploadFailure("内容图片上传失败,请稍后再试");
        }

    }

    /**
     * Callers run on upload threads, so the dialog and toast are moved to the UI thread.
     */
    private void showUploadFailure(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Builds the request from the stage results. uploadedPaths is joined with commas, so [u1, u2]
     * becomes "u1,u2" and an empty list gives "". The body is the JSON of richContent, or "" when
     * it has no blocks, and the title is the field's current text. This runs on a worker thread
     * started by uploadContentOss.
     */
    private void submitTopic() {
        Log.e(TAG, "uploadContet=发布中");
        String uploadedPath = "";
        for (int i = 0; i < uploadedPaths.size(); i++) {
            if (TextUtils.isEmpty(uploadedPath)) {
                uploadedPath = uploadedPaths.get(i);
            } else {
                uploadedPath = uploadedPath + "," + uploadedPaths.get(i);
            }
        }
        // 转换为 ActivityPublishDto 对象
        ActivityPublishDtoBean activityPublishDtoBean = new ActivityPublishDtoBean();
        activityPublishDtoBean.setCity(TalkieLocationManager.groupIdSix); // 设置城市
        if (richContent.size() > 0) {
            String contentStr = JsonUtils.toJson(richContent);
            Log.i("contentStr=话题内容=", contentStr + " ");
            activityPublishDtoBean.setContent(contentStr);
        } else {
            activityPublishDtoBean.setContent("");
        }

        activityPublishDtoBean.setImgList(uploadedPath); // 设置图片列表（上传成功的图片路径）

        activityPublishDtoBean.setTitle(titleEdit.getText().toString()); // 设置标题
        Log.i("activityPublishDtoBean=活动对象=", activityPublishDtoBean.toString() + " ");

        // editType 2 sends the edit through editCommunityTalk together with communityId. Every
        // other mode publishes through publishCommunityTalk.
        if (editType != 2) {
            // 发送 Bean 对象进行发布
            PublishApi.publishCommunityTalk(activityPublishDtoBean, new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoadingDialog();
                    LogManager.errorTagged(TAG, "activitypublishRelease=onSuccess==" + result);
                    MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                    if (myResult.getCode().equals(AppConfig.successCode)) {
                        // On success, the draft is cleared, a score is added through
                        // XfyVoiceManager, and GlobalState.isNotificationPromptPending is raised.
                        // The screen then closes and opens MyStreetActivity with openType 2. Code
                        // 84002 gets its own message about the title, and other codes get a
                        // generic failure toast.
                        PreferenceStore.putString("save_topic", "");
                        ToastUtil.showToast("发布成功");
                        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).addScore(GlobalState.rallyActivityId, "share_community", UserPrefs.getGuid());
                        GlobalState.isNotificationPromptPending = true;
                        finish();
                        startActivity(new Intent(TopicReleaseActivity.this, MyStreetActivity.class).putExtra("openType", 2));

                    } else if (myResult.getCode().equals("84002")) {
                        ToastUtil.showToast("标题包含敏感词请修改！");
                    } else {
                        ToastUtil.showToast("发布失败");
                    }
                }

                @Override
                public void onFault(String error) {
                    hideLoadingDialog();
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), "发布失败，请重试");
                }

                @Override
                public void onError(int errorCode) {
                    hideLoadingDialog();
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }));
        } else {
            if (editType == 2) {
                // The edit request carries the communityId read in initViews.
                activityPublishDtoBean.setCommunityId(communityId);
                PublishApi.editCommunityTalk(activityPublishDtoBean, new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoadingDialog();
                        LogManager.errorTagged(TAG, "editPublish=onSuccess==" + result);
                        // The edit path clears the draft before checking the response code, so the
                        // draft is cleared even when the edit fails.
                        PreferenceStore.putString("save_topic", "");
                        MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            ToastUtil.showToast("修改成功");
                            finish();

                        } else {
                            ToastUtil.showToast("修改失败");
                        }
                    }

                    @Override
                    public void onFault(String error) {
                        hideLoadingDialog();
                        ToastUtil.showShortToast(TMapApplication.getAppContext(), "修改失败，请重试");
                    }

                    @Override
                    public void onError(int errorCode) {
                        hideLoadingDialog();
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }));
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request codes 567, 909 and 188 come from
        // openImagePicker, openCamera4 and openGallery4 respectively.
        if (resultCode == RESULT_OK) {
            if (requestCode == 567) {
                List<LocalMedia> selectImgList = PictureSelector.obtainMultipleResult(data);
                Log.e("selectImgList==", selectImgList.size() + "");
                if (selectImgList != null) {
                    for (LocalMedia img : selectImgList) {
                        // Each picked image is inserted into the body at the editor's current
                        // spot, using its realPath and size.
                        richEditor.insertImage2(img.getRealPath() + "", img.getWidth(), img.getHeight());
                    }

                }
            } else if (requestCode == 909) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    if (mediaList != null) {
                        // A capture is applied only when the strip holds exactly one entry, and it
                        // replaces that entry; the placeholder is not added back. With any other
                        // size, the capture is not added.
                        if (mediaList.size() == 1) {
                            mediaList.clear();
                            mediaList.addAll(0, selectList);
                            imageAdapter.notifyDataSetChanged();
                        }

                    }
                }
            } else if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // 创建一个新的列表用于存储有效的媒体类型
                List<LocalMedia> filteredList = new ArrayList<>();
                // 遍历原始列表并过滤出有效的媒体类型
                for (LocalMedia media : selectList) {
                    // Keeps only entries whose mime contains "video" or "image" before replacing
                    // the strip.
                    if (media.getMimeType().contains("video") || media.getMimeType().contains("image")) {
                        filteredList.add(media);
                    }
                }
                setSelectedMedia(filteredList);
            }
        }
    }

    /**
     * Replaces the whole strip with the given items and appends no placeholder. A null or empty
     * list leaves the strip unchanged.
     */
    private void setSelectedMedia(List<LocalMedia> selectList) {
        if (selectList != null && selectList.size() > 0) {
            if (mediaList != null) {
                mediaList.clear();
                mediaList.addAll(selectList);
                imageAdapter.notifyDataSetChanged();
                for (int i = 0; i < selectList.size(); i++) {
                    Log.e("selectList===", selectList.get(i).toString());
                }
            }
        }
    }

    /**
     * from is 1 for the save icon and 2 for back. A post with no strip media, an empty title and
     * no body blocks is not saved, and only from 1 warns about it. Otherwise the strip, without a
     * trailing placeholder, is stored as ImgVideoBean realPaths (type 1 for images, 2 for videos)
     * together with the body JSON and title, overwriting any earlier draft under "save_topic".
     */
    private void saveDraft(int from) {
        if (mediaList.get(0).getId() == -999 && TextUtils.isEmpty(titleEdit.getText().toString()) && richEditor.toHtmlString().size() <= 0) {
            if (from == 1) {
                ToastUtil.showToast("请输入内容或选择图片和视频");
            }
        } else {
            int lastId = mediaList.size();
            List<ImgVideoBean> imgVideoList = new ArrayList<>();
            // Stops before the trailing placeholder so it is not checked for a mime type or saved.
            if (mediaList.get(lastId - 1).getId() == -999) {
                for (int i = 0; i < mediaList.size() - 1; i++) {
                    if (mediaList.get(i).getMimeType().contains("image")) {
                        ImgVideoBean imgVideoBean = new ImgVideoBean();
                        imgVideoBean.setPath(mediaList.get(i).getRealPath());
                        imgVideoBean.setType(1);
                        imgVideoList.add(imgVideoBean);
                    } else if (mediaList.get(i).getMimeType().contains("video")) {
                        ImgVideoBean imgVideoBean = new ImgVideoBean();
                        imgVideoBean.setPath(mediaList.get(i).getRealPath());
                        imgVideoBean.setType(2);
                        imgVideoList.add(imgVideoBean);
                    }
                }
            } else {
                for (int i = 0; i < mediaList.size(); i++) {
                    if (mediaList.get(i).getMimeType().contains("image")) {
                        ImgVideoBean imgVideoBean = new ImgVideoBean();
                        imgVideoBean.setPath(mediaList.get(i).getRealPath());
                        imgVideoBean.setType(1);
                        imgVideoList.add(imgVideoBean);
                    } else if (mediaList.get(i).getMimeType().contains("video")) {
                        ImgVideoBean imgVideoBean = new ImgVideoBean();
                        imgVideoBean.setPath(mediaList.get(i).getRealPath());
                        imgVideoBean.setType(2);
                        imgVideoList.add(imgVideoBean);
                    }
                }
            }

            // 转换为 ActivityPublishDtoSaveBean 对象
            ActivityPublishDtoSaveBean activityPublishDtoBean = new ActivityPublishDtoSaveBean();
            activityPublishDtoBean.setCity(TalkieLocationManager.groupIdSix); // 设置城市
            // Refreshes richContent from the editor, the same kind of snapshot that publishing
            // sends.
            richContent = richEditor.toHtmlString();
            activityPublishDtoBean.setContent(JsonUtils.toJson(richContent));// 设置正文内容
            activityPublishDtoBean.setImgList(imgVideoList); // 设置图片列表

            activityPublishDtoBean.setTitle(titleEdit.getText().toString()); // 设置标题
            PreferenceStore.putString("save_topic", JsonUtils.toJson(activityPublishDtoBean)); // 设置草稿

            // Both callers get the same toast. Only from 1 also closes the screen, because back
            // closes it by itself.
            if (from == 1) {
                ToastUtil.showToast("已保存草稿");
            } else {
                ToastUtil.showToast("已保存草稿");
            }

            if (from == 1) {
                finish();
            }
        }


    }

    /**
     * Built once in initViews and used by both album pickers and the strip preview. Colours and
     * drawables come from fixed hex values and app resources, and the title bar sizes are
     * converted from dp.
     */
    private PictureParameterStyle createPictureStyle() {
        PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
        pictureParameterStyle.isChangeStatusBarFontColor = false;
        pictureParameterStyle.isOpenCompletedNumStyle = false;
        pictureParameterStyle.isOpenCheckNumStyle = true;
        pictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");// 状态栏颜色
        pictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");// 标题栏背景色
        pictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.color_000);// 图片列表背景色
        pictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;// 标题栏右侧上拉箭头
        pictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;// 标题栏右侧下拉箭头
        pictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;// 相册文件夹列表选中圆点
        pictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;// 标题栏返回箭头
        pictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);// 标题栏字体颜色
        pictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);// 标题栏右侧取消按钮文本颜色
        pictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);// 图片列表右下角文本颜色
        pictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);// 图片列表右下角选中文本颜色
        pictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;// 图片列表右下角未完成按钮背景
        pictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;// 图片列表右下角完成按钮背景
        pictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;// 相册文件夹列表选中背景
        pictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;// 图片列表选中圆圈样式
        pictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;// 相册标题背景
        pictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;// 微信图片列表选中样式
        pictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;// 微信标题栏返回箭头
        pictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);// 微信底部背景色
        pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;// 图片列表选中背景
        pictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);// 预览文本颜色
        pictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);// 预览右下角文本颜色
        pictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);// 完成文本颜色
        pictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);// 未完成文本颜色
        pictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);// 预览底部背景色
        pictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;// 预览页删除按钮样式
        pictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;// 原图按钮选择样式
        pictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.white);// 原图文本颜色
        pictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        pictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");// 导航栏颜色
        pictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48F);
        pictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3F);
        return pictureParameterStyle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the draft in every mode except editing published content, then lets
        // the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && editType != 2) {
            saveDraft(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes an item deleted inside the external preview. Preview positions index selectedMedia,
     * which mirrors mediaList minus the trailing placeholder, so the same index removes the same
     * item. [A, B, placeholder] with position 1 becomes [A, placeholder]; [A] with position 0
     * becomes empty and then [placeholder].
     */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Bundle.getInt returns 0 when the key is absent, so a broadcast without a
                    // position would target the first item.
                    int position = extras.getInt("position");
                    LogManager.errorTagged(TAG, "delete=image=index:" + position);
                    // Screens closed earlier stay registered and get other previews' positions too.
                    if (position < 0 || position >= mediaList.size()) {
                        return;
                    }
                    mediaList.remove(position);
                    if (mediaList.size() == 0) {
                        mediaList.add(getPlaceholderMedia());
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Empty override of a BaseActivity hook; this screen does nothing with the content.
     */
    @Override
    public void recordingContent(String content) {

    }

    /**
     * Formats a date as "yyyy-MM-dd HH:mm" in the device's default locale and time zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration made in initViews and clears the two address selections
        // kept in GlobalState.
        super.onDestroy();
        BroadcastManager.getInstance(this)
                .unregisterReceiver(deleteReceiver, "com.luck.picture.lib.action.delete_preview_position");
        GlobalState.selectAddressSecondary = null;
        GlobalState.selectAddressPrimary = null;

    }
}

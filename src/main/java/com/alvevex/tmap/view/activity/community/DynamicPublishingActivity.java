/*
 * Lets the user write a community post with a title, body text and images or one video, then
 * publishes it. Chosen media are kept in selectedMedia. A shared placeholder item with id -999
 * stands for the add tile and sits only at the end of that list. The add, delete and restore paths
 * insert new items ahead of it, and drop it once the images reach nine or a video is chosen.
 * Publishing with media first fetches a temporary OSS token, uploads each file on a background
 * thread and collects public URLs in uploadedUrls, then calls publishDynamic once the URL count
 * matches the media count. Drafts are stored as JSON under the preference key save_dynamic and
 * reloaded when the activity starts with editType 1.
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.PublishApi;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.DynamicPublishSaveBean;
import com.alvevex.tmap.bean.ImgVideoBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserResponseBean;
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
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.adapter.UploadImgAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own View.OnClickListener, so every tappable view bound in initViews is
 * routed through the single onClick switch.
 */
public class DynamicPublishingActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout backLayout;
    ImageView saveDraftView;
    ImageView publishView;
    RecyclerView imageRecyclerView;
    private String logTag = DynamicPublishingActivity.class.getSimpleName();
    EditText titleEdit;
    EditText contentEdit;
    RelativeLayout mediaSelectLayout;//选择图片和视频
    TextView albumTextView;//选择相册
    TextView cameraTextView;//选择相机
    TextView videoTextView;//选择视频
    TextView cancelTextView;//关闭
    RelativeLayout mediaMaskLayout;///蒙层
    /**
     * The adapter renders selectedMedia directly, so each change to that list here is followed by
     * notifyDataSetChanged.
     */
    UploadImgAdapter imgAdapter;
    /**
     * Holds the media in display and upload order, with the placeholder (when present) as the last
     * element. It is never empty: initViews seeds it with the placeholder, and the delete paths
     * put the placeholder back.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * A scratch list rebuilt on each item tap without the placeholder, then handed to the external
     * preview screen.
     */
    List<LocalMedia> previewMedia = new ArrayList<>();
    /**
     * Public URLs uploaded during the current publish attempt. It is cleared on each publish tap
     * and filled by the upload thread in upload order; its size is what decides when
     * publishDynamic runs.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * The picker styles are built once in initViews and reused by every gallery and preview
     * launch.
     */
    private PictureParameterStyle pictureStyle;
    private PictureSelectorUIStyle pictureUiStyle;
    /**
     * Created lazily by createAddMedia and reused, so the same instance is re-added after each
     * removal.
     */
    LocalMedia addMedia;//占位图
    /**
     * Any other value, including the default 0, starts with an empty form.
     */
    private int editType;//编辑类型：1从草稿箱获取/3使用传入的媒体列表
    /**
     * Created on the first show and then reused; it stays null until then, and hideLoadingDialog
     * allows for that.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed over before super.onCreate, so it is already set when the base
        // class's onCreate runs.
        setLayout(R.layout.activity_dynamic_publishing);
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Binds the views and wires the click and adapter callbacks, then fills the form according to
     * editType. The adapter must exist before the restore branches below call
     * notifyDataSetChanged.
     */
    private void initViews() {
        backLayout = findViewById(R.id.ll_back);
        saveDraftView = findViewById(R.id.iv_save_cg);
        publishView = findViewById(R.id.iv_fb);
        imageRecyclerView = findViewById(R.id.rl_content_image);
        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.et_content);
        mediaSelectLayout = findViewById(R.id.rl_select_img_video);
        albumTextView = findViewById(R.id.tv_select_album);
        cameraTextView = findViewById(R.id.tv_camera);
        videoTextView = findViewById(R.id.tv_video);
        cancelTextView = findViewById(R.id.tv_select_cancel);
        mediaMaskLayout = findViewById(R.id.rl_media_mask);

        backLayout.setOnClickListener(this);
        saveDraftView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        albumTextView.setOnClickListener(this);
        cameraTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        mediaMaskLayout.setOnClickListener(this);

        // Seeds the list with only the placeholder so the strip starts as a single add tile. Later
        // code indexes size - 1 and get(0) and relies on the list never being empty.
        selectedMedia.add(createAddMedia());
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        imgAdapter = new UploadImgAdapter(this, selectedMedia);
        imageRecyclerView.setAdapter(imgAdapter);

        pictureStyle = createPictureStyle();
        pictureUiStyle = PictureSelectorUIStyle.ofNewStyle();
        // Listens for deletions made in the external preview. The same action string is
        // unregistered in onDestroy.
        BroadcastManager.getInstance(this)
                .registerReceiver(deleteReceiver, "com.luck.picture.lib.action.delete_preview_position");
        imgAdapter.setItemActionListener(new UploadImgAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int pos) {
                // The preview gets only real media. Because the placeholder can only be last, the
                // tapped position pos points to the same item in both previewMedia and
                // selectedMedia.
                previewMedia.clear();
                for (LocalMedia media : selectedMedia) {
                    if (media.getId() != -999) {
                        previewMedia.add(media);
                    }
                }
                PictureSelector.create(DynamicPublishingActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(pictureStyle)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(false)
                        .imageEngine(GlideImageEngine.getInstance())
                        .openExternalPreview(pos, previewMedia);
            }

            @Override
            public void onAddClick(int pos) {
                // Hides the keyboard before showing the sheet with the album, camera and video
                // choices.
                hideSoftKeyboard();
                mediaSelectLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleteClick(int pos) {
                // If the list ends with the placeholder, only the tapped item is removed.
                // Otherwise the list was full (nine images or a video), so the placeholder is
                // appended again after the removal. For example, nine images with index 0 deleted
                // become eight images plus the add tile.
                int lastIndex = selectedMedia.size();
                if (selectedMedia.get(lastIndex - 1).getId() == -999) {
                    selectedMedia.remove(pos);
                    imgAdapter.notifyDataSetChanged();
                } else {
                    selectedMedia.remove(pos);
                    selectedMedia.add(createAddMedia());
                    imgAdapter.notifyDataSetChanged();
                }
            }
        });
        // Read from the launching intent with 0 as the default, so a plain launch takes neither
        // restore branch.
        editType = getIntent().getIntExtra("editType", 0);
        if (editType == 1) {
            // An empty or missing draft skips restoring entirely, and the fields stay blank.
            String jsonValue = PreferenceStore.getString("save_dynamic", "");
            if (!TextUtils.isEmpty(jsonValue)) {
                DynamicPublishSaveBean mDynamicPublishSaveBean = JsonUtils.fromJson(jsonValue, DynamicPublishSaveBean.class);
                contentEdit.setText(mDynamicPublishSaveBean.getContent() + "");
                titleEdit.setText(mDynamicPublishSaveBean.getTitle() + "");
                if (mDynamicPublishSaveBean.getImgList() != null) {
                    List<LocalMedia> media = new ArrayList<>();
                    for (int i = 0; i < mDynamicPublishSaveBean.getImgList().size(); i++) {
                        // Draft entries whose file no longer exists are skipped without notice, so
                        // the restored list can be shorter than the saved one.
                        File imgVideoFile = new File(mDynamicPublishSaveBean.getImgList().get(i).getPath());
                        if (imgVideoFile.exists()) {//判断文件是否存在
                            if (mDynamicPublishSaveBean.getImgList().get(i).getType() == 1) {
                                LocalMedia mLocalMedia = new LocalMedia();
                                mLocalMedia.setPath(mDynamicPublishSaveBean.getImgList().get(i).getPath());
                                mLocalMedia.setRealPath(mDynamicPublishSaveBean.getImgList().get(i).getPath());
                                mLocalMedia.setMimeType("image/png");
                                media.add(mLocalMedia);
                            } else if (mDynamicPublishSaveBean.getImgList().get(i).getType() == 2) {
                                LocalMedia mLocalMedia = new LocalMedia();
                                mLocalMedia.setPath(mDynamicPublishSaveBean.getImgList().get(i).getPath());
                                mLocalMedia.setRealPath(mDynamicPublishSaveBean.getImgList().get(i).getPath());
                                mLocalMedia.setMimeType("video/mp4");
                                media.add(mLocalMedia);
                            }
                        }
                    }
                    if (media.size() > 0) {
                        // The mode is judged from the first restored item only. A video is
                        // inserted ahead of the placeholder, and the trailing placeholder is then
                        // removed, leaving no add tile.
                        if (media.get(0).getMimeType().contains("video")) {
                            int lastIndex = selectedMedia.size();
                            selectedMedia.addAll(lastIndex - 1, media);
                            int sizeIndex = selectedMedia.size();
                            selectedMedia.remove(sizeIndex - 1);
                            imgAdapter.notifyDataSetChanged();

                        } else {
                            // With only the placeholder present, images go in at the front.
                            // Reaching ten elements means nine images plus the placeholder, so the
                            // placeholder is dropped: nine restored images give 9 + 1 = 10
                            // elements and end as 9.
                            if (selectedMedia.size() == 1) {
                                selectedMedia.addAll(0, media);
                                if (selectedMedia.size() == 10) {
                                    int lastIndex = selectedMedia.size();
                                    selectedMedia.remove(lastIndex - 1);
                                }
                                imgAdapter.notifyDataSetChanged();
                            } else {
                                int lastIndex = selectedMedia.size();
                                selectedMedia.addAll(lastIndex - 1, media);
                                if (selectedMedia.size() == 10) {
                                    int sizeIndex = selectedMedia.size();
                                    selectedMedia.remove(sizeIndex - 1);
                                }
                                imgAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }

        } else if (editType == 3) {
            // The caller passes already chosen media as a parcelable list under selectList. They
            // go through the same append rules as gallery results.
            List<LocalMedia> selectList = getIntent().getParcelableArrayListExtra("selectList");
            if (selectList != null) {
                Log.i("selectList==ps=", selectList.size() + "");
                appendMedia(selectList);
            }

        }

    }

    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void onClick(View view) {
        // Each case that opens a picker first hides the selection sheet, so the sheet is not left
        // open behind the picker.
        switch (view.getId()) {
            case R.id.ll_back:
                // The toolbar back button saves without a toast (operate 2) and always finishes,
                // even when saveDraft found nothing to store.
                saveDraft(2);
                finish();
                break;
            case R.id.iv_save_cg:
                saveDraft(1);
                break;
            case R.id.iv_fb:
                // A tap that comes too soon after the previous one is ignored, which stops two
                // overlapping publish attempts from starting.
                if (VoiceUtils.isFastClick()) {
                    return;
                }
                // Drops URLs from any earlier attempt, so the completion count in uploadObject2OSS
                // starts again from zero.
                uploadedUrls.clear();
                boolean isSelectMedia = false;
                // Any id above -999 counts as real media, so a list holding only the placeholder
                // leaves isSelectMedia false.
                for (LocalMedia media : selectedMedia) {
                    if (media.getId() > -999) {//说明不是占位图，即不是加号那个图
                        isSelectMedia = true;
                    }
                }
                if (!isSelectMedia) {
                    // The trimmed check applies only when there is no media: a post with media may
                    // have an empty title and body. When both fields hold only whitespace, a toast
                    // is shown instead of publishing.
                    if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                        ToastUtil.showToast("请输入标题或内容");
                        return;
                    }
                    publishDynamic();

                } else {//上传图片
                    // Passes the live list. The upload thread and the completion check both read
                    // selectedMedia while the uploads run.
                    uploadCommunityOss(selectedMedia);

                }
                break;
            case R.id.tv_select_album:
                mediaSelectLayout.setVisibility(View.GONE);
                // An empty strip allows the full nine images. Otherwise, a video already at the
                // front blocks more picks, and images reduce the limit by the number already
                // chosen.
                if (selectedMedia.get(0).getId() == -999) {//第一个是占位图

                    openGallery2(LocalMediaUtils.ofImage(), 9, null);
                } else {
                    if (selectedMedia.get(0).getMimeType().contains("video")) {//选中视频
                        ToastUtil.showToast("只能选择一个视频");
                    } else {//选中图片
                        // The size includes the trailing placeholder, hence the - 1. For example,
                        // three images plus the placeholder give size 4, so maxNum = 9 - 3 = 6.
                        int maxNum = 9 - (selectedMedia.size() - 1);
                        openGallery2(LocalMediaUtils.ofImage(), maxNum, null);
                    }
                }
                break;
            case R.id.tv_camera:
                // The camera opens whatever is already chosen. The limit on list size is applied
                // later, in the 909 branch of onActivityResult.
                openCamera2(LocalMediaUtils.ofImage());
                mediaSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_video:
                mediaSelectLayout.setVisibility(View.GONE);
                // Video capture opens only when no real media is chosen yet. If a video is already
                // first, the sheet simply closes and nothing else happens.
                if (selectedMedia.get(0).getId() == -999) {//第一个是占位图
                    openCamera2(LocalMediaUtils.ofVideo());
                } else {
                    if (selectedMedia.get(0).getMimeType().contains("image")) {//选中图片
                        ToastUtil.showToast("图片和视频不能同时选择");
                    }
                }
                break;
            // Both the cancel text and the mask behind the sheet just close the sheet.
            case R.id.tv_select_cancel:
                mediaSelectLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_media_mask:
                mediaSelectLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the uploaded URLs with commas in upload order, for example ["a", "b"] becomes "a,b".
     * With no media it sends an empty string. The group value comes from
     * TalkieLocationManager.locationCity.
     */
    private void publishDynamic() {
        String uploadPicPaths = "";
        for (int j = 0; j < uploadedUrls.size(); j++) {
            if (TextUtils.isEmpty(uploadPicPaths)) {
                uploadPicPaths = uploadedUrls.get(j);
            } else {
                uploadPicPaths = uploadPicPaths + "," + uploadedUrls.get(j);
            }
        }
        // The group value is read from a static field at call time and sent as it is.
        String groupCity = TalkieLocationManager.locationCity;
        Log.e(logTag, "publishRelease==CITY=" + groupCity + " content=" + contentEdit.getText().toString() + " imgpath="
                + uploadPicPaths + " title=" + titleEdit.getText().toString());
        // Each of the three callbacks hides the loading dialog first. A post without media never
        // showed the dialog, so that path relies on hideLoadingDialog doing nothing when the
        // dialog is null.
        PublishApi.publishDynamic(groupCity, contentEdit.getText().toString(), uploadPicPaths, titleEdit.getText().toString(), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoadingDialog();
                LogManager.errorTagged(logTag, "publishRelease=onSuccess==" + response);
                MyResult results = JsonUtils.fromJson(response, MyResult.class);
                // Only the success code clears the draft and closes the screen. Any other outcome
                // keeps the form and its media, so the user can edit and tap publish again.
                if (results.getCode().equals(AppConfig.successCode)) {
                    // The draft is cleared only when this screen was opened from it (editType 1).
                    // Other modes leave any stored draft in place.
                    if (editType == 1) {
                        PreferenceStore.putString("save_dynamic", "");
                    }
                    // Adds a score for the share_community action, using the current rally
                    // activity id and the user guid.
                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).addScore(GlobalState.rallyActivityId, "share_community", UserPrefs.getGuid());
                    ToastUtil.showToast("发布成功");
                    // Resets the shared album index and flags a pending notification prompt in
                    // GlobalState before closing.
                    GlobalState.currentAlbumIndex = 0;
                    GlobalState.isNotificationPromptPending = true;
                    finish();
                } else if (results.getCode().equals("84002")) {
                    ToastUtil.showToast("标题包含敏感词请修改！");
                } else {
                    ToastUtil.showToast("发布失败");
                }
            }

            @Override
            public void onFault(String errorMsg) {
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
     * Opens the multi-select gallery with request code 188, which the 188 branch of
     * onActivityResult handles. maxNum caps the images, and maxVideoSelectNum caps the videos at
     * one.
     */
    private void openGallery2(int mode, int maxNum, List<LocalMedia> media) {
        PictureSelector.create(this)
                .openGallery(mode)
                .setPictureStyle(pictureStyle)
                .setPictureUIStyle(pictureUiStyle)
                .imageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(maxNum)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 图片保存为png格式
                .isZoomAnim(true)// 图片列表点击 放大效果 默认true
                .sizeMultiplier(0.5f)
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .queryMaxFileSize(100)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)
                .videoMaxSecond(7200)//2小时(7200s)
                .videoMinSecond(3)//3s
                .forResult(188);
    }

    /**
     * Opens the system capture for the given mode with request code 909; the result comes back to
     * the 909 branch of onActivityResult.
     */
    private void openCamera2(int mode) {
        PictureSelector.create(this)
                .openCamera(mode)
                .imageEngine(GlideImageEngine.getInstance())
                .forResult(909);
    }

    /**
     * Reuses one LocalMedia and stamps id -999 on every call. Placeholder checks throughout the
     * class therefore compare ids and never compare object identity.
     */
    private LocalMedia createAddMedia() {
        if (addMedia == null) {
            addMedia = new LocalMedia();
        }
        addMedia.setId(-999);
        return addMedia;
    }

    /**
     * operate 1 is an explicit save, which toasts when empty and finishes after saving. operate 2
     * is a silent save on leaving, where the caller or the system does the finishing.
     */
    private void saveDraft(int operate) {
        // "Nothing to save" means the first item is the placeholder and both fields are empty.
        // This check uses untrimmed text, so whitespace alone still produces a draft.
        if (selectedMedia.get(0).getId() == -999 && TextUtils.isEmpty(contentEdit.getText().toString()) && TextUtils.isEmpty(titleEdit.getText().toString())) {//没有可保存的内容
            if (operate == 1) {//保存草稿
                ToastUtil.showToast("请输入内容或选择图片和视频");
            }
        } else {
            int lastIndex = selectedMedia.size();
            List<ImgVideoBean> mImgVideoBeans = new ArrayList<>();
            // The trailing placeholder is left out: for example, [image, image, add tile] saves
            // two entries. A list without the placeholder (nine images or a video) is saved whole.
            if (selectedMedia.get(lastIndex - 1).getId() == -999) {
                for (int i = 0; i < selectedMedia.size() - 1; i++) {
                    // Mime types map to type 1 for images and 2 for videos; anything else is not
                    // saved. The real path is stored because it is what the restore code checks
                    // with File.exists.
                    if (selectedMedia.get(i).getMimeType().contains("image")) {
                        ImgVideoBean mImgVideoBean = new ImgVideoBean();
                        mImgVideoBean.setPath(selectedMedia.get(i).getRealPath());
                        mImgVideoBean.setType(1);
                        mImgVideoBeans.add(mImgVideoBean);
                    } else if (selectedMedia.get(i).getMimeType().contains("video")) {
                        ImgVideoBean mImgVideoBean = new ImgVideoBean();
                        mImgVideoBean.setPath(selectedMedia.get(i).getRealPath());
                        mImgVideoBean.setType(2);
                        mImgVideoBeans.add(mImgVideoBean);
                    }
                }
            } else {
                for (int i = 0; i < selectedMedia.size(); i++) {
                    if (selectedMedia.get(i).getMimeType().contains("image")) {
                        ImgVideoBean mImgVideoBean = new ImgVideoBean();
                        mImgVideoBean.setPath(selectedMedia.get(i).getRealPath());
                        mImgVideoBean.setType(1);
                        mImgVideoBeans.add(mImgVideoBean);
                    } else if (selectedMedia.get(i).getMimeType().contains("video")) {
                        ImgVideoBean mImgVideoBean = new ImgVideoBean();
                        mImgVideoBean.setPath(selectedMedia.get(i).getRealPath());
                        mImgVideoBean.setType(2);
                        mImgVideoBeans.add(mImgVideoBean);
                    }
                }

            }
            DynamicPublishSaveBean mDynamicPublishSaveBean = new DynamicPublishSaveBean();
            mDynamicPublishSaveBean.setContent(contentEdit.getText().toString());
            mDynamicPublishSaveBean.setImgList(mImgVideoBeans);
            mDynamicPublishSaveBean.setTitle(titleEdit.getText().toString());
            // There is a single draft slot, and each save overwrites the previous draft.
            PreferenceStore.putString("save_dynamic", JsonUtils.toJson(mDynamicPublishSaveBean));
            if (operate == 1) {
                ToastUtil.showToast("已保存草稿");
            } else {
                ToastUtil.showToast("已保存草稿");
            }
            // Only the explicit save button closes the screen. The back paths finish through their
            // own callers.
            if (operate == 1) {//保存草稿
                finish();
            }
        }
    }

    /**
     * 上传到oss中
     *
     * @param mediaList 待上传的图片或视频列表
     */
    public void uploadCommunityOss(final List<LocalMedia> mediaList) {
        // Shown here and hidden on three kinds of outcome: a token failure, an upload failure, or
        // any of the publishDynamic callbacks.
        showLoadingDialog("发布中...");
        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult results = JsonUtils.fromJson(result, MyResult.class);
                if (results.getCode().equals(AppConfig.successCode)) {
                    Log.e(logTag, "获取阿里云OSS Token请求成功!!!");
                    // The untyped data field is turned back into JSON and parsed into
                    // UserResponseBean to read the STS token, key id and key secret.
                    UserResponseBean responseBean = JsonUtils.fromJson(JsonUtils.toJson(results.data), UserResponseBean.class);
                    String token = responseBean.getToken();
                    String accessKeyId = responseBean.getAccessKeyId();
                    String accessKeySecret = responseBean.getAccessKeySecret();
                    responseBean.getExpireIn();
                    Log.e(logTag, "accessKeyId====" + accessKeyId);
                    // The uploads run on a plain thread because putObject in uploadObject2OSS
                    // blocks until each file is sent. The files go one after another in list
                    // order, so uploadedUrls ends up in the same order as selectedMedia.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Allows 15 seconds for both the connection and the socket, up to 9
                            // concurrent requests, and 2 retries per failed request.
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000);
                            conf.setSocketTimeout(15 * 1000);
                            conf.setMaxConcurrentRequest(9);
                            conf.setMaxErrorRetry(2);
                            OSSStsTokenCredentialProvider credentialProvider =
                                    new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, token);

                            OSSLog.enableLog();
                            // A new client is built for every publish attempt, using the endpoint
                            // from LogUploader and the credentials just fetched.
                            OSS oss = new OSSClient(TMapApplication.getAppContext(), LogUploader.endpoint, credentialProvider);

                            if (null != mediaList) {
                                int size;
                                // Counts only the real media: a list of four elements that ends
                                // with the placeholder uploads three files, while a list with no
                                // placeholder uploads all of its elements.
                                int lastIndex = mediaList.size() - 1;
                                if (mediaList.get(lastIndex).getId() == -999) {
                                    size = mediaList.size() - 1;
                                } else {
                                    size = mediaList.size();
                                }

                                for (int index = 0; index < size; index++) {

                                    Log.i("mediaList==", mediaList.get(index).getCompressPath() + " " + mediaList.get(index).getRealPath() + " " + mediaList.get(index).getPath());
                                    if (mediaList.get(index).getMimeType().contains("image")) {
                                        //优先上传压缩后的图片
                                        if (!TextUtils.isEmpty(mediaList.get(index).getCompressPath())) {
                                            Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(index).getCompressPath());
                                            if (bitmap != null) {
                                                String newPath = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(index).getCompressPath());
                                                Log.i("mediaList==getCompressPath=", mediaList.get(index).getCompressPath() + " " + newPath);
                                                if (!TextUtils.isEmpty(newPath)) {
                                                    // Object names come from the current time in
                                                    // milliseconds, and every image gets the .png suffix
                                                    // whatever its source format.
                                                    uploadObject2OSS(oss, newPath, "example-bucket", System.currentTimeMillis() + ".png");
                                                } else {
                                                    uploadObject2OSS(oss, mediaList.get(index).getCompressPath(), "example-bucket", System.currentTimeMillis() + ".png");
                                                }

                                            } else {
                                                uploadObject2OSS(oss, mediaList.get(index).getCompressPath(), "example-bucket", System.currentTimeMillis() + ".png");
                                            }

                                        } else {
                                            if (mediaList.get(index).getPath().contains("content://")) {

                                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(index).getRealPath());
                                                if (bitmap != null) {
                                                    String newPath = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(index).getRealPath());
                                                    Log.i("mediaList==getRealPath=", mediaList.get(index).getRealPath() + " " + newPath);

                                                    if (!TextUtils.isEmpty(newPath)) {
                                                        uploadObject2OSS(oss, newPath, "example-bucket", System.currentTimeMillis() + ".png");
                                                    } else {
                                                        uploadObject2OSS(oss, mediaList.get(index).getRealPath(), "example-bucket", System.currentTimeMillis() + ".png");
                                                    }


                                                } else {
                                                    uploadObject2OSS(oss, mediaList.get(index).getRealPath(), "example-bucket", System.currentTimeMillis() + ".png");
                                                }

                                            } else {
                                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(mediaList.get(index).getPath());
                                                if (null != bitmap) {
                                                    String newPath = ImageUtils2.saveBitmapToPath(bitmap, mediaList.get(index).getPath());
                                                    Log.i("mediaList==getRealPath=", mediaList.get(index).getPath() + " " + newPath);
                                                    if (!TextUtils.isEmpty(newPath)) {
                                                        uploadObject2OSS(oss, newPath, "example-bucket", System.currentTimeMillis() + ".png");
                                                    } else {
                                                        uploadObject2OSS(oss, mediaList.get(index).getPath(), "example-bucket", System.currentTimeMillis() + ".png");
                                                    }

                                                } else {
                                                    uploadObject2OSS(oss, mediaList.get(index).getPath(), "example-bucket", System.currentTimeMillis() + ".png");
                                                }

                                            }

                                        }


                                    } else if (mediaList.get(index).getMimeType().contains("video")) {
                                        if (mediaList.get(index).getPath().contains("content://")) {
                                            uploadObject2OSS(oss, mediaList.get(index).getRealPath(), "example-bucket", System.currentTimeMillis() + ".mp4");
                                        } else {
                                            uploadObject2OSS(oss, mediaList.get(index).getPath(), "example-bucket", System.currentTimeMillis() + ".mp4");
                                        }
                                    }

                                }
                            }

                        }
                    }).start();
                } else {
                    // A non-success token response ends the attempt before any upload starts.
                    hideLoadingDialog();
                    ToastUtil.showToast("上传失败,请稍后再试");
                    // The code is parsed as an integer only for the log line that follows.
                    int errorCode = Integer.valueOf(results.getCode());
                    Log.e(logTag, "请求失败： errorCode->" + errorCode);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideLoadingDialog();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e(logTag, "请求失败onFault：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                hideLoadingDialog();
                Log.e(logTag, "onError：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Uploads one file synchronously on the caller's thread. After each success it checks whether
     * every item now has a URL, and the upload that completes the set calls publishDynamic from
     * this same thread.
     */
    public void uploadObject2OSS(OSS oss, String localUploadFilePath, String bucketName, String uploadFileName) {
        Log.d(logTag, "uploadObject2OSS-------uploadFilePath->" + localUploadFilePath + "   " + bucketName + "   " + uploadFileName);
        // Objects are stored under the community-upload/ prefix, and the public URL logged and
        // recorded below is built with the same prefix and file name.
        PutObjectRequest put = new PutObjectRequest(bucketName, "community-upload/" + uploadFileName, localUploadFilePath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            Log.e(logTag, "https://media.example/community-upload/" + uploadFileName);
            // Only a 200 status records a URL. Any other status hides the dialog and shows a toast
            // on the UI thread. Client or service exceptions are logged and handled the same way.
            if (putResult.getStatusCode() == 200) {
                if (uploadFileName.contains(".mp4")) {
                    uploadedUrls.add("https://media.example/community-upload/" + uploadFileName);
                } else if (uploadFileName.contains(".png")) {
                    uploadedUrls.add("https://media.example/community-upload/" + uploadFileName);
                }

                // Compares the URL count against the real media count. For example, [a, b, c, add
                // tile] has size 4 and publishes when the third URL arrives, while [video]
                // publishes after one. After a failed upload the count cannot reach the target, so
                // nothing is published.
                int lastIndex = selectedMedia.size();
                if (selectedMedia.get(lastIndex - 1).getId() == -999) {
                    if ((lastIndex - 1) == uploadedUrls.size()) {
                        publishDynamic();//发布动态
                    }


                } else {
                    if (lastIndex == uploadedUrls.size()) {
                        publishDynamic();//发布动态
                    }
                }

            } else {
                // The dialog and the toast belong to the UI, so they are posted to the main thread
                // from the upload thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        ToastUtil.showToast("图片上传失败,请稍后再试");
                    }
                });

            }
            // Status, headers, ETag, request id and callback body are logged for diagnosis after
            // every completed put, successful or not.
            Log.e(logTag, "PutObject->UploadSuccess111->" + putResult.getStatusCode());
            Log.e(logTag, "PutObject->UploadSuccess222->" + Arrays.toString(putResult.getResponseHeader().values().toArray()));
            Log.e(logTag, "PutObject->UploadSuccess333->" + putResult.getStatusCode());
            Log.e(logTag, "ETag->" + putResult.getETag());
            Log.e(logTag, "RequestId->" + putResult.getRequestId());
            Log.e(logTag, "getServerCallbackReturnBody->" + putResult.getServerCallbackReturnBody());
        } catch (ClientException e) {
            //客户端异常，例如网络异常
            Log.e(logTag, "e->" + e.toString(), e);
            // The client failure handler matches the non-200 case: hide the dialog and show a
            // toast on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    ToastUtil.showToast("图片上传失败,请稍后再试");
                }
            });
        } catch (ServiceException e) {
            //服务端异常
            Log.e(logTag, "RequestId->" + e.getRequestId());
            // Service failures log the OSS error details before the same user-facing handling as
            // the other failures.
            Log.e(logTag, "ErrorCode->" + e.getErrorCode());
            Log.e(logTag, "HostId->" + e.getHostId());
            Log.e(logTag, "RawMessage->" + e.getRawMessage());
            Log.e(logTag, "RawMessage->" + e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    ToastUtil.showToast("图片上传失败,请稍后再试");
                }
            });
        }
    }

    /**
     * Builds the shared picker look: colours and drawables for the status, title and bottom bars,
     * numbered selection badges, the album and check styles, and the delete button on the external
     * preview.
     */
    private PictureParameterStyle createPictureStyle() {
        PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
        pictureParameterStyle.isChangeStatusBarFontColor = false;
        pictureParameterStyle.isOpenCompletedNumStyle = false;
        pictureParameterStyle.isOpenCheckNumStyle = true;
        pictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        pictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        pictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.color_000);
        //标题相关-TitleBar
        pictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        pictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;

        pictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;//相册列表勾选图标样式
        pictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;//返回箭头
        pictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        pictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);


        // 图片列表右侧缩略图选中状态相关配置
        pictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        pictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 完成按钮相关配置-Select
        pictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        pictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;

// 相册列表item勾选样式
        pictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;

        pictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;

// 标题栏背景色
        pictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;

// 微信样式选择框样式
        pictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;

// 微信样式 标题栏返回箭头
        pictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        pictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);

// 勾选数字背景样式
        pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;


// 预览、完成文字颜色及预览界面底部背景色
        pictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        pictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        pictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        pictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        pictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);

// 外部预览界面删除按钮样式
        pictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
// 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        pictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
// 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        pictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.white);
// 外部预览界面是否显示删除按钮
        pictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

// 导航条颜色
        pictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
//标题栏高度
        pictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48f);
//标题栏右边箭头左边距
        pictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3f);
        return pictureParameterStyle;

    }

    /**
     * 删除回调 在Activity注册并处理回调
     */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only the preview-delete action is handled; broadcasts with no action or any other
            // action are ignored.
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The position indexes selectedMedia directly, which works because the preview
                    // list is the same list without its trailing placeholder. Positions outside
                    // the list are ignored.
                    int position = extras.getInt("position");
                    LogManager.errorTagged(logTag, "delete=image=index:" + position);
                    if (position >= 0 && position < selectedMedia.size()) {
                        // For example, [a, b, add tile] with position 1 becomes [a, add tile],
                        // while nine images with position 0 become eight images, and the check
                        // below then appends the placeholder.
                        selectedMedia.remove(position);
                    }
                    // If the list no longer ends with the placeholder, it is restored so the list
                    // is never empty and the add tile stays reachable.
                    if (selectedMedia.size() == 0 || selectedMedia.get(selectedMedia.size() - 1).getId() != -999) {
                        selectedMedia.add(createAddMedia());
                    }
                    imgAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * 显示加载对话框
     *
     * @param message 提示文字
     */
    public void showLoadingDialog(String message) {
        // The dialog is created once and then reused, and each call only changes its message
        // before showing it.
        if (null == loadingDialog) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(message);
        // Non-cancelable, so the user cannot dismiss it with back; it closes only through
        // hideLoadingDialog.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void hideLoadingDialog() {
        // Does nothing when the dialog was never shown, which the publish path without media
        // depends on.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or capture leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                    if (media != null && media.size() > 0) {
                        Log.i("mediaList==", media.get(0).getCompressPath() + " " + media.get(0).getRealPath() + " " + media.get(0).getPath());
                    }
                    // 只保留图片和视频
                    Iterator<LocalMedia> iterator = media.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia item = iterator.next();
                        if (!item.getMimeType().contains("video") && !item.getMimeType().contains("image")) {
                            iterator.remove();
                        }
                    }
                    appendMedia(media);
                    break;
                case 909:
                    // 拍摄结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        if (selectedMedia != null) {
                            // With fewer than ten elements the capture is appended. For example,
                            // [a, add tile] plus one photo becomes [a, photo, add tile].
                            if (selectedMedia.size() < 10) {
                                // A captured video is inserted ahead of the last element, and the
                                // last element is then removed, leaving no add tile.
                                if (selectList.get(0).getMimeType().contains("video")) {
                                    int sizeIndex = selectedMedia.size();
                                    selectedMedia.addAll(sizeIndex - 1, selectList);
                                    int lastIndex = selectedMedia.size();
                                    selectedMedia.remove(lastIndex - 1);
                                    imgAdapter.notifyDataSetChanged();
                                } else {
                                    // When the list holds only the placeholder, the capture goes
                                    // to the front, and the placeholder stays last.
                                    if (selectedMedia.size() == 1) {
                                        selectedMedia.addAll(0, selectList);
                                        imgAdapter.notifyDataSetChanged();
                                    } else {
                                        int sizeIndex = selectedMedia.size();
                                        selectedMedia.addAll(sizeIndex - 1, selectList);
                                        // Ten elements means nine images plus the placeholder, so
                                        // the placeholder is dropped and the add tile disappears.
                                        if (selectedMedia.size() == 10) {
                                            int lastIndex = selectedMedia.size();
                                            selectedMedia.remove(lastIndex - 1);
                                        }

                                        imgAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {

                                Toast.makeText(this, "最多上传9张图片或视频",Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                    break;
            }
        }

    }

    /**
     * The append rules shared by gallery results and editType 3: new items always go ahead of the
     * last element, and a list that reaches ten elements loses its trailing placeholder.
     */
    private void appendMedia(List<LocalMedia> selectList) {
        if (selectList != null && selectList.size() > 0 && selectedMedia != null) {
            // The mode comes from the first incoming item. For example, [add tile] plus [video]
            // first becomes [video, add tile], and then the last element is removed, giving
            // [video].
            if (selectList.get(0).getMimeType().contains("video")) {
                int sizeIndex = selectedMedia.size();
                selectedMedia.addAll(sizeIndex - 1, selectList);
                int lastIndex = selectedMedia.size();
                selectedMedia.remove(lastIndex - 1);
                imgAdapter.notifyDataSetChanged();
            } else {

                if (selectedMedia.size() == 1) {

                    // For example, [add tile] plus nine images gives ten elements, so the
                    // placeholder is dropped and nine images remain.
                    selectedMedia.addAll(0, selectList);
                    if (selectedMedia.size() == 10) {
                        int lastIndex = selectedMedia.size();
                        selectedMedia.remove(lastIndex - 1);
                    }
                    imgAdapter.notifyDataSetChanged();
                } else {
                    int sizeIndex = selectedMedia.size();
                    // For example, [a, b, add tile] plus seven images are inserted at index 2,
                    // giving ten elements, and the trailing placeholder is then removed.
                    selectedMedia.addAll(sizeIndex - 1, selectList);
                    if (selectedMedia.size() == 10) {
                        int lastIndex = selectedMedia.size();
                        selectedMedia.remove(lastIndex - 1);
                    }
                    imgAdapter.notifyDataSetChanged();

                }
            }

            for (int i = 0; i < selectList.size(); i++) {
                Log.e("selectList===", selectList.get(i).toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initViews. Without it, preview deletions broadcast after
        // this screen closes would still reach a destroyed activity's list.
        BroadcastManager.getInstance(this)
                .unregisterReceiver(deleteReceiver, "com.luck.picture.lib.action.delete_preview_position");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also saves silently (operate 2) before the default handling, which
        // closes the screen. The result from super is returned unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDraft(2);

        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Collects a feedback text of up to 500 characters plus up to three images and submits them to the
 * server. Images are chosen after a storage permission check, through a bottom popup that opens
 * the PictureSelector gallery or camera; results arrive in onActivityResult, are appended to
 * selectedMedia and shown by a GridImageAdapter in a three-column grid. submitFeedback branches on
 * whether that adapter holds media. With images, uploadPullWebDraft fetches temporary storage
 * credentials, uploads each file on a background thread under a random name, then calls
 * pullWebFeedback with those names. Without images it calls pullWebFeedback directly. A separate
 * set of three fixed picture slots with add and delete buttons and an action panel is driven by
 * onClick, selectedPicIndex and the parallel picUris/picUrls lists, and going back with typed text
 * asks for confirmation first.
 */
package com.alvevex.tmap.view.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FeedbackApi;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.FeedBackRequestBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.oss.LogUploader;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.adapter.FullyGridLayoutManager;
import com.alvevex.tmap.view.adapter.GridImageAdapter;
import com.alvevex.tmap.view.dialog.TipDialog3;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class OptionFeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code handed to the platform permission request in requestCameraPermissions and
     * matched again in onRequestPermissionsResult.
     */
    private static final int  PERMISSION_REQUEST_CODE = 101;
    /**
     * Request code for the system image picker launched from the action panel's album button;
     * PictureSelector flows use 188 instead.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 103;
    /**
     * Log tag for every log call in this activity, taken from the runtime class's simple name.
     */
    private  final String tag= this.getClass().getSimpleName();
    private ImageView backIv;
    private TextView titleTv;
    private TextView commitTv;
    private ImageView topRightIv;
    private LinearLayout feedbackLayout;
    private EditText feedbackEt;
    private TextView charCountTv;
    private TextView picCountTv;
    private RelativeLayout picContainer;
    private FrameLayout pic1Frame;
    private ImageView pic1Iv;
    private ImageView pic1DelIv;
    private FrameLayout pic2Frame;
    private ImageView pic2Iv;
    private ImageView pic2DelIv;
    private FrameLayout pic3Frame;
    private ImageView pic3Iv;
    private ImageView pic3DelIv;
    private RelativeLayout actionRel;
    private TextView addPicTv;
    private TextView cameraTv;
    private TextView albumTv;
    private LinearLayout actionDiv;
    private TextView closeTipTv;
    private ImageView add1Iv;
    private ImageView add2Iv;
    private ImageView add3Iv;
    private PopupWindow bottomPopup;

    /**
     * Fixed slot (0 to 2) last chosen through selectPicSlot; removePic decrements it, and
     * resetDeletedPic switches on this value rather than on the position it is given.
     */
    private int selectedPicIndex = 0;
    /**
     * Parallel to picUrls: removePic removes the same index from both, and the upload thread
     * appends one entry to each per uploaded image.
     */
    private List<Uri> picUris = new ArrayList<>();
    private List<String> picUrls = new ArrayList<>();
    private String feedbackText;
    /**
     * The token, key id and key secret fields are filled from the credential response in
     * uploadPullWebDraft and then read by the upload thread to initialise LogUploader.
     */
    private String ossToken;
    private String ossAccessKeyId;
    private String ossAccessKeySecret;
    private RecyclerView picRecyclerView;
    /**
     * Passed to the adapter as its limit; the album picker separately computes the remaining room
     * as 3 minus the current selection size.
     */
    private int maxPicCount = 3;
    /**
     * Media picked through PictureSelector, handed to the adapter in initRecyclerView and again
     * after each pick; grid item clicks remove entries from it directly.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private GridImageAdapter imageAdapter;
    /**
     * Runs when the grid's add cell is tapped: asks for storage write permission, and requestEach
     * emits one Permission result per requested name, here exactly one.
     */
    private GridImageAdapter.OnAddClickListener addPicListener =new GridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            RxPermissions  rxPermissions = new RxPermissions(OptionFeedBackActivity.this);
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permissionResult) throws Exception {
                    handlePermission(permissionResult);
                }
                public void handlePermission(Permission permissionResult) {
                    // Granted hides the keyboard before the popup so it does not cover the bottom
                    // sheet; denied only shows a short toast and opens nothing.
                    if (permissionResult.granted) {//同意时的操作
                        hideSoftKeyboard();
                        showPickDialog();
                    } else{
                        Toast.makeText(OptionFeedBackActivity.this,"拒绝",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLayout is called ahead of super.onCreate; the init calls then run in order because
        // bindListeners and initRecyclerView use views that initViews looks up.
        setLayout(R.layout.activity_option_feedback);
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        initRecyclerView();
    }


    protected void initViews() {
        backIv =   findViewById(R.id.TopBar_back);
        titleTv =   findViewById(R.id.TopBar_title);
        commitTv =   findViewById(R.id.TopBar_right_tv);
        topRightIv =   findViewById(R.id.topBar_right_iv);

        feedbackLayout =   findViewById(R.id.option_feedback_fl);
        feedbackEt = findViewById(R.id.option_feedback_et);
        charCountTv =   findViewById(R.id.option_feedback_character_number_tv);
        picCountTv=   findViewById(R.id.option_feedback_pic_number_tv);
        picContainer =   findViewById(R.id.option_feedback_pic_rel);

        pic1Frame =   findViewById(R.id.option_feedback_pic1_fl);
        pic1Iv =   findViewById(R.id.option_feedback_pic1_iv);
        pic1DelIv =findViewById(R.id.option_feedback_pic1_del_iv);

        pic2Frame =findViewById(R.id.option_feedback_pic2_fl);
        pic2Iv =   findViewById(R.id.option_feedback_pic2_iv);
        pic2DelIv =   findViewById(R.id.option_feedback_pic2_del_iv);

        pic3Frame =   findViewById(R.id.option_feedback_pic3_fl);
        pic3Iv =   findViewById(R.id.option_feedback_pic3_iv);
        pic3DelIv =   findViewById(R.id.option_feedback_pic3_del_iv);

        actionRel =   findViewById(R.id.option_feedback_action_rel);
        addPicTv =   findViewById(R.id.userinfo_action_tip_tv);
        cameraTv =   findViewById(R.id.userinfo_action_camera_tv);
        albumTv =   findViewById(R.id.userinfo_action_album_tv);
        actionDiv =findViewById(R.id.userinfo_action_div);
        closeTipTv =   findViewById(R.id.userinfo_action_close_tip_tv);
        add1Iv =   findViewById(R.id.option_feedback_add1_iv);
        add2Iv =   findViewById(R.id.option_feedback_add2_iv);
        add3Iv =   findViewById(R.id.option_feedback_add3_iv);
        picRecyclerView = findViewById(R.id.rv_feedback);

        titleTv.setText(getResources().getString(R.string.activity_setting_opinion_feedback));
        commitTv.setText(getResources().getString(R.string.activity_setting_opinion_commit));
        // The commit button is always visible but starts grey; the text watcher recolours it once
        // the text reaches five characters.
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setTextColor(getResources().getColor(R.color.group_item_gray_text));
        // Passing -1 makes updateCountText format position+1 = 0, so the picture counter starts at
        // zero.
        updateCountText(-1);
        addPicTv.setText(getResources().getString(R.string.setting_option_feedback_add_pic));

    }


    private void initRecyclerView() {
        //设置 RecyclerView 管理器
        FullyGridLayoutManager manager=new FullyGridLayoutManager(this,3, GridLayoutManager.VERTICAL, false);
        // Three columns match the three-image limit, so a full selection fits in one row.
        picRecyclerView.setLayoutManager(manager);
        imageAdapter=new GridImageAdapter(this,addPicListener);
        imageAdapter.setMedia(selectedMedia);
        // The adapter uses this limit, 3, when laying out its cells.
        imageAdapter.setMaxCount(maxPicCount);
        picRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnImageClickListener(new GridImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping an image removes it at that position, then the count label is rebuilt
                // from the new size; e.g. three images, tap one, label shows 2.
                selectedMedia.remove(position);
                imageAdapter.notifyDataSetChanged();
                String message = String.format(getResources().getString(R.string.setting_option_feedback_tips2), selectedMedia.size());
                picCountTv.setText(message+"");
            }

            @Override
            public void onItemViewClick(int position, View v) {

            }
        });

    }


    private void showPickDialog(){
        // A new popup is built on every call and stored in bottomPopup so closePopupWindow can
        // dismiss it later.
        View menuBottom = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView tvAlbum = (TextView) menuBottom.findViewById(R.id.tv_album);
        TextView tvCamera = (TextView) menuBottom.findViewById(R.id.tv_camera);
        TextView tvCancel = (TextView) menuBottom.findViewById(R.id.tv_cancel);

        bottomPopup = new PopupWindow(menuBottom,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击外面的控件，popupwindow消失
        bottomPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));     //要为popupWindow设置一个背景才有效，所以这边用透明背景
        // Outside touches only dismiss the popup because a background drawable was set just above;
        // focusable lets it take touches and the back key.
        bottomPopup.setOutsideTouchable(true);     //设置外部为true
        bottomPopup.setFocusable(true);      //设置焦点为true

        //弹窗弹出时的阴影透明度处理
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // restores 1f, so every dismissal path, outside touch or closePopupWindow, undoes the dim.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        bottomPopup.setAnimationStyle(R.style.main_menu_photo_anim);
        // Anchored to the decor view at the bottom edge with no offset, so the sheet slides up
        // from the screen bottom using the given animation style.
        bottomPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);


        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        // Remaining room in the three-image limit; e.g. one image already selected
                        // gives 2 more allowed in this pick.
                        int maxSelectNum =3-selectedMedia.size();// 最大图片选择数量
                        // Gallery picks are compressed at quality 90, files over 8192 KB are
                        // filtered out, and the result returns under request code 188 to
                        // onActivityResult.
                        PictureSelector.create(OptionFeedBackActivity.this)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .imageEngine(GlideImageEngine.getInstance())//设置图片加载方式
                                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                                .minSelectNum(1)// 最小选择数量
                                .imageSpanCount(4)// 每行显示个数
                                .compress(true)//是否压缩
                                .compressQuality(90)//图片压缩质量
                                .filterMaxFileSize(8192)//最大图片大小，单位K
                                .selectionMode(PictureConfig.MULTIPLE)// 是否单选或多选  多选：PictureConfig.MULTIPLE 单选： PictureConfig.SINGLE
                                .forResult(188);
                        break;
                    case R.id.tv_camera:
                        // The camera shot returns under the same code 188, so onActivityResult
                        // appends it exactly like gallery picks.
                        PictureSelector.create(OptionFeedBackActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideImageEngine.getInstance())//设置图片加载方式
                                .forResult(188);
                        break;
                    case R.id.tv_cancel:
                        break;
                    default:
                        break;
                }
                // Every branch, cancel included, ends here, so the popup closes after any choice.
                closePopupWindow();
            }

        };
        //弹窗控件
        tvAlbum.setOnClickListener(itemsOnClick);
        tvCamera.setOnClickListener(itemsOnClick);
        tvCancel.setOnClickListener(itemsOnClick);
    }

    public void closePopupWindow() {

        // The isShowing check makes a second call do nothing, and clearing the field drops the
        // reference once dismissed.
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
            bottomPopup = null;
        }
    }

    /**
     * All these views share this activity's onClick, which dispatches on the view id.
     */
    protected void bindListeners() {
        /*topBar左侧监听返回*/
        backIv.setOnClickListener(this);
        add1Iv.setOnClickListener(this);
        add2Iv.setOnClickListener(this);
        add3Iv.setOnClickListener(this);
        cameraTv.setOnClickListener(this);
        albumTv.setOnClickListener(this);
        closeTipTv.setOnClickListener(this);
        pic1DelIv.setOnClickListener(this);
        pic2DelIv.setOnClickListener(this);
        pic3DelIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);

        //给EditText 添加文字监听器
        feedbackEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text over 500 characters is cut back with setText, which fires this watcher
                // again with exactly 500; e.g. pasting to 520 characters re-enters with 500 and
                // the label reads 500/500.
                feedbackText = s.toString();
                if (s.length()<=500){
                    charCountTv.setText(feedbackText.length() + "/500");
                }else{
                    feedbackEt.setText(feedbackText.substring(0,500));
                    // Puts the cursor at the end of the truncated text, index 500, instead of
                    // where setText would leave it.
                    feedbackEt.setSelection(500);
                    ToastUtil.showToast("意见最大长度为500");
                }

                // Five or more characters enable and highlight the commit button; below five only
                // the colour turns grey, and the commit click handler checks the length itself
                // before submitting.
                if (feedbackText.length() >=5) {
                    commitTv.setEnabled(true);
                    commitTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                } else {
                    commitTv.setTextColor(getResources().getColor(R.color.group_item_gray_text));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshState() {

    }

    @Override
    public void onClick(View v) {
        // Single click dispatcher for the top bar, the fixed picture slots, their delete buttons
        // and the action panel.
        switch (v.getId()) {
            case R.id.TopBar_back:
                // Any typed text, even one character, goes through the exit confirmation; null or
                // empty text finishes at once.
                if (feedbackText!=null&&feedbackText.length()>0){
                    showExitConfirm();
                }else{
                    finish();
                }
                break;
            case R.id.TopBar_right_tv:
                // Submits only with at least five characters, passing the stored user id, null for
                // the shop guid and the stored phone number.
                if (feedbackText!=null&&feedbackText.length()>=5) {
                    submitFeedback(UserPrefs.getId(),null,UserPrefs.getPhoneNumber(),feedbackText);
                } else {
                    String message = getResources().getString(R.string.setting_option_feedback_tips3);
                    ToastUtil.showToast(message);
                }
                break;
            // Each add button records its slot (0, 1 or 2), hides the keyboard and shows the
            // action panel.
            case R.id.option_feedback_add1_iv:
                LogManager.errorTagged(tag, "====option_feedback_add1_iv   0 ===");
                selectPicSlot(0);
               break;
            case R.id.option_feedback_add2_iv:
                LogManager.errorTagged(tag, "====option_feedback_add2_iv   1 ===");
                selectPicSlot(1);
               break;
            case R.id.option_feedback_add3_iv:
                LogManager.errorTagged(tag, "====option_feedback_add3_iv   2 ===");
                selectPicSlot(2);
                break;
            // Delete buttons pass their slot index, which resetDeletedPic forwards to removePic as
            // the list index to drop.
            case R.id.option_feedback_pic1_del_iv:
                resetDeletedPic(0);
                break;
            case R.id.option_feedback_pic2_del_iv:
                resetDeletedPic(1);
                break;
            case R.id.option_feedback_pic3_del_iv:
                resetDeletedPic(2);
                break;

            case R.id.userinfo_action_album_tv:
                // Opens the system image picker on external images, with result code 103.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,PICK_IMAGE_REQUEST_CODE);
                break;
            case R.id.userinfo_action_camera_tv:
                // From API 23 on, storage and camera need runtime grants; request emits a single
                // boolean that is true only when both are granted. Older versions open the camera
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(tag,"拍照逻辑 1");

                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
                                if (granted) {
                                    VoiceUtils.openCamera(this);
                                } else {
                                    ToastUtil.showLongToast(this, "请授权存储权限后再试");
                                }
                            }
                    );
                } else {
                    Log.e(tag,"拍照逻辑 2");

                    VoiceUtils.openCamera(this);
                }
                break;

            case R.id.userinfo_action_close_tip_tv:
                // Hides the action panel that selectPicSlot showed.
                actionRel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back with typed text shows the confirmation and returns true to consume the key;
        // otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK&&feedbackText!=null&&feedbackText.length()>0) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void recordingContent(String content) {
    }
    private void showExitConfirm(){
        // naviCallBack finishes the activity and discards the text; callBack only logs, leaving
        // the user on the form.
        TipDialog3 tipDialog = new TipDialog3(OptionFeedBackActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged(tag, "====callBack===");

            }

            @Override
            public void naviCallBack() {
                finish();
                LogManager.errorTagged(tag, "====naviCallBack===");
            }
        });
        tipDialog.setContent(getResources().getString(R.string.setting_option_feedback_tips4));
        tipDialog.setCancelText("放弃");
        tipDialog.setConfirmText("继续填写");
        tipDialog.setContentBold(true);
        tipDialog.show();
    }

    private void onDraftSaved(String originDraft,String cleanDraft){

    }


    /**
     * Chooses which slot's views to reset from selectedPicIndex, not from position; a slot counts
     * as empty when its image view's current drawable has no constant state.
     */
    private void  resetDeletedPic(int position) {
        switch (selectedPicIndex) {
            case 0:
                LogManager.errorTagged(tag, "====setDeletePicState    0    ===");
                // For slot 0: with slots 2 and 3 both empty, slot 1 turns back into an add button;
                // otherwise its frame is hidden.
                if(pic3Iv.getDrawable().getCurrent().getConstantState() == null&&pic2Iv.getDrawable().getCurrent().getConstantState() == null){
                    pic1DelIv.setVisibility(View.GONE);
                    add1Iv.setVisibility(View.VISIBLE);
                } else {
                    pic1Frame.setVisibility(View.GONE);
                }
                pic1Iv.setImageBitmap(null);
                break;
            case 1:
                LogManager.errorTagged(tag, "====setDeletePicState    1    ===");
                // For slot 1: an empty slot 3 hides slot 2's frame; a filled slot 3 turns slot 2
                // back into an add button.
                if(pic3Iv.getDrawable().getCurrent().getConstantState() == null){
                    pic2Frame.setVisibility(View.GONE);
                 }
                else {
                    add2Iv.setVisibility(View.VISIBLE);
                    pic2DelIv.setVisibility(View.GONE);
                }
                pic2Iv.setImageBitmap(null);
                break;
            case 2:
                LogManager.errorTagged(tag, "====setDeletePicState    2    ===");
                pic3Frame.setVisibility(View.GONE);
                add3Iv.setVisibility(View.VISIBLE);
                pic3DelIv.setVisibility(View.GONE);
                pic3Iv.setImageBitmap(null);
                break;
            default:
                break;
        }
        //重置图集合
        removePic(position);

    }

    /**
     * position must be below the size of both lists, since the same index is removed from each;
     * the counter then drops by one, e.g. selectedPicIndex 2 becomes 1 and the label shows 2.
     */
    private void removePic(int position){
        picUrls.remove(position);
        picUris.remove(position);
        selectedPicIndex--;
        updateCountText(selectedPicIndex);
        LogManager.errorTagged(tag, "========delPic======picPosition=" + selectedPicIndex);
        if (picUris==null)
            return;
        //重新获取所有图片路径
        LogManager.errorTagged(tag, "========delPic======delPos=" + position);

        // Reloads every image from the removed index onward so each shifts into the slot below; a
        // failed load leaves the bitmap null, and restorePicBitmap then leaves that slot
        // unchanged.
        for (int i =position; i <picUrls.size(); i++) {
            Bitmap bitmap=null;
            try {
                bitmap = VoiceUtils.loadBitmapFromUri(this, picUris.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogManager.errorTagged(tag, "========delPic======i=" + i);

            restorePicBitmap(i,bitmap);
        }
    }


    /**
     * Records the chosen slot and shows the action panel; the label shows the slot number, e.g.
     * position 2 shows 3.
     */
    private void selectPicSlot(int position){
        hideSoftKeyboard();
        actionRel.setVisibility(View.VISIBLE);
        selectedPicIndex=position;
        LogManager.errorTagged(tag,"========addOptionButtonPress====== pos、picPosition="+selectedPicIndex);
        updateCountText(position);

    }

    private void updateCountText(int position){
        // The format string takes one integer, the one-based count; callers pass a zero-based
        // position, so -1 displays 0.
        String message = String.format(getResources().getString(R.string.setting_option_feedback_tips2), position+1);
        picCountTv.setText(message+"");
    }

    private  void  requestCameraPermissions(){
        // Platform permission request whose answer comes back in onRequestPermissionsResult with
        // code 101.
        requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Becomes true only if every entry is granted; an empty grantResults array, as
                // when the request is interrupted, leaves it false. E.g. GRANTED then DENIED sets
                // true, then false and stops.
                boolean isFpGranted = false;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isFpGranted = false;
                        break;
                    }
                    isFpGranted = true;
                }
                if (isFpGranted) {
                    VoiceUtils.openCamera(this);
                } else {
                    ToastUtil.showToast("该功能需要授权方可使用");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current selection stays as it was.
        if (resultCode == RESULT_OK) {

            List<LocalMedia> mediaList;
            switch (requestCode) {
                case 188:
                    // 图片选择
                    mediaList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(mediaList);
                    imageAdapter.setMedia(selectedMedia);/*如果该adapter已经有其他值，或者需要刷新，一定要加*/
                    imageAdapter.notifyDataSetChanged();
                    String message = String.format(getResources().getString(R.string.setting_option_feedback_tips2), selectedMedia.size());

                    picCountTv.setText(message+"");
                    break;
            }
        }

    }

    /**
     * A null bitmap leaves the slot untouched; filling slot n also reveals slot n+1's frame, so
     * slots can only fill in order.
     */
    private void showPicBitmap(int picPosition, Bitmap bitmap) {
        LogManager.errorTagged(tag, "========setPhotoShowState  ====111==picPosition="+picPosition);
        if (bitmap==null){
            return;
        }
        LogManager.errorTagged(tag, "========setPhotoShowState  ====222==picPosition="+picPosition);
        switch (picPosition) {
            case 0:
                pic1Iv.setImageBitmap(bitmap);
                add1Iv.setVisibility(View.GONE);
                pic1DelIv.setVisibility(View.VISIBLE);
                //打开第二个按钮
                pic2Frame.setVisibility(View.VISIBLE);
                break;
            case 1:
                pic2Iv.setImageBitmap(bitmap);
                add2Iv.setVisibility(View.GONE);
                pic2DelIv.setVisibility(View.VISIBLE);
                //打开第三个按钮
                pic3Frame.setVisibility(View.VISIBLE);
                break;
            case 2:
                pic3Iv.setImageBitmap(bitmap);
                add3Iv.setVisibility(View.GONE);
                pic3DelIv.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Same slot logic as showPicBitmap, used by removePic when shifting reloaded images down a
     * slot.
     */
    private void restorePicBitmap(int picPosition, Bitmap bitmap) {
        LogManager.errorTagged(tag, "========setPhotoShowState2====111==picPosition="+picPosition);
        if (bitmap==null){
            return;
        }
        LogManager.errorTagged(tag, "========setPhotoShowState2======picPosition="+picPosition);
        switch (picPosition) {
            case 0:
                 pic1Iv.setImageBitmap(bitmap);
                add1Iv.setVisibility(View.GONE);
                pic1DelIv.setVisibility(View.VISIBLE);
                //打开第二个按钮
                pic2Frame.setVisibility(View.VISIBLE);
                break;
            case 1:
                pic2Iv.setImageBitmap(bitmap);
                add2Iv.setVisibility(View.GONE);
                pic2DelIv.setVisibility(View.VISIBLE);
                //打开第三个按钮
                pic3Frame.setVisibility(View.VISIBLE);
                  break;
            case 2:
                pic3Iv.setImageBitmap(bitmap);
                add3Iv.setVisibility(View.GONE);
                pic3DelIv.setVisibility(View.VISIBLE);
                 break;
        }
    }

    // 获取OSS凭证，上传图片后提交反馈
    private void uploadPullWebDraft(String guid, String counterGuid, String phone, String content, List<LocalMedia> pullImages) {
        // The loading dialog is dismissed as soon as the credential response arrives, before any
        // upload starts; pullWebFeedback dismisses it again on its own outcome.
        VoiceUtils.showLoading(this, "正在上传...");

        UserApi.getOssToken(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                VoiceUtils.dismissLoading();
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                // On the success code, the generic data is serialised back to JSON and parsed as
                // UserResponseBean to pull out token, key id, key secret and expiry.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e(tag, "获取阿里云OSS Token请求成功!!!");
                    UserResponseBean responseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    ossToken = responseBean.getToken();
                    ossAccessKeyId = responseBean.getAccessKeyId();
                    ossAccessKeySecret = responseBean.getAccessKeySecret();
                    int expireIn = responseBean.getExpireIn();
                    Log.e(tag, "expireIn===" + expireIn);
                    // Uploads run on a new thread to keep network work off the main thread;
                    // pullWebFeedback is called from that thread only after the loop has uploaded
                    // every image in turn.
                    Thread uploadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            //初始化OSS客户端
                            LogUploader.initClient(ossAccessKeyId,ossAccessKeySecret,ossToken);

                            //需要上传图片返回图片URl
                            List<String> picUrlList=new ArrayList<>();
                            if(pullImages!=null&&pullImages.size()>0){
                                for (LocalMedia localMedia:pullImages){
                                    // Each image gets a random 14-character name plus .png; only
                                    // this short name goes to the server list, while the object
                                    // key adds the feedbacks/ prefix.
                                    String shortPicName=VoiceUtils.randomString(14)+".png";
                                    picUrlList.add(shortPicName);
                                    String picName="feedbacks/"+shortPicName;
                                    String zoneName="tmap-files-uat";
                                    String absoluteFile=localMedia.getPath();
                                    LogUploader.uploadObject2OSS(absoluteFile,zoneName,picName);
                                    picUris.add(VoiceUtils.createImageUri());
                                    // fileNameOf strips the prefix again, so this equals
                                    // shortPicName; e.g. feedbacks/abc.png gives abc.png.
                                    picUrls.add(fileNameOf(picName));
                                }
                            }

                              pullWebFeedback(guid, counterGuid, phone, content, picUrlList);
                            }
                    });
                    uploadThread.start();
                } else {
                    // A non-success code is only parsed and logged on this path; no toast is
                    // shown, and Integer.valueOf throws if the code is not numeric.
                    int code = Integer.valueOf(myResult.getCode());
                    Log.e(tag, "请求失败： errorCode->" + code);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Transport failure and error code both close the loading dialog and toast a
                // message; error codes are mapped to text through Constant.getErrorMessage.
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e(tag, "请求失败onFault：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                Log.e(tag, "onError：" + errorCode);
                String errorDesc = Constant.getErrorMessage(errorCode);
                ToastUtil.showToast(errorDesc);
            }

        }, this));
    }
    /***
     * 获取文件的名称
     * @param url 文件的url
     */
    private String fileNameOf(String url) {
        // Returns the text after the last slash; e.g. a/b/c.png gives c.png, a name with no slash
        // comes back whole, and abc/ gives abc because split drops trailing empty pieces.
        String[] split = url.split("/");
        if (split != null) {
            return split[split.length - 1];
        } else {
            return url;
        }
    }

    // 提交意见反馈，有图片时先上传图片
    private void submitFeedback(String userId, String shopGuid, String phone, String content) {
        // Chooses the path by whether the adapter holds any media: with media the upload runs
        // first, otherwise an empty picture list is submitted directly.
        VoiceUtils.showLoading(this, "正在上传...");
        List<LocalMedia> picUrls=null;
        if(imageAdapter!=null&&imageAdapter.getMedia()!=null&&imageAdapter.getMedia().size()>0){
            //需要添加图片
            picUrls=imageAdapter.getMedia();

            //上传图片图片
           Log.e(tag,"feedBackInfo：1");
          uploadPullWebDraft(userId,shopGuid,phone,content,picUrls);
        }else{
            Log.e(tag,"feedBackInfo：2");
            pullWebFeedback(userId,shopGuid,phone,content,new ArrayList<>());
        }

    }

    private void pullWebFeedback(String userId, String shopGuid, String phone, String content, List<String> picUrls) {

       // Builds the request from the given ids, phone, text and uploaded file names; on the
       // success code it records a score under the key feedback for the current rally activity and
       // user guid, toasts, then finishes.
       FeedBackRequestBean feedBackRequestBean=new FeedBackRequestBean(userId,shopGuid,phone,content,picUrls);
        FeedbackApi.submitFeedback(feedBackRequestBean,new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                VoiceUtils.dismissLoading();
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).addScore(GlobalState.rallyActivityId, "feedback", UserPrefs.getGuid());
                    ToastUtil.showToast("提交成功，感谢您的反馈");
                    finish();
                } else {
                    // A failure code is mapped to a readable message through
                    // Constant.getErrorMessage; Integer.valueOf throws if the code is not numeric.
                    int code = Integer.valueOf(myResult.getCode());
                    String message = Constant.getErrorMessage(code);
                    ToastUtil.showToast(message);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e(tag, "请求失败：" + errorMsg);
                VoiceUtils.dismissLoading();
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                String errorDesc = Constant.getErrorMessage(errorCode);
                ToastUtil.showToast(errorDesc);
            }

        },OptionFeedBackActivity.this));

   }
}

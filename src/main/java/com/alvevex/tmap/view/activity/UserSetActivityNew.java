/*
 * Runs the user's profile screen, showing the nickname, avatar, up to two tags, a car photo or a
 * photo picker, a team-review count, an unread-notice dot and a progress bar that fills in steps.
 * onCreate binds the views, then builds the presenters, which ask for user info and the review
 * count when logged in, and then wires the clicks. Each onResume registers with BusUtils, asks for
 * car H5 data and redraws the user views from the local UserInfoDao; onStop unregisters. Presenter
 * callbacks and bus events update the views later. A photo chosen through PhotoSourceDialog comes
 * back through onActivityResult, is shown as the avatar and is uploaded.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.utils.BusUtils;
import com.hyphenate.chat.EMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.Interface.ITeamReviewPresenter;
import com.alvevex.tmap.Interface.ITeamReviewView;
import com.alvevex.tmap.Interface.IUserPresenter;
import com.alvevex.tmap.Interface.IUserView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.RVDetailResponseBean;
import com.alvevex.tmap.bean.RVListResponseBean;
import com.alvevex.tmap.bean.RVNumResponseBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.presenter.TeamReviewPresenter;
import com.alvevex.tmap.presenter.UserPresenter;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.TeamReviewActivity;
import com.alvevex.tmap.view.activity.setting.BleAdvActivity;
import com.alvevex.tmap.view.activity.setting.MsgCenterActivity;
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity;
import com.alvevex.tmap.view.activity.setting.SettingActivity;
import com.alvevex.tmap.view.activity.shop.ShopListActivity;
import com.alvevex.tmap.view.activity.userInfo.UserCodeActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.UserTagAdapter;
import com.alvevex.tmap.view.custom.HorizontalProgressBarWithNumber;
import com.alvevex.tmap.view.dialog.PhotoSourceDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserSetActivityNew extends AppCompatActivity implements View.OnClickListener, ITeamReviewView, IUserView, UserTagAdapter.OnTagItemClickListener, PhotoSourceDialog.PhotoSourceListener {
    /**
     * Used as the log tag for this screen's log lines.
     */
    private final String className = this.getClass().getSimpleName();

    private ImageView userInfoView, avatarView;
    private ImageView qrCodeView;
    private TextView nicknameText;
    private HorizontalProgressBarWithNumber progressBar;
    private TextView gradeRightsText, carText;

    private final int stateFlag = 1;
    private LinearLayout remoteLayout, shopLayout, skillLayout;
    private RelativeLayout settingLayout;
    private ImageView carImageView;
    private TextView teamReviewText;
    private RelativeLayout msgCenterLayout;
    private View noticeDot;
    private ITeamReviewPresenter teamReviewPresenter;
    private IUserPresenter userPresenter;
    /**
     * Holds the last user passed to getUserInfoSuccess; updateUserViews declares a local of the
     * same name and reads the DAO instead.
     */
    private UserInfo userInfo = null;
    /**
     * Tag string last drawn into the tag strip; getUserInfoSuccess compares against it to skip
     * rebuilding, and resets it to "" when logged out so the next login redraws.
     */
    private String lastTag = "";
    /**
     * List handed to UserTagAdapter when it is built; getUserInfoSuccess changes the adapter's
     * tags through getGroupTags().
     */
    private List<String> tags = new ArrayList<>();
    private RecyclerView tagRecycler;
    private TextView hintText;
    private ImageView pickPhotoView;
    private PhotoSourceDialog photoDialog;
    /**
     * Request code for the gallery pick; onActivityResult forwards results with this code or 102.
     */
    private int requestCode = 103;
    private UserTagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_new);
        // Views must be bound first: initPresenters sets the adapter on tagRecycler and
        // bindListeners sets listeners on the views, and both would fail on unbound fields.
        bindViews();
        initPresenters();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onStop, so the bus handlers below only get events
        // between these two calls.
        BusUtils.register(this);
        userPresenter.getCarH5();
        // The views are re-read from the DAO on each resume, so changes made on other screens show
        // when the user comes back.
        updateUserViews();
    }

    /**
     * Fills the profile from the locally stored user, not from the network, then sets the notice
     * dot. The nickname, avatar, photo and QR views are touched only when logged in; the dot is
     * always updated.
     */
    private void updateUserViews() {
        if (UserPrefs.isLogin()) {
            msgCenterLayout.setVisibility(View.VISIBLE);
            // getCurrentUser runs a fresh DAO lookup on each call, so this block looks the user up
            // three times.
            if(getCurrentUser() != null){
                nicknameText.setText(getCurrentUser().getNickname());
                GlideUtils.loadImage(this, getCurrentUser().getAvatar(), avatarView);
            }

            pickPhotoView.setVisibility(View.VISIBLE);
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            // The car photo shows only when the user has cars and a PNG named by UserPrefs.getId()
            // exists in the AlveVex/AndroidImage folder under the SD card path. In any other case
            // the picker shows and the car image is hidden.
            if (userInfo.getCars() == null) {
                pickPhotoView.setVisibility(View.VISIBLE);
                carImageView.setVisibility(View.GONE);
            } else if (new File(VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png").exists()) {
                Bitmap image = BitmapFactory.decodeFile(VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                carImageView.setImageBitmap(image);
                pickPhotoView.setVisibility(View.GONE);
                carImageView.setVisibility(View.VISIBLE);
            } else {
                pickPhotoView.setVisibility(View.VISIBLE);
                carImageView.setVisibility(View.GONE);
            }

            qrCodeView.setVisibility(View.VISIBLE);
        }
        // Any count of 1 or more shows the dot; 0 hides it.
        long size = XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();
        if (size < 1) {
            noticeDot.setVisibility(View.GONE);
        } else {
            noticeDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    private void initPresenters() {
        tagAdapter = new UserTagAdapter(this, tags, this);
        teamReviewPresenter = new TeamReviewPresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        // Both network requests are skipped when logged out; their results arrive in
        // getUserInfoSuccess and getReviewNumberSuccess.
        if (UserPrefs.isLogin()) {
            userPresenter.getUserInfoForBody();
            teamReviewPresenter.teamReviewNumber();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tags are laid out side by side in one horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.setAdapter(tagAdapter);
    }

    @BusUtils.Bus(tag = "bleStateChange")
    public void changeBleState() {
    }

    private void bindListeners() {
        gradeRightsText.setOnClickListener(this);
        carText.setOnClickListener(this);
        remoteLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        skillLayout.setOnClickListener(this);
        teamReviewText.setOnClickListener(this);
        msgCenterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        pickPhotoView.setOnClickListener(this);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.id_progressbar01);
         // Starts the progress animation; progressBar is assigned just above, so the handler has a
         // bar to read when the message runs.
         progressHandler.sendEmptyMessage(1);
        gradeRightsText = findViewById(R.id.tv_grade_rights);
        carText = findViewById(R.id.text_my_car);
        remoteLayout = findViewById(R.id.layout_remote);
        shopLayout = findViewById(R.id.layout_shop);
        skillLayout = findViewById(R.id.layout_skill);
        teamReviewText = findViewById(R.id.tv_team_review);
        msgCenterLayout = findViewById(R.id.layout_msg_center);
        settingLayout = findViewById(R.id.layout_setting);
        userInfoView = findViewById(R.id.iv_user_info);
        avatarView = findViewById(R.id.iv_user_head);
        qrCodeView = findViewById(R.id.iv_qr_code);
        pickPhotoView = findViewById(R.id.iv_show_photo_choice);
        carImageView = findViewById(R.id.iv_car_photo);
        nicknameText = findViewById(R.id.tv_nickname);
        tagRecycler = findViewById(R.id.recycler_tag);
        noticeDot = findViewById(R.id.point_notice);
        teamReviewText = findViewById(R.id.tv_team_review);
    }


    private void showPhotoDialog() {
        // Any dialog already showing is closed first, so at most one is open. The take-picture
        // option is then hidden.
        dismissPhotoDialog();
        photoDialog = new PhotoSourceDialog(this, R.style.dialog_style_map, this);
        photoDialog.setTakePictureVisible(false);
        photoDialog.show();
    }

    private void dismissPhotoDialog() {
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        // Cleared even when there was no dialog, so later calls can test for null.
        photoDialog = null;
    }

    private UserInfo getCurrentUser(){
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }


    /**
     * The avatar view gets whatever bitmap VoiceUtils builds before the result code is checked.
     * The upload is requested only when the result is RESULT_OK.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        //请求拍照修改图片
        Bitmap bitmap = VoiceUtils.getBitmapFromResult(this, requestCode, resultCode, data);
        avatarView.setImageBitmap(bitmap);
        if (resultCode == RESULT_OK) {
            userPresenter.upLoadPhoto("png");
        }
    }


    @Override
    public void onClick(View v) {
        // Each clickable view is matched by id to the screen it opens.
        switch (v.getId()) {
            case R.id.tv_grade_rights:
                startActivity(new Intent(this, MyGradeRightsActivity.class));
                break;
            case R.id.text_my_car:
                //我的车
                startActivity(new Intent(this, MyCarActivity.class));
                break;
            case R.id.tv_team_review:
                startActivity(new Intent(this, TeamReviewActivity.class));
                break;
            // No break here, so the user-info icon falls through to the avatar case and both open
            // UserInfoActivity.
            case R.id.iv_user_info:
                //用户信息
            case R.id.iv_user_head:
                //头像
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.iv_qr_code:
                //二维码
                startActivity(new Intent(this, UserCodeActivity.class));
                break;
            case R.id.layout_msg_center:
                //消息中心
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case R.id.layout_setting:
                //设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.iv_show_photo_choice: {
                showPhotoDialog();
                break;
            }
            case R.id.layout_remote:
                //获取查看遥控器埋点
                EventReporter.reportEvent("HP_WoDe_AlveVexFangKong");

                // Logged-in users go to the remote search; others go to BleAdvActivity instead.
                if (UserPrefs.isLogin()) {
                    startActivity(new Intent(this, SearchRemoteActivity.class));
                } else {
                    startActivity(new Intent(this, BleAdvActivity.class));
                }
                break;
            case R.id.layout_skill:
                //获取查看技能中心埋点
                EventReporter.reportEvent("HP_WoDe_JiNengZhongXin");

                Intent intent = new Intent();
                intent.setClass(this, SkillCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_shop:
                //商城
                startActivity(new Intent(this, ShopListActivity.class));
                break;
        }
    }

    @Override
    public void onClickState(int state) {
        switch (state) {
            case 0:
                //拍照
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(className, "拍照逻辑 1");
                    // On Android M and later, storage and camera are requested together.
                    // RxPermissions emits one Boolean that is true only if every requested
                    // permission is granted, so the camera opens only then.
                    RxPermissions rxPermission = new RxPermissions(this);
                    rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    onPermissionResult(aBoolean);
                                }

                                public void onPermissionResult(Boolean grantResult) throws Exception {
                                    if (grantResult) {
                                        VoiceUtils.openCamera(UserSetActivityNew.this);
                                    } else {
                                        // Shown whenever the request is denied, even if only the
                                        // camera permission was refused.
                                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权存储权限后再试");
                                    }
                                }
                            });
                } else {
                    Log.e(className, "拍照逻辑 2");
                    VoiceUtils.openCamera(this);
                }
                break;
            case 1:
                break;
            case 2:
                LogManager.errorTagged(className, "LifeCycle:UserSetActivity========onClickState  2 ======");
                // The picked image comes back to onActivityResult with requestCode, which is 103.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, requestCode);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 102 and 103 reach handleActivityResult; other results go no further than the
        // super call.
        if (requestCode == 102 || requestCode == 103) {
            LogManager.errorTagged(className, "LifeCycle:MainActivity====Main====onActivityResult===111====requestCode=${requestCode}=========resultCode=${resultCode}");
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTagClicked(int position, String tag) {
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        if (UserPrefs.isLogin()) {
            msgCenterLayout.setVisibility(View.VISIBLE);
            nicknameText.setText(userInfo.getNickname());
            GlideUtils.loadImage(this, userInfo.getAvatar(), avatarView);
            this.userInfo = userInfo;

            if (userInfo.getCars() != null) {
                LogManager.errorTagged(className, "getUserInfoSuccess==car====${userInfo.cars[0].province}===${userInfo.cars[0].licensePlateNumber}");
            }
            if (TextUtils.isEmpty(userInfo.getTag())) {
                tagRecycler.setVisibility(View.GONE);
            } else {
                // The match ignores case, so "ab" after "AB" keeps the current strip and only
                // makes it visible again.
                if (!lastTag.equalsIgnoreCase(userInfo.getTag())) {
                    LogManager.errorTagged(className, "============1=========");
                    String tag = userInfo.getTag();
                    // The old tags are cleared first so that new ones replace them and are not
                    // appended.
                    tagAdapter.getGroupTags().clear();
                    if(!TextUtils.isEmpty(tag) && !" ".equals(tag)){
                        LogManager.errorTagged(className, "============2=========");
                        // Only the first two space-separated parts are shown, so "A B C" gives A
                        // and B. A single part is shown alone.
                        String[] tags = tag.split(" ");
                        List<String> arr = new ArrayList<>();
                        // split keeps empty parts between spaces but drops trailing ones: " A"
                        // gives "" and "A", so an empty tag is shown first, while "A " gives only
                        // "A".
                        arr.add(tags[0]);
                        if (tags.length > 1) {
                            arr.add(tags[1]);
                        }
                        tagRecycler.setVisibility(View.VISIBLE);
                        tagAdapter.getGroupTags().addAll(arr);
                        tagAdapter.notifyDataSetChanged();
                        // lastTag changes only when tags were actually drawn, so a blank tag is
                        // checked again on the next call.
                        lastTag = userInfo.getTag();
                    }else{
                        tagRecycler.setVisibility(View.GONE);
                    }

                } else {
                    tagRecycler.setVisibility(View.VISIBLE);
                    LogManager.errorTagged(className, "============3=========");
                }
            }
            qrCodeView.setVisibility(View.VISIBLE);
        } else {
            qrCodeView.setVisibility(View.GONE);
            msgCenterLayout.setVisibility(View.GONE);
            msgCenterLayout.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.ic_user_head_default);
            tagRecycler.setVisibility(View.GONE);
            lastTag = "";
        }
    }

    @Override
    public void getReviewNumberSuccess(RVNumResponseBean rvNumResponseBean) {
        // The count goes through string concatenation, parseDouble and an int cast, so any type's
        // text works and fractions are cut off. For example, 3.0 becomes "3.0", then 3, and shows
        // "共3次"; 0.7 becomes 0 and hides the view.
        if ((int) Double.parseDouble(rvNumResponseBean.getReviewNumber() + "") == 0) {
            teamReviewText.setVisibility(View.GONE);
        } else {
            teamReviewText.setVisibility(View.VISIBLE);
            teamReviewText.setText("共" + (int) Double.parseDouble(rvNumResponseBean.getReviewNumber() + "") + "次");
        }
    }

    @Override
    public void getReviewNumberFail(int code) {
        // On failure the count is hidden, just as for a count of zero.
        teamReviewText.setVisibility(View.GONE);
    }

    @Override
    public void getOssTokenSuccess(UserResponseBean userResponseBean) {
    }

    @Override
    public void getOssTokenFail(int code) {
    }

    @Override
    public void getUserInfoFail(int code) {
    }

    @Override
    public void getRVListSuccess(List<RVListResponseBean> list) {
    }

    @Override
    public void getRVListFail(int code) {
    }

    @Override
    public void getRVDetailSuccess(RVDetailResponseBean rvDetailResponseBean) {
    }

    @Override
    public void getRVDetailFail(int code) {
    }

    @Override
    public void getCarH5Success(boolean flag) { }


    @BusUtils.Bus(tag = "message_receive")
    public void reflashMsg(List<EMMessage> messageList) {
        updateNoticeDot();
    }

    @BusUtils.Bus(tag = "refresh chat message")
    public void refreshChatMessageList(String s) {
        Log.e("tag", " messageList refresh==>$result");
        updateNoticeDot();
    }

    /**
     * Same rule as the end of updateUserViews: 0 unread hides the dot, and 1 or more shows it.
     */
    private void updateNoticeDot() {
        long size = XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();
        if (size < 1) {
            noticeDot.setVisibility(View.GONE);
        } else {
            noticeDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each message 1 moves the bar up by one and posts itself again 100 ms later. At 80 it removes
     * pending messages and nulls the field, which ends the loop. From 0, that takes 80 steps,
     * about 8 seconds.
     */
    private Handler progressHandler = new Handler(){
        int mProgress;
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // The value is read back from the bar each time, so it is the bar, not this field,
                // that holds the progress.
                mProgress = progressBar.getProgress();
                mProgress = mProgress+1;
                progressBar.setProgress(mProgress);
                if (mProgress>=80){
                    progressHandler.removeMessages(1);
                    progressHandler = null;
                }
                if (progressHandler!=null){
                    progressHandler.sendEmptyMessageDelayed(1,100);
                }

            }
        }
    };
}

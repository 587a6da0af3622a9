/*
 * Shows the signed-in user's profile and lets the user edit nickname, avatar, sex, area and tags,
 * and open the car, account-safety and code screens. User data arrives either as the "userInfo"
 * intent extra or from UserPresenter, whose callbacks store it in the userInfo field and fill the
 * rows in bindUserInfo; tags go through TagPresenter into groupTags. The same activity hosts
 * twenty voice-assistant overlay views that it registers with ViewLifecycleManager and forwards
 * its lifecycle to. Bus events, read against GlobalState.voiceState, choose which overlay is
 * shown. Remote-control order strings in homeOpenDialog start wake-up, talk, calls or the camera.
 * Bus subscriptions run only between onResume and onStop, and the overlay views must exist before
 * any event arrives.
 */
package com.alvevex.tmap.view.activity.userInfo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.ITagPresenter;
import com.alvevex.tmap.Interface.ITagView;
import com.alvevex.tmap.Interface.IUserPresenter;
import com.alvevex.tmap.Interface.IUserView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AreaRequestBean;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.GroupTag;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TagRequsetBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.presenter.TagPresenter;
import com.alvevex.tmap.presenter.UserPresenter;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import com.alvevex.tmap.view.activity.setting.AccountSafeActivity;
import com.alvevex.tmap.view.custom.CityPickerTask;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.GroupTagDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/*
* 个人信息
* */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ITagView, IUserView, IntegralInfoView {

    /**
     * Full-screen layer behind the photo action sheet; both its click and its touch listener hide
     * actionRel.
     */
    private RelativeLayout photoLayer;
    private ImageView backImage;
    private ImageView cameraImage;
    private CircleImageView avatarImage;
    private RelativeLayout headRel;
    private RelativeLayout nicknameRel;
    private TextView nicknameText;
    private TextView requiredText;
    private TextView tmapIdText;
    private TextView carInfoText;
    private RelativeLayout carInfoRel;
    /**
     * Photo action sheet with take-photo, album and cancel. It starts GONE, is shown by the
     * avatar, head row and camera icon, and is hidden again on cancel, outside touch or a usable
     * picture result.
     */
    private RelativeLayout actionRel;
    private TextView takePhotoText;
    private TextView hiddenOptionText;
    private TextView albumOptionText;
    private LinearLayout hiddenOptionLayout;
    private TextView cancelText;
    /**
     * Current profile. It is set from the intent extra or by getUserInfoSuccess and stays null
     * otherwise, in which case each onResume requests it again. It is also passed to
     * BindCarActivity and seeds the city picker.
     */
    private UserInfo userInfo;
    private RelativeLayout accountSafeRel;
    private String reservedTextJ,reservedTextK,reservedTextL,reservedTextM,reservedTextN;
    private RadioGroup sexRadioGroup;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private PopupWindow popupWindow;
    /**
     * Request code for the runtime camera/storage request in requestCameraPermissions, matched
     * again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Matched in onActivityResult; a result with this code uploads the path held by
     * VoiceUtils.getSelectPicturePath.
     */
    private static final int CAMERA_REQUEST_CODE = 102;
    /**
     * Matched in onActivityResult; a result with this code is resolved to a file path, checked for
     * gif, decoded to a bitmap and uploaded.
     */
    private static final int GALLERY_REQUEST_CODE = 103;
    private RelativeLayout addressRel;
    private final String logTag = UserInfoActivity.class.getName().toString();
    /**
     * Set by bindUserInfo: 0 for "male", 1 for any other non-empty sex value, -1 when the sex is
     * unset.
     */
    private int sexState = -1;
    /**
     * Taken from the "FromHome" boolean extra, false when the extra is absent.
     */
    private boolean fromHome = false;
    private RelativeLayout accountAreaRel;
    private RelativeLayout accountCodeRel;
    private RelativeLayout accountLabelRel;
    private TextView tagText;
    private TextView areaText;
    private IUserPresenter userPresenter;
    private ITagPresenter tagPresenter;
    private GroupTagDialog tagDialog;
    /**
     * Tags from the last getUserTagSuccess. The list is cleared on every response, so after an
     * empty or non-200 reply the label row click opens nothing.
     */
    private ArrayList<GroupTag> groupTags = new ArrayList<>();
    private IntegralPresenter integralPresenter;
    /**
     * Raw text from the nickname dialog, untrimmed, kept while modifyNickname is in flight.
     */
    private String pendingNickname;
    private TextView sexUnsetText;
    private RxPermissions rxPermissions;
    /**
     * True only between onResume and onPause; screenshot captures nothing while this is false.
     */
    private boolean resumed = false;
    /**
     * Holds the TMap id first and is replaced by the nickname when the profile has one, so it
     * falls back to the id for users without a nickname.
     */
    String currentNickname;

    /**
     * Voice overlay views. All are built in initVoiceViews with this activity as context and are
     * shown or hidden through refreshPage-style calls driven by GlobalState.voiceState.
     */
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;

    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed over before super.onCreate runs; the findViewById calls in
        // initView come only after both.
        setLayout(R.layout.activity_userinfo);
        super.onCreate(savedInstanceState);
        // The presenters are created before onResume, which uses userPresenter and tagPresenter
        // directly.
        userPresenter = new UserPresenter(this, this);
        tagPresenter = new TagPresenter(this, this);
        integralPresenter = new IntegralPresenter(this);
        Intent intent = getIntent();
        fromHome = intent.getBooleanExtra("FromHome", false);
        // May be null when the caller passes no profile; onResume then fetches it from the server.
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        // Order matters: views are looked up before listeners are attached to them, and the voice
        // views are created before they are registered and sent the create dispatch.
        initView();
        initListener();
        initVoiceViews();
        registerVoiceViews();
    }

    /**
     * Looks up every widget once. The action sheet and the hidden album option start GONE so the
     * screen opens showing only the profile rows.
     */
    private void initView() {
        photoLayer = findViewById(R.id.layer_photo);
        photoLayer.setOnClickListener(this);
        backImage = findViewById(R.id.iv_instruction_back);
        avatarImage = findViewById(R.id.userinfo_photo_iv);
        cameraImage = findViewById(R.id.userinfo_cameral_iv);
        headRel = findViewById(R.id.userinfo_head_rel);
        nicknameRel = findViewById(R.id.userinfo_nickname_rel);
        nicknameText = findViewById(R.id.userinfo_show_nickname_tv);
        requiredText = findViewById(R.id.tv_required);
        tmapIdText = findViewById(R.id.userinfo_show_tmapid_tv);
        carInfoRel = findViewById(R.id.userinfo_carinfo_rel);
        carInfoText = findViewById(R.id.userinfo_show_carinfo_tv);
        actionRel = findViewById(R.id.userinfo_action_rel);
        takePhotoText = findViewById(R.id.layer_photo_take);
        hiddenOptionText = findViewById(R.id.layer_photo_album_hidden);
        albumOptionText = findViewById(R.id.layer_photo_album);
        hiddenOptionLayout = findViewById(R.id.hidden_option_layout);
        cancelText = findViewById(R.id.layer_photo_cancel);
        // The action sheet stays hidden until one of the avatar-related clicks in onClick shows
        // it.
        actionRel.setVisibility(View.GONE);
        addressRel = findViewById(R.id.userinfo_address_rel);
        sexUnsetText = findViewById(R.id.tv_userinfo_sex_unset);
        accountSafeRel = findViewById(R.id.userinfo_account_safe_rel);
        sexRadioGroup = findViewById(R.id.rg_userinfo_sex);
        manRadio = findViewById(R.id.rb_userinfo_man);
        womanRadio = findViewById(R.id.rb_userinfo_woman);
        // The hidden album option and its layout are hidden here and never made visible in this
        // activity, though a click listener is still attached.
        hiddenOptionText.setVisibility(View.GONE);
        hiddenOptionLayout.setVisibility(View.GONE);
        accountAreaRel = findViewById(R.id.rv_userinfo_account_area);
        accountCodeRel = findViewById(R.id.rv_userinfo_account_code);
        accountLabelRel = findViewById(R.id.rv_userinfo_account_label);
        tagText = findViewById(R.id.tv_user_info_label);
        areaText = findViewById(R.id.tv_user_info_area);


    }

    /**
     * Routes every profile row and sheet button to onClick and adds the outside-touch handler on
     * the photo layer; it must run after initView, or these calls hit null fields.
     */
    protected void initListener() {
        backImage.setOnClickListener(this);
        nicknameRel.setOnClickListener(this);
        carInfoRel.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        hiddenOptionText.setOnClickListener(this);
        albumOptionText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        addressRel.setOnClickListener(this);
        // Adds a touch listener next to photoLayer's click listener; because the touch listener
        // returns false, the click still fires.
        hidePhotoLayout(photoLayer);
        accountSafeRel.setOnClickListener(this);
        headRel.setOnClickListener(this);
        sexUnsetText.setOnClickListener(this);
        manRadio.setOnClickListener(this);
        womanRadio.setOnClickListener(this);
        accountAreaRel.setOnClickListener(this);
        accountCodeRel.setOnClickListener(this);
        accountLabelRel.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks the activity as visible for screenshot; cleared again in onPause.
        resumed = true;
        // Data passed in, or fetched before, is bound again on every resume without a user-data
        // request. Tags are requested on both paths.
        if (userInfo==null){
            Log.i(logTag,"onResume==null");
            requestUserData();
        }else {
            Log.i(logTag,"onResume==");
            bindUserInfo(userInfo);
            tagPresenter.getUserTag();
        }
        // Wake-up listening restarts on each resume unless it was turned off globally, for example
        // by closeWakeUp.
        if(!GlobalState.isWakeUpClosed) {
            //语音唤醒
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        // Overlay views get the resume dispatch before the bus is registered, so events delivered
        // after registration find them resumed.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Registration here pairs with the unregister in onStop; bus events posted while the
        // activity is stopped are not delivered to it.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops screenshot capture while the activity is not in front.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(logTag, "LifeCycle:ShopOrderListActivity========onPause======");
        //关闭语音
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        //关闭语音识别 来自个人的
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(315);
    }

    /**
     * Forwards the start to the registered voice views.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onDestroy() {
        // After the destroy dispatch the views are unregistered under the simple class name,
        // "UserInfoActivity", which is the key this activity is removed by.
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sex is saved on every stop from whichever radio button is checked, so each stop sends
        // one change request. If neither is checked, as when sex is still unset, nothing is sent.
        if (manRadio.isChecked()){
            userPresenter.changeUserSex("male");
        }
        if (womanRadio.isChecked()){
            userPresenter.changeUserSex("female");
        }
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(logTag, "LifeCycle:ShopOrderListActivity========onStop======");
        // Unregisters from the bus on stop, not on pause, so events still reach the activity while
        // it is paused but visible.
        BusUtils.unregister(this);
    }

    /**
     * Back closes the screen and consumes the key; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hides the action sheet when a touch lands outside a region built from a new, empty Path. An
     * empty path gives zero bounds and an empty region, so contains is false for any point: a
     * touch at (120, 300) on layer_photo hides the sheet, as does every other ACTION_DOWN on it.
     */
    public void hidePhotoLayout(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v1, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    RectF rectF = new RectF();
                    Path path = new Path();
                    Region region = new Region();
                    path.computeBounds(rectF, true);
                    region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                    if (!region.contains((int) event.getX(), (int) event.getY())) {
                        if (v.getId() == R.id.layer_photo) {
                            actionRel.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener on the same
                // view still receives it.
                return false;
            }
        });
    }




    /**
     * Builds the nickname dialog. Confirm looks enabled only while the trimmed text has at least
     * two characters, and confirm checks that length again before it stores and sends the text.
     * The keyboard opens shortly after the dialog is shown.
     */
    private void showModifyNicknameDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.AlertDialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_modify_nickname, null, false);
        TextView tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
        TextView tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
        EditText et_modify_nickname = view.findViewById(R.id.et_modify_nickname);
        et_modify_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Length is counted after trimming: "  a " gives 1, so confirm stays unclickable;
                // "ab" gives 2 and enables it.
                if (et_modify_nickname.getText().toString().trim().length()>=2){
                    tv_dialog_confirm.setBackgroundResource(R.drawable.selecter_modify_nick_cancel);
                    tv_dialog_confirm.setTextColor(getResources().getColor(R.color.white));
                    tv_dialog_confirm.setClickable(true);
                }else{
                    tv_dialog_confirm.setBackgroundResource(R.drawable.selecter_modify_nick);
                    tv_dialog_confirm.setTextColor(getResources().getColor(R.color.color_wechat_text));
                    tv_dialog_confirm.setClickable(false);
                }
            }
        });
        // Focus is requested up front so the delayed showSoftInput in onShow has a focused field
        // to attach the keyboard to.
        et_modify_nickname.setFocusable(true);
        et_modify_nickname.setFocusableInTouchMode(true);
        et_modify_nickname.requestFocus();
        dialog.setView(view);
        final AlertDialog alertdialog =   dialog.create();
        alertdialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The 200 ms delay lets the dialog window finish appearing before the keyboard is
                // asked for; asking earlier may not show it.
                et_modify_nickname.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(et_modify_nickname);

                    }
                },200);
            }
        });

        /*
         * 点取消
         * */
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        /*
         * 点确定
         * */
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked again because a click can still come in even after
                // setClickable(false); short input just leaves the dialog open.
                if (et_modify_nickname.getText().toString().trim().length()>=2){
                    // The untrimmed text is what gets sent: "  ab " passes the check and is
                    // submitted with its spaces.
                    pendingNickname = et_modify_nickname.getText().toString();
                    modifyNickname(pendingNickname);
                    alertdialog.dismiss();
                }
            }
        });
        // The dialog window is not resized or panned when the keyboard appears.
        alertdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        alertdialog.show();

    }

    /**
     * Asks the input method to show the keyboard for the given view with the implicit flag.
     */
    private void showSoftInput(View view) {
        ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable row and sheet button; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.iv_instruction_back:
                EventReporter.reportEvent("PI_Back");
                finish();
                break;
            case R.id.layer_photo:
                actionRel.setVisibility(View.GONE);
                break;
            case R.id.userinfo_nickname_rel:
                EventReporter.reportEvent("PI_Nick");
                EventReporter.reportEvent("PO_NiCheng");
                showModifyNicknameDialog();
                break;
            // Avatar image, head row and camera icon all open the same photo action sheet.
            case R.id.userinfo_photo_iv:
            case R.id.userinfo_head_rel:
            case R.id.userinfo_cameral_iv:
                EventReporter.reportEvent("PI_HeadPortraits");
                EventReporter.reportEvent("PO_TouXiang");
                actionRel.setVisibility(View.VISIBLE);
                break;
            case R.id.layer_photo_cancel:
                actionRel.setVisibility(View.GONE);
                break;
            case R.id.layer_photo_take:
                Log.e(logTag, "拍照逻辑");
                // From API 23 on, storage and camera are requested together; RxPermissions'
                // request emits one Boolean that is true only if every listed permission is
                // granted. Older versions grant at install time, so the camera opens directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Log.e(logTag, "拍照逻辑 1");
                    new RxPermissions(UserInfoActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(granted ->{ onStoragePermissionResult(granted); });
                } else {
                    Log.e(logTag, "拍照逻辑 2");
                    VoiceUtils.openCamera(this);
                }
                break;
            case R.id.layer_photo_album:
                // Opens a one-image gallery picker with compression at quality 90. Request code
                // 188 is the value onActivityResult matches to read the chosen picture.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideImageEngine.getInstance())
                        .maxSelectNum(1)
                        .imageSpanCount(4)
                        .compress(true)
                        // 压缩质量 0~100
                        .compressQuality(90)
                        .filterMaxFileSize(8192L)
                        .selectionMode(2)
                        .forResult(188);
                break;
            case R.id.userinfo_carinfo_rel:
                EventReporter.reportEvent("PI_CarInformation");
                EventReporter.reportEvent("PO_CheLiangXinXi");
                // The extra key here is "UserInfo", not the "userInfo" key this activity reads;
                // the value may be null if the profile has not loaded yet.
                Intent intent = new Intent(this, BindCarActivity.class);
                intent.putExtra("UserInfo",userInfo);
                startActivity(intent);
                break;
            case R.id.userinfo_account_safe_rel:
                EventReporter.reportEvent("Set_AccountSafety");
                // Logged-out users are sent to phone login and the account-safety screen is not
                // opened.
                if(!UserPrefs.isLogin()){
                    startActivity(new Intent(this, phoneLogin.class));
                    return;
                }
                startActivity(new Intent(this, AccountSafeActivity.class));
                break;
            case R.id.tv_userinfo_sex_unset:
                // Reveals the radio buttons in place of the "unset" label; the choice is only sent
                // to the server in onStop.
                sexRadioGroup.setVisibility(View.VISIBLE);
                sexUnsetText.setVisibility(View.GONE);
                break;
            case R.id.rv_userinfo_account_area:
                // Opens the area picker. The picked city and province ids are parsed with
                // Integer.valueOf, so a non-numeric id throws NumberFormatException inside the
                // callback.
                CityPickerTask task = new CityPickerTask(this);
                task.setCompactLayout(true);
                task.setCallback(new CityPickerTask.OnEmptyListener() {

                    @Override

                    public void onAddressPicked(Province province, City city,
                                                  County county) {

                        LogManager.errorTagged(logTag, (province.getAreaName() + " " + city.getAreaId()));
                        AreaRequestBean areaRequestBean = new AreaRequestBean(Integer.valueOf(city.getAreaId()), city.getAreaName(), Integer.valueOf(province.getAreaId()), province.getAreaName());
                        // The presenter saves the area on the server; the area row is refreshed
                        // only when the profile is bound again.
                        userPresenter.setAreaUser(areaRequestBean);

                    }

                    @Override

                    public void onEmpty() {

                    }

                });
                // The picker starts at the user's saved province and city when both are non-empty,
                // otherwise at a fixed default pair.
                if (userInfo!=null){
                    if (!TextUtils.isEmpty(userInfo.getProvinceAreaName())&&!TextUtils.isEmpty(userInfo.getCityAreaName())){
                        task.execute(userInfo.getProvinceAreaName(),userInfo.getCityAreaName());
                    }else{
                        task.execute("北京市","北京市");
                    }
                }else{
                    task.execute("北京市","北京市");
                }
                break;
            case R.id.rv_userinfo_account_code:
                startActivity(new Intent(this, UserCodeActivity.class));
                break;
            case R.id.rv_userinfo_account_label:
                // The tag dialog opens only once getUserTagSuccess has loaded at least one tag.
                if (groupTags!=null&&groupTags.size()>0){
                    showTagDialog(groupTags);
                }
                break;

        }
    }

    /**
     * Consumer for the RxPermissions request: true opens the camera, false shows a toast asking
     * for storage permission. The throws clause matches the lambda passed to subscribe.
     */
    private void onStoragePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            VoiceUtils.openCamera(this);
        } else {
            ToastUtil.showLongToast(this,"请授权存储权限后再试");
        }
    }
    /*
    * 标签的dialog
    * */

    private void showTagDialog(List<GroupTag> groupTags) {
        dismissTagDialog();
        tagDialog = new GroupTagDialog(this, R.style.dialog_style_activity, new GroupTagDialog.GroupTagDialogListener() {
            @Override
            public void onItemClick(int position, boolean check) {

            }

            @Override
            public void onOkClick(List<GroupTag> groupTags) {
                LogManager.errorTagged(logTag, "onOkClick==========" + Arrays.toString(groupTags.toArray()));
                TagRequsetBean tagRequsetBean = new TagRequsetBean();
                ArrayList<Integer> selectedTagIds = new ArrayList<>();
                for (GroupTag groupTag : groupTags) {
                    selectedTagIds.add(groupTag.getId());
                }
                if (selectedTagIds.size() > 0) {
                    tagRequsetBean.setSelectedTagIds(selectedTagIds);
                    tagPresenter.setUserTag(tagRequsetBean);
                } else {
                    tagPresenter.setUserTag(tagRequsetBean);
                }
            }
        }, groupTags);
        // The dialog sits at the bottom of the screen and closes on a touch outside it.
        tagDialog.getWindow().setGravity(Gravity.BOTTOM);
        tagDialog.setCanceledOnTouchOutside(true);
        tagDialog.show();
    }


    /**
     * Safe to call when no dialog exists; the reference is cleared either way so a new dialog can
     * be built.
     */
    private void dismissTagDialog() {
        if (tagDialog!=null){
            tagDialog.dismiss();
        }
        tagDialog=null;
    }

    /**
     * Starts two independent requests; their results come back in getUserInfoSuccess or
     * getUserInfoFail, and in getUserTagSuccess, in no fixed order.
     */
    private void requestUserData() {
        //获取用户信息
        userPresenter.getUserInfoForBody();
        //获取用户标签
        tagPresenter.getUserTag();
    }

    /**
     * Writes one profile into the rows and does nothing for null. It saves the profile to the
     * local database on every call, including when it was just loaded from there, and stores the
     * first car's brand logo under the current user id.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null)
            return;
        //将用户信息保存到数据库
        currentNickname = userInfo.getTmapId();
        UserInfoDao.saveUserInfo(userInfo);
        List<Car> carBrands = userInfo.getCars();
        if(carBrands!=null && carBrands.size()>0){
            VoiceUtils.saveCarLogo(carBrands.get(0).getBrandLogo(),UserPrefs.getId());
        }

        /*
         * 昵称
         * */
        if (userInfo.getNickname()!=null && !userInfo.getNickname().equalsIgnoreCase("")){
            nicknameText.setText(userInfo.getNickname());
            nicknameText.setTextColor(getResources().getColor(R.color.black));
            currentNickname = userInfo.getNickname();
            requiredText.setVisibility(View.INVISIBLE);
        }else{
            nicknameText.setText("请设置昵称");
            nicknameText.setTextColor(getResources().getColor(R.color.color_a9afb8));
        }
        /*
        * TMapid
        * */
        tmapIdText.setText(userInfo.getTmapId() != null ? userInfo.getTmapId() : "");
        /*
        * 车辆
        * */
        List<Car> carBrandiineList = userInfo.getCars();
        // Only the first car is shown, as brand and car name joined by a hyphen: brand "A" with
        // car "B" shows "A-B". No cars shows the unbound text.
        if (carBrandiineList == null || carBrandiineList.size() == 0) {
            carInfoText.setText("未绑定");
        } else {
           carInfoText.setText(carBrandiineList.get(0).getBrandName() + "-" + carBrandiineList.get(0).getCarName());
        }
        /*
         * 性别
         * */
        LogManager.errorTagged(logTag,"userInfo--Sex-->"+userInfo.getSex());
        // Sex values are read case-sensitively: "male" checks the man button (state 0), any other
        // non-empty value except "null" in any case checks the woman button (state 1). "MALE"
        // therefore selects woman; empty, null or "null" shows the unset label (state -1).
        if(!TextUtils.isEmpty(userInfo.getSex()) && !userInfo.getSex().equalsIgnoreCase("null")){
            if (userInfo.getSex().equals("male")){
                sexUnsetText.setVisibility(View.GONE);
                sexRadioGroup.setVisibility(View.VISIBLE);
                sexRadioGroup.check(R.id.rb_userinfo_man);
                sexState = 0;
            }else{
                sexUnsetText.setVisibility(View.GONE);
                sexRadioGroup.setVisibility(View.VISIBLE);
                sexRadioGroup.check(R.id.rb_userinfo_woman);
                sexState = 1;
            }
        }else{
            sexUnsetText.setVisibility(View.VISIBLE);
            sexRadioGroup.setVisibility(View.GONE);
            sexState = -1;
        }
        /*
        * 地址
        * */
        if (!TextUtils.isEmpty(userInfo.getProvinceAreaName())&&!TextUtils.isEmpty(userInfo.getCityAreaName())){
            areaText.setText(userInfo.getProvinceAreaName()+"-"+userInfo.getCityAreaName());
        }else{
            areaText.setText("未填写");
        }

        /*
        * 标签
        * */

        if (!TextUtils.isEmpty(userInfo.getTag().trim())){
            tagText.setText(userInfo.getTag());
        }else{
            tagText.setText("未填写");
        }
        Log.e(logTag,"userInfo.getAvatar === "+userInfo.getAvatar());
        GlideUtils.loadMemberPhoto(this,userInfo.getAvatar(),avatarImage);
    }

    /**
     * Requests camera and storage through the platform API with PERMISSION_REQUEST_CODE; the
     * answer is handled in onRequestPermissionsResult.
     */
    private void requestCameraPermissions() {
        //申请权限
        requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, PERMISSION_REQUEST_CODE);
    }

    /**
     * Sends the new nickname. On a success code it refreshes the login cache, stores the nickname
     * in GlobalState, fetches the profile again and updates the row at once, then reports integral
     * task 3 with quantity 0. Other codes are parsed as integers and turned into a toast.
     */
    private void modifyNickname(String moidfyNickname) {
        UserApi.updateNickname(moidfyNickname,new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // The login helper cache and GlobalState.nickname are updated so other screens
                    // see the new name; isNicknameChanged flags the change for them.
                    LoginHelper.fetchUserInfo();
                    ToastUtil.showToast("变更昵称成功");
                    GlobalState.isNicknameChanged = true;
                    GlobalState.nickname = moidfyNickname;
                    // The profile fetch rebinds every row through getUserInfoSuccess; the direct
                    // text update below shows the name before that reply arrives.
                    userPresenter.getUserInfoForBody();

                    nicknameText.setText(moidfyNickname);
                    requiredText.setVisibility(View.INVISIBLE);
                    nicknameText.setTextColor(getResources().getColor(R.color.black));
                    IntegralAddBean integralAddBean = new IntegralAddBean();
                    integralAddBean.setQuantity(0);
                    integralAddBean.setTaskId(3);
                    integralPresenter.addIntegral(integralAddBean);
                } else {
                    // The error code string goes through Integer.valueOf, so a non-numeric code
                    // throws here instead of showing a message.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        },this));
    }

    @Override
    public void recordingContent(String postedlist) {

    }

    /**
     * Logs success only when the first entry's code is "200"; a null list is ignored.
     */
    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> commonArray) {
        if (commonArray != null){
            if(commonArray.get(0).getCode().equals("200")){
                LogManager.info(logTag,"修改信息积分添加成功");
            }
        }
    }

    @Override
    public void addIntegralSuccess() {

    }
    /**
     * The camera opens only if every result is granted: [GRANTED, DENIED] stops at the denial with
     * false. An empty result array, as when the request is interrupted, also leaves false and
     * shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean permissionRes = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    permissionRes = true;
                } else {
                    permissionRes = false;
                    break;
                }
            }
            if (permissionRes) {
                VoiceUtils.openCamera(this);
            } else {
                ToastUtil.showToast("该功能需要授权方可使用");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择相册choose
        if (requestCode == 188 && resultCode == RESULT_OK) {
            if (data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0 ) {
                    Log.i("CHOOSE_REQUEST==",selectList.get(0).getPath()+"  "+selectList.get(0).getCompressPath()+" "+selectList.get(0).getRealPath()+" "+selectList.get(0).getOriginalPath());
                    if (!TextUtils.isEmpty(selectList.get(0).getCompressPath())){
                        actionRel.setVisibility(View.GONE);
                            // The default member photo is shown if the file cannot be loaded.
                            Glide.with(this).load(new File(selectList.get(0).getCompressPath())).error(R.drawable.member_default_photo).into(avatarImage);
                            VoiceUtils.cacheImageFile(selectList.get(0).getCompressPath());
                            // Upload receives only the format; the image itself is the one just
                            // cached by VoiceUtils.cacheImageFile.
                            userPresenter.upLoadPhoto("png");
                    }else if (selectList.get(0).getPath().contains("content://")){
                        actionRel.setVisibility(View.GONE);
                        Glide.with(this).load(new File(selectList.get(0).getRealPath())).error(R.drawable.member_default_photo).into(avatarImage);
                        VoiceUtils.cacheImageFile(selectList.get(0).getRealPath());
                        userPresenter.upLoadPhoto("png");
                    }else{
                        actionRel.setVisibility(View.GONE);
                        Glide.with(this).load(new File(selectList.get(0).getPath())).error(R.drawable.member_default_photo).into(avatarImage);
                        VoiceUtils.cacheImageFile(selectList.get(0).getPath());
                        userPresenter.upLoadPhoto("png");
                    }
                }
            }
        } else if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String realPath = VoiceUtils.getRealPathFromUri(this, data.getData());
                realPath = realPath.substring(7);
                if (!TextUtils.isEmpty(realPath)) {
                    //是gif图，请重新选择
                    if (realPath.contains(".gif") || realPath.contains(".GIF")) {
                        ToastUtil.showToast("头像暂不支持gif格式，请重新选择");
                    } else {
                        // The avatar is replaced by a bitmap decoded from the result before the
                        // upload, so the new picture shows even if the upload fails.
                        Bitmap bm = VoiceUtils.getBitmapFromResult(this, requestCode, resultCode, data);
                        //更换图片
                        avatarImage.setImageBitmap(bm);
                        Log.i("getSelectPicturePath==",VoiceUtils.getSelectPicturePath());
                        actionRel.setVisibility(View.GONE);
                        if(resultCode== RESULT_OK) {
                            userPresenter.upLoadPhoto("png");
                        }
                    }

                }

            }
        //拍照
        }else if(requestCode == CAMERA_REQUEST_CODE&&resultCode == RESULT_OK){
            // Camera results upload only when VoiceUtils holds a non-empty picture path; otherwise
            // the sheet stays open.
            if (!TextUtils.isEmpty(VoiceUtils.getSelectPicturePath())){
                Log.i("getSelectPicturePath==",VoiceUtils.getSelectPicturePath());
                actionRel.setVisibility(View.GONE);
                userPresenter.upLoadPhoto("png");
            }
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The fetched profile is stored before binding, so the next onResume rebinds it instead of
        // fetching again.
        this.userInfo = userInfo;
        bindUserInfo(userInfo);
    }

    @Override
    public void getUserInfoFail(int code) {
        // On failure a logged-in user gets the locally saved profile, bound only if found. The
        // field stays null, so the next resume requests the server again.
        if(UserPrefs.isLogin()){
            UserInfo userInfo= UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            bindUserInfo(userInfo);
        }
    }

    @Override
    public void getUserTagSuccess(List<GroupTag> groupTagsList, int code, String msg) {
        // The old tags are dropped before the code is checked, so a failed response leaves the
        // list empty.
        groupTags.clear();
        if (code == 200){
            if (groupTagsList!=null&&groupTagsList.size()>0){
                // Selected tag names are joined with commas in list order: A selected, B not, C
                // selected gives "A,C". With none selected the label becomes empty.
                String currentSelectTexts = "";
                for (GroupTag groupTag1: groupTagsList){
                    LogManager.errorTagged(logTag,"getUserTagSuccess=========="+groupTagsList.size());
                    if (groupTag1.getSelected()){
                        if (TextUtils.isEmpty(currentSelectTexts)){
                            currentSelectTexts = groupTag1.getName();
                        }else{
                            currentSelectTexts = currentSelectTexts + "," + groupTag1.getName();
                        }
                    }

                }
                tagText.setText(currentSelectTexts);
                // Every returned tag, selected or not, is kept for the tag dialog, which receives
                // the whole list.
                groupTags.addAll(groupTagsList);
            }

        }
    }

    @Override
    public void getOssTokenSuccess(UserResponseBean userResponseBean) {

    }

    @Override
    public void getOssTokenFail(int code) {

    }

    @Override

    public void getGroupTagSuccess(List<GroupTag> tagList, int code, String msg) {

    }


    @Override
    public void setGroupTagSuccess(int code, String msg) {

    }

    @Override
    public void getIntegralListFail(int code, String msg) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> rankingbean) {

    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {

    }

    @Override
    public void getCarH5Success(boolean code) {

    }


    @Override
    public void addIntegralFail(int code, String msg) {

    }

    /**
     * Creates one instance of each overlay view. This must run before registerVoiceViews and
     * before any bus event or remote order touches these fields, which would otherwise be null.
     */
    private void initVoiceViews() {
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    private void registerVoiceViews() {
        // Registers all twenty views under this activity so that the dispatch calls in the
        // lifecycle methods reach each of them; the create dispatch is sent right after.
        ViewLifecycleManager.getInstance().register(this,
                homeView, inputView, inputDestinationView, destinationSelectView, contactsListView,
                contactsView, ptpListView, ptpView,
                msgView, msgListView, musicListView,
                helpView, shareView, shareListView,
                groupView, groupListView, changeView,
                weChatView, recommendAddressView,sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Bus handler: type "0" opens the camera with a first argument of 0 and any other value uses
     * 1. A null type throws in launchCamera.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(logTag, "CarWastDetailActivity:openCamera==>" + type);
        launchCamera(type);
    }
    private void launchCamera(String type) {
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }
    /**
     * Shows the overlay that matches GlobalState.voiceState. Each case hides every other view
     * first and then shows its own one, so at most one overlay is visible afterwards. The isWakeUp
     * argument is not read. States without a case fall through to closeDialogs, which hides
     * everything.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isWakeUp) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {

            // Woken but with no specific page: only the home overlay is shown.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;

            // Both point-to-point list states, including the zero-result one, show the same list
            // view.
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;

            // Shows the point-to-point detail view alone.
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpView.refreshPage(true);
                break;

            // Both phone-contact list states show the contacts list view.
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;

            // The contacts detail view is shown through its TTS variant with the second flag
            // false.
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;

            // The POI list and its expanded state both show the destination select view.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                destinationSelectView.refreshPage(true);

                break;
            // The destination input view is shown.
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Only the recommended-address view is shown.
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // Both voice-message list states show the message list view.
            case VOICE_STATE_VMSG_LIST_ZERO:
            case VOICE_STATE_VMSG_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(true);
                break;

            // Both talk list states hide every overlay and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;

            // The main talk state leaves every overlay exactly as it was.
            case VOICE_STATE_MAIN_TALK:
                break;

            // Both music list states show the music list view.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // Both share list states show the share list view.
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // Shows the share detail view alone.
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // Shows the help view alone.
            case VOICE_STATE_MAIN_HELP:
                //帮助页
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // Shows the group view alone.
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // Shows the group list view alone.
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // This numeric state shows the send-message view through its TTS variant with both
            // flags true.
            case 61953:

                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            // The main change state and the change list share the change view.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            default:
                closeDialogs("");
                break;
        }
    }



    /**
     * Bus handler that hides only the home overlay and leaves voice recognition running.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Bus handler that ends a voice session: resets VoiceUtils voice state, cancels recognition,
     * stops speech and restarts wake-up, then hides every overlay. Wake-up is started here without
     * checking GlobalState.isWakeUpClosed, unlike in onResume.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {

        VoiceUtils.resetVoice();
        //关闭语音识别 来自语音助手的
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(316);
        //关闭语音
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //打开语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty overlays and touches no voice engine; the argument is not read.
     */
    public void closeDialogs(String str) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);

    }

    /**
     * Same stop-and-close sequence as closeAllDialog, but resets through resetVoiceBle and hides
     * the views with closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {

        VoiceUtils.resetVoiceBle();
        //关闭语音识别 来自语音助手的
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(317);
        //关闭语音
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //打开语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty overlays as closeDialogs; only the log line, which includes the
     * current voice state, and the call order differ.
     */
    public void closeDialogsBle(String str) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================" + GlobalState.voiceState + "   " + 8449);
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);

    }


    /**
     * Bus handler running the same reset, cancel, stop and wake-up start as closeAllDialog before
     * hiding the overlays; the argument is only received.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String str) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================");

        //关闭语音指令
        VoiceUtils.resetVoice();
        //关闭语音识别 来自语音助手的
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(318);
        //关闭语音
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //打开语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");

    }

    /**
     * Starts wake-up only when audio is enabled and wake-up has not been turned off globally; it
     * is called when the phone call goes idle.
     */
    private void restartWakeUp() {
        //打开语音唤醒
        Boolean isA = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(logTag, "isaudio=" + isA + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Handles a wake request. It returns when the app is in the background or a voice message is
     * recording, and ends any open voice session instead of waking. Otherwise it checks the
     * microphone permission and, once the permission is held, posts the wake event.
     */
    private void handleWakeUp() {
        if (!TMapApplication.isFrount) {
            return;
        }

        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }

        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        }else{

            // With the permission denied, the rationale flag chooses the path: true asks again
            // through RxPermissions, false goes straight to alertVoiceDialog.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    rxPermissions
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Object>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object permission) {
                                    // requestEach emits a Permission for each asked permission,
                                    // here only RECORD_AUDIO, so the cast holds.
                                    handlePermission((Permission) permission);
                                }

                                /**
                                 * 请求权限的回调
                                 */
                                public void handlePermission(Permission p) {
                                    // On grant, a globally closed wake-up is reopened and playing
                                    // music is flagged as paused for voice, so weakUpClose can
                                    // resume it. A usage point is then stored and the wake event
                                    // is posted.
                                    if (p.granted) {
                                        LogUtils.i(p.name + " is granted.");
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }

                                        if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()){
                                            GlobalState.isPlayingToPause = true ;
                                        }
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (p.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        LogUtils.i(p.name+" is denied. More info should be provided.");
                                    } else {
                                        // Denied permission with ask never again
                                        // Need to go to the settings
                                        LogUtils.i(p.name + " is denied.");

                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    // After the request stream completes, a permission that is
                                    // still denied leads to alertVoiceDialog.
                                    if (ActivityCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }

                            });
                } else {
                    alertVoiceDialog();
                }
            } else {

                // With the permission already held, a closed wake-up is reopened and restarted
                // before the wake event is posted.
                if (GlobalState.isWakeUpClosed){
                    GlobalState.isWakeUpClosed=false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }

        }
    }

    /**
     * Sends an up or down step to the list that the current voice state shows. The zero-result
     * list states and the talk list do nothing; for example VOICE_STATE_TEL_LIST_ZERO moves no
     * list.
     */
    private void setVoiceUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {

        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    /**
     * Dispatches remote-control order strings; when the app is not in the foreground every order
     * is ignored. Unknown orders do nothing.
     */
    public void homeOpenDialog(String order) {

        LogUtils.i("DEV -> homeOpenDialog ->" +order+",Constants.VOICE_STATE="+GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        }

        // 按遥控器指令分发
        switch (order) {
            case "aa010a":
                // Both music events are posted for this order even when no voice session is open;
                // the rest runs only while voice is active.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // Shared media paths are cleared so that a later share does not reuse an
                    // earlier picture or video.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                // Remote orders that start voice or calls are ignored while menuPage is not
                // -1 or a voice message is recording.
                if (GlobalState.menuPage != -1){
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {

                    // From the off state this order wakes the assistant. Any other state, whether
                    // listed below or not, closes the session, sets the state to off and asks for
                    // music to resume, as both branches do the same.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        handleWakeUp();
                    }else if(GlobalState.voiceState == VOICE_STATE_POI_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                            || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                            || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                            || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                            || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                            || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                            || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                            || GlobalState.voiceState ==VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }else{
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                }
                break;
            case "aa010e":
                if (GlobalState.menuPage != -1){
                    return;
                }
                // Talk is refused during an active call as well as on the shared menu and
                // recording guards.
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  6666 ->$order");

                 // Talk starts only from the off or woken states and when neither a point call nor
                 // a phone call is active; otherwise the order is dropped silently.
                 if (GlobalState.voiceState==VOICE_STATE_WAKE_OFF||GlobalState.voiceState==VOICE_STATE_WAKE_ON){
                    if (!TalkieLocationManager.isPointCalling&&!TalkieLocationManager.isPhoneCallActive){

                        // The broadcast state change is sent before the open overlays are closed
                        // and the talk event is posted.
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("DEV -> homeOpenDialog  6666 ->"+"====================");
                        closeAllDialog();
                        BusUtils.post("openPTP","");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }

                break;
            case "aa010b":
                if (GlobalState.menuPage != -1){
                    return;
                }
                // The camera order is refused during a call, checked before the recording guard.
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(this, 0, 0,1);
                break;
            case "aa030e":
                if (GlobalState.menuPage != -1){
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  5555 ->$order");

                // Same guards and state checks as the talk order, but it posts "openTel" with true
                // to start a phone call.
                if (GlobalState.voiceState==VOICE_STATE_WAKE_OFF||GlobalState.voiceState==VOICE_STATE_WAKE_ON){
                    if (!TalkieLocationManager.isPointCalling&&!TalkieLocationManager.isPhoneCallActive){

                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", Boolean.valueOf(true));
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }

                break;
            case "aa030b":
                // This camera order checks only menuPage, so it still opens the camera during a
                // call or a recording.
                if (GlobalState.menuPage != -1){
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0,1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }
    
    @Override
    public void call114Float() {
        // Opens the system screen for this app's draw-over-other-apps permission, addressed as
        // "package:" plus the package name.
        LogManager.errorTagged(logTag,"call114Float------------");
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:"+getPackageName()));
        startActivity(intent);
    }


    /**
     * Turns wake-up off only when audio is enabled, the isFeatureDG flag is set, wake-up is on and
     * no voice session is open. It stops recognition, speech and wake-up, sets the global closed
     * flag, hides the overlays, speaks a notice and posts the icon update; exceptions are printed
     * and dropped.
     */
    public void closeWakeUp() {
        //关闭语音唤醒
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed&& GlobalState.voiceState == VOICE_STATE_WAKE_OFF){
            try {
                //关闭语音识别 来自语音助手的

                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(319);
                //关闭语音
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses closeWakeUp under the same audio and idle-state rules. The closed flag is cleared
     * before the notice is spoken and wake-up is started, and the icon update is posted last.
     */
    public void openWakeUp() {
        //恢复语音唤醒
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF){
            try {
                closeDialogs("");
                //关闭语音识别 来自语音助手的
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(320);
                //关闭语音
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                //语音唤醒
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bus handler for the end of a phone call; wake-up restarts only under restartWakeUp's
     * conditions.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        restartWakeUp();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(logTag, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="+GlobalState.isPlayingToPause+",Constants.TTS_SPEED_STATUS="+GlobalState.ttsSpeedStatus+",Constants.WAIT_TTS_SPEED="+GlobalState.waitTtsSpeed);
        // The state is set to off before the check below, so its voice-state condition is always
        // true here. Music resumes only if it was paused for voice and both TTS counters are zero.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if(GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0
                && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF){
            LogManager.errorTagged(logTag,"播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(32);
            GlobalState.isPlayingToPause = false;
        }
        //关闭语音识别 来自语音助手的
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(321);
        //关闭语音
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //打开语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // Posts the same tag that closeAllDialog is annotated with, so the overlay cleanup also
        // runs through the bus.
        BusUtils.post("closeAllDialog","");
    }

    /**
     * Captures the screen only while the activity is resumed. The bitmap goes into GlobalState, is
     * saved under "appshots" and announced to the media scanner, and its path becomes the shared
     * picture path. If saving fails the path is left unchanged, but speech is still stopped and
     * the tip event posted whenever a bitmap was captured.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (resumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    // Starts empty so that a failure in saveBitmap leaves sharePicPath untouched
                    // instead of setting a partial value.
                    String fileStr = "";
                    try {
                        fileStr = MediaUtils2.saveBitmap("appshots", GlobalState.screenshotBitmap);
                        Uri uriTarget = Uri.fromFile(new File(fileStr));
                        Intent imageScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        imageScannerIntent.setData(uriTarget);
                        this.sendBroadcast(imageScannerIntent); //更新图片列表
                        Log.e(logTag, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {

                    }
                    //关闭语音
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    // The tip event is posted even when saving failed, as long as a bitmap was
                    // captured.
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {

            }
        }
    }

}

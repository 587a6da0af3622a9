/*
 * Recorder data moves from CarcorderRequests callbacks into recorderList, which the adapter draws.
 * The first entry's imei is saved to UserPrefs, picks the MQTT subscription and is the target of
 * every capture request. A capture is a request followed by a java.util.Timer countdown that posts
 * label updates to the UI thread, and the recorder_photo_success bus event can end it early. The
 * twenty voice views are built in onCreate, registered with ViewLifecycleManager and sent every
 * lifecycle callback. Bus handlers fire only from onResume to onStop, and they read and write many
 * static GlobalState fields shared with other screens.
 */
package com.alvevex.tmap.view.activity.recorder;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecorderInfoBean;
import com.alvevex.tmap.bean.UpdateRecorederBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.api2.CarcorderRequests;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.adapter.RecorderManageAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.EditContentDialog;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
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
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Lists the user's recorders with swipe rename and delete, starts photo or video capture on the
 * first recorder, and hosts the voice assistant views, which are switched by
 * GlobalState.voiceState.
 */
public class RecorderManageActivity extends BaseActivity {


    /**
     * These view fields are filled by findViewById in initView and stay null until then, so no
     * handler or callback below may run before onCreate has called initView.
     */
    ImageView backButton;
    TextView titleText;
    RelativeLayout qrCodeLayout;
    TextView addDeviceText;
    TextView takePhotoText;
    TextView recordVideoText;
    /**
     * codeLayout is the opposite of operationLayout and tipText: it is shown when the account has
     * no recorder, and the other two are shown when there is at least one.
     */
    LinearLayout codeLayout;
    LinearLayout operationLayout;
    SwipeRecyclerView recyclerView;
    TextView tipText;
    /**
     * Built in initView over recorderList; every list change below is followed by
     * notifyDataSetChanged on this adapter.
     */
    RecorderManageAdapter adapter;
    /**
     * This is the same list object passed to the adapter. loadRecorderList refills it with clear
     * and addAll and never replaces it. Index 0 is the active recorder for capture requests,
     * UserPrefs and the MQTT subscription.
     */
    List<RecorderInfoBean.contents> recorderList;

    /**
     * Assigned only in the rationale branch of requestRecordAudioPermission; the QR and add-device
     * prompts each build their own RxPermissions.
     */
    private RxPermissions rxPermissions;
    /**
     * Created on the first rename tap and reused after that. Its confirm callback reads renameRow
     * when the user confirms, not when the dialog was built.
     */
    private EditContentDialog tipDialog;
    /** The row whose name the reused dialog edits: the one swiped last. */
    private int renameRow;
    /**
     * True from onResume to onPause; screenshot captures only while this is set.
     */
    private boolean isResumed = false;
    /**
     * Replaced with a new Timer on each start, because startPhotoCountdown cancels the old one
     * first.
     */
    private Timer photoTimer;
    /**
     * Ticks left in the photo countdown. The timer thread decrements it and startPhotoCountdown
     * and cancelPhotoCountdown reset it to 20.
     */
    private int photoCountdown = 20;
    /**
     * Same role as photoTimer, for the video countdown.
     */
    private Timer videoTimer;
    /**
     * Ticks left in the video countdown; reset to 30 on each start and cancel.
     */
    private int videoCountdown = 30;


    // 右侧按钮的点击监听。
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int viewType) {
            // The menu is closed first, so the row slides back before a dialog opens or a request
            // is sent.
            menuBridge.closeMenu();

            // Despite its name, this variable holds getDirection(), not a row. In this library a
            // right-side menu reports -1, so only taps on the right menu pass the check below.
            int adapterPosition = menuBridge.getDirection();

            // Index of the tapped item inside the menu. It follows the order of addMenuItem in
            // swipeMenuCreator: 0 is the rename item and 1 is the delete item.
            int menuPosition = menuBridge.getPosition();

            if (adapterPosition == -1) {
                // Rename branch. The second callback parameter, named viewType here, is used as
                // the row index into recorderList.
                if (menuPosition == 0) {
                    // The dialog is built only once. Its callback closes over renameRow rather
                    // than a row captured here, so later opens for other rows reuse it.
                    if (tipDialog == null) {
                        tipDialog = new EditContentDialog(RecorderManageActivity.this, R.style.styleTipDialog, new EditContentDialog.EditContentCallback() {
                            @Override
                            public void onConfirm(String name) {
                                // id, iccid and imei are read from recorderList at confirm time
                                // for the row stored in renameRow; only the name comes from the
                                // dialog.
                                updateCarcorder(recorderList.get(renameRow).getId(), recorderList.get(renameRow).getIccid(),
                                        recorderList.get(renameRow).getImei(), name);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    // This must be set before show(), because the shared callback reads it when
                    // the user confirms. Swiping row 2 and then row 0 renames row 0.
                    renameRow = viewType;
                    // Imei, title, hint and type are set again on every open, because one dialog
                    // instance serves every row.
                    tipDialog.setImei("");
                    tipDialog.setTitleText("设置名称");
                    tipDialog.setHint("请输入记录仪名称");
                    tipDialog.setDialogType(1);
                    tipDialog.show();
                } else if (menuPosition == 1) {
                    // The delete runs at once with no confirmation. The row leaves the list only
                    // when deleteRecorder's success triggers a reload from the server.
                    deleteRecorder(recorderList.get(viewType).getId());
                }
            }
        }
    };

    // 菜单创建器。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Both widths are 60dp turned into pixels, so the items keep the same physical size on
            // screens of any density.
            int delete_width = VoiceUtils.dpToPx(RecorderManageActivity.this, 60.0F);
            int edit_width = VoiceUtils.dpToPx(RecorderManageActivity.this, 60.0F);
            // setHeight(-1) is MATCH_PARENT, so each item fills the full row height.
            SwipeMenuItem editItem = new SwipeMenuItem(RecorderManageActivity.this)
                    .setBackground(R.color.color_o3dbf2) // 背景。
                    .setText("修改名称") // 文字。
                    .setTextColor(getResources().getColor(R.color.white)) // 文字颜色。
                    .setTextSize(11) // 文字大小。
                    .setWidth(edit_width) // 宽度。
                    .setHeight(-1);

            // Added first, so it gets menu position 0, which menuClickListener treats as rename.
            rightMenu.addMenuItem(editItem);

            // 右侧添加一个删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(RecorderManageActivity.this)
                    .setBackground(R.color.red) // 背景色。
                    .setText("删除设备") // 文字。
                    .setTextSize(11) // 文字大小。
                    .setTextColor(getResources().getColor(R.color.white)) // 文字颜色。
                    .setWidth(delete_width) // 宽度。
                    .setHeight(-1);

            // Added second, so it gets menu position 1, which menuClickListener treats as delete;
            // swapping the two calls would swap the actions.
            rightMenu.addMenuItem(deleteItem);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView finds every view by id, so it must run after the layout is set and
        // super.onCreate returns.
        setLayout(R.layout.activity_recorder_manage);
        super.onCreate(savedInstanceState);
        initView();
        // The voice views must exist before registerVoiceViews, which passes these fields to
        // ViewLifecycleManager.
        initVoiceViews();
        registerVoiceViews();
    }

    private void initView() {
        // needRefreshRecorderList is cleared because initView loads the list itself.
        // isRecorderManageOpen stays true until onDestroy sets it back to false.
        GlobalState.needRefreshRecorderList = false;
        GlobalState.isRecorderManageOpen = true;
        backButton = (ImageView)findViewById(R.id.back_btn);
        titleText = (TextView)findViewById(R.id.title_tv);
        titleText.setText("我的记录仪");
        qrCodeLayout = (RelativeLayout)findViewById(R.id.rl_qr_code);
        addDeviceText = (TextView)findViewById(R.id.tv_add_device);
        takePhotoText = (TextView)findViewById(R.id.tv_paizhao);
        recordVideoText = (TextView)findViewById(R.id.tv_paishiping);
        codeLayout = (LinearLayout)findViewById(R.id.ll_code);
        operationLayout = (LinearLayout)findViewById(R.id.ll_caozuo);
        recyclerView = (SwipeRecyclerView)findViewById(R.id.recyclerGemtoryList);
        tipText = (TextView)findViewById(R.id.tv_ts);


        // Vertical layout, not reversed, so row 0 (the recorder used for capture) is drawn at the
        // top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recorderList = new ArrayList<>();
        // The adapter keeps a reference to recorderList, so it sees every later clear and addAll.
        adapter = new RecorderManageAdapter(this, recorderList);

        // 设置监听器。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // The menu creator and the click listener must both be set before setAdapter, because the
        // swipe menus come from the creator.
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        // A row tap opens the detail screen for that row. isFastClick drops quick repeat taps, so
        // the screen is not opened twice.
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // 跳转到详情页面
                if (VoiceUtils.isFastClick()) return;
                // ""+getImei() turns a null imei into the text "null". linkUrl is h5LiveUrl with
                // the imei appended directly, so imei 860 gives h5LiveUrl followed by "860".
                startActivity(new Intent(RecorderManageActivity.this, RecorderDetailActivity.class)
                        .putExtra("imei", ""+recorderList.get(position).getImei())
                        .putExtra("title", recorderList.get(position).getName())
                        .putExtra("linkUrl", AppConfig.h5LiveUrl+recorderList.get(position).getImei()));
            }
        });
        recyclerView.setAdapter(adapter);
        // 禁止拖拽和侧滑删除。
        recyclerView.setLongPressDragEnabled(false);
        // Only the item swipe used for swipe-to-dismiss is turned off. The swipe menus from
        // swipeMenuCreator still open.
        recyclerView.setItemViewSwipeEnabled(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain finish. Timers and views are released later, in onDestroy.
                finish();
            }
        });

        // The QR area and the add-device text below run the same flow: ask for storage and camera
        // access, then open QrCodeScanActivity.
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isFastClick()) return;
                // 权限请求
                new RxPermissions(RecorderManageActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
                    // RxPermissions.request merges the results, so granted is true only when both
                    // storage and camera are allowed. If either is refused, the toast shows and no
                    // screen opens.
                    if (granted) {
                        startActivity(new Intent(RecorderManageActivity.this, QrCodeScanActivity.class));
                    } else {
                        // The application context is used for the toast, so it does not depend on
                        // this activity still being shown.
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权存储和拍照权限后再试");
                    }
                });
            }
        });

        addDeviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isFastClick()) return;
                // 权限请求
                new RxPermissions(RecorderManageActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        startActivity(new Intent(RecorderManageActivity.this, QrCodeScanActivity.class));
                    } else {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请授权存储和拍照权限后再试");
                    }
                });
            }
        });
        takePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isFastClick()) return;
                // A capture needs at least one recorder and always targets recorderList.get(0),
                // whatever row was last tapped.
                if (recorderList.size()>0){
                    // Capture is refused while either label contains the three middle dots that a
                    // running countdown writes. So photo and video never overlap, and the guard
                    // starts at the first tick, which runs as soon as the request succeeds.
                    if (!recordVideoText.getText().toString().contains("\u00b7\u00b7\u00b7")
                            && !takePhotoText.getText().toString().contains("\u00b7\u00b7\u00b7")){
                        // Type 1 is a photo, matching the 20-tick countdown started on success.
                        takePhotoOrVideo(recorderList.get(0).getImei(), 1);
                    }
                }else {
                    ToastUtil.showToast("未获取到设备，如未添加请先添加设备");
                }
            }
        });
        recordVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceUtils.isFastClick()) return;
                // Same checks as the photo button, so a running photo countdown also blocks video.
                if (recorderList.size()>0){
                    if (!recordVideoText.getText().toString().contains("\u00b7\u00b7\u00b7")
                            && !takePhotoText.getText().toString().contains("\u00b7\u00b7\u00b7")){
                        // Type 2 is a video, matching the 30-tick countdown started on success.
                        takePhotoOrVideo(recorderList.get(0).getImei(), 2);
                    }
                }else {
                    ToastUtil.showToast("未获取到设备，如未添加请先添加设备");
                }
            }
        });

        // First load. Later loads happen only from onResume when needRefreshRecorderList has been
        // set, or after a delete or a rename with no list.
        loadRecorderList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets screenshot run only while this screen is in the foreground.
        isResumed = true;
        // Reloads only when needRefreshRecorderList was set while this screen was away.
        // loadRecorderList clears it again on any success reply.
        if (GlobalState.needRefreshRecorderList){
            loadRecorderList();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Registered on every resume and unregistered in onStop, so the @BusUtils.Bus handlers in
        // this class receive events only in that window.
        BusUtils.register(this);
        dealWechatReplay();
    }

    /**
     * 处理微信消息回复
     */
    public void dealWechatReplay(){
        // Does nothing while TMapApplication.isFrount is false, and leaves every flag as it is.
        if (TMapApplication.isFrount){
            LogManager.errorTagged(TAG, "" + GlobalState.isWechatReplyPending);
            // Cleared on every foreground call, whichever branch follows.
            GlobalState.isWechatReplyPending = false;
            // Forcing isWechatStatusTop on whenever nobodyCount is above zero means the next check
            // depends only on nobodyCount.
            if (!GlobalState.isWechatStatusTop && GlobalState.nobodyCount > 0){
                GlobalState.isWechatStatusTop = true;
            }
            if (GlobalState.nobodyCount>0&&GlobalState.isWechatStatusTop){
                LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.isWechatStatusTop);
                Intent wechat_item = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                // The count extra is added only when nobodyCount is exactly 2. For 1, or for 3 and
                // above, the tip screen is started without it.
                if (GlobalState.nobodyCount==2){
                    wechat_item.putExtra("count", GlobalState.nobodyCount);
                }
                // NEW_TASK is required because the activity is started from the application
                // context, not from an Activity.
                wechat_item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(wechat_item);
            }else if (!GlobalState.isWechatBusy && !GlobalState.isWechatStatusTop){
                if (GlobalState.isPlayingToPause){
                    BusUtils.post("try_to_play_music");
                }
            }
        }
    }

    private void loadRecorderList() {
        // Fetches the account's recorders. All view and GlobalState updates happen in onSuccess;
        // faults and errors are only logged.
        CarcorderRequests.getCarcorderAppInfo(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Cleared as soon as any success reply arrives, even one whose code is not
                // successCode, so onResume will not reload again until another screen sets the
                // flag.
                GlobalState.needRefreshRecorderList = false;
                LogManager.errorTagged(TAG, "result===" + result);
                // If parsing or a view update throws, the exception is dropped without logging and
                // the list and layouts keep their previous state.
                try {
                    MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                    if (myResult.getCode().equals(AppConfig.successCode)) {
                        // myResult.data is turned back into JSON text and parsed a second time as
                        // RecorderInfoBean to get the typed content list.
                        RecorderInfoBean bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), RecorderInfoBean.class);
                        // A null bean or null content leaves the list untouched; only a non-null
                        // content, even an empty one, replaces it.
                        if (bean!=null&&bean.getContent()!=null){
                            // clear then addAll keeps the list instance the adapter holds, so
                            // notifyDataSetChanged draws the new rows.
                            recorderList.clear();
                            recorderList.addAll(bean.getContent());
                            adapter.notifyDataSetChanged();
                            // With no recorders, the stored imei is cleared, the MQTT recorder
                            // subscription is dropped and the add-device area replaces the capture
                            // buttons.
                            if (recorderList.size()==0){
                                UserPrefs.setImei("");
                                AliMqttMsgService.unsubscribeRecorder();
                                codeLayout.setVisibility(View.VISIBLE);
                                operationLayout.setVisibility(View.GONE);
                                tipText.setVisibility(View.GONE);
                            }else {
                                // With one or more recorders, the first becomes the active one:
                                // its imei is stored, MQTT subscribes with 0, and the capture
                                // buttons and tip are shown.
                                UserPrefs.setImei(recorderList.get(0).getImei());
                                AliMqttMsgService.subscribeRecorder(0);
                                codeLayout.setVisibility(View.GONE);
                                operationLayout.setVisibility(View.VISIBLE);
                                tipText.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On a fault the list, the layouts and needRefreshRecorderList are all left as
                // they were.
                LogManager.errorTagged(TAG, "result==onFault=" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(TAG, "result==onError=" + errorCode);
            }
        }));
    }

    /**
     * Sends id, iccid, imei and the new name as a JSON body. On success the name is written into
     * the renamed row and the list redrawn without a fetch. A full reload happens only when
     * the list is empty or the adapter is null. A response whose code is not successCode shows
     * nothing.
     */
    public void updateCarcorder(int id, String iccid, String imei, String name){

        // The request body carries id, iccid and imei as they were, plus the new name, so the
        // server gets the whole record and not only the changed field.
        UpdateRecorederBean bean = new UpdateRecorederBean();
        bean.setId(id);
        bean.setIccid(iccid);
        bean.setImei(imei);
        bean.setName(name);
        String json = JSON.toJSONString(bean);

        // The body is sent as JSON with an explicit UTF-8 charset.
        RequestBody requestBody =  RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        CarcorderRequests.updateCarcorder(requestBody, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "result===" + result);
                // Parsed without a try block, so a reply that fails to parse throws inside this
                // callback.
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    if (recorderList!=null&&recorderList.size()>0&&adapter!=null){
                        // The row is read from renameRow when the reply arrives; only the local
                        // name changes, and the id, iccid and imei already in that row stay as
                        // they were.
                        recorderList.get(renameRow).setName(name);
                        adapter.notifyDataSetChanged();
                    }else {
                        loadRecorderList();
                    }

                    // The success toast shows after either the local update or the reload request.
                    ToastUtil.showToast("修改记录仪成功");
                }

            }
            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "result==onFault=" + errorMsg);
                // A fault leaves the local name unchanged and only shows a failure toast.
                ToastUtil.showToast("修改失败");
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(TAG, "result==onError=" + errorCode);
                // An error code is turned into user text by Constant.getErrorMessage.
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }));
    }

    private void deleteRecorder(Integer id) {
        // The delete request takes a list of ids, so the single id is wrapped in a one-element
        // list.
        List<Integer> list = new ArrayList<>();
        list.add(id);
        CarcorderRequests.deleteCarcorders(list, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "result===" + result);
                // The reply code is not checked. Any success callback first switches the screen to
                // the empty state, clears the stored imei and drops the MQTT subscription.
                codeLayout.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                UserPrefs.setImei("");
                AliMqttMsgService.unsubscribeRecorder();
                // The reload then rebuilds the real state. With two recorders and one deleted, the
                // screen flashes empty, then shows the remaining one and subscribes to it again.
                loadRecorderList();


            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "result==onFault=" + errorMsg);
                // On failure nothing local changes; the row stays and so does the subscription.
                ToastUtil.showToast("删除失败");
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(TAG, "result==onError=" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }));
    }

    /**
     * 拍照/拍摄视频
     * @param type 1.拍照，2.拍视频
     */
    private void takePhotoOrVideo(String imei, int type) {
        // The loading dialog stays up after a successful request. It is dismissed when the
        // countdown reaches zero or when recorder_photo_success arrives, and at once on fault or
        // error.
        if (type==1){ //拍照
            VoiceUtils.showLoading(this, "拍照中...");
        }else if (type==2){ //拍视频
            VoiceUtils.showLoading(this, "拍摄视频中...");
        }

        // imei is the first recorder's, and type is sent as given: 1 for photo, 2 for video.
        CarcorderRequests.takePhotos(imei,type,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogManager.errorTagged(TAG, "result===" + result);
                        // Set when the device accepts the request, and cleared by the timer task
                        // when the countdown reaches zero.
                        GlobalState.isRecorderCapturing = true;
                        // The countdown length depends on type: 20 ticks for a photo, 30 for a
                        // video. Any other type starts no countdown.
                        if (type==1) startPhotoCountdown();
                        else if (type==2) startVideoCountdown();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A failed request starts no countdown, so both labels stay without dots
                        // and the buttons accept taps again.
                        VoiceUtils.dismissLoading();
                        LogManager.errorTagged(TAG, "takePhotos==onFault=" + errorMsg);

                    }

                    @Override
                    public void onError(int errorCode) {
                        VoiceUtils.dismissLoading();
                        LogManager.errorTagged(TAG, "result==onError=" + errorCode);
                    }
                }));
    }

    /**
     * Asks for the live data of one recorder by imei; every outcome is only logged and no field or
     * view changes.
     */
    private void requestLiveUrl(String imei) {
        CarcorderRequests.getLiveCarcorderByImei(imei, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(TAG, "getLive=result===" + result);
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "getLive=errorMsg===" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(TAG, "getLive=errorCode===" + errorCode);
            }
        }));
    }

    //拍照倒计时
    private void startPhotoCountdown(){
        if (photoTimer==null){
            photoTimer = new Timer();
        }else {
            photoTimer.cancel();
            // 已取消的Timer不能再调度任务
            photoTimer = new Timer();
        }
        // Reset on each start, so starting again during a countdown runs the full 20 ticks again.
        photoCountdown = 20;
        // TimerTask runs on the Timer's own background thread, so every view change below is sent
        // to the UI thread through post.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Decremented before the check. The first tick at 0 ms leaves 19 and shows the
                // dots, and the 20th tick at about 19 s reaches 0 and restores the label.
                photoCountdown--;

                if (photoCountdown<=0){
                    takePhotoText.post(new Runnable() {
                        @Override
                        public void run() {
                            // End of the countdown: loading is dismissed, the label loses its dots
                            // so the capture buttons work again, and isRecorderCapturing is
                            // cleared.
                            VoiceUtils.dismissLoading();
                            takePhotoText.setText("拍照");
                            GlobalState.isRecorderCapturing = false;
                        }
                    });
                }else {
                    takePhotoText.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dotted label is what the two click handlers test to refuse a new
                            // capture while this one runs.
                            takePhotoText.setText("拍照中\u00b7\u00b7\u00b7");
                        }
                    });

                }

            }
        };
        // Delay 0 and period 1000 ms: the first tick runs at once and then one tick per second.
        photoTimer.schedule(task, 0,1000);
    }

    /**
     * Resets the count and cancels the timer but keeps the reference, so the next start takes its
     * else branch and makes a new Timer. If no countdown has started, this does nothing.
     */
    private void cancelPhotoCountdown(){
        if (photoTimer!=null){
            photoCountdown = 20;
            photoTimer.cancel();
        }
    }

    //拍视频倒计时
    private void startVideoCountdown(){
        // Same pattern as startPhotoCountdown, with 30 ticks and the video label.
        if (videoTimer==null){
            videoTimer = new Timer();
        }else {
            videoTimer.cancel();
            // 已取消的Timer不能再调度任务
            videoTimer = new Timer();
        }
        // With 30, the first tick leaves 29 at 0 ms, and the 30th tick at about 29 s reaches 0 and
        // restores the label.
        videoCountdown = 30;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                videoCountdown--;

                if (videoCountdown<=0){
                    recordVideoText.post(new Runnable() {
                        @Override
                        public void run() {
                            VoiceUtils.dismissLoading();
                            recordVideoText.setText("拍视频");
                            GlobalState.isRecorderCapturing = false;
                        }
                    });
                }else {
                    recordVideoText.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dotted video label also blocks the photo button, because both
                            // handlers test both labels.
                            recordVideoText.setText("拍视频\u00b7\u00b7\u00b7");
                        }
                    });

                }

            }
        };
        videoTimer.schedule(task, 0,1000);
    }

    /**
     * Cancels the video timer and resets its count to 30; it does nothing if no video countdown
     * has started.
     */
    private void cancelVideoCountdown(){
        if (videoTimer!=null){
            videoCountdown = 30;
            videoTimer.cancel();
        }
    }



    //语音相关View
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
    //分享功能
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    /**
     * Builds all twenty voice views with this activity as context. closeDialogEvent, closeDialogs
     * and closeDialogsBle all assume every field here is non-null.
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
        // All twenty views are registered under this activity before dispatchCreate, so each one
        // receives the create call. The later lifecycle dispatches reach the same set.
        ViewLifecycleManager.getInstance().register(this,homeView,inputView,inputDestinationView,
                destinationSelectView,contactsListView,contactsView,ptpListView,ptpView,msgView,
                msgListView,musicListView,helpView,shareView,shareListView,groupView,groupListView,
                changeView,weChatView,recommendAddressView,sendMessageView);

        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Left empty on purpose; this screen does nothing with recorded content.
     */
    @Override
    public void recordingContent(String value) {
    }

    //拍照成功
    @BusUtils.Bus(tag = "recorder_photo_success")
    public void recorderPhotoSuccess(){
        // Ends the wait early: loading is dismissed and both countdowns are cancelled, since this
        // event does not say which capture it answers.
        VoiceUtils.dismissLoading();
        cancelPhotoCountdown();
        cancelVideoCountdown();
        // The labels are reset by hand, because a cancelled timer never reaches the tick that
        // restores them.
        takePhotoText.setText("拍照");
        recordVideoText.setText("拍视频");
    }

    //打开相机拍照
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type){
        // Passes the bus value straight to switchCamera.
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);
        switchCamera(type);

    }

    /**
     * type must not be null, or equals throws. "0" passes 0 as the second argument to openCamera,
     * and any other text passes 1.
     */
    private void switchCamera(String type){
        if (type.equals("0")){
            VoiceUtils.openCamera(this,0, 0, 0);
        }else {
            VoiceUtils.openCamera(this,1, 0, 0);
        }
    }

    /**
     * 关闭dialog
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean type){
        // Shows the one voice view that matches GlobalState.voiceState and hides the rest. In
        // every case, the view being shown is the last call, after the hides. 20481 changes
        // nothing, and 20737/20753 hide everything and show nothing. Any state not listed falls
        // through to closeDialogs, which hides all.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->"+GlobalState.voiceState);
        // The boolean type parameter is not read; only GlobalState.voiceState picks the case. Each
        // showing case hides the other nineteen views, so a new voice view needs a hide call in
        // every case here as well as in closeDialogs and closeDialogsBle.
        switch (GlobalState.voiceState){
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // In the wake state only the home view is shown.
                homeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // In the navigation state the destination input view is the one shown, through
                // refreshPageState rather than refreshPage.
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states show the same destination select view.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The recommend address state shows only recommendAddressView.
                recommendAddressView.refreshPage(true);
                break;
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
                // contactsView is shown through refreshPageWitTTS with true and false; the other
                // cases pass false and false to hide it.
                contactsView.refreshPageWitTTS(true,false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // Both phone list states, the plain one and the zero one, show the contacts list
                // view.
                contactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The main point-to-point state shows ptpView and hides ptpListView.
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // Both point-to-point list states show ptpListView and hide ptpView.
                ptpListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TALK:
                break;
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // Both message list states show msgListView.
                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The main share state shows shareView; the share list has its own case below.
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // Both share list states show shareListView.
                shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // Both music list states show musicListView.
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The help state shows helpView.
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The main group state shows groupView; GROUP_LIST has no zero variant here.
                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The group list state shows groupListView and hides groupView.
                groupListView.refreshPage(true);
                break;
            // The main change state and the change list state both show the same changeView.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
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
                // The only case that calls refreshPageWitTTS on sendMessageView, passing true for
                // both arguments.
                sendMessageView.refreshPageWitTTS(true,true);
                break;
            default:
                closeDialogs("");
                break;
        }

    }


    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog(){
        // Hides only the home view and leaves every other voice view as it is.
        homeView.refreshHomePage(false);
    }


    /**
     * 关闭所有dialog提示
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog(){
        // Shuts down the voice session before hiding the views: the voice is reset, the assistant
        // is cancelled with 275, speech stops and wake-up listening starts again.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(275);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        // The empty from argument is not read by closeDialogs.
        closeDialogs("");
    }

    @BusUtils.Bus(tag = "recorder_img_video")
    public void recorderImgVideo(){
        // Logs every flag that the condition below reads, in the same order.
        LogManager.errorTagged(TAG, "recorderImgVideo====shareRecorderPicPath=" + GlobalState.shareRecorderPicPath
                +" shareRecorderVedioPath="+GlobalState.shareRecorderVideoPath
        +" RECEIVE_CHATING=" +GlobalState.isReceivingChat
        +" IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop
                +" NOBODY_COUNT="+ GlobalState.nobodyCount
           +" IS_WECHAT_STATUS_WHOLE_TOP="+GlobalState.isWechatStatusWholeTop
        +" IS_WECHAT_VOICE_MSG="+GlobalState.isWechatVoiceMsg
        +" IS_WECHAT_IMG_MSG="+GlobalState.isWechatImgMsg
        +" VOICE_STATE="+GlobalState.voiceState);
        // The tip is posted only when at least one of shareRecorderPicPath and
        // shareRecorderVideoPath is set, the state is 4096, nobodyCount is 0 and none of the chat
        // or WeChat flags is on. In every other case both fields are cleared. When the tip is
        // posted, they are kept.
        if ((TextUtils.isEmpty(GlobalState.shareRecorderPicPath)&&TextUtils.isEmpty(GlobalState.shareRecorderVideoPath))
                || GlobalState.isReceivingChat || GlobalState.isWechatStatusTop
                || GlobalState.nobodyCount >= 1|| GlobalState.isWechatStatusWholeTop|| GlobalState.isWechatVoiceMsg
                || GlobalState.isWechatImgMsg|| GlobalState.isWechatMsgPlaying
            || GlobalState.voiceState!=VOICE_STATE_WAKE_OFF){

            GlobalState.shareRecorderPicPath = "";
            GlobalState.shareRecorderVideoPath = "";
        }else {
            // Posts enquire_tips with 6 and keeps both share paths set.
            BusUtils.post("enquire_tips", 6);
        }
    }

    /**
     * Hides all twenty voice views without changing voiceState. The from argument is not read.
     * contactsView is hidden with refreshPage(false) here, while closeDialogEvent uses
     * refreshPageWitTTS.
     */
    public void closeDialogs(String from){
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" );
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
     * 关闭所有dialog提示
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle(){
        // Same steps as closeAllDialog, but with resetVoiceBle and cancel code 276.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(276);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty views as closeDialogs; only the log text and the order of the last two
     * calls differ, and from is not read.
     */
    public void closeDialogsBle(String from){
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState
        +"   8449");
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
     * 关闭所有dialog提示
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String from){
        // Same sequence as closeAllDialog apart from cancel code 277. The from value sent with the
        // bus event is not read.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(277);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * @param order 按键指令码
     */
    public void homeOpenDialog(String order) {
        // Key commands are ignored unless the app is in the foreground, and unknown codes do
        // nothing. Most cases return early while GlobalState.menuPage is not -1.
        LogUtils.i("VA -> homeOpenDialog ->" + order+",Constants.VOICE_STATE="+GlobalState.voiceState);

        // Key commands arriving while TMapApplication.isFrount is false are dropped without any
        // effect.
        if (TMapApplication.isFrount) {
            switch (order) {
                // The two music posts are sent for every press of this key. The session is closed
                // only when the assistant is not already at VOICE_STATE_WAKE_OFF.
                case "aa010a":
                    BusUtils.post("show_music_float_ble");
                    BusUtils.post("show_music_finish");
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                        closeAllDialog();
                        EventReporter.reportEvent("YKQ_GuanBi");
                        // Clears sharePicPath and shareVideoPath, which differ from the
                        // shareRecorder paths that recorderImgVideo checks.
                        GlobalState.sharePicPath = "";
                        GlobalState.shareVideoPath="";
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        // Music resume is requested only after voiceState is set to WAKE_OFF.
                        BusUtils.post("try_to_play_music");
                    }
                    break;

                case "aa010c":
                case "cc010a":

                    // A page value other than -1 blocks this key, and so does a voice message
                    // being recorded.
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }

                    //无录音权限时先申请
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                            == PermissionChecker.PERMISSION_DENIED) {
                        // Without microphone access this press only starts the permission request;
                        // a later press, once access is granted, reaches the code below.
                        getRecordAudioPermission();
                        return;
                    }

                    // From WAKE_OFF the key wakes the assistant through
                    // requestRecordAudioPermission, which, with access granted, posts weakUp.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        requestRecordAudioPermission();
                        return;
                    }

                    // Both branches close every dialog, set WAKE_OFF and ask for music, so any
                    // awake state ends in the same place and this key acts as a toggle.
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                            || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                            || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                            || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                            || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                            || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                            || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                            || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                    break;
                case "aa030b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }

                    // Blocked only while menuPage is not -1. Unlike aa010b, this key does not
                    // check isCallActive or an ongoing voice recording.
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    // Reports the camera key event after openCamera is called.
                    EventReporter.reportEvent("YKQ_SheXiang");
                    break;
                case "aa010e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    // Blocked during an active call as well as on a menu page or while recording.
                    if (GlobalState.isCallActive) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {//正在语音录制
                        return;
                    }

                    LogUtils.i("VA -> homeOpenDialog  6666 ->$order");
                    // Acts only when the assistant is asleep or at its wake home; in any deeper
                    // voice state the press is ignored.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                            || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {

                        // Also ignored during a point call or a phone call tracked by
                        // TalkieLocationManager.
                        if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {

                            // The broadcast state change with 12 is sent before the dialogs close
                            // and openPTP is posted.
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).
                                    notifyStateChanged(12, "");

                            LogUtils.i("VA -> homeOpenDialog  6666 ->====================");
                            // All voice views are hidden first, so the view opened by openPTP does
                            // not appear over another.
                            closeAllDialog(); //关闭所有弹框
                            BusUtils.post("openPTP", "");
                            EventReporter.reportEvent("YKQ_BoYuYin");
                        }
                    }
                    break;
                case "aa010b":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) {
                        return;
                    }

                    LogUtils.i("VA -> homeOpenDialog  4444 ->$order");
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {//正在语音录制
                        return;
                    }

                    // Same arguments as the aa030b key except the second one, which is 0 here and
                    // 1 there.
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    break;
                case "aa030e":
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive) {
                        return;
                    }

                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {//正在语音录制
                        return;
                    }

                    LogUtils.i("VA -> homeOpenDialog  5555 ->$order");
                    // Same checks as aa010e, but it posts openTel with true and reports a
                    // different event.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                            || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {

                        if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {

                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).
                                    notifyStateChanged(12, "");

                            closeAllDialog();
                            BusUtils.post("openTel", true);
                            EventReporter.reportEvent("YKQ_BoDian");
                        }

                    }
                    break;
                // Unknown codes fall through here and change nothing.
                default: //其它命令
                    break;
            }
        }
    }

    /**
     * 申请录音权限
     */
    private void requestRecordAudioPermission() {
        //判断应用是否在front
        if (!TMapApplication.isFrount){
            // Nothing runs while the app is in the background.
            return;
        }

        // An assistant that is already awake is closed instead, so a repeated call toggles the
        // session off.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF){
            closeAllDialog();
        }else {
            //判断是否开启权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_DENIED) {
                // The rationale flag is true only after an earlier refusal without "don't ask
                // again". In that case the system prompt is shown again; otherwise
                // alertVoiceDialog is shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    // The RxPermissions is kept in a field only on this path.
                    rxPermissions = new RxPermissions(this);
                    //语音权限
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Permission permission) {
                                    // On a grant the assistant wakes at once. needRestartWakeUp is
                                    // cleared here, and WakeUpManager is not started on this path.
                                    if (permission.granted) { //此处得到当前权限，true或者false
                                        LogUtils.i(permission.name + " is granted.");
                                        if (GlobalState.needRestartWakeUp){
                                            GlobalState.needRestartWakeUp = false;
                                        }

                                        // Marks music as paused by the assistant, so weakUpClose
                                        // and dealWechatReplay can resume it later.
                                        if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()){
                                            GlobalState.isPlayingToPause = true;
                                        }
                                        //保存数据
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        // The same wake post is used on the path where access was
                                        // already granted.
                                        BusUtils.post("weakUp", "小言你好");

                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        LogUtils.i(permission.name + " is denied.");
                                        // A permanent refusal gets only a toast; onComplete then
                                        // shows the voice dialog.
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    //判断录音权限
                                    if (ActivityCompat.checkSelfPermission(RecorderManageActivity.this, Manifest.permission.RECORD_AUDIO)
                                            == PermissionChecker.PERMISSION_DENIED) {
                                        // Checks the real permission state again once the request
                                        // stream ends, so a refusal of any kind ends with
                                        // alertVoiceDialog.
                                        alertVoiceDialog();
                                    }
                                }
                            });

                } else {
                    alertVoiceDialog();
                    return;
                }
            } else { //已授权
                // With access already granted, wake-up listening is restarted only if
                // needRestartWakeUp was set, and then the assistant is woken.
                if (GlobalState.needRestartWakeUp){
                    GlobalState.needRestartWakeUp = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
                return;
            }
        }
    }




    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen for this app's draw-over-other-apps permission; the package: URI
        // limits it to this package.
        Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivity(i);
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="+ GlobalState.isPlayingToPause+
                ",Constants.TTS_SPEED_STATUS="+ GlobalState.ttsSpeedStatus+
                ",Constants.WAIT_TTS_SPEED="+ GlobalState.waitTtsSpeed);
        // voiceState is set first, so the last clause of the next check is always true. Music
        // resumes only when isPlayingToPause is set and both TTS speed values are 0.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF){
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(27);
            // Cleared after resuming, so a second close does not start playback again.
            GlobalState.isPlayingToPause =false;
        }
        // Cancel code 278, then speech stops, wake-up starts again and the voice is reset.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(278);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // While this activity is registered on the bus, this post runs closeAllDialog here, which
        // repeats the cancel, stop and start calls and then hides all voice views.
        BusUtils.post("closeAllDialog", ""); //关闭所有弹框
    }




    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG,"LifeCycle:RecorderManageActivity========onStart======");
        // Forwards onStart to every registered voice view.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops screenshot capture once the screen is no longer in the foreground.
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG,"LifeCycle:RecorderManageActivity========onPause======");

        // On pause, speech stops, wake-up logging stops and the assistant is cancelled with 279.
        // Wake-up listening is not started here.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(279);
    }


    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG,"LifeCycle:RecorderManageActivity========onStop======");
        // Pairs with the register in onResume; after this no bus handler in this class runs.
        BusUtils.unregister(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen closed, matching the true set in initView.
        GlobalState.isRecorderManageOpen = false;
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // Voice views get their destroy call first and are then unregistered.
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
        // Both timers are cancelled, so no tick posts to the views of a destroyed activity.
        cancelPhotoCountdown();
        cancelVideoCountdown();
    }

    //截图
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Works only between onResume and onPause; at other times the call does nothing.
        if (isResumed) {
            try {
                // The bitmap is kept in GlobalState.screenshotBitmap; a null capture skips saving,
                // the speech stop and the tip.
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // The saved path is stored in GlobalState.sharePicPath. If saving throws,
                        // the scan and path are skipped, but speech is still stopped and the tip
                        // posted below.
                        String fileStr = com.cjt2325.cameralibrary.util.MediaUtils2.saveBitmap("navcapture", GlobalState.screenshotBitmap);
                        File file = new File(fileStr);
                        Uri uri = Uri.fromFile(file);
                        // The media scanner broadcast asks the system to index the saved file, so
                        // it shows in gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        // Converted with ""+, so a null path would be stored as the text "null".
                        GlobalState.sharePicPath = "" + fileStr;
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                    } catch (Exception e) {

                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    // After the capture, speech stops before enquire_tips is posted with 37.
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {

            }
        }
    }


}

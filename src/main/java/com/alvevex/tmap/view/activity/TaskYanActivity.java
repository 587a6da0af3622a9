/*
 * Lists the voice tasks held by the VoiceTaskInfo singleton and hosts twenty voice assistant
 * views, which it shows or hides in response to bus events. onCreate builds the list, creates the
 * views and registers them with ViewLifecycleManager, and each later lifecycle callback forwards
 * to that manager. Bus handlers here can only be reached between onResume, which registers the
 * activity, and onStop, which unregisters it. Shared state lives in static GlobalState fields.
 * voiceState picks the open view, stateIntEv, textEw and stateIntEy carry a tapped task through to
 * addIntegral, and the wake-up flags decide the icon. Task taps, icon taps and remote key commands
 * all lead to startVoiceWakeUp, which either closes an open view or posts the wake-up event.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.IntegralApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.IntegralTaskInfoVoiceBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.VoiceTaskInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.adapter.TaskYanAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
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

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Screen that lists the voice tasks and hosts every voice assistant view. Most of its state lives
 * in GlobalState and is shared with other screens. GlobalState.voiceState selects which voice
 * view is open. 4096 is the value every close path restores, and it is the only value from which
 * startVoiceWakeUp starts a new wake-up.
 */
public class TaskYanActivity extends BaseActivity implements View.OnClickListener, IntegralInfoView {
    /**
     * Created in setupTaskList over taskList. It stays null if initViews finishes early because
     * VoiceTaskInfo has no data, which is why voiceTaskStateUpdate checks it before refilling.
     */
    private TaskYanAdapter taskAdapter;
    /**
     * Replaced in initViews by a copy of the list from VoiceTaskInfo. After that it holds a header
     * entry of item type 1 at index 0, ahead of the tasks.
     */
    private List<IntegralTaskInfoVoiceBean> taskList = new ArrayList<>();
    /**
     * Tapping this view scrolls the list back to position 0, which holds the header entry added in
     * initViews.
     */
    private LinearLayout tl_integral;
    private RecyclerView taskRecyclerView;
    /**
     * yanImageView shows the wake-up state. It gets the animated icon when wake-up is usable and
     * the exception drawable otherwise, set from refreshWakeUpIcon, startVoiceWakeUp and the open
     * and close image bus handlers.
     */
    private ImageView backImageView, yanImageView;
    private TextView titleTextView;
    private TaskNewBean taskNewBean;
    /**
     * Created only in startVoiceWakeUp, when the record-audio permission is denied and a rationale
     * should be shown. It keeps the request that feeds the observer there.
     */
    private RxPermissions rxPermissions;

    /**
     * Each view is created in initVoiceViews and registered in registerViewLifecycle.
     * closeDialogEvent and closeDialogs call them directly, so all of them must exist before any
     * bus event that reaches those methods.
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

    /**
     * True from onResume until onPause. screenshot reads it, so a capture is taken only while this
     * screen is resumed.
     */
    private boolean isResumed = false;
    /**
     * Set in onPause so the next onResume refills the list from VoiceTaskInfo. This picks up task
     * state changed while the screen was not in front. It starts false because onCreate has just
     * built the list.
     */
    private boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_task_yan);
        super.onCreate(savedInstanceState);
        // initVoiceViews and registerViewLifecycle run after initViews even when initViews has
        // called finish because VoiceTaskInfo returned null.
        initViews();
        initVoiceViews();
        registerViewLifecycle();
    }

    /**
     * Binds taskList to a vertical list and wires the adapter's two callbacks. A task row can
     * start a wake-up for that task, and the header opens SkillCenterActivity after reporting an
     * event. When the launching intent carries intetType 1, an IntegralPresenter also fetches
     * integral info, and its results come back through the IntegralInfoView methods of this class,
     * such as getIntegralListSuccess.
     */
    private void setupTaskList() {
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.taskAdapter = new TaskYanAdapter(this, this.taskList);
        this.taskRecyclerView.setAdapter(this.taskAdapter);
        taskAdapter.setListener(new TaskYanAdapter.OnTaskYanActionListener() {
            @Override
            public void onItemClick(int position) {
                // A row starts a wake-up only when it has a non-null id and taskStatus 0. Its id,
                // name and, when present, integral are stored in GlobalState so addIntegral can
                // submit them later. For example, tapping a task with id 5 and integral 10 sets
                // stateIntEv 5 and stateIntEy 10 before startVoiceWakeUp runs.
                if (taskList.get(position).getId() != null && taskList.get(position).getTaskStatus() == 0) {
                    GlobalState.stateIntEv = taskList.get(position).getId();
                    GlobalState.textEw = taskList.get(position).getTaskName();
                    // When the task has no integral, stateIntEy keeps whatever value it held
                    // before, and that value is what the completion toast in addIntegral shows.
                    if (TaskYanActivity.this.taskList.get(position).getIntegral() != null) {
                        GlobalState.stateIntEy = taskList.get(position).getIntegral();
                    }
                    startVoiceWakeUp();
                }

            }

            @Override
            public void onHeadClick() {
                EventReporter.reportEvent("HP_WoDe_JiNengZhongXin");
                Intent intent = new Intent(TaskYanActivity.this, SkillCenterActivity.class);
                startActivity(intent);

            }
        });

        // The extra key is read exactly as spelled here, and a missing extra reads as 0, which
        // skips the presenter.
        if (getIntent().getIntExtra("intetType", 0) == 1) {
            this.integralPresenter = new IntegralPresenter(this);
            this.integralPresenter.getIntegralInfo();
        }
    }

    /**
     * Assigned only in setupTaskList when the launching intent carries intetType 1. Otherwise it
     * stays null.
     */
    private IntegralPresenter integralPresenter;

    /**
     * Submits the task selected in GlobalState.stateIntEv with quantity 0. The value -1 means no
     * selection, and then nothing is sent. On a success code the task is marked done in
     * VoiceTaskInfo, the list is refilled and a toast shows stateIntEy. Success, error and fault
     * all reset stateIntEv to -1 and textEw to empty, so a later call without a new task tap sends
     * nothing. Example: stateIntEv 5 and stateIntEy 10 with a success code show +10 and then leave
     * stateIntEv at -1.
     */
    private void addIntegral() {
        if (GlobalState.stateIntEv != -1) {
            IntegralAddBean integralAddBean = new IntegralAddBean();
            integralAddBean.setTaskId(GlobalState.stateIntEv);
            integralAddBean.setQuantity(0);
            IntegralApi.addIntegral(integralAddBean, new LoginGuardSubscriber(new ResultCallback() {

                @Override
                public void onSuccess(String string) {
                    // The raw response string is parsed into MyResult and its code is compared
                    // with AppConfig.successCode. Only that match changes the task state.
                    MyResult data = JsonUtils.fromJson(string, MyResult.class);
                    LogManager.error("addIntegral 请求成功!!!" + data);
                    if (data.getCode().equals(AppConfig.successCode)) {
                        // The task is marked done in the singleton before voiceTaskStateUpdate
                        // runs, because the refill reads its list from VoiceTaskInfo and so shows
                        // the new status.
                        VoiceTaskInfo.getInstance().setTaskState(GlobalState.stateIntEv);
                        voiceTaskStateUpdate();
                        ToastUtil.showToast("任务完成  +" + GlobalState.stateIntEy + "积分");
                    } else {
                        Integer.valueOf(data.getCode()).intValue();
                    }
                    GlobalState.stateIntEv = -1;
                    GlobalState.textEw = "";
                }

                @Override
                public void onError(int i) {
                    LogManager.error("addIntegral 请求失败onError==" + i);
                    GlobalState.stateIntEv = -1;
                    GlobalState.textEw = "";
                }

                @Override
                public void onFault(String errorMsg) {

                    LogManager.error("addIntegral 请求失败errorMsg==" + errorMsg);
                    GlobalState.stateIntEv = -1;
                    GlobalState.textEw = "";
                }
            }));
        }
    }

    /**
     * Builds the list from VoiceTaskInfo and finishes the activity when that data is null.
     * Otherwise it copies the list into a new ArrayList and inserts a header entry of item type 1
     * at index 0, so adapter positions are shifted by one. Example: three tasks give a taskList of
     * four, with task i at position i + 1, which is the position onItemClick receives. It then
     * finds the views, wires clicks to onClick and calls setupTaskList.
     */
    private void initViews() {
        List<IntegralTaskInfoVoiceBean> data = VoiceTaskInfo.getInstance().getData();
        if (null == data) {
            // The return leaves the views and the adapter unset, while onCreate still goes on to
            // create and register the voice views.
            finish();
            return;
        }
        taskList = new ArrayList<>(data);
        IntegralTaskInfoVoiceBean itemPoint = new IntegralTaskInfoVoiceBean();
        itemPoint.setItemType(1);
        taskList.add(0, itemPoint);
        tl_integral = findViewById(R.id.tl_integral);

        backImageView = findViewById(R.id.iv_back);
        yanImageView = findViewById(R.id.iv_yan);
        // The wake-up icon is made visible here. Its image is chosen later by refreshWakeUpIcon,
        // which runs in onResume.
        yanImageView.setVisibility(View.VISIBLE);

        titleTextView = findViewById(com.kd.charge.R.id.tv_title);
        titleTextView.setText("小言语音技能中心");

        taskRecyclerView = findViewById(R.id.rv_task_yan);


        // All three clicks go to onClick in this class, which tells them apart by view id.
        tl_integral.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        yanImageView.setOnClickListener(this);
        setupTaskList();
    }

    /**
     * Creates one instance of each voice view with this activity as its context. This must run
     * before registerViewLifecycle, which passes all of them to the manager.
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

    /**
     * Registers this activity with all twenty voice views and then dispatches create at once,
     * since the activity is already inside onCreate. onStart, onResume, onPause, onStop and
     * onDestroy forward the matching events. onDestroy also unregisters using the simple class
     * name.
     */
    private void registerViewLifecycle() {
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView, recommendAddressView, sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Bus handler for camera commands. It forwards to toggleCameraDialog, which calls equals on
     * order, so order must not be null.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String order) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + order);
        toggleCameraDialog(order);
    }

    private void toggleCameraDialog(String order) {
        // The string "0" opens the camera with first argument 0, and any other string opens it
        // with 1. The other three arguments are always 0 on this path, while homeOpenDialog passes
        // 1 as the last argument.
        if (order.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * Shows the voice view that matches GlobalState.voiceState and hides the others. In each
     * case the other views are refreshed with false, and the one to show is refreshed last with
     * true. A view left out of a case's list keeps its current state.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean closeAll) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            // With VOICE_STATE_WAKE_OFF no view is touched. The closeAll argument is not read in
            // any case.
            case VOICE_STATE_WAKE_OFF:
                break;
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // contactsView is hidden through refreshPageWitTTS with two false flags, while
                // most other views take a single flag.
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
                return;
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
                return;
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
                return;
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
                return;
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
                // The telephone state shows contactsView with its first flag true and its second
                // false, unlike sendMessageView further down, which is shown with both flags true.
                contactsView.refreshPageWitTTS(true, false);
                return;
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
                return;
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
                return;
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
                return;
            // This state returns without touching any view.
            case VOICE_STATE_MAIN_TALK:
                return;
            // Both talk list states hide every view and show none.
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
                return;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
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
                return;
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
                return;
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
                return;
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
                return;
            case VOICE_STATE_MAIN_HELP:
                //帮助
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
                return;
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
                return;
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
                return;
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
                return;
            // This state is matched by its literal value. It hides every other view and shows
            // sendMessageView through refreshPageWitTTS with both flags true.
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
                return;
            default:
                // Any voiceState not listed above hides every view through closeDialogs, which
                // hides contactsView with refreshPage rather than refreshPageWitTTS.
                closeDialogs("");
                return;
        }
        closeDialogs("");
    }

    /**
     * Bus handler that hides only the home view. voiceState and every other view are left as they
     * are.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    // 关闭所有弹窗
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Stops voice, cancels the assistant, stops TTS and restarts wake-up before hiding the
        // views. GlobalState.voiceState is not changed here, so callers that return to idle
        // set 4096 themselves.
        VoiceUtils.resetVoice();
        // Each call site in this class passes its own number to cancel, from 301 to 307.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(301);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    // 关闭所有弹窗
    public void closeDialogs(String order) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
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

    // 关闭所有弹窗
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(302);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    // 关闭所有弹窗
    public void closeDialogsBle(String order) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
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

    // 关闭所有弹窗
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String order) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(303);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Shows the exception icon and leaves wake-up alone when audio is disabled or wake-up has been
     * turned off through isWakeUpClosed. Otherwise it restarts wake-up and picks the icon from
     * wakeupModeSet.
     */
    private void refreshWakeUpIcon() {

        // isAudio is used only in the log line. The check below calls isAudioEnabled again.
        Boolean isAudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isAudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (!VoiceUtils.isAudioEnabled(this) || GlobalState.isWakeUpClosed) {
            if (yanImageView != null) {
                Glide.with(this).load(R.drawable.ic_voice_exception).into(yanImageView);
            }
            return;
        }

        if (yanImageView != null) {
            // Wake-up is restarted on each refresh that gets past the audio and isWakeUpClosed
            // check, but only when yanImageView exists. With a null view neither the restart nor
            // an icon change happens.
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            // The animated icon shows unless wakeupModeSet is 2, or is 1 with the network
            // available. For example, 0 gives the animated icon, 1 offline gives animated, 1 online
            // gives the exception icon, and 2 gives the exception icon.
            if (GlobalState.wakeupModeSet != 2 && (GlobalState.wakeupModeSet != 1 || !GlobalState.isBleConnected)) {
                Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into(yanImageView);
            } else {
                Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(yanImageView);
            }
        }
    }

    /**
     * Runs only while the app is in the foreground and the float view is not recording. When a
     * voice view is open (voiceState is not VOICE_STATE_WAKE_OFF), the call closes everything
     * through closeAllDialog instead of waking, so a second tap closes what the first opened. From
     * the idle state with record-audio granted, it posts weakUp. With the permission denied, it
     * requests it through RxPermissions when a rationale should be shown, and otherwise calls
     * alertVoiceDialog.
     */
    private void startVoiceWakeUp() {
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
                this.rxPermissions = new RxPermissions(this);
                // requestEach emits one Permission for the single requested name, which goes to
                // handlePermissionResult. onComplete checks again and calls alertVoiceDialog if
                // the permission is still denied. onError and onSubscribe do nothing.
                this.rxPermissions.requestEach("android.permission.RECORD_AUDIO").subscribe(new Observer<Object>() {

                    @Override
                    public void onNext(Object o) {
                        handlePermissionResult((Permission) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        if (ActivityCompat.checkSelfPermission(TaskYanActivity.this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                            alertVoiceDialog();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    public void handlePermissionResult(Permission permission) {
                        if (permission.granted) {
                            LogUtils.i(permission.name + " is granted.");
                            // A grant clears isWakeUpClosed, and this path does not call
                            // WakeUpManager.start.
                            if (GlobalState.isWakeUpClosed) {
                                GlobalState.isWakeUpClosed = false;
                            }
                            // Music playing at wake time sets isPlayingToPause, which weakUpClose
                            // reads to resume playback once the voice view closes.
                            if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                GlobalState.isPlayingToPause = true;
                            }
                            // Same icon condition as refreshWakeUpIcon, except that here the
                            // drawable is loaded without asGif.
                            if (GlobalState.wakeupModeSet != 2 && (GlobalState.wakeupModeSet != 1 || !GlobalState.isBleConnected)) {
                                Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_home_yan3).into(yanImageView);
                            } else {
                                Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(yanImageView);
                            }
                            // Saves a usage event label and then posts weakUp with a greeting
                            // string. The same post is the final step of the granted path at the
                            // bottom of this method.
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp", "小言你好");

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.i(permission.name + " is denied. More info should be provided.");
                        } else {
                            LogUtils.i(permission.name + " is denied.");
                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                        }
                    }
                });
                // The return means alertVoiceDialog below runs only when no rationale is to be
                // shown.
                return;
            }
            alertVoiceDialog();
        } else {
            // A wake-up turned off earlier through isWakeUpClosed is turned back on and its icon
            // refreshed before waking.
            if (GlobalState.isWakeUpClosed) {
                GlobalState.isWakeUpClosed = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                // This condition is the exact negation of the one in refreshWakeUpIcon, so the two
                // branches pick the same icon for the same wakeupModeSet and isBleConnected.
                // Example: mode 1 with isBleConnected true loads the exception icon in both
                // places.
                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_voice_exception).into(yanImageView);
                } else {
                    Glide.with(TMapApplication.getAppContext()).load(R.drawable.ic_home_yan3).into(yanImageView);
                }
            }
            // Reached on every granted idle path, whether or not wake-up was closed before.
            BusUtils.post("weakUp", "小言你好");

        }
    }

    private void setCurrentViewUpAndDown(boolean isUpAndDown) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else {
            if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                destinationSelectView.setUpAndDown(isUpAndDown);
            } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                msgListView.setUpAndDown(isUpAndDown);
            } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                musicListView.setUpAndDown(isUpAndDown);
            } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                shareListView.setUpAndDown(isUpAndDown);
            } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                shareView.setUpAndDown(isUpAndDown);
            } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
                changeView.setUpAndDown(isUpAndDown);
            } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                changeView.setUpAndDown(isUpAndDown);
            }
        }
    }

    /**
     * Handles key command strings, but only while the app is in the foreground. The string is
     * first mapped to an index, and the second switch acts on it. Index 0 closes an open voice
     * view. Indices 1 and 2 toggle the wake-up. Index 3 opens the PTP flow and index 5 the
     * telephone flow. Index 4 opens the camera with first argument 0 and index 7 with 1. Indices
     * 6, 8 and 9 and unknown strings do nothing. order must not be null, because hashCode is
     * called on it.
     */
    public void homeOpenDialog(String order) {
        String str = order;
        LogUtils.i("XYZ -> homeOpenDialog ->" + str + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        }
        int keyIndex = 0;
        // The case labels are the String.hashCode values of the literal key strings. A hash match
        // is still confirmed with equals, since different strings can share a hash, and a failed
        // match sets -1. Example: "cc010a" gives index 2, and an unlisted string gives -1, which
        // falls to the default and returns.
        switch (str.hashCode()) {
            case -1426879488:
                if (str.equals("aa0110")) {
                    keyIndex = 8;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426879470:
                if (str.equals("aa010a")) {
                    keyIndex = 0;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426879469:
                if (str.equals("aa010b")) {
                    keyIndex = 4;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426879468:
                if (str.equals("aa010c")) {
                    keyIndex = 1;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426879467:
                if (str.equals("aa010d")) {
                    keyIndex = 6;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426879466:
                if (str.equals("aa010e")) {
                    keyIndex = 3;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426879465:
                if (str.equals("aa010f")) {
                    keyIndex = 9;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426877547:
                if (str.equals("aa030b")) {
                    keyIndex = 7;
                    break;
                }
                keyIndex = -1;
                break;
            case -1426877544:
                if (str.equals("aa030e")) {
                    keyIndex = 5;
                    break;
                }
                keyIndex = -1;
                break;
            case -1367774126:
                if (str.equals("cc010a")) {
                    keyIndex = 2;
                    break;
                }
                keyIndex = -1;
                break;
            default:
                keyIndex = -1;
                break;
        }
        switch (keyIndex) {
            case 0:
                // The two music posts are sent even when no voice view is open.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only an open voice view is closed here. The close also clears both share paths,
                // sets VOICE_STATE_WAKE_OFF and asks for music to resume.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                }
                return;
            case 1:
            case 2:
                // Any menuPage other than -1 blocks this command, as it does in cases 3, 4, 5
                // and 7.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // The permission check comes before the state check. Example: with the permission
                // granted and state VOICE_STATE_WAKE_OFF, the command wakes through
                // startVoiceWakeUp. Any other state, whether listed or not, is closed and set back
                // to VOICE_STATE_WAKE_OFF before music is asked to resume.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                } else if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    startVoiceWakeUp();
                    return;
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_TALK_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                }
            case 3:
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("XYZ -> homeOpenDialog  6666 ->$order");
                // PTP opens only from the idle or home state and only when neither a point call
                // nor a phone call is active. A state change is sent to BroadcastStateManager, and
                // the views are closed before openPTP is posted.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("XYZ -> homeOpenDialog  6666 ->====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                    return;
                }
                return;
            case 4:
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("XYZ -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                } else {
                    // Opens the camera with first argument 0 and last argument 1. Case 7 passes 1
                    // as the first argument.
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    return;
                }
            case 5:
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("XYZ -> homeOpenDialog  5555 ->$order");
                // Same guards as case 3, but here openTel is posted with true.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                    return;
                }
                return;
            case 6:
            case 8:
                return;
            // Unlike case 4, this case checks only menuPage, so it also runs during a
            // recording or while isCallActive is set.
            case 7:
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                return;
            default:
                return;
        }
    }

    /**
     * A non-empty sharePicPath takes precedence over shareVideoPath. When both are empty,
     * nothing happens.
     */
    private void handlePendingTip() {
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", Integer.valueOf(27));
        }
    }

    /**
     * Opens the system screen where the user grants this package the overlay permission. The
     * package name is passed as a package: URI.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
    }

    /**
     * Runs only with audio enabled, isFeatureDG set, wake-up currently on (isWakeUpClosed false)
     * and no view open (4096). Setting isWakeUpClosed makes refreshWakeUpIcon and startVoiceWakeUp
     * treat wake-up as off.
     */
    public void closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(304);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // Wake-up is stopped through stopLogging rather than through a call in the close
                // paths above. refreshWakeUpIcon and startVoiceWakeUp then see isWakeUpClosed and
                // do not restart it on their own.
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                // If an earlier call in this block throws, isWakeUpClosed stays false and the next
                // call tries again.
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                // A spoken notice is played, and close_wakeup_img is posted so that
                // setCloseWakeUpImg swaps in the exception icon while the activity is registered.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of closeWakeUp. It needs isWakeUpClosed set and state 4096, and it clears the
     * flag before wake-up restarts.
     */
    public void openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The views are hidden and the assistant and TTS stopped before the flag clears. A
                // spoken notice then plays, wake-up starts, and open_wakeup_img switches the icon
                // back to the animated gif.
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(305);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bus handler that switches the icon to the exception drawable. It does nothing when
     * yanImageView has not been found.
     */
    @BusUtils.Bus(tag = "close_wakeup_img")
    public void setCloseWakeUpImg() {
        if (yanImageView != null) {
            Glide.with(this).load(R.drawable.ic_voice_exception).into(yanImageView);
        }

    }

    /**
     * Bus handler that switches the icon to the animated gif. It does nothing when yanImageView
     * has not been found.
     */
    @BusUtils.Bus(tag = "open_wakeup_img")
    public void setOpenWakeUpImg() {
        if (yanImageView != null) {
            Glide.with(this).asGif().load(R.drawable.ic_home_yan3).into(yanImageView);
        }
    }

    /**
     * When the call state returns to idle, the icon is chosen again, and wake-up restarts if audio
     * is enabled and isWakeUpClosed is clear.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        refreshWakeUpIcon();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state returns to 4096 before the music check. Music resumes only when
        // isPlayingToPause is set and ttsSpeedStatus and waitTtsSpeed are both 0. Clearing
        // isPlayingToPause afterwards makes it resume once.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(11);
            GlobalState.isPlayingToPause = false;
        }
        // After the music check it cancels the assistant, stops TTS, restarts wake-up and resets
        // voice. Posting closeAllDialog then repeats those steps in closeAllDialog, while the
        // activity is registered, before the views are hidden.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(306);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * 任务状态更新
     */
    @BusUtils.Bus(tag = "voice_task_state_update")
    public void voiceTaskStateUpdate() {
        // Refills the shown list from the singleton and redraws it. Nothing happens before
        // setupTaskList has created the adapter. addIntegral calls this directly after a success
        // code, and it can also arrive as a bus event.
        if (this.taskAdapter != null) {
            fillTaskList(VoiceTaskInfo.getInstance().getData());
            this.taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills taskList in place, so the adapter keeps showing it, with the header entry ahead of
     * the data.
     */
    private void fillTaskList(List<IntegralTaskInfoVoiceBean> data) {
        // Null data leaves taskList, including its header, exactly as it was.
        if (data == null) {
            return;
        }
        IntegralTaskInfoVoiceBean itemPoint = new IntegralTaskInfoVoiceBean();
        itemPoint.setItemType(1);
        // Example: data with three tasks leaves taskList with four entries, the header at 0
        // followed by the tasks in their order.
        taskList.clear();
        taskList.add(itemPoint);
        taskList.addAll(data);
    }

    /**
     * 提交任务积分
     */
    public void voiceTaskSubmit() {
        addIntegral();
    }

    /**
     * Re-evaluates the wake-up icon, whose choice reads isBleConnected, when this bus event
     * arrives.
     */
    @BusUtils.Bus(tag = "ble_update_a2dp")
    public void bleA2dpUpdateYan() {
        refreshWakeUpIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Lifecycle views get resume first. The activity then registers on the bus before
        // refreshWakeUpIcon runs, so the image handlers can be reached from then on.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        BusUtils.register(this);
        refreshWakeUpIcon();
        // On the first resume pendingRefresh is still false, so the list built in onCreate is not
        // rebuilt. After any pause it is rebuilt once and the flag cleared.
        if (pendingRefresh) {
            pendingRefresh = false;
            fillTaskList(VoiceTaskInfo.getInstance().getData());
            taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only in the foreground. The tip screen opens exactly when stateIntCS > 0, because that
     * sets isWechatStatusTop and the check below then passes. For example, stateIntCS 2 opens it
     * with extra count 2, 1 opens it without count, and 0 opens nothing.
     */
    public void dealWechatReplay() {
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(TAG, "" + GlobalState.isFeatureDi);
            // isFeatureDi is logged and then cleared on every foreground call, whatever stateIntCS
            // holds.
            GlobalState.isFeatureDi = false;
            if (!GlobalState.isWechatStatusTop && GlobalState.stateIntCS > 0) {
                GlobalState.isWechatStatusTop = true;
            }
            if (GlobalState.stateIntCS <= 0 || !GlobalState.isWechatStatusTop) {
                // When no tip opens, music is asked for only if isFeatureBL and isWechatStatusTop
                // are clear and isPlayingToPause is set.
                if (!GlobalState.isFeatureBL && !GlobalState.isWechatStatusTop && GlobalState.isPlayingToPause) {
                    BusUtils.post("try_to_play_music");
                    return;
                }
                return;
            }
            LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.isWechatStatusTop);
            Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
            // The count extra is added only for 2. Other positive values open the tip screen
            // without it.
            if (GlobalState.stateIntCS == 2) {
                intent.putExtra("count", GlobalState.stateIntCS);
            }
            // FLAG_ACTIVITY_NEW_TASK is required because the start goes
            // through the application context rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMapApplication.getAppContext().startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views get destroy after super.onDestroy, and unregister uses the simple class name of
        // this activity.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStart======");
        // Forwards start to the registered views after super.onStart.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops TTS, wake-up logging and the assistant. The refreshWakeUpIcon call in
        // onResume starts wake-up again when audio is enabled and isWakeUpClosed is clear.
        pendingRefresh = true;
        // Pause is forwarded to the views before TTS, wake-up logging and the assistant are
        // stopped.
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(307);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Views get stop before the activity leaves the bus. Events posted after this point do not
        // reach the handlers here until the next onResume registers again.
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Back and the wake-up icon both clear the selected task fields, so an icon tap starts a
        // wake-up with no task attached and a later addIntegral sends nothing. The integral row
        // only scrolls to the header.
        switch (view.getId()) {
            case R.id.iv_back:

                GlobalState.stateIntEv = -1;
                GlobalState.textEw = "";
                GlobalState.stateIntEy = 0;
                GlobalState.stateIntEx = 0;
                finish();
                break;
            case R.id.tl_integral:
                taskRecyclerView.scrollToPosition(0);
                break;
            case R.id.iv_yan:
                GlobalState.stateIntEv = -1;
                GlobalState.textEw = "";
                GlobalState.stateIntEy = 0;
                GlobalState.stateIntEx = 0;
                BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒");
                startVoiceWakeUp();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the same four task fields and finishes the activity, then still
        // passes the event to super and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlobalState.stateIntEv = -1;
            GlobalState.textEw = "";
            GlobalState.stateIntEy = 0;
            GlobalState.stateIntEx = 0;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the first element is read, and only the ntask with id 2 is used. An empty outer list or
     * a missing voice list leaves the list as it was, and any exception is logged.
     */
    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> taskNewRBeans) {
        try {
            // Each level is checked for null before the nested lists are read, and an empty ntask
            // list counts as missing.
            if (taskNewRBeans == null || taskNewRBeans.isEmpty() || taskNewRBeans.get(0) == null || taskNewRBeans.get(0).getData() == null || taskNewRBeans.get(0).getData().getNtaskList() == null || taskNewRBeans.get(0).getData().getNtaskList().size() <= 0) {
                return;
            }
            for (int j = 0; j < taskNewRBeans.get(0).getData().getNtaskList().size(); j++) {
                // The loop stops at the first ntask with id 2. Its voice list is stored in
                // VoiceTaskInfo and then read back to refill, so the singleton and the screen
                // agree. Example: ntasks with ids 1, 2 and 3 use only id 2, and a null voice list
                // under id 2 returns with nothing changed.
                if (taskNewRBeans.get(0).getData().getNtaskList().get(j).getId() == 2) {
                    if (taskNewRBeans.get(0).getData().getNtaskList().get(j).getIntegralTaskInfoVoList() == null) {
                        return;
                    }
                    VoiceTaskInfo.getInstance().setData(taskNewRBeans.get(0).getData().getNtaskList().get(j).getIntegralTaskInfoVoList());
                    fillTaskList(VoiceTaskInfo.getInstance().getData());
                    // This uses taskAdapter without a null check, and a thrown exception is logged
                    // by the catch below.
                    taskAdapter.notifyDataSetChanged();
                    return;
                }
            }

        } catch (Exception e) {
            LogManager.error("getIntegralListSuccess 处理失败==" + e);
        }
    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> data) {

    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {

    }

    @Override
    public void getIntegralListFail(int code, String msg) {
        // Only shows a toast. taskList and VoiceTaskInfo are left as they were.
        ToastUtil.showToast("未获取到任务内容");
    }

    @Override
    public void addIntegralSuccess() {

    }

    @Override
    public void addIntegralFail(int code, String msg) {
    }

    @Override
    public void recordingContent(String content) {

    }


    /**
     * Works only while resumed. The saved file is announced with a media scan broadcast, and its
     * path is stored in GlobalState.sharePicPath.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (this.isResumed) {
            try {
                // The bitmap is kept in GlobalState.capturedScreenshot. A null capture ends the
                // method with no save, no TTS stop and no tip.
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
                if (GlobalState.capturedScreenshot != null) {
                    String fileStr = "";
                    try {
                        // If saving throws, sharePicPath keeps its old value, but the two calls
                        // after this block still run.
                        fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.capturedScreenshot);
                        Uri uri = Uri.fromFile(new File(fileStr));

                        // 通知媒体库扫描新保存的截图
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(uri);
                        this.sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        // The path is stored only after the scan broadcast has been sent, so a
                        // failure in the steps above leaves sharePicPath unchanged.
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception unused2) {
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    // TTS is stopped before the tip request, so the tip is not spoken over an
                    // earlier announcement.
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }

            } catch (Exception ignored) {
            }
        }
    }
}

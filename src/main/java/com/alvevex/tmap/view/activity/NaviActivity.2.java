package com.alvevex.tmap.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapRouteActivity;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMCore.XiaoYanNoticeHelper;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.QuitListener;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupQuitResponseBean;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.base.LifecycleView;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.CustomMap;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.ContactsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {

    private ImageView closeImage;
    static final String TAG = NaviActivity.class.getSimpleName();
    private VoiceAssistantHomeView homeView;//初始页面
    private VoiceAssistantPTPListView ptpListView;//列表
    private VoiceAssistantGroupView groupView;
    private CircleImageView avatarImage;
    private TextView nameText;//成员名字
    private ImageView contentImage;//图片内容
    private RelativeLayout locGroupLayout;
    private ImageView emptyImageView;

    private CustomMap customMap;//地图
    private RelativeLayout chatTipLayout;
    private RelativeLayout imageInfoLayout;
    private ImageView chatImage;
    private RelativeLayout chatTipBottomLayout;
    private LinearLayout bottomLayout3;
    private TipDialog3 quitDialog;
    CountDownTimer countDownTimer;

    private ImageView homeGifImage;
    private TextView locShareQuit;
    private RelativeLayout homeTipLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout centerLayout;
    private RelativeLayout homeLayout;
    private RelativeLayout bottomLayout2;
    private RelativeLayout groupLayout;

    private ShareLocMemeberAdapter memberAdapter;
    private boolean groupDismissed = false;
    HashMap<String, AMapNaviMarkerOptions> markerOptionsMap = new HashMap<>();
    /**
     * latList and lngList are passed to the map together, and every method here changes both lists
     * the same way.
     */
    List<Double> latList = new ArrayList<>();
    List<Double> lngList = new ArrayList<>();

    private View locShareTipView = null;

    private EMMessage currentMessage = null;
    /**
     * Guards the one-time call to onLocGroupFirstLoaded. It is reset to true after quitting a
     * group.
     */
    private boolean firstLoad = true;
    private String currentLocationName="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "NaviActivity --------- onCreate 11111");
        if (VoiceUtils.needsImmersionBar(this)) {
            com.gyf.immersionbar.h.a(this).f(true).a();
        }
        // The window flag and the immersion bar call run before super.onCreate, so they are set
        // before the base route activity's own onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//添加保持屏幕常亮的标志。
        super.onCreate(savedInstanceState);

        // Asks the application to finish any open LocGroupActivity, found by class name, when this
        // screen is created.
        TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());
    }

    @Override
    protected void onStart() {
        Log.e(TAG, "NaviActivity --------- onStart 4444");
        super.onStart();

        GlobalState.isLocationEnabled = true;
        XiaoYanNoticeHelper.getInstance().addListener(this);

        LogManager.log(TAG, "onStart---- Constants.locShareIsShow->" + GlobalState.isCallRinging);


        // Bus registration and the view lifecycle start are both skipped while
        // GlobalState.isCallRinging is set. The log line above prints that same flag.
        if (!GlobalState.isCallRinging) {
            BusUtils.register(this);
            try {
                LifecycleView[] lifecycleViews = ViewLifecycleManager.getInstance().getLifecycles(this);
                // Lifecycle views are bound only when the manager holds none for this activity.
                // Later onStart calls reuse the existing ones instead of binding them again.
                if (lifecycleViews == null || lifecycleViews.length == 0) {
                    bindViewLifecycle();
                }
                ViewLifecycleManager.getInstance().dispatchStart(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        boolean isFirstLaunch = GlobalState.isFirstLaunch;
        // The GPS prompt is skipped on first launch and only shown when GPS is off.
        if (!isFirstLaunch) {
            //如果位置没开启 提示
            if (!PhoneUtil.isGpsEnabled(this)) {
                showGpsDialog();
            }
        }


    }

    /**
     * 功能：根据图片宽高选择横向或纵向的提示布局，并显示图片
     */
    private void showMessageContent(Drawable drawable) {
        // Both sizes default to 0. They stay 0 for a null drawable, for a type other than
        // BitmapDrawable or GifDrawable, or when reading the size throws.
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmapWidth = ((BitmapDrawable) drawable).getBitmap().getWidth();
                bitmapHeight = ((BitmapDrawable) drawable).getBitmap().getHeight();
            } else if(drawable instanceof GifDrawable){
                bitmapWidth = ((GifDrawable) drawable).getFirstFrame().getWidth();
                bitmapHeight = ((GifDrawable) drawable).getFirstFrame().getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Width >= height picks the horizontal layout (tipLayoutMode 0), so a square or unreadable
        // image counts as horizontal. For example, 800x800 or 0x0 gives mode 0, and 600x900 gives
        // mode 1.
        if (bitmapWidth >= bitmapHeight) {
            chatTipLayout.setVisibility(View.VISIBLE);
            TalkieLocationManager.tipLayoutMode = 0;
            imageInfoLayout.setVisibility(View.VISIBLE);
            chatTipBottomLayout.setVisibility(View.GONE);

            showSenderInfo(currentMessage);
            final ImageView imageView = chatImage;

            if (drawable == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.log("ptm", "ptm----------------path111 ====" + "bitmap == null");
            } else {
                Glide.with(TMapApplication.getAppContext())
                        .load(drawable)
                        .into(imageView);
            }
        } else {
            // Both branches read currentMessage, so it must be set before this method is called.
            locShareTipView.setVisibility(View.GONE);
            TalkieLocationManager.tipLayoutMode = 1;
            chatTipBottomLayout.setVisibility(View.VISIBLE);
            // For a group chat the conversation id is the recipient, the group itself, and for a
            // single chat it is the sender. The quit button is hidden only when that id matches
            // TalkieLocationManager.chatGroupId, ignoring case.
            String from = currentMessage.getFrom();
            if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                from = currentMessage.getTo();
            }
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                locShareQuit.setVisibility(View.GONE);
            } else {
                locShareQuit.setVisibility(View.VISIBLE);
            }
            showSenderInfo2(currentMessage);
            final ImageView imageView = contentImage;
            if (drawable == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.log("ptm", "ptm----------------path111 ====" + "bitmap == null");

            } else {
                Glide.with(TMapApplication.getAppContext())
                        .load(drawable)
                        .into(imageView);
            }
        }
    }



    /**
     * 功能：显示消息发送者的头像和名称，本地没有好友信息时向服务器查询
     */
    private void showSenderInfo2(EMMessage message) {
        // The returned Friend is used without a null check. An empty tmapId is taken to mean there
        // is no usable local record, so the server lookup is made instead.
        Friend friendDao = FriendDao.getFriendDao(message.getFrom());
        if (!TextUtils.isEmpty(friendDao.getTmapId())) {
            GlideUtils.loadMemberPhoto(this, friendDao.getAvatar(), avatarImage);

            // Display name priority is remark name, then nickname, then tmapId.
            String remark = friendDao.getRemarkName();
            if (TextUtils.isEmpty(remark)) {
                remark = friendDao.getNickname();
            }
            if (TextUtils.isEmpty(remark)) {
                remark = friendDao.getTmapId();
            }

            nameText.setText(remark);
        } else {
            getFriendsInfoDataForQuery(message, message.getFrom(), false); //根据user id 查询好友信息
        }
    }

    private void initContactsAsync() {
        Observable.create(this::initVoiceContacts)
                .observeOn(io.reactivex.f.b.b())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(NaviActivity::logContactsInitSuccess);
    }

    /**
     * Errors from contact initialisation are logged here and not passed to the emitter.
     */
    private void initVoiceContacts(ObservableEmitter<String> emitter) throws Exception {
        try {
            ContactsManager.getInstance().initContacts(NaviActivity.this);
        } catch (Exception e) {
            LogManager.logError(TAG, ":initContacts--error->" + e.toString(), e);
        }
    }

    private static void logContactsInitSuccess(String s) throws Exception {
        LogUtils.c("联系人数据初始化成功。");
    }

    /**
     * Both lists are emptied and handed to the map with -1 before the map is hidden.
     */
    private void clearLocationMarkers() {
        latList.clear();
        lngList.clear();
        if (customMap != null) {
            customMap.setVisibility(View.GONE);
            customMap.setLocations(latList, lngList, -1);
        }
    }

    private void showSelfLocation() {
        // The lists are cleared first, so the map gets exactly one point: the position held in
        // TalkieLocationManager.
        latList.clear();
        lngList.clear();
        latList.add(TalkieLocationManager.latitude);
        lngList.add(TalkieLocationManager.longitude);

        customMap.setVisibility(View.VISIBLE);
        customMap.setLocations(latList, lngList, 0);
    }

    private void showTestMarkers() {
        // Points are appended to whatever the lists already hold. Six values go into each list, so
        // the two lists stay the same length.
        latList.add(1.0);
        latList.add(2.0);
        latList.add(3.0);
        latList.add(4.0);
        latList.add(5.0);
        latList.add(6.0);

        lngList.add(1.0);
        lngList.add(3.0);
        lngList.add(5.0);
        lngList.add(7.0);
        lngList.add(9.0);
        lngList.add(11.0);
        customMap.setVisibility(View.VISIBLE);
        customMap.setLocations(latList, lngList, 3);
    }

    private void refreshLocGroupState(boolean autoLocation) {
        LogManager.log(TAG, "KLM locGroupState 刷新页面");
        try {
            // Nothing is requested when teamId is null or empty.
            if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                // When teamNote is set and differs from teamId, the page is cleared before the new
                // group is loaded.
                if (!TextUtils.isEmpty(TalkieLocationManager.teamNote) && !TalkieLocationManager.teamId.equalsIgnoreCase(TalkieLocationManager.teamNote)) {
                    LogManager.log(TAG, "KLM locGroupState 重置页面组队驾聊状态 11  locationGroupId->" + TalkieLocationManager.teamId + "   " + TalkieLocationManager.teamNote);
                    resetLocGroupPage();
                }
                LogManager.log(TAG, "KLM locGroupState 刷新页面   locationGroupId->" + TalkieLocationManager.teamId);
                //请求最新的组队信息
                loadLocGroupInfo(TalkieLocationManager.teamId, autoLocation, "");
            }
        } catch (Exception ex) {
            LogManager.logError(TAG, "KLM locGroupState error ->" + ex.toString(), ex);
        }
    }

    /**
     * 功能：请求驾聊组队信息并刷新成员列表
     */
    private void loadLocGroupInfo(String locationGroupId, boolean refresh, String locationGroupNote) {
        LocationGroupApi.getLocationGroupMembers(locationGroupId, new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        LogManager.log("@@@@", TAG + " KLM  getLocGroupInfo 请求成功!!!" + myResult);
                        // getCode() must be non-null here. Any other code goes through
                        // Integer.valueOf, which throws for a non-numeric code.
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            // The parsed info is stored both in the shared
                            // TalkieLocationManager.locGroupInfo and in a local variable.
                            LocGroupInfo groupInfo = TalkieLocationManager.locGroupInfo = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), LocGroupInfo.class);
                            // onLocGroupFirstLoaded runs once per group. handleLocGroupQuit sets
                            // firstLoad back to true, so the next group loaded triggers it again.
                            if (firstLoad) {
                                firstLoad = false;
                                onLocGroupFirstLoaded();
                            }

                            // getMembers() is used without a null check, so the response must
                            // carry a member list.
                            List<LocGroupMem> members = groupInfo.getMembers();
                            if (members.size() > 1) {
                                emptyImageView.setVisibility(View.GONE);
                            } else {
                                emptyImageView.setVisibility(View.GONE);
                            }
                            locGroupLayout.setVisibility(View.GONE);
                            memberAdapter.setMembers(members);
                            memberAdapter.notifyDataSetChanged();
                            // All markers in markerOptionsMap are removed on every successful
                            // load.
                            removeAllMarkers(markerOptionsMap);
                            if (refresh) {
                            }
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.log("@@@@", TAG + "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    private void resetLocGroupPage() {
        emptyImageView.setVisibility(View.GONE);
        removeAllMarkers(markerOptionsMap);
        memberAdapter.clearMembers();
        // INVISIBLE keeps the layout's space during a reset. clearLocGroupState uses GONE instead.
        locGroupLayout.setVisibility(View.INVISIBLE);
    }

    private void clearLocGroupState() {
        // The member timer is stopped before teamId is nulled. Once teamId is empty,
        // refreshLocGroupState does nothing.
        TalkieLocationManager.stopTeamMemberTimer();
        TalkieLocationManager.teamId = null;
        emptyImageView.setVisibility(View.GONE);
        removeAllMarkers(markerOptionsMap);  //清除地图
        TalkieLocationManager.resetLocationState();
        memberAdapter.clearMembers();
        locGroupLayout.setVisibility(View.GONE);
        TalkieLocationManager.currentSessionId = null;
    }

    /**
     * Safe to call repeatedly: the field is nulled whether or not a dialog existed.
     */
    public void disMissQuitDialog() {
        if (quitDialog != null) {
            quitDialog.dismiss();
        }
        quitDialog = null;
    }


    /**
     * 功能：询问退出组队时是否同时退出或解散群聊
     */
    public void showQuitImDialog(final String groupId, final boolean isAdmain, final QuitListener listener) {
        // A dialog is not shown on an activity that is finishing or destroyed, because its window
        // can no longer host one.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Any previous quit dialog is dismissed first, so at most one is open and quitDialog
        // always refers to the visible one.
        disMissQuitDialog();
        quitDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.log("KLM", "=========1=========");
                // Admins are routed to dissMissIM and other members to quitIM.
                if (isAdmain) {
                    dissMissIM(groupId, listener);
                } else {
                    quitIM(groupId, listener);
                }
            }

            @Override
            public void naviCallBack() {
                LogManager.log("KLM", "=========2=========");
            }
        });
        quitDialog.setCancelText("否");
        quitDialog.setConfirmText("是");
        StringBuilder builder = new StringBuilder();
        if (isAdmain) {
            builder.append("退出组队时是否解散该群？");
        } else {
            builder.append("退出组队时是否退出该群？");
        }
        quitDialog.setContent(builder.toString());
        quitDialog.show();
    }

    public void dissMissIM(final String groupId, final QuitListener quitListener) {
        GroupChatApi.quitGroup(groupId, new LoginGuardSubscriber(
                new ResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            ToastUtil.showToast("解散成功");
                            LogManager.log("KLM", "==========1===========");

                            // The listener is optional. The toast is shown either way.
                            if (quitListener != null) {
                                quitListener.disMissGroupSuccess(groupId);
                            }
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                            if (quitListener != null) {
                                quitListener.disMissGroupFail(groupId);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    public void quitIM(final String groupId, QuitListener quitListener) {
        GroupChatApi.dissolveGroup(groupId, new LoginGuardSubscriber(
                new ResultCallback() {

                    @Override
                    public void onSuccess(String json) {
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            ToastUtil.showToast("退出成功");

                            // The listener is optional, so a null listener only skips the
                            // callback.
                            if (quitListener != null) {
                                quitListener.quitGroupSuccess(groupId);
                            }
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                            if (quitListener != null) {
                                quitListener.quitGroupFail(groupId);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }


    /**
     * Every outcome ends in clearLocGroupState: success with or without the dialog, a failure
     * code, onFault and onError. Local group state is cleared even when the server call fails.
     */
    private void handleLocGroupQuit(final String groupId) {
        //通过事件总线停止录音
        BusUtils.post("stop_recording");
        //请求服务器退出组队
        LocationGroupApi.quitLocationGroup(groupId, new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Reset on any response, before the code is checked, so the next group
                        // load runs the first-load step again.
                        firstLoad = true;
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        LogManager.log("@@@@", TAG + " KLM locGroupQuit 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            GroupQuitResponseBean response = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupQuitResponseBean.class);
                            // The chat-group question is asked only when the server reports
                            // quitChatGroupAvailable. Otherwise state is cleared straight away.
                            boolean show = response.getQuitChatGroupAvailable();
                            if (show) {
                                // Each QuitListener callback, success or failure, clears the same
                                // local state. The dialog only decides what happens to the chat
                                // group.
                                showQuitImDialog(groupId, response.getCurrentIsAdmin(), new QuitListener() {
                                    @Override
                                    public void quitGroupSuccess(String groupId) {
                                        clearLocGroupState();
                                    }

                                    @Override
                                    public void quitGroupFail(String groupId) {
                                        clearLocGroupState();

                                    }

                                    @Override
                                    public void disMissGroupSuccess(String groupId) {
                                        clearLocGroupState();
                                    }

                                    @Override
                                    public void disMissGroupFail(String groupId) {
                                        clearLocGroupState();
                                    }

                                    @Override
                                    public void noQuitGroup(String groupId) {
                                        clearLocGroupState();
                                    }
                                });
                            } else {
                                //直接清空缓存里的信息
                                clearLocGroupState();
                            }
                        } else {
                            //请求失败，依然清空缓存里的组队信息
                            clearLocGroupState();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.log("@@@@", TAG + "请求失败：" + errorMsg);
                        clearLocGroupState();
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        clearLocGroupState();
                    }
                }, TMapApplication.getAppContext()));
    }



    public void sendVoiceMessageState() {
        // Nothing is recorded when no chat group is set.
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            Friend friendDao = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
            // The name starts as tmapId and is replaced by remark name, then nickname, giving the
            // same priority as showSenderInfo2.
            String remark = friendDao.getTmapId();
            if (!TextUtils.isEmpty(friendDao.getRemarkName())) {
                remark = friendDao.getRemarkName();
            } else if (!TextUtils.isEmpty(friendDao.getNickname())) {
                remark = friendDao.getNickname();
            }
            //通过事件总线开始录音
            BusUtils.post("start_recording");
            VoiceUtils.startVoiceMessage(this,true,remark);
        }

    }

    public void naviToHome(String action) {
        LogUtils.c(" naviToHome==>"+action);
        VoiceUtils.speak("");
    }

    public void naviToCompany(String action) {
        LogUtils.c(" naviToCompany==>"+action);
        VoiceUtils.speak("");
    }

    public void naviToCompany() {
        LogManager.log("naviToCompany=","naviToCompany");
        // The constant is compared first, so an empty or null currentLocationName does not throw.
        if ("星河科技".equals(currentLocationName)) {
            startTipTimer();
        }
    }


}

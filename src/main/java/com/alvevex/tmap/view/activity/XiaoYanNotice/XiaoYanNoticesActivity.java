/*
 * Shows the current user's stored notices one page of ten at a time, and acts on a tapped notice.
 * onCreate reads the total count and the first page from XiaoYanNoticeDao before initViews builds
 * the list, the footer and the bubble delete menu, and pull gestures then move pageIndex and
 * reload the page. A long press records clickPosition and opens the bubble, and confirming the
 * follow-up dialog deletes that notice and reloads the same page. A tapped notice's JSON detail is
 * parsed, and a location invite goes through a confirmation dialog to joinLocGroup. On success,
 * joinLocGroup updates shared TalkieLocationManager state, requests the voice chat list and opens
 * LocShareActivity.
 */
package com.alvevex.tmap.view.activity.XiaoYanNotice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.EMMessageExtContent2;
import com.alvevex.tmap.bean.GroupJoinResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TalkieResponseBean;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.login.PasswordLoginActivity;
import com.alvevex.tmap.view.adapter.NoticeAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.List;

public class XiaoYanNoticesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fully qualified class name, used as the tag for every LogManager call made under this
     * screen's own tag.
     */
    private String logTag = XiaoYanNoticesActivity.class.getName().toString();

    private ImageView backButton;
    private TextView titleView;
    private TextView topBarSubtitleView;
    private ImageView rightIconView;


    private FlexibleListView noticeListView;
    private TextView footerTipView;

    private NoticeAdapter noticeAdapter;
    private List<XiaoYanNotice> notices;
    /**
     * One-based page number. The pull listener keeps it between 1 and the last page that
     * noticeTotal allows.
     */
    private int pageIndex = 1;               //第一页
    private int pageSize = 10;               //一页10条

    /**
     * Read once in onCreate. updateFooterTip and onPullUp compare it with pageIndex*pageSize to
     * decide whether a further page exists.
     */
    private long noticeTotal;                //总记录数
    /**
     * Adapter index of the long-pressed notice, already adjusted for list header views. The value
     * -1 means no notice is selected, and the delete confirmation does nothing in that case.
     */
    private int clickPosition = -1;          // 记录该位置触发点击事件
    private BubbleDialog bubbleDialog;
    private TextView deleteView;
    private TipDialog3 tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_xiaoyan_notices);
        super.onCreate(savedInstanceState);

        // Both values must be loaded before initViews, because the adapter is built from notices
        // there. updateFooterTip must run after initViews, because footerTipView is only bound
        // inside it.
        noticeTotal = XiaoYanNoticeDao.getXiaoYanNoticeDaoCount();
        notices = XiaoYanNoticeDao.getXiaoYanNoticeDao(pageIndex, pageSize, TalkieLocationManager.getUserIdentity());

        initViews();
        initListeners();
        updateFooterTip();

    }

    protected void initViews() {
        backButton = findViewById(R.id.topBar_left_iv);
        titleView = findViewById(R.id.topBar_middle_tv1);
        topBarSubtitleView = findViewById(R.id.topBar_middle_tv2);
        rightIconView = findViewById(R.id.topBar_right_iv);

        noticeListView = findViewById(R.id.xiaoyan_notices_list);
        // The footer is inflated without a parent and added to the list before setAdapter is
        // called on it.
        View footerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.xiaoyan_notice_list_footer, null);
        noticeListView.addFooterView(footerView);
        bindFooterView(footerView);

        // The adapter starts with the first page. Every later page or reload is handed over
        // through setNotices, and notices is reassigned at the same time.
        noticeAdapter = new NoticeAdapter(this, notices);

        titleView.setText(getResources().getString(R.string.fellow_message_system_notify_title));

        noticeListView.setAdapter(noticeAdapter);

        // The bubble's fill and shadow use the same color resource.
        BubbleLayout bubbleLayout = new BubbleLayout(TMapApplication.getAppContext());
        bubbleLayout.setBubbleColor(TMapApplication.getAppContext().getResources().getColor(R.color.bg_bubble));
        bubbleLayout.setShadowColor(TMapApplication.getAppContext().getResources().getColor(R.color.bg_bubble));

        View view11=getLayoutInflater().inflate(R.layout.dialog_delete, null);
        deleteView = view11.findViewById(com.kd.charge.R.id.tv_title);
        // Tapping the bubble's delete entry does not delete anything yet. It only opens a
        // confirmation dialog, and the bubble stays open until that dialog is answered.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除
                LogManager.errorTagged(logTag, "===============到这了吗===========clickPosition="+clickPosition);
                // callBack is the confirm path and naviCallBack is the cancel path. Both dismiss
                // the bubble and set clickPosition back to -1, so the next long press starts from
                // a cleared state.
                TipDialog3 deleteDialog = new TipDialog3(XiaoYanNoticesActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        if (clickPosition != -1) {
                            bubbleDialog.dismiss();
                            // The notice is looked up through the adapter at the header-adjusted
                            // index, deleted by its id, and the same page is reloaded, so the
                            // following notices move up by one.
                            XiaoYanNoticeDao.deleteXiaoYanNotice(((XiaoYanNotice) noticeAdapter.getItem(clickPosition)).getId());
                            notices = XiaoYanNoticeDao.getXiaoYanNoticeDao(pageIndex, pageSize, TalkieLocationManager.getUserIdentity());
                            noticeAdapter.setNotices(notices);
                            clickPosition = -1;
                        }
                    }

                    @Override
                    public void naviCallBack() {
                        // 取消
                        bubbleDialog.dismiss();
                        clickPosition = -1;
                    }
                });
                deleteDialog.setContent("确认删除此消息？");
                deleteDialog.show();

            }
        });
        // The bubble is built once here and reused for every long press. onNoticeLongClick anchors
        // it to the pressed view before showing it, and Auto.UP_AND_DOWN lets it appear above or
        // below that view.
        bubbleDialog = new BubbleDialog(XiaoYanNoticesActivity.this)
                .addContentView(view11)
                .setTransParentBackground()
                .setBubbleLayout(bubbleLayout)
                .setRelativeOffset(-26)
                .setThroughEvent(false, true)
                .autoPosition(Auto.UP_AND_DOWN);
        // However the bubble closes, confirm, cancel or outside touch, the adapter's highlighted
        // row is cleared.
        bubbleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (noticeAdapter != null) {
                    noticeAdapter.setSelectedPosition(-1);
                }
            }
        });

    }

    protected void initListeners() {
        backButton.setOnClickListener(this);

        // NoticePullListener turns a pull down into the previous page and a pull up into the next
        // page.
        noticeListView.setOnPullListener(new NoticePullListener());

        noticeAdapter.setClickListener(new NoticeItemClickListener());
        noticeAdapter.setLongClickListener(new LocShareInviteClickListener());
        // The content click and the whole-item click both lead to handleNoticeDetail, with the
        // same check that the position is inside the loaded list.
        noticeAdapter.setContentClickListener(new NoticeAdapter.NoticeContentClickListener() {

            @Override
            public void onContentClick(int position) {
                // A position at or past notices.size() is ignored, so no list lookup happens for
                // it.
                if (position < notices.size()) {
                    String noticeDetail = notices.get(position).getNoticeDetail();
                    handleNoticeDetail(noticeDetail);
                }
            }


        });

    }

    private void bindFooterView(View footerView) {
        footerTipView = footerView.findViewById(R.id.xiaoyan_notice_footer_tv);
    }

    private void updateFooterTip() {
        // Example: with noticeTotal 25 and pageIndex 3, 30 is at least 25, so tip1 marks the last
        // page. With pageIndex 2, 20 is below 25, so tip2 shows that more remain.
        if (noticeTotal<= pageIndex*pageSize) {
            footerTipView.setText(getResources().getString(R.string.xiaoyan_notice_footer_tip1));
        } else {
            footerTipView.setText(getResources().getString(R.string.xiaoyan_notice_footer_tip2));
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        refreshNotices();
        // Every time the screen returns to the foreground, the stored notices are marked read
        // through the DAO, after refreshNotices.
        XiaoYanNoticeDao.setXiaoYanNoticesAlreadyRead();
    }

    @Override
    public void onClick(View v) {
        // In the shown code, initListeners registers only backButton with this listener. The back
        // case reports an event and then closes the screen.
        switch (v.getId()) {

            case R.id.login_passwordLogin_tv:

                startActivity(new Intent(this, PasswordLoginActivity.class));
                finish();
                break;
            case R.id.topBar_left_iv:

                EventReporter.reportEvent("IM_XY_Back");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Routes a tap on a notice to handleNoticeDetail using that notice's stored JSON detail.
     */
    class NoticeItemClickListener implements NoticeAdapter.NoticeClickListener {

        @Override
        public void onNoticeClick(int position) {
            if (position < notices.size()) {
                String noticeDetail = notices.get(position).getNoticeDetail();

                handleNoticeDetail(noticeDetail);
            }

        }
    }

    /**
     * Opens the delete bubble for the long-pressed row, converting the list position to an adapter
     * index by subtracting header views.
     */
    class LocShareInviteClickListener implements NoticeAdapter.NoticeLongClickListener{

        @Override
        public void onNoticeLongClick(View v,int position) {
            int headerCount = noticeListView.getHeaderViewsCount();
            // 弹出对话框，删除此消息

            if (position >= headerCount) {
                // Example: with one header view, list position 3 becomes adapter index 2, both for
                // the highlight and for clickPosition. Positions that fall on a header are
                // ignored.
                noticeAdapter.setSelectedPosition(position - headerCount);
                clickPosition = position - headerCount;
                bubbleDialog.setClickedView(v);
                bubbleDialog.show();
            }




        }
    }


    /**
     * Returns early on a null or empty detail. Otherwise it picks a bean class from the raw text,
     * reads the message type and acts only on an invite_location type.
     */
    private void handleNoticeDetail(String noticeDetail){

        if (TextUtils.isEmpty(noticeDetail)) {
            return;
        }

        LogManager.errorTagged(logTag, "xiaoYanNotice====noticeDetail=" + noticeDetail);

        // The two beans are filled depending on the substring test below, and a later check
        // returns when neither was set.
        EMMessageExtContent extContent = null;
        EMMessageExtContent2 extContent2 = null;

        String mType = null;

        // This is a substring test on the raw JSON. Any detail mentioning "friend_refresh" or
        // "broadcast" anywhere is parsed as EMMessageExtContent2, and an invite_location among them
        // also as EMMessageExtContent; everything else is parsed as EMMessageExtContent.
        if (noticeDetail.contains("friend_refresh") || noticeDetail.contains("broadcast")) {

            extContent2 = JsonUtils.fromJson(noticeDetail, EMMessageExtContent2.class);
            mType = extContent2.getMessageType();
            if ("invite_location".equals(mType)) {
                extContent = JsonUtils.fromJson(noticeDetail, EMMessageExtContent.class);
            }

        } else {

            extContent = JsonUtils.fromJson(noticeDetail, EMMessageExtContent.class);
            mType = extContent.getMessageType();

        }

        if (extContent == null && extContent2 == null) {
            return;
        }

        // Only invite_location leads to further action. For invite_group only the invite id is
        // read, and any other type is ignored.
        if (mType != null) {
            switch (mType) {
                case "invite_location": {
                    // An invite is ignored when GlobalState.isNaviFront is set.
                    if (GlobalState.isNaviFront) {
                        return;
                    }

                    // 如果activity 消毁了，就不打开了
                    if (isFinishing() || isDestroyed()) {
                        return;

                    }

                    // 这里面既要组队也要语音，不能单独两个操作
                    /*
                     * 1.如果没有数据，去加入组队和语音群组。
                     * 2.如果上次退出的组队也是现在要加入的组队，则重新打开
                     * 3.如果有数据，并不相同，弹框确认.退出旧的组队，加入新的组队
                     */
                    if(TalkieLocationManager.teamId!=null){
                        // 1.判断是否有上一次组队
                        if(TalkieLocationManager.teamId.equalsIgnoreCase(extContent.getGroupId())){
                            //表示上次退出的组队和这次组队一致，直接打开即可
                            openLocShare();
                        }else{
                            //表示上次退出的组队和这次组队不一致，弹框
                            showGroupPrompt(2, extContent);
                        }
                    }else{
                        //表明没有上一次组队数据
                        if (TalkieLocationManager.currentGroupId != null) {
                            // Prompt type 1 is used when there is no previous team but a talkie
                            // group is current, so the dialog asks the user to leave the talkie
                            // first.
                            showGroupPrompt(1, extContent);
                        }else {
                            // Prompt type 0 is used when there is neither a team nor a current
                            // talkie group, so the dialog is a plain join prompt.
                            showGroupPrompt(0, extContent);
                        }
                    }
                }
                break;
                case "invite_group": {

                    extContent.getInviteId();

                }
                break;
            }
        }

    }


    //直接进入组队界面
    private void openLocShare(){
        // Resets voice state, opens LocShareActivity with the same extras that joinLocGroup uses
        // after a successful join, and closes this screen.
        Intent intent = new Intent();
        VoiceUtils.resetVoice();
        intent.setClass(this, LocShareActivity.class);
        intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
        intent.putExtra("showStyle", 0);
        intent.putExtra("from", 1);
        startActivity(intent);

        finish();
    }


    /**
     * type selects both the dialog text and the confirm action: 0 joins directly, 1 leaves the
     * current talkie first, and 2 swaps the team. Any dialog still showing is dismissed first, so
     * only one prompt is open at a time.
     */
    private void showGroupPrompt(int type,EMMessageExtContent content) {
        //判断之前的弹框是不是还存在
        //有弹框退出

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }

        tipDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged(logTag, "==========callBack=======");
                //加入组队
                if (type == 0) {
                    // For type 0, the confirm action only joins the invited group.
                    joinLocGroup(content.getGroupId());
                } else if (type == 1) {

                    //抢麦
                    if (TalkieLocationManager.talkieHolderUserId != null && TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
                        LogManager.errorTagged("@@@@", "publishGrapTalkieMicCmd 101010");
                        // This runs only when the current user holds the talkie mic. It publishes
                        // a mic grab for the current group and sets a conference attribute before
                        // leaving the talkie.
                        AliMqttMsgService.publishMicGrab(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.currentGroupId, true);
                        // 退出static群组，显示麦克风，消除自己
                        TMapApplication.getEMCoreHelperInstance().setConferenceAttribute2("QiangMai", TalkieLocationManager.fallbackCode, null);
                    }
                    //退出对讲
                    if (TalkieLocationManager.currentRoomId != null) {
                        LogManager.errorTagged(logTag, "==============EMConstant.mGroupVoice=" + TalkieLocationManager.groupVoice);
                        // The argument to exitTalkie follows groupVoice. A failure here is only
                        // logged, and the join below still runs.
                        try {
                            // The argument passed to exitTalkie is the negation of the negation of
                            // groupVoice, that is, it equals groupVoice.
                            if (!TalkieLocationManager.groupVoice) {
                                TMapApplication.getEMCoreHelperInstance().exitTalkie(false);
                            } else {
                                TMapApplication.getEMCoreHelperInstance().exitTalkie(true);
                            }
                        } catch (Exception e) {
                            LogManager.errorTagged(logTag, "==============pubType 出异常了=" + TalkieLocationManager.groupVoice);
                        }
                    }
                    //加入新的组队
                    joinLocGroup(content.getGroupId());

                } else if (type == 2) {
                    //判断是否相同：将要进入组队的group id和上次退出的组队group id比较

                    if (TalkieLocationManager.teamId != null && TalkieLocationManager.teamId.equalsIgnoreCase(content.getGroupId())) {
                        // For type 2, teamId is checked again when the user confirms. If it now
                        // matches the invited group, the location share screen simply reopens and
                        // nothing is rejoined.
                        openLocShare();

                    } else {
                        //不同就退出上次组队，加入新的组队
                        if (TalkieLocationManager.teamId != null) {
                            // Quits the old team, stops both team timers and clears the session,
                            // chat group and joined flag before the new join.
                            locGroupQuitBase(TalkieLocationManager.teamId);
                            //停止定时器
                            TalkieLocationManager.stopTeamPublishTimer();
                            TalkieLocationManager.stopTeamMemberTimer();
                        }
                        TalkieLocationManager.currentSessionId = null;
                        TalkieLocationManager.chatGroupId = null;
                        TalkieLocationManager.locGroupJoined = false;

                        //等待退出
                        try {
                            // If the wait is interrupted, only the stack trace is printed, and the
                            // join still follows.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        joinLocGroup(content.getGroupId());
                    }

                }
                // The dialog is dismissed after the confirm action, whichever type ran.
                tipDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged(logTag, "==========naviCallBack=======");
                tipDialog.dismiss();
            }
        });
        // Example: type 1 shows a literal prompt asking to leave the current talkie, while types 0
        // and 2 use string resources.
        if (type == 0) {
            tipDialog.setContent(getString(R.string.state_join_loc_share));
        } else if (type == 1) {
            tipDialog.setContent("退出当前对讲？");
        } else if (type == 2) {
            tipDialog.setContent(getString(R.string.state_replace_loc_share));
        }
        tipDialog.show();
    }



    /*
     * 加入地图组队
     * */
    private void joinLocGroup(final String groupId) {
        // A null group id returns before any request is made.
        if (groupId == null) {
            return;
        }

        // The request runs asynchronously, and each callback handles its own path: success, a
        // failure message, or an error code.
        LocationGroupApi.joinLocationGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged("@@@@", logTag + "ZKM locGroupJoin 请求成功!!!" + result + "   " + result.getCode());
                // The response code string is compared with AppConfig.successCode. Any other code
                // goes to the failure branch below.
                if (result.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("@@@@", logTag + "ZKM locGroupJoin 请求成功!!!" + result);

                    // The previous team's member subscription is dropped before teamId is
                    // overwritten. Reversing this order would unsubscribe the new team instead.
                    if (TalkieLocationManager.teamId != null) {
                        // 离开上一个组队群组
                        AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);
                    }
                    // 同时记录老的groupid
                    TalkieLocationManager.teamId = groupId;
                    // result.data is serialized and parsed again to turn it into a
                    // GroupJoinResponseBean.
                    GroupJoinResponseBean data = JsonUtils.fromJson(JsonUtils.toJson(result.data), GroupJoinResponseBean.class);
                    //开始组队
                    TalkieLocationManager.stopTeamMemberTimer();
                    // The member timer is stopped just before this line, so starting it always
                    // begins from a stopped timer.
                    TalkieLocationManager.startTeamMemberTimer(XiaoYanNoticesActivity.this);
                    TalkieLocationManager.currentSessionId = data.getChatGroupId();
                    TalkieLocationManager.currentTalkGroupName = data.getGroupName();
                    TalkieLocationManager.locGroupJoined = true;
                    // mqtt send
                    AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);

                    //加入对讲
                    joinTalkieGroup(1, 1000);
                    // The joinTalkieGroup call just above fetches the first page of up to 1000
                    // subscribed chats asynchronously, and this line runs without waiting for it.
                    chatUtils.setVoiceMessageState(XiaoYanNoticesActivity.this, TalkieLocationManager.currentSessionId, TalkieLocationManager.currentTalkGroupName);
                    //在当前群组的基础上显示tk组
                    VoiceUtils.showFloatWindow(XiaoYanNoticesActivity.this, XiaoYanNoticesActivity.this, TalkieLocationManager.currentTalkGroupName);

                    Intent intent = new Intent();
                    VoiceUtils.resetVoice();
                    intent.setClass(XiaoYanNoticesActivity.this, LocShareActivity.class);
                    intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
                    intent.putExtra("showStyle", 0);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    finish();



                } else {
                    LogManager.errorTagged("@@@@", logTag + "ZKM locGroupJoin 请求失败!!!" + result);
                    // The response code is parsed as an integer. Code 94041 gets its own message
                    // string, and every other code is mapped through Constant.getErrorMessage.
                    int errorCode = Integer.valueOf(result.getCode());
                    if (errorCode == 94041) {
                        ToastUtil.showToast(getString(R.string.state_over_loc_share));
                    } else {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }

                    // On a failure code, a fault or an error, location state is reset and the
                    // member timer is stopped, so no partially joined team is left running.
                    TalkieLocationManager.resetLocationState();

                    TalkieLocationManager.stopTeamMemberTimer();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", logTag + "ZKM 请求失败：" + errorMsg);
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@", logTag + "ZKM errorCode：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Requests one page of the user's subscribed chats. On success it saves every returned chat
     * group through ChatGroupDao, and on a non-success code it shows the mapped error.
     */
    private void joinTalkieGroup(int pageNo, int pageSize) {

        GroupChatApi.listSubscribedChats(pageNo, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    // result.data goes through the same JSON round trip used in joinLocGroup to
                    // become a ChatResponseBean.
                    ChatResponseBean responseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                    // 存数据库
                    ChatGroupDao.saveChatGroupsAll(responseBean.getChatGroups());//存储语音群组
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Starts TalkieInviteStatusActivity with the invite status as an int and the whole bean as an
     * extra.
     */
    private void openInviteStatus(TalkieResponseBean data){
        int status=data.getInviteStatus();
        Intent intent = new Intent(this,TalkieInviteStatusActivity.class);
        intent.putExtra("InviteStatus",status);
        intent.putExtra("InviteInfo",data);
        startActivity(intent);
    }

    @Override
    public void recordingContent(String s) {

    }

    private void refreshNotices() {

    }


    /**
     * Each pull reloads exactly one page from the DAO for the current user and refreshes the
     * footer tip.
     */
    class NoticePullListener implements FlexibleListView.OnPullListener {
        @Override
        public void onPullDown() {
            // On page 1 a pull down does nothing. Example: from page 3 it loads page 2.
            if (pageIndex>1) {
                //有上一页
                pageIndex -= 1;
                notices = XiaoYanNoticeDao.getXiaoYanNoticeDao(pageIndex, pageSize, TalkieLocationManager.getUserIdentity());
                noticeAdapter.setNotices(notices);

                updateFooterTip();
            }

        }

        @Override
        public void onPullUp() {
            // Example: with noticeTotal 25 and pageIndex 2, 20 is below 25, so page 3 loads. On
            // page 3, 30 is not below 25, so further pulls do nothing.
            if (pageIndex*pageSize<noticeTotal) {
                //有下一页
                pageIndex += 1;
                notices = XiaoYanNoticeDao.getXiaoYanNoticeDao(pageIndex, pageSize, TalkieLocationManager.getUserIdentity());
                noticeAdapter.setNotices(notices);

                updateFooterTip();
            }

        }
    }


}

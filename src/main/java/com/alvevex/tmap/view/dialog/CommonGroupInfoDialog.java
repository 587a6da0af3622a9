/*
 * Shows a card for one public group chat: its avatar, its name, the user's distance to it and an
 * action button whose label and effect follow the group's status code ("joined", "not_join" or
 * "full"). Showing the dialog fills the views and starts a countdown that relabels the close text
 * each second and dismisses the dialog after five ticks. The action button starts a chain of
 * GroupChatApi calls that cache the subscribed groups and the group's members locally, then open
 * the chat screen or the group detail screen with the constructor's context. Every request method
 * returns early when the user is not logged in.
 */
package com.alvevex.tmap.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import com.hyphenate.easeui.EaseConstant;

/**
 * 共同的群组信息框
 */
public class CommonGroupInfoDialog extends Dialog implements View.OnClickListener {

    private static final String LOG_TAG = "CommonGroupInfoDialog";

    /**
     * Used to start the chat and detail activities and to check whether the host is
     * LocShareActivity; those activities are started from network callbacks after the dialog has
     * already been dismissed.
     */
    private Context context;
    private final int initialType = 1;
    private PublicChat publicChat;

    /**
     * Ticks left before the automatic dismiss; countdownHandler lowers it once per second, and
     * show() does not reset it.
     */
    int countdown = 5;
    /**
     * Assigned in refreshView, so the countdown can relabel it only after the content view has
     * been built.
     */
    TextView closeTextView;

    //构造函数，传递上下文及要显示的标签数据
    public CommonGroupInfoDialog(Context context, int themeResId, PublicChat publicChat) {
        super(context, themeResId);
        this.context = context;
        this.publicChat = publicChat;
    }

    @Override
    public void show() {
        // super.show() builds the content on the first show through onCreate, so refreshView finds
        // the views here; it runs again on each show to pick up the current position and status,
        // and then the first countdown tick is posted one second later.
        super.show();
        //刷新view
        refreshView();

        //倒计时
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    //重写 onCreate 方法，设置窗口布局并初始化组件
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口布局为标记信息布局
        setContentView(R.layout.public_info_dialog);

        //刷新view
        refreshView();
    }

    /**
     * Reads every view from the dialog's own content with findViewById, so onCreate must have run;
     * texts come from publicChat and the distance from the latest position held in
     * TalkieLocationManager.
     */
    @SuppressLint("DefaultLocale")
    public void refreshView() {
        LayoutInflater factory = getLayoutInflater();
        View infoView = factory.inflate(R.layout.public_info_dialog, null);

        //初始化标记信息窗口中的各个 UI 组件
        ImageView markGroupInfoAvatorIV = findViewById(R.id.mark_group_info_avator_iv);//群头像
        TextView markGroupInfoNameTV = findViewById(R.id.mark_group_info_name_tv);//群名称
        LinearLayout markGroupInfoPositionLin = findViewById(R.id.mark_group_info_position_lin);//标记位置布局
        TextView markGroupInfoPositionTV = findViewById(R.id.mark_group_info_position_tv);//标记位置文本

        ImageView closeIV = findViewById(R.id.close_group_info);//关闭按钮
        LinearLayout markGroupInfoLin = findViewById(R.id.mark_group_info_lin);//标记文本布局
        TextView markGroupInfoStatus = findViewById(R.id.mark_group_info_status);//标记文本
        TextView markGroupInfoEnterTV = findViewById(R.id.mark_group_info_enter);//标记文本
        markGroupInfoEnterTV.setOnClickListener(this);
        closeTextView = findViewById(R.id.tv_person_close);//关闭文本
        closeTextView.setOnClickListener(this);

        // The match ignores case: "joined" shows the joined marker, "not_join" hides it, "full"
        // hides it and relabels the button; an empty or any other code leaves the layout's
        // defaults.
        if (!TextUtils.isEmpty(publicChat.getStatusCode()) && publicChat.getStatusCode().equalsIgnoreCase("joined")) {
            markGroupInfoStatus.setVisibility(View.VISIBLE);
            markGroupInfoEnterTV.setText("进去聊聊");
        } else if (!TextUtils.isEmpty(publicChat.getStatusCode()) && publicChat.getStatusCode().equalsIgnoreCase("not_join")) {
            markGroupInfoStatus.setVisibility(View.GONE);
            markGroupInfoEnterTV.setText("进去聊聊");
        } else if (!TextUtils.isEmpty(publicChat.getStatusCode()) && publicChat.getStatusCode().equalsIgnoreCase("full")) {
            markGroupInfoStatus.setVisibility(View.GONE);
            markGroupInfoEnterTV.setText("群人数已满");
        }
        GlideUtils.loadRoundedMemberPhoto(context, publicChat.getAvatar(), markGroupInfoAvatorIV);//标记信息-群头像
        if (!TextUtils.isEmpty(publicChat.getName())) {
            markGroupInfoNameTV.setText(publicChat.getName());//标记信息-群名称
        } else {
            markGroupInfoNameTV.setText("");
        }
        // The user's position comes from static fields on TalkieLocationManager; the branches
        // below treat cacluteDistance's result as kilometres.
        LatLng userLocation = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        double distanceKm = publicChat.cacluteDistance(userLocation);
        // Zero or negative distances are shown as 0 metres.
        if (distanceKm <= 0) {
            markGroupInfoPositionTV.setText("0米");
        } else if (distanceKm < 1) {
            // Under 1 km the metres are cut at the decimal point, not rounded: for 0.3456 km the
            // string starts with "345." and 345米 is shown.
            String distanceMStr = (distanceKm * 1000) + "";
            int index = distanceMStr.indexOf(".");
            if (index > 0) {
                distanceMStr = distanceMStr.substring(0, index);
            }

            markGroupInfoPositionTV.setText(distanceMStr + "米");
        } else {
            // From 1 km on, the value is rounded HALF_UP to two places and turned back into a
            // double: 1.234 becomes 1.23千米, while 2.5 stays 2.5千米 because the double drops
            // trailing zeros.
            String distanceStr = new BigDecimal(distanceKm).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
            markGroupInfoPositionTV.setText(distanceStr + "千米");
        }

        closeTextView.setOnClickListener(this);
    }

    //重写 onClick 方法，处理按钮点击事件
    @Override
    public void onClick(View v) {
        LogUtils.i("close_person_info(1)>：");
        int i = v.getId();
        // The dialog dismisses right after the requests are started; their callbacks still run
        // later and open screens with the saved context. For "full" the tap only dismisses.
        if (i == R.id.mark_group_info_enter) {//分享的位置点-进群
            if ("joined".equalsIgnoreCase(publicChat.getStatusCode())) {
                enterGroup(publicChat.getChatGroupId(), false);
            } else if ("not_join".equalsIgnoreCase(publicChat.getStatusCode())) {
                joinGroup(publicChat.getChatGroupId());
            } else if ("full".equalsIgnoreCase(publicChat.getStatusCode())) {

            }
            dismiss();
        } else if (i == R.id.close_person_info || i == R.id.tv_person_close) {//关闭按钮
            // The event is reported only for the close text, and only when the host's class is
            // exactly LocShareActivity; subclasses do not match.
            if (i == R.id.tv_person_close && this.context.getClass().equals(LocShareActivity.class)) {
                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_Jl_TX_Close");
            }
            LogUtils.i("close_person_info()>：");
            this.dismiss();
        }
    }

    /**
     * Asks for page 1 with a limit of 1000; jj_group false leads to the chat screen, true to the
     * group detail screen.
     */
    private void enterGroup(String groupId, boolean jj_group) {
        if (!UserPrefs.isLogin()) return;

        requestGroupInfo(1, 1000, groupId, jj_group);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //群聊天-我的对讲群-群组信息
    public void requestGroupInfo(int current, int limit, String groupId, boolean jj_group) {
        if (!UserPrefs.isLogin()) return;

        // The first call refreshes the local cache of subscribed groups; only on its success code
        // does the second call fetch the chosen group's detail, so the groups are saved before any
        // screen opens.
        GroupChatApi.listSubscribedChats(current, limit, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged(LOG_TAG, "getChatGroupHistoryDataForQuery Talkie Group 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    // result.data is serialized back to JSON and parsed again to map the generic
                    // payload onto ChatResponseBean.
                    ChatResponseBean groupResponse = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);

                    ChatGroupDao.saveChatGroupsAll(groupResponse.getChatGroups());

                    GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(String response) {
                            MyResult result = JsonUtils.fromJson(response, MyResult.class);
                            LogManager.errorTagged(LOG_TAG, "getChatGroupHistoryDataForQuery----response=" + result);
                            if (result.getCode().equals(AppConfig.successCode)) {
                                ChatGroup group = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatGroup.class);

                                // Stores the group's members under its chat group id before either
                                // screen is opened.
                                ChatGroupMemberDao.saveGroupMembersAll(group.getChatGroupId(), "", group.getMembers());

                                if (!jj_group) {
                                    openChat(group);
                                } else {
                                    LogManager.errorTagged("AddGroupDetailActivity", "getChatGroupInfo=0============" + group.getGroupId());
                                    openGroupDetail(group.getChatGroupId());
                                }
                            } else {
                                // Any non-success code on the detail call is shown as "not a
                                // member"; Integer.valueOf expects the code to be numeric.
                                LogManager.errorTagged(LOG_TAG, "非群成员无法查看---code=" + Integer.valueOf(result.getCode()));
                                ToastUtil.showToast("非群成员无法查看");
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            LogManager.errorTagged(LOG_TAG, "请求失败：" + errorMsg);
                        }

                        @Override
                        public void onError(int errorCode) {
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }, TMapApplication.getAppContext()));
                } else {
                    // A non-success code on the group list call shows the message that Constant
                    // maps from the numeric code.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                LogManager.errorTagged(LOG_TAG, "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Opens the group chat with the whole group as a Serializable extra and the "fromHome" flag,
     * then records the voice message state for this group with the application context.
     */
    private void openChat(ChatGroup group) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", group.getChatGroupId());
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("chatGroupDetail", ((Serializable) group));
        intent.putExtra("fromHome", true);//消息处理-对讲群界面
        context.startActivity(intent);
        chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), group.getChatGroupId(), group.getName());
    }

    //跳转群信息界面
    private void openGroupDetail(String groupId) {
        // The group id goes under the key "UserId", a different key from the "userId" used by
        // openChat.
        Intent intent = new Intent(context, AddGroupDetailActivity.class);
        intent.putExtra("UserId", groupId);
        context.startActivity(intent);
    }

    /////////添加群///////////////////
    private void joinGroup(String chatGroupID) {
        LogManager.errorTagged(LOG_TAG, "joinGroupMessage Talkie Group groupId-->" +
                chatGroupID);

        if (!UserPrefs.isLogin()) return;

        // The join path calls getGroupTags: on the success code it goes straight on to enterGroup,
        // so the user lands in the chat; code "840312" shows the not-a-member toast, and any other
        // code, fault or error is dropped without feedback.
        GroupChatApi.getGroupTags(chatGroupID, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged(LOG_TAG, "joinGroupMessage----response=" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged(LOG_TAG, "joinGroupMessage Talkie Group 请求成功!!!");

                    enterGroup(chatGroupID, false);
                } else if (result.getCode().equals("840312")) {
                    LogManager.errorTagged(LOG_TAG, "非群成员无法查看---code=" + Integer.valueOf(result.getCode()));
                    ToastUtil.showToast("非群成员无法查看");
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onError(int errorCode) {
            }
        }));
    }

    //关闭自己的定时器
    private Handler countdownHandler = new Handler() {
        // Built with the no-argument Handler constructor, so it runs on the looper of the thread
        // that creates the dialog. Each message 1 lowers countdown and re-posts itself one second
        // later: starting from 5 the label reads 关闭（4), (3), (2), (1) and the fifth tick
        // dismisses, about five seconds after show().
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is used, posted by show() and by the re-post below.
            if (msg.what == 1) {
                countdown--;
                if (countdown == 0) {
                    dismiss();
                } else {
                    closeTextView.setText("关闭" + "（" + countdown + ")");
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };
}

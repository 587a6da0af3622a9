/*
 * Lists recommended public chat groups and routes a tap on a row or its head to opening the group,
 * joining it, or a full-group page. The list reloads on every onResume from
 * GroupChatApi.getChatRecommends, and the adapter holds it; click positions index into that list.
 * Opening a group takes two chained requests. First the subscribed chat list is saved through
 * ChatGroupDao. Then the chosen group's detail is fetched, its members are saved through
 * ChatGroupMemberDao, and ChatActivity or AddGroupDetailActivity is started. Joining calls
 * getGroupTags first and, on success, follows the same open path. Of the IChatGroupView callbacks,
 * only getChatGroupInfoState acts, by starting ChatSettingActivity.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.ChatSettingActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity;
import com.alvevex.tmap.view.activity.groupMessage.ChatGroupFullSettingActivity;
import com.alvevex.tmap.view.adapter.RecommendAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import com.hyphenate.easeui.EaseConstant;

public class ChatMeActivity extends BaseActivity implements IChatGroupView, RecommendAdapter.OnRecommendActionListener {
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private ImageView backButton;
    private TextView titleText;
    private ChatGroupPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_chat_me);
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.rcy_chat_me);
        titleText = (TextView) findViewById(R.id.tv_Title);
        titleText.setText(getResources().getString(R.string.home_group_text));
        presenter = new ChatGroupPresenter(ChatMeActivity.this, this);
        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PreferenceStore.getInt("floatSize", 0);
        // The adapter owns the chat list, and the item callbacks read adapter.getChats() by
        // position, so the list must not change between a render and a click.
        adapter = new RecommendAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setOnRecommendActionListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * On a success code the response replaces the adapter's whole list. Other codes become a toast
     * via Constant.getErrorMessage, and faults and transport errors are only logged.
     */
    private void loadRecommendGroups() {
        // The recommendation list is filled from getChatRecommends.
        GroupChatApi.getChatRecommends(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged("GXW", "getRecommendGroups->" + response);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<PublicChat>>() {
                    }.getType();
                    // Serialising data back to JSON and reading it with the TypeToken lets Gson
                    // build typed PublicChat elements, whatever shape data had after the first
                    // parse into MyResult.
                    ArrayList<PublicChat> publicChats = gson.fromJson(gson.toJson(myResult.getData()), listType);
                    adapter.setChats(publicChats);
                    // The list was replaced wholesale, so every row is redrawn.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("GXW", "getRecommendGroups-----errorMsg->" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("GXW", "getRecommendGroups-----errorCode->" + errorCode);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers the first display, since onResume follows
        // onCreate, and also refreshes the list on return from a chat or join screen.
        loadRecommendGroups();
    }

    @Override
    public void itemClicked(int position, String type) {
        PublicChat bean = adapter.getChats().get(position);
        if (type.equalsIgnoreCase("joined")) {
            openChatGroupById(bean.getChatGroupId(), false);
        } else if (type.equalsIgnoreCase("not_join")) {
            joinGroup(bean.getChatGroupId());
        } else if (type.equalsIgnoreCase("full")) {
            Intent intent = new Intent(ChatMeActivity.this.getApplicationContext(), ChatGroupFullSettingActivity.class);
            intent.putExtra("publicChat", bean);
            startActivity(intent);
        }
    }

    @Override
    public void itemHeadClick(int position, String type) {
        PublicChat bean = adapter.getChats().get(position);
        if (type.equalsIgnoreCase("joined")) {
            openChatGroupById(bean.getChatGroupId(), false);
        } else if (type.equalsIgnoreCase("not_join")) {
            joinGroup(bean.getChatGroupId());
        } else if (type.equalsIgnoreCase("full")) {
            Intent intent = new Intent(ChatMeActivity.this.getApplicationContext(), ChatGroupFullSettingActivity.class);
            intent.putExtra("publicChat", bean);
            startActivity(intent);
        }
    }

    /**
     * Dismisses the loading indicator shown by getChatGroupHistoryDataForQuery, opens ChatActivity
     * in group mode with the group id passed as "userId", and then records voice-message state for
     * that group.
     */
    private void openChatGroup(ChatGroup groupDetail) {
        VoiceUtils.dismissLoading();
        Intent intent1 = new Intent(ChatMeActivity.this, ChatActivity.class);
        intent1.putExtra("userId", groupDetail.getChatGroupId());
        intent1.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent1.putExtra("chatGroupDetail", groupDetail);
        startActivity(intent1);
        chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), groupDetail.getChatGroupId(), groupDetail.getName());
    }

    /**
     * Dismisses the loading indicator and opens the detail page; note the extra key here is
     * "UserId", unlike the "userId" used for ChatActivity.
     */
    private void openGroupDetail(String userId) {
        VoiceUtils.dismissLoading();
        Intent intent1 = new Intent(ChatMeActivity.this, AddGroupDetailActivity.class);
        intent1.putExtra("UserId", userId);
        startActivity(intent1);
    }

    /**
     * Returns before showing any loading indicator when not logged in. Otherwise it fetches one
     * page of subscribed chats and saves them, and only then requests the detail of groupId.
     * openGirdDetail chooses the destination: false opens the chat, true opens the detail page.
     * Each exit path of both requests dismisses the indicator, either directly or through
     * openChatGroup or openGroupDetail.
     */
    public void getChatGroupHistoryDataForQuery(int page, int pageSize, String groupId, boolean openGirdDetail) {
        if (!UserPrefs.isLogin()) {
            return;
        }
        VoiceUtils.showLoading(ChatMeActivity.this, "\u6b63\u5728\u52a0\u8f7d...");
        GroupChatApi.listSubscribedChats(page, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged("@@@@", "getChatGroupHistoryDataForQuery Talkie Group \u8bf7\u6c42\u6210\u529f!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    String dataString = JsonUtils.toJson(myResult.data);
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(dataString, ChatResponseBean.class);
                    // The subscribed groups are stored before the detail request is issued, so the
                    // database already holds them when the chat or detail screen opens.
                    ChatGroupDao.saveChatGroupsAll(chatResponseBean.getChatGroups());
                    GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(String response) {
                            MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                            LogManager.errorTagged(TAG, "getChatGroupHistoryDataForQuery--response=" + myResult);
                            if (myResult.getCode().equals(AppConfig.successCode)) {
                                String dataString = JsonUtils.toJson(myResult.data);
                                ChatGroup detail = JsonUtils.fromJson(dataString, ChatGroup.class);
                                // Members are saved under the detail's own group id before either
                                // screen is started.
                                ChatGroupMemberDao.saveGroupMembersAll(detail.getChatGroupId(), "", detail.getMembers());
                                if (!openGirdDetail) {
                                    openChatGroup(detail);
                                } else {
                                    LogManager.errorTagged("AddGroupDetailActivity", "getChatGroupInfo=0============" + detail.getGroupId());
                                    openGroupDetail(detail.getChatGroupId());
                                }
                            } else {
                                VoiceUtils.dismissLoading();
                                // The code is parsed only for the log line; the toast text is
                                // fixed.
                                int errorCode = Integer.valueOf(myResult.getCode());
                                LogManager.errorTagged(TAG, "\u975e\u7fa4\u6210\u5458\u65e0\u6cd5\u67e5\u770b---code=" + errorCode);
                                ToastUtil.showToast("\u975e\u7fa4\u6210\u5458\u65e0\u6cd5\u67e5\u770b");
                            }
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            VoiceUtils.dismissLoading();
                            LogManager.errorTagged("@@@@", "\u8bf7\u6c42\u5931\u8d25\uff1a" + errorMsg);
                        }

                        @Override
                        public void onError(int errorCode) {
                            VoiceUtils.dismissLoading();
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }, TMapApplication.getAppContext()));
                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("\u8bf7\u6c42\u5931\u8d25\uff1a" + errorMsg);
                LogManager.errorTagged("@@@@", "\u8bf7\u6c42\u5931\u8d25\uff1a" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

    private void openChatGroupById(String groupId, boolean openGirdDetail) {
        if (!UserPrefs.isLogin()) {
            return;
        }
        // Page 1 with a page size of 1000 fetches the subscribed list in a single request in most
        // cases.
        getChatGroupHistoryDataForQuery(1, 1000, groupId, openGirdDetail);
    }

    private void joinGroup(String groupId) {
        LogManager.errorTagged("@@@@", "joinGroupMessage Talkie Group groupId-->" + groupId);
        if (!UserPrefs.isLogin()) {
            return;
        }
        // No loading indicator is shown for this request. A success code goes on to the open path.
        // Code 840312 shows a toast. Any other code, and both onError and onFault, give the user
        // no feedback.
        GroupChatApi.getGroupTags(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged(TAG, "joinGroupMessage--response=" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("@@@@", "joinGroupMessage Talkie Group \u8bf7\u6c42\u6210\u529f!!!");
                    // The open path checks login again and shows the loading indicator itself.
                    openChatGroupById(groupId, false);
                } else if (myResult.getCode().equals("840312")) {
                    // Parsed only for the log line, as in the open path.
                    int errorCode = Integer.valueOf(myResult.getCode());
                    LogManager.errorTagged(TAG, "\u975e\u7fa4\u6210\u5458\u65e0\u6cd5\u67e5\u770b---code=" + errorCode);
                    ToastUtil.showToast("\u975e\u7fa4\u6210\u5458\u65e0\u6cd5\u67e5\u770b");
                }
            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void quitIMState(int code, String message) {

    }

    @Override
    public void setMessageGroupInviteState(int code, String message, ChatResponseBean res) {

    }

    @Override
    public void getChatGroupFlagState(int code, String message, ArrayList<TeamPlaceInfo> data) {

    }

    @Override
    public void setChatGroupLocation(int code, String message) {

    }

    @Override
    public void hideChatGroupLocationState(int code, String message) {

    }

    @Override
    public void showChatGroupLocationState(int code, String message) {

    }

    @Override
    public void setChatGroupAnnouncementState(int code, String message) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String message, Announcement chatDetail) {

    }

    @Override
    public void setGroupNickName(int code, String message) {

    }

    @Override
    public void setGroupIntroduction(int code, String message) {

    }

    @Override
    public void getChatGroupQRCode(int code, String message, RQCode data) {

    }

    @Override
    public void joinQrCode(int code, String message, QrCodeJoinResponseBean data) {

    }

    @Override
    public void dismissChatGroupState(int code, String message) {

    }

    @Override
    public void getChatGroupInfoState(int code, String message, ChatGroup chatDetail) {
        // Acts only when code is 200 and a detail is present. FromMap and GroupFull are both set
        // true for ChatSettingActivity, and anything else is ignored.
        if (code == 200 && chatDetail!=null) {
            Intent intent = new Intent(ChatMeActivity.this.getApplicationContext(), ChatSettingActivity.class);
            intent.putExtra("userId", chatDetail.getChatGroupId());
            intent.putExtra("chatGroupDetail", chatDetail);
            intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            intent.putExtra("FromMap", true);
            intent.putExtra("GroupFull", true);
            startActivity(intent);
        }
    }

    @Override
    public void setChatAnnouncementState(int code, String message) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String message, ChatResponseBean res) {

    }

    @Override
    public void joinRecommendState(int code, String message, PublicChat chatDetail) {

    }

    @Override
    public void getRecommendGroupsState(int code, String message, ArrayList<PublicChat> list) {

    }

    @Override
    public void removeGroupMembers(int code, String message) {

    }

    @Override
    public void createGroupMessageState(int code, String message, ChatResponseBean chatInfos) {

    }

    @Override
    public void setChatGroupFlagState(int code, String message) {

    }

    @Override
    public void removeChatGroupFlagState(int code, String message) {

    }

    @Override
    public void removeChatGroupState(int code, String message) {

    }

    @Override
    public void changeChatGroupNameState(int code, String message) {

    }

    @Override
    public void changeChatGroupAdminState(int code, String message) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int code, String message) {

    }

    @Override
    public void UpLoadGroupPhotoState(int code, String message, ChatResponseBean bean) {

    }
}

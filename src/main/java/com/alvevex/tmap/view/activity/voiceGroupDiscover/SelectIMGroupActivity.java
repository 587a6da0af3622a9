/*
 * Lists the user's subscribed chat groups and, when one is tapped, turns it into a
 * location-sharing session before opening the location share screen. The list first shows groups
 * cached through ChatGroupDao; then each onResume fetches up to 1000 groups from GroupChatApi,
 * caches them and redraws. A tap loads the chat group's details and asks LocationGroupApi to
 * attach that chat group to a location group. It then either joins the existing location group or
 * enters the session directly. Entering a session rewires the shared static state in
 * TalkieLocationManager and the MQTT member subscription, then finishes this activity.
 */
package com.alvevex.tmap.view.activity.voiceGroupDiscover;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.GroupAddChatResponseBean;
import com.alvevex.tmap.bean.GroupJoinResponseBean;
import com.alvevex.tmap.bean.MyResult;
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
import com.alvevex.tmap.view.activity.groupMessage.CreateGroupMessage;
import com.alvevex.tmap.view.adapter.ChatGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectIMGroupActivity extends BaseActivity implements View.OnClickListener, ChatGroupAdapter.OnGroupClickListener {

    /**
     * Used as the tag or prefix in LogManager calls below.
     */
    private String className = SelectIMGroupActivity.class.getName().toString();
    private ImageView backButton;
    private TextView titleView;
    private TextView tipsView;

    private ScrollView scrollView;
    private ListView groupListView;
    private RelativeLayout noGroupLayout;
    private Button createButton;
    private ChatGroupAdapter chatGroupAdapter;

    /**
     * Replaced in onCreate by the cached list and again by each fetch; the click handlers index
     * into whichever list this field holds.
     */
    private List<ChatGroup> chatGroups = new ArrayList<>();

    /**
     * Read from the "return" extra; it only decides which showStyle the location share screen gets
     * in enterGroupSession.
     */
    private int returnType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setLayout(R.layout.activity_select_i_m_group);

        super.onCreate(savedInstanceState);

        returnType = getIntent().getIntExtra("return", 0);

        //优先显示本地数据
        chatGroups = ChatGroupDao.getChatGroupsDao();

        initViews();
        initListeners();

    }

    private void initViews() {

        backButton = findViewById(R.id.human_back);
        titleView = findViewById(R.id.group_message_title_tv);
        titleView.setText(getResources().getString(R.string.group_message));
        tipsView = findViewById(R.id.group_create_tv);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(getResources().getString(R.string.group_message_create_tips));

        groupListView = findViewById(R.id.group_message_list);
        noGroupLayout = findViewById(R.id.group_message_no_group_rel);
        // The adapter starts with the cached list; showChatGroups later swaps in the fetched list
        // through setGroups.
        chatGroupAdapter = new ChatGroupAdapter(this, chatGroups);
        groupListView.setAdapter(chatGroupAdapter);
        chatGroupAdapter.setOnGroupClickListener(this);


        createButton = findViewById(R.id.group_message_no_group_btn);

    }

    private void initListeners() {
        createButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tipsView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume picks up groups created on the CreateGroupMessage screen once
        // the user returns.
        loadChatGroups();
    }

    @Override
    public void recordingContent(String recordingData) {

    }

    private void loadChatGroups() {

        //非常简单的分页
        int page = 1;
        // One request of up to 1000 groups stands in for paging, so groups beyond that count are
        // not fetched.
        int size = 1000;


        fetchChatGroups(page, size);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.group_message_no_group_btn:

                // Both the empty-state button and the tips text open the same group creation
                // screen.
                startActivity(new Intent(TMapApplication.getAppContext(), CreateGroupMessage.class));


                break;
            case R.id.group_create_tv:
                startActivity(new Intent(TMapApplication.getAppContext(), CreateGroupMessage.class));
                break;
            case R.id.human_back:
                // The back event is reported before finish so it is logged even though the
                // activity closes.
                EventReporter.reportEvent("HP_FT_SelectFlockBack");
                finish();

                break;
            default:
                break;

        }

    }

    private void fetchChatGroups(int page, int pageSize) {

        // Fetches subscribed chats, replaces chatGroups, writes them to the cache and redraws the
        // list; failures only show a toast and leave the current list in place.
        GroupChatApi.listSubscribedChats(page,
                pageSize,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {

                        MyResult myResult = JsonUtils.fromJson(data, MyResult.class);

                        Log.e("@@@@", "join Talkie Group 请求成功!!!");

                        // Codes are compared as strings; any other code is parsed as an integer to
                        // look up its error message.
                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatResponseBean.class);
                            // The field now holds the response list, the same list showChatGroups
                            // hands to the adapter, so click positions line up with what is drawn.
                            chatGroups = chatResponseBean.getChatGroups();
                            //更新本地数据
                            try {
                                // A cache write failure is swallowed so the fetched groups are
                                // still shown.
                                ChatGroupDao.saveChatGroupsAll(chatGroups);
                            } catch (Exception e) {
                                e.toString();
                            }

                            showChatGroups(chatGroups);

                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, TMapApplication.getAppContext()));
    }

    //更新组内数据,不显示数据，只更新数据库
    private void fetchChatGroupsQuietly(int page, int pageSize) {

        GroupChatApi.listSubscribedChats(page,
                pageSize,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {

                        MyResult myResult = JsonUtils.fromJson(data, MyResult.class);

                        Log.e("@@@@", "join Talkie Group 请求成功!!!");

                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatResponseBean.class);
                            chatGroups = chatResponseBean.getChatGroups();

                            //更新本地数据
                            try {
                                ChatGroupDao.saveChatGroupsAll(chatGroups);
                            } catch (Exception e) {
                                e.toString();
                            }

                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * Shows a spinner, loads one chat group's details, collects its member ids and passes the
     * group id on to addChatToGroup; every outcome dismisses the spinner.
     */
    private void loadChatGroupMembers(String chatGroupId, String sessionId) {

        //UI层
        VoiceUtils.showLoading(this, "正在加载...");
        GroupChatApi.getChatDetail(chatGroupId,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {

                        MyResult myResult = JsonUtils.fromJson(data, MyResult.class);

                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            // The detail payload is converted back to JSON and then to a
                            // ChatGroup, the same two-step parse used for every response here.
                            ChatGroup chatGroup = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatGroup.class);
                            List<ChatGroupMemberInfo> chatGroupMemberInfos = chatGroup.getMembers();

                            ArrayList<String> chat_ids = new ArrayList<String>();
                            for (ChatGroupMemberInfo chatGroupMemberInfo : chatGroupMemberInfos) {

                                chat_ids.add(chatGroupMemberInfo.getId());
                            }


                            addChatToGroup(chatGroup.getGroupId(), chat_ids);
                            VoiceUtils.dismissLoading();

                        } else {
                            VoiceUtils.dismissLoading();
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        VoiceUtils.dismissLoading();
                        Log.e("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        VoiceUtils.dismissLoading();
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, TMapApplication.getAppContext()));
    }


    /**
     * Shows the empty-state layout for a null or empty list and the list view otherwise; the list
     * is passed to the adapter as is in both cases.
     */
    private void showChatGroups(List<ChatGroup> chatGroups) {

        if (chatGroups == null || (chatGroups != null && chatGroups.size() == 0)) {
            groupListView.setVisibility(View.GONE);
            noGroupLayout.setVisibility(View.VISIBLE);
        } else {
            groupListView.setVisibility(View.VISIBLE);
            noGroupLayout.setVisibility(View.GONE);
        }

        chatGroupAdapter.setGroups(chatGroups);

    }


    //在位置群组中添加聊天组
    private void addChatToGroup(final String chatGroupId, ArrayList<String> userIds) {

        if (chatGroupId == null) {
            return;
        }

        LogManager.errorTagged(className, "groupFromchatAdd:=====chatGroupId=" + chatGroupId);
        LocationGroupApi.addChatGroupToLocation(chatGroupId,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {

                        MyResult myResult = JsonUtils.fromJson(data, MyResult.class);

                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            GroupAddChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupAddChatResponseBean.class);

                            LogManager.errorTagged(className, "groupFromchatAdd:===2==chatGroupId=" + chatGroupId + "    " + myResult.toString());
                            //已存在：刷新本组数据，再加入位置群组
                            if (chatResponseBean.isExisted()) {
                                LogManager.errorTagged(className, "groupFromchatAdd:===3==chatGroupId=" + chatGroupId + "    " + myResult.toString());
                                // The quiet fetch only updates the cache and the field, since this
                                // screen is left once the join succeeds.
                                fetchChatGroupsQuietly(1, 1000);
                                joinLocGroup(chatResponseBean.getLocationGroupId());

                            } else {
                                LogManager.errorTagged(className, "groupFromchatAdd:===4==chatGroupId=" + chatGroupId + "    " + myResult.toString());
                                //进入组内
                                enterGroupSession(chatResponseBean.getLocationGroupId(), chatResponseBean.getChatGroupId(), chatResponseBean.getGroupName());

                            }


                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {

                        // A network fault or error clears the location state and stops the member
                        // timer, without showing a toast.
                        TalkieLocationManager.resetLocationState();
                        TalkieLocationManager.stopTeamMemberTimer();
                    }

                    @Override
                    public void onError(int code) {

                        TalkieLocationManager.resetLocationState();
                        TalkieLocationManager.stopTeamMemberTimer();
                    }
                }));
    }


    //加入位置共享群组
    private void joinLocGroup(final String chatGroupId) {
        // Joins the location group and, on success, enters its session; any failure clears
        // location state and stops the member timer.
        LocationGroupApi.joinLocationGroup(chatGroupId,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {

                        MyResult myResult = JsonUtils.fromJson(data, MyResult.class);

                        LogManager.errorTagged("@@@@", className + "KLM locGroupJoin 请求成功!!!" + myResult + "   " + myResult.getCode());

                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            GroupJoinResponseBean groupJoinResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupJoinResponseBean.class);
                            LogManager.errorTagged("@@@@", className + "KLM locGroupJoin 请求成功!!! getGroupId->" + groupJoinResponseBean.getGroupId() + "    getChatGroupId->" + groupJoinResponseBean.getChatGroupId());


                            // The location group id passed in becomes the session's teamId, and the id
                            // from the response becomes currentSessionId.
                            enterGroupSession(chatGroupId, groupJoinResponseBean.getChatGroupId(), groupJoinResponseBean.getGroupName());

                        } else {


                            LogManager.errorTagged("@@@@", className + "KLM locGroupJoin 请求失败!!!" + myResult);

                            int code = Integer.valueOf(myResult.getCode());
                            // This one code gets the state_over_loc_share message; every other
                            // code is looked up through Constant.
                            if (code == 94041) {
                                ToastUtil.showToast(getString(R.string.state_over_loc_share));
                            } else {
                                ToastUtil.showToast(Constant.getErrorMessage(code));
                            }
                            TalkieLocationManager.resetLocationState();
                            TalkieLocationManager.stopTeamMemberTimer();


                        }


                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.errorTagged("@@@@", className + "KLM 请求失败：" + errorMsg);

                        TalkieLocationManager.resetLocationState();
                        TalkieLocationManager.stopTeamMemberTimer();
                    }

                    @Override
                    public void onError(int code) {
                        LogManager.errorTagged("@@@@", className + "KLM errorCode：" + code);
                        ToastUtil.showToast(Constant.getErrorMessage(code));

                        TalkieLocationManager.resetLocationState();
                        TalkieLocationManager.stopTeamMemberTimer();
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * Moves the shared TalkieLocationManager state from the previous team to this one, then opens
     * the location share screen and closes this one.
     */
    private void enterGroupSession(String chatSessionId, String chatGroupId, String chatGroupName) {
        if (TalkieLocationManager.teamId != null) {
            // The old team's MQTT topic must be unsubscribed before teamId is overwritten below;
            // otherwise its id is lost.
            AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);
        }
        TalkieLocationManager.stopTeamPublishTimer();
        TalkieLocationManager.stopTeamMemberTimer();

        TalkieLocationManager.teamId = chatSessionId;
        TalkieLocationManager.currentTalkGroupName = chatGroupName;
        // The timer is started only after teamId holds the new id.
        TalkieLocationManager.startTeamMemberTimer(this);
        AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);
        // currentSessionId and currentTalkGroupName must both be set before setVoiceMessageState
        // reads them.
        TalkieLocationManager.currentSessionId = chatGroupId;

        // Marks that a group session is now active.
        TalkieLocationManager.inGroupSession = true;

        chatUtils.setVoiceMessageState(this, TalkieLocationManager.currentSessionId,
                TalkieLocationManager.currentTalkGroupName);

        // Any returnType other than 0 gives showStyle 1; for example a "return" extra of 2 behaves
        // like 1.
        if (returnType == 0) {

            Intent intent = new Intent();
            intent.setClass(this, LocShareActivity.class);
            intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
            intent.putExtra("showStyle", 0);
            intent.putExtra("from", 1);
            //通过Intent传递到下一个activity
            startActivity(intent);


        } else {
            Intent intent = new Intent();
            intent.setClass(this, LocShareActivity.class);
            intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
            intent.putExtra("showStyle", 1);
            intent.putExtra("from", 1);
            //通过Intent传递到下一个activity
            startActivity(intent);

        }

        // Finishing removes this picker from the back stack, so back from the location share
        // screen does not land here.
        finish();

    }

    @Override
    public void onHeadClick(int position) {

        // The position indexes the chatGroups field; its getId value is the id used for the detail
        // request.
        loadChatGroupMembers(chatGroups.get(position).getId(), chatGroups.get(position).getChatGroupId());

    }

    @Override
    public void onOtherClick(int position) {

        // Same action as a head click, so the whole row behaves alike.
        loadChatGroupMembers(chatGroups.get(position).getId(), chatGroups.get(position).getChatGroupId());

    }
}

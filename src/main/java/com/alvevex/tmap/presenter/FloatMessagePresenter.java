/*
 * Backs a floating chat panel for one Hyphenate conversation and the team actions offered from it.
 * loadConversation has to run first: it fills the conversation field, which loadMoreLocalMessage
 * and removeInviteMessages read, and both of those overwrite the shared messages field.
 * scheduleRefresh posts delayed messages to a Handler, which prunes voice-call invites and tells
 * the view which row to refresh. joinTeam, dismissTeam and quiteTeam send a team request. On a
 * success code they update the global team state in TalkieLocationManager, the MQTT group
 * subscription and the view.
 */
package com.alvevex.tmap.presenter;

import android.os.Handler;
import android.os.Message;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.IFloatMessagePresenter;
import com.alvevex.tmap.Interface.IFloatMessageView;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.TeamApi;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.IM.chatUtils;

import java.util.List;

public class FloatMessagePresenter implements IFloatMessagePresenter{

    public static final String TAG="FloatMessageView";

    /**
     * What-codes for handler messages; MSG_REFRESH_LAST and MSG_REFRESH_POS are also handed to
     * view.refreshList as the kind of refresh.
     */
    private static final int MSG_CLEAN_AND_REFRESH = 0;

    private static final int MSG_REFRESH_LAST = 1;

    private static final int MSG_REFRESH_POS = 2;

    private IFloatMessageView view;
    private String conversationId;
    /**
     * Holds either the last batch returned by loadMoreLocalMessage or the conversation's full list
     * taken in removeInviteMessages; the Handler reads its size to pick the row to refresh.
     */
    List<EMMessage> messages ;
    protected EMConversation conversation;
    /**
     * Messages per page, used both to top up the first screen in loadConversation and as the batch
     * size in loadMoreLocalMessage.
     */
    protected int pageSize = 20;

    public FloatMessagePresenter(IFloatMessageView view,String conversationId){
        this.view = view;
        this.conversationId = conversationId;
    }

    /**
     * 加载会话并补足首屏消息
     */
    public void loadConversation(){
        // If the client has no conversation for this id the method stops here and the field stays
        // null, which makes the other message methods skip their work.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId);

        if(conversation == null)
            return;

        conversation.markAllMessagesAsRead();

        final List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Reads from the local database only when more messages exist than are in memory and
        // memory holds less than a page. Example: 5 in memory, 30 in total, pageSize 20 loads 15
        // messages anchored on the oldest one in memory; with 25 in memory nothing is loaded.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            // The anchor is the oldest message held in memory, msgs.get(0); with nothing in memory
            // msgId stays null.
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }

            conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
        }

    }

    /**
     * 每次向上拉取20条数据
     */
    @Override
    public List<EMMessage> loadMoreLocalMessage() {
        if (conversation != null) {
            // Anchors on the oldest message in memory, or on an empty string when memory is empty,
            // and asks for pageSize more. The result replaces the messages field, so afterwards it
            // holds only this batch.
            messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size() == 0 ? "" : conversation.getAllMessages().get(0).getMsgId(), pageSize);
            LogManager.errorTagged("loadMoreLocalMessage","getCount ====conversation.getAllMessages().size()===="+conversation.getAllMessages().size()+"   -->"+pageSize);

        }
        // When conversation is null no load happens, and whatever messages held before, possibly
        // null, is returned.
        if (messages != null)
            LogManager.errorTagged("loadMoreLocalMessage","messages="+messages.size());
        return messages;
    }

    /**
     * 移除语音通话邀请消息并标记已读
     */
    private void removeInviteMessages() {
        if(conversation == null)
            return;
        // From here messages refers to the conversation's full list rather than a loaded batch,
        // and that is what the Handler then counts.
        messages = conversation.getAllMessages();
        for(EMMessage msg: messages){
            // An absent attribute reads as false, so only messages explicitly tagged as voice call
            // invitations are removed.
            if(msg.getBooleanAttribute("invite to voice call", false)){
                conversation.removeMessage(msg.getMsgId());
            }
        }

        conversation.markAllMessagesAsRead();
    }


    /**
     * 消息更新
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAN_AND_REFRESH:
                    // Cleanup pass: prunes invites, then asks the view to refresh the last row,
                    // passing MSG_REFRESH_LAST as the kind.
                    removeInviteMessages();
                    if(messages != null){
                        view.refreshList(MSG_REFRESH_LAST,messages.size() - 1);
                    }

                    break;
                case MSG_REFRESH_LAST:
                    // Skips the refresh when no messages are held, so the index passed from this
                    // case is never below 0.
                    if(messages != null && messages.size() > 0){
                        view.refreshList(MSG_REFRESH_LAST,messages.size() - 1);
                    }
                    break;
                case MSG_REFRESH_POS:
                    // The row to refresh travels in arg1 of the posted message.
                    int pos = msg.arg1;
                    view.refreshList(MSG_REFRESH_POS,pos);
                    break;
                default:
                    break;
            }
        }
    };


    public void scheduleRefresh(){
        // Pending messages are removed first, so a burst of calls collapses into one cleanup and
        // one refresh. Example: calls at 0 ms and 50 ms leave only the second pair, which runs at
        // about 150 ms and 1050 ms.
        handler.removeMessages(MSG_CLEAN_AND_REFRESH);
        handler.removeMessages(MSG_REFRESH_LAST);
        handler.sendEmptyMessageDelayed(MSG_CLEAN_AND_REFRESH, 100);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_LAST, 1000);
    }



    /**
     * 加入组队
     */
    @Override
    public void joinTeam(String teamId) {
        // The team id is sent as the team word. The returned data goes through toJson and back
        // to become a TeamGroup.
        TeamApi.joinTeam(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                // The response body is parsed into MyResult, and its code is compared as a string
                // with AppConfig.successCode.
                MyResult myResult = JsonUtils.fromJson(success, MyResult.class);
                LogManager.errorTagged("@@@@","FloatMessageView abc  ----  cancelJoinPlace 请求成功!!!"+myResult);

                if (myResult.getCode().equals(AppConfig.successCode)) {
                    String tamDatas = JsonUtils.toJson(myResult.data);
                    TeamGroup teamGroup = JsonUtils.fromJson(tamDatas, TeamGroup.class);
                    // Sets the global team before starting the location timer and subscribing to
                    // group member updates for the team id; the view hears of success last.
                    TalkieLocationManager.teamGroup = teamGroup;
                    TalkieLocationManager.startTeamLocationTimer();
                    AliMqttMsgService.subscribeGroupMember(teamGroup.getTeamId());
                    view.joinTeamSuccess(teamGroup);

                }else {
                    // Any code other than the success code has to be numeric text, since
                    // Integer.valueOf parses it. The view gets the server's msg, while the toast
                    // shows the app's own text for that code.
                    int code = Integer.valueOf(myResult.getCode());
                    view.joinTeamFail(code,myResult.getMsg());
                    ToastUtil.showLongToast(TMapApplication.getAppContext(),Constant.getErrorMessage(code));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault is only toasted and logged and the view is not told, unlike onError.
                ToastUtil.showLongToast(TMapApplication.getAppContext(),errorMsg);
                LogManager.errorTagged(TAG,"@@@@请求失败errorMsg=="+errorMsg);
            }

            @Override
            public void onError(int error) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(),Constant.getErrorMessage(error));
                view.joinTeamFail(error,Constant.getErrorMessage(error));
            }
        }));
    }

    /**
     * 解散组队
     */
    @Override
    public void dismissTeam(String chatGroupId) {
        TeamApi.dismissTeam(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                MyResult myResult = JsonUtils.fromJson(success, MyResult.class);
                LogManager.errorTagged("@@@@","FloatMessageView abc  ----  cancelJoinPlace 请求成功!!!"+myResult);

                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // Teardown reads the team from TalkieLocationManager.teamGroup, not from the
                    // chatGroupId argument, and all of it runs before teamGroup is cleared.
                    EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
                    TalkieLocationManager.stopTeamLocationTimer();

                    AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamGroup.getTeamId());

                    // Voice message state is reset only when a voice chat is active in this team's
                    // chat group, comparing chat group ids without regard to case.
                    if (TalkieLocationManager.isInVoiceChat && !(TalkieLocationManager.teamGroup == null) && TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                        chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), null, "");
                    }
                    TalkieLocationManager.teamGroup = null;

                    // The view always receives 200 here, not the code from the response.
                    view.dismissTeamSuccess(200);

                }else {
                    int code = Integer.valueOf(myResult.getCode());
                    view.dismissTeamFail(code,myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Faults are only logged; the view gets no dismiss callback for them.
                LogManager.errorTagged(TAG,"@@@@请求失败errorMsg=="+errorMsg);
            }

            @Override
            public void onError(int error) {
                view.dismissTeamFail(error,Constant.getErrorMessage(error));
            }
        }));

    }

    /**
     * 离开组队
     */
    @Override
    public void quiteTeam(String chatGroupId) {
        // Sends quitTeam with chatGroupId. On a success code it runs the same teardown as
        // dismissTeam, with the same non-null teamGroup requirement.
        TeamApi.quitTeam(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                MyResult myResult = JsonUtils.fromJson(success, MyResult.class);
                LogManager.errorTagged("@@@@","FloatMessageView abc  ----  cancelJoinPlace 请求成功!!!"+myResult);

                if (myResult.getCode().equals(AppConfig.successCode)) {
                    EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
                    TalkieLocationManager.stopTeamLocationTimer();

                    AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamGroup.getTeamId());

                    if (TalkieLocationManager.isInVoiceChat && !(TalkieLocationManager.teamGroup == null) && TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                        chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), null, "");
                    }
                    TalkieLocationManager.teamGroup = null;
                    view.quiteTeamSuccess(200);

                }else {
                    int code = Integer.valueOf(myResult.getCode());
                    view.quiteTeamFail(code,myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // As in dismissTeam, onFault only logs, while onError and non-success codes reach
                // the view through quiteTeamFail.
                LogManager.errorTagged(TAG,"@@@@请求失败errorMsg=="+errorMsg);
            }

            @Override
            public void onError(int error) {
                view.quiteTeamFail(error,Constant.getErrorMessage(error));
            }
        }));

    }


}

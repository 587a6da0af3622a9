/*
 * Drives the voice assistant's group-picker page. It shows a list of friends and groups, and the
 * user picks an entry by moving a selection by voice, by speaking its index, by confirming, or by
 * tapping it; location sharing then starts with that entry. Voice events arrive as BusUtils posts
 * and are passed through mHandler, which acts only while GlobalState.voiceState equals
 * VOICE_STATE_MAIN_GROUP, the value refreshPage(true) sets. Every choice goes through joinGroup: a
 * single contact creates a new location group, and a group's chat is attached to a location group.
 * Either request ends, on success, in startLocShare, which rewrites the static team state in
 * TalkieLocationManager and the MQTT subscription before opening LocShareActivity.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.GroupAddChatResponseBean;
import com.alvevex.tmap.bean.GroupJoinResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.intercomGroup.IntercomLocGroupActivity;
import com.alvevex.tmap.view.adapter.ShareListAapter;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceAssistantGroupView extends BaseVoiceView implements View.OnClickListener, ShareListAapter.OnItemClickListener {

    private String logTag = VoiceAssistantGroupView.class.getName().toString();

    private LinearLayout pageLayout;

    private ImageView closeButton, helperButton, titleButton;

    private GifImageView iconImage;
    /**
     * Each GIF is read from the app's assets in initView; only listenGif is put on the icon in the
     * code shown.
     */
    private GifDrawable listenGif, leaveGif, exeGif;

    private RecyclerView shareList;
    /**
     * Built anew on every refreshPage(true) and null before the first open, which is why
     * setUpAndDown and clickSure test it before use.
     */
    private ShareListAapter shareListAdapter;

    public VoiceAssistantGroupView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        pageLayout = activity.findViewById(R.id.voice_assistant_group_page_cl);
        closeButton = pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeButton.setOnClickListener(this);
        helperButton = pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperButton.setOnClickListener(this);
        titleButton = pageLayout.findViewById(R.id.img_ptp_title);
        titleButton.setOnClickListener(this);
        iconImage = pageLayout.findViewById(R.id.voice_assistant_icon_iv);
        // The three GIFs load in order, so an IOException on one skips the rest and leaves the
        // icon without its listening animation; the failure is only printed.
        try {
            InputStream is= TMapApplication.getAppContext().getAssets().open("yan_listen.gif");
            listenGif = new GifDrawable(is);
            InputStream is2= TMapApplication.getAppContext().getAssets().open("yan_leave.gif");
            leaveGif = new GifDrawable(is2);
            InputStream is3= TMapApplication.getAppContext().getAssets().open("yan_exe.gif");
            exeGif = new GifDrawable(is3);
            iconImage.setImageDrawable(listenGif);
        } catch (IOException e) {
            e.printStackTrace();
        }
        shareList = pageLayout.findViewById(R.id.voice_assistant_share_list_page_rv);
        shareList.setLayoutManager(new LinearLayoutManager(activity));
        // All item animation durations are zero, so selection changes and adapter swaps redraw at
        // once without animated transitions.
        shareList.getItemAnimator().setChangeDuration(0);
        shareList.getItemAnimator().setMoveDuration(0);
        shareList.getItemAnimator().setRemoveDuration(0);
        shareList.getItemAnimator().setAddDuration(0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public  void refreshYanState(int state) {
    }

    /**
     * Moves the highlighted row one step (up=true toward index 0) and scrolls it to the top of the
     * list; with no adapter nothing happens.
     */
    public void setUpAndDown(boolean up) {
        if(shareListAdapter == null) {
            return;
        }
        int currentPosition = shareListAdapter.getSelectedPosition();
        if(!up) {
            // Moving down from the last row returns early without redrawing: with 3 items and
            // selection 2, the selection stays at 2.
            if(currentPosition >= shareListAdapter.getItemCount()-1) {
                return;
            } else {
                currentPosition++;
            }
        } else {
            // Moving up from row 0 keeps 0 but still falls through, so the list is still redrawn
            // and scrolled.
            if(currentPosition != 0) {
                currentPosition--;
            }
        }
        shareListAdapter.setSelectedPosition(currentPosition);

        shareListAdapter.notifyDataSetChanged();
        ((LinearLayoutManager)shareList.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
    }

    /**
     * Timeout handler: with close=true it does nothing; otherwise the action depends on the
     * current voiceState.
     */
    public void hideView(boolean close) {
        LogUtils.i("BaseVoiceView:VoiceAssistantShareView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if(close) {
            return;
        }
        if(GlobalState.voiceState == VOICE_STATE_GROUP_LIST) refreshPage(false);
        // In the main group state a timeout does not hide the page; initMusicPresenter decides
        // what happens instead.
        if(GlobalState.voiceState == VOICE_STATE_MAIN_GROUP) initMusicPresenter();
    }

    /**
     * Counts timeouts through the shared GlobalState.packetCount: at 0 it speaks a feedback prompt
     * and moves the count to 1; at 1 it resets the voice state; other values do nothing. For
     * example, a first timeout speaks and a second one closes.
     */
    protected void initMusicPresenter() {
        switch (GlobalState.packetCount){
            case 0:
                TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getHomeNegtFb1(), false);
                GlobalState.packetCount++;
                break;
            case 1:
                resetVoiceState();
                VoiceUtils.resetVoice();
                break;
        }
    }

    /**
     * Bus entry "closeGroupMain": hides the page without checking voiceState.
     */
    @BusUtils.Bus(tag = "closeGroupMain")
    public void hideView() {
        LogUtils.i("BaseVoiceView:VoiceAssistantShareView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        refreshPage(false);
    }

    /**
     * Bus entry "sure": the confirm is posted to mHandler as MSG_ORDER_TWO rather than run here,
     * so clickSure runs on the handler's thread; the string argument is only logged.
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String times){
        if(GlobalState.voiceState == VOICE_STATE_MAIN_GROUP) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i(" oneParamSure>>6>>>>" + times);
    }

    /**
     * Confirms the highlighted row. It works only in the main group state and requires the
     * permissions PermissionChecker checks; without them it gives bad feedback, resets and clears
     * any pending picture or video share paths.
     */
    public void clickSure() {
        if(GlobalState.voiceState == VOICE_STATE_MAIN_GROUP) {
            if(!PermissionChecker.hasPermission(activity)) {
                endBadFeedback();
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                return;
            }
            if(shareListAdapter != null) {
                int position = shareListAdapter.getSelectedPosition();
                // A missing list or a selection beyond its end resets the voice state instead of
                // joining anything.
                if (shareListAdapter.getFriendAndGroups() == null || shareListAdapter.getFriendAndGroups().size() <= position) {
                    resetVoiceState();
                } else {
                    FriendAndGroup friendAndGroup = shareListAdapter.getFriendAndGroups().get(position);
                    // Group entries use type 2 and single contacts use type 1 in joinGroup.
                    if (friendAndGroup.isGroup()) {
                        joinGroup(2, friendAndGroup.getId());
                    } else {
                        joinGroup(1, friendAndGroup.getId());
                    }
                }
            } else {
                resetVoiceState();
            }
        }
    }


    /**
     * Entry point for opening the page by voice. Being logged out sends the user to login, and a
     * non-empty TalkieLocationManager.teamId means a location group is already active, so the
     * "already in group" prompt is spoken instead of showing the list. Both refusals reset voice
     * state and clear share paths first.
     */
    public void refreshPageWitTTS(boolean open_close, boolean isTTS) {
        if(!UserPrefs.isLogin()) {
            resetVoiceState();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            openLogin();
            return;
        }
        if(!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
            resetVoiceState();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getAlreadyInGroup(), "finish_bad_feedback", false);
            return;
        }
        refreshPage(open_close);
        // Any speech in progress is stopped before the group prompt so the two do not overlap.
        if(isTTS) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getMainGroup(), false);
        }
    }

    /**
     * Showing the page also sets voiceState to VOICE_STATE_MAIN_GROUP and attaches a fresh
     * adapter, which is what enables the handler and the confirm paths. Hiding only changes
     * visibility, and voiceState is left as it was.
     */
    @Override
    public void refreshPage(boolean open_close) {
        if(pageLayout == null) return;
        int visible = open_close ? View.VISIBLE : View.GONE;
        pageLayout.setVisibility(visible);
        if (open_close) {
            GlobalState.voiceState = VOICE_STATE_MAIN_GROUP;
            shareListAdapter = new ShareListAapter(activity);
            shareListAdapter.setOnItemClickListener(this);
            shareList.setAdapter(shareListAdapter);
        }
        // bringToFront keeps this page above other voice pages that share the same parent.
        if (open_close) pageLayout.bringToFront();
    }

    @Override
    public boolean pageIsShow() {
        return pageLayout != null && pageLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title opens the intercom group screen with "return" set to 0, after the voice
            // session is reset.
            case R.id.img_ptp_title:
                resetVoiceState();
                Intent intent = new Intent();
                intent.setClass(activity, IntercomLocGroupActivity.class);
                intent.putExtra("return", 0);
                activity.startActivity(intent);
                break;
            // The helper and close buttons both clear the pending share paths; helper opens the
            // skill center, and close resets the voice session.
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;
        }
    }

    /**
     * Always opens the page with speech; the type argument does not affect what happens.
     */
    public void refreshPTPPage(String type) {
        refreshPageWitTTS(true, true);
    }

    /**
     * Bus entry "which": the spoken index is forwarded to mHandler as MSG_ORDER_ONE with the raw
     * string as msg.obj.
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String times){
        LogUtils.i(" 2225 is granted>>>>>>" + times);
        Message message = mHandler.obtainMessage(MSG_ORDER_ONE, times);
        mHandler.sendMessage(message);
    }

    /**
     * Created without a Looper, so it runs on the thread that built this view; voice callbacks
     * post here instead of touching the list directly. Work is done only while voiceState
     * still holds 49153, the value refreshPage(true) stores.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogUtils.i(" handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_MAIN_GROUP) {
                        // msg.obj is turned into text and parsed as a decimal integer, so the bus
                        // payload must be numeric text, or Integer.parseInt throws
                        // NumberFormatException.
                        int position = Integer.parseInt(String.valueOf(msg.obj));
                        // The spoken index is 1-based: with 5 entries, "3" selects get(2), while
                        // "0", negatives or "6" end with bad feedback and hide.
                        if(position <= 0 || shareListAdapter.getFriendAndGroups().size() < position) {
                            endBadFeedbackAndHide();
                        } else {
                            FriendAndGroup friendAndGroup = shareListAdapter.getFriendAndGroups().get(position - 1);
                            LogUtils.i(" handleMessage  22222:"+GlobalState.voiceState+"   "+msg.obj+"   "+shareListAdapter.getFriendAndGroups().size());
                            if(friendAndGroup.isGroup()) {
                                joinGroup(2, friendAndGroup.getId());
                            } else {
                                joinGroup(1, friendAndGroup.getId());
                            }
                        }
                    }
                    break;
                // Runs the same confirm as a button press, with its own state and permission
                // checks.
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
            }
        }
    };
    /**
     * These are final ints with constant initializers, which makes them constant variables; that
     * is what allows the handler's switch above to use them as case labels.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    private int state = 0;
    /**
     * Starts joining the chosen entry: type 1 is a single contact id, type 2 a chat group id, and
     * any other type only resets voice and closes dialogs. Voice is reset and "closeAllDialog" is
     * posted before the network call, so the UI clears even if the request later fails.
     */
    private void joinGroup(int type, String id) {
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog" ,"");
        if(type == 1) {
            List<String> memberIds = new ArrayList<>();
            memberIds.add(id);
            // The contact is wrapped in a one-element member list for the new location group.
            joinLocationGroup(memberIds);
        } else if(type == 2) {
            logContactsLoaded(id);
        }
    }

    /**
     * Creates a location group containing the given members. On a success code it shows a toast,
     * refreshes the stored chat list, reads the new group's ids and name from the data, starts
     * sharing and unhides the location. Any other code is mapped to a message through
     * Constant.getErrorMessage.
     */
    private void joinLocationGroup(List<String> memberIds) {
        LocationGroupApi.addLocationGroup(memberIds, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                MyResult myResult = JsonUtils.fromJson(body,MyResult.class);
                Log.e("@@@@",logTag+"login 请求成功!!!"+myResult);
                if(myResult.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("邀请成功");
                    joinTalkieGroup(1, 1000);
                    // myResult.data is turned back into JSON and parsed again as
                    // GroupAddChatResponseBean to get typed access to the returned ids.
                    GroupAddChatResponseBean groupAddChatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupAddChatResponseBean.class);
                    startLocShare(groupAddChatResponseBean.getLocationGroupId(), groupAddChatResponseBean.getChatGroupId(), groupAddChatResponseBean.getGroupName());
                    TalkieLocationManager.isLocationHidden = false;
                } else {
                    int code= Integer.valueOf(myResult.getCode());
                    ToastUtil.showToast(Constant.getErrorMessage(code));
                }
            }

            // A fault is only logged; no toast is shown and no location state is reset here.
            @Override
            public void onFault(String error) {
                Log.e("@@@@",logTag+"请求失败："+error);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Fetches the subscribed chats with the given paging arguments and, on a success code, saves
     * every returned chat group through ChatGroupDao; on other codes and on errors nothing is
     * stored.
     */
    private void joinTalkieGroup(int pageSize, int pageNum) {
        GroupChatApi.listSubscribedChats(pageSize, pageNum, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String body) {

                MyResult myResult = JsonUtils.fromJson(body , MyResult.class);
                Log.e("@@@@","join Talkie"+" Group 请求成功!!!");
                if(myResult.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data),ChatResponseBean.class);

                    ChatGroupDao.saveChatGroupsAll(chatResponseBean.getChatGroups());
                }else{
                    int code= Integer.valueOf(myResult.getCode());

                }
            }

            @Override
            public void onFault(String error) {
                LogManager.errorTagged("@@@@","请求失败："+error);
            }

            @Override
            public void onError(int errorCode) {

            }

        },TMapApplication.getAppContext()));
    }

    /**
     * Attaches a chat group to a location group; a null id returns at once. If the server reports
     * the location group already exists, it refreshes the chat list and joins that existing
     * location group by id; otherwise it starts sharing with the ids returned.
     */
    private void logContactsLoaded(String chatGroupId) {
        if (chatGroupId == null) return;
        LogManager.errorTagged(logTag,"groupFromchatAdd:=====chatGroupId="+ chatGroupId);
        LocationGroupApi.addChatGroupToLocation(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                MyResult myResult = JsonUtils.fromJson(body, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GroupAddChatResponseBean groupAddChatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupAddChatResponseBean.class);
                    LogManager.errorTagged(logTag, "groupFromchatAdd:===2==chatGroupId=" + chatGroupId + "    " + myResult.toString());
                    // An existing group must be joined first, and sharing starts only from
                    // joinLocGroup's success callback; a new group is shared right away.
                    if (groupAddChatResponseBean.isExisted()) {
                        //群组已存在
                        LogManager.errorTagged(logTag, "groupFromchatAdd:===3==chatGroupId=" + chatGroupId + "    " + myResult.toString());
                        joinTalkieGroup(1, 1000);
                        joinLocGroup(groupAddChatResponseBean.getLocationGroupId());
                    } else {
                        LogManager.errorTagged(logTag, "groupFromchatAdd:===4==chatGroupId=" + chatGroupId + "    " + myResult.toString());
                        startLocShare(groupAddChatResponseBean.getLocationGroupId(), groupAddChatResponseBean.getChatGroupId(), groupAddChatResponseBean.getGroupName());
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            // Fault and error both reset the location state and stop the team member timer;
            // neither shows a message.
            @Override
            public void onFault(String error) {
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }

            @Override
            public void onError(int errorCode) {
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }
        }));
    }

    /**
     * Joins an existing location group by id and, on success, starts sharing with the chat id and
     * name the server returns.
     */
    private void joinLocGroup(String chatGroupId) {
        LocationGroupApi.joinLocationGroup(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                MyResult myResult = JsonUtils.fromJson(body, MyResult.class);
                LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求成功!!!"+myResult +"   "+myResult.getCode());
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GroupJoinResponseBean groupJoinResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupJoinResponseBean.class);
                    LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求成功!!! getGroupId->" + groupJoinResponseBean.getGroupId()+"    getChatGroupId->"+groupJoinResponseBean.getChatGroupId());
                    // The location group id joined becomes the team id.
                    startLocShare(chatGroupId, groupJoinResponseBean.getChatGroupId(), groupJoinResponseBean.getGroupName());
                } else {
                    LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求失败!!!" + myResult);
                    int code = Integer.valueOf(myResult.getCode());
                    // Code 94041 gets its own string resource; every other failing code goes
                    // through the generic error table.
                    if(code == 94041){
                        ToastUtil.showToast(activity.getString(R.string.state_over_loc_share));
                    }else{
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }

                    // Each failure path here, whether a bad code, a fault or an error, resets the
                    // location state and stops the member timer.
                    TalkieLocationManager.resetLocationState();
                    TalkieLocationManager.stopTeamMemberTimer();
                }
            }

            @Override
            public void onFault(String error) {
                LogManager.errorTagged("@@@@", logTag + "GXW 请求失败：" + error);
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@", logTag + "GXW errorCode：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Switches the active sharing team to locGroupId and opens LocShareActivity. The order
     * matters: the old team's MQTT member topic is unsubscribed and both timers are stopped while
     * the old teamId is still set; only then are teamId and the group name replaced, the member
     * timer restarted and the new topic subscribed.
     */
    private void startLocShare(String locGroupId, String chatGroupId, String groupName) {
        if (TalkieLocationManager.teamId != null) {
            AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);
        }
        TalkieLocationManager.stopTeamPublishTimer();
        TalkieLocationManager.stopTeamMemberTimer();
        // Once teamId is set, refreshPageWitTTS refuses to open the picker while it stays
        // non-empty.
        TalkieLocationManager.teamId = locGroupId;
        TalkieLocationManager.currentTalkGroupName = groupName;
        TalkieLocationManager.startTeamMemberTimer(activity);
        AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);
        TalkieLocationManager.currentSessionId = chatGroupId;
        TalkieLocationManager.isLocShareStarted = true;
        // The chat session id and group name are set just before this call, because
        // setVoiceMessageState reads them.
        chatUtils.setVoiceMessageState(activity, TalkieLocationManager.currentSessionId, TalkieLocationManager.currentTalkGroupName);
        com.alvevex.tmap.utils.VoiceUtils.resetVoice();
        Intent intent = new Intent();
        intent.setClass(activity, LocShareActivity.class);
        // Opened with showStyle 0 and from 1.
        intent.putExtra("showStyle", 0);
        intent.putExtra("from",1);
        activity.startActivity(intent);
    }

    /**
     * A tapped row takes the same join path as a spoken index or a confirm, mapping groups to type
     * 2 and contacts to type 1.
     */
    @Override
    public void onitemClick(int position, FriendAndGroup friendAndGroup) {
        if (friendAndGroup.isGroup()) {
            joinGroup(2, friendAndGroup.getId());
        } else {
            joinGroup(1, friendAndGroup.getId());
        }
    }
}

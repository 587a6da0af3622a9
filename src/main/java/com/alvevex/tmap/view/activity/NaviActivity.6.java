package com.alvevex.tmap.view.activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapRouteActivity;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.MqttNearbyGroupContent;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.CustomMap;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.InviteLocGroupDialog;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPassByListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWayPointListView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity on top of the navigation screen. It turns remote-key orders into voice assistant page
 * actions and refreshes the map, team and group views from bus and MQTT callbacks.
 */
public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener,
        ITeamView, ChatNoticeListener {

    /**
     * Static, so one share page is held across all instances of this activity. closeDialogs and
     * the scroll branches reach it here.
     */
    private static VoiceAssistantShareView shareView;

    static final String TAG = NaviActivity.class.getSimpleName();

    private ImageView assistantBackImage;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantWayPointListView wayPointListView;
    private VoiceAssistantPassByListView passByListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;

    private InviteLocGroupDialog floatDialog;
    private CustomMap customMap;
    //分组列表数据
    private List<MqttNearbyGroupContent> groupContents;
    CountDownTimer countDownTimer;
    private ImageView homeGifImage;
    private RelativeLayout voiceRl;
    private ImageView closeImage;
    boolean isMapMode = true;


    /**
     * Resets voice capture, cancels the assistant and stops TTS before wake-up listening restarts.
     * The pages are closed last. This differs from closeDialogsNoWeak only in the code passed to
     * cancel (267 here, 268 there).
     */
    public void closeAllDialog() {
        VoiceUtils.reset();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(267);
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * reason is not read. Every page that exists gets refreshPage(false). Pages still null are
     * skipped, so this can run before any assistant view is built.
     */
    public void closeDialogs(String reason) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");

        if (contactsListView != null) {
            contactsListView.refreshPage(false);
        }


        if (inputView != null) {
            inputView.refreshPageState(false);
        }
        if (contactsView != null) {
            contactsView.refreshPage(false);
        }

        if (inputDestinationView != null) {
            inputDestinationView.refreshPageState(false);
        }
        if (destinationSelectView != null) {
            destinationSelectView.refreshPage(false);
        }


        if (homeView != null) {
            homeView.refreshHomePage(false);
        }
        if (ptpListView != null) {
            ptpListView.refreshPage(false);
        }
        if (ptpView != null) {
            ptpView.refreshPage(false);
        }


        if (msgListView != null) {
            msgListView.refreshPage(false);
        }
        if (msgView != null) {
            msgView.refreshPage(false);
        }
        if (passByListView != null) {
            passByListView.refreshPage(false);
        }
        if (wayPointListView != null) {
            wayPointListView.refreshPage(false);
        }
        if (helpView != null) {
            helpView.refreshPage(false);
        }

        if (shareListView != null) {
            shareListView.refreshPage(false);
        }
        if (musicListView != null) {
            musicListView.refreshPage(false);
        }
        if (shareView != null) {
            shareView.refreshPage(false);
        }
        if (groupListView != null) {
            groupListView.refreshPage(false);
        }
        if (groupView != null) {
            groupView.refreshPage(false);
        }

        if (changeView != null) {
            changeView.refreshPage(false);
        }

        if (weChatView != null) {
            weChatView.refreshPage(false);
        }


        if (recommendAddressView != null) {
            recommendAddressView.refreshPage(false);
        }
    }

    public void closeDialogsNoWeak(String reason) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.reset();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(268);
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }


    /**
     * 根据当前语音状态让对应页面上下滑动
     */
    private void setAllUpAndDown(boolean isUp) {
        if (GlobalState.bufferSizeBytes == 12545){
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 16641){
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.bufferSizeBytes == 20737){
            // 该状态下不滑动
        } else if (GlobalState.bufferSizeBytes == 8449 || GlobalState.bufferSizeBytes == 8465){
            destinationSelectView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 24833){
            msgListView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 41217){
            musicListView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 37121){
            shareListView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 36865){
            shareView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 57345){
            changeView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 57601){
            changeView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 28929){
            wayPointListView.setUpAndDown(isUp);
        }else if (GlobalState.bufferSizeBytes == 33025){
            passByListView.setUpAndDown(isUp);
        }
    }

    /**
     * 根据指令打开特定页面
     * @param order
     */
    public void homeOpenDialog(String order) {
        LogUtils.c(new Object[]{"KLM -> homeOpenDialog ->"+order+",Constants.VOICE_STATE="+GlobalState.bufferSizeBytes });
        switch (order) {
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // The two posts always go out. Closing, reporting and clearing the text and place
                // id happen only when the state is not already 4096, so pressing again is a no-op.
                if (GlobalState.bufferSizeBytes != 4096) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.iFlyTtsStr = "";
                    GlobalState.iflyPlaceId = "";
                    GlobalState.bufferSizeBytes = 4096;
                }
                break;

            case "aa010c":
            case "cc010a":
                // While callQuality is anything but -1, or a voice message is recording, this key
                // does nothing at all.
                if (GlobalState.callQuality != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // From 4096 the key wakes the assistant. From any other state it closes
                // everything.
                if (GlobalState.bufferSizeBytes == 4096) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    wakeUpAssistant();
                    break;
                }
                // Both outcomes below are identical: any state other than 4096 closes all pages
                // and writes 4096 back.
                if (GlobalState.bufferSizeBytes != 8449 && GlobalState.bufferSizeBytes != 36865
                        && GlobalState.bufferSizeBytes != 37121 && GlobalState.bufferSizeBytes != 12545
                        && GlobalState.bufferSizeBytes != 20737 && GlobalState.bufferSizeBytes != 16641
                        && GlobalState.bufferSizeBytes != 41217 && GlobalState.bufferSizeBytes != 57345
                        && GlobalState.bufferSizeBytes != 57601 && GlobalState.bufferSizeBytes != 24833) {
                    closeAllDialog();
                    GlobalState.bufferSizeBytes = 4096;
                    break;
                }
                closeAllDialog();
                GlobalState.bufferSizeBytes = 4096;
                break;

            // In a scrollable list state this key scrolls with true. In any other state it falls
            // through to opening PTP.
            case "aa010e":
                if (GlobalState.bufferSizeBytes == 12545){
                    contactsListView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 16641){
                    ptpListView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 20737){
                    // 该状态下不处理
                } else if (GlobalState.bufferSizeBytes == 8449 || GlobalState.bufferSizeBytes == 8465){
                    destinationSelectView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 24833){
                    msgListView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 41217){
                    musicListView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 37121){
                    shareListView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 36865){
                    shareView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 57345){
                    changeView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 57601){
                    changeView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 28929){
                    wayPointListView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 33025){
                    passByListView.setUpAndDown(true);
                } else {
                    // The fallback also refuses while callIsIn is set or a voice message is
                    // recording.
                    if (GlobalState.callQuality != -1) {
                        return;
                    }
                    if (GlobalState.callIsIn) {
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.c(new Object[]{"KLM -> homeOpenDialog  6666 ->$order"});
                    // && binds tighter than ||. The order is skipped when the state is neither
                    // 4096 nor 4097, or when either talkie flag is busy. For example, state 4097
                    // with isCallBusy true is skipped.
                    if (GlobalState.bufferSizeBytes != 4096 && GlobalState.bufferSizeBytes != 4097
                            || TalkieLocationManager.isTalkieBusy || TalkieLocationManager.isCallBusy) {
                        break;
                    }
                    // The broadcast state is notified before pages close and the PTP bus event is
                    // posted.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.c(new Object[]{"KLM -> homeOpenDialog  6666 ->===================="});
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;

            // Same state-to-page mapping as aa010e, but it scrolls with false. Its fallback starts
            // capture (0, 0, 1) and checks only callQuality and callIsIn. There is no recording,
            // state or busy check.
            case "aa010b":
                if (GlobalState.bufferSizeBytes == 12545){
                    contactsListView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 16641){
                    ptpListView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 20737){
                    // 该状态下不处理
                } else if (GlobalState.bufferSizeBytes == 8449 || GlobalState.bufferSizeBytes == 8465){
                    destinationSelectView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 24833){
                    msgListView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 41217){
                    musicListView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 37121){
                    shareListView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 36865){
                    shareView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 57345){
                    changeView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 57601){
                    changeView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 28929){
                    wayPointListView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 33025){
                    passByListView.setUpAndDown(false);
                } else {
                    if (GlobalState.callQuality != -1) {
                        return;
                    }
                    if (GlobalState.callIsIn) {
                        return;
                    }
                    LogUtils.c(new Object[]{"KLM -> homeOpenDialog  4444 ->$order"});
                    VoiceUtils.startCapture(this, 0, 0, 1);
                    EventReporter.reportEvent("YKQ_PaiZhao");
                }
                break;

            // Opening the phone page uses the same gate as the aa010e fallback: no call, no
            // incoming call, no recording, state 4096 or 4097, and neither talkie flag busy.
            case "aa030e":
                if (GlobalState.callQuality != -1) {
                    return;
                }
                if (GlobalState.callIsIn) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.c(new Object[]{"KLM -> homeOpenDialog  5555 ->$order"});
                if (GlobalState.bufferSizeBytes != 4096 && GlobalState.bufferSizeBytes != 4097
                        || TalkieLocationManager.isTalkieBusy || TalkieLocationManager.isCallBusy) {
                    break;
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                closeAllDialog();
                BusUtils.post("openTel", Boolean.valueOf(true));
                EventReporter.reportEvent("YKQ_BoDian");
                break;

            // Starts capture with (1, 0, 1). It checks only callQuality and recording, not
            // callIsIn or the current state.
            case "aa030b":
                if (GlobalState.callQuality != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }

                VoiceUtils.startCapture(this, 1, 0, 1);

                EventReporter.reportEvent("YKQ_SheXiang");
                break;

            default:
                break;
        }

    }

    public void openCamera(String json) {
        LogManager.errorTagged(TAG, ":openCamera==>" + json);
        openCameraFromParam(json);
    }

    /**
     * 参数为"0"时以 0 打开摄像头，否则以 1 打开
     */
    private void openCameraFromParam(String param) {
        if (param.equals("0")) {
            startCamera(0);
        } else {
            startCamera(1);
        }
    }

    /**
     * json is only logged. The friend screen opens whatever it contains.
     */
    public void openFellow(String json) {
        LogManager.errorTagged(TAG, ":openFellow==>"+json);

        openFriendActivity();
    }

    /**刷新mqtt发来的消息
     *
     */
    public void oneMemberParamMqtt(String json) {
        LogUtils.c(new Object[]{" Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + json});

        // The map is made visible and refreshed only while switchOne is false. customMap must be
        // set by then.
        if (!TalkieLocationManager.switchOne) {
            customMap.setVisibility(View.VISIBLE);
            refreshPage();
        }
    }

    /**
     * groupId is not read. The location group state is refreshed with false before the page
     * refresh.
     */
    public void locGroupJoin(String groupId) {
        LogManager.errorTagged(TAG, "KLM onLocGroupInviteNoticeReceived 11 刷新页面");

        refreshLocGroupState(false);
        refreshPage();
    }

    public void refreshTeamItemMember(String groupId) {
        LogUtils.c(new Object[]{" 2225 is granted>>>>>>MQTT_TEAM_MEMBER"});
        refreshPage();
    }

    private void refreshGroupState(String groupName){
        //如果不为空 并且不相等
        if (!TextUtils.isEmpty(TalkieLocationManager.teamNote) && !TalkieLocationManager.teamId.equalsIgnoreCase(TalkieLocationManager.teamNote)){
            //不相等就要刷新页面
            LogManager.errorTagged(TAG, "KLM locGroupState 重置页面组队驾聊状态 22  locationGroupId->"+TalkieLocationManager.teamId +"   "+TalkieLocationManager.teamNote);
            resetLocGroupPage();
        }
        loadLocGroupInfo(TalkieLocationManager.teamId,true,groupName);
    }

    public void callFloatEnd(String data) {
        LogManager.errorTagged(TAG, " NPQ=============34=======打开悬浮窗=====到这了吗==============" + data);
        refreshFloatWindow();

    }

    private void refreshFloatWindow() {
        // Acts only when the dialog is already showing. dismiss and show re-add the window, so the
        // zeroed vertical margin in its attributes takes effect.
        if(floatDialog != null && floatDialog.isShowing()) {
            LogManager.errorTagged(TAG, "NPQ=============cd=======打开悬浮窗=====到这了吗==============");
            floatDialog.getWindow().getAttributes().verticalMargin = 0.0F;
            floatDialog.dismiss();
            floatDialog.show();
        }
    }

    /**
     * Mqtt状态下，根据userName 找到正在说话的人
     */
    private GroupMemberInfo findCurrentSpeaker(List<GroupMemberInfo> teamInfoList) {
        GroupMemberInfo teamMember = null;
        if(teamInfoList == null) {
            return teamMember;
        }
        for(int i = 0; i < teamInfoList.size(); i++) {
            if (teamInfoList.get(i).getId().equalsIgnoreCase(TalkieLocationManager.talkieGroupId)) {
                Log.e(TAG,"TALKIE"+"---->"+" CurrentSpeakerUserName :"+teamInfoList.get(i).getId()+"    nickName: "+teamInfoList.get(i).getNickname());
                teamMember = teamInfoList.get(i);
                break;
            }
        }
        return teamMember;
    }

    /**
     * 将获取到的groups数据，转化为groupId的List
     */
    private void loadGroupIds() {
        if (TalkieLocationManager.nearbyGroupBean != null){
            // groupContents is replaced even when the new content is null or empty. Any earlier
            // list is dropped in that case.
            groupContents = TalkieLocationManager.nearbyGroupBean.getContent();

            if (groupContents == null || groupContents.size() == 0){
                return;
            }

            List<String> groupIds = new ArrayList<>();
            String groupId = null;
            for (MqttNearbyGroupContent model : groupContents) {
                groupId = model.getGroupId();
                // A null id becomes "" so each position still lines up with groupContents.
                if (groupId != null) {
                    groupIds.add(groupId);
                } else {
                    groupIds.add("");
                }
            }
        }
    }

    //移除所有位置标记
    private void removeAllMarkers(HashMap<String, AMapNaviMarkerOptions> markerMap) {
        // A null map returns before isMapMode is touched.
        if (markerMap == null){
            return;
        }

        // Markers are removed from the map view, but their entries stay in markerMap.
        for (String key:markerMap.keySet()) {
            LogManager.errorTagged(TAG,"Key: " + key + " Value: " + markerMap.get(key));
            removePositionMarker(markerMap.get(key));
        }

        // Set to true for any non-null map, even an empty one.
        isMapMode = true;

    }

}

package com.alvevex.tmap.view.activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.NaviInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.R;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity;
import com.alvevex.tmap.view.activity.IM.FriendActivity;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.voiceGroupDiscover.GroupAddMemberActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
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

import floatwindow.permission.util.PermissionChecker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {

    static final String TAG = NaviActivity.class.getSimpleName();

    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantWayPointListView wayPointListView;
    private VoiceAssistantPassByListView passByListView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;

    /**
     * Static, so one instance is shared by all NaviActivity instances and outlives any one of
     * them.
     */
    private static VoiceAssistantShareView shareView;

    private RelativeLayout choiceLayout;
    private TextView choiceTextOne;
    private TextView choiceTextTwo;
    private ConstraintLayout clShareContainer;

    /**
     * 0 means the photo/video choice is showing, 1 the call choice. Set only by setChoiceMode.
     */
    private int assistantState;

    private RelativeLayout chatTipLayout;
    private RelativeLayout chatTipBottomLayout;
    private RelativeLayout bottomLayout;
    private ImageView closeImage;
    private ImageView homeGifImage;

    private EaseChatRowVoicePlayer voicePlayer;
    CountDownTimer countDownTimer;

    private TextView tipText;
    private ImageView arrowImage;
    private RelativeLayout locGroupLayout;
    private LinearLayout bottomLayout3;

    /**
     * The message the chat tip currently refers to. Tip clicks and playback read it.
     */
    private EMMessage currentMessage = null;

    private boolean isDragging = false;

    private List<LatLng> routeLatLngs;

    /**
     * When false, the next tip click is swallowed and the flag is reset to true.
     */
    private boolean enableClick = true;


    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        Log.e(NaviActivity.class.getSimpleName(), naviInfo.getCurrentRoadName() + "  "
                + naviInfo.getNextRoadName() + "  "
                + naviInfo.getCurLink() + "  "
                + naviInfo.getCurPoint() + "  "
                + naviInfo.getCurStep() + "  "
                + naviInfo.getCurStepRetainDistance() + "  "
                + naviInfo.getCurStepRetainTime() + "  "
                + naviInfo.getExitDirectionInfo() + "  "
                + naviInfo.getIconBitmap() + "  "
                + naviInfo.getIconType() + "  "
        );
    }

    /**
     * Every view must already be constructed, because register() receives the current field
     * values. Registration must happen before dispatchCreate so that the create event reaches all
     * of them.
     */
    private void bindViewLifecycle() {
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, wayPointListView, shareListView, musicListView, passByListView, groupView, groupListView, helpView, shareView, changeView, weChatView, recommendAddressView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Users who are not logged in are sent to the login page instead. FriendActivity is opened
     * with page 1.
     */
    private void openFriendActivity() {
        if (!UserPrefs.isLogin()) {
            openLoginPage();
        } else {
            Intent intent = new Intent(this, FriendActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
        }
    }

    private void openForwardMemberChoice() {

        if (!UserPrefs.isLogin()) {
            openLoginPage();
        } else {
            // The three flags tell the member choice page it was opened from navigation and for
            // the location group.
            Intent intent = new Intent(this, NewChoiceForwardMemberActivity.class);
            intent.putExtra("isFromFloatView", true);
            intent.putExtra("fromNavi", true);
            intent.putExtra("isLocGroup", true);
            startActivity(intent);

        }
    }

    /**
     * 重置弹窗
     */
    private void resetDialogs() {
        closeAllDialogs();
    }

    /**
     * Returns false below API 23, when the telecom service is missing, or when no default dialer
     * is set.
     */
    public boolean isDefaultPhoneCallApp() {
        boolean ret = false;
        String defaultPackage = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                defaultPackage = tm.getDefaultDialerPackage();
                if (defaultPackage != null) {
                    if (defaultPackage.equals(this.getPackageName())) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 显示开启悬浮窗的引导 Dialog
     */
    private void showOverlayPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("允许显示悬浮框")
                .setMessage("为了使电话监听服务正常工作，请允许这项权限")
                .setPositiveButton("去设置", (dialog, which) -> {
                    openOverlaySettings();
                    dialog.dismiss();
                })
                .setNegativeButton("稍后再说", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 打开悬浮窗设置页面
     */
    private void openOverlaySettings() {
        // The overlay settings page is scoped to this app through the "package:" data URI.
        // FLAG_ACTIVITY_NEW_TASK lets the intent start even outside an activity task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SDK >= 23
            try {
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                String action = field.get(null).toString();

                Intent intent = new Intent(action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Toast.makeText(
                            this,
                            "请在悬浮窗管理中打开权限",
                            Toast.LENGTH_LONG
                    ).show();
                } catch (Exception ignore) {
                }
            }

        } else {
            // SDK < 23
            PermissionChecker.openOverlayPermissionPage(this);

        }
    }


    private void closeAllDialogs() {
        closeDialogs("");
        PhoneUtil.callNumber(NaviActivity.this, "");
    }

    /**
     * routeLatLngs must be non-null before this is called. Members of currentGroupId take
     * precedence over those of teamId, and only one of the two lists is read.
     */
    @Deprecated
    public void zoomToSpan(){

        routeLatLngs.clear();
        if(TalkieLocationManager.currentGroupId != null){
            for (GroupMemberInfo info : TalkieLocationManager.groupDetail.getMembers()){
                if(info == null) continue;
                if(info.isHide() || info.isOffline()) continue;
                if(info.getTmapId().equalsIgnoreCase(UserPrefs.getId())) continue;
                // Coordinates below 1.0 are treated as unset and skipped.
                if(info.getLat() < 1.0f || info.getLng() < 1.0f) continue;
                LatLng latLng = new LatLng(info.getLat(),info.getLng());
                routeLatLngs.add(latLng);
            }
        }else if(TalkieLocationManager.teamId != null){
            for (LocGroupMem info : TalkieLocationManager.locGroupInfo.getMembers()){
                if(info == null) continue;
                if(info.getTmapId().equalsIgnoreCase(UserPrefs.getId())) continue;
                if(TextUtils.isEmpty(info.getLocation())) continue;
                // Location strings are "lng,lat": "116.4,39.9" gives lat 39.9 and lng 116.4.
                // Strings without exactly two parts are skipped. A part that is not a number
                // throws NumberFormatException.
                String[] locations = info.getLocation().split(",");
                if(locations == null || locations.length != 2) continue;
                double lat = Double.valueOf(locations[1]);
                double lng = Double.valueOf(locations[0]);
                LatLng latLng = new LatLng(lat,lng);
                routeLatLngs.add(latLng);
            }
        }
        // The device's own position is added last, under the same greater-than-1 rule.
        if(TalkieLocationManager.latitude > 1f && TalkieLocationManager.longitude > 1f){
            LatLng latLng = new LatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude);
            routeLatLngs.add(latLng);
        }
        routeLatLngs.size();
    }

    private void handleViewClick(View v) {

        switch (v.getId()) {
            case R.id.img_home_loc_add_member:
            case R.id.lin_home_share_number:
                Intent shareIntent = new Intent();
                shareIntent.setClass(NaviActivity.this, GroupAddMemberActivity.class);
                shareIntent.putExtra("from", 2);
                shareIntent.putExtra("locGroupInfo", TalkieLocationManager.locGroupInfo);
                startActivity(shareIntent);
                break;
            case R.id.loc_chat_rel:
                EventReporter.reportEvent("DH_DuiJiang");
                EventReporter.reportEvent("NM_Messag");
                // The member choice opens only once overlay permission is granted. Otherwise only
                // the permission request is made, and the user must tap again.
                if (!Settings.canDrawOverlays(this)) {
                    VoiceUtils.requestOverlayPermission(NaviActivity.this);
                } else {
                    openForwardMemberChoice();
                }
                break;
            case R.id.home_choice1_tv:
                choiceLayout.setVisibility(View.GONE);
                // assistantState 0 maps the two choices to resetVoiceState(0) and (1). State 1
                // maps them to a voice call and a phone dial.
                if (assistantState == 0) {
                    EventReporter.reportEvent("NM_XY_Shoot");
                    resetVoiceState(0);
                } else if (assistantState == 1) {
                    EventReporter.prepare();
                    EventReporter.reportEvent("AT_TH_Rt");
                    Intent intent = new Intent(this, ChoiceForwardMemberCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.home_choice2_tv:
                choiceLayout.setVisibility(View.GONE);
                if (assistantState == 0) {
                    EventReporter.reportEvent("NM_XY_Shoot");
                    resetVoiceState(1);

                } else if (assistantState == 1) {
                    EventReporter.prepare();
                    EventReporter.reportEvent("AT_TH_TP");
                    PhoneUtil.dialNumberDirect(NaviActivity.this, "");
                }
                break;
            case R.id.home_choice_cancel_tv:
                choiceLayout.setVisibility(View.GONE);
                break;
            // currentMessage must be set before these tip views can be clicked; it is dereferenced
            // without a check. chatGroupId holds the group id (the message's "to") for group chats
            // and the sender's tmap id for single chats.
            case R.id.tv_select_data1:
            case R.id.tv_select_data2:
                if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) { //群聊
                    TalkieLocationManager.flagBq = true;
                    TalkieLocationManager.chatGroupId = currentMessage.getTo();

                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                    // An empty id from the DAO means the group is not cached locally, so its data
                    // is queried instead of switching the chat.
                    if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {

                        TalkieLocationManager.cachedUserId = chatGroup.getName();
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain chat object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                    } else {
                        getChatGroupHistoryDataForQuery(1, 1000);
                    }

                } else if (currentMessage.getChatType() == EMMessage.ChatType.Chat) {   //单聊

                    TalkieLocationManager.flagBq = false;
                    TalkieLocationManager.chatGroupId = currentMessage.getFrom();							//chatGroupId单聊的是tmapid 群聊的是groupid
                    Friend friend = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
                    // Display name falls back in order: remark name, then nickname, then the tmap
                    // id itself.
                    if (!TextUtils.isEmpty(friend.getTmapId())) {
                        if (!TextUtils.isEmpty(friend.getRemarkName())) {
                            TalkieLocationManager.cachedUserId = friend.getRemarkName();
                        } else if (!TextUtils.isEmpty(friend.getNickname())) {
                            TalkieLocationManager.cachedUserId = friend.getNickname();
                        } else {
                            TalkieLocationManager.cachedUserId = friend.getTmapId();
                        }
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain chat object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);

                    } else {
                        getFriendsInfoDataForQuery(currentMessage, TalkieLocationManager.chatGroupId, true);
                    }
                }
                chatTipLayout.setVisibility(View.GONE);
                chatTipBottomLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_select_data_location1:
            case R.id.tv_select_data_location:
            case R.id.media_share_tip_image:
            case R.id.bottom_tip_text:
            case R.id.chat_tip_text:
            case R.id.tip_image:
                // isDragging is set before the enableClick check, so it is true even when the
                // click is swallowed.
                isDragging = true;

                // enableClick false consumes exactly one click and re-arms the flag. The location
                // message is not shown for that click.
                if (!enableClick) {
                    enableClick = true;
                    Log.e("tmx","locShareTipTouchListener onClick 0000000");
                    return;
                }

                VoiceUtils.showLocShareMessage(NaviActivity.this, currentMessage);
                chatTipLayout.setVisibility(View.GONE);
                chatTipBottomLayout.setVisibility(View.GONE);

                stopCountdown2();
                break;
            case R.id.tv_select_data_voice:
                if (currentMessage.getType() == EMMessage.Type.VOICE) {
                    playVoiceMessage(currentMessage);
                } else if (currentMessage.getType() == EMMessage.Type.TXT) {
                    TtsManager.getInstance2(this).stop();
                    String tipMsg = EaseSmileUtils.getSmiledText(this, ((EMTextMessageBody) currentMessage.getBody()).getMessage()).toString();
                    // In group chats the spoken text is prefixed with the sender's remark name if
                    // set, otherwise with the message's "nickname" attribute, e.g. "Tom说：hello".
                    if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                        String nickName = currentMessage.getStringAttribute("nickname", "");
                        Friend friend = FriendDao.getFriendDao(currentMessage.getFrom());
                        if (!TextUtils.isEmpty(friend.getRemarkName())) {
                            tipMsg = friend.getRemarkName() + "说：" + tipMsg;
                        } else {
                            tipMsg = nickName + "说：" + tipMsg;
                        }
                    }
                    TtsManager.getInstance2(this).playWithId(tipMsg, "finish_call_phone", false);

                }
                chatTipLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置拍照 或 语音通话
     */
    private void setChoiceMode(int state) {
        // The state is stored even when the method returns early under flagBi. Later choice clicks
        // read this value, while the choice layout stays as it was.
        assistantState = state;
        if (state == 1) {
            if (TalkieLocationManager.flagBi) {
                return;
            }
        }
        choiceLayout.setVisibility(View.VISIBLE);
        // 0 shows photo/video choices and 1 shows voice-call/phone-call choices. Any other value
        // shows the layout with unchanged texts.
        if (state == 0) {
            choiceTextOne.setText("拍照片");
            choiceTextTwo.setText("拍视频");
        } else if (state == 1) {
            choiceTextOne.setText("语音通话");
            choiceTextTwo.setText("普通电话");
        }
    }


    /**
     * Tapping the message that is already playing only stops it: the player is stopped and the
     * method returns when the playing id matches. Any other message stops the current one and then
     * starts.
     */
    public void playVoiceMessage(EMMessage voiceMessage) {
        String msgId = voiceMessage.getMsgId();
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this);
        if (voicePlayer.isPlaying()) {
            Log.e("tmxtmx", "play 111111111111115");
            voicePlayer.stop();
            if (msgId.equals(voicePlayer.getCurrentPlayingId())) {
                Log.e("tmxtmx", "play 111111111111116");
                return;
            }
        }
        // A sent message plays from its local file. If that file is gone, it is downloaded first
        // and this method runs again once the download finishes.
        if (voiceMessage.direct() == EMMessage.Direct.SEND) {
            String localPath = ((EMVoiceMessageBody) voiceMessage.getBody()).getLocalUrl();
            File file = new File(localPath);
            if (!file.exists() || !file.isFile()) {
                downloadAndPlayVoice(voiceMessage);
            } else {
                playVoiceWithMusicPause(voiceMessage);
            }
        } else {
            if (voiceMessage.status() == EMMessage.Status.SUCCESS) {
                // Download the file, checking its status a few times
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) voiceMessage.getBody();
                // Only PENDING and FAILED use up a try, so there are at most 4 download attempts,
                // each after a 300 ms sleep (1.2 s in all). DOWNLOADING waits 300 ms without using
                // a try. The sleeps run on the calling thread.
                int count = 4;
                while (count > 0) {
                    try {
                        EMLog.i(TAG, "Voice body download status: " + voiceBody.downloadStatus());
                        switch (voiceBody.downloadStatus()) {
                            case PENDING:
                            case FAILED:
                                Log.e("tmxtmx", "play 111111111111119");
                                count--;
                                Thread.sleep(300);
                                // Each attempt starts its own background download, and each one
                                // calls playVoiceMessage again when it finishes.
                                downloadAndPlayVoice(voiceMessage);
                                break;
                            case DOWNLOADING:
                                Thread.sleep(300);
                                continue;
                            case SUCCESSED:
                                Log.e("tmxtmx", "play 1111111111120");
                                playLocalVoice(voiceMessage);
                                count = 0;
                                break;
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        count = 0;
                    }
                }
                // The failure toast shows only if the status is still FAILED after the loop.
                // Received messages in any status other than SUCCESS or FAIL do nothing.
                if (voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    ToastUtil.showLongToast(NaviActivity.this, "下载失败!");
                }
            } else if (voiceMessage.status() == EMMessage.Status.FAIL) {
                Log.e("tmxtmx", "play 1111111111121");
                ToastUtil.showLongToast(NaviActivity.this, "下载失败");
            }

        }
    }


    /**
     * Starts the voice message, then pauses music that is still playing. It sets
     * GlobalState.isFeatureDj to record that the pause came from here.
     */
    private void playVoiceWithMusicPause(EMMessage emMessage) {
        boolean playing;
        Log.e("tmxtmx", "play 11111111111151");
        voicePlayer.play(emMessage, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("tmxtmx", "play 11111111111152");
                // Posted on every completion, so listeners can mark the message as read in the UI.
                BusUtils.post("voice message already read", emMessage);
                if (!MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying() && (GlobalState.routeMode != 1) && (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING)) {
                        boolean musicPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                        LogManager.errorTagged(NaviActivity.TAG, "音乐-------playing=" + musicPlaying);
                        if (musicPlaying) {
                            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                            GlobalState.isFeatureDj = true;
                        }
                }
            }
        });
        playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG, "音乐-------playing=" + playing);
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.isFeatureDj = true;
        }
    }


    private void downloadAndPlayVoice(EMMessage message) {
        // The attachment download runs off the main thread. onPostExecute then runs on the main
        // thread and re-enters playVoiceMessage, which checks the file or status again.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.e("tmxtmx", "play 1111111111131");
                EMClient.getInstance().chatManager().downloadAttachment(message);
                Log.e("tmxtmx", "play 1111111111132");
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.e("tmxtmx", "play 1111111111133");
                playVoiceMessage(message);
                Log.e("tmxtmx", "play 1111111111134");
            }

        }.execute();

    }

    /**
     * The message is marked read and listened only when its local file exists. Otherwise nothing
     * plays and only a log line is written.
     */
    private void playLocalVoice(EMMessage voiceMessage) {
        Log.e("tmxtmx", "play 11111111111141");
        String localPath = ((EMVoiceMessageBody) voiceMessage.getBody()).getLocalUrl();
        Log.e("tmxtmx", "play 11111111111  localPath == " + localPath);
        File file = new File(localPath);
        Log.e("tmxtmx","play 11111111111142");
        if (file.exists() && file.isFile()) {
            Log.e("tmxtmx","play 11111111111143");
            markVoiceRead(voiceMessage);
            Log.e("tmxtmx","play 11111111111144");
            playVoiceWithMusicPause(voiceMessage);
            Log.e("tmxtmx","play 11111111111145");
        } else {
            EMLog.e(TAG, "file not exist");
        }
    }

    /**
     * The read ack is sent once, guarded by isAcked. If the ack throws, the listened flag is still
     * set below.
     */
    private void markVoiceRead(EMMessage message) {
        message.getChatType();
        if (!message.isAcked()) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }
    }

}

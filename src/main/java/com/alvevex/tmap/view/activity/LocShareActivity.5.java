package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MqttContent;
import com.alvevex.tmap.bean.MqttNormalBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.FellowTravelerMessageActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocShareActivity extends BaseActivity implements
        View.OnClickListener, AMap.CancelableCallback
        , AMap.OnCameraChangeListener, AMap.OnMapTouchListener
        , AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener
        , ParallelRoadListener, SearchAddNewView {
    private AMap aMap;

    private MyLocationStyle myLocationStyle;

    private Float zoomLevel = 16f;
    private String logTag = LocShareActivity.class.getName().toString();
    private ImageView lotIcon;
    private TextView assistantHint;
    private ImageView backIcon;
    private LinearLayout bottomBar;
    private TextView backText;
    private TextView durationText;
    private TextView distanceText;
    private ImageView addMemberImage;
    private List<LatLng> pathPoints;
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    private FloatPrmConfirmDialog dialog = null;
    List<String> names = new ArrayList<>();


    /**
     * 播放语音消息
     *
     * @param message emmessage
     */
    public void playVoiceMessage(EMMessage message) {
        String msgId = message.getMsgId();
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this);
        // Tapping the message that is already playing only stops it. Tapping a different message
        // stops the current one and goes on to play the new one.
        if (voicePlayer.isPlaying()) {
            Log.e("zylzyl", "play 111111111111115");
            voicePlayer.stop();
            if (msgId.equals(voicePlayer.getCurrentPlayingId())) {
                Log.e("zylzyl", "play 111111111111116");
                return;
            }
        }

        // A sent message is played from its local file. If that file is gone, it is downloaded
        // first and playback is retried.
        if (message.direct() == EMMessage.Direct.SEND) {
            String localUrl = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
            File file = new File(localUrl);
            if (file.exists() && file.isFile()) {
                playLocalVoice(message);
            } else {
                downloadVoice(message);
            }
            return;
        }

        if (message.status() == EMMessage.Status.SUCCESS) {
            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
            int maxcount = 4;
            while (maxcount > 0) {
                try {
                    EMLog.i(logTag, "Voice body download status: " + voiceBody.downloadStatus());
                    // PENDING and FAILED each use one of the four attempts and start a fresh
                    // download after a 300 ms pause. DOWNLOADING waits 300 ms without using an
                    // attempt. SUCCESSED plays the message and ends the loop, and any exception
                    // also ends it.
                    switch (voiceBody.downloadStatus()) {
                        case PENDING: // fall back to download
                        case FAILED:
                            Log.e("zylzyl", "play 111111111111119");
                            maxcount--;
                            Thread.sleep(300);
                            downloadVoice(message);
                            break;
                        case DOWNLOADING:
                            Thread.sleep(300);
                            break;
                        case SUCCESSED:
                            Log.e("zylzyl", "play 1111111111120");

                            playDownloadedVoice(message);
                            maxcount = 0;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    maxcount = 0;
                }
            }
            // The failure toast depends only on the status after the loop, so it appears when the
            // last attempt also ended in FAILED.
            if (voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                ToastUtil.showLongToast(this, "下载失败!");
            }

        } else if (message.status() == EMMessage.Status.INPROGRESS) {

        } else if (message.status() == EMMessage.Status.FAIL) {
            Log.e("zylzyl", "play 1111111111121");
            ToastUtil.showLongToast(this, "下载失败");
        }
    }

    private void playLocalVoice(EMMessage message) {
        Log.e("zylzyl", "play 11111111111151");
        voicePlayer.play(message, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("zylzyl", "play 11111111111152");
                // The read event is posted on every completion, before any of the early returns
                // below.
                BusUtils.post("voice message already read", message);
                if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                    return;
                }
                if (GlobalState.routeMode == 1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                LogManager.errorTagged(logTag, "音乐-------playing=" + playing);
                if (playing) {
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                    GlobalState.isFeatureDj = true;
                }
            }
        });

        // This runs right after playback is started, not on completion. It pauses the music player
        // and sets GlobalState.isFeatureDj so the flag shows music was paused for the voice
        // message.
        boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(logTag, "音乐-------playing=" + playing);
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.isFeatureDj = true;
        }
    }

    /**
     * 下载语音消息
     *
     * @param message
     */
    private void downloadVoice(final EMMessage message) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.e("zylzyl", "play 1111111111131");
                EMClient.getInstance().chatManager().downloadAttachment(message);
                Log.e("zylzyl", "play 1111111111132");
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.e("zylzyl", "play 1111111111133");

                // This runs on the main thread after the download call returns and goes back
                // through playVoiceMessage, so the file and status checks are made again rather
                // than assuming the download worked.
                playVoiceMessage(message);
                Log.e("zylzyl", "play 1111111111134");


            }

        }.execute();

    }

    private void playDownloadedVoice(EMMessage message) {
        Log.e("zylzyl", "play 11111111111141");
        String localPath = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
        Log.e("zylzyl", "play 11111111111  localPath == " + localPath);
        File file = new File(localPath);
        Log.e("zylzyl", "play 11111111111142");
        // The read ack and the listened flag are set only when the downloaded file is actually on
        // disk. Otherwise the message stays unacked.
        if (file.exists() && file.isFile()) {
            Log.e("zylzyl", "play 11111111111143");
            ackVoiceMessage(message);
            Log.e("zylzyl", "play 11111111111144");
            playLocalVoice(message);
            Log.e("zylzyl", "play 11111111111145");
        } else {
            EMLog.e(logTag, "file not exist");
        }
    }

    private void ackVoiceMessage(EMMessage message) {
        message.getChatType();

        // A read ack is sent once per message. A HyphenateException is logged and does not stop
        // the listened flag from being set.
        boolean unread = !message.isAcked();
        if (unread) {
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

    private void resetInput() {
        clearSearchInput();
    }

    private void clearSearchInput() {
        VoiceUtils.setVoiceInputText("");
    }

    private EaseChatRowVoicePlayer voicePlayer;

    private void openTravelerMessages() {
        // Users who are not logged in are sent to the login screen instead. Page 0 opens the first
        // tab of the messages screen.
        if (!UserPrefs.isLogin()) {
            openLogin();
        } else {
            Intent intent = new Intent(this, FellowTravelerMessageActivity.class);
            intent.putExtra("page", 0);
            startActivity(intent);
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, phoneLogin.class));
    }

    public void zoomToSpan() {
        pathPoints.clear();
        if (aMap == null) {
            return;
        }
        // The chat group takes precedence over the location team. Team members are used only when
        // no current group is set.
        if (TalkieLocationManager.currentGroupId != null) {
            for (GroupMemberInfo member : TalkieLocationManager.groupDetail.getMembers()) {
                if (member == null) {
                    continue;
                }
                if (member.isHide()) {
                    continue;
                }
                if (member.isOffline()) {
                    continue;
                }
                if (member.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                // A coordinate below 1 is treated as having no position, so that member is left
                // out of the bounds.
                if (member.getLat() < 1 || member.getLng() < 1) {
                    continue;
                }
                LatLng latLng = new LatLng(member.getLat(), member.getLng());
                pathPoints.add(latLng);
            }
        } else if (TalkieLocationManager.teamId != null) {
            for (LocGroupMem memberData : TalkieLocationManager.locGroupInfo.getMembers()) {
                if (memberData == null) {
                    continue;
                }
                if (memberData.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                if (TextUtils.isEmpty(memberData.getLocation())) {
                    continue;
                }
                LogManager.errorTagged(logTag, "group --  addMarkersToMapPersion --===->" + memberData.toString());
                String receiverLoca = memberData.getLocation();
                LogManager.errorTagged(logTag, "group --  addMarkersToMapPersion --===location->" + receiverLoca);
                // Team locations are stored as "lng,lat". For example, "116.40,39.90" gives lat
                // 39.90 and lng 116.40. Both parts must parse as numbers, because Double.valueOf
                // throws otherwise.
                String[] location = receiverLoca.split(",");
                if (null == location || location.length != 2) {
                    continue;
                }
                double lat = Double.valueOf(location[1]);
                double lng = Double.valueOf(location[0]);
                LatLng latLng = new LatLng(lat, lng);
                pathPoints.add(latLng);
            }
        }

        // When no other member has a usable position, the camera centres on the user instead. Your
        // own position is added only after this check, so it alone never triggers a fit to bounds.
        if (null == pathPoints || pathPoints.size() == 0) {
            LogManager.errorTagged(logTag, "zoomToAll========111==");
            moveToMyLocation();
            return;
        }
        LogManager.errorTagged(logTag, "zoomToAll========222==");
        if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            LatLng latLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            pathPoints.add(latLng);
        }
        LogManager.errorTagged(logTag, "zoomToAll========333==" + pathPoints.size());
        if (pathPoints.size() > 0) {
            LogManager.errorTagged(logTag, "zoomToAll========444==");
            // Type 5 together with a visible backIcon marks the camera as not centred on the user.
            // moveToMyLocation switches back to type 4 and hides the icon.
            myLocationStyle.myLocationType(5);
            myLocationStyle.interval(5 * 1000);
            backIcon.setVisibility(View.VISIBLE);
            aMap.setMyLocationStyle(myLocationStyle);

            LatLngBounds bounds = buildBounds(pathPoints);
            // The padding is converted from dp to px: 60 on the left, 80 on the right, 150 at the
            // top and 130 at the bottom. This keeps the markers clear of the overlaid bars.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                    VoiceUtils.dp2px(this, 60f), VoiceUtils.dp2px(this, 80f),
                    VoiceUtils.dp2px(this, 150f), VoiceUtils.dp2px(this, 130f)));
        }
    }

    /**
     * The list is never empty here, because zoomToSpan only calls this after checking its size.
     */
    private LatLngBounds buildBounds(List<LatLng> mPolyline) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (int i = 0; i < mPolyline.size(); i++) {
            boundsBuilder.include(mPolyline.get(i));
        }
        return boundsBuilder.build();
    }

    private void moveToMyLocation() {
        if (aMap == null) {
            return;
        }
        if (aMap.getMyLocation() == null) {
            return;
        }
        Location location = aMap.getMyLocation();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        LogUtils.c(new Object[]{" returnMyLocation latitude->" + lat + "    longitude" + lng});
        // A latitude or longitude of exactly 0 is taken as no fix yet, and the camera is left
        // alone.
        if (lat == 0 || lng == 0) {
            return;
        }
        myLocationStyle.myLocationType(4);
        myLocationStyle.interval(5 * 1000);
        backIcon.setVisibility(View.GONE);
        aMap.setMyLocationStyle(myLocationStyle);
        LatLng latLng = new LatLng(lat, lng);
        // Passing this as the callback makes an interrupted animation end in onCancel, which jumps
        // to the same point without animating.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f), 250L, this);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Dragging the map puts it in the same state as the fit-all view, so the back icon can
        // return it to the user.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            myLocationStyle.myLocationType(5);
            myLocationStyle.interval(5 * 1000);
            backIcon.setVisibility(View.VISIBLE);
            aMap.setMyLocationStyle(myLocationStyle);
            return;
        }
    }

    @Override
    public void onCancel() {
        LogUtils.c(new Object[]{"Camera动画执行失败！"});
        Location location = aMap.getMyLocation();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        LatLng latLng = new LatLng(lat, lng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
    }

    public void floatDoubleClick() {
        LogUtils.c(new Object[]{" floatDoubleClick==>"});
        openChatFromFloat();
    }

    private void openChatFromFloat() {
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogUtils.c(new Object[]{" dealFloatDoubleClick=====floatDoubleClick=>"});
            Intent intent = new Intent(this, ChatActivity.class);
            // chatType 2 opens a group chat with its stored ChatGroup. chatType 1 opens a
            // one-to-one chat. Both use chatGroupId as userId.
            if (TalkieLocationManager.isGroupChat) {
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatGroupDetail", chatGroup);
                intent.putExtra("chatType", 2);
            } else {
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatType", 1);
            }
            // NEW_TASK is set because this can be triggered from the floating view.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void memberLeaveGroup(String leaveMemberId) {
        LogUtils.c(new Object[]{" memberLeaveGroup==>" + leaveMemberId});
        removeMemberMarker(leaveMemberId);
    }

    private void removeMemberMarker(String memberId) {
        LogUtils.c(new Object[]{" memLeaveGroup-->" + memberId + "   " + markerMap.size() + "  "});
        // Members are matched by the marker snippet, which holds the member id, ignoring case.
        // Removal goes through the iterator to avoid a ConcurrentModificationException, and only
        // the first match is removed.
        Iterator<Map.Entry<Integer, Marker>> iterator = markerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Marker> entry = iterator.next();
            String snipped = entry.getValue().getSnippet();
            if (snipped.equalsIgnoreCase(memberId)) {
                LogUtils.c(new Object[]{" memLeaveGroup-2222->" + memberId + "   " + markerMap.size() + "  "});
                // The marker is removed from the map as well as from markerMap. Removing only the
                // entry would leave the marker drawn.
                entry.getValue().remove();
                iterator.remove();
                return;
            }

        }
    }

    public void locGroupJoin(String loctionGroupId) {
        LogManager.errorTagged(logTag, "GXW onLocGroupInviteNoticeReceived 刷新页面");
        refreshLocGroupState(false, false);
    }

    public void locGroupReflash(String loctionGroupId) {
        LogManager.errorTagged(logTag, "GXW onLocGroupInviteNoticeReceived 刷新页面");
        refreshLocGroup(loctionGroupId);
    }

    private void refreshLocGroup(String groupId) {
        // When a pending team note names a different team than teamId, the old markers are cleared
        // before the new team info is loaded.
        if (!TextUtils.isEmpty(TalkieLocationManager.teamNote) && !TalkieLocationManager.teamId.equalsIgnoreCase(TalkieLocationManager.teamNote)) {
            LogManager.errorTagged(logTag, "GXW locGroupState 重置页面组队驾聊状态 22  locationGroupId->" + TalkieLocationManager.teamId + "   " + TalkieLocationManager.teamNote);
            clearGroupMarkers();
        }
        loadLocGroupInfo(TalkieLocationManager.teamId, true, groupId, true);
    }


    /* Updates a group member's marker from an MQTT location message. */
    public synchronized void oneMemberParamMqtt(String memberInfoMQTT) {
        LogUtils.c(new Object[]{" addMarkersToMapPersion Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + memberInfoMQTT + "  " + TalkieLocationManager.switchOne});
        // While switchOne is set, incoming MQTT member locations are ignored.
        if (TalkieLocationManager.switchOne) {
            return;
        }
        LogUtils.c(new Object[]{" addMarkersToMapPersion Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + memberInfoMQTT + " 1 "});
        LogUtils.c(new Object[]{" addMarkersToMapPersion Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + memberInfoMQTT + " 3 "});
        updateMemberLocation(memberInfoMQTT);
    }

    private synchronized void updateMemberLocation(String memberInfoMQTT) {
        // Only the sender id is taken from the message. The marker is rebuilt from the stored
        // group or team data.
        MqttContent mqttContent = JsonUtils.fromJson(memberInfoMQTT, MqttNormalBean.class).getContent();
        if (TalkieLocationManager.currentGroupId != null) {
            // In group mode the user's own messages are recognised by id. In team mode they are
            // recognised by user name, ignoring case.
            if (mqttContent.getUserId().equals(UserPrefs.getId())) {
                return;
            }
            updateMemberMarker(TalkieLocationManager.groupDetail, null, mqttContent.getUserId());
        } else if (TalkieLocationManager.teamId != null) {
            if (mqttContent.getUserId().equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
                return;
            }
            LogManager.errorTagged(logTag, "group --00  addMarkersToMapPersion -- 更新位置 ===->" + mqttContent.getUserId());
            updateMemberMarker(null, TalkieLocationManager.locGroupInfo, mqttContent.getUserId());
        }
    }

}

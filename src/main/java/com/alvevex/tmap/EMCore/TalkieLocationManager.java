/*
 * Holds the app's process-wide runtime state in public static fields: ids of the current talk
 * group, team and chat, the latest location fix, map and UI flags, and user toggles. It also runs
 * a set of java.util.Timer loops that publish the device position through AliMqttMsgService. Other
 * code writes latitude and longitude, and each timer task reads them on its own background thread
 * at every tick, so each publish carries whatever fix is current at that moment. Most start
 * methods either do nothing while their timer exists or stop the old timer first, and stop methods
 * cancel and null the timer so a later start can build a new one. The member-update methods find a
 * member in groupDetail, teamGroup, chatGroup or locGroupInfo by case-insensitive id and rewrite
 * its stored position and hide flag.
 */
package com.alvevex.tmap.EMCore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.hyphenate.chat.EMConference;
import com.alvevex.tmap.EMdb.db.ChatHideLocationDao;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MqttNearByNormalContent;
import com.alvevex.tmap.bean.MqttNearbyGroupBean;
import com.alvevex.tmap.bean.MqttNearbyGroupContent;
import com.alvevex.tmap.bean.TalkieConfiguration;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.service.AlarmService;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TalkieLocationManager {
    /**
     * Log tag taken from the fully qualified class name, used by the timer and geocode logging
     * below.
     */
    private static String logTag = TalkieLocationManager.class.getName().toString();
    public  final static int REFRESH_DELAY_MS = 2000;
    public  final static int MEMBER_LIMIT = 20;
    public  final static int DISTANCE_THRESHOLD = 300;
    public  final static int CHANNEL_ID = 29;
    public  final static int MAX_RETRY = 99;
    public  final static int BUFFER_SIZE = 500;
    public  final static String STATE_ME_TALKING = "me talking";
    public  final static String STATE_OTHER_TALKING = "other talking";
    public  final static String STATE_IDLE_TALKING = "idle talking";

    /**
     * Read by the group location and group member timers at each tick; while it is null those
     * timers keep running but skip publishing.
     */
    public static String currentGroupId = null;
    public static String currentMemberId = null;
    public static String currentRoomId = null;
    public static String currentChannelId = null;
    public static String lastGroupId = null;
    public static String joinedGroupId = null;
    public static String nearbyGroupId = null;
    public static String invitedGroupId = null;
    public static String previousGroupId = null;
    public static String recentGroupId = null;
    public static String pendingGroupId = null;
    public static String currentSessionId = null;
    public static boolean isTalking=false;
    public static String cachedUserId = null;
    public static String cachedUserName = null;
    /**
     * Conference object from the Hyphenate SDK, kept here so other screens can reach the same
     * session.
     */
    public static EMConference conference = null;
    public static String talkieUserId =null;
    public static String talkieHolderUserId =null;
    /**
     * Must be non-null before updateMemberLocation or markMemberOffline is called, because both
     * read its member list without a null check.
     */
    public static GroupDetailInfo groupDetail = null;
    /**
     * Backs updateLocGroupMemberLocation, which reads it without a null check; resetLocationState
     * sets it back to null.
     */
    public static LocGroupInfo locGroupInfo = null;
    public static UserInfo userInfo = null;

    /**
     * Must be set before startNearbyGroupTimer runs, because every tick of that timer reads its
     * scope.
     */
    public static TalkieConfiguration talkieConfig = null;

    //小燕提示信息
    public static XiaoYanNotice xiaoYanNotice = null;

    //Time of the last login, or of a launch while logged in (0 before); chat messages received
    //within 50 s after it are not broadcast
    public static Long loginTime = 0L;

    //用户当前是否登录的标示位
    public  static Boolean enabledFlag = true;

    //城市编码
    public static  String fallbackCode = "000000";

    public static  int deepLinkCode = -1;


    public static String deepLinkTeamNumber ="";
    public static String deepLinkTeamWord ="";
    public static String deepLinkFriendUserId ="";

    //Deep-link parameters left by the launch page for MainActivity.openDeepLink
    public static String deepLinkCommunityId = "";
    public static String deepLinkShopSharerId="";

    //定义录音按钮按下或松开
    public static boolean micMuted =false;

    //定义扬声器开关
    public static boolean speakerEnabled=true;

    // 定义消息提示音开关
    public static boolean notifyEnabled=true;

    /**
     * Action set on the AlarmService intent in startAlarmForUserLocation, so the service can tell
     * the two-hour location alarm apart from other starts.
     */
    public static String userLocationAction="public user location action";

    // 开始请勿免打扰
    public static String disturbStartAction = "com.alvevex.tmap.distrub.start";

    // 结束请勿免打扰
    public static String disturbEndAction = "com.alvevex.tmap.distrub.end";

    /**
     * Request code for the alarm PendingIntent. With FLAG_UPDATE_CURRENT, the same code and intent
     * reuse one PendingIntent instead of creating a second alarm target.
     */
    public static int alarmRequestCode =1;


    /**
     * Latest latitude, 0.00 until a fix is written. Every periodic publish and the reverse-geocode
     * lookup read this field and longitude at the moment they run.
     */
    public static double latitude =0.00;
    public static double longitude =0.00;
    public static double tempLatitude =0.00;
    public static double tempLongitude =0.00;
    public static float bearing =0.00F;
    public static String address = "";
    /** 当前所在城市与地点名（地点搜索的范围和“我的位置”） */
    public static String city = "";
    /**
     * Place title that goes with address and city for the current position.
     */
    public static String addressTitle = "";
    /** 语音通话正在接通、已接通 */
    public static boolean isPointCalling;
    /**
     * Whether a phone call is in progress, kept next to isPointCalling so call and talk features
     * can check both.
     */
    public static boolean isPhoneCallActive;
    public static float speed =0.00F;
    /**
     * Last full fix object from the AMap location SDK; latitude and longitude hold its coordinates
     * separately for the timers.
     */
    public static AMapLocation currentLocation = null;
    //声明AlarmManager
    public static AlarmManager alarmManager = null;

    /**
     * Boxed route preferences that stay null until their getter first runs. Each getter reloads
     * from UserPrefs on every call, so these fields only mirror the most recent read.
     */
    public static Boolean evadeCongestionClick = null;
    public static Boolean avoidChargesClick = null;
    public static Boolean noHighSpeedClick = null;
    public static Boolean priorityHighSpeedClick = null;

    /**
     * Latest nearby-group result; checkNearbyGroupAvailable treats null or empty content as
     * "nothing to join".
     */
    public static MqttNearbyGroupBean nearbyGroupBean = null;
    /**
     * Shared nearby-user list; the getter and setter below pass the list reference itself, so
     * callers see and change the same instance.
     */
    public static   List<MqttNearByNormalContent> nearbyContents = null;

    public static double targetLatitude = 0.00;
    public static double targetLongitude =0.00;

    public static int locationIntervalMs = 4000;

    public static LatLonPoint latLonPoint = null;

    public static boolean isLocationStarted=false;

    /**
     * Formatted address of the latest location fix, from AMapLocation.getAddress().
     */
    public static String currentAddress = "";

    public static long lastPublishTime =0;

    /**
     * 团队对讲传参
     */
    public static  String teamId= null;
    /**
     * Cleared to null by resetLocationState together with teamId, locGroupInfo and teamOwner.
     */
    public static  String pendingInviteGroupId= null;
    public static  UserInfo teamOwner= null;

    public static  String teamKeyword= null;
    public static  String teamAvatar= "";
    public static  String teamNote= null;

    /**
     *  暂停隐藏位置
     */
    public static boolean isLocationHidden =false;

    /**
     *  团队对讲刷新
     */
    public static TeamGroup teamGroup= null;
    /**
     * When null, updateChatMemberLocation returns false at once.
     */
    public static ChatGroup chatGroup= null;
    public static ChatGroup secondChatGroup= null;

    public static Boolean teamRefreshRequested= false;
    public static Boolean chatRefreshRequested= false;
    public static Boolean memberRefreshRequested= false;

    public static Boolean teamVoiceEnabled= true;
    public static boolean isGroupOwner=false;
    public static boolean isMuted=false;
    public static Boolean chatVoiceEnabled= true;

    public static Boolean teamNoticeShown= false;
    // 机车对讲组好友通知开关
    public static boolean groupFriendNotifyEnabled=true;

    // 小燕消息通知开关
    public static boolean xiaoYanNotifyEnabled=false;
    public static boolean xiaoYanSoundEnabled=false;

    public static Boolean xiaoYanNoticeShown= false;
    // 分享位置开关
    public static boolean shareLocationEnabled=true;

    public static String xiaoYanIdKey ="xiaoyanId";

    public static String chatGroupId ="";

    /**
     * Mutable shared list of ids, created empty at class load so callers can add to it without a
     * null check.
     */
    public static List<String> blockedIds = new ArrayList<>();

    public static String pendingTeamId ="";

    // 声明Timer对象
    private static Timer userPositionTimer;

    public static boolean pendingTeamJoin=false;

    public static boolean pendingTeamExit=false;

    public static boolean pendingTeamRefresh=false;

    public static String pendingTeamName ="";

    public static boolean inviteDialogShown=false;

    public static boolean inviteHandled=false;
    public static String inviteTeamId ="";
    public static String inviteTeamName ="";
    public static String inviterId ="";
    public static String inviterName ="";
    public static int inviteType =0;
    public static boolean fromNotification=false;
    public static String notificationExtra ="";
    public static boolean mapInitialized=false;

    public static boolean firstLaunch=true;
    public static boolean trafficShown=false;
    public static boolean satelliteShown=false;
    public static boolean nightMode=false;
    public static boolean followMode=false;
    public static int cachedCount=0;
    public static boolean invitesLoaded=false;
    public static boolean autoReconnect=true;

    public static String lastTopic ="";

    public static boolean mqttConnected=false;
    public static boolean mqttSubscribed=false;

    public static boolean mqttReconnecting=false;

    /**
     * Screen rectangle of the user marker. The setter stores the caller's Rect reference, so later
     * changes the caller makes to that object show through getUserRect.
     */
    private static Rect userRect = null;

    public static void setUserRect(Rect rect){
        userRect = rect;
    }

    public static Rect getUserRect(){
        return userRect;
    }

    /**
     * 当前的地图缩放大小
     */
    public static float zoomLevel = 1.5F;

    public static boolean zoomChanged=false;

    public static boolean mapMoved=false;

    public static int screenWidth=0;
    public static int screenHeight=0;

    public static int statusBarHeight=0;
    public static boolean keyboardShown=false;

    public static int unreadCount=0;

    public static int selectedPosition=-1;

    public static boolean routePlanning=false;

    public static boolean navigating=false;

    public static boolean cruising=false;

    public static String lastSearchKeyword="";

    public static int pageIndex=1;
    public static int pageOffset=0;

    /**
     * Returns the stored list itself, not a copy.
     */
    public static List<MqttNearByNormalContent> getNearbyContents() {
        return TalkieLocationManager.nearbyContents;
    }

    public static void setNearbyContents(List<MqttNearByNormalContent> nearbyContents) {
        TalkieLocationManager.nearbyContents = nearbyContents;
    }
    // 🔹 设置粉丝邀请数并写入 SP
    public static void setCachedCount(int count) {
        // Updates memory first and then UserPrefs, so getCachedCount returns the new value now and
        // can reload it after a restart.
        cachedCount  = count;
        UserPrefs.setFellowerInvitesNumber(count); // 持久化
    }
    /**
     * A zero value means "not loaded yet", so it reads UserPrefs. If the stored count really is 0,
     * every call goes back to UserPrefs and still returns 0.
     */
    public static int getCachedCount() {
        if(cachedCount == 0){
            cachedCount =  UserPrefs.getFellowerInvitesNumber();
        }
        return cachedCount;
    }
    /**
     * Reads UserPrefs on every call instead of caching, so a preference changed elsewhere is seen
     * at once; the field just records the last value read.
     */
    public static Boolean getEvadeCongestionClick() {

        evadeCongestionClick = UserPrefs.getEvadeCongestionClick();
        return evadeCongestionClick;
    }

    public static Boolean getAvoidChargesClick() {
        avoidChargesClick = UserPrefs.getAvoidChargesClick();
        return avoidChargesClick;
    }

    public static Boolean getNoHighSpeedClick() {

        noHighSpeedClick = UserPrefs.getNoHighSpeedClick();
        return noHighSpeedClick;
    }

    public static Boolean getPriorityHighSpeedClick() {
        priorityHighSpeedClick = UserPrefs.getPriorityHighSpeedClick();
        return priorityHighSpeedClick;
    }

    /**
     * Lazily creates an empty notice on first access, so callers never get null back.
     */
    public static XiaoYanNotice getXiaoYanNotice() {
        if(xiaoYanNotice == null){
            xiaoYanNotice = new XiaoYanNotice();
        }
        return xiaoYanNotice;
    }

    /**
     * Caches the first non-null value read from UserPrefs. If UserPrefs returns null, the next
     * call tries again; once cached, the value is not reloaded unless cachedUserId is set back to
     * null.
     */
    public static String getUserIdentity() {
        if(cachedUserId == null){
            cachedUserId = UserPrefs.getCurrentUserName();

        }

        return cachedUserId;
    }

    /**
     * Same lazy cache as getUserIdentity, backed by cachedUserName and a different UserPrefs
     * entry.
     */
    public static String getUserName() {
        if(cachedUserName == null){
            cachedUserName = UserPrefs.getCurrentUserPassword();
        }
        return cachedUserName;
    }
    /**
     * 更新单个成员的信息
     * @param memberId  成员id
     * @param newLatitude 最新的纬度
     * @param newLongitude 最新的经度
     */
    public static boolean updateMemberLocation(String memberId, double newLatitude, double newLongitude,boolean hideLocation) {

        // groupDetail is read before any check, so it must already be set when this runs.
        List<GroupMemberInfo> members = groupDetail.getMembers();
        // A null id or an empty member list returns false without searching.
        if(memberId == null || members.size() == 0){
            return false;
        }

        for(GroupMemberInfo member : members){
            // Ids are compared without regard to case, so "AbC" matches "abc".
            if(member.getId().equalsIgnoreCase(memberId)){
                LatLng oldLoc = new LatLng(member.getLat(), member.getLng());
                LatLng newLoc = new LatLng(newLatitude, newLongitude);
                // 位置发生变化或隐藏状态改变时才刷新
                 if(VoiceUtils.isLocationChanged(oldLoc, newLoc) || member.isHide() != hideLocation){
                     // Writing the new position also clears the offline flag. This undoes
                     // markMemberOffline: its (-1,-1) position counts as changed against any real
                     // fix, so the member comes back online.
                     member.setLat(newLatitude);
                     member.setLng(newLongitude);
                     member.setHide(hideLocation);
                     member.setOffline(false);

                     // Returns true only when something was written, so the caller can skip a
                     // redraw. A matching member whose position and hide flag are unchanged does
                     // not return here, and the loop goes on.
                     return true;
                 }

            }
        }
        return false;
    }
    /**
     * 更新单个成员的信息
     * @param memberId  成员id
     * @param newLatitude 最新的纬度
     * @param newLongitude 最新的经度
     */
    public static boolean updateTeamMemberLocation(String memberId, double newLatitude, double newLongitude,boolean hideLocation,List<String> mutedMembers) {
        // With no team loaded there is nothing to update, so it returns false.
        if(TalkieLocationManager.teamGroup == null){
            return false;
        }
        List<TeamMemberInfo> members = TalkieLocationManager.teamGroup.getMembers();
        if(memberId == null || members.size() == 0){
            return false;
        }
        for(TeamMemberInfo member : members){
            // Members with no stored location string are skipped, so they are never updated here.
            if(TextUtils.isEmpty(member.getLocation())){
                continue;
            }
            // Location is stored as "longitude,latitude". For "116.4,39.9", positions[0] is the
            // longitude 116.4 and positions[1] is the latitude 39.9, which is why the LatLng below
            // takes index 1 first.
            String[] positions = member.getLocation().split(",");
            // Only strings that split into exactly two parts are compared. "116.4" alone or
            // "1,2,3" is skipped.
            if(positions != null && positions.length ==2){

                if(member.getUserId().equalsIgnoreCase(memberId)){
                    // Double.valueOf throws NumberFormatException if either part is not a number,
                    // for example "abc,39.9".
                    LatLng oldLoc = new LatLng(Double.valueOf(positions[1]).doubleValue(), Double.valueOf(positions[0]).doubleValue());
                    LatLng newLoc = new LatLng(newLatitude, newLongitude);
                    // 位置发生变化或隐藏状态改变时才刷新
                    if(VoiceUtils.isLocationChanged(oldLoc, newLoc) || member.isHasHide() != hideLocation){
                        // Writes back in the same "longitude,latitude" order, so the next call
                        // parses it the same way. Example: lat 39.9, lng 116.4 is stored as
                        // "116.4,39.9".
                        member.setLocation( newLongitude + "," +newLatitude);
                        member.setHasHide(hideLocation);
                        LogManager.errorTagged(logTag,   "group RHT  --00 ====setLocatio======"+  newLongitude + "," +newLatitude);
                        return true;
                    }
                }
            }
        }
        return true;
    }
    /**
     * 更新单个成员的信息
     * @param memberId  成员id
     * @param newLatitude 最新的纬度
     * @param newLongitude 最新的经度
     */
    public static boolean updateChatMemberLocation(String memberId, double newLatitude, double newLongitude,boolean hideLocation) {
        // With no chat group loaded it returns false without touching any member.
        if(TalkieLocationManager.chatGroup == null){
            return false;
        }
        List<ChatGroupMemberInfo> members = TalkieLocationManager.chatGroup.getMembers();
        if(memberId == null || members.size() == 0){
            return false;
        }
        for(ChatGroupMemberInfo member : members){
            // Unlike the group and team versions, this overwrites the position and hide flag
            // without a change check, and returns true on the first id match.
            if(member.getId().equalsIgnoreCase(memberId)){
                member.setLocation( newLongitude + "," +newLatitude);
                member.setHideLocation(hideLocation);
                return true;
            }
        }
        return false;
    }
    /**
     * 更新单个成员的信息
     * @param memberId  成员id
     * @param newLatitude 最新的纬度
     * @param newLongitude 最新的经度
     */
    public static boolean updateLocGroupMemberLocation(String memberId, double newLatitude, double newLongitude,boolean hideLocation) {

        // locGroupInfo is read without a null check, so it must be set before this is called.
        List<LocGroupMem> members = TalkieLocationManager.locGroupInfo.getMembers();
        if(memberId == null || members.size() == 0){
            return false;
        }

        // There is no break here, so every member whose id matches, ignoring case, gets the new
        // position and hide flag.
        for(LocGroupMem member : members){
            if(member.getId().equalsIgnoreCase(memberId)){
                // Logs the member whose stored position is about to be overwritten.
                LogManager.errorTagged("PDN","==========重新设置位置======="+ member.getNickname()+"   "+member.getTmapId()+"   "+member.getTmapId()+"   "+member.getId());
                member.setLocation( newLongitude + "," +newLatitude);
                member.setHide(hideLocation);
            }
        }
        return false;
    }
    /**
     * 邻组消息 获取当前所有附近对讲组的信息
     */
    public static Timer nearbyGroupTimer = null;
    /**
     * Does nothing while nearbyGroupTimer exists, so repeated calls do not stack timers. The first
     * publish runs at once, then one every 50 s, each using the latitude and longitude current at
     * that tick.
     */
    public static void startNearbyGroupTimer() {
        if(nearbyGroupTimer == null) {
            nearbyGroupTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    Log.e(logTag, "startTimer For Get NearbyGroup附近》  :" + latitude);
                    // Sends this user's identity, the configured search scope and the current
                    // coordinates. talkieConfig must be non-null at every tick.
                    AliMqttMsgService.publishNearby(getUserIdentity(),talkieConfig.getScope(), latitude, longitude);
                }
            };
            nearbyGroupTimer.schedule(timerTask, 0 ,50000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set to null to let the next
     * start create a new one.
     */
    public static void stopNearbyGroupTimer() {
        if(nearbyGroupTimer != null)    {
            nearbyGroupTimer.cancel();
            nearbyGroupTimer = null;
        }
    }

    /**
     * 对讲组消息,每10s上报自身的位置给对讲组
     */
    public static Timer groupLocationTimer = null;
    /**
     * Guarded by the null check, so calling it while it runs does nothing. Each 10 s tick
     * publishes only while currentGroupId is set, so leaving a group stops the publishes without
     * stopping the timer.
     */
    public static void startGroupLocationTimer() {
        Log.e(logTag, "startTimerForPublishGroupLocation 0000");
        if(groupLocationTimer == null) {
            Log.e(logTag, "startTimerForPublishGroupLocation 1111");
            groupLocationTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(currentGroupId != null) {
                        // Sends the current hide flag with every position, so a change to
                        // isLocationHidden reaches others by the next tick.
                        AliMqttMsgService.publishGroupLocation(getUserIdentity(),currentGroupId, latitude, longitude,isLocationHidden);
                    }
                }
            };
            groupLocationTimer.schedule(timerTask, 0 ,10000);
        }
    }

    public static void stopGroupLocationTimer() {
        if(groupLocationTimer != null)    {
            groupLocationTimer.cancel();
            groupLocationTimer = null;
        }
    }

    /**
     * 团队内部对讲定时发送
     */
    public static Timer teamPublishTimer = null;
    /**
     * Publishes the team's position every 10 s while teamGroup is set. The hide flag is looked up
     * in ChatHideLocationDao by the team's chat group id at each tick, so a stored change takes
     * effect within one period.
     */
    public static void startTeamLocationTimer() {
        Log.e(logTag, "startTimerForPublishGroupLocation 0000");
        if(teamPublishTimer == null) {
            Log.e(logTag, "startTimerForPublishGroupLocation 1111");
            teamPublishTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(teamGroup != null) {
                        // Reads the user name straight from UserPrefs at each tick instead of
                        // using the cached getUserIdentity value.
                        AliMqttMsgService.publishChatLocation(UserPrefs.getCurrentUserName(),teamGroup.getTeamId(), latitude, longitude,
                                ChatHideLocationDao.queryIsHideLocation(teamGroup.getChatGroupId()));
                    }
                }
            };
            teamPublishTimer.schedule(timerTask, 0 ,10000);
        }
    }

    public static void stopTeamLocationTimer() {
        if(teamPublishTimer != null)    {
            teamPublishTimer.cancel();
            teamPublishTimer = null;
        }
    }
    /**
     * 对讲组消息,每10s上报自身的位置给对讲组
     */
    public static Timer chatLocationTimer = null;
    /**
     * groupId is captured once when the timer is created. A second call with a different id while
     * the timer runs is ignored by the null check, so stopChatLocationTimer must be called before
     * switching groups.
     */
    public static void startChatLocationTimer(final String groupId) {
        Log.e(logTag, "startTimerForPublishGroupLocation 0000");
        if(chatLocationTimer == null) {
            Log.e(logTag, "startTimerForPublishGroupLocation 1111");
            chatLocationTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e(logTag, "startTimerForPublishGroupLocation 2222");
                    if(groupId != null) {
                        Log.e(logTag, "startTimerForPublishGroupLocation 9999  :" + latitude);
                        // The hide flag is looked up by the static chatGroupId as it is at tick
                        // time, not by the groupId parameter.
                        AliMqttMsgService.publishChatLocation(UserPrefs.getCurrentUserName(),groupId, latitude, longitude,
                                ChatHideLocationDao.queryIsHideLocation(chatGroupId));
                    }
                }
            };
            chatLocationTimer.schedule(timerTask, 0 ,10000);
        }
    }

    public static void stopChatLocationTimer() {
        if(chatLocationTimer != null)    {
            chatLocationTimer.cancel();
            chatLocationTimer = null;
        }
    }
    /**
     *对讲组消息,每10s上报对讲组内所有成员自身的位置，让其他人可以看到彼此
     */
    public static Timer groupMemberTimer = null;
    /**
     * Same skip-if-running guard and 10 s period as startGroupLocationTimer, but publishes to the
     * member-location channel so group members can see each other. It is stopped by
     * stopGroupMemberTimer further down.
     */
    public static void startGroupMemberTimer() {
        Log.e(logTag, "startTimerForGroupMemberLocation 11111111111111111=");
        if(groupMemberTimer == null) {
            groupMemberTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(currentGroupId != null) {
                        Log.e(logTag, "startTimerForGroupMemberLocation lat="+latitude+" lng=="+longitude);
                        AliMqttMsgService.publishGroupMemberLocation(getUserIdentity(),currentGroupId, latitude, longitude,isLocationHidden);
                    }
                }
            };
            groupMemberTimer.schedule(timerTask, 0 ,10000);
        }
    }

    /**
     * 上报团队分发定时器
     */
    public static Timer teamLocationTimer = null;
    public static TimerTask teamLocationTask = null;
    /**
     * Unlike the guarded starters, this cancels any running timer and starts a new one, so every
     * call restarts the cycle with an immediate publish.
     */
    public static void startTeamPublishTimer() {
        Log.e(logTag, "startTimerForPublishGroupLocation 0000");
        //避免重复启动
        stopTeamPublishTimer();
        Log.e(logTag, "startTimerForPublishGroupLocation 1111");
        teamLocationTimer = new Timer();
        teamLocationTask = new TimerTask() {
            @Override
            public void run() {
                Log.e(logTag, "startTimerForPublishGroupLocation 2222");
                // teamId is read at each tick. After resetLocationState sets it to null, the timer
                // keeps running but sends nothing, and the hide flag it sends is always false.
                if(teamId != null) {
                    Log.e(logTag, "startTimerForPublishGroupLocation 9999  :" + latitude);
                    // 上报自身的位置信息
                    AliMqttMsgService.publishGroupLocation(getUserIdentity(),teamId, latitude, longitude,false);
                }
            }
        };
        teamLocationTimer.schedule(teamLocationTask, 0 ,10000);
    }

    /**
     * Cancels the task and the timer separately and then nulls both. When neither was started,
     * nothing is cancelled and the fields stay null.
     */
    public static void stopTeamPublishTimer() {
        if(teamLocationTask != null){
            teamLocationTask.cancel();

        }
        if(teamLocationTimer != null)    {
            teamLocationTimer.cancel();
        }
        teamLocationTask = null;
        teamLocationTimer = null;
    }
    /**
     *团队对讲消息,延迟2s后每10s上报团队内成员自身的位置，让其他人可以看到彼此
     */
    public static Timer teamMemberTimer = null;
    public static TimerTask teamMemberTask = null;
    /**
     * Calls stopTeamMemberTimer first, so a repeated call replaces the running timer instead of
     * adding a second one.
     */
    public static void startTeamMemberTimer(Context context) {
        Log.e(logTag, "startTimerForGroupMemberLocation 11222222222=");
        stopTeamMemberTimer();
        teamMemberTimer = new Timer();
        teamMemberTask = new TimerTask() {
            @Override
            public void run() {
                if(teamId != null) {
                    Log.e(logTag, "startTimerForGroupMemberLocation 11222222222=222 lat="+latitude+" lng=="+longitude);
                        AliMqttMsgService.publishGroupMemberLocation(getUserIdentity(),teamId, latitude, longitude,isLocationHidden);
                }

            }
        };
        // The first tick runs 2000 ms after scheduling and then every 10000 ms, so publishes
        // happen at about 2 s, 12 s, 22 s and so on after the call.
        teamMemberTimer .schedule(teamMemberTask, 2000 ,10000);
    }


    /**
     * Cancels whatever is running and nulls both fields, so startTeamMemberTimer can always build
     * new ones.
     */
    public static void stopTeamMemberTimer() {
        if(teamMemberTask !=null){
            teamMemberTask.cancel();
        }
        if(teamMemberTimer != null)    {
            teamMemberTimer.cancel();
            Log.e(logTag, "startTimerForGroupMemberLocation 11222222222=111");
        }
        teamMemberTask = null;
        teamMemberTimer = null;
    }

    /**
     * 每2小时定时启动用户位置服务
     * @param context
     */


    public static void startAlarmForUserLocation(Context context) {
        // A non-null alarmManager is taken to mean the alarm is already set, so later calls do
        // nothing for the rest of the process, whatever Context they pass.
        if(alarmManager == null) {
            Log.e(logTag, "kwm------------startAlarmManagerForUserLocation 111111");
            //设置闹钟间隔:两小时 (ms)
            long interval= 2 * 60 * 60 * 1000L;

            Intent intent = new Intent(context, AlarmService.class);
            intent.setAction(userLocationAction);

            //PendingIntent：是对intent的一个封装
            PendingIntent sender = PendingIntent.getService(context, alarmRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            //AlarmManager：按特定的时间周期去执行某一动作，可以跨Activity，可以设定闹钟什么时候响
            //SystemClock.elapsedRealtime():该方法用于获取手机启动时间。
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


            // ELAPSED_REALTIME_WAKEUP with a start time of now fires at once and then about every
            // 7,200,000 ms (2 h), waking the device if needed. On API 19 and above, Android treats
            // setRepeating as inexact, so firings may drift.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval, sender);
        }
    }
    private static com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener;
    /**
     * Each call replaces the stored listener and starts a reverse-geocode lookup of the current
     * latitude and longitude. The result is handled asynchronously in onRegeocodeSearched.
     */
    public static void startGeocodeSearch(Context context) {

        geocodeSearchListener = new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult regeocodeResult, int rCode) {
                // A null result is dropped, so nothing is published for that lookup.
                if (regeocodeResult != null) {

                    // Despite the variable name, this is the city code from the regeocode address,
                    // and that code is what gets published.
                    String cityName =regeocodeResult.getRegeocodeAddress().getCityCode();
                    Log.e(logTag, "kwm------------onRegeocodeSearched--citycode ===" + cityName);
                    // The city report is sent only while a user is logged in at the time the
                    // result arrives.
                    if (UserPrefs.isLogin()) {
                        // 上报用户所在城市
                        AliMqttMsgService.publishUserLocation(getUserIdentity(),cityName, latitude, longitude);
                    }
                }
            }
            @Override
            public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult geocodeResult, int i) {
            }
        };
        // The static field keeps the listener referenced while the search is pending; the
        // coordinates are read once, at the time of this call.
        VoiceUtils.searchRegeocode(context, latitude, longitude, geocodeSearchListener);
    }

    /**
     * 定时上报用户位置
     */
    public static void startUserPositionTimer() {
        // 创建Timer对象
        userPositionTimer = new Timer();

        // 创建TimerTask对象，定义需要执行的任务
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Login is checked at every 30 s tick, so publishing starts and stops with the
                // login state without restarting the timer. The user is identified by the GUID
                // from UserPrefs, not by the user name.
                if (UserPrefs.isLogin()) {
                    AliMqttMsgService.publishUserPosition(UserPrefs.getGuid(), latitude, longitude);
                } else {
                    LogManager.errorTagged("publishUserPosition","用户没有登录");
                }
            }
        };

        // 安排Timer按照每隔30秒（30,000毫秒）执行一次TimerTask
        userPositionTimer.schedule(timerTask, 0, 30000);
    }

    /**
     * Stops the group member timer and nulls the field so startGroupMemberTimer can create a new
     * one.
     */
    public static void stopGroupMemberTimer() {
        if(groupMemberTimer != null)    {
            groupMemberTimer.cancel();
            groupMemberTimer = null;
        }
    }

    /**
     * Marks the first member with a matching id, ignoring case, as offline at (-1,-1). groupDetail
     * must be non-null, and a null id returns without doing anything.
     */
    public static void markMemberOffline(String memberId) {
        if(memberId == null){
            return;
        }
        List<GroupMemberInfo> members = groupDetail.getMembers();
        for(GroupMemberInfo member : members){
            if(member.getId().equalsIgnoreCase(memberId)){
                // The sentinel position (-1,-1) differs from any real fix, so the next
                // updateMemberLocation for this member is treated as a change and clears the
                // offline flag.
                member.setLng(-1);
                member.setLat(-1);
                member.setOffline(true);
                break;
            }
        }
    }

    /**
     * Returns true only when a nearby-group result exists and its content list is non-empty. Both
     * the null-result and the empty-list cases show the same toast and return false, so callers
     * only branch on the result.
     */
    public static boolean checkNearbyGroupAvailable() {
        if(nearbyGroupBean != null){
            List<MqttNearbyGroupContent> content = nearbyGroupBean.getContent();
            if(content != null && content.size() != 0) {
                return true;
            } else {
                ToastUtil.showToast("附近无可加入对讲");
            }
        } else {
            ToastUtil.showToast("附近无可加入对讲");
        }
        return false;
    }



    public static Timer nearbyGroupMqttTimer = null;
    /**
     * Sends a keep-alive with this user's identity prefixed by "02_" at once and then every 50 s,
     * and does nothing if the timer already exists.
     */
    public static void startNearbyGroupMqttTimer() {
        if(nearbyGroupMqttTimer == null) {
            nearbyGroupMqttTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    Log.e(logTag, "startTimer For Get NearbyGroup附近》  :" + latitude);
                    AliMqttMsgService.publishKeepAlive("02_"+getUserIdentity());
                }
            };
            nearbyGroupMqttTimer.schedule(timerTask, 0 ,50000);
        }
    }

    /**
     * Cancels the keep-alive timer and nulls the field so startNearbyGroupMqttTimer can start it
     * again later.
     */
    public static void stopNearbyGroupMqttTimer() {
        if(TalkieLocationManager.nearbyGroupMqttTimer != null)    {
            TalkieLocationManager.nearbyGroupMqttTimer.cancel();
            TalkieLocationManager.nearbyGroupMqttTimer = null;
        }
    }


    /**
     * Clears team and location-group context without stopping any timer. The team timers read
     * teamId at each tick, so after this they run on but skip publishing.
     */
    public static void resetLocationState() {
        teamId = null;
        locGroupInfo = null;
        pendingInviteGroupId = null;
        teamOwner = null;
    }

    // =======================================================================
    //  会话、对讲与位置共享的运行时状态
    // =======================================================================

    public static String activeChatId = "";
    /**
     * The fields below take Java defaults (false, 0 or null) unless an initializer is given, and
     * none of the methods above read or write them.
     */
    public static boolean addFriendRequested;
    public static boolean backToMain;
    public static int busyState;
    public static boolean callFloatShowing;
    public static boolean callRecordSaved;
    public static boolean callViewActive;
    public static boolean cameraFlag;
    public static boolean chatBatchPending;
    public static boolean chatBroadcastBlocked;
    public static boolean chatBroadcastReady;
    public static boolean chatDialogShowing;
    public static String chatExtra = "";
    public static boolean chatGroupFlag;
    public static String chatGroupName = "";
    public static String chatName = "";
    public static boolean chatPageVisible;
    public static String chatTarget;
    public static String chatTargetLabel;
    public static String chatTargetName = "";
    public static String chatUserName = "";
    public static boolean connectionListenerAdded;
    public static String currentCallInfo = "";
    public static String currentChat = "";
    public static ChatGroup currentChatGroup;
    public static String currentChatId = "";
    public static String currentChatName = "";
    public static String currentChatTarget;
    public static int currentChatType;
    public static String currentTalkGroupName = "";
    public static boolean delayListening;
    public static int driveChatMode;
    public static int driveChatState;
    public static boolean earpieceMode;
    public static boolean edgeHideEnabled;
    public static boolean enterChatFromScan;
    public static boolean isHotChatMode;
    public static boolean isDriveChatRecording;
    public static boolean isDriveChatReceiving;
    public static boolean isVoiceCall;
    public static boolean sendToGroup;
    public static boolean flagBr;
    public static boolean flagL;
    public static boolean flagM;
    public static boolean flagX;
    public static boolean flagY;
    public static boolean floatChatActive;
    public static boolean floatViewShowing;
    public static boolean floatWindowShowing;
    public static boolean friendInvitePending;
    /**
     * This int field is separate from the getCachedCount() method, because Java keeps field and
     * method names apart; that method reads and writes cachedCount, never this field.
     */
    public static int getCachedCount;
    public static boolean groupChatActive;
    public static boolean groupChatStarted;
    public static int groupEntryFlag;
    public static String communityCityName = "";
    public static String locationProvince = "";
    public static String locationCity = "";
    public static String groupIdSix = "";
    public static String trafficRestrictionText = "";
    public static String locationCityCode = "";
    public static boolean groupJoined;
    public static boolean hasHeadsetPlug;
    public static boolean hideIntercomPrompt;
    public static boolean inChat;
    public static boolean inChatGroup;
    public static String incomingCallFrom = "";
    public static boolean inGroupSession;
    public static boolean inTalkieConference;
    public static int intBG;
    public static int driveChatType;
    public static int bitmapShowStyle;
    public static boolean integralDisabled;
    public static boolean isBackToMain;
    public static boolean isCallDialogBlocked;
    public static boolean isChatGroup;
    public static boolean isChatPageShown;
    public static boolean isChatRoom;
    public static boolean isFloatShown;
    public static boolean isFloatViewBlocked;
    public static boolean isFloatViewShown;
    public static boolean isForeground;
    public static boolean isGroupChat;
    public static boolean isGroupChatOpening;
    public static boolean isGroupChatTarget;
    public static boolean isGroupMessage;
    public static boolean isGroupRecord;
    public static boolean isGroupSession;
    public static boolean isGroupTalk;
    public static boolean isGroupTarget;
    public static boolean isGroupVoiceChat;
    public static boolean isHomeShowing;
    public static boolean isHomeStarted;
    public static boolean isInBackground;
    public static boolean isInCall;
    public static boolean isInCallMode;
    public static boolean isInChatActivity;
    public static boolean isIntegralDisabled;
    public static boolean isInVoiceChat;
    public static boolean isLocShareStarted;
    public static boolean isLongSetGroup;
    public static boolean isMapMovedByUser;
    public static boolean isNavigating;
    public static boolean isPhoneCall;
    public static boolean isShowHidden;
    public static boolean isShowVoiceFloatView;
    public static boolean isTaskCompleted;
    public static boolean isTeamChat;
    public static boolean isTeamJoined;
    public static boolean isVoiceCallActive;
    public static boolean isVoiceRecording;
    public static boolean isVoiceTalking;
    public static boolean joinedTeam;
    public static String lastChatGroupId = "";
    public static String lastChatId = "";
    public static String lastChatName = "";
    public static String lastChatTargetName = "";
    public static String lastChatTitle = "";
    public static boolean lastIsChatRoom;
    public static boolean lastIsGroupChat;
    public static boolean lastIsGroupRecord;
    public static boolean lastIsGroupTalk;
    public static boolean lastIsGroupTarget;
    /**
     * Stored point and time of an earlier fix, kept apart from latitude and longitude, which the
     * timers read.
     */
    public static LatLonPoint lastLatLonPoint;
    public static long lastLocationTime;
    public static String loadedGroupId = "";
    public static int locGroupEnterType;
    public static int locGroupEntryType;
    public static boolean locGroupJoined;
    public static int locGroupMode;
    public static int locGroupState;
    public static boolean locShareStarted;
    public static int locShareState;
    public static boolean nearbyFriendsEnabled;
    public static boolean nearbyMarkersShown;
    public static boolean openNearbyRequested;
    public static int pageMode;
    public static int panelIndex;
    public static String pendingCallId = "";
    public static boolean pointCalling;
    public static int popupAdvertShownFlag;
    /**
     * Preset coordinates held separately from the live fix and from targetLatitude and
     * targetLongitude.
     */
    public static double presetLatitude;
    public static double presetLongitude;
    public static String previousChatGroupId = "";
    public static String previousChatTargetLabel;
    public static boolean previousIsGroupChat;
    public static boolean previousIsGroupSession;
    public static String restrictionInfo = "";
    public static String selfPhoneNumber = "";
    public static int serviceStatus;
    public static boolean setTopSyncPaused;
    public static int shareMessageState;
    public static int shareMsgCount;
    public static int shareTipCount;
    public static int shareTipMode;
    public static int shareTipType;
    public static int shareViewSide;
    public static int showStyle;
    /**
     * Boolean flags without initializers start as false when the class loads and stay false until
     * some other code sets them.
     */
    public static boolean skipPlayStartTime;
    public static String driveChatTargetId = "";
    public static String stringW = "";
    public static String stringZ = "";
    public static boolean groupVoice;
    public static boolean switchOne;
    public static String talkerChatName = "";
    public static boolean talkieActive;
    public static boolean talkieEnabled;
    public static boolean talkieEntered;
    public static String teamChatId = "";
    public static int teamEntryState;
    public static int teamGroupState;
    public static boolean teamInfoLoaded;
    public static boolean teamJoined;
    public static String teamLeaderId = "";
    public static int teamNoticeCount;
    public static int teamPageType;
    public static String teamTargetPlace = "";
    public static int teamUnreadCount;
    public static int tipLayoutMode;
    public static int tipMode;
    public static boolean typingEnabled;
    public static boolean useNormalAudioMode;
    public static boolean useNormalMode;
    /**
     * Id of the voice-chat peer, held as an empty string rather than null until it is set.
     */
    public static String voiceChatUserId = "";
    public static boolean voiceMessageMode;
    public static boolean voiceRecording;
    public static boolean voiceSending;
    public static boolean voiceTypeFlag;
}

/*
 * Runs an Android foreground service that holds one MQTT connection for the app and connects it
 * with credentials that startMqtt copies into static fields before starting the service. Static
 * subscribe methods record each topic in subscribedTopics and subscribe it at once; the connect
 * listener subscribes the whole set again after every successful connect or reconnect. Static
 * publish methods build a bean, serialise it to JSON and publish it, and most of them first round
 * coordinates to six decimals and drop readings at or below 0.2. Incoming messages go through one
 * callback, which matches the topic against prefixes built from the current user, group, team or
 * chat ids. The callback updates TalkieLocationManager state and posts a BusUtils event.
 */
package com.alvevex.tmap.service.MQTT;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.RecorderOpeartionBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.MqttChatLocationBean;
import com.alvevex.tmap.bean.MqttChatLocationContent;
import com.alvevex.tmap.bean.MqttContent;
import com.alvevex.tmap.bean.MqttGroupBean;
import com.alvevex.tmap.bean.MqttGroupContent;
import com.alvevex.tmap.bean.MqttKeepAliveBean;
import com.alvevex.tmap.bean.MqttKeepAliveContent;
import com.alvevex.tmap.bean.MqttMemberBean;
import com.alvevex.tmap.bean.MqttMemberContent;
import com.alvevex.tmap.bean.MqttMemberPoContent;
import com.alvevex.tmap.bean.MqttNearByContent;
import com.alvevex.tmap.bean.MqttNearByFriendsContent;
import com.alvevex.tmap.bean.MqttNearByFriendsInviteContent;
import com.alvevex.tmap.bean.MqttNearByNormalContent;
import com.alvevex.tmap.bean.MqttNearbyBean;
import com.alvevex.tmap.bean.MqttNearbyFriendsBean;
import com.alvevex.tmap.bean.MqttNearbyFriendsInviteBean;
import com.alvevex.tmap.bean.MqttNearbyGroupBean;
import com.alvevex.tmap.bean.MqttNearbyNormalBean;
import com.alvevex.tmap.bean.MqttNormalBean;
import com.alvevex.tmap.bean.MqttQiangMaiBean;
import com.alvevex.tmap.bean.MqttQiangMaiContent;
import com.alvevex.tmap.bean.MqttUserBean;
import com.alvevex.tmap.bean.MqttUserContent;
import com.alvevex.tmap.bean.MqttUserPositionBean;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class AliMqttMsgService extends Service {
    /**
     * Passed both to the NotificationChannel constructor and to Notification.Builder in onCreate,
     * so the channel the notification names is the one that was just created.
     */
    public static final String notificationChannelId = "nyd001";
    private static final String logTag = AliMqttMsgService.class.getSimpleName();
    /**
     * Static so the static subscribe and publish helpers can reach it without a service instance;
     * it is replaced each time onStartCommand runs initClient and stays null until then, which is
     * why most helpers check it.
     */
    private static MqttAndroidClient mqttClient;
    /**
     * Used for every subscription, including the ones redone after a reconnect; published
     * MqttMessage objects keep their own default QoS.
     */
    public static int qos = 1;
    /**
     * Written into every outgoing bean next to the timestamp and device IMEI.
     */
    public static String sourceType = "2";
    /**
     * The four connection fields are filled by startMqtt from the login response, and initClient
     * reads them when the service starts, so they must be set before the service is started.
     */
    public static String clientId = "";
    public static String username = null;
    public static String password = "";
    public static String serverUri = "";
    public static String friendInviteTopic = "tmap/about/friend/cmd/req";
    /**
     * This holds the same string as nearbyTopic, so publishNearbyFriends and publishNearby publish
     * to one topic.
     */
    public static String nearbyFriendsTopic = "tmap/location/nearby/cmd/req";
    public static String groupLocationTopic = "tmap/location/group";
    /**
     * This holds the same string as groupMemberRespTopic, so a device that subscribes to a group's
     * member topic also receives the updates it publishes there itself.
     */
    public static String groupMemberPublishTopic = "tmap/location/groupmember/";
    public static String nearbyTopic = "tmap/location/nearby/cmd/req";
    public static String micGrabTopic = "tmap/talkie/mic/grap/cmd/req";
    public static String userLocationTopic = "tmap/location/user/";
    public static String chatLocationTopic = "tmap/chat/location/user";
    public static String userPositionTopic = "tmap/position/user";
    public static String friendInviteRespTopic = "tmap/about/friend/cmd/resp/";
    /**
     * This holds the same string as nearbyGroupRespTopic, so the nearby-member and nearby-group
     * subscriptions for one user are a single topic, and messageArrived tells the two replies
     * apart by their payload.
     */
    public static String nearbyRespTopic = "tmap/location/nearby/cmd/resp/";
    public static String groupMemberRespTopic = "tmap/location/groupmember/";
    public static String nearbyGroupRespTopic = "tmap/location/nearby/cmd/resp/";
    public static String micGrabRespTopic = "tmap/talkie/mic/grap/cmd/resp/";
    public static String chatMemberTopic = "tmap/chat/location/member/";
    public static String keepAliveTopic = "tmap/keepalive/";

    public static String recorderPath = "/carcorder/";//行车记录仪主题路径

    private MqttConnectOptions connectOptions;
    /**
     * Set true by startMqtt and false by stopMqtt, so repeated calls to either one do nothing
     * until the other has run; onDestroy does not reset it.
     */
    public static boolean serviceStarted = false;
    /**
     * Only the last id is kept, so the team-member branch skips a message only when it repeats the
     * one just before it; an older id that comes back later is handled again.
     */
    public static String lastMessageId = "";//上次消息id，防止重复更新位置
    /**
     * Static and not synchronized; publishUserPosition appends to it while a call is active or the
     * network is down, and sends all of it together with the next point that can go out.
     */
    private static List<MqttMemberPoContent> pendingPositions = new ArrayList<>();//暂存用户位置，下次发布时一并上传
    private static boolean hasPendingPositions = false;
    /**
     * Holds every topic that should be subscribed; a synchronized LinkedHashSet keeps the
     * insertion order and drops duplicate strings, and onDestroy empties it.
     */
    private static final Set<String> subscribedTopics = Collections.synchronizedSet(new LinkedHashSet<String>());
    private long lastActiveTime;
    /**
     * Runs after each connect attempt made by connectMqtt; on success it installs the offline
     * buffer and restores the subscriptions, and any exception or a failed attempt leads straight
     * to another connectMqtt call.
     */
    private IMqttActionListener connectListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            try {
                Log.i(logTag, "连接成功》》 ");
                // Up to 100 publishes are held in memory while the link is down; they are not
                // persisted, and because the oldest are not dropped, Paho refuses new publishes
                // once the buffer is full.
                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                disconnectedBufferOptions.setBufferEnabled(true);
                disconnectedBufferOptions.setBufferSize(100);
                disconnectedBufferOptions.setPersistBuffer(false);
                disconnectedBufferOptions.setDeleteOldestMessages(false);
                if (mqttClient != null) {
                    mqttClient.setBufferOpts(disconnectedBufferOptions);
                }
                //订阅Mqtt推送的指定消息
                if (!TextUtils.isEmpty(UserPrefs.getGuid())
                        && !TextUtils.isEmpty(UserPrefs.getImei())) {
                    // Passing 1 makes subscribeRecorder subscribe even when GlobalState already
                    // marks the recorder as subscribed; that topic is not in subscribedTopics, so
                    // only this call restores it after a reconnect.
                    subscribeRecorder(1);
                }
                if (mqttClient != null) {
                    // The connect options use a clean session, so the broker keeps no
                    // subscriptions across connections and each one is subscribed again here;
                    // iterating a copy lets other threads add or remove topics while this loop
                    // runs.
                    for (String topic : new ArrayList<>(subscribedTopics)) {
                        mqttClient.subscribe(topic, qos);
                    }
                }
            } catch (Exception e) {
                Log.i(logTag, "连接失败 == ");
                // A failure while resubscribing starts a new connect attempt, which does nothing
                // if the client still reports itself connected.
                connectMqtt();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (asyncActionToken != null)
                Log.i(logTag, "连接失败 arg0=" + asyncActionToken.toString());
            else
                Log.i(logTag, "连接失败 ");

            // The next attempt starts immediately and without a limit, though only while an auth
            // token exists (see connectMqtt).
            connectMqtt();
        }
    };
    String pendingTopic = "";
    private MqttCallback mqttCallback = new MqttCallback() {
        // Dispatches on the topic with an if/else chain, so the first matching branch wins; most
        // comparisons ignore case and rebuild the expected topic from the current ids each time a
        // message arrives. For example, after currentGroupId changes from "g1" to "g2", a message
        // still arriving on the member topic ending in "g1" no longer matches that branch.
        @Override
        public void messageArrived(final String topic, MqttMessage message) throws Exception {
            // The payload bytes are decoded with the platform default charset, the same charset
            // the publish methods use to encode.
            String msg = new String(message.getPayload());
            LogManager.errorToFileTagged(logTag, "收到消息：" + topic + " : " + msg);

            // Nearby-group replies come on this same topic; their entries carry a groupId and go
            // to the nearby-group branch below.
            if (topic != null && topic.equalsIgnoreCase(nearbyRespTopic + TalkieLocationManager.getUserIdentity()) && !msg.contains("\"groupId\"")) {
                // The parsed content list replaces the nearby list in TalkieLocationManager, and
                // the raw JSON is then posted; a null list leaves the stored state unchanged and
                // posts nothing.
                MqttNearbyNormalBean nearbyBean = JsonUtils.fromJson(msg, MqttNearbyNormalBean.class);
                List<MqttNearByNormalContent> nearbyNormalBeans = nearbyBean.getContent();
                if (nearbyNormalBeans != null) {
                    TalkieLocationManager.setNearbyContents(nearbyNormalBeans);
                    LogManager.errorToFileTagged(logTag, "获取附近人结果====== ");
                    BusUtils.post("mqtt_nearby_Members", msg);
                }

            } else if (topic != null && topic.equalsIgnoreCase(friendInviteRespTopic + TalkieLocationManager.getUserIdentity())) {
                // Friend invites are posted only when the content's targetUserId equals this
                // user's identity, ignoring case; a message with no content or a different target
                // is dropped.
                MqttNormalBean friends = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent contentBeans = friends.getContent();
                LogManager.errorToFileTagged(logTag, "（订阅）接收附近的人发送的添加好友邀请==== ");
                if (contentBeans == null || !contentBeans.getTargetUserId().equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
                    return;
                }

                BusUtils.post("mqtt_nearby_friend_invite", msg);

            } else if (topic != null && topic.contains(chatMemberTopic)) {
                // Unlike the other branches this one matches any topic that contains the chat
                // member prefix, so one branch serves every subscribed chat id.
                MqttNormalBean member = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent memberContent = member.getContent();
                // The team check and the chat-group check are separate ifs, so one message whose
                // chat id matches both the team and the chat group updates both and posts two
                // events.
                if ((TalkieLocationManager.teamGroup != null) && memberContent.getChatId().equalsIgnoreCase(TalkieLocationManager.teamGroup.getTeamId())) {
                    LogManager.errorToFileTagged(logTag, "需要更新位置 ====isHide== " + memberContent.isHide() + "  ");

                    // The update reports whether anything changed, and only then is mqttTeamMember
                    // posted; the online-member list is passed only on this team path.
                    boolean result = TalkieLocationManager.updateTeamMemberLocation(memberContent.getUserId(), memberContent.getLat(), memberContent.getLng(), memberContent.isHide(), memberContent.getOnlineMembers());
                    if (result) {
                        LogManager.errorToFileTagged(logTag, "需要更新位置" + memberContent.getUserId());
                        BusUtils.post("mqttTeamMember", msg);
                    } else {
                        LogManager.errorToFileTagged(logTag, "===不需要更新位置" + memberContent.getUserId());
                    }
                }


                if (TalkieLocationManager.chatGroup != null && memberContent.getChatId().equalsIgnoreCase(TalkieLocationManager.chatGroup.getGroupId())) {
                    LogManager.errorToFileTagged(logTag, "需要更新位置 ====== " + memberContent.isHide() + "  ");

                    boolean result = TalkieLocationManager.updateChatMemberLocation(memberContent.getUserId(), memberContent.getLat(), memberContent.getLng(), memberContent.isHide());
                    if (result) {
                        LogManager.errorToFileTagged(logTag, "需要更新位置" + memberContent.getUserId());
                        BusUtils.post("mqttChatMember", msg);
                    } else {
                        LogManager.errorToFileTagged(logTag, "===不需要更新位置" + memberContent.getUserId());

                    }
                } else if (TalkieLocationManager.chatGroupId != null && memberContent.getChatId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                    // With only a chat group id known and no chat group object, the raw message is
                    // still posted, but no stored location is updated.
                    BusUtils.post("mqttChatMember", msg);


                }
            } else if (topic != null && topic.equalsIgnoreCase(groupMemberRespTopic + TalkieLocationManager.currentGroupId)) {

                // Handles member updates for the current group; this branch comes before the team
                // branch, so if currentGroupId and teamId are equal, the team branch never runs.
                MqttNormalBean member = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent memberContent = member.getContent();
                // The content's groupId must match groupDetail, so a message for another group on
                // this topic changes nothing.
                if (memberContent.getGroupId().equalsIgnoreCase(TalkieLocationManager.groupDetail.getGroupId())) {
                    LogManager.errorToFileTagged(logTag, "需要更新位置 ====== " + memberContent.isHide() + "  ");
                    boolean result = TalkieLocationManager.updateMemberLocation(memberContent.getUserId(), memberContent.getLat(), memberContent.getLng(), memberContent.isHide());
                    if (result) {
                        LogManager.errorToFileTagged(logTag, "需要更新位置" + memberContent.getUserId());
                        BusUtils.post("mqttMember", msg);
                    } else {
                        LogManager.errorToFileTagged(logTag, "===不需要更新位置" + memberContent.getUserId());
                    }
                }
            } else if (topic != null && topic.equalsIgnoreCase(groupMemberRespTopic + TalkieLocationManager.teamId)) {
                MqttNormalBean member = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent memberContent = member.getContent();
                // A message whose id equals the previous one is dropped; messages without an id
                // are never treated as duplicates and do not replace lastMessageId.
                if (lastMessageId != null && memberContent.getMessageId() != null) {
                    if (memberContent.getMessageId().equalsIgnoreCase(lastMessageId)) {
                        return;
                    }
                }
                if (memberContent.getMessageId() != null) {
                    lastMessageId = memberContent.getMessageId();
                }
                if (memberContent.getGroupId().equalsIgnoreCase(TalkieLocationManager.locGroupInfo.getGroupId())) {
                    // The same topic carries this device's own publishes (the publish and response
                    // prefixes are equal), so a message whose user is the current user name is
                    // skipped.
                    if (memberContent.getUserId().equals(UserPrefs.getCurrentUserName())) {
                        return;
                    }
                    LogManager.errorToFileTagged(logTag, "DEF addMarkersToMapPersion --- 需要更新位置" + memberContent.getUserId() + "   ");
                    // Unlike the group branch, the event here is posted whether or not the update
                    // reported a change.
                    TalkieLocationManager.updateLocGroupMemberLocation(memberContent.getUserId(), memberContent.getLat(), memberContent.getLng(), memberContent.isHide());
                    BusUtils.post("mqttMember", msg);

                }
            } else if (topic != null && topic.equalsIgnoreCase(nearbyGroupRespTopic + TalkieLocationManager.getUserIdentity())) {
                LogUtils.i("存入附近的群数据 result》SUBSCRIBE_NEARBY_GROUP_LOCATION_RESP_TOPIC》》》:" + msg);
                // Reached only by nearby replies whose payload contains "groupId", because the
                // first branch takes every other message on this shared topic; the parsed bean
                // replaces the stored one before mqttGroup is posted.
                TalkieLocationManager.nearbyGroupBean = JsonUtils.fromJson(msg, MqttNearbyGroupBean.class);
                BusUtils.post("mqttGroup", msg);
            } else if (topic != null && topic.equalsIgnoreCase("tmap/" + UserPrefs.getGuid() + recorderPath + UserPrefs.getImei())) {
                // The dash-cam's answer to a photo or video request (subscribeRecorder).
                BusUtils.post("recorder_operation", JsonUtils.fromJson(msg, RecorderOpeartionBean.class));
            } else if (topic != null && topic.equalsIgnoreCase(micGrabRespTopic + TalkieLocationManager.currentGroupId)) {
                // The holder id from the reply chooses one of three states: null or empty means
                // the mic is free, the user's own identity means this device holds it, and any
                // other id means another member holds it.
                MqttNormalBean member = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent memberContent = member.getContent();
                TalkieLocationManager.talkieHolderUserId = memberContent.getCurrentHoldUserId();
                LogManager.errorToFileTagged(logTag, "CurrentSpeakerUserName :" + memberContent.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());

                if (TalkieLocationManager.talkieHolderUserId == null || "".equals(TalkieLocationManager.talkieHolderUserId)) {
                    LogManager.errorToFileTagged(logTag, "ABC --- TALKIE_IDLE ----> CurrentSpeakerUserName :" + memberContent.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());
                    // When the mic is free, the speak state is set with TalkieLocationManager's
                    // fallbackCode instead of a user id.
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);
                    BusUtils.post("idleTalking", "idle talking");
                } else if (null != TalkieLocationManager.talkieHolderUserId && TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
                    LogManager.errorToFileTagged(logTag, "ABC --- TALKIE_ME ----> CurrentSpeakerUserName :" + memberContent.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());
                    //is current user
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.getUserIdentity());
                    BusUtils.post("meTalking", "me talking");
                } else if (null != TalkieLocationManager.talkieHolderUserId && !TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
                    LogManager.errorToFileTagged(logTag, "ABC --- TALKIE_OTHER ----> CurrentSpeakerUserName :" + memberContent.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());
                    //is others
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.talkieHolderUserId);
                    BusUtils.post("otherTalking", "other talking");
                }

            }
        }

        // Each loss of the connection starts connectMqtt at once, in addition to the client's own
        // automatic reconnect that the connect options turn on.
        @Override
        public void connectionLost(Throwable cause) {
            Log.i(logTag, "连接断开 ");
            connectMqtt();
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On Android O and later, the foreground notification is posted here because startMqtt starts
     * the service with startForegroundService on those versions, which requires a startForeground
     * call soon after.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.errorToFileTagged(logTag, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "消息MQTT";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(TMapApplication.getAppContext(), notificationChannel.getId())
                    .setContentText("正在后台使用");
            Notification notification = builder.build();
            // Notification id 2 on a low-importance channel; on versions before O nothing is shown
            // and the service runs as a normal started service.
            startForeground(2, notification);
        }
    }

    /**
     * Every start command builds a fresh client and begins a connect, so calling startService
     * again replaces the static client with a new one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.errorToFileTagged(logTag, "on Start Command ");
        initClient();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification() {
        int notificationId = 54880;
        MqttNotifier notifier = new MqttNotifier(this);
        Notification notification = notifier.buildNotification();
        startForeground(notificationId, notification);
    }

    /**
     * The serviceStarted flag makes only the first call after a stop copy the credentials and
     * start the service; later calls keep the old credentials even if loginBean differs.
     */
    public static void startMqtt(Context context, UserResponseBean loginBean) {
        if (!serviceStarted) {//避免重复启动服务
            serviceStarted = true;
            clientId = loginBean.getClientId();
            username = loginBean.getUsername();
            password = loginBean.getPassword();
            serverUri = "tcp://" + loginBean.getServer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, AliMqttMsgService.class));
            } else {
                context.startService(new Intent(context, AliMqttMsgService.class));
            }
            LogManager.errorToFileTagged(logTag, "MQTT startService  server=" + serverUri + "clientId ==" + clientId + " ; username===" + username);
        }
    }

    /**
     * Only clears the flag and asks Android to stop the service; the client itself is closed in
     * onDestroy.
     */
    public static void stopMqtt(Context context) {
        if (serviceStarted) {//避免重复停止服务
            serviceStarted = false;
            context.stopService(new Intent(context, AliMqttMsgService.class));
            LogManager.errorToFileTagged(logTag, "MQTT stopService");
        }
    }

    /**
     * Order matters: the callback is set before connecting so that no message is missed, and the
     * options are built here because connectMqtt reuses them on every retry.
     */
    private void initClient() {
        LogManager.info(logTag, "MqttMsgService:init ---> " + clientId + "server ====" + serverUri);
        mqttClient = new MqttAndroidClient(this, serverUri, clientId);
        mqttClient.setCallback(mqttCallback);
        connectOptions = new MqttConnectOptions();
        connectOptions.setCleanSession(true);
        // Timeout and keep-alive are in seconds: a connect attempt gives up after 6 s, and a ping
        // goes out every 12 s when the link is otherwise idle.
        connectOptions.setConnectionTimeout(6);//连接超时6秒
        connectOptions.setKeepAliveInterval(12);//心跳间隔12秒
        connectOptions.setAutomaticReconnect(true);//设置在客户端与服务器端意外失去连接时,是否自动尝试重新连接。
        try {
            connectOptions.setUserName(username);
            // If password is null, toCharArray throws here; the catch only logs it, and the
            // connect goes ahead without a password.
            connectOptions.setPassword(password.toCharArray());
        } catch (Exception e) {
            Log.e("exception", "setPassword", e);
        }
        // Needs the options built above; connectMqtt reads connectOptions directly.
        connectMqtt();
    }

    /**
     * Does nothing while the app has no auth token or when the client is missing or already
     * connected; the result of the attempt arrives later through connectListener.
     */
    private void connectMqtt() {
        if (AppConfig.getAuthToken() != null && !AppConfig.getAuthToken().equalsIgnoreCase("")) {
            if (mqttClient != null && !mqttClient.isConnected()) {
                try {
                    mqttClient.connect(connectOptions, null, connectListener);
                } catch (Exception e) {
                    Log.e("token", "Exception=====" + e.toString());
                }
            }
        }
    }

    /**
     * Returns true when ConnectivityManager reports an active network that is available, and logs
     * its type name; otherwise it logs and returns false.
     */
    private boolean isNetworkAvailable() {
        // 获取连接管理器
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络的连接情况
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isAvailable()) {
            String netWorkName = activeNetwork.getTypeName();
            Log.i(logTag, "当前网络名称：" + netWorkName);
            return true;

        } else {
            Log.i(logTag, "没有可用网络");
            return false;
        }
    }

    /**
     * Clearing subscribedTopics means that after the service starts again, each subscription must
     * be requested again by its caller.
     */
    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        super.onDestroy();
        subscribedTopics.clear();
        // The resources are unregistered before close; mqttClient is assumed non-null here,
        // because onStartCommand created it.
        mqttClient.unregisterResources();
        mqttClient.close();

    }


    /**
     * Like the other subscribe helpers, it records the topic in subscribedTopics before
     * subscribing, so the topic comes back after any later reconnect even if this first subscribe
     * fails; with no client it records nothing.
     */
    public static void subscribeFriendInvite(String userid) {
        try {
            LogManager.errorToFileTagged(logTag, "订阅 Nearby Member location:" + friendInviteRespTopic + userid);
            if (mqttClient != null) {
                subscribedTopics.add(friendInviteRespTopic + userid);
                mqttClient.subscribe(friendInviteRespTopic + userid, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorToFileTagged(logTag, "subscribe  Nearby Member location Failure");
                    }
                });
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());

        }
    }

    /**
     * 订阅行车记录仪主题，type 为 1 时无论是否已订阅都重新订阅
     */
    public static void subscribeRecorder(int wifi) {
        // Builds the topic "tmap/" + guid + recorderPath + imei, so a guid of "g1" and an imei of
        // "123" give "tmap/g1/carcorder/123"; messageArrived rebuilds the same string to recognise
        // replies.
        try {
            LogManager.errorToFileTagged(logTag, "订阅 subscribeRecorder= tmap/" + UserPrefs.getGuid() + recorderPath + UserPrefs.getImei() + "isSubscribeRecorder=" + GlobalState.isRecorderSubscribed + " type=" + wifi);
            // Any wifi value other than 1 subscribes only while the flag is false; the flag
            // becomes true only in onSuccess, so a subscribe still in flight does not stop a
            // second one.
            if (!GlobalState.isRecorderSubscribed || wifi == 1) {
                if (mqttClient != null) {
                    mqttClient.subscribe("tmap/" + UserPrefs.getGuid() + recorderPath + UserPrefs.getImei(), qos, null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            GlobalState.isRecorderSubscribed = true;
                            LogManager.errorToFileTagged(logTag, "subscribeRecorder Success");

                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            LogManager.errorToFileTagged(logTag, "subscribeRecorder Failure");
                        }
                    });
                }
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());

        }
    }

    /**
     * The flag is cleared before the unsubscribe call, so a later subscribeRecorder with any type
     * subscribes again.
     */
    public static void unsubscribeRecorder() {
        try {
            LogManager.errorToFileTagged(logTag, "取消订阅 unSubscribeRecorder" + UserPrefs.getGuid() + recorderPath + UserPrefs.getImei());
            if (mqttClient != null) {
                GlobalState.isRecorderSubscribed = false;
                mqttClient.unsubscribe("tmap/" + UserPrefs.getGuid() + recorderPath + UserPrefs.getImei());
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());

        }
    }

    /**
     * 订阅附近成员
     */
    public static void subscribeNearbyMember(String userid) {
        try {
            LogManager.errorToFileTagged(logTag, "订阅 Nearby Member location:" + nearbyRespTopic + userid);
            if (mqttClient != null) {
                // This is the same string that subscribeNearbyGroup adds for the same user, so the
                // set holds it only once and either unsubscribe removes it for both.
                subscribedTopics.add(nearbyRespTopic + userid);
                mqttClient.subscribe(nearbyRespTopic + userid, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorToFileTagged(logTag, "subscribe  Nearby Member location Failure");
                    }
                });
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    //订阅群成员消息
    public static void subscribeGroupMember(String groupid) {
        try {
            LogManager.errorToFileTagged(logTag, "订阅 Group Member location:" + groupMemberRespTopic + groupid);
            if (mqttClient != null) {
                // The topic equals groupMemberPublishTopic + groupId, the one
                // publishGroupMemberLocation writes to, so this device also receives its own
                // updates.
                subscribedTopics.add(groupMemberRespTopic + groupid);
                mqttClient.subscribe(groupMemberRespTopic + groupid, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorToFileTagged(logTag, "subscribe  Group Member location Failure");
                    }
                });
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());

        }
    }

    //取消订阅群成员消息
    public static void unsubscribeGroupMember(String groupid) {
        try {
            if (mqttClient != null) {
                // The topic leaves the set before the broker call, so even if the unsubscribe
                // throws, it is not subscribed again after a reconnect.
                subscribedTopics.remove(groupMemberRespTopic + groupid);
                mqttClient.unsubscribe(groupMemberRespTopic + groupid);
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    /**
     * 订阅抢麦
     */
    public static void subscribeMicGrab(String groupid) {
        try {
            LogManager.errorToFileTagged(logTag, "订阅 Grap Talkie Mic:" + micGrabRespTopic + groupid);

            if (mqttClient != null) {
                // Replies arrive on micGrabRespTopic + groupId and are matched in messageArrived
                // only while groupId equals TalkieLocationManager.currentGroupId.
                subscribedTopics.add(micGrabRespTopic + groupid);
                mqttClient.subscribe(micGrabRespTopic + groupid, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorToFileTagged(logTag, "subscribe  Grap Talkie Mic Failure");
                    }
                });
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }


    public static void subscribeChatMember(String chatId) {
        try {
            LogManager.errorToFileTagged(logTag, "订阅 Grap Talkie Mic:" + chatMemberTopic + chatId);
            if (mqttClient != null) {
                subscribedTopics.add(chatMemberTopic + chatId);
                // This is the only subscription that passes the application context as the token's
                // user context; the other helpers pass null.
                mqttClient.subscribe(chatMemberTopic + chatId, qos, TMapApplication.getAppContext(), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorToFileTagged(logTag, "subscribe  Grap Talkie Mic Failure");
                    }
                });
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    /**
     * 取消订阅抢麦
     */
    public static void unsubscribeMicGrab(String groupid) {
        // Removes the mic topic from the reconnect set and from the broker.
        try {
            LogManager.errorToFileTagged(logTag, "取消订阅 Grap Talkie Mic:" + micGrabRespTopic + groupid);
            if (mqttClient != null) {
                subscribedTopics.remove(micGrabRespTopic + groupid);
                mqttClient.unsubscribe(micGrabRespTopic + groupid);
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    /**
     * Once the chat id leaves the set, a reconnect no longer subscribes it, and messageArrived
     * stops seeing that chat's member updates.
     */
    public static void unsubscribeChatMember(String chatId) {
        try {
            LogManager.errorToFileTagged(logTag, "取消订阅 Grap Talkie Mic:" + chatMemberTopic + chatId);
            if (mqttClient != null) {
                subscribedTopics.remove(chatMemberTopic + chatId);
                mqttClient.unsubscribe(chatMemberTopic + chatId);
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    /**
     * 订阅附近群
     */
    public static void subscribeNearbyGroup(String userid) {

        try {
            LogManager.errorToFileTagged(logTag, "订阅 Nearby Group location:" + nearbyGroupRespTopic + userid);
            // There is no client check here: the topic is added first, so with no client the
            // subscribe throws, the catch logs it, and the topic is still subscribed after the
            // next successful connect.
            subscribedTopics.add(nearbyGroupRespTopic + userid);
            mqttClient.subscribe(nearbyGroupRespTopic + userid, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogManager.errorToFileTagged(logTag, "subscribeNearbyGrouplocationTopic>订阅成功>subscribe  Nearby Group location Success");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogManager.errorToFileTagged(logTag, "subscribeNearbyGrouplocationTopic>订阅失败>subscribe  Nearby Group location Success");
                }
            });
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());

        }

    }

    /**
     * 取消订阅好友邀请
     */
    public static void unsubscribeFriendInvite(String userid) {
        // The friend-invite response topic for this user stops being restored after reconnects.
        try {
            LogManager.errorToFileTagged(logTag, "取消订阅 Nearby Group location:" + friendInviteRespTopic + userid);
            if (mqttClient != null) {
                subscribedTopics.remove(friendInviteRespTopic + userid);
                mqttClient.unsubscribe(friendInviteRespTopic + userid);
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    /**
     * 取消订阅附近成员
     */
    public static void unsubscribeNearbyMember(String userid) {
        try {
            LogManager.errorToFileTagged(logTag, "取消订阅 Nearby Group location:" + nearbyRespTopic + userid);
            if (mqttClient != null) {
                // Because this string equals the nearby-group topic for the same user, this also
                // ends the nearby-group subscription.
                subscribedTopics.remove(nearbyRespTopic + userid);
                mqttClient.unsubscribe(nearbyRespTopic + userid);
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    /**
     * 取消订阅附近群
     */
    public static void unsubscribeNearbyGroup(String userid) {

        try {
            LogManager.errorToFileTagged(logTag, "取消订阅 Nearby Group location:" + nearbyGroupRespTopic + userid);
            if (mqttClient != null) {
                // Removes the same topic string that unsubscribeNearbyMember removes for the same
                // user.
                subscribedTopics.remove(nearbyGroupRespTopic + userid);
                mqttClient.unsubscribe(nearbyGroupRespTopic + userid);
            }
        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    public static void noOp() {

    }

    public static void doNothing() {

    }

    public static void emptyHook() {

    }

    public static void unusedHook() {

    }

    public static void ignoreEvent(String userId, String messageId, String content) {

    }

    /**
     * Group member and mic topics are keyed by the group id, while the nearby-group topic is keyed
     * by the user id, so both ids must be given.
     */
    public static void subscribeGroupTopics(String groupId, String userId) {
        subscribeGroupMember(groupId);
        subscribeNearbyGroup(userId);
        subscribeMicGrab(groupId);
    }

    /**
     * Unlike the location publishers, this one does no coordinate check and no client check; with
     * no client, the publish throws and the catch logs it.
     */
    public static void publishFriendInvite(String userId, String userIcon, String userName, String content, String targetUserId) {

        try {

            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            MqttNearByFriendsInviteContent inviteContent = new MqttNearByFriendsInviteContent(userId, userIcon, userName, content, targetUserId);
            MqttNearbyFriendsInviteBean mqttNearbyFriendsInvite = new MqttNearbyFriendsInviteBean(curTime, AppConfig.getDeviceImei(), sourceType, inviteContent);

            LogManager.errorToFileTagged(logTag, "topic :" + friendInviteTopic + " :publish JSON : " + JsonUtils.toJson(mqttNearbyFriendsInvite));
            message.setPayload(JsonUtils.toJson(mqttNearbyFriendsInvite).getBytes());
            mqttClient.publish(friendInviteTopic, message);
            if (!mqttClient.isConnected()) {
                LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布附近好友信息
     */
    public static void publishNearbyFriends(String userId, String content, String userName, String userIcon, double latitude, double longitude, int state, boolean ishide) {
        try {
            // BigDecimal rounds to six decimals, half up; for example 31.23456789 becomes
            // 31.234568.
            double latitudeF = (new BigDecimal((latitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longitudeF = (new BigDecimal((longitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Any rounded latitude or longitude at or below 0.2, which includes 0 and every
            // negative value, ends the call without publishing.
            if (latitudeF <= 0.2 || longitudeF <= 0.2) {
                return;
            }
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            MqttNearByFriendsContent myContent = new MqttNearByFriendsContent(userId, content, userName, userIcon, latitudeF, longitudeF, state, ishide);
            MqttNearbyFriendsBean mqttNearbyBean = new MqttNearbyFriendsBean(curTime, AppConfig.getDeviceImei(), sourceType, myContent);
            LogManager.errorToFileTagged(logTag, "topic :" + nearbyFriendsTopic + " :publish JSON : " + JsonUtils.toJson(mqttNearbyBean));
            message.setPayload(JsonUtils.toJson(mqttNearbyBean).getBytes());
            // The isConnected check after the publish only logs; the message has already been
            // handed to the client, which holds it in the disconnected buffer when the connect
            // listener has installed one.
            mqttClient.publish(nearbyFriendsTopic, message);
            if (!mqttClient.isConnected()) {
                LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布群信息
     */
    public static void publishGroupLocation(String userId, String groupId, double latitude, double longitude, boolean ishide) {
        // Applies the same rounding and 0.2 cut-off as the other location publishers, and sends to
        // the fixed group location topic.
        try {
            double latitudeF = (new BigDecimal((latitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longitudeF = (new BigDecimal((longitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (latitudeF <= 0.2 || longitudeF <= 0.2) {
                return;
            }
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            MqttGroupContent groupContent = new MqttGroupContent(userId, groupId, latitudeF, longitudeF, ishide);
            MqttGroupBean mqttGroupBean = new MqttGroupBean(curTime, AppConfig.getDeviceImei(), sourceType, groupContent);
            LogManager.errorToFileTagged(logTag, "topic :" + groupLocationTopic + " :publish JSON : " + JsonUtils.toJson(mqttGroupBean));
            message.setPayload(JsonUtils.toJson(mqttGroupBean).getBytes());
            mqttClient.publish(groupLocationTopic, message);
            if (!mqttClient.isConnected()) {
                LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布 群成员信息
     */
    public static void publishGroupMemberLocation(String userId, String groupId, double latitude, double longitude, boolean ishide) {
        try {
            double latitudeF = (new BigDecimal((latitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longtitudeF = (new BigDecimal((longitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (latitudeF <= 0.2 || longtitudeF <= 0.2) {
                return;
            }
            LogManager.errorToFileTagged(logTag, "MqttMsgService:publishGroupMemberLocation=====latLast=" + latitudeF + "   lngLast=" + longtitudeF);
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            // The current sleep mode from VoiceUtils goes into each member update, next to the
            // rounded position and the hide flag.
            String sleepMode = VoiceUtils.getSleepMode();
            MqttMemberContent memberContent = new MqttMemberContent(userId, groupId, latitudeF, longtitudeF, ishide, sleepMode);
            MqttMemberBean mqttMemberBean = new MqttMemberBean(curTime, AppConfig.getDeviceImei(), sourceType);
            mqttMemberBean.setContent(memberContent);
            LogManager.errorToFileTagged(logTag, "topic :" + groupMemberPublishTopic + groupId + " :publish JSON : " + JsonUtils.toJson(mqttMemberBean));
            message.setPayload(JsonUtils.toJson(mqttMemberBean).getBytes());
            // A null group id would make the topic end in "null", so the message is built but sent
            // only when both the client and the group id exist.
            if (mqttClient != null && groupId != null) {
                mqttClient.publish(groupMemberPublishTopic + groupId, message);
                if (!mqttClient.isConnected()) {
                    LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
                }
            }

        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 用户轨迹消息
     */
    public static void publishUserPosition(String userId, double latitude, double longitude) {
        // Sends track points in batches: each call adds one point to pendingPositions and, when
        // sending is possible, publishes the whole list and clears it.
        try {
            double latitudeF = (new BigDecimal((latitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longtitudeF = (new BigDecimal((longitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (latitudeF <= 0.2 || longtitudeF <= 0.2) {
                return;
            }
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            long locTime = 0;
            double speed = 0;
            double direction = 0;
            if (TalkieLocationManager.currentLocation != null) {
                // The fix time goes from milliseconds to whole seconds, for example 1500 ms
                // becomes 1; bearing (degrees) and speed (m/s) use the same six-decimal rounding
                // as the coordinates.
                locTime = (TalkieLocationManager.currentLocation.getTime()) / 1000;//获取定位的时间
                direction = (new BigDecimal((TalkieLocationManager.currentLocation.getBearing()))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();//单位：度
                speed = (new BigDecimal((TalkieLocationManager.currentLocation.getSpeed()))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();//单位m/s
            } else {
                // Without a current location fix, the point is dropped rather than queued, even
                // though the coordinates passed the check.
                return;
            }
            MqttMemberPoContent userContent = new MqttMemberPoContent(userId, latitudeF, longtitudeF, speed, direction, locTime);
            // During a call, points are only queued; they go out with the first point published
            // after the call ends.
            if (GlobalState.isCalling) {
                pendingPositions.add(userContent);//存储位置信息
                hasPendingPositions = true;
                return;//不立刻上传位置，暂存，之后一并发布
            }
            // Offline points are queued in the same way, so a later call sends, for example, three
            // queued points plus the new one in one list.
            if (!NetworkUtils2.isNetworkAvailable()) {//没网环境，要暂存一下轨迹点以便后续发送
                pendingPositions.add(userContent);
                return;
            }
            pendingPositions.add(userContent);
            MqttUserPositionBean mqttMemberBean = new MqttUserPositionBean(curTime, AppConfig.getDeviceImei(), sourceType);
            // The bean refers to the same list object, and it is cleared only after publish
            // returns, so a publish that throws keeps every queued point for the next try.
            mqttMemberBean.setContentList(pendingPositions);
            message.setPayload(JsonUtils.toJson(JsonUtils.toJson(mqttMemberBean)).getBytes());
            if (mqttClient != null) {
                mqttClient.publish(userPositionTopic, message);
                pendingPositions.clear();
                if (!mqttClient.isConnected()) {
                    LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
                }
            }

        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布 用户位置信息
     */
    public static void publishUserLocation(String userId, String nickName, double latitude, double longitude) {
        // Sends one position per user to userLocationTopic + userId, using the same rounding and
        // 0.2 cut-off; a missing client makes the method skip the send without logging.
        try {
            double latitudeF = (new BigDecimal((latitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longtitudeF = (new BigDecimal((longitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (latitudeF <= 0.2 || longtitudeF <= 0.2) {
                return;
            }
            LogManager.errorToFileTagged(logTag, "MqttMsgService:publishGroupMemberLocation=====latLast=" + latitudeF + "   lngLast=" + longtitudeF);
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            MqttUserContent userContent = new MqttUserContent(userId, nickName, latitudeF, longtitudeF);
            MqttUserBean mqttMemberBean = new MqttUserBean(curTime, AppConfig.getDeviceImei(), sourceType);
            mqttMemberBean.setContent(userContent);
            LogManager.errorToFileTagged(logTag, "topic :" + userLocationTopic + userId + " :publish JSON : " + JsonUtils.toJson(mqttMemberBean));
            message.setPayload(JsonUtils.toJson(mqttMemberBean).getBytes());
            if (mqttClient != null) {
                mqttClient.publish(userLocationTopic + userId, message);
                if (!mqttClient.isConnected()) {
                    LogManager.warn(logTag, "MQTT is not Connect");
                }
            }

        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布 附近位置信息
     */
    public static void publishNearby(String userId, int state, double latitude, double longitude) {
        // The state value travels with the rounded position in the nearby request; replies come
        // back on nearbyRespTopic + identity and are handled in messageArrived.
        try {
            double latitudeF = (new BigDecimal((latitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longtitudeF = (new BigDecimal((longitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (latitudeF <= 0.2 || longtitudeF <= 0.2) {
                return;
            }
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            MqttNearByContent nearbyContent = new MqttNearByContent(userId, latitudeF, longtitudeF, state);
            MqttNearbyBean mqttNearbyBean = new MqttNearbyBean(curTime, AppConfig.getDeviceImei(), sourceType);
            mqttNearbyBean.setContent(nearbyContent);
            LogManager.errorToFileTagged(logTag, "topic66 :" + nearbyTopic + " publish JSON : " + JsonUtils.toJson(mqttNearbyBean));
            message.setPayload(JsonUtils.toJson(mqttNearbyBean).getBytes());
            // A missing client is logged and ends the call, after the payload has been built.
            if (mqttClient == null) {
                LogManager.errorToFileTagged(logTag, "MQTT mqttAndroidClient == null");
                return;
            }
            mqttClient.publish(nearbyTopic, message);
            LogManager.errorToFileTagged(logTag, nearbyTopic + message);
            if (!mqttClient.isConnected()) {
                LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布 聊天组位置信息
     */

    public static synchronized void publishChatLocation(String userId, String teamId, double latitude, double longitude, boolean state) {
        // Synchronized on the class, so two threads cannot publish chat locations at the same
        // moment; the other publishers are not synchronized.
        try {
            double latitudeF = (new BigDecimal((latitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longtitudeF = (new BigDecimal((longitude))).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (latitudeF <= 0.2 || longtitudeF <= 0.2) {
                return;
            }
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            MqttChatLocationContent content = new MqttChatLocationContent(userId, teamId, latitudeF, longtitudeF, state);
            MqttChatLocationBean mqttChatLocationBean = new MqttChatLocationBean(curTime, AppConfig.getDeviceImei(), sourceType, content);
            LogManager.errorToFileTagged(logTag, "topic66 :" + chatLocationTopic + " publish JSON : " + JsonUtils.toJson(mqttChatLocationBean));
            message.setPayload(JsonUtils.toJson(mqttChatLocationBean).getBytes());
            if (mqttClient == null) {
                LogManager.errorToFileTagged(logTag, "MQTT mqttAndroidClient == null");
                return;
            }
            if (mqttClient == null) {
                return;
            }
            // A publish exception is caught here, so the connected check below still runs and
            // logs.
            try {
                LogManager.errorToFileTagged(logTag, chatLocationTopic + message);
                mqttClient.publish(chatLocationTopic, message);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!mqttClient.isConnected()) {
                LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布 抢麦信息
     */
    public static void publishMicGrab(String userId, String groupId, boolean state) {
        // Needs a client: with none, the publish throws and the outer catch logs it; the reply
        // that names the current mic holder arrives on micGrabRespTopic + groupId.
        try {
            MqttMessage message = new MqttMessage();

            long curTime = System.currentTimeMillis();
            MqttQiangMaiContent qiangMaiContent = new MqttQiangMaiContent(userId, groupId, state);
            MqttQiangMaiBean mqttQiangmaiBean = new MqttQiangMaiBean(curTime, AppConfig.getDeviceImei(), sourceType);
            mqttQiangmaiBean.setContent(qiangMaiContent);

            LogManager.errorToFileTagged(logTag, "ABC --- topic :" + micGrabTopic + ":publish JSON : " + JsonUtils.toJson(mqttQiangmaiBean));
            message.setPayload(JsonUtils.toJson(mqttQiangmaiBean).getBytes());

            mqttClient.publish(micGrabTopic, message);

            if (!mqttClient.isConnected()) {
                LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发布 保活信息
     */
    public static void publishKeepAlive(String userId) {
        // Publishes to the bare keepAliveTopic prefix with the user id in the content, while
        // subscribeKeepAlive listens on the prefix plus a user id.
        try {
            MqttMessage message = new MqttMessage();
            long curTime = System.currentTimeMillis();
            MqttKeepAliveContent keepAliveContent = new MqttKeepAliveContent(userId);
            MqttKeepAliveBean mqttKeepAliveBean = new MqttKeepAliveBean(curTime, AppConfig.getDeviceImei(), sourceType);
            mqttKeepAliveBean.setContent(keepAliveContent);
            LogManager.errorToFileTagged(logTag, "topic :" + keepAliveTopic + userId + ":publish JSON : " + JsonUtils.toJson(mqttKeepAliveBean));
            message.setPayload(JsonUtils.toJson(mqttKeepAliveBean).getBytes());
            mqttClient.publish(keepAliveTopic, message);

            if (!mqttClient.isConnected()) {
                LogManager.errorToFileTagged(logTag, "MQTT is not Connect");
            }
        } catch (Exception e) {
            LogManager.errorToFileTagged(logTag, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Like subscribeNearbyGroup, it adds the topic before any client check, so with no client the
     * call throws and logs, but the topic is still restored on the next successful connect.
     */
    public static void subscribeKeepAlive(String userId) {
        try {
            LogManager.errorToFileTagged(logTag, "订阅 Nearby Group location:" + keepAliveTopic + userId);

            subscribedTopics.add(keepAliveTopic + userId);
            mqttClient.subscribe(keepAliveTopic + userId, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogManager.errorToFileTagged(logTag, "subscribe KeepAliveTopic>订阅成功>");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogManager.errorToFileTagged(logTag, "subscribe KeepAliveTopic>订阅失败>");
                }
            });

        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

    /**
     * The topic leaves the set first, so even when the unsubscribe throws because no client
     * exists, later reconnects no longer subscribe it.
     */
    public static void unsubscribeKeepAlive(String userId) {
        try {
            LogManager.errorToFileTagged(logTag, "取消订阅 Keep Alive Topic:" + keepAliveTopic + userId);
            subscribedTopics.remove(keepAliveTopic + userId);
            mqttClient.unsubscribe(keepAliveTopic + userId);

        } catch (Exception ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorToFileTagged(logTag, "Exception ex==" + ex.toString());
        }
    }

}

/*
 * Runs an Android Service that owns one static MQTT client and the static helpers the rest of the
 * app uses to publish location, invite, mic-grab and keep-alive messages, and to subscribe to
 * their replies. Each start builds a fresh client in init and calls connect(). connect() runs
 * again from the connect listener, after connection loss, and every 3 seconds while no network is
 * active. Incoming messages reach messageArrived, which matches the topic against reply prefixes
 * keyed by ids held in TalkieLocationManager, updates that shared static state and posts the raw
 * JSON through BusUtils. The static helpers act on whatever client the last init created, so they
 * only reach the broker once the service has started.
 */
package com.alvevex.tmap.service.MQTT;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.MqttContent;
import com.alvevex.tmap.bean.MqttGroupBean;
import com.alvevex.tmap.bean.MqttGroupContent;
import com.alvevex.tmap.bean.MqttKeepAliveBean;
import com.alvevex.tmap.bean.MqttKeepAliveContent;
import com.alvevex.tmap.bean.MqttMemberBean;
import com.alvevex.tmap.bean.MqttMemberContent;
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
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;

import java.math.BigDecimal;
import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Only started, never bound. All shared state is static, so the client, the started flag and the
 * last message id outlive any single service instance.
 */
public class MqttMsgService1 extends Service {
    private final static String TAG = MqttMsgService1.class.getSimpleName();
    public static final String appCode = "nyd001";
    /**
     * Read from AppConfig once, when the instance is created, and used as the broker URI in init.
     */
    public String serverUri = AppConfig.mqttBrokerUrl;
    public String userName = "admin";
    public String password = "password";
    /**
     * Built once per service instance from the identity known at that moment. A later identity
     * change only takes effect when a new instance runs init.
     */
    public String clientId = "02_"+ TalkieLocationManager.getUserIdentity();
    /**
     * Static so the static subscribe and publish helpers can reach it. Each init replaces it, and
     * nothing here sets it back to null.
     */
    private static MqttAndroidClient mqttClient;
    /**
     * Used only for subscriptions. The publish helpers pass an MqttMessage whose QoS is left at
     * its default.
     */
    public static int qos = 1;
    private MqttConnectOptions connectOptions;
    /**
     * Sent as the protocol version field of every outgoing bean.
     */
    public static String version = "2";
    /**
     * Holds the id of the most recent team-topic message, for duplicate suppression. It starts as
     * the empty string, so it is never null.
     */
    public static String lastMessageId = "";

    /**
     * Request topics are fixed strings shared by all users. Reply topics below are prefixes ending
     * in a slash, with a user, group or team id appended.
     */
    public static String friendReqTopic = "tmap/about/friend/cmd/req";
    /**
     * Holds the same string as nearbyReqTopic, so publishNearbyFriends and publishNearbyLocation
     * publish to one topic.
     */
    public static String nearbyFriendsReqTopic = "tmap/location/nearby/cmd/req";
    public static String groupLocationTopic = "tmap/location/group";
    public static String groupMemberTopic = "tmap/location/groupmember/";
    public static String nearbyReqTopic = "tmap/location/nearby/cmd/req";
    public static String talkieMicGrapReqTopic = "tmap/talkie/mic/grap/cmd/req";
    public static String userLocationTopic = "tmap/location/user/";

    /**
     * nearbyMemberRespTopic and nearbyGroupRespTopic hold the same string, and
     * groupMemberRespTopic equals groupMemberTopic. A device subscribed to a group therefore also
     * receives the member locations it publishes itself.
     */
    public static String friendRespTopic = "tmap/about/friend/cmd/resp/";
    public static String nearbyMemberRespTopic = "tmap/location/nearby/cmd/resp/";
    public static String groupMemberRespTopic = "tmap/location/groupmember/";
    public static String nearbyGroupRespTopic = "tmap/location/nearby/cmd/resp/";
    public static String talkieMicGrapRespTopic = "tmap/talkie/mic/grap/cmd/resp/";
    /**
     * publishKeepAlive sends to this bare prefix, while subscribeKeepAlive listens on the prefix
     * plus a user id.
     */
    public static String keepAliveTopic = "tmap/keepalive/";

    /**
     * Passed to every connect() call, so each success or failure of a connection attempt lands
     * here.
     */
    private IMqttActionListener connectionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            try {
                Log.i(TAG, "连接成功》》 ");
                // Once connected, publishes made while offline are buffered. The buffer holds at
                // most 100 messages, in memory only, and when it is full new messages are refused
                // instead of evicting the oldest.
                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                disconnectedBufferOptions.setBufferEnabled(true);
                disconnectedBufferOptions.setBufferSize(100);
                disconnectedBufferOptions.setPersistBuffer(false);
                disconnectedBufferOptions.setDeleteOldestMessages(false);

                if (mqttClient != null) {
                    mqttClient.setBufferOpts(disconnectedBufferOptions);
                }
            } catch (Exception e) {
                Log.i(TAG, "连接失败 == ");
                connect();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // Retries straight away with no delay. Each attempt waits up to the 6-second
            // connection timeout, which paces the retries, and connect() itself stops when there
            // is no token or no network.
            exception.printStackTrace();
            Log.i(TAG, "连接失败 ");
            connect();
        }
    };
    /**
     * Registered on the client in init. It receives every message from every subscribed topic.
     */
    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            // Reconnects with the same options. Because the session is clean, the broker keeps no
            // subscriptions, so messages arrive again only for topics subscribed after the
            // reconnect.
            Log.i(TAG, "连接断开 ");
            MqttMsgService1.this.connect();//连接断开，重连
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // The payload is decoded with the platform default charset, which is UTF-8 on Android.
            String msg = new String(message.getPayload());
            LogManager.errorTagged(TAG, "收到消息： " + topic + " : " + msg);
            // Nearby-group replies come on this same topic; their entries carry a groupId and go
            // to the nearby-group branch below.
            if (topic != null && topic.equalsIgnoreCase(nearbyMemberRespTopic + TalkieLocationManager.getUserIdentity()) && !msg.contains("\"groupId\"")) {
                MqttNearbyNormalBean mqttNearbyNormalBean = JsonUtils.fromJson(msg, MqttNearbyNormalBean.class);
                List<MqttNearByNormalContent> contents = mqttNearbyNormalBean.getContent();
                // A reply without a content list stores nothing and posts no event.
                if (null != contents) {
                    TalkieLocationManager.setNearbyContents(contents);
                    LogManager.errorTagged(TAG, "获取附近人结果====== ");
                    // Listeners get the raw JSON string and parse it again themselves.
                    BusUtils.post("mqtt_nearby_Members", msg);
                }
            } else if (topic != null && topic.equalsIgnoreCase(friendRespTopic + TalkieLocationManager.getUserIdentity())) {
                MqttNormalBean mqttNormalBean = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent content = mqttNormalBean.getContent();
                LogManager.errorTagged(TAG, "（订阅）接收附近的人发送的添加好友邀请==== ");
                // Only invitations whose target equals this user's identity are forwarded,
                // compared case-insensitively.
                if (content != null && content.getTargetUserId().equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
                BusUtils.post("mqtt_nearby_friend_invite", msg);
                }
            } else if (topic != null && topic.equalsIgnoreCase(groupMemberRespTopic + TalkieLocationManager.currentGroupId)) {

                MqttNormalBean mqttNormalBean = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent content = mqttNormalBean.getContent();
                // A second filter on the group id inside the body. Messages for any other group
                // are dropped without logging.
                if (content.getGroupId().equalsIgnoreCase(TalkieLocationManager.groupDetail.getGroupId())) {
                    LogManager.errorTagged(TAG, "需要更新位置 ====== " + content.isHide() + "  ");
                    // The event is posted only when updateMemberLocation returns true. Its result
                    // decides whether listeners hear about the change.
                    if (TalkieLocationManager.updateMemberLocation(content.getUserId(), content.getLat(), content.getLng(), content.isHide())) {
                        LogManager.errorTagged(TAG, "需要更新位置" + content.getUserId());
                        BusUtils.post("mqttMember", msg);
                    } else {
                        LogManager.errorTagged(TAG, "===不需要更新位置" + content.getUserId());
                    }
                }
            } else if (topic != null && topic.equalsIgnoreCase(groupMemberRespTopic + TalkieLocationManager.teamId)) {
                MqttNormalBean mqttNormalBean = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent content = mqttNormalBean.getContent();
                // skip a message that was already handled
                if (lastMessageId != null && content.getMessageId() != null) {
                    if (content.getMessageId().equalsIgnoreCase(lastMessageId)) {
                        return;
                    }
                }
                // The id is recorded before the group and sender checks. Messages for another
                // group, or from this user, still count as handled.
                if (content.getMessageId() != null) {
                    lastMessageId = content.getMessageId();
                }
                // Only messages for the group in TalkieLocationManager.locGroupInfo update state.
                if (content.getGroupId().equalsIgnoreCase(TalkieLocationManager.locGroupInfo.getGroupId())) {
                    // Echoes of this user's own publishes are dropped. The comparison uses the
                    // saved user name from UserPrefs, not getUserIdentity().
                    if (content.getUserId().equals(UserPrefs.getCurrentUserName())) {
                        return;
                    }
                    LogManager.errorTagged(TAG, "XYZ addMarkersToMapPersion --- 需要更新位置" + content.getUserId()+"   ");
                    // The hide flag is always passed as false here, whatever the message carries.
                    TalkieLocationManager.updateLocGroupMemberLocation(content.getUserId(), content.getLat(), content.getLng(), false);
                    BusUtils.post("mqttMember", msg);
                }
            } else if (topic != null && topic.equalsIgnoreCase(nearbyGroupRespTopic + TalkieLocationManager.getUserIdentity())) {
                LogUtils.i(new Object[]{"存入附近的群数据 result》SUBSCRIBE_NEARBY_GROUP_LOCATION_RESP_TOPIC》》》:" + msg});
                // Replaces the shared nearbyGroupBean with the latest reply, then posts the raw
                // JSON. Nothing here merges with earlier replies.
                TalkieLocationManager.nearbyGroupBean = JsonUtils.fromJson(msg, MqttNearbyGroupBean.class);
                    BusUtils.post("mqttGroup", msg);
            } else if (topic != null && topic.equalsIgnoreCase(talkieMicGrapRespTopic + TalkieLocationManager.currentGroupId)) {
                MqttNormalBean mqttNormalBean = JsonUtils.fromJson(msg, MqttNormalBean.class);
                MqttContent content = mqttNormalBean.getContent();
                // The holder is stored before branching, so other code reading talkieHolderUserId
                // sees the new value even while the speak state is still being updated.
                TalkieLocationManager.talkieHolderUserId = content.getCurrentHoldUserId();
                LogManager.errorTagged(TAG, "CurrentSpeakerUserName :" + content.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());
                // The three branches cover every case, so exactly one runs. A null or empty holder
                // means idle and passes fallbackCode. A holder equal to this identity, ignoring
                // case (e.g. "U1" against "u1"), means this user is talking. Any other holder
                // means someone else is talking.
                if (TalkieLocationManager.talkieHolderUserId == null || "".equals(TalkieLocationManager.talkieHolderUserId)) { //Idle talking state
                    LogManager.errorTagged(TAG, "ABC --- TALKIE_IDLE ----> CurrentSpeakerUserName :" + content.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);
                    BusUtils.post("idleTalking", "idle talking");
                } else if (TalkieLocationManager.talkieHolderUserId != null && TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) { //me talking state
                    LogManager.errorTagged(TAG, "ABC --- TALKIE_ME ----> CurrentSpeakerUserName :" + content.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.getUserIdentity());
                    BusUtils.post("meTalking", "me talking");
                } else if (TalkieLocationManager.talkieHolderUserId != null && !TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) { //other talking state
                    LogManager.errorTagged(TAG, "ABC --- TALKIE_OTHER ----> CurrentSpeakerUserName :" + content.getCurrentHoldUserId() + "    CurrentUserName: " + TalkieLocationManager.getUserIdentity());
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.talkieHolderUserId);
                    BusUtils.post("otherTalking", "other talking");
                }
            }
        }

        // Delivery acknowledgements are ignored, so publish results are never checked.
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // init runs on every start command, so each start builds a new client and a new connection
        // attempt. The intent is not read, so a system restart with a null intent still works.
        LogManager.errorTagged(TAG, "on Start Command " );
        init();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null means no component can bind. The service is controlled only through start and
     * stop.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Tracks only calls made through start and stop. If the system stops the service by other
     * means, the flag stays true and start does nothing until stop is called.
     */
    public static boolean started = false;
    /**
     * Calling this twice without stop in between sends only one startService.
     */
    public static void start(Context context) {
        if (!started) {
            started = true;
            Intent intent = new Intent(context, MqttMsgService1.class);
            context.startService(intent);
            LogManager.errorTagged(TAG, "MQTT startService");
        }
    }

    /**
     * Resets the flag and stops the service. onDestroy only logs, so the static client keeps its
     * last value.
     */
    public static void stop(Context context) {
        if (started) {
            started = false;
            Intent intent = new Intent(context, MqttMsgService1.class);
            context.stopService(intent);
            LogManager.errorTagged(TAG, "MQTT stopService");
        }
    }

    /**
     * Builds client and options, then connects. Sessions are clean, the connection times out after
     * 6 seconds, and keep-alive pings run every 12 seconds.
     */
    private void init() {
        String uri = serverUri;
        LogManager.info(TAG, "MqttMsgService:init ---> " + clientId);
        // Replaces any client left from an earlier start. The callback must be set before
        // connecting so no incoming message is missed.
        mqttClient = new MqttAndroidClient(MqttMsgService1.this, uri, clientId);
        mqttClient.setCallback(mqttCallback); // 设置监听订阅消息的回调
        connectOptions = new MqttConnectOptions();
        connectOptions.setCleanSession(true);
        connectOptions.setConnectionTimeout(6);
        connectOptions.setKeepAliveInterval(12);
        // With an empty identity no user name is set and the connection is made without one.
        if (!TextUtils.isEmpty(TalkieLocationManager.getUserIdentity())) {
            LogManager.info(TAG, "MqttMsgService:init ---> userName-->" + TalkieLocationManager.getUserIdentity());
            connectOptions.setUserName(TalkieLocationManager.getUserIdentity());
        }
        connect();
    }

    /**
     * 连接至服务
     */
    private void connect() {
            // Logs only whether a token exists, never its value. Without a token this returns and
            // schedules nothing, so reconnection waits for the next init, listener callback or
            // network retry.
            LogManager.errorTagged("token", "URLConstant.getTOKEN() ======" + (AppConfig.getAuthToken() == null ? "null" : "***"));
            if (AppConfig.getAuthToken() == null || AppConfig.getAuthToken().equalsIgnoreCase("")) {
                return;
            }

        // Skips clients that are already connected. This makes the repeated calls from the
        // listeners and the callback harmless while a session is up.
        if ((mqttClient != null) && (!mqttClient.isConnected())) {
            // When no network is active, isNetworkAvailable schedules a new connect() in 3 seconds
            // itself. The offline case loops every 3 seconds until a network appears or the token
            // is gone.
            if (isNetworkAvailable()) {
                try {
                    mqttClient.connect(connectOptions, null, connectionListener);
                } catch (MqttException e) {
                    // An exception thrown by connect is only printed, and no retry is scheduled on
                    // this path.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断网络是否连接
     */
    private boolean isNetworkAvailable() {
        // The network counts as available when there is an active network that reports
        // isAvailable. The type name is used only for logging.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            String name = networkInfo.getTypeName();
            Log.i(TAG, "当前网络名称：" + name);
            return true;
        } else {
            // A Handler created without a Looper uses the current thread's Looper. This branch
            // must run on a thread that has one, such as the main thread, or constructing the
            // Handler throws.
            Log.i(TAG, "没有可用网络");
            /*没有可用网络的时候，延迟3秒再尝试重连*/
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 3000);
            // The retry above runs independently of this return. The caller just skips this
            // attempt.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Only logs. The client is neither disconnected nor cleared here.
        Log.i(TAG, "onDestroy");
        super.onDestroy();

    }

    /*subscribe friend response*/
    public static void subscribeNearbyMember(String userId) {
        // Subscribes to the friend reply topic for the given id. messageArrived handles it only
        // when that id equals the current identity, and forwards only invitations addressed to
        // this user.
        try {
            LogManager.errorTagged(TAG, "订阅 Nearby Member location:" + friendRespTopic + userId);
            // Before init has created a client, the call does nothing and logs nothing about it.
            if (mqttClient != null) {
                mqttClient.subscribe(friendRespTopic + userId, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorTagged(TAG, "subscribe  Nearby Member location Failure");
                    }
                });
            }

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }
    /*subscribe nearby member location resp*/
    public static void subscribeNearbyMemberResp(String userId) {
        // This topic string is the same as the nearby-group one, so this one subscription also
        // delivers nearby-group replies for the same id.
        try {
            LogManager.errorTagged(TAG, "订阅 Nearby Member location:" + nearbyMemberRespTopic + userId);
            if (mqttClient != null) {
                mqttClient.subscribe(nearbyMemberRespTopic + userId, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorTagged(TAG, "subscribe  Nearby Member location Failure");
                    }
                });
            }

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /*subscribe group member location resp*/
    public static void subscribeGroupMember(String userId) {
        // messageArrived handles this topic only when the appended id equals currentGroupId or
        // teamId. Callers must pass a group or team id, whatever the parameter name says.
        try {
            LogManager.errorTagged(TAG, "订阅 Group Member location:" + groupMemberRespTopic + userId);
            if (mqttClient != null) {
                mqttClient.subscribe(groupMemberRespTopic + userId, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorTagged(TAG, "subscribe  Group Member location Failure");
                    }
                });
            }

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /*unsubscribe group member location resp*/
    public static void unsubscribeGroupMember(String userId) {
        // Unsubscribes without a listener, so a failure reported later by the broker goes
        // unnoticed.
        try {
            if (mqttClient != null) {
                mqttClient.unsubscribe(groupMemberRespTopic + userId);
            }

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /*subscribe grap talkie mic resp*/
    public static void subscribeTalkieMic(String userId) {
        // Replies are handled only when the appended id equals currentGroupId.
        try {
            LogManager.errorTagged(TAG, "订阅 Grap Talkie Mic:" + talkieMicGrapRespTopic + userId);
            if (mqttClient != null) {
                mqttClient.subscribe(talkieMicGrapRespTopic + userId, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {

                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogManager.errorTagged(TAG, "subscribe  Grap Talkie Mic Failure");
                    }
                });
            }

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /*unsubscribe grap talkie mic resp*/
    public static void unsubscribeTalkieMic(String userId) {
        // Stops mic-holder updates for that id. talkieHolderUserId keeps its last value.
        try {
            LogManager.errorTagged(TAG, "取消订阅 Grap Talkie Mic:" + talkieMicGrapRespTopic + userId);
            if (mqttClient != null) {
                mqttClient.unsubscribe(talkieMicGrapRespTopic + userId);
            }

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /*subscribe nearby group location resp*/
    public static void subscribeNearbyGroup(String userId) {
        // Unlike most helpers, this one calls the client without a null check. It subscribes to
        // the same topic string as subscribeNearbyMemberResp.
        try {
            LogManager.errorTagged(TAG, "订阅 Nearby Group location:" + nearbyGroupRespTopic + userId);
            mqttClient.subscribe(nearbyGroupRespTopic + userId, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogManager.errorTagged(TAG, "subscribeNearbyGrouplocationTopic>订阅成功>" +
                            "subscribe  Nearby Group location Success");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogManager.errorTagged(TAG, "subscribeNearbyGrouplocationTopic>订阅失败>" +
                            "subscribe  Nearby Group location Success");
                }
            });
        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /*unsubscribe friend response*/
    public static void unsubscribeFriendResp(String userId) {
        // Undoes subscribeNearbyMember for the same id.
        try {
            LogManager.errorTagged(TAG, "取消订阅 Nearby Group location:" + friendRespTopic + userId);
            if (mqttClient != null) {
                mqttClient.unsubscribe(friendRespTopic + userId);
            }
        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }
    /*unsubscribe nearby member response*/
    public static void unsubscribeNearbyMemberResp(String userId) {
        // Because the topic string is shared, this also stops nearby-group replies subscribed with
        // the same id.
        try {
            LogManager.errorTagged(TAG, "取消订阅 Nearby Group location:" + nearbyMemberRespTopic + userId);
            if (mqttClient != null) {
                mqttClient.unsubscribe(nearbyMemberRespTopic + userId);
            }
        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /*unsubscribe nearby group location resp*/
    public static void unsubscribeNearbyGroup(String userId) {
        // Same topic string as unsubscribeNearbyMemberResp, so either call removes the single
        // shared subscription.
        try {
            LogManager.errorTagged(TAG, "取消订阅 Nearby Group location:" + nearbyGroupRespTopic + userId);
            if (mqttClient != null) {
                mqttClient.unsubscribe(nearbyGroupRespTopic + userId);
            }
        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /**
     * Subscribes three reply topics. userId keys the group-member and mic topics and groupId keys
     * the nearby-group topic, the reverse of how messageArrived keys them, so callers choose the
     * arguments to match.
     */
    public static void subscribeTopics(String userId, String groupId) {
        subscribeGroupMember(userId);
        subscribeNearbyGroup(groupId);
        subscribeTalkieMic(userId);
    }

    /**
     * Sends a friend invitation on the shared request topic. The last parameter shadows the static
     * friendRespTopic field and is sent as the message text. The message id is the current time in
     * milliseconds, so two publishes in the same millisecond share an id.
     */
    public static void publishNearbyFriendsInvite(String currentUserId, String currentUserName, String targetUserId, String targetUserName, String friendRespTopic) {
        try {
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();
            String applicant_user_id = currentUserId;
            String applicant_name = currentUserName;
            String target_user_id = targetUserId;
            String target_name = targetUserName;
            String message = friendRespTopic;

            MqttNearByFriendsInviteContent mqttNearByFriendsInviteContent = new MqttNearByFriendsInviteContent(applicant_user_id, applicant_name, target_user_id, target_name, message);
            // Every outgoing bean carries the message id, the device IMEI from AppConfig and the
            // protocol version.
            MqttNearbyFriendsInviteBean mqttNearbyFriendsInviteBean = new MqttNearbyFriendsInviteBean(msgId, AppConfig.getDeviceImei(), version, mqttNearByFriendsInviteContent);
            LogManager.errorTagged(TAG, "topic :" + friendReqTopic + " :publish JSON : " + JsonUtils.toJson(mqttNearbyFriendsInviteBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttNearbyFriendsInviteBean).getBytes());
            mqttClient.publish(friendReqTopic, mqttMessage);
            // This check runs after publishing and only logs. It neither stops nor retries the
            // publish.
            if (!mqttClient.isConnected()) {
                LogManager.errorTagged(TAG, "MQTT is not Connect");
            }
        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Publishes this user's profile and position for nearby discovery. The coordinates are rounded
     * only for the guard, and the unrounded lat and lng go into the payload.
     */
    public static void publishNearbyFriends(String user_id, String user_name, String avatar, String sex, double lat, double lng, int group_status, boolean is_hide) {
        try {
            // new BigDecimal(double) takes the exact binary value, then setScale rounds it half-up
            // to 6 decimals. For example, 0.2000004 becomes 0.200000.
            double doubLat = new BigDecimal(lat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double doubLng = new BigDecimal(lng).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Drops any position with either rounded coordinate at or below 0.2. That covers the
            // unset 0,0 point, and also every negative latitude or longitude, e.g. lat -33.86,
            // which are never published.
            if (doubLat <= 0.2 || doubLng <= 0.2) {
                return;
            }
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();

            MqttNearByFriendsContent mqttNearByFriendsContent = new MqttNearByFriendsContent(user_id, user_name, avatar, sex, lat, lng, group_status, is_hide);
            MqttNearbyFriendsBean mqttNearbyFriendsBean = new MqttNearbyFriendsBean(msgId, AppConfig.getDeviceImei(), version, mqttNearByFriendsContent);
            LogManager.errorTagged(TAG, "topic :" + nearbyFriendsReqTopic + " :publish JSON : " + JsonUtils.toJson(mqttNearbyFriendsBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttNearbyFriendsBean).getBytes());
            mqttClient.publish(nearbyFriendsReqTopic, mqttMessage);
            if (!mqttClient.isConnected()) {
                LogManager.errorTagged(TAG, "MQTT is not Connect");
            }
        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Same rounding and guard as above, but the rounded values are what goes into the group
     * location payload.
     */
    public static void publishGroupLocation(String user_id, String group_id, double lat, double lng, boolean is_hide) {
        try {
            double doubLat = new BigDecimal(lat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double doubLng = new BigDecimal(lng).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (doubLat <= 0.2 || doubLng <= 0.2) {
                return;
            }
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();
            MqttGroupContent mqttGroupContent = new MqttGroupContent(user_id, group_id, doubLat, doubLng, is_hide);
            MqttGroupBean mqttGroupBean = new MqttGroupBean(msgId, AppConfig.getDeviceImei(), version, mqttGroupContent);
            LogManager.errorTagged(TAG, "topic :" + groupLocationTopic + " :publish JSON : " + JsonUtils.toJson(mqttGroupBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttGroupBean).getBytes());
            mqttClient.publish(groupLocationTopic, mqttMessage);
            if (!mqttClient.isConnected()) {
                LogManager.errorTagged(TAG, "MQTT is not Connect");
            }
        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Publishes on the group-member topic for group_id. That topic equals the reply prefix, so
     * every subscriber of the group, this device included, receives it.
     */
    public static void publishGroupMemberLocation(String user_id, String group_id, double lat, double lng, boolean is_hide) {
        try {
            double doubLat = new BigDecimal(lat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double doubLng = new BigDecimal(lng).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (doubLat <= 0.2 || doubLng <= 0.2) {
                return;
            }
            LogManager.errorTagged(TAG, "MqttMsgService:publishGroupMemberLocation=====latLast=" + doubLat + "   lngLast=" + doubLng);
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();
            // Also carries the current voice state from VoiceUtils alongside the position.
            MqttMemberContent mqttMemberContent = new MqttMemberContent(user_id, group_id, doubLat, doubLng, is_hide, VoiceUtils.getVoiceState());
            MqttMemberBean mqttMemberBean = new MqttMemberBean(msgId, AppConfig.getDeviceImei(), version);
            mqttMemberBean.setContent(mqttMemberContent);
            LogManager.errorTagged(TAG, "topic :" + groupMemberTopic+group_id + " :publish JSON : " + JsonUtils.toJson(mqttMemberBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttMemberBean).getBytes());
            // The payload is built before this check. A null client or group id just skips the
            // publish without logging.
            if (mqttClient != null && group_id != null) {
                mqttClient.publish(groupMemberTopic+group_id, mqttMessage);
                if (!mqttClient.isConnected()) {
                    LogManager.errorTagged(TAG, "MQTT is not Connect");
                }
            }

        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Publishes on a per-user topic built from user_id, with the group id inside the payload. Same
     * 6-decimal rounding and 0.2 guard as the other location helpers.
     */
    public static void publishUserLocation(String user_id, String group_id, double lat, double lng) {
        try {
            double doubLat = new BigDecimal(lat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double doubLng = new BigDecimal(lng).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (doubLat <= 0.2 || doubLng <= 0.2) {
                return;
            }
            LogManager.errorTagged(TAG, "MqttMsgService:publishGroupMemberLocation=====latLast=" + doubLat + "   lngLast=" + doubLng);
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();
            MqttUserContent mqttUserContent = new MqttUserContent(user_id, group_id, doubLat, doubLng);
            MqttUserBean mqttUserBean = new MqttUserBean(msgId, AppConfig.getDeviceImei(), version);
            mqttUserBean.setContent(mqttUserContent);
            LogManager.errorTagged(TAG, "topic :" + userLocationTopic+user_id + " :publish JSON : " + JsonUtils.toJson(mqttUserBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttUserBean).getBytes());
            if (mqttClient != null) {
                mqttClient.publish(userLocationTopic+user_id, mqttMessage);
                if (!mqttClient.isConnected()) {
                    LogManager.errorTagged(TAG, "MQTT is not Connect");
                }
            }

        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Publishes a nearby-search request with face_type. It shares its topic with
     * publishNearbyFriends.
     */
    public static void publishNearbyLocation(String user_id, int face_type, double lat, double lng) {
        try {
            double doubLat = new BigDecimal(lat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double doubLng = new BigDecimal(lng).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (doubLat <= 0.2 || doubLng <= 0.2) {
                return;
            }
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();
            MqttNearByContent mqttNearByContent = new MqttNearByContent(user_id, doubLat, doubLng, face_type);
            MqttNearbyBean mqttNearbyBean = new MqttNearbyBean(msgId, AppConfig.getDeviceImei(), version);
            mqttNearbyBean.setContent(mqttNearByContent);
            LogManager.errorTagged(TAG, "topic66 :" + nearbyReqTopic + " publish JSON : " + JsonUtils.toJson(mqttNearbyBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttNearbyBean).getBytes());
            // Checked only after the payload is built and logged. A missing client logs and
            // returns.
            if (mqttClient == null) {
                LogManager.errorTagged(TAG, "MQTT mqttAndroidClient == null");
                return;
            }
            mqttClient.publish(nearbyReqTopic, mqttMessage);
            LogManager.errorTagged(TAG, nearbyReqTopic+mqttMessage);
            if (!mqttClient.isConnected()) {
                LogManager.errorTagged(TAG, "MQTT is not Connect");
            }
        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends a mic-grab request. The holder is not changed here: talkieHolderUserId changes only
     * when a reply reaches messageArrived.
     */
    public static void publishTalkieMic(String user_id, String group_id, boolean is_hide) {
        try {
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();
            MqttQiangMaiContent mqttQiangMaiContent = new MqttQiangMaiContent(user_id, group_id, is_hide);
            MqttQiangMaiBean mqttQiangMaiBean = new MqttQiangMaiBean(msgId, AppConfig.getDeviceImei(), version);
            mqttQiangMaiBean.setContent(mqttQiangMaiContent);
            LogManager.errorTagged(TAG, "ABC --- topic :" + talkieMicGrapReqTopic + ":publish JSON : " + JsonUtils.toJson(mqttQiangMaiBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttQiangMaiBean).getBytes());
            mqttClient.publish(talkieMicGrapReqTopic, mqttMessage);
            if (!mqttClient.isConnected()) {
                LogManager.errorTagged(TAG, "MQTT is not Connect");
            }
        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Publishes on the bare keep-alive prefix. The user id travels only inside the payload.
     */
    public static void publishKeepAlive(String user_id) {
        try {
            MqttMessage mqttMessage = new MqttMessage();
            //payload
            long msgId = System.currentTimeMillis();
            MqttKeepAliveContent mqttKeepAliveContent = new MqttKeepAliveContent(user_id);
            MqttKeepAliveBean mqttKeepAliveBean = new MqttKeepAliveBean(msgId, AppConfig.getDeviceImei(), version);
            mqttKeepAliveBean.setContent(mqttKeepAliveContent);
            LogManager.errorTagged(TAG, "topic :" + keepAliveTopic+user_id + ":publish JSON : " + JsonUtils.toJson(mqttKeepAliveBean));
            mqttMessage.setPayload(JsonUtils.toJson(mqttKeepAliveBean).getBytes());
            mqttClient.publish(keepAliveTopic, mqttMessage);
            if (!mqttClient.isConnected()) {
                LogManager.errorTagged(TAG, "MQTT is not Connect");
            }
        } catch (MqttException e) {
            LogManager.errorTagged(TAG, "Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * messageArrived has no branch for this topic, so keep-alive messages are only logged when
     * they arrive. Like subscribeNearbyGroup, this calls the client without a null check.
     */
    public static void subscribeKeepAlive(String userId) {
        try {
            LogManager.errorTagged(TAG, "订阅 Nearby Group location:" + keepAliveTopic + userId);
            mqttClient.subscribe(keepAliveTopic + userId, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogManager.errorTagged(TAG, "subscribe KeepAliveTopic>订阅成功>");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogManager.errorTagged(TAG, "subscribe KeepAliveTopic>订阅失败>");
                }
            });
        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }

    /**
     * Removes the per-user keep-alive subscription made by subscribeKeepAlive.
     */
    public static void unsubscribeKeepAlive(String userId) {
        try {
            LogManager.errorTagged(TAG, "取消订阅 Keep Alive Topic:" + keepAliveTopic + userId);
            mqttClient.unsubscribe(keepAliveTopic + userId);
        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
            LogManager.errorTagged(TAG, "MqttException ex==" + ex.toString());
        }
    }
}

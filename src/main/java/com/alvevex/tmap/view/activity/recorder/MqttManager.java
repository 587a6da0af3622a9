/*
 * Wraps one Paho Android MQTT client for the app. A lazily created single instance holds the
 * context and the connection options, and connect builds a new client for the given id and
 * connects it on a background thread. Outcomes come back two ways: on success the connect listener
 * subscribes to "/r", while connect failures and lost connections are posted to the handler passed
 * to connect, with the event code in arg1. sendMessage publishes to "/r" only while connected and
 * publish sends to "/b". close unregisters and disconnects before dropping the client, so later
 * sendMessage calls are skipped.
 */
package com.alvevex.tmap.view.activity.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {

    /**
     * Created by the first getInstance call and then reused for the life of the process.
     */
    private static MqttManager instance;

    private Context context;
    /**
     * Replaced on each connect call and null before the first one, in which case notifyHandler
     * drops events.
     */
    private Handler handler;

    private static final String SERVER_URI = com.alvevex.tmap.api.AppConfig.mqttBrokerUrl;
    private static final String USERNAME = null;
    private static final char[] PASSWORD = null;
    private static final String TOPIC_R = "/r";
    private static final String TOPIC_B = "/b";
    /**
     * QoS 0 is at-most-once delivery, with no acknowledgement and no redelivery.
     */
    private static final int QOS = 0;

    /**
     * Recreated by every connect and set to null by close, so sendMessage checks both for null and
     * for the connection state.
     */
    private MqttAndroidClient client;
    private MqttConnectOptions connectOptions;

    //消息常量
    public static final int MSG_CONNECT_FAILED = 0x1000;
    /**
     * These codes travel in Message.arg1, not Message.what, so a receiving handler must switch on
     * arg1.
     */
    public static final int MSG_CONNECTION_LOST = 0x1001;

    //连接回调
    private IMqttActionListener connectListener = new IMqttActionListener() {
        // The subscription is made only after the broker accepts the connection, and with a clean
        // session it has to be made again after every reconnect.
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            Log.i("--->mqtt", "连接成功 ");
            try {
                client.subscribe(TOPIC_R, QOS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Failure is reported only through the handler, because connect has already returned true
        // by the time this runs.
        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            throwable.printStackTrace();
            Log.i("--->mqtt", "onFailure 连接失败:" + throwable.getMessage());
            notifyHandler(MSG_CONNECT_FAILED, 0, null);
        }
    };

    //消息回调
    private MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            Log.i("--->mqtt", "连接断开");
            notifyHandler(MSG_CONNECTION_LOST, 0, null);
        }

        // Incoming messages are only logged, and nothing is forwarded to the handler.
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.i("--->mqtt", "收到消息： " + new String(message.getPayload()) + "\tToString:" + message.toString());
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i("--->mqtt", "deliveryComplete");
        }
    };

    /**
     * The context from the first call is kept, and contexts passed on later calls are ignored.
     */
    public static MqttManager getInstance(Context context) {
        if (instance == null) {
            instance = new MqttManager(context);
        }
        return instance;
    }

    private MqttManager(Context context) {
        this.context = context;
        configureOptions();
    }

    //配置连接参数
    private void configureOptions() {
        connectOptions = new MqttConnectOptions();
        connectOptions.setCleanSession(true);
        // Paho counts both values in seconds: a 10 s connect timeout and a keep-alive ping every
        // 30 s.
        connectOptions.setConnectionTimeout(10);
        connectOptions.setKeepAliveInterval(30);
        // A null username and password make the connection without credentials.
        connectOptions.setUserName(USERNAME);
        connectOptions.setPassword(PASSWORD);
        Integer version = 0;
        Boolean retained = false;
    }

    /**
     * 连接
     */
    public boolean connect(String id, Handler handler) {
        // The handler is stored before connecting so that failure callbacks from this attempt
        // reach it.
        this.handler = handler;
        client = new MqttAndroidClient(context, SERVER_URI, id);
        client.setCallback(callback);
        // The connect runs off the calling thread. The true returned below only means the attempt
        // was started, not that it succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client.connect(connectOptions, null, connectListener);
                } catch (Exception e) {
                    Log.e("--->mqtt", "connect: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
        return true;
    }


    public void sendMessage(String message) {
        try {
            Integer version = 0;
            Boolean retained = false;
            // When close has run or the link is down, this logs the state instead of throwing.
            if (null == client || !client.isConnected()) {
                Log.i("--->mqtt", "mqttAndroidClient is Null or is not connected");
            } else {
                // version is passed as the QoS argument, so the message goes out at QoS 0 and is
                // not retained.
                client.publish(TOPIC_R, message.getBytes(), version, retained);
            }
        } catch (Exception e) {
            Log.i("--->mqtt", "publish MqttException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param message
     */
    public void publish(String message) {
        try {
            Integer version = 0;
            Boolean retained = false;
            // Any failure here, including a null or disconnected client, ends in the catch block
            // and is only logged.
            client.publish(TOPIC_B, message.getBytes(), version, retained);
        } catch (Exception e) {
            Log.i("--->mqtt", "publish:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 断开连接
     */
    public void close() {
        try {
            if (client != null) {
                // Resources are unregistered before the disconnect, and client is then nulled so
                // that sendMessage treats the manager as disconnected.
                client.unregisterResources();
                client.disconnect();
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通知handler
    private void notifyHandler(int msg, int arg, Object obj) {
        // Events raised before connect has supplied a handler are dropped.
        if (handler == null) {
            return;
        }
        // arg1 carries the event code and arg2 and obj carry the extra values, while what stays 0.
        Message hMsg = new Message();
        hMsg.arg1 = msg;
        hMsg.arg2 = arg;
        hMsg.obj = obj;
        handler.sendMessage(hMsg);
    }
}

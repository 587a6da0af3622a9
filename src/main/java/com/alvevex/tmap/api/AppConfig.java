package com.alvevex.tmap.api;

import android.text.TextUtils;

import com.alvevex.tmap.utils.UserPrefs;

/**
 * 运行时配置：服务地址、合作方编号与密钥、功能开关，以及当前登录用户的 id、手机号和 token。
 * 地址都是设置项：默认指向本机（系统属性 tmap.server，默认 127.0.0.1），可用 tmap.* 系统属性逐项改写。
 */
public class AppConfig {

    /** 服务器所在主机 */
    public static final String server = setting("server", "127.0.0.1");

    /** 后台接口地址（不带结尾斜杠，路径以 / 拼接） */
    public static String apiHost = setting("apiHost", "http://" + server + ":8080");
    /** 合作方订单服务 */
    public static String orderHost = setting("orderHost", "http://" + server + ":8082/");
    /** 充电合作方接口 */
    public static String chargeHost = setting("chargeHost", "http://" + server + ":8083/");
    /** 歌曲搜索接口 */
    public static String musicHost = setting("musicHost", "http://" + server + ":8084/");
    /** 聊天机器人接口地址 */
    public static String ownthinkHost = setting("ownthinkHost", "http://" + server + ":8081/");
    /** MQTT 服务地址 */
    public static String mqttBrokerUrl = setting("mqttBrokerUrl", "tcp://" + server + ":1883");
    /** 抽奖活动页 */
    public static String lotteryUrl = setting("lotteryUrl", "http://" + server + ":8080/exhibition/lottery/zhuanpan.html");
    /** 活动页 */
    public static String activityHost = setting("activityHost", "http://" + server + ":8080/activity/");
    /** 拉力赛页，后接 ?id=用户标识&provinceName=&activityId= */
    public static String rallyUrl = setting("rallyUrl", "http://" + server + ":8080/rally/");
    /** 核销结果推送（WebSocket），后接用户 guid；推来的消息是被核销的码 id */
    public static String writeOffSocketUrl = setting("writeOffSocketUrl", "ws://" + server + ":8080/websocket/");
    /** 拼团页 */
    public static String carpoolHost = setting("carpoolHost", com.alvevex.tmap.AppConfig.CARPOOL_HOST);
    /** 群聊邀请页，后接用户标识 */
    public static String inviteGroupUrl = setting("inviteGroupUrl", com.alvevex.tmap.AppConfig.GROUP_INVITE_URL);
    /** 记录仪直播页，后接设备 imei */
    public static String h5LiveUrl = setting("h5LiveUrl", "http://" + server + ":8080/live/?imei=");
    /** 流量卡查询页 */
    public static String simCardSearchUrl = setting("simCardSearchUrl", "http://" + server + ":8080/simcard/");
    /** 用户协议 */
    public static String userProtocolUrl = setting("userProtocolUrl", com.alvevex.tmap.AppConfig.SUPPORT_PAGE_URL + "user_protocol.html");
    /** 对讲服务协议 */
    public static String talkieServiceUrl = setting("talkieServiceUrl", com.alvevex.tmap.AppConfig.SUPPORT_PAGE_URL + "talkie_service.html");

    /** 接口返回成功码 */
    public static final String successCode = "200";
    /** 加油合作方分配的应用编号 */
    public static String appCode = setting("appCode", "tmap");
    /** 充电合作方分配的平台编号 */
    public static String merchantId = setting("merchantId", "tmap");
    /** 洗车渠道编号 */
    public static Integer channelId = Integer.valueOf(setting("channelId", "1"));
    /** 加油合作方签名密钥 */
    public static String apiSecret = setting("apiSecret", "tmap-secret");
    /** 充电合作方参数加密公钥（X.509，Base64） */
    public static String rsaPublicKey = setting("rsaPublicKey",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJbGEZneIpr2r5z4J1nKN5D0wNQbId0FU7+4X4t4le2B14WXpxi3wQv4qV3qy++RTHY8zepe13JO0Q3c4TKVQIpkGOAjHO8voG2Uevc9jWZGEqygV5AnknyKE2Ldaz92LW9fcPRiBQ6yyRk459NDMC1fpA96Guxq/dgYB/DBXkEQIDAQAB");
    /** 友盟 appkey、渠道与推送密钥；appkey 为空时不初始化友盟（不连接其服务器） */
    public static String umengAppKey = setting("umengAppKey", "");
    public static String umengChannel = setting("umengChannel", com.alvevex.tmap.AppConfig.FLAVOR);
    public static String umengPushSecret = setting("umengPushSecret", "");
    /** 喜马拉雅开放平台 appkey、包 id 与密钥 */
    public static String xmlyAppKey = setting("xmlyAppKey", "tmap");
    public static String xmlyPackId = setting("xmlyPackId", com.alvevex.tmap.AppConfig.APPLICATION_ID);
    public static String xmlyAppSecret = setting("xmlyAppSecret", "tmap-secret");
    /** 请求日志开关 */
    public static boolean featureEnabled = com.alvevex.tmap.AppConfig.FEATURE_ENABLED;

    /** 登录后写入；为空时从已保存的登录信息读取 */
    public static String userId;
    public static String deviceImei;
    public static String authToken;

    private static String setting(String key, String def) {
        return System.getProperty("tmap." + key, def);
    }

    public static String getAuthToken() {
        return TextUtils.isEmpty(authToken) ? UserPrefs.getAuthToken() : authToken;
    }

    /** 清除（null）或替换 token，内存与保存的一起改 */
    public static void setAuthToken(String token) {
        authToken = token;
        UserPrefs.setAuthToken(token);
    }

    public static String getUserId() {
        return TextUtils.isEmpty(userId) ? UserPrefs.getId() : userId;
    }

    /** 登录时存入的是手机号 */
    public static String getDeviceImei() {
        return TextUtils.isEmpty(deviceImei) ? UserPrefs.getPhoneNumber() : deviceImei;
    }
}

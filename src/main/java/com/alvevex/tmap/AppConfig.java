/*
 * Holds the app's constants: build identity (debug flag, application id, build type, flavor,
 * version code and name), server and static page addresses, a feature switch, an MQTT broker
 * address and a storage bucket name. Each field is a static final primitive or string set from a
 * literal. That makes it a compile-time constant, so its value is copied into every class that
 * reads it, and those classes must be rebuilt when a value changes.
 */
package com.alvevex.tmap;

/**
 * 应用构建配置类
 */
public final class AppConfig {

    /** 调试模式 */
    public static final boolean DEBUG = false;

    /** 应用 applicationId */
    public static final String APPLICATION_ID = "com.alvevex.tmap";

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    /** 产品风味 */
    public static final String FLAVOR = "ali";

    /** 版本号 */
    public static final int VERSION_CODE = 2042;

    /** 版本名称 */
    public static final String VERSION_NAME = "3.6.5.20241227.2042";



    /** 拼团服务器地址 */
    public static final String CARPOOL_URL = "https://carpool.service.example";

    /** 拼团服务器地址 */
    public static final String CARPOOL_HOST = "https://carpool.service.example";
    /** 后台管理系统 URL */
    public static final String ADMIN_URL = "https://admin.service.example";
    /**
     * This address ends with a slash, while COMMUNITY_URL_TEMPLATE, TOPIC_URL_TEMPLATE and
     * GROUP_INVITE_URL end in '=' and form a complete address only once an id is concatenated onto
     * them.
     */
    public static final String MYCAR_URL = "http://mycar.service.example/";

    /** 社区URL模板 */
    public static final String COMMUNITY_URL_TEMPLATE = "http://admin-test.service.example/#/communityId=";

    /** 话题URL模板 */
    public static final String TOPIC_URL_TEMPLATE = "http://admin-test.service.example/#/topicId=";

    /** 功能开关 */
    public static final boolean FEATURE_ENABLED = true;

    /** MQTT服务器地址 */
    public static final String MQTT_BROKER_URL = "tcp://203.0.113.10:1883";

    /**
     * 使用技巧指南页面
     */
    public static final String SKILL_PAGE_URL ="https://staticpage.service.example/skill/";

    /**
     * 售后服务支持页面
     */
    public static final String SUPPORT_PAGE_URL = "http://staticpage.service.example/supports/";

    /** 群聊邀请 URL */
    public static final String GROUP_INVITE_URL = "http://staticpage.service.example/invite/group_invite.html?userid=";
    /** 群聊推广 URL */
    public static final String GROUP_SHARE_URL = "http://staticpage.service.example/invite/group_share.html?";


    /***
     * OSS容器
     */
    public static final String OSS_BUCKET = "app-files-uat";

}

/*
 * Holds compile-time constants in nested annotation types: plain numerals, int codes for help
 * topics, capture modes, pages and actions, voice-interaction states and tasks, one boolean flag,
 * and six-character string keys in the BLEOrder group. There are no methods or state; other code
 * reads the fields by qualified name, such as Constant.Number.ONE. Every field is a constant
 * expression, so javac copies its value into each class that uses it, and a changed value only
 * takes effect in classes that are recompiled.
 */
package com.alvevex.tmap.config;

/**
 * Fields declared in an annotation type are implicitly public static final, and nested types are
 * implicitly public static, so no instance is ever needed.
 */
public @interface Constant {
    /**
     * Number mixes general numerals with unrelated codes that reuse the same values:
     * SET_HELP_QUESTION equals ONE, and PHOTO_MODEL_NORMAL, VIDEO_MODEL_NORMAL and
     * USER_MUSIC_STATE_PLAY all equal ZERO. A stored int cannot tell these apart, and two of them
     * cannot both be case labels in one switch.
     */
    @interface Number {
        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;
        int SIX = 6;
        int SEVEN = 7;
        int EIGHT = 8;
        int NINE = 9;
        int TEN = 10;
        int TWENTY = 20;
        int THIRTY = 30;
        int SIXTY = 60;
        int ONE_HUNDRED_TWENTY = 120;
        int THOUSAND = 1000;
        /**
         * Dividing an int by this double gives a double result: 1500 / THOUSAND_D is 1.5, while
         * 1500 / THOUSAND is 1 because int division truncates.
         */
        double THOUSAND_D = 1000.0;
        /**
         * These three are the only negative values in Number, and they are spelled as declared.
         */
        int NEGATIVE_ONE = -1;
        int NAGATIVE_TWO = -2;
        int NAGATIVE_THREE = -3;
        /**
         * 帮助问题
         */
        int SET_HELP_QUESTION = 1;
        /**
         * 语音
         */
        int SET_HELP_VOICE = 2;
        /**
         * 微信好友
         */
        int SET_HELP_FIREND = 4;
        /**
         * The help codes are not declared in numeric order. TALK is 3, placed between VOICE 2 and
         * FIREND 4, and the set is 1 to 4, 8 to 15, 20 and 22.
         */
        int SET_HELP_TALK = 3;
        /**
         * 视频
         */
        int SET_HELP_VIDEO = 15;
        /**
         * 收听电台
         */
        int SET_HELP_LISTEN = 14;
        /**
         * 图文聊天
         */
        int SET_HELP_CHAT = 12;
        /**
         * 语音遥控拍照
         */
        int SET_HELP_PICSPEAK = 13;
        /**
         * 自定义导航
         */
        int SET_HELP_NAVI = 11;
        /**
         * 隐私
         */
        int SET_HELP_PRIVACY = 10;
        /**
         * 精准拍照
         */
        int SET_HELP_PIC = 9;
        /**
         * 组队
         */
        int SET_HELP_PTP = 8;
        /**
         * The help set skips 5 to 7. Those values belong to HOME_HELP_VOICE (0x5), SETTING_MALL
         * (6) and REMOTE_MALL (7).
         */
        int SET_HELP_NEW = 20;
        int SET_HELP_OTHER = 22;

        /**
         * 拍照普通模式
         */
        int PHOTO_MODEL_NORMAL = 0;
        /**
         * 拍照快速模式
         */
        int PHOTO_MODEL_QUICK = 1;

        /**
         * 錄制普通模式
         */
        int VIDEO_MODEL_NORMAL = 0;
        /**
         * 錄制快捷模式
         */
        int VIDEO_MODEL_QUICK = 1;
        /**
         * 远程购买
         */
        int REMOTE_MALL = 7;
        /**
         * 商城设置
         */
        int SETTING_MALL = 6;
        /**
         * CAR_WEB fills the gap at 21 between SET_HELP_NEW (20) and SET_HELP_OTHER (22).
         */
        int CAR_WEB = 21;
        /**
         * 用户音乐播放状态改变-播放
         */
        int USER_MUSIC_STATE_PLAY = 0;
        /**
         * 用户音乐播放状态改变-暂停
         */
        int USER_MUSIC_STATE_PAUSE = 1;
        /**
         * 语音-搜索地址列表
         */
        int VOICE_STATE_SEARCH_ADDRESS_LIST = 32;

        /**
         * ENQUIRE_NAVI, ENQUIRE_SEND_SEND and ENQUIRE_SEND_WX take 23, 24 and 25, just above
         * SET_HELP_OTHER.
         */
        int ENQUIRE_SEND_WX = 25;

        int ENQUIRE_SEND_SEND = 24;
        int ENQUIRE_NAVI = 23;
        /**
         * Codes here mix decimal and hex literals, so a new one must be checked by numeric value:
         * 0x32 would equal this 50.
         */
        int CALL_DESIGN = 50;

        /**
         * The four BANNER_ codes take 42 to 45. These are 0x2a to 0x2d, which is why the hex codes
         * jump from YT_MAISHUIGUO (0x29, 41) to SHARE_FRIEND_CIRCLE (0x2e, 46).
         */
        int BANNER_GSYH = 43;
        int BANNER_HABX = 42;

        int BANNER_JGXW = 44;

        int BANNER_ZGLT = 45;

        /**
         * 语音-用户已结束语音交互
         */
        int VOICE_STATE_WAKE_OFF = 0x1000;
        /**
         * 语音-用户已开始语音交互
         */
        int VOICE_STATE_WAKE_ON = 0x1001;

        /**
         * 语音-主控制
         */
        int VOICE_STATE_MAIN_CHANGE = 0xE001;
        /**
         * In most voice groups the top hex digit picks the feature, and the low three digits mark
         * the step: 001 main, 101 list, 111 single-item list, 200 execute. 0xC001, 0xC101, 0xC111
         * and 0xC200 form one such group.
         */
        int VOICE_STATE_MAIN_GROUP = 0xC001;
        int VOICE_STATE_MAIN_MUSIC = 0xA001;
        int VOICE_STATE_MAIN_NAVI = 0x2001;
        int VOICE_STATE_MAIN_WECHAT = 0xF001;
        /**
         * Values from 0x8001 upward, such as 0xF200 (61952), are positive ints but exceed
         * Short.MAX_VALUE (32767).
         */
        int VOICE_STATE_WECHAT_EXE = 0xF200;
        int VOICE_SEND_MESSAGE = 0xF101;
        int VOICE_DRIVE_SEND_MESSAGE = 0xF102;
        /**
         * 0xF203 sits in the F feature beside 0xF200 but uses 203 as its low part, outside the
         * 001/101/111/200 steps.
         */
        int VOICE_DIALOGUE = 0xF203;

        /**
         * 语音-群组列表
         */
        int VOICE_STATE_GROUP_LIST = 0xC101;
        /**
         * 语音-群组列表-仅一个数据执行
         */
        int VOICE_STATE_GROUP_LIST_ZERO = 0xC111;
        /**
         * 语音-群组执行
         */
        int VOICE_STATE_GROUP_EXE = 0xC200;

        /**
         * 语音-切歌列表
         */
        int VOICE_STATE_CHANGE_LIST = 0xE101;
        /**
         * 语音-切歌
         */
        int VOICE_STATE_CHANGE_LIST_ZERO = 0xE111;
        /**
         * 语音-切歌
         */
        int VOICE_STATE_CHANGE_EXE = 0xE200;

        /**
         * 语音-音乐列表
         */
        int VOICE_STATE_MUSIC_LIST = 0xA101;
        /**
         * 语音-音乐列表-仅一个数据时执行
         */
        int VOICE_STATE_MUSIC_LIST_ZERO = 0xA111;
        /**
         * 语音-音乐执行
         */
        int VOICE_STATE_MUSIC_EXE = 0xA200;
        /**
         *语音-音乐询问
         */
        int VOICE_STATE_MUSIC_ENQUIRE = 0xA300;
        /**
         * 语音-导航列表
         */
        int VOICE_STATE_POI_LIST = 0x2101;
        /**
         * 语音-导航列表展开
         */
        int VOICE_STATE_POI_LIST_EXPEND = 0x2111;
        /**
         * 语音-过路导航
         */
        int VOICE_STATE_MAIN_PASSBY = 0x8001;
        /**
         * 语音-过路导航列表
         */
        int VOICE_STATE_PASSBY_LIST = 0x8101;
        /**
         * 语音-过路导航列表-仅一个数据执行
         */
        int VOICE_STATE_PASSBY_LIST_ZERO = 0x8111;
        /**
         * 语音-过路导航执行
         */
        int VOICE_STATE_PASSBY_EXE = 0x8200;

        /**
         * 语音-途经点导航
         */
        int VOICE_STATE_MAIN_WAYPOINT = 0x7001;
        /**
         * 语音-途经点导航列表
         */
        int VOICE_STATE_WAYPOINT_LIST = 0x7101;
        /**
         * 语音-途经点导航列表-仅一个数据时执行
         */
        int VOICE_STATE_WAYPOINT_LIST_ZERO = 0x7111;
        /**
         * 语音-途经点导航执行
         */
        int VOICE_STATE_WAYPOINT_EXE = 7200;

        /**
         * 语音-推荐地址
         */
        int VOICE_STATE_RECOMMEND_ADDRESS = 0x2112;

        /**
         * 语音-蓝牙
         */
        int VOICE_STATE_MAIN_BLE = 0xD001;

        /**
         * 语音-导航分享
         */
        int VOICE_STATE_MAIN_SHARE = 0x9001;
        /**
         * 语音-导航分享-列表
         */
        int VOICE_STATE_SHARE_LIST = 0x9101;
        /**
         * 语音-导航分享-列表-仅一个数据时执行
         */
        int VOICE_STATE_SHARE_LIST_ZERO = 0x9111;

        /**
         * 语音-导航分享-执行
         */
        int VOICE_STATE_SHARE_EXE = 0x9200;

        /**
         * 语音-聊天执行
         */
        int VOICE_STATE_TALK_EXE = 0x5200;

        /**
         * 语音-帮助
         */
        int VOICE_STATE_MAIN_HELP = 0xB001;

        /**
         *语音-通讯录
         */
        int VOICE_STATE_MAIN_TEL = 0x3001;
        /**
         *语音-通讯录（1条）
         */
        int VOICE_STATE_TEL_LIST_ZERO = 0x3111;
        /**
         *语音-通讯录（多条）
         */
        int VOICE_STATE_TEL_LIST = 0x3101;
        /**
         *语音-呼叫电话
         */
        int VOICE_STATE_TEL_CALL = 0x3200;

        /**
         *语音-语音短信
         */
        int VOICE_STATE_MAIN_VMSG = 0x6001;
        /**
         *语音-语音短信(一条)
         */
        int VOICE_STATE_VMSG_LIST_ZERO = 0x6111;
        /**
         *语音-语音短信(多条)
         */
        int VOICE_STATE_VMSG_LIST = 0x6101;
        /**
         *语音-语音短信执行
         */
        int VOICE_STATE_VMSG_EXE = 0x6200;

        /**
         * 语音-聊天模板
         */
        int VOICE_STATE_MAIN_TALK = 0x5001;

        /**
         * 语音-聊天模板(一条)
         */
        int VOICE_STATE_TALK_LIST_ZERO = 0x5111;
        /**
         * 语音-聊天模板(多条)
         */
        int VOICE_STATE_TALK_LIST = 0x5101;

        /**
         * 呼叫救援
         */
        int VOICE_STATE_CALL_HELP = 0xE300;

        /**
         * 语音PTP
         */
        int VOICE_STATE_MAIN_PTP = 0x4001;
        /**
         * 语音PTP（1条）
         */
        int VOICE_STATE_PTP_LIST_ZERO = 0x4111;
        /**
         * 语音PTP（多条）
         */
        int VOICE_STATE_PTP_LIST = 0x4101;
        /**
         * 语音PTP呼叫
         */
        int VOICE_STATE_PTP_CALL = 0x4200;

        /**
         * 申请开通SIM卡
         */
        int ACTIVATION_SIM_CARD = 0x22;

        /**
         * 语音市场活动
         */
        int YT_HAOCHI = 0x23;
        /**
         * 语音市场活动
         */
        int YT_ZHUANZHUAN = 0x24;
        /**
         * 语音市场活动
         */
        int YT_SUGOU = 0x25;
        /**
         * 语音市场活动
         */
        int YT_XICHE = 0x26;
        /**
         * 语音市场活动
         */
        int YT_YANGMAO = 0x27;
        /**
         * 语音市场活动
         */
        int YT_JIFEN = 0x28;
        /**
         * 语音市场活动
         */
        int YT_MAISHUIGUO = 0x29;
        /**
         * 我付
         */
        int WO_PAY = 0x1c;
        /**
         * 颜猫隐私政策
         */
        int YM_YSZC = 0x1b;

        /**
         * 用户协议
         */
        int SET_YHXY = 0x1a;

        /**
         * 设置家庭地址
         */
        int SET_HOME_ADDRESS = 0x1e;
        /**
         * 设置公司地址
         */
        int SET_COMPANY_ADDRESS = 0x1f;

        /**
         * SET_JLY is 0x21, or 33. The value 0x20 would equal 32, already taken by
         * VOICE_STATE_SEARCH_ADDRESS_LIST.
         */
        int SET_JLY = 0x21;

        /**
         * 分享行车社区
         */
        int SHARE_DRIVING_COMMUNITY = 0x3c;

        /**
         * 询问上报拥堵
         */
        int ENQUIRE_REPORT_CONGESTION = 0x3f;
        /**
         * 确认上报拥堵
         */
        int CONFIRM_REPORT_CONGESTION = 0x40;
        /**
         * SCHOOL_NAVI is 0x41 (65), between CONFIRM_REPORT_CONGESTION 0x40 and ENQUIRE_CLOCKIN
         * 0x42.
         */
        int SCHOOL_NAVI = 0x41;

        /**
         * 打卡准备
         */
        int ENQUIRE_CLOCKIN = 0x42;
        /**
         * 打卡确认
         */
        int CONFIRM_CLOCKIN = 0x43;
        /**
         * 0x44 is 68, currently the largest of these small hex codes; BANNER_WEB_URL's 0x30 is 48.
         */
        int BANNER_WEB_JTHD_URL = 0x44;
        int BANNER_WEB_URL = 0x30;

        /**
         * RECEIVE_MSG is 0x2f (47), between SHARE_FRIEND_CIRCLE 0x2e and BANNER_WEB_URL 0x30.
         */
        int RECEIVE_MSG = 0x2f;
        /**
         * 分享朋友圈
         */
        int SHARE_FRIEND_CIRCLE = 0x2e;
        /**
         * 分享朋友
         */
        int SHARE_FRIEND = 0x38;

        /**
         * 权益兑换
         */
        int DIGITAL_EQUITY_SHOPURL = 0x39;
        /**
         * 询问备忘录
         */
        int ENQUIRE_MEMORANDUM = 0x3a;
        /**
         * 确认备忘录
         */
        int CONFIRM_MEMORANDUM = 0x3b;


        /**
         * EQUITY_NAVI is 0x3d (61). The next value, 0x3e, is 62, which WEBVIEW_DETAULT already
         * holds in decimal.
         */
        int EQUITY_NAVI = 0x3d;



        /**
         * 抽奖
         */
        int LUCK_DRAW = 0x31;
        /**
         * 商户评价
         */
        int MERCHANT_EVALUATION = 0x33;
        /**
         * TEST_MAISHUI (0x34, 52), SX_SYT (0x35, 53), ABOUT_SUBMIT (0x36, 54) and
         * TEST_MAISHUI_NAVI (0x37, 55) take consecutive values.
         */
        int TEST_MAISHUI = 0x34;

        int SX_SYT = 0x35;
        int TEST_MAISHUI_NAVI = 0x37;

        /**
         * 关于我们提交
         */
        int ABOUT_SUBMIT = 0x36;

        /**
         *首页的banner
         */
        int HOME_BANNER = 0x10;

        /**
         *首页的icon广告
         */
        int HOME_ICON_ADV = 0x11;

        /**
         *首页的弹框广告
         */
        int HOME_POP_ADV = 0x12;

        /**
         *首页的跑马灯广告
         */
        int HOME_MARQUEE_ADV = 0x13;

        /**
         * 0x5 is 5, the same value as FIVE.
         */
        int HOME_HELP_VOICE = 0x5;
        /**
         * 0x1D is 29, between WO_PAY 0x1c and SET_HOME_ADDRESS 0x1e.
         */
        int ACTIVITY_SHARE = 0x1D;

        /**
         * Written in decimal, but numerically it is 0x3e, next to EQUITY_NAVI 0x3d.
         */
        int WEBVIEW_DETAULT = 62;

    }

    /**
     * WECHAT holds a single flag. As a constant it cannot be changed at run time.
     */
    @interface WECHAT {
        /**
         * A block guarded by a constant-false condition may be left out by javac, so setting this
         * to true needs a rebuild of every class that reads it.
         */
        boolean IS_WECHAT_STATUS = false;
    }


    /**
     * Task ids are 1 to 8, 11 and 13 to 28; no id is 9, 10 or 12.
     */
    @interface TASK {
        /**绑定蓝牙*/
        int TASK_BIND_BLE = 1;
        /**语音*/
        int TASK_YAN_VOICE = 2;
        /***个人信息*/
        int TASK_PER_INFO = 3;
        /**车辆认证*/
        int TASK_CAR_CERTIFICATION = 4;
        /**实名认证*/
        int TASK_REAL_NAME = 5;
        /**导航*/
        int TASK_NAVI = 6;
        /**联系人消息*/
        int TASK_CONTRACT_MESSAGE = 7;
        /**听音乐*/
        int TASK_LISTEN_MUSIC = 8;
        /***分享链接*/
        int TASK_SHARE_LINK = 11;
        /**导航加油站*/
        int TASK_NAVI_GAS_STATION = 13;
        /**新闻*/
        int TASK_NEWS = 14;
        /**
         * Ids 13 to 28 run without gaps from TASK_NAVI_GAS_STATION to TASK_PUBLISH_HIGH_ACTIVITY.
         */
        int TASK_CROSS_TALK = 15;
        /**发微信*/
        int TASK_SEND_WX = 16;
        /**附近停车场*/
        int TASK_NEARBY_PARKING = 17;
        /**音量（调大）*/
        int TASK_SOUND_BIG = 18;
        /**亮屏*/
        int TASK_SCREEN_BRIGHT = 19;
        /**付款码*/
        int TASK_PAY_CODE = 20;
        /**附近美食*/
        int TASK_NEARBY_FOOD = 21;
        /**发布资讯*/
        int TASK_PUBLISH_NEWS = 22;
        /**发布活动*/
        int TASK_PUBLISH_ACTIVITY = 23;
        /**分享活动*/
        int TASK_SHARE_ACTIVITY = 24;
        /**赞*/
        int TASK_DYNAMIC_ZAN = 25;
        /**评论*/
        int TASK_DYNAMIC_COMMENT = 26;
        /**
         * The largest ids are 27 and 28. TASK_NO_TASK's -1 is the only negative id.
         */
        int TASK_BAOMING_ACTIVITY = 27;
        int TASK_PUBLISH_HIGH_ACTIVITY = 28;
        /**无任务*/
        int TASK_NO_TASK = -1;
    }

    /**
     *  埋点
     */
    @interface MaiDian {

    }
    /**
     *  BLEOrder
     */
    @interface BLEOrder {
        /**
         * Each key is six lowercase hex characters. String.equals is case-sensitive, so "AA010A"
         * would not equal this key.
         */
        String KEYWORD_LEFT_SINGLE = "aa010a";
        /**
         * Within the aa keys, the middle pair runs 01, 02, 03 across SINGLE, DOUBLE and LONG, and
         * the last character runs a to e across LEFT, BOTTOM, CENTER, RIGHT and TOP.
         */
        String KEYWORD_LEFT_DOUBLE = "aa020a";
        String KEYWORD_LEFT_LONG = "aa030a";

        String KEYWORD_BOTTOM_SINGLE = "aa010b";
        String KEYWORD_BOTTOM_DOUBLE = "aa020b";
        String KEYWORD_BOTTOM_LONG = "aa030b";

        String KEYWORD_CENTER_SINGLE = "aa010c";
        String KEYWORD_CENTER_DOUBLE = "aa020c";
        String KEYWORD_CENTER_LONG = "aa030c";

        /**
         * This is the only key here that does not begin with aa. It shares its last four
         * characters with KEYWORD_LEFT_SINGLE, so only the full string tells them apart.
         */
        String KEYWORD_CENTER_SINGLE2 = "cc010a";


        String KEYWORD_RIGHT_SINGLE = "aa010d";
        String KEYWORD_RIGHT_DOUBLE = "aa020d";
        String KEYWORD_RIGHT_LONG = "aa030d";

        /**
         * TOP uses the last suffix, e, so a new position would need a suffix not used by the other
         * five.
         */
        String KEYWORD_TOP_SINGLE = "aa010e";
        String KEYWORD_TOP_DOUBLE = "aa020e";
        String KEYWORD_TOP_LONG = "aa030e";


    }
}

/*
 * Defines a catalogue of string keys as compile-time constants, held in nested annotation types
 * that serve only as namespaces: Bus contains Voice_Assistant, which contains Map. Every field in
 * an annotation type is implicitly public static final, so each key is read as
 * Bus.Voice_Assistant.NAME and is inlined into any class that uses it when that class is compiled;
 * changing a value means recompiling those classes. There are no methods, state or call order. The
 * one rule is that both sides of a key must use the same exact string, and matching is
 * case-sensitive and includes any spaces.
 */
package com.alvevex.tmap.config;

/**
 * Declares no elements, so used as an annotation it would carry no data; it only acts as the outer
 * namespace, and other files need the qualified form Bus.Voice_Assistant unless they import the
 * nested type.
 */
public @interface Bus {

    /**
     * A member type of an annotation is implicitly public and static, so no outer instance is
     * needed. The values follow no single style: most are snake_case, some are camelCase, and some
     * contain spaces or upper case. A key therefore has to be referenced through its constant
     * rather than retyped.
     */
    @interface Voice_Assistant {
        String AGREEMENT_DIALOG_DISMISS = "agreement_dialog_dismiss";
        /**
         * The name spells FLOT but the value spells float, so a search for the literal must use
         * the value. VOICE_SHOW_FLOT_VIEW, HIDE_FLOT_VIEW and SHOW_FLOT_VIEW follow the same
         * pattern.
         */
        String VOICE_HIDE_FLOT_VIEW = "voice_hide_float_view";
        String VOICE_FLOAT_DOUBLE_CLICK = "float_double_click";
        String VOICE_SHOW_FLOT_VIEW = "voice_show_float_view";
        String SHOW_VOICE_FLOAT = "show_voice_float";
        String HIDE_VOICE_FLOAT = "hide_voice_float";
        /**
         * Holds the same string as RECOMMEND_ADDRESS and RECOMMEND_ADDRESS_RECEPTION. All three
         * compare equal, so a receiver matching on the value cannot tell which constant a sender
         * used.
         */
        String AWAKEN_RECOMMEND_ADDRESS = "awaken_recommend_address_114";
        String SET_SMS_BORACAST = "set_sms_boracast";
        String OPEN_WECHAT_TTS = "openWechatTTS";
        String MARQUEEN_WECHAT = "marqueen_wechat";
        String CLOSE_WAKEUP = "close_wakeup";//关闭唤醒词
        String OPEN_WAKEUP = "open_wakeup";//开启唤醒词
        String CLOSE_WAKEUP_IMG = "close_wakeup_img";
        String OPEN_WAKEUP_IMG = "open_wakeup_img";
        String NAVI_TEMP_BUSINESS = "navi_temp_business";
        /**
         * The value repeats the constant name in upper case, unlike most keys here;
         * ACTION_NEW_OUTGOING_CALL has the same form.
         */
        String ACTION_PICK_PHOTO = "ACTION_PICK_PHOTO";
        String ACTION_NEW_OUTGOING_CALL = "ACTION_NEW_OUTGOING_CALL";//监听呼出电话
        String ASR_START = "asrStart";
        String ASR_END = "asrEnd";
        String SHARE_WX_TYPE = "share_wx_type";
        String SHARE_WX_SD = "share_wx_sd";
        String SHARE_WX_ZLS = "share_wx_zls";
        String OPEN_CAMERA = "openCamera";
        String DRIVECHAT_KEY = "drivechat_key";
        String OPEN_NEARBY = "openNearBy";
        String BAOXIAN_TIME = "baoxian_time";
        /**
         * BAOXIAN_TIME and WANWAN_TIME hold different strings, while WANWAN further down holds
         * baoxian. Matching has to follow the values as written, not the names.
         */
        String WANWAN_TIME = "wanwan_time";
        String CHANGE_PAGE = "change_page";
        /**
         * TEST_YOUHUI, TEST_YOUHUI_WX and the later YOUHUI_TEST all hold different strings, so
         * they are separate keys despite their similar names.
         */
        String TEST_YOUHUI = "test_youhui";
        String TEST_YOUHUI_WX = "test_youhui_WX";
        String MESSAGE_RECEIVE_LTS = "message_receive_lts";
        String ENQUIRE_TIPS = "enquire_tips";
        String SEND_VOICE_MSG = "sendVoiceMsg";
        String CLOSE_NOVICE_GUIDANCE = "close_novice_guidance";

        /**
         * Distinct from VOICE_MESSAGE_FINISH, because the extra ing makes the two strings unequal.
         */
        String VOICE_MESSAGE_FINISHING = "voice_message_finishing";
        String LOGIN_END = "login_end";
        String SHARE_NO_REG = "share_no_reg";
        String WANWAN_XUNWEN = "wanwan_xunwen";
        String JIFEN_CHAXUN = "jifen_chaxun";
        String UNSUPPORTTYPE = "unsupport_type";
        String CLOCKIN_REFRESH = "navi_clockin_refresh";
        /**
         * The value contains spaces, as several keys here do. The whitespace is part of the key
         * and must match exactly.
         */
        String FAILED_TO_AUDIO_RECORD = "failed to audio record";
        String OPEN_GROUP = "openGroup";
        String REFRESH_LOGIN = "refreshLogin";

        String INPUT_CONTENT = "inputContent";
        String INPUT_CONTENT_DELAYED = "input_content_delayed";
        String REFRESH_YAN_STATE = "refreshYanState";
        String REFRESH_TEAM_STATE = "refresh_team_state";
        String IS_SHOW_HIDE_ZONE = "is_show_hide_zone";
        String INPUT_DESTINATION_REFRESH_STATE = "inputDestinationRefreshState";
        String DRIVE_CHAT_CLOSE = "drive_chat_close";
        String CLOSE_SHARE_MAIN = "closeShareMain";
        String DRIVE_CHAT_SEND_MSG = "drive_chat_send_msg";
        String DRIVE_CHAT_SEND_END = "drive_chat_send_end";
        /**
         * The name spells BORADCAST while the value spells broadcast; DRIVE_CHAT_HOT_BORADCAST
         * does the same.
         */
        String DRIVE_CHAT_BORADCAST_END = "drive_chat_broadcast_end";
        String DRIVE_CHAT_HOT_BORADCAST = "drive_chat_hot_broadcast";
        String DRIVE_CHAT_ADDRESS = "drive_chat_address";
        String OPEN_CAMERA_MENU = "openCameraMenu";
        String OPEN_NAVI = "openNavi";
        String OPEN_FELLOW = "openFellow";
        String OPEN_SHARE = "openShare";
        String CHANGE_DEST_ONLY = "change_dest_only";
        String VOICE_COLLECT_DEST = "voice_collect_dest";
        String NEARBY_PARKING = "nearby_parking";
        String LIST_SCREEN = "list_screen";
        String ADD_WAY = "add_way";
        String CLEAR_WAY_MARKER = "clear_way_marker";
        String VOICE_PLAY_MUSIC = "voice_play_music";
        String IS_NAVIVOICE_MODE = "is_navivoice_mode";
        String CHANGE_DEST_ONEOF_THREE = "change_dest_oneof_three";
        String NEARBY_PARKING_CHANGE_DEST_ONEOF_THREE = "nearby_parking_change_dest_oneof_three";
        String BEST_NEARBY_SOMEWHERE = "best_nearby_somewhere";
        String NAVI_TO_SOMEWHERE = "navi_to_somewhere";
        String SCHOOL_NAVI = "school_navi";
        String NAVI_TO_COMPANY = "navi_to_company";
        String NAVI_TO_HOME = "navi_to_home";
        String NAVI_OPEN_PAGE = "navi_open_page";
        String CANCEL_LIST_EXCEPEND = "cancel_list_excepend";
        String NAVI_START_RECORD_REFRESH = "navi_start_record_refresh";
        String MESSAGE_PLUS = "message_plus";
        String RECOMMEND_ADDRESS = "recommend_address_114";
        String MESSAGE_ALREADY_DYNAMIC = "message_already_dynamic";
        /**
         * Declared after RECOMMEND_ADDRESS with an identical value. Both are plain constant
         * expressions, so Java accepts two fields holding one string.
         */
        String RECOMMEND_ADDRESS_RECEPTION = "recommend_address_114";
        String MESSAGE_DYNAMIC = "message_dynamic";
        String MESSAGE_REFRESH = "message_refresh";
        String MESSAGE_RECEIVE = "message_receive";
        String MESSAGE_READ = "message_read";
        String UPDATE_HOME_ADDRESS = "update_home_address";
        String VOICE_MESSAGE_FINISH = "voice_message_finish";
        String VOICE_MESSAGE_ASR_FINISH = "voice_message_asr_finish";
        /**
         * These four values are space-separated phrases. VOICE_MESSAGE_ALREADY_READ2 differs from
         * VOICE_MESSAGE_ALREADY_READ only by its trailing digit.
         */
        String VOICE_MESSAGE_START_READ = "voice message start read";
        String VOICE_MESSAGE_ALREADY_READ = "voice message already read";
        String VOICE_MESSAGE_ALREADY_READ2 = "voice message already read2";
        String VOICE_MESSAGE_ALREADY_STOP = "voice message already stop";
        String REFRESH_MEMORAND = "refresh_memorand";
        String WX_PAY_SUCCESS = "wx_pay_success";
        /**
         * The value is carwast_success, which the name does not spell, so trace this key by its
         * value.
         */
        String CARWACT_SUCCESS = "carwast_success";
        String PAY_SUCCESS = "pay_success";
        String MEITUAN_QD = "meituan_qiangdan";
        String BLE_SUCCESS_CHANGE = "bleSuccessChange";
        String RECORDER_PHOTO_SUCCESS = "recorder_photo_success";
        String CALLFLOAT_START = "callFloat_start";
        String WHICH = "which";
        String WECHAT_FINISH = "wechat_finish";
        String WHICHGROUP = "whichGroup";
        String CHAJIFEN = "chajifen";
        String MUSIC_MODEL_CHANGE = "music_model_change";
        String ANXINYONG = "anxinyong";
        /**
         * The value is searchaAdd, spelled differently from the name.
         */
        String SEARSH_ADD = "searchaAdd";
        /**
         * The value does not echo the name: it is change_float_state, while CALLFLOAT_START and
         * CALLFLOAT_FINISH hold unrelated strings.
         */
        String CALLFLOAT_START_MAIN = "change_float_state";
        String CALLFLOAT_FINISH = "callFloat_finish";
        String IMG_CHECK_WECHAT = "wechat_check_img";
        String ANSWER_WECHAT = "wechat_answer";
        String ANSWER_WECHAT_TOP = "wechat_answer_top";
        String EXIT_WECHAT_RECEIVE = "exitWechatReceive";
        /**
         * Holds the same string as LOCGROUP_FINISH, declared later, so the two are interchangeable
         * wherever values are compared.
         */
        String LOC_GROUP_FINISH = "loc_group_finish";
        String REMOVEMARKER = "removemarker";
        /**
         * The value is clearmember, with no mqtt prefix, and it differs from MQTTMEMBER's value.
         */
        String MQTTMEMBER_CLEAR = "clearmember";
        String WECHAT_OPEN = "wechat_open";
        String WECHAT_VOICE_CALL_ANSWER = "wechat_voice_call_answer";
        String WECHAT_VOICE_CALL_OFF = "wechat_voice_call_OFF";
        String WECHAT_TOP_USERNAME = "wechat_top_username";
        /**
         * WECHAT_VOICT_TO, WECHAT_VOICT_TO_TEXT and WECHAT_VOICT_TO_TEXT_TOP all use the prefix
         * wecha_ in their values, not wechat_.
         */
        String WECHAT_VOICT_TO = "wecha_voice_to";
        String WECHAT_VOICT_TO_TEXT = "wecha_voice_to_text";
        String WECHAT_POSITION_SHARE_START = "wechat_position_share_start";
        String WECHAT_POSITION_SHARE_END = "wechat_position_share_end";
        String WECHAT_RECORD_START = "wechat_record_start";
        String WECHAT_RECORD_END = "wechat_record_end";
        String WECHAT_VOICT_TO_TEXT_TOP = "wecha_voice_to_text_TOP";
        String LOCSHARE_MESSAGE_RECEIVED = "locshare_message_received";
        String CLOSE_NAVI = "close_navi";
        String SELF_START_BLE_STATE = "self_start_ble_state";
        String HOME_BTN_RECORD = "home_btn_record";
        String HOME_BTN_STOP_RECORD = "home_btn_stop_record";
        /**
         * The three VOICE_MSG_ keys store plain recording phrases with no voice prefix.
         * CAMERA_STOP_RECORD holds stop_record, which is not equal to stop_recording.
         */
        String VOICE_MSG_STARTRECORD = "start_recording";
        String VOICE_MSG_STOPRECORD = "stop_recording";
        String VOICE_MSG_DISCARD = "discard_recording";
        String VOICE_MSG_BLE_LONG = "ble_msg_long";
        String CLEAR_WECHA_STATE = "clear_wechat_state";
        String CALL_HELP_TEL = "call_help_tel";
        /**
         * The value begins with a capital E. Comparison is case-sensitive, so exit_nearby_friend
         * would not match it.
         */
        String EXIT_NEARBY_FRIEND = "Exit_nearby_friend";
        String MQTT_NEARBY_FRIEND_INVITE = "mqtt_nearby_friend_invite";
        String EXHIBITION_QUEUEDFOR = "exhibition_queuedFor";
        /**
         * The value is show_permission, and REQUEST_ACCESSBLE below holds request_accessibleper;
         * neither value repeats its constant name.
         */
        String CONTACT_PERMISSION = "show_permission";
        String REQUEST_PERMISSION_SENDSMS = "request_permission_sendsms";
        String REQUEST_ACCESSBLE = "request_accessibleper";
        String BANNER_VIDEO_SOUND = "banner_video_sound";

        String PLAY_VIDEO_STOP_START = "play_video_stop_start";
        //语音发送微信
        String VOICE_SEND_MESSAGE = "voice_send_message";
        String VOICE_TASK_SUBMIT = "voice_task_submit";
        String VOICE_TASK_STATE_UPDATE = "voice_task_state_update";
        String VOICE_TASK_SEND_WX = "voice_task_send_wx";

        /**
         * The value reverses the word order to wechat_answer_voice, which makes it distinct from
         * ANSWER_WECHAT's wechat_answer.
         */
        String ANSWER_WECHAT_VOICE = "wechat_answer_voice";
        String GOTO_WECHAT = "gotowechat";
        String WECHAT_VOICE_TIPS_CONFIRM = "wechat_voice_tips_confirm";
        String WECHAT_VOICE_TIPS_CONFIRM_HEAR = "wechat_voice_tips_confirm_hear";

        String WECHAT_VOICE_TIPS_CONFIRM_IMG_CHECK = "wechat_voice_tips_confirm_img_check";
        String WECHAT_TO_OPEN_DETAIL = "wechat_to_open_detail";
        /**
         * WECHAT_TO_SENDTIP and WECHAT_TO_SENDREAL leave out to_ in their values, giving
         * wechat_send_tip and wechat_send_real.
         */
        String WECHAT_TO_SENDTIP = "wechat_send_tip";
        String WECHAT_TO_SENDREAL = "wechat_send_real";
        String WECHAT_TO_SENDREAL_TOP = "wechat_send_real_top";
        //切换其他人
        String WECHAT_TO_CONT_SEARCH = "wechat_to_cont_search";
        //切换微信类型
        String WECHAT_QIEHUAN_TYPE = "wechat_qiehuan_type";
        String WECHAT_PAGE_SELECT = "wechat_page_select";
        String WECHAT_STATE_CLEAR_CANCEL = "wechat_state_clear_cancel";

        /**
         * The three WECHAT_SELECT_CONTRACE keys spell contract in their values.
         */
        String WECHAT_SELECT_CONTRACE = "wechat_select_contract";
        String WECHAT_SELECT_CONTRACE_ONLY = "wechat_select_contract_only";
        String WECHAT_SELECT_CONTRACE_ONLY_CANCEL = "wechat_select_contract_only_cancel";
        String LOCSHARE_MESSAGE_IMAGE_STATUS_REFRESH = "locshare_image_status_refresh";
        /**
         * The value mixes case: wx_send_ followed by an upper-case TIME.
         */
        String WX_SEND_TIME = "wx_send_TIME";


        String WEAKUP_SCREEN = "weakup_screen";
        String WECHAT_BROADCAST_SET = "wechat_broadcast_set";
        String SET_MENU_FLOAT_SIZE = "set_menu_float_size";
        String SHOW_MENU_FLOAT = "show_menu_float";
        String SHOW_MENU_FLOAT_VOICE = "show_menu_float_voice";
        String HIDE_MENU_FLOAT = "hide_menu_float";
        String VERSION_BLE = "versionBle";
        String BASE_BLE_OPEN = "baseBleOpen";
        String MESSAGE_BLE_OPEN = "messageBleOpen";
        String WECHAT_END_PREVIOUS = "wechat_end_previous";
        String HOW_LONG = "how_long";
        /**
         * The value is camelCase disconnectBle, spelled with a single s.
         */
        String DISSCONNECT_BLE = "disconnectBle";
        String TEL_DISCONNECT = "telDisconnect";


        String AFTER_RETURN_APP = "afterreturnapp";
        String RECOVERY_STATUS = "recovery_status";        //恢复状态
        String SEE_DISTANCE = "see_distance";
        /**
         * The value begins with mls_, not the mal of the name.
         */
        String MAL_BORDCAST = "mls_bordcast";

        String ANDROID_CALL_COMING = "android_call_coming";
        /**
         * HAVE_HEADSET_PLUG and NO_HEADSET_PLUG differ only in their first word. TTsPlay_Complete
         * has a mixed-case name but holds a lower-case phrase containing a space.
         */
        String HAVE_HEADSET_PLUG = "have headset plug";
        String NO_HEADSET_PLUG = "no headset plug";
        String TTsPlay_Complete = "ttsPlay complete";
        String PHONE_STATE_LISTENER = "phone_state_listener";

        String RETURN_APP = "returnapp";
        //首页按钮
        String HOME_OPEN = "homeOpen";
        String LOCATION_CHANGE = "location_change";
        String EXHIBITION_MYLOCATION = "exhibition_myLocation";

        String CLICK_BUTTON_FOUR = "clickButtonFour";
        String MESSAGE_FLIP_LEFT = "Message_flip_left";
        String MESSAGE_FLIP_RIGHT = "Message_flip_right";

        /**
         * Both NET_ values end in a trailing space that is part of the key, so trimmed text such
         * as net avaliable does not equal either of them.
         */
        String NET_AVALIABLE = "net avaliable ";
        String NET_UNAVALIABLE = "net unavaliable ";

        String AIMLESS_FINISH = "aimless_finish";
        String POI_DATABASE_HAVE = "poi_database_have";
        String SHOW_SMALL_FLOAT = "show_small_float";
        String MEMBER_LEAVE = "member_leave";
        String MEMBER_JOIN = "member_join";
        /**
         * OBTAIN_CHAT_OBJECT and the later GET_CHAT_OBJECT hold different phrases, so they are two
         * separate keys.
         */
        String OBTAIN_CHAT_OBJECT = "obtain chat object";
        String DISMISS_CHAT_OBJECT = "dismiss chat object";
        String CHAT_GROUP_DISMISS = "chat_group_dismiss";
        String CHAT_GROUP_REMOVED = "chat_group_removed";
        /**
         * The three CALL_STATE_ values repeat their own constant names in upper case.
         */
        String CALL_STATE_IDLE = "CALL_STATE_IDLE";
        String CALL_STATE_OFFHOOK = "CALL_STATE_OFFHOOK";
        String CALL_STATE_RINGING = "CALL_STATE_RINGING";
        String CALL_PHONE = "callPhone";

        String CAMERA_STOP_RECORD = "stop_record";
        String BATTERY_UPDATE = "battery_update";
        /**
         * Both POI values spell mutiple, which has one letter fewer than the names.
         */
        String POI_MULTIPLE = "poi_mutiple";
        String WAY_POI_MULTIPLE = "way_poi_mutiple";
        String PLUS = "plus";
        String PLUS_SHOW = "plus_show";
        String MQTT_TEAM_MEMBER = "mqttTeamMember";
        String MQTT_CHAT_MEMBER = "mqttChatMember";




        String DEST_VIEW_SHOW = "dest_view_show";
        String CLOSEALLDIALOG = "closeAllDialog";
        String POI_ONLY = "poi_only";
        String CLOSEALLDIALOG_NOWEAK = "closeAllDialog_no_weak";
        String CLOSEALLDIALOGBLE = "closeAllDialogBle";
        /**
         * WEAK_UP_S holds weakUpShort. WEAK_UP and WEAK_END are lower camelCase, but WEAK_UP_VOICE
         * starts with an upper-case W.
         */
        String WEAK_UP_S = "weakUpShort";
        String WEAK_UP = "weakUp";
        String WEAK_UP_VOICE = "WeakUpVoice"; //唤醒语音
        /**
         * weakEnd is not equal to WEAKUP_END's value weakup_end, so the two keys stay separate.
         */
        String WEAK_END = "weakEnd";
        String CLOSE_BLE = "closeBle";
        /**
         * The value is connectBle, with the word order reversed from the name.
         */
        String BLE_CONNECT = "connectBle";
        String TRAIN_WAKE = "train_wake";
        String PREVIEW_PHOTO_CLICK = "preview photo click";
        String BLE_SEARCH = "searchBle";
        String BLE_SEARCHING = "searchingBle";
        String BLE_SEARCH_UPDATE = "searchBleUpdate";
        String BLE_SEARCH_FINISH = "searchBleFinish";
        /**
         * The value is closeDialogAsr, and CLOSEDGANDASRMORE adds More to it.
         */
        String CLOSEDGANDASR = "closeDialogAsr";
        String CLOSEDGANDASRMORE = "closeDialogAsrMore";
        String EQUITY_NAVI = "equity_navi";
        String EQUITY_NAVI_VOICE = "equity_navi_voice";
        String HIDE_MUSIC_FLOAT = "hide_music_float";
        String HIDE_MUSIC_FLOAT_BLE = "hide_music_float_ble";
        String SHOW_MUSIC_FLOAT = "show_music_float";
        String SHOW_MUSIC_FLOAT_BLE = "show_music_float_ble";
        /**
         * recorder_photo is a prefix of RECORDER_PHOTO_SUCCESS's value but not equal to it. A
         * startsWith test would match both, while equals matches only one.
         */
        String RECORDER_BLE_PHOTO = "recorder_photo";
        String ENLARGE_MAP = "enlarge_map";
        String TRAFFICRESRICTION_INFO = "traffic_restriction_info";
        String BACK_HOME_PAGE = "back_home_page";
        String MUSIC_RANDOM = "music_random";
        /**
         * The value is passby_only, without the ONE that ends the name.
         */
        String PASSBY_ONLYONE = "passby_only";
        String SEND_MSG_CONFIRM = "send_msg_confirm";
        /**
         * The value ends in mian, unlike the other SHOW_MUSIC_ keys.
         */
        String SHOW_MUSIC_MAIN = "show_music_mian";
        String SHOW_MUSIC_LAST = "show_music_last";
        String SHOW_MUSIC_NEXT = "show_music_next";
        String SHOW_MUSIC_PLAY = "show_music_play";
        String HIDE_FLOT_VIEW = "hide_float_view";
        String SHOW_FLOT_VIEW = "show_float_view";

        String VOICE_RECOGINTION_OUT_TIME = "voice_recognition_out_time";

        String BLE_MUSIC = "ble_music";
        String BLE_WHIRL = "ble_whirl";
        String BLE_STATE_CHANGE = "bleStateChange";
        String CLOSE_DIALOG = "closeDialog";
        /**
         * GET_ALL_FRIENDS, GET_ALL_GROUPS and UNBROADCAST_CHAT_OBJECT use spaces, not underscores,
         * between words.
         */
        String GET_ALL_FRIENDS = "get all friends";//获取用户好友列表
        String GET_ALL_GROUPS = "get all groups";//获取群组列表
        String UNBROADCAST_CHAT_OBJECT = "unbroadcast chat object";// 通知结束会话界面
        String CHANGE_CHAT_NAME = "change_chat_name";
        String CHANGE_CHAT_EXIT = "change_chat_exit";

        String TRAVER_UPDATE = "traver_update";
        String MQTTMEMBER = "mqttMember";
        String JIAYOU = "jiayou";
        String MQTTGROUP = "mqttGroup";
        String COMPLETE_IDENTIFICATION_RESULT = "CompleteIdentificationResult";
        String SCAN_RESULT = "scan_result";
        /**
         * The value spells finish in full, even though the name does not.
         */
        String SCAN_FINSH = "scan_finish";
        String DISTRUB_TIMER_ON_FLOAT = "distrub timer on float";
        /**
         * The value is direct_serach, with no ble prefix.
         */
        String BLE_DIRECT_SEARCH = "direct_serach";
        String SEND_NEARBY_FRIEND_INVITE_FINISH = "send_nearby_friend_invite_finish";
        /**
         * The value is show_gudie, and HOME_STOP_LOCAION below holds home_stop_location.
         */
        String SHOW_GUIDE = "show_gudie";
        String HOME_STOP_LOCAION = "home_stop_location";
        /**
         * Both DRAWER_ keys use draw_ in their values.
         */
        String DRAWER_CHANGE_OPEN = "draw_change_open";
        String DRAWER_CHANGE_CLOSE = "draw_change_close";
        String CLOSE_MARQUEE = "closeMarquee";
        String FLOAT_IN_BOUNDS = "float_in_bounds";
        String PLAY_OR_PAUSE = "play_or_pause";
        String MUSIC_PAUSE = "music_pause";
        String MUSIC_START = "music_start";
        String PLAY_MUSIC_TIPS = "play_music_tips";
        String REQUEST_BATCH_TRACK_DATA = "request_batch_track_data";
        String GET_BATCH_TRACK_DATA = "get_batch_track_data";
        /**
         * The value begins with test_, as TS_MAISHUIGUO's does.
         */
        String TS_WENJU = "test_wenju";
        String MEDIA_MUSIC_START = "media_music_start";
        String MEDIA_MUSIC_STOP = "media_music_stop";
        String MEDIA_BUTTON_UPDATE_STATE = "media_button_update_state";
        String KEY_BROAD_EVENT = "key_broad_event";
        String MEDIA_MUSIC_PAUSE = "media_music_pause";
        String MEDIA_MUSIC_START_OR_PAUSE = "media_music_start_or_pause";
        String MEDIA_MUSIC_NEXT = "media_music_next";
        String MEDIA_MUSIC_SHOW_DIALOG = "media_music_show_dialog";
        String MEDIA_MUSIC_SET_TRACK_DATA = "media_music_set_track_data";
        String MEDIA_MUSIC_SET_RADIO_DATA = "media_music_set_radio_data";
        String MEDIA_MUSIC_PLAY_OPERATION_RESULT = "media_music_play_operation_result";
        /**
         * The value ends in vodeo.
         */
        String PLAY_TEST_VIDEO = "play_test_vodeo";//播放测试视频
        String BLE_UPDATE = "ble_update";
        String BLE_UPDATE_A2DP = "ble_update_a2dp";
        /**
         * The BLE_SEARCH_STOP keys mix styles: two are camelCase values and one is snake_case. All
         * three are distinct.
         */
        String BLE_SEARCH_STOP = "searchBleStop";
        String BLE_SEARCH_STOP_ON_START = "searchBleStopOnStart";
        String BLE_SEARCH_STOP_DELAY = "ble_search_stop_delay";
        String BLE_RUNNABLE_REMOVE = "ble_runnable_remove";
        String ACCESS_QIAN_CLEAR = "access_qian_clear";
        String ACCESS_QS_QD = "access_qs_qd";
        /**
         * The value leaves out the qs part and is access_list_refresh.
         */
        String ACCESS_QS_LIST_REFRESH = "access_list_refresh";
        String NAVI_UPDATE = "navi_update";
        String NAVI_SPEAK = "naviSpeak";
        String NAVI_BROADCAST = "navi_broadcast";
        String BLE_SEARCH_TIMEOUT = "searchBleTimeout";
        String BLUETOOTH_A2DP_STATUS_CHANGE = "bluetooth_a2dp_status_change";
        String FINISH_NAVI = "finish_navi";
        String YOUHUI_TEST = "youhui_test";
        String SUSPENSION_CLEAR_BAR_LIST = "suspension_clear_bar_list";
        String SUSPENSION_CLEAR = "suspension_clear";
        String JIAYOU_XUNWEN = "jiayou_xunwen";
        String GASSTATION_PAY = "gasstation_pay";
        String MENPIAO_PAY = "menpiao_pay";


        String XIAOYAN_BAD_FEED_BACK_OPT = "xiaoyan_bad_feed_back_opt";
        /**
         * The value is upper case, while XUBAO_YOUHUI's value is lower case.
         */
        String XUBAO_YIJIAN = "XUBAO_YIJIAN";
        String XUBAO_YOUHUI = "xubao_youhui";
        String TMAP_MSG = "tmapMsg";
        String LOCGROUP_JOIN = "loc_group_join"; //加入自己群组
        String LOCGROUP_LEAVE = "loc_group_leave"; //离开自己群组
        String CALLBACK_CALL = "callback_call"; //回拨未接电话
        String LOCGROUP_REFLASH = "loc_group_reflash"; //刷新位置信息
        String REDIAL_CALL = "redial_call"; //重拨电话

        String LEAVE_GROUP = "leave_group";
        String JOIN_GROUP = "join_group";
        /**
         * The value is a space-separated phrase, unlike the snake_case keys around it.
         */
        String REFRESH_CHAT_MESSAGE = "refresh chat message";

        String HIDE_INPUT_VIEW = "hideInputView";
        String HIDE_INPUT_VIEW_MAP = "hideInputViewMap";
        String START114SERVICE = "start114service";
        String TTS_SPEECH_FINISHED = "tts_speech_finished";
        String TTS_SPEECH_START = "tts_speech_start";
        String RECORDER_OPERATION = "recorder_operation";
        String POI_NLU = "poiNlu";
        String RECORDER_IMG_VIDEO = "recorder_img_video";

        String NAVI_END_RECORD_REFRESH = "navi_end_record_refresh";
        String TURN_SPEAKER = "turn_speaker";
        String NAVI_SUSPENSION_PLAY_MSG = "navi_suspension_play_msg";
        String TO_TEAMCHAT = "to_teamchat";
        String NAVI_SUSPENSION = "navi_suspension";
        String NAVI_SUSPENSION_YOUHUI = "navi_suspension_youhui";
        String UPLOAD_REPORT_CONGESTION = "upload_report_congestion";

        String TS_MAISHUIGUO = "test_maishuiguo";

        String NAVI_AROUND_SERVICE = "navi_around_service";

        String SELECT_RECORDLOCATION = "select_recordlocation";
        String SURE_HELP = "sure_help";
        //导航
        String NAVI_INPUT_HOME = "navi_input_home";
        String NAVI_INPUT_COMPANY = "navi_input_company";
        String CLOSE_HELP = "close_help";
        //无音乐播放
        String NO_MUSIC_RESULT = "NoMusicResult";
        String REFRESH_MUSIC_STATE = "refresh_music_state";
        String NAVI_SET_SOUND = "navi_set_sound";
        String SHARE_WECHAT_CIRCE = "share_wechat_circe";
        String NAVI_CURRENT_SPEED = "navi_current_speed";
        String SHOW_MUSIC_FINISH = "show_music_finish";
        String NAVI_SHOW_HELP = "navi_show_help";
        String MY_STREET_LIST_REFRESH = "my_street_list_refresh";
        String SEARCH_NEARBY = "search_nearby";
        String SEARCH_REMOTE_SCAN_STOP = "search_remote_scan_stop";
        String VOICE_PERMISSION = "voice_permission";
        String MY_STREET_PAGE = "my_street_page";
        String LOCATION_SEARCH_CHANGE = "location_search_change";
        String GET_COOPERATION_COMPANY_LIST = "get_cooperation_company_list";
        String GET_COOPERATION_COMPANY_LIST_SUCCESS = "get_cooperation_company_list_success";
        String GET_COOPERATION_COMPANY_LIST_FAIL = "get_cooperation_company_list_fail";
        String CONGESTION_INFO_DIALOG_SHOW = "congestion_info_dialog_show";
        String CONGESTION_INFO_DIALOG_DISMISS = "congestion_info_dialog_dismiss";
        String TRY_TO_PLAY_MUSIC = "try_to_play_music";
        String TRY_TO_PAUSE_MUSIC = "try_to_pause_music";
        String TRY_DIRECT_PLAY_MUSIC = "try_direct_play_music";
        String HIDE_HOME_BOTTOM = "hide_home_bottom";
        String BIND_BLE_DIALOG = "bind_ble_dialog";
        String LOCGROUP_SOUND_START = "locgroup_sound_start";
        String LOCGROUP_SOUND_END = "locgroup_sound_end";
        String LOCGROUP_SOUND_CANCEL = "locgroup_sound_cancel";
        String HOME_MAP_REMOVE_ROUTE = "home_map_remove_route";
        String HOME_UNFOLD_MAP = "home_unfold_map";
        String OPEN_ADDRESS_COLLECTION = "open_address_collection";
        String OPEN_HELP = "openHelp";
        String CHANGE_SCREEN_BRIGHTNESS = "change_screen_brightness";
        String OPEN_FINISH_DIALOG = "openFinishDialog";
        String OPEN_PTP = "openPTP";
        String MUSIC_PREPARED = "music_prepared";
        String MUSIC_PLAYPROGRESS = "music_play_progress";
        String MUSIC_STOP = "music_stop";
        String MUSIC_BUFFERSTART = "music_buffer_start";
        String MUSIC_BUFFERPROGRESS = "music_buffer_progress";
        String MUSIC_BUFFERSTOP = "music_buffer_stop";
        String WEAKUP_END = "weakup_end";
        String GROUP_EXIT = "groupExit";
        String REFRESH_GROUP_INFO = "refresh_group_info";
        String GO_SETTING = "go_setting";

        String MEET_PLACE_CHANGE = "meet_place_change";

        String BLE_BIND = "bleBind";
        String CALLOVERLAY = "call_overlay";
        String CALLOVERLAY_SERVICE = "call_overlay_service";
        String CALL_DESIGN = "call_design";
        String CHAT_CHANGE_ID = "chat_change_id";
        String CLOSE_GROUP_MAIN = "closeGroupMain";
        String CLOSE_HOME_VOICE_DIALOG = "close_home_voice_dialog";
        String DRIVE_CHAT_BROADCAST_LIST_END = "drive_chat_broadcast_list_end";
        String END_CALL = "end_call";
        String EQUITY_SERVICES = "equity_services";
        String EXIT_NAVI = "exit_navi";
        String GET_CHAT_OBJECT = "get chat object";
        String HIDE_MENU_FLOAT_MENU = "hide_menu_float_menu";
        /**
         * Second constant holding the value of LOC_GROUP_FINISH. Changing only one of them would
         * split two keys that currently compare equal.
         */
        String LOCGROUP_FINISH = "loc_group_finish";
        /**
         * Both MAIN_BTM_ values spell btn.
         */
        String MAIN_BTM_DISPLAY = "main_btn_display";
        String MAIN_BTM_HIDE = "main_btn_hide";
        String MQTT_CONNECT_SUCCESS = "mqttConnectSuccess";
        String MQTT_NEARBY_MEMBERS = "mqtt_nearby_Members";
        String NAVI_END = "navi_end";
        String NEARBY_PARKING_SHOW = "nearby_parking_show";
        String OPEN_CALL_HELP = "openCallHelp";
        String OPEN_CHANGE = "openChange";
        String OPEN_FLOAT = "openFloat";
        /**
         * The value is camelCase openRecommendAddress, which is unrelated to recommend_address_114
         * held by the RECOMMEND_ADDRESS keys.
         */
        String OPEN_RECOMMENT_ADDRESS = "openRecommendAddress";
        String OPEN_TEL = "openTel";
        String OPEN_VOICE_CALL = "open_voice_call";
        String PLAY_HOME_AUDIO = "play_home_audio";
        String RALLY_PAGE = "rally_page";
        String RECOVERY_LITTLE_STATUS = "recovery_little_status";
        String REFRESH_NO_IN_GROUP_TITLE = "refresh_no_in_group_title";
        String SCREENSHOT = "screenshot";
        String SURE = "sure";
        String SURE_LIST = "sure_list";
        String SWITCH_HOME_PAGE = "switch_home_page";
        /**
         * The value is talkGrap, and the three TALKIE_ keys below store camelCase values ending in
         * Talking.
         */
        String TALKIEGRAP = "talkGrap";
        String TALKIE_IDLE = "idleTalking";
        String TALKIE_ME = "meTalking";
        String TALKIE_OTHER = "otherTalking";
        String TARGET_PLACE_CHANGE = "target_place_change";
        String TEAM_GROUP_DISMISS = "team_group_dismiss";
        String TEAM_GROUP_JOIN_PLACES_REFRESH = "team_group_join_places_refresh";
        String TEAM_GROUP_REFRESH = "team_group_refresh";
        String TEAM_GROUP_REMOVED = "team_group_removed";
        String TEAM_GROUP_TARGET_REFRESH = "team_group_target_refresh";
        String TEAM_GROUP_TARGET_TOAST_REFRESH = "team_group_target_toast_refresh";
        String TEAM_MEMBER_ADD_REFRESH = "team_member_add_refresh";
        String TRAFFICE_RESTRICTION = "traffice_restriction";
        String TRAIN_CONTENT = "trainContent";
        /**
         * The value is baoxian, the word that BAOXIAN_TIME's value starts with, not the wanwan of
         * WANWAN_TIME.
         */
        String WANWAN = "baoxian";
        String WRITEOFF_SUCCESS = "writeoff_success";
        /**
         * The value is XUNBAO_998, upper case and with an N that the name lacks.
         */
        String XUBAO_998 = "XUNBAO_998";
        /**
         * The value ends in an upper-case NAVI suffix.
         */
        String YOUHUI_BUSINESS_NAVI = "youhui_business_NAVI";

        /**
         * A further nested annotation, reached as Bus.Voice_Assistant.Map. Inside this file the
         * simple name Map refers to this type, so code here would have to fully qualify
         * java.util.Map. Its two keys share a destination_ prefix that no value above uses.
         */
        @interface Map {
            // 目的地播放情况
            String DESTINATION_PLAY_STATE = "destination_play_state";
            // 目的地查询结果
            String DESTINATION_POI_RESULT = "destination_poi_result";
        }
    }
}

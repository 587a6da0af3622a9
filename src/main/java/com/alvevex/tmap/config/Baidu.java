/*
 * Holds string constants for speech, wake-up and language-understanding features, grouped in
 * nested annotation types that serve only as namespaces, since Java makes every field declared in
 * one public, static and final. Params builds storage paths by joining the external storage
 * directory with folder and file names. TTS and the NLU subgroups hold plain literal keys. The
 * literal fields are compile-time constants that callers inline, so changing one needs every user
 * recompiled. Several groups share identical values, so a value alone cannot show which constant
 * it came from.
 */
package com.alvevex.tmap.config;

import android.os.Environment;

/**
 * Its nested members are implicitly static, so code reaches them as Baidu.Params.TTS_DIR or
 * Baidu.NLU.Map.DOMAIN with no instance and no annotation use.
 */
public @interface Baidu {


    /**
     * The first four fields are literals. TTS_DIR, MAP_DIR and the four paths built on them are
     * not constant expressions, so reading any of them runs this type's static initializer. That
     * initializer calls Environment.getExternalStorageDirectory() and keeps the result for as long
     * as the class stays loaded. Reading only the literal fields does not trigger that
     * initialization.
     */
    @interface Params {
        /**
         * These three values are fixed literals; changing them means editing this source, as
         * nothing here reads them from storage or settings.
         */
        String APP_ID                   = "YOUR_APP_ID";                                                         //应用ID
        String API_KEY                  = "YOUR_API_KEY";                                                        //应用APIKEY
        String SECRET_KEY               = "YOUR_SECRET_KEY";                                                     //应用秘钥
        String WAKE_UP_PATH             = "assets:///WakeUp.bin";                                                //语音唤醒
        /**
         * Joins the storage root with a folder name; if the root were /storage/emulated/0, this
         * would be /storage/emulated/0/baiduTTS. No trailing separator is added, so every name
         * built from it must begin with a slash.
         */
        String TTS_DIR                  = Environment.getExternalStorageDirectory().getPath() + "/baiduTTS";     //baiduTTS文件夹路径
        /**
         * Built the same way as TTS_DIR from a second call to the same Environment method, so both
         * folders sit side by side under one storage root.
         */
        String MAP_DIR                  = Environment.getExternalStorageDirectory().getPath() + "/baiduMap";     //baiduMap文件夹路径
        /**
         * Must stay below TTS_DIR because interface fields initialize in textual order; the
         * leading slash in the literal supplies the separator between folder and file name.
         */
        String TEXT_FILENAME            = TTS_DIR + "/bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190221.dat";                           //合成文本路径
        /**
         * Shares TTS_DIR with TEXT_FILENAME, so changing TTS_DIR moves both files together.
         */
        String MODEL_FILENAME           = TTS_DIR + "/bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat";    //合成模板路径
        /**
         * With the example root above, this resolves to /storage/emulated/0/baiduMap/style.data.
         */
        String MAP_STYLE_NAME           = MAP_DIR + "/style.data";                                               //地图主题文件路径
        /**
         * Lives in the same MAP_DIR folder as MAP_STYLE_NAME and differs from it only in the file
         * name.
         */
        String MAP_STYLE_EXTRA_NAME     = MAP_DIR + "/style_extra.data";

    }


    /**
     * All values in TTS are distinct, so any two of them can be separate case labels of one string
     * switch. String.equals and switch are case-sensitive, which matters for the few values that
     * are not all lower case.
     */
    @interface TTS {

        String ADD_CLOCKIN                          = "add_clockin";

        String ADD_MEMORANDUM                       = "add_memorandum";

        String AUDIO_PERMISSION                     = "audio_permission";                   //语音麦克风权限

        String INTENT_PERMISSION                     = "intent_permission";                   //跳到权限设置

        String BROADCAST_PHONE                        = "broadcast_phone";

        String BROADCAST_VIEW                         = "broadcast_view";                     //广播界面

        String ONLY_BROADCAST                         = "only_broadcast";                     //广播而已

        String ONLY_ADDRESS                           = "only_address";                         //地址而已

        String POI_SHOW_THREE_TO                      = "poi_show_three_to";

        String FINISH_TRAIN_YAN                       = "finish_train_yan";                    //训练小燕完成

        String PASSBY_ONLY                             = "passby_only";                        //导航中地址而已

        String CALL_DESIGN                             = "call_design";                        //电话历程设计

        /**
         * merchant_evaluation is a prefix of merchant_evaluation_end, so only whole-string
         * matching keeps them apart; a startsWith test on the shorter would also accept the
         * longer.
         */
        String MERCHANT_EVALUATION                      = "merchant_evaluation";                   //商家返回
        String MERCHANT_EVALUATION_END                  = "merchant_evaluation_end";

        String WAKEUP_VOICE                           = "wakeup_voice";

        String WAKEUP_ENQUIRE                         = "wakeup_enquire";

        /**
         * The value is upper case, unlike its neighbours, and equals the field name exactly, so a
         * lower-case wakeup_yan would not match it.
         */
        String WAKEUP_YAN                             = "WAKEUP_YAN";

        String CONGESTION_INFO                        = "congestion_info";                    //拥挤信息

        String ENQUIRE_INSTRUCT                       = "enquire_instruct";                    //回复指令广播

        String DRIVE_SEND_MESSAGE                     = "drive_send_msg";                     //驾车发送信息

        String VOICE_INQUIRY                          = "voice_inquiry";                        //语音询问

        String ENQUIRE_REPORT_CONGESTION              = "enquire_report_congestion";            //收到举报广播

        String PLAY_MUSIC_SELECT                      = "play_music_selelct";                 //选则音乐收听

        String RECOMMENDED_SONGS                      = "recommended_songs";                    //为你推荐歌曲

        /**
         * play_music is a prefix of the values of PLAY_MUSIC_SELECT and PLAY_MUSIC_TIPS, so a
         * startsWith test on it would accept all three.
         */
        String PLAY_MUSIC                             = "play_music";                            //开始播放歌曲

        String FINISH_MUSIC_FEEDBACK                   = "finish_music_feedback";                //收听满意吗？

        /**
         * phone_call is a prefix of phone_call_xunwen, and differs in case from
         * NLU.Telephone.INTENT_PHONE_CALL, so the two never compare equal.
         */
        String PHONE_CALL                              = "phone_call";

        String PHONE_CALL_XUNWEN                       = "phone_call_xunwen";

        String FIND_NOBODY                            = "find_nobody";                         //没有联系人

        /**
         * find_nobody, the value above, is a prefix of this value, so a startsWith test on the
         * shorter would also accept the second attempt.
         */
        String FIND_NOBODY_TWICE                    = "find_nobody_twice";

        String POI_ONLY_TO                             = "poi_only_to";                        //poi地址处理

        String FINISH_OPEN_RECOGNI                   = "finish_open_recogni";                //您可以说‘导航+目的地’，或者说

        String FINISH_NO_OPEN_RECOGNI               = "finish_no_open_recogni";

        String PLAY_MUSIC_TIPS                       = "play_music_tips";                     //您可以说‘我要听歌’，或说出你要收听的内容

        String FINISH_NAVI_RECOGNI                   = "finish_navi_recogni";                 //您可以说去+目的地，或我要去+目的地

        /**
         * The name and the value are the same mixed-case text, unlike most keys in this group.
         */
        String PlayAlbum                            = "PlayAlbum";                          //收听   +  歌名

        String FINISH_TMAP_MSG                     = "finish_tmap_msg";                    //你可以对通图发起群聊，群呼，单聊，正在为你打开聊天页面

        String IS_NAVING_TO_SOMEWHERE                 = "is_naving_to_somewhere";         //是否正在导航多去某个地点

        /**
         * The shorter value above is a prefix of this one, so only equality separates the two.
         */
        String IS_NAVING_TO_SOMEWHERE_SQLITE          = "is_naving_to_somewhere_sqlite";    //是否正在导航多去某个地点

        String RECOMMEND_ADDRESS                    = "recommend_address";                    //说出你要搜索的地址

        String NO_RESULT                            = "no_result";                            //未找到任何相关信息

        String WHO_CHAT                            = "who_chat";                            //您要跟谁发起聊天

        /**
         * who_chat is a prefix of who_chat_voice_msg, so a prefix test on WHO_CHAT would also
         * accept this key.
         */
        String WHO_CHAT_VOICE_MSG                  = "who_chat_voice_msg";

        /**
         * This is a String field of TTS, while NLU.PASSBY is a nested type of the same simple
         * name, so the qualified names Baidu.TTS.PASSBY and Baidu.NLU.PASSBY keep them apart. Its
         * value is also a prefix of passby_only.
         */
        String PASSBY                               = "passby";                                //是否继续添加途经点？

        String SHARE_CONTENT_SELECT                 = "share_content_select";                 //选择我的车况或我的目的地 或者取消；

        String SHARE_FRIEND_CIRCLE                  = "share_friend_circle";                //正在分享我的实时位置，将在五分钟自动关闭如需取消分享，请说‘取消分享’；

        String FINISH_HELP_VOICE                    = "finish_help_voice";                    //您可以说看附近（当前导航状态-有途径点）或者'一共有几个停车场'

        String FINISH_MARQUEE_PLAY                  = "finish_marquee_play";                //实时路况广播／与路线无关的路况广播

        String WECHAT_REPLY_CONFIRM                 = "wechat_reply_confirm";                //是否回复收到

        String BROADCAST_SHARE_WECHAT_FRIEND        = "broadcast_share_friend";            //[广播]查找到了微信朋友圈的[xx]条新消息，逐条为你播报。

        String WITH_WECHAT_PLAY                     = "with_wechat_play";                    //您可以说下一条/回复消息/查看图片/播放语音

        /**
         * with_wechat_play is a prefix of with_wechat_play_top, so only equality separates the
         * two.
         */
        String WITH_WECHAT_PLAY_TOP                 = "with_wechat_play_top";

        String FINISH_WECHAT_ADDRESS_ANJIAN         = "finish_wechat_address_anjian";        //收到一份发自[xx]的位置信息：【xx】按空格键查看地址详情

        String FINISH_WECHAT_VOICE_REPLY            = "finish_wechat_voice_reply";

        String FINISH_WECHAT_ADDRESS_TO             = "finish_wechat_address_to";            //[广播]收到一份发自[xx]的位置信息：【xx】

        String SHORT_MSG_XUNWEN                     = "short_msg_xunwen";                   //发送短信  例如：给小明发送短信+说我要打羽毛球

        String SHORT_MSG_PLAT_MSG                   = "short_msg_play_msg";

        String WECHAT_ADDRESS_XUNWEN                = "wechat_address_xunwen";

        String FINISH_WECHAT_HTTP_TO                = "finish_wechat_http_to";

        String FINISH_WECHAT_IMG_TO                 = "finish_wechat_img_to";

        String FINISH_WECHAT_IMG_ANJIAN             = "finish_wechat_img_anjian";

        String XUNWEN_SHARE_WECHAT_CIRCE            = "xunwen_share_wechat_circe";

        String FINISH_WECHAT_HTTP_ANJIAN            = "finish_wechat_http_anjian";

        String FINISH_WECHAT_VOICE_ANJIAN           = "finish_wechat_voice_anjian";

        String FINISH_WECHAT_VOICE_TO_HEAR          = "finish_wechat_voice_to_hear";

        /**
         * This value is a prefix of finish_wechat_voice_to_hear declared just above, so a
         * startsWith test on it would accept both.
         */
        String FINISH_WECHAT_VOICE_TO               = "finish_wechat_voice_to";

        String FINISH_CALL_PHONE                   = "finish_call_phone";                    //好的，将为您拨打电话：通图司机客服

        String TEXT_TO_SPEECH_ERROR                = "text_to_speech_error";                    //语音合成失败

        String WECHAT_SELECT_ONLYONE               = "wechat_select_onlyone";                //微信发送给通图就行

        String NEARBY_PARKING                      = "nearby_parking";                        //附近停车场

        String WECHAT_SELECT_CONTRACT               = "wechat_select_contrace";

        /**
         * The value extends wechat_select_contrace from WECHAT_SELECT_CONTRACT with _finish, so
         * only whole-string matching separates them.
         */
        String WECHAT_SELECT_CONTRACT_FINISH        = "wechat_select_contrace_finish";

        String FINISH_WECHAT_IMG_VOICE_TO           = "finish_wechat_img_voice_to";

        String WECHAT_UNOPEN_DETAIL                 = "wechat_unopen_detail";

        String WAKE_TIP_COUNT                       = "wake_tip_count";

        String FINISH_BAD_FEEDBACK2                 = "finish_bad_feedback2";

        /**
         * This value is a prefix of finish_bad_feedback2 declared above it, so only equality tells
         * the two apart.
         */
        String FINISH_BAD_FEEDBACK                  = "finish_bad_feedback";

        String DRIVE_CHAT_VOICE_MSG                 = "drive_chat_voice_msg";

        String WECHAT_PLAY_NEXT_VOICE               = "wechat_play_next_voice";

        String DRIVE_CHAT_IMG_VIDEO_FILE_MSG        = "drive_chat_img_video_file_msg";

        String CHAT_TARGET                          = "chat_target";                        //未找到该企业内部员工

        String DRIVE_CHAT_BROADCAST                = "drive_chat_broadcast";                //按键读取消息

        String DRIVE_CHAT_HOT_BROADCAST            = "drive_chat_hot_broadcast";            //收到一条文本消息，按键读取消息

        /**
         * drive_chat_hot_broadcast is a prefix of this value, while drive_chat_broadcast is a
         * prefix of neither, since it lacks the _hot part.
         */
        String DRIVE_CHAT_HOT_BROADCAST_ADDRESS    = "drive_chat_hot_broadcast_address";    //收到对方发给你的位置信息，按键导航过去

        String SET_COMPANY_ADDRESS_NAVI             = "set_company_address_navi";                //好的，去公司就为你导航

        String SET_HOME_ADDRESS_NAVI                = "set_home_address_navi";

        String SAY_HOME_ADDRESS                     = "say_home_address";

        String CLOSE_HELP                           = "close_help";
    }

    /**
     * Fields with the same simple name, such as DOMAIN or SERVICE_NAME, occur in many subgroups.
     * Code must qualify them, as in Baidu.NLU.Map.DOMAIN, because using a bare name after
     * on-demand static imports of two subgroups is a compile error.
     */
    @interface NLU {

        @interface SHCOOL {
            String SHCOOL_NAVI              = "school_navi";
        }

        @interface EQUITY {
            String EQUITY_NAVI              = "equity_navi";
        }

        @interface OTHER {
            String VOLUME                   = "control_voice";
        }

        @interface CHANGE {
            String DOMAIN                   = "change";

            /**
             * The value is DOMAIN's change plus _chat, so a prefix test on DOMAIN would also
             * accept this intent.
             */
            String INTENT_CHANGE_CHAT       = "change_chat";

            String SERVICE_NAME             = "tmap_im_switch";

            String USER_SEARCH_NAME         = "user_search_name";
        }

        @interface MUSIC {
            String DAILY_CAR_NEWS                   = "daily_car_news";

            String DAILY_CNXH                       = "to_news";

            String DAILY_FINANCIAL_NEWS             = "daily_financial_news";

            String DAILY_JOKES                      = "daily_jokes";

            String DAILY_LEARN                      = "daily_learn";

            String DAILY_NEWS                       = "daily_news";

            String DAILY_TALK_SHOW                  = "daily_talk_show";

            String DAILY_TRAVEL                     = "daily_travel";

            String DOMAIN                           = "music";

            String INTENT_CROSSTALk_CHANGE_ARTIST   = "CHANGE_ARTIST";

            String INTENT_CROSSTALk_CHANGE_NAME     = "CHANGE_NAME";

            String INTENT_CROSSTALk_NEXT            = "NEXT";

            String INTENT_CROSSTALk_PREVIOUS        = "PREVIOUS";

            String INTENT_CROSSTALk_QUERY           = "QUERY";

            String INTENT_MUSICX_ADVICE             = "ADVICE";

            /**
             * These three values are written with Java Unicode escapes, which the compiler
             * converts to characters before parsing, so the constants hold the characters
             * themselves, not backslash sequences.
             */
            String INTENT_MUSICX_BFYY               = "\u64ad\u653e\u97f3\u4e50";

            String INTENT_MUSICX_DKYY               = "\u6253\u5f00\u97f3\u4e50";

            String INTENT_MUSICX_FSG                = "\u653e\u9996\u6b4c";

            String INTENT_MUSICX_GQ                 = "gequ";

            String INTENT_MUSICX_INSTRUCTION        = "INSTRUCTION";

            String INTENT_MUSICX_PLAY               = "PLAY";

            /**
             * Equal to INTENT_CROSSTALk_QUERY in this group, so the two cannot be separate case
             * labels in one string switch, and an equality test cannot tell a crossTalk query from
             * a musicX one.
             */
            String INTENT_MUSICX_QUERY              = "QUERY";

            String INTENT_MUSICX_RANDOM_SEARCH      = "RANDOM_SEARCH";

            String INTENT_MUSICX_SXT                = "suixinting";

            String INTENT_SEARCH                    = "SEARCH_MUSIC";

            String SERVICE_NAME_CROSSTALk           = "crossTalk";

            String SERVICE_NAME_MUSIC               = "musicX";

            String USER_SEARCH_MUSIC                = "user_search_music";
        }

        @interface INSTRUCTION {
            String DOMAIN                   = "instruction";

            /**
             * Same value as MOVIE.USER_INDEX, so the two are interchangeable wherever only the
             * string is compared.
             */
            String SLOT_USER_INDEX          = "user_index";
        }

        @interface MOVIE {
            String DOMAIN               = "movie";

            String INTENT_SELECT        = "SELECT";

            /**
             * VOICEMSG.SERVICE_NAME and PTP.SERVICE_NAME begin with the same OS9772643104. prefix,
             * and the three values differ only after the period.
             */
            String SERVICE_NAME         = "OS9772643104.Tmap_number";

            /**
             * Same value as Telephone.USER_CALL_TARGET, so either constant matches the same slot
             * key.
             */
            String USER_CALL_TARGET     = "user_call_target";

            String USER_INDEX           = "user_index";

            String USER_SELECT          = "user_select";
        }

        @interface CHOICE {
            String INTENT_SELECT_RANDOM     = "tmap_choice";

            /**
             * Intent and service name carry the same value, so a check against either constant
             * accepts the same string.
             */
            String SERVICE_NAME             = "tmap_choice";
        }

        @interface WECHATMSG {
            String SERVICE_NAME             = "weixin";

            /**
             * The value INSTRUCTION also belongs to MUSIC.INTENT_MUSICX_INSTRUCTION and
             * Telephone.INTENT_INSTRUCTION, so this intent cannot be told from theirs by value
             * alone.
             */
            String INTENT_WECHAT_OPEN       = "INSTRUCTION";                     //打开微信

            String INTENT_WECHAT_LAUNCH     = "LAUNCH";                         //启动微信

            String INTENT_WECHAT_SEND       = "SEND";                            //发送信息

            String INTENT_WECHAT_REPLY      = "REPLY";                                    //回复消息

            String INTENT_WECHAT_VIEW       = "VIEW";                                    //查看消息

            String INTENT_WECHAT_CLOSE      = "CLOSE";                                    //关闭微信
            
            String SLOT_WECHAT_CONTENT      = "content";                                    //接收人消息

            String SLOT_WECHAT_RECEIVER     = "receiver";                                    //接收人

            /**
             * The value is camel case, unlike the two lower-case slot keys above, and
             * case-sensitive comparison treats contenttype as a different key.
             */
            String SLOT_WECHAT_CONTENTTYPE  = "contentType";
        }

        @interface VOICEMSG {
            String SERVICE_NAME         = "OS9772643104.Tmap_voice_msg";

            String DOMAIN               = "voicemsg";                                    //发语音

            /**
             * QUERY is the value of six constants across MUSIC, VOICEMSG, PTP, Telephone and Map,
             * so code that checks only this string cannot tell which group produced it.
             */
            String INTENT_QUERY         = "QUERY";                                    //通话

            /**
             * Same value as PTP.USER_QUERY_USERNAME.
             */
            String USER_QUERY_USERNAME  = "query_username";                                 //通话人名字

            String YUYIN_XIAOXI         = "yuyinxiaoxi";                                //语音消息
        }

        @interface TALKIE {
            String DOMAIN                   = "talkie";                                    //对讲

            String INTENT_INQUIRE_TALK      = "inquire_talk";                                //对讲
        }

        @interface DISTSHARE {
            /**
             * DOMAIN and INTENT_SHARE_DISTANCE use the same two words in opposite order, so they
             * are distinct strings and neither is a prefix of the other.
             */
            String DOMAIN                   = "dist_share";                                //通知目的地还有多远

            String INTENT_SHARE_DISTANCE    = "share_dist";                                //分享距离
        }

        @interface GROUP {
            String DOMAIN                   = "group";                                    //加入群

            String INTENT_JOIN_GROUP        = "join_group";                                //加入群
        }

        @interface SHARE {
            String DOMAIN                   = "share";                                    //分享

            /**
             * The value share is a prefix of share_photo, so only equality keeps DOMAIN and this
             * intent apart.
             */
            String INTENT_SHARE_PHOTO       = "share_photo";                                //分享照片

            String SERVICE_NAME_IM          = "tmap_im_share";

            String SERVICE_NAME_MAP         = "tmap_map_share";
        }

        @interface PTP {                                                             //视频

            String DOMAIN               = "ptp";

            String SERVICE_NAME         = "OS9772643104.Tmap_call";

            String INTENT_QUERY         = "QUERY";                                    //通话

            String USER_QUERY_USERNAME  = "query_username";
        }

        @interface Person {                                                             //xx在哪？

            String DOMAIN               = "person";

            /**
             * The intent is the upper-case form of DOMAIN; equals tells them apart, while
             * equalsIgnoreCase would treat them as the same.
             */
            String INTENT_PERSON        = "PERSON";

            String USER_PERSON_NAME     = "user_person_name";
        }

        @interface Contact {

            String DOMAIN                   = "contact";

            String INTENT_SEARCH_CONTACT    = "SEARCH_CONTACT";

            String INTENT_CALL              = "CALL";

            String USER_CONTACT             = "user_contact";
        }

        @interface Telephone {

            /**
             * SERVICE_NAME and DOMAIN hold the same value, so either constant matches the same
             * string.
             */
            String SERVICE_NAME         = "telephone";

            String DOMAIN               = "telephone";                                //电话

            String INTENT_DIAL          = "DIAL";                                    //打电话

            String INTENT_CANCEL        = "CANCEL";                                    //挂断电话

            String INTENT_QUERY         = "QUERY";                                    //查询电话

            String INTENT_RECTIFY       = "RECTIFY";                                    //矫正电话号码

            String USER_PHONE_NUMBER    = "user_phone_number";                        //电话号码

            String USER_CALL_TARGET     = "user_call_target";                            //打电话给

            String INTENT_INSTRUCTION   = "INSTRUCTION";
            
            /**
             * The value is upper case, so it never equals TTS.PHONE_CALL, whose value is lower
             * case.
             */
            String INTENT_PHONE_CALL    = "PHONE_CALL";

        }

        @interface YANCANCEL {
            String SERVICE_NAME     = "tmap_cancel";
        }

        /**
         * The four YANMUSIC service names share the tmap_xm_ prefix and differ only in the final
         * word.
         */
        @interface YANMUSICLAST {
            String SERVICE_NAME     = "tmap_xm_last";
        }

        @interface YANMUSICNEXT {
            String SERVICE_NAME     = "tmap_xm_next";
        }

        @interface YANMUSICSTART {
            String SERVICE_NAME     = "tmap_xm_start";
        }

        @interface YANMUSICSTOP {

            String SERVICE_NAME     = "tmap_xm_stop";
            String STOP_MUSIC       = "stop_music";

        }

        @interface YANHELP {

            String SERVICE_NAME     = "tmap_intent";

        }

        @interface YANVIDEO{
            String SERVICE_NAME     = "tmap_video";
        }

        @interface YANPHOTO{
            String SERVICE_NAME     = "tmap_photo";
        }

        @interface SURE {

            String SERVICE_NAME     = "tmap_confirm";                                //第一次确认

        }

        @interface PASSBY {                                                             //途径点

            String SERVICE_NAME         = "tmap_map_yts";

            String DOMAIN               = "way"; //途经点

            /**
             * The value mixes cases and differs from WAYPOINT.INTENT_ADD_PASSBY, so the two
             * intents never compare equal even though their field names match.
             */
            String INTENT_ADD_PASSBY    = "way_PASSBY";

            /**
             * Same value as WAYPOINT.SLOT_USER_PASSBY, so one slot key serves both groups.
             */
            String SLOT_USER_PASSBY     = "user_passby";
        }

        @interface WAYPOINT {                                                         //添加下一个目的地

            String SERVICE_NAME         = "tmap_map_tjd";

            String DOMAIN               = "navigate_instruction";                    //导航指令

            String INTENT_ADD_PASSBY    = "ADD_PASSBY";

            String SLOT_USER_PASSBY     = "user_passby";
        }

        @interface Story {
            String DOMAIN               = "story"; //讲故事

            String INTENT_SEARCH_STORY  = "SEARCH_STORY";

        }

        @interface TOOL_CLASS {

            String TIANQI       = "tianqi";

            /**
             * TODAY, TOMORROW and YESTERDAY are bare words, distinct from THESAURUS values such as
             * today_date.
             */
            String TOMORROW     = "tomorrow";

            String TODAY        = "today";

            String YESTERDAY    = "yesterday";

        }

        @interface Map{

            String SEARCH_ADDRESS                   = "search_address";

            String CURRENT_ADDRESS                  = "current_address";

            /**
             * The value is mixed case, so only an exact-case comparison matches it.
             */
            String SERVICE_NAME                     = "mapU";

            String NEAR_ADDRESS                     = "near_address";

            String DOMAIN                           = "map";                      //地图相关

            String INTENT_LOCATE                    = "LOCATE";                  //地图定位

            String INTENT_OPEN_MAP                  = "OPEN_MAP";                //打开地图

            String INTENT_CLOSE_MAP                 = "CLOSE_MAP";               //关闭地图

            String INTENT_POI                       = "POI";                     //搜索地址

            String INTENT_ROUTE                     = "ROUTE";                   //路网视图

            String INTENT_COMPANY                   = "COMPANY";                 //去公司

            String INTENT_HOME                      = "HOME";                    //回家

            String INTENT_BEST_NEARBY               = "BESTNEARBY";              //附近推荐

            String INTENT_NEARBY                    = "NEARBY";                  //附近

            /**
             * Same QUERY value as the intents in MUSIC, VOICEMSG, PTP and Telephone.
             */
            String INTENT_QUERY                     = "QUERY";                  //查询

            String SLOT_USER_POI                    = "user_poi";                  //poi

            String SLOT_USER_ROUTE_ARRIVAL          = "user_route_arrival";      //道路的终点

            String SLOT_USER_TARGET                 = "user_target";

            /**
             * The value holds a period, so a plain string comparison or map lookup treats the
             * whole 14-character text as one key.
             */
            String SLOT_ENDLOC                      = "endLoc.ori_loc";

            /**
             * Unlike the upper-case INTENT_ values above, these two intents are lower-case words
             * joined by underscores.
             */
            String INTENT_SEARCH_HOME_ADDRESS       = "search_home_address";       //关于去家里的地址的询问

            String INTENT_SEARCH_COMPANY_ADDRESS    = "search_company_address";    //公司地址

            /**
             * Its value differs from ENQUIRE.ENQUIRE_NAVI, so the two constants never compare
             * equal.
             */
            String ENQUIRE_NAVI                     = "ebquire_navi";    //导航地址的输入框

        }

        /**
         * Holds six key names as lower-case literals without separators.
         */
        @interface XFLYJSON{

            String PARAM_NLP            = "nlp";

            String PARAM_SUB            = "sub";

            String PARAM_SERVICE        = "service";

            String PARAM_INTENT_OUT     = "intent";

            String PARAM_SEMANTIC       = "semantic";

            String PARAM_TPP            = "tpp";

        }

        @interface ENQUIRE_WX{

            String ENQUIRE_WX_CHAT                      = "enquire_wx_chat";

            String ENQUIRE_WX_VOICE                     = "enquire_wx_voice";

            /**
             * enquire_wx_voice is a prefix of this value, so only equality keeps ENQUIRE_WX_VOICE
             * and this key apart.
             */
            String ENQUIRE_WX_VOICE_CALL                = "enquire_wx_voice_call";

            String ENQUIRE_WX_CANCEL_FRIEND_BROADCAST   = "enquire_wx_cancel_friend_broadcast";            //取消回复朋友圈消息反馈


        }

        @interface ENQUIRE{

            String TMAP_TALK         = "tmap_talk";

            String LAOPODAREN       = "laopodaren";                     //人工小燕返回

            String XIAOYAN          = "xiaoyan";                        //驾车小燕

            String ENQUIRE_PHONE    = "enquire_phone";                     //电话处理固定的语音回复

            String SEND_SMS         = "send_sms";

            String ENQUIRE_YAN      = "enquire_yan";

            /**
             * Not equal to Map.ENQUIRE_NAVI, whose value is spelled differently.
             */
            String ENQUIRE_NAVI     = "enquire_navi";

            String ENQUIRE_SEND_WX  = "enquire_send_wx";                    //发送微信后广播语音回复

            String ENQUIRE_SEND_MSG = "enquire_send_msg";                   //发送短信后广播语音回复

            String RESERVATION_PHONE = "reservation_phone";

            String TIP_VIDEO        = "tip_video";

            String TIP_YANYAN       = "tip_yanyan";

            String MINIMIZE_ALVEVEX   = "minimize_alvevex";

            String GOOD_MOMING      = "good_moming";

        }

        /**
         * Many values belong to three numbered series: navigation_query_ 01 to 08,
         * navigation_voice_ 01 to 20 and control_command_ 01 to 31, plus one general_query_01.
         * Declaration order does not follow the numbers, but each number appears exactly once per
         * series, so a new key needs a number not yet used.
         */
        @interface THESAURUS{

            String TMAP_TOOL                = "tmap_tool";                         //通图小工具

            String TODAY_DATE               = "today_date";                       //今天日期

            String TOMORROW_DATE            = "tomorrow_date";                  //明天日期

            String YESTERDAY_DATE           = "yesterday_date";                   //昨天日期

            String WEAK_UP                  = "tmap_hello";                         //唤醒对话

            String TEAM_LIKE                = "team_like";                         //偏好选择

            String DEFINE                   = "true_word";                         //肯定词库

            String FALSE_WORD               = "false_word";                                //否定词库

            /**
             * false_word is a prefix of false_word_common, so only whole-string matching separates
             * the two.
             */
            String FALSE_WORD_COMMON        = "false_word_common";                //否定词库

            String LAST_SONG                = "last_song";                                //上一首，上一集，上一曲

            String NEXT_SONG                = "next_song";                        //下一首，下一集，下一曲

            String HOW_LONG                 = "navigation_query_02";                //多久能到达

            /**
             * This is number 01 although it is declared after number 02; only the values count,
             * not the order.
             */
            String ALSO_HOW_LONG            = "navigation_query_01";                //还有多久能到达

            String DESTINATION_TIME         = "navigation_query_05";                //去的目的地多久会到达

            String TRAFFIC_LIGHTS           = "navigation_query_03";                //有多少个红绿灯

            String TRAFFIC_JAM_AHEAD        = "navigation_query_04";                //前面有多少个拥堵路段

            String COLLECTION_LOCATION      = "navigation_query_06";                //收藏地点

            String MY_LOCATION              = "navigation_query_07";                //我的位置

            String NOW_POSITION             = "navigation_query_08";                //现在位置

            String NOW_TIME                 = "general_query_01";                        //现在几点

            String OPEN_DETAIL_BROADCAST    = "navigation_voice_01";                //详细播报

            String OPEN_CONCISE_BROADCAST   = "navigation_voice_02";                //简洁播报

            String TIPS_PLAY_SOUND          = "navigation_voice_03";                //提示音

            String MUTE                     = "navigation_voice_04";                //静音模式

            String OPEN_NAVI_VOICE          = "navigation_voice_05";                //开启导航

            String AVOID_CONGESTION         = "navigation_voice_06";                //避免拥堵

            String HIGH_SPEED_FIRST         = "navigation_voice_07";                //高速优先

            String NO_HIGH_SPEED            = "navigation_voice_08";                //不走高速

            /**
             * Numbered 19 but declared between 08 and 09 of the same series.
             */
            String NAVI_ZSFY                = "navigation_voice_19";                //躲收费站

            /**
             * Not part of the numbered navigation_voice_ series, unlike its neighbours.
             */
            String CANCEL_MUTE              = "cancel_mute";                       //取消静音

            String AVOID_CHARGING           = "navigation_voice_09";                //避免收费

            String DAY_MODE                 = "navigation_voice_10";                //白天模式

            String NIGHT_MODE               = "navigation_voice_11";                //夜间模式

            /**
             * This 27 and the 26 below are declared in reverse numeric order.
             */
            String WX_PAY_CODE              = "control_command_27";               //微信支付二维码

            String ZFB_PAY_CODE             = "control_command_26";               //支付宝付款码

            String BACK_HOME                = "control_command_02";                //回家

            String OPEN_HOME                = "control_command_01";                //打开地图

            String OPEN_MORE_FUNCTION       = "control_command_03";                //打开更多

            String OPEN_TEAM                = "control_command_04";                //打开车队

            String OPEN_XMLY                = "control_command_05";                //打开喜马拉雅

            String OPEN_DISCOUNT_PARK       = "control_command_06";                //打开优惠停车

            String OPEN_REFUELING           = "control_command_07";                //打开加油

            String BACK_PAGE                = "control_command_08";                //返回上一页

            String OPEN_VOICE_CALL          = "control_command_09";                //打开语音通话

            String OPEN_CONTACTS            = "control_command_10";                //打开联系人

            String OPEN_CHAT                = "control_command_11";                //打开聊天

            String SPEAK_LOUDER             = "control_command_12";                //音量增大

            String VOLUME_SMALL             = "control_command_13";                //音量减小

            String SCREEN_BRIGHTER          = "control_command_14";                //屏幕亮一点

            String SCREEN_LIGHTS            = "control_command_15";

            String THE_LOUDEST              = "control_command_16";                //最大音量

            String MUTE_MODE                = "control_command_17";                //muteModel

            String SCREEN_BRIGHTEST         = "control_command_18";                //屏幕最亮

            String SCREEN_DARKEST           = "control_command_19";                //屏幕最暗

            String MY_PAGE                  = "control_command_20";                //打开我的页

            String OPEN_SET                 = "control_command_21";                 //打开设置

            String OPEN_PERSONAL            = "control_command_22";                 //个人信息设置

            String MAP_ENLARGE              = "control_command_23";                 //地图放大

            String MAP_NARROW               = "control_command_24";                 //地图缩小

            String SEE_WHOLE_COURSE         = "control_command_25";                 //查看全程

            String ZFB_SYS                  = "control_command_29";                 //支付宝扫一扫

            /**
             * Close and open cruise carry 13 and 12, declared in reverse order.
             */
            String CLOSE_CRUISE             = "navigation_voice_13";                 //关闭巡航

            String OPEN_CRUISE              = "navigation_voice_12";                 //开启巡航

            /**
             * 28 is declared after 29, and 31 before 30, in these lines.
             */
            String WX_SYS                   = "control_command_28";                 //微信扫一扫

            String HIGH_SPEED_PAY           = "control_command_31";                 //高速缴费

            String PARKING_PAY              = "control_command_30";                 //停车缴费

            String SOUND_SYNTHESIS_SET      = "sound_synthesis_set";                //语音合成设置

            String FASTER_ROUTE             = "navigation_voice_14";                 //更快路线

            String SWITCH_ROUTES            = "navigation_voice_15";                 //切换路线

            String CANCEL_WAY               = "navigation_voice_16";                 //取消路线

            String NAVI_RECOMMEND           = "navigation_voice_17";                 //最优推荐路线

            String NAVI_ZKDD                = "navigation_voice_18";                 //躲开地点

            /**
             * The highest number in the navigation_voice_ series.
             */
            String NAVI_ZJLX                = "navigation_voice_20";                 //最近路线

            String SWITCH_ALBUM             = "switch_album";                         //换一个专辑

            String OPEN_NAVI_RECORD         = "open_navigation_record";            //导航纪录

            String SPEED_FASTEST            = "speed_fastest";                         //网速最快

            String OPEN_SKILL_PAGE          = "open_skill_page";

            String BROADCAST_NEW_SKILL      = "broadcast_new_skill";

            String OPEN_TRIPARTITE_APPLICATION = "open_tripartite_application";

            /**
             * The value start_music differs from TTS.PLAY_MUSIC, so the two keys never match each
             * other.
             */
            String PLAY_XMLY                = "start_music";                         //喜马拉雅专辑播放

            String OPEN_MSG                 = "open_msg";                            //读取消息

            String OPEN_COLLECTION_ADDRESS  = "open_collection_address";            //收藏地址

            String TODAY_WEATHER            = "cache_weather";            //天气

            String WHAT_CONNECT_BLE         = "what_connect_ble";

            /**
             * connect is a substring of disconnect, so a contains test for connect would accept
             * both keys; equality keeps them apart.
             */
            String WHAT_DISCONNECT_BLE      = "what_disconnect_ble";

        }

    }


}

/*
 * Gathers shared values for the rest of the app in one place: string keys and event names, small
 * integer codes in nested holder classes, one enum, a few mutable static fields, and one lookup
 * that turns numeric error codes into Chinese user-facing messages. Most members are static final
 * and set from literals, so Java copies them into each class that reads them, and a changed value
 * takes effect there only after those classes are recompiled. The only shared mutable state is
 * flagOne, flagTwo and the int fields of Intervals and Timeouts, which any code may reassign. No
 * member reads another, so no call order is needed.
 */
package com.alvevex.tmap.utils;

/**
 * Every member is static and the class has no instance fields, so everything is reached as
 * Constant.x or through the nested classes, and nothing needs to be set up first.
 */
public class Constant {
    // for intent
    public static final int valueOne = 1;
    /**
     * Keys are matched by exact, case-sensitive string comparison, so the writer and the reader of
     * a value must both use these constants. The values mix camelCase ("chatType", "userId") with
     * snake_case ("item_new_friends"), and retyping a key by hand easily gets the style wrong.
     */
    public static final String chatTypeKey = "chatType";
    /**
     * valueOne, valueTwo and valueThree are bare ints 1, 2 and 3 placed among the string keys;
     * nothing in this class ties any of them to a particular key, so their meaning is fixed only
     * where they are read.
     */
    public static final int valueTwo = 2;
    public static final String userIdKey = "userId";
    public static final String itemNewFriends = "item_new_friends";
    public static final String itemGroups = "item_groups";
    public static final String itemChatroom = "item_chatroom";
    public static final int valueThree = 3;

    //account events
    public static final String accountRemoved = "account_removed";
    public static final String conflictEvent = "conflict";
    public static final String userForbidden = "user_forbidden";
    public static final String kickedByChangePassword = "kicked_by_change_password";
    /**
     * The value reads "kicked_by_another_device", not the "other_device" that the field name
     * suggests; any code that matches this event must compare against the constant, not text
     * rebuilt from the name.
     */
    public static final String kickedByOtherDevice = "kicked_by_another_device";

    /**
     * itemRobots shares the item_ prefix with the three item keys near the top; the four values
     * are distinct, so each one identifies a single item.
     */
    public static final String itemRobots = "item_robots";
    /**
     * The value is the all-lowercase "msgtype", not the camelCase of the field name, and that
     * exact spelling is what any lookup under this key uses.
     */
    public static final String msgType = "msgtype";
    public static final String actionGroupChanged = "action_group_changed";
    public static final String actionContactChanged = "action_contact_changed";
    public static final String confIdKey = "confId";
    /**
     * passwordKey here and passwordValue in the calling section both hold "password", so code
     * cannot tell the two apart by value, and an equality check against either one matches both.
     */
    public static final String passwordKey = "password";
    public static final String inviterKey = "inviter";
    /**
     * The keys in this run switch between camelCase (confIdKey, inviterKey) and snake_case
     * (isCreatorKey), so each must be used exactly as stored.
     */
    public static final String isCreatorKey = "is_creator";

    //group message
    public static final String groupIdKey = "group_id";
    /**
     * groupIdKey holds "group_id" while conferenceIdKey holds "conferenceId"; the two follow
     * different conventions and neither is built from the other.
     */
    public static final String conferenceIdKey = "conferenceId";

    // extension fields for calling
    public static final String passwordValue = "password";
    /**
     * Except for msgExtension and inviteAction, the calling fields carry an "em_" prefix that is
     * part of the value, so a key written without it is a different key.
     */
    public static final String msgExtension = "msg_extension";
    public static final String emConferenceOp = "em_conference_op";
    public static final String emConferenceId = "em_conference_id";
    public static final String emConferencePassword = "em_conference_password";
    public static final String emConferenceType = "em_conference_type";
    public static final String emMemberName = "em_member_name";
    public static final String inviteAction = "invite";

    /**
     * isVoiceCall and isVideoCall are two separate keys, not one key with two values, so each has
     * to be checked on its own.
     */
    public static final String isVoiceCall = "is_voice_call";
    public static final String isVideoCall = "is_video_call";

    /**
     * Unlike the underscore-separated keys, inviteToVoiceCall and groupMemberRemoved below contain
     * spaces, and the spaces are part of every equality check.
     */
    public static final String inviteToVoiceCall = "invite to voice call";

    /**
     * Both request values write "tobe" as one word, and a match has to use that exact text.
     */
    public static final String requestToBeAudience = "request_tobe_audience";
    public static final String requestToBeSpeaker = "request_tobe_speaker";

    /**
     * groupInviteExt and noTraverExt share the "msg_ext_" prefix, while inviteIdKey between them
     * is camelCase with no prefix.
     */
    public static final String groupInviteExt = "msg_ext_groupinvite";
    public static final String inviteIdKey = "inviteId";
    public static final String noTraverExt = "msg_ext_no_traver";

    /**
     * The value keeps mixed capitals ("Admin_Create_Group"), and String.equals is case-sensitive,
     * so a lowercased copy would not match.
     */
    public static final String adminCreateGroup = "Admin_Create_Group";
    public static final String groupMemberRemoved = "group member removed";
    public static final String messageRecall = "message_recall";

    // big expression
    public static final String isBigExpression = "em_is_big_expression";
    /**
     * isBigExpression and expressionId are separate keys with the "em_" prefix, as is atListKey
     * below; the constants fix only the key names, not the types of the values stored under them.
     */
    public static final String expressionId = "em_expression_id";

    public static final String atListKey = "em_at_list";

    /**
     * allValue is the upper-case "ALL", so a String.equals comparison against a lowercase "all"
     * fails.
     */
    public static final String allValue = "ALL";

    /**
     * flagOne and flagTwo are the only booleans here that are not final. They start false each
     * time the class is loaded, any code may flip them, and every reader in the process sees the
     * same shared field.
     */
    public static boolean flagOne = false;
    public static boolean flagTwo = false;

    /**
     * The three codes are the consecutive ints 0, 1 and 2. Nothing here checks that a stored value
     * falls in that range, so code comparing against them must handle any other int itself.
     */
    public static class StatusCodes {
        public static final int code0 = 0;
        public static final int code1 = 1;
        public static final int code2 = 2;
    }

    /**
     * Declaration order sets each constant's ordinal(), from UNABLE at 0 to UNABLE_UNBROADCAST at
     * 4, and also the order of values(). Inserting or reordering constants shifts those numbers
     * for any code that stores or compares ordinals.
     */
    public enum VoiceFloatViewState {
        UNABLE,
        NORMAL,
        RECORDING,
        UNBROADCAST,
        UNABLE_UNBROADCAST
    }

    /**
     * Holds only String event names, most made of an upper-case screen prefix such as Set_, GM_,
     * HP_ or YKQ_ followed by an action. The value, not the field name, is what gets matched, so
     * renaming a field changes nothing recorded, while editing a value changes the event itself.
     */
    public static class UiEvents {
        public static final String setAccountSafety = "Set_AccountSafety"; //账户安全
        public static final String setGmSet = "Set_GM_Set"; //设置页
        public static final String setBlSet = "Set_BL_Set"; //通行证页面
        public static final String setShop = "Set_Shop"; //商店
        public static final String setInviteNumber = "Set_InviteNumber"; //填写邀请号
        public static final String setAboutMe = "Set_AboutMe"; //关于我们
        public static final String setOpinion = "Set_Opinion"; //意见反馈
        public static final String setUserHelp = "Set_UserHelp"; //使用帮助
        public static final String setUpload = "Set_Upload"; //检测更新
        public static final String setLogOut = "Set_LogOut"; //退出

        /**
         * The GM_ values relate to setGmSet above only by their prefix; each constant is a
         * separate literal, and nothing here builds one from another.
         */
        public static final String gmBack = "GM_Back";//设置页-返回键
        public static final String gmAutomatedSwitch = "GM_Automated_Switch";//设置页,自动唤醒语音开关
        public static final String gmPickSwitch = "GM_Pick_Switch";//设置页,拾音显示开关
        public static final String gmBatteryList = "GM_Battery_List";//设置页,您的手机可能在后台运行的时候会被拦截列表
        public static final String gmAutorunManager = "GM_Autorun_Manager";//设置页, 自启动管理
        public static final String gmFloatingSwitch = "GM_Floating_Switch";//设置页, 悬浮窗开关

        public static final String imTravellerBack = "IM_Traveller_Back";//旅人会话页面,返回首页
        public static final String imXyMessage = "IM_XY_Message";//旅人会话页面,信息
        public static final String imTravellerHp = "IM_Traveller_HP";//旅人会话页面,旅人说明页
        public static final String imGroupChatHp = "IM_GroupChat_HP";


        public static final String hpFtClose = "HP_FT_Close";//好友页,返回
        public static final String hpFtSelectTraveller = "HP_FT_SelectTraveller";//在好友页中点击"发起新聊天"旅人
        public static final String hpFtSelectFlock = "HP_FT_SelectFlock";//在好友页中点击"发起新聊天"群组
        public static final String hpFtSelectTravellerCancel = "HP_FT_SelectTravellerCancel";//在好友界面中点击"群聊"之返回
        public static final String hpFtSelectTravellerSure = "HP_FT_SelectTravellerSure";//在好友界面中点击"群聊"之确定
        public static final String hpFtSelectFlockBack = "HP_FT_SelectFlockBack";
        public static final String hmHuanXing = "HM_HuanXing";//好友信息界面,唤醒图标
        public static final String hmDianHua = "HM_DianHua";//好友信息界面地址前的按钮上,打开电话对话框
        public static final String hmDaoHang = "HM_DaoHang";//好友信息界面地址前的按钮上,打开小地图
        public static final String hmFuJinDuiJiang = "HM_FuJinDuiJiang";//点击队聊列表中的一个队聊
        /**
         * The value ends in "JIang" with a capital I, unlike the field name. Since the string is
         * what gets compared, code that looks for this event must use the constant rather than
         * retype it.
         */
        public static final String hmJiaRuDuiJiang = "HM_JiaRuDuiJIang";//在队聊列表中点击 "因重名而在本地新建的队聊" 的加入
        public static final String hmDuiJiangLieBiao = "HM_DuiJiangLieBiao";
        public static final String hmXiaoXi = "HM_XiaoXi";//好友信息界面,打开聊天窗
        public static final String hpHeadPortraits = "HP_HeadPortraits";//好友页,打开个人信息
        public static final String hpXyIcon = "HP_XY_Icon";//小燕图标
        public static final String hpXyShooting = "HP_XY_Shooting";//好友页,搜索小燕时拍摄
        public static final String hpXyMessageIcon = "HP_XY_Message_Icon";//好友页,小燕信息图标
        public static final String hpXyPartyChat = "HP_XY_Party_Chat";//好友页,in家庭组队或广播模式, 点击聊天图标
        public static final String hpXyPartyListen = "HP_XY_Party_Listen";//好友页,in家庭组队或广播模式, 点击收听图标
        public static final String hpHmTelephone = "HP_HM_Telephone";//点击队聊信息列表中的单条好友信息中的发起电话,电话号不在好友列表中
        public static final String hpHmNavigation = "HP_HM_Navigation";//点击队聊信息列表中的单条好友信息中的发起导航, 点击好友目的地图标进行导航
        public static final String hpHmBackLocation = "HP_HM_BackLocation";//点击队聊信息列表中的单条好友信息中的发起导航,  点击好友的GPS定位

        public static final String sbHeadPortraits = "SB_HeadPortraits";//抽屉页,头像
        public static final String sbInviteFriend = "SB_Invite_Friend";//抽屉页,邀请好友
        public static final String sbOilPuddle = "SB_OilPuddle";//抽屉页,使用教程,跳转到Webpager (网页版)
        public static final String sbSet = "SB_Set";//抽屉页,设置,跳转到设置页
        public static final String piBack = "PI_Back";// 个人信息页,返回
        public static final String piHeadPortraits = "PI_HeadPortraits";// 个人信息页,修改头像
        public static final String piNick = "PI_Nick";//个人信息页,修改昵称
        public static final String piCarInformation = "PI_CarInformation";//个人信息页,车辆信息
        public static final String piAddress = "PI_Address";
        public static final String setBack = "Set_Back";//设置页,返回

        public static final String hpNavigationBack = "HP_Navigation_Back";//好友页, 搜索地址页,点击回退按钮
        public static final String hpNavigationGoHome = "HP_Navigation_GoHome";//好友页, 搜索地址页,go home
        public static final String hpNavigationGoCompany = "HP_Navigation_GoCompany";//好友页, 搜索地址页,go company

        public static final String lrClose = "LR_Close";//登录页,关闭
        public static final String lrPasswordLogin = "LR_PasswordLogin";//登录页,点击密码登录
        public static final String lrNetStep = "LR_NetStep";//登录页,下一步
        /**
         * These two values extend "LR_PasswordLogin" from lrPasswordLogin with a suffix, so a
         * startsWith test on that text matches all three, while equals matches only one.
         */
        public static final String lrPasswordLoginBack = "LR_PasswordLoginBack";
        public static final String lrPasswordLoginLogin = "LR_PasswordLoginLogin";
        public static final String ftAddMember = "FT_AddMember";// 好友页,添加好友
        public static final String ftCheckAllMember = "FT_CheckAllMember";//好友页,查看好友列表
        public static final String ftBackLocation = "FT_BackLocation";//好友页,点击回到自己的位置
        public static final String ftLogout = "FT_Logout";//点击好友列表退出按钮

        public static final String xypsTraveller = "XYPS_Traveller";//小燕拍摄页,选择旅者
        public static final String xypsChat = "XYPS_Chat";
        public static final String xypsChatCircle = "XYPS_ChatCircle";
        /**
         * Here and in atAddQqFriend below, the field names write "Qq" but the values keep "QQ" in
         * capitals.
         */
        public static final String xypsQq = "XYPS_QQ";

        public static final String nmSmallMap = "NM_SmallMap";//首页,导航页点击头像进入小地图页面
        public static final String nmXyWakeUp = "NM_XY_WakeUp";;//首页,导航页唤醒小燕
        public static final String nmXyShoot = "NM_XY_Shoot";//首页,导航页拍摄小燕
        public static final String nmMessag = "NM_Messag";//首页,队聊聊天的提示信息
        public static final String nmFt = "NM_FT";//首页,点击好友列表
        public static final String nmFl = "NM_FL";//首页,点击队聊列表
        public static final String nmPhone = "NM_Phone";//首页,导航页点击电话号码页面
        public static final String smBackLocatin = "SM_BackLocatin";//小地图页面,回到当前位置
        public static final String smChatAllMember = "SM_ChatAllMember";//小地图页面,聊天
        public static final String flClose = "FL_Close";//队聊列表页,关闭
        public static final String flPlayerControl = "FL_PlayerControl";//队聊列表页,播放控件
        public static final String poTouXiang = "PO_TouXiang";//添加好友选择器,头像
        public static final String poNiCheng = "PO_NiCheng";//添加好友选择器,昵称
        public static final String poCheLiangXinXi = "PO_CheLiangXinXi";//添加好友选择器,车辆信息
        public static final String crXianXingTiXing = "CR_XianXingTiXing";//创建队聊时点击限行提醒
        public static final String crWanCheng = "CR_WanCheng";//点击创建队聊页的完成按钮
        public static final String rrMiMa = "RR_MiMa";//点击设置加入密码
        public static final String rrXiaYibu = "RR_XiaYibu";//点击加入队伍时的输入密码页面的下一步按钮
        public static final String rrSaoHouZaiShuo = "RR_SaoHouZaiShuo";//点击加入队伍界面的二维码后面的那段话
        public static final String imTongluRen = "IM_TongluRen";//同路人页
        public static final String imXinTongluRen = "IM_XinTongluRen";//新同路人页
        public static final String imSouSuo = "IM_SouSuo";//新同路人页面的搜索
        public static final String imTianJia = "IM_TianJia";//新同路人页面的添加
        public static final String adTongLuRenAlvevexHao = "AD_TongLuRenAlvevexHao";//添加同路人,按账号
        public static final String adTongLuRenShoujiLianXiRen = "AD_TongLuRenShoujiLianXiRen";//添加同路人,手机联系人
        public static final String adTongLuRenWeiXin = "AD_TongLuRenWeiXin";//添加同路人,微信
        public static final String adTongLuRenQq = "AD_TongLuRenQq";//添加同路人,QQ
        public static final String rcHxHuanXing = "RC_HX_HuanXing";//点击唤醒语音助手
        public static final String rcHxQueDingDaoHang = "RC_HX_QueDingDaoHang";//确定导航
        public static final String rcHxQueDingDaDianHua = "RC_HX_QueDingDaDianHua";//确定打电话
        public static final String rcMoBoda = "RC_MO_Boda";//拨电话, 模拟时， 通知栏
        public static final String rcMoJieTing = "RC_MO_JieTing";//接听, 模拟时， 通知栏
        public static final String rcTbQiangMai = "RC_TB_QiangMai";
        public static final String rcTbJieSuDuiHua = "RC_TB_JieSuDuiHua";
        public static final String rcRtJieTing = "RC_RT_JieTing";
        public static final String rcClGuaDuanSystem = "RC_CL_GuaDuanSystem";//系统接电话时点击大屏幕的挂断键
        public static final String rcClJuJieSystem = "RC_CL_JuJieSystem";//系统接电话时点击大屏幕的拒接键
        public static final String rcClGuaDuanYuYin = "RC_CL_GuaDuanYuYin";//系统接电话时大屏幕之通过语音说挂断
        public static final String rcClJuJieYuYin = "RC_CL_JuJieYuYin";//系统接电话时大屏幕之通过语音说拒接
        public static final String rcClJieSuManMachine = "RC_CL_JieSuManMachine";
        public static final String rcClTuiChuDuiJiang = "RC_CL_TuiChuDuiJiang";
        public static final String imXyBack = "IM_XY_Back";//小燕设置 - 回退按钮

        public static final String travellerHpBack = "Traveller_HP_Back";//工位界面,返回
        public static final String travellerHpClose = "Traveller_HP_Close";//工位页更多之关闭
        public static final String travellerHpSendMessage = "Traveller_HP_SendMessage";//工位页点击编辑框
        public static final String travellerHpRt = "Traveller_HP_RT";// 工位页更多之开启行动组队
        public static final String travellerHpShoot = "Traveller_HP_Shoot";//工位页更多之拍摄
        public static final String travellerHpPhoto = "Traveller_HP_Photo";//工位页更多之照片


        public static final String travellerHpMoreSetRemark = "Traveller_HP_MoreSetRemark";//工位页更多之设置备注名
        public static final String travellerHpMoreDelete = "Traveller_HP_MoreDelete";//工位页更多之删除好友
        public static final String travellerHpMoreCancel = "Traveller_HP_MoreCancel";//工位页更多之取消删除好友

        public static final String gcHpBack = "GC_HP_Back";//in群组 暨 家庭页, 点击返回箭头回退气泡列表页面
        public static final String gcHpClose = "GC_HP_Close";//in群组 暨 家庭页, 点击更多中的关闭
        public static final String gcHpSendMessage = "GC_HP_SendMessage";//in群组 暨 家庭页, 点击编辑框
        public static final String gcHpShoot = "GC_HP_Shoot";//in群组 暨 家庭页, 点击更多中的拍摄按钮
        public static final String gcHpPhoto = "GC_HP_Photo";//in群组 暨 家庭页, 点击更多中的照片按钮
        public static final String gcHpMore = "GC_HP_More";// in群组 暨 家庭页, 点击更多

        public static final String tcHpClose = "TC_HP_Close";//其它群组列表页, 点击更多之关闭
        public static final String tcHpSendPicture = "TC_HP_SendPicture";//其它群组列表页, 点击编辑框

        public static final String tcHpSendPhoto = "TC_HP_SendPhoto";//其它群组列表页, 拍照省略图
        public static final String tcHpSendPhotoCancel = "TC_HP_SendPhotoCancel";//其它群组列表页, 拍照省略图发送之取消
        /**
         * The TC_HP_ values differ from the GC_HMP_ ones further down only by prefix (for example
         * "TC_HP_SendFile" versus "GC_HMP_SendFile"), so the same action on each screen has its
         * own value.
         */
        public static final String tcHpSendFile = "TC_HP_SendFile";//其它群组列表页, 文件省略图
        public static final String tcHpSendTxt = "TC_HP_SendTxt";//其它群组列表页, 文字省略图
        public static final String tcHpSendLocation = "TC_HP_SendLocation";//其它群组列表页, 位置省略图
        public static final String tcHpSendLocationShare = "TC_HP_SendLocationShare";//其它群组列表页, 位置省略图之送
        public static final String tcHpSendLocationCancel = "TC_HP_SendLocationCancel";//其它群组列表页, 位置省略图之取消
        public static final String tcHpSendRt = "TC_HP_SendRT";//其它群组列表页点击行动组队

        /**
         * The GC_HMP_ values differ from the GC_HP_ ones above by a single letter in the prefix,
         * so a prefix test on "GC_H" would match both sets.
         */
        public static final String gcHmpBack = "GC_HMP_Back";//In家庭页, 点击返回箭头回退气泡列表页面
        public static final String gcHmpMore = "GC_HMP_More";//In家庭页, 点击更多
        public static final String gcHmpSendPicure = "GC_HMP_SendPicure";//In家庭页, 点击编辑框

        /**
         * The values keep the spellings "Poto" and, in gcHmpSendPicure above, "Picure", so they
         * never equal the TC_HP_ counterparts "SendPhoto" and "SendPicture".
         */
        public static final String gcHmpSendPoto = "GC_HMP_SendPoto";//In家庭页, 拍照省略图
        public static final String gcHmpSendPotoCancel = "GC_HMP_SendPotoCancel";//In家庭页, 拍照省略图发送之取消
        public static final String gcHmpSendFile = "GC_HMP_SendFile";//In家庭页, 文件省略图
        public static final String gcHmpSendTxt = "GC_HMP_SendTxt";//In家庭页, 文字省略图

        public static final String gcHmpLmSendLocation = "GC_HMP_LM_SendLocation";//In家庭页, 位置省略图
        public static final String gcHmpLmSendLocationShare = "GC_HMP_LM_SendLocationShare";//In家庭页, 位置省略图之送
        public static final String gcHmpLmCancel = "GC_HMP_LM_Cancel";

        /**
         * 旅人
         */
        public static final String travellerNewTraveller = "Traveller_NewTraveller";//在通录人页,点击 <新同录人>
        public static final String travellerGroupChat = "Traveller_GroupChat";//在通录人页,点击 <群聊>
        public static final String travellerSearch = "Traveller_Search";//在通录人页,点击 <搜索>
        public static final String travellerAddButton = "Traveller_AddButton";//在通录人页,在未点击之前点击 <+>
        /**
         * The value keeps "CraetGC" as written, and the field name has "CraetGc", so code must use
         * the field rather than rebuild the string.
         */
        public static final String travellerAddButtonCraetGc = "Traveller_AddButton_CraetGC";//在通录人页,在点击之后的 <创建群聊> 按钮上
        public static final String travellerAddButtonAddTraveller = "Traveller_AddButton_AddTraveller";//在通录人页,在点击之后的 <加为旅者> 按钮上
        public static final String travellerPerosionHp = "Traveller_PerosionHP";//在通录人页, 点击一条条数据展开其中的去详情页
        public static final String travellerRt = "Traveller_RT";//在通录人页, 点击 <行动组队>发起组队
        public static final String travellerNtBack = "Traveller_NT_Back";//新同录人页面,点击返回键
        public static final String travellerNtAdd = "Traveller_NT_Add";//新同录人页面,点击添加好友后的加号图标

        /**
         * 添加通录人
         */
        public static final String atNtBack = "AT_NT_Back";//在添加同录人页面,点击后退
        public static final String atAddAllContactInfo = "AT_AddAllContactInfo";//在添加同录人页面,点击从通讯录添加
        public static final String atAddWeChatFriend = "AT_AddWeChatFriend";//在添加同录人页面,点击从微信添加
        public static final String atAddQqFriend = "AT_AddQQFriend";//在添加同录人页面,点击从QQ添加

        /**
         * 创建群聊
         */
        public static final String cgcCancel = "CGC_Cancel";//创建群聊页面,点击 <取消> 按钮
        public static final String cgcSure = "CGC_Sure";//创建群聊页面,点击 <创建> 按钮
        /**
         * 发送语音
         */

        public static final String vsRrecord = "VS_Rrecord";//发送语音, 长按开始录音
        public static final String vsClose = "VS_Close";//发送语音, 拖动取消

        /**
         * 行动组队
         */
        public static final String hpCbEnter = "HP_CB_Enter";//行动组队页, 点击座位
        public static final String hpAdd = "HP_Add";// 行动组队页, 点击 + 按钮
        public static final String hpBanner = "HP_Banner";//行动组队页, 点击图片
        public static final String hpGwChat = "HP_GW_Chat";//行动组队页, 点击座位上的聊天

        public static final String cbMapSet = "CB_MapSet";//行动组队页, 点击座位底部的设置
        public static final String cbMapFk = "CB_MapFk";//行动组队页, 点击座位底部的反馈

        public static final String cwAdd = "CW_Add";//创建与加入, + 1
        public static final String cwEnter = "CW_Enter";//创建与加入, 点击头像或者名称进入个人信息

        public static final String sdDhAddTjd = "SD_DH_AddTjd";//添加推荐点
        public static final String sdDhSouChang = "SD_DH_SouChang";//搜场
        public static final String sdDhMeiShi = "SD_DH_MeiShi";//美食
        public static final String sdDhChuXing = "SD_DH_ChuXing";//出行
        public static final String sdDhShengHou = "SD_DH_ShengHou";//生活
        public static final String sdDhOther = "SD_DH_Other";//更多

        /**
         * "DZ_SC_Add" is itself a prefix of "DZ_SC_AddDiZhi" and "DZ_SC_AddFenLei", so only
         * equals, not startsWith, separates the plain + event from those two.
         */
        public static final String dzScAdd = "DZ_SC_Add";//地址收藏页, + 号
        public static final String dzScAddDiZhi = "DZ_SC_AddDiZhi";//地址收藏页, 添加地址
        public static final String dzScFenLeiXuanZe = "DZ_SC_FenLeiXuanZe";//地址收藏页, 分类选择
        public static final String dzScAddFenLei = "DZ_SC_AddFenLei";//地址收藏页, 添加分类
        public static final String dzScShanChuFenLei = "DZ_SC_ShanChuFenLei";//地址收藏页, 删除分类
        public static final String dzScBianJiFenLeiMingCheng = "DZ_SC_BianJiFenLeiMingCheng";//地址收藏页, 编辑分类名称

        public static final String dzScShanChuDiZhi = "DZ_SC_ShanChuDiZhi";//地址收藏页, 删除地址
        public static final String dzScBianJiDiZhi = "DZ_SC_BianJiDiZhi";//地址收藏页, 编辑地址

        /**
         * dlYjDengLu ("DL_YJ_DengLu") and dzYiJianDengLu ("DZ_YiJianDengLu") further down are
         * different strings, so a match on one never matches the other.
         */
        public static final String dlYjDengLu = "DL_YJ_DengLu";// 登陆页, 一键登陆
        public static final String dlZcDuanXian = "DL_ZC_DuanXian";//登陆页 ,短信注册

        public static final String hpFaXianTongLuRen = "HP_FaXianTongLuRen";//主页, 发现同录人
        public static final String hpMap = "HP_Map";//主页, 地图

        public static final String fxTlTangChuangQueDing = "FX_Tl_TangChuangQueDing";// 系统弹窗 - 好友申请 - 点击确定
        public static final String fxTlQuitAnNiu = "FX_Tl_QuitAnNiu";//系统通知栏 - 好友申请 - 点击退出

        /**
         * 消息
         */
        public static final String atJlGenWoLiao = "AT_JL_GenWoLiao";//AT_JL_Click - 毛玻璃条 - 跟我聊
        public static final String atJlFaXianTongLuRen = "AT_JL_FaXianTongLuRen";//AT_JL_Click - 毛玻璃条 - 发现同录人
        public static final String atJlAddTongluRen = "AT_JL_AddTongluRen";//AT_JL_Click - 毛玻璃条 - +同录人
        public static final String atJlXiaoXi = "AT_JL_XiaoXi";//AT_JL_Click - 毛玻璃条 - 消息
        public static final String atJlChangeChat = "AT_JL_ChangeChat";//AT_JL_Click - 毛玻璃条 - 选择频道
        public static final String atJtClose = "AT_JT_Close";//关闭
        public static final String atJtZjList = "AT_JT_ZJList";
        public static final String atJtJtList = "AT_JT_JTList";
        public static final String atThRt = "AT_TH_Rt";
        /**
         * atTp's value is "AT_TH_TP", so it shares the AT_TH_ prefix with atThRt even though its
         * field name leaves out the TH.
         */
        public static final String atTp = "AT_TH_TP";// 推荐点云图, 点击推荐点趣味贴片
        public static final String atSet = "AT_Set";//设置
        public static final String atJiaPai = "AT_JiaPai";//推荐点播放器 - 封面页 - 加牌
        public static final String atSetBig = "AT_SetBig";//设置页推荐点小地图大图标
        public static final String atSetMiddle = "AT_SetMiddle";//设置页推荐点小地图中图标
        public static final String atSetSmall = "AT_SetSmall";//设置页推荐点小地图小图标
        /**
         * The WECHAT_ values, and CHOOSE_PARKING and NO_CHOOSE_PARKING below, are entirely upper
         * case, unlike most entries, and equality is case-sensitive, so "Wechat_Zhu" would be a
         * different event.
         */
        public static final String wechatZhu = "WECHAT_ZHU";//微信找助手
        public static final String wechatSuccess = "WECHAT_SUCCESS";//微信之确认绑定成功
        public static final String wechatReceive = "WECHAT_RECEIVE";//微信之联系人接收到工作人员发的消息
        public static final String wechatReplay = "WECHAT_REPLAY";//微信之联系人主动给工作人员回复消息
        public static final String wechatQueenMax = "WECHAT_QUEEN_MAX";//微信之队列人数已满
        public static final String wechatInterrupt = "WECHAT_INTERRUPT";//微信之联系人中断与工作人员的对话

        public static final String chooseParking = "CHOOSE_PARKING";// 停车场选择 -- 点击前往
        public static final String noChooseParking = "NO_CHOOSE_PARKING";// 停车场没有选择

        /**
         * The value writes "MuDidi" with a lowercase second d, while dhMuDiDi further down holds
         * "DH_MuDiDi", so the two are different strings.
         */
        public static final String dhShareMuDidi = "DH_ShareMuDidi";// 导航页面下方点击分享目的地
        public static final String dhQuitDh = "DH_QuitDh";//  导航页面下方点击退出导航

        public static final String zdJlJoin = "ZD_JL_Join";//组队页 - 队聊列表页 - 加入队伍
        public static final String zdJlCancel = "ZD_JL_Cancel";//组队页 - 队聊列表页 - 取消加入队伍
        public static final String thGuaDuan = "TH_GuaDuan";//通话页, 点击挂断按钮
        public static final String thJingYin = "TH_JingYin";//通话页, 点击 静音 陌生来电 摄像头的中的 静音
        public static final String thMianTi = "TH_MianTi";//通话页, 点击 静音 陌生来电 摄像头的中的 免提
        public static final String thJieTing = "TH_JieTing";//通话页, 点击接听
        /**
         * zdDhQueDing, zdDhCancel and zdDhSure are three distinct values under one ZD_DH_ prefix,
         * and zdDhXiaoMap at the end shares it too, so a prefix test on "ZD_DH_" returns all four.
         */
        public static final String zdDhQueDing = "ZD_DH_QueDing";//组队页, 点击 + + 添加确认

        public static final String zdDhCancel = "ZD_DH_Cancel";//组队页, 点击 + 添加取消
        public static final String zdDhSure = "ZD_DH_Sure";//组队页, 行动组队, + + 点击 + + 确认
        public static final String cbYinJianShop = "CB_YinJianShop";//行动组队之应急去商店
        public static final String atPressEnter = "AT_PressEnter";//设置页面,长按显示出入口状态
        public static final String hpCbSelectQun = "HP_CB_SelectQun";//主页座位 - 点击进入 - 群
        /**
         * The value ends in "QuYU" with a capital U where the field name has "QuYu"; comparisons
         * see the value.
         */
        public static final String atClickQuYu = "AT_ClickQuYU";//AT_Click - 区域
        public static final String atParessCaoZuo = "AT_ParessCaoZuo";//AT_Press - 操作
        public static final String atJtCaoZuo = "AT_JT_CaoZuo";//AT_JT_Click - 操作
        public static final String atJingYin = "AT_JingYin";//AT_Click - 静音
        public static final String atSheZiOutSwitchOpen = "AT_SheZi_OutSwitchOpen";//打开离家之外语音唤醒开关时触发
        public static final String atSheZiOutSwitchClose = "AT_SheZi_OutSwitchClose";//离开离家之外语音唤醒开关时触发

        public static final String atJiaTingJinRu = "AT_JiaTingJinRu";//通过点击导航栏小图标进入家庭组队
        public static final String zdMuDiDiChaKan = "ZD_MuDiDiChaKan";//组队页面查看目的地点击
        public static final String zdXiaoYanHuanXing = "ZD_XiaoYanHuanXing";//小燕唤醒
        public static final String zdXiaoXi = "ZD_XiaoXi";//组队页面点击消息图标
        public static final String zdJiaTing = "ZD_JiaTing";//组队页面点击家庭图标
        public static final String zdJiaPai = "ZD_JiaPai";//组队页面点击加牌
        public static final String zdTongHua = "ZD_TongHua";//组队页面点击通话
        public static final String zdDaoHnag = "ZD_DaoHnag";//组队页面点击导航

        public static final String rjClose = "RJ_Close";//热门点面板关闭按钮
        public static final String xyFxShare = "XY_FX_Share";
        public static final String ftTouXiangAddFriend = "FT_TouXiangAddFriend";//FT_TouXiang - 添加好友
        /**
         * The casing of the ending differs within this group: atJl "JL" is upper case in
         * "FT_TouXiangJL" but "Rt" is not in "FT_TouXiangRt", so the pattern cannot be inferred
         * from a single entry.
         */
        public static final String ftTouXiangJl = "FT_TouXiangJL";//FT_TouXiang - 队聊
        public static final String ftTouXiangRt = "FT_TouXiangRt";//FT_TouXiang - 组队
        public static final String ftTouXiangClose = "FT_TouXiangClose";//FT_TouXiang - 点击自动关闭
        public static final String ftTouXiangClick = "FT_TouXiangClick";//FT_TouXiang - 点击头像
        /**
         * The ZD_Jl_TX_ values use a lowercase l, while zdJlJoin and zdJlCancel above use
         * "ZD_JL_", so a prefix test written for one family misses the other.
         */
        public static final String zdJlTxEnterChat = "ZD_Jl_TX_EnterChat";//组队页点击通信页点击进入聊天图标
        public static final String zdJlTxChat = "ZD_Jl_TX_Chat";//组队页点击通信页点击聊天图标
        public static final String zdJlTxRt = "ZD_Jl_TX_RT";//组队页点击通信页点击对讲图标
        public static final String zdJlTxClose = "ZD_Jl_TX_Close";//组队页点击通信页点击关闭图标
        public static final String zdJlTxAddTraveller = "ZD_Jl_TX_AddTraveller";// 组队页点击通信页点击加为旅者图标
        public static final String hxHuanXing = "HX_HuanXing";// HX_HuanXing   唤醒类

        /*
        提示牌   JP_ZhiLing
         */
        public static final String jpZhiLing = "JP_ZhiLing";
        /*加牌提示  JT_YiTu
        通话提示  TP_YiTu
        语音交互提示 YY_YiTu
         滑动断开  JL_YiTu
         */
        public static final String jtYiTu = "JT_YiTu";
        /**
         * jtCaoKong sits among the YiTu entries, but its value ends in CaoKong and it is not one
         * of the names in the block comment above.
         */
        public static final String jtCaoKong = "JT_CaoKong";
        public static final String tpYiTu = "TP_YiTu";
        public static final String yyYiTu = "YY_YiTu";
        public static final String jlYiTu = "JL_YiTu";
        /*导航
        DH_MuDiDi  目的地 - 类
        DH_TuiChu  退出导航
        DH_TuJin   点击突进
        */
        public static final String dhMuDiDi = "DH_MuDiDi";
        /**
         * dhTuiChu ("DH_TuiChu") and dhQuitDh above ("DH_QuitDh") are separate strings, so each is
         * its own event.
         */
        public static final String dhTuiChu = "DH_TuiChu";
        public static final String dhTuJin = "DH_TuJin";
        /**
         * dhAlveVexSou and dhTongQin use the DH_ prefix but are outside the list in the block
         * comment above.
         */
        public static final String dhAlveVexSou = "DH_AlveVexSou";
        public static final String dhTongQin = "DH_TongQin";
        public static final String psFenXiang = "PS_FenXiang";
        public static final String hpBangZhu = "HP_BangZhu";
        /**
         * 取消
         */
        public static final String qxQuXiao = "QX_QuXiao";


        /**
         * YKQ_HuanXing - 点击唤醒
         * YKQ_QueRen - 点击确认
         * YKQ_BoFangQi - 点击播放器
         * YKQ_YuLe - 点击娱乐
         * YKQ_BoDian - 点击播点
         * YKQ_JieDian - 点击切点
         * YKQ_JuJieDian - 点击拒接来电
         * YKQ_GuaDuanDian - 点击挂断电话
         * YKQ_BoYuYin - 语音播点
         * YKQ_JieYuYin - 语音切点
         * YKQ_JuJieYuYin - 语音拒接来电
         * YKQ_GuaDuanYuYin - 点击挂断电话
         * YKQ_LuYin - 点击录音
         * YKQ_DaKaiCaiDan - 点击打开菜单
         * YKQ_PaiZhao - 点击拍照
         * YKQ_SheXiang - 点击摄像
         * YKQ_QuXiaoRenJi - 点击取消人脸相机
         * YKQ_GuanBi - 点击关闭
         * YKQ_FanHui - 点击返回
         * YKQ_GunLunXZ - 点击滚轮选择
         * YKQ_YinLiangTJ - 点击音量调节
         * YKQ_TuiChuDH - 点击退出导航
         */
        public static final String ykqHuanXing = "YKQ_HuanXing";
        /**
         * The YKQ_ values follow the names in the comment above one for one and in the same order.
         * The values "YKQ_GunLunXZ", "YKQ_YinLiangTJ" and "YKQ_TuiChuDH" keep upper-case endings
         * that the field names write as Xz, Tj and Dh.
         */
        public static final String ykqQueRen = "YKQ_QueRen";
        public static final String ykqBoFangQi = "YKQ_BoFangQi";
        public static final String ykqYuLe = "YKQ_YuLe";
        public static final String ykqBoDian = "YKQ_BoDian";
        public static final String ykqJieDian = "YKQ_JieDian";
        public static final String ykqJuJieDian = "YKQ_JuJieDian";
        public static final String ykqGuaDuanDian = "YKQ_GuaDuanDian";
        public static final String ykqBoYuYin = "YKQ_BoYuYin";
        public static final String ykqJieYuYin = "YKQ_JieYuYin";
        public static final String ykqJuJieYuYin = "YKQ_JuJieYuYin";
        public static final String ykqGuaDuanYuYin = "YKQ_GuaDuanYuYin";
        public static final String ykqLuYin = "YKQ_LuYin";
        public static final String ykqDaKaiCaiDan = "YKQ_DaKaiCaiDan";
        public static final String ykqPaiZhao = "YKQ_PaiZhao";
        public static final String ykqSheXiang = "YKQ_SheXiang";
        public static final String ykqQuXiaoRenJi = "YKQ_QuXiaoRenJi";
        public static final String ykqGuanBi = "YKQ_GuanBi";
        public static final String ykqFanHui = "YKQ_FanHui";
        public static final String ykqGunLunXz = "YKQ_GunLunXZ";
        public static final String ykqYinLiangTj = "YKQ_YinLiangTJ";
        public static final String ykqTuiChuDh = "YKQ_TuiChuDH";
        //         拍摄SharePhoto_Close - 拍摄分享 - 关闭
        public static final String sharePhotoClose = "SharePhoto_Close";

        /**
         * hpSuiXinTing and its five sub-events build their values as "HP_SuiXinTing" plus a
         * suffix. The parent value is itself one of the set, so a startsWith test on it matches
         * all six.
         */
        public static final String hpSuiXinTing = "HP_SuiXinTing";//开启音乐。
        public static final String hpSuiXinTingQuYu = "HP_SuiXinTing_QuYu";
        public static final String hpSuiXinTingTingShu = "HP_SuiXinTing_TingShu";
        public static final String hpSuiXinTingGuangBo = "HP_SuiXinTing_GuangBo";
        public static final String hpSuiXinTingYinYue = "HP_SuiXinTing_YinYue";
        public static final String hpSuiXinTingSouSuo = "HP_SuiXinTing_SouSuo";

        public static final String hpSuiShouPai = "HP_SuiShouPai";//拍照或录像。
        public static final String hpSuiShouPaiPaiZhao = "HP_SuiShouPai_PaiZhao";
		public static final String hpSuiShouPaiLuXiang = "HP_SuiShouPai_LuXiang";

        public static final String hpDaoHang = "HP_DaoHang";
        public static final String hpDaoHangDaoJia = "HP_DaoHang_DaoJia";//通过手机导航回家或者回公司
        public static final String hpDaoHangDaoGongSi = "HP_DaoHang_DaoGongSi";//通过手机导航回家或者回公司
        public static final String hpDaoHangShouCangDian = "HP_DaoHang_ShouCangDian";//通过手机搜索地点
        public static final String hpDaoHangDiTuXuanDian = "HP_DaoHang_DiTuXuanDian";//通过手机从地图取点。

        public static final String hpZuDui = "HP_ZuDui";//组队
        public static final String hpChuangJiangZuDui = "HP_ChuangJiangZuDui";
        public static final String hpShuRuDuiLing = "HP_ShuRuDuiLing";

        public static final String hpTongHua = "HP_TongHua";//通话。
        /**
         * hpJiaYouChongDian is the parent value for the two suffixed entries below it, following
         * the same parent-plus-suffix pattern as the HP_SuiXinTing group.
         */
        public static final String hpJiaYouChongDian = "HP_JiaYouChongDian";
        public static final String hpJiaYouChongDianChongDian = "HP_JiaYouChongDian_ChongDian";//发起导航去充电
        public static final String hpJiaYouChongDianJiaYou = "HP_JiaYouChongDian_JiaYou";//发起导航去加油

        public static final String hpTingChe = "HP_TingChe";//开启停车进行停车
        /**
         * Five of the HP_DiTu_ values add a further "Cbl_" segment, so a startsWith test on
         * "HP_DiTu_Cbl_" picks out those five and leaves out hpDiTuFaXianTongLuRen.
         */
        public static final String hpDiTu = "HP_DiTu";//开启小地图
        public static final String hpDiTuFaXianTongLuRen = "HP_DiTu_FaXianTongLuRen";
        public static final String hpDiTuCblDuiJiang = "HP_DiTu_Cbl_DuiJiang";
        public static final String hpDiTuCblZuDui = "HP_DiTu_Cbl_ZuDui";
        public static final String hpDiTuCblSuiXinTing = "HP_DiTu_Cbl_SuiXinTing";
        public static final String hpDiTuCblSuiShouPai = "HP_DiTu_Cbl_SuiShouPai";
        public static final String hpDiTuCblDaoHang = "HP_DiTu_Cbl_DaoHang";

        /**
         * hpBanenr ("HP_Banenr") and hpBanner ("HP_Banner") further up are different strings
         * despite their similar names, so each records a separate event.
         */
        public static final String hpBanenr = "HP_Banenr";//点击广告条推荐
        public static final String hpReMenGeQu = "HP_ReMenGeQu";//随心听热门推荐
        public static final String hpCaiNiXiHuan = "HP_CaiNiXiHuan";//随心听猜你喜欢推荐
        public static final String hpZhuTiDianTai = "HP_ZhuTiDianTai";//点击随心听专题点台进入点播页

        /**
         * hpDuiJiang heads six HP_DuiJiang_ sub-values in the same parent-plus-suffix pattern, so
         * a startsWith test on the parent covers all seven.
         */
        public static final String hpDuiJiang = "HP_DuiJiang";
        public static final String hpDuiJiangSouShuoLianXiRen = "HP_DuiJiang_SouShuoLianXiRen";
        public static final String hpDuiJiangHaoYou = "HP_DuiJiang_HaoYou";
        public static final String hpDuiJiangChaungJianQunLiao = "HP_DuiJiang_ChaungJianQunLiao";
        public static final String hpDuiJiangChaungJianZuDui = "HP_DuiJiang_ChaungJianZuDui";
        public static final String hpDuiJiangTianJiaHaoYou = "HP_DuiJiang_TianJiaHaoYou";
        public static final String hpDuiJiangSaoYiSao = "HP_DuiJiang_SaoYiSao";

        public static final String hpWoDeCheLiangXinXi = "HP_WoDe_CheLiangXinXi";
        public static final String hpWoDeXiangCe = "HP_WoDe_XiangCe";
        public static final String hpWoDeAlveVexFangKong = "HP_WoDe_AlveVexFangKong";
        public static final String hpWoDeJiNengZhongXin = "HP_WoDe_JiNengZhongXin";
        public static final String hpWoDeYuYinXunLian = "HP_WoDe_YuYinXunLIan";
        public static final String hpWoDeYiJianFanKui = "HP_WoDe_YiJianFanKui";

        public static final String dzYiJianDengLu = "DZ_YiJianDengLu";
        public static final String dzZhangHaoMiMaDengLu = "DZ_ZhangHaoMiMaDengLu";

        /**
         * These values write WeiZhi, DaoHang and QuanLan as SuiWeiZhi, SuiDaoHang and SuiQuanLan,
         * while the ZD_CBL_ values below have no "Sui". Swapping the prefix alone does not map one
         * family onto the other.
         */
        public static final String djDtCeBianLanZuDui = "DJ_DT_CeBianLanZuDui";//侧边栏 - 组队
        public static final String djDtCeBianLanSuiXinTing = "DJ_DT_CeBianLanSuiXinTing";//侧边栏 - 随心听
        public static final String djDtCeBianLanSuiShouPai = "DJ_DT_CeBianLanSuiShouPai";//侧边栏 - 随手拍
        public static final String djDtCeBianLanSuiWeiZhi = "DJ_DT_CeBianLanSuiWeiZhi";//侧边栏 - 位置
        public static final String djDtCeBianLanSuiDaoHang = "DJ_DT_CeBianLanSuiDaoHang";//侧边栏 - 导航
        public static final String djDtCeBianLanSuiQuanLan = "DJ_DT_CeBianLanSuiQuanLan";//侧边栏 - 全栏

        public static final String djDtXiaoXiZiDongBoFang = "DJ_DT_XiaoXiZiDongBoFang";//关闭消息自动播放
        public static final String djDtHuanXing = "DJ_DT_HuanXing";//设置 - 唤醒
        public static final String djDtXiangCe = "DJ_DT_XiangCe";//通过手机唤醒相册功能
        public static final String djDtPaiShe = "DJ_DT_PaiShe";//通过手机唤醒拍摄功能
        public static final String djDtWeiZhi = "DJ_DT_WeiZhi";//通过手机查看当前地理位置
        public static final String djDtZuDui = "DJ_DT_ZuDui";//通过手机唤醒组队功能
        public static final String djDtWenJian = "DJ_DT_WenJian";//通过手机唤醒文件功能
        public static final String djDtSheZhi = "DJ_DT_SheZhi";//通过手机唤醒设置功能


        public static final String zdCblDuiJiang = "ZD_CBL_DuiJiang";//点击对讲功能
        public static final String zdCblSuiXinTing = "ZD_CBL_SuiXinTing";//点击随心听
        public static final String zdCblSuiShouPai = "ZD_CBL_SuiShouPai";//点击随手拍
        public static final String zdCblWeiZhi = "ZD_CBL_WeiZhi";//点击位置
        public static final String zdCblQuanLan = "ZD_CBL_QuanLan";//点击全览
        public static final String zdCblXiaoXiZiDongBoFang = "ZD_CBL_XiaoXiZiDongBoFang";//关闭消息自动播放

        public static final String zdSheZhi = "ZD_SheZhi";//点击设置功能
        public static final String zdYaoQing = "ZD_YaoQing";//点击邀请
        public static final String zdHuanXing = "ZD_HuanXing";//点击小燕唤醒

        /**
         * The value writes "Guanbi" with a lowercase b, unlike the CamelCase words used elsewhere.
         */
        public static final String pmdGuanbi = "PMD_Guanbi";//权益信息 - 关闭

        public static final String stXunHangSheZhi = "ST_XunHangSheZhi";//设置 - 行车提醒
        public static final String stXiangJiSheZhi = "ST_XiangJiSheZhi";//设置 - 相机设置
        public static final String stTianJiaBaiMingDan = "ST_TianJiaBaiMingDan";//设置 - 添加白名单
        public static final String stZiQiDongGuanLi = "ST_ZiQiDongGuanLi";//设置 - 自启动管理
        public static final String stKaiQiXuanFuChuang = "ST_KaiQiXuanFuChuang";//设置 - 开启悬浮窗

        public static final String dhLgXuangZheFangan = "DH_LG_XuangZheFangan";//导航 - 选择方案
        public static final String dhLgTianJiaTuJingDian = "DH_LG_TianJiaTuJingDian";//导航 - 添加途经地点

        public static final String dhFenXiang = "DH_FenXiang";//导航 - 分享
        public static final String dhDuiJiang = "DH_DuiJiang";//导航 - 对讲
        public static final String dhSuiXinTing = "DH_SuiXinTing";//导航 - 随心听
        public static final String dhSuiShouPai = "DH_SuiShouPai";//导航 - 随手拍
        public static final String dhWeiZhi = "DH_WeiZhi";//导航 - 位置

        public static final String zdDhXiaoMap = "ZD_DH_XiaoMap";//组队 - 导航 - 小地图

    }

    /**
     * Two runs of consecutive ints, 10 to 12 and 20 to 22, none shared with StatusCodes' 0 to 2.
     * Any int outside these six matches no team code.
     */
    public static class TeamCodes {
        public static final int code10 = 10;
        public static final int code11 = 11;
        public static final int code12 = 12;

        public static final int code20 = 20;
        public static final int code21 = 21;
        public static final int code22 = 22;
    }

    /**
     * Thirteen consecutive kinds, 0 through 12, each equal to the number in its name. Because they
     * run from 0 with no gaps, a kind can index an array of length 13, and anything below 0 or
     * above 12 matches no kind.
     */
    public static class ItemKinds {
        public static final int kind0 = 0;
        public static final int kind1 = 1;
        public static final int kind2 = 2;
        public static final int kind3 = 3;
        public static final int kind4 = 4;
        public static final int kind5 = 5;
        public static final int kind6 = 6;
        public static final int kind7 = 7;
        public static final int kind8 = 8;
        public static final int kind9 = 9;
        public static final int kind10 = 10;
        public static final int kind11 = 11;
        public static final int kind12 = 12;
    }

    /**
     * ChatModes and ViewModes both hold 1 and 2, and RequestKinds' 1 to 4 overlaps them, so an int
     * alone does not show which set it came from; it has to be read in the context that stored it.
     */
    public static class ChatModes {
        public static final int mode1 = 1;
        public static final int mode2 = 2;
    }

    public static class ViewModes {
        public static final int option1 = 1;
        public static final int option2 = 2;
    }

    /**
     * The request kinds start at 1, not 0, so a default int field left at 0 matches none of them.
     */
    public static class RequestKinds {
        public static final int type1 = 1;
        public static final int type2 = 2;
        public static final int type3 = 3;
        public static final int type4 = 4;
    }

    /**
     * Unlike the other nested holders, these ints are not final, so they are not compile-time
     * constants: readers load the current value at run time, and any code can reassign it for the
     * whole process.
     */
    public static class Intervals {
        public static int value30 = 30;
        public static int value20 = 20;
        public static int value10 = 10;
    }

    /**
     * Timeouts holds the same three numbers as Intervals, 30, 20 and 10, but in separate fields,
     * so setting Intervals.value30 leaves Timeouts.delay30 at 30, and the reverse.
     */
    public static class Timeouts {
        public static int delay30 = 30;
        public static int delay20 = 20;
        public static int delay10 = 10;
    }

    /**
     * All ten values are distinct lowercase snake_case strings, so a switch over them needs one
     * case per type.
     */
    public static class NotificationTypes {
        public static final String inviteFriend = "invite_friend";
        /**
         * The annotation makes the compiler warn at each use of inviteGroup, but the field keeps
         * its value and code that uses it still compiles.
         */
        @Deprecated
        public static final String inviteGroup = "invite_group";
        public static final String groupNotification = "group_notification";
        public static final String friendRefresh = "friend_refresh";
        public static final String inviteLocation = "invite_location";
        public static final String chatNotification = "chat_notification";
        /**
         * This value ends with the whole of chatNotification's value, so an endsWith or contains
         * test for "chat_notification" matches both, while equals keeps them apart.
         */
        public static final String recommendChatNotification = "recommend_chat_notification";
        public static final String feedback = "feedback";
        public static final String locationNotification = "location_notification";
        public static final String teamNotification = "team_notification";
    }

    /**
     * Finds the message with a single switch. Each matched case assigns a string literal and
     * breaks; an unmatched code leaves the initial empty string, so the result is never null, and
     * an empty result means the code has no case. For example, 30013 returns the text on the 30013
     * branch, while 30003 returns "".
     */
    public static String getErrorMessage(int failedErrorCode) {
        String errorMsg = "";
        // The case labels are not in numeric order (30027 comes before 30010, and 15001 after
        // 64003). The switch finds a label by value, so order has no effect, and Java will not
        // compile two equal labels, so each code can appear only once.
        switch (failedErrorCode) {
            // The three-digit codes share the switch with five- and six-digit ones; every code
            // goes through the same lookup, with no range check first.
            case 400:
                errorMsg = "参数异常";
                break;
            case 401:
                errorMsg = "未授权，请重新登录";
                break;
            case 403:
                errorMsg = "当前用户非管理员，禁用该接口，应重新调用退出接口";
                break;
            case 500:
                errorMsg = "未知异常";
                break;
            case 502:
                errorMsg = "请求失败";
                break;
            case 14031:
                errorMsg = "验证码/密码验证错误";
                break;
            case 14001:
                errorMsg = "手机号码格式错误";
                break;
            case 14002:
                errorMsg = "验证码/密码传入空值";
                break;
            case 24001:
                errorMsg = "传入参数错误";
                break;
            // This case assigns the same text as 24001, as do other pairs further down (44033 and
            // 84031, 44038 and 84035, 44039 and 84036, 44042 and 84042), so a message cannot be
            // traced back to one code.
            case 24002:
                errorMsg = "传入参数错误";
                break;
            case 24003:
                errorMsg = "密码格式错误";
                break;
            case 24004:
                errorMsg = "验证码格式错误";
                break;
            case 24005:
                errorMsg = "设备系统名称传入错误";
                break;
            case 24006:
                errorMsg = "设备token传入错误";
                break;
            case 24031:
                errorMsg = "该手机号已注册";
                break;
            case 24032:
                errorMsg = "验证码错误";
                break;
            case 24033:
                errorMsg = "用户被封号";
                break;
            case 24041:
                errorMsg = "用户未找到";
                break;
            case 25001:
                errorMsg = "昵称包含敏感词";
                break;
            case 30027:
                errorMsg = "当前用户非队长,请调用退出接口";
                break;
            case 30010:
                errorMsg = "目标队伍未找到";
                break;
            case 30011:
                errorMsg = "已在其他组队中,禁止加入";
                break;
            case 30012:
                errorMsg = "口令已过期或不存在";
                break;
            case 30013:
                errorMsg = "队伍成员已满";
                break;
            case 30014:
                errorMsg = "已在队伍中，勿重复加入";
                break;
            case 30006:
                errorMsg = "非队长,禁止移除队员";
                break;
            case 30007:
                errorMsg = "目标除队员不能是自己";
                break;
            case 30008:
                errorMsg = "当前用户不在队伍中";
                break;
            case 30029:
                errorMsg = "该地址已被设置为目的地";
                break;
            case 30030:
                errorMsg = "该地址已被设置为汇合点";
                break;
            case 30031:
                errorMsg = "该汇合点不存在";
                break;
            case 30032:
                errorMsg = "当前用户非队长,禁止设置目的地";
                break;
            case 30001:
                errorMsg = "已在组队中,禁止创建";
                break;
            case 30002:
                errorMsg = "不在当前队伍中,禁止修改";
                break;
            case 34001:
                errorMsg = "颜色id错误";
                break;
            case 34002:
                errorMsg = "车型id错误";
                break;
            case 34003:
                errorMsg = "车辆id错误";
                break;
            case 34004:
                errorMsg = "限行提示参数错误";
                break;
            case 44001:
                errorMsg = "参数错误：对讲群id";
                break;
            case 44002:
                errorMsg = "对讲群名称格式错误";
                break;
            case 44003:
                errorMsg = "对讲群公开/私密参数错误";
                break;
            case 44008:
                errorMsg = "参数错误：用户id";
                break;
            case 44031:
                errorMsg = "禁止直接入群，需要邀请确认";
                break;
            case 44032:
                errorMsg = "禁止入群，群密码错误";
                break;
            case 44033:
                errorMsg = "该群已满";
                break;
            case 44037:
                errorMsg = "禁止邀请，发起邀请的用户不在目标群中";
                break;
            case 44039:
                errorMsg = "当前用户是管理员，禁用该接口，应重新调用解散接口";
                break;
            case 44044:
                errorMsg = "邀请未找到";
                break;
            // 44005 has no body of its own and falls through to the 44041 branch, so both codes
            // return the same text; putting a statement and break after 44005 would split them.
            case 44005:
            case 44041:
                errorMsg = "对讲群未找到";
                break;
            case 44042:
                errorMsg = "当前用户非群主或管理员";
                break;
            case 44006:
                errorMsg = "对讲群群号传入错误";
                break;
            case 44038:
                errorMsg = "禁止修改（非群主）";
                break;
            // 440311 and 440312 are separate six-digit labels. Matching is by exact int, so
            // neither reaches the 44031 branch even though they start with the same digits.
            case 440311:
                errorMsg = "禁止修改群类型，不是管理员";
                break;
            case 440312:
                errorMsg = "禁止获取该对讲邀请，当前用户既非发送方也非接收方";
                break;
            case 54001:
                errorMsg = "参数错误：同路人id";
                break;
            case 54003:
                errorMsg = "参数错误：目标用户id";
                break;
            case 54004:
                errorMsg = "参数错误：消息内容";
                break;
            case 54005:
                errorMsg = "参数错误：好友申请id";
                break;
            case 54006:
                errorMsg = "页码/每页数量错误";
                break;
            case 54031:
                errorMsg = "禁止发送好友申请，对方已在好友列表中";
                break;
            case 54041:
                errorMsg = "同路人未找到";
                break;
            case 54042:
                errorMsg = "同路人邀请记录未找到";
                break;
            case 64001:
                errorMsg = "文字内容为空";
                break;
            case 64002:
                errorMsg = "图片路径为空";
                break;
            case 64003:
                errorMsg = "文字内容过长";
                break;
            case 15001:
                errorMsg = "生成验证码失败";
                break;
            // The 8400xx and 8403xx labels, such as 840010 and 840310, are likewise separate from
            // 84001 and 84031 and return their own texts.
            case 840010:
                errorMsg = "参数错误：msgId";
                break;
            case 840011:
                errorMsg = "参数错误：sharedUserId";
                break;
            case 840012:
                errorMsg = "参数错误：chatType";
                break;
            case 840013:
                errorMsg = "参数错误：聊天对象id";
                break;
            case 840014:
                errorMsg = "参数错误：汇合点id";
                break;
            case 840015:
                errorMsg = "参数错误：群介绍";
                break;
            case 840016:
                errorMsg = "参数错误：用户id列表";
                break;
            case 840017:
                errorMsg = "参数错误：nickname";
                break;
            case 840310:
                errorMsg = "禁止创建汇合点，不在群中或对方不是好友";
                break;
            case 840311:
                errorMsg = "禁止获取汇合点，不在群中或对方不是好友";
                break;
            case 840315:
                errorMsg = "禁止入群，二维码已过期";
                break;
            // 84001 to 84006, 84008 and 84009 each have a case but 84007 does not, so
            // getErrorMessage(84007) returns the empty string.
            case 84001:
                errorMsg = "邀请好友id错误";
                break;
            case 84002:
                errorMsg = "起始经度参数错误";
                break;
            case 84003:
                errorMsg = "结束纬度参数错误";
                break;
            case 84004:
                errorMsg = "结束经度参数错误";
                break;
            case 84005:
                errorMsg = "行驶距离参数错误";
                break;
            case 84006:
                errorMsg = "参数错误：群公告";
                break;
            case 84008:
                errorMsg = "参数错误：lng";
                break;
            case 84009:
                errorMsg = "参数错误：lat";
                break;
            case 84031:
                errorMsg = "该群已满";
                break;
            case 84032:
                errorMsg = "禁止加人入群，当前用户不在该群中";
                break;
            case 84033:
                errorMsg = "禁止变更管理员，当前用户没有权限";
                break;
            case 84034:
                errorMsg = "禁止变更管理员，目标管理员不在群中";
                break;
            case 84035:
                errorMsg = "禁止修改（非群主）";
                break;
            case 84036:
                errorMsg = "当前用户是管理员，禁用该接口，应重新调用解散接口";
                break;
            case 84037:
                errorMsg = "禁止移除成员，不是群管理员";
                break;
            case 84039:
                errorMsg = "禁止创建汇合点，已重复";
                break;
            case 84041:
                errorMsg = "该群已被解散";
                break;
            case 84042:
                errorMsg = "当前用户非群主或管理员";
                break;
            case 104001:
                errorMsg = "地址名称传入错误";
                break;
            case 104002:
                errorMsg = "地址描述传入错误";
                break;
            case 104003:
                errorMsg = "纬度传入错误";
                break;
            case 104004:
                errorMsg = "经度传入错误";
                break;
            case 104005:
                errorMsg = "地址类型传入错误";
                break;
            // 104031 and 104032 return texts different from those of 104001 to 104005; any other
            // 104xxx code gets the empty result.
            case 104031:
                errorMsg = "地址已被收藏过，请勿重复添加";
                break;
            case 104032:
                errorMsg = "传入类型的地址已存在";
                break;
        }

        // Returns either the literal chosen above or the untouched empty string; no path returns
        // null.
        return errorMsg;
    }
}

/*
 * Defines analytics event labels as String constants in nested annotation groups for features,
 * pages, voice wake-ups, startups, logins, Bluetooth connection outcomes and backgrounding. Each
 * group's values share one leading segment before the first underscore, and deeper segments narrow
 * the event. A new key should keep its group's leading segment so it is counted with its siblings.
 * Fields are implicitly public static final constants that javac copies into callers, so edited
 * text reaches only classes that are recompiled.
 */
package com.alvevex.tmap.config;

/**
 * This is a different type from the empty Constant.MaiDian. Inside Constant the simple name
 * MaiDian means the nested type, so code there has to write com.alvevex.tmap.config.MaiDian to reach
 * these keys.
 */
public interface MaiDian {

    /**
     * Every GNTJ label shares the same leading segment, and the second segment groups keys by
     * feature. Key names abbreviate those segments: WX_ for one feature, LT_ for another.
     */
    @interface GNTJ {

        String FKM = "功能统计_付款码";
        String SYS = "功能统计_扫一扫";
        String WX_ZJHF = "功能统计_微信_收到消息后直接回复条数";
        String WX_ZFTS = "功能统计_微信_主动发消息条数";
        String WX_SDTS = "功能统计_微信_收到微信消息条数";
        String WX_ZQDYKQ = "功能统计_微信_自启动已开启";
        String WX_WZAKQ = "功能统计_微信_无障碍已开启";
        String LT_CKXX = "功能统计_聊天_首页查看消息";
        String LT_SDXX = "功能统计_聊天_收到消息条数";
        String LT_YYHF = "功能统计_聊天_语音回复消息条数";
        String LT_KQRL = "功能统计_聊天_是否开启了热聊模式";
        String LT_SDFXX = "功能统计_聊天_手动发消息条数";
        String LT_YYFXX = "功能统计_聊天_语音发消息条数";
        String TJM_TGCS = "功能统计_听节目_跳过次数";
        String TJM_XMLY = "功能统计_听节目_进入喜马拉雅专区";
        String TJM_SYBF = "功能统计_听节目_点击首页播放专辑次数";
        String TJM_YYBF = "功能统计_听节目_语音播放次数";
        String DH_XHKQ = "功能统计_导航_巡航当前开启";
        String DH_XHGB = "功能统计_导航_巡航当前关闭";
        String DH_LSJLDH = "功能统计_导航_通过历史记录发起导航";
        String DH_SDSRMDD = "功能统计_导航_手动输入目的地次数";
        String DH_YYSSMDD = "功能统计_导航_语音搜索目的地次数";
        String DH_GO_WORK = "功能统计_导航_点击首页上班";
        String DH_GO_HOME = "功能统计_导航_点击首页回家";
        String PZ_JRPZ = "功能统计_拍照_是否进入了拍照功能";
        String PZ_CGPZ = "功能统计_拍照_成功拍照";
        String PZ_CGFX = "功能统计_拍照_成功分享";
    }

     /**
      * Every PAGE_TJ label shares the same leading segment, followed by the page name.
      */
     @interface PAGE_TJ {
        /**
         * 首页
         */
        String HOME = "单次生命周期页面统计_首页";
        String TXL = "单次生命周期页面统计_通讯录页面";
        /**
         * 导航历史
         */
        String DHLS = "单次生命周期页面统计_导航历史页面";
        /**
         * LT and LTYM hold the identical string, so events recorded under either key carry the
         * same label and cannot be told apart.
         */
        String LT = "单次生命周期页面统计_聊天页面";
        String MAP = "单次生命周期页面统计_地图页面";
        String GRZX = "单次生命周期页面统计_个人中心";
        String SC = "单次生命周期页面统计_商城";
        String GDGN = "单次生命周期页面统计_更多功能页面";
        String DJQY = "单次生命周期页面统计_等级权益";
        String ZDHG = "单次生命周期页面统计_组队回顾";
        String YHJY = "单次生命周期页面统计_优惠加油";
        String YHTC = "单次生命周期页面统计_优惠停车";
        // 蓝牙链接
        String BEL_LJ = "单次生命周期页面统计_蓝牙连接页面";
        //聊天页面
        String LTYM = "单次生命周期页面统计_聊天页面";
     }

     /**
      * The first four keys are alternative wake-up sources, and the last two split voice commands
      * by whether they could be executed.
      */
     @interface VOICE_YYTJ{
        String FKHX = "语音统计_方控唤醒";
        String YYHX = "语音统计_语音唤醒";
        String DJHX = "语音统计_点击唤醒";
        String FXPHX = "语音统计_方向盘唤醒";
        String SRZL_NXX = "语音统计_输入语音指令_能被执行次数";
        String SRZL_BNZX = "语音统计_输入语音指令_不能被执行次数";
     }

    /**
     * Both startup labels share the same leading segment, which differs from the page-tracking
     * prefix used in PAGE_TJ.
     */
    @interface QDTJ{
        /**
         * 当日首次启动
         */
        String STARTUP_DRSCQD = "启动统计_当日首次启动";

        /**
         * 当日启动次数
         */
        String STARTUP_DRQDCS = "启动统计_当日启动次数";

    }
    /**
     * Each login method has a success key ending in CG and a failure key ending in SB, and the
     * label text follows the same pairing.
     */
    @interface LOGIN{
        /**
         * 一键登录_成功
         */
        String YJ_CG = "登录统计_一键登录_成功";
        /**
         * 一键登录_失败
         */
        String YJ_SB = "登录统计_一键登录_失败";
        /**
         * 微信登录_成功
         */
        String WX_CG = "登录统计_微信登录_成功";
        /**
         * 微信登录_失败
         */
        String WX_SB = "登录统计_微信登录_失败";
    }

    /**
     * The labels form a tree: popup or no popup, then whether a device was already bound, then the
     * outcome.
     */
    @interface BLE{
        /**
         * 弹出弹窗连接_连接成功
         */
        String TCTC_CONNECT_CG = "蓝牙连接_弹出弹窗连接_连接成功";
        /**
         * 弹出弹窗连接_连接失败
         */
        String TCTC_CONNECT_SB = "蓝牙连接_弹出弹窗连接_连接失败";
        /**
         * 未弹出弹窗_未绑定_搜索到设备连接失败
         */
        String WTCTC_WBD_SSDSB = "蓝牙连接_未弹出弹窗_未绑定_搜索到设备连接失败";
        /**
         * 未弹出弹窗_未绑定_超时未搜索到设备
         */
        String WTCTC_WBD_WSSDSB = "蓝牙连接_未弹出弹窗_未绑定_超时未搜索到设备";
        /**
         * 未弹出弹窗_已有绑定设备_超时未连接
         */
        String WTCTC_YBD_WLJ = "蓝牙连接_未弹出弹窗_已有绑定设备_超时未连接";
        /**
         * 未弹出弹窗_已有绑定设备_连接后断开
         */
        String WTCTC_YBD_DK = "蓝牙连接_未弹出弹窗_已有绑定设备_连接后断开";
    }

    @interface TCTJ{
        /**
         * This group holds a single key, for entering the background.
         */
        String HTCS = "跳出统计_进入后台次数";
    }
}

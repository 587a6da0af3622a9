package com.alvevex.tmap.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 音频地址转下载地址、时间选择器的起止日期、星期几（限行查询用）和会员权益提示语。
 * 子串截取见 {@link StringUtils2}，手机号校验见 {@link ValidationUtils#isMobilePhone}。
 */
public class UrlUtils {

    /** 选择器可往后选的年数 */
    private static final int PICKER_YEARS_AHEAD = 10;

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 服务端给的语音地址可能带中文或空格，播放器下载前要转义：
     * 只转义 URL 不允许的字符（非 ASCII、空格等），已有的 / : ? & = % # 保持原样，所以已转义的地址不会被转两次。
     */
    public static String toDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder out = new StringBuilder(url.length() + 16);
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                out.append("%20");
            } else if (c < 0x80 && c > 0x20 && "\"<>\\^`{|}".indexOf(c) < 0) {
                out.append(c);
            } else {
                try {
                    out.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }

    /** 时间选择器的最早时间：当前时刻 */
    public static Calendar getStartCalendar() {
        return Calendar.getInstance();
    }

    /** 时间选择器的最晚时间：十年后的年底 */
    public static Calendar getEndCalendar() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, PICKER_YEARS_AHEAD);
        end.set(Calendar.MONTH, Calendar.DECEMBER);
        end.set(Calendar.DAY_OF_MONTH, 31);
        return end;
    }

    /**
     * 星期几（限行按星期查询，调用处变量名 xqj）：周一为 1 … 周日为 7。
     */
    public static int getDayOfYear(Calendar cal) {
        int day = cal.get(Calendar.DAY_OF_WEEK); // 周日 = 1
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static String getVipAllTip() {
        return "星行会员可享出行、生活、日历三大类权益，洗车、加油、停车、景区门票都有专属折扣";
    }

    public static String getVipTravelTip() {
        return "星行会员出行权益：洗车、加油、充电、停车专享优惠，还有道路救援服务";
    }

    public static String getVipLifeTip() {
        return "星行会员生活权益：景区门票、餐饮、影音会员专享折扣";
    }

    public static String getVipCalendarTip() {
        return "星行会员日历权益：每月会员日领券，生日当月额外礼包";
    }
}

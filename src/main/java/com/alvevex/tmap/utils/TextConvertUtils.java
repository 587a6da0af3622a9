package com.alvevex.tmap.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音文本的三种转换：阿拉伯数字转汉字（转拼音前统一写法）、同音字识别成序号、号码转成逐位播报的文本。
 */
public class TextConvertUtils {

    private static final String CN_DIGITS = "零一二三四五六七八九";

    /** 语音识别常把序号听成同音字，选择“第几个”时按这些字认 */
    private static final Map<Character, String> NUMBER_SOUNDS = new HashMap<>();

    static {
        put("1", "一壹衣依医伊移");
        put("2", "二两贰儿而耳尔饿");
        put("3", "三叁山伞散");
        put("4", "四肆是事寺死丝");
        put("5", "五伍我吴午舞屋");
        put("6", "六陆溜留流");
        put("7", "七柒期其骑妻起");
        put("8", "八捌吧把爸巴");
        put("9", "九玖就酒久旧");
        put("10", "十拾时石实");
    }

    private static void put(String number, String chars) {
        for (char c : chars.toCharArray()) {
            NUMBER_SOUNDS.put(c, number);
        }
    }

    /** 阿拉伯数字换成汉字数字，其余字符不变："3号楼" → "三号楼"，这样语音说的与键入的名字拼音一致 */
    public static String convert(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            out.append(c >= '0' && c <= '9' ? CN_DIGITS.charAt(c - '0') : c);
        }
        return out.toString();
    }

    /** 一个字 → 它代表的序号（"1"…"10"），数字原样；认不出返回 "" */
    public static String convertText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String t = text.trim();
        if (t.matches("\\d+")) {
            return t;
        }
        String number = NUMBER_SOUNDS.get(t.charAt(0));
        return number == null ? "" : number;
    }

    /** 号码按位读（1 读“幺”），如 "10086" → "幺 零 零 八 六"；不是号码的原样返回 */
    public static String toSpeechText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String digits = text.replaceAll("[\\s\\-+]", "");
        if (!digits.matches("\\d{3,}")) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (char c : digits.toCharArray()) {
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(c == '1' ? '幺' : CN_DIGITS.charAt(c - '0'));
        }
        return out.toString();
    }
}

package com.alvevex.tmap.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音：单字读音查 pinyin4j，整句转拼音（列表按拼音排序、搜索）用 {@link PinyinUtils#toPinyin}。
 */
public class PinyinHelper {

    private static final PinyinHelper INSTANCE = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /** 整句转小写无声调拼音，非汉字原样保留 */
    public String toPinyin(String text) {
        return PinyinUtils.toPinyin(text);
    }

    /** 单个汉字的全部读音（多音字多条），不是汉字返回 null */
    public static String[] toHanyuPinyinStringArray(char c) {
        return net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
    }

    public static String[] toHanyuPinyinStringArray(char c, HanyuPinyinOutputFormat format)
            throws BadHanyuPinyinOutputFormatCombination {
        return net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
    }
}

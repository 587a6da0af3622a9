/*
 * Static helpers that slice strings around markers or separators, and that build and run regular
 * expressions on input text. The slicing methods return "" instead of null when a marker or part
 * is missing. Separator and pattern arguments of the split and match methods are regular
 * expressions, so characters such as | and . act as regex syntax.
 */
package com.alvevex.tmap.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {


    /**
     * True when the first char's code is above 127, as for "é"; an empty string gives false.
     */
    public static boolean startsWithNonAscii(String string) {
        if (string.length() < 1) {
            return false;
        }

        char[] arrChar = string.toCharArray();
        char firstChar = arrChar[0];

        if ((int) firstChar <= 127) {
            return false;
        }

        return true;
    }

    /**
     * Returns the text between the first occurrence of open and the first
     * occurrence of close, or "" if either is not found.
     *
     * @param str
     * @param open
     * @param close
     * @return the nested String, "" if no match
     */
    public static String substringBetween(String str, String open, String close) {

        // Example: ("a[b]c", "[", "]") gives x=1 and y=3, then the slice "[b", then "b". close is
        // searched only after the end of open.
        int x = str.indexOf(open);
        int y = str.indexOf(close, x + open.length());
        if (x < 0)
            return "";
        if (y < 0)
            return "";

        return str.substring(x, y).substring(open.length());
    }

    public static String substringAfter(String str, String a) {
        // Returns "" both when a is absent and when a ends str; ("key:val", ":") gives "val".
        int x = str.indexOf(a);
        if (x < 0)
            return "";
        return str.substring(x).substring(a.length());

    }

    public static String substringBefore(String str, String a) {
        int x = str.indexOf(a);
        if (x < 0)
            return "";
        return str.substring(0, x);
    }


    /**
     * Prints the type-6 regex built from the sample pattern, then whether the sample matches it.
     */
    public static void printSampleMatch(String[] args) {
        String sample = "取消播放";
        String map = "我想听|我要听|想听|要听|给我放唱|播放|播；的歌|的音乐";

        System.out.println(matchRegexByType(sample, map, "6"));
    }


    /**
     * 获取分隔符后的第二段内容
     *
     * @param voiceStr
     * @param pattern
     * @return
     */
    public static String getSplitSecondPart(String voiceStr, String pattern) {
        // String.split drops trailing empty strings, so ("a,", ",") gives one element and this
        // returns ""; ("a,b,c", ",") gives "b".
        String[] voiceStrArr = voiceStr.split(pattern);
        String value = voiceStrArr.length > 1 ? voiceStrArr[1] : "";
        return value;
    }

    public static String getSplitFirstPart(String voiceStr, String pattern) {
        // Input made only of separators splits to an empty array, hence the length check.
        String[] voiceStrArr = voiceStr.split(pattern);
        String value = voiceStrArr.length > 0 ? voiceStrArr[0] : "";
        return value;
    }


    /**
     * 获取:后面的内容
     *
     * @param voiceStr
     * @param split1
     * @param split2
     * @return
     */
    public static String getFieldAfterSplit(String voiceStr, String split1, String split2) {
        // Limit 2 splits only at the first split1 match; ("name:Tom,age:3", ":", ",") takes
        // "Tom,age:3" and returns "Tom".
        String[] voiceArr = voiceStr.split(split1, 2);
        String value = "";
        if (voiceArr.length > 1) {
            value = getSplitFirstPart(voiceArr[1], split2);
        }
        return value;
    }

    /**
     * 解析值
     * @param voiceStr
     * @param split1
     * @param split2
     * @return
     */
    public static Map<String, String> parseValueMap(String voiceStr, String split1, String split2) {
        // Both keys are always present: ("k:a|b", ":", "\\|") gives value "a" and normalValue "b",
        // and input with no split1 match gives "" for both.
        Map<String, String> values2 = new HashMap<>(2);
        String[] voiceArr = voiceStr.split(split1, 2);
        if (voiceArr.length > 1) {
            voiceStr = voiceArr[1];
            values2.put("value", getSplitFirstPart(voiceStr, split2));
            values2.put("normalValue", getSplitSecondPart(voiceStr, split2));
        } else {
            values2.put("value", "");
            values2.put("normalValue", "");

        }

        return values2;
    }

    public static Boolean matchRegexByType(String input, String pattern, String type) {
        String regex = "";
        // Types 1 and 2 match any alternative anywhere. Type 3 needs the first part and then the
        // second. Type 6 starts with the first and ends with the second, and type 7 starts with
        // the first with the second later. Type 4 starts with the pattern, and type 5 ends with
        // it.
        if ("1".equals(type) || "2".equals(type)) {
            regex = ".*(" + pattern + ").*";
        }
        if ("3".equals(type) || "6".equals(type) || "7".equals(type)) {
            // Parts are split on an ASCII or full-width semicolon; fewer than two parts returns
            // false before any regex is built.
            String[] patternArr = pattern.split(";|；");
            if (patternArr.length < 2) return false;
            if ("3".equals(type)) {
                regex = ".*(" + patternArr[0] + ").*(" + patternArr[1] + ").*";
            }
            //以前一个开头
            if ("6".equals(type)) {
                regex = "^(" + patternArr[0] + ").*(" + patternArr[1] + ")$";
            }
            //以前一个开头
            if ("7".equals(type)) {
                regex = "^(" + patternArr[0] + ").*(" + patternArr[1] + ").*";
            }

        }
        if ("4".equals(type)) {
            regex = "^(" + pattern + ").*";
        }
        if ("5".equals(type)) {
            regex = ".*(" + pattern + ")$";
        }
        System.out.println(regex);
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(input);
        return m.find();
    }

    /**
     * 包含词组
     *
     * @param input
     * @param pattern1
     * @param pattern2
     * @return
     */
    public static Boolean containsInOrder(String input, String pattern1, String pattern2) {
        // pattern1 must occur before pattern2, and both are read as regex; "abc" matches ("a",
        // "c") but not ("c", "a").
        String regex = ".*" + pattern1 + ".*" + pattern2 + ".*";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(input);
        return m.find();
    }


}

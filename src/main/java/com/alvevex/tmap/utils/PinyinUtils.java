/*
 * Converts Chinese text to lowercase toneless pinyin with ü written as v, or to uppercase
 * initials. Each character is looked up through PinyinHelper, and other characters are copied as
 * they are. toPinyin first passes the text through TextConvertUtils.convert, while toPlainPinyin
 * skips that step, and both strip one fixed character class before lookup. toHex renders a
 * string's bytes as hex.
 */
package com.alvevex.tmap.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * 汉字转为拼音,如果字符串包含非汉字字符,则非汉字字符不转换
     */
    public static  String toPinyin(String chines) {
    	// Null or empty input returns "" before any conversion.
    	if(TextUtils.isEmpty(chines)){
    		return "";
    	}
    	String chinese = TextConvertUtils.convert(chines);
    	// Every character listed in this class is removed, ASCII and full-width alike, so "A-1"
    	// becomes "A1".
    	String convertString = chinese.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        char[] fixme = convertString.toCharArray();
        String[] output = new String[fixme.length];
        // 输出设置，大小写，音标方式
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultformat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultformat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultformat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        defaultformat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        String pinyinStr = "";
        try {
        	for (int i = 0; i < fixme.length; i++) {
            		// Only U+4E00 to U+9FA5 is looked up, and only the first reading is kept. A
            		// null or empty result drops that character.
            		if (Character.toString(fixme[i]).matches("[\\u4E00-\\u9FA5]")) { // 判断是否为汉子
            			String[] s = com.alvevex.tmap.utils.PinyinHelper.toHanyuPinyinStringArray(fixme[i], defaultformat);
            			if(s != null && s.length > 0){
            				pinyinStr += s[0];//获取第一个
            			}
            		} else {
            			// 按字符输出
            			pinyinStr += Character.toString(fixme[i]);
            		}
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format exception ends the loop, and the method returns what was built so far.
            e.printStackTrace();
        }
        // pinyinStr starts as "" and only grows, so this branch is always taken.
        if (pinyinStr != null) {
            return pinyinStr;
        }
    	return "";
    }
    
    /**
     * 汉字转为拼音，不先做文本转换，非汉字字符不转换
     * */
    public static String toPlainPinyin(String chine) {
    	if(TextUtils.isEmpty(chine)){
    		return "";
    	}
    	String convertString = chine.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
        char[] fixme = convertString.toCharArray();
        String[] output = new String[fixme.length];
        // 输出设置，大小写，音标方式
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultformat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultformat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultformat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        defaultformat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        String pinyinStr = "";
        try {
        	for (int i = 0; i < fixme.length; i++) {
            		if (Character.toString(fixme[i]).matches("[\\u4E00-\\u9FA5]")) { // 判断是否为汉子
            			String[] s = com.alvevex.tmap.utils.PinyinHelper.toHanyuPinyinStringArray(fixme[i], defaultformat);
            			if(s != null && s.length > 0){
            				pinyinStr += s[0];//获取第一个
            			}
            		} else {
            			// 按字符输出
            			pinyinStr += Character.toString(fixme[i]);
            		}
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyinStr;
    }
    
    /**
     * 返回首字母
     */
    public static  String getPinyinInitials(String chines) {
        // Nothing is stripped here, and null input throws. Each character with a reading
        // contributes its first letter and other characters are kept, then the whole string is
        // uppercased.
        String pinyinStr = "";
        
        for (int i = 0; i < chines.length(); i++) {
        	char c = chines.charAt(i); 
        	String[] s = com.alvevex.tmap.utils.PinyinHelper.toHanyuPinyinStringArray(c);
        	if(s != null){
        		pinyinStr += s[0].charAt(0);
        	}else{
        		pinyinStr += c;
        	}
		}
        return pinyinStr.toUpperCase();
    }
    
    /**
     * 字符串转换为16进制
     * */
    public static String toHex(String str){
    	// Bytes come from the platform default charset and are not zero-padded, so "A\n" gives
    	// "41a".
    	StringBuffer base2 = new StringBuffer();
    	byte [] bs = str.getBytes(); 
    	for(int i = 0; i < bs.length; i++)
            base2.append(Integer.toHexString(bs[i] & 0xFF)); 
    	return base2.toString();
    }
    
    /**
     * Prints the pinyin, the initials and the hex of a fixed string that mixes Chinese, Latin
     * letters and digits to standard output.
     */
    public static void printSamples(String[] args) {  
        String chines = "中国梦ChainDream2018";
        System.out.println(toPinyin(chines));
        System.out.println(getPinyinInitials(chines));
        System.out.println(toHex(chines));
     } 
}

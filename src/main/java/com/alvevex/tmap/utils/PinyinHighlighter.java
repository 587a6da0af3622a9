package com.alvevex.tmap.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音高亮
 */

public class PinyinHighlighter {
	/**
	 * Static state shared by every caller and thread. reset() clears all three fields.
	 */
	public static int[] pinyinLengths;
	private static final String TAG = PinyinHighlighter.class.getName();
	public static boolean startsWithChinese = false;
	public static String cachedPinyin = "";
	public static String toPinyin(String chinese) {
		if (!TextUtils.isEmpty(chinese)) {
			// ASCII and full-width parentheses are removed before conversion.
			chinese = chinese.replace("(", "");
			chinese = chinese.replace(")", "");
			chinese = chinese.replace("（", "");
			chinese = chinese.replace("）", "");

		}
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format1 = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat(); 
		format1.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		format1.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V); 

		StringBuilder result = new StringBuilder();

		// Null input throws here, because the empty check above only guards the stripping.
		for (int i = 0; i < chinese.length(); i++) {
			char chr = chinese.charAt(i);
			// Chars up to U+00FF are copied unchanged. Any other char without a reading makes the
			// whole result "", through the NullPointerException caught below.
			if (chr <= (char) 0xff) {
				result.append(chr);
			} else {
				String py = null;
				try {
					py = com.alvevex.tmap.utils.PinyinHelper.toHanyuPinyinStringArray(chr, format1)[0];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					LogManager.errorTagged(TAG, " Chinese2PinyinBadHanyuPinyinOutputFormatCombination:" + e.getMessage());
					return "";
				} catch (NullPointerException e) {
					return "";
				}
				if (py != null) {result.append(py); }
			}
		}
		if (!TextUtils.isEmpty(result.toString())) {
			return result.toString();
		}
		return "";
	}

	/**
	 * Returns the first toneless reading, or null when the char has none.
	 */
	public static String getPinyinOfChar(char chr) {
		String[] pinyins = null;
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format1 = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		// 设置声调格式：
		format1.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		try {
			pinyins = com.alvevex.tmap.utils.PinyinHelper.toHanyuPinyinStringArray(chr, format1);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}

		if (pinyins == null) {
			return null;
		}
		return pinyins[0];

	}


	/**
	 * Looks only at the first char of key. An empty key throws.
	 */
	public static void detectChineseStart(String key) {
		/*  
		 * Checking if it starts with Chinese,
		 * In that case there is no need for pinyin
		 * */
		if (PinyinHighlighter.getPinyinOfChar(key.charAt(0)) == null) {
			startsWithChinese = false;
		} else {
			startsWithChinese = true;
		}
	}

	public static void reset() {
		startsWithChinese = false;
		cachedPinyin = "";
		pinyinLengths = null;
	}

	/**
	 * Highlights the given key within the given input, using the English Chars and chinese
	 */	
	public static SpannableStringBuilder highlightMatch(String originalString, String key) {
		// Spans are set on the trimmed text, so indices refer to it, not to originalString.
		String input = originalString.trim();
		SpannableStringBuilder sb = new SpannableStringBuilder(input);

		sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)),0, 0,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if (UrlUtils.isEmpty(key)) {
			return sb;
		}

		PinyinHighlighter.detectChineseStart(key);

		if (startsWithChinese) {
			// Chinese chars on start are higlighted as this'
			int start = input.indexOf(key);
			if (start > -1) {
				int end = start + key.length();
				sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)),start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// Build pinyin initials unless already cached
			int[] tempPinyinLen = new int[input.length()];

			String pinyin;

			// Recomputed only while the cache is cleared. Otherwise the cached initials and
			// lengths are used as they are, so they must belong to this same input or the span
			// indices will be wrong.
			if (UrlUtils.isEmpty(PinyinHighlighter.cachedPinyin) && pinyinLengths == null) {
				StringBuilder temp = new StringBuilder();
				int tempCounter = 0;
				for (int i = 0; i < input.length(); i++) {
					String tempPy = getPinyinOfChar(input.charAt(i));


					if (tempPy == null) {
						temp.append(input.substring(i,i+1));
						//Setting it to equal 1 cuz original string may be in english
						tempPinyinLen[tempCounter++] = 1;						
					} else {						
						temp.append(tempPy.substring(0,1));
						//Recording length of the pinyin of each char so we can highlighte tha later
						tempPinyinLen[tempCounter++] = tempPy.length();						
					}					
				}
				// One entry per input char, and input is already trimmed, so initials index i is
				// input index i. The spans below depend on this.
				pinyin = temp.toString().trim();				
			} else {
				pinyin = PinyinHighlighter.cachedPinyin;
				tempPinyinLen = pinyinLengths;				
			}
			
			// Direct match within the pinyin initials
			int start = pinyin.indexOf(key);
			if (start > -1) {
				int end = start + key.length();
				sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// check for possible abbreviation
				boolean workToGo = false;
				// Fallback for a spelled-out pinyin key. It finds a char whose initial is the
				// key's first letter and whose reading contains, or is contained in, the key.
				if (pinyin.contains(key.substring(0,1))) workToGo = true;

				if (workToGo) {
					start = 0;
					boolean matched = false;
					for (int i = 0; i < pinyin.length() && start > -1; i++ ) {						
						start = pinyin.indexOf(key.substring(0,1), i == 0 ? 0 : start + 1);
						if (start < 0) break;
						String inputPinyin = getPinyinOfChar(input.charAt(start));
						if (UrlUtils.isEmpty(inputPinyin)) {
							continue;
						} else if (key.contains(inputPinyin) || inputPinyin.contains(key)) {
							matched = true;
							break;
						}
					}					
					if (!matched) return sb;

					// Extends the span char by char, subtracting each char's pinyin length: with a
					// key length of 7 and lengths 4 and 3 from start, two chars are highlighted.
					int remaining = key.length();					
					int stoppedCounter = start;

					//Adding to count according to the length of pinyin coresponding
					//to characters that constitue the word it will be highlighted as this'
					for (int i = stoppedCounter; i < tempPinyinLen.length ; i++) {
						stoppedCounter ++;
						remaining = remaining - tempPinyinLen[i];
						if (remaining < 1) break;
					}										
					sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, stoppedCounter,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		}

		return sb;
	}

	public static SpannableStringBuilder highlightSimple(String input, String key) {
		SpannableStringBuilder sb = new SpannableStringBuilder(input);

		if (UrlUtils.isEmpty(key)) {
			return sb;
		}
		
		// Literal first match only. When there is no match, the zero-length span below has no
		// visible effect.
		int start = input.indexOf(key);
		if (start > -1) {
			int end = start + key.length();
			sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else	{
			sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), 0,0,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} 	
		

		return sb;
	}
	
	/**
	 * Highlights the given key within the given input, using the English Chars and chinese
	 */	
	public static SpannableStringBuilder highlightPinyinMatch(String originalString, String key) {
		// Same matching as highlightMatch, without the leading empty span.
		String input = originalString.trim();
		SpannableStringBuilder sb = new SpannableStringBuilder(input);


		if (UrlUtils.isEmpty(key)) {
			return sb;
		}

		PinyinHighlighter.detectChineseStart(key);

		if (startsWithChinese) {
			// Chinese chars on start are higlighted as this'
			int start = input.indexOf(key);
			if (start > -1) {
				int end = start + key.length();
				sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			// Build pinyin initials unless already cached
			int[] tempPinyinLen = new int[input.length()];

			String pinyin;

			if (UrlUtils.isEmpty(PinyinHighlighter.cachedPinyin) && pinyinLengths == null) {
				StringBuilder temp = new StringBuilder();
				int tempCounter = 0;
				for (int i = 0; i < input.length(); i++) {
					String tempPy = getPinyinOfChar(input.charAt(i));


					if (tempPy == null) {
						temp.append(input.substring(i,i+1));
						//Setting it to equal 1 cuz original string may be in english
						tempPinyinLen[tempCounter++] = 1;						
					} else {						
						temp.append(tempPy.substring(0,1));
						//Recording length of the pinyin of each char so we can highlighte tha later
						tempPinyinLen[tempCounter++] = tempPy.length();						
					}					
				}
				pinyin = temp.toString().trim();				
			} else {
				pinyin = PinyinHighlighter.cachedPinyin;
				tempPinyinLen = pinyinLengths;				
			}
			
			// Direct match within the pinyin initials
			int start = pinyin.indexOf(key);
			if (start > -1) {
				int end = start + key.length();
				sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// check for possible abbreviation
				boolean workToGo = false;
				if (pinyin.contains(key.substring(0,1))) workToGo = true;

				if (workToGo) {
					start = 0;
					boolean matched = false;
					for (int i = 0; i < pinyin.length() && start > -1; i++ ) {						
						start = pinyin.indexOf(key.substring(0,1), i == 0 ? 0 : start + 1);
						if (start < 0) break;
						String inputPinyin = getPinyinOfChar(input.charAt(start));
						if (UrlUtils.isEmpty(inputPinyin)) {
							continue;
						} else if (key.contains(inputPinyin) || inputPinyin.contains(key)) {
							matched = true;
							break;
						}
					}					
					if (!matched) return sb;

					int remaining = key.length();					
					int stoppedCounter = start;

					//Adding to count according to the length of pinyin coresponding
					//to characters that constitue the word it will be highlighted as this'
					for (int i = stoppedCounter; i < tempPinyinLen.length ; i++) {
						stoppedCounter ++;
						remaining = remaining - tempPinyinLen[i];
						if (remaining < 1) break;
					}										
					sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, stoppedCounter,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		}

		return sb;
	}
	
	public static SpannableStringBuilder highlightContains(String input, String key) {
		SpannableStringBuilder sb = new SpannableStringBuilder(input);

		if (UrlUtils.isEmpty(key)) {
			return sb;
		}
		
		// Highlights only the first case-sensitive literal occurrence.
		int start = input.indexOf(key);
		if (start > -1) {
			int end = start + key.length();
			sb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x77, 0x00)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return sb;
	}
}

/*
 * Keeps all ContactsApi8 behavior except highlighting: both pinyin and name highlighting go
 * through PinyinHighlighter.highlightSimple, and ContactsApi19 inherits this.
 */
package com.alvevex.tmap.contacts;

import android.text.SpannableStringBuilder;

import com.alvevex.tmap.utils.PinyinHighlighter;

public class ContactsApi14 extends ContactsApi8 {
    @Override
    public SpannableStringBuilder highlightPinyin(String str, String query) {
        return PinyinHighlighter.highlightSimple(str, query);
    }

    @Override
    public SpannableStringBuilder highlightName(String str, String query) {
        return PinyinHighlighter.highlightSimple(str, query);
    }
}

package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes in a text, such as "[微笑]", into their pictures.
 */
public class EaseSmileUtils {
    private static final Spannable.Factory FACTORY = Spannable.Factory.getInstance();

    /** text with every known emoji code shown as its picture; other text is left as it is. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = FACTORY.newSpannable(text == null ? "" : text);
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            Matcher matcher = Pattern.compile(Pattern.quote(emojicon.getEmojiText())).matcher(spannable);
            while (matcher.find()) {
                boolean free = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0;
                if (free) {
                    spannable.setSpan(new ImageSpan(context, emojicon.getIcon()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}

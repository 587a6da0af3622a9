package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.alvevex.tmap.R;

/**
 * The built-in emojis offered in the chat input.
 */
public class EaseDefaultEmojiconDatas {
    private static final String[] TEXTS = {"[微笑]", "[大笑]", "[开心]", "[害羞]", "[流泪]", "[大哭]", "[生气]", "[惊讶]",
            "[疑问]", "[睡觉]", "[再见]", "[点赞]", "[鼓掌]", "[握手]", "[爱心]", "[心碎]"};
    private static final int[] ICONS = {R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4,
            R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10,
            R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15, R.drawable.ee_16};
    private static final EaseEmojicon[] DATA = createData();

    private static EaseEmojicon[] createData() {
        EaseEmojicon[] data = new EaseEmojicon[TEXTS.length];
        for (int i = 0; i < TEXTS.length; i++) {
            data[i] = new EaseEmojicon(ICONS[i], TEXTS[i]);
        }
        return data;
    }

    public static EaseEmojicon[] getData() {
        return DATA;
    }
}

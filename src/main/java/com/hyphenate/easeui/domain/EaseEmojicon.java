package com.hyphenate.easeui.domain;

/**
 * One emoji: its picture and the code that stands for it in message text, e.g. "[微笑]".
 */
public class EaseEmojicon {
    private final int icon;
    private final String emojiText;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}

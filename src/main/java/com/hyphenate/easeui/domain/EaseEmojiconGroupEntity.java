package com.hyphenate.easeui.domain;

/**
 * A named set of emojis, such as an expression package. The app's example set is empty.
 */
public class EaseEmojiconGroupEntity {
}

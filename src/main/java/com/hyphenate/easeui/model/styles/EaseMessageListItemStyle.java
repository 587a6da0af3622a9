package com.hyphenate.easeui.model.styles;

/**
 * How the rows of a message list look. The app's lists keep a reference only.
 */
public class EaseMessageListItemStyle {
}

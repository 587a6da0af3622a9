package com.hyphenate.easeui;

/**
 * Chat types, message attribute names and shared chat state of the chat module.
 */
public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

    /** Whether the current single-chat peer still has this user as a friend. */
    public static boolean isTraver = true;
}

/*
 * Groups the custom permission names used for push messaging as string constants in a nested
 * holder class, each prefixed with the application id.
 */
package com.alvevex.tmap;

/**
 * 推送服务配置类
 */
public final class PushConfig {


    /**
     * 推送权限
     */
    public static final class PushPermissions {
        /** 消息推送权限 */
        public static final String MESSAGE_PERMISSION =
                "com.alvevex.tmap.push.permission.MESSAGE";

        /** 厂商推送权限 */
        public static final String C2D_MESSAGE_PERMISSION =
                "com.alvevex.tmap.permission.C2D_MESSAGE";
        /**
         * These four, like C2D_MESSAGE_PERMISSION, use the com.alvevex.tmap.permission prefix,
         * whereas MESSAGE_PERMISSION sits under com.alvevex.tmap.push.permission.
         */
        public static final String PROCESS_PUSH_MSG_PERMISSION =
                "com.alvevex.tmap.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER_PERMISSION =
                "com.alvevex.tmap.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER_PERMISSION =
                "com.alvevex.tmap.permission.PUSH_WRITE_PROVIDER";
        public static final String MIPUSH_RECEIVE_PERMISSION =
                "com.alvevex.tmap.permission.MIPUSH_RECEIVE";
    }
}

package com.alvevex.tmap.config;

/**
 * 蓝牙配置
 */
public @interface BlueTooth {

    @interface Operate {

        int DOUBLE_CLICK = 2; // 双击

        int ONE_CLICK = 1; // 单击

    }


    /**
     * Codes 1 to 5 are distinct; reusing a number would merge two commands.
     */
    @interface Commond {

        int USB = 1; // USB

        int WAKEUP = 2; // 唤醒

        int CALL = 3; // 通话

        int CANCLE = 4; // 取消

        int VOICE = 5; // 语音

    }

}

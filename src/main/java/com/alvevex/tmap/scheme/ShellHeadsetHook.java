package com.alvevex.tmap.scheme;

import android.content.Context;
import android.view.KeyEvent;

/**
 * 通过 shell 命令模拟耳机键事件
 */
public class ShellHeadsetHook implements AcceptScheme {
    @Override
    public void accept(Context context) throws Exception {
        // Does not wait for the command; its exit status is never read.
        Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
    }
}

package com.alvevex.tmap.utils;

import android.util.Base64;

/**
 * 不换行的 Base64（接口参数里传图片）。
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

package com.alvevex.tmap.view.activity;

import android.os.Environment;

/**
 * 应用在外部存储上的保存目录。
 */
public class AppCntent {

    public static final String TMAP_SAVE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/alvevex/";
}

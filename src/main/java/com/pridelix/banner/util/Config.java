package com.pridelix.banner.util;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded banner media are kept.
 */
public class Config {

    public static String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "banner" + File.separator + "cache";
}

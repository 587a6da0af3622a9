/*
 * Reads one asset file into a String through the library's ConvertUtils and logs the file name. On
 * any exception it logs the error and returns an empty string.
 */
package com.alvevex.tmap.utils;

import android.content.Context;

public class AssetReader {
    public static String readAssetAsText(Context context, String filename) {
        cn.qqtheme.framework.util.LogUtils.debug("read assets file as text: " + filename);
        try {
            return cn.qqtheme.framework.util.ConvertUtils.toString(context.getAssets().open(filename));
        } catch (Exception e) {
            cn.qqtheme.framework.util.LogUtils.error(e);
            return "";
        }
    }
}

package com.alvevex.tmap.utils;

import android.content.Context;

public class AssetReader {
    public static String readAssetAsText(Context context, String filename) {
        cn.qqtheme.framework.util.c.c("read assets file as text: " + filename);
        try {
            return cn.qqtheme.framework.util.b.b(context.getAssets().open(filename));
        } catch (Exception e) {
            cn.qqtheme.framework.util.c.b(e);
            return "";
        }
    }
}

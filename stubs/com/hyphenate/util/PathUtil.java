// Stand-in for the Hyphenate (Easemob) IM SDK's PathUtil: the folders where chat files are kept on this device.
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getFilePath() {
        return dir("file");
    }

    private File dir(String name) {
        Context context = EMClient.getInstance().getContext();
        File root = context == null ? new File(System.getProperty("java.io.tmpdir"), "hyphenate") : context.getFilesDir();
        String user = EMClient.getInstance().getCurrentUser();
        File dir = new File(new File(root, user == null ? "_" : user), name);
        dir.mkdirs();
        return dir;
    }
}

/*
 * Mirrors the "resources" asset tree into a folder under VoiceConfig.baseDir. copyAssetDir
 * recurses through list(), creating directories and handing each leaf to copyAssetFile. I/O errors
 * are printed and swallowed, so a copy can stop partway without the caller knowing.
 */
package com.alvevex.tmap.audio;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @desc Asset下资源文件拷贝到SDCard
 */

public class ResourceCopier {
    /**
     * 资源拷贝操作。
     */
    public static void copyResources(Context ctx) {
        //拷贝路径
        copyAssetDir(ctx, "resources", String.format("%s/resources", VoiceConfig.baseDir));
    }

    /**
     * assets目录下的资源拷贝到指定的目录
     */
    public static void copyAssetDir(Context ctx, String assetDir, String dir) {
        String[] files;
        try {
            files = ctx.getAssets().list(assetDir);
            // An asset path with no listed entries is treated as a file, so an empty asset
            // directory also reaches copyAssetFile.
            if (files == null) return;
            if (files.length != 0) {
                File file = new File(dir);
                file.mkdirs();
                for (String fileName : files) {
                    copyAssetDir(ctx, assetDir  + File.separator + fileName, dir + File.separator + fileName);
                }
            } else { //文件
                copyAssetFile(ctx, assetDir, dir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单文件拷贝
     */
    public static void copyAssetFile(Context ctx, String assetFile, String fileName){
        try {
            InputStream in = ctx.getAssets().open(assetFile);
            File file=new File(fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // An existing file at the target is overwritten; bytes move through a 1 KB buffer
            // until read returns -1.
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount=0;
            while((byteCount=in.read(buffer))!=-1) {
                fos.write(buffer, 0, byteCount);
            }
            in.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Wraps the Umeng share SDK. Each method builds a share payload from its arguments and hands it to
 * a ShareAction: a web link with title, thumbnail and description, plain text with an optional
 * image, or a bitmap. shareWebPage opens a picker over four platforms, while the other methods
 * send to the one platform passed in. Three methods first ask for storage and phone-state
 * permissions on Android 6.0 and later under request code 123. That request is asynchronous, so
 * sharing starts without waiting for the user's answer.
 */
package com.alvevex.tmap.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alvevex.tmap.R;

/**
 * <br> ClassName:   ShareUtils
 * <br> Description: 友盟分享工具类
 * <br>
 */

public class ShareUtils {

    /**
     * 友盟分享的方法
     */
    public static void shareWebPage(Activity context, String title, final String url, final String bitMap, String message,
                                    final UMShareListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(context, mPermissionList, 123);
        }
        UMWeb web = new UMWeb(url);
        // A null or empty title becomes the empty string; otherwise the concatenation just passes
        // the title through as a String.
        if (TextUtils.isEmpty(title)) {
            web.setTitle("");//标题
        } else {
            web.setTitle("" + title);
        }
        // bitMap is a string handed to UMImage as an image address, not a Bitmap; when it is null
        // or empty the app launcher icon is used as the thumbnail.
        if (TextUtils.isEmpty(bitMap)) {
            UMImage image = new UMImage(context, R.mipmap.ic_launcher);
            web.setThumb(image);  //缩略图
        } else {
            UMImage image = new UMImage(context, bitMap);//网络图片
            web.setThumb(image);  //缩略图
        }
        if (TextUtils.isEmpty(message)) {
            web.setDescription("");//描述
        } else {
            web.setDescription("" + message);//描述
        }
        // setDisplayList shows a share board listing Sina, QQ, WeChat and WeChat Moments, and the
        // listener receives the result for whichever one the user picks.
        new ShareAction(context).withMedia(web)
              .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
              .setCallback(listener).share();
    }

    /**
     * 分享文字信息
     */
    public static void shareText(Activity context, String text, SHARE_MEDIA shareMedia, String url, final UMShareListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(context, mPermissionList, 123);
        }
        // Only null skips the image; an empty url still takes this branch and builds a UMImage
        // from it.
        if (url != null) {
            new ShareAction(context)
                    .setPlatform(shareMedia)
                    .withText(text)
                    .withMedia(new UMImage(context, url))
                    .setCallback(listener)
                    .share();
        } else {
            new ShareAction(context)
                    .setPlatform(shareMedia)
                    .withText(text)
                    .setCallback(listener)
                    .share();
        }
    }

    /**
     * 分享图片
     */
    public static void shareImage(Activity context, Bitmap resource, SHARE_MEDIA qq, final UMShareListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(context, mPermissionList, 123);
        }
        UMImage image = new UMImage(context, resource);
        // Title and description are fixed text, so callers cannot change them.
        image.setTitle(" 快来挑战我吧 ");
        image.setDescription("一起得劲运动还有机会赢大奖哦");
        new ShareAction(context)
                .withMedia(image)
                .setPlatform(qq)
                .setCallback(listener).share();
    }

    /**
     * 分享图片信息
     */
    public static void shareBitmap(Activity context, Bitmap bitmap, SHARE_MEDIA qq, final UMShareListener listener) {
        // No permission request and no callback are set here, so the caller gets no share result;
        // the same bitmap also serves as its own thumbnail.
        UMImage image = new UMImage(context, bitmap);

        image.setThumb(new UMImage(context, bitmap));

        new ShareAction(context)
                .setPlatform(qq)
                .withMedia(image)
                .share();
    }


    /**
     * 分享网页到指定平台
     */
    public static void shareWebToPlatform(Activity context, SHARE_MEDIA qq, String name, String title, String img,
                                          String message, UMShareListener listener) {
        // name is used as the web link's URL.
        UMWeb web = new UMWeb(name);
        if (TextUtils.isEmpty(title)) {
            web.setTitle("");//标题
        } else {
            web.setTitle("" + title);
        }
        if (TextUtils.isEmpty(img)) {
            web.setThumb(new UMImage(context, R.mipmap.ic_launcher));  //缩略图
        } else {
            web.setThumb(new UMImage(context, img));  //缩略图
        }

        // Unlike title, message is not checked, and "" + null turns a null message into the text
        // "null".
        web.setDescription("" + message);//描述

        new ShareAction(context)
                .withMedia(web)
                .setPlatform(qq)
                .setCallback(listener)
                .share();
    }

}

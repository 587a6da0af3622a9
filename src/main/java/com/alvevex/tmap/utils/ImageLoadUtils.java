package com.alvevex.tmap.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 列表里的默认头像也经 Glide 设置：复用的行上还在加载的网络头像会被取消，不会晚到覆盖默认图。
 * 网络图见 {@link GlideUtils#loadImage}。
 */
public class ImageLoadUtils {

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}

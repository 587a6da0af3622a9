/*
 * Static helpers that start Glide image loads into an ImageView. Most of them build a
 * RequestOptions chain that sets a placeholder, an error drawable, an optional transformation and
 * the caching mode, then call Glide.with(context).load(model).apply(options).into(view). No state
 * is kept between calls: each request is handed to Glide, which fetches and decodes in the
 * background and then sets the result on the view. The methods marked static synchronized share
 * the GlideUtils class lock while they build and issue a request. Two methods attach a
 * RequestListener: one logs success and failure, and the other passes the caller's listener
 * through.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.NewHomeActivity;
import com.alvevex.tmap.view.custom.RoundedCornersTransformation;

import java.io.File;

/**
 * Has no fields or instances, so every method depends only on its arguments.
 */
public  class GlideUtils{
    /**
     * Uses Glide's defaults only, with no placeholder or error drawable configured.
     */
    public static void loadImage(Context context, String imageUrl,ImageView imageView){
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }
    /**
     * The File model makes Glide decode from local storage with the same default options as
     * loadImage.
     */
    public static void loadFileImage(Context context, File file,ImageView imageView){
        Glide.with(context)
                .load(file)
                .into(imageView);
    }
    /**
     * The caller builds and owns the options, and they are applied exactly as passed.
     */
    public static void loadImageWithOptions(Context context, String imageUrl,ImageView imageView, RequestOptions options){
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }
    /**
     * synchronized locks GlideUtils.class, the monitor shared by all synchronized methods here.
     * Because into() returns after the request is queued, the lock covers only building and
     * issuing the request, not the download.
     */
    public synchronized static void loadMemberPhoto(Context context, String url, ImageView imageView) {
        // member_default_photo serves as both placeholder and error drawable, so a failed or
        // unreachable URL leaves the default avatar showing. dontAnimate swaps the result in
        // without a transition, and DiskCacheStrategy.ALL caches both the fetched data and the
        // decoded resource.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.member_default_photo)
                .skipMemoryCache(false)
                .error(R.drawable.member_default_photo)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * Uses the same chain as loadMemberPhoto and adds RoundedCornersTransformation(context, 4),
     * which Glide applies to the decoded image before showing and caching it.
     */
    public synchronized static void loadRoundedMemberPhoto(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.member_default_photo)
                .skipMemoryCache(false)
                .error(R.drawable.member_default_photo)
                .dontAnimate()
                .transform (new RoundedCornersTransformation(context,4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * Uses the rounded chain with image_loading in place of the member photo for both loading and
     * failure.
     */
    public synchronized static void loadRoundedImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .skipMemoryCache(false)
                .error(R.drawable.image_loading)
                .dontAnimate()
                .transform (new RoundedCornersTransformation(context,4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * resourceId is passed as an int model, so Glide loads it from the app's resources; the member
     * photo stands in while loading or if the id cannot be decoded.
     */
    public synchronized static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.member_default_photo)
                .skipMemoryCache(false)
                .error(R.drawable.member_default_photo)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }
    /**
     * This shorter chain leaves out dontAnimate and skipMemoryCache, so those settings stay at
     * Glide's defaults.
     */
    public synchronized static void loadPlaceholderImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * Applies the RoundedCornersTransformation with argument 4 and logs every outcome, together
     * with the URL and the view.
     */
    public static void loadCircleImageWithLog(Context context, String url,final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_loading)
                .transform (new RoundedCornersTransformation(context,4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false so that Glide still sets the loaded drawable or
                    // the error drawable on the view; returning true would leave that to the
                    // listener.
                    @Override
                    public boolean onResourceReady (Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.e("loadCircleImage group onResourceReady --  " + "url ==->" + url+ "    imageView->" + imageView);
                        return false;
                    }
                    @Override
                    public boolean onLoadFailed (GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtils.e("loadCircleImage group fail --  " + "url ==->" + url+ "    imageView->" + imageView);
                        return false;
                    }
                })
                .into(imageView);
    }
    /**
     * 群
     */
    public static void loadGroupImage(Context context, String url, ImageView iv_community_first) {
        // Logs the URL and the target view at error level before the request is built.
        LogUtils.e("loadCircleImage group --  " + "url ==->" + url+ "    imageView->" + iv_community_first);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.member_default_photo)
                .error(R.drawable.member_default_photo)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide
                .with(context)
                .load(url)
                .apply(options)
                .into(iv_community_first);
    }
    /**
     * The raw-typed listener passed in receives Glide's success and failure callbacks for this
     * request.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, RequestListener requestListener) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_loading);
        // MultiTransformation applies CenterCrop first and then CircleCrop, so the bitmap is
        // cropped to fill the view and then cut to a circle; the same options set disk caching to
        // ALL.
        RequestOptions transformOptions=RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(transformOptions)
                .listener(requestListener)
                .into(imageView);
    }
    public static void loadFitCenterImage(Context context, String url, ImageView imageView) {
        // With a null context nothing is loaded, because Glide.with needs a context.
        if(null== context){
            return;
        }
        // Glide.with rejects a destroyed activity, so for NewHomeActivity the load is skipped once
        // it is destroyed or finishing. Other context types go ahead without this check.
        if(context instanceof NewHomeActivity){
            NewHomeActivity homeActivity= (NewHomeActivity) context;
            if(homeActivity.isDestroyed()|| homeActivity.isFinishing()){
                return;
            }
        }
        // fitCenter scales the whole image to fit inside the view while keeping its aspect ratio.
        RequestOptions options=new RequestOptions()
                .placeholder(R.drawable.ic_music_recommend_default)
                .error(R.drawable.ic_music_recommend_default)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);

    }
    /**
     * 动态加载图片，并设置占位图片
     */
    public static void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderResId) {
        // The caller's resource id is used for both the placeholder and the error state.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .skipMemoryCache(false)
                .error(placeholderResId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }



    /**
     * 动态加载圆角图片，并设置占位图片
     */
    public static void loadRoundedImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderResId) {
        // Adds the RoundedCornersTransformation with argument 4 on top of the caller's placeholder
        // and error resource.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .skipMemoryCache(false)
                .error(placeholderResId)
                .dontAnimate()
                .transform (new RoundedCornersTransformation(context,4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }
    /**
     * 加载图片并居中裁剪，并设置占位图片
     */
    public static void loadCenterCropImage(Context context, String imageUrl, ImageView imageView, int placeholderResId) {
        // centerCrop scales the image to fill the view and trims whatever overflows.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .skipMemoryCache(false)
                .error(placeholderResId)
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }
    /**
     * 带有占位图片和错误占位图片的加载图片方法
     * @param context 上下文
     * @param imageUrl 图片的 URL
     * @param imageView ImageView 对象
     * @param placeholderResId 占位图片资源 ID
     * @param errorResId 错误时占位图片资源 ID
     */
    public static void loadImageWithErrorImage(Context context, String imageUrl, ImageView imageView, int placeholderResId, int errorResId) {
        // Separate ids let the loading image differ from the image shown when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .skipMemoryCache(false)
                .error(errorResId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }
    /**
     * 带有占位图片和错误占位图片的加载图片方法
     * @param context 上下文
     * @param imageUrl 图片的 URL
     * @param imageView ImageView 对象
     * @param placeholderResId 占位图片资源 ID
     * @param errorResId 错误时占位图片资源 ID
     */
    public static void loadImageWithFallback(Context context, String imageUrl, ImageView imageView, int placeholderResId, int errorResId) {
        // Builds the same options chain as loadImageWithErrorImage, with errorResId shown when the
        // load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .skipMemoryCache(false)
                .error(errorResId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }



}

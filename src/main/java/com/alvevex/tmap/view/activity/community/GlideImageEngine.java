/*
 * Loads images for the picture-selector library through Glide, using one shared engine for
 * previews, folder covers, grid thumbnails and GIFs. Each load first asks ActivityAliveChecker
 * whether the context's activity is still alive, and returns without loading when that activity is
 * finishing or destroyed, since Glide.with rejects a destroyed activity. The two preview loads
 * decode to a bitmap. They then send it either to the long-image view or to the plain ImageView,
 * hiding the other, based on the bitmap's width and height.
 */
package com.alvevex.tmap.view.activity.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.alvevex.tmap.R;

/**
 * @description ImageEngine Glide图片加载引擎
 */
public class GlideImageEngine implements ImageEngine {

    /**
     * Private, so instances come only from getInstance.
     */
    private GlideImageEngine() {
    }

    private static GlideImageEngine instance;

    /**
     * Creates the single engine lazily. The second null check inside the lock stops two threads
     * that both saw null from each building their own engine.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Skips the load for a finishing or destroyed activity. Any other context, such as the
        // application context, passes the check.
        if (!ActivityAliveChecker.isActive(context)) return;
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, @NonNull SubsamplingScaleImageView longImageView, OnImageCompleteCallback completeCallback) {
        if (!ActivityAliveChecker.isActive(context)) return;
        // Decodes as a Bitmap so its dimensions can choose the view. The raw ImageViewTarget hands
        // the result to setResource as an Object, which is cast back to Bitmap.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget(imageView) {
                    @Override
                    protected void setResource(@Nullable Object resource) {
                        showBitmap((Bitmap) resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The callback is optional. A null callback just means no loading
                        // indicator is driven.
                        if (completeCallback != null) {
                            completeCallback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure the indicator is hidden, but neither view's visibility nor
                        // its content is changed, so whatever was shown before stays.
                        super.onLoadFailed(errorDrawable);
                        if (completeCallback != null) {
                            completeCallback.onHideLoading();
                        }
                    }

                    protected void showBitmap(Bitmap resource) {
                        // The indicator is hidden before the null check, so it is dismissed even
                        // when no bitmap arrives.
                        if (completeCallback != null) {
                            completeCallback.onHideLoading();
                        }
                        if (resource != null) {
                            // Whether the image is long is decided by MediaUtils.isLongImg from
                            // the width and height, and exactly one of the two views is left
                            // visible.
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            // Long images go to the subsampling view with quick-scale and zoom on,
                            // a 100 ms double-tap zoom, a double-tap zoom dpi of 2 and center-crop
                            // as the minimum scale. They start from a state of scale 0 centred at
                            // (0,0) with no rotation.
                            if (isLongImg) {
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, @NonNull SubsamplingScaleImageView longImageView) {
        if (!ActivityAliveChecker.isActive(context)) return;
        // Same routing as the overload above but without the loading callback, so nothing reports
        // start, failure or completion.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget(imageView) {
                    @Override
                    protected void setResource(@Nullable Object resource) {
                        showBitmap((Bitmap) resource);
                    }

                    protected void showBitmap(Bitmap resource) {
                        if (resource != null) {
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            if (isLongImg) {
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityAliveChecker.isActive(context)) return;
        // Folder covers are requested at 180x180 and then scaled by sizeMultiplier 0.5, so the
        // decoded bitmap is about 90x90 before center-cropping. The placeholder shows while it
        // loads.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the default bitmap assignment. It wraps the bitmap, using the
                        // context's resources, in a drawable with 8-pixel rounded corners.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityAliveChecker.isActive(context)) return;
        // asGif forces decoding as an animated GIF, so the image animates in the ImageView.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityAliveChecker.isActive(context)) return;
        // Grid thumbnails use a 200x200 size with center crop and the shared placeholder, without
        // the rounded wrapping used for folder covers.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);
    }
}

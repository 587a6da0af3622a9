/*
 * Decodes a local image file on a background thread and shows it in a CircleImageView or a plain
 * ImageView, depending on which constructor built the task. onPreExecute runs first on the main
 * thread and hides the view when the file reports a nonzero picture degree. doInBackground then
 * decodes the bitmap. onPostExecute shows the view again and either caches the bitmap in
 * EaseImageCache under its path and sets it, or sets a default image if decoding returned null.
 */
package com.alvevex.tmap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseImageCache;
import com.hyphenate.util.ImageUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.view.custom.CircleImageView;

/**
 * The raw AsyncTask type makes parameters and result plain Objects, and the result is cast back to
 * Bitmap after decoding.
 */
public class ImageLoadTask  extends AsyncTask {
    private Context context;
    private String path;
    /**
     * Set only by the six-argument constructor; in the other case it stays null, which is why
     * every view step checks it.
     */
    com.alvevex.tmap.view.custom.CircleImageView circleImageView;
    private ImageView imageView;
    private int width;
    private int height;
    /**
     * Stored only by the six-argument constructor.
     */
    private EMMessage message;

    @Override
    protected Object doInBackground(Object[] objects) {
        // Runs on AsyncTask's worker thread, keeping file reads and decoding off the main thread.
        return decodeImage();
    }

    @Override
    protected void onPostExecute(Object o) {

        // Runs on the main thread; the cast holds because decodeImage returns either a Bitmap or
        // null.
        applyBitmap((Bitmap) o);
    }

    public ImageLoadTask(Context context, String path, com.alvevex.tmap.view.custom.CircleImageView iv, int width, int height,EMMessage message) {
        this.context = context;
        this.path = path;
        this.circleImageView = iv;
        this.width = width;
        this.height = height;
        this.message=message;

    }
    /**
     * Leaves circleImageView and message null, so this task works only with the plain view.
     */
    public ImageLoadTask(Context context, String path, ImageView iv, int width, int height) {
        this.context = context;
        this.path = path;
        this.imageView = iv;
        this.width = width;
        this.height = height;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A nonzero degree hides the views until applyBitmap makes them visible again.
        if (ImageUtils.readPictureDegree(path)!=0){
            if (circleImageView!=null){
                circleImageView.setVisibility(View.INVISIBLE);
            }
            if (imageView!=null){
                imageView.setVisibility(View.INVISIBLE);
            }
        }else {
            if (circleImageView!=null){
                circleImageView.setVisibility(View.VISIBLE);
            }
            if (imageView!=null){
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected Bitmap decodeImage(Void... params) {
        Bitmap bitmap = null;
        // getBitmapOptions supplies the source dimensions, and decodeScaleImage uses the image's
        // own outWidth and outHeight as its target size instead of the width and height fields.
        BitmapFactory.Options outOptions = ImageUtils.getBitmapOptions(path);
        bitmap = ImageUtils.decodeScaleImage(path, outOptions.outWidth, outOptions.outHeight);

        return bitmap;
    }

    protected void applyBitmap(Bitmap bitmap) {
        // Calls AsyncTask's own onPostExecute with the bitmap.
        super.onPostExecute(bitmap);
        // Views are made visible in every case, undoing any hiding done in onPreExecute.
        if (circleImageView!=null){
            circleImageView.setVisibility(View.VISIBLE);
        }
        if (imageView!=null){
            imageView.setVisibility(View.VISIBLE);
        }
        // cache the decoded bitmap, or fall back to the default image
        if (bitmap != null) {
            EaseImageCache.getInstance().put(path, bitmap);
        } else {
            // The fallback image is not added to the cache, so only successful decodes are stored
            // under a path.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ease_default_image);
        }
        if (circleImageView!=null){
            circleImageView.setImageBitmap(bitmap);
        }
        if (imageView!=null){
            imageView.setImageBitmap(bitmap);
        }


    }

}

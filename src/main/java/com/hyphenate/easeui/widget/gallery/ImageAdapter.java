package com.hyphenate.easeui.widget.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.domain.ImageInfo;
import com.hyphenate.easeui.ui.CustomShowVideoActivity;
import com.hyphenate.easeui.widget.photoview.PhotoView;

import java.util.List;

/**
 * Pages of the chat gallery: a zoomable picture for an image message, the thumbnail of a video
 * message, which opens the video player when tapped. A tap on a picture goes to clickListener.
 */
public class ImageAdapter extends PagerAdapter {
    private final Context context;
    private final View.OnClickListener clickListener;
    private final List<ImageInfo> list;

    public ImageAdapter(Context context, View.OnClickListener clickListener, List<ImageInfo> list) {
        this.context = context;
        this.clickListener = clickListener;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageInfo info = list.get(position);
        ImageView view;
        if (info.getType() == ImageInfo.TYPE_VIDEO) {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            EMVideoMessageBody body = (EMVideoMessageBody) info.getMessage().getBody();
            Glide.with(context).load(body.getLocalThumb() != null ? body.getLocalThumb() : body.getThumbnailUrl()).into(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CustomShowVideoActivity.class).putExtra("msg", info.getMessage()));
                }
            });
        } else {
            view = new PhotoView(context);
            Glide.with(context).load(info.getUri() != null ? info.getUri() : info.getRemoteUrl()).into(view);
            view.setOnClickListener(clickListener);
        }
        view.setBackgroundColor(Color.BLACK);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

package com.alvevex.tmap.view.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.alvevex.tmap.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 附近商家的地图标记：商家图片加载完后才把标记视图（图片 + 名称 + 距离）画成图标加到地图上；
 * 图片加载失败时用默认图加。标记的 object 存商家在列表中的下标。
 */
public class AimlessMarkerListener implements RequestListener<Drawable> {

    private final MarkerOptions markerOptions;
    private final View markerView;
    private final Activity activity;
    private final int position;

    public AimlessMarkerListener(MarkerOptions markerOptions, View markerView, Activity activity, int position) {
        this.markerOptions = markerOptions;
        this.markerView = markerView;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ImageView image = markerView.findViewById(R.id.map_marker_imgeiew);
        image.setImageResource(R.mipmap.map_default);
        addMarker();
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView image = markerView.findViewById(R.id.map_marker_imgeiew);
        image.setImageDrawable(resource);
        addMarker();
        return true;
    }

    private void addMarker() {
        if (activity.isFinishing()) {
            return;
        }
        MapView mapView = activity.findViewById(R.id.mapView_aimless);
        if (mapView == null) {
            return;
        }
        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        Marker marker = mapView.getMap().addMarker(markerOptions);
        if (marker != null) {
            marker.setObject(position);
        }
    }
}

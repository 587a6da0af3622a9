/*
 * Shows a Baidu map with one custom marker and two voice indicators. On creation it inflates a
 * marker layout and loads a remote image through Glide as a circle-cropped bitmap. Once the bitmap
 * arrives, it renders the layout to a marker icon placed at a fixed coordinate, then centers and
 * zooms the map. It also starts a frame animation on one image view and a GIF on another. The
 * MapView lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.alvevex.tmap;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.utils.LogManager;

public class Test111activity extends AppCompatActivity {
    View rootView;

    private AnimationDrawable voiceAnimation;

    MapView mapView;
    BaiduMap baiduMap;


    ImageView voiceImage;
    ImageView voiceGifImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test211);
        initViews();
    }

    private void initViews() {


        voiceImage = findViewById(R.id.iv_voice2);
        voiceGifImage = findViewById(R.id.iv_voice3);


        mapView = findViewById(R.id.bmapView);
        // The map can be taken from the view only after setContentView; addMarker below relies on
        // both mapView and baiduMap being set.
        baiduMap = mapView.getMap();

        addMarker();

    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void addMarker() {
        // Inflated with no parent, this view is never placed on screen; it serves only as the
        // source image for the marker icon.
        final View view = LayoutInflater.from(this).inflate(R.layout.view_add_marker_msg, null);
        final TextView contentTxt = view.findViewById(R.id.tv_message);
        final ImageView avatar = view.findViewById(R.id.iv_avatar);
        final ImageView url = view.findViewById(R.id.riv_image);

        LatLng ll = new LatLng(39.963175, 116.400244);
        contentTxt.setText("张三");
        Glide.with(this)
                .asBitmap()
                .load("https://juhe.oss-cn-hangzhou.aliyuncs.com/api_image/538/brand/63.png")
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                //自定义圆形
                .error(R.mipmap.map_default)//异常时候显示的图片，
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showMarker(resource, transition);
                    }

                    // This runs only from onResourceReady, so no marker is added unless Glide
                    // delivers a bitmap. The avatar must be set before fromView, because the
                    // descriptor is a snapshot of the view as it stands at that moment.
                    public void showMarker(final Bitmap resource, Transition<? super Bitmap> transition) {
                        avatar.setImageBitmap(resource);

                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                                .fromView(view);
                        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmapDescriptor);
                        Marker marker = (Marker) baiduMap.addOverlay(option);

                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);//改变中心位置
                        mapView.getMap().setMapStatus(msu);//更新mapview的显示
                        // Center and zoom are applied as two separate status updates, center
                        // first, leaving the fixed point in the middle at zoom level 15.
                        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));//放大缩小
                    }
                });


        // This runs right away, independent of the asynchronous image load above.
        startVoicePlayAnimation(null, voiceImage);


        Glide.with(this).asGif()
                .load(R.drawable.ic_msg_voice_gif)
                .into(voiceGifImage);

    }

    /**
     * Sets an animation-list resource, then casts the resulting drawable to AnimationDrawable to
     * start it. The instance is kept in voiceAnimation so stopVoicePlayAnimation can halt it.
     */
    public void startVoicePlayAnimation(EMMessage msg, ImageView imageView) {
        LogManager.errorTagged("DriveChatPlainAdapter", "播放消息开始动画");
        imageView.setImageResource(R.anim.float_voice_from_icon3);
        voiceAnimation = (AnimationDrawable) imageView.getDrawable();
        voiceAnimation.start();

    }

    /**
     * If an animation was started, stops it and clears any view animation; otherwise shows the
     * static voice icon instead.
     */
    public void stopVoicePlayAnimation(ImageView imageView) {
        LogManager.errorTagged("DriveChatPlainAdapter", "播放消息结束动画");
        if (null != voiceAnimation) {
            voiceAnimation.stop();
            imageView.clearAnimation();
        } else {
            imageView.setImageResource(R.drawable.ic_chat_voice);
        }

    }


}

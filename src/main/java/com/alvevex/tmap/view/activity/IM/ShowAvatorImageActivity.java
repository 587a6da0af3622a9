/*
 * Shows one image full screen in a PhotoView, loaded by Glide from the "localUrl" extra, with a
 * default drawable used as placeholder and on error. The screen listens on BusUtils between
 * onResume and onStop, and a previewClick event closes it.
 */
package com.alvevex.tmap.view.activity.IM;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.widget.photoview.PhotoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;

public class ShowAvatorImageActivity extends EaseBaseActivity{
    private static final String TAG = "ShowBigImage";
    private int default_res = R.drawable.ease_default_image;
    private PhotoView image;
    private Bitmap bitmap;
    private boolean isDownloaded;
    private String url;
//自定义事件
    public void previewClick(String event) {
        Log.i("MYTAG", "Bus.Voice_Assistant.PREVIEW_PHOTO_CLICK  ---...");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_avator_image);
        super.onCreate(savedInstanceState);
        image = findViewById(R.id.image);

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and this line would then throw.
        url = bundle.getString("localUrl");
        loadAvator();
    }

    private void loadAvator() {
        // If the load fails, the default drawable stays in place. Downloaded images are cached in
        // both memory and disk.
        RequestOptions options = new RequestOptions()
                .placeholder(default_res)
                .skipMemoryCache(false)
                .error(default_res)//设置错误图片
                .dontAnimate()//不显示动画效果
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(url)//加载地址
                .apply(options)//加载配置
                .into(image);//设置要加载到的view中
        LogManager.errorTagged("kpm","kpm----------------path222 ====bitmap == null");

    }
    @Override
    protected void onResume() {
        super.onResume();
        BusUtils.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister( this);
    }

    @Override
    public void onBackPressed() {
        finish();

    }

}

package com.alvevex.tmap.view.activity;

import android.util.Log;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Glide listener that, once the image is ready, renders the marker view to a bitmap and adds it to
 * the map as a group marker under key.
 */
class NaviActivity$13 implements RequestListener {
   final NaviActivity this$0;
   final AMapNaviMarkerOptions val$options;
   final View val$view;
   final String val$key;

   NaviActivity$13(NaviActivity activity, AMapNaviMarkerOptions options, View view, String key) {
      this.this$0 = activity;
      this.val$options = options;
      this.val$view = view;
      this.val$key = key;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
      // Returning false leaves failure handling to Glide's target. No marker is added when the
      // load fails.
      return false;
   }

   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
      // The marker view is turned into a bitmap on the main thread
      Observable.create(emitter -> addMarker(this.val$options, this.val$view, this.val$key, emitter)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
      // Returning false lets Glide still deliver the resource to its target.
      return false;
   }

   private void addMarker(AMapNaviMarkerOptions options, View view, String key, ObservableEmitter emitter) throws Exception {
      options.setBitmapDescriptor(BitmapDescriptorFactory.fromView(view));
      this.this$0.addPositionMarker(options);
      Log.e(NaviActivity.TAG, "group --  addMarkersToMap ----->GroupName ==" + options.getTitle());
      // A repeated key replaces the earlier options in the map. The flag is set once any single
      // marker has been added.
      this.this$0.groupMarkerMap.put(key, options);
      this.this$0.groupMarkersAdded = true;
   }
}

package com.alvevex.tmap.view.activity

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.LogManager

/**
 * Puts a nearby business on the cruise map once its photo has loaded into the marker view (or
 * failed, showing the error picture). The marker icon is a snapshot of the view, taken after Glide
 * has set the picture.
 */
class AimlessMarkerListener(
    private val markerOptions: MarkerOptions,
    private val view: View,
    private val activity: AimlessActivity,
    private val position: Int
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        addMarkerLater()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        addMarkerLater()
        return false
    }

    private fun addMarkerLater() {
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing || activity.isDestroyed) {
                return@post
            }
            markerOptions.infoWindowEnable(false)
            markerOptions.setFlat(false)
            markerOptions.icon(BitmapDescriptorFactory.fromView(view))
            activity.findViewById<MapView>(R.id.mapView_aimless).map.addMarker(markerOptions)
            LogManager.errorTagged("AimlessMarkerListener", "addBusinessMarker position=$position")
        }
    }
}

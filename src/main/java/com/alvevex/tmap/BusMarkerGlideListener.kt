/*
 * Glide listener that puts a bus marker on the activity's AMap whether the image load fails or
 * succeeds, and builds the marker from busView rather than from the loaded drawable. Each path
 * wraps the marker work in an Observable that runs on the Android main thread, then returns false
 * so Glide still hands the result to its target. The marker gets a scale-in animation and is
 * stored in activity.busMarkerMap under position. The failure path catches exceptions from this
 * work, while the success path does not.
 */
package com.alvevex.tmap

import android.graphics.drawable.Drawable
import android.view.View
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.ScaleAnimation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.alvevex.tmap.utils.LogManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

class BusMarkerGlideListener(
    private val markerOptions: MarkerOptions,
    private val busView: View,
    private val activity: NewHomeActivity4,
    private val position: Int
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // The create block runs when subscribe() is called, and subscribeOn moves that run onto
        // the main thread, where the map is changed.
        io.reactivex.Observable.create(ObservableOnSubscribe<Any> {
            addAnimatedBusMarker(markerOptions, busView, activity, position, it)
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
        // Returning false tells Glide this listener did not consume the failure, so the target's
        // own failure handling still runs.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // The drawable is passed along, but the marker icon is still rendered from busView.
        return addBusMarkerOnResourceReady(resource, model, target, dataSource, isFirstResource)
    }

    private fun addAnimatedBusMarker(
        markerOption: MarkerOptions,
        busView: View,
        activity: NewHomeActivity4,
        position: Int,
        emitter: ObservableEmitter<*>
    ) {
        // Any Exception here, including the NullPointerException from a null aMap, is caught and
        // ignored, so this path does not throw.
        try {
            markerOption.infoWindowEnable(false)
            markerOption.setFlat(false)
            markerOption.icon(BitmapDescriptorFactory.fromView(busView))
            val marker = activity.aMap!!.addMarker(markerOption)
            // Scales from 0 to full size on both axes over 1000 ms, with a repeat count of 3.
            val animation: Animation = ScaleAnimation(0f, 1f, 0f, 1f)
            animation.setDuration(1000)
            animation.setRepeatCount(3)
            animation.setFillMode(-1)
            marker.setAnimation(animation)
            marker.startAnimation()
            activity.busMarkerMap.put(position, marker)
            LogManager.errorToFileTagged(
                activity.logTag,
                "addNearbyBusinessMarker===->" + activity.markerIndex.size.toString() + "   position=" + position
            )
        } catch (e: Exception) {

        }
    }

    fun addBusMarkerOnResourceReady(
        resource: Drawable,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        Observable.create(ObservableOnSubscribe<Any> {
            addBusMarker(
                markerOptions,
                busView,
                activity,
                position,
                it
            )
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
        return false
    }


    private fun addBusMarker(
        markerOption: MarkerOptions,
        busView: View,
        activity: NewHomeActivity4,
        position: Int,
        emitter: ObservableEmitter<*>
    ) {
        markerOption.infoWindowEnable(false)
        markerOption.setFlat(false)
        markerOption.icon(BitmapDescriptorFactory.fromView(busView))
        // Unlike addAnimatedBusMarker, nothing here catches the NullPointerException from a null
        // aMap.
        val marker = activity.aMap!!.addMarker(markerOption)
        val animation: Animation = ScaleAnimation(0f, 1f, 0f, 1f)
        animation.setDuration(1000)
        animation.setRepeatCount(3)
        animation.setFillMode(-1)
        marker.setAnimation(animation)
        marker.startAnimation()
        activity.busMarkerMap.put(position, marker)
        LogManager.errorToFileTagged(
            activity.logTag,
            "addNearbyBusinessMarker===->" + activity.busMarkerMap.size.toString() + "   position=" + position
        )
    }
}

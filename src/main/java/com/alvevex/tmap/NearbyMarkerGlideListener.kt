/*
 * Glide listener that adds a plain marker, with its icon drawn from the given view, to the
 * activity's map once the image request finishes, whether it fails or succeeds. Both paths run the
 * marker work inside an Observable that runs on the Android main thread, and both return false so
 * Glide still notifies its target. The new marker is stored in activity.markerMap under position.
 * Unlike BusMarkerGlideListener, this class applies no animation.
 */
package com.alvevex.tmap

import android.graphics.drawable.Drawable
import android.view.View
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.alvevex.tmap.utils.LogManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

class NearbyMarkerGlideListener(
    private val markerOptions: MarkerOptions,
    private val view: View,
    private val activity: NewHomeActivity4,
    private val position: Int
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // subscribe() triggers the create block, and subscribeOn makes that block run on the main
        // thread, where the map is changed.
        io.reactivex.Observable.create(ObservableOnSubscribe<Any> {
            addNearbyMarkerOnFailure(activity, markerOptions, view, position, it)
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
        // Returning false leaves the failure unconsumed, so Glide's target still handles it.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // The loaded drawable is not used for the icon; addNearbyMarker renders view instead.
        return addMarkerOnResourceReady(resource, model, target, dataSource, isFirstResource)
    }

    fun addMarkerOnResourceReady(
        resource: Drawable,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Drawable>,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        Observable.create(ObservableOnSubscribe<Any> {
            addNearbyMarker(
                markerOptions,
                view,
                activity,
                position,
                it
            )
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
        return false
    }


    private fun addNearbyMarker(
        markerOption: MarkerOptions,
        view: View,
        activity: NewHomeActivity4,
        position: Int,
        emitter: ObservableEmitter<*>
    ) {
        markerOption.infoWindowEnable(false)
        markerOption.setFlat(false)
        // The icon is a bitmap snapshot of view taken at this moment.
        markerOption.icon(BitmapDescriptorFactory.fromView(view))
        val marker = activity.mapView!!.map.addMarker(markerOption)
        // Stores the marker under position in the activity's markerMap.
        activity.markerMap.put(position, marker)
        LogManager.errorTagged(
            activity.logTag,
            "addNearbyBusinessMarker===->" + activity.markerMap.size.toString() + "   position=" + position
        )
    }


    private fun addNearbyMarkerOnFailure(
        activity: NewHomeActivity4,
        markerOption: MarkerOptions,
        view: View,
        position: Int,
        emitter: ObservableEmitter<*>
    ) {
        // The failure path logs before adding the marker and leaves position out of the message.
        LogManager.errorTagged(
            activity.logTag,
            "addNearbyBusinessMarker===->" + activity.markerMap.size.toString() + "   "
        )
        markerOption.infoWindowEnable(false)
        markerOption.setFlat(false)
        markerOption.icon(BitmapDescriptorFactory.fromView(view))
        val marker = activity.mapView!!.map.addMarker(markerOption)
        activity.markerMap.put(position, marker)
    }
}

/*
 * Shows a team's travel review on a map: a row of travel segments, a list of chat messages, and
 * for the chosen segment its track line, start and end markers, and one numbered thumbnail marker
 * per photo or video message. The presenter's detail callback fills both adapters and draws the
 * first segment; tapping a segment calls drawPath again, which clears the old markers and line and
 * rebuilds them. Thumbnail markers are added only after Glide has loaded their picture, so they
 * appear asynchronously and out of order, and a generation counter drops loads that belong to a
 * segment no longer shown. Tapping a numbered marker swaps it to a selected style, restores the
 * previous one and opens a dialog for that message.
 */
package com.alvevex.tmap.view.activity.LocGroup

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.alvevex.tmap.Interface.ITeamReviewPresenter
import com.alvevex.tmap.Interface.ITeamReviewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.MessageLoc
import com.alvevex.tmap.bean.RVDetailResponseBean
import com.alvevex.tmap.bean.RVListResponseBean
import com.alvevex.tmap.bean.RVNumResponseBean
import com.alvevex.tmap.bean.ReviewTravelVo
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.presenter.TeamReviewPresenter
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.activity.ShowPhotoMsgActivity
import com.alvevex.tmap.view.adapter.ReviewMsgAdapter
import com.alvevex.tmap.view.adapter.ReviewPathAdapter
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.dialog.PhotoDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_review_detail.*

import java.io.Serializable

class ReviewDetailActivity : BaseActivity(), AMap.OnCameraChangeListener,
    ITeamReviewView, ReviewMsgAdapter.MessageItemClickListener, ReviewPathAdapter.PathItemClickListener {

    private val TAG = ReviewDetailActivity::class.java.name
    private lateinit var teamPresenter: ITeamReviewPresenter
    private lateinit var pathAdapter: ReviewPathAdapter
    private lateinit var msgAdapter: ReviewMsgAdapter
    private var messages = ArrayList<MessageLoc>()
    private var selectedMarker: Marker? = null
    private var messageDialog: PhotoDialog? = null
    /**
     * Holds every marker drawPath has added for the current segment (start, end and numbered
     * message markers), so the next drawPath can remove them all.
     */
    private val markers: MutableList<Marker> = ArrayList()
    private val handler: Handler = Handler()
    private val startFlag = "flag_marker_start"
    private val endFlag = "flag_marker_end"
    /**
     * Snippet given to numbered message markers; the click handler tells markers apart only by
     * snippet, treating anything that is not the start or end flag as a message marker.
     */
    private val pathFlag = "flag_marker_path"
    private var teamId = ""
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Only one track line exists at a time; drawPath removes this one before adding the next.
     */
    private var pathPolyline: Polyline? = null
    /**
     * Bumped on each drawPath; PathMarkerLoader copies it at creation and compares it later to
     * discard stale picture loads.
     */
    private var pathGeneration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_review_detail)
        super.onCreate(savedInstanceState)
        // The map view gets its own lifecycle calls from this activity, starting here and
        // continuing in onResume, onPause, onSaveInstanceState and onDestroy.
        map_review_detail.onCreate(savedInstanceState)
        if (intent.getStringExtra("teamId") != null) {
            // teamId stays an empty string when the intent has no "teamId" extra, and that empty
            // value is still sent to the presenter.
            teamId = intent.getStringExtra("teamId")!!
        }

        initViews()
        initPresenter()
        initListeners()
    }

    private fun initViews() {
        topBar_title_tv.text = "组队回顾"
        initMap()

        // Both adapters start empty and are filled in getRVDetailSuccess after the presenter
        // answers.
        pathAdapter = ReviewPathAdapter(this, 0, ArrayList(), this)
        val pathManager = LinearLayoutManager(this)
        pathManager.orientation = LinearLayoutManager.HORIZONTAL;
        rcv_review_detail.layoutManager = pathManager
        rcv_review_detail.adapter = pathAdapter

        msgAdapter = ReviewMsgAdapter(this, ArrayList(), this)
        val msgManager = LinearLayoutManager(this)
        msgManager.orientation = LinearLayoutManager.VERTICAL;
        rcv_review_msg.layoutManager = msgManager
        rcv_review_msg.adapter = msgAdapter
    }

    private fun initMap() {
        map_review_detail.map.mapType = AMap.MAP_TYPE_NORMAL
        map_review_detail.map.isTrafficEnabled = false
        val uiSettings = map_review_detail.map.uiSettings
        uiSettings.isCompassEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isRotateGesturesEnabled = false
        //设置地图 logo 位置
        uiSettings.logoPosition = 2
        //不显示我的位置小蓝点
        map_review_detail.map.isMyLocationEnabled = false

        map_review_detail.map.setOnCameraChangeListener(this)
        // Returning true in every branch marks the click as handled by this listener, so the map
        // does not run its own marker-click handling.
        map_review_detail.map.setOnMarkerClickListener {
            LogManager.errorTagged(TAG, "initMap ----onMarkerClick---" + it.id + "     " + it.snippet)
            // Start and end markers have no title, so they must be filtered out before the title
            // is parsed as a number.
            if (it.snippet != startFlag && it.snippet != endFlag) {
                if (selectedMarker != null) {
                    // Tapping the marker that is already selected leaves the style and the dialog
                    // unchanged.
                    if (selectedMarker == it) {
                        //选中标点又点击自己的处理
                        return@setOnMarkerClickListener true
                    }
                    selectedMarker?.let { m ->
                        updateMarkerStyle(m, false)
                    }
                }
                // Message markers carry their 1-based number as title; title "3" maps to
                // messages[2], the entry parsed from imgList index 2 in drawPath.
                val markerPosition = it.title.toInt() - 1
                updateMarkerStyle(it, true)
                showMessageDialog(messages[markerPosition], messages, markerPosition)
                selectedMarker = it
            }
            true
        }
    }

    /**
     * Rebuilds a marker's icon from a fresh view_marker_position view. The selected style is drawn
     * at once with only the number on the click background. The normal style needs the thumbnail,
     * so its icon is set later by MarkerPhotoLoader.
     */
    private fun updateMarkerStyle(marker: Marker, isCurrent: Boolean) {
        val optionsMarker = marker.options
        // Reuses the marker's own options and resets anchor and info window to the values drawPath
        // used for message markers.
        optionsMarker.anchor(0.5f, 0.95f)
        optionsMarker.infoWindowEnable(false)

        val markerView: View = LayoutInflater.from(this).inflate(R.layout.view_marker_position, null)
        val tvMarkerPosition = markerView.findViewById<TextView>(R.id.tv_marker_position)
        val rvPositionImg = markerView.findViewById<RelativeLayout>(R.id.rv_position_img)
        val imgPositionPlay = markerView.findViewById<ImageView>(R.id.img_position_play)
        val imgPositionContent = markerView.findViewById<ImageView>(R.id.img_position_content)

        if (isCurrent) {
            //获取当前选中标点在屏幕上的位置，然后上移至指定位置
            val point: Point = map_review_detail.map.projection.toScreenLocation(marker.position)
            // Centres the camera on the point sScreenHeight / 6 pixels above the marker. With a
            // height of 1920 and the marker at y = 1000, the centre moves to y = 680, so the
            // marker settles 320 px below the screen centre at the same zoom.
            val resetY: Int = point.y - TMapApplication.sScreenHeight / 6
            val resetPoint = Point(point.x, resetY)
            map_review_detail.map.moveCamera(CameraUpdateFactory.newLatLng(map_review_detail.map.projection.fromScreenLocation(resetPoint)))

            rvPositionImg.setBackgroundResource(R.drawable.ic_position_click)
            imgPositionPlay.visibility = View.GONE
            imgPositionContent.visibility = View.GONE
            tvMarkerPosition.text = marker.title

            optionsMarker.position(marker.position)
            optionsMarker.snippet(marker.snippet)
            optionsMarker.title(marker.title)
            // fromView draws the view to a bitmap at this moment, so the text and visibility
            // changes above must come first.
            optionsMarker.icon(BitmapDescriptorFactory.fromView(markerView))
            marker.setMarkerOptions(optionsMarker)
        } else {
            rvPositionImg.setBackgroundResource(R.drawable.bg_position)
            // Same title-to-index rule as the click handler; the marker's title must still be a
            // valid 1-based index into messages.
            val body = messages[marker.title.toInt() - 1]
            if (body.payload.bodies[0].type == "video") {
                imgPositionPlay.visibility = View.VISIBLE
            } else {
                imgPositionPlay.visibility = View.GONE
            }
            imgPositionContent.visibility = View.VISIBLE
            LogManager.errorTagged(TAG, "=" + body.payload.bodies[0].url)
            val options = RequestOptions()
                .placeholder(R.drawable.ic_position_img)
                .error(R.drawable.ic_position_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // The picture is probably already in Glide's disk cache from drawPath, since both
            // loads use DiskCacheStrategy.ALL for the same URL.
            Glide.with(this).load(body.payload.bodies[0].url).apply(options)
                .listener(
                    MarkerPhotoLoader(
                        tvMarkerPosition,
                        marker,
                        optionsMarker,
                        markerView
                    )
                )
                .into(imgPositionContent)
        }
    }

    /**
     * Closes any open dialog first, so at most one message dialog is shown. The dialog gets the
     * whole list and the index, not only the tapped message.
     */
    private fun showMessageDialog(msgLoc: MessageLoc, messages: List<MessageLoc>, markerPosition: Int) {
        dismissMessageDialog()
        messageDialog = PhotoDialog(
            this,
            R.style.dialog_style_rcd_1,
            msgLoc,
            messages,
            markerPosition
        )
        messageDialog!!.window!!.apply {
            val params: WindowManager.LayoutParams = this.attributes
            this.setGravity(Gravity.CENTER)
            // With centre gravity, a negative y moves the dialog upward, here by 42 dp converted
            // to pixels.
            params.y = 0 - VoiceUtils.dpToPx(this@ReviewDetailActivity, 42f)
            this.attributes = params
        }
        messageDialog!!.show()
    }

    private fun dismissMessageDialog() {
        messageDialog?.dismiss()
        messageDialog = null
    }

    private fun initPresenter() {
        teamPresenter = TeamReviewPresenter(this, this)
        // The request's answer comes back through the ITeamReviewView callbacks below; only
        // getRVDetailSuccess acts on it.
        teamPresenter.teamReviewInfo(teamId)
    }

    private fun initListeners() {
        topBar_back_iv.setOnClickListener { finish() }
        // Checked hides the message list; unchecked shows it again. The button text is swapped to
        // match.
        cb_review_detail.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_review_detail.text = "字幕"
                lin_review_msg.visibility = View.GONE
            } else {
                cb_review_detail.text = "隐藏"
                lin_review_msg.visibility = View.VISIBLE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_review_detail.onSaveInstanceState(outState)
    }

    override fun onCameraChange(p0: CameraPosition?) {
    }

    override fun onCameraChangeFinish(p0: CameraPosition?) {
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:TeamReviewActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:TeamReviewActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(TAG, "LifeCycle:TeamReviewActivity========onResume======")
        // The bus registration begins in onResume and ends in onStop.
        BusUtils.register(this)
        map_review_detail.onResume()
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(TAG, "LifeCycle:TeamReviewActivity========onPause======")
        map_review_detail.onPause()
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
        LogManager.errorTagged(TAG, "LifeCycle:TeamReviewActivity========onStop======")
        // Stops and releases the player that playAudio created, if one exists.
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(TAG, "LifeCycle:TeamReviewActivity========onDestroy======")
        map_review_detail.onDestroy()
    }

    override fun getReviewNumberSuccess(rvNumResponseBean: RVNumResponseBean) {
    }

    override fun getReviewNumberFail(code: Int) {
    }

    override fun getRVListSuccess(rvListResponseBeans: MutableList<RVListResponseBean>) {
    }

    override fun getRVListFail(code: Int) {
    }

    /**
     * Draws the first travel segment and marks it selected in the path row. reviewTravelVoList
     * must not be empty: index 0 is read before either adapter changes.
     */
    override fun getRVDetailSuccess(rvDetailResponseBean: RVDetailResponseBean) {
        drawPath(rvDetailResponseBean.reviewTravelVoList[0])
        pathAdapter.reviewPathBeans.clear()
        pathAdapter.selectedPosition = 0
        pathAdapter.reviewPathBeans.addAll(rvDetailResponseBean.reviewTravelVoList)
        pathAdapter.notifyDataSetChanged()

        //消息处理
        val msgList: MutableList<MessageLoc> = mutableListOf()
        LogManager.errorTagged(TAG, "==========" + rvDetailResponseBean.msgList.size)
        for (item in rvDetailResponseBean.msgList) {
            // Each entry is a JSON string decoded into a MessageLoc.
            val messageLoc = JsonUtils.fromJson(item, MessageLoc::class.java)
            LogManager.errorTagged(TAG, "==$messageLoc")
            msgList.add(messageLoc)
        }
        msgAdapter.msgList.clear()
        msgAdapter.msgList.addAll(msgList)
        msgAdapter.notifyDataSetChanged()
    }

    override fun getRVDetailFail(code: Int) {
    }

    // 调用此方法才能显示所有的 Marker
    fun zoomToSpan(latlngs: List<LatLng>) {
        if (latlngs.size > 0) {
            val latLngBounds = buildBounds(latlngs)
            // The camera move runs 500 ms later through the activity's Handler. The paddings are
            // 60, 80, 200 and 130 dp, passed in the order of the newLatLngBoundsRect parameters.
            handler.postDelayed({
                map_review_detail.map.moveCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(
                        latLngBounds,
                        VoiceUtils.dpToPx(this, 60f),
                        VoiceUtils.dpToPx(this, 80f),
                        VoiceUtils.dpToPx(this, 200f),
                        VoiceUtils.dpToPx(this, 130f)
                    )
                )
            }, 500)
        }
    }

    /**
     * Every point widens the bounds; the caller checks for an empty list, since there would be
     * nothing to include.
     */
    private fun buildBounds(latlngList: List<LatLng>): LatLngBounds {
        val builder = LatLngBounds.builder()
        for (point in latlngList) {
            builder.include(point)
        }
        return builder.build()
    }

    /**
     * Replaces whatever is drawn for the previous segment: it removes the markers, clears the
     * selection, bumps pathGeneration, then adds start and end markers, the track line and the
     * message thumbnails for pathBean, and finally zooms to the track.
     */
    private fun drawPath(pathBean: ReviewTravelVo) {
        if (markers.size > 0) {
            for (marker in markers) {
                marker.remove()
            }
            markers.clear()
        }
        // The old selected marker was just removed, so the click handler must not try to restyle
        // it.
        selectedMarker = null
        pathGeneration++

        //绘制轨迹
        val pathLatList: MutableList<LatLng> = ArrayList()
        // One MarkerOptions is shared by every PathMarkerLoader of this call; each callback
        // refills all of its fields just before addMarker, so the last writer's values are the
        // ones used.
        val markerOptions = MarkerOptions()
        markerOptions.anchor(0.5f, 0.95f)
        markerOptions.infoWindowEnable(false)
        // Each position is a "lng,lat" string: "116.4,39.9" gives LatLng(39.9, 116.4). A one-point
        // track gets only the start marker, because the i == 0 branch is checked first.
        for (i in pathBean.positionList.indices) {
            val latLng = LatLng(
                pathBean.positionList[i]!!.split(",")[1].toDouble(),
                pathBean.positionList[i]!!.split(",")[0].toDouble()
            )
            if (i == 0) {
                val startPath = MarkerOptions()
                // Start and end pins are anchored at their bottom edge (1f); message markers use
                // 0.95f.
                startPath.anchor(0.5f, 1f)
                startPath.infoWindowEnable(false)
                startPath.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_position_start))
                startPath.position(latLng)
                startPath.snippet(startFlag)
                val startMarker = map_review_detail.map.addMarker(startPath)
                markers.add(startMarker)
            } else if (i == pathBean.positionList.size - 1) {
                val endPath = MarkerOptions()
                endPath.anchor(0.5f, 1f)
                endPath.infoWindowEnable(false)
                endPath.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_position_end))
                endPath.position(latLng)
                endPath.snippet(endFlag)
                val endMarker = map_review_detail.map.addMarker(endPath)
                markers.add(endMarker)
            }

            pathLatList.add(latLng)
        }
        //绘X线
        val lineOptions = PolylineOptions()
        lineOptions.addAll(pathLatList)
        lineOptions.width(VoiceUtils.dpToPx(this, 6f).toFloat())
        // With an empty positionList the line has no points and zoomToSpan does nothing.
        pathPolyline?.remove()
        val polyline = map_review_detail.map.addPolyline(lineOptions)
        polyline.color = getColor(R.color.color_699FFE)
        pathPolyline = polyline

        // messages is rebuilt in imgList order, so entry i matches the marker later titled i + 1.
        messages.clear()
        for (i in pathBean.imgList.indices) {
            val messageLoc = JsonUtils.fromJson(pathBean.imgList[i], MessageLoc::class.java)
            messages.add(messageLoc)
            val pathLatLng = LatLng(
                messageLoc.payload.ext.lat.toDouble(),
                messageLoc.payload.ext.lng.toDouble()
            )

            val markerView: View = LayoutInflater.from(this).inflate(R.layout.view_marker_position, null)
            val tvMarkerPosition = markerView.findViewById<TextView>(R.id.tv_marker_position)
            val imgPositionContent = markerView.findViewById<CircleImageView>(R.id.img_position_content)
            val imgPositionPlay = markerView.findViewById<ImageView>(R.id.img_position_play)
            if (messageLoc.payload.bodies[0].type == "video") {
                imgPositionPlay.visibility = View.VISIBLE
            } else {
                imgPositionPlay.visibility = View.GONE
            }
            LogManager.errorTagged(TAG, "=" + messageLoc.payload.bodies[0].url)
            val options = RequestOptions()
                .placeholder(R.drawable.ic_position_img)
                .error(R.drawable.ic_position_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // The marker itself is added in PathMarkerLoader once the picture is ready, so markers
            // arrive in load order, not list order. A message whose picture fails to load gets no
            // marker.
            Glide.with(this).load(messageLoc.payload.bodies[0].url).apply(options)
                .listener(
                    PathMarkerLoader(
                        tvMarkerPosition,
                        i,
                        markerOptions,
                        markerView,
                        pathLatLng,
                        this
                    )
                )
                .into(imgPositionContent)
        }

        zoomToSpan(pathLatList)
    }

    /**
     * Glide listener that adds one numbered message marker once its thumbnail has loaded. It is a
     * nested, not inner, class, so it reaches the activity's map, markers list and flags through
     * the activity it is given.
     */
    class PathMarkerLoader(
        private val tvMarkerPosition: TextView,
        private val index: Int,
        private val optionsMarker: MarkerOptions,
        private val markerView : View,
        private val latLng: LatLng,
        private val activity : ReviewDetailActivity
    ) : RequestListener<Drawable> {

        /**
         * Copied once, when drawPath creates the listener; it later tells whether that path is
         * still the one shown.
         */
        private val generation = activity.pathGeneration

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide show the error drawable. No marker is added on this path.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean = onIconReady(resource, model, target, dataSource, isFirstResource)

        private fun onIconReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Using subscribeOn with the main-thread scheduler posts the block as a later
            // main-thread message. By then, returning false has let Glide put the drawable into
            // the ImageView, so the fromView snapshot can include the picture.
            Observable.create<Any> {
                // A load that finishes after drawPath has run again belongs to an older segment
                // and is dropped, so it cannot add a marker to the new path.
                if (generation != activity.pathGeneration) return@create
                tvMarkerPosition.text = "${index + 1}"
                optionsMarker.icon(BitmapDescriptorFactory.fromView(markerView))
                optionsMarker.position(latLng)
                optionsMarker.snippet(activity.pathFlag)
                // The title holds the 1-based number that the click handler and updateMarkerStyle
                // parse back into an index into messages.
                optionsMarker.title("${index + 1}")
                val marker = activity.map_review_detail.map.addMarker(optionsMarker)
                // Adding the marker here lets the next drawPath remove it with the others.
                activity.markers.add(marker)
            }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
            return false
        }
    }

    /**
     * Glide listener that puts the normal, thumbnail style back on an existing marker after the
     * selection moves away. It keeps the marker's position, snippet and title, and only changes
     * the icon.
     */
    class MarkerPhotoLoader(
        private val tvMarkerPosition: TextView,
        private val marker: Marker,
        private val options: MarkerOptions,
        private val markerView : View
    ) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean = onIconReady(resource, model, target, dataSource, isFirstResource)

        private fun onIconReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Posted to a later main-thread message for the same reason as in PathMarkerLoader:
            // the snapshot is taken after Glide has placed the picture.
            Observable.create<Any> {
                tvMarkerPosition.text = marker.title
                options.position(marker.position)
                options.snippet(marker.snippet)
                options.title(marker.title)
                options.icon(BitmapDescriptorFactory.fromView(markerView))
                marker.setMarkerOptions(options)
            }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
            return false
        }
    }

    /**
     * Redraws the map for the tapped segment and moves the row's highlight to it.
     */
    override fun onItemPathClicked(position: Int, reviewPathBean: ReviewTravelVo) {
        drawPath(reviewPathBean)
        pathAdapter.selectedPosition = position
        pathAdapter.notifyDataSetChanged()
    }

    override fun onHeadClicked(position: Int, msgLoc: MessageLoc) {

    }

    override fun onNicknameClicked(position: Int, msgLoc: MessageLoc) {

    }

    /**
     * Acts on the message's first body only. Audio is played through VoiceUtils, a location
     * recentres the map, and pictures and videos open the photo viewer. Other types do nothing.
     */
    override fun onMsgClicked(position: Int, msgLoc: MessageLoc) {
        if (msgLoc.payload.bodies[0].type == "audio") {
            VoiceUtils.playAudio(this, msgLoc.payload.bodies[0].url)
        } else if (msgLoc.payload.bodies[0].type == "loc") {
            map_review_detail.map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(msgLoc.payload.bodies[0].lat, msgLoc.payload.bodies[0].lng)))
        } else if (msgLoc.payload.bodies[0].type == "img"
            || msgLoc.payload.bodies[0].type == "video") {
            // The viewer gets only the picture and video messages from the adapter's list, with
            // the tapped one's position inside that filtered list. For the list [text, img A,
            // audio, video B], tapping B sends [A, B] with position 1.
            val filterList: MutableList<MessageLoc> = mutableListOf()
            for (msg in msgAdapter.msgList) {
                if (msg.payload.bodies[0].type == "img"
                    || msg.payload.bodies[0].type == "video") {
                    filterList.add(msg)
                }
            }
            var index = -1
            for ((i, filterMsg) in filterList.withIndex()) {
                // The loop does not stop early, so if several entries share the msg_id, the last
                // one wins; with no match the position stays -1.
                if (filterMsg.msg_id == msgLoc.msg_id) {
                    index = i
                }
            }
            val intent = Intent(this, ShowPhotoMsgActivity::class.java)
            intent.putExtra("position", index)
            // The filtered messages are passed as an array through the Serializable extra.
            intent.putExtra("picList", filterList.toTypedArray() as Serializable)
            startActivity(intent)
        }
    }

    override fun recordingContent(content: String) {
    }

    /**
     * Stops and releases any earlier player before creating a new one, so only one plays at a
     * time, at half volume on both channels.
     */
    private fun playAudio(context: Context, filePath: String) {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
        }

        mediaPlayer = MediaPlayer.create(context, Uri.parse(filePath))
        mediaPlayer!!.setVolume(0.5f, 0.5f)
        // 播放结束后停止并释放播放器
        mediaPlayer!!.setOnCompletionListener { mp ->
            mp.stop()
            // Released when playback ends; onStop also stops and releases the same field if it is
            // still set.
            mp.release()
        }
        mediaPlayer!!.start()
    }
}

/*
 * Supplies ViewPager pages for a list of media entries. Each page shows either a zoomable image or
 * a video cover, chosen by the entry's fileType. instantiateItem builds each page through
 * bindView, which inflates the layout and caches its child views in a ViewHolder on the view's
 * tag. bindView then loads the image, or configures the SampleCoverVideo through one shared
 * GSYVideoOptionBuilder. destroyItem restores a page's default visibility, releases the adapter's
 * single MediaPlayer and all GSY players, then detaches the view and keeps a weak reference to it;
 * itemViews tracks the live view per position so resetItem can restore it.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.MediaController.MediaPlayerControl
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.photoview.PhotoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.alvevex.tmap.R
import com.alvevex.tmap.base.PlaybackListener
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.custom.SampleCoverVideo
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Pages are read from picList by index, so every position the pager passes in must lie within
 * picList's bounds. pageItemClickListener receives taps on a page's photo.
 */
class ShowPhotoAdapter(
    val context: Context,
    val picList: List<ImageFolderBean>,
    val pageItemClickListener: ShowPhotoAdapter.PageClickListener
) : PagerAdapter() {
    /**
     * Log tag, taken from the fully qualified class name.
     */
    private val tag: String = ShowPhotoAdapter::class.java.name
    /**
     * One player for the whole adapter, created lazily by playLocalVideo or playUrlVideo.
     * destroyItem and releasePlayer stop and drop it, whichever page it was rendering to.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Created lazily and then reused; each play call rebinds its control callbacks and its anchor
     * to the latest TextureView.
     */
    private var mediaController: MediaController? = null
    /**
     * Maps a position to the view currently attached for it. It is written on instantiate and
     * cleared on destroy only while it still holds that same view, so resetItem reaches only live
     * pages.
     */
    private val itemViews: MutableMap<Int, View> = mutableMapOf()
    /**
     * A single builder shared by every page: setupVideoCover overwrites its URL, thumbnail and
     * callback before each build, so any setting not set again carries over from the previous
     * page.
     */
    private var videoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()
    /**
     * Holds views removed in destroyItem weakly, so a detached page can still be garbage
     * collected; get() returns null once its view is gone.
     */
    private val recycledViews = mutableListOf<WeakReference<View>>()

    init {
        itemViews.clear()
    }
    /**
     * One page per entry in picList.
     */
    override fun getCount(): Int {
        return picList.size
    }

    /**
     * instantiateItem returns the page view itself as the key object, so a view matches only its
     * own key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A recycled view is rebound once and then dropped from the list; a fresh view is always returned
        if ( recycledViews.isNotEmpty()) {
            if (recycledViews.get(0) != null){
                recycledViews.get(0).get()?.let {
                    bindView(it, position)
                }
                recycledViews.removeAt(0)
            }
        }

        val view = bindView(null, position)
        // Replaces any earlier view stored for this position.
        itemViews[position] = view

        container.addView(view)
        return view
    }

    /**
     * Returns existingView refilled for position, or, when it is null, a newly inflated view. A
     * new view has its child views looked up once and stored as a ViewHolder in view.tag. A reused
     * view must carry such a tag, or the cast fails.
     */
    private fun bindView(existingView: View?, position: Int): View {
        val view: View
        //存放控件
        var viewHolder: ViewHolder? = null
        if (existingView == null) {
            // Inflated without a parent; instantiateItem attaches it to the container afterwards.
            view = LayoutInflater.from(context).inflate(R.layout.item_show_photo, null)
            viewHolder = ViewHolder()
            viewHolder.playButton = view.findViewById(R.id.img_item_play)
            viewHolder.photoView = view.findViewById(R.id.img_item_show_photo)
            viewHolder.videoView = view.findViewById(R.id.banner_video)
            viewHolder.textureView = view.findViewById(R.id.mVideo)
            view.tag = viewHolder
        } else {
            view = existingView
            viewHolder = view.tag as ViewHolder
        }

        val itemBean = picList[position]

        // Each bind starts with the TextureView hidden, so no MediaPlayer surface from an earlier
        // use stays visible.
        viewHolder.textureView!!.visibility = View.GONE
        // The listener captures this bind's position and entry, so rebinding the view to another
        // position replaces them.
        viewHolder.photoView!!.setOnClickListener {
            pageItemClickListener.onPageClicked(position, itemBean)
        }

        // fileType 0 is an image; any other value is treated as a video. A video's path goes both
        // to Glide for the cover frame and to the player as its URL.
        if (itemBean.fileType == 0){
            viewHolder.playButton?.visibility = View.GONE
            GlideUtils.loadImage(context, itemBean.path, viewHolder.photoView)
        }else{
            viewHolder.videoView?.visibility = View.VISIBLE
            setupVideoCover(itemBean.path, viewHolder.videoView)
        }
        return view
    }



    /**
     * Returns a page to its resting look before detaching it: TextureView hidden, photo shown, and
     * the play button shown only for non-image entries.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        LogManager.errorTagged(tag, "=======destroyItem=========1111111=====position=" + position)
        val view: View = `object` as View
        val img_item_play: ImageView = view.findViewById(R.id.img_item_play)
        val photoView: PhotoView = view.findViewById(R.id.img_item_show_photo)
        val videoView: SampleCoverVideo = view.findViewById(R.id.banner_video)
        view.findViewById<TextureView>(R.id.mVideo).visibility = View.GONE
        photoView.visibility = View.VISIBLE
        if (picList!![position].fileType == 0){
            img_item_play.visibility = View.GONE
        }else{
            img_item_play.visibility = View.VISIBLE
        }


        LogManager.errorTagged(tag, "=======destroyItem===============")
        // The MediaPlayer is adapter-wide, so leaving any page also stops playback that was
        // started on a different page.
        mediaPlayer?.let {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        mediaController?.let {
            mediaController!!.hide()
        }
        container.removeView(view)
        // The identity check keeps a newer view, already stored for the same position, from being
        // dropped.
        if (itemViews[position] === view) {
            itemViews.remove(position)
        }
        recycledViews.add(WeakReference(view));
        // GSYVideoManager is global, so these calls pause and release every GSY player, not only
        // this page's one.
        GSYVideoManager.onPause()
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * Restores the view attached at position to its cover state and does nothing if that position
     * has no live view. The video player is hidden first and shown again only for non-image
     * entries, whose cover and player settings are rebuilt through setupVideoCover.
     */
    fun resetItem(position: Int) {
        if (itemViews[position] != null){
            val view : View? = itemViews[position]
            LogManager.errorTagged(tag, "=======destroyItem===============")
            val img_item_play: ImageView = view!!.findViewById(R.id.img_item_play)
            val photoView: PhotoView = view.findViewById(R.id.img_item_show_photo)
            val videoView: SampleCoverVideo = view.findViewById(R.id.banner_video)
            videoView!!.visibility = View.GONE
            photoView.visibility = View.VISIBLE

            val itemBean = picList[position]
            if (itemBean.fileType == 0){
                img_item_play.visibility = View.GONE
            }else{
                videoView.visibility = View.VISIBLE
                setupVideoCover(itemBean.path, videoView!!)
            }



        }
        LogManager.errorTagged(tag, "=======destroyItem===============")


    }





    /**
     * Plays a local file on textureView through the shared MediaPlayer, reporting a start once
     * prepared and a stop on completion. The TextureView's SurfaceTexture must already be
     * available, because the player's Surface is built from it.
     */
    private fun playLocalVideo(textureView: TextureView, videoFile: File, playbackListener: PlaybackListener?) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            if (mediaController == null){
                mediaController = MediaController(context!!)
            }
            // The control reads the mediaPlayer field on each call, so once the player is
            // released, duration and position report 0 and isPlaying reports false.
            mediaController!!.setMediaPlayer(object : MediaPlayerControl {
                override fun start() {
                    mediaPlayer!!.start()
                }

                override fun pause() {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.pause()
                    }
                }

                override fun getDuration(): Int {
                    if (mediaPlayer != null) {
                        return mediaPlayer!!.duration
                    }
                    return 0
                }

                override fun getCurrentPosition(): Int {
                    if (mediaPlayer != null) {
                        return mediaPlayer!!.currentPosition
                    }
                    return 0
                }

                override fun seekTo(pos: Int) {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.seekTo(pos)
                    }
                }

                override fun isPlaying(): Boolean {
                    if (mediaPlayer != null) {
                        return mediaPlayer!!.isPlaying
                    }
                    return false
                }

                override fun canPause(): Boolean {
                    return true
                }

                override fun canSeekBackward(): Boolean {
                    return true
                }

                override fun canSeekForward(): Boolean {
                    return true
                }

                override fun getAudioSessionId(): Int {
                    return 0
                }

                override fun getBufferPercentage(): Int {
                    return 0
                }
            })
            mediaController!!.isEnabled = true
            mediaController!!.setAnchorView(textureView)
            LogManager.errorTagged("视频播放", videoFile.absolutePath)

            // An IOException from here is caught below and only printed; neither listener callback
            // runs in that case.
            mediaPlayer!!.setDataSource(videoFile.absolutePath)
            mediaPlayer!!.setSurface(Surface(textureView.surfaceTexture))
            mediaPlayer!!.isLooping = false
            mediaPlayer!!.setOnCompletionListener {
                playbackListener?.onPlaybackStop()
            }
            // Playback starts as soon as preparation ends, and then the view is resized to the
            // video's shape at its current width. For a 1920x1080 video on a 1080-pixel-wide view,
            // aspectRatio is about 1.778 and the height becomes 1080 / 1.778 = 607 after
            // truncation.
            mediaPlayer!!.setOnPreparedListener { mp ->
                mp.start()
                LogManager.errorTagged(tag, "=====mp.videoWidth=" + mp.videoWidth + "       mp.videoHeight=" + mp.videoHeight + "     " + textureView.width + "     " + textureView.height)
                val aspectRatio = mp.videoWidth*1.0f /mp.videoHeight
                val width = textureView.width
                val params = textureView.layoutParams
                params.height = (width / aspectRatio).toInt()
                textureView.layoutParams = params

                playbackListener?.onPlaybackStart()
            }
            // Preparation is asynchronous, so this method returns before playback begins.
            mediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as playLocalVideo, but videoUrl is passed to setDataSource as given, and start()
     * also checks for a released player.
     */
    private fun playUrlVideo(textureView: TextureView, videoUrl: String, playbackListener: PlaybackListener?) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }

            if (mediaController == null){
                mediaController = MediaController(context!!)
            }
            mediaController!!.setMediaPlayer(object : MediaPlayerControl {
                override fun start() {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.start()
                    }
                }

                override fun pause() {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.pause()
                    }
                }

                override fun getDuration(): Int {
                    if (mediaPlayer != null) {
                        return mediaPlayer!!.duration
                    }
                    return 0
                }

                override fun getCurrentPosition(): Int {
                    if (mediaPlayer != null) {
                        return mediaPlayer!!.currentPosition
                    }
                    return 0
                }

                override fun seekTo(pos: Int) {
                    if (mediaPlayer != null) {
                        mediaPlayer!!.seekTo(pos)
                    }
                }

                override fun isPlaying(): Boolean {
                    if (mediaPlayer != null) {
                        return mediaPlayer!!.isPlaying
                    }
                    return false
                }

                override fun canPause(): Boolean {
                    return true
                }

                override fun canSeekBackward(): Boolean {
                    return true
                }

                override fun canSeekForward(): Boolean {
                    return true
                }

                override fun getAudioSessionId(): Int {
                    return 0
                }

                override fun getBufferPercentage(): Int {
                    return 0
                }
            })
            mediaController!!.isEnabled = true
            mediaController!!.setAnchorView(textureView)
            LogManager.errorTagged("视频播放", videoUrl)

            mediaPlayer!!.setDataSource(videoUrl)
            mediaPlayer!!.setSurface(Surface(textureView.surfaceTexture))
            mediaPlayer!!.isLooping = false
            mediaPlayer!!.setOnCompletionListener {
                playbackListener?.onPlaybackStop()
            }
            mediaPlayer!!.setOnPreparedListener { mp ->
                mp.start()
                LogManager.errorTagged(tag, "=====mp.videoWidth=" + mp.videoWidth + "       mp.videoHeight=" + mp.videoHeight + "     " + textureView.width + "     " + textureView.height)
                // Same resize as for local files: the new height is the view width divided by the
                // video's width-to-height ratio.
                val aspectRatio = mp.videoWidth*1.0f /mp.videoHeight
                val width = textureView.width
                val params = textureView.layoutParams
                params.height = (width / aspectRatio).toInt()
                textureView.layoutParams = params

                playbackListener?.onPlaybackStart()
            }
            mediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }




    /**
     * Stops and frees the shared player if there is one, leaving mediaPlayer null so the next play
     * call creates a fresh one. The TextureView is hidden in every case.
     */
    private fun releasePlayer(textureView: TextureView) {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        textureView.visibility = View.GONE
    }






    /**
     * Child views of one page, kept in the page view's tag so bindView can refill a reused view
     * without looking them up again.
     */
    inner class ViewHolder {
        var photoView: PhotoView? = null
        var playButton: ImageView? = null
        var textureView: TextureView? = null
        var videoView: SampleCoverVideo? = null
    }





    /**
     * Builds a new ImageView on every call and loads into it, center-cropped, the video's frame at
     * one second. Glide's frame time is in microseconds, so 1000000 means one second. That
     * ImageView becomes the thumbnail in the shared builder, which is then applied to videoPlayer.
     */
    private fun setupVideoCover(videoUrl: String, videoPlayer: SampleCoverVideo?) {

        val imageView = ImageView(context)
        Glide.with(imageView!!.context)
            .setDefaultRequestOptions(
                RequestOptions()
                    .frame(1000000)
                    .centerCrop()
            )
            .load(videoUrl)
            .into(imageView)


        //设置视频相关属性
        videoOptionBuilder?.setIsTouchWiget(false)
            ?.setUrl(videoUrl)
            ?.setCacheWithPlay(false)
            ?.setRotateViewAuto(true)
            ?.setLockLand(true)
            ?.setPlayTag("ShowPhotoAdapter")
            ?.setShowFullAnimation(false)
            ?.setNeedLockFull(true)
            ?.setPlayPosition(0)
            ?.setReleaseWhenLossAudio(false)
            ?.setThumbImageView(imageView)
            ?.setVideoAllCallBack(SampleCoverCallback(videoPlayer))
            ?.build(videoPlayer)

        // The player's back button is hidden on every video page.
        videoPlayer?.backButton?.visibility = View.GONE
    }


    /**
     * Callbacks to the screen hosting the pager; onPageClicked receives the position and entry of
     * the tapped photo from bindView.
     */
    interface PageClickListener {
        fun onPageClicked(position: Int, imageFolderBean: ImageFolderBean)

        fun onPlayClicked(position: Int, imageFolderBean: ImageFolderBean)
    }





}

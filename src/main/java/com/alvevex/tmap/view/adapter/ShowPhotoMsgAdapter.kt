/*
 * Pages a list of location messages in a ViewPager, showing each message's first body either as a
 * zoomable photo or as a video thumbnail with a play button. bindItemView inflates and binds each
 * page, sends taps back to the PageItemClickListener and, for videos, plays the URL onto the
 * page's TextureView through startPlayback. The adapter holds one MediaPlayer and one
 * MediaController that all pages share, so starting, finishing, destroying or resetting any page
 * stops whatever is playing. viewCache remembers pages by position so that resetItem can later
 * return a page to its thumbnail state.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.luck.picture.lib.photoview.PhotoView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.PlaybackListener
import com.alvevex.tmap.bean.MessageLoc
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * picList is read by position on every bind, destroy and reset, so the caller must keep it in step
 * with the count the pager last saw.
 */
class ShowPhotoMsgAdapter(
    val context: Context, val picList: MutableList<MessageLoc>,
    private val pageItemClickListener: PageItemClickListener
) : PagerAdapter() {
    /**
     * The shared player is null whenever nothing is playing. Every stop path calls stop, then
     * release, then sets it to null, so the next startPlayback creates a new instance.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val logTag = ShowPhotoMsgAdapter::class.java.name


    /**
     * Maps a position to its page view. instantiateItem fills it and resetItem reads it;
     * instantiating a position again overwrites its entry, and destroyItem does not remove
     * entries.
     */
    private val viewCache: HashMap<Int, View> = LinkedHashMap()
    /**
     * Holds views detached by destroyItem. They are held weakly so they can still be garbage
     * collected.
     */
    private val recycledViews = mutableListOf<WeakReference<View>>()
    /**
     * Created on the first playback and reused after that; each startPlayback anchors it again to
     * that page's TextureView.
     */
    private var mediaController: MediaController? = null

    init {
        viewCache.clear()
    }


    override fun getCount(): Int {
        return picList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page View itself as the key object, so a page matches only
        // its own view.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var itemView: View? = null
        if (itemView == null && recycledViews.size > 0) {
            if (recycledViews[0] != null) {
                val view = recycledViews[0].get()
                // 回收的View只重新绑定，下面仍会新建View
                view?.let {
                    bindItemView(
                        it, position
                    )
                }
                // One entry is taken from the front of the list on each call, including when its
                // view has already been collected and get() returned null.
                recycledViews.removeAt(0)
            }
        }
        itemView = bindItemView(
            itemView, position
        )
        // Cached before it is added so resetItem can find the page by position.
        viewCache.put(position, itemView!!)
        container.addView(itemView)
        return itemView!!
    }

    /**
     * Given null, it inflates the layout and tags it with a new ViewHolder; otherwise it reuses
     * the existing tag. It then hides the video, installs click handlers that capture this
     * position and message, and loads the thumbnail.
     */
    private fun bindItemView(itemView: View?, position: Int): View? {
        var itemView1 = itemView
        val holder: ViewHolder
        if (itemView1 == null) {
            itemView1 = LayoutInflater.from(context).inflate(R.layout.item_show_photo, null)
            holder = ViewHolder()
            holder.playButton = itemView1.findViewById(R.id.img_item_play)
            holder.photoView = itemView1.findViewById(R.id.img_item_show_photo)
            holder.videoView = itemView1.findViewById(R.id.mVideo)

            itemView1.tag = holder

        } else {
            holder = itemView1.tag as ViewHolder
        }

        // Assumes picList has this position and that the message has at least one body; only
        // bodies[0] is ever shown or played.
        val loc = picList[position]

        holder.videoView!!.visibility = View.GONE
        holder.photoView!!.setOnClickListener {
            pageItemClickListener.onPageClicked(position, loc)
        }
        val adapter = this
        holder.playButton!!.setOnClickListener {
            // Image bodies have nothing to play; any other type is treated as a video URL.
            if (loc.payload.bodies[0].type == "img") {
                return@setOnClickListener
            }
            // Made visible first because a TextureView only creates its SurfaceTexture once it is
            // shown and laid out, and that is what triggers the listener in the else branch.
            holder.videoView!!.visibility = View.VISIBLE
            // If the surface already exists, playback starts at once; otherwise it waits for
            // onSurfaceTextureAvailable.
            if (holder.videoView!!.isAvailable) {
                // releasePlayer stops the shared player, which may belong to another page, and
                // hides this view, so the view is shown again on the next line.
                releasePlayer(holder.videoView!!)
                holder.videoView!!.visibility = View.VISIBLE
                startPlayback(holder.videoView!!, loc.payload.bodies[0].url,
                    object : PlaybackListener {
                        override fun onPlaybackStart() {
                            holder.playButton!!.visibility = View.GONE
                            holder.photoView!!.visibility = View.GONE
                        }

                        override fun onPlaybackStop() {
                            releasePlayer(holder.videoView!!)
                            // Restore the UI when playback stops
                            // 恢复 UI 界面
                            holder.playButton!!.visibility = View.VISIBLE
                            holder.photoView!!.visibility = View.VISIBLE
                            holder.videoView!!.visibility = View.GONE
                        }
                    })
            } else {
                // Each tap replaces the listener, so only the latest tap's callbacks run when the
                // surface appears.
                holder.videoView!!.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {
                        LogManager.errorTagged(
                            logTag,
                            "=======onSurfaceTextureAvailable===============$width    $height"
                        )
                        releasePlayer(holder.videoView!!)
                        holder.videoView!!.visibility = View.VISIBLE

                        startPlayback(holder.videoView!!, loc.payload.bodies[0].url,
                            object : PlaybackListener {
                                override fun onPlaybackStart() {
                                    holder.playButton!!.visibility = View.GONE
                                    holder.photoView!!.visibility = View.GONE
                                    //显示控制按钮
                                    mediaController!!.show()
                                }

                                override fun onPlaybackStop() {
                                    releasePlayer(holder.videoView!!)
                                    holder.playButton!!.visibility = View.VISIBLE
                                    holder.photoView!!.visibility = View.VISIBLE
                                    holder.videoView!!.visibility = View.GONE
                                    mediaController!!.show()
                                }
                            })
                    }

                    override fun onSurfaceTextureSizeChanged(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {
                        LogManager.errorTagged(
                            logTag,
                            "=======onSurfaceTextureSizeChanged===============$width    $height"
                        )
                    }

                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        LogManager.errorTagged(
                            logTag,
                            "=======onSurfaceTextureDestroyed==============="
                        )
                        // Stops the player when the surface goes away, since there is nothing left
                        // for it to render into.
                        releasePlayer(holder.videoView!!)
                        return false
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
                }
            }

            // Reported right after the play tap, before the asynchronous prepare finishes, and
            // also when playback is still waiting for the surface.
            pageItemClickListener.onPlayClicked(position, loc)
        }
        // Tapping the video shows the shared controls; the safe call makes this do nothing before
        // the first playback has created the controller.
        holder.videoView!!.setOnClickListener {
            showControls(adapter, it)
        }

        //根据类型来设置显示图片还是视频的缩略图
        if (loc.payload.bodies[0].type == "img") {
            holder.playButton?.visibility = View.GONE
            GlideUtils.loadImage(
                context,
                loc.payload.bodies[0].url,
                holder.photoView
            )
        } else {
            holder.playButton?.visibility = View.VISIBLE
            // For videos, the URL itself is handed to Glide to draw the thumbnail.
            Glide.with(context).load(loc.payload.bodies[0].url)
                .into(holder.photoView!!)
        }

        return itemView1
    }

    private fun showControls(adapter: ShowPhotoMsgAdapter, it: View?) {
        // The controller shown is the adapter's single instance, anchored to the last page that
        // started playback.
        adapter.mediaController?.show()
    }

    inner class ViewHolder {
        var playButton: ImageView? = null
        var photoView: PhotoView? = null
        var videoView: TextureView? = null
    }

    /**
     * Returns the page to its thumbnail state before detaching it, so a recycled view does not
     * come back showing a video. It also stops the shared player even when another page is the one
     * playing.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        LogManager.errorTagged(
            logTag,
            "=======destroyItem=========1111111=====position=$position"
        )

        val view = `object` as View
        val playButton = view.findViewById<ImageView>(R.id.img_item_play)
        val photoView = view.findViewById<PhotoView>(R.id.img_item_show_photo)
        val videoView = view.findViewById<TextureView>(R.id.mVideo)
        videoView.visibility = View.GONE
        photoView.visibility = View.VISIBLE

        if (picList[position].payload.bodies[0].type == "img") {
            playButton.visibility = View.GONE
        } else {
            playButton.visibility = View.VISIBLE
        }
        LogManager.errorTagged(logTag, "=======destroyItem===============")
        mediaPlayer?.run {
            stop()
            release()
            mediaPlayer = null
        }
        mediaController?.run {
            hide()
        }
        container.removeView(view)
        // Held weakly so the view can be reclaimed if instantiateItem never takes it back.
        recycledViews.add(WeakReference(view))
    }

    /**
     * Lets the host stop playback and restore a page's thumbnail and play button. The player and
     * the controller are stopped even when no view is cached for the position.
     */
    fun resetItem(position: Int) {
        var itemView = viewCache[position]
        if (itemView != null) {
            LogManager.errorTagged(logTag, "=======destroyItem===============")
            val playButton = itemView.findViewById<ImageView>(R.id.img_item_play)
            val photoView = itemView.findViewById<PhotoView>(R.id.img_item_show_photo)
            val videoView = itemView.findViewById<TextureView>(R.id.mVideo)
            videoView.visibility = View.GONE
            photoView.visibility = View.VISIBLE

            if (picList[position].payload.bodies[0].type == "img") {
                playButton.visibility = View.GONE
            } else {
                playButton.visibility = View.VISIBLE
            }
        }

        LogManager.errorTagged(logTag, "=======destroyItem===============")
        mediaPlayer?.run {
            stop()
            release()
            mediaPlayer = null
        }
        mediaController?.run {
            hide()
        }
    }

    /**
     * With no player, it only hides the view. Because it hides the view, callers must make it
     * visible again before playing onto it.
     */
    private fun releasePlayer(videoView: TextureView) {
        mediaPlayer?.run {
            stop()
            release()
            mediaPlayer = null
        }
        videoView.visibility = View.GONE
    }


    /**
     * Prepares the video asynchronously: onPlaybackStart fires in the prepared callback just
     * before start, and onPlaybackStop fires on completion. Requires videoView to already have a
     * SurfaceTexture, which both call sites ensure.
     */
    private fun startPlayback(
        videoView: TextureView, videoPath: String,
        listener: PlaybackListener?
    ) {
        try {
            // Both call sites release the player first, so a new idle player receives the data
            // source.
            if (mediaPlayer == null)
                mediaPlayer = MediaPlayer()
            if (mediaController == null)
                mediaController =
                    MediaController(context)/* 给MediaPlayer实现播放、控制等功能绑定控制器 */
            mediaController?.run {
                // These callbacks allow for a null player and return 0 or false,
                // because the controller can outlive a released player.
                setMediaPlayer(object : MediaController.MediaPlayerControl {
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
                        return if (mediaPlayer != null) mediaPlayer!!.duration else 0
                    }

                    override fun getCurrentPosition(): Int {
                        return if (mediaPlayer != null) mediaPlayer!!.currentPosition else 0
                    }

                    override fun seekTo(pos: Int) {
                        if (mediaPlayer != null) {
                            mediaPlayer!!.seekTo(pos)
                        }
                    }

                    override fun isPlaying(): Boolean {
                        return if (mediaPlayer != null) mediaPlayer!!.isPlaying else false
                    }

                    override fun getBufferPercentage(): Int {
                        return 0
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
                })
                setEnabled(true)
                // Anchoring to the current page's TextureView places the control bar over that
                // page.
                setAnchorView(videoView)/* 关联播放控制栏与视频视图 */
            }
            mediaPlayer!!.setDataSource(videoPath) //通过mediaPlayer完成数据源加载
            // The Surface wraps the view's texture so decoded frames render into this page's
            // TextureView.
            mediaPlayer!!.setSurface(Surface(videoView.surfaceTexture))
            mediaPlayer!!.isLooping = false

            //播放结束回调
            mediaPlayer!!.setOnCompletionListener { mediaPlayer: MediaPlayer? ->
                listener?.onPlaybackStop()
            }

            mediaPlayer!!.setOnPreparedListener(
                MediaPlayer.OnPreparedListener { mp: MediaPlayer ->
                    LogManager.errorTagged(
                        logTag,
                        "=====mp.videoWidth=${mp.videoWidth}       mp.videoHeight=${mp.videoHeight}     ${videoView.width}     ${videoView.height}"
                    )

                    // Height follows the video's aspect ratio at the view's current width. For a
                    // 1920x1080 video in a view 1080 pixels wide, scale is about 1.778 and height
                    // is 1080 / 1.778 ≈ 607 after truncation.
                    val scale: Float = (mp.videoWidth * 1F) / mp.videoHeight
                    //根据比率计算目标高度
                    val width = videoView.width
                    val height = (width / scale).toInt()

                    val layoutParams = videoView.layoutParams
                    layoutParams.height = height
                    videoView.layoutParams = layoutParams

                    // The page switches to video mode before start, so the thumbnail and play
                    // button are already hidden when frames begin.
                    listener?.onPlaybackStart()
                    mp.start() //开始执行mediaPlayer
                }
            )
            //准备
            mediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            // Only IOException is caught; neither listener callback fires, so the page stays as
            // the click handler left it.
            e.printStackTrace()
        }
    }

    /**
     * The host implements this to react to taps: onPageClicked for the photo area and
     * onPlayClicked for a video's play button.
     */
    interface PageItemClickListener {
        fun onPageClicked(position: Int, imageFolderBean: MessageLoc)

        fun onPlayClicked(position: Int, imageFolderBean: MessageLoc)
    }
}

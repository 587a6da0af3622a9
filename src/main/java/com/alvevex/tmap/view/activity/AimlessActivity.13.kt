package com.alvevex.tmap.view.activity

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.utils.EaseImageUtils
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.view.adapter.AlwaysHisAdapter
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.dialog.SearchAddDialog
import java.io.File
import java.util.Timer
import java.util.TimerTask

class AimlessActivity : BaseActivity(), AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
    AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, LocationSource, AMapNaviListener,
    AimlessModeListener, ParallelRoadListener, PoiSearch.OnPoiSearchListener, IAdvView, IChatGroupView,
    IFriendView, SearchAddNewView, AlwaysHisAdapter.HisItemClickListener, SearchAddDialog.OnSearchAddListener {
    
    private val logTag = AimlessActivity::class.java.name
    private var isMapReady = false
    // 地图
    private var aMap: AMap? = null
    private val chatMarkerTitle = ""
    //region 实现接口回调 AimlessModeListener
    /**
     * 巡航模式下拥堵信息的回调
     * @param aimLessModeCongestionInfo 拥堵信息
     */
    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {
        Log.d(logTag, "roadName=" + aimLessModeCongestionInfo.roadName)
        Log.d(logTag, "CongestionStatus=" + aimLessModeCongestionInfo.congestionStatus)
        Log.d(
            logTag,
            "eventLonLat=" + aimLessModeCongestionInfo.eventLon + "," + aimLessModeCongestionInfo.eventLat
        )
        Log.d(logTag, "length=" + aimLessModeCongestionInfo.length)
        Log.d(logTag, "time=" + aimLessModeCongestionInfo.time)
        // This only logs each congestion link's status and coordinates; no state changes.
        for (AMapCongestionLink in aimLessModeCongestionInfo.amapCongestionLinks) {
            Log.d(logTag, "status=" + AMapCongestionLink.congestionStatus)
            for (lng in AMapCongestionLink.coords) {
                Log.d(logTag, lng.toString())
            }
        }
    }
    fun naviLocGroupMsg(msg: EMMessage) {
        showShareMsg(msg)
    }
    /**
     * 接收到消息
     */
    private fun showShareMsg(message: EMMessage) {
        LogManager.errorTagged(logTag, "===========showShareMsg==================" + message.type)
        // An image starts its countdown only once its thumbnail has loaded. The other three types
        // start at once. Any other type is ignored.
        if (message.type == EMMessage.Type.IMAGE) {
            val imgBody = message.body as EMImageMessageBody
            loadImageThumbnail(message)
        } else if (message.type == EMMessage.Type.LOCATION || message.type == EMMessage.Type.TXT || message.type == EMMessage.Type.VOICE) {
            // Cancel any running countdown first, so an older timer cannot hide the tip for this
            // newer message early.
            stopCountdown()
            startCountdown()
            // Set before the profile and countdown, because the timer's updates read
            // currentMessage.
            currentMessage = message
            TalkieLocationManager.shareTipMode = 0
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
            showSharerProfile(currentMessage!!)
        }
    }
    private var currentMessage: EMMessage? = null
    /**
     * With this value at 0 the countdown never shows a number. The first tick, one second after
     * start, takes countdownSeconds to -1 and hides the tip. With 5, ticks would show 4, 3, 2, 1
     * and 0, and the sixth tick would hide it.
     */
    private val countdownDuration = 0
    private var countdownSeconds = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * 开启倒计时
     */
    private fun startCountdown() {
        timer = Timer()
        countdownSeconds = countdownDuration
        timerTask = object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread, so view changes are posted to the main thread.
                // The posted runnable reads countdownSeconds when it runs, not when it was posted.
                countdownSeconds--
                if (countdownSeconds < 0) {
                    LogManager.errorTagged(
                        logTag,
                        "-------XYZ-------count 11111====$countdownSeconds"
                    )
                    if (findViewById<RelativeLayout>(R.id.loc_share_tip_rel) != null) {
                        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post(object : Runnable {
                            override fun run() {
                                findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
                                findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
                                stopCountdown()
                            }
                        })
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post(object : Runnable {
                        override fun run() {
                            updateShareTipView(
                                currentMessage,
                                countdownSeconds
                            )
                        }
                    })
                }
            }
        }
        // The first tick comes after 1000 ms, then one every 1000 ms until the task is cancelled.
        timer!!.schedule(timerTask, 1000, 1000)
    }
    /**
     * 停止倒计时
     */
    private fun stopCountdown() {
        // The count is reset only when a timer exists. Timer.cancel drops its pending tasks and
        // ends its thread.
        if (timer != null) {
            countdownSeconds = countdownDuration
            timerTask?.cancel()
            timer!!.cancel()
            timer = null
        }
    }
    /**
     * 分享者资料
     */
    private fun showSharerProfile(message: EMMessage) {
        val friendDao = FriendDao.getFriendDao(message.from)
        // Nothing in the tip is filled in for a sender whose friend record has an empty tmapId.
        if (!TextUtils.isEmpty(friendDao.tmapId)) {
            GlideUtils.loadMemberPhoto(
                this@AimlessActivity,
                friendDao.avatar,
                findViewById<CircleImageView>(R.id.loc_share_tip_photo_iv)
            )
            // The name falls back from remarkName to nickname to tmapId.
            var nickname = friendDao.remarkName
            if (TextUtils.isEmpty(nickname)) nickname = friendDao.nickname
            nickname = if (TextUtils.isEmpty(nickname)) friendDao.tmapId else nickname
            findViewById<TextView>(R.id.loc_share_tip_nickname_tv).text = nickname
            showShareTip(message, countdownDuration)
        }
    }
    //显示消息内容
    @SuppressLint("SetTextI18n")
    private fun showShareTip(message: EMMessage, count: Int) {
        // This fills the text with countdownDuration rather than count. Only the IMAGE and
        // LOCATION branches below use count.
        updateShareTipView(message, countdownDuration)
        val isShow = PreferenceStore.getBoolean2("loc_share_right_dismiss", false)
        // Both branches make the hide icon visible. The stored flag is only set true on the first
        // call.
        if (!isShow) {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
            PreferenceStore.putBoolean("loc_share_right_dismiss", true)
        } else {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
        }
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了图片(${count}s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
            val imgBody = message.body as EMImageMessageBody
            val path = imgBody.thumbnailLocalPath()
            val file = File(path)
            if (!file.exists()) EaseImageUtils.getThumbnailImagePath(imgBody.localUrl)
        } else if (message.type == EMMessage.Type.LOCATION) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了导航目的地(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.nearby_invite_lookout)
        }
    }
    //更新分享消息内容
    @SuppressLint("SetTextI18n")
    private fun updateShareTipView(message: EMMessage?, count: Int) {
        // A null message leaves the tip unchanged, which can happen when a tick fires before a
        // message is set.
        if (message == null) return
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了图片(${count}s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.GONE
        } else if (message.type == EMMessage.Type.LOCATION) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您分享了导航目的地(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.GONE
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.loc_share_location)
        } else if (message.type == EMMessage.Type.TXT) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您发送了消息(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.GONE
        } else if (message.type == EMMessage.Type.VOICE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text = "向您发送了语音(${count}s)"
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.GONE
        }
        // Play and change are hidden when the message comes from the current chatGroupId, or when
        // it is a location. Group and chat-room messages are matched on to, single chats on from,
        // ignoring case. Images from elsewhere show only change; text and voice show both.
        if (((
                message.chatType == EMMessage.ChatType.GroupChat || message.chatType == EMMessage.ChatType.ChatRoom)
                        && message.to.equals(
                TalkieLocationManager.chatGroupId, ignoreCase = true
            ))
            || message.chatType == EMMessage.ChatType.Chat && message.from.equals(
                TalkieLocationManager.chatGroupId, ignoreCase = true)
            || message.type == EMMessage.Type.LOCATION
        ) {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility = View.GONE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility = View.GONE
        } else if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility = View.GONE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility = View.VISIBLE
        }
    }
    //显示分享图片消息
    @SuppressLint("CheckResult")
    private fun loadImageThumbnail(message: EMMessage) {
        val imgBody = message.body as EMImageMessageBody
        // The same default image serves as placeholder and error image. ALL caches both the source
        // and the transformed result on disk.
        val options: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ease_default_image)
            .error(R.drawable.ease_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
            .asDrawable()
            .load(imgBody.thumbnailUrl)
            .apply(options)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    onDrawableReady(resource, transition)
                }
                // On a failed load the tip is not shown, the countdown is not started and the
                // message stays unread.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    LogManager.errorTagged(logTag, "============3=========================")
                }
                fun onDrawableReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                    LogManager.errorTagged(logTag, "============2=========================")
                    LogManager.errorTagged(logTag, "xyz----------------bitmap ====")
                    stopCountdown()
                    startCountdown()
                    message.setUnread(false)
                    // currentMessage must be set before showImage, which dereferences it with !!.
                    currentMessage = message
                    showImage(drawable)
                }
            })
    }
    private fun showImage(drawable: Drawable?) {
        var width = 0
        var height = 0
        try {
            if (drawable is BitmapDrawable) {
                width = drawable.bitmap.width
                height = drawable.bitmap.height
                LogManager.errorTagged(
                    logTag,
                    "XYZ--------------BitmapDrawable 111 ===$width : $height"
                )
            } else if (drawable is GifDrawable) {
                width = drawable.firstFrame.width
                height = drawable.firstFrame.height
                LogManager.errorTagged(
                    logTag,
                    "XYZ--------------GifDrawable 222 ===$width : $height"
                )
            } else {
                LogManager.errorTagged(
                    logTag,
                    "XYZ--------------GifDrawable 333 ===" + 0 + " : " + 0
                )
            }
        } catch (e: Exception) {
            LogManager.errorWithThrowable(
                logTag,
                "XYZ--------------showImage ===" + e.message,
                e
            )
            e.printStackTrace()
        }
        // Width and height stay 0 for drawables that are neither BitmapDrawable nor GifDrawable,
        // or when reading them throws. Since 0 >= 0, those drawables fall into this branch. An
        // 800x600 or a square image uses the banner tip (shareTipMode 0). A 600x800 image uses
        // lin_home_msg_img (shareTipMode 1).
        if (width >= height) {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.VISIBLE
            TalkieLocationManager.shareTipMode = 0
            findViewById<RelativeLayout>(R.id.loc_share_content_tip_rel1).visibility = View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.GONE
            showSharerProfile(currentMessage!!)
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility = View.VISIBLE
            if (drawable == null) {
                findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(logTag, "xyz----------------path111 ====bitmap == null")
            } else {
                LogManager.errorTagged(logTag, "xyz----------------path222 ====bitmap != null")
                Glide.with(this)
                    .load(drawable)
                    .into(findViewById<ImageView>(R.id.loc_share_tip_image_iv))
            }
        } else {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility = View.GONE
            TalkieLocationManager.shareTipMode = 1
            findViewById<View>(R.id.lin_home_msg_img).visibility = View.VISIBLE
            // A group chat is keyed by its recipient and any other chat by its sender. A ChatRoom
            // message therefore uses from here.
            val to0 =
                if (currentMessage!!.chatType ==
                    EMMessage.ChatType.GroupChat)
                    currentMessage!!.to else currentMessage!!.from
            // The change button shows only when the message's chat id is empty or differs from the
            // current chatGroupId, ignoring case.
            if (TextUtils.isEmpty(to0) || !to0.toString()
                    .equals(TalkieLocationManager.chatGroupId, ignoreCase = true)
            ) findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility = View.VISIBLE else findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility =
                    View.GONE
            showLocationShareTip(currentMessage!!)
            val tipView = findViewById<ImageView>(R.id.loc_share_tip_image1_iv)
            if (drawable == null) {
                tipView.setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(logTag, "xyz----------------path111 ====bitmap == null")
            } else {
                // Bound to the application context, this load does not follow the activity's
                // lifecycle.
                Glide.with(TMapApplication.getAppContext()).load(drawable).into(tipView)
            }
        }
    }

}

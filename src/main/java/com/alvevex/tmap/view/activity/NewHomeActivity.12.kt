package com.alvevex.tmap.view.activity

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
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
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import java.io.File
import java.util.Timer
import java.util.TimerTask

class NewHomeActivity : AppCompatActivity(), AimlessModeListener, AMapNaviListener, AMap.OnMapTouchListener,
    AMap.InfoWindowAdapter, ParallelRoadListener, AMap.OnCameraChangeListener,
    AMap.OnMyLocationChangeListener, AMap.OnInfoWindowClickListener, GestureDetector.OnGestureListener, ITeamView,
    IFriendView, IUserView, InitChatDataListener, SearchAddNewView, RouteSearch.b, IAdvView, IMapQueryView, MusicCallback, PlayerCallback, IChatGroupView,
    PhotoSourceDialog.PhotoSourceListener {

    private val TAG = NewHomeActivity::class.java.name.toString()

    private var marqueeIndex = 0
    private var zoomLevel = 13f
    private val cacheKey = "LOG_TAG.getName()"
    private var recommendedContents: MutableList<RecommendedContentBean>? = null
    private var recommendMusic: RecommendMusic? = null
    private var currentMessage: EMMessage? = null
    private var dialog: BatteryLowDialog? = null

    //分享图片自动销毁定时器
    private var countdownTimer: Timer? = null
    private var countdownRemaining = 0
    private val countdownStart = 10
    private var countdownTask: TimerTask? = null
    private var retryCount = 0
    private var locationMarker2: Marker? = null

    /**
     * Each call makes a new Timer. Callers must call stopCountdown first, or the old timer keeps
     * ticking on the shared countdownRemaining.
     */
    private fun startCountdown() {
        countdownTimer = Timer()
        countdownRemaining = countdownStart
        countdownTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread, not the UI thread, so every view change below is
                // posted to the tip view. Starting from countdownStart = 10, ticks show 9 down to
                // 0, and the eleventh tick (-1) hides the tip, about 11 s after start.
                countdownRemaining--
                if (countdownRemaining < 0) {
                    LogManager.errorTagged(TAG, "-------KQT-------count 11111====" + countdownRemaining)
                    // The tip layout is looked up before posting, so the hide is only posted when
                    // the view is found.
                    if (findViewById<RelativeLayout>(R.id.loc_share_tip_rel) != null) {
                        findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post {
                            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility =
                                View.GONE
                            findViewById<View>(R.id.lin_home_msg_img).visibility =
                                View.GONE
                            // Stopping inside the posted block ends the timer once the tip is
                            // hidden, so no further ticks post updates.
                            stopCountdown()
                        }
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.loc_share_tip_rel).post {
                        updateShareTipView(currentMessage, countdownRemaining)
                    }
                }
            }
        }
        // The first tick comes after a 1000 ms delay and then every 1000 ms, so the initial "10s"
        // text set by showShareMessageTip stays for one second.
        countdownTimer!!.schedule(countdownTask, 1000, 1000)
    }

    /**
     * Does nothing when no timer is running, so it can be called repeatedly. It resets
     * countdownRemaining to countdownStart so the next start counts from 10 again.
     */
    private fun stopCountdown() {
        if (countdownTimer != null) {
            countdownRemaining = countdownStart
            countdownTask?.cancel()
            countdownTimer!!.cancel()
            countdownTimer = null
        }
    }

    /**
     * The sender is shown only when the friend record has a non-empty tmapId. Otherwise the header
     * and the countdown text stay as they were.
     */
    private fun showShareTip(message: EMMessage) {
        val friendBean = FriendDao.getFriendDao(message.from)
        if (!TextUtils.isEmpty(friendBean.tmapId)) {
            GlideUtils.loadMemberPhoto(this, friendBean.avatar, findViewById<CircleImageView>(R.id.loc_share_tip_photo_iv))
            // Display name falls back from remarkName to nickname to tmapId. For example, an empty
            // remark with the nickname "Li" shows "Li".
            var nickname: String? = friendBean.remarkName
            if (TextUtils.isEmpty(nickname)) {
                nickname = friendBean.nickname
            }
            var mmbName: String?
            if (TextUtils.isEmpty(nickname)) {
                mmbName = friendBean.tmapId
            } else {
                mmbName = nickname
            }
            findViewById<TextView>(R.id.loc_share_tip_nickname_tv).text = mmbName
            showShareMessageTip(message, countdownStart)
        }
    }

    private fun showShareMessageTip(message: EMMessage, second: Int) {
        updateShareTipView(message, countdownStart)
        // The preference is written on the first display, so only the first tip ever takes this
        // branch. The hide icon is made visible either way.
        if (!PreferenceStore.getBoolean2("loc_share_right_dismiss", false)) {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
            PreferenceStore.putBoolean("loc_share_right_dismiss", true)
        } else {
            findViewById<ImageView>(R.id.loc_share_tip_hide_iv).visibility = View.VISIBLE
        }
        // The image is reset to the default picture here and replaced once the loaded drawable is
        // passed to showShareImage.
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                "向您分享了图片(" + second + "s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
            val imgBody = message.body as EMImageMessageBody
            val path = imgBody.thumbnailLocalPath()
            if(!File(path).exists()){
                EaseImageUtils.getThumbnailImagePath(imgBody.localUrl)
            }
        } else {
            if (message.type == EMMessage.Type.LOCATION) {
                findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                    "向您分享了导航目的地(" + second + "s)"
                findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.nearby_invite_lookout)
            }
        }
    }

    private fun updateShareTipView(message: EMMessage?, second: Int) {
        // The timer may tick before currentMessage is set, so a null message leaves the tip
        // unchanged.
        if (message == null)
            return
        if (message.type == EMMessage.Type.IMAGE) {
            findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                "向您分享了图片(" + second + "s)"
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                View.VISIBLE
            findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                View.GONE
        } else {
            if (message.type == EMMessage.Type.LOCATION) {
                findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                    "向您分享了导航目的地(" + second + "s)"
                findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                    View.GONE
                findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).setImageResource(R.drawable.loc_share_location)
            } else {
                if (message.type == EMMessage.Type.TXT) {
                    findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                        "向您发送了消息(" + second + "s)"
                    findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                        View.GONE
                } else {
                    if (message.type == EMMessage.Type.VOICE) {
                        findViewById<TextView>(R.id.loc_share_tip_content_tv).text =
                            "向您发送了语音(" + second + "s)"
                        findViewById<CircleImageView>(R.id.loc_share_tip_lookout_iv).visibility =
                            View.GONE
                        findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                            View.GONE
                    }
                }
            }
        }
        // && binds tighter than ||, so this reads as: a group or chat room message sent to
        // chatGroupId, or a single chat from chatGroupId, or any location message. Ids are
        // compared ignoring case. These cases hide both the play and change buttons.
        if ((message.chatType == EMMessage.ChatType.GroupChat || message.chatType == EMMessage.ChatType.ChatRoom)
            && message.to.equals(
                TalkieLocationManager.chatGroupId,
                true
            ) || (message.chatType == EMMessage.ChatType.Chat && message.from.equals(
                TalkieLocationManager.chatGroupId,
                true
            )) || message.type == EMMessage.Type.LOCATION
        ) {
            findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility =
                View.GONE
            findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility =
                View.GONE
        } else {
            // Images get only the change button. Text and voice get both play and change.
            if (message.type == EMMessage.Type.IMAGE) {
                findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility =
                    View.GONE
                findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.loc_share_tip_play_tv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.loc_share_tip_change_tv).visibility =
                    View.VISIBLE
            }
        }
    }

    private fun loadShareImage(message: EMMessage) {
        val imgBody = message.body as EMImageMessageBody
        // A failed load shows the default image but leaves the countdown and currentMessage
        // untouched, since only onResourceReady starts the tip.
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.ease_default_image)
            .error(R.drawable.ease_default_image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
            .asDrawable()
            .load(imgBody.thumbnailUrl)
            .apply(requestOptions)
            .into(object : SimpleTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    LogManager.errorTagged(
                        TAG,
                        "============2========================="
                    )
                    LogManager.errorTagged(TAG, "kqt----------------bitmap ====")
                    // Stopping before starting leaves only one timer running when a second image
                    // arrives while a tip is still counting down.
                    stopCountdown()
                    startCountdown()
                    message.setUnread(false)
                    // Must be set before showShareImage, which dereferences currentMessage with
                    // !!.
                    currentMessage = message
                    showShareImage(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    LogManager.errorTagged(
                        TAG,
                        "============3========================="
                    )
                }
            })
    }

    private fun showShareImage(drawable: Drawable?) {
        // Width and height stay 0 when the drawable is null, of another type, or throws. Then 0 >=
        // 0 picks the wide layout.
        var width = 0
        var height = 0
        try {
            if (drawable is BitmapDrawable) {
                width = drawable.bitmap.width
                height = drawable.bitmap.height
                LogManager.errorTagged(TAG, "KQT--------------BitmapDrawable 111 ===$width : $height")
            } else if (drawable is GifDrawable) {
                val gifDrawable = drawable
                width = gifDrawable.firstFrame.width
                height = gifDrawable.firstFrame.height
                LogManager.errorTagged(
                    TAG,
                    "KQT--------------GifDrawable 222 ===$width : $height"
                )
            } else{
                LogManager.errorTagged(
                    TAG,
                    "KQT--------------GifDrawable 333 ===$width : $height"
                )
            }
        } catch (e: Exception) {
            LogManager.errorWithThrowable(TAG, "KQT--------------showImage ===" + e.message, e)
            e.printStackTrace()
        }
        // Wide or square images (e.g. 800x600 or 500x500) use loc_share_tip_rel. Taller ones (e.g.
        // 600x800) use lin_home_msg_img. intBM records which layout is showing: 0 for wide, 1 for
        // tall.
        if (width >= height) {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).visibility =
                View.VISIBLE
            TalkieLocationManager.intBM = 0
            findViewById<RelativeLayout>(R.id.loc_share_content_tip_rel1).visibility =
                View.VISIBLE
            findViewById<View>(R.id.lin_home_msg_img).visibility =
                View.GONE
            // showShareTip resets the tip text to the full countdownStart seconds and fills in the
            // sender header.
            showShareTip(currentMessage!!)
            findViewById<ImageView>(R.id.loc_share_tip_image_iv).visibility =
                View.VISIBLE
            if (drawable == null) {
                findViewById<ImageView>(R.id.loc_share_tip_image_iv).setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(TAG, "kqt----------------path111 ====bitmap == null")
            } else {
                LogManager.errorTagged(TAG, "kqt----------------path222 ====bitmap != null")
                Glide.with(this).load(drawable).into(findViewById<ImageView>(R.id.loc_share_tip_image_iv))
            }
        } else {
            findViewById<RelativeLayout>(R.id.loc_share_tip_rel).setVisibility(View.GONE)
            TalkieLocationManager.intBM = 1
            findViewById<View>(R.id.lin_home_msg_img).setVisibility(View.VISIBLE)
            // In a group chat the conversation id is the message's "to"; otherwise it is the
            // sender.
            var toChatUsername = currentMessage!!.from
            if (currentMessage!!.chatType == EMMessage.ChatType.GroupChat) {
                toChatUsername = currentMessage!!.to
            }
            // The match against chatGroupId ignores case. A match hides the change button for the
            // tall layout.
            if (!TextUtils.isEmpty(toChatUsername) && toChatUsername.equals(
                    TalkieLocationManager.chatGroupId,
                    true
                )
            ) {
                findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.loc_share_tip_change1_tv).visibility =
                    View.VISIBLE
            }
            showShareSender(currentMessage!!)
            val downImg: ImageView = findViewById<ImageView>(R.id.loc_share_tip_image1_iv)
            if (drawable == null) {
                downImg.setImageResource(R.drawable.ease_default_image)
                LogManager.errorTagged(TAG, "kqt----------------path111 ====bitmap == null")
            } else {
                Glide.with(TMapApplication.getAppContext()).load(drawable).into(downImg)
            }
        }
    }

    /**
     * Same name fallback as showShareTip, remarkName then nickname then tmapId, but it fills the
     * tall-image layout's header.
     */
    private fun showShareSender(message: EMMessage) {
        val friendBean = FriendDao.getFriendDao(message.from)
        if (!TextUtils.isEmpty(friendBean.tmapId)) {
            GlideUtils.loadMemberPhoto(this, friendBean.avatar, findViewById<CircleImageView>(R.id.loc_share_tip_photo1_iv))
            var friendName = friendBean.remarkName
            if (TextUtils.isEmpty(friendName)) {
                friendName = friendBean.nickname
            }
            var newFriendName: String?
            if (TextUtils.isEmpty(friendName)) {
                newFriendName = friendBean.tmapId
            } else {
                newFriendName = friendName
            }
            findViewById<TextView>(R.id.loc_share_tip_nickname1_tv).text = newFriendName
        }
    }

    private fun refreshShareTip() {
        this.refreshBleState()
    }

}

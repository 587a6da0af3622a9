/*
 * Shows incoming chat messages as pop-up cards on views that already exist in the host activity's
 * layout. There are three cards: a full-width tip for text, voice, location and landscape images,
 * a smaller card for portrait images, and a video card. locGroupMsg filters messages by
 * conversation and passes them to showMessage, and initState picks the card from the message type;
 * images first load their thumbnail through Glide, and showImage then picks the card from the
 * thumbnail's shape. The fields message, isImage and isHorizontalImage record what is on screen,
 * and the one-second countdown, the swipe handler and the click handler all read them to decide
 * which card to update, hide or open. Sender names come from FriendDao or, when the local record
 * has no TmapId, from a FriendPresenter query answered in getFriendsInfoDataForQueryState.
 */
package com.alvevex.tmap.view.activity.IM;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.presenter.FriendPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowImageVideoView implements View.OnClickListener, IFriendView {
    public static final String TAG = "FloatMessageView";
    /**
     * Replaced by every getInstance call; no existing instance is reused.
     */
    private static ShowImageVideoView instance;
    /**
     * Raw screen x of the last anchored touch position; a move is measured from here.
     */
    private int lastX, lastY;
    /**
     * Raw screen x at ACTION_DOWN; the release distance compared with FLIP_DISTANCE is measured
     * from this point.
     */
    private int orignX;
    /**
     * Null whenever no countdown runs, because stopTimer clears it; startTimer always builds a new
     * one.
     */
    private Timer timer;

    /**
     * Static and set by getInstance before the constructor runs, because initView and the
     * screen-size lookup in the constructor read it rather than the constructor argument.
     */
    private static Activity mActivity;
    private RelativeLayout locShareTipRel,locShareContentTipRel,loc_share_content_tip_rel1;
    private CircleImageView locShareTipPhotoIv, locShareTipLookoutIv;
    private TextView locShareTipNicknameTv, locShareTipContentTv, loc_share_tip_play_tv, loc_share_tip_change_tv;

    private RelativeLayout locShareContentTipRel2,locShareContentTipRel3;
    private ImageView loc_share_tip_image_iv, loc_share_tip_hide_iv;

    private RelativeLayout locShareTitleTipRel;   //竖图
    private CircleImageView locShareTipPhoto1Iv;
    private TextView locShareTipNickname1Tv;
    private ImageView locShareTipImage1Iv;
    private TextView locShareTipChange1Tv;

    /**
     * Screen size in pixels, used for FLIP_DISTANCE, for the horizontal tip's right edge while
     * dragging and for snapping the other cards back to the right edge.
     */
    private Point screenPoint;
    /**
     * The message whose card is on screen; clicks, countdown ticks and the friend-info callback
     * all act on this one.
     */
    private EMMessage message;
    private EaseChatRowVoicePlayer voicePlayer;
    /**
     * Also true for text, voice and location tips, since they use the same full-width card as
     * landscape images.
     */
    private Boolean isHorizontalImage = true;   //是否是横图

    private RelativeLayout locMapVideoRel;  //视频
    private FrameLayout locMapVideoFrl;
    private ImageView locMapVideoIv;
    private ImageView locMapPlayIv;
    private TextView locMapCloseIv;

    protected Context mContext;
    /**
     * False only while the video card is shown; together with isHorizontalImage it selects which
     * card the countdown and the drag handler move or hide.
     */
    private Boolean isImage = true;

    private FriendPresenter mFriendPresenter;

    private boolean isFlag = false;
    /**
     * Cleared once a move passes the 10 px drag threshold and set again on the next ACTION_DOWN.
     */
    private boolean enableClick = true;//是否响应click事件
    /**
     * Replaced in the constructor by a third of the screen width, using integer division first: a
     * 1080 px wide screen gives 360.
     */
    protected float FLIP_DISTANCE = 100;
    private TimerTask timerTask;
    /**
     * Seconds left on the current card. The timer thread decrements it, and runnables posted to
     * the UI thread read it.
     */
    private int count;
    /**
     * Countdown length in seconds; it is also the first number shown in each label.
     */
    private final int TimerCount = 15;

    /**
     * initView must run before initListener, because the listeners are attached to the views it
     * looks up. The presenter and the bus registration need this instance, so they come after.
     */
    private ShowImageVideoView(Context mContext) {
        this.mContext = mContext;
        initView();
        initListener();
        mFriendPresenter = new FriendPresenter(mContext, this);
        Log.e(TAG, "--------------" + "ShowImageVideoView");
        BusUtils.register(this);

        screenPoint = VoiceUtils.getScreenSize(mActivity);
        // With a 1080 px screen, 1080 / 3 = 360, so a release more than 360 px from the touch-down
        // point dismisses a card.
        FLIP_DISTANCE = screenPoint.x / 3;
    }

    /**
     * Expects a non-null msg. Only IMAGE and VIDEO messages from the conversation stored in
     * TalkieLocationManager.chatGroupId reach showMessage; everything else is dropped silently.
     */
    public void locGroupMsg(EMMessage msg) {
        LogManager.errorTagged(TAG, "======locGroupMsg===1111=====");
        String from = "";
        // Group and chat-room messages are addressed to the group, so getTo gives the conversation
        // id. A one-to-one chat is identified by its sender.
        if (msg != null && (msg.getChatType() == EMMessage.ChatType.GroupChat || msg.getChatType() == EMMessage.ChatType.ChatRoom)) {
            from = msg.getTo();
        } else if (msg != null && msg.getChatType() == EMMessage.ChatType.Chat) {
            from = msg.getFrom();
        }

        if ((msg.getType() == EMMessage.Type.IMAGE || msg.getType() == EMMessage.Type.VIDEO) && !TextUtils.isEmpty(
                from) && from.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
            showMessage(msg);
        }
    }

    /**
     * Each call builds a fresh instance, so views are looked up again in the given activity and
     * the static field then points to the new object.
     */
    public static ShowImageVideoView getInstance(Activity activity) {
        // Must be assigned before the constructor, which reads mActivity rather than its own
        // argument.
        mActivity = activity;
        instance = new ShowImageVideoView(mActivity);

        return instance;
    }

    /**
     * Every lookup runs against the activity's current content view, so that layout must already
     * be set and must hold these ids with matching view types, or the casts fail.
     */
    private void initView() {
        locShareTipRel = (RelativeLayout) mActivity.findViewById(R.id.loc_share_tip_rel);
        locShareContentTipRel = (RelativeLayout) mActivity.findViewById(R.id.loc_share_content_tip_rel);
        loc_share_content_tip_rel1 = (RelativeLayout) mActivity.findViewById(R.id.loc_share_content_tip_rel1);
        locShareTipPhotoIv = (CircleImageView) mActivity.findViewById(R.id.loc_share_tip_photo_iv);
        locShareTipNicknameTv = (TextView) mActivity.findViewById(R.id.loc_share_tip_nickname_tv);
        locShareTipContentTv = (TextView) mActivity.findViewById(R.id.loc_share_tip_content_tv);
        locShareTipLookoutIv = (CircleImageView) mActivity.findViewById(R.id.loc_share_tip_lookout_iv);
        loc_share_tip_play_tv = (TextView) mActivity.findViewById(R.id.loc_share_tip_play_tv);
        loc_share_tip_change_tv = (TextView) mActivity.findViewById(R.id.loc_share_tip_change_tv);

        // img
        locShareContentTipRel2 = (RelativeLayout) mActivity.findViewById(R.id.loc_share_content_tip_rel2);
        loc_share_tip_image_iv = (ImageView) mActivity.findViewById(R.id.loc_share_tip_image_iv);
        loc_share_tip_hide_iv = (ImageView) mActivity.findViewById(R.id.loc_share_tip_hide_iv);

        // img
        locShareContentTipRel3 = (RelativeLayout) mActivity.findViewById(R.id.loc_share_content_tip_rel3);
        locShareTitleTipRel = (RelativeLayout) mActivity.findViewById(R.id.loc_share_title_tip_rel);
        locShareTipPhoto1Iv = (CircleImageView) mActivity.findViewById(R.id.loc_share_tip_photo1_iv);
        locShareTipNickname1Tv = (TextView) mActivity.findViewById(R.id.loc_share_tip_nickname1_tv);
        locShareTipImage1Iv = (ImageView) mActivity.findViewById(R.id.loc_share_tip_image1_iv);
        locShareTipChange1Tv = (TextView) mActivity.findViewById(R.id.loc_share_tip_change1_tv);

        //video
        locMapVideoRel = (RelativeLayout) mActivity.findViewById(R.id.loc_map_video_rel);
        locMapVideoFrl = (FrameLayout) mActivity.findViewById(R.id.loc_map_video_frl);
        locMapVideoIv = (ImageView) mActivity.findViewById(R.id.loc_map_video_iv);
        locMapPlayIv = (ImageView) mActivity.findViewById(R.id.loc_map_play_iv);
        locMapCloseIv = (TextView) mActivity.findViewById(R.id.loc_map_close_iv);
    }

    /**
     * All views share this object as click listener, and each gets its own touch listener. Those
     * touch listeners still share the outer drag fields, so dragging any child moves its whole
     * card.
     */
    private void initListener() {
        locShareTipRel.setOnClickListener(this);
        locShareTipPhotoIv.setOnClickListener(this);
        locShareTipNicknameTv.setOnClickListener(this);
        locShareTipContentTv.setOnClickListener(this);
        locShareTipLookoutIv.setOnClickListener(this);
        loc_share_tip_image_iv.setOnClickListener(this);
        loc_share_tip_play_tv.setOnClickListener(this);
        loc_share_tip_change_tv.setOnClickListener(this);
        locShareTipImage1Iv.setOnClickListener(this);
        locShareTipChange1Tv.setOnClickListener(this);
        locShareTipImage1Iv.setOnClickListener(this);
        locShareTipChange1Tv.setOnClickListener(this);
        locMapVideoFrl.setOnClickListener(this);
        locMapPlayIv.setOnClickListener(this);
        locMapCloseIv.setOnClickListener(this);

        locShareTipRel.setOnTouchListener(new locShareTipTouchListener());
        locShareTipPhotoIv.setOnTouchListener(new locShareTipTouchListener());
        locShareTipNicknameTv.setOnTouchListener(new locShareTipTouchListener());
        locShareTipContentTv.setOnTouchListener(new locShareTipTouchListener());
        locShareTipLookoutIv.setOnTouchListener(new locShareTipTouchListener());
        loc_share_tip_image_iv.setOnTouchListener(new locShareTipTouchListener());
        loc_share_tip_hide_iv.setOnTouchListener(new locShareTipTouchListener());
        locShareContentTipRel3.setOnTouchListener(new locShareTipTouchListener());
        locShareTitleTipRel.setOnTouchListener(new locShareTipTouchListener());
        locShareTipPhoto1Iv.setOnTouchListener(new locShareTipTouchListener());
        locShareTipNickname1Tv.setOnTouchListener(new locShareTipTouchListener());
        locShareTipImage1Iv.setOnTouchListener(new locShareTipTouchListener());
        locMapVideoFrl.setOnTouchListener(new locShareTipTouchListener());
        locMapPlayIv.setOnTouchListener(new locShareTipTouchListener());
        locMapCloseIv.setOnTouchListener(new locShareTipTouchListener());
    }

    /**
     * Public entry that skips the conversation filter applied in locGroupMsg.
     */
    public void showMessage(EMMessage msg) {
        LogManager.errorTagged(TAG, "======locGroupMsg===1112s=====");
        initState(msg);
    }

    /**
     * Each branch shows one card and hides the others. The countdown is restarted for every type
     * except IMAGE, where the restart waits for the thumbnail.
     */
    private void initState(EMMessage msg) {
        switch (msg.getType()) {
            case TXT:
            case VOICE:
                // The horizontal tip is the card the countdown and the drag handler act on.
                isImage = true;
                isHorizontalImage = true;
                // The old Timer is cancelled before the field is overwritten. Otherwise its task
                // would keep ticking and would hide whichever card is shown next.
                stopTimer();
                startTimer();
                TalkieLocationManager.shareMessageState = 0;
                message = msg;
                loc_share_content_tip_rel1.setVisibility(View.VISIBLE);
                locShareContentTipRel3.setVisibility(View.GONE);
                locShareTipRel.setVisibility(View.VISIBLE);
                locMapVideoRel.setVisibility(View.GONE);
                setShareMessage(msg);
                break;
            // Same layout as text and voice, but isImage and isHorizontalImage keep whatever
            // values the previous message left.
            case LOCATION:
                TalkieLocationManager.shareMessageState = 0;
                stopTimer();
                startTimer();
                message = msg;
                loc_share_content_tip_rel1.setVisibility(View.VISIBLE);
                locShareContentTipRel3.setVisibility(View.GONE);
                locShareTipRel.setVisibility(View.VISIBLE);
                locMapVideoRel.setVisibility(View.GONE);
                setShareMessage(msg);
                break;
            // All cards stay hidden until the thumbnail arrives; message and the countdown are
            // only updated in the Glide callback, so until then message still refers to the
            // previous card's message.
            case IMAGE:
                isImage = true;

                loc_share_content_tip_rel1.setVisibility(View.GONE);
                locMapVideoRel.setVisibility(View.GONE);
                locShareTipRel.setVisibility(View.GONE);
                locShareContentTipRel3.setVisibility(View.GONE);
                LogManager.errorTagged(TAG, "======locGroupMsg===1113=====");
                loadImage(msg);

                break;
            // The video card appears at once with the thumbnail from the server URL. Its label
            // starts at "15s" and each tick counts it down.
            case VIDEO:
                isImage = false;
                loc_share_content_tip_rel1.setVisibility(View.GONE);
                locShareTipRel.setVisibility(View.GONE);
                locShareContentTipRel3.setVisibility(View.GONE);
                locMapVideoRel.setVisibility(View.VISIBLE);

                message = msg;
                EMVideoMessageBody videoBody = (EMVideoMessageBody) msg.getBody();
                String img = videoBody.getThumbnailUrl();
                // Glide is given the application context, so the load follows the application's
                // lifecycle rather than the activity's.
                Glide.with(TMapApplication.getAppContext()).load(img).into(locMapVideoIv);
                locMapCloseIv.setText(TimerCount+"s");
                stopTimer();
                startTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the server thumbnail with placeholder and error images, caching it to disk. On
     * success it restarts the countdown, records and marks the message read, and hands the
     * drawable to showImage; on failure it only logs, so no card appears.
     */
    private void loadImage(final EMMessage msg) {
        EMImageMessageBody imgBody = (EMImageMessageBody) msg.getBody();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_default_image)
                                                     .error(R.drawable.ease_default_image)
                                                     .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(TMapApplication.getAppContext()).load(imgBody.getThumbnailUrl())
             .apply(options)
             .into(new SimpleTarget<Drawable>() {
                 @Override
                 public void onLoadFailed(Drawable errorDrawable) {
                     super.onLoadFailed(errorDrawable);
                     LogManager.errorTagged(TAG, "============3=========================");
                 }

                 @Override
                 public void onResourceReady(Drawable bitmap, Transition<? super Drawable> transition) {
                     LogManager.errorTagged(TAG, "============2=========================");
                     LogManager.errorTagged("dev", "dev----------------bitmap ====");
                     stopTimer();
                     startTimer();
                     message = msg;
                     // Clears the unread flag on the message object as soon as its picture is
                     // about to be shown.
                     msg.setUnread(false);
                     showImage(bitmap);
                 }
             });
    }

    /**
     * 隐藏提示并取消注册
     */
    public void onStop() {
        locMapVideoRel.setVisibility(View.GONE);
        locShareTipRel.setVisibility(View.GONE);
        locShareContentTipRel3.setVisibility(View.GONE);
        BusUtils.unregister(this);
    }

    /**
     * Pairs with onStop. The constructor also registers, so this is only needed after onStop has
     * unregistered the instance.
     */
    public void onResume() {
        BusUtils.register(this);   //注册
    }

    /**
     * Picks the card from the thumbnail's pixel size: 800x600 or a square 500x500 gives the
     * full-width tip, 600x800 the portrait card. Drawables that are neither bitmaps nor GIFs leave
     * both sizes at 0, and 0 >= 0 selects the full-width tip.
     */
    private void showImage(Drawable drawable) {
        int width = 0;
        int height = 0;
        try {
            if (drawable instanceof BitmapDrawable) {
                width = ((BitmapDrawable) drawable).getBitmap().getWidth();
                height = ((BitmapDrawable) drawable).getBitmap().getHeight();
                LogManager.errorTagged("DEV",
                                       "DEV--------------BitmapDrawable ===" + width + " : " + height);
            } else if (drawable instanceof GifDrawable) {
                // A GIF is measured by its first frame.
                width = ((GifDrawable) drawable).getFirstFrame().getWidth();
                height = ((GifDrawable) drawable).getFirstFrame().getHeight();
                LogManager.errorTagged("DEV",
                                       "DEV--------------GifDrawable ===" + width + " : " + height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (width >= height) {
            isHorizontalImage = true;
            loc_share_content_tip_rel1.setVisibility(View.VISIBLE);
            locShareTipRel.setVisibility(View.VISIBLE);
            loc_share_content_tip_rel1.setVisibility(View.VISIBLE);
            locShareContentTipRel3.setVisibility(View.GONE);
            setShareMessage(message);

            ImageView imageView = loc_share_tip_image_iv;

            if (drawable != null) {
                // The already decoded drawable goes back through Glide so it is bound to this
                // ImageView like other loads.
                Glide.with(TMapApplication.getAppContext()).load(drawable).into(imageView);
                LogManager.errorTagged("dev", "dev----------------path222 ====bitmap != null");
            }
            else {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.errorTagged("dev", "dev----------------path111 ====bitmap == null");
            }
        }
        else {
            // From here on, the countdown and the drag handler act on the portrait card.
            isHorizontalImage = false;

            locShareContentTipRel3.setVisibility(View.VISIBLE);

            // Only GroupChat switches to the recipient here; chat-room and one-to-one messages are
            // matched by sender.
            String from = message.getFrom();
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                from = message.getTo();
            }
            // Messages from the current talk group hide the change button on the portrait card.
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase((TalkieLocationManager.chatGroupId))) {
                locShareTipChange1Tv.setVisibility(View.GONE);
            }
            else {
                locShareTipChange1Tv.setVisibility(View.VISIBLE);
            }

            setShareImageMessage(message);

            ImageView imageView = locShareTipImage1Iv;

            if (drawable != null) {
                Glide.with(TMapApplication.getAppContext()).load(drawable).into(imageView);
                LogManager.errorTagged("dev", "dev----------------path222 ====bitmap == null");
            }
            else {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.errorTagged("dev", "dev----------------path111 ====bitmap == null");
            }
        }
    }

    /**
     * 竖图
     */
    private void setShareImageMessage(EMMessage message) {
        // Returns early while the activity is finishing. FriendDao must return a non-null Friend,
        // and an empty TmapId sends the lookup to the server with 201, answered in
        // getFriendsInfoDataForQueryState.
        if (mActivity.isFinishing()) {
            return;
        }
        Friend friend = FriendDao.getFriendDao(message.getFrom());

        String title = "";
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), friend.getAvatar(),
                                       locShareTipPhoto1Iv);
            // Name priority is remark name, then nickname, then TmapId: remark "" and nickname
            // "Ann" gives "Ann", and both empty gives the TmapId.
            String name = friend.getRemarkName();
            if (TextUtils.isEmpty(name)) name = friend.getNickname();
            title = title + name;
            if (TextUtils.isEmpty(name)) title = friend.getTmapId();
            locShareTipNickname1Tv.setText(title);
        }
        else {
            // 从服务器获取当前成员的信息
            mFriendPresenter.getFriendsInfoDataForQuery(message.getFrom(), 201);
        }
    }

    /**
     * Fills the full-width tip's avatar, name and content from the local friend record. A record
     * without a TmapId triggers a server query with 0 instead, and the content is then left to the
     * callback.
     */
    private void setShareMessage(EMMessage message) {
        Friend friend = FriendDao.getFriendDao(message.getFrom());

        String title = "";
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), friend.getAvatar(),
                                       locShareTipPhotoIv);
            String name = friend.getRemarkName();
            if (TextUtils.isEmpty(name)) name = friend.getNickname();
            title = title + name;
            if (TextUtils.isEmpty(name)) title = friend.getTmapId();
            locShareTipNicknameTv.setText(title);
            showShareContent(message, TimerCount);
        }
        else {
            // 从服务器获取当前成员的信息
            mFriendPresenter.getFriendsInfoDataForQuery(message.getFrom(), 0);
        }

        //判断x框显示不显示
        boolean isDismiss = PreferenceStore.getBoolean("loc_share_right_dismiss", false);
        // The stored flag becomes true the first time it is read as false, so the close icon shows
        // on one tip and stays hidden on later ones until that preference is cleared.
        if (!isDismiss) {
            loc_share_tip_hide_iv.setVisibility(View.VISIBLE);
            PreferenceStore.putBoolean("loc_share_right_dismiss", true);
        }
        else {
            loc_share_tip_hide_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites the full-width tip's label with the seconds left, so count 12 on an image gives
     * "向您分享了图片(12s)". It also picks the side image and the play and change buttons for the message
     * type; countdown ticks call it once per second on the UI thread.
     */
    private void setShareContent(EMMessage message, int count) {
        if (message == null) {
            return;
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            locShareTipContentTv.setText("向您分享了图片(" + count + "s)");
            loc_share_tip_image_iv.setVisibility(View.VISIBLE);
            locShareTipLookoutIv.setVisibility(View.GONE);
        }
        else if (message.getType() == EMMessage.Type.LOCATION) {
            locShareTipContentTv.setText("向您分享了导航目的地(" + count + "s)");
            locShareTipLookoutIv.setVisibility(View.VISIBLE);
            loc_share_tip_image_iv.setVisibility(View.GONE);
            locShareTipLookoutIv.setImageResource(R.drawable.loc_share_location);
        }
        else if (message.getType() == EMMessage.Type.TXT) {
            locShareTipContentTv.setText("向您发送了消息(" + count + "s)");
            locShareTipLookoutIv.setVisibility(View.GONE);
            loc_share_tip_image_iv.setVisibility(View.GONE);
        }
        else if (message.getType() == EMMessage.Type.VOICE) {
            locShareTipContentTv.setText("向您发送了语音(" + count + "s)");
            locShareTipLookoutIv.setVisibility(View.GONE);
            loc_share_tip_image_iv.setVisibility(View.GONE);
        }

        // Messages in the current talk group, whether a group or chat room addressed to it or a
        // one-to-one chat from it, and every location message, get neither play nor change. Other
        // images get only change; other text and voice get both.
        if ((message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) && message.getTo()
                           .equalsIgnoreCase(
                                TalkieLocationManager.chatGroupId)
                                                                                                             || (
                                                                                                                        message.getChatType() == EMMessage.ChatType.Chat && message
                                                                                                                                .getFrom()
                                                                                                                                .equalsIgnoreCase(
                                                                                                                                        TalkieLocationManager.chatGroupId))
                                                                                                             ||
                                                                                                             message
                                                                                                                     .getType()
                                                                                                                     ==
                                                                                                             EMMessage.Type.LOCATION) {
            loc_share_tip_play_tv.setVisibility(View.GONE);
            loc_share_tip_change_tv.setVisibility(View.GONE);
        }
        else if (message.getType() == EMMessage.Type.IMAGE) {
            loc_share_tip_play_tv.setVisibility(View.GONE);
            loc_share_tip_change_tv.setVisibility(View.VISIBLE);
        }
        else {
            loc_share_tip_play_tv.setVisibility(View.VISIBLE);
            loc_share_tip_change_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared label is always built with TimerCount, whatever count is passed. IMAGE and
     * LOCATION then rewrite the label with count and set their own image.
     */
    private void showShareContent(EMMessage message, int count) {
        setShareContent(message, TimerCount);

        //判断x框显示不显示
        boolean isDismiss = PreferenceStore.getBoolean("loc_share_right_dismiss", false);
        if (!isDismiss) {
            loc_share_tip_hide_iv.setVisibility(View.VISIBLE);
            PreferenceStore.putBoolean("loc_share_right_dismiss", true);
        }
        else {
            loc_share_tip_hide_iv.setVisibility(View.GONE);
        }

        if (message.getType() == EMMessage.Type.IMAGE) {
            locShareTipContentTv.setText("向您分享了图片(" + count + "s)");
            loc_share_tip_image_iv.setImageResource(R.drawable.ease_default_image);
            EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();

            // When the thumbnail file is missing, the path is only computed from the local URL;
            // the image view keeps the placeholder set above.
            String thumbPath = imgBody.thumbnailLocalPath();
            if (!new File(thumbPath).exists()) {
                EaseImageUtils.getThumbnailImagePath(imgBody.getLocalUrl());
            }
        }
        else if (message.getType() == EMMessage.Type.LOCATION) {
            locShareTipContentTv.setText("向您分享了导航目的地(" + count + "s)");
            locShareTipLookoutIv.setImageResource(R.drawable.nearby_invite_lookout);
        }
    }

    /**
     * Every branch that opens media or closes a card stops the countdown first, so a late tick
     * cannot hide or relabel a card after the user has acted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video card or its play icon hides the card and opens the video.
            case R.id.loc_map_play_iv:
            case R.id.loc_map_video_frl:
                locMapVideoRel.setVisibility(View.GONE);
                stopTimer();
                showImageOrVideo(message);
                break;
            case R.id.loc_map_close_iv:
                LogUtils.i("loc_map_close_iv:close");
                locMapVideoRel.setVisibility(View.GONE);
                stopTimer();
                break;
            // Any tap on a tip part reports a viewing event and opens the current message. The
            // portrait card is hidden, while the full-width tip stays on screen with its countdown
            // stopped.
            case R.id.loc_share_tip_photo_iv:
            case R.id.loc_share_tip_nickname_tv:
            case R.id.loc_share_tip_content_tv:
            case R.id.loc_share_tip_lookout_iv:
            case R.id.loc_share_tip_image_iv:
            case R.id.loc_share_tip_image1_iv:
                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_MuDiDiChaKan");
                locShareContentTipRel3.setVisibility(View.GONE);
                stopTimer();
                showImageOrVideo(message);
                break;
            case R.id.loc_share_tip_play_tv:
                if (message.getType() == EMMessage.Type.VOICE) {
                    playVoiceMessage(message);
                }
                else if (message.getType() == EMMessage.Type.TXT) {
                    // Stops any speech in progress so the new text starts at once.
                    TtsManager.getInstance( TMapApplication.getAppContext()).stop();

                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();

                    String content = EaseSmileUtils.getSmiledText(mActivity, txtBody.getMessage()).toString();

                    // In group chats the spoken text is prefixed with the sender: the message's
                    // nickname attribute, replaced by the local remark name when one exists, for
                    // example "Ann说：hello".
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        String nickName = message.getStringAttribute("nickname", "");
                        Friend friend = FriendDao.getFriendDao(message.getFrom());
                        if (!TextUtils.isEmpty(friend.getRemarkName())) {
                            nickName = friend.getRemarkName();
                        }
                        content = nickName + "说：" + content;
                    }

                    TtsManager.getInstance( TMapApplication.getAppContext()).playWithId(content, "finish_call_phone", false);
                }

                break;
            case R.id.location_address_close:
                LogUtils.i("location onClick:close");
                break;
            default:
                break;
        }
    }

    /**
     * Opening the image or video is left entirely to VoiceUtils.openMessageMedia.
     */
    private void showImageOrVideo(EMMessage message) {
        VoiceUtils.openMessageMedia(mContext, message);
    }

    /**
     * First tick after one second, then one per second. Starting at 15, ticks 1 to 14 show 14 down
     * to 1, and tick 15 reaches 0 and hides the card, so a card lasts 15 s. The task runs on the
     * Timer thread, so every view change is posted to the UI thread.
     */
    private void startTimer() {
        timer = new Timer();
        count = TimerCount;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count--;
                if (count <= 0) {
                    LogManager.errorTagged("DEV", "-------DEV-------count 11111====" + count);
                    // The portrait card shows no countdown text, so ticks only relabel the
                    // full-width tip and the video card; the portrait card just disappears at 0.
                    if (isImage) {
                        if (isHorizontalImage) {
                            if (locShareTipRel != null) {
                                locShareTipRel.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        locShareTipRel.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                        else {
                            if (locShareContentTipRel3 != null) {
                                locShareContentTipRel3.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        locShareContentTipRel3.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                    else {
                        if (locMapVideoRel != null) {
                            locMapVideoRel.post(new Runnable() {
                                @Override
                                public void run() {
                                    locMapVideoRel.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    // Cancelling the Timer from inside its own task makes this run the last one.
                    stopTimer();
                }
                else {
                    LogManager.errorTagged("DEV", "-------DEV-------count 2222====" + count);
                    if (isImage) {
                        if (isHorizontalImage) {
                            if (locShareTipRel != null) {
                                locShareTipContentTv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setShareContent(message, count);
                                    }
                                });
                            }
                        }
                    }
                    else {
                        if (locMapVideoRel != null) {
                            locMapCloseIv.post(new Runnable() {
                                @Override
                                public void run() {
                                    locMapCloseIv.setText(count + "s");
                                }
                            });
                        }
                    }
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Safe to call repeatedly because of the null check. The Timer is dropped because a cancelled
     * java.util.Timer cannot schedule again, so startTimer must build a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            count = TimerCount;
            if (timerTask != null) timerTask.cancel();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Drags the tip horizontally. Releasing it more than FLIP_DISTANCE from the touch-down point
     * dismisses the tip and stops the countdown. A shorter release snaps it back: the horizontal
     * tip to x = 0, and the vertical card or video card to the right edge, inset by
     * ConvertUtils.dp2px(10) or ConvertUtils.dp2px(15). Returning false lets the view still handle
     * the touch itself, so click listeners keep working.
     */
    class locShareTipTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates do not shift as the dragged card itself moves under the
            // finger, which view-relative coordinates would.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Log.e("dev", "locShareTipTouchListener onTouch --x,y == " + x + " , " + y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isFlag){
                        enableClick  = true;
                        Log.e("dev", "locShareTipTouchListener " + "enableClick== true");
                    }
                    // 获取起始位置坐标
                    Log.e("dev", "locShareTipTouchListener onTouch --x,y == 0000");
                    orignX = (int) event.getRawX();
                    lastX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For the full-width tip, dx is used directly as its left edge and the right
                    // edge is screen width + dx, which pins the card to x = 0 at rest. The other
                    // cards shift their current bounds by dx.
                    int dx = x - lastX;
                    int l, top,r,b;
                    // 任意拖拽
                    if (isImage) {
                        if (isHorizontalImage) {
                            l = dx;
                            top = locShareTipRel.getTop();
                            r = screenPoint.x + dx;
                            b = locShareTipRel.getBottom();
                        }
                        else {
                            l = locShareContentTipRel3.getLeft() + dx;
                            top = locShareContentTipRel3.getTop();
                            r = locShareContentTipRel3.getRight() + dx;
                            b = locShareContentTipRel3.getBottom();
                        }
                    }
                    else {
                        l = locMapVideoRel.getLeft() + dx;
                        top = locMapVideoRel.getTop();
                        r = locMapVideoRel.getRight() + dx;
                        b = locMapVideoRel.getBottom();
                    }
                    Log.i("@@@@@@", "locShareTipTouchListener position == view   " + l + ", " + top + ", " + r + ", " + b);

                    // 设置位置
                    if (Math.abs(dx) > 10) {
                        if (isImage) {
                            if (isHorizontalImage) {
                                if (locShareTipRel != null) {
                                    locShareTipRel.layout(l, top, r, b);
                                }
                            }
                            else {
                                if (locShareContentTipRel3 != null) {
                                    locShareContentTipRel3.layout(l, top, r, b);
                                }
                            }
                        }
                        else {
                            if (locMapVideoRel != null) {
                                locMapVideoRel.layout(l, top, r, b);
                            }
                        }
                        // Both branches break, so a move never falls through into the release
                        // handling below.
                        enableClick=false;
                        break;
                    }else {
                        lastX = (int) event.getRawX();
                        break;
                    }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Log.i("dev", "locShareTipTouchListener " + "x - orignX======  " + (x - orignX));
                    // With FLIP_DISTANCE 360, releasing 400 px left or right of the touch-down
                    // point dismisses the card, while 200 px snaps it back.
                    if (Math.abs(x - orignX) > FLIP_DISTANCE) {
                        stopTimer();
                        if (isImage) {
                            if (isHorizontalImage) {
                                locShareTipRel.setVisibility(View.GONE);
                            }
                            else {
                                locShareContentTipRel3.setVisibility(View.GONE);
                                // Reset so the next tip's countdown and dragging target the
                                // full-width card by default.
                                isHorizontalImage = true;
                            }
                        }
                        else {
                            if (locMapVideoRel != null) {
                                locMapVideoRel.setVisibility(View.GONE);
                            }
                        }
                        stopTimer();
                    }
                    else {
                        if (isImage) {
                            if (isHorizontalImage) {
                                locShareTipRel.layout(0, locShareTipRel.getTop(),
                                                      locShareTipRel.getWidth(),
                                                      locShareTipRel.getBottom());
                                locShareTipRel.setVisibility(View.VISIBLE);
                            } else {
                                // Snaps back to the right edge inset by 10 dp: on a 1080 px screen
                                // at density 3 (30 px), a 300 px card gets left 750 and right
                                // 1050.
                                locShareContentTipRel3.layout(
                                        screenPoint.x - locShareContentTipRel3.getWidth() - ConvertUtils.dp2px(10),
                                        locShareContentTipRel3.getTop(),
                                        screenPoint.x - ConvertUtils.dp2px(10),
                                        locShareContentTipRel3.getBottom());
                                locShareContentTipRel3.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            // Same snap-back for the video card, with a 15 dp inset.
                            locMapVideoRel.layout(
                                    screenPoint.x - locMapVideoRel.getWidth() - ConvertUtils.dp2px(15),
                                    locMapVideoRel.getTop(),
                                    screenPoint.x - ConvertUtils.dp2px(15),
                                    locMapVideoRel.getBottom());
                            locMapVideoRel.setVisibility(View.VISIBLE);
                        }
                    }
                    lastX = lastY = 0;
                    isFlag = false;
                    break;
            }
            // Returning false leaves the event unconsumed, so the card can still see the tap and
            // fire its click listener.
            return false;
        }
    }

    /**
     * Part of IFriendView; these friend-list results are not used by this view.
     */
    @Override
    public void getFriendsDataForQueryState(int code, String msg, FriendResponseBean data) {

    }

    /**
     * Codes other than 200 and 201 are ignored, and data must not be null for those two. Code 200
     * fills the horizontal tip inside an observable created with Observable.create. Code 201 fills
     * whichever card matches isHorizontalImage.
     */
    @Override
    public void getFriendsInfoDataForQueryState(int code, String msg, UserResponseBean data) {
        // data must be non-null here. Subscribing on the main-thread scheduler runs the emitter
        // block on the UI thread, which the view updates inside it need; the emitter itself never
        // signals anything.
        if (code == 200) {
            UserInfo userInfo = data.getUser();
            Observable.create(emitter -> {

                    GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), userInfo.getAvatar(),
                                               locShareTipPhotoIv);
                    String name = userInfo.getNickname();
                    if (TextUtils.isEmpty(name)) name = userInfo.getTmapId();
                    locShareTipNicknameTv.setText(name);

                    GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), userInfo.getAvatar(),
                                               locShareTipPhotoIv);
                    // Refreshes the full-width tip's label and buttons now that the sender is
                    // known, since setShareMessage skipped this while waiting for the server.
                    showShareContent(message,TimerCount);


                }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }else if (code == 201) {
            // Runs on whatever thread delivers the callback and fills the card that showImage
            // chose, using nickname, then TmapId, as the name.
            UserInfo userInfo = data.getUser();
            if(isHorizontalImage){
                String name = userInfo.getNickname();
                if (TextUtils.isEmpty(name)) name = userInfo.getTmapId();
                locShareTipNicknameTv.setText(name);

                GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), userInfo.getAvatar(),
                        locShareTipPhotoIv);
                showShareContent(message);
            }else {
                GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), userInfo.getAvatar(),
                        locShareTipPhoto1Iv);
                String name = userInfo.getNickname();
                if (TextUtils.isEmpty(name)) name = userInfo.getTmapId();
                locShareTipNickname1Tv.setText(name);

                // Only the full-width tip's side image is hidden here; the portrait card keeps its
                // own image.
                loc_share_tip_image_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same label and close-icon handling as showShareContent(message, count), but for images it
     * puts the placeholder on the card that matches isHorizontalImage.
     */
    private void showShareContent(EMMessage message) {
        setShareContent(message, TimerCount);

        //判断x框显示不显示
        boolean isDismiss = PreferenceStore.getBoolean("loc_share_right_dismiss", false);
        if (!isDismiss) {
            loc_share_tip_hide_iv.setVisibility(View.VISIBLE);
            PreferenceStore.putBoolean("loc_share_right_dismiss", true);
        }
        else {
            loc_share_tip_hide_iv.setVisibility(View.GONE);
        }

        if (message.getType() == EMMessage.Type.IMAGE) {
            if(isHorizontalImage) {
                loc_share_tip_image_iv.setImageResource(R.drawable.ease_default_image);
            }else{
                locShareTipImage1Iv.setImageResource(R.drawable.ease_default_image);
            }
        }
    }

    /**
     * This and the remaining IFriendView callbacks below are left empty because this view handles
     * only friend-info lookups.
     */
    @Override
    public void inviteAddFriendState(int code, String msg, UserResponseBean data) {

    }

    @Override
    public void inviteAddFriendsState(int code, String msg, UserResponseBean data) {

    }

    @Override
    public void confirmInviteAddFriendState(int code, String msg) {

    }

    @Override
    public void getInviteInfoState(int code, String msg, SomeInviteInfo data) {

    }

    @Override
    public void getFriendsInvitesHistorylistState(int code, String msg, List<FriendInvites> data) {

    }

    @Override
    public void remarkNameFriendState(int code, String msg) {

    }

    @Override
    public void deleteFriendState(int code, String msg) {

    }

    @Override
    public void getRecommendFriendState(int code, String msg, List<RecommendFriendBean> data) {

    }

    @Override
    public void getfriendByPhoneOrTmapIdState(int code, String msg, List<UserInfo> data) {

    }

    @Override
    public void searchPhoneBookFriendState(int state, String errorMessage, List<FriendStatus> data) {

    }

    /**
     * Acts as a toggle: while a clip plays, tapping the same message only stops it, and tapping
     * another stops the first one and goes on to play this one. Sent messages play from their
     * local file or download it first; received ones depend on the message status, and any status
     * other than SUCCESS or FAIL does nothing.
     */
    public void playVoiceMessage(EMMessage mess) {
        String msgId = mess.getMsgId();
        voicePlayer = EaseChatRowVoicePlayer.getInstance(mActivity);

        if (voicePlayer.isPlaying()) {
            Log.e("devdev", "play 111111111111115");
            voicePlayer.stop();
            // The player keeps the id of the message it is playing, so a second tap on the same
            // message ends here.
            if (msgId.equals(voicePlayer.getCurrentPlayingId())) {
                Log.e("devdev", "play 111111111111116");
                return;
            }
        }
        if (mess.direct() == EMMessage.Direct.SEND) {
            String localUrl = ((EMVoiceMessageBody) mess.getBody()).getLocalUrl();
            File file = new File(localUrl);
            if (file.exists() && file.isFile()) {
                playVoice(mess);
            }
            else {
                // Each download started from here comes back through onPostExecute into
                // playVoiceMessage, which checks the file again.
                asyncDownloadVoice(mess);
            }
        }
        else {
            if (mess.status() == EMMessage.Status.SUCCESS) {
                EMVoiceMessageBody body = (EMVoiceMessageBody) mess.getBody();

                // The loop sleeps on the calling thread. A DOWNLOADING reading also uses one of the
                // 4 retries and rechecks after 300 ms. Each PENDING or
                // FAILED reading uses one of the 4 retries and starts another background download.
                // Four failures in a row mean 4 x 300 ms = 1.2 s of waiting and four download
                // requests.
                int maxCount = 4;
                while (maxCount > 0) {
                    try {
                        EMLog.i(TAG, "Voice body download status: " + body.downloadStatus());
                        EMFileMessageBody.EMDownloadStatus downloadStatus = body.downloadStatus();
                        switch (downloadStatus) {
                            case SUCCESSED:
                                Log.e("devdev", "play 1111111111120");
                                play(mess);
                                maxCount = 0;
                                break;
                            case DOWNLOADING:
                                --maxCount;
                                Thread.sleep(300L);
                                break;
                            case PENDING:
                            case FAILED:
                                Log.e("devdev", "play 111111111111119");
                                // download failed, try to download it again
                                --maxCount;
                                Thread.sleep(300);
                                asyncDownloadVoice(mess);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        maxCount = 0;
                    }
                }
                // Checked once after the loop, so the failure toast only appears if the last
                // reading is still FAILED.
                if (body.downloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "下载失败!");
                }
            }
            else if (mess.status() == EMMessage.Status.FAIL) {
                Log.e("devdev", "play 1111111111121");
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "下载失败");
            }
        }
    }

    /**
     * Starts playback and then pauses background music if it is playing, recording in GlobalState
     * that voice playback paused it. On completion a "voice message already read" event carrying
     * the message is posted on the bus.
     */
    private void playVoice(EMMessage mess) {
        Log.e("devdev", "play 11111111111151");
        voicePlayer.play(mess, new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("devdev", "play 11111111111152");
            BusUtils.post("voice message already read", mess);

            if (!MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying() && GlobalState.routeMode != 1 && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                LogManager.errorTagged(TAG, "音乐-------playing=" + playing);
                if (playing) {
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                    GlobalState.musicPausedByVoice = true;
                }
            }
        }
    });
        boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG, "音乐-------playing=" + playing);
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.musicPausedByVoice = true;
        }
    }

    /**
     * Runs the attachment download on an AsyncTask worker so the caller is not blocked.
     * onPostExecute runs on the main thread and calls playVoiceMessage again, which re-checks the
     * file or download status.
     */
    private void asyncDownloadVoice(final EMMessage mess) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Log.e("devdev", "play 1111111111131");

                EMClient.getInstance()
                        .chatManager()
                        .downloadAttachment(mess);
                Log.e("devdev", "play 1111111111132");

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.e("devdev", "play 1111111111133");

                playVoiceMessage(mess);
                Log.e("devdev", "play 1111111111134");

            }
        }.execute();
    }

    /**
     * Plays only when the local file exists; the message is acknowledged and marked listened
     * before playback starts. A missing file is only logged.
     */
    private void play(final EMMessage message) {
        Log.e("devdev", "play 11111111111141");
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        String localPath = voiceBody.getLocalUrl();
        Log.e("devdev", "play 11111111111  localPath == "+localPath);
        File file = new File(localPath);
        Log.e("devdev", "play 11111111111142");

        if (file.exists() && file.isFile()) {
            Log.e("devdev", "play 11111111111143");

            ackMessage(message);
            Log.e("devdev", "play 11111111111144");

            playVoice(message);
            Log.e("devdev", "play 11111111111145");

        }
        else {
            EMLog.e(TAG, "file not exist");
        }
    }

    /**
     * Each flag guards its call, so replaying an already acknowledged or listened message sends
     * nothing new. A HyphenateException from the read receipt is printed and playback goes on.
     */
    private void ackMessage(EMMessage message) {
        message.getChatType();
        // send the acknowledgement
        if (!message.isAcked()) {
            try {
                EMClient.getInstance()
                        .chatManager()
                        .ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        if (!message.isListened()) {
            EMClient.getInstance()
                    .chatManager()
                    .setVoiceMessageListened(message);
        }
    }
}

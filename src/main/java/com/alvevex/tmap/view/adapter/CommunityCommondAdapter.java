/*
 * Binds a mixed community feed into a RecyclerView, giving each item one of four row layouts. Type
 * 1 rows show media, a start time, an address and an interest count; type 2 rows show a post with
 * counters; type 3 rows are topics; type 4 rows show a titled schedule with date ranges.
 * getItemViewType maps the item type (1, 2, 3, 4) to a view type (0, 1, 3, 2), and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then casts the holder by item
 * type again, so both mappings must stay in step. Media come from a comma-separated imgList
 * string, in which any entry containing ".mp4" counts as video and plays through one
 * GSYVideoOptionBuilder shared by all rows.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.SampleCoverVideo;

import java.util.ArrayList;

/**
 * Describe: 社区页  多表布局适配器  普通的动态 ，活动，话题
 **/

public class CommunityCommondAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Replaced by the list passed to the constructor, so the adapter reads the caller's list
     * directly. Click callbacks also receive this same list object, so after changing it the
     * caller must notify the adapter.
     */
    private ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> items = new ArrayList<>();

    private boolean enabled;

    public static final String TAG = "CommunityCommondAdapter";

    /**
     * One builder serves every row. Each bind rewrites all of its options, including URL, cover
     * and callback, and then applies them to that row's player. Options set for one row are
     * therefore not meant to outlive the next build call.
     */
    private GSYVideoOptionBuilder videoBuilder;

    /**
     * A null list is tolerated only by getItemCount. Every other method calls items.get and needs
     * a non-null list.
     */
    public CommunityCommondAdapter(Context context, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> items){
        this.context = context;
        this.items = items;
        videoBuilder = new GSYVideoOptionBuilder();
    }

    //初始化各个布局的viewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 0 to 3 each have their own layout. Any unknown view type falls back to the
        // dynamic layout, but getItemViewType never returns one, since unknown item types map to
        // 0.
        if (viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.item_sq_publish, parent, false);
            return new PublishViewHolder(view);
        }else if ( viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.item_publish_dynamic, parent, false);
            return new DynamicViewHolder(view);
        }else if ( viewType == 3){
            View view = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
            return new TopicViewHolder(view);
        }else if ( viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.item_lls_activity, parent, false);
            return new ActivityViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_publish_dynamic, parent, false);
            return new DynamicViewHolder(view);
        }
    }

    //根据数据的type返回不同的viewType
    @Override
    public int getItemViewType(int position) {
        // Item type 1 goes to the publish layout (0), 2 to dynamic (1), 3 to topic (3) and 4 to
        // activity (2). Any other type also returns 0. That row then gets a PublishViewHolder, but
        // onBindViewHolder binds no data into it.
        if (items.get(position).getType() == 1){
            return 0;
        }else if (items.get(position).getType() == 2){
            return 1;
        }else if (items.get(position).getType() == 3){
            return 3;
        }else if (items.get(position).getType() == 4){
            return 2;
        }
        return 0;
    }

    /**
     * Binds by the item's type rather than the holder's class. Each branch sets the visibility of
     * every optional view both ways, because recycled holders keep whatever the previous row left.
     * The shared click handlers are attached at the end.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //1.默认数据，不同的type绑定viewholder.不同类性中，要判断数据是否有值，无值隐藏相关view.
        if (items.get(position).getType()==2){
            //动态
            int mediaType = getMediaType(position);
            // This cast is valid because item type 2 always maps to view type 1, which inflates a
            // DynamicViewHolder.
            DynamicViewHolder dynamicHolder1 = (DynamicViewHolder) holder;
            // getMediaType returns 1 only when the first imgList entry contains ".mp4". A list
            // such as "a.jpg,b.mp4" therefore takes the image branch, and its .mp4 entry is loaded
            // as a picture.
            if (mediaType == 1) {
                //video
                //显示视频
                dynamicHolder1.onePicImage.setVisibility(View.GONE);
                dynamicHolder1.twoPicLayout.setVisibility(View.GONE);
                dynamicHolder1.threePicLayout.setVisibility(View.GONE);
                dynamicHolder1.videoLayout.setVisibility(View.VISIBLE);
                // The whole imgList value, not a split entry, becomes both the video URL and the
                // cover source.
                String imgList = items.get(position).getImgList();

                ImageView coverImage = new ImageView(context);
                // RequestOptions.frame takes microseconds, so 1000000 asks Glide to use the frame
                // one second into the video as the cover image.
                Glide.with(context).setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop()).load(imgList).into(coverImage);

                // Every option, including the play tag plus row position that identify this
                // player, is rewritten on the shared builder. build then applies them to this
                // row's player.
                videoBuilder.setIsTouchWiget(false).setUrl(imgList).setCacheWithPlay(false).setRotateViewAuto(true).setLockLand(true).setPlayTag(TAG).setShowFullAnimation(true).setNeedLockFull(true).setPlayPosition(position).setReleaseWhenLossAudio(false).setThumbImageView(coverImage).setFullHideActionBar(true).setFullHideStatusBar(true).setAutoFullWithSize(true).setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Playback starts muted unless it is already fullscreen. Entering
                        // fullscreen unmutes and leaving fullscreen mutes again, so only
                        // fullscreen playback has sound.
                        if (!dynamicHolder1.videoPlayer.isIfCurrentIsFullscreen()){
                            //静音
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        //退出全屏静音
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        // Uses the first extra argument of the callback as the fullscreen title
                        // text, so that argument must be a String.
                        dynamicHolder1.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String)objects[0]);
                    }
                }).build(dynamicHolder1.videoPlayer);

                //隐藏返回按键
                dynamicHolder1.videoPlayer.getBackButton().setVisibility(View.GONE);
                //设置全屏按键功能
                dynamicHolder1.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces the player's own fullscreen click handling with a direct call
                        // that opens fullscreen using this adapter's context.
                        dynamicHolder1.videoPlayer.startWindowFullscreen(context, false, false);
                    }
                });

            }else if (mediaType == 0 && items.get(position).getImgList() != null){
                //显示图片
                dynamicHolder1.videoLayout.setVisibility(View.GONE);

                // Example: "a.jpg,b.jpg" splits into two entries and uses the two-picture layout.
                // "a.jpg" alone gives one entry, and in that case the unsplit imgList is loaded,
                // which equals that single entry.
                String[] imageUrls = items.get(position).getImgList().split(",");
                if ( imageUrls != null && imageUrls.length == 1) {
                    dynamicHolder1.onePicImage.setVisibility(View.VISIBLE);
                    dynamicHolder1.twoPicLayout.setVisibility(View.GONE);
                    dynamicHolder1.threePicLayout.setVisibility(View.GONE);
                    //加载图片
                    GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getImgList(),dynamicHolder1.onePicImage, R.drawable.ic_shop_load);
                } else if ( imageUrls != null && imageUrls.length == 2) {
                    //显示两张图片
                    dynamicHolder1.onePicImage.setVisibility(View.GONE);
                    dynamicHolder1.twoPicLayout.setVisibility(View.VISIBLE);
                    dynamicHolder1.threePicLayout.setVisibility(View.GONE);
                    if (imageUrls != null){
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[0],dynamicHolder1.twoPicOfOne, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[1],dynamicHolder1.twoPicOfTwo, R.drawable.ic_shop_load);
                    }

                } else if (imageUrls != null && imageUrls.length >= 3){
                    //显示三张图片
                    dynamicHolder1.onePicImage.setVisibility(View.GONE);
                    dynamicHolder1.twoPicLayout.setVisibility(View.GONE);
                    dynamicHolder1.threePicLayout.setVisibility(View.VISIBLE);
                    // The badge shows the total count while only three images load. Five entries
                    // give "5图" and load entries 0, 1 and 2.
                    dynamicHolder1.picCounts.setText(imageUrls.length+"图");
                    if (imageUrls != null){
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[0],dynamicHolder1.threePicOfOne, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[1],dynamicHolder1.threePicOfTwo, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[2],dynamicHolder1.threePicOfThree, R.drawable.ic_shop_load);
                    }

                }
            }

            // Runs after the media branches and overrides them. An empty imgList "" splits into
            // one empty entry and briefly shows the one-picture view, which is hidden again here
            // along with the video layout.
            if (TextUtils.isEmpty(items.get(position).getImgList())){
                //隐藏图片
                dynamicHolder1.onePicImage.setVisibility(View.GONE);
                dynamicHolder1.twoPicLayout.setVisibility(View.GONE);
                dynamicHolder1.threePicLayout.setVisibility(View.GONE);
                dynamicHolder1.videoLayout.setVisibility(View.GONE);
            }
            dynamicHolder1.createTime.setText(items.get(position).getCreateTime());
            dynamicHolder1.userName.setText(items.get(position).getUserName());
            // Title and content views are hidden, not just emptied, when their text is missing, so
            // the row collapses around them.
            if (!TextUtils.isEmpty(items.get(position).getTitle())){
                //非空显示title
                dynamicHolder1.activityName.setVisibility(View.VISIBLE);
                dynamicHolder1.activityName.setText(items.get(position).getTitle());
            } else {
                dynamicHolder1.activityName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(items.get(position).getContent())){
                //非空显示content
                dynamicHolder1.activityContent.setVisibility(View.VISIBLE);
                dynamicHolder1.activityContent.setText(items.get(position).getContent());
            } else {
                dynamicHolder1.activityContent.setVisibility(View.GONE);
            }

            //用户头像
            GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getUserAvatar(),dynamicHolder1.headImage, R.drawable.ic_shop_load);
            //用户等级
            String userLevelStr = items.get(position).getUserLevelStr();
            dynamicHolder1.userLevel.setText(userLevelStr);
            //是否是自己
            boolean userSelf = items.get(position).getUserSelf();
            if (userSelf){
                dynamicHolder1.deleteDynamicText.setVisibility(View.VISIBLE);
            }else {
                dynamicHolder1.deleteDynamicText.setVisibility(View.GONE);
            }

            //动态数据
            dynamicHolder1.commentCount.setText(items.get(position).getTotalComment()+"");
            // Numeric counters are turned into text by concatenating with "". Passing the bare
            // number would make setText treat it as a resource id.
            dynamicHolder1.likeCount.setText(items.get(position).getTotalLikes()+"");
            dynamicHolder1.lookCount.setText(items.get(position).getTotalView()+"");

            //设置官方还是非官方
            if ( items.get(position).getRecommend() != null){
                // Runs only for a non-null recommend. When recommend is null, the official icon's
                // visibility is not touched and keeps the value from the holder's previous row.
                if (items.get(position).getRecommend() == 1){
                    dynamicHolder1.officialIcon.setVisibility(View.VISIBLE);
                }else{
                    dynamicHolder1.officialIcon.setVisibility(View.GONE);
                }
            }

        }else if (items.get(position).getType() == 1){

            // The cast is valid because item type 1 maps to view type 0, the PublishViewHolder.
            // Unlike the dynamic branch, this one uses containsVideo, which finds ".mp4" in any
            // position.
            PublishViewHolder publishHolder = (PublishViewHolder) holder;
            //是否包含视频
            int isContainVideo = containsVideo(position);
            if (isContainVideo == 1) {
                //普通布局隐藏
                publishHolder.publishOnePic.setVisibility(View.GONE);
                publishHolder.publishTwoPicLayout.setVisibility(View.GONE);
                publishHolder.publishThreePicLayout.setVisibility(View.GONE);
                //显示视频布局
                publishHolder.videoLayout.setVisibility(View.VISIBLE);
                // Stays empty only if no entry has ".mp4". containsVideo already found one in the
                // same string, so one of the entries is always chosen.
                String video_url = "";
                //视频有三种情况 1.只有视频，2.视频加一张图片，3.视频加多张图片
                String[] imageUrlVideos = items.get(position).getImgList().split(",");
                // Takes the first entry containing ".mp4". Any later video entries fall to the
                // image slots or are counted as pictures.
                for (int i = 0; i < imageUrlVideos.length; i++) {
                    if (imageUrlVideos[i].contains(".mp4")){
                        video_url = imageUrlVideos[i];
                        break;
                    }
                }

                // A single entry is the video itself, so only the player shows and the picture
                // column is hidden.
                if (imageUrlVideos != null && imageUrlVideos.length == 1){
                    //只显示视频播放器，其它布局隐藏
                    publishHolder.videoLayout.setVisibility(View.VISIBLE);
                    publishHolder.picOneOrMoreLayout.setVisibility(View.GONE);

                    //显示视频播放器
                    setupVideoPlayer(position,publishHolder.publishVideoPlayer,video_url);

                }else if (imageUrlVideos != null && imageUrlVideos.length == 2){
                    // With two entries, the picture column shows one frame. The second frame and
                    // the count badge are hidden, since no "N图" badge is needed.
                    publishHolder.videoLayout.setVisibility(View.VISIBLE);
                    publishHolder.picOneOrMoreLayout.setVisibility(View.VISIBLE);
                    // 显示视频播放器+一个图片框
                    publishHolder.publishVideoPicCounts.setVisibility(View.GONE);
                    publishHolder.twoPicOfVideoMorePic.setVisibility(View.GONE);
                    // Loads the first entry ending in a .png, .jpg or .jpeg substring. If none
                    // matches, nothing is loaded and the frame keeps its previous image.
                    for (int i = 0; i < imageUrlVideos.length; i++) {
                        if (imageUrlVideos[i].contains(".png") || imageUrlVideos[i].contains(".jpg") || imageUrlVideos[i].contains(".jpeg")) {
                            //加载图片
                            GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrlVideos[i],publishHolder.onePicOfVideoMorePic, R.drawable.ic_shop_load);
                            break;
                        }
                    }
                    //显示视频播放器
                    setupVideoPlayer(position,publishHolder.publishVideoPlayer,video_url);

                }else if (imageUrlVideos != null && imageUrlVideos.length >= 3){
                    // Three or more entries show two picture frames beside the video plus a count
                    // badge.
                    publishHolder.videoLayout.setVisibility(View.VISIBLE);
                    publishHolder.picOneOrMoreLayout.setVisibility(View.VISIBLE);
                    //显示视频播放器+两个图片框
                    publishHolder.twoPicOfVideoMorePic.setVisibility(View.VISIBLE);
                    publishHolder.publishVideoPicCounts.setVisibility(View.VISIBLE);
                    //设置图片
                    int videoIndex = -1;
                    // The index search uses the same split as the URL search, so videoIndex is at
                    // least 0 here. The 0, 1 and 2-or-more cases below then pick the two non-video
                    // entries that come first.
                    for (int i = 0; i < imageUrlVideos.length; i++) {
                        //获取视频的index.如果在开头则跳过,加载2，3图片,否则加载前两张
                        if (imageUrlVideos[i].contains(".mp4")){
                            videoIndex = i;
                            break;
                        }
                    }
                    //显示图片
                    if (videoIndex == 0){
                        // Example: "v.mp4,a.jpg,b.jpg" gives videoIndex 0 and loads a.jpg and
                        // b.jpg. "a.jpg,v.mp4,b.jpg" gives index 1 and loads entries 0 and 2.
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrlVideos[1],publishHolder.onePicOfVideoMorePic, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrlVideos[2],publishHolder.twoPicOfVideoMorePic, R.drawable.ic_shop_load);
                    }else if (videoIndex == 1){
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrlVideos[0],publishHolder.onePicOfVideoMorePic, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrlVideos[2],publishHolder.twoPicOfVideoMorePic, R.drawable.ic_shop_load);
                    }else if ( videoIndex >= 2){
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrlVideos[0],publishHolder.onePicOfVideoMorePic, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrlVideos[1],publishHolder.twoPicOfVideoMorePic, R.drawable.ic_shop_load);
                    }
                    // The badge leaves out the one video entry. "a.jpg,v.mp4,b.jpg,c.jpg" shows
                    // "3图" even though only two pictures are displayed.
                    publishHolder.publishVideoPicCounts.setText((imageUrlVideos.length-1)+"图");
                    //显示视频播放器
                    setupVideoPlayer(position,publishHolder.publishVideoPlayer,video_url);

                }
            }else if (isContainVideo == 0 && items.get(position).getImgList() != null){
                //显示图片
                publishHolder.videoLayout.setVisibility(View.GONE);

                // Same one, two or three-or-more picture rule as the dynamic branch, applied to
                // the publish views. For three or more entries the badge counts every entry, e.g.
                // "4图" for four.
                String[] imageUrls = items.get(position).getImgList().split(",");
                if ( imageUrls != null && imageUrls.length == 1) {
                    publishHolder.publishOnePic.setVisibility(View.VISIBLE);
                    publishHolder.publishTwoPicLayout.setVisibility(View.GONE);
                    publishHolder.publishThreePicLayout.setVisibility(View.GONE);
                    //加载图片
                    GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getImgList(),publishHolder.publishOnePic, R.drawable.ic_shop_load);
                } else if ( imageUrls != null && imageUrls.length == 2) {
                    //显示两张图片
                    publishHolder.publishOnePic.setVisibility(View.GONE);
                    publishHolder.publishTwoPicLayout.setVisibility(View.VISIBLE);
                    publishHolder.publishThreePicLayout.setVisibility(View.GONE);
                    if (imageUrls != null){
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[0],publishHolder.publishTwoPicOfOne, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[1],publishHolder.publishTwoPicOfTwo, R.drawable.ic_shop_load);
                    }

                } else if (imageUrls != null && imageUrls.length >= 3){
                    //显示三张图片
                    publishHolder.publishOnePic.setVisibility(View.GONE);
                    publishHolder.publishTwoPicLayout.setVisibility(View.GONE);
                    publishHolder.publishThreePicLayout.setVisibility(View.VISIBLE);
                    publishHolder.publishPicCounts.setText(imageUrls.length+"图");
                    if (imageUrls != null){
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[0],publishHolder.publishThreePicOfOne, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[1],publishHolder.publishThreePicOfTwo, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context,imageUrls[2],publishHolder.publishThreePicOfThree, R.drawable.ic_shop_load);
                    }
                }
            }

            // Runs last among the media steps, so an empty or null imgList hides every media view
            // whatever the branches above set.
            if (TextUtils.isEmpty(items.get(position).getImgList())){
                //隐藏图片
                publishHolder.publishOnePic.setVisibility(View.GONE);
                publishHolder.publishTwoPicLayout.setVisibility(View.GONE);
                publishHolder.publishThreePicLayout.setVisibility(View.GONE);
                publishHolder.videoLayout.setVisibility(View.GONE);
            }
            publishHolder.publishTime.setText(items.get(position).getCreateTime());
            publishHolder.headerTitle.setText(items.get(position).getUserName());
            if (!TextUtils.isEmpty(items.get(position).getTitle())){
                //非空显示title
                publishHolder.publishName.setVisibility(View.VISIBLE);
                publishHolder.publishName.setText(items.get(position).getTitle());
            } else {
                publishHolder.publishName.setVisibility(View.GONE);
            }
            // A non-empty address overwrites the text. Otherwise the view's text is cleared.
            if (!TextUtils.isEmpty(items.get(position).getAddressName())){
                //非空显示地址
                publishHolder.publishAddress.setText(items.get(position).getAddressName());
            } else {
                publishHolder.publishAddress.setText("");
            }
            // An empty start time clears the date view instead of leaving a recycled holder's old
            // date on screen.
            if (!TextUtils.isEmpty(items.get(position).getStartTime())){
                //非空显示时间
                publishHolder.publishDate.setText(items.get(position).getStartTime());
            } else {
                publishHolder.publishDate.setText("");
            }
            //用户头像
            GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getUserAvatar(),publishHolder.publishHead, R.drawable.ic_shop_load);
            //用户等级
            String userLevelStr = items.get(position).getUserLevelStr();
            publishHolder.publishLevel.setText(userLevelStr);
            // As in the dynamic branch, a null recommend leaves the official icon's visibility
            // unchanged from the holder's previous row.
            if ( items.get(position).getRecommend() != null){
                if (items.get(position).getRecommend() == 1){
                    publishHolder.publishOfficialIcon.setVisibility(View.VISIBLE);
                }else{
                    publishHolder.publishOfficialIcon.setVisibility(View.GONE);
                }
            }

            //初始化默认数据
            boolean userSelf = items.get(position).getUserSelf();
            // Always true inside this branch. It shows the head, time and address rows and hides
            // the topic time view.
            if (items.get(position).getType() == 1){
                //活动
                publishHolder.headLayout.setVisibility(View.VISIBLE);
                publishHolder.topicTime.setVisibility(View.GONE);
                publishHolder.timeLayout.setVisibility(View.VISIBLE);
                publishHolder.addressLayout.setVisibility(View.VISIBLE);
                // The interest line reuses the view total. For example, totalView 12 shows
                // "12人感兴趣".
                publishHolder.publishLover.setText(items.get(position).getTotalView()+"人感兴趣");
                if (userSelf){
                    publishHolder.publishDelete.setVisibility(View.VISIBLE);
                    publishHolder.publishDelete.setText("取消活动");
                }else {
                    publishHolder.publishDelete.setVisibility(View.GONE);
                }
            }

        }else if (items.get(position).getType() == 3){

            // The cast is valid because item type 3 maps to view type 3, which inflates a
            // TopicViewHolder.
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            // The image load is requested before the emptiness check. For an empty imgList the
            // request still runs, but the view is hidden right after.
            GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getImgList(),topicHolder.topicImage, R.drawable.ic_shop_load);
            if (!TextUtils.isEmpty(items.get(position).getImgList())){
                //有图片时显示
                topicHolder.topicImage.setVisibility(View.VISIBLE);
            }else {
                topicHolder.topicImage.setVisibility(View.GONE);
            }
            topicHolder.topicTitle.setText(items.get(position).getTitle());
            // Participation is comments plus likes. For example, 5 comments and 7 likes show
            // "12人参与话题讨论".
            int talkCount = items.get(position).getTotalComment()+items.get(position).getTotalLikes();
            topicHolder.topicTalk.setText(talkCount+"人参与话题讨论");

            boolean userSelf = items.get(position).getUserSelf();
            // The same text view doubles as the delete action for the user's own topics. For other
            // topics it shows the creation time in black.
            if(userSelf){
                //自己发的字体颜色蓝色，字段显示删除话题
                topicHolder.topicDelete.setTextColor(context.getResources().getColor(R.color.color_609FFF));
                topicHolder.topicDelete.setText("删除话题");
            }else {
                topicHolder.topicDelete.setTextColor(context.getResources().getColor(R.color.black));
                //显示时间
                topicHolder.topicDelete.setText(items.get(position).getCreateTime());
            }
            // INVISIBLE keeps the badge's space in the layout, so topic rows line up whether or
            // not they are recommended. The dynamic and publish rows use GONE instead.
            if (items.get(position).getRecommend() != null && items.get(position).getRecommend() == 1){
                topicHolder.topicRecommend.setVisibility(View.VISIBLE);
            }else {
                topicHolder.topicRecommend.setVisibility(View.INVISIBLE);
            }
            //操作删除事件
            if (userSelf){
                // setOnClickListener makes the view clickable again, undoing setClickable(false)
                // left by a recycled non-owner row. The listener field is read at click time, so
                // it may be set after binding.
                topicHolder.topicDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteClickListener != null && userSelf)
                            deleteClickListener.onDeleteClick(v,position,items);
                    }
                });
            }else {
                // Removing the handler and the clickability stops a recycled holder from keeping a
                // previous row's delete action.
                topicHolder.topicDelete.setOnClickListener(null);
                topicHolder.topicDelete.setClickable(false);
            }

            //设置点击item事件
            topicHolder.topicItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For topics, the item listener is looked up when the row is clicked. Types 1
                    // and 2 instead attach handlers only if a listener already exists at bind
                    // time.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v,position,items);
                }
            });

        }else if (items.get(position).getType() == 4){
            //活动赛程
            ActivityViewHolder activityHolder = (ActivityViewHolder) holder;
            // Requires getRallyInfoBean to be non-null. Concatenating with "" turns a null
            // activity name into the text "null".
            activityHolder.activityTitle.setText(""+items.get(position).getRallyInfoBean().getActivityName());
            // Both lines read "label: start至end", with each millisecond timestamp formatted by
            // DateTimeUtil.formatDateMillis.
            activityHolder.activityStartTime.setText("活动时间："+DateTimeUtil.formatDateMillis(items.get(position).getRallyInfoBean().getBeginTime())+"至"+DateTimeUtil.formatDateMillis(items.get(position).getRallyInfoBean().getEndTime()));
            activityHolder.activityEndTime.setText("领奖时间："+DateTimeUtil.formatDateMillis(items.get(position).getRallyInfoBean().getPrizeBeginTime())+"至"+DateTimeUtil.formatDateMillis(items.get(position).getRallyInfoBean().getPrizeEndTime()));

            //点击事件
            activityHolder.activityItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives only the rally id as a string, not the position or the
                    // list. The listener field is read at click time.
                    if (activityClickListener != null){
                        activityClickListener.onActivityClick(""+items.get(position).getRallyInfoBean().getId());
                    }
                }
            });

        }

        //全局默认事件
        if (itemClickListener != null){
            //item点击事件
            if (items.get(position).getType() == 2){
                // These item handlers are attached only when itemClickListener is set before the
                // row binds. A listener set later reaches these rows only after they are bound
                // again.
                DynamicViewHolder dynamicHolder1 = (DynamicViewHolder) holder;
                dynamicHolder1.dynamicItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler passes the position captured at bind time along with the
                        // live list. If the list changes without a rebind, that index may point at
                        // a different item.
                        itemClickListener.onItemClick(v,position,items);
                    }
                });
            }else if (items.get(position).getType() == 1){
                PublishViewHolder publishHolder = (PublishViewHolder) holder;
                publishHolder.activeItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v,position,items);
                    }
                });
            }

        }

        if (deleteClickListener != null){
            //操作删除事件
            if (items.get(position).getType() == 2){
                // Attached whether or not the post is the user's own. For other users' posts the
                // delete text is GONE, so it cannot be tapped.
                DynamicViewHolder dynamicHolder1 = (DynamicViewHolder) holder;
                dynamicHolder1.deleteDynamicText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteClickListener.onDeleteClick(v,position,items);
                    }
                });
            }else if (items.get(position).getType() == 1){
                PublishViewHolder publishHolder = (PublishViewHolder) holder;
                // Bound whatever userSelf is. Only the owner's rows make this view visible,
                // labelled "取消活动".
                publishHolder.publishDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteClickListener.onDeleteClick(v,position,items);
                    }
                });
            }

        }

    }

    /**
     * Configures a row player the same way as the dynamic video branch, but it takes the video URL
     * already picked out of imgList. That URL is both the stream and the source of the one-second
     * cover frame.
     */
    private void setupVideoPlayer(int position, SampleCoverVideo holderIn, String vUrl) {
        ImageView coverImage = new ImageView(context);
        Glide.with(context).setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop()).load(vUrl).into(coverImage);
        // Shares videoBuilder with every other row. The tag plus position set here identify this
        // player until the next build call reconfigures the builder.
        videoBuilder.setIsTouchWiget(false).setUrl(vUrl).setCacheWithPlay(false).setRotateViewAuto(true).setLockLand(true).setPlayTag(TAG).setShowFullAnimation(true).setNeedLockFull(true).setPlayPosition(position).setReleaseWhenLossAudio(false).setThumbImageView(coverImage).setFullHideActionBar(true).setFullHideStatusBar(true).setAutoFullWithSize(true).setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (!holderIn.isIfCurrentIsFullscreen()){
                    //静音
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                //退出全屏静音
                GSYVideoManager.instance().setNeedMute(true);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
                // The fullscreen title comes from the callback's first extra argument, which must
                // be a String.
                holderIn.getCurrentPlayer().getTitleTextView().setText((String)objects[0]);
            }
        }).build(holderIn);

        //隐藏返回按键
        holderIn.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        holderIn.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owning context is passed in for the fullscreen window, since the player is
                // opened from the adapter rather than from its own button handler.
                holderIn.startWindowFullscreen(context, false, false);
            }
        });
    }

    //item个数
    @Override
    public int getItemCount() {
        // Only this method guards against a null list. With null items it reports zero rows, so no
        // other method is called.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks only at the first entry. "a.mp4,b.jpg" returns 1, "b.jpg,a.mp4" returns 0, and a null
     * or empty imgList returns 0.
     */
    private int getMediaType(int position){
        //第一个地址是视频返回1，否则返回0
        if (items.get(position).getImgList() != null && items.get(position).getImgList().length()>0){
            String imgList = items.get(position).getImgList();
            String[] imageUrls = imgList.split(",");
            if (imageUrls != null){
                // String.contains is case-sensitive and matches anywhere in the entry, so
                // "clip.MP4" counts as a picture and "x.mp4?token" counts as video.
                if ( imageUrls[0].contains(".mp4")){
                    //视频
                    return 1;
                }else {
                    //图片
                    return 0;
                }
            }else if (imgList.contains(".mp4")){
                return 1;
            }
        }
        return 0;
    }

    /**
     * Scans every entry, so "b.jpg,a.mp4" returns 1 here while getMediaType returns 0. A null or
     * empty imgList returns 0.
     */
    private int containsVideo(int position){
        //包含视频返回1，否则返回0
        if (items.get(position).getImgList() != null && items.get(position).getImgList().length()>0){
            String[] imageUrls = items.get(position).getImgList().split(",");
            if (imageUrls != null){
                int isTrue = -1;
                for (int i = 0; i < imageUrls.length; i++) {
                    if (imageUrls[i].contains(".mp4")){
                        isTrue = 1;
                        break;
                    }
                }
                if (isTrue == 1){
                    return 1;
                }else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Receives the index together with the full backing list, so the handler reads the clicked
     * item as data.get(position).
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> data);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> data);
    }

    public interface OnTopicClickListener {
        void onTopicClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> data);
    }

    /**
     * Receives the rally id of a type 4 row converted to a String.
     */
    public interface OnActivityClickListener {
        void onActivityClick(String id);
    }

    /**
     * Fields are read in two ways. The item and delete listeners for types 1 and 2 are checked at
     * bind time, while the topic delete, topic item and activity handlers check their listener
     * when clicked.
     */
    private OnItemClickListener itemClickListener; // 声明监听器变量

    private OnDeleteClickListener deleteClickListener; // 声明监听器变量

    private OnTopicClickListener topicClickListener; // 声明监听器变量

    private OnActivityClickListener activityClickListener; // 声明监听器变量

    // 设置各个监听器

    public void setItemClickListener(OnItemClickListener listener) {
        // Rows already bound for types 1 and 2 pick up a new listener only when they are bound
        // again, so set it before the data is shown.
        this.itemClickListener = listener;
    }

    public void setDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setTopicClickListener(OnTopicClickListener listener) {
        this.topicClickListener = listener;
    }

    /**
     * Read only inside the type 4 click handler, so it may be set at any time before the click.
     */
    public void setActivityClickListener(OnActivityClickListener activityClickListener) {
        this.activityClickListener = activityClickListener;
    }

    //动态布局，图片或一个视频
    class DynamicViewHolder extends RecyclerView.ViewHolder {

        //动态布局
        TextView userName;
        TextView userLevel;
        TextView createTime;
        TextView activityName;
        TextView activityContent;
        TextView lookCount;
        TextView likeCount;
        TextView commentCount;
        ImageView onePicImage;
        LinearLayout twoPicLayout;
        RelativeLayout threePicLayout;
        ImageView twoPicOfOne;
        ImageView twoPicOfTwo;
        ImageView threePicOfOne;
        ImageView threePicOfTwo;
        ImageView threePicOfThree;
        SampleCoverVideo videoPlayer;
        ImageView videoBackground;
        RelativeLayout videoLayout;
        TextView picCounts;
        ImageView officialIcon;
        ImageView headImage;

        //动态布局的其它控件
        LinearLayout dynamicItemLayout;
        LinearLayout activityLoverLayout;
        TextView deleteDynamicText;

        /**
         * Looks up views in item_publish_dynamic. The image and video ids match those the publish
         * layout uses.
         */
        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            //绑定数据
            userName = itemView.findViewById(R.id.tv_activity_username);
            userLevel = itemView.findViewById(R.id.tv_level);
            createTime = itemView.findViewById(R.id.tv_activity_time);
            activityName = itemView.findViewById(R.id.tv_activity_name);
            activityContent = itemView.findViewById(R.id.tv_activity_content);
            lookCount = itemView.findViewById(R.id.tv_look);
            likeCount = itemView.findViewById(R.id.tv_zans);
            commentCount = itemView.findViewById(R.id.tv_comment);
            //图片布局
            onePicImage = itemView.findViewById(R.id.iv_pic_onlyone);
            twoPicLayout = itemView.findViewById(R.id.ll_pic_have_two);
            threePicLayout = itemView.findViewById(R.id.ll_pic_have_three);
            twoPicOfOne = itemView.findViewById(R.id.iv_pic_twos_of_one);
            twoPicOfTwo = itemView.findViewById(R.id.iv_pic_twos_of_two);
            threePicOfOne = itemView.findViewById(R.id.iv_pic_three_of_one);
            threePicOfTwo = itemView.findViewById(R.id.iv_pic_three_of_two);
            threePicOfThree = itemView.findViewById(R.id.iv_pic_three_of_three);
            //视频布局
            videoPlayer = itemView.findViewById(R.id.Video_particulars_play);
            // The video background and the lover layout are looked up here, but onBindViewHolder
            // never sets them.
            videoBackground = itemView.findViewById(R.id.iv_video_bg);
            videoLayout = itemView.findViewById(R.id.rl_video);
            picCounts = itemView.findViewById(R.id.tv_pic_counts);
            officialIcon = itemView.findViewById(R.id.iv_official_commond);
            headImage = itemView.findViewById(R.id.iv_head);

            //动态布局的其它控件
            dynamicItemLayout = itemView.findViewById(R.id.ll_dynamic_item);
            activityLoverLayout = itemView.findViewById(R.id.ll_activity_lover);
            deleteDynamicText = itemView.findViewById(R.id.tv_delete_dynamic);
        }
    }

    //发布的活动
    class PublishViewHolder extends RecyclerView.ViewHolder {

        //发布布局
        TextView headerTitle;
        TextView publishTime;
        TextView publishName;
        TextView publishDate;
        TextView publishAddress;
        TextView publishLevel;
        ImageView publishOfficialIcon;

        TextView publishDelete;
        ImageView publishOnePic;
        LinearLayout publishTwoPicLayout;
        RelativeLayout publishThreePicLayout;
        ImageView publishTwoPicOfOne;
        ImageView publishTwoPicOfTwo;
        ImageView publishThreePicOfOne;
        ImageView publishThreePicOfTwo;
        ImageView publishThreePicOfThree;
        ImageView publishVideoBackground;
        TextView publishPicCounts;
        ImageView publishHead;

        //视频布局
        SampleCoverVideo publishVideoPlayer;
        ImageView publishOnePicOfVideo;
        ImageView publishTwoPicOfVideo;
        TextView publishVideoPicCounts;

        //发布的活动的其它布局
        LinearLayout mySelfLayout;
        LinearLayout activeItemLayout;
        LinearLayout videoLayout;
        LinearLayout picOneOrMoreLayout;

        //视频旁的图片和感兴趣人数
        ImageView onePicOfVideoMorePic;
        ImageView twoPicOfVideoMorePic;
        TextView publishLover;

        //时间和地址布局
        LinearLayout timeLayout;
        LinearLayout addressLayout;

        LinearLayout headLayout;
        TextView topicTime;

        /**
         * Looks up views in item_sq_publish, which holds the one, two and three-picture layouts
         * and the video column with its side pictures.
         */
        public PublishViewHolder(@NonNull View itemView) {
            super(itemView);
            //绑定数据
            headerTitle = itemView.findViewById(R.id.tv_header_title);
            publishTime = itemView.findViewById(R.id.tv_time);
            publishName = itemView.findViewById(R.id.tv_publish_name);
            publishDate = itemView.findViewById(R.id.tv_publish_time);
            publishAddress = itemView.findViewById(R.id.tv_publish_addr);
            publishLevel = itemView.findViewById(R.id.tv_level);
            publishOfficialIcon = itemView.findViewById(R.id.iv_official_commond);
            publishDelete = itemView.findViewById(R.id.tv_publish_delete);
            publishOnePic = itemView.findViewById(R.id.iv_pic_onlyone);
            publishTwoPicLayout = itemView.findViewById(R.id.ll_pic_have_two);
            publishThreePicLayout = itemView.findViewById(R.id.ll_pic_have_three);
            publishTwoPicOfOne = itemView.findViewById(R.id.iv_pic_twos_of_one);
            publishTwoPicOfTwo = itemView.findViewById(R.id.iv_pic_twos_of_two);
            publishThreePicOfOne = itemView.findViewById(R.id.iv_pic_three_of_one);
            publishThreePicOfTwo = itemView.findViewById(R.id.iv_pic_three_of_two);
            publishThreePicOfThree = itemView.findViewById(R.id.iv_pic_three_of_three);
            publishVideoBackground = itemView.findViewById(R.id.iv_video_bg);
            publishPicCounts = itemView.findViewById(R.id.tv_pic_counts);
            publishHead = itemView.findViewById(R.id.iv_head);

            //视频布局
            publishVideoPlayer = itemView.findViewById(R.id.Video_particulars_play);
            // These use the same two ids as onePicOfVideoMorePic and twoPicOfVideoMorePic below.
            // Each pair therefore refers to one view, and binding writes through the MorePic
            // fields.
            publishOnePicOfVideo = itemView.findViewById(R.id.iv_onepic_of_onevideo_morepic);
            publishTwoPicOfVideo = itemView.findViewById(R.id.iv_twopic_of_onevideo_morepic);
            publishVideoPicCounts = itemView.findViewById(R.id.tv_video_pic_counts);
            //发布的活动的其它布局
            mySelfLayout = itemView.findViewById(R.id.ll_myself);
            activeItemLayout = itemView.findViewById(R.id.ll_active_item);
            videoLayout = itemView.findViewById(R.id.ll_video);
            picOneOrMoreLayout = itemView.findViewById(R.id.ll_pic_oneormore);

            //视频旁的图片和感兴趣人数
            onePicOfVideoMorePic = itemView.findViewById(R.id.iv_onepic_of_onevideo_morepic);
            // The image shown next to the video for two-entry lists, and the second one used when
            // there are three or more entries.
            twoPicOfVideoMorePic = itemView.findViewById(R.id.iv_twopic_of_onevideo_morepic);
            publishLover = itemView.findViewById(R.id.tv_publish_lover);

            //时间和地址布局
            timeLayout = itemView.findViewById(R.id.ll_time);
            addressLayout = itemView.findViewById(R.id.ll_address);

            headLayout = itemView.findViewById(R.id.ll_head);
            topicTime = itemView.findViewById(R.id.tv_topic_time);

        }
    }

    //有标题的赛程活动
    class ActivityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout activityItemLayout;
        TextView activityTitle;
        TextView activityStartTime;
        TextView activityEndTime;
        ImageView activityIcon;

        /**
         * Looks up views in item_lls_activity. Only the row layout, the title and the two time
         * lines are set during binding.
         */
        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            //绑定数据
            activityItemLayout = itemView.findViewById(R.id.ll_activity_item);
            // The title id comes from the com.kd.charge R class rather than this module's R. The
            // layout must contain that id for the lookup to succeed.
            activityTitle = itemView.findViewById(com.kd.charge.R.id.tv_title);
            activityStartTime = itemView.findViewById(R.id.tv_start_time);
            activityEndTime = itemView.findViewById(R.id.tv_end_time);
            activityIcon = itemView.findViewById(R.id.iv_activity_icon);
        }
    }

    //话题布局
    class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView topicImage;
        TextView topicTitle;
        TextView topicDelete;
        TextView topicTalk;
        RelativeLayout topicItemLayout;
        ImageView topicRecommend;

        /**
         * Looks up views in item_topic. The delete text also shows the creation time for topics
         * posted by others.
         */
        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            //绑定数据
            topicImage = itemView.findViewById(R.id.iv_topic);
            topicTitle = itemView.findViewById(R.id.tv_topic_title);
            topicDelete = itemView.findViewById(R.id.tv_topic_delete);
            topicTalk = itemView.findViewById(R.id.tv_topic_talk);
            topicItemLayout = itemView.findViewById(R.id.ll_topic_item);

            // The recommend badge is toggled between VISIBLE and INVISIBLE, never GONE.
            topicRecommend = itemView.findViewById(R.id.iv_tuijian);
        }
    }
}

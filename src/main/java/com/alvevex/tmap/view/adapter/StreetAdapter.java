/*
 * Binds a list of published posts into a RecyclerView and picks one of two row layouts from each
 * item's type string. Type "2" gets the dynamic row, with title, body and view, like and comment
 * counts. Every other type gets the launcher row, with review status and, for "1", a time and an
 * address. Both rows follow the same media steps: the comma-separated imgList is split,
 * getMediaKind picks image or video mode from its first entry, and then the single, two or three
 * image block, or the video block with up to two side thumbnails, is filled. Video rows go through
 * setupVideo, which reuses one GSYVideoOptionBuilder, and click listeners stored by the setters
 * are attached during each bind.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.MyPublicBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.SampleCoverVideo;

import java.util.ArrayList;

/**
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree with each other. View type 0
 * inflates the dynamic layout and is cast to DynamicViewHolder, and only items whose type is "2"
 * produce view type 0.
 */
public class StreetAdapter extends RecyclerView.Adapter{
    /**
     * The constructor replaces this empty list with the caller's list object, so the adapter reads
     * that same list. Changes the caller makes to it appear once the adapter is notified.
     */
    private ArrayList<MyPublicBean.DataDTO.ContentDTO> items = new ArrayList<>();
    private Context context;
    // 初始化配置参数
    private GSYVideoOptionBuilder videoOptions;

    /**
     * The data list is stored as given and not copied. A null list gives zero rows through
     * getItemCount.
     */
    public StreetAdapter(Context pContext, ArrayList<MyPublicBean.DataDTO.ContentDTO> data) {
        context = pContext;
        items = data;
        videoOptions = new GSYVideoOptionBuilder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // View type 0 comes only from type "2" items. Every other code, including 1, gets the
        // launcher layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_street_dynamic, parent, false);
            return new DynamicViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_street_launcher, parent, false);
            return new LauncherViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The codes returned here must stay in step with onBindViewHolder, which casts the holder
        // by the same type strings: "2" to DynamicViewHolder, anything else to LauncherViewHolder.
        // A type other than "1", "2" or "3" also gets 1.
        if (items.get(position).getType().equals("2")) {
            return 0;
        } else if (items.get(position).getType().equals("1")||items.get(position).getType().equals("3")) {
            return 1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {

        // Both values are set only in the video branches below. Elsewhere they keep these
        // defaults.
        String videoUrl = "";
        String[] urls = null;

        // This is the same test as getItemViewType, which guarantees the holder was created as a
        // DynamicViewHolder before this cast.
        if (items.get(position).getType().equals("2")) {
            DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;

            //标题
            if (!TextUtils.isEmpty(items.get(position).getTitle())) {
                dynamicViewHolder.titleText.setText(items.get(position).getTitle());
                dynamicViewHolder.titleText.setVisibility(View.VISIBLE);
            } else {
                // TextUtils.isEmpty treats null and "" alike, so either one hides the title. The
                // explicit VISIBLE in the other branch restores a recycled row that last showed an
                // item without a title.
                dynamicViewHolder.titleText.setVisibility(View.GONE);
            }

            //正文
            if (!TextUtils.isEmpty(items.get(position).getContent())) {
                dynamicViewHolder.contentText.setText(items.get(position).getContent());
                dynamicViewHolder.contentText.setVisibility(View.VISIBLE);
            } else {
                dynamicViewHolder.contentText.setVisibility(View.GONE);
            }

            //浏览量
            if (items.get(position).getTotalView()!=null){
                // A null total view count shows "0" instead of the text "null" that string
                // concatenation would produce.
                dynamicViewHolder.viewCountText.setText(items.get(position).getTotalView()+"");
            }else {
                dynamicViewHolder.viewCountText.setText("0");
            }
            dynamicViewHolder.likeCountText.setText(items.get(position).getTotalLikes()+"");
            dynamicViewHolder.commentCountText.setText(items.get(position).getTotalComment()+"");

            //图片
            String[] imgList = items.get(position).getImgList() != null ? items.get(position).getImgList().split(",") : null;
            // Mode 1 (video) is chosen only when the first comma-separated entry contains ".mp4".
            // For example, "v.mp4,a.jpg" gives 1, while "a.jpg,v.mp4" gives 0 and is laid out as
            // two images.
            int mediaKind = getMediaKind(position);

            // Image mode hides the video block first. Each image branch then shows exactly one of
            // the single, two or three blocks and hides the others, so a recycled row does not
            // keep a block from an earlier item.
            if (mediaKind == 0) {
                //图片处理
                dynamicViewHolder.videoLayout.setVisibility(View.GONE);
                // A one-element split means imgList has no comma, so the whole string is the
                // single URL: "a.jpg" splits to ["a.jpg"].
                if (imgList != null && imgList.length == 1) {//一张图
                    dynamicViewHolder.singleImage.setVisibility(View.VISIBLE);
                    dynamicViewHolder.twoImageLayout.setVisibility(View.GONE);
                    dynamicViewHolder.threeImageLayout.setVisibility(View.GONE);

                    //加载网络图片
                    GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getImgList(),dynamicViewHolder.singleImage,R.drawable.ic_shop_load);

                } else if (imgList != null && imgList.length == 2) {//两张图
                    // With two parts, the entries load into the left and right views in list
                    // order.
                    dynamicViewHolder.singleImage.setVisibility(View.GONE);
                    dynamicViewHolder.twoImageLayout.setVisibility(View.VISIBLE);
                    dynamicViewHolder.threeImageLayout.setVisibility(View.GONE);

                    if (imgList != null) {

                        //加载网络图片
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[0], dynamicViewHolder.twoImageLeft, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[1], dynamicViewHolder.twoImageRight, R.drawable.ic_shop_load);

                    }
                } else if (imgList != null && imgList.length >= 3) {//三张及以上的图

                    // Only the first three URLs are loaded, but the badge counts all of them. For
                    // example, "a.jpg,b.jpg,c.jpg,d.jpg,e.jpg" has five parts and shows "5图".
                    dynamicViewHolder.singleImage.setVisibility(View.GONE);
                    dynamicViewHolder.twoImageLayout.setVisibility(View.GONE);
                    dynamicViewHolder.threeImageLayout.setVisibility(View.VISIBLE);
                    dynamicViewHolder.imageCountText.setText(imgList.length + "图");

                    if (imgList != null) {
                        //加载网络图片
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[0], dynamicViewHolder.threeImageLeft, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[1], dynamicViewHolder.threeImageMiddle, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[2], dynamicViewHolder.threeImageRight, R.drawable.ic_shop_load);

                    }
                }
            } else if (mediaKind == 1) {//视频处理

                // Video mode hides all three image blocks so that only the video block remains.
                dynamicViewHolder.singleImage.setVisibility(View.GONE);
                dynamicViewHolder.twoImageLayout.setVisibility(View.GONE);
                dynamicViewHolder.threeImageLayout.setVisibility(View.GONE);
                dynamicViewHolder.videoLayout.setVisibility(View.VISIBLE);
                //视频地址数组
                urls = items.get(position).getImgList().split(",");
                for (int i = 0; i < urls.length; i++) {
                    if (urls[i].contains(".mp4")) {
                        videoUrl = urls[i];
                        break;
                    }
                }
                // When the only entry is the video, the thumbnail row beside the player is hidden.
                if (urls != null && urls.length == 1) {//只有视频
                    dynamicViewHolder.videoLayout.setVisibility(View.VISIBLE);
                    dynamicViewHolder.videoImagesLayout.setVisibility(View.GONE);
                    setupVideo(position, dynamicViewHolder.videoPlayer, videoUrl);
                } else if (urls != null && urls.length == 2) {//视频加1张图片
                    dynamicViewHolder.videoLayout.setVisibility(View.VISIBLE);
                    dynamicViewHolder.videoImagesLayout.setVisibility(View.VISIBLE);
                    // With a video and one other entry, the right thumbnail is hidden. The first
                    // entry containing ".png", ".jpg" or ".jpeg" goes into the left thumbnail, and
                    // the match is a substring test.
                    dynamicViewHolder.videoImageSecond.setVisibility(View.GONE);

                    for (int i = 0; i < urls.length; i++) {
                        if (urls[i].contains(".png") || urls[i].contains(".jpg") || urls[i].contains(".jpeg")) {
                            //加载网络图片
                            GlideUtils.loadRoundedImageWithPlaceholder(context, urls[i], dynamicViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                            break;
                        }
                    }

                    setupVideo(position, dynamicViewHolder.videoPlayer, videoUrl);
                } else if (urls != null && urls.length >= 3) {//视频加2张及以上图片
                    dynamicViewHolder.videoLayout.setVisibility(View.VISIBLE);
                    dynamicViewHolder.videoImagesLayout.setVisibility(View.VISIBLE);
                    dynamicViewHolder.videoImageSecond.setVisibility(View.VISIBLE);

                    // The index of the first ".mp4" entry decides which neighbours fill the two
                    // thumbnails. For "v.mp4,a.jpg,b.jpg,c.jpg" the index is 0, so a.jpg and b.jpg
                    // are loaded.
                    int videoUrlLocat = -1;
                    //视频地址位置
                    for (int i = 0; i < urls.length; i++) {
                        if (urls[i].contains(".mp4")) {
                            videoUrlLocat = i;
                            break;
                        }
                    }

                    //取得视频前面的图片添加或者视频后面的图片
                    //1.视频第一个，两张图
                    if (videoUrlLocat == 0) {
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[1], dynamicViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[2], dynamicViewHolder.videoImageSecond, R.drawable.ic_shop_load);
                    } else if (videoUrlLocat == 1) {
                        //2.视频第二个，一张前面，一张后面图
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[0], dynamicViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[2], dynamicViewHolder.videoImageSecond, R.drawable.ic_shop_load);
                    } else if (videoUrlLocat >= 2) {
                        //3.视频第3个位置以后，两张前面图
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[0], dynamicViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[1], dynamicViewHolder.videoImageSecond, R.drawable.ic_shop_load);
                    }

                    // The badge counts every entry except the video, so four parts show "3图". It
                    // reuses imageCountText from the image grid.
                    dynamicViewHolder.imageCountText.setText(urls.length - 1 + "图");

                    setupVideo(position, dynamicViewHolder.videoPlayer, videoUrl);
                }
            }
        } else {
            // This branch runs for types "1" and "3" and for any other type string, which matches
            // the fallback of 1 in getItemViewType.
            LauncherViewHolder launcherViewHolder = (LauncherViewHolder) holder;

            int examine;
            int views;
            // Only type "1" shows and fills the time and address rows. Type "3" hides both rows.
            if (items.get(position).getType().equals("1")) {
                //显示活动布局
                launcherViewHolder.timeLayout.setVisibility(View.VISIBLE);
                launcherViewHolder.addressLayout.setVisibility(View.VISIBLE);
                launcherViewHolder.addressText.setText(items.get(position).getAddressName());
                launcherViewHolder.timeText.setText(items.get(position).getStartTime());
            } else if (items.get(position).getType().equals("3")) {
                //隐藏活动布局
                launcherViewHolder.timeLayout.setVisibility(View.GONE);
                launcherViewHolder.addressLayout.setVisibility(View.GONE);
            }

            //标题
            launcherViewHolder.titleText.setText(items.get(position).getTitle());

            //审核状态 1.审核中2.审核通过 3.审核不通过
             examine = items.get(position).getExamine();
            // A null view count is treated as 0 in the status texts below.
            views = 0;
            if (items.get(position).getViews() != null) {
                views = items.get(position).getViews();
            }

            // reviewText, editText and reasonText change together for each review state. For
            // example, examine 2 with type "1" and views 12 shows "审核已通过，12人感兴趣" and the "取消活动"
            // action, while examine 1 shows the edit action and hides reasonText.
            if (examine == 1) {
                //审核中
                launcherViewHolder.reviewText.setText("审核中...");
                launcherViewHolder.editText.setVisibility(View.VISIBLE);
                launcherViewHolder.reasonText.setVisibility(View.GONE);
            } else if (examine == 2) {
                //审核通过、取消活动
                launcherViewHolder.editText.setVisibility(View.GONE);
                launcherViewHolder.reasonText.setVisibility(View.VISIBLE);
                // Under examine 2, the type selects the wording: activities report people
                // interested and offer cancelling, while topics report participants and offer
                // deleting.
                if (items.get(position).getType().equals("1")){
                    launcherViewHolder.reviewText.setText("审核已通过，" + views + "人感兴趣");
                    launcherViewHolder.reasonText.setText("取消活动");
                }else if (items.get(position).getType().equals("3")){
                    launcherViewHolder.reviewText.setText( views + "人参与话题讨论");
                    launcherViewHolder.reasonText.setText("删除话题");
                }
            } else if (examine == 3) {
                //审核不通过
                launcherViewHolder.reviewText.setText("审核未通过");
                launcherViewHolder.editText.setVisibility(View.GONE);
                launcherViewHolder.reasonText.setVisibility(View.VISIBLE);
                launcherViewHolder.reasonText.setText("查看原因");
            }

            //图片
            String[] imgList = items.get(position).getImgList() != null ? items.get(position).getImgList().split(",") : null;
            // The launcher row uses the same image and video rules as the dynamic row, applied to
            // its own views. The one difference is videoImageCountText, which is shown only when
            // there are three or more parts.
            int mediaKind = getMediaKind(position);

            if (mediaKind == 0) {
                //图片处理
                launcherViewHolder.videoLayout.setVisibility(View.GONE);
                if (imgList != null && imgList.length == 1) {//一张图
                    launcherViewHolder.singleImage.setVisibility(View.VISIBLE);
                    launcherViewHolder.twoImageLayout.setVisibility(View.GONE);
                    launcherViewHolder.threeImageLayout.setVisibility(View.GONE);
                    //加载网络图片
                    GlideUtils.loadRoundedImageWithPlaceholder(context,items.get(position).getImgList(),launcherViewHolder.singleImage,R.drawable.ic_shop_load);

                } else if (imgList != null && imgList.length == 2) {//两张图
                    launcherViewHolder.singleImage.setVisibility(View.GONE);
                    launcherViewHolder.twoImageLayout.setVisibility(View.VISIBLE);
                    launcherViewHolder.threeImageLayout.setVisibility(View.GONE);

                    if (imgList != null) {
                        //加载网络图片
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[0], launcherViewHolder.twoImageLeft, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[1], launcherViewHolder.twoImageRight, R.drawable.ic_shop_load);

                    }
                } else if (imgList != null && imgList.length >= 3) {//三张及以上的图
                    launcherViewHolder.singleImage.setVisibility(View.GONE);
                    launcherViewHolder.twoImageLayout.setVisibility(View.GONE);
                    launcherViewHolder.threeImageLayout.setVisibility(View.VISIBLE);
                    launcherViewHolder.imageCountText.setText(imgList.length + "图");

                    if (imgList != null) {
                        //加载网络图片
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[0], launcherViewHolder.threeImageLeft, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[1], launcherViewHolder.threeImageMiddle, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, imgList[2], launcherViewHolder.threeImageRight, R.drawable.ic_shop_load);
                    }
                }
            } else if (mediaKind == 1) {
                //视频处理
                launcherViewHolder.singleImage.setVisibility(View.GONE);
                launcherViewHolder.twoImageLayout.setVisibility(View.GONE);
                launcherViewHolder.threeImageLayout.setVisibility(View.GONE);
                launcherViewHolder.videoLayout.setVisibility(View.VISIBLE);

                //视频地址数组
                urls = items.get(position).getImgList().split(",");
                for (int i = 0; i < urls.length; i++) {
                    if (urls[i].contains(".mp4")) {
                        videoUrl = urls[i];
                        break;
                    }
                }

                if (urls != null && urls.length == 1) {//只有视频
                    launcherViewHolder.videoLayout.setVisibility(View.VISIBLE);
                    launcherViewHolder.videoImagesLayout.setVisibility(View.GONE);
                    // The count badge is hidden here and in the two-part case. This stops a
                    // recycled row from keeping a count left over from an earlier item with three
                    // or more parts.
                    launcherViewHolder.videoImageCountText.setVisibility(View.GONE);
                    setupVideo(position, launcherViewHolder.videoPlayer, videoUrl);
                } else if (urls != null && urls.length == 2) {//视频加1张图片
                    launcherViewHolder.videoLayout.setVisibility(View.VISIBLE);
                    launcherViewHolder.videoImagesLayout.setVisibility(View.VISIBLE);
                    launcherViewHolder.videoImageSecond.setVisibility(View.GONE);
                    launcherViewHolder.videoImageCountText.setVisibility(View.GONE);

                    for (int i = 0; i < urls.length; i++) {
                        if (urls[i].contains(".png") || urls[i].contains(".jpg") || urls[i].contains(".jpeg")) {
                            //加载网络图片
                            GlideUtils.loadRoundedImageWithPlaceholder(context, urls[i], launcherViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                            break;
                        }
                    }

                    setupVideo(position, launcherViewHolder.videoPlayer, videoUrl);
                } else if (urls != null && urls.length >= 3) {//视频加2张及以上图片
                    launcherViewHolder.videoLayout.setVisibility(View.VISIBLE);
                    launcherViewHolder.videoImagesLayout.setVisibility(View.VISIBLE);
                    launcherViewHolder.videoImageSecond.setVisibility(View.VISIBLE);
                    launcherViewHolder.videoImageCountText.setVisibility(View.VISIBLE);

                    // The video index is found the same way as in the dynamic row, with the same
                    // rules for picking the two thumbnails.
                    int videoUrlLocat = -1;
                    //视频地址位置
                    for (int i = 0; i < urls.length; i++) {
                        if (urls[i].contains(".mp4")) {
                            videoUrlLocat = i;
                            break;
                        }
                    }

                    //取得视频前面的图片添加或者视频后面的图片
                    //1.视频第一个，两张图
                    if (videoUrlLocat == 0) {
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[1], launcherViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[2], launcherViewHolder.videoImageSecond, R.drawable.ic_shop_load);
                    } else if (videoUrlLocat == 1) {
                        //2.视频第二个，一张前面，一张后面图
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[0], launcherViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[2], launcherViewHolder.videoImageSecond, R.drawable.ic_shop_load);
                    } else if (videoUrlLocat >= 2) {
                        //3.视频第3个位置以后，两张前面图
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[0], launcherViewHolder.videoImageFirst, R.drawable.ic_shop_load);
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[1], launcherViewHolder.videoImageSecond, R.drawable.ic_shop_load);
                    }
                    // The video is excluded from the count, so "v.mp4,a.jpg,b.jpg" shows "2图".
                    launcherViewHolder.videoImageCountText.setText(urls.length - 1 + "图");

                    setupVideo(position, launcherViewHolder.videoPlayer, videoUrl);
                }
            }
        }


        // Listeners are attached on every bind and capture the position at bind time. After the
        // list changes, the adapter must be notified so rows rebind with current positions. Items
        // whose type is not "1", "2" or "3" get the launcher layout but no listeners here.
        if (items.get(position).getType().equals("2")) {
            if (clickListener != null) {
                ((DynamicViewHolder) holder).deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler receives the whole list along with the position, so it finds
                        // the tapped item as list.get(position).
                        clickListener.onItemClick(v, position, items);
                    }
                });
            }
            // itemLayout is the ll_dynamic container, so a tap anywhere on it reports an action
            // for this row.
            if (actionListener != null) {
                ((DynamicViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onActionClick(v, position, items);
                    }
                });
            }
        } else if (items.get(position).getType().equals("1") ||items.get(position).getType().equals("3")) {
            // reasonText shows cancel, delete or view-reason depending on type and examine, yet
            // every tap goes to onItemClick. The handler has to read the item's type and examine
            // to tell these actions apart.
            if (clickListener != null) {
                ((LauncherViewHolder) holder).reasonText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(v, position, items);
                    }
                });
            }
            // activeLayout is the launcher counterpart of itemLayout and also reports to
            // onActionClick.
            if (actionListener != null) {
                ((LauncherViewHolder) holder).activeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onActionClick(v, position, items);
                    }
                });
            }
            // editText is made visible only when examine is 1, so taps on it come from rows in
            // that state.
            if (editListener != null) {
                ((LauncherViewHolder) holder).editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editListener.onEditClick(v, position, items);
                    }
                });
            }
        }
    }

    /**
     * Builds a cover image for the row's player, then configures the player through the shared
     * builder and binds it. It runs once per bind of a video row, so the settings are rebuilt
     * every time a row is recycled.
     */
    private void setupVideo(final int position, final SampleCoverVideo video, String url) {
        //视频封面
        ImageView imageView = new ImageView(context);
        Glide.with(context).setDefaultRequestOptions(
                new RequestOptions().frame(1000000).centerCrop())
                .load(url).into(imageView);

        // In-player touch gestures are off, nothing is cached while playing, and fullscreen
        // rotates automatically and stays landscape. The play tag and position let GSYVideoManager
        // match the playing video to this row.
        videoOptions.setIsTouchWiget(false).setUrl(url)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("StreetAdapter")
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setReleaseWhenLossAudio(false)
                .setThumbImageView(imageView)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // GSYVideoManager is a single shared instance, so its mute flag applies to
                        // whichever player is active. Playback in the list starts muted, entering
                        // fullscreen unmutes it, and leaving fullscreen mutes it again.
                        if (!video.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        // The fullscreen title is taken from the first extra argument of the
                        // callback and cast to String.
                        video.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(video);

        // The back button is hidden in the list row. Fullscreen is entered only through the
        // fullscreen button below.
        video.getBackButton().setVisibility(View.GONE);
        //全屏按钮
        video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this row's player full-window, with the fullscreen callbacks above
                // controlling mute.
                video.startWindowFullscreen(context, false, true);
            }
        });
    }

    /**
     * 媒体种类，0：图片，1：视频
     */
    private int getMediaKind(int position) {
        // Only the first comma-separated entry decides the mode, by a substring test for ".mp4". A
        // null or empty imgList returns 0, so such items take the image path.
        if (items.get(position).getImgList() != null && items.get(position).getImgList().length() > 0) {
            String parts[] = items.get(position).getImgList().split(",");
            if (parts != null && parts[0].contains(".mp4") == true) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls the binding methods that
        // index into it.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the launcher row's views, each looked up once when the holder is created. The media
     * views use the same ids as in DynamicViewHolder, which is why the two bind paths for media
     * mirror each other.
     */
    class LauncherViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;//标题
        TextView timeText;//时间
        TextView addressText;//地址
        ImageView singleImage;//单图
        LinearLayout twoImageLayout;//两张图
        RelativeLayout threeImageLayout;//三张图
        SampleCoverVideo videoPlayer;//视频

        TextView imageCountText;//图组数量

        ImageView twoImageLeft;//左图
        ImageView twoImageRight;//右图

        ImageView threeImageLeft;//左图
        ImageView threeImageMiddle;//中图
        ImageView threeImageRight;//右图

        LinearLayout dynamicLayout;
        LinearLayout videoLayout;//视频布局
        LinearLayout videoImagesLayout;//视频旁的图片布局

        ImageView videoImageFirst;//左图
        ImageView videoImageSecond;//右图

        TextView reviewText;//审核状态
        TextView editText;//编辑
        TextView reasonText;//取消活动、删除话题、查看原因
        TextView videoImageCountText;//图组数量

        LinearLayout activeLayout;//活动
        LinearLayout timeLayout;//活动时间布局
        LinearLayout addressLayout;//活动地址布局

        /**
         * Every lookup depends on R.layout.item_street_launcher containing these ids. A missing id
         * leaves its field null.
         */
        public LauncherViewHolder( View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_street_publish_name);
            timeText = itemView.findViewById(R.id.tv_street_publish_time);//时间
            addressText = itemView.findViewById(R.id.tv_street_publish_addr);//地址
            singleImage = itemView.findViewById(R.id.iv_pic_onlyone);//单图
            twoImageLayout = itemView.findViewById(R.id.ll_pic_have_two);//两张图
            threeImageLayout = itemView.findViewById(R.id.rl_pic_have_three);//三张图
            videoPlayer = itemView.findViewById(R.id.video_particulars_play);//视频

            imageCountText = itemView.findViewById(R.id.tv_pic_counts);//# 图组张数
            twoImageLeft = itemView.findViewById(R.id.iv_pic_twos_of_one);//左图
            twoImageRight = itemView.findViewById(R.id.iv_pic_twos_of_two);//右图
            threeImageLeft = itemView.findViewById(R.id.iv_pic_three_of_one);//左图
            threeImageMiddle = itemView.findViewById(R.id.iv_pic_three_of_two);//中图
            threeImageRight = itemView.findViewById(R.id.iv_pic_three_of_three);//右图

            //多图和视频处理
            dynamicLayout = itemView.findViewById(R.id.ll_dynamic);
            videoLayout = itemView.findViewById(R.id.ll_video);//视频布局
            videoImagesLayout = itemView.findViewById(R.id.ll_pic_oneormore);//视频旁的图片布局
            videoImageFirst = itemView.findViewById(R.id.iv_onepic_of_onevideo_morepic);//左图
            videoImageSecond = itemView.findViewById(R.id.iv_twopic_of_onevideo_morepic);//右图

            reviewText = itemView.findViewById(R.id.tv_shenhe);//审核状态
            editText = itemView.findViewById(R.id.tv_edit);//编辑
            reasonText = itemView.findViewById(R.id.tv_watch_reason);//取消活动、删除话题、查看原因
            videoImageCountText = itemView.findViewById(R.id.tv_video_pic_counts);// 图组数量

            //活动
            activeLayout = itemView.findViewById(R.id.ll_street_active);//活动
            timeLayout = itemView.findViewById(R.id.ll_public_new_time);//时间
            addressLayout = itemView.findViewById(R.id.ll_public_new_address);//地址
        }
    }

    /**
     * Holds the dynamic row's views, each looked up once when the holder is created from
     * R.layout.item_street_dynamic.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {

        TextView extraText;//未赋值
        TextView titleText;//标题
        TextView contentText;//正文
        ImageView singleImage;//单图
        LinearLayout twoImageLayout;//两张图
        RelativeLayout threeImageLayout;//三张图
        SampleCoverVideo videoPlayer;//视频
        TextView imageCountText;//图组 数量
        ImageView twoImageLeft;//左图
        ImageView twoImageRight;//右图
        ImageView threeImageLeft;//左图
        ImageView threeImageMiddle;//中图
        ImageView threeImageRight;//右图
        LinearLayout dynamicLayout;
        LinearLayout videoLayout;//视频布局
        LinearLayout videoImagesLayout;//视频旁的图片布局
        ImageView videoImageFirst;//左图
        ImageView videoImageSecond;//右图
        LinearLayout itemLayout;//动态布局
        TextView lookText;
        TextView likeCountText;//点赞数
        TextView commentCountText;//评论数
        LinearLayout loverLayout;
        TextView deleteText;//删除动态
        TextView viewCountText;//查看数

        public DynamicViewHolder( View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_dynamic_name);
            contentText = itemView.findViewById(R.id.tv_dynamic_content);//正文
            singleImage = itemView.findViewById(R.id.iv_pic_onlyone);//单图
            twoImageLayout = itemView.findViewById(R.id.ll_pic_have_two);//两张图
            threeImageLayout = itemView.findViewById(R.id.rl_pic_have_three);//三张图
            videoPlayer = itemView.findViewById(R.id.video_particulars_play);//视频

            imageCountText = itemView.findViewById(R.id.tv_pic_counts);// # 图组张数
            twoImageLeft = itemView.findViewById(R.id.iv_pic_twos_of_one);//左图
            twoImageRight = itemView.findViewById(R.id.iv_pic_twos_of_two);//右图
            threeImageLeft = itemView.findViewById(R.id.iv_pic_three_of_one);//左图
            threeImageMiddle = itemView.findViewById(R.id.iv_pic_three_of_two);//中图
            threeImageRight = itemView.findViewById(R.id.iv_pic_three_of_three);//右图

            //多图和视频处理
            dynamicLayout = itemView.findViewById(R.id.ll_dynamic);
            videoLayout = itemView.findViewById(R.id.ll_video);//视频布局
            videoImagesLayout = itemView.findViewById(R.id.ll_pic_oneormore);//视频旁的图片布局
            videoImageFirst = itemView.findViewById(R.id.iv_onepic_of_onevideo_morepic);//左图
            videoImageSecond = itemView.findViewById(R.id.iv_twopic_of_onevideo_morepic);//右图
            // This uses the same id as dynamicLayout, so both fields point to the same container.
            // It is the view that gets the action listener.
            itemLayout = itemView.findViewById(R.id.ll_dynamic);

            lookText = itemView.findViewById(R.id.tv_look);
            likeCountText = itemView.findViewById(R.id.tv_zans);
            commentCountText = itemView.findViewById(R.id.tv_comment);

            //活动
            loverLayout = itemView.findViewById(R.id.ll_activity_lover);
            deleteText = itemView.findViewById(R.id.tv_delete_dynamic);//删除动态
            // This uses the same id as lookText, so both fields point to the same view. The bind
            // code writes the view count through this field.
            viewCountText = itemView.findViewById(R.id.tv_look);//浏览量

        }
    }



    /**
     * Receives the tapped view, the position at bind time and the adapter's list. It serves
     * deleteText in dynamic rows and reasonText in launcher rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> list);
    }

    /**
     * Used only for editText in launcher rows of type "1" or "3".
     */
    public interface OnEditClickListener {
        void onEditClick(View view, int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> list);
    }

    /**
     * The listener is only stored. Rows already bound keep whatever listener state they had until
     * they bind again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        editListener = listener;
    }

    /**
     * These stay null until their setters are called. While a field is null, onBindViewHolder
     * skips attaching that listener.
     */
    private OnItemClickListener clickListener;
    private OnEditClickListener editListener;

    public void setOnActionClickListener(OnActionClickListener listener) {
        actionListener = listener;
    }

    /**
     * Reports a tap on a whole row: itemLayout in dynamic rows and activeLayout in launcher rows.
     */
    public interface OnActionClickListener {
        void onActionClick(View view, int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> list);
    }

    private OnActionClickListener actionListener;
}

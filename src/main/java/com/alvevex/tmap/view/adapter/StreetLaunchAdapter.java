/*
 * Shows the user's own published activities. Each row has a review-status line and media taken
 * from a comma-separated image list. The status code sets the status text and decides whether the
 * edit button or the reason/cancel button is visible. getMediaType looks only at the first list
 * entry and chooses between a picture layout for 1, 2 or 3+ images and a video player with up to
 * two thumbnails and a count. One GSYVideoOptionBuilder is shared by all rows and reconfigured in
 * bindVideo on every bind. Three optional click listeners are attached during binding, so they
 * should be set before rows bind.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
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
import com.alvevex.tmap.bean.PubActivityBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.SampleCoverVideo;

import java.util.ArrayList;

public class StreetLaunchAdapter extends RecyclerView.Adapter {
    private ArrayList<PubActivityBean.DataDTO.ContentDTO> items = new ArrayList<>();
    private Context context;
    /**
     * A single builder is shared by every row. Each bindVideo call overwrites the options it sets
     * and then builds onto that row's player.
     */
    private GSYVideoOptionBuilder videoPlayer;
    private OnEditClickListener editListener;
    private OnActiveClickListener activeListener;
    private OnReasonClickListener reasonListener;

    public StreetLaunchAdapter(Context context, ArrayList<PubActivityBean.DataDTO.ContentDTO> items) {
        this.context = context;
        this.items = items;
        videoPlayer = new GSYVideoOptionBuilder();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_street_launcher, parent, false);
        RecyclerView.ViewHolder holder = new LaunchViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LaunchViewHolder launchHolder = (LaunchViewHolder) holder;
        launchHolder.nameView.setText(items.get(position).getTitle());
        launchHolder.addressView.setText(items.get(position).getAddressName());
        launchHolder.timeView.setText(items.get(position).getStartTime());
        int ifCheck = items.get(position).getExamine();
        // A null view count is shown as 0 in the approved status text.
        int likeCounts = items.get(position).getViews() != null ? items.get(position).getViews() : 0;
        //        1待审核，2已通过，3已拒绝
        if (ifCheck == 1) {
            launchHolder.reviewStatusView.setText("审核中...");
            launchHolder.editView.setVisibility(View.VISIBLE);
            launchHolder.watchReasonView.setVisibility(View.GONE);
        } else if (ifCheck == 2) {
            launchHolder.reviewStatusView.setText("审核已通过，" + likeCounts + "人感兴趣");
            launchHolder.editView.setVisibility(View.GONE);
            launchHolder.watchReasonView.setVisibility(View.VISIBLE);
            // The same button means "view reason" when rejected and "cancel activity" when
            // approved. Its label is read back in the click handler below and passed to the reason
            // listener, so the callback can tell the two cases apart.
            launchHolder.watchReasonView.setText("取消活动");
        } else if (ifCheck == 3) {
            launchHolder.reviewStatusView.setText("审核未通过");
            launchHolder.editView.setVisibility(View.GONE);
            launchHolder.watchReasonView.setVisibility(View.VISIBLE);
            launchHolder.watchReasonView.setText("查看原因");
        }
        // For example, "a.jpg,b.jpg" gives two entries. A null image list gives null, which none
        // of the picture branches accept.
        String[] images = items.get(position).getImgList() != null ? items.get(position).getImgList().split(",") : null;
        // 0 means pictures and 1 means the first list entry is an .mp4 video.
        int mediaType = getMediaType(position);
        if (mediaType == 0) {
            launchHolder.videoLayout.setVisibility(View.GONE);
            if (images!=null&&images.length == 1) {
                launchHolder.singlePicView.setVisibility(View.VISIBLE);
                launchHolder.twoPicLayout.setVisibility(View.GONE);
                launchHolder.threePicLayout.setVisibility(View.GONE);
                // With exactly one entry the list has no comma, so the whole string is that one
                // image URL.
                GlideUtils.loadRoundedImageWithPlaceholder(context, items.get(position).getImgList(), launchHolder.singlePicView, R.drawable.ic_shop_load);
            } else if (images!=null&&images.length == 2) {
                launchHolder.singlePicView.setVisibility(View.GONE);
                launchHolder.twoPicLayout.setVisibility(View.VISIBLE);
                launchHolder.threePicLayout.setVisibility(View.GONE);
                if (images != null) {
                    GlideUtils.loadRoundedImageWithPlaceholder(context, images[0], launchHolder.twoPicView1, R.drawable.ic_shop_load);
                    GlideUtils.loadRoundedImageWithPlaceholder(context, images[1], launchHolder.twoPicView2, R.drawable.ic_shop_load);
                }
            } else if (images!=null&&images.length >= 3) {
                launchHolder.singlePicView.setVisibility(View.GONE);
                launchHolder.twoPicLayout.setVisibility(View.GONE);
                launchHolder.threePicLayout.setVisibility(View.VISIBLE);
                launchHolder.picCountView.setText(images.length + "图");
                if (images != null) {
                    GlideUtils.loadRoundedImageWithPlaceholder(context, images[0], launchHolder.threePicView1, R.drawable.ic_shop_load);
                    GlideUtils.loadRoundedImageWithPlaceholder(context, images[1], launchHolder.threePicView2, R.drawable.ic_shop_load);
                    GlideUtils.loadRoundedImageWithPlaceholder(context, images[2], launchHolder.threePicView3, R.drawable.ic_shop_load);
                }
            }
        } else if (mediaType == 1) {
            launchHolder.singlePicView.setVisibility(View.GONE);
            launchHolder.twoPicLayout.setVisibility(View.GONE);
            launchHolder.threePicLayout.setVisibility(View.GONE);
            launchHolder.videoLayout.setVisibility(View.VISIBLE);
            // This branch is reached only when getMediaType found a non-empty list, so the split
            // cannot hit a null string.
            String[] urls = items.get(position).getImgList().split(",");
            // Takes the first entry containing ".mp4". Because getMediaType needs the first entry
            // to be a video, this is urls[0].
            String videoUrl = "";
            for (int i = 0; i < urls.length; i++) {
                if (urls[i].contains(".mp4")) {
                    videoUrl = urls[i];
                    break;
                }

            }
            // A single entry is the video on its own, so the side thumbnails and the count are
            // hidden.
            if (urls!=null&&urls.length == 1) {
                launchHolder.videoLayout.setVisibility(View.VISIBLE);
                launchHolder.picsLayout.setVisibility(View.GONE);
                launchHolder.mixedPicCountView.setVisibility(View.GONE);
                bindVideo(position, launchHolder.videoView, videoUrl);
            } else if (urls!=null&&urls.length == 2) {
                launchHolder.videoLayout.setVisibility(View.VISIBLE);
                launchHolder.picsLayout.setVisibility(View.VISIBLE);
                launchHolder.mixedPicView2.setVisibility(View.GONE);
                launchHolder.mixedPicCountView.setVisibility(View.GONE);
                // Loads the first entry whose text contains .png, .jpg or .jpeg into the one
                // thumbnail slot.
                for (int i = 0; i < urls.length; i++) {
                    if (urls[i].contains(".png") || urls[i].contains(".jpg") || urls[i].contains(".jpeg")) {
                        GlideUtils.loadRoundedImageWithPlaceholder(context, urls[i], launchHolder.mixedPicView1, R.drawable.ic_shop_load);
                        break;
                    }

                }
                bindVideo(position, launchHolder.videoView, videoUrl);
            } else if (urls!=null&&urls.length >= 3) {
                launchHolder.videoLayout.setVisibility(View.VISIBLE);
                launchHolder.picsLayout.setVisibility(View.VISIBLE);
                launchHolder.mixedPicView2.setVisibility(View.VISIBLE);
                launchHolder.mixedPicCountView.setVisibility(View.VISIBLE);
                // Finds where the video sits so the two thumbnails are the first two entries that
                // are not the video. With the video at 0, entries 1 and 2 are shown.
                int index = -1;
                for (int i = 0; i < urls.length; i++) {
                    if (urls[i].contains(".mp4")) {//判断当前字符串中的视频位置
                        index = i;
                        break;
                    }
                }
                if (index == 0) {
                    GlideUtils.loadRoundedImageWithPlaceholder(context,urls[1],launchHolder.mixedPicView1, R.drawable.ic_shop_load);
                    GlideUtils.loadRoundedImageWithPlaceholder(context,urls[2],launchHolder.mixedPicView2, R.drawable.ic_shop_load);
                } else if (index == 1) {
                    GlideUtils.loadRoundedImageWithPlaceholder(context,urls[0],launchHolder.mixedPicView1, R.drawable.ic_shop_load);
                    GlideUtils.loadRoundedImageWithPlaceholder(context,urls[2],launchHolder.mixedPicView2, R.drawable.ic_shop_load);
                } else if (index >= 2) {
                    GlideUtils.loadRoundedImageWithPlaceholder(context,urls[0],launchHolder.mixedPicView1, R.drawable.ic_shop_load);
                    GlideUtils.loadRoundedImageWithPlaceholder(context,urls[1],launchHolder.mixedPicView2, R.drawable.ic_shop_load);
                }
                // The count leaves out the video: "v.mp4,a.jpg,b.jpg,c.jpg" gives "3图".
                launchHolder.mixedPicCountView.setText((urls.length - 1) + "图");
                bindVideo(position, launchHolder.videoView, videoUrl);
            }
        }
        if (reasonListener != null) {
            launchHolder.watchReasonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is read when the click happens, so it reflects the text set by the
                    // latest bind of this holder.
                    reasonListener.onReasonClick(v, position, items, launchHolder.watchReasonView.getText().toString());
                }
            });
        }
        if (editListener != null) {
            launchHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, together with the whole list.
                    editListener.onEditClick(v, position, items);
                }
            });
        }
        if (activeListener != null) {
            launchHolder.activeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeListener.onActiveClick(v, position, items);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches every child view of the launch card. This includes the three picture layouts and the
     * video block, and bind switches between them with visibility.
     */
    class LaunchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView addressView;

        ImageView singlePicView;
        LinearLayout twoPicLayout;
        RelativeLayout threePicLayout;

        SampleCoverVideo videoView;

        TextView picCountView;
        ImageView twoPicView1;
        ImageView twoPicView2;
        ImageView threePicView1;
        ImageView threePicView2;
        ImageView threePicView3;
        LinearLayout dynamicLayout;
        LinearLayout videoLayout;
        LinearLayout picsLayout;
        ImageView mixedPicView1;
        ImageView mixedPicView2;
        TextView reviewStatusView;
        TextView editView;
        TextView watchReasonView;
        TextView mixedPicCountView;
        LinearLayout activeLayout;

        public LaunchViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_street_publish_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_street_publish_time);
            addressView = (TextView) itemView.findViewById(R.id.tv_street_publish_addr);

            singlePicView = (ImageView) itemView.findViewById(R.id.iv_pic_onlyone);
            twoPicLayout = (LinearLayout) itemView.findViewById(R.id.ll_pic_have_two);
            threePicLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pic_have_three);

            videoView = (SampleCoverVideo) itemView.findViewById(R.id.video_particulars_play);

            picCountView = (TextView) itemView.findViewById(R.id.tv_pic_counts);
            twoPicView1 = (ImageView) itemView.findViewById(R.id.iv_pic_twos_of_one);
            twoPicView2 = (ImageView) itemView.findViewById(R.id.iv_pic_twos_of_two);

            threePicView1 = (ImageView) itemView.findViewById(R.id.iv_pic_three_of_one);
            threePicView2 = (ImageView) itemView.findViewById(R.id.iv_pic_three_of_two);
            threePicView3 = (ImageView) itemView.findViewById(R.id.iv_pic_three_of_three);

            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.ll_dynamic);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.ll_video);
            picsLayout = (LinearLayout) itemView.findViewById(R.id.ll_pic_oneormore);
            mixedPicView1 = (ImageView) itemView.findViewById(R.id.iv_onepic_of_onevideo_morepic);
            mixedPicView2 = (ImageView) itemView.findViewById(R.id.iv_twopic_of_onevideo_morepic);

            reviewStatusView = itemView.findViewById(R.id.tv_shenhe);
            editView = itemView.findViewById(R.id.tv_edit);
            watchReasonView = itemView.findViewById(R.id.tv_watch_reason);

            mixedPicCountView = itemView.findViewById(R.id.tv_video_pic_counts);
            activeLayout = itemView.findViewById(R.id.ll_street_active);
        }
    }

    /**
     * Sets up one row's video player. It makes a cover ImageView that Glide fills with the frame
     * at 1,000,000 microseconds, which is one second into the clip. It then configures the shared
     * builder with the URL, the row position and the mute callbacks, and builds it onto the row's
     * player. Last, it hides the back button and takes over the fullscreen button.
     */
    private void bindVideo(int position, final SampleCoverVideo video, String url) {
        //增加封面
        ImageView imageView = new ImageView(context);

        Glide.with(context).setDefaultRequestOptions(
                new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
        ).load(url).into(imageView);
        videoPlayer.setIsTouchWiget(false)
                .setUrl(url)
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
                        // Inline playback starts muted. The mute flag belongs to the
                        // GSYVideoManager singleton, so it affects whichever player is active.
                        if (!video.isIfCurrentIsFullscreen()) {
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Mutes again after leaving fullscreen, because entering fullscreen turned
                        // sound on.
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);

                        // The first callback argument is cast to String and used as the fullscreen
                        // title.
                        video.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(video);
        //隐藏返回按键
        video.getBackButton().setVisibility(View.GONE);

        //设置全屏按钮功能
        video.getFullscreenButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        video.startWindowFullscreen(context, false, true);
                    }
                }
        );
    }

    public interface OnActiveClickListener {
        void onActiveClick(View view, int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> items);
    }

    public void setOnActiveClickListener(OnActiveClickListener activeListener) {
        this.activeListener = activeListener;
    }

    public interface OnEditClickListener {
        void onEditClick(View view, int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> items);
    }

    public void setOnEditClickListener(OnEditClickListener editListener) {
        this.editListener = editListener;
    }

    public interface OnReasonClickListener {
        void onReasonClick(View view, int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> items, String reasonWord);
    }

    public void setOnReasonClickListener(OnReasonClickListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    /**
     * Returns 1 only when the first comma-separated entry contains ".mp4", and 0 otherwise. For
     * example, "a.jpg,b.mp4" gives 0 and the row is laid out as pictures. A null or empty list
     * also gives 0.
     */
    private int getMediaType(int position) {
        int ifVideo = 0;//默认是图片,1是视频
        if (items.get(position).getImgList()
                != null && items.get(position).getImgList()
                .length() > 0) {
            String[] records = items.get(position).getImgList().split(",");
            if (records != null && records[0].contains(".mp4")) {
                ifVideo = 1;
            }
        }
        return ifVideo;
    }
}

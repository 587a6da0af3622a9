/*
 * Binds NovicBean items into rows that show either a video player or a rounded cover image. Only
 * items whose getType is 0 are filled. For those, getContentType checks the url: an mp4 link
 * configures the shared GSYVideoOptionBuilder onto the row's SampleCoverVideo with a first-frame
 * thumbnail, and any other link loads as an image through GlideUtils. Playback is muted inline and
 * unmuted only in full screen, set through callbacks on the global GSYVideoManager.
 * getItemViewType maps item type 1 to view type 1 and everything else to 0.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.NovicBean;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.SampleCoverVideo;

import java.util.List;

/**
 *  新手必看 Adapter
 */
public class NoviceAdapter extends RecyclerView.Adapter {
    /**
     * Used as the play tag for every player this adapter configures.
     */
    public static final String TAG = "NoviceAdapter";
    private Context context;
    private List<NovicBean> novices;
    /**
     * One builder is shared by all rows. Each bind overwrites its settings and then build applies
     * them to that row's player, so a setting left out in one bind would carry over from the
     * previous one.
     */
    private GSYVideoOptionBuilder videoPlayer;

    public NoviceAdapter(Context context, List<NovicBean> list) {
        //保存上下文context
        this.context = context;
        //新手必看数据
        this.novices = list;
        videoPlayer = new GSYVideoOptionBuilder();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows whose item type is not 0 are left as they are by this method.
        if (novices.get(position).getType() == 0) {
            // 1 means the url points at an mp4 video; 0 means it is loaded as an image.
            int contentType = getContentType(position);
            MyViewHolder viewHolder =(MyViewHolder) holder;
            if (contentType == 1) {
                // A new ImageView on each bind serves as the thumbnail. frame(1000000) asks
                // Glide's video decoder for the frame at 1,000,000 microseconds, one second in,
                // and centerCrop fills the view. setDefaultRequestOptions replaces the defaults of
                // the RequestManager for this context, so later loads through it get the same
                // options.
                ImageView imageView = new ImageView(context);
                Glide.with(context).setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop()).load(novices.get(position).getUrl()).into(imageView);
                // Disables touch gestures, turns off caching while playing, rotates and locks to
                // landscape in full screen, and records the row position as the play position.
                videoPlayer.setIsTouchWiget(false)
                        .setUrl(novices.get(position).getUrl())
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setPlayTag(TAG)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(position)
                        .setReleaseWhenLossAudio(false)
                        .setThumbImageView(imageView)
                        .setFullHideActionBar(true)
                        .setFullHideStatusBar(true)
                        .setAutoFullWithSize(true)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            //加载完成
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // On prepare, sound is muted unless this row's player is full
                                // screen at that moment, so inline previews play silently.
                                if (!viewHolder.videoView.isIfCurrentIsFullscreen()) {
                                    GSYVideoManager.instance().setNeedMute(true);
                                }
                            }

                            //退出全屏
                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                // Leaving full screen mutes again, matching the inline state.
                                GSYVideoManager.instance().setNeedMute(true);
                            }

                            //进入全屏
                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                // Entering full screen turns sound on and sets the title from
                                // objects[0], so the first extra argument must be a String.
                                GSYVideoManager.instance().setNeedMute(false);
                                viewHolder.videoView.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }
                        })
                        .build(viewHolder.videoView);
                // The back button is hidden while the player sits inline in the row.
                viewHolder.videoView.getBackButton().setVisibility(View.GONE);
                //全屏按钮
                viewHolder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces the full-screen button's handler so this row's player opens
                        // full screen using the adapter's context.
                        viewHolder.videoView.startWindowFullscreen(context,
                                false, false);
                    }
                });
                // Video rows hide the cover and show the player; the else branch does the reverse,
                // so a recycled holder never shows both.
                viewHolder.coverImage.setVisibility(View.GONE);
                viewHolder.videoView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.coverImage.setVisibility(View.VISIBLE);
                viewHolder.videoView.setVisibility(View.GONE);
                GlideUtils.loadRoundedImageWithPlaceholder(context, novices.get(position).getUrl(), viewHolder.coverImage, R.drawable.ic_shop_load);
            }
        }
    }

    /**
     * Returns 1 when the first comma-separated part of the url contains ".mp4", else 0; a null or
     * empty url gives 0. For example "a.mp4,b.jpg" splits into ["a.mp4","b.jpg"] and gives 1,
     * while "b.jpg,a.mp4" gives 0.
     */
    private int getContentType(int position) {
        if (novices.get(position).getUrl() != null && novices.get(position).getUrl().length() > 0) {
            String[] split = novices.get(position).getUrl().split(",");
            if (split != null) {
                if (split[0].contains(".mp4")) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (novices.get(position).getUrl().contains(".mp4")) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return novices == null ? 0 : novices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 gets its own view type; every other value, including 0, shares view type 0.
        if (novices.get(position).getType() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        SampleCoverVideo videoView;
        ImageView coverImage;//封面图片

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class NoContentViewHolder extends RecyclerView.ViewHolder {
        public NoContentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

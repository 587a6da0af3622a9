/*
 * Shows picked media in a RecyclerView, one cell per LocalMedia, with a separate video layout used
 * only in a narrow case. getItemViewType returns the video type only for a video at position 0 of
 * a two-item list. Any other video is drawn in the image cell with a video icon and a play layout
 * shown over it. An item with id -999 is the add cell, with the add icon and no delete button,
 * video icon or play layout. Taps go to the single ItemActionListener as add, delete or item
 * clicks with the bound position, and are ignored while no listener is set.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.List;

public class UploadImgAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List<LocalMedia> mediaList;
    private ItemActionListener listener;
    /**
     * View type values; any value other than TYPE_VIDEO makes onCreateViewHolder inflate the image
     * layout.
     */
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_IMAGE = 1;

    public UploadImgAdapter2(Context context, List<LocalMedia> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) { // 视频布局
            // The video cell here uses its own layout, item_upload_video2, while image cells share
            // item_upload_img.
            return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_video2, parent, false));
        }
        // 默认是图片布局
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_img, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        LocalMedia localMedia = mediaList.get(position);
        // 判断是否为视频（通过MimeType、位置和数量）
        if (localMedia.getMimeType().contains("video") && position == 0 && mediaList.size() == 2) {
            return TYPE_VIDEO;
        }
        // 图片/添加按钮的类型
        return TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalMedia localMedia = mediaList.get(position);
        // Recomputed from the same item so the cast matches the holder onCreateViewHolder built
        // for this position.
        if (getItemViewType(position) == TYPE_VIDEO) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // 加载视频
            GlideUtils.loadCenterCropImage(context, localMedia.getRealPath(), videoHolder.thumb, R.drawable.ic_shop_load);
            videoHolder.deleteView.setVisibility(View.VISIBLE);
            videoHolder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position);
                }
            });
            videoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDeleteClick(position);
                }
            });
        } else {
            // 加载图片
            ImageHolder imageHolder = (ImageHolder) holder;
            // The add cell hides the delete button and both video marks, since a reused holder may
            // have shown them for a video.
            if (localMedia.getId() == -999) {
                imageHolder.thumb.setImageResource(R.drawable.ic_add_img_video);
                imageHolder.deleteView.setVisibility(View.GONE);
                imageHolder.videoIcon.setVisibility(View.GONE);
                imageHolder.playLayout.setVisibility(View.GONE);
            } else {
                GlideUtils.loadCenterCropImage(context, localMedia.getRealPath(), imageHolder.thumb, R.drawable.ic_shop_load);
                imageHolder.deleteView.setVisibility(View.VISIBLE);
                // An item reaching the image branch while its MIME type contains "video" gets the
                // video icon and play layout; plain images hide them. Both branches set both views
                // because holders are reused.
                if (localMedia.getMimeType().contains("video")) {
                    imageHolder.videoIcon.setVisibility(View.VISIBLE);
                    imageHolder.playLayout.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.videoIcon.setVisibility(View.GONE);
                    imageHolder.playLayout.setVisibility(View.GONE);
                }
            }
            imageHolder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // At tap time the id check decides between onAddClick for the add cell and
                        // onItemClick for real media.
                        if (localMedia.getId() == -999) {
                            listener.onAddClick(position);
                        } else {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
            imageHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDeleteClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reads it.
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Also holds the video icon and the play layout, so the image cell can mark videos that did
     * not get the video layout.
     */
    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        ImageView deleteView;
        ImageView videoIcon;

        LinearLayout playLayout;
        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.itemImg);
            deleteView = itemView.findViewById(R.id.iv_delete);
            videoIcon = itemView.findViewById(R.id.iv_video);
            playLayout = itemView.findViewById(R.id.ll_fm);
        }
    }

    // 视频Holder
    class VideoHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        ImageView deleteView;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.itemImg);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Callbacks receive the position given to the bind that set the listener on the view.
     */
    public interface ItemActionListener {
        abstract public void onAddClick(int position);

        abstract public void onDeleteClick(int position);

        abstract public void onItemClick(int position);
    }
}

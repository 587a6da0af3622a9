/*
 * Shows picked media in a RecyclerView, one cell per LocalMedia. getItemViewType reads each item's
 * MIME type to choose the video or the image layout, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder loads the thumbnail and wires the taps. An item whose id is -999 is
 * drawn with the add icon and no delete button, and a tap on it goes to onAddClick instead of
 * onItemClick. Every tap is passed to the single ItemActionListener with the position given to
 * that bind, and taps are dropped while no listener is set.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.List;

public class UploadImgAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate the cell layouts and as the GlideUtils context when thumbnails load.
     */
    private Context context;
    /**
     * Kept as the same list object the caller passed, so later edits to that list appear here once
     * the adapter is notified.
     */
    private List<LocalMedia> mediaList;
    private ItemActionListener listener;
    /**
     * View type values returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_VIDEO as the image layout.
     */
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_IMAGE = 1;

    public UploadImgAdapter(Context context, List<LocalMedia> mediaList) {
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
            return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_video, parent, false));
        }
        // 默认是图片布局
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_img, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Any item whose MIME type contains "video" gets the video layout wherever it sits, so
        // "video/mp4" gives 2 and "image/jpeg" gives 1; the add item also gets TYPE_IMAGE unless
        // its MIME type contains "video".
        LocalMedia localMedia = mediaList.get(position);
        // 判断是否为视频（通过MimeType）
        if (localMedia.getMimeType().contains("video")) {
            return TYPE_VIDEO;
        }
        // 图片/添加按钮的类型
        return TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalMedia localMedia = mediaList.get(position);
        // The type is worked out again from the same item, so the cast below matches the holder
        // that onCreateViewHolder built for this type.
        if (getItemViewType(position) == TYPE_VIDEO) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // 加载视频
            GlideUtils.loadCenterCropImage(context, localMedia.getRealPath(), videoHolder.thumb, R.drawable.ic_shop_load);
            // Set on every bind because holders are reused between positions.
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
            // Id -999 marks the add cell: it shows a fixed icon from resources and hides the
            // delete button, since there is nothing to remove.
            if (localMedia.getId() == -999) {
                imageHolder.thumb.setImageResource(R.drawable.ic_add_img_video);
                imageHolder.deleteView.setVisibility(View.GONE);
            } else {
                GlideUtils.loadCenterCropImage(context, localMedia.getRealPath(), imageHolder.thumb, R.drawable.ic_shop_load);
                // Must be made visible again because a reused holder may last have shown the add
                // cell, which hid it.
                imageHolder.deleteView.setVisibility(View.VISIBLE);
            }
            imageHolder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The same id check is made when the tap happens, so one listener on the
                        // thumbnail serves both the add cell and the real items.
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
        // A null list counts as empty, so the get calls in the other methods are never reached.
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Serves both real images and the add cell; both views are looked up once per inflated layout
     * and kept for every later bind.
     */
    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        ImageView deleteView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.itemImg);
            deleteView = itemView.findViewById(R.id.iv_delete);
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
     * Each callback receives the position the cell had when it was bound; callers use it to index
     * their own copy of the list.
     */
    public interface ItemActionListener {
        abstract public void onAddClick(int position);

        abstract public void onDeleteClick(int position);

        abstract public void onItemClick(int position);
    }
}

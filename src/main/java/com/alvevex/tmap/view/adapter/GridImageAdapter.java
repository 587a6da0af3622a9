/*
 * Backs a grid of picked media thumbnails followed by a trailing add tile. The add tile sits at
 * the index equal to the media count and exists only while fewer than maxCount items are held.
 * Image tiles load their best available file path through Glide using shared options. Delete and
 * tile taps report positions to OnImageClickListener, and the add tile calls OnAddClickListener.
 * setMedia and setMaxCount do not notify the adapter, so the caller must refresh the grid after
 * using them.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvevex.tmap.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_IMAGE = 2;

    private List<LocalMedia> media = new ArrayList<>();
    /**
     * Once the media count reaches this limit the add tile disappears. It defaults to three.
     */
    private int maxCount = 3;

    private LayoutInflater inflater;
    private Context context;
    
    RequestOptions glideOptions;
    
    private OnAddClickListener addListener;
    private OnImageClickListener listener;

    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }

    public interface OnImageClickListener{
        void onItemViewClick(int position, View view);

        void onItemClick(int position);
    }

    public interface OnAddClickListener{
        void onAddClick();
    }

    public GridImageAdapter(Context context, OnAddClickListener listener){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = listener;
        glideOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全尺寸
    }

    public void setMaxCount(int count){
        this.maxCount = count;
    }

    public void setMedia(List<LocalMedia> medias){
        // Keeps the caller's list reference, so later changes to that list change what the grid
        // shows, but only after the caller notifies the adapter.
        this.media = medias;
    }

    public List<LocalMedia> getMedia(){
        return this.media;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // With maxCount 3, two images give three rows (two images plus the add tile), and three
        // images give three rows with no add tile.
        return media.size() < maxCount ? media.size() + 1 : media.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_filter_image, parent, false);
        return new ViewHolder(itemView);
    }

    private boolean isAddPosition(int position){
        // True only for the slot just past the last image, and getItemCount creates that slot only
        // while below maxCount.
        return position == media.size();
    }

    public void bindItem(final ViewHolder holder, int position){
        if (getItemViewType(position) == TYPE_ADD) {
            // The constructor must receive a non-null add listener, because the click handler
            // calls it without a null check.
            holder.image.setImageResource(R.drawable.add_pic);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
            // INVISIBLE rather than GONE keeps the add tile the same size as the image tiles.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Reads the holder's live position when the tap happens, so the index
                        // stays right after earlier items are removed. A tap during a pending
                        // layout change, which reports NO_POSITION, is ignored.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }

                }
            });
            final LocalMedia image = media.get(position);
            String path;
            // A cut but uncompressed image uses the cut path, and any compressed image, whether
            // cut or not, uses the compressed path. Everything else falls back to the original
            // path.
            if (image.isCut() && !image.isCompressed()) {
                // 裁剪过
                path = image.getCutPath();
            } else if (image.isCompressed() || (image.isCut() && image.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = image.getCompressPath();
            } else {
                // 原图
                path = image.getPath();
            }
            if (image.isCompressed()){
                // Logs the compressed size in whole kilobytes using integer division, so 153600
                // bytes logs as 150k.
                Log.i("compress image result:", new File(image.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", image.getCompressPath());
            }
            Log.i("原图地址::", image.getPath());
            if (image.isCut()) {
                Log.i("裁剪地址::", image.getCutPath());
            }
            long duration = image.getDuration();
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .apply(glideOptions)
                    .into(holder.image);
            // The tap listener is attached only if a listener exists at bind time, so one set
            // later reaches only rows bound after that.
            if (listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        listener.onItemViewClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView duration;
        LinearLayout deleteButton;

        ViewHolder(View itemView){
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteButton = itemView.findViewById(R.id.ll_del);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}

/*
 * Lists audio albums in a RecyclerView. Rows are built through BaseViewHolder from the
 * item_music_content layout. Each bind sets the album title and loads the middle-size cover when
 * one exists. A tap on the row goes to an optional listener with the position and the album. The
 * listener is checked when the tap happens, so it can be set after rows are bound. The context is
 * passed to the image loader during binding, so it must come from the two-argument constructor or
 * from setContext.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SubMusicAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Replaced by the constructor or by setAlbums. A null list makes getItemCount return 0.
     */
    private List<Album> albums = new ArrayList<>();
    private OnMusicItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SubMusicAdapter() {
    }

    public SubMusicAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /**
     * Only swaps the reference. The RecyclerView is not notified, so the caller has to trigger a
     * refresh.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(parent, R.layout.item_music_content);
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        Album album = albums.get(position);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_portrait);
        holder.setText2(com.kd.charge.R.id.tv_title, album.getAlbumTitle());

        // When the cover URL is empty, the image view is left untouched and keeps whatever this
        // holder showed before.
        if (!TextUtils.isEmpty(album.getCoverUrlMiddle())) {
            GlideUtils.loadImage(context, album.getCoverUrlMiddle(), imageView);
        }

        holder.getView(R.id.lin_music_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives
                // clicks.
                if (listener != null) {
                    listener.onMusicItemClicked(position, album);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    public interface OnMusicItemClickListener {
        void onMusicItemClicked(int position, Album item);
    }

    public void setOnMusicItemClickListener(OnMusicItemClickListener listener) {
        this.listener = listener;
    }
}

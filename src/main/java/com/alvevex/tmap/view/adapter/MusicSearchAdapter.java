/*
 * Shows song search results in a RecyclerView. Each row shows a default album image, the song name
 * and the first artist's name. Tapping a row passes its position to an optional SongClickListener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.SongsBean;

import java.util.List;

public class MusicSearchAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SongsBean> songs;
    private SongClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The list is kept as given, and getItemCount treats a null list as empty.
     */
    public MusicSearchAdapter(Context context, List<SongsBean> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setOnSongClickListener(SongClickListener listener) {
        this.clickListener = listener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_music_search,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        final int pos = position;
        SongsBean song = songs.get(pos);
        // Every row shows the same default drawable, whatever song it holds.
        Glide.with(context).load(R.drawable.ic_music_defaule).into(holder.albumImage);
        // Appending "" turns a null name into the text "null" instead of passing null.
        holder.nameText.setText(song.getName() + "");
        // Only the first artist is shown, and the element is cast to SongsBean.Artists. An empty
        // artist list shows no artist.
        if (song.getArtists().isEmpty()) {
            holder.artistText.setText("");
        } else {
            holder.artistText.setText(song.getArtists().get(0).getName() + "");
        }
        // The listener is checked when the row is tapped, not when it is bound, so it can be set
        // after rows are drawn.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSongClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (songs == null) {
            return 0;
        } else {
            return songs.size();
        }
    }

    /**
     * Caches the row's container, image and two text views, which bindItem fills on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView      albumImage;
        TextView       nameText;
        TextView       artistText;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_song_container);
            albumImage = itemView.findViewById(R.id.iv_login_logo);
            nameText = itemView.findViewById(R.id.tv_music_name);
            artistText = itemView.findViewById(R.id.tv_music_director);
        }
    }

    public interface SongClickListener {
        public void onSongClick(int position);
    }
}

/*
 * Binds a list of Track objects to rows that show the title, the announcer nickname and a fixed
 * default portrait, and reports row taps through an optional ItemClickListener. The constructor
 * keeps the list reference it is given, so changes to that list appear once the adapter is
 * notified.
 */
package com.alvevex.tmap.Music.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.R;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

public class SoundRecommendAdapter extends RecyclerView.Adapter<SoundRecommendAdapter.MyViewHolder> {

    private List<Track> tracks;
    private Context context;

    public SoundRecommendAdapter(Context context, List<Track> tracks){
        this.context = context;
        this.tracks = tracks;

    }

    /**
     * Can be set or replaced at any time. The field is read at tap time, so rows bound earlier
     * also use the newest listener.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sound_recommend,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Track track = tracks.get(position);
        // The title is written only when the track has an announcer; with none, the row keeps
        // whatever title text the view already had.
        if (track.getAnnouncer() != null) {
            holder.titleView.setText(""+track.getTrackTitle());
        }
        // The nickname is cleared when there is no announcer, so a recycled row does not show the
        // previous track's name. The "" + form turns a null nickname into the text "null".
        if (track.getAnnouncer() != null){
            holder.descView.setText(""+track.getAnnouncer().getNickname());
        }else {
            holder.descView.setText("");
        }
        // Every row gets the same bundled drawable; no per-track cover is loaded.
        Glide.with(context).load(R.drawable.ic_music_defaule).into(holder.portrait);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the track and position captured when this row was bound.
                if (itemClickListener != null)itemClickListener.itemClick(track,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data does.
        if (tracks != null)
            return tracks.size();
        else
        return 0;
    }

    /**
     * Looks up the row views once per holder, so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView portrait;
        TextView titleView, descView;
        LinearLayout itemLayout;
        public MyViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.lin_music_item);
            portrait = view.findViewById(R.id.iv_portrait);
            titleView = view.findViewById(com.kd.charge.R.id.tv_title);
            descView = view.findViewById(R.id.tv_desc);
        }
    }

    public interface ItemClickListener{
        void itemClick(Track track,int pos);
    }

    private ItemClickListener itemClickListener;
}

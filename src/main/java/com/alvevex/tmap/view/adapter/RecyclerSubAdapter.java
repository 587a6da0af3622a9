/*
 * Lists an album's tracks in one of two modes chosen by source. In "MusicSubActivity" mode, rows
 * show numbered titles from getMusicTracks, and a tap opens the splash screen and either starts
 * playback or parks the queue in MusicConstants. In "PlayerStart" mode, rows come from
 * getMusicSubTracksExtra; a tap drives PlayerStart's static player and text views, and the row
 * whose title equals the static currentTrack shows an animated indicator. The static currentAlbum,
 * currentTrack and currentCover fields are shared with RecyclerHisAdapter, which writes them when
 * it starts a track.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.Music.ui.SplashActivity;
import com.alvevex.tmap.Music.util.MusicConstants;
import com.alvevex.tmap.R;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.PlayerStart;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RecyclerSubAdapter extends BaseAdapter<String> {

    private Context context = null;
    private List<Track> trackList = new ArrayList<>();
    private List<Integer> indexList = new ArrayList<>();

    private List<GifDrawable> gifList = new ArrayList<>();

    private String albumName;
    private TrackList trackListData;




    private String source;
    private String title;

    private String subtitle;

    /**
     * Static, so every instance and RecyclerHisAdapter see the same now-playing album, track and
     * cover.
     */
    public static String currentAlbum;
    public static String currentTrack;
    public static String currentCover;
    private static int currentIndex = -1;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * source selects the binding, counting and tap behaviour; it must be non-null, because each of
     * those calls source.equals.
     */
    public RecyclerSubAdapter(List<Track> trackList, TrackList tracks, String albumName, Context context, String source) {
        this.albumName = albumName;
        this.trackListData = tracks;
        this.trackList = trackList;
        this.context = context;
        this.source = source;


    }


    public RecyclerSubAdapter(Context context, String albumName, String source) {
        this.albumName = albumName;
        this.context = context;
        this.source = source;


    }

    public SubViewHolder createItemHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_list_subinterface, parent, false);
        // Each created row gets a white background.
        view.setBackgroundColor(Color.WHITE);

        return new SubViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // MusicSubActivity mode shows a 1-based number, so position 0 is labelled "1".
        if (source.equals("MusicSubActivity")) {


            ((SubViewHolder) holder).contentView.setText(getMusicTracks().get(position).getTrackTitle());
            ((SubViewHolder) holder).numberView.setText((position + 1) + "");


        } else if (source.equals("PlayerStart")) {

            ((SubViewHolder) holder).numberView.setVisibility(View.GONE);
            ((SubViewHolder) holder).contentView.setText(getMusicSubTracksExtra().get(position).getTrackTitle() + (position + 1));
            ((SubViewHolder) holder).gifView.setVisibility(View.GONE);


            // PlayerStart mode hides the number and appends the 1-based position to the title, so
            // "Intro" at position 2 reads "Intro3". The indicator is hidden first, then shown and
            // started only where the title equals currentTrack, so every track with that title
            // shows it.
            if (currentTrack.equals(getMusicSubTracksExtra().get(position).getTrackTitle())) {

                ((SubViewHolder) holder).gifView.setVisibility(View.VISIBLE);
                ((GifDrawable) ((SubViewHolder) holder).gifView.getDrawable()).start();


            }


        }


    }


    @Override
    public int getItemCount() {

        // The count follows the same split as binding; any source other than "MusicSubActivity"
        // counts getMusicSubTracksExtra.
        if (source.equals("MusicSubActivity")) {
            return getMusicTracks().size();

        } else {
            return getMusicSubTracksExtra().size();
        }

    }


    class SubViewHolder extends RecyclerView.ViewHolder {

        TextView numberView;
        TextView contentView;

        GifImageView gifView;


        public SubViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.listen_item_list_number);
            contentView = (TextView) view.findViewById(R.id.listen_item_list_content);
            gifView = (GifImageView) view.findViewById(R.id.listen_item_list_gif);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((UserPrefs.isLogin()))) {
                        ActivityUtils.startActivity(new Intent(context, phoneLogin.class));
                        return;
                    }
                    // Ignores taps on a row that is being removed or has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    LogManager.errorTagged("GXW", "=========AuthorSubViewHolder 22 onClick=======");
                    if (source.equals("MusicSubActivity")) {

                        LogManager.errorTagged("GXW", "=========AuthorSubViewHolder 33 onClick=======");
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.putExtra("Msource", source);
                        ActivityUtils.startActivity(intent);
                        if (Settings.canDrawOverlays(context)) {
                            LogManager.errorTagged("GXW", "=========AuthorSubViewHolder 44 onClick=======");
                            Log.d("ttttttttt==", getMusicSubTracks().toString());
                            Log.d("aaaaaaaaaa==", getAdapterPosition() + "");
                            // The playback queue is getMusicSubTracks, while the title extra and
                            // currentTrack come from getMusicTracks; both are indexed by the
                            // tapped position.
                            PlayerStart.playerStart(getMusicSubTracks(), getAdapterPosition());

                            Intent startUpIntent = new Intent(v.getContext(), PlayerStart.class);
                            startUpIntent.putExtra("title", getMusicTracks().get(getAdapterPosition()).getTrackTitle());
                            startUpIntent.putExtra("name", albumName);
                            startUpIntent.putExtra("msource", source);
                            startUpIntent.putExtra("msourcestyle", source);
                            ActivityUtils.startActivity(startUpIntent);
                            LogManager.errorTagged("GXW", "RecyclerView:播放 444" + " ============================");
                            GlobalState.routeMode = 0;

                            // Records the now-playing album and track, then rebinds the rows.
                            currentAlbum = albumName;
                            currentTrack = getMusicTracks().get(getAdapterPosition()).getTrackTitle();
                            notifyDataSetChanged();


                        } else {

                            // Without overlay permission, nothing plays; the album, source, queue
                            // and index are only stored in MusicConstants.
                            MusicConstants.currentTitle = albumName;
                            MusicConstants.currentUrl = source;
                            MusicConstants.trackList = getMusicSubTracks();
                            MusicConstants.currentIndex = getAdapterPosition();

                            currentAlbum = albumName;
                            currentTrack = getMusicTracks().get(getAdapterPosition()).getTrackTitle();

                        }

                    } else if (source.equals("PlayerStart")) {


                        LogManager.errorTagged("GXW", "=========AuthorSubViewHolder 55 onClick=======");

                        // Restarts playback from the tapped row on PlayerStart's static player,
                        // writes the track and album names into PlayerStart's text views, and
                        // records currentTrack.
                        PlayerStart.playerStart(getMusicSubTracksExtra(), getAdapterPosition());

                        PlayerStart.mPlayerManager.playList(getMusicSubTracksExtra(), getAdapterPosition());
                        PlayerStart.playerStart(getMusicSubTracksExtra(),getAdapterPosition());
                        PlayerStart.textViewTitle.setText(getMusicSubTracksExtra().get(getAdapterPosition()).getTrackTitle());
                        PlayerStart.playerStart(getMusicSubTracksExtra(),getAdapterPosition());
                        PlayerStart.textViewName.setText(albumName);
                        currentTrack = getMusicSubTracksExtra().get(getAdapterPosition()).getTrackTitle();
                        // Refreshes PlayerStart's loadMoreAdapterWrapper after currentTrack
                        // changes.
                        PlayerStart.loadMoreAdapterWrapper.notifyDataSetChanged();


                    }


                }
            });
        }
    }
}

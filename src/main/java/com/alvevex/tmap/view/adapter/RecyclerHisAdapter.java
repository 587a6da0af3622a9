/*
 * Shows a mixed history list of radio stations and album tracks, and starts playback when a row is
 * tapped. Rows come from getObjects(). Binding picks the text and cover by each item's runtime
 * type, and bound tracks are passed to addHistoryTrack. A tap requires a login and passes a
 * one-second debounce. A track tap then finds the track in the music history and its album in the
 * DB album history, stores that album in GlobalState.currentAlbum, and requests its track pages
 * through loadTracks until one page contains the track. A radio tap fills the
 * RecyclerAdapterBroadcast statics and starts the broadcast player. moveSelection moves a separate
 * cursor, currentPosition, up or down.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.EMdb.db.DBManager;
import com.alvevex.tmap.Music.ui.SplashActivity;
import com.alvevex.tmap.Music.util.MusicConstants;
import com.alvevex.tmap.R;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.PlayerStart;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerHisAdapter extends BaseAdapter<String> {

    private Context context;
    private List<Album> albumList = new ArrayList<>();
    private String source = "";
    /**
     * Selection cursor for moveSelection; starts at row 0 and can be set from outside.
     */
    private int currentPosition = 0;

    public RecyclerHisAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public RecyclerHisAdapter(Context context) {
        this.context = context;
    }

    public RecyclerHisAdapter(List<Album> albumList, Context context, String source) {
        this.source = source;
        this.albumList = albumList;
        this.context = context;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_content, parent, false);
        return new HisViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the mixed Radio/Track list from getObjects(), which is also what binding and
        // clicks index.
        return getObjects().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A Radio row gets the station name, an empty description and the large cover. A Track row
        // gets the album title as title, the track title as description and the album's middle
        // cover. Items of any other type keep whatever the recycled view showed before.
        if (getObjects().get(position) instanceof Radio) {
            ((HisViewHolder) holder).descView.setText("");
            ((HisViewHolder) holder).titleView.setText(((Radio) getObjects().get(position)).getRadioName());
            ImageLoader.getInstance().displayImage(((Radio) getObjects().get(position)).getCoverUrlLarge(),
                    ((HisViewHolder) holder).portraitView);
        } else if (getObjects().get(position) instanceof Track) {

            // This runs on every bind of a track row, so scrolling back or any
            // notifyDataSetChanged hands the same track to addHistoryTrack again.
            addHistoryTrack((Track) getObjects().get(position));
            ((HisViewHolder) holder).descView.setText(((Track) getObjects().get(position)).getTrackTitle());
            ((HisViewHolder) holder).titleView.setText(((Track) getObjects().get(position)).getAlbum().getAlbumTitle());
            ImageLoader.getInstance().displayImage(((Track) getObjects().get(position)).getAlbum().getCoverUrlMiddle(),
                    ((HisViewHolder) holder).portraitView);
        }
        ((HisViewHolder) holder).itemLayout.setBackgroundResource(R.color.transparent);

    }

    /**
     * false moves the cursor down and true moves it up. Down stops at getAlbums().size() - 1, a
     * bound taken from getAlbums rather than getObjects(); with 3 albums, a cursor at 2 stays at
     * 2. Up stops at 0. Both limits return before notifyDataSetChanged, so nothing is rebound when
     * the cursor can't move.
     */
    public void moveSelection(boolean upAndDown) {
        LogUtils.i("RecyclerAdapter:setUpAndDown"+ "    upAndDown-->" + upAndDown + "    selectItem->" + currentPosition);
        if (!upAndDown) {
            //向下
            if (currentPosition >= getAlbums().size() - 1) {
                return;
            }
            currentPosition = currentPosition + 1;
            LogUtils.i("RecyclerAdapter:setUpAndDown"+ "    getItemViewType-->"+getItemViewType(currentPosition));
        } else {
            //向上
            if (currentPosition == 0) {
                return;
            }
            currentPosition = currentPosition - 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Static, so the one-second debounce is shared by every instance. Only the track branch
     * updates it, so radio taps are held back only by a recent track tap.
     */
    private static long lastClickTime;
    private int clickedPosition;
    private static final int CLICK_INTERVAL_MS = 1000;
    private int selectedIndex;

    /**
     * Caches the row views and installs the tap handler that drives playback for both item types.
     */
    class HisViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        CircleImageView portraitView;
        TextView titleView;
        TextView descView;

        public HisViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.lin_music_item);
            portraitView = (CircleImageView) view.findViewById(R.id.iv_portrait);
            titleView = (TextView) view.findViewById(com.kd.charge.R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the tap only opens the login screen.
                    if (!((UserPrefs.isLogin()))) {
                        ActivityUtils.startActivity(new Intent(context, phoneLogin.class));
                        return;
                    }
                    long currentTime = System.currentTimeMillis();

                    // Example: a tap 400 ms after the last accepted track tap is dropped, because
                    // 400 < CLICK_INTERVAL_MS (1000).
                    if (currentTime - lastClickTime < CLICK_INTERVAL_MS) {
                        return;
                    }

                    // clickedPosition chooses the branch; the lookups inside each branch read
                    // getAdapterPosition() again.
                    clickedPosition = getAdapterPosition();
                    if (getObjects().get(clickedPosition) instanceof Track) {

                        // The loop doesn't break, so selectedIndex ends on the last history entry
                        // with the same title. If no title matches, it keeps the value from an
                        // earlier tap.
                        for (int i = 0; i < getMusicHistory().size(); i++) {
                            if (((Track) getObjects().get(getAdapterPosition())).getTrackTitle().equals(getMusicHistory().get(i).getTrackTitle())) {
                                selectedIndex = i;
                            }

                        }
                        ScreenshotUtils.loadCover(((Track) getObjects().get(getAdapterPosition())).getAlbum().getCoverUrlMiddle());

                        lastClickTime = currentTime;
                        // The splash screen is opened before the album lookup and the track
                        // requests below.
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.putExtra("Msource", "MusicSubActivity");
                        ActivityUtils.startActivity(intent);

                        // Track taps set currentAlbumPage to 0; radio taps set it to 1.
                        GlobalState.currentAlbumPage = 0;
                        Log.d("ggggg====", getMusicHistory().toString());
                        Log.d("hhhhhh====", selectedIndex + "");


                        // The album is matched by title in the "HisMusicAlumDate" DB list. Each
                        // match is stored in GlobalState.currentAlbum before any request, because
                        // loadTracks reads its id for the album_id parameter.
                        for (int i = 0; i < DBManager.getInstance().getAlumDataList("HisMusicAlumDate").size(); i++) {
                            if (((Album) DBManager.getInstance().getAlumDataList("HisMusicAlumDate").get(i)).getAlbumTitle().equals(((Track) getObjects().get(getAdapterPosition())).getAlbum().getAlbumTitle())) {


                                GlobalState.currentAlbum = (Album) (DBManager.getInstance().getAlumDataList("HisMusicAlumDate").get(i));

                                // A one-element array, so the anonymous listener can flip a flag
                                // it captures. After one page has started playback, later page
                                // callbacks return at once.
                                final boolean[] played = {false};
                                // Requests pages 1 to 99 at 200 tracks each, covering up to 19,800
                                // tracks. The loop issues every call without waiting for any
                                // result.
                                for (int temp = 1; temp < 100; temp++) {

                                    loadTracks(temp, new ContactActionListener() {
                                        @Override
                                        public void onItemAdd(int type, String object) {
                                            Log.e("lists=========", trackList.toString());
                                            if (played[0]) {
                                                return;
                                            }
                                            // The sub-track list is cleared and refilled with the
                                            // page just received, so it holds that page rather
                                            // than an accumulation of pages.
                                            if (musicSubTracks.size() != 0) {
                                                musicSubTracks.clear();

                                            }
                                            addMusicSubTracks(trackList);


                                            // The first track on the page whose title equals the
                                            // selected history entry is played; the break stops
                                            // the search there.
                                            for (int i = 0; i < getMusicSubTracks().size(); i++) {
                                                if (getMusicHistory().get(selectedIndex).getTrackTitle().equals(getMusicSubTracks().get(i).getTrackTitle())) {
                                                    // With overlay permission, playback starts
                                                    // immediately on the page list at index i, the
                                                    // player screen opens and routeMode is set to 0.
                                                    // Without it, only the album title, source tag, list
                                                    // and index are left in MusicConstants and nothing
                                                    // plays here.
                                                    if (Settings.canDrawOverlays(context)) {

                                                        PlayerStart.playerStart(getMusicSubTracks(), i);
                                                        Intent startUpIntent = new Intent(v.getContext(), PlayerStart.class);
                                                        startUpIntent.putExtra("title", getMusicSubTracks().get(i).getTrackTitle());
                                                        startUpIntent.putExtra("name", getMusicSubTracks().get(i).getAlbum().getAlbumTitle());
                                                        startUpIntent.putExtra("msource", "MusicSubActivity");
                                                        startUpIntent.putExtra("msourcestyle", "MusicSubActivity");
                                                        ActivityUtils.startActivity(startUpIntent);
                                                        LogManager.errorTagged("GXW", "RecyclerView:播放 444" + " ============================");

                                                        GlobalState.routeMode = 0;

                                                    } else {
                                                        MusicConstants.currentTitle = getMusicSubTracks().get(i).getAlbum().getAlbumTitle();
                                                        MusicConstants.currentUrl = "MusicSubActivity";
                                                        MusicConstants.trackList = getMusicSubTracks();
                                                        MusicConstants.currentIndex = i;

                                                    }
                                                    // RecyclerSubAdapter reads these statics; in its
                                                    // PlayerStart mode, currentTrack decides which row
                                                    // shows the playing animation.
                                                    RecyclerSubAdapter.currentAlbum = getMusicSubTracks().get(i).getAlbum().getAlbumTitle();
                                                    RecyclerSubAdapter.currentTrack = getMusicSubTracks().get(i).getTrackTitle();
                                                    RecyclerSubAdapter.currentCover = getMusicSubTracks().get(i).getAlbum().getCoverUrlMiddle();
                                                    played[0] = true;
                                                    notifyDataSetChanged();

                                                    break;

                                                }
                                            }

                                        }

                                        // Empty pages and failed requests land here and are
                                        // ignored, so only a page that contains the track has any
                                        // effect.
                                        @Override
                                        public void onItemRemove(int type, String object) {

                                        }
                                    });
                                }

                            }
                        }
                    }
                    // The radio branch; it is a separate if, but an item is never both a Track and
                    // a Radio.
                    if (getObjects().get(clickedPosition) instanceof Radio) {
                        GlobalState.currentAlbumPage = 1;
                        ScreenshotUtils.loadCover(((Radio) getObjects().get(getAdapterPosition())).getCoverUrlLarge());

                        // These statics are set before the player intent is built, because its
                        // name and title extras are read back from them.
                        RecyclerAdapterBroadcast.selectedRadioName = ((Radio) getObjects().get(getAdapterPosition())).getRadioName();
                        RecyclerAdapterBroadcast.selectedProgramName = ((Radio) getObjects().get(getAdapterPosition())).getProgramName();
                        LogManager.errorTagged("GXW", "=========AuthorViewHolder onClick=======");
                        Intent it = new Intent(context, SplashActivity.class);
                        it.putExtra("Msource", "TabFragmentBroadcast");
                        ActivityUtils.startActivity(it);

                        // With overlay permission, the program is fetched by the station's data
                        // id, the broadcast starts, and the player screen opens tagged
                        // TabFragmentBroadcast.
                        if (Settings.canDrawOverlays(context)) {
                            PlayerStart.getProgram(((Radio) getObjects().get(getAdapterPosition())).getDataId());

                            PlayerStart.playerBocast(((Radio) getObjects().get(getAdapterPosition())));

                            Intent startUpIntent = new Intent(v.getContext(), PlayerStart.class);
                            startUpIntent.putExtra("msource", "TabFragmentBroadcast");
                            startUpIntent.putExtra("name", RecyclerAdapterBroadcast.selectedRadioName);
                            startUpIntent.putExtra("title", RecyclerAdapterBroadcast.selectedProgramName);
                            startUpIntent.putExtra("msourcestyle", "TabFragmentBroadcast");

                            ActivityUtils.startActivity(startUpIntent);
                        } else {
                            // Without overlay permission the station is only kept in
                            // MusicConstants.
                            MusicConstants.currentRadio = ((Radio) getObjects().get(getAdapterPosition()));

                        }
                        // The cover and data id are stored whether or not playback started.
                        RecyclerAdapterBroadcast.selectedCoverUrl = ((Radio) getObjects().get(getAdapterPosition())).getCoverUrlLarge();
                        RecyclerAdapterBroadcast.selectedDataId = ((Radio) getObjects().get(getAdapterPosition())).getDataId();
                    }

                }
            });
        }
    }

    /**
     * Track list of the latest loadTracks request; onItemAdd in the tap handler reads it.
     */
    public List<Track> trackList = null;

    /**
     * Requests one page (temp is 1-based) of GlobalState.currentAlbum's tracks, 200 per page in
     * ascending order. GlobalState.currentAlbum must be set before calling. A non-empty page is
     * reported through onItemAdd(1, "success"); an empty page or an error goes to onItemRemove(0,
     * "fail").
     */
    public void loadTracks(int temp, ContactActionListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", GlobalState.currentAlbum.getId() + "");
        params.put("sort", "asc");
        params.put("page", temp + "");
        params.put("count", 200 + "");

        List<Track> pageTracks = new ArrayList<>();
        // The field points at this call's still-empty list right away, before any result arrives.
        trackList = pageTracks;
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {

            @Override
            public void onSuccess(@Nullable TrackList object) {
                handleTrackList(object);
            }

            public void handleTrackList(@Nullable TrackList object) {
                Log.e("position++++", temp + "");
                Log.e("trackList+++++", object.toString());
                // A page with zero tracks is reported as a failure, not as an empty success.
                if (object.getTracks().size() != 0) {
                    for (int i = 0; i < object.getTracks().size(); i++) {
                        pageTracks.add(object.getTracks().get(i));


                    }
                    System.out.println("object = [" + object + "]");
                    // The field is pointed back at this call's list just before the listener runs,
                    // so the callback reads this page.
                    trackList = pageTracks;

                    listener.onItemAdd(1, "success");

                } else {
                    listener.onItemRemove(0, "fail");


                }

            }

            @Override
            public void onError(int code, String message) {
                System.out.println("code = [" + code + "], message = [" + message + "]");
                // Errors take the same failure path as an empty page, with only the code and
                // message printed.
                listener.onItemRemove(0, "fail");

            }
        });

    }
}

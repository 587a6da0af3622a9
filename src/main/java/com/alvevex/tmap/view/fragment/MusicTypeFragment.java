/*
 * Searches a remote music service with the keyword passed in as "type", lists the songs whose fee
 * is not 1, and starts playback of a tapped song. searchMusic refills the songs list that the
 * adapter reads. A tap runs playMusic, which fetches the song's URL, saves a TrackBean row,
 * appends a Track to the shared GlobalState.trackList and posts a bus event with that list. Both
 * requests finish asynchronously through ResultCallback, and their onError and onFault handlers do
 * nothing, so a failed request leaves the list and playback as they were.
 */
package com.alvevex.tmap.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.Music.bean.TrackBean;
import com.alvevex.tmap.Music.bean.TrackBean_Table;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AnonymousApi;
import com.alvevex.tmap.bean.MediaInfo;
import com.alvevex.tmap.bean.MusicBean;
import com.alvevex.tmap.bean.SongsBean;
import com.alvevex.tmap.bean.SongsListBean;
import com.alvevex.tmap.bean.TrackData;
import com.alvevex.tmap.netutils.JsonResultSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.adapter.MusicSearchAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicTypeFragment extends Fragment implements View.OnClickListener {

    View rootView;
    String tag = "MusicTypeFragment";

    RecyclerView recyclerView;
    MusicSearchAdapter adapter;
    String type;
    private List<SongsBean> songs;

    /**
     * The keyword is stored under "type", and initViews passes it to searchMusic.
     */
    public static Fragment newInstance(String type) {
        MusicTypeFragment infoFragment = new MusicTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_type, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        type = getArguments().getString("type");
        recyclerView = rootView.findViewById(R.id.rv_hnsl);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // songs is created once; searchMusic clears and refills this same instance rather than
        // replacing it, so the adapter built on it sees the new rows after notifyDataSetChanged.
        songs = new ArrayList<>();
        adapter = new MusicSearchAdapter(getActivity(), songs);
        recyclerView.setAdapter(adapter);

        adapter.setOnSongClickListener(new MusicSearchAdapter.SongClickListener() {
            @Override
            public void onSongClick(int position) {
                // position indexes songs, whose order matches the adapter's rows; the id is passed
                // separately so it can be sent as the lookup code.
                SongsBean songsBean = songs.get(position);
                playMusic(songsBean, songsBean.getId());
            }
        });
        // The search starts while the view is being created, so the list stays empty until the
        // response arrives.
        searchMusic(type);

    }

    /**
     * 搜索音乐
     */
    private void searchMusic(String type) {
        AnonymousApi.fetchByKey(type, new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.errorTagged(tag, "searchMusic==" + response);
                // An empty response, or a parsed result with a missing or empty songs list,
                // returns without touching the rows already shown.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                SongsListBean searchResultBean = JsonUtil.fromJson(response, SongsListBean.class);
                if (searchResultBean == null || searchResultBean.getResult() == null || searchResultBean.getResult().getSongs() == null || searchResultBean.getResult().getSongs().size() <= 0) {
                    return;
                }
                // Every song with fee 1 is removed from the parsed result before display; for
                // example, 5 results of which two have fee 1 leave 3 rows.
                Iterator<SongsBean> iterator = searchResultBean.getResult().getSongs().iterator();
                while (iterator.hasNext()) {
                    SongsBean songsBean = iterator.next();
                    if (songsBean.getFee() == 1) {
                        iterator.remove();
                    }
                }
                // Clearing before addAll replaces the previous search's rows instead of appending
                // to them.
                songs.clear();
                songs.addAll(searchResultBean.getResult().getSongs());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onFault(String message) {

            }
        }));
    }

    /**
     * 播放音乐
     */
    private void playMusic(SongsBean songsBean, Long id) {
        // The numeric id is sent as its decimal string, and the same id later keys the database
        // row and the Track.
        AnonymousApi.fetchByCode(id + "", new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.errorTagged(tag, "getMusicUrl==" + response);
                MusicBean musicBean = JsonUtil.fromJson(response, MusicBean.class);
                // Without at least one data entry there is no URL to play, so the tap has no
                // effect.
                if (musicBean == null || musicBean.getData() == null || musicBean.getData().size() <= 0) {
                    return;
                }

                // Only the first artist is used, for the name and for the image URL, which fills
                // both the first and the last constructor arguments.
                TrackBean model = new TrackBean(songsBean.getArtists().get(0).getImg1v1Url(), musicBean.getData().get(0).getUrl(), songsBean.getArtists().get(0).getName(), songsBean.getName(),
                        id, songsBean.getArtists().get(0).getImg1v1Url());
                // An existing row with the same musicId is deleted only when its artist name and
                // title also match; the new model is saved in every case.
                TrackBean tempTrack = new Select().from(TrackBean.class).where(TrackBean_Table.musicId.eq(id)).querySingle();
                if (tempTrack != null && tempTrack.getMusicId() == id.longValue()) {
                    if (tempTrack.getNickname().equals(songsBean.getArtists().get(0).getName())
                            && tempTrack.getTitle().equals(songsBean.getName())) {
                        LogManager.errorTagged(tag, "getMusicUrl==delete=" + id);
                        tempTrack.delete();
                    }
                }
                model.save();
                // The shared list is created on first use. Otherwise every earlier track with the
                // same data id is removed, so the song appears once and moves to the end; for
                // example, [A, B(id 7), C] playing id 7 becomes [A, C, B'].
                if (GlobalState.trackList == null) {
                    GlobalState.trackList = new ArrayList<>();
                } else {
                    try {
                        if (GlobalState.trackList.size() > 0) {
                            Iterator<Track> iterator = GlobalState.trackList.iterator();
                            while (iterator.hasNext()) {
                                Track track = iterator.next();
                                if (track.getDataId() == id.longValue()) {
                                    iterator.remove();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // The announcer and album objects are attached first because the lines below set
                // their fields through getAnnouncer() and getAlbum().
                Track track = new Track();
                Announcer announcer = new Announcer();
                track.setAlbum(new SubordinatedAlbum());
                track.setAnnouncer(announcer);
                track.setDownloadUrl(musicBean.getData().get(0).getUrl());
                track.setDataId(id);
                track.setSequenceId(id + "");
                track.setCoverUrlMiddle(songsBean.getArtists().get(0).getImg1v1Url());
                track.getAnnouncer().setNickname(songsBean.getArtists().get(0).getName() + "");
                track.setTrackTitle(songsBean.getName() + "");
                // The album title, id and rec-track values are the same constants for every song
                // played from this screen.
                track.getAlbum().setAlbumTitle("网易云音乐");
                track.getAlbum().setAlbumId(88888888L);
                track.getAlbum().setCoverUrlMiddle(songsBean.getArtists().get(0).getImg1v1Url());
                track.getAlbum().setRecTrack("wyy");

                GlobalState.trackList.add(track);

                // The current player is paused, and the GlobalState flags are set, before the new
                // play request is posted.
                MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();

                GlobalState.musicPlayRequested = true;
                GlobalState.musicPlayMode = 0;
                // The start index is size - 1, which is the track just appended; with three tracks
                // in the list, playback starts at index 2.
                TrackData trackData = new TrackData(GlobalState.trackList, GlobalState.trackList.size() - 1);
                LogManager.errorTagged(tag, "playMusic----------发送MEDIA_MUSIC_SHOW_DIALOG");
                BusUtils.post("media_music_show_dialog", new MediaInfo(trackData, null, 3000, 2));
            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onFault(String message) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}

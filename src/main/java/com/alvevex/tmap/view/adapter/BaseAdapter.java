/*
 * Base class for adapters backed by Ximalaya open SDK models. It keeps separate lists for albums,
 * radios, recommended radios, schedules, plain objects and four track lists. Most list add methods
 * append a non-empty batch and then call notifyDataSetChanged. Subclasses supply the view-holder
 * methods and read the list they display through the getters. getItemCount counts albums only, so
 * a subclass that shows another list has to override it.
 */
package com.alvevex.tmap.view.adapter;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    /**
     * Every list starts empty and non-null. The add methods only append; only albums (through
     * setAlbums) and radios (through clearRadios) can be emptied by methods shown here.
     */
    protected List<Album> albums = new ArrayList<>();
    protected List<Radio> radios = new ArrayList<>();
    protected List<Radio> recommendRadios = new ArrayList<>();
    protected List<Schedule> schedules = new ArrayList<>();
    protected List<Object> objects = new ArrayList<>();

    protected List<Track> musicTracks = new ArrayList<>();
    protected List<Track> musicSubTracks = new ArrayList<>();
    protected List<Track> musicSubTracksExtra = new ArrayList<>();
    protected List<Track> musicHistory = new ArrayList<>();

    /**
     * Clears first, then appends. A null or empty dataSet leaves albums empty, and the adapter is
     * still notified of the change.
     */
    public void setAlbums(List dataSet) {
        albums.clear();
        if (null == dataSet || dataSet.isEmpty()) {
            notifyDataSetChanged();
        }
        addAlbums(dataSet);
    }

    /**
     * Appends the whole batch in order and then notifies. Null or empty input changes nothing and
     * sends no notification, and addAll also appends elements that are already in albums.
     */
    public void addAlbums(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !albums.contains(dataSet)) {
            albums.addAll(dataSet);
            // Each add logs both the incoming batch and the whole list at error level, which
            // builds the full string form of every element.
            Log.e("dataSet==", dataSet.toString());
            Log.e("this dataSet==", albums.toString());
            notifyDataSetChanged();
        }
    }
    /**
     * Follows the same pattern as addAlbums, applied to musicTracks.
     */
    public void addMusicTracks(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !musicTracks.contains(dataSet)) {
            musicTracks.addAll(dataSet);
            Log.e("dataSet==", dataSet.toString());
            Log.e("this MusicsubdataSet==", musicTracks.toString());
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same pattern as addAlbums, applied to musicSubTracks.
     */
    public void addMusicSubTracks(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !musicSubTracks.contains(dataSet)) {
            musicSubTracks.addAll(dataSet);
            Log.e("dataSet==", dataSet.toString());
            Log.e("this MusicsubdataSet1==", musicSubTracks.toString());
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same pattern as addAlbums, applied to musicSubTracksExtra.
     */
    public void addMusicSubTracksExtra(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !musicSubTracksExtra.contains(dataSet)) {
            musicSubTracksExtra.addAll(dataSet);
            Log.e("dataSet==", dataSet.toString());
            Log.e("this MusicsubdataSet2==", musicSubTracksExtra.toString());
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one track, skipping a track that equals one already in the history. Unlike the batch
     * methods it does not call notifyDataSetChanged, so the caller must notify if the history is
     * on screen.
     */
    public void addHistoryTrack(Track dataSet) {
        if (null != dataSet && !musicHistory.contains(dataSet)){
            musicHistory.add(dataSet);
        Log.e("c", dataSet.toString());
        Log.e("this MusichisdataSet==", musicHistory.toString());
        }
    }

    public void addRecommendRadios(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !recommendRadios.contains(dataSet)) {
            recommendRadios.addAll(dataSet);
            Log.e("dataSet==", dataSet.toString());
            Log.e("this dataSet==", recommendRadios.toString());
            notifyDataSetChanged();
        }
    }

    /**
     * objects has no element type, so a batch of any kind of value is accepted.
     */
    public void addObjects(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !objects.contains(dataSet)) {
            this.objects.addAll(dataSet);
            Log.e("dataSet==", dataSet.toString());
            Log.e("this dataSet==", this.objects.toString());
            notifyDataSetChanged();
        }
    }

    /**
     * Empties radios without notifying RecyclerView, so the caller must notify to redraw.
     */
    public void clearRadios() {
        if (null != radios){
            radios.clear();
        }
    }

    public void addRadios(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !radios.contains(dataSet)) {
            radios.addAll(dataSet);
            Log.e("dataSet==", dataSet.toString());
            Log.e("this dataSet==", radios.toString());
            notifyDataSetChanged();
        }
    }

    public void addSchedules(List dataSet) {
        if (null != dataSet && !dataSet.isEmpty() && !schedules.contains(dataSet)) {
            schedules.addAll(dataSet);
            Log.e("dataSet==", dataSet.toString());
            Log.e("this dataSet==", schedules.toString());
            notifyDataSetChanged();
        }
    }


    /**
     * The getters return the internal lists themselves, so changes a caller makes there alter the
     * adapter's data without any notification.
     */
    public List<Schedule> getSchedules() {
        return schedules;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public List<Radio> getRecommendRadios() {
        return recommendRadios;
    }

    public List<Track> getMusicTracks() {
        return musicTracks;
    }

    public List<Track> getMusicSubTracks() {
        return musicSubTracks;
    }

    public List<Track> getMusicSubTracksExtra() {
        return musicSubTracksExtra;
    }

    public List<Track> getMusicHistory() {
        return musicHistory;
    }
    public List<Object> getObjects(){
        return objects;
    }

    /**
     * Counts albums only, regardless of which other lists hold data.
     */
    @Override
    public int getItemCount() {
        return albums.size();
    }
}

/*
 * Pairs an SDK TrackList with the position of the track currently playing in it.
 */
package com.alvevex.tmap.bean;

import com.ximalaya.ting.android.opensdk.model.track.TrackList;

/**
 * 播放专辑下节目列表
 */

public class PlayTrackBean {
	private TrackList trackList;
	/**
	 * Nothing ties this to the list's size; the no-argument constructor leaves it at 0 and
	 * trackList at null.
	 */
	private int index;//当前播放在第几个

	public  PlayTrackBean(){

	}

	public PlayTrackBean(TrackList trackList, int index) {
		this.trackList = trackList;
		this.index = index;
	}

	public TrackList getTrackList() {
		return trackList;
	}

	public void setTrackList(TrackList trackList) {
		this.trackList = trackList;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Delegates to TrackList's own toString for the list part and appends the index.
	 */
	@Override
	public String toString() {
		return "PlayTrackBean{" +
				"trackList=" + trackList +
				", index=" + index +
				'}';
	}
}

/*
 * A static, process-wide catalog of tracks keyed by their data id, turning track objects into
 * media metadata and browsable, playable items. addTracks feeds each track through putTrack, which
 * fills three maps under the same id, and then returns items for every entry stored so far, not
 * only the new ones. getMetadata refills the catalog from GlobalState's cached track list when it
 * is empty, then returns a copy of the stored metadata with a default cover bitmap attached.
 * Nothing removes entries, so a track id added again replaces its earlier values.
 */
package com.alvevex.tmap.mediaplayer.button;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Keeps media metadata, cover URLs and download URLs of tracks by their id.
 */
public class TrackCatalog {

    /**
     * A TreeMap, so items come out in ascending string order of id: ids "9", "10" and "100" are
     * listed as "10", "100", "9".
     */
    private static final TreeMap<String, MediaMetadataCompat> metadataById = new TreeMap<>();
    /**
     * Filled by putTrack alongside metadataById under the same id, as is downloadUrls.
     */
    private static final HashMap<String, String> coverUrls = new HashMap<>();
    private static final HashMap<String, String> downloadUrls = new HashMap<>();

    /**
     * Returns null for a null or empty list rather than an empty list; null entries inside a
     * non-empty list are skipped.
     */
    public static List<MediaBrowserCompat.MediaItem> addTracks(List<Track> trackList) {
        if (trackList != null && !trackList.isEmpty()) {
            List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
            for (Track track : trackList) {
                if (track != null) {
                    // The numeric data id becomes the string key; getMetadata and the URL lookups
                    // must be given this same string form.
                    String musicId = track.getDataId() + "";
                    // Duration is read as seconds and stored in milliseconds, so 185 becomes
                    // 185000; genre and icon are passed as empty strings. getAnnouncer() and
                    // getAlbum() are dereferenced directly, so both must be non-null for each
                    // track.
                    putTrack(musicId + "", track.getTrackTitle(), track.getAnnouncer().getNickname(), track.getAlbum().getAlbumTitle(), "", track.getDuration(), TimeUnit.SECONDS, track.getDownloadUrl(), track.getCoverUrlMiddle(), "");
                }
            }

            // Lists everything stored so far, including tracks from earlier calls, in id order.
            for (MediaMetadataCompat metadata : metadataById.values()) {
                mediaItems.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
            return mediaItems;
        }
        return null;
    }

    /**
     * Builds an android.resource URI for a drawable under this package name, with resId appended
     * as the last path segment.
     */
    private static String toResourceUri(String resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + "com.alvevex.tmap" + "/drawable/" + resId;
    }

    /**
     * getDownloadUrl and getTrackUrl perform the same lookup; both return null for an unknown id.
     */
    public static String getDownloadUrl(String musicId) {
        return downloadUrls.containsKey(musicId) ? downloadUrls.get(musicId) : null;
    }

    public static String getTrackUrl(String musicId) {
        return downloadUrls.containsKey(musicId) ? downloadUrls.get(musicId) : null;
    }

    /**
     * Unknown ids give an empty string instead of null.
     */
    private static String getCoverUrl(String musicId) {
        return coverUrls.containsKey(musicId) ? coverUrls.get(musicId) : "";
    }

    /**
     * musicId is not used: every call decodes the default music drawable.
     */
    public static Bitmap loadCoverBitmap(Context ctx, String musicId) {
        return BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_home_music_default);
    }

    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : metadataById.values()) {
            result.add(
                    new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    public static MediaMetadataCompat getMetadata(Context ctx, String musicId) {
        // Lazy fill, done only when the catalog is empty and the global cache has a track list.
        if (metadataById.isEmpty() && GlobalState.trackListCache != null && GlobalState.trackListCache.getTracks() != null) {
            addTracks(GlobalState.trackListCache.getTracks());
        }
        // This is null for an id not in the catalog, and the copy built below then holds only the
        // album art bitmap.
        MediaMetadataCompat metadata = metadataById.get(musicId);
        Bitmap bitmap = loadCoverBitmap(ctx, musicId);

        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        for (String key :
                new String[]{
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                        MediaMetadataCompat.METADATA_KEY_ALBUM,
                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                        MediaMetadataCompat.METADATA_KEY_GENRE,
                        MediaMetadataCompat.METADATA_KEY_TITLE
                }) {
            if (metadata != null) {
                builder.putString(key, metadata.getString(key));
            }
        }
        if (metadata != null) {
            // Duration is copied separately because it is stored as a long, not as a string.
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
        return builder.build();
    }

    /**
     * source is stored as the download URL and coverUrl as the cover URL; iconUrl only feeds the
     * two resource URIs in the metadata.
     */
    private static void putTrack(String musicId, String title, String artist, String album, String genre, long duration, TimeUnit durationUnit, String source, String coverUrl, String iconUrl) {
        MediaMetadataCompat metadata =
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, musicId)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putLong(
                                MediaMetadataCompat.METADATA_KEY_DURATION,
                                TimeUnit.MILLISECONDS.convert(duration, durationUnit))
                        .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, toResourceUri(iconUrl))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, toResourceUri(iconUrl))
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .build();

        metadataById.put(musicId, metadata);
        coverUrls.put(musicId, coverUrl);
        downloadUrls.put(musicId, source);
    }

    /**
     * Matches ROOT_ID in MyMediaButtonService.
     */
    public static String getRootId() {
        return "root";
    }
}

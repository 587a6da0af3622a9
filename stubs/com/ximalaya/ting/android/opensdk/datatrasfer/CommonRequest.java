// Stand-in for the Ximalaya open SDK's CommonRequest (requests to the Ximalaya open platform). That server
// can't be reached from here: every data request ends in the callback's onError, on the main thread as the
// SDK reports results.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.Map;

public class CommonRequest {
    /** Turns a response body into the caller's result type (used by baseGetRequest). */
    public interface IRequestCallBack<T> {
        T success(String content) throws Exception;
    }

    /** Told when the user's token can't be refreshed any more. */
    public interface ITokenStateChange {
        boolean getTokenByRefreshSync();

        boolean getTokenByRefreshAsync();

        void tokenLosted();
    }

    static final int ERROR_NO_SERVER = 604;
    static final String MESSAGE_NO_SERVER = "the Ximalaya open platform can't be reached from this device";

    private static final CommonRequest instance = new CommonRequest();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String appKey;
    private String packId;
    private String appSecret;
    private Context context;
    private ITokenStateChange tokenStateChange;
    private int defaultPagesize = 20;

    public static CommonRequest getInstanse() {
        return instance;
    }

    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
    }

    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackid(String packId) {
        this.packId = packId;
    }

    public void setITokenStateChange(ITokenStateChange tokenStateChange) {
        this.tokenStateChange = tokenStateChange;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackId() {
        return packId;
    }

    public int getDefaultPagesize() {
        return defaultPagesize;
    }

    public void setDefaultPagesize(int defaultPagesize) {
        this.defaultPagesize = defaultPagesize;
    }

    private static void fail(final IDataCallBack<?> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NO_SERVER, MESSAGE_NO_SERVER);
            }
        });
    }

    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        fail(callback);
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        fail(callback);
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        fail(callback);
    }

    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callback) {
        fail(callback);
    }

    public static void getAlbumByUid(Map<String, String> params, IDataCallBack<SubscribeAlbumList> callback) {
        fail(callback);
    }

    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callback) {
        fail(callback);
    }

    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callback) {
        fail(callback);
    }

    public static void getProgram(Map<String, String> params, IDataCallBack<ProgramList> callback) {
        fail(callback);
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callback) {
        fail(callback);
    }

    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        fail(callback);
    }

    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callback) {
        fail(callback);
    }

    public static void getSearchedRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        fail(callback);
    }

    public static void getSuggestWord(Map<String, String> params, IDataCallBack<SuggestWords> callback) {
        fail(callback);
    }
}

/*
 * Fetches audio data (albums, tracks, schedules, programs, radios, provinces and recommendations)
 * through the opensdk CommonRequest and the app's own MusicSubscribeApi and IntegralApi, and keeps
 * local listening history in DBFlow tables for MyAlbum, MusicRecord and TrackBean. Each network
 * method hands an anonymous callback to its request. That callback casts the result to the
 * expected model type, drops or logs nulls and errors, and reports to the one MusicCallback given
 * at construction. The local methods work directly on the database and mostly catch and log their
 * own exceptions. Some methods also fill shared lists in GlobalState that the media player reads,
 * and the otherAlbum flag ties setLocalAlbumHis to setOtherAlbum.
 */
package com.alvevex.tmap.Music.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.bean.MusicNesRecommendBean;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.MusicRecordBean;
import com.alvevex.tmap.Music.bean.MusicRecord_Table;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.bean.MyAlbum_Table;
import com.alvevex.tmap.Music.bean.MyStr;
import com.alvevex.tmap.Music.bean.RecommendMusic;
import com.alvevex.tmap.Music.bean.TrackBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.IntegralApi;
import com.alvevex.tmap.api2.MusicSubscribeApi;
import com.alvevex.tmap.bean.BannerDto;
import com.alvevex.tmap.bean.ExtensionBean;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecommendNewsVoBean;
import com.alvevex.tmap.mediaplayer.MediaPlayerManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements MusicPresenter by forwarding each request to a remote API or to the local database;
 * the MusicCallback passed in is the only place results and failures are reported.
 */
public class MusicRepository implements MusicPresenter {
    /**
     * The log tag is the simple name of MusicPresenter2, not of this class, so every log line
     * written here is filed under that name.
     */
    private String tag = MusicPresenter2.class.getSimpleName();
    /**
     * Receives all results; it is set once in the constructor and shared by every callback created
     * below.
     */
    MusicCallback listener;

    public MusicRepository(MusicCallback listener) {
        this.listener = listener;
    }

    /** 首页专辑 banner 的专辑来自别处（to_xmly_other）时为 true：只播放，不记入本地收听历史 */
    private boolean otherAlbum;

    @Override
    public void setLocalAlbumHis(BannerDto bannerDto) {
        // Reset before each request so that an earlier setOtherAlbum(true) does not carry over.
        // The flag is read only when the response arrives, so a caller that wants this album kept
        // out of history must call setOtherAlbum(true) after this method and before the reply.
        otherAlbum = false;
        // The album row is built from the banner before the request, with its last two constructor
        // values fixed at 0. It is saved only after tracks load, so a failed request leaves local
        // history untouched.
        final MyAlbum album = new MyAlbum(bannerDto.getAlbumTitle(), bannerDto.getAlbumId(), bannerDto.getImgUrl(), 0, 0);
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of the banner's album only.
        params.put("album_id", String.valueOf(bannerDto.getAlbumId()));
        params.put("page", "1");
        CommonRequest.getTracks(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // A null result ends here, with no history entry and no listener call.
                if (o == null) {
                    return;
                }
                if (!otherAlbum) {
                    addAlbum(album);
                }
                // Page number and size are passed as 0 and the extension is a new
                // ExtensionBean(1), whereas loadTracks passes the caller's own values through.
                listener.getTrackDetailSuccess((TrackList) o, 0, 0, new ExtensionBean(1));
            }

            @Override
            public void onError(int i, String s) {
                // Errors are only logged; the listener is not told.
                LogManager.errorTagged(tag, "setLocalAlbumHis==onError=" + i + "=" + s);
            }
        });
    }

    @Override
    public void setOtherAlbum(boolean otherAlbum) {
        // Affects only a setLocalAlbumHis response that has not yet arrived, because that method
        // sets the flag back to false each time it starts.
        this.otherAlbum = otherAlbum;
    }

    @Override
    public void loadRecords(Map<String, String> params) {
        // Album list query; params go to CommonRequest unchanged. The result is cast to AlbumList,
        // so any other result type would throw ClassCastException inside the callback.
        CommonRequest.getAlbumList(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleAlbumList((AlbumList) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "getAlbumList==onError=======" + i + "=====" + s);
            }

            public void handleAlbumList(AlbumList albumList) {
                // Null results are dropped silently, and errors are only logged, so the listener
                // hears only about success.
                if (albumList != null) {
                    listener.getAlbumListSuccess(albumList);
                }
            }
        });
    }

    @Override
    public void fetchAlbumList(Map<String, String> params) {
        // Runs the same getTracks query as loadTracks, but reports through the one-argument
        // getTrackDetailSuccess with no paging data and shows no toast on error.
        CommonRequest.getTracks(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleTrackList((TrackList) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "getTracks=======2222222222==" + i + "=====" + s);
            }

            public void handleTrackList(TrackList trackList) {
                if (trackList != null) {
                    LogManager.errorTagged(tag, "getTracks=======trackList=" + trackList);
                    listener.getTrackDetailSuccess(trackList);
                } else {
                    LogManager.errorTagged(tag, "getTracks=======trackList=null");
                }
            }
        });
    }

    @Override
    public void loadTracks(Map<String, String> params, final int pageNo, final int pageSize, final ExtensionBean extension) {
        // pageNo, pageSize and extension are not added to params here. They are captured and
        // handed back to the listener with the result, so the caller can match the reply to the
        // page it asked for.
        CommonRequest.getTracks(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleTrackList((TrackList) o);
            }

            @Override
            public void onError(int i, String s) {
                // A failure while showing the toast is swallowed so the log line below still runs;
                // s + "" shows the text "null" when the message is null.
                try {
                    ToastUtil.showToast(s + "");
                } catch (Exception e) {
                }
                LogManager.errorTagged(tag, "getTracks====获取Track声音数据出错===2222222222==" + i + "=====" + s);
            }

            public void handleTrackList(TrackList trackList) {
                if (trackList != null) {
                    LogManager.errorTagged(tag, "getTracks=======获取到Track声音数据");
                    listener.getTrackDetailSuccess(trackList, pageNo, pageSize, extension);
                } else {
                    LogManager.errorTagged(tag, "getTracks=======无Track声音数据");
                }
            }
        });
    }

    @Override
    public void loadTrackDetail(int pageNo, int pageSize, ExtensionBean extension) {
        LogManager.errorTagged(tag, "getWyyTracks=======获取到Track声音数据");
        // Reads every stored TrackBean row. Unlike the network methods, this one calls the
        // listener before it returns.
        List<TrackBean> wyykList = new Select().from(TrackBean.class).queryList();
        if (wyykList != null) {
            LogManager.errorTagged(tag, "getWyyTracks=======获取到音乐列表==" + wyykList.size());
            // The shared GlobalState.trackListEu is created once and later cleared in place, so
            // any code holding a reference to it sees the new contents. The list is rebuilt from
            // the table on every call and never appended to.
            if (GlobalState.trackListEu == null) {
                GlobalState.trackListEu = new ArrayList<>();
            } else {
                GlobalState.trackListEu.clear();
                LogManager.errorTagged(tag, "getWyyTracks=======wyykList.clear==");
            }
            for (TrackBean trackBean : wyykList) {
                Track track = new Track();
                Announcer announcer = new Announcer();
                // Album and announcer are set first so that the getAlbum() and getAnnouncer()
                // calls below return these new objects.
                track.setAlbum(new SubordinatedAlbum());
                track.setAnnouncer(announcer);
                track.setDownloadUrl(trackBean.getDownloadUrl());
                // The music id serves both as sequence id, as text (42 becomes "42"), and as data
                // id.
                track.setSequenceId(trackBean.getMusicId() + "");
                track.setDataId(trackBean.getMusicId());
                track.setCoverUrlMiddle(trackBean.getImgUrl());
                // Appending "" turns a null nickname or title into the text "null" rather than a
                // null field.
                track.getAnnouncer().setNickname(trackBean.getNickname() + "");
                track.setTrackTitle(trackBean.getTitle() + "");
                // Every converted track gets the same fixed album title, album id 88888888 and the
                // "wyy" rec-track tag, with the track's own image as album cover.
                track.getAlbum().setAlbumTitle("网易云音乐");
                track.getAlbum().setAlbumId(88888888);
                track.getAlbum().setCoverUrlMiddle(trackBean.getImgUrl());
                track.getAlbum().setRecTrack("wyy");
                LogManager.errorTagged(tag, "getWyyTracks=======track==" + track.getTrackTitle()+" "+trackBean.getMusicId());
                GlobalState.trackListEu.add(track);
            }
            LogManager.errorTagged(tag, "getWyyTracks=======track=wyykList.size=" + GlobalState.trackListEu.size());
            // The listener receives the shared list itself, so a later call to this method clears
            // and refills the very list it was given.
            listener.getWyyTrackDetailSuccess(GlobalState.trackListEu, pageNo, pageSize, extension);
        }
    }

    @Override
    public void fetchRecords(Map<String, String> params) {
        // Schedule query; a non-null result goes to getSchedulesSuccess, while null results and
        // errors are only logged.
        CommonRequest.getSchedules(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleScheduleList((ScheduleList) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "getSchedules====获取Schedules声音数据出错=====" + i + "=====" + s);
            }

            public void handleScheduleList(ScheduleList scheduleList) {
                if (scheduleList != null) {
                    LogManager.errorTagged(tag, "getSchedules=======获取到Schedules声音数据");
                    listener.getSchedulesSuccess(scheduleList);
                } else {
                    LogManager.errorTagged(tag, "getSchedules=======无Schedules声音数据");
                }
            }
        });
    }

    @Override
    public void uploadRecords(Map<String, String> params) {
        // Program query; both errors and null results are dropped without telling the listener.
        CommonRequest.getProgram(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleProgramList((ProgramList) o);
            }

            @Override
            public void onError(int i, String s) {
            }

            public void handleProgramList(ProgramList programList) {
                if (programList != null) {
                    listener.getProgramSuccess(programList);
                }
            }
        });
    }

    @Override
    public void fetchMusicList(Map<String, String> params) {
        // Radio query by ids; a non-null result goes to getRadiosByIdsSuccess, while null results
        // and errors are only logged.
        CommonRequest.getRadiosByIds(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleRadioListById((RadioListById) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "getRadiosByIds====获取Radio声音数据出错=====" + i + "=====" + s);
            }

            public void handleRadioListById(RadioListById radioListById) {
                if (radioListById != null) {
                    LogManager.errorTagged(tag, "getRadiosByIds=======获取到Radio声音数据");
                    listener.getRadiosByIdsSuccess(radioListById);
                } else {
                    LogManager.errorTagged(tag, "getRadiosByIds=======无Radio声音数据");
                }
            }
        });
    }

    @Override
    public void release() {
        // Fetches all provinces with empty params and picks the one found in
        // TalkieLocationManager.currentAddress. A request error, a null list and no match all end
        // in getProvincesFail.
        CommonRequest.getProvinces(new HashMap<>(), new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleProvinceList((ProvinceList) o);
            }

            @Override
            public void onError(int i, String s) {
                listener.getProvincesFail();
            }

            public void handleProvinceList(ProvinceList provinceList) {
                // If currentAddress or the province list is null, the exception is swallowed. The
                // listener then gets neither success nor fail.
                try {
                    if (provinceList != null) {
                        boolean isExist = false;
                        Province province1 = null;
                        for (Province province : provinceList.getProvinceList()) {
                            // The first province whose name appears anywhere inside currentAddress
                            // wins, so the order of provinceList decides ties.
                            if (TalkieLocationManager.currentAddress.contains(province.getProvinceName())) {
                                isExist = true;
                                province1 = province;
                                break;
                            }
                        }
                        if (isExist) {
                            listener.getProvincesSuccess(province1);
                        } else {
                            listener.getProvincesFail();
                        }
                    } else {
                        listener.getProvincesFail();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void uploadRecommend(Map<String, String> params) {
        // Radio list query; errors and null results are ignored, so only success reaches the
        // listener.
        CommonRequest.getRadios(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleRadioList((RadioList) o);
            }

            @Override
            public void onError(int i, String s) {
            }

            public void handleRadioList(RadioList radioList) {
                if (radioList != null) {
                    listener.getRadiosSuccess(radioList);
                }
            }
        });
    }

    @Override
    public List<MyAlbum> getAlbums() {
        // Returns every stored album row; a null from the query becomes an empty list, so callers
        // such as clearRecords can iterate without a null check.
        List<MyAlbum> albums = new Select().from(MyAlbum.class).queryList();
        if (albums != null) {
            return albums;
        }
        return new ArrayList<>();
    }

    @Override
    public void updateAlbum(MyAlbum myAlbum, int syncServerFlag) {
        LogManager.errorTagged(tag, "saveLocalListenHis-------myAlbum=" + myAlbum + " type=" + syncServerFlag);
        try {
            // Looks up an existing row by the pair of musicId and musicType.
            MyAlbum querySingle = new Select().from(MyAlbum.class).where(MyAlbum_Table.musicId.eq(myAlbum.getMusicId()))
                    .and(MyAlbum_Table.musicType.eq(myAlbum.getMusicType())).querySingle();
            LogManager.errorTagged(tag, "saveLocalListenHis-------querySingle=" + querySingle);
            // Fetched only for the log line below; it does not affect what is saved.
            List<MyAlbum> localAlbumHis = getAlbums();
            LogManager.errorTagged(tag, "saveLocalListenHis---localAlbumHis=" + localAlbumHis.toString());
            // A matching row with a title is deleted and the new object saved, which replaces the
            // row rather than editing it. A match with an empty title is left as it is, and such
            // title-less rows are what stop() removes.
            if (querySingle != null && !TextUtils.isEmpty(querySingle.getAlbumTitle())) {
                querySingle.delete();
            }
            // Saved in both cases; DBFlow's save() inserts or updates depending on whether a row
            // with the object's primary key already exists.
            myAlbum.save();
        } catch (Exception e) {
            LogManager.errorTagged(tag, "saveLocalListenHis---err=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void addAlbum(MyAlbum myAlbum) {
        try {
            LogManager.errorTagged(tag, "saveLocalListenHis2-------myAlbum=" + myAlbum);
            // Uses the same musicId and musicType lookup as updateAlbum, but a titled match is
            // edited in place. Only title, image and play index are copied, so its other columns
            // keep their stored values.
            MyAlbum querySingle = new Select().from(MyAlbum.class).where(MyAlbum_Table.musicId.eq(myAlbum.getMusicId()))
                    .and(MyAlbum_Table.musicType.eq(myAlbum.getMusicType())).querySingle();
            LogManager.errorTagged(tag, "saveLocalListenHis2-------querySingle=" + querySingle);
            if (querySingle != null && !TextUtils.isEmpty(querySingle.getAlbumTitle())) {
                querySingle.setAlbumTitle(myAlbum.getAlbumTitle());
                querySingle.setImgUrl(myAlbum.getImgUrl());
                querySingle.setPlayIndex(myAlbum.getPlayIndex());
                querySingle.save();
            } else {
                // With no titled match, the new object is saved as given.
                myAlbum.save();
            }
        } catch (Exception e) {
            LogManager.errorTagged(tag, "saveLocalListenHis---err=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void updateRecord(MusicRecord musicRecord, boolean isCurrent) {
        try {
            // Records are keyed by voiceId. A match whose voiceId is empty is treated as no match,
            // and the incoming record is saved instead.
            MusicRecord querySingle = new Select().from(MusicRecord.class)
                    .where(MusicRecord_Table.voiceId.eq(musicRecord.voiceId)).querySingle();
            if (querySingle != null && !TextUtils.isEmpty(querySingle.voiceId)) {
                querySingle.voiceId = musicRecord.voiceId;
                // finished and playTime always take the incoming values.
                querySingle.finished = musicRecord.finished;
                querySingle.playTime = musicRecord.playTime;
                // For the current track both progress fields are overwritten, even if they go
                // down. For any other record each field keeps the larger of the stored and
                // incoming values. For example, a stored playbackProgress of 40 with an incoming
                // 30 stays 40, unless isCurrent is set, in which case it becomes 30.
                if (isCurrent) {
                    querySingle.playbackProgress = musicRecord.playbackProgress;
                    querySingle.playProgress = musicRecord.playProgress;
                } else {
                    if (querySingle.playbackProgress < musicRecord.playbackProgress) {
                        querySingle.playbackProgress = musicRecord.playbackProgress;
                    } else {
                        querySingle.playbackProgress = querySingle.playbackProgress;
                    }
                    if (querySingle.playProgress < musicRecord.playProgress) {
                        querySingle.playProgress = musicRecord.playProgress;
                    } else {
                        querySingle.playProgress = querySingle.playProgress;
                    }
                }
                // update() writes back the merged row that the query found.
                querySingle.update();
            } else {
                musicRecord.save();
            }
        } catch (Exception e) {
            LogManager.errorTagged(tag, "saveMusicRecord---err=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void clearRecords() {
        // Deletes every album row one by one. The first delete that throws stops the loop silently
        // and leaves the later rows in place.
        List<MyAlbum> myAlbumList = getAlbums();
        if (myAlbumList != null) {
            try {
                for (MyAlbum myAlbum : myAlbumList) {
                    myAlbum.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void clearAll() {
        // Deletes nothing locally. It requests the user's subscribed albums with fixed parameters
        // updated_at 0 and offset 200 and passes a non-null result to getAlbumByUidSuccess; errors
        // are ignored.
        Map<String, String> params = new HashMap<>();
        params.put("updated_at", "0");
        params.put("offset", "200");
        CommonRequest.getAlbumByUid(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSubscribeAlbumList((SubscribeAlbumList) o);
            }

            @Override
            public void onError(int i, String s) {
            }

            public void handleSubscribeAlbumList(SubscribeAlbumList subscribeAlbumList) {
                if (subscribeAlbumList != null) {
                    listener.getAlbumByUidSuccess(subscribeAlbumList);
                }
            }
        });
    }

    @Override
    public void loadRecommend(String musicUrl, Map<String, String> params, final int whichRecommend) {
        // The final lambda turns the raw response body into a MyStr holding it as text, and that
        // MyStr is the object later cast in onSuccess.
        CommonRequest.baseGetRequest(musicUrl, params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleMyStr((MyStr) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "onError=============" + i + "=====" + s);
                // The request's error code i is passed on to the listener.
                listener.getRecommendFail(i);
            }

            public void handleMyStr(MyStr myStr) {
                try {
                    LogManager.errorTagged(tag, "getRecommendColumn---onSuccess=============myStr=" + myStr);
                    // Content is parsed as RecommendMusic. A parse error is only logged, and then
                    // the listener receives neither success nor failure.
                    RecommendMusic recommendMusic = JsonUtils.fromJson(myStr.getContent(), RecommendMusic.class);
                    // whichRecommend is returned unchanged so the listener can tell which request
                    // this reply answers.
                    listener.getRecommendSuccess(recommendMusic, whichRecommend);
                } catch (Exception e) {
                    LogManager.errorTagged(tag, "getRecommendColumn------onSuccess------err=" + e);
                }
            }
        }, (content) -> wrapRecommendContent(content));
    }

    /**
     * Wraps the raw body without parsing it; the throws clause fits the converter parameter,
     * though nothing here throws.
     */
    private static MyStr wrapRecommendContent(String content) throws Exception {
        MyStr myStr = new MyStr();
        myStr.setContent(content);
        return myStr;
    }

    @Override
    public void fetchRecommend(String musicUrl, Map<String, String> params, final int whichRecommend) {
        // Uses the same request shape as loadRecommend, with the body wrapped by
        // wrapRecommendAlbumContent, but the reply is read as raw JSON rather than as a bean.
        CommonRequest.baseGetRequest(musicUrl, params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleMyStr((MyStr) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "onError=============" + i + "=====" + s);
                listener.getRecommendAlumFail(i);
            }

            public void handleMyStr(final MyStr myStr) {
                LogManager.errorTagged(tag, "onSuccess=============" + myStr.toString());
                try {
                    // Expects a JSON object whose "values" array lists albums, and uses only the
                    // first element's "id", "album_title" and "cover_url_large" strings. For
                    // example, {"values":[{"id":"7","album_title":"A","cover_url_large":"u"}]}
                    // yields success with "7", "A" and "u".
                    JSONArray jsonArray = new JSONObject(myStr.getContent()).getJSONArray("values");
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String itemID = jsonObject.getString("id");
                        String albumTitle = jsonObject.getString("album_title");
                        String itemImgUrl = jsonObject.getString("cover_url_large");
                        listener.getRecommendAlumSuccess(itemID, albumTitle, itemImgUrl);
                    } else {
                        // An empty array and any JSON error, such as a missing key or wrong shape,
                        // both report code 10000, while a request error reports the request's own
                        // code.
                        listener.getRecommendAlumFail(10000);
                    }
                } catch (Exception e) {
                    listener.getRecommendAlumFail(10000);
                }
            }
        }, (content) -> wrapRecommendAlbumContent(content));
    }

    private static MyStr wrapRecommendAlbumContent(String content) throws Exception {
        MyStr myStr = new MyStr();
        myStr.setContent(content);
        return myStr;
    }

    @Override
    public void fetchRecommendAlbum(Map<String, String> params) {
        // Batch track query; a null result and a request error both end in getBatchTracksFail.
        CommonRequest.getBatchTracks(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleBatchTrackList((BatchTrackList) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "getBatchTracks=======onError=" + i + "=====" + s);
                listener.getBatchTracksFail();
            }

            public void handleBatchTrackList(BatchTrackList batchTrackList) {
                if (batchTrackList != null) {
                    LogManager.errorTagged(tag, "getBatchTracks=======batchTrackList==" + batchTrackList.getTracks());
                    listener.getBatchTracksSuccess(batchTrackList);
                } else {
                    LogManager.errorTagged(tag, "getBatchTracks==batchTrackList=null");
                    listener.getBatchTracksFail();
                }
            }
        });
    }

    @Override
    public void requestTracks(Map<String, String> params, final Object otherInfo) {
        // Works like fetchRecommendAlbum, but otherInfo is captured and passed back on both
        // success and failure so the caller can tie the reply to its request; this code never
        // reads it.
        CommonRequest.getBatchTracks(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleBatchTrackList((BatchTrackList) o);
            }

            @Override
            public void onError(int i, String s) {
                LogManager.errorTagged(tag, "getBatchTracks=======onError=" + i + "=====" + s);
                listener.getBatchTracksFail(otherInfo);
            }

            public void handleBatchTrackList(BatchTrackList batchTrackList) {
                if (batchTrackList != null) {
                    LogManager.errorTagged(tag, "getBatchTracks=======batchTrackList==" + batchTrackList.getTracks());
                    listener.getBatchTracksSuccess(batchTrackList, otherInfo);
                } else {
                    LogManager.errorTagged(tag, "getBatchTracks==batchTrackList=null");
                    listener.getBatchTracksFail(otherInfo);
                }
            }
        });
    }

    @Override
    public List<MusicRecord> getRecords() {
        // Returns every stored record, or an empty list when the query yields null.
        List<MusicRecord> musicRecords = new Select().from(MusicRecord.class).queryList();
        if (musicRecords != null) {
            return musicRecords;
        }
        return new ArrayList<>();
    }

    @Override
    public MusicRecord getCurrentRecord() {
        // Checks for any row first, so an empty table returns null without running the ordered
        // query. Otherwise it returns the row with the highest id.
        boolean hasData = new Select().from(MusicRecord.class).hasData();
        LogManager.errorTagged(tag, "查询最后一条数据，hasData=" + hasData);
        if (hasData) {
            MusicRecord querySingle = new Select().from(MusicRecord.class).orderBy(MusicRecord_Table.id, false).querySingle();
            LogManager.errorTagged(tag, "查询最后一条数据，querySingle1=" + querySingle);
            return querySingle;
        }
        return null;
    }

    @Override
    public MusicRecord getMusicRecord(String musicId) {
        // Returns null when no row has this voiceId; when several rows match, querySingle returns
        // only one of them.
        return new Select().from(MusicRecord.class).where(MusicRecord_Table.voiceId.eq(musicId)).querySingle();
    }

    @Override
    public void saveRecords(List<? extends MusicRecord> musicRecords) {
        // Merges each record through updateRecord with isCurrent false, so stored progress never
        // goes down. The listener is notified even for a null or empty list, and even if single
        // saves failed, since updateRecord swallows its errors.
        if (musicRecords != null && musicRecords.size() > 0) {
            for (MusicRecord musicRecord : musicRecords) {
                updateRecord(musicRecord, false);
            }
        }
        listener.updateLocalAllMusicRecordSuccess();
    }

    @Override
    public void init(Context context) {
        LogManager.info(tag, "getMusicRecordList--start");
        // Downloads the user's listening records; LoginGuardSubscriber wraps the result callback
        // together with the given context.
        MusicSubscribeApi.getRecommendVoice(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.info(tag, "getMusicRecordList--成功---:" + response);
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                // Only a code equal to AppConfig.successCode counts as success; any other code, a
                // fault or an error all report getMusicRecordsFail.
                if (result.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    try {
                        // data arrives untyped, so it is serialised back to JSON and read again as
                        // ArrayList<MusicRecord> through a TypeToken. A conversion exception is
                        // only logged, and the listener then hears nothing.
                        List<MusicRecord> musicRecordList = gson.fromJson(gson.toJson(result.getData()), new TypeToken<ArrayList<MusicRecord>>() {
                        }.getType());
                        if (musicRecordList == null) {
                            listener.getMusicRecordsFail();
                        } else {
                            listener.getMusicRecordsSuccess(musicRecordList);
                        }
                    } catch (Exception e) {
                        LogManager.info(tag, "getMusicRecordList--成功--e=" + e.toString());
                    }
                } else {
                    listener.getMusicRecordsFail();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(tag, "getMusicRecordList-----请求失败：" + errorMsg);
                listener.getMusicRecordsFail();
            }

            @Override
            public void onError(int code) {
                listener.getMusicRecordsFail();
            }
        }, context));
    }

    @Override
    public void showRecord(Context context, MusicRecordBean musicRecordBean) {
        // Uploads one record bean. The listener gets uploadMusicRecordSuccess only when the
        // response code equals AppConfig.successCode, and uploadMusicRecordFail for every other
        // outcome.
        MusicSubscribeApi.saveVoiceRecord(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.info(tag, "uploadMusicRecordList--成功---:" + response);
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    listener.uploadMusicRecordSuccess();
                } else {
                    listener.uploadMusicRecordFail();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(tag, "uploadMusicRecordList-----请求失败：" + errorMsg);
                listener.uploadMusicRecordFail();
            }

            @Override
            public void onError(int code) {
                listener.uploadMusicRecordFail();
            }
        }, context), musicRecordBean);
    }

    @Override
    public void showRecommend(Context context, MusicNesRecommendBean musicNesRecommendBean) {
        LogManager.info(tag, "uploadRecommendRecordList----musicNesRecommendBean=" + musicNesRecommendBean);
        // Uploads one recommendation bean with the same success rule as showRecord, reporting
        // through uploadRecommendRecordSuccess or uploadRecommendRecordFail.
        MusicSubscribeApi.recordMusicRecommend(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.info(tag, "uploadRecommendRecordList--成功---:" + response);
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    listener.uploadRecommendRecordSuccess();
                } else {
                    listener.uploadRecommendRecordFail();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(tag, "uploadRecommendRecordList-----请求失败：" + errorMsg);
                listener.uploadRecommendRecordFail();
            }

            @Override
            public void onError(int code) {
                listener.uploadRecommendRecordFail();
            }
        }, context), musicNesRecommendBean);
    }

    @Override
    public void refresh() {//更新本地已存在，但为结束状态，将finished由0更新为1
        try {
            // notEq(1) picks rows with any other value, not only 0. Each row is updated
            // separately, and the first exception stops the rest.
            List<MusicRecord> musicRecordList = new Select().from(MusicRecord.class)
                    .where(MusicRecord_Table.finished.notEq(1)).queryList();
            if (musicRecordList != null && musicRecordList.size() > 0) {
                for (MusicRecord musicRecord : musicRecordList) {
                    LogManager.errorTagged(tag, "更新数据---musicRecord=" + musicRecord);
                    musicRecord.finished = 1;
                    boolean result = musicRecord.update();// 更新
                    LogManager.errorTagged(tag, "更新数据结果---update=" + result);
                }
            }
        } catch (Exception e) {
            LogManager.errorTagged(tag, "updateLocalOtherMusicRecord2Finished---err=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {// 清理重复、无效的记录数据
        try {
            //1、清理无效的数据
            List<MusicRecord> cleanList = new Select().from(MusicRecord.class)
                    .where(MusicRecord_Table.voiceId.eq("0")).queryList();
            LogManager.errorTagged(tag, "clearInvalidDataLocalMusicRecord---list=" + cleanList);
            // Records whose voiceId is "0" are deleted before the duplicate pass, so they never
            // take part in it.
            for (MusicRecord musicRecord : cleanList) {
                musicRecord.delete();
            }
            //2、清理重复的数据
            List<MusicRecord> reCleanList = new ArrayList<>();
            // Reads the table again after the deletes above, so this list holds only the remaining
            // rows.
            List<MusicRecord> originList = getRecords();
            // Compares every pair once, since j starts after i. Of two records with the same
            // voiceId, the one with lower playbackProgress is marked, and on a tie the later one,
            // B. For example, A at 10 and B at 25 marks A; both at 25 marks B.
            for (int i = 0; i < originList.size(); i++) {
                MusicRecord musicRecordA = originList.get(i);
                for (int j = i + 1; j < originList.size(); j++) {
                    MusicRecord musicRecordB = originList.get(j);
                    if (musicRecordA.voiceId.equals(musicRecordB.voiceId)) {
                        if (musicRecordA.playbackProgress < musicRecordB.playbackProgress) {
                            reCleanList.add(musicRecordA);
                        } else {
                            reCleanList.add(musicRecordB);
                        }
                    }
                }
            }
            // Deletion happens after the scan, so the table does not change while originList is
            // being compared.
            if (reCleanList.size() > 0) {
                for (MusicRecord musicRecord : reCleanList) {
                    LogManager.errorTagged(tag, "要删除的重复数据，musicRecord=" + musicRecord);
                    musicRecord.delete();
                }
            }
        } catch (Exception e) {
            LogManager.errorTagged(tag, "clearInvalidDataLocalMusicRecord---err=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {//清理无效的专辑数据
        try {
            //1、清理无效的数据
            List<MyAlbum> cleanList = new Select().from(MyAlbum.class)
                    .where(MyAlbum_Table.albumTitle.eq("")).or(MyAlbum_Table.albumTitle.isNull())
                    .or(MyAlbum_Table.musicId.is(0L)).queryList();
            LogManager.errorTagged(tag, "clearInvalidDataLocalAlbum---list=" + cleanList);
            for (MyAlbum myAlbum : cleanList) {
                myAlbum.delete();
            }
        } catch (Exception e) {
            LogManager.errorTagged(tag, "clearInvalidDataLocalAlbum---err=$e");
            e.printStackTrace();
        }
    }

    /**
     * Reports task taskId with the given quantity to IntegralApi; nothing reaches the listener.
     */
    public void addIntegral(int taskId, int quantity) {
        IntegralAddBean integralAddBean = new IntegralAddBean();
        integralAddBean.setTaskId(taskId);
        integralAddBean.setQuantity(quantity);
        IntegralApi.addIntegral(integralAddBean,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MyResult result = JsonUtils.fromJson(response, MyResult.class);
                        LogManager.error("addIntegral 请求成功!!!$response");
                        if (result.getCode().equals(AppConfig.successCode)) {
                            // On the success code two shared GlobalState values are reset to 0;
                            // any other code, a fault or an error leaves them as they were.
                            GlobalState.timestampEz = 0;
                            GlobalState.stateIntEA = 0;
                        } else {
                            String code = result.getCode();
                            int coe = Integer.valueOf(code).intValue();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("addIntegral 请求失败errorMsg==" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        LogManager.error("addIntegral 请求失败onError==" + code);
                    }
                }));
    }

    @Override
    public void saveRecord(long albumId, String albumCover) {
        // Fetches voice records and appends them as tracks to GlobalState.trackListEt, then asks
        // MediaPlayerManager to restoreCnxhList; nothing is reported to the listener.
        MusicSubscribeApi.getVoiceRecord(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                LogManager.error("getCnxhVoice 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    if (result.getData() != null) {
                        try {
                            // Any conversion or build error is swallowed. Tracks added before the
                            // error stay in the list, and restoreCnxhList is skipped.
                            List<RecommendNewsVoBean> recommendNewsVoBeanList = gson.fromJson(gson.toJson(result.getData()), new TypeToken<ArrayList<RecommendNewsVoBean>>() {
                            }.getType());
                            // The list is appended to and never created or cleared here. If
                            // GlobalState.trackListEt is null, nothing is added and
                            // restoreCnxhList is not called, and repeated calls add the same
                            // records again.
                            if (recommendNewsVoBeanList != null && GlobalState.trackListEt != null) {
                                for (RecommendNewsVoBean recommendNewsVoBean : recommendNewsVoBeanList) {
                                    Track track = new Track();
                                    Announcer announcer = new Announcer();
                                    track.setAlbum(new SubordinatedAlbum());
                                    track.setAnnouncer(announcer);
                                    if (!TextUtils.isEmpty(recommendNewsVoBean.getVoiceUrl())) {
                                        String downUrl = UrlUtils.toDownloadUrl(recommendNewsVoBean.getVoiceUrl());
                                        track.setDownloadUrl(downUrl);
                                    } else {
                                        track.setDownloadUrl(recommendNewsVoBean.getVoiceUrl());
                                    }
                                    // Each track takes the bean's title as both announcer nickname
                                    // and album title, its content as track title, and the albumId
                                    // and albumCover passed to this method as album fields, and is
                                    // tagged "cnxh".
                                    track.setSequenceId(recommendNewsVoBean.getUniquekey());
                                    track.setCoverUrlMiddle(recommendNewsVoBean.getImgUrl());
                                    track.getAnnouncer().setNickname(recommendNewsVoBean.getTitle());
                                    track.setTrackTitle(recommendNewsVoBean.getContent());
                                    track.getAlbum().setAlbumTitle(recommendNewsVoBean.getTitle());
                                    track.getAlbum().setAlbumId(albumId);
                                    track.getAlbum().setCoverUrlMiddle(albumCover);
                                    track.getAlbum().setRecTrack("cnxh");
                                    GlobalState.trackListEt.add(track);
                                }
                                LogManager.error("setOldList=getCnxhVoice=" + GlobalState.trackListEt.size());
                                // Called once after all tracks are added, not once per track.
                                MediaPlayerManager.getInstance().restoreCnxhList();
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    String code = result.getCode();
                    int coe = Integer.valueOf(code).intValue();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.error("getCnxhVoice 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.error("getCnxhVoice 请求失败onError==" + code);
            }
        }));
    }
}

/*
 * Turns map-related voice intents into place searches and hands each result to one consumer set
 * from outside. handleIntent joins the slot words and passes them to searchByType. That method
 * picks one of three sources: a nearby-station HTTP request, a car-wash HTTP request merged with a
 * POI search, or a search built by createSearchObservable (input tips or POI search). Every path
 * ends in an Observable that works on an io thread and delivers on the main thread to
 * resultConsumer. The handlers share the poiSearch and disposable fields and write
 * GlobalState.textFR and navRouteType. setResultConsumer must run before handleIntent, or no
 * search starts.
 */
package com.alvevex.tmap.voice.handler;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.NaviVoiceRecordBean;
import com.alvevex.tmap.EMdb.db.NaviVoiceRecordDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.SxRequests;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CarWastListBean;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.GasStationInfoBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PoiDistanceComparator;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.netutils.ErrorFaultSubscriber;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.MapUtils2;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceMapHandler implements VoiceHandler {
    /**
     * Receives every search result: a List of Tip from the input-tips path, or a PoiResult from
     * the POI, station and car-wash paths. handleIntent starts no search while it is null.
     */
    private Consumer<Object> resultConsumer;

    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult domainResult, String queryText) {
        LogUtils.i("MapHandler handler getIntent:" + domainResult.toString() + "    VoiceState=" + GlobalState.voiceState);
        switch (domainResult.getIntent()) {
            case "ROUTE":
                // voiceState is checked before any search. For 8465 with a non-empty
                // poiListSpeechText, that text is spoken instead; the other listed values speak the
                // unavailable prompt.
                if (GlobalState.voiceState == VOICE_STATE_MAIN_TEL
                ) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                } else if (GlobalState.voiceState == VOICE_STATE_TEL_LIST_ZERO
                        || GlobalState.voiceState == VOICE_STATE_PTP_LIST_ZERO
                ) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);
                } else {
                    LogUtils.i("MapHandler handler getIntent:Baidu.NLU.Map.INTENT_ROUTE");
                    if (resultConsumer != null) {
                        StringBuilder sb = new StringBuilder();
                        // The ROUTE branch passes the joined text as it is, while the POI and
                        // NEARBY branches first run it through VoiceUtils.toSpeakableText.
                        List<HandlerManager.NluResult.NluDomainResult.NluSlot> slots = domainResult.getSlots().get("user_route_arrival");
                        for (HandlerManager.NluResult.NluDomainResult.NluSlot slot : slots) {
                            sb.append(slot.getWord());
                        }
                        Object data = sb;
                        LogUtils.i("handler 111 .norm():" + data.toString());
                        // Only an exact match takes the nearby-station path. A longer phrase that
                        // contains the word goes to the generic search.
                        if (((StringBuilder) data).toString().equals("加油站")) {
                            // A position counts as known only when both coordinates are above
                            // zero. Zero or negative values fall back to a keyword search.
                            if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                                fetchNearbyGasStations(TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "");
                            } else {
                                // searchByType repeats the same position check, so this call ends
                                // in createSearchObservable with searchType 0, which is a
                                // distance-sorted POI search for the word.
                                searchByType(((StringBuilder) data).toString(), 1, "");
                            }
                        } else {
                            // The 1 given here as pageNum is passed on as searchType in
                            // searchByType's last branch. That value selects the input-tips
                            // search, not a page number.
                            searchByType(((StringBuilder) data).toString(), 1, "");
                        }
                    }
                }
                break;
            case "POI":
                LogUtils.i("MapHandler handler getIntent:Baidu.NLU.Map.INTENT_POI");
                // When an expanded POI list is on screen, its stored speech text is repeated
                // instead of starting a new search.
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);

                } else if (GlobalState.voiceState == VOICE_STATE_TEL_LIST_ZERO) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);
                } else {
                    if (resultConsumer != null) {
                        StringBuilder sb = new StringBuilder();
                        // POI requests read their words from the user_poi slot key, unlike
                        // user_route_arrival for ROUTE and user_target for the two nearby intents.
                        List<HandlerManager.NluResult.NluDomainResult.NluSlot> slots = domainResult.getSlots().get("user_poi");
                        for (HandlerManager.NluResult.NluDomainResult.NluSlot slot : slots) {
                            sb.append(slot.getWord());
                        }
                        Object data = sb;
                        LogUtils.i("handler 222 .norm():" + data.toString());
                        searchByType(VoiceUtils.toSpeakableText(((StringBuilder) data).toString()), 1, "");
                    }
                }
                break;
            case "NEARBY":
                LogUtils.i("MapHandler handler getIntent:Baidu.NLU.Map.INTENT_NEARBY");
                // Unlike ROUTE and POI, this branch does not check voiceState before searching.
                if (resultConsumer != null) {
                    StringBuilder sb = new StringBuilder();
                    List<HandlerManager.NluResult.NluDomainResult.NluSlot> slots = domainResult.getSlots().get("user_target");
                    for (HandlerManager.NluResult.NluDomainResult.NluSlot slot : slots) {
                        sb.append(slot.getWord());

                    }
                    Object data = sb;
                    // navRouteType is set to 1 before the text is handed to the search. The
                    // input-tips and POI searches set it back to 0 when they find nothing.
                    GlobalState.navRouteType = 1;
                    LogUtils.i("handler 222 .norm():" + data.toString());
                    searchByType(VoiceUtils.toSpeakableText(((StringBuilder) data).toString()), 1, "");
                }
                break;
            case "BESTNEARBY":
                // Behaves like the NEARBY branch. data.toString() gives the same text as the cast
                // used there.
                if (resultConsumer != null) {
                    StringBuilder sb = new StringBuilder();
                    List<HandlerManager.NluResult.NluDomainResult.NluSlot> slots = domainResult.getSlots().get("user_target");
                    for (HandlerManager.NluResult.NluDomainResult.NluSlot slot : slots) {
                        sb.append(slot.getWord());

                    }
                    Object data = sb;
                    GlobalState.navRouteType = 1;
                    LogUtils.i("handler 222 .norm():" + data.toString());
                    searchByType(VoiceUtils.toSpeakableText(data.toString()), 1, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleVoiceState(String queryText, Object data, String stateType) {
        switch (queryText) {
            case "POI":
                if (GlobalState.voiceState == VOICE_STATE_MAIN_TEL) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);

                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                        || GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                    // In the POI, telephone and point-to-point list states, this prompt is played
                    // with the utterance id finish_open_recogni, unlike the plain play calls
                    // elsewhere.
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb1(), "finish_open_recogni", false);

                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                } else {
                    if (resultConsumer != null) {
                        VoiceUtils.toSpeakableText(String.valueOf(data).toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always builds the input-tips search (searchType 1) with an empty textFR, so no stored voice
     * record reorders the tips. Errors are only logged and never reach resultConsumer.
     */
    public void searchAndSubscribe(String data, int pageNum, boolean isVoice) {
        createSearchObservable(data, pageNum, isVoice, "", 1)
                .subscribe(resultConsumer, throwable -> LogManager.errorTagged("MapHandler", "search error=" + throwable));
    }

    /**
     * Routes one search word to a source. The two exact station words go to the nearby-station
     * request when a position is known. Any word that contains the car-wash word goes to
     * fetchCarWashList when all of its conditions hold. Everything else goes through
     * createSearchObservable. Each subscription is stored in disposable so unsubscribe can cancel
     * the latest one.
     */
    public void searchByType(String searchWord, int pageNum, String textFR) {
        Log.e("MapHandler", "searchType=" + pageNum);
        if (searchWord.toString().equals("加油站") || searchWord.toString().equals("加油")) {
            if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                fetchNearbyGasStations(TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "");
            } else {
                // With no position, the station words become a plain POI search with page size 20
                // and searchType 0.
                disposable = createSearchObservable(searchWord.toString(), 20, false, textFR, 0).subscribe(resultConsumer);
            }
        } else if (searchWord.toString().contains("洗车")) {
            // Car-wash results need a login, a stored token, a positive position and a non-empty
            // locationCity. Missing any one of them gives a plain POI search.
            if (UserPrefs.isLogin() && !TextUtils.isEmpty(PreferenceStore.getString("carwast_token", ""))) {
                if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                    if (!TextUtils.isEmpty(TalkieLocationManager.locationCity)) {
                        // Asks for the first page of 20 shops ordered by "dis", then merges them
                        // with a POI search of page size 20 for the same word.
                        fetchCarWashList(TalkieLocationManager.locationCity, "dis", TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "",
                                "20", searchWord.toString(), 20, true, textFR, 0);
                    } else {
                        disposable = createSearchObservable(searchWord.toString(), 20, false, textFR, 0).subscribe(resultConsumer);

                    }
                } else {
                    disposable = createSearchObservable(searchWord.toString(), 20, false, textFR, 0).subscribe(resultConsumer);
                }
            } else {
                disposable = createSearchObservable(searchWord.toString(), 20, false, textFR, 0).subscribe(resultConsumer);
            }
        } else {
            // Only this branch forwards pageNum as searchType: 1 gives input tips and any other
            // value gives a POI search.
            disposable = createSearchObservable(searchWord.toString(), 20, false, textFR, pageNum)
                    .subscribe(resultConsumer, throwable -> LogManager.errorTagged("MapHandler", "search error=" + throwable));
        }
    }

    /**
     * Uses the same routing as searchByType, but passes true as search_cached and forwards
     * searchType in the station fallback and in the last branch. createSearchObservable reads only
     * the search text, page size, textFR and searchType.
     */
    private void searchCached(String searchWord, int searchType, String textFR) {
        if (searchWord.toString().equals("加油站") || searchWord.toString().equals("加油")) {
            if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                fetchNearbyGasStations(TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "");
            } else {
                // Unlike searchByType, the station fallback here keeps the caller's searchType, so
                // a value of 1 gives input tips rather than a POI search.
                disposable = createSearchObservable(searchWord.toString(), 20, true, textFR, searchType).subscribe(resultConsumer);
            }
        } else if (searchWord.toString().contains("洗车")) {
            if (UserPrefs.isLogin() && !TextUtils.isEmpty(PreferenceStore.getString("carwast_token", ""))) {
                if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
                    if (!TextUtils.isEmpty(TalkieLocationManager.locationCity)) {
                        fetchCarWashList(TalkieLocationManager.locationCity, "dis", TalkieLocationManager.latitude + "", TalkieLocationManager.longitude + "",
                                "20", searchWord.toString(), 20, true, textFR, 0);
                    } else {
                        disposable = createSearchObservable(searchWord.toString(), 20, true, textFR, 0).subscribe(resultConsumer);

                    }
                } else {
                    disposable = createSearchObservable(searchWord.toString(), 20, true, textFR, 0).subscribe(resultConsumer);
                }
            } else {
                disposable = createSearchObservable(searchWord.toString(), 20, true, textFR, 0).subscribe(resultConsumer);

            }
        } else {
            disposable = createSearchObservable(searchWord.toString(), 20, true, textFR, searchType).subscribe(resultConsumer);

        }
    }

    /**
     * The DH_MuDiDi event is reported for every call, even when no user is logged in. The
     * destination text is sent only for a logged-in user, tagged "Navigate", and its outcome is
     * ignored because all three callbacks are empty.
     */
    private void reportDestination(String search_target) {
        EventReporter.reportEvent("DH_MuDiDi");
        if (!UserPrefs.isLogin()) {
            return;
        }
        CollectVocieRequestBean requestEntity = new CollectVocieRequestBean(search_target, "Navigate");
        VoiceCollectApi.collectVoice(requestEntity, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onError(int errorCode) {

            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Holds only the most recent subscription. Each new search overwrites it, so earlier
     * subscriptions stay live and are not disposed by unsubscribe.
     */
    private Disposable disposable;
    /**
     * Sets GlobalState.textFR when the Observable is built, not when it is subscribed. searchType
     * 1 returns an input-tips search. Any other value builds the POI query now, on the calling
     * thread, and searches it later on an io thread.
     */
    private Observable<Object> createSearchObservable(final String search_type, int pageDataSize, boolean search_cached, String textFR, int searchType) {
        GlobalState.textFR = textFR;
        if (searchType == 1) {
            return Observable.create((ObservableEmitter<Object> emitter) -> searchDestinationTips(search_type, textFR, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // The query uses the current location city with an empty category. With
            // setCityLimit(false) the city only weights the results and does not confine them.
            PoiSearch.Query query = new PoiSearch.Query(search_type, "", TalkieLocationManager.locationCity);
            query.setPageSize(pageDataSize);  // 设置每页最多返回多少条poiitem
            query.setLocation(new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
            query.setDistanceSort(true);
            query.setCityLimit(false);
            LogManager.errorTagged("MapHandler", "===========================" + query.getCity()+"   "+query.getQueryString());
            try {
                // If the constructor throws, poiSearch keeps whatever value it held before. The
                // Observable below reads the field when it runs, not this query, so building
                // another POI search before this one runs changes what it searches.
                poiSearch = new PoiSearch(TMapApplication.getAppContext(), query);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            return Observable.create((ObservableEmitter<Object> emitter) -> searchPoiItems(textFR, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Runs the blocking requestInputtips call on the subscriber's io thread. Any exception it
     * throws reaches the subscriber's error path through Observable.create.
     */
    private static void searchDestinationTips(String search_type, String textFR, ObservableEmitter<Object> emitter) throws Exception {
        InputtipsQuery inputtip = new InputtipsQuery(search_type, TalkieLocationManager.locationCity);
        inputtip.setLocation(new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        Inputtips inputTips = new Inputtips(TMapApplication.getAppContext(), inputtip);
        List<Tip> list = inputTips.requestInputtips();
        Log.e("searchToDestination=latLonPoint=", search_type + " " + list + " " + textFR);
        if (list != null && !list.isEmpty()) {
            // Applies only when a textFR is given and a voice record is stored under it. Every tip
            // whose name equals the record's address name is removed, and the last one removed
            // goes to the front. For example, [A, B, A2] with A and A2 matching becomes [A2, B].
            if (!TextUtils.isEmpty(textFR) && list.size() > 0) {
                NaviVoiceRecordBean naviVoiceRecord = NaviVoiceRecordDao.getNaviVoiceRecordStatement(textFR);
                if (naviVoiceRecord != null) {
                    Log.e("naviVoiceRecord==", "" + naviVoiceRecord.toString());
                    Tip navi_poiItem = null;
                    Iterator<Tip> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Tip temp_poiItem = iterator.next();
                        if (naviVoiceRecord.getAddressName().equals(temp_poiItem.getName() + "")) {
                            Log.e("naviVoiceRecord==", "有同样的");
                            navi_poiItem = temp_poiItem;
                            iterator.remove();
                        }
                    }
                    if (navi_poiItem != null) {
                        Log.e("naviVoiceRecord==", "头部添加");
                        list.add(0, navi_poiItem);
                    }
                }
            }
            emitter.onNext(list);
            emitter.onComplete();
        } else {
            if (list == null) {
                emitter.onNext(new ArrayList());
            } else {
                emitter.onNext(list);
            }
            GlobalState.navRouteType = 0;
            LogManager.errorTagged("MapHandler", "===========================2222===");
        }
    }
    private PoiSearch poiSearch;
    /**
     * Searches with the poiSearch field, which the latest createSearchObservable or getCarWastList
     * call wrote. When that field is null, nothing is emitted.
     */
    private void searchPoiItems(String textFR, ObservableEmitter<Object> emitter) throws Exception {
        if(poiSearch!=null){
            PoiResult poiResult = poiSearch.searchPOI();
            if (poiResult != null){
                if(poiResult.getPois()!=null){
                    LogUtils.i("poiResult.getPois().size():"+poiResult.getPois().size());
                    // Moves a match to the front by POI title, in the same way
                    // searchDestinationTips does by tip name. The last matching POI leads and the
                    // other matches are dropped.
                    if (!TextUtils.isEmpty(textFR) && poiResult.getPois().size() > 0) {
                        NaviVoiceRecordBean naviVoiceRecord = NaviVoiceRecordDao.getNaviVoiceRecordStatement(textFR);
                        if (naviVoiceRecord != null) {
                            Log.e("naviVoiceRecord==", naviVoiceRecord.toString() + " ");
                            PoiItem navi_poiItem = null;
                            Iterator<PoiItem> iterator = poiResult.getPois().iterator();
                            while (iterator.hasNext()) {
                                PoiItem temp_poiItem = iterator.next();
                                Log.e("naviVoiceRecord==poi=", temp_poiItem.getTitle() + " ");
                                if (naviVoiceRecord.getAddressName().equals(temp_poiItem.getTitle() + "")) {
                                    Log.e("naviVoiceRecord==", "有同样的");
                                    navi_poiItem = temp_poiItem;
                                    iterator.remove();
                                }
                            }
                            if (navi_poiItem != null) {
                                Log.e("naviVoiceRecord==", "头部添加");
                                poiResult.getPois().add(0, navi_poiItem);
                            }
                        }
                    }
                }
                emitter.onNext(poiResult);
                emitter.onComplete();
            } else {
                GlobalState.navRouteType = 0;
                LogManager.errorTagged("MapHandler", "===========================2222===");
            }
        }
    }

    private Observable<Object> createGasStationObservable(List<GasStationInfoBean> gasStationInfoBeans) {
        return Observable.create((ObservableEmitter<Object> emitter) -> getFuJinGasStation(gasStationInfoBeans, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts station beans to PoiItems in the order received, with no distance set. When
     * getQubie() prints as "1", the bean is marked with a search type and its toString() is stored
     * as the item id. Otherwise the id is empty. A null list gives an empty result.
     */
    private static void getFuJinGasStation(List gasStationInfoBeans, ObservableEmitter<Object> emitter) throws Exception {
        ArrayList<PoiItem> poiItems = new ArrayList<>();
        if (gasStationInfoBeans != null) {
            LogManager.errorTagged("MapHandler", "getFuJinGasStation=gasStationInfoBeans==" + gasStationInfoBeans.size());
            for (GasStationInfoBean roadBean : (List<GasStationInfoBean>) gasStationInfoBeans) {
                if (roadBean != null) {
                    PoiItem poi;
                    if ("1".equals(roadBean.getQubie() + "")) {
                        roadBean.setSearchType("优惠加油");
                        poi = new PoiItem(
                                roadBean.toString(),
                                new LatLonPoint(roadBean.getLat(),
                                        roadBean.getLng()),
                                roadBean.getName(),
                                roadBean.getAddress()
                        );
                    } else {
                        poi = new PoiItem("",
                                new LatLonPoint(roadBean.getLat(),
                                        roadBean.getLng()),
                                roadBean.getName(),
                                roadBean.getAddress()
                        );
                    }
                    poiItems.add(poi);
                }
            }
        }
        // Wraps the items as page 1 of 1 with no query or bound, so consumers get the same
        // PoiResult type as from a POI search.
        emitter.onNext(PoiResult
                .createPagedResult(null, null,
                        null, null, 1, 1, poiItems));

        emitter.onComplete();
    }

    /**
     * The coordinates arrive as strings made by concatenating doubles. On a success code, the data
     * field is serialised back to JSON and parsed as a list of station beans.
     */
    private void fetchNearbyGasStations(String double_latitude, String double_longitude) {
        SxRequests.findPetrolStationsNearby(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                LogManager.errorTagged("MapHandler", "getFuJinGasStation=onSuccess==" + data);
                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                // A non-success code and onError both deliver an empty PoiResult so the consumer
                // still gets an answer. onFault only logs.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    String myResultData = JsonUtils.toJson(myResult.data);
                    List roadList = JsonUtils.fromJsonList(myResultData, GasStationInfoBean.class);
                    if (roadList != null) {
                        disposable = createGasStationObservable(roadList).subscribe(resultConsumer);
                    } else {
                        disposable = createGasStationObservable(null).subscribe(resultConsumer);

                    }
                } else {
                    disposable = createGasStationObservable(null).subscribe(resultConsumer);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("MapHandler", "getFuJinGasStation=onFault==" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("MapHandler", "getFuJinGasStation=onError==" + errorCode);
                disposable = createGasStationObservable(null).subscribe(resultConsumer);
            }
        }), double_latitude, double_longitude);
    }

    /**
     * The request fields are also collected in a map so that NetworkUtils2.signParams can sign
     * them. The same values are then passed one by one to submitSxForm. service_date fills
     * per_page and the page is fixed at 1.
     */
    private void fetchCarWashList(String city_name,
                                  String city_sort,
                                  String current_coords_lat,
                                  String current_coords_lng,
                                  String service_date,
                                  String search_type,
                                  int pageDataSize,
                                  boolean localOnly, String textFR, int searchType) {
        Map<String, String> data = new HashMap<>();
        data.put("app_id", AppConfig.appCode);
        data.put("city_name", city_name);
        data.put("priority", city_sort);
        data.put("lat", current_coords_lat);
        data.put("lng", current_coords_lng);
        data.put("page", "1");
        data.put("per_page", service_date);
        SxRequests.submitSxForm(new ErrorFaultSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LogManager.errorTagged("MapHandler", "onSuccess=getCarWastList=" + data);
                        try {
                            JSONObject jsonObject1 = new JSONObject(data);
                            int code = jsonObject1.optInt("code");
                            // Code 200 parses the shop list. 4001 clears the stored token and
                            // requests a new one. Any other code, or any exception, falls back to
                            // a null list, which still yields a POI-only result.
                            if (code == 200) {
                                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                                String myResultData = JsonUtils.toJson(myResult.getData());
                                CarWastListBean carWastListBean = JsonUtils.fromJson(myResultData, CarWastListBean.class);
                                if (carWastListBean != null) {
                                    LogManager.errorTagged("MapHandler", "marqueeList==" + carWastListBean.getItems().size());
                                    for (CarWastListBean.CarWastInfo carWastInfo : carWastListBean.getItems()) {
                                        if (carWastInfo.getServiceList() != null) {
                                            // Sorts each shop's services by final price, lowest
                                            // first, with an empty price counted as 0. A price
                                            // that does not parse throws NumberFormatException,
                                            // which the catch below turns into the null-list
                                            // fallback.
                                            Collections.sort(carWastInfo.getServiceList(), (o1, o2) -> {
                                                Double price1 = new Double("".equals(o1.getFinalPrice()) ? "0" : o1.getFinalPrice());
                                                Double price2 = new Double(!"".equals(o2.getFinalPrice()) ? o2.getFinalPrice() : "0");
                                                return price1.compareTo(price2);
                                            });
                                        }
                                    }
                                    disposable = createCarWashObservable(carWastListBean, search_type, pageDataSize, localOnly, textFR, searchType).subscribe(resultConsumer);
                                } else {
                                    disposable = createCarWashObservable(null, search_type, pageDataSize, localOnly, textFR, searchType).subscribe(resultConsumer);
                                }
                            } else if (code == 4001) {
                                // Clearing the token makes searchByType skip the car-wash request
                                // until fetchCarWashToken stores a new one, which happens
                                // asynchronously after this search has already fallen back.
                                PreferenceStore.putString("carwast_token", "");
                                fetchCarWashToken();
                                disposable = createCarWashObservable(null, search_type, pageDataSize, localOnly, textFR, searchType).subscribe(resultConsumer);
                            } else {
                                disposable = createCarWashObservable(null, search_type, pageDataSize, localOnly, textFR, searchType).subscribe(resultConsumer);

                            }
                        } catch (Exception e) {
                            disposable = createCarWashObservable(null, search_type, pageDataSize, localOnly, textFR, searchType).subscribe(resultConsumer);

                            LogManager.errorTagged("MapHandler", "marqueeList=Exception=" + e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.errorTagged("MapHandler", "onFault=getCarWastList=" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.errorTagged("MapHandler", "onError=getCarWastList=" + errorCode);
                        disposable = createCarWashObservable(null, search_type, pageDataSize, localOnly, textFR, searchType).subscribe(resultConsumer);
                    }
                }),
                "Bearer " + PreferenceStore.getString("carwast_token", ""),
                (int) (new Date().getTime() / 1000),
                AppConfig.appCode,
                NetworkUtils2.signParams(data),
                city_name,
                city_sort,
                current_coords_lat,
                current_coords_lng,
                "1",//当前页码
                service_date);
    }

    private Observable<Object> createCarWashObservable(CarWastListBean carWastListBean, String search_type, int pageDataSize, boolean localOnly, String textFR, int searchType) {
        return Observable.create((ObservableEmitter<Object> emitter) -> getCarWastList(carWastListBean, search_type, pageDataSize, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Merges two sources into one distance-ordered page. Car-wash shops come first, with
     * coordinates converted by MapUtils2.bd09ToGcj02. Then come the POI results for the same word.
     * Each item gets its straight-line distance in metres from the current position, and the whole
     * list is sorted with PoiDistanceComparator.
     */
    private void getCarWastList(CarWastListBean carWastListBean, String search_type, int pageDataSize, ObservableEmitter<Object> emitter) throws Exception {
        ArrayList<PoiItem> poiItems = new ArrayList<>();
        if (carWastListBean != null) {
            LogManager.errorTagged("MapHandler", "getFuJinGasStation=gasStationInfoBeans==" + carWastListBean.getItems().size());
            for (CarWastListBean.CarWastInfo roadBean : carWastListBean.getItems()) {
                if (roadBean != null) {
                    Log.e("info=优惠洗车=", roadBean.toString());
                    roadBean.setSearchType("优惠洗车");
                    LatLng sourceLatLng = new LatLng(roadBean.getLatitude(), roadBean.getLongitude());
                    // Distance is measured against the converted point, and that converted point
                    // is also the one stored in the PoiItem.
                    LatLng desLatLng = MapUtils2.bd09ToGcj02(sourceLatLng);
                    int distance = (int) AMapUtils.calculateLineDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), desLatLng);
                    PoiItem poi = new PoiItem(
                            roadBean.toString(),
                            new LatLonPoint(desLatLng.latitude, desLatLng.longitude),
                            roadBean.getShopName(),
                            roadBean.getAddress()
                    );
                    poi.setDistance(distance);
                    poiItems.add(poi);
                }
            }
        }
        // This search replaces the shared poiSearch field, which a later searchPoiItems call would
        // then reuse.
        PoiSearch.Query query = new PoiSearch.Query(search_type, "", TalkieLocationManager.locationCity);
        query.setPageSize(pageDataSize);  // 设置每页最多返回多少条poiitem
        query.setLocation(new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        query.setDistanceSort(true);
        query.setCityLimit(false);
        LogManager.errorTagged("MapHandler", "===========================" + query.getCity()+"   "+query.getQueryString());
        try {
            poiSearch = new PoiSearch(TMapApplication.getAppContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if(poiSearch!=null){
            PoiResult poiResult = poiSearch.searchPOI();
            if (poiResult != null && poiResult.getPois() != null){
                LogUtils.i("poiResult.getPois().size():"+poiResult.getPois().size());
                // POI results get their distance computed here as well, so shops and POIs are
                // measured the same way before sorting.
                for (PoiItem poi : poiResult.getPois()) {
                    LatLng desLatLng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
                    int distance = (int) AMapUtils.calculateLineDistance(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), desLatLng);
                    poi.setDistance(distance);
                    poiItems.add(poi);
                }
            }
        }
        Collections.sort(poiItems, new PoiDistanceComparator());
        // Even when both sources are empty, one empty page is emitted and the stream completes.
        emitter.onNext(PoiResult.createPagedResult(null, null, null, null, 1, 1, poiItems));
        emitter.onComplete();
    }

    /**
     * Requests a new car-wash token signed over app_id, plus the phone number when one is stored.
     * Only a code 200 response with a non-empty token overwrites carwast_token. A missing field
     * throws inside getInt or getString and is caught, leaving the stored value unchanged.
     */
    private void fetchCarWashToken() {
        String phone_number = UserPrefs.getPhoneNumber();
        Map<String, String> data = new HashMap<>();
        data.put("app_id", AppConfig.appCode);
        if (!TextUtils.isEmpty(phone_number)) {
            data.put("phone", phone_number);
        }
        SxCarWastLoginBean loginBean = new SxCarWastLoginBean(
                (int) (new Date().getTime() / 1000),
                AppConfig.appCode,
                NetworkUtils2.signParams(data),
                phone_number);
        SxRequests.loginSxCarWast(new ErrorFaultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // the response carries the token, so its body is not logged
                LogManager.errorTagged("MapHandler", "onSuccess==");
                try {
                    JSONObject jsonObject1 = new JSONObject(data);
                    int code = jsonObject1.getInt("code");
                    if (code == 200) {
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                        String token = jsonObject2.getString("token");
                        LogManager.errorTagged("MapHandler", "token== " + (TextUtils.isEmpty(token) ? "" : "***"));
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceStore.putString("carwast_token", token);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("MapHandler", "onFault==" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("MapHandler", "onError==" + errorCode);
            }

        }), loginBean);
    }

    /**
     * Disposes only the subscription held in disposable, which is the latest one stored.
     */
    public void unsubscribe() {
        LogUtils.e("unSubscribe:");
        disposable.dispose();
    }

    public void setResultConsumer(Consumer<Object> consumer) {
        // Must be set before handleIntent for any search to start. Each subscribe call captures
        // the consumer held at that moment.
        resultConsumer = consumer;
    }

    public void clearResultConsumer() {
        // Stops handleIntent from starting new searches. Searches already subscribed still deliver
        // to the consumer they captured.
        resultConsumer = null;
    }
}

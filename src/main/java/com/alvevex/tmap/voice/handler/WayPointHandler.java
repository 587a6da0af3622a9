/*
 * Turns a spoken request to add a waypoint into a place-search result that is handed to a consumer
 * registered through setResultConsumer. handleIntent builds the search key by joining the words of
 * the "user_passby" slots, and handleVoiceState uses the passed object as the key. Both start a
 * search only when a consumer is set. createPoiObservable answers certain fixed phrases from a
 * saved "Company" or "Home" address in the local database. Any other key gets a PoiSearch around
 * the current location, stored in the poiSearch field and run later by emitPoiResult. Searches run
 * on an io thread and results arrive on the main thread.
 */
package com.alvevex.tmap.voice.handler;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressBeanNew_Table;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 加入途经点 处理
 */
public class WayPointHandler implements VoiceHandler {

    /**
     * Written by createPoiObservable but read only when an observable is subscribed, so
     * emitPoiResult uses whichever search was stored last before it runs.
     */
    private com.amap.api.services.poisearch.PoiSearch poiSearch;
    /**
     * Holds the subscription from the latest handleIntent or handleVoiceState call; searchPoi does
     * not store its subscription here.
     */
    private Disposable disposable;

    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult nluIntent, String text) {
        LogUtils.i("WayPointHandler handler getIntent:" + nluIntent.getIntent() + "    VoiceState=" + GlobalState.voiceState);
        switch (nluIntent.getIntent()) {  //意图识别
            case "ADD_PASSBY":      //加入途经点
                LogUtils.i("WayPointHandler handler getIntent:Baidu.NLU.WAYPOINT.INTENT_ROUTE");

                // With no consumer registered, no search is built or run.
                if (poiResultConsumer != null) {
                    StringBuilder poiKey = new StringBuilder();
                    // Slot words are joined with no separator, so the slots "gas" and "station"
                    // give the key "gasstation".
                    for (HandlerManager.NluResult.NluDomainResult.NluSlot slot : nluIntent.getSlots().get("user_passby")) {
                        poiKey.append(slot.getWord());
                    }
                    LogUtils.i("handler 111 .norm():" + poiKey);
                    // The 20 passed as pageNum is used by createPoiObservable as the page size of
                    // the query.
                    disposable = createPoiObservable(poiKey.toString(), 20, false)
                            .subscribe(poiResultConsumer);
                }

                break;
        }
    }

    @Override
    public void handleVoiceState(String voiceState, Object intent, String text) {
        switch (voiceState) {
            case "ADD_PASSBY":      //加入途经点
                if (poiResultConsumer != null) {
                    // String.valueOf turns a null intent into the text "null", which is then
                    // searched like any other key.
                    disposable = createPoiObservable(String.valueOf(intent), 20, false)
                            .subscribe(poiResultConsumer);
                }
                break;
        }
    }

    /**
     * 周边搜索
     */
    public void searchPoi(String poiKey, int pageNum, boolean test) {
        // Subscribes with the current consumer without storing the subscription, so unSubscribe
        // does not cancel this search.
        createPoiObservable(poiKey, pageNum, test)
                .subscribe(poiResultConsumer);
    }

    /**
     * The event is reported for every user, but the target text is sent to the collection API only
     * when logged in, and every callback outcome is ignored.
     */
    private void reportNavigate(String target) {
        EventReporter.reportEvent("DH_TuJin");
        if (!UserPrefs.isLogin()) {
            return;
        }
        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(target, "Navigate"),
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(int errorType) {
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * Receives each result from the voice-triggered searches and is null after
     * clearResultConsumer.
     */
    private Consumer<com.amap.api.services.poisearch.PoiResult> poiResultConsumer;

    private Observable<com.amap.api.services.poisearch.PoiResult> createPoiObservable(String poiKey, int pageNum, boolean test) {

        // The database lookup runs at once on the calling thread; only the emission of the saved
        // address moves to the io thread.
        if (poiKey.equals("公司") || poiKey.contains("到公司") || poiKey.contains("去公司")) {
            AddressBeanNew addressBeanNew = new Select().from(AddressBeanNew.class).where(AddressBeanNew_Table.category.eq("Company")).querySingle();
            return Observable.<com.amap.api.services.poisearch.PoiResult>create(e -> emitAddress(addressBeanNew, e))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // Company phrases are checked first, so a key matching both the company and the home
        // phrases resolves to the company address.
        if (poiKey.contains("家里") || poiKey.contains("回家")) {
            AddressBeanNew addressBeanNew = new Select().from(AddressBeanNew.class).where(AddressBeanNew_Table.category.eq("Home")).querySingle();
            return Observable.<com.amap.api.services.poisearch.PoiResult>create(e -> emitAddress(addressBeanNew, e))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }


        // The located city is only a hint, because setCityLimit(false) lets results come from
        // outside it.
        String city = TalkieLocationManager.locationCity;
        com.amap.api.services.poisearch.PoiSearch.Query query = new com.amap.api.services.poisearch.PoiSearch.Query
                (poiKey, "", city);
        query.setPageSize(pageNum);
        query.setLocation(new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        // The current location is still set on the query, but results are not ordered by distance
        // from it.
        query.setDistanceSort(false);
        query.setCityLimit(false);
        LogManager.errorTagged("WayPointHandler", "===========================" + query.getCity() + "   " + query.getQueryString());
        // If construction throws, poiSearch keeps its earlier value, so emitPoiResult may run a
        // previous query or emit nothing when none exists.
        try {
            poiSearch = new com.amap.api.services.poisearch.PoiSearch(TMapApplication.getAppContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        return Observable.create(this::emitPoiResult)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps the saved address in a one-item paged result; a missing address gives an empty list,
     * so the consumer still gets one result followed by completion.
     */
    private static void emitAddress(AddressBeanNew addressBeanNew, ObservableEmitter<com.amap.api.services.poisearch.PoiResult> e) throws Exception {
        if (addressBeanNew != null) {
            LogManager.errorTagged("WayPointHandler", "===========================途径公司" + "=commonAd=" + addressBeanNew.toString());
            ArrayList<PoiItem> poiItems = new ArrayList<>();
            poiItems.add(new PoiItem("", new LatLonPoint(addressBeanNew.getLatitude(), addressBeanNew.getLongitude()),
                    addressBeanNew.getName(), addressBeanNew.getDescription()));
            e.onNext(com.amap.api.services.poisearch.PoiResult.createPagedResult(null, null, null, null, 1, 1, poiItems));
            e.onComplete();
        } else {
            e.onNext(com.amap.api.services.poisearch.PoiResult.createPagedResult(null, null, null, null, 1, 1, new ArrayList<PoiItem>()));
            e.onComplete();
        }
    }

    private void emitPoiResult(ObservableEmitter<com.amap.api.services.poisearch.PoiResult> e) throws Exception {
        if (poiSearch != null) {
            // searchPOI blocks until the search returns, which is why the observable subscribes on
            // the io scheduler.
            com.amap.api.services.poisearch.PoiResult poiResult = poiSearch.searchPOI();
            if (poiResult != null && poiResult.getPois() != null)
                LogManager.errorToFileTagged("WayPointHandler", "poiResult=" + poiResult.getPois().size());

            e.onNext(poiResult);
            e.onComplete();
        }
    }

    /**
     * Cancels only the last stored voice-triggered subscription, so its result no longer reaches
     * the consumer.
     */
    public void unSubscribe() {
        LogUtils.e("unSubscribe:");
        disposable.dispose();
    }

    /**
     * The consumer must be set before a voice search, or the handlers skip searching.
     */
    public void setResultConsumer(Consumer<com.amap.api.services.poisearch.PoiResult> keyConsumer) {
        this.poiResultConsumer = keyConsumer;
    }

    public void clearResultConsumer() {
        poiResultConsumer = null;
    }


}

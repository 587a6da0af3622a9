/*
 * Turns a spoken along-the-route request into an AMap route POI search and hands the result to a
 * registered RxJava consumer. A recognized intent or voice state yields a keyword,
 * dispatchPoiSearch maps it by substring to one of four route POI categories, and searchRoutePoi
 * builds an asynchronous query between the current navigation path's start and end points, with
 * this object as the listener. When AMap calls back, onRoutePoiSearched re-emits the result
 * through an observable delivered on the Android main thread. setResultConsumer must be called
 * first, because both voice entry points and the callback do nothing while resultConsumer is null.
 * Keywords that match no category are posted on the event bus as unsupported.
 */
package com.alvevex.tmap.voice.handler;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearch.RoutePOISearchType;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PassbyHandler implements RoutePOISearch.OnRoutePOISearchListener, VoiceHandler {

    /**
     * Receives each successful route search result on the main thread. While it is null, the voice
     * entry points skip searching and any results that arrive are dropped.
     */
    private io.reactivex.functions.Consumer<com.amap.api.services.routepoisearch.RoutePOISearchResult> resultConsumer;
    /**
     * Holds the subscription for the most recent result delivery. Each callback replaces it, so
     * unsubscribe disposes only the latest one, and it stays null until the first successful
     * result arrives.
     */
    private io.reactivex.disposables.Disposable disposable;

    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult intent, String voiceState) {
        LogUtils.i("PassbyHandler handler getIntent:" + intent.getIntent() + "    VoiceState=" + GlobalState.voiceState);
        switch (intent.getIntent()) {
            case "way_PASSBY"://沿途搜索
                LogUtils.i("PassbyHandler handler getIntent:Baidu.NLU.PASSBY.INTENT_ROUTE");
                if (resultConsumer != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The user_passby slot must exist and hold at least one word; a missing slot
                    // or an empty list throws before any search starts.
                    String user_passby = intent.getSlots().get("user_passby")
                            .get(0).getWord();
                    dispatchPoiSearch(user_passby, 20, false);
                    LogUtils.i("handler 111 .norm():" + stringBuilder);
                }

                break;
        }
    }

    private void dispatchPoiSearch(String keyword, int pageSize, boolean isSortByDistance) {
        // The event is reported before classification, so keywords that turn out to be unsupported
        // are counted too.
        EventReporter.reportEvent("DH_AlveVexSou");
        // Categories are tested in order with substring matches, so the first hit wins. For
        // example, a keyword containing both the gas marker and ATM resolves to TypeGasStation.
        if (keyword.contains("加油")) {
            searchRoutePoi(RoutePOISearchType.TypeGasStation);
        } else if (keyword.contains("ATM") || keyword.contains("取款机") || keyword.contains("提款机") || keyword.contains("柜员机")) {
            searchRoutePoi(RoutePOISearchType.TypeATM);
        } else if (keyword.contains("厕所")) {
            searchRoutePoi(RoutePOISearchType.TypeToilet);
        } else if (keyword.contains("汽修店")) {
            searchRoutePoi(RoutePOISearchType.TypeMaintenanceStation);
        } else {
            reportUnsupported(keyword);
        }
    }

    private void reportUnsupported(String keyword) {
        // Listeners on the unsupport_type tag receive the raw keyword.
        BusUtils.post("unsupport_type", keyword);
    }

    @Override
    public void handleVoiceState(String voiceState, Object obj, String intent) {
        switch (voiceState) {
            case "way_PASSBY"://沿途搜索
                if (resultConsumer != null) {
                    // obj is turned into text with String.valueOf, so a null obj becomes the text
                    // null, which matches no category and ends in reportUnsupported.
                    String name = String.valueOf(obj);
                    dispatchPoiSearch(name, 20, false);
                }
                break;
        }
    }

    /**
     * Unlike the two voice entry points, this one does not check resultConsumer. A search can
     * therefore run while no consumer is set, and its result is then dropped in
     * onRoutePoiSearched.
     */
    public void searchPoi(String keyword, int pageSize, boolean isSortByDistance) {
        dispatchPoiSearch(keyword, pageSize, isSortByDistance);
    }

    private void reportNavigate(String message) {

        // Nothing is sent for logged-out users. The callback bodies are empty, so the outcome of
        // the request is ignored.
        if (!UserPrefs.isLogin()) {
            return;
        }
        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(message, "Navigate"), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onError(int type) {

            }

            @Override
            public void onFault(String errorMsg) {

            }
        },TMapApplication.getAppContext()));

    }

    private void searchRoutePoi(RoutePOISearchType typeName) {
        NaviLatLng mStart = null;
        NaviLatLng mEnd = null;
        try {
            // Without an active navigation path, mStart and mEnd stay null. An AMapException from
            // the navigation SDK is printed and ends the same way.
            if (AMapNavi.getInstance(TMapApplication.getAppContext()).getNaviPath() != null) {
                mStart = AMapNavi.getInstance(TMapApplication.getAppContext()).getNaviPath().getStartPoint();
                mEnd = AMapNavi.getInstance(TMapApplication.getAppContext()).getNaviPath().getEndPoint();
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // Returning here gives the caller no feedback, so a request made without a calculated
        // route ends silently.
        if (mStart == null || mEnd == null) {//起点、终点都不为空才搜索
            return;
        }
        // The navigation and search SDKs use different coordinate types, so each point is copied
        // into a LatLonPoint, latitude first.
        LatLonPoint mStartpoint = new LatLonPoint(mStart.getLatitude(), mStart.getLongitude());
        LatLonPoint mEndPoint = new LatLonPoint(mEnd.getLatitude(), mEnd.getLongitude());
        List<LatLonPoint> mPoiTypes = new ArrayList<>();
        LogManager.errorTagged("沿途搜索", "沿途搜索");
        // The mode 0 and range 500 arguments are passed through unchanged; typeName is the
        // category chosen in dispatchPoiSearch.
        com.amap.api.services.routepoisearch.RoutePOISearchQuery routePOISearchQuery = new com.amap.api.services.routepoisearch.RoutePOISearchQuery(mStartpoint, mEndPoint, 0, typeName, 500);
        RoutePOISearch routePOISearch = null;
        try {
            // The constructor can throw the search SDK's own AMapException, a different class from
            // the navigation one caught above. On failure routePOISearch stays null and the search
            // is skipped.
            routePOISearch = new RoutePOISearch(TMapApplication.getAppContext(), routePOISearchQuery);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }

        if (routePOISearch != null) {
            routePOISearch.setPoiSearchListener(this);  // 设置搜索监听
            // The search is asynchronous: this method returns at once, and the result arrives
            // later in onRoutePoiSearched.
            routePOISearch.searchRoutePOIAsyn();   // 执行搜索
        }
    }

    public void unsubscribe() {
        LogUtils.e("unSubscribe:");
        // Must be called only after at least one successful result has been delivered, because
        // disposable is null until then.
        disposable.dispose(); // 解除订阅
    }


    @Override
    public void onRoutePoiSearched(com.amap.api.services.routepoisearch.RoutePOISearchResult routePOISearchResult, int code) {
        // Only code 1000 is forwarded. Any other code, or a consumer cleared while the search was
        // running, drops the result without a report.
        if (code == 1000 && resultConsumer != null) {
            disposable = querySearch(routePOISearchResult).subscribe(resultConsumer);
        }
    }

    public void setResultConsumer(io.reactivex.functions.Consumer<com.amap.api.services.routepoisearch.RoutePOISearchResult> resultConsumer) {
        this.resultConsumer = resultConsumer;
    }

    public void clearConsumer(){
        this.resultConsumer = null;
    }

    private Observable<com.amap.api.services.routepoisearch.RoutePOISearchResult> querySearch(com.amap.api.services.routepoisearch.RoutePOISearchResult s) {
        // Emission is scheduled on the io scheduler and observed on the main thread, so
        // resultConsumer is invoked on the main thread.
        return Observable.<com.amap.api.services.routepoisearch.RoutePOISearchResult>create(e -> emitPoi(s, e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits the single result and completes, so each subscription delivers exactly one item.
     */
    private static void emitPoi(com.amap.api.services.routepoisearch.RoutePOISearchResult s, ObservableEmitter<com.amap.api.services.routepoisearch.RoutePOISearchResult> e) throws Exception {
        e.onNext(s);
        e.onComplete();
    }


}

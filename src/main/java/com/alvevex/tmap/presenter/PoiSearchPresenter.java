/*
 * Runs AMap keyword POI searches for a SearchContract view and returns the results as an RxJava
 * Observable.
 */
package com.alvevex.tmap.presenter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.Interface.SearchContract;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

public class PoiSearchPresenter implements SearchContract.SearchPresenter {
    /***
     * 每页查询搜索结果的最大数量
     */
    private final int pageSize = 5;
    /***
     * 当前搜索页码
     */
    private int pageIndex = 0;

    private PoiSearch poiSearch;
    private SearchContract.ActivityCallback view;

    public PoiSearchPresenter(SearchContract.ActivityCallback view){
        this.view=view;
        this.view.setPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public Observable<PoiResult> searchPoi(String content, int curPage) {
        // Empty type and city strings are passed; each page holds pageSize (5) results, and
        // curPage picks the page.
        PoiSearch.Query query = new PoiSearch.Query(content, "", "");
        query.setPageSize(pageSize);
        query.setPageNum(curPage);

        try{
            // The search object is kept in a field that the Observable reads only when subscribed,
            // so a later searchPoi call made before subscription replaces the query it runs. If
            // construction throws, the field keeps its earlier value.
            poiSearch = new PoiSearch(TMapApplication.getAppContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // The Observable is cold: searchPOI runs on an io thread for each subscription, and the
        // result is delivered on the Android main thread.
        return Observable.<PoiResult>create(this::emitPoiResult)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void emitPoiResult(ObservableEmitter e) throws Exception{
        if(poiSearch != null) {
            e.onNext(poiSearch.searchPOI());
        }else {
            e.onNext((Object) null);
        }
        // Exactly one value is emitted before completion.
        e.onComplete();
    }

    @Override
    public void releaseData() {
    }
}

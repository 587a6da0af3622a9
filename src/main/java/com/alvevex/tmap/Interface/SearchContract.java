package com.alvevex.tmap.Interface;

import com.amap.api.services.poisearch.PoiResult;
import com.alvevex.tmap.base.BasePresenter;
import com.alvevex.tmap.base.BaseView;

import io.reactivex.Observable;

/**
 * Pairs a POI search screen with its presenter: the presenter pages AMap keyword results.
 */
public class SearchContract {

    public interface SearchPresenter extends BasePresenter<ActivityCallback> {
        Observable<PoiResult> searchPoi(String content, int curPage);
    }

    public interface ActivityCallback extends BaseView<SearchPresenter> {
    }
}

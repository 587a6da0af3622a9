package com.alvevex.tmap.presenter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.a_2;
import com.amap.api.services.poisearch.c;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.k.SearchContract;

import io.reactivex.ab;
import io.reactivex.z;

public class PoiSearchPresenter implements SearchContract.SearchPresenter {
    /***
     * 每页查询搜索结果的最大数量
     */
    private final int pageSize = 5;
    /***
     * 当前搜索页码
     */
    private int pageIndex = 0;

    private c poiSearch;
    private SearchContract.ActivityCallback view;

    public PoiSearchPresenter(SearchContract.ActivityCallback view){
        this.view=view;
        this.view.setPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public z<a_2> searchPoi(String content, int curPage) {
        c.b query = new c.b(content, "", "");
        query.b(pageSize);
        query.b(curPage);

        try{
            poiSearch = new c(TMapApplication.getAppContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        return z.create(this::emitPoiResult)
                        .subscribeOn(io.reactivex.f.b.b())
                        .observeOn(io.reactivex.a.b.a_2.a());
    }

    private void emitPoiResult(ab e) throws Exception{
        if(poiSearch != null) {
            e.a(poiSearch.b());
        }else {
            e.a((Object) null);
        }
        e.b();
    }

    @Override
    public void releaseData() {
    }
}

// Stand-in for the Ximalaya open SDK's RadioList: one page of stations.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.ArrayList;
import java.util.List;

public class RadioList {
    private List<Radio> radios = new ArrayList<>();
    private int totalCount;
    private int currentPage;
    private int totalPage;

    public List<Radio> getRadios() {
        return radios;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}

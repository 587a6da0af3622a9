// Stand-in for gongwen's MarqueeFactory (MarqueeViewLibrary is not on Maven Central): makes one
// item view per data entry for a MarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    private final List<E> data = new ArrayList<>();
    private final List<T> views = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        data.clear();
        views.clear();
        if (datas != null) {
            for (E e : datas) {
                data.add(e);
                views.add(generateMarqueeItemView(e));
            }
        }
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    public List<E> getData() {
        return data;
    }

    public List<T> getMarqueeViews() {
        return views;
    }

    void attach(MarqueeView<T, E> view) {
        marqueeView = view;
    }
}

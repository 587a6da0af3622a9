/*
 * Pairs a history presenter, which refreshes state, with a view that refreshes its page and shows
 * pages of history strings with a last-page flag.
 */
package com.alvevex.tmap.voice.contract;

import com.alvevex.tmap.base.BasePresenter;
import com.alvevex.tmap.base.BaseView;

import java.util.List;

public class HistoryContract {

    public interface HistoryPresenter extends BasePresenter<HistoryView> {
        void refreshState(boolean notify);
    }

    public interface HistoryView extends BaseView<HistoryPresenter> {
        void refreshPageState(boolean notify);
        void setHistoryList(List<String> list, boolean isLastPage);
    }
}

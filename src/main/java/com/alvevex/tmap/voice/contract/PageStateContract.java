/*
 * Pairs a page-state presenter that has no extra methods with a view that refreshes its page state
 * and shows a text message.
 */
package com.alvevex.tmap.voice.contract;

import com.alvevex.tmap.base.BasePresenter;
import com.alvevex.tmap.base.BaseView;

public class PageStateContract {

    public interface PageStatePresenter extends BasePresenter<PageStateView> {

    }

    public interface PageStateView extends BaseView<PageStatePresenter> {
        void refreshPageState(boolean notify);
        void setTextContent(String message);
    }
}

/*
 * Pairs a home presenter that adds nothing to the base presenter with a view that can refresh the
 * home page.
 */
package com.alvevex.tmap.voice.contract;

import com.alvevex.tmap.base.BasePresenter;
import com.alvevex.tmap.base.BaseView;

public class HomeContract {

    public interface HomePresenter extends BasePresenter<HomeView> {

    }

    public interface HomeView extends BaseView<HomePresenter> {

        void refreshHomePage(boolean notify);

    }
}

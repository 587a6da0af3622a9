package com.alvevex.tmap.base;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface BasePresenter<T extends BaseView> {

    /**
     * T is the view side of the pair; no method here uses it.
     */
    void initData();
    void releaseData();
}

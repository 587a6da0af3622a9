package com.alvevex.tmap.base;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface BaseView<T extends BasePresenter> {

    /**
     * Hands the view its presenter; T is the presenter type it accepts.
     */
    void setPresenter(T presenter);
}

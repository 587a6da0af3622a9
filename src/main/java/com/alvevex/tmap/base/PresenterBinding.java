package com.alvevex.tmap.base;

/**
 * 定义类与类之间的绑定接口
 */
public interface PresenterBinding<T extends BasePresenter> {
}

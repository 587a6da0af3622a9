package com.alvevex.tmap.base;

/**
 * 随宿主 Activity 生命周期的页面（语音助手各浮层），由 ViewLifecycleManager 转发回调。
 */
public interface LifecycleView {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void initView();

    void refreshYanState(int yanState);

    void refreshPage(boolean isShow);

    boolean pageIsShow();
}

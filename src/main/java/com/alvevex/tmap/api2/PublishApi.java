/*
 * Publishes and edits user content: dynamics built here from plain strings, and community
 * activities and talks sent as caller-filled ActivityPublishDtoBean objects. Every method reads
 * the current token into a Bearer header, asks the shared RetrofitFactory2 API service for an
 * Observable and subscribes the caller's observer through subscribeWithRetry, so nothing is
 * returned and outcomes arrive only through the observer.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.ActivityPublishDtoBean;
import com.alvevex.tmap.bean.DynamicPublishBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class PublishApi {
    public static void publishDynamic(String country, String address, String imgList, String title, DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        // A fresh DynamicPublishBean per call; only four fields are set and the others keep their
        // defaults. imgList is a single String stored unchanged, so joining several image
        // references into it is up to the caller.
        DynamicPublishBean dynamicPublishBean = new DynamicPublishBean();
        dynamicPublishBean.setCity(country);
        dynamicPublishBean.setContent(address);
        dynamicPublishBean.setImgList(imgList);
        dynamicPublishBean.setTitle(title);
        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().publishDynamic(authToken, dynamicPublishBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * The activity and talk publish and edit calls all send the same ActivityPublishDtoBean type.
     * Which of its fields each call needs is not checked here, so the caller must fill them.
     */
    public static void publishActivity(ActivityPublishDtoBean bean, DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();

        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().publishCommunityActivity(authToken, bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * Publishing a talk differs from publishActivity only in the service method called.
     */
    public static void publishCommunityTalk(ActivityPublishDtoBean activityPublishBean, DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();

        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().publishCommunityTalk(authToken, activityPublishBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void editCommunityActivity(ActivityPublishDtoBean activityPublishBean, io.reactivex.observers.DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();

        // Edit and publish calls for activities differ only in the service method; the bean is
        // passed through untouched.
        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().editCommunityActivity(authToken ,activityPublishBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void editCommunityTalk(ActivityPublishDtoBean activityPublishBean, io.reactivex.observers.DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();

        // Talk edits mirror editCommunityActivity with editCommunityTalk as the target.
        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().editCommunityTalk(authToken, activityPublishBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }
}

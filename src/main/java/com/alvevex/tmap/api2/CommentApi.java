/*
 * Wraps the comment endpoints: posting a comment and fetching comments or replies for a referenced
 * item. Each method prefixes the freshly read token with Bearer, gets an Observable from the
 * shared RetrofitFactory2 API service and passes it with the caller's observer to
 * subscribeWithRetry, so results arrive only through the observer.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.CommentBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class CommentApi {
    public static void postComment(DisposableObserver<ResponseBody> observer, CommentBean commentBeans) {
        String authToken = "Bearer " + AppConfig.getAuthToken();

        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().commentActivity(authToken, commentBeans);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * referenceType, referenceId and maxHotIds are forwarded to getActivityComments unchanged and
     * in this order; getCommentReplies takes the same three values.
     */
    public static void getComments(DisposableObserver<ResponseBody> observer, String referenceType, int referenceId, int maxHotIds) {
        String authToken = "Bearer " + AppConfig.getAuthToken();

        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().getActivityComments(authToken, referenceType, referenceId, maxHotIds);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * Identical to getComments except that the call goes to getActivityHfComments.
     */
    public static void getCommentReplies(DisposableObserver<ResponseBody> observer, String referenceType, int referenceId, int maxHotIds) {
        String authToken = "Bearer " + AppConfig.getAuthToken();

        Observable observable = RetrofitFactory2.getInstance()
                .getApiService().getActivityHfComments(authToken, referenceType, referenceId, maxHotIds);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }
}

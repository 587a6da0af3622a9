/*
 * Wraps the community endpoints of the service that RetrofitFactory2 provides, one static method
 * per call. Each method builds an Observable from the API service and passes the caller's
 * arguments unchanged, adding a Bearer authorization value made from AppConfig's token. It then
 * hands the Observable and the caller's DisposableObserver to subscribeWithRetry, so raw
 * ResponseBody results and errors reach that observer. Nothing is cached between calls, and the
 * factory and token are looked up again each time.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.alvevex.tmap.api.AppConfig;
import okhttp3.ResponseBody;

public class ApiRequests {

    /**
     * Paging values are forwarded unvalidated, so whether pageIndex starts at 0 or 1 is set by the
     * service, not here.
     */
    public static void getMyCommunityDynamics(io.reactivex.observers.DisposableObserver<ResponseBody> callback,
                                       String program, int pageIndex, int pageSize) {
        // The token is read at call time, so a token replaced after login is used by the next
        // request without rebuilding anything.
        io.reactivex.Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getMyCommunityDynamics("Bearer " + AppConfig.getAuthToken(), program, pageIndex, pageSize);
        // The Observable does nothing until this subscribes the callback; the caller keeps the
        // DisposableObserver to dispose it and stop delivery.
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, callback);
    }

    /**
     * Takes a moduleCode rather than a program, unlike the paged variant below, and sends it as
     * the second service argument.
     */
    public static void getMyJoinedActivities(io.reactivex.observers.DisposableObserver<ResponseBody> callback,
                                       String moduleCode, int pageIndex, int pageSize) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getMyJoinedActivities("Bearer " + AppConfig.getAuthToken(), moduleCode, pageIndex, pageSize);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, callback);
    }

    public static void getMyJoinedActivitiesPage(io.reactivex.observers.DisposableObserver<ResponseBody> callback,
                                       String program, int pageIndex, int pageSize) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getMyJoinedActivitiesPage("Bearer " + AppConfig.getAuthToken(), program, pageIndex, pageSize);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, callback);
    }


    public static void getMySqDynamics(io.reactivex.observers.DisposableObserver<ResponseBody> callback,
                                          String program, int pageIndex, int pageSize) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getMySqDynamics("Bearer " + AppConfig.getAuthToken(), program, pageIndex, pageSize);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, callback);
    }


    public static void deleteCommunityDynamic(io.reactivex.observers.DisposableObserver<ResponseBody> callback, String communityId) {
        // communityId is forwarded as given, with no null or empty check at this level.
        io.reactivex.Observable observable = RetrofitFactory2.getInstance().getApiService()
                .deleteCommunityDynamic("Bearer " + AppConfig.getAuthToken(), communityId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, callback);
    }

    /**
     * Same shape as deleteCommunityDynamic, but calls the activity delete endpoint with the given
     * id.
     */
    public static void deleteCommunityActivity(io.reactivex.observers.DisposableObserver<ResponseBody> callback, String communityId) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance().getApiService()
                .deleteCommunityActivity("Bearer " + AppConfig.getAuthToken(), communityId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, callback);
    }

}

/*
 * Sends connector and pile status fields as flat arguments through KuaiDiRetrofitFactory's
 * service, with no auth token. Each method forwards its arguments unchanged, in the order given,
 * to the service method of the same name and hands the resulting Observable<ResponseBody> to
 * subscribeWithRetry with the caller's observer. Only postFourFields also subscribes through
 * KuaiDiRetrofitFactory; every other method subscribes through RetrofitFactory2 although its
 * request comes from KuaiDiRetrofitFactory. postFiveFields, putFiveFields and deleteFiveFields
 * take identical parameters and differ only in which service method they call.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.netutils.KuaiDiRetrofitFactory;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class MultiFieldApi {


    public static void postFourFields(DisposableObserver<ResponseBody> observer, String connector_id, String connector_state, String connector_time, String pile_id) {
        Observable<ResponseBody> reportFault = KuaiDiRetrofitFactory.getInstance().getApiService().postFourFields(connector_id, connector_state, connector_time, pile_id);
        // This is the one method whose subscription also goes through KuaiDiRetrofitFactory rather
        // than RetrofitFactory2.
        KuaiDiRetrofitFactory.getInstance().subscribeWithRetry(reportFault, observer);
    }

    public static void postWithScore(DisposableObserver<ResponseBody> observer, String action, String pile_id, String pile_time, String equipment_type, Double hold_time, Integer connector_count, Integer pile_state) {
        // hold_time, connector_count and pile_state are boxed types, so null can be passed and is
        // forwarded as is.
        Observable<ResponseBody> reportFault = KuaiDiRetrofitFactory.getInstance().getApiService().postWithScore(action, pile_id, pile_time, equipment_type, hold_time, connector_count, pile_state);
        RetrofitFactory2.getInstance().subscribeWithRetry(reportFault, observer);
    }

    public static void postWithCounts(DisposableObserver<ResponseBody> observer, String action, String equipment_type, String pile_id, String pile_state, int Count, int ffCount, int gfCount) {
        // Count, ffCount and gfCount are primitive ints, so they can never be null; a zero is sent
        // as 0.
        Observable<ResponseBody> subscribeTime = KuaiDiRetrofitFactory.getInstance().getApiService().postWithCounts(action, equipment_type, pile_id, pile_state, Count, ffCount, gfCount);
        RetrofitFactory2.getInstance().subscribeWithRetry(subscribeTime, observer);
    }

    public static void postFiveFields(DisposableObserver<ResponseBody> observer, String action, String equipment_type, String pile_id, String pile_state, String status_time) {
        Observable<ResponseBody> subscribeTime = KuaiDiRetrofitFactory.getInstance().getApiService().postFiveFields(action, equipment_type, pile_id, pile_state, status_time);
        RetrofitFactory2.getInstance().subscribeWithRetry(subscribeTime, observer);
    }

    public static void postSevenFields(DisposableObserver<ResponseBody> observer, String action, String equipment_type, String pile_id, String pile_state, String charge_type, String charge_started_time, String listId) {
        // All seven values pass through without checks, with listId last.
        Observable<ResponseBody> reportFault = KuaiDiRetrofitFactory.getInstance().getApiService().postSevenFields(action, equipment_type, pile_id, pile_state, charge_type, charge_started_time, listId);
        RetrofitFactory2.getInstance().subscribeWithRetry(reportFault, observer);
    }

    public static void putFiveFields(DisposableObserver<ResponseBody> observer, String action, String equipment_type, String pile_id, String pile_state, String status_time) {
        // Same five arguments as postFiveFields, but sent through putFiveFields.
        Observable<ResponseBody> updateSubscribeTime = KuaiDiRetrofitFactory.getInstance().getApiService().putFiveFields(action, equipment_type, pile_id, pile_state, status_time);
        RetrofitFactory2.getInstance().subscribeWithRetry(updateSubscribeTime, observer);
    }

    public static void deleteFiveFields(DisposableObserver<ResponseBody> observer, String action, String equipment_type, String pile_id, String pile_state, String status_time) {
        // Same five arguments again, sent through deleteFiveFields.
        Observable<ResponseBody> deleteSubscribeTime = KuaiDiRetrofitFactory.getInstance().getApiService().deleteFiveFields(action, equipment_type, pile_id, pile_state, status_time);
        RetrofitFactory2.getInstance().subscribeWithRetry(deleteSubscribeTime, observer);
    }
}

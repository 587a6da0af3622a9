/*
 * Saves and queries memorandums and record contents through RetrofitFactory2's API service. None
 * of these calls adds a "Bearer " header or reads AppConfig, so any user identification must
 * travel inside the beans. Each method builds the Observable and passes it, with the caller's
 * observer, to subscribeWithRetry. The observer is the first parameter in every signature.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.GetMemorandumBean;
import com.alvevex.tmap.bean.MemorandumBean;
import com.alvevex.tmap.bean.RecordIdsBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.youth.banner.RecordContentBean;

import okhttp3.ResponseBody;

public class MemorandumRequests {

    /**
     * memorandumBean is sent to createMemorandum as it is, and its fields are not checked here.
     */
    public static void saveMemorandum(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                     MemorandumBean memorandumBean){
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .createMemorandum(memorandumBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);

    }

    /**
     * findMemorandums and findRecords take the same GetMemorandumBean type, so one bean shape
     * serves both calls.
     */
    public static void findMemorandums(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                      GetMemorandumBean getMemorandumBean){
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .findMemorandums(getMemorandumBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);

    }

    /**
     * Despite the parameter name, a RecordContentBean goes to createRecord, so memorandums and
     * records are saved by separate service calls.
     */
    public static void saveRecordContent(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                    RecordContentBean memorandumBean){
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .createRecord(memorandumBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    public static void findRecords(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                      GetMemorandumBean memorandumBean){
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .findRecords(memorandumBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,
            responsePOSTObservable);
    }

    /**
     * Record ids travel inside a RecordIdsBean rather than as a bare list, and deleteRecords
     * receives it without any header.
     */
    public static void deleteRecords(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                     RecordIdsBean recordIdsBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .deleteRecords(recordIdsBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,
            responsePOSTObservable);
    }
}

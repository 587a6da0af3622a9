/*
 * Sends the Sx service calls: two logins, list and detail queries, order queries, two form
 * submissions, a channel lookup and a range query. Most methods build their Observable from
 * OrderClient's API service, passing the caller's token and a bean or form fields. They then hand
 * it, with the observer, to RetrofitFactory2.subscribeWithRetry. The two login methods and
 * getSxChannel take no token argument, so they can be called before a token is held.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.SxAllListBean;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.bean.SxChannelBean;
import com.alvevex.tmap.bean.SxDetailBean;
import com.alvevex.tmap.bean.SxListBean;
import com.alvevex.tmap.bean.SxLoginBean;
import com.alvevex.tmap.bean.SxOrderBean;
import com.alvevex.tmap.bean.SxOrderDetailBean;
import com.alvevex.tmap.bean.SxSytBean;
import com.alvevex.tmap.bean.SxYhBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.OrderClient;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

/**
 * These calls use OrderClient's API service but are subscribed through RetrofitFactory2, so
 * changing one client leaves the other untouched. Token arguments are sent as given, with no
 * "Bearer " prefix, except in findPetrolStationsNearby.
 */
public class SxRequests {

    /**
     * The SxLoginBean is the whole request, and no header is attached here.
     */
    public static void loginSx(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        SxLoginBean bean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .loginSx(bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * token is forwarded exactly as given, ahead of the list bean.
     */
    public static void getSxAllList(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        String token, SxAllListBean listBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxAllList(token, listBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * Has the same shape as getSxAllList but sends an SxListBean to getSxList.
     */
    public static void getSxList(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        String token, SxListBean listBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxList(token, listBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * getSxDetail, getSxYh and getSxSyt each pair the raw token with their own bean type, so
     * passing the wrong bean type fails to compile.
     */
    public static void getSxDetail(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        String token, SxDetailBean detailBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxDetail(token, detailBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    public static void getSxYh(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        String token, SxYhBean detailBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxYh(token, detailBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    public static void getSxSyt(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        String token, SxSytBean detailBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxSyt(token, detailBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * getSxOrder and getSxOrderDetail follow the same pattern, the token followed by an
     * SxOrderBean or an SxOrderDetailBean.
     */
    public static void getSxOrder(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                String token, SxOrderBean detailBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxOrder(token, detailBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    public static void getSxOrderDetail(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                String token, SxOrderDetailBean detailBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxOrderDetail(token, detailBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * A second login, taking an SxCarWastLoginBean, with no token argument, like loginSx.
     */
    public static void loginSxCarWast(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                            SxCarWastLoginBean  detailBean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .loginSxCarWast(detailBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * The ten values go to the service in the order they are declared here, token first. id is a
     * primitive int, so it can't be null, while the strings are not checked.
     */
    public static void submitSxForm(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                      String token, int id, String carNo, String phone, String name
                                      , String province, String city, String county, String addr, String remark){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .submitSxForm(token, id ,carNo,phone,name,
                province,city,county,addr,remark);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * token and token2 are separate strings. status is a primitive int, so it can't be null.
     */
    public static void submitSxBrief(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                    String token, int status, String token2, String content,
                                    String cert, String addr, String latLng){
        // the service takes cert before status, token2 and content
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .submitSxBrief(token, cert, status, token2, content, addr, latLng);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * Takes only an SxChannelBean and no token.
     */
    public static void getSxChannel(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                    SxChannelBean  bean){
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .getSxChannel(bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * page and pageSize are Integers, and a null one becomes the text "null" when concatenated
     * rather than throwing.
     */
    public static void querySxRange(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                    String token, int qid, String shippingToken, String addrTo,
                                    Integer page, Integer pageSize){
        // The page values reach the service as strings: page 1 with pageSize 20 sends "1" and
        // "20".
        io.reactivex.Observable observable = OrderClient.getInstance()
            .getApiService()
            .querySxRange(token, page+"" , pageSize+"");
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * The Observable here comes from RetrofitFactory2's own API service, not OrderClient, and the
     * token is read from AppConfig at call time rather than passed in.
     */
    public static void findPetrolStationsNearby(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable, String shippingId, String arrLatLng) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .findPetrolStationsNearby("Bearer " + AppConfig.getAuthToken(), shippingId, arrLatLng);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

}

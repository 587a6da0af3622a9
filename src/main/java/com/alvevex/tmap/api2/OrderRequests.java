/*
 * Groups the order calls to RetrofitFactory2's API service. Each method reads
 * AppConfig.getAuthToken() at call time, prefixes it with "Bearer " and adds its own arguments. It
 * then passes the resulting Observable and the caller's observer to subscribeWithRetry. The
 * wrapper names differ from the service methods they call; for example, getOrderDetail calls
 * getOrdersByStatus and payOrder calls getMallOrderById. Trace a change by the service method, not
 * by the wrapper name. If the token is null, string concatenation still yields the header "Bearer
 * null".
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.UpdateOrderAddrBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class OrderRequests {

    /**
     * Sends only the bearer header, with no paging or filter arguments.
     */
    public static void getOrderList(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getOrderList("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * Here the observer comes first and orderId second, the reverse of getOrderStatus and the
     * methods after it. orderId goes to getOrdersByStatus.
     */
    public static void getOrderDetail(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable, String orderId) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getOrdersByStatus("Bearer " + AppConfig.getAuthToken(), orderId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * cancelOrder, confirmCancelOrder and rejectCancelOrder all take a CancelOrderBean, but they
     * call cancelOrder, deleteOrder and confirmOrder on the service, in that order.
     */
    public static void cancelOrder(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable, CancelOrderBean recordIdsBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .cancelOrder("Bearer " + AppConfig.getAuthToken(), recordIdsBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    public static void confirmCancelOrder(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable, CancelOrderBean recordIdsBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .deleteOrder("Bearer " + AppConfig.getAuthToken(), recordIdsBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * The UpdateOrderAddrBean is forwarded unchanged to updateOrderAddress, and its address fields
     * are not checked here.
     */
    public static void updateOrderAddress(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable, UpdateOrderAddrBean recordIdsBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .updateOrderAddress("Bearer " + AppConfig.getAuthToken(), recordIdsBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    public static void rejectCancelOrder(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable, CancelOrderBean recordIdsBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .confirmOrder("Bearer " + AppConfig.getAuthToken(), recordIdsBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    public static void getOrderStatus(String orderId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getMallOrderByTampId("Bearer " + AppConfig.getAuthToken(), orderId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * orderId and content are passed to getMallOrdersByStatus as two separate strings, in that
     * order.
     */
    public static void submitOrderReview(String orderId, String content, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getMallOrdersByStatus("Bearer " + AppConfig.getAuthToken(), orderId, content);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * Only orderId is sent to getMallOrderById; no amount or payment data is built here.
     */
    public static void payOrder(String orderId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getMallOrderById("Bearer " + AppConfig.getAuthToken(), orderId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * refundOrder and closeOrder differ only in the service method, getCardOrderById versus
     * getCardOrderByTampId. Each receives the bearer header and orderId.
     */
    public static void refundOrder(String orderId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getCardOrderById("Bearer " + AppConfig.getAuthToken(), orderId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    public static void closeOrder(String orderId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getCardOrderByTampId("Bearer " + AppConfig.getAuthToken(), orderId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * token is a caller-supplied argument sent after shippingId, separate from the bearer header
     * built from AppConfig.
     */
    public static void queryOrderPrice(String shippingId, String token, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getQsbByBusId("Bearer " + AppConfig.getAuthToken(), shippingId, token);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * The observer parameter is a raw DisposableObserver, so an observer of any type compiles
     * here. The arguments go to getCardGoodsByCardId.
     */
    public static void checkOrderFee(String shippingId, String token, io.reactivex.observers.DisposableObserver responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getCardGoodsByCardId("Bearer " + AppConfig.getAuthToken(), shippingId, token);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

}

/*
 * Wraps address, tag (favourite folder), route-collection and mileage requests as static calls.
 * Each method builds one Observable<ResponseBody> from an API service, passing a "Bearer " header
 * assembled from AppConfig.getAuthToken() at call time, and hands it with the caller's
 * DisposableObserver to RetrofitFactory2.subscribeWithRetry. Nothing is returned, so responses and
 * errors reach the caller only through that observer. Most methods take the service from
 * RetrofitFactory2, while the route-collection and mileage methods build their request from
 * RetrofitFactory's service but still subscribe through RetrofitFactory2. The class holds no
 * state, so calls need no particular order.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.BatchDeleteAddRequest;
import com.alvevex.tmap.bean.BatchTagRequest;
import com.alvevex.tmap.bean.CreatAddressBean;
import com.alvevex.tmap.bean.EditAddressBean;
import com.alvevex.tmap.bean.MileageRequestBean;
import com.alvevex.tmap.bean.NaviCollectionBean;
import com.alvevex.tmap.bean.QureAddressBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class AddressApi2 {

    /**
     * 新增地址
     */
    public static void addAddress(AddressBeanNew address, DisposableObserver<ResponseBody> observer) {
        // The token is read afresh on every call, so a changed token applies from the next request
        // on; if getAuthToken returns null, Java string concatenation yields the header "Bearer
        // null".
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().addAddress("Bearer " + AppConfig.getAuthToken(), address);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * 查询地址
     */
    public static void queryAddress(QureAddressBean address, DisposableObserver<ResponseBody> observer) {
        // The request goes to queryRepeatedAddress, and the caller's QureAddressBean is forwarded
        // without any check here.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().queryRepeatedAddress("Bearer " + AppConfig.getAuthToken(), address);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * 获取地址列表
     */
    public static void getAddressList(DisposableObserver<ResponseBody> observer) {
        // Reuses getAddressByTagId with a fixed tag id of 0, the endpoint getAddressById calls
        // with a caller-supplied id.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getAddressByTagId("Bearer " + AppConfig.getAuthToken(), 0);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取地址汇总
     */
    public static void fetchAddressSummary(DisposableObserver<ResponseBody> observer) {
        // Only the token is sent, because getAllAddresses takes no filter argument.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getAllAddresses("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 创建收藏夹
     */
    public static void createAddress(CreatAddressBean creatAddressBean, DisposableObserver<ResponseBody> observer) {
        // The request goes to addAddressTag, so it creates a tag (the Javadoc's folder) rather
        // than an address; addAddress is the call that posts an AddressBeanNew.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().addAddressTag("Bearer " + AppConfig.getAuthToken(), creatAddressBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 编辑收藏夹
     */
    public static void editAddress(EditAddressBean editAddressBean, DisposableObserver<ResponseBody> observer) {
        // Likewise edits a tag through editAddressTag, while updateAddress is the call that edits
        // an address itself.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().editAddressTag("Bearer " + AppConfig.getAuthToken(), editAddressBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * 修改地址
     */
    public static void updateAddress(AddressBeanNew address, DisposableObserver<ResponseBody> observer) {
        // Shares AddressBeanNew with addAddress but goes to editAddress; no id is passed
        // separately, so the address to change is identified only by what the bean carries.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().editAddress("Bearer " + AppConfig.getAuthToken(), address);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 删除地址
     */
    public static void removeAddress(String addressId, DisposableObserver<ResponseBody> observer) {
        // Takes a String id and calls deleteAddress, whereas deleteAddressById takes an int and
        // calls deleteAddressTag, so the two hit different endpoints despite similar names.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().deleteAddress("Bearer " + AppConfig.getAuthToken(), addressId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * 根据地址 ID 获取详情
     */
    public static void getAddressById(int addressId, DisposableObserver<ResponseBody> observer) {
        // The int is sent as a tag id to getAddressByTagId, so getAddressById(0, o) sends the same
        // request as getAddressList(o).
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getAddressByTagId("Bearer " + AppConfig.getAuthToken(), addressId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 删除地址
     */
    public static void deleteAddressById(int addressId, DisposableObserver<ResponseBody> observer) {
        // Deletes through deleteAddressTag, the delete counterpart of createAddress and
        // editAddress.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().deleteAddressTag("Bearer " + AppConfig.getAuthToken(), addressId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * 获取标签列表
     */
    public static void getAddressTags(DisposableObserver<ResponseBody> observer) {
        // Only the token is sent; the response carries the tags whose ids the tag calls above
        // take.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getAddressTags("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * 获取地址详情
     */
    public static void getAddressDetail(int addressId, DisposableObserver<ResponseBody> observer) {
        // Sends the int to getTagAddressList, a different endpoint from the getAddressByTagId used
        // by getAddressById.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getTagAddressList("Bearer " + AppConfig.getAuthToken(), addressId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 设置默认地址
     */
    public static void setDefaultAddress(int addressId, DisposableObserver<ResponseBody> observer) {
        // The id goes to topAddress; any change to the default state of other addresses is left to
        // that endpoint, as nothing else is sent.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().topAddress("Bearer " + AppConfig.getAuthToken(), addressId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 批量删除收藏
     */
    public static void batchDeleteAddress(BatchDeleteAddRequest request, DisposableObserver<ResponseBody> observer) {
        // The caller builds the BatchDeleteAddRequest, and it is forwarded unchanged.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().batchDeleteAddress("Bearer " + AppConfig.getAuthToken(), request);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 批量收藏标签
     */
    public static void batchTagAddress(BatchTagRequest request, DisposableObserver<ResponseBody> observer) {
        // Same pattern with a caller-built BatchTagRequest sent to batchTagAddress.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().batchTagAddress("Bearer " + AppConfig.getAuthToken(), request);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 查询规划路线多个点集合
     */
    public static void queryNaviCollection(String userId, DisposableObserver<ResponseBody> observer) {
        // From here on the Observable comes from RetrofitFactory's service rather than
        // RetrofitFactory2's, yet it is still subscribed through
        // RetrofitFactory2.subscribeWithRetry.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getApiService().queryNaviCollection("Bearer " + AppConfig.getAuthToken(), userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 新增规划路线
     */
    public static void addNaviCollection(String userId, int distance, DisposableObserver<ResponseBody> observer) {
        // The bean is assembled here from userId and distance, so callers pass plain values
        // instead of building a NaviCollectionBean.
        NaviCollectionBean naviCollectionBean = new NaviCollectionBean();
        naviCollectionBean.setUserId(userId);
        naviCollectionBean.setDistance(distance);

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getApiService().addNaviCollection("Bearer " + AppConfig.getAuthToken(), naviCollectionBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 删除规划路线
     */
    public static void deleteNaviCollection(String userId, DisposableObserver<ResponseBody> observer) {
        // Takes the same userId as removeNaviCollection but calls the separate
        // deleteNaviCollection endpoint.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getApiService().deleteNaviCollection("Bearer " + AppConfig.getAuthToken(), userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * Calls removeNaviCollection on RetrofitFactory's service; the two delete-style route calls
     * are not interchangeable because they reach different endpoints.
     */
    public static void removeNaviCollection(String userId, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getApiService().removeNaviCollection("Bearer " + AppConfig.getAuthToken(), userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    public static void queryMileage(int distance, DisposableObserver<ResponseBody> observer) {
        // The distance is wrapped through the MileageRequestBean constructor rather than through
        // setters as in addNaviCollection.
        MileageRequestBean mileageRequestBean = new MileageRequestBean(distance);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getApiService().queryMileage("Bearer " + AppConfig.getAuthToken(), mileageRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


}

/*
 * Groups content and mall requests: banners, popups, icons, marquee text, cloud activities, voice
 * recommendations, partner merchants, club cards, commodities, mall orders and user habit
 * switches. Each method builds one Observable<ResponseBody> from RetrofitFactory2's service and
 * passes it with the caller's observer to subscribeWithRetry; some add a "Bearer " token from
 * AppConfig and some send none. sendMarquessRequest alone reads device state, checking the
 * phone-state permission before deriving a device value. Several methods take a raw
 * DisposableObserver, so the compiler does not check that it expects a ResponseBody.
 */
package com.alvevex.tmap.api2;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ConfirmShopBean;
import com.alvevex.tmap.bean.MarquessReqBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class MiscApi {

    /**
     * 获取横幅广告
     */
    public static void getBannerNew(DisposableObserver<ResponseBody> observer) {
        // The banner request carries the token, unlike the popup and icon calls below.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getBannerNew("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * No token argument is passed. Popup, icon, cloud activity, icon QS, club card, commodity and
     * user habit config calls all go out without it.
     */
    public static void getAdvPopup(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getAdvPopup();
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void getAdvIcon(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getAdvIcon();
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 发送 marquess 请求
     */
    public static void sendMarquessRequest(MarquessReqBean request, DisposableObserver observer) {
        // Default used when the permission check fails, so the marquee request is still sent.
        String imei = "";
        // The check uses TMapApplication's application context, so it needs no Activity;
        // PERMISSION_GRANTED is the only result that leads to reading the device id.
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The device id is hashed with EncryptUtils.encryptMD5ToString, so only its MD5 hex
            // digest is sent, never the raw id.
            imei = EncryptUtils.encryptMD5ToString(PhoneUtils.getDeviceId());
        }
        // The request bean and the device value go to getMarquees without a token argument.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getMarquees(request, imei);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取云活动信息
     */
    public static void getCloudActivityInfo(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getCloudActivityInfo();
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取推荐语音
     */
    public static void getRecommendVoiceNew(DisposableObserver observer) {
        // Takes a raw DisposableObserver but otherwise follows the token-carrying pattern.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getRecommendVoiceNew("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取合作商家列表
     */
    public static void getBusinessList(DisposableObserver observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getBusinessList("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * Like the popup and icon calls, this sends no token argument.
     */
    public static void getTmapIconQs(DisposableObserver observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getTmapIconQs();
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取会员卡首页
     *
     */
    public static void getClubCardHome(DisposableObserver observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getClubCardHome();
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * The type string is forwarded unchanged, with no check; the commodity and club card lookups
     * here send no token.
     */
    public static void getCommodityByType(String type, DisposableObserver observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getCommodityByType(type);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void getCommodityById(String id, DisposableObserver observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getCommodityById(id);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * The id is passed through as a String without parsing, so a malformed value is not caught
     * here.
     */
    public static void getClubCardById(String id, DisposableObserver observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getClubCardById(id);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void confirmShop(ConfirmShopBean confirmShopBean, DisposableObserver observer) {
        // Creates the mall order from the caller's ConfirmShopBean through createMallOrder, with a
        // token, unlike the commodity lookups above.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().createMallOrder("Bearer " + AppConfig.getAuthToken(), confirmShopBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 提交联系人信息
     */
    public static void submitContactInfo(String source, String orderId, String mobile, String shopId, DisposableObserver observer) {
        // Calls payMallOrder, forwarding source, orderId, mobile and shopId after the token in the
        // same order as this method's parameters.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService()
                .payMallOrder("Bearer " + AppConfig.getAuthToken(), source, orderId, mobile, shopId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 通过两个键查询
     */
    public static void queryByTwoKeys(String orderId, String source, DisposableObserver observer) {
        // Calls getCommodityByLngLat, placing orderId and source in the two slots after the token;
        // no coordinates are computed here.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService()
                .getCommodityByLngLat("Bearer " + AppConfig.getAuthToken(), orderId, source);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 查询所有开关状态
     */
    public static void getUserHabitConfig(DisposableObserver observer) {
        // Sent with no token argument, like the other configuration lookups.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getUserHabitConfig();
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

/*
 * Friend-management calls against the RetrofitFactory2 API service. Each method builds an
 * Authorization value of "Bearer " plus the token AppConfig returns at that moment. It then either
 * passes its plain arguments to the service method or packs them into a new FriendRequestBean.
 * Finally it hands the Observable and the caller's observer to subscribeWithRetry. No state is
 * kept between calls, and each request bean is created fresh, so concurrent calls do not share a
 * body.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.FriendRequestBean;
import com.alvevex.tmap.bean.FriendsAddRequestBean;
import com.alvevex.tmap.bean.PhoneNuberReqBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import java.util.List;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class FriendApi {

    /**
     * pageNo and pageSize go straight to getFriendPage with no range check, so a zero or negative
     * value reaches the server as it is.
     */
    public static void getFriendList(int pageNo, int pageSize, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getFriendPage("Bearer " + AppConfig.getAuthToken(), pageNo, pageSize);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void removeFriend(String friendId, DisposableObserver<ResponseBody> observer) {
        // Only friendId is set on the new bean, so every other FriendRequestBean field keeps its
        // default value in this request.
        FriendRequestBean req = new FriendRequestBean();
        req.setFriendId(friendId);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .removeFriend("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void addFriendPhonebook(List<String> phoneNumbers, DisposableObserver<ResponseBody> observer) {
        // The same FriendRequestBean type carries the phone list here, with only phoneNumbers set;
        // a null or empty list is not rejected and is sent as given.
        FriendRequestBean req = new FriendRequestBean();
        req.setPhoneNumbers(phoneNumbers);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .addFriendPhonebook("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void sendFriendInvite(String targetUserId, String message, boolean fromAbout, DisposableObserver<ResponseBody> observer) {
        // targetUserId, message and fromAbout are all set on one bean, with no check for null or
        // empty strings before sending.
        FriendRequestBean req = new FriendRequestBean();
        req.setTargetUserId(targetUserId);
        req.setMessage(message);
        req.setFromAbout(fromAbout);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .inviteFriend("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void confirmFriendInvite(String inviteId, DisposableObserver<ResponseBody> observer) {
        // Unlike removeFriend, the id travels as a separate service argument rather than inside a
        // request bean.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .confirmFriendInvite("Bearer " + AppConfig.getAuthToken(), inviteId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * friendId is forwarded as a plain argument; no bean is built.
     */
    public static void getFriendDetail(String friendId, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getFriendDetail("Bearer " + AppConfig.getAuthToken(), friendId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * Same pattern as confirmFriendInvite: inviteId is a direct argument to the service method.
     */
    public static void getFriendInviteDetail(String inviteId, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getFriendInviteDetail("Bearer " + AppConfig.getAuthToken(), inviteId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * Only the bearer value is sent; there are no paging or filter arguments.
     */
    public static void getFriendRequests(DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getFriendInvites("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * findFriendByKey, findFriendByPhone and findFriendByTmapId differ only in which service
     * method receives the search string; none of them trims or validates it.
     */
    public static void findFriendByKey(String key, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .findFriendByKey("Bearer " + AppConfig.getAuthToken(), key);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void findFriendByPhone(String phone, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .findFriendByPhone("Bearer " + AppConfig.getAuthToken(), phone);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void findFriendByTmapId(String tmapId, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .findFriendByTmapId("Bearer " + AppConfig.getAuthToken(), tmapId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void setFriendRemarkName(String friendId, String remarkName, DisposableObserver<ResponseBody> observer) {
        // friendId and remarkName travel together in one bean; a null remarkName is set as it is
        // and the request is still sent.
        FriendRequestBean req = new FriendRequestBean();
        req.setFriendId(friendId);
        req.setRemarkName(remarkName);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .setFriendRemarkName("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * The boolean is forwarded directly to getRecommendFriends as its second argument.
     */
    public static void getRecommendFriends(boolean includeCustomerService, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getRecommendFriends("Bearer " + AppConfig.getAuthToken(), includeCustomerService);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * Unlike addFriendPhonebook, the caller builds the PhoneNuberReqBean here, and it is sent
     * without changes.
     */
    public static void addFriendPhone(PhoneNuberReqBean reqBean, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .addFriendPhone("Bearer " + AppConfig.getAuthToken(), reqBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * The caller-built FriendsAddRequestBean is sent as given, with the bearer value taken from
     * AppConfig at call time.
     */
    public static void addFriendInvite(FriendsAddRequestBean req, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .addFriendInvite("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

/*
 * Location-group calls. Each method puts the current token into a "Bearer " value. It either wraps
 * its arguments in a dedicated request bean (add, join, quit, share, chat-group add) or passes an
 * id directly (get by id). It then subscribes the caller's observer to the service Observable
 * through subscribeWithRetry. getLocationInvites sends only the bearer value. Beans are created
 * fresh per call, so no state is shared between calls.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.GroupFromAddRequestBean;
import com.alvevex.tmap.bean.LocAddRequestBean;
import com.alvevex.tmap.bean.LocGpShareRequestBean;
import com.alvevex.tmap.bean.LocGroupJoinRequestBean;
import com.alvevex.tmap.bean.LocGroupQuitRequestBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import java.util.List;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class LocationGroupApi {

    public static void addLocationGroup(List<String> targetUserIds, DisposableObserver<ResponseBody> observer) {
        // Only targetUserIds is set; the list is not checked for null, emptiness or duplicate ids
        // before sending.
        LocAddRequestBean req = new LocAddRequestBean();
        req.setTargetUserIds(targetUserIds);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .addLocationGroup("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void joinLocationGroup(String locationGroupId, DisposableObserver<ResponseBody> observer) {
        // The id is wrapped in LocGroupJoinRequestBean for the body, whereas getLocationGroupById
        // passes the same kind of id as a plain argument.
        LocGroupJoinRequestBean req = new LocGroupJoinRequestBean();
        req.setLocationGroupId(locationGroupId);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .joinLocationGroup("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void getLocationGroupById(String locationGroupId, DisposableObserver<ResponseBody> observer) {
        // locationGroupId is a direct argument here rather than part of a body.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getLocationGroupById("Bearer " + AppConfig.getAuthToken(), locationGroupId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void quitLocationGroup(String groupId, DisposableObserver<ResponseBody> observer) {
        // The bean field used is groupId, not locationGroupId as in join and share, so the
        // parameter is stored through setGroupId.
        LocGroupQuitRequestBean req = new LocGroupQuitRequestBean();
        req.setGroupId(groupId);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .quitLocationGroup("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void shareLocationInvite(String locationGroupId, List<String> targetUserIds, DisposableObserver<ResponseBody> observer) {
        // Both the group id and the target list go into one bean; neither is checked before
        // sending.
        LocGpShareRequestBean req = new LocGpShareRequestBean();
        req.setLocationGroupId(locationGroupId);
        req.setTargetUserIds(targetUserIds);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .shareLocationInvite("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void getLocationInvites(DisposableObserver<ResponseBody> observer) {
        // No arguments besides the bearer value are sent.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getLocationInvites("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void addChatGroupToLocation(String chatGroupId, DisposableObserver<ResponseBody> observer) {
        // The service method called is addGroupFromChat, a different name from this wrapper; the
        // chat group id is the only field set on the bean.
        GroupFromAddRequestBean req = new GroupFromAddRequestBean();
        req.setChatGroupId(chatGroupId);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .addGroupFromChat("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

/*
 * Wraps two head-portrait calls on RetrofitFactory2's service, and neither passes an auth token.
 * loadHeadPortrait forwards a caller-built WxInfoBean as the body, and the observable from each
 * call goes with the caller's observer to subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WxInfoBean;

import okhttp3.ResponseBody;

public class WeChatApi {


    public static void loadHeadPortrait(WxInfoBean body, io.reactivex.observers.DisposableObserver<ResponseBody> observer){
         // The WxInfoBean is forwarded as given; nothing here checks it or fills any field.
         io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().loadHeadPortrait(body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    /**
     * userId is passed as a direct argument; no body is built.
     */
    public static void getHeadPortraitByUserId(String userId,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getHeadPortraitByUserId(userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }




}

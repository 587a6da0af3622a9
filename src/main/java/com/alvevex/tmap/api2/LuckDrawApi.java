/*
 * Sends one draw request. The type goes into a new LuckDrawBean, which is posted with the bearer
 * token through the service's updateExhibitionResidue method, and the caller's observer gets the
 * ResponseBody via subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.LuckDrawBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class LuckDrawApi {

    public static void drawLuck(int type, DisposableObserver<ResponseBody> observer) {
        LuckDrawBean req = new LuckDrawBean();
        req.setType(type);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .updateExhibitionResidue("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

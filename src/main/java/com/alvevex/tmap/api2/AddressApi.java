/*
 * Maps address-record operations onto RetrofitFactory2's service. Each method builds an Observable
 * with a Bearer-prefixed token from AppConfig and hands it, with the caller's observer, to
 * subscribeWithRetry. Create, delete and update wrap their inputs in an AddressInfoBean through
 * different constructors, while the list call passes its filter as a plain argument. Nothing is
 * returned; outcomes arrive on the observer.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.AddressInfoBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class AddressApi {


    /**
     * locationType is a boxed Integer and is passed as a direct argument, not inside a body.
     */
    public static void getRecordLocationList(Integer locationType,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getRecordLocationList("Bearer "+ AppConfig.getAuthToken(),locationType);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    public static void createAddress(Integer cityCode,String detail,String latitude,String longitude,String name,io.reactivex.observers.DisposableObserver<ResponseBody> observer){

        // The constructor order is cityCode, detail, latitude, longitude, name, and the
        // coordinates stay strings as given, with no parsing here.
        AddressInfoBean bean=new AddressInfoBean(cityCode,detail,latitude,longitude,name);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().addRecordLocation("Bearer "+ AppConfig.getAuthToken(),bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }



    public static void deleteRecordLocation(String id,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // Only the id goes into the body, through the one-argument constructor.
        AddressInfoBean bean=new AddressInfoBean(id);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().deleteRecordLocation("Bearer "+ AppConfig.getAuthToken(),bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }



    /**
     * id identifies the record to change. This overload carries the record's own fields, not cityCode.
     */
    public static void updateAddress(String id,Integer locationType,String locationName,String lat,String lng,String notes,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // This six-argument constructor takes no cityCode or detail, unlike the one createAddress
        // uses.
        AddressInfoBean bean=new AddressInfoBean(id,locationType,locationName,lat,lng,notes);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().updateRecordLocation("Bearer "+ AppConfig.getAuthToken(),bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }



}

/*
 * Wraps car requests (brand, series and model lookups, binding, editing, removal and default
 * selection) as static methods. Each builds one Observable<ResponseBody> from RetrofitFactory2's
 * service with a "Bearer " header made from AppConfig.getAuthToken(), then hands it with the
 * caller's observer to subscribeWithRetry. Several methods first copy their arguments into a
 * request bean through setters, so callers pass plain values. String series and brand ids are
 * turned into ints with Integer.parseInt before any request exists. No state is kept between
 * calls.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.CarBindBean;
import com.alvevex.tmap.bean.CarRequestBean;
import com.alvevex.tmap.bean.ChangeCarInfoBean;
import com.alvevex.tmap.bean.MyDefaultCarBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class CarApi {

    /**
     * 获取车辆列表
     */
    public static void getCarList(DisposableObserver<ResponseBody> observer) {
        // getCarList and getCarBrands send the identical getCarBrands request with only the token.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getCarBrands("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取车辆详情
     */
    public static void getCarDetail(int carId, DisposableObserver<ResponseBody> observer) {
        // The carId is passed to getCarSeriesByBrand, the endpoint getCarSeries uses for a brand
        // id, so getCarDetail(5, o) and getCarSeries("5", o) send the same request.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getCarSeriesByBrand("Bearer " + AppConfig.getAuthToken(), carId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 删除用户绑定车辆
     */
    public static void deleteCar(int carId, DisposableObserver<ResponseBody> observer) {
        // The int is converted with String.valueOf for deleteCar, so 12 is sent as "12"; removeCar
        // takes a String and calls a separate removeCar endpoint.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().deleteCar("Bearer " + AppConfig.getAuthToken(), String.valueOf(carId));
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取品牌列表
     */
    public static void getCarBrands(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getCarBrands("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 设置默认车辆
     */
    public static void setDefaultCar(String carId, DisposableObserver<ResponseBody> observer) {
        // The id is sent wrapped in a MyDefaultCarBean rather than as a bare argument.
        MyDefaultCarBean myDefaultCarBean = new MyDefaultCarBean();
        myDefaultCarBean.setCarId(carId);
        Observable<ResponseBody> observable =
                RetrofitFactory2.getInstance().getApiService().setDefaultCar("Bearer " + AppConfig.getAuthToken(), myDefaultCarBean);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 通过品牌获取系列列表
     */
    public static void getCarSeries(String brandId, DisposableObserver<ResponseBody> observer) {
        // brandId here and seriesId in getCarModelsBySeries are Strings forwarded unchanged, with
        // no null or empty check before the call.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService()
                .getCarSeriesByBrand("Bearer " + AppConfig.getAuthToken(), Integer.parseInt(brandId));
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取车型列表
     */
    public static void getCarModels(DisposableObserver<ResponseBody> observer) {
        // Only the token is sent; getCarModelsBySeries is the variant that narrows the request by
        // series.
        Observable<ResponseBody> observable =
                RetrofitFactory2.getInstance().getApiService().getCarModels("Bearer " + AppConfig.getAuthToken());

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 通过系列获取车型列表
     */
    public static void getCarModelsBySeries(String seriesId, DisposableObserver<ResponseBody> observer) {
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric id such
        // as "12a", here and in getCarSeries, synchronously in the caller's thread before any
        // Observable exists, so the observer receives no callback.
        Observable<ResponseBody> observable =
                RetrofitFactory2.getInstance().getApiService().getCarModelsBySeries("Bearer " + AppConfig.getAuthToken(), Integer.parseInt(seriesId));
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 车牌签约绑定
     */
    public static void bindCarWithPlate(int color, int brand, String number, boolean isPrompt, DisposableObserver<ResponseBody> observer) {
        // No car id is set on this CarRequestBean, unlike updateCarRequest, which sets one on the
        // same bean type and posts to changeCar instead of bindCar.
        CarRequestBean carRequestBean = new CarRequestBean();
        carRequestBean.setColorId(color);
        carRequestBean.setBrandCarId(brand);
        carRequestBean.setLicensePlateNumber(number);
        carRequestBean.setPromptLimitTraffic(isPrompt);
        Observable<ResponseBody> bindCarWithPlate =
                RetrofitFactory2.getInstance().getApiService().bindCar("Bearer " + AppConfig.getAuthToken(), carRequestBean);

        RetrofitFactory2.getInstance().subscribeWithRetry(bindCarWithPlate, observer);
    }

    /**
     * 用户绑定车辆
     */
    public static void bindCar(int brand, String carId, String carModel, String plateNumber, String number, String carCode, int color, DisposableObserver<ResponseBody> observer) {
        // Assembles a CarBindBean from the arguments and posts it to bindNewCar, a different
        // endpoint from the bindCar used by bindCarWithPlate.
        CarBindBean bind = new CarBindBean();
        bind.setBrandCarId(brand);
        bind.setCarCode(carId);
        bind.setCarType(carModel);
        bind.setDriveNumber(plateNumber);
        bind.setLicensePlateNumber(number);
        bind.setRegisterTime(carCode);
        bind.setSeriesId(color);
        Observable<ResponseBody> bindCar =
                RetrofitFactory2.getInstance().getApiService().bindNewCar("Bearer " + AppConfig.getAuthToken(), bind);

        RetrofitFactory2.getInstance().subscribeWithRetry(bindCar, observer);
    }

    public static void updateCarInfo(int brand, String carId, String carModel, String plateNumber, String number, String carCode, String color, int id, DisposableObserver<ResponseBody> observer) {
        // Fills a ChangeCarInfoBean with the same kinds of field as bindCar plus a car id, then
        // posts it to changeNewCarInfo; the car to change is identified only through the bean.
        ChangeCarInfoBean changeCarInfoBean = new ChangeCarInfoBean();
        changeCarInfoBean.setBrandCarId(brand);
        changeCarInfoBean.setCarCode(carId);
        changeCarInfoBean.setCarType(carModel);
        changeCarInfoBean.setDriveNumber(plateNumber);
        changeCarInfoBean.setLicensePlateNumber(number);
        changeCarInfoBean.setRegisterTime(carCode);
        changeCarInfoBean.setCarId(color);
        changeCarInfoBean.setSeriesId(id);

        Observable<ResponseBody> updateCarInfo =
                RetrofitFactory2.getInstance().getApiService().changeNewCarInfo("Bearer " + AppConfig.getAuthToken(), changeCarInfoBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(updateCarInfo, observer);
    }


    /**
     * 删除车辆
     */
    public static void removeCar(String carId, DisposableObserver<ResponseBody> observer) {
        // String-id counterpart of deleteCar, but it calls removeCar rather than deleteCar, so the
        // two reach different endpoints.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().removeCar("Bearer " + AppConfig.getAuthToken(), carId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }


    /**
     * 车牌签约更新
     */
    public static void updateCarRequest(String carId, int brand, int colorId, String number, boolean isPrompt, DisposableObserver<ResponseBody> observer) {
        // Builds the same kind of CarRequestBean as bindCarWithPlate, adds the car id, and posts
        // it to changeCar.
        CarRequestBean carRequestBean = new CarRequestBean();
        carRequestBean.setCarId(carId);
        carRequestBean.setColorId(brand);
        carRequestBean.setBrandCarId(colorId);
        carRequestBean.setLicensePlateNumber(number);
        carRequestBean.setPromptLimitTraffic(isPrompt);

        Observable<ResponseBody> updateCarRequest =
                RetrofitFactory2.getInstance().getApiService().changeCar("Bearer " + AppConfig.getAuthToken(), carRequestBean);

        RetrofitFactory2.getInstance().subscribeWithRetry(updateCarRequest, observer);
    }

    /**
     * 获取车型
     */
    public static void getCarSeriesAll(DisposableObserver<ResponseBody> observer){
        // Only the token is sent; unlike getCarSeries, no brand is given.
        Observable<ResponseBody> getCarSeriesAll = RetrofitFactory2.getInstance().getApiService().getCarSeriesAll("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(getCarSeriesAll, observer);
    }
}

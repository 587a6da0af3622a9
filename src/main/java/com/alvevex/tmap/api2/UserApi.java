/*
 * Groups user-account calls onto RetrofitFactory2's service; every method builds one Observable
 * and hands it, with the caller's observer, to subscribeWithRetry, so results and errors reach
 * only that observer. All but getCarH5 pass the AppConfig token prefixed with Bearer. Inputs are
 * passed straight through as arguments, wrapped in a freshly built request bean, or, for tags and
 * area, taken as a bean the caller has already built.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.AreaRequestBean;
import com.alvevex.tmap.bean.LoginRequestBean;
import com.alvevex.tmap.bean.PositionRequestBean;
import com.alvevex.tmap.bean.SexRequestBean;
import com.alvevex.tmap.bean.TagRequsetBean;
import com.alvevex.tmap.bean.UserRequestBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

/**
 * 用户相关API
 */
public class UserApi {


    public static void fetchCurrentUser(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // RetrofitFactory2 is asked for its instance twice per call, once for the service and once
        // for the subscription.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getUserInfoinfo("Bearer "+ AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    public static void sendVerifyCode(String phoneNumber,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // Only phoneNumber is set here; changePhoneNumber fills the same bean type and adds
        // verifyCode.
        LoginRequestBean body=new LoginRequestBean();
        body.setPhoneNumber(phoneNumber);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().sendVerifyCodeChange("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }



    /**
     * The file extension goes into the path of the avatar pre-change request.
     */
    public static void getAvatarPreChange(String fileExtension,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // fileExtension is not checked or normalised here; it goes to the service as given.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getAvatarPreChange("Bearer "+ AppConfig.getAuthToken(),fileExtension);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    public static void getOssToken(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getOssToken("Bearer "+ AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    public static void getMqttConnect(String deviceSystem,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // deviceSystem is a direct argument here, while registerDevice puts the same kind of value
        // in a UserRequestBean.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getMqttConnect("Bearer "+ AppConfig.getAuthToken(),deviceSystem);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    public static void getUserInviteCode(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getUserInviteCode("Bearer "+ AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void updateAvatar(String objectName,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        UserRequestBean body=new UserRequestBean();
        // objectName is the only field set, and the request goes to confirmAvatarSuccess.
        body.setObjectName(objectName);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().confirmAvatarSuccess("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void updateNickname(String nickname,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        UserRequestBean body=new UserRequestBean();
        body.setNickname(nickname);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().addUserInfoNeckName("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void changePhoneNumber(String phoneNumber,String verifyCode,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // phoneNumber and verifyCode share one LoginRequestBean; neither is checked for null or
        // format here.
        LoginRequestBean body=new LoginRequestBean();
        body.setPhoneNumber(phoneNumber);
        body.setVerifyCode(verifyCode);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().changePhoneNumber("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }




    // 上传设备系统与设备token
    public static void registerDevice(String deviceSystem,String deviceToken, io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        UserRequestBean body=new UserRequestBean();
        // Both device values share one body; neither is checked here, so a null passes straight to
        // its setter.
        body.setDeviceSystem(deviceSystem);
        body.setDeviceToken(deviceToken);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().updateDeviceToken("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }

    // 不带token的请求
    public static void getCarH5(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // There are no arguments, so nothing in this call identifies the user.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getCarH5();
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }

    // 绑定邀请码
    public static void bindInviteCode(String inviteCode, io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        UserRequestBean body=new UserRequestBean();
        // The setter is named setInvite_code in snake case, unlike the camelCase setters used
        // elsewhere on this bean.
        body.setInvite_code(inviteCode);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().updateInviteCode("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    public static void reportPosition(double latitude,double longitude, io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // PositionRequestBean takes latitude then longitude; swapped arguments would still
        // compile, since both are doubles.
        PositionRequestBean body=new PositionRequestBean(latitude,longitude);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().addUserPosition("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    // 上传性别
    public static void updateSex(String sex, io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // sex is a String handed to the SexRequestBean constructor unchecked, so any value, null
        // included, ends up in the body sent to addUserSex.
        SexRequestBean body=new SexRequestBean(sex);
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().addUserSex("Bearer "+ AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void fetchUserPreferences(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // Unlike updateUserTags, this read takes no bean, only the token.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getTagUser("Bearer "+ AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


    //上传用户标签
    public static void updateUserTags(io.reactivex.observers.DisposableObserver<ResponseBody> observer,TagRequsetBean body){
        // The caller builds the TagRequsetBean, and the observer comes first in this signature and
        // in updateUserArea's, the reverse of the other methods here.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().setUserTag("Bearer "+ AppConfig.getAuthToken(), body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    //上传用户地区信息
    public static void updateUserArea(io.reactivex.observers.DisposableObserver<ResponseBody> observer,AreaRequestBean body){
        // The body goes on exactly as the caller built it; a null body is not caught here.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().addUserArea("Bearer "+ AppConfig.getAuthToken(), body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }

    public static void deleteUserInfo(io.reactivex.observers.DisposableObserver<ResponseBody> observer) {
        // The token is the only input sent.
        io.reactivex.Observable stayTmapApiService = RetrofitFactory2.getInstance().getApiService().deleteUserInfo("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService, observer);
    }





}

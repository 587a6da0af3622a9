/*
 * Builds and sends account requests: verify codes, password and WeChat logins, one-click login,
 * phone and password changes, a version check and a log upload. Several builders share two inline
 * steps. One is a location pick from TalkieLocationManager's static fields. The other is a device
 * value: the MD5 string of PhoneUtils.getDeviceId() when READ_PHONE_STATE is granted, or an empty
 * string otherwise. GlobalState.inviteInfo is read when registerOrLogin or oneClickLogin runs, so
 * it must be set before those calls for it to be included. Each request is a fresh bean handed,
 * with the caller's observer, to RetrofitFactory2's subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.BindWechatCodeBean;
import com.alvevex.tmap.bean.BindWechatPhoneBean;
import com.alvevex.tmap.bean.LogUploadBean;
import com.alvevex.tmap.bean.LoginRequestBean;
import com.alvevex.tmap.bean.OneClickLoginRequestBean;
import com.alvevex.tmap.bean.WechatLoginBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.alvevex.tmap.utils.LogManager;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Verify-code, registration, one-click, version and WeChat calls send no Authorization header.
 * updatePhoneNumber, resetPassword and uploadLog do send one.
 */
public class LoginApi {

    public static void sendVerifyCode(String phoneNumber, DisposableObserver<ResponseBody> observer) {
        LoginRequestBean req = new LoginRequestBean();
        req.setPhoneNumber(phoneNumber);

        // The current position is used only when both latitude and longitude are above 1.0;
        // otherwise the target pair is tried under the same test, and if neither passes no lat or
        // lng is set. Example: latitude 39.9 with longitude 0.5 fails the first test, so a target
        // of 31.2 and 121.5 would be sent. Any coordinate at or below 1.0, including every
        // negative value, blocks its pair.
        if (TalkieLocationManager.latitude > 1.0 && TalkieLocationManager.longitude > 1.0) {
            req.setLat(TalkieLocationManager.latitude);
            req.setLng(TalkieLocationManager.longitude);
        } else if (TalkieLocationManager.targetLatitude > 1.0 && TalkieLocationManager.targetLongitude > 1.0) {
            req.setLat(TalkieLocationManager.targetLatitude);
            req.setLng(TalkieLocationManager.targetLongitude);
        }

        Observable observable = RetrofitFactory2.getInstance().getApiService().sendVerifyCode(req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void registerOrLogin(String phoneNumber, String password, String verifyCode,
                                       String iconurl, String nickname, DisposableObserver<ResponseBody> observer) {
        LoginRequestBean req = new LoginRequestBean();
        req.setPhoneNumber(phoneNumber);
        req.setIconurl(iconurl);
        req.setNickname(nickname);
        // Each builder here that sets a flavor uses the literal "ali".
        req.setProductFlavor("ali");

        // verifyCode and password are each set only when non-null, so a password login can pass
        // null for the code and a code login null for the password; both may also be sent
        // together.
        if (verifyCode != null) {
            req.setVerifyCode(verifyCode);
        }
        if (password != null) {
            req.setPassword(password);
        }

        // The invite info is logged at error level before being attached, and it is attached
        // unchanged.
        LogManager.errorTagged("ShareInstall", "getLoginStateForBody===============11====" + GlobalState.inviteInfo);
        req.setInviteInfo(GlobalState.inviteInfo);

        // An empty string is the fallback when the permission is missing; the hashed value goes to
        // authenticateAccount as a separate argument, not inside the bean.
        String imei = "";
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = EncryptUtils.encryptMD5ToString(PhoneUtils.getDeviceId());
        }

        Observable observable = RetrofitFactory2.getInstance().getApiService().authenticateAccount(req, imei);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void oneClickLogin(String accessToken, String iconurl, String nickname, DisposableObserver<ResponseBody> observer) {
        OneClickLoginRequestBean req = new OneClickLoginRequestBean();
        // With a null token the field is simply left unset, and the request is still sent.
        if (accessToken != null) {
            req.setAccessToken(accessToken);
        }
        // Same location rule as sendVerifyCode: both values must be above 1.0, otherwise the target
        // pair is tried.
        if (TalkieLocationManager.latitude > 1.0 && TalkieLocationManager.longitude > 1.0) {
            req.setLat(TalkieLocationManager.latitude);
            req.setLng(TalkieLocationManager.longitude);
        } else if (TalkieLocationManager.targetLatitude > 1.0 && TalkieLocationManager.targetLongitude > 1.0) {
            req.setLat(TalkieLocationManager.targetLatitude);
            req.setLng(TalkieLocationManager.targetLongitude);
        }

        // iconurl and nickname are set without null checks, unlike accessToken above.
        req.setIconurl(iconurl);
        req.setNickname(nickname);
        req.setInviteInfo(GlobalState.inviteInfo);
        LogManager.errorTagged("ShareInstall", "getOneClickLoginStateForBody===============11====" + GlobalState.inviteInfo);
        req.setProductFlavor("ali");

        // Same device-value rule as registerOrLogin; here it goes to quickAuthenticate as the
        // second argument.
        String imei = "";
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = EncryptUtils.encryptMD5ToString(PhoneUtils.getDeviceId());
        }

        Observable observable = RetrofitFactory2.getInstance().getApiService().quickAuthenticate(req, imei);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * The service method called is sendForgetPasswordCode, with only phoneNumber set in the bean
     * plus the bearer value.
     */
    public static void updatePhoneNumber(String phoneNumber, DisposableObserver<ResponseBody> observer) {
        LoginRequestBean req = new LoginRequestBean();
        req.setPhoneNumber(phoneNumber);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .sendForgetPasswordCode("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void resetPassword(String newPassword, String verifyCode, String phoneNumber, DisposableObserver<ResponseBody> observer) {
        // newPassword, verifyCode and phoneNumber are set without null checks, unlike
        // registerOrLogin, which skips a null code or password.
        LoginRequestBean req = new LoginRequestBean();
        req.setNewPassword(newPassword);
        req.setVerifyCode(verifyCode);
        req.setPhoneNumber(phoneNumber);

        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .updateUserPassword("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * Only the device value and isTest are sent. No phone number is part of this call.
     */
    public static void getAndroidVersion(int isTest, DisposableObserver<ResponseBody> observer) {
        String imei = "";
        if (ActivityCompat.checkSelfPermission(TMapApplication.getAppContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = EncryptUtils.encryptMD5ToString(PhoneUtils.getDeviceId());
        }

        // isTest is forwarded as an int; the device value is empty when the permission is missing.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getAndroidVersion(imei, isTest);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void uploadLog(LogUploadBean req, DisposableObserver<ResponseBody> observer) {
        // The caller-filled LogUploadBean is sent through uploadLogSuccess together with the
        // bearer value.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .uploadLogSuccess("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void loginByWechat(String wxCode, DisposableObserver<ResponseBody> observer) {
        WechatLoginBean req = new WechatLoginBean();
        // The WeChat code parameter is stored with setWechatId; no separate code field is set.
        req.setWechatId(wxCode);

        // The location is picked by the same above-1.0 test, first on the current pair and then on
        // the target pair; no device value or invite info is sent for WeChat login.
        if (TalkieLocationManager.latitude > 1.0 && TalkieLocationManager.longitude > 1.0) {
            req.setLat(TalkieLocationManager.latitude);
            req.setLng(TalkieLocationManager.longitude);
        } else if (TalkieLocationManager.targetLatitude > 1.0 && TalkieLocationManager.targetLongitude > 1.0) {
            req.setLat(TalkieLocationManager.targetLatitude);
            req.setLng(TalkieLocationManager.targetLongitude);
        }

        req.setProductFlavor("ali");
        Observable observable = RetrofitFactory2.getInstance().getApiService().wechatLogin(req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void requestWechatBindCode(String phoneNumber, DisposableObserver<ResponseBody> observer) {
        // Only the phone is sent; no location, flavor or token is attached.
        BindWechatCodeBean req = new BindWechatCodeBean();
        req.setPhone(phoneNumber);
        Observable observable = RetrofitFactory2.getInstance().getApiService().bindWechatCode(req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void bindWechatPhone(String avatar, String nickname, String wechatId, String phone, String verifyCode, DisposableObserver<ResponseBody> observer) {
        // All five fields are set without null checks before the location and flavor are added.
        BindWechatPhoneBean req = new BindWechatPhoneBean();
        req.setAvatar(avatar);
        req.setNickname(nickname);
        req.setWechatId(wechatId);
        req.setPhone(phone);
        req.setVerifyCode(verifyCode);

        if (TalkieLocationManager.latitude > 1.0 && TalkieLocationManager.longitude > 1.0) {
            req.setLat(TalkieLocationManager.latitude);
            req.setLng(TalkieLocationManager.longitude);
        } else if (TalkieLocationManager.targetLatitude > 1.0 && TalkieLocationManager.targetLongitude > 1.0) {
            req.setLat(TalkieLocationManager.targetLatitude);
            req.setLng(TalkieLocationManager.targetLongitude);
        }

        req.setProductFlavor("ali");
        Observable observable = RetrofitFactory2.getInstance().getApiService().bindWechatPhone(req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

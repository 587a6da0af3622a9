/*
 * Requests a Unicom URL using the ReqUnicomUrlBean given at construction and reports the result to
 * a GetUnicomUrlView. getUnicomUrl sends the bean through UnicomUrlRequests inside a
 * LoginGuardSubscriber. On a success code the data field is converted to a UnicomUrlBean;
 * otherwise one of three failure paths calls getUnicomUrlFailed with a code and a message.
 */
package com.alvevex.tmap.presenter;

import com.alvevex.tmap.Interface.GetUnicomUrlView;
import com.alvevex.tmap.Interface.ReqUnicomInterface;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.UnicomUrlRequests;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ReqUnicomUrlBean;
import com.alvevex.tmap.bean.UnicomUrlBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

public class UnicomUrlPresenter implements ReqUnicomInterface {

    private GetUnicomUrlView unicomUrlView;
    /**
     * Sent unchanged on every getUnicomUrl call, because the field is never reassigned.
     */
    private ReqUnicomUrlBean reqUnicomUrlBean;

    public UnicomUrlPresenter(ReqUnicomUrlBean reqUnicomUrlBean, GetUnicomUrlView unicomUrlView) {

        this.unicomUrlView = unicomUrlView;
        this.reqUnicomUrlBean = reqUnicomUrlBean;
    }

    @Override
    public void getUnicomUrl() {

        UnicomUrlRequests.requestUnicomUrl(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        // The raw response is logged before parsing, so it is recorded even if the
                        // JSON later fails to parse.
                        LogManager.error("getUnicomUrl 请求成功!!!" + responseResult);
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);

                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            // data is serialized and parsed again so the untyped payload becomes a
                            // typed UnicomUrlBean.
                            UnicomUrlBean responUnicomUrlBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UnicomUrlBean.class);
                            unicomUrlView.getUnicomUrlSuccess(responUnicomUrlBean);
                        } else {
                            // The string code is converted with Integer.valueOf: "500" becomes
                            // 500, and text that is not numeric throws NumberFormatException.
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            unicomUrlView.getUnicomUrlFailed(code, msg);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("getGoodsList 请求失败errorMsg==" + errorMsg);
                        // -1 marks a fault that has only a message; onError below passes the real
                        // numeric code instead.
                        unicomUrlView.getUnicomUrlFailed(-1, errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("getGoodsList 请求失败onError==" + errorCode);
                        // The message for a numeric error comes from Constant.getErrorMessage, so
                        // the view always receives some text with the code.
                        unicomUrlView.getUnicomUrlFailed(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), reqUnicomUrlBean);

    }

}

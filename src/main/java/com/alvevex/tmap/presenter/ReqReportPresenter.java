/*
 * Sends one report request carrying the ReportInfoBean given at construction and passes the
 * outcome to the ReqReportView given with it. requestReport hands ReportInfoRequests.reportInfo a
 * LoginGuardSubscriber that wraps a ResultCallback. The callback parses the reply as MyResult. On
 * a success code it turns the data field into a ReportInfoBean for reqReportSuccess; otherwise,
 * and on fault or error, it calls reqReportFailed with a code and a message.
 */
package com.alvevex.tmap.presenter;

import com.alvevex.tmap.Interface.ReqReportInterface;
import com.alvevex.tmap.Interface.ReqReportView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.ReportInfoRequests;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ReportInfoBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

public class ReqReportPresenter implements ReqReportInterface {

    private ReqReportView reqReportView;
    /**
     * Sent unchanged as the request argument each time requestReport runs, because the field is
     * never reassigned after construction.
     */
    private ReportInfoBean reportInfo;

    public ReqReportPresenter(ReqReportView reqReportView, ReportInfoBean reportInfo) {
        this.reqReportView = reqReportView;
        this.reportInfo = reportInfo;

    }

    @Override
    public void requestReport() {

        ReportInfoRequests.reportInfo(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);

                        LogManager.error("getGoodsList 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            // myResult.data is serialized back to JSON and parsed again, so the
                            // untyped payload becomes a typed ReportInfoBean.
                            ReportInfoBean responReportBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ReportInfoBean.class);
                            reqReportView.reqReportSuccess(responReportBean);
                        } else {
                            // The server code arrives as a string, so Integer.valueOf turns "500"
                            // into 500; a code that is not numeric throws NumberFormatException
                            // before the view is told.
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            reqReportView.reqReportFailed(code, msg);
                        }
                    }

                    // This logs the failure and tells reqReportView about it.
                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("getGoodsList 请求失败errorMsg==" + errorMsg);
                        // -1 marks a fault that carries only a message and no numeric code.
                        reqReportView.reqReportFailed(-1, errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("getGoodsList 请求失败onError==" + errorCode);
                        // onError receives only a number, so the text shown to the user comes from
                        // Constant.getErrorMessage.
                        reqReportView.reqReportFailed(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), reportInfo);
    }
}

/*
 * Carries out activity sign-up and sign-up cancel for an ActiveView. Each request sends programId
 * through StringTokenRequests, wrapping a ResultCallback in LoginGuardSubscriber. A successful
 * reply is parsed into MyResult, and the view is told of success only when the code equals
 * AppConfig.successCode; otherwise it gets the code and server message. Transport faults are
 * reported as -1 with the error text, and onError codes are reported with the text from
 * Constant.getErrorMessage.
 */
package com.alvevex.tmap.presenter;

import com.alvevex.tmap.Interface.ActiveInterface;
import com.alvevex.tmap.Interface.ActiveView;
import com.alvevex.tmap.api2.StringTokenRequests;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

public class ActivePresenter implements ActiveInterface{
    /**
     * Set once in the constructor and used by every callback whenever a reply arrives, so the view
     * must still accept calls at that point.
     */
    private ActiveView activeView;

    public ActivePresenter(ActiveView activeView) {
        this.activeView = activeView;
    }

    /**
     * 活动报名
     */
    @Override
    public void reqActiveSignUp(String programId) {
        // Sign-up goes through joinCommunityActivity while cancel uses cancelCommunityActivityJoin.
        // Both wrap the callback in LoginGuardSubscriber and send programId.
        StringTokenRequests.joinCommunityActivity(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String o) {
                MyResult response = JsonUtils.fromJson(o, MyResult.class);
                LogManager.error("活动报名 请求成功!!!" + response);

                // The check compares strings, so a server code counts as success only if its text
                // matches AppConfig.successCode exactly.
                if (response.getCode().equals(AppConfig.successCode)) {
                    activeView.reqActiveSignupSuccess();

                }else {
                    // Integer.valueOf needs a numeric code string; a non-numeric one throws
                    // NumberFormatException here, and the view is not told of the failure.
                    int code = Integer.valueOf(response.getCode());
                    activeView.reqActiveSignupFailed(code, response.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // This path logs and reports the failure to the view.
                LogManager.error("活动报名 请求失败errorMsg==" + errorMsg);
                // -1 stands for "no server code", which keeps faults apart from codes the server
                // returned.
                activeView.reqActiveSignupFailed(-1, errorMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.error("活动报名 请求失败onError==" + code);
                // onError carries only a code, so Constant.getErrorMessage supplies the text the
                // view shows.
                activeView.reqActiveSignupFailed(code, Constant.getErrorMessage(code));
            }
        }), programId);
    }


    /**
     * 活动报名取消
     */
    @Override
    public void reqActiveSignUpCancel(String programId) {
        // Mirrors reqActiveSignUp step for step, but reports only through the view's cancel
        // success and failure methods.
        StringTokenRequests.cancelCommunityActivityJoin(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String o) {
                MyResult response = JsonUtils.fromJson(o, MyResult.class);
                LogManager.error("活动报名取消 请求成功!!!" + response);

                if (response.getCode().equals(AppConfig.successCode)) {
                    activeView.reqActiveSignupCancelSuccess();

                }else {
                    // Same parse and exception rule as the sign-up path; for example, a code of
                    // "500" is passed to the view as 500.
                    int code = Integer.valueOf(response.getCode());
                    activeView.reqActiveSignupCancelFailed(code, response.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.error("活动报名取消 请求失败errorMsg==" + errorMsg);
                // -1 again marks a transport fault with no server code.
                activeView.reqActiveSignupCancelFailed(-1, errorMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.error("活动报名取消 请求失败onError==" + code);
                // The message comes from the code lookup, not from the server.
                activeView.reqActiveSignupCancelFailed(code, Constant.getErrorMessage(code));
            }
        }), programId);
    }
}

/*
 * Lists, adds, deletes and updates shipping addresses for a ShippingAddrView. Each method sends
 * one ShippingAddrRequests call wrapped in a LoginGuardSubscriber and a ResultCallback. The
 * callback compares the parsed MyResult code with AppConfig.successCode and calls the matching
 * success or fail method on the view. No result is kept between calls, so after an add, delete or
 * update the list is current only once getShippingAddrList runs again. In all four methods onFault
 * only logs, so on that path the view gets no callback.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.ShippingAddrInterface;
import com.alvevex.tmap.Interface.ShippingAddrView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.ShippingAddrRequests;
import com.alvevex.tmap.bean.AddShippingAddrRequestBean;
import com.alvevex.tmap.bean.DeleteShippingRequestBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ShippingAddrResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddrPresenter implements ShippingAddrInterface {

    /**
     * Every outcome of every request is sent to this view, which is set once in the constructor.
     */
    private ShippingAddrView shippingAddrView;

    public ShippingAddrPresenter(ShippingAddrView shippingAddrView) {
        this.shippingAddrView = shippingAddrView;
    }

    @Override
    public void getShippingAddrList() {

        ShippingAddrRequests.getShippingAddrs(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("getShippingAddrList 请求成功!!!" + myResult);
                        // Success is decided only by an exact string match of the code with
                        // AppConfig.successCode.
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            Gson gson = new Gson();
                            List<ShippingAddrResponseBean> list = new ArrayList<>();
                            // The whole response string, not myResult.data, is parsed as a
                            // ShippingAddrResponseBean. The list therefore always holds exactly
                            // one element, and the addresses must be read from inside that bean.
                            list.add(gson.fromJson(responseResult, ShippingAddrResponseBean.class));
                            shippingAddrView.getShippingAddrListSuccess(list);
                        } else {
                            // A code that is not numeric throws NumberFormatException here instead
                            // of reaching getShippingAddrListFail.
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            // In the list path the server's own message is forwarded to the view.
                            shippingAddrView.getShippingAddrListFail(code, msg);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("getShippingAddrList 请求失败errorMsg==" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("getShippingAddrList 请求失败onError==" + errorCode);
                        shippingAddrView.getShippingAddrListFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ));
    }

    /**
     * addShippingBean is passed to the request as given; this presenter does not check its fields.
     */
    @Override
    public void addShippingAddr(AddShippingAddrRequestBean addShippingBean) {
        ShippingAddrRequests.addShippingAddr(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("地址管理 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            // Success carries no data: the view learns only that the code matched.
                            shippingAddrView.getShippingAddrAddScucess();
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            // Unlike the list path, the text comes from Constant.getErrorMessage
                            // for the server code, not from myResult.getMsg.
                            shippingAddrView.getShippingAddrAddFail(code, Constant.getErrorMessage(code));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("addShippingAddr 请求失败errorMsg==" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Transport errors reach the same fail method as server rejections, so
                        // both cases look alike to the view.
                        shippingAddrView.getShippingAddrAddFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), addShippingBean);

    }

    /**
     * Deletes the address described by deleteShippingBean and reports only whether the code
     * matched.
     */
    @Override
    public void deleteShippingAddr(DeleteShippingRequestBean deleteShippingBean) {

        ShippingAddrRequests.deleteShippingAddr(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("地址管理 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            shippingAddrView.getShippingAddrDeleteScucess();
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            // The message is built from the numeric code with
                            // Constant.getErrorMessage, as in the add path.
                            shippingAddrView.getShippingAddrDeleteFail(code, Constant.getErrorMessage(code));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("deleteShippingAddr 请求失败errorMsg==" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        shippingAddrView.getShippingAddrDeleteFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), deleteShippingBean);

    }

    /**
     * Updates use the same AddShippingAddrRequestBean type as adds; only the request method,
     * updateShippingAddr, differs.
     */
    @Override
    public void updateShippingAddr(AddShippingAddrRequestBean addShippingBean) {

        ShippingAddrRequests.updateShippingAddr(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("地址管理 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            shippingAddrView.getShippingAddrUpdateScucess();
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            // The code-to-message mapping matches the add and delete paths, and
                            // the failure is reported through the update-fail method.
                            shippingAddrView.getShippingAddrUpdaetFail(code, Constant.getErrorMessage(code));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("addShippingAddr 请求失败errorMsg==" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        shippingAddrView.getShippingAddrUpdaetFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), addShippingBean);

    }

}

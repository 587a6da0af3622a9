/*
 * Fetches parcel tracking data through ExternalDataApi for a company, tracking number and phone,
 * and reports it to a KDView.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.KDInterface;
import com.alvevex.tmap.Interface.KDView;
import com.alvevex.tmap.api2.ExternalDataApi;
import com.alvevex.tmap.bean.KDInfoBean;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.ReturnCodeSubscriber;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class KDPresenter implements KDInterface {

    private KDView view;

    public KDPresenter(KDView view){
        this.view = view;
    }

    /**
     * 获取快递信息
     */
    @Override
    public void getKDList(String company, String trackingNo, String phone) {
        // Uses ReturnCodeSubscriber rather than the login guard; the callback comes first and the
        // three query values follow it.
        ExternalDataApi.fetchExternalData(new ReturnCodeSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                LogManager.error("快递100 请求成功!!!"+success.toString());

                // The whole body is parsed into one KDInfoBean with no MyResult code check, and
                // the view gets it as a single-element list.
                Gson gson = new Gson();
                List<KDInfoBean> kdInfoBeanList = new ArrayList<>();
                kdInfoBeanList.add(gson.fromJson(success, KDInfoBean.class));
                view.reqKDSuccess(kdInfoBeanList);
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.error("快递100 请求失败errorMsg=="+errorMsg);
                // Faults carry -1 as the code together with the raw message; errors get the app's
                // text for their code.
                view.reqKDFailed(-1, errorMsg);
            }

            @Override
            public void onError(int error) {
                LogManager.error("快递100 请求失败onError=="+error);
                view.reqKDFailed(error,Constant.getErrorMessage(error));
            }
        }),company,trackingNo,phone);
    }

}

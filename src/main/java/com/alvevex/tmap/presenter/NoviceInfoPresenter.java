/*
 * Loads community beginner content through AccountInfoRequests.getStudyInfo and reports either a
 * list of NoviceBean or a failure to a NoviceView.
 */
package com.alvevex.tmap.presenter;

import com.alvevex.tmap.Interface.NoviceInterface;
import com.alvevex.tmap.Interface.NoviceView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AccountInfoRequests;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.NoviceBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;

import java.util.List;

public class NoviceInfoPresenter implements NoviceInterface {

    private NoviceView view;

    public NoviceInfoPresenter(NoviceView view){
        this.view = view;
    }

    /**
     * 获取社区新手数据
     */
    @Override
    public void getNoviceInfo() {
        AccountInfoRequests.getStudyInfo(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                LogManager.error("社区新手 请求成功!!!"+success);
                MyResult myResult = JsonUtils.fromJson(success, MyResult.class);
                // Success needs both the success code and non-null data. With null data the view
                // gets a failure that carries the success code itself and the server's msg.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    if (myResult.data != null) {
                        // data is written back to JSON and parsed as a list of NoviceBean.
                        String tamDatas = JsonUtils.toJson(myResult.data);
                        List<NoviceBean> noviceBeanList = JsonUtils.fromJsonList(tamDatas, NoviceBean.class);
                        view.getNoviceInfoSuccess(noviceBeanList);
                    }else {
                        int code = Integer.valueOf(myResult.getCode());
                        view.getNoviceInfoFail(code,myResult.getMsg());
                    }
                }else {
                    int code = Integer.valueOf(myResult.getCode());
                    view.getNoviceInfoFail(code,myResult.getMsg());
                }
            }

            // Both error callbacks report the failure to the view.
            @Override
            public void onError(int error) {
                // onError passes an empty message, while onFault passes -1 with the raw text.
                view.getNoviceInfoFail(error, "");
            }

            @Override
            public void onFault(String errorMsg) {
                view.getNoviceInfoFail(-1, errorMsg);
            }
        }));
    }
}

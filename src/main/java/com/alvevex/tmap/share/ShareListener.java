/*
 * Umeng share listener that acts as its own IntegralInfoView. When a share starts, it asks an
 * IntegralPresenter to add points for task 11 with quantity 0. Every view callback is empty, so
 * the outcome of that request is ignored. Errors are logged, a cancel shows a toast, and a
 * completed share does nothing.
 */
package com.alvevex.tmap.share;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.utils.LogManager;

import java.util.List;

public class ShareListener implements UMShareListener, IntegralInfoView {
    private Context context;

    public ShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // A new presenter is built on each share start. The points request is sent before the
        // share result is known, so it goes out even if the share is later cancelled or fails.
        IntegralPresenter integralPresenter = new IntegralPresenter(this);
        IntegralAddBean integralAddBean = new IntegralAddBean();
        integralAddBean.setQuantity(0);
        integralAddBean.setTaskId(11);
        integralPresenter.addIntegral(integralAddBean);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable t) {
        String msg = "YTShareListener:onError----------" + " platform->" + media + "   t->" + t.getMessage() + "   " + t.toString();
        LogManager.errorTagged("YTShareListener", msg);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Uses the Context kept from the constructor, which must be able to show a Toast.
        Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> list) {

    }

    @Override
    public void getIntegralListFail(int errorCode, String message) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> list) {

    }

    @Override
    public void setIntegralInfoFail(int errorCode, String message) {

    }

    @Override
    public void addIntegralSuccess() {

    }

    @Override
    public void addIntegralFail(int errorCode, String message) {

    }
}

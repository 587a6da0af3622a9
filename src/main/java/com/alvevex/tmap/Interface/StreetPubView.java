package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.MyPublicBean;
import com.alvevex.tmap.bean.PubActivityBean;
import com.alvevex.tmap.bean.PubDynamicBean;
import com.alvevex.tmap.bean.PubJoinActivityBean;

import java.util.List;

/**
 * 我的动态、发起与参加的活动列表，以及删除、取消操作的结果。
 */
public interface StreetPubView {
    void getStreetPubSuccess(List<PubDynamicBean> pubDynamicBeans);

    void getStreetPubFail(int code, String errorMessage);

    void getStreetPubActivitySuccess(List<PubActivityBean> pubActivityBeans);

    void getStreetPubActivityFail(int code, String errorMessage);

    void getStreetPubJoinActivitySuccess(List<PubJoinActivityBean> pubJoinBeans);

    void getStreetPubJoinActivityFail(int code, String errorMessage);

    void getMyPublicSuccess(List<MyPublicBean> myPublicBeans);

    void getMyPublicFail(int code, String errorMessage);

    void deleteStreetTopicSuccess();

    void deleteStreetTopicFail(int code, String errorMessage);

    void getCancelActivitySuccess();

    void getCancelActivityFail(int code, String errorMessage);

    void getDeleteDynamicSuccess();

    void getDeleteDynamicFail(int code, String errorMessage);
}

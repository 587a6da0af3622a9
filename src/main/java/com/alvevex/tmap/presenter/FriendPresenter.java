package com.alvevex.tmap.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友：取好友列表（存入本地）、取某人资料、聊天置顶、按昵称备注搜索本地好友。
 */
public class FriendPresenter {
    private final Context context;
    private final IFriendView view;

    public FriendPresenter(Context context, IFriendView view) {
        this.context = context;
        this.view = view;
    }

    public void getFriendsDataForQuery(int pageNumber, int pageSize) {
        FriendApi.getFriendList(pageNumber, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (AppConfig.successCode.equals(myResult.getCode())) {
                    FriendResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), FriendResponseBean.class);
                    FriendDao.saveFriendsAll(bean.getFriends());
                    BusUtils.post("traver_update", "update");
                    view.getFriendsDataForQueryState(200, "", bean);
                } else {
                    int code = Integer.valueOf(myResult.getCode());
                    view.getFriendsDataForQueryState(code, Constant.getErrorMessage(code), null);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                view.getFriendsDataForQueryState(-1, errorMsg, null);
            }

            @Override
            public void onError(int errorCode) {
                view.getFriendsDataForQueryState(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, context));
    }

    /** 取 userId 的资料；成功时以 flag 作回调的结果码（flag 为 0 时用 200），调用方据此区分用途 */
    public void getFriendsInfoDataForQuery(String userId, final int flag) {
        FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (AppConfig.successCode.equals(myResult.getCode())) {
                    UserResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    view.getFriendsInfoDataForQueryState(flag == 0 ? 200 : flag, "", bean);
                } else {
                    int code = Integer.valueOf(myResult.getCode());
                    view.getFriendsInfoDataForQueryState(code, Constant.getErrorMessage(code), null);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                view.getFriendsInfoDataForQueryState(-1, errorMsg, null);
            }

            @Override
            public void onError(int errorCode) {
                view.getFriendsInfoDataForQueryState(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, context));
    }

    public void saveChatSetTop(String userId) {
        ChatSetTopDao.saveChatSetTop(userId, System.currentTimeMillis());
    }

    public void deleteChatSetTop(String userId) {
        ChatSetTopDao.deleteChatSetTop(userId);
    }

    /** 本地好友中备注、昵称或 tmapId 含关键字的 */
    public List<Friend> searchFriendLoc(String keyword) {
        List<Friend> result = new ArrayList<>();
        List<Friend> friends = FriendDao.getFriendsDao();
        if (friends == null || TextUtils.isEmpty(keyword)) {
            return result;
        }
        for (Friend f : friends) {
            if (contains(f.getRemarkName(), keyword) || contains(f.getNickname(), keyword) || contains(f.getTmapId(), keyword)) {
                result.add(f);
            }
        }
        return result;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}

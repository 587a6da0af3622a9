package com.alvevex.tmap.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IFriendPresenter;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.FriendsAddRequestBean;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友：邀请/确认、好友列表（存入本地）、资料、备注、删除、推荐、按手机号或 tmapId 查人、通讯录匹配、
 * 聊天置顶、按昵称备注搜索本地好友。
 * 注意 FriendApi 的方法名与它调用的接口不一致，这里按接口（ApiService 方法名）选用。
 */
public class FriendPresenter implements IFriendPresenter {
    private final Context context;
    private final IFriendView view;

    public FriendPresenter(Context context, IFriendView view) {
        this.context = context;
        this.view = view;
    }

    @Override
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
                    view.getFriendsDataForQueryState(code, Constant.getErrorMessage(code), new FriendResponseBean());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                view.getFriendsDataForQueryState(-1, errorMsg, new FriendResponseBean());
            }

            @Override
            public void onError(int errorCode) {
                view.getFriendsDataForQueryState(errorCode, Constant.getErrorMessage(errorCode), new FriendResponseBean());
            }
        }, context));
    }

    /** 取 userId 的资料；成功时以 flag 作回调的结果码（flag 为 0 时用 200），调用方据此区分用途 */
    @Override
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
                    view.getFriendsInfoDataForQueryState(code, Constant.getErrorMessage(code), new UserResponseBean());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                view.getFriendsInfoDataForQueryState(-1, errorMsg, new UserResponseBean());
            }

            @Override
            public void onError(int errorCode) {
                view.getFriendsInfoDataForQueryState(errorCode, Constant.getErrorMessage(errorCode), new UserResponseBean());
            }
        }, context));
    }

    @Override
    public void saveChatSetTop(String userId) {
        ChatSetTopDao.saveChatSetTop(userId, System.currentTimeMillis());
    }

    @Override
    public void deleteChatSetTop(String userId) {
        ChatSetTopDao.deleteChatSetTop(userId);
    }

    /** 本地好友中备注、昵称或 tmapId 含关键字的 */
    @Override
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

    /** 接口结果：成功时给 data，否则给错误码和提示 */
    private interface Reply {
        void ok(Object data);

        void fail(int code, String error);
    }

    private LoginGuardSubscriber call(final Reply reply) {
        return new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult != null && AppConfig.successCode.equals(myResult.getCode())) {
                    reply.ok(myResult.data);
                } else {
                    int code = myResult == null ? -1 : parseCode(myResult.getCode());
                    reply.fail(code, Constant.getErrorMessage(code));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                reply.fail(-1, errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                reply.fail(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, context);
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <T> T convert(Object data, Class<T> type) {
        return JsonUtils.fromJson(JsonUtils.toJson(data), type);
    }

    private static <T> List<T> convertList(Object data, Type type) {
        List<T> list = JsonUtils.fromJson(JsonUtils.toJson(data), type);
        return list != null ? list : new ArrayList<T>();
    }

    @Override
    public void inviteAddFriend(String targetUserId, String message, boolean isFromAbout) {
        FriendApi.sendFriendInvite(targetUserId, message, isFromAbout, call(new Reply() {
            public void ok(Object data) {
                view.inviteAddFriendState(200, "", convert(data, UserResponseBean.class));
            }

            public void fail(int code, String error) {
                view.inviteAddFriendState(code, error, new UserResponseBean());
            }
        }));
    }

    @Override
    public void inviteAddFriends(FriendsAddRequestBean friendsAddRequestBean) {
        FriendApi.addFriendInvite(friendsAddRequestBean, call(new Reply() {
            public void ok(Object data) {
                view.inviteAddFriendsState(200, "", convert(data, UserResponseBean.class));
            }

            public void fail(int code, String error) {
                view.inviteAddFriendsState(code, error, new UserResponseBean());
            }
        }));
    }

    /** 确认好友邀请（confirmFriendInvite 接口） */
    @Override
    public void confirmInviteAddFriend(String inviteId) {
        FriendApi.confirmFriendInvite(inviteId, call(new Reply() {
            public void ok(Object data) {
                view.confirmInviteAddFriendState(200, "");
            }

            public void fail(int code, String error) {
                view.confirmInviteAddFriendState(code, error);
            }
        }));
    }

    @Override
    public void remarkNameFriend(String friendId, String remarkName) {
        FriendApi.setFriendRemarkName(friendId, remarkName, call(new Reply() {
            public void ok(Object data) {
                view.remarkNameFriendState(200, "");
            }

            public void fail(int code, String error) {
                view.remarkNameFriendState(code, error);
            }
        }));
    }

    /** 删除好友（removeFriend 接口），成功后本地好友表也删掉 */
    @Override
    public void deleteFriend(final String friendId) {
        FriendApi.removeFriend(friendId, call(new Reply() {
            public void ok(Object data) {
                FriendDao.deleteFriendInfo(friendId);
                view.deleteFriendState(200, "");
            }

            public void fail(int code, String error) {
                view.deleteFriendState(code, error);
            }
        }));
    }

    /** 推荐好友（getRecommendFriends 接口） */
    @Override
    public void getRecommendFriend(boolean includeCustomerService) {
        FriendApi.getRecommendFriends(includeCustomerService, call(new Reply() {
            public void ok(Object data) {
                List<RecommendFriendBean> list = convertList(data, new TypeToken<List<RecommendFriendBean>>() {
                }.getType());
                view.getRecommendFriendState(200, "", list);
            }

            public void fail(int code, String error) {
                view.getRecommendFriendState(code, error, new ArrayList<RecommendFriendBean>());
            }
        }));
    }

    private Reply userInfoReply() {
        return new Reply() {
            public void ok(Object data) {
                List<UserInfo> list = convertList(data, new TypeToken<List<UserInfo>>() {
                }.getType());
                view.getfriendByPhoneOrTmapIdState(200, "", list);
            }

            public void fail(int code, String error) {
                view.getfriendByPhoneOrTmapIdState(code, error, new ArrayList<>());
            }
        };
    }

    /** 按手机号查人（findFriendByPhone 接口） */
    @Override
    public void getfriendByPhone(String phone) {
        FriendApi.findFriendByPhone(phone, call(userInfoReply()));
    }

    /** 按手机号或 tmapId 查人（findFriendByKey 接口） */
    @Override
    public void getfriendByPhoneOrTmapId(String key) {
        FriendApi.findFriendByKey(key, call(userInfoReply()));
    }

    /** 按 tmapId 查人（findFriendByTmapId 接口） */
    @Override
    public void getFriendByTmapId(String tmapId) {
        FriendApi.findFriendByTmapId(tmapId, call(userInfoReply()));
    }

    /** 邀请详情（getFriendInviteDetail 接口） */
    @Override
    public void getInviteInfo(String inviteId) {
        FriendApi.getFriendInviteDetail(inviteId, call(new Reply() {
            public void ok(Object data) {
                SomeInviteInfo info = convert(data, SomeInviteInfo.class);
                if (info != null) {
                    view.getInviteInfoState(200, "", info);
                } else {
                    fail(-1, "");
                }
            }

            public void fail(int code, String error) {
                view.getInviteInfoState(code, error, new SomeInviteInfo());
            }
        }));
    }

    /** 收到的好友邀请（getFriendInvites 接口） */
    @Override
    public void getFriendsInvitesHistorylist() {
        FriendApi.getFriendRequests(call(new Reply() {
            public void ok(Object data) {
                List<FriendInvites> list = convertList(data, new TypeToken<List<FriendInvites>>() {
                }.getType());
                view.getFriendsInvitesHistorylistState(200, "", list);
            }

            public void fail(int code, String error) {
                view.getFriendsInvitesHistorylistState(code, error, new ArrayList<FriendInvites>());
            }
        }));
    }

    /** 没有调用方；请求体 PhoneNuberReqBean 不带任何字段，无可上传 */
    @Override
    public void phoneNumberSave() {
    }

    /** 通讯录里的号码哪些已注册/已是好友（addFriendPhonebook 接口） */
    @Override
    public void searchPhoneBookFriend(List<String> phoneNumbers) {
        FriendApi.addFriendPhonebook(phoneNumbers, call(new Reply() {
            public void ok(Object data) {
                List<FriendStatus> list = convertList(data, new TypeToken<List<FriendStatus>>() {
                }.getType());
                view.searchPhoneBookFriendState(200, "", list);
            }

            public void fail(int code, String error) {
                view.searchPhoneBookFriendState(code, error, new ArrayList<>());
            }
        }));
    }
}

package com.alvevex.tmap.presenter;

import android.content.Context;

import com.alvevex.tmap.Interface.ITagPresenter;
import com.alvevex.tmap.Interface.ITagView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.bean.GroupTag;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TagRequsetBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;

import java.util.List;

/**
 * 用户标签与群标签的读取和设置。
 */
public class TagPresenter implements ITagPresenter {
    private final Context context;
    private final ITagView view;

    public TagPresenter(Context context, ITagView view) {
        this.context = context;
        this.view = view;
    }

    private interface TagResult {
        void done(List<GroupTag> tags, int code, String message);
    }

    private LoginGuardSubscriber subscriber(final TagResult result) {
        return new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                MyResult myResult = JsonUtils.fromJson(body, MyResult.class);
                if (myResult == null) {
                    result.done(null, -1, Constant.getErrorMessage(-1));
                    return;
                }
                if (AppConfig.successCode.equals(myResult.getCode())) {
                    List<GroupTag> tags = myResult.data == null ? null : JsonUtils.fromJsonList(JsonUtils.toJson(myResult.data), GroupTag.class);
                    result.done(tags, 200, "");
                } else {
                    int code;
                    try {
                        code = Integer.valueOf(myResult.getCode());
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    result.done(null, code, Constant.getErrorMessage(code));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                result.done(null, -1, errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                result.done(null, errorCode, Constant.getErrorMessage(errorCode));
            }
        }, context);
    }

    @Override
    public void getUserTag() {
        UserApi.fetchUserPreferences(subscriber((tags, code, message) -> view.getUserTagSuccess(tags, code, message)));
    }

    @Override
    public void setUserTag(TagRequsetBean requestBean) {
        UserApi.updateUserTags(subscriber((tags, code, message) -> view.setGroupTagSuccess(code, message)), requestBean);
    }

    @Override
    public void getGroupTag(String chatGroupId) {
        GroupChatApi.getGroupTags(chatGroupId, subscriber((tags, code, message) -> view.getGroupTagSuccess(tags, code, message)));
    }

    @Override
    public void setGroupTag(String chatGroupId, List<Integer> selectedTagIds) {
        GroupChatApi.setGroupTags(chatGroupId, selectedTagIds, subscriber((tags, code, message) -> view.setGroupTagSuccess(code, message)));
    }
}

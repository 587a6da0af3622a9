/*
 * Sends comment requests through CommentApi and reports each reply to the CommentView given to the
 * constructor. There are three requests: posting a comment, loading a page of comments for a
 * context id, and loading a page of replies for a comment. Each request wraps a ResultCallback in
 * a LoginGuardSubscriber. Each reply string is first read as a MyResult envelope. Only when its
 * code string equals AppConfig.successCode is the same string parsed again into the typed bean.
 * Non-success codes and onError go to the matching fail method, while onFault only logs.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.CommentInterface;
import com.alvevex.tmap.Interface.CommentView;
import com.alvevex.tmap.api2.CommentApi;
import com.alvevex.tmap.bean.CommentBean;
import com.alvevex.tmap.bean.CommentNewBean;
import com.alvevex.tmap.bean.CommentResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ReplyBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter implements CommentInterface {

    /**
     * Set once by the constructor and read by every callback below. It is never null-checked, so a
     * null view makes the first callback throw.
     */
    private CommentView view;

    public CommentPresenter(CommentView commentView) {
        this.view = commentView;
    }

    @Override
    public void reportComment(CommentBean commentBean) {

        CommentApi.postComment(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                // The envelope is read only for its code and msg. getCode() must be non-null, or
                // the equals call below throws NullPointerException.
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                LogManager.error("添加评论 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    Gson gson = new Gson();
                    List<CommentResponseBean> list = new ArrayList<>();
                    // The whole reply, envelope included, becomes one CommentResponseBean. The
                    // list handed to the view therefore always holds exactly one element, not one
                    // per comment.
                    list.add(gson.fromJson(result, CommentResponseBean.class));
                    view.getCommentSuccess(list);

                } else {

                    // Integer.valueOf needs a plain decimal code string, so "401" becomes 401. A
                    // non-numeric code throws NumberFormatException out of onSuccess before the
                    // view is told.
                    int code = Integer.valueOf(myResult.getCode());
                    view.getCommentFail(code, myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {

                // Only logged. On a fault the view gets neither a success call nor a fail call.
                LogManager.error("添加评论 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("添加评论 请求失败onError==" + stateCode);
                // stateCode doubles as the fail code, and Constant.getErrorMessage supplies the
                // matching message.
                view.getCommentFail(stateCode, Constant.getErrorMessage(stateCode));
            }
        }), commentBean);
    }

    @Override
    public void getCommentData(String context_id, int page, int pageSize) {

        CommentApi.getComments(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {

                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                LogManager.error("获取评论数据 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    Gson gson = new Gson();
                    List<CommentNewBean> list = new ArrayList<>();
                    list.add(gson.fromJson(jsonString, CommentNewBean.class));
                    // The list holds one CommentNewBean built from the whole reply. The raw
                    // jsonString is passed alongside it, which the other two requests here do not
                    // do.
                    view.getCommentDataSuccess(list, jsonString);

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    view.getCommentDataFail(code, myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("获取评论数据 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("获取评论数据 请求失败onError==" + stateCode);
                view.getCommentDataFail(stateCode, Constant.getErrorMessage(stateCode));
            }
        }), context_id, page, pageSize);
    }

    @Override
    public void getCommentReplyData(String commentId, int page, int pageSize) {

        // commentId, page and pageSize are passed on to CommentApi unchanged. No range check is
        // done here.
        CommentApi.getCommentReplies(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {

                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                LogManager.error("获取评论回复数据 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    Gson gson = new Gson();
                    List<ReplyBean> list = new ArrayList<>();
                    // Same one-element wrapping as the other requests: one ReplyBean is built from
                    // the entire reply.
                    list.add(gson.fromJson(jsonString, ReplyBean.class));
                    view.getCommentReplyDataSuccess(list);

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    view.getCommentReplyDataFail(code, myResult.getMsg());
                }

            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("获取评论回复数据 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("获取评论回复数据 请求失败onError==" + stateCode);
                view.getCommentReplyDataFail(stateCode, Constant.getErrorMessage(stateCode));

            }
        }), commentId, page, pageSize);
    }
}

package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ToastUtil;

/**
 * Bottom bar offering to join a friend's location-sharing group. 加入 joins the group (setGroupId)
 * on the server and, once joined, tells the listener (onJoin and onJoined) and closes; 忽略 closes
 * and tells onCancel. A failed join keeps the bar open with a toast.
 */
public class InviteLocGroupDialog extends Dialog {

    private final UserInfo inviter;
    private final String groupName;
    private String groupId;
    private InviteLocGroupListener listener;

    public InviteLocGroupDialog(Context context, int themeResId, UserInfo inviter, String groupName) {
        super(context, themeResId);
        this.inviter = inviter;
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setListener(InviteLocGroupListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_loc_group);
        ImageView avatar = findViewById(R.id.iv_invite_avatar);
        TextView content = findViewById(R.id.tv_invite_content);
        String name = inviter == null ? "" : !TextUtils.isEmpty(inviter.getRemarkName()) ? inviter.getRemarkName() : inviter.getNickname();
        content.setText((TextUtils.isEmpty(name) ? "好友" : name) + "邀请你加入位置共享"
                + (TextUtils.isEmpty(groupName) ? "" : "「" + groupName + "」"));
        if (inviter != null && !TextUtils.isEmpty(inviter.getAvatar())) {
            GlideUtils.loadMemberPhoto(getContext(), inviter.getAvatar(), avatar);
        }
        findViewById(R.id.tv_invite_ignore).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.tv_invite_join).setOnClickListener(v -> join());
    }

    private void join() {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        LocationGroupApi.joinLocationGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (AppConfig.successCode.equals(result.getCode())) {
                    dismiss();
                    if (listener != null) {
                        listener.onJoin();
                        listener.onJoined();
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, getContext()));
    }

    /**
     * onJoin and onJoined both report the join; a screen overrides the one it listens for.
     */
    public interface InviteLocGroupListener {
        default void onJoin() {
        }

        default void onJoined() {
        }

        void onCancel();
    }
}

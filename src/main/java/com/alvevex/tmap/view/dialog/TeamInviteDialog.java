package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.TeamApi;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ToastUtil;

/**
 * Asks whether to join the team (车队) a friend invited to. 加入 joins it on the server, makes it the
 * current team (its location timer and member topic start) and tells the listener (onJoin and
 * onJoined); 取消 closes and tells onCancel and onClosed. The inviter is shown from the local
 * friends table.
 */
public class TeamInviteDialog extends Dialog {

    private final String teamId;
    private final String inviterId;
    private final String chatGroupId;
    private final String owner;
    private InviteListener listener;

    public TeamInviteDialog(Context context, int themeResId, String teamId, String inviterId, String chatGroupId, String owner) {
        super(context, themeResId);
        this.teamId = teamId;
        this.inviterId = inviterId;
        this.chatGroupId = chatGroupId;
        this.owner = owner;
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_invite);
        ImageView avatar = findViewById(R.id.iv_team_invite_avatar);
        TextView content = findViewById(R.id.tv_team_invite_content);
        Friend friend = TextUtils.isEmpty(inviterId) ? null : FriendDao.getFriendDao(inviterId);
        String name = friend == null ? "" : !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getNickname();
        content.setText((TextUtils.isEmpty(name) ? "好友" : name) + "邀请你加入车队");
        if (friend != null && !TextUtils.isEmpty(friend.getAvatar())) {
            GlideUtils.loadMemberPhoto(getContext(), friend.getAvatar(), avatar);
        }
        findViewById(R.id.tv_team_invite_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
                listener.onClosed();
            }
        });
        findViewById(R.id.tv_team_invite_join).setOnClickListener(v -> join());
    }

    private void join() {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        // The team id is the search word that joins the team, as in the other join paths.
        TeamApi.joinTeam(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                if (AppConfig.successCode.equals(result.getCode())) {
                    TeamGroup group = JsonUtils.fromJson(JsonUtils.toJson(result.data), TeamGroup.class);
                    TalkieLocationManager.teamGroup = group;
                    TalkieLocationManager.startTeamLocationTimer();
                    AliMqttMsgService.subscribeGroupMember(group.getTeamId());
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
     * onJoin/onJoined both report the join and onCancel/onClosed both report the refusal; a screen
     * overrides the ones it listens for.
     */
    public interface InviteListener {
        default void onJoin() {
        }

        default void onJoined() {
        }

        default void onCancel() {
        }

        default void onClosed() {
        }
    }
}

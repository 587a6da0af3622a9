/*
 * Shows a full-screen list of recommended friends with checkboxes and sends one add-friend request
 * for the checked ones. Callers push data in through setRecommendFriends after the views exist.
 * The adapter reports taps to onItemChecked, which flips the item's checked flag and enables the
 * add button only while at least one item is checked. Pressing add collects the checked user ids,
 * builds the greeting message and starts the request before closing; the cancel icon and the
 * bottom area just close.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.bean.FriendsAddRequestBean;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.adapter.PossibleKonwMsgAdapter;

import java.util.ArrayList;

public class PossibleKnowMsgDialog extends Dialog implements View.OnClickListener, PossibleKonwMsgAdapter.OnItemCheckListener {

    private String TAG = PossibleKnowMsgDialog.class.getName().toString();

    private RecyclerView recyclerView;
    private PossibleKonwMsgAdapter adapter;

    private Context context;
    private TextView tipText;
    private Button addButton;
    private ImageView cancelImage;
    private View bottomView;

    /**
     * Backing list handed to the adapter in initViews; setRecommendFriends refills it in place
     * rather than replacing the reference.
     */
    private ArrayList<RecommendFriendBean> recommendFriends = new ArrayList<>();

    public PossibleKnowMsgDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor styles the window: pinned to the top, no decor padding, full width and
     * height, no dim, fullscreen, and cancelable by touching outside.
     */
    public PossibleKnowMsgDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        final Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        // 去除系统默认的一些装饰
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 获得窗口的布局参数
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Assigning flags replaces whatever flags the attributes held; FULLSCREEN is added
        // afterwards by setFlags.
        lp.flags = 1280;
        // 遮罩的透明度  0到1之间
        lp.dimAmount = 0;
        // 设置布局
        dialogWindow.setAttributes(lp);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setCanceledOnTouchOutside(true);
    }

    protected PossibleKnowMsgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Needs initViews to have run, meaning the dialog has been created, because tipText and
     * adapter are set there; friends must not be null. With three friends the tip reads 为您推荐3位好友.
     */
    public void setRecommendFriends(ArrayList<RecommendFriendBean> friends) {
        recommendFriends.clear();
        recommendFriends.addAll(friends);
        LogManager.errorTagged(TAG, "setRecommendFriendBeans  11 ===============" + friends.size());
        tipText.setText("为您推荐" + friends.size() + "位好友");

        // The same list is passed to the adapter as well as copied into recommendFriends.
        adapter.addFriends(friends);
        adapter.notifyDataSetChanged();
        LogManager.errorTagged(TAG, "setRecommendFriendBeans  22 ===============" + adapter.getFriends().size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_possible_know_msg);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rcv_msg_rcd);
        tipText = findViewById(R.id.tv_msg_rcd);
        bottomView = findViewById(R.id.view_bottom);
        bottomView.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new PossibleKonwMsgAdapter(recommendFriends, context);
        adapter.setOnItemCheckListener(this);
        recyclerView.setAdapter(adapter);
        addButton = findViewById(R.id.img_msg_rcd_add);
        cancelImage = findViewById(R.id.img_msg_rcd_cancel);
        addButton.setOnClickListener(this);
        cancelImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_msg_rcd_add:
                ArrayList<RecommendFriendBean> lists = adapter.getFriends();
                ArrayList<String> userIds = new ArrayList<>();
                // Only checked entries contribute their user id, in the adapter's list order.
                for (RecommendFriendBean bean : lists) {
                    if (bean.isChecked()){
                        LogManager.errorTagged(TAG,"recommendFriendBean-->"+bean.toString());
                        userIds.add(bean.getUserId());
                    }
                }
                LogManager.errorTagged(TAG,"userIds-->"+userIds.size());
                // With nothing checked the dialog just closes and no request is sent.
                if (userIds.size() < 1) {
                    dismiss();
                    return;
                }
                // Loads the signed-in user's stored profile for the tmapId and nickname used in
                // the fallback greeting.
                UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

                String applyMsg = PreferenceStore.getString("invite capatch message", "");
                String tmapId = userInfo.getTmapId();
                // A saved invite message wins; otherwise the greeting is 我是 plus the nickname, or
                // plus the tmapId when the nickname is empty, so an empty nickname and tmapId 123
                // give 我是123.
                if (TextUtils.isEmpty(applyMsg)) {
                    String nickName = userInfo.getNickname();
                    applyMsg = "我是" + (TextUtils.isEmpty(nickName) ? tmapId : nickName);
                }
                FriendsAddRequestBean friendsAddRequestBean = new FriendsAddRequestBean(userIds, applyMsg);

                LogManager.errorTagged(TAG,"friendsAddRequestBean-->"+friendsAddRequestBean.toString());
                sendFriendsAddRequest(friendsAddRequestBean);
                // The dialog closes right after the request is started, not from a callback.
                dismiss();
                break;
            case R.id.img_msg_rcd_cancel:
            // Both the cancel icon and the bottom view close without sending.
            case R.id.view_bottom:
                dismiss();
                break;
        }
    }

    private void sendFriendsAddRequest(FriendsAddRequestBean friendsAddRequestBean) {
        // All selected ids go out in a single FriendApi.addFriendInvite call, with the callback
        // wrapped in LoginGuardSubscriber.
        FriendApi.addFriendInvite(friendsAddRequestBean, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onError(int code) {

            }

            @Override
            public void onSuccess(String body) {

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    @Override
    public void onItemChecked(RecommendFriendBean bean, int position) {
        // Toggles the entry at position in the adapter's list; the add button state is then
        // recomputed from scratch by scanning for any checked entry, stopping at the first one
        // found.
        adapter.getFriends().get(position).setChecked(!adapter.getFriends().get(position).isChecked());
        adapter.notifyDataSetChanged();
        ArrayList<RecommendFriendBean> lists = adapter.getFriends();
        boolean isEnabled = false;
        for (RecommendFriendBean recommendFriendBean: lists) {
            if (recommendFriendBean.isChecked()){
                isEnabled = true;
                break;
            }
        }
        addButton.setEnabled(isEnabled);
    }
}

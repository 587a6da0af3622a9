/*
 * Builds the screen for adding fellow travelers: it shows the user's own id, and offers a search
 * screen, a contacts import behind a READ_CONTACTS permission check, invite links shared through
 * Umeng to three SHARE_MEDIA targets, and a horizontal row of recommended friends. onCreate wires
 * views and listeners once, while onResume reloads the recommendations each time the screen
 * returns to the foreground. The recommendFriends list is shared between the loader and
 * PossibleKonwAdapter, so both are cleared together before each request. Tapping a recommended
 * friend opens AddFellowInviteActivity with that friend's user id.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.share.ShareListener;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.PossibleKonwAdapter;

import java.util.ArrayList;

public class AddTravelerActivity extends BaseActivity implements View.OnClickListener,
        PossibleKonwAdapter.OnItemClickListener {

    private ImageView backIv;
    private TextView inviteTitleTv;
    private TextView headerTv;
    private ImageView topBarRightIv;
    private ImageView searchIv;
    private TextView myNumberTv;
    private RelativeLayout phoneBookRel;
    private ImageView phoneBookIv;
    private TextView phoneBookTitleTv;
    private ImageView phoneBookRightIv;
    private RelativeLayout weixinRel;
    private ImageView weixinIv;
    private TextView weixinTitleTv;
    private ImageView weixinRightIv;
    private RelativeLayout qqRel;
    private ImageView qqIv;
    private TextView qqTitleTv;
    private ImageView qqRightIv;
    private RelativeLayout wxquanRel;
    private ImageView wxquanIv;
    private TextView wxquanTitleTv;
    private ImageView wxquanRightIv;
    /**
     * Share callback passed to every ShareAction; it is created in onCreate, before any share row
     * can be tapped.
     */
    private ShareListener shareListener;
    /**
     * Backing list for the recommendation row; the same instance is handed to the adapter in
     * initViews and again via setFriends after each load.
     */
    private ArrayList<RecommendFriendBean> recommendFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_add_traveler);
        super.onCreate(savedInstanceState);
        // Created before initListeners so shareToPlatform never gets a null callback from a click.
        shareListener = new ShareListener(this);
        initViews();
        // initListeners depends on initViews having filled the view fields, so this order must be
        // kept.
        initListeners();
    }

    protected void initViews() {
        this.backIv = findViewById(R.id.topBar_left_iv);
        this.inviteTitleTv = findViewById(R.id.inviteTitle_tv);
        this.headerTv = findViewById(R.id.topBar_title_tv);
        this.topBarRightIv = findViewById(R.id.topBar_right_iv);

        this.searchIv = findViewById(R.id.add_traveler_search_et);
        this.myNumberTv = findViewById(R.id.add_traveler_me_number_tv);
        this.phoneBookRel = findViewById(R.id.add_traveler_phone_book_rel);
        this.phoneBookIv = findViewById(R.id.add_traveler_phone_book_iv);
        this.phoneBookTitleTv = findViewById(R.id.add_traveler_phone_book_title_tv);
        this.phoneBookRightIv = findViewById(R.id.add_traveler_phone_book_right_iv);
        this.weixinRel = findViewById(R.id.add_traveler_weixin_rel);
        this.weixinIv = findViewById(R.id.add_traveler_weixin_iv);
        this.weixinTitleTv = findViewById(R.id.add_traveler_weixin_title_tv);
        this.weixinRightIv = findViewById(R.id.add_traveler_weixin_right_iv);
        this.wxquanRel = findViewById(R.id.add_traveler_wxquan_rel);
        this.wxquanIv = findViewById(R.id.add_traveler_wxquan_iv);
        this.wxquanTitleTv = findViewById(R.id.add_traveler_wxquan_title_tv);
        this.wxquanRightIv = findViewById(R.id.add_traveler_wxquan_right_iv);
        this.qqRel = findViewById(R.id.add_traveler_qq_rel);
        this.qqIv = findViewById(R.id.add_traveler_qq_iv);
        this.qqTitleTv = findViewById(R.id.add_traveler_qq_title_tv);
        this.qqRightIv = findViewById(R.id.add_traveler_qq_right_iv);

        // These fields are declared further down the class, next to the recommendation helpers
        // that use them.
        this.possibleRecyclerView = findViewById(R.id.rcv_add_possible);
        this.possibleKnowTv = findViewById(R.id.tv_add_possible_konw);

        inviteTitleTv.setText(getResources().getString(R.string.add_fellower_invite_add_fellower));
        // Appends the id stored in UserPrefs to a fixed label; a missing id shows up as text
        // rather than an error.
        myNumberTv.setText("我的路聊号：" + UserPrefs.getId());

        // The adapter starts from the shared recommendFriends list, which is still empty at this
        // point.
        this.possibleAdapter = new PossibleKonwAdapter(recommendFriends, this);
        possibleAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the recommendations a side-scrolling row instead of a
        // vertical list.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        possibleRecyclerView.setLayoutManager(layoutManager);
        possibleRecyclerView.setAdapter(possibleAdapter);
    }

    protected void initListeners() {
        backIv.setOnClickListener(this);
        phoneBookRel.setOnClickListener(this);
        weixinRel.setOnClickListener(this);
        wxquanRel.setOnClickListener(this);
        qqRel.setOnClickListener(this);

        // The search entry gets its own listener instead of going through onClick, and it opens
        // SearchYTUserActivity with no extras.
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportEvent("AD_TongLuRenAlvevexHao");
                Intent intent = new Intent(AddTravelerActivity.this, SearchYTUserActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes recommendations after the user comes back from
        // search, contacts or invite screens.
        refreshData();
    }

    private void refreshData() {
        loadRecommendations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * RxPermissions emits true once READ_CONTACTS is granted, which opens
     * AddPhoneBookTravelerActivity; a refusal only shows a toast asking the user to grant it and
     * retry.
     */
    private void requestContactsPermission() {
        RxPermissions mNewIntance = new RxPermissions(this);
        mNewIntance.request(Manifest.permission.READ_CONTACTS).subscribe(aBoolean -> {
            if (aBoolean) {
                startActivity(new Intent(TMapApplication.getAppContext(), AddPhoneBookTravelerActivity.class));
            } else {
                ToastUtil.showLongToast(AddTravelerActivity.this, "请授权后再试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each share row first checks that the target app package is installed, and shows a toast
        // instead of sharing if it is not; the two WEIXIN rows differ only in the SHARE_MEDIA
        // value they pass.
        switch (v.getId()) {
            case R.id.topBar_left_iv:
                EventReporter.reportEvent("AT_NT_Back");
                finish();
                break;
            case R.id.add_traveler_phone_book_rel:
                EventReporter.reportEvent("AT_AddAllContactInfo");
                requestContactsPermission();
                break;
            case R.id.add_traveler_weixin_rel:
                EventReporter.reportEvent("AT_AddWeChatFriend");
                if (VoiceUtils.isAppInstalled(this, "com.tencent.mm")) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showLongToast(this, "尚未安装微信，请安装后再试");
                }
                break;
            case R.id.add_traveler_wxquan_rel:
                EventReporter.reportEvent("AT_AddWeChatFriend");
                if (VoiceUtils.isAppInstalled(this, "com.tencent.mm")) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtil.showLongToast(this, "尚未安装微信，请安装后再试");
                }
                break;
            case R.id.add_traveler_qq_rel:
                EventReporter.reportEvent("AT_AddQQFriend");
                if (VoiceUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                } else {
                    ToastUtil.showLongToast(this, "尚未安装QQ，请安装后再试");
                }
                break;
        }
    }

    /**
     * Returns without sharing or feedback when either the user identity or the stored id is empty,
     * since the invite link cannot be built without the identity.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        String identity = TalkieLocationManager.getUserIdentity();
        String id = UserPrefs.getId();
        if (TextUtils.isEmpty(identity) || TextUtils.isEmpty(id)) return;

        // The identity is appended directly to AppConfig.inviteGroupUrl, so the base URL must
        // already end where the identity belongs.
        String url = AppConfig.inviteGroupUrl + identity;
        UMWeb web = new UMWeb(url);
        web.setTitle("Hi~快来加入路聊！");//标题
        web.setDescription("对讲-随心听-随手拍-导航-分享-组队，六合一驾驶伴侣，驾车-通信-社交三不误。");//描述
        // Share results, whether success, failure or cancel, are reported to shareListener rather
        // than handled here.
        new ShareAction(AddTravelerActivity.this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener).share();
    }

    @Override
    public void recordingContent(String content) {

    }

    private PossibleKonwAdapter possibleAdapter;
    private RecyclerView possibleRecyclerView;
    private TextView possibleKnowTv;

    /**
     * Hides both the row and its title, so no empty section with a heading is left on screen.
     */
    private void hideRecommendations() {
        possibleRecyclerView.setVisibility(View.GONE);
        possibleKnowTv.setVisibility(View.GONE);
    }

    /**
     * Clearing the shared list and the adapter first stops results from earlier resumes piling up
     * as duplicates.
     */
    private void loadRecommendations() {
        recommendFriends.clear();
        possibleAdapter.clearFriends();
        // All three outcomes below, success with no data, a non-success code, and a fault or
        // error, end in hideRecommendations.
        FriendApi.getRecommendFriends(true, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                // The response code is compared to AppConfig.successCode without regard to case.
                if (myResult.getCode().equalsIgnoreCase(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    // The data field is serialised back to JSON and parsed with a TypeToken, which
                    // turns the untyped payload into a typed list of RecommendFriendBean.
                    ArrayList<RecommendFriendBean> friends =
                            gson.fromJson(gson.toJson(myResult.getData()), new TypeToken<ArrayList<RecommendFriendBean>>() {}.getType());
                    // A null or empty list hides the section; for example, an empty data array
                    // gives size 0 and goes to hideRecommendations.
                    if (friends == null || friends.size() <= 0) {
                        hideRecommendations();
                    } else {
                        recommendFriends.addAll(friends);
                        // The adapter receives the same list instance the activity owns, and the
                        // notify call is what redraws the row.
                        possibleAdapter.setFriends(recommendFriends);
                        possibleAdapter.notifyDataSetChanged();
                    }
                } else {
                    hideRecommendations();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideRecommendations();
            }

            @Override
            public void onError(int code) {
                hideRecommendations();
            }
        }));
    }

    @Override
    public void onItemClicked(RecommendFriendBean friend, int position) {
        Intent intent = new Intent(this, AddFellowInviteActivity.class);
        intent.putExtra("UserId", friend.getUserId());
        startActivity(intent);
    }
}

/*
 * Shows a points screen whose two lists are filled by one request: a horizontal list of member
 * card levels and a vertical list of user behaviours. onCreate hands over the layout before
 * calling super, initViews builds both adapters over the activity's own lists, and initData
 * fetches the detail for the stored guid. On a success code the response data is parsed again,
 * both lists are refilled in place and both adapters are refreshed; any other code shows an error
 * toast. Clicks close the screen, show a fixed rules dialog or share a link to WeChat.
 */
package com.alvevex.tmap.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.EmployApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.IntegralEmployBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ShareUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.adapter.IntegralShareAdapter;
import com.alvevex.tmap.view.adapter.IntegralShareHykAdapter;
import com.alvevex.tmap.view.dialog.TipStrDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：积分分享
 */
public class IntegralShareActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout backLayout;
    ImageView shareButton;
    TextView ruleText;
    RecyclerView hykRecyclerView;
    IntegralShareHykAdapter hykAdapter;
    RecyclerView behaviorRecyclerView;
    IntegralShareAdapter behaviorAdapter;

    /**
     * Backing lists created in initViews and passed to the adapters. requestMemberLevel clears and
     * refills them in place rather than reassigning them.
     */
    private List<IntegralEmployBean.UserCardLevelsBean> cardLevels;//会员卡等级
    private List<IntegralEmployBean.UserBehaviorVosBean> behaviors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is given to BaseActivity before super.onCreate runs, and views are looked up
        // only afterwards in initViews.
        setLayout(R.layout.activity_integral_share);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * Left empty: this screen ignores the content passed in.
     */
    @Override
    public void recordingContent(String content) {

    }



    private void initViews() {

        backLayout = (RelativeLayout) findViewById(R.id.title_layout_back_rl);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        ruleText = (TextView) findViewById(R.id.tv_gz);
        hykRecyclerView = (RecyclerView) findViewById(R.id.rv_jf_hyk);
        behaviorRecyclerView = (RecyclerView) findViewById(R.id.rv_jf_xy);

        cardLevels = new ArrayList<>();
        hykRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // position indexes cardLevels directly. Tapping a level shows its integral rule in a
        // TipStrDialog, and a null item or an empty rule shows nothing.
        hykAdapter = new IntegralShareHykAdapter(this, cardLevels, new IntegralShareHykAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                IntegralEmployBean.UserCardLevelsBean bean = cardLevels.get(position);
                if (null != bean && !TextUtils.isEmpty(bean.getIntegral_rule())) {
                    new TipStrDialog(IntegralShareActivity.this, "" + bean.getIntegral_rule()).show();
                }
            }
        });
        hykRecyclerView.setAdapter(hykAdapter);
        // This scroll runs before any data arrives, while cardLevels is still empty.
        hykRecyclerView.scrollToPosition(2);

        behaviors = new ArrayList<>();
        behaviorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        behaviorAdapter = new IntegralShareAdapter(this, behaviors);
        behaviorRecyclerView.setAdapter(behaviorAdapter);


        ruleText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);


    }

    private void initData() {
        requestMemberLevel();
    }

    /**
     * 请求会员的级别
     */
    private void requestMemberLevel() {
        //查询积分用户信息
        EmployApi.getEmployDetail(UserPrefs.getGuid(), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "getIntegralMemberLevel=onSuccess=" + response);
                // The response is parsed twice. MyResult supplies the code, then its data is
                // serialised back to JSON and read as IntegralEmployBean.
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    IntegralEmployBean bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), IntegralEmployBean.class);
                    cardLevels.clear();
                    cardLevels.addAll(bean.getUserCardLevels());
                    // A null current integral is passed to the adapter as 0, and the sequence is
                    // passed as returned.
                    hykAdapter.updateData(cardLevels, bean.getCurrentIntegral() == null ? 0 : bean.getCurrentIntegral(), bean.getSequence());
                    behaviors.clear();
                    behaviors.addAll(bean.getUserBehaviorVos());
                    behaviorAdapter.notifyDataSetChanged();

                } else {

                    // The code string is turned into an integer with Integer.valueOf and mapped to
                    // a message by Constant.getErrorMessage.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onError(int errorCode) {
                // Errors are only logged. The lists keep whatever they held before, which is empty
                // on the first load.
                Log.e(TAG, "getIntegralMemberLevel=errorCode=" + errorCode);

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back_rl:
                finish();
                break;
            case R.id.tv_gz:
                // The rules text is fixed here in code, not fetched.
                new TipStrDialog(IntegralShareActivity.this, "1.分享用户助力+100积分\n2.使用发微信、导航、打电话功能各增加10积分").show();
                break;
            case R.id.iv_share:
                // The shared link carries the user's guid as its userid value and goes to WeChat
                // with a fixed title and description. The listener only logs each outcome.
                String url = "http://admin.example:8080/#/?userid=" + UserPrefs.getGuid();
                Log.e(TAG, "ulr==" + url);
                ShareUtils.shareWebToPlatform(IntegralShareActivity.this, SHARE_MEDIA.WEIXIN, url, "助力领会员", "", "快来帮我助力吧", new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.i(TAG, "开始分享");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.i(TAG, "开始成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.i(TAG, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.i(TAG, "取消分享");
                    }
                });
                break;
        }
    }
}

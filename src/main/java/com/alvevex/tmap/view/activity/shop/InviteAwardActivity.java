package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.utils.ShareUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.setting.InviteCodeActivity;

/**
 * 邀请有奖: how the invite award works, the user's own code (the TMap number) to share with a
 * WeChat friend, and a way to bind a friend's code (InviteCodeActivity). Needs a login.
 */
public class InviteAwardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_invite_award);
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        if (!UserPrefs.isLogin()) {
            VoiceUtils.startLogin(this);
            finish();
            return;
        }
        UserInfo me = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
        String code = me == null ? "" : me.getTmapId();
        ((TextView) findViewById(R.id.tv_invite_award_code)).setText(TextUtils.isEmpty(code) ? "" : "我的邀请码：" + code);
        findViewById(R.id.tv_invite_award_share).setOnClickListener(v ->
                ShareUtils.shareText(this, "开车对讲、语音导航，快来和我一起用！注册后在「设置-邀请码」填写我的邀请码 "
                        + code + "，我们都能领取积分奖励。", SHARE_MEDIA.WEIXIN, null, null));
        findViewById(R.id.tv_invite_award_bind).setOnClickListener(v ->
                startActivity(new Intent(this, InviteCodeActivity.class)));
    }

    @Override
    public void recordingContent(String content) {
    }
}

/*
 * Shows the logged-in user's nickname and avatar above three price labels drawn with a
 * strike-through. onCreate hands the layout to the base class, then looks up the views and fills
 * them from the locally stored UserInfo for AppConfig's user id. A user who is not logged in gets
 * the screen closed at once.
 */
package com.alvevex.tmap.view.activity.setting;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.utils.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipPrivilegeActivity extends BaseActivity {
    TextView nicknameText;
    CircleImageView avatarImage;

    TextView oldPriceText;
    TextView vipPriceText;
    TextView memberPriceText;


    /**
     * setLayout is called before super.onCreate, and views are looked up only after it returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_vip_privilege);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        nicknameText = findViewById(R.id.tv_nickname);
        avatarImage=findViewById(R.id.civ_avatar);
        oldPriceText=findViewById(R.id.tv_sj_money);
        vipPriceText=findViewById(R.id.tv_sj_money2);
        memberPriceText=findViewById(R.id.tv_sj_money3);

        //价格加删除线
        oldPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the paint's whole flag set, so each of the three labels keeps only
        // anti-aliasing and strike-through.
        vipPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        memberPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);




    }

    @Override
    public void recordingContent(String content) {
    }

    private void initData() {
        // When not logged in, the activity finishes without filling any view.
        if (UserPrefs.isLogin()){
            UserInfo data = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            // A missing record and an empty nickname both fall back to the "not set" label.
            if (data == null
                    || TextUtils.isEmpty(data.getNickname())) {
                nicknameText.setText("未设置昵称");
            } else {
                nicknameText.setText("" + data.getNickname());
            }

            // With no record the model is null. The image is center-cropped, then given rounded
            // corners with a radius of 12 pixels, and map_default shows while it loads.
            Glide.with(this).load(data != null ? data.getAvatar() : null)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12))
                            .placeholder(R.mipmap.map_default))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        // On failure the default head image is set directly; returning false
                        // leaves Glide's own failure handling in place.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            avatarImage.setImageResource(R.drawable.ic_user_head_default);
                            return false;
                        }
                    }).into(avatarImage);
        }else {
            finish();
        }

    }
}

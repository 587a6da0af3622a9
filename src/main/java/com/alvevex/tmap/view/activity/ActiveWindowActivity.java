/*
 * Shows a promotional popup whose image comes from an AdvResponseBean passed in the "PopupAdvInfo"
 * extra, along with a close button. Tapping the image sends a user with no login to phone login
 * and leaves the popup open. A logged-in user gets WebActivity with the bean's link, and the popup
 * then finishes.
 */
package com.alvevex.tmap.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.setting.WebActivity;

public class ActiveWindowActivity extends Activity implements View.OnClickListener {
    private ImageView closeButton;

    private ImageView prizeButton;

    private AdvResponseBean advInfo;
    private String imageUrl;
    private String linkUrl;

    private String promptText = "";
    private String fallbackText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_window);
        // Touches outside the window do not close it, so only the close button or an image tap
        // finishes it.
        setFinishOnTouchOutside(false);
        initViews();

        advInfo = (AdvResponseBean) getIntent().getSerializableExtra("PopupAdvInfo");
        // A missing bean leaves both URLs null: no image is loaded, and an image tap by a
        // logged-in user opens nothing but still closes the popup.
        if (advInfo != null) {
            imageUrl = advInfo.getImageUrl();
            linkUrl = advInfo.getLinkUrl();
        }

        //显示活动图片
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(prizeButton);
        }
    }

    /**
     * 功能
     * 布局控件初始化
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.activity_active_close);
        closeButton.setOnClickListener(this);

        prizeButton = (ImageView) findViewById(R.id.activity_active_prize);
        prizeButton.setOnClickListener(this);
    }


    /**
     * 点击触发
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭button
            case R.id.activity_active_close:
                finish();
                break;
            //活动图片button
            case R.id.activity_active_prize:
                //未登录时跳转登录，否则打开活动链接并关闭弹窗
                if (!UserPrefs.isLogin()) {
                    startActivity(new Intent(this, phoneLogin.class));
                    return;
                } else {
                    Log.i("tag", "linkUrl ====" + linkUrl);
                    if (!TextUtils.isEmpty(linkUrl)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        // WebActivity receives the link under "linkUrl" along with a "from" value
                        // of 18.
                        intent.putExtra("from", 18);
                        intent.putExtra("linkUrl", linkUrl);
                        startActivity(intent);
                    }
                }
                // finish also runs when linkUrl is empty, so for a logged-in user any image tap
                // closes the popup.
                finish();
                break;
            default:
                break;
        }
    }
}

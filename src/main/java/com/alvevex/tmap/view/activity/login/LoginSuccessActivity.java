/*
 * Shown after login to offer binding a car. The bind button opens BindCarActivity with the current
 * user's stored info, while the wait button and the close icon just finish.
 * GlobalState.isLoginSuccessShowing is set true in onCreate and false on wait, close and the back
 * key. The bind path leaves the flag true and keeps this screen open beneath BindCarActivity.
 */
package com.alvevex.tmap.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.activity.userInfo.BindCarActivity;

public class LoginSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeIv;
    private Button bindCarBtn, waitBtn;
    private TextView okTv, prompt1Tv, prompt2Tv;
    private ImageView okIv;

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.activity_loginsuccess;
        setLayout(layoutId);
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
        // Stays true until one of the exits in onClick or onKeyDown clears it.
        GlobalState.isLoginSuccessShowing = true;
    }

    protected void initViews() {
        closeIv =  findViewById(R.id.loginSucess_close_iv);
        okIv = (ImageView) findViewById(R.id.loginSucess_ok_iv);
        okTv = (TextView) findViewById(R.id.loginSucess_ok_tv);
        prompt1Tv = (TextView) findViewById(R.id.loginSucess_prompt1_tv);
        prompt2Tv = (TextView) findViewById(R.id.loginSucess_prompt2_tv);
        bindCarBtn = (Button) findViewById(R.id.bind_car_btn);
        waitBtn = (Button) findViewById(R.id.loginSucess_wait_btn);
    }

    private void setListeners() {
        closeIv.setOnClickListener(this);
        bindCarBtn.setOnClickListener(this);
        waitBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {        // 稍后再说
            // The colours are swapped to mark the chosen button just before the screen closes.
            case R.id.loginSucess_wait_btn:
                GlobalState.isLoginSuccessShowing = false;
                EventReporter.reportEvent("RR_SaoHouZaiShuo");
                bindCarBtn.setBackground(getResources().getDrawable(R.drawable.loginsuccess_button_unselect_bg));
                bindCarBtn.setTextColor(getResources().getColor(R.color.login_text_color));
                waitBtn.setBackground(getResources().getDrawable(R.drawable.loginsuccess_button_select_bg));
                waitBtn.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                finish();
                break;
            case R.id.bind_car_btn: // 下一步
                EventReporter.reportEvent("RR_XiaYibu");
                bindCarBtn.setBackground(getResources().getDrawable(R.drawable.loginsuccess_button_select_bg));
                bindCarBtn.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                waitBtn.setBackground(getResources().getDrawable(R.drawable.loginsuccess_button_unselect_bg));
                waitBtn.setTextColor(getResources().getColor(R.color.login_text_color));

                Intent intent = new Intent(this, BindCarActivity.class);
                // The user record is looked up in the local UserInfoDao by AppConfig.getUserId()
                // and passed in the UserInfo extra.
                intent.putExtra("UserInfo", UserInfoDao.getUserInfoDao(AppConfig.getUserId()));
                startActivity(intent);
                break;
            case R.id.loginSucess_close_iv:

                GlobalState.isLoginSuccessShowing = false;
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the flag is cleared; the key itself is still handled by the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            GlobalState.isLoginSuccessShowing = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onRefresh() {
    }
}

/*
 * Screen for editing the user's nickname, which arrives as the "NickName" intent extra and is
 * shown in the edit box with a character counter. A text watcher caps input at 10 characters and
 * keeps the counter current. Saving trims the text, rejects an empty result and sends the nickname
 * through UserApi; on a success code it refreshes the user info, sets the global changed flag,
 * asks IntegralPresenter to add points for task 3 and closes the screen. Of the presenter's
 * callbacks, only the list result is acted on, by logging.
 */
package com.alvevex.tmap.view.activity.userInfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;

import java.util.List;

/**
 * Job : 昵称设置
 */

public class SetUserNickNameActivity extends BaseActivity implements View.OnClickListener,IntegralInfoView {
    private TextView saveButton, titleView, messageView;
    private ImageView backButton, clearButton;
    private EditText nicknameEdit;
    /**
     * Nickname passed in by the caller; seeds the edit box and the initial counter.
     */
    private String originalNickname;
    private IntegralPresenter integralPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_set_user_nickname);
        super.onCreate(savedInstanceState);
        originalNickname = getIntent().getStringExtra("NickName");
        initViews();
        setListeners();
        integralPresenter = new IntegralPresenter(this);
    }

    private void initViews() {
        backButton = findViewById(R.id.img_title_back);
        titleView = findViewById(R.id.tv_title_title);
        saveButton = findViewById(R.id.tv_title_next);
        nicknameEdit = findViewById(R.id.edit_nickname_et);
        messageView = findViewById(R.id.tv_nickname_msg);
        clearButton = findViewById(R.id.img_nickname_clear);
        //控件初始化
        saveButton.setVisibility(View.VISIBLE);
        titleView.setText("昵称");
        saveButton.setText("保存");
        // The "NickName" extra must be present: a null value makes originalNickname.length() below
        // throw. The counter starts at the incoming length, e.g. a 4-character nickname shows
        // 4/10.
        nicknameEdit.setText(originalNickname);
        //设置显示内容
        messageView.setText("输入你的昵称，昵称不能为空。（" + originalNickname.length() + "/10)");
    }


    protected void setListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        //设置监听事件
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 10 characters the text is cut to its first 10 and the cursor put at the
                // end. setText fires this watcher again with length 10, and that second pass
                // updates the counter; e.g. pasting 12 characters leaves 10 and shows 10/10.
                if (s.length() > 10) {
                    nicknameEdit.setText(s.toString().substring(0, 10));
                    nicknameEdit.setSelection(10);
                } else {
                    messageView.setText("输入你的昵称，昵称不能为空。（" + s.length() + "/10)");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_title_back:
                finish();
                break;
            case R.id.tv_title_next:
                // Trimming happens only here, so "  Tom  " is saved as "Tom", and all-space input
                // becomes empty and is rejected with a toast without sending a request; the
                // counter counts the untrimmed text.
                String nick = nicknameEdit.getText().toString().trim();
                if (nick.equalsIgnoreCase("")) {
                    ToastUtil.showToast("昵称不能为空");

                } else {
                    submitNickname(nick);
                }
                break;
            case R.id.img_nickname_clear:
                // Clearing fires the text watcher, which resets the counter to 0/10.
                nicknameEdit.setText("");
                break;
        }
    }

    //提交昵称
    private void submitNickname(String nickname) {
        UserApi.updateNickname(nickname,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                        // The response code is compared as a string with the configured success
                        // code; any other code is converted to an integer and mapped to a message.
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            LoginHelper.fetchUserInfo();
                            ToastUtil.showToast("变更昵称成功");
                            GlobalState.isNicknameChanged=true;
                            // Points are requested with quantity 0 and task id 3, then the screen
                            // closes without waiting for the presenter's answer.
                            IntegralAddBean integralAddBean = new IntegralAddBean();
                            integralAddBean.setQuantity(0);
                            integralAddBean.setTaskId(3);
                            integralPresenter.addIntegral(integralAddBean);
                            finish();
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String error) {
                        // Transport failures show and log the raw error text, while onError maps a
                        // numeric code to a message.
                        ToastUtil.showToast("请求失败：" + error);
                        Log.e("@@@@", "请求失败：" + error);
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, this));
    }

    /**
     * Empty: a finished points request and the other presenter results below cause no visible
     * reaction.
     */
    @Override
    public void addIntegralSuccess() {

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> taskNewRBean) {
        // The null and empty checks come first so get(0) is never reached on an empty list; only a
        // first entry with code "200" is logged.
        if (taskNewRBean != null && !taskNewRBean.isEmpty() && taskNewRBean.get(0).getCode().equals("200")) {
            LogManager.info(TAG, "修改信息积分添加成功");
        }

    }

    @Override
    public void getIntegralListFail(int code, String msg) {

    }

    @Override
    public void addIntegralFail(int code, String msg) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> rankingBeanList) {

    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {

    }

    @Override
    public void recordingContent(String bean) {

    }


}

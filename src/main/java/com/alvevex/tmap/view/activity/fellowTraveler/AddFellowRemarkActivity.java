/*
 * Edits the remark name of the friend whose id comes in the "UserId" intent extra, reading that
 * friend's record from FriendDao at creation. The input is filled with the current remark, or else
 * the nickname, with the cursor placed at the end. A text watcher keeps the input to at most 7
 * characters. Tapping the confirm text sends the text to FriendApi.setFriendRemarkName under the
 * record's own id. On a success code it updates the local record through
 * FriendDao.setFriendNickName and closes the screen.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.ValidationUtils;

public class AddFellowRemarkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView    backButton,hintIcon;
    private TextView     titleText;
    private TextView     sendText;
    private ImageView    rightIcon;
    private ImageView    deleteIcon;
    private TextView     tipText;
    private EditText     remarkInput;

    private String       userId;
    private Friend       friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_add_fellow_remark);

        super.onCreate(savedInstanceState);

        userId = getIntent().getStringExtra("UserId");

        // initViews and onClick both dereference this record without checks, so a stored friend
        // must exist for the given id.
        friend = FriendDao.getFriendDao(userId);

        initViews();
        bindListeners();
    }

    protected void initViews() {

        backButton = this.findViewById(R.id.back_iv);
        titleText = this.findViewById(R.id.title_name_tv);
        sendText = this.findViewById(R.id.small_right_tv);
        rightIcon = this.findViewById(R.id.topBar_right_iv);
        deleteIcon = this.findViewById(R.id.topBar_delete_right_iv);
        hintIcon = this.findViewById(R.id.remark_hint_iv);
        tipText = this.findViewById(R.id.remark_tips1_tv);
        remarkInput = this.findViewById(R.id.remark_name_et);

        titleText.setVisibility(View.VISIBLE);
        sendText.setVisibility(View.VISIBLE);

        titleText.setText(getResources().getString(R.string.remark_traveler_title));

        sendText.setText(getResources().getString(R.string.bind_car_ok));

        // Prefill with the current remark, falling back to the nickname
        if(friend.getRemarkName() != null && !"".equalsIgnoreCase(friend.getRemarkName())){
            remarkInput.setText(friend.getRemarkName());
            // Puts the cursor after the prefilled text so typing continues from the end. If both
            // remark and nickname are empty, the input stays blank.
            remarkInput.setSelection(friend.getRemarkName().length());
        }else {
            if (friend.getNickname() != null && !"".equalsIgnoreCase(friend.getNickname())) {
                remarkInput.setText(friend.getNickname());
                remarkInput.setSelection(friend.getNickname().length());
            }
        }


    }

    protected void bindListeners() {
        backButton.setOnClickListener(this);
        sendText.setOnClickListener(this);
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The keyboard is hidden whenever ValidationUtils.isAlnumSevenChars accepts the
                // current text. This check runs before the length cut below.
                if(ValidationUtils.isAlnumSevenChars(charSequence.toString()))
                    hideSoftKeyboard();
                // The setText call fires this watcher again. On that second pass the text is
                // exactly 7 characters, so it does not recurse. For example, pasting "abcdefghij"
                // (10 characters) leaves "abcdefg", puts the cursor at 7, and shows the toast
                // once.
                if(charSequence.length() > 7){
                    remarkInput.setText(charSequence.toString().substring(0,7));
                    remarkInput.setSelection(7);
                    ToastUtil.showToast("备注为7位字符");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void recordingContent(String text) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.small_right_tv:
                // The remark is sent untrimmed and with no emptiness check. It uses the record's
                // own id rather than the intent's userId.
                saveRemark(friend.getId(), remarkInput.getText().toString());
                break;
            default:
                break;
        }
    }

    private void saveRemark(String friendId, final String remark) {
        VoiceUtils.showLoading(this,"正在设置...");

        FriendApi.setFriendRemarkName(friendId,remark,new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String res) {
                        // The response is parsed before the loading dialog is dismissed. A
                        // non-success code goes through Integer.valueOf to look up a message in
                        // Constant.getErrorMessage.
                        MyResult myResult = JsonUtils.fromJson(res, MyResult.class);

                        VoiceUtils.dismissLoading();

                        Log.e("@@@@","get Friends 请求成功!!!");

                        if(myResult.getCode().equals(AppConfig.successCode)){

                            // The local update happens only after the server confirms. It is keyed
                            // by the intent's userId, and the value written is the remark exactly
                            // as sent.
                            FriendDao.setFriendNickName(AddFellowRemarkActivity.this.userId, remark);

                            ToastUtil.showToast("设置成功");

                            finish();

                        }else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        VoiceUtils.dismissLoading();
                        // Unlike the invite screen, a fault here both shows and logs the error
                        // message. The screen stays open so the user can retry.
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        Log.e("@@@@","请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        VoiceUtils.dismissLoading();
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, TMapApplication.getAppContext()));
    }

    private void refresh() {

    }


}

/*
 * Lets the user enter a keyword, look up other users and open a follow-up screen for the match. A
 * search starts from the keyboard's search action or from the end icon, and an empty keyword
 * starts nothing. searchUsers shows a loading indicator and asks FriendApi for users by key. On
 * success it collects each result's phone number and hands the list to checkFriendStatus, which
 * asks for friend statuses and uses the first entry to pick the invite screen or the detail
 * screen. Every failure path dismisses the loading indicator and shows a toast.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//直接跟同席网络好友的同行人搜索
public class SearchYTUserActivity extends BaseActivity implements View.OnClickListener {
    private ImageView cancelIcon;
    private ImageView endIcon;
    private TextView cancelText;
    /**
     * Holds the keyword, which both the editor-action listener and the end-icon click read, so
     * both paths search the same text.
     */
    private EditText searchEdit;
    private RelativeLayout searchFrame;
    /**
     * Set in initViews before showKeyboard is called, because showKeyboard uses it directly.
     */
    protected InputMethodManager inputMethod;
    private LinearLayout divider;
    /**
     * Hidden at start. It is shown only when the search reply carries code 24041, and hidden again
     * when a search returns a user list.
     */
    private TextView noUserText;
    private ImageView backIcon;

    private boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_search_ytuser);
        super.onCreate(savedInstanceState);
        // initViews must run before initListeners, because the listeners are attached to the
        // fields that initViews fills; swapping the two calls would dereference null views.
        initViews();
        initListeners();
    }

    protected void initViews() {
        searchFrame = (RelativeLayout) findViewById(R.id.search_ytuser_fl);
        searchEdit = (EditText) findViewById(R.id.search_ytuser_et);
        inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is shown, so the soft input opens against the
        // search field.
        searchEdit.requestFocus();
        showKeyboard(searchEdit);

        cancelIcon = (ImageView) findViewById(R.id.search_ytuser_cancel_iv);
        cancelText = (TextView) findViewById(R.id.search_ytuser_cancel_tv);
        divider = (LinearLayout) findViewById(R.id.search_ytuser_divider1);
        noUserText = (TextView) findViewById(R.id.search_ytuser_no_user);
        noUserText.setVisibility(View.GONE);
        backIcon = (ImageView) findViewById(R.id.img_search_alvevex_back);
        endIcon = (ImageView) findViewById(R.id.img_search_alvevex_end);
    }

    protected void showKeyboard(View editText) {
        inputMethod.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void initListeners() {
        cancelIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        endIcon.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning true consumes it even when the text
                // is empty, so nothing else reacts to it. Other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        return true;
                    }
                    searchUsers(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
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

    private void refresh() {

    }

    @Override
    public void recordingContent(String content) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_alvevex_back:
                //返回
                this.finish();
                break;
            case R.id.img_search_alvevex_end:
                //搜索
                String keyword = searchEdit.getText().toString();
                // Works like the keyboard path: an empty keyword starts no request and no loading
                // indicator.
                if (!TextUtils.isEmpty(keyword)) {
                    searchUsers(keyword);
                }
                break;
            case R.id.search_ytuser_cancel_iv:
                // Clearing the text starts no search and leaves earlier result state, such as the
                // no-user label, as it was.
                searchEdit.setText("");

                break;
        }
    }

    private void searchUsers(String s) {
        // Every callback branch below dismisses this indicator, including the success branch after
        // the status check has been started.
        VoiceUtils.showLoading(SearchYTUserActivity.this,"正在搜索...");
        FriendApi.findFriendByKey(s, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String data) {

                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");
                // The reply code is compared as a string with the success code, and any other
                // value goes to the error branch.
                if (result.getCode().equals(AppConfig.successCode)) {
                    //请求成功
                    Gson gson = new Gson();
                    Type listtype =new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    // result.getData() is serialized back to JSON and parsed with the captured
                    // ArrayList<UserInfo> type, turning whatever generic form it holds into typed
                    // UserInfo objects.
                    String jsonString = gson.toJson(result.getData());
                    List<UserInfo> userInfolist = gson.fromJson(jsonString,listtype);

                    if (userInfolist != null){
                        noUserText.setVisibility(View.GONE);
                        // Only phone numbers travel to the status check. For example, two found
                        // users give a list of their two numbers, in result order.
                        List<String> sList = new ArrayList<>();
                        for (int i = 0; i < userInfolist.size(); i++) {
                            sList.add(userInfolist.get(i).getPhoneNumber());
                        }
                        checkFriendStatus(sList);
                    }

                    VoiceUtils.dismissLoading();
                } else {
                    VoiceUtils.dismissLoading();
                    // The code string is parsed as an int here, so this branch expects a numeric
                    // code.
                    int code=Integer.valueOf(result.getCode());
                    if (24041==code){
                        noUserText.setVisibility(View.VISIBLE);
                    }

                    ToastUtil.showToast(Constant.getErrorMessage(code));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

    private void checkFriendStatus(List<String> list) {
        // Sends the phone numbers found by searchUsers and expects a list of FriendStatus entries
        // back.
        FriendApi.addFriendPhonebook(list, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String data) {

                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                // The loading indicator is dismissed again here, whether or not searchUsers has
                // already closed it.
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    VoiceUtils.dismissLoading();
                    Gson gson = new Gson();
                    // Same JSON round trip as in searchUsers, this time into FriendStatus objects.
                    Type listtype =new TypeToken<ArrayList<FriendStatus>>(){}.getType();
                    String jsonString = gson.toJson(result.getData());
                    List<FriendStatus> fList = gson.fromJson(jsonString,listtype);
                    // Only the first entry decides the next screen. value20 opens the invite
                    // screen and value30 opens the detail screen. Any other status opens nothing.
                    // An empty list opens nothing.
                    if (fList.isEmpty()) {
                        return;
                    }
                    if (fList.get(0).getFriendStatusId() == Constant.Intervals.value20){
                        Intent intent = new Intent(SearchYTUserActivity.this, AddFellowInviteActivity.class);
                        //传你当前搜索到的好友的信息
                        intent.putExtra("UserId",fList.get(0).getUserId());
                        startActivity(intent);

                    }else if (fList.get(0).getFriendStatusId() == Constant.Intervals.value30){
                        Intent intent = new Intent(SearchYTUserActivity.this, AddFellowDetailActivity.class);
                        intent.putExtra("UserId",fList.get(0).getUserId());
                        startActivity(intent);
                    }
                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

}

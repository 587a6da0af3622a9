/*
 * Lets the user rename a group chat. The screen is filled from the ChatGroup passed as the
 * "chatGroupDetail" extra, input is cut to 14 characters as it is typed, and the save button sends
 * the name to the server. On a success code the new name is written through ChatGroupDao, a toast
 * is shown, and the screen closes after a brief pause.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.view.adapter.GroupMemberAdapter;

import java.util.List;

public class EditMessageGroupNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView saveButton;
    private EditText groupNameEdit;

    private PinyinHelper pinyinUtils; //根据拼音来排列ListView里面的数据类
    private List<SortModel> friendItems;
    private SortKeyComparator pinyinComparator;
    private GroupMemberAdapter memberAdapter;

    private String newName;

    private ChatGroup chatGroup;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_edit_group_name);
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.edit_group_name_return_iv);
        titleText = (TextView) findViewById(R.id.edit_group_name_title_tv);
        saveButton = (TextView) findViewById(R.id.edit_group_name_complete_tv);
        groupNameEdit = (EditText) findViewById(R.id.edit_group_name_et);
        saveButton.setVisibility(View.VISIBLE);

        titleText.setText(getResources().getString(R.string.edit_group_name));
        saveButton.setText(getResources().getString(R.string.save));

        getIntent();
        // The group arrives serialized in the intent; when the extra is missing, groupId stays
        // unset and nothing is prefilled.
        chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroupDetail");

        if (chatGroup != null) {
            groupId = chatGroup.getGroupId();
            groupNameEdit.setText(chatGroup.getName());
        }

    }

    protected void initListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Longer text gets a toast and is cut back to its first 14 characters, with the
                // cursor placed at the end; pasting 16 characters, for example, leaves the first
                // 14. Setting the text fires this callback again with exactly 14 characters, which
                // passes the length check, so the cut does not repeat.
                String groupName = s.toString();
                // 群名称最多14个字
                if (!TextUtils.isEmpty(groupName)&&groupName.length() > 14) {
                    ToastUtils.showLong("最多14个字，包括中文、英文或数字");
                }

                if (groupName.length() > 14) {//处理光标问题
                    hideSoftKeyboard();
                    groupNameEdit.setText(groupName.substring(0, 14));
                    groupNameEdit.setSelection(14);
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
        refreshState();
    }

    private void refreshState() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_group_name_return_iv:
                //关闭当前页面：
                finish();
                break;
            case R.id.edit_group_name_complete_tv:
                // The field text is sent as typed, with the group id taken from the ChatGroup
                // extra.
                newName = groupNameEdit.getText().toString();
                //调用服务端修改群名称；
                saveGroupName(chatGroup.getGroupId(),newName);
                break;

        }
    }
    private boolean isValid() {
        return true;
    }

    private void saveGroupName(final String groupId,final String newName) {
        // Renames the group on the server; only a success code updates the local group name and
        // closes the screen. Other codes show the mapped error message, onError shows the message
        // for its code, and onFault only logs, so on every failure path the user stays on this
        // screen and can try again.
        GroupChatApi.renameGroup(groupId,newName,new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult result = JsonUtils.fromJson(s, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("修改成功");
                    //修改本地群聊天名称
                    ChatGroupDao.setChatGroupName(groupId,newName);
                    // The pause runs between the toast and finish(), on the thread that runs
                    // onSuccess.
                    ValidationUtils.sleep(200);
                    finish();//关闭当前页面；
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {

                Log.e("@@@@", "请求失败：" + errorMsg);

            }

            @Override
            public void onError(int code){
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    @Override
    public void recordingContent(String s) {

    }
}

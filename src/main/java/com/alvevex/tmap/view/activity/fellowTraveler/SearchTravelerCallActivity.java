/*
 * Searches the locally stored friends by several text fields and lets the user open a chat or
 * start a voice call with one of them. Friends are read from FriendDao once in onCreate. The text
 * watcher and the keyboard search action both rebuild filteredFriends, the list the adapter draws,
 * and switch between the list and a no-match label. A row tap opens ChatActivity, while the
 * adapter's friend button calls requestUserInfo, which fetches the friend's details and builds
 * call info for both users. The call starts at once if overlay drawing is allowed; otherwise it
 * waits in the pending fields until onActivityResult.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.adapter.FriendListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游友呼叫
 */

public class SearchTravelerCallActivity extends BaseActivity implements View.OnClickListener {

	private EditText searchEt;
	private TextView cancelTv;
	private TextView noUserTv;
	private LinearLayout divider;
	private ListView listView;
	private ImageView cancelIv;

	private FriendListAdapter adapter;
	private List<Friend> friends;
	private List<Friend> filteredFriends = new ArrayList<>();
	private String selectedUserId;
	private String selectedName;
	/**
	 * Call info for the friend and for the local user, set together only while the overlay
	 * permission is being requested. Both being non-null means a call is waiting for
	 * onActivityResult.
	 */
	private String pendingUserInfoStr;
	private String pendingMyInfoStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayout(R.layout.activity_search_group_admin);
		super.onCreate(savedInstanceState);
		// Read once here, and nothing else in this activity reloads it.
		friends = FriendDao.getFriendsDao();
		initViews();
		initListeners();
		Log.e("Search", "===========");
	}

	@Override
	public void recordingContent(String content) {

	}

	protected void initViews() {
		searchEt = findViewById(R.id.search_admin_et);
		cancelTv = findViewById(R.id.search_admin_cancel_tv);
		noUserTv = findViewById(R.id.search_admin_no_user_tv);
		divider = findViewById(R.id.search_admin_divider1);
		listView = findViewById(R.id.search_admin_member_listview);
		cancelIv = findViewById(R.id.search_admin_cancel_iv);
		adapter = new FriendListAdapter(TMapApplication.getAppContext(),filteredFriends);
		listView.setAdapter(adapter);
	}

	protected void initListeners() {
		cancelTv.setOnClickListener(this);
		cancelIv.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes filteredFriends, the list the adapter draws. The chat screen is
				// started before the voice message state is set.
				String userId = filteredFriends.get(position).getUserId();
				Intent intent = new Intent(TMapApplication.getAppContext(),ChatActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);

				String nickName = filteredFriends.get(position).getNickname();
				final String remarkName = filteredFriends.get(position).getRemarkName();
				String friendName;
				// A non-empty remark name wins over the nickname. A remark of "Coach" with a
				// nickname of "Runner" gives "Coach", while a null or empty remark gives "Runner".
				if (remarkName != null && !"".equalsIgnoreCase(remarkName)) {
					friendName = filteredFriends.get(position).getRemarkName();
				} else {
					friendName = nickName;
				}

				chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), userId, friendName);
			}
		});

		adapter.setListener(new FriendListAdapter.OnFriendClickListener() {
			@Override
			public void onFriendClick(int position) {
				// 发起呼叫
				selectedUserId = filteredFriends.get(position).getUserId();
				requestUserInfo(selectedUserId);
			}
		});

		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With no stored friends the watcher returns at once, leaving the list and the
				// no-match label as they were.
				if ((friends == null) || (friends.size() == 0)) return;

				filteredFriends.clear();

				// Emptying the field hides both the list and the no-match label instead of listing
				// every friend.
				if (TextUtils.isEmpty(searchEt.getText().toString())) {
					noUserTv.setVisibility(View.GONE); // 控制查无此人是否显示
					listView.setVisibility(View.GONE);
				} else {
					// tmapId, phone and remark name may be missing and are null-checked. The other
					// fields must be non-null, or contains throws.
					for (Friend friend : friends) {
						if (friend.getId().contains(s)
								|| (friend.getTmapId() != null && friend.getTmapId().contains(s))
								|| friend.getNickname().contains(s)
								|| (friend.getPhoneNumber() != null && friend.getPhoneNumber().contains(s))
								||friend.getUserId().contains(s)
								|| (friend.getRemarkName()!=null && friend.getRemarkName().contains(s))) {
							filteredFriends.add(friend);
						}
					}
					// No match shows the no-match label and hides the list. A match makes the
					// label INVISIBLE, so it still takes up its space, and shows the list.
					if (filteredFriends.size() == 0) {
						noUserTv.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						noUserTv.setVisibility(View.INVISIBLE);
						listView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key repeats the watcher's filter on the current text and
				// consumes the event by returning true. Any other action returns false and gets
				// the default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					filteredFriends.clear();
					String condition = searchEt.getText().toString();
					if (condition == null && condition.equalsIgnoreCase("")) return true;
					for (Friend friend : friends) {
						if (friend.getId().contains(condition)
								|| (friend.getTmapId() != null && friend.getTmapId().contains(condition))
								|| (friend.getPhoneNumber() != null && friend.getPhoneNumber().contains(condition))
								|| friend.getNickname().contains(condition)
								|| friend.getUserId().contains(condition)
								|| (friend.getRemarkName() != null && friend.getRemarkName().contains(condition))) {
							filteredFriends.add(friend);
						}
					}
					if (filteredFriends.size() == 0) {
						noUserTv.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						noUserTv.setVisibility(View.INVISIBLE);
						listView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					return true;
				}
				return false;
			}
		});

	}

	private void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// Focus is requested before showSoftInput so the keyboard targets this field. With no
		// input service nothing happens.
		if (imm != null) {
			editText.requestFocus();
			imm.showSoftInput(editText, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is raised on every resume, including a return from a chat or a call.
		showKeyboard(searchEt);
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_admin_cancel_tv: {
			finish();
		}
		break;
		case R.id.search_admin_cancel_iv: {
			// setText fires the watcher, which hides the list for the empty text. The clear and
			// notify then drop the previous matches from the adapter.
			searchEt.setText("");
			filteredFriends.clear();
			adapter.notifyDataSetChanged();
		}
		break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to VoiceUtils whatever its request code, and a call waiting for
		// the overlay permission is then attempted.
		VoiceUtils.getBitmapFromResult(this,requestCode,resultCode,data);
		if (pendingUserInfoStr != null && pendingMyInfoStr != null) {
			VoiceUtils.startVoiceCall(this, pendingUserInfoStr, pendingMyInfoStr);
			// Both fields are reset so a later result does not start the same call again.
			pendingUserInfoStr = null;
			pendingMyInfoStr = null;
		}
	}

	private void requestUserInfo(String userId) {
		// The loading dialog is shown here and dismissed first thing in each of the three
		// callbacks.
		VoiceUtils.showLoading(this, "正在加载...");
		FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				MyResult result = JsonUtils.fromJson(response, MyResult.class);
				VoiceUtils.dismissLoading();
				LogManager.errorTagged("@@@@", "ABC get Friends 请求成功!!!");
				if (result.getCode().equals(AppConfig.successCode)) {
					// result.data is serialized back to JSON and parsed as UserResponseBean to get
					// the friend's user. The local user's info comes from UserInfoDao by the
					// logged-in user id.
					UserInfo userInfo = JsonUtils.fromJson(JsonUtils.toJson(result.data), UserResponseBean.class).getUser();
					UserInfo myInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
					String userInfoStr = LoginHelper.buildIncomCallInfoFromUser(userInfo);
					String myInfoStr = LoginHelper.buildIncomCallInfoFromUser(myInfo);
					// Without overlay permission the call info is stored in the pending fields and
					// the permission screen is requested. Its result reaches onActivityResult,
					// which starts the call.
					if (!Settings.canDrawOverlays(SearchTravelerCallActivity.this)) {
						pendingUserInfoStr = userInfoStr;
						pendingMyInfoStr = myInfoStr;
						VoiceUtils.requestOverlayPermission(SearchTravelerCallActivity.this);
					} else {
						VoiceUtils.startVoiceCall(SearchTravelerCallActivity.this, userInfoStr, myInfoStr);
					}
				} else {
					// A non-success code is parsed as an integer to look up its message, so a
					// non-numeric code throws NumberFormatException.
					ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
				}
			}
			@Override
			public void onFault(String errorMsg) {
				VoiceUtils.dismissLoading();
				// onFault shows the raw error text, while onError maps an integer code to a
				// message through Constant.
				ToastUtil.showToast("请求失败：" + errorMsg);
				Log.e("@@@@", "请求失败：" + errorMsg);
			}

			@Override
			public void onError(int i) {
				VoiceUtils.dismissLoading();
				ToastUtil.showToast(Constant.getErrorMessage(i));
			}
		}, TMapApplication.getAppContext()));
	}

	private void refresh() {

	}

	private boolean isReady() {
		return true;
	}
}

/*
 * Lists the user's subscribed chat groups with pinned chats first and turns a tapped chat group
 * into a location-sharing team. The list loads on every resume: fetchLoadGroupList saves the
 * groups through ChatGroupDao, and showGroups reorders them into groupListNew, which backs the
 * adapter. A tap runs fetchJoinLocGroup, which reads the chat's details and calls addChatMembers
 * to register the chat for location sharing. Depending on the reply, that step either enters the
 * team at once or first calls joinLocGroup. enterGroupChat then rewires TalkieLocationManager and
 * the MQTT group subscription, opens LocShareActivity and closes this screen. Most failure paths
 * after registration reset TalkieLocationManager's location state and stop its member timer.
 */
package com.alvevex.tmap.view.activity.intercomGroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.GroupAddChatResponseBean;
import com.alvevex.tmap.bean.GroupJoinResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.voiceGroupDiscover.GroupAddMemberActivity;
import com.alvevex.tmap.view.adapter.ChatGroupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntercomLocGroupActivity extends BaseActivity implements View.OnClickListener,ChatGroupAdapter.OnGroupClickListener {

	private ImageView closeImage;
	private TextView titleText;
	private TextView summaryText;
	private LinearLayout inviteLayout;
	private ImageView inviteImage;
	private TextView inviteText;
	private ImageView inviteArrow;
	private LinearLayout divider;
	private LinearLayout addLayout;
	private ListView groupListView;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	private ChatGroupAdapter groupAdapter;

	/**
	 * Fully qualified class name, used as the LogManager tag for the location-sharing calls.
	 */
	private String logTag = IntercomLocGroupActivity.class.getName().toString();
	private boolean isFirst = true;
	/**
	 * groupList holds groups in server order and is replaced by each successful list response.
	 * groupListNew holds the display order, and adapter click positions index into it.
	 */
	private List<ChatGroup> groupList = new ArrayList<ChatGroup>();
	private List<ChatGroup> groupListNew = new ArrayList<ChatGroup>();
	/**
	 * The last tapped position in groupListNew, read again when joinLocGroup retries.
	 */
	private int selectGroupIndex = -1;
	/**
	 * Cleared on every tap and set by the first retry, so each tap allows at most one retry.
	 */
	private boolean joinRetried = false;
	/**
	 * Taken from the "return" extra. It picks showStyle 0 (when 0) or 1 for LocShareActivity and
	 * is passed on to GroupAddMemberActivity.
	 */
	private int from = 0;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayout(R.layout.activity_intercom_locgroup);
		super.onCreate(savedInstanceState);
		from = getIntent().getIntExtra("return", 0);
		initViews();
		bindListeners();
	}

	protected void initViews() {
		closeImage = (ImageView) findViewById(R.id.intercomSelected_close_iv);
		titleText = (TextView) findViewById(R.id.intercomSelected_title_tv);
		summaryText = (TextView) findViewById(R.id.intercomSelected_summary_tv);
		inviteLayout = (LinearLayout) findViewById(R.id.intercomSelected_invite_fl);
		inviteImage = (ImageView) findViewById(R.id.intercomSelected_invite_iv);
		inviteText = (TextView) findViewById(R.id.intercomSelected_invite_tv);
		inviteArrow = (ImageView) findViewById(R.id.intercomSelected_invite_right_iv);
		divider = (LinearLayout) findViewById(R.id.intercomSelected_divider);
		addLayout = (LinearLayout) findViewById(R.id.intercomSelected_add_fl);
		groupListView = (ListView) findViewById(R.id.group_message_list);
		emptyLayout = (LinearLayout) findViewById(R.id.intercomSelected_no_group_lin);
		emptyImage = (ImageView) findViewById(R.id.intercomSelected_no_group_iv);
		emptyText = (TextView) findViewById(R.id.intercomSelected_no_group_tv);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		View headView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.intercom_selected_list_header, null);
		groupListView.addHeaderView(headView);
		// 群聊
		groupAdapter = new ChatGroupAdapter(IntercomLocGroupActivity.this, groupList);
		groupAdapter.setShowArrow(true);
		groupListView.setAdapter(groupAdapter);
		groupAdapter.setOnGroupClickListener(this);
		// clearSelection has an empty body, so this call changes nothing.
		clearSelection(0);
	}

	/**
	 * 按钮点击监听
	 */
	protected void bindListeners() {
		closeImage.setOnClickListener(this);
		inviteImage.setOnClickListener(this);
		inviteText.setOnClickListener(this);
		inviteArrow.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume lets the list reflect groups created or changed while another
		// screen was in front.
		onLoadGroupList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.intercomSelected_close_iv: {
				EventReporter.reportEvent("HP_FT_Close");
				IntercomLocGroupActivity.this.finish();
			}
			break;
			case R.id.intercomSelected_invite_iv:
			case R.id.intercomSelected_invite_tv:
			case R.id.intercomSelected_invite_right_iv:
			case R.id.intercomSelected_invite_fl: {
				EventReporter.reportEvent("HP_FT_SelectTraveller");
				// The event is reported before the login check, so a logged-out tap is still
				// counted but opens nothing.
				if (!UserPrefs.isLogin()) {
					return;
				} else {
					Intent intent = new Intent();
					intent.setClass(IntercomLocGroupActivity.this, GroupAddMemberActivity.class);
					intent.putExtra("from", 1);
					intent.putExtra("return", from);
					IntercomLocGroupActivity.this.startActivity(intent);
				}
			}
			break;
			default:
				break;
		}
	}

	private void onLoadGroupList() {
		// One request of up to 1000 groups; no further pages are requested.
		fetchLoadGroupList(1, 1000);
	}

	private void fetchLoadGroupList(int page, int pageSize) {
		GroupChatApi.listSubscribedChats(page, pageSize, new LoginGuardSubscriber(new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				MyResult result = JsonUtils.fromJson(response, MyResult.class);
				Log.e("@@@@", "join Talkie Group 请求成功!!!");
				if (result.getCode().equals(AppConfig.successCode)) {
					// result.data is serialized back to JSON and parsed again, because MyResult
					// carries the payload untyped.
					ChatResponseBean data = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
					//成功
					groupList = data.getChatGroups();
					// A failure to save to ChatGroupDao is caught and ignored, so the list is
					// still shown.
					try {
						ChatGroupDao.saveChatGroupsAll(groupList);
					} catch (Exception ee) {
						ee.toString();
					}
					showGroups(groupList);
				} else {
					//失败
					ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
				}
			}

			@Override
			public void onFault(String errorMsg) {
				//失败
				ToastUtil.showToast("请求失败：" + errorMsg);
				Log.e("@@@@", "请求失败：" + errorMsg);
			}

			@Override
			public void onError(int code) {
				ToastUtil.showToast(Constant.getErrorMessage(code));
			}

		}, TMapApplication.getAppContext()));
	}

	private void fetchJoinLocGroup(String groupId, String chatGroupId) {
		// Every callback below dismisses this loading dialog; the success path dismisses it right
		// after addChatMembers has started its own request.
		VoiceUtils.showLoading(IntercomLocGroupActivity.this, "正在加载...");
		GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				MyResult result = JsonUtils.fromJson(response, MyResult.class);
				if (result.getCode().equals(AppConfig.successCode)) {
					ChatGroup data = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatGroup.class);
					List<ChatGroupMemberInfo> members = data.getMembers();
					ArrayList<String> userIds = new ArrayList<>();
					for (ChatGroupMemberInfo info:members){
						userIds.add(info.getId());
					}
					// The detail's group id is passed on as the chat group id to register for
					// location sharing.
					addChatMembers(data.getGroupId(),userIds);
					VoiceUtils.dismissLoading();
				} else {
					//失败
					VoiceUtils.dismissLoading();
					ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
				}
			}

			@Override
			public void onFault(String errorMsg) {
				VoiceUtils.dismissLoading();
				Log.e("@@@@", "请求失败：" + errorMsg);
			}

			@Override
			public void onError(int code) {
				VoiceUtils.dismissLoading();
				ToastUtil.showToast(Constant.getErrorMessage(code));
			}

		}, TMapApplication.getAppContext()));
	}
	/**
	 *	将群聊加入位置共享
	 */
	private void addChatMembers(String chatGroupId, ArrayList<String> chatMembers) {
		// With no id, nothing is sent and no location state is touched.
		if (chatGroupId == null) return;
		LogManager.errorTagged(logTag, "groupFromchatAdd:=====chatGroupId=" + chatGroupId);
		LocationGroupApi.addChatGroupToLocation(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				MyResult result = JsonUtils.fromJson(response, MyResult.class);
				if (result.getCode().equals(AppConfig.successCode)) {
					// 成功
					GroupAddChatResponseBean data = JsonUtils.fromJson(JsonUtils.toJson(result.data), GroupAddChatResponseBean.class);
					LogManager.errorTagged(logTag, "groupFromchatAdd:===2==chatGroupId=" + chatGroupId + "    " + result.toString());
					// If the chat was already linked to a location group, the cached group list is
					// refreshed in the background and that location group is joined. Otherwise the
					// reply already holds the team ids, and the team is entered directly.
					if (data.isExisted()) {
						LogManager.errorTagged(logTag, "groupFromchatAdd:===3==chatGroupId=" + chatGroupId + "    " + result.toString());
						fetchLoadGroupListNo(1, 1000);
						joinLocGroup(data.getLocationGroupId());
					} else {
						LogManager.errorTagged(logTag, "groupFromchatAdd:===4==chatGroupId=" + chatGroupId + "    " + result.toString());
						enterGroupChat(data.getLocationGroupId(), data.getChatGroupId(), data.getGroupName());
					}
				} else {
					//失败
					ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
				}
			}

			@Override
			public void onFault(String errorMsg) {
				// Fault and error are not shown to the user here; they only reset the team
				// location state and stop the member timer.
				TalkieLocationManager.resetLocationState();
				TalkieLocationManager.stopTeamMemberTimer();
			}

			@Override
			public void onError(int code) {
				TalkieLocationManager.resetLocationState();
				TalkieLocationManager.stopTeamMemberTimer();
			}
		}));
	}

	/**
	 * Sends the same request as fetchLoadGroupList, but only replaces groupList and saves it,
	 * without calling showGroups. The visible list and groupListNew are left as they were.
	 */
	private void fetchLoadGroupListNo(int page, int pageSize) {
		GroupChatApi.listSubscribedChats(page, pageSize, new LoginGuardSubscriber(new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				MyResult result = JsonUtils.fromJson(response, MyResult.class);
				Log.e("@@@@", "join Talkie Group 请求成功!!!");
				if (result.getCode().equals(AppConfig.successCode)) {
					ChatResponseBean data = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
					//成功
					groupList = data.getChatGroups();
					try {
						ChatGroupDao.saveChatGroupsAll(groupList);
					} catch (Exception ee) {
						ee.toString();
					}
				} else {
					//失败
					ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
				}
			}

			@Override
			public void onFault(String errorMsg) {
				//失败
				ToastUtil.showToast("请求失败：" + errorMsg);
				Log.e("@@@@", "请求失败：" + errorMsg);
			}

			@Override
			public void onError(int code) {
				ToastUtil.showToast(Constant.getErrorMessage(code));
			}

		}, TMapApplication.getAppContext()));
	}

	//加入位置共享群组
	private void joinLocGroup(String groupId) {
		// On success the team is entered under the id that was passed in, using the chat id and
		// name from the reply. Every non-success path resets the location state and stops the
		// member timer.
		LocationGroupApi.joinLocationGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				MyResult result = JsonUtils.fromJson(response, MyResult.class);
				LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求成功!!!" + result + "   " + result.getCode());
				if (result.getCode().equals(AppConfig.successCode)) {
					GroupJoinResponseBean data = JsonUtils.fromJson(JsonUtils.toJson(result.data), GroupJoinResponseBean.class);
					LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求成功!!! getGroupId->" + data.getGroupId() + "    getChatGroupId->" + data.getChatGroupId());
					//成功
					enterGroupChat(groupId, data.getChatGroupId(), data.getGroupName());
				} else {
					//失败
					LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求失败!!!" + result);
					int code = Integer.valueOf(result.getCode());
					// Code 94041 restarts fetchJoinLocGroup once per click for the group at selectGroupIndex,
					// which the last click set. The location state is still reset just below, even
					// when this retry starts.
					if (code == 94041 && !joinRetried) {
						joinRetried = true;
						fetchJoinLocGroup(groupListNew.get(selectGroupIndex).getId(), groupListNew.get(selectGroupIndex).getChatGroupId());
					} else {
						ToastUtil.showToast(Constant.getErrorMessage(code));
					}
					TalkieLocationManager.resetLocationState();
					TalkieLocationManager.stopTeamMemberTimer();
				}
			}

			@Override
			public void onFault(String errorMsg) {
				LogManager.errorTagged("@@@@", logTag + "GXW 请求失败：" + errorMsg);
				TalkieLocationManager.resetLocationState();
				TalkieLocationManager.stopTeamMemberTimer();
			}

			@Override
			public void onError(int code) {
				LogManager.errorTagged("@@@@", logTag + "GXW errorCode：" + code);
				ToastUtil.showToast(Constant.getErrorMessage(code));
				TalkieLocationManager.resetLocationState();
				TalkieLocationManager.stopTeamMemberTimer();
			}

		}, TMapApplication.getAppContext()));

	}

	/**
	 * 展示群聊
	 * @param groups
	 */
	private void showGroups(List<ChatGroup> groups) {
		// With no groups, the add row is hidden and the empty view is shown, and the method
		// returns before the adapter is touched.
		if (groups == null || groups.size() == 0) {
			addLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			addLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		groupListNew.clear();
		//处理置顶
		List<ChatSetTopDbBean> dbBeans = ChatSetTopDao.getAllChatSetTop();
		Collections.sort(dbBeans, new ChatSetTopComparator());
		if (dbBeans != null && groups != null) {
			try {
				for (ChatSetTopDbBean temp : dbBeans) {
					for (int i = 0; i < groups.size(); i++) {
						if (groups.get(i).getChatGroupId() != null && groups.get(i).getChatGroupId().equalsIgnoreCase(temp.getUserId())) {
							groupListNew.add(groups.get(i));
							break;
						}
					}
				}
				for (int j = 0; j < groups.size(); j++) {
					if (!ChatSetTopDao.queryIsSetChatSetTop(groups.get(j).getChatGroupId())) {
						groupListNew.add(groups.get(j));
					}
				}

			} catch (Exception ee) {
				// An exception here leaves groupListNew partly filled, and that partial list is
				// still handed to the adapter.
				ee.printStackTrace();
			}
		}
		groupAdapter.setGroups(groupListNew);
	}

	/**
	 * The old team is unsubscribed before teamId is overwritten, so the id of the team being left
	 * is used. Both timers stop before the new team's member timer starts. The session id and
	 * joined flag are set before chatUtils.setVoiceMessageState reads currentSessionId and
	 * currentTalkGroupName. The screen always finishes after opening LocShareActivity.
	 */
	private void enterGroupChat(String groupId, String chatGroupId, String groupName) {
		if (TalkieLocationManager.teamId != null) {
			AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);
		}

		TalkieLocationManager.stopTeamPublishTimer();
		TalkieLocationManager.stopTeamMemberTimer();
		TalkieLocationManager.teamId = groupId;
		TalkieLocationManager.currentTalkGroupName = groupName;
		TalkieLocationManager.startTeamMemberTimer(IntercomLocGroupActivity.this);
		AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);
		TalkieLocationManager.currentSessionId = chatGroupId;
		TalkieLocationManager.isTeamJoined = true;
		chatUtils.setVoiceMessageState(IntercomLocGroupActivity.this, TalkieLocationManager.currentSessionId, TalkieLocationManager.currentTalkGroupName);
		if (from == 0) {
			Intent intent = new Intent();
			intent.setClass(IntercomLocGroupActivity.this, LocShareActivity.class);
			intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
			intent.putExtra("showStyle", 0);
			intent.putExtra("from", 1);
			IntercomLocGroupActivity.this.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(IntercomLocGroupActivity.this, LocShareActivity.class);
			intent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
			intent.putExtra("showStyle", 1);
			intent.putExtra("from", 1);
			IntercomLocGroupActivity.this.startActivity(intent);
		}
		finish();
	}

	@Override
	public void onHeadClick(int pos) {
		// A new tap resets the retry flag, so each tap permits one retry in joinLocGroup;
		// onOtherClick behaves the same way.
		selectGroupIndex = pos;
		joinRetried = false;
		fetchJoinLocGroup(groupListNew.get(pos).getId(), groupListNew.get(pos).getChatGroupId());
	}

	@Override
	public void onOtherClick(int pos) {
		selectGroupIndex = pos;
		joinRetried = false;
		fetchJoinLocGroup(groupListNew.get(pos).getId(), groupListNew.get(pos).getChatGroupId());
	}

	private void clearSelection(int pos) {
	}

	@Override
	public void recordingContent(String resultContent) {

	}
}

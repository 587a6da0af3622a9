/*
 * Shows a map member's profile in a dialog that closes itself after a five-second countdown. It
 * picks one of two layouts depending on whether the member is the signed-in user. For the user's
 * own card it shows avatar, name and distance; for anyone else it can also offer add-friend, voice
 * message, voice call and chat, depending on the local friend record. Clicks go through onClick,
 * which may report an analytics event and dismiss, then hands off to the verification dialog, the
 * friend-detail request or the chat screen. Distance comes from the shared location fields in
 * TalkieLocationManager, and several actions write that class's shared flags before posting bus
 * events.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import com.hyphenate.easeui.EaseConstant;

public class PersonInfoDialog extends Dialog implements View.OnClickListener
{

	/**
	 * Used for starting activities, loading images and building follow-up dialogs; the voice paths
	 * cast it to Activity to request the overlay permission, so it must be an Activity there.
	 */
	private Context context;
	/**
	 * The member whose card is shown; every branch reads it, so it must not be null.
	 */
	private GroupMemberInfo member;

	/**
	 * Message code for one countdown tick.
	 */
	private final int tickWhat = 1;
	/**
	 * Decremented once per tick; the tick that brings it to 0 dismisses the dialog instead of
	 * updating the label.
	 */
	private int countdownSeconds = 5;//设置个人信息展示框停留的时间
	/**
	 * Close label that shows the remaining seconds; it is assigned in bindViews, which must run
	 * before the first tick reads it.
	 */
	private TextView closeTv;

	/**
	 * Held in a field so its own listener callbacks can dismiss it.
	 */
	AddFriendsDialog verifyDialog;

	public PersonInfoDialog(Context context, int titleResId, GroupMemberInfo member)
	{
		super(context, titleResId);
		this.context = context;
		this.member = member;
	}

	/**
	 * Created with the no-argument Handler constructor, so it posts to the looper of the thread
	 * that builds the dialog. Each tick decrements the counter and then either dismisses at zero
	 * or shows the new count and posts the next tick one second later. Starting at 5, the label
	 * reads 4, 3, 2, 1, and the fifth tick dismisses, about five seconds after show.
	 */
	private Handler countdownHandler = new Handler(){
		@Override

		public void handleMessage(Message message) {


			super.handleMessage(message);
			if (message.what == tickWhat) {
				countdownSeconds--;
				if(countdownSeconds == 0){
					dismiss();
				}else {
					closeTv.setText("关闭（" + (countdownSeconds) + ")");
					countdownHandler.sendEmptyMessageDelayed(tickWhat, 1000);
				}
			}
		}

	};

	/**
	 * Binds the views again once the window is showing, then posts the first tick, so closeTv is
	 * set before the countdown uses it.
	 */
	@Override
	public void show()
	{
		super.show();

		bindViews();
		countdownHandler.sendEmptyMessageDelayed(tickWhat, 1000);
	}

	/**
	 * A case-insensitive match of the member's id against the stored user id picks the own-profile
	 * layout; bindViews must come after setContentView because it looks up views in that layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(member.getTmapId().equalsIgnoreCase(UserPrefs.getId())){ //查看本人
			setContentView(R.layout.personage_info_dialog);
		}else {
			setContentView(R.layout.personage_info_other_dialog);
		}

		bindViews();
	}

	/**
	 * Repeats the same own-versus-other test as onCreate, so each branch only looks up ids that
	 * exist in the layout onCreate chose.
	 */
	public void bindViews()
	{

		if(member.getTmapId().equalsIgnoreCase(UserPrefs.getId())){ //查看本人

			member.getAddress(context);
			getLayoutInflater().inflate(R.layout.personage_info_dialog,null);
			CircleImageView cmvPerson = (CircleImageView) findViewById(R.id.mark_person_info_avator_iv);
			ImageView carView = (ImageView) findViewById(R.id.mark_person_info_car_iv);
			TextView name = (TextView) findViewById(R.id.mark_person_info_name_tv);
			TextView creatorIndicator = (TextView) findViewById(R.id.mark_person_info_admin_tv);
			TextView enter = (TextView) findViewById(R.id.mark_person_info_admin_avator_tv);
			TextView position = (TextView) findViewById(R.id.mark_person_info_position_tv);
			ImageView closeIc = (ImageView) findViewById(R.id.close_person_info);
			GlideUtils.loadMemberPhoto(context, member.getAvatar(), cmvPerson);

			closeTv = (TextView) findViewById(R.id.tv_person_close);
			closeTv.setOnClickListener(this);

			if(!TextUtils.isEmpty(member.getNickname())){
				name.setText(member.getNickname());
			}else {
				name.setText(member.getTmapId());
			}
			if(member.isAdmin()){
				creatorIndicator.setVisibility(View.GONE);
			}else {
				creatorIndicator.setVisibility(View.GONE);
			}
			carView.setVisibility(View.GONE);
			// Distance is measured from the last position held in the shared location fields.
			LatLng currentLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
			double distance = member.cacluteDistance(currentLatLng);
			// The value is treated as kilometres. Under 1 it is shown in whole metres by cutting
			// the decimal text: for example, 0.3456 gives 345.6 and shows as 345米. From 1 up it is
			// rounded half-up to two places, so 3.14159 shows as 3.14千米. In this branch, zero or
			// negative values also take the metre path.
			if(distance < 1){
				String tmp = distance*1000 + "";
				int i = tmp.indexOf(".");
				if(i > 0){
					String subStr = tmp.substring(0, i);
					position.setText(subStr + "米");
				}else {
					position.setText(tmp + "米");

				}
			}else {
				BigDecimal bigDecimal = new BigDecimal(distance);
				distance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				position.setText(distance + "千米");
			}

			closeIc.setOnClickListener(this);
		}else { //查看好友或者普通用户
			getLayoutInflater().inflate(R.layout.personage_info_other_dialog,null);
			CircleImageView cmvPerson = (CircleImageView) findViewById(R.id.mark_person_info_other_avator_iv);
			ImageView carView = (ImageView) findViewById(R.id.mark_person_info_other_car_iv);
			TextView name = (TextView) findViewById(R.id.mark_person_info_name_tv);
			LinearLayout locationLayout = (LinearLayout) findViewById(R.id.mark_person_info_position_lin);
			TextView creatorIndicator = (TextView) findViewById(R.id.mark_person_info_admin_other_admin_tv);
			TextView position = (TextView) findViewById(R.id.mark_person_info_position_tv);
			ImageView closeIc = (ImageView) findViewById(R.id.close_person_info);
			Button btnAdd = (Button) findViewById(R.id.btn_person_add);
			btnAdd.setOnClickListener(this);

			RelativeLayout speak = (RelativeLayout) findViewById(R.id.img_person_speak);
			speak.setOnClickListener(this);
			RelativeLayout call = (RelativeLayout) findViewById(R.id.rv_person_call);
			call.setOnClickListener(this);

			// A stored friend counts only when its id is non-empty and it is not marked deleted.
			// In that case the add button is hidden and voice message, call and avatar-to-chat
			// become available; otherwise only the add button shows. The returned Friend is used
			// directly, so the lookup must return an object even for strangers.
			Friend friend = FriendDao.getFriendDao(member.getId());
			if (!TextUtils.isEmpty(friend.getId()) && !friend.isDelete()){
				btnAdd.setVisibility(View.GONE);
				speak.setVisibility(View.VISIBLE);
				call.setVisibility(View.VISIBLE);
				cmvPerson.setOnClickListener(this);
			}else {
				btnAdd.setVisibility(View.VISIBLE);
				speak.setVisibility(View.GONE);
				call.setVisibility(View.GONE);
			}


			closeTv = (TextView) findViewById(R.id.tv_person_close);
			closeTv.setOnClickListener(this);


			GlideUtils.loadMemberPhoto(context, member.getAvatar(), cmvPerson);
			// The car logo is shown only when the member has one; otherwise the image is hidden.
			if(!TextUtils.isEmpty(member.getCarBrandLogo())){
				GlideUtils.loadMemberPhoto(context, member.getCarBrandLogo(), carView);
			}else {
				carView.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(member.getNickname())){
				name.setText(member.getNickname());
			}else {
				name.setText(member.getTmapId());
			}
			if(member.isAdmin()){
				creatorIndicator.setVisibility(View.GONE);
			}else {
				creatorIndicator.setVisibility(View.GONE);
			}

			// Members who hide their location get no distance row, though the distance text is
			// still filled in below.
			if(member.isHide()){
				locationLayout.setVisibility(View.GONE);
			}else {
				locationLayout.setVisibility(View.VISIBLE);
			}
			LatLng currentLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
			double distance = member.cacluteDistance(currentLatLng);
			// Zero or negative distance shows as 0米 here rather than going through the metre
			// formatting.
			if(distance <= 0){
				position.setText(0 + "米");
			} else if(distance < 1){
				String tmp = distance*1000 + "";
				int i = tmp.indexOf(".");
				if(i > 0){
					String subStr = tmp.substring(0, i);
					position.setText(subStr + "米");
				}else {
					position.setText(tmp + "米");

				}
			}else {
				BigDecimal bigDecimal = new BigDecimal(distance);
				distance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				position.setText(distance + "千米");
			}
			closeIc.setOnClickListener(this);
		}
	}


	/**
	 * Each action reports its analytics event only when the dialog was opened from
	 * LocShareActivity itself, since the class check uses equals, not instanceof.
	 */
	@Override
	public void onClick(View v)
	{
		LogUtils.i("close_person_info(1)>：");
		switch (v.getId())
		{
			case R.id.btn_person_add: //发起验证申请
				if(context.getClass().equals(LocShareActivity.class)){
					EventReporter.getInstance();
					EventReporter.reportEvent("ZD_Jl_TX_AddTraveller");
				}
				// Dismisses first; the verification dialog is built on the stored context, not on
				// this dialog, so it can still open.
				dismiss();
				showVerifyDialog();
				break;
			// This case has no break and falls through to the close case, so the event is reported
			// and then the dialog is dismissed.
			case R.id.tv_person_close:
				if(context.getClass().equals(LocShareActivity.class)) {
					EventReporter.getInstance();
					EventReporter.reportEvent("ZD_Jl_TX_Close");
				}
			case R.id.close_person_info: //关闭对话框


				LogUtils.i("close_person_info()>：");
				dismiss();
				break;
			// With isCall false, the friend-detail request ends in a voice message rather than a
			// call.
			case R.id.img_person_speak:
				if(context.getClass().equals(LocShareActivity.class)) {
					EventReporter.getInstance();
					EventReporter.reportEvent("ZD_Jl_TX_RT");
				}
				startVoiceChat(member.getId(), false);
				dismiss();
				break;
			case R.id.rv_person_call:
				if(context.getClass().equals(LocShareActivity.class)) {
					EventReporter.getInstance();
					EventReporter.reportEvent("ZD_Jl_TX_RT");
				}
				dismiss();
				startVoiceChat(member.getId(), true);
				break;
			// Opens a single chat with the member; unlike the other actions it leaves the dialog
			// open, and the countdown still closes it.
			case R.id.mark_person_info_other_avator_iv://跳转聊天界面
				if(context.getClass().equals(LocShareActivity.class)) {
					EventReporter.getInstance();
					EventReporter.reportEvent("ZD_Jl_TX_EnterChat");
				}
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("userId", member.getId());
				intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
				context.startActivity(intent);
				chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), member.getId(), member.getNickname());
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the friend-request dialog prefilled with "我是" plus the user's nickname, falling back
	 * to the user's tmap id when the nickname is empty. Confirming marks an invite as pending in
	 * the shared location state and sends the request. Cancelling unsubscribes the nearby-member
	 * topic for the user's own identity.
	 */
	private void showVerifyDialog()
	{
		verifyDialog = new AddFriendsDialog(this.context, R.style.styleTipDialog, new AddFriendsDialog.InputDialogListener()
		{
			@Override
			public void onConfirm(String content)
			{
				TalkieLocationManager.friendInvitePending = true;
				sendVerifyRequest(content);
				verifyDialog.dismiss();
			}

			@Override
			public void onCancel()
			{
				AliMqttMsgService.unsubscribeNearbyMember(TalkieLocationManager.getUserIdentity());
				verifyDialog.dismiss();
			}
		});

		UserInfo myInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
		String myNick = myInfo.getTmapId();
		if (!TextUtils.isEmpty(myInfo.getNickname()))
		{
			myNick = myInfo.getNickname();
		}

		verifyDialog.setTitleText("发送验证申请，等对方通过");
		verifyDialog.setDefaultText("我是" + myNick);
		verifyDialog.setConfirmText("确定");
		verifyDialog.setConfirmColor(R.color.default_blue);
		verifyDialog.setConfirmBold(true);
		verifyDialog.setCancelText("取消");
		verifyDialog.setCancelColor(R.color.default_blue);
		verifyDialog.show();
	}

	/**
	 * An empty message gets a toast and nothing is sent. A message longer than 20 characters is
	 * cut to its first 19, so a 25-character message sends 19; messages of 20 or fewer pass
	 * unchanged.
	 */
	private void sendVerifyRequest(String message)
	{
		if(TextUtils.isEmpty(message)){
			ToastUtil.showToast("请输入验证消息");
			return;
		}

		if(message.length() > 20){
			message = message.substring(0, 19);
		}

		sendFriendInvite(member.getId(), message, true);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Fetches the member's details. With isCall true it starts a voice call using call info built
	 * from both users. With isCall false it posts the display name, points chatGroupId at the
	 * member, clears the talking and recording flags, and posts the voice-message event. Both
	 * paths need the overlay permission; without it they only request the permission and the
	 * action does not start.
	 */
	private void startVoiceChat(String id, boolean isCall) {
		FriendApi.getFriendDetail(id, new LoginGuardSubscriber(new ResultCallback()
		{
			@Override
			public void onSuccess(String response)
			{
				MyResult backMsgBean = JsonUtils.fromJson(response, MyResult.class);
				LogManager.errorTagged("@@@@", "ABC get Friends 请求成功!!!");
				if (backMsgBean.getCode().equals(AppConfig.successCode))
				{
					// The data payload is serialised again and parsed, turning the generic result
					// into a UserResponseBean.
					UserResponseBean responseBody = JsonUtils.fromJson(JsonUtils.toJson(backMsgBean.data), UserResponseBean.class);
					UserInfo remoteUser = responseBody.getUser();

					UserInfo myInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

					String remoteCallInfo = LoginHelper.buildIncomCallInfoFromUser(remoteUser);
					String myCallInfo = LoginHelper.buildIncomCallInfoFromUser(myInfo);

					if (isCall) {
						if (!Settings.canDrawOverlays(context)) {
							VoiceUtils.requestOverlayPermission((Activity) context);
						} else {
							VoiceUtils.startVoiceCall(context, remoteCallInfo, myCallInfo);
						}
					} else {
						if (!Settings.canDrawOverlays(context)) {
							VoiceUtils.requestOverlayPermission((Activity) context);
						} else {
							BusUtils.post("change_chat_name", !TextUtils.isEmpty(responseBody.getUser().getNickname()) ? responseBody.getUser().getNickname() : responseBody.getUser().getTmapId());

							TalkieLocationManager.chatGroupId = id;
							TalkieLocationManager.isVoiceTalking = false;
							TalkieLocationManager.isVoiceRecording = false;
							BusUtils.post("sendVoiceMsg");
						}

					}
				}
				else
				{
					// A failing code is parsed with Integer.valueOf to look up its message, so it
					// must be numeric text.
					ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(backMsgBean.getCode())));
				}
			}

			@Override
			public void onFault(String errorMsg)
			{
				Log.e("@@@@", "请求失败：" + errorMsg);
			}

			@Override
			public void onError(int code)
			{
				ToastUtil.showToast(Constant.getErrorMessage(code));
			}
		}, TMapApplication.getAppContext()));
	}

	/**
	 * 发送好友申请
	 */
	private void sendFriendInvite(String remoteId, String inviteMessage, boolean isAddContact)
	{
		// On success, publishes the invite over MQTT to the member with the new invite id and the
		// user's avatar, identity and nickname. It then posts the member's position as "lat,lng"
		// so listeners learn the invite is done.
		FriendApi.sendFriendInvite(remoteId, inviteMessage, isAddContact, new LoginGuardSubscriber(new ResultCallback()
		{
			@Override
			public void onSuccess(String id)
			{
				// Closed before the result code is checked, so any response that reaches onSuccess
				// clears it, including error codes.
				VoiceUtils.dismissLoading();
				MyResult backMsgBean = JsonUtils.fromJson(id, MyResult.class);
				if (backMsgBean.getCode().equals(AppConfig.successCode))
				{
					UserResponseBean responseBody = JsonUtils.fromJson(JsonUtils.toJson(backMsgBean.data), UserResponseBean.class);
					Log.e("@@@@", "创建好友邀请成功!!! InviteId =====" + responseBody.getInviteId());

					UserInfo myInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

					AliMqttMsgService.publishFriendInvite(responseBody.getInviteId(), myInfo.getAvatar(), TalkieLocationManager.getUserIdentity(), myInfo.getNickname(), member.getId());

					BusUtils.post("send_nearby_friend_invite_finish", member.getLat() + "," + member.getLng());

				}
				else
				{
					ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(backMsgBean.getCode())));
				}
			}

			@Override
			public void onFault(String errorMsg)
			{
				Log.e("@@@@", "请求失败：" + errorMsg);
			}

			@Override
			public void onError(int code)
			{
				ToastUtil.showToast(Constant.getErrorMessage(code));

			}
		}, TMapApplication.getAppContext()));
	}
}

/*
 * Shows a map member's profile card and lets the user act on that member. onCreate picks the
 * layout once by comparing the member's id with the logged-in user's id. updateView then fills
 * either the own-profile layout or the other-member layout and wires its buttons to onClick. For
 * another member, the FriendDao record decides whether an add-friend button or the intercom and
 * call entries appear. Adding a friend opens an AddFriendsDialog whose confirm sends an invite
 * through FriendApi and announces it over MQTT. Intercom and call first fetch the member's
 * details, then start the voice flow; a handler closes the card about five seconds after show.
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
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.api.AppConfig;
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
import com.alvevex.tmap.view.activity.IM.ShowAvatorImageActivity;
import com.alvevex.tmap.view.activity.LocShareActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;

public class PersonInfoDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private TeamMemberInfo memberInfo;
    private final int type = 1;
    private TextView closeButton;
    /**
     * Read only by updateView, and only for friends; the first show runs onCreate and updateView,
     * so setSpeakEnabled must be called before show to take effect.
     */
    private boolean speakEnabled =true;
    /**
     * Kept in a field so the anonymous listener built in showAddFriendDialog can dismiss the
     * dialog it belongs to.
     */
    AddFriendsDialog validateDialog;
    
    
    /**
     * Seconds left before the card closes itself; countdownHandler lowers it by one per tick.
     */
    private int countdown = 5; // 倒计时秒数
    /**
     * The no-argument Handler binds to the looper of the thread that creates the dialog, so
     * handleMessage runs there and may touch views.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                countdown--;
                // Trace: show posts the first tick after one second, which takes 5 to 4 and shows
                // "关闭（4)". Each later tick reschedules itself one second ahead, until the fifth
                // tick reaches 0 and dismisses without posting again.
                if (countdown == 0) {
                    dismiss();
                } else {
                    // closeButton has already been set by updateView, which show runs before the
                    // first tick arrives.
                    closeButton.setText("关闭（" + countdown + ")");
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };
    
    /**
     * context is used for image loading, permission checks and starting activities, and it is cast
     * to Activity when overlay permission has to be requested.
     */
    public PersonInfoDialog2(Context context, int themeResId, TeamMemberInfo memberInfo) {
        super(context, themeResId);
        this.context = context;
        this.memberInfo = memberInfo;

    }
    
    @Override
    public void show() {
        // On the first show, super.show triggers onCreate, which sets the layout and runs
        // updateView. The extra updateView here refreshes data such as friend state on later
        // shows.
        super.show();
        updateView();
        // 启动倒计时功能
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
        
    }
    // 设置用户对讲开关
    public void setSpeakEnabled(boolean speakEnabled){
        this.speakEnabled =speakEnabled;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //根据是否为本人选择布局
        if (memberInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())){
            setContentView(R.layout.personage_info_dialog);
        }else {
            setContentView(R.layout.personage_info_other_dialog);
        }
        
          updateView();
    }
    public void updateView() {
        if (memberInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            memberInfo.getAddress(context);
            
            // 视图inflate
            
            getLayoutInflater().inflate(R.layout.personage_info_dialog,null);
            
            // 获取控件 并赋值
            CircleImageView avatarImageview = (CircleImageView) findViewById(R.id.mark_person_info_avator_iv);
            ImageView carImageview = (ImageView) findViewById(R.id.mark_person_info_car_iv);
            TextView nameTextview = (TextView) findViewById(R.id.mark_person_info_name_tv);
            TextView adminTxt = (TextView) findViewById(R.id.mark_person_info_admin_tv);
            TextView adminOtherAdminTxt = (TextView) findViewById(R.id.mark_person_info_admin_avator_tv);
    
            TextView positionTextview = (TextView) findViewById(R.id.mark_person_info_position_tv);
            ImageView closeImageview = (ImageView) findViewById(R.id.close_person_info);
    
            //获取头像
            GlideUtils.loadImage(context,memberInfo.getAvatar(),avatarImageview);
            
            //关闭按钮
            closeButton = findViewById(R.id.tv_person_close);
            closeButton.setOnClickListener(this);
            
            // 获取用户昵称
            if (!TextUtils.isEmpty(memberInfo.getNickname())) {
                nameTextview.setText(memberInfo.getNickname());
            } else {
                // Falls back to the member's tmap id when no nickname is set.
                nameTextview.setText(memberInfo.getTmapId());
            }
    
            if (memberInfo.isHasAdmin()) {
                adminTxt.setVisibility(View.GONE);
            } else {
                adminTxt.setVisibility(View.GONE);
            }
            carImageview.setVisibility(View.GONE);
            // Own position comes from TalkieLocationManager's static latitude and longitude
            // fields.
            LatLng mLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            // 与当前自己的距离
            double distance = memberInfo.cacluteDistance(mLatLng);
            // The distance is treated as kilometres: values below 1 are shown in metres, and
            // larger ones in kilometres.
            if (distance < 1.0) {
                
                // Example: 0.4567 becomes "456.7", and cutting at the dot gives "456米"; a distance
                // of 0.0 becomes "0.0", which gives "0米".
                String s =distance *1000+"";
                int index =  s.indexOf(".");
                if (index > 0)
                    s = s.substring(0,index);
                positionTextview.setText(s + "米");
            } else {
                BigDecimal bigDecimal = new BigDecimal(distance);
                // Rounds half up to two decimals. doubleValue then drops trailing zeros, so
                // 3.14159 shows "3.14千米" and 1.5 shows "1.5千米".
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                distance = bigDecimal.doubleValue();
                positionTextview.setText(distance + "千米");
            }
    
            closeImageview.setOnClickListener(this);
            
        }else {
            
            // 视图inflate
            getLayoutInflater().inflate(R.layout.personage_info_other_dialog, null);
            
            // 获取控件 并赋值
            CircleImageView avatarImageview = (CircleImageView) findViewById(R.id.mark_person_info_other_avator_iv);
            RelativeLayout avatarLayout = (RelativeLayout) findViewById(R.id.mark_person_info_other_avator_rel);
            ImageView carImageview = (ImageView) findViewById(R.id.mark_person_info_other_car_iv);
            ImageView sexImageview = (ImageView) findViewById(R.id.mark_person_info_other_sex_iv);
            TextView nameTextview = (TextView) findViewById(R.id.mark_person_info_name_tv);
            LinearLayout positionLayout = (LinearLayout) findViewById(R.id.mark_person_info_position_lin);
            TextView adminTxt = (TextView) findViewById(R.id.mark_person_info_admin_other_admin_tv);
            TextView positionTextview = (TextView) findViewById(R.id.mark_person_info_position_tv);
            ImageView closeImageview = (ImageView) findViewById(R.id.close_person_info);
            Button addBtn = (Button) findViewById(R.id.btn_person_add);
            addBtn.setOnClickListener(this);
            RelativeLayout speak = (RelativeLayout) findViewById(R.id.img_person_speak);
            speak.setOnClickListener(this);
            RelativeLayout call = (RelativeLayout) findViewById(R.id.rv_person_call);
            call.setOnClickListener(this);
            
            // Friend record for the member's user id; an empty id or a set delete flag both count
            // as not a friend.
            Friend friend = FriendDao.getFriendDao(memberInfo.getUserId());
            // Non-friends see only the add button, while friends see the call entry and, when
            // speakEnabled is true, the intercom entry.
            if(TextUtils.isEmpty(friend.getId()) || friend.isDelete()){
                //非好友，显示加好友按钮
                addBtn.setVisibility(View.VISIBLE);
                //隐藏对讲、电话
                speak.setVisibility(View.GONE);
                call.setVisibility(View.GONE);
               
            }else {
                //好友，隐藏加好友按钮
                addBtn.setVisibility(View.GONE);
                //显示对讲
                if(speakEnabled){
                    speak.setVisibility(View.VISIBLE);
                }else {
                    speak.setVisibility(View.GONE);
                }
                //显示电话
                call.setVisibility(View.VISIBLE);
                
            }
            
            // The avatar image and its container share one onClick case that opens the full avatar
            // view.
            avatarImageview.setOnClickListener(this);
            avatarLayout.setOnClickListener(this);
            
            //关闭按钮
            closeButton = findViewById(R.id.tv_person_close);
            closeButton.setOnClickListener(this);
            // 获取用户头像
            GlideUtils.loadImage(context,memberInfo.getAvatar(),avatarImageview);
            // 获取车标
            if (!TextUtils.isEmpty(memberInfo.getCarBrandLogo())) {
                // The car brand logo is loaded only when its URL is non-empty; otherwise the image
                // view is hidden.
                GlideUtils.loadImage(context,memberInfo.getCarBrandLogo(),carImageview);
            } else {
                carImageview.setVisibility(View.GONE);
            }
            
            // 用户性别
            if (!TextUtils.isEmpty(memberInfo.getSex())) {
                // Any non-empty sex value other than "female", ignoring case, shows the male icon.
                if (memberInfo.getSex().equalsIgnoreCase("female")) {
                    GlideUtils.loadResourceImage(context,R.drawable.sex_female,sexImageview);
                    
                } else {
                    GlideUtils.loadResourceImage(context,R.drawable.sex_male,sexImageview);
                }
            } else {
                sexImageview.setVisibility(View.GONE);
            }
            
            // 获取用户昵称
            if (!TextUtils.isEmpty(memberInfo.getNickname())) {
                nameTextview.setText(memberInfo.getNickname());
            } else {
                nameTextview.setText(memberInfo.getTmapId());
            }
            
            if (memberInfo.isHasAdmin()) {
                adminTxt.setVisibility(View.GONE);
            } else {
                adminTxt.setVisibility(View.GONE);
            }
            // A member with the hide flag gets no distance row, although the distance text is
            // still computed below.
            if (memberInfo.isHasHide()) {
                positionLayout.setVisibility(View.GONE);
            } else {
                positionLayout.setVisibility(View.VISIBLE);
            }
            
            LatLng mLatLng = new LatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude);
            // 与当前自己的距离
            double distance = memberInfo.cacluteDistance(mLatLng);
            // Unlike the own-profile branch, zero and negative distances are caught here and shown
            // as "0米".
            if (distance <= 0.0) {
                positionTextview.setText(0 + "米");
            }else if (distance < 1.0) {
                
                String s =distance *1000+"";
                int index =  s.indexOf(".");
                if (index > 0)
                    s = s.substring(0,index);
                positionTextview.setText(s + "米");
            } else {
                BigDecimal bigDecimal = new BigDecimal(distance);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                distance = bigDecimal.doubleValue();
                positionTextview.setText(distance + "千米");
            }
            
            closeImageview.setOnClickListener(this);
            
        }
    }
    
    @Override
    public void onClick(View v) {
        LogUtils.i("close_person_info(1)>：");
        switch (v.getId()) {
            case R.id.btn_person_add:
                // Events are reported only when the host context's class is exactly
                // LocShareActivity; a subclass does not match.
                if (context.getClass().equals(LocShareActivity.class)) {
                    EventReporter.getInstance().reportEvent("ZD_Jl_TX_AddTraveller");
                }
                // The card closes before the add-friend dialog opens, so only the input dialog
                // remains on screen.
                dismiss();
                showAddFriendDialog();
                break;
            // There is no break here: after reporting the event this case falls through to
            // close_person_info, which dismisses the card.
            case R.id.tv_person_close:
                if (context.getClass().equals(LocShareActivity.class)) {
                    EventReporter.getInstance().reportEvent("ZD_Jl_TX_Close");
                }
                // 继续执行关闭逻辑
                
            case R.id.close_person_info:
                LogUtils.i("close_person_info()>：");
                dismiss();
                break;
            case R.id.img_person_speak:
                if (context.getClass().equals(LocShareActivity.class)) {
                    EventReporter.getInstance().reportEvent("ZD_Jl_TX_RT");
                }
                //对讲
                connectToUser(memberInfo.getUserId(), false);
                // The server fetch started by connectToUser keeps running after dismiss, because
                // its callbacks touch no views of this card.
                dismiss();
                break;
            
            case R.id.mark_person_info_other_avator_iv:
            case R.id.mark_person_info_other_avator_rel:
                if (context.getClass().equals(LocShareActivity.class)) {
                    EventReporter.getInstance().reportEvent("ZD_Jl_TX_EnterChat");
                }
                dismiss();
                // Passes the member's avatar URL in the "localUrl" extra and starts the viewer
                // from the card's host context.
                Intent intent = new Intent(getContext(), ShowAvatorImageActivity.class);
                intent.putExtra("localUrl", memberInfo.getAvatar());
                context.startActivity(intent);
                break;
            case R.id.rv_person_call:
                //通话
                if (context.getClass().equals(LocShareActivity.class)) {
                    EventReporter.getInstance().reportEvent("ZD_Jl_TX_RT");
                }
                dismiss();
                // true selects the voice-call branch of connectToUser, and false selects the
                // intercom branch.
                connectToUser(memberInfo.getUserId(), true);
                break;
        }
    }
    // region 添加好友弹框
    private void showAddFriendDialog() {
        // Confirming marks a pending add-friend request in TalkieLocationManager and sends the
        // typed message. Cancelling unsubscribes nearby-member messages for the user's own
        // identity.
        validateDialog = new AddFriendsDialog(context, R.style.styleTipDialog, new AddFriendsDialog.InputDialogListener() {
            @Override
            public void onConfirm(String msg) {
                TalkieLocationManager.addFriendRequested = true;
                sendInviteWithMessage(msg);
                validateDialog.dismiss();
            }
            
            @Override
            public void onCancel() {
                AliMqttMsgService.unsubscribeNearbyMember(TalkieLocationManager.getUserIdentity());
                validateDialog.dismiss();
            }
        });
        UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
        String tmapId = userInfo.getTmapId();
    
        // The default greeting uses the logged-in user's nickname, or the tmap id when the
        // nickname is empty, placed after "我是".
        String nn = tmapId;
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            nn = userInfo.getNickname();
        } 
        
        validateDialog.setTitleText("发送验证申请，等待对方通过");
        validateDialog.setTitleBold(false);
        validateDialog.setDefaultText("我是"+nn);
        validateDialog.setConfirmText("确定");
        validateDialog.setConfirmColor(R.color.default_blue);
        validateDialog.setConfirmBold(false);
        validateDialog.setCancelText("取消");
        validateDialog.setCancelColor(R.color.color_a9afb8);
        validateDialog.show();
    }
    // endregion
    //region 申请添加好友
    private void sendInviteWithMessage(String message) {
        // An empty message only shows a toast and sends nothing. Otherwise, longer messages are
        // shortened, and sendFriendInvite is called with auto_create set to true.
        String validateMsg = null;
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showToast("请输入验证消息");
        } else {
            if (message.length() > 20) {
                validateMsg = message.substring(0,19);
            } else {
                validateMsg = message;
            }
            sendFriendInvite(memberInfo.getUserId(), validateMsg, true);
        }
      
    }
    // endregion
    
    @Override
    public void dismiss() {
        super.dismiss();
    }
    // 获取目标用户信息后发起通话或对讲
    private void connectToUser(String filterIdentity, boolean isSpeakphone) {
        // Loads the target's profile, then uses LoginHelper to build caller-info strings for the
        // target and for the logged-in user. isSpeakphone true starts a voice call, while false
        // switches the intercom target and posts events for the voice UI.
        FriendApi.getFriendDetail(filterIdentity, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult re = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", "GXW get Friends 请求成功!!!");
                // Any code other than AppConfig.successCode is shown as a toast through
                // Constant.getErrorMessage, which requires the code string to parse as an integer.
                if (re.getCode().equals(AppConfig.successCode)) {
                    // data is serialised back to JSON and parsed again to turn the generic field
                    // into a UserResponseBean.
                    UserResponseBean usb = JsonUtils.fromJson(JsonUtils.toJson(re.data), UserResponseBean.class);
                    UserInfo userBean = usb.getUser();
                    UserInfo ui = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                    String userInfoFromData = LoginHelper.buildIncomCallInfoFromUser(userBean);
                    String uInfo = LoginHelper.buildIncomCallInfoFromUser(ui);
                    
                    if (isSpeakphone) {
                        //检查悬浮窗权限
                        if (!Settings.canDrawOverlays(context)) {
                            VoiceUtils.requestOverlayPermission((Activity) context);
                        } else {
                            VoiceUtils.startVoiceCall(context,userInfoFromData, uInfo);
                        }
                    } else {
                        if (!Settings.canDrawOverlays(context)) {
                            VoiceUtils.requestOverlayPermission((Activity) context);
                        } else {
                            // 对应显示中间弹窗  传昵称
                            BusUtils.post("change_chat_name", !TextUtils.isEmpty(usb.getUser().getNickname())?usb.getUser().getNickname():usb.getUser().getTmapId());
                            // The intercom target becomes this user's id and both voice flags are
                            // cleared before "sendVoiceMsg" is posted, so listeners see the new
                            // target in an idle state.
                            TalkieLocationManager.chatGroupId = filterIdentity;
                            TalkieLocationManager.voiceRecording = false;
                            TalkieLocationManager.voiceSending = false;
                            BusUtils.post("sendVoiceMsg");
                           
                        }
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(re.getCode())));
                }
            }
            
            @Override
            public void onFault(String errorMsg) {
                // Faults are only logged; the user sees no message.
                Log.e("@@@@", "请求失败：" + errorMsg);
            }
            
            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }
    // 添加好友的请求
    private void sendFriendInvite(String invitedId, String message, boolean auto_create) {
        // On success, the returned invite id is published to the invitee over MQTT with the
        // sender's avatar, identity and nickname. Then "send_nearby_friend_invite_finish" is
        // posted with the member's position formatted as "lat,lng".
        FriendApi.sendFriendInvite(invitedId, message, auto_create, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                VoiceUtils.dismissLoading();
                MyResult re = JsonUtils.fromJson(result, MyResult.class);
                if (re.getCode().equals(AppConfig.successCode)) {
                    UserResponseBean usb = JsonUtils.fromJson(JsonUtils.toJson(re.data), UserResponseBean.class);
                    Log.e("@@@@", "创建好友邀请成功!!! InviteId =====" + usb.getInviteId());
                    UserInfo loginUser = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                    
                    AliMqttMsgService.publishFriendInvite(usb.getInviteId(), loginUser.getAvatar(), TalkieLocationManager.getUserIdentity(), loginUser.getNickname(), memberInfo.getUserId());

                    BusUtils.post("send_nearby_friend_invite_finish", memberInfo.getLat() + "," + memberInfo.getLng());
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(re.getCode())));
                }
            }
            
            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }
            
            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }
}

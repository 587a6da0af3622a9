/*
 * Shows a stranger's profile for a phone number and offers either a friend request or an SMS
 * invitation. setPhoneNumber must run before the first show, because onCreate sends that number to
 * FriendApi.addFriendPhonebook. The first FriendStatus in the reply is stored and decides which
 * fields and buttons appear; an empty reply or any failure dismisses the dialog. show also starts
 * a handler countdown that closes the dialog after five one-second ticks. The add and invite
 * buttons act on the stored FriendStatus, so they depend on the lookup having succeeded.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.contacts.ContactsAccessor;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 陌生人信息弹窗：添加好友或邀请
 */
public class PersonInfoAddDialog extends Dialog implements View.OnClickListener{

    /**
     * A constant that shadows the constructor parameter of the same name; the constructor passes
     * its own argument to the superclass.
     */
    private final int dialogType = 1;

    private String phoneNumber="";

    private CircleImageView avatarImage;

    private TextView nameText;

    // 手机名 或 电话号码
    private TextView phoneText;
    private TextView closeText;

    private Button addButton, inviteButton;

    private Context context;

    /**
     * Holds exactly one entry after setPhoneNumber, because the list is cleared before each add.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();
    private String logTag = PersonInfoAddDialog.class.getName().toString();
    /**
     * Decremented once per tick. The dialog closes on the tick where it reaches 0.
     */
    private int countdownSeconds = 5;  // 默认倒数五秒自动消失
    // 标记 查询 的陌生人信息
    private FriendStatus friendStatus;

    public PersonInfoAddDialog(Context context , int dialogType ) {
        super(context , dialogType );
        this.context = context;
    }

    /**
     * 设置电话号码
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        // Spaces are stripped before storing, so "138 1234 5678" becomes "13812345678". A null
        // argument throws here.
        phoneNumbers.clear();
        this.phoneNumber = phoneNumber.replaceAll(" ","");
        phoneNumbers.add(this.phoneNumber);
    }

    /**
     * 显示弹出框
     */
    @Override
    public void show(){
        // super.show creates the dialog on its first call, so onCreate has already inflated the
        // layout before the views are rebound. The first countdown tick is queued for one second
        // later.
        super.show();
        initViews();
        countdownHandler.sendEmptyMessageDelayed(1,1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personage_info_add_dialog);
        initViews();
        // 根据号码获取信息
        searchPhoneBookFriends(phoneNumbers);
    }

    /**
     * Binds the views by id and attaches this dialog as the click listener. The inflated mLayout
     * is never attached, so findViewById uses the content view set in onCreate.
     */
    public void initViews() {
        View mLayout = getLayoutInflater().inflate(R.layout.personage_info_add_dialog, null);
        avatarImage = findViewById(R.id.mark_person_info_other_avator_iv);
        nameText = findViewById(R.id.mark_person_info_name_tv);
        phoneText = findViewById(R.id.tv_info_add_phone);
        ImageView closeImage = findViewById(R.id.img_info_close);
        addButton = findViewById(R.id.btn_info_add);
        inviteButton = findViewById(R.id.btn_info_invite);
        addButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        closeText = findViewById(R.id.tv_info_close);
        closeText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogUtils.i("close_person_info(1)>：");
        switch (v.getId()){
            case R.id.img_info_close:
            case R.id.tv_info_close:
                this.dismiss();
                break;
            // Texts the looked-up number, not phoneNumber. This needs friendStatus to be set by
            // the lookup.
            case R.id.btn_info_invite:
                // 邀请成为好友
                PhoneUtil.sendSms(context , friendStatus.getPhoneNumber() ,"路友，让驾驶更从容。http://app.example/download");
                this.dismiss();
                break;
            // The dialog is dismissed before the request is sent, so the result is reported only
            // through toasts.
            case R.id.btn_info_add:
                this.dismiss();
                UserInfo userInfo =   UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                // A stored custom message takes priority. Otherwise it builds "我是" plus the
                // nickname, or plus the tmapId when the nickname is empty.
                String capatchStr = PreferenceStore.getString("invite capatch message" , "");
                String userName = userInfo.getTmapId();
                if(TextUtils.isEmpty(capatchStr)){
                    String  nickName = userInfo.getNickname();
                    capatchStr = TextUtils.isEmpty(nickName)?("我是"+userName):("我是"+nickName);
                }
                LogManager.errorTagged(logTag,"====btn_info_add====="+capatchStr);
                addFriend(friendStatus.getUserId(),capatchStr,false);
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    // 陌生人好友申请
    private void addFriend(String userId , String capatch , boolean isLooked) {
        // Sends the friend request. A success code toasts "已发送好友申请". Any other code is parsed with
        // Integer.valueOf, so a non-numeric code throws inside the callback.
        FriendApi.sendFriendInvite(userId, capatch, isLooked, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String re) {
                VoiceUtils.dismissLoading();
                MyResult re1 = JsonUtils.fromJson(re,MyResult.class);
                if(re1.getCode().equals(AppConfig.successCode)){
                    UserResponseBean userResponseBean = JsonUtils.fromJson(JsonUtils.toJson(re1.data) ,UserResponseBean.class);
                    LogManager.errorTagged(logTag ,"创建好友邀请成功!!!" + " InviteId =====" + userResponseBean.getInviteId());
                    ToastUtil.showShortToast(TMapApplication.getAppContext(),"已发送好友申请");
                } else{
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(re1.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                LogManager.errorTagged(logTag,"请求失败："+errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

    // 获取陌生人信息
    private void searchPhoneBookFriends(List<String> phoneList) {
        FriendApi.addFriendPhonebook(phoneList, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String re) {
                try{
                    MyResult re1 = JsonUtils.fromJson(re,MyResult.class);
                    LogManager.errorTagged(logTag ,"get Friends 请求成功!!!------>" + re);
                    if(re1.getCode().equals(AppConfig.successCode)){
                        // 解析出结果集
                        Gson gson = new Gson();
                        // The data payload is round-tripped through JSON so Gson can rebuild it as
                        // a typed list of FriendStatus.
                        List<FriendStatus>  friendStatus = gson.fromJson(gson.toJson(re1.getData()), new TypeToken<ArrayList<FriendStatus>>() {
                        }.getType());

                        LogManager.errorTagged(logTag , "searchPhoneBookFriend===========friendStatus="+friendStatus.size());

                        if(friendStatus!=null && friendStatus.size()>0){
                            PersonInfoAddDialog.this.friendStatus = friendStatus.get(0);
                            LogManager.errorTagged(logTag , "searchPhoneBookFriend===========friendStatus="+PersonInfoAddDialog.this.friendStatus.toString());
                            // 获取通讯录名字
                            String phoneBookName = ContactsAccessor.getInstance().getContactNameByNumber(context, GlobalState.lastDialedNumber);
                            // value10 hides the phone line and the add button and shows invite.
                            // The name comes from the contact book, falling back to the raw
                            // number.
                            if(friendStatus.get(0).getFriendStatusId() == Constant.Intervals.value10){
                                LogManager.errorTagged(logTag , "searchPhoneBookFriend========2222===phoneName=");
                                phoneText.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(phoneBookName)) {
                                    nameText.setText(phoneBookName);
                                }else
                                    nameText.setText(friendStatus.get(0).getPhoneNumber());
                                addButton.setVisibility(View.GONE);
                                inviteButton.setVisibility(View.VISIBLE);

                            }else if(friendStatus.get(0).getFriendStatusId() == Constant.Intervals.value20){
                                LogManager.errorTagged(logTag , "searchPhoneBookFriend========3333===phoneName=");
                                nameText.setText(PersonInfoAddDialog.this.friendStatus.getNickname());
                                String photo = friendStatus.get(0).getAvatar();
                                GlideUtils.loadMemberPhoto(context,photo,avatarImage);
                                phoneText.setVisibility(View.VISIBLE);
                                if(!TextUtils.isEmpty(phoneBookName)) {
                                    phoneText.setText("刚刚通话：" + phoneBookName);
                                }else{
                                    // Keeps the first three and last characters from index 7
                                    // onward, for example "12345678901" becomes "123****8901". A
                                    // number shorter than seven characters throws and falls into
                                    // the catch below, which dismisses.
                                    String sub = PersonInfoAddDialog.this.friendStatus.getPhoneNumber().substring(0,3)+"****"+PersonInfoAddDialog.this.friendStatus.getPhoneNumber().substring(7,PersonInfoAddDialog.this.friendStatus.getPhoneNumber().length());
                                    phoneText.setText("刚刚通话：" + sub);
                                }
                                addButton.setVisibility(View.VISIBLE);
                                inviteButton.setVisibility(View.GONE);
                            }else{
                                PersonInfoAddDialog.this.dismiss();
                            }
                        }else{
                            // 不显示
                            PersonInfoAddDialog.this.dismiss();
                        }

                    }else{
                        int i = Integer.valueOf(re1.getCode());
                        LogManager.errorTagged(logTag ,"get Friends 请求成功!!!------>" + re);
                        ToastUtil.showToast(Constant.getErrorMessage(i));
                        PersonInfoAddDialog.this.dismiss();
                    }
                }catch (Exception e){
                    PersonInfoAddDialog.this.dismiss();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag ,"get Friends onFault!!!-----errorMsg->" + errorMsg);
                PersonInfoAddDialog.this.dismiss();
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag ,"get Friends onError!!!-----errorCode->" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                PersonInfoAddDialog.this.dismiss();
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 自动关闭的倒数时钟
     */
    private Handler countdownHandler = new Handler(){
        // Each tick decrements the count. Starting at 5, ticks at 1s through 4s show "关闭(4s)" down
        // to "关闭(1s)", and the tick at 5s dismisses without rescheduling.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                countdownSeconds--;
                if(countdownSeconds == 0){
                    PersonInfoAddDialog.this.dismiss();
                }else{
                    closeText.setText("关闭(" + countdownSeconds + "s)");
                    countdownHandler.sendEmptyMessageDelayed(1,1000);
                }
            }
        }
    };
}

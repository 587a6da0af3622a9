/*
 * Shows the user's friends as a letter-indexed list, and also hosts the voice assistant panels and
 * the command codes handled by homeOpenDialog while on screen. Friend data arrives through
 * FriendPresenter callbacks. filledData turns it into SortModel rows, which are sorted and handed
 * to FellowTravelerAdapter; a side bar jumps between letters and pull gestures change the page.
 * Header, footer and popup entries lead to search, invites, group chat, team creation and QR
 * scanning, and onActivityResult parses the scan result. Twenty-one voice panels are shown or
 * hidden from GlobalState.voiceState when BusUtils events arrive between onResume and onStop.
 */
package com.alvevex.tmap.view.activity.IM;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IFriendPresenter;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.NetworkType;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.presenter.FriendPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddNewTravelerActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddTravelerActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.FellowTravelerFragment;
import com.alvevex.tmap.view.activity.fellowTraveler.SearchActivity;
import com.alvevex.tmap.view.activity.groupMessage.CreateGroupMessage;
import com.alvevex.tmap.view.activity.groupMessage.GroupMessageActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.FellowTravelerAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantNaviSetAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;
import com.hyphenate.easeui.EaseConstant;

/**
 * The activity fills three callback roles. As View.OnClickListener it handles the back button, the
 * network banner and the more button. As IFriendView it receives FriendPresenter results, and as
 * ITeamView it receives TeamPresenter results. The callbacks that act are the friend list, the
 * call info and the team dismiss or quit results; the rest have empty bodies.
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener, IFriendView, ITeamView {
    private String                         TAG        = FriendActivity.class.getName().toString();
    private ImageView                      img_friend_back;
    private ImageView                      img_firend_more;
    /**
     * mFriendPresenter loads the friend list and a friend's call info, and answers through the
     * IFriendView methods below. mTeamPresenter dismisses or quits a team when the showTipDialog
     * confirm is tapped, and answers through the ITeamView methods.
     */
    private IFriendPresenter               mFriendPresenter;
    protected TeamPresenter                mTeamPresenter;
    private RelativeLayout                 fellowMessageNetStateRel;
    private FrameLayout                    fellowTravelerNewTravelerFl;
    private RelativeLayout                 fellowTravelerNewHaveTravelerRel;

    private FrameLayout                    groupInfoMemberIndexFl;
    private FlexibleListView                     fellowTravelerListview;
    private SideBar                        fellowTravelerSidebar;

    private RelativeLayout                 fellowTravelerNewNotifyRel;
    private ImageView                      fellowTravelerNewNotifyIv;
    private TextView                       fellowTravelerNewNotifyTitleTv;
    private TextView                       fellowTravelerNewNotifyTipTv;
    private RelativeLayout                 fellowTravelerGroupMessage;
    private ImageView                      fellowTravelerGroupMessageIv;
    private TextView                       fellowTravelerGroupMessageTitleTv;
    private TextView                       fellowTravelerGroupMessageTipTv;

    private PopupWindow                    popupWindow;

    private RelativeLayout                 fellowTravelerNewNoTravelerRel;
    private ImageView                      fellowTravelerNewNoTravelerIv;
    private TextView                       fellowTravelerNewNoTravelerTv;
    private Button                         fellowTravelerNewAddTravelerBtn;

    private TextView                       tv_msg_search;

    /**
     * Being static, this list outlives the activity instance. initIndexBar fills the first adapter
     * from whatever list the last code-200 response stored here, and getFriendsDataForQueryState
     * replaces it on each later code 200.
     */
    private static List<Friend>            friendsList=new ArrayList<Friend>();
    private PinyinHelper             characterParser;
    private SortKeyComparator              pinyinComparator;
    /**
     * Holds the rows on screen, sorted by sort key. dealItemClick and the phone-call listener
     * index into it, so it must be replaced together with each adapter.setContacts call.
     */
    private List<SortModel>                sourceDataList;
    private FellowTravelerAdapter          adapter;
    /**
     * pageNumber is the page requested on every resume and on each pull, and the pull listener
     * keeps it between 1 and maxPageNumber. maxPageNumber starts at 1 and is recomputed from each
     * code-200 response. pageSize is the fixed number requested per page.
     */
    private int                            maxPageNumber = 1;
    private int                            pageNumber    = 1;
    private int                            pageSize      = 1000;
    /**
     * The footer is inflated once and then attached or detached as friends appear or disappear.
     * getFooterViewsCount is checked before each add or remove.
     */
    private View                           viewFooter;
    private TextView                       fellowTravelerNumberTv;

    /**
     * True only between onResume and onPause; screenshot does nothing while it is false.
     */
    private boolean                        isResume = false;

    /**
     * A new instance is created in activateVoiceAssistant each time it asks for RECORD_AUDIO
     * through RxPermissions.
     */
    private RxPermissions                  rxPermissions;
    /**
     * Both are set in getFriendsInfoDataForQueryState: outCallInfo from the current user's stored
     * UserInfo, and showCallInfo from the friend being called.
     */
    private String outCallInfo;
    private String showCallInfo;
    private VoiceAssistantChangeView mVoiceAssistantChangeView;
    private VoiceAssistantContactsListView mVoiceAssistantContactsListView;
    private VoiceAssistantContactsView mVoiceAssistantContactsView;
    private VoiceAssistantDestinationSelectView mVoiceAssistantDestinationSelectView;
    private VoiceAssistantGroupListView mVoiceAssistantGroupListView;
    private VoiceAssistantGroupView mVoiceAssistantGroupView;
    private VoiceAssistantHelpView mVoiceAssistantHelpView;
    private VoiceAssistantInputView mVoiceAssistantInputCl;
    private VoiceAssistantMsgListView mVoiceAssistantMsgListView;
    private VoiceAssistantMsgView mVoiceAssistantMsgView;
    private VoiceAssistantMusicListView mVoiceAssistantMusicListView;
    private VoiceAssistantNaviSetAddressView mVoiceAssistantNaviSetAddressView;
    private VoiceAssistantPTPListView mVoiceAssistantPTPListView;
    private VoiceAssistantPtpView mVoiceAssistantPtpView;
    private VoiceAssistantRecommendAddressView mVoiceAssistantRecommendAddressView;
    private VoiceAssistantSendMessageView mVoiceAssistantSendMessageView;
    private VoiceAssistantShareListView mVoiceAssistantShareListView;
    private VoiceAssistantShareView mVoiceAssistantShareView;
    private VoiceAssistantWeChatView mVoiceAssistantWeChatView;
    private VoiceAssistantHomeView voiceAssistantHomeView;
    private int start_index,end_index;
    /**
     * Holds the last dialog built by showTipDialog, and its callbacks dismiss it through this
     * field.
     */
    TipDialog3 tipDialog;
    private VoiceAssistantInputDestinationView voiceAssistantInputDestinationView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // setLayout runs before super.onCreate, and the init calls keep a fixed order. initView
        // finds the list, initIndexBar creates the adapter on it, and initListener needs that
        // adapter and the header views. initLifecycle registers the panels that initVoiceAssistant
        // must already have created, or it would register nulls.
        setLayout(R.layout.activity_friend);
        super.onCreate(savedInstanceState);
        mFriendPresenter = new FriendPresenter(this, this);
        mTeamPresenter   = new TeamPresenter(this);
        initView();
        initIndexBar();
        initListener();
        initVoiceAssistant();
        initLifecycle();
    }

    private FellowTravelerFragment.TravelerCallback travelerListener;

    /**
     * Binds the activity's views and builds the list's header, footer and popup. Must run before
     * initIndexBar and initListener, which use fellowTravelerListview, the header views and
     * fellowTravelerNewAddTravelerBtn.
     */
    private void initView(){
        img_friend_back = (ImageView) findViewById(R.id.img_friend_back);
        img_friend_back.setOnClickListener(this);

        img_firend_more = (ImageView) findViewById(R.id.img_firend_more);
        img_firend_more.setOnClickListener(this);

        fellowMessageNetStateRel = (RelativeLayout) findViewById(R.id.fellow_traveler_net_state_rel);
        fellowMessageNetStateRel.setOnClickListener(this);
        fellowTravelerNewTravelerFl = (FrameLayout) findViewById(R.id.fellow_traveler_new_traveler_fl);
        fellowTravelerNewHaveTravelerRel = (RelativeLayout) findViewById(R.id.fellow_traveler_new_have_traveler_rel);
        groupInfoMemberIndexFl = (FrameLayout) findViewById(R.id.group_info_member_index_fl);
        fellowTravelerListview = (FlexibleListView) findViewById(R.id.fellow_traveler_listview);
        fellowTravelerSidebar = (SideBar) findViewById(R.id.fellow_traveler_sidebar);

        
        fellowTravelerNewNoTravelerRel = (RelativeLayout) findViewById(R.id.fellow_traveler_new_no_traveler_rel);
        fellowTravelerNewNoTravelerIv = (ImageView) findViewById(R.id.fellow_traveler_new_no_traveler_iv);
        fellowTravelerNewNoTravelerTv = (TextView) findViewById(R.id.fellow_traveler_new_no_traveler_tv);
        fellowTravelerNewNoTravelerTv = (TextView) findViewById(R.id.fellow_traveler_new_no_traveler_tv);
        fellowTravelerNewAddTravelerBtn = (Button) findViewById(R.id.fellow_traveler_new_add_traveler_btn);


        // The header is added here, before initIndexBar sets the adapter, so every item position
        // the list reports counts it. dealItemClick subtracts getHeaderViewsCount to turn a
        // position into a sourceDataList index.
        View viewHeader = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.traver_list_header,null);
                fellowTravelerListview.addHeaderView(viewHeader);
        initHeaderView(viewHeader);
        viewFooter = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.traver_list_footer,null);
        initFooterView(viewFooter);
        // At creation the footer is attached only for a logged-in user. After that,
        // setGetFriendsState and getFriendsDataForQueryState attach or detach it according to each
        // response.
        if(UserPrefs.isLogin()){
                fellowTravelerListview.addFooterView(viewFooter);
        }
        initPopupWindow();
    }

    /**
     * 初始化头
     * @param view
     */
    private void initHeaderView(View view) {
        // initListener puts click listeners on tv_msg_search, fellowTravelerNewNotifyRel and
        // fellowTravelerGroupMessage, and setNewFellowerState updates
        // fellowTravelerNewNotifyTipTv, so these lookups must run first.
        tv_msg_search = view.findViewById(R.id.tv_msg_search);

        fellowTravelerNewNotifyRel = view.findViewById(R.id.fellow_traveler_new_notify_rel);
        fellowTravelerNewNotifyIv = view.findViewById(R.id.fellow_traveler_new_notify_iv);
        fellowTravelerNewNotifyTitleTv = view.findViewById(R.id.fellow_traveler_new_notify_title_tv);
        fellowTravelerNewNotifyTipTv = view.findViewById(R.id.fellow_traveler_new_notify_tip_tv);

        fellowTravelerGroupMessage = view.findViewById(R.id.fellow_traveler_group_message);
        fellowTravelerGroupMessageIv = view.findViewById(R.id.fellow_traveler_group_message_iv);
        fellowTravelerGroupMessageTitleTv = view.findViewById(R.id.fellow_traveler_group_message_title_tv);
        fellowTravelerGroupMessageTipTv = view.findViewById(R.id.fellow_traveler_group_message_tip_tv);
    }

    /**
     * 初始化尾
     * @param view
     */
    private void initFooterView(View view) {
        // setGetFriendsState writes the friend count into this view.
        fellowTravelerNumberTv = view.findViewById(R.id.fellow_traveler_number_tv);
    }

    @Override
    protected void onStart(){
        // Each lifecycle step is reported to ViewLifecycleManager with this activity, the same
        // object passed to register in initLifecycle.
        super.onStart();
        LogManager.errorTagged(TAG,"LifeCycle:FriendActivity========onStart======");
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        isResume = true;
        LogManager.errorTagged(TAG,"LifeCycle:FriendActivity========onResume======");
        ViewLifecycleManager.getInstance().dispatchResume(this);

        // Each resume sets the banner from a fresh network check. While the activity is resumed,
        // onNetConnected and onNetDisconnected keep it current.
        if(NetworkUtils2.isNetworkAvailable()){
                fellowMessageNetStateRel.setVisibility(View.GONE);
        } else{
                fellowMessageNetStateRel.setVisibility(View.VISIBLE);
        }
        setNewFellowerState();
        // Every resume fetches the friend list again for the current pageNumber, which a pull may
        // have moved away from 1. The answer comes back through getFriendsDataForQueryState.
        mFriendPresenter.getFriendsDataForQuery(pageNumber,pageSize);

        initData();
        // This register call and the unregister in onStop bound the time in which this activity is
        // registered with BusUtils, and so when the six methods tagged with BusUtils.Bus below can
        // receive posts.
        BusUtils.register(this);
        // One second after resuming, wake-up listening restarts and pending work is checked. If
        // neither a shared picture path nor a video path is set, a waiting recommendAddressBean
        // triggers recommendAddressReception on its panel. If either path is set, message 1 goes
        // to mHandler, which calls dealSharePic. The delayed runnable still runs if the activity
        // pauses within that second.
        mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                        if (TextUtils.isEmpty(GlobalState.sharePicPath) && TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                                if (TMapApplication.recommendAddressBean != null && mVoiceAssistantRecommendAddressView != null) {
                                        mVoiceAssistantRecommendAddressView.recommendAddressReception();
                                        return;
                                }
                                return;
                        }
                        FriendActivity.this.mHandler.sendEmptyMessage(1);
                }
        }, 1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogManager.errorTagged(TAG,"LifeCycle:FriendActivity========onRestart======");
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Cleared on pause so that screenshot ignores requests while the activity is not in front.
        isResume = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG,"LifeCycle:FriendActivity========onPause======");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG,"LifeCycle:FriendActivity========onStop======");
        // From here until the next onResume registers again, bus posts no longer reach this
        // activity's tagged handlers.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports destroy to ViewLifecycleManager, then removes the registration by the class's
        // simple name.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        LogManager.errorTagged(TAG,"LifeCycle:FriendActivity========onDestroy======");
    }
    /**
     * The scan row in PopupClickListener and onActivityResult both use this request code, so they
     * must agree on its value.
     */
    private int REQUEST_CODE_SCAN = 111;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that was started with REQUEST_CODE_SCAN and carries data is
        // handled. A cancelled scan or any other request code is ignored. The scanner returns its
        // text in the "codedContent" extra.
        if(requestCode==REQUEST_CODE_SCAN&&resultCode==RESULT_OK&&data!=null){
                String result = data.getStringExtra("codedContent");
                LogManager.errorTagged(TAG,"LifeCycle:FriendActivity========onActivityResult======"+result);
                // Routing is by substring. Text containing "type=userinfo" is read as a friend
                // code; otherwise text containing "type=group" is read as a group code; any other
                // scan is dropped. Text containing both markers goes down the friend path.
                if(result.contains("type=userinfo")){
                        dealScanFriendCode(result);
                } else if(result.contains("type=group")){
                        dealScanGroupCode(result);
                }
        }
    }

    /**
     *  处理扫码返回好友的id
     * @param result
     */
    private void dealScanFriendCode(String result) {
        // The text must split on & into at least five parts. Only the second part is read, and the
        // value after its first = becomes the user id. For example,
        // "type=userinfo&id=u7&a=1&b=2&c=3" gives five parts, part one is "id=u7", and userId
        // becomes "u7". With four parts or fewer nothing happens.
        String[] string = result.split("&");
        if(string!=null&&string.length>4){
                String[] stringType = string[1].split("=");
                if(stringType!=null&&stringType.length>1){
                        String userId = stringType[1];
                        // The friend record is looked up before the self check. The id is compared
                        // with the current user name ignoring case, and a match opens the user's
                        // own profile instead of any friend screen.
                        Friend friend = FriendDao.getFriendDao(userId);
                        if(userId.equalsIgnoreCase(UserPrefs.getCurrentUserName())){
                                Intent intent = new Intent(FriendActivity.this, UserInfoActivity.class);
                                FriendActivity.this.startActivity(intent);
                        } else{
                                // The invite screen opens when there is no stored friend, when the
                                // stored record has an empty tmapId, or when it is marked deleted.
                                // Only a live friend record opens the detail screen. Both screens
                                // get the id as the "UserId" extra.
                                if(friend==null||TextUtils.isEmpty(friend.getTmapId())||friend.isDelete()){
                                        Intent intent = new Intent(FriendActivity.this, AddFellowInviteActivity.class);
                                        intent.putExtra("UserId", userId);
                                        FriendActivity.this.startActivity(intent);
                                } else{
                                        Intent intent = new Intent(FriendActivity.this, AddFellowDetailActivity.class);
                                        intent.putExtra("UserId", userId);
                                        FriendActivity.this.startActivity(intent);
                                }
                        }
                }
        }
    }

    /**
     *  扫码群处理
     * @param result
     */
    private void dealScanGroupCode(String result) {
        try {
            // The whole text is URL-decoded before it is split, so an encoded & or = becomes a
            // real separator and changes which part is read. ScanTwoDimenResultActivity receives
            // the decoded text, not the raw scan. The group id is then taken from the second part
            // the same way as in dealScanFriendCode.
            result = URLDecoder.decode(result,"UTF-8");
            LogManager.errorTagged(TAG,"chatGroup===========decode=>"+result);
            String[] string = result.split("&");
            if(string!=null&&string.length>4){
                    String[] stringType = string[1].split("=");
                    if(stringType!=null&&stringType.length>1){
                            String huanxinId = stringType[1];
                            LogManager.errorTagged(TAG,"chatGroup===========huanxinId=>"+huanxinId);
                            ChatGroup chatGroupDetail = ChatGroupDao.getChatGroupDaoByGroupId(huanxinId);
                            // A group counts as joined only when the local record exists, its
                            // group id is non-empty and not the literal text "null", and it is not
                            // marked removed. If any of these fails, the generic scan result
                            // screen opens instead.
                            if(chatGroupDetail!=null&&!TextUtils.isEmpty(chatGroupDetail.getGroupId())&&!"null".equalsIgnoreCase(chatGroupDetail.getGroupId())&&!chatGroupDetail.isRemoved()){
                                    LogManager.errorTagged(TAG,"chatGroup============>"+chatGroupDetail.toString());
                                    // The enterChatFromScan flag is set before ChatActivity
                                    // starts. ChatActivity gets the id as "userId", the stored
                                    // record as "chatGroupDetail" and the group chat type as
                                    // "chatType".
                                    TalkieLocationManager.enterChatFromScan = true;
                                    chatUtils.setVoiceMessageState(FriendActivity.this,huanxinId,chatGroupDetail.getName());
                                    Intent intent = new Intent(FriendActivity.this, ChatActivity.class);
                                    intent.putExtra("userId", huanxinId);
                                    intent.putExtra("chatGroupDetail",chatGroupDetail);
                                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                                    startActivity(intent);
                            } else{
                                    Intent intent = new Intent(FriendActivity.this, ScanTwoDimenResultActivity.class);
                                    intent.putExtra("codeContent", result);
                                    startActivity(intent);
                            }
                    }
            }
        } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this catch is not expected to run. If
                // it did, the scan would be dropped after the stack trace is printed.
                e.printStackTrace();
        }
    }

    private void initPopupWindow(){
        View view = LayoutInflater.from(FriendActivity.this).inflate(R.layout.add_group_popup_window_bg, null);
        // The popup sizes itself to its content, and setOutsideTouchable lets a touch outside
        // close it. onClick shows it below the more button.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        LinearLayout item_chat_group = (LinearLayout) view.findViewById(R.id.lin_pop_chat);
        LinearLayout item_group = (LinearLayout) view.findViewById(R.id.lin_pop_group);
        LinearLayout item_join = (LinearLayout) view.findViewById(R.id.lin_pop_friend);
        LinearLayout item_scan = (LinearLayout) view.findViewById(R.id.lin_pop_scan);

        // Each row gets its own PopupClickListener, which tells rows apart by view id, so these
        // ids must match the cases in PopupClickListener.onClick.
        item_chat_group.setOnClickListener(new PopupClickListener());
        item_group.setOnClickListener(new PopupClickListener());
        item_join.setOnClickListener(new PopupClickListener());
        item_scan.setOnClickListener(new PopupClickListener());
    }

    @Override
    public void dismissTeamSuccess(int code) {

        // Reached after the team admin confirmed in showTipDialog and the old team was dismissed.
        // The creation screen opens and this activity stays on the back stack.
        Intent intent = new Intent();
        intent.setClass(FriendActivity.this, LocInviteCreateActivity.class);
        startActivity(intent);
    }

    @Override
    public void dismissTeamFail(int code, String msg) {

        ToastUtil.showLongToast(FriendActivity.this, "解散原组队失败");
    }

    @Override
    public void quiteTeamSuccess(int code) {

        // The member path: after quitting the old team, the creation screen opens and this
        // activity finishes, unlike the dismiss path above.
        Intent intent = new Intent();
        intent.setClass(FriendActivity.this, LocInviteCreateActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void quiteTeamFail(int code, String msg) {

        ToastUtil.showLongToast(FriendActivity.this, "退出原组队失败");
    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup data) {

    }

    @Override
    public void getHaveTeamInfoFail(int code, String msg) {

    }

    @Override
    public void createTeamSuccess(TeamGroup teamInfo) {

    }

    @Override
    public void createTeamFail(int code, String msg) {

    }

    @Override
    public void inviteTeamSuccess(int code, TeamGroup data) {

    }

    @Override
    public void inviteTeamFail(int code, String msg) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup data) {

    }

    @Override
    public void joinTeamFail(int code, String msg) {

    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void setTargetPlaceSuccess(int code) {

    }

    @Override
    public void setTargetPlaceFail(int code, String msg) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {

    }

    @Override
    public void cancelJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void setJoinPlaceSuccess(int code) {

    }

    @Override
    public void setJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void removeTeamMemberSuccess(int code) {

    }

    @Override
    public void removeTeamMemberFail(int code, String msg) {

    }

    @Override
    public void removeTeamMembersSuccess(int code) {

    }


    @Override
    public void removeTeamMembersFail(int code, String msg) {

    }

    @Override
    public void hideTeamPositionSuccess(int code) {

    }

    @Override
    public void hideTeamPositionFail(int code, String msg) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int code, String msg) {

    }
    private void intercomLocGroup(){
        // The checks run in a fixed order. An active group id blocks with a toast, then an active
        // team id blocks with another toast, then a leftover teamGroup asks through showTipDialog
        // whether to leave it. The team creation screen opens directly only when all three are
        // null.
        if (TalkieLocationManager.currentGroupId != null) {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "请先结束组队驾聊");
            return;
        } else if (TalkieLocationManager.teamId != null) {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "正在组队驾聊");
            return;
        } else if (TalkieLocationManager.teamGroup != null) {
            showTipDialog();
        } else {
            Intent intent = new Intent();
            intent.setClass(FriendActivity.this, LocInviteCreateActivity.class);
            startActivity(intent);
        }
    }
    private void showTipDialog() {
        // Both dialog callbacks read TalkieLocationManager.teamGroup when tapped, so it must still
        // be set at that moment. The only caller, intercomLocGroup, calls this right after seeing
        // it non-null.
        tipDialog = new TipDialog3(FriendActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("zyl", "=========1=========");

                // Admin status comes from comparing the admin's tmapId with UserPrefs.getId,
                // ignoring case. The admin dismisses the whole team and a member quits it; the
                // result arrives in the dismiss or quit callbacks. The dialog closes as soon as
                // the request is sent, not when it completes.
                if(TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())){
                        mTeamPresenter.dismissTeam(TalkieLocationManager.teamGroup.getTeamId());
                } else{
                        mTeamPresenter.quiteTeam(TalkieLocationManager.teamGroup.getTeamId());
                }
                tipDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("zyl", "=========2=========");

                // Cancel only closes the dialog and leaves the old team as it was.
                if(tipDialog!=null){
                        tipDialog.dismiss();
                }
            }
        });
        tipDialog.setCancelText("取消");
        tipDialog.setCancelColor(R.color.color_a9afb8);

        tipDialog.setConfirmText("确定");
        tipDialog.setConfirmColor(R.color.color_blue_font);
        // The message uses the same admin test as the confirm callback, so its wording matches the
        // action a confirm will take.
        if(TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())){
                tipDialog.setContent("您当前在另外一个队伍中，是否解散重新创建");
        } else{

                tipDialog.setContent("您当前在另外一个队伍中，是否退出重新创建");
        }
        tipDialog.setContentTextSize(16);
        tipDialog.setContentBold(true);
        tipDialog.show();
    }
    @Override
    public void getFriendsDataForQueryState(int code, String msg, FriendResponseBean data) {

        // On code 200 the adapter is cleared, the static friendsList is replaced with the
        // response's friends, and the page count is recomputed before the list is rebuilt. Any
        // other code leaves the adapter and friendsList as they were and only detaches the footer
        // if one is attached.
        if(code==200){
                adapter.clearContacts();
                friendsList = data.getFriends();
                // Integer division plus one: 2500 friends at a pageSize of 1000 give 2 + 1 = 3
                // pages, and 0 friends give 1. The result caps onPullUp in initIndexBar.
                maxPageNumber = data.getTotalCount()/pageSize+1;
                setGetFriendsState(friendsList);
        } else{
                if(fellowTravelerListview.getFooterViewsCount()>0){
                        fellowTravelerListview.removeFooterView(viewFooter);
                }
        }
    }

    @Override
    public void deleteFriendState(int code, String msg) {

    }

    @Override
    public void getFriendsInvitesHistorylistState(int code, String msg, List<FriendInvites> invites) {

    }

    @Override
    public void inviteAddFriendState(int code, String msg, UserResponseBean data) {

    }

    @Override
    public void getInviteInfoState(int code, String msg, SomeInviteInfo data) {

    }

    @Override
    public void confirmInviteAddFriendState(int code, String msg) {

    }

    @Override
    public void getRecommendFriendState(int code, String msg, List<RecommendFriendBean> recommendFriendBeans) {

    }

    @Override
    public void inviteAddFriendsState(int code, String msg, UserResponseBean data) {

    }

    @Override
    public void getfriendByPhoneOrTmapIdState(int code, String msg, List<UserInfo> bean) {

    }

    @Override
    public void getFriendsInfoDataForQueryState(int code, String msg, UserResponseBean data) {

        if(code==200){

                UserInfo userInfo = data.getUser();
                // Starts from the phone button in initListener. showCallInfo is built from the
                // friend the server returned, and outCallInfo from the current user's locally
                // stored UserInfo. Both are built before the overlay check, so the fields hold the
                // latest pair even when no call starts.
                UserInfo userInfoDao = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                showCallInfo = LoginHelper.buildIncomCallInfoFromUser(userInfo);
                outCallInfo = LoginHelper.buildIncomCallInfoFromUser(userInfoDao);
                // Settings.canDrawOverlays reports whether the app may draw over other apps.
                // Without that permission, VoiceUtils.requestOverlayPermission is called and no
                // call starts, so the user must tap the phone button again after granting it. With
                // it, startVoiceCall gets the callee and caller info.
                if (!Settings.canDrawOverlays(this)) {
                        VoiceUtils.requestOverlayPermission(this);
                } else {
                        VoiceUtils.startVoiceCall(this, showCallInfo, outCallInfo);
                }
        }
    }

    @Override
    public void searchPhoneBookFriendState(int code, String msg, List<FriendStatus> bean) {

    }

    @Override
    public void remarkNameFriendState(int code, String msg) {

    }
    public void setNewFellowerState(){
        // The badge's visibility comes from UserPrefs.getFellowerInvitesNumber, but its text comes
        // from TalkieLocationManager.getCachedCount. INVISIBLE keeps the badge's space in the
        // layout. The null check covers a call made before initHeaderView has run.
        if(fellowTravelerNewNotifyTipTv!=null){
                if(UserPrefs.getFellowerInvitesNumber()>0){
                        fellowTravelerNewNotifyTipTv.setVisibility(View.VISIBLE);
                        Log.e("zyl", "----------zyl---------getFellowerInvitesNumber() ====" + TalkieLocationManager.getCachedCount());
                        fellowTravelerNewNotifyTipTv.setText(TalkieLocationManager.getCachedCount()+"");
                } else{
                        fellowTravelerNewNotifyTipTv.setVisibility(View.INVISIBLE);
                }
        }
    }
    @Override
    public void onClick(View v) {

        // Only the three views that initView gave this listener reach here. The header buttons and
        // popup rows have their own listeners.
        switch (v.getId()){
                case R.id.img_friend_back:
                        FriendActivity.this.finish();
                        break;
                case R.id.fellow_traveler_net_state_rel:

                        VoiceUtils.openNetworkSettings(this);
                        break;
                case R.id.img_firend_more:
                        // The popup opens below the more button, shifted up by 26 pixels.
                        popupWindow.showAsDropDown(img_firend_more,0,-26);
                        break;
                default:
                        break;
        }
    }
    protected void initIndexBar(){
        // characterParser must be set before filledData, which uses it for every row. The first
        // adapter is built from the static friendsList as it stands at creation, which may be
        // empty or left over from an earlier instance. The response in getFriendsDataForQueryState
        // later replaces those rows.
        characterParser = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        sourceDataList = filledData(friendsList);
        Collections.sort(sourceDataList, pinyinComparator);
        adapter = new FellowTravelerAdapter(TMapApplication.getAppContext(), sourceDataList);
        fellowTravelerListview.setAdapter(adapter);
        fellowTravelerSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){

                @Override
                public void onTouchingLetterChanged(String s) {
                        // The side bar passes the touched label and only its first char is used. A
                        // letter with no rows returns -1 and leaves the scroll position unchanged.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if(position!=-1){
                                fellowTravelerListview.setSelection(position);
                        }
                }
        });
        fellowTravelerListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dealItemClick(position);
                }
        });
        // A pull down steps pageNumber back, but not below 1; a pull up steps it forward, but not
        // past maxPageNumber. Each step fetches that page, and the response replaces the list
        // instead of adding to it, because getFriendsDataForQueryState clears the adapter first.
        fellowTravelerListview.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                Log.e(TAG, "--------------ZYL----------------onPullDown");
                if (pageNumber > 1) {
                    pageNumber--;
                    mFriendPresenter.getFriendsDataForQuery(pageNumber, pageSize);
                }
            }

            @Override
            public void onPullUp() {
                Log.e(TAG, "--------------ZYL----------------onPullUp");
                if (pageNumber < maxPageNumber) {
                    pageNumber++;
                    mFriendPresenter.getFriendsDataForQuery(pageNumber, pageSize);
                }
            }
        });
    }
    /**
     * Converts friends into SortModel rows without sorting them; a null list gives an empty
     * result. Each row keeps its Friend, a display name, the uppercased pinyin of that name as
     * sort key, and a one-character section letter.
     */
    private List<SortModel> filledData(List<Friend> friends){
        List<SortModel> sortModels = new ArrayList<SortModel>();
        if(friends==null){
                return sortModels;
        }
        for(int i = 0;i<friends.size();i++){
                SortModel sortModel = new SortModel();
                // The display name is the remark name if it is non-empty, else a non-empty
                // nickname, else the tmapId, so a friend with only a tmapId is still listed under
                // it.
                if(!TextUtils.isEmpty(friends.get(i).getRemarkName())){
                        sortModel.setName(friends.get(i).getRemarkName());
                } else if(friends.get(i).getNickname()!=null&&!"".equalsIgnoreCase(friends.get(i).getNickname())){
                        sortModel.setName(friends.get(i).getNickname());
                } else{
                        sortModel.setName(friends.get(i).getTmapId());
                }
                sortModel.setFriend(friends.get(i));
                // If toPinyin returns "zhang", the sort key becomes "ZHANG" and sortString becomes
                // "Z". An empty pinyin gives an empty sort key and leaves sortString empty.
                String pinyin = characterParser.toPinyin(sortModel.getName());
                String sortString = "";
                if(!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)){

                        sortString = pinyin.substring(0,1).toUpperCase();
                        sortModel.setSortKey(pinyin.toUpperCase());
                } else{

                        sortModel.setSortKey("");
                }
                // Only a single character from A to Z becomes the section letter. An empty
                // sortString, or one that is a digit, a symbol or a non-Latin letter, files the
                // row under "#".
                if(sortString.matches("[A-Z]")){
                        sortModel.setSortLetters(sortString.toUpperCase());
                } else{
                        sortModel.setSortLetters("#");
                }
                sortModels.add(sortModel);
        }
        return sortModels;
    }

    protected void initListener(){

        // The four header and no-friends buttons share the AddNewFellowerTravelerClickListener
        // class, which dispatches on view id, with a separate instance for each view.
        tv_msg_search.setOnClickListener(new FriendActivity.AddNewFellowerTravelerClickListener());
        fellowTravelerNewNotifyRel.setOnClickListener(new FriendActivity.AddNewFellowerTravelerClickListener());
        fellowTravelerGroupMessage.setOnClickListener(new FriendActivity.AddNewFellowerTravelerClickListener());
        fellowTravelerNewAddTravelerBtn.setOnClickListener(new FriendActivity.AddNewFellowerTravelerClickListener());
        // The adapter reports the tapped row as a position, which indexes sourceDataList directly,
        // so sourceDataList must still be the list last given to adapter.setContacts. The friend's
        // user id goes to getFriendsInfoDataForQuery, and its answer starts the call in
        // getFriendsInfoDataForQueryState.
        adapter.setOnPhoneCallListener(new FellowTravelerAdapter.OnPhoneCallListener(){
                @Override
                public void onPhoneCallListener(int position) {
                        EventReporter.reportEvent("Traveller_RT");
                        String userId = sourceDataList.get(position).getFriend().getUserId();
                        mFriendPresenter.getFriendsInfoDataForQuery(userId,0);
                }
        });
    }
    private void setGetFriendsState(List<Friend> friends){
        // For an empty or null list the list view stays visible, so the header with search and
        // notifications is still reachable. The side bar and footer are hidden, the no-friends
        // panel is shown, and the footer is detached.
        if(friends==null||friends.size()==0){
                fellowTravelerNewHaveTravelerRel.setVisibility(View.VISIBLE);
                fellowTravelerSidebar.setVisibility(View.GONE);
                viewFooter.setVisibility(View.GONE);
                fellowTravelerNewNoTravelerRel.setVisibility(View.VISIBLE);
                fellowTravelerListview.setVisibility(View.VISIBLE);
                if(fellowTravelerListview.getFooterViewsCount()>0){
                        fellowTravelerListview.removeFooterView(viewFooter);
                }
        } else{
                fellowTravelerListview.setVisibility(View.VISIBLE);
                fellowTravelerNewHaveTravelerRel.setVisibility(View.VISIBLE);
                fellowTravelerSidebar.setVisibility(View.VISIBLE);
                viewFooter.setVisibility(View.VISIBLE);
                fellowTravelerNewNoTravelerRel.setVisibility(View.GONE);
                // A non-empty list rebuilds and sorts the rows from scratch and hands them to the
                // adapter. The footer is re-attached only when none is attached, so repeated
                // responses do not add a second footer.
                sourceDataList = filledData(friends);
                Collections.sort(sourceDataList, pinyinComparator);
                adapter.setContacts(sourceDataList);
                if(fellowTravelerListview.getFooterViewsCount()==0){
                        fellowTravelerListview.addFooterView(viewFooter);
                }

                // Shows the size of this response's list; for example, 12 friends give "12位好友".
                fellowTravelerNumberTv.setText(friends.size()+"位好友");
        }
    }
    private void dealItemClick(int position){
        // Positions count header rows first, and any position below getHeaderViewsCount opens the
        // new-traveler screen. With one header, position 3 maps to sourceDataList index 2.
        // Positions at or past header count plus adapter count, such as the footer, do nothing.
        if(position<fellowTravelerListview.getHeaderViewsCount()){
                EventReporter.reportEvent("IM_XinTongluRen");
                Intent intent = new Intent(TMapApplication.getAppContext(), AddNewTravelerActivity.class);
                startActivity(intent);
        } else if(position<fellowTravelerListview.getHeaderViewsCount()+adapter.getCount()){
                EventReporter.reportEvent("Traveller_PerosionHP");
                String userId = sourceDataList.get(position-fellowTravelerListview.getHeaderViewsCount()).getFriend().getUserId();

                Intent intent = new Intent(FriendActivity.this, AddFellowDetailActivity.class);
                intent.putExtra("UserId", userId);
                FriendActivity.this.startActivity(intent);
        }
    }
    private class AddNewFellowerTravelerClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
                Intent intent;

                switch(v.getId()){
                        case R.id.tv_msg_search:
                                intent = new Intent(FriendActivity.this, SearchActivity.class);
                                FriendActivity.this.startActivity(intent);
                                break;
                        case R.id.fellow_traveler_new_notify_rel:
                                LogManager.errorTagged(TAG, "=============fellow_traveler_new_notify_rel==============");
                                EventReporter.reportEvent("Traveller_NewTraveller");
                                intent = new Intent(TMapApplication.getAppContext(), AddNewTravelerActivity.class);
                                FriendActivity.this.startActivity(intent);
                                break;
                        case R.id.fellow_traveler_group_message:
                                EventReporter.reportEvent("Traveller_GroupChat");
                                intent = new Intent(TMapApplication.getAppContext(), GroupMessageActivity.class);
                                FriendActivity.this.startActivity(intent);
                                break;
                        case R.id.fellow_traveler_new_add_traveler_btn:
                                intent = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                                FriendActivity.this.startActivity(intent);
                                break;
                }
        }
    }
    private class PopupClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
                // Each handled row closes the popup after starting its action. The team row goes
                // through intercomLocGroup, which may only show a toast or the tip dialog instead
                // of opening a screen.
                switch (v.getId()){
                        case R.id.lin_pop_chat:
                                EventReporter.reportEvent("Traveller_AddButton_CraetGC");
                                Intent intent_chat1 = new Intent(TMapApplication.getAppContext(), CreateGroupMessage.class);
                                startActivity(intent_chat1);
                                popupWindow.dismiss();
                                break;
                        case R.id.lin_pop_group:
                                EventReporter.reportEvent("NM_FT");
                                intercomLocGroup();
                                popupWindow.dismiss();
                                break;
                        case R.id.lin_pop_friend:
                                EventReporter.reportEvent("Traveller_AddButton_AddTraveller");
                                Intent intent_friend1 = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                                startActivity(intent_friend1);
                                popupWindow.dismiss();
                                break;
                        case  R.id.lin_pop_scan:
                                // Opens the QR capture screen with a beep on success, started with
                                // REQUEST_CODE_SCAN so that the result returns to
                                // onActivityResult.
                                Intent intent = new Intent(FriendActivity.this, CaptureActivity.class);
                                ZxingConfig config = new ZxingConfig();
                                config.setPlayBeep(true);
                                intent.putExtra("zxingConfig", config);
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                                popupWindow.dismiss();
                                break;
                }
        }
    }
    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        // post queues the change on the banner's UI thread, so it is applied there whatever thread
        // delivers the network callback. onNetConnected below hides the banner the same way.
        fellowMessageNetStateRel.post(new Runnable() {
            @Override
            public void run() {
                fellowMessageNetStateRel.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    public void onNetConnected(NetworkType networkType) {
        super.onNetConnected(networkType);
        fellowMessageNetStateRel.post(new Runnable() {
            @Override
            public void run() {
                fellowMessageNetStateRel.setVisibility(View.GONE);
            }
        });
    }
    private void initVoiceAssistant() {
        // Each panel is built with this activity. All 21 fields must be set before initLifecycle
        // registers them and before any bus handler below refreshes them.
        mVoiceAssistantInputCl = new VoiceAssistantInputView(this);
        voiceAssistantHomeView = new VoiceAssistantHomeView(this);
        voiceAssistantInputDestinationView = new VoiceAssistantInputDestinationView(this);
        mVoiceAssistantDestinationSelectView = new VoiceAssistantDestinationSelectView(this);
        mVoiceAssistantContactsListView = new VoiceAssistantContactsListView(this);
        mVoiceAssistantContactsView = new VoiceAssistantContactsView(this);
        mVoiceAssistantPTPListView = new VoiceAssistantPTPListView(this);
        mVoiceAssistantPtpView = new VoiceAssistantPtpView(this);
        mVoiceAssistantMsgView = new VoiceAssistantMsgView(this);
        mVoiceAssistantMsgListView = new VoiceAssistantMsgListView(this);
        mVoiceAssistantMusicListView = new VoiceAssistantMusicListView(this);
        mVoiceAssistantHelpView = new VoiceAssistantHelpView(this);
        mVoiceAssistantShareView = new VoiceAssistantShareView(this);
        mVoiceAssistantShareListView = new VoiceAssistantShareListView(this);
        mVoiceAssistantGroupView = new VoiceAssistantGroupView(this);
        mVoiceAssistantGroupListView = new VoiceAssistantGroupListView(this);
        mVoiceAssistantChangeView = new VoiceAssistantChangeView(this);
        mVoiceAssistantWeChatView = new VoiceAssistantWeChatView(this);
        mVoiceAssistantRecommendAddressView = new VoiceAssistantRecommendAddressView(this);
        mVoiceAssistantSendMessageView = new VoiceAssistantSendMessageView(this);
        mVoiceAssistantNaviSetAddressView = new VoiceAssistantNaviSetAddressView(this);
    }
    private void initLifecycle() {
        // All 21 panels are registered with this activity before dispatchCreate is called, so the
        // panels are already in the set when the create step is dispatched.
        ViewLifecycleManager.getInstance().register(this,
                voiceAssistantHomeView, mVoiceAssistantInputCl, voiceAssistantInputDestinationView,
                mVoiceAssistantDestinationSelectView, mVoiceAssistantContactsListView, mVoiceAssistantContactsView,
                mVoiceAssistantPTPListView, mVoiceAssistantPtpView, mVoiceAssistantMsgView, mVoiceAssistantMsgListView,
                mVoiceAssistantMusicListView, mVoiceAssistantHelpView, mVoiceAssistantShareView, mVoiceAssistantShareListView,
                mVoiceAssistantGroupView, mVoiceAssistantGroupListView, mVoiceAssistantChangeView, mVoiceAssistantWeChatView,
                mVoiceAssistantRecommendAddressView, mVoiceAssistantSendMessageView, mVoiceAssistantNaviSetAddressView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }
    /**
     * Handles posts with the "openCamera" tag by logging and delegating. It receives them only
     * while BusUtils has this activity registered.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String msg) {
        LogManager.errorTagged(TAG, "FriendActivity:openCamera==>" + msg);
        openCameraInner(msg);
    }
    private void openCameraInner(String msg) {
        // The string "0" passes 0 as the first camera argument, and any other string passes 1.
        // Keys 4 and 7 in homeOpenDialog use the same two first values, with 1 as the last
        // argument.
        if (msg.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean closeView) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Each case hides every panel but one with false, then opens that one last with true, so
        // at most one panel is left showing. The panel follows GlobalState.voiceState; for
        // example, VOICE_STATE_TEL_LIST and VOICE_STATE_TEL_LIST_ZERO both open
        // mVoiceAssistantContactsListView.
        switch (GlobalState.voiceState) {
                case VOICE_STATE_WAKE_ON:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        // In VOICE_STATE_WAKE_ON every panel is hidden and the home page is opened
                        // last.
                        voiceAssistantHomeView.refreshHomePage(true);
                        return;
                case VOICE_STATE_MAIN_NAVI:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        voiceAssistantInputDestinationView.refreshPageState(true);
                        return;
                case VOICE_STATE_POI_LIST:
                case VOICE_STATE_POI_LIST_EXPEND:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(true);
                        return;
                case VOICE_STATE_RECOMMEND_ADDRESS:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(true);
                        return;
                case VOICE_STATE_MAIN_TEL:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(true, false);
                        return;
                case VOICE_STATE_TEL_LIST:
                case VOICE_STATE_TEL_LIST_ZERO:
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantContactsListView.refreshPage(true);
                        return;
                case VOICE_STATE_MAIN_PTP:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(true);
                        return;
                case VOICE_STATE_PTP_LIST:
                case VOICE_STATE_PTP_LIST_ZERO:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantPTPListView.refreshPage(true);
                        return;
                // VOICE_STATE_MAIN_TALK breaks out of the switch and the method ends, leaving
                // whatever panels are showing.
                case VOICE_STATE_MAIN_TALK:
                        break;
                case VOICE_STATE_TALK_LIST:
                // The talk list states hide every panel and open none.
                case VOICE_STATE_TALK_LIST_ZERO:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        return;
                case VOICE_STATE_VMSG_LIST:
                case VOICE_STATE_VMSG_LIST_ZERO:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(true);
                        return;
                case VOICE_STATE_MAIN_SHARE:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(true);
                        return;
                case VOICE_STATE_SHARE_LIST:
                case VOICE_STATE_SHARE_LIST_ZERO:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(true);
                        return;
                case VOICE_STATE_MUSIC_LIST:
                case VOICE_STATE_MUSIC_LIST_ZERO:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(true);
                        return;
                case VOICE_STATE_MAIN_HELP:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(true);
                        return;
                case VOICE_STATE_MAIN_GROUP:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(true);
                        return;
                case VOICE_STATE_GROUP_LIST:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(true);
                        return;
                case VOICE_STATE_MAIN_CHANGE:
                case VOICE_STATE_CHANGE_LIST:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(true);
                        return;
                case VOICE_STATE_MAIN_WECHAT:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(true);
                        return;
                // A bare 61953, not a named constant, selects the send-message panel. That panel
                // opens through refreshPageWitTTS(true, true) instead of refreshPage.
                case 61953:
                        mVoiceAssistantContactsListView.refreshPage(false);
                        mVoiceAssistantInputCl.refreshPageState(false);
                        mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                        voiceAssistantInputDestinationView.refreshPageState(false);
                        mVoiceAssistantDestinationSelectView.refreshPage(false);
                        voiceAssistantHomeView.refreshHomePage(false);
                        mVoiceAssistantPTPListView.refreshPage(false);
                        mVoiceAssistantPtpView.refreshPage(false);
                        mVoiceAssistantMsgView.refreshPage(false);
                        mVoiceAssistantMsgListView.refreshPage(false);
                        mVoiceAssistantMusicListView.refreshPage(false);
                        mVoiceAssistantShareView.refreshPage(false);
                        mVoiceAssistantShareListView.refreshPage(false);
                        mVoiceAssistantHelpView.refreshPage(false);
                        mVoiceAssistantGroupView.refreshPage(false);
                        mVoiceAssistantGroupListView.refreshPage(false);
                        mVoiceAssistantChangeView.refreshPage(false);
                        mVoiceAssistantWeChatView.refreshPage(false);
                        mVoiceAssistantRecommendAddressView.refreshPage(false);
                        mVoiceAssistantNaviSetAddressView.refreshPage(false);
                        mVoiceAssistantSendMessageView.refreshPageWitTTS(true, true);
                        return;
                default:
                        // Any state not listed above, including VOICE_STATE_WAKE_OFF, hides all
                        // panels through closeDialogs.
                        closeDialogs("");
                        return;
        }
    }
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Only the home panel is hidden; the other panels keep their state.
        voiceAssistantHomeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Ends the voice session in order: resets the voice state through VoiceUtils, cancels the
        // assistant with code 176, stops TTS, restarts wake-up listening and hides every panel.
        // The Ble and no_weak variants below differ only in the reset call or the cancel code.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(176);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    public void closeDialogs(String str) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        // Hides every panel whatever the state. Unlike the cases in closeDialogEvent, it calls
        // refreshPage(false) on the contacts panel instead of refreshPageWitTTS.
        mVoiceAssistantContactsListView.refreshPage(false);
        mVoiceAssistantInputCl.refreshPageState(false);
        mVoiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDestinationView.refreshPageState(false);
        mVoiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        mVoiceAssistantPTPListView.refreshPage(false);
        mVoiceAssistantPtpView.refreshPage(false);
        mVoiceAssistantMsgListView.refreshPage(false);
        mVoiceAssistantMsgView.refreshPage(false);
        mVoiceAssistantMusicListView.refreshPage(false);
        mVoiceAssistantHelpView.refreshPage(false);
        mVoiceAssistantShareView.refreshPage(false);
        mVoiceAssistantShareListView.refreshPage(false);
        mVoiceAssistantGroupView.refreshPage(false);
        mVoiceAssistantGroupListView.refreshPage(false);
        mVoiceAssistantWeChatView.refreshPage(false);
        mVoiceAssistantChangeView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
        mVoiceAssistantSendMessageView.refreshPage(false);
        mVoiceAssistantNaviSetAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Follows the same steps as closeAllDialog, but with resetVoiceBle and cancel code 177.
        // closeDialogsBle hides the same 21 panels as closeDialogs.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(177);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(String str) {
        mVoiceAssistantContactsListView.refreshPage(false);
        mVoiceAssistantInputCl.refreshPageState(false);
        mVoiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDestinationView.refreshPageState(false);
        mVoiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        mVoiceAssistantPTPListView.refreshPage(false);
        mVoiceAssistantPtpView.refreshPage(false);
        mVoiceAssistantMsgListView.refreshPage(false);
        mVoiceAssistantMsgView.refreshPage(false);
        mVoiceAssistantMusicListView.refreshPage(false);
        mVoiceAssistantHelpView.refreshPage(false);
        mVoiceAssistantShareView.refreshPage(false);
        mVoiceAssistantShareListView.refreshPage(false);
        mVoiceAssistantGroupView.refreshPage(false);
        mVoiceAssistantGroupListView.refreshPage(false);
        mVoiceAssistantWeChatView.refreshPage(false);
        mVoiceAssistantChangeView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
        mVoiceAssistantSendMessageView.refreshPage(false);
        mVoiceAssistantNaviSetAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String str) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(178);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 激活语音助手
     */
    private void activateVoiceAssistant() {
        // Nothing happens while the app is not in front or while a voice message is being
        // recorded.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // If any state other than VOICE_STATE_WAKE_OFF is active, this call closes the session
        // instead of starting one, so repeated activation toggles the assistant.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
            return;
        }
        // Panels are cleared before the permission check. If RECORD_AUDIO is granted, "weakUp" is
        // posted straight away. If it is not, RxPermissions asks only when the system says a
        // rationale should be shown; otherwise alertVoiceDialog appears without a request.
        closeDialogs("");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                 rxPermissions = new RxPermissions(this);
                 rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Permission permission) {
                        // A grant saves a BuriedPointDao entry and posts the same "weakUp" event
                        // as the granted path. A denial that may be asked again only logs. A
                        // permanent denial shows a toast and speaks a prompt.
                        if (permission.granted) {
                            LogUtils.i(permission.name + " is granted.");
                            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                            BusUtils.post("weakUp", "小言你好");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            LogUtils.i(permission.name + " is denied. More info should be provided.");
                        } else {
                            LogUtils.i(permission.name + " is denied.");
                            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Once the request stream completes, a permission that is still denied
                        // falls back to alertVoiceDialog, in addition to any toast from onNext.
                        if (ActivityCompat.checkSelfPermission(FriendActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            alertVoiceDialog();
                        }
                    }
                });
            } else {
                alertVoiceDialog();
            }
        } else {
            BusUtils.post("weakUp", "小言你好");
        }
    }

    /**
     * 在当前语音页面上下切换
     * @param isDown 切换方向
     */
    private void dealUpOrDown(boolean isDown){
        // Passes isDown to the one list panel that matches GlobalState.voiceState.
        // VOICE_STATE_TALK_LIST and every unlisted state, including the _ZERO list states, do
        // nothing. VOICE_STATE_MAIN_CHANGE and VOICE_STATE_CHANGE_LIST both go to the change
        // panel.
        if(GlobalState.voiceState == VOICE_STATE_TEL_LIST){//联系人列表
            mVoiceAssistantContactsListView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_PTP_LIST){//PTP列表
            mVoiceAssistantPTPListView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_TALK_LIST){
            // 不处理
        } else if(GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){//目的地选择
            mVoiceAssistantDestinationSelectView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_VMSG_LIST){//消息列表
            mVoiceAssistantMsgListView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){//歌单
            mVoiceAssistantMusicListView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_SHARE_LIST){//分享列表
            mVoiceAssistantShareListView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
            mVoiceAssistantShareView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
            mVoiceAssistantChangeView.setUpAndDown(isDown);
        } else if(GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
            mVoiceAssistantChangeView.setUpAndDown(isDown);
        }
    }

    public void homeOpenDialog(String order) {
        LogUtils.i("GXW -> homeOpenDialog ->" + order);
        int keyIndex = -1;
        // The order code is mapped to keyIndex by its hashCode, and each hash case also calls
        // equals, so a different string with the same hash stays at -1. For example, "aa010e"
        // gives 3 and "aa030e" gives 5; an unknown or differently cased code keeps -1.
        switch (order.hashCode()) {
            case -1426879488:
                if (order.equals("aa0110")) {
                    keyIndex = 8;
                }
                break;
            case -1426877547:
                if (order.equals("aa030b")) {
                    keyIndex = 7;
                }
                break;
            case -1426877544:
                if (order.equals("aa030e")) {
                    keyIndex = 5;
                }
                break;
            case -1367774126:
                if (order.equals("cc010a")) {
                    keyIndex = 2;
                }
                break;
            case -1426879470:
                if (order.equals("aa010a")) {
                    keyIndex = 0;
                }
                break;
            case -1426879469:
                if (order.equals("aa010b")) {
                    keyIndex = 4;
                }
                break;
            case -1426879468:
                if (order.equals("aa010c")) {
                    keyIndex = 1;
                }
                break;
            case -1426879467:
                if (order.equals("aa010d")) {
                    keyIndex = 6;
                }
                break;
            case -1426879466:
                if (order.equals("aa010e")) {
                    keyIndex = 3;
                }
                break;
            case -1426879465:
                if (order.equals("aa010f")) {
                    keyIndex = 9;
                }
                break;
            default:
                break;
        }

        // keyIndex selects the action below. Indices 6, 8 and 9 have no case and, like -1, return
        // at default.
        switch (keyIndex) {
            // Key "aa010a" always posts both music events. It only tears down the voice session
            // when the state is not idle (4096). That teardown also clears sharePicPath and
            // shareVideoPath, so the delayed share check in onResume finds nothing to do.
            case 0: {
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                }
                return;
            }
            // Keys "aa010c" and "cc010a" behave the same. Nothing happens while menuPage is
            // not -1 or a voice message is recording.
            case 1:
            case 2: {
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // A missing RECORD_AUDIO permission defers to getRecordAudioPermission and nothing
                // else happens. With it granted and the state at VOICE_STATE_WAKE_OFF, the press
                // starts the assistant through activateVoiceAssistant. In any other state both
                // remaining branches close all panels, set VOICE_STATE_WAKE_OFF and post
                // try_to_play_music, so the same key turns the assistant on and off.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                } else if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    activateVoiceAssistant();
                    return;
                } else if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE && GlobalState.voiceState != VOICE_STATE_SHARE_LIST && GlobalState.voiceState != VOICE_STATE_TEL_LIST && GlobalState.voiceState != VOICE_STATE_TALK_LIST && GlobalState.voiceState != VOICE_STATE_PTP_LIST && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                }
            }
            case 3: {
                // In a list, share or change state the key only moves the selection in the open
                // panel, passing true as isDown, the same mapping dealUpOrDown uses.
                // VOICE_STATE_TALK_LIST ignores the key. The _ZERO list states fall through to the
                // checks below and, since they are neither WAKE_OFF nor WAKE_ON, end with no
                // action.
                if(GlobalState.voiceState == VOICE_STATE_TEL_LIST){//联系人列表
                    mVoiceAssistantContactsListView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_PTP_LIST){//PTP列表
                    mVoiceAssistantPTPListView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_TALK_LIST){
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_POI_LIST||GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){//目的地选择
                    mVoiceAssistantDestinationSelectView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_VMSG_LIST){//消息列表
                    mVoiceAssistantMsgListView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){//歌单
                    mVoiceAssistantMusicListView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_SHARE_LIST){//分享列表
                    mVoiceAssistantShareListView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
                    mVoiceAssistantShareView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
                    mVoiceAssistantChangeView.setUpAndDown(true);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
                    mVoiceAssistantChangeView.setUpAndDown(true);
                    return;
                } else if (GlobalState.menuPage != -1) {
                    return;
                } else if (GlobalState.isCallActive) {
                    return;
                } else if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                } else {
                    LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
                    // "openPTP" is posted only from VOICE_STATE_WAKE_OFF or VOICE_STATE_WAKE_ON
                    // with no point call and no phone call. State change 12 is broadcast and all
                    // panels close first. Any other state returns with no action.
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("GXW -> homeOpenDialog  6666 ->====================");
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                        return;
                    }
                    return;
                }
            }
            case 4: {
                // Key 4 mirrors key 3's list handling but passes false as isDown.
                if(GlobalState.voiceState == VOICE_STATE_TEL_LIST){//联系人列表
                    mVoiceAssistantContactsListView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_PTP_LIST){//PTP列表
                    mVoiceAssistantPTPListView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_TALK_LIST){
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_POI_LIST||GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){//目的地选择
                    mVoiceAssistantDestinationSelectView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_VMSG_LIST){//消息列表
                    mVoiceAssistantMsgListView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){//歌单
                    mVoiceAssistantMusicListView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_SHARE_LIST){//分享列表
                    mVoiceAssistantShareListView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
                    mVoiceAssistantShareView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
                    mVoiceAssistantChangeView.setUpAndDown(false);
                    return;
                } else if(GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
                    mVoiceAssistantChangeView.setUpAndDown(false);
                    return;
                } else if (GlobalState.menuPage != -1) {
                    return;
                } else if (GlobalState.isCallActive) {
                    return;
                } else {
                    LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
                    // The camera opens with (0, 0, 1). This branch is reached when menuPage is -1
                    // and no call is active; unlike key 3 it checks neither recording nor
                    // voiceState, so it also fires while a panel such as VOICE_STATE_MAIN_TEL is
                    // open.
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    EventReporter.reportEvent("YKQ_PaiZhao");
                    return;
                }
            }
            case 5: {
                // Has the same guards and state rule as key 3's last branch, but posts "openTel"
                // with true. This key has no list navigation.
                if (GlobalState.menuPage != -1) {
                    return;
                } else if (GlobalState.isCallActive) {
                    return;
                } else if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                } else {
                    LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
                    if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", Boolean.valueOf(true));
                        EventReporter.reportEvent("YKQ_BoDian");
                        return;
                    }
                    return;
                }
            }
            // Key "aa030b" opens the camera page with (1, 0, 1). It checks menuPage and
            // recording, but not isCallActive.
            case 7: {
                if (GlobalState.menuPage != -1) {
                    return;
                } else if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                } else {
                    VoiceUtils.openCamera(this, 1, 0, 1);
                    EventReporter.reportEvent("YKQ_SheXiang");
                    return;
                }
            }
            default:
                return;
        }
    }

    private void dealSharePic(){
        // A non-empty sharePicPath takes priority: the state moves to 36865 and the share view
        // opens with TTS. Only when it is empty does a non-empty shareVideoPath stop TTS and
        // post enquire_tips 27.
        if(!TextUtils.isEmpty(GlobalState.sharePicPath)){
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"");
                GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
                mVoiceAssistantShareView.refreshPageWitTTS(true,true);
        } else if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips",Integer.valueOf(27));
        }
    }
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG,"call114Float------------");
        // The action string is the platform's overlay-permission settings action, and the package
        // URI opens that page for this app.
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:"+getPackageName())));
    }
    /**
     * The activity is built on the main thread, so this Handler runs its messages on the main
     * looper and dealSharePic can touch views there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is acted on, and the delayed runnable in onResume is its only
                // sender in this activity.
                if (msg.what == 1) {
                    // 处理分享操作
                        dealSharePic();
                }
        }
    };
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity","截图POI");
                // Capture happens only between onResume and onPause; at other times the call does
                // nothing.
                if (isResume) {
                        try {
                                // The captured bitmap is also kept in
                                // GlobalState.screenshotBitmap. A null capture skips the save and
                                // the tip.
                                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                                if(GlobalState.screenshotBitmap!=null){
                                        try {
                                                String fileStr = com.cjt2325.cameralibrary.util.MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);
                                                Uri uri = Uri.fromFile(new File(fileStr));
                                                // The media-scanner broadcast asks the system to
                                                // index the saved file so that it shows up in
                                                // gallery apps.
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(uri);
                                                sendBroadcast(intent);
                                                Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                                                // sharePicPath is used here to carry the saved
                                                // screenshot path. dealSharePic and the delayed
                                                // check in onResume read it as the signal that a
                                                // picture is ready to share.
                                                GlobalState.sharePicPath = "" + fileStr;
                                        }catch (Exception e){

                                        }
                                        // Stopping TTS and posting enquire_tips 37 happen whenever
                                        // a bitmap was captured, even if saving threw; in that
                                        // case sharePicPath keeps its previous value.
                                        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                                        BusUtils.post("enquire_tips",Integer.valueOf(37));
                                }
                        } catch (Exception e) {
                        }
                }
    }
    private void initData() {
    }

}

package com.alvevex.tmap.view.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastService;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.NewHomeActivity3;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.mediaplayer.MyMediaPlayerService;
import com.alvevex.tmap.service.MapLocationService;
import com.alvevex.tmap.service.MicrophoneService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.service.WechatService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.activity.community.CommunityActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupAddActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.shop.ShopListActivity;
import com.alvevex.tmap.view.custom.HomeBottomBar;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;

/**
 * 主界面：各页是子 Activity，由 LocalActivityManager 承载在底部栏之上，页号即 GlobalState.currentTrackIndex：
 * 0 首页地图（NewHomeActivity，新首页时 NewHomeActivity3），1 社区，2 消息，3 我的。
 * 子页经 getParent() 拿到本界面；以本界面发起的 startActivityForResult 结果在这里转给当前页。
 */
public class MainActivity extends ActivityGroup implements HomeBottomBar.OnBottomBarClickListener {
    private static final String TAG = "MainActivity";
    private static final int REQUEST_PERMISSIONS = 1001;

    private FrameLayout pageContainer;
    private HomeBottomBar homeBottomBar;
    /** 底部栏中间的麦克风是否显示着（语音悬浮窗显示时它收起） */
    private boolean bottomMicShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 语音等处用 queryCurrentActivity(MainActivity.class) 判断主界面是否在最上面
        TMapApplication.getInstance().addActivity(this);
        pageContainer = findViewById(R.id.main_page_container);
        homeBottomBar = findViewById(R.id.main_home_bottom_bar);
        homeBottomBar.setmOnBottomBarClickListener(this);
        homeBottomBar.setmOnBeyondBoundListener(new HomeBottomBar.OnBeyondBoundListener() {
            @Override
            public boolean onBeyondBound(View v, MotionEvent event) {
                // 麦克风拖出底部栏：有悬浮窗权限时换成语音悬浮窗，底部栏收起麦克风；否则去授权，麦克风回位
                if (Settings.canDrawOverlays(MainActivity.this)) {
                    bottomMicShown = false;
                    VoiceUtils.bindVoiceService(MainActivity.this);
                    BusUtils.post("show_float_view");
                    return true;
                }
                VoiceUtils.requestOverlayPermission(MainActivity.this);
                return false;
            }
        });
        BusUtils.register(this);
        // 唤醒模式（设置页存的 "wakeup_mode_set"）和常驻服务：自动播报、音乐与播报的协调、定位、耳机麦克风
        GlobalState.stateIntCI = PreferenceStore.getInt(PreferenceStore.WAKEUP_MODE_SET, 1);
        startService(new Intent(this, AutomaticBroadcastService.class));
        startService(new Intent(this, MyMediaPlayerService.class));
        startService(new Intent(this, MapLocationService.class));
        startService(new Intent(this, MicrophoneService.class));
        requestSelectedPermissions();
        // 微信/短信播报：轮询微信消息队列并收短信
        startService(new Intent(this, WechatService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 别处改了页号再回到主界面（语音切页、聊天页返回、通知点击）时，显示该页
        showPage(GlobalState.currentTrackIndex);
        openDeepLink();
        refreshMessageTips();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);
        TMapApplication.getInstance().finishCurrentActivity(this);
        super.onDestroy();
    }

    private Class<? extends Activity> pageClass(int index) {
        switch (index) {
            case 1:
                return CommunityActivity.class;
            case 2:
                return MsgActivity.class;
            case 3:
                return UserSetActivity.class;
            default:
                return GlobalState.isNewHomePage ? NewHomeActivity3.class : NewHomeActivity.class;
        }
    }

    /**
     * 显示第 index 页；已建过的页保留，切回时只恢复它。
     */
    private void showPage(int index) {
        if (index < 0 || index > 3) {
            index = 0;
        }
        GlobalState.currentTrackIndex = index;
        Class<? extends Activity> cls = pageClass(index);
        View page = getLocalActivityManager().startActivity(cls.getName(), new Intent(this, cls)).getDecorView();
        if (page.getParent() != pageContainer) {
            pageContainer.removeAllViews();
            pageContainer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // 页属于主界面，不单独进 Activity 栈，栈顶仍是主界面
        TMapApplication.getInstance().getActivityStack().remove(getLocalActivityManager().getActivity(cls.getName()));
        homeBottomBar.HomeBottomBarSelected(index == 2 ? HomeBottomBar.BottomBarSelect.MESSAGE : HomeBottomBar.BottomBarSelect.HOME);
        LogManager.errorTagged(TAG, "showPage=" + index + " " + cls.getSimpleName());
    }

    /**
     * 启动页留下的一次性跳转码 TalkieLocationManager.lastIndex。
     */
    private void openDeepLink() {
        int code = TalkieLocationManager.lastIndex;
        TalkieLocationManager.lastIndex = -1;
        switch (code) {
            case 1: // 组队链接：队号 number 在 nickname，口令 password 在 avatarUrl；入队页按口令加入
                if (!TextUtils.isEmpty(TalkieLocationManager.avatarUrl)) {
                    startActivity(new Intent(this, LocGroupAddActivity.class).putExtra("teamWord", TalkieLocationManager.avatarUrl));
                }
                break;
            case 2: // 加好友链接：userid 在 nearbyKeyword
                if (!TextUtils.isEmpty(TalkieLocationManager.nearbyKeyword)) {
                    startActivity(new Intent(this, AddFellowDetailActivity.class).putExtra("UserId", TalkieLocationManager.nearbyKeyword));
                }
                break;
            case 4: // 动态、话题详情链接
                if (!TextUtils.isEmpty(TalkieLocationManager.pendingMessage)) {
                    startActivity(new Intent(this, ActiveDetActivity.class).putExtra("communityId", TalkieLocationManager.pendingMessage));
                    TalkieLocationManager.pendingMessage = "";
                }
                break;
            case 6: // 分享的商品：分享人留在 lastMessage，下单时按分享价
                startActivity(new Intent(this, ShopListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 权限说明页选好的权限在这里申请，之后启动不再经过说明页。
     */
    private void requestSelectedPermissions() {
        String[] permissions = PermissionActivity.Companion.getSelectedPermissions();
        if (permissions.length > 0) {
            PermissionActivity.Companion.setSelectedPermissions(new String[0]);
            PreferenceStore.putBoolean("key_from_permission", true);
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 子页用 getParent() 发起的请求，结果交给当前页
        Activity page = getLocalActivityManager().getCurrentActivity();
        if (page instanceof MsgActivity) {
            ((MsgActivity) page).handleActivityResult(requestCode, resultCode, data);
        } else if (page instanceof UserSetActivity) {
            ((UserSetActivity) page).handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 子页自己关闭（返回键、返回按钮）时回到首页；首页关闭时关闭主界面。
     */
    @Override
    public void finishFromChild(Activity child) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (child.getClass() == pageClass(0)) {
            finish();
        } else {
            showPage(0);
        }
    }

    @Override
    public boolean onItemClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_bar_home_iv:
            case R.id.bottom_bar_home_lin:
                showPage(0);
                return true;
            case R.id.bottom_bar_msg_iv:
            case R.id.bottom_bar_msg_lin:
                showPage(2);
                return true;
            case R.id.rv_bottom_bar_mic:
                // 与语音悬浮窗的单击相同：无聊天对象时去选，否则开始或结束录语音消息
                if (TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                    showPage(2);
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "请选择聊天对象");
                } else if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    BusUtils.post("stop_recording");
                } else {
                    BusUtils.post("start_recording");
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onItemLongClick(View view) {
        // 长按与方控长按相同：开关消息自动播报
        BusUtils.post("ble_msg_long");
    }

    @BusUtils.Bus(tag = "switch_home_page")
    public void switchHomePage(int index) {
        showPage(index);
    }

    @BusUtils.Bus(tag = "main_btn_hide")
    public void mainBtnHide() {
        homeBottomBar.setVisibility(View.GONE);
    }

    @BusUtils.Bus(tag = "main_btn_display")
    public void mainBtnDisplay() {
        homeBottomBar.setVisibility(View.VISIBLE);
    }

    /** 语音悬浮窗出现：底部栏收起中间的麦克风 */
    @BusUtils.Bus(tag = "hide_home_bottom")
    public void hideHomeBottom() {
        if (bottomMicShown) {
            bottomMicShown = false;
            homeBottomBar.HomeBottomBarHideMiddle(300);
        }
    }

    /** 语音悬浮窗收起：麦克风回到底部栏（HomeBottomBarShowMiddle 会再发一次本事件，先置标记） */
    @BusUtils.Bus(tag = "hide_float_view")
    public void dealNoFloatBtn() {
        if (!bottomMicShown) {
            bottomMicShown = true;
            homeBottomBar.HomeBottomBarShowMiddle(300);
        }
    }

    @BusUtils.Bus(tag = "change_chat_name")
    public void changeChatName(String name) {
        homeBottomBar.changeChatNameInner(name);
    }

    @BusUtils.Bus(tag = "change_chat_exit")
    public void changeChatExit(String name) {
        homeBottomBar.changeChatExitInner();
    }

    @BusUtils.Bus(tag = "message_read")
    public void messageRead() {
        refreshMessageTips();
    }

    @BusUtils.Bus(tag = "message_refresh")
    public void messageRefresh() {
        refreshMessageTips();
    }

    private void refreshMessageTips() {
        homeBottomBar.HomeBottomBarShowMessageTips(EMClient.getInstance().chatManager().getUnreadMessageCount() > 0);
    }
}

/*
 * Shows a two-tab screen, a message list and a traveler list, as two fragments that share one
 * frame with one shown at a time. Tab taps, horizontal flings and bus events switch between them.
 * The "page" and "isFromMain" intent extras are read first in onCreate, because view, fragment and
 * voice setup all branch on them. Unless the screen is launched from main, seventeen
 * voice-assistant views are built, registered with ViewLifecycleManager and driven through each
 * lifecycle step, and GlobalState.voiceState picks which one a close request reopens.
 * GlobalState.fellowPage tracks the tab (0 message, 1 traveler), and each resume refreshes the
 * unread badges and the recommended-friends dialog.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMCore.XiaoYanNoticeHelper;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.groupMessage.CreateGroupMessage;
import com.alvevex.tmap.view.activity.intercomGroup.IntercomLocGroupActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.PossibleKnowMsgDialog;
import com.alvevex.tmap.voice.ContactsManager;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 同行人消息界面
 */
public class FellowTravelerMessageActivity extends BaseActivity implements View.OnClickListener,
        FellowTravelerFragment.TravelerCallback {
    /**
     * Key of the int extra that picks the opening tab: INTENT_CODE_MESSAGE (0) opens messages and
     * INTENT_CODE_FRIEND (1) opens travelers; onCreate maps these values to showMessageTab and
     * GlobalState.fellowPage.
     */
    public static final String INTENT_PAGE_TAG = "page";
    public static final int INTENT_CODE_MESSAGE = 0;
    public static final int INTENT_CODE_FRIEND = 1;
    private String logTag = FellowTravelerMessageActivity.class.getName().toString();
    /**
     * Static, so the friend list handed over by getTraveler is shared by every instance of this
     * activity and stays referenced after an instance is destroyed; each getTraveler call replaces
     * the reference rather than merging lists.
     */
    private static List<Friend> travelerList;
    private ImageView backImageView;
    private TextView messageTextView;
    private TextView messageNumTextView;
    private TextView messageTipTextView;
    private View messageTabView;
    private TextView travelerTextView;
    private View travelerTabView;
    private ImageView searchImageView;
    private ImageView addImageView;
    private FrameLayout contentFrame;
    /**
     * Built once with the activity and reused for every transaction; setupFragments checks isAdded
     * so the same instance is not added to the frame twice, and switchFragment only hides and
     * shows it.
     */
    private FellowMessageFragment messageFragment = new FellowMessageFragment();
    private FellowTravelerFragment travelerFragment = new FellowTravelerFragment();
    private PopupWindow addPopupWindow;
    private ImageView addGroupMessageImageView;
    private TextView addGroupMessageTextView;
    private ImageView addTravelerImageView;
    private TextView addTravelerTextView;
    private ImageView shareLocationImageView;
    private TextView shareLocationTextView;
    /**
     * Set in onCreate from the "page" extra and read once by setupFragments to choose the starting
     * fragment and tab indicator; later tab changes do not update it.
     */
    private boolean showMessageTab;
    /**
     * True when the "isFromMain" extra is set. It hides the back button, adds a 78 dp bottom
     * margin to the voice container and skips building the voice views, so those fields stay null
     * and most voice methods here return early on this flag. It also gates wake-up and
     * ViewLifecycleManager dispatch in the lifecycle callbacks.
     */
    private boolean fromMain = false;
    /**
     * Last unread-notice count read from XiaoYanNoticeDao; initViews and getUnreadCount overwrite
     * it each time they run.
     */
    private long unreadNoticeCount;
    private boolean resumed = false;


    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * activity, the main thread. onResume queues what 1 with a 500 ms delay, which lands in
     * showPendingVoiceTip; any other what is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPendingVoiceTip();
                    break;
            }
        }
    };


    private TextView travelerTipTextView;
    /**
     * Created at the end of onCreate and used by requestContactPermission; startVoiceWakeUp builds
     * its own RxPermissions instead of using this one.
     */
    private RxPermissions rxPermissions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_fellow_traveler_message);
        super.onCreate(savedInstanceState);
        LogUtils.i(" FellowTravelerMessageActivity onCreate WXJ");

        Intent intent = getIntent();
        // A missing extra opens the message tab. A value other than 0 or 1 leaves showMessageTab
        // false and fellowPage unchanged, so the traveler tab shows and setupFragments sets
        // fellowPage to 1.
        int index = intent.getIntExtra(INTENT_PAGE_TAG, INTENT_CODE_MESSAGE);
        switch (index) {
            case INTENT_CODE_MESSAGE:
                showMessageTab = true;
                GlobalState.fellowPage = 0;

                break;
            case INTENT_CODE_FRIEND:
                showMessageTab = false;
                GlobalState.fellowPage = 1;

                break;
            default:
                break;
        }
        // Read before initViews and initVoiceViews because both branch on it; reading it later
        // would build the voice views and show the back button for a main-launched screen.
        fromMain = intent.getBooleanExtra("isFromMain", false);
        RelativeLayout voiceView = (RelativeLayout) findViewById(R.id.rv_message);
        // The cast assumes the rv_message container sits in a FrameLayout, and any other parent
        // type makes it throw ClassCastException; the same params object is changed and set back
        // so the new bottom margin is applied.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) voiceView.getLayoutParams();
        if (!fromMain) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, 0, 0, VoiceUtils.dpToPx(this, 78.0F));
        }
        voiceView.setLayoutParams(params);
        // Order matters: initViews ends in setupFragments, which needs showMessageTab and fromMain
        // already set; initListeners needs the views initViews looked up; registerVoiceViews
        // passes the fields initVoiceViews has just filled, so swapping those two would register
        // nulls.
        initViews();
        initListeners();
        //初始化页面
        initVoiceViews();
        registerVoiceViews();
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the @BusUtils.Bus handlers below,
        // such as closeDialogEvent, flipLeft and reflashMsg, only receive posts while the activity
        // is started.
        BusUtils.register(this);

        if (!fromMain) {
            // Wake-up is started here and again in onResume when not from main; after the
            // dispatchCreate sent from onCreate, this sends the start step to the registered voice
            // views.
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            ViewLifecycleManager.getInstance().dispatchStart(this);
        }

        LogUtils.i(" FellowTravelerMessageActivity onStart WXJ");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on every stop, whether or not this screen set it.
        GlobalState.isPrivacyShown = false;
        BusUtils.unregister(this);

        LogUtils.i(" FellowTravelerMessageActivity onStop WXJ");
        if (!fromMain) {
            // Pairs with dispatchStart in onStart; when this runs after a pause, onPause has
            // already dispatched stop to the same views once.
            ViewLifecycleManager.getInstance().dispatchStop(this);
        }
    }


    /**
     * Caches the top-bar views, reads the current unread-notice count, hides the back button when
     * launched from main, builds the add popup and finally attaches the fragments; it depends on
     * fromMain and showMessageTab being set already.
     */
    protected void initViews() {
        this.backImageView = (ImageView) this.findViewById(R.id.fellow_topBar_back_iv);
        this.messageTextView = (TextView) this.findViewById(R.id.fellow_topBar_message_tv);
        this.messageTabView = this.findViewById(R.id.fellow_topBar_message_view);
        this.messageNumTextView = (TextView) this.findViewById(R.id.fellow_topBar_message_num_tv);
        this.messageTipTextView = (TextView) this.findViewById(R.id.fellow_topBar_message_tip_tv);
        this.travelerTextView = (TextView) this.findViewById(R.id.fellow_topBar_traveler_tv);
        this.travelerTipTextView = (TextView) this.findViewById(R.id.fellow_topBar_traveler_tip_tv);
        this.travelerTabView = this.findViewById(R.id.fellow_topBar_traveler_view);
        this.searchImageView = (ImageView) this.findViewById(R.id.fellow_topBar_search_iv);
        this.addImageView = (ImageView) this.findViewById(R.id.fellow_topBar_add_iv);
        this.contentFrame = (FrameLayout) this.findViewById(R.id.traveler_message_content);
        // Fills unreadNoticeCount early; onResume recomputes it through refreshUnreadBadges and
        // getUnreadCount before the badges are first updated.
        unreadNoticeCount = XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();
        //是否在首页进入
        if (fromMain) {
            backImageView.setVisibility(View.GONE);
        } else {
            backImageView.setVisibility(View.VISIBLE);
        }
        // Built here once, so onClick only has to update and show the same PopupWindow each time
        // the add icon is tapped.
        showAddPopup(this.addImageView);
        setupFragments();

    }

    /**
     * Wires the back, tab label, search and add views to onClick, and builds the GestureDetector
     * that onTouchEvent feeds; only onFling acts, and the other callbacks return false or do
     * nothing.
     */
    protected void initListeners() {
        this.backImageView.setOnClickListener(this);
        this.messageTextView.setOnClickListener(this);
        this.travelerTextView.setOnClickListener(this);
        this.searchImageView.setOnClickListener(this);
        this.addImageView.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only the horizontal distance between the down and up events counts; velocity and
                // vertical movement are ignored. Example: down at x=900 and up at x=300 gives 600,
                // above 500, so it is a left swipe to the traveler tab; up at x=500 gives only 400
                // and falls through to return false.
                if ((e1.getX() - e2.getX()) > swipeThreshold) {
                    Log.i("MYTAG", "向左滑...");
                    switchFragment(travelerFragment);

                    return true;
                } else if ((e2.getX() - e1.getX()) > swipeThreshold) {
                    Log.i("MYTAG", "向右滑...");
                    switchFragment(messageFragment);

                    return true;
                }else {
                    return false;
                }
            }
        });
    }

    /**
     * 语音助手页面
     */
    private VoiceAssistantHomeView homeView;
    /**
     * Like homeView, each of these fields is assigned only in initVoiceViews and stays null when
     * fromMain is true, which is why the voice methods that touch them return first on that flag.
     */
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;

    /**
     * Builds all 17 voice views with this activity as their context; when fromMain it returns
     * first and every field stays null.
     */
    private void initVoiceViews() {
        if (fromMain) return;
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
    }

    /**
     * Hands the activity and all 17 views to ViewLifecycleManager and dispatches create at once;
     * the start, resume, pause, stop and destroy steps follow from the lifecycle callbacks, and
     * onDestroy unregisters by the class's simple name.
     */
    private void registerVoiceViews() {
        if (fromMain) return;
        ViewLifecycleManager.getInstance().register(
                this,
                homeView,
                inputView,
                inputDestinationView,
                destinationSelectView,
                contactsListView,
                contactsView,
                ptpListView, ptpView,
                msgView,
                msgListView,
                musicListView,
                helpView,
                shareView,
                shareListView, groupView, groupListView, changeView
        );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Compared with raw MotionEvent.getX differences, so it is in pixels rather than dp; a swipe
     * of a given physical length spans more pixels on a denser screen and so passes the threshold
     * more easily there.
     */
    protected static final float swipeThreshold = 500;
    GestureDetector gestureDetector;

    /*
     * 侧滑监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives events that no child view consumed, so flings over
        // views that handle touches do not switch tabs; the detector's result is true only for a
        // fling that passed the threshold.
        Log.i("MYTAG", "onTouchEvent...");
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Both fragments are added once, guarded by isAdded, and start hidden. The tab for
     * showMessageTab is then shown in the same transaction, so only one is ever visible. fellowPage
     * 0 goes with the message tab and 1 with the traveler tab, the same mapping switchFragment and
     * onResume use.
     */
    private void setupFragments() {
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!this.messageFragment.isAdded()) {
            transaction.add(R.id.traveler_message_content, this.messageFragment);
            transaction.hide(this.messageFragment);

        }
        if (!this.travelerFragment.isAdded()) {
            transaction.add(R.id.traveler_message_content, this.travelerFragment);
            transaction.hide(this.travelerFragment);
        }
        // Hides both again so that, when isAdded skipped the add and a fragment is already
        // showing, it is still hidden before the chosen one is shown in this same transaction.
        this.hideFragments(transaction);
        if (this.showMessageTab) {
            GlobalState.fellowPage = 0;
            this.messageTabView.setVisibility(View.VISIBLE);
            this.travelerTabView.setVisibility(View.GONE);
            transaction.show(messageFragment);
        } else {
            GlobalState.fellowPage = 1;
            this.messageTabView.setVisibility(View.GONE);
            this.travelerTabView.setVisibility(View.VISIBLE);
            transaction.show(travelerFragment);
        }
        // Passes fromMain to both fragments before the commit; how each fragment uses it is up to
        // that fragment.
        travelerFragment.setFromMain(fromMain);
        messageFragment.setVisible(fromMain);
        // commit schedules the transaction instead of running it at once, so isHidden on either
        // fragment keeps its old value until the main thread executes it.
        transaction.commit();
    }


    /**
     * Only queues hides; callers follow with a show of one fragment in the same transaction, so
     * the frame does not end up with both visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        transaction.hide(this.messageFragment);
        transaction.hide(this.travelerFragment);
    }

    /**
     * Sets GlobalState.fellowPage even when the requested fragment is already showing, then returns
     * without a transaction. A fragment of any other type skips the early return and is simply
     * shown after both known ones are hidden.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment instanceof FellowMessageFragment) {
            GlobalState.fellowPage = 0;
            if (!this.messageFragment.isHidden()) {
                return;
            }
        } else if (fragment instanceof FellowTravelerFragment) {
            GlobalState.fellowPage = 1;
            if (!this.travelerFragment.isHidden()) {
                return;
            }
        }
        // Runs before the transaction so isHidden still identifies the tab being left and its
        // indicator is hidden. Example: with the message tab showing, a left fling sets fellowPage
        // to 1, finds traveler hidden and goes on, hides the message indicator, hides both
        // fragments, shows traveler and then shows the traveler indicator.
        hideCurrentTabIndicator();
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this.hideFragments(transaction);
        transaction.show(fragment);
        transaction.commit();
        updateTopBarForFragment(fragment);
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        LogUtils.i(" FellowTravelerMessageActivity onResume WXJ");
        // Recomputes the badges and decides on the recommended-friends dialog on every resume,
        // including returns from screens this activity opened.
        updateTopBarVisibility();
        if (!fromMain) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            ViewLifecycleManager.getInstance().dispatchResume(this);
            // Every voice view is closed on resume, so a voice overlay left open before leaving
            // the screen is not shown again on return.
            closeDialogs("");
        }
        // GlobalState.fellowPage is shared, so it is set again from whichever tab indicator is
        // visible: 1 for traveler, 0 for message.
        if (travelerTabView.getVisibility() == View.VISIBLE) {
            GlobalState.fellowPage = 1;
        } else {
            GlobalState.fellowPage = 0;
        }

        BusUtils.post("message_read");
        if (!fromMain) {
            // Delayed 500 ms through the handler with what 1, so showPendingVoiceTip runs after
            // the resume has finished; onPause does not remove it, so it still runs if the
            // activity pauses within those 500 ms.
            handler.sendEmptyMessageDelayed(1, 500);
        }
        LogUtils.i(" FellowTravelerMessageActivity onResume 222 WXJ");
        LoginHelper.loadChatGroups(1, 1000);
        if (fromMain) {
            // Only when fromMain is this activity removed as a XiaoYanNoticeHelper listener; the
            // other launch mode does nothing with the listener here.
            XiaoYanNoticeHelper.getInstance().removeListener(this);
        }
    }

    /**
     * Compares today's compact date with the one saved after the last successful recommendation
     * request: if they differ a new request runs, and if they match any open dialog is closed.
     * Example: a successful request this morning saves today's date, so on the next resume the
     * dates match and the dialog it showed is dismissed; a date from yesterday triggers a fresh
     * request.
     */
    private void updateTopBarVisibility() {
        refreshUnreadBadges();
        String today = DateTimeUtil.getCurrentDateCompact();
        String alert_rcd_friend_date = PreferenceStore.getString("alert_rcd_friend_date", "");
        if (!today.equalsIgnoreCase(alert_rcd_friend_date)) {
            loadRecommendFriends();
        } else {
            dismissRecommendDialog();
        }


    }

    /**
     * Reads contacts on an io thread and logs on the main thread; readContacts emits one empty
     * string on success and catches any failure itself, so onContactsReady runs only when
     * initContacts returned normally.
     */
    private void initContactsData() {
        Observable.create((ObservableEmitter<String> emitter) -> readContacts(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onContactsReady(result));
    }

    private void readContacts(ObservableEmitter<String> emitter) throws Exception {
        try {
            ContactsManager.getInstance().initContacts(this);
            emitter.onNext("");
        } catch (Exception e) {
            LogManager.errorWithThrowable(logTag, "MainActivity:initContacts--error->" + e.toString(), e);
        }
    }

    private static void onContactsReady(String result) throws Exception {
        LogUtils.i("联系人数据初始化成功。");
    }

    /**
     * requestEach emits one Permission per name, so handleContactPermission runs once for
     * READ_CONTACTS and once for CALL_PHONE.
     */
    private void requestContactPermission() {
        rxPermissions.requestEach("android.permission.READ_CONTACTS", "android.permission.CALL_PHONE")
                .subscribe(permission -> handleContactPermission(permission));
    }

    /**
     * Only a granted READ_CONTACTS starts the contacts load, while a granted CALL_PHONE is only
     * logged; a denial that may still be asked again is logged, and a denial with never-ask-again
     * set shows a toast.
     */
    private void handleContactPermission(Permission permission) throws Exception {
        LogUtils.i(" reqContactPermission==>" + permission.name + "   " + permission.granted);
        if (permission.granted) {
            if (permission.name.equals("android.permission.READ_CONTACTS")) {
                initContactsData();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            LogUtils.i(permission.name + " is denied. More info should be provided.");
        } else {
            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
        }
    }


    /**
     * Recomputes both badges from the chat and notice counts whenever a "message_receive" post
     * arrives, including the one onMessageNoticeReceived sends.
     */
    @BusUtils.Bus(tag = "message_receive")
    public void reflashMsg(List<EMMessage> messageList) {
        refreshUnreadBadges();
    }


    /**
     * Bus counterpart of a left fling, using the same switchFragment call, so a voice command and
     * a swipe end in the same tab state.
     */
    @BusUtils.Bus(tag = "Message_flip_left")
    public void flipLeft(String str) {
        Log.i("MYTAG", "Bus.Voice_Assistant.MESSAGE_FLIP_LEFT  ----向左滑...");
        switchFragment(travelerFragment);
    }

    @BusUtils.Bus(tag = "Message_flip_right")
    public void flipRight(String str) {
        Log.i("MYTAG", " Bus.Voice_Assistant.MESSAGE_FLIP_RIGHT ------向右滑...");
        switchFragment(messageFragment);
    }

    /**
     * The message tip shows when unread chat messages plus unread notices are above zero. Example:
     * 3 unread chat messages and 2 notices give 5 and the tip shows, while 0 and 0 hide it. The
     * traveler tip follows the stored invite count in the same way.
     */
    private void refreshUnreadBadges() {
        int unreadMessageCount = getUnreadCount(TalkieLocationManager.getUserIdentity());
        if (unreadMessageCount > 0) {
            this.messageTipTextView.setVisibility(View.VISIBLE);
        } else {
            this.messageTipTextView.setVisibility(View.GONE);
        }
        if (UserPrefs.getFellowerInvitesNumber() > 0) {
            this.travelerTipTextView.setVisibility(View.VISIBLE);
        } else {
            this.travelerTipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏当前显示页面的标签指示
     */
    private void hideCurrentTabIndicator() {
        if (!this.messageFragment.isHidden()) {
            this.messageTabView.setVisibility(View.GONE);
        }
        if (!this.travelerFragment.isHidden()) {
            this.travelerTabView.setVisibility(View.GONE);
        }
    }

    private void updateTopBarForFragment(Fragment fragment) {
        if (fragment instanceof FellowMessageFragment) {
            this.messageTabView.setVisibility(View.VISIBLE);
        }
        if (fragment instanceof FellowTravelerFragment) {
            this.travelerTabView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        // Mirrors registerVoiceViews: destroy is dispatched and the activity's entry removed only
        // when the views were registered in the first place.
        super.onDestroy();
        LogUtils.i(" FellowTravelerMessageActivity onDestroy WXJ");
        if (!fromMain) {
            ViewLifecycleManager.getInstance().dispatchDestroy(this);
            ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.i(" FellowTravelerMessageActivity onRestart WXJ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so a screenshot request arriving during or after the pause is already
        // ignored.
        resumed = false;
        LogUtils.i(" FellowTravelerMessageActivity onPause WXJ");
        if (!fromMain) {
            ViewLifecycleManager.getInstance().dispatchPause(this);
            ViewLifecycleManager.getInstance().dispatchStop(this);
        }

    }

    @Override
    public void onClick(View view) {
        // Routes top-bar taps by view id; the tab labels, not the indicator views, are the click
        // targets.
        switch (view.getId()) {
            case R.id.fellow_topBar_back_iv:
                EventReporter.reportEvent("IM_Traveller_Back");
                // finish only schedules the close, so the voice cancel and reset after it still
                // run in this call.
                this.finish();
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(145);
                VoiceUtils.resetVoice();
                break;
            case R.id.fellow_topBar_message_tv:
                this.switchFragment(this.messageFragment);
                // Asks the message fragment to reload after the switch, passing null as the list
                // argument.
                this.messageFragment.reflashMsg(null);
                break;
            case R.id.fellow_topBar_traveler_tv:
                EventReporter.reportEvent("IM_TongluRen");
                this.switchFragment(this.travelerFragment);
                break;
            case R.id.fellow_topBar_search_iv:
                //搜索入口
                EventReporter.reportEvent("Traveller_Search");
                Intent intent = new Intent(this, SearchTravelerCallActivity.class);
                this.startActivity(intent);
                break;

            case R.id.fellow_topBar_add_iv:
                EventReporter.reportEvent("Traveller_AddButton");
                // The popup is shifted left by the ConvertUtils.dp2px(180.0F) result less 80, and
                // up by 26.
                this.addPopupWindow.update();
                int offset = ConvertUtils.dp2px(180.0F);
                // Both offsets are pixels: x is the negated dp2px(180) result plus 80, and y is
                // -26. Example: at a density of 3.0, 180 dp is 540 px, so x is -460 and the
                // popup's left edge sits 460 px left of the add icon's left edge, 26 px above the
                // icon's bottom.
                addPopupWindow.showAsDropDown(addImageView, -offset + 80, -26);//右对齐
                break;
        }
    }

    /**
     * Inflates the menu with no parent, sizes the window to its content and lets it take touches
     * outside itself; each of the six clickable views gets its own AddMenuClickListener, which
     * routes by view id.
     */
    private void showAddPopup(ImageView view) {
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.add_group_popup_window_bg, null);
        this.addPopupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.addPopupWindow.setOutsideTouchable(true);
        this.addPopupWindow.setContentView(popupWindowView);
        this.addGroupMessageImageView = (ImageView) popupWindowView.findViewById(R.id.add_group_message_iv);
        this.addGroupMessageTextView = (TextView) popupWindowView.findViewById(R.id.add_group_message_tv);
        this.addTravelerImageView = (ImageView) popupWindowView.findViewById(R.id.add_traver_iv);
        this.addTravelerTextView = (TextView) popupWindowView.findViewById(R.id.add_traver_tv);
        this.shareLocationImageView = (ImageView) popupWindowView.findViewById(R.id.share_location_iv);
        this.shareLocationTextView = (TextView) popupWindowView.findViewById(R.id.share_location_tv);
        this.addGroupMessageImageView.setOnClickListener(new AddMenuClickListener());
        this.addGroupMessageTextView.setOnClickListener(new AddMenuClickListener());
        this.addTravelerImageView.setOnClickListener(new AddMenuClickListener());
        this.addTravelerTextView.setOnClickListener(new AddMenuClickListener());
        this.shareLocationImageView.setOnClickListener(new AddMenuClickListener());
        this.shareLocationTextView.setOnClickListener(new AddMenuClickListener());


    }


    /**
     * The icon and the label of each entry share a case, so either one reports the event, opens
     * its screen and dismisses the popup. The intents use the application context only to name the
     * target class, and startActivity is the activity's own, so no new-task flag is needed.
     */
    private class AddMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_location_iv:
                case R.id.share_location_tv:
                    EventReporter.reportEvent("NM_FT");
                    // The popup is dismissed whether openIntercomGroup opens a screen or only
                    // shows a toast.
                    openIntercomGroup();
                    addPopupWindow.dismiss();
                    break;
                case R.id.add_group_message_iv:
                case R.id.add_group_message_tv:
                    EventReporter.reportEvent("Traveller_AddButton_CraetGC");
                    Intent intent = new Intent(TMapApplication.getAppContext(), CreateGroupMessage.class);
                    startActivity(intent);
                    addPopupWindow.dismiss();
                    break;
                case R.id.add_traver_iv:
                case R.id.add_traver_tv:
                    EventReporter.reportEvent("Traveller_AddButton_AddTraveller");
                    Intent intent1 = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                    startActivity(intent1);
                    addPopupWindow.dismiss();
                    break;
            }
        }

    }

    /**
     * 判断组队的状态 跳转
     */
    private void openIntercomGroup() {
        // When TalkieLocationManager.conference is non-null, the first toast is shown and nothing
        // opens; otherwise IntercomLocGroupActivity starts with the int extra "return" set to 0.
        if (TalkieLocationManager.conference != null) {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "请先结束组队驾聊");
        } else if (TalkieLocationManager.conference != null) {
            ToastUtil.showShortToast(TMapApplication.getAppContext(), "正在组队驾聊");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, IntercomLocGroupActivity.class);
            intent.putExtra("return", 0);
            startActivity(intent);
        }
    }

    /**
     * Sum of the SDK's unread chat count and the DAO's unread notice count; the notice count is
     * also stored in unreadNoticeCount and narrowed from long to int for the sum.
     */
    private int getUnreadCount(String user) {
        int unreadMessageCount = EMClient
                .getInstance()
                .chatManager()
                .getUnreadMessageCount();
        unreadNoticeCount = XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();
        return unreadMessageCount + (int) unreadNoticeCount;
    }


    /**
     * TravelerCallback hook: stores the reference in the static travelerList, replacing any
     * earlier list.
     */
    @Override
    public void getTraveler(List<Friend> friendList) {
        travelerList = friendList;
    }

    @Override
    public void onFellowerInviteNoticeReceived() {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the fragment is only touched on the main thread; the badge updates only
        // while the traveler fragment is not hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!travelerFragment.isHidden()) {
                    travelerFragment.updateBadge();
                }
            }
        });
    }

    @Override
    public void onMessageNoticeReceived(List<EMMessage> message) {
        // Re-posts the list as "message_receive", which reaches reflashMsg in this activity only
        // between onStart and onStop, while it is registered on the bus.
        BusUtils.post("message_receive", message);
    }

    /**
     * 语音
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        // Returns before any camera call when fromMain; openCameraMode checks the same flag again.
        if (fromMain) return;
        LogManager.errorTagged("GXW", "HomeActivity:openCamera==>" + type);
        openCameraMode(type);

    }

    /**
     * type must not be null, since it is compared with equals. "0" starts the camera with 0 as its
     * first argument; anything else starts it with 1.
     */
    private void openCameraMode(String type) {
        if (fromMain) return;
        if (type.equals(("0"))) {
            VoiceUtils.openCamera(this, 0, 0, 1);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 1);
        }
    }

    public void reFreshYanState(String str) {
        // Returns before touching destinationSelectView when fromMain, since that field is null
        // then.
        if (fromMain) return;
        LogUtils.i("列表页面超时后重新唤起");
        this.destinationSelectView.refreshYanState(1);
    }

    /**
     * Each case closes the voice views it names and opens one, picked by the current
     * GlobalState.voiceState. Only the views named in a case change; any view a case leaves
     * out keeps its state. Two values in one case open the same view. 20481 does nothing, 20737
     * and 20753 only close, and any unlisted value falls through to closeDialogs. Returns at once
     * when fromMain, since the views were never built.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag) {
        if (fromMain) return;
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            // In every case that opens a view, the other 16 views are closed first, so after such
            // a case the opened one is the only view of the 17 left open: homeView here,
            // inputDestinationView for MAIN_NAVI, destinationSelectView for the POI states, and so
            // on.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // In this method contactsView is closed with refreshPageWitTTS(false, false), and
                // only the MAIN_TEL case opens it, with (true, false); closeDialogs closes it with
                // refreshPage(false) instead.
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TALK:
                break;
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * 首页 单独控制关闭
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        if (fromMain) return;
        // Closes only homeView; the other views and GlobalState.voiceState are not touched here.
        this.homeView.refreshHomePage(false);
    }

    /**
     * 关闭界面对话框
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Ends a voice session: resets the voice, cancels the assistant with 146, stops TTS,
        // restarts wake-up listening and closes all 17 views; callers such as homeOpenDialog set
        // VOICE_STATE_WAKE_OFF themselves afterwards.
        if (fromMain) return;
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(146);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 关闭语音界面对话框
     *
     * @param str
     */
    public void closeDialogs(String str) {
        // Closes all 17 views and does nothing more: it neither stops TTS nor restarts wake-up,
        // which closeAllDialog and closeDialogsNoWeak add before calling it.
        if (fromMain) return;
        LogManager.errorTagged("GXW", "closeDialogs Home=========================");
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareListView.refreshPage(false);
        changeView.refreshPage(false);
        shareView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);

    }

    /**
     * 关闭界面并重新开启唤醒
     *
     * @param str
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String str) {
        // Runs the same steps as closeAllDialog in the same order, passing 147 to cancel instead
        // of 146 and adding an error-level log; wake-up listening is started again here too.
        if (fromMain) return;
        LogManager.errorTagged("GXW", "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(147);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 唤醒调用
     */
    private void startVoiceWakeUp() {
        // Works as a toggle: when voiceState is not WAKE_OFF everything is closed; otherwise the
        // views are closed and a session is requested by posting "weakUp", provided RECORD_AUDIO
        // is granted. It returns at once while the app is not in front or the float view is
        // recording.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            closeDialogs("");
            // Android's rationale check returns false both before the first request and after a
            // never-ask-again denial, so both of those cases go straight to alertVoiceDialog; only
            // when it returns true is the permission requested again here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_DENIED) {
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)){
                    // A fresh RxPermissions is built for this request. A grant posts "weakUp"; a
                    // denial is logged, or toasted and spoken when never-ask-again is set. When
                    // the stream completes, onComplete checks again and shows alertVoiceDialog if
                    // the permission is still denied.
                    new RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Permission permission) {
                            if (permission.granted) {
                                LogUtils.i(permission.name + " is granted.");
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                // Denied permission with ask never again
                                LogUtils.i(permission.name + " is denied.");
                                ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                TtsManager.getInstance(TMapApplication.getAppContext())
                                        .playWithId("请打开麦克风权限！", "audio_permission", false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            if (ActivityCompat.checkSelfPermission(FellowTravelerMessageActivity.this, Manifest.permission.RECORD_AUDIO)
                                    == PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }
                        }
                    });
                }else {
                    alertVoiceDialog();
                }
            }else{
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Voice语音下滑，内容页滚动
     *
     * @param isUp
     */
    private void setCurrentPageUpAndDown(boolean isUp) {
        // Maps voiceState to the view that owns the visible list and forwards the scroll
        // direction. MAIN_CHANGE and CHANGE_LIST both go to changeView, TALK_LIST scrolls nothing,
        // and any state not listed, including the _ZERO states, is ignored.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            //该状态不滚动
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }


    /**
     * Handles orders by exact string. Every order except "aa010a" first returns when
     * GlobalState.menuPage is not -1. The photo, call and "aa010e" orders also return while
     * GlobalState.isCallActive is set. Unknown orders are ignored.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("GXW -> homeOpenDialog ->" + order);
        switch (order) {
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // The reset runs only when the state is not already 4096. The two bus posts above
                // always run. Clearing sharePicPath and shareVideoPath stops
                // showPendingVoiceTip from replaying a tip on the next resume.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }

                break;
            // Makes the same camera call that openCameraMode makes for any type other than "0";
            // only the menuPage check guards it.
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            case "aa030e"://拨电话
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
                // The call opens only from an idle or just-woken voice state with neither a point
                // call nor a phone call in progress; otherwise the order is dropped without any
                // feedback.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", true);
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }
                break;
            case "aa010c":
            case "cc010a":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without microphone permission the request is handed to getRecordAudioPermission
                // and the order ends here; the order has to arrive again after a grant to reach
                // the wake-up path.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                }

                // The two branches after this one run the same three steps, so from any state
                // other than WAKE_OFF this order closes every view, sets WAKE_OFF and posts
                // "try_to_play_music"; only from WAKE_OFF does it go through startVoiceWakeUp.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    startVoiceWakeUp();
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                        GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                        GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                        GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                        GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE ||
                        GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                        GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010b":
                //拍照
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Same call openCameraMode makes for type "0", here guarded by the menu, call and
                // recording checks above.
                VoiceUtils.openCamera(this, 0, 0, 1);
                EventReporter.reportEvent("YKQ_PaiZhao");
                break;
            case "aa010e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
                // Same gating as the "aa030e" call order, but ends by posting "openPTP" instead of
                // "openTel".
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                        GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("GXW -> homeOpenDialog  6666 ->" + "====================");
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }

                break;
            default:
                break;

        }
    }

    /**
     * Runs 500 ms after onResume through the handler, never when fromMain. A non-empty sharePicPath
     * wins over shareVideoPath. If both are empty nothing happens. Neither value is cleared
     * here, so each later resume repeats the tip until something clears them (order "aa010a"
     * does).
     */
    private void showPendingVoiceTip() {
        if (fromMain) return;
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            // Set before the share view opens, so any code reading voiceState during that
            // call already sees 36865. That is also the value closeDialogEvent and
            // setCurrentPageUpAndDown map to shareView.
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);

        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            // The video path only stops TTS and posts enquire_tips with 27; unlike the picture
            // path, it leaves voiceState and shareView untouched.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);


        }
    }

    /**
     * On a success code, a non-empty list shows the dialog and an empty list closes any open one;
     * in both cases today's date is saved, so updateTopBarVisibility skips the request until the
     * date changes. A non-success code, a fault or an error only closes the dialog and saves
     * nothing, so the next resume asks again.
     */
    private void loadRecommendFriends() {
        FriendApi.getRecommendFriends(false, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult resultObj = JsonUtils.fromJson(data, MyResult.class);
                if (resultObj.getCode().equalsIgnoreCase(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<ArrayList<RecommendFriendBean>>() {
                    }.getType();
                    // resultObj.getData() is turned back into JSON and parsed with the TypeToken,
                    // so whatever shape the first parse gave the data becomes a typed
                    // ArrayList<RecommendFriendBean>.
                    ArrayList<RecommendFriendBean> friendArrayList = gson.fromJson(gson.toJson(resultObj.getData()), type);
                    if (friendArrayList != null && friendArrayList.size() > 0) {
                        showRecommendDialog(friendArrayList);
                    } else {
                        dismissRecommendDialog();
                    }
                    //更新时间保存
                    PreferenceStore.putString("alert_rcd_friend_date", DateTimeUtil.getCurrentDateCompact());
                } else {
                    dismissRecommendDialog();
                }
            }


            @Override
            public void onFault(String errMsg) {
                dismissRecommendDialog();
            }

            @Override
            public void onError(int statusCode) {
                dismissRecommendDialog();
            }

        }));
    }

    /**
     * Works when no dialog exists; the field is cleared either way, so showRecommendDialog and
     * later calls start from null.
     */
    private void dismissRecommendDialog() {
        if (recommendDialog != null) {
            recommendDialog.dismiss();
        }
        recommendDialog = null;
    }

    /**
     * Holds at most one dialog: showRecommendDialog closes any earlier one before creating the
     * next, and every failure path and every same-day resume clears it through
     * dismissRecommendDialog.
     */
    private PossibleKnowMsgDialog recommendDialog;

    /**
     * Builds the dialog with the dialog_style_rcd theme, shows it and only then hands it the list.
     */
    private void showRecommendDialog(ArrayList<RecommendFriendBean> list) {
        if (recommendDialog != null) {
            dismissRecommendDialog();
        }
        recommendDialog = new PossibleKnowMsgDialog(this, R.style.dialog_style_rcd);
        recommendDialog.show();
        recommendDialog.setRecommendFriends(list);
    }

    /**
     * Opens the system screen where the user can let this package draw over other apps, addressed
     * by a "package:" URI built from getPackageName().
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(logTag, "call114Float------------");
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    /**
     * Empty override, so text passed in here has no effect on this screen.
     */
    @Override
    public void recordingContent(String inputText) {
    }


    /**
     * Ignored unless resumed, which is true only between onResume and onPause. The captured bitmap
     * stays in GlobalState.capturedScreenshot. A failure while saving is swallowed and leaves
     * sharePicPath as it was, but TTS is still stopped and enquire_tips 37 is still posted. Any
     * failure while capturing skips all of that.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (!resumed) {
            return;
        }
        try {
            GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
            if (GlobalState.capturedScreenshot != null) {
                try {
                    String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.capturedScreenshot);
                    Uri photoUri = Uri.fromFile(new File(fileStr));
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(photoUri);
                    // The media scanner broadcast asks Android to index the new file, so the saved
                    // screenshot becomes visible to gallery apps.
                    sendBroadcast(mediaScanIntent);
                    Log.e(logTag, "截图保存地址 fileStr==" + fileStr);
                    // Storing the saved file path in sharePicPath means the next
                    // showPendingVoiceTip after a resume sees it as non-empty and opens the share
                    // view.
                    GlobalState.sharePicPath = "" + fileStr;
                } catch (Exception ex) {

                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 37);

            }
        } catch (Exception e) {
        }
    }

    private void doNothing() {
    }
}

/*
 * Shows the user's card bag and hosts the voice assistant views over it. A presenter fetches the
 * cards for the guid from UserPrefs, a ViewPager pages through them, and two RecyclerViews show
 * the selected card's goods (getSplb) and its write-off records. Records come back per card
 * through the queryCardGoodsByCard callbacks and are cached in recordsByCard, so returning to a
 * card reuses its cached list instead of querying again. The twenty voice views are registered
 * with ViewLifecycleManager, and bus events keyed by tag, together with shared GlobalState fields
 * such as voiceState, isWakeUpClosed and menuPage, decide which view is visible and whether
 * wake-up listening runs. Lifecycle callbacks forward to ViewLifecycleManager and start or stop
 * wake-up, speech and the bus registration.
 */
package com.alvevex.tmap.view.activity.equityGoods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.OrderInfoView;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.CardBagInfoBean;
import com.alvevex.tmap.bean.OrderDetailMemberBean;
import com.alvevex.tmap.bean.OrderDetailPTBean;
import com.alvevex.tmap.bean.OrderInfoBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.WriteOffRecordMemberBean;
import com.alvevex.tmap.bean.WriteOffShopRecordBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.OrderInfoPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.CardAdapter;
import com.alvevex.tmap.view.adapter.CardBagDetailsAdapter;
import com.alvevex.tmap.view.adapter.UsageRecordAdapter;
import com.alvevex.tmap.view.custom.CardTransformer;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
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
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Shows the user's cards in a ViewPager. The goods of the selected card appear in a horizontal
 * list and its usage records in a vertical one, with records cached per card id. The activity also
 * hosts the voice assistant views, which are driven by GlobalState.voiceState.
 */
public class MyCardBagActivity extends BaseActivity implements OrderInfoView, CardAdapter.OnCardClickListener {
    /**
     * Back arrow; its click listener, set in initViews, finishes the activity.
     */
    ImageView backImage;
    ViewPager cardViewPager;
    /**
     * Container for the card bag; getCardBagSuccess sets it visible only when at least one card is
     * returned, and nothing here hides it again.
     */
    LinearLayout cardBagLayout;
    /**
     * This activity is passed in as the OrderInfoView, so results return through the get and query
     * callbacks implemented below.
     */
    OrderInfoPresenter cardBagPresenter;
    /**
     * Copy of the cards from the latest getCardBagSuccess, indexed by ViewPager position. It stays
     * null until that callback runs, which is why switchCard checks for null first.
     */
    private List<CardBagInfoBean> cardBagList;
    RecyclerView goodsRecyclerView;
    /**
     * goodsAdapter is built around shopInfoList, so the list is always changed in place (clear,
     * addAll, notify). Assigning a new list to the field would leave the adapter showing the old
     * one.
     */
    private CardBagDetailsAdapter goodsAdapter;
    private List<CardBagInfoBean.MemberShopInfo> shopInfoList;

    RecyclerView usageRecyclerView;
    private UsageRecordAdapter usageAdapter;
    /**
     * usageAdapter is bound to this same list object, so it is cleared and refilled in place for
     * each card, never replaced.
     */
    private List<WriteOffRecordMemberBean> usageRecordList;
    /**
     * Cache of write-off records keyed by card id. A key is present once any reply for that card
     * has arrived, including a failure, which stores an empty list. switchCard uses containsKey to
     * choose between showing the cache and sending a new query.
     */
    private Map<String, List<WriteOffRecordMemberBean>> recordsByCard;

    /**
     * Created only in checkRecordPermission, when the system says a rationale should be shown for
     * the record permission.
     */
    private RxPermissions rxPermissions;
    /**
     * Voice assistant views. initVoiceViews builds them and registerVoiceViews hands them to
     * ViewLifecycleManager. The bus handlers below call them without null checks, so both steps
     * must run in onCreate before onResume registers on the bus.
     */
    private VoiceAssistantHomeView homeView;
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
     * Page last reported by onPageSelected. It starts at 0 to match the first card, which
     * getCardBagSuccess shows directly, and onResume uses it to reload the current card.
     */
    private int currentPageIndex = 0;

    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;
    /**
     * True from onResume until onPause; screenshot captures nothing while it is false.
     */
    private boolean resumed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_my_card_bag);
        // setLayout is given the layout id before super.onCreate runs, and the findViewById calls
        // that follow rely on that layout.
        super.onCreate(savedInstanceState);
        cardViewPager= (ViewPager) findViewById(R.id.viewpager);
        // initViews must come before initCardBagData, because the presenter's callbacks fill
        // shopInfoList and usageRecordList, which initViews creates. Likewise initVoiceViews must
        // come before registerVoiceViews, which passes those view fields on.
        initViews();
        initCardBagData();
        initVoiceViews();
        registerVoiceViews();
    }
    private void initCardBagData() {
        // The cache exists before the request goes out, so any reply can be stored in it.
        recordsByCard=new HashMap<>();
        cardBagPresenter = new OrderInfoPresenter(this);
        // The answer arrives in getCardBagSuccess or in getCardBagoFail.
        cardBagPresenter.getCardBag(UserPrefs.getGuid());
    }
    /**
     * Wires the back button and binds each list to an adapter. The adapters keep references to the
     * list objects created here for the life of the activity.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        cardBagLayout = (LinearLayout) findViewById(R.id.ll_card_bag);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodsRecyclerView = (RecyclerView) findViewById(R.id.rv_kb);
        // Goods scroll horizontally.
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shopInfoList = new ArrayList<>();
        goodsAdapter = new CardBagDetailsAdapter(this, shopInfoList);
        goodsRecyclerView.setAdapter(goodsAdapter);
        usageRecyclerView = (RecyclerView) findViewById(R.id.rv_jl);
        // Usage records scroll vertically.
        usageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        usageRecordList = new ArrayList<>();
        usageAdapter = new UsageRecordAdapter(this, usageRecordList);
        usageRecyclerView.setAdapter(usageAdapter);
    }

    /**
     * Stores res as the cached records for cardId, then shows them. A null res still creates the
     * key, so switchCard later treats the card as already fetched, and it is shown as an empty
     * list.
     */
    private void showRecords(String cardId,List<WriteOffRecordMemberBean> res){
        recordsByCard.put(cardId,res);
        // This reads back the value just stored, so list is res itself. The null branch is taken
        // only when res was null.
        List<WriteOffRecordMemberBean> list=recordsByCard.get(cardId);
        // The list is cleared first so that records from the previously shown card do not remain
        // mixed in.
        usageRecordList.clear();
        if(list!=null){
            LogManager.info(TAG,"setRecord=="+cardId+" "+list.size());
            usageRecordList.addAll(list);
        }else{
            LogManager.info(TAG,"setRecord=="+cardId+" null");
        }
        usageAdapter.notifyDataSetChanged();
    }
    @Override
    public void getCardBagSuccess(List<CardBagInfoBean> cardBagInfoBeans) {
        if(cardBagInfoBeans!=null&&cardBagInfoBeans.size()>0){
            cardBagLayout.setVisibility(View.VISIBLE);
        }
        //创建Pageradapter
        cardViewPager.setPageTransformer(false,new CardTransformer(this));
        // ViewPager keeps up to six pages on each side of the current one alive, so swiping among
        // nearby cards does not rebuild their views.
        cardViewPager.setOffscreenPageLimit(6);
        // A fresh copy is made, so later changes to the list passed in do not alter what the pager
        // and switchCard index into.
        cardBagList = new ArrayList<>();
        cardBagList.addAll(cardBagInfoBeans);
        CardAdapter cardAdapter = new CardAdapter(this, cardBagList,this);
        cardViewPager.setAdapter(cardAdapter);
        shopInfoList.clear();
        // ViewPager does not call onPageSelected for the first page when an adapter is set, so
        // page 0's goods are loaded here by hand.
        if(cardBagInfoBeans.size()>0){
            shopInfoList.addAll(cardBagInfoBeans.get(0).getSplb());
        }
        goodsAdapter.notifyDataSetChanged();
        if(cardBagList.size()>0){
            // Card 0's records are requested directly without checking recordsByCard. The reply
            // goes through queryCardGoodsByCardSuccess or queryCardGoodsByCardFail into
            // showRecords, which also caches it.
            cardBagPresenter.queryCardGoodsByCard(cardBagList.get(0).getCardId(),cardBagList.get(0).getTampId());
        }
        // A new listener is added on every successful load. It only sees page changes made after
        // this point.
        cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG,"onPageSelected="+position);
                currentPageIndex=position;
                // Mode 0 shows cached records, or sends a query if the card has none yet.
                switchCard(position,0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set first so that screenshot works as soon as the screen is in the foreground.
        resumed=true;
        Log.e(TAG,"核销==onResume="+GlobalState.isFeatureFy+" "+currentPageIndex);
        // isFeatureFy is cleared as it is read, so the reload runs once per set. switchCard with
        // mode 1 restarts the activity if the current card's records are cached, and otherwise
        // queries them.
        if(GlobalState.isFeatureFy){
            GlobalState.isFeatureFy=false;
            switchCard(currentPageIndex,1);
        }
        // Wake-up listening restarts on every resume unless isWakeUpClosed has turned it off, for
        // example through closeWakeUp.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus registration lasts from here until unregister in onStop, so the @BusUtils.Bus
        // handlers receive events only in that window.
        BusUtils.register(this);

    }

    /**
     * Shows the goods of the card at position, then its records. With a cached card, mode 0 shows
     * the cached list and mode 1 finishes and restarts this screen. Without a cached entry, a
     * query goes out in either mode. Example: position 2 with its id cached and hx 0 shows the
     * cached records without a request.
     */
    private void switchCard(int position,int hx){
        // This does nothing before the first getCardBagSuccess or when no cards came back.
        // position must be a valid index into cardBagList.
        if(cardBagList!=null&&cardBagList.size()>0){
            shopInfoList.clear();
            shopInfoList.addAll(cardBagList.get(position).getSplb());
            goodsAdapter.notifyDataSetChanged();
            // recordsByCard is created in onCreate, so this test passes after that.
            if(recordsByCard!=null){
                if(recordsByCard.containsKey(cardBagList.get(position).getCardId())){
                    Log.e(TAG,"核销==已有=");
                    if(hx==1){
                        //刷新页面
                        finish();
                        startActivity(new Intent(this,MyCardBagActivity.class));
                    }else{
                        // A null cached value leaves the list empty after the clear.
                        List<WriteOffRecordMemberBean> list=recordsByCard.get(cardBagList.get(position).getCardId());
                        usageRecordList.clear();
                        if(list!=null){
                            usageRecordList.addAll(list);
                        }
                        usageAdapter.notifyDataSetChanged();
                    }

                }else{
                    Log.e(TAG,"核销==请求=");
                    // The reply is stored in recordsByCard by showRecords, so the next selection
                    // of this card reads the cache.
                    cardBagPresenter.queryCardGoodsByCard(cardBagList.get(position).getCardId(),cardBagList.get(position).getTampId());
                }
            }
        }
    }
    @Override
    public void getCardBagoFail(String msg) {

    }
    @Override
    public void queryCardGoodsByCardSuccess(String cardId,List<WriteOffRecordMemberBean> res) {
        showRecords(cardId,res);
    }

    @Override
    public void queryCardGoodsByCardFail(String cardId) {
        // An empty list is cached on failure. Later switches to this card in mode 0 show nothing
        // and send no new query.
        showRecords(cardId,new ArrayList<WriteOffRecordMemberBean>());
    }
    @Override
    public void getOrdetStateListSuccess(List<OrderInfoBean> orderInfoBeans) {

    }

    @Override
    public void getOrdetStateListFail(String msg) {

    }

    @Override
    public void getOrderListSuccess(List<OrderInfoBean> orderInfoBeans) {

    }

    @Override
    public void getOrderListoFail(String msg) {

    }

    @Override
    public void getOrderPTDetailSuccess(OrderDetailPTBean orderDetailPTBean) {

    }

    @Override
    public void getOrderPTDetailFail(String msg) {

    }

    @Override
    public void getOrderHYDetailtSuccess(OrderDetailMemberBean orderDetailMemberBean) {

    }

    @Override
    public void getOrderHYDetailtFail(String msg) {

    }

    @Override
    public void getHxjlSuccess(List<WriteOffShopRecordBean> writeOffShopRecordBeans) {

    }

    @Override
    public void getHxjlFail(String msg) {

    }

    @Override
    public void onItemclick(int pos) {
        shopInfoList.clear();
        shopInfoList.addAll(cardBagList.get(pos).getSplb());
        goodsAdapter.notifyDataSetChanged();
    }
    @Override
    public void continuePaySuccess(OrderPayInfoBean orderPayInfoBean) {

    }

    @Override
    public void continuePayFail(String msg) {
    }
    @Override
    public void recordingContent(String text) {

    }

    @Override
    protected void onPause() {
        // resumed is cleared so that screenshot stops capturing. Then speech, wake-up logging and
        // the voice assistant session are stopped. Each cancel call in this class passes a
        // different number.
        super.onPause();
        resumed=false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onPause======");
        //推出暂停语音
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        //暂停语音唤醒
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(101);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards the start event to the views registered for this activity.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ShopOrderListActivity========onStop======");
        // This balances BusUtils.register in onResume.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are notified of destroy first, then removed by the simple class name, while
        // register was given the activity itself.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }
    /**
     * Each view is constructed with this activity as its context. The fields must be set before
     * registerVoiceViews and before any bus handler that refreshes them runs.
     */
    private void initVoiceViews() {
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
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    private void registerVoiceViews() {
        //注册语音视图
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView,weChatView,recommendAddressView,sendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String cameraType) {
        LogManager.errorTagged(TAG, "CarWastDetailActivity:openCamera==>" + cameraType);
        openCameraByType(cameraType);
    }

    private void openCameraByType(String cameraType) {
        // cameraType must be non-null. "0" passes 0 as the first camera argument, and any other
        // value passes 1.
        if (cameraType.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }
    /**
     * Brings the voice views in line with GlobalState.voiceState.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean home) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // For each state every other view is hidden with false and the matching view is shown with
        // true last, so at most one view ends up visible. The home argument is not read, and
        // weChatView is never shown here.
        switch (GlobalState.voiceState) {
            // Wake-on shows the home view.
            case VOICE_STATE_WAKE_ON://首页语音助手界面
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // Main navigation shows the destination input view.
            case VOICE_STATE_MAIN_NAVI://输入地址界面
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states show destinationSelectView.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            // The recommend address state shows recommendAddressView.
            case VOICE_STATE_RECOMMEND_ADDRESS:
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
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // The main telephone state shows contactsView through refreshPageWitTTS(true, false).
            // Other states hide it with the same method and false arguments.
            case VOICE_STATE_MAIN_TEL://联系人界面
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            // Both contact list states show contactsListView.
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO://语音查看联系人列表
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // The main PTP state shows ptpView.
            case VOICE_STATE_MAIN_PTP://点对点语音界面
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            // Both PTP list states show ptpListView.
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO://语音查看点对点列表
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // The main talk state leaves every view as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide all twenty views and show none.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            // Both message list states show msgListView.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO://消息列表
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // The main share state shows shareView.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // Both share list states show shareListView.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // Both music list states show musicListView.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // The main help state shows helpView.
            case VOICE_STATE_MAIN_HELP://帮助列表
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // The main group state shows groupView.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // The group list state shows groupListView.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // The main change state and the change list state both show changeView.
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // This numeric state shows sendMessageView through refreshPageWitTTS(true, true).
            case 61953:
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
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            // Any other state, including wake-off, hides all the views through closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Only the home view is hidden. voiceState and the other views stay as they are.
        homeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Resets the voice session, cancels recognition, stops speech, restarts wake-up and hides
        // all views. voiceState is not assigned here; homeOpenDialog sets it after calling this.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(102);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    public void closeDialogs(String event) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        // Hides every voice view. contactsView is hidden through refreshPage here, not through
        // refreshPageWitTTS as in closeDialogEvent.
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
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
    }
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Same sequence as closeAllDialog, but it uses resetVoiceBle, its own cancel argument and
        // closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(103);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(String event) {
        // Hides the same twenty views as closeDialogs and also logs the current voiceState.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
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
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String event) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(104);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }
    /**
     * Runs when the bus reports CALL_STATE_IDLE. It restarts wake-up if audio is enabled and
     * isWakeUpClosed is not set; the call-state values are only logged.
     */
    private void checkAudioState() {
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        //如果开启了留声仪，则将小言你好监听打开
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    private void checkRecordPermission() {
        // Toggles the voice assistant. It does nothing in the background or while a voice message
        // is recording, closes everything if any voice state other than wake-off is active, and
        // otherwise wakes it after making sure the record permission is held.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_DENIED) {
                // shouldShowRequestPermissionRationale is false before the first request and after
                // a permanent refusal, so in those cases no system prompt is shown from here and
                // alertVoiceDialog is called instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Permission permission) {
                            // On grant, isWakeUpClosed is cleared but wake-up is not started here,
                            // unlike the branch where the permission is already held.
                            if (permission.granted) {
                                // 用户同意此权限
                                LogUtils.i(permission.name + " is granted.");
                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                // isPlayingToPause marks that music was playing, so weakUpClose can
                                // resume it later.
                                if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    //音乐正在播放
                                    GlobalState.isPlayingToPause = true;
                                }
                                // Records the wake event in the local buried-point store before
                                // the weakUp event is posted.
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                LogUtils.i(permission.name + " is denied.");
                                ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            // The permission is checked again after the request stream ends, so a
                            // refusal at the prompt also leads to alertVoiceDialog.
                            if (ActivityCompat.checkSelfPermission(MyCardBagActivity.this, Manifest.permission.RECORD_AUDIO) ==
                                    PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }
                        }
                    });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // Permission already held: wake-up is turned back on if isWakeUpClosed had turned
                // it off, then the wake event is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Sends an up or down scroll to the list view matching voiceState. The talk list state, the
     * _ZERO list states and any state not listed do nothing. Both change states scroll changeView.
     */
    private void scrollActiveVoiceView(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState != VOICE_STATE_TALK_LIST) {
            if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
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
    }

    /**
     * Handles fixed order codes and ignores any other code, and does nothing while
     * TMapApplication.isFrount is false. Most branches also stop early when menuPage is not -1, a
     * call is active or a voice message is recording, with the exact guards varying per code.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("QZT -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (order) {
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // The music float and finish events go out on every call. The reset below only
                // runs when the state is not already 4096, and it also clears sharePicPath and
                // shareVideoPath.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    // Posted after voiceState is set back to wake-off.
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                // Ignored while menuPage is not -1 or a voice message is recording. Without
                // the record permission it only asks for it.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                }
                // From wake-off, the order wakes the assistant through checkRecordPermission,
                // which repeats the foreground and recording checks.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    checkRecordPermission();
                    break;
                }
                // Both paths after this test run the same three steps, so every state other than
                // wake-off ends with all views closed and voiceState at wake-off.
                if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                        && GlobalState.voiceState != VOICE_STATE_SHARE_LIST && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                        && GlobalState.voiceState != VOICE_STATE_TALK_LIST && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                        && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                        && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    break;
                }
                closeAllDialog();
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                BusUtils.post("try_to_play_music");
                break;
            // Opens point-to-point voice, but only from wake-off or wake-on and only when neither
            // a point call nor a phone call is active. The broadcast manager is notified first,
            // then the views are closed and openPTP is posted.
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
                LogUtils.i("QZT -> homeOpenDialog  6666 ->$order");
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        LogUtils.i("QZT -> homeOpenDialog  6666 ->" + "====================");
                        closeAllDialog();
                        BusUtils.post("openPTP", "");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }
                break;
            // Opens the camera with a first argument of 0 and a last argument of 1. There is no
            // voiceState check.
            case "aa010b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("QZT -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(this, 0, 0, 1);
                break;
            // Same guards and sequence as the point-to-point order, but posts openTel with true.
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("QZT -> homeOpenDialog  5555 ->$order");
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", Boolean.valueOf(true));
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }
                break;
            case "aa030b":
                // This order checks only menuPage, not isCallActive or recording.
                if (GlobalState.menuPage != -1) {
                    return;
                }

                // Uses camera type 1 with a last argument of 1, while openCameraByType always
                // passes 0 in that position.
                VoiceUtils.openCamera(this, 1, 0, 1);

                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + this.getPackageName())));
    }

    /**
     * Turns wake-up off only when audio is enabled, isFeatureDG is set, wake-up is not already off
     * and the state is 4096. While isWakeUpClosed stays set, onResume and checkAudioState do not
     * start wake-up again.
     */
    public void closeWakeUp() {
        // Exceptions from any step are caught and printed, so the steps after a failing call are
        // skipped.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(105);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                // The fixed notice is spoken after the views are hidden, and close_wakeup_img is
                // then posted on the bus.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverse of closeWakeUp; only acts while isWakeUpClosed is set and the state is 4096.
     */
    public void openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The steps run in this order: hide the views, cancel recognition, stop speech,
                // clear the flag, speak the notice, start wake-up, and post open_wakeup_img.
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(106);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // isWakeUpClosed is cleared before wake-up is started again.
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                // Wake-up starts only after the flag is cleared and the notice has been queued.
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkAudioState();
    }
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state is reset first. Example: with isPlayingToPause true, ttsSpeedStatus 0 and
        // waitTtsSpeed 0, music resumes and the flag clears. With ttsSpeedStatus 1, music stays
        // paused and the flag stays set for a later call.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // voiceState was set to 4096 just above, so this test depends only on isPlayingToPause and
        // on ttsSpeedStatus and waitTtsSpeed both being 0. isPlayingToPause is cleared so the music
        // is resumed only once.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(14);
            GlobalState.isPlayingToPause = false;
        }
        // Cleanup runs whether or not music resumed. closeAllDialog is posted with an empty string
        // for any handlers registered for it.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(107);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }


    /**
     * Captures this screen into GlobalState.capturedScreenshot, saves it under the name snapmap,
     * then stops speech and posts enquire_tips with 37.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Nothing is captured while the screen is not resumed.
        if(resumed){
            try {
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
                // A null capture saves nothing, posts no tip and leaves sharePicPath unchanged.
                if(GlobalState.capturedScreenshot!=null){
                    String name="snapmap";
                    try {
                        // Failures while saving are swallowed by the inner catch, so speech is
                        // still stopped and the tip still posted. A null path throws before
                        // sharePicPath is assigned.
                        String fileStr=MediaUtils2.saveBitmap(name, GlobalState.capturedScreenshot);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        // The media scanner broadcast adds the new file to the device's media
                        // store so gallery apps can list it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        MyCardBagActivity.this.sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr=="+fileStr);
                        // The saved path is kept in GlobalState.sharePicPath.
                        GlobalState.sharePicPath = ""+fileStr;
                    }catch (Exception exception){

                    }
                    // These run after a capture that is not null, even if saving failed. The outer
                    // catch also swallows any exception thrown by these calls or by the capture
                    // itself.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips",Integer.valueOf(37));
                }
            }catch (Exception exception){

            }
        }
    }
}

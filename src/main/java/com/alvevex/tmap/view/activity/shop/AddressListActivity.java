/*
 * Shows the user's shipping addresses in a list, where a tap either returns the chosen address to
 * the caller or opens it for editing, and the add button opens AddAddrActivity. Each resume asks
 * ShippingAddrPresenter for the list; the presenter holds this activity as its ShippingAddrView,
 * and the result arrives in getShippingAddrListSuccess, which refills dataList and builds a new
 * adapter over it. The activity also hosts twenty voice assistant overlay views: they are created
 * and registered with ViewLifecycleManager in onCreate, and each lifecycle method forwards its
 * event to them. Bus handlers and order strings read and write GlobalState, mainly voiceState and
 * isWakeUpClosed, to choose which overlay is open and whether wake-up listening runs.
 */
package com.alvevex.tmap.view.activity.shop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.ShippingAddrView;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ShippingAddrResponseBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.ShippingAddrPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.adapter.AddrListAdapter;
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
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * @className: AddressListActivity
 * @description: 地址列表
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener,ShippingAddrView {
    ImageView backButton;
    TextView titleView;
    /**
     * Replaced by a new AddrListAdapter on every successful load, so a listener set on an older
     * adapter is no longer the one in use.
     */
    private AddrListAdapter addrAdapter;
    Button addButton;
    RecyclerView addressRecyclerView;
    /**
     * Created lazily in loadAddressList and then reused for the life of the activity.
     */
    private ShippingAddrPresenter presenter;
    /**
     * Created once in initViews and never reassigned; each successful load clears and refills it,
     * and the adapter, onSelect and both back handlers read this same list, so adapter positions
     * index straight into it.
     */
    List<ShippingAddrResponseBean.DataDTO> dataList;
    /**
     * Read from the "type" extra, 0 when the extra is absent; 0 puts the list in pick mode, where
     * a tap returns the address, and any other value makes a tap open the editor.
     */
    int addrType;
    /**
     * The voice overlay fields are assigned in initVoiceViews; the remaining ones are declared
     * further down the class.
     */
    private VoiceAssistantInputView inputView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to BaseActivity through setLayout before super.onCreate, and
        // initViews runs after both, because its findViewById lookups need that layout to be in
        // place.
        setLayout(R.layout.activity_address_list);
        super.onCreate(savedInstanceState);
        initViews();
        // initVoiceViews must come before registerVoiceViews, since registration passes the view
        // fields, which would still be null otherwise.
        initVoiceViews();
        registerVoiceViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // screenshot captures only while this is true; onPause sets it back to false.
        isResumed = true;
        // The list is fetched again on every resume, so an address added or edited in
        // AddAddrActivity appears when the user comes back here.
        loadAddressList();
        // Wake-up is restarted only while isWakeUpClosed is false; closeWakeUp sets it, and that
        // keeps wake-up off across resumes.
        if (!GlobalState.isWakeUpClosed){
            // The wake-up start here is skipped when isWakeUpClosed is set, so a wake-up turned
            // off by closeWakeUp stays off across resumes until openWakeUp or the permission path
            // clears the flag.
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // The bus handlers in this class, such as closeDialog, closeAllDialog, openCamera and
        // CALL_STATE_IDLE, are registered here and unregistered in onStop, so they receive events
        // only from resume until stop.
        BusUtils.register(this);
    }

    private void loadAddressList() {
        // The presenter is built on the first resume and kept, so later resumes reuse one
        // presenter; it is given this activity as its ShippingAddrView, whose callbacks are the
        // getShippingAddr methods below.
        if (presenter == null){
            presenter = new ShippingAddrPresenter(this);
        }
        presenter.getShippingAddrList();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        addressRecyclerView = findViewById(R.id.rv_address_list);
        // The title view id is taken from the com.kd.charge R class rather than this app's R; the
        // title text is then set in code.
        titleView = findViewById(com.kd.charge.R.id.tv_title);
        titleView.setText("地址列表");
        addButton = findViewById(R.id.btn_add_address_real);
        // The list starts empty here, before any load returns, so the back handlers can call size
        // on it even when the first request never succeeds.
        dataList = new ArrayList<>();
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addrType = getIntent().getIntExtra("type",0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Leaving with an empty list sets GlobalState.addressListEmpty; a non-empty list
                // leaves the flag as it was, and nothing in this class clears it.
                if (dataList.size() == 0){
                    GlobalState.addressListEmpty = true;
                }
                this.finish();
                break;
            case R.id.btn_add_address_real:
                // from=0 opens AddAddrActivity to add a new address; the edit paths pass from=1
                // together with the address id.
                Intent intent = new Intent(AddressListActivity.this, AddAddrActivity.class);
                intent.putExtra("from",0);
                startActivity(intent);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back button's steps and returns true, so the default
        // back handling does not run as well; any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataList.size() == 0){
                GlobalState.addressListEmpty = true;
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void getShippingAddrListSuccess(List<ShippingAddrResponseBean> responseBean) {
        LogManager.errorTagged("AddressListActivity",responseBean.toString());
        // Only the first element of the response list is read, and its data replaces the whole
        // content of dataList; for example a response of one element holding three addresses
        // leaves dataList with exactly those three.
        if (responseBean != null){
            dataList.clear();
            List<ShippingAddrResponseBean.DataDTO> restaurants = responseBean.get(0).getData();
            dataList.addAll(restaurants);
            // A new layout manager and a new adapter are set on every successful load rather than
            // updating the old adapter, so both listeners below are attached afresh each time.
            addressRecyclerView.setLayoutManager(new LinearLayoutManager(AddressListActivity.this, RecyclerView.VERTICAL, false));
            addrAdapter = new AddrListAdapter(AddressListActivity.this,dataList);
            addressRecyclerView.setAdapter(addrAdapter);
            addrAdapter.setEditListener(new AddrListAdapter.OnEditListener() {
                @Override
                public void onEdit(int position, int id) {
                    // Edit opens AddAddrActivity with from=1 and the id the adapter reports for
                    // the tapped row.
                    Intent intent = new Intent(AddressListActivity.this, AddAddrActivity.class);
                    intent.putExtra("from",1);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
            });
            addrAdapter.setSelectListener(new AddrListAdapter.OnSelectListener() {
                @Override
                public void onSelect(int position, int id) {
                    // In pick mode the entry is taken from dataList by position, while the id
                    // argument is not used; for example a tap on the second row sends back
                    // dataList.get(1)'s name, phone, address, area, default flag and tag.
                    if (addrType == 0){
                        ShippingAddrResponseBean.DataDTO dataDTO = dataList.get(position);
                        Intent intent = new Intent();
                        //把返回数据存入Intent
                        intent.putExtra("name",dataDTO.getReceiveName());
                        intent.putExtra("phone",dataDTO.getReceivePhone());
                        intent.putExtra("address",dataDTO.getReceiveAddress());
                        intent.putExtra("area",dataDTO.getReceiveArea());
                        intent.putExtra("default",dataDTO.getDefaultAddress());
                        intent.putExtra("tag",dataDTO.getTag());
                        //设置返回数据
                        AddressListActivity.this.setResult(2, intent);
                        //关闭Activity
                        GlobalState.isShippingAddressPicked = true;
                        // finish comes after setResult, so the caller receives result code 2 with
                        // these extras; GlobalState.isShippingAddressPicked is set just before for
                        // code that reads it after this screen closes.
                        AddressListActivity.this.finish();
                    }else {
                        // Outside pick mode a tap does the same as edit: AddAddrActivity with
                        // from=1 and the row's id.
                        Intent intent = new Intent(AddressListActivity.this, AddAddrActivity.class);
                        intent.putExtra("from",1);
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * A failed load returns without touching dataList or the adapter, so the list on screen stays
     * as it was.
     */
    @Override
    public void getShippingAddrListFail(int errorCode, String msg) {

    }

    @Override
    public void getShippingAddrAddScucess() {

    }

    @Override
    public void getShippingAddrAddFail(int errorCode, String msg) {

    }

    @Override
    public void getShippingAddrUpdateScucess() {

    }

    @Override
    public void getShippingAddrUpdaetFail(int errorCode, String msg) {

    }

    @Override
    public void getShippingAddrDeleteScucess() {

    }

    @Override
    public void getShippingAddrDeleteFail(int errorCode, String msg) {

    }

    @Override
    public void recordingContent(String text) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so screenshot does nothing while the activity is out of the foreground.
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        // The log text reads ShopOrderListActivity; search for that string, not this class name,
        // to find these lifecycle lines.
        LogManager.errorTagged(TAG,"LifeCycle:ShopOrderListActivity========onPause======");
        // Speech output, wake-up logging and any running assistant request are stopped while
        // paused; onResume starts wake-up again unless isWakeUpClosed is set.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(287);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method forwards its event to the registered voice views through
        // ViewLifecycleManager, passing this activity.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG,"LifeCycle:ShopOrderListActivity========onStop======");
        // Pairs with BusUtils.register in onResume; after this no bus handler in the class is
        // called.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy is dispatched to the views first, and only then is the registration removed,
        // under the key getClass().getSimpleName(), which evaluates to "AddressListActivity" here.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    private void initVoiceViews() {
        // Create all voice view instances
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        // Each view is built with this activity as its context; these fields are declared near the
        // bottom of the class, next to rxPermissions and isResumed.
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
        // Twenty views are passed here, the same twenty built in initVoiceViews; a view created
        // there but left out of this list is never handed to ViewLifecycleManager.
        ViewLifecycleManager.getInstance().register(
            this, homeView, inputView, inputDestinationView,
            destinationSelectView, contactsListView, contactsView,
            ptpListView,ptpView,msgView,msgListView,musicListView,
            helpView,shareView,shareListView,groupView,
            groupListView,changeView,weChatView,recommendAddressView,
            sendMessageView
        );
        // Create is dispatched once, right after registration, and only from onCreate; the other
        // lifecycle events follow from onStart, onResume, onPause, onStop and onDestroy.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @BusUtils.Bus(tag = "openCamera")
    public  void openCamera(String cokeCamera) {
        // Bus entry for the openCamera tag; the string is passed on unchanged and setCameraFlash
        // turns it into the camera argument.
        LogManager.errorTagged(TAG,"CarWastDetailActivity:openCamera==>" + cokeCamera);
        setCameraFlash(cokeCamera);
    }

    private void setCameraFlash(String cokeCamera) {
        // Only the exact string "0" selects 0; any other string, such as "1" or "", selects 1, and
        // the last two arguments stay 0. The value must not be null, because equals is called on
        // it.
        if (cokeCamera.equals("0")){
            VoiceUtils.openCamera(this,0, 0, 0);
        }else {
            VoiceUtils.openCamera(this,1, 0, 0);
        }
    }

    /**
     * Every voice view is closed and at most one is left open, chosen by
     * GlobalState.voiceState. The view that stays open is refreshed last, after the others
     * are closed. Values that share a case (8449/8465, 12545/12561, 16641/16657, 20737/20753,
     * 24833/24849, 37121/37137, 41217/41233, 57345/57601) open the same view. Any value not listed
     * goes to closeDialogs, which closes everything. A new voice view has to be added to every
     * branch here, and also to closeDialogs, closeDialogsBle, initVoiceViews and
     * registerVoiceViews.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag){
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->"+ GlobalState.voiceState );
        // The closing calls differ by view type: inputView and inputDestinationView use
        // refreshPageState, homeView uses refreshHomePage, contactsView uses refreshPageWitTTS in
        // this switch, and the others use refreshPage.
        switch (GlobalState.voiceState) {
            // In the wake-on state the home view is the one opened, with refreshHomePage(true).
            case VOICE_STATE_WAKE_ON:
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
            // Navigation state: inputDestinationView is opened through refreshPageState(true).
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states open destinationSelectView.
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
            // The contacts view opens through refreshPageWitTTS(true, false); every other branch
            // here closes it with (false, false).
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            // Both contacts list states, including the one for an empty list, open
            // contactsListView.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // This state changes no view at all, so whatever overlay is showing stays as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The two talk-list states close all twenty views and open none.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // This state is matched by its literal value; sendMessageView is opened through
            // refreshPageWitTTS(true, true) instead of refreshPage.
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
                sendMessageView.refreshPageWitTTS(true,true);
                break;
            default:
                // closeDialogs closes contactsView with refreshPage(false), not refreshPageWitTTS
                // as the branches above do.
                closeDialogs("");
                break;
        }
    }



    //关闭首页语音弹窗
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Only the home view is hidden; the other overlays and GlobalState.voiceState are left
        // unchanged.
        homeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // The voice session is reset, the assistant request cancelled and speech stopped before
        // the views close; wake-up is then started again, here without the isWakeUpClosed check
        // that onResume makes.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(288);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    public void closeDialogs(String type) {
        // The type argument is never read, so every caller gets the same result: all twenty views
        // closed, with no change to GlobalState.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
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
        // The same sequence as closeAllDialog, except that VoiceUtils.resetVoiceBle replaces
        // resetVoice, the cancel argument differs, and it ends in closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(289);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(String type) {
        // Closes the same twenty views as closeDialogs; only this log line, which adds the current
        // voiceState, and the order of the last two calls differ.
        LogManager.errorTagged(TAG, "closeDialogs Home========================="+GlobalState.voiceState +"   8449");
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
    public void closeDialogsNoWeak(String type) {
        // Runs the same steps as closeAllDialog, differing only in the cancel argument and this
        // log line; type is not passed on, and closeDialogs gets an empty string.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(290);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Wake-up restarts only when audio is enabled and isWakeUpClosed is false, the same guard
     * onResume uses.
     */
    private void checkWakeUpAudio() {
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        // The two TalkieLocationManager call flags are only logged here; the start condition below
        // does not look at them.
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) == true && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }



    /**
     * Assigned only on the rationale path of requestRecordPermission.
     */
    private RxPermissions rxPermissions;
    /**
     * True from onResume until onPause; screenshot reads it before capturing.
     */
    private boolean isResumed = false;
    /**
     * These views, like the others, are assigned in initVoiceViews; bus handlers that use them run
     * only after onResume has registered the bus, which is after onCreate.
     */
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;

    private void requestRecordPermission() {
        if (!TMapApplication.isFrount) {                 //如果app退至后台，不触发语音弹窗
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // While a voice session is active this call acts as a toggle and closes it through
        // closeAllDialog; only with VOICE_STATE_WAKE_OFF does it go on to start one.
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // With permission, isWakeUpClosed is cleared and wake-up restarted before the weakUp
            // event is posted, so a wake-up turned off by closeWakeUp is turned back on here.
            int permissionCheck = ActivityCompat.checkSelfPermission(AddressListActivity.this, Manifest.permission.RECORD_AUDIO);
            // The weakUp event, posted with a fixed greeting string, is what starts the session;
            // it is posted only when RECORD_AUDIO is already granted or is granted in the
            // RxPermissions callback below.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                //说明权限已经授权
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            } else {
                //说明App没有权限

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
                    // requestEach emits one Permission per requested name, so onNext runs once
                    // here for RECORD_AUDIO and is followed by onComplete.
                    rxPermissions = new RxPermissions(AddressListActivity.this);
                    rxPermissions
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Permission t) {
                                    handlePermission(t);
                                }

                                public void handlePermission(Permission s){
                                    // When granted, isPlayingToPause is set if music is playing;
                                    // weakUpClose later uses that flag to resume the music.
                                    if (s.granted){
                                        LogUtils.i(s.name + " is granted.");
                                        // Unlike the already-granted path above, this branch
                                        // clears isWakeUpClosed without calling
                                        // WakeUpManager.start, and it saves a buried point before
                                        // posting weakUp.
                                        if (GlobalState.isWakeUpClosed) {
                                            GlobalState.isWakeUpClosed = false;
                                        }
                                        if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                            GlobalState.isPlayingToPause = true;
                                        }
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    }else if (s.shouldShowRequestPermissionRationale){
                                        LogUtils.i(s.name + " is denied. More info should be provided.");
                                    }else {
                                        // Denied with no rationale left: a short toast shows the
                                        // home_permission_refuse string.
                                        LogUtils.i(s.name + " is denied.");
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // The permission is checked again once the stream completes;
                                    // if it is still denied, alertVoiceDialog is shown, so a final
                                    // denial can produce both the toast from onNext and this
                                    // dialog.
                                    int permissionCheck = ActivityCompat.checkSelfPermission(AddressListActivity.this, Manifest.permission.RECORD_AUDIO);
                                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                                        // Permission was denied or request was cancelled
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {

                    // No rationale to show: show the voice permission dialog
                    alertVoiceDialog();
                }

            }
        }
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Outside the resumed window the call does nothing; any exception during capture is
        // swallowed, leaving GlobalState as it was.
        if (isResumed) {
            try {
                // The bitmap is kept in GlobalState.capturedScreenshot; a null capture skips
                // saving, the speech stop and the enquire_tips event.
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(this);
                if (GlobalState.capturedScreenshot != null) {
                    //把图片保存后声明这个广播事件通知系统相册有新图片到来
                    try {
                        // If saving or the broadcast throws, the exception is swallowed and
                        // sharePicPath keeps its previous value, but speech is still stopped and
                        // enquire_tips still posted below.
                        String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.capturedScreenshot);              //保存图片
                        Uri uri = Uri.fromFile(new File(fileStr));
                        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        // sharePicPath is set only after the file is saved and the scan broadcast
                        // sent.
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {

                    }

                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips",  37);
                }
            } catch (Exception e) {

            }
        }
    }


    private void setDialogUpAndDown(boolean isUp) {
        // Paging goes to the list view matching voiceState; VOICE_STATE_TALK_LIST pages nothing,
        // the empty-list states and all other states match no branch and do nothing, and both
        // change states page changeView.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // 此状态不处理上下翻页
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            // Both POI list states page destinationSelectView.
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
     * Returns at once when the app is in the background. Most orders also return while
     * menuPage is anything other than -1, during an active call, or while the float view is
     * recording. An order string not listed below does nothing.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("GXW -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        if (TMapApplication.isFrount == false) {                 //如果app退至后台，不弹窗
            return;
        }
        // The guards return from the whole method, not just the case; nothing follows the switch,
        // so the effect is the same.
        switch (order) {
            case "aa010e":
                // aa010e guards: no menu page open (menuPage must be -1), no active call, no float
                // recording; after that it acts only in VOICE_STATE_WAKE_OFF or
                // VOICE_STATE_WAKE_ON and with no point call or phone call in progress.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {        //悬浮球录音功能
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  6666 ->$order");
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling == true || TalkieLocationManager.isPhoneCallActive == true) {
                        return;
                    }

                    // The broadcast state is set to 12 first; closeAllDialog then runs before
                    // openPTP is posted, so the close cannot follow the open, and the event is
                    // reported last.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"");
                    LogUtils.i("GXW -> homeOpenDialog  6666 ->====================");
                    closeAllDialog();
                    BusUtils.post("openPTP","");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;
            case "aa010b":
                // aa010b checks menuPage and an active call, logs, and only then checks float
                // recording.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {        //悬浮球录音功能
                    return;
                }
                // The camera is opened with first argument 0 and last argument 1; the openCamera
                // bus path passes 0 as the last argument.
                VoiceUtils.openCamera(AddressListActivity.this, 0, 0, 1);
                break;
            case "cc010a":
            case "aa010c":
                // cc010a and aa010c share one branch; it checks menuPage and float recording but
                // not GlobalState.isCallActive.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {        //悬浮球录音功能
                    return;
                }
                // Without RECORD_AUDIO only getRecordAudioPermission runs; nothing else in this
                // branch happens until a later order arrives with the permission granted.
                if (ActivityCompat.checkSelfPermission(AddressListActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    // 无录音权限时申请权限
                    getRecordAudioPermission();
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {

                        EventReporter.reportEvent("YKQ_HuanXing");
                        // Reached only with VOICE_STATE_WAKE_OFF, so requestRecordPermission skips
                        // its closeAllDialog branch and goes straight to the permission check.
                        requestRecordPermission();

                    } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                        || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                        || GlobalState.voiceState == VOICE_STATE_TALK_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                        || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                        || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        // The listed list states and every other active state take the same steps:
                        // close everything, set VOICE_STATE_WAKE_OFF and post try_to_play_music.
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    } else {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                }
                break;
            case "aa010a":
                // aa010a has no guard: the two music events are posted every time, and the rest
                // runs only while a voice session is active.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");

                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // Besides closing the views, this order clears sharePicPath and pendingContent
                    // before the state returns to VOICE_STATE_WAKE_OFF.
                    GlobalState.sharePicPath = "";
                    GlobalState.pendingContent = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa030e":
                // aa030e uses the same guards and steps as aa010e, but posts openTel with true
                // instead of openPTP and reports a different event name.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {        //悬浮球录音功能
                    return;
                }
                LogUtils.i("GXW -> homeOpenDialog  5555 ->$order");
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling == true || TalkieLocationManager.isPhoneCallActive == true) {
                        return;
                    }
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            // This order checks only menuPage, not an active call or float recording.
            case "aa030b"://拍照
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(AddressListActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
        }
    }
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG,"call114Float------------");
        // Opens the system screen for the draw-over-other-apps permission, aimed at this app
        // through a URI of "package:" followed by getPackageName().
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + this.getPackageName())));
    }



    /**
     * Acts only when audio is enabled, isFeatureDG is set, wake-up is not already off, and the
     * state is 4096. Setting isWakeUpClosed keeps onResume and checkWakeUpAudio from restarting
     * wake-up until openWakeUp clears it.
     */
    public void closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // Assistant and speech are stopped and wake-up logging ended before the flag is
                // set; if a later step throws, the exception is only printed and isWakeUpClosed
                // may already be true.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(291);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                // Speech was stopped above, so this notice plays on its own; close_wakeup_img is
                // posted after it, pairing with open_wakeup_img in openWakeUp.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only while isWakeUpClosed is set, so calling it when wake-up is already on does nothing.
     * The flag is cleared before wake-up starts again.
     */
    public void openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The views close and speech stops first; the notice is then played, wake-up
                // started, and open_wakeup_img posted last.
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(292);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        //检查wakeup监听是否启动
        checkWakeUpAudio();
    }


    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----" + "Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state is forced to 4096 before the check below, so that part of the test always
        // passes. Music resumes only when isPlayingToPause is set and both ttsSpeedStatus and
        // waitTtsSpeed are 0. The permission-granted path in requestRecordPermission sets
        // isPlayingToPause when music was playing at wake-up.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            // Music restarts with play(31) and the flag is cleared at once, so one pause leads to
            // at most one resume.
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(31);
            GlobalState.isPlayingToPause = false;
        }
        // After the music check the assistant request is cancelled, speech stopped, wake-up
        // restarted and the voice session reset; the posted closeAllDialog tag is the one the
        // closeAllDialog method in this class is bound to, and that method repeats these steps and
        // closes all views.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(293);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

}

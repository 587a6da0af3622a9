/*
 * Shows a list of nearby points of interest for the service category named in the launching
 * intent, and lets the user phone a place or go to it, by tapping a row or by voice command.
 * onCreate binds the views, creates and registers twenty voice assistant views with
 * ViewLifecycleManager, then starts an asynchronous AMap keyword search around the last position
 * known to TalkieLocationManager. onPoiSearched stores the results in GlobalState.poiList, and
 * both the adapter's tap listeners and equityServices read that shared list until onDestroy clears
 * it. searchType decides what picking a place does: 0 asks for location permission and launches
 * in-app navigation, and any other value hands the place back to the caller with result code 667
 * and finishes. The methods tagged for BusUtils react to events by hiding or showing voice views
 * according to GlobalState.voiceState, and by resetting the assistant, TTS and wake-up.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.StringUtils2;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.adapter.MapIopAdapter;
import com.alvevex.tmap.view.custom.LoadingDialog;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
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

public class EquityServicesActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * These views are bound once in initViews. yuleButton stays hidden unless the stripped title
     * is the entertainment category.
     */
    ImageView backButton;
    TextView titleText;
    TextView yuleButton;
    RecyclerView poiRecyclerView;
    ImageView mapIcon;

    /**
     * Holds the raw "title" extra, which is shown unchanged in titleText even though the search
     * uses a stripped and remapped keyword.
     */
    String title;
    /**
     * Read from the "type" extra, with 0 as the default. 0 means in-app navigation after a
     * location permission request. Any other value returns the chosen place to the caller instead.
     */
    int searchType = 0;
    /**
     * Replaced by a new adapter each time showPoiList runs, so listeners set on an earlier adapter
     * are dropped with it.
     */
    MapIopAdapter poiAdapter;
    /**
     * Created in initViews, shown by showLoadingDialog before each search, and dismissed in
     * onPoiSearched whatever the result code. onDestroy drops the reference.
     */
    LoadingDialog loadingDialog;
    /**
     * startLatLng is only overwritten when the current coordinates are both positive, so a later
     * call to startNavigation without a fix reuses the start saved by an earlier call.
     */
    com.amap.api.navi.model.NaviLatLng startLatLng;
    com.amap.api.navi.model.NaviLatLng endLatLng;
    /**
     * Kept in a field only for the RECORD_AUDIO request in startVoiceWakeUp. Other permission
     * requests create a throwaway RxPermissions.
     */
    private RxPermissions permissionRequester;
    /**
     * True between onResume and onPause. screenshot refuses to run while it is false.
     */
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_equity_services);
        super.onCreate(savedInstanceState);
        
        // initViews must run before parseIntentAndSearch, because that method writes to titleText
        // and yuleButton and the search shows the dialog created here.
        initViews();
        // The views must be constructed before registerVoiceViews, which passes these fields by
        // value. Swapping the two calls would register nulls.
        createVoiceViews();
        registerVoiceViews();
        parseIntentAndSearch();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        // This id is taken from com.kd.charge.R rather than the app's own R, unlike every other
        // lookup in this method.
        titleText = findViewById(com.kd.charge.R.id.tv_title);
        yuleButton = findViewById(R.id.tv_yule);
        poiRecyclerView = findViewById(R.id.recyclerview_poi);
        mapIcon = findViewById(R.id.map_check);
        backButton.setOnClickListener(this);
        yuleButton.setOnClickListener(this);
        // Creating the dialog here means the first showLoadingDialog call only has to show it.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * A "title" extra is required, because replaceAll is called on it directly. The product name
     * is removed before mapping. For example, a title of prefix plus "订餐" searches for "美食".
     * Titles that match no branch are searched as they are.
     */
    private void parseIntentAndSearch() {
        title = getIntent().getStringExtra("title");
        // A missing "type" extra gives 0, which selects in-app navigation in both the tap and
        // voice handlers.
        searchType = getIntent().getIntExtra("type", 0);
        // Every listed name is removed wherever it occurs in the title, so a title made of one of
        // these names followed by "娱乐" becomes "娱乐" before the branch checks below.
        String searchKeyword = title.replaceAll("云帆|言图|星途|示例", "");
        if (searchKeyword.equals("订餐")) {
            searchKeyword = "美食";
        } else if (searchKeyword.equals("订房")) {
            searchKeyword = "酒店";
        } else if (searchKeyword.equals("娱乐")) {
            yuleButton.setVisibility(View.VISIBLE);
        } else if (searchKeyword.equals("附近购物")) {
            searchKeyword = "商超";
        } else if (searchKeyword.equals("购物")) {
            searchKeyword = "超市";
        }
        titleText.setText("" + title);
        LogManager.errorTagged(TAG, "str==" + searchKeyword);
        // Only the first page of up to 30 results is ever fetched, and no later request asks for
        // more pages.
        searchPois(searchKeyword, 30);
    }

    /**
     * Builds a keyword query with an empty type filter, centres and sorts it by the stored
     * position, and starts an asynchronous search. Results come back through onPoiSearched.
     */
    private void searchPois(String keyword, int pageSize) {
        showLoadingDialog();
        String city = TalkieLocationManager.locationCity;
        // An empty type string leaves the query to be matched on the keyword alone.
        PoiSearch.Query poiQuery = new PoiSearch.Query(keyword, "", city);
        poiQuery.setPageSize(pageSize);
        poiQuery.setPageNum(0);
        // The search is centred on the last position held by TalkieLocationManager. The city comes
        // from TalkieLocationManager.locationCity.
        poiQuery.setLocation(new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        // Distance sorting uses the location set just above. As a result GlobalState.poiList is
        // nearest-first, and the first name match in equityServices is usually the closest place.
        poiQuery.setDistanceSort(true);
        // Without a city limit, results outside locationCity can still be returned. The city only
        // biases the search.
        poiQuery.setCityLimit(false);
        // "all" asks AMap for the extended details of each place rather than only the base fields.
        poiQuery.setExtensions("all");
        LogManager.errorTagged(TAG, "===========================" + poiQuery.getCity() + "   " + poiQuery.getQueryString());
        // If PoiSearch cannot be built, the exception is only printed. No callback then arrives,
        // so the loading dialog stays on screen.
        try {
            PoiSearch poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches end in show(). The null branch only recreates the dialog first, for the case
     * where the field was cleared.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view id falls through the switch without effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_yule:
                // The entertainment button opens MusicActivity on top of this screen without
                // finishing it.
                Intent intent = new Intent(this, MusicActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        LogManager.errorTagged(TAG, "onPoiSearched=" + resultCode);
        if (resultCode == 1000) {
            LogManager.errorTagged(TAG, "" + result.getPois().size());
            // A fresh list replaces the shared one, so voice commands handled by equityServices
            // always see only the latest search.
            GlobalState.poiList = new ArrayList<>();
            // An empty result still yields an empty, non-null list, and an empty adapter is shown.
            if (result.getPois().size() > 0) {
                for (PoiItem poiItem : result.getPois()) {
                    GlobalState.poiList.add(poiItem);
                }
            }
            showPoiList(GlobalState.poiList);
        }
        // Dismissal sits outside the success check, so the dialog closes on failure codes as well.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a new layout manager and adapter for the given list each call, then wires the dial
     * and go-to callbacks. Both callbacks index into this same list by adapter position.
     */
    private void showPoiList(List<PoiItem> list) {
        // With at most 30 results per search, a cache size of 200 keeps every row's view cached.
        poiRecyclerView.setItemViewCacheSize(200);
        // The list is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        poiRecyclerView.setLayoutManager(layoutManager);
        poiAdapter = new MapIopAdapter(list, this);
        poiRecyclerView.setAdapter(poiAdapter);
        poiAdapter.notifyDataSetChanged();
        poiAdapter.setDialListener(new MapIopAdapter.DialListener() {
            @Override
            public void dialClicked(int position) {
                // position is the adapter row, which is the index into list. Here list is the same
                // object as GlobalState.poiList.
                PoiItem poiItem = list.get(position);
                // A place without a phone number ignores the dial tap without any feedback.
                if (!TextUtils.isEmpty(poiItem.getTel())) {
                    // RxPermissions emits true only when CALL_PHONE is granted. The result is
                    // handled in onCallPermissionResult.
                    new RxPermissions(EquityServicesActivity.this).request("android.permission.CALL_PHONE").subscribe(granted -> onCallPermissionResult(poiItem, granted));
                }
            }

            private void onCallPermissionResult(PoiItem poiItem, Boolean granted) throws Exception {
                // Dialing goes through PhoneUtil with the place's stored number. A refusal only
                // shows a toast asking the user to grant the permission.
                if (granted) {
                    PhoneUtil.dialNumber(EquityServicesActivity.this, poiItem.getTel());
                } else {
                    ToastUtil.showLongToast(EquityServicesActivity.this, "请授权后再试");
                }
            }
        });
        poiAdapter.setToDestListener(new MapIopAdapter.ToDestListener() {
            @Override
            public void toDestClicked(int position) {
                PoiItem poiItem = list.get(position);
                // With searchType 0 the place is navigated to in this app. Any other value sends
                // it back to the activity that started this one.
                if (searchType == 0) {
                    // When several permissions are requested, RxPermissions emits a single Boolean
                    // that is true only if all three are granted.
                    new RxPermissions(EquityServicesActivity.this).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS").subscribe(granted -> onLocationPermissionResult(poiItem, granted));
                } else {
                    // The launching intent is reused as the result data. Its "title" extra is
                    // overwritten with the place title, next to lat, lng and snippet, before
                    // result 667 is set.
                    Intent intent = getIntent();
                    intent.putExtra("lat", poiItem.getLatLonPoint().getLatitude());
                    intent.putExtra("lng", poiItem.getLatLonPoint().getLongitude());
                    intent.putExtra("snippet", poiItem.getSnippet());
                    intent.putExtra("title", poiItem.getTitle());
                    setResult(667, intent);
                    finish();
                }
            }

            private void onLocationPermissionResult(PoiItem poiItem, Boolean granted) throws Exception {
                // Navigation always uses routeType 0 from this path.
                if (granted) {
                    startNavigation(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getSnippet(), poiItem.getTitle(), 0);
                } else {
                    ToastUtil.showLongToast(EquityServicesActivity.this, "请授权后再试");
                }
            }
        });
    }

    /**
     * Launches navigation from the stored position to (lat, lng) through NaviLauncher. The snippet
     * argument is not passed on.
     */
    private void startNavigation(double lat, double lng, String snippet, String destName, int routeType) {
        // A rapid repeat, as judged by VoiceUtils.isFastClick(2000), or the global navigation
        // lock, ends the call before anything is built.
        if (VoiceUtils.isFastClick(2000) || GlobalState.isNavigationLocked) {
            return;
        }
        try {
            Poi destPoi = new Poi(destName, new LatLng(lat, lng), "");
            // The start point is refreshed only when both stored coordinates are positive.
            // Otherwise the previous startLatLng is kept, and if none exists the user gets a
            // toast.
            if (TalkieLocationManager.latitude > 0.0d && TalkieLocationManager.longitude > 0.0d) {
                startLatLng = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            }
            endLatLng = new NaviLatLng(lat, lng);
            if (startLatLng != null) {
                // The destination name is published to GlobalState before the launch so other
                // screens can read it.
                GlobalState.navDestinationName = destName;
                NaviLauncher.launch(destName, startLatLng, endLatLng, null, destPoi, this, routeType, "");
            } else {
                ToastUtil.showToast("定位信息错误，请稍后在试");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
        LogManager.errorTagged(TAG, "onPoiItemSearched=" + resultCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visibility flag is set before wake-up starts, so code watching GlobalState sees this
        // screen as active.
        GlobalState.equityServicesVisible = true;
        isResumed = true;
        // Wake-up restarts on every resume unless the user or closeWakeUp has turned it off
        // through isWakeUpClosed.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus registration happens here but removal happens in onStop, so between onPause and
        // onStop the tagged methods can still be reached.
        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // screenshot checks this flag, so screenshots stop as soon as the activity pauses.
        isResumed = false;
        GlobalState.equityServicesVisible = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        // Leaving the screen silences TTS, stops wake-up logging and cancels the assistant
        // request. Each cancel call in this class passes its own number, from 136 to 142.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are forwarded to the registered voice views, matching the create
        // dispatched in registerVoiceViews.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        // Unregistering here pairs with the register call in onResume.
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            // Only the reference is dropped. The dialog was already dismissed after the last
            // search result.
            loadingDialog = null;
        }
        // Clearing the shared list makes any later equityServices call return at its null check.
        GlobalState.poiList = null;
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // The views are unregistered by the activity's simple class name, so the key must match
        // the name the register call derived from this activity.
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }

    // ==================== 语音组件管理 ====================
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
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    /**
     * Builds all twenty voice views with this activity as their context. Every field is non-null
     * afterwards, which the refresh calls in the bus handlers depend on.
     */
    private void createVoiceViews() {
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
        // Registers all twenty views under this activity in one call. dispatchCreate then delivers
        // the create step that onStart, onResume, onPause, onStop and onDestroy continue.
        ViewLifecycleManager.getInstance().register(this,
            homeView, inputView, inputDestinationView, destinationSelectView,
            contactsListView, contactsView, ptpListView, ptpView,
            msgView, msgListView, musicListView, helpView,
            shareView, shareListView, groupView, groupListView,
            changeView, weChatView, recommendAddressView, sendMessageView
        );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + type);
        setScreenMode(type);
    }

    private void setScreenMode(String type) {
        // Only the exact string "0" selects mode 0. Any other string, such as "1", selects mode 1.
        // The remaining two arguments are 0 in both cases.
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * The voice views are reset according to GlobalState.voiceState. In each case every
     * listed view is hidden first, and the single view tied to that value is refreshed last with
     * true. This order means the shown view is never hidden again within the same pass. Paired
     * case labels share one view. Views a case does not list keep their current state.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean voiceDialog) {
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        // The switch reads the shared GlobalState.voiceState. The voiceDialog argument does not
        // affect which branch runs.
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                // contactsView is hidden through refreshPageWitTTS with both flags false, instead
                // of refreshPage, in every branch here.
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
                // In the wake-on state the home view is the one shown. Every other state in this
                // switch hides it.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(true);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
            // This state leaves every voice view as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Both talk-list states hide all twenty views and show none of them.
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
                helpView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                msgListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // For the literal state 61953, every other view is hidden and sendMessageView is shown
            // through refreshPageWitTTS with both flags true, instead of refreshPage.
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
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            default:
                // Any state not listed above hides every view through closeDialogs.
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // Wake-up is started here without the isWakeUpClosed check that onResume and
        // checkAudioState make.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty voice views. The string argument is not read. contactsView is hidden
     * through refreshPage here, not refreshPageWitTTS.
     */
    public void closeDialogs(String str) {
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
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty views as closeDialogs. Only the log text and the order of the last two
     * calls differ.
     */
    public void closeDialogsBle(String str) {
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
    public void closeDialogsNoWeak(String str) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Restarts wake-up only when audio is enabled and wake-up has not been turned off. The first
     * isAudioEnabled result is used only in the log, and the condition queries it again.
     */
    private void checkAudioState() {
        Boolean isAudioAvailable = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isAudioAvailable + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Nothing happens while the app is in the background or a voice message is recording. Any
     * voiceState other than 4096 closes the voice UI instead of waking it.
     */
    private void startVoiceWakeUp() {
        // The foreground check comes first, so a background press never touches permissions or
        // voice state.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // The permission is requested again only when
            // a rationale should be shown. Otherwise alertVoiceDialog is shown directly.
            if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO")) {
                    // The requester is kept in the field so the subscription outlives this method
                    // call.
                    this.permissionRequester = new RxPermissions(this);
                    this.permissionRequester.requestEach("android.permission.RECORD_AUDIO").subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // this here is the anonymous Observer, so the call goes to its own
                            // handlePermissionResult, not to a method of the activity.
                            this.handlePermissionResult((Permission) o);
                        }

                        public void handlePermissionResult(Permission permission) {
                            if (permission.granted) {
                                LogUtils.i(new Object[]{permission.name + " is granted."});
                                // Granting the permission also clears a previous manual wake-up
                                // shutdown, so the assistant can listen again.
                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                // Recording that music was playing lets weakUpClose resume it once
                                // the voice session ends.
                                if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;
                                }
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                // Posting "weakUp" with the greeting text starts the assistant
                                // through whichever subscriber handles that tag.
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.i(new Object[]{permission.name + " is denied. More info should be provided."});
                            } else {
                                LogUtils.i(new Object[]{permission.name + " is denied."});
                                ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                            // When the request stream completes and the permission is still
                            // denied, the explanatory dialog is shown as a fallback.
                            if (ActivityCompat.checkSelfPermission(EquityServicesActivity.this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                                EquityServicesActivity.this.alertVoiceDialog();
                            }
                        }
                    });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // With the permission already held, wake-up is restarted if it had been turned
                // off, then the assistant is woken.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Up and down presses go to the list view tied to the current voiceState. 8449 and 8465
     * both go to destinationSelectView. 57345 and 57601 both go to changeView. 20737 and any value
     * not listed are ignored.
     */
    private void setUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else {
            if (GlobalState.voiceState != VOICE_STATE_POI_LIST && GlobalState.voiceState != VOICE_STATE_POI_LIST_EXPEND) {
                if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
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
            } else {
                destinationSelectView.setUpAndDown(isUp);
            }
        }
    }

    /**
     * Receives recorded text from the base class, and this screen ignores it.
     */
    @Override
    public void recordingContent(String content) {
    }

    /**
     * Maps each order string to an action. A string with no case here falls through the switch and
     * does nothing. Every case is skipped while the app is not in the foreground.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i(new Object[]{"XYZ -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState});
        if (!TMapApplication.isFrount) {
            return;
        }
        switch (order) {
            case "aa010a":
                // Both music events are posted before the state check, so they go out even when
                // voice is already off.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Closing from any state other than 4096 resets voiceState to 4096 and clears
                // the current city and POI type code. It then asks for music to resume.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // The share picture and video paths are emptied when the voice UI is closed
                    // this way.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                    return;
                }
                return;
            case "aa010b":
                // Each of these handlers acts only while GlobalState.menuPage is -1.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  4444 ->$order"});
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // The camera opens in mode 0 with a last argument of 1, unlike the 0 passed from
                // setScreenMode.
                VoiceUtils.openCamera(this, 0, 0, 1);
                return;
            case "aa010c":
            case "cc010a":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without RECORD_AUDIO the press only asks for the permission and returns. The
                // user has to press again once it is granted.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                }
                // At 4096 the press wakes the assistant. In any other state it closes the voice UI
                // and returns voiceState to 4096.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    startVoiceWakeUp();
                    return;
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE || GlobalState.voiceState == VOICE_STATE_SHARE_LIST || GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_TALK_LIST || GlobalState.voiceState == VOICE_STATE_PTP_LIST || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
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
                LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  6666 ->$order"});
                // Starting a push-to-talk session is only allowed from the two idle voice states,
                // and not during a point call or phone call.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) {
                    return;
                }
                if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                    return;
                }
                // Broadcast state 12 is reported before the voice UI is closed and "openPTP" is
                // posted. voiceState itself is left to the subscriber.
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  6666 ->" + "===================="});
                closeAllDialog();
                BusUtils.post("openPTP", "");
                EventReporter.reportEvent("YKQ_BoYuYin");
                return;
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
                LogUtils.i(new Object[]{"XYZ -> homeOpenDialog  5555 ->$order"});
                // The phone-call path uses the same guards as the push-to-talk path and then posts
                // "openTel" with true.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) {
                    return;
                }
                if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                    return;
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                closeAllDialog();
                BusUtils.post("openTel", Boolean.valueOf(true));
                EventReporter.reportEvent("YKQ_BoDian");
                return;
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // The camera path checks only menuPage. It does not check call activity or
                // recording.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                return;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * This acts only when audio is enabled, closing is allowed, wake-up is still on, and
     * voiceState is 4096. wakeUpClosed is set before the dialogs close, so onResume and
     * checkAudioState will not restart wake-up.
     */
    public void closeWakeUp() {
        if (!VoiceUtils.isAudioEnabled(this)) {
            return;
        }
        if (GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                // The assistant and TTS are stopped before the flag is set and the dialogs hide,
                // so nothing is still speaking when the announcement plays.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                // Announces, through TTS, that voice wake-up was turned off because the phone is
                // overheating. Then "close_wakeup_img" is posted so the wake-up icon can change.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses closeWakeUp. It acts only when audio is enabled, wake-up is closed and voiceState
     * is VOICE_STATE_WAKE_OFF. It hides the dialogs, clears the flag, announces the restore,
     * restarts wake-up and posts "open_wakeup_img".
     */
    public void openWakeUp() {
        if (!VoiceUtils.isAudioEnabled(this)) {
            return;
        }
        if (GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // The flag is cleared before wake-up starts, so checks of isWakeUpClosed during
                // the restart already see it as open.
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
        checkAudioState();
    }

    /**
     * voiceState is set to 4096 first, so the last clause of the check below always holds.
     * Music resumes only if voice paused it and both TTS speed values are 0. Clearing
     * isPlayingToPause afterwards means it resumes only once.
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }
        // Cancel, TTS stop, wake-up start and resetVoice run whether or not music was resumed.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // The "closeAllDialog" post reaches subscribers of that tag, such as closeAllDialog in
        // this class while registered. That repeats the reset, stop and start steps and hides
        // every view.
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Captures this screen while resumed, saves it, publishes the path for sharing and asks for
     * the enquire tip 37. Any failure in capture is discarded.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (!isResumed) {
            return;
        }
        try {
            // The bitmap is kept in GlobalState, so other screens can use the capture even if
            // saving fails.
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
            if (GlobalState.screenshotBitmap != null) {
                try {
                    String filePath = MediaUtils2.saveBitmap("yunfan", GlobalState.screenshotBitmap);
                    Uri uri = Uri.fromFile(new File(filePath));
                    // A media scan broadcast is sent so the saved file appears in the gallery. The
                    // saved path is left in GlobalState.sharePicPath.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                    // The file URI is broadcast so the media scanner indexes the new image.
                    sendBroadcast(intent);
                    Log.e(TAG, "截图保存地址 fileStr==" + filePath);
                    GlobalState.sharePicPath = "" + filePath;
                } catch (Exception e) {
                }
                // The TTS stop and the "enquire_tips" post follow any captured bitmap, even when
                // saving threw and sharePicPath was not updated.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 37);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Handles a voice command against the current result list. A command with "预约" books by
     * phoning a place, and one with "导航到" or "导航去" navigates to a place. Any other command is
     * ignored.
     */
    public void equityServices(String rawCommand) {
        // Parentheses are stripped first, so "(预约第2个)" is handled the same as "预约第2个".
        String command = rawCommand.replace("(", "").replace(")", "");
        // After onDestroy or before the first successful search the list is null, and every
        // command is ignored.
        if (GlobalState.poiList == null) {
            return;
        }
        if (command.contains("预约")) {
            String name = StringUtils2.substringAfter(command, "预约");
            if (!TextUtils.isEmpty(name)) {
                // The ordinal form needs both "第" and "个". A name containing only one of them is
                // treated as a place name.
                if (!name.contains("第") || !name.contains("个")) {
                    PoiItem found = null;
                    for (PoiItem poiItem : GlobalState.poiList) {
                        // The first place in distance order wins. It matches when the title is
                        // exactly the name, or when the name's pinyin occurs inside the title's
                        // pinyin, so a shortened or homophone name still matches.
                        if (poiItem.getTitle().equals(name) || PinyinUtils.toPinyin(poiItem.getTitle()).contains(PinyinUtils.toPinyin(name))) {
                            found = poiItem;
                            break;
                        }
                    }
                    if (found == null) {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("预约失败，请说出正确的名称", "finish_bad_feedback", false);
                        return;
                    } else if (!TextUtils.isEmpty(found.getTel())) {
                        // found is reassigned in the loop, so it is not effectively final. The
                        // copy lets the lambda capture it.
                        PoiItem target = found;
                        new RxPermissions(this).request("android.permission.CALL_PHONE").subscribe(granted -> dialPoi(target, granted));
                        return;
                    } else {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("预约失败，该商家没有电话号码", "finish_bad_feedback", false);
                        return;
                    }
                }
                // For "预约第2个", name is "第2个", indexText is "2" and the place at list index 1 is
                // used.
                String indexText = StringUtils2.substringBetween(name, "第", "个");
                if (VoiceUtils.isNumeric(indexText)) {
                    int index = Integer.parseInt(indexText);
                    // The number is treated as 1-based. With 30 results, "第31个" fails this check
                    // and the method returns without any spoken reply.
                    if (index <= GlobalState.poiList.size()) {
                        PoiItem poiItem = GlobalState.poiList.get(index - 1);
                        if (!TextUtils.isEmpty(poiItem.getTel())) {
                            new RxPermissions(this).request("android.permission.CALL_PHONE").subscribe(granted -> dialPoiByIndex(poiItem, granted));
                            return;
                        } else {
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("预约失败，该商家没有电话号码", "finish_bad_feedback", false);
                            return;
                        }
                    }
                    return;
                }
                // A non-numeric ordinal, such as one in Chinese numerals, is answered with a
                // generic booking failure.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("预约失败，请稍后再试", "finish_bad_feedback", false);
                return;
            }
            // Reached when nothing follows "预约", and answered with the prompt to say a correct
            // name.
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("预约失败，请说出正确的名称", "finish_bad_feedback", false);
        } else if (command.contains("导航到") || command.contains("导航去")) {
            // "导航到" is tested first, so if a command contains both forms the text after "导航到" is
            // used.
            if (command.contains("导航到")) {
                navigateToKeyword(StringUtils2.substringAfter(command, "导航到"));
            } else {
                navigateToKeyword(StringUtils2.substringAfter(command, "导航去"));
            }
        }
    }

    /**
     * Dials the place chosen by ordinal once CALL_PHONE is granted. Otherwise it shows the same
     * grant-permission toast as the tap path.
     */
    private void dialPoiByIndex(PoiItem poiItem, Boolean granted) throws Exception {
        if (granted) {
            PhoneUtil.dialNumber(this, poiItem.getTel());
        } else {
            ToastUtil.showLongToast(this, "请授权后再试");
        }
    }

    /**
     * Same as dialPoiByIndex, used for a place matched by name.
     */
    private void dialPoi(PoiItem poiItem, Boolean granted) throws Exception {
        if (granted) {
            PhoneUtil.dialNumber(EquityServicesActivity.this, poiItem.getTel());
        } else {
            ToastUtil.showLongToast(EquityServicesActivity.this, "请授权后再试");
        }
    }

    /**
     * Resolves the spoken target by ordinal or by name, in the same way as booking. It then
     * navigates or returns the place according to searchType. Unlike booking, an out-of-range
     * ordinal is answered with the navigation-failure speech.
     */
    private void navigateToKeyword(String s) {
        if (TextUtils.isEmpty(s)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("导航失败，未获取到导航信息", "finish_bad_feedback", false);
            return;
        }
        if (s.contains("第") && s.contains("个")) {
            String indexText = StringUtils2.substringBetween(s, "第", "个");
            if (VoiceUtils.isNumeric(indexText)) {
                int index = Integer.parseInt(indexText);
                // GlobalState.poiList is not checked here. The only caller, equityServices, has
                // already returned when it is null.
                if (index <= GlobalState.poiList.size()) {
                    PoiItem poiItem = GlobalState.poiList.get(index - 1);
                    // The searchType split matches the tap listener in showPoiList, so voice and
                    // touch produce the same outcome.
                    if (searchType == 0) {
                        new RxPermissions(EquityServicesActivity.this).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS").subscribe(granted -> navigatePoi(poiItem, granted));
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("lat", poiItem.getLatLonPoint().getLatitude());
                        intent.putExtra("lng", poiItem.getLatLonPoint().getLongitude());
                        intent.putExtra("snippet", poiItem.getSnippet());
                        intent.putExtra("title", poiItem.getTitle());
                        // The result is set on the reused launching intent with code 667, and the
                        // screen finishes so the caller receives the place.
                        setResult(667, intent);
                        finish();
                    }
                    return;
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("导航失败，未获取到导航信息", "finish_bad_feedback", false);
                return;
            }
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("导航失败，未获取到导航信息", "finish_bad_feedback", false);
            return;
        }
        PoiItem found = null;
        for (PoiItem poiItem : GlobalState.poiList) {
            // Uses the same exact-title or pinyin-containment test as booking, and the first place
            // in list order wins.
            if (poiItem.getTitle().equals(s) || PinyinUtils.toPinyin(poiItem.getTitle()).contains(PinyinUtils.toPinyin(s))) {
                found = poiItem;
                break;
            }
        }
        if (found == null) {
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("导航失败，未获取到导航信息", "finish_bad_feedback", false);
        } else if (searchType == 0) {
            // found is reassigned in the loop, so it is copied into a final local for the lambda.
            PoiItem target = found;
            new RxPermissions(EquityServicesActivity.this).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS").subscribe(granted -> navigateMatchedPoi(target, granted));
        } else {
            Intent intent = getIntent();
            intent.putExtra("lat", found.getLatLonPoint().getLatitude());
            intent.putExtra("lng", found.getLatLonPoint().getLongitude());
            intent.putExtra("snippet", found.getSnippet());
            intent.putExtra("title", found.getTitle());
            setResult(667, intent);
            finish();
        }
    }

    /**
     * Starts navigation to a place chosen by ordinal once all three location permissions are
     * granted, with routeType 0.
     */
    private void navigatePoi(PoiItem poiItem, Boolean granted) throws Exception {
        if (granted) {
            startNavigation(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getSnippet(), poiItem.getTitle(), 0);
        } else {
            ToastUtil.showLongToast(EquityServicesActivity.this, "请授权后再试");
        }
    }

    /**
     * Same as navigatePoi, used for a place matched by name.
     */
    private void navigateMatchedPoi(PoiItem poiItem, Boolean granted) throws Exception {
        if (granted) {
            startNavigation(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getSnippet(), poiItem.getTitle(), 0);
        } else {
            ToastUtil.showLongToast(this, "请授权后再试");
        }
    }
}

package com.alvevex.tmap.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapCongestionLink;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.Interface.ISearchAddNew;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MiscApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.MarqueeContent;
import com.alvevex.tmap.bean.MarquessReqBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.QureAddressBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.view.dialog.PersonInfoDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.view.dialog.TipCountdownDialog;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPassByListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWayPointListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Location sharing map screen. It drives the map, navigation voice and traffic markers, the
 * marquee bar, the voice assistant views and the repeated-address prompt, and leaves for
 * MainActivity when there is no team outside legacy mode.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener , AMap.CancelableCallback,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener, AMapNaviListener , AimlessModeListener, ParallelRoadListener, SearchAddNewView{

    private RelativeLayout contentLayout;
    private RelativeLayout contentLayout2;
    private RelativeLayout bottomPanelOne;
    private RelativeLayout bottomActionPanel;
    private RelativeLayout leftFooterLayout;
    private LinearLayout bottomBar;
    private LinearLayout rightBarLayout;
    private RelativeLayout leftPanel;
    private Button actionButton;
    private TextView addressText;
    private TextView backText;
    private TextView calloutQuitText;
    private TextView addressText2;
    private TextView distanceText;
    private ImageView addMemberImage;
    private MapView mapView;
    private AMap aMap;

    private String logTag = LocShareActivity.class.getName().toString();

    private Float zoomLevel=16f;
    private FloatPrmConfirmDialog dialog=null;
    private boolean firstLocation=false;
    private RelativeLayout mapContentTipLayout;

    List<String> names = new ArrayList<>();
    private List<String> aliasList = new ArrayList<>();
    /**
     * 1 selects bottomPanelOne, any other value bottomActionPanel; see onStop.
     */
    private int currentSide=1;
    private TipCountdownDialog loadingDialog;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantWayPointListView wayPointListView;
    private VoiceAssistantPassByListView passByListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private LinearLayout aimlessLayout;
    private TextView aimlessCancelButton;
    private TextView aimlessCancelText,aimlessCancelLabel,aimlessQuitConfirmText;
    private VoiceAssistantChangeView changeView;
    private Point screenPoint;
    private LinearLayout marqueeLayout;
    private ImageView backImage;
    private SimpleMarqueeView<String> marqueeView;
    private ISearchAddNew searchAddNewPresenter;
    /**
     * Replaced in onResume by one third of the screen width.
     */
    protected float cameraPadding = 100;
    private AMapNavi aMapNavi;
    /**
     * Only the traffic facility markers from the latest update.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * true only between onResume and onPause.
     */
    private boolean canScreenshot=false;
    public void getMarquees(MarquessReqBean marquessReqBean){
        MiscApi.sendMarquessRequest(marquessReqBean, new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.c("marquee》》2》:" + data);

                        MyResult myResult = JsonUtils.fromJson(data,
                                MyResult.class);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            Gson gson = new Gson();
                            // getData() comes back untyped, so it is written to JSON again and
                            // read back as a typed MarqueeContent list.
                            List<MarqueeContent> marqueeContentList = gson.fromJson(gson.toJson(myResult.getData()), new TypeToken<ArrayList<MarqueeContent>>() {
                            }.getType());
                            marqueeLayout.setVisibility(View.VISIBLE);
                            showMarquee(marqueeContentList);
                        } else{
                            // Any code other than the success code hides the bar.
                            marqueeLayout.setVisibility(View.GONE);
                            int code=Integer.valueOf(myResult.getCode()).intValue();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        VoiceUtils.onRequestError();
                    }
                }, this));
    }
    private void showMarquee(List<MarqueeContent> mContentList) {
        if(mContentList!=null&&mContentList.size()>0){
            // names and aliasList are cleared and filled together, so one position indexes both
            // the text and its link.
            names.clear();
            aliasList.clear();
            for (MarqueeContent content : mContentList) {
                names.add(content.getContent());
                aliasList.add(content.getLink());
            }
            com.gongwen.marqueen.b ma = new com.gongwen.marqueen.b(LocShareActivity.this);
            ma.a(names);
            marqueeView.setMarqueeFactory(ma);
            marqueeView.startFlipping();
            marqueeView.setOnItemClickListener(new com.gongwen.marqueen.a.b() {
                @Override
                public void onItemClickListener(View view, Object o, int position) {
                    // Items with an empty link are not clickable. The position is used directly as
                    // an index into aliasList.
                    if (aliasList == null || aliasList.size() <= 0 || TextUtils.isEmpty(aliasList.get(position))){
                        return;
                    }
                    Intent intent = new Intent(LocShareActivity.this, WebActivity.class);
                    intent.putExtra("from", 19);
                    intent.putExtra("linkUrl", aliasList.get(position));
                    startActivity(intent);
                }
            });
        }else{
            marqueeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetNavigationText(String s) {
        // Speech plays only when every check passes: the buffer size is exactly 4096, the activity
        // is still alive, calls are not muted, the voice channel is idle and the float view is not
        // recording. If any one fails, the text is dropped, not queued.
        if (GlobalState.bufferSizeBytes==4096&&!isFinishing() && !isDestroyed() && !GlobalState.isCallMuted &&!TalkieLocationManager.isVoiceBusy&&VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
            TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(s,"finish_bad_feedback", true);
        }
    }
    @Override
    public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
        // Each update replaces the whole set: old markers come off the map before new ones are
        // added, so stale facilities never linger.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();

        for (AMapNaviTrafficFacilityInfo trafficFacilityInfo : infos) {
            // Only facilities closer than 5000 get a marker. Broadcast types outside the listed
            // values are skipped even when near.
            if(trafficFacilityInfo.getDistance() < 5000) {
                if (trafficFacilityInfo.getBroadcastType() == 4) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_speed));
                    // A centred anchor puts the middle of the icon on the coordinate, not its
                    // bottom edge.
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(new LatLng(trafficFacilityInfo.latitude, trafficFacilityInfo.longitude));
                    markerOptions.infoWindowEnable(false);

                    Marker marker = aMap.addMarker(markerOptions);
                    marker.setTitle("trafficMarker");
                    markers.add(marker);
                } else if (trafficFacilityInfo.getBroadcastType() == 5
                        || trafficFacilityInfo.getBroadcastType() == 11
                        || trafficFacilityInfo.getBroadcastType() == 29
                        || trafficFacilityInfo.getBroadcastType() == 28
                        || trafficFacilityInfo.getBroadcastType() == 92) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_photo));
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(new LatLng(trafficFacilityInfo.latitude, trafficFacilityInfo.longitude));
                    markerOptions.infoWindowEnable(false);

                    Marker marker = aMap.addMarker(markerOptions);
                    marker.setTitle("trafficMarker");
                    markers.add(marker);
                } else if (trafficFacilityInfo.getBroadcastType() == 93) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_crash));
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(new LatLng(trafficFacilityInfo.latitude, trafficFacilityInfo.longitude));
                    markerOptions.infoWindowEnable(false);

                    Marker marker = aMap.addMarker(markerOptions);
                    marker.setTitle("trafficMarker");
                    markers.add(marker);
                }
            }
        }
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        Log.d(logTag, "distance="+aimLessModeStat.getAimlessModeDistance());
        Log.d(logTag, "time="+aimLessModeStat.getAimlessModeTime());
        if (aimLessModeStat == null){
            return;
        }
        int distance = aimLessModeStat.getAimlessModeDistance();
        String distanceStr;
        // Below 1000 the value is shown as is with "米"; otherwise it is divided by 1000 to one
        // decimal, e.g. 1500 gives "1.5公里".
        if (distance < 1000) {
            distanceStr = distance + "米 ";
        } else {
            distanceStr = String.format("%.1f公里", distance / 1000.0);
        }
        int time = aimLessModeStat.getAimlessModeTime(); // 单位为秒
        String timeStr;
        // Times are in seconds. Anything under 60 is rounded up to "1分钟". 150 gives "2分钟"; 3725
        // gives "1小时2分钟", since the remainder after whole hours is divided by 60.
        if (time < 60) {
            timeStr = "1分钟";
        } else if (time < 3600) {
            timeStr = time / 60 + "分钟";
        } else {
            timeStr = time / 3600 + "小时" + (time % 3600) / 60 + "分钟";
        }
        aimlessCancelLabel.setText("已行驶" + distanceStr + timeStr);
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        Log.d(logTag, "roadName="+aimLessModeCongestionInfo.getRoadName());
        Log.d(logTag, "CongestionStatus="+aimLessModeCongestionInfo.getCongestionStatus());
        Log.d(logTag, "eventLonLat="+aimLessModeCongestionInfo.getEventLon()+","+aimLessModeCongestionInfo.getEventLat());
        Log.d(logTag, "length="+aimLessModeCongestionInfo.getLength());
        Log.d(logTag, "time="+aimLessModeCongestionInfo.getTime());
        ArrayList<AMapCongestionLink> list = aimLessModeCongestionInfo.getAmapCongestionLinks();
        for (AMapCongestionLink link : list) {
            Log.d(logTag, "status="+link.getCongestionStatus());
            ArrayList<NaviLatLng> lats = link.getCoords();
            for (NaviLatLng lat : lats) {
                Log.d(logTag, lat.toString());
            }
        }
    }
    @Override
    public void repeatedAddressSuccess(boolean data) {
        // true means the address check passed. The arrival notice appears only if isCrashReported
        // was set, and both flags are cleared so the check does not run again on the next resume.
        if (data) {
            if (GlobalState.isCrashReported) {
                StateTipDialog dialog = new StateTipDialog(LocShareActivity.this, com.alvevex.tmap.R.style.styleTipDialog, () -> noOp());
                dialog.setContent("目的地已到达，本次导航结束");
                dialog.show();
            }
            GlobalState.isCrashReported = false;
            GlobalState.isUpdateChecked = false;
        } else {
            // The dialog clears both flags itself.
            showRepeatedAddressDialog();
        }
    }

    @Override
    public void repeatedAddressFail() {
        // A failed check still clears both flags, so it is not retried on later resumes.
        GlobalState.isCrashReported = false;
        GlobalState.isUpdateChecked = false;
    }


    private void updateBottomPanel(int state) {
        // Values other than 0 and 1 leave every panel as it was.
        if (state == 0) {
            leftPanel.setVisibility( View.GONE);
            bottomActionPanel.setVisibility( View.GONE);
            rightBarLayout.setVisibility( View.VISIBLE);
        } else if (state == 1) {
            leftPanel.setVisibility( View.VISIBLE);
            bottomActionPanel.setVisibility( View.GONE);
            rightBarLayout.setVisibility( View.GONE);
        }
    }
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
        wayPointListView = new VoiceAssistantWayPointListView(this);
        passByListView = new VoiceAssistantPassByListView(this);
        shareListView = new VoiceAssistantShareListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        shareView = new VoiceAssistantShareView(this);
        helpView = new VoiceAssistantHelpView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);

        // All voice assistant views are registered before dispatchCreate, so the create event
        // covers every one of them.
        ViewLifecycleManager.getInstance().register(this, homeView,inputView, inputDestinationView, destinationSelectView,contactsListView,contactsView,
                ptpListView,ptpView,msgView,msgListView,wayPointListView,shareListView,musicListView,passByListView,shareView,groupView,groupListView,helpView,changeView);

        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }
    private void showGroupMemberDialog(GroupMemberInfo info) {
        PersonInfoDialog dialog = new PersonInfoDialog(this, com.alvevex.tmap.R.style.styleTipDialog,info);
        dialog.show();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state and needs each lifecycle call forwarded, this one included.
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(logTag, "========onStart=====");
        BusUtils.register(this);
        ViewLifecycleManager.getInstance().dispatchStart(this);
        dismissTipDialog();  dismissLoadingDialog();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(logTag, "========onDestroy======");
        // The map is destroyed before the registered views get destroy and are unregistered.
        // markers.clear only drops the references.
        mapView.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);  ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        markers.clear();
    }
    @Override
    protected void onPause() {
        super.onPause();
        canScreenshot=false;
        LogManager.errorTagged(logTag, "========onPause======");
        mapView.onPause();
        // Views get stop here as well as in onStop, so their stop handling sees it twice in a
        // normal pause-then-stop.
        ViewLifecycleManager.getInstance().dispatchPause(this);
        ViewLifecycleManager.getInstance().dispatchStop(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        LogManager.errorTagged(logTag, "========onStop======");
        BusUtils.unregister(this);
        ViewLifecycleManager.getInstance().dispatchStop(this);
        // currentSide picks which bottom panel to hide: 1 hides bottomPanelOne, any other value
        // hides bottomActionPanel.
        if(currentSide == 1) {
            bottomPanelOne.setVisibility(View.GONE);
        }else{
            bottomActionPanel.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        canScreenshot=true;
        LogManager.errorTagged(logTag, "========onResume======" + TalkieLocationManager.teamId);
        // initMap runs on every resume and comes before mapView.onResume.
        initMap();

        mapView.onResume();
        // Outside legacy mode an empty team id sends the user back to MainActivity. finish() does
        // not end this method, so the rest of onResume still runs on the finishing activity.
        if (!GlobalState.isLegacyModeEnabled) {  // 非巡航模式
            if (TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                LogManager.errorTagged(logTag, "========onResume==11111111111111111====null ");
                resetLocGroup();
                BusUtils.post("dismiss chat object");
                Intent intent =  new Intent( );
                VoiceUtils.resetTeamState();
                GlobalState.currentTrackIndex=0;
                intent.setClass(this, MainActivity.class);   // 跳转到主界面
                startActivity(intent);
                finish();
            }
            aimlessLayout.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.GONE);

        } else {
            aimlessLayout.setVisibility(View.VISIBLE);
            aimlessCancelLabel.setVisibility(View.VISIBLE);
            aimlessCancelButton.setVisibility(View.VISIBLE);
            aimlessCancelText.setVisibility(View.GONE);
            aimlessQuitConfirmText.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.VISIBLE);
        }
        screenPoint = VoiceUtils.getScreenSize((Context) this);
        // Integer division of the screen width, e.g. 1080 gives a padding of 360 and 1000 gives
        // 333.
        cameraPadding=screenPoint.x / 3;
        // Once overlay permission is granted, the pending FloatPrmConfirmDialog is no longer
        // needed.
        if (Settings.canDrawOverlays(this)) {
            dismissLoadingDialog();
        }
        // When calls are muted, the wake-up restart waits 1000 ms on uiHandler and uses the
        // activity as context instead of the application context.
        if (!GlobalState.isCallMuted) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }else{
            uiHandler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    WakeUpManager.getInstance(LocShareActivity.this).stopLogging();
                    VoiceAssistantManager.getInstance(LocShareActivity.this).stop();
                    WakeUpManager.getInstance(LocShareActivity.this).start();
                }
            }, 1000);

        }
        addDownMarker(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        addUpMarker(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        // The markers take the last position held by TalkieLocationManager at resume time.
        restoreGroupState();  refreshLocGroupState(false,true);
        ViewLifecycleManager.getInstance().dispatchResume(this);

        uiHandler.sendEmptyMessageDelayed(1, 1000);
        // 更新徽标
        updateUnreadBadge();  checkPendingAddress();
    }
    private void checkPendingAddress() {
        // The check runs only while isUpdateChecked is set. A logged-in user goes through the
        // presenter, whose answer arrives in repeatedAddressSuccess or repeatedAddressFail.
        // Otherwise the dialog opens directly.
        if(GlobalState.isUpdateChecked) {
            if (UserPrefs.isLogin()) {
                QureAddressBean qureAddressBean = new QureAddressBean();
                qureAddressBean.setLatitude(GlobalState.currentPoi.getCoordinate().latitude);
                qureAddressBean.setLongitude(GlobalState.currentPoi.getCoordinate().longitude);
                requestRepeatedAddress(qureAddressBean);
            } else {
                showRepeatedAddressDialog();
            }
        }
    }
    private void dismissTipDialog() {
        if (loadingDialog != null) { loadingDialog.dismiss();loadingDialog=null;}
    }

    private void showRepeatedAddressDialog() {
        // No dialog is shown on a finishing or destroyed activity, since showing one there would
        // fail.
        if (isFinishing() || isDestroyed()) return;
        // Any earlier dialog is closed first, so loadingDialog never holds more than one.
        dismissTipDialog();
        loadingDialog = new TipCountdownDialog(this, com.alvevex.tmap.R.style.styleTipDialog,new TipCountdownDialog.TipDialogListener() {
            @Override
            public void onConfirm() {
                addCurrentAddress();
            }
            @Override
            public void onCancel() {

            }
        });
        loadingDialog.setConfirmLabel("确定");
        loadingDialog.setConfirmColor(R.color.default_blue);
        loadingDialog.setBoldConfirm(true);
        loadingDialog.setCancelLabel("取消（8）");
        loadingDialog.setCancelColor(R.color.default_blue);
        loadingDialog.show();
        // The flags are cleared as soon as the dialog is shown, whatever the user then picks.
        GlobalState.isCrashReported = false;
        GlobalState.isUpdateChecked = false;
    }
    private void requestRepeatedAddress(QureAddressBean bean) {
        LogManager.errorTagged("HomeAcitivty","QureAddressBean=====>qureAddressBean");
        searchAddNewPresenter.repeatedAddress(bean);
    }
    private void addCurrentAddress() {
        if (!UserPrefs.isLogin()) {
            openLogin();return;
        }
        // A coordinate below 1 in either axis counts as unset, so (0, 0) is rejected, and so is
        // any negative latitude or longitude.
        if (GlobalState.currentPoi != null &&  !(GlobalState.currentPoi.getCoordinate().latitude < 1) &&!(GlobalState.currentPoi.getCoordinate().longitude < 1)) {
            AddressBeanNew bean = new AddressBeanNew();
            // Saved entries always get category "Other", tag id 0, and the POI name as both name
            // and description.
            bean.setCategory("Other");
            bean.setDescription(GlobalState.currentPoi.getName());
            bean.setLatitude(GlobalState.currentPoi.getCoordinate().latitude);
            bean.setLongitude(GlobalState.currentPoi.getCoordinate().longitude);
            bean.setName(GlobalState.currentPoi.getName());
            bean.setTagId(0);
            searchAddNewPresenter.addAddress(bean);
        }
    }
    private void updateUnreadBadge() {
        String identity=TalkieLocationManager.getUserIdentity();
        int unreadMessageCount = getUnreadCount(identity);
        // addressText serves as the badge. It shows when there are unread chat messages, unread
        // notices or pending invites.
        if (unreadMessageCount > 0 ||UserPrefs.getFellowerInvitesNumber()>0) {
            if (addressText != null) {addressText.setVisibility(View.VISIBLE);}
        } else {
            if (addressText != null) {addressText.setVisibility(View.GONE);}
        }
    }
    private int getUnreadCount(String identity) {
        int emckVal=EMClient.getInstance().chatManager().getUnreadMessageCount();
        long dbVal=XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();
        // The long notice count is cast to int before adding.
        return emckVal + (int) dbVal;
    }

    @Override
    public void finish() {
        LogManager.errorTagged(logTag, "========finish======");
        GlobalState.isCallRinging=false;

        // Aimless mode is stopped only if it was started under the legacy flag. The flag is
        // cleared either way, so the next screen starts outside legacy mode.
        if (aMapNavi != null&&GlobalState.isLegacyModeEnabled) {
            aMapNavi.stopAimlessMode();
        }
        GlobalState.isLegacyModeEnabled=false;
        super.finish();
    }
    private void dismissLoadingDialog() {
        // This closes the FloatPrmConfirmDialog held in dialog; loadingDialog is closed by
        // dismissTipDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();    dialog = null;
        }
    }
}

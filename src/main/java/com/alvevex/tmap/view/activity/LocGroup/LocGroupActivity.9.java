package com.alvevex.tmap.view.activity.LocGroup;
import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.ISearchAddNew;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.QureAddressBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.view.dialog.TipCountdownDialog;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;

public class LocGroupActivity extends BaseActivity implements View.OnClickListener,
        AMap.CancelableCallback, AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener,EaseChatFragment.EaseChatFragmentClickListener,
        ITeamView, IntegralInfoView, SearchAddNewView, SearchAddDialog.OnSearchAddListener{
    private String logTag =  LocGroupActivity.class.getName().toString();

    private HashMap<Integer, Marker> markerMap = new HashMap<>();

    protected static final int STATE_ZERO = 0;
    protected static final int STATE_ONE = 1;
    protected static final int LOCATION_INTERVAL = 5000;

    private ImageView iconImageView;
    private RelativeLayout topBarLayout;
    private ImageView actionImageView;
    private ImageView menuImageView;
    private ISearchAddNew searchAddNewPresenter;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantChangeView changeView;
    private RelativeLayout rootLayout;
    private MapView mapView;
    private LinearLayout bottomLayout;
    private RelativeLayout mapLayout;

    /**
     * The count follows the length of emojicons. getItem and getItemId both return the position
     * itself, not the emojicon.
     */
    class EmojiconAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view= LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon,null);
            ImageView image=view.findViewById(R.id.image_emojicon);
            image.setImageResource(emojicons[position].getIcon());
            return view;
        }
    }

                        
    /**
     * Passed with an empty string to notifyStateChanged before opening PTP, the phone call or the
     * share page.
     */
    private static final int BROADCAST_ID = 12;

    int keyboardOffset = 0;

    private StateTipDialog bottomDialog = null;
    
    /**
     * Dispatches a key code string to an action chosen by the current GlobalState.bufferSizeBytes.
     * Unknown codes fall to default and do nothing. The early returns drop the press entirely
     * rather than queueing it.
     */
    public void homeOpenDialog(String order) {
        LogUtils.c("DEV -> homeOpenDialog ->" + order);
        switch (order) {
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only acts when bufferSizeBytes is not already 4096. Clearing currentCity and
                // currentPoiTypeCode also stops handleResumeTips from reopening the share page or
                // the tips on the next resume.
                if (GlobalState.bufferSizeBytes != 4096){
                    this.closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.currentCity = "";
                    GlobalState.currentPoiTypeCode = "";
                    GlobalState.bufferSizeBytes = 4096;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                // Any lastCallState other than -1 ignores the press, and so does a voice float
                // view that is recording.
                if(GlobalState.lastCallState != -1) return;
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }

                // Without the microphone permission the press only asks for it. Wake or close
                // happens on a later press once it is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // At 4096 the press starts voice wake. At any other value it closes all
                    // dialogs, resets to 4096 and asks music to resume.
                    if (GlobalState.bufferSizeBytes == 4096){
                        EventReporter.reportEvent("YKQ_HuanXing");
                        startVoiceWake();
                    }else if (GlobalState.bufferSizeBytes == 8449||
                            GlobalState.bufferSizeBytes == 36865||GlobalState.bufferSizeBytes == 37121||
                            GlobalState.bufferSizeBytes == 12545 || GlobalState.bufferSizeBytes == 20737||
                            GlobalState.bufferSizeBytes == 16641||GlobalState.bufferSizeBytes == 41217||
                            GlobalState.bufferSizeBytes == 57345||GlobalState.bufferSizeBytes == 57601||
                            GlobalState.bufferSizeBytes == 24833) {
                        this.closeAllDialog();
                        GlobalState.bufferSizeBytes = 4096;
                        BusUtils.post("try_to_play_music");
                    }else{
                        this.closeAllDialog();
                        GlobalState.bufferSizeBytes = 4096;
                        BusUtils.post("try_to_play_music");
                    }
                }
                break;
            case "aa010e":
                // aa010e and aa010b mirror each other: the same bufferSizeBytes values pick the
                // same list view, with true here and false there. The call and recording guards
                // apply only in the final else, so scrolling an open list still works during a
                // call.
                if (GlobalState.bufferSizeBytes == 12545) {
                    contactsListView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 16641) {
                    ptpListView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 20737) {
                } else if (GlobalState.bufferSizeBytes == 8449||GlobalState.bufferSizeBytes == 8465) {
                    destinationSelectView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 24833) {
                    msgListView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 41217) {
                    musicListView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 37121) {
                    shareListView.setUpAndDown(true);
                } else if (GlobalState.bufferSizeBytes == 36865) {
                    shareView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 57345) {
                    changeView.setUpAndDown(true);
                }else if (GlobalState.bufferSizeBytes == 57601) {
                    changeView.setUpAndDown(true);
                }else {
                    if(GlobalState.lastCallState != -1) return;
                    if(GlobalState.isCallActive) return;
                    if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                        return;
                    }
                    LogUtils.c("DEV -> homeOpenDialog  6666 ->$order");
                    // Opens PTP only at 4096 or 4097 and only while both TalkieLocationManager
                    // flags are false. Otherwise the press is dropped silently.
                    if((GlobalState.bufferSizeBytes == 4096||GlobalState.bufferSizeBytes == 4097)
                            &&!TalkieLocationManager.flagBi
                            &&!TalkieLocationManager.flagBj){
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                                .notifyStateChanged(BROADCAST_ID, "");
                        LogUtils.c("DEV -> homeOpenDialog  6666 ->====================");
                        this.closeAllDialog();
                        BusUtils.post("openPTP","");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }
                break;
            case "aa010b":
                if (GlobalState.bufferSizeBytes == 12545) {
                    contactsListView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 16641) {
                    ptpListView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 20737) {
                } else if (GlobalState.bufferSizeBytes == 8449||GlobalState.bufferSizeBytes == 8465) {
                    destinationSelectView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 24833) {
                    msgListView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 41217) {
                    musicListView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 37121) {
                    shareListView.setUpAndDown(false);
                } else if (GlobalState.bufferSizeBytes == 36865) {
                    shareView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 57345) {
                    changeView.setUpAndDown(false);
                }else if (GlobalState.bufferSizeBytes == 57601) {
                    changeView.setUpAndDown(false);
                }else {
                    if(GlobalState.lastCallState != -1) return;
                    if(GlobalState.isCallActive) return;
                    LogUtils.c("DEV -> homeOpenDialog  4444 ->$order");
                    // Differs from the aa030b capture call only in the first argument.
                    VoiceUtils.startCapture(LocGroupActivity.this, 0, 0, 1);
                    EventReporter.reportEvent("YKQ_PaiZhao");
                }
                break;
            case "aa030e":
                // Same guards and the same 4096/4097 and flag condition as the PTP branch, but
                // posts openTel.
                if(GlobalState.lastCallState != -1) return;
                if(GlobalState.isCallActive) return;
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                LogUtils.c("DEV -> homeOpenDialog  5555 ->$order");
                if((GlobalState.bufferSizeBytes == 4096||GlobalState.bufferSizeBytes == 4097)
                        &&!TalkieLocationManager.flagBi
                        &&!TalkieLocationManager.flagBj){
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                            .notifyStateChanged(BROADCAST_ID, "");
                    this.closeAllDialog();
                    BusUtils.post("openTel",true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            case "aa030b":
                // Unlike aa030e, isCallActive is not checked here. Only lastCallState and
                // recording block the capture.
                if (GlobalState.lastCallState != -1) return;
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.startCapture(LocGroupActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    /**
     * Runs only while TMapApplication.isFrount is true and nothing is recording. At any
     * bufferSizeBytes other than 4096 it only closes the BLE dialogs and returns without waking.
     */
    private void startVoiceWake(){
        if(!TMapApplication.isFrount){
            return;
        }
        if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
            return;
        }
        if(GlobalState.bufferSizeBytes != 4096){
            BusUtils.post("closeAllDialogBle");
            return;
        }else{
            BusUtils.post("closeAllDialog","");
        }

        // -1 is PackageManager.PERMISSION_DENIED. When no rationale is due, the request is not
        // repeated and alertVoiceDialog is shown instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == -1) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                RxPermissions rxPermission = new RxPermissions(LocGroupActivity.this);
                rxPermission.e(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Observer<Permission>() {

                            @Override
                            public void onNext(Permission permission) {
                                handlePermissionResult(permission);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                LogUtils.c("=========onSubscribe======= is granted.");
                                // Checked again at subscribe time, so the alert dialog can appear
                                // while the system request is also pending.
                                if (ActivityCompat.checkSelfPermission(LocGroupActivity.this, Manifest.permission.RECORD_AUDIO) == -1) {
                                    alertVoiceDialog();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.c("=========onError======= is granted.");
                            }

                            @Override
                            public void onComplete() {
                                LogUtils.c("=========onComplete======= is granted.");
                            }

                            // Granted posts the same wake phrase as the already-granted path. A
                            // plain denial only logs. A permanent denial also shows a toast and
                            // speaks a prompt.
                            public void handlePermissionResult(Permission permissionResult) {
                                LogUtils.c("=========onNext======= is granted.");
                                if (permissionResult.granted) {  // 同意。
                                    LogUtils.c(permissionResult.name + " is granted.");
                                    BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                    BusUtils.post("weakUp", "小言你好");
                                } else if (permissionResult.shouldShowRequestPermissionRationale) {
                                    // 拒绝了权限申请, 但未勾选"以后不再询问".
                                    LogUtils.c(permissionResult.name + " is denied. More info should be provided.");
                                } else {
                                    // 拒绝了权限申请, 并勾选了"以后不再询问"
                                    LogUtils.c(permissionResult.name + " is denied.");
                                    ToastUtils.b(getResources().getString(R.string.home_permission_refuse));
                                    TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);

                                }
                            }
                        });
            } else {
                alertVoiceDialog();
            }
        }else{
            BusUtils.post("weakUp", "小言你好");
        }
    }
    /**
     * currentCity takes precedence over currentPoiTypeCode, so at most one of the two runs per
     * resume.
     */
    private void handleResumeTips(){
        if (!TextUtils.isEmpty(GlobalState.currentCity)) {
            LogManager.errorTagged(logTag,"onResume:=======dealSharePic="+GlobalState.currentCity);
            BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                    .notifyStateChanged(BROADCAST_ID, "");
            // Set before refreshing so later aa010e/aa010b presses scroll shareView.
            GlobalState.bufferSizeBytes = 36865;
            shareView.refreshPageWitTTS(true,true);
        }else if(!TextUtils.isEmpty(GlobalState.currentPoiTypeCode)){
            TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }
    }
    /**
     * Does nothing unless GlobalState.isUpdateChecked is set. Logged-in users get a
     * repeated-address query for currentPoi's coordinates; others get the tip dialog.
     */
    private void checkExchangeMileage(){
        LogManager.errorTagged("DEV","exchangeMileage===0============" + GlobalState.lastSegmentIndex);
        if(GlobalState.isUpdateChecked){
            if(UserPrefs.isLogin()){
                QureAddressBean qureAddressBean = new QureAddressBean();
                qureAddressBean.setLatitude(GlobalState.currentPoi.getCoordinate().latitude);
                qureAddressBean.setLongitude(GlobalState.currentPoi.getCoordinate().longitude);
                requestRepeatedAddress(qureAddressBean);
            }else{
                this.showTipDialog();
            }
        }
    }
    /**
     * Nulls the reference after dismissing, so repeated calls are no-ops.
     */
    private void dismissTipDialog3(){
        if(tipDialog2!=null){
            tipDialog2.dismiss();
            tipDialog2=null;
        }
    }
    private TipCountdownDialog tipDialog2 = null;
    /**
     * If the activity is finishing or destroyed, the dialog is not shown but both flags are still
     * cleared, so the prompt is not retried. An already showing bottomDialog returns before the
     * flags are cleared, which leaves them set for a later call.
     */
    private void showTipDialog(){
        if(!this.isFinishing()&&!this.isDestroyed()){
            if(this.bottomDialog != null && this.bottomDialog.isShowing()){
                return;
            }
            // Only one TipCountdownDialog is held at a time. Any earlier one is dismissed first.
            dismissTipDialog3();
            tipDialog2 = new TipCountdownDialog(this, R.style.styleTipDialog, new TipCountdownDialog.TipDialogListener() {
                @Override
                public void onConfirm() {
                    collectAddress();
                }

                @Override
                public void onCancel() {

                }
            });
            tipDialog2.setConfirmLabel("确定");
            tipDialog2.setConfirmColor(R.color.default_blue);
            tipDialog2.setBoldConfirm(true);
            tipDialog2.setCancelLabel("取消（8）");
            tipDialog2.setCancelColor(R.color.default_blue);
            tipDialog2.show();
            // Cleared once the dialog is shown, so checkExchangeMileage shows it at most once per
            // setting of isUpdateChecked.
            GlobalState.isUpdateChecked = false;
            GlobalState.isCrashReported = false;
        }else{
            GlobalState.isUpdateChecked = false;
            GlobalState.isCrashReported = false;
        }
    }
    private void requestRepeatedAddress(QureAddressBean addressBean) {
        searchAddNewPresenter.repeatedAddress(addressBean);
    }
    /**
     * Not logged in opens the login page and saves nothing, even when reached from the dialog's
     * confirm.
     */
    private void collectAddress() {
        if(!UserPrefs.isLogin()){
            VoiceUtils.showLoginPage(this);
            return;
        }
        // A missing POI, or a latitude or longitude below 1, returns without saving. This drops a
        // 0,0 coordinate and also any negative one.
        if(GlobalState.currentPoi == null||GlobalState.currentPoi.getCoordinate().latitude < 1
                ||GlobalState.currentPoi.getCoordinate().longitude < 1)return;
        AddressBeanNew addressBeanNew = new AddressBeanNew();
        addressBeanNew.setCategory("Other");
        // currentPoiName wins over the POI's own name for the description. The name field always
        // takes the POI's own name.
        if(!TextUtils.isEmpty(GlobalState.currentPoiName)){
            LogManager.errorTagged(logTag,"collectAddress 11==========" + GlobalState.currentPoiName);
            addressBeanNew.setDescription(GlobalState.currentPoiName);
        }else{
            LogManager.errorTagged(logTag,"collectAddress 22==========" + GlobalState.currentPoi.getName());
            addressBeanNew.setDescription(GlobalState.currentPoi.getName());
        }
        addressBeanNew.setLatitude(GlobalState.currentPoi.getCoordinate().latitude);
        addressBeanNew.setLongitude(GlobalState.currentPoi.getCoordinate().longitude);
        addressBeanNew.setName(GlobalState.currentPoi.getName());
        addressBeanNew.setTagId(0);
        searchAddNewPresenter.addAddress(addressBeanNew);

    }

}

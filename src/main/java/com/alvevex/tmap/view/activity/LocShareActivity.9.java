package com.alvevex.tmap.view.activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPassByListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWayPointListView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

/**
 * Switches between the voice-assistant pages held in the fields below according to
 * GlobalState.bufferSizeBytes. Also requests camera and microphone permissions, speaks a list of
 * names one after another, and blocks back on sides other than 1.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, AMapNaviListener, AimlessModeListener, ParallelRoadListener, SearchAddNewView {
    /**
     * Fully qualified class name, used as the LogManager tag.
     */
    private String logTag = LocShareActivity.class.getName().toString();
    private Float zoomLevel = 16f;

    private ShareLocMemeberAdapter memberAdapter;
    private LinearLayout containerLayout;
    private SimpleMarqueeView<String> marqueeView;
    private TextView statusText;
    private TextView hintText;
    private int currentIndex;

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
    private VoiceAssistantChangeView changeView;

    private RxPermissions permissionRequester;

    /**
     * Texts that closeMarquee speaks in order.
     */
    List<String> names = new ArrayList<>();
    /**
     * True while names are being spoken one after another. closeMarquee sets it false after the
     * last entry.
     */
    private boolean isInitialized = false;
    /**
     * Position in names of the entry last reached by closeMarquee; it is advanced before each use.
     */
    private int marqueeIndex = 0;
    /**
     * Starts at 1, the side on which back is handled normally (see onKeyDown).
     */
    private int currentSide = 1;

    // Shows only the voice page that belongs to the current voice state
    public void closeDialogEvent(boolean voicePlayEB) {
        // GlobalState.bufferSizeBytes holds the voice state here. Each branch refreshes the other
        // pages with false first and its own page last with true. Paired values such as 8449 and
        // 8465 share one branch. 20481 leaves every page as it is, 20737/20753 hides the listed
        // pages and shows none, and any value without a case falls through to closeDialogs. A new
        // page must be added to every branch and to closeDialogs, or it stays visible when another
        // state is shown.
        int voiceState = GlobalState.bufferSizeBytes;
        LogUtils.c( "closeDialogEvent Constants.VOICE_STATE->" + voiceState);
        switch (voiceState) {
            case 4097:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            case 8193:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            case 8449:
            case 8465:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            case 12289:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            case 12545:
            case 12561:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            case 16385:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            case 16641:
            case 16657:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            case 20481:
                break;
            case 20737:
            case 20753:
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
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                groupListView.refreshPage(false);
                helpView.refreshPage(false);
                break;
            case 24833:
            case 24849:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            case 28929:
            case 28945:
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
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                wayPointListView.refreshPage(true);
                break;
            case 33025:
            case 33041:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                musicListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                passByListView.refreshPage(true);
                break;
            case 36865:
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
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            case 37121:
            case 37137:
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
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            case 41217:
            case 41233:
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
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            case 45057:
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
                helpView.refreshPage(true);
                break;
            case 49153:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            case 49409:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                wayPointListView.refreshPage(false);
                passByListView.refreshPage(false);
                shareListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            case 57345:
            case 57601:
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
                changeView.refreshPage(true);
                break;
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Hides only the home page; every other page keeps its current state.
     */
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }


    /**
     * Voice playback, the assistant (cancel code 243), TTS and wake-up are handled before the
     * pages are hidden. Speech and recognition are stopped and wake-up listening restarted first.
     */
    public void closeAllDialog() {
        VoiceUtils.stopVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(243);
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Only refreshes each listed page with false; no speech or wake-up handling happens here.
     * Callers that need audio stopped go through closeAllDialog or closeDialogsNoWeak.
     */
    public void closeDialogs(String voiceSongType) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================");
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
        passByListView.refreshPage(false);
        wayPointListView.refreshPage(false);
        shareListView.refreshPage(false);
        musicListView.refreshPage(false);
        shareView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
    }


    /**
     * Same sequence as closeAllDialog, except the assistant is cancelled with 244 instead of 243.
     */
    public void closeDialogsNoWeak(String voiceSongType) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================");
        VoiceUtils.stopVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(244);
        TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

        closeDialogs("");
    }

    private void requestCameraPage(int toPage) {
        // Path and name are cleared before permissions are asked. They stay empty even when the
        // camera never opens because a permission is refused.
        GlobalState.cameraPath = "";
        GlobalState.cameraName = "";
        LogUtils.c("HomeActivity:toCameraPage first -- ble > toPage->" + toPage);
        permissionRequester = new RxPermissions(this);
        LocShareActivity activity = this;
        // Each permission result is passed to onCameraPermissionResult together with the requested
        // page.
        permissionRequester
                .e(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> activity.onCameraPermissionResult(toPage, permission));
    }

    /**
     * Only a granted CAMERA result opens the camera page; the storage result never does. The
     * camera page therefore starts even if storage was refused. Denials are only logged.
     */
    private void onCameraPermissionResult(int toPage, Permission permission) throws Exception {
        if (permission.granted) {
            if (permission.name.equals(Manifest.permission.CAMERA)) {
                // cameraPending is set before startActivity, so it is already true when
                // CameraActivity starts.
                GlobalState.cameraPending = true;
                Intent cameraInt = new Intent(this, CameraActivity.class);
                LogUtils.c("HomeActivity:toCameraPage-- ble > toPage->" + toPage);
                // The camera page has to read the target page under this same "toPage" key.
                cameraInt.putExtra("toPage", toPage);
                startActivity(cameraInt);
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            LogUtils.c(permission.name + " is denied. More info should be provided.");
        } else {
            LogUtils.c(permission.name + " is denied.");
        }
    }

    private void checkAudioPermissionAndWake() {
        // Wake-up is only handled while the app is in the foreground (TMapApplication.isFrount).
        if (!(TMapApplication.isFrount)) {
            return;
        }
        // 正在录音状态，不重复执行
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // Only state 4096 can lead to a wake-up. Any other state goes through closeAllDialog,
        // which stops speech, restarts wake-up listening and hides the pages, and then nothing
        // more happens.
        if (GlobalState.bufferSizeBytes != 4096) {
            closeAllDialog();
        } else {
            closeDialogs("");

            // There are three outcomes. If the permission is already granted, the wake event is
            // posted at once. If it is denied and a rationale can be shown, it is requested again.
            // If it is denied with no rationale, the request is skipped and alertVoiceDialog opens
            // directly.
            if (ActivityCompat.checkSelfPermission(LocShareActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(LocShareActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    new RxPermissions(LocShareActivity.this).e(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.c("=========onSubscribe======= is granted.");
                        }

                        @Override
                        public void onNext(Permission permission) {
                            if ((permission.granted)) {
                                LogUtils.c(permission.name + " is granted.");
                                // Only this path records the buried point. The already-granted
                                // branch below posts the same wake event without recording it.
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.c(permission.name + " is denied. More info should be provided.");
                            } else {
                                // This branch is a denial where no rationale can be shown. The
                                // user gets a toast and a spoken prompt, and onComplete then also
                                // opens alertVoiceDialog because the permission is still denied.
                                LogUtils.c(permission.name + " is denied.");
                                ToastUtils.b(getResources().getString(com.alvevex.tmap.R.string.home_permission_refuse));
                                //播报提示
                                TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error is only logged; neither the wake event nor the dialog
                            // follows.
                            LogUtils.c("=========onError======= is granted.");
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.c("=========onComplete======= is granted.");
                            // The permission is checked again here rather than taken from onNext.
                            // So the dialog opens whenever it is still denied after the request,
                            // whichever onNext branch ran.
                            if (ActivityCompat.checkSelfPermission(LocShareActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }
                        }
                    });
                } else {
                    alertVoiceDialog();
                }

            }else {
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    public void closeMarquee(){
        // The index is advanced before it is used, so this method never speaks names.get(0). With
        // three names and marqueeIndex at 0, the first call speaks names[1] after 2000 ms and the
        // second speaks names[2]. The third call reaches 3 == size, clears isInitialized and stops
        // TTS. Once marqueeIndex is past names.size(), neither branch matches and calls do
        // nothing.
        marqueeIndex += 1;
        if (names != null && marqueeIndex == names.size()) {
            isInitialized = false;
            TtsManager.getInstance2(TMapApplication.getAppContext()).stop();
        }else if (names != null && marqueeIndex < names.size()){
            // With isInitialized false the index still advances, but nothing is scheduled or
            // spoken.
            if (isInitialized) {
                marqueeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // marqueeIndex is read when the Runnable runs, not when it is posted.
                        // Another closeMarquee call inside the 2000 ms delay therefore changes
                        // which name is spoken.
                        TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(names.get(marqueeIndex), "finish_marquee_play", false);
                    }
                }, 2000);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed while currentSide is not 1, so it does nothing on any other side.
            // On side 1, and for all other keys, the default handling runs.
            case KeyEvent.KEYCODE_BACK:
                if(currentSide != 1){
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Shared base for voice assistant screens: subclasses supply the view and page visibility, and
 * this class supplies lifecycle wiring plus the actions a voice command can end in. onCreate
 * builds the view and then a MusicRepository, while onResume and onPause pair bus registration and
 * hide the page on pause. Many helpers coordinate through static fields on GlobalState, and
 * resetVoiceState is the common close step that the skill center, retry and destination navigation
 * helpers call before leaving the session. The navigation helpers read the current location from
 * TalkieLocationManager and route settings from PreferenceStore, and addIntegral reports a pending
 * voice task to the server and then clears it.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.routepoisearch.RoutePOIItem;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.Music.base.MusicCallback;
import com.alvevex.tmap.Music.base.MusicRepository;
import com.alvevex.tmap.Music.bean.MusicRecord;
import com.alvevex.tmap.Music.bean.RecommendAlum;
import com.alvevex.tmap.Music.bean.RecommendMusic;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.IntegralApi;
import com.alvevex.tmap.base.LifecycleView;
import com.alvevex.tmap.bean.ExtensionBean;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.VoiceTaskInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.NetworkUtils2;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.FriendActivity;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;
import com.alvevex.tmap.view.activity.SkillCenterActivity;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.ContactsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Subclasses implement the four abstract methods. refreshPage(false) is how this class hides the
 * page: onPause and resetVoiceState call it, and the two waypoint navigation helpers call it when
 * GlobalState.isNaviFront is set.
 */
public abstract class BaseVoiceView implements LifecycleView {
    protected Activity activity;
    public MusicRepository musicPresenter;
    private static final String TAG = "BaseVoiceView";
    /**
     * Last car profile built for a restricted route. navigateWithPoi and navigateWithRoutePoi
     * replace it only when restriction is enabled and a car number is stored; otherwise they leave
     * it unchanged and pass null car info to AMapNavi.
     */
    AMapCarInfo carInfo = null;

    /**
     * Context for the Intents, activity starts, dialogs and NaviLauncher call made below.
     */
    public BaseVoiceView(Activity activity) {
        this.activity = activity;
    }

    public abstract void initView();

    public abstract void refreshYanState(int yanState);

    public abstract void refreshPage(boolean isShow);

    public abstract boolean pageIsShow();

    @Override
    public void onCreate() {
        initView();
        initMusicPresenter();
    }

    /**
     * Every callback method is empty, so any result the repository reports through this callback
     * is dropped here; subclasses reach the repository through the public musicPresenter field.
     */
    private void initMusicPresenter() {
        musicPresenter = new MusicRepository(new MusicCallback() {

            @Override
            public void getProvincesFail() {

            }

            @Override
            public void getProvincesSuccess(Province xmProvinceList) {

            }

            @Override
            public void getRadiosSuccess(RadioList xmRadioList) {

            }

            @Override
            public void getRadiosByIdsSuccess(RadioListById xmRadioListById) {

            }

            @Override
            public void getProgramSuccess(ProgramList xmProgramList) {

            }

            @Override
            public void getBatchTracksFail(Object o) {

            }

            @Override
            public void getSchedulesSuccess(ScheduleList xmScheduleList) {

            }

            @Override
            public void getAlbumListSuccess(AlbumList xmAlbumList) {

            }

            @Override
            public void getAlbumByUidSuccess(SubscribeAlbumList xmAlbumList) {

            }

            @Override
            public void getTrackDetailSuccess(TrackList xmPlayList,
                                              int lastPage, int pageNum,
                                              ExtensionBean extension) {

            }

            @Override
            public void getBatchTracksSuccess(BatchTrackList batchTrackList,
                                              Object o) {

            }

            @Override
            public void getWyyTrackDetailSuccess(List<? extends Track> list,
                                                 int lastPage, int pageNum,
                                                 ExtensionBean extension) {

            }

            @Override
            public void getBatchTracksFail() {

            }

            @Override
            public void getBatchTracksSuccess(BatchTrackList xmPlayList) {

            }

            @Override
            public void getTrackDetailSuccess(TrackList xmPlayList) {

            }

            @Override
            public void getRecommendSuccess(RecommendMusic recommendMusic,
                                            int lastPage) {

            }

            @Override
            public void getRecommendFail(int lastPage) {

            }

            @Override
            public void getRecommendAlumSuccess(String album_cover_path_middle,
                                                String album_intro, String album_title) {

            }

            @Override
            public void getRecommendAlumSuccess(RecommendAlum recommendAlum) {

            }

            @Override
            public void getRecommendAlumFail(int lastPage) {

            }

            @Override
            public void uploadMusicRecordSuccess() {

            }

            @Override
            public void uploadMusicRecordFail() {

            }

            @Override
            public void updateLocalAllMusicRecordSuccess() {

            }

            @Override
            public void getMusicRecordsSuccess(List<MusicRecord> records) {

            }

            @Override
            public void getMusicRecordsFail() {

            }

            @Override
            public void uploadRecommendRecordSuccess() {

            }

            @Override
            public void uploadRecommendRecordFail() {

            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so this view is registered with BusUtils from
        // resume until pause.
        BusUtils.register(this);
    }

    @Override
    public void onPause() {
        // The page is hidden before the view leaves the bus.
        refreshPage(false);
        BusUtils.unregister(this);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Ends the voice session and clears both scene flags before opening SkillCenterActivity,
     * passing isFragment as true.
     */
    protected void openSkillCenter() {
        resetVoiceState();
        GlobalState.isVoiceSceneActive = false;
        GlobalState.isVoiceSubSceneActive = false;
        Intent intent = new Intent();
        intent.setClass(activity, SkillCenterActivity.class);
        intent.putExtra("isFragment", true);
        activity.startActivity(intent);
    }

    /**
     * Common close step for the session. It clears the session flag and the four shared media
     * paths, may resume music the assistant paused, hides the page, cancels the assistant with
     * code 82, stops speech and restarts wake-up before resetting the voice and posting close
     * events.
     */
    protected void resetVoiceState() {
        GlobalState.isVoiceSessionActive = false;
        GlobalState.sharePicPath = "";
        GlobalState.shareVideoPath = "";
        GlobalState.shareRecorderPicPath = "";
        GlobalState.shareRecorderVideoPath = "";
        LogManager.info(TAG,
                "close---------关闭按钮通用方法-----" +
                        "Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause +
                        ",Constants.TTS_SPEED_STATUS" + "=" + GlobalState.ttsSpeedStatus +
                        ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed
        );
        // voiceState is set to VOICE_STATE_WAKE_OFF first, so the last clause of the check below
        // is always true here. Music resumes when isPlayingToPause is set and both ttsSpeedStatus
        // and waitTtsSpeed are 0: true, 0, 0 plays with code 38, while a waitTtsSpeed of 1 leaves
        // the music paused.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0 && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG ,"播放音乐----");
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(38);
            // Cleared so a later reset does not resume playback a second time.
            GlobalState.isPlayingToPause = false;
        }

        refreshPage(false);
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(82);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

        // The event names closeAllDialog, hideInputView and clear_way_marker are matched by name,
        // so subscribers elsewhere must use these exact strings.
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
        BusUtils.post("hideInputView");
        BusUtils.post("clear_way_marker");
    }

    /**
     * <pre>
     *
     * 说    明：打开好友
     * </pre>
     */
    protected void openFriends() {
        // A user who is not logged in is sent to the login screen instead; once logged in, a later
        // call opens FriendActivity.
        if (!UserPrefs.isLogin()) {
            openLogin();
        } else {
            ActivityUtils.startActivity(new Intent(activity, FriendActivity.class));
        }
    }

    /**
     * Same login check and same target activity as openFriends.
     */
    protected void openFriendList() {
        if (!UserPrefs.isLogin()) {
            openLogin();
        } else {
            ActivityUtils.startActivity(new Intent(activity, FriendActivity.class));
        }
    }

    /**
     * fromPage is passed through unchanged as the fromPage extra; without a login the user goes to
     * the login screen and the value is not used.
     */
    protected void openForwardMember(int fromPage) {
        if (!UserPrefs.isLogin()) {
            openLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, NewChoiceForwardMemberActivity.class);
            intent.putExtra("fromPage", fromPage);
            activity.startActivity(intent);
        }
    }


    /**
     * Sets both float view preference flags to true; nothing in this class sets them back.
     */
    protected void showFloatViews() {
        PreferenceStore.putBoolean("showFloatIn", true);
        PreferenceStore.putBoolean("showFloatOut", true);
    }

    /**
     * Shared fallback for the friend and forward helpers when UserPrefs reports no login.
     */
    protected void openLogin() {
        ActivityUtils.startActivity(new Intent(activity, phoneLogin.class));
    }

    /**
     * Unlike endBadFeedback, this also clears isVoiceSessionActive before playing the closing
     * prompt and resetting the voice state.
     */
    protected void resetBadFeedbackState() {
        GlobalState.isVoiceSessionActive=false;
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb3(), "finish_bad_feedback", false);
        VoiceUtils.resetVoice();
    }

    protected void endBadFeedback() {
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb3(), "finish_bad_feedback", false);
        VoiceUtils.resetVoice();
    }

    /**
     * Runs the same two steps as endBadFeedback: the closing prompt, then VoiceUtils.resetVoice.
     */
    protected void endBadFeedbackAndHide() {
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getWhichFb3(), "finish_bad_feedback", false);
        VoiceUtils.resetVoice();
    }

    /**
     * feedbackTimeoutCount counts silent timeouts in this session. At 0 the scene prompt is
     * repeated and the count goes to 1. At 1 a final prompt plays and the session closes. Any other
     * value does nothing, and the count is not reset here.
     */
    protected void onMainFeedbackTimeout() {
        LogManager.errorTagged(TAG, "mainFbTimeout------");
        int mainFeedbackTimes = GlobalState.feedbackTimeoutCount;
        switch (mainFeedbackTimes) {
            case 0:
                // Fallback prompt when voiceState is none of the four main scenes matched below; a
                // matching scene replaces it with that scene's opening text.
                String openedText = "请再说一次";
                switch (GlobalState.voiceState) {
                    case VOICE_STATE_MAIN_NAVI:
                        openedText = VoiceTextConfig.instance.getNavgOpen();
                        break;
                    case VOICE_STATE_MAIN_TEL:
                        openedText = VoiceTextConfig.instance.getPtpOpen();
                        break;
                    case VOICE_STATE_MAIN_TALK:
                        openedText = VoiceTextConfig.instance.getTalkieOpen();
                        break;
                    case VOICE_STATE_MAIN_VMSG:
                        openedText = VoiceTextConfig.instance.getPhoneOpen();
                        break;
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).play(openedText, false);
                // Raised to 1 so the next timeout takes the closing branch.
                GlobalState.feedbackTimeoutCount = GlobalState.feedbackTimeoutCount + 1;
                BusUtils.post("closeDialog", false);
                break;
            case 1:
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getHomeFbTimeoutTwo(), "finish_bad_feedback", false);
                // This branch resets only through VoiceUtils.resetVoice, not resetVoiceState, and
                // leaves feedbackTimeoutCount at 1.
                VoiceUtils.resetVoice();
                break;
        }

    }

    /**
     * 初始化联系人
     */
    protected void initContacts() {
        // Loads contacts on an io thread. A failure is caught and logged, so no onNext fires and
        // the main-thread success log is skipped, yet onComplete still runs and the stream never
        // reaches onError.
        Observable.<String>create(emitter -> {
            try {
                ContactsManager.getInstance().initContacts(activity);
                emitter.onNext("");
            } catch (Exception e1) {
                LogManager.errorWithThrowable("DevLog",
                        "HomeActivity:initContacts--error->" + e1.toString(), e1);
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> LogUtils.i("联系人数据初始化成功。"));
    }

    /**
     * Retry ladder for contact replies. With contactRetryCount 0 or 1 the retry prompt plays and
     * the count rises. The third call, with a count of 2, resets it to 0 and ends the session.
     */
    protected void advanceFeedbackPrompt() {
        if (GlobalState.contactRetryCount != 2) {
            TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceUtils.getReplyText(GlobalState.CALL_REPLY_CONTACT_RETRY), false);
            GlobalState.contactRetryCount = GlobalState.contactRetryCount + 1;
        } else {
            // Reset before closing so the next session starts the ladder at 0 again.
            GlobalState.contactRetryCount = 0;
            resetVoiceState();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
        }
    }

    /**
     * The first call asks which item to pick and sets selectRetryCount. Any later call while it is
     * above 0 ends the session. The counter is not reset here.
     */
    protected void promptSelectIndex() {
        if (GlobalState.selectRetryCount > 0) {
            this.resetVoiceState();
        } else {
            TtsManager.getInstance(TMapApplication.getAppContext()).play("请问您要选择第几个", false);
            GlobalState.selectRetryCount = GlobalState.selectRetryCount + 1;
        }
    }

    /**
     * Shows a new FloatPrmConfirmDialog on each call without keeping a reference to it.
     */
    protected void showTipDialog() {
        new FloatPrmConfirmDialog(activity, R.style.styleTipDialog).show();
    }

    /**
     * Held in a field so the listener below can dismiss the dialog it belongs to; each call
     * replaces it with a new dialog.
     */
    private TipDialog3 permissionDialog;

    protected void showLocationPermissionDialog() {
        // callBack opens permission settings through NetworkUtils2 and naviCallBack restarts
        // wake-up; both then dismiss the dialog.
        permissionDialog = new TipDialog3(activity, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                NetworkUtils2.openPermissionSettings(activity);
                permissionDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                permissionDialog.dismiss();
            }
        });
        permissionDialog.setContent("未开启定位权限时，无法\n使用导航服务");
        permissionDialog.setConfirmText("去授权");
        permissionDialog.setConfirmColor(R.color.default_blue);
        permissionDialog.setCancelText("取消");
        permissionDialog.setCancelColor(R.color.default_grey);
        permissionDialog.show();
    }


    private TipDialog3 gpsDialog;

    /**
     * A lat or lng of -1 means there is no destination to fall back to; descType is handed to
     * navigateToDestination as its id argument.
     */
    protected void showGpsDialog(String name, final double lat,
                                 final double lng, String address, int descType) {
        gpsDialog = new TipDialog3(activity, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 887 identifies this result when it comes back to the activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 887);
                gpsDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("NaviActivity", "VoiceAssistantDestinationSelectView:alertGPSDialog :" + GlobalState.voiceState);
                // Declining GPS still starts navigation when neither coordinate is -1: 31.2, 121.5
                // navigates with an empty message, while a lat of -1 skips it. Wake-up restarts in
                // both cases.
                if (lat != -1 && lng != -1) {
                    LogManager.errorTagged("NaviActivity", "VoiceAssistantDestinationSelectView:lat :" + lat + "    lng:" + lng);
                    ToastUtil.showToast("未开启GPS位置服务无法正常导航\n请开启GPS!");
                    navigateToDestination(name, lat, lng, address, descType, "");
                }
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                gpsDialog.dismiss();
            }
        });
        gpsDialog.setContent("未开启GPS位置服务\n请立即设置");
        gpsDialog.setConfirmText("设置");
        gpsDialog.setConfirmColor(R.color.default_blue);
        gpsDialog.setCancelText("取消");
        gpsDialog.setCancelColor(R.color.default_grey);
        gpsDialog.show();
    }

    /**
     * Ends the voice session, marks navigation as started, deletes every stored LocationDetailInfo
     * row, then hands start, end and destination Poi to NaviLauncher unless isNaviSuppressed is
     * set.
     */
    protected void navigateToDestination(String currentPoiTitle,
                                         double currentPoiLat, double currentPoiLng, String currentPoiPos, int currentPoiId, String msg) {
        resetVoiceState();

        NaviLatLng sL = null, eL;
        GlobalState.isToNavi = true;

        if (GlobalState.isNaviRequestPending) {
            GlobalState.isNaviRequestPending = false;
        }
        // Each row is deleted one by one, so the descending id order does not change the result.
        List<LocationDetailInfo> locations = new Select().from(LocationDetailInfo.class).orderBy(LocationDetailInfo_Table.id, false).queryList();//根据id降序排列
        for (LocationDetailInfo record : locations) {
            record.delete();
        }
        // Only a positive latitude and longitude count as a known start: with 0, 0 sL stays null
        // and NaviLauncher gets no start point.
        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            LogManager.errorTagged("toNaviPage==", TalkieLocationManager.latitude + " " + TalkieLocationManager.longitude + "   endLat==" + currentPoiLat + " endlng==" + currentPoiLng);
            sL = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        }
        eL = new NaviLatLng(currentPoiLat, currentPoiLng);
        // When suppressed, the session reset and row cleanup above still happen but nothing is
        // launched.
        if (!GlobalState.isNaviSuppressed) {
            NaviLauncher.launch(msg, sL, eL, null, new Poi(currentPoiTitle, new LatLng(currentPoiLat, currentPoiLng), ""), activity, 0, currentPoiPos);
        }
    }

    /**
     * Requests a drive route from the current location to GlobalState.currentPoi through
     * pointList; currentPoi must be non-null here. The route result is not handled in this method,
     * and an AMapException is only printed.
     */
    protected void navigateWithPoi(List<NaviPoi> pointList, PoiItem poiItem) {
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(83);
        GlobalState.isToNavi = true;
        // The page is hidden only when navigation is in front; otherwise it is left as it is.
        if (GlobalState.isNaviFront) {
            refreshPage(false);
        }
        NaviPoi mNaviEnd = new NaviPoi(GlobalState.currentPoi.getName(),
                new LatLng(GlobalState.currentPoi
                        .getCoordinate().latitude, GlobalState.currentPoi.getCoordinate().longitude),
                GlobalState.currentPoi.getPoiId());
        // Route strategy from preferences, 10 when none is stored.
        int strategy = PreferenceStore.getInt("key_route_strategy", 10);
        try {
            Log.e(TAG, "途经点=1");
            boolean restriction = PreferenceStore.getBoolean("set_navi_restriction", false);
            String carNumber = PreferenceStore.getString("set_navi_carnumber", "");

            // Car restriction applies only when it is enabled and a car number is stored: enabled
            // with an empty number takes the else branch and passes null car info.
            if (restriction && !TextUtils.isEmpty(carNumber)) {
                carInfo = new AMapCarInfo();
                carInfo.setCarNumber(PreferenceStore.getString("set_navi_carnumber", ""));
                carInfo.setCarType(PreferenceStore.getString("set_navi_cartype", ""));
                carInfo.setRestriction(true);
                AMapNavi.getInstance(TMapApplication.getAppContext()).setCarInfo(carInfo);
            } else {
                AMapNavi.getInstance(TMapApplication.getAppContext()).setCarInfo(null);
            }

            // The start point is the TalkieLocationManager position with an empty name and id.
            AMapNavi.getInstance(TMapApplication.getAppContext()).calculateDriveRoute(new NaviPoi("", new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), ""),
                    mNaviEnd, pointList, strategy);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requires an active navigation path: its end point is fetched to confirm one exists, and the
     * method returns when it is null or AMapNavi throws.
     */
    protected void navigateWithRoutePoi(
            List<NaviPoi> pointList, RoutePOIItem routePOIItem) {
        VoiceAssistantManager
                .getInstance(TMapApplication.getAppContext()).cancel(84);
        GlobalState.isToNavi = true;
        if (GlobalState.isNaviFront)
            refreshPage(false);

        NaviLatLng mNaviEnd = null;
        try {
            mNaviEnd = AMapNavi.getInstance(TMapApplication.getAppContext())
                    .getNaviPath().getEndPoint();
        } catch (AMapException e) {
            e.printStackTrace();
        }

        if (null == mNaviEnd)
            return;

        // Route strategy from preferences, 10 when none is stored.
        int strategy = PreferenceStore.getInt("key_route_strategy", 10);
        // Built from GlobalState.currentPoi, which must be non-null here.
        NaviPoi mNaviStart = new NaviPoi("", new LatLng(
                GlobalState.currentPoi.getCoordinate().latitude, GlobalState.currentPoi.getCoordinate().longitude), GlobalState.currentPoi.getPoiId());
        List<Poi> passPondPoiList = new ArrayList<>();
        passPondPoiList.add(new Poi(routePOIItem.getTitle(), new LatLng(routePOIItem.getPoint()
                .getLatitude(), routePOIItem.getPoint().getLongitude()), routePOIItem.getID()));
        // Without waypoints no route is requested, though the assistant was already cancelled and
        // isToNavi set above.
        if (pointList != null && pointList.size() > 0) {
            try {
                Log.e(TAG, "途经点=2");
                boolean restriction = PreferenceStore.getBoolean("set_navi_restriction", false);
                String carNumber = PreferenceStore.getString("set_navi_carnumber", "");
                if (restriction && !TextUtils.isEmpty(carNumber)) {
                    carInfo = new AMapCarInfo();
                    carInfo.setCarNumber(PreferenceStore.getString("set_navi_carnumber", ""));
                    carInfo.setCarType(PreferenceStore.getString("set_navi_cartype", ""));
                    carInfo.setRestriction(true);
                    AMapNavi.getInstance(TMapApplication.getAppContext()).setCarInfo(carInfo);
                } else {
                    AMapNavi.getInstance(TMapApplication.getAppContext()).setCarInfo(null);
                }

                // calculateDriveRoute gets the current location first and mNaviStart second, with
                // pointList as waypoints and the stored strategy.
                AMapNavi.getInstance(TMapApplication.getAppContext()).calculateDriveRoute(new NaviPoi("", new LatLng(TalkieLocationManager.latitude,
                                TalkieLocationManager.longitude), ""),
                        mNaviStart, pointList, strategy);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the pending voice task GlobalState.stateIntEv with the given quantity; -1 means no
     * task is pending and the call returns before any request.
     */
    protected void addIntegral(int quantity) {
        if (GlobalState.stateIntEv == -1) {
            return;
        }
        IntegralAddBean integralTypeEnum = new IntegralAddBean();
        integralTypeEnum.setTaskId(GlobalState.stateIntEv);
        integralTypeEnum.setQuantity(quantity);
        IntegralApi.addIntegral(integralTypeEnum, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.error("addIntegral 请求成功!!!" + myResult);
                // Only the configured success code marks the task done locally, shows a points
                // toast using stateIntEy and posts voice_task_state_update.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    //设置本地数据
                    VoiceTaskInfo.getInstance().setTaskState(GlobalState.stateIntEv);
                    ToastUtil.showToast("任务完成  +" + GlobalState.stateIntEy + "积分");
                    BusUtils.post("voice_task_state_update");
                } else {
                    Integer.valueOf(myResult.getCode());
                }
                // The pending task is cleared whether the server accepts or rejects it, so a later
                // call needs a new stateIntEv.
                GlobalState.stateIntEv = -1;
                GlobalState.textEw = "";
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault also clears the pending task, so a repeat call returns early until a new
                // stateIntEv is set.
                LogManager.error("addIntegral 请求失败errorMsg==" + errorMsg);
                GlobalState.stateIntEv = -1;
                GlobalState.textEw = "";
            }

            @Override
            public void onError(int errorCode) {
                // An error code clears the pending task just as a fault does.
                LogManager.error("addIntegral 请求失败onError==" + errorCode);
                GlobalState.stateIntEv = -1;
                GlobalState.textEw = "";
            }
        }));
    }
}

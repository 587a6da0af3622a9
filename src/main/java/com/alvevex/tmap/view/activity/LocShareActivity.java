/*
 * Shows a map for a location-sharing team or chat group, draws other members' markers from server
 * data and MQTT updates, and pops a swipeable banner for incoming chat messages. Event-bus methods
 * feed it from elsewhere in the app. It shares state through static fields of GlobalState and
 * TalkieLocationManager, which decide the active team, chat target and voice state. onResume does
 * most setup each time: map and navigation listeners, own-position markers, a team reload and a
 * pending-address check. The isFirstLoad flag keeps marker rebuilds from overlapping, and voice
 * assistant pages are shown one at a time by voice state.
 */
package com.alvevex.tmap.view.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ISearchAddNew;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ImageUtils2;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.adapter.ShareLocMemeberAdapter;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.view.dialog.LoadingDialog;
import com.alvevex.tmap.voice.VoiceTextConfig;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.amap.api.maps.CameraUpdateFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MarquessReqBean;
import com.alvevex.tmap.presenter.AddressPresenter;
import com.alvevex.tmap.utils.VoiceUtils;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapCongestionLink;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MiscApi;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.MarqueeContent;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.QureAddressBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.PersonInfoDialog;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.view.dialog.TipCountdownDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import android.graphics.Color;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.voiceGroupDiscover.GroupAddMemberActivity;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.MotionEvent;
import com.amap.api.maps.model.LatLngBounds;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.bean.MqttContent;
import com.alvevex.tmap.bean.MqttNormalBean;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.fellowTraveler.FellowTravelerMessageActivity;
import java.util.Iterator;
import java.util.Map;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.LocGroupInfo;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.QuitListener;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.bean.GroupQuitResponseBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import android.graphics.BitmapFactory;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alvevex.tmap.bean.Car;
import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import androidx.core.app.ActivityCompat;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import android.net.Uri;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.ConvertUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.bean.AddTagBean;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.view.activity.searchadd.PoiActivity;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.utils.ScreenshotUtils;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Map screen for location sharing that also shows a banner for incoming messages, counting down
 * from maxCountdown seconds before it hides. currentSide 1 drives the left-panel views and any
 * other value drives the map-overlay views. TalkieLocationManager.bitmapShowStyle picks the banner
 * layout: 0 for the wide layout, 1 for the tall image layout.
 */
public class LocShareActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback
        , AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener
        ,AMapNaviListener, AimlessModeListener, ParallelRoadListener
        ,SearchAddNewView{
    /**
     * Title given to both own-position markers. The shown code sets and compares that title with
     * the literal text rather than this constant, so the two must be kept equal by hand.
     * clearMarkers spares markers with this title, and the marker click handler consumes taps on
     * them.
     */
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    /**
     * Title of the speed, photo and crash markers drawn by onUpdateTrafficFacility. As with the
     * location flag, the code writes the literal text. The marker click handler returns early for
     * this title, so no member dialog opens for a traffic marker.
     */
    public static final String TRAFFIC_MARKER_FLAG = "trafficMarker";

    /**
     * Adapter for the horizontal member strip. loadLocGroupInfo fills it from the server answer,
     * and resetLocGroup and clearGroupMarkers empty it. The click listener set in initWidget reads
     * members back by adapter position.
     */
    private ShareLocMemeberAdapter memberAdapter;
    /**
     * Upper own-position marker holding the user's avatar. addUpMarker builds it, usually after an
     * asynchronous avatar load, and raises it with setToTop. onMyLocationChange and locationChange
     * move it, and a tap on any marker titled mylocation lifts it back to the top.
     */
    private Marker locationMarker;
    /**
     * Lower own-position marker built by addDownMarker. Location callbacks move it together with
     * locationMarker and turn it with setRotateAngle(360 - bearing), so this is the marker that
     * shows heading.
     */
    private Marker destinationMarker;
    /**
     * Avatar view inside the view inflated by addUpMarker. It is replaced on every call, and the
     * Glide result is drawn into it before the marker icon is taken from the whole view.
     */
    private CircleImageView leftAvatar;
    private ImageView cameraImage;
    private CircleImageView userAvatar;
    /**
     * leftPanel is looked up with the same id as loc_top, so both fields name one view.
     * updateBottomPanel shows it for side 1 and hides it for side 0.
     */
    private RelativeLayout leftPanel,rightPanel;
    private TextView titleText;
    private TextView memberCountText;
    private TextView leftTimeLabel;
    private TextView leftCountText;
    private TextView addressText;
    /**
     * Right-hand bar shown on side 0. refreshLocGroupState and the quit button swap its background
     * between the long drawable, used when there is no team, and the short one, used when a team
     * is loaded.
     */
    private LinearLayout rightBarLayout;
    private LinearLayout leftBarLayout;
    private ImageView leftArrow;
    private ImageView backImage;
    private SimpleMarqueeView<String> marqueeView;
    /**
     * Banner containers: bottomPanelOne for side 1 and bottomActionPanel for any other side. Each
     * holds its own copy of the banner views, found by calling findViewById on that container in
     * initWidget.
     */
    private RelativeLayout bottomPanelOne,bottomActionPanel;
    private TextView mapRootSenderText;
    /**
     * Tall-image banner of the current side, set in onCreate. ShareTipTouchListener drags it when
     * shareTipMode is 1. The countdown hides the same view through leftVoiceLayout.
     */
    private RelativeLayout currentTipLayout;
    private RelativeLayout footerLayout;
    private com.alvevex.tmap.view.custom.CircleImageView mapRootAvatarImage;
    private TextView mapRootNameText;
    private ImageView mapRootPhotoImage;
    private TextView tipText;
    private LinearLayout tipBarLayout;
    private ImageView musicImage;
    private RelativeLayout headerLayout;
    private ImageView leftShareImage;
    private TextView statusText;
    private ImageView emptyImage;
    private ImageView trafficImage;
    private ImageView voiceAssistantImage;
    /**
     * Which choice panel is open: 0 for photo or video, 1 for voice call or phone call.
     * setChoiceMode writes it and the two choice buttons in onClick read it. Any other value makes
     * those buttons only close the panel.
     */
    private int choiceMode;
    private RelativeLayout assistantLayout;
    private TextView assistantTitle;
    private TextView assistantSubtitle;
    private TextView assistantHint;
    // 语音助手界面
    private VoiceAssistantContactsView contactsView;
    /**
     * The voice assistant pages below are built once in initVoiceViews and registered with
     * ViewLifecycleManager, which forwards this activity's lifecycle to them. closeDialogEvent and
     * closeDialogs decide which one is visible.
     */
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private RelativeLayout mapContentTipLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout mapRootTitleTipLayout;
    private RelativeLayout mapTipLayout;
    private com.alvevex.tmap.view.custom.CircleImageView leftAvatar2;
    private TextView leftMsgName;
    private TextView leftMsgText;
    private com.alvevex.tmap.view.custom.CircleImageView leftMsgImage;
    private com.alvevex.tmap.view.custom.CircleImageView mapAvatarImage;
    private TextView mapNameText;
    private TextView mapTimeText;
    private com.alvevex.tmap.view.custom.CircleImageView mapSecondAvatarImage;
    private ImageView leftCloseButton;
    private ImageView mapInfoImage;
    private TextView leftFooterText;
    private TextView leftFooterTime;
    private ImageView leftOnlineIcon;
    private TextView mapDistanceText;
    private TextView mapAddressText;
    private ImageView mapMessageImage;
    private RelativeLayout rightBottomLayout;
    private RelativeLayout leftVoiceLayout;
    private RelativeLayout leftFooterLayout;
    private com.alvevex.tmap.view.custom.CircleImageView leftTipAvatar;
    private TextView leftTipName;
    private ImageView leftVoiceImage;
    /**
     * Timer behind the banner countdown. startCountdown always creates a new Timer without
     * cancelling an old one, so every caller runs stopCountdown first. stopCountdown cancels the
     * Timer and sets this field back to null.
     */
    private Timer refreshTimer;
    /**
     * Seconds left on the banner. The timer thread decrements it and runnables posted to the UI
     * thread read it. stopCountdown resets it to maxCountdown only when a timer exists.
     */
    private int countdown;
    private TimerTask countdownTask;
    /**
     * Dialog that offers to save the arrival address. showRepeatedAddressDialog creates it, and
     * dismissTipDialog, also called from onStart, closes it and sets the field back to null.
     */
    private TipCountdownDialog loadingDialog;
    /**
     * Shared voice player. playVoiceMessage fetches the instance again on every call, and
     * playLocalVoice plays through the instance stored here.
     */
    private EaseChatRowVoicePlayer voicePlayer;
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
    private int maxSize;
    private int minSize;
    private int dragOffset;
    /**
     * Screen size read in onResume. ShareTipTouchListener uses x as the right edge when it drags
     * the wide banner, and again for the snap-back position of the tall one.
     */
    private Point screenPoint;
    private RxPermissions permissionRequester;
    /**
     * Same AddressPresenter instance as presenter. repeatedAddress and addAddress go through this
     * field, and the results come back through the SearchAddNewView callbacks at the end of the
     * class.
     */
    private ISearchAddNew searchAddNewPresenter;
    /**
     * Map view whose lifecycle calls (onCreate, onResume, onPause, onSaveInstanceState, onDestroy)
     * are forwarded by hand from the matching activity methods.
     */
    private MapView mapView;
    //地图对象类
    private AMap aMap;
    /**
     * Navigation singleton. initMap registers this activity as its aimless-mode, parallel-road and
     * navigation listener on every resume, and onDestroy removes all three.
     */
    private AMapNavi aMapNavi;
    //定位模式类
    private MyLocationStyle myLocationStyle;
    /**
     * Map UI settings. initMap turns off the compass, the zoom buttons, and the tilt and rotate
     * gestures.
     */
    private UiSettings uiSettings;
    /**
     * Member strip. It is given a layout manager and memberAdapter only when fromType is not 0.
     */
    private RecyclerView membersRecyclerView;
    private TextView calloutQuitText;
    private TextView backText;
    private TextView addressText2;
    private TextView durationText;
    private TextView distanceText;
    private ImageView homeReturnLocationIv;
    private ImageView backIcon;
    private ImageView bottomIcon;
    private LinearLayout bottomBar;
    private RelativeLayout bottomInfoPanel;
    private RelativeLayout groupPanel;
    private Button actionButton;
    private ImageView bottomAction;
    /**
     * Fully qualified class name, used as the tag for most log calls in this class.
     */
    private String logTag = LocShareActivity.class.getName().toString();

    /**
     * Zoom used when centering on the user: on the first location fix, on bus location updates,
     * and in initMap when a team or chat group exists.
     */
    private Float zoomLevel = 16f;
    /**
     * Markers of other members. The key is the member's index in the list the marker was built
     * from (groupDetail or locGroupInfo members), not the member id. Each marker's snippet carries
     * the member id. The find methods look a member up again by that index, while
     * removeMemberMarker matches on the snippet. The avatar callbacks lock on this map while they
     * add to it.
     */
    private HashMap<Integer, Marker> markerMap = new HashMap<>();

    /**
     * Gate for marker rebuilds. addMarkersToMap, updateMemberMarker and addMemberMarker return at
     * once while it is false, and they set it to false while they work. clearMarkers and the
     * avatar-load callbacks set it back to true. A path that sets it to false and never sets it
     * back blocks every later marker refresh.
     */
    private boolean isFirstLoad=true;
    /**
     * Overlay-permission dialog opened by the speak button. dismissLoadingDialog closes it from
     * onStart, and from onResume once the overlay permission has been granted.
     */
    private FloatPrmConfirmDialog dialog = null;
    private boolean mapReady = false;
    private View emptyView = null;
    /**
     * Wide banner container of the current side, set in onCreate. The countdown task posts its UI
     * updates through this view. The swipe handler moves it when shareTipMode is 0.
     */
    private View currentTipView = null;

    /**
     * Marquee texts from the server, in display order. onClick reads item 0 aloud, and
     * closeMarquee walks forward through the rest by marqueeIndex.
     */
    List<String> names = new ArrayList<>();
    /**
     * Link for each marquee item, filled in the same loop as names so that one position indexes
     * both lists.
     */
    private List<String> aliasList = new ArrayList<>();
    private boolean marqueeStarted = false;
    /**
     * Position of the marquee item being read aloud. It is reset to 0 whenever reading is stopped
     * by a tap.
     */
    private int marqueeIndex = 0;
    /**
     * Value of the from extra, read in onCreate before initWidget. 0 hides the member strip and
     * leaves it without an adapter.
     */
    private int fromType = 1;
    private int currentSide = 1;
    /**
     * Message shown in the banner. The play, open-chat and view actions in onClick read it
     * directly, and it is null until the first banner has been shown.
     */
    private EMMessage currentMessage = null;

    /**
     * Swipe distance in pixels that dismisses the banner. It starts at 100, and onResume replaces
     * it with a third of the screen width using integer division: 1080 gives 360, and 1081 also
     * gives 360.
     */
    protected float cameraPadding = 100;
    private boolean isMapTouched = false;
    private boolean followLocation = true;
    /**
     * Traffic facility markers currently on the map. onUpdateTrafficFacility removes all of them
     * before it draws the new set, and onDestroy empties the list.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * True only between onResume and onPause, so screenshot does nothing while the activity is not
     * in the foreground.
     */
    private boolean canScreenshot=false;
    /**
     * Runs on the thread that created the activity. Only what == 1 is handled. A non-empty
     * sharePicPath refreshes the share view at once. Otherwise a non-empty shareVideoPath must
     * pass the duration check first. With both empty, nothing happens.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if(!TextUtils.isEmpty(GlobalState.sharePicPath)){
                    // The picture path and an accepted short-video path lead to the same steps:
                    // notify the broadcast state, switch to the share state, and open the share
                    // page with speech.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
                    shareView.refreshPageWitTTS(true, true);
                }else{
                    if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
                        String codeId=GlobalState.shareVideoPath;
                        int val=DateTimeUtil.getVideoDuration(codeId);
                        LogManager.errorTagged(logTag, "onResume:=======duration="+val);

                        // val is divided by 1000 as integers, so 9999 gives 9 and passes, while
                        // 10000 gives 10 and is refused with a spoken notice.
                        if(val/1000<10){
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
                            shareView.refreshPageWitTTS(true, true);
                        }else{
                            TtsManager.getInstance(LocShareActivity.this).playWithId(VoiceTextConfig.instance.getVideoTooLong(), "finish_bad_feedback", true);
                            // Clearing the path means the next message 1 finds neither path set
                            // and does nothing, instead of refusing the same video again.
                            GlobalState.shareVideoPath="";
                        }
                    }
                }
            }
        }
    };
    private EMMessage pendingMessage = null;
    /**
     * Banner length in seconds. The constructor sets it to 15, and it serves both as the timer's
     * starting count and as the count in the first hint written by updateShareTip.
     */
    private final int maxCountdown;
    private Marker selectedMarker;

    /**
     * Sets the final maxCountdown and creates pathPoints, whose field declaration further down has
     * no initializer. zoomToSpan clears and refills that list on every call.
     */
    public LocShareActivity() {
        maxCountdown = 15;
        pathPoints = new ArrayList<>();
        selectedMarker = null;
    }

    /**
     * The received list is not read. Every new message only recounts the unread badge.
     */
    @BusUtils.Bus(tag = "message_receive")
    public void reflashMsg(List<EMMessage> emMessageList) {
        updateUnreadBadge();

    }

    /**
     * Same badge recount as reflashMsg. The from argument is not read.
     */
    public void refreshMessageState(String from) {

        updateUnreadBadge();
    }

    /**
     * Bus entry for a message in the shared location chat. handleGroupMessage picks the banner
     * layout by message type.
     */
    @BusUtils.Bus(tag = "locshare_message_received")
    public void locGroupMsg(EMMessage emMessage) {
        LogManager.errorTagged(logTag,"======locGroupMsg========");

        handleGroupMessage(emMessage);
    }

    /**
     * Image messages go to loadMessageImage. Location, text and voice messages restart the banner
     * countdown. Any other type is ignored.
     */
    private void handleGroupMessage(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
            loadMessageImage(emMessage);
        } else if (emMessage.getType() == EMMessage.Type.LOCATION || emMessage.getType() == EMMessage.Type.TXT || emMessage.getType() == EMMessage.Type.VOICE) {
            // Stop first, because startCountdown creates a new Timer without cancelling a running
            // one.
            stopCountdown();
            startCountdown();
            currentMessage = emMessage;
            // Text, location and voice messages always use the wide banner, so bitmapShowStyle is
            // forced to 0 before any views are chosen.
            TalkieLocationManager.bitmapShowStyle = 0;
            if (currentSide == 1) {
                contentLayout.setVisibility(View.VISIBLE);
                bottomPanelOne.setVisibility(View.VISIBLE);
                leftVoiceLayout.setVisibility(View.GONE);
            } else {
                mapTipLayout.setVisibility(View.VISIBLE);
                bottomActionPanel.setVisibility(View.VISIBLE);
                currentTipLayout.setVisibility(View.GONE);
            }

            // Fills the avatar and name and then the hint through updateShareTip. When the sender
            // is not in the local friend table, the server is asked and the views are filled
            // later.
            showSenderInfo(currentMessage);
        }
    }

    //共享定位消息加载
    @BusUtils.Bus(tag = "locshare_image_status_refresh")
    public void locGroupMsgStatusRefresh(EMMessage emMessage) {

        LogManager.errorTagged(logTag,"======locGroupMsgStatusRefresh========"+emMessage.getMsgId());
        // A refresh for the message already in the banner is ignored, so repeated status updates
        // do not restart the countdown.
        if (currentMessage != null && currentMessage.getMsgId().equalsIgnoreCase(emMessage.getMsgId())) {
            return;
        }

        LogManager.errorTagged(logTag,"======locGroupMsgStatusRefresh====2===="+emMessage.isUnread());

        // Only unread messages open a banner. The message is marked read below, so a second
        // refresh for it stops here.
        if(!emMessage.isUnread()){
            return;
        }
        stopCountdown();
        startCountdown();
        emMessage.setUnread(false);
        currentMessage = emMessage;
        // Must run before the bitmapShowStyle checks below, because it sets bitmapShowStyle from
        // the thumbnail shape.
        loadThumbnail(currentMessage);
        // The wide layout gets the full sender info and hint. The tall layout gets only the avatar
        // and name in its title bar.
        if (TalkieLocationManager.bitmapShowStyle == 0) {
            showSenderInfo(currentMessage);
        } else {
            refreshSenderInfo(currentMessage);
        }

        // Side 1 uses the left containers and any other side uses the map containers. Within each,
        // the style picks between the wide content row and the tall image panel.
        if (currentSide == 1) {
            bottomPanelOne.setVisibility(View.VISIBLE);
            if (TalkieLocationManager.bitmapShowStyle == 0) {
                contentLayout.setVisibility(View.VISIBLE);
                leftVoiceLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                if(currentSide==1){
                    leftOnlineIcon.setVisibility(View.GONE);
                }else{
                    mapMessageImage.setVisibility(View.GONE);
                }
                leftVoiceLayout.setVisibility(View.VISIBLE);
            }

        } else {
            bottomActionPanel.setVisibility(View.VISIBLE);
            if (TalkieLocationManager.bitmapShowStyle == 0) {
                mapTipLayout.setVisibility(View.VISIBLE);
                currentTipLayout.setVisibility(View.GONE);
            } else {
                mapTipLayout.setVisibility(View.GONE);
                if(currentSide==1){
                    leftOnlineIcon.setVisibility(View.GONE);
                }else{
                    mapMessageImage.setVisibility(View.GONE);
                }
                currentTipLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Decodes the thumbnail, using a "temp_" file beside it, and chooses the layout. Width >=
     * height gives 0, so square counts as wide: 320x240 gives 0, 240x320 gives 1. When decoding
     * yields null, bitmapShowStyle keeps its previous value and the default image is shown.
     */
    private void loadThumbnail(EMMessage emMessage) {
        EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
        File file = new File(body.thumbnailLocalPath());
        Bitmap bitmap = ImageUtils2.loadImage(this, emMessage, file.getParent() + "/temp_" + file.getName(), body.thumbnailLocalPath(), null, true);
        if (bitmap != null) {
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                TalkieLocationManager.bitmapShowStyle = 0;
            } else {
                TalkieLocationManager.bitmapShowStyle = 1;
            }

            LogManager.errorTagged("locshare","EMConstant.bitmapShowStyle ===="+ TalkieLocationManager.bitmapShowStyle);
        }

        // One of four image views, chosen by side and then by bitmapShowStyle.
        ImageView imageView = (currentSide == 1 ? ((TalkieLocationManager.bitmapShowStyle == 0) ? leftOnlineIcon : leftVoiceImage) : ((TalkieLocationManager.bitmapShowStyle == 0) ? mapMessageImage : mapRootPhotoImage));
        imageView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ease_default_image);
        }
    }

    /**
     * Starts a fresh one-second countdown. The first tick runs after 1 s, so with maxCountdown 15
     * the hint shows 14s, 13s and so on down to 1s, and the 15th tick, at 15 s, hides the banner.
     * Ticks run on the Timer thread, so all view work is posted to currentTipView.
     */
    private void startCountdown() {
        refreshTimer = new Timer();
        countdown = maxCountdown;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                // At zero the wide banner and the tall panel are both hidden on the UI thread. The
                // stopCountdown call there resets the count for the next message.
                if (countdown <= 0) {
                    LogManager.errorTagged("ZYL","-------ZYL-------count 11111===="+countdown);
                    if (currentTipView != null) {
                        currentTipView.post(new Runnable() {
                            @Override
                            public void run() {
                                currentTipView.setVisibility(View.GONE);
                                leftVoiceLayout.setVisibility(View.GONE);
                                stopCountdown();
                            }
                        });
                    }
                } else {
                    currentTipView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateShareHint(currentMessage, countdown);
                        }
                    });

                }
            }
        };
        refreshTimer.schedule(countdownTask, 1000l, 1 * 1000l);
    }

    /**
     * Cancels the task and its Timer and forgets the Timer. With no Timer it does nothing, not
     * even resetting countdown, so a second call in a row has no effect.
     */
    private void stopCountdown() {
        if (refreshTimer != null) {
            countdown = maxCountdown;
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


    /**
     * Fills the wide banner header for the current side. A friend row with a non-empty tmapId
     * counts as known: its avatar is drawn and the name falls back from remark name to nickname to
     * tmapId. For example, an empty remark name and nickname A give A. Otherwise
     * getFriendsInfoDataForQuery fetches the user, and showUserInfo fills the same views later.
     */
    private void showSenderInfo(EMMessage emMessage) {
        Friend friend = FriendDao.getFriendDao(emMessage.getFrom());
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            if (currentSide == 1) {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), leftAvatar2);

            } else {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), mapAvatarImage);
            }
            String nickName = friend.getRemarkName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getNickname();
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getTmapId();
            }

            if (currentSide == 1) {
                leftMsgName.setText(nickName);
            } else {
                mapNameText.setText(nickName);
            }
            updateShareTip(emMessage);

        } else {
            getFriendsInfoDataForQuery(emMessage, emMessage.getFrom(), false);
        }
    }

    /**
     * Tall-image counterpart of showSenderInfo. It uses the same lookup and name fallback, but
     * fills the tall panel's avatar and name and writes no hint text. An unknown sender also goes
     * to the server, and that answer fills the tall views only while shareTipMode is not 0.
     */
    private void refreshSenderInfo(EMMessage emMessage) {
        Friend friend = FriendDao.getFriendDao(emMessage.getFrom());
        if (!TextUtils.isEmpty(friend.getTmapId())) {
            if (currentSide == 1) {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), leftTipAvatar);

            } else {
                GlideUtils.loadMemberPhoto(this, friend.getAvatar(), mapRootAvatarImage);
            }
            String nickName = friend.getRemarkName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getNickname();
            }
            if (TextUtils.isEmpty(nickName)) {
                nickName = friend.getTmapId();
            }

            if (currentSide == 1) {
                leftTipName.setText(nickName);
            } else {
                mapRootNameText.setText(nickName);
            }
        } else {
            getFriendsInfoDataForQuery(emMessage, emMessage.getFrom(), false);
        }
    }

    /**
     * Writes the hint with the full count. While the loc_share_right_dismiss preference is still
     * false, it shows the close icon (side 1) or the info icon (other sides) and then sets the
     * preference, so every later banner hides that icon.
     */
    private void updateShareTip(EMMessage emMessage) {
        updateShareHint(emMessage, maxCountdown);
        if (!PreferenceStore.getBoolean("loc_share_right_dismiss", false)) {
            if (currentSide == 1) {
                leftCloseButton.setVisibility(View.VISIBLE);
            } else {
                mapInfoImage.setVisibility(View.VISIBLE);
            }
            PreferenceStore.putBoolean("loc_share_right_dismiss", true);
        } else {
            if (currentSide == 1) {
                leftCloseButton.setVisibility(View.GONE);
            } else {
                mapInfoImage.setVisibility(View.GONE);
            }
        }


        // An image message whose banner is currently hidden gets the default image in the view
        // that matches the current style.
        if (emMessage.getType() == EMMessage.Type.IMAGE && currentTipView.getVisibility() == View.GONE) {
            if (currentSide == 1) {
                if (TalkieLocationManager.bitmapShowStyle == 0) {
                    leftOnlineIcon.setImageResource(R.drawable.ease_default_image);
                } else {
                    leftVoiceImage.setImageResource(R.drawable.ease_default_image);
                }
            } else {
                if (TalkieLocationManager.bitmapShowStyle == 0) {
                    mapMessageImage.setImageResource(R.drawable.ease_default_image);
                } else {
                    mapRootPhotoImage.setImageResource(R.drawable.ease_default_image);
                }

            }

        }
    }


    /**
     * Builds the "(Ns)" hint, for example count 15 gives "向您分享了图片(15s)". Tall images
     * (bitmapShowStyle 1) have no hint line and return early, leaving the footer untouched.
     */
    private void updateShareHint(EMMessage emMessage, int count) {
        if (emMessage.getType() == EMMessage.Type.IMAGE && TalkieLocationManager.bitmapShowStyle == 1) {
            return;
        }
        if (emMessage.getType() == EMMessage.Type.IMAGE) {
            if (currentSide == 1) {
                leftMsgText.setText("向您分享了图片(" + count + "s)");
                leftOnlineIcon.setVisibility(View.VISIBLE);
                leftMsgImage.setVisibility(View.GONE);
            } else {
                mapTimeText.setText("向您分享了图片(" + count + "s)");
                mapMessageImage.setVisibility(View.VISIBLE);
                mapSecondAvatarImage.setVisibility(View.GONE);
            }

        } else {
            if (emMessage.getType() == EMMessage.Type.LOCATION) {
                if (currentSide == 1) {
                    leftMsgText.setText("向您分享了导航目的地" + "(" + count + "s)");
                    leftMsgImage.setVisibility(View.VISIBLE);
                    leftOnlineIcon.setVisibility(View.GONE);
                    leftFooterText.setVisibility(View.GONE);
                    leftFooterTime.setVisibility(View.GONE);
                    leftMsgImage.setImageResource(R.drawable.loc_share_location);
                } else {
                    mapTimeText.setText("向您分享了导航目的地" + "(" + count + "s)");
                    mapSecondAvatarImage.setVisibility(View.VISIBLE);
                    mapMessageImage.setVisibility(View.GONE);
                    mapDistanceText.setVisibility(View.GONE);
                    mapAddressText.setVisibility(View.GONE);
                    mapSecondAvatarImage.setImageResource(R.drawable.loc_share_location);
                }

            } else {
                if (emMessage.getType() == EMMessage.Type.TXT) {
                    if (currentSide == 1) {
                        leftMsgText.setText("向您发送了消息" + "(" + count + "s)");
                        leftMsgImage.setVisibility(View.GONE);
                        leftOnlineIcon.setVisibility(View.GONE);
                    } else {
                        mapTimeText.setText("向您发送了消息" + "(" + count + "s)");
                        mapSecondAvatarImage.setVisibility(View.GONE);
                        mapMessageImage.setVisibility(View.GONE);
                    }
                } else {
                    if (emMessage.getType() == EMMessage.Type.VOICE) {
                        if (currentSide == 1) {
                            leftMsgText.setText("向您发送了语音" + "(" + count + "s)");
                            leftMsgImage.setVisibility(View.GONE);
                            leftOnlineIcon.setVisibility(View.GONE);
                        } else {
                            mapTimeText.setText("向您发送了语音" + "(" + count + "s)");
                            mapSecondAvatarImage.setVisibility(View.GONE);
                            mapMessageImage.setVisibility(View.GONE);
                        }
                    }

                }

            }
        }


        // && binds before ||, so the footer is hidden for a group or room message sent to the
        // current chat target, a single chat from that target, or any location message. Example: a
        // group message to a different group fails all three tests and falls to the branches
        // below.
        if ((emMessage.getChatType() == EMMessage.ChatType.GroupChat || emMessage.getChatType() == EMMessage.ChatType.ChatRoom)
                && emMessage.getTo().equalsIgnoreCase(TalkieLocationManager.chatGroupId) || (emMessage.getChatType() == EMMessage.ChatType.Chat && emMessage.getFrom().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) || emMessage.getType() == EMMessage.Type.LOCATION) {

            if (currentSide == 1) {
                leftFooterText.setVisibility(View.GONE);
                leftFooterTime.setVisibility(View.GONE);
            } else {
                mapDistanceText.setVisibility(View.GONE);
                mapAddressText.setVisibility(View.GONE);
            }
        } else {
            // Images from other chats keep only the second footer action. Text and voice from
            // other chats show both actions.
            if (emMessage.getType() == EMMessage.Type.IMAGE) {
                if (currentSide == 1) {
                    leftFooterText.setVisibility(View.GONE);
                    leftFooterTime.setVisibility(View.VISIBLE);
                } else {
                    mapDistanceText.setVisibility(View.GONE);
                    mapAddressText.setVisibility(View.VISIBLE);
                }
            } else {
                if (currentSide == 1) {
                    leftFooterText.setVisibility(View.VISIBLE);
                    leftFooterTime.setVisibility(View.VISIBLE);
                } else {
                    mapDistanceText.setVisibility(View.VISIBLE);
                    mapAddressText.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Same AddressPresenter instance as searchAddNewPresenter, assigned in the same statement in
     * onCreate.
     */
    private ISearchAddNew presenter;

    /**
     * loc_top and view_top both finish the activity when tapped. loc_top is also stored as
     * leftPanel.
     */
    private RelativeLayout loc_top;
    private RelativeLayout view_top;
    private TextView aimlessCancelLabel;
    private TextView leftSubtitle;
    private ImageView micIcon;
    private ImageView addMemberImage;
    private ImageView myLocationPointImage;

    private RelativeLayout bottomPanel;

    /**
     * Aimless-mode bar. onResume shows it only in aimless mode, and the quit and cancel texts swap
     * it between the distance line and a confirm pair.
     */
    private LinearLayout aimlessLayout;
    private LinearLayout marqueeLayout;
    private TextView aimlessCancelButton;
    private TextView aimlessCancelText;
    private TextView aimlessQuitConfirmText;
    private RelativeLayout leftTitleTipLayout;
    private CircleImageView leftTitleAvatar;

    /**
     * Loads the image thumbnail from its URL into a Glide target, and nothing shows until the load
     * ends. On success the banner opens only if the message is still unread, and then it is marked
     * read, so a second delivery of the same message does nothing. A failed load only logs, so no
     * banner appears for that image.
     */
    private void loadMessageImage(EMMessage message) {

        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        // The placeholder and the error image are both the default image, and Glide caches every
        // version of the result on disk.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(getApplication()).load(body.getThumbnailUrl()).apply(options).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {

                showLoadedImage((Drawable) resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                LogManager.errorTagged(logTag, "============3=========================");
            }

            public void showLoadedImage(Drawable resource, Transition<? super Drawable> transition) {

                LogManager.errorTagged(logTag, "============2=========================");

                LogManager.errorTagged("zyl", "zyl----------------bitmap ====");
                if (message.isUnread()) {
                    stopCountdown();
                    startCountdown();
                    message.setUnread(false);
                    currentMessage = message;
                    showImage(resource);
                }
            }
        });
    }

    /**
     * Picks the layout from the loaded drawable's size. Only BitmapDrawable and GifDrawable are
     * measured. Any other type, or an exception, leaves 0 x 0, which counts as wide because 0 >=
     * 0. A 400x300 image opens the wide banner, and a 300x400 image opens the tall panel.
     */
    private void showImage(Drawable selectedImage) {
        int nWidth = 0;
        int nHeight = 0;
        try {

            if (selectedImage instanceof BitmapDrawable) {
                nWidth = ((BitmapDrawable) selectedImage).getBitmap().getWidth();
                nHeight = ((BitmapDrawable) selectedImage).getBitmap().getHeight();

            } else if (selectedImage instanceof GifDrawable) {
                nWidth = ((GifDrawable) selectedImage).getFirstFrame().getWidth();
                nHeight = ((GifDrawable) selectedImage).getFirstFrame().getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nWidth >= nHeight) {
            if (currentSide==1){
                bottomPanelOne.setVisibility(View.VISIBLE);
            }else{
                bottomActionPanel.setVisibility(View.VISIBLE);
            }

            // TalkieLocationManager.bitmapShowStyle records the orientation of the last shown
            // image: 0 for landscape or unmeasured, 1 for portrait.
            TalkieLocationManager.bitmapShowStyle = 0;

            if (currentSide == 1) {
                contentLayout.setVisibility(View.VISIBLE);
                leftVoiceLayout.setVisibility(View.GONE);
            } else {
                mapTipLayout.setVisibility(View.VISIBLE);
                bottomInfoPanel.setVisibility(View.GONE);
            }
            // Group chats are identified by the recipient, which is the group id, and other chats
            // by the sender. When that chat is already the current chat target, the extra label is
            // hidden.
            String from = currentMessage.getFrom();
            if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                from = currentMessage.getTo();
            }
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                if (currentSide == 1) {
                    leftTimeLabel.setVisibility(View.GONE);
                } else {
                    mapRootSenderText.setVisibility(View.GONE);
                }
            } else {
                if (currentSide == 1) {
                    leftTimeLabel.setVisibility(View.VISIBLE);
                } else {
                    mapRootSenderText.setVisibility(View.VISIBLE);
                }
            }
            showSenderInfo(currentMessage);
            ImageView imageView = leftOnlineIcon;
            if (currentSide != 1) {
                imageView = mapMessageImage;
            }
            if (selectedImage == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.errorTagged("zyl", "zyl----------------path111 ====bitmap == null");
            } else {
                // The drawable Glide already loaded is handed to Glide again, which draws it into
                // the chosen view.
                Glide.with(TMapApplication.getAppContext()).load(selectedImage).into(imageView);
            }
        }else{
            // Tall layout: the wide container is hidden below, the tall panel is shown, and
            // refreshSenderInfo fills its header.
            TalkieLocationManager.bitmapShowStyle = 1;
            if (currentSide==1){
                leftVoiceLayout.setVisibility(View.VISIBLE);
            }else{
                bottomInfoPanel.setVisibility(View.VISIBLE);
            }
            String from = currentMessage.getFrom();
            if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                from = currentMessage.getTo();
            }
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                // leftTimeLabel and mapRootSenderText were looked up with the same id on the
                // activity root, so this one call covers both sides.
                leftTimeLabel.setVisibility(View.GONE);
            } else {
                leftTimeLabel.setVisibility(View.VISIBLE);
            }

            currentTipView.setVisibility(View.GONE);
            refreshSenderInfo(currentMessage);
            ImageView imageView = leftVoiceImage;
            if (currentSide != 1) {
                imageView = mapRootPhotoImage;
            }
            if (selectedImage == null) {
                imageView.setImageResource(R.drawable.ease_default_image);
                LogManager.errorTagged("zyl", "zyl----------------path111 ====bitmap == null");
            } else {
                Glide.with(TMapApplication.getAppContext()).load(selectedImage).into(imageView);
            }
        }



    }

    /**
     * Side and theme are settled before setLayout and super.onCreate, because a theme must be set
     * before the content view is created. Side 1 keeps the default theme. A showStyle extra that
     * holds no int value gives 0.
     */
    @Override
    protected void onCreate(final Bundle icicle) {
        LogManager.errorTagged(logTag, "========onCreate======" + this);
        Intent intent = getIntent();
        if (intent.hasExtra("showStyle")) {
            currentSide = intent.getIntExtra("showStyle", 0);
        }
        if (currentSide!=1){
            setTheme(R.style.AppTheme);
        }
        // The aimless flag is overwritten only when the extra is present. Otherwise the global
        // value left from earlier stays in force.
        if (intent.hasExtra("isAimlessMode")) {
            GlobalState.isAimlessMode = intent.getBooleanExtra("isAimlessMode", false);
        }
        LogManager.errorTagged(logTag, "========onCreate======showStyle == " + currentSide);
        setLayout(R.layout.activity_loc_share);
        super.onCreate(icicle);

        // Touching outside finishes the activity, in line with the two top strips that finish on
        // tap.
        setFinishOnTouchOutside(true);
        GlobalState.isLocShareShowing = true;
        VoiceUtils.resetVoice();

        // fromType must be read before initWidget, which checks it to decide whether to wire the
        // member strip.
        fromType = intent.getIntExtra("from", 1);
        mapView = findViewById(R.id.home_mapView);
        // The saved state is passed to MapView's own onCreate before the map is used.
        mapView.onCreate(icicle);
        initWidget();

        updateBottomPanel(currentSide);

        initVoiceViews();

        // On side 1 both banner fields point at the left containers, and otherwise at the map
        // ones. The tall-panel fields name one view either way, because initWidget looks both up
        // with the same id.
        if (currentSide == 1) {
            currentTipView = bottomPanelOne;
            currentTipLayout = leftVoiceLayout;
        } else {
            currentTipView = bottomActionPanel;
            currentTipLayout = bottomInfoPanel;
        }
        // In aimless mode the marquee is requested for the last stored position.
        if (GlobalState.isAimlessMode) {
            getMarquees(new MarquessReqBean(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        }
        searchAddNewPresenter = presenter = new AddressPresenter(this, this);
    }

    /**
     * Looks up and wires every view. Handlers for both sides go to this activity's onClick, which
     * switches on view id, because the two sides reuse the same ids inside different containers.
     */
    private void initWidget() {

        actionButton = findViewById(R.id.layout_to_speak_btn);
        actionButton.setOnClickListener(this);

        loc_top = findViewById(R.id.loc_top);
        view_top = findViewById(R.id.view_top);
        leftPanel = findViewById(R.id.loc_top);
        // Tapping either top strip closes the screen.
        loc_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomPanelOne = findViewById(R.id.loc_top_msg_tip);
        bottomActionPanel = findViewById(R.id.loc_map_msg_tip);

        // These lookups are scoped to bottomPanelOne, so they return the left side's copies. The
        // block after the tall-panel lookups repeats the same ids on bottomActionPanel for the map
        // side.
        leftFooterLayout = bottomPanelOne.findViewById(R.id.loc_share_content_tip_rel);
        contentLayout = bottomPanelOne.findViewById(R.id.loc_share_content_tip_rel1);
        leftAvatar2 = bottomPanelOne.findViewById(R.id.loc_share_tip_photo_iv);
        leftMsgName = bottomPanelOne.findViewById(R.id.loc_share_tip_nickname_tv);
        leftMsgText = bottomPanelOne.findViewById(R.id.loc_share_tip_content_tv);
        leftTipAvatar = bottomPanelOne.findViewById(R.id.loc_share_tip_lookout_iv);
        // leftTipAvatar and leftMsgImage use the same id in the same container, so they are the
        // same view.
        leftMsgImage = bottomPanelOne.findViewById(R.id.loc_share_tip_lookout_iv);
        leftCloseButton = bottomPanelOne.findViewById(R.id.loc_share_tip_hide_iv);
        leftFooterText = bottomPanelOne.findViewById(R.id.loc_share_tip_play_tv);
        leftFooterTime = bottomPanelOne.findViewById(R.id.loc_share_tip_change_tv);
        leftOnlineIcon = bottomPanelOne.findViewById(R.id.loc_share_tip_image_iv);


        // These tall-panel lookups run on the activity root. The map-side block below repeats the
        // same ids on the same root, so leftVoiceLayout and bottomInfoPanel, leftVoiceImage and
        // mapRootPhotoImage, leftTimeLabel and mapRootSenderText, and the other pairs are the same
        // views.
        leftVoiceLayout = findViewById(R.id.loc_share_content_tip_rel3);
        leftTitleTipLayout = findViewById(R.id.loc_share_title_tip_rel);
        leftTitleAvatar = findViewById(R.id.loc_share_tip_photo1_iv);
        leftTipName = findViewById(R.id.loc_share_tip_nickname1_tv);
        leftVoiceImage = findViewById(R.id.loc_share_tip_image1_iv);
        leftTimeLabel = findViewById(R.id.loc_share_tip_change1_tv);

        mapContentTipLayout = bottomActionPanel.findViewById(R.id.loc_share_content_tip_rel);
        mapTipLayout = bottomActionPanel.findViewById(R.id.loc_share_content_tip_rel1);
        mapAvatarImage = bottomActionPanel.findViewById(R.id.loc_share_tip_photo_iv);
        mapNameText = bottomActionPanel.findViewById(R.id.loc_share_tip_nickname_tv);
        mapTimeText = bottomActionPanel.findViewById(R.id.loc_share_tip_content_tv);
        mapSecondAvatarImage = bottomActionPanel.findViewById(R.id.loc_share_tip_lookout_iv);
        mapInfoImage = bottomActionPanel.findViewById(R.id.loc_share_tip_hide_iv);
        mapDistanceText = bottomActionPanel.findViewById(R.id.loc_share_tip_play_tv);
        mapAddressText = bottomActionPanel.findViewById(R.id.loc_share_tip_change_tv);
        mapMessageImage = bottomActionPanel.findViewById(R.id.loc_share_tip_image_iv);

        bottomInfoPanel = findViewById(R.id.loc_share_content_tip_rel3);
        mapRootTitleTipLayout = findViewById(R.id.loc_share_title_tip_rel);
        mapRootAvatarImage = findViewById(R.id.loc_share_tip_photo1_iv);
        mapRootNameText = findViewById(R.id.loc_share_tip_nickname1_tv);
        mapRootPhotoImage = findViewById(R.id.loc_share_tip_image1_iv);
        mapRootSenderText = findViewById(R.id.loc_share_tip_change1_tv);

        // Clicks on the banner parts reach onClick, which handles both sides by view id.
        leftAvatar2.setOnClickListener(this);
        leftMsgName.setOnClickListener(this);
        leftMsgText.setOnClickListener(this);
        leftTipAvatar.setOnClickListener(this);
        leftOnlineIcon.setOnClickListener(this);
        leftFooterText.setOnClickListener(this);
        leftFooterTime.setOnClickListener(this);
        leftVoiceImage.setOnClickListener(this);
        leftTimeLabel.setOnClickListener(this);

        mapAvatarImage.setOnClickListener(this);
        mapNameText.setOnClickListener(this);
        mapTimeText.setOnClickListener(this);
        mapSecondAvatarImage.setOnClickListener(this);
        mapMessageImage.setOnClickListener(this);
        mapDistanceText.setOnClickListener(this);
        mapAddressText.setOnClickListener(this);
        mapRootPhotoImage.setOnClickListener(this);
        mapRootSenderText.setOnClickListener(this);

        // Every banner part gets its own ShareTipTouchListener, but the listeners share the
        // activity's drag fields (touchDownX, lastState, isDragging, clickEnabled). They return
        // false, so the views still receive clicks after a touch.
        bottomActionPanel.setOnTouchListener(new ShareTipTouchListener());
        bottomPanelOne.setOnTouchListener(new ShareTipTouchListener());
        leftAvatar2.setOnTouchListener(new ShareTipTouchListener());
        leftMsgName.setOnTouchListener(new ShareTipTouchListener());
        leftMsgText.setOnTouchListener(new ShareTipTouchListener());
        leftTipAvatar.setOnTouchListener(new ShareTipTouchListener());
        leftOnlineIcon.setOnTouchListener(new ShareTipTouchListener());
        leftCloseButton.setOnTouchListener(new ShareTipTouchListener());

        mapAvatarImage.setOnTouchListener(new ShareTipTouchListener());
        mapNameText.setOnTouchListener(new ShareTipTouchListener());
        mapTimeText.setOnTouchListener(new ShareTipTouchListener());
        mapSecondAvatarImage.setOnTouchListener(new ShareTipTouchListener());
        mapMessageImage.setOnTouchListener(new ShareTipTouchListener());
        mapInfoImage.setOnTouchListener(new ShareTipTouchListener());

        leftVoiceLayout.setOnTouchListener(new ShareTipTouchListener());
        leftTitleTipLayout.setOnTouchListener(new ShareTipTouchListener());
        leftTitleAvatar.setOnTouchListener(new ShareTipTouchListener());
        leftTipName.setOnTouchListener(new ShareTipTouchListener());
        leftVoiceImage.setOnTouchListener(new ShareTipTouchListener());

        bottomInfoPanel.setOnTouchListener(new ShareTipTouchListener());
        mapRootTitleTipLayout.setOnTouchListener(new ShareTipTouchListener());
        mapRootAvatarImage.setOnTouchListener(new ShareTipTouchListener());
        mapRootNameText.setOnTouchListener(new ShareTipTouchListener());
        mapRootPhotoImage.setOnTouchListener(new ShareTipTouchListener());

        assistantLayout = findViewById(R.id.home_choice_rel);

        assistantTitle = findViewById(R.id.home_choice1_tv);
        assistantSubtitle = findViewById(R.id.home_choice2_tv);
        assistantHint = findViewById(R.id.home_choice_cancel_tv);

        assistantTitle.setOnClickListener(this);
        assistantSubtitle.setOnClickListener(this);
        assistantHint.setOnClickListener(this);

        VoiceUtils.adaptLayout(assistantLayout, assistantLayout);

        rightBarLayout = findViewById(R.id.loc_share_right_bar);
        bottomIcon = findViewById(R.id.loc_xiaoyan_awake_iv);
        bottomPanel = findViewById(R.id.loc_chat_rel);
        bottomAction = findViewById(R.id.loc_chat_iv);
        addressText = findViewById(R.id.loc_chat_tv);
        musicImage = findViewById(R.id.loc_music_iv);
        cameraImage = findViewById(R.id.loc_camera_iv);
        micIcon = findViewById(R.id.loc_navi_iv);
        emptyImage = findViewById(R.id.loc_group_iv);
        emptyImage.setOnClickListener(this);


        bottomIcon.setOnClickListener(this);
        bottomAction.setOnClickListener(this);
        musicImage.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        micIcon.setOnClickListener(this);


        addressText2 = findViewById(R.id.tv_share_loc_num);
        durationText = findViewById(R.id.tv_share_loc_hide);
        distanceText = findViewById(R.id.tv_share_loc_name);
        durationText.setOnClickListener(this);
        distanceText.setOnClickListener(this);
        backText = findViewById(R.id.tv_loc_share_back);
        backText.setText("<");
        backText.setOnClickListener(this);
        backIcon = findViewById(R.id.home_return_my_location_iv);
        backIcon.setOnClickListener(this);

        homeReturnLocationIv = findViewById(R.id.home_reflash_member);
        homeReturnLocationIv.setOnClickListener(this);

        aimlessLayout = findViewById(R.id.lin_aimless);
        aimlessCancelLabel = findViewById(R.id.tv_loc_share_time);
        leftSubtitle = findViewById(R.id.tv_loc_share_traffic);
        aimlessCancelText = findViewById(R.id.tv_aimless_cancel);
        aimlessQuitConfirmText = findViewById(R.id.tv_aimless_quit_true);
        aimlessCancelButton = findViewById(R.id.tv_aimless_quit);
        marqueeLayout = findViewById(R.id.lin_loc_share_marquee);
        leftShareImage = findViewById(R.id.img_loc_share_marquee_broad);
        marqueeView = findViewById(R.id.marquee_loc_share);
        backImage = findViewById(R.id.img_loc_share_marquee_close);

        aimlessCancelButton.setOnClickListener(this);
        aimlessCancelText.setOnClickListener(this);
        aimlessQuitConfirmText.setOnClickListener(this);
        leftShareImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        membersRecyclerView = findViewById(R.id.rcv_home_share_loc);
        // contentLayout2 and rightBottomLayout are the same view. showFloatWindow, hideFloatWindow
        // and loadLocGroupInfo use contentLayout2.
        contentLayout2 = rightBottomLayout = findViewById(R.id.rv_share_loc_bottom);
        groupPanel = findViewById(R.id.layout_share_loc);
        calloutQuitText = findViewById(R.id.tv_callout_share_quit);
        addMemberImage = findViewById(R.id.img_home_loc_add_member);
        bottomBar = findViewById(R.id.lin_home_share_number);
        bottomBar.setOnClickListener(this);
        groupPanel.setOnClickListener(this);
        calloutQuitText.setOnClickListener(this);
        addMemberImage.setOnClickListener(this);
        memberAdapter = new ShareLocMemeberAdapter(this);
        // With fromType 0 the member strip is hidden and is never given a layout manager, an
        // adapter or a click listener.
        if (fromType == 0) {
            groupPanel.setVisibility(View.GONE);
        } else {
            memberAdapter.setOnMemberClickListener(new ShareLocMemeberAdapter.OnMemberClickListener() {
                @Override
                public void onMemberClick(int position) {
                    // Member locations are stored as lng,lat, so the second part is the latitude:
                    // 113.25,23.5 gives lat 23.5 and lng 113.25. A hidden member gets the dialog,
                    // but the camera does not move. Any exception, such as a number that does not
                    // parse, is logged and no dialog opens.
                    try {
                        LocGroupMem mem = memberAdapter.getMembers().get(position);
                        GroupMemberInfo info = new GroupMemberInfo();
                        info.setAdmin(mem.isCreator());
                        info.setAvatar(mem.getAvatar());
                        info.setId(mem.getId());
                        info.setNickname(mem.getNickname());
                        info.setHide(mem.isHide());
                        info.setTmapId(mem.getTmapId());
                        info.setCarBrandLogo(mem.getCarBrandLogo());
                        double lat = -1;
                        double lng = -1;
                        String location = mem.getLocation();
                        if (!TextUtils.isEmpty(location)) {
                            String[] latlng = location.split(",");
                            if (latlng != null && latlng.length == 2) {
                                lat = Double.valueOf(latlng[1]);
                                lng = Double.valueOf(latlng[0]);
                            }
                            info.setLat(lat);
                            info.setLng(lng);
                            if (!mem.isHide()) {
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
                            }
                        }
                        showGroupMemberDialog(info);
                    } catch (Exception e) {
                        LogManager.errorWithThrowable(logTag, "shareLocMemeberAdapter.setOnItemClick -- >" + e.toString(), e);
                    }
                }
            });
            membersRecyclerView.setLayoutManager(new LinearLayoutManager(LocShareActivity.this, LinearLayoutManager.HORIZONTAL, false));
            membersRecyclerView.setAdapter(memberAdapter);
        }

        // 显示自定义View
        emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_amap_location, null);
        myLocationPointImage = emptyView.findViewById(R.id.view_mylocation_point_iv);
    }

    private RelativeLayout contentLayout2;
    /**
     * False until the first onMyLocationChange, which places the own-position markers and centers
     * the camera once.
     */
    private boolean firstLocation = false;
    /**
     * Fetches marquee items for a position. On a success code the data object is turned back into
     * JSON and parsed as a MarqueeContent list, and then the bar is shown. Any other code hides
     * the bar. A fault only logs and an error only dismisses the loading indicator, so the bar
     * keeps its state in both cases.
     */
    public void getMarquees(MarquessReqBean marquessReqBean){
        MiscApi.sendMarquessRequest(marquessReqBean, new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.i("marquee》》2》:" + data);

                        MyResult myResult = JsonUtils.fromJson(data,
                                MyResult.class);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            Gson gson = new Gson();
                            List<MarqueeContent> marqueeContentList = gson.fromJson(gson.toJson(myResult.getData()), new TypeToken<ArrayList<MarqueeContent>>() {
                            }.getType());
                            marqueeLayout.setVisibility(View.VISIBLE);
                            showMarquee(marqueeContentList);
                        } else{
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
                        VoiceUtils.dismissLoading();
                    }
                }, this));
    }
    /**
     * Replaces names and aliasList in one loop, so that a click position indexes both, and then
     * starts flipping. A null or empty list hides the bar and leaves the old lists untouched.
     */
    private void showMarquee(List<MarqueeContent> mContentList) {
        if(mContentList!=null&&mContentList.size()>0){
            names.clear();
            aliasList.clear();
            for (MarqueeContent content : mContentList) {
                names.add(content.getContent());
                aliasList.add(content.getLink());
            }
            SimpleMF ma = new SimpleMF(LocShareActivity.this);
            ma.setData(names);
            marqueeView.setMarqueeFactory(ma);
            marqueeView.startFlipping();
            marqueeView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, Object o, int position) {
                    // A click opens the item's link in WebActivity with from 19. An empty list, or
                    // an empty link at that position, does nothing.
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

    /**
     * Speaks navigation text only while the assistant is off, the activity is alive, no call or
     * point call is active and the float button is not recording. Otherwise the text is dropped,
     * not queued. The navigator's built-in voice is switched off in initMap, so this is the only
     * speech path here.
     */
    @Override
    public void onGetNavigationText(String s) {
        if (GlobalState.voiceState==VOICE_STATE_WAKE_OFF&&!isFinishing() && !isDestroyed() && !GlobalState.isCalling &&!TalkieLocationManager.isPointCalling&&VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(s,"finish_bad_feedback", true);
        }
    }
    /**
     * Rebuilds traffic markers from scratch each time. All old ones are removed, and then
     * facilities with a distance below 5000 get an icon by broadcast type: 4 uses
     * ic_traffic_speed; 5, 11, 28, 29 and 92 use ic_traffic_photo; 93 uses ic_traffic_crash. Other
     * types, and a distance of 5000 or more, get no marker.
     */
    @Override
    public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();

        for (AMapNaviTrafficFacilityInfo trafficFacilityInfo : infos) {
            if(trafficFacilityInfo.getDistance() < 5000) {
                if (trafficFacilityInfo.getBroadcastType() == 4) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_traffic_speed));
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(new LatLng(trafficFacilityInfo.latitude, trafficFacilityInfo.longitude));
                    markerOptions.infoWindowEnable(false);

                    Marker marker = aMap.addMarker(markerOptions);
                    // The trafficMarker title makes the marker click handler ignore taps on this
                    // marker.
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

    /**
     * Shows the distance and time driven in aimless mode. Below 1000 it shows metres, so 850 gives
     * "850米 ". From 1000 it shows kilometres with one decimal, so 2345 gives 2.3公里. Time below 60
     * s still shows 1分钟, 150 s gives 2分钟 by integer division, and 3725 s gives 1小时2分钟.
     */
    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        Log.d(logTag, "distance="+aimLessModeStat.getAimlessModeDistance());
        Log.d(logTag, "time="+aimLessModeStat.getAimlessModeTime());
        if (aimLessModeStat == null){
            return;
        }
        int distance = aimLessModeStat.getAimlessModeDistance();
        String distanceStr;
        if (distance < 1000) {
            distanceStr = distance + "米 ";
        } else {
            distanceStr = String.format("%.1f公里", distance / 1000.0);
        }
        int time = aimLessModeStat.getAimlessModeTime(); // 单位为秒
        String timeStr;
        if (time < 60) {
            timeStr = "1分钟";
        } else if (time < 3600) {
            timeStr = time / 60 + "分钟";
        } else {
            timeStr = time / 3600 + "小时" + (time % 3600) / 60 + "分钟";
        }
        aimlessCancelLabel.setText("已行驶" + distanceStr + timeStr);
    }

    /**
     * Congestion info is only logged, link by link and point by point. Nothing is drawn on the
     * map.
     */
    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        Log.d(logTag, "roadName="+aimLessModeCongestionInfo.getRoadName());
        Log.d(logTag, "CongestionStatus="+aimLessModeCongestionInfo.getCongestionStatus());
        Log.d(logTag, "eventLonLat="+aimLessModeCongestionInfo.getEventLon()+","+aimLessModeCongestionInfo.getEventLat());
        Log.d(logTag, "length="+aimLessModeCongestionInfo.getLength());
        Log.d(logTag, "time="+aimLessModeCongestionInfo.getTime());
        AMapCongestionLink[] list = aimLessModeCongestionInfo.getAmapCongestionLinks();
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
        // true means the address check passed. The arrival notice appears only if
        // isArrivalTipPending was set, and both flags are cleared so the check does not run again
        // on the next resume.
        if (data) {
            if (GlobalState.isArrivalTipPending) {
                StateTipDialog dialog = new StateTipDialog(LocShareActivity.this, com.alvevex.tmap.R.style.styleTipDialog, () -> noop());
                dialog.setContent("目的地已到达，本次导航结束");
                dialog.show();
            }
            GlobalState.isArrivalTipPending = false;
            GlobalState.isNaviExited = false;
        } else {
            showRepeatedAddressDialog();
        }
    }

    /**
     * A failed check clears both flags and shows nothing, so the address offer is neither made on
     * this resume nor retried on the next one.
     */
    @Override
    public void repeatedAddressFail() {
        GlobalState.isArrivalTipPending = false;
        GlobalState.isNaviExited = false;
    }


    /**
     * Sets the side's fixed panels. 0 shows the right bar and 1 shows the left panel, and both
     * hide bottomActionPanel. Any other value changes nothing, and onCreate passes currentSide
     * through unchanged.
     */
    private void updateBottomPanel(int state) {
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
    /**
     * Builds every voice assistant page once, registers them with ViewLifecycleManager under this
     * activity and sends them create. The later lifecycle methods forward start, resume, pause,
     * stop and destroy to them.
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
        wayPointListView = new VoiceAssistantWayPointListView(this);
        passByListView = new VoiceAssistantPassByListView(this);
        shareListView = new VoiceAssistantShareListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        shareView = new VoiceAssistantShareView(this);
        helpView = new VoiceAssistantHelpView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);

        ViewLifecycleManager.getInstance().register(this, homeView,inputView, inputDestinationView, destinationSelectView,contactsListView,contactsView,
                ptpListView,ptpView,msgView,msgListView,wayPointListView,shareListView,musicListView,passByListView,shareView,groupView,groupListView,helpView,changeView);

        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }
    private void showGroupMemberDialog(GroupMemberInfo info) {
        PersonInfoDialog dialog = new PersonInfoDialog(this, com.alvevex.tmap.R.style.styleTipDialog,info);
        dialog.show();
    }
    /**
     * Saves the map view's state together with the activity's own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /**
     * Bus handlers are registered here and removed in onStop, so tagged events arrive only while
     * the activity is started. Both dialogs left over from a previous visit are closed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(logTag, "========onStart=====");
        BusUtils.register(this);
        ViewLifecycleManager.getInstance().dispatchStart(this);
        dismissTipDialog();  dismissLoadingDialog();

    }
    /**
     * The three navigation listeners are removed only if initMap obtained the navigator. The voice
     * views are unregistered by this class's simple name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(logTag, "========onDestroy======");
        mapView.onDestroy();
        if (aMapNavi != null) {
            aMapNavi.removeAimlessModeListener(this);
            aMapNavi.removeParallelRoadListener(this);
            aMapNavi.removeAMapNaviListener(this);
        }
        ViewLifecycleManager.getInstance().dispatchDestroy(this);  ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        markers.clear();
    }
    /**
     * Screenshots are blocked at once. ViewLifecycleManager gets both pause and stop here, and
     * stop again from onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        canScreenshot=false;
        LogManager.errorTagged(logTag, "========onPause======");
        mapView.onPause();
        ViewLifecycleManager.getInstance().dispatchPause(this);
        ViewLifecycleManager.getInstance().dispatchStop(this);
    }
    /**
     * Bus handlers stop with the activity, and the current side's wide banner container is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogManager.errorTagged(logTag, "========onStop======");
        BusUtils.unregister(this);
        ViewLifecycleManager.getInstance().dispatchStop(this);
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
        // initMap runs on every resume. It removes each listener before adding it again, and it
        // rebuilds the map style and the location style.
        initMap();

        mapView.onResume();
        if (!GlobalState.isAimlessMode) {  // 非巡航模式
            // Outside aimless mode, a missing team ends this screen: team state is reset and the
            // main page is opened. finish() only schedules the close, so the steps below still run
            // on this call.
            if (TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                LogManager.errorTagged(logTag, "========onResume==11111111111111111====null ");
                resetLocGroup();
                BusUtils.post("dismiss chat object");
                Intent intent =  new Intent( );
                VoiceUtils.resetVoice();
                GlobalState.mainPageIndex=0;
                intent.setClass(this, MainActivity.class);   // 跳转到主界面
                startActivity(intent);
                finish();
            }
            aimlessLayout.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.GONE);

        } else {
            // In aimless mode the distance line and the quit button show, and the confirm pair
            // stays hidden until quit is tapped.
            aimlessLayout.setVisibility(View.VISIBLE);
            aimlessCancelLabel.setVisibility(View.VISIBLE);
            aimlessCancelButton.setVisibility(View.VISIBLE);
            aimlessCancelText.setVisibility(View.GONE);
            aimlessQuitConfirmText.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.VISIBLE);
        }
        screenPoint = VoiceUtils.getScreenSize((Context) this);
        // screenPoint.x / 3 is integer division before the result is stored as a float: 1080 gives
        // 360.
        cameraPadding=screenPoint.x / 3;
        // Once overlay permission exists, the permission dialog from the speak button is closed.
        if (Settings.canDrawOverlays(this)) {
            dismissLoadingDialog();
        }
        // Wake-up listening is restarted now, or after 1 s when a call is active.
        if (!GlobalState.isCalling) {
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
        // Own-position markers are rebuilt at the last stored coordinates. The upper marker may
        // appear later, because for a logged-in user it waits for the avatar load.
        addDownMarker(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        addUpMarker(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        // Chat group markers are redrawn, and then the team is reloaded with flag false, which
        // restarts the team timers, and isJoinGroup true, which zooms to all members 200 ms after
        // the load.
        restoreGroupState();  refreshLocGroupState(false,true);
        ViewLifecycleManager.getInstance().dispatchResume(this);

        // Message 1 reaches uiHandler after 1 s and opens the share page when a screenshot path or
        // short-video path is set.
        uiHandler.sendEmptyMessageDelayed(1, 1000);
        // 更新徽标
        updateUnreadBadge();  checkPendingAddress();
    }
    private void checkPendingAddress() {
        // The check runs only while isNaviExited is set. A logged-in user goes through the
        // presenter, whose answer arrives in repeatedAddressSuccess or repeatedAddressFail.
        // Otherwise the dialog opens directly.
        if(GlobalState.isNaviExited) {
            if (UserPrefs.isLogin()) {
                QureAddressBean qureAddressBean = new QureAddressBean();
                // This branch reads GlobalState.currentPoi directly, so isNaviExited must only be
                // set while a current POI exists.
                qureAddressBean.setLatitude(GlobalState.currentPoi.getCoordinate().latitude);
                qureAddressBean.setLongitude(GlobalState.currentPoi.getCoordinate().longitude);
                requestRepeatedAddress(qureAddressBean);
            } else {
                showRepeatedAddressDialog();
            }
        }
    }
    /**
     * Closes and forgets the address dialog. It does nothing when none is open.
     */
    private void dismissTipDialog() {
        if (loadingDialog != null) { loadingDialog.dismiss();loadingDialog=null;}
    }

    /**
     * Shows the save-address dialog unless the activity is closing. Any earlier one is closed
     * first, so at most one exists. Confirm saves the current POI, and cancel does nothing. The
     * cancel label is fixed text set once here. The pending flags are cleared as soon as the
     * dialog shows.
     */
    private void showRepeatedAddressDialog() {
        if (isFinishing() || isDestroyed()) return;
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
        GlobalState.isArrivalTipPending = false;
        GlobalState.isNaviExited = false;
    }
    private void requestRepeatedAddress(QureAddressBean bean) {
        LogManager.errorTagged("HomeAcitivty","QureAddressBean=====>qureAddressBean");
        searchAddNewPresenter.repeatedAddress(bean);
    }
    /**
     * Saves the current POI as an Other address with tag 0. A guest is sent to login instead. A
     * POI with latitude or longitude below 1 is skipped without notice, e.g. latitude 0.5.
     */
    private void addCurrentAddress() {
        if (!UserPrefs.isLogin()) {
            openLogin();return;
        }
        if (GlobalState.currentPoi != null &&  !(GlobalState.currentPoi.getCoordinate().latitude < 1) &&!(GlobalState.currentPoi.getCoordinate().longitude < 1)) {
            AddressBeanNew bean = new AddressBeanNew();
            bean.setCategory("Other");
            bean.setDescription(GlobalState.currentPoi.getName());
            bean.setLatitude(GlobalState.currentPoi.getCoordinate().latitude);
            bean.setLongitude(GlobalState.currentPoi.getCoordinate().longitude);
            bean.setName(GlobalState.currentPoi.getName());
            bean.setTagId(0);
            searchAddNewPresenter.addAddress(bean);
        }
    }
    /**
     * Shows loc_chat_tv as a badge when the chat or notice count is above 0 or fellow-traveler
     * invites are pending, and hides it otherwise. addressText is null-checked, so a call before
     * initWidget only skips the view.
     */
    private void updateUnreadBadge() {
        String identity=TalkieLocationManager.getUserIdentity();
        int unreadMessageCount = getUnreadCount(identity);
        if (unreadMessageCount > 0 ||UserPrefs.getFellowerInvitesNumber()>0) {
            if (addressText != null) {addressText.setVisibility(View.VISIBLE);}
        } else {
            if (addressText != null) {addressText.setVisibility(View.GONE);}
        }
    }
    /**
     * Adds the chat SDK's unread count to the unread notice count from the database. identity is
     * not read, and the long notice count is cast to int.
     */
    private int getUnreadCount(String identity) {
        int emckVal=EMClient.getInstance().chatManager().getUnreadMessageCount();
        long dbVal=XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();
        return emckVal + (int) dbVal;
    }

    /**
     * Leaving the screen clears the showing flag. stopAimlessMode is called only while the aimless
     * flag is set, and the flag is cleared either way before the real finish.
     */
    @Override
    public void finish() {
        LogManager.errorTagged(logTag, "========finish======");
        GlobalState.isLocShareShowing=false;

        if (aMapNavi != null&&GlobalState.isAimlessMode) {
            aMapNavi.stopAimlessMode();
        }
        GlobalState.isAimlessMode=false;
        super.finish();
    }
    /**
     * Closes the overlay-permission dialog only while it is showing. A dialog that exists but is
     * hidden is kept.
     */
    private void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();    dialog = null;
        }
    }

    /**
     * isDragging and clickEnabled connect ShareTipTouchListener to onClick: a drag clears
     * clickEnabled, and the click that follows it is swallowed. isInitialized is true while
     * marquee items are being read aloud.
     */
    private boolean isDragging = false;
    private boolean clickEnabled = true;
    private boolean isInitialized = false;

    private void restoreGroupState() {
        LogManager.errorTagged(logTag, "========setIsInGroupState 保持原状======");
        resumeConference();
    }

    /**
     * Redraws the chat group's member markers when a room is active. Passing null for the team
     * info means only the group branch of addMarkersToMap can run.
     */
    private void resumeConference() {
        LogManager.errorTagged(logTag, "onResume -- EMConstant.CurrentConference===" + TalkieLocationManager.conference);
        if (TalkieLocationManager.currentRoomId != null) {
            addMarkersToMap(TalkieLocationManager.groupDetail, null);
        }
    }

    /**
     * Configures the map and the navigator. onResume calls it every time the activity comes back.
     */
    private void initMap() {
        aMap = mapView.getMap();

        //初始化AmapNavi对象
        try {
            // If getInstance throws, aMapNavi keeps the value from the previous resume, or null on
            // the first one.
            aMapNavi = AMapNavi.getInstance(TMapApplication.getAppContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // Each listener is removed before it is added, so repeated resumes register this activity
        // only once.
        // 新增AimlessModeListener监听
        aMapNavi.removeAimlessModeListener(this);
        aMapNavi.addAimlessModeListener(this);
        // 监听平行道路
        aMapNavi.removeParallelRoadListener(this);
        aMapNavi.addParallelRoadListener(this);
        // 监听导航事件
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.addAMapNaviListener(this);
        aMapNavi.setUseInnerVoice(false);

        // key_map_type picks the map look: 0 a custom style, 1 night, 2 satellite. Any other value
        // leaves the map type as it is.
        int leavePageStyle = PreferenceStore.getInt("key_map_type", 0);
        switch (leavePageStyle) {
            case 0:
                aMap.setCustomMapStyle(new CustomMapStyleOptions()
                        .setEnable(true)
                        .setStyleId("YOUR_MAP_STYLE_ID"));
                break;
            case 1:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case 2:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
        }
        // The traffic overlay defaults to on when the preference was never saved.
        boolean showTraffic = PreferenceStore.getBoolean("key_map_traffic", true);
        aMap.setTrafficEnabled(showTraffic);

        uiSettings = aMap.getUiSettings();

//设置指南针
        uiSettings.setCompassEnabled(false);
//设置缩放
        uiSettings.setZoomControlsEnabled(false);
//设置倾斜角
        uiSettings.setTiltGesturesEnabled(false);
//设置旋转角
        uiSettings.setRotateGesturesEnabled(false);

        // A new location style replaces the old one on each resume, with location type 4 and a 5 s
        // interval. zoomToSpan and onTouch switch it to 5, and moveToMyLocation switches it back
        // to 4.
        myLocationStyle = new MyLocationStyle();


        myLocationStyle.myLocationType(4);
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.showMyLocation(false);//设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        aMap.setOnMapTouchListener(this);
        // 监听相机状态回调
        aMap.setOnCameraChangeListener(this);

        // 监听定位蓝点回调
        aMap.setOnMyLocationChangeListener(this);
        // The first zoom happens only when a team or a chat group exists. Otherwise the zoom is
        // set when the first location fix arrives.
        if (!TextUtils.isEmpty(TalkieLocationManager.teamId) || !TextUtils.isEmpty(TalkieLocationManager.currentGroupId)) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
            aMap.animateCamera(cameraUpdate);
        }

        /*
         * 复写marker的点击回调
         */
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---" + marker.getId());
                // A tap on an own-position marker only brings the avatar marker to the top.
                // Returning true stops the map's default handling.
                if (marker.getTitle().equalsIgnoreCase("mylocation")) {
                    if (locationMarker != null) {
                        locationMarker.setToTop();
                    }
                    return true;
                }
                if (marker != null && marker.getTitle() != null && !TextUtils.isEmpty(marker.getTitle())
                        && marker.getTitle().equals("mylocation")) {
                    return true;
                }
                if (marker != null && marker.getTitle() != null && !TextUtils.isEmpty(marker.getTitle())
                        && marker.getTitle().equals("trafficMarker")) {
                    return true;
                }

                //点击大头针弹窗
                if (TalkieLocationManager.currentGroupId != null) {
                    // In a chat group the member comes from groupDetail by the markerMap index. In
                    // a team a new info is built from the LocGroupMem and the marker's own
                    // position, with hide set to false. Both cases recenter the camera on the
                    // marker.
                    GroupMemberInfo groupMemberInfo = findMemberInfoByMarker(marker);
                    showGroupMemberDialog(groupMemberInfo);
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
                } else if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                    LocGroupMem locGroupMem = findLocGroupMemByMarker(marker);
                    if (locGroupMem == null) {
                        return true;
                    }
                    GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                    groupMemberInfo.setAdmin(locGroupMem.isCreator());
                    groupMemberInfo.setAvatar(locGroupMem.getAvatar());
                    groupMemberInfo.setId(locGroupMem.getId());
                    groupMemberInfo.setNickname(locGroupMem.getNickname());
                    groupMemberInfo.setCarBrandLogo(locGroupMem.getCarBrandLogo());
                    groupMemberInfo.setHide(false);
                    groupMemberInfo.setTmapId(locGroupMem.getTmapId());
                    groupMemberInfo.setLat(marker.getPosition().latitude);
                    groupMemberInfo.setLng(marker.getPosition().longitude);
                    showGroupMemberDialog(groupMemberInfo);
                    Log.e("zylzyl", "onMarkerClick ----marker.getId() ==== " + marker.getId());
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));

                }

                // Member taps are always consumed, so the map never opens its default info window
                // for them.
                return true;
            }
        });


    }

    /**
     * 查找marker位置的成员信息
     */
    private GroupMemberInfo findMemberInfoByMarker(Marker marker) {
        GroupMemberInfo groupMemberInfo = null;
        if (markerMap != null) {
            if (marker != null) {
                // markerMap keys are list indexes, so this returns whichever member now sits at
                // the index the marker was added under. The result is right only while groupDetail
                // keeps its order.
                for (Integer memberId : markerMap.keySet()) {
                    if (marker.getId().equalsIgnoreCase(markerMap.get(memberId).getId())) {
                        groupMemberInfo = TalkieLocationManager.groupDetail.getMembers().get(memberId);
                        LogManager.errorTagged(logTag, "findWhichMark --marker.groupId ==" + groupMemberInfo.getNickname());
                        break;
                    }
                }
            }
        }
        return groupMemberInfo;
    }

    /**
     * 查找marker位置的位置共享成员信息
     */
    private LocGroupMem findLocGroupMemByMarker(Marker marker) {
        LocGroupMem groupMemberInfo = null;
        if (markerMap != null) {
            if (marker != null) {
                // Same index lookup against locGroupInfo. It returns null when no marker entry
                // matches.
                for (Integer memberId : markerMap.keySet()) {
                    if (marker.getId().equalsIgnoreCase(markerMap.get(memberId).getId())) {
                        groupMemberInfo = TalkieLocationManager.locGroupInfo.getMembers().get(memberId);
                        break;
                    }
                }
            }
        }
        return groupMemberInfo;
    }

    /**
     * Removes every marker in the given map and clears markerMap itself. Then it removes each
     * marker from getMapScreenMarkers whose title is not mylocation, which also takes traffic and
     * speaking markers. It sets isFirstLoad back to true, which is why callers can clear and then
     * call addMarkersToMap.
     */
    private void clearMarkers(HashMap<Integer, Marker> markers) {
        if (markers == null) return;
        for (Integer key1 : markers.keySet()) {
            LogManager.errorTagged("zylzyl", "Key: " + key1 + " Value: " + markers.get(key1).getId());
            markers.get(key1).remove();
        }
        markerMap.clear();
        List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
        for (Marker mapScreenMarker : mapScreenMarkers) {
            if (!mapScreenMarker.getTitle().equalsIgnoreCase("mylocation")) {
                mapScreenMarker.remove();
            }
        }
        isFirstLoad = true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles reading the marquee aloud. Off stops speech and rewinds; on reads the first
            // item. closeMarquee continues with the next item when each one finishes.
            case R.id.img_loc_share_marquee_broad:
                if (isInitialized) {
                    LogManager.errorTagged("ZYLZYL", "");
                    isInitialized = false;
                    marqueeIndex = 0;
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                } else {
                    isInitialized = true;
                    if (names != null && names.size() > 0) {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(names.get(0), "finish_marquee_play", false);
                    }
                }
                break;
            case R.id.img_loc_share_marquee_close:
                isInitialized = false;
                marqueeIndex = 0;
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                marqueeLayout.setVisibility(View.GONE);
                break;
            // Clears the voice input and opens the overlay permission dialog. It is kept in dialog
            // so that onStart and onResume can close it later.
            case R.id.layout_to_speak_btn:
                resetInput();
                dialog = new FloatPrmConfirmDialog(this, R.style.styleTipDialog);
                dialog.show();
                LogManager.errorTagged(logTag, "===================layout_to_speak_btn================");
                break;
            case R.id.loc_camera_iv:
                setChoiceMode(0);
                break;
            // Reports the tap under two event names and opens route planning from the current
            // position.
            case R.id.loc_navi_iv:

                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_DaoHnag");
                LogUtils.i("WXJ ========home_navigation_iv====== 2");
                startNavigation();
                EventReporter.reportEvent("HP_HM_Navigation");
                break;
            // Recenters on the user. moveToMyLocation also hides the back button, which lets the
            // camera follow location updates again.
            case R.id.home_return_my_location_iv:
                EventReporter.reportEvent("SM_BackLocatin");
                moveToMyLocation();
                break;
            // First choice: photo (mode 0) or the voice call picker (mode 1). The speak button
            // comes back and the panel closes first.
            case R.id.home_choice1_tv:
                actionButton.setVisibility(View.VISIBLE);
                assistantLayout.setVisibility(View.GONE);
                if (this.choiceMode == 0) {
                    VoiceUtils.openCamera(this, 0, 0, 0);
                } else if (this.choiceMode == 1) {
                    EventReporter.getInstance();
                    EventReporter.reportEvent("AT_TH_Rt");
                    Intent intent = new Intent(LocShareActivity.this, ChoiceForwardMemberCallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            // Second choice: video (mode 0) or the system dialer with an empty number (mode 1).
            case R.id.home_choice2_tv:
                actionButton.setVisibility(View.VISIBLE);
                assistantLayout.setVisibility(View.GONE);
                if (this.choiceMode == 0) {
                    VoiceUtils.openCamera(this, 1, 0, 0);
                } else if (this.choiceMode == 1) {
                    EventReporter.getInstance();
                    EventReporter.reportEvent("AT_TH_TP");
                    PhoneUtil.dialNumberDirect(this, "");
                }
                break;
            case R.id.home_choice_cancel_tv:
                assistantLayout.setVisibility(View.GONE);
                break;
            // Confirming quit ends aimless mode through handleNavigationExit.
            case R.id.tv_aimless_quit_true:
                handleNavigationExit();
                break;
            // Cancel and quit swap the distance line and the quit button with the confirm pair.
            case R.id.tv_aimless_cancel:
                aimlessCancelButton.setVisibility(View.VISIBLE);
                aimlessCancelLabel.setVisibility(View.VISIBLE);
                aimlessQuitConfirmText.setVisibility(View.GONE);
                aimlessCancelText.setVisibility(View.GONE);
                break;
            case R.id.tv_aimless_quit:
                aimlessCancelButton.setVisibility(View.GONE);
                aimlessCancelLabel.setVisibility(View.GONE);
                aimlessQuitConfirmText.setVisibility(View.VISIBLE);
                aimlessCancelText.setVisibility(View.VISIBLE);
                break;
            // Play action. A voice message plays through playVoiceMessage. Text is read aloud
            // after any running speech stops. Group text is prefixed by the sender name, taking
            // the remark name first and otherwise the nickname attribute, e.g. A说：hello. The
            // side's wide banner then hides.
            case R.id.loc_share_tip_play_tv:
                if (currentMessage.getType() == EMMessage.Type.VOICE) {
                    playVoiceMessage(currentMessage);
                } else if (currentMessage.getType() == EMMessage.Type.TXT) {
                    TtsManager.getInstance(this).stop();
                    String result = ((EMTextMessageBody) currentMessage.getBody()).getMessage();
                    String resultGroupName = EaseSmileUtils.getSmiledText(this, result).toString();
                    if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                        String nickname = currentMessage.getStringAttribute("nickname", "");
                        Friend f = FriendDao.getFriendDao(currentMessage.getFrom());
                        if (!TextUtils.isEmpty(f.getRemarkName())) {
                            nickname = f.getRemarkName();
                        }
                        resultGroupName = nickname + "说：" + resultGroupName;
                    }
                    TtsManager.getInstance(this).playWithId(resultGroupName, "finish_call_phone", false);
                }

                if (currentSide == 1) {
                    bottomPanelOne.setVisibility(View.GONE);
                } else {
                    bottomActionPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.loc_xiaoyan_awake_iv:
                checkAudioPermissionAndWake();
                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_XiaoYanHuanXing");
                break;
            // Open-chat action. A group message makes its group the chat target, and a single chat
            // makes its sender the target. A known group or friend opens the chat page at once.
            // Otherwise the subscribed chats (page 1, 1000 per page) or the friend detail are
            // fetched, and the callback sets the chat name. Both banner views of the side then
            // hide.
            case R.id.loc_share_tip_change1_tv:
            case R.id.loc_share_tip_change_tv:
                if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {
                    TalkieLocationManager.isGroupChatTarget = true;
                    TalkieLocationManager.chatGroupId = currentMessage.getTo();
                    ChatGroup chatGroupDao = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                    if (!TextUtils.isEmpty(chatGroupDao.getChatGroupId())) {
                        TalkieLocationManager.cachedUserId = chatGroupDao.getName();
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain " + "chat" + " object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                        VoiceUtils.openChatPage(this);
                    } else {
                        getChatGroupHistoryDataForQuery(1, 1000);
                    }
                } else if (currentMessage.getChatType() == EMMessage.ChatType.Chat) {
                    TalkieLocationManager.isGroupChatTarget = false;
                    TalkieLocationManager.chatGroupId = currentMessage.getFrom();
                    Friend mFriendItem = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
                    if (!TextUtils.isEmpty(mFriendItem.getTmapId())) {
                        if (!TextUtils.isEmpty(mFriendItem.getRemarkName())) {
                            TalkieLocationManager.cachedUserId = mFriendItem.getRemarkName();
                        } else if (!TextUtils.isEmpty(mFriendItem.getNickname())) {
                            TalkieLocationManager.cachedUserId = mFriendItem.getNickname();
                        } else {
                            TalkieLocationManager.cachedUserId = mFriendItem.getTmapId();
                        }
                        chatUtils.setVoiceMessageState(this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                        BusUtils.post("obtain " + "chat" + " object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                        VoiceUtils.openChatPage(this);
                    } else {
                        getFriendsInfoDataForQuery(currentMessage, TalkieLocationManager.chatGroupId, true);
                    }
                }

                if (currentSide == 1) {
                    bottomPanelOne.setVisibility(View.GONE);
                    leftVoiceLayout.setVisibility(View.GONE);
                } else {
                    bottomActionPanel.setVisibility(View.GONE);
                    bottomInfoPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.loc_share_tip_image1_iv:
            case R.id.loc_share_tip_nickname_tv:
            case R.id.loc_share_tip_lookout_iv:
            case R.id.loc_share_tip_content_tv:
            case R.id.loc_share_tip_photo_iv:
            case R.id.loc_share_tip_image_iv:
                EventReporter.getInstance();
                EventReporter.reportEvent("ZD_MuDiDiChaKan");

                // This click follows a touch. If a drag cleared clickEnabled, the click only
                // restores it and returns, so releasing a swipe does not open the chat.
                isDragging = true;
                if (!clickEnabled) {
                    clickEnabled = true;
                    Log.e("zyl", "locShareTipTouchListener onClick 0000000");
                    return;
                }
                // Opens the message's chat, hides bottomActionPanel and the tall panel, and stops
                // the countdown.
                VoiceUtils.openChat(this, currentMessage);
                bottomActionPanel.setVisibility(View.GONE);
                leftVoiceLayout.setVisibility(View.GONE);
                stopCountdown();
                break;
            case R.id.tv_callout_share_quit:
                EventReporter.reportEvent("SM_ChatAllMember");
                // With a team, the server quit runs and its callback navigates away. Without one,
                // only local state is cleared and the screen stays open.
                if (TalkieLocationManager.teamId != null) {
                    quitLocGroup(TalkieLocationManager.teamId);
                } else {
                    resetLocGroup();
                }
                emptyImage.setVisibility(View.VISIBLE);
                rightBarLayout.setBackgroundResource(R.drawable.loc_share_right_bar_bg);
                break;
            case R.id.tv_share_loc_hide:
                // Toggles hiding the user's location. The label then shows the opposite action.
                TalkieLocationManager.isLocationHidden = !TalkieLocationManager.isLocationHidden;
                if (TalkieLocationManager.isLocationHidden) {
                    durationText.setText("共享位置");
                } else {
                    durationText.setText("隐藏位置");
                }
                break;
            case R.id.tv_loc_share_back:
                finish();
                break;
            case R.id.tv_share_loc_name:
                Intent chatIntent = new Intent(this, ChatActivity.class);
                // The team's chat group is looked up locally by team id and opened. An empty
                // cached chat group id means it is fetched from the server first.
                ChatGroup chatGroupDaoByGroupId = ChatGroupDao.getChatGroupDaoByGroupId(TalkieLocationManager.teamId);
                if (!TextUtils.isEmpty(chatGroupDaoByGroupId.getChatGroupId())) {
                    openGroupChat(chatGroupDaoByGroupId);
                } else {
                    loadGroupInfo(TalkieLocationManager.teamId);
                }
                break;
            case R.id.img_home_loc_add_member:
                EventReporter.reportEvent("FT_AddMember");
                Intent intent = new Intent();
                intent.setClass(LocShareActivity.this, GroupAddMemberActivity.class);
                // from 2 and the team info go to the add-member page.
                int from = 2;
                intent.putExtra("from", from);
                intent.putExtra("locGroupInfo", TalkieLocationManager.locGroupInfo);
                startActivity(intent);
                break;
            case R.id.home_reflash_member:
                EventReporter.reportEvent("FT_CheckAllMember");
                zoomToSpan();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the choice panel for mode 0 (photo or video) or mode 1 (voice call or phone call) and
     * hides the speak button. A call choice during a call shows nothing, but choiceMode is still
     * set.
     */
    private void setChoiceMode(int mode) {
        this.choiceMode = mode;
        // 通话中不再弹出通话选择
        if (mode != 1 || !TalkieLocationManager.isInCall) {
            actionButton.setVisibility(View.GONE);

            assistantLayout.setVisibility(View.VISIBLE);
            if (mode == 0) {
                assistantTitle.setText("拍照片");
                assistantSubtitle.setText("拍视频");
            } else if (mode == 1) {
                assistantTitle.setText("语音通话");
                assistantSubtitle.setText("普通电话");
            }
        }
    }

    private ImageView lotIcon;
    /**
     * Points fitted by zoomToSpan. The list is created in the constructor and cleared at the start
     * of every call.
     */
    private List<LatLng> pathPoints;
    /**
     * Id of the voice message whose failed download was already retried once for the current tap.
     */
    private String retriedVoiceId;


    /**
     * 播放语音消息
     *
     * @param message emmessage
     */
    public void playVoiceMessage(EMMessage message) {
        String msgId = message.getMsgId();
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this);
        // Tapping the message that is playing stops it and ends here. Tapping another message
        // stops the current one and goes on to play the new one.
        if (voicePlayer.isPlaying()) {
            Log.e("zylzyl", "play 111111111111115");
            voicePlayer.stop();
            if (msgId.equals(voicePlayer.getCurrentPlayingId())) {
                Log.e("zylzyl", "play 111111111111116");
                return;
            }
        }

        // A sent message plays from its local file when the file exists. Otherwise it is
        // downloaded, and this method runs again afterwards.
        if (message.direct() == EMMessage.Direct.SEND) {
            String localUrl = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
            File file = new File(localUrl);
            if (file.exists() && file.isFile()) {
                playLocalVoice(message);
            } else {
                downloadVoice(message);
            }
            return;
        }

        // A received message follows the attachment download status only after the message itself
        // succeeded. INPROGRESS does nothing, and FAIL shows a toast.
        if (message.status() == EMMessage.Status.SUCCESS) {
            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
            EMLog.i(logTag, "Voice body download status: " + voiceBody.downloadStatus());
            // Nothing here waits on the main thread. PENDING starts one background download, which
            // comes back here when it returns. FAILED retries once and then shows the failure
            // toast. DOWNLOADING checks again after 300 ms. SUCCESSED plays the message.
            switch (voiceBody.downloadStatus()) {
                case PENDING: // fall back to download
                    Log.e("zylzyl", "play 111111111111119");
                    downloadVoice(message);
                    break;
                case FAILED:
                    if (msgId.equals(retriedVoiceId)) {
                        retriedVoiceId = null;
                        ToastUtil.showLongToast(this, "下载失败!");
                    } else {
                        retriedVoiceId = msgId;
                        downloadVoice(message);
                    }
                    break;
                case DOWNLOADING:
                    uiHandler.postDelayed(() -> playVoiceMessage(message), 300);
                    break;
                case SUCCESSED:
                    Log.e("zylzyl", "play 1111111111120");
                    retriedVoiceId = null;
                    playDownloadedVoice(message);
                    break;
            }

        } else if (message.status() == EMMessage.Status.INPROGRESS) {

        } else if (message.status() == EMMessage.Status.FAIL) {
            Log.e("zylzyl", "play 1111111111121");
            ToastUtil.showLongToast(this, "下载失败");
        }
    }

    /**
     * Plays through the shared player and pauses music for it. On completion it posts voice
     * message already read, which removes the speaking marker, and returns early while music
     * plays, while route mode is 1 or while the float button records.
     */
    private void playLocalVoice(EMMessage message) {
        Log.e("zylzyl", "play 11111111111151");
        voicePlayer.play(message, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("zylzyl", "play 11111111111152");
                BusUtils.post("voice message already read", message);
                if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                    return;
                }
                if (GlobalState.routeMode == 1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                LogManager.errorTagged(logTag, "音乐-------playing=" + playing);
                if (playing) {
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                    GlobalState.isPlayingToPause = true;
                }
            }
        });

        // This runs right after playback is started, not on completion. It pauses the music player
        // and sets GlobalState.isPlayingToPause so the flag shows music was paused for the voice
        // message.
        boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(logTag, "音乐-------playing=" + playing);
        if (playing) {
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.isPlayingToPause = true;
        }
    }

    /**
     * 下载语音消息
     *
     * @param message
     */
    private void downloadVoice(final EMMessage message) {
        // Downloads the attachment on a background thread. Back on the UI thread, it runs
        // playVoiceMessage again, which then sees the new download status.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.e("zylzyl", "play 1111111111131");
                EMClient.getInstance().chatManager().downloadAttachment(message);
                Log.e("zylzyl", "play 1111111111132");
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.e("zylzyl", "play 1111111111133");

                playVoiceMessage(message);
                Log.e("zylzyl", "play 1111111111134");


            }

        }.execute();

    }

    /**
     * Acknowledges and plays a downloaded voice message. When the local file is missing, it only
     * logs.
     */
    private void playDownloadedVoice(EMMessage message) {
        Log.e("zylzyl", "play 11111111111141");
        String localPath = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
        Log.e("zylzyl", "play 11111111111  localPath == " + localPath);
        File file = new File(localPath);
        Log.e("zylzyl", "play 11111111111142");
        if (file.exists() && file.isFile()) {
            Log.e("zylzyl", "play 11111111111143");
            ackVoiceMessage(message);
            Log.e("zylzyl", "play 11111111111144");
            playLocalVoice(message);
            Log.e("zylzyl", "play 11111111111145");
        } else {
            EMLog.e(logTag, "file not exist");
        }
    }

    /**
     * Sends a read receipt to the sender if none was sent yet, and marks the voice message as
     * listened once. A failed receipt is printed and playback still goes on.
     */
    private void ackVoiceMessage(EMMessage message) {
        message.getChatType();

        boolean unread = !message.isAcked();
        if (unread) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }
    }

    /**
     * Only clears the shared voice input text.
     */
    private void resetInput() {
        clearSearchInput();
    }

    private void clearSearchInput() {
        VoiceUtils.setVoiceInputText("");
    }

    /**
     * Opens the route page from the current position, with the destination still to be chosen.
     */
    private void startNavigation() {
        ArrayList<SearchAddNewBean> list = new ArrayList<>();
        list.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false));
        list.add(new SearchAddNewBean("输入终点", "输入终点", 0.0, 0.0, "", 2, true, "输入终点", false, false));
        Intent intent = new Intent(this, PoiActivity.class);
        intent.putExtra("routeBeans", new RouteBean(list, ""));
        startActivity(intent);
    }

    /**
     * A guest goes to login. A logged-in user opens the fellow traveler messages on page 0.
     */
    private void openTravelerMessages() {
        if (!UserPrefs.isLogin()) {
            openLogin();
        } else {
            Intent intent = new Intent(this, FellowTravelerMessageActivity.class);
            intent.putExtra("page", 0);
            startActivity(intent);
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, phoneLogin.class));
    }

    /**
     * Fits the camera to the other members plus the user. Group members are skipped when null,
     * hidden, offline, the user, or with latitude or longitude below 1. Team members are skipped
     * when null, the user, or with an empty or non-two-part lng,lat location. With none left, it
     * recenters on the user. Otherwise the stored position is added, location style 5 and the back
     * button turn on, and the bounds apply with dp paddings.
     */
    public void zoomToSpan() {
        pathPoints.clear();
        if (aMap == null) {
            return;
        }
        if (TalkieLocationManager.currentGroupId != null) {
            for (GroupMemberInfo member : TalkieLocationManager.groupDetail.getMembers()) {
                if (member == null) {
                    continue;
                }
                if (member.isHide()) {
                    continue;
                }
                if (member.isOffline()) {
                    continue;
                }
                if (member.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                // A latitude or longitude below 1, such as 0.5 or 0, counts as no position, so
                // that member is not fitted.
                if (member.getLat() < 1 || member.getLng() < 1) {
                    continue;
                }
                LatLng latLng = new LatLng(member.getLat(), member.getLng());
                pathPoints.add(latLng);
            }
        } else if (TalkieLocationManager.teamId != null) {
            for (LocGroupMem memberData : TalkieLocationManager.locGroupInfo.getMembers()) {
                if (memberData == null) {
                    continue;
                }
                if (memberData.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                if (TextUtils.isEmpty(memberData.getLocation())) {
                    continue;
                }
                LogManager.errorTagged(logTag, "group --  addMarkersToMapPersion --===->" + memberData.toString());
                String receiverLoca = memberData.getLocation();
                LogManager.errorTagged(logTag, "group --  addMarkersToMapPersion --===location->" + receiverLoca);
                String[] location = receiverLoca.split(",");
                if (null == location || location.length != 2) {
                    continue;
                }
                double lat = Double.valueOf(location[1]);
                double lng = Double.valueOf(location[0]);
                LatLng latLng = new LatLng(lat, lng);
                pathPoints.add(latLng);
            }
        }

        if (null == pathPoints || pathPoints.size() == 0) {
            LogManager.errorTagged(logTag, "zoomToAll========111==");
            moveToMyLocation();
            return;
        }
        LogManager.errorTagged(logTag, "zoomToAll========222==");
        if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            LatLng latLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            pathPoints.add(latLng);
        }
        LogManager.errorTagged(logTag, "zoomToAll========333==" + pathPoints.size());
        if (pathPoints.size() > 0) {
            LogManager.errorTagged(logTag, "zoomToAll========444==");
            myLocationStyle.myLocationType(5);
            myLocationStyle.interval(5 * 1000);
            backIcon.setVisibility(View.VISIBLE);
            aMap.setMyLocationStyle(myLocationStyle);

            LatLngBounds bounds = buildBounds(pathPoints);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                    VoiceUtils.dpToPx(this, 60f), VoiceUtils.dpToPx(this, 80f),
                    VoiceUtils.dpToPx(this, 150f), VoiceUtils.dpToPx(this, 130f)));
        }
    }

    /**
     * Bounds around all points. Every caller passes a non-empty list.
     */
    private LatLngBounds buildBounds(List<LatLng> mPolyline) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (int i = 0; i < mPolyline.size(); i++) {
            boundsBuilder.include(mPolyline.get(i));
        }
        return boundsBuilder.build();
    }

    /**
     * Recenters on the map's own fix at zoom 16 over 250 ms. No fix, or a latitude or longitude of
     * 0, does nothing. It puts the location style back to 4 and hides the back button, which lets
     * locationChange move the camera again. If the animation is cancelled, onCancel completes the
     * move without animation.
     */
    private void moveToMyLocation() {
        if (aMap == null) {
            return;
        }
        if (aMap.getMyLocation() == null) {
            return;
        }
        Location location = aMap.getMyLocation();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        LogUtils.i(new Object[]{" returnMyLocation latitude->" + lat + "    longitude" + lng});
        if (lat == 0 || lng == 0) {
            return;
        }
        myLocationStyle.myLocationType(4);
        myLocationStyle.interval(5 * 1000);
        backIcon.setVisibility(View.GONE);
        aMap.setMyLocationStyle(myLocationStyle);
        LatLng latLng = new LatLng(lat, lng);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f), 250L, this);
    }

    /**
     * Any drag on the map switches to location style 5 and shows the back button. While that
     * button shows, locationChange stops moving the camera.
     */
    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            myLocationStyle.myLocationType(5);
            myLocationStyle.interval(5 * 1000);
            backIcon.setVisibility(View.VISIBLE);
            aMap.setMyLocationStyle(myLocationStyle);
            return;
        }
    }

    /**
     * If the recenter animation is cancelled, the camera jumps to the current fix at zoom 16
     * instead.
     */
    @Override
    public void onCancel() {
        LogUtils.i(new Object[]{"Camera动画执行失败！"});
        Location location = aMap.getMyLocation();
        if (location == null) {
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        LatLng latLng = new LatLng(lat, lng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
    }

    @BusUtils.Bus(tag = "float_double_click")
    public void floatDoubleClick() {
        LogUtils.i(new Object[]{" floatDoubleClick==>"});
        openChatFromFloat();
    }

    /**
     * Opens the current chat target from the float window. A group chat carries the cached group
     * and the group type, and a single chat carries only the id. Nothing happens without a chat
     * target. NEW_TASK is set on the intent.
     */
    private void openChatFromFloat() {
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogUtils.i(new Object[]{" dealFloatDoubleClick=====floatDoubleClick=>"});
            Intent intent = new Intent(this, ChatActivity.class);
            if (TalkieLocationManager.isGroupChat) {
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatGroupDetail", chatGroup);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            } else {
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @BusUtils.Bus(tag = "member_leave")
    public void memberLeaveGroup(String leaveMemberId) {
        LogUtils.i(new Object[]{" memberLeaveGroup==>" + leaveMemberId});
        removeMemberMarker(leaveMemberId);
    }

    /**
     * Removes the first marker whose snippet, the member id, matches case-insensitively, and then
     * stops. Iterator.remove keeps the loop valid while an entry is removed.
     */
    private void removeMemberMarker(String memberId) {
        LogUtils.i(new Object[]{" memLeaveGroup-->" + memberId + "   " + markerMap.size() + "  "});
        Iterator<Map.Entry<Integer, Marker>> iterator = markerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Marker> entry = iterator.next();
            String snipped = entry.getValue().getSnippet();
            if (snipped.equalsIgnoreCase(memberId)) {
                LogUtils.i(new Object[]{" memLeaveGroup-2222->" + memberId + "   " + markerMap.size() + "  "});
                entry.getValue().remove();
                iterator.remove();
                return;
            }

        }
    }

    /**
     * A join reloads the team with flag false, which restarts the team timers, and without a zoom.
     */
    @BusUtils.Bus(tag = "loc_group_join")
    public void locGroupJoin(String loctionGroupId) {
        LogManager.errorTagged(logTag, "GXW onLocGroupInviteNoticeReceived 刷新页面");
        refreshLocGroupState(false, false);
    }

    @BusUtils.Bus(tag = "loc_group_reflash")
    public void locGroupReflash(String loctionGroupId) {
        LogManager.errorTagged(logTag, "GXW onLocGroupInviteNoticeReceived 刷新页面");
        refreshLocGroup(loctionGroupId);
    }

    /**
     * First clears all team markers when teamNote is set and differs from teamId. It then reloads
     * with flag true, which keeps the timers, and isJoinGroup true, which zooms after the load.
     * groupId is passed as the tag argument.
     */
    private void refreshLocGroup(String groupId) {
        if (!TextUtils.isEmpty(TalkieLocationManager.teamNote) && !TalkieLocationManager.teamId.equalsIgnoreCase(TalkieLocationManager.teamNote)) {
            LogManager.errorTagged(logTag, "GXW locGroupState 重置页面组队驾聊状态 22  locationGroupId->" + TalkieLocationManager.teamId + "   " + TalkieLocationManager.teamNote);
            clearGroupMarkers();
        }
        loadLocGroupInfo(TalkieLocationManager.teamId, true, groupId, true);
    }


    /* Updates a group member's marker from an MQTT location message. */
    @BusUtils.Bus(tag = "mqttMember")
    public synchronized void oneMemberParamMqtt(String memberInfoMQTT) {
        LogUtils.i(new Object[]{" addMarkersToMapPersion Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + memberInfoMQTT + "  " + TalkieLocationManager.switchOne});
        // While switchOne is set, member location messages are dropped.
        if (TalkieLocationManager.switchOne) {
            return;
        }
        LogUtils.i(new Object[]{" addMarkersToMapPersion Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + memberInfoMQTT + " 1 "});
        LogUtils.i(new Object[]{" addMarkersToMapPersion Bus.Voice_Assistant.MQTTMEMBER>>7>>>" + memberInfoMQTT + " 3 "});
        updateMemberLocation(memberInfoMQTT);
    }

    /**
     * Parses the MQTT JSON and rebuilds the sender's marker. A chat group takes precedence over a
     * team. The own-message check uses UserPrefs.getId in a group, but getCurrentUserName in a
     * team.
     */
    private synchronized void updateMemberLocation(String memberInfoMQTT) {
        MqttContent mqttContent = JsonUtils.fromJson(memberInfoMQTT, MqttNormalBean.class).getContent();
        if (TalkieLocationManager.currentGroupId != null) {
            if (mqttContent.getUserId().equals(UserPrefs.getId())) {
                return;
            }
            updateMemberMarker(TalkieLocationManager.groupDetail, null, mqttContent.getUserId());
        } else if (TalkieLocationManager.teamId != null) {
            if (mqttContent.getUserId().equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
                return;
            }
            LogManager.errorTagged(logTag, "group --00  addMarkersToMapPersion -- 更新位置 ===->" + mqttContent.getUserId());
            updateMemberMarker(null, TalkieLocationManager.locGroupInfo, mqttContent.getUserId());
        }
    }

    private LinearLayout panelLayout;
    private TextView cancelText;
    private ImageView locImageView;

    /**
     * Speaking marker added by addMemberMarker. While it exists, updateMemberMarker does nothing.
     * chatMsgAsRead, resetLocGroup and clearGroupMarkers remove it.
     */
    private Marker activeMarker;

    /**
     * 添加marker
     */
    private void addMarkersToMap(GroupDetailInfo groupDetailInfo, LocGroupInfo locGroupInfo) {

        // isFirstLoad is a gate, and a call that finds it false does nothing. Both branches reopen
        // it at the end, once all loads are queued, and the group branch also reopens it before
        // returning on a malformed location.
        if (!isFirstLoad) {
            return;
        }
        // clearMarkers sets the gate back to true, so it is set to false again inside the lock.
        isFirstLoad = false;
        synchronized (this) {
            clearMarkers(markerMap);
            isFirstLoad = false;
        }
        // Group branch: one marker for each visible, online member other than the user.
        if (TalkieLocationManager.currentGroupId != null && groupDetailInfo != null) {

            List<GroupMemberInfo> currentMembers = groupDetailInfo.getMembers();
            final List<MarkerOptions> markerOptions = new ArrayList<>();
            for (int k = 0; k < currentMembers.size(); k++) {
                if (currentMembers.get(k).isHide() || currentMembers.get(k).isOffline() || currentMembers.get(k).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    for (Map.Entry<Integer, Marker> entry : markerMap.entrySet()) {
                        if (entry.getValue().getSnippet().equalsIgnoreCase(currentMembers.get(k).getId())) {
                            LogManager.errorTagged(logTag, "group --12  addMarkersToMapPersion --id===->" + currentMembers.get(k).getId());
                            entry.getValue().remove();
                            markerMap.remove(entry.getKey());
                            break;
                        }
                    }
                } else {
                    final int memberIndex = k;
                    final MarkerOptions options = new MarkerOptions();
                    if (TextUtils.isEmpty(currentMembers.get(k).getLocation())) {
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + currentMembers.get(k).toString());
                        continue;
                    }
                    String location = currentMembers.get(k).getLocation();
                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember=== location->" + location);
                    String[] strings = location.split(",");

                    // Here a wrong part count returns from the whole method, so members after this
                    // one get no marker in this pass. The gate is reopened before returning. The
                    // team branch below skips just that member instead.
                    if (strings == null || strings.length != 2) {
                        isFirstLoad = true;
                        return;
                    }
                    // Locations are lng,lat, so 113.25,23.5 gives latitude 23.5 and longitude
                    // 113.25.
                    double latitude = Double.valueOf(strings[1]);
                    double longitude = Double.valueOf(strings[0]);
                    options.position(new LatLng(latitude, longitude));
                    options.anchor(0.5f, 0.8f);
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(k).getNickname());
                    options.snippet(currentMembers.get(k).getId());
                    options.period(1);
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);

                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMembers.get(k).toString());
                    if (currentMembers.get(k).isAdmin()) {
                        groundIv.setVisibility(View.GONE);
                        carIv_poi_img.setVisibility(View.GONE);
                    } else {
                        groundIv.setVisibility(View.GONE);
                    }

                    if (currentMembers.get(k).getCarBrandLogo() != null && !currentMembers.get(k).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(k).getCarBrandLogo(), carIv_poi_img);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    // The marker is added only after the avatar loads, so a failed load leaves
                    // that member without a marker. The ready callback runs the add on the main
                    // thread and takes the icon from the view as it is at that moment.
                    GlideUtils.loadCircleImage(this, currentMembers.get(k).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                            Observable.create(emitter -> addMarkerWhenReady(memberIndex, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;

                        }

                        private void addMarkerWhenReady(int index, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                // A marker already stored at this index is kept, so a second ready
                                // callback for the same member adds nothing.
                                Marker markerAdded = markerMap.get(index);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));

                                Marker marker = aMap.addMarker(options);
                                markerMap.put(index, marker);
                                isFirstLoad = true;
                            }
                        }
                    });

                }
            }
            LogManager.errorTagged(logTag, "addMarkersToMapPersion->====daozhelm =====");
            // The gate reopens as soon as the loads are queued, not when they finish, so another
            // rebuild can start while markers are still arriving.
            isFirstLoad = true;

        } else if (TalkieLocationManager.teamId != null && locGroupInfo != null) {

            // Team branch. It writes the member count, e.g. 4人, and the group name, then adds one
            // marker per member other than the user whose location has two parts. A bad location
            // skips only that member.
            final List<LocGroupMem> currentMembers = locGroupInfo.getMembers();

            if (locGroupInfo.getMembers() != null) {
                addressText2.setText(locGroupInfo.getMembers().size() + "人");
            }
            distanceText.setText(TalkieLocationManager.currentTalkGroupName);
            List<MarkerOptions> optionsList = new ArrayList<>();
            for (int i = 0; i < currentMembers.size(); i++) {
                if (currentMembers.get(i) != null) {
                    if (currentMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                        continue;
                    }
                    MarkerOptions options = new MarkerOptions();
                    if (TextUtils.isEmpty(currentMembers.get(i).getLocation())) {
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + currentMembers.get(i).toString());
                        continue;
                    }
                    String[] strings = currentMembers.get(i).getLocation().split(",");

                    if (strings == null || strings.length != 2) continue;
                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersionF --SYW First ---currentMember===->" + currentMembers.get(i).toString());
                    double latitude = Double.valueOf(strings[1]);
                    double longitude = Double.valueOf(strings[0]);
                    options.position(new LatLng(latitude, longitude));
                    options.anchor(0.5f, 0.8f);
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(i).getNickname());
                    options.snippet(currentMembers.get(i).getId());
                    options.period(1);
                    // zIndex 1 puts team markers above markers left at the default zIndex and
                    // below the speaking marker, which uses 100.
                    options.zIndex(1f);

                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);

                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMembers.get(i).toString());
                    carIv_poi_img.setVisibility(View.GONE);
                    if (currentMembers.get(i).isCreator()) {
                        groundIv.setVisibility(View.GONE);

                    } else {
                        groundIv.setVisibility(View.GONE);
                    }
                    if (currentMembers.get(i).getCarBrandLogo() != null && !currentMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(i).getCarBrandLogo(), carIv_poi_img);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    final int newIindex = i;
                    GlideUtils.loadCircleImage(this, currentMembers.get(i).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Observable.create(emitter -> addMarkerWhenReady(newIindex, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;
                        }

                        // Same duplicate guard as in the group branch. This callback does not
                        // touch the gate.
                        private void addMarkerWhenReady(int newIindex, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                Marker markerAdded = markerMap.get(newIindex);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));
                                Marker marker = aMap.addMarker(options);
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + markerMap.size() + "   " + marker.getId());
                                markerMap.put(newIindex, marker);
                            }
                        }
                    });
                }
            }

            isFirstLoad = true;
        }

    }

    /**
     * Rebuilds the marker of the member with the given id.
     */
    private synchronized void updateMemberMarker(GroupDetailInfo groupDetailInfo, LocGroupInfo locGroupInfo, String senderId) {
        if (activeMarker != null) {
            return;
        }
        if (!isFirstLoad) {
            return;
        }
        // The gate closes here. It reopens when the new marker is added or the avatar load fails,
        // and the team branch also reopens it on each skipped member. When no avatar load is
        // started, it reopens at the end.
        isFirstLoad = false;
        boolean avatarLoading = false;
        if (TalkieLocationManager.currentGroupId != null && groupDetailInfo != null) {
            List<GroupMemberInfo> currentMembers = groupDetailInfo.getMembers();
            // Removes stale markers: those without a snippet, and the sender's old marker.
            Iterator<Map.Entry<Integer, Marker>> iterator = markerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Marker> entry = iterator.next();

                if (TextUtils.isEmpty(entry.getValue().getSnippet())) {
                    LogManager.errorTagged(logTag, "group --00  addMarkersToMapPersion -- snippet is null id===->" + senderId);
                    entry.getValue().remove();
                    iterator.remove();
                    continue;
                }
                if (entry.getValue().getSnippet().equalsIgnoreCase(senderId)) {
                    LogManager.errorTagged(logTag, "group --12  addMarkersToMapPersion --id===->" + senderId);
                    entry.getValue().remove();
                    iterator.remove();
                }
            }
            // Group pass. Hidden, offline, own and avatar-less members lose any marker. The
            // sender's new marker uses the member's stored lat and lng, not the location string.
            for (int i = 0; i < currentMembers.size(); i++) {
                LogManager.errorTagged(logTag, "group --  addMarkersToMapPersion --currentMembers.get(i).getTmapId()===->" +
                        currentMembers.get(i).getNickname() +"  isOffLine="+currentMembers.get(i).isOffline()+"  isHide="+currentMembers.get(i).isHide());
                if (currentMembers.get(i).isHide() || currentMembers.get(i).isOffline()
                        || currentMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())
                        || TextUtils.isEmpty(currentMembers.get(i).getAvatar())) {
                    for (Map.Entry<Integer, Marker> entry : markerMap.entrySet()) {
                        if (entry.getValue().getSnippet().equalsIgnoreCase(currentMembers.get(i).getId())) {
                            LogManager.errorTagged(logTag, "group --12  addMarkersToMapPersion --id===->" + currentMembers.get(i).getId());
                            entry.getValue().remove();
                            markerMap.remove(entry.getKey());
                            break;
                        }
                    }

                } else {
                    // Only the sender is rebuilt, and the loop ends once the sender's avatar load
                    // has started.
                    if (!currentMembers.get(i).getId().equalsIgnoreCase(senderId)) {
                        continue;
                    }
                    LogManager.errorTagged(logTag, "group --32  addMarkersToMapPersion --id===->" + senderId + "  : name->" + currentMembers.get(i).getNickname());
                    //设置 maker 图标
                    final MarkerOptions options = new MarkerOptions();
                    double latitude = currentMembers.get(i).getLat();
                    double longitude = currentMembers.get(i).getLng();
                    options.position(new LatLng(latitude, longitude));
                    options.anchor(0.5f, 0.8f);
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(i).getNickname());
                    options.snippet(senderId);
                    options.period(1);
                    final int index = i;
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);
                    if (currentMembers.get(i).isAdmin()) {
                        groundIv.setVisibility(View.GONE);
                    } else {
                        groundIv.setVisibility(View.GONE);
                    }
                    if (currentMembers.get(i).getCarBrandLogo() != null && !currentMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(i).getCarBrandLogo(), carIv_poi_img);
                        carIv_poi_img.setVisibility(View.VISIBLE);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    GlideUtils.loadCircleImage(this, currentMembers.get(i).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            isFirstLoad = true;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Observable.create(emitter -> addMarkerWhenReady(index, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;
                        }

                        private void addMarkerWhenReady(int index, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                Marker markerAdded = markerMap.get(index);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));
                                Marker marker = aMap.addMarker(options);
                                markerMap.put(index, marker);
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap5===->" + markerMap.size() + "   " + marker.getId());
                                isFirstLoad = true;
                                return;
                            }
                        }
                    });
                    avatarLoading = true;
                    break;
                }
            }
        } else if (TalkieLocationManager.teamId != null && locGroupInfo != null) {
            // Team pass. It updates the count, removes stale markers the same way, and then
            // rebuilds only the sender from its lng,lat location.
            List<LocGroupMem> currentMembers = locGroupInfo.getMembers();
            if (locGroupInfo != null && locGroupInfo.getMembers() != null) {
                addressText2.setText(locGroupInfo.getMembers().size() + "人");
            }
            Iterator<Map.Entry<Integer, Marker>> iterator = markerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Marker> entry = iterator.next();

                if (TextUtils.isEmpty(entry.getValue().getSnippet())) {
                    LogManager.errorTagged(logTag, "group LYY  --00  addMarkersToMapPersion -- snippet is null id===->" + senderId);
                    entry.getValue().remove();
                    iterator.remove();
                    isFirstLoad = true;
                    continue;
                }
                if (entry.getValue().getSnippet().equalsIgnoreCase(senderId)) {
                    entry.getValue().remove();
                    iterator.remove();
                }
            }
            for (int i = 0; i < currentMembers.size(); i++) {
                if (currentMembers.get(i) == null) {
                    isFirstLoad = true;
                    continue;
                }
                if (currentMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId()) || currentMembers.get(i).isHide()) {
                    isFirstLoad = true;
                    continue;
                }
                if (TextUtils.isEmpty(currentMembers.get(i).getLocation())) {
                    isFirstLoad = true;
                    continue;
                }
                String[] strings = currentMembers.get(i).getLocation().split(",");

                if (strings == null || strings.length != 2) {
                    isFirstLoad = true;
                    continue;
                }
                double latitude = Double.valueOf(strings[1]);
                double longitude = Double.valueOf(strings[0]);
                if (currentMembers.get(i).getId().equalsIgnoreCase(senderId)) {
                    final MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(latitude, longitude));
                    options.infoWindowEnable(true);
                    options.title(currentMembers.get(i).getNickname());
                    options.snippet(senderId);
                    options.anchor(0.5f, 0.8f);
                    options.period(1);
                    options.zIndex(1f);

                    final int index = i;
                    View markerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    CircleImageView iv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView carIv_poi_img = (CircleImageView) markerView.findViewById(R.id.iv_poi_img_car);
                    TextView groundIv = (TextView) markerView.findViewById(R.id.iv_poi_img_admin);
                    carIv_poi_img.setVisibility(View.GONE);
                    if (currentMembers.get(i).isCreator()) {
                        groundIv.setVisibility(View.GONE);
                    } else {
                        groundIv.setVisibility(View.GONE);
                    }
                    if (currentMembers.get(i).getCarBrandLogo() != null && !currentMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), currentMembers.get(i).getCarBrandLogo(), carIv_poi_img);
                        carIv_poi_img.setVisibility(View.VISIBLE);
                    } else {
                        carIv_poi_img.setVisibility(View.GONE);
                    }
                    GlideUtils.loadCircleImage(this, currentMembers.get(i).getAvatar().toString(), iv_poi_img, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            isFirstLoad = true;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Observable.create(emitter -> addMarkerWhenReady(index, options, markerView, emitter))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                            return false;

                        }

                        private void addMarkerWhenReady(int index, MarkerOptions options, View markerView, ObservableEmitter emitter) throws Exception {
                            synchronized (markerMap) {
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + markerMap.size() + "   ");
                                Marker markerAdded = markerMap.get(index);
                                if (markerAdded != null) {
                                    return;
                                }
                                options.icon(BitmapDescriptorFactory.fromView(markerView));
                                Marker marker = aMap.addMarker(options);
                                markerMap.put(index, marker);
                                LogManager.errorTagged(logTag, "addFriendsMarkersToMap5===->" + markerMap.size() + "   " + marker.getId());
                                isFirstLoad = true;
                            }
                        }
                    });
                    avatarLoading = true;
                    break;
                }
            }
        }
        if (!avatarLoading) {
            isFirstLoad = true;
        }
    }

    private LinearLayout aimlessFooterLayout;

    /**
     * Syncs the team section. Without a team it shows emptyImage and hides the team parts. With
     * one, it clears the markers if the loaded team differs, reloads the team, shows the overlay
     * button when overlay permission is missing or opens the float window when it is granted, and
     * hides the small float window.
     */
    private void refreshLocGroupState(boolean flag, boolean isJoinGroup) {
        LogManager.errorTagged(logTag, "ABC locGroupState 刷新页面");
        if (TalkieLocationManager.teamId == null) {
            //没有组队
            emptyImage.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            groupPanel.setVisibility(View.GONE);
            rightBarLayout.setBackgroundResource(R.drawable.loc_share_right_bar_bg);
        } else {
            //有组队
            if (!TextUtils.isEmpty(TalkieLocationManager.loadedGroupId) && !TalkieLocationManager.teamId.equalsIgnoreCase(TalkieLocationManager.loadedGroupId)) {
                //如果不一致情况
                LogManager.errorTagged(logTag, "ABC locGroupState 重置页面组队驾聊状态 11  locationGroupId->" + TalkieLocationManager.teamId + "   " + TalkieLocationManager.loadedGroupId);
                clearGroupMarkers();
            }
            //如果组队，去后台同步一遍，更新成员状态和人数等信息
            LogManager.errorTagged(logTag, "ABC locGroupState 刷新页面   locationGroupId->" + TalkieLocationManager.teamId + "   " + flag);
            loadLocGroupInfo(TalkieLocationManager.teamId, flag, "", isJoinGroup);
            int visibility = groupPanel.getVisibility();
            if (!Settings.canDrawOverlays(this)) {
                //如果没有悬浮框权限
                actionButton.setVisibility(View.VISIBLE);//设置显示 开启悬浮窗
            } else {
                //如果有悬浮框权限
                actionButton.setVisibility(View.GONE);//隐藏开启悬窗
                //打开悬浮框
                VoiceUtils.showFloatWindow(this, this, TalkieLocationManager.currentChatTarget);
            }

            VoiceUtils.hideSmallFloatWindow(this);//尝试隐藏小悬浮窗
            emptyImage.setVisibility(View.GONE);
            rightBarLayout.setBackgroundResource(R.drawable.loc_share_right_bar_short);
        }
    }

    //请求加入的组队信息
    private void loadLocGroupInfo(String groupId, boolean flag, String tag, boolean isJoinGroup) {
        // On success the team is stored in TalkieLocationManager.locGroupInfo. The member strip,
        // the count and the view-all button, which is shown only for more than one member, are
        // refreshed.
        LocationGroupApi.getLocationGroupById(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult myResult = JsonUtils.fromJson(s, MyResult.class);
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC  getLocGroupInfo 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    LocGroupInfo groupInfo = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), LocGroupInfo.class);
                    TalkieLocationManager.locGroupInfo = groupInfo;
                    List<LocGroupMem> members = groupInfo.getMembers();
                    if (members.size() > 1) {
                        homeReturnLocationIv.setVisibility(View.VISIBLE);
                    } else {
                        homeReturnLocationIv.setVisibility(View.GONE);
                    }
                    addressText2.setText(members.size() + "人");
                    groupPanel.setVisibility(View.VISIBLE);
                    if (TalkieLocationManager.floatWindowShowing) {
                        contentLayout2.setVisibility(View.VISIBLE);
                    }
                    memberAdapter.setMembers(members);
                    memberAdapter.notifyDataSetChanged();
                    // Markers are cleared before they are added. clearMarkers sets the gate back
                    // to true, so addMarkersToMap runs even if an earlier rebuild left the gate
                    // false.
                    clearMarkers(markerMap);
                    // loadedGroupId lets refreshLocGroupState detect a switch to another team on
                    // the next call.
                    TalkieLocationManager.loadedGroupId = groupInfo.getGroupId();
                    // flag false restarts the timers: the publish timer stops and the member timer
                    // starts, for creators and other members alike.
                    if (!flag) {
                        TalkieLocationManager.stopTeamPublishTimer();
                        TalkieLocationManager.stopTeamMemberTimer();
                        if (groupInfo.isCurrentIsCreator()) {
                            //如果是组队创建者
                            TalkieLocationManager.startTeamMemberTimer(LocShareActivity.this);
                        } else {
                            TalkieLocationManager.stopTeamPublishTimer();
                            TalkieLocationManager.startTeamMemberTimer(LocShareActivity.this);
                        }
                    }
                    addMarkersToMap(null, groupInfo);
                    LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC  getLocGroupInfo 请求成功!!! ------------zoomToAll-" + isJoinGroup);
                    //缩放全图视图
                    if (isJoinGroup) {
                        // The zoom runs 200 ms after the markers are queued.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                zoomToSpan();
                            }
                        }, 200);
                    }
                } else {
                    // A failure code clears the location state and shows the mapped error. A fault
                    // also clears the state, while an error only shows a toast.
                    int i = Integer.valueOf(myResult.getCode());
                    TalkieLocationManager.resetLocationState();
                    ToastUtil.showToast(Constant.getErrorMessage(i));
                }
            }

            @Override
            public void onFault(String tag) {
                TalkieLocationManager.resetLocationState();
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + "请求失败：" + tag);
            }

            @Override
            public void onError(int i) {
                ToastUtil.showToast(Constant.getErrorMessage(i));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Leaves the team locally. MQTT member updates are unsubscribed before teamId is cleared,
     * because the unsubscribe needs that id. Markers, members, the chat group and the speaking
     * marker are cleared afterwards.
     */
    private void resetLocGroup() {
        if (TalkieLocationManager.teamId != null) {
            //页面解绑订阅组队成员消息
            LogManager.errorTagged("@@@@", logTag + " ABC locGroupQuit 取消订阅以前的!!!");
            AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);//取消订阅
        }
        TalkieLocationManager.stopTeamMemberTimer();
        TalkieLocationManager.teamId = null;
        homeReturnLocationIv.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        clearMarkers(markerMap);
        TalkieLocationManager.resetLocationState();
        memberAdapter.clearMembers();
        groupPanel.setVisibility(View.GONE);
        TalkieLocationManager.currentChatGroup = null;
        if (activeMarker != null) {
            activeMarker.remove();
        }
        activeMarker = null;
    }

    //点击退出,退出页面跳回主页
    public void finishLocShare() {
        quitToMain();//退出到主页
    }

    /**
     * Leaves the team and opens the main page. This screen finishes only outside aimless mode.
     */
    private void quitToMain() {
        //退出组队
        resetLocGroup();
        //关闭语音,界面跳转
        VoiceUtils.resetVoice();
        Intent intent = new Intent();
        GlobalState.mainPageIndex = 0;
        intent.setClass(LocShareActivity.this, MainActivity.class);
        startActivity(intent);
        if (TalkieLocationManager.chatGroupId != null) {
            TalkieLocationManager.chatGroupId.equalsIgnoreCase(TalkieLocationManager.teamId);
        }
        if (!GlobalState.isAimlessMode) {
            finish();
        }
    }
    private int locationMode;

    /**
     * Clears the team markers, the member strip and the speaking marker, but keeps teamId and the
     * subscriptions. It is used when the loaded team no longer matches teamId.
     */
    private void clearGroupMarkers() {
        homeReturnLocationIv.setVisibility(View.GONE);
        clearMarkers(markerMap);
        memberAdapter.clearMembers();
        groupPanel.setVisibility(View.GONE);
        if (activeMarker != null) {
            activeMarker.remove();
        }
        activeMarker = null;
    }

    /**
     * Like quitToMain, except that in aimless mode it neither opens the main page nor finishes.
     */
    private void finishToMain() {
        //退出组队
        resetLocGroup();
        //关闭语音,界面跳转
        VoiceUtils.resetVoice();
        if (!GlobalState.isAimlessMode) {
            Intent intent = new Intent();
            GlobalState.mainPageIndex = 0;
            intent.setClass(LocShareActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Ends aimless mode. Without a team the screen finishes. With a team the aimless bars hide and
     * the team view stays. The flag is cleared in both cases.
     */
    private void handleNavigationExit() {
        if (GlobalState.isAimlessMode) {
            if (aMapNavi != null) {
                aMapNavi.stopAimlessMode();
            }
            //如果不存在组队
            if (TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                finish();
            } else {
                aimlessLayout.setVisibility(View.GONE);
                if (aimlessFooterLayout != null) {
                    aimlessFooterLayout.setVisibility(View.GONE);
                }
            }
        }
        GlobalState.isAimlessMode = false;
    }

    //退出组队,跳转到主页面
    private void quitLocGroup(String groupId) {
        //退组队的时候广播一下
        BusUtils.post("stop_recording");
        // The server answer decides what happens next. When a chat group can also be quit,
        // showQuitImDialog gets callbacks, and each outcome ends in finishToMain. Leaving or
        // dismissing the chat also clears the chat target if it is this team's chat. Other answers
        // call finishToMain at once. A fault or error resets locally and finishes without opening
        // the main page.
        LocationGroupApi.quitLocationGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult myResult = JsonUtils.fromJson(s, MyResult.class);
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC locGroupQuit 请求成功!!!" + myResult.toString());
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    GroupQuitResponseBean groupQuitResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), GroupQuitResponseBean.class);
                    LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + " ABC locGroupQuit 请求成功!!!  ===SUCESS");
                    //退出的时候要区分是否有IM驾聊
                    if (groupQuitResponseBean.getQuitChatGroupAvailable()) {
                        showQuitImDialog(groupId, groupQuitResponseBean.getCurrentIsAdmin(), new QuitListener() {
                            @Override
                            public void quitGroupSuccess(String s) {
                                if (TalkieLocationManager.locGroupInfo.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                    if (TalkieLocationManager.chatDialogShowing) {
                                        BusUtils.post("dismiss chat object");
                                    }
                                    TalkieLocationManager.currentChatGroup = null;
                                    TalkieLocationManager.currentChatTarget = null;
                                    TalkieLocationManager.chatGroupId = "";
                                    TalkieLocationManager.chatGroupName = "";
                                    TalkieLocationManager.inChatGroup = false;
                                }
                                finishToMain();
                            }

                            @Override
                            public void quitGroupFail(String tag) {
                                finishToMain();
                            }

                            @Override
                            public void disMissGroupSuccess(String tag) {
                                if (TalkieLocationManager.locGroupInfo.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                    if (TalkieLocationManager.chatDialogShowing) {
                                        BusUtils.post("dismiss chat object");
                                    }
                                    TalkieLocationManager.currentChatGroup = null;
                                    TalkieLocationManager.currentChatTarget = null;
                                    TalkieLocationManager.chatGroupId = "";
                                    TalkieLocationManager.chatGroupName = "";
                                    TalkieLocationManager.inChatGroup = false;
                                }
                                finishToMain();
                            }

                            @Override
                            public void disMissGroupFail(String tag) {
                                finishToMain();
                            }

                            @Override
                            public void noQuitGroup(String tag) {
                                finishToMain();
                            }
                        });
                    } else {
                        finishToMain();
                    }
                } else {
                    finishToMain();
                }
            }


            @Override
            public void onFault(String tag) {
                LogManager.errorTagged("@@@@", LocShareActivity.this.logTag + "请求失败：" + tag);
                resetLocGroup();
                finish();
            }

            @Override
            public void onError(int i) {
                ToastUtil.showToast(Constant.getErrorMessage(i));
                resetLocGroup();
                finish();
            }
        }, TMapApplication.getAppContext()));
    }

    @BusUtils.Bus(tag = "change_float_state")
    public void callFloatStartHome(String json) {
        LogManager.errorTagged(logTag, "QRS====================打开悬浮窗=====到这了吗==============");
        showFloatWindow();
    }

    /**
     * Shows the bottom-right float area only when the member strip is visible, so nothing appears
     * without a loaded team.
     */
    private void showFloatWindow() {
        LogManager.errorTagged(logTag, "QRS====================打开悬浮窗=====到这了吗 22222 ==============");
        if (groupPanel.getVisibility() == View.VISIBLE) {
            //显示前置判断有了组队
            contentLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the float area. json is only logged.
     */
    public void callFloatEndHome(String json) {
        Log.e("tag"," messageList refresh==>"+json);
        hideFloatWindow();
    }

    private void hideFloatWindow() {
        if (contentLayout2.getVisibility() == View.VISIBLE) {
            contentLayout2.setVisibility(View.GONE);
        }
    }




    @BusUtils.Bus(tag = "voice message already read")
    public void chatMsgAsRead(EMMessage emMessage) {
        String userId = emMessage.getFrom();//消息的发送人
        Log.e(logTag," chatMsgAsRead==>"+userId);
        removeGroupMarker(userId);
    }

    /**
     * The speaking marker is removed whatever userId is given.
     */
    private void removeGroupMarker(String userId) {
        if (activeMarker != null) {
            activeMarker.remove();
        }
        activeMarker = null;
    }

    @BusUtils.Bus(tag = "voice message start read")
    public void chatMsgStartRead(EMMessage emMessage) {
        String userId = emMessage.getFrom();//消息的发送人
        Log.e(logTag," chatMsgStartRead==>"+userId);
        showMemberMarker(userId);
    }

    /**
     * Adds a speaking marker for userId only while in a chat group. The member is looked up by id
     * in the team info.
     */
    private void showMemberMarker(String userId) {
        //有了组队才显示组队成员的信息
        if (!TalkieLocationManager.inChatGroup){
            return;
        }
        if (TextUtils.isEmpty(userId)){
            return;
        }
        for (LocGroupMem temp:TalkieLocationManager.locGroupInfo.getMembers()) {
            if (userId.equalsIgnoreCase(temp.getId())){
                LogManager.errorTagged(logTag,"========reflashMsg="+userId);
                addMemberMarker(temp);
                break;
            }

        }
    }

    /**
     * Builds the speaking marker from four inflated layouts that carry the same avatar, given as
     * the marker's icon list. The gate stays false while the avatar loads, and reopens on failure,
     * on a bad location or after the add. The location is lng,lat, and zIndex 100 keeps the marker
     * above member markers.
     */
    private void addMemberMarker(LocGroupMem temp) {
        if (!isFirstLoad){
            return;
        }
        isFirstLoad = false;
        if (activeMarker != null) {
            activeMarker.remove();
        }
        final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        final View moveBarItemOne = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_one, null);
        final View moveBarItemTwo = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_two, null);
        final View moveBarItemThree = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_three, null);
        final View moveBarItemFour = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_four, null);
        final CircleImageView headOne = moveBarItemOne.findViewById(R.id.img_speak_head_one);
        final CircleImageView headTwo = moveBarItemTwo.findViewById(R.id.img_speak_head_two);
        final CircleImageView headThree = moveBarItemThree.findViewById(R.id.img_speak_head_three);
        final CircleImageView headFour = moveBarItemFour.findViewById(R.id.img_speak_head_four);
        SimpleTarget target=new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap) resource,transition);
            }
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                isFirstLoad = true;
            }
            public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                headOne.setImageBitmap(resource);
                headTwo.setImageBitmap(resource);// 需要将图片设置到imageview上
                headThree.setImageBitmap(resource);
                headFour.setImageBitmap(resource);
                //添加地图标记
                BitmapDescriptor iconOne = BitmapDescriptorFactory.fromView(moveBarItemOne);
                BitmapDescriptor iconTwo = BitmapDescriptorFactory.fromView(moveBarItemTwo);
                BitmapDescriptor iconThree = BitmapDescriptorFactory.fromView(moveBarItemThree);
                BitmapDescriptor iconFour = BitmapDescriptorFactory.fromView(moveBarItemFour);
                icons.add(iconOne);
                icons.add(iconTwo);
                icons.add(iconThree);
                icons.add(iconFour);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icons(icons);
                if (temp==null){
                    isFirstLoad = true;
                    return;
                }
                String location = temp.getLocation();
                if (location!=null&&location.contains(",")){
                    String[] split = location.split(",");
                    if (split!=null&&split.length==2){
                        double latitude = Double.valueOf(split[1]);
                        double longitude = Double.valueOf(split[0]);
                        markerOption.position(new LatLng(latitude, longitude));
                    }else {
                        isFirstLoad = true;
                        return;
                    }
                }else {
                    isFirstLoad = true;
                    return;
                }
                markerOption.infoWindowEnable(true);
                markerOption.title(temp.getNickname());
                //可拖动
                markerOption.draggable(true);
                //中心点
                markerOption.anchor(0.5f, 0.5f);
                markerOption.setFlat(true);
                markerOption.zIndex(100);
                activeMarker = aMap.addMarker(markerOption);
                isFirstLoad = true;
            }
        };
        Glide.with(this).asBitmap().load(temp.getAvatar()).into(target);
    }

    /**
     * Handles map location fixes. A preset position is used whenever both preset values are at
     * least 1; otherwise the live fix is used. The first callback places both markers and centers
     * the camera, or moves to a fixed coordinate when there is no full preset and the fix has a
     * value below 1. Later fixes move the markers only when no full preset exists, and rotate the
     * lower marker by 360 minus bearing: bearing 90 gives 270.
     */
    @Override
    public void onMyLocationChange(Location location) {
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng judge_point;
        if ((TalkieLocationManager.presetLatitude<1||TalkieLocationManager.presetLongitude<1)){
            judge_point = new LatLng(location.getLatitude(), location.getLongitude());
        }else {
            judge_point = new LatLng(TalkieLocationManager.presetLatitude, TalkieLocationManager.presetLongitude);
        }
        if (!firstLocation) {
            firstLocation = true;
            if (locationMarker != null) {
                locationMarker.setPosition(judge_point);
            }
            if (destinationMarker != null) {
                destinationMarker.setPosition(judge_point);
            }
            if ((TalkieLocationManager.presetLatitude<1||TalkieLocationManager.presetLongitude<1)&&(location.getLatitude()<1||location.getLongitude()<1))
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.904030, 116.407525), zoomLevel));
            else
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(judge_point, zoomLevel));
        } else if (TalkieLocationManager.presetLatitude<1||TalkieLocationManager.presetLongitude<1) {
            if (locationMarker != null) {
                locationMarker.setPosition(judge_point);
            }
            if (destinationMarker != null) {
                destinationMarker.setRotateAngle(360 - location.getBearing());
                destinationMarker.setPosition(judge_point);
            }
        }
    }

    /**
     * A bus location fix with a coordinate below 1 is ignored. Other fixes move both markers. The
     * camera follows only while the back button is hidden, so a dragged map stays where the user
     * left it.
     */
    @BusUtils.Bus(tag = "location_change")
    public void locationChange(AMapLocation location) {
        if (location.getLatitude()<1||location.getLongitude()<1){
            return;
        }
        LatLng baseLoc = new LatLng(location.getLatitude(), location.getLongitude());
        if (locationMarker != null) {
            locationMarker.setPosition(baseLoc);
        }
        if (destinationMarker != null) {
            destinationMarker.setPosition(baseLoc);
            destinationMarker.setRotateAngle(360 - location.getBearing());
        }
        if (backIcon.getVisibility()!=View.VISIBLE){
            LogManager.errorTagged(logTag,"locationChange-----1111---location--->" + location.getLatitude() + "     " + location.getLongitude() + "   " + location.getBearing());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(baseLoc, zoomLevel));
        }
    }

    /**
     * Reads the stored profile for the current user id.
     */
    public UserInfo getUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    private LinearLayout topPanel;
    private CircleImageView carImageView;

    /**
     * 添加底部
     */
    private synchronized void addDownMarker(LatLng position) {

        // The previous lower marker is removed first, so only one exists. Its background depends
        // on whether the user is logged in.
        if (null != destinationMarker) destinationMarker.remove();
        MarkerOptions options = new MarkerOptions();
        View view = LayoutInflater.from(this).inflate(R.layout.view_amap_location_down, null);
        RelativeLayout mUpMarkerBG = view.findViewById(R.id.view_loc_up_bg);
        if (UserPrefs.isLogin()) {
            mUpMarkerBG.setBackgroundResource(R.mipmap.home_amap_mylocation_login);
        } else {
            mUpMarkerBG.setBackgroundResource(R.mipmap.home_amap_mylocation);
        }
        options.icon(BitmapDescriptorFactory.fromView(view));
        options.anchor(0.5f, 0.6f);
        options.position(position);
        options.infoWindowEnable(false);//不显示infowindow
        LogManager.errorTagged(logTag, "============4=========================" + position.latitude + "   " + position.longitude);
        destinationMarker = aMap.addMarker(options);
        destinationMarker.setTitle("mylocation");
    }

    /**
     * 添加顶部
     */
    private synchronized void addUpMarker(final LatLng position) {
        // The old upper marker is removed at once. For a logged-in user the new marker is added
        // only after the avatar loads, so for that time no upper marker exists. A guest gets the
        // default view at once.
        if (null != locationMarker) locationMarker.remove();

        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.infoWindowEnable(false);//不显示infowindow
        LogManager.errorTagged(logTag, "mkrmkr============1=========================");

        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.view_amap_location_up, null);

        leftAvatar = view.findViewById(R.id.view_loc_up_people_iv);
        carImageView = view.findViewById(R.id.view_loc_up_car);
        carImageView.setVisibility(View.GONE);
        if (UserPrefs.isLogin()) {
            List<Car> data = getUserInfo().getCars();
            if (data != null && data.size() > 0) {
                carImageView.setVisibility(View.VISIBLE);
                carImageView.setBackgroundResource(R.color.white);
                try {
                    // The car image is read from a PNG named by the user id. A decoding error is
                    // only logged.
                    File f = new File(VoiceUtils.getSdcardPath() + "/Tripmate/AndroidImage/" + UserPrefs.getId() + ".png");
                    if (f.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(VoiceUtils.getSdcardPath() + "/Tripmate/AndroidImage/" + UserPrefs.getId() + ".png");
                        carImageView.setImageBitmap(bmp);
                    }
                } catch (Exception e) {
                    LogManager.errorWithThrowable(logTag, "mkrmkr============5=========" + e.toString(), e);
                }
            }
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_loc_person_default)
                    .error(R.drawable.ic_loc_person_default)
                    .transform(new CircleCrop());
            // Only these options are applied to the load: a center crop, then a circle crop, with
            // disk caching.
            RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.ALL);
            // Any pending load into leftAvatar is cleared before the new one starts.
            Glide.with(getApplication()).clear(leftAvatar);
            Glide.with(getApplication()).asBitmap()
                    .load(getUserInfo().getAvatar())
                    .apply(options)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            setAvatarBitmap((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogManager.errorTagged(logTag, "mkrmkr============3=========================");
                            // A failed load falls back to the default avatar and still adds the
                            // marker.
                            leftAvatar.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.anchor(0.5f, 0.5f);
                            markerOptions.position(position);
                            if (null != locationMarker) locationMarker.remove();
                            locationMarker = aMap.addMarker(markerOptions);
                            locationMarker.setToTop();
                            locationMarker.setTitle("mylocation");
                        }

                        public void setAvatarBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            leftAvatar.setImageBitmap(resource);
                            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                            markerOptions.anchor(0.5f, 0.5f);
                            markerOptions.position(position);
                            // Any upper marker added since this load started is removed before
                            // this one replaces it.
                            if (null != locationMarker) locationMarker.remove();
                            locationMarker = aMap.addMarker(markerOptions);
                            locationMarker.setToTop();
                            locationMarker.setTitle("mylocation");
                            LogManager.errorTagged(logTag, "mkrmkr============23=========================" + resource);
                        }
                    });
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(position);
            locationMarker = aMap.addMarker(markerOptions);
            locationMarker.setToTop();
            locationMarker.setTitle("mylocation");
        }
    }

    /**
     * Moves the currently shown voice assistant panel up or down.
     */
    private void setPanelUpAndDown(boolean isUp) {
        // A voice state without a branch here leaves every panel where it is.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // this panel is not moved
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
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
     * Maps a source code to an action. One code opens the camera page. One posts two music events
     * and, when the assistant is on, closes it and clears the share paths. Two codes move the
     * current panel down or up. Two codes either wake the assistant or close it. An unknown code
     * does nothing.
     */
    public void homeOpenDialog(String sourceCode) {
        LogUtils.i("HPT -> homeOpenDialog ->" + sourceCode);

        switch (sourceCode) {
            case "aa030a":
                VoiceUtils.openCamera(this, 1, 0, 1);
                break;
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010b":
                setPanelUpAndDown(false);
                break;
            case "aa010e":
                setPanelUpAndDown(true);
                break;
            case "aa010c":
            case "cc010a":
                // The wake codes do nothing while a menu page is open or the float button is
                // recording. When the assistant is off they wake it. In any other state they close
                // everything and set it to off, with the listed states and the rest handled alike.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                    return;
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");

                    checkAudioPermissionAndWake();
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                            || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                            || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                            || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                            || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                            || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                            || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                            || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                            || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                        break;
                    }
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            default:
                break;
        }
    }

    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(logTag, "HomeActivity:openCamera==>" + type);
        applyCameraMode(type);
    }

    /**
     * The text "0" opens camera page 0, and any other text opens page 1.
     */
    private void applyCameraMode(String type) {
        if (type.equals("0")) {
            requestCameraPage(0);
        } else {
            requestCameraPage(1);
        }
    }

    /**
     * The argument is not read. The destination list is always refreshed with state 1.
     */
    public void reFreshYanState(String yanState) {
        LogUtils.i("列表页面超时后重新唤起");

        destinationSelectView.refreshYanState(1);
    }

    private LinearLayout containerLayout;
    private TextView hintText;
    private int currentIndex;

    // Shows only the voice page that belongs to the current voice state
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean voicePlayEB) {
        // GlobalState.voiceState holds the voice state here. Each branch refreshes the other
        // pages with false first and its own page last with true. Paired values such as 8449 and
        // 8465 share one branch. 20481 leaves every page as it is, 20737/20753 hides the listed
        // pages and shows none, and any value without a case falls through to closeDialogs. A new
        // page must be added to every branch and to closeDialogs, or it stays visible when another
        // state is shown.
        int voiceState = GlobalState.voiceState;
        LogUtils.i( "closeDialogEvent Constants.VOICE_STATE->" + voiceState);
        switch (voiceState) {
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
            case VOICE_STATE_WAYPOINT_LIST:
            case VOICE_STATE_WAYPOINT_LIST_ZERO:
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
            case VOICE_STATE_PASSBY_LIST:
            case VOICE_STATE_PASSBY_LIST_ZERO:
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
            // The help state leaves wayPointListView and passByListView as they are.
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
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // Both group states hide contactsView with refreshPage rather than refreshPageWitTTS,
            // and both leave ptpView as it is.
            case VOICE_STATE_MAIN_GROUP:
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
            case VOICE_STATE_GROUP_LIST:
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
            // The change states leave wayPointListView and passByListView as they are.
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

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home page and leaves the other pages as they are.
        homeView.refreshHomePage(false);
    }


    /**
     * Resets the voice state, cancels the assistant with code 243, stops speech, restarts wake-up
     * and hides every page.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(243);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides every voice page. voiceSongType is not read. Any new page must be added here as well.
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
        helpView.refreshPage(false);
    }


    /**
     * Runs the same steps as closeAllDialog, but passes 244 to cancel. Wake-up is restarted here
     * too.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String voiceSongType) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(244);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

        closeDialogs("");
    }

    /**
     * Clears the camera path and name, then asks for storage and camera permission. requestEach
     * reports each permission separately, and only a camera grant opens CameraActivity, so a
     * storage denial alone does not stop it.
     */
    private void requestCameraPage(int toPage) {
        GlobalState.cameraPath = "";
        GlobalState.cameraName = "";
        LogUtils.i("HomeActivity:toCameraPage first -- ble > toPage->" + toPage);
        permissionRequester = new RxPermissions(this);
        LocShareActivity activity = this;
        permissionRequester
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> activity.onCameraPermissionResult(toPage, permission));
    }

    /**
     * Runs once for each permission. Denials are only logged.
     */
    private void onCameraPermissionResult(int toPage, Permission permission) throws Exception {
        if (permission.granted) {
            if (permission.name.equals(Manifest.permission.CAMERA)) {
                GlobalState.cameraPending = true;
                Intent cameraInt = new Intent(this, CameraActivity.class);
                LogUtils.i("HomeActivity:toCameraPage-- ble > toPage->" + toPage);
                cameraInt.putExtra("toPage", toPage);
                startActivity(cameraInt);
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            LogUtils.i(permission.name + " is denied. More info should be provided.");
        } else {
            LogUtils.i(permission.name + " is denied.");
        }
    }

    /**
     * Wake button. It does nothing while the app is not in front or while recording. With the
     * assistant on, it closes everything. With it off, it hides the pages and, if the microphone
     * is granted, posts weakUp. When denied and a rationale applies, it requests the microphone,
     * posts weakUp on grant, and calls alertVoiceDialog if still denied at completion. With no
     * rationale it calls alertVoiceDialog directly.
     */
    private void checkAudioPermissionAndWake() {
        if (!(TMapApplication.isFrount)) {
            return;
        }
        // 正在录音状态，不重复执行
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            closeDialogs("");

            if (ActivityCompat.checkSelfPermission(LocShareActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(LocShareActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    new RxPermissions(LocShareActivity.this).requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.i("=========onSubscribe======= is granted.");
                        }

                        @Override
                        public void onNext(Permission permission) {
                            if ((permission.granted)) {
                                LogUtils.i(permission.name + " is granted.");
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                LogUtils.i(permission.name + " is denied.");
                                ToastUtils.showShort(getResources().getString(com.alvevex.tmap.R.string.home_permission_refuse));
                                //播报提示
                                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("=========onError======= is granted.");
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("=========onComplete======= is granted.");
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

    @BusUtils.Bus(tag = "closeMarquee")
    public void closeMarquee(){
        // Advances after each item is read. Reaching names.size() stops the reading. With more
        // items left and reading on, the next item is spoken after 2 s. With 3 items, the index
        // goes to 1, then 2, and 3 stops. The runnable reads marqueeIndex when it runs.
        marqueeIndex += 1;
        if (names != null && marqueeIndex == names.size()) {
            isInitialized = false;
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        }else if (names != null && marqueeIndex < names.size()){
            if (isInitialized) {
                marqueeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(names.get(marqueeIndex), "finish_marquee_play", false);
                    }
                }, 2000);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on sides other than 1. Side 1 gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(currentSide != 1){
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fetches the subscribed chat groups and saves them all locally. For the group that matches
     * the current chat target, it sets the chat name and refreshes the voice chat. Other groups
     * are only stored. A guest returns at once.
     */
    public void getChatGroupHistoryDataForQuery(int currentPage, int numberPerPage) {
        if (!UserPrefs.isLogin()) {
            return;
        }
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatResponseBean.class);
                    List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();
                    ChatGroupDao.saveChatGroupsAll(chatGroups);

                    for (ChatGroup chatGroup : chatGroups) {
                        if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                            TalkieLocationManager.chatName = chatGroup.getName();
                            chatUtils.setVoiceMessageState(LocShareActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.chatName);

                            BusUtils.post("obtain chat object");
                            BusUtils.post("change_chat_name", TalkieLocationManager.chatName);
                            VoiceUtils.refreshVoiceChat(LocShareActivity.this);
                        }
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode()).intValue()));
                }
            }

            @Override
            public void onFault(String s) {
                ToastUtil.showToast("请求失败：" + s);
                Log.e("@@@@", "请求失败：" + s);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext());
        GroupChatApi.listSubscribedChats(currentPage, numberPerPage, subscriber);
    }

    /**
     * Fetches one user. With updateChatName, the chat target name becomes the nickname, or tmapId
     * if the nickname is empty, and the voice chat refreshes. Without it, showUserInfo fills the
     * banner on the main thread.
     */
    public void getFriendsInfoDataForQuery(EMMessage message, String userId, final boolean updateChatName) {
        LogManager.errorTagged("GXW", "LocShareActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged("@@@@", "GXW get Friends 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    UserResponseBean userResponseInfo = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    UserInfo userInfo = userResponseInfo.getUser();
                    if (updateChatName) {
                        if (!TextUtils.isEmpty(userInfo.getNickname())) {
                            TalkieLocationManager.chatName = userInfo.getNickname();
                        } else {
                            TalkieLocationManager.chatName = userInfo.getTmapId();
                        }
                        chatUtils.setVoiceMessageState(LocShareActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.chatName);

                        BusUtils.post("obtain chat object");
                        BusUtils.post("change_chat_name", TalkieLocationManager.chatName);
                        VoiceUtils.refreshVoiceChat(LocShareActivity.this);
                    } else {
                        Observable.create(emitter -> showUserInfo(userInfo, message, emitter))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }

                } else {
                    final int errorCode = Integer.valueOf(myResult.getCode());
                    LogManager.errorTagged("GXW", "LocShareActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            private void showUserInfo(final UserInfo userInfo, EMMessage message, ObservableEmitter emitter) throws Exception {
                // shareTipMode 0 fills the wide header and the hint. Any other mode fills the tall
                // header and hides the wide image view.
                if (TalkieLocationManager.shareTipMode == 0) {
                    String nickName = userInfo.getNickname();
                    if (TextUtils.isEmpty(nickName))
                        nickName = userInfo.getTmapId();
                    if (currentSide == 1) {
                        leftMsgName.setText(nickName);
                    } else {
                        mapNameText.setText(nickName);
                    }
                    if (currentSide == 1) {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), leftAvatar2);
                    } else {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), mapAvatarImage);
                    }
                    updateShareTip(message);
                } else {
                    if (currentSide == 1) {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), leftTipAvatar);
                    } else {
                        GlideUtils.loadMemberPhoto(LocShareActivity.this, userInfo.getAvatar(), mapRootAvatarImage);
                    }
                    String nickName = userInfo.getNickname();
                    if (TextUtils.isEmpty(nickName))
                        nickName = userInfo.getTmapId();
                    if (currentSide == 1) {
                        leftTipName.setText(nickName);
                        leftOnlineIcon.setVisibility(View.GONE);
                    } else {
                        mapRootNameText.setText(nickName);
                        mapMessageImage.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onFault(String s) {
                ToastUtil.showToast("请求失败：" + s);
                LogManager.errorTagged("@@@@", "GXW   请求失败：" + s);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@", "GXW  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext());
        FriendApi.getFriendDetail(userId, subscriber);
    }

    /**
     * Opens the group chat with its id, the group chat type and the cached group details.
     */
    private void openGroupChat(ChatGroup chatGroup) {
        Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
        intent.putExtra("userId", chatGroup.getChatGroupId());
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("chatGroupDetail", chatGroup);
        startActivity(intent);
    }

    /**
     * Fetches a chat group by the id given, which the name button passes as the team id. On
     * success it stores the members and opens the chat. Every outcome dismisses the loading
     * indicator.
     */
    private void loadGroupInfo(String chatGroupId) {
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ChatGroup chatGroup = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatGroup.class);
                    if (chatGroup != null && chatGroup.getChatGroupId() != null) {
                        ChatGroupMemberDao.saveGroupMembersAll(chatGroup.getGroupId(), chatGroup.getChatGroupId(), chatGroup.getMembers());
                        openGroupChat(chatGroup);
                    }
                    VoiceUtils.dismissLoading();
                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode()).intValue()));
                }
            }

            @Override
            public void onFault(String s) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + s);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext());

        GroupChatApi.getChatDetail(chatGroupId, subscriber);
    }
    /**
     * Raw x from which the current drag offset is measured.
     */
    private int lastState;

    // Drags the share tip sideways; a long enough swipe dismisses it, a short one snaps it back.
    class ShareTipTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x_movement = (int) event.getRawX();
            int y_movement = (int) event.getRawY();
            Log.e("zyl", "locShareTipTouchListener onTouch --x,y == " + x_movement + " , " + y_movement);
            switch (event.getAction()) {
                // A press re-enables clicks only while isDragging is false; onClick sets it on the
                // chat-opening views and a release clears it. The press x becomes both the swipe
                // start and the offset base.
                case MotionEvent.ACTION_DOWN:
                    if (!isDragging) {
                        clickEnabled = true;
                        Log.e("zyl", "locShareTipTouchListener enableClick== true");
                    }
                    Log.e("zyl", "locShareTipTouchListener onTouch --x,y == 0000");
                    touchDownX = (int) event.getRawX();
                    lastState = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move over 10 px shifts the banner, and a smaller move sets the base to the
                    // current x instead. With shareTipMode 0 the wide banner is laid out from the
                    // offset to the screen width plus the offset: base 500 and a move to 620 give
                    // left 120 and right 1200 on a 1080 screen.
                    int offsetX = x_movement - lastState;
                    int left = 0;
                    int top = 0;
                    int right = 0;
                    int bottom = 0;
                    if (TalkieLocationManager.shareTipMode == 0) {
                        left = offsetX;
                        top = currentTipView.getTop();
                        right = screenPoint.x + offsetX;
                        bottom = currentTipView.getBottom();
                    } else if (TalkieLocationManager.shareTipMode == 1) {
                        left = currentTipLayout.getLeft() + offsetX;
                        top = currentTipLayout.getTop();
                        right = currentTipLayout.getRight() + offsetX;
                        bottom = currentTipLayout.getBottom();
                    }
                    Log.i("@@@@@@", "locShareTipTouchListener position == view   " + left + ", " + top + ", " + right + ", " + bottom);
                    if (Math.abs(offsetX) > 10) {
                        if (TalkieLocationManager.shareTipMode == 0) {
                            if (currentTipView != null) {
                                currentTipView.layout(left, top, right, bottom);
                            }
                        } else if (TalkieLocationManager.shareTipMode == 1) {
                            if (currentTipLayout != null) {
                                currentTipLayout.layout(left, top, right, bottom);
                            }
                        }
                        // Any real drag disables the click that follows the release.
                        clickEnabled = false;
                    } else {
                        lastState = (int) event.getRawX();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (currentTipView != null) {
                        Log.i("zyl", "locShareTipTouchListener x - orignX======  " + (x_movement - touchDownX));
                        // The release compares the whole swipe with cameraPadding. On a 1080
                        // screen a 400 px swipe dismisses the banner and stops the countdown,
                        // while a 200 px swipe snaps it back. Dismissing the tall panel sets
                        // shareTipMode back to 0.
                        if (Math.abs(x_movement - touchDownX) > cameraPadding) {
                            stopCountdown();
                            if (TalkieLocationManager.shareTipMode == 0) {
                                currentTipView.setVisibility(View.GONE);
                            } else if (TalkieLocationManager.shareTipMode == 1) {
                                leftVoiceLayout.setVisibility(View.GONE);
                                TalkieLocationManager.shareTipMode = 0;
                            }
                        } else {
                            if (TalkieLocationManager.shareTipMode == 0) {
                                currentTipView.layout(0, currentTipView.getTop(), currentTipView.getWidth(), currentTipView.getBottom());
                                currentTipView.setVisibility(View.VISIBLE);
                            } else if (TalkieLocationManager.shareTipMode == 1) {
                                // Snaps back so the right edge sits ConvertUtils.dp2px(74.0F) in
                                // from screenPoint.x and the width is unchanged. Example: with
                                // x=1080 and width 300, left = 780 - ConvertUtils.dp2px(74.0F).
                                currentTipLayout.layout(screenPoint.x - currentTipLayout.getWidth() - ConvertUtils.dp2px(74.0F), currentTipLayout.getTop(), screenPoint.x - ConvertUtils.dp2px(74.0F), currentTipLayout.getBottom());
                                currentTipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Resets the drag base and ends the drag, so onClick can tell a swipe's click
                    // from a plain tap.
                    lastState = dragOffset = 0;
                    isDragging = false;
                    break;
            }
            // Returns false so the views keep their own click handling.
            return false;
        }
    }
    private int touchDownX;


    @Override
    public void call114Float() {
        LogManager.errorTagged(logTag, "call114Float------------");
        // Opens the system overlay-permission page for this package.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    /**
     * Takes a screenshot only while the activity is resumed. It saves the image with
     * MediaUtils2.saveBitmap, asks the media scanner to index the file and stores the path in
     * sharePicPath for the share page. Speech then stops and enquire_tips is posted with 37. A
     * failed save is swallowed, but speech still stops and the event is still posted. A failed
     * capture does nothing.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");

        if (canScreenshot) {
            try {
                //获取屏幕
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        //保存图片
                        String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);
                        File file = new File(fileStr);
                        //通知图库更新
                        Uri data = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(data);
                        sendBroadcast(intent);
                        Log.e(logTag, "截图保存地址 fileStr==" + fileStr);

                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception E) {
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }
            } catch (Exception E) {
            }
        }
    }

    /**
     * Empty callback given to the arrival dialog, so closing it does nothing more.
     */
    private static void noop() {
    }

    /**
     * The SearchAddNewView callbacks from here to deleteAddSuccess are left empty. Of the
     * presenter's answers, only the repeated-address results are acted on.
     */
    @Override
    public void inputTipSuccess(List<Tip> tips) {

    }


    @Override
    public void clearSearchHisSuccess() {

    }

    @Override
    public void getSearchHisSuccess(List<SearchHis> searchHisList) {

    }

    @Override
    public void getSearchHisFail(String msg) {

    }

    @Override
    public void addAddressSuccess() {

    }

    @Override
    public void getAllAddressSuccess(AddressBeanNew homeAddress, AddressBeanNew companyAddress, List<AddTagBean> beanList) {

    }

    @Override
    public void poiSearchSuccess(com.amap.api.services.poisearch.PoiResult poiResult) {

    }

    @Override
    public void getColAddSuccess(int type, List<AddressBeanNew> addressBeanList) {

    }

    @Override
    public void addAddressFail() {

    }

    @Override
    public void deleteAddSuccess(AddressBeanNew addressBean) {

    }

    /**
     * The remaining listener callbacks below are empty. The capitalized OnUpdateTrafficFacility
     * overloads draw nothing; only the lower-case onUpdateTrafficFacility above places traffic
     * markers.
     */
    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreainfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * The end of the recenter animation needs no action. Only onCancel does anything.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Camera moves are not tracked here. Following is controlled through onTouch and the back
     * button.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * Electronic camera info in aimless mode is ignored. Traffic cameras are drawn only through
     * onUpdateTrafficFacility.
     */
    @Override
    public void onUpdateAimlessModeElecCameraInfo(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    /**
     * 隐藏路口放大图
     */
    @Override
    public void hideModeCross() {

    }

    /**
     * 显示路口放大图
     */
    @Override
    public void showModeCross(AMapModelCross aModelCross) {

    }
}

/*
 * Runs a chat screen laid over a map. It shows the other party or each group member as an avatar
 * marker, meeting-place flags, the user's own position and an animated marker for whoever is
 * speaking. It also hosts a text, emoji and push-to-talk input bar. Presenter callbacks feed
 * member info and flag lists back into the marker routines, and string-tagged bus events push live
 * member positions and voice-playback state into the same markers. Most outgoing messages go
 * through sendMessage, which sets the chat type and extra attributes before handing them to the
 * Hyphenate chat manager and refreshing FloatMessageView. Much state is shared through static
 * fields of TalkieLocationManager and GlobalState, and the map view depends on the fragment
 * lifecycle calls being forwarded to it in order.
 */
package com.alvevex.tmap.view.activity.IM;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArraySet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.YTUserInfo;
import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.ImageFolderBean;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.MqttContent;
import com.alvevex.tmap.bean.MqttNormalBean;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.presenter.FriendPresenter;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.ImgSelectActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.custom.RecordVoiceDialog;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.PersonInfoDialog2;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements several AMap, navigation and presenter-view interfaces at once, so this one object
 * receives map touches, camera moves, location fixes, navigation events and server results. Many
 * of those callbacks have empty bodies and exist only to satisfy the interfaces.
 */
public class MessageMapFragment extends Fragment
        implements View.OnClickListener,
        AMap.OnCameraChangeListener,
        AMap.CancelableCallback,
        AMap.InfoWindowAdapter,
        AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener,
        AMapNaviListener,
        IChatGroupView,
        IFriendView,
        AimlessModeListener,
        ParallelRoadListener,
        ITeamView,
        IntegralInfoView {

    /**
     * Action strings of the online-only CMD messages that typingHandler sends to the single-chat
     * peer when typing starts and when it ends.
     */
    protected static final String ACTION_TYPING_BEGIN = "TypingBegin";
    protected static final String ACTION_TYPING_END = "TypingEnd";
    public final static String LOCATION_MARKER_FLAG = "mylocation";
    /**
     * What-codes for typingHandler. MSG_TYPING_END is also posted with a delay of
     * TYPING_SHOW_TIME, so a queued END means a typing session is in progress.
     */
    protected static final int MSG_TYPING_BEGIN = 0;
    protected static final int MSG_TYPING_END = 1;
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * stay distinct from the others, including REQUEST_CODE_SELECT_FILE.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_DING_MSG = 4;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_MAP = 1;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    public static final int REQUEST_FLOAT_CODE = 1009;
    private static final String TAG = "MessageMapFragment";
    /**
     * Milliseconds after the last keystroke before the typing-end message is sent. Each new
     * keystroke pushes this deadline back by the same amount.
     */
    protected static final int TYPING_SHOW_TIME = 5000;
    /**
     * Static, so a helper set through any instance is seen by every instance of this fragment.
     * onClick calls its shareLocationInfo before starting the team check.
     */
    protected static EaseChatFragmentClickListener chatFragmentClickHelper;
    /**
     * Handler with an empty body, passed to EaseVoiceRecorder in initView. Any messages the
     * recorder posts to it are dropped.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

        }
    };
    private ShowImageVideoView mShowImageVideoView;
    protected int chatType;
    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected PowerManager.WakeLock wakeLock;
    protected String messageContent;

    protected EMConversation conversation;
    protected InputMethodManager inputManager;
    protected File cameraFile;
    protected String nickname;
    protected String avatar;
    protected String tmapId;
    protected String myNickname;
    protected String myAvatar;
    protected String myTmapId;
    private FloatMessageView floatMessageView;
    //单聊用户
    private UserInfo userInfo;
    /**
     * Static holders for the two single-chat participants. onActivityCreated overwrites them from
     * the fragment arguments, and any code reading them through the class sees the last values
     * written.
     */
    public static YTUserInfo myUserInfo = new YTUserInfo();
    public static YTUserInfo toUserInfo = new YTUserInfo();
    /**
     * Value returned by stopRecoding in sendVoiceFile. The IAudioCallback created there reads this
     * field rather than a local variable, and it sends the recording only when the value is above
     * zero.
     */
    private int length;
    private View viewById;
    private MapView homeMapView;
    private ImageView homeReturnMyLocationIv;
    private ImageView locXiaoyanAwakeIv;
    private LinearLayout locShareRightBar;
    private RelativeLayout locGroupRel;
    private TextView locVoiceLocTv;
    private CircleImageView view_mylocation_people_iv;
    private CircleImageView view_loc_up_car;
    private RelativeLayout locMusicRel;
    private ImageView locGroupIv;
    private ImageView locMusicIv;
    private ImageView locMettingPlacesIv;
    private RelativeLayout locCameraRel;
    private ImageView locCameraIv;
    private TextView locVoiceBroadTv;
    private TextView locCameraTv;
    private RelativeLayout locTelRel;
    private ImageView locTelIv;
    private TextView locVoiceTelTv;
    private RelativeLayout locLocationRel;
    private ImageView locLocationIv;
    private TextView locLocationTv;
    private RelativeLayout locNaviRel;
    private ImageView locNaviIv;
    private TextView locNaviTv;
    private RelativeLayout locFullCoverageRel;
    private ImageView locFullCoverageIv;
    private TextView locFullCoverageTv;
    private RelativeLayout locMettingPlacesRel;
    private TextView locMettingPlacesTv;
    private RelativeLayout messageAutoPlayRel;
    private ImageView autoPlayFoldIv;
    private ImageView autoPlayOpenIv;
    private TextView messageAutoPlayTv;
    private RelativeLayout press_to_speak;
    private ImageView inputMenuMap;
    private ImageView inputMenuVoiceCall;
    private TextView inputMenuVoiceCallTv;
    private ImageView inputExchange;
    private ImageView inputMenuSend;
    private ImageView inputMenuMore;
    private ImageView inputMenuAlbumIv;
    private ImageView inputMenuCameraIv;
    private ImageView inputMenuLocation;
    private ImageView inputMenuTeamGroupIv;
    private ImageView inputMenuFile;
    private ImageView inputEmoji;
    private GridView mEmojiGridView;
    private EditText inputMenuEt;
    private LinearLayout llMenuEmoji;
    private LinearLayout llDeleteFace;
    private RelativeLayout inputMenuActionLin;
    private LinearLayout llBottomVoice;
    private Button btnSpeak;
    private RelativeLayout inputMenu1;
    private RelativeLayout fixListView;
    /**
     * Emoji set shown by EmojAdapter. Its length is the grid's item count, and a grid position
     * indexes straight into it.
     */
    private EaseEmojicon[] data;
    /**
     * Own-position marker built by onMyLocationChange once the avatar has loaded. While it is
     * null, each valid fix starts a new build; after it exists, later fixes only move it.
     */
    private Marker userSelfMarker;
    private AMap locaAMap;
    private UiSettings uiSettings;
    private MyLocationStyle myLocationStyle;
    /**
     * Own-position markers created by addMarker and addMarkerLoc. Each call removes the previous
     * marker first. Both set LOCATION_MARKER_FLAG as the title, so a click on either raises
     * mLocMarker instead of opening member info.
     */
    private Marker mLocMarker;
    private Marker mLocMarker1;
    private FriendPresenter mFriendPresenter;
    /**
     * Interval in milliseconds for continuous location updates, passed to MyLocationStyle. The
     * value 50000 gives about one fix every 50 s.
     */
    private int LOCATION_INV = 50000;
    /**
     * Set to true once the user touches the map or zoomToSpan frames some points. While true,
     * onMyLocationChange stops recentring the camera. returnMyLocation sets it back to false.
     */
    private boolean isTouched = false;
    /**
     * Title given to every meeting-place marker. The marker click listener compares titles against
     * this value to tell flags apart from member markers.
     */
    private String MEET_MARKER_FLAG = "meetAddress";
    private ChatGroupPresenter mChatGroupPresenter;
    /**
     * Meeting places last returned by getChatGroupFlagState. The meeting-places button and
     * zoomToSpan(false) both reuse this list.
     */
    private ArrayList<TeamPlaceInfo> meetPlacesList;
    /**
     * Gate for both typingHandler cases. onActivityCreated sets it to false, and while it is false
     * no typing CMD message is sent.
     */
    private boolean turnOnTyping;
    private OnGroupSendMessageListener groupSendMessageListener;
    private TeamPresenter mTeamPresenter;
    private IntegralPresenter integralInfoPresenter;
    private RecordVoiceDialog recordVoiceDialog;
    private EaseVoiceRecorder voiceRecorder;
    private EaseVoiceRecorderView.EaseVoiceRecorderCallback recorderCallback;
    /**
     * Guard for initGifMarker. It is cleared while a speaker animation is being built, so a second
     * start in the meantime is ignored. initGifMarker sets it back to true, as do removeMark and
     * the member-marker routines on each exit path.
     */
    private boolean canChange = true;
    private boolean canChangeFlag = true;
    /**
     * Member markers keyed by slot: key 0 in single chat, and the member's index in the group's
     * member list in group chat. findWhichChatMember relies on that index to map a clicked marker
     * back to its member.
     */
    private HashMap<Integer, Marker> mMarkerMap = new HashMap<Integer, Marker>();
    /**
     * Meeting-place markers keyed by their index in the flag list. removeMark empties this map
     * before each redraw.
     */
    private HashMap<Integer, Marker> mFlagMarkerMap = new HashMap<Integer, Marker>();
    /**
     * 高德导航相关
     */
    private NaviLatLng endNaviLatLng;
    /**
     * Start and end points passed to NaviLauncher by toRouteActivity. The start keeps its previous
     * value when no positive own coordinates are known.
     */
    private NaviLatLng startNaviLatLng;
    private AMapNavi aMapNavi;
    /**
     * Debounces typing notices. It is created in initView and fed by beforeTextChanged on every
     * edit.
     */
    private Handler typingHandler = null;

    /**
     * EMCallBackListener resets this to NORMAL after each send, whether it succeeds or fails.
     */
    private Constant.VoiceFloatViewState myButtonState = Constant.VoiceFloatViewState.NORMAL;
    /**
     * Keyboard-layout listener installed by ViewBeyondKeyboardLayout. It is set to null when the
     * listener removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener = null;
    /**
     * Distance in pixels that the input bar and the list were last lifted to clear the soft
     * keyboard.
     */
    int mButtonHeight = 0;
    /**
     * Main-thread handler used by zoomToSpan to delay its camera move.
     */
    private Handler handler = new Handler();

    /**
     * Cleared by addSendMessageIntegral once the current chat id is found in the stored
     * IntegralSet. Once false, it stays false for the life of this fragment instance.
     */
    private boolean canAddIntegral = true;
    /**
     * Scratch list reused by zoomToSpan and cleared at the start of each call.
     */
    private List<LatLng> pointList = new ArrayList<LatLng>();
    /**
     * Animated marker at the member whose voice message is playing. At most one exists, because
     * initGifMarker and stopSpeaker each remove the old one first.
     */
    private Marker speakerMarker = null;
    TipDialog3 tipDialog;

    public void setOnGroupSendMessageListener(OnGroupSendMessageListener listener) {
        groupSendMessageListener = listener;
    }


    /**
     * Bus handler for flag changes made elsewhere. It refetches the flag list; the result arrives
     * in getChatGroupFlagState, which redraws the flag markers.
     */
    @BusUtils.Bus(tag = "meet_place_change")
    public void refreshMeetPlace() {
        LogUtils.i(" 2225 is granted>>>>>>MEET_PLACE_CHANGE");
        getMeetPlaces();
    }

    /**
     * Handles a live position push for one member under either tag. In a group it redraws only
     * that member's marker. With no current group, it rebuilds the single-chat peer's marker from
     * the pushed coordinates.
     */
    @BusUtils.Bus(tag = "mqttTeamMember")
    @BusUtils.Bus(tag = "mqttChatMember")
    public void refreshChatItemMember(String msg) {
        LogUtils.i(" 2225 is granted>>>>>>MQTT_TEAM_MEMBER");
        // The payload is JSON. Its content object carries the sender's user id and, for the
        // single-chat path, the lat and lng that are used directly.
        MqttNormalBean mMqttNormalBean = JsonUtils.fromJson(msg, MqttNormalBean.class);
        MqttContent mMqttContent = mMqttNormalBean.getContent();
        LogUtils.i(" 2225 is granted>>>>>>MQTT_TEAM_MEMBER" + mMqttContent.getUserId() + " ：" + TalkieLocationManager.currentChatId);
        // currentChatGroup is set for group chats in onActivityCreated and getChatGroupInfoState
        // and cleared in onDestroy, so this test separates group chat from single chat.
        if (TalkieLocationManager.currentChatGroup != null) {
            LogUtils.i(" 2225 is granted>>>>>>MQTT_TEAM_MEMBER0000");
            addChatMemberMarker(TalkieLocationManager.currentChatGroup, mMqttContent.getUserId());
        } else {
            LogUtils.i(" 2225 is granted>>>>>>MQTT_TEAM_MEMBER11111");
            addSingleMemberMarker(userInfo, mMqttContent);
        }
    }

    /**
     * Bus hook that reruns the assistant icon choice in xiaoYanViewUpdate whenever the
     * ble_update_a2dp event is posted.
     */
    @BusUtils.Bus(tag = "ble_update_a2dp")
    public void bleA2dpUpdateYan() {
        xiaoYanViewUpdate();
    }

    /**
     * Builds the view, the presenters and the map in a fixed order. Views must be bound before
     * initListener attaches handlers, and MapView.onCreate must run before initMap asks the view
     * for its AMap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_map, container, false);
        Log.e(TAG, "===============onCreateView============");
        mChatGroupPresenter = new ChatGroupPresenter(getActivity(), this);
        mFriendPresenter = new FriendPresenter(getActivity(), this);
        initView(view);
        initListener();
        // The saved state goes to MapView.onCreate before getMap is called in initMap.
        homeMapView.onCreate(savedInstanceState);
        initMap();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "===============onAttach============");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "===============onDetach============");
    }

    /**
     * Reads the chat identity from the fragment arguments and starts the first server requests. It
     * needs a non-null arguments Bundle. A group chat also needs a ChatGroup under
     * chatGroupDetail, which becomes the shared currentChatGroup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        turnOnTyping = false;
        mShowImageVideoView = ShowImageVideoView.getInstance(getActivity());
        fragmentArgs = getArguments();
        // userId is the conversation id. It keys the auto-play setting, FloatMessageView, flags in
        // single chat, and message sends.
        toChatUsername = fragmentArgs.getString("userId");
        chatType = fragmentArgs.getInt("chatType", EaseConstant.CHATTYPE_SINGLE);
        Log.e(TAG, "===============onActivityCreated============");
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            avatar = fragmentArgs.getString("avatar");
            nickname = fragmentArgs.getString("nickname");
            tmapId = fragmentArgs.getString("tmapId");
            myAvatar = fragmentArgs.getString("myAvatar");
            myNickname = fragmentArgs.getString("myNickname");
            myTmapId = fragmentArgs.getString("myTmapId");
            toUserInfo.setUserId(toChatUsername);
            toUserInfo.setAvatar(avatar);
            toUserInfo.setNickname(nickname);
            toUserInfo.setTmapId(tmapId);
            myUserInfo.setAvatar(myAvatar);
            myUserInfo.setNickname(myNickname);
            myUserInfo.setTmapId(myTmapId);
            inputMenuVoiceCall.setVisibility(View.VISIBLE);
            inputMenuVoiceCallTv.setVisibility(View.VISIBLE);
            TalkieLocationManager.isGroupChat = false;
            // The peer's profile comes back in getFriendsInfoDataForQueryState, which draws the
            // single-chat marker.
            mFriendPresenter.getFriendsInfoDataForQuery(toChatUsername, 0);

        } else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            TalkieLocationManager.isGroupChat = true;
            inputMenuVoiceCall.setVisibility(View.GONE);
            inputMenuVoiceCallTv.setVisibility(View.GONE);
            // The group from the arguments becomes the shared current group at once, so group-path
            // code works before the server replies.
            TalkieLocationManager.currentChatGroup = (ChatGroup) fragmentArgs.getSerializable("chatGroupDetail");
            LogManager.errorTagged(TAG, "groupId === " + TalkieLocationManager.currentChatGroup.getGroupId());
            // Full group info comes back in getChatGroupInfoState and replaces this argument copy
            // of the group.
            mChatGroupPresenter.getChatGroupInfo(TalkieLocationManager.currentChatGroup.getGroupId());
        }

        // Flags are keyed by group id in group chat and by the peer's user id in single chat.
        // getMeetPlaces and the flag add and remove callbacks make the same choice.
        if (this.chatType == EaseConstant.CHATTYPE_GROUP) {
            mChatGroupPresenter.getChatGroupFlag(TalkieLocationManager.currentChatGroup.getGroupId());
        } else {
            mChatGroupPresenter.getChatGroupFlag(toChatUsername);
        }

        // FloatMessageView is created here, after chatType and toChatUsername are known. onStart,
        // onResume, onDestroy and sendMessage all use it, so they depend on this step having run.
        floatMessageView = new FloatMessageView(getActivity(), chatType, toChatUsername, false);
        floatMessageView.onCreate();
        floatMessageView.setmOnLocationMsgClickListener(new LocationMsgClickListener());
        mTeamPresenter = new TeamPresenter(this);
    }

    /**
     * Resumes the map and refreshes the assistant icon, the auto-play icon and the overlay prompt.
     * It registers the bus handlers, which stay active until onStop.
     */
    @Override
    public void onResume() {
        Log.e(TAG, "===============onResume============");
        super.onResume();
        homeMapView.onResume();
        // wakeupModeSet 2, or wakeupModeSet 1 with an engine error, selects the static exception
        // icon. Any other state shows the animated icon.
        if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.voiceEngineError)) {
            Glide.with(this)
                    .load(R.drawable.ic_voice_exception)
                    .into(locXiaoyanAwakeIv);
        } else {
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.ic_home_yan3)
                    .into(locXiaoyanAwakeIv);
        }
        // Auto-play is stored per conversation id, and the icon reflects the saved choice for
        // toChatUsername.
        if (ChatAutomaticDao.queryIsChatAutomatic(toChatUsername)) {
            autoPlayOpenIv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.auto_play_open));
        } else {
            autoPlayOpenIv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.auto_play_close));
        }
        BusUtils.register(this);
        aMapNavi.stopAimlessMode();
        // The push-to-talk prompt shows only while the app cannot draw overlays. Tapping it
        // requests that permission in onClick.
        if (Settings.canDrawOverlays(getActivity())) {
            press_to_speak.setVisibility(View.GONE);
        } else {
            press_to_speak.setVisibility(View.VISIBLE);
        }
        floatMessageView.refreshPage(true);
        checkRecordAudioPermission();
    }

    /**
     * Applies the same icon rule as onResume, but first requires audio to be enabled, no point
     * call, no phone call and voice not disabled; failing any of these forces the exception icon.
     * The null checks cover calls that arrive before initView binds the view.
     */
    private void xiaoYanViewUpdate() {
        if (VoiceUtils.isAudioEnabled(getActivity())
                && !TalkieLocationManager.isPointCalling
                && !TalkieLocationManager.isPhoneCallActive
                && !GlobalState.isVoiceDisabled) {

            if (locXiaoyanAwakeIv != null) {
                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.voiceEngineError)) {
                    Glide.with(this)
                            .load(R.drawable.ic_voice_exception)
                            .into(locXiaoyanAwakeIv);
                } else {
                    Glide.with(this)
                            .asGif()
                            .load(R.drawable.ic_home_yan3)
                            .into(locXiaoyanAwakeIv);
                }
            }
        } else {
            if (locXiaoyanAwakeIv != null) {
                Glide.with(this)
                        .load(R.drawable.ic_voice_exception)
                        .into(locXiaoyanAwakeIv);
            }
        }
    }


    @Override
    public void onStart() {
        Log.e(TAG, "===============onStart============");
        super.onStart();
        floatMessageView.onStart();
    }


    @Override
    public void onPause() {
        Log.e(TAG, "===============onPause============");
        super.onPause();
        homeMapView.onPause();
    }

    /**
     * Stops the float view and the image and video view.
     */
    @Override
    public void onStop() {
        Log.e(TAG, "===============onStop============");
        super.onStop();
        floatMessageView.onStop();
        mShowImageVideoView.onStop();
        // Unregistering here pairs with the register call in onResume. Marker, recording and
        // playback bus events are not handled while the fragment is stopped.
        BusUtils.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each MapView lifecycle call mirrors the fragment's, so the map saves, pauses, resumes
        // and frees its resources in step with the fragment.
        homeMapView.onSaveInstanceState(outState);
    }

    /**
     * Removes all member and flag markers and clears the shared current group. It detaches this
     * object from the navigator singleton and then destroys the map. The navigator step is skipped
     * when aMapNavi is null.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "===============onDestroy============");
        super.onDestroy();
        removeMark(mMarkerMap);
        removeMark(mFlagMarkerMap);
        TalkieLocationManager.currentChatGroup = null;
        floatMessageView.onDestroy();
        if (aMapNavi != null) {
            aMapNavi.removeAimlessModeListener(this);
            aMapNavi.removeParallelRoadListener(this);
            aMapNavi.removeAMapNaviListener(this);
        }
        homeMapView.onDestroy();
    }

    /**
     * Refetches flags for this conversation, using the same group-or-peer key as
     * onActivityCreated.
     */
    private void getMeetPlaces() {
        if (this.chatType == EaseConstant.CHATTYPE_GROUP) {
            mChatGroupPresenter.getChatGroupFlag(TalkieLocationManager.currentChatGroup.getGroupId());
        } else {
            mChatGroupPresenter.getChatGroupFlag(toChatUsername);
        }
    }

    /**
     * Glide 显示marker
     *
     * @param singleMemberInfo UserInfo
     */

    private void addSingleMemberMarker(UserInfo singleMemberInfo) {
        // Clears every member marker, then builds the peer's marker from the stored location
        // string. Nothing is drawn when the info is null, or when the string is empty, has no
        // comma, or splits into other than two parts.
        removeMark(mMarkerMap);
        if (singleMemberInfo != null) {
            String location = singleMemberInfo.getLocation();
            // The string holds longitude first. For example, "116.4,39.9" gives lng 116.4 and lat
            // 39.9. Both values are also written back into the UserInfo, where zoomToSpan reads
            // them.
            if (!TextUtils.isEmpty(location) && location.contains(",")) {
                String[] split = location.split(",");
                if (split.length == 2) {
                    double lat = Double.valueOf(split[1]);
                    double lng = Double.valueOf(split[0]);
                    singleMemberInfo.setLat(lat);
                    singleMemberInfo.setLng(lng);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lat, lng));
                    markerOptions.infoWindowEnable(true);
                    // The title holds the TmapId and the snippet holds the peer's user id;
                    // addChatMemberMarker matches markers by snippet.
                    markerOptions.title(singleMemberInfo.getTmapId());
                    markerOptions.snippet(toChatUsername);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.period(1);
                    markerOptions.zIndex(1);

                    View markView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                    TextView loc_chat_detail_team_detail_card_name_tv = (TextView) markView.findViewById(R.id.iv_poi_tv_nicname);
                    CircleImageView loc_chat_detail_team_detail_card_pic = (CircleImageView) markView.findViewById(R.id.iv_poi_img_personage);
                    CircleImageView iv_poi_img_car = (CircleImageView) markView.findViewById(R.id.iv_poi_img_car);
                    TextView iv_poi_tv_admin = (TextView) markView.findViewById(R.id.iv_poi_img_admin);
                    iv_poi_img_car.setVisibility(View.GONE);
                    iv_poi_tv_admin.setVisibility(View.GONE);
                    List<Car> cars = singleMemberInfo.getCars();
                    // A car badge appears only when the first car exists and has a non-empty logo
                    // URL.
                    if (cars != null && !cars.isEmpty() && cars.get(0) != null && !TextUtils.isEmpty(cars.get(0).getBrandLogo())) {
                        GlideUtils.loadImage(TMapApplication.getAppContext(), cars.get(0).getBrandLogo(), iv_poi_img_car);
                        iv_poi_img_car.setVisibility(View.VISIBLE);
                    } else {
                        iv_poi_img_car.setVisibility(View.GONE);
                    }
                    // Label priority is the friend's remark name first, then the nickname, then
                    // the TmapId.
                    String nickName = singleMemberInfo.getTmapId();
                    Friend friendByTmapId = FriendDao.getFriendByTmapIdDao(singleMemberInfo.getTmapId());
                    if (!TextUtils.isEmpty(friendByTmapId.getRemarkName())) {
                        nickName = friendByTmapId.getRemarkName();
                    } else {
                        if (!TextUtils.isEmpty(singleMemberInfo.getNickname())) {
                            nickName = singleMemberInfo.getNickname();
                        }
                    }
                    loc_chat_detail_team_detail_card_name_tv.setText(nickName);
                    // The marker is added only after the avatar loads, because
                    // BitmapDescriptorFactory.fromView renders the view at that moment. A failed
                    // load adds no marker and only resets canChange.
                    GlideUtils.loadCircleImage(getActivity(), singleMemberInfo.getAvatar(), loc_chat_detail_team_detail_card_pic, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            canChange = true;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {

                            // subscribeOn the main thread runs this create body there, where map
                            // calls are made. The lock serialises these adds with other writers to
                            // mMarkerMap.
                            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

                                synchronized (mMarkerMap) {
                                    LogManager.errorTagged(TAG, "addFriendsMarkersToMap 4===->" + mMarkerMap.size() + "   ");
                                    // If slot 0 is already filled, for example by an earlier load
                                    // finishing first, this result is dropped so that only one
                                    // peer marker exists.
                                    Marker marker = mMarkerMap.get(0);

                                    if (marker != null) {
                                        return;
                                    }

                                    markerOptions.icon(BitmapDescriptorFactory.fromView(markView));
                                    Marker singleMarker = locaAMap.addMarker(markerOptions);
                                    singleMarker.setToTop();
                                    mMarkerMap.put(0, singleMarker);
                                    LogManager.errorTagged(TAG, "addFriendsMarkersToMap5===->" + mMarkerMap.size() + "   " + singleMarker.getId());
                                    canChange = true;
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the peer marker from a live push. It ignores pushes about the signed-in user,
     * removes every existing member marker, and uses the pushed lat and lng instead of the stored
     * location string.
     */
    private void addSingleMemberMarker(UserInfo singleMemberInfo, MqttContent mMqttContent) {
        if (mMqttContent == null || singleMemberInfo == null) {
            return;
        }
        String currentUserId = mMqttContent.getUserId();

        // A push whose user id equals UserPrefs.getId() is ignored, so no member marker is drawn
        // for the user.
        if (currentUserId.equalsIgnoreCase(UserPrefs.getId())) {
            LogManager.errorTagged(TAG, "group MKR  --11  addMarkersToMapPersion -- snippet is self===->" + currentUserId);
            canChange = true;
            return;
        }

        // Iterator removal lets entries be dropped while the map is walked. Each Marker is removed
        // from the map view as well as from mMarkerMap.
        Iterator<Map.Entry<Integer, Marker>> it = mMarkerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Marker> entry = it.next();
            LogManager.errorTagged(TAG, "group MKR  --00  addMarkersToMapPersion -- snippet is null id===->" + currentUserId);
            entry.getValue().remove();
            it.remove();
            canChange = true;
        }
        //拿到某一个 id 的 lat、lng
        double lat = mMqttContent.getLat(), lng = mMqttContent.getLng();

        // The pushed coordinates are stored back into the UserInfo, so zoomToSpan frames the
        // latest peer position.
        singleMemberInfo.setLat(lat);
        singleMemberInfo.setLng(lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(lat, lng));
        markerOptions.infoWindowEnable(true);
        markerOptions.title(singleMemberInfo.getTmapId());
        markerOptions.snippet(mMqttContent.getUserId());
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.period(1);
        markerOptions.zIndex(1);

        View markView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
        TextView loc_chat_detail_team_detail_card_name_tv = (TextView) markView.findViewById(R.id.iv_poi_tv_nicname);
        CircleImageView loc_chat_detail_team_detail_card_pic = (CircleImageView) markView.findViewById(R.id.iv_poi_img_personage);
        CircleImageView iv_poi_img_car = (CircleImageView) markView.findViewById(R.id.iv_poi_img_car);
        TextView iv_poi_tv_admin = (TextView) markView.findViewById(R.id.iv_poi_img_admin);
        iv_poi_img_car.setVisibility(View.GONE);
        iv_poi_tv_admin.setVisibility(View.GONE);
        List<Car> cars = singleMemberInfo.getCars();
        if (cars != null && !cars.isEmpty() && cars.get(0) != null && !TextUtils.isEmpty(cars.get(0).getBrandLogo())) {
            GlideUtils.loadImage(TMapApplication.getAppContext(), cars.get(0).getBrandLogo(), iv_poi_img_car);
            iv_poi_img_car.setVisibility(View.VISIBLE);
        } else {
            iv_poi_img_car.setVisibility(View.GONE);
        }
        String nickName = singleMemberInfo.getTmapId();
        Friend friendByTmapId = FriendDao.getFriendByTmapIdDao(singleMemberInfo.getTmapId());
        if (!TextUtils.isEmpty(friendByTmapId.getRemarkName())) {
            nickName = friendByTmapId.getRemarkName();
        } else {
            if (!TextUtils.isEmpty(singleMemberInfo.getNickname())) {
                nickName = singleMemberInfo.getNickname();
            }
        }
        loc_chat_detail_team_detail_card_name_tv.setText(nickName);
        // Uses the same load-then-add step as the stored-location variant: the marker appears in
        // slot 0 once the avatar is ready, unless that slot is already filled.
        GlideUtils.loadCircleImage(getActivity(), singleMemberInfo.getAvatar(), loc_chat_detail_team_detail_card_pic, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                canChange = true;
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {

                Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

                    synchronized (mMarkerMap) {
                        LogManager.errorTagged(TAG, "addFriendsMarkersToMap 4===->" + mMarkerMap.size() + "   ");
                        Marker marker = mMarkerMap.get(0);

                        if (marker != null) {
                            return;
                        }

                        markerOptions.icon(BitmapDescriptorFactory.fromView(markView));
                        Marker singleMarker = locaAMap.addMarker(markerOptions);
                        singleMarker.setToTop();
                        mMarkerMap.put(0, singleMarker);
                        LogManager.errorTagged(TAG, "addFriendsMarkersToMap5===->" + mMarkerMap.size() + "   " + singleMarker.getId());
                        canChange = true;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                return false;
            }
        });

    }

    /**
     * Glide 显示marker
     *
     * @param chatGroup ChatGroup
     * @param id        成员 id
     */
    private void addChatMemberMarker(ChatGroup chatGroup, String id) {
        // Updates one group member's marker after a position push. It first removes markers with
        // an empty snippet or with the given id. It then redraws only the member whose id matches,
        // reading the location from the group's member list rather than from the push.
        if (chatGroup == null) {
            return;
        }
        List<ChatGroupMemberInfo> members = chatGroup.getMembers();

        // Markers of other members stay. Only markers for this id, or markers without a snippet,
        // are removed.
        Iterator<Map.Entry<Integer, Marker>> it = mMarkerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Marker> entry = it.next();
            if (TextUtils.isEmpty(entry.getValue().getSnippet())) {
                LogManager.errorTagged(TAG, "group MKR  --00  addMarkersToMapPersion -- snippet is null id===->" + id);
                entry.getValue().remove();
                it.remove();
                canChange = true;
            } else if (entry.getValue().getSnippet().equalsIgnoreCase(id)) {
                entry.getValue().remove();
                it.remove();
            }
        }

        // canChange is set to true on every skip and early exit, so the speaker-animation guard is
        // released whichever path this call takes.
        if (members == null) {
            canChange = true;
            return;
        }

        for (int i = 0; i < members.size(); i++) {
            ChatGroupMemberInfo currentMember = members.get(i);
            if (currentMember == null) {
                canChange = true;
                continue;
            }
            // Members whose TmapId equals UserPrefs.getId(), and members who hide their location,
            // get no marker.
            if (currentMember.getTmapId().equalsIgnoreCase(UserPrefs.getId()) || currentMember.isHideLocation())
                //不显示自己
            {
                canChange = true;
                continue;
            }
            if (TextUtils.isEmpty(currentMember.getLocation())) {
                canChange = true;
                continue;
            }
            String[] split = currentMember.getLocation().split(",");
            // A location that splits into other than two parts, such as "1,2,3", is skipped.
            if (split == null || split.length != 2) {
                canChange = true;
                continue;
            }
            //拿到某一个 id 的 lat、lng
            double lat = Double.valueOf(split[1]), lng = Double.valueOf(split[0]);
            // Only the member matching the pushed id gets a marker, and the method returns after
            // that first match.
            if (currentMember.getId().equalsIgnoreCase(id)) {

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(lat, lng));
                markerOptions.infoWindowEnable(true);
                markerOptions.title(currentMember.getTmapId());
                markerOptions.snippet(id);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.period(1);
                markerOptions.zIndex(1);

                View markView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                TextView loc_chat_detail_team_detail_card_name_tv = (TextView) markView.findViewById(R.id.iv_poi_tv_nicname);
                CircleImageView loc_chat_detail_team_detail_card_pic = (CircleImageView) markView.findViewById(R.id.iv_poi_img_personage);
                CircleImageView iv_poi_img_car = (CircleImageView) markView.findViewById(R.id.iv_poi_img_car);
                TextView iv_poi_tv_admin = (TextView) markView.findViewById(R.id.iv_poi_img_admin);
                iv_poi_img_car.setVisibility(View.GONE);
                if (currentMember.isAdmin()) {
                    iv_poi_tv_admin.setVisibility(View.GONE);
                } else {
                    iv_poi_tv_admin.setVisibility(View.GONE);
                }
                // The logo is skipped when it is null or is the literal text "null".
                if (currentMember.getCarBrandLogo() != null && !currentMember.getCarBrandLogo().equalsIgnoreCase("null")) {
                    GlideUtils.loadImage(TMapApplication.getAppContext(), currentMember.getCarBrandLogo(), iv_poi_img_car);
                    iv_poi_img_car.setVisibility(View.VISIBLE);
                } else {
                    iv_poi_img_car.setVisibility(View.GONE);
                }
                String nickName = currentMember.getTmapId();
                Friend friendTemp = FriendDao.getFriendDao(currentMember.getId());
                if (!TextUtils.isEmpty(friendTemp.getRemarkName())) {
                    nickName = friendTemp.getRemarkName();
                } else {
                    if (!TextUtils.isEmpty(currentMember.getNickname())) {
                        nickName = currentMember.getNickname();
                    }
                }
                loc_chat_detail_team_detail_card_name_tv.setText(nickName);
                // The member's list index becomes the slot key, so findWhichChatMember can later
                // map the marker back to members.get(index).
                int finalI = i;
                GlideUtils.loadCircleImage(getActivity(), currentMember.getAvatar(), loc_chat_detail_team_detail_card_pic, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        canChange = true;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {

                        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

                            synchronized (mMarkerMap) {
                                LogManager.errorTagged(TAG, "addFriendsMarkersToMap 4===->" + mMarkerMap.size() + "   ");
                                // A filled slot means another load already added this member, so
                                // this result is dropped.
                                Marker marker = mMarkerMap.get(finalI);

                                if (marker != null) {
                                    return;
                                }

                                markerOptions.icon(BitmapDescriptorFactory.fromView(markView));
                                Marker singleMarker = locaAMap.addMarker(markerOptions);
                                singleMarker.setToTop();
                                mMarkerMap.put(finalI, singleMarker);
                                LogManager.errorTagged(TAG, "addFriendsMarkersToMap5===->" + mMarkerMap.size() + "   " + singleMarker.getId());
                                canChange = true;
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                        return false;
                    }
                });
                return;

            }
        }
    }

    /**
     * mapView --添加标记
     */
    private void addAllChatMembersMarker(ChatGroup chatGroup) {
        removeMark(mMarkerMap);
        List<ChatGroupMemberInfo> members = chatGroup.getMembers();
        MarkerOptions markerOptions;
        ChatGroupMemberInfo currentMember;
        for (int i = 0; i < members.size(); i++) {
            currentMember = members.get(i);
            if (currentMember == null || currentMember.getTmapId().equalsIgnoreCase(UserPrefs.getId()))
                //不显示自己
                continue;
            markerOptions = new MarkerOptions();

            if (TextUtils.isEmpty(currentMember.getLocation())) {
                LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + members.get(i).toString());
            } else {
                String[] split = currentMember.getLocation().split(",");
                if (split == null || split.length != 2) continue;
                LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersionF --XYZ First ---currentMember===->" + members.get(i).toString());
                //拿到某一个 id 的 lat、lng
                double lat = Double.valueOf(split[1]), lng = Double.valueOf(split[0]);
                markerOptions.position(new LatLng(lat, lng));
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.infoWindowEnable(true);
                markerOptions.title(currentMember.getTmapId());
                markerOptions.snippet(currentMember.getId());
                markerOptions.period(1);
                markerOptions.zIndex(1);

                View markView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                TextView loc_chat_detail_team_detail_card_name_tv = (TextView) markView.findViewById(R.id.iv_poi_tv_nicname);
                CircleImageView loc_chat_detail_team_detail_card_pic = (CircleImageView) markView.findViewById(R.id.iv_poi_img_personage);
                CircleImageView iv_poi_img_car = (CircleImageView) markView.findViewById(R.id.iv_poi_img_car);
                TextView iv_poi_tv_admin = (TextView) markView.findViewById(R.id.iv_poi_img_admin);
                LogManager.errorTagged(TAG, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMember.toString());
                iv_poi_img_car.setVisibility(View.GONE);
                if (currentMember.isAdmin()) {
                    iv_poi_tv_admin.setVisibility(View.GONE);
                } else {
                    iv_poi_tv_admin.setVisibility(View.GONE);
                }
                if (currentMember.getCarBrandLogo() != null && !currentMember.getCarBrandLogo().equalsIgnoreCase("null")) {
                    GlideUtils.loadImage(TMapApplication.getAppContext(), members.get(i).getCarBrandLogo(), iv_poi_img_car);
                } else {
                    iv_poi_img_car.setVisibility(View.GONE);
                }
                String nickName = currentMember.getTmapId();
                Friend friendTemp = FriendDao.getFriendDao(currentMember.getId());
                if (!TextUtils.isEmpty(friendTemp.getRemarkName())) {
                    nickName = friendTemp.getRemarkName();
                } else {
                    if (!TextUtils.isEmpty(currentMember.getNickname())) {
                        nickName = currentMember.getNickname();
                    }
                }
                loc_chat_detail_team_detail_card_name_tv.setText(nickName);
                int finalI = i;
                MarkerOptions finalMarkerOptions = markerOptions;
                GlideUtils.loadCircleImage(getActivity(), currentMember.getAvatar().toString(), loc_chat_detail_team_detail_card_pic, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

                            synchronized (mMarkerMap) {
                                Marker marker = mMarkerMap.get(finalI);

                                if (marker != null) {
                                    return;
                                }

                                finalMarkerOptions.icon(BitmapDescriptorFactory.fromView(markView));
                                Marker singleMarker = locaAMap.addMarker(finalMarkerOptions);
                                singleMarker.setToTop();
                                mMarkerMap.put(finalI, singleMarker);
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                        return false;
                    }
                });
            }
        }
        canChange = true;
    }

    /**
     * Removes every marker in the given map from the map view and then empties the map; a null map
     * is ignored. It also resets canChange, which releases the speaker-animation guard.
     */
    private void removeMark(HashMap<Integer, Marker> map) {
        if (map == null)
            return;
        for (Integer key : map.keySet()) {
            LogManager.errorTagged("tracelog", "Key: " + key + " Value: " + map.get(key).getId());
            map.get(key).remove();
        }
        map.clear();
        canChange = true;
    }

    /**
     * Redraws the meeting-place flags. Old flag markers are removed, then each place gets a fixed
     * icon keyed by its list index, with the TeamPlaceInfo attached. A null list only clears the
     * existing flags.
     */
    private void addMeetPlacesMarker(ArrayList<TeamPlaceInfo> meetPlaceList) {
        //会议点目的 地处理
        removeMark(mFlagMarkerMap);
        if (meetPlaceList == null) {
            return;
        }
        MarkerOptions markerOption;
        for (int i = 0; i < meetPlaceList.size(); i++) {
            TeamPlaceInfo currentFlag = meetPlaceList.get(i);
            markerOption = new MarkerOptions();
            LogManager.errorTagged(TAG, "group -1-  addMeetPlacesMarker --TTT ---currentMember===->" + currentFlag.getShareUserName());

            markerOption.position(new LatLng(currentFlag.getLat(), currentFlag.getLng()));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.infoWindowEnable(true);
            // The title MEET_MARKER_FLAG and the place id in the snippet mark these as flags for
            // the click listener.
            markerOption.title(MEET_MARKER_FLAG);
            markerOption.snippet("" + currentFlag.getId());
            markerOption.period(1);
            markerOption.zIndex(1);

            ImageView destView = new ImageView(getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            destView.setImageResource(R.drawable.mett_place_icon);
            destView.setLayoutParams(lp);
            // fromView renders the ImageView at this point, so the icon exists before the marker
            // is added.
            markerOption.icon(BitmapDescriptorFactory.fromView(destView));

            Marker marker = mFlagMarkerMap.get(i);

            if (marker != null) {
                return;
            }
            Marker singleMarker = locaAMap.addMarker(markerOption);
            // setObject carries the place, so onMarkerClick can pass it to showMeetPlaceInfo
            // without another lookup.
            singleMarker.setObject(currentFlag);
            LogManager.errorTagged(TAG, "addFriendsMarkersToMap 5==->" + mFlagMarkerMap.size() + "   " + singleMarker.getId());
            mFlagMarkerMap.put(i, singleMarker);

            LogManager.errorTagged(TAG, "group -1-  addMeetPlacesMarker ---TTT---currentMember===->");
        }
    }

    /**
     * Fits the camera to a set of points. With isMember it uses group members (or the single-chat
     * peer) plus the user's own position; otherwise it uses the meeting places. With no points it
     * falls back to returnMyLocation. When there are points it stops camera follow and marks the
     * map as touched.
     */
    public void zoomToSpan(boolean isMember) {
        pointList.clear();
        if (locaAMap == null) return;
        if (isMember) {
            if (this.chatType == EaseConstant.CHATTYPE_GROUP && TalkieLocationManager.currentChatGroup != null) {
                List<ChatGroupMemberInfo> bufferTemp = TalkieLocationManager.currentChatGroup.getMembers();
                if (bufferTemp != null) {
                    double lat, lng;
                    for (ChatGroupMemberInfo member : bufferTemp) {
                        // Skips null members, the signed-in user and members with no location.
                        if (member == null || member.getTmapId().equalsIgnoreCase(UserPrefs.getId()) || TextUtils.isEmpty(member.getLocation())) {
                            continue;
                        }
                        LogManager.errorTagged(TAG, "zoomToSpan========群聊 111==--===->" + member.toString());
                        String location = member.getLocation();
                        LogManager.errorTagged(TAG, "zoomToSpan========群聊 111==--====location->" + location);
                        String[] split = location.split(",");
                        if (split != null && split.length == 2) {
                            lat = Double.valueOf(split[1]);
                            lng = Double.valueOf(split[0]);
                            // Coordinates below 1 are treated as unset, so a member at "0,0" or
                            // with a negative value is left out. The same cut-off applies to the
                            // peer and to the user's own position.
                            if (lat < 1 || lng < 1) {
                                continue;
                            }
                            LatLng latLng = new LatLng(lat, lng);
                            pointList.add(latLng);
                        }
                    }
                }
            } else {
                LogManager.errorTagged(TAG, "zoomToSpan========单聊 222==");
                if (userInfo != null && userInfo.getLat() > 1 && userInfo.getLng() > 1) {
                    LatLng latLng = new LatLng((userInfo.getLat()), (userInfo.getLng()));
                    pointList.add(latLng);
                }

            }
        } else {
            if (meetPlacesList != null) {
                for (TeamPlaceInfo place : meetPlacesList) {
                    pointList.add(new LatLng(place.getLat(), place.getLng()));
                }
            }
        }
        // An empty list, for example when every member lacks a location, recentres on the user
        // instead of framing.
        if (pointList == null || pointList.size() == 0) {
            LogManager.errorTagged(TAG, "zoomToAll========111==");
            returnMyLocation();
            return;
        }
        // The user's own position is added only after at least one other point exists, and only in
        // member mode.
        if (isMember && TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            LatLng myLatLng = new LatLng((TalkieLocationManager.latitude), (TalkieLocationManager.longitude));
            pointList.add(myLatLng);
        }
        LogManager.errorTagged(TAG, "zoomToAll========333==" + pointList.size());
        if (pointList.size() > 0) {
            LogManager.errorTagged(TAG, "zoomToAll========444==");
            homeReturnMyLocationIv.setVisibility(View.VISIBLE);
            // LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER keeps the location dot updating without
            // pulling the camera back, which would undo the fit.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
            locaAMap.setMyLocationStyle(myLocationStyle);

            LatLngBounds bounds = getLatLngBounds(pointList);
            // The move runs 500 ms later with insets of 60, 80, 200 and 130 dp converted to
            // pixels, so the framed points stay away from the screen edges.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locaAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                            VoiceUtils.dpToPx(getActivity(), 60), VoiceUtils.dpToPx(getActivity(), 80),
                            VoiceUtils.dpToPx(getActivity(), 200), VoiceUtils.dpToPx(getActivity(), 130)));
                }
            }, 500);

        }
        isTouched = true;
    }

    /**
     * Builds the smallest bounds that contain every point. With a single point, the bounds
     * collapse to that point.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> pointList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng p = pointList.get(i);
            builder.include(p);
        }
        return builder.build();
    }

    /**
     * The team-view callbacks from here through dismissTeamFail have empty bodies, so those
     * TeamPresenter results are ignored by this screen.
     */
    @Override
    public void getTeamInfoSuccess(TeamGroup info) {

    }

    @Override
    public void getTeamInfoFail(int errorCode, String errorInfo) {

    }

    @Override
    public void createTeamSuccess(TeamGroup info) {

    }

    @Override
    public void createTeamFail(int errorCode, String errorInfo) {

    }

    @Override
    public void inviteTeamSuccess(int requestId, TeamGroup info) {

    }

    @Override
    public void inviteTeamFail(int errorCode, String errorInfo) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup info) {

    }

    @Override
    public void joinTeamFail(int errorCode, String errorInfo) {

    }

    @Override
    public void quiteTeamSuccess(int requestId) {

    }

    @Override
    public void quiteTeamFail(int errorCode, String errorInfo) {

    }

    @Override
    public void removeTeamMemberSuccess(int requestId) {

    }

    @Override
    public void removeTeamMemberFail(int errorCode, String errorInfo) {

    }

    @Override
    public void removeTeamMembersSuccess(int requestId) {

    }

    @Override
    public void removeTeamMembersFail(int errorCode, String errorInfo) {

    }

    @Override
    public void dismissTeamSuccess(int requestId) {

    }

    @Override
    public void dismissTeamFail(int errorCode, String errorInfo) {

    }

    @Override
    public void onArriveDestination() {

    }


    /**
     * Stores the peer's profile and draws the peer marker from its stored location. The response
     * codes are not consulted; the user object from the response is used as it is.
     */
    @Override
    public void getFriendsInfoDataForQueryState(int friendsResposeCode, String mqttTransportCode, UserResponseBean mUserResponseBean) {
        userInfo = mUserResponseBean.getUser();
        addSingleMemberMarker(userInfo);
    }

    /**
     * Decides where the team action leads. For a team with a chat group id, several shared team
     * fields are reset to empty strings, LocGroupActivity opens for that team and the host
     * activity finishes. Otherwise the create-or-invite screen opens.
     */
    @Override
    public void getHaveTeamInfoSuccess(TeamGroup info) {
        TalkieLocationManager.teamGroup = info;
        if (info != null && !TextUtils.isEmpty(info.getChatGroupId())) {
            LogManager.error("getHaveTeamInfoSuccess------------teamGroup ==" + info.getChatId());
            TalkieLocationManager.teamChatId = "";
            TalkieLocationManager.pendingInviteGroupId = "";
            TalkieLocationManager.teamLeaderId = "";
            TalkieLocationManager.teamTargetPlace = "";
            TalkieLocationManager.currentChatId = "";
            Intent intent = new Intent(getActivity(), LocGroupActivity.class);
            TalkieLocationManager.teamPageType = 0;
            intent.putExtra("teamId", info.getTeamId());
            intent.putExtra("chatId", info.getChatGroupId());
            startActivity(intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), LocInviteCreateActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only error code 30008 opens the create-or-invite screen; any other failure is only logged.
     */
    @Override
    public void getHaveTeamInfoFail(int errorCode, String errorInfo) {
        LogManager.error("getHaveTeamInfoFail------------code ==" + errorCode + " :" + errorInfo);
        if (errorCode == 30008) {
            Intent intent = new Intent(getActivity(), LocInviteCreateActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Points callbacks with empty bodies; of this group only addIntegralSuccess records anything.
     */
    @Override
    public void setIntegralInfoSuccess(List<RankingBean> bean) {

    }

    @Override
    public void setIntegralInfoFail(int errorCode, String errorInfo) {

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> rewardTasks) {

    }

    @Override
    public void getIntegralListFail(int errorCode, String errorInfo) {

    }

    /**
     * Records that points were granted for the current chat. The chat id joins the stored
     * IntegralSet, using a new set when none exists, and today's date is saved under IntegralDate.
     * addSendMessageIntegral reads this set so the same chat does not earn points twice.
     */
    @Override
    public void addIntegralSuccess() {
        Set<String> strings = PreferenceStore.getStringSet("IntegralSet", (Set<String>) null);
        if (strings == null) {
            strings = new ArraySet<String>();
            strings.add(TalkieLocationManager.currentChatId);
        } else {
            strings.add(TalkieLocationManager.currentChatId);
        }
        PreferenceStore.putStringSet("IntegralSet", strings);
        PreferenceStore.putString("IntegralDate", DateTimeUtil.getCurrentDate());
    }

    @Override
    public void addIntegralFail(int errorCode, String errorInfo) {

    }

    /**
     * The join-place, target-place, rename and hide-position callbacks below are empty, so their
     * results are ignored here.
     */
    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> teamPlaceList) {

    }

    @Override
    public void getTeamJoinPlaceFail(int errorCode, String errorInfo) {

    }

    @Override
    public void setJoinPlaceSuccess(int requestId) {

    }

    @Override
    public void setJoinPlaceFail(int errorCode, String errorInfo) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int requestId) {

    }

    @Override
    public void cancelJoinPlaceFail(int errorCode, String errorInfo) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo currentTarget) {

    }

    @Override
    public void getTeamTargetPlaceFail(int errorCode, String errorInfo) {

    }

    @Override
    public void setTargetPlaceSuccess(int requestId) {

    }

    @Override
    public void setTargetPlaceFail(int errorCode, String errorInfo) {

    }

    @Override
    public void changeTeamNameSuccess(int requestId) {

    }

    @Override
    public void changeTeamNameFail(int errorCode, String errorInfo) {

    }

    @Override
    public void hideTeamPositionSuccess(int requestId) {

    }

    @Override
    public void hideTeamPositionFail(int errorCode, String errorInfo) {

    }

    /**
     * Group and friend callbacks follow. Of these two view interfaces, this screen acts only on
     * getFriendsInfoDataForQueryState, getChatGroupInfoState and the three flag callbacks; the
     * rest are empty.
     */
    @Override
    public void getChatGroupAnnouncement(int requestCode, String mqttCode, Announcement announcement) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int getChatGroupHistoryDataForQueryCode, String mqttErrorInfo, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void getFriendsDataForQueryState(int friendsResposeCode, String mqttTransportCode, FriendResponseBean mFriendResponseBean) {

    }

    @Override
    public void getFriendsInvitesHistorylistState(int getFriendsInvitesHistorylistCode, String mqttErrorInfo, List<FriendInvites> mFriendResponseBean) {

    }

    /**
     * Code 84032 posts the not-in-group title event. Code 200 saves the members to the local dao,
     * posts the refreshed group, replaces the shared currentChatGroup, and shows the meeting-place
     * button only when the group has flags. Other codes are ignored.
     */
    @Override
    public void getChatGroupInfoState(int getChatGroupInfoCode, String mqttErrorInfo, ChatGroup mChatGroup) {
        if (getChatGroupInfoCode == 84032) {
            BusUtils.post("refresh_no_in_group_title", "");
        } else if (getChatGroupInfoCode == 200) {
            if (mChatGroup == null) return;
            ChatGroupMemberDao.saveGroupMembersAll(mChatGroup.getGroupId(), mChatGroup.getChatGroupId(), mChatGroup.getMembers());
            BusUtils.post("refresh_group_info", mChatGroup);

            TalkieLocationManager.currentChatGroup = mChatGroup;
            List<TeamPlaceInfo> chatGroupFlags = mChatGroup.getFlags();
            if (chatGroupFlags != null && chatGroupFlags.size() > 0) {
                locMettingPlacesRel.setVisibility(View.VISIBLE);
            } else {
                locMettingPlacesRel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Most navigation listener callbacks from here on have empty bodies. Of them,
     * onGetNavigationText(String) is the one that acts.
     */
    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    /**
     * Speaks a navigation prompt through TtsManager only when every condition in the chain holds.
     * These are: voice wake off, not silent, fragment attached and not being removed, aimless_mode
     * preference on, no call of any kind, speed above 2.77, float button not recording, and no
     * voice playback, voice call or recording in progress. If any condition fails, the prompt is
     * dropped rather than queued.
     */
    @Override
    public void onGetNavigationText(String s) {
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            if (!GlobalState.isSilentMode) {
                if (!isRemoving()) {
                    boolean aimless_mode = PreferenceStore.getBoolean("aimless_mode", false);
                    if (aimless_mode) {
                        if (!isDetached()) {
                            if (!GlobalState.isCalling) {
                                if (!TalkieLocationManager.isPointCalling) {
                                    if (TalkieLocationManager.speed > 2.77) {
                                        if (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                                            if (!GlobalState.isPlayingVoiceMessage && !GlobalState.isInVoiceCall && !GlobalState.isRecordingVoice) {
                                                TtsManager.getInstance(getContext()).playWithId(s, "finish_bad_feedback", true);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onEndEmulatorNavi() {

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
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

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
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * Requests group info for TalkieLocationManager.currentChatId. No activity is started here;
     * the result arrives in getChatGroupInfoState.
     */
    public void startGroupChatActivity() {
        LogManager.errorTagged(TAG, "startGroupChatActivity-------chatGroup=" + "$chatGroup");
        mChatGroupPresenter.getChatGroupInfo(TalkieLocationManager.currentChatId);
    }

    @Override
    public void getChatGroupQRCode(int requestCode, String mqttCode, RQCode rqCode) {
    }

    @Override
    public void joinQrCode(int requestCode, String mqttCode, QrCodeJoinResponseBean loctionBean) {

    }

    @Override
    public void confirmInviteAddFriendState(int confirmInviteAddFriendCode, String mqttErrorInfo) {

    }

    @Override
    public void searchPhoneBookFriendState(int searchPhoneBookFriendCode, String mqttErrorInfo, List<FriendStatus> mFriendResponseBeanList) {

    }

    @Override
    public void getRecommendFriendState(int getRecommendFriendCode, String mqttErrorInfo, List<RecommendFriendBean> recommendFriendBeans) {

    }

    @Override
    public void getfriendByPhoneOrTmapIdState(int friendByPhoneOrTmapIdCode, String mqttErrorInfo, List<UserInfo> userInfoList) {

    }

    @Override
    public void inviteAddFriendState(int inviteAddFriendCode, String mqttErrorInfo, UserResponseBean mUserResponseBean) {

    }

    @Override
    public void inviteAddFriendsState(int inviteAddFriendsCode, String mqttErrorInfo, UserResponseBean userAddResponseBean) {

    }

    @Override
    public void getInviteInfoState(int getInviteInfoCode, String mqttErrorInfo, SomeInviteInfo bean) {

    }

    @Override
    public void UpLoadGroupPhotoState(int UpLoadGroupPhotoCode, String mqttErrorInfo, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void createGroupMessageState(int createGroupMessageCode, String mqttErrorInfo, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int setGroupAvatarSuccessCode, String mqttErrorInfo) {

    }

    @Override
    public void setGroupIntroduction(int setGroupIntroductionCode, String mqttErrorInfo) {

    }

    @Override
    public void setGroupNickName(int setGroupNickNameCode, String mqttErrorInfo) {

    }

    @Override
    public void quitIMState(int quitIMCode, String mqttErrorInfo) {

    }

    @Override
    public void dismissChatGroupState(int dismissChatGroupCode, String mqttErrorInfo) {

    }

    @Override
    public void removeChatGroupState(int removeChatGroupCode, String mqttErrorInfo) {

    }

    @Override
    public void removeGroupMembers(int removeGroupMembersCode, String mqttErrorInfo) {

    }

    @Override
    public void changeChatGroupNameState(int changeChatGroupNameCode, String mqttErrorInfo) {

    }

    @Override
    public void setChatGroupAnnouncementState(int setChatGroupAnnouncementCode, String mqttErrorInfo) {

    }

    @Override
    public void remarkNameFriendState(int remarkNameFriendCode, String mqttErrorInfo) {

    }

    @Override
    public void setMessageGroupInviteState(int messageGroupInviteCode, String mqttErrorInfo, ChatResponseBean mChatResponseBean) {

    }

    @Override
    public void setChatAnnouncementState(int chatAnnouncementCode, String mqttErrorInfo) {

    }

    @Override
    public void changeChatGroupAdminState(int changeChatGroupAdminCode, String mqttErrorInfo) {

    }

    @Override
    public void deleteFriendState(int deleteFriendCode, String mqttErrorInfo) {

    }

    @Override
    public void getRecommendGroupsState(int getRecommendGroupsCode, String mqttErrorInfo, ArrayList<PublicChat> recommendGroups) {

    }

    @Override
    public void joinRecommendState(int joinRecommendCode, String mqttErrorInfo, PublicChat joinGroup) {

    }

    @Override
    public void setChatGroupLocation(int setChatGroupLocationCode, String mqttErrorInfo) {

    }

    @Override
    public void showChatGroupLocationState(int showChatGroupLocationCode, String mqttErrorInfo) {

    }

    @Override
    public void hideChatGroupLocationState(int hideChatGroupLocationCode, String mqttErrorInfo) {

    }

    /**
     * A successful flag add triggers a refetch, so the map and FloatMessageView get the new list
     * through getChatGroupFlagState.
     */
    @Override
    public void setChatGroupFlagState(int ChatGroupFlagCode, String mqttErrorInfo) {
        if (ChatGroupFlagCode == 200) {
            if (this.chatType == EaseConstant.CHATTYPE_GROUP) {
                mChatGroupPresenter.getChatGroupFlag(TalkieLocationManager.currentChatGroup.getGroupId());
            } else {
                mChatGroupPresenter.getChatGroupFlag(toChatUsername);
            }
        }

    }

    /**
     * On code 200 it stores the list, passes it to FloatMessageView, redraws the flag markers, and
     * shows the meeting-place button only if the list has entries. Other codes leave the old list
     * and markers in place.
     */
    @Override
    public void getChatGroupFlagState(int ChatGroupFlagCode, String mqttErrorInfo, ArrayList<TeamPlaceInfo> mChatGroupFlagList) {
        if (ChatGroupFlagCode == 200) {
            meetPlacesList = mChatGroupFlagList;
            floatMessageView.setMeetPlacesList(meetPlacesList);
            addMeetPlacesMarker(mChatGroupFlagList);
            if (mChatGroupFlagList != null && mChatGroupFlagList.size() > 0) {
                locMettingPlacesRel.setVisibility(View.VISIBLE);
            } else {
                locMettingPlacesRel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A successful removal refetches the list in the same way as an add.
     */
    @Override
    public void removeChatGroupFlagState(int ChatGroupFlagCode, String mqttErrorInfo) {
        if (ChatGroupFlagCode == 200) {
            if (this.chatType == EaseConstant.CHATTYPE_GROUP) {
                mChatGroupPresenter.getChatGroupFlag(TalkieLocationManager.currentChatGroup.getGroupId());
            } else {
                mChatGroupPresenter.getChatGroupFlag(toChatUsername);
            }
        }

    }


    /**
     * Dispatches picker and capture results to the matching send method. Nothing happens unless
     * the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_FILE) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendFileByUri(uri);
                    }
                }
            } else {
                if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                    if (data != null) {
                        //获取图片列表
                        List<ImageFolderBean> mList = (List<ImageFolderBean>) data.getSerializableExtra("list");
                        // Each selected item is sent separately: fileType 0 as an image, and
                        // fileType 1 as a video whose thumbnail is extracted first. Other types
                        // are skipped.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getFileType() == 0) {
                                Uri selectedImage = Uri.fromFile(new File(mList.get(i).getPath()));

                                sendPicByUri(selectedImage);
                            } else if (mList.get(i).getFileType() == 1) {
                                //发送是视频，先要截图，再发送
                                int len = (int) mList.get(i).getFileLength();
                                String path = mList.get(i).getPath();
                                // The thumbnail file name carries the current time in
                                // milliseconds, so separate sends do not overwrite each other's
                                // thumbnails.
                                File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                                try {
                                    FileOutputStream fos = new FileOutputStream(file);
                                    // JPEG quality 100 keeps the thumbnail at full quality. Any
                                    // exception here skips only this video, and the loop moves on
                                    // to the next item.
                                    Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(path, 3);
                                    ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.close();
                                    sendVideoMessage(path, file.getAbsolutePath(), len);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                } else if (requestCode == REQUEST_CODE_CAMERA) { // 照相
                    // cameraFile is set by selectPicFromCamera. The image is sent only if the
                    // capture actually produced the file.
                    if (cameraFile != null && cameraFile.exists())
                        sendImageMessage(cameraFile.getAbsolutePath());
                } else if (requestCode == REQUEST_CODE_MAP) { // 地图
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String locationAddress = data.getStringExtra("address");
                    // A missing or empty address counts as a failed pick and shows a toast instead
                    // of sending.
                    if (locationAddress != null && !locationAddress.equals("")) {
                        sendLocationMessage(latitude, longitude, locationAddress);
                    } else {
                        Toast.makeText(getActivity(), R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == REQUEST_CODE_DING_MSG) { // 钉消息
                    String msg = data.getStringExtra("msg");
                    EMLog.i(TAG, "To send the ding-type msg, content: " + msg);
                    // The ding message from EaseDingMessageHelper is addressed to toChatUsername
                    // and goes through sendMessage like any other message.
                    EMMessage ding = EaseDingMessageHelper.get().createDingMessage(toChatUsername, msg);
                    sendMessage(ding);
                }
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onUpdateAimlessModeElecCameraInfo(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }


    /**
     * Grid adapter over the data field, where each item is simply its position. A new view is
     * inflated for every position instead of reusing convertView.
     */
    class EmojAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.length;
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
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_emojicon, null);
            ImageView img = (ImageView) view.findViewById(R.id.image_emojicon);
            img.setImageResource(data[position].getIcon());
            return view;
        }
    }

    /**
     * Binds every view and sets up the emoji grid, the voice recorder with its wake lock and
     * completion callback, and the typing handler. It then attaches the keyboard listener. It runs
     * from onCreateView before initListener, which uses these fields.
     */
    private void initView(View inflate) {
        integralInfoPresenter = new IntegralPresenter(this);
        viewById = inflate.findViewById(R.id.fragment_map);
        homeMapView = (MapView) inflate.findViewById(R.id.home_mapView);
        homeReturnMyLocationIv = (ImageView) inflate.findViewById(R.id.home_return_my_location_iv);
        locXiaoyanAwakeIv = (ImageView) inflate.findViewById(R.id.loc_xiaoyan_awake_iv);
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_home_yan3)
                .into(locXiaoyanAwakeIv);

        locShareRightBar = (LinearLayout) inflate.findViewById(R.id.loc_share_right_bar);
        locGroupRel = (RelativeLayout) inflate.findViewById(R.id.loc_group_rel);
        locGroupIv = (ImageView) inflate.findViewById(R.id.loc_group_iv);
        locVoiceLocTv = (TextView) inflate.findViewById(R.id.loc_voice_loc_tv);
        locMusicRel = (RelativeLayout) inflate.findViewById(R.id.loc_music_rel);
        locMusicIv = (ImageView) inflate.findViewById(R.id.loc_music_iv);
        locVoiceBroadTv = (TextView) inflate.findViewById(R.id.loc_voice_broad_tv);
        locCameraRel = (RelativeLayout) inflate.findViewById(R.id.loc_camera_rel);
        locCameraIv = (ImageView) inflate.findViewById(R.id.loc_camera_iv);
        locCameraTv = (TextView) inflate.findViewById(R.id.loc_camera_tv);
        locTelRel = (RelativeLayout) inflate.findViewById(R.id.loc_tel_rel);
        locTelIv = (ImageView) inflate.findViewById(R.id.loc_tel_iv);
        locVoiceTelTv = (TextView) inflate.findViewById(R.id.loc_voice_tel_tv);

        locLocationRel = (RelativeLayout) inflate.findViewById(R.id.loc_location_rel);
        locLocationIv = (ImageView) inflate.findViewById(R.id.loc_location_iv);
        locLocationTv = (TextView) inflate.findViewById(R.id.loc_location_tv);
        locNaviRel = (RelativeLayout) inflate.findViewById(R.id.loc_navi_rel);
        locNaviIv = (ImageView) inflate.findViewById(R.id.loc_navi_iv);
        locNaviTv = (TextView) inflate.findViewById(R.id.loc_navi_tv);

        locFullCoverageRel = (RelativeLayout) inflate.findViewById(R.id.loc_full_coverage_rel);
        locFullCoverageIv = (ImageView) inflate.findViewById(R.id.loc_full_coverage_iv);
        locFullCoverageTv = (TextView) inflate.findViewById(R.id.loc_full_coverage_tv);
        locMettingPlacesRel = (RelativeLayout) inflate.findViewById(R.id.loc_metting_places_rel);
        locMettingPlacesIv = (ImageView) inflate.findViewById(R.id.loc_metting_places_iv);
        locMettingPlacesTv = (TextView) inflate.findViewById(R.id.loc_metting_places_tv);

        messageAutoPlayRel = (RelativeLayout) inflate.findViewById(R.id.message_auto_play_rel);
        autoPlayFoldIv = (ImageView) inflate.findViewById(R.id.auto_play_fold_iv);
        autoPlayOpenIv = (ImageView) inflate.findViewById(R.id.auto_play_open_iv);
        messageAutoPlayTv = (TextView) inflate.findViewById(R.id.message_auto_play_tv);
        messageAutoPlayTv.setVisibility(View.GONE);
        press_to_speak = (RelativeLayout) inflate.findViewById(R.id.press_to_speak);

        inputMenuMap = (ImageView) inflate.findViewById(R.id.input_menu_map_iv);
        inputMenuVoiceCall = (ImageView) inflate.findViewById(R.id.input_menu_voice_call_iv);
        inputMenuVoiceCallTv = (TextView) inflate.findViewById(R.id.input_menu_voice_call);
        inputExchange = (ImageView) inflate.findViewById(R.id.iv_exchange_textorvoice);
        inputMenuSend = (ImageView) inflate.findViewById(R.id.input_menu_send);
        inputMenuMore = (ImageView) inflate.findViewById(R.id.input_menu_more);
        inputMenuAlbumIv = (ImageView) inflate.findViewById(R.id.input_menu_album_iv);
        inputMenuCameraIv = (ImageView) inflate.findViewById(R.id.input_menu_camera_iv);
        inputMenuLocation = (ImageView) inflate.findViewById(R.id.input_menu_location_iv);
        inputMenuTeamGroupIv = (ImageView) inflate.findViewById(R.id.input_menu_team_group_iv);
        inputMenuFile = (ImageView) inflate.findViewById(R.id.input_menu_file_iv);
        llDeleteFace = (LinearLayout) inflate.findViewById(R.id.ll_delete_face);
        inputEmoji = (ImageView) inflate.findViewById(R.id.iv_input_emoji);
        mEmojiGridView = (GridView) inflate.findViewById(R.id.input_menu);
        inputMenuEt = (EditText) inflate.findViewById(R.id.input_menu_et);
        inputEmoji = (ImageView) inflate.findViewById(R.id.iv_input_emoji);
        llMenuEmoji = (LinearLayout) inflate.findViewById(R.id.input_menu_emoji);
        inputMenuActionLin = (RelativeLayout) inflate.findViewById(R.id.input_menu_action_lin);
        llBottomVoice = (LinearLayout) inflate.findViewById(R.id.ll_bottom_voice);
        btnSpeak = (Button) inflate.findViewById(R.id.btn_send_voice);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        recordVoiceDialog = new RecordVoiceDialog(getActivity());
        inputMenu1 = (RelativeLayout) inflate.findViewById(R.id.input_menu1);
        fixListView = (RelativeLayout) inflate.findViewById(R.id.ll_fixlist);


        //表情
        data = EaseDefaultEmojiconDatas.getData();
        EmojAdapter adapter = new EmojAdapter();
        mEmojiGridView.setAdapter(adapter);
        mEmojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an emoji appends its text, rendered as a spannable image, at the end of
                // the input rather than at the cursor.
                Spannable span = EaseSmileUtils.getSmiledText(getActivity(), data[position].getEmojiText());
                inputMenuEt.append(span);
            }
        });
        mEmojiGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on while recording. startRecording acquires it,
        // and stopRecoding and discardRecording release it.
        wakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // On completion, the file goes to chatUtils.sendVoiceMessage with chat type 2 for a group
        // and 1 for a single chat, addressed to TalkieLocationManager.currentChatId. A recording
        // failure does nothing in this callback.
        recorderCallback = new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                //发送消息
                int chatTypetemp;
                if (TalkieLocationManager.isGroupChat) {// 是群聊
                    chatTypetemp = 2;
                } else {// 是单聊
                    chatTypetemp = 1;
                }
                chatUtils.sendVoiceMessage(voiceFilePath, voiceTimeLength, TalkieLocationManager.currentChatId, chatTypetemp, new EMCallBackListener());
            }

            @Override
            public void onVoiceRecordFailed() {


            }
        };
        typingHandler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                // Debounces typing notices in single chat. BEGIN sends a typing-begin CMD only
                // when no END is pending; otherwise it just cancels the pending END. Either way, a
                // fresh END is queued TYPING_SHOW_TIME later. For example, keystrokes at 0 s, 2 s
                // and 4 s send one begin at 0 s and one end at 9 s.
                switch (msg.what) {
                    case MSG_TYPING_BEGIN:
                        if (!turnOnTyping) {
                            return;
                        }
                        if (chatType != EaseConstant.CHATTYPE_SINGLE) {
                            return;
                        }
                        if (hasMessages(MSG_TYPING_END)) {
                            removeMessages(MSG_TYPING_END);
                        } else {
                            EMMessage beginMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            EMCmdMessageBody beginBody = new EMCmdMessageBody(ACTION_TYPING_BEGIN);
                            // 只发在线
                            beginBody.deliverOnlineOnly(true);
                            // 设置消息body
                            beginMessage.addBody(beginBody);
                            beginMessage.setTo(toChatUsername);

                            //位置信息
                            if (PreferenceStore.getBoolean("msg_upload_location", false)) {
                                // Location is attached only when msg_upload_location is on and the
                                // last fix is at most 60000 ms old, with positive coordinates and
                                // an address. A fix 45 s old is attached; one 61 s old is not.
                                if (TalkieLocationManager.lastLocationTime != 0) {
                                    long gap = System.currentTimeMillis() - TalkieLocationManager.lastLocationTime;
                                    if (gap <= 60000L) {
                                        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0 && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                                            LogManager.errorToFileTagged(TAG, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                                            beginMessage.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
                                            beginMessage.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
                                            beginMessage.setAttribute("locationAddress", "" + TalkieLocationManager.address);
                                        }
                                    }
                                }
                            }
                            EMClient.getInstance().chatManager().sendMessage(beginMessage);
                        }
                        sendEmptyMessageDelayed(MSG_TYPING_END, TYPING_SHOW_TIME);
                        break;
                    case MSG_TYPING_END:
                        if (!turnOnTyping) {
                            return;
                        }
                        if (chatType != EaseConstant.CHATTYPE_SINGLE) {
                            return;
                        }
                        // Clears every queued message, including any other END, before sending, so
                        // one typing session produces one end notice.
                        removeCallbacksAndMessages(null);
                        EMMessage endMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        EMCmdMessageBody body = new EMCmdMessageBody(ACTION_TYPING_END);
                        // 只发在线
                        body.deliverOnlineOnly(true);
                        // 设置消息body
                        endMessage.addBody(body);
                        endMessage.setTo(toChatUsername);

                        //位置信息
                        if (PreferenceStore.getBoolean("msg_upload_location", false)) {
                            if (TalkieLocationManager.lastLocationTime != 0) {
                                long gap = System.currentTimeMillis() - TalkieLocationManager.lastLocationTime;
                                if (gap <= 60000L) {
                                    if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0 && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                                        LogManager.errorToFileTagged(TAG, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                                        endMessage.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
                                        endMessage.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
                                        endMessage.setAttribute("locationAddress", "" + TalkieLocationManager.address);
                                    }
                                }
                            }
                        }
                        EMClient.getInstance().chatManager().sendMessage(endMessage);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // The input field is both the view whose layout is observed and the anchor that must stay
        // above the keyboard.
        ViewBeyondKeyboardLayout(inputMenuEt, inputMenuEt);
        checkRecordAudioPermission();
    }

    /**
     * Routes clicks on the map buttons and the input bar to onClick, and wires the text watcher,
     * the input touch handler and the push-to-talk touch handler. initView must have run first.
     */
    private void initListener() {
        homeReturnMyLocationIv.setOnClickListener(this);
        locXiaoyanAwakeIv.setOnClickListener(this);
        locGroupRel.setOnClickListener(this);
        locMusicRel.setOnClickListener(this);
        locCameraRel.setOnClickListener(this);
        locLocationRel.setOnClickListener(this);
        locNaviRel.setOnClickListener(this);

        locFullCoverageRel.setOnClickListener(this);
        locMettingPlacesRel.setOnClickListener(this);

        autoPlayFoldIv.setOnClickListener(this);
        messageAutoPlayTv.setOnClickListener(this);
        autoPlayOpenIv.setOnClickListener(this);
        messageAutoPlayRel.setOnClickListener(this);
        press_to_speak.setOnClickListener(this);
        inputMenuMap.setOnClickListener(this);
        inputMenuVoiceCall.setOnClickListener(this);

        inputMenuAlbumIv.setOnClickListener(this);
        inputMenuCameraIv.setOnClickListener(this);
        inputMenuLocation.setOnClickListener(this);
        inputMenuTeamGroupIv.setOnClickListener(this);
        inputMenuFile.setOnClickListener(this);
        inputMenuVoiceCall.setOnClickListener(this);
        inputMenuMore.setOnClickListener(this);
        inputExchange.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
        inputEmoji.setOnClickListener(this);
        btnSpeak.setOnClickListener(this);
        llDeleteFace.setOnClickListener(this);
        inputMenuSend.setOnClickListener(this);

        inputMenuEt.addTextChangedListener(new TextWatcher() {

            // Any text swaps the more button for send and opens the keyboard; empty text swaps
            // back to the more button.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messageContent = s.toString();
                inputMenuEt.setCursorVisible(true);
                if (s.length() > 0) {
                    setInputMenuState(false);
                } else {
                    setInputMenuState(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit, including deletions, queues a typing-begin through the debounce in
                // typingHandler and hides the action panel.
                if (typingHandler != null) {
                    typingHandler.sendEmptyMessage(MSG_TYPING_BEGIN);
                    inputMenuEt.setCursorVisible(true);
                    inputMenuActionLin.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputMenuEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the input closes whichever panel is open and shows the keyboard.
                // Returning false lets the EditText still handle the touch itself.
                if (llMenuEmoji.getVisibility() == View.VISIBLE) {
                    llMenuEmoji.setVisibility(View.GONE);
                    inputMenuEt.requestFocus();
                    showKeyboard(inputMenuEt);
                } else if (inputMenuActionLin.getVisibility() == View.VISIBLE) {
                    inputMenuActionLin.setVisibility(View.GONE);
                    inputMenuEt.requestFocus();
                    showKeyboard(inputMenuEt);
                } else {
                    inputMenuEt.requestFocus();
                    showKeyboard(inputMenuEt);
                }
                return false;
            }
        });

        // Push-to-talk. Pressing shows the dialog and starts recording. Releasing inside the
        // dialog's voice area stops and sends; releasing outside discards with a toast. Moving
        // switches the dialog between its cancel and normal states using the same inside test.
        // Returning true keeps the whole gesture on this button.
        btnSpeak.setOnTouchListener((v, event) -> {
            int move_event = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Audio focus is requested before the recorder starts.
                    VoiceUtils.requestAudioFocus((Context) getActivity());
                    recordVoiceDialog.show();
                    move_event = MotionEvent.ACTION_DOWN;
                    onPressToSpeakBtnTouch(btnSpeak, move_event, recorderCallback);
                    break;
                case MotionEvent.ACTION_UP:
                    move_event = MotionEvent.ACTION_UP;
                    final int rawX1 = (int) event.getRawX();
                    final int rawY1 = (int) event.getRawY();
                    LogManager.errorTagged(TAG, rawX1 + "   " + rawY1);

                    if (recordVoiceDialog != null) {
                        if (recordVoiceDialog.isInsideVoiceBg(rawX1, rawY1)) {
                            onPressToSpeakBtnTouch(btnSpeak, move_event, recorderCallback);
                            recordVoiceDialog.dismiss();
                        } else {
                            ToastUtil.showLongToast(TMapApplication.getAppContext(), "取消发送");
                            recordVoiceDialog.dismiss();
                            discardRecording();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int rawX = (int) event.getRawX();
                    final int rawY = (int) event.getRawY();
                    LogManager.errorTagged(TAG, rawX + "   " + rawY);
                    if (recordVoiceDialog != null) {
                        boolean own = recordVoiceDialog.isInsideVoiceBg(rawX, rawY);
                        if (!own) {
                            LogManager.errorTagged(TAG, "false");
                            recordVoiceDialog.setCancelState();
                        } else {
                            recordVoiceDialog.setNormalState();
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Keeps the input bar above the soft keyboard by reacting to global layout changes of the
     * input field's view tree. When the keyboard opens it lifts the input bar and, 200 ms later,
     * the list. When it closes it returns both views to their normal position.
     */
    private void ViewBeyondKeyboardLayout(final View expansionView, final View anchor) {
        final ViewTreeObserver mTreeObserver = expansionView.getViewTreeObserver();
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getActivity()
                        .getWindow()
                        .getDecorView()
                        .getHeight();

                // The keyboard counts as open when more than a quarter of the decor height is
                // hidden. For a 2000 px decor whose visible frame ends at 1200, 800 > 500, so the
                // keyboard is open.
                if (screenHeight - r.bottom > screenHeight / 4) {
                    int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    // Anchor bottom in window coordinates, compared with the bottom of the visible
                    // frame.
                    int bottom = anchor.getHeight() + location[1];
                    // If the anchor already sits above the keyboard, no shift is needed. While
                    // the input bar is not lifted the listener then removes itself, and later
                    // keyboard changes no longer move it; a lifted bar keeps the listener so that
                    // it moves back when the keyboard closes.
                    if (r.bottom > bottom) { //如果软键盘和锚点不重叠
                        if (inputMenu1.getTranslationY() == 0 && mListener != null && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                            mListener = null;
                        }
                    } else {
                        // The lift equals the overlap plus half a dp. An anchor bottom of 1300 px
                        // over a visible bottom of 1200 px lifts the bar by 100 px plus 0.5 dp.
                        mButtonHeight = bottom - r.bottom + UnitUtils.dipToPx(getActivity(), 0.5f);
                        Log.e(TAG, "onGlobalLayout:   = " + mButtonHeight);
                        inputMenu1.animate()
                                .translationY(-mButtonHeight)
                                .setDuration(0)
                                .start();

                        fixListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fixListView != null)
                                    fixListView.animate()
                                            .translationY(-mButtonHeight)
                                            .setDuration(0)
                                            .start();
                            }
                        }, 200);


                    }
                    // While the keyboard is open, the action and emoji panels are hidden.
                    inputMenuActionLin.setVisibility(View.GONE);
                    llMenuEmoji.setVisibility(View.GONE);
                } else {
                    // After the keyboard closes, both views return to zero offset.
                    inputMenu1.animate()
                            .translationY(0)
                            .start();

                    if (fixListView != null)
                        fixListView.animate()
                                .translationY(0)
                                .setDuration(0)
                                .start();

                }
            }
        };
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    /**
     * Maps a touch action to recording steps. DOWN starts recording, UP or CANCEL stops and sends
     * through sendVoiceFile, and MOVE only logs. A start failure reports failure to the callback,
     * stops the recorder and posts voice_message_finish. It returns true for these actions and
     * false for any other.
     */
    public boolean onPressToSpeakBtnTouch(View v, int event, EaseVoiceRecorderView.EaseVoiceRecorderCallback recorderCallback) {
        // The callback passed in replaces the field, so the error paths in startRecording report
        // to this callback.
        this.recorderCallback = recorderCallback;
        LogManager.errorTagged(TAG, "event.getAction()---->>" + event + ",view=" + v);
        switch (event) {
            case MotionEvent.ACTION_DOWN:
                try {
                    LogManager.errorTagged(TAG, "closeAwake 11116");
                    EaseChatRowVoicePlayer.getInstance(getActivity());
                    LogManager.errorTagged(TAG, "closeAwake 11117");
                    startRecording();
                    LogManager.errorTagged(TAG, "closeAwake 11118");
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "e ===" + e.toString());
                    recorderCallback.onVoiceRecordFailed();
                    stopRecoding(null);
                    BusUtils.post("voice_message_finish", "");
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                try {
                    LogManager.errorTagged(TAG, "ACTION_MOVE------");
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "ACTION_MOVE e===" + e.toString());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    sendVoiceFile(recorderCallback);
                } catch (Exception e) {
                    LogManager.errorTagged(TAG, "e===" + e.toString());
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Requests one point for task 7 after a successful send, unless integrals are disabled or this
     * chat has already earned them. If IntegralSet holds currentChatId, canAddIntegral drops to
     * false.
     */
    private void addSendMessageIntegral() {
        Set<String> strings = PreferenceStore.getStringSet("IntegralSet", (Set<String>) null);
        if (strings != null) {
            for (String s : strings) {
                if (s.equals(TalkieLocationManager.currentChatId)) {
                    canAddIntegral = false;
                    break;
                }
            }
        }
        if (!TalkieLocationManager.isIntegralDisabled && canAddIntegral) {
            IntegralAddBean integralAddBean = new IntegralAddBean();
            integralAddBean.setQuantity(1);
            integralAddBean.setTaskId(7);
            integralInfoPresenter.addIntegral(integralAddBean);
        }
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Without external storage, it shows a toast, reports failure to recorderCallback and
        // posts voice_message_finish before returning.
        if (!EaseCommonUtils.isSdcardExist()) {
            try {
                Toast.makeText(getActivity(), R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            recorderCallback.onVoiceRecordFailed();
            BusUtils.post("voice_message_finish", "");
            return;
        }
        // The wake lock is taken first and released on any failure, so a failed start does not
        // leave the screen held on. stopVoicePlayAnim clears the playing message before the
        // recorder opens.
        try {
            wakeLock.acquire();
            stopVoicePlayAnim();
            LogManager.errorTagged(TAG, "closeAwake 11119");
            voiceRecorder.startRecording(getActivity());
            LogManager.errorTagged(TAG, "closeAwake 20");
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
            LogManager.errorTagged(TAG, "E====" + e.toString());
            try {
                Toast.makeText(getActivity(), R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
            }
            recorderCallback.onVoiceRecordFailed();
            return;
        }
    }

    /**
     * 停止录音
     */
    public int stopRecoding(IAudioCallback callback) {
        // Releases the wake lock if it is held and returns the recorder's result. sendVoiceFile
        // treats that result as a length and handles 401 separately.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        return voiceRecorder.stopRecoding(callback);
    }

    /**
     * 取消录音
     */
    @BusUtils.Bus(tag = "discard_recording")
    public void discardRecording() {
        // Bus-callable cancel. It releases the wake lock, drops the recording only if one is
        // running, and swallows any recorder exception.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止录音并发送
     */
    private void sendVoiceFile(EaseVoiceRecorderView.EaseVoiceRecorderCallback recorderCallback) {
        // Posts voice_message_finish, stops the recorder and branches on the returned value. 401
        // shows the no-permission message, zero or below shows the too-short message, and any
        // other value is left to the callback. The callback sends through recorderCallback when
        // length is above zero and re-enables broadcast either way. On failure it shows a message
        // on the main thread.
        try {
            BusUtils.post("voice_message_finish", "");
            LogManager.errorTagged(TAG, "sendVoiceFile==开始");
            length = stopRecoding(new IAudioCallback() {
                @Override
                public void showPlay(String voicePath) {
                    LogManager.errorTagged(TAG, "sendVoiceFile== 录音长度1=" + length);
                    if (length > 0) {
                        if (recorderCallback != null) {
                            LogManager.errorTagged(TAG, "sendVoiceFile== 录音长度2=" + length);
                            recorderCallback.onVoiceRecordComplete(getVoiceFilePath(), length);
                        }
                    }
                    setBroadCastState(true);
                }

                @Override
                public void failed(String voicePath) {
                    LogManager.error("sendVoiceFile== 录音失败");
                    Observable.create(emitter -> {
                        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), "录音失败");
                        setBroadCastState(true);
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            });
            LogManager.errorTagged(TAG, "tracelog ===========stopRecoding() 11111111111112");
            if (length > 0 && length != 401) {
                LogManager.errorTagged(TAG, "tracelog ===========stopRecoding() 11111111111113");
            } else if (length == 401) {
                Observable.create(emitter -> EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), getActivity().getResources().getString(R.string.Recording_without_permission))).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(TAG, "Exception ====无录音权限");
            } else {
                Observable.create(emitter -> EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), getActivity().getResources().getString(R.string.The_recording_time_is_too_short))).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(TAG, "Exception ====说话时间过短");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.errorTagged(TAG, "Exception ====" + e.toString());
            // Any exception is reported with the too-short message.
            Observable.create(emitter -> EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), getActivity().getResources().getString(R.string.The_recording_time_is_too_short))).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    /**
     * Refreshes the message list and tells AutomaticBroadcastManager that no message is playing.
     */
    public void stopVoicePlayAnim() {
        LogManager.errorTagged(TAG, "stopVoicePlayAnimation ------000000---->");
        if (floatMessageView != null) {
            LogManager.errorTagged(TAG, "stopVoicePlayAnimation ------111111---->");
            floatMessageView.refreshMessageList("");
        }
        AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).setPlayingMessage((EMMessage) null);
    }

    /**
     * Turns automatic broadcast on or off. Turning it on notifies BroadcastStateManager with state
     * 11. Turning it off posts voice message already stop, which removes the speaker marker
     * through refreshChatMessageStop.
     */
    public void setBroadCastState(boolean refresh) {
        LogManager.errorTagged(TAG, "VoiceFloatRecorderView setBroadCastState->" + refresh);
        AutomaticBroadcastManager.getInstance(getActivity()).setBroadcastEnabled(refresh);
        if (refresh) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(11, "");
        } else {
            BusUtils.post("voice message already stop");
        }
    }

    /**
     * Configures the map and registers this object with the navigator singleton and with the map's
     * touch, camera, location and marker-click callbacks. It then animates to the position stored
     * in TalkieLocationManager at zoom 16 over 250 ms, with this object as callback, so onCancel
     * can fall back to the live location.
     */
    private void initMap() {

        locaAMap = homeMapView.getMap();
        try {
            aMapNavi = AMapNavi.getInstance(getContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        aMapNavi.addAimlessModeListener(this);
        aMapNavi.addParallelRoadListener(this);
        // setUseInnerVoice(false) turns off the SDK's built-in speech, so spoken prompts come only
        // from onGetNavigationText.
        aMapNavi.setUseInnerVoice(false);
        aMapNavi.addAMapNaviListener(this);

        // 地图类型
        int key_map_type = PreferenceStore.getInt("key_map_type", 0);
        // A stored value of 0, 1 or 2 selects the normal, night or satellite map. Any other value
        // keeps the map's default type.
        switch (key_map_type) {
            case 0:
                locaAMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                locaAMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case 2:
                locaAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
        }
        // Compass, zoom buttons, and tilt and rotate gestures are turned off.
        uiSettings = locaAMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        myLocationStyle = new MyLocationStyle();
        // LOCATION_TYPE_LOCATION_ROTATE makes the camera follow the user. zoomToSpan and onTouch
        // switch away from it, and returnMyLocation restores it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.interval(LOCATION_INV); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_chat_my));
        locaAMap.setMyLocationStyle(myLocationStyle);
        locaAMap.setMyLocationEnabled(true);
        locaAMap.setOnMapTouchListener(this);
        locaAMap.setOnCameraChangeListener(this);
        locaAMap.setOnMyLocationChangeListener(this);
        LatLng latLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        locaAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f), 250, this);
        // Handles marker clicks. The own-position marker is raised and the click consumed. A flag
        // opens its place info and centres on it. In a group, any other marker opens the matching
        // member's dialog and centres on the marker. Returning true in every case suppresses the
        // default info window.
        locaAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.errorTagged(TAG, "initMap ----onMarkerClick---" + marker.getId());
                if (null != marker && !TextUtils.isEmpty(marker.getTitle())) {
                    if (marker.getTitle().equalsIgnoreCase(LOCATION_MARKER_FLAG)) {
                        if (mLocMarker != null) {
                            mLocMarker.setToTop();
                        }
                        return true;
                    } else if (marker.getTitle().equalsIgnoreCase(MEET_MARKER_FLAG)) {
                        TeamPlaceInfo teamPlaceInfo = (TeamPlaceInfo) marker.getObject();
                        floatMessageView.showMeetPlaceInfo(teamPlaceInfo);
                        marker.setToTop();
                        locaAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng())));
                        return true;
                    }
                }
                if (chatType == EaseConstant.CHATTYPE_GROUP && TalkieLocationManager.currentChatGroup != null) {
                    TalkieLocationManager.currentChatGroup.getMembers();
                    ChatGroupMemberInfo memberInfo = findWhichChatMember(marker);
                    if (memberInfo != null) {
                        showMemberInfoDialog(memberInfo);
                    }
                    locaAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
                }
                return true;
            }

        });
    }

    /**
     * true shows the more button; false shows send and focuses the input. The keyboard then opens,
     * unless the emoji panel is showing, in which case the keyboard is hidden so the panel keeps
     * its space.
     */
    private void setInputMenuState(boolean showMore) {
        if (showMore) {
            inputMenuMore.setVisibility(View.VISIBLE);
            inputMenuSend.setVisibility(View.GONE);
        } else {
            inputMenuSend.setVisibility(View.VISIBLE);
            inputMenuMore.setVisibility(View.GONE);
            inputMenuEt.requestFocus();
            if (llMenuEmoji.getVisibility() == View.VISIBLE) {
                hideKeyboard();
            } else {
                inputMenuEt.requestFocus();
                showKeyboard(inputMenuEt);
            }

        }
    }

    /**
     * Finds the member behind a clicked marker by matching marker ids in mMarkerMap and using the
     * matching key as an index into the current group's members. This mapping holds only while the
     * members list keeps the order it had when the markers were added. Returns null when no marker
     * matches.
     */
    private ChatGroupMemberInfo findWhichChatMember(Marker mMarker) {
        ChatGroupMemberInfo tempMemberInfo = null;
        if (mMarkerMap != null && mMarker != null) {
            Iterator<Integer> iterator = mMarkerMap.keySet().iterator();
            while (iterator.hasNext()) {
                Integer index = iterator.next();
                if (mMarker.getId().equalsIgnoreCase(mMarkerMap.get(index).getId())) {
                    tempMemberInfo = TalkieLocationManager.currentChatGroup.getMembers().get(index);
                    LogManager.errorTagged(TAG, "findWhichChatMember --marker.groupId ==" + tempMemberInfo.getNickname());
                    return tempMemberInfo;
                }
            }
        }
        return tempMemberInfo;
    }

    /**
     * Shows PersonInfoDialog2 for the member with the speak action disabled.
     */
    private void showMemberInfoDialog(ChatGroupMemberInfo mChatGroupMemberInfo) {
        TeamMemberInfo teamMemberInfo = initTeamMemberInfo(mChatGroupMemberInfo);
        PersonInfoDialog2 intercityTimePickDialog = new PersonInfoDialog2(getActivity(), R.style.styleTipDialog, teamMemberInfo);
        intercityTimePickDialog.setSpeakEnabled(false);
        intercityTimePickDialog.show();
    }

    /**
     * Copies member fields into a TeamMemberInfo. Lat and lng come from the "lng,lat" location
     * string, so "113.3,23.1" gives lat 23.1 and lng 113.3. Both stay -1 when the string is empty
     * or splits into other than two parts.
     */
    private TeamMemberInfo initTeamMemberInfo(ChatGroupMemberInfo position) {
        String location = position.getLocation();
        double lat = -1, lng = -1;
        if (!TextUtils.isEmpty(location)) {
            String[] split = location.split(",");
            if (split != null && split.length == 2) {
                lat = Double.valueOf(split[1]);
                lng = Double.valueOf(split[0]);
            }
        }
        TeamMemberInfo tempInfo = new TeamMemberInfo();
        tempInfo.setAvatar(position.getAvatar());
        tempInfo.setHasHide(false);
        tempInfo.setHasAdmin(position.isAdmin());
        tempInfo.setNickname(position.getNickname());
        tempInfo.setTmapId(position.getTmapId());
        tempInfo.setUserId(position.getId());
        tempInfo.setLocation(position.getLocation());
        tempInfo.setCarBrand(position.getCarBrand());
        tempInfo.setCarBrandLogo(position.getCarBrandLogo());
        tempInfo.setCarColor(position.getCarColor());
        tempInfo.setSex(position.getSex());
        tempInfo.setRateTag("");
        tempInfo.setLat(lat);
        tempInfo.setLng(lng);
        return tempInfo;
    }


    /**
     * 在地图上添加marker
     */

    private synchronized void addMarkerLoc(LatLng latlng) {
        if (mLocMarker1 != null) {
            mLocMarker1.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        View markView = LayoutInflater.from(getContext()).inflate(R.layout.view_amap_location_down_map, null);
        RelativeLayout view_loc_up_bg = (RelativeLayout) markView.findViewById(R.id.view_loc_up_bg);
        if (UserPrefs.isLogin()) {
            view_loc_up_bg.setBackgroundResource(R.mipmap.home_amap_mylocation_login_map);
        } else {
            view_loc_up_bg.setBackgroundResource(R.mipmap.home_amap_mylocation_map);
        }
        markerOption.icon(BitmapDescriptorFactory.fromView(markView));
        markerOption.anchor(0.5f, 0.6f);
        markerOption.position(latlng);
        LogManager.errorTagged(TAG, "============4=========================" + latlng.latitude + "   " + latlng.longitude);
        mLocMarker1 = locaAMap.addMarker(markerOption);
        mLocMarker1.setTitle(LOCATION_MARKER_FLAG);
    }

    private synchronized void addMarker(final LatLng latlng) {
        if (mLocMarker != null) {
            mLocMarker.remove();
        }
        final MarkerOptions optionsMarker = new MarkerOptions();
        LogManager.errorTagged(TAG, "============1=========================");
        View markView1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_amap_location_up_map, null);
        view_mylocation_people_iv = (CircleImageView) markView1.findViewById(R.id.view_loc_up_people_iv);
        view_loc_up_car = (CircleImageView) markView1.findViewById(R.id.view_loc_up_car);
        view_loc_up_car.setVisibility(View.GONE);
        if (UserPrefs.isLogin()) {
            List<Car> cars = this.getUserInfo().getCars();
            if (cars != null && cars.size() > 0) {
                LogManager.errorTagged(TAG, "============4=========================" + VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                view_loc_up_car.setVisibility(View.VISIBLE);
                view_loc_up_car.setBackgroundResource(R.color.white);
                try {
                    File file = new File(VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                        view_loc_up_car.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    LogManager.errorWithThrowable(TAG, "============5=========" + e.toString(), e);
                }
            } else {
                LogManager.errorTagged(TAG, "============5=========================");
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_loc_person_default)//图片加载出来前，显示的图片
                    .error(R.drawable.ic_loc_person_default) //图片加载失败后，显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .asBitmap()
                    .load(this.getUserInfo().getAvatar())
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogManager.errorTagged(TAG, "============3=========================");
                            view_mylocation_people_iv.setImageDrawable(getActivity().getDrawable(R.drawable.ic_loc_person_default));
                            optionsMarker.icon(BitmapDescriptorFactory.fromView(markView1));
                            optionsMarker.anchor(0.5f, 0.5f);
                            optionsMarker.position(latlng);
                            if (mLocMarker != null) {
                                mLocMarker.remove();
                            }
                            mLocMarker = locaAMap.addMarker(optionsMarker);
                            mLocMarker.setToTop();
                            mLocMarker.setTitle(LOCATION_MARKER_FLAG);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            LogManager.errorTagged(TAG, "============2=========================");
                            view_mylocation_people_iv.setImageBitmap(resource);
                            optionsMarker.icon(BitmapDescriptorFactory.fromView(markView1));
                            optionsMarker.anchor(0.5f, 0.5f);
                            optionsMarker.position(latlng);
                            if (mLocMarker != null) {
                                mLocMarker.remove();
                            }
                            mLocMarker = locaAMap.addMarker(optionsMarker);
                            mLocMarker.setToTop();
                            mLocMarker.setTitle(LOCATION_MARKER_FLAG);
                        }
                    });
        } else {
            optionsMarker.icon(BitmapDescriptorFactory.fromView(markView1));
            optionsMarker.anchor(0.5f, 0.5f);
            optionsMarker.position(latlng);
            if (mLocMarker != null) {
                mLocMarker.remove();
            }
            mLocMarker = locaAMap.addMarker(optionsMarker);
            mLocMarker.setToTop();
            mLocMarker.setTitle(LOCATION_MARKER_FLAG);
        }
    }

    /**
     * Reads the signed-in user's record from the local UserInfoDao using AppConfig.getUserId().
     */
    public UserInfo getUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    /**
     * Refreshes the float message list and resumes the image and video view; stopRefresh stops
     * that view again.
     */
    public void refreshFloatMsgView() {
        if (floatMessageView != null) {
            floatMessageView.refreshPage(true);
        }
        mShowImageVideoView.onResume();
    }


    public void stopRefresh() {
        mShowImageVideoView.onStop();
    }

    @Override
    public void onFinish() {
        LogUtils.i("Camera动画执行完成！");
    }

    /**
     * Runs when the initial camera animation is interrupted. It jumps without animation to the
     * live location at zoom 16, or does nothing before the first fix.
     */
    @Override
    public void onCancel() {
        LogUtils.i("Camera动画执行失败！");
        Location myLocation = locaAMap.getMyLocation();
        if (myLocation == null) {
            return;
        }
        double latitude = myLocation.getLatitude();
        double longitude = myLocation.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        locaAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.i("当前缩放级别：" + cameraPosition.zoom);
    }

    @Override
    public void onMapLoaded() {
        locaAMap.animateCamera(CameraUpdateFactory.zoomTo(16f));
    }

    /**
     * Any touch on the map shows the return button and stops auto-follow; isTouched then blocks
     * recentring in onMyLocationChange.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        homeReturnMyLocationIv.setVisibility(View.VISIBLE);
        isTouched = true;
        myLocationStyle.myLocationType(5);
        locaAMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Drops fixes with longitude or latitude below 1. The first valid fix builds an own marker
     * with a fixed self label once the avatar loads; later fixes move it. Until the user touches
     * the map, the camera follows each fix.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location.getLongitude() < 1
                || location.getLatitude() < 1) {
            return;
        }
        //地图上显示当前自己的位置
        if (userSelfMarker == null) {

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            markerOptions.infoWindowEnable(true);
            markerOptions.title(LOCATION_MARKER_FLAG);
            markerOptions.anchor(0.5f, 1.3f);
            markerOptions.period(60);
            markerOptions.zIndex(1);

            View markView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
            TextView loc_chat_detail_team_detail_card_name_tv = (TextView) markView.findViewById(R.id.iv_poi_tv_nicname);
            CircleImageView loc_chat_detail_team_detail_card_pic = (CircleImageView) markView.findViewById(R.id.iv_poi_img_personage);
            CircleImageView iv_poi_img_car = (CircleImageView) markView.findViewById(R.id.iv_poi_img_car);
            TextView iv_poi_tv_admin = (TextView) markView.findViewById(R.id.iv_poi_tv_admin);
            iv_poi_tv_admin.setVisibility(View.GONE);
            iv_poi_img_car.setVisibility(View.GONE);

            UserInfo userInfo = UserInfoDao.getUserInfoDao(UserPrefs.getId());

            List<Car> cars = this.getUserInfo().getCars();
            if (cars != null && cars.size() > 0) {
                iv_poi_img_car.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(getContext(), cars.get(0).getBrandLogo(), iv_poi_img_car);
            }
            loc_chat_detail_team_detail_card_name_tv.setText("我");
            GlideUtils.loadCircleImage(getContext(), userInfo.getAvatar(), loc_chat_detail_team_detail_card_pic, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Observable.create(emitter -> {
                        markerOptions.icon(BitmapDescriptorFactory.fromView(markView));
                        userSelfMarker = locaAMap.addMarker(markerOptions);
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    return false;
                }
            });
        } else {
            // Updating through getOptions keeps the icon and title and changes only the position.
            MarkerOptions options = userSelfMarker.getOptions();
            options.position(new LatLng(location.getLatitude(), location.getLongitude()));
            userSelfMarker.setMarkerOptions(options);
        }

        if (!isTouched) {
            locaAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    /**
     * Recentres on the live location. It restores the follow style with LOCATION_INV, hides the
     * return button, animates to zoom 16 over 250 ms and turns auto-follow back on. With no
     * location yet, or a latitude or longitude of 0, the camera and style stay as they are.
     */
    private void returnMyLocation() {
        if (locaAMap == null) {
            return;
        }
        if (locaAMap.getMyLocation() == null) {
            return;
        }
        TalkieLocationManager.isMapMovedByUser = false;
        Location myLocation = locaAMap.getMyLocation();
        double latitude = myLocation.getLatitude();
        double longitude = myLocation.getLongitude();
        LogUtils.i(" returnMyLocation latitude->" + latitude + "    longitude" + longitude);
        if (latitude != 0 && longitude != 0) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            myLocationStyle.interval(LOCATION_INV);
            locaAMap.setMyLocationStyle(myLocationStyle);
            homeReturnMyLocationIv.setVisibility(View.GONE);
            LatLng latLng = new LatLng(latitude, longitude);
            locaAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f), 250, this);
            isTouched = false;
        }
    }

    /**
     * One switch for every clickable view; cases that report analytics call EventReporter first.
     * Send and voice call return early when chatUtils.setNoTraverState reports true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_play_open_iv:
            case R.id.message_auto_play_rel:
            case R.id.message_auto_play_tv:
                EventReporter.reportEvent("DJ_DT_XiaoXiZiDongBoFang");
                // Toggles the per-conversation auto-play flag and its icon. The break inside the
                // if stops the enable branch from running right after a disable.
                if (ChatAutomaticDao.queryIsChatAutomatic(toChatUsername)) {
                    autoPlayOpenIv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.auto_play_close));
                    ChatAutomaticDao.saveChatAutomatic(toChatUsername, false);
                    break;
                }
                autoPlayOpenIv.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.auto_play_open));
                ChatAutomaticDao.saveChatAutomatic(toChatUsername, true);
                break;
            case R.id.home_return_my_location_iv:
                returnMyLocation();
                break;
            case R.id.input_menu_album_iv:
                EventReporter.reportEvent("DJ_DT_XiangCe");
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    EventReporter.reportEvent("TC_HP_SendPhoto");
                } else {
                    EventReporter.reportEvent("GC_HMP_SendPoto");
                }
                EventReporter.reportEvent("DJ_DT_XiangCe");
                // The selected album items come back as REQUEST_CODE_LOCAL in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ImgSelectActivity.class), REQUEST_CODE_LOCAL);
                break;
            case R.id.input_menu_camera_iv:
                EventReporter.reportEvent("DJ_DT_PaiShe");
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    EventReporter.reportEvent("TC_HP_SendPicture");
                } else {
                    EventReporter.reportEvent("GC_HMP_SendPicure");
                }
                VoiceUtils.openCamera(getActivity(), 0, 1, 0);
                break;
            case R.id.input_menu_file_iv:
                EventReporter.reportEvent("DJ_DT_WenJian");
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    EventReporter.reportEvent("TC_HP_SendFile");
                } else {
                    EventReporter.reportEvent("GC_HMP_SendFile");
                }
                selectFileFromLocal();
                break;
            case R.id.input_menu_location_iv:
                EventReporter.reportEvent("DJ_DT_WeiZhi");
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    EventReporter.reportEvent("TC_HP_SendLocation");
                } else {
                    EventReporter.reportEvent("GC_HMP_LM_SendLocation");
                }
                checkLocPremission(0);
                break;
            // Cycles the input panels. When the text field shows and the action panel is closed,
            // it closes the keyboard or emoji panel and opens the action panel after 200 ms. When
            // the action panel is open and emojis are closed, it swaps the panel for the keyboard.
            // In voice mode it switches back to text and opens the action panel.
            case R.id.input_menu_more:
                if (inputMenuEt.getVisibility() == View.VISIBLE) {
                    if (inputMenuActionLin.getVisibility() == View.GONE) {
                        if (llMenuEmoji.getVisibility() == View.GONE) {
                            inputEmoji.setImageResource(R.mipmap.chat_input_emoji);
                            inputExchange.setImageResource(R.mipmap.chat_to_voic);
                            inputMenuEt.setVisibility(View.VISIBLE);
                            btnSpeak.setVisibility(View.GONE);
                            hideKeyboard();
                            inputMenuActionLin.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    inputMenuActionLin.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        } else {
                            inputExchange.setImageResource(R.mipmap.chat_to_voic);
                            inputEmoji.setImageResource(R.mipmap.chat_input_emoji);
                            llMenuEmoji.setVisibility(View.GONE);
                            inputMenuActionLin.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    inputMenuActionLin.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        }
                    } else if (llMenuEmoji.getVisibility() == View.GONE) {
                        inputEmoji.setImageResource(R.mipmap.chat_input_emoji);
                        inputExchange.setImageResource(R.mipmap.chat_to_voic);
                        inputMenuEt.setVisibility(View.VISIBLE);
                        btnSpeak.setVisibility(View.GONE);
                        inputMenuEt.requestFocus();
                        showKeyboard(inputMenuEt);
                        inputMenuActionLin.setVisibility(View.GONE);
                    }
                    llBottomVoice.setBottom(UnitUtils.dipToPx(getActivity(), 0f));
                    break;
                }
                inputEmoji.setImageResource(R.mipmap.chat_input_emoji);
                inputExchange.setImageResource(R.mipmap.chat_to_voic);
                inputMenuEt.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.GONE);
                llMenuEmoji.setVisibility(View.GONE);
                inputMenuActionLin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputMenuActionLin.setVisibility(View.VISIBLE);
                    }
                }, 200);
                llBottomVoice.setBottom(UnitUtils.dipToPx(getActivity(), 0f));
                break;
            case R.id.input_menu_send:
                if (chatUtils.setNoTraverState(chatType, toChatUsername)) {
                    floatMessageView.refreshChatMessageList("");
                    return;
                }
                // Sends the text captured by the watcher in messageContent, then clears the field.
                // The watcher sees the empty text and swaps send back to more.
                sendMessage(EMMessage.createTxtSendMessage(messageContent, toChatUsername));
                inputMenuEt.setText("");
                break;
            case R.id.input_menu_team_group_iv:
                EventReporter.reportEvent("DJ_DT_ZuDui");
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    EventReporter.reportEvent("TC_HP_SendLocationShare");
                } else {
                    EventReporter.reportEvent("GC_HMP_LM_SendLocationShare");
                }
                if (chatFragmentClickHelper != null) {
                    chatFragmentClickHelper.shareLocationInfo();
                }
                checkLocPremission(1);
                break;
            case R.id.input_menu_voice_call_iv:
                EventReporter.reportEvent("TC_HP_SendRT");
                if (chatUtils.setNoTraverState(chatType, toChatUsername)) {
                    return;
                }
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    startVoiceCall();
                }
                break;
            // Toggles between text and voice input. Going to voice hides the keyboard and the
            // emoji panel and shows the speak button.
            case R.id.iv_exchange_textorvoice:
                inputMenuActionLin.setVisibility(View.GONE);
                if (inputMenuEt.getVisibility() == View.VISIBLE) {
                    inputExchange.setImageResource(R.mipmap.chat_to_voic);
                    inputEmoji.setImageResource(R.mipmap.chat_input_emoji);
                    llMenuEmoji.setVisibility(View.GONE);
                    inputMenuEt.setVisibility(View.GONE);
                    btnSpeak.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    llBottomVoice.setBottom(UnitUtils.dipToPx(getActivity(), 40f));
                    break;
                }
                inputExchange.setImageResource(R.mipmap.chat_to_text);
                inputMenuEt.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.GONE);
                llBottomVoice.setBottom(UnitUtils.dipToPx(getActivity(), 0f));
                inputMenuEt.requestFocus();
                showKeyboard(inputMenuEt);
                break;
            // Toggles the emoji panel. Opening it hides the keyboard and, after 200 ms, sets
            // SOFT_INPUT_ADJUST_NOTHING before showing the panel. Closing it reopens the keyboard.
            case R.id.iv_input_emoji:
                inputMenuActionLin.setVisibility(View.GONE);
                if (inputMenuEt.getVisibility() == View.VISIBLE) {
                    if (llMenuEmoji.getVisibility() == View.GONE) {
                        inputEmoji.setImageResource(R.mipmap.chat_to_text);
                        inputExchange.setImageResource(R.mipmap.chat_to_voic);
                        inputMenuEt.setVisibility(View.VISIBLE);
                        btnSpeak.setVisibility(View.GONE);
                        hideKeyboard();
                        inputMenuEt.requestFocus();
                        llMenuEmoji.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                                llMenuEmoji.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    } else {
                        inputExchange.setImageResource(R.mipmap.chat_to_voic);
                        inputEmoji.setImageResource(R.mipmap.chat_input_emoji);
                        llMenuEmoji.setVisibility(View.GONE);
                        inputMenuEt.requestFocus();
                        showKeyboard(inputMenuEt);
                    }
                    llBottomVoice.setBottom(UnitUtils.dipToPx(getActivity(), 0f));
                    break;
                }
                inputEmoji.setImageResource(R.mipmap.chat_to_text);
                inputExchange.setImageResource(R.mipmap.chat_to_voic);
                inputMenuEt.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.GONE);
                llMenuEmoji.setVisibility(View.VISIBLE);
                llBottomVoice.setBottom(UnitUtils.dipToPx(getActivity(), 0f));
                break;
            case R.id.ll_delete_face:
                // A DEL key event is fed to the EditText, so it deletes one character or emoji
                // span the same way the keyboard's delete key does.
                if (inputMenuEt.getText().length() > 0) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    inputMenuEt.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
                break;
            case R.id.loc_camera_rel:
                EventReporter.reportEvent("DJ_DT_CeBianLanSuiShouPai");
                VoiceUtils.openCamera(getActivity(), 0, 0, 0);
                break;
            case R.id.loc_full_coverage_rel:
                EventReporter.reportEvent("DJ_DT_CeBianLanSuiQuanLan");
                zoomToSpan(true);
                break;
            case R.id.loc_group_rel:
                EventReporter.reportEvent("DJ_DT_CeBianLanZuDui");
                checkLocPremission(1);
                break;
            case R.id.loc_location_rel:
                EventReporter.reportEvent("DJ_DT_CeBianLanSuiWeiZhi");
                checkLocPremission(0);
                break;
            // Redraws the flags from the last fetched list and then frames them.
            case R.id.loc_metting_places_rel:
                addMeetPlacesMarker(meetPlacesList);
                zoomToSpan(false);
                break;
            case R.id.loc_music_rel:
                EventReporter.reportEvent("DJ_DT_CeBianLanSuiXinTing");
                startActivity(new Intent(getActivity(), MusicActivity.class));
                break;
            case R.id.loc_navi_rel:
                EventReporter.reportEvent("DJ_DT_CeBianLanSuiDaoHang");
                VoiceUtils.searchAndNavigate("");
                break;
            case R.id.loc_xiaoyan_awake_iv:
                clickYan();
                break;
            case R.id.press_to_speak:
                VoiceUtils.requestOverlayPermission(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Each of these send helpers builds the matching Hyphenate message addressed to toChatUsername
     * and passes it to sendMessage. The group chat type set here is set again in sendMessage.
     */
    protected void sendBigExpressionMessage(String name, String identityCode) {
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message);
    }

    protected void sendVoiceMessage(String filePath, int length) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * createImageSendMessage is called with false, and then the body is switched to send the
     * original image before the message goes out.
     */
    protected void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        body.setSendOriginalImage(true);
        message.addBody(body);
        sendMessage(message);
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message);
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message);
    }

    protected void sendFileMessage(String filePath) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message);
    }

    /**
     * Common send path. It ignores null and sets the chat type. In group chat it adds the sender's
     * nickname, tmap and avatar attributes from the local user record. It attaches a fresh
     * location under the same rule as the typing messages, then sends, calls
     * EaseUserUtils.setMarkToTop for the conversation and refreshes the list.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null)
            return;
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            message.setAttribute("nickname", userInfo.getNickname());
            message.setAttribute("tmap", userInfo.getTmapId());
            message.setAttribute("avatar", userInfo.getAvatar());
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // Each message gets its own EMCallBackListener, which handles its success or error.
        message.setMessageStatusCallback(new EMCallBackListener());
        //位置信息
        if (PreferenceStore.getBoolean("msg_upload_location", false)) {
            if (TalkieLocationManager.lastLocationTime != 0) {
                long gap = System.currentTimeMillis() - TalkieLocationManager.lastLocationTime;
                if (gap <= 60000L) {
                    if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0 && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                        LogManager.errorToFileTagged(TAG, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                        message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
                        message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
                        message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
                    }
                }
            }
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        EaseUserUtils.setMarkToTop(toChatUsername);
        floatMessageView.refreshChatMessageList("");
    }

    /**
     * Resolves the image path through the media DATA column. When the query returns no cursor, the
     * URI's own path is treated as a file. A missing path, the text "null", or a missing file
     * shows a centred toast instead of sending.
     */
    protected void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity(), R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * On the main thread, stops wake-word logging and cancels the assistant with code 164.
     * startVoiceCall runs this before starting a call.
     */
    public void releaseMic() {
        Observable.create(emitter -> {
            LogManager.errorTagged("VoiceRecognitionService", "StartSpeak 11111");
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(164);
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Needs a live chat connection. It builds the caller info from the peer's userInfo and the
     * self info from the local record. The call starts only when overlay drawing is allowed;
     * otherwise it requests that permission instead.
     */
    protected void startVoiceCall() {
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            releaseMic();
            // 自己的信息
            UserInfo selfUserInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

            String callerInfo = LoginHelper.buildIncomCallInfoFromUser(userInfo);
            String selfInfo = LoginHelper.buildIncomCallInfoFromUser(selfUserInfo);

            if (!Settings.canDrawOverlays(getActivity())) {
                VoiceUtils.requestOverlayPermission(getActivity());
            } else {
                VoiceUtils.startVoiceCall(getActivity(), callerInfo, selfInfo);
            }
        }
    }

    /**
     * Converts the URI to a file path with EaseCompat. A null path does nothing, and a missing
     * file shows a toast.
     */
    protected void sendFileByUri(Uri uri) {
        String filePath = EaseCompat.getPath(getActivity(), uri);
        EMLog.i(TAG, "sendFileByUri: " + filePath);
        if (filePath == null) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * Targets the capture at a new file named after the current chat user plus the current time.
     * It then launches the first system-flagged camera app found. If no system camera handles the
     * intent, nothing starts.
     */
    protected void selectPicFromCamera() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(getActivity(), R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        String st = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "images" + File.separator;
        cameraFile = new File(st, EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null && infos.size() > 0) {
            // 使用系统自带的相机
            for (ResolveInfo info : infos) {
                if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    String packageName = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.setComponent(new ComponentName(packageName, className));
                    i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(getContext(), cameraFile));
                    startActivityForResult(i, REQUEST_CODE_CAMERA);
                    break;
                }
            }
        }
    }

    /**
     * Accepts any openable file type; the chosen URI returns under REQUEST_CODE_SELECT_FILE.
     */
    protected void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Before KitKat it uses GET_CONTENT for images; later versions pick from the external images
     * collection. Both report back as REQUEST_CODE_LOCAL.
     */
    protected void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * SOFT_INPUT_ADJUST_NOTHING stops the window from resizing while the keyboard closes.
     * showKeyboard switches back to SOFT_INPUT_ADJUST_RESIZE.
     */
    protected void hideKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        inputManager.hideSoftInputFromWindow(inputMenuEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    protected void showKeyboard(View view) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Requires the coarse, fine and extra-commands location permissions. Type 0 opens
     * LocationActivity with the chat type. Type 1 starts the team lookup, unless a voice
     * conference is active, in which case it shows a toast. If any permission is missing, the
     * dialog shows instead.
     */
    private void checkLocPremission(int type) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) == PackageManager.PERMISSION_GRANTED) {
            if (type == 0) {
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                intent.putExtra("chatType", chatType);
                startActivity(intent);
            } else if (type == 1) {
                if (TalkieLocationManager.conference != null) {
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), "请先结束对讲");
                } else {
                    mTeamPresenter.getHaveTeamInfo();//获取 team
                }
            }
        } else {
            alertLocationDialog();
        }

    }

    /**
     * Both dialog buttons only dismiss it; no permission request is made here.
     */
    private void alertLocationDialog() {
        tipDialog = new TipDialog3(getActivity(), R.style.styleTipDialog, new TipDialog3.TipDialogListener() {

            @Override
            public void callBack() {
                tipDialog.dismiss();

            }

            @Override
            public void naviCallBack() {
                tipDialog.dismiss();
            }

        });
        tipDialog.setContent("未开启定位权限时，无法\n使用导航服务");
        tipDialog.setConfirmText("去授权");
        tipDialog.setConfirmColor(R.color.default_blue);
        tipDialog.setCancelText("取消");
        tipDialog.setCancelColor(R.color.default_grey);

        tipDialog.show();
    }

    /**
     * When a voice message finishes reading, the speaker marker is removed. The sender id is
     * logged, but it does not select which marker is removed.
     */
    @BusUtils.Bus(tag = "voice message already read")
    public void chatMsgAsRead(EMMessage message) {
        String from = message.getFrom();
        Log.e(TAG, " chatMsgAsRead==>" + from);
        stopSpeaker(from);
    }

    private void stopSpeaker(String from) {
        if (speakerMarker != null) {
            speakerMarker.remove();
        }
        speakerMarker = null;
    }

    @BusUtils.Bus(tag = "voice message already stop")
    public void refreshChatMessageStop() {
        Log.e(TAG, " refreshChatMessageStop==>");
        stopSpeaker("");
    }

    /**
     * When a voice message starts playing, the animated marker is shown at its sender if that
     * sender is in the current group.
     */
    @BusUtils.Bus(tag = "voice message start read")
    public void chatMsgStartRead(EMMessage message) {
        String from = message.getFrom();
        Log.e(TAG, " chatMsgStartRead==>" + from);
        dealNewLocMsg(from);
    }

    /**
     * Matches the sender id against the group's member ids, ignoring case, and animates only the
     * first match.
     */
    private void dealNewLocMsg(String from) {
        if (TalkieLocationManager.currentChatGroup == null) {
            return;
        }
        if (TextUtils.isEmpty(from)) {
            return;
        }
        for (ChatGroupMemberInfo member : TalkieLocationManager.currentChatGroup.getMembers()) {
            if (from.equalsIgnoreCase(member.getId())) {
                LogManager.errorTagged(TAG, "========reflashMsg=" + from);
                initGifMarker(member);
                break;
            }
        }
    }

    /**
     * 在正在说话的成员位置显示动画头像
     */
    private void initGifMarker(ChatGroupMemberInfo locGroupMem) {
        // canChange prevents overlapping builds. The first call clears it, and later calls return
        // at once until the avatar load finishes or fails.
        if (!canChange) {
            return;
        }
        canChange = false;
        if (speakerMarker != null) {
            speakerMarker.remove();
        }
        // The avatar is drawn into four frame layouts, and markerOptions.icons makes the map cycle
        // through them as an animation.
        ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
        View one = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_one, null);
        View two = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_two, null);
        View three = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_three, null);
        View four = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_four, null);
        CircleImageView img_speak_head_one = (CircleImageView) one.findViewById(R.id.img_speak_head_one);
        CircleImageView img_speak_head_two = (CircleImageView) two.findViewById(R.id.img_speak_head_two);
        CircleImageView img_speak_head_three = (CircleImageView) three.findViewById(R.id.img_speak_head_three);
        CircleImageView img_speak_head_four = (CircleImageView) four.findViewById(R.id.img_speak_head_four);
        SimpleTarget<Bitmap> avatarTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                canChange = true;
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                img_speak_head_one.setImageBitmap(resource);
                img_speak_head_two.setImageBitmap(resource);
                img_speak_head_three.setImageBitmap(resource);
                img_speak_head_four.setImageBitmap(resource);
                bitmapDescriptors.add(BitmapDescriptorFactory.fromView(one));
                bitmapDescriptors.add(BitmapDescriptorFactory.fromView(two));
                bitmapDescriptors.add(BitmapDescriptorFactory.fromView(three));
                bitmapDescriptors.add(BitmapDescriptorFactory.fromView(four));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icons(bitmapDescriptors);
                if (locGroupMem == null) {
                    canChange = true;
                    return;
                }
                String location = locGroupMem.getLocation();
                if (location != null && location.contains(",")) {
                    String[] split = location.split(",");
                    if (split != null && split.length == 2) {
                        double lat = Double.valueOf(split[1]);
                        double lng = Double.valueOf(split[0]);
                        markerOptions.position(new LatLng(lat, lng));
                        markerOptions.infoWindowEnable(true);
                        markerOptions.title(locGroupMem.getNickname());
                        markerOptions.draggable(true);
                        markerOptions.anchor(0.5f, 0.5f);
                        markerOptions.setFlat(true);
                        // zIndex 100 places this marker above the member markers, which use zIndex
                        // 1.
                        markerOptions.zIndex(100);
                        speakerMarker = locaAMap.addMarker(markerOptions);
                        speakerMarker.setToTop();
                        canChange = true;
                        return;
                    }
                    canChange = true;
                    return;
                }
                canChange = true;
            }
        };
        // Glide bound to this fragment delivers the bitmap on the main thread, so the marker is
        // added there.
        Glide.with(this).asBitmap().load(locGroupMem.getAvatar()).into(avatarTarget);
    }

    /**
     * Ignored while the float button is recording. When voice wake is off, it requests
     * RECORD_AUDIO. On grant it saves a statistics point and posts the weakUp event; on refusal it
     * shows a toast and speaks a permission reminder.
     */
    private void clickYan() {
        LogManager.errorTagged(TAG, "clickYan---------VoiceMessageFloatView.myButtonState=" + VoiceMessageFloatView.myButtonState);
        LogManager.errorTagged(TAG, "clickYan---------Constants.VOICE_STATE=" + GlobalState.voiceState);
        EventReporter.reportEvent("DJ_DT_HuanXing");
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            new RxPermissions(getActivity()).request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                if (granted) {
                    LogManager.errorTagged(TAG, "clickYan-----RECORD_AUDIO----用户同意该权限");
                    BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒");
                    BusUtils.post("weakUp", "小言你好");
                } else {
                    LogManager.errorTagged(TAG, "clickYan------RECORD_AUDIO---用户拒绝了该权限，而且选中『不再询问』");
                    ToastUtils.showShort(getActivity().getResources().getString(R.string.home_permission_refuse));
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开位置/麦克风/蓝牙权限！", "audio_permission", false);
                }
            });
        }
    }

    /**
     * Applies the same icon choice as xiaoYanViewUpdate, without the isVoiceDisabled check. It
     * requests no permission; it only picks the icon.
     */
    private void checkRecordAudioPermission() {
        LogManager.errorTagged(TAG, "isaudio=" + VoiceUtils.isAudioEnabled(getActivity()) + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(getActivity())
                && !TalkieLocationManager.isPointCalling
                && !TalkieLocationManager.isPhoneCallActive) {
            if (locXiaoyanAwakeIv != null) {
                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.voiceEngineError)) {
                    Glide.with(this)
                            .load(R.drawable.ic_voice_exception)
                            .into(locXiaoyanAwakeIv);
                } else {
                    Glide.with(this)
                            .asGif()
                            .load(R.drawable.ic_home_yan3)
                            .into(locXiaoyanAwakeIv);
                }
            }
        } else {
            if (locXiaoyanAwakeIv != null) {
                Glide.with(this)
                        .load(R.drawable.ic_voice_exception)
                        .into(locXiaoyanAwakeIv);
            }
        }
    }

    /**
     * Reacts to taps in FloatMessageView on location messages and meeting places, for route
     * planning and for adding or removing flags.
     */
    private class LocationMsgClickListener implements FloatMessageView.OnLocationMsgClickListener {

        @Override
        public void goThere(EMMessage mEMMessage) {
            EMLocationMessageBody mEMLocationMessageBody = (EMLocationMessageBody) mEMMessage.getBody();
            ArrayList<SearchAddNewBean> addressList = new ArrayList<SearchAddNewBean>();
            double latitude = mEMLocationMessageBody.getLatitude();
            double longitude = mEMLocationMessageBody.getLongitude();
            String locationAddress = mEMLocationMessageBody.getAddress();
            // The detail address and waypoints travel as optional message attributes. A missing or
            // unreadable wayList is printed, and the route then goes without waypoints.
            String locationDetailAddress = mEMMessage.getStringAttribute("locationDetailAddress", "");
            ArrayList<LocationDetailInfo> arrayList = new ArrayList<LocationDetailInfo>();
            try {
                JSONArray wayJsonArry = mEMMessage.getJSONArrayAttribute("wayList");
                LogManager.errorTagged("wayJsonArry===", wayJsonArry.toString());
                for (int i = 0; i < wayJsonArry.length(); i++) {
                    arrayList.add(JsonUtils.fromJson(wayJsonArry.get(i).toString(), LocationDetailInfo.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Route entries are typed 0 for the start (own position), 1 for waypoints and 2 for
            // the destination, in that order. toRouteActivity takes the last entry as the end
            // point.
            addressList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false));
            if (arrayList.size() > 0) {
                for (LocationDetailInfo mInfo : arrayList) {
                    addressList.add(new SearchAddNewBean(mInfo.addressDetail, mInfo.locationAddress, mInfo.getLatitude(), mInfo.getLongitude(), "", 1, false, "输入终点", true, false));
                }
            }
            addressList.add(new SearchAddNewBean(locationDetailAddress, locationAddress, latitude, longitude, "", 2, false, "输入终点", true, false));
            RouteBean mRouteBean = new RouteBean(addressList, "");

            toRouteActivity(mRouteBean);
        }

        @Override
        public void goThere(TeamPlaceInfo mTeamPlaceInfo) {
            ArrayList<SearchAddNewBean> addressList = new ArrayList<SearchAddNewBean>();
            double latitude = mTeamPlaceInfo.getLat();
            double longitude = mTeamPlaceInfo.getLng();
            String locationAddress = mTeamPlaceInfo.getName();
            // A place without a description uses its name as the detail text.
            String locationDetailAddress = !TextUtils.isEmpty(mTeamPlaceInfo.getDescription()) ? mTeamPlaceInfo.getDescription() : mTeamPlaceInfo.getName();
            addressList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false));
            addressList.add(new SearchAddNewBean(locationDetailAddress, locationAddress, latitude, longitude, "", 2, false, "输入终点", true, false));
            RouteBean mRouteBean = new RouteBean(addressList, "");
            toRouteActivity(mRouteBean);

        }

        @Override
        public void setTargetPlace(EMMessage msg) {
        }

        @Override
        public void setTargetPlace(TeamPlaceInfo item) {
        }

        /**
         * Adds a flag from a location message, or removes one by id. Results return through
         * setChatGroupFlagState or removeChatGroupFlagState, which both refetch the list.
         */
        @Override
        public void setMettPlace(boolean removeMettPlace, long mettPlaceId, String address, EMMessage mMessage) {
            if (!removeMettPlace) {
                EMLocationMessageBody mEMLocationMessageBody = (EMLocationMessageBody) mMessage.getBody();
                double latitude = mEMLocationMessageBody.getLatitude();
                double longitude = mEMLocationMessageBody.getLongitude();
                String locationAddress = mEMLocationMessageBody.getAddress();
                mMessage.getStringAttribute("locationDetailAddress", "");
                String targetId = "";
                String targetType = "";
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    // Flags belong to the group id in group chat, marked "group", and to the peer
                    // id in single chat, marked "single".
                    targetId = TalkieLocationManager.currentChatGroup.getGroupId();
                    targetType = "group";
                } else {
                    targetId = toChatUsername;
                    targetType = "single";
                }
                mChatGroupPresenter.setChatGroupFlag(targetId, targetType, mMessage.getMsgId(), locationAddress, UserPrefs.getId(), latitude, longitude);
            } else {
                mChatGroupPresenter.removeChatGroupFlag(mettPlaceId);
            }

        }
    }

    /**
     * Launches navigation to the last route entry. The start is set only when own coordinates are
     * positive, after conversion by NaviLauncher.convertCoordinate; otherwise the previous start,
     * which may be null, is passed.
     */
    private void toRouteActivity(RouteBean mRouteBean) {
        SearchAddNewBean mSearchAddNewBean = mRouteBean.getSearchAddNewBeanList().get(mRouteBean.getSearchAddNewBeanList().size() - 1);
        Poi endPoi = new Poi("", new LatLng(mSearchAddNewBean.getLat(), mSearchAddNewBean.getLng()), "");
        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            startNaviLatLng = new NaviLatLng(NaviLauncher.convertCoordinate(TalkieLocationManager.latitude), NaviLauncher.convertCoordinate(TalkieLocationManager.longitude));
        }
        endNaviLatLng = new NaviLatLng(mSearchAddNewBean.getLat(), mSearchAddNewBean.getLng());

        NaviLauncher.launch(mSearchAddNewBean.getTitle(), startNaviLatLng,
                endNaviLatLng,
                null, endPoi, getActivity(), 3, "");

    }


    /**
     * Delivery callback for sends. On success it dismisses the record dialog and refreshes the
     * list on the main thread, resets the button state and may request points. On error it shows a
     * toast and posts refresh chat message.
     */
    private class EMCallBackListener implements EMCallBack {

        @Override
        public void onSuccess() {
            Observable.create(emitter -> {
                recordVoiceDialog.dismiss();
                floatMessageView.refreshMessageList("");
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            addSendMessageIntegral();
        }

        @Override
        public void onError(int code, String error) {
            Observable.create(emitter -> ToastUtil.showLongToast(TMapApplication.getAppContext(), "发送失败")).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            BusUtils.post("refresh chat message", "finish");
        }

        @Override
        public void onProgress(int progress, String status) {

        }
    }

    /**
     * Writes the static helper, so it replaces the helper for every instance of this fragment.
     */
    public void setChatFragmentClickHelper(EaseChatFragmentClickListener listener) {
        MessageMapFragment.chatFragmentClickHelper = listener;
    }


    /**
     * Hooks a host can supply. Of these, this class calls only shareLocationInfo, from the
     * team-group button before the team check.
     */
    public interface EaseChatFragmentClickListener {

        Class<?> getImgSelectActivity();

        void shareLocationInfo();

        void sendLocationInfo();

        boolean getLocationPermission();

        void onSendMessage(String content);

        boolean getPointCallingStste();
    }

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message, View view);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /**
     * Listener type stored by setOnGroupSendMessageListener.
     */
    public interface OnGroupSendMessageListener {
        void onSendGroupMessage(EMMessage message);
    }

}

/*
 * Runs the team-location screen. An AMap map shows markers for team members, meeting points and
 * the team target, and below it a group chat input bar sends text, voice, images, video and files
 * through EMClient. onCreate reads the team and chat ids from the intent, binds the views, gives
 * many of them second field names, sets up the map and the voice-assistant panels, and opens the
 * group conversation. Each onResume asks TeamPresenter for the team, and getTeamInfoSuccess stores
 * the reply in the shared TalkieLocationManager.teamGroup, redraws the member markers and restarts
 * the team location timer. Presenter callbacks, BusUtils-tagged methods, map listeners and the
 * float message view all feed the same marker maps and GlobalState flags, so a change in one place
 * shows up in the others.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MemberLocationBean;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.presenter.AddressPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.adapter.ConvergencePointAdapter;
import com.alvevex.tmap.view.adapter.LocGroupMembersAdapter;
import com.alvevex.tmap.view.adapter.MemberLocationAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.RecordVoiceDialog;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArraySet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ShowImageVideoView;
import com.alvevex.tmap.voice.WakeUpManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.Set;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.FileUtil;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.view.activity.IM.FloatMessageView;
import com.alvevex.tmap.view.activity.IM.LocationActivity;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import java.io.File;
import android.widget.FrameLayout;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.dialog.StateTipDialog;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import com.amap.api.maps.UiSettings;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.view.dialog.PersonInfoDialog2;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.alvevex.tmap.bean.SearchAddNewBean;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;
import io.reactivex.ObservableOnSubscribe;
import com.alvevex.tmap.bean.MileageResponseBean;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.Interface.ISearchAddNew;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.QureAddressBean;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.TipCountdownDialog;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.view.ViewTreeObserver;
import androidx.core.content.ContextCompat;
import com.amap.api.maps.model.BitmapDescriptor;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.alvevex.tmap.bean.ImageFolderBean;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import java.io.FileOutputStream;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.poisearch.PoiResult;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.alvevex.tmap.bean.AddTagBean;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.netutils.JsonUtils;
import org.json.JSONArray;
import static com.alvevex.tmap.config.Constant.Number.*;

public class LocGroupActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, EaseChatFragment.EaseChatFragmentClickListener, ITeamView, IntegralInfoView, SearchAddNewView, SearchAddDialog.OnSearchAddListener {
    protected static final int STATE_ONE = 1;
    protected static final int STATE_ZERO = 0;
    /**
     * Action string of the online-only command message sent when a typing burst begins. The
     * MSG_INPUT_END case sends the literal TypingEnd, which is the value that TYPING_END also
     * holds.
     */
    protected static final String TYPING_BEGIN = "TypingBegin";

    /**
     * View fields bound by initViews from activity_loc_group. onCreate later copies several of
     * them into second fields, so the same view can be read under either name elsewhere in the
     * class.
     */
    private ImageView backImage;
    private TextView teamNumberText;
    private TextView groupNameView;
    private ImageView expandIconTop;
    private ImageView teamSetIcon;
    private ImageView collapseIcon;
    private LinearLayout memberPanel;
    private RecyclerView memberRecyclerList;
    private ImageView chatMemberIcon;
    private LinearLayout locTargetLayout;
    private TextView locTargetText;
    private TextView locTargetEditText;
    private TextView locTargetNaviText;
    private ImageView returnMyLocationIcon;
    private ImageView voiceAwakeIcon;
    private LinearLayout shareRightBar;
    private RelativeLayout locGroupLayout;
    private ImageView locGroupIcon;
    private TextView voiceLocText;
    private RelativeLayout locChatLayout;
    private ImageView locChatIcon;
    private TextView locChatText;
    private RelativeLayout locMusicLayout;
    private ImageView locMusicIcon;
    private TextView voiceBroadText;
    private RelativeLayout locCameraLayout;
    private LinearLayout locationAddressDivider1;
    private LinearLayout locationAddressDivider2;
    private LinearLayout locationAddressContainer;
    private TextView locationAddressGoText;
    private TextView locationSetMeetPlaceText;
    private RelativeLayout pressToSpeakLayout;
    private CircleImageView avatarImage;
    /**
     * Created in onCreate with this activity as its view, so every team request made here answers
     * through the ITeamView callbacks further down, such as getTeamInfoSuccess,
     * setJoinPlaceSuccess and getTeamJoinPlaceSuccess.
     */
    private TeamPresenter teamPresenter;
    /**
     * Group id of the team chat, taken from the intent. It is the recipient of typing commands and
     * of the text, image, video and file messages built here, and the key under which
     * ChatAutomaticDao stores this chat's auto-play setting.
     */
    private String chatId;
    private LocGroupMembersAdapter membersAdapter;
    private ImageView locCameraIcon;
    private TextView locCameraText;
    private RelativeLayout locTelLayout;
    private ImageView locTelIcon;
    private TextView voiceTelText;
    private RelativeLayout locLocationLayout;
    private ImageView locLocationIcon;
    private TextView locLocationText;
    private RelativeLayout locNaviLayout;
    private ImageView locNaviIcon;
    private TextView locNaviText;
    private RelativeLayout fullCoverageLayout;
    private ImageView fullCoverageIcon;
    private TextView fullCoverageText;
    private RelativeLayout meetingPlacesLayout;
    private ImageView meetingPlacesIcon;
    private TextView meetingPlacesText;
    private RelativeLayout autoPlayLayout;
    private ImageView autoPlayFoldIcon;
    private ImageView autoPlayOpenIcon;
    private TextView autoPlayText;
    private FlexibleListView messageListView;
    private RelativeLayout locationAddressLayout;
    private TextView locationAddressNameText;
    private TextView locationAddressFromText;
    private ImageView locationAddressCloseIcon;
    private ImageView imgVoiceSwitch;
    private LinearLayout extraPanel;
    private EditText inputEditText;
    private ImageView emojiToggleIcon;
    private LinearLayout emojiMenuLayout;
    private LinearLayout bottomVoiceLayout;
    private ImageView moreIcon;
    private ImageView imgSend;
    private Button btnPressSpeak;
    /**
     * The dialog shown while a voice message is recorded. onCreate also stores it as emojiPanel,
     * which is the name the touch and bus handlers use to show it, dismiss it and hit-test the
     * finger position against it.
     */
    private RecordVoiceDialog recordVoiceDialog;
    private ImageView avatarView;
    private GridView emojiGridView;
    private LinearLayout deleteFaceLayout;
    /**
     * Receives the finished or failed recording. onPressToSpeakBtnTouch replaces it with whatever
     * callback it is given, and every call inside this class passes this same field back in.
     */
    private EaseVoiceRecorderView.EaseVoiceRecorderCallback voiceRecorderCallback;
    /**
     * Emoji set loaded in initViews. EmojiconAdapter takes its count and icons from this array,
     * and the grid click handler uses the clicked position to index the same array, so both always
     * agree.
     */
    private EaseEmojicon[] emojicons;
    /**
     * Built in initViews around recorderHandler. startRecording, stopRecoding and discardRecording
     * drive it, and getVoiceFilePath returns its file, which is the path the completed-recording
     * callback sends.
     */
    private EaseVoiceRecorder voiceRecorder;
    private ImageView albumIcon;
    private VoiceAssistantMsgView msgView;
    private ImageView cameraIcon;
    private ImageView locationIcon;
    private ImageView fileIcon;
    private ImageView dzIcon;
    private RelativeLayout inputMenuLayout;
    private RelativeLayout floatMessageContainer;
    /**
     * Answers through the IntegralInfoView callbacks. Of those, only addIntegralSuccess does any
     * work with the reply.
     */
    private IntegralPresenter integralPresenter;
    private RecyclerView memberLocationRecycler;
    //member location
    private MemberLocationAdapter memberLocationAdapter;
    /**
     * Rows shown by MemberLocationAdapter. addMemberMarkers and refreshTeamMemberMarker clear and
     * rebuild it, refreshMemberMarkers appends to it, and each of the three notifies the adapter
     * when done.
     */
    private List<MemberLocationBean> memberLocations;
    private GridLayout gridLayout;
    // convergece points recycler view
    private RecyclerView convergenceRecycler;
    /**
     * System keyboard service used by hideInputMethod and showInputMethod to move the soft
     * keyboard for inputEditText.
     */
    protected InputMethodManager inputMethodManager;
    /**
     * Screen-dim wake lock taken for the length of a recording. startRecording acquires it;
     * stopRecoding, discardRecording and the failure path of startRecording each release it after
     * checking isHeld.
     */
    protected PowerManager.WakeLock wakeLock;
    /**
     * Set to the group type in onCreate, which steers sendChatMessage, the media senders and the
     * typing handler into their group branches while it keeps that value.
     */
    protected int chatType;
    /**
     * Created on the first non-empty meeting-place list in addMeetPlacesMarkers and refilled
     * through setPlaces afterwards, so its click listener is attached once.
     */
    ConvergencePointAdapter convergencePointAdapter;
    private RelativeLayout topView;
    /**
     * The MapView needs the activity lifecycle passed on by hand. onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy below each forward their call to it.
     */
    private MapView mapView;
    private LinearLayout locGroupLinLayout;
    private RelativeLayout floatMessageListLayout;
    private RelativeLayout titleBar;
    /**
     * Fully qualified class name, used as the log tag in this class.
     */
    private String logTag = LocGroupActivity.class.getName().toString();
    /**
     * Backing list of LocGroupMembersAdapter. loadMemberList rebuilds it as an invite entry, an
     * optional remove entry, and then the team members.
     */
    private List<TeamMemberInfo> teamMembers = new ArrayList<>();

    /**
     * Holds the single team-target marker under key 0. addTargetPlaceMarker clears it before
     * drawing, so the map carries at most one target marker at a time.
     */
    private HashMap<Integer, Marker> markerMap= new HashMap<>();
    /**
     * Assigned in initViews. The text watcher posts MSG_INPUT_BEGIN to it before each change of
     * the input box.
     */
    private Handler textHandler = null;
    private boolean typingActive = false;

    /**
     * Handed to EaseVoiceRecorder as its handler. Its handleMessage ignores every message it
     * receives.
     */
    protected Handler recorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Grid adapter over emojicons. getItem and getItemId both return the position, and getView
     * inflates a cell that shows that emojicon's icon.
     */
    class EmojiconAdapter extends BaseAdapter {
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
            convertView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ImageView imgEmojicon = convertView.findViewById(R.id.image_emojicon);
            imgEmojicon.setImageResource(emojicons[position].getIcon());
            return convertView;
        }
    }

    /**
     * Opened with the team's "teamId" and its chat group's "chatId". The team chat is a group chat
     * (chatType 2) with the chat group; the map view gets the saved state before initMap asks it
     * for its map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews looks views up by id, so this layout has to be set before that call; here it
        // is set even before super.onCreate runs.
        setLayout(R.layout.activity_loc_group);
        super.onCreate(savedInstanceState);
        teamId = getIntent().getStringExtra("teamId");
        chatId = getIntent().getStringExtra("chatId");
        // toChatUsername copies chatId so that loadConversation and the FloatMessageView
        // constructor address the same group conversation.
        toChatUsername = chatId;
        // While chatType keeps this value, the group branches are taken in sendChatMessage,
        // sendImageByPath, sendVideoMessage, sendFileMessage and both cases of the typing handler.
        chatType = EaseConstant.CHATTYPE_GROUP;
        // These shared static fields are read before the team reply arrives: the record callback
        // sends to chatGroupId, and checkIntegralReward looks chatGroupId up in the saved set.
        // getTeamInfoSuccess later overwrites chatGroupId with the team record's group id.
        TalkieLocationManager.chatGroupId = chatId;
        TalkieLocationManager.isTeamChat = true;
        teamPresenter = new TeamPresenter(this);
        // Handles the address calls: repeatedAddress from checkExchangeMileage and addAddress from
        // collectAddress. Replies come back through the SearchAddNewView callbacks.
        searchAddNewPresenter = new AddressPresenter(this, this);

        initViews();
        // The click and panel code below names some views of initViews under its own names.
        emojiPanelImage = backImage;
        imgZoomIn = teamSetIcon;
        adminPanel = locTargetLayout;
        adminActionText = locTargetEditText;
        clearTargetText = locTargetNaviText;
        layoutMapRoot = topView;
        imgMic = returnMyLocationIcon;
        imgHomeGif = voiceAwakeIcon;
        layoutMap = locLocationLayout;
        layoutChat = locChatLayout;
        layoutMember = locMusicLayout;
        bottomLayout = locCameraLayout;
        layoutPhoto = meetingPlacesLayout;
        autoPlayIcon = autoPlayOpenIcon;
        layoutRoute = autoPlayLayout;
        floatPermissionLayout = pressToSpeakLayout;
        // bottomLayout2 is the emoji menu. The click handlers toggle it against the soft keyboard
        // and the extra action panel.
        bottomLayout2 = emojiMenuLayout;
        imgVoiceToggle = moreIcon;
        imgPlus = dzIcon;
        imgCamera = cameraIcon;
        imgAlbum = albumIcon;
        imgLocation = locationIcon;
        imgFile = fileIcon;
        // Despite its name, emojiPanel is the voice recording dialog, not the emoji grid.
        // onVoiceTouch, locGroupSoundStart, locGroupSoundEnd and MessageSendCallback show or
        // dismiss it.
        emojiPanel = recordVoiceDialog;
        inputBar = bottomVoiceLayout;
        layoutPermissionGrid = gridLayout;
        bottomBarLayout = locGroupLinLayout;
        contentLayout = floatMessageListLayout;
        bottomLayout3 = inputMenuLayout;
        // The gallery style is built once here and handed to PictureSelector on every
        // openPictureSelector call.
        pictureStyle = createPictureStyle();

        mapView.onCreate(savedInstanceState);
        // initMap must follow mapView.onCreate, because it takes the AMap from the view and
        // registers this activity's touch, camera and location listeners on it.
        initMap();
        // Runs after the aliasing block, because it registers listeners through the second names.
        // onClick then tells views apart by resource id rather than by field.
        bindClickListeners();
        // The assistant panels are created first and then registered with ViewLifecycleManager
        // under this activity. After that, the lifecycle methods dispatch start, resume, pause,
        // stop and destroy to them.
        initVoiceViews();
        registerVoiceViews();
        // Opens the group conversation before FloatMessageView is built for the same chat id and
        // type.
        loadConversation();
        showImageVideoView = ShowImageVideoView.getInstance(this);
        // The float message view gets the same chat type and recipient as the conversation. Its
        // onStart, onStop and onDestroy are forwarded from this activity's lifecycle methods.
        floatMessageView = new FloatMessageView(this, chatType, toChatUsername, true);
        floatMessageView.onCreate();
        // Decides whether to request the one-time integral for this chat group, using chatGroupId
        // as it was set a few lines earlier.
        checkIntegralReward();
    }

    /**
     * Binds views, attaches adapters and builds the handlers and callbacks used later.
     * bindClickListeners and the aliasing in onCreate depend on the fields filled here.
     */
    private void initViews() {
        integralPresenter = new IntegralPresenter(this);
        inputMenuLayout = (RelativeLayout) findViewById(R.id.input_menu1);
        floatMessageContainer = (RelativeLayout) findViewById(R.id.float_message_list_lin);
        // The lock uses the screen-dim level, which keeps the screen on while it is held. It is
        // acquired only inside startRecording.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        moreIcon = findViewById(R.id.input_menu_more);
        imgSend = findViewById(R.id.input_menu_send);


        topView = findViewById(R.id.view_top);
        mapView = findViewById(R.id.home_mapView);
        locGroupLinLayout = findViewById(R.id.loc_group_lin);
        floatMessageListLayout = findViewById(R.id.float_message_list_lin);
        titleBar = findViewById(R.id.loc_group_title_bar);
        backImage = findViewById(R.id.iv_team_title_back);
        teamNumberText = findViewById(R.id.tv_team_number);
        groupNameView = findViewById(R.id.tv_team_title_name);

        expandIconTop = findViewById(R.id.iv_team_member);
        teamSetIcon = findViewById(R.id.iv_team_set);
        collapseIcon = findViewById(R.id.iv_team_member_close);
        memberPanel = findViewById(R.id.team_member_lin);
        memberRecyclerList = findViewById(R.id.team_member_rcv);
        chatMemberIcon = findViewById(R.id.chat_member_iv);
        locTargetLayout = findViewById(R.id.loc_target_rel);
        locTargetText = findViewById(R.id.loc_target_tv);
        locTargetEditText = findViewById(R.id.loc_target_deit_tv);
        locTargetNaviText = findViewById(R.id.loc_target_navi_tv);
        returnMyLocationIcon = findViewById(R.id.home_return_my_location_iv);
        voiceAwakeIcon = findViewById(R.id.loc_xiaoyan_awake_iv);

        shareRightBar = findViewById(R.id.loc_share_right_bar);
        locGroupLayout = findViewById(R.id.loc_group_rel);
        locGroupIcon = findViewById(R.id.loc_group_iv);
        voiceLocText = findViewById(R.id.loc_voice_loc_tv);

        locChatLayout = findViewById(R.id.loc_chat_rel);
        locChatIcon = findViewById(R.id.loc_chat_iv);
        locChatText = findViewById(R.id.loc_chat_tv);
        locMusicLayout = findViewById(R.id.loc_music_rel);
        locMusicIcon = findViewById(R.id.loc_music_iv);
        voiceBroadText = findViewById(R.id.loc_voice_broad_tv);
        locCameraLayout = findViewById(R.id.loc_camera_rel);
        locCameraIcon = findViewById(R.id.loc_camera_iv);
        locCameraText = findViewById(R.id.loc_camera_tv);
        locTelLayout = findViewById(R.id.loc_tel_rel);
        locTelIcon = findViewById(R.id.loc_tel_iv);
        voiceTelText = findViewById(R.id.loc_voice_tel_tv);
        locLocationLayout = findViewById(R.id.loc_location_rel);
        locLocationIcon = findViewById(R.id.loc_location_iv);
        locLocationText = findViewById(R.id.loc_location_tv);
        locNaviLayout = findViewById(R.id.loc_navi_rel);
        locNaviIcon = findViewById(R.id.loc_navi_iv);
        locNaviText = findViewById(R.id.loc_navi_tv);
        fullCoverageLayout = findViewById(R.id.loc_full_coverage_rel);
        fullCoverageIcon = findViewById(R.id.loc_full_coverage_iv);
        fullCoverageText = findViewById(R.id.loc_full_coverage_tv);
        meetingPlacesLayout = findViewById(R.id.loc_metting_places_rel);
        meetingPlacesIcon = findViewById(R.id.loc_metting_places_iv);
        meetingPlacesText = findViewById(R.id.loc_metting_places_tv);
        autoPlayLayout = findViewById(R.id.message_auto_play_rel);
        autoPlayFoldIcon = findViewById(R.id.auto_play_fold_iv);
        autoPlayOpenIcon = findViewById(R.id.auto_play_open_iv);
        autoPlayText = findViewById(R.id.message_auto_play_tv);
        // Forces the auto-play label visible whatever the layout declares.
        autoPlayText.setVisibility(View.VISIBLE);

        messageListView = findViewById(R.id.float_message_list_rcv);
        locationAddressLayout = findViewById(R.id.location_address_rel);
        locationAddressNameText = findViewById(R.id.location_address_name);
        locationAddressFromText = findViewById(R.id.location_address_from);
        locationAddressCloseIcon = findViewById(R.id.location_address_close);
        locationAddressDivider1 = findViewById(R.id.location_address_divider1);
        locationAddressDivider2 = findViewById(R.id.location_address_divider2);
        locationAddressContainer = findViewById(R.id.location_address_lin);
        locationAddressGoText = findViewById(R.id.location_address_go);
        locationSetMeetPlaceText = findViewById(R.id.location_set_meetplace);

        // This screen shows the member toggle and the settings icon, hides the group and
        // navigation shortcuts, and shows the chat shortcut on the side bar.
        expandIconTop.setVisibility(View.VISIBLE);
        teamSetIcon.setVisibility(View.VISIBLE);
        locGroupLayout.setVisibility(View.GONE);
        locNaviLayout.setVisibility(View.GONE);
        locChatLayout.setVisibility(View.VISIBLE);
        pressToSpeakLayout = findViewById(R.id.press_to_speak);
        imgVoiceSwitch = findViewById(R.id.iv_exchange_textorvoice);
        extraPanel = findViewById(R.id.input_menu_action_lin);
        inputEditText = findViewById(R.id.input_menu_et);
        emojiToggleIcon = findViewById(R.id.iv_input_emoji);
        imgSend = findViewById(R.id.input_menu_send);
        emojiMenuLayout = findViewById(R.id.input_menu_emoji);
        bottomVoiceLayout = findViewById(R.id.ll_bottom_voice);
        btnPressSpeak = findViewById(R.id.btn_send_voice);
        emojiGridView = findViewById(R.id.input_menu);
        deleteFaceLayout = findViewById(R.id.ll_delete_face);
        albumIcon = findViewById(R.id.input_menu_album_iv);
        cameraIcon = findViewById(R.id.input_menu_camera_iv);
        locationIcon = findViewById(R.id.input_menu_location_iv);
        fileIcon = findViewById(R.id.input_menu_file_iv);
        dzIcon = findViewById(R.id.input_menu_dz_iv);
        memberLocationRecycler = findViewById(R.id.rv_member_location);
        gridLayout = findViewById(R.id.gridLayout2);
        convergenceRecycler = findViewById(R.id.rl_hhd);
        // Vertical list of meeting points. Its adapter is created later by addMeetPlacesMarkers,
        // and the list is shown or hidden according to whether places exist.
        convergenceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // emojicons must be set before the adapter is attached, because getCount reads its length.
        emojicons = EaseDefaultEmojiconDatas.getData();
        emojiGridView.setAdapter(new EmojiconAdapter());
        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position indexes the same emojicons array the adapter draws. The
                // emoji's text is turned into a spannable with its icon and appended at the end of
                // the input, not at the cursor.
                Spannable smiledText = EaseSmileUtils.getSmiledText(LocGroupActivity.this, (emojicons[position]).getEmojiText());
                inputEditText.append(smiledText);
            }
        });
        // A transparent selector removes the default highlight drawn behind a pressed emoji cell.
        emojiGridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        voiceRecorder = new EaseVoiceRecorder(recorderHandler);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // One RecordVoiceDialog is created here and then reused for every recording; this class
        // shows and dismisses it but does not rebuild it.
        recordVoiceDialog = new RecordVoiceDialog(this);

        // Starts the wake icon as an animated GIF. onResume may swap it for the static exception
        // icon depending on the wake-up mode.
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_home_yan3)
                .into(voiceAwakeIcon);

        // Members are laid out in a horizontal strip. The adapter shares teamMembers, so
        // loadMemberList followed by notifyDataSetChanged is what refreshes it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecyclerList.setLayoutManager(layoutManager);
        membersAdapter = new LocGroupMembersAdapter(this, teamMembers);
        memberRecyclerList.setAdapter(membersAdapter);
        //回调处理
        membersAdapter.setListener(new LocGroupMembersAdapter.OnMemberActionListener() {

            // "+"邀请加人
            @Override
            public void onMemberAddClicked(String memberId) {

                // The invite entry reports an analytics event and opens LocCreateActivity in
                // member-choosing mode. memberId is not used for this action.
                EventReporter.reportEvent("ZD_YaoQing");

                Intent intent = new Intent(getApplicationContext(), LocCreateActivity.class);
                intent.putExtra("IsChoiceMember", true);
                startActivity(intent);

            }

            // "-"删除成员
            @Override
            public void onMemberDeleteClicked(String memberId, String label) {

                ToastUtil.showShortToast(LocGroupActivity.this, "移除成功");

                // The removal names the member and the team id from the shared teamGroup.
                // removeTeamMemberSuccess and removeTeamMemberFail are empty in this class, so the
                // strip and markers change only when a later team fetch replaces teamGroup.
                teamPresenter.removeTeamMember(memberId, TalkieLocationManager.teamGroup.getTeamId());


            }

            // "减"选择要删除的成员
            @Override
            public void onMemberRemoveClicked(String memberId) {
                // Opens the member chooser with the whole team record and the removeMember flag
                // set.
                Intent intent = new Intent(LocGroupActivity.this, ChoiceTeamMemberActivity.class);
                intent.putExtra("teamGroup", TalkieLocationManager.teamGroup);
                intent.putExtra("removeMember", true);

                startActivity(intent);

            }


        });
        // Turns a finished recording into a chat voice message. onPressToSpeakBtnTouch passes this
        // callback to sendVoiceMessage, which calls onVoiceRecordComplete only for a positive
        // duration.
        voiceRecorderCallback = new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                // The voice type starts at 1 and becomes 2 when the shared voiceTypeFlag is set.
                // chatUtils.sendVoiceMessage receives it unchanged.
                int voiceType = 1;

                if (TalkieLocationManager.voiceTypeFlag) {
                    voiceType = 2;
                }
                // Sends to TalkieLocationManager.chatGroupId, not chatId. onCreate sets it to
                // chatId and getTeamInfoSuccess resets it to the team's chat group id.
                // MessageSendCallback dismisses the record dialog on success.
                chatUtils.sendVoiceMessage(voiceFilePath, voiceTimeLength, TalkieLocationManager.chatGroupId, voiceType,
                        new MessageSendCallback());

            }

            // Left empty. startRecording shows its own toast before calling this.
            @Override
            public void onVoiceRecordFailed() {

            }
        };

        // Sends typing begin/end command messages to the chat, optionally with the current location
        textHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    // Both cases return early unless typingActive is set and the chat is a group
                    // chat. Past those guards, a begin either sends TypingBegin or extends the
                    // current burst.
                    case MSG_INPUT_BEGIN:
                        if (!typingActive) {
                            return;
                        }
                        if (chatType != EaseConstant.CHATTYPE_GROUP) {
                            return;
                        }

                        // A pending end means the same typing burst is still running, so it is
                        // cancelled and rescheduled below, and no second TypingBegin goes out.
                        // Example: edits at 0 s, 2 s and 4 s send one TypingBegin at 0 s and move
                        // the end to 9 s.
                        if (hasMessages(MSG_INPUT_END)) {
                            removeMessages(MSG_INPUT_END);
                        } else {
                            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            EMCmdMessageBody cmd = new EMCmdMessageBody(
                                    TYPING_BEGIN);
                            // deliverOnlineOnly limits the command to members who are online when
                            // it is sent.
                            cmd.deliverOnlineOnly(true);
                            message.addBody(cmd);
                            message.setTo(chatId);
                            // Location is attached only if the msg_upload_location preference is
                            // on, a position was published no more than 60000 ms ago, both
                            // coordinates are positive and an address is known. Example: a fix
                            // published 45 s earlier is attached; one 61 s old is not.
                            if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0
                                    && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60000 && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                                    && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                                LogManager.errorToFileTagged(logTag, "发消息传位置==" + "locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                                message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
                                message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
                                message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
                            }
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                        // Every begin reschedules the end notice to INPUT_STATE_TIMEOUT, 5000 ms,
                        // after the latest edit, so silence of five seconds ends the burst.
                        sendEmptyMessageDelayed(MSG_INPUT_END, INPUT_STATE_TIMEOUT);
                        break;
                    // Sends the typing-end command under the same guards and location rule as the
                    // begin case.
                    case MSG_INPUT_END:
                        if (!typingActive) {
                            return;
                        }
                        if (chatType != EaseConstant.CHATTYPE_GROUP) {
                            return;
                        }
                        // Clearing the queue first drops any begin or end still waiting, so
                        // nothing from this burst follows the end notice.
                        removeCallbacksAndMessages(null);
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        EMCmdMessageBody cmd = new EMCmdMessageBody(
                                "TypingEnd");
                        cmd.deliverOnlineOnly(true);
                        message.addBody(cmd);
                        message.setTo(chatId);
                        if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0
                                && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60000 && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                                && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                            LogManager.errorToFileTagged(logTag, "发消息传位置==" + "locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                            message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
                            message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
                            message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
                        }
                        EMClient.getInstance().chatManager().sendMessage(message);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

        };

        // The input box is both the layout being watched and the anchor whose bottom must stay
        // above the keyboard.
        adjustForKeyboard(inputEditText, inputEditText);

        // Member distance list, vertical. memberLocations is created here and shared with the
        // adapter, so later clear and add calls change what it shows.
        memberLocationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        memberLocations = new ArrayList<>();
        memberLocationAdapter = new MemberLocationAdapter(this, memberLocations);
        memberLocationRecycler.setAdapter(memberLocationAdapter);
    }

    /**
     * Message codes for textHandler. Begin is posted by the text watcher; end is posted by the
     * begin case itself after the timeout.
     */
    protected static final int MSG_INPUT_END = 1;
    protected static final int MSG_INPUT_BEGIN = 0;
    /**
     * Milliseconds between the latest begin and the typing-end command.
     */
    protected static final int INPUT_STATE_TIMEOUT = 5000;
    /**
     * Second names for views found in initViews. onCreate assigns each from its counterpart, so
     * both names refer to one view; for example imgZoomIn holds the team settings icon and
     * emojiPanelImage holds the back arrow.
     */
    private ImageView emojiPanelImage;
    private ImageView imgZoomIn;
    private TextView adminActionText;
    private TextView clearTargetText;
    private ImageView imgMic;
    private ImageView imgHomeGif;
    private ImageView menuImage;
    private RelativeLayout layoutMap;
    private RelativeLayout layoutChat;
    private RelativeLayout layoutMember;
    private LinearLayout infoLayout;
    private RelativeLayout floatPermissionLayout;
    /**
     * Team id from the intent. Every onResume passes it to getTeamInfo, and getTeamInfoSuccess
     * uses it to subscribe to member updates.
     */
    private String teamId;
    private TextView statusText;
    private RelativeLayout bottomLayout;
    private RelativeLayout layoutPhoto;
    private RelativeLayout layoutRoute;
    private ImageView autoPlayIcon;
    private LinearLayout bottomLayout2;
    private ImageView imgVoiceToggle;
    private RecordVoiceDialog emojiPanel;
    private ImageView inputIconImage;
    private ImageView imgPlus;
    private ShowImageVideoView showImageVideoView;
    private ImageView imgCamera;
    private ImageView imgAlbum;
    private ImageView imgLocation;
    private ImageView imgFile;
    private GridLayout layoutPermissionGrid;
    /**
     * Holds the latest text of the input box, set in onTextChanged. The send button sends this
     * value and then clears the box.
     */
    protected String pageTitle;
    private RelativeLayout layoutMapRoot;
    private LinearLayout bottomBarLayout;
    private boolean isFirstLoad = true;

    /**
     * Its handleMessage ignores messages; it is used only for delayed runnables such as
     * handleResumeTips, the delayed wake-up start and the zoom camera moves.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };

    /**
     * Starts true. checkIntegralReward sets it false when the chat group id is already in the
     * saved IntegralSet.
     */
    private boolean integralPending = true;

    /**
     * Every view here shares onClick as its listener. A view whose id has no case there falls to
     * the default branch and does nothing.
     */
    private void bindClickListeners() {
        emojiPanelImage.setOnClickListener(this);
        expandIconTop.setOnClickListener(this);
        imgZoomIn.setOnClickListener(this);
        collapseIcon.setOnClickListener(this);
        adminActionText.setOnClickListener(this);
        clearTargetText.setOnClickListener(this);
        chatMemberIcon.setOnClickListener(this);
        layoutMapRoot.setOnClickListener(this);
        imgMic.setOnClickListener(this);
        imgHomeGif.setOnClickListener(this);
        layoutMap.setOnClickListener(this);
        layoutChat.setOnClickListener(this);
        layoutMember.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        fullCoverageLayout.setOnClickListener(this);
        layoutPhoto.setOnClickListener(this);
        autoPlayFoldIcon.setOnClickListener(this);
        autoPlayIcon.setOnClickListener(this);
        layoutRoute.setOnClickListener(this);
        autoPlayText.setOnClickListener(this);
        floatPermissionLayout.setOnClickListener(this);
        imgVoiceSwitch.setOnClickListener(this);
        btnPressSpeak.setOnClickListener(this);

        imgSend.setOnClickListener(this);
        emojiToggleIcon.setOnClickListener(this);
        deleteFaceLayout.setOnClickListener(this);
        imgVoiceToggle.setOnClickListener(this);
        imgPlus.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        imgAlbum.setOnClickListener(this);
        imgLocation.setOnClickListener(this);
        imgFile.setOnClickListener(this);
        // Touches on the press-to-speak button go to onVoiceTouch, which returns true for every
        // event.
        btnPressSpeak.setOnTouchListener((view, event) -> onVoiceTouch(view, event));
        // Touching the input closes whichever of the emoji menu or the extra action panel is open,
        // then focuses the box and raises the keyboard.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bottomLayout2.getVisibility() == View.VISIBLE) {
                    bottomLayout2.setVisibility(View.GONE);
                    inputEditText.requestFocus();
                    showInputMethod(inputEditText);
                } else if (extraPanel.getVisibility() == View.VISIBLE) {
                    extraPanel.setVisibility(View.GONE);
                    inputEditText.requestFocus();
                    showInputMethod(inputEditText);
                } else {
                    inputEditText.requestFocus();
                    showInputMethod(inputEditText);
                }
                // Returning false lets the EditText handle the touch itself, so the cursor still
                // moves to the tapped point.
                return false;
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged fires on every change, including the setText("") after a send,
                // so clearing the box also posts a begin message. The extra action panel is closed
                // at the same time.
                if (textHandler != null) {
                    textHandler.sendEmptyMessage(MSG_INPUT_BEGIN);
                    inputEditText.setCursorVisible(true);
                    extraPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button reads pageTitle, not the EditText, so this assignment has to
                // keep pace with each edit.
                pageTitle = s.toString();
                inputEditText.setCursorVisible(true);
                // Non-empty text swaps the voice toggle for the send button. An empty box, for
                // example right after a send, swaps them back.
                if (s.length() > 0) {
                    switchInputMode(false);
                } else {
                    switchInputMode(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // Press-to-speak touch handling: down starts recording, up sends or cancels depending on the release point.
    private boolean onVoiceTouch(View v, MotionEvent event) {
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // the initial down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Audio focus is requested and the record dialog shown before the down action
                // reaches onPressToSpeakBtnTouch, which starts the recorder.
                VoiceUtils.requestAudioFocus(this);
                emojiPanel.show();
                onPressToSpeakBtnTouch(btnPressSpeak, MotionEvent.ACTION_DOWN, voiceRecorderCallback);
                break;
            case MotionEvent.ACTION_UP:
                // Release coordinates are raw screen values, which is the form isInsideVoiceBg
                // takes. A release inside the dialog's voice area sends the message; a release
                // anywhere else cancels it.
                int x1 = (int) event.getRawX();
                int y1 = (int) event.getRawY();
                LogManager.errorTagged(logTag, x1 + "   " + y1);
                if (emojiPanel != null) {
                    if (emojiPanel.isInsideVoiceBg(x1, y1)) {
                        onPressToSpeakBtnTouch(btnPressSpeak, MotionEvent.ACTION_UP, voiceRecorderCallback);
                        emojiPanel.dismiss();
                    } else {
                        ToastUtil.showLongToast(this, "取消发送");
                        emojiPanel.dismiss();
                        // discardRecording releases the wake lock and drops the recording without
                        // calling the record callback, so nothing is sent.
                        discardRecording();
                    }
                }
                break;
            // Moving changes only the dialog's look, between the cancel and normal states. The
            // recording keeps running until the finger lifts.
            case MotionEvent.ACTION_MOVE:
                int x2 = (int) event.getRawX();
                int y2 = (int) event.getRawY();
                LogManager.errorTagged(logTag, x2 + "   " + y2);
                if (emojiPanel != null) {
                    boolean inside = emojiPanel.isInsideVoiceBg(x2, y2);
                    if (!inside) {
                        LogManager.errorTagged(logTag, "false");
                        emojiPanel.setCancelState();
                    } else {
                        emojiPanel.setNormalState();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * true shows the voice toggle and hides send; false does the reverse and focuses the input
     * box.
     */
    private void switchInputMode(boolean isVoiceInput) {
        if (isVoiceInput) {
            imgVoiceToggle.setVisibility(View.VISIBLE);
            imgSend.setVisibility(View.GONE);
        } else {
            imgSend.setVisibility(View.VISIBLE);
            imgVoiceToggle.setVisibility(View.GONE);
            inputEditText.requestFocus();
            // With the emoji menu open, the keyboard is hidden rather than shown, leaving the menu
            // in place. Otherwise text mode raises the keyboard.
            if (bottomLayout2.getVisibility() == View.VISIBLE) {
                hideInputMethod();
            } else {
                inputEditText.requestFocus();
                showInputMethod(inputEditText);
            }
        }
    }

    /**
     * Checks the saved IntegralSet for the current chat group before asking the server for an
     * integral.
     */
    private void checkIntegralReward() {
        Set<String> set2 = PreferenceStore.getStringSet("IntegralSet", (Set<String>) null);
        if (set2 != null) {
            for (String s : set2) {
                if (s.equals(TalkieLocationManager.chatGroupId)) {
                    integralPending = false;
                    break;
                }
            }
        }
        // The request goes out only when the shared integralDisabled switch is off and this chat
        // group is not yet recorded. addIntegralSuccess then records the group, so a later visit
        // skips it. Example: a saved set holding the current group id leaves integralPending false
        // and sends nothing.
        if (!TalkieLocationManager.integralDisabled && integralPending) {
            IntegralAddBean integralAddBean = new IntegralAddBean();
            integralAddBean.setQuantity(1);
            integralAddBean.setTaskId(7);
            integralPresenter.addIntegral(integralAddBean);
        }
    }

    @Override
    public boolean onPressToSpeakBtnTouch(View v, int action, EaseVoiceRecorderView.EaseVoiceRecorderCallback callback) {
        this.voiceRecorderCallback = callback;
        LogManager.errorTagged(logTag, "event.getAction()---->>" + action + ",view=" + v);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                try {
                    LogManager.errorTagged(logTag, "closeAwake 11116");
                    EaseChatRowVoicePlayer.getInstance(this);
                    LogManager.errorTagged(logTag, "closeAwake 11117");
                    startRecording();
                    LogManager.errorTagged(logTag, "closeAwake 11118");
                } catch (Exception e) {
                    LogManager.errorTagged(logTag, "e ===" + e.toString());
                    callback.onVoiceRecordFailed();
                    stopRecoding(null);
                    BusUtils.post("voice_message_finish", "");
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                try {
                    LogManager.errorTagged(logTag, "ACTION_MOVE------");
                } catch (Exception e) {
                    LogManager.errorTagged(logTag, "ACTION_MOVE" + " e===" + e.toString());
                }
                return true;
            // Up and cancel are handled alike. isRecordingVoice is cleared before sending, and
            // cleared again if sending throws.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    GlobalState.isRecordingVoice = false;
                    sendVoiceMessage(callback);
                } catch (Exception e) {
                    LogManager.errorTagged(logTag, "e===" + e.toString());
                    GlobalState.isRecordingVoice = false;
                }
                return true;
            // Any other action returns false, telling the caller it was not handled.
            default:
                return false;
        }
    }

    /**
     * Starts recording a voice message.
     */
    @Override
    @BusUtils.Bus(tag = "start_recording")
    public void startRecording() {
        // Without external storage no recording starts: a toast is shown, the callback is told and
        // voice_message_finish is posted, and the wake lock is never taken.
        if (!EaseCommonUtils.isSdcardExist()) {
            try {
                Toast.makeText(this, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            voiceRecorderCallback.onVoiceRecordFailed();
            BusUtils.post("voice_message_finish", "");
            return;
        }
        // The wake lock is taken and isRecordingVoice set before the recorder starts. The catch
        // below undoes both and discards any partial file before reporting the failure.
        try {
            wakeLock.acquire();
            LogManager.errorTagged(logTag, "closeAwake 11119");

            GlobalState.isRecordingVoice = true;
            voiceRecorder.startRecording(this);
            LogManager.errorTagged(logTag, "closeAwake 20");

        } catch (Exception e) {
            e.printStackTrace();
            GlobalState.isRecordingVoice = false;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            LogManager.errorTagged(logTag, "E====" + e.toString());
            try {
                Toast.makeText(this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
            }
            GlobalState.isRecordingVoice = false;

            voiceRecorderCallback.onVoiceRecordFailed();

        }
    }


    /**
     * Stops recording and returns the recorder's result.
     *
     * @param iAudioCallback
     */
    @Override
    public int stopRecoding(IAudioCallback iAudioCallback) {
        // Releases the wake lock before stopping. The recorder's return value is what
        // sendVoiceMessage reads as the duration or error code.
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecoding(iAudioCallback);
    }

    /**
     * Path of the file written by the latest recording, read by the showPlay callback when handing
     * the voice to the record callback.
     */
    @Override
    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    @Override
    public void setBroadCastState(boolean state) {
        // Enables or disables automatic broadcast. true notifies BroadcastStateManager with state
        // 11, and false posts "voice message already stop", which refreshChatMessageStop in this
        // class handles by removing the speaking marker.
        LogManager.errorTagged(logTag, "VoiceFloatRecorderView setBroadCastState->" + state);
        AutomaticBroadcastManager.getInstance(this).setBroadcastEnabled(state);
        if (state)
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(11,
                    "");
        else
            BusUtils.post("voice message already stop");

    }

    /**
     * Result of the latest stopRecoding call. A positive value other than 401 is a duration, 401
     * means no recording permission, and anything else counts as too short.
     */
    private int recordDuration;

    /**
     * Posts voice_message_finish, then stops the recorder with an audio callback and branches on
     * the returned value. The callback sends the file and turns broadcast back on; the branch
     * below only shows a toast for error cases.
     */
    private void sendVoiceMessage(final EaseVoiceRecorderView.EaseVoiceRecorderCallback callback) {
        try {
            BusUtils.post("voice_message_finish", "");
            LogManager.errorTagged(logTag, "sendVoiceFile==开始");
            recordDuration = stopRecoding(new IAudioCallback() {
                @Override
                public void showPlay(String file) {
                    LogManager.errorTagged(logTag, "sendVoiceFile== 录音长度1=" + recordDuration);
                    // The file is handed to the record callback only for a positive duration.
                    // Broadcast is re-enabled whether or not anything was sent.
                    if (recordDuration > 0) {
                        if (callback != null) {
                            LogManager.errorTagged(logTag, "sendVoiceFile== 录音长度2=" + recordDuration);
                            callback.onVoiceRecordComplete(LocGroupActivity.this.getVoiceFilePath(), recordDuration);
                        }
                    }
                    LocGroupActivity.this.setBroadCastState(true);
                }

                @Override
                public void failed(String msg) {
                    LogManager.error("sendVoiceFile== 录音失败");
                    // subscribeOn(AndroidSchedulers.mainThread()) makes the create body run on the
                    // main thread. This class uses that pattern to show toasts and touch views
                    // from callbacks that may arrive on other threads.
                    Observable.create(emitter -> showRecordFailed(emitter))
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }

                private void showRecordFailed(ObservableEmitter emitter) throws Exception {
                    EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), "录音失败");
                    LocGroupActivity.this.setBroadCastState(true);
                }
            });
            LogManager.errorTagged(logTag, "dbgdbg ===========stopRecoding() 11111111111112");
            // Example: a return of 401 shows the permission toast, and 0 or a negative value shows
            // the too-short toast. A positive duration needs no toast here, because showPlay has
            // already sent it.
            if (recordDuration > 0 && recordDuration != 401) {
                LogManager.errorTagged(logTag, "dbgdbg ===========stopRecoding() 11111111111113");
            } else if (recordDuration == 401) {
                Observable.create(emitter -> showNoPermissionToast(emitter))
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(logTag, "Exception ====无录音权限");
            } else {
                Observable.create(emitter -> showTooShortToast(emitter))
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                LogManager.errorTagged(logTag, "Exception ====说话时间过短");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            LogManager.errorTagged(logTag, "Exception ====" + e1.toString());
            Observable.create(emitter -> showRecordExceptionToast(emitter))
                    .subscribeOn(AndroidSchedulers.mainThread()).subscribe();

        }
    }

    /**
     * These helpers run as Observable.create bodies on the main thread. The emitter argument is
     * not used.
     */
    private void showNoPermissionToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(),
                getResources().getString(R.string.Recording_without_permission));
    }

    private void showTooShortToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(),
                getResources().getString(R.string.The_recording_time_is_too_short));
    }

    private void showRecordExceptionToast(ObservableEmitter emitter) throws Exception {
        EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(),
                getResources().getString(R.string.The_recording_time_is_too_short));
    }


    /**
     * The group conversation for toChatUsername, opened in loadConversation.
     */
    protected EMConversation conversation;
    private String toChatUsername;

    /**
     * The third argument asks the chat manager to create the conversation when it does not exist
     * yet. getAllMessages is called for its effect on the conversation; its return value is
     * dropped.
     */
    private void loadConversation() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        conversation.getAllMessages();
    }


    protected void createTextMessage(String text) {
        EMMessage.createTxtSendMessage(text, toChatUsername);
    }

    // ==添加积分回调==//
    @Override
    public void addIntegralSuccess() {
        // Adds the current chat group id to IntegralSet and stores today's compact date under
        // IntegralDate. A missing set is replaced by a new one holding just this id.
        Set<String> set = PreferenceStore.getStringSet("IntegralSet", (Set<String>) null);
        if (set == null) {
            set = new ArraySet<>();
            set.add(TalkieLocationManager.chatGroupId);
        } else {
            set.add(TalkieLocationManager.chatGroupId);
        }
        PreferenceStore.putStringSet("IntegralSet", set);
        String nowDate = DateTimeUtil.getCurrentDateCompact();
        PreferenceStore.putString("IntegralDate", nowDate);
    }

    @BusUtils.Bus(tag = "discard_recording")
    public void discardRecording() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        GlobalState.isRecordingVoice = false;

        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
        }
    }

    // Shows the layouts that belong to the given panel index (0 or 1).
    private void switchPanel(int index) {
        // Example: index 0 hides the map root and shows the bottom bar and float messages; index 1
        // does the reverse. Any other value leaves the three views unchanged.
        if (index == 0) {
            layoutMapRoot.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            floatMessageContainer.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            layoutMapRoot.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            floatMessageContainer.setVisibility(View.GONE);
        }
    }
    /**
     * true from onResume until onPause. screenshot captures only while it is set.
     */
    private boolean resumed=false;

    @Override
    protected void onResume() {
        // Registers on the bus here and unregisters in onStop, so the BusUtils-tagged methods of
        // this class receive events only between resume and stop.
        Log.e(logTag, "===============onResume============");
        super.onResume();
        resumed = true;
        GlobalState.isGroupPageResumed = true;
        BusUtils.register(this);
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // The wake icon turns static when wakeupModeSet is 2, or 1 with a BLE device connected;
        // otherwise the GIF plays. refreshHomeGif applies the same rule in its second half.
        if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(imgHomeGif);
        } else {
            Glide.with(this).asGif()
                    .load(Integer.valueOf(R.drawable.ic_home_yan3))
                    .into(imgHomeGif);
        }


        // The team fetch is asynchronous; getTeamInfoSuccess or getTeamInfoFail answers it later,
        // while the calls below draw from the cached teamGroup.
        teamPresenter.getTeamInfo(teamId);

        switchPanel(TalkieLocationManager.panelIndex);

        mapView.onResume();


        refreshFloatMsgView();

        // Draws the title, panels and place markers from the cached team at once, before the fresh
        // reply arrives.
        updateTeamUi(TalkieLocationManager.teamGroup);

        reloadTeamPlaces();

        showImageVideoView.onResume();

        // Share or tips handling waits one second after resume before running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleResumeTips();
            }
        }, 1000);

        // The wake-up manager starts at once, or one second later when GlobalState.isCalling is
        // set.
        if (!GlobalState.isCalling) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WakeUpManager.getInstance(LocGroupActivity.this).start();
                }
            }, 1000);
        }
        // Shows the navigation-end flow once after navigation has exited; the flag is cleared
        // inside the dialog code.
        checkExchangeMileage();

        // The press_to_speak layout doubles as the overlay-permission banner. It is shown while
        // the app cannot draw over other apps.
        if (!Settings.canDrawOverlays(TMapApplication.getAppContext())) {
            floatPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            floatPermissionLayout.setVisibility(View.GONE);
        }
        // Redraws member markers from the cached team, treating its online members as the selected
        // set.
        if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getOnlineMembers() != null)
            addMemberMarkers(TalkieLocationManager.teamGroup, TalkieLocationManager.teamGroup.getOnlineMembers());

        // The permission grid is shown only when both the write and the read storage permissions
        // are granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            layoutPermissionGrid.setVisibility(View.VISIBLE);
        } else {
            layoutPermissionGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the static exception icon whenever audio is disabled, a point call or phone call is
     * active, or voice is suspended. Otherwise it follows the wake-mode rule also used in
     * onResume. A null icon view is skipped.
     */
    private void refreshHomeGif() {
        if (!VoiceUtils.isAudioEnabled(this) || TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive ||
                GlobalState.isVoiceSuspended) {
            if (imgHomeGif != null)
                Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(imgHomeGif);
        } else {
            if (imgHomeGif != null) {
                if (GlobalState.wakeupModeSet == 2 || (GlobalState.wakeupModeSet == 1 && GlobalState.isBleConnected)) {
                    Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(imgHomeGif);
                } else {
                    Glide.with(this).asGif()
                            .load(Integer.valueOf(R.drawable.ic_home_yan3))
                            .into(imgHomeGif);
                }
            }
        }
    }

    /**
     * The map view's state is saved after the activity's, and onCreate hands the same bundle back
     * to it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    protected static final String TYPING_END = "TypingEnd";
    private RecyclerView messageList;
    private ImageView topIcon;

    private FloatMessageView floatMessageView;

    private RouteBean routeBean;

    private ImageView arrowImageView;

    private TextView endAddressView;

    private LinearLayout inputBar;

    private TextView sendText;
    /**
     * Set true when the member list is opened and false when it is closed. While true,
     * updateTeamUi keeps the member panel showing instead of the admin panel and skips the
     * target-place update.
     */
    private boolean isTargetLocked = false;
    protected Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
        }
    };


    /**
     * Stopping dismisses the destination search dialog and leaves the bus, after the float message
     * view and media viewer get their stop calls.
     */
    protected void onStop() {
        Log.e(logTag, "===============onStop============");
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        floatMessageView.onStop();
        showImageVideoView.onStop();

        dismissMenuDialog();
        BusUtils.unregister(this);
    }

    /**
     * Tears down in order: bus, voice panels and their registration, float messages, map, the team
     * location timer, and the member topic subscription for the cached team.
     */
    protected void onDestroy() {
        Log.e(logTag, "===============onDestroy============");
        super.onDestroy();
        BusUtils.unregister(this);
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        floatMessageView.onDestroy();
        mapView.onDestroy();
        TalkieLocationManager.stopTeamLocationTimer();
        if (TalkieLocationManager.teamGroup != null)
            AliMqttMsgService.unsubscribeChatMember(TalkieLocationManager.teamGroup.getTeamId());
        TMapApplication.getInstance().finishCurrentActivity(this);
    }

    /**
     * Dispatches by view id. Several ids reach this switch through the second field names assigned
     * in onCreate.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the member list restores the admin panel for the team admin and releases
            // isTargetLocked, so the next team update shows the target panel again.
            case R.id.iv_team_member_close:
                updateAdminPanel();
                isTargetLocked = false;
                break;
            case R.id.iv_team_member:
                showMemberList();
                isTargetLocked = true;
                break;
            // Opens the member chooser in search mode with the cached team record.
            case R.id.chat_member_iv:
                Intent memberIntent = new Intent(this, ChoiceTeamMemberActivity.class);
                memberIntent.putExtra("teamGroup", TalkieLocationManager.teamGroup);
                memberIntent.putExtra("searchMember", true);
                startActivity(memberIntent);
                break;
            // Switches between the voice button and the text box. From voice mode it shows the box
            // and the keyboard; from text mode it shows the press-to-speak button and hides the
            // emoji menu and the keyboard.
            case R.id.iv_exchange_textorvoice:

                extraPanel.setVisibility(View.GONE);
                if (inputEditText.getVisibility() != View.VISIBLE) {
                    imgVoiceSwitch.setImageResource(R.mipmap.chat_to_text);

                    inputEditText.setVisibility(View.VISIBLE);
                    btnPressSpeak.setVisibility(View.GONE);
                    inputBar.setBottom(UnitUtils.dipToPx(this, 0.0F));
                    inputEditText.requestFocus();
                    showInputMethod(inputEditText);
                } else {


                    imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);
                    emojiToggleIcon.setImageResource(R.mipmap.chat_input_emoji);
                    bottomLayout2.setVisibility(View.GONE);

                    inputEditText.setVisibility(View.GONE);
                    btnPressSpeak.setVisibility(View.VISIBLE);
                    hideInputMethod();
                    inputBar.setBottom(UnitUtils.dipToPx(this, 40.0F));
                }
                break;
            // Needs both storage permissions and a cached team. The image is copied from assets on
            // first use and sent from the app files directory to the team's chat group.
            case R.id.input_menu_dz_iv:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && TalkieLocationManager.teamGroup != null) {
                    if (!FileUtil.fileExists("ic_zan.png")) {
                        FileUtil.copyAssetToFile("", "ic_zan.png");
                    }
                    String sharePicPath = getFilesDir().getAbsolutePath() + "/ic_zan.png";
                    LogManager.errorTagged(logTag, "shareTeam=sharePicPath=" + sharePicPath);
                    chatUtils.sendImageMessage(sharePicPath, TalkieLocationManager.teamGroup.getChatGroupId(), 2, new MessageSendCallback());
                }
                break;

            // The panel, the icon and the label all toggle the same flag. The stored value flips
            // and the icon shows the new state, for example open after enabling.
            case R.id.message_auto_play_rel:
            case R.id.auto_play_open_iv:
            case R.id.message_auto_play_tv:
                EventReporter.reportEvent("ZD_CBL_XiaoXiZiDongBoFang");
                if (ChatAutomaticDao.queryIsChatAutomatic(chatId)) {
                    autoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.auto_play_close));
                    ChatAutomaticDao.saveChatAutomatic(chatId, false);
                } else {
                    autoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.auto_play_open));
                    ChatAutomaticDao.saveChatAutomatic(chatId, true);
                }
                break;

            // Opens or closes the extra action panel. When the keyboard or emoji menu has to go
            // first, the panel appears 200 ms after that request.
            case R.id.input_menu_more:
                if (inputEditText.getVisibility() != View.VISIBLE) {
                    emojiToggleIcon.setImageResource(R.mipmap.chat_input_emoji);
                    imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);

                    inputEditText.setVisibility(View.VISIBLE);
                    btnPressSpeak.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.GONE);
                    extraPanel.postDelayed(new Runnable() {
                        public void run() {
                            extraPanel.setVisibility(View.VISIBLE);
                        }
                    }, 200L);
                    inputBar.setBottom(UnitUtils.dipToPx(this, 0.0F));
                } else if (extraPanel.getVisibility() != View.GONE) {
                    if (bottomLayout2.getVisibility() == View.GONE) {

                        emojiToggleIcon.setImageResource(R.mipmap.chat_input_emoji);
                        imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);

                        inputEditText.setVisibility(View.VISIBLE);
                        btnPressSpeak.setVisibility(View.GONE);
                        inputEditText.requestFocus();
                        showInputMethod(inputEditText);
                        extraPanel.setVisibility(View.GONE);
                    }

                } else {
                    if (bottomLayout2.getVisibility() == View.GONE) {

                        emojiToggleIcon.setImageResource(R.mipmap.chat_input_emoji);
                        imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);

                        inputEditText.setVisibility(View.VISIBLE);
                        btnPressSpeak.setVisibility(View.GONE);
                        hideInputMethod();
                        extraPanel.postDelayed(new Runnable() {
                            public void run() {
                                extraPanel.setVisibility(View.VISIBLE);
                            }
                        }, 200L);
                    } else {
                        imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);
                        emojiToggleIcon.setImageResource(R.mipmap.chat_input_emoji);
                        bottomLayout2.setVisibility(View.GONE);
                        extraPanel.postDelayed(new Runnable() {
                            public void run() {
                                extraPanel.setVisibility(View.VISIBLE);
                            }
                        }, 200L);

                    }

                }
                break;

            // Switches back to voice mode and opens the system file picker. The result returns as
            // request 12 in onActivityResult.
            case R.id.input_menu_file_iv:
                EventReporter.reportEvent("DJ_DT_WenJian");
                switchInputMode(true);
                openFilePicker();
                break;

            case R.id.input_menu_camera_iv:

                EventReporter.reportEvent("DJ_DT_PaiShe");
                VoiceUtils.openCamera(this, 0, 1, 0);
                switchInputMode(true);
                break;
            //相册
            case R.id.input_menu_album_iv:

                EventReporter.reportEvent("DJ_DT_XiangCe");
                openPictureSelector(LocalMediaUtils.ofAll(), 9);
                switchInputMode(true);

                break;
            //定位
            case R.id.input_menu_location_iv:
                // Opens the location picker with this chat's type.
                EventReporter.reportEvent("DJ_DT_WeiZhi");
                Intent intent2 = new Intent(this, LocationActivity.class);
                intent2.putExtra("chatType", chatType);
                startActivity(intent2);
                switchInputMode(true);
                break;
            case R.id.input_menu_send:
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    avatarView.setVisibility(View.VISIBLE);
                    sendText.setVisibility(View.VISIBLE);
                }
                // Sends pageTitle when it is not empty, then clears the box. Through the text
                // watcher, clearing switches the bar back to voice mode.
                if (!TextUtils.isEmpty(pageTitle)) {
                    sendChatMessage(EMMessage.createTxtSendMessage(pageTitle, chatId));
                }
                inputEditText.setText("");

                break;

            // A click on the top view closes the screen.
            case R.id.view_top:
                finish();
                break;

            // Toggles the emoji menu. Opening it hides the keyboard and shows the menu 200 ms
            // later with ADJUST_NOTHING; closing it shows the keyboard again.
            case R.id.iv_input_emoji:
                extraPanel.setVisibility(View.GONE);
                if (inputEditText.getVisibility() == View.VISIBLE) {
                    if (bottomLayout2.getVisibility() == View.GONE) {

                        emojiToggleIcon.setImageResource(R.mipmap.chat_to_text);
                        imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);

                        inputEditText.setVisibility(View.VISIBLE);
                        btnPressSpeak.setVisibility(View.GONE);

                        hideInputMethod();
                        inputEditText.requestFocus();
                        bottomLayout2.postDelayed(new Runnable() {
                            public void run() {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                                bottomLayout2.setVisibility(View.VISIBLE);
                            }
                        }, 200L);

                    } else {
                        imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);
                        emojiToggleIcon.setImageResource(R.mipmap.chat_input_emoji);
                        bottomLayout2.setVisibility(View.GONE);
                        inputEditText.requestFocus();
                        showInputMethod(inputEditText);
                    }


                } else {

                    emojiToggleIcon.setImageResource(R.mipmap.chat_to_text);
                    imgVoiceSwitch.setImageResource(R.mipmap.chat_to_voic);

                    inputEditText.setVisibility(View.VISIBLE);
                    btnPressSpeak.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.press_to_speak:
                VoiceUtils.requestAudioFocus(this);
                break;

            // Simulates a delete key press, so the EditText's own key handling decides what is
            // removed.
            case R.id.ll_delete_face:
                if (inputEditText.getText().length() > 0) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
                break;


            // Opens the member chooser with the float-view and loc-group flags set.
            case R.id.loc_chat_rel:
                EventReporter.reportEvent("ZD_CBL_DuiJiang");
                Intent mainIntent = new Intent(this, NewChoiceForwardMemberActivity.class);
                mainIntent.putExtra("isFromFloatView", true);
                mainIntent.putExtra("isLocGroup", true);
                startActivity(mainIntent);
                break;
            // Opens the location picker only when all three location permissions are held;
            // otherwise alertLocationDialog is shown.
            case R.id.loc_location_rel:
                EventReporter.reportEvent("ZD_CBL_WeiZhi");
                startLocationActivity(0);
                break;
            // Wakes the voice assistant by posting weakUp with the wake phrase.
            case R.id.loc_xiaoyan_awake_iv:
                EventReporter.reportEvent("ZD_HuanXing");
                BuriedPointDao.saveBuriedPoint("语音统计_点击唤醒");
                BusUtils.post("weakUp", "小言你好");
                break;
            case R.id.iv_team_title_back:

                boolean isGestrueStatus = GlobalState.gestureStatus;
                finish();
                break;
            case R.id.loc_camera_rel:
                EventReporter.reportEvent("ZD_CBL_SuiShouPai");
                VoiceUtils.openCamera(this, 0, 0, 0);
                break;
            case R.id.loc_music_rel:
                EventReporter.reportEvent("ZD_CBL_SuiXinTing");
                startActivity(new Intent(this, MusicActivity.class));
                break;
            // Redraws the place markers, then fits the camera to the meeting points and the
            // target.
            case R.id.loc_metting_places_rel:
                reloadTeamPlaces();
                zoomToSpan(false);
                break;

            case R.id.loc_target_deit_tv:
                showMenuDialog();
                break;
            // The button is made visible only once a target exists, and every path that shows it
            // sets routeBean first.
            case R.id.loc_target_navi_tv:
                startNavigation(routeBean);
                break;
            // Fits the camera to the team members' positions plus the user's own.
            case R.id.loc_full_coverage_rel:
                EventReporter.reportEvent("ZD_CBL_QuanLan");
                zoomToSpan(true);
                break;
            case R.id.home_return_my_location_iv:
                moveToMyLocation();
                break;
            // Opens team settings, passing chatId as userId, only while a team is cached.
            case R.id.iv_team_set:

                EventReporter.reportEvent("ZD_SheZhi");
                if (TalkieLocationManager.teamGroup != null) {
                    Intent intent = new Intent(this, LocGroupSettingActivity.class);
                    intent.putExtra("userId", chatId);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }


    }

    public String getDrawablePath(Context context, int drawableId) {
        Uri uri = Uri.parse("android.resource://"
                + context.getResources().getResourcePackageName(drawableId) + "/"
                + context.getResources().getResourceTypeName(drawableId) + "/"
                + context.getResources().getResourceEntryName(drawableId));
        return uri.toString();
    }


    /**
     * Shared send path for text, image, video and file messages. In group chats it stamps the
     * current user's nickname, tmap id and avatar from UserInfoDao, attaches the last-minute
     * location when allowed, sends, and marks the conversation as pinned to the top.
     */
    private void sendChatMessage(EMMessage message) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            message.setAttribute("nickname", userInfo.getNickname());
            message.setAttribute("tmap", userInfo.getTmapId());
            message.setAttribute("avatar", userInfo.getAvatar());
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.setMessageStatusCallback(new MessageSendCallback());
        // Attach the current position only when it was published within the last minute
        if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0
                && System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 60 * 1000
                && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            // Unlike the typing handler, the address check is nested, but the outcome is the same:
            // all three location attributes are set only when an address is known.
            if (!TextUtils.isEmpty(TalkieLocationManager.address)) {
                LogManager.errorToFileTagged(logTag, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                message.setAttribute("locationLat", TalkieLocationManager.latitude + "");
                message.setAttribute("locationLng", TalkieLocationManager.longitude + "");
                message.setAttribute("locationAddress", TalkieLocationManager.address + "");
            }
        }

        EMClient.getInstance().chatManager().sendMessage(message);
        EaseUserUtils.setMarkToTop(chatId);
    }

    /**
     * Resolves a picked image URI to a path through the MediaStore DATA column. When the resolver
     * returns no cursor, the URI's own path is used as a file path instead.
     */
    protected void handlePickedImage(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // A missing path or the literal string "null" counts as not found, and a centred toast
            // is shown instead of sending.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageByPath(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageByPath(file.getAbsolutePath());
        }
    }

    /**
     * The image message is created without original-image sending and the body is then switched to
     * send the original, so the full-size file goes out.
     */
    protected void sendImageByPath(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, chatId);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        body.setSendOriginalImage(true);
        message.addBody(body);
        sendChatMessage(message);
    }

    /**
     * Accepts any MIME type among openable documents. Request code 12 links the result to
     * sendFileByUri.
     */
    protected void openFilePicker() {
        Intent selectFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        selectFileIntent.setType("*/*");
        startActivityForResult(selectFileIntent, 12);
    }

    /**
     * Acts only while the app is in the foreground. A positive wechatTipCount makes
     * contactNotFound true either way, so WechatDialogSendTipTop opens, with the count extra added
     * only at exactly 2. Otherwise, music is retried when replies are not blocked and
     * replyMusicEnabled is set.
     */
    public void dealWechatReplay() {
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(logTag, "" + GlobalState.wechatReplyPending);
            GlobalState.wechatReplyPending = false;
            if (!GlobalState.contactNotFound) {
                if (GlobalState.wechatTipCount > 0) {
                    GlobalState.contactNotFound = true;
                }
            }
            if (GlobalState.wechatTipCount > 0 && GlobalState.contactNotFound) {
                LogManager.errorTagged(logTag, "状态值没有找到联系人" + GlobalState.contactNotFound);
                Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                if (GlobalState.wechatTipCount == 2) {
                    intent.putExtra("count", GlobalState.wechatTipCount);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);

            } else if (!GlobalState.replyMusicBlocked && !GlobalState.contactNotFound) {

                if (GlobalState.replyMusicEnabled) {
                    BusUtils.post("try_to_play_music");
                }
            }
        }
    }

    /**
     * The float message view starts before the voice panels receive their start dispatch.
     */
    protected void onStart() {
        Log.e(logTag, "===============onStart============");
        super.onStart();
        floatMessageView.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Clears resumed and locGroupVisible, so screenshot stops capturing and other code sees this
     * screen as hidden.
     */
    protected void onPause() {
        Log.e(logTag, "===============onPause============");
        super.onPause();
        resumed = false;
        GlobalState.locGroupVisible = false;
        mapView.onPause();
        ViewLifecycleManager.getInstance().dispatchPause(this);
    }

    /**
     * The map from mapView, set in initMap. Markers, camera moves and location style all go
     * through it.
     */
    private AMap aMap;

    /**
     * Shared location style. zoomToSpan and onTouch switch it to type 5, and moveToMyLocation
     * restores the rotate type with the 5-second interval.
     */
    private MyLocationStyle myLocationStyle;
    private TextView targetAddressText;
    private ImageView rightImage;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    /**
     * true once the camera shows a chosen area or the user has touched the map. While it is set,
     * updateMyLocation no longer moves the camera to new fixes; moveToMyLocation clears it.
     */
    private boolean hasBounds = false;

    /**
     * Marker titles that tell meeting-point and target markers apart in the marker click listener.
     */
    private String meetAddressKey = "meetAddress";
    private String targetAddressKey = "targetAddress";
    /**
     * Gate for addSpeakMarker: a speaking marker is drawn only while this is true. addSpeakMarker
     * clears it while its avatar loads, and marker changes elsewhere set it back.
     */
    private boolean markersDirty = true;

    /**
     * Member markers keyed by the member's index in the team member list. findMemberByMarker
     * depends on that key to find the member again.
     */
    private HashMap<Integer, Marker> memberMarkers = new HashMap<>();
    /**
     * Meeting-point markers keyed by their index in the place list.
     */
    private HashMap<Integer, Marker> meetMarkers = new HashMap<>();


    private AMap groupMap;

    /**
     * Back finishes this screen. Outside page mode 1 it first closes any open LocCreateActivity
     * and LocInviteCreateActivity, so back does not land on those flows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && TalkieLocationManager.pageMode == 1) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {//判断是否是点击返回键
            TMapApplication.getInstance().finishActivityByName(LocCreateActivity.class.getName());
            TMapApplication.getInstance().finishActivityByName(LocInviteCreateActivity.class.getName());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * User ids treated as online. addMemberMarkers resets it from the team's online list, and
     * refreshMemberMarkers adds and removes ids as members go online or offline.
     */
    List<String> selectedUserIds = new ArrayList<>();
    /**
     * 隐藏软键盘
     */
    protected void hideInputMethod() {
        // ADJUST_NOTHING is set before hiding, so the window does not resize as the keyboard goes
        // and an emoji or action panel shown in its place keeps the layout still.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    protected void showInputMethod(View view) {
        // ADJUST_RESIZE lets the window shrink above the keyboard while text is entered;
        // hideInputMethod switches back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reloads the float message list, for example on every resume.
     */
    public void refreshFloatMsgView() {
        if (floatMessageView != null) {
            floatMessageView.refreshPage(true);
        }
    }


    /**
     * 重新加载集合点和目的地
     */
    private void reloadTeamPlaces() {
        // Uses the cached team. With no team cached, nothing is redrawn and the existing place
        // markers stay.
        if (TalkieLocationManager.teamGroup != null) {
            addMeetPlacesMarkers(TalkieLocationManager.teamGroup.getTeamJoinPlaceList());
            addTargetPlaceMarker(TalkieLocationManager.teamGroup.getTeamTargetPlace());
        }
    }

    /**
     * 清除地图凃层
     *
     * @param markerHashMap
     */
    private void clearMarkers(HashMap<Integer, Marker> markerHashMap) {
        // Removes each marker from the map and empties the given map; a null map is ignored.
        // markersDirty is set so a pending speaking marker may be drawn again.
        if (markerHashMap == null) {
            return;
        }
        for (Integer key : markerHashMap.keySet()) {
            LogManager.errorTagged("devtag", "Key: " + key + " Value: " + markerHashMap.get(key).getId());
            markerHashMap.get(key).remove();
        }
        markerHashMap.clear();
        markersDirty = true;
    }

    @Override
    public void repeatedAddressSuccess(boolean status) {
        // The arrival dialog appears only when isArrivalTipPending is set. Both flags are reset on
        // every successful result, whether or not the dialog was shown.
        if (status) {
            if (GlobalState.isArrivalTipPending) {
                StateTipDialog tipDialog = new StateTipDialog(LocGroupActivity.this, R.style.styleTipDialog, () -> doNothing());
                tipDialog.setContent("目的地已到达，本次导航结束");
                tipDialog.show();
            }
            GlobalState.isArrivalTipPending = false;
            GlobalState.isNaviExited = false;
        } else {
            // A false result offers to save the place: showTipDialog's confirm button runs
            // collectAddress.
            showTipDialog();
        }
    }



    /**
     * Clears the meeting markers first, so the map matches the given list. Nothing is drawn for a
     * null list or in page mode 1.
     */
    private void addMeetPlacesMarkers(List<TeamPlaceInfo> placeInfos) {

        clearMarkers(meetMarkers);
        if (placeInfos != null && TalkieLocationManager.pageMode != 1) {
            if (placeInfos != null && placeInfos.size() > 0) {
                if (convergencePointAdapter == null) {
                    convergencePointAdapter = new ConvergencePointAdapter(LocGroupActivity.this, placeInfos);
                    convergenceRecycler.setAdapter(convergencePointAdapter);
                    convergencePointAdapter.setOnPlaceClickListener(new ConvergencePointAdapter.OnPlaceClickListener() {
                        @Override
                        public void onPlaceClick(TeamPlaceInfo place) {
                            // Tapping a row centres the camera on that place at zoom 16 without
                            // animation.
                            LatLng targetLatLng = new LatLng(place.getLat(), place.getLng());
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng,16f));
                        }
                    });
                } else {
                    convergencePointAdapter.setPlaces(placeInfos);
                }
                convergenceRecycler.setVisibility(View.VISIBLE);
            } else {
                convergenceRecycler.setVisibility(View.GONE);
            }


                for (int i = 0; i < placeInfos.size(); i++) {
                    TeamPlaceInfo teamPlaceInfo = placeInfos.get(i);
                    MarkerOptions markerOption = new MarkerOptions();
                    LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker --TTT ---currentMember===->" + teamPlaceInfo.getShareUserName());
                    LatLng targetLatLng = new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng());
                    markerOption.position(targetLatLng);
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.infoWindowEnable(true);
                    markerOption.title(meetAddressKey);
                    // The snippet carries the place id, and setObject below carries the whole
                    // TeamPlaceInfo that the click listener casts back.
                    markerOption.snippet(teamPlaceInfo.getId() + "");
                    markerOption.period(1);
                    markerOption.zIndex(1);

                    View markerView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.view_convergence_point, null);
                    TextView meetText = markerView.findViewById(R.id.tv_hui);
                    TextView meetTextTitle = markerView.findViewById(R.id.tv_hui_title);
                    meetTextTitle.setText(placeInfos.get(i).getName() + "");
                    // Labels are numbered from 1 in list order, so the third place gets 3 after
                    // the prefix.
                    meetText.setText("汇" + (i + 1));
                    final int index = i;

                    // The marker icon is rendered from the inflated view, so any text set on it
                    // has to be in place before this call.
                    markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
                    if (meetMarkers.get(index) != null) {
                        return;
                    }

                    Marker marker = aMap.addMarker(markerOption);
                    marker.setObject(teamPlaceInfo);
                    LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + meetMarkers.size() + "   " + marker.getId());

                    meetMarkers.put(index, marker);
                    LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker ---TTT---currentMember===->");
                }


        }
    }

    /**
     * Clears the previous target marker and draws the new one under key 0. Nothing is drawn for a
     * null target or in page mode 1.
     */
    private void addTargetPlaceMarker(TeamPlaceInfo targetPosition) {
        clearMarkers(markerMap);
        if (targetPosition != null && TalkieLocationManager.pageMode != 1) {
            MarkerOptions markerOption = new MarkerOptions();
            LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker --TTT ---currentMember===->" + targetPosition.getShareUserName());
            LatLng targetLatLng = new LatLng(targetPosition.getLat(), targetPosition.getLng());
            markerOption.position(targetLatLng);
            markerOption.anchor(0.5f, 0.5f);
            markerOption.infoWindowEnable(true);
            markerOption.snippet(targetPosition.getId() + "");
            markerOption.title(targetAddressKey);
            markerOption.period(1);
            markerOption.zIndex(1);

            final int index = 0;
            ImageView targetImageview = new ImageView(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            targetImageview.setImageResource(R.drawable.target_place_icon);
            targetImageview.setLayoutParams(params);
            markerOption.icon(BitmapDescriptorFactory.fromView(targetImageview));


            if (markerMap.get(index) != null) {
                return;
            }

            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(targetPosition);
            LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + markerMap.size() + "   " + marker.getId());

            markerMap.put(index, marker);
            LogManager.errorTagged(logTag, "group -1-  addMeetPlacesMarker ---TTT---currentMember===->");
        }
    }


    /**
     * Points collected by the latest zoomToSpan call; cleared at its start.
     */
    private List<LatLng> zoomPoints = new ArrayList<>();

    /**
     * true fits other members plus the user's own position; false fits meeting points plus the
     * target. With no points, it returns to the user's own location instead.
     */
    public void zoomToSpan(boolean isGroupMap) {
        zoomPoints.clear();

        if (aMap == null) return;

        if (isGroupMap) {//判断如果是组队地图
            if (TalkieLocationManager.teamGroup == null) return;
            List<TeamMemberInfo> currentMembersList = TalkieLocationManager.teamGroup.getMembers();

            /** 将成员坐标添加到数组，用于缩放 **/
            if (currentMembersList != null) {
                for (TeamMemberInfo user : currentMembersList) {
                    //判断空对象防止闪退
                    if (user == null|| user.getTmapId().equalsIgnoreCase(UserPrefs.getId()) ) {//筛除自身显示成员点
                        continue;
                    }
                    if (!TextUtils.isEmpty(user.getLocation())) {
                        LogManager.errorTagged(logTag, "zoomToSpan========组队 111==--===->" + user.toString());
                        String location = user.getLocation();
                        LogManager.errorTagged(logTag, "zoomToSpan========组队 111==--====location->" + location);
                        // Member locations are stored as "lng,lat". Example: "121.47,31.23" gives
                        // latitude 31.23 and longitude 121.47. Values below 1 are skipped as
                        // unset.
                        String[] data = location.split(",");
                        if (data != null && data.length == 2) {
                            double lat = Double.valueOf(data[1]);
                            double lon = Double.valueOf(data[0]);
                            if (lat < 1.0 || lon < 1.0) continue;
                            LatLng latLng = new LatLng(lat, lon);
                            zoomPoints.add(latLng);
                        }
                    }
                }
            }
        } else {//查看集合点模式
            List<TeamPlaceInfo> placeInfoList = null;
            if (TalkieLocationManager.teamGroup != null) {
                placeInfoList = TalkieLocationManager.teamGroup.getTeamJoinPlaceList();
            }
            /** 将集合点坐标添加到数组，用于缩放 **/
            if (placeInfoList != null) {
                for (TeamPlaceInfo user : placeInfoList) {
                    LatLng latLng = new LatLng(user.getLat(), user.getLng());
                    zoomPoints.add(latLng);
                }
            }
            TeamPlaceInfo teamPlaceInfo = TalkieLocationManager.teamGroup.getTeamTargetPlace();
            if (teamPlaceInfo != null) {
                LatLng latLng = new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng());
                zoomPoints.add(latLng);
            }

        }

        if (zoomPoints == null || zoomPoints.size() == 0) {
            LogManager.errorTagged(logTag, "zoomToAll========111==");
            moveToMyLocation();
            return;
        } else {
            // Marks the camera as showing a chosen area, so later fixes do not pull it back to the
            // user.
            hasBounds = true;
        }
        if (isGroupMap && TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            zoomPoints.add(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
        }
        LogManager.errorTagged(logTag, "zoomToAll========333==" + zoomPoints.size());

        /** 视野缩放 **/
        if (zoomPoints.size() > 0) {
            LogManager.errorTagged(logTag, "zoomToAll========444==");

            // Switches the location style to type 5 and shows the return-to-location button, then
            // moves the camera after 500 ms with fixed dp paddings around the bounds.
            myLocationStyle.myLocationType(5);
            myLocationStyle.interval(5000);
            imgMic.setVisibility(View.VISIBLE);
            aMap.setMyLocationStyle(myLocationStyle);
            LatLngBounds bounds = buildBounds(zoomPoints);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                        VoiceUtils.dpToPx(LocGroupActivity.this, 60f),
                        VoiceUtils.dpToPx(LocGroupActivity.this, 80f),
                        VoiceUtils.dpToPx(LocGroupActivity.this, 200f),
                        VoiceUtils.dpToPx(LocGroupActivity.this, 130f)));
                }
            }, 500);
        }
    }

    /**
     * Grows a bounds box to include every point given. Example: points at 30 and 31 latitude yield
     * bounds spanning 30 to 31.
     */
    private LatLngBounds buildBounds(List<LatLng> latLngList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int latLngCount = latLngList.size();
        for (int i = 0; i < latLngCount; i++) {
            builder.include(latLngList.get(i));
        }
        return builder.build();
    }

    /**
     * All three location permissions are required; type 0 opens the location picker as a group
     * chat.
     */
    private void startLocationActivity(int type) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            alertLocationDialog();
            return;
        }
        if (type == 0) {
            Intent intent = new Intent(this, LocationActivity.class);
            int chatType = EaseConstant.CHATTYPE_GROUP;
            intent.putExtra("chatType", chatType);
            startActivity(intent);
        }
    }


    private LatLng currentLatLng = null;
    private List<LatLng> meetLatLngs=new ArrayList<>();
    private void zoomToCurrentLocation(TeamGroup groupDto) {
        //判断空数据防止闪退
        if (groupDto == null) return;
        List<TeamMemberInfo> currentMembersList = groupDto.getMembers();
        if (currentMembersList == null) return;

        if (TalkieLocationManager.latitude > 1 && TalkieLocationManager.longitude > 1) {
            meetLatLngs.add(new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude));
            currentLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            for (TeamMemberInfo user : currentMembersList) {

            }

            LatLngBounds bounds = buildBounds(zoomPoints);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                }
            }, 500);
        }
    }

    /**
     * Rebuilds member markers and the distance list from the team. The user, hidden members and
     * members without a location are skipped. Each marker is added only after its avatar loads,
     * under the member's list index.
     */
    private synchronized void addMemberMarkers(TeamGroup dto, List<String> selectedMembers) {
        LogManager.errorToFileTagged(logTag, "添加组队成员成员头像");
        clearMarkers(memberMarkers);
        // The online list given here becomes the selected set that colours names and that
        // refreshMemberMarkers diffs against.
        selectedUserIds.clear();// 将已被选择的用户ID清空
        if (selectedMembers != null && selectedMembers.size() > 0) {
            selectedUserIds.addAll(selectedMembers);
        }
        if (dto == null) return;
        /** 判断空对象防止闪退 **/
        List<TeamMemberInfo> members = dto.getMembers();
        if (members == null) return;

        if (members != null) {
            // The title shows the team name with the member count, for example "Trip(4)".
            groupNameView.setText(dto.getName() + "(" + dto.getMembers().size() + ")");

        }

            memberLocations.clear();
        LogManager.errorToFileTagged(logTag, "组队成员距离====清除");
            for (int i = 0; i < members.size(); i++) {
                TeamMemberInfo currentMember = members.get(i);
                //判断空对象防止闪退，并跳过自己
                if (currentMember == null || currentMember.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    continue;
                }
                MarkerOptions options = new MarkerOptions();

                String location = "";
                // 有位置且没有隐藏才添加标记
                if (!TextUtils.isEmpty(currentMember.getLocation()) && !currentMember.isHasHide()) {
                    location = currentMember.getLocation();
                    String[] str_location = location.split(",");

                    if (str_location != null && str_location.length == 2) {
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersionF --SYW First ---currentMember===->" + members.get(i).toString());
                        final double lat = Double.valueOf(str_location[1]);
                        final double lon = Double.valueOf(str_location[0]);
                        LatLng latLng = new LatLng(lat, lon);
                        options.position(latLng);
                        options.anchor(0.5f, 0.5f);
                        options.infoWindowEnable(true);
                        options.title(currentMember.getNickname());
                        options.snippet(currentMember.getUserId());
                        options.period(1);
                        options.zIndex(1);

                        final View markerView = LayoutInflater.from(TMapApplication
                            .getAppContext()).inflate(R.layout.view_marker_item_persion, null);
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---view===->" + markerView.toString());

                        TextView nicknameTv = markerView.findViewById(R.id.iv_poi_tv_nicname);
                        CircleImageView image_avatar =
                            markerView.findViewById(R.id.iv_poi_img_personage);
                        CircleImageView carImageView =
                            markerView.findViewById(R.id.iv_poi_img_car);
                        TextView adminTextView =
                            markerView.findViewById(R.id.iv_poi_tv_admin);
                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---currentMember===->" + currentMember.toString());
                        carImageView.setVisibility(View.GONE);


                        if (members.get(i).isHasAdmin()) {
                            adminTextView.setVisibility(View.VISIBLE);
                        } else {
                            adminTextView.setVisibility(View.GONE);
                        }
                        if (currentMember.getCarBrandLogo() != null && !currentMember.getCarBrandLogo().
                            equalsIgnoreCase("null")) {
                            GlideUtils.loadImage(TMapApplication.getAppContext(), members.get(i).getCarBrandLogo(), carImageView);
                            carImageView.setVisibility(View.VISIBLE);
                        } else {
                            carImageView.setVisibility(View.GONE);
                        }
                        String nickName = currentMember.getNickname();
                        // A friend remark name, when present, replaces the nickname on both the
                        // marker and the distance row.
                        Friend friend = FriendDao.getFriendDao(currentMember.getUserId());
                        if (!TextUtils.isEmpty(friend.getRemarkName()))
                            nickName = friend.getRemarkName();

                        nicknameTv.setText(nickName);
                        MemberLocationBean detail = new MemberLocationBean();

                        detail.setName(nickName);
                        detail.setLat(lat);
                        detail.setLng(lon);
                        memberLocations.add(detail);

                        // Online members get the dark name colour, others the grey one.
                        if (selectedMembers != null
                            && selectedMembers.contains(currentMember.getUserId())) {// 如果选择列表中包含则设置为选中状态
                            nicknameTv.setText(nickName);
                            nicknameTv.setTextColor(getResources()
                                .getColor(R.color.color_setting_font));
                        } else {

                            nicknameTv.setText(nickName + "");
                            nicknameTv.setTextColor(getResources()
                                .getColor(R.color.color_a9afb8));
                        }
                        final int index = i;


                        // 使用Glide异步加载头像，加载完成后再添加标记
                        GlideUtils.loadCircleImage(this, currentMember.getAvatar().toString(), image_avatar
                            , new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                            Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    // The marker is added on the main thread once the avatar is
                                    // drawn into the marker view. If the load fails, no marker is
                                    // added for this member.
                                    Observable.create(e -> addFriendMarker(index, markerView, options, e)).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                                    return false;
                                }

                                private void addFriendMarker(int index, View markerView, MarkerOptions options,
                                                             ObservableEmitter e) throws Exception {
                                    synchronized (memberMarkers) {
                                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + memberMarkers.size() + "   ");
                                        // Keeps one marker per index when an earlier call's avatar
                                        // load finishes after a later call has already placed one.
                                        if (memberMarkers.get(index) != null) {
                                            return;
                                        }
                                        LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion ---TTT---view==22222222=->" + markerView.toString());

                                        options.icon(BitmapDescriptorFactory.fromView(markerView));
                                        Marker marker = aMap.addMarker(options);
                                        marker.setToTop();
                                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap 5==->" + memberMarkers.size() + "   " + marker.getId());

                                        memberMarkers.put(index, marker);
                                    }
                                }
                            });
                    }
                } else {
                    LogManager.errorTagged(logTag, "group -1-  addMarkersToMapPersion --TTT ---currentMember===->" + members.get(i).toString());
                }
            }
            LogManager.errorToFileTagged(logTag, "组队成员距离====人数=" + memberLocations.size());

            memberLocationAdapter.notifyDataSetChanged();

            markersDirty = true;

    }

    protected static final int MESSAGE_WHAT = 1;
    private LinearLayout adminPanel;
    private ImageView zoomIcon;
    private SearchAddDialog menuDialog;
    protected String toChatId;


    /**
     * Diffs the online list against selectedUserIds. Example: selected {A,B} and online {B,C} give
     * newly online {C} and newly offline {A}. Markers for id and for both change sets are removed
     * and rebuilt, and the selected set is updated to match.
     */
    private synchronized void refreshMemberMarkers(TeamGroup message, String id, List<String> addOnLines) {
        LogManager.errorToFileTagged(logTag, "刷新组队成员item成员头像,和在线情况");
        if (TalkieLocationManager.teamGroup == null) return;
        List<TeamMemberInfo> teamMembers = message.getMembers();

        if (addOnLines == null) {
            addOnLines = new ArrayList<>();
        }

        List<String> final_conmpare = new ArrayList(addOnLines);

        final_conmpare.removeAll(selectedUserIds);


        List<String> add_offLines = new ArrayList(selectedUserIds);//要显示不在线的item
        add_offLines.removeAll(addOnLines);

        Iterator<Map.Entry<Integer, Marker>> iterator = memberMarkers.entrySet().iterator();

        // Markers with no snippet are also removed, because the snippet is the only way to tie a
        // marker to a user id.
        while (iterator.hasNext()) {//先清除暂不显示的member位置
            Map.Entry<Integer, Marker> next = iterator.next();
            if (TextUtils.isEmpty(next.getValue().getSnippet())) {
                LogManager.errorTagged(logTag, "group QZX  --00  addMarkersToMapPersion -- snippet is null id===->" + id);
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
            if (next.getValue().getSnippet().equalsIgnoreCase(id)) {
                LogManager.errorTagged(logTag, "group QZX  --00  addMarkersToMapPersion -- snippet is id===->" + id);
                next.getValue().remove();
                iterator.remove();
                continue;
            }
            if (final_conmpare.contains(next.getValue().getSnippet())) {
                LogManager.errorTagged(logTag, "group QZX  --00  addMarkersToMapPersion -- addOnLines is null id===->" + next.getValue().getSnippet());
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
            if (add_offLines.contains(next.getValue().getSnippet())) {
                LogManager.errorTagged(logTag, "group QZX  --00  addMarkersToMapPersion -- addOffLines is null id===->" + next.getValue().getSnippet());
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
        }

        LogManager.errorToFileTagged(logTag, "组队成员距离====清除=currentMembers=" + teamMembers.size());
        for (int i = 0; i < teamMembers.size(); i++) {

            if (teamMembers.get(i) == null) {
                markersDirty = true;
                continue;
            }
            String[] split = teamMembers.get(i).getLocation().split(",");
            if (split == null) {
                markersDirty = true;
                continue;
            }
            if (split.length != 2) {
                markersDirty = true;
                continue;
            }

            double lat = Double.valueOf(split[1]);
            double lng = Double.valueOf(split[0]);

            String remarkname = teamMembers.get(i).getNickname();
            Friend friend = FriendDao.getFriendDao(teamMembers.get(i).getUserId());
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                remarkname = friend.getRemarkName();
            }
            MemberLocationBean memberLocationBean = new MemberLocationBean();
            memberLocationBean.setName(remarkname);
            memberLocationBean.setLat(lat);
            memberLocationBean.setLng(lng);
            memberLocations.add(memberLocationBean);

            if (teamMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId()) || teamMembers.get(i).isHasHide()) {//自己与自己位置
                markersDirty = true;
                continue;
            }

            if (TextUtils.isEmpty(teamMembers.get(i).getLocation())) {
                markersDirty = true;
                continue;
            }

            // Only the member named by id or found in either change set reaches marker rebuilding;
            // the break after the avatar request ends the loop at the first such member.
            if (!(teamMembers.get(i).getUserId().equalsIgnoreCase(id)
                    || final_conmpare.contains(teamMembers.get(i).getUserId())
                    || add_offLines.contains(teamMembers.get(i).getUserId()))
            ) {
                continue;
            }

            // The offline flag is stored on the member object, so other readers of the team list
            // see it.
            if (add_offLines.contains(teamMembers.get(i).getUserId())) {
                teamMembers.get(i).setOffLines(true);
            } else {
                teamMembers.get(i).setOffLines(false);
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(lat, lng));
            markerOptions.infoWindowEnable(true);
            markerOptions.title(teamMembers.get(i).getNickname());
            markerOptions.snippet(teamMembers.get(i).getUserId());
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.period(1);
            markerOptions.zIndex(1);

            View view = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
            final TextView tv_nicname = (TextView) view.findViewById(R.id.iv_poi_tv_nicname);
            CircleImageView iv_img_personage = (CircleImageView) view.findViewById(R.id.iv_poi_img_personage);
            CircleImageView iv_img_car = (CircleImageView) view.findViewById(R.id.iv_poi_img_car);
            TextView iv_poi_tv_admin = (TextView) view.findViewById(R.id.iv_poi_tv_admin);

            iv_img_car.setVisibility(View.GONE);

            if (teamMembers.get(i).isHasAdmin()) {
                iv_poi_tv_admin.setVisibility(View.VISIBLE);
            } else {
                iv_poi_tv_admin.setVisibility(View.GONE);
            }

            if (teamMembers.get(i).getCarBrandLogo() == null || teamMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                iv_img_car.setVisibility(View.GONE);
            } else {
                iv_img_car.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(TMapApplication.getAppContext(), teamMembers.get(i).getCarBrandLogo(), iv_img_car);
            }

            //在线
            if (addOnLines.contains(teamMembers.get(i).getUserId())) {
                tv_nicname.setText(remarkname);
                tv_nicname.setTextColor(getResources().getColor(R.color.color_setting_font));
                if (!selectedUserIds.contains(teamMembers.get(i).getUserId())) {
                    selectedUserIds.add(teamMembers.get(i).getUserId());
                }
            } else { //不在线的
                tv_nicname.setText("" + (remarkname));
                tv_nicname.setTextColor(getResources().getColor(R.color.color_a9afb8));
                if (selectedUserIds.contains(teamMembers.get(i).getUserId())) {
                    selectedUserIds.remove(teamMembers.get(i).getUserId());
                }
            }
            final int memberIndex = i;
            GlideUtils.loadCircleImage(this, teamMembers.get(memberIndex).getAvatar(), iv_img_personage, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    markersDirty = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {
                    Observable.create(emitter -> addFriendMarker(memberIndex, markerOptions, view, emitter))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    return false;
                }

                private void addFriendMarker(int index, MarkerOptions markerOptions, View view, ObservableEmitter e) throws Exception {
                    synchronized (memberMarkers) {
                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + memberMarkers.size() + "   ");
                        Marker marker = memberMarkers.get(Integer.valueOf(index));
                        if (marker != null) return;
                        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                        marker = aMap.addMarker(markerOptions);
                        marker.setToTop();
                        memberMarkers.put(Integer.valueOf(index), marker);
                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap5===->" + memberMarkers.size() + "   " + marker.getId());
                        markersDirty = true;
                    }
                }
            });
            break;

        }
        LogManager.errorToFileTagged(logTag, "组队成员距离====人数=" + memberLocations.size());
        memberLocationAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds the distance list for the whole team but replaces the marker of one member only.
     * Markers with that snippet id or with no snippet are removed first, and the new marker
     * carries id as its snippet.
     */
    private synchronized void refreshTeamMemberMarker(TeamGroup message, String id) {
        LogManager.errorToFileTagged(logTag, "刷新组队成员item成员头像");
        if (TalkieLocationManager.teamGroup == null) return;
        List<TeamMemberInfo> teamMembers = message.getMembers();
        Iterator<Map.Entry<Integer, Marker>> iterator = memberMarkers.entrySet().iterator();

        while (iterator.hasNext()) {//先清除暂不显示的member位置
            Map.Entry<Integer, Marker> next = iterator.next();
            if (TextUtils.isEmpty(next.getValue().getSnippet())) {
                LogManager.errorTagged(logTag, "group QZX  --00  addMarkersToMapPersion -- snippet is null id===->" + id);
                next.getValue().remove();
                iterator.remove();
                markersDirty = true;
                continue;
            }
            if (next.getValue().getSnippet().equalsIgnoreCase(id)) {
                next.getValue().remove();
                iterator.remove();
                continue;
            }
        }
        memberLocations.clear();
        LogManager.errorToFileTagged(logTag, "组队成员距离====清除");
        for (int i = 0; i < teamMembers.size(); i++) {

            if (teamMembers.get(i) == null) {
                markersDirty = true;
                continue;
            }
            if (TextUtils.isEmpty(teamMembers.get(i).getLocation())) {
                markersDirty = true;
                continue;
            }

            String[] split = teamMembers.get(i).getLocation().split(",");
            if (split == null) {
                markersDirty = true;
                continue;
            }
            if (split.length != 2) {
                markersDirty = true;
                continue;
            }

            double lat = Double.valueOf(split[1]);
            double lng = Double.valueOf(split[0]);

            String remarkname = teamMembers.get(i).getNickname();
            Friend friend = FriendDao.getFriendDao(teamMembers.get(i).getUserId());
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                remarkname = friend.getRemarkName();
            }
            MemberLocationBean memberLocationBean = new MemberLocationBean();
            memberLocationBean.setName(remarkname);
            memberLocationBean.setLat(lat);
            memberLocationBean.setLng(lng);
            memberLocations.add(memberLocationBean);

            if (teamMembers.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId()) || teamMembers.get(i).isHasHide()) {//自己与自己位置
                markersDirty = true;
                continue;
            }


            // Every valid member is added to memberLocations before this test, so the distance
            // list stays complete while only the marker for id is rebuilt.
            if (!(teamMembers.get(i).getUserId().equalsIgnoreCase(id))
            ) {
                continue;
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(lat, lng));
            markerOptions.infoWindowEnable(true);
            markerOptions.title(teamMembers.get(i).getNickname());
            markerOptions.snippet(id);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.period(1);
            markerOptions.zIndex(1);

            View view = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
            final TextView tv_nicname = (TextView) view.findViewById(R.id.iv_poi_tv_nicname);
            CircleImageView iv_img_personage = (CircleImageView) view.findViewById(R.id.iv_poi_img_personage);
            CircleImageView iv_img_car = (CircleImageView) view.findViewById(R.id.iv_poi_img_car);
            TextView iv_poi_tv_admin = (TextView) view.findViewById(R.id.iv_poi_tv_admin);

            iv_img_car.setVisibility(View.GONE);

            LogManager.errorTagged(logTag, "group QZX  --00  addTeamMemberMarker id===->" + id);
            if (teamMembers.get(i).isHasAdmin()) {
                iv_poi_tv_admin.setVisibility(View.VISIBLE);
            } else {
                iv_poi_tv_admin.setVisibility(View.GONE);
            }

            if (teamMembers.get(i).getCarBrandLogo() == null || teamMembers.get(i).getCarBrandLogo().equalsIgnoreCase("null")) {
                iv_img_car.setVisibility(View.GONE);
            } else {
                iv_img_car.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(TMapApplication.getAppContext(), teamMembers.get(i).getCarBrandLogo(), iv_img_car);
            }

            tv_nicname.setText(remarkname);

            final int memberIndex = i;
            GlideUtils.loadCircleImage(this, teamMembers.get(memberIndex).getAvatar(), iv_img_personage, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    markersDirty = true;
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {
                    Observable.create(emitter -> addFriendMarker(memberIndex, markerOptions, view, emitter))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    return false;
                }

                private void addFriendMarker(int index, MarkerOptions markerOptions, View view, ObservableEmitter e) throws Exception {
                    synchronized (memberMarkers) {
                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap 4===->" + memberMarkers.size() + "   ");
                        Marker marker = memberMarkers.get(Integer.valueOf(index));
                        if (marker != null) return;
                        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                        marker = aMap.addMarker(markerOptions);
                        marker.setToTop();
                        memberMarkers.put(Integer.valueOf(index), marker);
                        LogManager.errorTagged(logTag, "addFriendsMarkersToMap5===->" + memberMarkers.size() + "   " + marker.getId());
                        markersDirty = true;
                    }
                }
            });
            break;

        }

        LogManager.errorToFileTagged(logTag, "组队成员距离====人数=" + memberLocations.size());
        memberLocationAdapter.notifyDataSetChanged();

    }


    /**
     * Swaps the admin panel for the member strip, then reloads the strip from the cached team.
     */
    private void showMemberList() {
        adminPanel.setVisibility(View.GONE);
        memberPanel.setVisibility(View.VISIBLE);
        expandIconTop.setVisibility(View.GONE);
        collapseIcon.setVisibility(View.VISIBLE);
        loadMemberList();
        membersAdapter.notifyDataSetChanged();
    }

    /**
     * The admin panel is shown only when the cached team's admin has the current user's tmap id;
     * the member strip closes either way.
     */
    private void updateAdminPanel() {
        if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin() != null
                && TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            adminPanel.setVisibility(View.VISIBLE);
        } else {
            adminPanel.setVisibility(View.GONE);
        }
        memberPanel.setVisibility(View.GONE);
        expandIconTop.setVisibility(View.VISIBLE);
        collapseIcon.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the strip list. An invite entry comes first, then a remove entry for the admin when
     * the team has more than one member, then the members. Example: the admin of a three-member
     * team sees five entries.
     */
    private void loadMemberList() {
        teamMembers.clear();
        List<TeamMemberInfo> teamMemberInfos = TalkieLocationManager.teamGroup != null ? TalkieLocationManager.teamGroup.getMembers() : null;
        // The chat-member icon is hidden for a team of one or for no cached team.
        if (teamMemberInfos == null || teamMemberInfos.size() <= 1) {
            chatMemberIcon.setVisibility(View.GONE);
        } else {
            chatMemberIcon.setVisibility(View.VISIBLE);
        }
        TeamMemberInfo teamMemberInfo = new TeamMemberInfo();
        teamMemberInfo.setRateTag("member_add");
        teamMemberInfo.setTmapId("-1");
        teamMemberInfo.setCheck(false);
        teamMemberInfo.setHasAdmin(false);
        teamMemberInfo.setNickname("邀请");
        teamMembers.add(teamMemberInfo);

        if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin() != null) {
            if (TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                if (TalkieLocationManager.teamGroup.getMembers() != null && TalkieLocationManager.teamGroup.getMembers().size() > 1) {
                    TeamMemberInfo jian = new TeamMemberInfo();
                    jian.setRateTag("member_remove");
                    jian.setTmapId("-1");
                    jian.setCheck(false);
                    teamMemberInfo.setHasAdmin(false);
                    jian.setNickname("移除");
                    teamMembers.add(jian);
                }
            }
        }

        if (teamMemberInfos != null) {
            for (int i = 0; i < teamMemberInfos.size(); i++) {
                // Tags the current user's entry as member_me on the shared team list itself, not
                // on a copy, so other readers of teamGroup see the tag.
                if (teamMemberInfos.get(i).getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    teamMemberInfos.get(i).setRateTag("member_me");
                    break;
                }
            }
        }

        if (teamMemberInfos != null && teamMemberInfos.size() > 0) {
            teamMembers.addAll(teamMemberInfos);
        }
    }

    /**
     * Closes any open search dialog before opening a new one at the bottom. Its picks come back
     * through itemHisNaviClicked, itemInputNaviClicked and itemResultNaviClicked.
     */
    private void showMenuDialog() {
        dismissMenuDialog();
        menuDialog = new SearchAddDialog(this, R.style.dialog_style_activity, this);
        menuDialog.getWindow().setGravity(Gravity.BOTTOM);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    /**
     * Null-safe: the dialog is dismissed if present and the field cleared either way.
     */
    private void dismissMenuDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
        menuDialog = null;
    }

    /**
     * Location update interval in milliseconds, 5000, used by initMap and moveToMyLocation.
     */
    protected static final int LOCATION_INTERVAL = 5 * 1000;
    private ImageView expandIcon;

    private UiSettings uiSettings;
    private Marker upLocationMarker;
    private Marker downLocationMarker;
    private CircleImageView upPeopleAvatar;
    private EMMessage lastMessage;
    private VoiceAssistantPTPListView ptpListView;

    /**
     * Sets up the map once per onCreate: the map type from preferences, disabled compass, zoom
     * buttons, tilt and rotate, the my-location style and listeners, an initial camera move, and
     * the marker click handling.
     */
    private void initMap() {
        aMap = mapView.getMap();
        //默认普通地图样式
        int mapType = PreferenceStore.getInt("key_map_type", 0);
        // Preference 0 selects the normal map, 1 the night map and 2 satellite; any other value
        // keeps the map's default type.
        switch (mapType) {
            case 0:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case 2:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
        }

        uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        //显示定位小蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.interval(LOCATION_INTERVAL); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.showMyLocation(true); //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，但是会持续回调位置信息。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_loc_chat_my));//设置显示定位相关的图标事件
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnMapTouchListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMyLocationChangeListener(this);

        LatLng myLatLng = new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
        // Starts at the last shared position at zoom 16 over 250 ms. This activity is the
        // callback, so onFinish or onCancel follows.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 16),
                250, this);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.errorTagged(logTag, "initMap ----onMarkerClick---" + marker.getId());
                if (marker != null && marker.getTitle() != null && !TextUtils.isEmpty(marker.getTitle())) {
                    // Own-location markers swallow the click. Meeting and target markers show
                    // their place in the float view, come to the front and centre the camera.
                    if (marker.getTitle().equals("mylocation")) {
                        return true;
                    } else if (marker.getTitle().equalsIgnoreCase(meetAddressKey)) {

                        TeamPlaceInfo teamPlaceInfo = (TeamPlaceInfo) marker.getObject();
                        floatMessageView.showMeetPlaceInfo(teamPlaceInfo);
                        marker.setToTop();
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng())));
                        return true;
                    } else if (marker.getTitle().equalsIgnoreCase(targetAddressKey)) {
                        TeamPlaceInfo teamPlaceInfo = (TeamPlaceInfo) marker.getObject();
                        marker.setToTop();
                        floatMessageView.showMeetPlaceInfo(teamPlaceInfo);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(teamPlaceInfo.getLat(), teamPlaceInfo.getLng())));
                        return true;
                    }

                }


                // Any other marker is looked up as a team member for the info dialog, and the
                // camera centres on it. Returning true consumes the click.
                if (TalkieLocationManager.teamGroup != null) {
                    TeamMemberInfo member = findMemberByMarker(marker);
                    if (member != null) {
                        showMemberInfoDialog(member);
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)));
                }

                return true;
            }
        });
    }

    /**
     * Matches marker ids against memberMarkers and uses the matching key as an index into
     * teamGroup.getMembers(). This relies on the keys being indexes into the same member list
     * order.
     */
    private TeamMemberInfo findMemberByMarker(Marker marker) {
        TeamMemberInfo member = null;
        if (memberMarkers == null || marker == null)
            return member;
        for (Integer index : memberMarkers.keySet()) {

            if (marker.getId().equalsIgnoreCase(memberMarkers.get(index).getId())) {
                member = TalkieLocationManager.teamGroup.getMembers().get(index);
                LogManager.errorTagged(logTag, "findWhichTeamMember --marker.groupId ==" + member.getNickname());
                return member;
            }
        }

        return member;
    }

    /**
     * Parses the member's "lng,lat" location into lat and lng before opening the dialog. A
     * malformed value stores -1 for both.
     */
    private void showMemberInfoDialog(TeamMemberInfo teamMemberInfo) {

        if (!TextUtils.isEmpty(teamMemberInfo.getLocation())) {
            String addressStr = teamMemberInfo.getLocation();
            String[] posParams = addressStr.split(",");
            double lat = -1;
            double lng = -1;
            if (posParams != null && posParams.length == 2) {
                lat = Double.valueOf(posParams[1]);
                lng = Double.valueOf(posParams[0]);
            }
            teamMemberInfo.setLat(lat);
            teamMemberInfo.setLng(lng);

        }
        PersonInfoDialog2 piDialog = new PersonInfoDialog2(LocGroupActivity.this, R.style.styleTipDialog, teamMemberInfo);

        piDialog.show();
    }

    /**
     * Bus handler that closes this screen when loc_group_finish is posted.
     */
    @BusUtils.Bus(tag = "loc_group_finish")
    public void finishLocGroup(String msg) {
        LogUtils.i(new Object[]{"关闭组队界面 ============ loc_group_finish"});
        finish();
    }


    /**
     * Replaces the previous marker. The background drawable depends on whether the user is logged
     * in, and the title mylocation makes the click listener ignore it.
     */
    private synchronized void showDownLocationMarker(LatLng latLng) {
        if (downLocationMarker != null) {
            downLocationMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        View customLocationMLayoutView = LayoutInflater.from(this).inflate(R.layout.view_amap_location_down_map,
                null);
        RelativeLayout viewlocup_bg = customLocationMLayoutView.findViewById(R.id.view_loc_up_bg);
        if(UserPrefs.isLogin()){
            viewlocup_bg.setBackgroundResource(R.mipmap.home_amap_mylocation_login_map);
        }else {
            viewlocup_bg.setBackgroundResource(R.mipmap.home_amap_mylocation_map);
        }
        markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
        markerOption.anchor(0.5f, 0.6f);
        markerOption.position(latLng);
        markerOption.infoWindowEnable(false);
        LogManager.errorTagged(logTag, "============4=========================" + latLng.latitude + "   " + latLng.longitude);
        downLocationMarker = aMap.addMarker(markerOption);
        downLocationMarker.setTitle("mylocation");
    }


    /**
     * Replaces the own-location marker. Logged-in users get their avatar and, when they own cars,
     * a saved car image; the marker is added in both the load-success and load-failure callbacks.
     * Logged-out users get the plain view at once.
     */
    private synchronized void showUpLocationMarker(LatLng latLng) {
        if (upLocationMarker != null) {
            upLocationMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.infoWindowEnable(false);
        LogManager.errorTagged(logTag, "============1=========================");
        View customLocationMLayoutView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_amap_location_up_map,
                null);

        upPeopleAvatar = customLocationMLayoutView.findViewById(R.id.view_loc_up_people_iv);
        avatarImage = customLocationMLayoutView.findViewById(R.id.view_loc_up_car);
        avatarImage.setVisibility(View.GONE);
        if(UserPrefs.isLogin()){
            List<Car> cars = getUserInfo().getCars();
            if (cars != null && cars.size() > 0) {
                LogManager.errorTagged(logTag, "============4=========================" + VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                avatarImage.setVisibility(View.VISIBLE);
                avatarImage.setBackgroundResource(R.color.white);

                try {
                    File file = new File(VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                    if (file.exists()) {
                        Bitmap image = BitmapFactory.decodeFile(VoiceUtils.getSdcardPath() + "/AlveVex/AndroidImage/" + UserPrefs.getId() + ".png");
                        avatarImage.setImageBitmap(image);
                    }
                } catch (Exception e) {
                    LogManager.errorWithThrowable(logTag, "============5=========" + e.toString(), e);
                }
            } else {
                LogManager.errorTagged(logTag, "============5=========================");
            }



            final RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_loc_person_default).
                    error(R.drawable.ic_loc_person_default).diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(TMapApplication.getAppContext()).asBitmap().
                    load(getUserInfo().getAvatar()).
                    apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    LogManager.errorTagged(logTag, "============2=========================");
                    upPeopleAvatar.setImageBitmap(resource);
                    markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.position(latLng);
                    if (upLocationMarker != null)
                        upLocationMarker.remove();
                    upLocationMarker = aMap.addMarker(markerOption);
                    upLocationMarker.setToTop();
                    upLocationMarker.setTitle("mylocation");
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogManager.errorTagged(logTag, "============3=========================");
                    upPeopleAvatar.setImageDrawable(getDrawable(R.drawable.ic_loc_person_default));
                    markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
                    markerOption.anchor(0.5f, 0.5f);
                    markerOption.position(latLng);
                    if (upLocationMarker != null)
                        upLocationMarker.remove();
                    upLocationMarker = aMap.addMarker(markerOption);
                    upLocationMarker.setToTop();
                    upLocationMarker.setTitle("mylocation");
                }
            });
        }else{
            markerOption.icon(BitmapDescriptorFactory.fromView(customLocationMLayoutView));
            markerOption.anchor(0.5f, 0.5f);
            markerOption.position(latLng);
            if (upLocationMarker != null)
                upLocationMarker.remove();
            upLocationMarker = aMap.addMarker(markerOption);
            upLocationMarker.setToTop();
            upLocationMarker.setTitle("mylocation");

        }
    }

    public UserInfo getUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    /**
     * Needs both the map and a fix. It restores the rotate style and 5-second interval, animates
     * to zoom 16 and clears hasBounds, so later fixes follow the user again.
     */
    private void moveToMyLocation() {
        if (aMap == null)
            return;
        if (aMap.getMyLocation() == null) {
            return;
        }
        TalkieLocationManager.isLocationStarted = false;
        Location location = aMap.getMyLocation();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        LogUtils.i(new Object[]{" returnMyLocation latitude->" + latitude + "    longitude" + longitude});
        // 经纬度为 0 时视为尚未定位成功
        if (latitude != 0 && longitude != 0) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            myLocationStyle.interval(LOCATION_INTERVAL); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            aMap.setMyLocationStyle(myLocationStyle);
            LatLng myLatLng = new LatLng(latitude, longitude);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 16),
                    250, this);
            hasBounds = false;
        }
    }

    /**
     * Toasts the sender of the last location message only when one is stored, tells the group by
     * text and refetches the meeting points.
     */
    @Override
    public void cancelJoinPlaceSuccess(int position) {
        if (lastMessage != null) {
            Observable.create(e -> LocGroupActivity.this.sendCancelJoinPlaceMessage(e)).
                    subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
        VoiceUtils.sendTextMessage(TalkieLocationManager.teamGroup.getChatGroupId(), EMMessage.ChatType.GroupChat, "取消了汇合点");
        if (TalkieLocationManager.teamGroup != null) {
            teamPresenter.getTeamJoinPlace(TalkieLocationManager.teamGroup.getTeamId());
        }
    }

    private void sendCancelJoinPlaceMessage(ObservableEmitter<Object> e) throws Exception {
        ToastUtil.showLongToast(this, getSenderName() + ":" + "取消了汇合点");
    }

    /**
     * lastMessage is set by setMettPlace before setJoinPlace is requested, so getSenderName has a
     * message to read here.
     */
    @Override
    public void setJoinPlaceSuccess(int position) {
        Observable.create(e -> LocGroupActivity.this.sendSetJoinPlaceMessage(e)).
                subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        VoiceUtils.sendTextMessage(TalkieLocationManager.teamGroup.getChatGroupId(), EMMessage.ChatType.GroupChat, "设置了汇合点");
        if (TalkieLocationManager.teamGroup != null) {
            teamPresenter.getTeamJoinPlace(TalkieLocationManager.teamGroup.getTeamId());
        }
    }

    private void sendSetJoinPlaceMessage(ObservableEmitter<Object> e) throws Exception {

        ToastUtil.showLongToast(this, getSenderName() + ":" + "设置了汇合点");
    }

    /**
     * Uses the nickname attribute, falls back to the tmapId attribute, and lets a friend remark
     * name override both.
     */
    private String getSenderName() {
        String nickName = lastMessage.getStringAttribute("nickname", "");
        String tmapId = lastMessage.getStringAttribute("tmapId", "");
        if (TextUtils.isEmpty(nickName)) {
            nickName = tmapId;
        }
        Friend friend = FriendDao.getFriendDao(lastMessage.getFrom());
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            nickName = friend.getRemarkName();
        }
        return nickName;
    }

    /**
     * Refetches both the target and the meeting points after the target changes.
     */
    @Override
    public void setTargetPlaceSuccess(int position) {
        teamPresenter.getTeamTargetPlace(TalkieLocationManager.teamGroup.getTeamId());
        /**
         * 刷新汇合点
         */
        teamPresenter.getTeamJoinPlace(TalkieLocationManager.teamGroup.getTeamId());

    }

    /*
     * 获取当前TeamInfo成功
     * */
    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroup) {
        // Stores the team in shared state first, because the marker, UI and timer calls below read
        // TalkieLocationManager.teamGroup and chatGroupId.
        TalkieLocationManager.teamInfoLoaded = true;
        TalkieLocationManager.teamGroup = teamGroup;

        // With overlay permission and the showFloatIn preference, either voice-message state or a
        // float window is shown for the team. Without the permission, the banner stays visible.
        if (Settings.canDrawOverlays(TMapApplication.getAppContext())) {
            if (PreferenceStore.getBoolean("showFloatIn", true)) {
                if(TalkieLocationManager.voiceMessageMode){
                    chatUtils.setVoiceMessageState(this, teamGroup.getChatGroupId(), teamGroup.getName());
                }
                else {
                    VoiceUtils.showFloatWindow(LocGroupActivity.this, this, teamGroup.getName());
                }
            }
            floatPermissionLayout.setVisibility(View.GONE);
        } else {
            floatPermissionLayout.setVisibility(View.VISIBLE);
        }

        TalkieLocationManager.chatGroupId = teamGroup.getChatGroupId();
        TalkieLocationManager.chatGroupName = teamGroup.getName();
        addMemberMarkers(teamGroup, teamGroup.getOnlineMembers());

        updateTeamUi(teamGroup);
        if (floatMessageView != null && teamGroup != null) {
            floatMessageView.setMeetPlacesList(teamGroup.getTeamJoinPlaceList());
            floatMessageView.setTargetPlace(teamGroup.getTeamTargetPlace());
        }
        VoiceUtils.onLocGroupJoined(this);

        // The chat and team timers are both stopped before the team timer starts, so exactly one
        // team timer runs after each reply.
        TalkieLocationManager.stopChatLocationTimer();
        TalkieLocationManager.stopTeamLocationTimer();
        TalkieLocationManager.startTeamLocationTimer();
        AliMqttMsgService.subscribeChatMember(teamId);
    }

    /**
     * Refreshes the title count, the open member strip, the meeting-points button, the admin or
     * member panel, and the auto-play icon from the given team.
     */
    private void updateTeamUi(TeamGroup teamGroup) {
        if (teamGroup == null)
            return;
        if (teamGroup.getMembers() != null) {
            groupNameView.setText(teamGroup.getName() + "(" + teamGroup.getMembers().size() + ")");
        }

        if (memberPanel.getVisibility() == View.VISIBLE) {
            showMemberList();
        }

        List<TeamPlaceInfo> placeList = teamGroup.getTeamJoinPlaceList();

        TeamPlaceInfo targetPlaceInfo = teamGroup.getTeamTargetPlace();

        if (placeList != null && placeList.size() > 0) {
            layoutPhoto.setVisibility(View.VISIBLE);
        } else
            layoutPhoto.setVisibility(View.GONE);

        // isTargetLocked keeps the member strip open across team updates; otherwise the target
        // panel is refreshed.
        if (isTargetLocked) {
            adminPanel.setVisibility(View.GONE);
            memberPanel.setVisibility(View.VISIBLE);
        } else {
            adminPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);
            updateTargetPlaceUi(teamGroup, targetPlaceInfo);
        }

        if (!ChatAutomaticDao.queryIsChatAutomatic(chatId)) {
            autoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.auto_play_close));
        } else {
            autoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.auto_play_open));
        }

    }

    /**
     * With a target, this shows its name, builds the navigation route and shows the navigate
     * button; only the admin sees the edit action. Without one, the hint is shown and the panel is
     * visible only for the admin.
     */
    private void updateTargetPlaceUi(TeamGroup teamGroup, TeamPlaceInfo targetPlaceInfo) {
        if (targetPlaceInfo != null) {
            locTargetText.setText(targetPlaceInfo.getName());
            locTargetText.setTextColor(getResources().getColor(R.color.color_setting_font));
            createRouteBean(targetPlaceInfo);

            clearTargetText.setVisibility(View.VISIBLE);
            adminPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);
            if (teamGroup.getAdmin() != null && teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                adminActionText.setVisibility(View.VISIBLE);
            } else {
                adminActionText.setVisibility(View.GONE);
            }
        } else {
            locTargetText.setHint("请输入目的地");
            locTargetText.setTextColor(getResources().getColor(R.color.color_a9afb8));
            clearTargetText.setVisibility(View.GONE);

            /**
             * 如果是组长或者队员
             */
            if (teamGroup.getAdmin() != null && teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                /**
                 * 如果是组长
                 */

                adminPanel.setVisibility(View.VISIBLE);
                adminActionText.setVisibility(View.VISIBLE);
                memberPanel.setVisibility(View.GONE);
            } else {
                /**
                 * 如果是队员
                 */
                adminActionText.setVisibility(View.GONE);
                adminPanel.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void getTeamInfoFail(int code, String msg) {
        // Code 30008 closes the screen; other failure codes leave it open.
        if (code == 30008) {
            finish();
        }
    }

    /**
     * Pixels by which the message list and the input bar are lifted while the keyboard covers the
     * input box.
     */
    int keyboardOffset = 0;

    /**
     * The user's own marker, created on the first usable fix in updateMyLocation and moved on
     * later fixes.
     */
    private Marker myLocationMarker;

    private ImageView arrowImage;


    private NaviLatLng startLatLng;
    private NaviLatLng endLatLng;

    private VoiceAssistantHomeView homeView;

    private VoiceAssistantInputView inputView;

    private VoiceAssistantInputDestinationView inputDestinationView;

    private VoiceAssistantContactsListView contactsListView;

    private VoiceAssistantContactsView contactsView;

    private VoiceAssistantMusicListView musicListView;

    private VoiceAssistantPtpView ptpView;

    private VoiceAssistantMsgListView msgListView;

    private VoiceAssistantHelpView helpView;

    private VoiceAssistantShareListView shareListView;

    private VoiceAssistantShareView shareView;

    private VoiceAssistantGroupView groupView;

    private VoiceAssistantGroupListView groupListView;

    private VoiceAssistantChangeView changeView;

    private VoiceAssistantWeChatView voiceWeChatView;

    /**
     * Stores the new places on the cached team, passes them to the float view, shows the
     * meeting-points button only when places exist, and redraws the markers.
     */
    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> teamPlaceInfos) {
        if (TalkieLocationManager.teamGroup != null) {
            TalkieLocationManager.teamGroup.setTeamJoinPlaceList(teamPlaceInfos);
        }
        floatMessageView.setMeetPlacesList(teamPlaceInfos);


        if (teamPlaceInfos != null && teamPlaceInfos.size() > 0) {
            layoutPhoto.setVisibility(View.VISIBLE);
        } else {

            layoutPhoto.setVisibility(View.GONE);
        }

        reloadTeamPlaces();


    }

    /**
     * Stores the new target on the cached team, refreshes the target panel and float view, and
     * redraws the markers.
     */
    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo teamPlaceInfo) {

        if (TalkieLocationManager.teamGroup != null) {
            TalkieLocationManager.teamGroup.setTeamTargetPlace(teamPlaceInfo);
            LogManager.errorTagged(logTag, "getTeamTargetPlaceSuccess ====" + teamPlaceInfo.getName() + " : " + TalkieLocationManager.teamGroup.getTeamTargetPlace().getName());

            updateTargetPlaceUi(TalkieLocationManager.teamGroup, teamPlaceInfo);
        }

        floatMessageView.setTargetPlace(teamPlaceInfo);
        reloadTeamPlaces();
    }

    protected EaseChatFragment.EaseChatFragmentHelper chatHelper;



    /**
     * Called when a camera animation started with this activity as callback completes.
     */
    @Override
    public void onFinish() {
        LogUtils.i("Camera动画执行完成！");
    }

    /**
     * When a camera animation is cancelled, this jumps straight to the user's own location at zoom
     * 16, if there is a fix.
     */
    @Override
    public void onCancel() {
        LogUtils.i("Camera动画执行失败！");
        //手动设置放大级别
        Location myLocation = aMap.getMyLocation();
        if (myLocation == null) {
            return;
        }
        double latitude = myLocation.getLatitude();
        double longitude = myLocation.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        aMap.moveCamera(update);

    }

    @Override
    public void onMapLoaded() {
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16));

    }

    /**
     * Any map touch sets hasBounds, so the camera stops following new fixes, and switches the
     * location style to type 5.
     */
    @Override
    public void onTouch(MotionEvent event) {
        hasBounds = true;
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onMyLocationChange(Location location) {
        updateMyLocation(location);
    }


    /**
     * Coordinates below 1 are treated as no fix. The first usable fix builds the "me" marker;
     * later fixes only move it. The camera follows unless hasBounds is set.
     */
    private synchronized void updateMyLocation(Location location) {



        if (location.getLongitude() < 1 || location.getLatitude() < 1) {
            return;
        }

        if (myLocationMarker == null) {

            final MarkerOptions markerOptions2 = new MarkerOptions();

            markerOptions2.position(new LatLng(location.getLatitude(), location.getLongitude()));
            markerOptions2.infoWindowEnable(true);
            markerOptions2.title("mylocation");
            // A vertical anchor of 1.3 puts the bubble's bottom above the location point rather
            // than on it.
            markerOptions2.anchor(0.5f, 1.3f);
            markerOptions2.period(60);
            markerOptions2.zIndex(1);
            final View sportView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_item_persion, null);
            TextView nickName = sportView.findViewById(R.id.iv_poi_tv_nicname);
            CircleImageView tab_person = sportView.findViewById(R.id.iv_poi_img_personage);
            CircleImageView tab_car = sportView.findViewById(R.id.iv_poi_img_car);

            TextView identity = sportView.findViewById(R.id.iv_poi_tv_admin);
            tab_car.setVisibility(View.GONE);

            String admin = (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin() != null)
                    ? TalkieLocationManager.teamGroup.getAdmin().getTmapId() : null;


            UserInfo currentPerson = UserInfoDao.getUserInfoDao(UserPrefs.getId());


            // The admin badge shows when the current user's id matches the team admin's tmap id.
            // Without a cached team or admin, it stays hidden.
            if (UserPrefs.getId().equalsIgnoreCase(admin)) {
                identity.setVisibility(View.VISIBLE);
            } else {
                identity.setVisibility(View.GONE);
            }

            List<Car> cars = getUserInfo().getCars();

            if (cars != null && cars.size() > 0) {
                tab_car.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, cars.get(0).getBrandLogo(), tab_car);
            }

            nickName.setText("我");

            // Until this avatar load succeeds, myLocationMarker stays null, so each later fix
            // starts this branch again.
            GlideUtils.loadCircleImage(LocGroupActivity.this, currentPerson.getAvatar(), tab_person, new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    LogManager.errorTagged(logTag, "=======2==========================" + location.getLatitude() + "    " + location.getLongitude());
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {
                    LogManager.errorTagged(logTag, "=======3==========================" + location.getLatitude() + "    " + location.getLongitude());

                    Observable.create(new ObservableOnSubscribe(){

                        @Override
                        public void subscribe(ObservableEmitter emitter) throws Exception {


                            addMarker(markerOptions2,sportView, emitter);
                        }

                        private void addMarker(MarkerOptions markerOptions2, View sportView, ObservableEmitter emitter) throws Exception {

                            markerOptions2.icon(BitmapDescriptorFactory.fromView(sportView));

                            if (myLocationMarker != null) {
                                myLocationMarker.remove();
                            }

                            myLocationMarker = aMap.addMarker(markerOptions2);
                        }

                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();









                    return false;
                }
            });

        } else {
            // 获取Marker属性
            MarkerOptions markerOptions = myLocationMarker.getOptions();


            // Reuses the marker's own options and changes only the position, so the icon built on
            // the first fix is kept.
            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            myLocationMarker.setMarkerOptions(markerOptions);

        }


        if (!hasBounds) {

            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location
                    .getLongitude()));

            aMap.moveCamera(update);
        }
    }



















    /**
     * Shows the chosen place as the target text and reveals the navigate button.
     */
    private void showStartAddress(String address) {

        locTargetText.setText(address);
        locTargetText.setTextColor(getResources().getColor(R.color.color_setting_font));
        clearTargetText.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the history entry's other field as the name when present, else its address. It builds a
     * two-point route from the user to that place, asks the server to set it as team target, and
     * closes the dialog.
     */
    @Override
    public void itemHisNaviClicked(int position, SearchHis naviAddressBean) {


        ArrayList<SearchAddNewBean> mAddInputList = new ArrayList<>();


        String name = "";
        if (TextUtils.isEmpty(naviAddressBean.other)) {
            name = naviAddressBean.address;
        } else {

            name = naviAddressBean.other;
        }


        // In these route lists, type 0 marks the starting entry, 1 a waypoint and 2 the last
        // entry, as used throughout this class.
        SearchAddNewBean bean3 = new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false);
        mAddInputList.add(bean3);

        bean3 = new SearchAddNewBean(name, naviAddressBean.address, naviAddressBean.lat, naviAddressBean.lon, "", 2, false, "输入终点", true, false);
        mAddInputList.add(bean3);

        routeBean = new RouteBean(mAddInputList, "");


        teamPresenter.setTargetPlace(name, naviAddressBean.lat, naviAddressBean.lon, naviAddressBean.address, UserPrefs.getCurrentUserName(), TalkieLocationManager.teamGroup.getTeamId());

        showStartAddress(naviAddressBean.address);
        dismissMenuDialog();


    }

    /**
     * The tip's address is passed as the description and its name as the place name.
     */
    @Override
    public void itemInputNaviClicked(int position, Tip tip) {


        ArrayList<SearchAddNewBean> mAddInputList = new ArrayList<>();

        SearchAddNewBean bean3 = new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false);
        mAddInputList.add(bean3);

        bean3 = new SearchAddNewBean(tip.getAddress(), tip.getName(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude(), "", 2, false, "输入终点", true, false);
        mAddInputList.add(bean3);

        routeBean = new RouteBean(mAddInputList, "");
        teamPresenter.setTargetPlace(tip.getAddress(), tip.getPoint().getLatitude(), tip.getPoint().getLongitude(), tip.getName(), UserPrefs.getCurrentUserName(), TalkieLocationManager.teamGroup.getTeamId());

        showStartAddress(tip.getName());
        dismissMenuDialog();

    }

    /**
     * The description joins province, city, district and snippet with dashes. Example: "P-C-D-S".
     */
    @Override
    public void itemResultNaviClicked(int position, PoiItem poiItem) {

        ArrayList<SearchAddNewBean> mAddInputList = new ArrayList<>();

        SearchAddNewBean bean3 = new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false);
        mAddInputList.add(bean3);

        bean3 = new SearchAddNewBean(poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet(), poiItem.getTitle(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), "", 2, false, "输入终点", true, false);
        mAddInputList.add(bean3);

        routeBean = new RouteBean(mAddInputList, "");
        teamPresenter.setTargetPlace(poiItem.getProvinceName() + "-" + poiItem.getCityName() + "-" + poiItem.getAdName() + "-" + poiItem.getSnippet(), poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getTitle(), UserPrefs.getCurrentUserName(), TalkieLocationManager.teamGroup.getTeamId());

        showStartAddress(poiItem.getTitle());
        dismissMenuDialog();

    }

    /**
     * Keeps the route to the team target for the navigate button: current position first, target last.
     */
    private void createRouteBean(TeamPlaceInfo placeInfo) {
        // The description is preferred for the destination's detail text, and the name is used
        // when the description is empty.
        ArrayList<SearchAddNewBean> mAddInputList = new ArrayList<>();
        mAddInputList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false));
        String detail = !TextUtils.isEmpty(placeInfo.getDescription()) ? placeInfo.getDescription() : placeInfo.getName();
        mAddInputList.add(new SearchAddNewBean(detail, placeInfo.getName(), placeInfo.getLat(), placeInfo.getLng(), "", 2, false, "输入终点", true, false));
        routeBean = new RouteBean(mAddInputList, "");
    }

    /**
     * Refuses while navigation is already running, with a toast and a spoken notice. Otherwise it
     * navigates from the current position to the last route entry only, so waypoints in the route
     * are not passed on.
     */
    private void startNavigation(RouteBean routeBean) {


        if (GlobalState.isNaving) {
            ToastUtil.showToast("您目前正在导航中，无法创建新的导航路线");

            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您目前正在导航中，无法创建新的导航", "导航中", false);

            return;
        }

        SearchAddNewBean searchAddNewBean = routeBean.getSearchAddNewBeanList().get(routeBean.getSearchAddNewBeanList().size() - 1);

        Poi poi = new Poi("", new LatLng(searchAddNewBean.getLat(), searchAddNewBean.getLng()), "");
        // The start point is replaced only for a positive position; otherwise startLatLng keeps
        // whatever value it had before.
        if (TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            startLatLng = new NaviLatLng(NaviLauncher.convertCoordinate(TalkieLocationManager.latitude), NaviLauncher.convertCoordinate(TalkieLocationManager.longitude));
        }

        endLatLng = new NaviLatLng(searchAddNewBean.getLat(), searchAddNewBean.getLng());

        // Clears every marker and overlay from the map before launching; the next resume redraws
        // places and members.
        aMap.clear();
        NaviLauncher.launch(searchAddNewBean.getTitle(), startLatLng, endLatLng, null, poi, this, 3, "");


    }

    /**
     * One instance per assistant panel. closeDialogEvent and the close helpers switch between them
     * by refreshing one page to true and the rest to false.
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

        voiceWeChatView = new VoiceAssistantWeChatView(this);

    }

    /**
     * Registers the panels under this activity and sends them the create dispatch. onDestroy
     * unregisters them by class simple name.
     */
    private void registerVoiceViews() {

        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, voiceWeChatView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);

    }


    /**
     * Bus handler for openCamera; the voice mode string picks the camera mode.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String voiceMode) {

        LogManager.errorTagged(logTag, "HomeActivity:openCamera==>" + voiceMode);

        switchCameraMode(voiceMode);
    }

    /**
     * 调用本地摄像头
     */

    private void switchCameraMode(String voiceMode) {

        // "0" opens the camera in mode 0; any other string opens it in mode 1.
        if (voiceMode.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {

            VoiceUtils.openCamera(this, 1, 0, 0);
        }


    }

	private ImageView imageView;

    // Hides every voice panel and shows the one that belongs to the current voice state.
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isByVoiceClose) {
        // Example: VOICE_STATE_MAIN_TEL hides the other panels and shows contactsView with TTS
        // off.
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.homeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.inputDestinationView.refreshPageState(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TEL:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.homeView.refreshHomePage(false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.contactsView.refreshPageWitTTS(true,false);
                break;
			case VOICE_STATE_TEL_LIST:
			case VOICE_STATE_TEL_LIST_ZERO:
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.contactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.ptpView.refreshPage(true);
                break;
			case VOICE_STATE_PTP_LIST:
			case VOICE_STATE_PTP_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.ptpListView.refreshPage(true);
                break;
            // In the main talk state nothing is hidden or shown.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide every panel and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.changeView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
			case VOICE_STATE_SHARE_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.changeView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.groupListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.voiceWeChatView.refreshPage(false);
                this.changeView.refreshPage(true);
                break;
			case VOICE_STATE_MAIN_WECHAT:
                this.contactsListView.refreshPage(false);
                this.inputView.refreshPageState(false);
                this.contactsView.refreshPageWitTTS(false,false);
                this.inputDestinationView.refreshPageState(false);
                this.destinationSelectView.refreshPage(false);
                this.homeView.refreshHomePage(false);
                this.ptpListView.refreshPage(false);
                this.ptpView.refreshPage(false);
                this.msgView.refreshPage(false);
                this.msgListView.refreshPage(false);
                this.musicListView.refreshPage(false);
                this.shareView.refreshPage(false);
                this.shareListView.refreshPage(false);
                this.helpView.refreshPage(false);
                this.groupView.refreshPage(false);
                this.groupListView.refreshPage(false);
                this.changeView.refreshPage(false);
				this.voiceWeChatView.refreshPage(true);
				break;
			// Unlisted states close every panel through closeDialogs.
			default:
            closeDialogs("");
            break;
        }
    }
	
	/**
	 * Bus handler that hides only the home panel and leaves the others as they are.
	 */
	@BusUtils.Bus(tag = "close_home_voice_dialog")
	public void closeHomeVoiceDialog() {
        this.homeView.refreshHomePage(false);
	}

    /**
     * Resets voice, cancels the assistant with code 236, stops speech, restarts wake-up listening,
     * then hides all panels.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog(){
		VoiceUtils.resetVoice();
		VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(236);
		TtsManager.getInstance(TMapApplication.getAppContext()).stop();
		WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

	/**
	 * The BLE variant: resetVoiceBle, cancel code 237, the same speech stop and wake-up restart,
	 * then the BLE panel close.
	 */
	@BusUtils.Bus(tag = "closeAllDialogBle")
	public void closeAllDialogBle(){
		VoiceUtils.resetVoiceBle();
		VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(237);
		TtsManager.getInstance(TMapApplication.getAppContext()).stop();
		WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
		closeDialogsBle("");
	}

	/**
	 * Shows the navigation-end dialog for the given mileage result.
	 */
	private void naviEnd(MileageResponseBean result) {
		showNaviEndDialog(result);
	}

	/**
	 * Dialog shown after navigation ends with a successful result. While it is showing,
	 * showTipDialog returns early.
	 */
	private StateTipDialog bottomDialog=null;
	private void dismissTipDialog2() {
		if (bottomDialog!=null){
			bottomDialog.dismiss();
		}
		bottomDialog=null;
	}

	/**
	 * Only a non-null, successful result shows the dialog, after closing any countdown dialog. Its
	 * callback opens WebActivity with from set to 18 and the ad link, or a fixed link when no ad
	 * response is stored.
	 */
	private void showNaviEndDialog(MileageResponseBean result) {
		dismissTipDialog2();

		LogManager.errorTagged(logTag,"naviEndInner=======================1");

		if (result !=null && result.getSuccess()){
			dismissTipDialog3();

			LogManager.errorTagged(logTag,"naviEndInner=======================2");
			bottomDialog = new StateTipDialog(LocGroupActivity.this, R.style.styleTipDialog, new StateTipDialog.CallbackListener() {
				@Override
				public void callBack() {
					Intent intent=new Intent(LocGroupActivity.this, WebActivity.class);
					intent.putExtra("from",18);
					if(GlobalState.adResponse != null){
						intent.putExtra("linkUrl", GlobalState.adResponse.getLinkUrl());
					}else {
						intent.putExtra("linkUrl", "https://carpool.example/?app=demo");
					}
					startActivity(intent);
				}
			});
			bottomDialog.setContent(result.getMessage());
			bottomDialog.show();
		}else {
			if (result ==null){
				LogManager.errorTagged(logTag,"naviEndInner=======================3====" +
						" result is null");
			}else {
				LogManager.errorTagged(logTag,"naviEndInner=======================3====" +
						" result is false");
			}
		}
	}

    /**
     * Hides every assistant panel. orderId is not read.
     */
    public void closeDialogs(String orderId) {
        this.contactsListView.refreshPage(false);
        this.inputView.refreshPageState(false);
        this.contactsView.refreshPage(false);
        this.inputDestinationView.refreshPageState(false);
        this.destinationSelectView.refreshPage(false);
        this.homeView.refreshHomePage(false);
		this.ptpListView.refreshPage(false);
		this.ptpView.refreshPage(false);
        this.msgListView.refreshPage(false);
        this.msgView.refreshPage(false);
        this.musicListView.refreshPage(false);
        this.helpView.refreshPage(false);
        this.shareView.refreshPage(false);
        this.shareListView.refreshPage(false);
		this.groupView.refreshPage(false);
		this.groupListView.refreshPage(false);
		this.voiceWeChatView.refreshPage(false);
        this.changeView.refreshPage(false);
    }

	/**
	 * Same panels and order as closeDialogs; kept as a separate entry point for the BLE close
	 * path.
	 */
	public void closeDialogsBle(String orderId) {
		this.contactsListView.refreshPage(false);
		this.inputView.refreshPageState(false);
		this.contactsView.refreshPage(false);
		this.inputDestinationView.refreshPageState(false);
		this.destinationSelectView.refreshPage(false);
		this.homeView.refreshHomePage(false);
		this.ptpListView.refreshPage(false);
		this.ptpView.refreshPage(false);
		this.msgListView.refreshPage(false);
		this.msgView.refreshPage(false);
		this.musicListView.refreshPage(false);
		this.helpView.refreshPage(false);
		this.shareView.refreshPage(false);
		this.shareListView.refreshPage(false);
		this.groupView.refreshPage(false);
		this.groupListView.refreshPage(false);
		this.voiceWeChatView.refreshPage(false);
		this.changeView.refreshPage(false);
	}
	
	/**
	 * Despite its name, this also restarts wake-up listening. It cancels the assistant with code
	 * 238 before hiding the panels.
	 */
	@BusUtils.Bus(tag = "closeAllDialog_no_weak")
	public void closeDialogsNoWeak(String orderId) {
		LogManager.errorTagged(logTag,"closeDialogs Home=========================");
		VoiceUtils.resetVoice();
		VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(238);
		TtsManager.getInstance(TMapApplication.getAppContext()).stop();
		WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

	/**
	 * Routes a scroll to the list of the current voice state. The talk list state does nothing.
	 */
	private void setUpAndDownByState(boolean isUp) {
		if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
			this.contactsListView.setUpAndDown(isUp);
		} else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
			this.ptpListView.setUpAndDown(isUp);
		} else if (GlobalState.voiceState != VOICE_STATE_TALK_LIST) {
			if ((GlobalState.voiceState == VOICE_STATE_POI_LIST)
	            || (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND)) {
				this.destinationSelectView.setUpAndDown(isUp);
			} else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
				this.msgListView.setUpAndDown(isUp);
			} else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
				this.musicListView.setUpAndDown(isUp);
			} else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
				this.shareListView.setUpAndDown(isUp);
			} else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
				this.shareView.setUpAndDown(isUp);
			} else if ((GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE)
	            || (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST)) {
				this.changeView.setUpAndDown(isUp);
			}
		}
	}

    private ImageView iconImageView;
    private RelativeLayout topBarLayout;
    private ImageView actionImageView;
    private ImageView menuImageView;
    private ISearchAddNew searchAddNewPresenter;
    private RelativeLayout rootLayout;
    private RelativeLayout mapLayout;

                        
    /**
     * State id sent to BroadcastStateManager before the PTP, tel and share panels open.
     */
    private static final int BROADCAST_ID = 12;
    
    /**
     * Dispatches a key code string to an action chosen by the current GlobalState.voiceState.
     * Unknown codes fall to default and do nothing. The early returns drop the press entirely
     * rather than queueing it.
     */
    public void homeOpenDialog(String order) {
        // All cases are compared by exact string match.
        LogUtils.i("DEV -> homeOpenDialog ->" + order);
        switch (order) {
            case "aa010a":
                // Both music events are posted whatever the voice state.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only acts when voiceState is not already 4096. Clearing sharePicPath and
                // shareVideoPath also stops handleResumeTips from reopening the share page or
                // the tips on the next resume.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF){
                    this.closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                // Any menuPage other than -1 ignores the press, and so does a voice float
                // view that is recording.
                if(GlobalState.menuPage != -1) return;
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }

                // A denied microphone permission triggers the permission request instead of
                // waking.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // Outside the wake-off state, both remaining branches do the same thing: close
                    // all panels, return to wake-off and post try_to_play_music.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF){
                        EventReporter.reportEvent("YKQ_HuanXing");
                        startVoiceWake();
                    }else if (GlobalState.voiceState == VOICE_STATE_POI_LIST||
                            GlobalState.voiceState == VOICE_STATE_MAIN_SHARE||GlobalState.voiceState == VOICE_STATE_SHARE_LIST||
                            GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_TALK_LIST||
                            GlobalState.voiceState == VOICE_STATE_PTP_LIST||GlobalState.voiceState == VOICE_STATE_MUSIC_LIST||
                            GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE||GlobalState.voiceState == VOICE_STATE_CHANGE_LIST||
                            GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                        this.closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }else{
                        this.closeAllDialog();
                        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                        BusUtils.post("try_to_play_music");
                    }
                }
                break;
            case "aa010e":
                // aa010e and aa010b mirror each other: the same voiceState values pick the
                // same list view, with true here and false there. The call and recording guards
                // apply only in the final else, so scrolling an open list still works during a
                // call.
                if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
                    contactsListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                    ptpListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST||GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                    destinationSelectView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    msgListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                    musicListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                    shareListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                    shareView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
                    changeView.setUpAndDown(true);
                }else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                    changeView.setUpAndDown(true);
                }else {
                    if(GlobalState.menuPage != -1) return;
                    if(GlobalState.isCallActive) return;
                    if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                        return;
                    }
                    LogUtils.i("DEV -> homeOpenDialog  6666 ->$order");
                    // Opens PTP only from wake-off or wake-on and when no point call or phone call
                    // is active.
                    if((GlobalState.voiceState == VOICE_STATE_WAKE_OFF||GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                            &&!TalkieLocationManager.isPointCalling
                            &&!TalkieLocationManager.isPhoneCallActive){
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                                .notifyStateChanged(BROADCAST_ID, "");
                        LogUtils.i("DEV -> homeOpenDialog  6666 ->====================");
                        this.closeAllDialog();
                        BusUtils.post("openPTP","");
                        EventReporter.reportEvent("YKQ_BoYuYin");
                    }
                }
                break;
            case "aa010b":
                if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
                    contactsListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                    ptpListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST||GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                    destinationSelectView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    msgListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                    musicListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                    shareListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                    shareView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
                    changeView.setUpAndDown(false);
                }else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                    changeView.setUpAndDown(false);
                }else {
                    if(GlobalState.menuPage != -1) return;
                    if(GlobalState.isCallActive) return;
                    LogUtils.i("DEV -> homeOpenDialog  4444 ->$order");
                    VoiceUtils.openCamera(LocGroupActivity.this, 0, 0, 1);
                    EventReporter.reportEvent("YKQ_PaiZhao");
                }
                break;
            // Opens the tel panel under the same guards and state rule as PTP, with an extra true
            // argument on the bus post.
            case "aa030e":
                if(GlobalState.menuPage != -1) return;
                if(GlobalState.isCallActive) return;
                if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  5555 ->$order");
                if((GlobalState.voiceState == VOICE_STATE_WAKE_OFF||GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        &&!TalkieLocationManager.isPointCalling
                        &&!TalkieLocationManager.isPhoneCallActive){
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                            .notifyStateChanged(BROADCAST_ID, "");
                    this.closeAllDialog();
                    BusUtils.post("openTel",true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            case "aa030b":
                // Unlike aa030e, isCallActive is not checked here. Only menuPage and
                // recording block the capture.
                if (GlobalState.menuPage != -1) return;
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(LocGroupActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    /**
     * Runs only while TMapApplication.isFrount is true and nothing is recording. At any
     * voiceState other than 4096 it only closes the BLE dialogs and returns without waking.
     */
    private void startVoiceWake(){
        // Both outcomes close panels first: the BLE close for a non-wake-off state, which returns;
        // the normal close otherwise, which continues to the wake.
        if(!TMapApplication.isFrount){
            return;
        }
        if(VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
            return;
        }
        if(GlobalState.voiceState != VOICE_STATE_WAKE_OFF){
            BusUtils.post("closeAllDialogBle");
            return;
        }else{
            BusUtils.post("closeAllDialog","");
        }

        // When no rationale is due, the request is not
        // repeated and alertVoiceDialog is shown instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // With a rationale due, permission is requested through RxPermissions. onSubscribe
            // checks the permission at once and may show alertVoiceDialog while the request is
            // still pending.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                RxPermissions rxPermission = new RxPermissions(LocGroupActivity.this);
                rxPermission.requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Observer<Permission>() {

                            @Override
                            public void onNext(Permission permission) {
                                handlePermissionResult(permission);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                LogUtils.i("=========onSubscribe======= is granted.");
                                if (ActivityCompat.checkSelfPermission(LocGroupActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                    alertVoiceDialog();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.i("=========onError======= is granted.");
                            }

                            @Override
                            public void onComplete() {
                                LogUtils.i("=========onComplete======= is granted.");
                            }

                            public void handlePermissionResult(Permission permissionResult) {
                                LogUtils.i("=========onNext======= is granted.");
                                // Granted: records a wake statistic and posts weakUp. Permanently
                                // denied: shows a toast and speaks a request to enable the
                                // microphone.
                                if (permissionResult.granted) {  // 同意。
                                    LogUtils.i(permissionResult.name + " is granted.");
                                    BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                    BusUtils.post("weakUp", "小言你好");
                                } else if (permissionResult.shouldShowRequestPermissionRationale) {
                                    // 拒绝了权限申请, 但未勾选"以后不再询问".
                                    LogUtils.i(permissionResult.name + " is denied. More info should be provided.");
                                } else {
                                    // 拒绝了权限申请, 并勾选了"以后不再询问"
                                    LogUtils.i(permissionResult.name + " is denied.");
                                    ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);

                                }
                            }
                        });
            } else {
                alertVoiceDialog();
            }
        }else{
            // With the permission already held, the assistant wakes directly.
            BusUtils.post("weakUp", "小言你好");
        }
    }
    /**
     * sharePicPath takes precedence over shareVideoPath, so at most one of the two runs per
     * resume.
     */
    private void handleResumeTips(){
        // A shared picture puts voiceState into the share state and opens the share panel with
        // speech. A shared video stops speech and posts enquire_tips with 27.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            LogManager.errorTagged(logTag,"onResume:=======dealSharePic="+GlobalState.sharePicPath);
            BroadcastStateManager.getInstance(TMapApplication.getAppContext())
                    .notifyStateChanged(BROADCAST_ID, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true,true);
        }else if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }
    }
    /**
     * Does nothing unless GlobalState.isNaviExited is set. Logged-in users get a
     * repeated-address query for currentPoi's coordinates; others get the tip dialog.
     */
    private void checkExchangeMileage(){
        // Logged in: the repeated-address query uses GlobalState.currentPoi, so code that sets
        // isNaviExited for a logged-in user must also set currentPoi.
        LogManager.errorTagged("DEV","exchangeMileage===0============" + GlobalState.lastSegmentIndex);
        if(GlobalState.isNaviExited){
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
     * Null-safe dismissal that also clears the field.
     */
    private void dismissTipDialog3(){
        if(tipDialog2!=null){
            tipDialog2.dismiss();
            tipDialog2=null;
        }
    }
    private TipCountdownDialog tipDialog2 = null;
    /**
     * Returns before clearing the flags while the navigation-end dialog is showing, so the next
     * resume tries again. A finishing or destroyed activity clears the flags without showing
     * anything.
     */
    private void showTipDialog(){
        if(!this.isFinishing()&&!this.isDestroyed()){
            if(this.bottomDialog != null && this.bottomDialog.isShowing()){
                return;
            }
            dismissTipDialog3();
            tipDialog2 = new TipCountdownDialog(this, R.style.styleTipDialog, new TipCountdownDialog.TipDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirm saves the current place as a favourite; cancel does nothing.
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
            // setting of isNaviExited.
            GlobalState.isNaviExited = false;
            GlobalState.isArrivalTipPending = false;
        }else{
            GlobalState.isNaviExited = false;
            GlobalState.isArrivalTipPending = false;
        }
    }
    /**
     * The reply arrives in repeatedAddressSuccess or repeatedAddressFail.
     */
    private void requestRepeatedAddress(QureAddressBean addressBean) {
        searchAddNewPresenter.repeatedAddress(addressBean);
    }
    /**
     * Logged-out users are sent to login instead. The place needs coordinates of at least 1, takes
     * currentPoiName as its description when set, and is saved with category Other and tag 0.
     */
    private void collectAddress() {
        if(!UserPrefs.isLogin()){
            VoiceUtils.startLogin(this);
            return;
        }
        if(GlobalState.currentPoi == null||GlobalState.currentPoi.getCoordinate().latitude < 1
                ||GlobalState.currentPoi.getCoordinate().longitude < 1)return;
        AddressBeanNew addressBeanNew = new AddressBeanNew();
        addressBeanNew.setCategory("Other");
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

    protected static final int DEFAULT_CODE = 1;
    private RelativeLayout bottomLayout3;
    private ImageView toolImage;

    private PictureParameterStyle pictureStyle;
    private PictureSelectorUIStyle pictureSelectorStyle;
    private RelativeLayout contentLayout;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;
    private Marker speakMarker=null;

    /**
     * Results arrive here by request code: 1009 for overlay permission, 3 for the folder picker,
     * 12 for files and 188 for the gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the overlay permission returns, the banner stays visible if permission is still
        // missing. Otherwise a float window or chat float is shown, following showFloatIn and
        // floatChatActive.
        if (requestCode == 1009) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(TMapApplication.getAppContext())) {
                    floatPermissionLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("授权成功");
                    if (PreferenceStore.getBoolean("showFloatIn", true)) {
                        if (TalkieLocationManager.floatChatActive) {
                            BusUtils.post("obtain chat object");
                            BusUtils.post("change_chat_name", TalkieLocationManager.chatName);
                        } else {
                            VoiceUtils.showFloatWindow(LocGroupActivity.this, this, TalkieLocationManager.chatName);
                        }
                    }
                    floatPermissionLayout.setVisibility(View.GONE);
                }
            }

        }
        // Request 3 is handled whatever the result code. Type 0 entries are sent as images, and
        // type 1 entries get a JPEG thumbnail and are sent as video.
        if (requestCode == 3 && data != null) {
            List<Object> list = (List<Object>) data.getSerializableExtra("list");
            for (int i = 0; i < list.size(); i++) {
                if (((ImageFolderBean) list.get(i)).getFileType() == 0) {
                    Uri uri = Uri.fromFile(new File(((ImageFolderBean) list.get(i)).getPath()));
                    handlePickedImage(uri);
                } else if (((ImageFolderBean) list.get(i)).getFileType() == 1) {

                    int duration = (int) ((ImageFolderBean) list.get(i)).getFileLength();
                    String filePath = ((ImageFolderBean) list.get(i)).getPath();
                    // Thumbnails go into the chat SDK's image directory under a name built from
                    // the current milliseconds, so repeated picks do not collide.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(filePath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendFileByUri(selectedImage);
                        }
                    }
                    break;
                // Keeps only image and video entries, removing them through the iterator while
                // walking the list, then sends the rest.
                case 188:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    Iterator<LocalMedia> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        if (!media.getMimeType().contains("video") && !media.getMimeType().contains("image")) {
                            iterator.remove();
                        }
                    }
                    sendSelectedMedia(list);
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Builds a video message with its thumbnail and duration and passes it through sendChatMessage
     * for the group attributes and location.
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, chatId);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendChatMessage(message);
    }

    /**
     * Resolves the URI to a path. A null path returns silently; a path with no file shows a toast.
     */
    protected void sendFileByUri(Uri uri) {
        String filePath = EaseCompat.getPath(this, uri);
        EMLog.i(logTag, "sendFileByUri: " + filePath);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * Builds a file message to chatId and sends it through the shared sendChatMessage path.
     */
    protected void sendFileMessage(String filePath) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, chatId);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendChatMessage(message);
    }

    /**
     * Lifts the message list and input bar above the keyboard. The keyboard counts as open when
     * more than a quarter of the window is covered. Example: a 2000 px window with visible bottom
     * 1200 hides 800 px, over the 500 px threshold.
     */
    private void adjustForKeyboard(View contentRootLayout, View anchorView) {
        ViewTreeObserver viewTreeObserver = contentRootLayout.getViewTreeObserver();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                // 获取窗口可见区域的边界
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // 判断键盘是否弹起
                int keypadHeight = getWindow().getDecorView().getHeight() - r.bottom;
                if (keypadHeight > getWindow().getDecorView().getHeight() / 4) {
                    // 键盘弹起，执行上移动画
                    int[] location = new int[2];
                    anchorView.getLocationInWindow(location);
                    int seoTextBottom = location[1] + anchorView.getHeight();

                    // If the anchor's bottom is already visible while nothing is lifted, the
                    // listener removes itself for good and no later keyboard change is handled. A
                    // lifted layout keeps the listener so that it moves back when the keyboard
                    // closes.
                    if (r.bottom > seoTextBottom) {
                        // 底部区域仍在可见区域内，不再执行动画
                        if (globalLayoutListener != null && contentLayout.getTranslationY() == 0) {
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            }
                            globalLayoutListener = null;
                        }
                    } else {

                        // Example: an anchor bottom at 1300 px and a visible bottom at 1200 px
                        // give an offset of 100 px plus half a dp.
                        keyboardOffset = seoTextBottom - r.bottom + UnitUtils.dipToPx(LocGroupActivity.this, 0.5f);

                        Log.e(logTag, "onGlobalLayout:   = " + keyboardOffset);
                        // 执行上移动画
                        contentLayout.animate().translationY(-(keyboardOffset)).setDuration(0).start();
                        // The input bar follows the content with a 200 ms delay.
                        bottomLayout3.postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                if (bottomLayout3 != null) {
                                    bottomLayout3.animate().translationY(-(keyboardOffset)).setDuration(0).start();
                                }
                            }
                        }, 200);

                    }
                } else {
                    // 键盘没有弹起，重置位置
                    contentLayout.animate().translationY(0).start();
                    if (bottomLayout3 != null) {
                        bottomLayout3.animate().translationY(0).setDuration(0).start();
                    }
                }
            }

        };
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);

    }


    /**
     * Bus handler: marks the message read and removes the speaking marker. removeSpeakMarker does
     * not use the account.
     */
    @BusUtils.Bus(tag = "voice message already read")
    public void chatMsgAsRead(EMMessage message) {
        String fromAccount = message.getFrom();
        message.setUnread(false);
        Log.e(logTag, " chatMsgAsRead==>" + fromAccount);
        removeSpeakMarker(fromAccount);
    }

    /**
     * Removes the single speaking marker, if any, and clears the field.
     */
    private void removeSpeakMarker(String fromAccount) {
        if (speakMarker != null) {
            speakMarker.remove();
        }
        speakMarker = null;
    }

    /**
     * Bus handler for the stop event that setBroadCastState posts; it removes the speaking marker.
     */
    @BusUtils.Bus(tag = "voice message already stop")
    public void refreshChatMessageStop() {
        Log.e(logTag, " refreshChatMessageStop==>");
        removeSpeakMarker("");
    }

    /**
     * Bus handler that draws the speaking marker over the member whose voice message starts
     * playing.
     */
    @BusUtils.Bus(tag = "voice message start read")
    public void chatMsgStartRead(EMMessage message) {
        String fromAccount = message.getFrom();
        LogManager.errorTagged(logTag, " chatMsgStartRead==>" + fromAccount);
        refreshMemberMarker(fromAccount);
    }

    /**
     * Looks the sender up by user id in the cached team, case-insensitively, and draws the marker
     * for the first match.
     */
    private void refreshMemberMarker(String fromAccount) {
        if (TalkieLocationManager.teamGroup == null) return;
        if (TextUtils.isEmpty(fromAccount)) return;
        for (TeamMemberInfo member : TalkieLocationManager.teamGroup.getMembers()) {
            if (fromAccount.equalsIgnoreCase(member.getUserId())) {
                LogManager.errorTagged(logTag, "========reflashMsg=" + fromAccount);
                addSpeakMarker(member);
                break;
            }
        }
    }

    /**
     * Returns at once unless markersDirty is set, and clears the flag while the avatar loads. The
     * flag is set again on success and on every failure path.
     */
    private void addSpeakMarker(TeamMemberInfo member) {
        if (markersDirty == false)
            return;
        markersDirty = false;
        if (speakMarker != null) {
            speakMarker.remove();
        }
        final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        View view1 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_one, null);
        View view2 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_two, null);
        View view3 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_three, null);
        View view4 = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.view_marker_gif_item_four, null);

        final CircleImageView headOne = view1.findViewById(R.id.img_speak_head_one);
        final CircleImageView headTwo = view2.findViewById(R.id.img_speak_head_two);
        final CircleImageView headThree = view3.findViewById(R.id.img_speak_head_three);
        final CircleImageView headFour = view4.findViewById(R.id.img_speak_head_four);

        SimpleTarget target = new SimpleTarget()
        {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                markersDirty = true;
            }

            public void applyBitmap(Bitmap rs, Transition<? super Bitmap> transition) {

                headOne.setImageBitmap(rs);
                headTwo.setImageBitmap(rs);
                headThree.setImageBitmap(rs);
                headFour.setImageBitmap(rs);

                BitmapDescriptor mBitmapDescriptor1 = BitmapDescriptorFactory.fromView(view1);
                BitmapDescriptor mBitmapDescriptor2 = BitmapDescriptorFactory.fromView(view2);
                BitmapDescriptor mBitmapDescriptor3 = BitmapDescriptorFactory.fromView(view3);
                BitmapDescriptor mBitmapDescriptor4 = BitmapDescriptorFactory.fromView(view4);

                // 四帧图标组成动态标记
                icons.add(mBitmapDescriptor1);
                icons.add(mBitmapDescriptor2);
                icons.add(mBitmapDescriptor3);
                icons.add(mBitmapDescriptor4);
                MarkerOptions options = new MarkerOptions();
                options.icons(icons);
                if (member == null) {
                    markersDirty = true;
                    return;
                }
                String location = member.getLocation();
                if (location == null || !location.contains(",")) {
                    markersDirty = true;
                    return;
                }
                // Location is "lng,lat", as in the other marker code.
                String[] lonLat = location.split(",");
                if(lonLat==null||lonLat.length!=2){
                    markersDirty = true;
                    return;
                }
                double Latitude = Double.valueOf(lonLat[1]);
                double Longitude = Double.valueOf(lonLat[0]);

                options.position(new LatLng(Latitude, Longitude));

                options.infoWindowEnable(true);
                options.title(member.getNickname());
                options.draggable(true);
                options.anchor(0.5f, 0.5f);
                options.setFlat(true);
                // A z-index of 100 keeps the speaking marker above member and place markers, which
                // use 1.
                options.zIndex(100);
                speakMarker = aMap.addMarker(options);
                speakMarker.setToTop();
                markersDirty = true;


            }
        };

        Glide.with(this)
                .asBitmap()
                .load(member.getAvatar())
                .into(target);


    }

    /**
     * Opens the system overlay-permission page for this package.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(logTag, "call114Float------------");
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
    }

    /**
     * 动态设置相册主题
     */
    private PictureParameterStyle createPictureStyle() {
        // Builds the gallery style for PictureSelector once, in onCreate.
        PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体色调
        pictureParameterStyle.isChangeStatusBarFontColor = false;
        // 已完成文字是否显示已选择数量
        pictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启数字勾选模式
        pictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        pictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        pictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册父容器背景色
        pictureParameterStyle.pictureContainerBackgroundColor =
                ContextCompat.getColor(this, R.color.color_000);
        // 相册列表标题栏右侧上拉箭头
        pictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        pictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标
        pictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        pictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        pictureParameterStyle.pictureTitleTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        pictureParameterStyle.pictureCancelTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册列表勾选图片样式
        pictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册右侧不可预览字体和已完成字体颜色
        pictureParameterStyle.pictureRightDefaultTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册右侧可预览字体和已完成字体颜色
        pictureParameterStyle.pictureRightSelectedTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧已完成且不可用背景
        pictureParameterStyle.pictureUnCompleteBackgroundStyle =
                R.drawable.picture_send_button_default_bg;
        // 相册右侧已完成可用背景
        pictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表左侧第一张图片样式
        pictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册微信风格标题栏背景样式
        pictureParameterStyle.pictureWeChatTitleBackgroundStyle =
                R.drawable.picture_album_bg;
        // 相册微信风格勾选圆圈样式
        pictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 相册微信风格左侧标题旁箭头
        pictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;

        // 图片列表底部背景色
        pictureParameterStyle.pictureBottomBgColor =
                ContextCompat.getColor(this, R.color.picture_color_grey);
        // 图片列表底部勾选背景样式
        pictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 图片列表底部预览字体颜色
        pictureParameterStyle.picturePreviewTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 图片列表底部不可预览字体颜色
        pictureParameterStyle.pictureUnPreviewTextColor =
                ContextCompat.getColor(this, R.color.picture_color_9b);
        // 图片列表底部已完成字体颜色
        pictureParameterStyle.pictureCompleteTextColor =
                ContextCompat.getColor(this, R.color.picture_color_white);
        // 图片列表底部不可完成字体颜色
        pictureParameterStyle.pictureUnCompleteTextColor =
                ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 预览界面底部背景色
        pictureParameterStyle.picturePreviewBottomBgColor =
                ContextCompat.getColor(this, R.color.picture_color_half_grey);

        // 外部预览删除按钮样式
        pictureParameterStyle.pictureExternalPreviewDeleteStyle =
                R.drawable.picture_icon_delete;
        // 原图按钮勾选样式
        pictureParameterStyle.pictureOriginalControlStyle =
                R.drawable.picture_original_wechat_checkbox;
        // Text colour of the original-image toggle label.
        pictureParameterStyle.pictureOriginalFontColor =
                ContextCompat.getColor(this, R.color.white);
        // 外部预览界面是否显示删除按钮
        pictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        //导航栏颜色
        pictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 标题栏高度及右侧箭头间距
        pictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48);
        pictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3);
        return pictureParameterStyle;
    }

    /**
     * Allows up to selectMaxNum items and one video, four columns, multi-select with camera,
     * compression and previews, and videos of 3 to 7200 seconds. The result comes back as request
     * 188.
     */
    private void openPictureSelector(int ofAllType, int selectMaxNum) {
        PictureSelector.create(this)
                .openGallery(ofAllType)
                .setPictureStyle(pictureStyle)
                .setPictureUIStyle(pictureSelectorStyle)
                .imageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(selectMaxNum)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .queryMaxFileSize(100)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .videoMaxSecond(7200)
                .videoMinSecond(3)
                .forResult(188);
    }

    /**
     * Videos get a JPEG thumbnail and go to sendVideoMessage. Images prefer the compressed path,
     * then the real path for content URIs, then the plain path, and go through handlePickedImage.
     */
    private void sendSelectedMedia(List<LocalMedia> list) {
        if (list != null && list.size() > 0) {
            for (LocalMedia media : list) {

                if (media.getMimeType().contains("video")) {

                    int duration = (int) media.getDuration();
                    String filePath = "";
                    if (media.getPath().contains("content://")) {
                        filePath = media.getRealPath();
                    } else {
                        filePath = media.getPath();
                    }

                    Log.i("REQUEST_CODE_LOCAL=1=", filePath);

                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);

                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(filePath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if (media.getMimeType().contains("image")) {
                    String filePath = "";
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        filePath = media.getCompressPath();
                    } else if (media.getPath().contains("content://")) {
                        filePath = media.getRealPath();
                    } else {
                        filePath = media.getPath();
                    }
                    Uri uri = Uri.fromFile(new File(filePath));
                    Log.i("REQUEST_CODE_LOCAL=0=", filePath + " " + uri);
                    handlePickedImage(uri);
                }

            }


        }
    }

    /**
     * Captures only while resumed. The bitmap is stored in GlobalState, saved to mapshots and
     * announced to the media scanner, and then enquire_tips is posted with 37. Any failure is
     * swallowed.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (resumed){
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        String fileStr = MediaUtils2.saveBitmap("mapshots", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        //发送图片更新的广播更新相册
                        Intent intent = new Intent(Intent.
                                ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Log.e(logTag, "截图保存地址 fileStr==" + fileStr);
                        // The saved file path is stored in sharePicPath.
                        GlobalState.sharePicPath = fileStr + "";
                    } catch (Exception e) {
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);

                }
            } catch (Exception e) {
            }

        }
    }

    private ImageView iconView;

    // Intentionally empty
    private static void doNothing() {}

    /**
     * Left empty.
     */
    @Override
    public void recordingContent(String content) {

    }

    /**
     * Bus-driven counterpart of a press on the speak button: a start sound, the dialog, then a
     * down action.
     */
    @Override
    @BusUtils.Bus(tag = "locgroup_sound_start")
    public void locGroupSoundStart() {
        VoiceUtils.playStartSound((Context) this);
        emojiPanel.show();
        onPressToSpeakBtnTouch(btnPressSpeak, MotionEvent.ACTION_DOWN, voiceRecorderCallback);

    }

    /**
     * Bus-driven release: an up action that stops and sends, then the dialog is dismissed.
     */
    @Override
    @BusUtils.Bus(tag = "locgroup_sound_end")
    public void locGroupSoundEnd() {
        onPressToSpeakBtnTouch(btnPressSpeak, MotionEvent.ACTION_UP, voiceRecorderCallback);
        emojiPanel.dismiss();
    }

    @Override
    public void getIntegralListFail(int code, String msg) {

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> data) {

    }

    @Override
    public void addIntegralFail(int code, String msg) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> data) {

    }

    @Override
    public void setIntegralInfoFail(int code, String msg) {

    }

    /**
     * Always answers false.
     */
    @Override
    public boolean getLocationPermission() {
        return false;
    }

    @Override
    public void shareLocationInfo() {

    }

    @Override
    public void sendLocationInfo() {

    }

    @Override
    public void getSearchHisSuccess(List<SearchHis> dataBeans) {

    }

    /**
     * Always answers false.
     */
    @Override
    public boolean getPointCallingStste() {
        return false;
    }

    @Override
    public void getSearchHisFail(String msg) {

    }

    @Override
    public void clearSearchHisSuccess() {

    }


    @Override
    public void poiSearchSuccess(PoiResult poiResult) {

    }

    @Override
    public void addAddressSuccess() {

    }

    @Override
    public void getAllAddressSuccess(AddressBeanNew mAddData, AddressBeanNew mFavorData, List<AddTagBean> mCollectionData) {

    }

    @Override
    public void deleteAddSuccess(AddressBeanNew data) {

    }

    @Override
    public void addAddressFail() {

    }

    @Override
    public void inputTipSuccess(List<Tip> tips) {

    }

    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {

    }

    @Override
    public void onItemInputRouteClicked(int position, Tip tip) {

    }

    @Override
    public void onItemResultRouteClicked(int position, PoiItem item) {

    }

    @Override
    public void onItemRouteNaivClicked(int position, SearchHis his) {

    }

    @Override
    public void onSendMessage(String content) {

    }

    @Override
    public void cancelJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void getTeamJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void getTeamTargetPlaceFail(int code, String msg) {

    }

    @Override
    public void setJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void setTargetPlaceFail(int code, String msg) {

    }

    /**
     * Handles location actions raised from the float message list: navigate to a message or place,
     * set or cancel a meeting point, or set the team target.
     */
    private class LocationMessageClickListener implements FloatMessageView.OnLocationMsgClickListener {

        /**
         * Builds a route from the user's position, through waypoints parsed from the wayList JSON
         * attribute, to the message's location. A parse failure leaves no waypoints.
         * startNavigation uses only the last entry.
         */
        @Override
        public void goThere(EMMessage emMessage) {

            EMLocationMessageBody messageLocationBody = (EMLocationMessageBody) emMessage.getBody();
            ArrayList<SearchAddNewBean> newList= new ArrayList<>();
            double latitude=messageLocationBody.getLatitude();
            double longitude=messageLocationBody.getLongitude();
            String locationAddress=messageLocationBody.getAddress();
            String locationDetailAddress= emMessage.getStringAttribute( "locationDetailAddress","") ;
            ArrayList<LocationDetailInfo> wayList=new ArrayList<>();
            try {
                JSONArray wayJsonArry = emMessage.getJSONArrayAttribute("wayList");
                LogManager.errorTagged("wayJsonArry===",wayJsonArry.toString());
                for(int i = 0 ;i<wayJsonArry.length() ;i++){
                    LocationDetailInfo  locDetailInfo= JsonUtils.fromJson(wayJsonArry.get(i).toString(),LocationDetailInfo.class);
                    wayList.add(locDetailInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            newList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude,"",0,false,"输入起点",true,false));
            if(wayList.size()>0){
                for (LocationDetailInfo locDetailInfo: wayList){
                    newList.add(new SearchAddNewBean(locDetailInfo.addressDetail, locDetailInfo.locationAddress, locDetailInfo.getLatitude(), locDetailInfo.getLongitude(),"",1,false,"输入终点",true,false));
                }
            }
            newList.add(new SearchAddNewBean(locationDetailAddress, locationAddress, latitude, longitude,"",2,false,"输入终点",true,false));
            RouteBean routeBean = new RouteBean(newList, "");
            startNavigation(routeBean);
        }


        /**
         * Navigates from the user's position to the place, with the description as detail text
         * when present.
         */
        @Override
        public void goThere(TeamPlaceInfo teamPlaceInfo) {
            ArrayList<SearchAddNewBean> newList= new ArrayList<>();
            double latitude=teamPlaceInfo.getLat();
            double longitude=teamPlaceInfo.getLng();
            String locationAddress=teamPlaceInfo.getName();
            String locationDetailAddress= (!TextUtils.isEmpty(teamPlaceInfo.getDescription())? teamPlaceInfo.getDescription():teamPlaceInfo.getName());
            newList.add(new SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude,"",0,false,"输入起点",true,false));
            newList.add(new SearchAddNewBean(locationDetailAddress, locationAddress, latitude, longitude,"",2,false,"输入终点",true,false));
            RouteBean routeBean = new RouteBean(newList, "");
            startNavigation(routeBean);
        }

        /**
         * Stores the message for getSenderName. status false sets the message's location as a
         * meeting point; true cancels the point by guid.
         */
        @Override
        public void setMettPlace(boolean status,long chatMessageId,String guid,EMMessage emMessage) {
            lastMessage=emMessage;
            if(!status){
                EMLocationMessageBody messageLocationBody = (EMLocationMessageBody) emMessage.getBody();
                double latitude=messageLocationBody.getLatitude();
                double longitude=messageLocationBody.getLongitude();
                String locationAddress=messageLocationBody.getAddress();
                String locationDetailAddress= emMessage.getStringAttribute( "locationDetailAddress","") ;
                String teamId = TalkieLocationManager.teamGroup.getTeamId();
                teamPresenter.setJoinPlace(locationDetailAddress, latitude, longitude, locationAddress,emMessage.getFrom(), teamId);
            }
            else{
                teamPresenter.cancelJoinPlace(guid);
            }

        }

        /**
         * Sets the message's location as the team target, naming the sender as the sharer.
         */
        @Override
        public void setTargetPlace(EMMessage emMessage) {
            EMLocationMessageBody messageLocationBody = (EMLocationMessageBody) emMessage.getBody();
            double latitude=messageLocationBody.getLatitude();
            double longitude=messageLocationBody.getLongitude();
            String locationAddress=messageLocationBody.getAddress();
            String locationDetailAddress= emMessage.getStringAttribute( "locationDetailAddress","") ;
            String teamId = TalkieLocationManager.teamGroup.getTeamId();
            teamPresenter.setTargetPlace(locationDetailAddress, latitude, longitude, locationAddress,emMessage.getFrom(), teamId);

        }

        /**
         * Sets a place as the team target, naming its original sharer by guid.
         */
        @Override
        public void setTargetPlace(TeamPlaceInfo teamPlaceInfo) {

            double latitude=teamPlaceInfo.getLat();
            double longitude=teamPlaceInfo.getLng();
            String locationAddress= teamPlaceInfo.getName();
            String locationDetailAddress= (!TextUtils.isEmpty(teamPlaceInfo.getDescription())? teamPlaceInfo.getDescription():teamPlaceInfo.getName());
            String teamId = TalkieLocationManager.teamGroup.getTeamId();
            teamPresenter.setTargetPlace(locationDetailAddress, latitude, longitude, locationAddress,teamPlaceInfo.getShareUserGuid(), teamId);
        }
    }


    /**
     * Status callback for sent messages. UI work is moved to the main thread, and voiceFloatState
     * is reset to normal either way.
     */
    private class MessageSendCallback implements com.hyphenate.EMCallBack {
        @Override
        public void onSuccess() {
            Observable
                    .create(emitter -> {
                        // Success dismisses the record dialog and posts a refresh of the chat
                        // message view.
                        if (emojiPanel!=null)emojiPanel.dismiss();
                        BusUtils.post("refresh chat message","finish");
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            ;
            voiceFloatState= Constant.VoiceFloatViewState.NORMAL;

        }

        /**
         * Failure shows a toast on the main thread and also posts the refresh, from the callback's
         * own thread.
         */
        @Override
        public void onError(int i, String s) {
            Observable
                    .create(emitter -> {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "语音发送失败");
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            ;
            voiceFloatState= Constant.VoiceFloatViewState.NORMAL;
            BusUtils.post("refresh chat message","finish");
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }

    @Override
    public void removeTeamMemberSuccess(int code) {

    }

    @Override
    public void removeTeamMemberFail(int code, String msg) {

    }

    @Override
    public void removeTeamMembersSuccess(int code) {

    }

    @Override
    public void removeTeamMembersFail(int code, String msg) {

    }

    @Override
    public void inviteTeamSuccess(int code, TeamGroup data) {

    }

    @Override
    public void inviteTeamFail(int code, String msg) {

    }

    @Override
    public void createTeamSuccess(TeamGroup data) {

    }

    @Override
    public void createTeamFail(int code, String msg) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int code, String msg) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup data) {

    }

    @Override
    public void hideTeamPositionSuccess(int code) {

    }

    @Override
    public void hideTeamPositionFail(int code, String msg) {

    }

    @Override
    public void joinTeamFail(int code, String msg) {

    }

    @Override
    public void quiteTeamSuccess(int code) {

    }

    @Override
    public void quiteTeamFail(int code, String msg) {

    }

    @Override
    public void dismissTeamSuccess(int code) {

    }

    @Override
    public void dismissTeamFail(int code, String msg) {

    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup data) {

    }

    @Override
    public void getHaveTeamInfoFail(int code, String msg) {

    }

    @Override
    public Class<?> getImgSelectActivity() {
        return null;
    }

    @Override
    public void getColAddSuccess(int tag, List<AddressBeanNew> mData) {

    }

    @Override
    public void repeatedAddressFail() {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
    /**
     * Float voice button state, reset to normal when a send finishes, successfully or not.
     */
    private Constant.VoiceFloatViewState voiceFloatState = Constant.VoiceFloatViewState.NORMAL;
}

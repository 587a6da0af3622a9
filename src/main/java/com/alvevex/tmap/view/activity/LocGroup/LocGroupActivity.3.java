package com.alvevex.tmap.view.activity.LocGroup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.RouteBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.FileUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.FloatMessageView;
import com.alvevex.tmap.view.activity.IM.LocationActivity;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;
import com.alvevex.tmap.view.activity.IM.ShowImageVideoView;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.adapter.ConvergencePointAdapter;
import com.alvevex.tmap.view.dialog.SearchAddDialog;

import java.io.File;
import java.util.HashMap;

/**
 * Screen that combines a team map with a group chat input bar, and handles clicks for both the map
 * controls and the chat panels.
 */
public class LocGroupActivity extends BaseActivity
        implements View.OnClickListener, AMap.CancelableCallback,
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener, EaseChatFragment.EaseChatFragmentClickListener,
        ITeamView, IntegralInfoView, SearchAddNewView, SearchAddDialog.OnSearchAddListener {
    protected static final int STATE_ONE = 1;
    protected static final int STATE_ZERO = 0;
    protected static final String TYPING_BEGIN = "TypingBegin";
    protected static final String TYPING_END = "TypingEnd";
    private RecyclerView messageList;
    private ImageView topIcon;
    private String chatId;

    private FloatMessageView floatMessageView;

    private RouteBean routeBean;

    private ImageView arrowImageView;

    private TextView endAddressView;

    private RelativeLayout bottomLayout;

    private ImageView autoPlayIcon;
    private TextView autoPlayText;

    private ImageView imgVoiceSwitch;

    private LinearLayout extraPanel;

    private EditText inputEditText;

    private ImageView emojiToggleIcon;

    private LinearLayout bottomLayout2;

    private LinearLayout inputBar;

    private Button btnPressSpeak;

    private ImageView avatarView;

    private TextView sendText;

    private ShowImageVideoView showImageVideoView;
    ConvergencePointAdapter convergencePointAdapter;
    private MapView mapView;
    protected int chatType;
    protected String pageTitle;
    private String logTag = LocGroupActivity.class.getName().toString();
    private boolean isTargetLocked = false;
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    /**
     * Messages sent to this handler are received and dropped, because handleMessage has an empty
     * body.
     */
    protected Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message paramAnonymousMessage) {
        }
    };
    private boolean resumed = false;


    /**
     * Leaves the event bus and closes the menu dialog every time the screen stops, so bus events
     * are not received while it is in the background.
     */
    protected void onStop() {
        Log.e(logTag, "===============onStop============");
        super.onStop();
        ViewLifecycleManager.getInstance().onStop(this);
        floatMessageView.onStop();
        showImageVideoView.onStop();

        dismissMenuDialog();
        BusUtils.unregister(this);
    }

    /**
     * Stops the team location timer. It unsubscribes from the team's chat-member topic only when a
     * team is set, because the team id comes from TalkieLocationManager.teamGroup.
     */
    protected void onDestroy() {
        Log.e(logTag, "===============onDestroy============");
        super.onDestroy();
        BusUtils.unregister(this);
        ViewLifecycleManager.getInstance().onDestroy(this);
        ViewLifecycleManager.getInstance().removeByName(getClass().getSimpleName());
        floatMessageView.onDestroy();
        mapView.onDestroy();
        TalkieLocationManager.stopTeamLocationTimer();
        if (TalkieLocationManager.teamGroup != null)
            AliMqttMsgService.unsubscribeChatMember(TalkieLocationManager.teamGroup.getTeamId());
        TMapApplication.getInstance().finishCurrentActivity(this);
    }

    /**
     * The member-list buttons also set isTargetLocked: opening the list sets it to true, and
     * closing it sets it back to false.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_team_member_close:
                updateAdminPanel();
                isTargetLocked = false;
                break;
            case R.id.iv_team_member:
                showMemberList();
                isTargetLocked = true;
                break;
            case R.id.chat_member_iv:
                Intent memberIntent = new Intent(this, ChoiceTeamMemberActivity.class);
                memberIntent.putExtra("teamGroup", TalkieLocationManager.teamGroup);
                memberIntent.putExtra("searchMember", true);
                startActivity(memberIntent);
                break;
            // Switches between typing and hold-to-talk. In text mode the bar's bottom becomes 0 dp
            // and the keyboard opens. In voice mode the emoji panel and keyboard close and the
            // bottom becomes 40 dp.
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
            case R.id.input_menu_dz_iv:
                // The tap does nothing unless both storage permissions are granted and a team is
                // set. The asset is copied only when FileUtil reports it missing. The message is
                // then sent from getFilesDir() + "/ic_zan.png".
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

            // These three views share one toggle. It flips the stored auto-play flag for this
            // chatId, and the icon shows the new value.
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

            // There are five cases. If the text field is hidden, switch to text and show the panel
            // after 200 ms. If the panel is open and the emoji grid is hidden, close the panel and
            // open the keyboard. If the panel is open and the emoji grid is showing, do nothing.
            // If the panel is closed, hide the keyboard or the emoji grid, then show the panel
            // after 200 ms.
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
                openPictureSelector(LocalMediaUtils.selectType(), 9);
                switchInputMode(true);

                break;
            //定位
            case R.id.input_menu_location_iv:
                EventReporter.reportEvent("DJ_DT_WeiZhi");
                Intent intent2 = new Intent(this, LocationActivity.class);
                intent2.putExtra("chatType", chatType);
                startActivity(intent2);
                switchInputMode(true);
                break;
            // Sends pageTitle as the text. A null or empty title sends nothing, but the input
            // field is cleared in every case.
            case R.id.input_menu_send:
                if (chatType == 1) {
                    avatarView.setVisibility(View.VISIBLE);
                    sendText.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(pageTitle)) {
                    sendChatMessage(EMMessage.createTxtSendMessage(pageTitle, chatId));
                }
                inputEditText.setText("");

                break;

            case R.id.view_top:
                finish();
                break;

            // The extra panel always closes first. When the emoji grid opens from text mode, the
            // window is switched to SOFT_INPUT_ADJUST_NOTHING 200 ms later, so from then on the
            // layout no longer resizes when the keyboard appears.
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
                VoiceUtils.pressToSpeak(this);
                break;

            // Sends a synthetic DEL key press so the field deletes the same way a backspace key
            // would. Nothing is sent when the field is empty.
            case R.id.ll_delete_face:
                if (inputEditText.getText().length() > 0) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
                break;


            case R.id.loc_chat_rel:
                EventReporter.reportEvent("ZD_CBL_DuiJiang");
                Intent mainIntent = new Intent(this, NewChoiceForwardMemberActivity.class);
                mainIntent.putExtra("isFromFloatView", true);
                mainIntent.putExtra("isLocGroup", true);
                startActivity(mainIntent);
                break;
            case R.id.loc_location_rel:
                EventReporter.reportEvent("ZD_CBL_WeiZhi");
                startLocationActivity(0);
                break;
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
            // Reloads the meeting places first, so the zoom that follows covers the updated set.
            case R.id.loc_metting_places_rel:
                reloadTeamPlaces();
                zoomToSpan(false);
                break;

            case R.id.loc_target_deit_tv:
                showMenuDialog();
                break;
            case R.id.loc_target_navi_tv:
                startNavigation(routeBean);
                break;
            case R.id.loc_full_coverage_rel:
                EventReporter.reportEvent("ZD_CBL_QuanLan");
                zoomToSpan(true);
                break;
            case R.id.home_return_my_location_iv:
                moveToMyLocation();
                break;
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
     * Group chats (chatType 2) add the sender's nickname, tmap id and avatar from the local user
     * record. ChatRoom is used for type 3. Any other type keeps the chat type the message was
     * created with.
     */
    private void sendChatMessage(EMMessage message) {
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            message.setAttribute("nickname", userInfo.getNickname());
            message.setAttribute("tmap", userInfo.getTmapId());
            message.setAttribute("avatar", userInfo.getAvatar());
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.setMessageStatusCallback(new MessageSendCallback());
        // Attach the current position only when it was published within the last minute
        if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0
                && System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 60 * 1000
                && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0) {
            if (!TextUtils.isEmpty(TalkieLocationManager.address)) {
                LogManager.errorToFileTagged(logTag, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                message.setAttribute("locationLat", TalkieLocationManager.latitude + "");
                message.setAttribute("locationLng", TalkieLocationManager.longitude + "");
                message.setAttribute("locationAddress", TalkieLocationManager.address + "");
            }
        }

        EMClient.getInstance().chatManager().sendMessage(message);
        // Every send marks this conversation to be pinned at the top.
        EaseUserUtils.setMarkToTop(chatId);
    }

    /**
     * Looks up the file path through MediaStore's DATA column. If the query returns no cursor, the
     * URI path is used directly as the file path. A null path, or the literal text "null", shows a
     * toast and stops.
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
     * The constructor is given false for the original-image option, and the body is then switched
     * to send the original image, so the original image is what goes out. A group chat type is set
     * here, and sendChatMessage sets it again.
     */
    protected void sendImageByPath(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, chatId);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        body.setSendOriginalImage(true);
        message.addBody(body);
        sendChatMessage(message);
    }

    /**
     * Lets the user pick any openable file of any MIME type. The result returns with request code
     * 12.
     */
    protected void openFilePicker() {
        Intent selectFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        selectFileIntent.setType("*/*");
        startActivityForResult(selectFileIntent, 12);
    }

    /**
     * Runs only while the app is in the foreground, and always clears the pending-reply flag. Any
     * positive tip count forces contactNotFound to true, so every count above 0 opens the tip
     * dialog. The count is passed to the dialog only when it is exactly 2.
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
                // A NEW_TASK flag is required because the dialog is started from the application
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);

            } else if (!GlobalState.replyMusicBlocked && !GlobalState.contactNotFound) {

                if (GlobalState.replyMusicEnabled) {
                    BusUtils.post("try_to_play_music");
                }
            }
        }
    }

    protected void onStart() {
        Log.e(logTag, "===============onStart============");
        super.onStart();
        floatMessageView.onStart();
        ViewLifecycleManager.getInstance().onStart(this);
    }

    /**
     * Clears the resumed and visibility flags before pausing the map, so other code sees this
     * screen as hidden from this point on.
     */
    protected void onPause() {
        Log.e(logTag, "===============onPause============");
        super.onPause();
        resumed = false;
        GlobalState.locGroupVisible = false;
        mapView.onPause();
        ViewLifecycleManager.getInstance().onPause(this);
    }


    /**
     * Grid adapter for emojicons. Each item is its position as an Integer, and the item count
     * always matches the array length.
     */
    class EmojiconAdapter extends BaseAdapter {

        public int getCount() {
            return emojicons.length;
        }

        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Inflates a new view on every call and never reuses the recycled view that is passed in.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = LayoutInflater.from(LocGroupActivity.this);
            View itemView = inflater.inflate(R.layout.item_emojicon, null);   //相当于布局转为对象
            ImageView image = (ImageView) itemView.findViewById(R.id.image_emojicon);
            image.setImageResource(emojicons[position].getIcon());
            return itemView;
        }


    }
}

/*
 * Drives the voice assistant's narrow feedback strip inside the host activity: it binds the
 * strip's views, shows recognized speech, and turns numeric bus codes into prompts that are shown
 * between quotation marks and spoken through TtsManager. Codes on the back_home_page tag open
 * pages, change volume or show tips, while codes on enquire_tips set GlobalState.voiceState so
 * that the next utterance is read as the answer to that question. A sharing flow takes the pending
 * picture path, bitmap or video path from GlobalState and sends it through the Umeng share SDK or
 * as a Hyphenate image or video message to a chat group. Handlers that touch the strip return
 * early while inputLayout, which initView sets, is still null, and setPresenter must have run
 * before onResume or onPause.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.AccessibilityUtil;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.FileUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.TextConvertUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UrlUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity;
import com.alvevex.tmap.view.activity.IM.FriendActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MsgActivity;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.activity.ReChangeActivity;
import com.alvevex.tmap.view.activity.setting.SettingNewActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.dialog.PhotoSourceDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.contract.PageStateContract;
import com.alvevex.tmap.voice.presenter.VoiceAssistantInputPresenterImpl;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 语音识别输入画面
 */
public class VoiceAssistantInputView extends BaseVoiceView implements View.OnClickListener, PhotoSourceDialog.PhotoSourceListener, PageStateContract.PageStateView {

    /**
     * inputLayout is the root of the strip; its visibility is what pageIsShow and isLayoutDisplay
     * report and what almost every prompt case switches on. Every other view is looked up inside
     * it.
     */
    private RelativeLayout inputLayout, headLayout;

    /**
     * listenText is reset to the listening caption on every recognized input, whether or not that
     * input ends up shown.
     */
    private TextView listenText, contentText;

    /**
     * closeButton ends the session and drops any pending share media; helperButton opens the skill
     * center. Both go through onClick.
     */
    private ImageView closeButton;

    private ImageView helperButton;
    /**
     * iconView holds the animated assistant icon that initView loads with Glide.
     */
    private ImageView iconView;

    /**
     * Stored by setPresenter, which also calls initData on it at once. onResume and onPause
     * dereference it with no null check, so setPresenter must have run before either lifecycle
     * call.
     */
    private PageStateContract.PageStatePresenter presenter;
    private ConstraintLayout asrInputLayout;
    private RelativeLayout inputContentLayout;
    /**
     * The single text line that shows either the live recognition result or the current prompt,
     * quotes included. Most methods here write to it before they make the strip visible.
     */
    private TextView inputContentText;
    private GifDrawable waveGif, loadingGif, listenGif;
    /**
     * The fully qualified class name, used as the tag for every tagged log call in this class.
     */
    private String logTag = VoiceAssistantInputView.class.getName().toString();

    /**
     * Panel that holds the share targets. It starts hidden and only the share cases of enquireStr
     * and askShareTarget make it visible; refreshPageState(false) hides it again.
     */
    private LinearLayout friendCircleLayout;//分享情景布局
    /**
     * closeZoneLayout resets the voice state, zlsLayout shares to the driving clip, wxFriendLayout
     * shares to a friend, and wxCircleLayout sends to the resolved group chat. The last one is
     * hidden whenever no group chat was found.
     */
    private RelativeLayout closeZoneLayout, zlsLayout, wxFriendLayout, wxCircleLayout;//分享情景布局

    /**
     * Label of the third share target, rewritten as "3." followed by the resolved group name.
     */
    private TextView zdltText;//分享情景布局
    /**
     * Preview of the pending share media. A non-empty picture path is loaded with Glide in
     * preference to GlobalState.shareBitmap, and the preview is hidden when neither exists.
     */
    private ImageView shareImageView;
    /**
     * Counts consecutive "not heard" replies in enquireStr case 23. Values 0, 1 and 2 each produce
     * a random reply and raise the count; at 3 the skill-center hint is shown and the count
     * returns to 0, so every fourth miss gets the hint.
     */
    private int sentenceIndex = 0;
    /**
     * Chat id of the most recent Hyphenate send from this view. EMCallBackListener reads it when
     * the callback fires, so it always reflects the latest send, not necessarily the one that is
     * completing.
     */
    private String sharedChatId = "";
    boolean sharePending = false;
    /**
     * animationView shows the listening GIF, and mapView is only looked up by initView.
     */
    private ImageView animationView;//聆听gif
    private MapView mapView;

    /**
     * The presenter built here is not stored by the constructor. This view only keeps the
     * presenter later handed to setPresenter.
     */
    public VoiceAssistantInputView(Activity activity) {
        super(activity);
        new VoiceAssistantInputPresenterImpl(this);
    }

    @Override
    public void setTextContent(String content) {
        // The log line records the owning activity too, which tells apart strips that belong to
        // different screens.
        LogManager.errorTagged(logTag, "======setTextContent=" + content + " " + activity);
        // Before initView has run the text view is null and the call does nothing. Once it has
        // run, the content row is made visible even for empty content, so calling with "" clears
        // the text but leaves the row showing.
        if (inputContentText != null) {
            inputContentText.setText(content);
            inputContentLayout.setVisibility(View.VISIBLE);
            LogManager.errorTagged(logTag, "======setTextContent=" + content + " " + inputContentLayout.getVisibility());
            // The second setText runs only for non-empty content and writes the same characters
            // again, as a new String built by concatenation.
            if (!TextUtils.isEmpty(content)) {
                inputContentText.setText("" + content);
            }
        }
    }

    @Override
    public void refreshPageState(boolean isShow) {
        // Returns before initView has bound the views, so a call made too early does nothing.
        if (inputLayout == null) return;
        LogManager.errorTagged(logTag, "======refreshPageState=" + isShow);
        // Hiding the strip also collapses the share panel and clears the text, so the next show
        // starts from an empty line with no leftover targets. The share preview is hidden in both
        // directions.
        if (!isShow) friendCircleLayout.setVisibility(View.GONE);

        shareImageView.setVisibility(View.GONE);
        inputLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            inputContentText.setText("");
        }
        if (isShow) {
            LogManager.errorTagged(logTag, "显示VoiceAssistantInputView");
            // When shown, the text is raised above its siblings so overlapping views in the strip
            // cannot cover it.
            inputContentText.bringToFront();
        }
    }

    @Override
    public void setPresenter(PageStateContract.PageStatePresenter presenter) {
        this.presenter = presenter;
        // initData runs both here, when the presenter is attached, and again on every onResume.
        this.presenter.initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with releaseData in onPause, so presenter data is loaded each time the page comes
        // back to the foreground.
        presenter.initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases what initData set up. A resume then pause then resume sequence therefore loads
        // the data twice and releases it once in between.
        presenter.releaseData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        // The activity layout must contain voice_assistant_input_cl. All later lookups search
        // inside it, and the line after this one dereferences it directly.
        inputLayout = activity.findViewById(R.id.voice_assistant_input_cl);
        headLayout = inputLayout.findViewById(R.id.rl_voice_head);
        contentText = inputLayout.findViewById(R.id.voice_assistant_input_content);
        asrInputLayout = inputLayout.findViewById(R.id.inc_asr_input);
        inputContentLayout = inputLayout.findViewById(R.id.rl_input_content);
        inputContentText = inputLayout.findViewById(R.id.tv_input_content);
        closeButton = inputLayout.findViewById(R.id.voice_assistant_close_iv);
        helperButton = inputLayout.findViewById(R.id.voice_assistant_helper_iv);

        listenText = inputLayout.findViewById(R.id.tv_asr_listen);

        // The close button, the helper button and the head area all route to onClick. onClick has
        // no case for the head's id, so head clicks fall into its default branch.
        closeButton.setOnClickListener(this);
        helperButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        iconView = inputLayout.findViewById(R.id.voice_assistant_icon_iv);
        // Glide loads the drawable as an animated GIF, so the icon keeps playing without this
        // class managing frames.
        Glide.with(activity)
                .asGif()
                .load(R.drawable.ic_home_yan3)
                .into(iconView);
        friendCircleLayout = inputLayout.findViewById(R.id.ll_friend_circle);
        zlsLayout = inputLayout.findViewById(R.id.rl_zls);
        wxFriendLayout = inputLayout.findViewById(R.id.rl_wx_friend);
        wxCircleLayout = inputLayout.findViewById(R.id.rl_wx_circle);
        closeZoneLayout = inputLayout.findViewById(R.id.rl_close_zone);
        shareImageView = inputLayout.findViewById(R.id.image);
        animationView = inputLayout.findViewById(R.id.iv_animation);
        zdltText = inputLayout.findViewById(R.id.tv_zdlt);

        mapView = inputLayout.findViewById(R.id.mapView);

        // Only this view is null-checked before loading, so a layout without iv_animation simply
        // skips the listening GIF.
        if (animationView != null)
            Glide.with(activity)
                    .asGif()
                    .load(R.drawable.ic_yan_ting3)
                    .into(animationView);
        // Each share target is wired here: the close zone calls the inherited resetVoiceState, and
        // the other three call shareToClip, shareToFriend and shareToGroup.
        closeZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetVoiceState();
            }
        });
        zlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToClip();
            }
        });
        wxFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToFriend();
            }
        });
        wxCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToGroup();
            }
        });
    }

    /**
     * Same as refreshPageState; it only exists to satisfy the page interface.
     */
    @Override
    public void refreshPage(boolean isShow) {
        refreshPageState(isShow);
    }

    /**
     * Same test as isLayoutDisplay: false before initView has run, then true only while the strip
     * root is VISIBLE.
     */
    @Override
    public boolean pageIsShow() {
        return inputLayout != null && inputLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogManager.errorTagged("BaseVoiceView", "VoiceAssistantInputView onStop==============");
    }

    /**
     * Bus handler that maps a numeric page code to an action. The caller must pass one of the
     * codes below; any other value reaches default and is ignored. A logged-out user is sent to
     * login before the code is even looked at.
     */
    @BusUtils.Bus(tag = "back_home_page")
    public void backHomePage(int pageBT) {
        if (activity == null)
            return;
        if (!UserPrefs.isLogin()) {//跳回登录界面
            VoiceUtils.startLogin(activity);
            return;
        }
        LogManager.error("BACK_HOME_PAGE=" + pageBT + " " + activity.getClass().getName());
        switch (pageBT) {
            case 1:
            case 2:
            case 3:
            case 4: {
                // Codes 1 to 4 select a main tab with a zero-based index; for example, code 3
                // stores mainPageIndex 2. If MainActivity is current, the index is also posted on
                // switch_home_page; otherwise the other activities are finished so MainActivity
                // comes back with the stored index.
                if (TMapApplication.getInstance().queryCurrentActivity(MainActivity.class)) {
                    GlobalState.mainPageIndex = pageBT - 1;
                    BusUtils.post("switch_home_page", GlobalState.mainPageIndex);
                } else {
                    GlobalState.mainPageIndex = pageBT - 1;

                    TMapApplication.getInstance().finishOthersActivitys(MainActivity.class);
                }
                break;
            }
            case 5: {
                EventReporter.reportEvent("HP_ZuDui");
                // With a known team, the group page opens on that team and its chat id, with
                // teamPageType set to 0 first; without a team, the invite-and-create page opens
                // instead.
                if (TalkieLocationManager.teamGroup != null && activity != null) {
                    Intent intent = new Intent(activity, LocGroupActivity.class);
                    TalkieLocationManager.teamPageType = 0;
                    intent.putExtra("teamId", TalkieLocationManager.teamGroup.getTeamId());
                    intent.putExtra("chatId", TalkieLocationManager.teamGroup.getChatGroupId());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LocInviteCreateActivity.class);
                    activity.startActivity(intent);
                }
                break;
            }
            case 6: {
                if (activity != null) {
                    EventReporter.reportEvent("HP_SuiXinTing");
                    Intent intent = new Intent(activity, MusicActivity.class);
                    activity.startActivity(intent);
                }
                break;
            }
            // Codes 7 and 13 both report HP_DaoHang and start searchAndNavigate with an empty
            // query.
            case 7: {
                EventReporter.reportEvent("HP_DaoHang");
                if (activity != null) {
                    VoiceUtils.searchAndNavigate("");
                }
                break;
            }
            // Codes 8 and 9 open the same ReChangeActivity, and only the "type" extra differs
            // between them: 1 for code 8 and 0 for code 9.
            case 8: {
                EventReporter.reportEvent("HP_TingChe");
                if (activity != null) {
                    Intent intent = new Intent(activity, ReChangeActivity.class);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                }
                break;
            }
            case 9: {
                EventReporter.reportEvent("HP_JiaYouChongDian");
                if (activity != null) {
                    Intent intent = new Intent(activity, ReChangeActivity.class);
                    intent.putExtra("type", 0);
                    activity.startActivity(intent);
                }
                break;
            }
            // When MainActivity is current, the activity hosting this view is finished. Any
            // exception thrown while doing so is swallowed and the code just breaks out.
            case 10: {
                try {
                    if (TMapApplication.getInstance().queryCurrentActivity(MainActivity.class)) {
                        TMapApplication.getInstance().finishActivityCurrect(activity.getClass());

                    }
                } catch (Exception e) {

                }

                break;
            }
            // The open_voice_call event it posts is handled by openVoiceCall in this same class,
            // so this code ends at the call-choice dialog.
            case 11: {
                EventReporter.reportEvent("HP_TongHua");
                BusUtils.post("open_voice_call");
                break;
            }
            case 12: {
                Intent intent = new Intent(activity, FriendActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 13: {
                EventReporter.reportEvent("HP_DaoHang");
                if (activity != null) {
                    VoiceUtils.searchAndNavigate("");
                }

                break;
            }
            // Codes 14 and 15 call setVolumeMode with 2 and 1 and speak a confirmation. Codes 16,
            // 17 and 33 pass 3, 4 and 6 and do not speak.
            case 14: {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(2, 0);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已调大音量", "", false);
                break;
            }
            case 15: {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(1, 0);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已调小音量", "", false);
                break;
            }
            case 16: {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(3, 0);
                break;
            }
            case 17: {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(4, 0);
                break;
            }
            case 18: {
                ActivityUtils.startActivity(new Intent(activity, SettingNewActivity.class));
                break;

            }
            // If openAlipay reports failure, the code checks whether any pay app is installed.
            // With none it shows a toast; otherwise it hands the XfyVoiceManager command string to
            // the parser.
            case 21: {//付款码
                BuriedPointDao.saveBuriedPoint("功能统计_付款码");
                if (!VoiceUtils.openAlipay(activity, "20000056")) {
                    if (!VoiceUtils.hasPayAppInstalled(activity)) {
                        Toast.makeText(activity, "没有安装微信和支付宝", Toast.LENGTH_SHORT).show();
                    } else {
                        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).parseInstruction("control_command_27");
                    }
                }
                break;
            }
            // Codes 23 and 24 record the same statistic string but take different routes: openScan
            // for 23, and openAlipay with a different code string for 24.
            case 23: {
                BuriedPointDao.saveBuriedPoint("功能统计_扫一扫");
                VoiceUtils.openScan(activity);
                break;
            }
            case 24: {
                BuriedPointDao.saveBuriedPoint("功能统计_扫一扫");
                VoiceUtils.openAlipay(activity, "10000007");

                break;
            }

            // Tip codes pass their own code as "from". In refreshHomePageStr only 30 and 31 change
            // behaviour, so the values for the others serve just as labels.
            case 25:
                refreshHomePageStr(UrlUtils.getVipAllTip(), 25);
                break;
            case 26: {
                ActivityUtils.startActivity(new Intent(activity, UserInfoActivity.class));
                break;
            }
            case 27:
                refreshHomePageStr(UrlUtils.getVipTravelTip(), 27);
                break;
            case 28:
                refreshHomePageStr(UrlUtils.getVipLifeTip(), 28);
                break;
            case 29:
                refreshHomePageStr(UrlUtils.getVipCalendarTip(), 29);
                break;
            // An empty weather string hides the strip and speaks the no-weather fallback, because
            // refreshHomePageStr checks for from 30.
            case 30: {
                refreshHomePageStr(GlobalState.todayWeather, 30);
                break;
            }
            // Code 31 is the one tip that also moves voiceState to VOICE_DIALOGUE, inside
            // refreshHomePageStr.
            case 31: {
                refreshHomePageStr(GlobalState.dailyTipText, 31);
                break;
            }
            case 33: {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).setVolumeMode(6, 0);
                break;
            }

            // Codes 34 to 38, 40 and 41 show fixed example phrases or help text; they are
            // displayed in quotes and spoken once.
            case 34: {
                refreshHomePageStr("您可以说，发微信给小言", 34);
                break;
            }
            case 35: {
                refreshHomePageStr("您可以说，发语音消息给小言", 35);
                break;
            }
            case 36: {
                refreshHomePageStr("您可以说，发语音通话给小言", 36);
                break;
            }
            case 37: {
                refreshHomePageStr("您可以说，导航到天安门", 37);
                break;
            }
            case 38: {
                refreshHomePageStr("您可以说，打电话给妈妈", 38);
                break;
            }
            case 39: {
                // An empty trafficRestrictionText leaves the strip unchanged instead of showing an
                // empty quote.
                if (!TextUtils.isEmpty(TalkieLocationManager.trafficRestrictionText))
                    refreshHomePageStr(TalkieLocationManager.trafficRestrictionText, 39);
                break;
            }
            case 40: {
                refreshHomePageStr("您可以唤醒小言说：“连接方控”，也可以在首页手动点击打开“设备”页面进行连接，连接时需开启手机蓝牙", 40);
                break;
            }
            case 41: {
                refreshHomePageStr("1.您可以关闭手机蓝牙，2.或者方控和手机隔开一段距离，3.打开方控后盖取出电池。", 41);
                break;
            }
            // Code 43 checks conditions in order: login first, then a known team, then both
            // storage permissions. The first check that fails decides which message is shown, and
            // only when all three pass is the image sent.
            case 43: {
                if (!UserPrefs.isLogin()) {
                    refreshHomePageStr("您还未登录，请先登录。", 43);
                } else if (TalkieLocationManager.teamGroup == null) {
                    refreshHomePageStr("未获取到组队信息，无法点赞，如果没有组队，可以和邀请好友创建一个队伍哦。", 43);
                } else if (ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    if (TalkieLocationManager.teamGroup != null) {
                        // 点赞图片不存在时先复制到应用目录
                        if (!FileUtil.fileExists("ic_zan.png")) {
                            // The asset is copied only when FileUtil reports that the file is
                            // missing, so repeated sends reuse the earlier copy.
                            FileUtil.copyAssetToFile("", "ic_zan.png");
                        }
                        String picPath = activity.getFilesDir().getAbsolutePath() + "/ic_zan.png";
                        LogManager.errorTagged(logTag, "shareTeam=sharePicPath=" + picPath);
                        BusUtils.post("closeDialogAsr");
                        // sharedChatId is set before the send starts, so the callback sees this
                        // team's chat id, not the fixed group id, and skips the chat-list refresh.
                        sharedChatId = TalkieLocationManager.teamGroup.getChatGroupId();
                        chatUtils.sendImageMessage(picPath, TalkieLocationManager.teamGroup.getChatGroupId(), 2, new EMCallBackListener());
                    }
                } else {
                    refreshHomePageStr("未获取到点赞图片。请打开文件存储权限。", 43);
                }
                break;
            }
            case 44: {
                if (!UserPrefs.isLogin()) {
                    // Code 44 reuses from code 43 for its login prompt; refreshHomePageStr does
                    // nothing special for 43, so the shown text is the only effect.
                    refreshHomePageStr("您还未登录，请先登录。", 43);
                } else if (activity != null) {
                    Intent intent = new Intent(activity, MsgActivity.class);
                    activity.startActivity(intent);
                }
                break;
            }
            // Codes without a case, such as 19, 20, 22, 32, 42 and anything above 44, do nothing.
            default:
                break;
        }
    }

    /**
     * Bus handler that asks the user a question or reads a notice. Each case shows the text, makes
     * the strip visible, sets GlobalState.voiceState to the state the next recognition should be
     * read in, and speaks the text with an utterance id. Cases 24, 31 and 35 leave voiceState
     * unchanged.
     */
    @BusUtils.Bus(tag = "enquire_tips")
    public void enquireStr(int type_s) {
        LogUtils.e("enquireStr=" + type_s);
        if (inputLayout == null) return;

        if (inputLayout != null) {
            // Before any case runs, the content row is shown, recovery_little_status is posted and
            // WakeUpManager logging is stopped. This happens even for codes that match no case.
            inputContentLayout.setVisibility(View.VISIBLE);
            BusUtils.post("recovery_little_status");
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            switch (type_s) {
                case 1:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "请问您要导航去哪里" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = ENQUIRE_NAVI;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请问您要导航去哪里", "enquire_instruct", false);
                    break;
                case 2:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您要发消息给谁" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = ENQUIRE_SEND_SEND;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要发消息给谁", "enquire_instruct", false);
                    break;
                case 3:
                    // The longer tip with a spoken example is offered only when showWechatTip is
                    // set, and the flag is cleared right away. The broadcast_AIWX counter caps it
                    // at three: stored values 0, 1 and 2 give the long tip and become 1, 2 and 3,
                    // and from 3 on the short question is used.
                    if (GlobalState.showWechatTip) {
                        GlobalState.showWechatTip = false;
                        int conversionCount = PreferenceStore.getInt("broadcast_AIWX", 0);
                        if (conversionCount < 3) {
                            PreferenceStore.putInt("broadcast_AIWX", conversionCount + 1);
                            inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "主人，下次您可以唤醒小言说：发微信给老王。您要发微信给谁？" + activity.getResources().getString(R.string.h_quotation));
                            inputLayout.setVisibility(View.VISIBLE);
                            GlobalState.voiceState = ENQUIRE_SEND_WX;
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，下次您可以唤醒小言说：发微信给老王。您要发微信给谁？", "enquire_instruct", false);
                        } else {
                            inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您要发微信给谁" + activity.getResources().getString(R.string.h_quotation));
                            inputLayout.setVisibility(View.VISIBLE);
                            GlobalState.voiceState = ENQUIRE_SEND_WX;
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要发微信给谁", "enquire_instruct", false);
                        }
                    } else {
                        inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您要发微信给谁" + activity.getResources().getString(R.string.h_quotation));
                        inputLayout.setVisibility(View.VISIBLE);
                        GlobalState.voiceState = ENQUIRE_SEND_WX;
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要发微信给谁", "enquire_instruct", false);
                    }
                    break;
                case 4:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "请说出你的家庭地址" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = SET_HOME_ADDRESS;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请说出你的家庭地址", "enquire_instruct", false);
                    break;
                case 5:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "请说出你的公司地址" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = SET_COMPANY_ADDRESS;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请说出你的公司地址", "enquire_instruct", false);
                    break;
                // Case 6 shows all three share targets, with the preview taken from the picture
                // path first and the bitmap second, and waits for the choice in
                // SHARE_FRIEND_CIRCLE.
                case 6:
                    inputContentText.setText("分享给好友还是朋友圈？");
                    inputLayout.setVisibility(View.VISIBLE);
                    friendCircleLayout.setVisibility(View.VISIBLE);
                    zlsLayout.setVisibility(View.VISIBLE);
                    wxCircleLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                        Glide.with(activity).load(GlobalState.sharePicPath).into(shareImageView);
                        shareImageView.setVisibility(View.VISIBLE);
                    } else {
                        if (GlobalState.shareBitmap != null) {
                            shareImageView.setImageBitmap(GlobalState.shareBitmap);
                            shareImageView.setVisibility(View.VISIBLE);
                        } else {
                            shareImageView.setVisibility(View.GONE);
                        }
                    }
                    GlobalState.voiceState = SHARE_FRIEND_CIRCLE;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("分享给好友还是朋友圈？", "share_friend_circle", false);
                    break;
                // The sender is displayed as is but passed through TextConvertUtils.toSpeechText
                // before it is spoken; the message body is used unchanged in both places.
                case 7:
                    inputContentText.setText(GlobalState.smsSender + "发来短信说：" + GlobalState.smsBody);
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = RECEIVE_MSG;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(TextConvertUtils.toSpeechText(GlobalState.smsSender) + "发来短信说：" + GlobalState.smsBody, "short_msg_play_msg", true);
                    break;
                case 8:
                    inputContentText.setText("您要立即咨询还是导航到商家？");
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = RECEIVE_MSG;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要立即咨询还是导航到商家?", "short_msg_xunwen", true);
                    break;
                case 9:
                    inputContentText.setText("您要对商家评价什么呢？");
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = MERCHANT_EVALUATION;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要对商家评价什么呢?", "merchant_evaluation", true);
                    break;
                // Cases 10, 12 and 13 enter TEST_MAISHUI and case 11 enters TEST_MAISHUI_NAVI.
                // setTextContentInput forces the strip visible in these states so the spoken reply
                // is shown. Only case 10 sets carWashOffered.
                case 10:
                    inputContentText.setText("先生，星行会员洗车27，约吗？");
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = TEST_MAISHUI;
                    GlobalState.carWashOffered = true;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("先生，星行会员洗车27，约吗？", "merchant_evaluation", true);
                    break;
                case 11:
                    inputContentText.setText("主人，您已预约了蓝天洗车店，确认前往吗？");
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = TEST_MAISHUI_NAVI;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您已预约了蓝天洗车店，确认前往吗？", "merchant_evaluation", true);
                    break;
                case 12:
                    inputContentText.setText("主人，沿途有便利店目前怡宝一箱优惠10元哦，需要购买吗？");
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = TEST_MAISHUI;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，沿途有便利店目前怡宝一箱优惠10元哦，需要购买吗？", "merchant_evaluation", true);
                    break;
                case 13:
                    inputContentText.setText("主人，巽寮湾门票星行会员七折还送短期临时意外险，需要购买吗？");
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = TEST_MAISHUI;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("主人，巽寮湾门票星行会员七折还送短期临时意外险，需要购买吗？", "merchant_evaluation", true);
                    break;
                case 14:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您现在要做什么" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您现在要做什么", "wakeup_enquire", false);
                    break;
                case 15:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您可以说：拨打携程电话" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您可以说：拨打携程电话", "wakeup_enquire", false);
                    break;
                case 16:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您可以说：小言小言" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您可以说：小言小言", "wakeup_enquire", false);
                    break;
                case 17:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "小言小言" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("小言小言", "finish_bad_feedback", false);
                    break;
                case 18:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "驾车涉及生命安全，您可以发语音" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("驾车涉及生命安全，您可以发语音", "finish_bad_feedback", false);
                    break;
                case 19:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您早，祝您一天好运，有何吩咐" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您早，祝您一天好运，有何吩咐", "wakeup_enquire", false);
                    break;
                case 20:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您可以说：给老婆大人发微信或者给老婆大人打电话" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您可以说：给老婆大人发微信或者给老婆大人打电话", "wakeup_enquire", false);
                    break;
                // Case 21 shows only the friend target. Without accessibility it asks a yes or no
                // question; with accessibility it asks who the recipient is. Both paths wait in
                // SHARE_FRIEND.
                case 21:
                    inputLayout.setVisibility(View.VISIBLE);
                    friendCircleLayout.setVisibility(View.VISIBLE);
                    wxCircleLayout.setVisibility(View.GONE);
                    zlsLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                        Glide.with(activity).load(GlobalState.sharePicPath).into(shareImageView);
                        shareImageView.setVisibility(View.VISIBLE);
                    } else {
                        if (GlobalState.shareBitmap != null) {
                            shareImageView.setImageBitmap(GlobalState.shareBitmap);
                            shareImageView.setVisibility(View.VISIBLE);
                        } else {
                            shareImageView.setVisibility(View.GONE);
                        }
                    }
                    if (!AccessibilityUtil.isEnabled(TMapApplication.getAppContext())) {
                        inputContentText.setText("是否分享给好友？");
                        GlobalState.voiceState = SHARE_FRIEND;
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("是否分享给好友？", "share_friend_circle", false);
                    } else {
                        inputContentText.setText("您要分享给谁？");
                        GlobalState.voiceState = SHARE_FRIEND;
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要分享给谁？", "share_friend_circle", false);
                    }
                    break;
                // Case 22 shows and speaks whatever reply text an earlier step stored in
                // GlobalState.replyText.
                case 22:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + GlobalState.replyText + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(GlobalState.replyText, "finish_bad_feedback", false);
                    break;
                case 23:
                    if (sentenceIndex < 3) {
                        sentenceIndex++;
                        // The reply index comes from VoiceUtils.randomInt with bounds length-1 and
                        // 0, and the same index is used for both the display and the speech, so
                        // the two always match.
                        int index = VoiceUtils.randomInt(GlobalState.VOICE_REPLY_NOT_HEARD.length - 1, 0);
                        inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + GlobalState.VOICE_REPLY_NOT_HEARD[index] + activity.getResources().getString(R.string.h_quotation));
                        inputLayout.setVisibility(View.VISIBLE);
                        GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("" + GlobalState.VOICE_REPLY_NOT_HEARD[index], "enquire_instruct", false);
                    } else {
                        // Reached on the fourth consecutive miss; the counter restarts, so the
                        // next miss gets a random reply again.
                        sentenceIndex = 0;
                        inputContentText.setText("小言没理解，您可以说" + activity.getResources().getString(R.string.q_quotation) + "打开技能中心" + activity.getResources().getString(R.string.h_quotation) + ",查看更多语音技能");
                        inputLayout.setVisibility(View.VISIBLE);
                        GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("小言没理解，您可以说打开技能中心 了解更多语音技能", "enquire_instruct", false);
                    }
                    break;
                case 24:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "请说出您的备忘内容" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请说出您的备忘内容", "add_memorandum", false);
                    break;
                // Cases 25, 32 and 36 each raise their own confirming flag before asking for
                // confirmation. For congestion reports, uploadReportCongestion is what lowers the
                // flag again.
                case 25:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "确认备忘吗？" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.memoConfirming = true;
                    GlobalState.voiceState = CONFIRM_MEMORANDUM;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("确认备忘吗", "enquire_instruct", false);
                    break;
                case 26:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "您想听什么歌曲？" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = VOICE_STATE_MUSIC_ENQUIRE;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您想听什么歌曲", "wakeup_enquire", false);
                    break;
                // Resolves secondChatGroup afresh: removed groups and groups whose id is the
                // literal text "null" are skipped, only one fixed id is accepted, and if several
                // match the last one wins. The value is cleared first, so it stays null when
                // nothing matches.
                case 27:
                    TalkieLocationManager.secondChatGroup = null;
                    List<ChatGroup> chatGroups = ChatGroupDao.getChatGroupsDao();
                    if (chatGroups != null && chatGroups.size() > 0) {
                        for (ChatGroup chatGroup : chatGroups) {
                            if (chatGroup.isRemoved()) continue;
                            if ("null".equals(chatGroup.getChatGroupId())) continue;
                            if (chatGroup.getChatGroupId().equals("259419231289349")) {
                                LogManager.errorToFileTagged(logTag, "有聊天群id=" + chatGroup.getChatGroupId());
                                TalkieLocationManager.secondChatGroup = chatGroup;
                            }
                        }
                    }
                    // The share_type preference picks the route, and 1 is tested first: share_type
                    // 1 goes to the driving clip even when share_is_set is false. Otherwise type
                    // 2, or share_is_set false, goes to the group chat; type 3 goes to the
                    // accessibility route; any other stored value goes to askShareTarget.
                    int typePo = PreferenceStore.getInt("share_type", 0);
                    if (typePo == 1) {
                        inputContentText.setText("已为您分享到驾拍");

                        inputLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                            Glide.with(activity).load(GlobalState.sharePicPath).into(shareImageView);
                            shareImageView.setVisibility(View.VISIBLE);
                        }
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您分享到驾拍", "finish_bad_feedback", false);
                        shareWxZls(1);
                    } else if (typePo == 2 || !PreferenceStore.getBoolean("share_is_set", false)) {
                        // The group route prefers a picture path, then a video path, and asks the
                        // user when neither exists or no group was resolved. sharedChatId is set
                        // before sending so the callback can spot this group.
                        if (TalkieLocationManager.secondChatGroup != null && !TextUtils.isEmpty(GlobalState.sharePicPath)) {
                            inputContentText.setText("已为您分享到" + TalkieLocationManager.secondChatGroup.getName() + "群");

                            inputLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                                Glide.with(activity).load(GlobalState.sharePicPath).into(shareImageView);
                                shareImageView.setVisibility(View.VISIBLE);
                            }
                            sharedChatId = TalkieLocationManager.secondChatGroup.getChatGroupId();
                            if (!TextUtils.isEmpty(GlobalState.sharePicPath))
                                chatUtils.sendImageMessage(GlobalState.sharePicPath, TalkieLocationManager.secondChatGroup.getChatGroupId(), 2, new EMCallBackListener());
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您分享到" + TalkieLocationManager.secondChatGroup.getName(), "finish_bad_feedback", false);
                        } else if (TalkieLocationManager.secondChatGroup != null && !TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                            inputContentText.setText("已为您分享到" + TalkieLocationManager.secondChatGroup.getName() + "群");

                            inputLayout.setVisibility(View.VISIBLE);
                            sharedChatId = TalkieLocationManager.secondChatGroup.getChatGroupId();
                            if (!TextUtils.isEmpty(GlobalState.shareVideoPath))
                                sendVideoToChat(TalkieLocationManager.secondChatGroup.getChatGroupId(), 2);
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您分享到" + TalkieLocationManager.secondChatGroup.getName(), "finish_bad_feedback", false);

                        } else {
                            askShareTarget();
                        }
                    } else if (typePo == 3) {
                        // Without accessibility, the user is told to share by hand and the preview
                        // is shown. With accessibility and a saved share_name, a set of
                        // GlobalState flags and WechatUtils.searchText are primed, wx_send_TIME is
                        // posted, and the chat app's launcher activity is started in a new task.
                        if (!AccessibilityUtil.isEnabled(TMapApplication.getAppContext())) {
                            inputContentText.setText("未开启无障碍权限，请手动分享给好友");
                            inputLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                                Glide.with(activity).load(GlobalState.sharePicPath).into(shareImageView);
                                shareImageView.setVisibility(View.VISIBLE);
                            }
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未开启无障碍权限，请手动分享给好友", "broadcast_share_friend", false);
                        } else {
                            // An empty saved name falls back to askShareTarget, so the automated
                            // route needs a name to search for.
                            String name1 = PreferenceStore.getString("share_name", "");
                            LogManager.errorToFileTagged(logTag, "微信分享图片=" + name1);
                            if (!TextUtils.isEmpty(name1)) {
                                VoiceUtils.resetVoice();
                                BusUtils.post("closeDialogAsr");
                                GlobalState.wechatShareActive = true;
                                GlobalState.wechatSearchPending = true;
                                WechatUtils.searchText = name1;
                                GlobalState.wechatLaunched = true;
                                GlobalState.wechatSendImage = true;
                                GlobalState.wechatSendTimer = true;
                                BusUtils.post("wx_send_TIME");
                                Intent it = new Intent();
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                it.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                activity.startActivity(it);
                            } else {
                                askShareTarget();
                            }
                        }
                    } else {
                        askShareTarget();
                    }
                    break;
                // Cases 28 and 29 do the same thing. The curly quote marks are kept on screen but
                // stripped from the spoken text, so TTS does not receive them.
                case 28: {
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + GlobalState.equityNaviText + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = EQUITY_NAVI;
                    String speech = GlobalState.equityNaviText.replaceAll("“", "").replaceAll("”", "");
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(speech, "equity_navi", true);
                    break;
                }
                case 29: {
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + GlobalState.equityNaviText + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = EQUITY_NAVI;
                    String speech = GlobalState.equityNaviText.replaceAll("“", "").replaceAll("”", "");
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(speech, "equity_navi", true);
                    break;
                }
                // Without tip text, the session is reset. With tipEndMark set, the tip is spoken
                // alone under finish_bad_feedback; otherwise tipSuffix is appended when present,
                // and either way the id is enquire_instruct. For example, a tip "A" with suffix
                // "B" and no end mark displays and speaks "AB".
                case 30:
                    if (!TextUtils.isEmpty(GlobalState.tipText)) {
                        if (!TextUtils.isEmpty(GlobalState.tipEndMark)) {
                            inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + GlobalState.tipText + activity.getResources().getString(R.string.h_quotation));
                            inputLayout.setVisibility(View.VISIBLE);
                            GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("" + GlobalState.tipText, "finish_bad_feedback", false);
                        } else if (!TextUtils.isEmpty(GlobalState.tipSuffix)) {
                            inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + GlobalState.tipText + GlobalState.tipSuffix + activity.getResources().getString(R.string.h_quotation));
                            inputLayout.setVisibility(View.VISIBLE);
                            GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(GlobalState.tipText + GlobalState.tipSuffix, "enquire_instruct", false);
                        } else {
                            inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + GlobalState.tipText + activity.getResources().getString(R.string.h_quotation));
                            inputLayout.setVisibility(View.VISIBLE);
                            GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("" + GlobalState.tipText, "enquire_instruct", false);
                        }
                    } else {
                        resetVoiceState();
                    }
                    break;
                case 31:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "请说出您要上报的拥堵信息" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请说出您要上报的拥堵信息", "enquire_report_congestion", false);
                    break;
                case 32:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "确认上报吗？" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.congestionConfirming = true;
                    GlobalState.voiceState = CONFIRM_REPORT_CONGESTION;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("确认上报吗", "enquire_instruct", false);
                    break;
                // The station name is inserted into the sentence, and the next utterance is read
                // in SCHOOL_NAVI so that a navigation reply can be acted on.
                case 33:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "附近有998爱心驿站" + GlobalState.loveStationName + ",欢迎大家前去体验,要去请说导航。" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.voiceState = SCHOOL_NAVI;
                    String stationOne = "附近有998爱心驿站" + GlobalState.loveStationName + ",欢迎大家前去体验,要去请说导航。";
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(stationOne, "school_navi", true);
                    break;

                case 34:
                    if (GlobalState.marathonInfo != null) {
                        // calculateDistance returns whole metres between the current fix from
                        // TalkieLocationManager and the race point. A result of 350 gives a prompt
                        // that names 350 metres ahead. Without marathonInfo the session is reset.
                        int distance = VoiceUtils.calculateDistance(
                                new LatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
                                new LatLng(GlobalState.marathonInfo.getLat(), GlobalState.marathonInfo.getLng()));
                        inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "前方" + distance + "米处正在进行马拉松比赛，请提前绕行。" + activity.getResources().getString(R.string.h_quotation));
                        inputLayout.setVisibility(View.VISIBLE);
                        GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("前方" + distance + "米处正在进行马拉松比赛，请提前绕行。", "finish_bad_feedback", false);
                    } else {
                        resetVoiceState();
                    }
                    break;
                case 35:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "请说出您的打卡内容" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请说出您的打卡内容", "add_clockin", false);
                    break;
                case 36:
                    inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + "确认打卡吗？" + activity.getResources().getString(R.string.h_quotation));
                    inputLayout.setVisibility(View.VISIBLE);
                    GlobalState.clockinConfirming = true;
                    GlobalState.voiceState = CONFIRM_CLOCKIN;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("确认打卡吗", "enquire_instruct", false);
                    break;
                // Case 37 repeats askShareTarget but resolves secondChatGroup itself first, so the
                // group entry reflects the current group list instead of an earlier lookup.
                case 37:
                    inputContentText.setText("您要分享给谁？");
                    inputLayout.setVisibility(View.VISIBLE);
                    friendCircleLayout.setVisibility(View.VISIBLE);
                    zlsLayout.setVisibility(View.VISIBLE);
                    wxCircleLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                        Glide.with(activity).load(GlobalState.sharePicPath).into(shareImageView);
                        shareImageView.setVisibility(View.VISIBLE);
                    } else {
                        if (GlobalState.shareBitmap != null) {
                            shareImageView.setImageBitmap(GlobalState.shareBitmap);
                            shareImageView.setVisibility(View.VISIBLE);
                        } else {
                            shareImageView.setVisibility(View.GONE);
                        }
                    }

                    TalkieLocationManager.secondChatGroup = null;
                    List<ChatGroup> shareChatGroups = ChatGroupDao.getChatGroupsDao();
                    if (shareChatGroups != null && shareChatGroups.size() > 0) {
                        for (ChatGroup chatGroup : shareChatGroups) {
                            if (chatGroup.isRemoved()) continue;
                            if ("null".equals(chatGroup.getChatGroupId())) continue;
                            if (chatGroup.getChatGroupId().equals("259419231289349")) {
                                LogManager.errorToFileTagged(logTag, "有聊天群id=" + chatGroup.getChatGroupId());
                                TalkieLocationManager.secondChatGroup = chatGroup;
                            }
                        }
                    }
                    // The group entry was made visible above and is hidden again here when no
                    // group was found; its label becomes "3." followed by the group name.
                    if (TalkieLocationManager.secondChatGroup != null) {
                        zdltText.setText("3." + TalkieLocationManager.secondChatGroup.getName());
                        wxCircleLayout.setVisibility(View.VISIBLE);
                    } else {
                        wxCircleLayout.setVisibility(View.GONE);
                    }
                    GlobalState.voiceState = SHARE_FRIEND_CIRCLE;
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要分享给谁？", "share_friend_circle", false);

                    break;
                default:
                    break;
            }
        } else {
            inputLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Only lowers the flag that enquireStr case 32 raised; this method does nothing else.
     */
    public void uploadReportCongestion() {
        GlobalState.congestionConfirming = false;//上报

    }

    /**
     * Code 999 matches neither special code in refreshHomePageStr, so an empty string just hides
     * the strip, with no speech and no state change.
     */
    public void trafficRestrictionInfo(String string) {
        refreshHomePageStr(string, 999);
    }

    /**
     * 显示识别到的文字
     */
    @BusUtils.Bus(tag = "inputContent")
    @BusUtils.Bus(tag = "input_content_delayed")
    public void setTextContentInput(String content) {
        // Serves both the inputContent and the input_content_delayed tags. It returns before
        // initView has run.
        if (inputLayout == null) return;

        Log.i(logTag, "setTextContentInput=1=" + content + " " + inputLayout.getVisibility());
        listenText.setText("小言正在听");
        // In SMS mode with voiceState RECEIVE_MSG, or in either TEST_MAISHUI state, the strip is
        // forced visible so the user's spoken answer is shown even if the strip had been hidden.
        if ((GlobalState.shortMsgMode && GlobalState.voiceState == RECEIVE_MSG) || GlobalState.voiceState == TEST_MAISHUI || GlobalState.voiceState == TEST_MAISHUI_NAVI)
            inputLayout.setVisibility(View.VISIBLE);
        // A visible strip keeps the content row showing and displays the text, or an empty line
        // for empty input. A hidden strip clears the text and collapses the row, so nothing stale
        // is left when it next opens.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(logTag, "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                inputContentText.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                inputContentText.setText("");
                inputContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            inputContentText.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same test as pageIsShow; it is false until initView has bound the layout.
     */
    public boolean isLayoutDisplay() {
        return inputLayout != null && inputLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Forwards only while the strip is already visible, so a call made through here never reveals
     * a hidden strip.
     */
    public void setContentStr(String content) {
        if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE)
            setTextContentInput(content);
    }

    /**
     * 显示并播报提示文字
     */
    public void refreshHomePageStr(String str, int from) {
        LogUtils.i("refreshHomePageStr=" + str);
        // A null inputLayout means initView has not run, and the call is dropped before anything
        // else happens.
        if (inputLayout == null) return;
        if (inputContentText != null) {
            BusUtils.post("recovery_little_status");
            // A non-empty string is wrapped in the q_quotation and h_quotation resources for
            // display, shown, and spoken raw with id broadcast_view. For from 31, voiceState is
            // set to VOICE_DIALOGUE first.
            if (!TextUtils.isEmpty(str)) {
                inputContentLayout.setVisibility(View.VISIBLE);
                inputContentText.setText(activity.getResources().getString(R.string.q_quotation) + str + activity.getResources().getString(R.string.h_quotation));
                inputLayout.setVisibility(View.VISIBLE);
                if (from == 31) {
                    GlobalState.voiceState = VOICE_DIALOGUE;
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(str, "broadcast_view", false);
            } else {
                // Empty text hides the strip and the share preview. Only from 30 speaks the
                // missing-weather line; other codes stay silent.
                shareImageView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                if (from == 30)
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未获取到今天天气信息", "broadcast_view", false);
            }
        } else {
            friendCircleLayout.setVisibility(View.GONE);
            shareImageView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            shareImageView.setVisibility(View.GONE);
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            GlobalState.shareBitmap = null;
        }
    }

    /**
     * Performs the same steps as hideInput: the strip is hidden, then setTextContent("") empties
     * the text. The argument is not read.
     */
    public void hideView(boolean clock) {
        LogUtils.i("BaseVoiceView:VoiceAssistantInputView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        refreshPage(false);
        setTextContent("");
    }

    /**
     * Bus entry point for hiding the strip. It hides the page first, then clears the text through
     * setTextContent.
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {
        LogUtils.i("BaseVoiceView:VoiceAssistantInputView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        refreshPage(false);
        setTextContent("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // After the session is reset, the pending picture path, video path and bitmap are
            // cleared, so a later share prompt shows no leftover preview.
            case R.id.voice_assistant_close_iv: {//关闭
                resetVoiceState();//关闭窄条
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                GlobalState.shareBitmap = null;
                break;
            }
            // openSkillCenter comes from BaseVoiceView.
            case R.id.voice_assistant_helper_iv: {
                openSkillCenter();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 打开语音通话
     */
    @BusUtils.Bus(tag = "open_voice_call")
    public void openVoiceCall() {
        // Also reached when backHomePage handles code 11 and posts open_voice_call.
        checkAndOpenVoiceCall();
    }

    /**
     * 语音通话
     */
    private void checkAndOpenVoiceCall() {
        // The dialog opens only when no phone call is active, GlobalState.isCalling is false and
        // an activity is available; in every other case nothing happens.
        if (!TalkieLocationManager.isPhoneCallActive) {
            if (!GlobalState.isCalling && activity != null) {
                showCallDialog();
            }
        }
    }

    /**
     * At most one call dialog is kept. showCallDialog dismisses and drops any earlier one before
     * creating a new one.
     */
    private PhotoSourceDialog voiceCallDialog;

    /**
     * 打开Dialog选择对讲还是电话
     */
    private void showCallDialog() {
        dismissCallDialog();
        voiceCallDialog = new PhotoSourceDialog(activity, R.style.Dialog_Fullscreen,
                this);
        // The photo-source dialog is reused here with its take-picture row hidden and the first
        // and third choices relabelled as voice call and phone call. Its callback, onClickState,
        // therefore receives 0 or 2.
        voiceCallDialog.setTakePictureShown(false);
        voiceCallDialog.changeFirstChoice("语音通话");
        voiceCallDialog.changeThirdChoice("普通电话");
        voiceCallDialog.show();
    }

    /**
     * 关闭PhotoSourceDialog
     */
    private void dismissCallDialog() {
        if (voiceCallDialog != null) {
            voiceCallDialog.dismiss();
        }
        voiceCallDialog = null;
    }

    /**
     * Dialog选择选项
     *
     * @param from 0语音通话 2电话
     */
    @Override
    public void onClickState(int from) {
        if (activity == null) return;
        switch (from) {
            // Voice call opens the member chooser with FLAG_ACTIVITY_NEW_TASK through
            // ActivityUtils. A value other than 0 or 2 is ignored.
            case 0:
                EventReporter.reportEvent("AT_TH_Rt");
                Intent outIntent = new Intent(activity, ChoiceForwardMemberCallActivity.class);
                outIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(outIntent);
                break;
            case 2:
                EventReporter.reportEvent("AT_TH_TP");
                // Calls PhoneUtil.dialNumberDirect with an empty number.
                PhoneUtil.dialNumberDirect(activity, "");
                break;
        }
    }

    /**
     * 1分享给微信好友 2分享到朋友圈
     */
    public void shareType(int type) {
        LogManager.info("sharePicPath====", " " + GlobalState.sharePicPath + " = " + GlobalState.shareVideoPath);

        // Type 1 targets WEIXIN and type 2 targets WEIXIN_CIRCLE. In both, the source is chosen in
        // this order: picture path, then bitmap, then video path. Nothing happens when all three
        // are empty or when type is any other value.
        if (type == 1) {
            if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                shareImage(SHARE_MEDIA.WEIXIN);
            } else {
                if (GlobalState.shareBitmap != null) {
                    shareImage(SHARE_MEDIA.WEIXIN);
                } else {
                    if (!TextUtils.isEmpty(GlobalState.shareVideoPath))
                        shareVideo(SHARE_MEDIA.WEIXIN);
                }
            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                // shareToMoments is set on the picture-path and video branches of type 2, and not
                // on the bitmap branch.
                GlobalState.shareToMoments = true;
                shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                if (GlobalState.shareBitmap != null) {
                    shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                        GlobalState.shareToMoments = true;
                        shareVideo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                }
            }
        }
    }

    /**
     * 选择分享方式 1驾拍 2好友 3群聊
     */
    public void shareWxZls(int type) {
        // Any other value, including 0, does nothing. enquireStr case 27 calls this with 1.
        if (type == 1) {
            shareToClip();//分享到驾拍
        } else if (type == 2) {
            shareToFriend();//分享到好友
        } else if (type == 3) {
            shareToGroup();//分享到群聊
        }
    }

    // 分享给微信好友
    @BusUtils.Bus(tag = "share_wx_sd")
    public void shareWxSD() {
        // Posts closeDialogAsr before sharing; shareImage and shareVideo post it again themselves.
        BusUtils.post("closeDialogAsr");
        shareType(1);
    }

    /**
     * 分享到驾拍
     */
    private void shareToClip() {
        BusUtils.post("closeDialogAsr");
        VoiceUtils.resetVoice();
        // The picture path takes priority over the video path, and a bitmap-only share is not sent
        // to the driving clip.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            VoiceUtils.shareToDrivingClip(GlobalState.sharePicPath);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            VoiceUtils.shareToDrivingClip(GlobalState.shareVideoPath);
        }
    }

    /**
     * 分享到好友
     */
    private void shareToFriend() {
        // Without accessibility the friend share goes straight through shareType(1). With it, the
        // assistant is stopped and the user is asked which friend, and the next recognition is
        // read in SHARE_FRIEND.
        if (!AccessibilityUtil.isEnabled(TMapApplication.getAppContext()))//是否打开无障碍
        {
            shareType(1);
        } else {
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
            inputContentText.setText("您要分享给哪位好友？");

            GlobalState.voiceState = SHARE_FRIEND;
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要分享给哪位好友？", "share_friend_circle", false);
        }
    }

    /**
     * 分享到队伍群
     */
    private void shareToTeam() {
        VoiceUtils.resetVoice();
        BusUtils.post("closeDialogAsr");
        if (TalkieLocationManager.teamGroup != null) {
            LogManager.errorTagged(logTag, "shareTeam=sharePicPath=" + GlobalState.sharePicPath);
            sharedChatId = TalkieLocationManager.teamGroup.getChatGroupId();
            chatUtils.sendImageMessage(GlobalState.sharePicPath, TalkieLocationManager.teamGroup.getChatGroupId(), 2, new EMCallBackListener());
        }
    }

    /**
     * 分享到群聊
     */
    private void shareToGroup() {
        VoiceUtils.resetVoice();
        BusUtils.post("closeDialogAsr");
        // Requires secondChatGroup, which only enquireStr cases 27 and 37 resolve; otherwise the
        // click does nothing after resetting voice and closing the dialog. A picture is sent
        // before a video.
        if (TalkieLocationManager.secondChatGroup != null) {
            LogManager.errorTagged(logTag, "shareTeam=sharePicPath=" + GlobalState.sharePicPath + " shareVedioPath=" + GlobalState.shareVideoPath);
            // Set before sending so that EMCallBackListener can match it against the fixed group
            // id.
            sharedChatId = TalkieLocationManager.secondChatGroup.getChatGroupId();
            if (!TextUtils.isEmpty(GlobalState.sharePicPath))
                chatUtils.sendImageMessage(GlobalState.sharePicPath, TalkieLocationManager.secondChatGroup.getChatGroupId(), 2, new EMCallBackListener());
            else if (!TextUtils.isEmpty(GlobalState.shareVideoPath))
                sendVideoToChat(TalkieLocationManager.secondChatGroup.getChatGroupId(), 2);
        }
    }

    /**
     * 通过友盟分享图片
     */
    private void shareImage(SHARE_MEDIA platform) {
        BusUtils.post("closeDialogAsr");
        try {
            if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                File file = new File(GlobalState.sharePicPath);
                // A picture path whose file is missing is neither shared nor cleared, and the call
                // returns silently.
                if (file.exists()) {
                    Log.i("sharePicPath==", "111  " + GlobalState.sharePicPath);

                    UMImage image = new UMImage(activity, file);//分享图片文件
                    // The image is scaled when compressed, and its thumbnail is built from the
                    // same file.
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    image.setThumb(new UMImage(activity, file));

                    new ShareAction(activity).setPlatform(platform)
                            .withText("分享图片")//文字内容
                            .setCallback(shareListener)//回调监听
                            .withMedia(image)//传入图片
                            .share();
                    // The path is cleared right after share() is called, before any callback
                    // arrives, so a second call does not share the same file again.
                    GlobalState.sharePicPath = "";
                }

            } else {
                // The bitmap branch attaches no text and clears GlobalState.shareBitmap once the
                // share has been started.
                if (GlobalState.shareBitmap != null) {
                    UMImage image = new UMImage(activity, GlobalState.shareBitmap);
                    image.setThumb(new UMImage(activity, GlobalState.shareBitmap));

                    new ShareAction(activity).setPlatform(platform)
                            .withMedia(image)//传入图片
                            .setCallback(shareListener)//回调监听
                            .share();

                    // Any exception from building or starting either share is caught and logged,
                    // and whatever path or bitmap has not yet been cleared stays pending.
                    GlobalState.shareBitmap = null;
                }
            }

        } catch (Exception e) {
            Log.i("sharePicPath==", "Exception  ");
        }
    }

    /**
     * 通过友盟分享视频
     */
    private void shareVideo(SHARE_MEDIA platform) {
        BusUtils.post("closeDialogAsr");
        try {

            if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                Log.i("sharePicPath==", "111  " + GlobalState.shareVideoPath);
                UMImage image = new UMImage(activity, "https://media.example/adImg/3edff0a57b2342f8b64d9ec29c9bb70c.png");//分享图片文件
                // The video is shared by path with a fixed title, description and a remote
                // thumbnail image. The path is cleared after share() returns, so a second call
                // finds nothing to send.
                UMVideo video = new UMVideo(GlobalState.shareVideoPath);
                video.setTitle("星行AI");//视频的标题
                video.setThumb(image);//视频的缩略图
                video.setDescription("星行-记录美好生活");//视频的描述
                new ShareAction(activity).setPlatform(platform)
                        .withText("星行AI")//文字内容
                        .setCallback(shareListener)//回调监听
                        .withMedia(video)//传入视频
                        .share();
                GlobalState.shareVideoPath = "";

            }

        } catch (Exception e) {
            Log.i("sharePicPath==", "Exception  ");
        }
    }

    /**
     * 询问分享对象
     */
    private void askShareTarget() {
        // Uses whatever secondChatGroup currently holds without looking it up again. The group
        // entry is shown first and then hidden again when no group has been resolved.
        inputContentText.setText("您要分享给谁？");
        inputLayout.setVisibility(View.VISIBLE);
        friendCircleLayout.setVisibility(View.VISIBLE);
        zlsLayout.setVisibility(View.VISIBLE);
        wxCircleLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            Glide.with(activity).load(GlobalState.sharePicPath).into(shareImageView);
            shareImageView.setVisibility(View.VISIBLE);
        } else {
            if (GlobalState.shareBitmap != null) {
                shareImageView.setImageBitmap(GlobalState.shareBitmap);
                shareImageView.setVisibility(View.VISIBLE);
            } else {
                shareImageView.setVisibility(View.GONE);
            }
        }


        if (TalkieLocationManager.secondChatGroup != null) {
            zdltText.setText("3." + TalkieLocationManager.secondChatGroup.getName());
            wxCircleLayout.setVisibility(View.VISIBLE);
        } else {
            wxCircleLayout.setVisibility(View.GONE);
        }

        // Leaves voiceState in SHARE_FRIEND_CIRCLE so the next recognized answer is read as the
        // choice of share target.
        GlobalState.voiceState = SHARE_FRIEND_CIRCLE;
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("您要分享给谁？", "share_friend_circle", false);
    }


    /**
     * 友盟回调监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        // Share SDK callbacks only report the outcome as a toast for success, failure or cancel;
        // onStart does nothing, and none of them touch GlobalState.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast("分享取消");
        }
    };

    /**
     * A fresh instance is passed to every Hyphenate send in this view. Each outcome posts "refresh
     * chat message" with "finish", including every progress update.
     */
    class EMCallBackListener implements EMCallBack {

        @Override
        public void onSuccess() {
            ToastUtil.showToast("发送成功");
            // Only a send that went to the fixed group id also posts message_receive_lts, so that
            // chat list is refreshed.
            if ("259419231289349".equals(sharedChatId)) {//刷新聊天列表
                LogManager.errorTagged(logTag, "刷新聊天列表");
                BusUtils.post("message_receive_lts");
            }
            BusUtils.post("refresh chat message", "finish");
        }

        @Override
        public void onError(final int code, final String message) {
            ToastUtil.showToast("发送失败");
            BusUtils.post("refresh chat message", "finish");
        }

        /**
         * Progress callbacks post the same refresh event as completion, so listeners may receive
         * it several times for one send.
         */
        @Override
        public void onProgress(final int progress, final String status) {
            BusUtils.post("refresh chat message", "finish");

        }

    }

    /**
     * Intentionally left empty: this view ignores every state value it is given.
     */
    @Override
    public void refreshYanState(int mGiveYanState) {

    }

    /**
     * 生成视频缩略图后发送视频消息
     */
    private void sendVideoToChat(String toChatUsername, int chatType) {

        // The duration is read from the pending video path, and the thumbnail goes to a new file
        // named with the current milliseconds, so successive sends do not overwrite one another.
        int duration = DateTimeUtil.getVideoDuration(GlobalState.shareVideoPath);
        File pathString = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
        try {
            FileOutputStream fos = new FileOutputStream(pathString);
            // A micro-size frame is written as a JPEG at quality 100. If the platform cannot
            // produce a frame it returns null, the exception is caught below, and no message is
            // sent.
            ThumbnailUtils.createVideoThumbnail(GlobalState.shareVideoPath,
                    MediaStore.Video.Thumbnails.MICRO_KIND).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // The message carries the original video path together with the new thumbnail's
            // absolute path. chatType 2 is passed through unchanged from the callers.
            chatUtils.sendVideoMessage(GlobalState.shareVideoPath, pathString.getAbsolutePath(), duration, toChatUsername, chatType, new EMCallBackListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

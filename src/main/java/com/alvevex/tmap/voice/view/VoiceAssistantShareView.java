/*
 * Drives a voice-assistant share page where the user picks a friend or group and sends it a
 * pending picture or video, or the current navigation destination. The pick can come from a touch,
 * a spoken list number, up/down moves with a spoken confirm, or bus events. Voice commands tagged
 * "which" and "sure" are routed through mHandler, and only act while GlobalState.voiceState equals
 * VOICE_STATE_MAIN_SHARE. refreshPage(true) sets that state and creates the list adapter, so it
 * has to run before any selection. The content to send lives in GlobalState.sharePicPath and
 * shareVideoPath, which are cleared on pause, close, helper, a missing permission, a failed login
 * check and after each send.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.adapter.ShareListAapter;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Built on the hosting Activity; initView must run first, because every other method reads the
 * views it looks up, and only some of them guard against a null pageLayout.
 */
public class VoiceAssistantShareView extends BaseVoiceView implements View.OnClickListener, ShareListAapter.OnItemClickListener {

    private RelativeLayout pageLayout;
    private TextView asrListenText;
    private TextView inputContentText;

    private ConstraintLayout topSharePage;
    private RelativeLayout inputContentLayout;

    private TextView ptpFirstText;
    private ImageView closeView;
    private ImageView helperView;
    private ImageView iconView;
    private GifDrawable gifDrawableOne;
    private GifDrawable gifDrawableTwo;
    private GifDrawable gifDrawableThree;

    private RecyclerView shareListView;
    private ShareListAapter shareAdapter;
    private LinearLayout asrYanLayout;

    /**
     * MSG_ORDER_ONE carries a spoken list number in msg.obj and MSG_ORDER_TWO asks mHandler to
     * confirm the highlighted entry.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    private int selectedIndex = 0;

    public VoiceAssistantShareView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // The page root is looked up in the Activity, and every other view is searched inside it.
        pageLayout = activity.findViewById(R.id.voice_assistant_share_page_cl);

        closeView = pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeView.setOnClickListener(this);
        helperView = pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperView.setOnClickListener(this);

        asrListenText = pageLayout.findViewById(R.id.tv_asr_listen);
        topSharePage = pageLayout.findViewById(R.id.top_share_page);
        inputContentLayout = pageLayout.findViewById(R.id.rl_input_content);
        inputContentText = pageLayout.findViewById(R.id.tv_input_content);
        asrYanLayout = pageLayout.findViewById(R.id.lin_asr_yan);
        ptpFirstText = pageLayout.findViewById(R.id.tv_ptp_first);
        ptpFirstText.setOnClickListener(this);

        iconView = pageLayout.findViewById(R.id.voice_assistant_icon_iv);
        // The assistant icon is loaded as an animated GIF through Glide.
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconView);

        shareListView = pageLayout.findViewById(R.id.voice_assistant_share_list_page_rv);
        // setUpAndDown casts this manager back to LinearLayoutManager, so the list's layout
        // manager must stay a LinearLayoutManager.
        shareListView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.errorTagged("VoiceAssistantShareView", "onResume==============");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping both paths means a share started before the pause is not resumed.
        GlobalState.sharePicPath = "";
        GlobalState.shareVideoPath = "";
        LogManager.errorTagged("VoiceAssistantShareView", "onPause==============");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves the highlight one row and scrolls it to the top. With 3 items and row 2 selected, a
     * down move returns with no change; at row 0 an up move keeps 0 but still redraws and scrolls.
     */
    public void setUpAndDown(boolean isUp) {
        if (shareAdapter != null) {
            int positionA = shareAdapter.getSelectedPosition();
            if (!isUp) {
                if (positionA >= shareAdapter.getItemCount() - 1) {
                    return;
                }
                positionA++;
            } else if (positionA != 0) {
                positionA--;
            }
            shareAdapter.setSelectedPosition(positionA);
            // A full data refresh is how the adapter redraws the new highlight.
            shareAdapter.notifyDataSetChanged();
            ((LinearLayoutManager) shareListView.getLayoutManager()).scrollToPositionWithOffset(positionA, 0);

        }
    }

    //识别超时 关闭语音反馈框
    public void hideView(boolean b) {
        LogUtils.i(new Object[]{"BaseVoiceView:VoiceAssistantShareView 识别超时 关闭语音反馈框 37121-======== Constants.VOICE_STATE->" + GlobalState.voiceState});
        // With b set, the method only logs.
        if (b) {
            return;
        }
        // Each of the two voice states has its own handling; in any other state nothing happens.
        if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            refreshPage(false);
        }
        if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            endBadFeedbackAndHide();
        }

    }

    //识别超时 关闭语音反馈框
    @BusUtils.Bus(tag = "closeShareMain")
    public void hideView() {
        LogUtils.i(new Object[]{"BaseVoiceView:VoiceAssistantShareView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState});
        refreshPage(false);
    }

    /**
     * Acts only in VOICE_STATE_MAIN_SHARE. Without the permission it shows a tip, resets the voice
     * state and drops the pending content. Otherwise it sends to the highlighted row, and does
     * nothing if that index is past the end of the list.
     */
    public void clickSure() {
        if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            if (!PermissionChecker.hasPermission(activity)) {
                showTipDialog();
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
            } else {
                int index = shareAdapter.getSelectedPosition();
                if (shareAdapter.getFriendAndGroups() != null && shareAdapter.getFriendAndGroups().size() > index) {
                    FriendAndGroup friendAndGroup = shareAdapter.getFriendAndGroups().get(index);
                    // Groups are addressed with type 2 and their chat group id, contacts with type
                    // 1 and their id.
                    if (friendAndGroup.isGroup()) {
                        shareToChat(2, friendAndGroup.getChatGroupId());
                    } else {
                        shareToChat(1, friendAndGroup.getId());
                    }
                }
            }
        }
    }

    /**
     * 显示分享页面，按需进行语音播报
     */
    public void refreshPageWitTTS(boolean b, boolean needTts) {
        // When the user is not logged in, the pending content is discarded and the login screen
        // opens instead of the page.
        if (UserPrefs.isLogin()) {
            refreshPage(b);
            if (needTts) {
                // Speech already playing is stopped first, so the share question does not overlap
                // it.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                //语音提示
                if (!TalkieLocationManager.flagM) {
                    setTextContent(activity.getResources().getString(R.string.share_who));
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(
                        VoiceTextConfig.instance.getNaviActionShare(),
                        "phone_call_xunwen", false);
            }
        } else {
            resetVoiceState();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            openLogin();
        }
    }

    /**
     * 设置识别中的内容
     *
     * @param content
     */
    public void setTextContent(String content) {
        if (pageLayout == null) {
            return;
        }
        // The listening label is reset on every call, even when the page is hidden.
        asrListenText.setText("小言正在听");
        // Visible with text: the strip shows the text and the title background is removed. Visible
        // with empty text: the title background comes back and the strip hides. Hidden: the strip
        // is always cleared.
        if (pageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged("VoiceAssistantShareView", "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                topSharePage.setBackground(null);
                inputContentText.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                topSharePage.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentText.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }
        } else {
            topSharePage.setBackground(null);
            inputContentText.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * view隐藏
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {

        LogUtils.i(new Object[]{"VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState});
        if (pageLayout == null) {
            return;
        }
        asrListenText.setText("小言正在听");
        if (pageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged("VoiceAssistantShareView", "窄条显示===content=");

            // Passing an empty string takes the branch of setTextContent that restores the title
            // background and hides the strip.
            setTextContent("");
        }
    }

    //选择的序号
    public void selectNum() {
        setTextContent(activity.getResources().getString(R.string.share_who));
        // Runs on mHandler after 1000 ms. If the page has been hidden by then, setTextContent
        // takes its hidden branch and simply clears the strip.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");//1s后取消回复语
            }
        }, 1000);
    }

    @Override
    public void refreshPage(boolean isShow) {
        if (pageLayout == null) {
            return;
        }
        int visibility = isShow ? View.VISIBLE : View.GONE;
        pageLayout.setVisibility(visibility);
        if (isShow) {
            // Showing the page sets the share state, but hiding it does not reset voiceState;
            // callers such as resetVoiceState handle that.
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            //展示列表
            shareAdapter = new ShareListAapter(activity);
            shareAdapter.setOnItemClickListener(this);
            shareListView.setAdapter(shareAdapter);

            shareListView.setVisibility(View.VISIBLE);
        }

        if (isShow) {
            // Raises the page above its sibling views so it draws on top.
            pageLayout.bringToFront();
        }
    }


    @Override
    public boolean pageIsShow() {
        return pageLayout != null && pageLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshYanState(int state) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                ptpFirstText.setText("您想要分享给谁（我的队伍/群聊）");
                break;
            case R.id.voice_assistant_close_iv:
                // The close event is reported only while a picture is pending, so this check has
                // to come before the paths are cleared.
                if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                    EventReporter.reportEvent("SharePhoto_Close");
                }
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                ptpFirstText.setText("您想要分享给谁（我的队伍/群聊）");
                break;
            default:
                break;
        }
    }

    //未找到结果
    @BusUtils.Bus(tag = "share_no_reg")
    public void shareNoReg(String content) {
        LogManager.errorTagged("shareNoRegshareNoReg=1=", "" + content);
        logContactsLoaded(content);
    }

    private void logContactsLoaded(String content) {
        //语音状态变回初始值
        GlobalState.emptyResultRetryCount = 0;
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(
                "未找到结果",
                "no_result", false);

    }

    @BusUtils.Bus(tag = "openShare")
    public void refreshPTPPage(String content) {
        // The content argument is ignored; the page opens and the share question is spoken.
        refreshPageWitTTS(true, true);
    }

    //语音控制
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String filterContent) {
        LogUtils.i(new Object[]{" 2225 is granted>>>>>>" + filterContent});
        // The number is forwarded unparsed, and parsing happens later inside mHandler.
        Message msg = new Message();
        msg.what = MSG_ORDER_ONE;
        msg.obj = filterContent;
        mHandler.sendMessage(msg);
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates this view, so messages and delayed runnables run there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogUtils.i(new Object[]{" handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState});
                    if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                        // msg.obj must be a decimal integer string. Numbers are 1-based: with 4
                        // entries, "2" picks element 1, while "0" or "5" fall to
                        // endBadFeedbackAndHide.
                        int indexNum = Integer.parseInt(String.valueOf(msg.obj));
                        if (indexNum > 0 && shareAdapter.getFriendAndGroups().size() >= indexNum) {
                            FriendAndGroup friendAndGroup = shareAdapter.getFriendAndGroups().get(indexNum - 1);
                            LogUtils.i(new Object[]{" handleMessage  22222:" + GlobalState.voiceState + "   " + msg.obj + "   "
                                    + shareAdapter.getFriendAndGroups().size()});
                            if (friendAndGroup.isGroup()) {
                                shareToChat(2, friendAndGroup.getChatGroupId());
                            } else {
                                shareToChat(1, friendAndGroup.getId());
                            }
                        } else {
                            endBadFeedbackAndHide();
                        }
                    }
                    break;
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
                default:
                    break;
            }
        }
    };


    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String data) {
        // The confirm is queued only in the share state, and clickSure checks the state again when
        // the message runs.
        if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i(new Object[]{" oneParamSure>>6>>>>" + data});
    }


    /**
     * Sends the pending content to one chat; type 1 is used for a contact id and 2 for a chat
     * group id. Only the first match is sent: a non-empty sharePicPath goes as an image, otherwise
     * a non-empty shareVideoPath goes as a video, otherwise a location is sent when isNaving
     * is set. Whatever the branch, the voice state and both content fields are reset at the end.
     */
    private void shareToChat(int type, String id) {
        // The voice session is reset before any send. Only the first pending kind is sent:
        // picture, then video, then the navigation destination.
        VoiceUtils.resetVoice();

        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            EventReporter.reportEvent("PS_FenXiang");
            BuriedPointDao.saveBuriedPoint("功能统计_拍照_成功分享");
            chatUtils.sendImageMessage(GlobalState.sharePicPath, id, type,
                    new EMCallBackListener());
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            EventReporter.reportEvent("PS_FenXiang");
            int videoDuration = DateTimeUtil.getVideoDuration(GlobalState.shareVideoPath);
            // The thumbnail file name carries the current milliseconds, so repeated shares do not
            // collide in the image directory.
            File file = new File(PathUtil.getInstance().getImagePath(), "thvideo"
                    + System.currentTimeMillis());
            try {
                FileOutputStream fos = new FileOutputStream(file);
                Bitmap bitmap = ThumbnailUtils
                        .createVideoThumbnail(GlobalState.shareVideoPath, 3);
                // The first video frame thumbnail is written as a JPEG at quality 100 into that
                // file before the message is sent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // The video goes out only after its thumbnail is written. If any step throws, the
                // send is skipped, but the state reset below still runs.
                chatUtils.sendVideoMessage(GlobalState.shareVideoPath,
                        file.getAbsolutePath(), videoDuration, id, type,
                        new EMCallBackListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (GlobalState.isNaving) {
            ArrayList<LocationDetailInfo> locationDetailInfos = null;
            // In DBFlow, orderBy with false sorts by id descending, so the newest location detail
            // rows come first.
            locationDetailInfos = (ArrayList<LocationDetailInfo>) new Select()
                    .from(LocationDetailInfo.class)
                    .orderBy(LocationDetailInfo_Table.id, false)
                    .queryList();
            LogManager.errorTagged("GXW", "Share Distance==========end Point=" + GlobalState.currentPoi.getName());

            String licence = "";
            // licence stays empty unless a current POI name is set.
            if (!TextUtils.isEmpty(GlobalState.currentPoiName)) {
                licence = GlobalState.currentPoiName;
            }
            chatUtils.sendLocationMessage(
                    GlobalState.currentPoi.getCoordinate().latitude,
                    GlobalState.currentPoi.getCoordinate().longitude,
                    GlobalState.currentPoi.getName(), licence, locationDetailInfos,
                    id, type, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast("导航目的地已分享");
                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
        }
        // The reset runs right after the send is requested, before any callback returns, and the
        // "closeAllDialog" post closes open dialogs.
        super.resetVoiceState();
        GlobalState.sharePicPath = "";
        GlobalState.shareVideoPath = "";
        BusUtils.post("closeAllDialog", "");
    }

    //分享聊天消息的回调
    class EMCallBackListener implements EMCallBack {

        @Override
        public void onSuccess() {
            ToastUtil.showToast("发送成功");
            BusUtils.post("refresh chat message", "finish");
        }

        @Override
        public void onError(int i, String s) {
            ToastUtil.showToast("发送失败");
            BusUtils.post("refresh chat message", "fail");
        }

        @Override
        public void onProgress(int i, String s) {
        }
    }

    @Override
    public void onitemClick(int pos, FriendAndGroup friendAndGroup) {
        if (friendAndGroup.isGroup()) {
            shareToChat(2, friendAndGroup.getChatGroupId());
        } else {
            shareToChat(1, friendAndGroup.getId());
        }
    }
}

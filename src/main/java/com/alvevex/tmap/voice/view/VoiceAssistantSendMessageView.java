/*
 * Picks a friend or group, by voice or by touch, and opens a drive chat with them.
 * refreshPage(true) shows the page and attaches a fresh ShareListAapter each time. A spoken number
 * arrives through the "which" bus event and a spoken confirm through "sure". Both are queued on
 * mHandler, which selects the spoken 1-based item or confirms the adapter's current selection, and
 * setUpAndDown moves that selection. Voice input acts only while GlobalState.voiceState is 61953.
 * Each choice ends in startChat, which hides the page and launches DriveChatDialog. setTextContent
 * and hideInput manage the strip that echoes recognised text.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
import android.content.Intent;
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

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.IM.driveChat.DriveChatDialog;
import com.alvevex.tmap.view.adapter.ShareListAapter;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 发送消息界面
 */
public class VoiceAssistantSendMessageView extends BaseVoiceView implements View.OnClickListener,ShareListAapter.OnItemClickListener {

    /**
     * Root of the page. Its visibility is the page's shown state, and most methods return early
     * while it is null, before initView.
     */
    private RelativeLayout sendMsgLayout;
    private ImageView closeImage;
    private ImageView helperImage;
    private TextView listenText;

    private ConstraintLayout titleLayout;
    private RelativeLayout inputLayout;
    private TextView inputText;
    private LinearLayout yanLayout;
    private ImageView iconImage;
    private GifDrawable gifOne;
    private GifDrawable gifTwo;
    private GifDrawable gifThree;

    /**
     * 分享列表
     */
    private MaxHeightRecyclerView shareRecyclerView;
    private ShareListAapter shareAdapter;

    private final String tag = "VoiceAssistantSendMessageView";
    /**
     * MSG_ORDER_ONE carries a spoken item number as msg.obj; MSG_ORDER_TWO confirms the current
     * selection.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    private int selectedIndex;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. Bus
     * callbacks post here so that the list work runs on that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogUtils.i(  " handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    // Spoken numbers are ignored unless the voice state is 61953.
                    if(GlobalState.voiceState==61953) {
                        //分享页面
                        String name = String.valueOf(msg.obj);
                        // msg.obj must be decimal text. It is a 1-based item number, so "2" picks
                        // list index 1.
                        int index = Integer.parseInt(name);
                        // Valid numbers run from 1 to the list size. With 3 items, "0" or "4" fall
                        // to endBadFeedbackAndHide.
                        if (index > 0 && shareAdapter.getFriendAndGroups().size() >= index) {
                            FriendAndGroup friendAndGroup = shareAdapter.getFriendAndGroups().get(index - 1);
                            LogUtils.i( " handleMessage  22222:" + GlobalState.voiceState +  "   " + msg.obj + "   " + shareAdapter.getFriendAndGroups().size() );
                            // The display name falls back from remark name to name to TMap id,
                            // using the first non-empty one.
                            name =  !TextUtils.isEmpty(friendAndGroup.getRemarkName()) ? friendAndGroup.getRemarkName() : !TextUtils.isEmpty(friendAndGroup.getName()) ? friendAndGroup.getName() : friendAndGroup.getTmapId();
                            startChat(friendAndGroup, name);
                        } else {
                            endBadFeedbackAndHide();
                        }
                    }
                    break;
                case MSG_ORDER_TWO: {
                    clickSure();
                    break;
                }
            }
        }
    };

    public VoiceAssistantSendMessageView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Must run before the other methods; all views are found inside sendMsgLayout.
        sendMsgLayout = activity.findViewById(R.id.voice_assistant_sendmsg_cl);
        closeImage = sendMsgLayout.findViewById(R.id.voice_assistant_close_iv);
        closeImage.setOnClickListener(this);
        helperImage = sendMsgLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperImage.setOnClickListener(this);
        listenText = sendMsgLayout.findViewById(R.id.tv_asr_listen);
        titleLayout = sendMsgLayout.findViewById(R.id.top_sendmsg_page);
        inputLayout = sendMsgLayout.findViewById(R.id.rl_input_content);
        inputText = sendMsgLayout.findViewById(R.id.tv_input_content);
        yanLayout = sendMsgLayout.findViewById(R.id.lin_asr_yan);
        iconImage = sendMsgLayout.findViewById(R.id.voice_assistant_icon_iv);
    
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconImage);
    
        shareRecyclerView = sendMsgLayout.findViewById(R.id.voice_assistant_share_list_page_rv);
        // 设置layoutManager
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 关闭列表动画
        shareRecyclerView.getItemAnimator().setChangeDuration(0);
        shareRecyclerView.getItemAnimator().setMoveDuration(0);
        shareRecyclerView.getItemAnimator().setRemoveDuration(0);
        shareRecyclerView.getItemAnimator().setAddDuration(0);

    }


    @Override
    public void onResume() {
        super.onResume();
        LogManager.errorTagged(tag, "onResume==============");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogManager.errorTagged(tag, "onPause==============");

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
     * -----------------私聊页面 start-----------
     */
    // 列表选中上移 下移
    public void setUpAndDown(boolean isUp) {
        // shareAdapter is null until the first refreshPage(true), and then this does nothing.
        if (shareAdapter != null) {
            int position = shareAdapter.getSelectedPosition();
            if (!isUp) {
                // Down stops at the last item and up stops at 0. With 3 items, down from position
                // 2 returns with no change.
                if (position >= (shareAdapter.getItemCount() - 1)) return;
                position = position + 1;
            } else {
                if (position != 0) {
                    position = position - 1;
                }

            }
            // The whole list is redrawn, then the selected row is scrolled to the top of the
            // visible area.
            shareAdapter.setSelectedPosition(position);
            shareAdapter.notifyDataSetChanged();
            ((LinearLayoutManager) shareRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * 关闭页面
     */
    public void hideView(boolean isTipHide) {
        LogUtils.i("BaseVoiceView:"+tag+" 识别超时 关闭语音反馈框 37121-======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        // When isTipHide is true nothing is hidden. Otherwise the page closes only in voice state
        // 61953.
        if (isTipHide) return;
        if (GlobalState.voiceState==61953) {
            endBadFeedbackAndHide();
        }
    }

    /**
     * 点击确认
     */
    public void clickSure() {
        //判断权限
        if (GlobalState.voiceState==61953){
            // Without the permission a tip dialog is shown and the voice state is reset instead of
            // opening a chat.
            if (!PermissionChecker.hasPermission(activity)) {
                showTipDialog();
                resetVoiceState();
                return;
            }
            //1.查找选择的对象名称
            int index = shareAdapter.getSelectedPosition();
            if (shareAdapter.getFriendAndGroups() != null && shareAdapter.getFriendAndGroups().size() > index) {
                FriendAndGroup friendAndGroup = shareAdapter.getFriendAndGroups().get(index);
                String name =  !TextUtils.isEmpty(friendAndGroup.getRemarkName()) ? friendAndGroup.getRemarkName() : !TextUtils.isEmpty(friendAndGroup.getName()) ? friendAndGroup.getName() : friendAndGroup.getTmapId();
                //2.打开聊天页面
                startChat(friendAndGroup, name);
            }
        }
    }

    /**
     * 刷新首页面
     *
     * @param state     是否显示 true 显示  false 不显示
     * @param isHasTTSB 是否有TTS播报
     */
    public void refreshPageWitTTS(boolean state, boolean isHasTTSB) {
        // A user who is not logged in gets the login page instead, and the page is not shown.
        if (!UserPrefs.isLogin()) {
            resetVoiceState();
            openLogin();
        } else {
            refreshPage(state);
            if (isHasTTSB) {
                // Any prompt already playing is cut off before the "who" question is spoken.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // Only the on-screen text depends on hideIntercomPrompt; the spoken prompt always
                // plays.
                if(!TalkieLocationManager.hideIntercomPrompt){
                    setTextContent(activity.getResources().getString(R.string.intercom_who));
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getVoiceIntercomWho(), "phone_call_xunwen",false);
            }
        }

    }

    /**
     * 用于展示文字区域更改  或者语音识别转换
     *
     * @param content 显示的文字
     */

    public void setTextContent(final String content) {
        if (sendMsgLayout == null) return;
        // The listening label is reset on every call, whatever the content.
        listenText.setText("小言正在听");
        if (sendMsgLayout.getVisibility() == View.VISIBLE) {
            /*用于展示文字区域更改  或者语音识别转换*/
            LogManager.errorTagged(tag, "窄条显示===" + "content=" + content);
            // Non-empty text opens the input strip and drops the title background; empty text
            // closes the strip and restores the background.
            if (!TextUtils.isEmpty(content)) {
                titleLayout.setBackground(null);
                inputText.setText(content);
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputText.setText("");
                inputLayout.setVisibility(View.GONE);
            }
        } else {
            // While the page is hidden the strip is always cleared, so text set during hiding is
            // not kept.
            titleLayout.setBackground(null);
            inputText.setText("");
            inputLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 关闭识别框、显示默认内容 小言正在听
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {
        LogUtils.i( "VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (sendMsgLayout == null) return;
        listenText.setText("小言正在听");
        // Only a visible page is reset; the label above is set either way.
        if(sendMsgLayout.getVisibility() == View.VISIBLE){
            /*用于展示文字区域更改  或者语音识别转换*/
            LogManager.errorTagged(tag, "窄条显示===" + "content=");
            setTextContent("");
        }
    }

    public void selectNum(){
        setTextContent(activity.getResources().getString(R.string.intercom_who));
        // The prompt is cleared after 1000 ms on mHandler, even if the page has been hidden by
        // then.
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                setTextContent("");
            }
        },1000);
    }

    @Override
    public void refreshPage(boolean state) {
        LogManager.errorTagged("state==", state + " share");
        if (sendMsgLayout == null) return;
        int visibility = state ? View.VISIBLE : View.GONE;
        sendMsgLayout.setVisibility(visibility);
        if (state) {
            // Each showing builds a new adapter, so the list and selection from an earlier showing
            // are not kept. Hiding keeps the adapter.
            shareAdapter = new ShareListAapter(activity);
            shareAdapter.setOnItemClickListener(this);
            shareRecyclerView.setAdapter(shareAdapter);
        }
        if (sendMsgLayout != null && state) {
            sendMsgLayout.bringToFront();
        }
    }

    @Override
    public boolean pageIsShow() {
        return sendMsgLayout != null && sendMsgLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshYanState(int yanState) {

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                // The close is only reported when sharePicPath is non-empty.
                if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
                    EventReporter.reportEvent("SharePhoto_Close");
                }
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();/*打开语音中枢*/
                break;
        }
    }

    /**
     * 按语音识别到的序号选择列表项
     *
     * @param isGranted 列表序号（从1开始）
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String isGranted) {
        LogUtils.i( " 2225 is granted>>>>>>" + isGranted);
        // The raw recognised text goes to mHandler; parsing and range checks happen in
        // MSG_ORDER_ONE.
        Message msg = mHandler.obtainMessage(MSG_ORDER_ONE, isGranted);
        mHandler.sendMessage(msg);
    }
    /**
     * 语音确认
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String cmd){
        // Checked here and again in clickSure, so a confirm outside state 61953 is not even
        // queued.
        if(GlobalState.voiceState==61953){
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i( " oneParamSure>>6>>>>" + cmd);
    }


    /*开启聊天页面前的准备*/
    @Override
    public void onitemClick(int position, FriendAndGroup friendAndGroup) {
        // A null item is ignored.
        if (friendAndGroup != null) {
            String name =  !TextUtils.isEmpty(friendAndGroup.getRemarkName()) ? friendAndGroup.getRemarkName() : !TextUtils.isEmpty(friendAndGroup.getName()) ? friendAndGroup.getName() : friendAndGroup.getTmapId();
            startChat(friendAndGroup, name);
        }
    }

    /*开启语音聊天*/
    private void startChat(FriendAndGroup friendAndGroup, String name) {
        // Voice is reset and the page hidden before the chat opens. driveChatMode is set to 1
        // before the launch, and DriveChatDialog receives chatType 2 with the group id for groups,
        // or 1 with the user id otherwise.
        VoiceUtils.resetVoice();
        refreshPage(false);
        LogManager.errorTagged(tag, "选择聊天人名称：" + name );
        TalkieLocationManager.driveChatMode = 1;
        activity.startActivity(new Intent(activity, DriveChatDialog.class)
                .putExtra("type",1)
                .putExtra("name", name)
                .putExtra("avatar", friendAndGroup.getAvatar())
                .putExtra("chatType", friendAndGroup.isGroup() ? 2 : 1)
                .putExtra("userId", friendAndGroup.isGroup() ? friendAndGroup.getChatGroupId() : friendAndGroup.getId()));
    }

    private void startVoiceMessage(FriendAndGroup friendAndGroup, String name) {
        BusUtils.post("show_menu_float", "start");
        // The current chat target is copied into the last* fields only when chatGroupId is
        // non-empty. This must happen before the lines below overwrite it.
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogManager.errorTagged("DEVLOG", "startRecord 当前聊天对象不为空======================" + TalkieLocationManager.chatUserName);
            TalkieLocationManager.lastChatId=TalkieLocationManager.chatGroupId;
            TalkieLocationManager.lastChatTitle=TalkieLocationManager.chatUserName ;
            TalkieLocationManager.lastIsGroupChat=TalkieLocationManager.isGroupChat;
            TalkieLocationManager.lastIsGroupTarget=TalkieLocationManager.isGroupTarget;
        }
        LogManager.errorTagged(tag, "是否是群组：" + friendAndGroup.isGroup());
        // chatGroupId holds the group id for a group and the user id otherwise; isGroupChat and
        // isGroupTarget follow isGroup().
        if (friendAndGroup.isGroup()) {
            LogManager.errorTagged(tag, "群组：" + friendAndGroup.getChatGroupId() + "  " + name);
            chatUtils.setVoiceMessageState2(activity, friendAndGroup.getChatGroupId(), name);
            TalkieLocationManager.chatGroupId = friendAndGroup.getChatGroupId();
            TalkieLocationManager.isGroupChat = true;
            TalkieLocationManager.isGroupTarget = true;
        } else {
            chatUtils.setVoiceMessageState2(activity, friendAndGroup.getId(), name);
            TalkieLocationManager.chatGroupId = friendAndGroup.getId();
            TalkieLocationManager.isGroupChat = false;
            TalkieLocationManager.isGroupTarget = false;
        }

        // "sendVoiceMsg" is posted only after the new target is set, and then the page is hidden.
        BusUtils.post("sendVoiceMsg");
        refreshPage(false);

    }


}

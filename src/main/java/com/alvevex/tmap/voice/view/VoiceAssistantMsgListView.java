/*
 * Shows a voice-assistant page that lets the user pick a chat contact or group from
 * speech-recognition results and then starts talking to the one picked. Results arrive through
 * accept() as a map from recognized words to candidate FriendAndGroup lists. A lone candidate, or
 * one remembered from an earlier choice for the same word, is picked at once; otherwise all
 * candidates are flattened into MyAdapter, shown as a numbered list, and GlobalState.voiceState is
 * set to the list state. Later voice commands (a spoken number, a spoken name, confirm, up or
 * down) reach mHandler or setUpAndDown, act only while that list state holds, and every pick ends
 * in selectContact.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.SendMsgRecordDao;
import com.alvevex.tmap.EMdb.db.SendMsgRecordDbBean;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.IM.driveChat.DriveChatDialog;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.VoiceMsgHandler;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements Consumer so the registered voice message handler can hand recognition results
 * straight to accept; the click listener serves the close, title and contact icons.
 */
public class VoiceAssistantMsgListView extends BaseVoiceView implements View.OnClickListener, Consumer<Map<String, List<FriendAndGroup>>> {

    private RelativeLayout executeLayout;
    private TextView tidText, nameText, titleText, telZeroText;
    private ImageView headIv, titleIv, contactIv;
    private MaxHeightRecyclerView msgRecyclerView;
    private static final String LOG_TAG = "VoiceAssistantMsgListView";
    private LinearLayout rootLayout, asrLayout, telZeroLayout;

    /**
     * Key of the first entry of the last result map; it is saved with each pick and later used to
     * look up the contact chosen before for the same word.
     */
    private String recognizedText = "";
    private ImageView closeIv, iconIv;
    /**
     * Fetched from HandlerManager under the key "voicemsg"; if it is null, neither initView nor
     * onResume registers this view as its callback.
     */
    private VoiceMsgHandler msgHub;
    private ConstraintLayout topMsgLayout;
    private RelativeLayout inputLayout;
    private TextView inputText;
    private TextView listenText;
    private GifDrawable  yanGifOne, yanGifTwo, yanGifThree;
    /**
     * Message codes for mHandler: ONE picks a row by spoken index, TWO confirms the highlighted
     * row, THREE does nothing, FIVE picks a row by spoken name.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    public final int MSG_ORDER_FIVE = 5;
    /**
     * Stays null until the first showResultList; each new list replaces it, which also resets the
     * highlighted row to 0.
     */
    private MyAdapter adapter = null;
    /**
     * Set to true by each handled click in onClick.
     */
    private boolean tag = false;

    public VoiceAssistantMsgListView(Activity activity) {
        super(activity);
    }


    @Override
    public void initView() {
        // Every other view is looked up under this layout, so initView must run before the page
        // methods; refreshPage, setTextContent and hideInput return early while it is null.
        rootLayout = activity.findViewById(R.id.voice_assistant_msg_list_page_cl);
        msgRecyclerView = rootLayout.findViewById(R.id.voice_assistant_ptp_list_page_rv);
        telZeroText = rootLayout.findViewById(R.id.tv_voice_tel_zero);
        topMsgLayout = rootLayout.findViewById(R.id.top_msg_list);
        inputLayout = rootLayout.findViewById(R.id.rl_input_content);
        inputText = rootLayout.findViewById(R.id.tv_input_content);
        asrLayout = rootLayout.findViewById(R.id.lin_asr_yan);
        telZeroLayout = rootLayout.findViewById(R.id.rv_voice_tel_zero);

        executeLayout = rootLayout.findViewById(R.id.rv_ptp_list_excute);
        headIv = rootLayout.findViewById(R.id.img_ptp_single_head);
        tidText = rootLayout.findViewById(R.id.tv_ptp_single_tid);
        nameText = rootLayout.findViewById(R.id.tv_ptp_single_name);
        titleText = rootLayout.findViewById(R.id.tv_ptp_single_title);

        listenText = rootLayout.findViewById(R.id.tv_asr_listen);

        contactIv = rootLayout.findViewById(R.id.img_voice_tel_contact);
        contactIv.setOnClickListener(this);
        closeIv = rootLayout.findViewById(R.id.voice_assistant_close_iv);
        closeIv.setOnClickListener(this);
        titleIv = rootLayout.findViewById(R.id.img_ptp_title);
        titleIv.setOnClickListener(this);

        LogManager.errorTagged("VoiceAssistant", "refreshPage--Constants.VOICE_STATE= 22222222222222222 c");

        // Registers this view as the callback of the shared voice message handler so that
        // recognition results reach accept.
        msgHub = (VoiceMsgHandler) HandlerManager.getInstance().getHandlers().get("voicemsg");
        if (msgHub != null) {
            msgHub.setCallback(this);
        }
        iconIv = rootLayout.findViewById(R.id.voice_assistant_icon_iv);
        // Loads the drawable as an animated GIF, so the icon keeps playing while the page is
        // shown.
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(iconIv);
        // setUpAndDown casts the layout manager to LinearLayoutManager, so it must stay a
        // LinearLayoutManager.
        msgRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on each resume so this view is again the handler's callback after the
        // activity comes back.
        if (msgHub != null) {
            msgHub.setCallback(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves the highlighted row: false means next, true means previous. At the last row, next
     * returns without redrawing; at row 0, previous keeps 0 but still redraws and scrolls. Example
     * with 3 rows: selection 2 plus next does nothing, selection 1 plus next becomes 2. The chosen
     * row is then scrolled to the top with offset 0.
     */
    public void setUpAndDown(boolean upAndDown) {
        if (adapter != null) {
            int selectItem = adapter.getSelectItem();
            if (!upAndDown) {//下一页
                if (selectItem >= adapter.getItemCount() - 1) {//最后一个了，无法继续切换
                    return;
                }
                selectItem = selectItem + 1;
            } else {
                if (selectItem != 0) {
                    selectItem = selectItem - 1;
                }
            }
            adapter.setSelectItem(selectItem);
            adapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) msgRecyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(selectItem, 0);

        }
    }

    @Override
    public void refreshYanState(int num) {
    }

    @Override
    public void refreshPage(boolean show) {
        // Safe to call before initView; showing also brings the page in front of its sibling views
        // so the list is not drawn under them.
        if (rootLayout == null) {
            return;
        }
        int visibility = View.GONE;
        if (show) {
            visibility = View.VISIBLE;
        }
        rootLayout.setVisibility(visibility);
        if (show) {
            rootLayout.bringToFront();
        }
    }

    @Override
    public boolean pageIsShow() {
        return rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * Confirms the highlighted row, but only in the list state. The display name is the remark
     * name, else the name, else the tmapId; the same order is used everywhere a row is picked.
     * With no adapter, or a selection at or past the end of contents, the voice state is reset
     * instead.
     */
    public void clickSure(){
        if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {// 当列表存在，确定按钮功能
            if (adapter != null) {
                int selectItem = adapter.getSelectItem();
                if (adapter.contents != null && adapter.contents.size() > selectItem) {
                    FriendAndGroup item = adapter.contents.get(selectItem);
                    String xpId = "";
                    if (!TextUtils.isEmpty(item.getRemarkName())) {
                        xpId = item.getRemarkName();
                    } else if (!TextUtils.isEmpty(item.getName())) {
                        xpId = item.getName();
                    } else {
                        xpId = item.getTmapId();
                    }
                    selectContact(item, xpId);
                } else {
                    resetVoiceState();
                }
            } else {
                resetVoiceState();
            }

        }
    }


    /**
     * Posts MSG_ORDER_TWO rather than calling clickSure directly, so the confirmation runs on
     * mHandler's thread; outside the list state the request only gets logged.
     */
    public void oneParamSure(  String param) {
        if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST){//存在列表的情况下
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }

        LogUtils.i(" oneParamSure>>6>>>>" + param);
    }



    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this view, and every pick by number, name or confirmation runs there one at
     * a time.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogUtils.i(" handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {// 当列表存在，序号选择功能
                        // The spoken index is 1-based: "2" selects contents.get(1).
                        int index = Integer.parseInt(String.valueOf(msg.obj));
                        if(adapter!=null) {
                                // The index must be between 1 and the row count; with 3 rows, "3"
                                // picks the last row and "4" or "0" leads to
                                // resetBadFeedbackState.
                                if (adapter.contents != null && index > 0) {
                                    if(adapter.contents.size() >= index){
                                        try {
                                            FriendAndGroup item = adapter.contents.get(index - 1);
                                            String xpId = "";
                                            if (!TextUtils.isEmpty(item.getRemarkName())) {
                                                xpId = item.getRemarkName();
                                            } else if (!TextUtils.isEmpty(item.getName())) {
                                                xpId = item.getName();
                                            } else {
                                                xpId = item.getTmapId();
                                            }
                                            selectContact(item, xpId);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A failure during the pick clears the isLtsSend flag
                                            // before the voice state is reset.
                                            GlobalState.isLtsSend = false;
                                            resetVoiceState();
                                        }
                                    } else {
                                        resetBadFeedbackState();
                                    }
                            } else {
                                resetBadFeedbackState();
                            }

                        } else {
                            resetBadFeedbackState();
                        }
                    } else {
                        // Outside the list state a spoken number picks nothing; it only clears
                        // isLtsSend.
                        GlobalState.isLtsSend = false;
                    }
                    break;
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
                case MSG_ORDER_THREE:
                    break;
                case MSG_ORDER_FIVE:
                    if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {// 当列表存在，名称选择功能
                        if (adapter.contents != null ) {
                            // Each row's display name, with "(" and ")" removed, is compared
                            // exactly with the spoken name, and the first match wins. Example: a
                            // row named "Team (A)" becomes "Team A" and matches the spoken "Team
                            // A"; selectContact then receives the stripped name.
                            String name = String.valueOf(msg.obj);
                            String xpId = "";
                            int item=-1;
                            for(int i=0; i<adapter.contents.size();i++){
                                if (!TextUtils.isEmpty(adapter.contents.get(i).getRemarkName())) {
                                    xpId = adapter.contents.get(i).getRemarkName();
                                } else if (!TextUtils.isEmpty(adapter.contents.get(i).getName())) {
                                    xpId = adapter.contents.get(i).getName();
                                } else {
                                    xpId = adapter.contents.get(i).getTmapId();
                                }
                                // 替换xpId中的括号
                                if (!TextUtils.isEmpty(xpId)) {
                                    xpId = xpId.replace("(", "");
                                    xpId = xpId.replace(")", "");
                                }
                                if(name.equals(xpId)){
                                    item=i;
                                    break;
                                }
                            }

                            // When no row matches, bad feedback is given; outside the list state a
                            // spoken name is ignored.
                            if(item !=-1){
                                if(adapter!=null) {
                                    selectContact(adapter.contents.get(item), xpId);
                                } else {
                                    resetBadFeedbackState();
                                }

                            }else{
                                resetBadFeedbackState();
                            }

                        } else {
                            resetBadFeedbackState();
                        }

                    } 
                    break;
            }
        }
    };

    /**
     * Shows the "select several" prompt and clears it after 1000 ms through mHandler.
     */
    public void selectNum(){
        setTextContent(activity.getResources().getString(R.string.select_several));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        },1000);

    }
    /**
     * Sets the listening label on each call. While the page is visible, non-empty content is shown
     * in the input strip with the title background removed, and empty content restores the
     * background and hides the strip. While the page is hidden, the strip is always hidden,
     * whatever the content.
     */
    public void setTextContent( String content ){
        if (rootLayout == null) {
            return;
        }
        listenText.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(LOG_TAG, "窄条显示===content=");
            if (!TextUtils.isEmpty(content)) {
                topMsgLayout.setBackground(null);
                inputText.setText(content);
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                topMsgLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputText.setText("");
                inputLayout.setVisibility(View.GONE);
            }

        } else {
            topMsgLayout.setBackground(null);
            inputText.setText("");
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bus subscriber for "hideInputView"; it clears the input strip only while the page is
     * visible.
     */
    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput(){
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->"+GlobalState.voiceState);
        if (rootLayout == null) {
            return;
        }
        listenText.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(LOG_TAG, "窄条显示===content=");
            setTextContent("");
        }
    }

    /**
     * Entry point for recognition results from the voice message handler; the map keys are
     * recognized words and the values are their candidates.
     */
    @Override
    public void accept(Map<String, List<FriendAndGroup>> stringListMap) throws Exception {
        listenText.setText("小言正在听");
        // A user who is not logged in gets the login screen, and the results are dropped.
        if (!UserPrefs.isLogin()) {
            refreshPage(false);
            Intent intent = new Intent();
            intent.setClass(activity, phoneLogin.class);
            activity.startActivity(intent);
            return;
        }
        // Takes the first key in the map's iteration order as the recognized word.
        recognizedText = (String) stringListMap.keySet().toArray()[0];

        LogManager.info("word==", recognizedText + "   1");
        // With one key and no candidates, a "no result" prompt is spoken with the id "no_result",
        // and no list is shown.
        if (stringListMap.size() == 1) {
            List<FriendAndGroup> friendAndGroups = stringListMap.get(new ArrayList<>(stringListMap.keySet()).get(0));
            if (friendAndGroups == null || friendAndGroups.size() == 0) {
                LogManager.errorTagged(LOG_TAG, "未找到结果-----");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未找到结果", "no_result", false);
                return;
            }
        }

        LogUtils.i("VoiceAssistantMsgListView -> " + stringListMap.size());
        if (stringListMap.size() == 1) {
            LogUtils.i("VoiceAssistantMsgListView 2222-> " + stringListMap.values().iterator().next().size());
            // Exactly one candidate for one word is picked without showing a list.
            if (stringListMap.values().iterator().next().size() == 1) {
                LogUtils.i("VoiceAssistantMsgListView 3333-> " + stringListMap.values().iterator().next().size());
                //只有一个
                FriendAndGroup friendAndGroup = stringListMap.values().iterator().next().get(0);
                LogUtils.i("只有一个：" + friendAndGroup.getTmapId() + "    " + friendAndGroup.getName());
                String xpId = "";
                if (!TextUtils.isEmpty(friendAndGroup.getRemarkName())) {
                    xpId = friendAndGroup.getRemarkName();
                } else if (!TextUtils.isEmpty(friendAndGroup.getName())) {
                    xpId = friendAndGroup.getName();
                } else {
                    xpId = friendAndGroup.getTmapId();
                }
                selectContact(friendAndGroup, xpId);

            } else {
                // With several candidates, the contact last chosen for this word is looked up. A
                // candidate whose id (chatGroupId for a group, id for a friend) equals the saved
                // userId is picked without a list; if several match, the last one in iteration
                // order wins. If none match, the list is shown.
                boolean isFind = false;
                SendMsgRecordDbBean sendMsgRecordDbBean = SendMsgRecordDao.querySendMsgFriend(recognizedText);
                if (sendMsgRecordDbBean != null) {
                    FriendAndGroup friendAndGroup = null;
                    if (stringListMap != null && stringListMap.size() != 0) {
                        for (Map.Entry<String, List<FriendAndGroup>> entry : stringListMap.entrySet()) {
                            if (entry.getValue() != null) {
                                for (FriendAndGroup friendBean : entry.getValue()) {
                                    String userId = friendBean.isGroup() ? friendBean.getChatGroupId() : friendBean.getId();
                                    if (sendMsgRecordDbBean.getUserId().equals(userId)) {
                                        friendAndGroup = friendBean;
                                    }
                                }
                            }
                        }
                    }
                    if (friendAndGroup != null) {
                        String xpId = "";
                        if (!TextUtils.isEmpty(friendAndGroup.getRemarkName())) {
                            xpId = friendAndGroup.getRemarkName();
                        } else if (!TextUtils.isEmpty(friendAndGroup.getName())) {
                            xpId = friendAndGroup.getName();
                        } else {
                            xpId = friendAndGroup.getTmapId();
                        }
                        selectContact(friendAndGroup, xpId);
                        isFind = true;
                    }
                }
                if (!isFind) {
                    showResultList(stringListMap);
                }
            }

        } else if (stringListMap.size() > 0) {
            showResultList(stringListMap);
        }
    }

    /**
     * Does nothing while isShowing is true. Otherwise the zero-result state advances the feedback
     * prompt, the list state ends with bad feedback, and other states are left alone.
     */
    public void hideView(boolean isShowing) {
        LogUtils.i("BaseVoiceView:VoiceAssistantMsgListView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (isShowing) {
            return;
        }
        switch (GlobalState.voiceState) {
            case VOICE_STATE_VMSG_LIST_ZERO:
                advanceFeedbackPrompt();
                break;
            case VOICE_STATE_VMSG_LIST:
                endBadFeedback();
                break;
        }
    }

    /**
     * The title is hidden, but its text is still set to the first key. A new adapter replaces the
     * old one, the page is shown, speech output is stopped and the selection prompt is shown. The
     * voice state is set to the list state before the assistant restarts, so commands heard after
     * the restart pass the state checks in mHandler.
     */
    private void showResultList(Map<String, List<FriendAndGroup>> stringListMap) {
        msgRecyclerView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        String key = stringListMap.keySet().iterator().next();
        titleText.setText(key);

        executeLayout.setVisibility(View.GONE);

        LogUtils.i("不止只有一个：---------");
        titleIv.setVisibility(View.GONE);
        LogUtils.i("VoiceAssistantMsgListView 4444-> " + stringListMap.values().iterator().next().size());
        adapter = new MyAdapter(stringListMap);
        msgRecyclerView.setAdapter(adapter);
        refreshPage(true);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        setTextContent(activity.getResources().getString(R.string.select_several));
        GlobalState.voiceState = VOICE_STATE_VMSG_LIST;
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
    }

    /**
     * Common end of every pick, whether by voice, confirm or tap. It resets the voice flow, hides
     * the page and saves the pair (group or user id, display name, recognized word) that accept
     * later uses to pick automatically.
     */
    private void selectContact(FriendAndGroup contact, String remarkName) {
        VoiceUtils.resetVoice();
        boolean isOpenAi = false;
        refreshPage(false);
        SendMsgRecordDao.saveSendMsgFriend(contact.isGroup() ? contact.getChatGroupId() : contact.getId(), remarkName, recognizedText);

        // Broadcast model read from preferences with a default of 1: 0 opens DriveChatDialog with
        // the target's name, avatar, chatType (2 for a group, 1 for a friend) and id; any other
        // value closes the recognition dialog and starts voice sending to the target through bus
        // events.
        int model = PreferenceStore.getInt("wx_broadcast_model", 1);
        if (model == 0) {
            TalkieLocationManager.driveChatMode = 1;
            Intent intent = new Intent(activity, DriveChatDialog.class);
            intent.putExtra("type", 1);
            intent.putExtra("name", remarkName);
            intent.putExtra("avatar", contact.getAvatar());
            intent.putExtra("chatType", contact.isGroup() ? 2 : 1);
            intent.putExtra("userId", contact.isGroup() ? contact.getChatGroupId() : contact.getId());
            // The isLtsSend extra is added only when the flag is set and the display name equals
            // that fixed string; the flag is cleared so it is used once.
            if (GlobalState.isLtsSend && "聊天室".equals("" + remarkName)) {
                GlobalState.isLtsSend=false;
                intent.putExtra("isLtsSend", 1);
            }

            activity.startActivity(intent);
        } else {
            BusUtils.post("closeDialogAsr");
            if (contact.isGroup()) {
                TalkieLocationManager.isGroupChat = true;
                // soundTargetId and isGroupChat must be set before "locgroup_sound_start" is
                // posted, since they name the target of that event.
                GlobalState.soundTargetId = contact.getChatGroupId();
            } else {
                TalkieLocationManager.isGroupChat = false;
                GlobalState.soundTargetId = contact.getId();
            }
            BusUtils.post("locgroup_sound_start");

        }


        Log.e("VoiceAssistantMsgListView", "name==" + remarkName + " avatar=" + contact.getAvatar() + " chatType=" + (contact.isGroup() ? 2 : 1) + " userId=" + (contact.isGroup() ? contact.getChatGroupId() : contact.getId()) + " getChatGroupId=" + contact.getChatGroupId() + " getId=" + contact.getId());
        LogManager.errorTagged(LOG_TAG, "选择聊天人名称：" + remarkName + "  Constants.VOICE_STATE-->" + GlobalState.voiceState + "  " + (61953 == GlobalState.voiceState));


    }

    /**
     * Opens a voice chat with the contact, saving the current chat target first.
     */
    private void openChat(FriendAndGroup contact, String word) {
        BusUtils.post("show_menu_float", "start");
        // The current target is copied into the last* fields only when a current chatGroupId
        // exists, so an empty current target never overwrites the previous one.
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogManager.errorTagged("ChatTrace", "startRecord 当前聊天对象不为空======================" + TalkieLocationManager.chatUserName);
            TalkieLocationManager.lastChatId = TalkieLocationManager.chatGroupId;
            TalkieLocationManager.lastChatTitle = TalkieLocationManager.chatUserName;

            TalkieLocationManager.lastIsGroupChat = TalkieLocationManager.isGroupChat;
            TalkieLocationManager.previousIsGroupSession = TalkieLocationManager.isGroupSession;
        }
        LogManager.errorTagged(LOG_TAG, "是否是群组：" + contact.isGroup());
        // Group and friend differ only in the id used: chatGroupId for a group, id for a friend;
        // both branches set the voice message state, the current chatGroupId and the two group
        // flags.
        if (contact.isGroup()) {
            LogManager.errorTagged(LOG_TAG,"群组："+contact.getChatGroupId()+"  "+word);
            chatUtils.setVoiceMessageState2(activity, contact.getChatGroupId(), word);
            TalkieLocationManager.chatGroupId = contact.getChatGroupId();
            TalkieLocationManager.isGroupChat = true;//好友还是群组
            TalkieLocationManager.isGroupSession = true;

        } else {
            chatUtils.setVoiceMessageState2(activity, contact.getId(), word);
            TalkieLocationManager.chatGroupId = contact.getId();
            TalkieLocationManager.isGroupChat = false;//好友还是群组
            TalkieLocationManager.isGroupSession = false;
        }

        refreshPage(false);


    }

    @Override
    public void onClick(View v) {
        // The title icon and the contact icon share one branch, which opens the member picker with
        // the argument 2.
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                LogManager.errorTagged(LOG_TAG, "VoiceAssistantMsgListView click close");
                tag = true;
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                tag = true;
                openSkillCenter();
                break;
            case R.id.img_ptp_title:
            case R.id.img_voice_tel_contact:
                tag = true;
                openForwardMember(2);
                break;
        }
    }

    /**
     * Bus subscriber for "list_screen"; it hands the spoken name to mHandler as MSG_ORDER_FIVE.
     */
    @BusUtils.Bus(tag = "list_screen")
    public void listScreen(String result) {
        Message msg = mHandler.obtainMessage(MSG_ORDER_FIVE, result);
        mHandler.sendMessage(msg);
    }

    /**
     * Hands the spoken index to mHandler as MSG_ORDER_ONE, where it is parsed as a 1-based row
     * number.
     */
    public void oneParamFun(  String result) {
        LogUtils.i(" 2225 is granted>>>>>>" + result);
        Message msg = mHandler.obtainMessage(MSG_ORDER_ONE, result);
        mHandler.sendMessage(msg);
    }


    /**
     * Flattens the result map into one list in the map's iteration order. Rows are numbered from 1
     * in that order, and that number is what MSG_ORDER_ONE and clickSure index into.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Map<String, List<FriendAndGroup>> groupedContacts;
        private ArrayList<String> groupNames;
        private ArrayList<Integer> groupSizes;
        /**
         * Index into contents of the highlighted row; it starts at 0 for each new adapter.
         */
        private int selectItem = 0;
        private ArrayList<FriendAndGroup> contents;
        private int contentViewType = 0;
        private int headerViewType = 1;
        private int headerCount = 0;


        public MyAdapter(Map<String, List<FriendAndGroup>> groupedContacts) {
            this.groupedContacts = groupedContacts;
            groupNames = new ArrayList<>();
            contents = new ArrayList<>();
            groupSizes = new ArrayList<>();
            Set<Map.Entry<String, List<FriendAndGroup>>> entrys = groupedContacts.entrySet();
            Iterator<Map.Entry<String, List<FriendAndGroup>>> iterator = entrys.iterator();
            // groupSizes starts with a 0 entry. Example: {"a":[x,y], "b":[z]} gives groupNames [a,
            // b], groupSizes [0, 2, 1] and contents [x, y, z].
            groupSizes.add(0);

            while (iterator.hasNext()) {
                Map.Entry<String, List<FriendAndGroup>> entry = iterator.next();
                groupNames.add(entry.getKey());
                groupSizes.add(entry.getValue().size());
                contents.addAll(entry.getValue());
            }
        }

        public ArrayList<FriendAndGroup> getContents(){
            return contents;
        }

        /**
         * Returns contentViewType for every position.
         */
        @Override
        public int getItemViewType(int position) {
            groupSizes.contains(position);
            return contentViewType;//返回view的类型，用来加载不同的布局
        }


        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        /**
         * Next increments with no check against getItemCount, and previous stops at 0; the outer
         * setUpAndDown does its own bound check instead of calling this one.
         */
        public void setUpAndDown(boolean upAndDown) {
            LogUtils.i("VoiceAssistantContactsListView:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectItem);
            if (!upAndDown) {//下一页
                selectItem++;//增加页码，更新列表

                LogUtils.i("VoiceAssistantContactsListView:setUpAndDown    getItemViewType-->" + getItemViewType(selectItem));
            } else {
                if (selectItem != 0) {
                    selectItem--;
                }
            }
            LogUtils.i("VoiceAssistantContactsListView:setUpAndDown    selectItem-->" + selectItem);
            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One row layout serves every view type.
            int layoutId = R.layout.voice_assistant_msg_list_item_content_new;
            return BaseViewHolder.create(parent, layoutId);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder.getItemViewType() == contentViewType) {
                // headerCount starts at 0 and content rows do not change it, so position indexes
                // contents directly.
                position = position - headerCount;
                // Color.alpha(0) is 0, so the row background is fully transparent.
                holder.getView(R.id.cl_tel_item_out).setBackgroundColor(Color.alpha(0));
                // Shows the 1-based number the user speaks to pick this row.
                holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf(position + 1));
                String remarkName = "";
                if (!TextUtils.isEmpty(contents.get(position).getRemarkName())) {
                    remarkName = contents.get(position).getRemarkName();
                } else if (!TextUtils.isEmpty(contents.get(position).getName())) {
                    remarkName = contents.get(position).getName();
                } else {
                    remarkName = contents.get(position).getTmapId();
                }
                holder.setText2(R.id.voice_assistant_telephone_list_item_lable, remarkName);
                // The second line always shows the tmapId, even when it is also used as the
                // display name.
                holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, contents.get(position).getTmapId());
                CircleImageView headImageView = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
                headImageView.setVisibility(View.VISIBLE);
                GlideUtils.loadMemberPhoto(activity, contents.get(position).getAvatar(), headImageView);

                // The lambda needs effectively final copies of the adjusted position and name.
                String finalRemarkName = remarkName;
                int finalPosition = position;
                holder.getView(R.id.voice_assistant_telephone_list_item_layout).setOnClickListener(v -> onContactClick(finalPosition, finalRemarkName, v));
            } else {
                // Binds group names in order, taking the next entry of groupNames on each bind and
                // stopping once all have been used.
                if (headerCount < groupNames.size()) {
                    ImageView image = (ImageView) holder.getView(R.id.img_tel_list);
                    image.setImageResource(R.drawable.voice_assistant_ptp);
                    holder.getView(R.id.img_tel_list).setOnClickListener(v -> onHelpClick(v));
                    holder.setText2(R.id.voice_assistant_telephone_list_item_name, groupNames.get(headerCount));
                    headerCount++;

                }
            }
        }


        /**
         * A tap goes through the same selectContact path as a voice pick.
         */
        private void onContactClick(int position, String remarkName, View v) {
            selectContact(contents.get(position), remarkName);
        }

        private void onHelpClick(View v) {
            openFriendList();
        }

        /**
         * Only contacts are counted; no header rows are added.
         */
        @Override
        public int getItemCount() {
            return contents.size();
        }
    }

}

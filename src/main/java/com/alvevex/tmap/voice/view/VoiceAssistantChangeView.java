/*
 * Shows a voice-assistant page where the user picks a group chat or companion to talk to from
 * voice search results, then opens that chat. Results arrive in accept() through the
 * ChangeChatHandler registered under "change". An empty result is announced, a single result opens
 * after a 2000 ms delay, and several results become a numbered list. Bus events "which", "sure"
 * and "list_screen" post messages to mHandler, which pick a row by spoken number, by the
 * highlighted row or by spoken name, but only while GlobalState.voiceState is
 * VOICE_STATE_CHANGE_LIST. Every path ends in openChat, which after 500 ms stores the target and
 * may start ChatActivity.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.service.VoiceMessageFloatingService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.ChangeChatHandler;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import static com.alvevex.tmap.config.Constant.Number.*;
import com.hyphenate.easeui.EaseConstant;

//选择群聊和同行者进行聊天
public class VoiceAssistantChangeView extends BaseVoiceView implements View.OnClickListener,
        Consumer<Map<String,List<FriendAndGroup>>> {
    /**
     * Tag for the LogManager.errorTagged lines written by this page.
     */
    private final static String TAG2 = "VoiceAssistantChangeView";
    private RelativeLayout rootLayout;
    private TextView listenText;//正在聆听
    private LinearLayout asrLayout;// 语音识别相关
    private TextView inputText;//语音识别结果
    private RelativeLayout inputLayout;
    private MaxHeightRecyclerView recyclerView;

    private ImageView headIcon;//同行者头像
    private TextView tidText;//同行者id
    private TextView nameText;//同行者名
    private TextView titleText;//标题

    private TextView telZeroText;
    private ImageView gifIcon;//icon

    private RelativeLayout executeLayout;


    private ImageView titleIcon;
    private ConstraintLayout topChangeLayout;
    /**
     * Handler looked up under the key "change"; once this page is set as its result consumer, its
     * results reach accept().
     */
    private ChangeChatHandler changePage;
    private GifDrawable gifPrimary;
    private GifDrawable gifSecondary;
    private GifDrawable gifTertiary;
    private ImageView closeIcon;//语音助手关闭按钮
    private ImageView helperIcon;//语音帮助按钮

    public VoiceAssistantChangeView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Every later view access depends on these lookups; refreshPage, setTextContent and
        // hideInput return early while rootLayout is still null.
        rootLayout = activity.findViewById(R.id.voice_assistant_change_page_cl);
        recyclerView = rootLayout.findViewById(R.id.voice_assistant_ptp_list_page_rv);
        topChangeLayout = rootLayout.findViewById(R.id.top_change_list);
        inputLayout = rootLayout.findViewById(R.id.rl_input_content);
        inputText = rootLayout.findViewById(R.id.tv_input_content);
        telZeroText = rootLayout.findViewById(R.id.tv_voice_tel_zero);

        executeLayout = rootLayout.findViewById(R.id.rv_ptp_list_excute);

        headIcon = rootLayout.findViewById(R.id.img_ptp_single_head);
        tidText = rootLayout.findViewById(R.id.tv_ptp_single_tid);
        nameText = rootLayout.findViewById(R.id.tv_ptp_single_name);
        titleText = rootLayout.findViewById(R.id.tv_ptp_single_title);

        asrLayout = rootLayout.findViewById(R.id.lin_asr_yan);
        // The listening strip starts visible; accept hides it for a multi-result list and shows it
        // again for a single result.
        asrLayout.setVisibility(View.VISIBLE);
        listenText = rootLayout.findViewById(R.id.tv_asr_listen);

        closeIcon = rootLayout.findViewById(R.id.voice_assistant_close_iv);
        closeIcon.setOnClickListener(this);
        helperIcon = rootLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperIcon.setOnClickListener(this);
        titleIcon = rootLayout.findViewById(R.id.img_ptp_title);
        titleIcon.setOnClickListener(this);
        LogManager.errorTagged(TAG2, "refreshPage--Constants.VOICE_STATE= 22222222222222222 c");
        // When no handler is registered under "change", changePage stays null and this page is not
        // registered as a consumer.
        changePage = (ChangeChatHandler) HandlerManager.getInstance().getHandlers().get("change");
        if (changePage != null) {
            changePage.setResultConsumer(this);
        }
        // Zero item-animator durations make a replaced list appear at once, with no fade or move
        // animation.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        gifIcon = rootLayout.findViewById(R.id.voice_assistant_icon_iv);
        // Glide plays the drawable as an animated GIF in gifIcon.
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(gifIcon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this page again on each resume, so results come back here.
        if (changePage != null) {
            changePage.setResultConsumer(this);
        }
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
     * false moves the selection down and true moves it up. Moving down stops at the last item, and
     * moving up stops at 0. The old row's highlight is cleared and the new row is highlighted.
     * Rows are looked up by adapter position, so a row that is not laid out is skipped.
     */
    public void setUpAndDown(boolean upAndDown) {
        // Does nothing until accept has built an adapter for a multi-result list.
        if (adapter != null) {
            int selectItem = adapter.getSelectItem();
            if (!upAndDown) {
                // Example: with 3 rows and selectItem 2, moving down returns at once, so the
                // highlight stays on row 2.
                if (selectItem >= adapter.getItemCount() - 1) {
                    return;
                }
                clearRowBackground(selectItem);
                selectItem++;
            } else {
                clearRowBackground(selectItem);
                // At the top the index stays 0, and row 0 is highlighted again below.
                if (selectItem == 0) {
                } else {
                    selectItem--;
                }
            }
            adapter.setSelectItem(selectItem);
            View row = recyclerView.getLayoutManager().findViewByPosition(selectItem);
            if (row != null) {
                row.findViewById(R.id.voice_assistant_telephone_list_item_layout).setBackgroundResource(R.drawable.voice_assistant_destination_select_item_back);
            }
        }
    }

    /**
     * Removes the highlight from the row at this adapter position, but only if that row is
     * currently laid out.
     */
    private void clearRowBackground(int position) {
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        if (row != null) {
            row.findViewById(R.id.voice_assistant_telephone_list_item_layout).setBackground(null);
        }
    }

    @Override
    public void refreshYanState(int state) {
    }

    @Override
    public void refreshPage(boolean isShow) {
        LogUtils.i("state:" + isShow);
        if (rootLayout == null) {
            return;
        }

        int state = View.GONE;
        if (isShow) {
            state = View.VISIBLE;
        }
        rootLayout.setVisibility(state);
        if (isShow) {
            rootLayout.bringToFront();
        }
    }

    /**
     * Opens the highlighted row (selectItem, 0-based), but only in the list state. Without
     * permission it shows the tip dialog and resets, and with no adapter it also resets.
     */
    public void clickSure() {//点击确定按钮
        if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {//展示了群聊列表以及同行列表的合集默认展示
            if (!PermissionChecker.hasPermission(activity)) {
                showTipDialog();
                resetVoiceState();
                return;
            }
            if (adapter != null) {
                int selectItem = adapter.getSelectItem();
                // If selectItem is past the end, nothing opens and the voice state is left as it
                // is.
                if (adapter.contents != null && adapter.contents.size() > selectItem) {
                    FriendAndGroup functionInfo = adapter.contents.get(selectItem);
                    String name = "";
                    // Display name rule: remark name first, then name, then tmapId. The same rule
                    // labels the rows in onBindViewHolder and is used for matching in
                    // MSG_ORDER_FIVE.
                    if (!TextUtils.isEmpty(functionInfo.getRemarkName())) {
                        name = functionInfo.getRemarkName();
                    } else if (!TextUtils.isEmpty(functionInfo.getName())) {
                        name = functionInfo.getName();
                    } else {
                        name = functionInfo.getTmapId();
                    }
                    openChat(functionInfo, name);
                }
            } else {
                resetVoiceState();
            }
        }
    }

    /**
     * Shows the "select several" prompt in the input strip and clears it 1000 ms later through
     * mHandler. setTextContent("") restores the title background.
     */
    public void selectNum() {//选择语音范围
        setTextContent(activity.getResources().getString(R.string.select_several));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000);
    }

    /**
     * Always resets listenText first. When the page is visible, non-empty content shows the strip
     * and drops the top background, while empty content hides the strip and restores
     * shape_bg_voice_title. When the page is hidden, the strip is hidden and the background
     * cleared whatever the content is.
     */
    public void setTextContent(String content) {//用户listen的语音结果展示
        if (rootLayout == null) {
            return;
        }
        listenText.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG2, "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                topChangeLayout.setBackground(null);
                inputText.setText(content);
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                topChangeLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputText.setText("");
                inputLayout.setVisibility(View.GONE);
            }
        } else {
            topChangeLayout.setBackground(null);
            inputText.setText("");
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the input strip only when the page is visible; otherwise only the listening text is
     * reset.
     */
    public void hideInput() {
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (rootLayout == null) {
            return;
        }
        listenText.setText("小言正在听");
        if (rootLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG2, "窄条显示===content=");
            setTextContent("");
        }
    }


    //跳转到相应页面
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String content) {
        // The content is only logged. In the list state, MSG_ORDER_TWO is posted, so clickSure
        // runs on mHandler's looper rather than on the bus caller's thread.
        if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            Message message = mHandler.obtainMessage(MSG_ORDER_TWO);
            mHandler.sendMessage(message);
        }
        LogUtils.i(" oneParamSure>>6>>>>" + content);
    }

    /**
     * Bus subscriber for "openChange"; its content is ignored, and it always shows the page and
     * speaks the question.
     */
    @BusUtils.Bus(tag = "openChange")
    public void openChange(String content) {
        refreshPageWitTTS(true, true);
    }

    /**
     * When the user is not logged in, it resets the voice state, clears the pending shared picture
     * and video paths, opens login and leaves the views alone. Otherwise it hides the list, the
     * empty text, the execute layout and the title, and sets VOICE_STATE_MAIN_CHANGE, the state
     * hideView uses to advance the feedback prompt.
     */
    public void refreshPageWitTTS(boolean isRefresh, boolean isShowTTS) {
        if (!UserPrefs.isLogin()) {
            resetVoiceState();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            openLogin();
            return;
        }
        recyclerView.setVisibility(View.GONE);
        telZeroText.setVisibility(View.GONE);
        executeLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        titleText.setText("您要和谁聊天");
        GlobalState.voiceState = VOICE_STATE_MAIN_CHANGE;
        refreshPage(isRefresh);
        if (isShowTTS) {
            // Stops any current speech before playing the "who_chat" prompt.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getVcChangeChat(), "who_chat", false);
        }
    }

    /**
     * Bus subscriber for "which": content is the spoken ordinal as text, carried in msg.obj and
     * parsed in MSG_ORDER_ONE.
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String content) {//信息切换展示激活状态
        LogUtils.i(" 2225 is granted>>>>>>" + content);
        int num = MSG_ORDER_ONE;
        Message message = mHandler.obtainMessage(num, content);
        mHandler.sendMessage(message);
    }

    /**
     * Bus subscriber for "list_screen": content is a spoken name, matched against the rows in
     * MSG_ORDER_FIVE.
     */
    @BusUtils.Bus(tag = "list_screen")
    public void listScreen(String content) {
        Message message = mHandler.obtainMessage(MSG_ORDER_FIVE, content);
        mHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets manualClose to true. This cancels the delayed openChat that accept
        // schedules for a single result if the click lands within its 2000 ms wait.
        switch (v.getId()) {
            case R.id.voice_assistant_close_iv:
                manualClose = true;
                LogManager.errorTagged("DEVLOG", "VoiceAssistantChangeView click close");
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                manualClose = true;
                openSkillCenter();
                break;
            case R.id.img_ptp_title:
            case R.id.img_voice_tel_contact:
                manualClose = true;
                openForwardMember(1);
                break;
        }
    }

    @Override
    public boolean pageIsShow() {
        if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * With isClickSure true nothing happens. Otherwise the reaction depends on the state: the
     * opening question advances the feedback prompt, the list ends with bad feedback, and any
     * other state is ignored.
     */
    public void hideView(boolean isClickSure) {
        LogUtils.i("BaseVoiceView:VoiceAssistantChangeView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (isClickSure) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            advanceFeedbackPrompt();
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            endBadFeedback();
        }
    }

    @Override
    public void accept(Map<String, List<FriendAndGroup>> fansAndGroup) throws Exception {
        LogManager.errorTagged(TAG2, "========1========size=");

        // Here login is started directly with phoneLogin after hiding the page;
        // GlobalState.voiceState is not changed.
        if (!UserPrefs.isLogin()) {
            refreshPage(false);
            Intent intent = new Intent();
            intent.setClass(activity, phoneLogin.class);
            activity.startActivity(intent);
            return;
        }
        // A single key with a null or empty list is the no-result case; maps with other key counts
        // skip this check.
        if (fansAndGroup.size() == 1) {
            // Copying the key set into a list gives its first key, which is the only key when the
            // size is 1.
            List<FriendAndGroup> friendAndGroups = fansAndGroup.get(new ArrayList(fansAndGroup.keySet()).get(0));
            if (friendAndGroups == null || friendAndGroups.size() == 0) {//--没有展示结果展示找不到结果页面
                recyclerView.setVisibility(View.GONE);
                GlobalState.emptyResultRetryCount = 0;
                LogManager.errorTagged(TAG2, "未找到结果-----");
                // Clears emptyResultRetryCount and stores 4096 before announcing that nothing was
                // found.
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("未找到结果", "no_result", false);
                return;
            }
        }
        LogManager.errorTagged(TAG2, "==========2======size=");
        // This check comes after the empty-result check, so "no result" is still announced when
        // permission is missing.
        if (!PermissionChecker.hasPermission(activity)) {
            showTipDialog();
            resetVoiceState();
            return;
        }
        LogManager.errorTagged(TAG2, "=====3===========size=");
        if (fansAndGroup.size() == 1) {
            telZeroText.setVisibility(View.GONE);
            LogUtils.i("VoiceAssistantChangeView 2222-> " + fansAndGroup.values().iterator().next().size());

            if (fansAndGroup.values().iterator().next().size() == 1) {//只有一个结果时候直接开始会话
                LogUtils.i("VoiceAssistantChangeView 3333-> " + fansAndGroup.values().iterator().next().size());
                FriendAndGroup friendAndGroup = fansAndGroup.values().iterator().next().get(0);
                LogUtils.i("只有一个：" + friendAndGroup.getTmapId() + "    " + friendAndGroup.getName());
                titleText.setVisibility(View.GONE);
                // The visible message comes from listenText, since titleText is set but kept
                // hidden.
                titleText.setText("即将切换聊天...");
                asrLayout.setVisibility(View.VISIBLE);
                listenText.setText("即将切换聊天...");
                String name = "";
                if (!TextUtils.isEmpty(friendAndGroup.getRemarkName())) {
                    name = friendAndGroup.getRemarkName();
                } else if (!TextUtils.isEmpty(friendAndGroup.getName())) {
                    name = friendAndGroup.getName();
                } else {
                    name = friendAndGroup.getTmapId();
                }
                nameText.setText(name);
                tidText.setText(friendAndGroup.getTmapId());
                recyclerView.setVisibility(View.GONE);
                executeLayout.setVisibility(View.VISIBLE);
                refreshPage(true);
                // Reset so an earlier close click does not cancel this new open. The Runnable
                // checks the flag when it runs, not when it is posted.
                manualClose = false;
                String finalName = name;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!manualClose) {
                            openChat(friendAndGroup, finalName);
                        }
                    }
                }, 2000);
                // Set after scheduling. In this state the list-only handlers for "which", "sure"
                // and "list_screen" ignore input during the wait.
                GlobalState.voiceState = VOICE_STATE_CHANGE_EXE;
            } else {
                LogManager.errorTagged(TAG2, "====4============size=");
                //有多个结果展示列表
                recyclerView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                String title = fansAndGroup.keySet().iterator().next();
                titleText.setText("请说第几个");
                executeLayout.setVisibility(View.GONE);
                asrLayout.setVisibility(View.GONE);
                LogUtils.i("VoiceAssistantChangeView 4444-> " + fansAndGroup.values().iterator().next().size());

                // A new adapter replaces any earlier list, so the selection restarts at row 0;
                // rows show numbers starting from 1.
                adapter = new MyAdapter(fansAndGroup);
                recyclerView.setAdapter(adapter);
                refreshPage(true);
                // The list state must be set before recognition restarts, so the next spoken
                // number, name or confirmation is accepted.
                GlobalState.voiceState = VOICE_STATE_CHANGE_LIST;
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                setTextContent(activity.getResources().getString(R.string.select_several));
                // Speech is stopped and listening starts again, with the select prompt shown in
                // the strip.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
            }
        } else {
            LogManager.errorTagged(TAG2, "======5==========size=");
        }
    }

    /**
     * The Handler is created by a field initializer with no Looper argument, so it runs on the
     * looper of the thread that built this view. Bus events and delayed tasks all run there.
     * MSG_ORDER_THREE does nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogUtils.i(" handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {//展示了群聊列表以及同行列表的合集默认展示
                        // Example: "2" with 3 rows passes the check and opens contents.get(1). "0"
                        // or "4" calls resetBadFeedbackState.
                        int position = Integer.parseInt(String.valueOf(msg.obj));
                        // Position is 1-based, matching the number shown on each row (pos + 1).
                        if (position <= 0 || adapter == null || adapter.contents == null || adapter.contents.size() < position) {
                            resetBadFeedbackState();
                        } else {
                            LogUtils.i(" handleMessage " + " 22222:" + GlobalState.voiceState + "   " + msg.obj +
                                    "   " + adapter.contents.size());
                            if (!PermissionChecker.hasPermission(activity)) {
                                showTipDialog();
                                resetVoiceState();
                                return;
                            }
                            FriendAndGroup friendAndGroup = adapter.contents.get(position - 1);

                            String name = "";
                            if (!TextUtils.isEmpty(friendAndGroup.getRemarkName())) {
                                name = friendAndGroup.getRemarkName();
                            } else if (!TextUtils.isEmpty(friendAndGroup.getName())) {
                                name = friendAndGroup.getName();
                            } else {
                                name = friendAndGroup.getTmapId();
                            }
                            openChat(friendAndGroup, name);
                        }
                    }
                    break;
                case MSG_ORDER_TWO:
                    // A spoken confirmation opens the highlighted row through clickSure.
                    clickSure();
                    break;
                case MSG_ORDER_THREE:
                    break;
                case MSG_ORDER_FIVE:
                    // The spoken name is compared with each row's display name after "(" and ")"
                    // are removed. The first exact, case-sensitive match wins. Example: a remark
                    // name "Team (A)" becomes "Team A" and matches the spoken "Team A".
                    if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {//展示了群聊列表以及同行列表的合集默认展示
                        if (adapter.contents != null) {
                            String name = String.valueOf(msg.obj);
                            int position = -1;
                            for (int i = 0; i < adapter.contents.size(); i++) {
                                String n = "";
                                if (!TextUtils.isEmpty(adapter.contents.get(i).getRemarkName())) {
                                    n = adapter.contents.get(i).getRemarkName();
                                } else if (!TextUtils.isEmpty(adapter.contents.get(i).getName())) {
                                    n = adapter.contents.get(i).getName();
                                } else {
                                    n = adapter.contents.get(i).getTmapId();
                                }
                                if (!TextUtils.isEmpty(n)) {
                                    n = n.replace("(", "").replace(")", "");
                                }
                                if (name.equals(n)) {
                                    position = i;
                                    name = n;
                                    break;
                                }
                            }
                            if (position != -1) {
                                if (adapter != null) {
                                    openChat(adapter.contents.get(position), name);
                                } else {
                                    resetBadFeedbackState();
                                }
                            } else {
                                // No matching name gives bad feedback and no chat is opened.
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
     * Resets voice input, shows the floating views and starts VoiceMessageFloatingService. After
     * 500 ms it stores the target via chatUtils, using chatGroupId for a group and id otherwise,
     * sets the TalkieLocationManager chat flags and resets the voice state.
     */
    private void openChat(FriendAndGroup functionInfo, String name) {

        VoiceUtils.resetVoice();
        showFloatViews();

        VoiceUtils.startServiceByName(activity, VoiceMessageFloatingService.class.getName());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BusUtils.post("show_menu_float", "start");
                if (functionInfo.isGroup()) {
                    //跳转到聊天界面
                    chatUtils.setVoiceMessageState(activity, functionInfo.getChatGroupId(), name);
                    TalkieLocationManager.isGroupChat = true;
                    TalkieLocationManager.isGroupMessage = true;
                    resetVoiceState();
                } else {
                    chatUtils.setVoiceMessageState(activity, functionInfo.getId(), name);
                    TalkieLocationManager.isGroupChat = false;
                    TalkieLocationManager.isGroupMessage = false;
                    resetVoiceState();
                }
                // A new ChatActivity is started only when the top activity of the application
                // stack is ChatActivity or LocGroupActivity; otherwise only the stored state
                // changes.
                if (TMapApplication.getInstance().getActivityStack().get((TMapApplication.getInstance().getActivityStack().size()-1)) instanceof ChatActivity ||
                        TMapApplication.getInstance().getActivityStack().get((TMapApplication.getInstance().getActivityStack().size()-1)) instanceof LocGroupActivity){//--判断栈顶的activity是否为这两个activity之一
                    AppCompatActivity activityTopidx = (AppCompatActivity) TMapApplication.getInstance().getActivityStack().get((TMapApplication.getInstance().getActivityStack().size() - 1));

                    Intent intent = new Intent(activity, ChatActivity.class);
                    // The intent takes the target from TalkieLocationManager.chatGroupId for both
                    // chat types, not from functionInfo.
                    if (TalkieLocationManager.isGroupChat){
                        ChatGroup group = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                        intent.putExtra("userId",TalkieLocationManager.chatGroupId);
                        intent.putExtra("chatGroupDetail",group);
                        intent.putExtra("chatType",EaseConstant.CHATTYPE_GROUP);
                    }else {
                        intent.putExtra("userId",TalkieLocationManager.chatGroupId);
                        intent.putExtra("chatType",EaseConstant.CHATTYPE_SINGLE);
                    }
                    activity.startActivity(intent);

                    // A LocGroupActivity on top is finished so the new chat replaces it; an
                    // existing ChatActivity stays beneath the new one.
                    if (activityTopidx instanceof LocGroupActivity) {
                        activityTopidx.finish();
                    }
                }
                // Reads the top of the activity stack again, so the stack must be non-empty when
                // this runs.
                LogManager.errorTagged("DEVLOG","================"+ TMapApplication.getInstance().getActivityStack().get((TMapApplication.getInstance().getActivityStack().size()-1)).getClass().getName());

            }
        }, 500);
    }

    /**
     * Null until accept builds a multi-result list; clickSure, setUpAndDown and MSG_ORDER_ONE
     * check for this.
     */
    private MyAdapter adapter = null;
    /**
     * Set by any click in onClick; accept clears it before scheduling the single-result auto-open.
     */
    private boolean manualClose = false;
    /**
     * What-codes for mHandler: 1 is a spoken number, 2 a confirmation, 3 takes no action and 5 is
     * a spoken name.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    public final int MSG_ORDER_FIVE = 5;

    /**
     * Flattens all groups of the result map into one list, in the map's iteration order, with one
     * row per entry.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Map<String, List<FriendAndGroup>> groupMap;
        private ArrayList<String> groupNames;
        private ArrayList<FriendAndGroup> contents;
        private ArrayList<Integer> groupSizes;
        /**
         * Index of the highlighted row, 0-based; both setUpAndDown methods and clickSure use it.
         */
        private int selectItem = 0;
        private int viewType = 0;
        private int defaultSelect = 1;
        /**
         * Zero, so the adapter position and the index into contents are always the same.
         */
        private int headerOffset = 0;

        public MyAdapter(Map<String, List<FriendAndGroup>> map) {
            groupMap = map;
            groupNames = new ArrayList<String>();
            contents = new ArrayList<FriendAndGroup>();
            groupSizes = new ArrayList<Integer>();
            Set<Map.Entry<String, List<FriendAndGroup>>> entrys = map.entrySet();
            // groupSizes starts with 0. Example: {a:[x,y], b:[z]} gives groupNames [a,b],
            // groupSizes [0,2,1] and contents [x,y,z].
            groupSizes.add(0);
            for (Map.Entry<String, List<FriendAndGroup>> entry : entrys) {
                groupNames.add(entry.getKey());
                groupSizes.add(entry.getValue().size());
                contents.addAll(entry.getValue());
            }
        }

        public ArrayList<FriendAndGroup> getContents() {
            return contents;
        }

        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int item) {
            this.selectItem = item;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        /**
         * Moving down always increments, while moving up stops at 0. notifyDataSetChanged then
         * rebinds every row, and each bind clears the row's background.
         */
        public void setUpAndDown(boolean isUpAndDown) {
            LogUtils.i("VoiceAssistantChangeView:setUpAndDown" + "    upAndDown-->" + isUpAndDown + "    selectItem->" + selectItem);
            if (!isUpAndDown) {
                selectItem++;
                LogUtils.i("VoiceAssistantChangeView:setUpAndDown" + "    getItemViewType-->" + getItemViewType(selectItem));
            } else {
                if (selectItem == 0) {

                } else {
                    selectItem--;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same item layout whatever the view type is.
            return BaseViewHolder.create(parent, R.layout.voice_assistant_telephone_list_item_content);
        }


        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            int pos = position - headerOffset;
            // Clearing on each bind stops a recycled view from keeping another row's highlight;
            // only the outer setUpAndDown sets the highlight.
            holder.getView(R.id.voice_assistant_telephone_list_item_layout).setBackground(null);
            // The shown number is pos + 1, the ordinal that "which" expects.
            holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf(pos + 1));
            String label = "";
            if (!TextUtils.isEmpty(contents.get(pos).getRemarkName())) {
                label = contents.get(pos).getRemarkName();
            } else if (!TextUtils.isEmpty(contents.get(pos).getName())) {
                label = contents.get(pos).getName();
            } else {
                label = contents.get(pos).getTmapId();
            }
            holder.setText2(R.id.voice_assistant_telephone_list_item_lable, label);
            holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, contents.get(pos).getTmapId());
            CircleImageView imageView = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.loadMemberPhoto(activity, contents.get(pos).getAvatar(), imageView);
            String finalLabel = label;
            // The lambda captures pos and the shown label, so a tap opens that row's chat with the
            // same name the list displays.
            holder.getView(R.id.voice_assistant_telephone_list_item_layout).setOnClickListener(view -> onItemClick(pos, finalLabel, view));

        }

        private void onItemClick(int pos, String content, View view) {
            openChat(contents.get(pos), content);
        }

        @Override
        public int getItemCount() {
            // One row for each entry in the flattened list, across all groups.
            return contents.size();
        }

    }

}

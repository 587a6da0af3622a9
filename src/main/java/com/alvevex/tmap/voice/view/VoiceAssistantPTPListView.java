/*
 * Shows the voice assistant page that lists friends matched from a spoken request and starts a
 * voice call with one of them. PtpHandler hands each result to accept. A single match shows a
 * contact card and calls automatically after two seconds unless a button is clicked. Several
 * matches fill MyAdapter and restart listening so the user can pick one. The pick arrives as bus
 * events ("which" with an ordinal, "list_screen" with a name, "sure" for the highlighted row),
 * which go through mHandler and are acted on only while GlobalState.voiceState is
 * VOICE_STATE_PTP_LIST. logContactsLoaded fetches the chosen friend's details and either starts
 * the call or asks for overlay permission.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.PtpHandler;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements Consumer so PtpHandler can push its result, a map from group title to matched
 * friends, straight into accept; it also handles the page's own button clicks.
 */
public class VoiceAssistantPTPListView extends BaseVoiceView implements View.OnClickListener ,Consumer<Map<String, List<Friend>>> {

    private static final String TAG6 = "VoiceAssistantPTPListView";
    /**
     * Message codes for mHandler: ONE carries a spoken ordinal, TWO confirms the highlighted row,
     * FIVE carries a spoken name, and THREE is received but does nothing. oneParamSure sends the
     * literal 2, so it depends on MSG_ORDER_TWO keeping that value.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    public final int MSG_ORDER_FIVE = 5;

    private RelativeLayout listPageLayout;
    private ConstraintLayout topBarLayout;
    private RelativeLayout inputContentLayout;
    private TextView inputContentText;
    private MaxHeightRecyclerView recyclerView;
    private TextView zeroTelText;

    private PtpHandler ptpSource;
    private ImageView closeImage;

    private RelativeLayout executeLayout;

    private ImageView singleHeadImage;
    private TextView singleIdText;
    private TextView singleNameText;
    private TextView singleTitleText;
    private ImageView contactImage;
    private TextView asrListenText;
    private ImageView iconImage;
    private ImageView titleImage;
    private LinearLayout zeroTelLayout;
    private LinearLayout asrYanLayout;
    private ImageView helperImage;
    /**
     * Stays null until the first multi-friend result and is replaced on each later one; a
     * single-friend result leaves the previous adapter in place.
     */
    private MyAdapter adapter = null;

    public VoiceAssistantPTPListView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Every later view lookup is scoped under this page layout, so initView must run before
        // accept, refreshPage or setTextContent can change anything.
        listPageLayout = activity.findViewById(R.id.voice_assistant_ptp_list_page_cl);
        topBarLayout = listPageLayout.findViewById(R.id.top_ptp_list);
        inputContentLayout = listPageLayout.findViewById(R.id.rl_input_content);
        inputContentText = listPageLayout.findViewById(R.id.tv_input_content);
        recyclerView = listPageLayout.findViewById(R.id.voice_assistant_ptp_list_page_rv);
        zeroTelText = listPageLayout.findViewById(R.id.tv_voice_tel_zero);
        asrYanLayout = listPageLayout.findViewById(R.id.lin_asr_yan);
        asrYanLayout.setVisibility(View.VISIBLE);
        asrListenText = listPageLayout.findViewById(R.id.tv_asr_listen);
        zeroTelLayout = listPageLayout.findViewById(R.id.rv_voice_tel_zero);
        executeLayout = listPageLayout.findViewById(R.id.rv_ptp_list_excute);
        singleHeadImage = listPageLayout.findViewById(R.id.img_ptp_single_head);
        singleIdText = listPageLayout.findViewById(R.id.tv_ptp_single_tid);
        singleNameText = listPageLayout.findViewById(R.id.tv_ptp_single_name);
        singleTitleText = listPageLayout.findViewById(R.id.tv_ptp_single_title);
        contactImage = listPageLayout.findViewById(R.id.img_voice_tel_contact);
        contactImage.setOnClickListener(this);
        closeImage = listPageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeImage.setOnClickListener(this);
        titleImage = listPageLayout.findViewById(R.id.img_ptp_title);
        titleImage.setOnClickListener(this);
        helperImage = listPageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperImage.setOnClickListener(this);
        LogManager.errorTagged("VoiceAssistant","refreshPage--Constants.VOICE_STATE= 22222222222222222 c");
        // Subscribes this view to results from the handler registered under "ptp"; if no such
        // handler exists, accept is never called from there. The same registration is repeated in
        // onResume.
        ptpSource = (PtpHandler) HandlerManager.getInstance().getHandlers().get("ptp");
        if (ptpSource != null) {
            ptpSource.setResultConsumer(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // All item animations are set to zero so that notifyDataSetChanged after a selection move
        // redraws rows at once instead of cross-fading.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);

        iconImage = listPageLayout.findViewById(R.id.voice_assistant_icon_iv);
        // Plays the assistant icon as an animated GIF through Glide, bound to the activity's
        // lifecycle.
        Glide.with(activity)
                .asGif()
                .load(R.drawable.ic_home_yan3)
                .into(iconImage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this view as the consumer again each time it resumes, with the same null guard
        // as initView.
        if (ptpSource != null) {
            ptpSource.setResultConsumer(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * flag true moves the selection up and false moves it down, clamped to the list. Example with
     * 3 rows: selectItem 2 moving down returns early, and selectItem 0 moving up stays 0. The
     * chosen row is then scrolled to the top with offset 0.
     */
    public void setUpAndDown(boolean flag) {
        if (adapter != null) {
            int selectItem = adapter.getSelectItem();

            if (!flag) {
                //向下
                if (selectItem >= adapter.getItemCount() - 1) {
                    return;
                }
                selectItem += 1;
            } else {
                //向上
                if (selectItem != 0) {
                    selectItem -= 1;
                }
            }

            adapter.setSelectItem(selectItem);
            // Rebinds every visible row so each one reflects the new selectItem.
            adapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(selectItem, 0);
        }


    }

    @Override
    public void refreshPage(boolean state) {
        LogManager.info(TAG6, "state:" + state);
        // Does nothing before initView has found the page.
        if (listPageLayout == null) return;
        listPageLayout.setVisibility(state ? View.VISIBLE : View.GONE);
        // Raises the page above its sibling views so it draws over other assistant pages sharing
        // the same parent.
        if (state)
            listPageLayout.bringToFront();
    }

    /**
     * 点击确定
     */
    public void clickSure() {
        // Acts only in list state. Without overlay permission it shows the tip dialog and resets
        // instead of calling. With an adapter, it calls the highlighted friend only when
        // selectItem is within friends; with no adapter it resets the voice state.
        if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            if (!PermissionChecker.hasPermission(activity)) {
                showTipDialog();
                resetVoiceState();
                return;
            }
            if (adapter != null) {
                int selectItem = adapter.getSelectItem();
                if (adapter.friends != null && adapter.friends.size() > selectItem) {
                        logContactsLoaded(adapter.friends.get(selectItem).getUserId());
                }
            } else {
                resetVoiceState();
            }
        }
    }

    /**
     * 点击确定
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String value) {
        if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            // Sends MSG_ORDER_TWO so that clickSure runs on mHandler's thread instead of the bus
            // thread.
            mHandler.sendEmptyMessage(2);
        }
        LogManager.info(TAG6, " oneParamSure>>6>>>>" + value);
    }

    @Override
    public boolean pageIsShow() {
        return listPageLayout != null && listPageLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshYanState(int state) {
    }

    @Override
    public void accept(Map<String, List<Friend>> stringListMap) throws Exception {
        asrListenText.setText("小言正在听");

        // A logged-out user gets the page hidden and the phone login screen opened; the result is
        // dropped and not replayed after login.
        if (!UserPrefs.isLogin()) {
            refreshPage(false);
            Intent intent = new Intent();
            intent.setClass(activity, phoneLogin.class);
            activity.startActivity(intent);
            return;
        }

        // One group with a null or empty list counts as no match. It clears the retry counter,
        // returns the assistant to the woken-off state and speaks the no-result prompt. An empty
        // map passes this check and, after the permission check, changes nothing.
        if (stringListMap.size() == 1) {
            List<Friend> friends = stringListMap.get(new ArrayList<>(stringListMap.keySet()).get(0));
            if (friends==null ||friends.size() == 0) {
                GlobalState.emptyResultRetryCount = 0;
                LogManager.errorTagged(TAG6, "未找到结果-----");
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                TtsManager.getInstance(TMapApplication.getAppContext())
                        .playWithId("未找到结果", "no_result", false);
                return;
            }
        }

        LogManager.info(TAG6, "VoiceAssistantPTPListView -> " + stringListMap.size());
        // This comes after the empty-result check, so "no result" is still spoken when overlay
        // permission is missing.
        if (!PermissionChecker.hasPermission(activity)) {
            showTipDialog();
            resetVoiceState();
            return;
        }
        if (stringListMap.size() == 1) {
            zeroTelLayout.setVisibility(View.GONE);
            LogManager.info(TAG6, "VoiceAssistantPTPListView 2222-> " + stringListMap.values().iterator().next().size());

            // Exactly one friend in the only group: the single-contact card replaces the list.
            if (stringListMap.values().iterator().next().size() == 1) {
                LogManager.info(TAG6, "VoiceAssistantPTPListView 3333-> " + stringListMap.values().iterator().next().size());
                Friend friend = stringListMap.values().iterator().next().get(0);
                LogManager.info(TAG6, "只有一个：" + friend.getTmapId() + "    " + friend.getNickname());

                singleTitleText.setVisibility(View.GONE);
                singleTitleText.setText("即将邀请通话...");
                asrYanLayout.setVisibility(View.VISIBLE);
                asrListenText.setText("即将邀请通话...");

                // Display name priority is remark name, then nickname, then TMap id. The row
                // labels and the spoken-name matching in MSG_ORDER_FIVE use the same order.
                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    singleNameText.setText(friend.getRemarkName());
                } else if (!TextUtils.isEmpty(friend.getNickname())) {
                    singleNameText.setText(friend.getNickname());
                } else {
                    singleNameText.setText(friend.getTmapId());
                }
                singleIdText.setText(friend.getTmapId());
                recyclerView.setVisibility(View.GONE);
                executeLayout.setVisibility(View.VISIBLE);
                refreshPage(true);
                // Cleared so that the delayed call below can fire; any handled click in onClick
                // sets it to true and stops the automatic call.
                userClicked = false;

                // Captures this friend and starts the call after 2000 ms unless userClicked was
                // set in the meantime.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟2秒，用户未点击时直接拨打
                        if (!userClicked) {
                            logContactsLoaded(friend.getUserId());
                        }
                    }
                }, 2000);
                // Leaving list state makes mHandler ignore ordinal and name messages while the
                // single call is pending.
                GlobalState.voiceState = VOICE_STATE_PTP_CALL;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                singleTitleText.setVisibility(View.GONE);
                // The first group's title is stored in singleTitleText, but that view stays hidden
                // here.
                String title = stringListMap.keySet().iterator().next();
                singleTitleText.setText(title);
                asrYanLayout.setVisibility(View.VISIBLE);
                executeLayout.setVisibility(View.GONE);

                LogManager.info(TAG6, "不止只有一个：---------");
                LogManager.info(TAG6, "VoiceAssistantPTPListView 4444-> " + stringListMap.values().iterator().next().size());
                // The new adapter flattens the map, so spoken ordinals count rows across the whole
                // list.
                adapter = new MyAdapter(stringListMap);
                recyclerView.setAdapter(adapter);
                refreshPage(true);
                GlobalState.voiceState = VOICE_STATE_PTP_LIST;
                // Stops any speech in progress, shows the "select" prompt strip and restarts
                // recognition so the user can say a number or a name.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                setTextContent(activity.getResources().getString(R.string.select_several));

                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
            }
        } else if (stringListMap.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            zeroTelLayout.setVisibility(View.GONE);
            executeLayout.setVisibility(View.GONE);
            singleTitleText.setVisibility(View.GONE);
            asrYanLayout.setVisibility((View.VISIBLE));
            String title = stringListMap.keySet().iterator().next();
            singleTitleText.setText(title);
            LogManager.info(TAG6, "VoiceAssistantPTPListView 333-> " + VoiceTextConfig.instance.getVcUcRe());
            adapter = new MyAdapter(stringListMap);
            recyclerView.setAdapter(adapter);
            refreshPage(true);
            GlobalState.voiceState = VOICE_STATE_PTP_LIST;
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            setTextContent(activity.getResources().getString(R.string.select_several));

            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Shows the "select" prompt, then clears it again after one second through mHandler.
     */
    public void selectNum() {
        setTextContent(activity.getResources().getString(R.string.select_several));

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000);
    }

    /**
     * Non-empty content shows the input strip and drops the top-bar background. Empty content
     * hides the strip and restores the rounded title background. While the page is hidden, the
     * strip is always cleared whatever content is passed.
     */
    public void setTextContent(String content) {
        if (listPageLayout == null) return;
        asrListenText.setText("小言正在听");
        if (listPageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged("VoiceAssistantPTPListView", "窄条显示===content="+content);
            if (!TextUtils.isEmpty(content)) {
                topBarLayout.setBackground(null);
                inputContentText.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                topBarLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentText.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }
        } else {
            topBarLayout.setBackground(null);
            inputContentText.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the input strip, but only while the page is visible; the listening label is reset in
     * either case.
     */
    public void hideInput() {
        LogManager.info(TAG6, "VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (listPageLayout == null) return;
        asrListenText.setText("小言正在听");
        if (listPageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged("VoiceAssistantPTPListView", "窄条显示===content=");
            setTextContent("");
        }
    }

    /**
     * 识别超时 关闭语音反馈框
     */
    public void hideView(boolean isPan) {
        LogManager.info(TAG6, "BaseVoiceView:VoiceAssistantPTPListView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        // isPan true returns without action. Otherwise only the two PTP list states react, with
        // the bad-feedback ending or the zero-result prompt; any other state is ignored.
        if (isPan) {
            return;
        }
        switch (GlobalState.voiceState) {
            case VOICE_STATE_PTP_LIST:
                endBadFeedback();
                break;
            case VOICE_STATE_PTP_LIST_ZERO:
                advanceFeedbackPrompt();
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void logContactsLoaded(String userId) {
        // Resets voice input first, then fetches the friend's profile. LoginGuardSubscriber wraps
        // the callback, which reports success, fault or error code by toast or by starting the
        // call.
        VoiceUtils.resetVoice();
        FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", "LMN get Friends 请求成功!!!");
                // Only the configured success code goes on; any other code is turned into a
                // message via Constant.getErrorMessage after parsing it as an integer.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // The data field is serialized back to JSON and parsed again to get a typed
                    // UserResponseBean from the generic result.
                    UserResponseBean userResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                    UserInfo peerUser = userResponseBean.getUser();
                    UserInfo selfUser = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                    // startVoiceCall receives self_info built from the peer user first, then
                    // peer_info built from the locally stored self user.
                    String self_info = LoginHelper.buildIncomCallInfoFromUser(peerUser);
                    String peer_info = LoginHelper.buildIncomCallInfoFromUser(selfUser);
                    // Posts "recovery_status" on the bus before the permission branch, so it is
                    // sent whether or not the call starts.
                    BusUtils.post("recovery_status");
                    //判断是否获取了悬浮窗权限
                    if (!PermissionChecker.hasPermission(activity)) {
                        //未获取权限
                        VoiceUtils.requestOverlayPermission(activity);//获取权限
                    } else {
                        VoiceUtils.startVoiceCall(activity, self_info, peer_info);//获取到了权限就拨打电话
                    }
                    // The page is hidden in both branches, after requesting permission as well as
                    // after starting the call.
                    refreshPage(false);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String message) {
                ToastUtil.showToast("请求失败：" + message);
                Log.e("@@@@", "请求失败：" + message);
            }

            @Override
            public void onError(int responseCode) {
                ToastUtil.showToast(Constant.getErrorMessage(responseCode));
            }
        }, TMapApplication.getAppContext()));
    }

    @Override
    public void onClick(View view) {
        // Each handled button sets userClicked, which stops a pending automatic single-contact
        // call, before running its action.
        switch (view.getId()) {

            case R.id.img_voice_tel_contact:
            case R.id.img_ptp_title: {
                userClicked = true;
                openFriends();
                break;
            }
            case R.id.voice_assistant_close_iv: {
                userClicked = true;
                LogManager.errorTagged("LMN", "VoiceAssistantPTPListView click close");
                resetVoiceState();
                break;
            }
            case R.id.voice_assistant_helper_iv: {
                userClicked = true;
                openSkillCenter();
                break;
            }
        }
    }
    /**
     * Written by accept and onClick; read by the delayed runnable scheduled in accept.
     */
    private boolean userClicked = false;

    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String value) {
        LogManager.info(TAG6, " 2225 is granted>>>>>>" + value);
        Message msg = mHandler.obtainMessage(MSG_ORDER_ONE, value);
        mHandler.sendMessage(msg);
    }


    @BusUtils.Bus(tag = "list_screen")
    public void listScreen(String screen) {
        Message msg = mHandler.obtainMessage(MSG_ORDER_FIVE, screen);
        mHandler.sendMessage(msg);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this view. It serializes all bus-driven selections with the delayed tasks
     * posted by accept and selectNum.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogManager.info(TAG6, " handleMessage----------Constants.VOICE_STATE="+ GlobalState.voiceState);
                    if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                        LogManager.info(TAG6, " handleMessage  22222:" + GlobalState.voiceState + "   " + msg.obj+"   "+adapter.friends.size());
                        // The ordinal is parsed as a decimal integer from the message object's
                        // string form; text that does not parse throws NumberFormatException
                        // inside handleMessage.
                        int order = Integer.parseInt(String.valueOf(msg.obj));
                        // Ordinals are 1-based and valid from 1 to friends.size(). Example: "2"
                        // with 5 rows calls friends.get(1). 0 or 6 goes to resetBadFeedbackState.
                        if (order > 0 && adapter.friends.size() >= order) {
                            if (!PermissionChecker.hasPermission(activity)) {
                                showTipDialog();
                                resetVoiceState();
                                return;
                            }
                            Friend callFriend = adapter.friends.get(order - 1);
                            logContactsLoaded(callFriend.getUserId());
                        } else {
                            resetBadFeedbackState();
                        }
                    }
                    break;
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
                case MSG_ORDER_THREE:
                    break;
                case MSG_ORDER_FIVE:
                    if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                        if (adapter.friends != null) {
                            // Finds the first row whose display name, built the same way as the
                            // row label and with parentheses removed, equals the spoken text
                            // exactly. Example: remark "Li (work)" becomes "Li work".
                            String name = String.valueOf(msg.obj);
                            int position = -1;
                            for (int e = 0; e < adapter.friends.size(); e++) {
                                String name2 = !TextUtils.isEmpty(adapter.friends.get(e).getRemarkName()) ? adapter.friends.get(e).getRemarkName() : !TextUtils.isEmpty(adapter.friends.get(e).getNickname()) ? adapter.friends.get(e).getNickname() : adapter.friends.get(e).getTmapId();

                                if (!TextUtils.isEmpty(name2)) {
                                    name2 = name2.replace("(", "").replace(")", "");
                                }

                                if (name.equals(name2)) {
                                    position = e;
                                    break;
                                }
                            }

                            // A match calls that friend; no match, like a null friend list, goes
                            // to the bad-feedback reset.
                            if (position != -1) {
                                if (adapter != null) {
                                    logContactsLoaded(adapter.friends.get(position).getUserId());
                                } else {
                                    resetBadFeedbackState();
                                }
                            } else {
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
     * Flattens the grouped map into one list of friends in the map's iteration order and shows
     * each as a numbered content row.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {


        /**
         * Kept as the map passed in; rows are bound only from the flattened friends list.
         */
        private Map<String, List<Friend>> source;
        /**
         * Group titles in the same iteration order as the friends.
         */
        private ArrayList<String> titles;
        private ArrayList<Friend> friends;
        /**
         * Index of the highlighted row in friends, used by clickSure; starts at the first row.
         */
        private int selectItem = 0;
        private int contentViewType = 0x0000;
        private int headerViewType = 0x0001;
        /**
         * Advances only when a header is bound; with content rows only it stays 0, so each row's
         * index equals its position.
         */
        private int headerIndex = 0;


        /**
         * Holds a leading 0 followed by each group's size, not running totals. Example: groups of
         * 2 and 3 give [0, 2, 3].
         */
        private ArrayList<Integer> sectionOffsets;

        public MyAdapter(Map<String, List<Friend>> source) {
            this.source = source;
            titles = new ArrayList<>();
            friends = new ArrayList<>();
            sectionOffsets = new ArrayList<>();

            int lastOffset = 0;

            Set<Map.Entry<String, List<Friend>>> entrySet = source.entrySet();

            sectionOffsets.add(lastOffset);
            for (Map.Entry<String, List<Friend>> entry : entrySet) {
                //每个分组的标题
                titles.add(entry.getKey());
                //每个分组有多少联系人
                sectionOffsets.add(entry.getValue().size());
                //每个分组包含的联系人
                friends.addAll(entry.getValue());
            }

        }

        public ArrayList<Friend> getContents() {
            return friends;
        }

        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        /**
         * Every position reports contentViewType; the contains call's result is not used.
         */
        @Override
        public int getItemViewType(int position) {
            // 只有内容布局，所有条目都按内容类型处理
            sectionOffsets.contains(position);
            return contentViewType;
        }

        /**
         * The selection moves down without checking getItemCount, while moving up stops at 0.
         * Every row is rebound afterwards.
         */
        public void setUpAndDown(boolean upAndDown) {
            LogManager.info(TAG6, "VoiceAssistantContactsListView:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectItem);
            if (!upAndDown) {
                //向下
                selectItem += 1;
                LogManager.info(TAG6, "VoiceAssistantContactsListView:setUpAndDown    getItemViewType-->" + getItemViewType(selectItem));

            } else {
                //向上
                if (selectItem != 0) {
                    selectItem -= 1;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
            int resId;

            resId = R.layout.voice_assistant_telephone_list_item_content;


            return BaseViewHolder.create(parent, resId);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {

            if (holder.getItemViewType() == contentViewType) {
                // Maps the adapter position to an index in friends by subtracting the headers
                // bound so far.
                final int index = position - headerIndex;

                holder.getView(R.id.cl_tel_item_out).setBackground(null);
                // Shows 1-based numbers so the numbers on screen match the spoken ordinals checked
                // in MSG_ORDER_ONE.
                holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf(index + 1));

                holder.setText2(R.id.voice_assistant_telephone_list_item_lable, !TextUtils.isEmpty(friends.get(index).getRemarkName()) ? friends.get(index).getRemarkName() : !TextUtils.isEmpty(friends.get(index).getNickname()) ? friends.get(index).getNickname() : friends.get(index).getTmapId());

                holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, friends.get(index).getTmapId());

                CircleImageView tel_item_head = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
                tel_item_head.setVisibility(View.VISIBLE);
                GlideUtils.loadMemberPhoto(activity, friends.get(index).getAvatar(), tel_item_head);
                // Tapping a row calls that friend straight away; overlay permission is checked
                // only later, in logContactsLoaded's success path.
                holder.getView(R.id.voice_assistant_telephone_list_item_layout).setOnClickListener(view -> {
                    onItemClick(index, view);
                });

            } else {
                // Header binding uses titles in binding order, one title per header bound, until
                // every title has been shown.
                if (headerIndex < titles.size()) {
                    ((ImageView) holder.getView(R.id.img_tel_list)).setImageResource(R.drawable.voice_assistant_ptp);
                    holder.getView(R.id.img_tel_list).setOnClickListener(view -> {
                        onHeaderClick(view);
                    });
                    holder.setText2(R.id.voice_assistant_telephone_list_item_name, titles.get(headerIndex));
                    headerIndex++;
                }
            }
        }


        private void onItemClick(int index, View view) {
            logContactsLoaded(friends.get(index).getUserId());
        }

        private void onHeaderClick(View view) {
            openFriendList();
        }

        @Override
        public int getItemCount() {
            // Counts only friend rows across all groups; headers are not counted.
            return friends.size();
        }
    }
}

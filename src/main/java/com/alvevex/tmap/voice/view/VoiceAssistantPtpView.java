/*
 * Drives the voice-assistant page for one-to-one voice calls: it lists the user's friends, lets
 * the user pick one by spoken number, by tapping a row or by confirming the highlighted row, and
 * then fetches that friend's details and starts a call. Showing the page through refreshPage(true)
 * sets GlobalState.voiceState to VOICE_STATE_MAIN_PTP and rebuilds the list in searchContacts,
 * which keeps only cached friends that also have a single-chat conversation in the chat SDK. Bus
 * tags "openPTP", "which" and "hideInputView" reach the annotated methods; "which" is forwarded to
 * mHandler, which checks the state and index before calling logContactsLoaded. clickSure and the
 * handler act only while voiceState is VOICE_STATE_MAIN_PTP and read the adapter that
 * searchContacts builds, so initView and a page refresh must come first.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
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
import com.hyphenate.chat.EMConversation;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.FriendDbBean;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.MaxHeightRecyclerView;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 实时通话页面
 */
public class VoiceAssistantPtpView extends BaseVoiceView implements View.OnClickListener {
    private static final String TAG9 = "VoiceAssistantPtpView";
    private RelativeLayout pageLayout;
    private ConstraintLayout topListLayout;
    private RelativeLayout inputContentLayout;
    private TextView inputContentText;
    private ImageView closeIcon;
    private ImageView helperIcon;
    private ImageView voiceIcon;
    private LinearLayout asrYanLayout;
    private TextView asrListenText;
    private MaxHeightRecyclerView contactsRecyclerView;
    /**
     * Null until searchContacts runs. Each refresh replaces it, so the highlighted row goes back
     * to 0.
     */
    private  MyAdapter adapter = null;

    public VoiceAssistantPtpView(Activity context) {
        super(context);
    }

    @Override
    public void initView() {
        // Every view is found under pageLayout. setTextContent, hideInput and refreshPage(boolean)
        // return early while it is null, but refreshPage() reads it without a check, so initView
        // must run first.
        pageLayout = activity.findViewById(R.id.voice_assistant_ptp_peag_rl);
        closeIcon = pageLayout.findViewById(R.id.voice_assistant_close_iv);
        closeIcon.setOnClickListener(this);

        asrListenText = pageLayout.findViewById(R.id.tv_asr_listen);

        topListLayout = pageLayout.findViewById(R.id.top_ptp_list);
        inputContentLayout = pageLayout.findViewById(R.id.rl_input_content);
        inputContentText = pageLayout.findViewById(R.id.tv_input_content);
        helperIcon = pageLayout.findViewById(R.id.voice_assistant_helper_iv);
        helperIcon.setOnClickListener(this);
        asrYanLayout = pageLayout.findViewById(R.id.lin_asr_yan);
        voiceIcon = pageLayout.findViewById(R.id.voice_assistant_icon_iv);
        contactsRecyclerView = pageLayout.findViewById(R.id.voice_assistant_ptp_list_page_rv);
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Zero durations make list updates, such as the full rebind in setUpAndDown, redraw at
        // once with no animation.
        contactsRecyclerView.getItemAnimator().setChangeDuration(0);
        contactsRecyclerView.getItemAnimator().setMoveDuration(0);
        contactsRecyclerView.getItemAnimator().setRemoveDuration(0);
        contactsRecyclerView.getItemAnimator().setAddDuration(0);
        // Glide plays the drawable as an animated GIF in the voice icon.
        Glide.with(activity).asGif().load(R.drawable.ic_home_yan3).into(voiceIcon);
        asrListenText.setText("小言正在听");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The call passes false for state, so a visible page is set GONE and no speech plays. A hidden
     * page is left as it is.
     */
    public void refreshPage() {
        //筛选只有当前页面可见时，再刷新页面
        if (pageLayout.getVisibility() == View.VISIBLE) {
            refreshPageWitTTS(false, false);
        }
    }

    /**
     * Only a visible page with non-empty text shows the input strip; the title background is
     * removed while the strip is shown. Empty text brings the background back and hides the strip.
     * A hidden page always clears the strip and removes the background.
     */
    public void setTextContent(String content) {
        if (pageLayout == null) return;
        asrListenText.setText("小言正在听");
        if (pageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG9, "窄条显示===content=" + content);
            if (!TextUtils.isEmpty(content)) {
                topListLayout.setBackground(null);
                inputContentText.setText(content);
                inputContentLayout.setVisibility(View.VISIBLE);
            } else {
                topListLayout.setBackground(activity.getResources().getDrawable(R.drawable.shape_bg_voice_title));
                inputContentText.setText("");
                inputContentLayout.setVisibility(View.GONE);
            }


        } else {
            topListLayout.setBackground(null);
            inputContentText.setText("");
            inputContentLayout.setVisibility(View.GONE);
        }
    }


    @BusUtils.Bus(tag = "hideInputView")
    public void hideInput() {
        // Runs when recognition times out. The strip is cleared only while the page is visible.
        LogUtils.i("VoiceAssistantContactsListView 识别超时 关闭语音反馈框 qqqqq ======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (pageLayout == null) return;
        asrListenText.setText("小言正在听");
        if (pageLayout.getVisibility() == View.VISIBLE) {
            LogManager.errorTagged(TAG9, "窄条显示===content=");
            setTextContent("");
        }
    }

    /**
     * Shows the "who" prompt and clears it 1000 ms later through mHandler. The delayed clear still
     * runs if other text was set in the meantime.
     */
    public void selectNum() {
        setTextContent(activity.getResources().getString(R.string.intercom_who));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextContent("");
            }
        }, 1000);
    }

    @BusUtils.Bus(tag = "openPTP")
    public void refreshPTPPage(String msgText) {
        refreshPageWitTTS(true, true);
    }

    /**
     * 识别超时时关闭反馈框
     *
     * @param closeInfiniteTTS 为 true 时直接返回
     */
    public void hideView(boolean closeInfiniteTTS) {
        LogUtils.i("BaseVoiceView:VoiceAssistantPtpView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        // true skips all timeout handling. Otherwise the main feedback timeout fires only if this
        // page still owns the voice state.
        if (closeInfiniteTTS) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_MAIN_PTP) {
            onMainFeedbackTimeout();
        }
    }

    /**
     * 刷新页面，prepareTTS 为 true 时播报询问语音
     */
    public void refreshPageWitTTS(boolean state, boolean prepareTTS) {
        // refreshPage runs first, so the state and the list are ready before the prompt plays. Any
        // speech already playing is stopped so the two do not overlap. The prompt text is shown
        // only when TalkieLocationManager.flagM is false, but the speech plays in both cases under
        // the id "voice_inquiry".
        LogManager.errorTagged(TAG9, "refreshPageWitTTS--1--state=" + state + ",playTTS=" + prepareTTS);
        refreshPage(state);
        if (prepareTTS) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            if(!TalkieLocationManager.flagM){
                setTextContent(activity.getResources().getString(R.string.what_voice_call));
            }
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceTextConfig.instance.getPtpOpen(), "voice_inquiry", false);
        }
    }

    @Override
    public void refreshPage(boolean status) {
        if (pageLayout == null) return;
        // Hiding the page leaves voiceState unchanged. Showing it sets the state and rebuilds the
        // list with an empty search key.
        int vis = status ? View.VISIBLE : View.GONE;
        pageLayout.setVisibility(vis);
        if (status) {
            // 进入本页面时的语音状态
            GlobalState.voiceState = VOICE_STATE_MAIN_PTP;
            searchContacts("");
        }
        if (status) {
            // Called after the page is made visible so that it draws above the views that share
            // its parent.
            pageLayout.bringToFront();
        }
    }

    @Override
    public boolean pageIsShow() {
        return pageLayout != null && pageLayout.getVisibility() == View.VISIBLE;
    }


    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String parmisString) {
        LogManager.info(TAG9, " 2225 is granted>>>>>>" + parmisString);
        Message msg = mHandler.obtainMessage(MSG_ORDER_ONE, parmisString);
        mHandler.sendMessage(msg);

    }

    @Override
    public void onClick(View view) {
        // Close resets the voice state; the helper icon opens the skill center.
        switch (view.getId()) {
            case R.id.voice_assistant_close_iv:
                resetVoiceState();
                break;
            case R.id.voice_assistant_helper_iv:
                openSkillCenter();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshYanState(int state) {
    }

    /**
     * 请求用户信息并处理结果
     */
    private void logContactsLoaded(String id) {
        // Voice input is reset before the request is sent.
        VoiceUtils.resetVoice();
        FriendApi.getFriendDetail(id, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String respons) {
                MyResult myResult = JsonUtils.fromJson(respons, MyResult.class);
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    UserInfo user = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class).getUser();
                    UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                    String remoteUserStr = LoginHelper.buildIncomCallInfoFromUser(user);
                    String localUserStr = LoginHelper.buildIncomCallInfoFromUser(userInfo);
                    BusUtils.post("recovery_status");
                    // Without the permission, the overlay permission is requested and no call
                    // starts. The page is still hidden on the next step.
                    if (!PermissionChecker.hasPermission(activity)) {
                        VoiceUtils.requestOverlayPermission(activity);
                    } else {
                        VoiceUtils.startVoiceCall(activity, remoteUserStr, localUserStr);
                    }
                    refreshPage(false);
                } else {
                    String errorMessage = Constant.getErrorMessage(Integer.valueOf(myResult.getCode()));
                    ToastUtil.showToast(errorMessage);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("获取失败");
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    public void clickSure() {
        // Confirms the highlighted row. Without the permission, a tip dialog is shown and the
        // voice state is reset before any lookup. If the index is not below the list size nothing
        // happens: with 3 friends, selectItem 3 fails 3 > 3.
        if (GlobalState.voiceState != VOICE_STATE_MAIN_PTP) return;
        if (!PermissionChecker.hasPermission(activity)) {
            showTipDialog();
            resetVoiceState();
            return;
        }
        if (adapter != null) {
            int selectItem = adapter.getSelectItem();
            if (adapter.friends != null && adapter.friends.size() > selectItem) {
                String userId = adapter.friends.get(selectItem).getUserId();
                logContactsLoaded(userId);
            }
        } else {
            // No list has been built yet, so the voice flow is reset.
            resetVoiceState();
        }
    }

    /**
     * MSG_ORDER_ONE carries a spoken 1-based number in obj. MSG_ORDER_TWO confirms the highlighted
     * row through clickSure.
     */
    public final int MSG_ORDER_ONE  = 1;
    public final int MSG_ORDER_TWO  = 2;
    public final int MSG_ORDER_THREE = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this field's
     * initializer.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
                case MSG_ORDER_ONE:
                    LogManager.info(TAG9," handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    // The state may have changed between posting and handling the message, so a
                    // stale choice is dropped here.
                    if (GlobalState.voiceState != VOICE_STATE_MAIN_PTP) return;
                    LogManager.info(TAG9," handleMessage  22222:"+ GlobalState.voiceState+"   "+msg.obj+"   "+adapter.friends.size());

                    // Spoken numbers start at 1 to match the numbers shown in the list. With 3
                    // friends, "2" passes both checks and selects index 1, while "0" or "4" gives
                    // bad feedback.
                    int  selectItems = Integer.parseInt(String.valueOf(msg.obj));

                    if (selectItems > 0&&adapter.friends.size() >= selectItems ) {
                        // Permission is checked only after the index is valid, so an invalid
                        // number gives bad feedback even without the permission.
                        if (!PermissionChecker.hasPermission(activity)) {
                            showTipDialog();
                            resetVoiceState();
                            return;
                        }
                        Friend user = adapter.friends.get(selectItems - 1);
                        logContactsLoaded(user.getUserId());
                    } else {
                        //选择无效
                        resetBadFeedbackState();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 搜索联系人
     *
     * @param contactName 联系人名称
     */
    private void searchContacts(String contactName) {
        // contactName is used only as the map key; the toPinyin result below is discarded. The
        // list is built in two passes: conversation ids first, then cached friend rows filtered by
        // those ids.
        LogManager.info(TAG9, "PTPHandler searshResult " + " word--> " + contactName);
        PinyinUtils.toPinyin(contactName);
        Map<String, List<Friend>> friends = new HashMap<>();
        List<EMConversation> conversationsFromEMCore = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        ArrayList<FriendAndGroup> globalFriendsList = new ArrayList<>();
        // Skips conversations with an empty id, group chats and chat rooms, ids with no friend
        // record, and friends that have no tmapId or are marked deleted.
        for (EMConversation conversation : conversationsFromEMCore) {
            String userName = conversation.conversationId();
            if (TextUtils.isEmpty(userName)) {
                continue;
            }
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat || conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                continue;
            }
            LogManager.errorTagged(TAG9, "searshResult:getView------------userName=" + userName);
            //根据userName查询关系表获取 好友详细信息
            Friend friendDetail = FriendDao.getFriendDao(userName);
            if (friendDetail == null) {
                continue;
            }
            if (TextUtils.isEmpty(friendDetail.getTmapId()) || friendDetail.isDelete()) {
                continue;
            }
            FriendAndGroup friendAndGroup = new FriendAndGroup();
            friendAndGroup.setGroup(false);
            friendAndGroup.setAvatar(friendDetail.getAvatar());
            friendAndGroup.setId(userName);
            friendAndGroup.setTmapId(friendDetail.getTmapId());
            // The remark name falls back to the nickname and then to tmapId. The display name uses
            // the nickname first, then the remark, then tmapId. For example, remark "" and
            // nickname "Li" set both to "Li". Only the id of each entry is read later.
            if (TextUtils.isEmpty(friendDetail.getRemarkName())) {
                if (!TextUtils.isEmpty(friendDetail.getNickname())) {
                    friendAndGroup.setName(friendDetail.getNickname());
                    friendAndGroup.setRemarkName(friendDetail.getNickname());
                } else {
                    friendAndGroup.setName(friendDetail.getTmapId());
                    friendAndGroup.setRemarkName(friendDetail.getTmapId());
                }
            } else {
                friendAndGroup.setRemarkName(friendDetail.getRemarkName());
                if (!TextUtils.isEmpty(friendDetail.getNickname())) {
                    friendAndGroup.setName(friendDetail.getNickname());
                } else {
                    friendAndGroup.setName(friendDetail.getRemarkName());
                }
            }
            globalFriendsList.add(friendAndGroup);
        }

        //只通过缓存
        List<FriendDbBean> friendList = new Select()
                .from(FriendDbBean.class)
                .queryList();
        List<Friend> newList = new ArrayList<>();
        for (FriendDbBean bean : friendList) {
            String nickNamePinYin = TextUtils.isEmpty(bean.getNickname()) ? "" : PinyinUtils.toPinyin(bean.getNickname());
            String remarkNamePinYin = TextUtils.isEmpty(bean.getRemarkName()) ? "" : PinyinUtils.toPinyin(bean.getRemarkName());
            // A row is skipped when it has neither a nickname nor a remark name to turn into
            // pinyin, or when it is marked deleted.
            if (TextUtils.isEmpty(nickNamePinYin) && TextUtils.isEmpty(remarkNamePinYin)) {
                continue;
            }
            if (bean.isDelete) {
                continue;
            }
            // Adds one Friend for each conversation entry whose id equals the row's userId.
            for (FriendAndGroup friendAndGroup : globalFriendsList) {
                if (friendAndGroup.getId().equals(bean.getUserId())) {
                    Friend friend = new Friend();
                    friend.setId(bean.getId());
                    friend.setUserId(bean.getUserId());
                    friend.setAvatar(bean.getAvatar());
                    friend.setTmapId(bean.getTmapId());
                    friend.setNickname(bean.getNickname());
                    friend.setDelete(bean.isDelete());
                    friend.setRemarkName(bean.getRemarkName());
                    newList.add(friend);
                }
            }
        }
        // One group, keyed by the search string, holds the whole list. A new adapter is set, which
        // resets the selection.
        friends.put(contactName, newList);
        adapter = new MyAdapter(friends);
        contactsRecyclerView.setAdapter(adapter);
        LogManager.info(TAG9, "TelephoneHandler callPhone 222 Map size--> " + friends.size());
    }

    /**
     * Flattens a map of named friend groups into one list. groupSizes starts with 0 and then holds
     * each group's size, so one group of 5 gives [0, 5]. No header rows are drawn, so a row
     * position equals the friend's index.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Map<String, List<Friend>> groupMap;
        private ArrayList<String> groupNames;
        private ArrayList<Friend> friends;
        private ArrayList<Integer> groupSizes;
        private int selectItem = 0;
        private int viewType = 0;
        private int defaultViewType = 1;
        private int headerOffset = 0;

        public MyAdapter(Map<String, List<Friend>> groupFriends) {
            this.groupMap = groupFriends;
            groupNames = new ArrayList<>();
            friends = new ArrayList<>();
            groupSizes = new ArrayList<>();
            Set<Map.Entry<String, List<Friend>>> sets = groupFriends.entrySet();
            groupSizes.add(0);
            for (Map.Entry<String, List<Friend>> entry : sets) {
                groupNames.add(entry.getKey());
                groupSizes.add(entry.getValue().size());
                friends.addAll(entry.getValue());
            }
        }

        public ArrayList<Friend> getContents() {
            return this.friends;
        }

        public int getSelectItem() {
            return this.selectItem;
        }

        public void setSelectItem(int position) {
            this.selectItem = position;
        }

        /**
         * Both branches return viewType, so every row uses the same type and the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (groupSizes.contains(position)) {
                //组头
                return viewType;
            }
            return viewType;
        }

        /**
         * false moves the highlight down and true moves it up. Moving down does not check the item
         * count, so clickSure later ignores an index past the end. Moving up stops at 0.
         */
        public void setUpAndDown(boolean isUpDown) {
            LogManager.info(TAG9,"VoiceAssistantContactsListView:setUpAndDown    upAndDown-->" + isUpDown + "    selectItem->" + selectItem);
            if (!isUpDown) {//down
                selectItem += 1;
                LogManager.info(TAG9,"VoiceAssistantContactsListView:setUpAndDown    getItemViewType-->" + getItemViewType(selectItem));
            } else {
                if (selectItem != 0) {
                    selectItem -= 1;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return BaseViewHolder.create(parent, R.layout.voice_assistant_telephone_list_item_content);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // headerOffset is 0, so positionForContact equals position. The number shown is
            // position + 1, the same number the spoken choice uses.
            int positionForContact = position - headerOffset;
            holder.getView(R.id.cl_tel_item_out).setBackground(null);
            holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf(positionForContact + 1));
            // The label falls back from the remark name to the nickname and then to tmapId.
            holder.setText2(R.id.voice_assistant_telephone_list_item_lable, !TextUtils.isEmpty(friends.get(positionForContact).getRemarkName()) ? friends.get(positionForContact).getRemarkName() : !TextUtils.isEmpty(friends.get(positionForContact).getNickname()) ? friends.get(positionForContact).getNickname() : friends.get(positionForContact).getTmapId());
            holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, friends.get(positionForContact).getTmapId());
            CircleImageView head = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
            head.setVisibility(View.VISIBLE);
            GlideUtils.loadMemberPhoto(activity, friends.get(positionForContact).getAvatar(), head);
            // A new listener is set on every bind and captures that row's index.
            holder.getView(R.id.voice_assistant_telephone_list_item_layout).setOnClickListener((view) -> {
                onItemClick(positionForContact, view);

            });
        }

        private void onItemClick(int positionForContact, View view) {
            // Calls logContactsLoaded directly, without the voiceState check or the tip dialog
            // that clickSure uses. A missing permission is then handled by the overlay request in
            // logContactsLoaded.
            logContactsLoaded(friends.get(positionForContact).getUserId());
        }

        @Override
        public int getItemCount() {
            return this.friends.size();
        }
    }
}

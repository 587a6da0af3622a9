/*
 * Shows a voice assistant's friend and group matches and turns the chosen one into a shared
 * location group. The "group" ShareHandler delivers a map of query keys to matches through accept.
 * An empty result shows a retry panel. One match shows a preview that is picked by itself after
 * two seconds. Several matches fill a numbered list that can be picked by tap, by spoken order, by
 * the "sure" event or by moving a highlight. Every pick goes through handleSelection to a server
 * request, and each successful path ends in startLocShare, which rewrites the static
 * TalkieLocationManager team state and opens LocShareActivity; GlobalState.voiceState decides
 * which voice events are acted on.
 */
package com.alvevex.tmap.voice.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.GroupAddChatResponseBean;
import com.alvevex.tmap.bean.GroupJoinResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.intercomGroup.IntercomLocGroupActivity;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.ShareHandler;
import com.alvevex.tmap.voice.tip.TtsManager;

import app.permission.check.PermissionChecker;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Implements Consumer so the share handler can push search results straight into accept;
 * View.OnClickListener serves the close, helper and title buttons registered in initView.
 */
public class VoiceAssistantGroupListView extends BaseVoiceView implements View.OnClickListener, Consumer<Map<String, List<FriendAndGroup>>> {

    private GifDrawable gifListen;
    private GifDrawable gifLeave;
    private GifDrawable gifExe;
    private RecyclerView recyclerList;
    private LinearLayout layoutRoot;
    private TextView tvTelZero;
    private RelativeLayout rvTelZero;

    private RelativeLayout rvPtpListExecute;
    private ImageView imgPtpHead;
    private TextView tvPtpTid;
    private TextView tvPtpName;
    private TextView tvPtpTitle;
    private ImageView closeButton, helperButton;
    private ImageView imgVoiceIcon;

    private ImageView imgPtpTitle;

    private GifImageView gifIcon;

    /**
     * Looked up by the "group" key in initView; stays null if no handler is registered there, and
     * then no results reach this view.
     */
    private ShareHandler groupManager;
    private String logTag = VoiceAssistantGroupListView.class.getName().toString();
    /**
     * What mHandler expects in each message: MSG_ORDER_ONE carries the spoken 1-based order as
     * msg.obj, and MSG_ORDER_TWO confirms the highlighted row.
     */
    public final int MSG_ORDER_ONE = 1;
    public final int MSG_ORDER_TWO = 2;
    public final int MSG_ORDER_THREE = 3;
    /**
     * Null until accept builds a list for one or more matches; setUpAndDown and clickSure check it
     * before use.
     */
    private MyAdapter adapter = null;
    /**
     * Guards the delayed auto-pick posted in accept: accept clears it just before posting, and
     * each button in onClick sets it first, so a tap within the two seconds stops the pick.
     */
    private boolean cancelled = false;

    public VoiceAssistantGroupListView(Activity ctx) {
        super(ctx);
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
     * Must run before accept, refreshPage or setUpAndDown, since they all use the views found
     * here; all lookups go through layoutRoot, so that layout has to be in the activity's view
     * tree.
     */
    @Override
    public void initView() {
        layoutRoot = (LinearLayout) activity.findViewById(R.id.voice_assistant_group_list_page_cl);
        recyclerList = (RecyclerView) layoutRoot.findViewById(R.id.voice_assistant_ptp_list_page_rv);
        tvTelZero = (TextView) layoutRoot.findViewById(R.id.tv_voice_tel_zero);
        rvTelZero = (RelativeLayout) layoutRoot.findViewById(R.id.rv_voice_tel_zero);
        rvPtpListExecute = (RelativeLayout) layoutRoot.findViewById(R.id.rv_ptp_list_excute);
        imgPtpHead = (ImageView) layoutRoot.findViewById(R.id.img_ptp_single_head);
        tvPtpTid = (TextView) layoutRoot.findViewById(R.id.tv_ptp_single_tid);
        tvPtpName = (TextView) layoutRoot.findViewById(R.id.tv_ptp_single_name);
        tvPtpTitle = (TextView) layoutRoot.findViewById(R.id.tv_ptp_single_title);
        closeButton = (ImageView) layoutRoot.findViewById(R.id.voice_assistant_input_close_iv);
        closeButton.setOnClickListener(this);
        imgPtpTitle = (ImageView) layoutRoot.findViewById(R.id.img_ptp_title);
        imgPtpTitle.setOnClickListener(this);

        helperButton = (ImageView) layoutRoot.findViewById(R.id.voice_assistant_input_helper_iv);
        helperButton.setOnClickListener(this);
        // get("group") returns the handler as a generic entry, so the cast assumes that key holds
        // a ShareHandler.
        groupManager = ((ShareHandler) HandlerManager.getInstance().getHandlers().get("group"));
        if (groupManager != null) {
            groupManager.setResultConsumer(this);
        }
        recyclerList.setLayoutManager(new LinearLayoutManager(activity));
        // All four item animations are set to zero so the notifyDataSetChanged call on each
        // highlight move redraws at once without fading rows.
        recyclerList.getItemAnimator().setChangeDuration(0);
        recyclerList.getItemAnimator().setMoveDuration(0);
        recyclerList.getItemAnimator().setRemoveDuration(0);
        recyclerList.getItemAnimator().setAddDuration(0);

        gifIcon = (GifImageView) layoutRoot.findViewById(R.id.voice_assistant_icon_iv);

        // The assistant icon gifs are read from the app's assets; if any file fails to open, only
        // the stack trace is printed and the icon is left as the layout set it.
        try {
            AssetManager assets = TMapApplication.getAppContext().getAssets();

            InputStream inputStream = assets.open("yan_listen.gif");
            GifDrawable gifListen = new GifDrawable(inputStream);

            InputStream inputStream1 = assets.open("yan_leave.gif");
            GifDrawable gifLeave = new GifDrawable(inputStream1);

            InputStream inputStream2 = assets.open("yan_exe.gif");
            GifDrawable gifExe = new GifDrawable(inputStream2);

            // Only the listening animation is put on the icon.
            gifIcon.setImageDrawable(gifListen);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The consumer is set again on each resume so results go to this view once the page is back in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (groupManager != null) {
            groupManager.setResultConsumer(this);
        }
    }

    @Override
    public void refreshYanState(int type) {

    }

    /**
     * type 1 means a friend id, sent to inviteMembers as a one-item list; type 2 means a chat
     * group id, sent to logContactsLoaded. Any other type only resets the voice and closes
     * dialogs.
     */
    private void handleSelection(int type, String id) {
        VoiceUtils.resetVoice();
        LogManager.errorTagged(logTag, "=======" + id + "    Pic->" + GlobalState.sharePicPath + "    vedio->" + GlobalState.shareVideoPath);
        // Posted before the request starts, so open dialogs close even if the request later fails.
        BusUtils.post("closeAllDialog", "");
        if (type == 1) {
            ArrayList<String> tid = new ArrayList<>();
            tid.add(id);
            inviteMembers(tid);

        } else if (type == 2) {
            logContactsLoaded(id);
        }
    }

    /**
     * Flattens the result map into one list in the map's iteration order. For a map of "A" to [x,
     * y] and "B" to [z], contents is [x, y, z], typeIds is [0, 2, 1] and groupNames is [A, B]; the
     * row count is 3.
     */
    class MyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private Map<String, List<FriendAndGroup>> groupMap;
        private ArrayList<FriendAndGroup> contents;
        private ArrayList<Integer> typeIds;
        private ArrayList<String> groupNames;
        /**
         * Zero-based index of the highlighted row, read by clickSure; the outer setUpAndDown keeps
         * it between 0 and the last row.
         */
        private int selectItem = 0;
        private int contentViewType = 0;
        private int headerViewType = 1;
        /**
         * Stays 0 unless a header row is bound, so idx in onBindViewHolder equals the adapter
         * position.
         */
        private int headerCursor = 0;

        public ArrayList<FriendAndGroup> getContents() {
            return contents;
        }

        public int getSelectItem() {
            return selectItem;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        /**
         * Both branches return contentViewType, so every row is bound as a content row with the
         * one layout onCreateViewHolder inflates.
         */
        @Override
        public int getItemViewType(int position) {
            if (typeIds.contains(position)) {
                return contentViewType;
            } else {
                return contentViewType;
            }
        }

        /**
         * false moves the highlight one row down, true one row up but never below 0; every row is
         * then redrawn.
         */
        public void setUpAndDown(boolean upAndDown) {
            LogUtils.i("VoiceAssistantGroupListView:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectItem);
            if (!upAndDown) {
                selectItem++;
                LogUtils.i("VoiceAssistantGroupListView:setUpAndDown    getItemViewType-->" + getItemViewType(selectItem));
            } else {
                if (selectItem != 0) {
                    selectItem--;
                }
            }

            notifyDataSetChanged();
        }

        /**
         * typeIds gets a leading 0 before the group sizes. For a HashMap the group order, and so
         * the row numbers, follow its iteration order rather than insertion order.
         */
        public MyAdapter(Map<String, List<FriendAndGroup>> groupMap) {
            this.groupMap = groupMap;
            groupNames = new ArrayList<>();
            contents = new ArrayList<>();
            typeIds = new ArrayList<>();
            Set<Map.Entry<String, List<FriendAndGroup>>> entries = groupMap.entrySet();
            typeIds.add(0);
            for (Map.Entry<String, List<FriendAndGroup>>
                    entry : entries) {
                groupNames.add(entry.getKey());
                typeIds.add(entry.getValue().size());
                contents.addAll(entry.getValue());
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = contentViewType;
            return BaseViewHolder.create(parent, R.layout.voice_assistant_telephone_list_item_content);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {

            // The shown number is idx + 1, matching the 1-based order a spoken choice gives in
            // mHandler, so saying "2" picks the row numbered 2.
            if (holder.getItemViewType() == contentViewType) {
                int idx = position - headerCursor;
                holder.getView(R.id.cl_tel_item_out).setBackgroundResource(R.drawable.shape_et_nickname);
                holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf((idx + 1)));
                holder.setText2(R.id.voice_assistant_telephone_list_item_lable, contents.get(idx).getName());
                holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, contents.get(idx).getTmapId());

                CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
                circleImageView.setVisibility(View.VISIBLE);
                GlideUtils.loadMemberPhoto(activity, contents.get(idx).getAvatar(), circleImageView);
                // The lambda captures idx at bind time, so a tap maps to the row that was bound,
                // not to the highlight.
                holder.getView(R.id.voice_assistant_telephone_list_item_layout).setOnClickListener((view) -> {
                    onItemClick(idx, view);
                });
            } else {
                // Each bound header takes the next name from groupNames and moves headerCursor on
                // by one, up to the number of names.
                int headerProtection = headerCursor;
                if (headerProtection < groupNames.size()) {
                    ((ImageView) holder.getView(R.id.img_tel_list)).setImageResource(R.drawable.voice_assistant_ptp);

                    holder.getView(R.id.img_tel_list).setOnClickListener((view) -> {
                        onHeaderClick(view);
                    });
                    holder.setText2(R.id.voice_assistant_telephone_list_item_name, groupNames.get(headerProtection));
                    headerCursor++;
                }
            }

        }

        /**
         * Groups go through type 2 and friends through type 1, the same mapping the voice and
         * confirm paths use.
         */
        private void onItemClick(int idx, View view) {
            if (contents.get(idx).isGroup()) {
                handleSelection(2, contents.get(idx).getId());
            } else {
                handleSelection(1, contents.get(idx).getId());
            }

        }

        private void onHeaderClick(View view) {
            openFriendList();
        }


        /**
         * Only contents is counted, so the count equals the number of matches across all keys.
         */
        @Override
        public int getItemCount() {
            return contents.size();
        }
    }

    /**
     * Keeps the highlight between 0 and getItemCount() - 1: with 3 rows and the highlight on 2, a
     * down move returns with nothing changed; an up move from 0 stays on 0. Does nothing before a
     * list is built.
     */
    public void setUpAndDown(boolean upAndDown) {
        if (adapter != null) {
            int selectItem = adapter.getSelectItem();
            if (!upAndDown) {
                if (selectItem >= adapter.getItemCount() - 1) {
                    return;
                } else {
                    selectItem = selectItem + 1;
                }
            } else {
                if (selectItem != 0) {
                    selectItem = selectItem - 1;
                }

            }
            adapter.setSelectItem(selectItem);
            adapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerList.getLayoutManager();
            // An offset of 0 scrolls the highlighted row to the top of the list so it stays in
            // view.
            linearLayoutManager.scrollToPositionWithOffset(selectItem, 0);
        }
    }

    @Override
    public void refreshPage(boolean isShow) {
        if (isShow) {
            // Posted before the null check, so other pages get the close event even when this
            // view's layout is missing.
            BusUtils.post("closeGroupMain");
        }
        if (layoutRoot == null) {
            return;
        }
        int visible = (isShow) ? View.VISIBLE : View.GONE;
        layoutRoot.setVisibility(visible);
        if (isShow) {
            // Raises the page above its siblings in the same parent so it is drawn over other
            // voice pages.
            layoutRoot.bringToFront();
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread building this view; the bus
     * methods below post here so picks run on that thread in order.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDER_ONE:
                    LogUtils.i(" handleMessage----------Constants.VOICE_STATE=" + GlobalState.voiceState);
                    // The list is acted on only while voiceState holds 49409, the value
                    // accept sets after filling the adapter. The spoken order is 1-based: "2"
                    // picks contents.get(1). An order of 0 or above the list size ends with
                    // endBadFeedbackAndHide.
                    if (GlobalState.voiceState == VOICE_STATE_GROUP_LIST) {
                        LogUtils.i(" handleMessage  22222:" + GlobalState.voiceState + "   " + msg.obj + "   " + adapter.contents.size());
                        // msg.obj is the string passed to oneParamFun; anything other than a
                        // decimal integer makes Integer.parseInt throw NumberFormatException.
                        int order = Integer.parseInt(String.valueOf(msg.obj));
                        if (order > 0 && adapter.contents.size() >= order) {
                            FriendAndGroup contactsBean = adapter.contents.get(order - 1);
                            LogUtils.i(" contactsBean  22222:" + contactsBean.toString());
                            if (contactsBean.isGroup()) {
                                handleSelection(2, contactsBean.getId());
                            } else {
                                handleSelection(1, contactsBean.getId());
                            }
                        } else {
                            endBadFeedbackAndHide();
                        }
                    }
                    break;
                case MSG_ORDER_TWO:
                    clickSure();
                    break;
            }
        }
    };


    /**
     * Confirms the highlighted row. Unlike the spoken path, selectItem is already zero-based, so
     * it indexes contents directly; an index past the end, or no adapter, only resets the voice
     * state.
     */
    public void clickSure() {
        if (GlobalState.voiceState != VOICE_STATE_GROUP_LIST) {
            return;
        }
        // Without the permission the share is dropped: a tip is shown and the pending picture and
        // video paths are cleared so a later share does not reuse them.
        if (!PermissionChecker.hasPermission(activity)) {
            showTipDialog();
            resetVoiceState();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            return;
        }

        if (adapter != null) {
            int order = adapter.getSelectItem();
            if (adapter.contents != null && adapter.contents.size() > order) {
                FriendAndGroup contactsBean = adapter.contents.get(order);
                if (contactsBean.isGroup()) {
                    handleSelection(2, contactsBean.getId());
                } else {
                    handleSelection(1, contactsBean.getId());
                }
            } else {
                resetVoiceState();
            }
        } else {
            resetVoiceState();
        }

    }

    /**
     * The order argument is only logged. voiceState is checked here and again in clickSure,
     * because it can change between posting and handling the message.
     */
    @BusUtils.Bus(tag = "sure")
    public void oneParamSure(String order) {
        if (GlobalState.voiceState == VOICE_STATE_GROUP_LIST) {
            mHandler.sendEmptyMessage(MSG_ORDER_TWO);
        }
        LogUtils.i(" oneParamSure>>6>>>>" + order);
    }

    @Override
    public boolean pageIsShow() {
        // True only while the root layout exists and is VISIBLE; GONE and INVISIBLE both count as
        // hidden.
        return layoutRoot != null && layoutRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Decides among the empty, single and list displays by map size and the size of the first
     * value, then sets GlobalState.voiceState to match. An empty map goes through no branch and
     * leaves the page and state as they were.
     */
    @Override
    public void accept(Map<String, List<FriendAndGroup>> map) throws Exception {
        // Without a login nothing is shown: the voice state is reset, the login page opens and the
        // pending share paths are cleared.
        if (!UserPrefs.isLogin()) {
            resetVoiceState();
            openLogin();
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            return;
        }
        // An empty result for a single key shows the retry panel twice. Starting from
        // emptyResultRetryCount 0, the first empty result shows it and sets 1, the second shows it
        // and sets 2, and the third resets the count to 0, ends the voice session and clears the
        // share paths.
        if (map.size() == 1) {
            List<String> key2 = new ArrayList<>(map.keySet());
            List<FriendAndGroup> users = map.get(key2.get(0));
            if (users == null || users.size() == 0) {
                if (GlobalState.emptyResultRetryCount != 2) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceUtils.getReplyText(GlobalState.CALL_REPLY_CONTACT_RETRY), false);
                    LogManager.errorTagged(logTag, "================size=");
                    recyclerList.setVisibility(View.GONE);
                    rvTelZero.setVisibility(View.VISIBLE);
                    rvPtpListExecute.setVisibility(View.GONE);
                    tvPtpTitle.setVisibility(View.GONE);
                    // The string resource is formatted with the map's only key, so the message
                    // names what was searched for.
                    tvTelZero.setText(activity.getResources().getString(R.string.voice_assistant_telephone_list_zero, key2.get(0)));
                    refreshPage(true);
                    // This zero state makes hideView call advanceFeedbackPrompt on timeout instead
                    // of closing the list.
                    GlobalState.voiceState = VOICE_STATE_GROUP_LIST_ZERO;
                    GlobalState.emptyResultRetryCount++;
                } else {//重连2次还是失败
                    GlobalState.emptyResultRetryCount = 0;
                    resetVoiceState();
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                }
                return;
            }
        }

        LogUtils.i("VoiceAssistantGroupListView -> " + map.size());
        if (map.size() == 1) {
            rvTelZero.setVisibility(View.GONE);
            LogUtils.i("VoiceAssistantGroupListView 2222-> " + map.values().iterator().next().size());
            // Exactly one match goes to the preview panel instead of the list.
            if (map.values().iterator().next().size() == 1) {
                LogUtils.i("VoiceAssistantGroupListView 3333-> " + map.values().iterator().next().size());
                FriendAndGroup contactsBean = map.values().iterator().next().get(0);
                LogUtils.i("只有一个：" + contactsBean.getTmapId() + "    " + contactsBean.getName());
                tvPtpTitle.setVisibility(View.VISIBLE);
                tvPtpTitle.setText("即将组队驾聊...");
                GlideUtils.loadMemberPhoto(activity, contactsBean.getAvatar(), imgPtpHead);
                // The name shown falls back from remark name to name to tmap id, taking the first
                // that is not empty.
                if (!TextUtils.isEmpty(contactsBean.getRemarkName())) {
                    tvPtpName.setText(contactsBean.getRemarkName());
                } else if (!TextUtils.isEmpty(contactsBean.getName())) {
                    tvPtpName.setText(contactsBean.getName());
                } else {
                    tvPtpName.setText(contactsBean.getTmapId());
                }
                // The tmap id line is shown only for friends; a group hides it.
                if (!contactsBean.isGroup()) {
                    tvPtpTid.setVisibility(View.VISIBLE);
                    tvPtpTid.setText(contactsBean.getTmapId());
                } else {
                    tvPtpTid.setVisibility(View.GONE);
                }
                recyclerList.setVisibility(View.GONE);
                rvPtpListExecute.setVisibility(View.VISIBLE);
                refreshPage(true);
                // Cleared just before posting so a tap from an earlier session cannot stop this
                // pick; each button in onClick sets it again.
                cancelled = false;
                // After 2000 ms the match is picked with the same type mapping as a tap, unless a
                // button set cancelled first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            LogUtils.i(" contactsBean  22222:" + contactsBean.toString());
                            if (contactsBean.isGroup()) {
                                handleSelection(2, contactsBean.getId());
                            } else {
                                handleSelection(1, contactsBean.getId());
                            }
                        }
                    }
                }, 2000);
                // Set right after posting, so during the two-second wait the "which" and "sure"
                // paths, which need the list state, do nothing.
                GlobalState.voiceState = VOICE_STATE_GROUP_EXE;
            } else {

                recyclerList.setVisibility(View.VISIBLE);
                tvPtpTitle.setVisibility(View.VISIBLE);
                // The single key becomes the title, with a fixed prompt used when the key is
                // empty.
                String key = map.keySet().iterator().next();
                if (TextUtils.isEmpty(key)) {
                    key = "分享给谁";
                }
                tvPtpTitle.setText(key);
                rvPtpListExecute.setVisibility(View.GONE);
                LogUtils.i("不止只有一个：---------");
                LogUtils.i("VoiceAssistantGroupListView 4444-> " + map.values().iterator().next().size());
                TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getVcUcRe(), false);
                // A new adapter on each result restarts the highlight at row 0.
                adapter = new MyAdapter(map);
                recyclerList.setAdapter(adapter);
                refreshPage(true);
                GlobalState.voiceState = VOICE_STATE_GROUP_LIST;
            }

        } else if (map.size() > 0) {
            recyclerList.setVisibility(View.VISIBLE);
            rvTelZero.setVisibility(View.GONE);
            rvPtpListExecute.setVisibility(View.GONE);
            tvPtpTitle.setVisibility(View.VISIBLE);
            String key = map.keySet().iterator().next();
            tvPtpTitle.setText(key);
            LogUtils.i("VoiceAssistantGroupListView 333-> " + VoiceTextConfig.instance.getVcUcRe());
            TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getVcUcRe(), false);
            adapter = new MyAdapter(map);
            recyclerList.setAdapter(adapter);
            refreshPage(true);
            GlobalState.voiceState = VOICE_STATE_GROUP_LIST;
        }
    }

    /**
     * A timeout closes the list in the list state and moves to the next prompt in the zero state;
     * a button close (isByBtn) and any other state do nothing here.
     */
    public void hideView(boolean isByBtn) {
        LogUtils.i("BaseVoiceView:VoiceAssistantGroupListView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
        if (isByBtn) {
            return;
        }
        if (GlobalState.voiceState == VOICE_STATE_GROUP_LIST) {
            endBadFeedbackAndHide();
        } else if (GlobalState.voiceState == VOICE_STATE_GROUP_LIST_ZERO) {
            advanceFeedbackPrompt();
        }
    }

    @Override
    public void onClick(View view) {
        LogManager.errorTagged("GXW", "VoiceAssistantGroupListView click  -0--->" + view.getId());
        switch (view.getId()) {
            case R.id.img_ptp_title:
            case R.id.img_voice_tel_contact:
                // Set before resetting so the delayed auto-pick from accept cannot fire after
                // leaving for the group page.
                cancelled = true;
                resetVoiceState();
                Intent intent = new Intent();
                intent.setClass(activity, IntercomLocGroupActivity.class);
                // "return" is sent as 0 to the group activity.
                intent.putExtra("return", 0);
                activity.startActivity(intent);
                break;
            case R.id.voice_assistant_input_close_iv:
                LogManager.errorTagged("GXW", "VoiceAssistantGroupListView click close");
                cancelled = true;
                // Closing drops the pending share, so the picture and video paths are cleared
                // along with the voice state.
                resetVoiceState();
                GlobalState.sharePicPath = "";
                GlobalState.shareVideoPath = "";
                break;
            case R.id.voice_assistant_input_helper_iv:
                cancelled = true;
                // The skill center opens without resetting the voice state, but still stops a
                // pending auto-pick.
                openSkillCenter();
                break;
        }
    }

    /**
     * Bus "which" events are forwarded to mHandler with the spoken order as msg.obj; the state
     * check and range check happen when the message is handled.
     */
    @BusUtils.Bus(tag = "which")
    public void oneParamFun(String order) {
        LogUtils.i(" 2225 is granted>>>>>>" + order);
        Message msg = mHandler.obtainMessage(MSG_ORDER_ONE, order);
        mHandler.sendMessage(msg);
    }


    /**
     * Creates a location group with the given friend ids. On a success code it shows a toast,
     * refreshes the saved chat groups and starts sharing with the ids in the response; other codes
     * show the mapped error message, and failures are logged only.
     */
    private void inviteMembers(List<String> userList) {
        LocationGroupApi.addLocationGroup(userList, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult newResult = JsonUtils.fromJson(response, MyResult.class);

                Log.e("@@@@", logTag + "login 请求成功!!!" + newResult);
                if (newResult.getCode().equals(AppConfig.successCode) ) {
                    ToastUtil.showToast("邀请成功");
                    // Requests page 1 with a page size of 1000; the request runs on its own, and
                    // startLocShare below does not wait for it.
                    joinTalkieGroup(1, 1000);
                    GroupAddChatResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(newResult.data), GroupAddChatResponseBean.class);
                    startLocShare(bean.getLocationGroupId(),bean.getChatGroupId(),bean.getGroupName());
                    // Cleared after startLocShare has set up the new team, so the user's location
                    // is not hidden in the new share.
                    TalkieLocationManager.isLocationHidden = false;
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(newResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", logTag + "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Fetches the subscribed chat groups and saves the whole list through ChatGroupDao on a
     * success code; other codes and failures leave the saved data as it was.
     */
    private void joinTalkieGroup(int pageNo, int pageSize) {
        GroupChatApi.listSubscribedChats(pageNo, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult newResult = JsonUtils.fromJson(response, MyResult.class);

                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (newResult.getCode().equals(AppConfig.successCode) ) {
                    ChatResponseBean subscribedChatBean = JsonUtils.fromJson(JsonUtils.toJson(newResult.data), ChatResponseBean.class);
                    ChatGroupDao.saveChatGroupsAll(subscribedChatBean.getChatGroups());
                } else {
                    int error = Integer.valueOf(newResult.getCode());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Attaches a chat group to a location group. If the server reports the location group already
     * exists, chats are refreshed and the group is joined before sharing; otherwise sharing starts
     * at once with the new ids. A null id sends no request.
     */
    private void logContactsLoaded(String chatGroupId) {
        if (chatGroupId == null) {
            return;
        }
        LogManager.errorTagged(logTag,"groupFromchatAdd:=====chatGroupId="+chatGroupId);
        LocationGroupApi.addChatGroupToLocation(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult newResult = JsonUtils.fromJson(response, MyResult.class);
                if (newResult.getCode().equals(AppConfig.successCode) ) {
                    GroupAddChatResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(newResult.data), GroupAddChatResponseBean.class);

                    LogManager.errorTagged(logTag,"groupFromchatAdd:===2=="+"chatGroupId="+chatGroupId+"    "+newResult.toString());
                    if (bean.isExisted()) {
//                        定位群组已存在
                        LogManager.errorTagged(logTag,"groupFromchatAdd:===3=="+"chatGroupId="+chatGroupId+"    "+newResult.toString());
                        //                加入听群
                        joinTalkieGroup(1, 1000);
                        joinLocGroup(bean.getLocationGroupId());
                    } else {
                        LogManager.errorTagged(logTag,"groupFromchatAdd:===4=="+"chatGroupId="+chatGroupId+"    "+newResult.toString());
                        startLocShare(bean.getLocationGroupId(), bean.getChatGroupId(), bean.getGroupName());
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(newResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the team location state is reset and the member timer stopped, so no
                // half-started share keeps running.
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }

            @Override
            public void onError(int errorCode) {
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }
        }));
    }


    /**
     * The argument is the location group id from logContactsLoaded; on success it is passed to
     * startLocShare as locGroupId, with the chat id and name from the join response.
     */
    private void joinLocGroup(String chatGroupId) {

        LocationGroupApi.joinLocationGroup(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult newResult = JsonUtils.fromJson(response, MyResult.class);

                LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求成功!!!" + newResult+"   "+newResult.getCode());
                if (newResult.getCode().equals(AppConfig.successCode) ) {
                    GroupJoinResponseBean subscribedChatBean = JsonUtils.fromJson(JsonUtils.toJson(newResult.data), GroupJoinResponseBean.class);
                    LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求成功!!! getGroupId->" + subscribedChatBean.getGroupId()+"    getChatGroupId->" + subscribedChatBean.getChatGroupId());
                    startLocShare(chatGroupId, subscribedChatBean.getChatGroupId(), subscribedChatBean.getGroupName());
                } else {
                    LogManager.errorTagged("@@@@", logTag + "GXW locGroupJoin 请求失败!!!"+newResult);
                    int error = Integer.valueOf(newResult.getCode());
                    // This one code gets its own string resource; every other code uses the shared
                    // error table. Either way the team state is reset afterwards.
                    if (error == 94041) {
                        ToastUtil.showToast(activity.getString(R.string.state_over_loc_share));
                    } else {
                        ToastUtil.showToast(Constant.getErrorMessage(error));
                    }
                    TalkieLocationManager.resetLocationState();
                    TalkieLocationManager.stopTeamMemberTimer();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", logTag + "GXW 请求失败：" + errorMsg);
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@", logTag + "GXW errorCode：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                TalkieLocationManager.resetLocationState();
                TalkieLocationManager.stopTeamMemberTimer();
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * The order matters: the old team's member subscription and both timers are stopped before
     * teamId changes, so the member timer and the MQTT subscription only cover the new team.
     */
    private void startLocShare(String locGroupId,String chatGroupId,String chatGroupName){
        if (TalkieLocationManager.teamId != null ) {
            AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);
        }
        TalkieLocationManager.stopTeamPublishTimer();
        TalkieLocationManager.stopTeamMemberTimer();
        TalkieLocationManager.teamId = locGroupId;
        TalkieLocationManager.currentTalkGroupName = chatGroupName;
        TalkieLocationManager.startTeamMemberTimer(activity);
        AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);
        TalkieLocationManager.currentSessionId = chatGroupId;
        TalkieLocationManager.locShareStarted = true;
        // setVoiceMessageState reads currentSessionId and currentTalkGroupName, so both must be set
        // before this call.
        chatUtils.setVoiceMessageState(activity,TalkieLocationManager.currentSessionId,TalkieLocationManager.currentTalkGroupName);
        VoiceUtils.resetVoice();

        Intent intent = new Intent();
        intent.setClass(activity, LocShareActivity.class);
        // isAimlessMode is forwarded from GlobalState; showStyle 0 and from 1 are fixed values
        // read by LocShareActivity.
        intent.putExtra("isAimlessMode",GlobalState.isAimlessMode);
        intent.putExtra("showStyle", 0);
        intent.putExtra("from", 1);
        activity.startActivity(intent);
    }
}

/*
 * Shows the chat conversation list together with an optional notice entry, with pinned items
 * first, and opens the matching chat or screen when an item is chosen. Conversations from the chat
 * SDK helper and the latest notice from the local database are merged by buildMessages into
 * YTMessage rows (type 0 for a conversation, type 1 for the notice), split by pin state from
 * ChatSetTopDao, and handed to the adapter. Refreshes come from onResume, event-bus tags and the
 * pin dialogs; reflashMsg merges bursts of them into one MSG_RELOAD on the Handler. A long-press
 * stores the row in clickPosition and shows a pin or unpin bubble dialog that acts on that row.
 * Taps, remote-control actions and swipes lead to openItem or to bus posts, and network callbacks
 * toggle a banner.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.EaseUser;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.bean.YTMessage;
import com.alvevex.tmap.broadCasts.NetStateChangeReceiver;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetStateListener;
import com.alvevex.tmap.netutils.NetworkType;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.XiaoYanNotice.XiaoYanNoticesActivity;
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity;
import com.alvevex.tmap.view.adapter.FellowMessageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered as a network observer from onActivityCreated until onDestroy, and on the event bus
 * only between onResume and onStop, so bus-tagged methods receive posts only in that window.
 */
public class FellowMessageFragment extends Fragment implements NetStateListener {

    private static final String TAG = FellowMessageFragment.class.getName().toString();
    /**
     * Horizontal distance, in the units of MotionEvent.getX, between touch-down and touch-up that
     * counts as a swipe. For example, down at x=100 and up at x=650 gives 550 ≥ 500, which posts a
     * right flip.
     */
    protected static final float FLIP_DISTANCE = 500;

    private View rootView;

    private RelativeLayout netStateLayout;

    private FrameLayout headerFrame;
    private TextView statusText;
    private TextView hintText;
    private TextView unreadText;
    private TextView tipText;
    private ListView listView;
    private TextView footerText;
    private FellowMessageAdapter adapter;
    private RelativeLayout emptyLayout; // 没有消息的页面布局
    private RelativeLayout listRel; // 消息列表布局
    private RelativeLayout topLayout;

    /**
     * Reassigned on each refresh path; buildMessages may remove entries from whichever list it is
     * given.
     */
    private List<EMConversation> conversations;
    private List<YTMessage> messages;

    private XiaoYanNotice notice;
    private long lastRefreshTime;
    private long lastClickTime;
    private long defaultValue = 99;
    private List<EaseUser> easeUsers;
    /**
     * The what code of the single reload message; reflashMsg never queues a second one while one
     * is pending.
     */
    private final static int MSG_RELOAD = 2;
    /**
     * Cleared and refilled on every reload and passed to refreshList, where
     * removeInvalidConversations deletes entries from it in place.
     */
    private List<EMConversation> conversationCache = new ArrayList<EMConversation>();

    private int touchDownX = 0;

    //置顶对话框
    private BubbleDialog setTopDialog;
    /**
     * Shared by both dialog initialisers, so after onActivityCreated it points at the cancel
     * dialog's title view; each dialog's listener is attached before the reassignment, so both
     * keep working.
     */
    private TextView titleText;
    private TextView setTopText;

    //取消置顶对话框
    private BubbleDialog cancelSetTopDialog;
    private TextView cancelSetTopText;

    /**
     * Adapter index, with list header views already subtracted, of the last long-pressed row; -1
     * until the first long-press. Both dialogs act on this index, so it must be set before either
     * dialog is shown.
     */
    private int clickPosition = -1;

    //记录高亮的item
    private int selectedIndex = -1;

    /**
     * 是否可见状态
     */
    private boolean isVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fellow_message, container, false);
        LogManager.errorTagged(TAG, "===============onCreateView============");
        netStateLayout = (RelativeLayout) rootView.findViewById(R.id.fellow_message_net_state_rel);
        listView = (ListView) rootView.findViewById(R.id.fellow_message_listview);
        listRel = (RelativeLayout) rootView.findViewById(R.id.fellow_message_list_rel);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.no_message_rel);

        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        // The adapter is built here, before onActivityCreated, because initViews and the
        // item-click listener set up there call into it.
        adapter = new FellowMessageAdapter(TMapApplication.getAppContext(), messages);
        listView.setAdapter(adapter);
        return rootView;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    /**
     * Rebuilds the rows at once on the calling thread, without the Handler merging and without the
     * empty-layout toggle that refreshList performs; the argument is used only in the log line.
     */
    public void refreshMessageList(String context) {
        Log.e("tag", " messageList refresh==>" + context);
        // Drops the conversation whose id is "admin", together with its messages (second argument
        // true), before loading, so it never becomes a row.
        EMClient.getInstance().chatManager().deleteConversation("admin", true);
        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        loadNotice();
        messages = buildMessages(conversations, notice);
        adapter.setMessages(messages);
    }

    /**
     * Same work as refreshMessageList, but invoked through the bus for the "refresh chat message"
     * tag, which arrives only while the fragment is registered.
     */
    @BusUtils.Bus(tag = "refresh chat message")
    public void refreshChatMessageList(String context) {
        Log.e("tag", " messageList refresh==>" + context);
        EMClient.getInstance().chatManager().deleteConversation("admin", true);
        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        loadNotice();
        messages = buildMessages(conversations, notice);
        adapter.setMessages(messages);
    }

    /**
     * Actions are ignored while fellowPage is 1 or menuPage is anything but -1. Unknown action
     * strings do nothing.
     */
    public void homeOpenDialog(String action) {
        LogUtils.i("ABX -> " + "homeOpenDialog -----" + "order->" + action + "   Constants.index->" + GlobalState.mainPageIndex + "   Constants.fellowPage" + "->" + GlobalState.fellowPage);

        if (GlobalState.fellowPage == 1) {
            return;
        }

        if (GlobalState.menuPage != -1) {
            return;
        }
        // "aa010c" and "cc010a" both open the row the adapter has selected. "aa010e" and "aa010b"
        // move the selection in opposite directions, then scroll the list so the newly selected
        // row is shown.
        switch (action) {
            case "aa010c":
            case "cc010a":
                openItem(adapter.getSelectedPosition());
                EventReporter.reportEvent("YKQ_QueRen");
                break;
            case "aa010e":
                adapter.moveSelection(true);
                listView.setSelection(adapter.getSelectedPosition());
                break;
            case "aa010b":
                adapter.moveSelection(false);
                listView.setSelection(adapter.getSelectedPosition());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogManager.errorTagged(TAG, "===============onActivityCreated============");

        //初始化置顶对话框
        initSetTopDialog();
        //初始化取消置顶对话框
        initCancelSetTopDialog();

        // Must run after initSetTopDialog, because it attaches a dismiss listener to setTopDialog,
        // which would still be null otherwise.
        initViews();

        Log.e(TAG, "onCreate --------abc--- 00000");
        // Paired with removeObserver in onDestroy; onNetConnected and onNetDisconnected only
        // toggle the banner.
        NetStateChangeReceiver.addObserver(this);

        // The adapter's own per-item callback, separate from the ListView listeners, opens
        // profile-style screens and acts only on conversation rows (type 0). Groups go to the
        // group detail screen. Single chats go to the invite screen when there is no friend
        // record, its tmapId is empty or it is marked deleted, and to the friend detail screen
        // otherwise.
        adapter.setOnItemClickListener(new FellowMessageAdapter.OnFellowItemClickListener() {
            @Override
            public void onItemClick(int position, EMConversation.EMConversationType type) {
                YTMessage item = (YTMessage) adapter.getItem(position);
                if (item.getType() == 0) {
                    if (type == EMConversation.EMConversationType.GroupChat) {
                        EventReporter.reportEvent("IM_GroupChat_HP");
                        // Requests page 1 with a page size of 1000 of the user's groups before the
                        // detail screen opens.
                        LoginHelper.loadChatGroups(1, 1000);
                        Intent intent = new Intent(getActivity(), AddGroupDetailActivity.class);
                        intent.putExtra("UserId", item.getmEMConversation().conversationId());
                        startActivity(intent);
                    } else {
                        Friend friendDao = FriendDao.getFriendDao(item.getmEMConversation().conversationId());
                        if (friendDao == null || TextUtils.isEmpty(friendDao.getTmapId()) || friendDao.isDelete()) {
                            EventReporter.reportEvent("IM_Traveller_HP");
                            Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                            intent.putExtra("UserId", item.getmEMConversation().conversationId());
                            startActivity(intent);
                        } else {
                            EventReporter.reportEvent("IM_Traveller_HP");
                            Intent intent = new Intent(getActivity(), AddFellowDetailActivity.class);
                            intent.putExtra("UserId", item.getmEMConversation().conversationId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化设置置顶对话框
     */
    private void initSetTopDialog() {
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_simple, null);
        titleText = dialog.findViewById(com.kd.charge.R.id.tv_title);
        setTopText = dialog.findViewById(R.id.set_top_tv);
        // Delete action. A conversation row is removed together with its messages; a notice row
        // removes every stored notice. Unlike the cancel dialog's delete, this leaves any pin
        // record in place, which is harmless here because this dialog is only shown for unpinned
        // rows.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.errorTagged(TAG, "===============到这了吗===========clickPosition=" + clickPosition);
                setTopDialog.dismiss();
                YTMessage item = (YTMessage) adapter.getItem(clickPosition);
                if (item.getType() == 0) {
                    TMapApplication.getEMCoreHelperInstance().deleteConversation(item.getmEMConversation(), true);
                } else if (item.getType() == 1) {
                    XiaoYanNoticeDao.deleteAllXiaoYanNotices();
                }
                reflashMsg(null);
            }
        });
        setTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopDialog.dismiss();

                // Pins the row by storing the current time under its conversation id;
                // buildMessages later orders pinned rows by these records through
                // ChatSetTopComparator.
                ChatSetTopDao.saveChatSetTop(getConversationId(clickPosition), System.currentTimeMillis());
                // Passing null only asks for a reload; the Handler rebuilds the list later, so the
                // pin shows on the next pass.
                reflashMsg(null);

            }
        });
        // The bubble and its shadow use the same colour. Where the dialog appears depends on the
        // view passed to setClickedView at long-press time.
        BubbleLayout bubbleLayout = new BubbleLayout(getContext());
        bubbleLayout.setBubbleColor(getContext().getResources().getColor(R.color.bg_bubble));
        bubbleLayout.setShadowColor(getContext().getResources().getColor(R.color.bg_bubble));
        setTopDialog = new BubbleDialog(getContext())
                .addContentView(dialog)
                .setTransParentBackground()
                .setBubbleLayout(bubbleLayout)
                .setRelativeOffset(-26)
                .setThroughEvent(false, true)
                .autoPosition(Auto.UP_AND_DOWN);
    }

    /**
     * 初始化取消置顶对话框
     */
    private void initCancelSetTopDialog() {
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.cancel_dialog_simple, null);
        titleText = dialog.findViewById(com.kd.charge.R.id.tv_title);
        cancelSetTopText = dialog.findViewById(R.id.cancel_set_top_tv);
        // Delete action for a pinned row. It also removes the pin record, so no record is left
        // behind for a row that no longer exists.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.errorTagged(TAG, "===============到这了吗===========clickPosition=" + clickPosition);
                cancelSetTopDialog.dismiss();
                YTMessage item = (YTMessage) adapter.getItem(clickPosition);
                if (item.getType() == 0) {
                    TMapApplication.getEMCoreHelperInstance().deleteConversation(item.getmEMConversation(), true);
                } else if (item.getType() == 1) {
                    XiaoYanNoticeDao.deleteAllXiaoYanNotices();
                }

                //置顶数据库
                String conversationId = getConversationId(clickPosition);
                // The record is deleted only if the query finds one, so an empty id from a -1
                // clickPosition deletes nothing.
                if (ChatSetTopDao.queryIsSetChatSetTop(conversationId)) {
                    ChatSetTopDao.deleteChatSetTop(conversationId);
                }

                reflashMsg(null);
            }
        });
        // Unpins the row without deleting it; after the reload the row falls back into the
        // unpinned part in build order.
        cancelSetTopText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelSetTopDialog.dismiss();
                //置顶数据库
                String conversationId = getConversationId(clickPosition);
                if (ChatSetTopDao.queryIsSetChatSetTop(conversationId)) {
                    ChatSetTopDao.deleteChatSetTop(conversationId);
                }
                reflashMsg(null);
            }
        });
        BubbleLayout bubbleLayout = new BubbleLayout(getContext());
        bubbleLayout.setBubbleColor(getContext().getResources().getColor(R.color.bg_bubble));
        bubbleLayout.setShadowColor(getContext().getResources().getColor(R.color.bg_bubble));
        cancelSetTopDialog = new BubbleDialog(getContext())
                .addContentView(dialog)
                .setTransParentBackground()
                .setBubbleLayout(bubbleLayout)
                .setRelativeOffset(-26)
                .setThroughEvent(false, true)
                .autoPosition(Auto.UP_AND_DOWN);
        //dismiss时，需要取消高亮状态
        cancelSetTopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the row highlight set by the long-press, whichever way the dialog was
                // closed.
                if (adapter != null) {
                    adapter.setHighlightedPosition(-1);
                }
            }
        });
    }

    /**
     * 描述：获取会话id
     *
     * @param position 下标
     * @return 会话id，下标无效时为空字符串
     */
    private String getConversationId(int position) {
        // A negative index, such as clickPosition before any long-press, gives an empty id; pin
        // lookups then use that empty id.
        if (position < 0) {
            return "";
        }

        String conversationId = "";
        YTMessage item = (YTMessage) adapter.getItem(position);
        // The notice row has no conversation, so it uses the fixed key xiaoYanIdKey, and pinning
        // it applies to the notice entry as a whole.
        if (item.getType() == 0) {
            conversationId = item.getmEMConversation().conversationId();
        } else if (item.getType() == 1) {
            conversationId = TalkieLocationManager.xiaoYanIdKey;
        }
        return conversationId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the banner from the network state at resume time instead of waiting for the next
        // observer callback.
        if (NetworkUtils2.isNetworkAvailable()) {
            netStateLayout.setVisibility(View.GONE);
        } else {
            netStateLayout.setVisibility(View.VISIBLE);
        }
        LogManager.errorTagged(TAG, "===============onResume============");
        loadNotice();
        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        // Shows a list at once; the reflashMsg below then queues a fuller reload that also strips
        // invite messages and the "admin" conversation.
        refreshList(conversations, notice);
        LoginHelper.loadChatGroups(1, 1000);
        reflashMsg(null);
        // Registering here and unregistering in onStop limits bus delivery to the
        // resumed-to-stopped window.
        BusUtils.register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "===============onStart============");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogManager.errorTagged(TAG, "===============onStop============");
        BusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetStateChangeReceiver.removeObserver(this);
        LogManager.errorTagged(TAG, "===============onDestroy============");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogManager.errorTagged(TAG, "===============onDestroyView============");
    }

    protected void initViews() {
        netStateLayout.setOnClickListener(new NetStateClickListener());
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnItemLongClickListener(new ItemLongClickListener());
        // Returns false so the ListView still handles scrolling, taps and long-presses; the
        // listener only watches for swipes.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) event.getX();
                        // Any new touch clears the highlight left by an earlier long-press.
                        adapter.setHighlightedPosition(-1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //向右划手势
                    {
                        // Both directions are checked on UP and CANCEL. With a positive
                        // FLIP_DISTANCE at most one can match: down at 600 and up at 50 gives 550
                        // ≥ 500 to the left only.
                        if (event.getX() - touchDownX >= FLIP_DISTANCE) {
                            BusUtils.post("Message_flip_right", "right");
                        }
                        //向左划手势

                        if (touchDownX - event.getX() >= FLIP_DISTANCE) {
                            BusUtils.post("Message_flip_left", "left");
                        }
                    }
                    break;
                }
                return false;
            }
        });
        //对话框取消点击事件
        setTopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adapter != null) {
                    adapter.setHighlightedPosition(-1);
                }
            }
        });
    }

    /**
     * Keeps the most recent notice for the current user in the notice field, which buildMessages
     * reads; a null result means there is no notice row.
     */
    private void loadNotice() {
        String userId = TalkieLocationManager.getUserIdentity();
        notice = XiaoYanNoticeDao.getRecentXiaoYanNoticeDao(userId);
    }

    /**
     * Builds the rows in three cases: no conversations (only a notice row if one exists), no
     * notice (one row per conversation), or both (the notice row is inserted among the
     * conversations by time). Each row is sent to the pinned or unpinned list according to
     * ChatSetTopDao. The result is the pinned rows in stored pin-record order, followed by the
     * unpinned rows in build order; an empty list means nothing to show.
     */
    private List<YTMessage> buildMessages(List<EMConversation> yanConversationList, XiaoYanNotice notice) {
        List<YTMessage> isSetTopList = new ArrayList<>();
        List<YTMessage> isNotSetTopList = new ArrayList<>();

        //最终显示数据
        List<YTMessage> showTop = new ArrayList<>();

        // Filtering first means removed conversations are neither counted in m nor shown. It also
        // changes the caller's list.
        removeInvalidConversations(yanConversationList);

        if (yanConversationList == null || yanConversationList.size() == 0) {
            if (notice != null) {
                YTMessage msg = new YTMessage();
                msg.setType(1);
                msg.setmXiaoYanNotice(notice);

                if (ChatSetTopDao.queryIsSetChatSetTop(TalkieLocationManager.xiaoYanIdKey)) {
                    msg.setSetTop(true);
                    isSetTopList.add(msg);
                } else {
                    msg.setSetTop(false);
                    isNotSetTopList.add(msg);
                }
            }
        } else if (notice == null) {
            for (int i = 0; i < yanConversationList.size(); i++) {
                YTMessage msg = new YTMessage();
                msg.setType(0);
                msg.setmEMConversation(yanConversationList.get(i));

                if (ChatSetTopDao.queryIsSetChatSetTop(yanConversationList.get(i).conversationId())) {
                    msg.setSetTop(true);
                    isSetTopList.add(msg);
                } else {
                    msg.setSetTop(false);
                    isNotSetTopList.add(msg);
                }
            }
        } else {
            // 小燕通知插在比它新的会话之后
            int m = 0;
            // Counts the leading conversations whose last message is newer than the notice,
            // stopping at the first one that is not. With last-message times 900, 700, 300 and a
            // notice at 500, m is 2 and the order is 900, 700, notice, 300. The position is
            // correct only if the list is ordered newest first.
            for (int i = 0; i < yanConversationList.size() && yanConversationList.get(i).getLastMessage().getMsgTime() > notice.getTimeStamp(); i++) {
                m++;
            }

            for (int i = 0; i < m; i++) {
                YTMessage msg = new YTMessage();
                msg.setType(0);
                msg.setmEMConversation(yanConversationList.get(i));
                if (ChatSetTopDao.queryIsSetChatSetTop(yanConversationList.get(i).conversationId())) {
                    msg.setSetTop(true);
                    isSetTopList.add(msg);
                } else {
                    msg.setSetTop(false);
                    isNotSetTopList.add(msg);
                }
            }

            {
                YTMessage msg = new YTMessage();
                msg.setType(1);
                msg.setmXiaoYanNotice(notice);

                if (ChatSetTopDao.queryIsSetChatSetTop(TalkieLocationManager.xiaoYanIdKey)) {
                    msg.setSetTop(true);
                    isSetTopList.add(msg);
                } else {
                    msg.setSetTop(false);
                    isNotSetTopList.add(msg);
                }
            }
            for (int j = m; j < yanConversationList.size(); j++) {
                YTMessage msg = new YTMessage();
                msg.setType(0);
                msg.setmEMConversation(yanConversationList.get(j));

                if (ChatSetTopDao.queryIsSetChatSetTop(yanConversationList.get(j).conversationId())) {
                    msg.setSetTop(true);
                    isSetTopList.add(msg);
                } else {
                    msg.setSetTop(false);
                    isNotSetTopList.add(msg);
                }
            }
        }

        //排序
        List<ChatSetTopDbBean> dbTopMessageList = ChatSetTopDao.getAllChatSetTop();
        // The stored pin records set the order of the pinned part; for each record the inner loop
        // takes the first pinned row with the same id, so a record with no matching row adds
        // nothing.
        Collections.sort(dbTopMessageList, new ChatSetTopComparator());
        if (dbTopMessageList != null) {
            for (ChatSetTopDbBean modle : dbTopMessageList) {
                for (int i = 0; i < isSetTopList.size(); i++) {
                    // The notice row is matched by the fixed key and a conversation row by its
                    // conversation id, both ignoring case.
                    if (isSetTopList.get(i).getType() == 1 && modle.getUserId().equalsIgnoreCase(TalkieLocationManager.xiaoYanIdKey)) {

                        showTop.add(isSetTopList.get(i));
                        break;
                    } else if (isSetTopList.get(i).getType() == 0 && modle.getUserId().equalsIgnoreCase((isSetTopList.get(i).getmEMConversation().conversationId()))) {
                        showTop.add(isSetTopList.get(i));
                        break;
                    }
                }
            }
        }

        // Unpinned rows keep the time order set above and always follow every pinned row.
        showTop.addAll(isNotSetTopList);
        return showTop;
    }

    /**
     * Removes three kinds of conversation in place, posting "message_read" after each removal. The
     * first is a group chat whose last message has Admin_Create_Group true but not Is_Create true.
     * The second is any chat room. The third is any other conversation whose last message body
     * text contains the invite marker; that message is also deleted from the conversation. The
     * checks are else-if, so a group with both flags true is kept and never tested for the marker.
     */
    private synchronized void removeInvalidConversations(List<EMConversation> yanConversationList) {
        if (yanConversationList != null) {
            Iterator<EMConversation> iterator = yanConversationList.iterator();
            while (iterator.hasNext()) {
                EMConversation conversation = iterator.next();
                EMMessage last = conversation.getLastMessage();
                conversation.getLastMessage().getFrom();

                if (conversation.getType() == EMConversation.EMConversationType.GroupChat && last.getBooleanAttribute("Admin_Create_Group", false)) {
                    if (!last.getBooleanAttribute("Is_Create", false)) {
                        iterator.remove();
                        BusUtils.post("message_read");
                    }
                } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    iterator.remove();
                    BusUtils.post("message_read");
                } else if (last.getBody().toString().contains("admin Invite_you_to_join_a_group_chat")) {
                    conversation.removeMessage(last.getMsgId());
                    iterator.remove();
                    BusUtils.post("message_read");
                }
            }
        }
    }

    /**
     * Besides handing the rows to the adapter, switches between the empty-message layout and the
     * list layout; zero rows shows the empty layout.
     */
    private synchronized void refreshList(List<EMConversation> yanConversationList, XiaoYanNotice notice) {
        List<YTMessage> msgSourceList = buildMessages(yanConversationList, notice);
        adapter.setMessages(msgSourceList);
        if (msgSourceList != null && msgSourceList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listRel.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listRel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNetDisconnected() {
        Log.e(TAG, "onNetDisconnected --------abc---11111");
        // post runs the change on the view's UI thread, so the callback may arrive on any thread.
        netStateLayout.post(new Runnable() {
            @Override
            public void run() {
                netStateLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        Log.e(TAG, "onNetConnected --------abc---11111");
        netStateLayout.post(new Runnable() {
            @Override
            public void run() {
                netStateLayout.setVisibility(View.GONE);
            }
        });
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openItem(position);
        }
    }

    private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions count header views, so they are subtracted to get the adapter
            // index; a long-press on a header does nothing but is still consumed.
            final int headerCount = listView.getHeaderViewsCount();
            if (position >= headerCount) {
                adapter.setHighlightedPosition(position - headerCount);
                clickPosition = position - headerCount;
                // The current pin state of the row chooses the dialog: pinned rows get the unpin
                // dialog, unpinned rows the pin dialog.
                if (ChatSetTopDao.queryIsSetChatSetTop(getConversationId(clickPosition))) {
                    cancelSetTopDialog.setClickedView(view);
                    cancelSetTopDialog.show();
                } else {
                    setTopDialog.setClickedView(view);
                    setTopDialog.show();
                }
            }
            // Returning true consumes the long-press, so the item click listener does not also
            // open the row.
            return true;
        }
    }

    private class NetStateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (adapter != null) {
                adapter.setHighlightedPosition(-1);
            }
            switch (v.getId()) {
                // Opens the system Wi-Fi settings when the offline banner is tapped.
                case R.id.fellow_message_net_state_rel:
                    openWifiSettings(getActivity());
                    break;
            }
        }
    }

    /**
     * Opens a row. A single chat goes straight to ChatActivity. A group chat uses the local group
     * record: a record without a group id triggers a server query, a removed group does nothing,
     * and otherwise the group opens directly when chatUtils.getChatGroup accepts it, or after its
     * detail is fetched. The notice row opens the notices screen.
     */
    private void openItem(int position) {
        adapter.setHighlightedPosition(-1);
        YTMessage item = (YTMessage) adapter.getItem(position);
        if (item.getType() == 0) {
            EMConversation mEMConversation = item.getmEMConversation();
            String conversationId = mEMConversation.conversationId();
            // This intent is used only for single chats; the group paths build their own in
            // openGroupChat.
            Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
            intent.putExtra("userId", conversationId);
            if (mEMConversation.getType() == EMConversation.EMConversationType.GroupChat) {
                ChatGroup mChatGroup = ChatGroupDao.getChatGroupDao(conversationId);

                // A local record without a group id is treated as not stored locally.
                if (mChatGroup.getGroupId() != null) {
                    if (mChatGroup.isRemoved()) {
                        return;
                    }
                    if (chatUtils.getChatGroup(mChatGroup)) {
                        openGroupChat(mChatGroup);
                    } else {
                        loadGroupDetail(mChatGroup.getGroupId(), conversationId);
                    }
                } else {
                    // 本地没有群信息时从服务器查询
                    loadGroupChat(1, 1000, conversationId);
                }
            } else {
                intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                // Needed because the intent is built from the application context rather than the
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (item.getType() == 1) {
            startActivity(new Intent(TMapApplication.getAppContext(), XiaoYanNoticesActivity.class));
        }
    }

    /**
     * Static and driven only by the activity argument, so any screen can use it to open the system
     * Wi-Fi settings.
     */
    public static void openWifiSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * Merges refresh requests: if a reload is already queued, the call does nothing, so three
     * messages arriving before the Handler runs give a single rebuild. Bus posts with the
     * "message_receive" tag also land here.
     */
    @BusUtils.Bus(tag = "message_receive")
    public void reflashMsg(List<EMMessage> messages) {
        if (!handler.hasMessages(MSG_RELOAD)) {
            LogManager.errorTagged(TAG, "FellowMessageFragment:reflashMsg---QMT-----content--->");
            handler.sendEmptyMessage(MSG_RELOAD);
        }
    }

    /**
     * 删除群聊中的入群邀请消息
     */
    private void removeGroupInviteMessages() {
        // Walks every group chat held by the chat client and deletes each message whose body text
        // contains the invite marker; for each one it also marks the message's recipient group as
        // not removed in the local group table. The lock is taken on the map returned by the
        // client.
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {

                    List<EMMessage> allMessages = conversation.getAllMessages();
                    for (EMMessage msg : allMessages) {
                        if (msg.getBody().toString().contains("admin Invite_you_to_join_a_group_chat")) {
                            conversation.removeMessage(msg.getMsgId());
                            ChatGroupDao.setRemovedFromChatGroup(msg.getTo(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that created the fragment, and
     * every reload happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RELOAD:
                    LogManager.errorTagged(TAG, "FellowMessageFragment:handlerMessage---QMT------->");
                    conversationCache.clear();
                    // Invite removal and deletion of the "admin" conversation come before loading,
                    // so the list loaded next already reflects both.
                    removeGroupInviteMessages();
                    EMClient.getInstance().chatManager().deleteConversation("admin", true);
                    List<EMConversation> conversation = TMapApplication.getEMCoreHelperInstance().loadConversationList();
                    LogManager.errorTagged(TAG, "FellowMessageFragment:handlerMessage---QMT------Conversation.size->" + conversation.size());
                    // Copies into conversationCache, which removeInvalidConversations then edits
                    // during refreshList.
                    conversationCache.addAll(conversation);
                    loadNotice();
                    refreshList(conversationCache, notice);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The last group detail fetched by loadGroupDetail, also passed to openGroupChat.
     */
    private ChatGroup currentGroup;

    /**
     * 查询群聊列表，找到对应的群后打开群聊
     */
    private void loadGroupChat(int pageNo, int pageSize, final String chatGroupId) {
        // Does nothing while logged out, so tapping a group with no local record has no effect
        // then.
        if (UserPrefs.isLogin() == false) {
            return;
        }
        GroupChatApi.listSubscribedChats(pageNo, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged(TAG, "getChatGroupHistoryDataForQuery----response=" + myResult);

                // On success, saves every returned group locally and then looks for the tapped
                // one. A group with an id opens directly or after its detail is fetched; otherwise
                // a toast says non-members cannot view it. A non-success code is parsed as an
                // integer to look up the error text.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatResponseBean.class);
                    List<ChatGroup> chatGroupList = bean.getChatGroups();
                    ChatGroupDao.saveChatGroupsAll(chatGroupList);
                    // findGroup never returns null; when nothing matches, getId of the empty
                    // object is null and the non-member branch runs.
                    ChatGroup mChatGroup = findGroup(chatGroupList, chatGroupId);
                    if (mChatGroup.getId() != null) {
                        if (chatUtils.getChatGroup(mChatGroup)) {
                            openGroupChat(mChatGroup);
                        } else {
                            loadGroupDetail(mChatGroup.getId(), chatGroupId);
                        }
                    } else {
                        LogManager.errorTagged(TAG, "非群成员无法查看---");
                        ToastUtil.showLongToast(getActivity(), "非群成员无法查看");
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 获取群聊详情
     */
    private void loadGroupDetail(String chatGroupId, final String userId) {
        if (UserPrefs.isLogin() == false) {
            return;
        }
        GroupChatApi.getChatDetail(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    currentGroup = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatGroup.class);
                    ChatGroupMemberDao.saveGroupMembersAll(currentGroup.getGroupId(), currentGroup.getChatGroupId(), currentGroup.getMembers());
                    openGroupChat(currentGroup);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Opens ChatActivity in group mode, with the chat group id passed as the userId extra and the
     * whole group object attached.
     */
    private void openGroupChat(ChatGroup mChatGroup) {
        Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
        intent.putExtra("userId", mChatGroup.getChatGroupId());
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("chatGroupDetail", mChatGroup);
        startActivity(intent);
    }

    /**
     * Matches on chat group id ignoring case and returns the first match. A null or empty list, or
     * no match, returns a new empty ChatGroup rather than null, and callers check getId for null.
     */
    private ChatGroup findGroup(List<ChatGroup> chatGroupList, String chatGroupId) {
        ChatGroup mChatGroup = new ChatGroup();
        if (chatGroupList != null && chatGroupList.size() > 0) {
            for (int i = 0; i < chatGroupList.size(); i++) {
                ChatGroup bean = chatGroupList.get(i);
                if (bean.getChatGroupId().equalsIgnoreCase(chatGroupId)) {
                    mChatGroup = bean;
                    break;
                }
            }
        }
        return mChatGroup;
    }
}

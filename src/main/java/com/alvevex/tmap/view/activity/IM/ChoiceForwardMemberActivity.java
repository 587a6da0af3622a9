/*
 * Lets the user pick friends and group chats as recipients, then sends each one either a copy of
 * an existing chat message (when the launching intent carries forward_msg_id) or the picture,
 * video, external file or location waiting in GlobalState and systemPicPath. onCreate starts two
 * network requests. Their results are turned into SortModel rows, sorted by uppercase pinyin key,
 * reordered so pinned chats come first, and handed to the two adapters. The top-right button
 * switches between tap-to-send and check-to-select modes. choiceFriends and choiceGroups hold the
 * checked ids, and every send loop writes toChatUsername before each call because the send methods
 * read that field as the recipient. After sending, the shared GlobalState paths are cleared and
 * the activity finishes.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.PathUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.view.adapter.ShareMemberAdapter;
import com.alvevex.tmap.view.adapter.CheckableMemberAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * 消息转发时，通过选择好友或者群聊把消息转发出去
 */
public class ChoiceForwardMemberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topBarBackIv;
    private TextView topBarBackTv;
    private ImageView topBarCloseIv;
    private TextView topBarLeftTv;
    private ImageView topBarMoreRightIv;
    private ImageView topBarDeleteRightIv;
    private ImageView topBarRightIv;
    private TextView topBarRightTv;
    private TextView topBarTitleTv;

    private FlexibleListView chatForwardListview;
    private SideBar chatForwardSidebar;

    private RelativeLayout chatForwardMemRel; // 好友标题栏
    private TextView chatForwardMemAddTv;
    private ImageView chatForwardMemAddDownarrowIv;
    // 好友列表
    private List<Friend> friends; //同路人好友
    private PinyinHelper characterParser;
    private SortKeyComparator pinyinComparator;
    private List<SortModel> sourceDataList;
    private CheckableMemberAdapter adapter;
    private FrameLayout chatForwardIndexFl;
    /**
     * User ids of checked friends. The check listener adds an id only when absent, so each id
     * appears at most once, and the send loops walk this list in insertion order.
     */
    private List<String> choiceFriends = new ArrayList<>();

    private RelativeLayout chatForwardGroupRel;//群聊标题栏
    private TextView chatForwardGroupAddTv;
    private ImageView chatForwardGroupAddDownarrowIv;
    private List<ChatGroup> chatGroups; // 群聊列表
    private FlexibleListView chatForwardListview2;
    private List<SortModel> groupSourceDataList;// 群聊数据源
    private SideBar chatForwardSidebar2;
    private ShareMemberAdapter groupAdapter;
    private FrameLayout chatForwardIndex2Fl;
    /**
     * Chat group ids of checked groups, kept free of duplicates the same way as choiceFriends.
     * Both lists are cleared whenever multi-select is entered or cancelled.
     */
    private List<String> choiceGroups = new ArrayList<>();

    private String groupId;

    /**
     * The current recipient id. sendBigExpressionMessage, sendTextMessage and every other sender
     * below read it, so callers must assign it before each send; the loops reassign it per
     * recipient.
     */
    protected String toChatUsername;

    // 分页
    private int maxPageNumber = 1;
    /**
     * Page state for the friend request. onCreate asks for page 1 of 1000. The pull handlers only
     * move pageNumber inside 1..maxPageNumber, so with both at 1 neither pull changes the page.
     */
    private int pageNumber = 1;
    private int pageSize = 1000;

    /**
     * Only the first tap on the right button takes the isFirst branch of onClick. The cancel
     * action never resets it, so later taps are routed by the button's text instead.
     */
    private boolean isFirst = true; // 第一次进来选择
    /**
     * When true, a forwarded voice message is sent as the text stored in its transContent
     * attribute instead of as audio.
     */
    private boolean isTrans = false; // 是否消息转文字
    private boolean memberShow = true; //同路人好友是否显示

    private boolean groupShow = true; //同路人群聊是否显示

    /**
     * File path resolved from an ACTION_SEND stream. sendPicOrVedio uses it only when no
     * GlobalState picture or video path is set.
     */
    private String systemPicPath = ""; // 外部图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_choice_forward_member);
        // The layout is handed to BaseActivity before super.onCreate, and views are looked up only
        // after that, in initView.
        super.onCreate(savedInstanceState);
        // initView must run before initListener because initListener attaches listeners to views
        // that initView looks up.
        initView();
        initListener();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // 判断是本地转发还是外部转发
        if (intent.hasExtra("forward_msg_id")) {
            forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            isTrans = getIntent().getBooleanExtra("isTrans", false);
        } else if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (!UserPrefs.isLogin()) {
                startActivity(new Intent(this, phoneLogin.class));
                finish();
            } else {
                // The key read here is the value of Intent.EXTRA_STREAM. A missing stream gives a
                // null Uri, which getRealPathFromURI turns into a null path.
                Uri uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                systemPicPath = getRealPathFromURI(uri);
                LogManager.errorTagged("ChoiceForwardMemberActivity", "-------文件路径:" + systemPicPath);
            }
        }
        // The loading dialog is dismissed only by the group request's callbacks and by
        // setGetGroupsState. The friend request never closes it.
        VoiceUtils.showLoading(this, "正在加载...");
        getFriendsDataForQuery(pageNumber, pageSize); // 获取好友列表
        getChatGroupHistoryDataForQuery(pageNumber, pageSize); //获取聊天群组
    }

    /**
     * @param contentUri
     * @return 转换URI为String路径
     */
    private String getRealPathFromURI(Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        if ("file".equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        // Any other scheme is queried for the MediaStore DATA column, and only the first row is
        // read.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // If there is no row, or the column index is -1, the result is null. The cursor is closed
        // on both return paths.
        if (cursor.moveToNext()) {
            // 根据索引值获取文件路径
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = index >= 0 ? cursor.getString(index) : null;
            cursor.close();
            return path;
        }
        cursor.close();
        return null;
    }

    protected void initView() {
        topBarBackIv = (ImageView) findViewById(R.id.topBar_back_iv);
        topBarBackTv = (TextView) findViewById(R.id.topBar_back_tv);
        topBarCloseIv = (ImageView) findViewById(R.id.topBar_close_iv);
        topBarLeftTv = (TextView) findViewById(R.id.topBar_left_tv);
        topBarTitleTv = (TextView) findViewById(R.id.topBar_title_tv);
        topBarRightTv = (TextView) findViewById(R.id.topBar_right_tv);
        topBarRightIv = (ImageView) findViewById(R.id.topBar_right_iv);
        topBarDeleteRightIv = (ImageView) findViewById(R.id.topBar_delete_right_iv);
        topBarMoreRightIv = (ImageView) findViewById(R.id.topBar_more_right_iv);

        chatForwardMemRel = (RelativeLayout) findViewById(R.id.chat_forward_mem_rel);
        chatForwardMemAddTv = (TextView) findViewById(R.id.chat_forward_mem_add_tv);
        chatForwardMemAddDownarrowIv = (ImageView) findViewById(R.id.chat_forward_mem_add_downarrow_iv);
        chatForwardIndexFl = (FrameLayout) findViewById(R.id.chat_forward_index_fl);
        chatForwardListview = (FlexibleListView) findViewById(R.id.chat_forward_listview);
        chatForwardSidebar = (SideBar) findViewById(R.id.chat_forward_sidebar);

        chatForwardGroupRel = (RelativeLayout) findViewById(R.id.chat_forward_group_rel);
        chatForwardGroupAddTv = (TextView) findViewById(R.id.chat_forward_group_add_tv);
        chatForwardGroupAddDownarrowIv = (ImageView) findViewById(R.id.chat_forward_group_add_downarrow_iv);
        chatForwardIndex2Fl = (FrameLayout) findViewById(R.id.chat_forward_index2_fl);
        chatForwardListview2 = (FlexibleListView) findViewById(R.id.chat_forward_listview2);
        chatForwardSidebar2 = (SideBar) findViewById(R.id.chat_forward_sidebar2);

        // The activity starts in tap-to-send mode: the close icon is shown and the back arrow
        // hidden. The left cancel text is only shown once multi-select is entered.
        topBarCloseIv.setVisibility(View.VISIBLE);
        topBarBackIv.setVisibility(View.GONE);

        topBarTitleTv.setText("选择好友");
        // The right button's text doubles as the mode flag. Later branches compare it with the
        // literal strings 多选 and 确定, so the resource strings set here and in onClick must match
        // those texts exactly for the mode logic to fire.
        topBarRightTv.setText(getResources().getString(R.string.msg_choice_forward));
        topBarRightTv.setEnabled(true);
        topBarRightTv.setTextColor(getResources().getColor(R.color.black));
        topBarRightTv.setVisibility(View.VISIBLE);

        // initIndexBar must run first, because it creates characterParser and pinyinComparator,
        // which initGroupIndexBar and filledGroupData use. Here friends and chatGroups are still
        // null, so both adapters start with empty lists.
        initIndexBar();
        initGroupIndexBar();
    }


    /**
     * 初始化字母排序侧边栏
     */
    protected void initIndexBar() {
        // characterParser is shared with filledData and filledGroupData, and pinyinComparator with
        // every later sort.
        characterParser = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();

        // 根据a-z进行排序源数据
        sourceDataList = filledData(friends);
        // Rows are first sorted by pinyin, then sortSetTopData moves pinned friends to the front.
        // The later pass keeps the pinyin order among unpinned rows.
        Collections.sort(sourceDataList, pinyinComparator);
        sourceDataList = sortSetTopData(sourceDataList);
        adapter = new CheckableMemberAdapter(this, sourceDataList);
        // 第一次进来，不选中
        adapter.clearChecked();
        chatForwardListview.setAdapter(adapter);

        adapter.setListener(new CheckableMemberAdapter.OnFriendItemCheckedListener() {
            @Override
            public void onItemCheckedChangeListener(int position, boolean isCollected) {
                // The position indexes sourceDataList, so that list must be the same one the
                // adapter currently shows. setGetFriendsState reassigns both together.
                String userId = sourceDataList.get(position).getFriend().getUserId(); //用户名
                if (isCollected) {
                    if (!choiceFriends.contains(userId))
                        choiceFriends.add(userId);
                } else {
                    if (choiceFriends.contains(userId))
                        choiceFriends.remove(userId);
                }
                // 选中按钮
                if ((choiceFriends != null && choiceFriends.size() != 0) || (choiceGroups != null && choiceGroups.size() != 0)) {
                    // 切换确定按钮可以点击状态
                    if (topBarRightTv.getText().equals("确定")) {
                        topBarRightTv.setEnabled(true);
                        topBarRightTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                        topBarRightTv.setBackgroundResource(R.drawable.rect_gray_check);
                    } else if (topBarRightTv.getText().equals("多选") && (choiceFriends != null && choiceFriends.size() > 0 || (choiceGroups != null && choiceGroups.size() > 0))) {
                        // 发送数据
                        topBarRightTv.setEnabled(false);
                        // Friends are sent to first, then groups. Each pass sets toChatUsername
                        // before calling, because the sender methods read that field. Without a
                        // forward_msg_id, the shared media path is used instead.
                        if (choiceFriends != null) {
                            for (int i = 0; i < choiceFriends.size(); i++) {
                                toChatUsername = choiceFriends.get(i);
                                if (TextUtils.isEmpty(forward_msg_id)) {
                                    sendPicOrVedio(EaseConstant.CHATTYPE_SINGLE, toChatUsername);
                                } else {
                                    forwardMessage(EaseConstant.CHATTYPE_SINGLE);
                                }
                            }
                        }
                        if (choiceGroups != null) {
                            for (int i = 0; i < choiceGroups.size(); i++) {
                                toChatUsername = choiceGroups.get(i);
                                if (TextUtils.isEmpty(forward_msg_id)) {
                                    sendPicOrVedio(EaseConstant.CHATTYPE_GROUP, toChatUsername);
                                } else {
                                    forwardMessage(EaseConstant.CHATTYPE_GROUP);
                                }
                            }
                        }
                        // 清空待分享的图片和视频路径
                        GlobalState.shareVideoPath = "";
                        GlobalState.sharePicPath = "";
                        topBarRightTv.setEnabled(true);
                        finish();
                    }
                } else {
                    // 不可点击
                    if (topBarRightTv.getText().equals("多选")) {
                        topBarRightTv.setEnabled(true);
                        topBarRightTv.setTextColor(getResources().getColor(R.color.black));
                        topBarRightTv.setBackgroundResource(0);
                        topBarRightTv.setBackgroundResource(R.drawable.rect_gray_white);
                    } else {
                        topBarRightTv.setEnabled(false);
                        topBarRightTv.setTextColor(getResources().getColor(R.color.white));
                        topBarRightTv.setBackgroundResource(R.drawable.rect_gray);
                    }
                }
                // 设置名称
                setTitle();
            }
        });

        chatForwardSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    chatForwardListview.setSelection(position);
                }
            }
        });

        // 上下拉分页
        chatForwardListview.setOnPullListener(new FlexibleListView.OnPullListener() {

            @Override
            public void onPullDown() {
                // Pulling down goes back one page, but never below page 1.
                if (pageNumber > 1) {
                    pageNumber -= 1;
                    getFriendsDataForQuery(pageNumber, pageSize); // 获取好友列表
                }
            }

            @Override
            public void onPullUp() {
                // Pulling up advances one page only while pageNumber is below maxPageNumber.
                if (pageNumber < maxPageNumber) {
                    pageNumber += 1;
                    getFriendsDataForQuery(pageNumber, pageSize); // 获取好友列表
                }
            }
        });

        chatForwardListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A plain tap sends straight to the tapped friend and finishes, with no
                // confirmation and no use of the checked lists.
                toChatUsername = sourceDataList.get(position).getFriend().getUserId(); //用户名
                if (TextUtils.isEmpty(forward_msg_id)) {
                    sendPicOrVedio(EaseConstant.CHATTYPE_SINGLE, toChatUsername);
                } else {
                    forwardMessage(EaseConstant.CHATTYPE_SINGLE);
                }
                // 清空待分享的图片和视频路径
                GlobalState.shareVideoPath = "";
                GlobalState.sharePicPath = "";
                finish();
            }
        });
    }

    /**
     * Builds the title from the two lists. For example, 3 friends, 2 groups and 1 checked friend
     * in 确定 mode give 选择(1/5). In 多选 mode the title is 选择同路人, and for any other button text it is
     * empty.
     */
    private void setTitle() {
         // 设置名称
        int totalCount = 0; //总人数
        int chooseCount = 0; //选择的人数
        if (friends != null)
            totalCount += friends.size();
        if (chatGroups != null)
            totalCount += chatGroups.size();
        if (choiceFriends != null)
            chooseCount += choiceFriends.size();
        if (choiceGroups != null)
            chooseCount += choiceGroups.size();

        String countText;
        if (topBarRightTv.getText().equals("确定"))
            countText = "选择" + "(" + chooseCount + "/" + totalCount + ")";
        else if (topBarRightTv.getText().equals("多选"))
            countText = "选择同路人";
        else
            countText = "";
        topBarTitleTv.setText(countText);
    }

    /**
     * 初始化字母排序侧边栏群聊
     */
    protected void initGroupIndexBar() {
        // 根据a-z进行排序源数据
        groupSourceDataList = filledGroupData(chatGroups);
        // Uses the comparator created in initIndexBar, which is why that method must run first.
        Collections.sort(groupSourceDataList, pinyinComparator);
        groupSourceDataList = sortGroupSetTopData(groupSourceDataList);
        groupAdapter = new ShareMemberAdapter(this, groupSourceDataList);
        // 第一次进来，不选中
        groupAdapter.clearChecked();
        chatForwardListview2.setAdapter(groupAdapter);
        groupAdapter.setListener(new ShareMemberAdapter.OnShareItemCheckedListener() {
            @Override
            public void onItemCheckedChangeListener(int position, boolean isCollected) {
                // The position indexes groupSourceDataList, which setGetGroupsState keeps in step
                // with groupAdapter.
                String id = groupSourceDataList.get(position).getChatGroup().getChatGroupId(); //群组ID
                if (isCollected) {
                    if (!choiceGroups.contains(id))
                        choiceGroups.add(id);
                } else {
                    if (choiceGroups.contains(id))
                        choiceGroups.remove(id);
                }
                // 选中按钮
                if ((choiceGroups != null && choiceGroups.size() != 0) || (choiceFriends != null && choiceFriends.size() != 0)) {
                    // 切换确定按钮可以点击状态
                    if (topBarRightTv.getText().equals("确定")) {
                        topBarRightTv.setEnabled(true);
                        topBarRightTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                        topBarRightTv.setBackgroundResource(R.drawable.rect_gray_check);
                    } else if (topBarRightTv.getText().equals("多选") && (choiceFriends != null && choiceFriends.size() > 0 || (choiceGroups != null && choiceGroups.size() > 0))) {
                        // 发送数据
                        topBarRightTv.setEnabled(false);
                        // Both recipient lists are sent here, so checking a group can also
                        // dispatch to friends already checked.
                        if (choiceFriends != null) {
                            for (int i = 0; i < choiceFriends.size(); i++) {
                                toChatUsername = choiceFriends.get(i);
                                if (TextUtils.isEmpty(forward_msg_id)) {
                                    sendPicOrVedio(EaseConstant.CHATTYPE_SINGLE, toChatUsername);
                                } else {
                                    forwardMessage(EaseConstant.CHATTYPE_SINGLE);
                                }
                            }
                        }
                        if (choiceGroups != null) {
                            for (int i = 0; i < choiceGroups.size(); i++) {
                                toChatUsername = choiceGroups.get(i);
                                if (TextUtils.isEmpty(forward_msg_id)) {
                                    sendPicOrVedio(EaseConstant.CHATTYPE_GROUP, toChatUsername);
                                } else {
                                    forwardMessage(EaseConstant.CHATTYPE_GROUP);
                                }
                            }
                        }
                        // 清空待分享的图片和视频路径
                        GlobalState.shareVideoPath = "";
                        GlobalState.sharePicPath = "";
                        topBarRightTv.setEnabled(true);
                        finish();
                    }
                } else {
                    // 不可点击
                    if (topBarRightTv.getText().equals("多选")) {
                        topBarRightTv.setEnabled(true);
                        topBarRightTv.setTextColor(getResources().getColor(R.color.black));
                        topBarRightTv.setBackgroundResource(0);
                        topBarRightTv.setBackgroundResource(R.drawable.rect_gray_white);
                    } else {
                        topBarRightTv.setEnabled(false);
                        topBarRightTv.setTextColor(getResources().getColor(R.color.group_item_gray_text));
                        topBarRightTv.setBackgroundResource(R.drawable.rect_gray);
                    }
                }
                // 设置名称
                setTitle();
            }
        });

        chatForwardListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A plain tap sends straight to the tapped group, using its chat group id as the
                // recipient, and then finishes.
                toChatUsername = groupSourceDataList.get(position).getChatGroup().getChatGroupId(); //会话ID
                if (TextUtils.isEmpty(forward_msg_id)) {
                    sendPicOrVedio(EaseConstant.CHATTYPE_GROUP, toChatUsername);
                } else {
                    forwardMessage(EaseConstant.CHATTYPE_GROUP);
                }
                // 清空待分享的图片和视频路径
                GlobalState.shareVideoPath = "";
                GlobalState.sharePicPath = "";
                finish();
            }
        });
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<SortModel> filledData(List<Friend> date) {
        // A null list gives an empty list, which is what initIndexBar gets before the friend
        // request returns.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (date == null)
            return mSortList;
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            // The display name is the remark name if set, otherwise the nickname, otherwise the
            // tmap id. That name drives both sorting and the section letter.
            String name = date.get(i).getTmapId();
            if (!TextUtils.isEmpty(date.get(i).getRemarkName())) {
                name = date.get(i).getRemarkName();
            } else if (!TextUtils.isEmpty(date.get(i).getNickname()))
                name = date.get(i).getNickname();
            sortModel.setName(name);
            sortModel.setFriend(date.get(i)); //设置元数据
            // 汉字转换成拼音
            String pinyin = characterParser.toPinyin(name);
            String sortString = "";
            String sortKey = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(pinyin)) {
                sortKey = pinyin.toUpperCase();
                sortString = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(sortKey); //设置排序字段
            } else
                sortModel.setSortKey("");
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 按照首字母和置顶排序
     * @param list
     * @return
     */
    private List<SortModel> sortSetTopData(List<SortModel> list){
        // The output holds the pinned rows first, in ChatSetTopComparator order, then every
        // unpinned row in the incoming pinyin order. For example, rows [A, B, C] with only C
        // pinned give [C, A, B].
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if(list!=null){
            List<ChatSetTopDbBean> chatSetTopList = ChatSetTopDao.getAllChatSetTop(); //获取所有的置顶
            Collections.sort(chatSetTopList,new ChatSetTopComparator()); //根据时间排序
            if(chatSetTopList != null && list!=null){
                // Each pinned record takes at most one row, the first whose user id matches it
                // case-insensitively. A pinned record that matches no friend adds nothing.
                for (ChatSetTopDbBean set : chatSetTopList){
                    for (SortModel sortModel: list) {
                        if(set.userId.equalsIgnoreCase(sortModel.getFriend().getUserId())){ //置顶的用户Id和消息匹配加入列表
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
                // Unpinned rows are found with a separate per-row database query,
                // queryIsSetChatSetTop, rather than by checking against the loop above.
                for (SortModel sortModel: list) {
                    if(!ChatSetTopDao.queryIsSetChatSetTop(sortModel.getFriend().getUserId())){ //非置顶的加入列表
                        mSortList.add(sortModel);
                    }
                }
            }
        }
        return mSortList;
    }

    /**
     * 按照首字母和置顶排序
     * @param list
     * @return
     */
    private List<SortModel> sortGroupSetTopData(List<SortModel> list){
        // The group version uses the same pinned table as friends. It compares the stored userId
        // field with each chat group id, so a group counts as pinned when its id was pinned.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if(list!=null){
            List<ChatSetTopDbBean> chatSetTopList = ChatSetTopDao.getAllChatSetTop(); //获取所有的置顶
            Collections.sort(chatSetTopList,new ChatSetTopComparator()); //根据时间排序
            if(chatSetTopList != null && list!=null){
                for (ChatSetTopDbBean set : chatSetTopList){
                    for (SortModel sortModel: list) {
                        if(set.userId.equalsIgnoreCase(sortModel.getChatGroup().getChatGroupId())){ //置顶的用户Id和消息匹配加入列表
                            mSortList.add(sortModel);
                            break;
                        }
                    }
                }
                for (SortModel sortModel: list) {
                    if(!ChatSetTopDao.queryIsSetChatSetTop(sortModel.getChatGroup().getChatGroupId())){ //非置顶的加入列表
                        mSortList.add(sortModel);
                    }
                }
            }
        }
        return mSortList;
    }

    /**
     * 为ListView填充群聊数据
     *
     * @param date
     * @return
     */
    private List<SortModel> filledGroupData(List<ChatGroup> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (date == null)
            return mSortList;
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            String name = date.get(i).getName();
            // Groups with a null or empty name are shown and sorted as 未命名.
            if (name == null || name.equalsIgnoreCase(""))
                name = "未命名";
            sortModel.setName(name);
            sortModel.setChatGroup(date.get(i)); //设置元数据
            // 汉字转换成拼音
            String pinyin = characterParser.toPinyin(name);
            String sortString = "";
            String sortKey = "";
            // The sort key and section letter are built the same way as for friends: uppercase
            // pinyin, and its first letter or # when that is not A to Z.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(pinyin)) {
                sortKey = pinyin.toUpperCase();
                sortString = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(sortKey); //设置排序字段
            } else
                sortModel.setSortKey("");
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    protected void initListener() {
        topBarCloseIv.setOnClickListener(this);
        topBarLeftTv.setOnClickListener(this);
        topBarRightTv.setOnClickListener(this);

        // Both section header rows are clickable and toggle their list's visibility through
        // onClick.
        chatForwardMemRel.setOnClickListener(this);

        chatForwardGroupRel.setOnClickListener(this);

        // 上下拉不做处理
        chatForwardListview.setOnPullListener(new FlexibleListView.OnPullListener() {

            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initConfig runs on every resume, not only the first time the activity opens.
        initConfig();
    }

    // 初始化配置
    private void initConfig() {
        // Runs on every resume. While GlobalState.sharePicPath holds a value, removeNaviCollection
        // is called for the current user, and success, fault and error are all ignored.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            AddressApi2.removeNaviCollection(TalkieLocationManager.getUserIdentity(), new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String body) {

                }

                @Override
                public void onFault(String errorMsg) {

                }

                @Override
                public void onError(int code) {

                }
            }, TMapApplication.getAppContext()));
        }
    }

    /**
     * The header row stays visible in both states so it can be tapped again to expand. Only the
     * list is hidden, and the arrow flips.
     */
    private void memberAddShow(boolean show) {
        if (show) {
            chatForwardMemAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_down_arrow));
            chatForwardMemRel.setVisibility(View.VISIBLE);
            chatForwardListview.setVisibility(View.VISIBLE);
            // The list height is recomputed after the list becomes visible again.
            ValidationUtils.setListViewHeight(chatForwardListview); // 重新计算列表高度
        } else {
            chatForwardMemAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_up_arrow));
            chatForwardMemRel.setVisibility(View.VISIBLE);
            chatForwardListview.setVisibility(View.GONE);
        }
    }

    /**
     * Same expand and collapse behaviour for the group section, using its own arrow and list.
     */
    private void groupAddShow(boolean show) {
        if (show) {
            chatForwardGroupAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_down_arrow));
            chatForwardGroupRel.setVisibility(View.VISIBLE);
            chatForwardListview2.setVisibility(View.VISIBLE);
            ValidationUtils.setListViewHeight(chatForwardListview2); // 重新计算列表高度
        } else {
            chatForwardGroupAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_up_arrow));
            chatForwardGroupRel.setVisibility(View.VISIBLE);
            chatForwardListview2.setVisibility(View.GONE);
        }
    }

    /**
     * 监听列表滑动事件
     */
    private class OnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, avatars are loaded for the last visible range. While moving,
            // the adapter is told to disable avatars.
            if (scrollState == SCROLL_STATE_IDLE) {
                pageImgLoad(start_index, end_index);
            } else {
                adapter.setAvatarDisabled(true);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stores the visible range, clamped to the last index. For example, first=5,
            // visible=10 and total=12 give end 15, clamped to 11.
            start_index = firstVisibleItem;
            end_index = firstVisibleItem + visibleItemCount;
            if (end_index >= totalItemCount) {
                end_index = totalItemCount - 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBar_close_iv:
                finish();
                break;
            // Cancel leaves multi-select: it clears both selections, hides the check boxes and
            // restores the right button's text and style. isFirst stays false, so the next right
            // tap goes through the 多选 branch.
            case R.id.topBar_left_tv:
                choiceGroups.clear();
                choiceFriends.clear();
                // 取消选中
                if (adapter != null)
                    adapter.clearChecked();
                if (groupAdapter != null)
                    groupAdapter.clearChecked();
                topBarRightTv.setText(getResources().getString(R.string.msg_choice_forward));
                topBarRightTv.setEnabled(true);
                topBarRightTv.setTextColor(getResources().getColor(R.color.black));
                // The background is reset to 0 before the new drawable is applied, matching the
                // check listeners' 多选 path.
                topBarRightTv.setBackgroundResource(0);
                topBarRightTv.setBackgroundResource(R.drawable.rect_gray_white);

                topBarLeftTv.setVisibility(View.GONE);
                topBarCloseIv.setVisibility(View.VISIBLE);

                adapter.setCheckVisible(false);
                adapter.setMembers(sourceDataList);
                groupAdapter.setCheckVisible(false);
                groupAdapter.setMembers(groupSourceDataList);
                setTitle();
                break;
            case R.id.chat_forward_mem_rel:
                // Each tap flips the stored flag, and the new state is applied to the friend
                // section.
                memberShow = !memberShow;
                memberAddShow(memberShow);
                break;
            case R.id.chat_forward_group_rel:
                groupShow = !groupShow;
                groupAddShow(groupShow);
                break;
            case R.id.topBar_right_tv:
                // The first right tap enters multi-select: it clears any leftover checks, shows
                // the check boxes and turns the button into the confirm button.
                if (isFirst) {
                    choiceGroups.clear();
                    choiceFriends.clear();
                    if (adapter != null)
                        adapter.clearChecked();
                    if (groupAdapter != null)
                        groupAdapter.clearChecked();
                    topBarLeftTv.setVisibility(View.VISIBLE);
                    topBarCloseIv.setVisibility(View.GONE);
                    isFirst = false;
                    topBarRightTv.setText(getResources().getString(R.string.btn_invite_code_sure));
                    topBarRightTv.setBackgroundResource(R.drawable.rect_gray);
                    topBarRightTv.getBackground().setAlpha(255);
                    topBarRightTv.setTextColor(getResources().getColor(R.color.white));
                    adapter.setCheckVisible(true);
                    adapter.setMembers(sourceDataList); //刷新更新显示
                    groupAdapter.setCheckVisible(true);
                    groupAdapter.setMembers(groupSourceDataList);
                } else if (topBarRightTv.getText().equals("确定")) {
                    // 选好好友或者群组
                    if ((choiceFriends == null || choiceFriends.size() <= 0) && (choiceGroups == null || choiceGroups.size() <= 0)) {
                        ToastUtil.showLongToast(ChoiceForwardMemberActivity.this, "请选择同路人或者群组");
                        setTitle();
                        return;
                    }
                    // The button is disabled while the recipient loops run and re-enabled just
                    // before finish().
                    topBarRightTv.setEnabled(false);
                    // 发送数据
                    if (choiceFriends != null) {
                        for (int i = 0; i < choiceFriends.size(); i++) {
                            toChatUsername = choiceFriends.get(i);
                            if (TextUtils.isEmpty(forward_msg_id)) {
                                sendPicOrVedio(EaseConstant.CHATTYPE_SINGLE, toChatUsername);
                            } else {
                                forwardMessage(EaseConstant.CHATTYPE_SINGLE);
                            }
                        }
                    }
                    if (choiceGroups != null) {
                        for (int i = 0; i < choiceGroups.size(); i++) {
                            toChatUsername = choiceGroups.get(i);
                            if (TextUtils.isEmpty(forward_msg_id)) {
                                sendPicOrVedio(EaseConstant.CHATTYPE_GROUP, toChatUsername);
                            } else {
                                forwardMessage(EaseConstant.CHATTYPE_GROUP);
                            }
                        }
                    }
                    // 清空待分享的图片和视频路径
                    GlobalState.shareVideoPath = "";
                    GlobalState.sharePicPath = "";
                    topBarRightTv.setEnabled(true);
                    finish();

                } else if (topBarRightTv.getText().equals("多选")) {
                    topBarLeftTv.setVisibility(View.VISIBLE);
                    topBarCloseIv.setVisibility(View.GONE);
                    topBarRightTv.setText(getResources().getString(R.string.btn_invite_code_sure));
                    topBarRightTv.setBackgroundResource(R.drawable.rect_gray);
                    topBarRightTv.getBackground().setAlpha(255);
                    topBarRightTv.setTextColor(getResources().getColor(R.color.white));
                    adapter.setCheckVisible(true);
                    adapter.setMembers(sourceDataList);
                    groupAdapter.setCheckVisible(true);
                    groupAdapter.setMembers(groupSourceDataList);
                }
                // The title is refreshed after every right-button path, except the empty-confirm
                // return, which calls setTitle itself.
                setTitle(); // 重置名称
                break;
        }
    }

    /**
     * 获取同路人好友列表
     */
    private void getFriendsDataForQuery(int pageNumber, int pageSize) {
        FriendApi.getFriendList(pageNumber, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The envelope is parsed first, and its data is re-serialised to JSON and parsed
                // again as FriendResponseBean.
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    FriendResponseBean result = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), FriendResponseBean.class);
                    friends = result.getFriends();
                    setGetFriendsState(friends);
                } else {
                    // A failure code is converted with Integer.valueOf, so it must be numeric for
                    // an error message to be looked up.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Friend failures show a toast but leave the loading dialog up; the group
                // callbacks are what close it.
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 获取加入的中组
     */
    private void getChatGroupHistoryDataForQuery(int pageNumber, int pageSize) {
        GroupChatApi.listSubscribedChats(pageNumber, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean result = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatResponseBean.class);
                    // The group list is saved to the local ChatGroupDao before being displayed.
                    chatGroups = result.getChatGroups();
                    ChatGroupDao.saveChatGroupsAll(chatGroups);
                    setGetGroupsState(chatGroups);
                } else {
                    // Every group failure path closes the loading dialog, since this request is
                    // the one that owns it.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                    VoiceUtils.dismissLoading();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 处理好友的结果
     *
     * @param friendList
     */
    private void setGetFriendsState(List<Friend> friendList) {
        // An empty or null result hides the friend header. The old rows stay in the adapter,
        // because setMembers is only called in the else branch.
        if (friendList == null || friendList.size() == 0) {
            chatForwardMemRel.setVisibility(View.GONE);
        } else {
            chatForwardMemRel.setVisibility(View.VISIBLE);
            chatForwardMemAddTv.setText("同路人" + friendList.size() + "位");
            // The list is rebuilt in the same way as initIndexBar: pinyin sort, then pinned rows
            // first. The list height is recomputed after the adapter is updated.
            sourceDataList = filledData(friendList);
            Collections.sort(sourceDataList, pinyinComparator);
            sourceDataList = sortSetTopData(sourceDataList);
            adapter.setMembers(sourceDataList);
            setTitle();
            ValidationUtils.setListViewHeight(chatForwardListview);
        }
    }

    private void setGetGroupsState(List<ChatGroup> chatGroups) {
        if (chatGroups == null || chatGroups.size() == 0) {
            chatForwardGroupRel.setVisibility(View.GONE);
        } else {
            chatForwardGroupRel.setVisibility(View.VISIBLE);
            // The group header shows the group count, and the rows are rebuilt with the pinyin
            // sort followed by the pinned reordering.
            chatForwardGroupAddTv.setText("群聊" + chatGroups.size() + "个");
            groupSourceDataList = filledGroupData(chatGroups);
            Collections.sort(groupSourceDataList, pinyinComparator);
            groupSourceDataList = sortGroupSetTopData(groupSourceDataList);
            groupAdapter.setMembers(groupSourceDataList);
            setTitle();
            ValidationUtils.setListViewHeight(chatForwardListview2);
        }
        // The loading dialog is closed in both branches, so an empty group result still closes it.
        VoiceUtils.dismissLoading();
    }


    /**
     * 待转发消息的ID
     */
    private String forward_msg_id;

    // 依次尝试发送图片、视频、外部分享图片或位置
    private void sendPicOrVedio(int chatType, String user_name) {
        // This method runs once per recipient. The GlobalState paths are read fresh each time and
        // cleared only after all recipients are done.
        LogManager.errorTagged("NewChoiceForwardMemberActivity", "=======" + user_name + "    Pic->" + GlobalState.sharePicPath + "    vedio->" + GlobalState.shareVideoPath);
        // Only the first non-empty source is sent, in this order: GlobalState.sharePicPath as an
        // image path, shareVideoPath as a video path, systemPicPath, then the location when
        // isShareLocation is set. If none applies, nothing is sent.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            // 发送图片
            chatUtils.sendImageMessage(GlobalState.sharePicPath, user_name, chatType, new EMCallBackListener());
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            // 发送视频
            int videoDuration = DateTimeUtil.getVideoDuration(GlobalState.shareVideoPath); //视频时长
            // Each video send writes a new JPEG thumbnail, at quality 100, into the image
            // directory, named with the current millisecond time.
            final File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
            try {
                FileOutputStream fos = new FileOutputStream(file);
                Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(GlobalState.shareVideoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // Any exception while writing the thumbnail or sending is only printed, so that
                // recipient gets no message and no toast.
                chatUtils.sendVideoMessage(GlobalState.shareVideoPath, file.getAbsolutePath(), videoDuration, user_name, chatType, new EMCallBackListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(systemPicPath)) {
            // 发送外部分享图片
            chatUtils.sendImageMessage(systemPicPath, user_name, chatType, new EMCallBackListener());
        } else if (GlobalState.isShareLocation) {
            // 发送位置
            ArrayList<LocationDetailInfo> locationDetailInfos = (ArrayList<LocationDetailInfo>) new Select().from(LocationDetailInfo.class).orderBy(LocationDetailInfo_Table.id, false).queryList();
            // The location rows were read from the LocationDetailInfo table in descending id
            // order, and all of them are passed to sendLocationMessage.
            LogManager.errorTagged("GXW", "locationDetailInfos====" + locationDetailInfos.toString());
            for (LocationDetailInfo locationDetailInfo : locationDetailInfos) {
                LogManager.errorTagged("GXW", "Share Distance 11 ==========" + "locationDetailInfo=" + locationDetailInfo.toString());
            }
            LogManager.errorTagged("GXW", "Share Distance 22 ==========" + "end Point=" + GlobalState.currentPoi.getName());
            // The address is GlobalState.currentPoiName when it is set; otherwise an empty string
            // is sent.
            String address = "";
            if (!TextUtils.isEmpty(GlobalState.currentPoiName)) {
                address = GlobalState.currentPoiName;
            }
            // Coordinates and name come from GlobalState.currentPoi. This callback only toasts on
            // success and, unlike EMCallBackListener, posts no bus event.
            chatUtils.sendLocationMessage(GlobalState.currentPoi.getCoordinate().latitude,
                    GlobalState.currentPoi.getCoordinate().longitude, GlobalState.currentPoi.getName(), address, locationDetailInfos, user_name, chatType, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast("位置分享成功");
                        }

                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
        }
    }

    private void forwardMessage(int chatType) {
        // Without a stored message id nothing is sent; the method has no other effect.
        if (forward_msg_id != null) {
            forwardMessage(forward_msg_id, chatType);
        }
    }

    /**
     * 转发消息
     *
     * @param forward_msg_id
     */
    protected void forwardMessage(String forward_msg_id, int chatType) {
        // The source message is looked up by id in the local chat manager. It is looked up again
        // for every recipient, because the loops call this method once each.
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                // 文本消息
                if (forward_msg.getBooleanAttribute(
                        "em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null),
                            chatType);
                } else {
                    // 正常文本消息

                    sendTextMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(), chatType);
                }
                break;
            case IMAGE:
                // 图片消息，本地原图不存在时发送缩略图
                String imagePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
                // The local original image is used when the file exists; otherwise its local
                // thumbnail path is sent. A null local URL sends nothing.
                if (imagePath != null) {
                    sendImageMessage((new File(imagePath).exists() ? imagePath : ((EMImageMessageBody) forward_msg
                            .getBody()).thumbnailLocalPath()), chatType);
                }
                break;
            case VOICE:
                // 语音消息
                EMVoiceMessageBody emMessageBody = (EMVoiceMessageBody) forward_msg.getBody();
                String voicePath = emMessageBody.getLocalUrl();
                // With isTrans, the transContent attribute is sent as text, or an empty string if
                // it is absent. Otherwise the audio file is resent with its original length.
                if (isTrans) {
                    sendTextMessage(forward_msg.getStringAttribute("transContent", ""), chatType);
                } else {
                    if (voicePath != null) {
                        sendVoiceMessage(voicePath, emMessageBody.getLength(), chatType);
                    }
                }
                break;
            case VIDEO:
                // 视频消息
                String videoPath = ((EMVideoMessageBody) forward_msg.getBody()).getLocalUrl();
                if (videoPath != null) {
                    // A forwarded video gets a newly generated thumbnail and a duration read from
                    // its local file. Exceptions are printed and the send is skipped.
                    int videoDuration = DateTimeUtil.getVideoDuration(videoPath);
                    final File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(videoPath, file.getAbsolutePath(), videoDuration, chatType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case LOCATION:
                // 位置消息
                EMLocationMessageBody locBody = (EMLocationMessageBody) forward_msg.getBody();
                // The detail address defaults to an empty string. A wayList that cannot be read
                // stays null and is then left off the new message.
                String locationDetailAddress = forward_msg.getStringAttribute("locationDetailAddress", "");
                JSONArray wayListJsonArray = null;
                try {
                    wayListJsonArray = forward_msg.getJSONArrayAttribute("wayList");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (locBody != null) {
                    sendLocationMessage(locBody.getLatitude(), locBody.getLongitude(),
                            locBody.getAddress(), locationDetailAddress, chatType, wayListJsonArray);
                }
                break;
            // Only the local file path is forwarded; a null path sends nothing.
            case FILE: // 普通文件.
                String filePath = ((EMNormalFileMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    sendFileMessage(filePath, chatType);
                }
                break;
            default:
                break;
        }

        // If the source message belonged to a chat room, that room, named by the message's
        // getTo(), is left after each forward.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * send big expression message
     *
     * @param name
     * @param identityCode
     */
    protected void sendBigExpressionMessage(String name, String identityCode, int chatType) {
        // The recipient comes from toChatUsername. The group chat type is set before sendMessage,
        // which also reads chatType to add sender attributes.
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode);
        if (chatType == EaseConstant.CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        sendMessage(message, chatType);
    }

    /**
     * send text message
     *
     * @param content
     */
    protected void sendTextMessage(String content, int chatType) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        //如果是群聊，设置chattype 群聊
        if (chatType == EaseConstant.CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        sendMessage(message, chatType);
        // Text and image sends get an EMCallBackListener, which toasts and posts a bus event.
        // Voice, file, video and location sends below get none.
        message.setMessageStatusCallback(new EMCallBackListener());
    }

    /**
     * send image message
     *
     * @param imagePath
     */
    protected void sendImageMessage(String imagePath, int chatType) {
        // The false passed at creation is overridden by setSendOriginalImage(true) below. The file
        // length is set to 3 * 1024 = 3072, and the thumbnail size to 360 by 360.
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        body.setFileLength(3 * 1024);
        body.setThumbnailSize(360, 360);
        body.setSendOriginalImage(true);
        message.addBody(body);
        if (chatType == EaseConstant.CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        sendMessage(message, chatType);
        message.setMessageStatusCallback(new EMCallBackListener());
    }

    /**
     * send voice message
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length, int chatType) {
        // The voice file and its length are passed through as given. Only the chat type is
        // adjusted for groups.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        sendMessage(message, chatType);
    }

    /**
     * send file message
     *
     * @param filePath
     */
    protected void sendFileMessage(String filePath, int chatType) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        sendMessage(message, chatType);
    }

    /**
     * send video message
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength, int chatType) {
        // The thumbnail path must point to a file the caller has already written, as the VIDEO
        // case does.
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        sendMessage(message, chatType);
    }

    /**
     * send location message
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress, String locationDetailAddress, int chatType, JSONArray wayListJsonArray) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        // wayList is copied only when present. locationDetailAddress is always set, and may be
        // empty.
        if (wayListJsonArray != null) {
            message.setAttribute("wayList", wayListJsonArray);
        }
        message.setAttribute("locationDetailAddress", locationDetailAddress);
        sendMessage(message, chatType);
    }

    protected void sendMessage(EMMessage message, int chatType) {
        // A null message is dropped silently, before any attribute is set.
        if (message == null) {
            return;
        }
        // 如果是群聊，设置chattype,默认是单聊
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // For group sends, the nickname, tmap id and avatar are read from the locally stored
            // UserInfo for the current user id and attached to the message.
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            //发送消息时，把用户名称和头像链接发送过去
            message.setAttribute("nickname", userInfo.getNickname());
            message.setAttribute("tmap", userInfo.getTmapId());
            message.setAttribute("avatar", userInfo.getAvatar());

        }

        //在消息里面上传位置信息
        if (PreferenceStore.getBoolean("msg_upload_location", false)
                && TalkieLocationManager.lastPublishTime != 0
                && System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 60000
                && TalkieLocationManager.latitude > 0
                && TalkieLocationManager.longitude > 0
                && !TextUtils.isEmpty(TalkieLocationManager.address)) {
            LogManager.errorToFileTagged(TAG, "发消息传位置==locationAddress=" + TalkieLocationManager.address
                    + " lat=" + TalkieLocationManager.latitude
                    + " lng=" + TalkieLocationManager.longitude);

            // Coordinates and address are stored as string attributes, concatenated onto an empty
            // string.
            message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
            message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
            message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
        }

        EMClient.getInstance().chatManager().sendMessage(message);
        // After sending, the recipient's conversation is marked to the top.
        EaseUserUtils.setMarkToTop(message.getTo());
    }

    @Override
    public void recordingContent(String content) {

    }

    private void initFooterView(View view) {
    }

    /**
     * 加载页面头像
     */

    private int start_index = 0;
    /**
     * The visible row range recorded by OnScrollListener.onScroll and read by onScrollStateChanged
     * when scrolling stops.
     */
    private int end_index = 0;

    private void pageImgLoad(int start_index, int end_index) {
        // Loads positions start_index up to end_index - 3. For example, 0 and 9 load rows 0 to 6.
        // Rows whose friend has a null avatar are skipped.
        for (int pos = start_index; pos < end_index - 2; pos++) {
            Log.e("@@@@@", "load image" + pos);
            String fileName = ((SortModel) adapter.getItem(pos)).getFriend().getAvatar();
            if (fileName == null)
                continue;
            // Only rows whose child view exists and contains the photo view get an avatar load.
            if (chatForwardListview.getChildAt(pos) != null) {
                ImageView memberHeader = (ImageView) chatForwardListview.getChildAt(pos).findViewById(R.id.group_add_menber_photo_iv);
                if (memberHeader != null) {
                    GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), fileName, memberHeader);
                }
            }
        }
    }

    private boolean isGroupAdmin() {
        return true;
    }

    /*
     *事件通信
     */
    class EMCallBackListener implements EMCallBack {

        /**
         * On success, shows a toast and posts finish on the refresh chat message topic. On error
         * it posts fail; progress is ignored.
         */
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

}

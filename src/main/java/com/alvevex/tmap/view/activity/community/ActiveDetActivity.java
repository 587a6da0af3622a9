package com.alvevex.tmap.view.activity.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.util.DensityUtil;
import com.scwen.editor.RichTextBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.ActiveView;
import com.alvevex.tmap.Interface.CommentView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SkimView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.CommentBean;
import com.alvevex.tmap.bean.CommentNewBean;
import com.alvevex.tmap.bean.CommentResponseBean;
import com.alvevex.tmap.bean.ImageFolderBean;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.ReplyBean;
import com.alvevex.tmap.bean.ShareContentBean;
import com.alvevex.tmap.bean.StreetDetInfoBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.ZanBean;
import com.alvevex.tmap.bean.ZanRequestBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.ActivePresenter;
import com.alvevex.tmap.presenter.CommentPresenter;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.presenter.SkimPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ImageUtils2;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.ShowPhotoActivity;
import com.alvevex.tmap.view.activity.setting.TipsActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.AlreadySignupAdapter;
import com.alvevex.tmap.view.adapter.CommentExpandableAdapter;
import com.alvevex.tmap.view.adapter.ContentAdapter;
import com.alvevex.tmap.view.adapter.ZanPicAdapter;
import com.alvevex.tmap.view.dialog.CommunityShareDialog;
import com.alvevex.tmap.view.dialog.ConfirmDialog;
import com.alvevex.tmap.view.dialog.TipDialog2;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.hyphenate.easeui.EaseConstant;

/**
 * Implements the presenter view interfaces, so every network result comes back through one of the
 * callback methods below; callbacks with empty bodies leave the screen unchanged for that result.
 */
public class ActiveDetActivity extends BaseActivity implements View.OnClickListener, ActiveView,CommentView, IntegralInfoView,SkimView{
    TextView usernameText,timeText,levelText,contentText,addrWatchText
             ,gatherAddrWatchText,detailTitleText,shareNameText,publishTimeText,alreadySignupText,
             publishAddrText,unfoldText,togetherAddrText,foldText,titleBarText,zanCountText,commentCountText,chatPersonCountText;
    ExpandableListView commentList2;
    CommentExpandableAdapter commentListAdapter;
    LinearLayout detailLayout,signupLayout,commentContentLayout,clickCommentLayout,streetLayout,expandLayout,chatGroupLayout;
    EditText commentUserEdit,commentEditor;
    Button commentCommitButton;
    ImageView headImage,signUpCancelIcon,zanIcon,selfHeadImage,spareImage,backIcon,goChatIcon,recommendIcon,reportIcon;
    Banner banner;
    RecyclerView zanPicRecycler,signupRecycler,contentRecycler;
    NestedScrollView outerScroll;
    /**
     * Activity and muster coordinates, parsed from "lng,lat" strings only when the post is type 1;
     * for other types they stay null.
     */
    private Double addrLat;
    private Double addrLng;
    private Double gatherLat;
    private Double gatherLng;
    /**
     * Banner media URLs split from the comma-separated imgList; the banner click handler reads it
     * again to build the viewer list.
     */
    private ArrayList<String> bannerList = new ArrayList<>();
    /**
     * Sign-up rows shared with signupAdapter, which is only notified, never rebuilt; whenever
     * filled, index 0 is the invite entry and members follow shifted by one.
     */
    private ArrayList<StreetDetInfoBean.DataDTO.ActivityUserListDTO> signupList = new ArrayList<>();
    private ZanPicAdapter zanPicAdapter;
    private AlreadySignupAdapter signupAdapter;
    private ContentAdapter contentAdapter;

    /**
     * Set from the current user name reported by the detail response.
     */
    private String currentNickname;
    /**
     * firstImageUrl is the first entry of imgList and is passed to the share dialog as an image.
     */
    private String currentUserName,currentUserAvatar,
            firstImageUrl;
    /**
     * Avatar URLs of users who liked the post; its size is the like count shown in zanCountText.
     */
    private ArrayList<String> zanPicList = new ArrayList<>();
    /**
     * Flipped locally as soon as the like icon is tapped and overwritten by each detail response.
     */
    private boolean likedCommunity = false;
    /**
     * replyMode is true once the editor opened from a comment or reply row, and replyToChild tells
     * which; ll_click_comment resets both, and the submit handler treats any replyMode as a reply.
     */
    private boolean replyMode = false;
    private boolean replyToChild = false;
    /**
     * Sign-up state; the sign-up icon tap opens the cancel dialog when true and the sign-up
     * confirm dialog when false.
     */
    private boolean joined;
    private boolean commentLiked;
    /**
     * "1" sends a top-level comment and "2" a reply; getCommentSuccess compares the response type
     * with the same two values.
     */
    private String commentType = "1";
    /**
     * Sent as the CommentBean community id: the post id for a new comment, the parent comment id
     * when replying to a comment, and the tapped reply's parentId when replying to a reply.
     */
    private String replyTargetId;
    protected InputMethodManager inputMethodManager;
    private SkimPresenter streetPresenter;
    private CommentPresenter commentPresenter;
    private ActivePresenter activityPresenter;
    private String communityId;
    /**
     * commentLists and replyLists stay index-aligned: replyLists.get(g) holds the reply rows,
     * including any marker row, of commentLists.get(g).
     */
    private ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO> commentLists = new ArrayList<>();
    private ArrayList<ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO>> replyLists = new ArrayList<>();
    /**
     * Scratch list reassigned for each group as it is added, so every group owns its own list
     * object.
     */
    private ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO> replyList = new ArrayList<>();
    private String replyToUserName = "";
    private String replyToUserId;
    private String title;
    private CommunityShareDialog shareDialog;
    /**
     * Holds only the latest comment page response; the accumulated comments are in commentLists.
     */
    private List<CommentNewBean> commentBeans = new ArrayList<>();
    private ChatGroup chatGroup;
    private ProgressDialog loadingDialog;
    /**
     * Zero-based index of the last requested page of top-level comments; the page size applies to
     * both comment and reply requests.
     */
    private int commentPage = 0;
    private int commentPageSize = 10;
    private int totalCommentPages = 0; // 服务端返回的评论总页数
    /**
     * 1 after the post-level like and -1 after a comment or reply like; read by getZanSuccess.
     */
    private int zanClickType = -1;
    /**
     * Row chosen when the editor opened; -1 for the child index means the reply targets the
     * top-level comment itself. getCommentSuccess and getCommentReplyDataSuccess use
     * selectedGroupIndex to find the group to update.
     */
    private int selectedGroupIndex = -1;
    private int selectedChildIndex = -1;
    /**
     * Copies of the selection taken at submit time, reset to -1 for a new top-level comment.
     */
    private int submitGroupIndex = -1;
    private int submitChildIndex = -1;
    /**
     * Post type from the detail response, -1 until it arrives; chooses between topic and activity
     * wording in the review toasts.
     */
    private int type = -1;
    /**
     * Topic image URL for type 3 and empty otherwise; the spare image tap opens the viewer only
     * when it is non-empty.
     */
    String imageUrl = "";
    /**
     * Content of the first rich text block whose type is 1, passed to the share dialog.
     */
    private String richTextImageUrl;

    private String groupId;

    private TipDialog2 signUpCancelDialog;

    /**
     * Review state from the detail response: only "2" opens the share dialog, while "1", "3" and
     * "4" show the in-review, rejected and cancelled toasts.
     */
    private String examineStatus;

    /**
     * Built per post type in showDetailByType; type 2 leaves it empty.
     */
    private String shareUrl = "";
    private IntegralPresenter integralPresenter;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadData, because loadData uses commentPresenter and the
        // recycler views that initViews creates and looks up. The loading dialog is dismissed by
        // the detail callbacks.
        setLayout(R.layout.activity_active_det);
        super.onCreate(savedInstanceState);
        showLoadingDialog("正在加载...");
        initViews();
        loadData();
    }

    /**
     * Binds the liker and sign-up adapters to the shared lists first, so later
     * notifyDataSetChanged calls reach them, then asks for comment page 0; the detail request was
     * already sent in initViews.
     */
    private void loadData() {
        initZanList();
        initSignupList();
        commentPresenter.getCommentData(communityId,commentPage,commentPageSize);
    }

    // 统一渲染：将接口返回的数据渲染到 ExpandableListView
    private void renderComments(List<CommentNewBean> commentNewBeans) {
        // Appends this response's page to commentLists and replyLists instead of replacing them,
        // so each "more" tap grows the list, and the adapter is then rebuilt over all accumulated
        // data. An empty or null response still rebuilds the adapter over what is already there.
        if(commentNewBeans != null && commentNewBeans.size()>0){
            totalCommentPages = commentNewBeans.get(0).getData().getTotalPages();
            List<CommentNewBean.DataDTO.PageCommentVoListDTO> list = commentNewBeans.get(0).getData().getPageCommentVoList();
            if(list != null && list.size()>0){
                for(int i=0;i<list.size();i++){
                    commentLists.add(list.get(i));
                    // A fresh list per group, so later reply pages can mutate that group's list in
                    // place without touching the others.
                    replyList = new ArrayList<>();
                    for(int j=0;j<list.get(i).getPageCommentHFVo().getCommentDetailVoList().size();j++){
                        replyList.add(list.get(i).getPageCommentHFVo().getCommentDetailVoList().get(j));
                    }
                    // 若回复数据有多页，则显示回复加载更多，每次点击请求一页数据，请求完成后替换掉加载更多
                    if(list.get(i).getPageCommentHFVo().getCurrentPage() + 1 < list.get(i).getPageCommentHFVo().getTotalPages()){
                        // Reply pages are zero-based: with currentPage 0 and totalPages 3, 0+1<3
                        // appends the marker; with totalPages 1 no marker is added.
                        CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO moreTextBean
                                = new CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO();
                        // Marker rows are recognised only by this exact user name text, both in
                        // onChildClick and in getCommentReplyDataSuccess.
                        moreTextBean.setUserName("加载更多>>");
                        moreTextBean.setLiked(false);
                        replyList.add(moreTextBean);
                    }
                    replyLists.add(replyList);
                }
            }
        }

        // A new adapter on every render, so the listeners below are registered again each time on
        // the new adapter.
        commentListAdapter = new CommentExpandableAdapter(commentLists, replyLists, this);
        commentListAdapter.setSelectedPosition(commentPage, totalCommentPages);
        commentList2.setAdapter(commentListAdapter);

        // Example: with totalCommentPages 3 the footer appears after pages 0 and 1 but not after
        // page 2. Tapping removes the footer before the request, so footers never stack, and the
        // next render adds a new one if pages remain.
        if(commentPage+1 < totalCommentPages){
            LinearLayout footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_comment_footer, null);
            TextView tvMore = (TextView) footer.findViewById(R.id.tv_more);
            commentList2.addFooterView(footer);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentPage++;
                    commentList2.removeFooterView(footer);
                    commentPresenter.getCommentData(communityId,commentPage,commentPageSize);
                }
            });
        }

        // Every group is expanded, and onGroupClick returning true below keeps them from
        // collapsing, so replies are always shown.
        for (int i = 0; i < commentListAdapter.getGroupCount(); i++) {
            commentList2.expandGroup(i);
        }
        commentList2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//return true来禁止伸缩
            }
        });
        commentList2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Liking and replying require a nickname, except while
                // GlobalState.isNicknameChanged is true.
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(getCurrentUserInfo().getNickname())) {
                    showModifyNicknameDialog(2);
                } else {

                    // Stored before branching because getCommentReplyDataSuccess reads
                    // selectedGroupIndex to know which group's reply page arrived.
                    selectedGroupIndex = groupPosition;
                    selectedChildIndex = childPosition;
                    String childName = replyLists.get(groupPosition).get(childPosition).getUserName();

                    // The reply page this group last requested, kept on the comment bean itself.
                    int tempCount = commentLists.get(groupPosition).getPageCommentHFVo().getCurrentPage();
                    String parentId = commentLists.get(groupPosition).getCommentId();
                    // An ordinary reply row opens the editor targeting that reply; a marker row
                    // drives reply paging instead.
                    if(!childName.equals("加载更多>>") && !childName.equals("收起全部回复>>")){
                        replyMode = true;
                        replyToChild = true;
                        commentContentLayout.setVisibility(View.VISIBLE);
                        // Focus and keyboard wait 300 ms, so the input layout that was just made
                        // visible is laid out before showSoftInput runs.
                        commentEditor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commentEditor.requestFocus();
                                showCommentInput(commentEditor);
                            }
                        }, 300);
                        commentEditor.setHint("回复@" + replyLists.get(groupPosition).get(childPosition).getUserName() + ":");
                        replyToUserName = replyLists.get(groupPosition).get(childPosition).getUserName();
                        commentType = "2";
                        replyToUserId = replyLists.get(groupPosition).get(childPosition).getUserId();
                        // Using the reply's parentId files the new reply under the same top-level
                        // comment as the tapped reply.
                        replyTargetId = replyLists.get(groupPosition).get(childPosition).getParentId();
                    }else{
                        // 处理点击加载更多事件,加载更多当前在某个父评论下，page加一，展示下一页数据
                        if(childName.equals("加载更多>>")){
                            // The next page is stored before the response arrives because
                            // getCommentReplyDataSuccess reads it back; example: stored 0 becomes
                            // 1, page 1 is requested, and the handler counts it as the second page
                            // loaded.
                            int nextPage = tempCount+1;
                            commentLists.get(groupPosition).getPageCommentHFVo().setCurrentPage(nextPage);
                            commentPresenter.getCommentReplyData(parentId,nextPage,commentPageSize);
                        }else{
                            // 收起子评论，page 至0,重新请求第一页数据
                            commentLists.get(groupPosition).getPageCommentHFVo().setCurrentPage(0);
                            // Stored page 0 makes the response handler clear the group and refill
                            // it with the first page, plus a new load-more marker when more pages
                            // exist.
                            commentPresenter.getCommentReplyData(parentId,0,commentPageSize);
                        }

                    }
                }
                // Returning false lets the list apply its default child click handling.
                return false; //for default click
            }
        });

        commentListAdapter.setOnReplyClickListener(new CommentExpandableAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(View view, int groupPosition, int childPosition) {
                // 处理回复点赞点击事件
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(getCurrentUserInfo().getNickname())) {
                    showModifyNicknameDialog(1);
                } else {
                    // The request uses the state read before flipping: a liked reply sends doType
                    // "2" and an unliked one "1". Type "2" is used for comment and reply likes,
                    // "1" for the post like in onClick.
                    ZanRequestBean zanRequestBean = new ZanRequestBean();
                    zanRequestBean.setCommunityId(replyLists.get(groupPosition).get(childPosition).getCommentId());
                    commentLiked = replyLists.get(groupPosition).get(childPosition).getLiked();
                    if (commentLiked) {
                        zanRequestBean.setDoType("2");
                    } else {
                        zanRequestBean.setDoType("1");
                    }
                    zanRequestBean.setType("2");

                    // -1 makes getZanSuccess ignore this response, so the post's liker avatars
                    // stay as they are.
                    zanClickType = -1;
                    streetPresenter.getZan(zanRequestBean);

                    // The row changes at once, whatever the request's outcome; example: userLikes
                    // 5 and liked sends doType "2" and shows 4, unliked.
                    CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO replyBean = replyLists.get(groupPosition).get(childPosition);
                    int currentCount = replyBean.getUserLikes();
                    if (replyBean.getLiked()) {
                        replyBean.setLiked(false);
                        replyBean.setUserLikes(currentCount - 1);
                    } else {
                        replyBean.setLiked(true);
                        replyBean.setUserLikes(currentCount + 1);
                    }
                    commentListAdapter.notifyDataSetChanged();
                }
            }
        });

        commentListAdapter.setOnCommentClickListener(new CommentExpandableAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, int groupPosition) {
                // 处理回复点击事件
                selectedGroupIndex = groupPosition;
                // -1 marks a reply to the top-level comment itself rather than to one of its
                // replies.
                selectedChildIndex = -1;
                replyMode = true;
                replyToChild = false;
                commentContentLayout.setVisibility(View.VISIBLE);
                commentEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentEditor.requestFocus();
                        showCommentInput(commentEditor);
                    }
                }, 300);
                replyToUserName = commentLists.get(groupPosition).getUserName();
                commentEditor.setHint("回复@" + commentLists.get(groupPosition).getUserName() + ":");
                commentType = "2";
                replyToUserId = commentLists.get(groupPosition).getUserId();
                // The tapped comment's own id becomes the reply target.
                replyTargetId = commentLists.get(groupPosition).getCommentId();


            }
        });

        commentListAdapter.setOnZanClickListener(new CommentExpandableAdapter.OnZanClickListener() {
            @Override
            public void onZanClick(View view, int position) {
                // 处理点赞点击事件
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(getCurrentUserInfo().getNickname())) {
                    showModifyNicknameDialog(1);
                }else{
                    ZanRequestBean zanRequestBean = new ZanRequestBean();
                    // Same toggle as the reply like, applied to a top-level comment: current liked
                    // state picks doType, then the bean's count moves by one.
                    zanRequestBean.setCommunityId(commentLists.get(position).getCommentId());
                    commentLiked = commentLists.get(position).getLiked();
                    if(commentLiked){
                        zanRequestBean.setDoType("2");
                    }else{
                        zanRequestBean.setDoType("1");
                    }
                    zanRequestBean.setType("2");
                    // Keeps getZanSuccess from refreshing the post liker avatars for a comment
                    // like.
                    zanClickType = -1;
                    streetPresenter.getZan(zanRequestBean);
                    CommentNewBean.DataDTO.PageCommentVoListDTO pageCommentBean = commentLists.get(position);
                    int currentCount = pageCommentBean.getUserLikes();
                    if (pageCommentBean.getLiked()) {
                        pageCommentBean.setLiked(false);
                        pageCommentBean.setUserLikes(currentCount - 1);
                    } else {
                        pageCommentBean.setLiked(true);
                        pageCommentBean.setUserLikes(currentCount + 1);
                    }
                    commentListAdapter.notifyDataSetChanged();
                }

            }
        });

        // Replaces the activity listener set on this button in initViews, which always runs before
        // this render.
        commentCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = commentUserEdit.getText().toString();
                String content = commentEditor.getText().toString();
                // Copies the selection as it was when the editor opened; a new comment resets the
                // copies below.
                submitGroupIndex = selectedGroupIndex;
                submitChildIndex = selectedChildIndex;
                // 简单校验
                if (!content.isEmpty()) {
                    // Both halves together equal replyMode alone: any reply keeps the target set
                    // when the editor opened, otherwise the fields are reset to a top-level
                    // comment on the post.
                    if ((replyMode && replyToChild)||(replyMode && !replyToChild)) {
                        // 回复评论或回复，沿用已选中的回复目标
                    } else {
                        // 发表新评论
                        submitGroupIndex = -1;
                        submitChildIndex = -1;
                        commentType = "1";
                        replyToUserId = "";
                        replyTargetId = communityId;
                    }
                    // The result comes back in getCommentSuccess, which adds the new row locally
                    // instead of refetching the page.
                    CommentBean commentBean = new CommentBean();
                    commentBean.setCommunityId(replyTargetId);
                    commentBean.setContent(commentEditor.getText().toString());
                    commentBean.setToUserId(replyToUserId);
                    commentBean.setType(commentType);
                    commentPresenter.reportComment(commentBean);

                    // The editor closes right after sending; hideCommentInput also clears its
                    // text.
                    commentContentLayout.setVisibility(View.GONE);
                    hideCommentInput();
                } else {
                    // Only the editor content is checked before sending.
                    Toast.makeText(ActiveDetActivity.this, "用户名和内容都不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initViews() {
        // communityId keys every request on this screen: detail, skim report, comments, likes,
        // sign-ups and reports.
        Intent bundle = getIntent();
        communityId = bundle.getStringExtra("communityId");
        // Each presenter gets this activity as its view, so results come back through the
        // interface methods implemented below.
        streetPresenter = new SkimPresenter(this);
        commentPresenter = new CommentPresenter(this);
        activityPresenter = new ActivePresenter(this);
        integralPresenter = new IntegralPresenter(this);
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获得管理键盘的类
        headImage = findViewById(R.id.iv_head);
        streetLayout = findViewById(R.id.ll_det_street);
        backIcon = findViewById(R.id.iv_back);
        titleBarText = findViewById(com.kd.charge.R.id.tv_title);
        reportIcon = findViewById(R.id.iv_jubao);
        titleBarText.setVisibility(View.GONE);
        usernameText = findViewById(R.id.tv_det_username);
        timeText = findViewById(R.id.tv_det_time);
        levelText = findViewById(R.id.tv_det_level);
        banner = findViewById(R.id.banner_det);
        shareNameText = findViewById(R.id.tv_share_name);
        publishTimeText = findViewById(R.id.tv_publish_time);
        publishAddrText = findViewById(R.id.tv_publish_addr);
        togetherAddrText = findViewById(R.id.tv_together_addr);
        unfoldText = findViewById(R.id.tv_unfold);
        foldText = findViewById(R.id.tv_fold);
        expandLayout = findViewById(R.id.ll_expand);
        zanPicRecycler = findViewById(R.id.rv_zan_pic);
        signupRecycler = findViewById(R.id.rv_signup);
        signUpCancelIcon = findViewById(R.id.iv_sign_up_cancel);
        detailLayout = findViewById(R.id.ll_det_show);
        signupLayout = findViewById(R.id.ll_baoming);
        detailTitleText = findViewById(R.id.tv_det_title);
        contentText = findViewById(R.id.tv_det_content);
        commentContentLayout = findViewById(R.id.ll_comment_content);
        commentUserEdit = findViewById(R.id.user);
        commentEditor = findViewById(R.id.editor);
        commentCommitButton = findViewById(R.id.btn_comment_commit);
        clickCommentLayout = findViewById(R.id.ll_click_comment);
        contentRecycler = findViewById(R.id.rv_content);
        addrWatchText = findViewById(R.id.tv_addr_watch);
        gatherAddrWatchText = findViewById(R.id.tv_gatheraddr_watch);
        zanIcon = findViewById(R.id.iv_zan);
        zanCountText = findViewById(R.id.tv_zan_count);
        commentCountText = findViewById(R.id.tv_comment_counts);
        chatGroupLayout = findViewById(R.id.ll_chat_group);
        alreadySignupText = findViewById(R.id.tv_already_signup);
        commentList2 = findViewById(R.id.expandablelist);
        selfHeadImage = findViewById(R.id.iv_self_head);
        goChatIcon = findViewById(R.id.iv_go_chat);
        chatPersonCountText = findViewById(R.id.tv_chat_person_counts);
        outerScroll = findViewById(R.id.nest_wai);
        recommendIcon = findViewById(R.id.iv_tuijian);
        spareImage = findViewById(R.id.iv_spare);
        gson = new Gson();
        // reportSkim records a view of the post and getStreetDetInfo fetches the detail, answered
        // in getStreetDetailInfoSuccess or getStreetDetailInfoFail. Neither is sent for an empty
        // id.
        if (!TextUtils.isEmpty(communityId)) {
            streetPresenter.reportSkim(communityId);
            streetPresenter.getStreetDetInfo(communityId);
        }

        // 点击事件
        streetLayout.setOnClickListener(this);
        // All these views route to the switch in onClick by view id.
        backIcon.setOnClickListener(this);
        foldText.setOnClickListener(this);
        unfoldText.setOnClickListener(this);
        signUpCancelIcon.setOnClickListener(this);
        commentCommitButton.setOnClickListener(this);
        clickCommentLayout.setOnClickListener(this);
        publishTimeText.setOnClickListener(this);
        publishAddrText.setOnClickListener(this);
        togetherAddrText.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        addrWatchText.setOnClickListener(this);
        gatherAddrWatchText.setOnClickListener(this);
        goChatIcon.setOnClickListener(this);
        reportIcon.setOnClickListener(this);
        spareImage.setOnClickListener(this);
    }

    /**
     * A single dialog is created lazily and reused; it is not cancelable, so the screen waits for
     * the detail response.
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Lays out the body by post type: type 2 shows plain text and hides the share, expand, sign-up
     * and detail rows, while other types parse the content as rich text blocks and set the share
     * URL; type 1 adds time and places, type 3 adds the single image and topic wording.
     */
    private void showDetailByType(int type,StreetDetInfoBean.DataDTO bean) {
        this.type = type;
        // Nested scrolling is off so the recycler scrolls with the outer NestedScrollView.
        contentRecycler.setNestedScrollingEnabled(false);
        title = bean.getTitle();
        String contentStr = bean.getContent();
        if (type == 2) {
            streetLayout.setVisibility(View.INVISIBLE);
            if (!bean.getUserSelf()) {
                reportIcon.setVisibility(View.VISIBLE);
            } else {
                reportIcon.setVisibility(View.GONE);
            }
            expandLayout.setVisibility(View.GONE);
            signupLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            contentRecycler.setVisibility(View.GONE);
            contentText.setText(contentStr);
        } else {
            streetLayout.setVisibility(View.VISIBLE);
            if (!bean.getUserSelf()) {
                reportIcon.setVisibility(View.VISIBLE);
            } else {
                reportIcon.setVisibility(View.GONE);
            }
            if (type == 3) {
                // The whole imgList string is loaded here as one image URL for the topic.
                if (!TextUtils.isEmpty(bean.getImgList())) {
                    imageUrl = bean.getImgList();
                    GlideUtils.loadRoundedImageWithPlaceholder(this, bean.getImgList(), spareImage, R.drawable.ic_shop_load);
                    spareImage.setVisibility(View.VISIBLE);
                } else {
                    imageUrl = "";
                    spareImage.setVisibility(View.GONE);
                }

            }

            // 富文本内容数据
            Gson gson = new Gson();
            // Content is a JSON array of RichTextBean blocks; the expand row appears only when
            // there is more than one block.
            List<RichTextBean> contentList = gson.fromJson(contentStr, new TypeToken<List<RichTextBean>>() {
            }.getType());
            if (contentList != null && contentList.size() > 0) {
                if (contentList.size() > 1) {
                    expandLayout.setVisibility(View.VISIBLE);
                } else {
                    expandLayout.setVisibility(View.GONE);
                }
                contentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                contentAdapter = new ContentAdapter(this, contentList);
                contentRecycler.setAdapter(contentAdapter);
                // The loop stops at the first block of type 1, so richTextImageUrl holds that
                // block's content.
                for (int i = 0; i < contentList.size(); i++) {
                    if (contentList.get(i).getType() == 1) {
                        richTextImageUrl = contentList.get(i).getContent();
                        break;
                    }
                }
                contentAdapter.setOnItemClickListener(new ContentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemV, int viewId, List<RichTextBean> datas) {
                        // The viewer receives a single entry holding the tapped block's path.
                        ArrayList<ImageFolderBean> picList = new ArrayList<>();
                        picList.clear();
                        String resURl = datas.get(viewId).getPath();
                        ImageFolderBean imageFolderBean = new ImageFolderBean();
                        imageFolderBean.setFileType(0);  //图片
                        imageFolderBean.setPosition(0);
                        imageFolderBean.setPath(resURl);
                        picList.add(imageFolderBean);

                        Intent intent = new Intent(ActiveDetActivity.this, ShowPhotoActivity.class);
                        intent.putExtra("position", viewId);
                        intent.putExtra("picList", (Serializable) picList.toArray(new ImageFolderBean[picList.size()]));
                        startActivity(intent);
                    }
                });
            }

            Log.i("BuildConfig==", "false ali http://share.example/#/topicId= http://share.example/#/communityId=");
            // The share URL appends the post id to the activity or topic share base; type 2 leaves
            // it empty.
            if (type == 1) {
                shareUrl = "http://share.example/#/communityId="+bean.getCommunityId();

            } else if (type == 3) {
                shareUrl = "http://share.example/#/topicId="+bean.getCommunityId();
            }
            if (type == 1) {
                // 活动：展示时间、活动地点和集合地点
                publishTimeText.setText(bean.getStartTime());
                publishAddrText.setText(bean.getAddressName());
                togetherAddrText.setText(bean.getMusterName());
                // setFlags replaces the paint's whole flag set with the underline flag alone.
                addrWatchText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 下划线效果
                gatherAddrWatchText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 下划线效果
                signupLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                contentRecycler.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
            }
            else if (type == 3) {
                // Topics reuse the shared layout with topic wording for the share row and fold
                // text.
                shareNameText.setText("分享话题");
                foldText.setText("收起话题详情");
            }

        }

        // The title is set for every type, after the type-specific layout.
        detailTitleText.setText(title);
    }

    private void initSignupList() {
        // Horizontal strip inside the outer scroll view, so its own nested scrolling is off.
        signupRecycler.setNestedScrollingEnabled(false);
        signupRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        signupAdapter = new AlreadySignupAdapter(this, signupList);
        signupRecycler.setAdapter(signupAdapter);

        signupAdapter.setItemClickListener(new AlreadySignupAdapter.OnSignupClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position 0, the invite entry, reacts; it follows the same review-state
                // rules as the share row in onClick.
                if(position == 0){
                    if(examineStatus.equals("2")){
                        showShareDialog(title,richTextImageUrl,firstImageUrl,shareUrl,communityId);
                    }else if(examineStatus.equals("1")){
                        if(type == 3){
                            ToastUtil.showLongToast(ActiveDetActivity.this,"该话题正在审核中");
                        }else{
                            ToastUtil.showLongToast(ActiveDetActivity.this,"该活动正在审核中");
                        }
                    }else if(examineStatus.equals("3")){
                        if(type == 3){
                            ToastUtil.showLongToast(ActiveDetActivity.this,"该话题审核未通过");
                        }else{
                            ToastUtil.showLongToast(ActiveDetActivity.this,"该活动审核未通过");
                        }

                    } else if (examineStatus.equals("4")) {
                        if(type == 3){
                            ToastUtil.showLongToast(ActiveDetActivity.this,"该话题已被取消");
                        }else{
                            ToastUtil.showLongToast(ActiveDetActivity.this,"该活动已被取消");
                        }
                    }
                }
            }
        });
    }

    private void initZanList() {
        // Horizontal strip of liker avatars bound to zanPicList, refreshed by the detail and like
        // responses.
        zanPicRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        zanPicAdapter = new ZanPicAdapter(this, zanPicList);
        zanPicRecycler.setAdapter(zanPicAdapter);
    }

    private void setupBanner(String imgList) {
        bannerList.clear();
        if (!TextUtils.isEmpty(imgList)) {
            // Example: "a.jpg,b.mp4" gives bannerList [a.jpg, b.mp4] and firstImageUrl a.jpg; an
            // empty imgList leaves the banner with no images.
            String[] split = imgList.split(",");
            if (split != null && split.length > 0) {
                firstImageUrl = split[0];
            }
            for (int i = 0; i < split.length; i++) {
                bannerList.add(split[i]);
            }
        }

        // The detail is fetched again after sign-up and cancel, so the banner is released before
        // being configured again.
        banner.releaseBanner();
        banner.setBannerStyle(2);
        ImageLoader imageLoader;
        imageLoader = new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // 通过重写displayImage方法使用第三方图片加载框架
                loadBannerImage(context, path, imageView);
            }

            public void loadBannerImage(Context context, Object path, ImageView imageView) {
                // Glide loads each banner item with a placeholder and error image, cached on disk.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_home_shuffling_default2)
                        .skipMemoryCache(false)
                        .error(R.drawable.ic_home_shuffling_default2).dontAnimate()
                        .centerCrop();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(ActiveDetActivity.this).load(path.toString()).apply(options).into(imageView);
            }
        };

        banner.setImageLoader(imageLoader);
        banner.setImages(bannerList);
        banner.setBannerAnimation(Transformer.Default);
        // 间隔时间
        banner.setDelayTime(4000);
        // 设置自动轮播，默认为true
        banner.isAutoPlay(true);
        // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                        // The viewer gets every banner item: a URL containing ".mp4" becomes
                        // fileType 1 (video), others fileType 0 (image), and the tapped index is
                        // passed as the position.
                        ArrayList<ImageFolderBean> picList = new ArrayList<>();
                        picList.clear();
                        for (int i = 0; i < bannerList.size(); i++) {
                            if (bannerList.get(i).contains(".mp4")) {
                                ImageFolderBean imageFolderBean = new ImageFolderBean();
                                imageFolderBean.setFileType(1);  //视频
                                imageFolderBean.setPosition(i);
                                imageFolderBean.setPath(bannerList.get(i));
                                picList.add(imageFolderBean);
                            } else {
                                ImageFolderBean imageFolderBean = new ImageFolderBean();
                                imageFolderBean.setFileType(0);  //图片
                                imageFolderBean.setPosition(i);
                                imageFolderBean.setPath(bannerList.get(i));
                                picList.add(imageFolderBean);
                            }
                        }
                        Intent intent = new Intent(ActiveDetActivity.this, ShowPhotoActivity.class);
                        intent.putExtra("position", position);   //点击位置为展示位置
                        intent.putExtra("picList", (Serializable) picList.toArray(new ImageFolderBean[picList.size()]));
                        startActivity(intent);
                    }
                })
                .start();
    }

    /**
     * 绑定头部数据
     * @param data
     */
    private void bindHeader(StreetDetInfoBean.DataDTO data) {
        // Fills the author row; for topics the time line also carries the participant count.
        String username = data.getUserName(); // 获取用户名
        String level = data.getUserLevelStr(); // 获取用户等级

        String timeStr = data.getCreateTime();

        // 加载头像 (添加占位符，图片加载失败时使用)
        GlideUtils.loadImageWithPlaceholder(this, data.getUserAvatar(), headImage, R.drawable.ic_shop_load);

        // 设置用户名和等级
        usernameText.setText(username);
        // Participant count is likes plus comments; example: 12 likes and 3 comments show 15.
        int textCount = data.getTotalLikes() + data.getTotalComment();
        // 如果是话题，则需要展示参与人数信息
        if (data.getType() == 3) {
            // 推荐的话题显示推荐标识
            if (data.getRecommend() == 1) {
                recommendIcon.setVisibility(View.VISIBLE);
            } else {
                recommendIcon.setVisibility(View.GONE);
            }

            // An empty timeStr still gets the count text followed by the separator.
            if (TextUtils.isEmpty(timeStr)) {
                timeText.setText(textCount + "人参与话题讨论" + "  " + timeStr);
            } else {
                if (timeStr.contains(" ")) {
                    // Keeps only the text before the first space; example: "A B" shows "A".
                    timeStr = timeStr.substring(0, timeStr.indexOf(" "));
                    timeText.setText(textCount + "人参与话题讨论" + "  " + timeStr);
                } else {
                    timeText.setText(textCount + "人参与话题讨论" + "  " + timeStr);
                }
            }
        } else {
            timeText.setText(timeStr);
        }

        levelText.setText(level);
    }

    private void showCancelSignupDialog() {
        // A new dialog each time; confirming sends the cancel request, answered in
        // reqActiveSignupCancelSuccess.
        signUpCancelDialog = createCancelSignupDialog();
        signUpCancelDialog.setTitleText("");
        signUpCancelDialog.setContent("是否取消报名？");
        signUpCancelDialog.setContentTextSize(18);
        signUpCancelDialog.setTitleTextSize(R.color.black);
        if (signUpCancelDialog != null) {
            signUpCancelDialog.setCancelColor(R.color.color_a9afb8);
            signUpCancelDialog.setConfirmColor(R.color.color_699FFE);
            signUpCancelDialog.show();
        }
    }

    private TipDialog2 createCancelSignupDialog() {
        return new TipDialog2(this, R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                activityPresenter.reqActiveSignUpCancel(communityId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void hideCommentInput() {
        // ADJUST_NOTHING stops the window resizing once the keyboard is gone; clearing the editor
        // makes the next opening start empty.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        inputMethodManager.hideSoftInputFromWindow(commentEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (commentContentLayout != null) {
            commentEditor.setText("");
            commentContentLayout.setVisibility(View.GONE);
        }
    }

    // 弹出键盘
    private void showCommentInput(View view) {
        // ADJUST_RESIZE shrinks the window so the input layout sits above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showShareDialog(String title,String richTextImgUrl,String firstImgUrl,String shareUrl,String communityId) {
        // Bundles title, both candidate images, post id and share URL for the dialog's share
        // callbacks.
        ShareContentBean shareBean = new ShareContentBean(title, richTextImgUrl, firstImgUrl, communityId, 0, shareUrl);
        shareDialog = new CommunityShareDialog(this, R.style.dialog_style_activity, shareBean, new CommunityShareDialog.ShareActionListener() {
            @Override
            public void onWxShare(ShareContentBean bean) {
                // Both share targets need the app with this package installed; otherwise only a
                // toast is shown.
                boolean flag = VoiceUtils.isAppInstalled(TMapApplication.getAppContext(), "com.tencent.mm");
                if (flag) {
                    // 微信分享
                    shareMe(bean, SHARE_MEDIA.WEIXIN);
                    // 分享话题增加积分
                    IntegralAddBean integralAddBean = new IntegralAddBean();
                    // The points request goes out as soon as the share starts, not when the share
                    // result arrives.
                    integralAddBean.setTaskId(24);
                    integralPresenter.addIntegral(integralAddBean);

                } else {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "尚未安装微信，请安装后再试");
                }
            }

            @Override
            public void onPyqShare(ShareContentBean bean) {
                boolean flag = VoiceUtils.isAppInstalled(TMapApplication.getAppContext(), "com.tencent.mm");
                if (flag) {
                    shareMe(bean, SHARE_MEDIA.WEIXIN_CIRCLE);
                    // 分享话题增加积分
                    IntegralAddBean integralAddBean = new IntegralAddBean();
                    integralAddBean.setTaskId(24);
                    integralPresenter.addIntegral(integralAddBean);
                } else {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "尚未安装微信，请安装后再试");
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        // The dialog sits at the bottom and closes on an outside touch.
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    //微信分享
    public void shareMe(ShareContentBean bean, SHARE_MEDIA platform) {
        // Builds a web link card for the share SDK from the dialog's bean.
        UMWeb web = new UMWeb(bean.getUrl());
        web.setTitle(bean.getTitle() + "");
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // A ".mp4" image URL is turned into a thumbnail by grabbing a video frame; other URLs
            // are used directly as the thumb.
            if (bean.getImgUrl().contains(".mp4")) {
                Bitmap thumb = ImageUtils2.getVideoFrame(bean.getImgUrl(), 1);
                web.setThumb(new UMImage(this, thumb));
            } else {
                web.setThumb(new UMImage(this, bean.getImgUrl()));
            }
        } else {
            web.setThumb(new UMImage(this, bean.getImgUrl()));
        }
        web.setDescription(bean.getContent() + "");
        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();

    }

    /**
     * Only onResult dismisses the share dialog, so after a failure or cancel it stays open.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showToast("分享成功");
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast("分享取消");
        }
    };


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_sign_up_cancel:
                // 取消报名
                if (joined) {
                    showCancelSignupDialog();
                } else {
                    // 显示报名
                    ConfirmDialog confirmDialog = new ConfirmDialog(this,R.style.styleTipDialog);
                    confirmDialog.show();
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                            activityPresenter.reqActiveSignUp(communityId);
                        }
                    });
                }
                break;
            case R.id.iv_back:
                // Sets the global flag before finishing, the same as the back key path in
                // onKeyDown.
                GlobalState.isFeatureEL = true;
                finish();
                break;
            case R.id.iv_jubao:
                // Opens the report screen for this post with target type "4", passing the post id
                // as both id and name.
                intent = new Intent(ActiveDetActivity.this, TipsActivity.class);
                intent.putExtra("targetId", communityId);
                intent.putExtra("targetName", communityId);
                intent.putExtra("targetType", "4");
                startActivity(intent);
                break;
            case R.id.iv_zan:
                    if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(getCurrentUserInfo().getNickname())) {
                        showModifyNicknameDialog(1);
                    } else {
                        // zanClickType 1 lets getZanSuccess refresh the liker avatars from the
                        // response; the icon flips before the request is sent.
                        zanClickType = 1;
                        ZanRequestBean zanRequestBean = new ZanRequestBean();
                        zanRequestBean.setCommunityId(communityId);
                        zanRequestBean.setType("1");
                        if (likedCommunity) {
                            likedCommunity = false;
                            zanIcon.setImageResource(R.mipmap.un_zan);
                            zanRequestBean.setDoType("2");
                        } else {
                            likedCommunity = true;
                            zanIcon.setImageResource(R.mipmap.zan);
                            zanRequestBean.setDoType("1");
                        }
                        streetPresenter.getZan(zanRequestBean);
                    }
                break;
            case R.id.ll_click_comment:
                // Opening the editor here resets all reply state, so the submit handler posts a
                // top-level comment on the post.
                commentContentLayout.setVisibility(View.VISIBLE);
                commentEditor.setHint("发表你的评论吧");
                replyMode = false;
                replyToChild = false;
                replyToUserName = "";
                commentType = "1";
                replyToUserId = "";
                replyTargetId = communityId;
                commentEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentEditor.requestFocus();
                        showCommentInput(commentEditor);
                    }
                }, 300); // 延时确保布局完成
                break;
            case R.id.tv_addr_watch:
                //出发地
                Poi poi = new Poi("", new LatLng(addrLat, addrLng), "");
                NaviLauncher.launch("", new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), new NaviLatLng(addrLat, addrLng), null, poi, this, 0, "");
                break;
            case R.id.tv_gatheraddr_watch:
                //集合地
                Poi poi2 = new Poi("", new LatLng(gatherLat, gatherLng), "");
                NaviLauncher.launch("", new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude), new NaviLatLng(gatherLat, gatherLng), null, poi2, this, 0, "");
                break;
            case R.id.tv_fold:
                //详情折叠
                foldText.setVisibility(View.GONE);
                unfoldText.setVisibility(View.VISIBLE);
                contentAdapter.setEmptyState(true);
                outerScroll.scrollTo(0, 0);
                break;
            case R.id.tv_unfold:
                foldText.setVisibility(View.VISIBLE);
                unfoldText.setVisibility(View.GONE);
                contentAdapter.setEmptyState(false);
                break;

            case R.id.iv_go_chat:
                // groupId comes from the detail response; an empty title is passed.
                joinGroupChat(groupId,"");

                break;
            case R.id.iv_spare:
                // 查看话题图片
                if (!TextUtils.isEmpty(imageUrl)) {
                    ArrayList<ImageFolderBean> picList = new ArrayList<>();
                    picList.clear();
                    String resURl = imageUrl;
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    imageFolderBean.setFileType(0);  //图片
                    imageFolderBean.setPosition(0);
                    imageFolderBean.setPath(resURl);
                    picList.add(imageFolderBean);

                    intent = new Intent(this, ShowPhotoActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("picList", (Serializable) picList.toArray(new ImageFolderBean[picList.size()]));
                    startActivity(intent);
                }
                break;
            case R.id.ll_det_street:
                // Sharing is allowed only for review state "2"; other known states show a toast
                // worded for topic or activity.
                if (examineStatus.equals("2")) {
                    showShareDialog(title,richTextImageUrl, firstImageUrl, shareUrl, communityId);
                } else if (examineStatus.equals("1")) {
                    if(type == 3){
                        ToastUtil.showLongToast(this,"该话题正在审核中");
                    }else{
                        ToastUtil.showLongToast(this,"该活动正在审核中");
                    }
                } else if (examineStatus.equals("3")) {
                    if(type == 3){
                        ToastUtil.showLongToast(this,"该话题审核未通过");
                    }else{
                        ToastUtil.showLongToast(this,"该活动审核未通过");
                    }
                } else if (examineStatus.equals("4")) {
                    if(type == 3){
                        ToastUtil.showLongToast(this,"该话题已被取消");
                    }else{
                        ToastUtil.showLongToast(this,"该活动已被取消");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void joinGroupChat(String groupId,String communityTitle) {
        // A global loading indicator, dismissed on every result path below.
        VoiceUtils.showLoading(ActiveDetActivity.this,"正在加载...");
        GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult result = JsonUtils.fromJson(s, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    // result.data is serialised back to JSON and parsed again to get a typed
                    // ChatGroup.
                    chatGroup = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatGroup.class);
                    // Navigation happens only when a chat group id came back; members are saved to
                    // the local DAO before the chat screen opens.
                    if (chatGroup != null && chatGroup.getChatGroupId() != null) {
                        // 保存群成员
                        ChatGroupMemberDao.saveGroupMembersAll(chatGroup.getGroupId(), chatGroup.getChatGroupId(), chatGroup.getMembers());
                        // 跳转群聊页面
                        openGroupChat(chatGroup);
                    }
                    VoiceUtils.dismissLoading();
                } else {
                    VoiceUtils.dismissLoading();
                    // The server code string is parsed as an int to look up the error message.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                // errorMsg是返回的错误信息。
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }

        }, TMapApplication.getAppContext()));
    }

    private void openGroupChat(ChatGroup group) {
        Intent intent = new Intent(ActiveDetActivity.this, ChatActivity.class);
        // The chat screen receives the chat group id under "userId", along with the group chat
        // type and the whole group.
        intent.putExtra("userId", group.getChatGroupId());
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("chatGroupDetail", group);
        intent.putExtra("fromGroupList", true);
        startActivity(intent);
    }

    @Override
    public void getStreetDetailInfoFail(int code, String message) {
        // Dismissing here stops the non-cancelable loading dialog from blocking the screen after a
        // failed fetch.
        hideLoadingDialog();
        ToastUtil.showToast(Constant.getErrorMessage(code));
    }

    @Override
    public void getStreetDetailInfoSuccess(List<StreetDetInfoBean> dataList, String msg) {
        // Runs on first load and again after each sign-up or cancel, so every field below is
        // overwritten, not appended; only the first list element is read.
        if (dataList != null) {
            hideLoadingDialog();
            StreetDetInfoBean bean = dataList.get(0);
            examineStatus = bean.getData().getExamine();
            StreetDetInfoBean.DataDTO data = bean.getData();
            bindHeader(data);

            // Types 1 and 2 show the banner; type 3 only records the first image for sharing and
            // shows its image in showDetailByType.
            if (data.getType() == 1 || data.getType() == 2) {
                banner.setVisibility(View.VISIBLE);
                // banner
                String imgList = dataList.get(0).getData().getImgList();
                setupBanner(imgList);
            } else if (data.getType() == 3) {
                String imgList = dataList.get(0).getData().getImgList();
                if (!TextUtils.isEmpty(imgList)) {
                    String[] split = imgList.split(",");
                    if (split != null && split.length > 0) {
                        firstImageUrl = split[0];
                    }
                }
            }
            showDetailByType(dataList.get(0).getData().getType(), data);

            List<String> userLikeAvatarList = data.getUserLikeAvatarList();
            zanPicList.clear();
            // Likers are replaced from the response, and the shown like count is the number of
            // avatars.
            zanPicList.addAll(userLikeAvatarList);
            zanPicAdapter.notifyDataSetChanged();

            groupId = dataList.get(0).getData().getGroupId();
            int groupMember = dataList.get(0).getData().getGroupMember();
            chatPersonCountText.setText("活动群聊(" + groupMember + "人)");

            // The chat entry shows for the author or a joined user.
            if (data.getUserSelf() || data.getJoinCommunity()) {
                goChatIcon.setVisibility(View.VISIBLE);
            } else {
                goChatIcon.setVisibility(View.GONE);
            }

            likedCommunity = data.getLikedCommunity();
            if (likedCommunity) {
                zanIcon.setImageResource(R.mipmap.zan);
            } else {
                zanIcon.setImageResource(R.mipmap.un_zan);
            }
            zanCountText.setText("" + zanPicList.size());

            currentUserAvatar = dataList.get(0).getData().getCurrentUserAvatar();
            currentUserName = dataList.get(0).getData().getCurrentUserName();
            currentNickname = currentUserName;
            GlideUtils.loadImageWithPlaceholder(this, currentUserAvatar, selfHeadImage, R.drawable.ic_shop_load);

            // 活动详情
            if (data.getType() == 1) {
                // The server's sign-up state replaces the value flipped locally in the sign-up
                // callbacks.
                joined = data.getJoinCommunity();
                // 是否已经报名了
                // 是否是自己发布的活动，不显示取消报名icon
                if (data.getUserSelf()) {
                    signUpCancelIcon.setVisibility(View.GONE);
                } else {
                    signUpCancelIcon.setVisibility(View.VISIBLE);
                }
                chatGroupLayout.setVisibility(View.GONE);

                if (joined) {
                    signUpCancelIcon.setImageResource(R.mipmap.cancel_signuup);
                } else {
                    signUpCancelIcon.setImageResource(R.mipmap.sign_up);
                }


                //经纬度数据
                String startLngLat = data.getAddressLngLat();
                String muster = data.getMusterLngLat();
                // Coordinates arrive as "lng,lat": "116.4,39.9" gives lng 116.4 and lat 39.9.
                String[] split = startLngLat.split(",");
                String[] split1 = muster.split(",");

                addrLng = Double.parseDouble(split[0]);
                addrLat = Double.parseDouble(split[1]);
                gatherLng = Double.parseDouble(split1[0]);
                gatherLat = Double.parseDouble(split1[1]);

                // 报名成员
                List<StreetDetInfoBean.DataDTO.ActivityUserListDTO> listBeans = data.getActivityUserList();
                if (listBeans != null && listBeans.size() > 0) {
                    alreadySignupText.setVisibility(View.VISIBLE);
                    signupList.clear();
                    // Loops one past the member count to prepend the invite entry; example: 3
                    // members give 4 rows, row i copying member i-1, and the label "3人已报名".
                    for (int i = 0; i < listBeans.size() + 1; i++) {
                        StreetDetInfoBean.DataDTO.ActivityUserListDTO userBean = new StreetDetInfoBean.DataDTO.ActivityUserListDTO();
                        if (i == 0) {
                            userBean.setGroupUserName("邀请报名");
                        } else {
                            userBean.setGroupUserName(listBeans.get(i - 1).getGroupUserName());
                            userBean.setGroupUserAvatar(listBeans.get(i - 1).getGroupUserAvatar());
                            userBean.setGroupUserId(listBeans.get(i - 1).getGroupUserId());
                        }
                        signupList.add(i, userBean);
                    }
                    alreadySignupText.setText(listBeans.size() + "人已报名");
                    signupAdapter.notifyDataSetChanged();

                } else {
                    // With no sign-ups the strip still holds the invite entry, so position 0 in
                    // initSignupList stays reachable.
                    alreadySignupText.setVisibility(View.VISIBLE);
                    alreadySignupText.setText("等待参与者");
                    signupList.clear();
                    StreetDetInfoBean.DataDTO.ActivityUserListDTO userBean = new StreetDetInfoBean.DataDTO.ActivityUserListDTO();
                    userBean.setGroupUserName("邀请报名");
                    signupList.add(userBean);
                    signupAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Skim reporting and the failure callbacks below leave the screen unchanged.
     */
    @Override
    public void getStreetSkimFail(int code, String message) {

    }

    @Override
    public void getStreetSkimSuccess() {

    }

    @Override
    public void recordingContent(String result) {

    }

    @Override
    public void getZanFail(int code, String message) {

    }

    @Override
    public void getCommentFail(int code, String message) {

    }

    @Override
    public void getCommentDataFail(int code, String message) {

    }

    @Override
    public void getCommentReplyDataFail(int code, String message) {

    }

    @Override
    public void getZanSuccess(List<ZanBean> dataList) {
        // Only responses handled while zanClickType is 1 refresh the liker avatars and count. The
        // page-level like sets it to 1 and comment or reply likes reset it.
        if (zanClickType == 1 && dataList != null) {
            // A null avatar list clears the strip and shows 0.
            List<String> userLikeAvatarList = dataList.get(0).getData().getUserLikeAvatarList();
            if(userLikeAvatarList != null){
                zanPicList.clear();
                zanPicList.addAll(userLikeAvatarList);
                zanCountText.setText("" + zanPicList.size());
            }else{
                zanPicList.clear();
                zanCountText.setText("0");
            }

            zanPicAdapter.notifyDataSetChanged();
        }

    }

    // 发表评论成功
    @Override
    public void getCommentSuccess(List<CommentResponseBean> dataList) {
        // Adds the posted comment locally instead of refetching; the response type says whether it
        // is a new top-level comment or a reply.
        if (dataList != null) {
            String responseType = dataList.get(0).getData().getType();
            CommentResponseBean.DataDTO.ActivityCommentVoDTO bean1 = dataList.get(0).getData().getActivityCommentVo();
            CommentResponseBean.DataDTO.CommentDetailVoDTO bean2 = dataList.get(0).getData().getCommentDetailVo();
            // 添加一个新的父评论
            if (responseType.equals("1")) {
                // A new top-level comment goes to the end of commentLists with an empty reply
                // list, keeping both lists index-aligned.
                CommentNewBean.DataDTO.PageCommentVoListDTO bean = new CommentNewBean.DataDTO.PageCommentVoListDTO();
                bean.setLiked(bean1.getLiked());
                bean.setUserName(bean1.getUserName());
                bean.setCommentId(bean1.getCommentId());
                bean.setContent(bean1.getContent());
                bean.setCreateTime(bean1.getCreateTime());
                bean.setParentId(bean1.getParentId());
                bean.setUserAvatar(bean1.getUserAvatar());
                bean.setUserLikes(bean1.getUserLikes());
                bean.setUserId(bean1.getUserId());
                commentLists.add(bean);
                replyList = new ArrayList<>();
                CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO moreTextBean
                        = new CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO();
                replyLists.add(replyList);

            } else if (responseType.equals("2")) {
                // A reply is inserted at the top of the group selected when the editor opened.
                ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO> rList = replyLists.get(selectedGroupIndex);

                CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO bean
                        = new CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO();
                bean.setLiked(bean2.getLiked());
                bean.setUserName(bean2.getUserName());
                bean.setCommentId(bean2.getCommentId());
                bean.setContent(bean2.getContent());
                bean.setCreateTime(bean2.getCreateTime());
                bean.setToUserName(bean2.getToUserName());
                bean.setUserAvatar(bean2.getUserAvatar());
                bean.setUserLikes(bean2.getUserLikes());
                bean.setUserId(bean2.getUserId());
                bean.setParentId(bean2.getParentId());

                // An empty group gets a new list that is put back with set, so replyLists holds
                // the updated object either way.
                if (rList.size() == 0) {
                    rList = new ArrayList<>();
                    rList.add(bean);
                } else {
                    rList.add(0, bean);
                }
                replyLists.set(selectedGroupIndex, rList);
            }

            commentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getCommentDataSuccess(List<CommentNewBean> result, String version) {
        if(result != null && result.size()>0){
            // The total count comes from the server; totalCommentPages is set here and again in
            // renderComments from the same response.
            commentCountText.setText("共" + result.get(0).getData().getTotalDataSize() + "条评论");
            totalCommentPages = result.get(0).getData().getTotalPages();
            commentBeans.clear();
            commentBeans.addAll(result);
            // commentBeans holds only this page, and renderComments appends it to the accumulated
            // lists.
            renderComments(commentBeans);
        }
    }

    // 请求完成后，加载更多去除，替换成评论列表，若仍有更多数据，则再拼接加载更多，若没有更多，则拼接收起全部回复
    @Override
    public void getCommentReplyDataSuccess(List<ReplyBean> result) {
        if(result != null){
            List<ReplyBean.DataDTO.CommentDetailVoListDTO> listDTOS = result.get(0).getData().getCommentDetailVoList();
            // The group is the one whose marker row was tapped, recorded in selectedGroupIndex by
            // onChildClick.
            ArrayList<CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO> childList = replyLists.get(selectedGroupIndex);
            int currentPage = commentLists.get(selectedGroupIndex).getPageCommentHFVo().getCurrentPage();
            int totalPage = commentLists.get(selectedGroupIndex).getPageCommentHFVo().getTotalPages();
            // The request is only sent from a marker row, so the last child is that marker and is
            // dropped first.
            childList.remove(childList.size()-1);
            // Turns the stored zero-based page into the number of pages now shown: stored 1
            // becomes 2.
            currentPage = currentPage + 1;
            // A count of 1 means page 0 was requested, as on collapse, so the group is rebuilt
            // from this page alone.
            if(currentPage == 1){
                childList.clear();
            }
            for(int i=0;i< listDTOS.size();i++){
                CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO bean
                        = new CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO();
                bean.setLiked(listDTOS.get(i).getLiked());
                bean.setUserName(listDTOS.get(i).getUserName());
                bean.setCommentId(listDTOS.get(i).getCommentId());
                bean.setContent(listDTOS.get(i).getContent());
                bean.setCreateTime(listDTOS.get(i).getCreateTime());
                bean.setToUserName(listDTOS.get(i).getToUserName());
                bean.setUserAvatar(listDTOS.get(i).getUserAvatar());
                bean.setUserLikes(listDTOS.get(i).getUserLikes());
                bean.setUserId(listDTOS.get(i).getUserId());
                bean.setParentId(listDTOS.get(i).getParentId());
                childList.add(bean);
            }

            // Removes later rows whose commentId repeats an earlier row, such as a reply posted
            // here and inserted at the top that arrives again in a fetched page.
            if (childList != null && childList.size() > 1) {
                for (int i = 0; i < childList.size() - 1; i++) {
                    for (int j = childList.size() - 1; j > i; j--) {
                        if(childList.get(j).getCommentId().equals(childList.get(i).getCommentId())){
                            childList.remove(j);
                        }
                    }
                }
            }



            // Example with totalPage 3: after 2 pages a load-more marker is added; after 3 pages a
            // collapse marker; with totalPage 1 no marker at all.
            if(currentPage < totalPage){
                // 还有更多数据
                CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO moreTextBean
                        = new CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO();
                moreTextBean.setUserName("加载更多>>");
                moreTextBean.setLiked(false);
                childList.add(moreTextBean);
            }else if(totalPage > 1 && currentPage >= totalPage){
                CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO moreTextBean
                        = new CommentNewBean.DataDTO.PageCommentVoListDTO.PageCommentHFVoDTO.CommentDetailVoListDTO();
                moreTextBean.setUserName("收起全部回复>>");
                moreTextBean.setLiked(false);
                childList.add(moreTextBean);
            }
            commentListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void reqActiveSignupSuccess() {
        // The icon flips at once, and the refetch then rebuilds the sign-up list and chat entry
        // from the server.
        joined = true;

        signUpCancelIcon.setImageResource(R.mipmap.cancel_signuup);

        // 报名成功，刷新当前页面
        streetPresenter.getStreetDetInfo(communityId);

    }

    @Override
    public void reqActiveSignupFailed(int code, String message) {

    }

    @Override
    public void reqActiveSignupCancelSuccess() {
        // Mirrors the sign-up success path: local state first, then a full detail refetch.
        joined = false;
        signUpCancelIcon.setImageResource(R.mipmap.sign_up);
        // 取消报名成功，刷新当前页面
        streetPresenter.getStreetDetInfo(communityId);

    }

    @Override
    public void reqActiveSignupCancelFailed(int code, String message) {

    }

    /**
     * type 1 words the prompt for likes and type 2 for comments; other values keep the layout's
     * text. Confirm opens the profile screen where a nickname can be set.
     */
    public void showModifyNicknameDialog(int type) {
        // 弹出提示完善个人信息的对话框
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(this, R.style.AlertDialog);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_complete_perinfo, null, false);
        customizeDialog.setView(dialogView);
        TextView canceltv = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView confirmTv = dialogView.findViewById(R.id.tv_dialog_confirm);
        TextView titleText = dialogView.findViewById(R.id.tv_dialog_title);
        TextView nickNameEt = dialogView.findViewById(R.id.et_modify_nickname);
        if(type == 1){
            nickNameEt.setText("您完善个人信息后才能点赞");
        }else if(type == 2){
            nickNameEt.setText("您完善个人信息后才能评论");
        }
        //显示对话框
        AlertDialog dialog = customizeDialog.show();
        // The window is sized 343 by 210 dp, converted to pixels, and anchored at the bottom.
        dialog.getWindow().setLayout(DensityUtil.dip2px(ActiveDetActivity.this,343), DensityUtil.dip2px(ActiveDetActivity.this,210));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 设置点击 Dialog 外部是否关闭 Dialog
        dialog.setCanceledOnTouchOutside(false);

        //得到当前窗体
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // With bottom gravity, y lifts the dialog 20 pixels above the bottom edge.
        params.y = 20;

        //重设当前窗体
        dialog.getWindow().setAttributes(params);

        canceltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActiveDetActivity.this, UserInfoActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    private UserInfo getCurrentUserInfo() {
        // Looked up from the local DAO on every call, so a nickname set in the profile screen
        // takes effect without reopening this screen.
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open comment input; only a second back leaves the screen, setting
        // the same global flag as the back icon.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(commentContentLayout.getVisibility() == View.VISIBLE){
                hideCommentInput();
                commentContentLayout.setVisibility(View.GONE);
            }else{
                GlobalState.isFeatureEL = true;
                finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Points results, including those from addIntegral after a share, leave the screen unchanged.
     */
    @Override
    public void setIntegralInfoSuccess(List<RankingBean> rankingBeans) {

    }

    @Override
    public void setIntegralInfoFail(int errCode, String errMsg) {

    }

    @Override
    public void getIntegralListFail(int errCode, String errMsg) {

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> rankingBeans) {

    }

    @Override
    public void addIntegralFail(int errCode, String errMsg) {

    }

    @Override
    public void addIntegralSuccess() {

    }
}

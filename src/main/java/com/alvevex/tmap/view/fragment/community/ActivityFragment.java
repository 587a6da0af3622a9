/*
 * Shows a paged list of community activities in a RecyclerView, with an optional rally card pinned
 * at index 0. Pages come from DynamicOrActivePresenter into getActiveListSuccess, which merges
 * them into the shared contentList, removes rows with a repeated communityId and refreshes the
 * adapter. Rally details are fetched separately by loadNowActivityInfo and inserted as a type-4
 * row. Pull-to-refresh, load-more, the event bus and lifecycle callbacks all drive the same
 * pageNum/loading state. Touch gestures and scroll states post "plus" and "plus_show" bus events,
 * and scroll positions are fed to a VideoAutoPlayHelper.
 */
package com.alvevex.tmap.view.fragment.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.DynamicOrActiveView;
import com.alvevex.tmap.Interface.MyOnTouchListener;
import com.alvevex.tmap.Interface.StreetPubView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.RecordRequests;
import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.bean.MessageBean;
import com.alvevex.tmap.bean.MyPublicBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PubActivityBean;
import com.alvevex.tmap.bean.PubDynamicBean;
import com.alvevex.tmap.bean.PubJoinActivityBean;
import com.alvevex.tmap.bean.RallyInfoBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.DynamicOrActivePresenter;
import com.alvevex.tmap.presenter.StreetPublicPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VideoAutoPlayHelper;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.activity.community.CommunityActivity;
import com.alvevex.tmap.view.activity.rally.RallyActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.CommunityCommondAdapter;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区-活动
 */
public class ActivityFragment extends EaseBaseFragment implements GestureDetector.OnGestureListener, DynamicOrActiveView, StreetPubView {
    /**
     * Inflated in onCreateView; initView finds every child view through it, so initView depends on
     * onCreateView having run first.
     */
    private View rootView;
    private RecyclerView recyclerView;
    GestureDetector gestureDetector;
    /**
     * The same instance is registered with CommunityActivity in onCreateView and unregistered in
     * onDestroy, so it must not be replaced in between.
     */
    private MyOnTouchListener touchListener;
    private GestureDetector touchGestureDetector;
    private FrameLayout mainLayout;
    private CommunityCommondAdapter adapter;
    private TipDialog2 cancelDialog;
    private VideoAutoPlayHelper videoHelper;
    private DynamicOrActivePresenter activePresenter;
    private StreetPublicPresenter rallyPresenter;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private LinearLayout emptyLayout;
    /**
     * Backing list handed to the adapter by reference; every update mutates it in place and then
     * calls notifyDataSetChanged. Index 0 may hold the synthetic rally row.
     */
    private ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> contentList = new ArrayList<>();
    /**
     * Zero-based page index; a response that arrives while it is 0 replaces the list instead of
     * appending to it.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * Server-side total taken from the latest page response; load-more compares it with the loaded
     * rows, excluding the rally row.
     */
    private int totalElements;
    /**
     * Set by the delete click and read when the cancel dialog is confirmed.
     */
    private String selectedCommunityId;
    private int itemCount = 0;
    /**
     * resumed, loading and visibleToUser together gate refreshList, so bus-driven reloads only
     * happen for a visible, resumed fragment with no request in flight.
     */
    private boolean resumed = false;
    private boolean loading = false;
    private boolean visibleToUser = false;
    private boolean isPending = false;
    private int pendingCount = 0;
    /**
     * Set on a finger move in onScroll and cleared on an unhandled ACTION_UP; while it is true, an
     * idle scroll state does not post "plus_show".
     */
    private boolean userScrolled = false;
    /**
     * Null until loadNowActivityInfo succeeds; after that, each page-0 response puts a rally row
     * back in front of the server rows.
     */
    RallyInfoBean rallyInfo = null;

    /**
     * Bus handler: refreshActivities resets pageNum to 0, and clearing the no-more-data flag lets
     * load-more work again after a footer had reported the end.
     */
    @BusUtils.Bus(tag = "my_street_list_refresh")
    public void refreshList() {
        if (resumed && !loading && visibleToUser) {
            refreshActivities();
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_activity, container, false);
        // This fragment is the gesture listener, so touches forwarded by the host activity reach
        // onDown and onScroll below.
        touchGestureDetector = new GestureDetector(getActivity(), this);
        touchListener = new MyOnTouchListener() {

            @Override
            public boolean onTouch(MotionEvent ev) {
                // Every gesture callback here returns false, so an up event usually comes back
                // unhandled; that path shows the plus button again and ends the scroll gesture.
                boolean result = touchGestureDetector.onTouchEvent(ev);
                // 手势未处理的抬起事件：重新显示加号按钮
                if (result == false && ev.getAction() == MotionEvent.ACTION_UP) {
                    BusUtils.post("plus_show");
                    userScrolled = false;
                    result = true;
                }
                return result;
            }
        };
        ((CommunityActivity) getActivity()).registerMyOnTouchListener(touchListener);
        return rootView;
    }

    @Override
    protected void initView() {
        // Registration lets refreshList receive "my_street_list_refresh" posts; onDestroy
        // unregisters.
        BusUtils.register(this);
        gestureDetector = new GestureDetector(getActivity(), this);
        mainLayout = rootView.findViewById(R.id.fl_main);
        recyclerView = rootView.findViewById(R.id.rv_activity);
        refreshLayout = rootView.findViewById(R.id.srl);
        footer = rootView.findViewById(R.id.sr_footer);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        activePresenter = new DynamicOrActivePresenter(this);
        rallyPresenter = new StreetPublicPresenter(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The autoplay band is centred on the screen, 180dp above and below the middle. For
        // example, with heightPixels 2000 and 180dp converting to 540px, the band runs from 460 to
        // 1540.
        videoHelper = new VideoAutoPlayHelper(R.id.Video_particulars_play, dm.heightPixels / 2 - VoiceUtils.dpToPx(getActivity(), 180.0F), dm.heightPixels / 2 + VoiceUtils.dpToPx(getActivity(), 180.0F));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 添加分割线
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacingDecoration(20));
        }
        adapter = new CommunityCommondAdapter(getActivity(), contentList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new CommunityCommondAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> rowsBeans) {
                Intent intent = new Intent(getActivity(), ActiveDetActivity.class);
                // The detail screen receives only the clicked row's communityId.
                intent.putExtra("communityId", rowsBeans.get(position).getCommunityId());
                startActivity(intent);
            }
        });
        adapter.setDeleteClickListener(new CommunityCommondAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> rowsBeans) {
                if (rowsBeans != null) {
                    // Stored for the dialog's confirm callback; an empty id means no dialog is
                    // shown.
                    selectedCommunityId = rowsBeans.get(position).getCommunityId();
                    if (!TextUtils.isEmpty(selectedCommunityId)) {
                        showCancelDialog();
                    }
                }
            }
        });

        adapter.setTopicClickListener(new CommunityCommondAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> rowsBeans) {

            }
        });
        adapter.setActivityClickListener(new CommunityCommondAdapter.OnActivityClickListener() {
            @Override
            public void onActivityClick(String communityId) {
                // The activity id comes from GlobalState.rallyActivityId, which loadNowActivityInfo
                // sets; communityId is only logged here.
                LogManager.errorTagged("ActivityFragment", "onRallyClick=" + communityId);
                // The activity id sent here comes from global state, not from the clicked row.
                startActivity(new Intent(getActivity(), RallyActivity.class)
                        .putExtra("url", AppConfig.rallyUrl)
                        .putExtra("activityId", "" + GlobalState.rallyActivityId)
                );
            }
        });
        // 滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle posts "plus_show" only when no finger drag is marked; dragging and settling
                // both post "plus".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//RecyclerView不滑动
                    if (!userScrolled) {
                        BusUtils.post("plus_show");
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    BusUtils.post("plus");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    BusUtils.post("plus");
                }
                // Every state change is forwarded so the video helper can start or stop playback
                // once scrolling settles.
                videoHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.e("有几个item", firstVisibleItem + "    " + lastVisibleItem);
                // Passes the visible range and its span, e.g. first 2 and last 5 gives 3.
                videoHelper.onScrolled(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
        // 下拉刷新/上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The refresh indicator is finished right after the request is sent, without
                // waiting for the response.
                refreshActivities();
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // totalElements counts server rows only, so the rally row is subtracted. Example:
                // rally present, 11 entries, total 10 gives 10 loaded, so no request is made and
                // no-more-data is set.
                int loadedRows = contentList.size() - (rallyInfo != null ? 1 : 0);
                if (loadedRows != totalElements) {
                    loadNextPage();
                }
                refreshLayout.finishLoadMore();
                if (loadedRows == totalElements) {
                    // Writes a static text field on ClassicsFooter before the footer switches to
                    // its no-more-data state.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "—— 没有更多活动了 ——";
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        // The first page and the rally info are requested together. Whichever arrives second ends
        // up with the rally row at index 0: either getActiveListSuccess prepends it or
        // loadNowActivityInfo inserts it.
        activePresenter.getActiveList(GlobalState.textDU, pageNum, pageSize);
        loadNowActivityInfo(UserPrefs.getGuid());
    }

    /**
     * 完善信息弹窗
     */
    public void showCompleteInfoDialog(Activity context) {
        // Builds a bottom-aligned dialog asking the user to complete their profile before
        // publishing; the confirm button opens UserInfoActivity and the cancel button only
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        View view = LayoutInflater.from(context.getBaseContext()).inflate(R.layout.dialog_complete_perinfo, null, false); //注意第2个参数为null
        builder.setView(view);
        TextView tv_cancle = view.findViewById(R.id.tv_dialog_cancel);
        TextView tv_save = view.findViewById(R.id.tv_dialog_confirm);
        TextView tv_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_content = view.findViewById(R.id.et_modify_nickname);
        tv_content.setText("您完善个人信息后才能发布");
        AlertDialog dialog = builder.show();
        // Fixed 343x210 dp size; the window attributes below lift it 20px off the bottom edge.
        dialog.getWindow().setLayout(UnitUtils.dipToPx(context, 343.0F), UnitUtils.dipToPx(context, 210.0F));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager m = dialog.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        params.y = 20;
        dialog.getWindow().setAttributes(params);
        //取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //保存
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    private UserInfo getUserInfo() {
        // Loads the stored profile for the user id held in AppConfig.
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        GSYVideoManager.onResume();
        // Unless GlobalState.isFeatureEL is set, every resume reloads page 0, which replaces the
        // list and re-adds any rally row.
        if (!GlobalState.isFeatureEL) {
            pageNum = 0;
            activePresenter.getActiveList(GlobalState.textDU, pageNum, pageSize);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so refreshList ignores bus posts while paused.
        resumed = false;
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and releases players before detaching the touch listener from
        // the host.
        BusUtils.unregister(this);
        GSYVideoManager.releaseAllVideos();
        ((CommunityActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is read from the current resources rather than newConfig; landscape hides
        // the status bar and portrait shows it again.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void showCancelDialog() {
        // A new dialog is built on every call, and its confirm callback reads selectedCommunityId
        // at click time.
        cancelDialog = createCancelDialog();
        cancelDialog.setTitle("");
        cancelDialog.setContent("取消该活动？");
        cancelDialog.setContentTextSize(18);
        cancelDialog.setContentTextColor(R.color.black);
        if (cancelDialog != null) {
            cancelDialog.setCancelText("否");
            cancelDialog.setConfirmText("是");
            cancelDialog.setCancelColor(R.color.color_a9afb8);
            cancelDialog.setConfirmColor(R.color.color_setting_blue);
            cancelDialog.show();
        }
    }

    private TipDialog2 createCancelDialog() {
        TipDialog2 dialog = new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                if (!TextUtils.isEmpty(selectedCommunityId)) {
                    // Paging is reset so that getCancelActivitySuccess reloads from page 0 with
                    // size 10, replacing the list.
                    rallyPresenter.cancelActivity(selectedCommunityId);
                    pageNum = 0;
                    pageSize = 10;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        return dialog;
    }

    private void loadNextPage() {
        // Incremented before the request; getActiveListFail steps it back so a retry asks for the
        // same page.
        pageNum = pageNum + 1;
        loading = true;
        activePresenter.getActiveList(GlobalState.textDU, pageNum, pageSize);
    }

    private void refreshActivities() {
        pageNum = 0;
        // Stays true until a success or failure callback clears it, which blocks refreshList in
        // the meantime.
        loading = true;
        activePresenter.getActiveList(GlobalState.textDU, pageNum, pageSize);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void getActiveListFail(int code, String message) {
        // On failure the flag is cleared and a load-more page index is stepped back; the rows
        // already shown stay.
        loading = false;
        // A page-0 failure leaves pageNum at 0 rather than going negative.
        if (pageNum > 0) {
            pageNum = pageNum - 1;
        }
    }


    @Override
    public void getCancelActivitySuccess() {
        // Uses the pageNum set by the confirm callback, normally 0, so the cancelled activity
        // drops out of the reloaded list.
        activePresenter.getActiveList(GlobalState.textDU, pageNum, pageSize);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Any touch-down hides the plus button; returning false leaves the event unconsumed.
        BusUtils.post("plus");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only move events count as user scrolling; the flag stays set until the unhandled up
        // event clears it.
        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            userScrolled = true;
        }
        BusUtils.post("plus");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    /**
     * Adds a fixed bottom gap under each item, with no left, right or top offset; initView passes
     * 20 px.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int itemOffset;

        public SpacingDecoration(int itemOffset) {
            this.itemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = itemOffset;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for refreshList's gate; the super call keeps the base fragment's own hint
        // handling.
        visibleToUser = isVisibleToUser;
    }

    private void loadNowActivityInfo(String userGuid) {

        // Fetches the rally currently open for the user; error and fault callbacks do nothing, so
        // rallyInfo stays null on failure.
        RecordRequests.getNowActivityInfo(userGuid, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.errorTagged("ActivityFragment", "getNowActivityInfo==onSuccess=" + response);
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                // The code is compared as a string against AppConfig.successCode.
                if (AppConfig.successCode.equals("" + result.getCode())) {
                    // Round-trips the generic data object through JSON to turn it into a
                    // RallyInfoBean.
                    rallyInfo = JsonUtils.fromJson(JsonUtils.toJson(result.data), RallyInfoBean.class);
                    if (rallyInfo != null) {
                        Log.e("contentDTO==", " rallyInfoBean=contentDTO==" + rallyInfo);
                        DynamicOrActiveBean.DataDTO.ContentDTO contentDTO = new DynamicOrActiveBean.DataDTO.ContentDTO();
                        // Type 4 marks the rally row for the adapter; it has no server row of its
                        // own.
                        contentDTO.setType(4);
                        contentDTO.setRallyInfoBean(rallyInfo);

                        // Both branches put the rally row at the front of the list.
                        if (contentList.size() == 0)
                            contentList.add(contentDTO);
                        else
                            contentList.add(0, contentDTO);
                        itemCount = contentList.size();
                        adapter.notifyDataSetChanged();
                        Log.e("contentDTO==", " " + contentDTO.getRallyInfoBean().getId());
                        GlobalState.stateIntGc = 1;
                        // Turns the id into text for the rally screen; for example, an id rendered
                        // as "123.0" becomes "123" after the ".0" is removed.
                        GlobalState.rallyActivityId = String.valueOf(rallyInfo.getId()).replace(".0", "");
                    } else {
                        // Marks that a success response held no rally data.
                        GlobalState.stateIntGc = 2;
                    }
                }
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }


    @Override
    protected void setUpView() {

    }

    @Override
    public void getDynamicOrActiveListSuccess(List<DynamicOrActiveBean> beans) {

    }

    @Override
    public void getActiveListSuccess(List<DynamicOrActiveBean> beans) {
        loading = false;
        if (beans != null) {
            // Only the first bean's page is read.
            List<DynamicOrActiveBean.DataDTO.ContentDTO> rowsBeans = beans.get(0).getData().getContent();
            if (rowsBeans != null) {
                totalElements = beans.get(0).getData().getTotalElements();
                // Page 0 replaces the list; the rally row, if known, goes back in first so it
                // stays above the server rows.
                if (pageNum == 0) {
                    contentList.clear();
                    itemCount = 0;
                    if (rallyInfo != null) {
                        DynamicOrActiveBean.DataDTO.ContentDTO contentDTO = new DynamicOrActiveBean.DataDTO.ContentDTO();
                        contentDTO.setType(4);
                        contentDTO.setRallyInfoBean(rallyInfo);
                        contentList.add(contentDTO);
                    }
                }
                contentList.addAll(rowsBeans);
                // Keeps the first row for each communityId. The inner loop walks backwards, so
                // removing j does not skip unchecked indices. Example: ids A,B,A,C → at i=0 the A
                // at j=2 is removed → A,B,C.
                if (contentList != null && contentList.size() > 1) {//去掉重复的数据
                    for (int i = 0; i < contentList.size() - 1; i++) {
                        for (int j = contentList.size() - 1; j > i; j--) { // 从最后面查找
                            if (contentList.get(j).getCommunityId().equals(contentList.get(i).getCommunityId())) {
                                contentList.remove(j); // 需要注意的是 remove 后面的后，集合长度就发生变化了
                            }
                        }
                    }
                }
                itemCount = contentList.size();
                adapter.notifyDataSetChanged();
                // The empty view shows only when neither server rows nor a rally row remain.
                if (contentList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void getAlreadyReadSuccess() {

    }

    @Override
    public void deleteTopicSuccess() {

    }

    @Override
    public void deleteMessageSuccess() {

    }

    @Override
    public void getDeleteDynamicSuccess() {

    }

    @Override
    public void getDynamicOrActiveListFail(int code, String message) {
    }

    @Override
    public void getCancelActivityFail(int code, String message) {
    }

    @Override
    public void deleteMessageFail(int code, String message) {

    }

    @Override
    public void deleteTopicFail(int code, String message) {

    }

    @Override
    public void getDeleteDynamicFail(int code, String message) {

    }

    @Override
    public void getAlreadyReadFail(int code, String message) {

    }

    @Override
    public void getMyPublicSuccess(List<MyPublicBean> beans) {

    }

    @Override
    public void getMyPublicFail(int code, String message) {

    }

    @Override
    public void getStreetPubSuccess(List<PubDynamicBean> beans) {

    }

    @Override
    public void getStreetPubFail(int code, String message) {

    }

    @Override
    public void getStreetPubActivitySuccess(List<PubActivityBean> beans) {

    }

    @Override
    public void getStreetPubActivityFail(int code, String message) {

    }

    @Override
    public void getStreetPubJoinActivitySuccess(List<PubJoinActivityBean> beans) {

    }

    @Override
    public void getStreetPubJoinActivityFail(int code, String message) {

    }

    @Override
    public void deleteStreetTopicSuccess() {

    }

    @Override
    public void deleteStreetTopicFail(int code, String message) {

    }

    @Override
    public void getTopicListSuccess(List<DynamicOrActiveBean> beans) {

    }

    @Override
    public void getTopicListFail(int code, String message) {

    }

    @Override
    public void getMessageListSuccess(List<MessageBean> beans) {

    }

    @Override
    public void getMessageListFail(int code, String message) {

    }
}

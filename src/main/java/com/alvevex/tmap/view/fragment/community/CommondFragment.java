/*
 * Shows a paged, pull-to-refresh feed of community posts and activities, fetched through
 * DynamicOrActivePresenter with GlobalState.dynamicListParam. The presenter answers through the
 * DynamicOrActiveView and StreetPubView callbacks, which merge each page into contentList and
 * redraw the adapter. Cancel and delete requests go through StreetPublicPresenter, and their
 * success callbacks reload the list. Touches forwarded from the host CommunityActivity, together
 * with RecyclerView scroll states, post the "plus" and "plus_show" bus tags. A VideoAutoPlayHelper
 * is fed scroll events, and GSYVideoManager is paused, resumed and released along with the
 * fragment lifecycle.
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
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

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
import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.bean.MessageBean;
import com.alvevex.tmap.bean.MyPublicBean;
import com.alvevex.tmap.bean.PubActivityBean;
import com.alvevex.tmap.bean.PubDynamicBean;
import com.alvevex.tmap.bean.PubJoinActivityBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.presenter.DynamicOrActivePresenter;
import com.alvevex.tmap.presenter.StreetPublicPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.VideoAutoPlayHelper;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.activity.community.CommunityActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.CommunityCommondAdapter;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

public class CommondFragment extends EaseBaseFragment
        implements GestureDetector.OnGestureListener, DynamicOrActiveView, StreetPubView {


    private View rootView;
    //动态列表适配器
    private CommunityCommondAdapter adapter;

    private RecyclerView recyclerView;
    //视频自动播放助手
    private VideoAutoPlayHelper videoPlayHelper;
    //动态列表
    private ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> contentList = new ArrayList<>();
    //请求接口
    private DynamicOrActivePresenter dynamicPresenter;

    //上拉加载更多
    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page cursor. It is moved forward by loadNextPage, reset by refreshes and
     * deletions, and stepped back on a failed load so the same page is asked for again.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Server-reported item count. onLoadMore compares it with contentList.size() to decide whether
     * any pages are left.
     */
    private int totalElements;
    private int totalPage;

    private int loadedCount = 0;
    private ClassicsFooter footer;
    private String extraText;
    private TipDialog2 tipDialog;

    /**
     * Id of the item whose delete or cancel button was pressed last, read later by the confirm
     * callback of the tip dialog.
     */
    private String selectedCommunityId;
    //街道请求接口
    private StreetPublicPresenter communityPresenter;

    /**
     * resumed, loading and visibleToUser together gate the bus-driven refresh in refreshList.
     */
    private boolean resumed = false;
    private boolean loading = false;
    private MyOnTouchListener touchListener;
    private GestureDetector gestureDetector;

    private boolean unusedFlag = false;
    private int unusedCounter = 0;
    private boolean visibleToUser = false;
    /**
     * Bus handler that reloads from page 0. It only runs while the fragment is resumed, shown to
     * the user and not already waiting on a list request, so a broadcast cannot start overlapping
     * loads.
     */
    @BusUtils.Bus(tag = "my_street_list_refresh")
    public void refreshList() {
        if(resumed && !loading && visibleToUser){
            reloadFirstPage();
            refreshLayout.setNoMoreData(false);
        }
    }



    /**
     * Builds a 343x210 dp dialog pinned to the bottom of the screen, which can only be closed
     * through its buttons. Confirm opens UserInfoActivity and cancel just dismisses it.
     */
    public void showCompleteInfoDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        View view = LayoutInflater.from(
                context.getBaseContext()).inflate(
                R.layout.dialog_complete_perinfo, null,
                false);
        builder.setView(view);
        final TextView tv_dialog_cancel = view
                .findViewById(R.id.tv_dialog_cancel);
        final TextView tv_dialog_confirm = view
                .findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_title = view
                .findViewById(R.id.tv_dialog_title);
        TextView et_modify_nickname = view
                .findViewById(R.id.et_modify_nickname);


        et_modify_nickname.setText("您完善个人信息后才能发布");
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setLayout(UnitUtils.dipToPx(context, 343), UnitUtils.dipToPx(context, 210));
        dialog.getWindow().setGravity( Gravity.BOTTOM );
        dialog.setCanceledOnTouchOutside(false);
//获取对话框当前的参值
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
//新位置Y坐标
        dialog.getWindow().getWindowManager().getDefaultDisplay();
        // With BOTTOM gravity, y counts upward from the bottom edge, so this lifts the dialog 20
        // pixels off it.
        attributes.y = 20; //靠近底部20像素


        dialog.getWindow().setAttributes(attributes);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, UserInfoActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * Looks up the locally stored profile of the current user by the id held in AppConfig.
     */
    private UserInfo getCurrentUserInfo() {
        final String userId = AppConfig.getUserId();
        return UserInfoDao.getUserInfoDao(userId);
    }


    /**
     * Sets loading before the request so refreshList skips while a page is in flight; the success
     * and fail callbacks clear it again.
     */
    private void loadNextPage() {
        pageIndex = pageIndex + 1;
        loading = true;
        dynamicPresenter.getDynamicOrActiveList(GlobalState.dynamicListParam, pageIndex, pageSize);
    }

    /**
     * Page 0 makes the success callback clear contentList before adding, so the list is replaced
     * rather than appended to.
     */
    private void reloadFirstPage() {
        pageIndex = 0;
        loading = true;
        dynamicPresenter.getDynamicOrActiveList(GlobalState.dynamicListParam, pageIndex, pageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_commond, parent, false);
        gestureDetector = new GestureDetector(getActivity(), this);
        // The host activity forwards raw touch events here. When the gesture detector reports an
        // ACTION_UP as unhandled, the finger has lifted, so "plus_show" is posted and scrolling is
        // cleared; that lets the later idle scroll state post it too.
        touchListener = new MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                boolean b = gestureDetector.onTouchEvent(ev);
                if (!b && ev.getAction() == MotionEvent.ACTION_UP) {
                    BusUtils.post("plus_show");
                    scrolling = false;
                    b = true;
                }
                return b;
            }
        };
        ((CommunityActivity) getActivity()).registerMyOnTouchListener(touchListener);

        return rootView;
    }

    @Override
    protected void setUpView() {

    }

    /**
     * 初始化
     **/
    @Override
    protected void initView() {
        // Registering here is what lets refreshList receive the "my_street_list_refresh" tag;
        // onDestroy unregisters.
        BusUtils.register(this);
        refreshLayout = rootView.findViewById(R.id.srl);
        dynamicPresenter = new DynamicOrActivePresenter(this);
        communityPresenter = new StreetPublicPresenter(this);
        recyclerView = rootView.findViewById(R.id.rv_commond);
        footer = (ClassicsFooter) rootView.findViewById(R.id.sr_footer);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //判断可播放视频的区域：屏幕中线上下各180dp
        videoPlayHelper = new VideoAutoPlayHelper(
                R.id.Video_particulars_play, metrics.heightPixels / 2 - VoiceUtils.dpToPx(getActivity(), 180),
                metrics.heightPixels / 2 + VoiceUtils.dpToPx(getActivity(), 180));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The guard keeps repeated initView runs from stacking another 20 px gap under every item.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        }
        adapter = new CommunityCommondAdapter(getActivity(), contentList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new CommunityCommondAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> data) {
                Intent i = new Intent(getActivity(), ActiveDetActivity.class);
                i.putExtra("communityId", data.get(position).getCommunityId());
                startActivity(i);
            }
        });
        adapter.setDeleteClickListener(new CommunityCommondAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> data) {

                selectedCommunityId = data.get(position).getCommunityId();
                int intType = data.get(position).getType().intValue();
                showConfirmDialog(intType);

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle posts "plus_show" only when no finger drag is in progress (scrolling
                // false). A drag or a fling posts "plus". Every state change is also passed to the
                // video helper.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {   // 在静止的时候
                    if (!scrolling) { //判断是在在触摸中状态还是滑动惯性中
                        BusUtils.post("plus_show");
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {  // 在拖动的时候
                    BusUtils.post("plus");

                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {  // 滚动时
                    BusUtils.post("plus");
                }

                videoPlayHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //通过layoutManager获取当前可见item的位置
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.e("有几个item", firstVisibleItem + "    " + lastVisibleItem);
                // The helper gets the visible range and its span; for example, rows 3 to 6 are
                // passed as 3, 6 and 3.
                videoPlayHelper.onScrolled(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);


            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadFirstPage();
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The check runs before the new page arrives. For example, with totalElements 25
                // and 20 loaded, page+1 is requested and the footer stays open; on the next pull,
                // with 25 loaded, nothing is requested and no-more-data is set.
                if (contentList.size() != totalElements)
                    loadNextPage();
                refreshLayout.finishLoadMore();
                if (contentList.size() == totalElements) {
                    // This is assigned through the class, so the text is shared by all
                    // ClassicsFooter instances rather than set on this footer alone.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "已知世界的尽头，是未知世界的开始";
                    refreshLayout.setNoMoreData(true);

                }
            }
        });
        // First load uses the current pageIndex, which is 0 on a fresh fragment.
        dynamicPresenter.getDynamicOrActiveList(GlobalState.dynamicListParam, pageIndex, pageSize);

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Videos are muted whenever the feed comes back to the foreground.
        GSYVideoManager.instance().setNeedMute(true);
        GSYVideoManager.onResume();
        // Unless a shared flag asks to skip it, every resume reloads page 0 and replaces the list.
        // This path does not set loading.
        if (!GlobalState.skipResumeRefresh) {

            pageIndex = 0;
            dynamicPresenter.getDynamicOrActiveList(GlobalState.dynamicListParam, pageIndex, pageSize);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        GSYVideoManager.releaseAllVideos();
        ((CommunityActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
    }

    /**
     * Reads the orientation from the current resources rather than newConfig. Landscape sets the
     * activity window to fullscreen and portrait clears it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        //如果旋转了就全屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Takes page data from the first bean only, updating totalElements and totalPage even when
     * content is null. Page 0 clears the list first, and later pages are appended.
     */
    @Override
    public void getDynamicOrActiveListSuccess(List<DynamicOrActiveBean> list) {
        loading = false;
        if (list != null) {
            List<DynamicOrActiveBean.DataDTO.ContentDTO> content = list.get(0).getData().getContent();
            totalElements = list.get(0).getData().getTotalElements();
            totalPage = list.get(0).getData().getTotalPage();
            if (content != null) {
                if (pageIndex == 0) {
                    contentList.clear();
                    loadedCount = 0;
                }
                contentList.addAll(content);
                if (contentList != null && contentList.size() > 1) {
                    // Removes later entries whose communityId matches an earlier one, keeping the
                    // first occurrence. Walking j downward keeps the remaining indices valid after
                    // each removal. For example, ids A,B,A,C become A,B,C.
                    for (int i = 0; i < contentList.size() - 1; i++) {
                        for (int j = contentList.size() - 1; j > i; j--) {
                            if (contentList.get(j).getCommunityId().equals(contentList.get(i).getCommunityId())) {
                                contentList.remove(j);
                            }
                        }
                    }


                }
                // loadedCount ends up equal to the list size after duplicates are removed, which
                // can be less than the number of items the server sent.
                loadedCount = contentList.size();
                adapter.notifyDataSetChanged();

            }
        }
    }


    /**
     * Reloads with the current pageIndex. A confirmed deletion has already reset it to 0, so the
     * list is replaced.
     */
    @Override
    public void getDeleteDynamicSuccess() {
        dynamicPresenter.getDynamicOrActiveList(GlobalState.dynamicListParam, pageIndex, pageSize);
    }

    @Override
    public void getMessageListSuccess(List<MessageBean> list) {

    }

    @Override
    public void getStreetPubSuccess(List<PubDynamicBean> list) {

    }

    @Override
    public void getStreetPubActivitySuccess(List<PubActivityBean> list) {

    }

    @Override
    public void getStreetPubJoinActivitySuccess(List<PubJoinActivityBean> list) {

    }

    /**
     * Same reload as after a deletion, for a cancelled activity.
     */
    @Override
    public void getCancelActivitySuccess() {
        dynamicPresenter.getDynamicOrActiveList(GlobalState.dynamicListParam, pageIndex, pageSize);
    }

    @Override
    public void deleteMessageSuccess() {

    }

    @Override
    public void getAlreadyReadSuccess() {

    }

    @Override
    public void getMyPublicSuccess(List<MyPublicBean> list) {

    }



    /**
     * Same reload as after a deletion, for a deleted street topic.
     */
    @Override
    public void deleteStreetTopicSuccess() {
        dynamicPresenter.getDynamicOrActiveList(GlobalState.dynamicListParam, pageIndex, pageSize);
    }


    @Override
    public void getActiveListSuccess(List<DynamicOrActiveBean> list) {

    }

    @Override
    public void getMessageListFail(int code, String mess) {

    }

    @Override
    public void getStreetPubFail(int code, String mess) {

    }

    @Override
    public void getStreetPubActivityFail(int code, String mess) {

    }

    @Override
    public void getStreetPubJoinActivityFail(int code, String mess) {

    }

    /**
     * Undoing the increment from loadNextPage makes the next pull ask for the same page again. For
     * example, a failed page 2 drops back to 1, and the next load asks for 2 again. Page 0 stays
     * at 0.
     */
    @Override
    public void getDynamicOrActiveListFail(int code, String mess) {
        loading = false;
        if (pageIndex > 0) {
            pageIndex = pageIndex - 1;
        }

    }

    @Override
    public void getDeleteDynamicFail(int code, String mess) {

    }

    @Override
    public void getActiveListFail(int code, String mess) {

    }

    @Override
    public void deleteMessageFail(int code, String mess) {

    }

    @Override
    public void getCancelActivityFail(int code, String mess) {

    }

    @Override
    public void getAlreadyReadFail(int code, String mess) {

    }

    @Override
    public void getMyPublicFail(int code, String mess) {

    }

    @Override
    public void getTopicListSuccess(List<DynamicOrActiveBean> list) {

    }

    @Override
    public void getTopicListFail(int code, String mess) {

    }

    @Override
    public void deleteStreetTopicFail(int code, String mess) {

    }

    @Override
    public void deleteTopicSuccess() {

    }

    @Override
    public void deleteTopicFail(int code, String mess) {

    }

    /**
     * True while a finger is dragging. onScroll sets it on ACTION_MOVE and the touch listener
     * clears it on an unhandled ACTION_UP.
     */
    private boolean scrolling = false;

    /**
     * Posts "plus" at the start of every gesture. Returning false leaves the event unconsumed by
     * this listener.
     */
    @Override
    public boolean onDown(MotionEvent e) {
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
        // Only a live finger move sets scrolling. The "plus" tag is posted for every scroll
        // callback.
        if (e2.getAction() == MotionEvent.ACTION_MOVE) { //判断是在在触摸中状态还是滑动惯性中
            scrolling = true;
        }
        BusUtils.post("plus");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    /**
     * Type 1 asks to cancel an activity with a blue confirm button; types 2 and 3 ask to delete a
     * post or topic with a red one. Any other type shows the dialog with no content set.
     */
    private void showConfirmDialog(int intType) {
        tipDialog = createTipDialog(intType);
        if (tipDialog != null) {
            tipDialog.setTitleText("");
            if (intType == 1) {
                tipDialog.setContent("取消该活动？");
                tipDialog.setConfirmColor(R.color.color_699FFE);
            } else if (intType == 2) {
                tipDialog.setContent("删除该动态？");
                tipDialog.setConfirmColor(R.color.red);
            } else if (intType == 3) {
                tipDialog.setContent("删除该话题？");
                tipDialog.setConfirmColor(R.color.red);
            }

            tipDialog.setContentTextSize(18);
            tipDialog.setTitleTextSize(R.color.black);
            tipDialog.setCancelColor(R.color.color_a9afb8);
            tipDialog.show();
        }
    }

    private TipDialog2 createTipDialog(int intType) {

        TipDialog2 tipDialog = new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                // Runs only when an id was stored by the delete click. It sends the matching
                // request, then resets paging so the reload triggered on success starts again from
                // page 0 with 10 items.
                if (!TextUtils.isEmpty(selectedCommunityId)) {
                    if (intType == 1) {
                        communityPresenter.cancelActivity(selectedCommunityId);
                    } else if (intType == 2) {
                        communityPresenter.deleteMyDynamic(selectedCommunityId);
                    } else if (intType == 3) {
                        communityPresenter.deleteStreetTopic(selectedCommunityId);
                    }
                    pageIndex = 0;
                    pageSize = 10;
                }
            }

            @Override
            public void onCancel() {

            }


        });
        return tipDialog;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Records visibility for the refreshList gate.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    /**
     * Adds a fixed bottom gap, in pixels, under every row of the list.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {

            this.spacing = spacing;

        }

        @Override

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }

    }


}

/*
 * Shows a paged list of topics in a pull-to-refresh RecyclerView, fetched through
 * DynamicOrActivePresenter with GlobalState.topicListKey, and lets the user open a topic or delete
 * it after confirming in a dialog. Requests start from initView, onResume, pull-to-refresh,
 * load-more, the bus tag my_street_list_refresh and a finished delete, and results come back
 * through getTopicListSuccess or getTopicListFail. The page value held when a result arrives
 * decides whether the result replaces the list or is added to it, so every path sets page before
 * requesting. Touch and scroll events from the host CommunityActivity become "plus" and
 * "plus_show" bus posts.
 */
package com.alvevex.tmap.view.fragment.community;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.DynamicOrActiveView;
import com.alvevex.tmap.Interface.MyOnTouchListener;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.bean.MessageBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.presenter.DynamicOrActivePresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.activity.community.CommunityActivity;
import com.alvevex.tmap.view.adapter.TopicAdapter;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends EaseBaseFragment implements GestureDetector.OnGestureListener, DynamicOrActiveView {
    private View rootView;
    /**
     * resumed and userVisible follow the lifecycle and visibility hint, and loading is true while
     * a list request is out; refreshList acts only when all three allow it.
     */
    private boolean resumed = false, loading = false, userVisible = false;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * page starts at 0, and 0 means the response replaces the list; totalCount is the server's
     * totalElements and stops load-more once topics reaches it; listCount mirrors topics.size()
     * after duplicates are removed.
     */
    private int page = 0, pageSize = 10, listCount = 0, totalCount;
    private TopicAdapter adapter;
    private ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> topics = new ArrayList<>();
    private ClassicsFooter footer;
    private GestureDetector gestureDetector;
    private MyOnTouchListener touchListener;
    private boolean scrolledByUser = false;  //是否手动滑动
    private DynamicOrActivePresenter topicPresenter;//获取帖子列表的参数类

    private String selectedCommunityId; // 存储要删除的帖子id
    private TipDialog2 deleteDialog; // 删除弹出框

    /**
     * 刷新列表
     */
    @BusUtils.Bus(tag = "my_street_list_refresh")
    public void refreshList() {
        // A bus post that arrives while the screen is paused or hidden, or while a request is
        // still out, is ignored, so a background post starts no fetch.
        if (resumed && !loading && userVisible) {
            reloadTopics();
            // Clears any no-more-data state the load-more handler set, so the footer can load
            // again.
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_topic,container,false);
        // 手势监听
        gestureDetector = new GestureDetector(getActivity(), this);
        touchListener = new MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                // Every touch in the host activity reaches here; when the detector leaves the
                // event unhandled, lifting the finger posts plus_show, clears the user-scroll flag
                // and consumes the event.
                boolean result = gestureDetector.onTouchEvent(ev);
                if (!result) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        // 手指离开屏幕，发送事件
                       BusUtils.post("plus_show");
                        scrolledByUser = false;
                        result = true;
                    }
                }
                return result;
            }
        };
        ((CommunityActivity) getActivity()).registerMyOnTouchListener(touchListener);
        return rootView;
    }


    /**
     * 加载更多帖子数据
     */
    private void loadNextPage() {
        // page moves forward before the request so the response is added to the list;
        // getTopicListFail steps it back if the request fails.
        page = page + 1;
        loading = true;
        topicPresenter.getTopicList(GlobalState.topicListKey, page, pageSize);
    }

    /**
     * 重新加载帖子
     */
    private void reloadTopics() {
        // Page 0 makes getTopicListSuccess clear the list before adding, and scrolling to the top
        // matches the new first page.
        page = 0;
        loading = true;
        topicPresenter.getTopicList(GlobalState.topicListKey, page, pageSize);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Unless GlobalState.keepListOnResume is set, returning to the screen fetches page 0
        // again, which replaces the list shown.
        if (!GlobalState.keepListOnResume) {
            page = 0;
            //重新加载帖子
            topicPresenter.getTopicList(GlobalState.topicListKey, page, pageSize);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        ((CommunityActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
    }

    @Override
    protected void initView() {
        // Receives bus tags such as my_street_list_refresh until onDestroy unregisters.
        BusUtils.register(this);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_topic);
        footer = rootView.findViewById(R.id.sr_footer);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The spacing is added only when the RecyclerView has no decoration, so running this again
        // on the same view does not stack gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        }
        adapter = new TopicAdapter(getActivity(),topics);
        recyclerView.setAdapter(adapter);
        topicPresenter = new DynamicOrActivePresenter(this);
        //获取全部的帖子列表数据
        topicPresenter.getTopicList( GlobalState.topicListKey, page, pageSize);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadTopics(); //重新加载帖子
                //刷新完成，需要隐藏header
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Example: with totalCount 25 and 20 topics loaded, the next page is requested;
                // with 25 loaded nothing is requested and the footer shows no more data. Both
                // checks read topics before any response arrives.
                if (topics.size() != totalCount) {
                    loadNextPage();
                }
                //加载完成，需要隐藏footer
                refreshLayout.finishLoadMore();
                if (topics.size() == totalCount) {//数据加载完了
                    // REFRESH_FOOTER_NOTHING is a static field, so the text is shared by the class
                    // and is not set on this footer alone.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "—— 没有更多话题了 ——";
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        adapter.setItemListener(new TopicAdapter.OnTopicItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> data) {
                Intent intent = new Intent(getActivity(), ActiveDetActivity.class);
                // The detail screen receives only the communityId of the tapped item.
                intent.putExtra("communityId",data.get(position).getCommunityId());
                startActivity(intent);
            }
        });

        adapter.setDeleteListener(new TopicAdapter.OnTopicDeleteListener() {
            @Override
            public void onDeleteClick(View view, int position, ArrayList<DynamicOrActiveBean.DataDTO.ContentDTO> data) {
                if(data != null){
                    // The id is stored for the dialog's confirm handler, and the dialog opens only
                    // when the id is non-empty.
                    selectedCommunityId = data.get(position).getCommunityId();
                    if(!TextUtils.isEmpty(selectedCommunityId)){
                        showDeleteDialog();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int scrollDx;
            int scrollDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // In the idle state plus_show is posted only while scrolledByUser is false; the
                // touch listener clears that flag when the finger lifts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //空闲状态
                    if (!scrolledByUser) {//不是手动滑动
                        BusUtils.post("plus_show");
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//拖动状态
                    // Dragging and settling both post plus.
                    BusUtils.post("plus");
                } else if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    BusUtils.post("plus");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void showDeleteDialog() {
        // A new dialog is built for each delete tap, and its confirm handler reads
        // selectedCommunityId when the user confirms.
        deleteDialog = createDeleteDialog();
        deleteDialog.setTitleText("");
        deleteDialog.setContent("删除该话题？");
        deleteDialog.setContentTextSize(18);
        deleteDialog.setContentTextColor(R.color.black);

        if (deleteDialog != null) {
            deleteDialog.setCancelText("取消");
            deleteDialog.setConfirmText("删除");
            deleteDialog.setCancelColor(R.color.color_a9afb8);
            deleteDialog.setConfirmColor(R.color.color_f64437);
            deleteDialog.show();
        }
    }

    private TipDialog2 createDeleteDialog() {
        TipDialog2 dialog = new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                if(!TextUtils.isEmpty(selectedCommunityId)){
                    // With page reset to 0 and pageSize to 10, deleteTopicSuccess fetches the
                    // first page again, and that result replaces the whole list.
                    topicPresenter.deleteTopic(selectedCommunityId);
                    page = 0;
                    pageSize = 10;

                }
            }
            @Override
            public void onCancel() {

            }
        });
        return dialog;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void getTopicListSuccess(List<DynamicOrActiveBean> list) {
        // Cleared before the null checks, so a response with a null list or null content still
        // lets refreshList run again.
        loading = false;
        if (list != null) {
            // Only the first bean of the response is read; its data holds both the page content
            // and totalElements.
            List<DynamicOrActiveBean.DataDTO.ContentDTO> content = list.get(0).getData().getContent();
            if (content != null) {
                totalCount = list.get(0).getData().getTotalElements();
                // 第一页时清空列表
                if (page == 0){
                    topics.clear();
                    listCount = 0;
                }
                topics.addAll(content);
                //移除相同帖子，取第一条
                if (topics != null && topics.size() > 1) {
                    // Keeps the first of any topics that share a communityId; j walks down from
                    // the end, so a removal shifts only items already checked. Example: A,B,A,C,B
                    // becomes A,B,C,B at i=0 and A,B,C at i=1.
                    for (int i = 0; i < topics.size() - 1; i++) {
                        for (int j = topics.size() - 1; j > i; j--) {
                            if (topics.get(j).getCommunityId().equals(topics.get(i).getCommunityId())) {
                                topics.remove(j);
                            }
                        }
                    }
                }
                listCount = topics.size();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getTopicListFail(int msg, String errorMessage) {
        // The in-flight flag is cleared. The list stays as it is, and page steps back from any
        // value loadNextPage gave it so the same page is requested again.
        loading = false;
        if (page > 0) {
            page = page - 1;
        }
    }

    @Override
    public void deleteTopicSuccess() {
        // Fetches again with the page the confirm handler set, normally 0, so the list is rebuilt
        // from the start.
        topicPresenter.getTopicList(GlobalState.topicListKey, page, pageSize);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Posts plus on each touch down and returns false, leaving the event unhandled.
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
        // Only a move event marks the gesture as a user scroll, which keeps the idle scroll state
        // from posting plus_show until the finger lifts.
        if (e2.getAction() == MotionEvent.ACTION_MOVE) {
            scrolledByUser = true;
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

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom is set, so each item gets a gap of spacing pixels below it, 20 as
            // created in initView.
            outRect.bottom = spacing;
        }
    }

    private UserInfo getCurrentUserInfo() {
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }


    /**
     * The remaining DynamicOrActiveView callbacks do nothing; a failed delete, for example, leaves
     * the list and page as they are.
     */
    @Override
    public void getDynamicOrActiveListSuccess(List<DynamicOrActiveBean> data) {

    }

    @Override
    public void getDynamicOrActiveListFail(int code, String errorMessage) {

    }

    @Override
    public void getActiveListSuccess(List<DynamicOrActiveBean> data) {

    }

    @Override
    public void getActiveListFail(int code, String errorMessage) {

    }

    @Override
    public void getMessageListSuccess(List<MessageBean> data) {

    }

    @Override
    public void getMessageListFail(int code, String errorMessage) {

    }

    @Override
    public void deleteMessageSuccess() {

    }

    @Override
    public void deleteMessageFail(int code, String errorMessage) {

    }

    @Override
    public void deleteTopicFail(int code, String errorMessage) {

    }

    @Override
    public void getAlreadyReadSuccess() {

    }

    @Override
    public void getAlreadyReadFail(int code, String errorMessage) {
        
    }
}

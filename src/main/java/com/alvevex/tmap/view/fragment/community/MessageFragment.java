/*
 * Shows the current community's messages in a pull-to-refresh list. It pages through
 * DynamicOrActivePresenter with a zero-based pageIndex and a pageSize of 10, clearing the list on
 * page 0 and appending later pages. A tap asks the presenter to mark the message read and opens
 * ActiveDetActivity, and a long press opens a delete dialog that removes the row on screen before
 * asking the server to delete it. Page 0 is reloaded by a pull, by the "my_street_list_refresh"
 * bus event, on resume when GlobalState.messageListRefreshed is false, after a successful
 * mark-read, and after the last row is deleted. The loading flag is set by refreshData and
 * loadNextPage, is cleared by either list callback, and holds back the bus-driven refresh while
 * set.
 */
package com.alvevex.tmap.view.fragment.community;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.xujiaji.happybubble.BubbleDialog;
import com.alvevex.tmap.Interface.DynamicOrActiveView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.AlrReadBean;
import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.bean.MessageBean;
import com.alvevex.tmap.presenter.DynamicOrActivePresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.adapter.MessageAdapter;
import com.alvevex.tmap.view.dialog.DeleteItemDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends EaseBaseFragment implements DynamicOrActiveView {

    private View rootView;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private DynamicOrActivePresenter presenter;
    /**
     * Zero-based page sent with every list request; getMessageListSuccess reads it to choose
     * between replacing the list and appending to it.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Server's totalElements from the last response that carried one; load-more compares
     * messages.size() with it to decide whether any page is left.
     */
    private int totalCount;
    private ArrayList<MessageBean.DataDTO.ContentDTO> messages = new ArrayList<>();
    private ClassicsFooter footer;
    private BubbleDialog bubbleDialog;
    private DeleteItemDialog deleteDialog;
    /**
     * True between onResume and onPause; refreshList ignores bus events while it is false.
     */
    private boolean resumed = false;
    /**
     * Set only by refreshData and loadNextPage, and cleared by both getMessageListSuccess and
     * getMessageListFail, so a bus refresh waits until the presenter answers either way.
     */
    private boolean loading = false; // 标记是否正在加载
    /**
     * Holds the last value passed to setUserVisibleHint and stays false until the host calls it,
     * so bus refreshes are skipped before then.
     */
    private boolean isUserVisible = false;

    /**
     * Bus handler that reloads page 0 and re-enables load-more, but only while the fragment is
     * resumed, has no load in flight, and is visible to the user.
     */
    @BusUtils.Bus(tag = "my_street_list_refresh")
    public void refreshList() {
        if (!resumed || loading) {
            return;
        }
        if (isUserVisible) {
            refreshData();
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_message, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so bus refreshes can arrive at any point
        // between the two; refreshList's guards filter them.
        BusUtils.register(this);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        recyclerView = rootView.findViewById(R.id.rv_message);
        footer=rootView.findViewById(R.id.sr_footer);
        presenter = new DynamicOrActivePresenter(MessageFragment.this);
        // The first request uses pageIndex 0, so its response replaces the list.
        presenter.getMessageList(GlobalState.currentCommunityId, pageIndex, pageSize);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The flag is set back to true before the request, so one cleared flag causes a single
        // reload of page 0 on the next resume.
        if (!GlobalState.messageListRefreshed) {
            GlobalState.messageListRefreshed = true;
            pageIndex = 0;
            presenter.getMessageList(GlobalState.currentCommunityId, pageIndex, pageSize);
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
    }

    @Override
    protected void setUpView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The guard keeps a repeated setUpView from stacking an extra 20-pixel gap under each row.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new BottomSpaceDecoration(20));
        }
        adapter = new MessageAdapter(getActivity(), messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnMessageClickListener(new MessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<MessageBean.DataDTO.ContentDTO> data) {
                //跳转页面
                int id = data.get(position).getId();
                // Marks the message read before opening the detail screen. getAlreadyReadSuccess
                // then reloads the list from page 0.
                AlrReadBean alrReadBean = new AlrReadBean();
                alrReadBean.setId(id);
                presenter.getAlreadyReadMsg(alrReadBean);
                String communityId = data.get(position).getCommunityId();
                Intent intent = new Intent(getActivity(), ActiveDetActivity.class);
                intent.putExtra("communityId", communityId);
                startActivity(intent);
            }
        });

        //删除
        adapter.setOnMessageLongClickListener(new MessageAdapter.MessageLongClickListener() {
            @Override
            public void onItemLongClick(int position, ArrayList<MessageBean.DataDTO.ContentDTO> data) {
                // The dialog hands position and data back to onDelete. The row leaves the list and
                // the adapter before deleteMessage is sent, so the screen updates without waiting
                // for the server.
                deleteDialog = new DeleteItemDialog(getActivity(), R.style.styleTipDialog, new DeleteItemDialog.DeleteItemListener() {
                    @Override
                    public void onDelete(int position, ArrayList<MessageBean.DataDTO.ContentDTO> data) {
                        int id = data.get(position).getId();
                        data.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rebinds the rows from the removed index onward so that their stored
                        // positions match the shortened list.
                        adapter.notifyItemRangeChanged(position, data.size());
                        presenter.deleteMessage(id);

                    }
                }, position, data);
                deleteDialog.show();
            }
        });

        //滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDx = 0, lastDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement dismisses an open bubble dialog.
                if (bubbleDialog != null) {
                    bubbleDialog.dismiss();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                //下拉加载
                refreshData();
                // The header closes right after the request is issued, without waiting for the
                // response. setNoMoreData(false) re-enables a load-more footer that an earlier end
                // of list may have disabled.
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                //上拉更多
                if (messages.size() == totalCount) {
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), "没有更多数据");
                } else {
                    loadNextPage();
                }
                refreshLayout.finishLoadMore();
                // Repeats the comparison after any request, so a list that is already complete
                // switches the footer to its no-more state.
                if (messages.size() == totalCount) {
                    // REFRESH_FOOTER_NOTHING is a static field of ClassicsFooter, so this text is
                    // shared by every ClassicsFooter that reads it, including the one in
                    // StreetJoinFragment, which sets its own text the same way.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING="—— 没有更多消息了 ——";
                    refreshLayout.setNoMoreData(true);
                }
            }

        });


    }


    /**
     * pageIndex advances before the request. getMessageListFail steps it back on a later page.
     */
    private void loadNextPage() {
        pageIndex++;
        loading = true; // 设置加载标志位
        presenter.getMessageList(GlobalState.currentCommunityId, pageIndex, pageSize);
    }

    private void refreshData() {

        // Closes any open bubble dialog before the list is replaced.
        if (bubbleDialog != null) {
            bubbleDialog.dismiss();
        }
        // Page 0 makes getMessageListSuccess clear the list before adding, so the reload replaces
        // the list rather than appending to it.
        pageIndex = 0;
        loading = true; // 设置加载标志位
        presenter.getMessageList(GlobalState.currentCommunityId, pageIndex, pageSize);
    }

    @Override
    public void getTopicListSuccess(List<DynamicOrActiveBean> topicLists) {

    }

    @Override
    public void getTopicListFail(int code, String errorMessage) {

    }

    @Override
    public void getActiveListSuccess(List<DynamicOrActiveBean> activeLists) {

    }

    @Override
    public void getActiveListFail(int code, String errorMessage) {

    }

    @Override
    public void getMessageListSuccess(List<MessageBean> messageLists) {
        loading = false;
        if (messageLists != null) {
            // Only the first bean in the response is read; its data holds both the page content
            // and the total.
            List<MessageBean.DataDTO.ContentDTO> messageList = messageLists.get(0).getData().getContent();
            // A null total keeps the previous totalCount.
            if (messageLists.get(0).getData().getTotalElements() != null) {
                totalCount = messageLists.get(0).getData().getTotalElements();
            }
            // A null content list leaves messages and the empty view as they were.
            if (messageList != null) {
                if (pageIndex == 0) {
                    //第一次加载，直接添加
                    messages.clear();
                }
                messages.addAll(messageList);
                // The whole adapter is rebound because a page 0 response may have replaced every
                // row.
                adapter.notifyDataSetChanged();

                // The empty view shows only when the list has no rows after this page is merged
                // in.
                if (messages.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void getMessageListFail(int code, String errorMessage) {
        loading = false;
        // Steps back only from a later page. For example, loadNextPage moves pageIndex from 1 to 2
        // and the request fails; pageIndex returns to 1, so the next pull asks for page 2 again. A
        // failed page 0 stays at 0.
        if (pageIndex > 0) {
            pageIndex = pageIndex - 1;
        }
    }

    @Override
    public void deleteTopicSuccess() {

    }

    @Override
    public void deleteTopicFail(int code, String errorMessage) {

    }

    @Override
    public void deleteMessageSuccess() {
        // Reloads page 0 only once the last row has been deleted, so the empty view and totalCount
        // come from the server's answer; any other successful delete changes nothing here.
        if (messages != null && messages.size() == 0) {
            refreshData();
        }
    }

    @Override
    public void deleteMessageFail(int code, String errorMessage) {

    }

    @Override
    public void getDynamicOrActiveListSuccess(List<DynamicOrActiveBean> dynamicOrActiveBeans) {

    }

    @Override
    public void getDynamicOrActiveListFail(int code, String errorMessage) {

    }

    @Override
    public void getAlreadyReadSuccess() {
        // Resets paging and the footer, then reloads page 0 so that the list reflects the server
        // after the mark-read. The response clears and replaces any further pages already loaded.
        pageIndex = 0;
        refreshLayout.setNoMoreData(false);
        presenter.getMessageList(GlobalState.currentCommunityId, pageIndex, pageSize);
    }

    @Override
    public void getAlreadyReadFail(int code, String errorMessage) {

    }


    /**
     * Adds a fixed pixel gap below every row and no offset on the other sides; the constructor
     * sets the gap once.
     */
    class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing; // 底部间距

        public BottomSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 设置底部间距
            outRect.bottom = spacing;
        }
    }
}

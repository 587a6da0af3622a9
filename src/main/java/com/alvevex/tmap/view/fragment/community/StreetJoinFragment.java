/*
 * Lists the activities the user has signed up for in one community, paging through
 * StreetPublicPresenter with a zero-based pageIndex and a pageSize of 10. Each onResume picks the
 * community id, builds a new presenter and requests page 0, so every return to the screen reloads
 * from the start. The pull and load-more listeners set up in initView reuse that presenter. A page
 * 0 response replaces the list and later pages append; an empty first page swaps the list for a
 * no-data layout whose image leads to MainActivity. A failed later page rolls pageIndex back so
 * that the next pull retries it.
 */
package com.alvevex.tmap.view.fragment.community;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.StreetPubView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.MyPublicBean;
import com.alvevex.tmap.bean.PubActivityBean;
import com.alvevex.tmap.bean.PubDynamicBean;
import com.alvevex.tmap.bean.PubJoinActivityBean;
import com.alvevex.tmap.presenter.StreetPublicPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.adapter.StreetJoinAdapter;

import java.util.ArrayList;
import java.util.List;

public class StreetJoinFragment extends EaseBaseFragment implements View.OnClickListener, StreetPubView {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private StreetJoinAdapter adapter;
    private StreetPublicPresenter presenter;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows handed to StreetJoinAdapter; the list is cleared on page 0 and extended on later pages.
     */
    private ArrayList<PubJoinActivityBean.DataDTO.ContentDTO> items = new ArrayList<>();
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Follows items.size() after each page with content and is reset to 0 on page 0.
     */
    private int loadedCount = 0;
    /**
     * Chosen in each onResume and reused by refreshData and loadNextPage.
     */
    private String communityId = "";
    private ClassicsFooter footer;
    /**
     * Server's totalElements from the latest response that carried one; load-more stops once
     * items.size() equals it.
     */
    private int total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_street_join, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        // The community id is chosen before super.onResume; an empty current id falls back to
        // TalkieLocationManager.groupIdSix.
        if (TextUtils.isEmpty(GlobalState.currentCommunityId)) {
            communityId = TalkieLocationManager.groupIdSix;
        } else {
            communityId = GlobalState.currentCommunityId;
        }
        super.onResume();
        pageIndex = 0;
        // A new presenter is built on every resume and replaces the field. The listeners from
        // initView call whichever presenter is current, so they rely on onResume having run.
        presenter = new StreetPublicPresenter(StreetJoinFragment.this);
        // Asking for page 0 on every resume means each return to this screen reloads from the
        // first page.
        presenter.getPubJoinActivity(communityId, pageIndex, pageSize);
    }

    @Override
    protected void initView() {
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_street_join);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_nodata_show);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl);
        footer=rootView.findViewById(R.id.sr_footer);
        emptyText.setText("您还没有报名过任何活动");
        // Both views are registered, but onClick acts only on the image's id.
        noDataLayout.setOnClickListener(this);
        noDataImage.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new StreetJoinAdapter(getActivity(), items);
        // Added without a count check, so each initView call adds another 20-pixel gap.
        recyclerView.addItemDecoration(new BottomSpaceDecoration(20));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StreetJoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<PubJoinActivityBean.DataDTO.ContentDTO> data) {
                Intent intent = new Intent(getActivity(), ActiveDetActivity.class);
                // ActiveDetActivity receives the tapped index, the whole list, a "from" value of
                // 0, and the item's community id.
                intent.putExtra("position", position);
                intent.putExtra("data", data);
                intent.putExtra("from", 0);
                intent.putExtra("communityId", data.get(position).getCommunityId());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                //下拉加载
                refreshData();
                // The header closes right after the request is issued. setNoMoreData(false)
                // re-enables a footer that was disabled at the end of a previous pass.
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                //上拉更多
                if (items.size() != total) {
                    loadNextPage();
                }
                refreshLayout.finishLoadMore();
                if (items.size() == total){
                    // Static ClassicsFooter text, shared with every footer that reads it.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING="—— 没有更多内容了 ——";
                    refreshLayout.setNoMoreData(true);
                }
            }

        });

    }

    @Override
    protected void setUpView() {

    }

    /**
     * pageIndex advances before the request. getStreetPubJoinActivityFail steps it back on a later page.
     */
    private void loadNextPage() {
        pageIndex++;
        presenter.getPubJoinActivity(communityId, pageIndex, pageSize);
    }

    private void refreshData() {
        // Page 0 makes the success callback clear the list before adding rows.
        pageIndex = 0;
        presenter.getPubJoinActivity(communityId, pageIndex, pageSize);
    }

    @Override
    public void getStreetPubSuccess(List<PubDynamicBean> pubDynamicBeans) {

    }

    @Override
    public void getStreetPubFail(int code, String errorMessage) {

    }

    @Override
    public void getStreetPubActivitySuccess(List<PubActivityBean> pubActivityBeans) {

    }

    @Override
    public void getStreetPubActivityFail(int code, String errorMessage) {

    }

    @Override
    public void deleteStreetTopicSuccess() {

    }

    @Override
    public void deleteStreetTopicFail(int code, String errorMessage) {

    }

    @Override
    public void getStreetPubJoinActivitySuccess(List<PubJoinActivityBean> pubJoinBeans) {
        Log.i("getStreetPubJoinActivitySuccess==", pubJoinBeans + " " + (pubJoinBeans == null ? 0 : pubJoinBeans.size()));
        // On page 0, a null or empty response clears the list and shows the no-data layout; on a
        // later page it changes nothing.
        if (pubJoinBeans != null && pubJoinBeans.size() > 0) {
            List<PubJoinActivityBean.DataDTO.ContentDTO> pubJoinList = pubJoinBeans.get(0).getData().getContent();

            if (pubJoinBeans.get(0).getData().getTotalElements() != null) {
                total = pubJoinBeans.get(0).getData().getTotalElements();
            }
            if (pubJoinList != null) {
                // On page 0 the list is cleared and loadedCount is reset before the new rows are
                // added.
                if (pageIndex == 0) {
                    //第一次加载，直接添加
                    items.clear();
                    loadedCount = 0; // 重置已加载项数
                }
                items.addAll(pubJoinList);
                loadedCount = items.size(); // 更新已加载项数
                adapter.notifyDataSetChanged();

                // The visibility swap runs on every page with content, so the no-data layout
                // appears only when the combined list is empty.
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.mipmap.street_join);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    noDataImage.setImageResource(R.mipmap.street_join);
                }
            } else {
                // Null content on page 0 empties the list; on later pages the rows already loaded
                // stay.
                if (pageIndex == 0) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.mipmap.street_join);
                }
            }
        } else {
            if (pageIndex == 0) {
                items.clear();
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setImageResource(R.mipmap.street_join);
            }
        }
    }

    @Override
    public void getStreetPubJoinActivityFail(int code, String errorMessage) {
        Log.e("getStreetPubJoinActivityFail==", code + " " + errorMessage);
        // Steps back only from a later page: a failed page 2 returns pageIndex to 1, so the next
        // pull requests page 2 again.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void getMyPublicSuccess(List<MyPublicBean> myPublicBeans) {

    }

    @Override
    public void getMyPublicFail(int code, String errorMessage) {

    }

    @Override
    public void getCancelActivitySuccess() {

    }

    @Override
    public void getCancelActivityFail(int code, String errorMessage) {

    }

    @Override
    public void getDeleteDynamicSuccess() {

    }

    @Override
    public void getDeleteDynamicFail(int code, String errorMessage) {

    }

    @Override
    public void onClick(View view) {
        // Only the no-data image acts. It sets both GlobalState indexes to 1, starts MainActivity
        // and finishes the host activity.
        if (view.getId() == R.id.iv_nodata_show) {
            GlobalState.mainPageIndex = 1;
            GlobalState.currentAlbumIndex = 1;
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Adds a fixed pixel gap below every row and no other offset.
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

/*
 * Lists the current user's own published street items (the code branches on type "1", "2" and "3")
 * in a paged RecyclerView with pull-to-refresh and load-more, and lets the user open, edit, cancel
 * or delete them. onResume picks userId, resets pageIndex to 0, builds a new StreetPublicPresenter
 * and asks it for page 0. The presenter answers through the StreetPubView callbacks, and
 * getMyPublicSuccess replaces or extends contentList, the list instance StreetAdapter renders, so
 * that callback needs the views and adapter that initView creates. Item clicks route by type and
 * review status (examine) to a confirm dialog, a rejection-reason dialog or openEditPage, and
 * successful delete or cancel callbacks request the list again.
 */
package com.alvevex.tmap.view.fragment.community;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.StreetPubView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ActivityPublishDtoSaveBean;
import com.alvevex.tmap.bean.ImgVideoBean;
import com.alvevex.tmap.bean.MyPublicBean;
import com.alvevex.tmap.bean.PubActivityBean;
import com.alvevex.tmap.bean.PubDynamicBean;
import com.alvevex.tmap.bean.PubJoinActivityBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.presenter.StreetPublicPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.VideoAutoPlayHelper;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.activity.community.ExerciseActivity;
import com.alvevex.tmap.view.activity.community.TopicReleaseActivity;
import com.alvevex.tmap.view.adapter.StreetAdapter;
import com.alvevex.tmap.view.dialog.TipDialog2;
import com.alvevex.tmap.view.dialog.ReasonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用于街道--我的发布界面
 */
public class StreetPublishFragment extends EaseBaseFragment implements View.OnClickListener, StreetPubView {
    private RecyclerView streetRecyclerView;
    private View rootView;
    private StreetAdapter adapter;
    /**
     * The same instance is handed to StreetAdapter and is never reassigned, so it is changed in
     * place and every change is followed by notifyDataSetChanged.
     */
    private ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList = new ArrayList<>();
    private StreetPublicPresenter presenter;
    private LinearLayout noDataLayout;
    private TextView emptyText;
    /**
     * Zero-based page number sent to the presenter; it is reset to 0 on resume, on refresh and on
     * a confirmed action, incremented by loadNextPage and stepped back by getMyPublicFail.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Set by the item and action click handlers and read later by the confirm dialog's listener,
     * so it always holds the last clicked item's id.
     */
    private String communityId;
    private int itemCount = 0;
    private String userId = "";
    private TipDialog2 confirmDialog;
    private ReasonDialog rejectDialog;

    private ImageView noDataImage;
    private VideoAutoPlayHelper scrollHelper;
    private SmartRefreshLayout refreshLayout;
    /**
     * Server-side total from totalElements, compared with contentList.size() to decide whether
     * more pages exist; it stays 0 until a response carries a non-null total.
     */
    private int totalCount;
    private ClassicsFooter classicsFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_street_join, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        pageIndex=0;
        // GlobalState.textDU takes precedence; TalkieLocationManager.groupIdSix is used only when
        // textDU is null or empty.
        if (TextUtils.isEmpty(GlobalState.textDU)) {
            userId = TalkieLocationManager.groupIdSix;
        } else {
            userId = GlobalState.textDU;
        }
        presenter = new StreetPublicPresenter(this);
        presenter.getMyPublic(userId, pageIndex, pageSize);
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }


    @Override
    protected void initView() {
        emptyText = rootView.findViewById(R.id.tv_empty);
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        streetRecyclerView = rootView.findViewById(R.id.rv_street_join);
        noDataImage = rootView.findViewById(R.id.iv_nodata_show);
        refreshLayout = rootView.findViewById(R.id.srl);
        classicsFooter = rootView.findViewById(R.id.sr_footer);
        emptyText.setText("您还没有发布过任何内容");
        streetRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        noDataLayout.setOnClickListener(this);
        noDataImage.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The auto-play band is centred on the screen's middle and reaches 180dp above and below
        // it; if heightPixels is 1920 and dpToPx returns 540, the band runs from 420 to 1500
        // pixels.
        scrollHelper = new VideoAutoPlayHelper(R.id.video_particulars_play, dm.heightPixels / 2 - VoiceUtils.dpToPx(getActivity(), 180.0F),
                dm.heightPixels / 2 + VoiceUtils.dpToPx(getActivity(), 180.0F));

        // This manager replaces the one set a few lines above and is the one the scroll listener
        // reads visible positions from, which is why it is final.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        streetRecyclerView.setLayoutManager(layoutManager);
        //自定义空item分割线（若已设置分割线，将不在添加）
        if (streetRecyclerView.getItemDecorationCount() == 0) {
            streetRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
        }

        adapter = new StreetAdapter(getActivity(), contentList);
        streetRecyclerView.setAdapter(adapter);
        //点击--去编辑
        adapter.setOnItemClickListener(new StreetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList) {
                communityId = contentList.get(position).getCommunityId();
                String type = contentList.get(position).getType();
                int examine = contentList.get(position).getExamine();
                if (type.equals("2")) {
                    showConfirmDialog(type, examine);
                } else if (type.equals("1") || type.equals("3")) {
                    if (examine == 1) {//跳编辑页
                        openEditPage(position, contentList);
                    } else if (examine == 2) {
                        showConfirmDialog(type, examine);
                    } else if (examine == 3) {//审核未通过
                        showRejectDialog(position, contentList);
                    }
                }
            }
        });

        //点击去跳到详情界面
        adapter.setOnActionClickListener(new StreetAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(View view, int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList) {
                // Tapping the item's action area opens the detail screen for that communityId,
                // whatever its type or review status.
                communityId = contentList.get(position).getCommunityId();
                Intent intent = new Intent(getActivity(), ActiveDetActivity.class);
                intent.putExtra("communityId", contentList.get(position).getCommunityId());
                startActivity(intent);
            }
        });

        //编辑
        adapter.setOnEditClickListener(new StreetAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(View view, int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> infoEntityList) {
                openEditPage(position, infoEntityList);
            }
        });

        streetRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstPosition;
            int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both positions come from layoutManager, so they refer to the manager attached to
                // the list.
                firstPosition = layoutManager.findFirstVisibleItemPosition();
                lastPosition = layoutManager.findLastVisibleItemPosition();
                Log.e("有几个item", firstPosition + "    " + lastPosition);
                // The last argument is the span between visible positions; with positions 3 and 5
                // it passes 2.
                scrollHelper.onScrolled(recyclerView, firstPosition, lastPosition, lastPosition - firstPosition);
            }
        });

        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadFirstPage();
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(false);
            }
        });
        //加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                /**
                 * 请求加载下一页的数据：
                 * 当前列表数据与服务器端的总条数相等说明加载完毕，
                 * 不再请求服务器，否则请求服务器数据
                 */
                if (contentList.size() != totalCount) {
                    loadNextPage();
                }

                // Load-more is closed immediately; appended rows show up later when
                // getMyPublicSuccess runs.
                refreshLayout.finishLoadMore();
                //当前列表数据与服务器端的总条数相等时，设置footer的提示文字
                if (contentList.size() == totalCount) {
                    // The text is assigned through the class, not the footer instance, so it
                    // applies to every ClassicsFooter in the app.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "—— 没有更多内容了 ——";
                    refreshLayout.setNoMoreData(true);
                }

            }
        });
    }

    //加载下一页数据
    private void loadNextPage() {
        // The page number is advanced before the request so the success callback appends rather
        // than replaces; getMyPublicFail steps it back if the request fails.
        pageIndex = pageIndex + 1;
        presenter.getMyPublic(userId, pageIndex, pageSize);
    }

    //加载首页数据
    private void reloadFirstPage() {
        // With pageIndex at 0, getMyPublicSuccess clears the list before adding the new rows.
        pageIndex = 0;
        presenter.getMyPublic(userId, pageIndex, pageSize);
    }

    @Override
    public void getStreetPubSuccess(List<PubDynamicBean> pubDynamicBeans) {

    }

    @Override
    public void getStreetPubFail(int code, String errorMsg) {

    }

    @Override
    public void getStreetPubActivitySuccess(List<PubActivityBean> pubActivityBeans) {

    }

    @Override
    public void getStreetPubActivityFail(int code, String errorMsg) {

    }

    @Override
    public void getStreetPubJoinActivitySuccess(List<PubJoinActivityBean> pubJoinActivityBeans) {

    }

    @Override
    public void getStreetPubJoinActivityFail(int code, String errorMsg) {

    }

    @Override
    public void getMyPublicSuccess(List<MyPublicBean> myPublicBean) {
        if (myPublicBean != null) {
            List<MyPublicBean.DataDTO.ContentDTO> contentDTOS = myPublicBean.get(0).getData().getContent();
            // The total is checked against null before unboxing, so a missing total keeps the
            // previous totalCount.
            if (myPublicBean.get(0).getData().getTotalElements() != null) {
                totalCount = myPublicBean.get(0).getData().getTotalElements();
            }
            if (contentDTOS != null) {
                if (pageIndex == 0) {
                    contentList.clear();
                    itemCount = 0;
                }
                contentList.addAll(contentDTOS);

                itemCount = contentList.size();
                adapter.notifyDataSetChanged();
                // An empty list after a page swaps the RecyclerView for the empty-state layout.
                if (contentList.size() == 0) {
                    streetRecyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.mipmap.go_public);
                } else {
                    streetRecyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    noDataImage.setImageResource(R.mipmap.go_public);
                }
            } else {
                // A null content list clears the screen only for page 0; a null later page leaves
                // the rows already shown.
                if (pageIndex == 0) {
                    contentList.clear();
                    adapter.notifyDataSetChanged();
                    streetRecyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.mipmap.go_public);
                }

            }
        } else {
            // A null response is handled like empty content: only page 0 resets to the empty
            // state.
            if (pageIndex == 0) {
                contentList.clear();
                adapter.notifyDataSetChanged();
                streetRecyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataImage.setImageResource(R.mipmap.go_public);
            }

        }


    }

    @Override
    public void getMyPublicFail(int code, String errorMsg) {
        // Undoes loadNextPage's increment so the next load-more asks for the same page again; page
        // 0 is never taken below zero.
        if (pageIndex > 0) {
            pageIndex = pageIndex - 1;
        }
    }

    @Override
    public void getDeleteDynamicSuccess() {
        ToastUtil.showShortToast(TMapApplication.getAppContext(), "删除成功！");
        // The confirm listener reset pageIndex to 0, so this reload replaces the whole list after
        // the deletion.
        presenter.getMyPublic(userId, pageIndex, pageSize);
    }

    @Override
    public void getDeleteDynamicFail(int code, String errorMsg) {

    }

    @Override
    public void getCancelActivitySuccess() {
        // Uses the paging values the confirm listener just reset, so the list is rebuilt from page
        // 0.
        presenter.getMyPublic(userId, pageIndex, pageSize);
    }

    @Override
    public void getCancelActivityFail(int code, String errorMsg) {

    }

    @Override
    public void deleteStreetTopicSuccess() {
        presenter.getMyPublic(userId, pageIndex, pageSize);
    }

    @Override
    public void deleteStreetTopicFail(int code, String errorMsg) {

    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onClick(View view) {
        // Only the empty-state image id acts here; any other clicked view falls through with no
        // effect.
        if (view.getId() == R.id.iv_nodata_show) {
            VoiceUtils.playTip(getActivity());
        }
    }

    // 定义 recyclerview 的 分割线
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel gap written into each item's bottom offset; initView passes 20.
         */
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //设置间距距离,只设置了bottom，表示只在下方添加了间距
            outRect.bottom = spacing;
        }
    }

    //类型弹窗
    private void showConfirmDialog(String type, int examine) {
        // The dialog's text depends on type; types "1" and "3" only set it when examine is 2,
        // which is the only status the item click handler sends them here with.
        confirmDialog = this.createConfirmDialog(type);
        if (confirmDialog != null) {
            confirmDialog.setTitle("");
            if (type.equals("2")) {
                confirmDialog.setContent("删除该动态？");
                confirmDialog.setConfirmColor(R.color.red);
            } else if (type.equals("1")) {
                if (examine == 2) {
                    confirmDialog.setContent("取消该活动？");
                }
                confirmDialog.setConfirmColor(R.color.color_699FFE);
            } else if (type.equals("3")) {
                if (examine == 2) {
                    confirmDialog.setContent("删除该话题？");
                }
                confirmDialog.setConfirmColor(R.color.red);
            }
            confirmDialog.setContentTextSize(18);
            confirmDialog.setContentTextColor(R.color.black);
            confirmDialog.setCancelColor(R.color.color_a9afb8);
            confirmDialog.show();
        }
    }

    private TipDialog2 createConfirmDialog(final String type) {
        // The listener captures type at creation, so a dialog always performs the action for the
        // item type it was opened for.
        return new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {

                // Nothing is sent when no item id was stored; otherwise exactly one presenter call
                // matches the type, and paging is reset so the success callback reloads from the
                // first page with 10 items.
                if (!TextUtils.isEmpty(communityId)) {
                    if (type.equals("1")) {
                        presenter.cancelActivity(communityId);//取消活动
                    } else if (type.equals("2")) {
                        presenter.deleteMyDynamic(communityId);//删除动态
                    } else if (type.equals("3")) {
                        presenter.deleteStreetTopic(communityId);//删除话题
                    }
                    pageIndex = 0;
                    pageSize = 10;
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    //审核未通过--创建原因弹窗
    private void showRejectDialog(int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList) {
        // The position and list are given to the dialog so its onEdit callback can open the editor
        // for the same item.
        rejectDialog = createRejectDialog();
        rejectDialog.setTitle("审核未通过");
        // The rejection reason comes straight from the item, so the dialog shows whatever
        // getReasonStr returns.
        rejectDialog.setMessage(contentList.get(position).getReasonStr());
        rejectDialog.setMessageSize(18);
        rejectDialog.setMessageColor(R.color.black);
        rejectDialog.setConfirmText("重新编辑");
        rejectDialog.setPosition(position);
        rejectDialog.setContentList(contentList);
        if (rejectDialog != null) {
            rejectDialog.show();
        }
    }

    private ReasonDialog createRejectDialog() {
        return new ReasonDialog(getActivity(), R.style.styleTipDialog, new ReasonDialog.ReasonListener() {
            @Override
            public void onEdit(int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList) {
                // Choosing to re-edit from the rejection dialog goes through the same editor path
                // as a direct edit.
                openEditPage(position, contentList);//打开编辑页

            }

            @Override
            public void onCancel() {

            }
        });
    }

    //打开编辑页
    private void openEditPage(int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> contentList) {
        // Builds an edit payload from the item: type "3" opens the topic editor with its title,
        // type "1" opens the activity editor with locations, start time and title, and any other
        // type leaves intent null so nothing is started, though the payload is still built.
        MyPublicBean.DataDTO.ContentDTO contentDTO = contentList.get(position);
        ActivityPublishDtoSaveBean data = new ActivityPublishDtoSaveBean();
        Intent intent = null;
        boolean type1 = contentList.get(position).getType().equals("3");
        if (type1) {//话题
            intent = new Intent(getActivity(), TopicReleaseActivity.class);
            data.setTitle(contentDTO.getTitle());//标题
        } else if (contentList.get(position).getType().equals("1")) {//活动
            intent = new Intent(getActivity(), ExerciseActivity.class);
            //活动地点
            String addressLngLat = contentDTO.getAddressLngLat();
            // The stored pair is ordered longitude then latitude, so "116.40,39.90" gives a
            // longitude of 116.40 and a latitude of 39.90.
            String[] splitAddress = addressLngLat.split(",");
            data.setAddressLat(Double.parseDouble(splitAddress[1]));
            data.setAddressLng(Double.parseDouble(splitAddress[0]));
            data.setAddressName(contentDTO.getAddressName());
            data.setCity(contentDTO.getCity());
            //集合地
            String musterLngLat = contentDTO.getMusterLngLat();
            // The muster point uses the same longitude-then-latitude order as the activity
            // address.
            String[] splitMuster = musterLngLat.split(",");
            data.setMusterLng(Double.parseDouble(splitMuster[0]));
            data.setMusterLat(Double.parseDouble(splitMuster[1]));
            data.setMusterName(contentDTO.getMusterName());
            //开始时间
            data.setStartTime(contentDTO.getStartTime());
            //标题
            data.setTitle(contentDTO.getTitle());
        }
        //活动描述(动态)
        data.setContent(contentDTO.getContent());

        List<ImgVideoBean> imgVideoBeans = new ArrayList<>();
        //图片和视频
        String imgList = contentDTO.getImgList();
        // Each comma-separated path becomes one media entry: a path containing ".mp4" is typed 2
        // (video), every other path type 1 (image), so "a.jpg,b.mp4" yields an image followed by a
        // video.
        String[] split = imgList.split(",");
        for (int i = 0; i < split.length; i++) {
            if (split[i].contains(".mp4")) {//视频
                ImgVideoBean imgVideoBean = new ImgVideoBean();
                imgVideoBean.setPath(split[i]);
                imgVideoBean.setType(2);
                imgVideoBeans.add(imgVideoBean);
            } else {//图片
                ImgVideoBean imgVideoBean = new ImgVideoBean();
                imgVideoBean.setPath(split[i]);
                imgVideoBean.setType(1);
                imgVideoBeans.add(imgVideoBean);
            }
        }
        data.setImgList(imgVideoBeans);
        Log.e("saveContentJson==", "saveContentJson=" + JsonUtils.toJson(data));

        if (intent != null) {
            intent.putExtra("data", data);
            intent.putExtra("communityId", contentDTO.getCommunityId());
            // editType 2 is sent together with the payload and communityId to the edit screen that
            // opens.
            intent.putExtra("editType", 2);
            startActivity(intent);
        }
    }

}

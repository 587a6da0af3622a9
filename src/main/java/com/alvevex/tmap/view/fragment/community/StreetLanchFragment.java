/*
 * Shows the current user's published street activities in a paged, pull-to-refresh list, with
 * auto-play of inline videos as rows scroll through the middle of the screen. onResume creates the
 * presenter and requests page zero, and refresh and load-more then reuse that presenter and the
 * resolved userId, so those gestures depend on onResume having run first. Results come back
 * through the StreetPubView callbacks, where page zero replaces the list and later pages append to
 * it. Row callbacks from the adapter open detail, edit, cancel and rejection-reason flows, and the
 * cancel flow passes its target through the shared communityId field.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VideoAutoPlayHelper;
import com.alvevex.tmap.view.activity.community.ActiveDetActivity;
import com.alvevex.tmap.view.activity.community.ExerciseActivity;
import com.alvevex.tmap.view.adapter.StreetLaunchAdapter;
import com.alvevex.tmap.view.dialog.DraftSelectDialog;
import com.alvevex.tmap.view.dialog.ReasonDialog;
import com.alvevex.tmap.view.dialog.TipDialog2;

import java.util.ArrayList;
import java.util.List;

public class StreetLanchFragment extends EaseBaseFragment implements View.OnClickListener, StreetPubView {
    private View rootView;
    private StreetPublicPresenter presenter;
    private ArrayList<PubActivityBean.DataDTO.ContentDTO> activityList = new ArrayList<>();
    private StreetLaunchAdapter adapter;
    /**
     * Zero-based page number sent with each request; reset to 0 on resume, refresh and cancel
     * confirm, and stepped back by one when a later page fails.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private int loadedCount = 0;
    private String userId = "";
    /**
     * Server-reported total row count, used by load-more to decide whether any rows remain; it
     * keeps its last value when a response omits it.
     */
    private int totalElements;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private VideoAutoPlayHelper videoHelper;
    private TipDialog2 cancelDialog;
    private ReasonDialog reasonDialog;
    private ReasonDialog reasonDialogBackup;
    /**
     * Set by row clicks and read later by the cancel dialog's confirm handler, so the row chosen
     * last is the one that gets cancelled.
     */
    private String communityId;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_street_join, container, false);
        return rootView;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.rv_street_join);
        emptyView = rootView.findViewById(R.id.ll_no_data);
        emptyImage = rootView.findViewById(R.id.iv_nodata_show);
        refreshLayout = rootView.findViewById(R.id.srl);
        emptyView.setOnClickListener(this);
        emptyImage.setOnClickListener(this);
        // Screen size is measured so the video auto-play band can be placed around the vertical
        // centre.
        DisplayMetrics dm = new DisplayMetrics();                   //取得屏幕尺寸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The play band spans 180 dp above and below mid-screen; on a 1920 px tall screen where
        // dpToPx yields 540, it runs from 420 to 1500 px.
        videoHelper = new VideoAutoPlayHelper(R.id.video_particulars_play, dm.heightPixels / 2 - VoiceUtils.dpToPx(getActivity(), 180.0F), dm.heightPixels / 2 + VoiceUtils.dpToPx(getActivity(), 180.0F));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The count check keeps a second call on the same RecyclerView from stacking another 20 px
        // gap under each row.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        }
        adapter = new StreetLaunchAdapter(getActivity(), activityList);
        recyclerView.setAdapter(adapter);
        //取消活动
        adapter.setOnReasonClickListener(new StreetLaunchAdapter.OnReasonClickListener() {
            @Override
            public void onReasonClick(View view, int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> list, String type) {
                // Only the two known labels act; any other type string is ignored, and a row with
                // an empty communityId opens no dialog.
                if (type.equals("取消活动")) {
                    if (list != null) {
                        communityId = list.get(position).getCommunityId();
                        if (!TextUtils.isEmpty(communityId)) {
                            showCancelDialog();
                        }
                    }
                } else if (type.equals("查看原因")) {
                    showRejectReasonDialog(position, list);
                }
            }
        });
        //编辑活动
        adapter.setOnEditClickListener(new StreetLaunchAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(View view, int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> list) {
                openExerciseEditor(position, list);
            }
        });
        // Rows whose examine value is 3 do not open the detail screen, but communityId is still
        // updated for them.
        adapter.setOnActiveClickListener(new StreetLaunchAdapter.OnActiveClickListener() {
            @Override
            public void onActiveClick(View view, int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> list) {
                communityId = list.get(position).getCommunityId();
                if (list.get(position).getExamine() != 3) {
                    Intent intent = new Intent(getActivity(), ActiveDetActivity.class);
                    intent.putExtra("communityId", list.get(position).getCommunityId());
                    startActivity(intent);
                }
            }
        });


        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    int firstVisibleItem;
                    int lastVisibleItem;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        videoHelper.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Visible positions and their difference are forwarded so the helper can
                        // pick which row's video falls inside the play band.
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        Log.e("有几个item", firstVisibleItem + "    " + lastVisibleItem);
                        videoHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                    }
                }
        );


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The refresh indicator is closed right after the request is sent, not when its
                // response arrives.
                refreshFirstPage();
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Equal counts mean every row is already loaded; with 23 total and pages of 10,
                // pages 0, 1 and 2 bring the list to 23 and the next pull only shows the toast.
                if (activityList.size() == totalElements) {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "没有更多数据");
                } else {
                    loadNextPage();
                }

                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Builds an ActivityPublishDtoSaveBean from the chosen row and opens ExerciseActivity in edit
     * mode (editType 2). Both coordinate strings must be "lng,lat" with at least two numeric
     * parts, or parsing throws before the screen opens; "116.4,39.9" gives lng 116.4 and lat 39.9.
     */
    private void openExerciseEditor(int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> list) {
        Intent intent = new Intent(getActivity(), ExerciseActivity.class);
        PubActivityBean.DataDTO.ContentDTO item = list.get(position);
        ActivityPublishDtoSaveBean saveBean = new ActivityPublishDtoSaveBean();
        String[] addressLngLat = item.getAddressLngLat().split(",");
        saveBean.setAddressLat(Double.parseDouble(addressLngLat[1]));
        saveBean.setAddressLng(Double.parseDouble(addressLngLat[0]));
        saveBean.setAddressName(item.getAddressName());
        saveBean.setCity(item.getCity());
        saveBean.setContent(item.getContent());
        // Each comma-separated media path becomes an ImgVideoBean: any path containing ".mp4" is
        // type 2, every other path type 1. An empty imgList still splits into one empty path,
        // which is stored as type 1.
        String[] imgList1 = item.getImgList().split(",");
        List<ImgVideoBean> list1 = new ArrayList<>();
        for (int i = 0; i < imgList1.length; i++) {
            if (imgList1[i].contains(".mp4")) {
                ImgVideoBean bean = new ImgVideoBean();
                bean.setPath(imgList1[i]);
                bean.setType(2);
                list1.add(bean);
            } else {
                ImgVideoBean bean = new ImgVideoBean();
                bean.setPath(imgList1[i]);
                bean.setType(1);
                list1.add(bean);
            }
        }
        saveBean.setImgList(list1);
        // The muster point uses the same longitude-first order as the address.
        String[] musterLngLat = item.getMusterLngLat().split(",");
        saveBean.setMusterLng(Double.parseDouble(musterLngLat[0]));
        saveBean.setMusterLat(Double.parseDouble(musterLngLat[1]));
        saveBean.setMusterName(item.getMusterName());
        saveBean.setStartTime(item.getStartTime());
        saveBean.setTitle(item.getTitle());
        Log.e("saveContentJson==", "saveContentJson=" + JsonUtils.toJson(saveBean));
        intent.putExtra("data", saveBean);
        intent.putExtra("communityId", item.getCommunityId());
        // Edit mode 2 differs from mode 0, which onClick uses to start a new activity.
        intent.putExtra("editType", 2);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        // Each resume restarts at page zero and builds a fresh presenter, so returning from the
        // editor or detail screen reloads the first page and replaces the list.
        pageIndex = 0;
        //判断是否为空
        if (TextUtils.isEmpty(GlobalState.userId)) {
            userId = TalkieLocationManager.groupIdSix;
        } else {
            userId = GlobalState.userId;
        }
        presenter = new StreetPublicPresenter(this);
        presenter.getPublicActivity(userId, pageIndex, pageSize);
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

    private void loadNextPage() {
        // The page is advanced before the request; getStreetPubActivityFail moves it back so a
        // failed page is asked for again on the next pull.
        pageIndex++;
        // This uses the userId field that onResume resolved with its fallback.
        presenter.getPublicActivity(userId, pageIndex, pageSize);
    }

    private void refreshFirstPage() {
        // Reloading page zero makes the success callback clear the list instead of appending.
        pageIndex = 0;
        presenter.getPublicActivity(userId, pageIndex, pageSize);
    }

    @Override
    public void getStreetPubActivitySuccess(List<PubActivityBean> activityBeans) {
        if (activityBeans != null) {
            List<PubActivityBean.DataDTO.ContentDTO> content = activityBeans.get(0).getData().getContent();
            // totalElements is a boxed value here; a null leaves the earlier total in place.
            if (activityBeans.get(0).getData().getTotalElements() != null) {
                totalElements = activityBeans.get(0).getData().getTotalElements();
            }
            if (content != null) {
                // Clearing only on page zero lets later pages append and lets a refresh replace
                // stale rows.
                if (pageIndex == 0) {
                    activityList.clear();
                    loadedCount = 0;
                }
                activityList.addAll(content);
                loadedCount = activityList.size();
                adapter.notifyDataSetChanged();
                if (activityList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.mipmap.go_faqi);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.mipmap.go_faqi);
                }
            } else {
                // A missing content list on a later page leaves the rows already shown untouched.
                if (pageIndex == 0) {
                    activityList.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.mipmap.go_faqi);
                }
            }
        } else {
            if (pageIndex == 0) {
                activityList.clear();
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.mipmap.go_faqi);
            }
        }
    }

    @Override
    public void getStreetPubActivityFail(int code, String msg) {
        // Rolls back the increment from loadNextPage so pageIndex again names the last page that
        // loaded; page zero is never moved below 0.
        if (pageIndex > 0) {
            pageIndex = pageIndex - 1;
        }
    }

    @Override
    public void getStreetPubSuccess(List<PubDynamicBean> dynamicBean) {

    }

    @Override
    public void getStreetPubFail(int code, String msg) {

    }

    @Override
    public void deleteStreetTopicSuccess() {

    }

    @Override
    public void deleteStreetTopicFail(int code, String msg) {

    }

    @Override
    public void getStreetPubJoinActivitySuccess(List<PubJoinActivityBean> activityBeans) {

    }

    @Override
    public void getStreetPubJoinActivityFail(int code, String msg) {

    }

    @Override
    public void getMyPublicSuccess(List<MyPublicBean> beans) {

    }

    @Override
    public void getMyPublicFail(int code, String msg) {

    }

    @Override
    public void getCancelActivitySuccess() {
        // pageIndex was reset to 0 by the cancel confirm, so this reload replaces the list with a
        // fresh first page.
        presenter.getPublicActivity(userId, pageIndex, pageSize);
    }

    @Override
    public void getCancelActivityFail(int code, String msg) {

    }

    @Override
    public void getDeleteDynamicSuccess() {

    }

    @Override
    public void getDeleteDynamicFail(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        // Only the empty-state image is handled here; clicks on the surrounding empty view fall
        // through with no action.
        if (v.getId() == R.id.iv_nodata_show) {
            // A saved draft under "save_activity" lets the user choose through DraftSelectDialog
            // (mode 2); with no draft, ExerciseActivity opens directly to create a new activity.
            if (!TextUtils.isEmpty(PreferenceStore.getString("save_activity", ""))) {
                DraftSelectDialog dialog = new DraftSelectDialog(getActivity(), 2, R.style.styleTipDialog);
                dialog.show();
            } else {
                getActivity().startActivity(new Intent(getActivity(), ExerciseActivity.class).putExtra("editType", 0));
            }
        }
    }

    /**
     * A new TipDialog2 is built on every call, so each cancel confirmation gets a fresh dialog and
     * listener.
     */
    private void showCancelDialog() {
        cancelDialog = createCancelDialog();
        cancelDialog.setTitleText("");
        cancelDialog.setContent("取消该活动？");
        cancelDialog.setContentTextSize(18);
        cancelDialog.setTitleTextSize(R.color.black);
        if (cancelDialog != null) {
            cancelDialog.setCancelColor(R.color.color_a9afb8);
            cancelDialog.setConfirmColor(R.color.color_setting_blue);
            cancelDialog.show();
        }
    }

    /**
     * Shows the rejection reason stored on the chosen row, and passes the row position through to
     * the dialog.
     */
    private void showRejectReasonDialog(int position, ArrayList<PubActivityBean.DataDTO.ContentDTO> list) {
        reasonDialog = createReasonDialog();
        reasonDialog.setTitleText("审核未通过");
        reasonDialog.setContentText(list.get(position).getReasonStr());
        reasonDialog.setContentTextSize(18);
        reasonDialog.setConfirmGravity(R.color.black);
        reasonDialog.setConfirmTextAlt("重新编辑");
        reasonDialog.setPosition(position);
        if (reasonDialog != null) {
            reasonDialog.show();
        }
    }

    private TipDialog2 createCancelDialog() {
        TipDialog2 tipDialog = new TipDialog2(getActivity(), R.style.styleTipDialog, new TipDialog2.DialogListener() {
            @Override
            public void onConfirm() {
                // The communityId recorded at click time is read here; the paging reset before the
                // success callback makes the next load start from page zero.
                if (!TextUtils.isEmpty(communityId)) {
                    presenter.cancelActivity(communityId);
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

    private ReasonDialog createReasonDialog() {
        // Both listener methods are empty, so confirming or closing the reason dialog only
        // dismisses it as far as this fragment is concerned.
        return new ReasonDialog(getActivity(), R.style.styleTipDialog, new ReasonDialog.ReasonListener() {
            @Override
            public void onConfirm(int position, ArrayList<MyPublicBean.DataDTO.ContentDTO> list) {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Adds a fixed bottom gap under every row; no other edge is changed.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The spacing is applied in raw pixels as given, so 20 yields a 20 px gap whatever the
            // screen density.
            outRect.bottom = spacing;
        }
    }
}

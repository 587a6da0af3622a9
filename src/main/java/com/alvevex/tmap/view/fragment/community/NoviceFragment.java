/*
 * Fills a vertical list with four preset entries, then asks NoviceInfoPresenter for novice info.
 * Scroll-state changes and gesture callbacks become bus posts: "plus" while a drag, settle,
 * touch-down or scroll is under way, and "plus_show" when the list comes to rest while isScrolling
 * is still false. The fragment registers with BusUtils in initView. In onDestroy it unregisters
 * from the bus and removes its touch listener from the host activity, which must be a
 * CommunityActivity.
 */
package com.alvevex.tmap.view.fragment.community;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.MyOnTouchListener;
import com.alvevex.tmap.Interface.NoviceView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.NovicBean;
import com.alvevex.tmap.bean.NoviceBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.presenter.NoviceInfoPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.view.activity.community.CommunityActivity;
import com.alvevex.tmap.view.adapter.NoviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoviceFragment extends EaseBaseFragment implements GestureDetector.OnGestureListener, NoviceView {
    private RecyclerView recyclerView;
    private NoviceAdapter adapter;
    private NoviceInfoPresenter presenter;
    //用于进行手势识别
    private GestureDetector gestureDetector;
    private MyOnTouchListener touchListener;
    private View rootView;
    /**
     * Set to true only by onScroll on a move event; while it is true, an idle list posts nothing.
     */
    private boolean isScrolling = false;

    /**
     * Backing list handed to NoviceAdapter in initView.
     */
    private List<NovicBean> novices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        //取消滑动监听
        CommunityActivity activity = (CommunityActivity) getActivity();
        activity.unregisterMyOnTouchListener(touchListener);
    }

    @Override
    protected void initView() {
        BusUtils.register(this);
        recyclerView = rootView.findViewById(R.id.rv_novice);
        presenter = new NoviceInfoPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The guard keeps a repeated initView from stacking an extra 20-pixel gap under each row.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new BottomSpaceDecoration(20));
        }
        novices = new ArrayList<>();
        // The bound runs from 0 to 3 inclusive, giving four entries; the first and third entries
        // use the same URL.
        for (int i = 0; i <= 3; i++) {
            NovicBean novicBean=new NovicBean();
            if (i==0){
                novicBean.setUrl("http://files.example/community/video_1.mp4");
            }else if (i==1){
                novicBean.setUrl("http://files.example/community/image_1.png");
            }else if (i==2){
                novicBean.setUrl("http://files.example/community/video_1.mp4");
            }else if (i==3){
                novicBean.setUrl("http://files.example/community/image_2.png");
            }
            novices.add(novicBean);
        }

        adapter = new NoviceAdapter(getActivity(), novices);
        recyclerView.setAdapter(adapter);

        //滑动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDx = 0, lastDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle posts "plus_show" only if no gesture scroll has set isScrolling, while
                // dragging and settling both post "plus".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    if (!isScrolling) {
                        BusUtils.post("plus_show");
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //正在被外部拖拽,一般为用户正在用手指滚动
                    BusUtils.post("plus");

                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //自动滚动开始
                    BusUtils.post("plus");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // The request goes out after the list is already bound to the preset entries.
        presenter.getNoviceInfo();
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Every touch-down posts "plus"; returning false leaves the event unconsumed by this
        // listener.
        BusUtils.post("plus");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // The second event is the current one in the scroll. Only a move sets isScrolling, but
        // "plus" is posted either way.
        if (motionEvent1.getAction() == MotionEvent.ACTION_MOVE) { //手指滑动动作
            isScrolling = true;
        }
        BusUtils.post("plus");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Looks up the locally stored record for the user id that AppConfig returns.
     */
    private UserInfo getCurrentUserInfo() {
        //获取本地的数据
        return UserInfoDao.getUserInfoDao(AppConfig.getUserId());
    }

    @Override
    public void getNoviceInfoSuccess(List<NoviceBean> noviceBeans) {

    }

    @Override
    public void getNoviceInfoFail(int code, String errorMessage) {

    }

    /**
     * Adds a fixed pixel gap below every row and no offset on the other sides.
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

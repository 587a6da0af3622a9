/*
 * Shows a paged list of albums fetched from the Ximalaya open API and opens the album chosen with
 * a confirm key. LoadMoreAdapterWrapper wraps RecyclerAdapter and hands each page request to
 * loadAlbums. The result reaches the adapter through a ContactActionListener and is acknowledged
 * on the wrapper's ActionCallback. Remote keys arrive through BusUtils between onResume and onStop
 * and drive moveSelection and scrollToItem, which share the position, isPosition and
 * scrollDirection fields with the scroll listener. onItemClick stores the chosen album in
 * GlobalState, prepares MusicSubActivity and may open MusicDetailActivity.
 */
package com.alvevex.tmap.view.fragment.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.ui.MusicDetailActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.activity.MusicSubActivity;
import com.alvevex.tmap.view.adapter.ActionCallback;
import com.alvevex.tmap.view.adapter.ContactActionListener;
import com.alvevex.tmap.view.adapter.ItemSelectListener;
import com.alvevex.tmap.view.adapter.LoadMoreAdapterWrapper;
import com.alvevex.tmap.view.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragmentMusic extends Fragment {

    private RecyclerAdapter adapter;
    private LoadMoreAdapterWrapper loadMoreAdapter;
    private RecyclerView recyclerView;
    /**
     * Each loadAlbums call replaces this with a new list, which the request callback fills;
     * onItemAdd then passes it to the adapter.
     */
    private List<Album> albums = null;
    private boolean loading = true;
    public int position;
    public boolean isPosition;
    private int scrollDirection;//滚动方向;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acitivty_fragment_tab, container, false);
        recyclerView = view.findViewById(R.id.recycle_list);
        adapter = new RecyclerAdapter(getActivity());
        // The wrapper supplies a page number and a callback; onConfirm follows a page that has
        // albums, and onCancel follows an error or an empty page.
        loadMoreAdapter = new LoadMoreAdapterWrapper(adapter, new ItemSelectListener() {
            @Override
            public void onItemSelected(int posi, int long_id, final ActionCallback callback) {
                loadAlbums(posi, new ContactActionListener() {
                    @Override
                    public void onItemAdd(int req_code, String data) {
                        Log.e("posi", posi + "");
                        // setAlbums receives only this page's albums, because loadAlbums starts a
                        // new list on each call.
                        adapter.setAlbums(albums);
                        callback.onConfirm();
                    }

                    @Override
                    public void onItemRemove(int req_code, String data) {
                        callback.onCancel();
                    }
                });

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(loadMoreAdapter);
        loading = false;
        // Re-runs scrollToItem once scrolling stops after a target past the last visible row was
        // requested; the flag is cleared first so it fires once per request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isPosition && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动结束时调用
                    isPosition = false;
                    scrollToItem(recyclerView, position);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keys reach this tab only while it is resumed.
        BusUtils.register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }


    // 按页获取专辑列表
    public void loadAlbums(int position, final ContactActionListener listener) {
        // The request sends category_id 2, calc_dimension 1 and the page number supplied by the
        // wrapper.
        Map<String, String> map = new HashMap<>();
        map.put("category_id", 2 + "");
        map.put("calc_dimension", String.valueOf(1));
        map.put("page", position + "");
        albums = new ArrayList<>();
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(@Nullable AlbumList object) {
                handleAlbums(object);
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("code = [" + code + "], message = [" + message + "]");
                listener.onItemRemove(0, "");
            }

            // Copies the title, middle cover URL, id and track count of each result into new Album
            // objects, then reports success once. If copying throws, the trace is printed and
            // neither listener method runs, so the callback gets no answer.
            private void handleAlbums(AlbumList object) {
                if (object.getAlbums().size() != 0) {
                    try {
                        for (int i = 0; i < object.getAlbums().size(); i++) {
                            Album a = new Album();
                            a.setAlbumTitle(object.getAlbums().get(i).getAlbumTitle());
                            a.setCoverUrlMiddle(object.getAlbums().get(i).getCoverUrlMiddle());
                            a.setId(object.getAlbums().get(i).getId());
                            a.setIncludeTrackCount(object.getAlbums().get(i).getIncludeTrackCount());
                            albums.add(a);
                        }
                        listener.onItemAdd(1, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("object = [" + object + "]");
                } else {
                    // An empty page is reported as a removal, which the wrapper receives as
                    // onCancel.
                    listener.onItemRemove(0, "");
                }
            }

        });

    }

    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    public void bleMusicEvent(String order) {
        LogUtils.i("GXW -> homeOpenDialog -----order->" + order
                + "   Constants.index->" + GlobalState.mainPageIndex
                + "   Constants.fellowPage->" + GlobalState.fellowPage);

        // Keys are ignored while menuPage holds anything other than -1.
        if (GlobalState.menuPage != -1) {
            return;
        }

        // Accepts keys only when musicPage is 4. The history tab accepts 0.
        if (GlobalState.musicPage != 4) {
            return;
        }

        switch (order) {
            case "cc010a", "aa010c" -> {//确定
                // There is no bounds check here; onItemClick returns for any position outside the
                // adapter's range.
                onItemClick(adapter.getSelectedPosition());
                EventReporter.reportEvent("YKQ_QueRen");
            }
            case "aa010e" -> {
                // In this tab aa010e moves to a higher index and aa010b to a lower one, the
                // reverse of the history tab. A position of -1 scrolls to row 0 while the field
                // stays -1.
                moveSelection(false);
                position = adapter.getSelectedPosition();
                if (position != -1)
                    scrollToItem(recyclerView, position);
                else
                    scrollToItem(recyclerView, (position + 1));
            }
            case "aa010b" -> {
                moveSelection(true);
                position = adapter.getSelectedPosition();
                if (position != -1)
                    scrollToItem(recyclerView, position);
                else
                    scrollToItem(recyclerView, (position + 1));
            }
        }
    }

    //蓝牙遥控器上下点击
    public void moveSelection(boolean moveNext) {
        if (adapter != null) {
            int current = adapter.getSelectedPosition();
            // Forward move: returns at the last row without clearing anything. A current row that
            // isn't laid out has no background to reset.
            if (!moveNext) {
                scrollDirection = 1;
                if (current >= adapter.getItemCount() - 1) return;
                View currentView = recyclerView.getLayoutManager().findViewByPosition(current);
                if (currentView != null) currentView.findViewById(R.id.lin_music_item).setBackground(null);
                current++;
            } else {
                scrollDirection = 2;
                View currentView = recyclerView.getLayoutManager().findViewByPosition(current);
                if (currentView != null) currentView.findViewById(R.id.lin_music_item).setBackground(null);
                // At row 0 the selection stays at 0, and scrollToItem highlights it again.
                if (current != 0) current--;
            }
            adapter.setSelectedPosition(current);
        }
    }

    /**
     * 滚动到指定 item，并设置选中背景
     */
    public void scrollToItem(RecyclerView recyclerView, int position) {

        // The first and last attached children give the visible range in layout positions.
        int firstVisibleItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // 如果目标位置在可见范围之前，直接滚动
        if (position < firstVisibleItemPos) {
            recyclerView.smoothScrollToPosition(position); // 平滑滚动
        } else if (position > lastVisibleItemPos) {
            // For a row past the last visible one, the list scrolls now and the scroll listener
            // calls back with the stored position once idle. Example: with rows 0..6 visible and
            // target 9, the alignment and highlight are deferred.
            recyclerView.smoothScrollToPosition(position);
            this.position = position;
            this.isPosition = true;
            // 注意：此时目标 item 还未渲染，滚动结束后会再次调用
        } else {
            // 如果目标 item 已可见，滚动到目标位置
            int offset = position - firstVisibleItemPos;
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(offset).getTop());
            }
        }

        // 选中目标 item
        if (scrollDirection == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View selectedView = TabFragmentMusic.this.recyclerView.getLayoutManager().findViewByPosition(TabFragmentMusic.this.position);
                    if (selectedView != null) selectedView.findViewById(R.id.lin_music_item).setBackgroundResource(R.drawable.ble_selected_bg);
                }
            }, 500);
        } else if (scrollDirection == 1) {
            View selectedView = this.recyclerView.getLayoutManager().findViewByPosition(this.position);
            if (selectedView != null) selectedView.findViewById(R.id.lin_music_item).setBackgroundResource(R.drawable.ble_selected_bg);
        }
    }

    private void onItemClick(int position) {
        LogUtils.i("GXW -> homeOpenDialog -----dealItemClick->" + position
                + "   Constants.index->" + GlobalState.mainPageIndex
                + "   Constants.fellowPage->" + GlobalState.fellowPage);

        // Guards against -1 and stale positions before adapter.getAlbums() is read.
        if (position < 0 || position >= adapter.getItemCount()) return;
        // The album is stored globally and its id passed to MusicSubActivity.initData before any
        // screen opens; the detail screen is skipped when MusicActivity.viewpageNumber is 3.
        GlobalState.currentAlbum = adapter.getAlbums().get(position);
        MusicSubActivity.initData(adapter.getAlbums().get(position).getId());
        ScreenshotUtils.loadCover(adapter.getAlbums().get(position).getCoverUrlMiddle());
        if (MusicActivity.viewpageNumber != 3) {
            Intent intent = new Intent(getContext(), MusicDetailActivity.class);
            Album album = adapter.getAlbums().get(position);
            MyAlbum myAlbum = new MyAlbum(album.getAlbumTitle(), album.getId(), album.getCoverUrlMiddle(), -1, 0);
            intent.putExtra("album", myAlbum);
            startActivity(intent);
        }
    }

}

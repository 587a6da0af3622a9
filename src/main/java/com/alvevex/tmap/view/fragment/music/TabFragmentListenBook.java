/*
 * Lists albums fetched page by page from the album SDK's CommonRequest.getAlbumList for its own
 * category_id and calc_dimension values, and drives the selection from bus orders. It handles
 * these orders only when GlobalState.musicPage is 2, where TabFragmentComic needs 1. The load-more
 * wrapper calls loadAlbums, which fills the albums field and passes it to the adapter through a
 * ContactActionListener before confirming or cancelling the wrapper. Orders call moveSelection,
 * then scrollToPosition to scroll and highlight the row, and a scroll listener repeats scrolls
 * that end below the visible rows. Confirm orders call onItemClick, which checks the index itself
 * and then opens MusicSubActivity.
 */
package com.alvevex.tmap.view.fragment.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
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

public class TabFragmentListenBook extends Fragment {
    /**
     * Rebuilt by each loadAlbums call and filled in the response callback; onItemAdd gives exactly
     * this latest page to the adapter.
     */
    private List<Album> albums = null;
    private RecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private boolean firstLoad = true;
    private LoadMoreAdapterWrapper loadMoreWrapper;
    /**
     * Row that scrollToPosition highlights and that the scroll listener scrolls to again once
     * motion stops.
     */
    public int targetPosition;
    /**
     * True only between a scroll toward a row below the visible range and the next idle scroll
     * state.
     */
    public boolean pendingScroll;
    /**
     * 1 after moveSelection goes down and 2 after it goes up; it starts at 0, and at 0
     * scrollToPosition paints nothing.
     */
    private int scrollDirection;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acitivty_fragment_tab, container, false);
        adapter = new RecyclerAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_list);
        // type is the page number the wrapper wants. Its callback gets onConfirm once the page has
        // been added to the adapter, and onCancel for an empty page or a request error.
        loadMoreWrapper = new LoadMoreAdapterWrapper(adapter, new ItemSelectListener() {

            @Override
            public void onItemSelected(int type, int position, final ActionCallback callback) {
                loadAlbums(type, new ContactActionListener() {

                    @Override
                    public void onItemAdd(int position, String Url) {
                        Log.e("posi", "" + type);
                        // Adds the page just copied by handleAlbumList to the adapter before
                        // confirming to the wrapper.
                        adapter.addAlbums(albums);
                        callback.onConfirm();
                    }

                    @Override
                    public void onItemRemove(int position, String Url) {
                        callback.onCancel();
                    }
                });

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(loadMoreWrapper);
        // When scrolling becomes idle after a scroll to a row below the screen, scrollToPosition
        // runs again for targetPosition. The flag is cleared first, so it repeats only if the row
        // is still below the visible range.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    scrollToPosition(recyclerView, targetPosition);
                }


            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orders reach bleMusicEvent only between onResume and onStop.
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


    /**
     * Requests the page given by type. A non-empty response is copied into albums and reported
     * with onItemAdd(1, ""); an empty response or onError gives onItemRemove(0, ""). An exception
     * during copying is printed and neither callback runs.
     */
    public void loadAlbums(int type, final ContactActionListener listener) {

        Map<String, String> map = new HashMap<>();

        map.put("category_id", "3");
        map.put("calc_dimension", "1");
        map.put("page", type + "");
        // A new list is created before the request, so an earlier page's list object is left as it
        // was handed to the adapter.
        albums = new ArrayList<>();
        CommonRequest.getAlbumList(map, new IDataCallBack() {

            @Override
            public void onSuccess(Object object) {
                handleAlbumList((AlbumList) object);

            }


            public void handleAlbumList(AlbumList object) {
                if (object.getAlbums().size() != 0) {
                    try {

                        for (int i = 0; i < object.getAlbums().size(); i++) {
                            // Copies only the title, middle cover URL, id and track count, the
                            // fields later read by onItemClick.
                            Album album = new Album();
                            album.setAlbumTitle(object.getAlbums().get(i).getAlbumTitle());
                            album.setCoverUrlMiddle(object.getAlbums().get(i).getCoverUrlMiddle());
                            album.setId(object.getAlbums().get(i).getId());
                            album.setIncludeTrackCount(object.getAlbums().get(i).getIncludeTrackCount());

                            albums.add(album);
                        }
                        listener.onItemAdd(1, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Printed only for a non-empty response, after the listener has been called.
                    System.out.println("object = [" + object + "]");
                } else {
                    listener.onItemRemove(0, "");

                }

            }


            @Override
            public void onError(int code, String message) {
                System.out.println("code = [" + code + "], message = [" + message + "]");
                listener.onItemRemove(0, "");

            }
        });

    }

    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    public void bleMusicEvent(String order) {
        LogUtils.i("GXW -> homeOpenDialog -----order->" + order + "   Constants.index->" + GlobalState.mainPageIndex + "   Constants.fellowPage->" + GlobalState.fellowPage);
        // This tab acts only when menuPage is -1 and musicPage is 2. TabFragmentComic
        // requires 1, so only one tab handles a given event.
        if (GlobalState.menuPage != -1) {
            return;
        }
        if (GlobalState.musicPage != 2) {
            return;
        }
        // aa010e moves up and aa010b moves down, each then scrolling to the new selection; aa010c
        // and cc010a open the selected album; the other listed orders do nothing.
        switch (order) {
            case "aa010e":
                moveSelection(true);
                this.targetPosition = adapter.getSelectedPosition();
                int position = this.targetPosition;
                // If the selection is -1, the else branch passes 0 and the list scrolls to its
                // first row.
                if (position != -1) {
                    scrollToPosition(recyclerView, position);
                } else {
                    scrollToPosition(recyclerView, position + 1);
                }
                break;

            case "aa010b":
                moveSelection(false);
                this.targetPosition = adapter.getSelectedPosition();
                Log.e("mposition==", this.targetPosition + "");
                int mposition = this.targetPosition;
                if (mposition != -1) {
                    scrollToPosition(recyclerView, mposition);
                } else {
                    scrollToPosition(recyclerView, mposition + 1);
                }
                break;

            case "aa010c":
            case "cc010a":
                // No range check is made here, because onItemClick returns early for an index
                // outside the adapter's item count.
                onItemClick(adapter.getSelectedPosition());
                EventReporter.reportEvent("YKQ_QueRen");
                break;

            case "aa010d":
                break;

            case "aa010a":
            case "aa0110":
                break;

            case "aa010f":
            case "aa020b":
            case "aa020a":
            case "aa020e":
                break;

        }
    }

    /**
     * 将选中项上移（up 为 true）或下移一位
     */
    public void moveSelection(boolean up) {
        // Removes the highlight from the selected row if it is laid out, shifts the adapter's
        // selection by one, and stores the direction for scrollToPosition.
        int selectedPosition;
        if (adapter != null)
            selectedPosition = adapter.getSelectedPosition();
        else
            return;
        if (!up) {
            scrollDirection = 1;
            // The last index is getItemCount() - 1. With 8 items and index 7 selected, the method
            // returns without clearing or moving, but scrollDirection is already 1.
            if (selectedPosition < adapter.getItemCount() - 1) {
                View selectedView = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (selectedView != null)
                    selectedView.findViewById(R.id.lin_music_item).setBackground(null);
                selectedPosition = selectedPosition + 1;
            } else
                return;
        } else {
            scrollDirection = 2;
            View selectedView = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
            if (selectedView != null)
                selectedView.findViewById(R.id.lin_music_item).setBackground(null);
            // Moving up from 0 keeps 0. The row is still cleared here, and scrollToPosition
            // repaints it after its delay.
            selectedPosition = selectedPosition == 0 ? selectedPosition : selectedPosition - 1;
        }
        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Compares position with the layout positions of the first and last child views to choose the
     * scroll. It then highlights the row at the targetPosition field, not at the argument.
     */
    public void scrollToPosition(RecyclerView recyclerView, int position) {
        // 获取当前可见范围内的第一项和最后一项的位置
        int firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstVisibleItemPosition) {
            // 如果位置在当前可见范围之上，则只需滚动一次
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            // 如果位置在当前可见范围内，则使用 smoothScrollBy() 方法进行滚动
            int offset = position - firstVisibleItemPosition;
            // Example: with rows 10 to 15 laid out and position 12, the offset is 2, and scrolling
            // by child 2's top moves row 12 to the top edge.
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                View child = recyclerView.getChildAt(offset);
                recyclerView.smoothScrollBy(0, child.getTop());
            }
        } else {
            // 如果位置在当前可见范围之下，则使用 smoothScrollToPosition() 方法进行滚动，滚动停止后再定位一次
            recyclerView.smoothScrollToPosition(position);
            // Kept so the idle-state listener scrolls to the same row again.
            this.targetPosition = position;
            pendingScroll = true;
        }
        // On a move up, the row is looked up after 500 ms to give the smooth scroll time to run.
        // On a move down, it is painted immediately, and only when its view is laid out.
        if (scrollDirection == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TabFragmentListenBook.this.recyclerView.getLayoutManager().findViewByPosition(targetPosition).findViewById(R.id.lin_music_item).setBackgroundResource(com.alvevex.tmap.R.drawable.ble_selected_bg);
                }
            }, 500);
        } else if (scrollDirection == 1) {
            View targetView = TabFragmentListenBook.this.recyclerView.getLayoutManager().findViewByPosition(targetPosition);
            if (targetView != null)
                targetView.findViewById(R.id.lin_music_item).setBackgroundResource(com.alvevex.tmap.R.drawable.ble_selected_bg);
        }
    }

    /**
     * dealItemClick
     */
    private void onItemClick(int position) {
        LogUtils.i("GXW -> homeOpenDialog -----dealItemClick->" + position + "   Constants.index->" + GlobalState.mainPageIndex + "   Constants.fellowPage->" + GlobalState.fellowPage);
        // Rejects -1 and indexes at or past the item count before getAlbums() is indexed.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Stores the album globally, loads its tracks by id through MusicSubActivity.initData and
        // its cover through ScreenshotUtils.loadCover. It starts MusicSubActivity only when
        // MusicActivity.viewpageNumber is not 3.
        GlobalState.currentAlbum = adapter.getAlbums().get(position);
        MusicSubActivity.initData(adapter.getAlbums().get(position).getId());
        ScreenshotUtils.loadCover(adapter.getAlbums().get(position).getCoverUrlMiddle());
        if (MusicActivity.viewpageNumber != 3) {
            Intent intent = new Intent(getContext(), MusicSubActivity.class);
            intent.putExtra("name", adapter.getAlbums().get(position).getAlbumTitle());
            intent.putExtra("image", adapter.getAlbums().get(position).getCoverUrlMiddle());
            intent.putExtra("trackcount", String.valueOf(adapter.getAlbums().get(position).getIncludeTrackCount()));
            startActivity(intent);
        }

    }

}

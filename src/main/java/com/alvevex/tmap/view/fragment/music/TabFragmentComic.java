/*
 * Shows a vertical list of albums that are fetched one page at a time from the album SDK's
 * CommonRequest.getAlbumList, and lets bus orders move and confirm the selection. The load-more
 * wrapper asks for a page through loadAlbums. loadAlbums fills the albums field, and its
 * ContactActionListener hands that list to the adapter and then confirms or cancels the wrapper's
 * callback. The bus orders call moveSelection to change the adapter's selected position, then
 * scrollToPosition to bring that row into view and paint its highlight. A scroll listener finishes
 * scrolls that had to wait for motion to stop, and the aa010c and cc010a orders open
 * MusicSubActivity for the selected album.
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

public class TabFragmentComic extends Fragment {
    /**
     * Replaced by a new list on each loadAlbums call and filled by the response callback, so
     * onItemAdd always passes the adapter only the page that just arrived.
     */
    private List<Album> albums = null;
    private RecyclerAdapter adapter;
    public RecyclerView recyclerView;
    private boolean firstLoad = true;
    private LoadMoreAdapterWrapper loadMoreWrapper;
    private int pageSize = 20;
    int pendingInt;
    /**
     * Set by scrollToPosition when the target lies below the laid-out rows; the scroll listener
     * clears it and calls scrollToPosition again once the list is idle.
     */
    public boolean pendingScroll;
    /**
     * Selected row index shared by bleMusicEvent, by the repeat in the scroll listener and by the
     * highlight painting in scrollToPosition.
     */
    public int targetPosition;
    /**
     * Written by moveSelection: 1 after a move down, 2 after a move up. It stays 0 until the first
     * move, and while it is 0 scrollToPosition paints no highlight.
     */
    private int scrollDirection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acitivty_fragment_tab, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_list);
        adapter = new RecyclerAdapter(getActivity());
        // The wrapper passes its page number in type. Once the request finishes it is told
        // onConfirm after the page is added, or onCancel when the page is empty or the request
        // fails.
        loadMoreWrapper = new LoadMoreAdapterWrapper(adapter, new ItemSelectListener() {

            @Override
            public void onItemSelected(int type, int position, final ActionCallback callback) {
                loadAlbums(type, new ContactActionListener() {

                    @Override
                    public void onItemAdd(int position, String Url) {
                        Log.e("posi", "" + type);
                        // albums now holds the rows copied by handleAlbumList for this page, so
                        // the adapter receives them before the wrapper is confirmed.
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
        // Second stage of scrolls that start below the visible rows. When scrolling comes to rest,
        // scrollToPosition runs again for targetPosition. pendingScroll is cleared first, so the
        // repeat stops unless the target is still below the visible range.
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
        // Registration lasts from onResume to onStop, so bleMusicEvent receives orders only in
        // that window; the next resume registers again.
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
     * Sends fixed category_id and calc_dimension values with type as the page. On a non-empty
     * result it copies the albums and calls onItemAdd(1, ""); on an empty result or onError it
     * calls onItemRemove(0, ""). If copying throws, the trace is printed and neither listener
     * method runs.
     */
    public void loadAlbums(int type, final ContactActionListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("category_id", "12");
        map.put("calc_dimension", "3");
        map.put("page", type + "");
        // A fresh list is made before the request, so the list object handed to the adapter for an
        // earlier page is not refilled by this load.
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
                            // Only the title, middle cover URL, id and track count are copied,
                            // which are the fields onItemClick reads later.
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
                } else {
                    listener.onItemRemove(0, "");

                }

                System.out.println("object = [" + object + "]");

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
        // Events are ignored unless menuPage is -1 and musicPage is 1.
        // TabFragmentListenBook requires 2, so the two tabs never both act on one event.
        if (GlobalState.menuPage != -1) {
            return;
        }
        if (GlobalState.musicPage != 1) {
            return;
        }
        // aa010e moves the selection up and aa010b moves it down, each then scrolling to the
        // result; aa010c and cc010a open the selected album; the other listed orders fall through
        // and do nothing.
        switch (order) {
            case "aa010e":
                moveSelection(true);
                this.targetPosition = adapter.getSelectedPosition();
                Log.e("mposition==", this.targetPosition + "");
                // A selected position of -1 is sent as 0 by the else branch, so the list scrolls
                // to its top row.
                int position = this.targetPosition;
                if (position != -1) {
                    scrollToPosition(recyclerView, position);
                } else {
                    scrollToPosition(recyclerView, position + 1);
                }
                break;

            case "aa010b":
                moveSelection(false);
                this.targetPosition = adapter.getSelectedPosition();
                int mposition = this.targetPosition;
                if (mposition != -1) {
                    scrollToPosition(recyclerView, mposition);
                } else {
                    scrollToPosition(recyclerView, mposition + 1);
                }
                break;

            case "aa010c":
            case "cc010a":
                // The index is checked against getItemCount() here, because onItemClick indexes
                // getAlbums() without checking it.
                if (adapter.getSelectedPosition() != -1 && adapter.getSelectedPosition() < adapter.getItemCount()) {
                    onItemClick(adapter.getSelectedPosition());
                }
                // Reported for both confirm orders whether or not an album was opened.
                EventReporter.reportEvent("YKQ_QueRen");
                break;
            case "aa010d":
                break;
            case "aa010a":
            case "aa0110":
                break;
            case "aa010f":
            case "aa020a":
            case "aa020b":
            case "aa020e":
                break;

        }
    }

    /**
     * 将选中项上移（up 为 true）或下移一位
     */
    public void moveSelection(boolean up) {
        // Clears the highlight on the currently selected row when that row is laid out, then moves
        // the adapter's selection one step and records the direction in scrollDirection for
        // scrollToPosition.
        int selectedPosition;
        if (adapter != null)
            selectedPosition = adapter.getSelectedPosition();
        else
            return;
        if (!up) {
            scrollDirection = 1;
            // getItemCount() - 1 is the last index. With 5 items at index 4, the method returns
            // here with the highlight and selection unchanged, although scrollDirection is already
            // set to 1.
            if (selectedPosition < adapter.getItemCount() - 1) {
                View oldRow = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (oldRow != null) {
                    oldRow.findViewById(R.id.lin_music_item).setBackground(null);
                }
                selectedPosition = selectedPosition + 1;
            } else
                return;
        } else {
            scrollDirection = 2;
            View oldRow = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
            if (oldRow != null) {
                oldRow.findViewById(R.id.lin_music_item).setBackground(null);
            }
            // At the top, 0 stays 0. The row's background is still cleared, and scrollToPosition
            // repaints it after its delay.
            selectedPosition = selectedPosition == 0 ? selectedPosition : selectedPosition - 1;
        }
        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * Picks a scroll method by comparing position with the layout positions of the first and last
     * child views. Afterwards it paints ble_selected_bg on the row at targetPosition, and this row
     * is chosen by the field rather than by the argument.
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
            // Example: with rows 3 to 9 laid out and position 6, the offset is 3, so child 3 is
            // row 6 and scrolling by its top moves row 6 to the top edge.
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                View child = recyclerView.getChildAt(offset);
                recyclerView.smoothScrollBy(0, child.getTop());
            }
        } else {
            // 如果位置在当前可见范围之下，则使用 smoothScrollToPosition() 方法进行滚动，滚动停止后再定位一次
            recyclerView.smoothScrollToPosition(position);
            // Recorded so the scroll listener repeats the call for the same row after the list
            // stops moving.
            this.targetPosition = position;
            pendingScroll = true;
        }
        // After a move up, the row is looked up 500 ms later, once the smooth scroll has had time
        // to run. After a move down, it is painted at once and only if the row view already
        // exists.
        if (scrollDirection == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TabFragmentComic.this.recyclerView.getLayoutManager().findViewByPosition(targetPosition).findViewById(R.id.lin_music_item).setBackgroundResource(com.alvevex.tmap.R.drawable.ble_selected_bg);
                }
            }, 500);
        } else if (scrollDirection == 1) {
            View row = TabFragmentComic.this.recyclerView.getLayoutManager().findViewByPosition(targetPosition);
            if (row != null) {
                row.findViewById(R.id.lin_music_item).setBackgroundResource(com.alvevex.tmap.R.drawable.ble_selected_bg);
            }
        }
    }

    /**
     * dealItemClick
     */

    private void onItemClick(int position) {
        // Saves the album in GlobalState.currentAlbum, passes its id to MusicSubActivity.initData
        // and its cover URL to ScreenshotUtils.loadCover. It starts MusicSubActivity only when
        // MusicActivity.viewpageNumber is not 3, and the track count goes into the extras as a
        // String.
        LogUtils.i("GXW -> homeOpenDialog -----dealItemClick->" + position + "   Constants.index->" + GlobalState.mainPageIndex + "   Constants.fellowPage->" + GlobalState.fellowPage);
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

/*
 * Shows the stored listening history in a vertical list and lets the user clear it or play an
 * entry, either by touch or with remote-control keys delivered through BusUtils. onCreateView
 * fills RecyclerHisAdapter from the "HisListenDate" list in DBManager and switches between the
 * empty and filled layouts. Key events arrive only between onResume and onStop. Up and down keys
 * call moveSelection and then scrollToItem, which can hand the rest of the work to the scroll
 * listener through the isPosition and position fields. A confirm key runs onItemClick, which
 * starts SplashActivity and, when overlay permission is granted, PlayerStart for a Track or a
 * Radio.
 */
package com.alvevex.tmap.view.fragment.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.EMdb.db.DBManager;
import com.alvevex.tmap.Music.ui.SplashActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.PlayerStart;
import com.alvevex.tmap.view.adapter.RecyclerAdapterBroadcast;
import com.alvevex.tmap.view.adapter.RecyclerHisAdapter;
import com.alvevex.tmap.view.adapter.RecyclerSubAdapter;
import com.alvevex.tmap.view.dialog.MusicHistoryDialog;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentListenHis extends Fragment implements View.OnClickListener {

    private RecyclerHisAdapter adapter;
    private RecyclerView recyclerView;
    private Button clearBtn;
    private RelativeLayout rela;
    private RelativeLayout rela1;
    /**
     * These lists are static, so every instance of this fragment shares them and they outlive its
     * views; the clear dialog empties historyItems and historyAlbums.
     */
    public static List<Track> historyTracks = new ArrayList<>();
    public static List<Album> historyAlbums;
    public static List<Object> historyItems;
    private static final int CLICK_INTERVAL_MS = 1000; // 1秒内只处理一次点击;
    /**
     * Static time of the last accepted Track play, compared with CLICK_INTERVAL_MS in onItemClick
     * and shared across instances.
     */
    private static long lastClickTime = 0;
    /**
     * Index into adapter.getMusicHistory() of the track to start; onItemClick sets it by title
     * matching and it keeps its value between calls.
     */
    private int playIndex;
    /**
     * Set to 1 after a move to a higher index and to 2 after a move to a lower one; scrollToItem
     * reads it to choose between an immediate and a delayed highlight.
     */
    private int scrollDirection;//滚动方向;

    private MusicHistoryDialog clearDialog;
    /**
     * Raised by scrollToItem when the target row lies below the visible range; the scroll listener
     * then repeats scrollToItem with position once scrolling goes idle, clearing the flag first so
     * the repeat happens once.
     */
    public boolean isPosition;
    public int position;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acitivty_fragment_tab_his, container, false);
        recyclerView = view.findViewById(R.id.recycle_list);
        clearBtn = view.findViewById(R.id.listen_his_button);
        rela = view.findViewById(R.id.list_his_rela);
        rela1 = view.findViewById(R.id.list_his_rela1);
        adapter = new RecyclerHisAdapter(getActivity());
        // The lists are created lazily because they are static and the clear dialog calls clear()
        // on them; a later instance keeps the existing lists.
        if (historyItems == null) historyItems = new ArrayList<>();
        if (historyAlbums == null) historyAlbums = new ArrayList<>();
        // The store is queried again for the log and for addObjects, so the three reads can differ
        // only if the store changes in between.
        if (DBManager.getInstance().getDataList("HisListenDate").size() == 0) {
            // With an empty store the list is hidden, rela is shown and rela1 is hidden; the clear
            // dialog's confirm sets the same arrangement.
            recyclerView.setVisibility(View.GONE);
            rela.setVisibility(View.VISIBLE);
            rela1.setVisibility(View.GONE);
        } else {
            Log.d("dd===", DBManager.getInstance().getDataList("HisListenDate").toString());
            adapter.addObjects(DBManager.getInstance().getDataList("HisListenDate"));
            recyclerView.setVisibility(View.VISIBLE);
            rela.setVisibility(View.GONE);
            rela1.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initListener();
        // Completes a deferred scroll: a target that was past the last visible row gets aligned
        // and highlighted here once the list has stopped and the row is laid out.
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

    /**
     * 监听事件
     */
    private void initListener() {
        clearBtn.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Because registration happens in onResume and removal in onStop, remote keys reach this
        // tab only while it is resumed.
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


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.listen_his_button) {
            // Confirm clears the two static lists and the database, then switches to the empty
            // layout; the list view is hidden rather than refilled.
            clearDialog = new MusicHistoryDialog(getActivity(), R.style.styleTipDialog, new MusicHistoryDialog.OnMusicHistoryClickListener() {
                @Override
                public void onConfirm() {
                    historyItems.clear();
                    historyAlbums.clear();
                    DBManager.getInstance().deletelisten();
                    recyclerView.setVisibility(View.GONE);
                    rela.setVisibility(View.VISIBLE);
                    rela1.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                }
            });
            clearDialog.setTitle("清空收听历史?");
            clearDialog.setConfirmText("确定");
            clearDialog.setConfirmTextColor(R.color.default_blue);
            clearDialog.setBoldConfirm(true);
            clearDialog.setCancelText("取消");
            clearDialog.setCancelTextColor(R.color.default_blue);
            clearDialog.show();
        }
    }

    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    public void bleMusicEvent(String order) {
        LogUtils.i("GXW -> homeOpenDialog -----order->" + order
                + "   Constants.index->" + GlobalState.mainPageIndex
                + "   Constants.fellowPage->" + GlobalState.fellowPage);

        // Keys are handled only when menuPage is -1 and musicPage is 0. TabFragmentMusic
        // requires 4 instead, so only one of the two tabs acts on a given key.
        if (GlobalState.menuPage != -1) {
            return;
        }

        if (GlobalState.musicPage != 0) {
            return;
        }

        switch (order) {
            case "cc010a", "aa010c" -> { //确定
                // The bounds check keeps an unset or stale selection (for example -1, or 5 when
                // there are 5 items) away from onItemClick; the event is reported either way.
                if (adapter.getCurrentPosition() >= 0 && adapter.getCurrentPosition() < adapter.getItemCount()) onItemClick(adapter.getCurrentPosition());
                EventReporter.reportEvent("YKQ_QueRen");
            }
            case "aa010e" -> {
                // aa010e moves the selection to a lower index. If the position reads -1, the list
                // is scrolled to row 0 instead, while the position field stays -1.
                moveSelection(true);
                position = adapter.getCurrentPosition();
                Log.e("mposition==", position + "");
                if (position != -1)
                    scrollToItem(recyclerView, position);
                else
                    scrollToItem(recyclerView, (position + 1));
            }
            case "aa010b" -> {
                // aa010b moves the selection to a higher index, with the same handling of -1 as
                // above.
                moveSelection(false);
                position = adapter.getCurrentPosition();
                Log.e("mposition==", position + "");
                if (position != -1)
                    scrollToItem(recyclerView, position);
                else
                    scrollToItem(recyclerView, (position + 1));
            }
            default -> {
            }
        }
    }

    //蓝牙遥控器上下点击
    public void moveSelection(boolean moveNext) {
        // moveNext=true lowers the index, stopping at 0. moveNext=false raises it up to
        // itemCount-1. The old row's background is cleared through findViewByPosition, which
        // returns null for a row that isn't laid out, so such a row is skipped.
        if (adapter != null) {
            int current = adapter.getCurrentPosition();
            if (!moveNext) {
                scrollDirection = 1;
                // At the last row the selection stays where it is, and the caller's scrollToItem
                // highlights the same row again. Example: with 5 items and current 4, the method
                // returns here.
                if (current >= adapter.getItemCount() - 1) return;
                View oldRow = recyclerView.getLayoutManager().findViewByPosition(current);
                if (oldRow != null) oldRow.findViewById(R.id.lin_music_item).setBackground(null);
                current++;
            } else {
                scrollDirection = 2;
                View oldRow = recyclerView.getLayoutManager().findViewByPosition(current);
                if (oldRow != null) oldRow.findViewById(R.id.lin_music_item).setBackground(null);
                if (current > 0) current--;
            }
            // The adapter holds the selection, and the caller reads it back through
            // getCurrentPosition.
            adapter.setCurrentPosition(current);
        }
    }

    /**
     * 滚动到指定 item，并设置选中背景
     */
    public void scrollToItem(RecyclerView recyclerView, int position) {
        // The layout positions of the first and last attached children give the visible range.
        int firstVisibleItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // 如果目标位置在可见范围之前，直接滚动
        if (position < firstVisibleItemPos) {
            recyclerView.smoothScrollToPosition(position); // 平滑滚动
        } else if (position > lastVisibleItemPos) {
            recyclerView.smoothScrollToPosition(position);
            // The target is stored and isPosition raised so that the scroll listener calls this
            // method again when idle; on that pass the row is attached and falls into the branch
            // below. Example: with rows 3..8 visible and target 10, the list scrolls now, and the
            // alignment and highlight happen after it stops.
            this.position = position;
            isPosition = true;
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
                    View target = TabFragmentListenHis.this.recyclerView.getLayoutManager().findViewByPosition(TabFragmentListenHis.this.position);
                    if (target != null) target.findViewById(R.id.lin_music_item).setBackgroundResource(R.drawable.ble_selected_bg);
                }
            }, 500);
        } else if (scrollDirection == 1) {
            View target = this.recyclerView.getLayoutManager().findViewByPosition(this.position);
            if (target != null) target.findViewById(R.id.lin_music_item).setBackgroundResource(R.drawable.ble_selected_bg);
        }
    }

    private void onItemClick(int position) {
        LogUtils.i("GXW -> homeOpenDialog -----dealItemClick->" + position
                + "   Constants.index->" + GlobalState.mainPageIndex
                + "   Constants.fellowPage->" + GlobalState.fellowPage);
        // Login is checked before the debounce, so a logged-out user is sent to phoneLogin on
        // every press.
        if (!UserPrefs.isLogin()){
            startActivity(new Intent(getActivity(), phoneLogin.class));
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A press within 1000 ms of the last recorded Track play is dropped; only the Track branch
        // updates lastClickTime.
        if (currentTimeMillis - lastClickTime < CLICK_INTERVAL_MS) {
            return; // 防抖处理
        }
        if (adapter.getObjects().get(position) instanceof Track) {
            // Finds the entry's index in the history play list by title; the last match wins, and
            // with no match playIndex keeps its previous value.
            for (int i = 0; i < adapter.getMusicHistory().size() ; i++) {
                if (((Track)adapter.getObjects().get(position)).getTrackTitle().equals(adapter.getMusicHistory().get(i).getTrackTitle())){
                    playIndex = i;
                }
            }
            ScreenshotUtils.loadCover(((Track)adapter.getObjects().get(position)).getAlbum().getCoverUrlMiddle());
            lastClickTime = currentTimeMillis;
            // SplashActivity is started before the overlay check, so it opens even without overlay
            // permission; PlayerStart follows only when the permission is granted.
            Intent i = new Intent(getActivity(), SplashActivity.class);
            i.putExtra("Msource", "MusicSubActivity");
            startActivity(i);
            GlobalState.currentAlbumPage = 0;
            if (Settings.canDrawOverlays(getActivity())) {
                Log.d("ggggg====",adapter.getMusicHistory().toString());
                Log.d("hhhhhh====",playIndex + "");
                PlayerStart.playerStart(adapter.getMusicHistory(), playIndex);
                // Sets GlobalState.currentAlbum to the last stored history album whose title
                // equals the track's album title, and leaves it unchanged when none matches. The
                // album list is fetched from DBManager again on each iteration.
                for (int a = 0; a < DBManager.getInstance().getAlumDataList("HisMusicAlumDate").size();a++){
                    if(((Album) DBManager.getInstance().getAlumDataList("HisMusicAlumDate").get(a)).getAlbumTitle().equals(((Track) adapter.getObjects().get(position)).getAlbum().getAlbumTitle())){
                        GlobalState.currentAlbum = (Album) DBManager.getInstance().getAlumDataList("HisMusicAlumDate").get(a);
                    }
                }
                Intent intent = new Intent(getActivity(), PlayerStart.class);
                intent.putExtra("title", ((Track)adapter.getObjects().get(position)).getTrackTitle());
                intent.putExtra("name", ((Track)adapter.getObjects().get(position)).getAlbum().getAlbumTitle());
                intent.putExtra("msource", "MusicSubActivity");
                intent.putExtra("msourcestyle", "MusicSubActivity");
                startActivity(intent);
                LogManager.errorTagged("GXW", "RecyclerView:播放 444 ============================");
                GlobalState.routeMode = 0;
                // Records the playing album title, track title and cover in RecyclerSubAdapter's
                // static fields, and notifyDataSetChanged then redraws this list.
                RecyclerSubAdapter.currentAlbum = ((Track)adapter.getObjects().get(position)).getAlbum().getAlbumTitle();
                RecyclerSubAdapter.currentTrack = ((Track)adapter.getObjects().get(position)).getTrackTitle();
                RecyclerSubAdapter.currentCover = ((Track)adapter.getObjects().get(position)).getAlbum().getCoverUrlMiddle();
                adapter.notifyDataSetChanged();
            }
        }
        // This is checked separately rather than as an else; a Track never matches, and items of
        // any other type do nothing beyond the login and debounce checks.
        if (adapter.getObjects().get(position) instanceof Radio) {
            GlobalState.currentAlbumPage = 1;
            ScreenshotUtils.loadCover(((Radio)adapter.getObjects().get(position)).getCoverUrlLarge());
            RecyclerAdapterBroadcast.selectedRadioName = ((Radio)adapter.getObjects().get(position)).getRadioName();
            RecyclerAdapterBroadcast.selectedProgramName = ((Radio)adapter.getObjects().get(position)).getProgramName();

            LogManager.errorTagged("GXW", "=========AuthorViewHolder onClick=======");
            Intent i = new Intent(getActivity(), SplashActivity.class);
            i.putExtra("Msource", "TabFragmentBroadcast");
            startActivity(i);
            if (Settings.canDrawOverlays(getActivity())) {
                // Loads the program for the radio's data id and starts broadcast playback before
                // PlayerStart opens; the name and title extras come from the static fields set
                // above.
                PlayerStart.getProgram(((Radio)adapter.getObjects().get(position)).getDataId());
                PlayerStart.playerBocast(((Radio)adapter.getObjects().get(position)));
                Intent intent = new Intent(getActivity(), PlayerStart.class);
                intent.putExtra("msource", "TabFragmentBroadcast");
                intent.putExtra("name", RecyclerAdapterBroadcast.selectedRadioName);
                intent.putExtra("title", RecyclerAdapterBroadcast.selectedProgramName);
                intent.putExtra("msourcestyle", "TabFragmentBroadcast");
                startActivity(intent);
                RecyclerAdapterBroadcast.selectedCoverUrl = ((Radio)adapter.getObjects().get(position)).getCoverUrlLarge();
                RecyclerAdapterBroadcast.selectedDataId = ((Radio)adapter.getObjects().get(position)).getDataId();
            }
        }
    }
}

/*
 * Shows a list of albums with cover and title, keeps a movable selected row, and on tap records
 * the album and opens its detail screen. Rows come from getAlbums() of the base class; the third
 * constructor stores the given list in the inherited albums field. moveSelection steps
 * selectedPosition within the list bounds and redraws every row. Taps are limited to one per
 * second across all rows. A tap sets GlobalState.currentAlbum, merges the album into the stored
 * listening history and prepares the sub-screen and cover, then opens MusicDetailActivity unless
 * the music pager is on page 3.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.alvevex.tmap.EMdb.db.DBManager;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.ui.MusicDetailActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.activity.MusicSubActivity;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.fragment.music.TabFragmentListenHis;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends BaseAdapter<String> {
    private List<Album> albums2 = new ArrayList<>();
    /**
     * Index of the highlighted row, starting at 0. moveSelection keeps it inside the list, but
     * setSelectedPosition stores any value, so callers must pass a valid index.
     */
    private int selectedPosition = 0;
    private Context context;
    /**
     * lastClickTime is one field shared by every holder, so a tap on any row within clickInterval
     * milliseconds of the last accepted tap on any row is dropped.
     */
    private long lastClickTime;
    private int clickInterval = 1000;
    /**
     * Compared with "TabFragmentListenHis" in onBindViewHolder. The empty default selects the
     * plain branch and keeps equals() from being called on null when the first constructor is
     * used.
     */
    private String  sourceTag = "";
    /**
     * Only stored and returned here; no code in this adapter reads it.
     */
    private boolean multiSelect = false;


    public RecyclerAdapter(Context context){
        this.context = context;

    }

    public RecyclerAdapter(Context context, String sourceTag){
        this.context = context;
        this.sourceTag = sourceTag;
    }

    public RecyclerAdapter(List<Album> albums, Context context, String sourceTag){
        this.sourceTag = sourceTag;
        this.albums = albums;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_content, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count follows the same getAlbums() list that binding and click handling index into,
        // so they stay in step.
        return getAlbums().size();
    }


    public boolean getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(  RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        // Holders are recycled, so the background is reset on every bind; the selected position
        // does not change it here.
        albumHolder.itemLayout.setBackgroundResource(R.color.transparent);
        // For the listening-history source the album title is written into both the description
        // and title views; other sources leave the description as inflated.
        if (sourceTag.equals("TabFragmentListenHis")) {
            albumHolder.descView.setText(getAlbums().get(position).getAlbumTitle());
            albumHolder.titleView.setText(getAlbums().get(position).getAlbumTitle());
            ImageLoader.getInstance().displayImage(getAlbums().get(position).getCoverUrlMiddle(), albumHolder.portrait);
        }else {
            albumHolder.titleView.setText(getAlbums().get(position).getAlbumTitle());
            ImageLoader.getInstance().displayImage(getAlbums().get(position).getCoverUrlMiddle(), albumHolder.portrait);
        }

    }

    /**
     * up=false moves one row down and up=true moves one row up, stopping at either end. For
     * example, with 5 albums and selectedPosition 4, moving down returns unchanged; at 0, moving
     * up returns unchanged.
     */
    public void moveSelection(boolean up) {

            LogUtils.i("RecyclerAdapter:setUpAndDown    upAndDown-->" + up + "    selectItem->" + selectedPosition);

        if (!up) {
            if(selectedPosition >= getAlbums().size()-1){
                return;
            }
            selectedPosition++;
            LogUtils.i("RecyclerAdapter:setUpAndDown    getItemViewType-->" +getItemViewType(selectedPosition));
        } else {
            if (selectedPosition == 0) {
                return;
            }
            selectedPosition--;
        }

            // Reached only when the index actually changed; it rebinds all rows rather than just
            // the old and new ones.
            notifyDataSetChanged();

    }


    class AlbumViewHolder extends RecyclerView.ViewHolder {
        CircleImageView portrait;

        TextView titleView;
        TextView descView;
        LinearLayout itemLayout;

        public AlbumViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.lin_music_item);
            portrait = view.findViewById(R.id.iv_portrait);
            titleView = view.findViewById(com.kd.charge.R.id.tv_title);
            descView = view.findViewById(R.id.tv_desc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated clicks within the click interval
                    long cuTime = System.currentTimeMillis();
                    // Example: if the last accepted tap was at 10000 ms, a tap at 10800 is ignored
                    // (800 < 1000) and a tap at 11000 is accepted and becomes the new
                    // lastClickTime.
                    if (cuTime - lastClickTime < clickInterval) return;
                    lastClickTime = cuTime;
                    GlobalState.currentAlbum = getAlbums().get(getAdapterPosition());
                    // An empty in-memory history is first filled from the stored
                    // "HisMusicAlumDate" list, so the add below extends the stored history instead
                    // of replacing it with a single album.
                    if(TabFragmentListenHis.historyAlbums!=null
                    &&TabFragmentListenHis.historyAlbums.size()==0){
                        TabFragmentListenHis.historyAlbums.addAll(DBManager.getInstance().getAlumDataList("HisMusicAlumDate"));
                    }
                    // Add the album to the listening history unless it is already stored
                    if(TabFragmentListenHis.historyAlbums!=null
                            &&!DBManager.getInstance().getAlumDataList("HisMusicAlumDate").toString().contains(getAlbums().get(getAdapterPosition()).toString())
                            &&!TabFragmentListenHis.historyAlbums.toString().contains(getAlbums().get(getAdapterPosition()).toString())){
                            // The duplicate check compares the toString() text of the stored list
                            // and of the in-memory list with the album's toString(), so it depends
                            // on what Album.toString() contains.
                            TabFragmentListenHis.historyAlbums.add(getAlbums().get(getAdapterPosition()));
                            // The whole in-memory list is written back under the same key and
                            // replaces the stored value.
                            DBManager.getInstance().setDataList("HisMusicAlumDate",TabFragmentListenHis.historyAlbums);
                    }
                    // Runs on every accepted tap, including when the pager is on page 3 and no
                    // detail screen is opened.
                    MusicSubActivity.initData(getAlbums().get(getAdapterPosition()).getId());
                    ScreenshotUtils.loadCover(getAlbums().get(getAdapterPosition()).getCoverUrlMiddle());
                    // On pager page 3 the tap stops here. On any other page the album page index
                    // is reset to 0 and the detail activity is launched.
                    if(MusicActivity.viewpageNumber!=3){
                        GlobalState.currentAlbumPage = 0;
                        Intent intent = new Intent(v.getContext(), MusicDetailActivity.class);
                        Album album = getAlbums().get(getAdapterPosition());
                        // Title, id and middle cover come from the album; the last two arguments
                        // are fixed at -1 and 0. The result travels as the "album" extra.
                        MyAlbum myAlbum = new MyAlbum(album.getAlbumTitle(),album.getId(), album.getCoverUrlMiddle(),-1,0);
                        intent.putExtra("album",myAlbum);
                        ActivityUtils.startActivity(intent);
                    }

                }
            });
        }
    }

}

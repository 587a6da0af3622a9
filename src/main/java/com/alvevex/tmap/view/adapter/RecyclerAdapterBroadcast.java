/*
 * Shows radio stations with name and large cover, keeps a movable selected row, and plays a
 * station when it is tapped. Rows come from getRadios() of the base class; this adapter never
 * assigns that list. A tap by a user who is not logged in opens the phone login screen. Otherwise
 * the tap sets GlobalState.currentAlbumPage to 1, records the station in static fields, starts
 * playback through MusicPlayerManager and loads the cover.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.List;

public class RecyclerAdapterBroadcast extends BaseAdapter<String> {
    private List<Radio> radios2 = null;
    private List<Radio> radioPool;
    private int selectedPosition = 0;
    private Context context;
    /**
     * These static fields let other classes read the last tapped station without a reference to
     * the adapter. They are null until the first logged-in tap and outlive any single adapter
     * instance.
     */
    public static String selectedRadioName;
    public static String selectedProgramName;
    public static String selectedCoverUrl;
    public static Long selectedDataId;

    public RecyclerAdapterBroadcast(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_content, parent, false);
        return new RadioViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The count follows getRadios(), the list that binding and taps index into.
        return getRadios().size();
    }
    @Override
    public void onBindViewHolder(  RecyclerView.ViewHolder holder, int position) {
        RadioViewHolder radioHolder = (RadioViewHolder) holder;
        radioHolder.titleView.setText(getRadios().get(position).getRadioName());
        ImageLoader.getInstance().displayImage(getRadios().get(position).getCoverUrlLarge(), radioHolder.portrait);
        // Every row gets a white background on each bind, whatever selectedPosition is.
        radioHolder.itemLayout.setBackgroundResource(R.color.white);
    }

    /**
     * Same bounds as the album list: with 3 radios and selectedPosition 2, moving down does
     * nothing; at 0, moving up does nothing. A real move redraws all rows.
     */
    public void moveSelection(boolean up) {

        LogUtils.i("RecyclerAdapter:setUpAndDown    upAndDown-->" + up + "    selectItem->" + selectedPosition);

        if (!up) {
            if(selectedPosition >= getRadios().size()-1){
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

        notifyDataSetChanged();

    }
    class RadioViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait;
        TextView titleView;
        TextView descView;
        LinearLayout itemLayout;
        public RadioViewHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.iv_portrait);
            titleView = view.findViewById(com.kd.charge.R.id.tv_title);
            descView = view.findViewById(R.id.tv_desc);
            itemLayout = view.findViewById(R.id.lin_music_item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playing a radio requires a logged-in user
                    if (!UserPrefs.isLogin()) {
                        // Returning here, before any field is written, leaves the static fields
                        // describing the previously played station.
                        ActivityUtils.startActivity(new Intent(context, phoneLogin.class));
                        return;

                    }
                    // The album adapter uses page 0; radio playback marks page 1.
                    GlobalState.currentAlbumPage = 1;
                    Radio radio = getRadios().get(getAdapterPosition());
                    selectedRadioName = radio.getRadioName();
                    selectedProgramName = radio.getProgramName();
                    LogManager.errorTagged("GXW","=========AuthorViewHolder onClick=======");
                    // Playback goes through the application context, so the player is not tied to
                    // the activity that hosts this list.
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playRadio(radio);
                    ScreenshotUtils.loadCover(radio.getCoverUrlLarge());
                    // The cover URL and data id are recorded after playback has been requested,
                    // alongside the name and program stored above.
                    selectedCoverUrl = radio.getCoverUrlLarge();
                    selectedDataId = radio.getDataId();

                }
            });
        }
    }
}

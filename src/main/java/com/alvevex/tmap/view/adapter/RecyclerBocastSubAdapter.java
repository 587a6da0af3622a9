/*
 * Lists a station's scheduled programmes with name and start–end time and marks the tapped one
 * with an animated GIF. The four-argument constructor copies the schedule items into the adapter's
 * own list and keeps the ScheduleList for playback. A tap stores selectedPosition and asks
 * PlayerStart.mPlayerManager to play the schedule list from that index. It then puts the programme
 * name into PlayerStart.textViewTitle and redraws, so only the selected row shows the GIF.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.PlayerStart;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RecyclerBocastSubAdapter extends RecyclerView.Adapter {
    private List<Schedule> schedules = new ArrayList<>();
    public String title;
    private Context context;
    private String label;
    /**
     * -1 means no row is selected, so no row shows the GIF until the first tap.
     */
    private int selectedPosition = -1;
    /**
     * The tapped position indexes both this object's getmScheduleList() and the schedules list, so
     * the two must hold the same items in the same order.
     */
    private ScheduleList scheduleList;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder scvHolder = (ScheduleViewHolder) holder;
        bindScheduleItem(scvHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScheduleViewHolder(parent, viewType);
    }

    /**
     * Sets only the title and label; schedules stays empty, so the list shows no rows and
     * scheduleList stays null.
     */
    public RecyclerBocastSubAdapter( Context context,String title, String label){
        this.title = title;
        this.context = context;
        this.label = label;

    }
    public RecyclerBocastSubAdapter(List<Schedule> schedules,ScheduleList scheduleList,String title,Context context){
        if(this.schedules != null && this.schedules.size() > 0 ){
            this.schedules.clear();
        }
        this.scheduleList = scheduleList;
        // addAll copies the elements into the adapter's own list, so later changes to the caller's
        // list do not show here. A null argument would throw.
        this.schedules.addAll(schedules);
        this.context = context;
        this.title = title;
    }


    class ScheduleViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView timeView;
        GifImageView playingGif;
        public ScheduleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.listenBocast_item_list_content);
            timeView = view.findViewById(R.id.activity_Bocastsubinterface_time);
            playingGif = view.findViewById(R.id.listen_item_list_gif);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row pending removal has no position; returning keeps -1 out of
                    // selectedPosition and out of the player call.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selectedPosition = getAdapterPosition();
                    PlayerStart.mPlayerManager.playSchedule(scheduleList.getmScheduleList(),getAdapterPosition());
                    PlayerStart.textViewTitle.setText(schedules.get(getAdapterPosition()).getRelatedProgram().getProgramName());
                    // A full redraw is needed so the previously selected row hides its GIF and the
                    // new one shows it.
                    RecyclerBocastSubAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }


    public ScheduleViewHolder createScheduleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_bocastsubinterface, parent, false);
        return  new ScheduleViewHolder(view);
    }

    public void bindScheduleItem(ScheduleViewHolder holder, int position) {
        holder.titleView.setText(schedules.get(position).getRelatedProgram().getProgramName());
        // Start and end times are joined with a hyphen, so values A and B show as "A-B".
        holder.timeView.setText(schedules.get(position).getStartTime()+"-"+schedules.get(position).getEndTime());
        // Recycled holders may still show the GIF from an earlier row, so it is hidden first and
        // shown again only for the selected position.
        holder.playingGif.setVisibility(View.GONE);
        if (selectedPosition == position) {
            // 如果是选中项，则显示 GIF
            holder.playingGif.setVisibility(View.VISIBLE);
            // The cast requires the layout's GIF view to hold a GifDrawable; start() runs its
            // animation for the selected row.
            GifDrawable gifDrawable = (GifDrawable) holder.playingGif.getDrawable();
            gifDrawable.start();
        } else {
            // 否则隐藏 GIF
            holder.playingGif.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }
}

/*
 * Lists a radio station's schedule as program name and "start-end" time, with an animated
 * indicator on the selected row. A tap stores the row in selectedPosition, plays the schedule from
 * that index through PlayerStart.mInstance's player manager, shows the program name on the player
 * screen, and rebinds all rows so the indicator moves.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.alvevex.tmap.R;
import com.alvevex.tmap.view.activity.PlayerStart;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RecyclernewBocastSubAdapter extends RecyclerView.Adapter {
    private Context context;

    private String name;
    public String source;
    private List<Schedule> scheduleList = new ArrayList<>();
    private ScheduleList scheduleListData;
    /**
     * -1 means no row shows the indicator.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        bindItem((BocastViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    /**
     * This constructor leaves the list empty and scheduleListData unset, so it shows no rows.
     */
    public RecyclernewBocastSubAdapter(Context context, String source, String name) {
        this.source = source;
        this.context = context;
        this.name = name;


    }

    /**
     * Copies the given schedules into this adapter's own list, so later changes to the caller's
     * list aren't shown.
     */
    public RecyclernewBocastSubAdapter(List<Schedule> scheduleList, ScheduleList scheduleLists, String source, Context context) {
        if (this.scheduleList != null && this.scheduleList.size() > 0) {
            this.scheduleList.clear();

        }
        // Playback uses this object's schedule list, not the copied display list.
        scheduleListData = scheduleLists;


        this.scheduleList.addAll(scheduleList);
        this.context = context;
        this.source = source;
        selectedPosition = -1;
    }


    public BocastViewHolder createItemHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_bocastsubinterface, parent, false);


        return new BocastViewHolder(view);
    }


    public void bindItem(BocastViewHolder holder, int position) {
        holder.titleView.setText(scheduleList.get(position).getRelatedProgram().getProgramName());
        holder.timeView.setText(scheduleList.get(position).getStartTime() + "-" + scheduleList.get(position).getEndTime());

        // The indicator is hidden first, then shown and started only on the row equal to
        // selectedPosition.
        holder.gifView.setVisibility(View.GONE);
        if (selectedPosition == position) {
            holder.gifView.setVisibility(View.VISIBLE);
            ((GifDrawable) holder.gifView.getDrawable()).start();
        } else {
            holder.gifView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return scheduleList.size();
    }

    class BocastViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView timeView;
        GifImageView gifView;


        public BocastViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.listenBocast_item_list_content);
            timeView = (TextView) view.findViewById(R.id.activity_Bocastsubinterface_time);
            gifView = (GifImageView) view.findViewById(R.id.listen_item_list_gif);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selectedPosition = getAdapterPosition();
                    // Relies on scheduleListData's list having the same order as the displayed
                    // rows, since the same position indexes both.
                    PlayerStart.mInstance.mPlayerManager.playSchedule(scheduleListData.getmScheduleList(), getAdapterPosition());
                    PlayerStart.mInstance.textViewTitle.setText(scheduleList.get(getAdapterPosition()).getRelatedProgram().getProgramName());
                    notifyDataSetChanged();


                }
            });
        }
    }
}

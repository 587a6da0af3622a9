/*
 * Lists team rally points. Each row shows a 1-based label and the distance from the shared target
 * coordinates in TalkieLocationManager to that point, given in metres or kilometres.
 * onCreateViewHolder and onBindViewHolder delegate to inflateHolder and bindPlace, and setPlaces
 * swaps the whole list and rebinds. A row tap hands the matching TeamPlaceInfo to an optional
 * OnPlaceClickListener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.utils.VoiceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ConvergencePointAdapter extends RecyclerView.Adapter<ConvergencePointAdapter.ViewHolder> {

    Context context;
    private List<TeamPlaceInfo> places;
    private OnPlaceClickListener placeClickListener;

    public ConvergencePointAdapter(Context context, List<TeamPlaceInfo> places) {
        this.context = context;
        this.places = places;
    }

    /**
     * Replaces the list and redraws every row. A null list is allowed, because getItemCount then
     * returns 0.
     */
    public void setPlaces(List<TeamPlaceInfo> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    public void setOnPlaceClickListener(OnPlaceClickListener listener) {
        this.placeClickListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder holder = inflateHolder(viewGroup, i);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        bindPlace(viewHolder, i);
    }


    public ViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_convergence_point, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindPlace(@NonNull ViewHolder holder, final int position) {
        TeamPlaceInfo placeInfo = places.get(position);
        // The label is "汇" plus the 1-based index, so position 0 shows "汇1".
        holder.indexText.setText("汇" + (position + 1));
        // The static target coordinates are read at bind time, so distances only change when rows
        // are bound again, for example after setPlaces.
        LatLng point = new LatLng(TalkieLocationManager.targetLatitude,TalkieLocationManager.targetLongitude);
        Log.e("ConvergencePointAdapter=", placeInfo.getName() + "  " + position);
        int distance = VoiceUtils.calculateDistance(point, new LatLng(placeInfo.getLat(), placeInfo.getLng()));
        // Values up to and including 1000 print with "米", for example 800 shows "800米". Larger
        // values print a whole number in the int m followed by "公里".
        if (distance > 1000) {
            DecimalFormat df = new DecimalFormat("#.##");
            int m = (int) Double.parseDouble(df.format(distance / 1000));
            holder.distanceText.setText(m + "公里");
        } else {
            holder.distanceText.setText(distance + "米");
        }
        // The place is fetched from the current list when the tap happens, not captured when the
        // row is bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeClickListener != null) {
                    placeClickListener.onPlaceClick(places.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (places == null) {
            return 0;
        }
        return places.size();
    }

    /**
     * Holds the container, label and distance views of adapter_convergence_point, looked up once
     * per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView indexText;
        private TextView distanceText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            indexText = itemView.findViewById(R.id.tv_nmae);
            distanceText = itemView.findViewById(R.id.tv_jl);
        }
    }

    /**
     * Receives the place of the tapped row.
     */
    public interface OnPlaceClickListener {
        void onPlaceClick(TeamPlaceInfo placeInfo);
    }
}

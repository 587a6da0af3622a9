/*
 * Lists IMLocationInfo places with name, address and distance from the device, and shows a check
 * icon on the row at selectedPosition. setLocations swaps the list and setSelectedPosition moves
 * the mark; both trigger a redraw. A null list is replaced by an empty one, so getCount returns 0
 * instead of throwing.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.IMLocationInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearbyLocationAdapter extends android.widget.BaseAdapter {

    private static final String TAG = "GroupAdapter";
    private Context context;
    private List<IMLocationInfo> locations;
    /**
     * Starts at 0, so the first row is marked until another is chosen. It is not reset when the
     * list is replaced.
     */
    private int selectedPosition = 0;

    public NearbyLocationAdapter(Context context, List<IMLocationInfo> locations) {
        this.context = context;
        this.locations = locations == null ? new ArrayList<>() : locations;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int i) {
        return locations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list reference and redraws.
     */
    public void setLocations(List<IMLocationInfo> locations) {
        this.locations = locations == null ? new ArrayList<>() : locations;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        NearbyLocationViewHolder holder;
        if (view == null) {
            holder = new NearbyLocationViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.im_location_list_item, null);
            holder.nameTv = (TextView) view.findViewById(R.id.location_name_tv);
            holder.distanceTv = (TextView) view.findViewById(R.id.location_distance_tv);
            holder.addressTv = (TextView) view.findViewById(R.id.location_address_tv);
            holder.checkIv = (ImageView) view.findViewById(R.id.location_check_iv);
            view.setTag(holder);
        } else {
            holder = (NearbyLocationViewHolder) view.getTag();
        }

        IMLocationInfo location = (IMLocationInfo) getItem(position);

        holder.nameTv.setText(location.getName());
        holder.addressTv.setText(location.getAddress());
        if(selectedPosition == position){
            holder.checkIv.setVisibility(View.VISIBLE);
        }else{
            holder.checkIv.setVisibility(View.GONE);
        }

        // Recomputed on each bind from TalkieLocationManager's current coordinates. Unlike the
        // group list, zero and negative distances still go to the metre branch: 0 gives "0.0", cut
        // to "0米".
        location.cacluteDistance(new LatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude));
        double distance = location.getDistance();
        if(distance < 1){
            String mDistance = "" + (1000 * distance);
            int index = mDistance.indexOf(".");
            if(index > 0){
                mDistance = mDistance.substring(0,index);
            }
            holder.distanceTv.setText(mDistance + "米");
        }else{
            // DecimalFormat("#.00") rounds to two fixed decimals: 3.14159 gives "3.14公里" and 12.5
            // gives "12.50公里".
            String mDistance = "" + new DecimalFormat("#.00").format(distance);
            holder.distanceTv.setText(mDistance + "公里");
        }

        return view;
    }

    public void setSelectedPosition(int selectedPosition) {

        // Choosing the row that is already selected returns without a redraw.
        if(this.selectedPosition == selectedPosition){
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class NearbyLocationViewHolder {
        TextView nameTv;
        TextView distanceTv;
        TextView addressTv;
        ImageView checkIv;
    }
}

/*
 * Lists LocationDetailInfo entries as numbered rows, each with a checkbox whose state is kept per
 * position in checkedStates rather than in the reused views. Binding restores the box and the
 * number badge from that map. A user toggle writes back to the map and, when a
 * LocationItemClickListener is set, also restyles the badge and reports the position and new
 * state.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.LocationDetailInfo;

import java.util.List;

public class LocationListAdapter extends android.widget.BaseAdapter {

    private static final String TAG = "IMLocationInfoAdapter";
    private Context context;
    private List<LocationDetailInfo> locations;
    private LocationItemClickListener itemClickListener;
    /**
     * Keyed by list position; positions never toggled read as false. Nothing here clears it, so
     * entries stay tied to positions, not items, when the list changes.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public LocationListAdapter(Context context, List<LocationDetailInfo> locations) {
        this.context = context;
        this.locations = locations;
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LocationViewHolder holder;
        if (view == null) {
            holder = new LocationViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.im_navi_location_list_item, null);
            holder.posTv = (TextView) view.findViewById(R.id.location_pos_tv);
            holder.nameTv = (TextView) view.findViewById(R.id.location_name_tv);
            holder.addressTv = (TextView) view.findViewById(R.id.location_address_tv);
            holder.checkBox = (CheckBox) view.findViewById(R.id.location_check_cb);
            view.setTag(holder);
        } else {
            holder = (LocationViewHolder) view.getTag();
        }

        final LocationDetailInfo location = (LocationDetailInfo) getItem(position);

        // Detach the previous listener first. The view may be recycled from another row, and
        // setChecked below would otherwise fire that row's listener and write this row's state
        // under the old position.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked rows get a black badge with white text and unchecked rows a silvery badge with
        // black text; the toggle listener applies the same pair.
        if(checkedStates.get(position)){
            holder.posTv.setBackground(context.getResources().getDrawable(R.drawable.bind_car_black_circle_bg));
            holder.posTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.checkBox.setChecked(true);
        }else{
            holder.posTv.setBackground(context.getResources().getDrawable(R.drawable.bind_car_silvery_circle_bg));
            holder.posTv.setTextColor(context.getResources().getColor(R.color.black));
            holder.checkBox.setChecked(false);
        }
        // Badges are numbered from 1: position 0 shows "1".
        holder.posTv.setText((position + 1) + "");

        // TextUtils.isEmpty covers both null and "", so either one falls back to 未知位置. The detail
        // line is cleared instead, so a reused row does not keep old address text.
        if(!TextUtils.isEmpty(location.getLocationAddress())){
            holder.nameTv.setText(location.getLocationAddress());
        }else{
            holder.nameTv.setText("未知位置");
        }
        if(!TextUtils.isEmpty(location.getAddressDetail())){
            holder.addressTv.setText(location.getAddressDetail());
        }else{
            holder.addressTv.setText("");
        }

        // The listener is replaced on every bind so the callback carries this row's position. The
        // badge is restyled only when an item listener is registered; with none, toggling the box
        // only records the row's checked state.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the final parameter captured at bind time, so the state lands on the
                // row this view showed when it was bound.
                checkedStates.put(position, isChecked);

                if (itemClickListener != null) {

                    if (isChecked) {
                        holder.posTv.setBackground(context.getResources().getDrawable(R.drawable.bind_car_black_circle_bg));
                        holder.posTv.setTextColor(context.getResources().getColor(R.color.white));

                    } else {
                        holder.posTv.setBackground(context.getResources().getDrawable(R.drawable.bind_car_silvery_circle_bg));
                        holder.posTv.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    // Reports after the badge is restyled, with the row's 0-based position.
                    itemClickListener.onItemClickListener(position, isChecked);
                }
            }
        });

        return view;
    }

    public void setItemClickListener(LocationItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class LocationViewHolder {
        TextView posTv;
        TextView nameTv;
        TextView addressTv;
        CheckBox checkBox;
    }

    public interface LocationItemClickListener{

        void onItemClickListener(int position, boolean checked);
    }
}

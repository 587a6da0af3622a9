/*
 * Fills a list of discovered groups, showing each group's member count, name, district and
 * distance. A null list passed to the constructor becomes an empty one, while setGroups swaps in a
 * new list and redraws. Distances below one kilometre are shown as whole metres, and larger ones
 * as kilometres in the double's default text.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 简  述：发现群内列表适配器
 */
public class GroupAdapter extends android.widget.BaseAdapter {

    private List<GroupInfo> groups;
    private Context context;

    private static final String TAG = "GroupAdapter";

    public GroupAdapter(Context context, List<GroupInfo> items) {
        this.context = context;
        // Keeps getCount usable before any data arrives; setGroups has no such guard.
        if (items == null) {
            this.groups = new ArrayList<>();
        } else {
            this.groups = items;
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_discover_list_item, null);
            holder.memberNumText = (TextView) convertView.findViewById(R.id.group_member_num_tv);
            holder.nameText = (TextView) convertView.findViewById(R.id.group_name_tv);
            holder.locateText = (TextView) convertView.findViewById(R.id.group_locate_tv);
            holder.distanceText = (TextView) convertView.findViewById(R.id.group_distance_tv);
            holder.hotHighIcon = (ImageView) convertView.findViewById(R.id.group_hot_high_iv);
            holder.hotMiddleIcon = (ImageView) convertView.findViewById(R.id.group_hot_middle_iv);
            holder.hotLowIcon = (ImageView) convertView.findViewById(R.id.group_hot_low_iv);
            // The holder is kept on the view so that a recycled convertView skips the lookups.
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        GroupInfo group = (GroupInfo) getItem(position);
        // Concatenating with "" passes a String, since TextView.setText(int) would treat the count
        // as a string resource id.
        holder.memberNumText.setText(""+group.getMemberCount());
        holder.nameText.setText(group.getName());
        String locate = "";
        // A missing district sets empty text instead of leaving the district from the view's
        // previous row.
        locate = group.getDistrict() != null ? group.getDistrict() : "";
        holder.locateText.setText(locate);
        //米-去位取整
        double disKm = group.getDistance();
        // The distance is read as kilometres. Below 1 it is converted to metres and cut at the
        // decimal point without rounding, so 0.25 becomes 250.0, then "250.0", then "250米".
        if(disKm < 1){
            //折算米
            double disM = disKm * 1000;
            String strDisM = "" + disM;
            int dotIndex = strDisM.indexOf(".");
            String showDisM = strDisM;
            // When the text contains no dot, the whole string is kept.
            if(dotIndex > 0){
                //去位取整
                showDisM = strDisM.substring(0,dotIndex);
            }
            holder.distanceText.setText(showDisM + "米");
        } else {
            // Kilometres are shown in Double's default text, so 2.5 appears as "2.5公里" and 3 as
            // "3.0公里".
            String strDisKm = "" + disKm;
            holder.distanceText.setText(strDisKm +"公里");
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to the base class.
        super.notifyDataSetChanged();
    }

    private class GroupViewHolder {
        TextView memberNumText;
        TextView nameText;
        TextView locateText;
        TextView distanceText;
        ImageView hotHighIcon;
        ImageView hotMiddleIcon;
        ImageView hotLowIcon;
    }
}

/*
 * Shows one row per GroupInfo with member count, name, district and distance from the device, and
 * marks the row whose group id matches TalkieLocationManager.currentGroupId. Distance is
 * recomputed on every bind from TalkieLocationManager's latitude and longitude. It is shown in
 * metres below 1 and in kilometres otherwise. Taps on a row's detail icon are forwarded by
 * position to the listener set with setDetailClickListener.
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
import com.alvevex.tmap.bean.GroupInfo;

import java.util.List;

public class GroupInfoAdapter extends android.widget.BaseAdapter {

    private static final String TAG = "GroupAdapter";
    private Context context;
    private List<GroupInfo> groups;
    /**
     * Optional; detail taps are dropped while it is null.
     */
    private OnDetailClickListener detailClickListener;

    public GroupInfoAdapter(Context context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GroupViewHolder holder;
        if (view == null) {
            holder = new GroupViewHolder();
            // Inflated with a null parent, so the layout root's layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.group_about_me_list_item, null);
            holder.memberNumTv = (TextView) view.findViewById(R.id.group_me_member_num_tv);
            holder.nameTv = (TextView) view.findViewById(R.id.group_me_name_tv);
            holder.locateTv = (TextView) view.findViewById(R.id.group_me_locate_tv);
            holder.distanceTv = (TextView) view.findViewById(R.id.group_me_distance_tv);
            holder.joinTv = (TextView) view.findViewById(R.id.group_me_join_tv);
            holder.hotHighIv = (ImageView) view.findViewById(R.id.group_me_hot_high_iv);
            holder.hotMiddleIv = (ImageView) view.findViewById(R.id.group_me_hot_middle_iv);
            holder.hotLowIv = (ImageView) view.findViewById(R.id.group_me_hot_low_iv);
            holder.detailIv = (ImageView) view.findViewById(R.id.group_me_detail_iv);
            holder.speakIv = (ImageView) view.findViewById(R.id.img_me_speak);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The check below gives current talk-group rows a blue count badge, black location and
        // distance text and a visible speak icon. Other rows get a gray badge, gray text and a
        // gone speak icon. Both branches set every one of these, so a reused view does not keep
        // the previous row's look.
        GroupInfo group = (GroupInfo) getItem(position);

        //判断是否是当前讲对讲组
        if(TalkieLocationManager.currentGroupId != null && TalkieLocationManager.currentGroupId.equals(group.getId())){
            holder.memberNumTv.setBackground(context.getResources().getDrawable(R.drawable.discover_group_item_blue_circle_bg));
            holder.locateTv.setTextColor(context.getResources().getColor(R.color.black));
            holder.distanceTv.setTextColor(context.getResources().getColor(R.color.black));
            holder.speakIv.setVisibility(View.VISIBLE);
        }else{
            holder.memberNumTv.setBackground(context.getResources().getDrawable(R.drawable.discover_group_item_gray_circle_bg));
            holder.locateTv.setTextColor(context.getResources().getColor(R.color.group_item_gray_text));
            holder.distanceTv.setTextColor(context.getResources().getColor(R.color.group_item_gray_text));

            //隐藏说话按钮
            holder.speakIv.setVisibility(View.VISIBLE);
            holder.speakIv.setVisibility(View.GONE);
        }

        // Concatenating with "" hands setText a String, whatever type the count has.
        holder.memberNumTv.setText(group.getMemberCount() + "");
        holder.nameTv.setText(group.getName());
        holder.locateTv.setText(group.getDistrict());
        // cacluteDistance stores its result on the group, and getDistance then reads it. The value
        // is treated as kilometres: below 1 it is scaled by 1000 and labelled 米 (metres).
        group.cacluteDistance(new LatLng(TalkieLocationManager.latitude,TalkieLocationManager.longitude));
        double distance = group.getDistance();
        // At 0 or below nothing is written, so distanceTv keeps the text it already held.
        if(distance > 0){
            if(distance < 1){
                // Metres drop the fraction by cutting at the dot: 0.25 gives "250.0", which is cut
                // to "250米".
                String mDistance = "" + (1000 * distance);
                int index = mDistance.indexOf(".");
                if(index > 0){
                    mDistance = mDistance.substring(0,index);
                }
                holder.distanceTv.setText(mDistance + "米");
            }else{
                String mDistance = "" + distance;
                // Truncates rather than rounds. 3.14159 keeps min(7, 1 + 3) = 4 characters, giving
                // "3.14公里". 2.5 stays "2.5" because the string is shorter than the cut.
                if(mDistance.contains(".")){
                    // keep at most two decimal places
                    mDistance = mDistance.substring(0,Math.min(mDistance.length(), mDistance.indexOf(".") + 3));
                }
                holder.distanceTv.setText(mDistance + "公里");
            }
        }

        // A new listener on each bind captures this row's position, so a recycled icon reports the
        // row it now shows.
        holder.detailIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(detailClickListener != null){
                    detailClickListener.onDetailClick(position);
                }
            }
        });

        return view;
    }

    /**
     * Passing null stops detail taps from being forwarded.
     */
    public void setDetailClickListener(OnDetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public interface OnDetailClickListener{

        void onDetailClick(int position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to the superclass.
        super.notifyDataSetChanged();
    }

    /**
     * Caches the row's widgets so reused views skip findViewById.
     */
    private class GroupViewHolder{
        TextView memberNumTv;
        TextView nameTv;
        TextView locateTv;
        TextView distanceTv;
        TextView joinTv;
        ImageView hotHighIv;
        ImageView hotMiddleIv;
        ImageView hotLowIv;
        ImageView detailIv;
        ImageView speakIv;
    }
}

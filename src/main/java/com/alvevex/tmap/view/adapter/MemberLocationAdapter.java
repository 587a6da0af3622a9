/*
 * Lists members by name with their distance from TalkieLocationManager's target point, computed by
 * VoiceUtils.calculateDistance from each member's latitude and longitude. Distances up to 1000 are
 * shown in metres; larger ones are shown in whole kilometres. A null list shows no rows.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.MemberLocationBean;
import com.alvevex.tmap.utils.VoiceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MemberLocationAdapter extends RecyclerView.Adapter {
    List<MemberLocationBean> locations;
    Context context;
    public MemberLocationAdapter(Context context, List<MemberLocationBean> locations) {
        this.locations = locations;
        this.context = context;
    }

    @NonNull
    @Override
    public MemberLocationAdapter.ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_member_location, parent, false);
        return new MemberLocationAdapter.ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MemberLocationBean memberLocationBean = locations.get(position);
        ((ViewHoler)holder).nameText.setText(memberLocationBean.getName()+"");
        int distance = VoiceUtils.calculateDistance(
                new LatLng(TalkieLocationManager.targetLatitude,TalkieLocationManager.targetLongitude),
                new LatLng(memberLocationBean.getLat(),memberLocationBean.getLng()));
        // Exactly 1000 stays in metres, for example 1000米; only larger values take the kilometre
        // branch.
        if(distance>1000){
            double m = distance/1000;
            // The formatted value is parsed back and cast to int, so the kilometre text never
            // shows decimals.
            int aDouble = (int)Double.parseDouble(new DecimalFormat("#.##").format(m));
            ((ViewHoler)holder).distanceText.setText(aDouble+"公里");

        }else {
            ((ViewHoler)holder).distanceText.setText(distance+"米");
        }
    }

    @Override
    public int getItemCount() {
        return locations == null ? 0 : locations.size();
    }
    public class ViewHoler extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView distanceText;
        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            distanceText = itemView.findViewById(R.id.tv_comp_dist);

        }
    }
}

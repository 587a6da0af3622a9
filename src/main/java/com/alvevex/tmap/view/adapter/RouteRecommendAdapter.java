/*
 * Lists candidate navigation routes from AMapNaviPath objects, one row per path. Each row shows a
 * label, the travel time, the distance, the toll cost and a traffic-light count, and the row at
 * selectedIndex is drawn in a highlight color with a selected icon. The owner swaps in new data
 * through updatePaths or updatePathsWithShortest, and both redraw every row.
 * updatePathsWithShortest can also give one row a fixed shortest-time label. A row tap only
 * reports its position through OnRouteClickListener; the highlight moves only when the owner calls
 * an update method with a new index.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.model.AMapNaviPath;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

public class RouteRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Route list; 路线列表 means route list.
     */
    private List<AMapNaviPath> paths; //路线列表
    /**
     * Index of the selected route; 选中路线下标 means selected route index.
     */
    private int selectedIndex; //选中路线下标
    private OnRouteClickListener listener;

    public RouteRecommendAdapter(Context context, List<AMapNaviPath> paths, int selectedIndex) {
        this.context = context;
        this.paths = paths;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Leaves shortestIndex and shortestMode as they were, so a shortest-time label set earlier
     * stays in place until updatePathsWithShortest is called with a mode of 0.
     */
    public void updatePaths(List<AMapNaviPath> paths, int selectedIndex) {
        this.paths = paths;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
    /**
     * Row that gets the shortest-time label, and the switch that turns it on. With the default
     * mode of 0, no row is relabeled.
     */
    int shortestIndex=0;
    int shortestMode=0;
    public void updatePathsWithShortest(List<AMapNaviPath> paths, int selectedIndex,int shortestIndex,int shortestMode) {
        this.paths = paths;
        this.selectedIndex = selectedIndex;
        this.shortestIndex=shortestIndex;
        this.shortestMode=shortestMode;
        notifyDataSetChanged();
    }

    public void setOnRouteClickListener(OnRouteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRouteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRouteViewHolder((RouteViewHolder) holder, position);
    }

    public RouteViewHolder createRouteViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_route_recommend, parent, false);
        RouteViewHolder viewHolder = new RouteViewHolder(view);
        return viewHolder;
    }

    public void bindRouteViewHolder(RouteViewHolder holder, final int position) {
        AMapNaviPath path = paths.get(position);
        // getAllTime is in seconds, and DateTimeUtil splits it into the hour and minute parts of
        // the time text.
        int tmpHour = DateTimeUtil.getHoursOfSeconds(path.getAllTime());
        int tmpMinute = DateTimeUtil.getMinutesOfSeconds(path.getAllTime());
        // Integer division truncates: 1999 m gives 1 km, and any length under 1000 m gives 0,
        // which switches the distance text to meters further down.
        int tmpDis = path.getAllLength() / 1000;
        // When the mode is above zero, the row at shortestIndex shows the fixed 时间最短 (shortest
        // time) text in place of the path's own labels.
        if(shortestMode>0){
            if(shortestIndex==position){
                holder.labelView.setText("时间最短");
            }else{
                // Joining the labels to an empty string turns them into text, and a null value
                // shows as the word null.
                holder.labelView.setText(path.getLabels()+"");
            }
        }else {
            holder.labelView.setText(path.getLabels()+"");
        }
        holder.tollView.setText(path.getTollCost() + "元");
        // Hours are shown only when above zero; otherwise the text holds minutes alone.
        if (tmpHour > 0) {
            holder.timeView.setText(tmpHour + "小时" + tmpMinute + "分钟");
        } else {
            holder.timeView.setText(tmpMinute + "分钟");
        }
        // Distances of 1 to 99 km always show the light count, and show the toll only when the
        // cost is above zero. From 100 km up, exactly one of the two is shown: the toll if there
        // is a cost, the light count if not. Below 1 km the light count always shows, and the toll
        // appears only when there is a cost.
        if (tmpDis > 0) {
            holder.distanceView.setText(tmpDis + "公里");
            if (tmpDis < 100) {
                if (path.getTollCost() > 0) {
                    holder.tollView.setVisibility(View.VISIBLE);
                } else {
                    holder.tollView.setVisibility(View.GONE);
                }
                holder.lightLayout.setVisibility(View.VISIBLE);
            } else {
                if (path.getTollCost() > 0) {
                    holder.lightLayout.setVisibility(View.GONE);
                    holder.tollView.setVisibility(View.VISIBLE);
                } else {
                    holder.lightLayout.setVisibility(View.VISIBLE);
                    holder.tollView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.distanceView.setText(path.getAllLength() + "米");
            if (path.getTollCost() > 0) {
                holder.lightLayout.setVisibility(View.VISIBLE);
                holder.tollView.setVisibility(View.VISIBLE);
            } else {
                holder.lightLayout.setVisibility(View.VISIBLE);
                holder.tollView.setVisibility(View.GONE);
            }
        }
        // The light count is the size of getLightList, or 0 when that list is null.
        holder.lightCountView.setText((path.getLightList() != null ? path.getLightList().size() : 0) + "");
        // Both branches set every text color and the icon, so a recycled holder never keeps the
        // previous row's highlight.
        if (selectedIndex == position) {
            holder.labelView.setTextColor(context.getResources().getColor(R.color.color_000));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_000));
            holder.distanceView.setTextColor(context.getResources().getColor(R.color.color_000));
            holder.lightCountView.setTextColor(context.getResources().getColor(R.color.color_000));
            holder.tollView.setTextColor(context.getResources().getColor(R.color.color_000));
            holder.iconView.setImageResource(R.drawable.ic_hld_s); //选中
        } else {
            holder.labelView.setTextColor(context.getResources().getColor(R.color.color_b4b0b0));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_b4b0b0));
            holder.distanceView.setTextColor(context.getResources().getColor(R.color.color_b4b0b0));
            holder.lightCountView.setTextColor(context.getResources().getColor(R.color.color_b4b0b0));
            holder.tollView.setTextColor(context.getResources().getColor(R.color.color_b4b0b0));
            holder.iconView.setImageResource(R.drawable.ic_hld_n); //未选中
        }
        // Reports the position captured at bind time. The selection itself is not changed here.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRouteSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * Looks up the views of one route row once per inflation.
     */
    class RouteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView labelView;
        TextView distanceView;
        TextView timeView;
        TextView lightCountView;
        ImageView iconView;
        LinearLayout lightLayout;
        TextView tollView;

        public RouteViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_item);
            labelView = view.findViewById(R.id.tv_name);
            distanceView = view.findViewById(R.id.tv_distance);
            timeView = view.findViewById(R.id.tv_time);
            lightCountView = view.findViewById(R.id.tv_hld);
            iconView = view.findViewById(R.id.iv_hld);
            lightLayout = view.findViewById(R.id.ll_hld);
            tollView = view.findViewById(R.id.tv_money);
        }
    }

    public interface OnRouteClickListener {
        void onRouteSelected(int position);
    }
}

/*
 * Shows tracking entries (KDInfoBean.DataDTO) as a vertical timeline with a status icon, text,
 * time and connector line for each row. The first entry is highlighted with the red icon and black
 * text. Later entries are gray, and the last row hides its connector line.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.KDInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * The constructor replaces this initializer with its argument, which may be null; getItemCount
     * treats null as empty, so no row is bound then.
     */
    private List<KDInfoBean.DataDTO> dataList = new ArrayList<>();
    public LogisticsAdapter(Context context, List<KDInfoBean.DataDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
        return new LogisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        KDInfoBean.DataDTO dataDto = dataList.get(position);
        // Example with three entries: only position 2 has its connector set INVISIBLE. That keeps
        // the connector's space, so the row stays aligned with the rows above it.
        if(dataList.size()>0 && position == dataList.size()-1){
            ((LogisticsViewHolder) holder).lineView.setVisibility(View.INVISIBLE);
        }else {
            ((LogisticsViewHolder) holder).lineView.setVisibility(View.VISIBLE);
        }
        // Position 0 gets the red icon and black text, and positions 1 and 2 get gray. Both
        // branches set the icon and color because recycled holders keep the previous row's state.
        if(dataList.size()>0 && position == 0){
            ((LogisticsViewHolder) holder).statusIcon.setImageResource(R.mipmap.shop_logistics_red);
            ((LogisticsViewHolder) holder).contentText.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            ((LogisticsViewHolder) holder).statusIcon.setImageResource(R.mipmap.shop_logistics_gray);
            ((LogisticsViewHolder) holder).contentText.setTextColor(context.getResources().getColor(R.color.color_a9afb8));

        }
        ((LogisticsViewHolder) holder).contentText.setText(dataDto.getContext());
        ((LogisticsViewHolder) holder).timeText.setText(dataDto.getFtime());

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class LogisticsViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView timeText;
        ImageView statusIcon;
        TextView lineView;
        public LogisticsViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            statusIcon = itemView.findViewById(R.id.iv_finish);
            lineView = itemView.findViewById(R.id.tv_line);
        }

    }
}

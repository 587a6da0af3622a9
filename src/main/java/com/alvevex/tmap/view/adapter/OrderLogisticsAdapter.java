/*
 * Shows parcel tracking entries as a vertical timeline, each row a status text, a time, a dot and
 * a connecting line. The row at position 0 is drawn with the ff6600 drawable and colour, and every
 * other row with the grey aebaca and aebace ones, so the first entry in the list is the one that
 * stands out. Text comes straight from the list given to the constructor.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.KDInfoBean;

import java.util.List;

public class OrderLogisticsAdapter extends RecyclerView.Adapter<OrderLogisticsAdapter.Holder> {
    //物流数据
    List<KDInfoBean.DataDTO> logisticse;
    Context context;

    public OrderLogisticsAdapter(Context context, List<KDInfoBean.DataDTO> logisticse) {
        this.context = context;
        this.logisticse = logisticse;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_logistics, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Concatenating with "" makes null content or time show as "null" instead of throwing.
        holder.contentText.setText(logisticse.get(position).getContext() + "");
        holder.timeText.setText(logisticse.get(position).getFtime() + "");
        // Both branches set the dot and the line, so a holder recycled from row 0 loses the
        // highlight when bound elsewhere.
        if (position == 0) {
            //第一条高亮显示
            holder.dotView.setBackground(context.getDrawable(R.drawable.bg_ff6600_circle));
            holder.lineView.setBackgroundColor(context.getColor(R.color.color_ff6600));
        } else {
            holder.dotView.setBackground(context.getDrawable(R.drawable.bg_aebaca_circle));
            holder.lineView.setBackgroundColor(context.getColor(R.color.color_aebace));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return logisticse == null ? 0 : logisticse.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView contentText;//物流内容
        TextView timeText;//物流时间
        View dotView;//圆点
        View lineView;//线

        public Holder(@NonNull View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.v_y);
            lineView = itemView.findViewById((R.id.v_x));
            contentText = itemView.findViewById(R.id.tv_logistics_content);
            // The time text goes into the view with id tv_address.
            timeText = itemView.findViewById((R.id.tv_address));
        }
    }
}

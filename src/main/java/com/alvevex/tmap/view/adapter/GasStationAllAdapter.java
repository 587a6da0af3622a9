/*
 * Lists fuel orders. Each row shows the station name, pay time, oil name, amount paid and a status
 * label mapped from the order's numeric status. The list is fixed by the constructor, and binding
 * goes through inflateHolder and bindHolder. A tap on a row's container reports its position to an
 * optional OnItemClickListener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GasStationOrderBean;

import java.util.List;

public class GasStationAllAdapter extends RecyclerView.Adapter<GasStationAllAdapter.ViewHolder> {
    private Context context;
    private List<GasStationOrderBean.ItemInfo> orders;
    private OnItemClickListener listener;

    public GasStationAllAdapter(Context context, List<GasStationOrderBean.ItemInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder holder = inflateHolder(viewGroup, i);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    /**
     * Views of adapter_gas_station_all; container is the cl_main layout that takes row taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView stationText;
        TextView statusText;
        TextView timeText;
        TextView oilText;
        TextView moneyText;
        ConstraintLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            stationText = itemView.findViewById(R.id.tv_nmae);
            statusText = itemView.findViewById(R.id.tv_state);
            timeText = itemView.findViewById(R.id.tv_time);
            oilText = itemView.findViewById(R.id.tv_cdsc);
            moneyText = itemView.findViewById(R.id.tv_money);
            container = itemView.findViewById(R.id.cl_main);
        }
    }


    public ViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gas_station_all, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(@NonNull ViewHolder holder, final int position) {
        GasStationOrderBean.ItemInfo order = orders.get(position);
        // Concatenating with "" turns each value into text, so numeric amounts print as numbers
        // and a null value prints as "null".
        holder.stationText.setText("" + order.getStationName());
        holder.timeText.setText("" + order.getPayTime());
        holder.oilText.setText("" + order.getOilName());
        holder.moneyText.setText("" + order.getRealMoney());
        // Status 1 shows unpaid (未支付), 2 payment succeeded (支付成功), 3 refunding (退款中), 4 cancelled
        // (已取消) and 5 redeemed (已核销). Any other code sets no status text.
        if (order.getStatus() == 1) {
            holder.statusText.setText("未支付");
        } else if (order.getStatus() == 2) {
            holder.statusText.setText("支付成功");
        } else if (order.getStatus() == 3) {
            holder.statusText.setText("退款中");
        }else if (order.getStatus() == 4) {
            holder.statusText.setText("已取消");
        }else if (order.getStatus() == 5) {
            holder.statusText.setText("已核销");
        }
        // The listener is read when the tap happens; the position is the one bound here.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null order list shows as empty.
        if (orders == null) {
            return 0;
        }
        return orders.size();
    }

    /**
     * Receives the position of the tapped order in the list passed to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

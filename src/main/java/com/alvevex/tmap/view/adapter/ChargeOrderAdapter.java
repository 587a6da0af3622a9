/*
 * Lists charging orders with a status label, one time, a station name and an amount, and reports
 * row taps with their position. onCreateViewHolder inflates a row through inflateHolder, and
 * onBindViewHolder passes it to bindItem. bindItem maps the numeric order status to a label and
 * chooses which time and which amount to show. The listener is read only when a row is tapped.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChargeRecordBean;

import java.util.List;

public class ChargeOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held from the constructor; null gives zero rows.
     */
    private List<ChargeRecordBean> orders;
    private ChargeOrderItemClickListener listener;

    public ChargeOrderAdapter(Context context, List<ChargeRecordBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOnItemClickListener(ChargeOrderItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_charge_order, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        ChargeRecordBean bean = orders.get(position);
        // Only statuses 2, 3 and 4 have labels; any other code leaves the status text as it was.
        if (bean.getOrderStatus() == 2) {
            holder.statusText.setText("停止充电");
        } else if (bean.getOrderStatus() == 3) {
            holder.statusText.setText("待支付");
        } else if (bean.getOrderStatus() == 4) {
            holder.statusText.setText("已支付");
        }

        // The latest stage that has a time is shown: pay date first, then end of charging, then
        // start. TextUtils.isEmpty treats null and "" alike, so either one moves to the next time.
        if (!TextUtils.isEmpty(bean.getPayDate())) {
            holder.timeText.setText("" + bean.getPayDate());
        } else if (!TextUtils.isEmpty(bean.getEndChargeTime())) {
            holder.timeText.setText("" + bean.getEndChargeTime());
        } else if (!TextUtils.isEmpty(bean.getStartChargeTime())) {
            holder.timeText.setText("" + bean.getStartChargeTime());
        } else {
            holder.timeText.setText("");
        }
        holder.stationNameText.setText("" + bean.getChargeStationName());
        // The paid amount wins when present; otherwise the original total is shown, for example
        // 12.5元.
        if (bean.getPayMoney() != null) {
            holder.moneyText.setText(bean.getPayMoney() + "元");
        } else {
            holder.moneyText.setText(bean.getOriginalTotalMoney() + "元");
        }

        // The position is captured when the row is bound, and the listener may be null.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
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
        return orders == null ? 0 : orders.size();
    }

    public interface ChargeOrderItemClickListener {

        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView stationNameText;
        TextView statusText;
        TextView timeText;
        TextView moneyText;


        public ViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.cl_main);
            stationNameText = view.findViewById(R.id.tv_name);
            statusText = view.findViewById(R.id.tv_state);
            timeText = view.findViewById(R.id.tv_order_time);
            moneyText = view.findViewById(R.id.tv_money);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
}

/*
 * Shows orders in a RecyclerView, one row per OrderInfoBean, with goods name, a status label, the
 * formatted update time and the price. Tapping a row opens OrderDetailsActivity for that order.
 * RecyclerView's create and bind callbacks delegate to inflateViewHolder, which inflates
 * adapter_order_state, and to bindItem, which fills the ViewHolder's cached views from orderList.
 * The list is held by reference, so the owner must call the notify methods after changing it.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.OrderInfoBean;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.view.activity.equityGoods.OrderDetailsActivity;

import java.util.List;

public class OrderStateAdapter extends RecyclerView.Adapter<OrderStateAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference from the constructor; a null list gives zero rows through getItemCount.
     */
    private List<OrderInfoBean> orderList;

    public OrderStateAdapter(Context context, List<OrderInfoBean> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's own layout parameters are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_state, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder,position);
    }

    public void bindItem(ViewHolder holder,int position) {
        OrderInfoBean orderInfo = orderList.get(position);
        holder.goodsNameText.setText(orderInfo.getGoodsName() + "");
        // A status outside 1 to 9 sets no text, so a recycled holder keeps the label of the row it
        // showed before.
        if (orderInfo.getStatus() == 1) {//1：未支付  2：已支付 3：已核销 4：已发货 5：已收货  6：已取消  7：已退款 8已完成 9 已过期
            holder.stateText.setText("未支付");
        } else if (orderInfo.getStatus() == 2) {
            holder.stateText.setText("已支付");
        } else if (orderInfo.getStatus() == 3) {
            holder.stateText.setText("已核销");
        } else if (orderInfo.getStatus() == 4) {
            holder.stateText.setText("已发货");
        } else if (orderInfo.getStatus() == 5) {
            holder.stateText.setText("已收货");
        } else if (orderInfo.getStatus() == 6) {
            holder.stateText.setText("已取消");
        } else if (orderInfo.getStatus() == 7) {
            holder.stateText.setText("已退款");
        } else if (orderInfo.getStatus() == 8) {
            holder.stateText.setText("已完成");
        } else if (orderInfo.getStatus() == 9) {
            holder.stateText.setText("已过期");
        }
        holder.timeText.setText("" + DateTimeUtil.formatDateTimeMillis(orderInfo.getUpdateTime()));
        // For example a price of 25 is shown as "25元".
        holder.moneyText.setText(orderInfo.getPrice() + "元");
        // The listener is replaced on every bind, so a recycled row always opens the order it
        // currently shows; the id extra is sent as a String.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity is called on the constructor's Context without a new-task flag, so
                // that Context is expected to be an Activity.
                context.startActivity(new Intent(context, OrderDetailsActivity.class)
                        .putExtra("id", orderInfo.getId() + "")
                        .putExtra("qubie", orderInfo.getQubie()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList == null ? 0 : orderList.size();
    }

    /**
     * Looks the row's views up once when the row is inflated, so bindItem only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mainLayout;
        TextView goodsNameText;
        TextView stateText;
        TextView timeText;
        TextView moneyText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.cl_main);
            goodsNameText = itemView.findViewById(R.id.tv_name);
            stateText = itemView.findViewById(R.id.tv_state);
            timeText = itemView.findViewById(R.id.tv_order_time);
            moneyText = itemView.findViewById(R.id.tv_money);
        }
    }
}

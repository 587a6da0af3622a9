/*
 * Lists orders (CarWastOrderBean), showing the shop name, a status label, the creation time and
 * the price on each row. The price value is divided by 100 with BigDecimal and shown with two
 * decimals followed by a unit label. A tap on the row container reports the position to
 * OnOrderClickListener when a listener is set at click time.
 */
package com.alvevex.tmap.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CarWastOrderBean;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.math.BigDecimal;
import java.util.List;

public class CaeWastOrderAdapter extends RecyclerView.Adapter<CaeWastOrderAdapter.ViewHolder>{
    Context context;
    List<CarWastOrderBean> orders;
    private OnOrderClickListener listener;

    public CaeWastOrderAdapter(Context context, List<CarWastOrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_car_wast_order, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        CarWastOrderBean bean = orders.get(position);
        // Concatenating with "" turns the shop name into a String; a null name would appear as
        // "null".
        viewHolder.shopNameText.setText(""+bean.getShopName());
        // Status codes 1 to 4 each set one fixed label; the text is not set for any other value.
        if (bean.getStatus() == 1) {
            viewHolder.statusText.setText("待支付");
        }
        if (bean.getStatus() == 2) {
            viewHolder.statusText.setText("已支付");
        }
        if (bean.getStatus() == 3) {
            viewHolder.statusText.setText("已取消");
        }
        if (bean.getStatus() == 4) {
            viewHolder.statusText.setText("已完成");
        }

        viewHolder.timeText.setText(DateTimeUtil.formatDateTimeMillis(bean.getCreatedAt()));
        BigDecimal bd = new BigDecimal(bean.getPrice());
        // Scale 2 with ROUND_DOWN truncates toward zero: 1999 becomes 19.99, 5 becomes 0.05 and
        // 12345 becomes 123.45.
        BigDecimal money = bd.divide(new BigDecimal(100),2,BigDecimal.ROUND_DOWN);
        // The amount is followed directly by a fixed unit label, with no space between them.
        viewHolder.moneyText.setText(""+money.toString()+"元");

        viewHolder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check runs on each click, so the listener can be set after rows are
                // bound.
                if (listener != null) {
                    listener.onOrderClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders == null ? 0:orders.size();
    }

    public interface OnOrderClickListener {
        void onOrderClick(int position);
    }

    /**
     * Caches the container and the four text views that each bind sets.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout container;
        TextView shopNameText,statusText,timeText,moneyText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_main);
            shopNameText = itemView.findViewById(R.id.tv_location);
            statusText = itemView.findViewById(R.id.tv_state);
            timeText = itemView.findViewById(R.id.tv_time);
            moneyText = itemView.findViewById(R.id.tv_money);
        }
    }
}

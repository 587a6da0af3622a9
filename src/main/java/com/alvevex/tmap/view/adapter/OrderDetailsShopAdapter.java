/*
 * Lists the goods of an order with image, name, a fixed quantity of one and price, and shows a
 * logistics button on some rows. setOrderInfo supplies the order type and two strings, then
 * rebinds all rows. A row shows the button only when the order type is 2 or 3 and the item's own
 * order type is 0. Tapping it passes the two stored strings unchanged to OnShopActionListener, and
 * until setOrderInfo is called orderType stays null and every button stays hidden.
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

import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.OrderDetailMemberBean;

import java.util.List;

public class OrderDetailsShopAdapter extends RecyclerView.Adapter<OrderDetailsShopAdapter.Holder> {
    /**
     * Null until setOrderInfo is called.
     */
    Integer orderType;
    /**
     * Handed unchanged to the listener as action and expressName.
     */
    String actionArg1, actionArg2;
    private OnShopActionListener actionListener;

    public interface OnShopActionListener {
        void onShopAction(String action, String expressName);
    }

    public void setActionListener(OnShopActionListener listener) {
        this.actionListener = listener;
    }

    Context context;
    List<OrderDetailMemberBean.MemberShopInfo> shops;

    public OrderDetailsShopAdapter(Context context, List<OrderDetailMemberBean.MemberShopInfo> shops) {
        this.context = context;
        this.shops = shops;
    }

    /**
     * notifyDataSetChanged is needed because onBindViewHolder reads these three fields.
     */
    public void setOrderInfo(Integer orderType, String action1, String action2) {
        this.orderType = orderType;
        this.actionArg1 = action1;
        this.actionArg2 = action2;
        //刷新布局
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_details_shop, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Concatenating with "" passes the text "null" to Glide when the image is null.
        Glide.with(context).load(shops.get(position).getImg() + "").into(holder.shopImage);
        holder.nameText.setText(shops.get(position).getName() + "");//商品名
        // The quantity is always shown as "X 1", whatever the item holds.
        holder.numText.setText("X 1");//商品数量
        holder.priceText.setText("￥" + shops.get(position).getPrice());//价格

        // Checking both values for null first keeps the comparisons below from unboxing a null
        // Integer. For example, orderType 3 with item type 0 shows the button, while orderType 1
        // hides it for every row.
        if (orderType == null || shops.get(position).getOrderType() == null) {
            holder.expressButton.setVisibility(View.GONE);
        } else {
            if (orderType == 2 || orderType == 3) {
                //OrderType == 0 显示物流
                if (shops.get(position).getOrderType() == 0) {
                    holder.expressButton.setVisibility(View.VISIBLE);
                } else {
                    holder.expressButton.setVisibility(View.GONE);
                }
            } else {
                holder.expressButton.setVisibility(View.GONE);
            }
        }
        //快递
        holder.expressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onShopAction(actionArg1, actionArg2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return shops == null ? 0 : shops.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView nameText;//商品名
        TextView numText;//商品数量
        TextView priceText;//商品价格
        ImageView shopImage;//商品图片
        TextView expressButton;//物流按钮

        public Holder(@NonNull View itemView) {
            super(itemView);
            shopImage = itemView.findViewById(R.id.iv_shop_image);
            nameText = itemView.findViewById(R.id.tv_name);
            numText = itemView.findViewById(R.id.tv_num);
            priceText = itemView.findViewById(R.id.tv_price);
            expressButton = itemView.findViewById(R.id.tv_psz);
        }
    }
}

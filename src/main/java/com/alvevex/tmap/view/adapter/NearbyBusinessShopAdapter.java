/*
 * Lists a merchant's goods with name, sold count, price and a struck-through terminal price.
 * Tapping a row opens EquityGoodsDetailsActivity with the item's id and qubie value as extras.
 * Data goes straight from the list given to the constructor into each bound row, with no copying
 * or filtering.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.NearbyMerchantsBean;
import com.alvevex.tmap.view.activity.equityGoods.EquityGoodsDetailsActivity;

import java.util.List;

public class NearbyBusinessShopAdapter extends RecyclerView.Adapter<NearbyBusinessShopAdapter.Holder> {
    /**
     * 商家店铺商品数据
     */
    private List<NearbyMerchantsBean.splbInfo> shops;
    private Context context;

    public NearbyBusinessShopAdapter(Context context, List<NearbyMerchantsBean.splbInfo> shops) {
        this.context = context;
        this.shops = shops;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_nearby_business_shop, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NearbyMerchantsBean.splbInfo shop = shops.get(position);
        // Appending "" makes a null name show as the text "null" rather than throwing.
        holder.titleText.setText(shop.getName() + "");//商品名
        // A sold count of 12 shows as "已售12"; price and terminal price are formatted the same way
        // with their prefixes.
        holder.soldText.setText("已售" + shop.getSold());//已售
        holder.priceText.setText("¥" + shop.getPrice());
        holder.originalPriceText.setText("终端价¥" + shop.getOriginalPrice());
        // Draws a line through the terminal price. It is applied on every bind, so each reused
        // holder gets it.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's item is captured for the click. The id is turned into a string, so a
                // null id is sent as "null". The extra keys "id" and "qubie" must match what the
                // detail activity reads.
                context.startActivity(new Intent(context, EquityGoodsDetailsActivity.class).putExtra("id", shop.getId() + "").putExtra("qubie", shop.getQubie()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return shops == null ? 0 : shops.size();
    }

    /**
     * Caches the row's views; titleText is looked up with an R class from another package.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView coverImage;
        TextView titleText;
        TextView priceText;//价格
        TextView originalPriceText;//原始价格
        TextView soldText;//已售
        TextView payText;//付款

        public Holder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_main);
            coverImage = itemView.findViewById(R.id.iv_img);
            titleText = itemView.findViewById(com.kd.charge.R.id.tv_title);
            soldText = itemView.findViewById(R.id.tv_ys);
            priceText = itemView.findViewById(R.id.tv_z_price);
            originalPriceText = itemView.findViewById(R.id.tv_y_price);
            payText = itemView.findViewById(R.id.tv_pay);
        }
    }
}

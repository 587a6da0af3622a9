/*
 * Shows car-wash shops in a RecyclerView, one row per shop, and reports row taps to a listener.
 * RecyclerView calls onCreateViewHolder, which inflates the row through inflateHolder, and then
 * onBindViewHolder, which hands the holder to bindItem. bindItem fills the row from the shop at
 * that position: photo, name, sales count, score, address, distance, and the name, price and
 * discount of the first service. The shop list is kept from the constructor and read on every bind
 * and count. The listener is read only when a row is tapped, so it may be set before or after
 * binding.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CarWastListBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Extends the raw Adapter type, so both callbacks at the bottom take the base
 * RecyclerView.ViewHolder and cast it to this class's ViewHolder.
 */
public class CarWashListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Read by bindItem and getItemCount; a null list gives zero rows.
     */
    List<CarWastListBean.CarWastInfo> items;
    /**
     * Stays null until setOnItemClickListener is called; taps on a row then do nothing.
     */
    private CarWashItemClickListener listener;

    public CarWashListAdapter(Context context, List<CarWastListBean.CarWastInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(CarWashItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_car_wash_list, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        CarWastListBean.CarWastInfo item = items.get(position);
        // CenterCrop runs before RoundedCorners, so the 12-pixel corners are cut from the already
        // cropped image; the placeholder shows while the photo loads.
        Glide.with(context).load(item.getDoorPhotoUrl())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)).placeholder(R.mipmap.map_default))
                .into(holder.doorPhoto);
        // Concatenating with "" turns any value into text, so a null field shows as the word null
        // instead of throwing.
        holder.shopName.setText("" + item.getShopName());
        holder.salesText.setText("已销售 " + item.getTotalNum() + " ｜ ");
        holder.scoreText.setText("" + item.getScore() + "分");
        holder.addressText.setText("" + item.getAddress());
        holder.distanceText.setText("" + item.getDistance() + "公里");

        // Only the first entry of the service list supplies the service name, price and discount.
        if (item.getServiceList() != null && item.getServiceList().size() > 0) {
            holder.serviceNameText.setText("" + item.getServiceList().get(0).getServiceName());

            BigDecimal pdouble = new BigDecimal(item.getServiceList().get(0).getPrice());
            BigDecimal finalPrice = new BigDecimal(item.getServiceList().get(0).getFinalPrice());

            // A discount is shown only when the final price is below the original price; otherwise
            // the discount text is cleared and the tag is hidden.
            if (finalPrice.doubleValue() < pdouble.doubleValue()) {
                // The ratio is cut to one decimal with ROUND_DOWN and shown times ten. For
                // example, price 100 and final price 85 give 0.85, cut to 0.8, shown as 8.0; a
                // ratio of 0.89 also shows 8.0.
                BigDecimal multiplyPrice = finalPrice.divide(pdouble, 1, BigDecimal.ROUND_DOWN);
                Log.i("金额====", "原价===" + item.getServiceList().get(0).getPrice() + "  " + item.getServiceList().get(0).getFinalPrice() + "   处理后==" + multiplyPrice.doubleValue());
                holder.discountText.setText("" + multiplyPrice.doubleValue() * 10);
                holder.tagText.setVisibility(View.VISIBLE);
            } else {
                holder.discountText.setText("");
                holder.tagText.setVisibility(View.GONE);
            }
            // toBigInteger drops the fraction, so a final price of 85.9 shows as 85元.
            holder.priceText.setText("" + finalPrice.toBigInteger() + "元");
        } else {
            // With no services, the texts are cleared so a reused row does not keep another shop's
            // service.
            holder.serviceNameText.setText("");
            holder.discountText.setText("");
            holder.priceText.setText("");
        }

        // The position is fixed when the row is bound, and that value is what the listener
        // receives.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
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
        return items == null ? 0 : items.size();
    }

    public interface CarWashItemClickListener {

        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout mainLayout;
        ImageView doorPhoto;
        TextView shopName;
        TextView salesText;
        TextView scoreText;
        TextView addressText;
        TextView serviceNameText;
        TextView distanceText;
        TextView discountText;
        TextView tagText;
        TextView priceText;


        public ViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.cl_main);
            doorPhoto = view.findViewById(R.id.iv_xd);
            shopName = view.findViewById(R.id.tv_name);
            salesText = view.findViewById(R.id.tv_yxs);
            scoreText = view.findViewById(R.id.tv_pf);
            addressText = view.findViewById(R.id.tv_address);
            serviceNameText = view.findViewById(R.id.tv_zdyj);
            distanceText = view.findViewById(R.id.tv_juli);
            discountText = view.findViewById(R.id.tv_rzk);
            priceText = view.findViewById(R.id.tv_money);
            tagText = view.findViewById(R.id.tv_z);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
}

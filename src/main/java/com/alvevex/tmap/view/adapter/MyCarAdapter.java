/*
 * Shows the user's cars in a RecyclerView, each row with plate, brand and model text, a rounded
 * brand logo loaded by Glide, a default-car tip and switch and delete buttons. The host passes in
 * the car list and can register three optional listeners. onBindViewHolder wires each listener
 * that is not null to its view and hands back the row position and the whole list, so the host
 * decides what to do. The setters do not rebind, so a listener registered after rows are bound
 * only reaches rows bound later. setSelectedPosition stores a value and forces every visible row
 * to rebind.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CarsListBean;

import java.util.List;

/**
 * 我的车辆Adapter
 */
public class MyCarAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference, so the host's later changes show after a notify call; getItemCount treats
     * null as an empty list.
     */
    private List<CarsListBean.DataDTO.CarsDTO> cars;//列表数据
    /**
     * Holds -1 until setSelectedPosition assigns it.
     */
    private int selectedPosition = -1;

    public MyCarAdapter(Context context, List<CarsListBean.DataDTO.CarsDTO> carsDTOList) {
        this.context = context;
        this.cars = carsDTOList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the row
        // still gets the parent's layout params.
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_my_car, parent, false);
        return new CarViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With exactly one car the tip is always shown and the switch button hidden; the
        // defaultCar value is not read in this branch.
        if (cars.size() == 1) {
            ((CarViewHolder) holder).tipsText.setVisibility(View.VISIBLE);
            ((CarViewHolder) holder).exchangeButton.setVisibility(View.GONE);
        } else {
            ((CarViewHolder) holder).exchangeButton.setVisibility(View.VISIBLE);
            // When getDefaultCar returns null, concatenating it with "" gives the text "null", so
            // this branch hides the tip instead of comparing a null value with 1 below, which
            // would throw on unboxing if the value is a boxed null.
            if (!"null".equals(cars.get(position).getDefaultCar() + "")) {
                if (cars.get(position).getDefaultCar() == 1) {
                    ((CarViewHolder) holder).tipsText.setVisibility(View.VISIBLE);
                } else {
                    ((CarViewHolder) holder).tipsText.setVisibility(View.GONE);
                }
            } else {
                ((CarViewHolder) holder).tipsText.setVisibility(View.GONE);
            }
        }
        ((CarViewHolder) holder).plateText.setText(cars.get(position).getProvince()+cars.get(position).getLicensePlateNumber());//车牌号
        ((CarViewHolder) holder).brandText.setText(cars.get(position).getBrandName() + cars.get(position).getCarName());//品牌
        // Center-crop runs before the 12-pixel rounded corners, so the corners are cut from the
        // cropped image; the placeholder shows while the logo loads.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(12))
                .placeholder(R.mipmap.map_default);
        // Glide ties the request to the context's lifecycle, and loading into a recycled ImageView
        // cancels that view's earlier request, so a reused row does not end up with an older logo.
        Glide.with(this.context)
                .load(cars.get(position).getBrandLogo())//品牌图标
                .apply(options)
                .into(((CarViewHolder) holder).carIcon);
        //点击整个item
        if (itemClickListener != null) {
            ((CarViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured when this row was bound, with the full list, so
                    // the listener can index the car itself.
                    itemClickListener.onItemClick(v, position, cars);
                }
            });
        }
        //点击切换按钮
        if (exchangeClickListener != null) {
            ((CarViewHolder) holder).exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same arguments as the row click, for the switch button.
                    exchangeClickListener.onExchangeClick(v, position, cars);
                }
            });
        }
        //点击删除按钮
        if (deleteClickListener != null) {
            ((CarViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same arguments as the row click, for the delete button.
                    deleteClickListener.onDeleteClick(v, position, cars);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return cars == null ? 0 : cars.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    class CarViewHolder extends RecyclerView.ViewHolder {
        TextView brandText;
        TextView plateText;//车牌号
        TextView tipsText;//默认提示
        ImageView detailIcon;//详细图标
        TextView exchangeButton;//切换按钮
        TextView deleteButton;
        ImageView carIcon;//车辆图标
        FrameLayout itemLayout;//整个item布局
        LinearLayout certLayout;//认证布局

        public CarViewHolder(@NonNull View itemView) {
            super(itemView);
            plateText = itemView.findViewById(R.id.tv_car_num);
            brandText = itemView.findViewById(R.id.tv_car_brand);
            tipsText = itemView.findViewById(R.id.tv_mycar_tips);
            detailIcon = itemView.findViewById(R.id.iv_car_detail);
            exchangeButton = itemView.findViewById(R.id.tv_car_exchange);
            deleteButton = itemView.findViewById(R.id.tv_car_delete);
            carIcon = itemView.findViewById(R.id.iv_car_icon);
            itemLayout = itemView.findViewById(R.id.rl_item);
            certLayout = itemView.findViewById(R.id.ll_renzheng);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each one is drawn again after the value
     * changes.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private OnCarItemClickListener itemClickListener;

    public void setOnItemClickListener(OnCarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Called when a whole row is tapped, with the bound position and the full car list.
     */
    public interface OnCarItemClickListener {
        void onItemClick(View v, int position, List<CarsListBean.DataDTO.CarsDTO> list);
    }

    private OnCarExchangeListener exchangeClickListener;

    public void setOnExchangeClickListener(OnCarExchangeListener listener) {
        this.exchangeClickListener = listener;
    }

    /**
     * Called when the switch button is tapped; it is hidden when the list holds a single car.
     */
    public interface OnCarExchangeListener {
        void onExchangeClick(View v, int position, List<CarsListBean.DataDTO.CarsDTO> list);
    }

    private OnCarDeleteListener deleteClickListener;

    public void setOnDeleteClickListener(OnCarDeleteListener listener) {
        this.deleteClickListener = listener;
    }

    /**
     * Called when the delete button is tapped, with the bound position and the full car list.
     */
    public interface OnCarDeleteListener {
        void onDeleteClick(View v, int position, List<CarsListBean.DataDTO.CarsDTO> list);
    }

}

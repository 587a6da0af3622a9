/*
 * Lists the services of one car-wash shop as rows that can be picked, and passes the tapped
 * position to a listener. onCreateViewHolder inflates a row through inflateHolder, and
 * onBindViewHolder passes it to bindItem. bindItem shows a red tick or a grey box from each
 * service's select flag, the final price, and the store price struck through. The adapter does not
 * change the select flag itself, so any change in selection has to be made on the list and bound
 * again.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CarWastDetailBean;

import java.util.List;

public class CarWastTypeAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Kept by reference from the constructor; null gives zero rows.
     */
    private List<CarWastDetailBean.ServiceInfo> services;
    private CarWastTypeItemClickListener listener;

    public CarWastTypeAdapter(Context context, List<CarWastDetailBean.ServiceInfo> services) {
        this.context = context;
        this.services = services;
    }

    public void setOnItemClickListener(CarWastTypeItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_car_wast_type, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        // Both icon branches set an image, so a reused row never keeps the tick of the service it
        // showed before.
        CarWastDetailBean.ServiceInfo item = services.get(position);

        if (item.isSelect()) {
            holder.selectIcon.setImageResource(R.drawable.ic_red_select);
        } else {
            holder.selectIcon.setImageResource(R.drawable.ic_hui_unchecked);
        }
        holder.serviceName.setText("" + item.getServiceName());
        // Prices are joined to the yuan sign as they come, with no rounding or formatting.
        holder.moneyText.setText("¥"+item.getFinalPrice());
        holder.originalPriceText.setText( "门店价¥"+item.getPrice());
        // The paint's flags are set to the strike-through flag alone, and this is done on every
        // bind because rows are reused.
        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The listener gets the position the row was bound with and is read at tap time, so a null
        // listener just ignores the tap.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

    public interface CarWastTypeItemClickListener {

        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIcon;
        RelativeLayout itemLayout;
        TextView serviceName;
        TextView moneyText;
        TextView originalPriceText;


        public ViewHolder(View view) {
            super(view);
            selectIcon=view.findViewById(R.id.iv_select);
            itemLayout=view.findViewById(R.id.rl_item);
            serviceName=view.findViewById(R.id.tv_name);
            moneyText=view.findViewById(R.id.tv_money);
            originalPriceText=view.findViewById(R.id.tv_mdj);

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

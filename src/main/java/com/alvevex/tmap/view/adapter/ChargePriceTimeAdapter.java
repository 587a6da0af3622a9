/*
 * Lists the price periods of a charging station, one row per period, with a time range, a total
 * unit price and a line splitting it into electricity and service fees. onCreateViewHolder
 * inflates a row through inflateHolder, and onBindViewHolder hands it to bindItem. bindItem turns
 * the six-digit start and end times into clock text and adds the two fee parts. Rows are not
 * tappable and no listener is kept.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChargeDetailBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ChargePriceTimeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held from the constructor; a null list gives zero rows.
     */
    private List<ChargeDetailBean.AlternatePolicieInfo> policies;

    public ChargePriceTimeAdapter(Context context, List<ChargeDetailBean.AlternatePolicieInfo> policies) {
        this.context = context;
        this.policies = policies;
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_charge_price_time, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        ChargeDetailBean.AlternatePolicieInfo bean = policies.get(position);
        Log.e("getStartTime===", "" + bean.getStartTime());
        try {
            // The input is read as six digits of hours, minutes and seconds, and the output format
            // begins with a space. For example, "083000" to "120000" shows " 08:30:00- 12:00:00".
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
            SimpleDateFormat sdfEnd = new SimpleDateFormat(" HH:mm:ss");
            String startTime = sdfEnd.format(sdf.parse(bean.getStartTime()));
            String endTime = sdfEnd.format(sdf.parse(bean.getEndTime()));
            holder.timeText.setText(startTime + "-" + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Total per unit summed in decimal from each part's Double text form. For example, 1 + 0.5
        // shows "1.5" and 1 + 0 shows "1.0".
        BigDecimal sumPrice = BigDecimal.valueOf(bean.getElecPrice().doubleValue()).add(BigDecimal.valueOf(bean.getSevicePrice().doubleValue()));
        holder.unitText.setText("" + sumPrice);
        // Each part is shown with its own Double text, so 1 shows as 1.0 here.
        holder.descText.setText("电费：" + bean.getElecPrice() + "元/度 + 服务费：" + bean.getSevicePrice() + "元/度");
    }

    @Override
    public int getItemCount() {
        return policies == null ? 0 : policies.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView unitText;
        TextView timeText;
        TextView descText;

        public ViewHolder(View view) {
            super(view);
            unitText = view.findViewById(R.id.tv_unit);
            timeText = view.findViewById(R.id.tv_time);
            descText = view.findViewById(R.id.tv_miaoshu);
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

/*
 * Lists charging stations with name, distance, free and total counts for both charger kinds,
 * address and fee, and reports row taps. onCreateViewHolder inflates a row through inflateHolder,
 * and onBindViewHolder hands it to bindItem. bindItem picks which fee text to show from a fixed
 * order of four remark fields, where "--" marks a field that has no value. The listener is read at
 * tap time and may be null.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ChargeInfoBean;

import java.util.List;

public class ChargeListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held from the constructor; null means zero rows.
     */
    private List<ChargeInfoBean> chargeInfos;
    private ChargeListItemClickListener listener;

    public ChargeListAdapter(Context context, List<ChargeInfoBean> chargeInfos) {
        this.context = context;
        this.chargeInfos = chargeInfos;
    }

    public void setOnItemClickListener(ChargeListItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_charge_list, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        ChargeInfoBean item = chargeInfos.get(position);
        holder.stationNameText.setText("" + item.getStationName());
        // The distance is shown as given, followed by km, with no rounding.
        holder.distanceText.setText(item.getDistance() + "km");
        // Shows free over total, for example 3 free of 10 as 空3/10, and the line below does the
        // same for the alternate kind.
        holder.fastCountText.setText("空" + item.getDirectFreeCount() + "/" + item.getDirectCount());
        holder.slowCountText.setText("空" + item.getAlternateFreeCount() + "/" + item.getAlternateCount());
        holder.addressText.setText("" + item.getAddress());
        // Fields are tried in this order: direct fee, alternate fee, original direct, original
        // alternate. The first that is not "--" is used. A null field does not equal "--", so it
        // counts as a value. For example, a direct fee of "--" and an alternate fee of "1.2" show
        // the original alternate remark with 1.2 in the visible fee box.
        if (!"--".equals(item.getDirectFeeRemark())) {
            holder.feeRemarkText.setText(item.getOriginalDirectFeeRemark());
            holder.feeLayout.setVisibility(View.VISIBLE);
            holder.feeText.setText(item.getDirectFeeRemark());
        } else if (!"--".equals(item.getAlternateFeeRemark())) {
            holder.feeRemarkText.setText(item.getOriginalAlternateFeeRemark());
            holder.feeLayout.setVisibility(View.VISIBLE);
            holder.feeText.setText(item.getAlternateFeeRemark());
        } else if (!"--".equals(item.getOriginalDirectFeeRemark())) {
            holder.feeRemarkText.setText(item.getOriginalDirectFeeRemark());
            holder.feeLayout.setVisibility(View.GONE);
            holder.feeText.setText("");
        } else if (!"--".equals(item.getOriginalAlternateFeeRemark())) {
            holder.feeRemarkText.setText(item.getOriginalAlternateFeeRemark());
            holder.feeLayout.setVisibility(View.GONE);
            holder.feeText.setText("");
        } else {
            holder.feeRemarkText.setText(item.getOriginalDirectFeeRemark());
            holder.feeLayout.setVisibility(View.GONE);
            holder.feeText.setText("");
        }
        // The position is fixed at bind time and passed to the listener.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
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
        return chargeInfos == null ? 0 : chargeInfos.size();
    }

    public interface ChargeListItemClickListener {

        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView stationNameText;
        TextView fastCountText;
        TextView slowCountText;
        TextView distanceText;
        TextView feeRemarkText;
        TextView addressText;
        TextView mileageText;
        LinearLayout feeLayout;
        TextView feeText;


        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_item);
            stationNameText = view.findViewById(R.id.tv_name);
            fastCountText = view.findViewById(R.id.tv_kuai_num);
            slowCountText = view.findViewById(R.id.tv_man_num);
            distanceText = view.findViewById(R.id.tv_juli);
            feeRemarkText = view.findViewById(R.id.tv_money);
            addressText = view.findViewById(R.id.tv_address);
            mileageText = view.findViewById(R.id.tv_kmc);
            feeLayout = view.findViewById(R.id.ll_hyj);
            feeText = view.findViewById(R.id.tv_hyj);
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

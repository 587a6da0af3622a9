/*
 * Renders oil price entries as tappable chips and highlights the chip whose oil name equals
 * selectedOil, drawing every other chip in a neutral colour and background. Callers replace the
 * list and the selection together through updateData, or change only the selection through
 * setSelectedOil, and both redraw every row. A tap does not move the highlight by itself. It
 * passes the tapped row's position to the registered OnNumSelectListener, which has to call
 * setSelectedOil or updateData for the new selection to appear.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GasStationDetailBean;

import java.util.List;

public class GasStationSelectNumAdapter extends RecyclerView.Adapter<GasStationSelectNumAdapter.ViewHolder> {

    private Context context;
    List<GasStationDetailBean.SxPriceInfo> priceInfos;
    /**
     * Compared with equals against each entry's oil name, so a null value matches no chip and
     * nothing is highlighted.
     */
    private String selectedOil;

    public void updateData(String oil, List<GasStationDetailBean.SxPriceInfo> data){
        this.selectedOil = oil;
        this.priceInfos = data;
        this.notifyDataSetChanged();
    }

    public void setSelectedOil(String selectedOil) {
        this.selectedOil = selectedOil;
        this.notifyDataSetChanged();
    }

    public GasStationSelectNumAdapter(Context context,List<GasStationDetailBean.SxPriceInfo> priceInfos,String sOil){
        this.context = context;
        this.priceInfos = priceInfos;
        this.selectedOil = sOil;
    }

    private OnNumSelectListener numSelectListener;

    public void setOnNumSelectListener(OnNumSelectListener listener){
        this.numSelectListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_gas_select_code, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position){

        // Positions come from getItemCount, which reads the same list, so the index fits the list
        // set at the last notifyDataSetChanged.
        GasStationDetailBean.SxPriceInfo value = priceInfos.get(position);
        holder.text.setText(""+value.getOilName());
        // getOilName is called on directly, so every entry needs a non-null oil name. Both
        // branches set the colour and the background because a recycled holder would otherwise
        // keep the previous row's style.
        if (value.getOilName().equals(selectedOil)){
            holder.text.setTextColor(context.getResources().getColor(R.color.color_3a75ff));
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.bg_3a75ff_r5));
        }else {
            holder.text.setTextColor(context.getResources().getColor(R.color.color_7d7d7d));
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.bg_f4f4f4_r5));
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numSelectListener != null){
                    // The position captured at bind time is passed on, and the listener maps it
                    // back into its own copy of the list.
                    numSelectListener.onNumSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return priceInfos == null ? 0 : priceInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_code);
        }
    }

    public interface OnNumSelectListener{
        void onNumSelected(int position);
    }
}

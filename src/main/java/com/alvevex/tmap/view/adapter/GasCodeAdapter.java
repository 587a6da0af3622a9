/*
 * Shows the fuel grades from a station's price list as labels and highlights the one whose oil
 * name equals selectedOil. updateOils replaces both the list and the selection, setSelectedOil
 * changes only the selection, and each then rebinds every row. Tapping a label reports its
 * position to an optional OnCodeClickListener and does not change the highlight by itself.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GasStationDetailBean;

import java.util.List;

public class GasCodeAdapter extends RecyclerView.Adapter<GasCodeAdapter.ViewHolder> {
    private Context context;
    List<GasStationDetailBean.SxPriceInfo> oilPrices;
    private OnCodeClickListener listener;
    /**
     * Compared with equals against each row's oil name. When it is null, equals returns false for
     * every row, so nothing is highlighted.
     */
    private String selectedOil;

    public GasCodeAdapter(Context context, List<GasStationDetailBean.SxPriceInfo> oilPrices) {
        this.context = context;
        this.oilPrices = oilPrices;
    }

    /**
     * Changes both values before the single redraw, so rows never bind a new list against an old
     * selection.
     */
    public void updateOils(String selectedOil, List<GasStationDetailBean.SxPriceInfo> oilPrices) {
        this.selectedOil = selectedOil;
        this.oilPrices = oilPrices;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current list and only moves the highlight.
     */
    public void setSelectedOil(String selectedOil) {
        this.selectedOil = selectedOil;
        notifyDataSetChanged();
    }

    public void setOnCodeClickListener(OnCodeClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder holder = inflateHolder(viewGroup, i);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView codeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            codeText = itemView.findViewById(R.id.tv_code);
        }
    }


    public ViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gas_code, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(@NonNull ViewHolder holder, final int position) {
        GasStationDetailBean.SxPriceInfo priceInfo = oilPrices.get(position);
        holder.codeText.setText("" + priceInfo.getOilName());
        // Both branches set the text colour and the background, because holders are reused. A row
        // that was highlighted would otherwise keep the highlighted look when it is bound to
        // another grade.
        if (priceInfo.getOilName().equals(selectedOil)) {
            holder.codeText.setTextColor(context.getResources().getColor(R.color.color_fb7B34));
            holder.codeText.setBackground(context.getResources().getDrawable(R.drawable.bg_fff_r15));
        } else {
            holder.codeText.setTextColor(context.getResources().getColor(R.color.white));
            holder.codeText.setBackground(context.getResources().getDrawable(R.drawable.bg_80fff_r15));
        }
        // Reports the position captured at bind time; the listener is read when the tap happens.
        holder.codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCodeClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, such as one passed to updateOils, shows no rows.
        if (oilPrices == null) {
            return 0;
        }
        return oilPrices.size();
    }

    public interface OnCodeClickListener {
        void onCodeClick(int position);
    }

}

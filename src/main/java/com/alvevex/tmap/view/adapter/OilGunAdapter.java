/*
 * Shows a gas station's gun numbers as selectable chips. Each GunNoInfo carries its own isSelect
 * flag, which picks a blue or a grey text colour and background when the row is bound. A tap only
 * reports the row position to OnGunSelectListener and the adapter never changes any flag. To move
 * the highlight, the host must update the isSelect values and notify the adapter.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GasStationDetailBean;

import java.util.List;

/**
 * description：油枪号选择适配器
 */
public class OilGunAdapter extends RecyclerView.Adapter<OilGunAdapter.ViewHolder> {
    private Context context;
    private List<GasStationDetailBean.SxPriceInfo.GunNoInfo> gunNos;

    public OilGunAdapter(Context context, List<GasStationDetailBean.SxPriceInfo.GunNoInfo> gunNos) {
        this.context = context;
        this.gunNos = gunNos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_oilgun, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GasStationDetailBean.SxPriceInfo.GunNoInfo gunNoInfo = gunNos.get(position);
        // Concatenating with "" shows the gun number as text whatever its type; null shows as
        // "null".
        holder.codeText.setText(gunNoInfo.getGunNo() + "");
        // Both branches set the text colour and the background, so a recycled chip never keeps the
        // other state.
        if (gunNoInfo.isSelect()) {
            holder.codeText.setTextColor(context.getResources().getColor(R.color.color_3a75ff));
            holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_3a75ff_r5));
        } else {
            holder.codeText.setTextColor(context.getResources().getColor(R.color.color_7d7d7d));
            holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_f4f4f4_r5));
        }
        //item点击事件
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (selectListener != null) {
                    // Only the position is sent; the host looks up the GunNoInfo in its own copy
                    // of the list.
                    selectListener.onGunSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return gunNos == null ? 0 : gunNos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView codeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_yq);
            codeText = itemView.findViewById(R.id.tv_code);
        }
    }

    private OnGunSelectListener selectListener;

    public void setOnGunSelectListener(OnGunSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Implemented by the host to react to a tapped gun chip.
     */
    public interface OnGunSelectListener {
        void onGunSelected(int position);

    }
}

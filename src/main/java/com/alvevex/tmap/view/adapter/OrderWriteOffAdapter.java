/*
 * Lists write-off records as a timeline in a RecyclerView: each row shows a record's creation time
 * and its remaining count. The first row's dot and line use a different drawable and color from
 * the other rows. RecyclerView's create and bind callbacks delegate to inflateViewHolder, which
 * inflates adapter_order_hxjl, and to bindItem, which fills the Holder from records.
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
import com.alvevex.tmap.bean.WriteOffShopRecordBean;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

public class OrderWriteOffAdapter extends RecyclerView.Adapter<OrderWriteOffAdapter.Holder> {
    Context context;
    List<WriteOffShopRecordBean> records;

    public OrderWriteOffAdapter(Context context, List<WriteOffShopRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public Holder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_hxjl, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(Holder holder, int position) {
        WriteOffShopRecordBean record=records.get(position);
        // addressText is given the record's formatted creation time, not an address.
        holder.addressText.setText("" + DateTimeUtil.formatDateTimeMillis(record.getCreateTime()));
        // For example a pcs value of 3 shows "剩余3次".
        holder.remainCountText.setText("剩余"+record.getPcs()+"次");
       // Both branches set both views because holders are recycled. The styling depends only on
       // position, so row 0 gets the ff6600 pair and every other row gets the aebaca pair.
       if(position==0){
           holder.lineY.setBackground(context.getDrawable(R.drawable.bg_ff6600_circle));
           holder.lineX.setBackgroundColor(context.getColor(R.color.color_ff6600));
       }else {
           holder.lineY.setBackground(context.getDrawable(R.drawable.bg_aebaca_circle));
           holder.lineX.setBackgroundColor(context.getColor(R.color.color_aebace));
       }

    }

    @Override
    public int getItemCount() {

        // A null records list shows no rows.
        return records == null ? 0 : records.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        View lineY;
        View lineX;
        TextView addressText;
        TextView remainCountText;

        public Holder(@NonNull View itemView) {
            super(itemView);
            lineY=itemView.findViewById(R.id.v_y);
            lineX=itemView.findViewById(R.id.v_x);
            addressText = itemView.findViewById(R.id.tv_address);
            remainCountText = itemView.findViewById(R.id.tv_sycs);
        }
    }

}

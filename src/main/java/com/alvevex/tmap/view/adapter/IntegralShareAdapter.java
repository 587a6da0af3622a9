/*
 * Lists points records. Each row shows the record's type, the points gained with a leading plus
 * sign, and its creation time formatted by DateTimeUtil. The list is held as passed, and a null
 * list gives no rows.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.IntegralEmployBean;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

public class IntegralShareAdapter extends RecyclerView.Adapter<IntegralShareAdapter.ViewHolder> {
    private Context mContext;
    private List<IntegralEmployBean.UserBehaviorVosBean> records;

    public IntegralShareAdapter(Context context, List<IntegralEmployBean.UserBehaviorVosBean> records) {
        mContext = context;
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_integral_share,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IntegralEmployBean.UserBehaviorVosBean bean = records.get(position);
        // The empty-string prefix makes setText receive text whatever type getType returns.
        holder.tvId.setText(""+bean.getType());
        // A record worth 15 points is shown as "+15".
        holder.tvJf.setText("+"+bean.getIntegral());
        // createTime is handed to DateTimeUtil.formatDateTimeMillis as it is, and the result is
        // shown unchanged.
        holder.tvTime.setText(""+ DateTimeUtil.formatDateTimeMillis(bean.getCreateTime()));
    }


    @Override
    public int getItemCount() {
        if(null == records)
            return 0;
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Bound to the view with id tv_type; it shows the record type.
         */
        TextView tvId;
        TextView tvJf;
        TextView tvTime;


        public ViewHolder(View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tv_type);
            tvJf = itemView.findViewById(R.id.tv_jf_num);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}

/*
 * Lists membership card levels. Each row shows the level name, the points it costs, an expiry date
 * only on the current level, and a progress line comparing the user's points with a threshold.
 * updateData supplies the points and the current level index, replaces the list and redraws every
 * row. Each row's position is compared with that index to pick its threshold and text. Taps on a
 * row's rule area report its position.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.IntegralEmployBean;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

public class IntegralShareHykAdapter extends RecyclerView.Adapter<IntegralShareHykAdapter.ViewHolder> {
    private Context mContext;
    private List<IntegralEmployBean.UserCardLevelsBean> vips;
    private OnItemClickListener mListener;
    /**
     * The user's current points; only updateData sets this, and every progress line prints it.
     */
    private Integer integralValue;
    /**
     * Position of the user's current level in the list; only updateData sets this, and -1 is
     * handled as its own case below.
     */
    private Integer levelIndex;

    public IntegralShareHykAdapter(Context context, List<IntegralEmployBean.UserCardLevelsBean> vips,OnItemClickListener listener) {
        mContext = context;
        this.vips = vips;
        mListener = listener;
    }

    public void updateData(List<IntegralEmployBean.UserCardLevelsBean> vipList,Integer value,Integer index){
        vips = vipList;
        integralValue = value;
        levelIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_integral_shate_hyk,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        IntegralEmployBean.UserCardLevelsBean bean = vips.get(position);
        holder.tvVipName.setText(""+bean.getCard_name());

        // The rule area appears only when the level has non-empty rule text, and it is the only
        // part of the row that reacts to taps.
        if(!TextUtils.isEmpty(bean.getIntegral_rule()))
            holder.llJfgz.setVisibility(View.VISIBLE);
        else
            holder.llJfgz.setVisibility(View.GONE);
        // When levelIndex is -1, no position matches it, so no row shows an expiry date.
        if(levelIndex != position){
            //不是当前等级，则不显示有效期
            holder.tvValidity.setText("");
        }else if(bean.getValidity() == 0){
            //当前等级，无限期
            holder.tvValidity.setText("");
        }else{
            //当前等级，有限期
            holder.tvValidity.setText(""+DateTimeUtil.formatDateMillis(bean.getValidity())+"到期");
        }

        // With -1, every row measures against its own getIntegral; for example, 30 points against
        // a level needing 100 shows 30/100 and a remainder of 70.
        if(levelIndex == -1){
            //正常
            holder.tvJsSj.setText(integralValue+"/"+bean.getIntegral()+"经验值  还差"+
                    (bean.getIntegral() - integralValue)+"单可升级 ＞");
        }else if( levelIndex == position){
            // When the current level's next threshold is -1, the line shows only the points, with
            // no target or remainder.
            if(bean.getNext_integral() == -1)
                holder.tvJsSj.setText(integralValue+"经验值");
            else
                holder.tvJsSj.setText(integralValue+"/"+bean.getNext_integral()+"经验值  还差"+
                    (bean.getNext_integral() - integralValue)+"单可升级 ＞");
        }else if( position < levelIndex){
            // Levels before the current one show points against their own threshold, with no
            // remainder.
            holder.tvJsSj.setText(integralValue+"/"+bean.getIntegral()+"经验值");
        }else if( position > levelIndex ) {
            // Later levels use getNext_integral as the target unless it is -1, in which case they
            // fall back to getIntegral; with 30 points and a target of 200, the remainder reads
            // 170.
            if(bean.getNext_integral() == -1)
                holder.tvJsSj.setText(integralValue+"/"+bean.getIntegral()+"经验值  还差"+
                        (bean.getIntegral() - integralValue)+"单可升级 ＞");
            else
            holder.tvJsSj.setText(integralValue+"/"+bean.getNext_integral()+"经验值  还差"+
                    (bean.getNext_integral() - integralValue)+"单可升级 ＞");
        }
        holder.tvJfValue.setText(""+bean.getIntegral()+"积分");

        holder.llJfgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener)
                    mListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        if(null == vips)
            return 0;
        return vips.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvVipName;
        LinearLayout llJfgz;
        TextView tvValidity;
        TextView tvJsSj;
        TextView tvJfValue;


        public ViewHolder(View itemView) {
            super(itemView);
            tvVipName = itemView.findViewById(R.id.tv_vip_name);
            llJfgz = itemView.findViewById(R.id.ll_jfgz);
            tvValidity = itemView.findViewById(R.id.tv_dq_time);
            tvJsSj = itemView.findViewById(R.id.tv_js_sj);
            tvJfValue = itemView.findViewById(R.id.tv_jf_value);
        }
    }
}

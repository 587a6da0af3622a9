/*
 * Lists ranking entries in the order given. Each row shows the user id, a rank label built from
 * its list position, and the entry's points with a points suffix. Because the rank comes only from
 * position, the caller's ordering alone decides each displayed rank.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.RankingBean;

import java.util.List;

public class IntegralRankingAdapter extends RecyclerView.Adapter<IntegralRankingAdapter.MyViewHolder> {
    private Context mContext;
    private List<RankingBean> rankings;

    public IntegralRankingAdapter(Context context, List<RankingBean> rankings) {
        mContext = context;
        this.rankings = rankings;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_integral_ranking,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RankingBean rankingBean = rankings.get(position);
        // Concatenating with an empty string turns the id into text, so setText receives
        // characters whatever type getUserId returns, rather than a number it could take as a
        // resource id.
        holder.tvId.setText(""+rankingBean.getUserId());

        // Positions are zero-based, so the first row, position 0, is labelled rank 1.
        holder.tvRanking.setText("第"+(position+1)+"名");
        holder.tvJf.setText(rankingBean.getIntegralNum()+"分");
    }


    @Override
    public int getItemCount() {
        if(null == rankings)
            return 0;
        return rankings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvId;
        TextView tvRanking;
        TextView tvJf;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tv_type);
            tvRanking = itemView.findViewById(R.id.tv_ranking);
            tvJf = itemView.findViewById(R.id.tv_integral);
        }
    }
}

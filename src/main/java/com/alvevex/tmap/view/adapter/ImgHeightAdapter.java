/*
 * Shows a list of percentage choices, one text cell per bean, styled as selected or unselected
 * from each bean's flag. Taps are passed on as a position to the listener given at construction.
 * The adapter itself never changes a bean's selection, so the caller must update the beans and
 * refresh the list before a new highlight appears.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ImgHeightBean;

import java.util.List;

public class ImgHeightAdapter extends RecyclerView.Adapter<ImgHeightAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list is kept as given, not copied; a null list yields zero rows.
     */
    private List<ImgHeightBean> mValues;
    private OnItemClickListener mListener;

    public ImgHeightAdapter(Context context, List<ImgHeightBean> items, OnItemClickListener listener) {
        mContext = context;
        mValues = items;
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_img_height,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ImgHeightBean bean = mValues.get(position);

        // A bean value of 50 is shown as "50%".
        holder.tvValue.setText(bean.getValue()+"%");

        // Both branches set colour and background because a recycled holder would otherwise keep
        // the styling of the row it showed before.
        if(bean.isSelect()){
            holder.tvValue.setTextColor(mContext.getColor(R.color.white));
            holder.tvValue.setBackground(mContext.getDrawable(R.drawable.setting_btn_select_bg));
        }else{
            holder.tvValue.setTextColor(mContext.getColor(R.color.black_light));
            holder.tvValue.setBackground(mContext.getDrawable(R.drawable.setting_btn_unselect_bg));
        }

        // The listener is optional; with none, taps do nothing.
        holder.tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (null == mValues)
            return 0;

        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue;


        public ViewHolder(View itemView) {
            super(itemView);
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}

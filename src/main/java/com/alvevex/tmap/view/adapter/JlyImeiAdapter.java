/*
 * Shows an array of identifier strings, one row each, and reports the tapped row's string to a
 * listener set after construction through setListener.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;

public class JlyImeiAdapter extends RecyclerView.Adapter<JlyImeiAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The array is held as given; a null array gives zero rows.
     */
    private String[] mValues;
    private OnImeiSelectListener listener;

    public JlyImeiAdapter(Context context, String[] items) {
        mContext = context;
        mValues = items;
    }

    public void setListener(OnImeiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_jly_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The empty-string prefix turns a null entry into the text "null", both here and in the
        // value passed on a tap.
        holder.tvId.setText(""+mValues[position]);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored. The listener is read at click time, not at
                // bind time, so it can be set or replaced at any moment.
                if(listener != null) {
                    listener.onImeiSelected(""+mValues[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(null == mValues)
            return 0;

        return mValues.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView tvId;


        public ViewHolder(View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tv_type);
            container = itemView.findViewById(R.id.rl_container);
        }
    }

    public interface OnImeiSelectListener{
        void onImeiSelected(String imei);
    }
}

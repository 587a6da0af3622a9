/*
 * Shows each CDFreebean as one row holding a single status label chosen from its type.
 * onCreateViewHolder inflates through inflateItemView, and onBindViewHolder casts the holder to
 * the inner ViewHolder before bindItem sets the text.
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
import com.alvevex.tmap.bean.CDFreebean;

import java.util.List;

/**
 * Keeps the caller's list reference, so later edits by the caller appear only after the owner
 * calls a notify method.
 */
public class ChargeSpecsAdapter extends RecyclerView.Adapter {
    private List<CDFreebean> items;
    Context context;
    private SpecItemClickListener itemClickListener;

    public ChargeSpecsAdapter(Context context, List<CDFreebean> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(SpecItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_charge_specs,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Both branches set the text because holders are recycled; if one branch were dropped, a
     * reused row would keep the previous item's label.
     */
    public void bindItem(ViewHolder holder, int position) {
            // type 1 means free; anything else is shown as occupied

        if(items.get(position).getType()==1){
            holder.numberView.setText("空闲");
        }else{
            holder.numberView.setText("已占用");
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindItem is not asked for any position.
        return items == null ? 0 : items.size();
    }

    public interface SpecItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the one TextView found by id so each bind skips the lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}

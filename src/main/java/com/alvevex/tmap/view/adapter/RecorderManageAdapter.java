/*
 * Lists recorder devices by name and IMEI in a RecyclerView. Each row is inflated from
 * adapter_recorder_manage and filled in bindItem from the recorders list, which is held by
 * reference; a null list shows no rows.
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
import com.alvevex.tmap.bean.RecorderInfoBean;

import java.util.List;

public class RecorderManageAdapter extends RecyclerView.Adapter<RecorderManageAdapter.ViewHolder> {

    private Context context;
    private List<RecorderInfoBean.contents> recorders;

    public RecorderManageAdapter(Context context, List<RecorderInfoBean.contents> recorders) {
        this.context = context;
        this.recorders = recorders;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recorder_manage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder,position);
    }

    public void bindItem(ViewHolder holder, int position) {
        // For example a recorder named A1 shows "名称:A1".
        holder.nameText.setText("名称:" + recorders.get(position).getName());
        // Concatenating with "" makes setText receive a String; a numeric value passed directly
        // could be taken as a string resource id.
        holder.imeiText.setText(recorders.get(position).getImei() + "");
    }

    @Override
    public int getItemCount() {
        return recorders == null ? 0 : recorders.size();
    }

    /**
     * Holds the two text views, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView imeiText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            imeiText = itemView.findViewById(R.id.tv_id);
        }
    }
}

/*
 * Shows the options of one filter group as a list, marks the selected ones in blue with a check
 * icon, and reports taps as a group index and an option index. The host swaps the group shown with
 * updateConditions, which replaces the list and the group index and redraws every row. bindItem
 * reads groupIndex at tap time, so after an update, taps from rows already on screen report the
 * new group. Selection is read from each item's select flag; the adapter does not set it.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.ConditionScreenBean;

import java.util.List;

public class ChargeConditionAdapter extends RecyclerView.Adapter {
    Context context;
    private List<ConditionScreenBean> conditions;
    /**
     * Starts at 0 until updateConditions is called, and is sent to the listener with each tap.
     */
    private int groupIndex;
    private ChargeConditionSelectListener listener;

    public ChargeConditionAdapter(Context context, List<ConditionScreenBean> conditions) {
        this.context = context;
        this.conditions = conditions;
    }

    public void setOnConditionSelectListener(ChargeConditionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Calls notifyDataSetChanged because the whole list may differ, so no finer change events can
     * be given.
     */
    public void updateConditions(int groupIndex, List<ConditionScreenBean> conditions) {
        this.groupIndex = groupIndex;
        this.conditions = conditions;
        this.notifyDataSetChanged();
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_charge_condtion, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        ConditionScreenBean item = conditions.get(position);
        holder.nameText.setText("" + item.getName());
        // Both branches set the color and the icon visibility, so a reused row always matches its
        // current item.
        if (item.isSelect()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_6193ff));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_000));
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // groupIndex is the field's value at tap time, while position is the value
                    // fixed at bind time.
                    listener.onConditionSelect(groupIndex, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return conditions == null ? 0 : conditions.size();
    }

    public interface ChargeConditionSelectListener {

        void onConditionSelect(int groupIndex, int condtionIndex);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView nameText;
        ImageView checkIcon;

        public ViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.cl_main);
            nameText = view.findViewById(R.id.tv_name);
            checkIcon = view.findViewById(R.id.iv_select);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
        bindItem((ChargeConditionAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }
}

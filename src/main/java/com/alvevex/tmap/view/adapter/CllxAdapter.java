/*
 * Lists strings as selectable items, highlighting the one equal to the current selection and
 * reporting a tapped item's string to an ItemSelectListener. A tap does not change the highlight
 * by itself; the owner has to call setSelected, which rebinds every row.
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

import java.util.List;

public class CllxAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private Context context;
    /**
     * The constructor overwrites this default with cl. If cl is null, equals against it is always
     * false and no row is highlighted.
     */
    private String selected = "";
    ItemSelectListener listener;

    public CllxAdapter(Context context, List<String> items, String cl) {
        this.context = context;
        this.items = items;
        this.selected = cl;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_cllx_tiem,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        String cllx = items.get(position);
        holder.labelView.setText(""+cllx);
        // Color and background are set in both branches because holders are recycled. For example,
        // with selected "A" and items ["A","B"], A gets blue text on the highlighted shape and B
        // gets black on the plain one.
        if (cllx.equals(selected)) {
            // Context.getColor and Context.getDrawable need API level 23 or higher.
            holder.labelView.setTextColor(context.getColor(R.color.color_1c6ffd));
            holder.container.setBackground(context.getDrawable(R.drawable.shape_solid_ecf2fe_1a65fc));
        } else {
            holder.labelView.setTextColor(context.getColor(R.color.color_000));
            holder.container.setBackground(context.getDrawable(R.drawable.shape_solid_f7_eee));
        }

        // Reports the string rather than the position, so the receiver can pass it straight back
        // to setSelected.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemSelected(items.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface ItemSelectListener {
        void onItemSelected(String classId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        RelativeLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            labelView = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}

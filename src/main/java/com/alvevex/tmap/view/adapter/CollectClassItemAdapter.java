/*
 * Shows CollectClassItem rows, each with the name of its wrapped AddressClassBean and a checkbox
 * mirroring isCheck. A tap on either the checkbox or the row sends the position to an
 * ItemCheckListener. The item's flag is not changed here; the listener's owner updates it and
 * refreshes, otherwise the next bind resets the box.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AddressClassBean;
import com.alvevex.tmap.bean.CollectClassItem;

import java.util.List;

public class CollectClassItemAdapter extends RecyclerView.Adapter {
    private List<CollectClassItem> items;
    private Context context;
    private ItemCheckListener listener;

    public CollectClassItemAdapter(List<CollectClassItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, so the listener's owner can flip an item's flag through it.
     */
    public List<CollectClassItem> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying; updateItems does the same thing.
     */
    public void setItems(List<CollectClassItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public CollectItemViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_address_edititem,
                parent, false);
        CollectItemViewHolder viewHolder = new CollectItemViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CollectItemViewHolder) holder, position);
    }

    public void bindItem(CollectItemViewHolder holder, int position) {
        CollectClassItem classItem = items.get(position);
        AddressClassBean addressClassBean = classItem.getAddressClassBean();
        holder.nameView.setText(addressClassBean.getName());
        // Set on every bind so a recycled checkbox shows this item's state, not the previous
        // one's.
        holder.checkBox.setChecked(classItem.isCheck());

        // A checkbox tap toggles the box's own drawn state before the listener runs, but the
        // item's flag stays unchanged until the owner updates it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    public void updateItems(List<CollectClassItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called on it directly.
        return items.size();
    }


    class CollectItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RelativeLayout rowView;
        private CheckBox checkBox;

        public CollectItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_common_class_select);
            rowView = (RelativeLayout) itemView.findViewById(R.id.rv_item_common);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item_common_class_select);
        }
    }

    public interface ItemCheckListener {
        void onItemClick(int position);
    }
}

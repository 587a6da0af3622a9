/*
 * Lists saved addresses (AddressBeanNew) with a name and a description on each row. Taps are
 * reported by position in two ways: the select icon goes to OnItemSelectListener, and the rest of
 * the row container goes to OnItemActionListener. Neither listener is checked for null before it
 * is called, so both setters must run before the user can tap a row. setItems swaps the backing
 * list but does not notify RecyclerView.
 */
package com.alvevex.tmap.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AddressBeanNew;

import java.util.List;

public class AddressCollectAdapter extends RecyclerView.Adapter<AddressCollectAdapter.CollectViewHolder> {
    private List<AddressBeanNew> items;
    private Context context;
    private OnItemSelectListener itemSelectListener;
    private OnItemActionListener itemActionListener;

    public AddressCollectAdapter(List<AddressBeanNew> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    /**
     * Replaces only the list reference; the rows are not redrawn until the caller calls
     * notifyDataSetChanged or another notify method.
     */
    public void setItems(List<AddressBeanNew> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public CollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_common_ad, parent, false);
        return new CollectViewHolder(itemView);
    }

    /**
     * The suppression covers the bind-time position that the click handlers below capture.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull CollectViewHolder holder, int position) {
        // The item is read once and used for both text fields.
        AddressBeanNew abn = items.get(position);
        holder.titleText.setText(abn.getName());
        holder.detailText.setText(abn.getDescription());

        holder.selectIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setItemSelectListener must have been called
                // before this icon can be tapped.
                itemSelectListener.onItemSelected(position);
            }
        });

        holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This also requires that setItemActionListener has been called before the row is
                // tapped.
                itemActionListener.onItemAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires items to be non-null; this count has no null branch.
        return items.size();
    }

    /**
     * Receives the position of a row whose container was tapped.
     */
    public interface OnItemActionListener {
        void onItemAction(int position);
    }

    /**
     * Receives the position of a row whose select icon was tapped.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Caches the four views that each bind sets: two texts, the select icon and the tappable
     * container.
     */
    class CollectViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private TextView detailText;
        private ImageView selectIcon;
        private LinearLayout container;
        public CollectViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_common_ad_lin);
            titleText = itemView.findViewById(R.id.tv_item_common_ads_title);
            detailText = itemView.findViewById(R.id.tv_item_common_ads_detail);
            selectIcon = itemView.findViewById(R.id.imag_item_common_ads_select);
        }
    }
}

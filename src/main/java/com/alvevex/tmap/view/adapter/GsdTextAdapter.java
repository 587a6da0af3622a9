/*
 * Shows strings as a single-choice text list. The row equal to selectedItem gets an accent colour
 * picked by altColor, and every other row is drawn in black. A tap reports the row's string to
 * OnItemSelectListener without changing the selection, so the caller must call setSelectedItem,
 * which redraws all rows.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;

import java.util.List;

public class GsdTextAdapter extends RecyclerView.Adapter<GsdTextAdapter.ViewHolder>{

    Context context;
    List<String> items;
    private String selectedItem;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    OnItemSelectListener listener;

    public void setSelectedItem(String value){
        this.selectedItem = value;
        this.notifyDataSetChanged();
    }

    public GsdTextAdapter(Context context, List<String> items, String selectedItem){
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
    }

    /**
     * Chooses between the two accent colours for the selected row. Setting it does not redraw the
     * list, so the change shows from the next bind.
     */
    private boolean altColor;

    public void setAltColor(boolean altColor){
        this.altColor = altColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adpater_gsd_text, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position){

        // Each item must be non-null, because equals is called on it below.
        String value = items.get(position);

        holder.text.setText(""+value);

        // A null selectedItem matches nothing, so every row is drawn in the plain colour.
        if (value.equals(selectedItem)){
            if (!altColor){
                // Context.getColor needs API 23 or newer.
                holder.text.setTextColor(context.getColor(R.color.color_1a65fc));
            }else {
                holder.text.setTextColor(context.getColor(R.color.color_09d1a3));
            }
        }else {
            holder.text.setTextColor(context.getColor(R.color.color_000));
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Looks up the string at the position captured at bind time and passes the
                    // value rather than the index.
                    listener.onItemSelected(items.get(position));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        ConstraintLayout root;


        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_label);
            root = (ConstraintLayout) itemView.findViewById(R.id.cl_main);
        }
    }

    public interface OnItemSelectListener{
        void onItemSelected(String value);
    }
}

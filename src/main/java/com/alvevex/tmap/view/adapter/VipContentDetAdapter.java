/*
 * Shows membership levels as rows of level name and rights text. A row is highlighted, with the
 * current-level label shown, the horline color and the true point icon, when its position equals
 * its getLevelInt() minus one; other rows get the grey color and the false point icon. Binding a
 * highlighted row also stores its rights text, which getSelectedRights returns, with "暂无" stored
 * as "等级未达到". setSelectedPosition saves a position and redraws every row.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.VipContentDetBean;

import java.util.List;

public class VipContentDetAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VipContentDetBean> levelList;
    private int selectedPosition = -1;
    private ItemClickListener listener;
    /**
     * Starts empty and changes only when a highlighted row is bound, so getSelectedRights returns
     * "" until then.
     */
    private String selectedRights = "";

    public VipContentDetAdapter(Context context, List<VipContentDetBean> levelList) {
        this.context = context;
        this.levelList = levelList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_detail_conten, parent, false);
        return new LevelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Level 3 at index 2 is highlighted, while level 3 at index 0 is drawn plain. If several
        // rows match, selectedRights keeps the rights of the last one bound.
        if (position == levelList.get(position).getLevelInt() - 1) {
            ((LevelHolder) holder).levelTextView.setVisibility(View.VISIBLE);
            ((LevelHolder) holder).levelTextView.setTextColor(context.getColor(R.color.color_horline));
            ((LevelHolder) holder).levelView.setText(levelList.get(position).getLevel());
            ((LevelHolder) holder).levelView.setTextColor(context.getColor(R.color.color_horline));
            ((LevelHolder) holder).rightsView.setText(levelList.get(position).getLevelRights());
            ((LevelHolder) holder).rightsView.setTextColor(context.getColor(R.color.color_horline));
            // Rights of "暂无" are reported through getSelectedRights as "等级未达到"; any other text is
            // passed on unchanged.
            if (levelList.get(position).getLevelRights().equals("暂无")) {
                selectedRights = "等级未达到";
            } else {
                selectedRights = levelList.get(position).getLevelRights();
            }

            ((LevelHolder) holder).pointIcon.setImageResource(R.drawable.selecter_vip_point_true);

        } else {
            ((LevelHolder) holder).levelTextView.setVisibility(View.INVISIBLE);
            ((LevelHolder) holder).levelView.setText(levelList.get(position).getLevel());
            ((LevelHolder) holder).levelView.setTextColor(context.getColor(R.color.color_6e7580));
            ((LevelHolder) holder).rightsView.setText(levelList.get(position).getLevelRights());
            ((LevelHolder) holder).rightsView.setTextColor(context.getColor(R.color.color_6e7580));
            ((LevelHolder) holder).pointIcon.setImageResource(R.drawable.selecter_vip_point_false);
        }

    }

    @Override
    public int getItemCount() {
        return levelList == null ? 0 : levelList.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which also re-runs the selectedRights update
     * in onBindViewHolder.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Reflects only rows bound so far, so callers should read it after the list has been laid out.
     */
    public String getSelectedRights() {
        return selectedRights;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the label, level, rights and point views once per inflated row.
     */
    class LevelHolder extends RecyclerView.ViewHolder {

        TextView levelTextView;
        TextView levelView, rightsView;
        ImageView pointIcon;

        public LevelHolder(@NonNull View itemView) {
            super(itemView);
            levelTextView = itemView.findViewById(R.id.tv_current_level_text);
            levelView = itemView.findViewById(R.id.tv_current_level);
            rightsView = itemView.findViewById(R.id.tv_vip_sale);
            pointIcon = itemView.findViewById(R.id.vip_point);
        }
    }

    /**
     * The callback is meant to receive the tapped view, its position and the whole level list.
     */
    public interface ItemClickListener {
        abstract public void onItemClick(View view, int position, List<VipContentDetBean> levels);
    }
}

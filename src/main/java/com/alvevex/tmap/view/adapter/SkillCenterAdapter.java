/*
 * Shows a list of skill words, where each bean's numeric type chooses how its name is shown. Type
 * 1 is a title, type 0 is a plain value, and type 2 is a value followed by a divider. The text
 * always comes from the bean's name.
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
import com.alvevex.tmap.bean.SkillWordsBean;

import java.util.List;

public class SkillCenterAdapter extends RecyclerView.Adapter {
    Context context;
    List<SkillWordsBean> words;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SkillCenterAdapter(Context context, List<SkillWordsBean> words) {
        this.context = context;
        this.words = words;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_skill_center, parent, false);

        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder viewHolder, int position) {
        // Type 1 uses only the title view. Each handled branch sets all three visibilities so that
        // a recycled holder does not show views from its previous type.
        SkillWordsBean bean = words.get(position);

        // Adding an empty string turns the name into text, so a null name is shown as "null".
        if (bean.getType() == 1) {
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.valueText.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.titleText.setText(bean.getName() + "");
        } else if (bean.getType() == 0) {
            viewHolder.titleText.setVisibility(View.GONE);
            viewHolder.valueText.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.valueText.setText(bean.getName() + "");
        } else if (bean.getType() == 2) {
            viewHolder.titleText.setVisibility(View.GONE);
            viewHolder.valueText.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.valueText.setText(bean.getName() + "");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return words == null ? 0 : words.size();
    }

    /**
     * Caches the title, value and divider views found by id, which bindHolder switches between.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, valueText;
        View dividerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            valueText = itemView.findViewById(R.id.tv_value);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }

}

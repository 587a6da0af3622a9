/*
 * Feeds a ListView with rows built from SortModel entries, each showing a city name, with a letter
 * header on the first row of each initial-letter group. getView inflates or recycles a row, then
 * asks getSectionForPosition and getPositionForSection whether that row opens its group, so those
 * two methods decide header visibility. Row taps go by index to the listener given to setListener,
 * and setItems swaps the backing list and redraws.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.SortModel;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCarBrandAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceCarBrandAdapter";
    private Context context;
    private List<SortModel> items;
    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    private CarBrandAdapter2.CarBrandClickListener listener;
    private int selectedPosition = -1;
    private boolean enabled = false;

    public interface ItemClickListener {
        void onItemClicked(int position);
    }

    public void setListener(CarBrandAdapter2.CarBrandClickListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public ChoiceCarBrandAdapter(Context context, List<SortModel> items) {
        this.context = context;
        // A null list becomes an empty one so getCount and the lookups never dereference null; a
        // non-null list is kept by reference, so the caller's later edits appear after
        // notifyDataSetChanged.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<SortModel> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final SortModel model = items.get(position);
        ViewHolder viewHolder;
        // Recycled rows carry their ViewHolder in the tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_select_city, null);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.choice_car_brand_item_rel);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_city_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        /**根据position获取分类的首字母的Char ascii值*/
        int section = getSectionForPosition(position);
        /**如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现*/
        if (position == getPositionForSection(section)) {
            // Example: with sort letters A, A, B, positions 0 and 2 map back to themselves and
            // show a header, while position 1 maps to 0 and hides it; both branches set visibility
            // because a recycled row keeps its last state.
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(model.getSortLetters());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(model.getCity().getName());
        // The click listener is rebound on every bind so a recycled row reports its current
        // position, not the one it first held.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBrandClick(position);
                }
            }
        });


        Log.e("@@@@@", "getView ===" + position);
        return view;

    }

    public void setSelectedPosition(int position) {
        // Skips the redraw when the index is unchanged; otherwise stores it and rebinds every
        // visible row.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, for example 65 for "A"; an empty
        // sort string makes charAt throw.
        return items.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first entry whose uppercased first sort letter has this code, or -1
        // if none, so each getView costs time proportional to the list size.
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**获得首字母，非英文字母时返回#*/
    private String getSectionLetter(String text) {
        // Example: " bmw" gives "B" and "4x4" gives "#"; text that is empty after trimming makes
        // substring throw.
        text = text.trim();
        String letter = text.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (letter.matches("[A-Z]")) {
        } else {
            letter = "#";
        }
        return letter;
    }


    private class ViewHolder {
        TextView catalogText;
        RelativeLayout itemLayout;
        TextView nameText;
    }


    @Override
    public Object[] getSections() {
        return null;
    }
}

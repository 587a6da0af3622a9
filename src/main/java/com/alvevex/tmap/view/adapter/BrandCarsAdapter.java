/*
 * Lists car brand models under letter headers, using SectionIndexer lookups to decide which rows
 * start a group. For each row, getView takes the section from the first sort character, then scans
 * from the top for the first row of that section; only that row shows its letter. Headers
 * therefore mark whole groups only when the list is sorted by sort letter.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.SortModel;

import java.util.ArrayList;
import java.util.List;

public class BrandCarsAdapter extends android.widget.BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceBrandCarsAdapter";

    private boolean avatarHidden = false;

    private Context context;

    private int selectedPosition = -1;

    private List<SortModel> brands;

    /**
     * The constructor
     */
    public BrandCarsAdapter(Context context, List<SortModel> nearestDatas) {
        this.context = context;
        // A null list is replaced by an empty one so later calls never dereference null; a given
        // list is kept by reference, not copied.
        if(nearestDatas == null){
            this.brands = new ArrayList<SortModel>();
        }else{
            this.brands = nearestDatas;
        }

    }

    public void setAvatarHidden(boolean avatarHidden){
        this.avatarHidden = avatarHidden;
    }

    /**
     * 获取列表项的数目
     **/
    @Override
    public int getCount() {
        return brands.size();
    }

    /**
     * 获取列表项*/
    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setBrands(List<SortModel> brands){
        if(brands == null){
            this.brands = new ArrayList<SortModel>();
        }else{
            this.brands = brands;
        }
        // Makes the attached list rebind every visible row from the new data.
        notifyDataSetChanged();
    }

    /**
     * 填充列表项标题
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View v = view;
        final BrandCarsViewHolder holder;
        SortModel brand = brands.get(position);
        // A fresh row is inflated and its two text views are cached in a holder on its tag; a
        // recycled row reuses that holder.
        if (view == null) {
            holder = new BrandCarsViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.choice_brand_cars_item, null);

            holder.letterView = (TextView) v.findViewById(R.id.catalog);
            holder.titleView = (TextView) v.findViewById(R.id.choice_brand_cars_item_title_tv);
            v.setTag(holder);
        } else {
            holder = (BrandCarsViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);
        // Example: sort letters "B" give section 66; if the first B row is index 4, row 4 shows
        // "B" and later B rows hide it. Both branches set visibility, since a recycled row keeps
        // its old state.
        if (position == getPositionForSection(section)) {
            // 分组的第一项，显示分组字母
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(brand.getSortLetters());
        } else {
            // 不是分组的第一项，隐藏分组字母
            holder.letterView.setVisibility(View.GONE);
        }

        holder.titleView.setText(brand.getBrandCar().getName());

        return v;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition)
            return;

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort character; empty sort letters make charAt
        // throw.
        return brands.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first index whose uppercased first sort character equals sectionIndex, or -1
        // when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = brands.get(i).getSortLetters();

            char firstChar = sortStr.toUpperCase().charAt(0);

            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    private String firstLetter(String name) {
        String l = name.trim().substring(0, 1).toUpperCase();
        if (l.matches("[A-Z]"))
            return l;
        else
            return "#";
    }

    private class BrandCarsViewHolder {
        TextView letterView;
        TextView titleView;
    }
}

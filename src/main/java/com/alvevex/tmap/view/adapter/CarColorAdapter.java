/*
 * Backs a grid of car color choices: each cell draws a ColorCircle from the color's value string
 * next to the color's name. At most one cell, the one at selectedPosition, gets the selected
 * background, and every other cell gets the unselected one. Callers move the highlight with
 * setSelectedPosition and swap the data with setColors, and both trigger a rebind.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.CarColor;
import com.alvevex.tmap.view.custom.ColorCircle;

import java.util.ArrayList;
import java.util.List;

public class CarColorAdapter extends BaseAdapter {
    private static final String TAG = "GroupAdapter";
    private Context context;
    private List<CarColor> colors;
    /**
     * -1 marks no selection; grid positions start at 0, so no cell matches it and every cell draws
     * unselected.
     */
    private int selectedPosition = -1;

    public CarColorAdapter( Context context,List<CarColor> colors) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.colors = colors == null?new ArrayList<>() :colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int i) {
        return colors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
       ViewHolder  holder = null;
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bindcar_choice_car_color_grid_item, null);
            holder.rootLayout = convertView.findViewById(R.id.bind_car_choice_color_rel);
            holder.colorCircle = convertView.findViewById(R.id.bind_car_choice_color_image);
            holder.colorName = convertView.findViewById(R.id.bind_car_choice_color_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches above leave holder pointing at the cell's cached views, so a recycled cell
        // is fully rebound below. That includes the background, which is set in both cases so a
        // recycled cell doesn't keep its old highlight.
        CarColor carColor = (CarColor) getItem(position);
        String value = carColor.getValue();
            holder.colorCircle.setmPaint(value);
            holder.colorName.setText(carColor.getName());

        if (selectedPosition == position){
            holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.bind_car_choice_color_selected_bg));
        }else {
            holder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.bind_car_choice_color_unselected_bg));
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    private class ViewHolder{
        RelativeLayout rootLayout;
        ColorCircle colorCircle;
        TextView colorName;
    }

    public void setSelectedPosition(int position){

      // Reselecting the current cell returns before notifyDataSetChanged, so the grid isn't
      // redrawn when nothing changed.
      if (selectedPosition==position){
          return;
      }
        this.selectedPosition = position;
        this.notifyDataSetChanged();

    }

    public void setColors(List<CarColor> colors){
        // Unlike the constructor, this does no null check, so callers must pass a list.
        this.colors = colors;
        this.notifyDataSetChanged();

    }
}

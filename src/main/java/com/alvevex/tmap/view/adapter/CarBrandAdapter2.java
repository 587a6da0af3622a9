/*
 * Lists car brands with letter headers, a logo and a tap callback. Each row's section is the char
 * code of its first sort character, and only the first row found with that section shows the
 * letter. Logos load through GlideUtils unless avatarHidden is set. Taps on a row's layout are
 * reported by position to the registered CarBrandClickListener. setBrands swaps the list by
 * reference and refreshes.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter2 extends android.widget.BaseAdapter implements SectionIndexer {
    private static final String TAG = "ChoiceCarBrandAdapter";

    private boolean avatarHidden = false;

    private Context context;

    private int selectedPosition = -1;

    private List<SortModel> brands;

    /**
     * Optional; a null listener makes row taps do nothing.
     */
    private CarBrandClickListener clickListener;

    /**
     * The constructor
     */
    public CarBrandAdapter2(Context context, List<SortModel> nearestDatas) {
        this.context = context;
        // Null becomes an empty list so getCount returns 0 rather than throwing.
        if(nearestDatas == null){
            this.brands = new ArrayList<SortModel>();
        }else{
            this.brands = nearestDatas;
        }

    }
    
    public void setClickListener(CarBrandClickListener listener){
    	this.clickListener = listener;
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

    public void setBrands(List<SortModel> cars){
        if(cars == null){
            this.brands = new ArrayList<SortModel>();
        }else{
            this.brands = cars;
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the tapped row, which getItem maps back to its SortModel.
     */
    public interface CarBrandClickListener{
    	void onBrandClick(int position);
    }
    /**
     * 填充列表项图标、标题
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View v = view;
        final CarBrandViewHolder holder;

        SortModel brand = brands.get(position);
        // Views are looked up once per inflated row and kept in a holder on its tag, so recycling
        // skips the four findViewById calls.
        if (view == null) {
            holder = new CarBrandViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.choice_car_brand_item, null);

            holder.letterView = (TextView) v.findViewById(R.id.catalog);
            holder.itemLayout = (RelativeLayout) v.findViewById(R.id.choice_car_brand_item_rel);
            holder.titleView = (TextView) v.findViewById(R.id.choice_car_brand_item_title_tv);
            holder.avatarView = (CircleImageView)v.findViewById(R.id.choice_car_brand_item_iv);
            v.setTag(holder);
        } else {
        	
            holder = (CarBrandViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);
        // getPositionForSection scans from index 0, so each bind reads every item up to the
        // group's first row; for example, section 'C' starting at index 10 reads 11 items.
        if (position == getPositionForSection(section)) {
            // 分组的第一项，显示分组字母
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(brand.getSortLetters());
        } else {
            // 不是分组的第一项，隐藏分组字母
            holder.letterView.setVisibility(View.GONE);
        }

        holder.titleView.setText(brand.getCarBrand().getName());
        // With avatarHidden set, no load is started for the logo view.
        if(!avatarHidden)
        	GlideUtils.loadMemberPhoto(context, brand.getCarBrand().getLogo(), holder.avatarView);
        

        // A new listener is set on every bind so a recycled row reports its current position, not
        // the one it was first built for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickListener != null)
					clickListener.onBrandClick(position);
			}
		});
        Log.e("@@@@@", "getView ==="+position);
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
        // An empty sort string makes charAt(0) throw StringIndexOutOfBoundsException.
        return brands.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares the uppercased first character against sectionIndex and returns the first
        // match, or -1.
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
        // Example: " audi" yields "A" and "7up" yields "#"; a blank name makes substring throw.
        String l = name.trim().substring(0, 1).toUpperCase();
        if (l.matches("[A-Z]"))
            return l;
        else
            return "#";
    }

    private class CarBrandViewHolder {
        TextView letterView;
        RelativeLayout itemLayout;
        TextView titleView;
        CircleImageView avatarView;
    }


}

/*
 * Shows an array of brand strings, one tappable text per entry. A tap passes the clicked view, its
 * position and the whole array to OnBrandClickListener, so the receiver can read the tapped brand
 * as the array entry at that position.
 */
package com.alvevex.tmap.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;

public class CarBrandAdapter extends RecyclerView.Adapter{
    private Context context;
    private OnBrandClickListener listener;
    /**
     * The empty default is replaced by the constructor's argument, which may be null; getItemCount
     * returns 0 in that case.
     */
    private String[] brands = new String[]{};
    private int selectedIndex = -1;

    public CarBrandAdapter(Context context, String[] brands) {
        this.context = context;
        this.brands = brands;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_blong,parent,false);
        return new BrandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getItemCount is already 0 for a null array, so this guard also keeps a bind from reading
        // an empty array.
        if (brands != null && brands.length > 0) {
            ((BrandViewHolder)holder).keywordText.setText(brands[position]);
        }

        // The handler is attached only if a listener exists at bind time, so setListener must be
        // called before the rows are bound.
        if (listener != null) {
            ((BrandViewHolder)holder).keywordText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the array itself rather than one entry, so the receiver reads
                    // datas[position] to get the tapped brand.
                    listener.onBrandClick(view,position, brands);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.length;
    }

    public void setListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    public interface OnBrandClickListener {
        void onBrandClick(View view, int position, String[] datas);
    }

    /**
     * Holds the single text view that shows one brand and also receives its taps.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder{
        TextView keywordText;
        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            keywordText = itemView.findViewById(R.id.tv_car_keyboard);
        }
    }
}

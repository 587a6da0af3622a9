/*
 * Shows a list of pictures, one cell per string in picList. Each string is passed to
 * GlideUtils.loadImageWithPlaceholder with ic_shop_load as the placeholder. There is one layout
 * and one holder type, and binding only loads the image.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.ArrayList;

public class ZanPicAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's; if the caller passes null,
     * getItemCount returns 0.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private StreetAdapter.OnItemClickListener listener;
    private Context context;

    public ZanPicAdapter(Context context, ArrayList<String> picList) {
        this.context = context;
        this.picList = picList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zan, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each string is handed to GlideUtils as the image source, and the placeholder shows until
        // the load completes.
        GlideUtils.loadImageWithPlaceholder(context, picList.get(position), ((ImageHolder) holder).image, R.drawable.ic_shop_load);
    }

    @Override
    public int getItemCount() {
        return picList == null ? 0 : picList.size();
    }


    /**
     * Holds the single picture view, found once per inflated item_zan layout.
     */
    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
        }
    }
}

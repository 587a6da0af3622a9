/*
 * Binds AMap PoiItem search results into rows through BaseAdapter. Each row shows a photo, the
 * distance from TalkieLocationManager's target point, the title, address, type, opening time and
 * rating. Dial and destination icons report the row position to listeners set from outside.
 * Photos, phone and extension data are read from the stored list by position, while the distance,
 * title, address and type come from the item BaseAdapter passes in.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.BaseAdapter;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.utils.VoiceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapIopAdapter extends BaseAdapter {
    private static final String TAG = "MapIopAdapter";

    /**
     * Same list that is handed to BaseAdapter; bindPoiItem reads it by position.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private Context context;
    private DialListener dialListener;
    private ToDestListener toDestListener;
    private OnItemSelectListener itemSelectListener;
    public MapIopAdapter(List<PoiItem> data, Context context) {
        super(data);
        this.poiItems = data;
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses the same layout whatever the view type.
        return R.layout.item_map_sheet;
    }

    @Override
    public void convert(BaseViewHolder holder, Object o, int position) {
        // BaseAdapter passes items as Object, so each one is cast to PoiItem before binding.
        bindPoiItem(holder, (PoiItem) o, position);
    }

    /**
     * 绑定POIItem数据
     * @param holder
     * @param o
     * @param position
     */
    public void bindPoiItem(BaseViewHolder holder ,PoiItem o,int position){
        ImageView iv_com_title = (ImageView) holder.getView(R.id.iv_com_title);

        ImageView iv_team_dest = (ImageView) holder.getView(R.id.iv_to_dest);
        ImageView iv_com_phone = (ImageView) holder.getView(R.id.iv_dial_order);
        TextView tv_comp_name = (TextView) holder.getView(R.id.tv_comp_name);
        TextView tv_comp_addr = (TextView) holder.getView(R.id.tv_comp_addr);
        TextView tv_4s_brand = (TextView) holder.getView(R.id.tv_4s_brand);
        TextView tv_pf = (TextView) holder.getView(R.id.tv_pf);
        TextView tv_yysj = (TextView) holder.getView(R.id.tv_yysj);
        TextView tv_comp_dist = (TextView) holder.getView(R.id.tv_comp_dist);
        // Brand text color is set on every bind because the holder may be reused.
        tv_4s_brand.setTextColor(context.getResources().getColor(R.color.text_silence));
        // When the list is null or empty, only the click handlers below are attached.
        if (poiItems != null && poiItems.size() > 0) {
            List<Photo> mPhotos = poiItems.get(position).getPhotos();
            if (mPhotos!=null && mPhotos.size()>0){
                // Only the first photo is shown, center-cropped with 12-pixel rounded corners and
                // a placeholder while it loads; items without photos show the default image
                // directly.
                Glide.with(context).load(mPhotos.get(0).getUrl())
                        .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(12))
                                .placeholder(R.mipmap.map_default))
                        .into(iv_com_title);
            } else {
                Glide.with(context).load(R.mipmap.map_default).into(iv_com_title);
            }
            // The dial icon depends only on whether getTel() is empty; an empty value shows
            // map_dial_unclick.
            if(TextUtils.isEmpty(poiItems.get(position).getTel())){
                iv_com_phone.setBackgroundResource(R.drawable.map_dial_unclick);
            }else {
                iv_com_phone.setBackgroundResource(R.drawable.map_book);
            }
            Log.i("getDistance==",o.getDistance()+"米");
            // Distance in metres from the target point in TalkieLocationManager to the item's
            // getLatLonPoint() point. getLatLonPoint().getLatitude() is passed as the latitude and
            // getLatLonPoint().getLongitude() as the longitude.
            int distance = VoiceUtils.calculateDistance(new LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude),
                    new LatLng(o.getLatLonPoint().getLatitude(), o.getLatLonPoint().getLongitude()));
            // Above 1000 m the distance switches to kilometres with at most two decimals. 1500
            // becomes 1.5 and shows 距此1.5公里; 2000 formats as "2", parses back to 2.0 and shows
            // 距此2.0公里; exactly 1000 stays 距此1000米.
            if(distance>1000){
                double m = distance/1000.0;
                // Locale.US fixes the decimal separator as '.', so Double.parseDouble can read the
                // formatted text back whatever the device locale.
                double aDouble = Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(m));
                tv_comp_dist.setText("距此"+aDouble+"公里");

            }else {
                tv_comp_dist.setText("距此"+distance+"米");
            }

            tv_comp_name.setText(o.getTitle());
            tv_comp_addr.setText(o.getSnippet());
            tv_4s_brand.setText(o.getTypeDes());
            // When getPoiExtension() is null, both texts are hidden. Otherwise each text is shown
            // only when its value is non-empty, and tv_yysj gets the suffix "分".
            if (poiItems.get(position).getPoiExtension()!=null) {
                if (!TextUtils.isEmpty(poiItems.get(position).getPoiExtension().getOpentime())) {
                    tv_pf.setText(poiItems.get(position).getPoiExtension().getOpentime());
                    tv_pf.setVisibility(View.VISIBLE);
                }else {
                    tv_pf.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(poiItems.get(position).getPoiExtension().getmRating())) {
                    Log.i("getOpentime==", poiItems.get(position).getPoiExtension().getOpentime() + " " + poiItems.get(position).getPoiExtension().getmRating());
                    tv_yysj.setText(poiItems.get(position).getPoiExtension().getmRating()+"分");
                    tv_yysj.setVisibility(View.VISIBLE);
                }else {
                    tv_yysj.setVisibility(View.GONE);
                }
            }else {
                tv_pf.setVisibility(View.GONE);
                tv_yysj.setVisibility(View.GONE);
            }


        }
        // Listeners are replaced on every bind and capture this bind's position. The dial tap is
        // reported even when getTel() is empty; only the icon differs.
        iv_com_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialListener!=null){
                    dialListener.dialClicked(position);
                }
            }
        });
        iv_team_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(toDestListener!=null){
                    toDestListener.toDestClicked(position);
                }
            }
        });
    }
    /**
     * Receives the position of the row whose dial icon was tapped.
     */
    public interface DialListener{
        void dialClicked(int pos);
    }
    public void setDialListener(DialListener dialListener){
        this.dialListener = dialListener;
    }
    /**
     * Receives the position of the row whose destination icon was tapped.
     */
    public interface ToDestListener{
        void toDestClicked(int pos);
    }
    public void setToDestListener(ToDestListener dialListener){
        this.toDestListener = dialListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int pos);
    }
    public void setItemSelectListener(OnItemSelectListener listener){
        this.itemSelectListener = listener;
    }


}

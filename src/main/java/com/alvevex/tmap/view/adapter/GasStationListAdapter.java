/*
 * Lists gas stations. Each row shows a logo, the name, the distance from TalkieLocationManager's
 * shared target point with the address, the official and lowest price from the first price entry,
 * and an amount input whose text is written back into the station's GasStationBean. Holders are
 * reused, so each bind removes the TextWatcher left by the previous bind (kept in the EditText
 * tag). It then restores that station's saved amount before attaching a new watcher. Row taps and
 * the pay button go to one OnStationClickListener through separate callbacks.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.GasStationBean;
import com.alvevex.tmap.utils.VoiceUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

//加油站列表数据
public class GasStationListAdapter extends RecyclerView.Adapter<GasStationListAdapter.ViewHolder> {
    private Context context;
    private List<GasStationBean> stations;
    /**
     * Optional; both click handlers check it for null when tapped.
     */
    private OnStationClickListener listener;


    public GasStationListAdapter(Context context, List<GasStationBean> stations) {
        this.context = context;
        this.stations = stations;
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder holder = inflateHolder(viewGroup, i);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }


    /**
     * Looks up every row view once per inflated item of adapter_gas_station_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView logoImage;
        TextView nameText;
        TextView distanceText;
        TextView priceText;
        LinearLayout minLayout;
        TextView minText;
        RelativeLayout inputLayout;
        EditText moneyInput;
        TextView payButton;
        RelativeLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.iv_chz);
            nameText = itemView.findViewById(R.id.tv_nmae);
            distanceText = itemView.findViewById(R.id.tv_juli);
            priceText = itemView.findViewById(R.id.tv_gb);
            minLayout = itemView.findViewById(R.id.ll_zuidi);
            minText = itemView.findViewById(R.id.tv_zd);
            inputLayout = itemView.findViewById(R.id.rl_input);
            moneyInput = itemView.findViewById(R.id.et_money);
            payButton = itemView.findViewById(R.id.tv_yhzf);
            container = itemView.findViewById(R.id.container);
        }
    }


    public ViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gas_station_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(@NonNull ViewHolder holder, final int position) {
        GasStationBean station = stations.get(position);
        holder.nameText.setText("" + station.getName());
        // The static target coordinates are read at bind time, so distances only update when a row
        // is bound again.
        LatLng point = new LatLng(TalkieLocationManager.targetLatitude, TalkieLocationManager.targetLongitude);
        int distance = VoiceUtils.calculateDistance(point, new LatLng(station.getLat(), station.getLng()));
        // Above 1000 m the text is in kilometres. The division is done in double, so 2500 m
        // becomes 2.5 and prints as "距此2.5公里".
        if (distance > 1000) {
            double kilometer = distance / 1000.0;
            // Locale.US symbols make the formatted text use "." as the decimal separator, which
            // Double.parseDouble requires. With "#.##", 1234 m gives 1.234, formats as "1.23" and
            // prints as "距此1.23公里".
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            String sDistance = df.format(kilometer);
            double dDistance = Double.parseDouble(sDistance);
            holder.distanceText.setText("距此" + dDistance + "公里  " + station.getAddress());
        } else {
            holder.distanceText.setText("距此" + distance + "米  " + station.getAddress());
        }
        // Only the first price entry is shown. With a null or empty price list, neither price text
        // is set.
        if (station.getPrices() != null && station.getPrices().size() > 0) {
            holder.priceText.setText("国标价¥" + station.getPrices().get(0).getPriceOfficial() + "/L");
            //最低价
            holder.minText.setText("¥" + station.getPrices().get(0).getPriceYfq() + "/L");
        }
        // The tag holds the watcher this holder got on its previous bind. Removing it first keeps
        // edits in this row, and the setText below, from being written into the station that row
        // showed before.
        if (holder.moneyInput.getTag() != null && holder.moneyInput.getTag() instanceof TextWatcher) {
            holder.moneyInput.removeTextChangedListener((TextWatcher) holder.moneyInput.getTag());
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is stored on the bound station, so a typed amount survives scrolling
                // and stays in the list for later use.
                station.setEditNum(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The text is restored before the new watcher is attached, so restoring it does not call
        // setEditNum again.
        holder.moneyInput.setText("" + station.getEditNum());
        holder.moneyInput.addTextChangedListener(textWatcher);
        // Saved so the next bind of this holder can find and remove this watcher.
        holder.moneyInput.setTag(textWatcher);


        // Glide center-crops the logo, rounds its corners by 12 px, and shows map_default until
        // the image loads.
        Glide.with(context).load(station.getLogo_small())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(12))
                        .placeholder(R.mipmap.map_default))
                .into(holder.logoImage);


        // Both handlers report the position captured at bind time and read the listener field when
        // tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStationClick(position);
                }
            }
        });
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        if (stations == null) {
            return 0;
        }
        return stations.size();
    }

    /**
     * onStationClick fires for taps on the row container and onPayClick for the pay button; both
     * receive the bound position.
     */
    public interface OnStationClickListener {
        void onStationClick(int position);

        void onPayClick(int position);
    }
}

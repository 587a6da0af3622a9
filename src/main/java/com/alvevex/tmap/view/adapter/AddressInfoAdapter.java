/*
 * Shows saved locations, each with a formatted creation time and optional notes, and offers
 * navigate, update and delete actions on every row. All three actions go to one
 * OnAddressActionListener by row position. The listener is looked up when a click happens rather
 * than when the row is bound, so it can be set before or after the list appears.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AddressInfoBean;
import com.alvevex.tmap.utils.DateTimeUtil;

import java.util.List;

public class AddressInfoAdapter extends RecyclerView.Adapter<AddressInfoAdapter.ViewHolder>{
    private Context context;
    private List<AddressInfoBean> addresses;
    private OnAddressActionListener listener;
    private int type;

    public AddressInfoAdapter(Context context, List<AddressInfoBean> addresses, int type) {
        this.context = context;
        this.addresses = addresses;
        this.type = type;
    }

    public void setListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_address_info, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressInfoBean bean = addresses.get(position);
        // Concatenating with "" makes the argument a String; a null location name would appear as
        // the text "null".
        holder.locationText.setText(""+bean.getLocationName());
        // The creation time is formatted by DateTimeUtil, and the result is concatenated with ""
        // before it is set.
        holder.timeText.setText(""+ DateTimeUtil.formatDateTimeMillis(bean.getCreateTime()));

        // Null or empty notes hide the line with GONE so that it takes no space; otherwise the
        // notes appear after a fixed label.
        if (!TextUtils.isEmpty(bean.getNotes())) {
            holder.notesText.setText("备注:" + bean.getNotes());
            holder.notesText.setVisibility(View.VISIBLE);
        } else {
            holder.notesText.setVisibility(View.GONE);
        }

        holder.navText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check runs on each click, so a listener set after binding still
                // receives taps on rows already shown.
                if (listener != null) {
                    listener.onNavigate(position);
                }
            }
        });

        holder.updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUpdate(position);
                }
            }
        });

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * Each method receives the adapter position that was captured when the row was bound.
     */
    public interface OnAddressActionListener {
        void onNavigate(int position);
        void onUpdate(int position);
        void onDelete(int position);
    }

    /**
     * Caches the location, time and notes texts and the three action texts for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView navText, locationText, timeText, notesText, updateText, deleteText;
        public ViewHolder(View itemView) {
            super(itemView);
            navText = itemView.findViewById(R.id.tv_navi);
            locationText = itemView.findViewById(R.id.tv_location);
            timeText = itemView.findViewById(R.id.tv_time);
            notesText = itemView.findViewById(R.id.tv_bz);
            updateText = itemView.findViewById(R.id.tv_update);
            deleteText = itemView.findViewById(R.id.tv_delete);
        }
    }
}

/*
 * Renders BleDeviceBean items as rows that show the device name, greyed with color_c9ced6 when the
 * bean is flagged connected, and passes a row click to the registered listener. The list is the
 * caller's own reference, so the activity refills it in place and then calls notifyDataSetChanged.
 */
package com.alvevex.tmap.ble.selfStarting;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.BleDeviceBean;

import java.lang.reflect.Method;
import java.util.List;

public class BleSelfStartingAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Same list object that the activity fills; it is never copied here, so getItemCount follows
     * the activity's changes.
     */
    private List<BleDeviceBean> deviceBeans;
    private Method isConnectedMethod;

    public BleSelfStartingAdapter(Context context, List<BleDeviceBean> deviceBeans) {
        this.context = context;
        this.deviceBeans = deviceBeans;
        try {
            // A failed lookup is only printed, which leaves the field null.
            isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((DeviceViewHolder) holder, position);
    }

    public DeviceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_ble_self_starting, parent, false);
        return new DeviceViewHolder(view);
    }

    public void bindItemView(DeviceViewHolder holder, int position) {
        BleDeviceBean bean = deviceBeans.get(position);

        // Prefixing "" turns a null name into the text "null" instead of throwing.
        holder.nameView.setText("" + bean.getName());
        boolean isConnected = bean.isConnected();
        if (isConnected) {
            // Context.getColor requires API level 23 or higher.
            holder.nameView.setTextColor(context.getColor(R.color.color_c9ced6));
        } else {
            holder.nameView.setTextColor(context.getColor(R.color.color_000));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setListener is called are ignored rather than failing.
                if (null != listener) {
                    listener.onDeviceClick(bean);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so the adapter can be built before any data exists.
        return null == deviceBeans ? 0 : deviceBeans.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        RelativeLayout itemLayout;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.devNameText);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }

    private OnDeviceClickListener listener;

    public void setListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(BleDeviceBean bean);
    }
}

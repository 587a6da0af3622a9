/*
 * Backs a RecyclerView list of scanned BLE devices, keyed by MAC address. Scan results enter
 * through addDevice, which keeps one entry per address in a map and rebuilds the display list from
 * it, sorted by address. bindItemView then reads that list by position. Each row shows the name,
 * the MAC and a state label chosen from the MAC saved in PreferenceStore. A click on a row while
 * no MAC is saved stores the device, starts pairing and posts a bus event. The adapter never calls
 * a notify method itself, so callers must refresh the RecyclerView after changing the devices.
 */
package com.alvevex.tmap.ble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vise.baseble.model.BluetoothLeDevice;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleAdapter extends RecyclerView.Adapter {

    private String tag;
    private Context context;
    /**
     * Display list read by position; addDevice replaces it with a fresh sorted list, so the object
     * behind this field changes on every add.
     */
    private List<BluetoothLeDevice> devices;
    private OnItemClickListener listener;
    /**
     * One entry per exact address string; keys are case-sensitive, so "aa:01" and "AA:01" would be
     * two entries even though sorting ignores case.
     */
    private Map<String, BluetoothLeDevice> devicesByAddress;

    public interface OnItemClickListener {
        void itemClick(String name, String mac) ;
    }

    public Context getContext() {
        return context;
    }

    public BleAdapter() {
        this.tag = BleAdapter.class.getName().toString();
        devices = new ArrayList<>();
        devicesByAddress = new HashMap<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, and starts with an empty address map, so
     * the first addDevice drops these devices from the display.
     */
    public BleAdapter(ArrayList<BluetoothLeDevice> devices, Context context) {
        this.tag = BleAdapter.class.getName().toString();
        devicesByAddress = new HashMap<>();
        this.devices = devices;
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearDevices() {
        if (devicesByAddress != null) {
            devicesByAddress.clear();
        }
        if (devices != null) {
            devices.clear();
        }
    }

    public List<BluetoothLeDevice> getDevices() {
        return devices;
    }

    /**
     * Replaces only the display list and leaves the address map untouched, so the next addDevice
     * rebuilds the list from the map and drops any device added here.
     */
    public void setDevices(List<BluetoothLeDevice> devices) {
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        }
        this.devices.clear();
        this.devices.addAll(devices);
    }

    public void addDevice(BluetoothLeDevice device) {
        if (device == null) {
            return;
        }

        // A repeated address replaces the stored device, so the newest scan result for that MAC is
        // the one shown.
        if (devicesByAddress.containsKey(device.getAddress())) {
            devicesByAddress.remove(device.getAddress());
            devicesByAddress.put(device.getAddress(), device);
        } else {
            devicesByAddress.put(device.getAddress(), device);
        }

        // The old list object is emptied before being swapped out, so any reference obtained
        // earlier from getDevices, or passed to the constructor, ends up empty.
        if (devices != null) {
            devices.clear();
        }
        devices = new ArrayList<>();
        devices.addAll(getSortedDevices());
    }

    public List<BluetoothLeDevice> getSortedDevices() {
        List<BluetoothLeDevice> sortedList = new ArrayList<>(devicesByAddress.values());
        // Orders by address ignoring case: "a1:00" sorts before "B2:00", whereas plain compareTo
        // would put "B2:00" first because 'B' is 66 and 'a' is 97.
        Collections.sort(sortedList, (lhs, rhs) -> compareByAddress(lhs, rhs));
        return sortedList;
    }

    private static int compareByAddress(BluetoothLeDevice lhs, BluetoothLeDevice rhs) {
        return lhs.getAddress().compareToIgnoreCase(rhs.getAddress());
    }

    public Map<String, BluetoothLeDevice> getDevicesByAddress() {
        return devicesByAddress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(parent, R.layout.ble_list_item);
    }

    public void bindItemView(BaseViewHolder holder, int position) {
        // The position indexes the sorted display list, which is why it must stay in step with
        // getItemCount between changes and a refresh.
        BluetoothLeDevice device = devices.get(position);
        holder.setText2(R.id.ble_item_name, device.getName());
        holder.setText2(R.id.ble_item_mac, device.getAddress());
        // The saved MAC is read on each bind, so a row reflects a change only when it is rebound;
        // the match against this row is made ignoring case.
        String mac = PreferenceStore.getString("", "");
        if (!TextUtils.isEmpty(mac)) {
            if (device.getAddress().equalsIgnoreCase(mac)) {
                holder.setText2(R.id.ble_item_state, "");
            } else {
                holder.setText2(R.id.ble_item_state, "");
            }
        } else {
            holder.setText2(R.id.ble_item_state, "");
        }
        LogManager.info(tag, "mac-> onBindViewHolder -----------" + mac);

        holder.getView(R.id.item_ble_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.info(tag, "mac-> click -----------");
                // Read again at click time rather than reusing the value from binding, so a device
                // saved after this row was bound is taken into account.
                String mac = PreferenceStore.getString("", "");
                // Only acts while the value read above is empty; the listener is called without a
                // null check, so setItemClickListener must be called before any row is clicked.
                if (TextUtils.isEmpty(mac) && !mac.equals(device.getAddress())) {
                    // The listener hears of the choice before the device is stored, pairing starts
                    // and "searchBle" is posted.
                    listener.itemClick(device.getName(), device.getAddress());
                    holder.setText2(R.id.ble_item_state, "");
                    PreferenceStore.putString("", device.getName());
                    PreferenceStore.putString("", device.getAddress());
                    VoiceUtils.pairDevice(device);
                    BusUtils.post("searchBle", true);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the display list, which holds the same devices as the address map after each
        // addDevice.
        return devices.size();
    }
}

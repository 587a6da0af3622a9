/*
 * Lists scanned BLE devices in a RecyclerView and lets the user bind one device when no MAC is
 * stored yet. updateDevice keeps a map keyed by address and rebuilds the shared backing list from
 * it, so each address appears only once and the most recent report moves to the end. Tapping a row
 * stores the device's name and MAC, starts pairing, posts two bus events and then calls the
 * listener.
 */
package com.alvevex.tmap.ble

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vise.baseble.model.BluetoothLeDevice
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.VoiceUtils

class RemoteAdapter(
    val mContext: Context,
    var bluetoothLeDevices: MutableList<BluetoothLeDevice>,
    val clickListener: ItemClickListener
) :
    RecyclerView.Adapter<RemoteAdapter.ViewHolder>() {
    private val TAG: String = RemoteAdapter::class.java.name
    /**
     * Keyed by device address; mutableMapOf gives a LinkedHashMap, so values come out in insertion
     * order, and that order becomes the display order.
     */
    val deviceMap: MutableMap<String, BluetoothLeDevice> = mutableMapOf()
    var bound = false

    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stateIcon = itemView.findViewById<ImageView>(R.id.img_item_remote_state)
        val nameView = itemView.findViewById<TextView>(R.id.tv_item_remote_name)
        val stateView = itemView.findViewById<TextView>(R.id.tv_item_remote_state)
        val macView = itemView.findViewById<TextView>(R.id.tv_item_remote_mac)
        val searchLayout = itemView.findViewById<LinearLayout>(R.id.lin_item_search)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_search_remote, parent, false)
        return ViewHolder(view)
    }

    /**
     * Fills the row from the device at this position and attaches a click handler that only acts
     * when no device MAC has been saved under "bleMac".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = bluetoothLeDevices[position]
        holder.nameView.text = device.name
        // Shows the address upper-cased, while the raw address is what gets stored and used as the
        // map key.
        holder.macView.text = device.address.uppercase()

        holder.searchLayout.setOnClickListener{
            // The default "" makes a missing key count as unbound, the same as an empty stored
            // value.
            val localMac = PreferenceStore.getString("bleMac","")
            LogManager.info(TAG, "lin_item_search---点击--本地设备mac="+localMac +",position="+ position)
            //如果没有绑定设备则进行绑定
            if (TextUtils.isEmpty(localMac) && position >= 0) {
                // Name and MAC are written before pairing and the events, so anything reacting to
                // those events can already read the stored "bleMac".
                PreferenceStore.putString("bleName",bluetoothLeDevices[position].name)
                PreferenceStore.putString("bleMac",bluetoothLeDevices[position].address)
                VoiceUtils.pairDevice(bluetoothLeDevices[position])
                bound = true
                //绑定成功关闭搜索
                BusUtils.post("searchBleStop",3)
                BusUtils.post("bleBind", bluetoothLeDevices[position])
                // The listener is called last, after both bus posts, with the same position and
                // device that were stored.
                clickListener.itemClick(position,bluetoothLeDevices[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return bluetoothLeDevices.size
    }

    interface ItemClickListener {
        fun itemClick(position: Int, bluetoothLeDevice: BluetoothLeDevice)
    }

    /**
     * Adds or refreshes a device by address. For example, with A, B, C already stored, an update
     * for A removes it and re-inserts it, so the order becomes B, C, A. A plain overwrite would
     * keep A's old slot, because a LinkedHashMap keeps the original order when a key is replaced.
     */
    fun updateDevice(bluetoothLeDevice: BluetoothLeDevice) {
        deviceMap.apply {
            //已存在的设备先移除再放入，使其排到末尾
            if (deviceMap.containsKey(bluetoothLeDevice.address)) {
                this.remove(bluetoothLeDevice.address)
                this[bluetoothLeDevice.address] = bluetoothLeDevice
            } else {
                this[bluetoothLeDevice.address] = bluetoothLeDevice
            }

        }
        // The list passed into the constructor is cleared and refilled in place rather than
        // replaced, so it always mirrors deviceMap's values in map order.
        bluetoothLeDevices.let {
            it.clear()
            it.addAll(deviceMap.values)
        }
    }

    /**
     * Both collections are cleared together, so a later updateDevice cannot bring back devices
     * that were cleared.
     */
    fun clearDevices() {
        deviceMap.clear()
        bluetoothLeDevices.clear()
    }
}

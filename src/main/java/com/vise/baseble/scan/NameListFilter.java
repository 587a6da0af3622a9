/*
 * Scan filter that keeps a device when its name, or else its address, equals an entry of a
 * configured list, ignoring case.
 */
package com.vise.baseble.scan;

import com.vise.baseble.model.BluetoothLeDevice;

import java.util.List;

public class NameListFilter extends BleScanner{

    private List<String> nameList;
    private List<String> addressList;

    public NameListFilter(ScanCallback scanCallback) {
        super(scanCallback);
    }

    public NameListFilter setNameList(List<String> nameList) {
        this.nameList = nameList;
        return this;
    }

    public NameListFilter setAddressList(List<String> mAddressList) {
        this.addressList = mAddressList;
        return this;
    }

    @Override
    public BluetoothLeDevice filter(BluetoothLeDevice device) {
        BluetoothLeDevice bluetoothLeDevice=null;
        // The name list wins: addresses are consulted only when the name list is null or empty,
        // and with both lists unset every device is rejected.
        if(nameList!=null && nameList.size()>0){
            for (String name : nameList) {
                // The device name is trimmed before a case-insensitive compare but list entries
                // are not: a device named " Ab1 " matches entry "ab1" but not "ab1 ". A null
                // device or entry is skipped.
                if (device != null && device.getName() != null && name != null
                        && name.equalsIgnoreCase(device.getName().trim())) {
                    bluetoothLeDevice = device;
                }
            }
        }else if(addressList!=null && addressList.size()>0){
            for (String address : addressList) {
                if (device != null && device.getAddress() != null && address != null
                        && address.equalsIgnoreCase(device.getAddress().trim())) {
                    bluetoothLeDevice = device;
                }
            }
        }
        return bluetoothLeDevice;
    }
}

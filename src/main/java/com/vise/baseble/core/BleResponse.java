package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.vise.baseble.common.PropertyType;

import java.util.UUID;

/**
 * One GATT channel of a connection (a characteristic of a service, and optionally one of its
 * descriptors) with what it is used for. It comes with the data a channel delivers. Built with
 * {@link Builder}.
 */
public class BleResponse {
    private final BluetoothGatt gatt;
    private final PropertyType propertyType;
    private final UUID serviceUuid;
    private final UUID characteristicUuid;
    private final UUID descriptorUuid;

    private BleResponse(BluetoothGatt gatt, PropertyType propertyType, UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        this.gatt = gatt;
        this.propertyType = propertyType;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.descriptorUuid = descriptorUuid;
    }

    /** The channel's property type. */
    public PropertyType getPropertyType() {
        return propertyType;
    }

    /** The channel's key: device address, property type, service, characteristic and descriptor. */
    public String getGattInfoKey() {
        String address = gatt == null ? "" : gatt.getDevice().getAddress();
        return address + "-" + propertyType + "-" + serviceUuid + "-" + characteristicUuid + "-" + descriptorUuid;
    }

    /** The characteristic's UUID. */
    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    UUID getServiceUuid() {
        return serviceUuid;
    }

    UUID getDescriptorUuid() {
        return descriptorUuid;
    }

    /** The characteristic in the connection's services, or null when the device has none. */
    BluetoothGattCharacteristic getCharacteristic() {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    /**
     * Builder: setBluetoothGatt, setPropertyType, setServiceUuid, setCharacteristicUuid,
     * setDescriptorUuid, then builder().
     */
    public static class Builder {
        private BluetoothGatt gatt;
        private PropertyType propertyType;
        private UUID serviceUuid;
        private UUID characteristicUuid;
        private UUID descriptorUuid;

        public Builder setBluetoothGatt(BluetoothGatt gatt) {
            this.gatt = gatt;
            return this;
        }

        public Builder setPropertyType(PropertyType propertyType) {
            this.propertyType = propertyType;
            return this;
        }

        public Builder setServiceUuid(UUID serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public Builder setCharacteristicUuid(UUID characteristicUuid) {
            this.characteristicUuid = characteristicUuid;
            return this;
        }

        public Builder setDescriptorUuid(UUID descriptorUuid) {
            this.descriptorUuid = descriptorUuid;
            return this;
        }

        public BleResponse builder() {
            return new BleResponse(gatt, propertyType, serviceUuid, characteristicUuid, descriptorUuid);
        }
    }
}

/*
 * Scan filter that keeps a device whose whole name matches a regular expression and, optionally,
 * whose RSSI reaches a minimum.
 */
package com.vise.baseble.scan;

import android.text.TextUtils;

import com.vise.baseble.model.BluetoothLeDevice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NamePatternFilter extends BleScanner{

    private String namePattern;
    /**
     * The default pattern accepts names whose every character is in 0x00-0xFF; it stays in force
     * until a non-empty pattern is set.
     */
    private Pattern pattern = Pattern.compile("^[\\x00-\\xff]*$");
    private Matcher matcher;

    private int minRssi;

    public NamePatternFilter(ScanCallback scanCallback) {
        super(scanCallback);
    }

    public NamePatternFilter setNamePattern(String namePattern) {
        this.namePattern = namePattern;
        if (!TextUtils.isEmpty(this.namePattern)) {
            pattern = Pattern.compile(this.namePattern);
        }
        return this;
    }

    public NamePatternFilter setMinRssi(int minRssi) {
        this.minRssi = minRssi;
        return this;
    }

    @Override
    public BluetoothLeDevice filter(BluetoothLeDevice device) {
        String deviceName = device.getName();
        int deviceRssi = device.getRssi();
        if (!TextUtils.isEmpty(deviceName)) {
            matcher = pattern.matcher(deviceName);
            // The RSSI bound applies only when minRssi is negative: with -70, RSSI -80 is rejected
            // and -60 kept; 0 disables it.
            if (minRssi < 0 ? matcher.matches() && deviceRssi >= minRssi : matcher.matches()) {
                return device;
            }
        }
        return null;
    }
}

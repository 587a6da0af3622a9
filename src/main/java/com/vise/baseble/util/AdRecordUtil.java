/*
 * Splits a raw BLE advertisement byte array into AdRecord entries and reads fields out of single
 * records. Each parse method walks the same length-type-data layout: a length byte counting the
 * type byte plus the data, then the type byte, then length minus one data bytes. The three parse
 * variants differ only in the container they fill and in how failures surface. The getters take
 * one record produced by those parsers and read its payload.
 */
package com.vise.baseble.util;

import android.util.SparseArray;

import com.vise.log.Logger;
import com.vise.baseble.model.adrecord.AdRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class AdRecordUtil {

    private AdRecordUtil() {

    }

    /**
     * 获取数据包字符串
     *
     */
    public static String getDataString(AdRecord record) {
        if (record == null) return "";
        // The payload bytes are decoded with the platform default charset.
        return new String(record.getData());
    }

    /**
     * 从广播原始数据解析出 Service data
     *
     */
    public static byte[] getServiceData(AdRecord record) {
        if (record == null) return null;
        // 22 (0x16): 16 位 UUID 的 Service Data
        if (record.getType() != 22) return null;

        byte[] data = record.getData();
        // The first two payload bytes hold the 16-bit UUID read by getUuid16, so the service data
        // is everything after them.
        byte[] serviceData = Arrays.copyOfRange(data, 2, data.length);
        return serviceData;
    }

    /**
     * 从广播原始数据解析出 16uuid
     */
    public static int getUuid16(AdRecord record) {
        if (record == null) return -1;
        // 22 (0x16): 16 位 UUID 的 Service Data
        if (record.getType() != 22) return -1;

        byte[] data = record.getData();
        byte lb = data[0];
        byte hb = data[1];
        // The UUID is stored little-endian, so data [0x0D, 0x18] gives (0x18 << 8) + 0x0D =
        // 0x180D; masking with 0xFF stops bytes above 0x7F from sign-extending.
        int uuid = ((hb & 0xFF) << 8) + (lb & 0xFF);
        return uuid;
    }

    /**
     * 解析广播数据，转成 AdRecord 列表
     */
    public static List<AdRecord> parseRecords(byte[] scanRecord) {
        List<AdRecord> records = new ArrayList<>();

        byte length;
        int i = 0;
        // Example: bytes 02 01 06 give recordLength 2 and type 0x01. The data is copyOfRange(2, 3)
        // = [06], and i advances to 3 for the next record.
        while (i < scanRecord.length) {
            length = scanRecord[i++];
            int recordLength = length & 0xFF;

            // A zero length marks trailing padding. A length that runs past the array end stops
            // parsing instead of reading out of bounds, and records parsed so far are kept.
            if (recordLength == 0 || i + recordLength > scanRecord.length) {
                break;
            }
            int type = scanRecord[i] & 0xFF;

            // A type byte of 0 also ends parsing.
            if (type == 0) {
                break;
            }
            byte[] data = Arrays.copyOfRange(scanRecord, i + 1, i + recordLength);
            AdRecord record = new AdRecord(length, type, data);
            records.add(record);

            i += recordLength;
        }

        // Callers get a read-only view and cannot add or remove records.
        return Collections.unmodifiableList(records);
    }

    /**
     * 解析广播数据，转成 AdRecord Map
     */
    public static Map<Integer, AdRecord> parseRecordMap(byte[] scanRecord) {
        Map<Integer, AdRecord> maps = new HashMap<>();
        byte length;
        int i = 0;
        while (i < scanRecord.length) {
            length = scanRecord[i++];
            int recordLength = length & 0xFF;
            if (recordLength == 0 || i + recordLength > scanRecord.length) {
                break;
            }
            int type = scanRecord[i] & 0xFF;
            if (type == 0) {
                break;
            }
            byte[] data = Arrays.copyOfRange(scanRecord, i + 1, i + recordLength);
            AdRecord record = new AdRecord(length, type, data);
            // A repeated type overwrites the earlier record, so only the last record of each type
            // is kept.
            maps.put(type, record);
            i += recordLength;
        }
        return Collections.unmodifiableMap(maps);
    }

    /**
     *
     * 解析广播数据，转成 AdRecord SparseArray
     */
    public static SparseArray<AdRecord> parseRecordSparseArray(byte[] scanRecord) {
        // Unlike the other two parsers, any exception, a null array included, is logged and turned
        // into a null result instead of propagating.
        try {
            SparseArray<AdRecord> maps = new SparseArray<>();
            byte length;
            int i = 0;
            while (i < scanRecord.length) {
                length = scanRecord[i++];
                int recordLength = length & 0xFF;
                if (recordLength == 0 || i + recordLength > scanRecord.length) {
                    break;
                }

                int type = scanRecord[i] & 0xFF;
                if (type == 0) {
                    break;
                }
                byte[] data = Arrays.copyOfRange(scanRecord, i + 1, i + recordLength);
                AdRecord record = new AdRecord(length, type, data);
                maps.put(type, record);
                i += recordLength;
            }
            return maps;
        } catch (Exception e) {
            Logger.error("AdRecordUtil:parseScanRecordAsSparseArray" + e.toString(), e);
        }
        return null;
    }
}

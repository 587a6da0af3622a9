package com.vise.baseble.util;

/**
 * Hex text for BLE payloads.
 */
public class HexUtil {

    /** Lower-case hex of the bytes, two digits each, e.g. {0xcc, 0x04} gives "cc04"; null gives "". */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte value : data) {
            builder.append(Character.forDigit((value >> 4) & 0xf, 16)).append(Character.forDigit(value & 0xf, 16));
        }
        return builder.toString();
    }

    /** The value of a hex number, e.g. "0F3C" gives 3900; throws NumberFormatException for other text. */
    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }
}

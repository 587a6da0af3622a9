/*
 * Delivers a result as two strings, a characteristic UUID and a value.
 */
package com.vise.baseble.callback;

/**
 * @Description: 字符串对回调
 */
public interface StringPairCallback {

    void onResult(String characteristicUuid, String hexValue);
}

/*
 * Reports a scan result as a code, a business type string and an untyped object.
 */
package com.alvevex.tmap.Interface;

public interface ScanListener {

    void onScanResult(int code, String bizType, Object obj);
}

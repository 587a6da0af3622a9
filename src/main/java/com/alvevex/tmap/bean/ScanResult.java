package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Result of a QR scan: a code (-1 failed) and the text read.
 */
public class ScanResult implements Serializable {
    private int code;
    private String content;

    public ScanResult(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }
}

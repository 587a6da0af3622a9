package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the speech recognition: err_no 0 and the recognised texts.
 */
public class AsrBean implements Serializable {
    private int err_no;
    private String err_msg;
    private List<String> result;

    public int getErr_no() {
        return err_no;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<String> getResult() {
        return result;
    }
}

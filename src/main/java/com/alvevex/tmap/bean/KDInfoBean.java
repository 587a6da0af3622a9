package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息: the tracking steps of a parcel.
 */
public class KDInfoBean implements Serializable {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String context;
        private String ftime;

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 记录仪信息: the dash-cam's contents.
 */
public class RecorderInfoBean implements Serializable {
    private List<contents> content;

    public List<contents> getContent() {
        return content;
    }

    public static class contents implements Serializable {
        private int id;
        private String name;
        private String imei;
        private String iccid;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImei() {
            return imei;
        }

        public String getIccid() {
            return iccid;
        }
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址: the user's shipping addresses.
 */
public class ShippingAddrResponseBean implements Serializable {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private Integer id;
        private String receiveName;
        private String receivePhone;
        private String receiveAddress;
        private String receiveArea;
        private Integer defaultAddress;
        private Integer tag;

        public Integer getId() {
            return id;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public String getReceiveArea() {
            return receiveArea;
        }

        public Integer getDefaultAddress() {
            return defaultAddress;
        }

        public Integer getTag() {
            return tag;
        }
    }
}

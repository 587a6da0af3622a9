package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 洗车订单详情: a car-wash order.
 */
public class CarWastDetailInfoBean implements Serializable {
    private String id;
    private OrderBean order;
    private String price;
    private int status;

    public String getId() {
        return id;
    }

    public OrderBean getOrder() {
        return order;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public static class OrderBean implements Serializable {
        private String shop_name;
        private String trade_no;
        private String updated_at;
        private Double price;
        private OrderResultBean order_result;

        public String getShop_name() {
            return shop_name;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public Double getPrice() {
            return price;
        }

        public OrderResultBean getOrder_result() {
            return order_result;
        }
    }

    public static class OrderResultBean implements Serializable {
        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean implements Serializable {
        private String qrString;
        private String effTime;

        public String getQrString() {
            return qrString;
        }

        public String getEffTime() {
            return effTime;
        }
    }
}

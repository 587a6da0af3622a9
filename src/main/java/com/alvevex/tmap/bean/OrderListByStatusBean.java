package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表: the mall orders of one status.
 */
public class OrderListByStatusBean implements Serializable {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String orderNumber;
        private String status;
        private String price;
        private Long createTime;
        private String receiveName;
        private String receivePhone;
        private String receiveAddress;
        private String receiveArea;
        private String extend1;
        private String extend2;
        private String extend4;
        private String waybillCompany;
        private String waybillNo;
        private GoodsInfoDTO goodsInfo;

        public DataDTO() {
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getStatus() {
            return status;
        }

        public String getPrice() {
            return price;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public void setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public String getReceiveArea() {
            return receiveArea;
        }

        public void setReceiveArea(String receiveArea) {
            this.receiveArea = receiveArea;
        }

        public String getExtend1() {
            return extend1;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public String getExtend2() {
            return extend2;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        public String getExtend4() {
            return extend4;
        }

        public String getWaybillCompany() {
            return waybillCompany;
        }

        public String getWaybillNo() {
            return waybillNo;
        }

        public GoodsInfoDTO getGoodsInfo() {
            return goodsInfo;
        }

        public static class GoodsInfoDTO implements Serializable {
            private String name;
            private String price;
            private String goodsColor;
            private String goodsNumber;
            private String imgUrl;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getGoodsColor() {
                return goodsColor;
            }

            public String getGoodsNumber() {
                return goodsNumber;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}

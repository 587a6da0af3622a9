package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品: a goods item of the points mall.
 */
public class ShopBean implements Serializable {
    private String code;
    private String name;
    private String price;
    private Double priceLj;
    private String mainImgInfo;
    private List<mainImgInfo> mainImgList;
    private List<DescImgBean> descImgList;
    private List<String> colorList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public Double getPriceLj() {
        return priceLj;
    }

    public String getMainImgInfo() {
        return mainImgInfo;
    }

    public List<mainImgInfo> getMainImgList() {
        return mainImgList;
    }

    public List<DescImgBean> getDescImgList() {
        return descImgList;
    }

    public List<String> getColorList() {
        return colorList;
    }

    public static class mainImgInfo implements Serializable {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}

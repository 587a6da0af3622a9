/*
 * Holds recommended texts as a String array together with a service code string; both are null
 * until set.
 */
package com.alvevex.tmap.bean;

/**
 * 推荐内容
 */

public class RecommendedContentBean {
    private String[] recommendText;
    private String serviceCode;

    /**
     * Returns the array itself, so writes to its elements change this bean.
     */
    public String[] getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String[] recommendText) {
        this.recommendText = recommendText;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
}

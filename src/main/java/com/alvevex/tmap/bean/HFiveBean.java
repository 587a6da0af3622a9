/*
 * Carries a single hasUrl flag, which is false unless set through the one-argument constructor or
 * the setter, and is Serializable so it can be passed as a whole.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Html5H5页面传递参数
 */

public class HFiveBean implements Serializable{

    private boolean hasUrl=false;

    public HFiveBean() {
    }

    public HFiveBean(boolean hasUrl) {
        this.hasUrl = hasUrl;
    }

    public boolean isHasUrl() {
        return hasUrl;
    }

    public void setHasUrl(boolean hasUrl) {
        this.hasUrl = hasUrl;
    }

    @Override
    public String toString() {
        return "HFiveBean{" +
                "hasUrl=" + hasUrl +
                '}';
    }
}

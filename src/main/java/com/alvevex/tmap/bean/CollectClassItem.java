/*
 * Pairs an AddressClassBean with an isCheck flag, keeping a checked state for each item.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class CollectClassItem implements Serializable{

    private AddressClassBean addressClassBean;

    private boolean isCheck;

    /**
     * The no-argument constructor leaves addressClassBean null and isCheck false until the setters
     * run.
     */
    public CollectClassItem() {
    }

    public CollectClassItem(AddressClassBean addressClassBean, boolean isCheck) {
        this.addressClassBean = addressClassBean;
        this.isCheck = isCheck;
    }

    public AddressClassBean getAddressClassBean() {
        return addressClassBean;
    }

    public void setAddressClassBean(AddressClassBean addressClassBean) {
        this.addressClassBean = addressClassBean;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Embeds the text from addressClassBean's own toString, or null when it is unset.
     */
    @Override
    public String toString() {
        return "CollectClassItem{" +
                "addressClassBean=" + addressClassBean +
                ", isCheck=" + isCheck +
                '}';
    }
}

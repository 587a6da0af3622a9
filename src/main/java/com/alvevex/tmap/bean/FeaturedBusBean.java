/*
 * Describes one company entry by name, address, brand, phone number and an int companyBitmap
 * value. The constructor sets all of them, and setters can change each one later.
 */
package com.alvevex.tmap.bean;

public class FeaturedBusBean {

    private String companyName;
    private String companyAddr;
    private String companyBrand;
    private String companyTelNum;
    /**
     * companyBitmap is stored as an int, not as a bitmap object.
     */
    private int companyBitmap;

    /**
     * The parameters run name, address, brand, phone, then companyBitmap. This differs from the
     * getter order below, and swapping two of the String arguments still compiles.
     */
    public FeaturedBusBean(String companyName, String companyAddr, String companyBrand, String companyTelNum, int companyBitmap) {
        this.companyName = companyName;
        this.companyAddr = companyAddr;
        this.companyBrand = companyBrand;
        this.companyTelNum = companyTelNum;
        this.companyBitmap = companyBitmap;
    }

    public String getCompanyTelNum() {
        return companyTelNum;
    }

    public void setCompanyTelNum(String companyTelNum) {
        this.companyTelNum = companyTelNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public String getCompanyBrand() {
        return companyBrand;
    }

    public void setCompanyBrand(String companyBrand) {
        this.companyBrand = companyBrand;
    }

    public int getCompanyBitmap() {
        return companyBitmap;
    }

    public void setCompanyBitmap(int companyBitmap) {
        this.companyBitmap = companyBitmap;
    }

    @Override
    public String toString() {
        // Prints all five fields, with the String values in quotes.
        return "FeaturedBusBean{" +
                "companyName='" + companyName + '\'' +
                ", companyAddr='" + companyAddr + '\'' +
                ", companyBrand='" + companyBrand + '\'' +
                ", companyTelNum='" + companyTelNum + '\'' +
                ", companyBitmap=" + companyBitmap +
                '}';
    }
}

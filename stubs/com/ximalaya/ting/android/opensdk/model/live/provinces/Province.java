// Stand-in for the Ximalaya open SDK's Province: a province whose local stations can be listed.
package com.ximalaya.ting.android.opensdk.model.live.provinces;

public class Province {
    private String provinceName;
    private long provinceCode;

    public String getProvinceName() {
        return provinceName;
    }

    public long getProvinceCode() {
        return provinceCode;
    }
}

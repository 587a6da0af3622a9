// Stand-in for the Ximalaya open SDK's RadioListById: stations fetched by id.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.ArrayList;
import java.util.List;

public class RadioListById {
    private List<Radio> radios = new ArrayList<>();

    public List<Radio> getRadios() {
        return radios;
    }

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页配置: the home page's navigation entries, banners and icons.
 */
public class NewHomeBean implements Serializable {
    private List<Banner> banner;
    private List<IconInfo> icon;
    private List<HomeFunctionBean> navi;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<IconInfo> getIcon() {
        return icon;
    }

    public List<HomeFunctionBean> getNavi() {
        return navi;
    }
}

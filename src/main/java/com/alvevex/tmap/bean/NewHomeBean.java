package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页配置: the home page's navigation entries, banners and icons.
 */
public class NewHomeBean implements Serializable {
    private List<BannerBean> banner;
    private List<IconInfo> icon;
    private List<NaviBean> navi;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<IconInfo> getIcon() {
        return icon;
    }

    public List<NaviBean> getNavi() {
        return navi;
    }

    public static class BannerBean implements Serializable {
        private String imageAddress;
        private int imageType;
        private Integer itemId;
        private String qubie;
        private String video;
        private String imageName;
        private String webJump;

        public String getImageAddress() {
            return imageAddress;
        }

        public int getImageType() {
            return imageType;
        }

        public Integer getItemId() {
            return itemId;
        }

        public String getQubie() {
            return qubie;
        }

        public String getVideo() {
            return video;
        }

        public String getImageName() {
            return imageName;
        }

        public String getWebJump() {
            return webJump;
        }
    }

    public static class NaviBean implements Serializable {
        private String navigationName;
        private String type;

        public String getNavigationName() {
            return navigationName;
        }

        public String getType() {
            return type;
        }
    }
}

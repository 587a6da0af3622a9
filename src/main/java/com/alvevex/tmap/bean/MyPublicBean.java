package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的发布: one page of the user's own posts and activities.
 */
public class MyPublicBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private Integer totalElements;
        private int totalPage;
        private List<ContentDTO> content;

        public Integer getTotalElements() {
            return totalElements;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ContentDTO> getContent() {
            return content;
        }

        public static class ContentDTO implements Serializable {
            private String communityId;
            private String type;
            private int examine;
            private String reasonStr;
            private String title;
            private String content;
            private String imgList;
            private String city;
            private String addressName;
            private String addressLngLat;
            private String musterName;
            private String musterLngLat;
            private String startTime;
            private String totalView;
            private String totalLikes;
            private String totalComment;
            private Integer views;

            public String getCommunityId() {
                return communityId;
            }

            public String getType() {
                return type;
            }

            public int getExamine() {
                return examine;
            }

            public String getReasonStr() {
                return reasonStr;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImgList() {
                return imgList;
            }

            public String getCity() {
                return city;
            }

            public String getAddressName() {
                return addressName;
            }

            public String getAddressLngLat() {
                return addressLngLat;
            }

            public String getMusterName() {
                return musterName;
            }

            public String getMusterLngLat() {
                return musterLngLat;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getTotalView() {
                return totalView;
            }

            public String getTotalLikes() {
                return totalLikes;
            }

            public String getTotalComment() {
                return totalComment;
            }

            public Integer getViews() {
                return views;
            }
        }
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区动态/活动: one page of community posts or activities.
 */
public class DynamicOrActiveBean implements Serializable {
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
            private Integer type;
            private String title;
            private String content;
            private String imgList;
            private String createTime;
            private String userName;
            private String userAvatar;
            private String userLevelStr;
            private Boolean userSelf;
            private int totalComment;
            private int totalLikes;
            private String totalView;
            private Integer recommend;
            private String addressName;
            private String startTime;
            private RallyInfoBean rallyInfoBean;

            public String getCommunityId() {
                return communityId;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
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

            public String getCreateTime() {
                return createTime;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserLevelStr() {
                return userLevelStr;
            }

            public Boolean getUserSelf() {
                return userSelf;
            }

            public int getTotalComment() {
                return totalComment;
            }

            public int getTotalLikes() {
                return totalLikes;
            }

            public String getTotalView() {
                return totalView;
            }

            public Integer getRecommend() {
                return recommend;
            }

            public String getAddressName() {
                return addressName;
            }

            public String getStartTime() {
                return startTime;
            }

            public RallyInfoBean getRallyInfoBean() {
                return rallyInfoBean;
            }

            public void setRallyInfoBean(RallyInfoBean rallyInfoBean) {
                this.rallyInfoBean = rallyInfoBean;
            }
        }
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区消息: one page of the community notifications.
 */
public class MessageBean implements Serializable {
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
            private int id;
            private String communityId;
            private String type;
            private String pushType;
            private String content;
            private String descInfo;
            private String imgUrl;
            private String fromUserName;
            private String fromUserAvatar;
            private long createTime;
            private int readStatus;

            public int getId() {
                return id;
            }

            public String getCommunityId() {
                return communityId;
            }

            public String getType() {
                return type;
            }

            public String getPushType() {
                return pushType;
            }

            public String getContent() {
                return content;
            }

            public String getDescInfo() {
                return descInfo;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getFromUserName() {
                return fromUserName;
            }

            public String getFromUserAvatar() {
                return fromUserAvatar;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getReadStatus() {
                return readStatus;
            }
        }
    }
}

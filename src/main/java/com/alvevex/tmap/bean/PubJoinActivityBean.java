package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我参加的活动: one page of the activities the user joined.
 */
public class PubJoinActivityBean implements Serializable {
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
            private String title;
            private String userName;
            private String userAvatar;
            private String startTime;
            private String addressName;
            private String joinMembers;
            private int examine;

            public String getCommunityId() {
                return communityId;
            }

            public String getTitle() {
                return title;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getAddressName() {
                return addressName;
            }

            public String getJoinMembers() {
                return joinMembers;
            }

            public int getExamine() {
                return examine;
            }
        }
    }
}

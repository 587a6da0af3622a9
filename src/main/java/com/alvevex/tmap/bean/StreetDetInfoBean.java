package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情: a community activity with its members.
 */
public class StreetDetInfoBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String communityId;
        private int type;
        private String title;
        private String content;
        private String imgList;
        private String url;
        private String imgUrl;
        private String userName;
        private String userAvatar;
        private String userLevelStr;
        private String createTime;
        private Boolean userSelf;
        private Boolean joinCommunity;
        private Boolean likedCommunity;
        private String examine;
        private String groupId;
        private int groupMember;
        private String currentUserAvatar;
        private String currentUserName;
        private int recommend;
        private int totalLikes;
        private int totalComment;
        private String startTime;
        private String addressName;
        private String addressLngLat;
        private String musterName;
        private String musterLngLat;
        private List<String> userLikeAvatarList;
        private List<ActivityUserListDTO> activityUserList;

        public String getCommunityId() {
            return communityId;
        }

        public int getType() {
            return type;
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

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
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

        public String getCreateTime() {
            return createTime;
        }

        public Boolean getUserSelf() {
            return userSelf;
        }

        public Boolean getJoinCommunity() {
            return joinCommunity;
        }

        public Boolean getLikedCommunity() {
            return likedCommunity;
        }

        public String getExamine() {
            return examine;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getGroupMember() {
            return groupMember;
        }

        public String getCurrentUserAvatar() {
            return currentUserAvatar;
        }

        public String getCurrentUserName() {
            return currentUserName;
        }

        public int getRecommend() {
            return recommend;
        }

        public int getTotalLikes() {
            return totalLikes;
        }

        public int getTotalComment() {
            return totalComment;
        }

        public String getStartTime() {
            return startTime;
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

        public List<String> getUserLikeAvatarList() {
            return userLikeAvatarList;
        }

        public List<ActivityUserListDTO> getActivityUserList() {
            return activityUserList;
        }

        public static class ActivityUserListDTO implements Serializable {
            private String groupUserId;
            private String groupUserName;
            private String groupUserAvatar;

            public ActivityUserListDTO() {
            }

            public String getGroupUserId() {
                return groupUserId;
            }

            public void setGroupUserId(String groupUserId) {
                this.groupUserId = groupUserId;
            }

            public String getGroupUserName() {
                return groupUserName;
            }

            public void setGroupUserName(String groupUserName) {
                this.groupUserName = groupUserName;
            }

            public String getGroupUserAvatar() {
                return groupUserAvatar;
            }

            public void setGroupUserAvatar(String groupUserAvatar) {
                this.groupUserAvatar = groupUserAvatar;
            }
        }
    }
}

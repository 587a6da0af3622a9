package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of posting a comment or reply: the new comment.
 */
public class CommentResponseBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String type;
        private ActivityCommentVoDTO activityCommentVo;
        private CommentDetailVoDTO commentDetailVo;

        public String getType() {
            return type;
        }

        public ActivityCommentVoDTO getActivityCommentVo() {
            return activityCommentVo;
        }

        public CommentDetailVoDTO getCommentDetailVo() {
            return commentDetailVo;
        }

        public static class ActivityCommentVoDTO implements Serializable {
            private String commentId;
            private String userId;
            private String userName;
            private String userAvatar;
            private String content;
            private String createTime;
            private String parentId;
            private Boolean liked;
            private int userLikes;

            public String getCommentId() {
                return commentId;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getParentId() {
                return parentId;
            }

            public Boolean getLiked() {
                return liked;
            }

            public int getUserLikes() {
                return userLikes;
            }
        }

        public static class CommentDetailVoDTO implements Serializable {
            private String commentId;
            private String userId;
            private String userName;
            private String userAvatar;
            private String toUserName;
            private String content;
            private String createTime;
            private String parentId;
            private Boolean liked;
            private int userLikes;

            public String getCommentId() {
                return commentId;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getToUserName() {
                return toUserName;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getParentId() {
                return parentId;
            }

            public Boolean getLiked() {
                return liked;
            }

            public int getUserLikes() {
                return userLikes;
            }
        }
    }
}

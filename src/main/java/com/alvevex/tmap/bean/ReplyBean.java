package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the reply page of one comment.
 */
public class ReplyBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private List<CommentDetailVoListDTO> commentDetailVoList;

        public List<CommentDetailVoListDTO> getCommentDetailVoList() {
            return commentDetailVoList;
        }

        public static class CommentDetailVoListDTO implements Serializable {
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

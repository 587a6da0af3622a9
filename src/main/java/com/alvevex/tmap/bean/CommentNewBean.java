package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表: the comments of a community post, each with one page of its replies.
 */
public class CommentNewBean implements Serializable {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private int totalPages;
        private int totalDataSize;
        private List<PageCommentVoListDTO> pageCommentVoList;
        private List<ReplyBean.DataDTO.CommentDetailVoListDTO> commentDetailVoList;

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalDataSize() {
            return totalDataSize;
        }

        public List<PageCommentVoListDTO> getPageCommentVoList() {
            return pageCommentVoList;
        }

        public List<ReplyBean.DataDTO.CommentDetailVoListDTO> getCommentDetailVoList() {
            return commentDetailVoList;
        }

        public static class PageCommentVoListDTO implements Serializable {
            private String commentId;
            private String userId;
            private String userName;
            private String userAvatar;
            private String content;
            private String createTime;
            private String parentId;
            private Boolean liked;
            private int userLikes;
            private PageCommentHFVoDTO pageCommentHFVo;

            public PageCommentVoListDTO() {
            }

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public Boolean getLiked() {
                return liked;
            }

            public void setLiked(Boolean liked) {
                this.liked = liked;
            }

            public int getUserLikes() {
                return userLikes;
            }

            public void setUserLikes(int userLikes) {
                this.userLikes = userLikes;
            }

            public PageCommentHFVoDTO getPageCommentHFVo() {
                return pageCommentHFVo;
            }

            public static class PageCommentHFVoDTO implements Serializable {
                private int currentPage;
                private int totalPages;
                private List<CommentDetailVoListDTO> commentDetailVoList;

                public int getCurrentPage() {
                    return currentPage;
                }

                public void setCurrentPage(int currentPage) {
                    this.currentPage = currentPage;
                }

                public int getTotalPages() {
                    return totalPages;
                }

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

                    public CommentDetailVoListDTO() {
                    }

                    public String getCommentId() {
                        return commentId;
                    }

                    public void setCommentId(String commentId) {
                        this.commentId = commentId;
                    }

                    public String getUserId() {
                        return userId;
                    }

                    public void setUserId(String userId) {
                        this.userId = userId;
                    }

                    public String getUserName() {
                        return userName;
                    }

                    public void setUserName(String userName) {
                        this.userName = userName;
                    }

                    public String getUserAvatar() {
                        return userAvatar;
                    }

                    public void setUserAvatar(String userAvatar) {
                        this.userAvatar = userAvatar;
                    }

                    public String getToUserName() {
                        return toUserName;
                    }

                    public void setToUserName(String toUserName) {
                        this.toUserName = toUserName;
                    }

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public String getParentId() {
                        return parentId;
                    }

                    public void setParentId(String parentId) {
                        this.parentId = parentId;
                    }

                    public Boolean getLiked() {
                        return liked;
                    }

                    public void setLiked(Boolean liked) {
                        this.liked = liked;
                    }

                    public int getUserLikes() {
                        return userLikes;
                    }

                    public void setUserLikes(int userLikes) {
                        this.userLikes = userLikes;
                    }
                }
            }
        }
    }
}

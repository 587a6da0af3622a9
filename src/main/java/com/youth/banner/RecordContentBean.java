package com.youth.banner;

import java.io.Serializable;

/**
 * 备忘录记录: one memorandum entry; content ends with "@&@&@&" and the entry's state (type).
 */
public class RecordContentBean implements Serializable {
    private Integer id;
    private String userId;
    private String content;
    private String image;
    private long create_time;
    private String type;

    public RecordContentBean() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

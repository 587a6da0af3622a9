package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * One news item to be read out, as the news list and the news banner carry it.
 */
public class RecommendNewsVoBean implements Serializable {
    private String uniquekey;
    private String title;
    private String content;
    private String imgUrl;
    private String voiceUrl;

    public String getUniquekey() {
        return uniquekey;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }
}

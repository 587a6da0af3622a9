package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 跑马灯: one scrolling notice of the home page and the link it opens.
 */
public class MarqueeContent implements Serializable {
    private String content;
    private String link;

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}

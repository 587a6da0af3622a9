package com.alvevex.tmap.Music.bean;

/**
 * Wraps the raw text of a music API answer.
 */
public class MyStr {
    private String content;

    public MyStr() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

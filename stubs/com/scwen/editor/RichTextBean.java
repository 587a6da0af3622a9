// Stand-in for the rich-text editor fork's RichTextBean: one block of an image+text post
// (type 1 = text in content, type 2 = image at img with its pixel size; path is the image's upload address).
package com.scwen.editor;

public class RichTextBean {
    private int type;
    private String content;
    private String img;
    private int width;
    private int height;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

// Stand-in for the Hyphenate (Easemob) IM SDK's EMVideoMessageBody: a video file, its thumbnail and its length.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final int length;
    private String thumbnailUrl;
    private String localThumb;

    public EMVideoMessageBody(String videoPath, String thumbPath, int length, long videoFileLength) {
        super(videoPath);
        this.localThumb = thumbPath;
        this.length = length;
        this.fileLength = videoFileLength;
    }

    public int getDuration() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.fileLength = videoFileLength;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }
}

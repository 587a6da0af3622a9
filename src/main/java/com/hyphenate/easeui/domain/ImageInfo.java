package com.hyphenate.easeui.domain;

import android.net.Uri;

import com.hyphenate.chat.EMMessage;

/**
 * One page of the chat gallery: an image (type 0) or a video (type 1) message.
 */
public class ImageInfo {
    public static final int TYPE_VIDEO = 1;

    private int type;
    private Uri uri;
    private String localUrl;
    private String remoteUrl;
    private String messageId;
    private EMMessage message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }


    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }
}

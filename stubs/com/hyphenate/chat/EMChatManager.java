// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatManager. There is no chat server here: conversations
// and messages are kept on this device, a sent message is stored in its conversation and reported sent,
// and no message ever arrives from another user.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new Hashtable<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EMChatManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversation with this id, or null when none is kept. */
    public EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = getConversation(id);
            if (conversation == null && createIfNotExists && id != null) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** The live map of conversations by id; callers lock it while walking it. */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public void loadAllConversations() {
        // every conversation is kept in memory already
    }

    /** Drops the conversation; with deleteMessages its messages are deleted too, as the SDK deletes them. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) {
            for (EMMessage message : new java.util.ArrayList<>(conversation.getAllMessages())) {
                conversation.removeMessage(message.getMsgId());
            }
        }
        return conversation != null;
    }

    void clear() {
        conversations.clear();
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        switch (message.getChatType()) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    /** Stores the message in its conversation without sending it. */
    public void saveMessage(EMMessage message) {
        getConversation(message.conversationId(), typeOf(message), true).insert(message);
    }

    /**
     * Stores the message (command messages are not stored) and reports it sent through its status
     * callback, on the SDK's worker thread.
     */
    public void sendMessage(final EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.messageStatusCallback;
                if (!EMClient.getInstance().isLoggedInBefore()) {
                    message.setStatus(EMMessage.Status.FAIL);
                    if (callback != null) {
                        callback.onError(EMClient.USER_NOT_LOGIN, "not logged in");
                    }
                    return;
                }
                message.setStatus(EMMessage.Status.SUCCESS);
                if (callback != null) {
                    callback.onProgress(100, null);
                    callback.onSuccess();
                }
            }
        });
    }

    public EMMessage getMessage(String messageId) {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.find(messageId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /** Marks the received message read on this device; there is no server to send the ack to. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        EMMessage message = getMessage(messageId);
        if (message == null) {
            throw new HyphenateException(EMClient.MESSAGE_INVALID, "message " + messageId + " not found");
        }
        message.setUnread(false);
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Fetches the attachment to its local path (from the file itself or its http(s) address). */
    public void downloadAttachment(final EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        final EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                body.downloadStatus = EMFileMessageBody.EMDownloadStatus.DOWNLOADING;
                String error = fetch(body.getRemoteUrl(), body.getLocalUrl());
                body.downloadStatus = error == null ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED;
                report(message, error);
            }
        });
    }

    /** Fetches an image's thumbnail next to the image. */
    public void downloadThumbnail(final EMMessage message) {
        if (!(message.getBody() instanceof EMImageMessageBody)) {
            return;
        }
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                body.thumbnailDownloadStatus = EMFileMessageBody.EMDownloadStatus.DOWNLOADING;
                String local = body.getLocalUrl() == null ? null : body.getLocalUrl() + ".thumb";
                String error = fetch(body.getThumbnailUrl(), local);
                if (error == null) {
                    body.setThumbnailLocalPath(local);
                }
                body.thumbnailDownloadStatus = error == null ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED;
                report(message, error);
            }
        });
    }

    private static void report(EMMessage message, String error) {
        EMCallBack callback = message.messageStatusCallback;
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(EMClient.FILE_DOWNLOAD_FAILED, error);
        }
    }

    /** Returns null when localPath holds the file afterwards, else what went wrong. */
    private static String fetch(String remoteUrl, String localPath) {
        if (localPath == null) {
            return "no local path";
        }
        File target = new File(localPath);
        if (target.exists() && target.length() > 0) {
            return null;
        }
        if (remoteUrl == null || !(remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://"))) {
            return "no remote file to download";
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "http " + connection.getResponseCode();
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                return null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            target.delete();
            return e.toString();
        }
    }
}

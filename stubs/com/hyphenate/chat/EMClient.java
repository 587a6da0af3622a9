// Stand-in for the Hyphenate (Easemob) IM SDK's EMClient. No IM server is reachable here: accounts and
// the login state are kept on this device (SharedPreferences), a login is a local sign-in, and calls that
// need the server report an error through their callback.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    // error codes as the SDK reports them (the app reads 101, 201, 202, 203, 205, 802)
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 102;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int USER_ALREADY_EXIST = 203;
    static final int USER_ILLEGAL_ARGUMENT = 205;
    static final int SERVER_NOT_REACHABLE = 300;
    static final int FILE_DOWNLOAD_FAILED = 401;
    static final int MESSAGE_INVALID = 500;
    static final int CALL_REMOTE_OFFLINE = 802;

    private static final String PREFS = "hyphenate_stand_in";
    private static final String KEY_USER = "current_user";
    private static final String KEY_ACCOUNT = "account_";

    private static final EMClient instance = new EMClient();

    private Context context;
    private EMOptions options = new EMOptions();
    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMCallManager callManager = new EMCallManager();
    private final EMConferenceManager conferenceManager = new EMConferenceManager();

    public static EMClient getInstance() {
        return instance;
    }

    /** Keeps the context and options; with auto login on, the user signed in last stays signed in. */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            this.options = options;
        }
        currentUser = this.options.getAutoLogin() ? prefs().getString(KEY_USER, null) : null;
    }

    public Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setDebugMode(boolean debugMode) {
    }

    public EMOptions getOptions() {
        return options;
    }

    /** Registers the account on this device. */
    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || !username.matches("[A-Za-z0-9_.\\-]+")) {
            throw new HyphenateException(USER_ILLEGAL_ARGUMENT, "illegal user name: " + username);
        }
        if (password == null || password.isEmpty()) {
            throw new HyphenateException(INVALID_PASSWORD, "empty password");
        }
        synchronized (this) {
            if (prefs().contains(KEY_ACCOUNT + username)) {
                throw new HyphenateException(USER_ALREADY_EXIST, "user " + username + " already exists");
            }
            prefs().edit().putString(KEY_ACCOUNT + username, password).apply();
        }
    }

    /**
     * Signs the user in on this device, on a worker thread as the SDK does. An account registered here
     * must match its password; other accounts are taken as the app server issued them.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (username == null || username.isEmpty()) {
                    callback.onError(INVALID_USER_NAME, "empty user name");
                    return;
                }
                if (password == null || password.isEmpty()) {
                    callback.onError(INVALID_PASSWORD, "empty password");
                    return;
                }
                String registered = prefs().getString(KEY_ACCOUNT + username, null);
                if (registered != null && !registered.equals(password)) {
                    callback.onError(USER_AUTHENTICATION_FAILED, "wrong password");
                    return;
                }
                if (!username.equals(currentUser)) {
                    chatManager.clear();
                }
                currentUser = username;
                prefs().edit().putString(KEY_USER, username).apply();
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        }).start();
    }

    public void logout(boolean unbindToken) {
        if (currentUser == null) {
            return;
        }
        currentUser = null;
        chatManager.clear();
        if (context != null) {
            prefs().edit().remove(KEY_USER).apply();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(USER_NOT_LOGIN);
        }
    }

    public void logout(final boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                logout(unbindToken);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Signed in is as connected as this device gets. */
    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Tokens are issued by the server, which isn't here. */
    public void getUserTokenFromServer(String username, String password, EMValueCallBack<String> callback) {
        callback.onError(SERVER_NOT_REACHABLE, "no Easemob server on this device");
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
            if (isConnected()) {
                listener.onConnected();
            }
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void removeMultiDeviceListener(EMMultiDeviceListener listener) {
        // no other device of this user exists here, so no such listener is ever called
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMConferenceManager conferenceManager() {
        return conferenceManager;
    }
}

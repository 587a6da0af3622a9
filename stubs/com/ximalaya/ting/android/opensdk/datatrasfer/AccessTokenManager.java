// Stand-in for the Ximalaya open SDK's AccessTokenManager: the token the data requests would carry.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class AccessTokenManager {
    private static final AccessTokenManager instance = new AccessTokenManager();
    private String accessToken;
    private String refreshToken;
    private long expiresAt;
    private String uid;

    public static AccessTokenManager getInstanse() {
        return instance;
    }

    public synchronized void setAccessTokenAndUid(String accessToken, String refreshToken, long expiresAt, String uid) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.uid = uid;
    }

    /** Forgets the token on this device (there is no server to revoke it at). */
    public void loginOut(ILoginOutCallBack callBack) {
        setAccessTokenAndUid(null, null, 0, null);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}

/*
 * Typed getters and setters for individual user and settings values. Each is a one-line call into
 * PreferenceStore with a literal key and, for reads, a fixed default. A setter and its getter must
 * use the same key string and value type to see each other's data. Each setter commits to disk at
 * once through PreferenceStore. Nothing is cached, so every getter reads the current stored value.
 */
package com.alvevex.tmap.utils;

public class UserPrefs {

    public static boolean isMessageAutoBroadcast() {
        // Defaults to true when never set. isMessageAutoBroadcastEnabled reads the same key with
        // the same default, so the two always agree. The key differs from
        // PreferenceStore.MSG_AUTO_BROADCAST, so values saved under that constant are not seen
        // here.
        return PreferenceStore.getBoolean("messageAutoBroadcast", true);
    }

    /**
     * A null argument throws NullPointerException when PreferenceStore.putBoolean unboxes it; the
     * same holds for the other Boolean setters below.
     */
    public static void setEvadeCongestionClick(Boolean evadeCongestionClick) {
        PreferenceStore.putBoolean("EvadeCongestionClick", evadeCongestionClick);
    }


    public static void setMessageAutoBroadcast(boolean messageAutoBroadcast) {
        PreferenceStore.putBoolean("messageAutoBroadcast", messageAutoBroadcast);
    }


    public static boolean isMessageAutoBroadcastEnabled() {
        return PreferenceStore.getBoolean("messageAutoBroadcast", true);
    }

    public static void setMessageDistrub(boolean messageDistrub) {
        PreferenceStore.putBoolean("messageDistrub", messageDistrub);
    }


    public static boolean isMessageDistrub() {
        // Defaults to false when the key was never written.
        return PreferenceStore.getBoolean("messageDistrub", false);
    }

    public static String getDeviceToken() {
        // An unset token reads as the empty default. A null passed to setDeviceToken removes the
        // key, which then reads the same way.
        return PreferenceStore.getString("DeviceToken", "");
    }

    public static void setDeviceToken(String deviceToken) {
        PreferenceStore.putString("DeviceToken", deviceToken);
    }

    /**
     * The primitive from getBoolean is boxed, so the result is never null; the default is false.
     */
    public static Boolean getEvadeCongestionClick() {
        return PreferenceStore.getBoolean("EvadeCongestionClick", false);
    }

    /**
     * The four route-option getters each default to false and use separate keys, so setting one
     * never changes another.
     */
    public static Boolean getAvoidChargesClick() {
        return PreferenceStore.getBoolean("AvoidChargesClick", false);
    }

    public static Boolean getNoHighSpeedClick() {
        return PreferenceStore.getBoolean("NoHighSpeedClick", false);
    }

    public static Boolean getPriorityHighSpeedClick() {
        return PreferenceStore.getBoolean("PriorityHighSpeedClick", false);
    }

    public static void setAvoidChargesClick(Boolean avoidChargesClick) {
        PreferenceStore.putBoolean("AvoidChargesClick", avoidChargesClick);
    }

    public static void setNoHighSpeedClick(Boolean noHighSpeedClick) {
        PreferenceStore.putBoolean("NoHighSpeedClick", noHighSpeedClick);
    }

    public static void setPriorityHighSpeedClick(Boolean priorityHighSpeedClick) {
        PreferenceStore.putBoolean("PriorityHighSpeedClick", priorityHighSpeedClick);
    }


    public static void setMyNickName(String MyNickName) {
        PreferenceStore.putString("myNickName", MyNickName);
    }

    public static String getMyNickName() {
        // An unset nickname reads back as "yy", not as an empty string.
        return PreferenceStore.getString("myNickName", "yy");
    }

    public static void setCurrentUserName(String loginName) {
        PreferenceStore.putString("CurrentUserName", loginName);
    }

    public static void setCurrentUserPassword(String loginPass) {
        PreferenceStore.putString("CurrentUserPassword", loginPass);
    }

    public static void setImei(String loginPass) {
        PreferenceStore.putString("imei", loginPass);
    }

    public static String getImei() {
        return PreferenceStore.getString("imei", "");
    }

    public static String getCurrentUserName() {
        return PreferenceStore.getString("CurrentUserName", "");
    }

    public static String getCurrentUserPassword() {
        return PreferenceStore.getString("CurrentUserPassword", "");
    }

    public static void setAlvevexActivity(String onResourceId) {
        PreferenceStore.putString("AlvevexActivity", onResourceId);
    }

    public static String getAlvevexActivity() {
        return PreferenceStore.getString("AlvevexActivity", "");
    }

    public static void setCarTrafficNotify(String temp) {
        PreferenceStore.putString("CarTrafficNotify", temp);
    }

    public static String getCarTrafficNotify() {
        return PreferenceStore.getString("CarTrafficNotify", "");
    }

    //判断是否登录
    public static boolean isLogin() {
        // False until setLogin(true) has been committed.
        return PreferenceStore.getBoolean("isLogin", false);
    }

    /**
     * Committed synchronously, so an isLogin call right after returns the new value.
     */
    public static void setLogin(boolean loggingIn) {
        PreferenceStore.putBoolean("isLogin", loggingIn);
    }


    public static String getId() {
        return PreferenceStore.getString("id", "");
    }

    /**
     * Stored with putInt by setExpiresIn, and 0 when never set. Reading this key as a long
     * elsewhere would throw ClassCastException.
     */
    public static int getExpiresIn() {
        return PreferenceStore.getInt("expires_in", 0);
    }

    public static void setId(String id) {
        PreferenceStore.putString("id", id);
    }

    public static void setGuid(String guid) {
        PreferenceStore.putString("guid", guid);
    }

    public static String getGuid() {
        return PreferenceStore.getString("guid", "");
    }

    public static void setAuthToken(String auth_token) {
        PreferenceStore.putString("auth_token", auth_token);
    }

    public static String getAuthToken() {
        return PreferenceStore.getString("auth_token", "");
    }

    public static void setExpiresIn(int expires_in) {
        PreferenceStore.putInt("expires_in", expires_in);
    }


    public static void setPhoneNumber(String phoneNumber) {
        PreferenceStore.putString("phoneNumber", phoneNumber);
    }

    public static String getPhoneNumber() {
        return PreferenceStore.getString("phoneNumber", "");
    }

    public static void setGroupId(String groupId) {
        PreferenceStore.putString("group_id", groupId);
    }

    public static String getGroupId() {
        return PreferenceStore.getString("group_id", "");
    }

    public static void setCarNumberInfo(String content) {
        PreferenceStore.putString("CarNumberInfo", content);
    }

    public static String getCarNumberInfo() {
        return PreferenceStore.getString("CarNumberInfo", "");
    }


    public static int getFellowerInvitesNumber() {
        // 0 until setFellowerInvitesNumber writes a value; stored as an int.
        return PreferenceStore.getInt("FellowerInvitesNumber", 0);
    }

    public static void setFellowerInvitesNumber(int fellowerInvitesNumber) {
        PreferenceStore.putInt("FellowerInvitesNumber", fellowerInvitesNumber);
    }

}

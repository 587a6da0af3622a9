package com.alvevex.tmap.EMdb.db;

import android.content.Context;

import com.alvevex.tmap.bean.EaseUser;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.Map;

/**
 * The IM layer's store: the logged-in user name, the contacts kept by DemoDBManager, and whether
 * groups, contacts and the blacklist have been synced from the server since the last login.
 */
public class YTModel {
    private static final String KEY_GROUPS_SYNCED = "SHARED_KEY_GROUPS_SYNCED";
    private static final String KEY_CONTACT_SYNCED = "SHARED_KEY_CONTACT_SYNCED";
    private static final String KEY_BLACKLIST_SYNCED = "SHARED_KEY_BLACKLIST_SYNCED";

    public YTModel(Context context) {
    }

    public void setCurrentUserName(String name) {
        UserPrefs.setCurrentUserName(name);
    }

    public String getCurrentUsernName() {
        return UserPrefs.getCurrentUserName();
    }

    public Map<String, EaseUser> getContactList() {
        return DemoDBManager.getInstance().getContactList();
    }

    public void setGroupsSynced(boolean synced) {
        PreferenceStore.putBoolean(KEY_GROUPS_SYNCED, synced);
    }

    public boolean isGroupsSynced() {
        return PreferenceStore.getBoolean(KEY_GROUPS_SYNCED, false);
    }

    public void setContactSynced(boolean synced) {
        PreferenceStore.putBoolean(KEY_CONTACT_SYNCED, synced);
    }

    public boolean isContactSynced() {
        return PreferenceStore.getBoolean(KEY_CONTACT_SYNCED, false);
    }

    public void setBlacklistSynced(boolean synced) {
        PreferenceStore.putBoolean(KEY_BLACKLIST_SYNCED, synced);
    }

    public boolean isBacklistSynced() {
        return PreferenceStore.getBoolean(KEY_BLACKLIST_SYNCED, false);
    }
}

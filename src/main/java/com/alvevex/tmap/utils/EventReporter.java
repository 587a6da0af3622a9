/*
 * Sends an analytics event through MobclickAgent. When the user is logged in it attaches the id
 * and phone number from UserPrefs, and otherwise it sends empty strings, along with a fixed mobile
 * type value. reportEvent is static and needs no instance; getInstance lazily creates one, with a
 * second null check inside the lock.
 */
package com.alvevex.tmap.utils;

import com.umeng.analytics.MobclickAgent;
import com.alvevex.tmap.TMapApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟上报工具
 */
public class EventReporter {
    private static EventReporter instance;

    private EventReporter() {

    }

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public static void reportEvent(String eventId) {
        String id = "";
        String phone = "";
        if (UserPrefs.isLogin()) {
            id = UserPrefs.getId();
            phone = UserPrefs.getPhoneNumber();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("TMAP_TmapID", id);
        map.put("TMAP_PhoneNumber", phone);
        map.put("TMAP_MobileType", "Andorid");
        MobclickAgent.onEventObject(TMapApplication.getAppContext(), eventId, map);
    }

}

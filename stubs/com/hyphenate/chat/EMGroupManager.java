// Stand-in for the Hyphenate (Easemob) IM SDK's EMGroupManager. Groups live on the IM server, which isn't
// here: the groups known on this device are none, and fetching them from the server fails.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroup> groups = new CopyOnWriteArrayList<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void loadAllGroups() {
        // the groups are kept in memory already
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<>(groups);
    }

    public EMGroup getGroup(String groupId) {
        for (EMGroup group : groups) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        throw new HyphenateException(EMClient.SERVER_NOT_REACHABLE, "no Easemob server on this device");
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}

// Stand-in for the Hyphenate (Easemob) IM SDK's EMContactManager. Contact lists live on the IM server,
// which isn't here: fetching them fails.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMContactManager {
    private EMContactListener contactListener;

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (contactListener == listener) {
            contactListener = null;
        }
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        throw new HyphenateException(EMClient.SERVER_NOT_REACHABLE, "no Easemob server on this device");
    }

    public List<String> getSelfIdsOnOtherPlatform() throws HyphenateException {
        throw new HyphenateException(EMClient.SERVER_NOT_REACHABLE, "no Easemob server on this device");
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        throw new HyphenateException(EMClient.SERVER_NOT_REACHABLE, "no Easemob server on this device");
    }
}

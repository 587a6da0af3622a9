// Stand-in for the Hyphenate (Easemob) IM SDK's EMPushConfig: the push channels enabled for this app.
package com.hyphenate.push;

import java.util.EnumSet;
import java.util.Set;

public class EMPushConfig {
    private final Set<EMPushType> enabledPushTypes = EnumSet.noneOf(EMPushType.class);

    public Set<EMPushType> getEnabledPushTypes() {
        return enabledPushTypes;
    }
}

// Stand-in for the Hyphenate (Easemob) IM SDK's PushListener: told of push channel errors; decides which channel is usable.
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);

    /** A vendor channel counts only when the config enables it; the SDK's own channel always does. */
    public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
        return pushType == EMPushType.NORMAL
                || (pushConfig != null && pushConfig.getEnabledPushTypes().contains(pushType));
    }
}

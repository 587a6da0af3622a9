// Stand-in for the Hyphenate (Easemob) IM SDK's EMPushType: the push channels the SDK knows.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, FCM, MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH
}

// Stand-in for the Hyphenate (Easemob) IM SDK's EMNormalFileMessageBody: a plain file attachment.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    public EMNormalFileMessageBody(File file) {
        super(file.getAbsolutePath());
    }
}

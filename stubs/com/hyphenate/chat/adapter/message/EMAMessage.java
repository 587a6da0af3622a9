// Stand-in for the Hyphenate (Easemob) IM SDK's native message handle EMAMessage (only held as a field type).
package com.hyphenate.chat.adapter.message;

import java.io.Serializable;

public class EMAMessage implements Serializable {
}

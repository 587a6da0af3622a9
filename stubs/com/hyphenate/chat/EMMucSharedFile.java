// Stand-in for the Hyphenate (Easemob) IM SDK's EMMucSharedFile (only passed to EMGroupChangeListener).
package com.hyphenate.chat;

public class EMMucSharedFile {
}

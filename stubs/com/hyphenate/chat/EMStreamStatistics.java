// Stand-in for the Hyphenate (Easemob) SDK's EMStreamStatistics (only passed to EMConferenceListener).
package com.hyphenate.chat;

public class EMStreamStatistics {
}

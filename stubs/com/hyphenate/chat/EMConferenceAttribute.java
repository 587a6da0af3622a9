// Stand-in for the Hyphenate (Easemob) SDK's EMConferenceAttribute (only passed to EMConferenceListener).
package com.hyphenate.chat;

public class EMConferenceAttribute {
}

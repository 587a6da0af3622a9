// Stand-in for the Hyphenate (Easemob) SDK's EMConferenceMember: a member of a conference.
package com.hyphenate.chat;

public class EMConferenceMember {
    public String memberName;
}

/*
 * Describes one group: its id, its member entries, whether the current user created it, a member
 * count and a linked chat group id, each with a getter and setter. membersCount is stored on its
 * own and never derived from members, so the two can disagree unless the caller keeps them in
 * step. The class is Serializable, and the LocGroupMem entries in members are declared
 * Serializable as well.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 组队 group 实体类
 */
public class LocGroupInfo implements Serializable {

	private String groupId;
	private List<LocGroupMem> members;
	/**
	 * A flag about the viewing user rather than any single member; each LocGroupMem carries its
	 * own isCreator.
	 */
	private boolean currentIsCreator;
	private int membersCount;
	private String chatGroupId;

	public LocGroupInfo() { }

	public LocGroupInfo(String groupId, List<LocGroupMem> members, boolean currentIsCreator, int membersCount, String chatGroupId) {
		this.groupId = groupId;
		this.members = members;
		this.currentIsCreator = currentIsCreator;
		this.membersCount = membersCount;
		this.chatGroupId = chatGroupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public List<LocGroupMem> getMembers() {
		return members;
	}

	public void setMembers(List<LocGroupMem> members) {
		this.members = members;
	}

	public boolean isCurrentIsCreator() {
		return currentIsCreator;
	}

	public void setCurrentIsCreator(boolean currentIsCreator) {
		this.currentIsCreator = currentIsCreator;
	}

	public int getMembersCount() {
		return membersCount;
	}

	public void setMembersCount(int membersCount) {
		this.membersCount = membersCount;
	}

	public String getChatGroupId() {
		return chatGroupId;
	}

	public void setChatGroupId(String chatGroupId) {
		this.chatGroupId = chatGroupId;
	}

	@Override
	public String toString() {
		// The chat group id is labelled chatRoomId in this string, so a log search for chatGroupId
		// will not find it.
		return "LocGroupInfo{" +
				"groupId='" + groupId + '\'' +
				", members=" + members +
				", currentIsCreator=" + currentIsCreator +
				", membersCount=" + membersCount +
				", chatRoomId='" + chatGroupId + '\'' +
				'}';
	}
}

/*
 * Holds the id of a location group and the user ids it is to be shared with, as a mutable request
 * body. Both constructors and the setter keep the given list by reference, so later changes to the
 * caller's list show through getTargetUserIds.
 */
package com.alvevex.tmap.bean;

import java.util.List;

/**
 * 文件描述：位置组分享请求体
 *
 **/
public class LocGpShareRequestBean {

	private String locationGroupId;
	/**
	 * Left null by the no-arg constructor until setTargetUserIds is called; toString prints it
	 * through the list's own toString.
	 */
	private List<String> targetUserIds;

	public LocGpShareRequestBean() { }

	public LocGpShareRequestBean(String locationGroupId, List<String> targetUserIds) {
		this.locationGroupId = locationGroupId;
		this.targetUserIds = targetUserIds;
	}

	public String getLocationGroupId() {
		return locationGroupId;
	}

	public void setLocationGroupId(String locationGroupId) {
		this.locationGroupId = locationGroupId;
	}

	public List<String> getTargetUserIds() {
		return targetUserIds;
	}

	public void setTargetUserIds(List<String> targetUserIds) {
		this.targetUserIds = targetUserIds;
	}

	@Override
	public String toString() {
		return "LocGpShareRequestBean{" +
				"locationGroupId='" + locationGroupId + '\'' +
				", targetUserIds=" + targetUserIds +
				'}';
	}
}

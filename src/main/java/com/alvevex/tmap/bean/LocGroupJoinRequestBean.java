/*
 * Carries the one location group id that a join request names, with a no-arg constructor, a
 * one-argument constructor, a getter and a setter.
 */
package com.alvevex.tmap.bean;

/**
 * @description: 加入组队 请求体
 */
public class LocGroupJoinRequestBean {

	private String locationGroupId;

	public LocGroupJoinRequestBean() { }

	public LocGroupJoinRequestBean(String locationGroupId) {
		this.locationGroupId = locationGroupId;
	}

	public String getLocationGroupId() {
		return locationGroupId;
	}

	public void setLocationGroupId(String locationGroupId) {
		this.locationGroupId = locationGroupId;
	}

	@Override
	public String toString() {
		// The label begins with a lowercase l, unlike the class name.
		return "locGroupJoinRequestBean{" +
				"locationGroupId='" + locationGroupId + '\'' +
				'}';
	}
}

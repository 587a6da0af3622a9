/*
 * Holds one group member's two ids, display data, location string and car description, plus a
 * creator flag and a hide flag. The full constructor sets every field except isHide, which starts
 * false and changes only through setHide. The accessors for the boolean fields drop the field's is
 * prefix, so they read isHide() and setHide() rather than isIsHide(). The class is Serializable so
 * that it can be held in LocGroupInfo's member list.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * @description: 组队 member 实体类
 */
public class LocGroupMem implements Serializable {

	/**
	 * id and tmapId are two separate identifiers; nothing in this class links them or checks them
	 * against each other.
	 */
	private String id;
	private String tmapId;
	private String avatar;
	private String nickname;
	private boolean isCreator;

	/**
	 * Not taken by the constructor and not printed by toString, so a logged member never shows
	 * this state.
	 */
	private boolean isHide; // 是否已经被隐藏

	/**
	 * Kept as a single string; its format is not parsed or checked here.
	 */
	private String location;
	private String carColor;
	private String carBrandLogo;

	private String carBrand;

	public LocGroupMem() { }

	public LocGroupMem(String id, String tmapId, String avatar, String nickname, boolean isCreator, String location, String carColor, String carBrandLogo, String carBrand) {
		this.id = id;
		this.tmapId = tmapId;
		this.avatar = avatar;
		this.nickname = nickname;
		this.isCreator = isCreator;
		this.location = location;
		this.carColor = carColor;
		this.carBrandLogo = carBrandLogo;
		this.carBrand = carBrand;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean hide) {
		isHide = hide;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTmapId() {
		return tmapId;
	}

	public void setTmapId(String tmapId) {
		this.tmapId = tmapId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isCreator() {
		return isCreator;
	}

	public void setCreator(boolean creator) {
		isCreator = creator;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public String getCarBrandLogo() {
		return carBrandLogo;
	}

	public void setCarBrandLogo(String carBrandLogo) {
		this.carBrandLogo = carBrandLogo;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	@Override
	public String toString() {
		// Prints every field except isHide.
		return "LocGroupMem{" +
				"id='" + id + '\'' +
				", tmapId='" + tmapId + '\'' +
				", avatar='" + avatar + '\'' +
				", nickname='" + nickname + '\'' +
				", isCreator=" + isCreator +
				", location='" + location + '\'' +
				", carColor='" + carColor + '\'' +
				", carBrandLogo='" + carBrandLogo + '\'' +
				", carBrand='" + carBrand + '\'' +
				'}';
	}
}

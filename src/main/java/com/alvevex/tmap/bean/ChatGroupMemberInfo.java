/*
 * Describes one member of a chat group: identity, profile, a location with a hide flag, phone, car
 * details, and admin and friend flags. Every value is stored and returned unchanged through plain
 * accessors.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class ChatGroupMemberInfo  implements Serializable {

	private String id;
	private String tmapId;
	private String avatar;
	private String nickname;
	private String sex;
	private String location;
	/**
	 * hideLocation is only a stored flag; getLocation returns location whatever its value, so code
	 * that displays the location must check isHideLocation first.
	 */
	private boolean hideLocation;
	private String phone;

	private String carBrandLogo;

	/**
	 * Because the accessors are isAdmin and setAdmin, JavaBeans introspection sees this field as a
	 * property named admin, not isAdmin.
	 */
	private boolean isAdmin;

	private boolean friend;

	private String carBrand;

	private String carColor;


	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getId() {
		return id;
	}

	public String getTmapId() {
		return tmapId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	/**
	 * Prints only id, tmapId, avatar and nickname under the label GroupMemberInfo; phone,
	 * location, sex, the car details and the boolean flags are left out of the text.
	 */
	@Override
	public String toString() {
		return "GroupMemberInfo{" +
				"id='" + id + '\'' +
				", tmapId='" + tmapId + '\'' +
				", avatar='" + avatar + '\'' +
				", nickname='" + nickname + '\'' +
				'}';
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTmapId(String tmapId) {
		this.tmapId = tmapId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAdmin(boolean admin) {
		isAdmin = admin;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isHideLocation() {
		return hideLocation;
	}

	public void setHideLocation(boolean hideLocation) {
		this.hideLocation = hideLocation;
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

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}

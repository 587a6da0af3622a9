/*
 * Holds a server response with recommended groups: a string code and message plus an ArrayList of
 * PublicChat entries. Fields start null with the no-argument constructor, or are all set at once
 * by the three-argument one.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器返回额推荐群组信息
 */

public class RcmGoupResponseBean implements Serializable {
	private String code;//返回码
	private String message;//返回信息
	/**
	 * Stored and returned as the same ArrayList instance; no copy is made in either direction.
	 */
	private ArrayList<PublicChat> groups;

	public RcmGoupResponseBean() {

	}

	public RcmGoupResponseBean(String code, String message, ArrayList<PublicChat> groups) {
		this.code = code;
		this.message = message;
		this.groups = groups;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<PublicChat> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<PublicChat> groups) {
		this.groups = groups;
	}

	/**
	 * Quotes code and message in single quotes; the groups list prints through its elements' own
	 * toString output.
	 */
	@Override
	public String toString() {
		return "RcmGoupResponseBean{" +
				"code='" + code + '\'' +
				", message='" + message + '\'' +
				", groups=" + groups +
				'}';
	}
}

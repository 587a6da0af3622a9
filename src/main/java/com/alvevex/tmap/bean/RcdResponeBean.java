/*
 * Holds a server response that carries recommended friends: a list of RecommendFriendBean plus a
 * result code and message as strings. It can be built empty and filled through setters, or built
 * in one call, and it is Serializable.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器返回额推荐好友信息
 */

public class RcdResponeBean implements Serializable {
	/**
	 * Declared as ArrayList rather than List, so setters and the constructor accept only that
	 * class.
	 */
	private ArrayList<RecommendFriendBean> recommendFriends;

	private String code;//返回码
	private String message;//返回信息
	/**
	 * Leaves the list, code and message null.
	 */
	public RcdResponeBean() {

    }

	public RcdResponeBean(ArrayList<RecommendFriendBean> recommendFriends, String code, String message) {
		this.recommendFriends = recommendFriends;
		this.code = code;
		this.message = message;
	}

	public ArrayList<RecommendFriendBean> getRecommendFriends() {
		return recommendFriends;
	}

	public void setRecommendFriends(ArrayList<RecommendFriendBean> recommendFriends) {
		this.recommendFriends = recommendFriends;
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

	/**
	 * Quotes code and message in single quotes while the list prints through each element's
	 * toString, so code "0" and message "ok" show as code='0', message='ok'.
	 */
	@Override
	public String toString() {
		return "RcdResponeBean{" +
				"recommendFriends=" + recommendFriends +
				", code='" + code + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}

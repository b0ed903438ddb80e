/*
 * Holds the logged-in user's id and name in one eagerly created instance. The fields are plain and
 * unsynchronized, and they stay null until set.
 */
package com.renmelio.explorer.utils;

/** 当前登录用户 */
public class UserSession {

	private static final UserSession instance = new UserSession();

	private String userId;
	private String userName;

	public static UserSession getInstance() {
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

/*
 * Holds a login or identify outcome as plain getters and setters. IdentifyHelper fills only
 * result, message and uid, so there the other fields stay null or zero.
 */
package com.galneza.common;

/**
 * The login outcome handed to the game's ApiListenerInfo: result "success" or "fail".
 */
public class LoginMessageInfo {
	/**
	 * IdentifyHelper sets "success" or "fail", so compare it as a string, not a flag.
	 */
	private String result;
	private String message;
	private String uid;
	private String sign;
	private String userName;
	private String token;
	/**
	 * userType, timestamp and age read 0 when never set.
	 */
	private int userType;
	private long timestamp;
	private int age;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}

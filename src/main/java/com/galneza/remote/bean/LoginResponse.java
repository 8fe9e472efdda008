/*
 * The login answer's data, filled by Gson into public fields, most of which have getters. Gson
 * uses the implicit no-argument constructor, so initializers run. As a result, identifyConfig,
 * popupTime and noticeInfo exist even when the answer omits them, and payLimit keeps its default,
 * while bindInfo and floatConfig stay null.
 */
package com.galneza.remote.bean;

public class LoginResponse {
	public String uid;
	public String accountId;
	public String userId;
	public String account;
	public String password;
	public String userName;
	public String token;
	public String encryptToken;
	public String sign;
	public long timestamp;
	public int userType;
	public String realName;
	public String sessionKey;
	public String sessionId;
	public String accountToken;
	public String accountExtra;
	public String mobile;
	/** Age of the player. */
	public int x;
	public boolean secure;
	public boolean limited;
	public boolean needBindMobile;
	/**
	 * Stays -1 when the server sends no limit, so a missing value can be told apart from a sent
	 * zero.
	 */
	public double payLimit = -1;
	public InitDao.IdentifyConfig identifyConfig = new InitDao.IdentifyConfig();
	public PopupTime popupTime = new PopupTime();
	public NoticeInfo noticeInfo = new NoticeInfo();
	/**
	 * The same AccountInfo type as the register answers; null when absent.
	 */
	public AccountInfo bindInfo;
	public FloatConfig floatConfig;

	public static class PopupTime {
		public long mobile;
		public long idCard;
	}

	public static class NoticeInfo {
		public String title;
		public String message;

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}
	}

	public String getUid() {
		return uid;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Setter for password; the other fields have only getters, though all of them are public.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getEncryptToken() {
		return encryptToken;
	}

	public String getSign() {
		return sign;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getUserType() {
		return userType;
	}

	public String getRealName() {
		return realName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getAccountToken() {
		return accountToken;
	}

	public String getAccountExtra() {
		return accountExtra;
	}

	public String getMobile() {
		return mobile;
	}

	public NoticeInfo getNoticeInfo() {
		return noticeInfo;
	}

	public AccountInfo getBindInfo() {
		return bindInfo;
	}

	public FloatConfig getFloatConfig() {
		return floatConfig;
	}

	/**
	 * Reads needBindMobile under a different name; it is false when the answer omits the field.
	 */
	public boolean needsPhoneBind() {
		return needBindMobile;
	}
}

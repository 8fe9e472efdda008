/*
 * Gson fills these public fields from the init answer's data; fields absent there keep null, zero
 * or false.
 */
package com.galneza.remote.bean;

/**
 * The init answer: the values InitTask copies into AppConfig.
 */
public class InitDao {
	/**
	 * The nested configs have no initializer, so each is null when the answer omits it and needs a
	 * null check before use.
	 */
	public FollowConfig followConfig;
	public ShowBoxConfig showBoxConfig;
	public HeziConfig heziConfig;
	public ValueItem readAgreementConfig;
	public ValueItem privacyItemsDao;
	public String agreementUrl;
	public String pricyUrl;
	public long guestDelaySeconds;
	public int ttActivateLevel;
	public int ttRegLevel;
	public String ttPushRatio;
	public boolean autoLoginEnabled;
	public FloatConfig floatConfig;

	public static class FollowConfig {
		public boolean enabled;
		public long startTime;
	}

	public static class ShowBoxConfig {
		public boolean enabled;
		public String startTime;
		public String packageName;
	}

	public static class HeziConfig {
		public boolean show;
	}

	public static class ValueItem {
		public String value;
	}

	/**
	 * Not a field of InitDao; LoginResponse holds one. Settings is pre-created, so it is non-null
	 * even when the answer omits it.
	 */
	public static class IdentifyConfig {
		public Settings settings = new Settings();

		public static class Settings {
			public boolean enabled;
			public boolean strict;
		}
	}
}

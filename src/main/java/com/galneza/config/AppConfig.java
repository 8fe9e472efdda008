/*
 * Holds the SDK's running state as public static fields shared across the SDK with no locking, so
 * each read sees whatever was last written. Init, login and the role report fill different groups
 * of these fields.
 */
package com.galneza.config;

import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.bean.InitDao;

/**
 * The SDK's running settings: filled at init (server init answer), on login and by the role report.
 */
public class AppConfig {
	public static String serverUrl;
	public static String sdkVersion = "65";
	public static boolean initialized;
	public static boolean isFirst = true;
	public static boolean isFirstInit = true;
	public static boolean isSendRegister;
	public static boolean pendingUidSync;

	public static int appId;
	public static String appKey;
	public static String agent;
	/** The channel this build is published on. */
	public static String channelId = ChannelConfig.channel;
	public static int rhAppId;
	public static String rhSdk;

	public static String userId;
	public static String token;
	/**
	 * EncryptToken is the token IdentifyHelper passes to the identify request's subscriber.
	 */
	public static String EncryptToken;
	public static String sessionId;
	public static String sessionKey;
	public static String accountToken;
	public static String accountExtra;
	public static int userType;
	public static String realName;
	public static String mobile;
	/** Below 0 no limit, 0 blocks every payment, above 0 the largest amount allowed. */
	public static double payLimit = -1;

	public static String roleId;
	public static String serverId;
	public static String roleLevel;
	public static String roleName;
	public static String serverName;

	public static InitDao.FollowConfig followConfig;
	public static InitDao.ShowBoxConfig showBoxConfig;
	public static InitDao.HeziConfig heziConfig;
	/**
	 * These three start as empty objects rather than null, so code reading them before init finds
	 * an object.
	 */
	public static InitDao.ValueItem readAgreementConfig = new InitDao.ValueItem();
	public static InitDao.ValueItem privacyItemsDao = new InitDao.ValueItem();
	public static InitDao.IdentifyConfig identifyConfig = new InitDao.IdentifyConfig();
	public static FloatConfig floatConfig;
	public static String agreementUrl;
	public static String pricyUrl;
	public static long guestDelaySeconds;
	public static int ttActivateLevel;
	public static int ttRegLevel;
	public static boolean autoLoginEnabled;
}

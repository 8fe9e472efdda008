/*
 * build gives the common body; the two other builders start from it and add or overwrite keys.
 * Each call reads AppConfig, the stored agent and the device id afresh.
 */
package com.galneza.remote.params;

import android.content.Context;

import com.galneza.analysis.utils.DeviceInfo;
import com.galneza.config.AppConfig;
import com.galneza.utils.FileUtils;

import java.util.HashMap;

/**
 * Builds the bodies of the platform's calls: the app, the device and the user, plus each call's own
 * values.
 */
public class ParamBuilder {

	public static HashMap<String, Object> build(Context context, String userId, int appId, String channelId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userId);
		params.put("appId", appId);
		params.put("appKey", AppConfig.appKey);
		params.put("channelId", channelId);
		params.put("agent", FileUtils.getAgent(context));
		params.put("deviceId", new DeviceInfo(context).getUuid());
		params.put("ver", AppConfig.sdkVersion);
		// Unix time in whole seconds: 1234567 ms becomes 1234.
		params.put("time", System.currentTimeMillis() / 1000);
		return params;
	}

	public static HashMap<String, Object> buildEventParams(Context context, String uid, int appId, String agent,
			String type) {
		HashMap<String, Object> params = build(context, uid, appId, AppConfig.channelId);
		// Replaces the agent that build read from FileUtils with the one passed in.
		params.put("agent", agent);
		params.put("type", type);
		return params;
	}

	public static HashMap<String, Object> buildRoleParams(Context context, String uid, String roleName,
			String serverId, String roleLevel) {
		// The app id, role id and server name come from AppConfig, not from the arguments, so they
		// must be set before this is called.
		HashMap<String, Object> params = build(context, uid, AppConfig.appId, AppConfig.channelId);
		params.put("roleId", AppConfig.roleId);
		params.put("roleName", roleName);
		params.put("serverId", serverId);
		params.put("serverName", AppConfig.serverName);
		params.put("roleLevel", roleLevel);
		return params;
	}
}

package com.galneza.push;

import android.content.Context;

import com.galneza.utils.PrefsHelper;

/**
 * The push tags and alias of this device. There is no push service here: the tags (app, agent,
 * role) and the alias (uid) are kept in the preferences file "sj_push" for one to subscribe with.
 */
public class PushClient {
	public static final String FILE = "sj_push";

	/** The topics every device of this app and agent listens to. */
	public static void subscribedTopics(Context context, int appId, String agent) {
		// For appId 1001 and agent "a1" this stores "app_1001,agent_a1"; each call replaces the
		// last value.
		new PrefsHelper(context).put(FILE, "topics", "app_" + appId + ",agent_" + agent);
	}

	/** The role's tags, set when the role enters a server. */
	public static void setRoleInfo(Context context, String channelId, String roleId, String serverId, String roleName,
			String serverName, String roleLevel) {
		// Values are joined with commas, so a comma inside roleName or serverName reads as a
		// separator.
		new PrefsHelper(context).put(FILE, "role_tags", "channel_" + channelId + ",server_" + serverId + ",role_"
				+ roleId + ",level_" + roleLevel + ",roleName_" + roleName + ",serverName_" + serverName);
	}

	/** The alias of the logged-in user. */
	public static void setUid(Context context, String uid) {
		new PrefsHelper(context).put(FILE, "alias", uid);
	}
}

// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry here): only the
// members ANSManager calls. It sends nothing; it keeps each call it is given in calls, in order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	public static final List<String> calls = new ArrayList<>();

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		// a setting of the real SDK's sessions; the stand-in keeps no sessions
	}

	public static void setSessionContinueMillis(long millis) {
		// a setting of the real SDK's sessions; the stand-in keeps no sessions
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		calls.add("onEvent:" + eventId + (params == null ? "" : params.toString()));
	}

	public static void onResume(Context context) {
		calls.add("onResume");
	}

	public static void onPause(Context context) {
		calls.add("onPause");
	}

	public static void onKillProcess(Context context) {
		calls.add("onKillProcess");
	}
}

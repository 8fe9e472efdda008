// Stand-in for the ByteDance AppLog SDK's GameReportHelper (not served by any registry here): only
// the member ANSManager calls; it keeps each register event it is given.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
	public static final List<String> registers = new ArrayList<>();

	public static void onEventRegister(String method, boolean success) {
		registers.add(method + ":" + success);
	}
}

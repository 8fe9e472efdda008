// Stand-in for the ByteDance AppLog SDK's InitConfig (not served by any registry here): only the
// members ANSManager calls; it keeps the app id and channel it is given.
package com.bytedance.applog;

public class InitConfig {
	public final String aid;
	public final String channel;

	public InitConfig(String aid, String channel) {
		this.aid = aid;
		this.channel = channel;
	}

	public void setUriConfig(int config) {
		// the real SDK's upload region; the stand-in uploads nothing
	}

	public void setEnablePlay(boolean enable) {
		// the real SDK's play-time reports; the stand-in uploads nothing
	}
}

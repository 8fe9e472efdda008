// Stand-in for the ByteDance AppLog SDK's InitConfig (not served by any registry here): only the
// members ANSManager calls; it keeps what it is given.
package com.bytedance.applog;

public class InitConfig {
	public final String aid;
	public final String channel;
	public int uriConfig;
	public boolean enablePlay;

	public InitConfig(String aid, String channel) {
		this.aid = aid;
		this.channel = channel;
	}

	public void setUriConfig(int config) {
		this.uriConfig = config;
	}

	public void setEnablePlay(boolean enable) {
		this.enablePlay = enable;
	}
}

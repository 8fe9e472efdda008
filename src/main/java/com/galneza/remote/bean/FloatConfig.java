/*
 * Floating icon settings that arrive inside both the init and the login answers; missing fields
 * stay null, zero or false.
 */
package com.galneza.remote.bean;

import java.util.List;

public class FloatConfig {
	public String zkey;
	public String zipUrl;
	public String zipMd5;
	public String logoUrl;
	public int delaySeconds;
	public boolean autoHide;
	public List<String> menuItems;
	public List<String> noticeItems;

	public boolean isAutoHide() {
		return autoHide;
	}
}

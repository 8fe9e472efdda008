package com.galneza.config;

/**
 * The channel this build is published on; "jbg" and "gs" builds show no welcome splash.
 */
public class ChannelConfig {
	/**
	 * Empty unless a build sets it. AppConfig.channelId takes its value only once.
	 */
	public static String channel = "";
}

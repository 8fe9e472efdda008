/*
 * The getChannels answer: a list of channels, each with a code and a name.
 */
package com.galneza.remote.bean;

import java.util.List;

public class AppChannel {
	public List<Item> channels;

	public static class Item {
		public String code;
		public String name;
	}
}

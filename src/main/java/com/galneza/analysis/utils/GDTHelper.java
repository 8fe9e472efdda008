package com.galneza.analysis.utils;

import com.galneza.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * The ad platform's register action: reported once for each uid that logs in on this run.
 */
public class GDTHelper {
	/**
	 * Kept in memory only, so it empties when the process ends and a uid is reported again on the
	 * next run.
	 */
	private static final Set<String> registered = new HashSet<>();

	public static synchronized void register(String uid) {
		// A null uid is ignored. add returns false for a uid already seen, so nothing is logged
		// twice.
		if (uid != null && registered.add(uid)) {
			Logger.info("gdt register uid=" + uid);
		}
	}
}

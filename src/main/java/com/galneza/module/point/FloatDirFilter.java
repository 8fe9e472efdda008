/*
 * Accepts only directories whose names are exactly 32 characters long, so the cleanup leaves every
 * other entry under the scanned folder in place.
 */
package com.galneza.module.point;

import com.galneza.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;

class FloatDirFilter implements FilenameFilter {
	final FloatDirCleanupThread thread;
	FloatDirFilter(FloatDirCleanupThread thread) {
		
		this.thread = thread;
	}

	@Override
	public boolean accept(File dir, String filename) {
		Logger.debug("s.length=" + filename);
		File f = new File(dir, filename);
		return (filename.length() == 32 && f.isDirectory());
	}
}

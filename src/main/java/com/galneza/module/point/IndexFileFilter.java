/*
 * Accepts names starting with index; hasCachedFiles uses it to tell whether an unpacked bundle is
 * present.
 */
package com.galneza.module.point;

import java.io.File;
import java.io.FilenameFilter;

class IndexFileFilter implements FilenameFilter {
	final FloatPointManager manager;
	IndexFileFilter(FloatPointManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("index");
	}
}

/*
 * Accepts a file only when its whole name matches "publishers", which here means exactly that
 * name; null names are rejected.
 */
package com.caltaro.comicshopper.util;

import java.io.File;
import java.io.FilenameFilter;

public class PublisherListFileNameFilter implements FilenameFilter {


	@Override
	public boolean accept(File dir, String filename) {
		if (filename == null) return false;
		
		return filename.matches("publishers");
	}

}

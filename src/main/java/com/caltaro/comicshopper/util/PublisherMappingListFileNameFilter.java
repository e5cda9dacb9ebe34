/*
 * Directory filter that accepts only a file named exactly "publishers", since String.matches must
 * match the whole name; null names are rejected.
 */
package com.caltaro.comicshopper.util;

import java.io.File;
import java.io.FilenameFilter;

public class PublisherMappingListFileNameFilter implements FilenameFilter {


	@Override
	public boolean accept(File dir, String filename) {
		if (filename == null) return false;
		
		return filename.matches("publishers");
	}

}

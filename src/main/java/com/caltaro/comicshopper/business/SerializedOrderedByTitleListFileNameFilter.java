package com.caltaro.comicshopper.business;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the stored files of the current week's list ordered by title: cl-YYYY-MM-DD.ser.
 */
public class SerializedOrderedByTitleListFileNameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename != null && filename.matches("cl-\\d{4}-\\d{2}-\\d{2}\\.ser");
	}
}

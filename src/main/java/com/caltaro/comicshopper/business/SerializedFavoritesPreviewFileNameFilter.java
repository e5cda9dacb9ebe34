package com.caltaro.comicshopper.business;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the stored files of the upcoming week's favourites: spf-YYYY-MM-DD.ser.
 */
public class SerializedFavoritesPreviewFileNameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename != null && filename.matches("spf-\\d{4}-\\d{2}-\\d{2}\\.ser");
	}
}

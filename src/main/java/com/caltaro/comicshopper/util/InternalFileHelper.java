package com.caltaro.comicshopper.util;

import android.content.Context;

import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SerializedFavoritesListFileNameFilter;
import com.caltaro.comicshopper.business.SerializedFavoritesPreviewFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByPublisherListFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByPublisherPreviewFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByTitleListFileNameFilter;
import com.caltaro.comicshopper.business.SerializedOrderedByTitlePreviewFileNameFilter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.io.UTFDataFormatException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * These are all routines for accessing files in internal storage
 * created by Context.openFileOutput().
 *
 */
public class InternalFileHelper {

	private static final String TAG = "InternalFileHelper";
	
	// whether or not to allow the file deletion (must be package protected)
	static boolean allowPurge = true;
	
	/**
	 * The write path appends this suffix, but the read path uses names as given, so readers must
	 * pass the full name ending in ".ser".
	 */
	public static final String SER_SUFFIX = ".ser";

	// these are the filenames of the piles of small files in internal storage
	public static final String DETAILS_FILENAME   = "details";
	public static final String PUBLISHERS_FILENAME = "publishers";
	
	// hold this for details file access
	static final Object[] detailsFileLock = new Object[0];

	Context context;
	
	public InternalFileHelper(Context context) {
		this.context = context;
	}

	/**
	 * Save a serializable object to internal storage.
	 */
	public boolean serializeObjectToInternalStorage(String filename, Serializable o) {
		Timber.v("serializeObjectToInternalStorage(" + filename + ")");

		// False only on IOException, which includes NotSerializableException for a graph with a
		// non-serializable member. MODE_PRIVATE replaces any existing file of that name.
		boolean successful = true;
		FileOutputStream fos = null;

		try {
			fos = context.openFileOutput(filename + SER_SUFFIX, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(o);
		} catch (IOException e) {
			Timber.e(e, filename);
			successful = false;
		} finally {
			IOUtilities.closeStream(fos);
		}

		return successful;
	}

	/**
	 * Deserialize object out of internal storage. Pass the name for an
	 * internal storage filename.
	 * 
	 * @param serializableName
	 * @return Object deserialized
	 */
	public Object deserializeObjectFromInternalStorage(String serializableName) {
		Timber.v("deserializeObjectFromInternalStorage(" + serializableName + ")");

		// Returns null on any failure. Only the three malformed-content cases (bad stream header,
		// bad UTF data, truncated file) delete the file; a missing file, other I/O errors, unknown
		// classes and runtime errors leave it in place.
		boolean fileIsCorrupt = false;
		Object object = null;

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// The name is used as is, with no suffix added.
			fis = context.openFileInput(serializableName);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
		} catch (StreamCorruptedException e) {
			Timber.e(e, serializableName + " " + e.toString());
			// requires deletion after
			fileIsCorrupt = true;
		} catch (UTFDataFormatException e) {
			Timber.e(e, serializableName + " " + e.toString());
			// requires deletion after
			fileIsCorrupt = true;
		} catch (EOFException e) {
			Timber.e(e, serializableName + " " + e.toString());
			// requires deletion after
			fileIsCorrupt = true;
		} catch (FileNotFoundException e) {
			Timber.e(serializableName + " " + e.toString());
			// no need for delete after
		} catch (IOException e) {
			Timber.e(e, serializableName + " " + e.toString());
			// no need for delete after
		} catch (ClassNotFoundException e) {
			Timber.e(e, serializableName + " " + e.toString());
			// no need for delete after
		} catch (RuntimeException e) {
			Timber.e(e, serializableName + " " + e.toString());
			// no need for delete after
		} finally {
			IOUtilities.closeStream(ois);
			IOUtilities.closeStream(fis);
		}

		// Runs after the finally block has closed the stream on the file.
		if (fileIsCorrupt) {
			Timber.d("deserializeObjectFromInternalStorage(" + serializableName
					+ ") file was corrupt, deleting");
			context.deleteFile(serializableName);
		}

		return object;
	}

	/**
	 * 
	 * @param listType
	 * @param listKind 1 = LIST_KIND, 2 = PREVIEW_KIND
	 * @param listsBack
	 * @return filename of the chosen list, or null
	 */
	public String getMostRecentListFilename(int listType, int listKind,
			int listsBack) {
		Timber.v("getMostRecentList(" + listType + ", " + listKind + ", "
				+ listsBack + ")");

		String filenameOfListToUse = null;

		String[] filenamesFlat = getListFiles(listType, listKind);
		if (filenamesFlat.length == 0) {
			return null;
		}
		// Reverse order puts the newest date first.
		SortedMap<Long, String> filenames = new TreeMap<Long, String>(
				Collections.reverseOrder());
		StringBuilder keyBuff = new StringBuilder();
		for (String filename : filenamesFlat) {
			String[] parts = filename.split("(-|\\.)"); // TYP-2012-05-01.ser
			if (parts.length < 4) {
				Timber.w("Unexpected filename: %s", filename);
			} else {
				keyBuff.setLength(0);
				// The key orders by date only while month and day stay two digits wide, for
				// example 20120501 before 20121101.
				keyBuff.append(parts[1]).append(parts[2]).append(parts[3]); // 20120501
				String key = keyBuff.toString();
				try {
					// A second file with the same date replaces the first in the map.
					filenames.put(Long.parseLong(key), filename);
				} catch (NumberFormatException e) {
					// if the file is not as expected, don't use that list at all
					Timber.e(e.toString());
					return null;
				}
			}
		}

		// With listsBack 0 the newest list is chosen, with 1 the one before it, and with 3 of
		// three lists the result is null. A negative value never reaches 0 in the loop, so the
		// oldest is returned.
		if (listsBack < filenames.size()) {
			for (Map.Entry<Long, String> entry : filenames.entrySet()) {
				filenameOfListToUse = entry.getValue();
				if (listsBack == 0)
					break;
				--listsBack;
			}
		} else {
			filenameOfListToUse = null;
		}

		Timber.v("getMostRecentList returning %s", filenameOfListToUse);
		return filenameOfListToUse;
	}

	/**
	 * Deserialize any saved list of comics from internal storage.
	 * 
	 */
	public Object getMatchingList(int listType, int listKind, String listDate) {
		Timber.v("getMatchingList(" + listType + ", " + listKind + ", "
				+ listDate + ")");

		Object list = null;
		String filenameOfListToUse = null;

		String[] filenames = getListFiles(listType, listKind);
		if (filenames.length != 0) {
			StringBuilder keyBuff = new StringBuilder();
			for (String filename : filenames) {
				String[] parts = filename.split("(-|\\.)"); // TYP-2012-05-01.ser
				if (parts.length < 4) {
					Timber.w("Unexpected filename: %s", filename);
				} else {
					keyBuff.setLength(0);
					// The date is rebuilt with dashes to compare with listDate, and the first
					// match wins.
					keyBuff.append(parts[1]).append("-").append(parts[2])
							.append("-").append(parts[3]); // 2012-05-01
					if (keyBuff.toString().equals(listDate)) {
						Timber.v(filename + " MATCHED " + listDate);
						filenameOfListToUse = filename;
						break;
					}
				}
			}

			if (null != filenameOfListToUse) {
				list = deserializeObjectFromInternalStorage(filenameOfListToUse);
			}
		}

		return list;
	}

	/**
	 * Lists the internal files for the given list type and kind.
	 * 
	 * @param listType 0 = ordered by title, 1 = ordered by publisher, 2 = favorites
	 * @param listKind 1 = LIST_KIND, 2 = PREVIEW_KIND
	 * @return matching filenames, or all files if the combination is unknown
	 */
	private String[] getListFiles(int listType, int listKind) {
		Timber.v("getListFiles(" + listType + ", " + listKind + ")");

		String[] filenames = null;

		// At most one condition matches. An unknown type and kind leaves the filter null, so every
		// internal file comes back, including the details and publishers files.
		FilenameFilter filter = null;
		if (0 == listType && 1 == listKind) {
			filter = new SerializedOrderedByTitleListFileNameFilter();
		}
		if (1 == listType && 1 == listKind) {
			filter = new SerializedOrderedByPublisherListFileNameFilter();
		}
		if (2 == listType && 1 == listKind) {
			filter = new SerializedFavoritesListFileNameFilter();
		}
		if (0 == listType && 2 == listKind) {
			filter = new SerializedOrderedByTitlePreviewFileNameFilter();
		}
		if (1 == listType && 2 == listKind) {
			filter = new SerializedOrderedByPublisherPreviewFileNameFilter();
		}
		if (2 == listType && 2 == listKind) {
			filter = new SerializedFavoritesPreviewFileNameFilter();
		}

		filenames = context.fileList();
		if (filter != null) {
			List<String> filteredList = new ArrayList<>();
			for (String filename : filenames) {
				// Only the name is given; the directory argument is null.
				if (filter.accept(null, filename)) filteredList.add(filename);
			}
			Timber.v("filtered: %s", filteredList);
			filenames = filteredList.toArray(new String[filteredList.size()]);
		}

		return filenames;
	}

	/**
	 * Read file PUBLISHERS_FILENAME and return its contents as one String.
	 * Note that file might not exist, if it doesn't return null.
	 */
	public String getPublishers() {
		String content = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(PUBLISHERS_FILENAME);
			// The whole file is read into memory and decoded with the platform default charset.
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			OutputStream bufferOutputStream = new BufferedOutputStream(byteArrayOutputStream, 4096);
			IOUtilities.copy(fis, bufferOutputStream);
			// The buffered stream must be flushed before toString, or its last bytes never reach
			// the byte array.
			bufferOutputStream.flush();
			content = byteArrayOutputStream.toString();
		} catch (IOException e) {
			Timber.e(e, PUBLISHERS_FILENAME);
		} finally {
			IOUtilities.closeStream(fis);
		}
		return content;
	}

	/**
	 * Write or rewrite to file PUBLISHERS_FILENAME.
	 * @param publishersAsString
	 */
	public void putPublishers(String publishersAsString) {
		FileOutputStream fos = null;
		ByteArrayInputStream bais = null;
		try {
			// MODE_PRIVATE replaces previous content. getBytes uses the default
			// charset, as getPublishers does when reading.
			fos = context.openFileOutput(PUBLISHERS_FILENAME, Context.MODE_PRIVATE);
			bais = new ByteArrayInputStream(publishersAsString.getBytes());
			IOUtilities.copy(bais, fos);
		} catch (IOException e) {
			Timber.e(e, PUBLISHERS_FILENAME);
		} finally {
			IOUtilities.closeStream(fos);
			IOUtilities.closeStream(bais);
		}
	}

	/**
	 * For the chosen kind and type, gather the files for that and
	 * delete all that are old, as defined by maxFileAgeDays.
	 * 
	 * @param maxFileAgeDays
	 * @param listType
	 * @param listKind
	 */
	public void purgeFiles(int maxFileAgeDays, int listType, int listKind) {
		long nowMillis = System.currentTimeMillis();
		String[] retentionFiles = getListFiles(listType, listKind);
		// binarySearch below needs this sorted array.
		Arrays.sort(retentionFiles);

		File[] allFiles = context.getFilesDir().listFiles();
		for (File file : allFiles) {
			// Only list files of this type and kind are checked. An unknown combination puts every
			// internal file in the set.
			if (-1 < Arrays.binarySearch(retentionFiles, file.getName())) {
				Timber.v("file " + file.getName() + ", lastMod == " +
						new Date(file.lastModified()));
				// milliseconds per day
				int fileDaysOld = (int)((nowMillis - file.lastModified()) / 86400000L);
				Timber.v("fileDaysOld %s", fileDaysOld);
				// Integer division truncates, so a file 47 hours old counts as 1 day.
				// maxFileAgeDays 0 deletes every matching file.
				if (fileDaysOld >= maxFileAgeDays) {
					Timber.v("deleting %s", file.getName());
					// With allowPurge false the loop still runs and logs, but keeps the files.
					if (allowPurge) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * For single global map of memory resident details, read file.
	 */
	public DetailsDataMap getDetails() {
		// The lock is static, so reads and writes through these two methods are serialized across
		// all instances.
		synchronized (detailsFileLock) {
			String filename = DETAILS_FILENAME + SER_SUFFIX;
			return (DetailsDataMap) deserializeObjectFromInternalStorage(filename);
		}
	}

	/**
	 * For single global memory resident map of details, rewrite
	 * the details file. 
	 * 
	 * @param detailsDataMap
	 */
	public void putDetails(DetailsDataMap detailsDataMap) {
		synchronized (detailsFileLock) {
			// No suffix here because the serializer appends it, giving the same "details.ser" that
			// getDetails reads.
			String filename = DETAILS_FILENAME;
			serializeObjectToInternalStorage(filename, detailsDataMap);
		}
	}
	
}

/*
 * Holds comic details keyed by Long ids and writes them in a hand-written Externalizable format.
 * getCoverImageMap maps each key to its detail's thumbnail. getDetailsDataDates returns the
 * distinct release times in ascending order, computed once under a lock and cached until
 * readExternal clears the flag. writeExternal and readExternal must keep the same field order for
 * each entry.
 */
package com.caltaro.comicshopper.business;

import com.caltaro.comicshopper.model.Detail;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;

public class DetailsDataMap implements Serializable, Externalizable {

	static final long serialVersionUID = 1L;
	static final long versionID = 1L;

	public HashMap<Long, Detail> detailsData;
	boolean datesInitialized = false;
	/**
	 * Guards the lazy date cache; the cache reflects detailsData only as of the first call after
	 * construction or readExternal, since direct changes to the map do not clear datesInitialized.
	 */
	private final Object lock = new Object();
	private long[] detailDates;

	public DetailsDataMap() {
		detailsData = new HashMap<Long, Detail>(0);
	}
	
	public DetailsDataMap(HashMap<Long, Detail> details) {
		detailsData = details;
	}
	
	public Map<Long, String> getCoverImageMap() {
		Map<Long, String> coverImageMap = new HashMap<Long, String>(detailsData.size());
		for (Entry<Long, Detail> entry : detailsData.entrySet()) {
			coverImageMap.put(entry.getKey(), entry.getValue().thumb);
		}
		return coverImageMap;
	}

	/**
	 * The TreeSet removes duplicate release times and sorts them ascending; for example, releases
	 * 300, 100, 300 give [100, 300]. Later calls return the same array instance, so callers share
	 * it.
	 */
	public long[] getDetailsDataDates() {
		synchronized (lock) {
			if (!datesInitialized) {
				TreeSet<Long> dateTreeSet = new TreeSet<Long>();
				for (Detail oneDetail : detailsData.values()) {
					dateTreeSet.add(oneDetail.release);
				}
				datesInitialized = true;
				detailDates = new long[dateTreeSet.size()];
				int index = 0;
				for (Long oneDate : dateTreeSet) {
					detailDates[index] = oneDate;
					++index;
				}
			}
			return detailDates;
		}
	}
	
	// Externalize method overriding
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Layout: version, entry count, then for each entry the key followed by the detail fields
		// in a fixed order; writeUTF throws NullPointerException on a null string field.
		out.writeLong(versionID);
		out.writeInt(detailsData.size());
		for (Entry<Long, Detail> entry : detailsData.entrySet()) {
			out.writeLong(entry.getKey().longValue());
			Detail details = entry.getValue();
			out.writeLong(details.bid);
			out.writeUTF(details.title);
			out.writeUTF(details.previewID);
			out.writeLong(details.release);
			out.writeUTF(details.desc);
			out.writeUTF(details.img);
			out.writeUTF(details.thumb);
			out.writeUTF(details.writer);
			out.writeUTF(details.artist);
			out.writeUTF(details.coverArtist); 
		}		
	}

	// Externalize method overriding
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		in.readLong(); // version, currently unused
		int mapSize = in.readInt();
		detailsData = new HashMap<>(mapSize);
		for (int i = 0; i < mapSize; ++i) {
			Long key = in.readLong();
			Long bid = in.readLong();
			String title = in.readUTF();
			String previewID = in.readUTF();
			long release = in.readLong();
			String desc = in.readUTF();
			String img = in.readUTF();
			String thumb = in.readUTF();
			String writer = in.readUTF();
			String artist = in.readUTF();
			String coverArtist = in.readUTF();
			Detail details = new Detail(bid, title, previewID, release, desc, img, thumb, writer, artist, coverArtist);
			detailsData.put(key, details);
		}		
		// Clears the cached dates so the next getDetailsDataDates call rebuilds them from the
		// newly read map.
		datesInitialized = false;
	}
	
}

/*
 * Maps Long keys to Long values alongside a date-part string. It writes both in a hand-written
 * Externalizable layout: a leading long, the date part, the entry count, then key/value pairs.
 */
package com.caltaro.comicshopper.business;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map.Entry;

public class FavoriteMap implements Serializable, Externalizable {

	static final long serialVersionUID = 1L;

	// not final because there will be a default constructor, whose fields should be settable
	public HashMap<Long, Long> favorites;
	public String fileDatePart;
	
	public FavoriteMap() {
		favorites = new HashMap<Long, Long>(0);
	}
	
	@Override
	public String toString() {
		return fileDatePart + ": " + favorites.size();
	}
	
	public FavoriteMap(HashMap<Long, Long> inFavorites, String filePart) {
		favorites = inFavorites;
		fileDatePart = filePart;
	}

	// Externalize method overriding
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// writeExternal puts serialVersionUID in this slot; it is read here and discarded.
		in.readLong(); // version, currently unused
		fileDatePart = in.readUTF();
		int mapSize = in.readInt();
		HashMap<Long, Long> newMap = new HashMap<Long, Long>(mapSize);
		for (int i = 0; i < mapSize; ++i) {
			Long key = in.readLong();
			Long value = in.readLong();
			newMap.put(key, value);
		}
		// The new map is assigned only after every pair has been read, so a failed read leaves the
		// previous map in place.
		favorites = newMap;
	}

	// Externalize method overriding
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(serialVersionUID);
		// writeUTF throws NullPointerException if fileDatePart is null, as it is after the
		// no-argument constructor.
		out.writeUTF(fileDatePart);
		HashMap<Long, Long> oldMap = favorites;
		out.writeInt(oldMap.size());
		for (Entry<Long, Long> entry : oldMap.entrySet()) {
			out.writeLong(entry.getKey());
			out.writeLong(entry.getValue());
		}		
	}

}

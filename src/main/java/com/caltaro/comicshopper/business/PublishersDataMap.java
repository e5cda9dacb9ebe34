package com.caltaro.comicshopper.business;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

/**
 * String-keyed maps plus a list date and time. The version written first decides how readExternal
 * parses the rest.
 */
public class PublishersDataMap implements Serializable, Externalizable {
    static final long serialVersionUID = 2L;

    // 2 - add listTime
	// 3 - for now, if Integer at Key ID, cast as int
    static final long versionID = 3L;

    public ArrayList<HashMap<String, Object>> publishersDataList;
    public String listDate;
    public long listTime;

    public PublishersDataMap() {
        publishersDataList = new ArrayList<>(0);
    }

    public PublishersDataMap(ArrayList<HashMap<String, Object>> publishersList, String theListDate, long theListTime) {
        publishersDataList = publishersList;
        listDate = theListDate;
        listTime = theListTime;
    }

    // Externalize method overriding
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Always writes version 3, so every "ID" value must be an Integer for the data to read
        // back.
        out.writeLong(versionID);
        out.writeUTF(listDate);
        out.writeLong(listTime);
        int listSize = publishersDataList.size();
        out.writeInt(listSize);
        for (int i = 0; i < listSize; ++i) {
            HashMap<String, Object> currentPublisherMap = publishersDataList.get(i);
            out.writeInt(currentPublisherMap.size());
            for (Entry<String, Object> currentEntry : currentPublisherMap.entrySet()) {
                out.writeUTF(currentEntry.getKey());
                out.writeObject(currentEntry.getValue());
            }
        }
    }

    // Externalize method overriding
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Data at version 1 or lower has no listTime, so the field keeps its existing value.
        long versionRead = in.readLong();
        listDate = in.readUTF();
        if (1 < versionRead) {
            listTime = in.readLong();
        }
        int listSize = in.readInt();
        publishersDataList = new ArrayList<>(listSize);
        for (int i = 0; i < listSize; ++i) {
            int mapSize = in.readInt();
            if (1000 < mapSize) {
                // Skip oversized maps rather than constructing them; their entries are still read
                // so the next map starts where it should
                for (int j = 0; j < mapSize; ++j) {
                    in.readUTF();
                    in.readObject();
                }
                continue;
            }
            HashMap<String, Object> currentHashMap = new HashMap<String, Object>(mapSize);
            for (int j = 0; j < mapSize; ++j) {
                String stringKey = in.readUTF();
                Object objectValue = in.readObject(); // should never be null
                if ("ID".equals(stringKey)) {
                    // ID is stored as Integer from version 3 on, as Long before
                    // Up to version 2, ID was a Long; intValue keeps only the low 32 bits, so
                    // values outside int range change. A value of any other type throws
                    // ClassCastException.
                    Integer writeInteger = 2 < versionRead ? (Integer) objectValue : Integer.valueOf(((Long) objectValue).intValue());
                    currentHashMap.put(stringKey, writeInteger);
                } else {
                    currentHashMap.put(stringKey, objectValue);
                }
            }
            publishersDataList.add(currentHashMap);
        }
    }

}

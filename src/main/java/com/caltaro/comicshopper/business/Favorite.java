/*
 * Record of one favorite: id, count, type and source codes, two match strings, and created and
 * modified times, all final and set once in the constructor.
 */
package com.caltaro.comicshopper.business;

public class Favorite {

	public final Long id;
	public final Integer count;
	public final int type;
	public final int source;
	public final String match1;
	public final String match2;
	public final long created;
	public final long modified;
	
	public Favorite(long inID, int inCount, int inType, int inSource, String inMatch1, String inMatch2, long inCreated, long inModified) {
		id = inID;
		count = inCount;
		type = inType;
		source = inSource;
		match1 = inMatch1;
		match2 = inMatch2;
		created = inCreated;
		modified = inModified;
	}
	
}

package com.caltaro.comicshopper.util;

/**
 * Class representing the results of either a successful GET for a new list which
 * the retrieved HTTP Entity converted to String, or the status code if GET failed.
 * 
 *
 */
public class ListResponseData {

	public int statusCode;
	public String listDate;
	String entityAsString;
	public Long retryAfter;

	/**
	 * Only status and list date are printed, while the entity text and retryAfter are left out.
	 */
	@Override
	public String toString() {
		return new StringBuilder()
			.append(statusCode).append(": ").append(listDate)
			.toString();
	}
	
}

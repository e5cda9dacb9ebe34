/*
 * Decides whether each list type should be fetched again, using stored retrieval and attempt
 * times, the stored list's release and update dates, and the current Pacific-time day and hour.
 * isTimeToGetNewList(int) reads that state through PreferencesUtil and ListUtil, then delegates.
 * The detail list is refetched when either weekly list was retrieved after it. This week's list
 * and next week's preview list are checked against a Wednesday cutoff. In the later part of the
 * week a fetch that would otherwise happen waits until four hours after the last attempt.
 * CalendarUtil and ListUtil can be swapped through setters.
 */
package com.caltaro.comicshopper.business;

import android.content.Context;

import com.caltaro.comicshopper.util.CalendarUtil;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;
import com.caltaro.comicshopper.util.TimeZoneUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class ListLogic {

    private CalendarUtil calendarUtil = new CalendarUtil();
    ListUtil listUtil;
    private final SimpleDateFormat debugDateFormat = new SimpleDateFormat("E M/d/y HH:mm:ss z", Locale.getDefault());
    /**
     * Both formatters serve only log output; the second is fixed to Los Angeles time in the
     * constructor.
     */
    private final SimpleDateFormat debugDateFormatPacificTimezone = new SimpleDateFormat("E M/d/y HH:mm:ss z", Locale.US);

    public ListLogic(Context inContext) {
        debugDateFormatPacificTimezone.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        listUtil = new ListUtil(inContext);
        TimeZoneUtil.refreshTimezone();
    }
    
	public boolean isTimeToGetNewList(int listType) {
		boolean getNewList = false;
		
		PreferencesUtil prefUtil = PreferencesUtil.getInstance();
		long listLastRetrievalTime = prefUtil.getListLastRetrievalTime(listType);
		// Zero means the list was never retrieved, so a fetch is due whatever the type.
		if (0 == listLastRetrievalTime) {
			Timber.d("No existing last retrieval date, returning true");
			return true; 
		}
		long listLastAttemptedTime = prefUtil.getListLastAttemptedTime(listType);
		
		// handle details list
		if (SelectComicModelListMeta.DETAIL_LIST_TYPE == listType) {
			getNewList = isTimeToGetNewDetailsList(listLastRetrievalTime);
		} else {
			// handle other lists
			Date lastListDate = getLastListReleaseDate(listType);
			if (lastListDate == null) {
				Timber.d("No existing last list date, returning true");
				return true;
			}
			// The current week's release date is passed on so a preview list with the same date is
			// fetched again.
			Date lastCurrentDate = getLastListReleaseDate(SelectComicModelListMeta.COMIC_LIST_THIS_WEEK_TYPE);
			Date updateDate = getListUpdatedDate(listType);
			getNewList = isTimeToGetNewList(listType, lastListDate, listLastAttemptedTime, lastCurrentDate, updateDate);
			Timber.d("returning %s", getNewList);
		}

		return getNewList;
	}
	
	protected CalendarUtil getCalendarUtil() {
		return calendarUtil;
	}

	protected void setCalendarUtil(CalendarUtil inCalendarUtil) {
		calendarUtil = inCalendarUtil;
	}
	
    /**
     * Handles only this week's comic list and next week's preview list; any other type returns
     * false. lastListDate must be non-null because it is formatted for the log before any branch.
     */
    public boolean isTimeToGetNewList(int listType, Date lastListDate, 
			long listLastAttemptedTime, Date lastCurrentDate, Date updatedDate) {
		Calendar todayThisHourCalendarPacificTimezone = getCalendarUtil().getTodayThisHourCalendarPacificTimezone();
		Timber.d("todayCalendarPacificTimezone == %s", debugDateFormatPacificTimezone.format(todayThisHourCalendarPacificTimezone.getTime()));
		Date today = todayThisHourCalendarPacificTimezone.getTime();
		int dayOfWeek = todayThisHourCalendarPacificTimezone.get(Calendar.DAY_OF_WEEK);
		int hourOfDay = todayThisHourCalendarPacificTimezone.get(Calendar.HOUR_OF_DAY);
		Timber.d("listType == %s", listType);
		Timber.d("today == %s", debugDateFormatPacificTimezone.format(today));
		Timber.d("last list == %s", debugDateFormat.format(lastListDate));
		Timber.d("dayOfWeek == %s", dayOfWeek);
		Timber.d("hourOfDay == %s", hourOfDay);
		boolean getNewList = false;
		if (SelectComicModelListMeta.COMIC_LIST_THIS_WEEK_TYPE == listType) {
			getNewList = isTimeToGetComicList(lastListDate, listLastAttemptedTime, dayOfWeek, hourOfDay);
		} else if (SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE == listType) {
			Timber.d("updated date == %s", updatedDate == null ? 
					"null" : debugDateFormat.format(updatedDate));
			getNewList = isTimeToGetPreviewList(lastListDate, updatedDate, listLastAttemptedTime, dayOfWeek, hourOfDay, lastCurrentDate);			
		}

		return getNewList;
	}

	/**
	 * For example, Monday at 17:00 with a list dated before last Wednesday returns true, while
	 * Monday at 19:00 compares with this Wednesday and also applies the four-hour retry gate.
	 */
	private boolean isTimeToGetComicList(Date lastListDate, long listLastAttemptedTime, int dayOfWeek,
								 int hourOfDay) {
		boolean getNewList = true;

		// is today Sun, or Mon before 6pm, use last week as cutoff
		if ((Calendar.SUNDAY == dayOfWeek || Calendar.MONDAY == dayOfWeek) &&
				(Calendar.SUNDAY == dayOfWeek || 18 > hourOfDay)) {
			// previous week's Wednesday as cutoff
			Date lastWednesday = getCalendarUtil().getDate(Calendar.WEDNESDAY, -1);
			getNewList = lastListDate.before(lastWednesday);
		} else {
			// this week's Wednesday as cutoff
			Date thisWednesday = getCalendarUtil().getDate(Calendar.WEDNESDAY, 0);
			getNewList = lastListDate.before(thisWednesday);
			if (getNewList) {
				// only retry once 4 hours have passed since the last attempt
				getNewList = System.currentTimeMillis() > (listLastAttemptedTime + 14400000L);
				Timber.d("isTime was true, after checking listLastAttemptedTime, now %s", getNewList);
			}
		}

		return getNewList;
	}
    
	/**
	 * A null updated date, or a release date equal to the current week's, forces a fetch before any cutoff
	 * check. This Wednesday is the cutoff only when dayOfWeek is Wednesday or later and the hour
	 * is at least 18. For example, Thursday at 10:00 is compared with last Wednesday.
	 */
	private boolean isTimeToGetPreviewList(Date lastListDate, Date updatedDate, long listLastAttemptedTime, 
			int dayOfWeek, int hourOfDay, Date updateOnDate) {
		boolean getNewList = true;
		Date wednesdayCutoff;
		if (null == updatedDate) {
			return true;
		}
		// updateOnDate is the current week's list release date, passed in by the caller as
		// lastCurrentDate.
		if (lastListDate.equals(updateOnDate)) {
			Timber.d("comiclist and preview same release date");
			return true;
		}

		// have updated more recently than last Wednesday?
		// is today Wed, Thurs, Fri or Sat after 6pm use this Wednesday as cutoff
		if (Calendar.WEDNESDAY <= dayOfWeek &&
				18 <= hourOfDay) {
			// Calendar numbers Sunday as 1 and Saturday as 7, so Sunday, Monday and Tuesday always
			// take the else branch.
			wednesdayCutoff = getCalendarUtil().getDate(Calendar.WEDNESDAY, 0);
			Timber.d("comparing last update to this Wednesday");
			getNewList = updatedDate.before(wednesdayCutoff);
			if (getNewList) {
				// only retry once 4 hours have passed since the last attempt
				getNewList = System.currentTimeMillis() > (listLastAttemptedTime + 14400000L);
				Timber.d("isTime was true, after checking listLastAttemptedTime, now %s", getNewList);
			}
		} else {
			wednesdayCutoff = getCalendarUtil().getDate(Calendar.WEDNESDAY, -1);
			Timber.d("comparing last update to last Wednesday");
			// This branch applies no four-hour retry gate, so a list updated before last Wednesday
			// is fetched on every check.
			getNewList = updatedDate.before(wednesdayCutoff);
		}

		return getNewList;
	}

	/**
	 * Compares the detail list's retrieval time with those of the two weekly lists; for example,
	 * details retrieved at 500 and this week's list at 700 returns true. Equal times do not
	 * trigger a fetch.
	 */
	boolean isTimeToGetNewDetailsList(long listLastRetrievalTime) {
		boolean getNewList = false;
		PreferencesUtil prefUtil = PreferencesUtil.getInstance();
		if (prefUtil.getListLastRetrievalTime(SelectComicModelListMeta.COMIC_LIST_THIS_WEEK_TYPE) > listLastRetrievalTime) {
			getNewList = true;
			Timber.d("Current list newer than detail list");
		} else if (prefUtil.getListLastRetrievalTime(SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE) > listLastRetrievalTime) {
			getNewList = true;
			Timber.d("Preview list newer than detail list");
		}
		return getNewList;
	}

	/**
	 * Returns null when ListUtil has no stored metadata for the type, which
	 * isTimeToGetNewList(int) treats as a reason to fetch.
	 */
	public Date getLastListReleaseDate(int listType) {
		Date listReleaseDate = null;
		SelectComicModelListMeta theList = listUtil.getSelectComicModelListMeta(listType, null);
		if (theList != null) {
			listReleaseDate = theList.releaseDate;
		}
		return listReleaseDate;
	}
	
	/**
	 * Null when there is no metadata, no model list, or no updated time; a null result makes the
	 * preview check return true.
	 */
	private Date getListUpdatedDate(int listType) {
		Date updatedDate = null;
		SelectComicModelListMeta theListMeta = listUtil.getSelectComicModelListMeta(listType, null);
		if (theListMeta != null) {
			SelectComicModelList theList = theListMeta.getModelList();
			if (theList != null && theList.updated != null) {
				updatedDate = new Date(theList.updated);
			}
		}
		return updatedDate;
	}

	public ListUtil getListUtil() {
		return listUtil;
	}

	public void setListUtil(ListUtil inListUtil) {
		listUtil = inListUtil;
	}
    
}

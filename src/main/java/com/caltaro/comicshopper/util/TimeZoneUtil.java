package com.caltaro.comicshopper.util;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtil
{
  /**
   * Touches the default time zone's short display name and ID, ignoring any failure.
   */
  public static void refreshTimezone()
  {
    // The results are discarded, and any Exception or AssertionError is swallowed silently.
    try {
      TimeZone tz = TimeZone.getDefault();
      tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
      tz.getID();
    } catch (AssertionError | Exception e) {
    }
  }
}

package com.caltaro.comicshopper.db;

import android.provider.BaseColumns;

/**
 * _ID and _COUNT come from BaseColumns. The letters below are the stored column names, so changing
 * one needs a migration.
 */
public class FavoriteColumns implements BaseColumns {
    // int - Type of favorite user entered
    public static final String TYPE = "t";

    // String - User entered match string to search for
    public static final String MATCH1 = "m1";

    // String - User entered match string to search for
    public static final String MATCH2 = "m2";

    // int - The source of this favorite
    public static final String SOURCE = "s";

    // date - The date this favorite was created
    public static final String DATE_CREATED = "c";

    // date - The date this favorite matched last
    public static final String DATE_LAST_MATCHED = "l";

    // Source - Who created this favorite
    public static final int USER_SOURCE = 11;
    /**
     * The source values are stored in SOURCE, and TITLE_TYPE is stored in TYPE.
     */
    public static final int APP_SOURCE = 12;

    // Type - Does this favorite represent a comic title
    public static final int TITLE_TYPE = 1;
}

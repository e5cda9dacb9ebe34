/*
 * Lists the announcement kinds. getByName maps a string to one of them, ignoring case, and returns
 * null for an unknown or null name.
 */
package com.caltaro.comicshopper.c2dm.shared;

public enum AnnouncementType {

    CURRENT_LIST_UPDATED,

    UPCOMING_LIST_UPDATED,

    BETA_LIST_UPDATED,
    ALPHA_LIST_UPDATED,

    DETAIL_LIST_UPDATED,

    PUBLISHER_LIST_UPDATED,

    APP_VERSION_UPDATED,

    PING;

    public static AnnouncementType getByName(final String name) {
        for (AnnouncementType type : AnnouncementType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}

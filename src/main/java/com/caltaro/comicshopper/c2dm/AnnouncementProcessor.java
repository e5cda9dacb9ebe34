/*
 * Turns an incoming announcement into background work. Each of the four list-update types
 * schedules its matching retrieval worker, and every other type is only logged. Scheduling happens
 * only when the "AU" flag in the "CSPREFS" preferences is true, and that flag counts as true if it
 * has never been stored.
 */
package com.caltaro.comicshopper.c2dm;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltaro.comicshopper.c2dm.shared.AnnouncementType;
import com.caltaro.comicshopper.work.RetrieveCurrentListWorker;
import com.caltaro.comicshopper.work.RetrieveDetailListWorker;
import com.caltaro.comicshopper.work.RetrievePublisherListWorker;
import com.caltaro.comicshopper.work.RetrieveUpcomingListWorker;

import timber.log.Timber;

public class AnnouncementProcessor {

    public static void process(final Context context, final AnnouncementType aType, final String payload) {

        // A null aType fails every equals check here, so it goes to the warning branch instead of
        // throwing.
        if (!AnnouncementType.CURRENT_LIST_UPDATED.equals(aType)
                && !AnnouncementType.UPCOMING_LIST_UPDATED.equals(aType)
                && !AnnouncementType.DETAIL_LIST_UPDATED.equals(aType)
                && !AnnouncementType.PUBLISHER_LIST_UPDATED.equals(aType)) {

            Timber.w("Unhandled aType: %s", aType);

        } else {

            SharedPreferences csprefs = context.getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
            final boolean autoUpdateSetting = csprefs.getBoolean("AU", true);
            Timber.d("autoUpdateSetting == %s", autoUpdateSetting);

            if (autoUpdateSetting) {

                // Only one of these checks can match, because the outer branch lets through only
                // these four types. Each call passes its own short tag to scheduleWork.
                if (AnnouncementType.CURRENT_LIST_UPDATED.equals(aType)) {
                    RetrieveCurrentListWorker.scheduleWork(context, "ac");
                }
                if (AnnouncementType.UPCOMING_LIST_UPDATED.equals(aType)) {
                    RetrieveUpcomingListWorker.scheduleWork(context, "au");
                }
                if (AnnouncementType.DETAIL_LIST_UPDATED.equals(aType)) {
                    RetrieveDetailListWorker.scheduleWork(context, "ad");
                }
                if (AnnouncementType.PUBLISHER_LIST_UPDATED.equals(aType)) {
                    RetrievePublisherListWorker.scheduleWork(context, "ap");
                }

            } // end if AutoUpdate is on

        }

    }

}

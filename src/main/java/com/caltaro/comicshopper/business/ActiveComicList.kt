/*
 * Holds the currently selected comic list meta under a lock and announces changes through
 * BackingDataChangedObservable. Each setter decides inside the lock whether anything changed, then
 * notifies outside it, so listener callbacks never run while the lock is held. Getters read under
 * the same lock and return fallback values (null, 0, false or UNKNOWN_LIST_TYPE) when no list is
 * selected.
 */
package com.caltaro.comicshopper.business

import android.content.Context
import com.caltaro.comicshopper.activity2.BaseActivity
import com.caltaro.comicshopper.util.ListUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.ArrayList
import javax.inject.Inject
import timber.log.Timber

class ActiveComicList @Inject constructor(
    @ApplicationContext private val context: Context,
    private val backingDataChangedObservable: BackingDataChangedObservable
) {
    /**
     * Guards currentListMeta and the weekItemId reset in resetActiveListParameters.
     */
    private val lock = Object()
    private var currentListMeta: SelectComicModelListMeta? = null
    var weekItemId: Int = 1

    // does not set weekItemId

    fun setActiveComicModelListMeta(listMeta: SelectComicModelListMeta) {
        Timber.v("setActiveComicModelListMeta($listMeta)")
        val wasChanged: Boolean
        synchronized(lock) {
            // This is an identity check: an equal but distinct meta object still counts as a
            // change and notifies, while the same instance is a no-op.
            wasChanged = currentListMeta !== listMeta
            if (wasChanged) {
                currentListMeta = listMeta
            }
        }

        // Notifying here, after the synchronized block, keeps listeners and the SessionData reload
        // from running under the lock.
        if (wasChanged) {
            backingDataChangedObservable.backingDataChanged("setActiveComicModelListMeta($listMeta)")
        }
    }

    fun getActiveComicModelListMeta(): SelectComicModelListMeta? {
        synchronized(lock) {
            return currentListMeta
        }
    }

    fun setActiveListParameters(
        comicListType: Int?,
        releaseDateString: String?
    ) {
        Timber.v("setActiveListParameters($comicListType, $releaseDateString)")
        val wasChanged: Boolean
        synchronized(lock) {
            // The list is rebuilt when none is set or when either parameter is given. For example,
            // (null, null) with a list already set keeps the current list and sends no
            // notification.
            if (currentListMeta == null || comicListType != null || releaseDateString != null) {
                currentListMeta = ListUtil(context.applicationContext).getSelectComicModelListMeta(
                    comicListType,
                    releaseDateString
                )
                // A non-null lookup always counts as a change, even if it equals the previous
                // meta. A null lookup clears the current list without notifying.
                wasChanged = currentListMeta != null
            } else {
                wasChanged = false
            }
        }

        if (wasChanged) {
            backingDataChangedObservable.backingDataChanged(
                "setActiveListParameters($comicListType, $releaseDateString)"
            )
        }
    }

    fun resetActiveListParameters() {
        Timber.v("resetActiveListParameters()")
        // Available lists are reset before the meta is cleared, and the notification fires
        // unconditionally, even if no list was set.
        ListUtil.resetAvailableLists()
        synchronized(lock) {
            currentListMeta = null
            weekItemId = BaseActivity.WEEK_CHOICE_CURRENT_ITEM_ID
        }
        backingDataChangedObservable.backingDataChanged("resetActiveListParameters()")
    }

    fun getActiveListDate(): Long {
        synchronized(lock) {
            // Returns 0 when there is no list or no release date, and otherwise the release date's
            // millisecond time.
            return if (currentListMeta == null || currentListMeta!!.releaseDate == null) {
                0
            } else {
                currentListMeta!!.releaseDate.time
            }
        }
    }

    /**
     * False when no list is set; true only for a preview list.
     */
    fun isActiveListAPreview(): Boolean {
        synchronized(lock) {
            return currentListMeta != null && SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE == currentListMeta!!.listWeekType
        }
    }

    /**
     * Returns UNKNOWN_LIST_TYPE when no list is set.
     */
    fun getActiveListType(): Int {
        synchronized(lock) {
            return if (currentListMeta == null) {
                SelectComicModelListMeta.UNKNOWN_LIST_TYPE
            } else {
                currentListMeta!!.listWeekType
            }
        }
    }

    fun getActiveComicList(): ArrayList<SelectComicModel>? {
        synchronized(lock) {
            return if (currentListMeta == null) {
                null
            } else {
                // Returns null either when no list is set or when the meta has no model list.
                currentListMeta!!.getModelList()?.comicModels
            }
        }
    }
}

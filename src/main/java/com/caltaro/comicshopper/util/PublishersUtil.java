/*
 * Builds publisher data for display from two sources. The cached publishers JSON, read through
 * InternalFileHelper, gives a name-to-id map, and the active comic list's PublishersDataMap gives
 * one entry per publisher. getPublishersDisplayList combines those entries with the favorite
 * publisher ids and orders them by a PUB_DISPLAY_* mode. getPublishersDisplayPreference reads that
 * mode once from the CSPREFS file and caches it in a public field. ActiveComicList is fetched
 * through a Hilt entry point on each call rather than injected.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.PublishersDataMap;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class PublishersUtil {
		 
	/*
	 * handle making publisher data-driven map (name, id, count) in one place
	 */

	@EntryPoint
	@InstallIn(SingletonComponent.class)
	interface ActiveComicListEntryPoint {
		ActiveComicList activeComicList();
	}

	public static final int PUB_DISPLAY_UNSET = 0;
	public static final int PUB_DISPLAY_ALL = 1;
	public static final int PUB_DISPLAY_FIRST = 2;
	public static final int PUB_DISPLAY_ONLY = 3;
	/**
	 * Cached display mode. While it is PUB_DISPLAY_UNSET, the next getPublishersDisplayPreference
	 * call reads the file, so setting it back to unset forces a re-read.
	 */
	public int publishersDisplayPreference = PUB_DISPLAY_UNSET;

	private final Context context;

	@Inject
	public PublishersUtil(@ApplicationContext Context context) {
		this.context = context;
	}
	   
	public PublishersDataMap getPublishersDataMap() {
		/*
		 * this returns an object representing data that stays
		 * constant even when the display preferences change
		 */

		PublishersDataMap result = null;
		// Yields null when the active list has no meta yet; getPublishersDisplayList turns that
		// into an empty list.
		SelectComicModelListMeta meta = getActiveComicList().getActiveComicModelListMeta();
		if (null != meta) {
			result = meta.getPublisherCountListMap();
		}
		return result;
	}

	ActiveComicList getActiveComicList() {

		ActiveComicListEntryPoint entryPoint = EntryPointAccessors.fromApplication(
				context.getApplicationContext(), ActiveComicListEntryPoint.class);
		return entryPoint.activeComicList();
	}

	public Map<String, Integer> getPublishersMap() {
		/*
		 * Only the publisher name to id mapping, read from the cached publishers list
		 */
		Map<String, Integer> result = new HashMap<>();

		// get the cached publishers list
		InternalFileHelper fileHelper = new InternalFileHelper(context);
		String publishersJsonString = fileHelper.getPublishers();

		if (null != publishersJsonString) {

			JSONObject root;
			try {
				// Expects {"pubs":[{"pub":name,"id":number},...]}. On any parse error the map
				// keeps the pairs added so far, and a repeated name keeps its last id.
				root = new JSONObject(publishersJsonString);
				JSONArray publishers = root.getJSONArray("pubs");

				final int numPublishers = publishers.length();
				for (int i = 0; i < numPublishers; i++) {
					JSONObject publisher = publishers.getJSONObject(i);
					result.put(publisher.getString("pub"), publisher.getInt("id"));
				}
			}
			catch (Exception ex) {
				Timber.e(ex.toString());
			}
		}
		return result;
	}

	public List<Map<String, Object>> getPublishersDisplayList(int displayPublishersPref, boolean addListTime) {
		/*
		 * displayPublishersPref input is one of the PUB_DISPLAY_* values
		 */
		List<Map<String, Object>> result = new ArrayList<>();

		PublishersDataMap publisherDataMap = getPublishersDataMap();
		if (null == publisherDataMap) {
			return result;
		}
		// These are the same map objects held by the data map, so the FAV flags set or removed
		// below also change the shared data.
		List<HashMap<String, Object>> publishers = publisherDataMap.publishersDataList;

		// sort out a list of the favorite publishers' ids
		final List<Integer> favoritePublisherIds = new FavoritePublishersUtil(context).getFavoritePublishers();

		Timber.v("%s, %s", displayPublishersPref, favoritePublisherIds.toString());

		// When requested, the LIST_TIME entry always comes first, ahead of every publisher.
		if (addListTime) {
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put("LIST_TIME", publisherDataMap.listTime);
			result.add(entry);
		}
		final Set<Integer> favOrFirst5DisplayedPublisherIds = new HashSet<>();
		// Worked modes, with favorites {7} and listed ids 3 then 7: FIRST and UNSET give 7
		// (flagged FAV) then 3; ONLY gives just 7; ALL gives 3 then 7 and leaves FAV flags
		// untouched. Entries whose id equals ListUtil.PUBLISHER_ID_ZERO are never added.
		if (PUB_DISPLAY_ALL != displayPublishersPref) {

			// any favorites go to the front of the list
			// and also get flagged with "FAV"
			for (Map<String,Object> entry : publishers) {
				boolean addMe = false;
				Integer id = ListUtil.getPublisherId(entry);

				if (!ListUtil.PUBLISHER_ID_ZERO.equals(id)) {
					if (favoritePublisherIds.contains(id)) {
						addMe = true;
						Timber.v("FAV: %s", entry.get("NAME"));
						entry.put("FAV", true);
					}
					else {
						if (entry.containsKey("FAV")) {
							Timber.v("REMOVING FAV: %s", entry.get("NAME"));
							entry.remove("FAV");
						}
					}
				}
				if (addMe) {
					result.add(entry);
					favOrFirst5DisplayedPublisherIds.add(id);
				}
			}
		}

		// Adds the remaining entries in source order, skipping ids already placed by the favorites
		// pass so none appears twice.
		if (PUB_DISPLAY_ONLY != displayPublishersPref) {
			for (Map<String,Object> entry : publishers) {
				Integer id = ListUtil.getPublisherId(entry);

				if (!ListUtil.PUBLISHER_ID_ZERO.equals(id)) {
					if (!favOrFirst5DisplayedPublisherIds.contains(id)) {
						result.add(entry);
					}
				}
			}
		}

		Timber.d("publisherCountListMap == %s", result.size());

		return result;
	}

	public int getPublishersDisplayPreference() {

		if (PUB_DISPLAY_UNSET == publishersDisplayPreference) {
			SharedPreferences prefs = context.getSharedPreferences(PreferencesUtil.CSPREFS_FILE, Context.MODE_PRIVATE);
			String pubsDisplayPref = prefs.getString(PreferencesUtil.PREF_PUBLISHERS_DISPLAY_KEY, "all");

			int pubsDisplayPreference = PUB_DISPLAY_ALL; // default
			// The comparison ignores case. "all", a missing value or any other text gives
			// PUB_DISPLAY_ALL.
			if ("first".equalsIgnoreCase(pubsDisplayPref)) {
				pubsDisplayPreference = PUB_DISPLAY_FIRST;
			}
			else if("only".equalsIgnoreCase(pubsDisplayPref)) {
				pubsDisplayPreference = PUB_DISPLAY_ONLY;
			}
			publishersDisplayPreference = pubsDisplayPreference;
		}
		return publishersDisplayPreference;
	}
}

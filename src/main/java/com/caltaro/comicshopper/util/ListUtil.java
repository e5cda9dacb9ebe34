package com.caltaro.comicshopper.util;

import android.content.Context;
import android.content.res.Resources;

import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.PublishersDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SelectComicModelList;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.model.Detail;
import com.caltaro.comicshopper1.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ListUtil {

    public static final int COMIC_LIST_TYPE = 0;
    public static final int PUBLISHER_LIST_TYPE = 1;
    public static final int FAVORITES_LIST_TYPE = 2;

    public static final String COMICLIST_FILENAME_PREFIX = "cl";
    public static final String PREVIEW_FILENAME_PREFIX = "sp";
    public static final String PUBLISHER_FILENAME_PREPREFIX = "p";

    // Backend endpoints:
    private static final String COMICLIST_URL = "https://list-service.example/m/current";
    private static final String PREVIEWLIST_URL = "https://list-service.example/m/upcoming";
    private static final String PUBLISHERLIST_URL = "https://list-service.example/m/publishers";
    private static final String DETAILLIST_URL = "https://list-service.example/m/details";

    // Strings for publisher maps:
    public static final String PUBLISHER_NAME = "NAME";
    public static final String PUBLISHER_ID = "ID";
    public static final String PUBLISHER_COUNT = "COUNT";
    private static final String PUBLISHER_DISPLAY_COUNT = "DISPLAY_COUNT";
    public static final String PUBLISHER_TITLES = "TITLES";

    // And we use a space for "all publishers," because no real publisher name is a single space:
    private static final String ALL_PUBLISHERS_MAP_KEY = " ";

    // Publisher ID used for the "all publishers" entry:
    static final Integer PUBLISHER_ID_ZERO = 0;

    // Strings we parse from JSON objects in the feed and use in comic models:
    private static final String AID = "aid";
    private static final String BID = "bid";
    private static final String TITLE = "title";
    private static final String ISSUE = "issue";
    private static final String VARIANT = "variant";
    private static final String PRICE = "price";

    private Context mContext;

    public ListUtil(Context context) {
        this.mContext = context;
    }

    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance is wrapped in
     * synchronized on the instance itself. Keep that for any new caller.
     */
    private static final SimpleDateFormat filenameDatePartFormat = // e.g., 2012-07-13
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    static {
        // Dates are read as midnight GMT, so a string like "2012-07-13" gives the same millis on
        // every device whatever its own zone.
        filenameDatePartFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * The trailing Z accepts numeric offsets such as -0700, so the parsed instant is absolute
     * without setting a zone. Uses are synchronized on this instance.
     */
    private static final SimpleDateFormat feedUpdatedDateFormat = // e.g., 2012-07-13T15:01:48-0700
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    static {
        TimeZoneUtil.refreshTimezone();
    }

    private static String formatDate(Date date) {
        return formatDate(date, "EEE, dd MMM yyyy HH:mm:ss zzz"); // HTTP date format
    }

    /**
     * A new formatter per call means nothing is shared between threads. Locale.US keeps day and
     * month names in English, as HTTP dates need. Example: "Fri, 13 Jul 2012 22:01:48 GMT".
     */
    private static String formatDate(Date date, String format) {
        SimpleDateFormat formatter
                = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }

    /**
     * Only a 200 response is parsed and stored. Any other status, such as 304 after
     * If-Modified-Since, is returned untouched and leaves stored lists alone. listDate is set only
     * when parsing and date reading both succeed.
     */
    public ListResponseData retrieveComicList(Date ifModSinceDate, Object eTag, int listType, String revision) throws IOException {

        StringBuilder sbUrl = new StringBuilder();
        if (META_LIST_PREVIEW == listType) {
            sbUrl.append(PREVIEWLIST_URL);
        } else {
            sbUrl.append(COMICLIST_URL);
        }
        // This is the only query parameter, so it always begins with "?". A null revision sends
        // the bare endpoint.
        if (null != revision) sbUrl.append("?r=").append(revision);

        Request.Builder builder = new Request.Builder();

        builder.url(sbUrl.toString());

        if (null != ifModSinceDate) {
            String strModDate = ListUtil.formatDate(ifModSinceDate);
            builder.header("If-Modified-Since", strModDate);
        }

        //THIS is where the comic data is fetched from the internet!
        ListResponseData listResponseData = getData(builder);

        int statusCode = listResponseData.statusCode;
        // getData fills entityAsString for every 2xx status, so it is present here.
        if (200 == statusCode) {
            String json = listResponseData.entityAsString;

            /*
             * Log only the head and tail of long responses:
             */
            int length = json.length();
            // Longer than 40 characters so the two 20-character pieces fit inside the string.
            // Shorter bodies are logged whole.
            if (40 < length) {
                Timber.v("head: " + json.substring(0, 20) + ", tail: " + json.substring(length - 20, length - 1));
            } else {
                Timber.v(json);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);

                //get the date from the newly downloaded data
                String date = jsonObject.getString("date");
                long millis;
                synchronized (filenameDatePartFormat) {
                    // Example: "2012-07-13" parses to midnight GMT of that day. It is stored with
                    // the list as its build time.
                    millis = filenameDatePartFormat.parse(date).getTime();
                }

                //store the comic data for frequent access by the UI.
                String filename;
                // The name is prefix, hyphen, then date, e.g. "cl-2012-07-13".
                // getDatePartOfFilename relies on this shape when splitting on '-' and '.'.
                if (META_LIST_PREVIEW == listType) {
                    filename = PREVIEW_FILENAME_PREFIX + "-" + date;
                } else {
                    filename = COMICLIST_FILENAME_PREFIX + "-" + date;
                }
                boolean serialized = serializeComicLists(
                        listType,
                        filename,
                        millis,
                        json,
                        date,
                        mContext);
                // The user is alerted only when both the list file and the publisher file were
                // written.
                if (serialized) {
                    String listName = jsonObject.getString("list");
                    /*
                     * Let the user know a new list was downloaded:
                     */
                    NotificationUtil.setListDownloadedAlert(mContext, listName, listType);
                }
                listResponseData.listDate = date;
            } catch (JSONException e) {
                Timber.e(e, "Could not parse list(" + listType + ") JSON " + json);
            } catch (ParseException e) {
                Timber.e(e.toString());
            }
        }

        Timber.d("retrieveComicList returning %s", listResponseData.toString());
        return listResponseData;
    }

    /**
     * Takes a fresh comicList that was read from the backend in JSON form.
     * Cleans it up and re-serializes it so it doesn't have to be re-parsed
     * every time we work with it in the UI.
     * This method serializes SelectComicModel objects for the comic list
     * and HashMap objects for the publisher list.
     *
     * @param json the list as received from the backend
     * @return true if we were able to serialize the comic list.
     */
    public static boolean serializeComicLists(int listType, String listFilename,
                                              long listBuiltMillis, String json, String backendDate, Context context) {
        // Both files are written only after every publisher and comic has parsed. A missing
        // "pubs", "pub", "comics" or "title" throws JSONException and nothing is stored. The list
        // file is written before the publisher file, so the first can exist while false is
        // returned.
        String methodName = "serializeComicLists(" + listFilename + ", "
                + new Date(listBuiltMillis).toGMTString() + ", " + backendDate + ")";
        Timber.v(methodName);

        ArrayList<SelectComicModel> comicModelList = new ArrayList<>();
        String name = listFilename;
        // Stays null when "updated" is absent or does not parse.
        Long updated = null;
        ArrayList<String> shortTitles;
        TreeMap<String, HashMap<String, Object>> publisherMap = new TreeMap<>();
        JSONArray publisherArray;
        int publisherCount;
        int comicCount = 0;

        Resources resources = context.getResources();

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("list")) { //grab the name of the list
                name = jsonObject.getString("list");
            }

            if (jsonObject.has("updated")) {
                String strUpdated = jsonObject.getString("updated");
                synchronized (feedUpdatedDateFormat) {
                    try {
                        Date date = feedUpdatedDateFormat.parse(strUpdated); //parse the updated timestamp
                        updated = date.getTime();
                    } catch (ParseException e) {
                        Timber.e(e.toString());
                    }
                }
            }

            // Required. Without "pubs" the JSONException ends the method with false.
            publisherArray = jsonObject.getJSONArray("pubs"); //get the array of publishers

            publisherCount = publisherArray.length();

            // The loop reads through a publisher list (array) from JSON:
            for (int pubNum = 0; pubNum < publisherCount; pubNum++) { // Each pub
                JSONObject publisherObject = publisherArray.getJSONObject(pubNum);
                String publisherName = publisherObject.getString("pub");
                Integer publisherId;
                if (publisherObject.has("pid")) {
                    publisherId = publisherObject.getInt("pid");
                } else {
                    Timber.w(publisherName + " no pid");
                    // -1 marks a publisher sent without a pid.
                    publisherId = -1;
                }

                JSONArray comicListJsonArray = publisherObject.getJSONArray("comics"); //now get comics for this pub
                int numberComics = comicListJsonArray.length(); //count the # of comics
                comicCount += numberComics;


                // Each publisher map is stored in publisherMap under its upper-cased name. Two
                // publishers whose names differ only in case share one key, so the later entry
                // replaces the earlier in the publisher file. All of their comics still go into
                // the comic list.
                HashMap<String, Object> pubmap = new HashMap<>();

                pubmap.put(PUBLISHER_NAME, publisherName); //Add the publisher name/ID to the map
                pubmap.put(PUBLISHER_ID, publisherId);

                pubmap.put(PUBLISHER_COUNT, numberComics); //add the item count

                String itemCount;

                //this block gets the number of comics and forms a string for use on the publisherlist view
                try {
                    // Falls back to the bare number, e.g. "7", when the plural resource cannot be
                    // found.
                    itemCount = resources.getQuantityString(R.plurals.numberOfComics, numberComics, numberComics);
                } catch (Resources.NotFoundException e) {
                    itemCount = Integer.toString(numberComics);
                }

                pubmap.put(PUBLISHER_DISPLAY_COUNT, itemCount);

                //create a list of short titles, we will reduce this down to 3 titles later.
                shortTitles = new ArrayList<>(numberComics);

                // Adds each pub to map (the "all publishers" entry is added after the loop):
                publisherMap.put(publisherName.toUpperCase(Locale.getDefault()), pubmap);

                for (int comicIndex = 0; comicIndex < numberComics; comicIndex++) { // Each comic
                    JSONObject comicObject = comicListJsonArray.getJSONObject(comicIndex); //now get an individual comic

                    Long aid;
                    if (comicObject.has(AID)) {
                        aid = comicObject.getLong(AID);
                    } else {
                        // Missing ids default to ZERO_L rather than null. The other optional
                        // fields default to null, false or ZERO.
                        aid = SelectComicModel.ZERO_L;
                    }

                    Long bid;
                    if (comicObject.has(BID)) {
                        bid = comicObject.getLong(BID);
                    } else {
                        bid = SelectComicModel.ZERO_L;
                    }

                    String title = comicObject.getString(TITLE);

                    String issue;
                    if (comicObject.has(ISSUE)) {
                        issue = comicObject.getString(ISSUE);
                    } else {
                        issue = null;
                    }

                    String variant;
                    if (comicObject.has(VARIANT)) {
                        variant = comicObject.getString(VARIANT);
                    } else {
                        variant = null;
                    }

                    String price;
                    if (comicObject.has(PRICE)) {
                        price = comicObject.getString(PRICE);
                    } else {
                        price = null;
                    }

                    String tid;
                    if (comicObject.has("tid")) {
                        tid = comicObject.getString("tid");
                    } else {
                        tid = null;
                    }

                    String picid;
                    if (comicObject.has("picid")) {
                        picid = comicObject.getString("picid");
                    } else {
                        picid = null;
                    }

                    boolean det;
                    if (comicObject.has("det")) {
                        det = comicObject.getBoolean("det");
                    } else {
                        det = false;
                    }

                    Long vid;
                    if (comicObject.has("vid")) {
                        vid = comicObject.getLong("vid");
                    } else {
                        vid = SelectComicModel.ZERO_L;
                    }

                    Integer vcnt;
                    if (comicObject.has("vcnt")) {
                        vcnt = comicObject.getInt("vcnt");
                    } else {
                        vcnt = SelectComicModel.ZERO;
                    }

					/*
				     * We have everything for this comic
				     * so we will hand it to the comic model
				     * for convenience:
				     */
                    SelectComicModel comicModel = new SelectComicModel(
                            aid,
                            bid,
                            listType,
                            title,
                            issue,
                            variant,
                            price,
                            publisherName,
                            publisherId,
                            listBuiltMillis,
                            0L,
                            tid,
                            false,
                            picid,
                            SelectComicModel.ZERO_L,
                            det,
                            vid,
                            vcnt,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);

                    String shortTitle = comicModel.getShortTitle();

                    // Several issues or variants of one title give the same short title. Each is
                    // kept once, so the sample below shows distinct titles.
                    if (!shortTitles.contains(shortTitle)) {
                        shortTitles.add(shortTitle);
                    }

                    comicModelList.add(comicModel);
                }

                // Shuffle the short titles so a random sample is shown:
                Collections.shuffle(shortTitles);

                // And join up to three of them for the publisher list view:
                StringBuilder sb = new StringBuilder();
                for (int ii = 0; ii < Math.min(3, shortTitles.size()); ii++) { // Up to three titles, excepting ellipsis
                    if (ii > 0) {
                        sb.append(", ");
                    }
                    sb.append(shortTitles.get(ii));
                }
                // The ellipsis depends on the number of comics, not on the number of distinct
                // short titles joined above.
                if (3 < numberComics) { // Tacks ellipsis on if needed
                    sb.append("...");
                }
                pubmap.put(PUBLISHER_TITLES, sb.toString());
            }
            //end publisher parse loop

            //now build the abstract object that represents the downloaded list
            // which is passed to the serialization method
            SelectComicModelList selectComicModelList
                    = new SelectComicModelList(comicModelList, backendDate, updated);

            //create a new instance of "InternalFileHelper"
            InternalFileHelper fileHelper = new InternalFileHelper(context);
            //persist the object to the phone
            boolean success = fileHelper.serializeObjectToInternalStorage(listFilename, selectComicModelList);

            // The rest is to add the "everything" entry to the list of publishers
            //serialize the map of publishers to store for later reference:
            HashMap<String, Object> pubmap = new HashMap<>();

            pubmap.clear();
            // Adding extra space so the "all publishers" item sorts first:
            pubmap.put(PUBLISHER_NAME, ALL_PUBLISHERS_MAP_KEY + name);
            // Sum of every publisher's comics. Example: publishers with 12 and 30 comics give 42.
            pubmap.put(PUBLISHER_COUNT, comicCount);
            pubmap.put(PUBLISHER_ID, PUBLISHER_ID_ZERO);

            //TODO: i18n
            pubmap.put(PUBLISHER_DISPLAY_COUNT, comicCount + " comics");

            // A single space sorts before any key that starts with a letter, digit or punctuation,
            // so this entry comes first in the TreeMap.
            publisherMap.put(ALL_PUBLISHERS_MAP_KEY, pubmap);

            // values() follows key order, so the list holds the "all publishers" entry first, then
            // publishers in order of their upper-cased names.
            ArrayList<HashMap<String, Object>> publisherList =
                    new ArrayList<>(publisherMap.values());

            PublishersDataMap pubDataMap =
                    new PublishersDataMap(publisherList, backendDate, listBuiltMillis);

            // Example: "cl-2012-07-13" gives "pcl-2012-07-13". The date part stays recoverable by
            // the same split.
            String publisherListFilename = PUBLISHER_FILENAME_PREPREFIX + listFilename;
            boolean serializedPublishers = fileHelper.serializeObjectToInternalStorage(publisherListFilename, pubDataMap);

            // The result is true only when both writes succeeded.
            if (!serializedPublishers) success = false;
            return success;
        } catch (JSONException e) {
            Timber.e(e.toString());
            return false;
        }
    }

    /**
     * Retrieves the list of publishers and stores it.
     *
     * @param eTagFileSans revision query parameter, may be null
     */
    public boolean retrievePublisherList(String eTagFileSans, Date ifModSinceDate) throws UnknownHostException, IOException {

        // Returns true only for a 200 whose body parses as a JSON object. The raw JSON text is
        // stored, not a parsed form, and the retrieval time is recorded only then.
        StringBuilder sbUrl = new StringBuilder();

        sbUrl.append(PUBLISHERLIST_URL);
        if (null != eTagFileSans) {
            sbUrl.append("?r=").append(eTagFileSans);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(sbUrl.toString());

        if (null != ifModSinceDate) {
            builder.header("If-Modified-Since", ListUtil.formatDate(ifModSinceDate));
        }
        ListResponseData listResponseData = getData(builder);


        int statusCode = listResponseData.statusCode;


        if (200 == statusCode) {
            String json = listResponseData.entityAsString;

            // A 200 with no body returns false before anything is stored.
            if (null == json) return false;

            try {
                //just here to make sure the JSON is parse-able.
                new JSONObject(json);

                InternalFileHelper fileHelper = new InternalFileHelper(mContext);
                // This is reached only after the body has parsed as an object, since that parse
                // throws JSONException first.
                fileHelper.putPublishers(json);

                long currentTime = System.currentTimeMillis();
                PreferencesUtil prefs = PreferencesUtil.getInstance();
                prefs.setListLastRetrievalTime(currentTime, SelectComicModelListMeta.PUBLISHER_LIST_TYPE);
                return true;
            } catch (JSONException e) {
                Timber.e(e, "Could not parse publisher JSON %s", json);
                return false;
            } catch (RuntimeException e) {
                // Failures while storing or recording the time also end in false instead of
                // propagating.
                Timber.e(e, "Could not parse publisher JSON: %s", json);
                return false;
            }
        } else {
            return false;
        }
    }

    // Shared code for retrieving comics and publishers:

    private static ListResponseData getData(Request.Builder builder) throws IOException {
		// Shared by all three retrievals. statusCode is always set, entityAsString only for 2xx
		// responses, and retryAfter only for 503.
		ListResponseData listResponseData = new ListResponseData();

        Response response = HTTPUtil.executeRequest(builder);
        int statusCode = response.code();
        Timber.v("statusCode == %s", statusCode);
		listResponseData.statusCode = statusCode;
		// The body is read for every status, including errors, so it is consumed and closed on
		// every path.
		String jsonString = response.body().string();
        // OkHttp counts only 200 to 299 as successful, so a 304 leaves entityAsString null.
        if (response.isSuccessful()) {
			listResponseData.entityAsString = jsonString;
		} else {
			// Only 503 carries a Retry-After value worth keeping.
			if (503 == statusCode) {
                listResponseData.retryAfter = HTTPUtil.getRetryAfter(response);
			}
		}
		return listResponseData;
	}
	
	/*
	 * CODE ABOVE THIS LINE adds to the list objects, either in memory or on-disk.
	 * 
	 * CODE BELOW THIS LINE reads from the list objects, either in memory or on-disk.
	 */
	// types of comic lists, as opposed to types of connection types
    public static final int META_LIST_CURRENT = 1;
    public static final int META_LIST_PREVIEW = 2;
    public static final int META_LIST_PREVIOUS = 3;

    /**
     * Cached metadata for the current, preview and previous lists.
     */
    private static List<SelectComicModelListMeta> availableListMetas;
    /**
     * Guards reads and writes of availableListMetas. The instance lock on getAvailableLists is per
     * ListUtil, so two instances may build at once. The later one to finish replaces the cached
     * list.
     */
    private static final Object lock = new Object();

    /**
     * @return the list metas for current, preview and previous lists,
     * building and caching them if they are not yet in memory.
     */
    private synchronized List<SelectComicModelListMeta> getAvailableLists() {

        // The cache is read once under the lock. A concurrent resetAvailableLists cannot change
        // which list this call builds on or returns.
        List<SelectComicModelListMeta> fetchedAvailableListMetas;
        synchronized (lock) {
            fetchedAvailableListMetas = availableListMetas;
        }
        // After a reset, the next call rebuilds from the stored files.
        if (fetchedAvailableListMetas == null) {
            InternalFileHelper fileHelper = new InternalFileHelper(mContext);
            /*
             * The result always holds three entries:
			 * -- [0] is the current list meta (its release date may be null if no list is stored).
			 * -- [1] is the preview list meta, or null if there is none newer than the current list.
			 * -- [2] is the previous list meta, or null if there is none older than the current list.
			 */
            fetchedAvailableListMetas = new ArrayList<>(3);

            {
				/*
				 * We create the current list:
				 */
                SelectComicModelListMeta currentListMeta = new SelectComicModelListMeta(META_LIST_CURRENT, mContext);
                // When no file is found, releaseDate stays null. The preview and previous slots
                // are then filled with null below.
                String newestListFilename = fileHelper.getMostRecentListFilename(PUBLISHER_LIST_TYPE, META_LIST_CURRENT, 0);
                if (newestListFilename != null) {
                    currentListMeta.releaseDateString = getDatePartOfFilename(newestListFilename);
                    currentListMeta.releaseDate = getReleaseDate(currentListMeta.releaseDateString);
                }
                Timber.v("getAvailableLists() added " + META_LIST_CURRENT + ", " + currentListMeta);
                fetchedAvailableListMetas.add(currentListMeta);

				/*
				 * Without a current list there is nothing to compare the others to,
				 * so there will be a null put into the second and third position:
				 */
                if (currentListMeta.releaseDate == null) {
                    fetchedAvailableListMetas.add(null);
                    fetchedAvailableListMetas.add(null);
                } else {
                    /*
                     * Now create the metadata for upcoming preview list if it exists:
                     */
                    SelectComicModelListMeta previewListMeta = new SelectComicModelListMeta(META_LIST_PREVIEW, mContext);
                    String previewListFilename = fileHelper.getMostRecentListFilename(PUBLISHER_LIST_TYPE, META_LIST_PREVIEW, 0);
                    if (previewListFilename != null) {
                        previewListMeta.releaseDateString = getDatePartOfFilename(previewListFilename);
                        previewListMeta.releaseDate = getReleaseDate(previewListMeta.releaseDateString);
                    }
					/*
                     * Only use the preview list if it is newer than the current list:
					 */
                    if (previewListMeta.releaseDate != null
                            && previewListMeta.releaseDate.after(currentListMeta.releaseDate)) {
                        Timber.v("getAvailableLists() added " + META_LIST_PREVIEW + ", " + previewListMeta);
                        fetchedAvailableListMetas.add(previewListMeta);
                    } else {
                        Timber.w("Preview date " + previewListMeta.releaseDate + " not after current: " + currentListMeta.releaseDateString);
                        fetchedAvailableListMetas.add(null);
                    }

					/*
                     * Now create the metadata for previous list if it exists:
					 */
                    SelectComicModelListMeta previousListMeta = new SelectComicModelListMeta(META_LIST_CURRENT, mContext);
                    String previousListFilename = fileHelper.getMostRecentListFilename(PUBLISHER_LIST_TYPE, META_LIST_CURRENT, 1);
                    if (previousListFilename != null) {
                        previousListMeta.releaseDateString = getDatePartOfFilename(previousListFilename);
                        previousListMeta.releaseDate = getReleaseDate(previousListMeta.releaseDateString);
                    }
					/*
                     * Only use the previous list if it is older than the current list:
					 */
                    if (previousListMeta.releaseDate != null
                            && previousListMeta.releaseDate.before(currentListMeta.releaseDate)) {
                        Timber.v("getAvailableLists() added " + META_LIST_PREVIOUS + "," + previousListMeta);
                        fetchedAvailableListMetas.add(previousListMeta);
                    } else {
                        Timber.w("Previous date " + previousListMeta.releaseDate + " not before current: " + currentListMeta.releaseDateString);
                        fetchedAvailableListMetas.add(null);
                    }
                }
            }
            // The list is published only once all three slots are filled, so other readers never
            // see a partial list.
            synchronized (lock) {
                availableListMetas = fetchedAvailableListMetas;
            }
        }
        // The local reference is returned, so callers keep a consistent list even if the cache is
        // reset meanwhile.
        return fetchedAvailableListMetas;
    }

    /**
     * @param filename like "cl-2012-08-22"
     * @return like "2012-08-22"
     */
    protected static String getDatePartOfFilename(String filename) {
        // Splits on both '-' and '.', so a suffix is dropped. Example: "cl-2012-08-22.ser" gives
        // cl, 2012, 08, 22, ser, and the result is "2012-08-22".
        String[] pieces = filename.split("(-|\\.)");
        // Names with fewer than four pieces return an empty string. That string does not parse, so
        // getReleaseDate returns null for it.
        if (pieces.length < 4) {
            Timber.w("Unexpected filename: " + filename);
            return "";
        }
        return pieces[1] + "-" + pieces[2] + "-" + pieces[3];
    }

    /**
     * Clears the cached list metadata so it is rebuilt on next access.
     */
    public static void resetAvailableLists() {
        // getMeta and getSelectComicModelListMeta rebuild it from the stored files on their next call.
        synchronized (lock) {
            availableListMetas = null;
        }
    }

    /**
     * @param listFilenameOrDateString a date string like "2012-08-08"
     * @return a real Date object, or null if it could not be parsed
     */
    protected static Date getReleaseDate(String listFilenameOrDateString) {
        Date releaseDate = null;
        try {
            synchronized (filenameDatePartFormat) {
                // Midnight GMT of the given day, the same rule used when lists are stored.
                releaseDate = filenameDatePartFormat.parse(listFilenameOrDateString);
            }
        } catch (ParseException e) {
            Timber.e(e.toString());
        }
        return releaseDate;
    }

    /**
     * @param listType       the list week type, or null for the current week
     * @param listDateString like "2012-08-08", or null for any date
     * @return the first known list meta matching the type and date, or null.
     */
    public SelectComicModelListMeta getSelectComicModelListMeta(Integer listType,
                                                                String listDateString) {

        Timber.v("getSelectComicModelListMeta(" + listType + ", " + listDateString + ")");
        // this will hold the eventual result, if a list meta is found we will eventually set it
        SelectComicModelListMeta result = null;
        //in the case it was null, we will assume they want the current week
        int wantedType = listType == null ? META_LIST_CURRENT : listType;
        // For each list that we know of
        List<SelectComicModelListMeta> metaList = getAvailableLists();
        // Entries are tried in order current, preview, previous, and the first match wins. Null
        // slots are skipped.
        for (SelectComicModelListMeta listMeta : metaList) {
            Timber.v("listMeta == " + listMeta);
            // A current meta with no stored list has a null releaseDateString, so it never
            // matches.
            if (listMeta != null
                    // If the type matches
                    && wantedType == listMeta.listWeekType &&
                    listMeta.releaseDateString != null &&
                    //and if this is the list it wants, or one it wants is null
                    (listDateString == null || listDateString.equals(listMeta.releaseDateString))) {
                //If we made it here, we have found the list they asked for.
                result = listMeta;
                break;
            }
        }


        Timber.v("getSelectComicModelListMeta("
                + listType
                + ", "
                + listDateString
                + ") returns "
                + result);
        return result;
    }

    /**
     * Looks up a comic by bid in the current week's list.
     *
     * @param bid the comic book ID of the comic we want.
     * @return The SelectComicModel, or null if not found, or null if no list is found.
     */
    public SelectComicModel getComicFromCurrent(long bid) {
        SelectComicModelListMeta currentListMeta = getSelectComicModelListMeta(META_LIST_CURRENT, null);
        // This is null when no current list is stored.
        if (currentListMeta == null) return null;

        SelectComicModelList list = currentListMeta.getModelList();

        if (list == null || list.comicModels == null || list.comicModels.isEmpty()) {
            return null;
        }
        return list.findByBid(bid);
    }

    /**
     * This sets all the favorites in all the metas to null, which makes the models go fetch
     * the favorites at the latest opportunity.
     */
    public void resetFavoritesInMetas() {
        List<SelectComicModelListMeta> metaList = getAvailableLists();
        for (SelectComicModelListMeta listMeta : metaList) {
            if (listMeta == null) continue;
            listMeta.setFavorites(null);
        }
    }

    /**
     * Retrieves the comic details.
     *
     * @param eTagFileSans revision query parameter, may be null
     */
    public ListResponseData retrieveDetailList(Date ifModSinceDate, String eTagFileSans) throws UnknownHostException, IOException {

        // Returns the response data for every status. Details are parsed and stored only on 200,
        // and a parse failure is logged rather than thrown.
        StringBuilder sbUrl = new StringBuilder();

        sbUrl.append(DETAILLIST_URL);
        if (null != eTagFileSans) {
            sbUrl.append("?r=").append(eTagFileSans);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(sbUrl.toString());

        if (null != ifModSinceDate) {
            builder.header("If-Modified-Since", ListUtil.formatDate(ifModSinceDate));
        }
        ListResponseData listResponseData = getData(builder);

        int statusCode = listResponseData.statusCode;
        if (200 == statusCode) {
            String json = listResponseData.entityAsString;

            /*
             * Log only the head and tail of long responses:
             */
            int length = json.length();
            StringBuilder message = new StringBuilder();
            // Longer than 200 characters so the two 100-character pieces fit. The message is only
            // used if parsing fails.
            if (200 < length) {
                String head = json.substring(0, 100);
                String tail = json.substring(length - 100, length - 1);
                message.append("head: ").append(head).append(", tail: ").append(tail);
            } else {
                message.append("json: ").append(json);
            }
            try {
                // Parse the details and store them:
                DetailsDataMap detailsDataMap = this.parseDetailsJSON(json);

                InternalFileHelper fileHelper = new InternalFileHelper(mContext);
                fileHelper.putDetails(detailsDataMap);
            } catch (JSONException e) {
                Timber.e(e, "Could not parse detail JSON: " + message.toString());
            } catch (RuntimeException e) {
                // Failures while storing details are logged the same way instead of propagating.
                Timber.e(e, "Could not parse detail JSON: " + message.toString());
            }
        }

        Timber.d("retrieveDetailList returning " + listResponseData.toString());
        return listResponseData;
    }

    // Constants for JSON keys we need for building the comic detail view:
    private final static String JSON_KEY_ITEMS = "items";
    private final static String JSON_KEY_BID = "bid";
    private final static String JSON_KEY_TITLE = "title";
    private final static String JSON_KEY_DESC = "desc";
    private final static String JSON_KEY_IMAGE = "image";
    private final static String JSON_KEY_THUMB = "thumb";
    private final static String JSON_KEY_WRITER = "writer";
    private final static String JSON_KEY_ARTIST = "artist";
    private final static String JSON_KEY_COVER = "cover";
    private final static String JSON_KEY_RELEASE = "release";
    private final static String JSON_KEY_ID = "id";

    private DetailsDataMap parseDetailsJSON(String response) throws JSONException {
        // Read once for the whole parse so every item follows the same rule.
        final boolean canGetAdultImages = IntelUtil.canGetAdultImages();

        HashMap<Long, Detail> detailsMap = new HashMap<>();
        JSONObject obj = new JSONObject(response);
        JSONArray items = obj.getJSONArray(JSON_KEY_ITEMS);
        int count = items.length();
        for (int ii = 0; ii < count; ii++) {
            JSONObject item = items.getJSONObject(ii);
            // Items without a bid are skipped silently.
            if (!item.has(JSON_KEY_BID)) continue;
            Long bid = item.getLong(JSON_KEY_BID);
            // A missing title, or a missing release further on, throws JSONException and aborts
            // the whole parse. No details are stored then.
            String title = item.getString(JSON_KEY_TITLE);
            String id;
            if (item.has(JSON_KEY_ID)) {
                id = item.getString(JSON_KEY_ID);
            } else {
                id = "";
            }
            String desc;
            if (item.has(JSON_KEY_DESC)) {
                desc = item.getString(JSON_KEY_DESC);
            } else {
                desc = "";
            }
            String image;
            if (item.has(JSON_KEY_IMAGE)) {
                image = item.getString(JSON_KEY_IMAGE);
            } else {
                image = "";
                // The x-image and x-thumb keys are consulted only when the plain key is absent and
                // canGetAdultImages allowed it.
                if (canGetAdultImages) {
                    if (item.has("x-image")) {
                        image = item.getString("x-image");
                        Timber.i("x-image: %s", image);
                    }
                }
            }
            String thumb;
            if (item.has(JSON_KEY_THUMB)) {
                thumb = item.getString(JSON_KEY_THUMB);
            } else {
                thumb = "";
                if (canGetAdultImages) {
                    if (item.has("x-thumb")) {
                        thumb = item.getString("x-thumb");
                        Timber.i("x-thumb: %s", thumb);
                    }
                }
            }
            String writer;
            if (item.has(JSON_KEY_WRITER)) {
                writer = item.getString(JSON_KEY_WRITER);
            } else {
                writer = "";
            }
            String artist;
            if (item.has(JSON_KEY_ARTIST)) {
                artist = item.getString(JSON_KEY_ARTIST);
            } else {
                artist = "";
            }
            String cover;
            if (item.has(JSON_KEY_COVER)) {
                cover = item.getString(JSON_KEY_COVER);
            } else {
                cover = "";
            }

            SimpleDateFormat formatToUse = ListUtil.filenameDatePartFormat;
            long releaseTime;
            // Same shared GMT formatter as list dates, so it is synchronized on the same instance.
            synchronized (formatToUse) {
                try {
                    releaseTime = formatToUse.parse(item.getString(JSON_KEY_RELEASE)).getTime();
                    Detail detail = new Detail(bid, title, id, releaseTime, desc, image, thumb, writer, artist, cover);
                    detailsMap.put(bid, detail);
                } catch (ParseException e) {
                    // A release that does not parse drops only this item. A later item with the
                    // same bid replaces an earlier one in detailsMap.
                    String releaseTimeStr = item.getString(JSON_KEY_RELEASE);
                    Timber.e(releaseTimeStr);
                }
            }
        }

        return new DetailsDataMap(detailsMap);
    }

    /**
     * @param detailMap a publisher map
     * @return null if not found
     */
    public static Integer getPublisherId(Map<String, Object> detailMap) {
        // serializeComicLists stores the ID as an Integer. A Long is narrowed with intValue. A
        // missing key returns null.
        Object obj = detailMap.get(PUBLISHER_ID);
        if (obj instanceof Long) {
            return ((Long) obj).intValue();
        }
        // Any other type stored under PUBLISHER_ID throws ClassCastException here.
        return (Integer) obj;
    }

    /**
     * @param metaType META_LIST_CURRENT etc.
     * @return the list meta, built from the stored files if the cache was reset; null for a
     * missing preview or previous list.
     */
    public SelectComicModelListMeta getMeta(int metaType) {
        List<SelectComicModelListMeta> listMetas = getAvailableLists();

        // Slot index is the constant minus one: current 1 maps to 0, preview 2 to 1, previous 3 to
        // 2. Preview and previous slots may hold null.
        switch (metaType) {
            case META_LIST_PREVIEW:
                return listMetas.get(1);
            case META_LIST_PREVIOUS:
                return listMetas.get(2);
            case META_LIST_CURRENT:
                return listMetas.get(0);
            default:
                return null;
        }
    }
}

/*
 * Shows a release-info text page with the release notes (version and store name), the last
 * retrieval times of four lists and, from API 30 on, the reason the app's previous process last
 * exited. onCreateView builds all the text once from string resources with format arguments. It
 * joins the parts, parses them as HTML and places the result in one TextView with tappable links.
 * Retrieval and exit timestamps share one date formatter, and a timestamp of zero or less shows as
 * "?". Each resume records a page view and an event.
 */
package com.caltaro.comicshopper.activity3

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.caltaro.comicshopper.business.SelectComicModelListMeta
import com.caltaro.comicshopper.util.AppStoreInfo
import com.caltaro.comicshopper.util.AppUtil
import com.caltaro.comicshopper.util.PreferencesUtil
import com.caltaro.comicshopper.util.TrackingUtil
import com.caltaro.comicshopper1.BuildConfig
import com.caltaro.comicshopper1.R
import com.caltaro.comicshopper1.databinding.TextBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ThisReleaseFragment: Fragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter's !!
     * throws if it is read outside that window.
     */
    private var _binding: TextBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Formats as day of week, month/day/year, 24-hour time and zone, using the device's default
     * locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("E M/d/y HH:mm:ss z", Locale.getDefault())

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = TextBinding.inflate(inflater, container, false)

        val root = binding.root

        val prefUtil = PreferencesUtil.getInstance()
        // These are epoch milliseconds passed to Date(long); a value of zero or less counts as
        // never retrieved and leaves "?".
        val newThisWeekRetrieved = prefUtil.getListLastRetrievalTime(SelectComicModelListMeta.COMIC_LIST_THIS_WEEK_TYPE)
        var newThisWeekTime: String = "?"
        if (0 < newThisWeekRetrieved) {
            val date = Date(newThisWeekRetrieved)
            newThisWeekTime = dateFormat.format(date)
        }
        val newNextWeekRetrieved = prefUtil.getListLastRetrievalTime(SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE)
        var newNextWeekTime: String = "?"
        if (0 < newNextWeekRetrieved) {
            val date = Date(newNextWeekRetrieved)
            newNextWeekTime = dateFormat.format(date)
        }
        val newDetailsRetrieved = prefUtil.getListLastRetrievalTime(SelectComicModelListMeta.DETAIL_LIST_TYPE)
        var newDetailsTime: String = "?"
        if (0 < newDetailsRetrieved) {
            val date = Date(newDetailsRetrieved)
            newDetailsTime = dateFormat.format(date)
        }
        val newPublishersRetrieved = prefUtil.getListLastRetrievalTime(SelectComicModelListMeta.PUBLISHER_LIST_TYPE)
        var newPublishersTime: String = "?"
        if (0 < newPublishersRetrieved) {
            val date = Date(newPublishersRetrieved)
            newPublishersTime = dateFormat.format(date)
        }
        val lastExitInfo = getLastExitInfo()
        // Debug builds pass flavor and build type as the third and fourth format arguments; other
        // builds pass empty strings, so those placeholders render blank.
        val releaseNotes = resources.getString(R.string.release_notes,
            AppUtil.getVersionName(), AppStoreInfo.appStoreId.storeDisplayName,
            if (AppUtil.isDebugBuild()) BuildConfig.FLAVOR else "",
            if (AppUtil.isDebugBuild()) BuildConfig.BUILD_TYPE else "")
        val releaseDates = resources.getString(R.string.lists_last_updated, newThisWeekTime, newNextWeekTime, newDetailsTime, newPublishersTime)
        // The three resource strings are concatenated and then parsed as HTML; together with
        // LinkMovementMethod below, anchors in them become tappable.
        val text = Html.fromHtml(releaseNotes + releaseDates + getLastExitText(lastExitInfo), Html.FROM_HTML_MODE_LEGACY)

        val textView: TextView = binding.text
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()

        return root
    }

    private fun getLastExitInfo(): ApplicationExitInfo? {
        // getHistoricalProcessExitReasons exists only from API 30 (R); older versions get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val context = requireContext()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val thisPid = 0 // any
            val prev = 1 // most recent
            // The list holds at most the newest recorded exit for this package, and it is empty
            // when no exit was recorded.
            val exitsList = activityManager.getHistoricalProcessExitReasons(context.packageName, thisPid, prev)
            if (exitsList.isNotEmpty()) {
                return exitsList.first()
            }
        }
        return null
    }

    private fun getLastExitText(
        lastExitInformation: ApplicationExitInfo?
    ): String {
        var exitInfoText = ""
        // The version check is repeated so the ApplicationExitInfo getters are guarded for API 30;
        // a null argument yields an empty string, which adds nothing to the page.
        if (lastExitInformation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            var exitTime: String = "?"
            if (0 < lastExitInformation.timestamp) {
                val date = Date(lastExitInformation.timestamp)
                exitTime = dateFormat.format(date)
            }
            var extra = ""
            if (lastExitInformation.description != null) {
                // The description is nullable; when it is absent, extra stays empty and that
                // placeholder renders blank.
                extra = lastExitInformation.description!!
            }
            exitInfoText = resources
                    .getString(R.string.last_exit_info, lastExitInformation.reason.toString(), exitTime, extra)
        }
        return exitInfoText
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on creation, so returning to the page records
        // another view.
        TrackingUtil.recordPageView()
        TrackingUtil.recordEvent("ThisReleaseFragment", null)
    }
}

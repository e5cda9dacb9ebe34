/*
 * Shows one text view filled from the faqv2 string resource, which is formatted with the version
 * name, the store display name, and two build fields. The result is parsed as HTML so its links
 * can be tapped, and each resume records a page view and an event.
 */
package com.caltaro.comicshopper.activity3

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.caltaro.comicshopper.util.AppStoreInfo
import com.caltaro.comicshopper.util.AppUtil
import com.caltaro.comicshopper.util.TrackingUtil
import com.caltaro.comicshopper1.BuildConfig
import com.caltaro.comicshopper1.R
import com.caltaro.comicshopper1.databinding.TextBinding

class AboutFragment : Fragment() {
    private var _binding: TextBinding? = null

    // Only valid once onCreateView has run.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = TextBinding.inflate(inflater, container, false)
        val root = binding.root

        // Release builds pass empty strings for the last two format arguments, so the flavor and
        // build type appear only in debug builds.
        val form = resources.getString(R.string.faqv2, AppUtil.getVersionName(), AppStoreInfo.appStoreId.storeDisplayName, if (AppUtil.isDebugBuild()) BuildConfig.FLAVOR else "", if (AppUtil.isDebugBuild()) BuildConfig.BUILD_TYPE else "")
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
        val spannedFAQ = Html.fromHtml(form, 0)
        val widget = binding.text
        widget.text = spannedFAQ
        // Without LinkMovementMethod the link spans still draw, but tapping them does nothing.
        widget.movementMethod = LinkMovementMethod.getInstance()
        return root
    }


    override fun onResume() {
        super.onResume()
        TrackingUtil.recordPageView()
        TrackingUtil.recordEvent("AboutFragment", null)
    }
}

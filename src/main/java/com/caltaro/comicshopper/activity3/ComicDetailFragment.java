package com.caltaro.comicshopper.activity3;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.model.Detail;
import com.caltaro.comicshopper.util.IOUtilities;
import com.caltaro.comicshopper.util.IntelUtil;
import com.caltaro.comicshopper.util.NetworkUtil;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.Detailv4Binding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import org.apache.commons.lang.StringEscapeUtils;

import timber.log.Timber;

/**
 * Comic Detail page in the app.
 * <p>
 * detail - this is an object representation of the comic detail data for this
 * comic. If there is detail data in the {@link SelectComicModel}, it'll use that,
 * else get it from {@link DetailsDataMap}, if that can be acquired.
 */
@AndroidEntryPoint
public class ComicDetailFragment extends Hilt_ComicDetailFragment {
    /**
     * Fragment arguments must hold a Serializable SelectComicModel under "comicModel"; onCreate
     * reads it without a null check.
     */
    static final String TAG = "ComicDetailFragment";

    private Detailv4Binding binding;

    public ComicDetailFragment() {super();}

    @Inject
    public SessionData sessionData;

    SelectComicModel comicModel;

    private ComicDetailJavascriptInterface javaScriptInterface;

    // target cover image width
    private int targetWidth;

    /**
     * String version of the cover image URL hopefully suitable for passing
     * directly to Picasso
     */
    private String coverImageUrl;

    private boolean canGetImages;
    WebView descriptionWebView;

    private ComicDetailActivityWebViewClient webViewClient;
    private ComicDetailActivityWebChromeClient webChromeClient;

    /**
     * detail data shown for this comic
     */
    Detail detail;
    private Handler handler;

    /**
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     *                           this is the state.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required; a fragment created without them fails here on getArguments().
        comicModel = (SelectComicModel) getArguments().getSerializable("comicModel");

    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.detailv4, container, false);

        // The layout the rest of the fragment uses comes from this binding, and its root is the
        // view returned.
        binding = Detailv4Binding.inflate(inflater, container, false);
        root = binding.getRoot();

        descriptionWebView = binding.detailv4DescriptionWebview;

        binding.detailv3Netsettings.setOnClickListener(view -> netSettingsClicked());
        // The click handler reads the cover URL from the view's tag, which loadCover sets only
        // when an image URL exists.
        binding.detailv3Cover.setOnClickListener(view -> coverClicked(view));
        return root;
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Timber.d("onActivityCreated(" + savedInstanceState + ")");
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ComicShopperApp app = (ComicShopperApp) activity.getApplication();

        // The binding's toolbar becomes the support action bar, which onStart configures
        // afterwards.
        activity.setSupportActionBar(binding.toolbar);

        // Detail carried on the comic itself wins; otherwise it is looked up by bid in the session
        // map, and stays null if the map is missing or has no entry.
        if (Detail.comicHasDetail(comicModel)) {
            detail = Detail.createFromComic(comicModel);
        } else {
            DetailsDataMap detailsDataMap = sessionData.getDetailsDataMap();
            if (detailsDataMap != null) {
                detail = detailsDataMap.detailsData.get(comicModel.bid);
            }
        }
        DisplayMetrics metrics = getDisplayMetrics(activity);
        // Half the screen width less 16 px, e.g. a 1080 px wide display gives 524 px.
        targetWidth = metrics.widthPixels/2 - 16;
        webViewClient = new ComicDetailActivityWebViewClient(app);
        webChromeClient = new ComicDetailActivityWebChromeClient();
        // Both loaders use targetWidth and the two clients built above, so those must be set
        // first.
        loadDescription(activity, app);
        loadCover(activity, app);

        CollapsingToolbarLayout collapsingToolbar = binding.collapsingToolbar;
        collapsingToolbar.setTitle(comicModel.getTitleAndIssue());
        collapsingToolbar.setTitleEnabled(true);
    }

    private DisplayMetrics metrics;
    /**
     * The metrics are read once and cached for the life of this fragment instance.
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    private void loadDescription(FragmentActivity activity, ComicShopperApp app) {
        Timber.d("loadDescription, view.getId() == %s", descriptionWebView.getId());
        descriptionWebView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = descriptionWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        javaScriptInterface = new ComicDetailJavascriptInterface(getActivity());
        // The page script reaches this object under the name "ComicDetailActivity", so the name
        // must match the template.
        descriptionWebView.addJavascriptInterface(javaScriptInterface,"ComicDetailActivity");
        descriptionWebView.setWebViewClient(webViewClient);
        descriptionWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        descriptionWebView.setWebChromeClient(webChromeClient);

        try {
            loadDescriptionInWebView(app);
        } catch (IOException e) {
            Timber.e(e.toString());
            // The description page is essential here; failing to read its template closes the
            // whole activity.
            activity.finish();
        }
    }

    private void loadCover(AppCompatActivity activity, ComicShopperApp app) {
        // Cover loading needs both image permission and a network matching "pref_image_network";
        // on the wrong network the cover is hidden and the settings button shown instead.
        canGetImages = IntelUtil.canGetImages();

        boolean noImage = true;
        final ImageView detailv3Cover = binding.detailv3Cover;

        if (canGetImages && null != detail) {
            if (NetworkUtil.onCorrectNetwork("pref_image_network")) {
                Timber.d("loadCover: img == " + detail.img + ", thumb == " + detail.thumb);

                // Prefers the full image and falls back to the thumbnail when the image URL is
                // null or empty.
                if (detail.img != null && !detail.img.isEmpty()) {
                    coverImageUrl = detail.img;
                } else {
                    coverImageUrl = detail.thumb;
                }
                if (coverImageUrl != null && !coverImageUrl.isEmpty()) {
                    noImage = false;
                    // The tag carries the URL to coverClicked, so the full cover opens with the
                    // same image.
                    detailv3Cover.setTag(coverImageUrl);
                    loadIntoCover(app, coverImageUrl, targetWidth, 0, this, detailv3Cover);
                } else {
                    Timber.d("null coverImage");
                }
            } else {
                Timber.d("loadCover: wrong network");
                detailv3Cover.setVisibility(View.GONE);

                binding.detailv3Netsettings.setVisibility(View.VISIBLE);
            }
        }

        // with no cover image, expand the app bar briefly and then collapse it
        if (noImage) {
            Timber.d("loadCover: no get images");

            final AppBarLayout appbar = binding.appbar;

            // Expands without animation, then collapses 100 ms later, also without animation.
            appbar.setExpanded(true, false);
            new Handler().postDelayed( () -> {
                // the activity may be finishing by the time this runs
                if (appbar != null && !activity.isFinishing()) {
                    appbar.setExpanded(false, false);
                }
            }, 100);
        }
    }

    /**
     * Loads the cover image at the given url into the image view, resized
     * if a target width or height is given.
     */
    private static void loadIntoCover(Context context, String url, int targetCoverImageWidth, int targetCoverImageHeight,
            Object requestTag, ImageView coverImageView) {
        Timber.d("loadIntoCover(" + url + ", " + targetCoverImageWidth + ", " + targetCoverImageHeight + ")");
        // Tagging the request with this fragment groups its Picasso requests under one tag.
        RequestCreator creator = Picasso.get().load(url).tag(requestTag);
        // A zero dimension passed to resize keeps the aspect ratio, so only the width is fixed
        // here.
        if (targetCoverImageWidth > 0 || targetCoverImageHeight > 0)
            creator.resize(targetCoverImageWidth, targetCoverImageHeight);
        creator.into(coverImageView);

    }

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Created on each start; onStop relies on it to drop pending posts, and the JavaScript
        // callbacks post through it.
        handler = new Handler();

        FragmentActivity activity = getActivity();
        AppCompatActivity compatActivity = (AppCompatActivity) activity;
        ActionBar actionBar = compatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(comicModel.getTitleAndIssue());
            actionBar.setSubtitle(comicModel.publisher);

            actionBar.show();
        }
    }

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onResume()  {
        super.onResume();

        // Runs on every resume, so returning to the page records a new view and event.
        TrackingUtil.recordPageView();

        HashMap<String, String> params = new HashMap<>();
        params.put("bid", Long.toString(comicModel.bid));
        params.put("pid", Long.toString(comicModel.pid));
        TrackingUtil.recordEvent(TAG, params);
    }

    /**
     * Called when the Fragment is no longer started.
     */
    @Override
    public void onStop() {

        // Removes every pending callback, so queued JavaScript-triggered navigation does not run
        // once the fragment is stopped.
        handler.removeCallbacksAndMessages(null);

        super.onStop();
    }

    /**
     * Click handler for the cover image; shows the full cover in a
     * ComicCoverFragment when images can be loaded on the current network.
     *
     * @param view
     */
    public void coverClicked(View view) {
        FragmentActivity activity = getActivity();
        String coverUrl = (String) view.getTag();

        // Network is checked again at click time because it may differ from when the cover was
        // loaded.
        if (activity != null && !activity.isFinishing() && canGetImages) {
            if (!Strings.isNullOrEmpty(coverUrl)) {
                if (NetworkUtil.onCorrectNetwork("pref_image_network")) {
                    // The cover's on-screen position and size are passed so the cover fragment can
                    // start from where the thumbnail sits.
                    ComicCoverFragment comicCoverFragment = ComicCoverFragment.newInstance(comicModel, coverUrl,
                            (int)view.getX(), (int)view.getY(), view.getWidth(), view.getHeight());
                    // This fragment is hidden, not replaced, so popping "full_cover" off the back
                    // stack shows it again as it was.
                    activity.getSupportFragmentManager().beginTransaction()
                            .addToBackStack("full_cover")
                            .hide(this)
                            .add(R.id.content_frame, comicCoverFragment, "COVER")
                            .commit();

                }
            }
        }
    }

    void netSettingsClicked() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every transition fades, whatever animation the transaction asked for.
        return AnimationUtils.loadAnimation(getActivity(),
                enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    void loadDescriptionInWebView(ComicShopperApp app) throws IOException {
        // Reads the raw template fully into memory before loading it; an IOException goes to the
        // caller.
        final InputStream HTMLTemplateInputStream = getResources().openRawResource(R.raw.detailv4_description);
        ByteArrayOutputStream html = new ByteArrayOutputStream();
        OutputStream out = new BufferedOutputStream(html, 4096);
        try {
            IOUtilities.copy(HTMLTemplateInputStream, out);
        } finally {
            HTMLTemplateInputStream.close();
        }
        out.flush();
        final String htmlFromWebView = html.toString();
        // Loaded as data with an "about:android" base; when it finishes, the WebViewClient fills
        // in the description.
        descriptionWebView.loadDataWithBaseURL("about:android", htmlFromWebView, "text/html", "UTF-8", null);
    }

    /**
     * Interface exposed to the description page's javascript as
     * "ComicDetailActivity".
     */
    public class ComicDetailJavascriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public ComicDetailJavascriptInterface(Context c) {
            mContext = c;
        }

        /**
         * compound method that populates comic detail text
         */
        @JavascriptInterface
        public void setDescription(ComicShopperApp app) {
            // Built as HTML: each field is HTML-escaped first, so its text is shown as written
            // rather than read as markup.
            StringBuilder htmlDescription = new StringBuilder();
            // build a styled title and issue header (underlined), and also with
            // variant, if applicable (italic).

            htmlDescription.append("<u>");
            htmlDescription.append(StringEscapeUtils.escapeHtml(comicModel.getTitleAndIssue()));
            htmlDescription.append("</u><br>");

            // Each optional field is added only when non-null and non-empty.
            if (comicModel.variant != null && !comicModel.variant.isEmpty()) {
                htmlDescription.append("<i>");
                htmlDescription.append(StringEscapeUtils.escapeHtml(comicModel.variant));
                htmlDescription.append("</i><br>");
            }

            if (detail != null) {
                if (detail.writer != null && !detail.writer.isEmpty()) {
                    htmlDescription.append("<b>");
                    htmlDescription.append(StringEscapeUtils.escapeHtml(detail.writer));
                    htmlDescription.append("</b>, Writer<br>");
                }
                if (detail.artist != null && !detail.artist.isEmpty()) {
                    htmlDescription.append("<b>");
                    htmlDescription.append(StringEscapeUtils.escapeHtml(detail.artist));
                    htmlDescription.append("</b>, Artist<br>");
                }
                if (detail.coverArtist != null && !detail.coverArtist.isEmpty()) {
                    htmlDescription.append("<b>");
                    htmlDescription.append(StringEscapeUtils.escapeHtml(detail.coverArtist));
                    htmlDescription.append("</b>, Cover<br>");
                }

                if (detail.desc != null && !detail.desc.isEmpty()) {
                    // line break so the desc is set out in its own paragraph,
                    // and the double is basic padding
                    htmlDescription.append("<br>");
                    htmlDescription.append(StringEscapeUtils.escapeHtml(detail.desc));
                    htmlDescription.append("<br><br>");
                }
            }

            if (comicModel.price != null && !comicModel.price.isEmpty()) {
                htmlDescription.append("<b>");
                htmlDescription.append(StringEscapeUtils.escapeHtml(comicModel.price));
                htmlDescription.append("</b><br>");
            }
            if (comicModel.previewsid != null && !comicModel.previewsid.isEmpty()) {
                htmlDescription.append("<b>");
                htmlDescription.append(StringEscapeUtils.escapeHtml(comicModel.previewsid));
                htmlDescription.append("</b>");
            }

            if (htmlDescription.length() > 0) {
                // The HTML is spliced into a single-quoted JavaScript string, so it is
                // JavaScript-escaped as well to keep quotes and line breaks from ending the
                // literal.
                descriptionWebView.loadUrl("javascript:setComicDescription('" + StringEscapeUtils.escapeJavaScript(htmlDescription.toString()) + "')");
            } else {
                descriptionWebView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Called by Javascript to launch the Settings Activity
         */
        @JavascriptInterface
        public void onChangeDownloadSettingsClicked() {
            Timber.d("onChangeDownloadSettingsClicked()");

            // Posted to the main thread because startActivity is called from the page's JavaScript
            // thread.
            handler.post(() -> {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            });
        }

        /**
         * Called by Javascript to launch a web search for the comic
         */
        @JavascriptInterface
        public void onSearchClicked() {
            Timber.d("onSearchClicked()");

            handler.post(new Runnable() {
                public void run() {
                    // Skipped when the fragment is hidden or not attached, e.g. while the full
                    // cover is shown.
                    if (isVisible()) {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        String query = comicModel.getTitleAndIssueAndVariant();
                        intent.putExtra(SearchManager.QUERY, query);
                        try {
                            // Some devices have no web search handler; that case shows a toast
                            // instead of crashing.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Timber.e(e.toString());
                            Toast.makeText(getContext(),
                                    "Can't search at this time", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills in the comic description once the description page has loaded.
     */
    final class ComicDetailActivityWebViewClient extends WebViewClient {
        ComicShopperApp application;
        ComicDetailActivityWebViewClient(ComicShopperApp application) {
            this.application = application;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Timber.e("onReceivedError(" + view + ", " + errorCode + ", " + description + ", " + failingUrl + ")");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the description view is filled; comparing ids keeps other WebViews using this
            // client from triggering it.
            if (descriptionWebView != null && view.getId() == descriptionWebView.getId()) {
                    // Called from Java on the UI thread here, not through the page.
                    javaScriptInterface.setDescription(application);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Logs console messages from the description page.
     */
    final class ComicDetailActivityWebChromeClient extends WebChromeClient {
       @Override
       public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
           return super.onJsAlert(view, url, message, result);
       }

        @Override
        public boolean onConsoleMessage (ConsoleMessage consoleMessage) {
            // Returning true marks the message as handled after logging it.
            Timber.d(consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId() );
            return true;
        }
   }
}

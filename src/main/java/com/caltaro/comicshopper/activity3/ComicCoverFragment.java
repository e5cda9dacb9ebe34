/*
 * Shows one comic's cover full-screen. The host activity must be an AppCompat BaseActivity.
 * newInstance stores the comic and the cover URL, and onCreate reads the URL back. Once the
 * activity exists, the fragment hides the action bar and the ad, loads the cover with Picasso when
 * the network preference allows, and switches the system bars to sticky immersive mode.
 * onDestroyView undoes each of these and clears the view binding, so the two methods must stay
 * paired.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.caltaro.comicshopper.activity2.BaseActivity;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.util.NetworkUtil;
import com.caltaro.comicshopper1.BuildConfig;
import com.caltaro.comicshopper1.databinding.Detailv3coverBinding;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class ComicCoverFragment extends Fragment {
    private static final String TAG = "ComicCoverFragment";
    private static final String ARG_COMIC_MODEL = "comicModel";
    private static final String ARG_URL = "coverImageUrl";
    private static final String ARG_X = "x";
    private static final String ARG_Y = "y";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";

    /**
     * Valid only between onCreateView and onDestroyView; null outside that span.
     */
    private Detailv3coverBinding binding;

    /**
     * May be null, in which case no cover is requested.
     */
    private String coverImageUrl;

    public static ComicCoverFragment newInstance(SelectComicModel comicModel, String coverImageUrl, int x, int y, int width, int height) {
        ComicCoverFragment fragment = new ComicCoverFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMIC_MODEL, comicModel);
        args.putString(ARG_URL, coverImageUrl);
        args.putInt(ARG_X, x);
        args.putInt(ARG_Y, y);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        Timber.d("args == %s", args.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public ComicCoverFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built by newInstance; with no arguments set, getArguments is
        // null and this throws.
        coverImageUrl = getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = Detailv3coverBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires an AppCompatActivity host.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        // Safe to use the binding here because onCreateView has already run.
        loadCover();

        // Hide the ad while the cover is shown
        hideOrShowAd(true);

        final View decorView = getActivity().getWindow().getDecorView();
        // The listener only logs the window height; it is removed again in onDestroyView.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        Timber.d("Current height: %s", decorView.getHeight());
                    }
                });

        // The order matters. Starting from LOW_PROFILE alone, the toggle turns on HIDE_NAVIGATION,
        // FULLSCREEN and IMMERSIVE_STICKY. setImmersive then clears LOW_PROFILE, leaving just
        // those three flags.
        goLowProfile();
        toggleHideyBar();
        setImmersive();
    }

    /**
     * The cast requires a BaseActivity host, whose adView is shown or hidden.
     */
    private void hideOrShowAd(boolean hide) {
        BaseActivity activity = (BaseActivity) getActivity();

        if (null != activity) {
            // A finishing activity is left as is.
            if (!activity.isFinishing()) {
                activity.adView.setVisibility(hide ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Restores the ad, the action bar and the system bars changed in onActivityCreated.
        hideOrShowAd(false);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.show();
        }
        final View decorView = getActivity().getWindow().getDecorView();
        // Drops the listener so the window does not keep calling into a destroyed view.
        decorView.setOnSystemUiVisibilityChangeListener(null);
        // Clears every system UI flag set above, restoring the bars.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Releases the views so the binding does not outlive the view.
        binding = null;
    }

    private void loadCover() {
        String network_pref = "pref_image_network";
        // The cover is fetched only when NetworkUtil judges the current network acceptable under
        // this preference key; otherwise the view keeps its layout default.
        if (NetworkUtil.onCorrectNetwork(network_pref)) {
            if (coverImageUrl != null) {
                ImageView coverView = binding.detailv3Cover;
                Picasso picasso = Picasso.get();
                // Picasso.get returns a shared instance, so this logging switch, on only for debug
                // builds, applies to every Picasso use.
                picasso.setLoggingEnabled(TextUtils.equals(BuildConfig.BUILD_TYPE, "debug"));
                // Tagged with this fragment so its requests can be paused or cancelled as a group.
                picasso.load(coverImageUrl)
                        .tag(ComicCoverFragment.this)
                        .into(coverView);
            }
        }
    }

    private void goLowProfile() {
        // Replaces all current flags with LOW_PROFILE alone rather than adding to them.
        final int LOW_PROFILE = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.setSystemUiVisibility(LOW_PROFILE);
    }

    private void setImmersive() {
        final int FLAG_HIDE_NAV_IMMERSIVE_STICKY = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        final View decorView = getActivity().getWindow().getDecorView();
        // Since & binds tighter than |, this clears LOW_PROFILE and then adds the three immersive
        // flags.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LOW_PROFILE | FLAG_HIDE_NAV_IMMERSIVE_STICKY);
    }

    private void toggleHideyBar() {
        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Timber.d("Turning immersive mode mode off. ");
        } else {
            Timber.d("Turning immersive mode mode on.");
        }

        // Navigation bar hiding
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // Status bar hiding
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;

        // Sticky immersive mode only augments HIDE_NAVIGATION and FULLSCREEN;
        // all three flags are toggled together.
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Applies the toggled flags; from LOW_PROFILE alone this yields LOW_PROFILE,
        // HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}

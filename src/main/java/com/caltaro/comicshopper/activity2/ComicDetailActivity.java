/*
 * Shows the details screen for one comic. onCreate takes a SelectComicModel either from the
 * serialized "comicModel" extra or, failing that, by looking up the numeric id at the end of the
 * intent's data URI through ListUtil, and records a tracking event. The activity ends early when
 * there is no model, when the model has no details, or when no Detail can be found. Otherwise it
 * places a ComicDetailFragment in content_frame. The early exits and the home button all pass
 * through the overridden finish, so each close slides out to the right.
 */
package com.caltaro.comicshopper.activity2;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity3.ComicDetailFragment;
import com.caltaro.comicshopper.business.DetailsDataMap;
import com.caltaro.comicshopper.business.SelectComicModel;
import com.caltaro.comicshopper.model.Detail;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ComicDetailActivity extends BaseActivity {
    SelectComicModel comicModel;

    @Override
    protected int getLayoutResource() {
        return R.layout.detail_frame;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Timber.d("onCreate(" + savedInstanceState + ")");
        ComicShopperApp app = ( ComicShopperApp ) getApplication();
        HashMap<String, String> trackingMap = new HashMap<>();

        Intent intent = this.getIntent();
        // The extra takes priority over the data URI. When neither is present, comicModel stays
        // null and the check below closes the activity.
        if ( intent.hasExtra( "comicModel" ) ) {
            comicModel = ( SelectComicModel ) intent.getSerializableExtra( "comicModel" );
        } else if ( intent.getData() != null ) {
            Uri uri = intent.getData();
            trackingMap.put( "uri", null == uri ? "null" : uri.toString() );
            if ( null != uri ) {
                // ContentUris.parseId reads the last path segment as a number, so a URI ending in
                // /42 looks up the comic with id 42.
                comicModel = new ListUtil( app ).getComicFromCurrent( ContentUris.parseId( uri ) );
            }
        }

        // The event is recorded before the null check, so a failed lookup is still tracked, with
        // "null" as the model value.
        trackingMap.put( "comicModel", null == comicModel ? "null" : Long.toString( comicModel.bid ) );
        TrackingUtil.recordEvent( "ComicDetailActivity", trackingMap );

        // A missing model, or one without details, ends the activity silently with no toast.
        if ( null == comicModel || !comicModel.hasDetails ) {
            Timber.d("null == comicModel || !comicModel.hasDetails %s", comicModel);
            finish();
            return;
        }

        Detail detail = null;
        // Detail data carried on the comic itself is preferred. The session's cached map is the
        // fallback, and it may be absent or lack this bid, which leaves detail null.
        if ( Detail.comicHasDetail( comicModel) ) {
            detail = Detail.createFromComic( comicModel );
        } else {
            DetailsDataMap detailsDataMap = sessionData.getDetailsDataMap();
            Map< Long, Detail> detailsData = null == detailsDataMap ? null : detailsDataMap.detailsData;
            detail = null == detailsData ? null : detailsData.get( comicModel.bid );
        }
        if ( null == detail ) {
            Toast.makeText( this.getApplicationContext(), R.string.detail_not_available, Toast.LENGTH_SHORT ).show();
            // This second event carries no map, which marks the case where a model existed but no
            // Detail was found.
            TrackingUtil.recordEvent( "ComicDetailActivity", null );
            this.finish();
            return;
        }

        // Create a new Fragment to be placed in the activity layout
        Bundle arguments = new Bundle();
        arguments.putSerializable( "comicModel", comicModel);
        Fragment fragment = Fragment.instantiate( this, ComicDetailFragment.class.getName(), arguments);
        // The tag includes the bid, so the fragment for a given comic can later be found by its
        // tag.
        String tag = "DETAIL:" + comicModel.bid;

        // Fragments can have tags used to find them later
        getSupportFragmentManager().beginTransaction().replace( R.id.content_frame, fragment, tag).commit();
    }

    /**
     * In these menu flags, feedback and settings are offered on this screen, while week change and
     * list retrieval are not.
     */
    @Override
    protected boolean doChangeWeekOptionMenu() {
        return false;
    }

    @Override
    protected boolean doFeedbackOptionMenu() {
        return true;
    }

    @Override
    protected boolean doRetrieveListOptionMenu() {
        return false;
    }

    @Override
    protected boolean doSettingsOptionMenu() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // The action-bar home button just closes this screen, with the same slide animation as
        // other exits.
        if ( android.R.id.home == item.getItemId() ) {
            Timber.d("onOptionsItemSelected(android.R.id.home)");
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, so every path that ends this activity
        // gets the slide-out-right transition.
        overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_right );
    }
}

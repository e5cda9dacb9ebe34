/*
 * Hosts the shopping list screen: a single list fragment placed in the layout's content frame,
 * with an action bar titled for shopping and an Up button that goes back to the parent screen.
 * When the activity is recreated, it reuses the fragment the manager already holds under a fixed
 * tag instead of adding a second copy. Otherwise it builds a new fragment from the intent extras.
 * A nested action provider lets a menu item elsewhere open this activity, either from its inflated
 * button or as its default action. The other lifecycle overrides only log and defer to the base
 * class.
 */
package com.caltaro.comicshopper.activity2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.view.ActionProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caltaro.comicshopper1.R;

import timber.log.Timber;

public class ShoppingActivity extends BaseActivity {
    /**
     * Tag used both to add the fragment and to look it up again after recreation, so the two uses
     * must stay equal.
     */
    private static final String SHOPPING_LIST_FRAGMENT_TAG = "_shop_";

    @Override
    protected int getLayoutResource() {
        return R.layout.listv2;
    }

    /**
     * These three hooks return false, so this screen does not ask the base class for the options
     * tied to them.
     */
    @Override
    protected boolean doRetrieveListOptionMenu() {
        return false;
    }

    @Override
    protected boolean doChangeWeekOptionMenu() {
        return false;
    }

    @Override
    protected boolean doSettingsOptionMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, so this has to
        // run before super.onCreate, which may set the layout.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        // Extras may be null; they are passed unchanged as the fragment's arguments.
        final Bundle arguments = getIntent().getExtras();
        Timber.d("onCreate(" + savedInstanceState + "), " + arguments);

        //noinspection ConstantConditions
        ActionBar ab = getSupportActionBar();
        // The action bar is assumed to exist here; a theme without one would make this throw.
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.shopping_list);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        // After a configuration change, the fragment manager restores the earlier fragment, so it
        // is found here and not added twice.
        Fragment fragment = fm.findFragmentByTag(SHOPPING_LIST_FRAGMENT_TAG);
        if (null == fragment) {
            fragment = Fragment.instantiate(this, ShoppingListFragment.class.getName(), arguments);
            ft.add(R.id.content_frame, fragment, SHOPPING_LIST_FRAGMENT_TAG);
        } else {
            ft.attach(fragment);
            ft.show(fragment);
        }
        // Commit is asynchronous; the fragment is attached on a later pass of the main thread.
        ft.commit();
    }

    @Override
    public void onPause() {
        Timber.d("onPause()");

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Timber.d("onSaveInstanceState(" + outState + ")");

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Timber.d("onRestoreInstanceState(" + savedInstanceState + ")");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Timber.d("onCreateOptionsMenu(" + menu + ")");
        super.onCreateOptionsMenu(menu);
        // Returns true whatever the base class returns, so the menu is always shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.d("onOptionsItemSelected(" + item + ")");

        //noinspection SimplifiableIfStatement
        if (android.R.id.home == item.getItemId()) {
            Timber.d("onOptionsItemSelected(android.R.id.home)");
            // Respond to the action bar's Up/Home button
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        // Any item other than Home is left to the base class.
        return super.onOptionsItemSelected(item);
    }

    public static class ShoppingActionProvider extends ActionProvider {

        final Context mContext;
        final Intent sIntent;

        public ShoppingActionProvider(Context context) {
            super(context);
            mContext = context;
            // One intent is built per provider and reused for every launch.
            sIntent = new Intent(context, ShoppingActivity.class);
        }

        @Override
        public View onCreateActionView() {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // Inflated with no parent, so the root's XML layout parameters are not applied; the
            // action bar sizes the returned view.
            final View wrapped = layoutInflater.inflate(R.layout.shopping_action_provider, null);
            ImageButton button = wrapped.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.startActivity(sIntent);
                }
            });
            return wrapped;
        }

        @Override
        public boolean onPerformDefaultAction() {
            mContext.startActivity(sIntent);

            // Returning true reports that the default action was handled.
            return true;
        }
    }
}

/*
 * Launch screen that prepares the app and then hands off to MainActivity. onCreate applies the
 * intent's listType extra, creates doneSignal and starts three worker threads: one for the alarm,
 * external-file and inventory checks, one for ads and one for remote config. onResume builds the
 * MainActivity intent, checks for a version change (which may show the about or release-notes
 * dialog) and starts WaitForDialogtask. The three threads and the version path share doneSignal.
 * Each thread counts it down when done, and the version path counts it down either at once or when
 * its dialog is answered, cancelled or timed out. WaitForDialogtask waits for the latch off the
 * main thread, then starts MainActivity and finishes this activity.
 */
package com.caltaro.comicshopper.activity2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.DateUtils;

import com.caltaro.comicshopper.ComicShopperApp;
import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.Favorite;
import com.caltaro.comicshopper.business.RemoteConfigHolder;
import com.caltaro.comicshopper.business.SelectComicModelListMeta;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.fcm.RetrieveTokenService;
import com.caltaro.comicshopper.service.ScheduleAlarmService;
import com.caltaro.comicshopper.util.AppStoreInfo;
import com.caltaro.comicshopper.util.AppUtil;
import com.caltaro.comicshopper.util.ExternalFilesUtil;
import com.caltaro.comicshopper.util.FavoritesUtil;
import com.caltaro.comicshopper.util.InternalFileHelper;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.NotificationUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;
import com.caltaro.comicshopper.util.StrictModeCompat;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper.work.RetrieveAllListsWorker;
import com.caltaro.comicshopper1.BuildConfig;
import com.caltaro.comicshopper1.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import timber.log.Timber;

public class InitialActivity extends Hilt_InitialActivity implements RemoteConfigHolder.OnConfigurationListener {

    /**
     * Extra key put on the MainActivity intent, set to true only on first run, when the stored
     * version code is 0.
     */
    public static final String FIRST_TIME = "FIRST_TIME";
    /**
     * Injected fields are package-private so the members injector can assign them directly. Both
     * must be set before onCreate reaches sessionData.
     */
    @Inject
    ActiveComicList activeComicList;
    @Inject
    SessionData sessionData;
    /**
     * Created in onResume before checkNewVersionInstalled runs, because the first-run path adds
     * FIRST_TIME to it. It is started once the latch reaches zero.
     */
    Intent startActivityIntent;
    /**
     * Created in onCreate, before onResume can count it down. WaitForDialogtask blocks until it
     * reaches zero.
     */
    CountDownLatch doneSignal;
    /**
     * Set only on a version bump. The new code is stored only when the user taps OK, so a dialog
     * that is cancelled or times out is shown again on the next launch.
     */
    boolean shouldUpdateInstalledVersionCode = false;

    /**
     * Dialog ids passed to showDialog and onCreateDialog. The timeout message also carries them in
     * arg1.
     */
    public static final int DIALOG_ABOUT = 1;
    public static final int DIALOG_RELEASE_NOTES = 2;

    /**
     * Message code for the one-minute dialog timeout posted in onPrepareDialog.
     */
    private static final int MSG_DISMISS_DIALOG = 9;
    /**
     * Created together with the activity on the main thread, so its messages are handled there.
     */
    DialogTimeoutHandler mHandler = new DialogTimeoutHandler(this);

    /**
     * Static and holding only a weak reference, so a pending delayed message doesn't keep a
     * finished activity alive. If the activity is gone, the message is ignored.
     */
    static class DialogTimeoutHandler extends Handler {
        WeakReference<InitialActivity> mActivity;

        public DialogTimeoutHandler(InitialActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case (MSG_DISMISS_DIALOG): {
                    InitialActivity activity = mActivity.get();
                    if (null != activity) {
                        int id = msg.arg1;

                        Timber.d("handleMessage(MSG_DISMISS_DIALOG), id == %s", id);

                        Timber.d("calling doneSignal.countDown()");
                        try {
                            // Counting down before removeDialog keeps the latch advancing even if
                            // removing the dialog throws.
                            activity.doneSignal.countDown();
                            Timber.d("doneSignal.getCount() == %s", activity.doneSignal.getCount());

                            activity.removeDialog(id);
                        }
                        catch ( Throwable t ) {
                            Timber.e("%s",t.toString());
                        }
                    }
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictModeCompat.setMainThread();
        Timber.d("onCreate("+savedInstanceState+")");

        ComicShopperApp app = (ComicShopperApp) getApplication();
        TrackingUtil.onCreate(this,InitialActivity.class);

        StrictModeCompat.allowThreadDiskReads(false, true);
        this.sessionData.resetDetailsDataMap();

        // Applies the launch intent's list choice before any background work starts.
        setListPerIntent( getIntent() );

        // three background tasks plus the version check/dialog must finish before MainActivity is started
        doneSignal = new CountDownLatch(4);

        startInitialBackgroundTasks();
    }

    /**
     * Clears the active list parameters, then applies the listType extra. With no extras, or with
     * UNKNOWN_LIST_TYPE, nothing else is set. Any other value selects that list and clears its download
     * notification.
     */
    void setListPerIntent( Intent intent ) {
        Bundle extras = intent.getExtras();
        Timber.d("setListPerIntent(" + intent+"), extras == " + extras);

        ComicShopperApp app = (ComicShopperApp) getApplication();
        activeComicList.setActiveListParameters( null, null );

        Integer listType;
        if ( null != extras ) {
            listType = intent.getIntExtra("listType", SelectComicModelListMeta.UNKNOWN_LIST_TYPE );
            Timber.d("intent == " + intent+", listType == " + listType);


            if ( SelectComicModelListMeta.UNKNOWN_LIST_TYPE != listType ) {
                activeComicList.resetActiveListParameters();
                activeComicList.setActiveListParameters(listType,null);

                NotificationUtil.clearListDownloadedAlert( getApplicationContext(), listType );

                // Next week's preview list also needs the preview week item selected, not just the
                // list type.
                if ( SelectComicModelListMeta.PREVIEW_LIST_NEXT_WEEK_TYPE == listType ) {
                    activeComicList.setWeekItemId( BaseActivity.WEEK_CHOICE_PREVIEW_ITEM_ID );
                }
            }
        }
    }

    private void startInitialBackgroundTasks() {
        // Each of the three threads counts the latch down exactly once, as its final step.
        new Thread() {
            public void run() {
                StrictModeCompat.allowThreadDiskReads(false, true);

                checkAlarmService();

                ExternalFilesUtil.checkExternalFiles(InitialActivity.this);

                checkInventory();

                Timber.d("calling doneSignal.countDown()");
                InitialActivity.this.doneSignal.countDown();
                Timber.d("doneSignal.getCount() == %s", InitialActivity.this.doneSignal.getCount());
            }
        }.start();

        new Thread() {
            public void run() {
                StrictModeCompat.allowThreadDiskReads(true, false);

                initializeAds();

                Timber.d("calling doneSignal.countDown()");
                InitialActivity.this.doneSignal.countDown();
                Timber.d("doneSignal.getCount() == %s", InitialActivity.this.doneSignal.getCount());
            }
        }.start();

        new Thread() {
            public void run() {
                StrictModeCompat.permitNetwork(true, true, false);

                checkRemoteConfig();

                Timber.d("calling doneSignal.countDown()");
                InitialActivity.this.doneSignal.countDown();
                Timber.d("doneSignal.getCount() == %s", InitialActivity.this.doneSignal.getCount());
            }
        }.start();
    }

    /**
     * Fetches the Firebase config through the shared holder and obtains the analytics instance.
     * The thread counts down once both calls return.
     */
    private void checkRemoteConfig() {
        RemoteConfigHolder.getRemoteConfigHolder().getFirebaseRemoteConfig(this);
        FirebaseAnalytics.getInstance(this);
    }

    /**
     * Remote-config listener callback. It only logs, and the latch does not wait for it.
     */
    @Override
    public void onCompletion(int noticesLoaded) {
        Timber.d("onCompletion status: %s",  noticesLoaded);
    }

    private void checkInventory() {
        Intent intent = new Intent(InitialActivity.this.getPackageName() + ".action.CHECK_INVENTORY");
        Timber.d("checkInventory" + "sending: %s", intent.toString());

        // The inventory check is a service (billing.BillingService), which no broadcast reaches.
        startService(intent.setPackage(getPackageName()));
    }

    private void initializeAds() {
        // called from a background thread
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Timber.d("onInitializationComplete");
                // The status may be null or its map empty, in which case nothing is logged.
                if (initializationStatus != null && !initializationStatus.getAdapterStatusMap().isEmpty() )
                {
                    for ( Map.Entry<String, AdapterStatus> entry : initializationStatus.getAdapterStatusMap().entrySet() ) {
                        Timber.d(entry.getKey() + ": " + entry.getValue().getInitializationState() + ": " + entry.getValue().getDescription());
                    }
                }
            }
        });


    }

    protected void checkAlarmService() {
        PreferencesUtil cachedPreferences = PreferencesUtil.getInstance();
        // Example: a last alarm five hours ago gives 18,000,000 ms, which is above 14,400,000, so
        // the service starts and "05:00:00" is logged. A stored time of 0 gives the full epoch
        // time, which also restarts it.
        long elapsedTime = System.currentTimeMillis() - cachedPreferences.getLastAlarmTime();

        // restart the alarm service if no alarm ran for more than four hours
        if ( elapsedTime > 14400000L ) {
            Timber.d("%s since last alarm, restarting", DateUtils.formatElapsedTime(elapsedTime / 1000L));

            // startService throws IllegalStateException when the platform refuses to start a
            // service from the background. Catching it lets the thread still reach its count-down.
            try {
                startService(new Intent(this, ScheduleAlarmService.class));
            } catch (IllegalStateException e) {
                Timber.e(e);
            }


        }
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        Timber.d("onNewIntent(" + intent+")");
        setListPerIntent( intent );
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("onStart()");

        TrackingUtil.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume()");

        HashMap<String,String> eventParams = new HashMap<>();
        eventParams.put( "fromNotification", Boolean.toString(getIntent().getBooleanExtra( "fromNotification", false )) );
        // For logging, a missing listType defaults to this week's list, while setListPerIntent
        // treats a missing value as unknown.
        eventParams.put( "listType", Integer.toString(getIntent().getIntExtra( "listType", SelectComicModelListMeta.COMIC_LIST_THIS_WEEK_TYPE )) );

        TrackingUtil.recordEvent( "InitialActivity", eventParams );

        startActivityIntent = new Intent(this, MainActivity.class);
        
        checkNewVersionInstalled();
        try {
            // If the task cannot be started, MainActivity opens at once without waiting for the
            // latch.
            new WaitForDialogtask(this).execute();
        }
        catch (Exception e) {
            Timber.d("WaitForDialogtask().execute() got %s", e.toString());
            startActivity(startActivityIntent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        Timber.d("onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Timber.d("onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");
        super.onDestroy();
    }

    /**
     * Waits for doneSignal off the main thread. The weak reference lets a destroyed activity be
     * collected, in which case the task neither waits nor starts anything.
     */
    static class WaitForDialogtask extends AsyncTask<Void, Void, Void> {
        private WeakReference<InitialActivity> activityRef;

        WaitForDialogtask(InitialActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground( Void... voids ) {
            InitialActivity activity = activityRef.get();
            if ( null != activity ) {
                Timber.d("calling doneSignal.await()");
                // count never changes, so this loops while the latch is above zero. await returns
                // only at zero, and an interrupt just leads to another wait.
                for ( long count = 0; count < activity.doneSignal.getCount(); ) {
                    Timber.d("doneSignal.getCount() == %s", activity.doneSignal.getCount());
                    try {
                        activity.doneSignal.await();
                    }
                    catch (InterruptedException e) {
                        Timber.e(e.toString());
                    }
                }
                
                Timber.d("doneSignal.await() returned");
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the main thread. finish() removes this screen so Back doesn't return to it.
            InitialActivity activity = activityRef.get();
            if ( null != activity ) {
                activity.startActivity( activity.startActivityIntent );
                activity.finish();
            }
        }
    }

    /**
     * Compares the stored version code with the running one. Examples: 0→190 is a first run,
     * showing the FAQ and fetching lists; 170→190 shows release notes, purges the cache and moves
     * favorite prefs; 180→190 only moves prefs; 190→190 counts down at once.
     */
    void checkNewVersionInstalled() {
        StrictModeCompat.allowThreadDiskReads(false, false);

        // check newVersion after upgrade
        PreferencesUtil cachedPreferences = PreferencesUtil.getInstance();
        int oldVersionCode = cachedPreferences.getInstalledVersionCode();
        int newVersionCode = AppUtil.getVersionCode();

        if (newVersionCode > oldVersionCode) {
            Timber.d( "version bump from " + oldVersionCode + " to " + newVersionCode );

            shouldUpdateInstalledVersionCode = true;

            int dialogId;
            boolean updateLists = false;
            String logString = "x";

            if ( 0 == oldVersionCode ) {
                // first time
                logString = "ft";
                activeComicList.setWeekItemId(BaseActivity.WEEK_CHOICE_CURRENT_ITEM_ID);

                dialogId = DIALOG_ABOUT; // FAQ
                updateLists = true;
                startActivityIntent.putExtra( FIRST_TIME, true );
            } else {
                dialogId = DIALOG_RELEASE_NOTES;
                // Both thresholds can apply together: any old code below 173 is also below 183.
                if (173 > oldVersionCode) {
                    purgeCache( true );

                    updateLists = true;
                    logString = "nv";

                }

                if (183 > oldVersionCode) {
                    cachedPreferences.transitionFavoritePrefs();
                }

            }

            // If showing fails, no dialog callback will ever count down, so the latch is counted
            // down here instead.
            try {
                showDialog( dialogId );
            }
            catch ( Throwable t ) {
                Timber.e( t, t.toString() );
                Timber.d("calling doneSignal.countDown()");
                doneSignal.countDown();
                Timber.d("doneSignal.getCount() == %s", doneSignal.getCount());
            }

            // Recorded for every version bump, whether or not the dialog was shown.
            cachedPreferences.setAppUpdatedTimestamp(System.currentTimeMillis());

            // The work tag is "ft" on first run and "nv" for upgrades from below 173.
            if (updateLists) {
                sessionData.getRetrievedOnce().set(true);

                RetrieveAllListsWorker.scheduleWork(getBaseContext(), logString);
            }

            // The token service starts on its own thread after each version bump. A refused start
            // is logged.
            new Thread() {
                public void run() {
                    try {
                        startService(new Intent(getApplicationContext(), RetrieveTokenService.class));
                    } catch (IllegalStateException e) {
                        Timber.e(e);
                    }

                }
            }.start();
        }
        else {
            // With no version bump there is no dialog, so this path's single count-down happens
            // here.
            Timber.d("No version bump, calling doneSignal.countDown()");
            doneSignal.countDown();
            Timber.d("doneSignal.getCount() == %s", doneSignal.getCount());
        }
    }

    /**
     * Runs on its own thread and does not touch the latch. It purges the current and preview comic
     * list files, regenerates favorites and, when updateLists is set, marks lists retrieved and
     * schedules a fetch tagged "nv".
     */
    private void purgeCache(boolean updateLists) {
        new Thread() { public void run() {
            InternalFileHelper internalFileHelper = new InternalFileHelper(getApplicationContext());
            internalFileHelper.purgeFiles(0, ListUtil.COMIC_LIST_TYPE, ListUtil.META_LIST_CURRENT);
            internalFileHelper.purgeFiles(0, ListUtil.COMIC_LIST_TYPE, ListUtil.META_LIST_PREVIEW);

            FavoritesUtil favoritesUtil = new FavoritesUtil(getApplicationContext());
            List<Favorite> favorites = favoritesUtil.generateFavorites();
            Timber.d("generateFavorites created %s",  (null == favorites ? 0 : favorites.size()));

            if ( updateLists ) {
                sessionData.getRetrievedOnce().set( true );

                RetrieveAllListsWorker.scheduleWork( getApplicationContext(), "nv" );
            }
        } }.start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = null;

        switch (id) {
            case (DIALOG_ABOUT):
                builder = createOKDialogBuilder(id, R.string.faqv2_title, R.string.faqv2, 0);
                break;
            case (DIALOG_RELEASE_NOTES):
                builder = createOKDialogBuilder(id, R.string.release_notes_title, R.string.release_notes, R.string.release_find);
                break;

            default:
                builder = null;
        }

        AlertDialog alert = null;
        if (null != builder) {
            alert = builder.create();
        }

        return alert;
    }

    /**
     * Builds an info dialog with an OK button. A messageId of 0 leaves the dialog without a
     * message.
     */
    private AlertDialog.Builder createOKDialogBuilder(final int dialogId, int titleId, int messageId, int findMessageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Resources resources = getResources();
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(titleId);
        if (0 != messageId) {
            StringBuilder message = new StringBuilder();
            // The format arguments are the version name, the store name, and the flavor and build
            // type. The last two are empty strings unless this is a debug build.
            message.append( resources.getString(messageId, AppUtil.getVersionName(), AppStoreInfo.appStoreId.storeDisplayName, (AppUtil.isDebugBuild() ? BuildConfig.FLAVOR : ""), (AppUtil.isDebugBuild() ? BuildConfig.BUILD_TYPE : "") ) );
            if (0 != findMessageId) {
                message.append(resources.getString(findMessageId));
            }
            
            builder.setMessage(Html.fromHtml(message.toString()));
        }
        
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Both ids this class passes meet this check. It stores the new version code only
                // after a version bump, allowing disk writes just for that write.
                if ( (DIALOG_ABOUT == dialogId)
                        || (DIALOG_RELEASE_NOTES == dialogId)
                     ) {
                    if ( shouldUpdateInstalledVersionCode ) {
                        StrictModeCompat.allowThreadDiskWrites();
                        PreferencesUtil cachedPreferences = PreferencesUtil.getInstance();
                        cachedPreferences.setInstalledVersionCode(AppUtil.getVersionCode());
                        
                        StrictModeCompat.enableDefaultsIfOnMainThread();
                    }

                }
                try {
                    // dismissDialog throws IllegalArgumentException when no managed dialog has
                    // this id, for example after the timeout has already removed it.
                    dismissDialog(dialogId);
                }
                catch ( IllegalArgumentException e ) {
                    Timber.e( e.toString() );
                }
                
                Timber.d("onClick(): calling doneSignal.countDown()");
                doneSignal.countDown();
                Timber.d("doneSignal.getCount() == %s", doneSignal.getCount());
            }
        });
        
        // Back-button cancellation counts down too, so startup is not blocked by a dismissed
        // dialog.
        builder.setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( final DialogInterface dialog ) {
                Timber.d("onCancel(" + dialog+"): calling doneSignal.countDown()");
                doneSignal.countDown();
                Timber.d("doneSignal.getCount() == %s", doneSignal.getCount());
            }
        } );
        
        return builder;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        Timber.d("onPrepareDialog(" + id + ", " + dialog+")");

        HashMap<String,String> eventParams = new HashMap<>();
        // Ids other than the two known dialogs are logged as their number.
        eventParams.put( "dialog", (DIALOG_ABOUT == id ? "DIALOG_ABOUT" : (DIALOG_RELEASE_NOTES == id ? "DIALOG_RELEASE_NOTES" : Integer.toString( id )) ) );

        TrackingUtil.recordEvent( "InitialActivityDialog", eventParams );
        
        // dismiss the dialog automatically after a minute
        Message msg = mHandler.obtainMessage(MSG_DISMISS_DIALOG, id, 0);
        mHandler.sendMessageDelayed(msg, 60 * 1000);
    }
}

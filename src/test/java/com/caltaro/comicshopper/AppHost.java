package com.caltaro.comicshopper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.caltaro.comicshopper.activity2.InitialActivity;
import com.caltaro.comicshopper.activity3.MainActivity;
import com.caltaro.comicshopper.business.RemoteConfigHolder;
import com.caltaro.comicshopper.util.ListUtil;
import com.caltaro.comicshopper.util.PreferencesUtil;
import com.caltaro.comicshopper1.R;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import listserver.ListServer;

/**
 * What the device and the user do around the app, for the start command and the tests: the list
 * server (the stand-in, on a copy of its sample data), WorkManager running the app's work when the
 * network is there, and launching the app from the launcher.
 */
public final class AppHost {
    public static final File DATA = new File("target/listserver-data");

    /** Starts the stand-in server once; each call gives it a fresh copy of stubs/listserver/data. */
    public static ListServer server() throws Exception {
        {
            File source = new File("stubs/listserver/data");
            for (File file : Files.walk(source.toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
                File target = new File(DATA, source.toPath().relativize(file.toPath()).toString());
                if (file.isDirectory()) {
                    target.mkdirs();
                } else {
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        return ListServer.start(DATA, new File("target/tls/server.p12"), "changeit".toCharArray());
    }

    /**
     * What Android does when the app's process starts and Robolectric does not: creating the
     * libraries' start-up providers. WorkManager runs the app's workers on the calling thread.
     */
    public static void startProcess() throws Exception {
        // A new process: the app's process-wide caches start empty.
        ListUtil.resetAvailableLists();
        for (Class<?> cached : List.of(PreferencesUtil.class, RemoteConfigHolder.class)) {
            Field instance = cached.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        WorkManagerTestInitHelper.initializeTestWorkManager(app(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** Runs the one-time work waiting for the network, and what that work enqueues in turn. */
    public static void runPendingWork() throws Exception {
        WorkManager workManager = WorkManager.getInstance(app());
        for (int round = 0; round < 10; round++) {
            List<WorkInfo> waiting = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get();
            boolean ran = false;
            for (WorkInfo info : waiting) {
                if (info.getPeriodicityInfo() == null) {
                    WorkManagerTestInitHelper.getTestDriver(app()).setAllConstraintsMet(info.getId());
                    ran = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!ran) {
                return;
            }
        }
    }

    /**
     * Runs the services the app started, as Android would, and what they start in turn; an
     * IntentService's work is waited for.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        for (int startId = 1; startId <= 20; startId++) {
            Intent intent = shadowOf((Application) app()).getNextStartedService();
            if (intent == null) {
                return;
            }
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(name);
            Robolectric.buildService(service, intent).create().startCommand(0, startId);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Launches the app from the launcher's intent and returns the activity it hands on to. */
    public static MainActivity launch() throws Exception {
        server();
        startProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), InitialActivity.class.getName());
        return launch(launcher);
    }

    public static MainActivity launch(Intent intent) throws Exception {
        Activity initial = Robolectric.buildActivity(InitialActivity.class, intent).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The first start, or a new version, shows the FAQ or release notes: read and OK them.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            runPendingWork();
            runStartedServices();
            next = shadowOf(initial).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        if (next == null) {
            throw new AssertionError("InitialActivity did not hand on");
        }
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        runPendingWork();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Lets the main looper and the app's background tasks run until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The MainActivity of the last launch. */
    public static ActivityController<MainActivity> main;

    /** The views below root of the given type, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts shown below root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Chooses the drawer item with this title. */
    public static void chooseInDrawer(MainActivity activity, String title) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            SubMenu group = menu.getItem(i).getSubMenu();
            for (int j = 0; group != null && j < group.size(); j++) {
                if (title.contentEquals(group.getItem(j).getTitle())) {
                    menu.performIdentifierAction(group.getItem(j).getItemId(), 0);
                }
            }
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}

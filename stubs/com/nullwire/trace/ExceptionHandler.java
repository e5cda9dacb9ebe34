// Stand-in for the unserved nullwire remote-stacktrace library: register() keeps each uncaught stack
// trace in a file and posts the kept ones to the given URL on the next register.
package com.nullwire.trace;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ExceptionHandler {
    private static final String SUFFIX = ".stacktrace";

    /** Returns true when traces from earlier runs were found (they are posted in the background). */
    public static boolean register(Context context, final String url) {
        final File dir = new File(context.getFilesDir(), "traces");
        dir.mkdirs();
        final String packageName = context.getPackageName();
        String version = "unknown";
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception ignored) {
        }
        final File[] kept = dir.listFiles((d, name) -> name.endsWith(SUFFIX));
        final String packageVersion = version;
        if (kept != null && kept.length > 0) {
            new Thread(() -> post(url, kept, packageName, packageVersion)).start();
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof Keeper)) {
            Thread.setDefaultUncaughtExceptionHandler(new Keeper(dir, previous));
        }
        return kept != null && kept.length > 0;
    }

    private static void post(String url, File[] traces, String packageName, String version) {
        OkHttpClient client = new OkHttpClient();
        for (File trace : traces) {
            try {
                String text = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
                FormBody body = new FormBody.Builder()
                        .add("package_name", packageName)
                        .add("package_version", String.valueOf(version))
                        .add("phone_model", String.valueOf(Build.MODEL))
                        .add("android_version", String.valueOf(Build.VERSION.RELEASE))
                        .add("stacktrace", text)
                        .build();
                try (Response ignored = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    trace.delete();
                }
            } catch (IOException ignored) {
                // kept for the next register
            }
        }
    }

    private static final class Keeper implements Thread.UncaughtExceptionHandler {
        private final File dir;
        private final Thread.UncaughtExceptionHandler previous;

        Keeper(File dir, Thread.UncaughtExceptionHandler previous) {
            this.dir = dir;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            StringWriter text = new StringWriter();
            throwable.printStackTrace(new PrintWriter(text));
            try (FileWriter out = new FileWriter(new File(dir, System.currentTimeMillis() + SUFFIX))) {
                out.write(text.toString());
            } catch (IOException ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}

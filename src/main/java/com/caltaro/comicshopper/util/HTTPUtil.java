/*
 * Shares one lazily built OkHttpClient across the app and sends synchronous requests carrying a
 * fixed User-Agent. It also reads Retry-After headers as millisecond delays. The client and the
 * user-agent string are each created once, under the class lock, and reused afterwards.
 */
package com.caltaro.comicshopper.util;

import android.net.TrafficStats;
import android.os.Build;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPUtil {
    private static OkHttpClient client;
    private static String userAgent;

    /**
     * synchronized, so concurrent first calls still build only one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (null == client) {
            // The thread-stats tag is set from the calling thread's id only when the client is
            // first built.
            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
            client = new OkHttpClient.Builder()
                    .build();
        }
        return client;
    }

    // format: ComicShopper/<version name>/<sdk int>,gzip
    private synchronized static String getUserAgent() {
        if (null == userAgent) {
            userAgent = "ComicShopper" + "/" + AppUtil.getVersionName() + "/" + Build.VERSION.SDK_INT + ",gzip";
        }
        return userAgent;
    }

    static Response executeRequest(Request.Builder requestBuilder) throws IOException {
        // Overwrites any User-Agent the caller set on the builder.
        requestBuilder.header("User-Agent", getUserAgent());
        Request request = requestBuilder.build();
        OkHttpClient client = HTTPUtil.getClient();
        // The tag applies to the calling thread, and execute() blocks that thread until the
        // response arrives.
        TrafficStats.setThreadStatsTag(1);
        return client.newCall(request).execute();
    }

    // Retry-After seconds converted to milliseconds
    static Long getRetryAfter(Response response) {
        String retryAfterHeader = response.header("Retry-After");
        // Only the all-digits form of the header is accepted, so an HTTP-date value returns null.
        // Appending "000" multiplies by 1000: "120" becomes 120000.
        if (null != retryAfterHeader && retryAfterHeader.trim().matches("[0-9]+")) {
            return Long.valueOf(retryAfterHeader.trim() + "000");
        }
        return null;
    }

}

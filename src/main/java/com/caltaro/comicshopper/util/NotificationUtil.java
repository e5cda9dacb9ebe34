package com.caltaro.comicshopper.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.caltaro.comicshopper.activity2.InitialActivity;
import com.caltaro.comicshopper1.R;

import timber.log.Timber;

public abstract class NotificationUtil {

	public static final int NEW_LIST_DOWNLOADED_ALERT = 1;
	public static final int NEW_PREVIEW_DOWNLOADED_ALERT = 2;

	public static final String FROM_NOTIFICATION = "fromNotification";

	// Notification channel IDs
	private static final String LIST_DOWNLOADED_CHANNEL_ID = "list-downloaded";
	private static final String NEWS_CHANNEL_ID = "news";

	/**
	 * Register with the NotificationManager all supported notification channels.
	 *
	 * @param context Context reference
	 */
	private static void createNotificationChannels(
			final Context context) {
		// Runs on every alert. Creating a channel with an existing ID leaves that channel in place
		// and only refreshes its name and description.
		final NotificationManager notificationManager =
				context.getSystemService(NotificationManager.class);
		// Notifier for new list downloaded.
		String notificationChannelName = context.getString(R.string.new_list_channel_name);
		String notificationChannelDesc = context.getString(R.string.new_list_channel_description);
		final NotificationChannel newListChannel =
				new NotificationChannel(
						LIST_DOWNLOADED_CHANNEL_ID,
						notificationChannelName,
						NotificationManager.IMPORTANCE_DEFAULT);
		newListChannel.setDescription(notificationChannelDesc);
		notificationManager.createNotificationChannel(newListChannel);
		// Notifier for news from the developer.
		notificationChannelName = context.getString(R.string.news_channel_name);
		notificationChannelDesc = context.getString(R.string.news_channel_description);
		NotificationChannel newsChannel =
				new NotificationChannel(
						NEWS_CHANNEL_ID,
						notificationChannelName,
						NotificationManager.IMPORTANCE_DEFAULT);
		newsChannel.setDescription(notificationChannelDesc);
		notificationManager.createNotificationChannel(newsChannel);
	}

	/**
	 * Set a dismissable notification that a new comic list has been downloaded. The notification
	 * utilizes the {@link #LIST_DOWNLOADED_CHANNEL_ID} notification channel.
	 * 
	 * @param context       reference
	 * @param listTitle     the title for the notification
	 * @param listKind      1 for a comic list, otherwise a preview list
	 */
	static void setListDownloadedAlert(Context context, String listTitle, int listKind) {
		Timber.d("setListDownloadedAlert(" + context + ", " + listTitle + ", "
				+ listKind + ")");

		// Create notification channels
		createNotificationChannels(context);

		// Prepare to tell the user.
		NotificationManager notifyMgr;
		notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Prepare an Intent to return to app.
		Intent notificationIntent = new Intent(context, InitialActivity.class);
		// The extra named listType carries the list kind value.
		notificationIntent.putExtra("listType", listKind);  // preset to this
		notificationIntent.putExtra(FROM_NOTIFICATION, true);

		// Set up TaskStackBuilder and build synthetic back stack.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(InitialActivity.class);
		stackBuilder.addNextIntent(notificationIntent);
		// The list kind is the request code, so each kind gets its own PendingIntent.

		// Build a PendingIntent from TaskStackBuilder.
		// SDK 31 requires a mutability flag.
		int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
		// From SDK 31 a PendingIntent must state its mutability. FLAG_UPDATE_CURRENT replaces
		// extras only within the same request code, so each kind keeps its own.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent notificationPendingIntent =
				stackBuilder.getPendingIntent(listKind, pendingIntentFlags);

		// Create and send the notification to the NotificationManager service.
		CharSequence tickerText;
		int resId;
		if( ListUtil.META_LIST_CURRENT == listKind ) {
			resId = R.string.alert_ticker_new_comic_list;
		} else {
			resId = R.string.alert_ticker_new_preview_list;
		}
		tickerText = context.getResources().getText(resId);
        int notificationDefaults;
        SharedPreferences sp =
        	context.getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
        // Sound depends on the preference, which defaults to true, and lights are always on.
        if( sp.getBoolean("pref_update_noisily", true) ) {
        	notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        } else {
        	notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        Bitmap appLauncher =
        	BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_legacy);
        NotificationCompat.Builder builder =
        	new NotificationCompat.Builder(context, LIST_DOWNLOADED_CHANNEL_ID)
        		.setSmallIcon(R.drawable.ic_stat_notif)
        		.setLargeIcon(appLauncher)
        		.setDefaults(notificationDefaults)
                .setOnlyAlertOnce(true)
                .setContentIntent(notificationPendingIntent)
        		.setContentTitle(tickerText)
        			.setStyle(new NotificationCompat.BigTextStyle().bigText(listTitle))
        		.setContentText(listTitle)
        		.setTicker(tickerText)
        		.setWhen(System.currentTimeMillis());
        Notification notificationToSend = builder.build();

        int notificationId;
        // Any kind other than 1 shares the preview ID, so a new alert replaces the previous one of
        // the same kind.
        if( ListUtil.META_LIST_CURRENT == listKind ) {
            notificationId = NEW_LIST_DOWNLOADED_ALERT;
        } else {
            notificationId = NEW_PREVIEW_DOWNLOADED_ALERT;
        }
        // A SecurityException only drops this alert. It is logged and not rethrown.
        try {
        	notifyMgr.notify(notificationId, notificationToSend);
        } catch (SecurityException e) {
            // just do not do the notify()
        	Timber.e(e.toString());
        }
    }

	/**
	 * Clean up any notification for ones corresponding to the parameters passed
	 * by the choice.
	 *
	 * @param context  reference
	 * @param listKind 1 for a comic list, otherwise a preview list
	 */
	public static void clearListDownloadedAlert(Context context, int listKind) {
		Timber.d("clearListDownloadedAlert(" + context + ", " + listKind + ")");

		// Prepare to tell the user.
		NotificationManager notifyMgr;

		notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Clean up stuff from notification that might have happened from a download while
		// running on a phone.
		int notificationId;
		// This mapping from kind to ID must match setListDownloadedAlert, or the wrong
		// notification is cancelled.
		if( ListUtil.META_LIST_CURRENT == listKind ) {
			notificationId = NEW_LIST_DOWNLOADED_ALERT;
		} else { // PREVIEW_KIND
			notificationId = NEW_PREVIEW_DOWNLOADED_ALERT;
		}
		notifyMgr.cancel(notificationId);
	}

}

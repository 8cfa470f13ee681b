/*
 * Handles the reply to a message check from MessageService. On success it reads title, sid and to
 * from the reply's data object and posts a notification that opens MainActivity with sid and to as
 * extras. On failure, or when data is missing, it posts nothing.
 */
package com.fennoro.mm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.fennoro.mm.net.NetDataCallback;
import com.fennoro.mm.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a checked message into a system notification; service.scheduleNext() runs on every path.
 */
class NotificationCallback implements NetDataCallback {
	final MessageService service;

	NotificationCallback(final MessageService service) {
		this.service = service;
	}

	@Override
	public void onFailure(final int statusCode, final Throwable t) {
		service.scheduleNext();
	}

	@Override
	public void onSuccess(final JSONObject jsonObject) {
		// Each value stays empty when its key is absent or parsing stops early, and empty values
		// are left out of the intent.
		String to = "";
		String title = "";
		String sid = "";
		try {
			if (!jsonObject.has("data")) {
				service.scheduleNext();
				return;
			}
			final JSONObject data = jsonObject.getJSONObject("data");
			if (data.has("title")) {
				title = data.getString("title");
			}
			if (data.has("content")) {
				data.getString("content");
			}
			if (data.has("sid")) {
				sid = data.getString("sid");
			}
			// to is kept only when it equals "friend"; any other value leaves it empty.
			if (data.has("to") && "friend".equals(data.getString("to"))) {
				to = data.getString("to");
				Logger.verbose(MessageService.TAG, "To = " + to, Logger.getLineNumber());
			}
		}
		catch (JSONException jsonException) {
			// A JSON error is only printed; the notification is still posted with whatever was
			// read before it.
			jsonException.printStackTrace();
		}
		final NotificationManager notificationManager = (NotificationManager)service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		final Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		if (!TextUtils.isEmpty(sid)) {
			intent.putExtra("sid", sid);
		}
		if (!TextUtils.isEmpty(to)) {
			intent.putExtra("to", to);
		}
		// The notification's text is the title, which is empty when none was read.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(service).setSmallIcon(R.drawable.ic_notification).setContentTitle(service.getString(R.string.app_name)).setContentText(title);
		final TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
		// Adding MainActivity's declared parent stack gives the opened screen a back stack to
		// return through.
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(intent);
		// A live PendingIntent takes the newest sid and to extras.
		builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
		// The notification is removed once the user taps it.
		builder.setAutoCancel(true);
		// The fixed id 1001 makes each new notification replace the previous one rather than
		// stack.
		notificationManager.notify(1001, builder.build());
		service.scheduleNext();
	}
}

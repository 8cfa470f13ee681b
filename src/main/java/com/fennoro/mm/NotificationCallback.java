package com.fennoro.mm;

import android.app.NotificationManager;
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
		// These defaults stay in place for any field that is missing or fails to parse.
		String s = "";
		String string = "";
		String string2 = "";
		try {
			if (!jsonObject.has("data")) {
				service.scheduleNext();
				return;
			}
			final JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			if (jsonObject2.has("title")) {
				string = jsonObject2.getString("title");
			}
			if (jsonObject2.has("content")) {
				jsonObject2.getString("content");
			}
			if (jsonObject2.has("sid")) {
				string2 = jsonObject2.getString("sid");
			}
			// "to" is kept only when it equals "friend"; any other value leaves it empty and the
			// extra is not added.
			if (jsonObject2.has("to") && "friend".equals(jsonObject2.getString("to"))) {
				s = jsonObject2.getString("to");
				Logger.verbose(MessageService.TAG, "To = " + s, Logger.getLineNumber());
			}
		}
		catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		// "notification" is the NOTIFICATION_SERVICE name.
		final NotificationManager notificationManager = (NotificationManager)service.getApplicationContext().getSystemService("notification");
		final Intent intent = new Intent(service.getApplicationContext(), MainActivity.class);
		intent.addCategory("android.intent.category.DEFAULT");
		if (!TextUtils.isEmpty(string2)) {
			intent.putExtra("sid", string2);
		}
		if (!TextUtils.isEmpty(s)) {
			intent.putExtra("to", s);
		}
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(service).setSmallIcon(R.drawable.ic_notification).setContentTitle(service.getString(R.string.app_name)).setContentText(string);
		// Opening from the notification puts MainActivity's parent stack under it, so Back follows
		// that stack.
		final TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(intent);
		// 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so a live PendingIntent takes the newest
		// sid and to extras.
		builder.setContentIntent(stackBuilder.getPendingIntent(0, 134217728));
		builder.setAutoCancel(true);
		// A fixed id makes each new notification replace the previous one rather than stack up.
		notificationManager.notify(1001, builder.build());
		service.scheduleNext();
	}
}

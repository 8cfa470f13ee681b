/*
 * Runs as a started service that, on each start command, sets up the HTTP wrapper's base URL and
 * asks the server for system notifications. The request is skipped whenever BaseActivity.current
 * is non-null, and NotificationCallback handles the response. Binding is not supported.
 */
package com.fennoro.mm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fennoro.mm.net.GKHttpWrapper;

public class MessageService extends Service {
	public final static String TAG = MessageService.class.getSimpleName();
	private final int intervalMs = 3600000;
	
	final void scheduleNext() {
		Intent intent = new Intent(MessageService.this, MessageService.class);
		PendingIntent pendIntent = PendingIntent.getService(
				MessageService.this, 0, intent, 0);
		AlarmManager alarmMgr = (AlarmManager) MessageService.this
				.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + intervalMs, pendIntent);
	}
	
	private void fetchSystemNotification(final Context context) {
		// only poll while no activity of the app is in front
		if (BaseActivity.current != null) {
			return;
		}
		// No request parameters are sent; NotificationCallback receives the service itself.
		GKHttpWrapper.getFromBackground("notification/system",
				null, new NotificationCallback(
						MessageService.this));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base URL is set up on every start, before the request, because the service can run
		// without any activity having done this first.
		GKHttpWrapper.initUrl(this.getApplicationContext());
		fetchSystemNotification(MessageService.this);
		// START_STICKY makes the system recreate the service after killing it, calling this method
		// again, possibly with a null intent, which is not read here.
		return Service.START_STICKY;
	}
}

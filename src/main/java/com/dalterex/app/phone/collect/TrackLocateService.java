/*
 * Runs phone trip recording as a foreground service. start and stop are the entry points. Each
 * start command shows the GPS notification and begins recording, and destroying the service ends
 * and saves the trip.
 */
package com.dalterex.app.phone.collect;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.dalterex.app.R;

import app.notification.NotificationHelper;

/** The foreground service that keeps a phone GPS trip recording while the app is in the background. */
public class TrackLocateService extends Service {
    private static final int NOTIFICATION_ID = 0x6701;

    public static void start(Context context, boolean usePhone) {
        Intent intent = new Intent(context, TrackLocateService.class).putExtra("use_phone", usePhone);
        // Android requires a service started this way to enter the foreground promptly, so
        // onStartCommand posts the foreground notification before anything else.
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, TrackLocateService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper.INSTANCE.startForegroundNotification(this, NotificationHelper.INSTANCE.getGpsChannel(),
                NOTIFICATION_ID, getString(R.string.title_gps_assistant), getString(R.string.tips_gps_recording), null);
        // Repeated start commands do not restart the trip, because startRecording returns at once
        // while a recording is running.
        TrackingController.getInstance().startRecording();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // stopRecording writes the trip file before the notification is removed.
        TrackingController.getInstance().stopRecording();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

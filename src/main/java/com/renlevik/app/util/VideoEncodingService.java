/*
 * Foreground service that keeps a progress notification up and updates it from ProgressEvent posts
 * on the default EventBus. It registers with EventBus when constructed and shows the notification
 * in onCreate. It stops itself when started without a videoEditedInfo extra or when an event
 * reports done, and onDestroy unregisters and removes the notification. Id 5 is used for
 * startForeground and for every update, so updates replace the foreground notification rather than
 * adding another.
 */
package com.renlevik.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.renlevik.app.R;
import com.renlevik.app.event.ProgressEvent;

import de.greenrobot.event.EventBus;

import org.telegram.messenger.VideoEditedInfo;

public class VideoEncodingService extends Service {


    private androidx.core.app.NotificationCompat.Builder notificationBuilder = null;
    StringBuilder progressText = new StringBuilder();
    private int lastProgress = 0;

    public VideoEncodingService() {
        EventBus.getDefault().register(this);
    }


    private void showProgressNotification() {


        // On Android 8.0 and later the channel must exist before a notification is posted on it;
        // creating a channel whose id already exists does not make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannel mChannel = new NotificationChannel("com.renlevik.app", "VideoEncodingService", NotificationManager.IMPORTANCE_LOW);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            mNotificationManager.createNotificationChannel(mChannel);
        }

        if (notificationBuilder == null) {
            notificationBuilder = new androidx.core.app.NotificationCompat.Builder(getApplicationContext(), "com.renlevik.app");
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setContentTitle((CharSequence) getString(R.string.Uploading));
            notificationBuilder.setTicker(getString(R.string.ProcessingGif));
            String text = getString(R.string.Processing);
            notificationBuilder.setContentText((CharSequence) text);
        }

        // Progress restarts at 0 with an indeterminate bar, which stays until a ProgressEvent with
        // a different value arrives.
        lastProgress = 0;
        notificationBuilder.setProgress(100, lastProgress, true);

        startForeground(5, notificationBuilder.build());
        androidx.core.app.NotificationManagerCompat.from(getApplicationContext()).notify(5, notificationBuilder.build());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        showProgressNotification();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((VideoEditedInfo) intent.getParcelableExtra("videoEditedInfo") == null) {
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return Service.START_NOT_STICKY;
    }


    /**
     * EventBus delivers to this method on the main thread because of its onEventMainThread name.
     * Repeated values are ignored, and a value of 0 after other progress shows an indeterminate
     * bar. Example: text "Encoding" with progress 40 sets the content text to "Encoding - %40".
     */
    public void onEventMainThread(ProgressEvent ev) {
        int progress = ev.progress;
        if (ev.done) {
            stopSelf();
            return;
        }
        if (progress != lastProgress) {
            lastProgress = progress;
            notificationBuilder.setProgress(100, progress, progress == 0);

            progressText.setLength(0);
            progressText.append(ev.text);
            progressText.append(" - %");
            progressText.append(progress);

            notificationBuilder.setContentText(progressText);
            androidx.core.app.NotificationManagerCompat.from(getApplicationContext()).notify(5, notificationBuilder.build());

        }
    }
}

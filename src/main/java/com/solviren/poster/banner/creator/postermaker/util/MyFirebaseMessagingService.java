package com.solviren.poster.banner.creator.postermaker.util;

import android.app.NotificationChannel;
import android.os.Build;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solviren.poster.banner.creator.postermaker.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Push message handler. Messages without a notification payload are only logged, so nothing is shown to
 * the user for them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("SERVICE", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("SERVICE", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("SERVICE", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // On Android 8.0 and later the notification is shown only in an existing channel,
            // created below before it is posted.
            NotificationCompat.Builder  notificationBuilder
                     = new NotificationCompat.Builder(this,"channel_id");
            notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                notificationBuilder.setSmallIcon(R.drawable.logo_app);


            notificationBuilder.setAutoCancel(true);

            NotificationManager manager
                    = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("channel_id", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The fixed id 0 makes each new message replace the one already shown rather than
            // stacking.
            manager.notify(0, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is only logged; nothing here stores or sends it.
        Log.d("SERVICE", "Refreshed token: " + token);
    }

}

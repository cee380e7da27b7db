package com.solviren.poster.banner.creator.postermaker.util;

import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solviren.poster.banner.creator.postermaker.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Push message handler. Messages where m() returns null are only logged, so nothing is shown to
 * the user for them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("SERVICE", "From: " + remoteMessage.l());

        // Check if message contains a data payload.
        if (remoteMessage.k().size() > 0) {
            Log.d("SERVICE", "Message data payload: " + remoteMessage.k());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.m() != null) {
            Log.d("SERVICE", "Message Notification Body: " + remoteMessage.m().a());

            // On Android 8.0 and later the notification is shown only if a channel with this id
            // has already been created.
            NotificationCompat.Builder  notificationBuilder
                     = new NotificationCompat.Builder(this,"channel_id");
            notificationBuilder.k(remoteMessage.m().c());
            notificationBuilder.j(remoteMessage.m().a());
            notificationBuilder.s(0);
            notificationBuilder.w(new NotificationCompat.c_2());
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                notificationBuilder.u(R.drawable.logo_app);


            notificationBuilder.f(true);

            NotificationManager manager
                    = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 makes each new message replace the one already shown rather than
            // stacking.
            manager.notify(0, notificationBuilder.b());
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is only logged; nothing here stores or sends it.
        Log.d("SERVICE", "Refreshed token: " + token);
    }

}

/*
 * Tests the Firebase messaging service. Two notification messages built from raw FCM bundle keys
 * are passed to onMessageReceived. The test expects a channel called channel_id to exist and a
 * single notification to be left, carrying the second message's title and body. It also expects
 * onNewToken to log the token under the SERVICE tag.
 */
package com.solviren.poster.banner.creator.postermaker.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private static RemoteMessage message(String title, String body) {
        Bundle b = new Bundle();
        b.putString("from", "/topics/news");
        // This key marks the bundle as a notification message, so RemoteMessage.getNotification
        // reads the title and body keys below.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.title", title);
        b.putString("gcm.notification.body", body);
        return new RemoteMessage(b);
    }

    @Test
    public void messagesAreShownInTheChannelAndTokensLogged() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(message("Sale", "New sale templates"));
        service.onMessageReceived(message("Music", "New music templates"));
        assertNotNull(manager.getNotificationChannel("channel_id"));
        // Only one notification is posted after two messages, so the second message replaced the
        // first instead of adding another.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("channel_id", shown.getChannelId());
        assertEquals("Music", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New music templates", shown.extras.getString(Notification.EXTRA_TEXT));
        service.onNewToken("t0k3n");
        assertTrue(ShadowLog.getLogsForTag("SERVICE").stream().anyMatch(l -> l.msg.endsWith("t0k3n")));
    }
}

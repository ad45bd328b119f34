/*
 * Calls the messaging service's onMessageReceived directly, with RemoteMessages built from raw
 * bundles, and inspects what it posted through Robolectric's shadow of the NotificationManager. A
 * message with a notification body must yield a notification titled with the app name, showing the
 * body and the launcher icon. Tapping it must open SplashActivity with the body in the "data"
 * extra. A second message must refresh that extra, and a message with only a data key must post
 * nothing.
 */
package com.fenlalia.talk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh service and a
     * clean notification list.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager notifications =
            (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void notificationMessageOpensSplashWithItsBody() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "A new level is out");
        service.onMessageReceived(new RemoteMessage(message));

        // The lookup is by id 0 with no tag, so the service must post under that id.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(service.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new level is out", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("A new level is out", opens.getStringExtra("data"));

        message.putString("gcm.n.body", "Level 3 is out");
        service.onMessageReceived(new RemoteMessage(message));
        opens = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("Level 3 is out", opens.getStringExtra("data"));
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        Bundle message = new Bundle();
        message.putString("level", "2");
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(0, shadowOf(notifications).size());
    }
}

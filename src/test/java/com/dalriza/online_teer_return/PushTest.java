/*
 * Feeds data messages to the messaging service and checks the notifications it posts. push turns
 * key/value pairs into a RemoteMessage and hands it to onMessageReceived of a newly created
 * service. posted reads the single notification, fires its tap intent and cancels everything, so
 * each step starts from an empty list. The set-up logs in user 2 with a stored balance of 40,
 * which the low-balance pushes are compared against.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalriza.online_teer_return.Services.FirbaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class PushTest extends AppTest {
    /**
     * Robolectric's view of the app's NotificationManager, read through size and
     * getAllNotifications.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        loginAs(api.store().userById("2"));
        prefs.edit().putString("Balance", "40").commit();
    }

    /** Delivers a data message as the messaging host does. */
    private void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments go in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(FirbaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** The one notification posted: its title and text, and the screen that tapping it opens; then clears it. */
    private String posted(Class<?> opens) throws Exception {
        idleUntil(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        // Sending the PendingIntent records the started activity that the next line checks.
        notification.contentIntent.send();
        assertEquals(opens.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Cleared so the next posted call again waits for exactly one notification.
        app.getSystemService(NotificationManager.class).cancelAll();
        return notification.extras.getString(Notification.EXTRA_TITLE) + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void eachPushTypePostsItsNotificationThatOpensItsScreen() throws Exception {
        // A real 8×8 PNG on disk, so the path given in img can be decoded into the notification's
        // big picture.
        File image = File.createTempFile("push", ".png");
        image.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        push("NotificationType", "Notification", "title", "Greeting", "msg", "Happy Diwali", "id", "2", "img", image.getPath(), "NotiType", "Greeting");
        idleUntil(() -> notifications.size() == 1);   // on a fresh install, with the channel it needs
        // The first push also creates the channel "channel_id".
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel_id"));
        assertNotNull(notifications.getAllNotifications().get(0).extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Greeting | Happy Diwali", posted(MainActivity.class));

        push("NotificationType", "Result", "title", "SHILLONG TEER FR", "msg", "47", "NotiType", "Result");
        assertEquals("SHILLONG TEER FR | Result : 47", posted(Result.class));

        push("NotificationType", "Notification", "title", "Offer", "msg", "Double coins today", "id", "ALL", "img", "", "NotiType", "Offers");
        assertEquals("Offer | Double coins today", posted(Offers.class));
        // After the offers push, noti holds "2".
        assertEquals("2", prefs.getString("noti", ""));

        // lowamount 50 is above the stored balance of 40, so this push is posted.
        push("NotificationType", "NotificationLow", "title", "Low Balance", "msg", "Add coins to keep playing", "lowamount", "50", "img", "", "NotiType", "Low_Balance");
        assertEquals("Low Balance | Add coins to keep playing", posted(BuyCoin.class));
    }

    @Test
    public void pushesNotForThisUserPostNothing() {
        // Addressed to user 3, not to the logged-in user 2.
        push("NotificationType", "Notification", "title", "Bonus", "msg", "For user 3", "id", "3", "img", "", "NotiType", "Greeting");
        // lowamount 40 equals the balance of 40 rather than exceeding it.
        push("NotificationType", "NotificationLow", "title", "Low", "msg", "m", "lowamount", "40", "img", "", "NotiType", "Low_Balance");
        prefs.edit().clear().commit();   // a tester: no saved username
        push("NotificationType", "Result", "title", "SHILLONG TEER FR", "msg", "47", "NotiType", "Result");
        push("NotificationType", "Notification", "title", "Offer", "msg", "m", "id", "ALL", "img", "", "NotiType", "Offers");
        // Gives any late posting 300 ms to appear before asserting that there is none.
        idleFor(300);
        assertEquals(0, notifications.size());
    }
}

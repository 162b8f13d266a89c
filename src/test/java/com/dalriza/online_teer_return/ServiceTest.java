/*
 * Follows the background service that Splash starts. The service is built from the same intent
 * Splash sent, then started twice. The checks read prefs, the API's access log, the posted
 * notifications and the number of Volley NetworkDispatcher threads.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.dalriza.online_teer_return.Services.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import apistub.Store;

public class ServiceTest extends AppTest {

    @Test
    public void serviceStartedBySplashStoresTheLatestResultOfDashboard() throws Exception {
        loginAs(api.store().userById("2"));
        launch();
        Intent[] started = new Intent[1];
        // getNextStartedService removes the intent it returns, so it is kept in the array for the
        // build below.
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(MyService.class.getName(), started[0].getComponent().getClassName());
        // startId 1 is the first start; the second start below uses 2.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, started[0]).create().startCommand(0, 1);
        Store.Result latest = api.store().latestResult();
        // Last_Result_Id must end up holding the id of the newest result in the store.
        idleUntil(() -> prefs.getString("Last_Result_Id", "").equals(String.valueOf(latest.id)));
        assertEquals(latest.Lottery_Id + " " + latest.Value, prefs.getString("Lottery_Id", "") + " " + prefs.getString("Value", ""));
        // the session check accepts the password, sent where no request line shows it
        idleUntil(() -> api.accessLog().stream().anyMatch(line -> line.contains("/logoutusers.php")));
        // Half a second more lets any logout decision take effect before checking that the user id
        // is still saved.
        idleFor(500);
        assertEquals("2", prefs.getString("userID", ""));
        assertFalse(api.accessLog().stream().anyMatch(line -> line.contains("secret123")));

        // a later start, with no newer result, shows the newest notice
        service.startCommand(0, 2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("Bonus coins", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // the next 50-second tick of both polls starts no more request threads
        long workers = volleyWorkers();
        // Moves main-looper time 50 seconds ahead, covering one tick of each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(workers, volleyWorkers());
    }

    /**
     * Each Volley RequestQueue starts its own NetworkDispatcher threads, so a higher count would
     * mean new queues were created.
     */
    private static long volleyWorkers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}

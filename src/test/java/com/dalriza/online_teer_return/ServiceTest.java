package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalriza.online_teer_return.Services.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.Store;

public class ServiceTest extends AppTest {

    @Test
    public void serviceStartedBySplashStoresTheLatestResultOfDashboard() throws Exception {
        loginAs(api.store().userById("2"));
        launch();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(MyService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(MyService.class, started[0]).create().startCommand(0, 1);
        Store.Result latest = api.store().latestResult();
        idleUntil(() -> prefs.getString("Last_Result_Id", "").equals(String.valueOf(latest.id)));
        assertEquals(latest.Lottery_Id + " " + latest.Value, prefs.getString("Lottery_Id", "") + " " + prefs.getString("Value", ""));
        // the session check accepts the password, sent where no request line shows it
        idleUntil(() -> api.accessLog().stream().anyMatch(line -> line.contains("/logoutusers.php")));
        idleFor(500);
        assertEquals("2", prefs.getString("userID", ""));
        assertFalse(api.accessLog().stream().anyMatch(line -> line.contains("secret123")));
    }
}

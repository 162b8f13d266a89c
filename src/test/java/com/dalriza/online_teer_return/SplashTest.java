/*
 * Launches the start screen under different conditions and checks where it routes and what it
 * stores in prefs. The cases are: no network, a new user, a saved login, a setting with a null
 * value, and a newer app version.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.dalriza.online_teer_return.Login.Login_Activity;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void offlineShowsTheNoConnectionView() throws Exception {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = (Splash) launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rv2).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rv1).getVisibility());
    }

    @Test
    public void newUserIsRoutedToLoginThroughTheHostFromFirebase() throws Exception {
        next(launch(), Login_Activity.class);
        // The host stored in prefs is the API's base URL.
        assertEquals(api.baseUrl(), prefs.getString("host", ""));
    }

    @Test
    public void savedLoginIsRoutedHomeShowingItsBalance() throws Exception {
        loginAs(api.store().userById("2"));
        MainActivity main = next(launch(), MainActivity.class);
        // The home screen shows the balance of 500 held for user 2.
        idleUntil(() -> text(main, R.id.tv_balance).contains("500"));
    }

    @Test
    public void settingsWithoutALoggedKeyStillStoreTheLaterOnes() throws Exception {
        // A null value for one setting must not stop the settings after it from being stored.
        api.store().settings.put("HEMaxAmount", null);
        launch();
        idleUntil(() -> prefs.contains("verify"));
        assertEquals("1", prefs.getString("regReferralOnOff", ""));
    }

    @Test
    public void newerAppVersionOpensTheUpdateScreenWhoseButtonOpensTheAppLink() throws Exception {
        // A version above the app's own routes to the update screen.
        api.store().settings.put("appVersion", "16");
        Update_Screen_Activity update = next(launch(), Update_Screen_Activity.class);
        update.findViewById(R.id.btn_update).performClick();
        Intent link = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(api.store().settings.get("appUrl"), link.getDataString());
    }
}

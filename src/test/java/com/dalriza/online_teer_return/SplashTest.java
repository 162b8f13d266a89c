package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void offlineShowsTheNoConnectionView() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = (Splash) launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rv2).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rv1).getVisibility());
    }
}

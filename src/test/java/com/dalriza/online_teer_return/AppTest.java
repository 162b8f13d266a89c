/*
 * Sets up every app test: a fresh API replacement, a temporary JSON file named by the
 * firebase.database.file property that holds its base URL under T1, T2 and T3, reset app statics,
 * and the app's "label" preferences. Subclasses save a session with loginAs, open activities with
 * Robolectric, and call idleUntil to advance the main looper by real elapsed time until network
 * answers have landed. next and started read the intent an activity launched, and launch opens the
 * manifest's launcher activity.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalTime;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import apistub.Store;

/** Shared set-up of the app's tests: the API replacement, the Firebase data pointing at it, and a main looper run in real time. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Recreated for every test in startApi and stopped in stopApi.
     */
    protected ApiServer api;
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void startApi() throws Exception {
        // the API and the screens date bids and results "today": no test runs across midnight
        long toMidnight = Duration.between(LocalTime.now(), LocalTime.MAX).toMillis();
        // With less than two minutes left, sleeps until one second past midnight: with 30000 ms
        // left it waits 31000 ms.
        if (toMidnight < 120000) {
            Thread.sleep(toMidnight + 1000);
        }
        // Started first because its base URL goes into the file below.
        api = ApiServer.start();
        File firebase = File.createTempFile("firebase", ".json");
        firebase.deleteOnExit();
        // T2 and T3 both hold the stub's URL, so whichever one the app reads leads to the same
        // server.
        Files.writeString(firebase.toPath(), "{\"T1\": {\"T2\": \"" + api.baseUrl() + "\", \"T3\": \"" + api.baseUrl() + "\"}}");
        // The property is cleared in stopApi, so a later test cannot read a file that points at a
        // stopped server.
        System.setProperty("firebase.database.file", firebase.getPath());
        app = RuntimeEnvironment.getApplication();
        // the app's statics outlive a test
        Utils.BASE_URL = Utils.BASE_URL_LINK = null;
        Utils.isLogin = Utils.isLogin_From = false;
        Utils.companySpecialModel = null;
        Utils.orderModel = null;
        Splash.contextOfApplication = null;
        // The same preferences file that loginAs writes and the tests read.
        prefs = app.getSharedPreferences("label", 0);
    }

    @After
    public void stopApi() {
        api.stop();
        System.clearProperty("firebase.database.file");
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (at most 20 s). */
    protected void idleUntil(BooleanSupplier done) {
        // last tracks how far the looper clock has moved, so each pass advances it only by the
        // time since the previous pass.
        long start = elapsedMillis(), last = start;
        while (!done.getAsBoolean()) {
            // The 20 s limit counts from start and is not reset by progress.
            if (elapsedMillis() - start > 20000) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = elapsedMillis();
            // Advancing by the real gap, for example 23 ms after a 20 ms sleep, keeps posted
            // delays in step with wall time. A handler posted for 500 ms then runs after about 500
            // real ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Runs the main looper in real time for the given milliseconds. */
    protected void idleFor(long millis) {
        long end = elapsedMillis() + millis;
        // Reuses idleUntil with a fixed deadline, so the same 20 s limit applies.
        idleUntil(() -> elapsedMillis() >= end);
    }

    /** A monotonic clock: a change of the wall clock does not move it. */
    private static long elapsedMillis() {
        // Dividing nanoTime by a million gives milliseconds.
        return System.nanoTime() / 1000000;
    }

    /** Waits until the activity starts another one, then starts that one as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is captured inside the
        // condition and not read a second time.
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The activity is built with the captured intent, so its extras reach onCreate.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Waits until the activity starts another one and names it. */
    protected String started(Activity from) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    /** Starts the activity of the manifest's launcher entry, as the home screen does. */
    protected Activity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name the package manager reports, so no launcher class is
        // named in the test.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Saves the session as the login screen does after Login.php accepted this user. */
    protected void loginAs(Store.User user) {
        // Writes every key the session uses, including host and host2 set to the stub's URL so the
        // app's requests reach it.
        prefs.edit().putString("status", "true").putString("userID", user.userID).putString("Username", user.Username)
                .putString("password", user.password).putString("Phone", user.Phone).putString("ownrefcode", user.ownrefcode)
                .putString("Name", user.Name).putString("role", user.role).putString("mpin", user.mpin).putString("token", user.token)
                .putString("Logged", "true").putString("host", api.baseUrl()).putString("host2", api.baseUrl()).commit();
        // The static flag is set too, alongside the preferences.
        Utils.isLogin = true;
    }

    /** The API's answer to a GET of this endpoint. */
    protected String get(String endpoint) throws Exception {
        // The stream is closed by try-with-resources even when reading fails.
        try (InputStream in = new URL(api.baseUrl() + endpoint).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails as an assertion rather than as a NullPointerException in the cast
        // below.
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** The text of a TextView inside a list row. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of these TextViews of a list row, joined by spaces. */
    protected static String texts(View row, int... ids) {
        // Texts keep the order of ids; for example cnt1, cnt2 and cnt3 give date, amount and
        // status joined by single spaces.
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(row, ids[i]);
        }
        return String.join(" ", texts);
    }
}

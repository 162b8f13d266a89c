/*
 * Plays the spin wheel screen against the API. prefs hold a one-slot wheel, rate 2, minimum bet 10
 * and a balance of 500, and the store holds the same balance. play opens a new screen, types the
 * bet and presses play. The checks then follow the balance in prefs and in the store, the spins
 * logged in the store, and the dialogs and toasts shown.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.Store;

public class SpinTest extends AppTest {
    /**
     * The store's user 2. Its Balance field is the API-side balance, which the tests change
     * directly.
     */
    private Store.User rahul;

    @Before
    public void login() {
        rahul = api.store().userById("2");
        loginAs(rahul);
        // the wheel and rates that company.php stores (seed: one slot "5", rate 2, minimum bet 10)
        prefs.edit().putString("spins", api.store().settings.get("spins")).putString("spinrate", "2")
                .putString("minspin", "10").putString("Balance", "500").commit();
    }

    private Spinning play(String coins) {
        Spinning spinning = Robolectric.buildActivity(Spinning.class).setup().get();
        ((EditText) spinning.findViewById(R.id.col2)).setText(coins);
        spinning.findViewById(R.id.playnow).performClick();
        return spinning;
    }

    @Test
    public void winningSpinTakesTheBetPaysBetTimesRateAndLogsTheSpin() {
        Spinning spinning = play("20");
        // 500 − 20 = 480 once the bet is taken.
        idleUntil(() -> prefs.getString("Balance", "").equals("480"));   // gamewithdraw.php took the bet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the wheel turns, then the outcome shows
        assertEquals("Congrats !, You have earned 40 coins from this spin.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // Winnings are bet × rate = 20 × 2 = 40, so 480 + 40 = 520, with one spin logged.
        idleUntil(() -> rahul.Balance == 520 && prefs.getString("Balance", "").equals("520") && api.store().spins.size() == 1);
        Store.Spin spin = api.store().spins.get(0);
        // The spin records came 5, guessed 5 and won.
        assertEquals("5 5 won", spin.came + " " + spin.guessed + " " + spin.result);
        RecyclerView history = spinning.findViewById(R.id.items);   // the open screen's history shows the spin
        idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
    }

    @Test
    public void historyListsTheSpinsAndItsButtonOpensSpinResult() {
        Store.Spin spin = new Store.Spin();
        spin.userID = "2"; spin.came = "5"; spin.guessed = "5"; spin.result = "won"; spin.date = "2025-01-10"; spin.time = "14:05:00";
        api.store().spins.add(spin);
        Spinning spinning = Robolectric.buildActivity(Spinning.class).setup().get();
        RecyclerView history = spinning.findViewById(R.id.items);
        // Also waits for the wheel image, so the click below happens on a fully loaded screen.
        idleUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1
                && ((ImageView) spinning.findViewById(R.id.anim_example)).getDrawable() != null);   // the wheel the API host serves
        spinning.findViewById(R.id.history).performClick();
        SpinResult result = next(spinning, SpinResult.class);
        LinearLayout rows = result.findViewById(R.id.ntcontainer);
        idleUntil(() -> rows.getChildCount() == 1);
        // The stored date and 24-hour time are shown as day/month/year and a 12-hour time.
        assertEquals("10/1/2025\n2:05 PM", text(rows.getChildAt(0), R.id.cnt1));
        assertEquals("5 / 5", text(rows.getChildAt(0), R.id.cnt2));
        assertEquals("won", text(rows.getChildAt(0), R.id.cnt3));
    }

    @Test
    public void aBetTheApiAnswersWithAnErrorStatusLeavesTheScreenFree() {
        api.register("gamewithdraw.php", null);   // the API answers 404
        Spinning spinning = play("20");
        // After the error the spinning flag clears, so back closes the screen instead of being
        // held.
        idleUntil(() -> !spinning.spinning);
        spinning.onBackPressed();
        assertTrue(spinning.isFinishing());
    }

    @Test
    public void balanceTickStopsWithTheScreen() {
        ActivityController<Spinning> spinning = Robolectric.buildActivity(Spinning.class).setup();
        String shown = text(spinning.get(), R.id.balance);
        // After destroy, a changed balance in prefs must not reach the screen.
        spinning.pause().stop().destroy();
        prefs.edit().putString("Balance", "480").commit();
        idleFor(1500);
        assertEquals(shown, text(spinning.get(), R.id.balance));
    }

    @Test
    public void betChecksGiveTheirMessagesAndTakeNothing() {
        // An empty bet, a bet below the minimum of 10 and a bet above the stored 500 are each
        // stopped before any request.
        play("");
        assertEquals("Please Enter  Coin", ShadowToast.getTextOfLatestToast());
        play("5");
        assertEquals("Minimum Bet Points is 10", ShadowToast.getTextOfLatestToast());
        play("600");
        assertEquals("Insufficient Points", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The screen still sees 500, so the 50 passes its own checks and only the API refuses it.
        rahul.Balance = 30;   // the API holds less than the app last saw
        Spinning spinning = play("50");
        idleUntil(() -> "Insufficient Balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, rahul.Balance);
        assertEquals(0, api.store().spins.size());
        // The same screen still holds the typed 50, so the store balance goes 500 − 50 = 450.
        rahul.Balance = 500;   // after a refused bet the same screen takes the next one
        spinning.findViewById(R.id.playnow).performClick();
        idleUntil(() -> rahul.Balance == 450);
    }
}

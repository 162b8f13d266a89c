/*
 * Drives the jodi play screen against the API's store. Each test stores the game through openGame,
 * often adds today's bids straight into the store, opens the screen with open, then types amounts
 * into the number boxes and clicks submit or delete. Results are read back from toasts, dialogs,
 * the today-played list and the user's balance in the store. Every check waits with idleUntil
 * because the screen answers only after its requests return. The user starts with 500 coins, which
 * the worked numbers below build on.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JodiTest extends PlayBase {

    /**
     * Waits until the limits are fetched, all 100 boxes are attached and prefs hold the store's
     * balance. Typing earlier could hit a box that is not laid out yet, or be checked against
     * limits that have not loaded.
     */
    private Jodi_Play_Activity open() {
        Jodi_Play_Activity jodi = Robolectric.buildActivity(Jodi_Play_Activity.class).setup().get();
        idleUntil(() -> jodi.maxLimitFetched && jodi.recyclerView.getChildCount() == 100 && prefs.getString("Balance", "").equals("" + balance()));
        return jodi;
    }

    /**
     * Assumes the child position equals the jodi number, which holds only while all 100 rows are
     * attached, as open waits for.
     */
    private static EditText box(Jodi_Play_Activity jodi, int number) {
        return jodi.recyclerView.getChildAt(number).findViewById(R.id.b_value);
    }

    /**
     * Waits until the list of today's bids shows exactly count rows.
     */
    private void rows(Jodi_Play_Activity jodi, int count) {
        idleUntil(() -> jodi.recyclerView_today_played.getChildCount() == count);
    }

    @Test
    public void amountsOnSeveralNumbersArePlacedAndDebited() {
        openGame();
        Jodi_Play_Activity jodi = open();
        // 20 + 30 gives the total of 50, and once placed the store balance falls from 500 to 450.
        box(jodi, 5).setText("20");
        box(jodi, 42).setText("30");
        assertEquals("50", jodi.total.getText().toString());
        assertEquals("Bid Placed Succesfully", toastAfter(jodi.LL_Submit));
        // Placing reopens the screen, so the later checks read the new instance.
        Jodi_Play_Activity again = next(jodi, Jodi_Play_Activity.class);
        rows(again, 2);
        assertEquals(450, balance());
        idleUntil(() -> text(again, R.id.balance).trim().equals("450"));
        // Rows are expected in the order the bids were placed: 05 first, then the 30 on 42.
        assertEquals("05", text(again.recyclerView_today_played.getChildAt(0), R.id.tv_number));
        assertEquals("30", text(again.recyclerView_today_played.getChildAt(1), R.id.tv_coin));
    }

    @Test
    public void oneBidAndThenTheTickedOnesAreDeletedAndRefunded() {
        openGame();
        // Bids put straight into the store take no coins, so only refunds move the balance: 500 +
        // 10 = 510 after the single delete, then + 20 + 30 = 560 after deleting the ticked rows.
        bid("2", "jodi", "11", 10);
        bid("2", "jodi", "22", 20);
        bid("2", "jodi", "33", 30);
        Jodi_Play_Activity jodi = open();
        rows(jodi, 3);
        // Row 0 holds the bid of 10 on 11, the one the 510 check expects refunded.
        Dialog sure = dialogAfter(jodi.recyclerView_today_played.getChildAt(0).findViewById(R.id.tv_delete));
        assertEquals("Are you sure you want to delete Bids", message(sure));
        ((AlertDialog) sure).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> balance() == 510 && jodi.todayPlayed_List.size() == 2);
        rows(jodi, 2);
        // Ticks both remaining rows so the delete-all button removes them in one go.
        for (int i = 0; i < 2; i++) {
            jodi.recyclerView_today_played.getChildAt(i).findViewById(R.id.check).performClick();
        }
        ((AlertDialog) dialogAfter(jodi.tv_delete_all)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> jodi.tv_no_play.getVisibility() == View.VISIBLE && text(jodi, R.id.balance).trim().equals("560"));
        // No bid with game id 7 is left in the store.
        assertEquals(0, api.store().bids.stream().filter(bid -> bid.gameid.equals("7")).count());
    }

    @Test
    public void failingRequestsCloseTheDialogAndSaySo() {
        openGame();
        api.register("maxlimit.php", null); // an endpoint the API does not serve answers 404
        // open still returns, because maxLimitFetched is expected to be set even when the limit
        // request fails.
        Jodi_Play_Activity jodi = open();
        box(jodi, 5).setText("20");
        api.register("addBid22.php", null);
        // A 404 on the bid request and then a dead network both end in the same toast. The
        // progress dialog is closed and the balance stays 500, so a failed placement debits
        // nothing.
        assertEquals("Something went wrong", toastAfter(jodi.LL_Submit));
        api.stop(); // the network fails
        assertEquals("Something went wrong", toastAfter(jodi.LL_Submit));
        assertFalse(jodi.progressDialog.isShowing());
        assertEquals(500, balance());
    }

    @Test
    public void theCountdownEndsWithTheScreen() {
        countdownEndsWithTheScreen(Jodi_Play_Activity.class);
    }

    @Test
    public void eachBidRuleGivesItsOwnMessage() {
        openGame();
        bid("2", "jodi", "05", 450);
        bid("1", "jodi", "09", 4990);
        bid("2", "jodi", "08", 300); // 550 on 08, played while jodivalue was higher than today's 500
        bid("2", "jodi", "08", 250);
        Jodi_Play_Activity jodi = open();
        // Three rows: user 2's bid on 05 and the two on 08. The 09 bid belongs to user 1 and is
        // not listed.
        rows(jodi, 3);
        // 08 already holds 550, over today's limit of 500, so its box is locked.
        assertFalse(box(jodi, 8).isEnabled());
        // Submitting while every box is empty.
        assertEquals("No Numbers are Selected", toastAfter(jodi.LL_Submit));

        box(jodi, 5).setText("5");
        box(jodi, 7).setText("600");
        // Both faults are expected in one message: 5 is below the minimum of 10 and 600 is above
        // the maximum of 500. Each line names its number.
        assertEquals("Minimum bid amount is 10 at 05\n\nMaximum bid amount is 500 at 07\n", message(dialogAfter(jodi.LL_Submit)));
        box(jodi, 5).setText("");
        box(jodi, 7).setText("");

        // Lowers the allowed number of boxes to 2, so three filled boxes exceed it.
        prefs.edit().putString("jodiboxes", "2").commit();
        for (int number = 1; number <= 3; number++) {
            box(jodi, number).setText("10");
        }
        assertEquals("Maximum Boxes Reached", shadowOf((AlertDialog) dialogAfter(jodi.LL_Submit)).getTitle());
        for (int number = 1; number <= 3; number++) {
            box(jodi, number).setText("");
        }

        box(jodi, 9).setText("20"); // all users together already played 4990 of jodiMaxAmount 5000 on 09
        // Only 5000 − 4990 = 10 remains, and accepting the offer rewrites box 09 to 10.
        AlertDialog cap = (AlertDialog) dialogAfter(jodi.LL_Submit);
        assertEquals("You can play more today only 10", text(((RecyclerView) cap.findViewById(R.id.RecyclerView)).getChildAt(0), R.id.cnt3));
        cap.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> box(jodi, 9).getText().toString().equals("10"));

        // A balance of 5 cannot cover the 10 in box 09.
        prefs.edit().putString("Balance", "5").commit();
        assertEquals("Insufficient Coins", shadowOf((AlertDialog) dialogAfter(jodi.LL_Submit)).getTitle());
        prefs.edit().putString("Balance", "500").commit();
        box(jodi, 9).setText("");

        box(jodi, 5).setText("100"); // rahul already played 450 of jodivalue 500 on 05
        box(jodi, 6).setText("20");
        androidx.appcompat.app.AlertDialog over = (androidx.appcompat.app.AlertDialog) dialogAfter(jodi.LL_Submit);
        View row = ((RecyclerView) over.findViewById(R.id.RecyclerView)).getChildAt(0);
        // The row reads the number, the amount already played, the amount still allowed (500 − 450
        // = 50) and the limit.
        assertEquals("05 450 50 500", texts(row, R.id.cnt1, R.id.cnt2, R.id.cnt3, R.id.cnt4));
        // After confirming, only the 20 on 06 is debited: 500 − 20 = 480.
        assertEquals("Bid Placed Succesfully", toastAfter(over.getButton(DialogInterface.BUTTON_POSITIVE)));
        assertEquals(480, balance());
    }
}

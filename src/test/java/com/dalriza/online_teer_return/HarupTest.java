/*
 * Drives the harup screen, where a house digit or an ending digit is bought as a box of ten bids,
 * against the stub API through the PlayBase helpers. Each test calls openGame first, seeds boxes
 * with box when it needs them, and only then opens the screen with open, so the screen's first
 * load already sees the seeded rows. Results are read back from the API: the player's balance
 * through balance(), which is 500 before any bid here, and the placed rows through the API store.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HarupTest extends PlayBase {

    /**
     * Waits until the screen has fetched its max limits and has copied the API balance into the
     * "Balance" preference. The rule checks read both, so a submit made before then would run
     * against stale values.
     */
    private PlaHarup open() {
        PlaHarup harup = Robolectric.buildActivity(PlaHarup.class).setup().get();
        idleUntil(() -> harup.maxLimitFetched && prefs.getString("Balance", "").equals("" + balance()));
        return harup;
    }

    /** A house (number "0".."9") or ending ("10".."19") box of ten rows that the API already holds. */
    private void box(String userID, String number, int amount) {
        // Ten rows with one fixed bid time make one box, so a box of 10 counts as 100 played, as
        // the row "3( H ) 100" shows.
        for (int i = 0; i < 10; i++) {
            bid(userID, "harup", number, amount).bidtime = "2025-01-10 10:00:00";
        }
    }

    @Test
    public void houseAndEndingBoxesArePlacedForTenTimesTheirAmount() {
        openGame();
        PlaHarup harup = open();
        // Typing 10 on house 3 and 20 on ending 5 costs 10 × 10 + 20 × 10 = 300, so the balance
        // drops from 500 to 200 and twenty harup rows are stored.
        harup.hae[3].setText("10");
        harup.hbe[5].setText("20");
        assertEquals("Bid Placed Succesfully", toastAfter(harup.findViewById(R.id.submit2)));
        // A successful submit starts the screen again, and the new instance is the one that lists
        // today's rows.
        PlaHarup again = next(harup, PlaHarup.class);
        idleUntil(() -> again.recyclerView_today_played.getChildCount() == 2);
        assertEquals(200, balance());
        // the house and ending bids go out on two threads, so their rows come in either order
        assertEquals(new HashSet<>(Arrays.asList("3( H ) 100", "5( E ) 200")), new HashSet<>(Arrays.asList(
                texts(again.recyclerView_today_played.getChildAt(0), R.id.tv_number, R.id.tv_coin),
                texts(again.recyclerView_today_played.getChildAt(1), R.id.tv_number, R.id.tv_coin))));
        assertEquals(20, api.store().bids.stream().filter(bid -> bid.type.equals("harup")).count());
    }

    @Test
    public void aBoxIsDeletedAndRefunded() {
        openGame();
        // The player's own box on house 7 at 10 is worth 100, so deleting it refunds 100 and takes
        // the balance from 500 to 600.
        box("2", "7", 10);
        PlaHarup harup = open();
        idleUntil(() -> harup.recyclerView_today_played.getChildCount() == 1);
        Dialog sure = dialogAfter(harup.recyclerView_today_played.getChildAt(0).findViewById(R.id.tv_delete));
        assertEquals("Are you sure you want to delete Bid", message(sure));
        ((AlertDialog) sure).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete restarts the screen, and the no-play view shows once the only row
        // is gone.
        PlaHarup again = next(harup, PlaHarup.class);
        idleUntil(() -> again.tv_no_play.getVisibility() == View.VISIBLE);
        assertEquals(600, balance());
    }

    @Test
    public void failingRequestsCloseTheDialogAndSaySo() {
        openGame();
        // open still returns here, because the flag it waits on is set even when the limit request
        // fails.
        api.register("maxlimit.php", null); // an endpoint the API does not serve answers 404
        PlaHarup harup = open();
        harup.hae[3].setText("10");
        api.stop(); // the network fails
        assertEquals("Something went wrong", toastAfter(harup.findViewById(R.id.submit2)));
        // No bid went through, so the balance stays at 500.
        assertEquals(500, balance());
    }

    @Test
    public void theCountdownEndsWithTheScreen() {
        countdownEndsWithTheScreen(PlaHarup.class);
    }

    @Test
    public void eachBidRuleGivesItsOwnMessage() {
        openGame();
        // Seeds three boxes. House 4 at 95 (950) and house 8 at 110 (1100) belong to this player,
        // and house 6 at 495 (4950) belongs to user 1, so only this player's two boxes land in
        // todayPlayed_List.
        box("2", "4", 95);
        box("1", "6", 495);
        box("2", "8", 110); // 1100 on house 8, played while housingvalue was higher than today's 100
        PlaHarup harup = open();
        idleUntil(() -> harup.todayPlayed_List.size() == 2);
        // House 8 already holds more than 100 × 10, so its field is disabled, and a submit with
        // nothing typed still answers with the range toast.
        assertFalse(harup.hae[8].isEnabled());
        View submit = harup.findViewById(R.id.submit2);
        assertEquals("Value exceeded,please input value in range", toastAfter(submit));

        harup.hae[1].setText("5");
        // 5 is below the minimum of 10, and the dialog names the house it came from.
        assertEquals("Minimum bid amount is 10 at 1\n\n", message(dialogAfter(submit)));

        harup.hae[1].setText("200"); // over housingvalue 100: nothing is placed, not even the ending box
        harup.hbe[2].setText("10");
        assertEquals("Value exceeded,please input value in range", toastAfter(submit));
        assertEquals("Max bid value 100", harup.hae[1].getError().toString());
        harup.hbe[2].setText("");

        // Two boxes are now checked against a housingboxes setting of 1, which is read from
        // preferences at submit time.
        harup.hae[1].setText("10");
        harup.hae[2].setText("10");
        prefs.edit().putString("housingboxes", "1").commit();
        assertEquals("Maximum House Boxes Reached", shadowOf((AlertDialog) dialogAfter(submit)).getTitle());
        harup.hae[2].setText("");

        // One box of 10 is left typed, costing 100, which is more than the 50 written to
        // "Balance".
        prefs.edit().putString("Balance", "50").commit();
        assertEquals("Insufficient Coin", shadowOf((AlertDialog) dialogAfter(submit)).getTitle());
        prefs.edit().putString("Balance", "" + balance()).commit();
        harup.hae[1].setText("");

        harup.hae[6].setText("10"); // all users together already played 4950 of HEMaxAmount 5000 on house 6
        // All users together have 5000 − 4950 = 50 left on house 6, and the positive button cuts
        // the field to 50 / 10 = 5.
        AlertDialog cap = (AlertDialog) dialogAfter(submit);
        assertEquals("You can play more today only 50", text(((RecyclerView) cap.findViewById(R.id.RecyclerView)).getChildAt(0), R.id.cnt3));
        cap.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> harup.hae[6].getText().toString().equals("5"));
        harup.hae[6].setText("");

        // The player's own cap on house 4 leaves 1000 − 950 = 50. The row shows the amount played,
        // the amount left and the cap, and the negative button also cuts the field to 5.
        harup.hae[4].setText("10"); // rahul already played 950 of housingvalue x 10 = 1000 on house 4
        androidx.appcompat.app.AlertDialog over = (androidx.appcompat.app.AlertDialog) dialogAfter(submit);
        View row = ((RecyclerView) over.findViewById(R.id.RecyclerView)).getChildAt(0);
        assertEquals("4(H) 950 50 1000", texts(row, R.id.cnt1, R.id.cnt2, R.id.cnt3, R.id.cnt4));
        over.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> harup.hae[4].getText().toString().equals("5"));
        // The three seeded boxes of ten make 30 rows, which shows that none of the rule checks
        // placed a bid.
        assertEquals(30, api.store().bids.stream().filter(bid -> bid.type.equals("harup")).count());
    }
}

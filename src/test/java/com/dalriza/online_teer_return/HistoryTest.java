/*
 * Opens the play, result and win history screens against the stub API, after storing a session and
 * the games list the way the home screen does. The play history test seeds jodi and harup bids,
 * then reads the totals and single grid cells back by position. The result and win tests add a
 * result, or have the API declare one, and then wait for the rows each screen builds. Every screen
 * loads over the network, so each check waits with idleUntil before it reads views.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Play_History.Play_History_Activity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.Store;

public class HistoryTest extends PlayBase {

    /** The session and the games list that the home screen stored. */
    private void logIn() {
        // The history screens need the games list in the "gamesjson" preference, so it is stored
        // along with the session.
        rahul = api.store().userById("2");
        loginAs(rahul);
        prefs.edit().putString("gamesjson", new Gson().toJson(api.store().games)).commit();
    }

    /**
     * Reads one laid-out child of a grid by position; a child that is not laid out comes back
     * null.
     */
    private String cell(Play_History_Activity history, int recycler, int position, int id) {
        return text(((RecyclerView) history.findViewById(recycler)).getChildAt(position), id);
    }

    @Test
    public void playHistorySumsTheDaysBidsIntoTheGridWithTotals() {
        logIn();
        game = api.store().games.get(0);
        bid("2", "jodi", "05", 20);
        bid("2", "jodi", "42", 30);
        bid("2", "jodi", "47", 10);
        for (int i = 0; i < 10; i++) {
            bid("2", "harup", "3", 10);
            bid("2", "harup", "15", 20);
        }
        Play_History_Activity history = Robolectric.buildActivity(Play_History_Activity.class).setup().get();
        // The total is 360: jodi 20 + 30 + 10 = 60, plus harup ten rows of 10 on house 3 and ten
        // of 20 on ending 15 = 300.
        idleUntil(() -> text(history, R.id.tt).equals("360"));
        assertEquals("60 300", text(history, R.id.t_single) + " " + text(history, R.id.t_he));
        // The jodi grid rec3 has 11 cells per row, ten digits and then a row total. Number 42
        // therefore sits at 4 × 11 + 2, and the forties' total at 4 × 11 + 10 holds 30 + 10 = 40.
        assertEquals("42 30", cell(history, R.id.rec3, 4 * 11 + 2, R.id.num) + " " + cell(history, R.id.rec3, 4 * 11 + 2, R.id.num_value));
        assertEquals("40", cell(history, R.id.rec3, 4 * 11 + 10, R.id.num_value));
        assertEquals("40", cell(history, R.id.rec4, 4, R.id.num_value));
        assertEquals("Total", cell(history, R.id.rec2, 10, R.id.num));
        // House 3 shows 10 × 10 = 100 at index 3, and ending 15 shows 200 at index 15 − 10 = 5.
        // Index 10 in each row holds that row's total.
        assertEquals("100 100", cell(history, R.id.rec6, 3, R.id.num) + " " + cell(history, R.id.rec6, 10, R.id.num));
        assertEquals("200 200", cell(history, R.id.rec8, 5, R.id.num) + " " + cell(history, R.id.rec8, 10, R.id.num));
        // Compares the screen y of the tenth label with the first cell of the tenth grid row, so a
        // label drifting off its row fails the test.
        int[] label = new int[2], row = new int[2]; // row labels 0..9 beside the grid's rows, below the column headers
        ((RecyclerView) history.findViewById(R.id.rec1)).getChildAt(9).getLocationOnScreen(label);
        ((RecyclerView) history.findViewById(R.id.rec3)).getChildAt(9 * 11).getLocationOnScreen(row);
        assertEquals(row[1], label[1]);
    }

    @Test
    public void resultHistoryShowsBothRoundsByDate() {
        logIn();
        // Adds a result for lottery 1 only, so that day's row shows XX for its other round; rows
        // come newest first.
        Store.Result result = new Store.Result();
        result.id = 9;
        result.Lottery_Id = "1";
        result.Value = "12";
        result.date = "2025-01-11";
        result.time = "03:45 PM";
        api.store().results.add(result);
        Intent search = new Intent(app, Result.class).putExtra("from", "2025-01-09").putExtra("to", "2025-01-11").putExtra("game", "SHILLONG TEER ");
        Result results = Robolectric.buildActivity(Result.class, search).setup().get();
        LinearLayout rows = results.findViewById(R.id.ntcontainer);
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("11-01-2025 12 XX", texts(rows.getChildAt(0), R.id.cnt1, R.id.cnt2, R.id.cnt3));
        assertEquals("10-01-2025 47 82", texts(rows.getChildAt(1), R.id.cnt1, R.id.cnt2, R.id.cnt3));
    }

    @Test
    public void aDeclaredResultPaysTheWinningBidsListedAsWinnersAndInTheWinHistory() throws Exception {
        logIn();
        // Game index 6 is the game the admin declares 47 for, through addResult.php with a=7.
        game = api.store().games.get(6);
        bid("2", "jodi", "47", 10);
        bid("2", "jodi", "12", 20);
        for (int i = 0; i < 10; i++) {
            bid("2", "harup", "4", 5);
            bid("2", "harup", "17", 5);
        }
        get("addResult.php?a=7&b=47");   // the admin declares 47

        // The winners list masks the player's name to its first three letters followed by stars.
        WinnerActivity winners = Robolectric.buildActivity(WinnerActivity.class).setup().get();
        LinearLayout winnerRows = winners.findViewById(R.id.ntcontainer);
        idleUntil(() -> winnerRows.getChildCount() == 1);
        assertEquals("rah*** NIGHT TEER FR", texts(winnerRows.getChildAt(0), R.id.cnt1, R.id.cnt2));

        HistoryWin wins = Robolectric.buildActivity(HistoryWin.class).setup().get();
        LinearLayout winRows = wins.findViewById(R.id.ntcontainer);
        idleUntil(() -> winRows.getChildCount() == 4);
        assertEquals("Win Coins / Bid No./Amount", text(wins, R.id.cnt3) + " / " + text(wins, R.id.cnt4));
        // The jodi bid of 10 on 47 pays 800, and the house 4 box of 50 pays 450. The bid on 12
        // wins nothing.
        assertEquals("800 47/10", texts(winRows.getChildAt(2), R.id.cnt3, R.id.cnt4));
        assertEquals("450 4/50", texts(winRows.getChildAt(1), R.id.cnt3, R.id.cnt4));

        // A range holding only the seeded day shows only the earlier seeded win.
        Intent range = new Intent(app, HistoryWin.class).putExtra("from", "2025-01-10").putExtra("to", "2025-01-10");
        HistoryWin old = Robolectric.buildActivity(HistoryWin.class, range).setup().get();
        LinearLayout oldRows = old.findViewById(R.id.ntcontainer);
        idleUntil(() -> oldRows.getChildCount() == 1);
        assertEquals("10-01-2025\n03:45 PM SHILLONG TEER FR", texts(oldRows.getChildAt(0), R.id.cnt1, R.id.cnt2));
    }
}

/*
 * Builds the state the play screens read before they open. openGame writes the chosen game, its
 * closing times and the settings into prefs. bid inserts rows straight into the API's store, and
 * balance reads the user's coins from that store. The click helpers count what was already shown
 * before clicking, so a dialog or toast left over from an earlier step is never taken as the
 * answer to this click.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import apistub.Store;

/** Set-up shared by the play tests: rahul logged in, the settings stored, a game chosen on the home list. */
abstract class PlayBase extends AppTest {
    /**
     * Set by openGame and null until it runs, so bid and balance need openGame first.
     */
    Store.User rahul;
    Store.Game game;

    /** What the home list stores for NIGHT TEER FR (closing an hour from now), after the settings and balance that Splash stored. */
    void openGame() {
        rahul = api.store().userById("2");
        // Index 6 of the store's game list, the game the comment above names.
        game = api.store().games.get(6);
        // LocalTime wraps past midnight: at 23:30 the closing time becomes 00:30.
        LocalTime closes = LocalTime.now().plusHours(1);
        game.endt = closes.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        // The same time in 12-hour form. Locale.US fixes the AM/PM text whatever the machine's
        // locale is.
        game.BettingTimeT = closes.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
        loginAs(rahul);
        SharedPreferences.Editor editor = prefs.edit();
        // Every setting the store holds becomes a prefs string under its own key.
        api.store().settings.forEach(editor::putString);
        editor.putString("Balance", "" + rahul.Balance).putString("gameid", game.Lottery_Id).putString("gamename", game.Lottery_Name)
                .putString("PlayEndTime", game.BettingTimeT).putString("endt", game.endt).putString("startt", game.startt).commit();
    }

    /** Destroys the play screen, blanks its countdown and checks that no later tick writes it again. */
    void countdownEndsWithTheScreen(Class<? extends Activity> screen) {
        openGame();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // Runs the whole lifecycle up to destroyed before blanking the text, so any tick that
        // still writes it is one the screen failed to cancel.
        controller.pause().stop().destroy();
        TextView closes = controller.get().findViewById(R.id.timeout);
        closes.setText("");
        // Waits 1500 ms; any tick running in that span would write the text back.
        idleFor(1500);
        assertEquals("", closes.getText().toString());
    }

    /** A bid of today that the API already holds (a house or ending box is ten such rows). */
    Store.Bid bid(String userID, String type, String number, int amount) {
        Store.Bid bid = new Store.Bid();
        // The id grows with the list size, so bids added one after another get distinct ids as
        // long as none is removed between them.
        bid.id = api.store().bids.size() + 100;
        bid.userID = userID;
        bid.gameid = game.Lottery_Id;
        bid.type = type;
        bid.number = number;
        bid.amount = amount;
        // Dated today so the screens count it among today's bids.
        bid.date = LocalDate.now().toString();
        bid.bidtime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        api.store().bids.add(bid);
        return bid;
    }

    int balance() {
        // Reads under the store's lock, so a change made while the API answers a request is seen.
        synchronized (api.store()) {
            return rahul.Balance;
        }
    }

    /** Clicks the view and waits for the next dialog other than a progress dialog. */
    Dialog dialogAfter(View view) {
        // Only dialogs shown after this index count, so one left open by an earlier step is
        // skipped.
        int before = ShadowDialog.getShownDialogs().size();
        view.performClick();
        // A one-element array lets the lambda store its result, since a captured local must be
        // effectively final.
        Dialog[] found = {null};
        idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // If several dialogs appeared, the newest one that is not a progress dialog is kept.
            for (int i = before; i < shown.size(); i++) {
                if (!(shown.get(i) instanceof ProgressDialog)) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the view and waits for the next toast other than "Placing Bids...". */
    String toastAfter(View view) {
        int before = ShadowToast.shownToastCount();
        view.performClick();
        // The progress toast may come first, so waiting stops only once the latest toast has a
        // different text.
        idleUntil(() -> ShadowToast.shownToastCount() > before && !ShadowToast.getTextOfLatestToast().equals("Placing Bids..."));
        return ShadowToast.getTextOfLatestToast();
    }

    static String message(Dialog dialog) {
        // Reads the standard message view of an AlertDialog. A dialog without that view gives null
        // here and then a NullPointerException.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}

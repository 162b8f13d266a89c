/*
 * Starts the home screen for a signed-in user and checks what it builds from the stub API. This
 * covers the paired games list with its results and play buttons, the balances and the low-balance
 * dialog, the HTML notice, the visibility switches driven by settings, the tester view, the
 * ticking clock and the notifications inbox. Most tests change the API store first and then call
 * home, which follows Splash to MainActivity as a returning user's start would. Views fill in
 * after network calls, so each check waits with idleUntil or idleFor. Rows are read through view
 * holders, which exist only for rows that are laid out.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import apistub.Store;

/** The home screen's own jobs: games list, balance, notice, feature switches, tester view, clock and the notifications inbox. */
public class HomeTest extends AppTest {

    /** Signs the seed user in and follows Splash to the home screen, as a returning user starts the app. */
    private MainActivity home(String userID) throws Exception {
        loginAs(api.store().userById(userID));
        return next(launch(), MainActivity.class);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
     * scroll or wait before reading a far row.
     */
    private static View row(MainActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.game_result_RV);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView loadedGames(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.game_result_RV);
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void gamesListShowsPairsAndResultsAndPlayOpensPlaChoice() throws Exception {
        DateTimeFormatter seconds = DateTimeFormatter.ofPattern("HH:mm:ss");
        LocalTime now = LocalTime.now();
        // Times are set relative to now, so the outcome does not depend on the hour the test runs.
        for (Store.Game game : api.store().games) {   // JUWAI's closing time has passed, the others close in an hour
            game.startt = now.minusHours(1).format(seconds);
            game.endt = (game.Lottery_Name.startsWith("JUWAI") ? now.minusSeconds(1) : now.plusHours(1)).format(seconds);
        }
        MainActivity home = home("2");
        RecyclerView list = loadedGames(home);
        // Four rows each carry two games, so row 0 holds SHILLONG TEER together with its SR game,
        // whose id is 2.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("SHILLONG TEER", text(row(home, 0), R.id.tv_game_name));
        assertEquals("XX", text(row(home, 0), R.id.tv_result_1));

        // Adds a result dated today for game 1. The refresh view reloads the results, after which
        // the first round shows 42.
        Store.Result result = new Store.Result();
        result.id = 5;
        result.Lottery_Id = "1";
        result.Value = "42";
        result.date = LocalDate.now().toString();
        result.time = "03:45 PM";
        api.store().results.add(result);
        home.findViewById(R.id.tv_ref).performClick();
        idleUntil(() -> list.getChildCount() > 0 && text(row(home, 0), R.id.tv_result_1).equals("42"));

        // With today's result declared, the first round refuses play while the second stays open.
        // Clicking the second stores its game's id, name and closing time in preferences, then
        // opens PlaChoice.
        row(home, 0).findViewById(R.id.img_status_1).performClick();
        assertEquals("Playing closed today, please comeback tomorrow", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.LL_Play_2).getVisibility());
        row(home, 0).findViewById(R.id.LL_Play_2).performClick();
        assertEquals("2", prefs.getString("gameid", ""));
        assertEquals("SHILLONG TEER SR", prefs.getString("gamename", ""));
        assertEquals(api.store().games.get(1).endt, prefs.getString("endt", ""));
        assertEquals(PlaChoice.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        list.scrollToPosition(3);
        idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        // Both of JUWAI's games have closed, so its row sorts last. Row 3 has to be scrolled to
        // and bound before it can be read.
        assertEquals("JUWAI TEER", text(row(home, 3), R.id.tv_game_name)); // both closed: last
        assertEquals("Closed Closed", texts(row(home, 3), R.id.tv_status_1, R.id.tv_status_2));
    }

    @Test
    public void lowBalanceDialogOffersAddCoin() throws Exception {
        // A balance of 60 is below minAddAmount 100, so the low-balance dialog shows, and both
        // balances fill their own fields.
        api.store().userById("2").Balance = 60;
        api.store().userById("2").WithdrawBalance = 25;
        MainActivity home = home("2");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("LOW BALANCE !", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("60", text(home, R.id.tv_balance));
        assertEquals("25", text(home, R.id.tv_balance_wallet));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BuyCoin.class.getName(), started(home));
    }

    @Test
    public void homeNoticeAndFeatureSwitchesFollowTheSettings() throws Exception {
        // The notice is rendered as HTML, so the bold tags vanish from its text. Font "18" is in
        // sp, so the size in pixels is 18 × scaledDensity.
        api.store().texts.get("hometext").content = "<b>Holiday</b> on Sunday";
        api.store().texts.get("hometext").font = "18";
        api.store().settings.put("mainWallet", "0");
        api.store().settings.put("mainMenu", "0");
        api.store().settings.put("bottomMenu", "0");
        api.store().settings.put("withdrWallet", "0");
        MainActivity home = home("2");
        // Waiting on companySpecialModel makes sure the switch settings have arrived before the
        // hidden views are checked.
        idleUntil(() -> home.findViewById(R.id.home_text).getVisibility() == View.VISIBLE && Utils.companySpecialModel != null);
        assertEquals("Holiday on Sunday", text(home, R.id.home_text));
        assertEquals(18f * home.getResources().getDisplayMetrics().scaledDensity, ((TextView) home.findViewById(R.id.home_text)).getTextSize(), 0.1f);
        assertEquals(View.VISIBLE, home.findViewById(R.id.LL3).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.wallet_card).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.icon_nav_menu).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void configRefreshSignsInWithoutThePasswordInAnyRequestLine() {
        Store.User rahul = api.store().userById("2");
        loginAs(rahul);
        // Removing "status" makes the screen sign in again. Its return to "true" shows company.php
        // accepted the stored password, and the access log shows that no request line carried it.
        prefs.edit().remove("status").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> prefs.getString("status", "").equals("true"));   // company.php knew the password
        assertFalse(String.join("\n", api.accessLog()).contains(rahul.password));
    }

    @Test
    public void testerSeesResultsWithoutPlay() throws Exception {
        // With verify set to "true" and no sign-in, the screen shows results without play: the
        // play views are hidden and disabled, the drawer has three links, and the wallet, the
        // bottom card and the notice row are hidden.
        api.store().settings.put("verify", "true");
        MainActivity home = next(launch(), MainActivity.class);
        loadedGames(home);
        idleUntil(() -> home.findViewById(R.id.home_text).getVisibility() == View.VISIBLE);
        View row = row(home, 0);
        assertEquals(View.GONE, row.findViewById(R.id.LL_Play_1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.LL_Result_1).getVisibility());
        assertFalse(row.findViewById(R.id.img_status_1).isEnabled());
        RecyclerView drawer = home.findViewById(R.id.navigation_rv);
        idleUntil(() -> drawer.getAdapter() != null);
        assertEquals(3, drawer.getAdapter().getItemCount()); // Share, Logout, Exit
        assertEquals(View.INVISIBLE, home.findViewById(R.id.wallet_card).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.LL3).getVisibility());
    }

    @Test
    public void clockShowsDateInTvDateAndTimeInTvTime() throws Exception {
        MainActivity home = home("2");
        // idleFor(400) lets the clock tick, after which the date has the shape dd/MM/yyyy and the
        // time is followed by one word.
        idleFor(400);
        assertTrue(text(home, R.id.tv_date).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertTrue(text(home, R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d \\S+"));
    }

    @Test
    public void clockStopsWithTheScreen() {
        loginAs(api.store().userById("2"));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(400);
        // After destroy the clock must stop, so idling 1500 ms more leaves tv_time unchanged.
        home.pause().stop().destroy();
        String time = text(home.get(), R.id.tv_time);
        idleFor(1500);
        assertEquals(time, text(home.get(), R.id.tv_time));
    }

    @Test
    public void notificationsInboxListsThisUsersNotices() throws Exception {
        loginAs(api.store().userById("2"));
        // The inbox shows the "Balance" preference and resets the unread count "noti" to "0" once
        // it opens.
        prefs.edit().putString("Balance", "500").putString("noti", "3").commit();
        UserNotification_Activity inbox = Robolectric.buildActivity(UserNotification_Activity.class,
                new Intent(app, UserNotification_Activity.class)).setup().get();
        RecyclerView list = inbox.findViewById(R.id.RecyclerView);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Bonus coins", text(list.getChildAt(0), R.id.tv_title)); // newest first
        assertEquals("Welcome", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("500", text(inbox, R.id.tv_balance));
        assertEquals("0", prefs.getString("noti", ""));
        inbox.findViewById(R.id.back).performClick();
        assertTrue(inbox.isFinishing());
    }

    // Error paths and rules the jobs rest on.

    @Test
    public void emptyInboxShowsTheEmptyText() {
        // With no notifications the list is hidden and tv_no shows.
        api.store().notifications.clear();
        loginAs(api.store().userById("2"));
        UserNotification_Activity inbox = Robolectric.buildActivity(UserNotification_Activity.class).setup().get();
        idleUntil(() -> inbox.findViewById(R.id.tv_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inbox.findViewById(R.id.RecyclerView).getVisibility());
    }

    @Test
    public void balanceAtTheMinimumAndAMissingNoticeShowNoDialogAndNoNotice() throws Exception {
        api.store().userById("2").Balance = 100; // minAddAmount is 100
        // At exactly 100 no dialog shows, so the low-balance check is strictly below the minimum.
        // With no hometext entry, the notice views stay hidden.
        api.store().texts.remove("hometext");
        MainActivity home = home("2");
        loadedGames(home);
        idleFor(1000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, home.findViewById(R.id.LL3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_text).getVisibility());
    }

    @Test
    public void offlineHomeShowsTheNoConnectionView() {
        loginAs(api.store().userById("2"));
        // With no active network, the no-connection view rv2 replaces rv1 as soon as setup ends,
        // without waiting for any request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rv1).getVisibility());
    }
}

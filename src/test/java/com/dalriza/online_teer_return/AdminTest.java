/*
 * Drives the admin screens for results and notifications against the API replacement, checking
 * both what each screen lists and what the store holds afterwards. Every test starts logged in as
 * user 1, with the store's games saved in preferences. It places bids through the inherited bid
 * helper, then clicks submit or delete. It waits on the looper until the list reaches an expected
 * row count, so no assertion reads an adapter that is still loading.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Admin.Add_Notification_Activity;
import com.dalriza.online_teer_return.Admin.Add_Result_Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import apistub.ApiServer;
import apistub.Store;

public class AdminTest extends PlayBase {
    private Store store;

    @Before
    public void loginAdmin() {
        // Kept so assertions can read balances, bids and results straight from the API's data
        // instead of through the screens.
        store = api.store();
        // Sets the inherited game field to the first seeded game before any bid is placed.
        game = store.games.get(0);
        loginAs(store.userById("1"));
        prefs.edit().putString("gamesjson", ApiServer.json(store.games)).commit();   // as the home screen stores PlaGame.php
    }

    /**
     * Waits until the adapter holds exactly rows items, then measures and lays the list out at a
     * fixed 1000 by 2000 size. findViewHolderForAdapterPosition only finds holders bound in a
     * layout pass, so without this row() would get null.
     */
    private RecyclerView list(android.app.Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * The position must already be laid out by list(); otherwise the holder lookup gives null and
     * this line throws.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void declaredResultIsListedAndPaysTheWinningBids() {
        // Two jodi bids of 10 coins each by user 2; only the one on 05 matches the result entered
        // below.
        bid("2", "jodi", "05", 10);
        bid("2", "jodi", "06", 10);
        Add_Result_Activity admin = Robolectric.buildActivity(Add_Result_Activity.class).setup().get();
        list(admin, 1);   // SHILLONG TEER FR, the seed result of 2025-01-10
        ((EditText) admin.findViewById(R.id.number)).setText("5");
        // The field holds 5, not 05, yet the new row shows 05, so the screen pads the number to
        // two digits.
        admin.findViewById(R.id.submit).performClick();
        // After submitting there are two rows: the new result first, above the seed one.
        RecyclerView list = list(admin, 2);
        assertEquals(LocalDate.now().toString(), text(row(list, 0), R.id.cnt1));
        assertEquals("05", text(row(list, 0), R.id.cnt2));
        assertEquals(500 + 800, store.userById("2").Balance);   // 10 coins on 05 at the jodi rate 80; 06 loses
    }

    @Test
    public void deletingAResultRemovesItAndTakesBackItsWins() {
        // The bid is kept so its won amount can be watched as the result pays it and then takes it
        // back.
        Store.Bid bid = bid("2", "jodi", "05", 10);
        Add_Result_Activity admin = Robolectric.buildActivity(Add_Result_Activity.class).setup().get();
        ((EditText) admin.findViewById(R.id.number)).setText("05");
        admin.findViewById(R.id.submit).performClick();
        // Waits for the payout of 10 coins at rate 80, which is 800, before deleting, so the
        // delete has a win to reverse.
        idleUntil(() -> bid.won == 800);
        // Deletes the newest row, today's result; the list then falls back to the single seed row.
        row(list(admin, 2), 0).findViewById(R.id.tv_delete_all).performClick();
        list(admin, 1);
        // Deleting clears today's result for game 1, zeroes the bid's win and returns the balance
        // to the starting 500.
        assertEquals(null, store.todaysResult("1"));
        assertEquals(0, bid.won);
        assertEquals(500, store.userById("2").Balance);
    }

    @Test
    public void addedNotificationReachesUsersAndCanBeDeleted() {
        Add_Notification_Activity admin = Robolectric.buildActivity(Add_Notification_Activity.class).setup().get();
        // One notification is listed before anything is added.
        list(admin, 1);
        ((EditText) admin.findViewById(R.id.title)).setText("Holiday");
        ((EditText) admin.findViewById(R.id.message)).setText("No game on <b>Sunday</b>");
        admin.findViewById(R.id.submit).performClick();
        RecyclerView list = list(admin, 2);
        assertEquals("Holiday", text(row(list, 0), R.id.tv_title));
        // Admin rows offer the delete control.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_delete_all).getVisibility());

        // The same preferences are rewritten with user 2, so the inbox opens under a plain user's
        // session.
        loginAs(store.userById("2"));
        UserNotification_Activity inbox = Robolectric.buildActivity(UserNotification_Activity.class).setup().get();
        // The bold tags in the message are rendered rather than shown, so the row's text reads
        // without them.
        assertEquals("No game on Sunday", text(row(list(inbox, 3), 0), R.id.tv_msg));
        // Plain users get no delete control on their rows.
        assertEquals(View.GONE, row(list(inbox, 3), 0).findViewById(R.id.tv_delete_all).getVisibility());

        // list still belongs to the admin activity, so this delete goes through the admin screen
        // even after the user login.
        row(list, 0).findViewById(R.id.tv_delete_all).performClick();
        list(admin, 1);
        assertFalse(store.notifications.stream().anyMatch(notification -> notification.title.equals("Holiday")));
    }

    @Test
    public void adminChecksGiveTheirMessages() {
        Add_Result_Activity results = Robolectric.buildActivity(Add_Result_Activity.class).setup().get();
        // An empty number is refused with a field error.
        results.findViewById(R.id.submit).performClick();
        assertEquals("Enter Result Number", ((EditText) results.findViewById(R.id.number)).getError().toString());
        ((EditText) results.findViewById(R.id.number)).setText("47");
        results.findViewById(R.id.submit).performClick();
        // Waits for the first result to reach the store, so the next submission meets a result
        // already declared today.
        idleUntil(() -> store.todaysResult("1") != null);
        ((EditText) results.findViewById(R.id.number)).setText("48");
        results.findViewById(R.id.submit).performClick();
        // A second result on the same day is refused with a toast rather than a field error.
        idleUntil(() -> "Result already declared today".equals(ShadowToast.getTextOfLatestToast()));

        Add_Notification_Activity notices = Robolectric.buildActivity(Add_Notification_Activity.class).setup().get();
        // The title is checked before the message; each missing field gets its own error, in that
        // order.
        notices.findViewById(R.id.submit).performClick();
        assertEquals("Enter Title", ((EditText) notices.findViewById(R.id.title)).getError().toString());
        ((EditText) notices.findViewById(R.id.title)).setText("Holiday");
        notices.findViewById(R.id.submit).performClick();
        assertEquals("Enter Message", ((EditText) notices.findViewById(R.id.message)).getError().toString());
    }
}

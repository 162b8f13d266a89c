/*
 * Covers the game list, the play choice screen and their countdowns. Each test starts from
 * openGame, opens screens with Robolectric and follows clicks through the next started activity.
 * The time-zone test moves the clock by replacing the default TimeZone and restores it in a
 * finally block, so later tests run in the real zone.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class PlayTest extends PlayBase {

    @Test
    public void theGameListOpensThePlayChoiceOfAnOpenGame() {
        openGame();
        PlaGame list = Robolectric.buildActivity(PlaGame.class).setup().get();
        RecyclerView games = list.findViewById(R.id.game_result_RV);
        // The list shows 4 games. Scrolling is needed because row 3 may not be laid out yet.
        idleUntil(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 4);
        games.scrollToPosition(3);
        idleUntil(() -> games.findViewHolderForAdapterPosition(3) != null);
        View night = games.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("NIGHT TEER", text(night, R.id.tv_game_name));
        // This click on the NIGHT TEER row opens the choice for NIGHT TEER FR, the game openGame
        // stored.
        night.findViewById(R.id.img_status_1).performClick();
        PlaChoice choice = next(list, PlaChoice.class);
        assertEquals("NIGHT TEER FR", text(choice, R.id.title));
        // endt in prefs still equals the game's closing time after the list wrote prefs for the
        // chosen game.
        assertEquals(game.endt, prefs.getString("endt", ""));
    }

    @Test
    public void aRowRecycledFromOpenGamesToClosedOnesOpensNoPlay() {
        openGame();
        DateTimeFormatter seconds = DateTimeFormatter.ofPattern("HH:mm:ss");
        LocalTime now = LocalTime.now();
        // Games 6 and 7 close in an hour, and games 0 and 1 closed a second ago.
        api.store().games.get(7).endt = now.plusHours(1).format(seconds);   // NIGHT TEER SR open too
        api.store().games.get(0).endt = api.store().games.get(1).endt = now.minusSeconds(1).format(seconds);   // SHILLONG closed
        PlaGame list = Robolectric.buildActivity(PlaGame.class).setup().get();
        RecyclerView games = list.findViewById(R.id.game_result_RV);
        idleUntil(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 4);
        games.scrollToPosition(3);
        idleUntil(() -> games.findViewHolderForAdapterPosition(3) != null);
        RecyclerView.ViewHolder row = games.findViewHolderForAdapterPosition(3);
        ((RecyclerView.Adapter) games.getAdapter()).onBindViewHolder(row, 0);   // the row now shows SHILLONG
        row.itemView.findViewById(R.id.tv_result_1).performClick();
        row.itemView.findViewById(R.id.tv_result_2).performClick();
        // Neither result click starts a screen or finishes the list, because SHILLONG is closed.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
    }

    @Test
    public void theListAndChoiceTicksEndWithTheirScreens() {
        openGame();
        ActivityController<PlaGame> list = Robolectric.buildActivity(PlaGame.class).setup();
        ActivityController<PlaChoice> choice = Robolectric.buildActivity(PlaChoice.class).setup();
        list.pause().stop().destroy();
        choice.pause().stop().destroy();
        TextView closes = choice.get().findViewById(R.id.closes);
        closes.setText("");
        // A tick after destroy would refill closes. Duration.ZERO from getNextScheduledTaskTime
        // means nothing at all is left queued on the main looper.
        idleFor(300);
        assertEquals("", closes.getText().toString());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void thePlayChoiceShowsTheCountdownAndOpensBothPlays() {
        openGame();
        PlaChoice choice = Robolectric.buildActivity(PlaChoice.class).setup().get();
        assertEquals("NIGHT TEER FR", text(choice, R.id.title));
        assertEquals("500", text(choice, R.id.tv_balance));
        // The countdown text appears only after its first tick.
        idleUntil(() -> text(choice, R.id.closes).startsWith("Time Left : "));
        choice.findViewById(R.id.play1).performClick();
        assertEquals(Jodi_Play_Activity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        // The choice screen finishes when it opens a play, so a new instance is built to try
        // play2.
        assertTrue(choice.isFinishing());
        PlaChoice again = Robolectric.buildActivity(PlaChoice.class).setup().get();
        again.findViewById(R.id.play2).performClick();
        assertEquals(PlaHarup.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Moves the local clock to the given hour by the default time zone, which the countdowns read. */
    private static void clockAt(int hour) {
        // The offset makes local time equal the given hour: target milliseconds of the day minus
        // now, moved into the range −12 h to 12 h. At 03:00 UTC with hour 10, 36,000,000 −
        // 10,800,000 gives +25,200,000 ms, which is +7 h. For hour 22 it gives −18,000,000 ms,
        // which is −5 h, 22:00 of the previous day.
        long offset = Math.floorMod(hour * 3_600_000L - System.currentTimeMillis() + 43_200_000L, 86_400_000L) - 43_200_000L;
        // SimpleTimeZone built this way has no daylight saving, so the offset stays fixed.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
    }

    @Test
    public void aGameClosingAfterMidnightEndsPlayOnceTheClockIsPastItsClose() {
        openGame();
        // The game runs overnight, from 21:00 to 09:00 the next morning.
        prefs.edit().putString("startt", "21:00:00").putString("endt", "09:00:00").putString("PlayEndTime", "09:00 AM").commit();
        TimeZone zone = TimeZone.getDefault();
        try {
            // At 10:00 the window has closed, so all three screens finish themselves.
            clockAt(10);
            PlaChoice choice = Robolectric.buildActivity(PlaChoice.class).setup().get();
            Jodi_Play_Activity jodi = Robolectric.buildActivity(Jodi_Play_Activity.class).setup().get();
            PlaHarup harup = Robolectric.buildActivity(PlaHarup.class).setup().get();
            idleUntil(() -> choice.isFinishing() && jodi.isFinishing() && harup.isFinishing());
            clockAt(22);
            PlaChoice evening = Robolectric.buildActivity(PlaChoice.class).setup().get();
            // At 22:00 the close is 11 hours ahead, so after the first tick the time left reads
            // 10:59.
            idleUntil(() -> text(evening, R.id.closes).startsWith("Time Left : 10:59:"));
            assertFalse(evening.isFinishing());
        } finally {
            // Restores the real zone even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}

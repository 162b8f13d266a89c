/*
 * Opens the home screen as the admin (user 1) or as a regular user (user 2) through Splash, then
 * waits for the drawer links from menu.php. The tests tap drawer rows and bottom-menu items and
 * check what each tap starts. Every started intent is taken once from the activity shadow with
 * getNextStartedActivity, so the checks read intents in the order the taps made them. Settings in
 * the API store are changed before home is called, because the screen reads them while it loads.
 * Dialog buttons are given a short idle so that their click handlers run.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalriza.online_teer_return.Admin.Add_Notification_Activity;
import com.dalriza.online_teer_return.Admin.Add_Result_Activity;
import com.dalriza.online_teer_return.BankDetail.BankDetail;
import com.dalriza.online_teer_return.Login.Change_PassWord_Activity;
import com.dalriza.online_teer_return.Play_History.Play_History_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The home screen's drawer and bottom menus, Play Rates, and the share, contact, rating and leave actions. */
public class HomeMenuTest extends AppTest {

    /**
     * Returns only once Nav_List is filled, because tap looks rows up in that list and would find
     * none earlier.
     */
    private MainActivity home(String userID) throws Exception {
        loginAs(api.store().userById(userID));
        MainActivity home = next(launch(), MainActivity.class);
        idleUntil(() -> !home.Nav_List.isEmpty());
        return home;
    }

    /** Taps the drawer row whose menu.php link is the given one. */
    private void tap(MainActivity home, String link) {
        // Finds the adapter position by link text. A link missing from the list runs past its end
        // and throws, which fails the test.
        int position = 0;
        while (!home.Nav_List.get(position).getLink().equals(link)) {
            position++;
        }
        int row = position;
        RecyclerView drawer = home.findViewById(R.id.navigation_rv);
        // The drawer binds only the rows on screen, so it scrolls first and waits for the view
        // holder before clicking.
        drawer.scrollToPosition(row);
        idleUntil(() -> drawer.findViewHolderForAdapterPosition(row) != null);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void everyDrawerLinkOpensItsScreen() throws Exception {
        MainActivity home = home("1");
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("Add Coins", BuyCoin.class);
        screens.put("Offers", Offers.class);
        screens.put("Play Rates", GameRates.class);
        screens.put("UPI Details", BankDetail.class);
        screens.put("Today's Winners", WinnerActivity.class);
        screens.put("Withdraw Coins", WithdrawCoins.class);
        screens.put("Play History", Play_History_Activity.class);
        screens.put("Result History", Result.class);
        screens.put("Win History", HistoryWin.class);
        screens.put("Buy History", HistoryBuy.class);
        screens.put("Withdraw History", WithDraw_History.class);
        screens.put("Refer & Earn", ReferEarn.class);
        screens.put("Spin & Earn", Spinning.class);
        screens.put("Terms&Conditions", TermsAndCondition.class);
        screens.put("Change Password", Change_PassWord_Activity.class);
        screens.put("Add Result", Add_Result_Activity.class);
        screens.put("Add Notification", Add_Notification_Activity.class);
        screens.put("Notifications", UserNotification_Activity.class);
        screens.put("My Profile", MyProfile.class);
        // The admin gets 27 links, two more than the 25 a user gets; the user test shows Add
        // Result and Add Notification are among the admin-only ones.
        assertEquals(27, home.Nav_List.size()); // the admin sees every link
        shadowOf(app).checkActivities(true); // a screen missing from the manifest would throw
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // The map key doubles as the assertion message, so a failure names the link. Reading
            // one intent per tap keeps each check on the intent its own tap made.
            tap(home, screen.getKey());
            assertEquals(screen.getKey(), screen.getValue().getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bottomMenuShowsTheShownItemsInOrderAndOpensThem() throws Exception {
        MainActivity home = home("2");
        RecyclerView bottom = home.findViewById(R.id.BOTTOM_RecyclerView);
        idleUntil(() -> bottom.getChildCount() == 5); // Offers is not shown
        String[] names = {"Home", "Add", "History", "Withdraw", "Share"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ((TextView) bottom.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        // Items 1 to 3 open their screens and item 4 sends a share intent; tapping Home is not
        // checked.
        bottom.getChildAt(1).performClick();
        assertEquals(BuyCoin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        bottom.getChildAt(2).performClick();
        assertEquals(Play_History_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        bottom.getChildAt(3).performClick();
        assertEquals(WithdrawCoins.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        bottom.getChildAt(4).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void playRatesShowsTheStoredPlayValues() throws Exception {
        // The values are put before home is called, so GameRates reads them. The housing and
        // ending lines both take their cap from HEMaxAmount, which gives 3000 in each.
        api.store().settings.put("minBidAmount", "5");
        api.store().settings.put("jodivalue", "400");
        api.store().settings.put("jodiMaxAmount", "4000");
        api.store().settings.put("housingvalue", "80");
        api.store().settings.put("endingvalue", "60");
        api.store().settings.put("HEMaxAmount", "3000");
        MainActivity home = home("2");
        tap(home, "Play Rates");
        GameRates rates = next(home, GameRates.class);
        assertEquals("Minimum bid : 5 coins", text(rates, R.id.tv_min_bid));
        assertEquals("Single Number (Jodi) : up to 400 coins a number, at most 4000 in all", text(rates, R.id.tv_jodi));
        assertEquals("Housing : up to 80 coins a number, at most 3000 in all", text(rates, R.id.tv_house));
        assertEquals("Ending : up to 60 coins a number, at most 3000 in all", text(rates, R.id.tv_ending));
        // The back view finishes the rates screen.
        rates.findViewById(R.id.back).performClick();
        assertTrue(rates.isFinishing());
    }

    @Test
    public void termsShowTheTextThatTheApiHolds() throws Exception {
        MainActivity home = home("2");
        tap(home, "Terms&Conditions");
        TermsAndCondition terms = next(home, TermsAndCondition.class);
        // Compares the screen with the stored "terms" entry, so the check holds whatever that text
        // is.
        idleUntil(() -> text(terms, R.id.cntnt).equals(api.store().texts.get("terms").content));
    }

    @Test
    public void shareCopiesTheReferralCodeAndSendsTheAppLink() throws Exception {
        MainActivity home = home("2");
        // Share copies the user's referral code to the clipboard and toasts. It then starts a send
        // intent whose body carries the code and ends with the store link.
        tap(home, "Share");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RAH002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral Code Copied Succesfully", ShadowToast.getTextOfLatestToast());
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("referral code | : RAH002  and earn more.")
                && body.endsWith("Download Link : market://details?id=com.dalriza.online_teer_return"));
    }

    @Test
    public void contactUsAndPhoneOpenWhatsAppAndTheDialer() throws Exception {
        MainActivity home = home("2");
        // Contact Us starts a view intent whose chat link carries the admin number and a greeting
        // with the user's name and phone. Phone dials the same number.
        tap(home, "Contact Us");
        Intent whatsApp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://wa.me/919000000001?text=rahul\n9876543210\n\nHello Admin,", whatsApp.getDataString());
        tap(home, "Phone");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
    }

    @Test
    public void rateAppAndTheBackDialogsRateOpenThePlayStore() throws Exception {
        MainActivity home = home("2");
        tap(home, "Rate App");
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dalriza.online_teer_return", rate.getDataString());
        // Back opens the rate dialog, whose positive button opens the same store page. idleFor(50)
        // gives the click handler time to start it.
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Rate
        idleFor(50);
        assertEquals("market://details?id=com.dalriza.online_teer_return", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitAndBackLeaveTheApp() throws Exception {
        MainActivity home = home("2");
        // In the back dialog the neutral button keeps the screen open and the negative button
        // finishes it. The Exit drawer link finishes the screen at once.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Our App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Later
        idleFor(50);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Exit
        idleFor(50);
        assertTrue(home.isFinishing());

        MainActivity again = home("2");
        tap(again, "Exit");
        assertTrue(again.isFinishing());
    }

    // Rules the menus rest on.

    @Test
    public void aUserSeesNoAdminLinks() throws Exception {
        MainActivity home = home("2");
        assertEquals(25, home.Nav_List.size());
        assertFalse(home.Nav_List.stream().anyMatch(item -> item.getLink().equals("Add Result") || item.getLink().equals("Add Notification")));
    }

    @Test
    public void phoneWithoutANumberSaysSoAndShareWithoutReferralsSendsTheLinkOnly() throws Exception {
        // With comp_whatsapp at "0" there is no number, so Phone toasts instead of dialing. With
        // regReferralOnOff at "0" the referral code is left out of the share text.
        api.store().settings.put("comp_whatsapp", "0");
        api.store().settings.put("regReferralOnOff", "0");
        MainActivity home = home("2");
        tap(home, "Phone");
        assertEquals("No Have Phone Number", ShadowToast.getTextOfLatestToast());
        tap(home, "Share");
        String body = shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertFalse(body.contains("RAH002"));
        assertTrue(body.endsWith("Download Link : market://details?id=com.dalriza.online_teer_return"));
    }
}

/*
 * Tests withdrawals, bank details, withdrawal history and referrals against the API. rahulWith
 * sets the API-side withdrawable balance while prefs keep 1500 and a minimum of 500, so a test can
 * make the screen's stored figure differ from what the API holds. The screens' own checks use the
 * prefs values, and the API's answer decides the rest.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalriza.online_teer_return.BankDetail.BankDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.Store;

public class WithdrawTest extends AppTest {

    /** Logs rahul in with the withdrawable balance and minimum that the start stores from findBalance.php and company.php. */
    private Store.User rahulWith(int withdrawBalance) {
        Store.User rahul = api.store().userById("2");
        rahul.WithdrawBalance = withdrawBalance;
        loginAs(rahul);
        // prefs say 1500 whatever the API holds, so with 120 the screen passes amounts that the
        // API then refuses.
        prefs.edit().putString("WithdrawBalance", "1500").putString("withdrawl", "500").commit();
        return rahul;
    }

    private WithdrawCoins openWithdraw() {
        WithdrawCoins withdraw = Robolectric.buildActivity(WithdrawCoins.class).setup().get();
        // Waits for the charge setting, the saved account and both text blocks, all of which load
        // after the screen opens.
        idleUntil(() -> prefs.contains("ServiceChrg2") && prefs.contains("accno") && text(withdraw, R.id.widraw_text).length() > 0
                && text(withdraw, R.id.widraw_text2).length() > 0);
        return withdraw;
    }

    @Test
    public void withdrawRequestLowersTheWithdrawableBalanceAndOpensBankDetail() {
        Store.User rahul = rahulWith(1500);
        WithdrawCoins withdraw = openWithdraw();
        assertEquals(api.store().texts.get("withdrawtext").content, text(withdraw, R.id.widraw_text));
        assertEquals(api.store().texts.get("withdrawtextBottom").content, text(withdraw, R.id.widraw_text2));
        assertEquals("123456789012", prefs.getString("accno", ""));
        ((EditText) withdraw.findViewById(R.id.col1)).setText("600");
        // The label adds 30 to the 600 typed, giving 630.
        assertEquals("WITHDRAW COINS 630", text(withdraw, R.id.tv_with_am));
        withdraw.findViewById(R.id.buy).performClick();
        assertEquals(BankDetail.class.getName(), started(withdraw));
        assertEquals("Withdraw Request Created Successfully.", ShadowToast.getTextOfLatestToast());
        // 1500 − 600 = 900 on the API side.
        assertEquals(900, rahul.WithdrawBalance);
        // The store holds two withdrawals before this test, so the new one is at index 2.
        Store.Withdrawal request = api.store().withdrawals.get(2);
        assertEquals("600 Pending", request.withdraw_points + " " + request.addedBy);
    }

    @Test
    public void withdrawAmountChecksAndTheApiRefusalThenARetry() {
        Store.User rahul = rahulWith(120);
        WithdrawCoins withdraw = openWithdraw();
        EditText coins = withdraw.findViewById(R.id.col1);
        withdraw.findViewById(R.id.buy).performClick();
        // Each local check sets an error on the field and sends nothing: empty, 400 below the 500
        // minimum, and 2000 above the stored 1500.
        assertEquals("Empty", coins.getError().toString());
        coins.setText("400");
        withdraw.findViewById(R.id.buy).performClick();
        assertEquals("Minimum Withdrawal Coin : 500", coins.getError().toString());
        coins.setText("2000");
        withdraw.findViewById(R.id.buy).performClick();
        assertEquals("Insufficient Coin, Available : 1500", coins.getError().toString());
        // the stored balance was stale: the API holds 120
        coins.setText("700");
        withdraw.findViewById(R.id.buy).performClick();
        // 700 passes the local check against 1500, but the API holds 120 and refuses it, so no
        // withdrawal is added and the count stays 2.
        idleUntil(() -> "Insufficient Coin, Available : 120".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, api.store().withdrawals.size());
        rahul.WithdrawBalance = 1200;   // the corrected retry on the same screen is sent
        coins.setText("600");
        withdraw.findViewById(R.id.buy).performClick();
        assertEquals(BankDetail.class.getName(), started(withdraw));
        assertEquals(3, api.store().withdrawals.size());
    }

    @Test
    public void bankAndUpiDetailsLoadAndSaveInBothLayouts() {
        Store.User rahul = rahulWith(120);
        BankDetail bank = Robolectric.buildActivity(BankDetail.class).setup().get();
        // The UPI id loads asynchronously; the other fields are checked once it is shown.
        idleUntil(() -> text(bank, R.id.tv_upi_id).equals("rahul@upi"));
        assertEquals("123456789012", text(bank, R.id.col4));
        assertEquals("Police Bazar, Shillong", text(bank, R.id.col9));
        ((EditText) bank.findViewById(R.id.tv_upi_id)).setText("rahul.pay@upi");
        bank.findViewById(R.id.submit).performClick();
        // Saving returns home and puts the new UPI id into the store's bank map.
        assertEquals(MainActivity.class.getName(), started(bank));
        assertEquals("Details Confirmed Succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals("rahul.pay@upi", rahul.bank.get("UPI"));

        // Confirm starts from an intent with no extras and shows the UPI id saved just before.
        Confirm confirm = Robolectric.buildActivity(Confirm.class, new Intent(app, Confirm.class)).setup().get();
        assertEquals("rahul.pay@upi", text(confirm, R.id.col8));
        ((EditText) confirm.findViewById(R.id.col6)).setText("HDFC Bank");
        confirm.findViewById(R.id.submit1).performClick();
        idleUntil(() -> "Details Confirmed Succesfully".equals(ShadowToast.getTextOfLatestToast()));
        // Only the bank name was changed; the account number and UPI id are sent back as they
        // were.
        assertEquals("HDFC Bank 123456789012 rahul.pay@upi",
                rahul.bank.get("Bank_Name") + " " + rahul.bank.get("AccountNo") + " " + rahul.bank.get("UPI"));
        // Confirm sends the stored password in the form body, never in a logged request line
        assertTrue(api.accessLog().stream().noneMatch(line -> line.contains(rahul.password)));
    }

    @Test
    public void bankDetailLoadingEndsWhenTheSettingsAreRefused() {
        rahulWith(120);
        api.register("companySpl.php", null);   // the server answers 404 Not Found
        Robolectric.buildActivity(BankDetail.class).setup();
        // Right after set-up the latest dialog is the loading one, and it must close even though
        // the settings request fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void bankDetailClockStopsWithTheScreen() {
        rahulWith(120);
        ActivityController<BankDetail> bank = Robolectric.buildActivity(BankDetail.class).setup();
        // Lets the clock tick before destroying, so tv_date holds a time that must not change
        // afterwards.
        idleFor(700);
        bank.pause().stop().destroy();
        String shown = text(bank.get(), R.id.tv_date);
        idleFor(1500);
        assertEquals(shown, text(bank.get(), R.id.tv_date));
    }

    @Test
    public void withdrawHistoryListsRequestsInTheDateRange() {
        rahulWith(120);
        WithDraw_History history = Robolectric.buildActivity(WithDraw_History.class).setup().get();
        LinearLayout rows = history.findViewById(R.id.ntcontainer);
        // Two of user 2's requests are listed before any filter.
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("2025-01-11\n12:05:00 Paid 300", texts(rows.getChildAt(0), R.id.cnt1, R.id.cnt2, R.id.cnt3));
        ((EditText) history.findViewById(R.id.from)).setText("01-01-2025");
        ((EditText) history.findViewById(R.id.to)).setText("09-01-2025");
        // Search opens a new history screen for the typed range, in which only one request falls.
        history.findViewById(R.id.search).performClick();
        WithDraw_History filtered = next(history, WithDraw_History.class);
        LinearLayout filteredRows = filtered.findViewById(R.id.ntcontainer);
        idleUntil(() -> filteredRows.getChildCount() == 1);
        assertEquals("2025-01-08\n16:40:00 Paid 500", texts(filteredRows.getChildAt(0), R.id.cnt1, R.id.cnt2, R.id.cnt3));
    }

    @Test
    public void referAndEarnShowsTheCodeEarningsAndReferredUsers() {
        // User 1 owns the referral code, with a 5 percent rate stored in prefs.
        loginAs(api.store().userById("1"));
        prefs.edit().putString("percent", "5").putString("regReferralOnOff", "1").commit();
        ReferEarn refer = Robolectric.buildActivity(ReferEarn.class).setup().get();
        assertEquals("ADM001", text(refer, R.id.mycode));
        // rahul registered with ADM001 and first deposited 500: 5% of it
        idleUntil(() -> text(refer, R.id.earned).equals("₹ 25   Earnd"));
        // Copy puts the code on the clipboard, and invite sends an ACTION_SEND share whose text
        // holds it.
        refer.findViewById(R.id.copy).performClick();
        assertEquals("ADM001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        refer.findViewById(R.id.invite).performClick();
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code : ADM001"));
        refer.findViewById(R.id.myreferrals).performClick();
        referralHistory referrals = next(refer, referralHistory.class);
        LinearLayout rows = referrals.findViewById(R.id.ntcontainer);
        idleUntil(() -> rows.getChildCount() == 1);
        // The row shows the referred user's join time, name and the earning of 25.
        assertEquals("02/1/2025\n10:15 AM rahul 25", texts(rows.getChildAt(0), R.id.cnt1, R.id.cnt2, R.id.cnt3));
    }
}

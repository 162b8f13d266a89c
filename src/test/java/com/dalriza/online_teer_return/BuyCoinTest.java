/*
 * Exercises buying coins: paying through a UPI app picked in a bottom sheet, the UPI gateway web
 * page, the offline request, offers and the buy history. Each test is logged in as user 2, who
 * starts with 500 coins. The package manager is given a system chooser so the app's chooser intent
 * resolves. Payment is acted out by feeding the activity a result for the chooser it started, or
 * by calling the web page's JavaScript interface. Balances and credits are then read from the
 * store.
 */
package com.dalriza.online_teer_return;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.Store;

public class BuyCoinTest extends AppTest {
    /**
     * User 2, whose Balance field the tests check after each payment.
     */
    private Store.User rahul;

    @Before
    public void logIn() {
        rahul = api.store().userById("2");
        loginAs(rahul);
        // the system's app chooser, which every device has
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    @After
    public void clearGateway() {
        // Gateway tests point the app at the stub through this property; clearing it keeps it from
        // reaching later tests.
        System.clearProperty("upigateway.url");
    }

    @Test
    public void upiAppPaymentCreditsTheWallet() {
        BuyCoin buyCoin = openBuyCoin();
        // The instruction text comes from the store's addcointext entry.
        assertEquals(api.store().texts.get("addcointext").content, text(buyCoin, R.id.widraw_text2));
        Intent chooser = payWithApp(buyCoin, "200", R.id.ll_gp);
        // The chooser wraps a UPI intent aimed at one app package, with payee and amount as the pa
        // and am query parameters.
        Intent upi = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.apps.nbu.paisa.user", upi.getPackage());
        assertEquals("onlineteer@upi", upi.getData().getQueryParameter("pa"));
        assertEquals("200", upi.getData().getQueryParameter("am"));
        // A SUCCESS answer credits 200 and moves to MainActivity: 500 + 200 = 700.
        shadowOf(buyCoin).receiveResult(chooser, Activity.RESULT_OK, upiAppAnswer("SUCCESS"));
        assertEquals(MainActivity.class.getName(), started(buyCoin));
        assertEquals("Success, Amount Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(700, rahul.Balance);
        // addedBy records which app option paid.
        assertEquals("GPay", api.store().credits.get(api.store().credits.size() - 1).addedBy);
    }

    @Test
    public void amountChecksAndUnpaidUpiAppAnswersCreditNothing() {
        // A charge of 10 is added to the amount paid.
        api.store().settings.put("Addchrg", "10");
        BuyCoin buyCoin = openBuyCoin();
        EditText amount = buyCoin.findViewById(R.id.amt);
        // An empty amount and then 80 each get a field error; the minimum is 100.
        buyCoin.findViewById(R.id.pay).performClick();
        assertEquals("Enter Coin", amount.getError().toString());
        amount.setText("80");
        buyCoin.findViewById(R.id.pay).performClick();
        assertEquals("Minimum Add Coins : 100", amount.getError().toString());
        amount.setText("100");
        // The button shows the coins plus the charge: 100 + 10 = 110, and the UPI amount below is
        // 110 as well.
        assertEquals("PAY 110 COINS", text(buyCoin, R.id.pay));
        buyCoin.findViewById(R.id.pay).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_amazon).getVisibility());
        // Pay has already opened the sheet, so payWithApp gets null coins and only picks the app.
        Intent chooser = payWithApp(buyCoin, null, R.id.ll_bhim);
        assertEquals("110", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getQueryParameter("am"));
        // A FAILURE answer and a cancelled result each give their own toast and credit nothing.
        shadowOf(buyCoin).receiveResult(chooser, Activity.RESULT_OK, upiAppAnswer("FAILURE"));
        assertEquals("Transaction Failed On Callback, Contact Admin if amount debited", ShadowToast.getTextOfLatestToast());
        shadowOf(buyCoin).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("Payment Terminated", ShadowToast.getTextOfLatestToast());
        // Runs the looper for half a second so any late request would land before the checks. The
        // two credits left are the seed ones.
        idleFor(500);
        assertEquals(500, rahul.Balance);
        assertEquals(2, api.store().credits.size());
    }

    @Test
    public void upiGatewayCreditsOnlyAPaidOrder() {
        // The URL property and the store's upiswitch setting together send Pay to the gateway
        // instead of the app sheet.
        System.setProperty("upigateway.url", api.baseUrl());
        api.store().settings.put("upiswitch", "1");
        BuyCoin buyCoin = openBuyCoin();
        ((EditText) buyCoin.findViewById(R.id.amt)).setText("300");
        buyCoin.findViewById(R.id.pay).performClick();
        WebPageActivity page = next(buyCoin, WebPageActivity.class);
        // Pay has created a gateway order of 300 in the store.
        Store.GatewayOrder order = api.store().gatewayOrders.get(0);
        assertEquals(300, order.amount);
        WebView web = page.findViewById(R.id.web);
        // The page loads the stub's pay URL with the order's client_txn_id.
        assertEquals(api.baseUrl() + "api/pay?order=" + order.client_txn_id, shadowOf(web).getLastLoadedUrl());
        // Interface is the name the page registers its JavaScript bridge under; calling it
        // directly does what the paid page's script would.
        WebPageActivity.WebviewInterface callback = (WebPageActivity.WebviewInterface) shadowOf(web).getJavascriptInterface("Interface");
        callback.paymentResponse(order.client_txn_id, "UPI-TXN-1");
        // The order is still unpaid in the store, so the status check fails and nothing is
        // credited.
        idleUntil(() -> "Error in Payment Status, Contact To Admin".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, rahul.Balance);
        // Marks the order paid while holding the store's lock, then repeats the same callback.
        synchronized (api.store()) {
            order.status = "success";
        }
        callback.paymentResponse(order.client_txn_id, "UPI-TXN-1");
        assertEquals(MainActivity.class.getName(), started(page));
        assertEquals("Success, Amount Added Successfully", ShadowToast.getTextOfLatestToast());
        // 500 + 300 = 800. credits.get(2) is the first credit after the two seed ones.
        assertEquals(800, rahul.Balance);
        assertEquals("UPIGateway", api.store().credits.get(2).addedBy);
    }

    @Test
    public void upiGatewayPageKeepsItsOrderWhenRecreated() {
        System.setProperty("upigateway.url", api.baseUrl());
        api.store().settings.put("upiswitch", "1");
        BuyCoin buyCoin = openBuyCoin();
        ((EditText) buyCoin.findViewById(R.id.amt)).setText("300");
        buyCoin.findViewById(R.id.pay).performClick();
        assertEquals(WebPageActivity.class.getName(), started(buyCoin));
        // This page is built with no intent and then recreated, yet it still loads the URL of the
        // order just created, so it does not depend on intent extras.
        ActivityController<WebPageActivity> page = Robolectric.buildActivity(WebPageActivity.class).setup();
        page.recreate();   // a rotation
        WebView web = page.get().findViewById(R.id.web);
        assertEquals(api.baseUrl() + "api/pay?order=" + api.store().gatewayOrders.get(0).client_txn_id, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineRequestShowsTheSettingsTextAndWaitsForTheAdmin() throws Exception {
        launch();
        // Launching the app stores addpointoffline and minAddAmount in preferences, which the
        // offline screen reads.
        idleUntil(() -> prefs.contains("addpointoffline") && prefs.contains("minAddAmount"));
        BuyOffline offline = Robolectric.buildActivity(BuyOffline.class).setup().get();
        assertEquals(api.store().settings.get("addpointoffline"), text(offline, R.id.cntnt));
        EditText amount = offline.findViewById(R.id.amt);
        amount.setText("50");
        // 50 is below the minimum of 100.
        offline.findViewById(R.id.pay).performClick();
        assertEquals("Minimum Add Coins : 100", amount.getError().toString());
        amount.setText("150");
        offline.findViewById(R.id.pay).performClick();
        idleUntil(() -> "Success, Request Taken Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The offline request is stored with status R, amount 150 and addedBy Offline, and adds
        // nothing yet: the balance stays 500.
        Store.Credit request = api.store().credits.get(2);
        assertEquals("R 150 Offline", request.Status + " " + request.Amount + " " + request.addedBy);
        assertEquals(500, rahul.Balance);
        amount.setText("200");   // a second request on the same screen
        offline.findViewById(R.id.pay).performClick();
        // The second request lands as credit 3, so the screen accepts repeat submissions.
        idleUntil(() -> api.store().credits.size() == 4 && "200".equals(api.store().credits.get(3).Amount));
    }

    @Test
    public void offerIsBoughtThroughTheUpiApp() {
        BuyCoin buyCoin = openBuyCoin();
        buyCoin.findViewById(R.id.offers).performClick();
        Offers offers = next(buyCoin, Offers.class);
        LinearLayout rows = offers.findViewById(R.id.ntcontainer);
        // Two offers are listed; the first is the silver pack.
        idleUntil(() -> rows.getChildCount() == 2);
        View silver = rows.getChildAt(0);
        assertEquals("Silver Pack", text(silver, R.id.cnt1));
        assertEquals("500 + 50\u00a0coins", text(silver, R.id.cnt2));
        assertEquals("50 +10%", text(silver, R.id.cnt3));
        silver.findViewById(R.id.buy).performClick();
        // Buy opens the sheet directly, so payWithApp only picks the app.
        Intent chooser = payWithApp(offers, null, R.id.ll_paytm);
        assertEquals("500", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getQueryParameter("am"));
        // A SUCCESS answer credits the 500 paid plus the 10% bonus of 50 on top of the starting
        // 500.
        shadowOf(offers).receiveResult(chooser, Activity.RESULT_OK, upiAppAnswer("SUCCESS"));
        assertEquals(MainActivity.class.getName(), started(offers));
        assertEquals(1050, rahul.Balance);   // the price's coins and the offer's bonus
        assertEquals("Paytm", api.store().credits.get(2).addedBy);
    }

    @Test
    public void buyHistoryListsCreditsAndRequestsInTheDateRange() {
        HistoryBuy history = Robolectric.buildActivity(HistoryBuy.class).setup().get();
        LinearLayout rows = history.findViewById(R.id.ntcontainer);
        // Without a range, the history lists both seed entries, newest first.
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("2025-01-12 18:05:00 200 Pending", texts(rows.getChildAt(0), R.id.cnt1, R.id.cnt2, R.id.cnt3));
        assertEquals("2025-01-05 11:20:00 500 Success", texts(rows.getChildAt(1), R.id.cnt1, R.id.cnt2, R.id.cnt3));
        ((EditText) history.findViewById(R.id.from)).setText("01-01-2025");
        ((EditText) history.findViewById(R.id.to)).setText("10-01-2025");
        // Search starts a new HistoryBuy with the typed range, which keeps only the earlier entry.
        history.findViewById(R.id.search).performClick();
        HistoryBuy filtered = next(history, HistoryBuy.class);
        LinearLayout filteredRows = filtered.findViewById(R.id.ntcontainer);
        idleUntil(() -> filteredRows.getChildCount() == 1);
        assertEquals("2025-01-05 11:20:00 500 Success", texts(filteredRows.getChildAt(0), R.id.cnt1, R.id.cnt2, R.id.cnt3));
    }

    /** The UPI app's answer as the activity result: unpaid unless the test asks for SUCCESS. */
    private static Intent upiAppAnswer(String status) {
        // Only Status varies; the other fields stay fixed.
        return new Intent().putExtra("response", "txnId=AX12&responseCode=00&Status=" + status + "&txnRef=20250110");
    }

    private BuyCoin openBuyCoin() {
        BuyCoin buyCoin = Robolectric.buildActivity(BuyCoin.class).setup().get();
        // Waits until the UPI id and token are saved and the instruction text is filled, so Pay
        // has what it needs.
        idleUntil(() -> prefs.contains("upiID") && prefs.contains("token") && text(buyCoin, R.id.widraw_text2).length() > 0);
        return buyCoin;
    }

    /** Types the coins, presses Pay and picks the app in the bottom sheet; returns the chooser started for the result. */
    private Intent payWithApp(Activity activity, String coins, int app) {
        // Null coins skip typing and Pay, for callers whose sheet is already open.
        if (coins != null) {
            ((EditText) activity.findViewById(R.id.amt)).setText(coins);
            activity.findViewById(R.id.pay).performClick();
        }
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(app).performClick();
        // getNextStartedActivity removes what it returns, so this is the chooser started by the
        // pick just made.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }
}

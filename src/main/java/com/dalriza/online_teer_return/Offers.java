/*
 * Lists coin offers fetched from the server, lets the user pay for one through a UPI app, and then
 * asks the server's addPoints endpoint to credit the wallet. onCreate starts two requests. One
 * fetches settings into the "label" preferences, which Show_Dialog later reads to decide which
 * payment apps to offer; the other fetches the offer list and builds one row per offer. Tapping a
 * row's button sets coins and newcoin and opens the app picker. payusingUPI saves the chosen
 * values and launches the app, and onActivityResult checks the returned Status before AddPoint
 * reports the credit and returns to MainActivity. A second route through EasyUpiPayment
 * (makePayment, the listener callbacks, onTransactionSuccess and Call_Payment_Add) reports coins
 * rather than newcoin; every server URL starts with the "host" preference.
 */
package com.dalriza.online_teer_return;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Also the EasyUpiPayment status listener, so payments started by makePayment report back through
 * onTransactionCompleted and onTransactionCancelled.
 */
public class Offers extends AppCompatActivity implements PaymentStatusListener {

    /**
     * Price of the selected offer as a decimal string; it is the amount actually paid, and
     * onTransactionSuccess clears it to "" once it has been reported.
     */
    String coins = "";
    /**
     * Price plus reward of the selected offer, for example "100" + "50" gives "150"; this is the
     * amount AddPoint asks the server to credit.
     */
    String newcoin = "";
    /**
     * offerNames, offerAmounts and offerValues are parallel lists, so index i of each describes
     * the same offer row.
     */
    ArrayList<String> offerNames = new ArrayList<>();
    ArrayList<String> offerAmounts = new ArrayList<>();
    ArrayList<String> offerValues = new ArrayList<>();
    Toolbar offersTool;
    /**
     * Number of offers in the last offer response; it sizes the row array and bounds both loops in
     * onCreate.
     */
    int count;
    /**
     * Payment response text that is appended unencoded as the d parameter of addPoints URLs.
     */
    String Ress = "";
    /**
     * Label for the chosen payment app, sent to the server as paytype or f and saved to
     * preferences by payusingUPI.
     */
    String paytype = "GPay";
    String reference = "";
    String paytype_Pkg = "GPay";
    private EasyUpiPayment easyUpiPayment;

    /**
     * Fetches companySpl.php asynchronously and copies selected flags into the "label"
     * preferences. Each key is written in its own try, so a missing key is logged and skipped
     * without stopping the rest. The call returns before the response arrives, so Show_Dialog may
     * still see older saved values or its defaults.
     */
    private void Set_Setting() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "companySpl.php";
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Responses that are not successful are ignored silently, which leaves the stored
                // flags unchanged.
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String resString = response.body().string();
                                // drop the last two characters and close the object again
                                resString = resString.substring(0, resString.length() - 2);
                                resString = resString + "}";
                                Log.e("JSON", resString);
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                try {
                                    // These flags are stored as strings; the paytm, googlepay,
                                    // amazon and bhim values are compared with "0" in Show_Dialog
                                    // to hide that app's button.
                                    mEditor.putString("LoginPageContactUsOffOn", jsonObject.get("LoginPageContactUsOffOn").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("payment_button", jsonObject.get("payment_button").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("regReferralOnOff", jsonObject.get("regReferralOnOff").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("registrationForgotpass", jsonObject.get("registrationForgotpass").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("regd_skip_link", jsonObject.get("regd_skip_link").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("payment_method", jsonObject.get("payment_method").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("paytm", jsonObject.get("paytm").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("googlepay", jsonObject.get("googlepay").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("amazon", jsonObject.get("amazon").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("bhim", jsonObject.get("bhim").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        // Settings are requested first but only consulted when a buy dialog opens, which gives the
        // request time to finish.
        Set_Setting();
        // Clears every notification this app has posted, including the credit notification from
        // Notify.
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        TextView tv_balance = (TextView) findViewById(R.id.tv_balance);
        // Shows the balance saved in preferences; this screen never refreshes it.
        tv_balance.setText(mPrefs.getString("Balance", "0"));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });

        TextView cnth1 = (TextView) findViewById(R.id.cnt1);
        // Header cells for the offer table, bolded with HTML so they match the row cells built
        // below.
        cnth1.setText(Html.fromHtml("<b>Offer Name"));

        TextView cnth2 = (TextView) findViewById(R.id.cnt2);
        cnth2.setText(Html.fromHtml("<b>Purchase Amount"));

        TextView cnth3 = (TextView) findViewById(R.id.cnt3);
        cnth3.setText(Html.fromHtml("<b>Reward Amount"));

        // Shows placeholder text until the first offer row is added, at which point it is hidden.
        final TextView loading = (TextView) findViewById(R.id.loading);

        offersTool = findViewById(R.id.offersTool);
        setSupportActionBar(offersTool);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Relaxes the main-thread StrictMode policy for the rest of the app process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The thread only enqueues the OkHttp call, so it ends almost at once; OkHttp's own
        // callback thread delivers the response.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                String url = mPrefs.getString("host", "") + "offer.php";
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("ERROR", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // Parsing and view building happen on the UI thread because they add
                            // rows to the layout.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Set before parsing so that a parse failure caught below
                                        // still leaves this message showing.
                                        loading.setText("No Offers Found");
                                        String resString = response.body().string();
                                        Log.e("GAMES", resString);
                                        // Same trimming as in Set_Setting, but closed with "]"
                                        // because the body is an array; for example a body ending
                                        // "…},]" becomes "…}]".
                                        resString = resString.substring(0, resString.length() - 2);
                                        resString = resString + "]";
                                        JsonElement root = new JsonParser().parse(resString);
                                        final JsonArray jsonArray = root.getAsJsonArray();
                                        // Stored in the field and reused as the bound of the row
                                        // loop below.
                                        count = jsonArray.size();

                                        for (int i = 0; i < count; i++) {
                                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                            // toString of a JSON string keeps its quotes, so
                                            // substring(1, length - 1) removes them; for example
                                            // "\"Gold\"" becomes "Gold".
                                            offerNames.add(jsonObject.get("offername").toString().substring(1, jsonObject.get("offername").toString().length() - 1));
                                            offerAmounts.add(jsonObject.get("offeramt").toString().substring(1, jsonObject.get("offeramt").toString().length() - 1));
                                            offerValues.add(jsonObject.get("offervalue").toString().substring(1, jsonObject.get("offervalue").toString().length() - 1));
                                        }

                                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        LinearLayout container = (LinearLayout) findViewById(R.id.ntcontainer);
                                        // An empty array leaves the placeholder visible, because
                                        // only the loop below hides it.
                                        if (count == 0) {
                                            loading.setText("No Offers Found");
                                        }
                                        int i = 0;
                                        final View[] childViews = new View[count];
                                        while (i < count) {
                                            // Inflated with no parent, so the row's own layout
                                            // parameters from the XML are not applied until
                                            // addView.
                                            childViews[i] = inflater.inflate(R.layout.offer_row, null);

                                            TextView cnt1 = (TextView) childViews[i].findViewById(R.id.cnt1);
                                            TextView cnt2 = (TextView) childViews[i].findViewById(R.id.cnt2);
                                            TextView cnt3 = (TextView) childViews[i].findViewById(R.id.cnt3);
                                            Button buy = (Button) childViews[i].findViewById(R.id.buy);

                                            // The cast makes the division floating point; the
                                            // reward is shown as a percentage of the price. For
                                            // example, an amount of 50 and a value of 100 give 50
                                            // / 100 * 100 = 50.0, shown as "+50%". A value of "0"
                                            // makes the result infinite, and a non-numeric field
                                            // throws and ends the loop in the catch below.
                                            float divide = (float) Integer.parseInt(offerAmounts.get(i)) / Integer.parseInt(offerValues.get(i)) * 100.0F;
                                            buy.setText("ADD @ " + offerValues.get(i));
                                            cnt1.setText(Html.fromHtml(offerNames.get(i)));
                                            // offervalue is the price and offeramt the bonus
                                            // coins, matching the button label "ADD @ value".
                                            cnt2.setText(Html.fromHtml(offerValues.get(i) + " + <b><font color=#FF6347>" + offerAmounts.get(i) + "</font></b>&nbsp;coins"));
                                            cnt3.setText(Html.fromHtml(offerAmounts.get(i) + " <b><font color=#FF6347>" + "+" + wholePart(divide) + "%"));

                                            container.addView(childViews[i]);
                                            loading.setVisibility(View.GONE);

                                            // A final copy of the index for the click listener,
                                            // because the loop counter keeps changing.
                                            final int finalI = i;
                                            childViews[i].findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        // coins is the price to pay and newcoin the total to
                                                        // credit; for example, value 100 and amount 50 give
                                                        // coins "100" and newcoin "150".
                                                        coins = offerValues.get(finalI);
                                                        newcoin = "" + (Integer.parseInt(offerAmounts.get(finalI)) + Integer.parseInt(offerValues.get(finalI)));
                                                        Show_Dialog();
                                                    } catch (Exception t) {
                                                        Log.e("ERROR", t.toString());
                                                    }
                                                }
                                            });

                                            i++;
                                        }
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Returns true only when a ConnectivityManager exists and the active network reports
     * connected, connecting-or-connected and available; a missing manager or no active network
     * gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable();
        }
        return false;
    }

    /**
     * Shows a bottom sheet with one button per payment app. Any app whose flag is "0" in
     * preferences is hidden, and a missing flag defaults to "1", so that app is shown. Each button
     * launches payusingUPI with the current coins for that app's package and closes the sheet.
     */
    private void Show_Dialog() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        View v = getLayoutInflater().inflate(R.layout.interview_panel_dialog, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        LinearLayout LL_Main = (LinearLayout) v.findViewById(R.id.LL_Main);

        // n counts hidden buttons so the layout's weight sum matches the visible ones.
        int n = 0;
        if (mPrefs.getString("paytm", "1").equals("0")) {
            v.findViewById(R.id.ll_paytm).setVisibility(View.GONE);
            n++;
        }

        if (mPrefs.getString("googlepay", "1").equals("0")) {
            v.findViewById(R.id.ll_gp).setVisibility(View.GONE);
            n++;
        }

        if (mPrefs.getString("amazon", "1").equals("0")) {
            v.findViewById(R.id.ll_amazon).setVisibility(View.GONE);
            n++;
        }

        if (mPrefs.getString("bhim", "1").equals("0")) {
            v.findViewById(R.id.ll_bhim).setVisibility(View.GONE);
            n++;
        }

        if (mPrefs.getString("Phonepe", "1").equals("0")) {
            v.findViewById(R.id.ll_phonepe).setVisibility(View.GONE);
            n++;
        }

        // Five app buttons in total; for example, two hidden buttons give a weight sum of 3, so
        // the three remaining buttons fill the width.
        int n1 = 5 - n;
        LL_Main.setWeightSum(n1);
        v.findViewById(R.id.ll_phonepe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "PnonePe";
                // Recipient ID and display name come from preferences, falling back to the app
                // name; the note is the amount and the ID is the current time in milliseconds.
                payusingUPI(coins, mPrefs.getString("upiID", ""), mPrefs.getString("appname", getString(R.string.app_name)), "" + coins, "" + System.currentTimeMillis(), "com.phonepe.app");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_paytm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "Paytm";
                payusingUPI(coins, mPrefs.getString("upiID", ""), mPrefs.getString("appname", getString(R.string.app_name)), "" + coins, "" + System.currentTimeMillis(), "net.one97.paytm");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "GPay";
                payusingUPI(coins, mPrefs.getString("upiID", ""), mPrefs.getString("appname", getString(R.string.app_name)), "" + coins, "" + System.currentTimeMillis(), "com.google.android.apps.nbu.paisa.user");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_amazon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "Amazon";
                payusingUPI(coins, mPrefs.getString("upiID", ""), mPrefs.getString("appname", getString(R.string.app_name)), "" + coins, "" + System.currentTimeMillis(), "in.amazon.mShop.android.shopping");
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_bhim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paytype = "BHIM";
                payusingUPI(coins, mPrefs.getString("upiID", ""), mPrefs.getString("appname", getString(R.string.app_name)), "" + coins, "" + System.currentTimeMillis(), "in.org.npci.upiapp");
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds an EasyUpiPayment for the given app and starts it, so the result arrives through
     * onTransactionCompleted or onTransactionCancelled on this activity. The transaction ID is
     * used as both ID and reference ID. A build or start failure is shown as a toast rather than
     * thrown.
     */
    private void makePayment(String amount, String upi, String name, String desc, String transactionId, PaymentApp paymentApp) {
        try {
            String[] arr = upi.split("@");
            String upiID = arr[0];
        } catch (Exception e) {

        }

        Toast.makeText(getApplicationContext(), "Connecting...", Toast.LENGTH_SHORT).show();
        // The amount is parsed to float and turned back into text, so "100" is sent as "100.0"; a
        // non-numeric amount throws here before the try.
        float am = Float.parseFloat(amount);
        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this).with(paymentApp).setPayeeVpa(upi).setPayeeName(name).setTransactionId(transactionId).setTransactionRefId(transactionId).setPayeeMerchantCode("5045").setDescription(desc).setAmount("" + am);

        try {
            easyUpiPayment = builder.build();
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        } catch (Exception exception) {
            Toast.makeText(this, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
            Log.e("eee", "" + exception.toString());
        }
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());
        Gson gson = new Gson();
        String json = gson.toJson(transactionDetails);
        Ress = json.toString();
        Ress = Ress.replace("&", " ");

        switch (transactionDetails.getTransactionStatus()) {
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        Toast.makeText(this, "Payment Aborted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the paid coins through Call_Payment_Add and then clears coins, so a repeated call
     * finds "" and shows "No Value" instead of reporting twice.
     */
    private void onTransactionSuccess() {
        Toast.makeText(this, "Payment Received, Updating Balance...", Toast.LENGTH_LONG).show();

        try {
            if (coins != null && !coins.equals("")) {
                // A non-numeric coins value throws NumberFormatException, which the catch below
                // shows in a dialog.
                Call_Payment_Add(Integer.parseInt(coins));
                coins = "";
            } else {
                new AlertDialog.Builder(Offers.this)
                        .setMessage("No Value")
                        .show();
            }

        } catch (Exception e) {
            new AlertDialog.Builder(Offers.this)
                    .setMessage("Exception" + e.getMessage())
                    .show();
        }
    }

    /**
     * Posts the credit to addPoints with every value in the query string. On status "true" it
     * notifies the user, opens MainActivity and finishes this screen; any other status, a parse
     * error or a network error is shown in both a toast and a dialog.
     */
    private void Call_Payment_Add(int coins) {
        String ss = "" + coins;
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        RequestQueue requestQueue;
        // b here is the paid amount from the parameter, not newcoin, and the payment app label
        // goes in paytype rather than f.
        String url = mPrefs.getString("host", "") + "addPoints.php?a=" + mPrefs.getString("userID", "0") + "&paytype=" + paytype + "&b=" + ss + "&c=" + mPrefs.getString("Phone", "00") + "&d=" + Ress + "&e=" + mPrefs.getString("token", "00");
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("JSON", response);
                        try {
                            JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                            Log.e("JSON_resss", jsonObject.toString());
                            // The server signals success with a status field whose text is exactly
                            // "true"; any other value is shown back to the user.
                            if (jsonObject.get("status").toString().equals("true")) {

                                Toast.makeText(getApplicationContext(), "Success, Amount Added Successfully", Toast.LENGTH_SHORT).show();
                                // Here coins is the int parameter, which hides the field of the
                                // same name, so the message still shows the amount after
                                // onTransactionSuccess has cleared the field.
                                Notify("Coins Added Succesfully", coins + " coins deposited succesfully to your wallet.");
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                new AlertDialog.Builder(Offers.this)
                                        .setMessage("response error" + jsonObject.get("status").toString())
                                        .show();
                            }
                        } catch (Throwable t) {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();
                            new AlertDialog.Builder(Offers.this)
                                    .setMessage("catch error" + t.toString())
                                    .show();
                        }
                    }
                });
                Log.e("deleteBid_res", response);
            }
        }
                , new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(Offers.this)
                                .setMessage("error" + error.toString())
                                .show();
                        Toast.makeText(getApplicationContext(), "Error, Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();

                    }
                });
                Log.e("onErrorResponse", error.toString());
            }
        }
        );
        // A new request queue is created on every call rather than shared between calls.
        requestQueue = Volley.newRequestQueue(Offers.this);
        requestQueue.add(postRequest);
    }

    private void onTransactionSubmitted() {
        Toast.makeText(this, "Payment Pending", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionFailed() {
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the logo as a 100x100 bitmap with Glide and posts the notification only once the image
     * is ready, so nothing appears if loading fails. The fixed ID 1 means each new notification
     * replaces the previous one. The try only covers starting the load, not the callback.
     */
    public void Notify(String title, String content) {
        try {
            Glide.with(getApplicationContext()).asBitmap().load(R.drawable.logo).fitCenter().into(new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    final int NOTIFICATION_ID = 1;
                    String NOTIFICATION_CHANNEL_ID = "channel-01";
                    String channelName = "Channel Name";
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    // Notification channels exist only from Android O onward; creating the channel
                    // again with the same ID has no further effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(
                                NOTIFICATION_CHANNEL_ID, channelName, importance);
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.logo)
                            .setLargeIcon(resource)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSound(alarmSound)
                            .setContentText(content);
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                }
            });
        } catch (Exception e1) {
            Log.e("ERROR", e1.getMessage());
        }
    }

    /**
     * Truncates a float toward zero by cutting its text at the first dot; the extra "." guarantees
     * a dot exists. For example 15.000001 gives "15.000001." and returns "15".
     */
    String wholePart(float x) {
        return (x + ".").substring(0, (x + ".").indexOf("."));
    }

    /**
     * When the screen was opened with a "title" extra, it starts Splash before closing; otherwise
     * it just finishes.
     */
    void goback() {
        if (getIntent().getStringExtra("title") != null) {
            startActivity(new Intent(Offers.this, Splash.class));
            finish();
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    void payusingUPI(String amount, String upi, String name, String note, String tid, String apptype) {
        try {
            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            // tr comes from Utils.genDate with pattern "yyyyMMdd_hhmmss", so references made
            // within the same second are identical.
            Uri uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", upi).appendQueryParameter("pn", getResources().getString(R.string.app_name)).appendQueryParameter("tn", amount + " To " + getResources().getString(R.string.app_name) + " by " + mPrefs.getString("Username", "temp")).appendQueryParameter("am", amount).appendQueryParameter("mc", "5045").appendQueryParameter("tr", Utils.genDate("yyyyMMdd_hhmmss")).appendQueryParameter("cu", "INR").build();
            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
            // commit writes synchronously, so the values are on disk before the payment app takes
            // over.
            mPrefs.edit().putString("coins", "" + amount).commit();
            mPrefs.edit().putString("newcoin", newcoin).commit();
            mPrefs.edit().putString("paytype", paytype).commit();
            mPrefs.edit().putString("paytype_Pkg", apptype).commit();
            paytype_Pkg = apptype;
            // Setting the package limits the link to one app; if that app is not installed,
            // resolveActivity returns null and the toast shows instead.
            upiPayIntent.setPackage(apptype);
            Intent chooser = Intent.createChooser(upiPayIntent, "pay with");

            if (null != chooser.resolveActivity(getPackageManager())) {
                startActivityForResult(chooser, 0);
            } else {
                Toast.makeText(this, "Open App Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception t) {
            Toast.makeText(this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    String coins_ = coins;
                    SharedPreferences mPrefs = getSharedPreferences("label", 0);
                    // Preferences are read instead of fields because the fields may have been
                    // reset if the activity was recreated during payment.
                    String ss = mPrefs.getString("coins", "0");
                    paytype = mPrefs.getString("paytype", "");
                    paytype_Pkg = mPrefs.getString("paytype_Pkg", "");
                    String response = data.getStringExtra("response");
                    Ress = response;
                    reference = response;
                    // Shows the raw response and the intent extras to the user before the status
                    // check.
                    AlertDialog alertDialog = new AlertDialog.Builder(Offers.this)
                            .setMessage(Ress + data.getExtras().toString())
                            .show();
                    // the UPI response is appended unencoded, so its "Status" field becomes a query parameter of this url
                    String url = mPrefs.getString("host", "") + "addPoints.php?a=" + mPrefs.getString("userID", "0") + "&b=" + ss + "&c=" + mPrefs.getString("Phone", "00") + "&d=" + Ress + "&e=" + mPrefs.getString("token", "") + "&f=" + paytype;


                    if (Uri.parse(url).getQueryParameter("Status").toLowerCase().equalsIgnoreCase("SUCCESS".toLowerCase())) {
                        Utils.sendToast("Transaction Succesfull, Updating Your Balance...", getApplicationContext());
                        // AddPoint only enqueues an OkHttp call, so the thread is short-lived.
                        Thread t = new Thread(new AddPoint());
                        t.start();
                    } else {
                        Utils.sendToast("Transaction Failed On Callback, Contact Admin if amount debited", getApplicationContext());
                    }
                } catch (Exception e) {
                    Log.e("Ex", e.getMessage());
                    Utils.sendToast("Transaction Declined By Provider", getApplicationContext());
                }


            } else if (resultCode == RESULT_CANCELED) {
                Utils.sendToast("Payment Terminated", getApplicationContext());

            }
        }
    }

    /**
     * Inner Runnable that reports a confirmed payment. It credits newcoin from preferences, which
     * is price plus reward (for example "150" for a 100 purchase with a 50 bonus), with Ress as d
     * and the payment label as f. On status "true" it notifies the user, opens MainActivity and
     * finishes this activity; any other status is shown as a toast.
     */
    public class AddPoint implements Runnable {
        @Override
        public void run() {
            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            String ss = mPrefs.getString("newcoin", "0");
            // These writes to outer fields happen on the worker thread, not the UI thread.
            paytype = mPrefs.getString("paytype", "");
            paytype_Pkg = mPrefs.getString("paytype_Pkg", "");
            OkHttpClient client = new OkHttpClient();
            String url = mPrefs.getString("host", "") + "addPoints.php?a=" + mPrefs.getString("userID", "0") + "&b=" + ss + "&c=" + mPrefs.getString("Phone", "00") + "&d=" + Ress + "&e=" + mPrefs.getString("token", "") + "&f=" + paytype;

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("ERROR", e.toString());
                }

                @Override
                public void onResponse(Call call, Response response){
                    // Unsuccessful HTTP responses and network failures are only logged, so the
                    // user gets no message for them.
                    if (response.isSuccessful()) {
                        runOnUiThread(() -> {
                            try {
                                String resString = response.body().string();
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // Same success convention as Call_Payment_Add: the status field
                                // must be exactly "true".
                                if (jsonObject.get("status").toString().equals("true")) {
                                    Utils.sendToast("Success, Amount Added Successfully", Offers.this);
                                    // ss is the newcoin value read from preferences, so the
                                    // message reports the credited total rather than the price
                                    // paid.
                                    Notify("Coins Added Succesfully", ss + " coins deposited succesfully to your wallet.");
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } else {
                                    Utils.sendToast(jsonObject.get("status").toString(), Offers.this);
                                }
                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        });
                    }
                }
            });
        }
    }

}

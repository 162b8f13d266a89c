/*
 * Runs a payment page in a WebView and credits the user's balance once the payment is confirmed.
 * onCreate takes the OrderModel from Utils or from saved state and loads its payment URL with a
 * JavaScript bridge named "Interface". The page calls paymentResponse or errorResponse, and
 * paymentResponse leads to Check_Status, which asks the order-status API about the order's
 * client_txn_id. On a "success" status it starts AddPoint, which posts the amount to addPoints.php
 * and returns to MainActivity. The flags ShowSuccessDialog and isCall gate the back key and any
 * second credit.
 */
package com.dalriza.online_teer_return;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dalriza.online_teer_return.Model.FoundTransactionModel;
import com.dalriza.online_teer_return.Model.OrderModel;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WebPageActivity extends AppCompatActivity {
    WebView web;
    OrderModel orderModel;
    ProgressDialog progressDialog;
    Activity activity;
    TextView tv_text;
    /**
     * Becomes true once the page reports either outcome; after that the back key finishes
     * directly, without the warning dialog.
     */
    boolean ShowSuccessDialog = false;
    /**
     * Guards AddPoint so that a second successful status check, from both paymentResponse and
     * onActivityResult, credits the amount only once.
     */
    boolean isCall = false;
    boolean isDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        activity = this;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);

        // Utils.orderModel is a one-time handoff that is taken and set to null, so a recreated
        // activity finds it empty and falls back to the JSON copy written in onSaveInstanceState.
        // One of the two sources must hold an order, since Set_Webview reads its payment URL.
        if (Utils.orderModel != null) {
            orderModel = Utils.orderModel;
            Utils.orderModel = null;
        } else if (savedInstanceState != null) {
            orderModel = new Gson().fromJson(savedInstanceState.getString("orderModel"), OrderModel.class);
        }
        tv_text = findViewById(R.id.tv_text);
        tv_text.setText(getString(R.string.text_warning));
        web = findViewById(R.id.web);
        Set_Webview(orderModel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the order as JSON so onCreate can rebuild it after recreation, when the static
        // handoff has already been cleared.
        outState.putString("orderModel", new Gson().toJson(orderModel));
    }

    private void Set_Webview(OrderModel orderModel) {
        // JavaScript must be on for the page to call the bridge, and "Interface" is the name the
        // page script uses to reach WebviewInterface.
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new WebChromeClient());
        web.addJavascriptInterface(new WebviewInterface(), "Interface");

        String PAYMENT_URL = orderModel.getData().getPayment_url();

        web.loadUrl(PAYMENT_URL);

    }

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public class WebviewInterface {

        /**
         * The page reported a failed transaction: the outcome is marked as shown and the screen
         * closes without a status check.
         */
        @JavascriptInterface
        public void errorResponse() {

            Toast.makeText(activity, "Transaction Error.", Toast.LENGTH_SHORT).show();
            ShowSuccessDialog = true;
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            finish();

        }

        @JavascriptInterface
        public void paymentResponse(String client_txn_id, String txn_id) {
            Log.i("FadeMove", txn_id);
            Log.i("FadeMove", client_txn_id);
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            Toast.makeText(activity, "Payment has been Done.", Toast.LENGTH_SHORT).show();
            ShowSuccessDialog = true;
            Check_Status();

        }


    }

    /**
     * Credits only if the response's status flag is true, data is present and data's status equals
     * "success" ignoring case. Missing data or another status shows a contact-admin toast and
     * leaves the screen open; a false flag shows the response's "msg" and closes; a network error
     * also closes.
     */
    private void Check_Status() {
        APICalling.Call_Check_Order_Status_API(activity, new Common.APISuccessListener() {
            @Override
            public void onSuccessReceived(String success) {
                try {

                    try {
                        FoundTransactionModel orderModel;
                        Gson gson = new Gson();
                        orderModel = gson.fromJson(success, FoundTransactionModel.class);

                        // The response is parsed a second time as a plain JSONObject only to read
                        // "msg" when the flag is false.
                        JSONObject jsonObject = new JSONObject(success);
                        if (orderModel.getStatus()) {
                            if (orderModel.getData() != null) {
                                if (orderModel.getData().getStatus().toLowerCase().equals("success")) {
                                    if (!isCall) {
                                        isCall = true;
                                        Toast.makeText(activity, "Payment has been Done.Updating Balance", Toast.LENGTH_SHORT).show();

                                        // The amount is turned into a string and parsed, so it
                                        // must be an integer value; something like "10.5" throws
                                        // and lands in the catch below with the contact-admin
                                        // toast.
                                        Thread t = new Thread(new AddPoint(Integer.parseInt("" + orderModel.getData().getAmount())));
                                        t.start();
                                    }
                                } else {
                                    Toast.makeText(activity, "Error in Payment Status, Contact To Admin", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "Error in Payment Status, Contact To Admin", Toast.LENGTH_SHORT).show();


                            }
                        } else {
                            Toast.makeText(activity, "else " + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Error in Payment Status, Contact To Admin", Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Error in Payment Status, Contact To Admin", Toast.LENGTH_SHORT).show();


                }


            }
        }, new Common.APIErrorListener() {
            @Override
            public void onErrorReceived(VolleyError error) {
                Toast.makeText(activity, "Error in Status", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, orderModel.getData().getClient_txn_id());
    }

    /**
     * Credits amount to the stored user with a Volley POST whose parameters all travel in the URL
     * query: userID, amount, Phone, the fixed Ress value, the stored token and the fixed payment
     * type.
     */
    public class AddPoint implements Runnable {
        private int amount;

        public AddPoint(int amount) {

            this.amount = amount;
        }

        @Override
        public void run() {

            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            final String paytype = "UPIGateway";
            final String Ress = "Respons";


            String url = mPrefs.getString("host", "") + "addPoints.php?a=" + mPrefs.getString("userID", "0") + "&b=" + amount + "&c=" + mPrefs.getString("Phone", "00") + "&d=" + Ress + "&e=" + mPrefs.getString("token", "") + "&f=" + paytype;

            StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {

                    // Volley delivers this listener on the main thread, so the post only queues
                    // the UI work behind it.
                    WebPageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Log.e("JSON", response);

                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                                Log.e("JSON_resss", jsonObject.toString());
                                // Only a literal "true" status counts as credited, which opens
                                // MainActivity and finishes this screen; any other value keeps the
                                // screen open and shows that value in a toast and a dialog.
                                if (jsonObject.get("status").toString().equals("true")) {

                                    Toast.makeText(getApplicationContext(), "Success, Amount Added Successfully", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    WebPageActivity.this.finish();
                                } else {

                                    Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                    new androidx.appcompat.app.AlertDialog.Builder(WebPageActivity.this).setMessage("response error" + jsonObject.get("status").toString()).show();
                                }
                            } catch (Throwable t) {
                                // Reached when the reply is not a JSON object or lacks "status";
                                // the screen stays open with the error dialog.
                                Toast.makeText(getApplicationContext(), "Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();
                                new androidx.appcompat.app.AlertDialog.Builder(WebPageActivity.this).setMessage("catch error" + t.toString()).show();
                            }

                        }
                    });


                    Log.e("deleteBid_res", response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    WebPageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            new androidx.appcompat.app.AlertDialog.Builder(WebPageActivity.this).setMessage("error" + error.toString()).show();
                            Toast.makeText(getApplicationContext(), "Error, Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();
                        }
                    });


                    Log.e("onErrorResponse", error.toString());
                }
            }

            );

            RequestQueue requestQueue = Volley.newRequestQueue(WebPageActivity.this);
            requestQueue.add(request);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 with RESULT_OK reruns the same status check as paymentResponse, still
        // guarded by isCall.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Check_Status();
        }
    }

    @Override
    public void onBackPressed() {
        // Before the page reports an outcome, back asks for confirmation: "Yes" finishes, and
        // "Cancel" dismisses the dialog and keeps the page open.
        if (ShowSuccessDialog)
            finish();
        else {
            new AlertDialog.Builder(activity).setMessage("Wait, Untill Payment Successfully Received...\n If You Want To Close This Screen Then Your Payment Not Added in to Your Mobile.").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();
            Toast.makeText(activity, "Wait, Untill Payment Successfully Received", Toast.LENGTH_SHORT).show();
        }
    }
}

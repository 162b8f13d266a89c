/*
 * Shows and edits a user's payout details on one screen: bank account, UPI, three wallet
 * number/name pairs, city, pin, address, date of birth and mobile. On creation it starts a ticking
 * clock and queues a settings request that chooses which form layout is visible and dismisses the
 * loading dialog. It also queues two reads of the same bank-details endpoint: get_detail caches
 * the reply and fills the form through Set_Views, while Update only refreshes the cache.
 * Submitting reads the form, sends it as query parameters and, when the status is "true", writes
 * the values back into the cache and returns to MainActivity.
 */
package com.dalriza.online_teer_return.BankDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalriza.online_teer_return.MainActivity;
import com.dalriza.online_teer_return.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every method here works through the SharedPreferences file "label". It supplies the server base
 * URL ("host") and "userID" for each request, and it is the cache that fetched and submitted
 * fields are written to and that Set_Views reads the form contents from.
 */
public class BankDetail extends AppCompatActivity {
    Toolbar profiletool;
    TextView tv_name, tv_date, col3, col9, col10, col11;
    EditText col4, col5, col6, col7, col8,  tv_upi_name, tv_upi_id,tv_paytm_name,tv_paytm_num,tv_google_pay_name,tv_google_pay_num,tv_phone_pay_name,tv_phone_pay_num, tv_googlePay;
    EditText  tv_phonePay,tv_paytm;

    String name, phone, username, password;
    /**
     * accno, accholder and ifsc are copied from the form in submitdetails just before the request
     * is built, and read again by its success callback when the cache is updated.
     */
    String accno, bankname, ifsc, upi, paytm_no, googlePay_no, phonePay_no, accholder;
    ProgressDialog progressDialog;
    /**
     * Assigned in submitdetails; each press of a submit button replaces it with a newly started
     * thread.
     */
    Thread t;
    /**
     * Fetches the app's switch settings, copies six of them into the cache, and shows either the
     * l1 or the l2 layout depending on "payment_method". Its callbacks are the only place that
     * dismisses the progress dialog shown in onCreate, so every outcome path calls dismiss.
     */
    private void Set_Setting(){
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        // A new client is built for each call and is not shared with the other requests in this
        // class.
        OkHttpClient client = new OkHttpClient();
        // With no "host" stored, the URL has no scheme, and OkHttp's Request.Builder.url rejects
        // it with IllegalArgumentException before anything is queued.
        String url =mPrefs.getString("host","")+"companySpl.php";

        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once, and OkHttp calls the Callback on its own worker thread, which
        // is why every view or dialog change below is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()){
                    // The body is read here on the worker thread, because string() does I/O and
                    // can consume the body only once; the UI runnable gets the finished String.
                    final String resBody = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissal comes before parsing, so a malformed body that throws
                            // below still releases the dialog.
                            progressDialog.dismiss();
                            try {
                                String resString = resBody;
                                // drop the last two characters and close the JSON object
                                resString = resString.substring(0, resString.length()-2) + "}";

                                Log.e("JSON",resString);
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // Each key has its own try because JSONObject.get throws when a
                                // key is absent. A missing key then skips only that write and
                                // keeps whatever value was stored for it before.
                                try{
                                    mEditor.putString("LoginPageContactUsOffOn", jsonObject.get("LoginPageContactUsOffOn").toString()).apply();
                                } catch (Throwable t) {Log.e("ERROR", t.toString());}
                                try{
                                    mEditor.putString("payment_button", jsonObject.get("payment_button").toString()).apply();
                                } catch (Throwable t) {Log.e("ERROR", t.toString());}
                                try{
                                    mEditor.putString("regReferralOnOff", jsonObject.get("regReferralOnOff").toString()).apply();
                                } catch (Throwable t) {Log.e("ERROR", t.toString());}
                                try{
                                    mEditor.putString("registrationForgotpass", jsonObject.get("registrationForgotpass").toString()).apply();
                                } catch (Throwable t) {Log.e("ERROR", t.toString());}
                                try{
                                    mEditor.putString("regd_skip_link", jsonObject.get("regd_skip_link").toString()).apply();
                                } catch (Throwable t) {Log.e("ERROR", t.toString());}
                                try{
                                    mEditor.putString("payment_method", jsonObject.get("payment_method").toString()).apply();
                                } catch (Throwable t) {Log.e("ERROR", t.toString());}


                                // This reads back the value just written, which works because
                                // apply updates the in-memory preferences at once. If the key was
                                // never stored, "0" is used.
                                String payment_method = mPrefs.getString("payment_method", "0");

                                // "0" hides l1 and shows l2. Any other text, for example "1",
                                // shows l1 and hides l2.
                                if (payment_method.equals("0")){
                                    findViewById(R.id.l1).setVisibility(View.GONE);
                                    findViewById(R.id.l2).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.l1).setVisibility(View.VISIBLE);
                                    findViewById(R.id.l2).setVisibility(View.GONE);
                                }

                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });
                } else {
                    // On an HTTP error status the body is closed unread, and only the dialog is
                    // dismissed.
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        // The dialog cannot be cancelled by the user; it closes only when one of Set_Setting's
        // callbacks dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // setNavigationBarColor and setStatusBarColor exist only from API 21, so older devices
        // keep the default bar colours.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final TextView tv_balance = findViewById(R.id.tv_balance);
        // The balance comes from the cache as it stands; nothing in this class refreshes it, and
        // "0" is shown when no balance has been stored.
        tv_balance.setText(mPrefs.getString("Balance", "0"));

        tv_date = findViewById(R.id.tv_date);
        final Handler handler2 = new Handler();

        // The clock text is refreshed every 600 ms, so the seconds field changes within a fraction
        // of a second of the real tick.
        final long delay2 = 600;

        handler2.postDelayed(new Runnable() {
            public void run() {
                // Once the activity is destroyed, the runnable returns without posting itself
                // again, which ends the loop.
                if (isDestroyed()) return;
                // Posting the next tick before formatting keeps the clock running even if a later
                // line in this tick throws.
                handler2.postDelayed(this, delay2);
                // The two patterns give day/month/year and a 12-hour time with seconds and an
                // AM/PM marker; the "<br>" puts them on separate lines.
                String current_date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                String current_time = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                tv_date.setText(Html.fromHtml(current_date + "<br>" + current_time));
            }
        }, delay2);

        Set_Setting();
        tv_name = findViewById(R.id.tv_name);
        // Name and phone are joined with "<br>" so Html.fromHtml shows them on two lines; a
        // missing key shows the default text instead.
        tv_name.setText(Html.fromHtml(mPrefs.getString("Username", "Dummy Name") + "<br>" + mPrefs.getString("Phone", "Dummy Name")));
        tv_upi_name=findViewById(R.id.tv_upi_name);
        tv_upi_id=findViewById(R.id.tv_upi_id);
        tv_paytm_name=findViewById(R.id.tv_paytm_name);
        tv_paytm_num=findViewById(R.id.tv_paytm_num);
        tv_google_pay_name=findViewById(R.id.tv_google_pay_name);
        tv_google_pay_num=findViewById(R.id.tv_google_pay_num);
        tv_phone_pay_name=findViewById(R.id.tv_phone_pay_name);
        tv_phone_pay_num=findViewById(R.id.tv_phone_pay_num);


        col4 = (EditText) findViewById(R.id.col4);
        col5 = (EditText) findViewById(R.id.col5);
        col6 = (EditText) findViewById(R.id.col6);
        col7 = (EditText) findViewById(R.id.col7);
        col8 = (EditText) findViewById(R.id.col8);
        col9 = (TextView) findViewById(R.id.col9);
        col10 = (TextView) findViewById(R.id.col10);
        col11 = (TextView) findViewById(R.id.col11);
        profiletool = findViewById(R.id.profiletool);

        // This must come after all the form views are looked up, because its callback calls
        // Set_Views, which writes into every one of them.
        get_detail();
        // get_detail has only queued its request at this point, and it does not clear "mobileno",
        // so this check sees the mobile number cached by an earlier visit. A non-empty value hides
        // the phone row.
        if(!(mPrefs.getString("mobileno",  "").equals(""))){
            findViewById(R.id.ll_phone).setVisibility(View.GONE);
        }
        // The toolbar becomes the action bar with its title hidden, so only the layout's own
        // contents show in it.
        setSupportActionBar(profiletool);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Both buttons run the same submission; submit2 adds one more "Updating" toast before
        // submitdetails shows its own.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                submitdetails();
            }
        });

        findViewById(R.id.submit2).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Toast.makeText(getApplicationContext(), "Updating Bank Details...", Toast.LENGTH_SHORT).show();
                submitdetails();
            }
        });

        // Update queries the same endpoint as get_detail, so two requests run side by side and
        // either may finish first; both write the same cache keys.
        Update();
    }

    /**
     * Clears the cached bank fields, then fetches them for the stored userID, caches each returned
     * key and calls Set_Views to show them in the form. Because of the clearing, a field the
     * server leaves out shows as empty rather than as a value left from an earlier fetch.
     */
    private void get_detail(){
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPrefs.edit();

        // Each key is blanked with its own apply. The in-memory values change at once, so anything
        // that reads them before the reply arrives sees empty strings.
        mEditor.putString("accno", "").apply();
        mEditor.putString("upi", "").apply();
        mEditor.putString("upiname", "").apply();
        mEditor.putString("paytm_no", "").apply();
        mEditor.putString("paytmname", "").apply();
        mEditor.putString("googlePay_no", "").apply();
        mEditor.putString("googlename", "").apply();
        mEditor.putString("phonePay_no", "").apply();
        mEditor.putString("phonepename", "").apply();
        mEditor.putString("accholder", "").apply();
        mEditor.putString("city", "").apply();
        mEditor.putString("ifsc", "").apply();
        mEditor.putString("pin", "").apply();
        mEditor.putString("address", "").apply();
        mEditor.putString("DOB", "").apply();
        OkHttpClient bank = new OkHttpClient();
        // The user id goes in as parameter "a", exactly as stored. An empty userID still sends the
        // request with an empty value.
        String urlbank =mPrefs.getString("host","")+"bankDetails.php?a=" + mPrefs.getString("userID", "");
        Request requestbank = new Request.Builder()
                .url(urlbank)
                .build();

        bank.newCall(requestbank).enqueue(new Callback() {

            // A failed request only logs. The form is never filled, so the fields stay as the
            // layout created them.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // An HTTP error status is ignored: no view is touched and the cleared cache values
                // remain.
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("Bank", resString);
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // Several server keys differ from the cache keys: AccountNo goes
                                // to accno, AccountName to accholder, paytm to paytm_no, googlepay
                                // to googlePay_no and phonepe to phonePay_no. Each key has its own
                                // try, so one missing key does not stop the rest.
                                try{
                                    mEditor.putString("accno", jsonObject.get("AccountNo").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("accholder", jsonObject.get("AccountName").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("bankname", jsonObject.get("Bank_Name").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("ifsc", jsonObject.get("ifsc").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("upi", jsonObject.get("UPI").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("upiname", jsonObject.get("upiname").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("city", jsonObject.get("city").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("pin", jsonObject.get("pin").toString()).apply();
                                } catch (Throwable t){}
                                // This blanks paytm_no again before "paytm" is read, so the Paytm
                                // number stays empty when the reply lacks that key.
                                mEditor.putString("paytm_no","").apply();
                                try{
                                    mEditor.putString("address", jsonObject.get("address").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("DOB", jsonObject.get("DOB").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    // "mobileno" was not cleared above, so when the reply lacks it
                                    // the previously cached mobile number is kept and shown.
                                    mEditor.putString("mobileno", jsonObject.get("mobileno").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("paytm_no", jsonObject.get("paytm").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("paytmname", jsonObject.get("paytmname").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("googlePay_no", jsonObject.get("googlepay").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("googlename", jsonObject.get("googlename").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("phonePay_no", jsonObject.get("phonepe").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("phonepename", jsonObject.get("phonepename").toString()).apply();
                                } catch (Throwable t){}
                                // Called only after every write, so the form shows the complete
                                // reply. It is never reached if the body is not a JSON object,
                                // because the constructor above throws first.
                                Set_Views();
                            }
                            catch (Throwable t) {
                                // getStackTrace()[0] throws when the trace is empty; the inner
                                // catch logs that instead of letting it escape the UI runnable.
                                try{
                                    Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                }
                                catch (Exception e){
                                    Log.e("ERROR", "LINE " + e.getStackTrace()[0] + " : " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Copies cached values into the form. It reads nothing from the network and relies on the
     * views bound in onCreate. Each value passes through Html.fromHtml, so markup in a stored
     * value is rendered and entities are decoded; a missing key gives an empty field.
     */
    private void Set_Views() {
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);


                    tv_upi_id.setText(Html.fromHtml(mPrefs.getString("upi", "")));
                    tv_upi_name.setText(Html.fromHtml(mPrefs.getString("upiname", "")));
                    tv_paytm_num.setText(Html.fromHtml(mPrefs.getString("paytm_no", "")));
                    tv_paytm_name.setText(Html.fromHtml(mPrefs.getString("paytmname", "")));
                    tv_google_pay_num.setText(Html.fromHtml(mPrefs.getString("googlePay_no", "")));
                    tv_google_pay_name.setText(Html.fromHtml(mPrefs.getString("googlename", "")));
                    tv_phone_pay_num.setText(Html.fromHtml(mPrefs.getString("phonePay_no", "")));
                    tv_phone_pay_name.setText(Html.fromHtml(mPrefs.getString("phonepename", "")));

        // col4 shows the account number, col5 the holder, col6 the city, col7 the IFSC, col8 the
        // pin, col9 the address, col10 the date of birth and col11 the mobile number.
        col4.setText(Html.fromHtml(mPrefs.getString("accno", "")));
                    col5.setText(Html.fromHtml(mPrefs.getString("accholder", "")));
                    col6.setText(Html.fromHtml(mPrefs.getString("city", "")));
                    col7.setText(Html.fromHtml(mPrefs.getString("ifsc", "")));
                    col8.setText(Html.fromHtml(mPrefs.getString("pin", "")));
                    col9.setText(Html.fromHtml(mPrefs.getString("address", "")));
                    col10.setText(Html.fromHtml(mPrefs.getString("DOB", "")));
                    col11.setText(Html.fromHtml(mPrefs.getString("mobileno", "")));

    }

    /**
     * Collects the form, sends it to updateBank.php, and on a "true" status stores the sent values
     * in the cache and leaves for MainActivity. Any other reply shows the status as a toast and
     * leaves the screen and the cache unchanged.
     */
    void submitdetails() {
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        Toast.makeText(getApplicationContext(), "Updating Bank Details...", Toast.LENGTH_SHORT).show();
        // Wallet and UPI values are trimmed of surrounding spaces; the bank and personal fields
        // below are sent exactly as typed.
        final String upiNameValue = tv_upi_name.getText().toString().trim();
        final String upiIdValue = tv_upi_id.getText().toString().trim();
        final String paytmNameValue = tv_paytm_name.getText().toString().trim();
        final String paytmNumValue = tv_paytm_num.getText().toString().trim();
        final String googlePayNameValue = tv_google_pay_name.getText().toString().trim();
        final String googlePayNumValue = tv_google_pay_num.getText().toString().trim();
        final String phonePayNameValue = tv_phone_pay_name.getText().toString().trim();
        final String phonePayNumValue = tv_phone_pay_num.getText().toString().trim();


        // These three go into fields rather than locals so the success callback can write the same
        // values to the cache.
        accno = col4.getText().toString();
        accholder = col5.getText().toString();
        ifsc = col7.getText().toString();
        String city = col6.getText().toString();
        String pin = col8.getText().toString();
        String address = col9.getText().toString();
        String dob= col10.getText().toString();
        String mobile= col11.getText().toString();

        // Username and phone come from the cache, not the form, and go out as parameters b and c.
        final String Username = mPrefs.getString("Username", "");

        final String Phone = mPrefs.getString("Phone", "");

        // The thread only posts the work back to the UI thread. The request itself is queued with
        // enqueue, so the button press never waits on the network.
        t = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        // Parameter letters map as follows: a is the userID, b the username, c the
                        // phone, d and e the UPI name and id, f and g the Paytm name and number, h
                        // and i Google Pay, j and k PhonePe, l the holder, m the account number, n
                        // the IFSC, o the address, p the date of birth and q the mobile.
                        // Uri.encode escapes reserved characters, so a value such as "A&B" cannot
                        // split into an extra parameter.
                        final String url = mPrefs.getString("host","")+"updateBank.php?a="
                                + mPrefs.getString("userID", "")
                                + "&b=" + Uri.encode(Username) +
                                "&c=" + Uri.encode(Phone) + "&d=" + Uri.encode(upiNameValue) + "&e=" +
                                Uri.encode(upiIdValue) + "&f=" + Uri.encode(paytmNameValue) + "&g=" +
                                Uri.encode(paytmNumValue) + "&h=" + Uri.encode(googlePayNameValue) + "&i=" + Uri.encode(googlePayNumValue) +
                                "&j=" + Uri.encode(phonePayNameValue) + "&k=" + Uri.encode(phonePayNumValue)+ "&l=" +
                                Uri.encode(accholder) + "&m=" + Uri.encode(accno) + "&n=" + Uri.encode(ifsc) + "&o=" + Uri.encode(address) + "&p=" + Uri.encode(dob) + "&q=" + Uri.encode(mobile);

                        Log.e("bank__url", url);

                        Request request = new Request.Builder()
                                .url(url)
                                .build();

                        // A failed request only logs: the user gets no toast, and neither the
                        // cache nor the screen changes.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    final String resString = response.body().string();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("JSON_bank", resString);
                                            try{
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                // The value is compared as text, so a JSON boolean
                                                // true and the string "true" both count as success.
                                                // A reply with no "status" key throws, and the catch
                                                // below only logs it.
                                                if(jsonObject.get("status").toString().equals("true")) {
                                                    // The wallet values are saved with commit, which
                                                    // writes to disk before returning. The later keys
                                                    // use apply on the same editor, which updates memory
                                                    // at once and writes in the background.
                                                    mEditor.putString("upi", upiIdValue).commit();
                                                    mEditor.putString("upiname", upiNameValue).commit();
                                                    mEditor.putString("paytm_no", paytmNumValue).commit();
                                                    mEditor.putString("paytmname", paytmNameValue).commit();
                                                    mEditor.putString("googlePay_no", googlePayNumValue).commit();
                                                    mEditor.putString("googlename", googlePayNameValue).commit();
                                                    mEditor.putString("phonePay_no", phonePayNumValue).commit();
                                                    mEditor.putString("phonepename", phonePayNameValue).commit();
                                                    mEditor.putString("accno", accno).apply();
                                                    mEditor.putString("accholder", accholder).apply();
                                                    mEditor.putString("address", address).apply();
                                                    mEditor.putString("DOB", dob).apply();
                                                    mEditor.putString("mobileno", mobile).apply();


                                                    // Update re-reads the server copy into the cache.
                                                    // Then this activity finishes and MainActivity is
                                                    // started with a fade transition.
                                                    Update();
                                                    goback();
                                                    Toast.makeText(getApplicationContext(), "Details Confirmed Succesfully", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                    finish();
                                                }
                                                else {
                                                    // Any status other than "true" is shown as the toast
                                                    // text as it is, so the user sees what the server
                                                    // returned.
                                                    Toast.makeText(getApplicationContext(),jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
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
            }
        });
        t.start();
    }
    /**
     * Fetches the same bank details as get_detail and writes them into the cache. It neither
     * clears the keys first nor calls Set_Views, so keys missing from the reply keep their old
     * values and the form is not redrawn.
     */
    private void Update(){
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient bank = new OkHttpClient();
        String urlbank =mPrefs.getString("host","")+"bankDetails.php?a=" + mPrefs.getString("userID", "");
        Log.e("bank_url", urlbank);
        Request requestbank = new Request.Builder()
                .url(urlbank)
                .build();

        // As in get_detail, a network failure or an HTTP error status leaves the cache as it was.
        bank.newCall(requestbank).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("Bank", resString);
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                try{
                                    mEditor.putString("accno", jsonObject.get("AccountNo").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("accholder", jsonObject.get("AccountName").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("bankname", jsonObject.get("Bank_Name").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("ifsc", jsonObject.get("ifsc").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("upi", jsonObject.get("UPI").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("upiname", jsonObject.get("upiname").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("city", jsonObject.get("city").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("pin", jsonObject.get("pin").toString()).apply();
                                } catch (Throwable t){}
                                // paytm_no is blanked before "paytm" is read, so after this
                                // refresh a reply without that key leaves the Paytm number empty.
                                mEditor.putString("paytm_no","").apply();
                                try{
                                    mEditor.putString("address", jsonObject.get("address").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("DOB", jsonObject.get("DOB").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("mobileno", jsonObject.get("mobileno").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("paytm_no", jsonObject.get("paytm").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("paytmname", jsonObject.get("paytmname").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("googlePay_no", jsonObject.get("googlepay").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("googlename", jsonObject.get("googlename").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("phonePay_no", jsonObject.get("phonepe").toString()).apply();
                                } catch (Throwable t){}
                                try{
                                    mEditor.putString("phonepename", jsonObject.get("phonepename").toString()).apply();
                                } catch (Throwable t){}
                            }
                            catch (Throwable t) {
                                try{
                                    Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                }
                                catch (Exception e){
                                    Log.e("ERROR", "LINE " + e.getStackTrace()[0] + " : " + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Leaving the screen only finishes this activity; it starts nothing and clears nothing in the
     * cache.
     */
    void goback() {
        finish();
    }

    /**
     * The system back press goes through goback, so both ways of leaving this screen behave the
     * same.
     */
    @Override
    public void onBackPressed() {
        goback();
    }
}

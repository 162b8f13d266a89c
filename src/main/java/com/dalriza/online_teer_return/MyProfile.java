/*
 * Shows the stored profile, bank and payment-app values from the "label" preferences in editable
 * fields, and sends them to the server when either submit button is pressed. submitdetails copies
 * each field's text into the matching String member and into preferences, then starts
 * updateThread. That thread reads those members, builds the updateBank.php URL and posts the
 * request. So the members must be filled before the thread runs. A successful JSON reply with
 * status "true" finishes the activity, and a separate handler loop refreshes the date and time
 * label every 600 ms.
 */
package com.dalriza.online_teer_return;

import android.content.SharedPreferences;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyProfile extends AppCompatActivity {

    Toolbar profiletool;
    /**
     * Payment-app numbers, saved under the keys paytm_no, googlePay_no and phonePay_no by
     * submitdetails.
     */
    EditText tv_paytm,tv_googlePay,tv_phonePay;
    /**
     * Snapshot of the last submitted form, written only by submitdetails and read only when the
     * request URL is built; each is null until the first submit, which encode turns into the text
     * "null".
     */
    String  name, username, phone , password, accno, accholder, bankname, ifsc,upi,
            paytm_no, googlePay_no, phonePay_no;
    TextView tv_name,tv_date;
    /**
     * Built once in onCreate; a Thread can be started only once, which is why submitdetails falls
     * back to calling run() on later submits.
     */
    Thread updateThread;
    TextView col0,col1,col2,col3;
    EditText col4,col5,col6,col7,col8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // The window bar colour setters exist only from API 21, so older devices keep their
        // default bar colours.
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

        // Mode 0 is MODE_PRIVATE; the same "label" file is read by the other screens here, which
        // also take host, Balance and quit from it.
        SharedPreferences mPrefs = getSharedPreferences("label",0);

        TextView tv_balance = findViewById(R.id.tv_balance);
        tv_balance.setText(mPrefs.getString("Balance","0"));

        col0 = findViewById(R.id.col0);
        // Html.fromHtml renders the stored text as HTML, so tags in a saved value are interpreted
        // rather than shown; a missing key gives an empty field.
        col0.setText(Html.fromHtml(mPrefs.getString("Name","")));
        col1 = findViewById(R.id.col1);
        col1.setText(Html.fromHtml(mPrefs.getString("Username","")));
        col2 = findViewById(R.id.col2);
        col2.setText(Html.fromHtml(mPrefs.getString("Phone","")));
        col3 = findViewById(R.id.col3);
        col3.setText(Html.fromHtml(mPrefs.getString("password","")));
        col4 = findViewById(R.id.col4);
        col4.setText(Html.fromHtml(mPrefs.getString("accno","")));
        col5 = findViewById(R.id.col5);
        col5.setText(Html.fromHtml(mPrefs.getString("accholder","")));
        col6 = findViewById(R.id.col6);
        col6.setText(Html.fromHtml(mPrefs.getString("bankname","")));
        col7 = findViewById(R.id.col7);
        col7.setText(Html.fromHtml(mPrefs.getString("ifsc","")));
        col8 = findViewById(R.id.col8);
        col8.setText(Html.fromHtml(mPrefs.getString("upi","")));

        tv_date = findViewById(R.id.tv_date);
        final Handler handler2 = new Handler();
        final long delay2 = 600; //milliseconds

        // The runnable re-posts itself before updating, so the label ticks every 600 ms until
        // isDestroyed() stops the chain; "hh:mm:ss a" yields a 12-hour time such as 03:07:09 PM
        // under the date.
        handler2.postDelayed(new Runnable(){
            public void run(){
                if (isDestroyed()) return;
                handler2.postDelayed(this, delay2);

                String current_date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                String current_time = new SimpleDateFormat("hh:mm:ss a").format(new Date());
                tv_date.setText(Html.fromHtml(current_date+"<br>"+current_time));
            }
        }, delay2);




        tv_name = findViewById(R.id.tv_name);
        // Both lines fall back to "Dummy Name" when the Username or Phone key is absent.
        tv_name.setText(Html.fromHtml(mPrefs.getString("Username","Dummy Name")+"<br>"+mPrefs.getString("Phone","Dummy Name")));

        tv_paytm = findViewById(R.id.col_pytm);
        tv_paytm.setText(Html.fromHtml(mPrefs.getString("paytm_no","")));
        tv_googlePay = findViewById(R.id.col_google_pay);
        tv_googlePay.setText(Html.fromHtml(mPrefs.getString("googlePay_no","")));
        tv_phonePay = findViewById(R.id.col_PhonePe);
        tv_phonePay.setText(Html.fromHtml(mPrefs.getString("phonePay_no","")));

        profiletool = findViewById(R.id.profiletool);
        setSupportActionBar(profiletool);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The thread only hops to the UI thread; the network call itself is queued by OkHttp on
        // its own threads, so nothing blocks here.
        updateThread = new Thread(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        OkHttpClient client = new OkHttpClient();

                        // The host value is prefixed as-is, so it must already end with a path
                        // separator; each value is percent-encoded, e.g. a bank name "State Bank"
                        // is sent as State+Bank.
                        final String url = mPrefs.getString("host","")
                                +"updateBank.php?a="+encode(mPrefs.getString("userID",""))
                                +"&ab="+encode(name)
                                +"&bb="+encode(username)
                                +"&b="+encode(phone)
                                +"&c="+encode(accno)
                                +"&d="+encode(accholder)
                                +"&e="+encode(bankname)
                                +"&f="+encode(ifsc)
                                +"&g="+encode(upi)
                                +"&p="+encode(paytm_no)
                                +"&i="+encode(googlePay_no)
                                +"&j="+encode(phonePay_no);

                        Request request = new Request.Builder()
                                .url(url)
                                .post(new FormBody.Builder().add("h", password).build())
                                .build();

                        // enqueue returns at once and calls back on an OkHttp worker thread, which
                        // is why the response handling posts back to the UI thread before touching
                        // views or toasts.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure is only logged, so the user sees nothing
                                // beyond the earlier "Updating..." toast.
                                Log.e("ERROR",e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                // Non-2xx responses are ignored without any message.
                                if (response.isSuccessful()){

                                    // string() reads and closes the body, so it is read once here
                                    // on the worker thread and captured for the UI runnable.
                                    final String resString = response.body().string();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Log.e("JSON", resString);
                                            try {
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                                // Comparing the string form accepts both JSON true
                                                // and "true"; any other status value is shown to the
                                                // user as the toast text.
                                                if (jsonObject.get("status").toString().equals("true")) {

                                                    // The toast uses the application context, so it
                                                    // still appears after finish() closes this activity.
                                                    goback();
                                                    Toast.makeText(getApplicationContext(), "Details Confirmed Succesfully", Toast.LENGTH_SHORT).show();

                                                } else {

                                                    Toast.makeText(getApplicationContext(),jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Throwable t) {
                                                // Malformed JSON or a missing status key throws
                                                // JSONException, which ends here as a log line only.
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



        // Both submit buttons send the full set of fields; only the toast text differs.
        findViewById(R.id.submit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getApplicationContext(),"Updating Profile Details...", Toast.LENGTH_SHORT).show();
                submitdetails();

            }
        });

        findViewById(R.id.submit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getApplicationContext(),"Updating Bank Details...", Toast.LENGTH_SHORT).show();
                submitdetails();
            }
        });


    }

    // Percent-encodes a query value so characters like '&' or '#' stay part of it
    String encode(String value) {
        // A null value becomes the literal text "null", so the parameter is still present in the
        // URL.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw-value fallback is
            // not expected to run.
            return value;
        }
    }

    /**
     * Preferences are updated before any network call, so local values change even when the server
     * request fails or is rejected.
     */
    void submitdetails(){

        SharedPreferences mPrefs = getSharedPreferences("label",0);
        final SharedPreferences.Editor mEditor = mPrefs.edit();

        name = col0.getText().toString();
        // The same editor is reused, so each apply() commits every change made so far; the writes
        // reach disk asynchronously.
        mEditor.putString("Name",name).apply();
        username = col1.getText().toString();
        mEditor.putString("Username",username).apply();
        phone = col2.getText().toString();
        mEditor.putString("Phone",phone).apply();
        password = col3.getText().toString();
        mEditor.putString("password",password).apply();
        accno = col4.getText().toString();
        mEditor.putString("accno",accno).apply();
        accholder = col5.getText().toString();
        mEditor.putString("accholder",accholder).apply();
        bankname = col6.getText().toString();
        mEditor.putString("bankname",bankname).apply();
        ifsc = col7.getText().toString();
        mEditor.putString("ifsc",ifsc).apply();
        upi = col8.getText().toString();
        mEditor.putString("upi",upi).apply();

        paytm_no = tv_paytm.getText().toString();
        mEditor.putString("paytm_no",paytm_no).apply();
        googlePay_no = tv_googlePay.getText().toString();
        mEditor.putString("googlePay_no",googlePay_no).apply();
        phonePay_no = tv_phonePay.getText().toString();
        mEditor.putString("phonePay_no",phonePay_no).apply();

        // A second start() throws IllegalThreadStateException; the catch then calls run() on the
        // UI thread, which only posts the same request again, so repeat submits still reach the
        // server.
        try {
            updateThread.start();
        }catch (Exception e){
            updateThread.run();
            Log.e("ERROR",updateThread.toString());
        }


    }

    /**
     * Shared by the back arrow, the system back button and a confirmed update; it only finishes
     * this activity.
     */
    void goback(){finish();}


    @Override public void onBackPressed() { goback(); }
}

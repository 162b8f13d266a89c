/*
 * Shows the payout details (bank account, holder, bank name, IFSC, UPI and three wallet numbers)
 * saved in the "label" preferences in editable fields, then saves the edited values and sends them
 * to the server's updateBank.php with the stored name, username, phone and password. The first
 * submit button copies the fields into instance variables and preferences before starting the
 * worker thread. That order matters because the thread's runnable builds the request URL from
 * those variables only when it runs. The server's JSON "status" decides which toast appears. The
 * back button, the second submit button and the system back key all leave through goback.
 */
package com.dalriza.online_teer_return;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Confirm extends AppCompatActivity {

    Toolbar confirmAccountTool;
    /**
     * These fields are set only in the submit click handler and read by the worker runnable, so
     * they hold the values from the most recent click.
     */
    String name,username,phone,password;
    String accno,accholder,bankname,ifsc,upi,paytm_no,googlePay_no,phonePay_no;
    EditText tv_paytm,tv_googlePay,tv_phonePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);


        // Window bar colours are set only on API 21 and above, the level where these Window
        // methods first exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.teal_700));
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        // Mode 0 is MODE_PRIVATE; the same preferences supply both the prefilled field values and
        // the host, userID and account values used in the request.
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });

        EditText col4 = (EditText)findViewById(R.id.col4);
        // Html.fromHtml parses the stored text as HTML before it is shown; a missing key yields an
        // empty field.
        col4.setText(Html.fromHtml(mPrefs.getString("accno","")));

        EditText col5 = (EditText)findViewById(R.id.col5);
        col5.setText(Html.fromHtml(mPrefs.getString("accholder","")));

        EditText col6 = (EditText)findViewById(R.id.col6);
        col6.setText(Html.fromHtml(mPrefs.getString("bankname","")));

        EditText col7 = (EditText)findViewById(R.id.col7);
        col7.setText(Html.fromHtml(mPrefs.getString("ifsc","")));

        EditText col8 = (EditText)findViewById(R.id.col8);
        col8.setText(Html.fromHtml(mPrefs.getString("upi","")));

        tv_paytm=(EditText)findViewById(R.id.col_pytm);
        tv_paytm.setText(Html.fromHtml(mPrefs.getString("paytm_no","")));

        tv_googlePay=(EditText)findViewById(R.id.col_google_pay);
        tv_googlePay.setText(Html.fromHtml(mPrefs.getString("googlePay_no","")));


        tv_phonePay=(EditText) findViewById(R.id.col_PhonePe);
        tv_phonePay.setText(Html.fromHtml(mPrefs.getString("phonePay_no","")));

        confirmAccountTool=(Toolbar)findViewById(R.id.confirmAccountTool);
        setSupportActionBar(confirmAccountTool);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The thread only posts work to the UI thread, and the OkHttp call is enqueued, so the
        // network I/O itself runs on OkHttp's own threads.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        // The host is joined directly to the script name, so it must already end
                        // with a path separator. For example, host "x/" and userID "7" give
                        // "x/updateBank.php?a=7&ab=…". The userID is not passed through
                        // Uri.encode.
                        String url= mPrefs.getString("host","") + "updateBank.php?a=" + mPrefs.getString("userID","")
                                +"&ab=" + Uri.encode(name) + "&bb=" + Uri.encode(username) + "&b=" + Uri.encode(phone)
                                + "&c=" + Uri.encode(accno) + "&d=" + Uri.encode(accholder) + "&e=" + Uri.encode(bankname) + "&f="
                                + Uri.encode(ifsc) + "&g=" + Uri.encode(upi)+ "&p="+Uri.encode(paytm_no)+"&i="+Uri.encode(googlePay_no)+"&j="+Uri.encode(phonePay_no);
                        // The password goes in the POST form body as field "h" rather than in the
                        // query string.
                        Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("h", password).build()).build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("ERROR",e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Non-2xx responses fall through without any log or toast.
                                if (response.isSuccessful()){
                                    // The body is read here on OkHttp's callback thread before
                                    // switching to the UI thread, because string() performs I/O
                                    // and consumes the body.
                                    final String resString = response.body().string();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("JSON",resString);
                                            try {
                                                JSONObject jsonObject  = new JSONObject(new JSONTokener(resString));
                                                // The status is compared as text, so a JSON boolean
                                                // true and the string "true" both count as success;
                                                // any other value is shown to the user as the
                                                // message itself.
                                                if(jsonObject.get("status").toString().equals("true")){
                                                    Toast.makeText(getApplicationContext(),"Details Confirmed Succesfully",Toast.LENGTH_SHORT).show();
                                                }else{
                                                    Toast.makeText(getApplicationContext(),jsonObject.get("status").toString(),Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Throwable t){
                                                Log.e("ERROR",t.toString());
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

        findViewById(R.id.submit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = mPrefs.getString("Name","");
                username = mPrefs.getString("Username","");
                phone = mPrefs.getString("Phone","");
                password = mPrefs.getString("password","");
                accno = col4.getText().toString();
                // Each value is saved with apply(), which writes asynchronously, so the next visit
                // prefills the edited text even if the request fails.
                mEditor.putString("accno",accno).apply();
                accholder = col5.getText().toString();
                mEditor.putString("accholder",accholder).apply();
                bankname = col6.getText().toString();
                mEditor.putString("bankname",bankname).apply();
                ifsc = col7.getText().toString();
                mEditor.putString("ifsc",ifsc).apply();
                upi = col8.getText().toString();
                mEditor.putString("upi",upi).apply();
                paytm_no=tv_paytm.getText().toString();
                mEditor.putString("paytm_no",paytm_no).apply();
                googlePay_no=tv_googlePay.getText().toString();
                mEditor.putString("googlePay_no",googlePay_no).apply();
                phonePay_no=tv_phonePay.getText().toString();
                mEditor.putString("phonePay_no",phonePay_no).apply();
                // A thread can only be started once; later clicks run it directly
                try{
                    t.start();
                }catch (Exception e){
                    t.run();
                    Log.e("ERROR",t.toString());
                }
                // This toast appears right away, whatever the later outcome of the request.
                Toast.makeText(getApplicationContext(),"Updating...", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.submit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
    }

    /**
     * Starts a fresh MainActivity and finishes this one, so this screen is not left on the back
     * stack.
     */
    void goback(){
        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(intent);
        finish();
        // Called after finish so the fade animations replace the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through goback instead of the default finish, so it gets the same
        // navigation and fade as the on-screen buttons.
        goback();
    }
}

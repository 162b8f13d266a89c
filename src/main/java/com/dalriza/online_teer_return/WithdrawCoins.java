/*
 * Runs the withdrawal screen: it shows the user's stored coin balance, previews the service charge
 * for the amount being typed, and sends a withdrawal request to the server. On creation it starts
 * several independent HTTP GETs against the base URL stored under "host" in the "label"
 * preferences: charge settings, bank details, and top and bottom notice texts. The charge settings
 * and bank details are written back into those preferences, and the notices are rendered into the
 * layout. Every network reply is read on OkHttp's worker thread and then handed to the UI thread
 * with runOnUiThread before any view is touched. The submit button validates the amount against
 * the stored minimum and balance, then runs the shared request runnable, which reads the amount
 * from the coins field.
 */
package com.dalriza.online_teer_return;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalriza.online_teer_return.BankDetail.BankDetail;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WithdrawCoins extends AppCompatActivity {

    /**
     * Amount last submitted via the buy button; it is written in the click handler and read later
     * by the withdrawPoints request runnable, so it must be set before that runnable is started.
     */
    String coins;
    /**
     * Fetches companySpl.php and copies a fixed set of settings keys into the "label" preferences,
     * including ServiceChrg (used for amounts of 1000 and above) and ServiceChrg2 (used below
     * 1000), which the text watcher and buy handler in onCreate read later. Until this reply
     * arrives, those readers see whatever values an earlier run stored, or their defaults.
     */
    private void Set_Setting() {
        SharedPreferences mPrefs=getSharedPreferences("label",0);
        SharedPreferences.Editor mEditor=mPrefs.edit();
        OkHttpClient client=new OkHttpClient();
        String url=mPrefs.getString("host","")+"companySpl.php";

        final Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns at once and runs the call on OkHttp's dispatcher thread, so onCreate is
        // not blocked and the callbacks below run off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR",e.toString());
                // Error
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // Non-2xx replies are dropped silently, leaving any previously stored settings in
                // place.
                if (response.isSuccessful()) {
                    // The body is read here, on the worker thread, because string() blocks on the
                    // network; only the finished text is passed to the UI-thread runnable.
                    final String resBody=response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String res=resBody;
                                // The last two characters of the body are dropped and a closing
                                // brace is appended before parsing. A body shorter than two
                                // characters makes substring throw, and the outer catch only logs
                                // it.
                                res=res.substring(0, res.length() - 2);
                                res=res+"}";
                                Log.e("JSON",res);
                                JSONObject jsonObject = new JSONObject(
                                        new JSONTokener(res));
                                // Each key has its own try, because JSONObject.get throws when a
                                // key is absent; one missing key therefore skips only that
                                // setting, and the keys that follow are still stored. Each apply()
                                // writes that key asynchronously.
                                try {
                                    mEditor.putString("LoginPageContactUsOffOn",jsonObject.get("LoginPageContactUsOffOn").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("payment_button",jsonObject.get("payment_button").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("regReferralOnOff",jsonObject.get("regReferralOnOff").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("registrationForgotpass",jsonObject.get("registrationForgotpass").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("regd_skip_link",jsonObject.get("regd_skip_link").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("payment_method",jsonObject.get("payment_method").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("paytm",jsonObject.get("paytm").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("googlepay",jsonObject.get("googlepay").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("amazon",jsonObject.get("amazon").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("bhim",jsonObject.get("bhim").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("ServiceChrg",jsonObject.get("ServiceChrg").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }
                                try {
                                    mEditor.putString("ServiceChrg2",jsonObject.get("ServiceChrg2").toString()).apply();
                                }catch(Throwable t){
                                    Log.e("ERROR",t.toString());
                                }

                                String ServiceChrg=mPrefs.getString("ServiceChrg","");
                                if (!ServiceChrg.equals("")) {
                                    if (!ServiceChrg.equals("0")) {
                                    }
                                }


                            }catch(Throwable t){
                                Log.e("ERROR",t.toString());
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
        setContentView(R.layout.activity_withdraw_coins);
        // Called right after the layout is set, but its result lands asynchronously, so the views
        // built below must not rely on the refreshed charges being present yet.
        Set_Setting();

        // The status and navigation bar colour setters exist only from API 21, hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }


        // Same "label" file that Set_Setting writes to; every listener and request in onCreate
        // captures these two locals.
        SharedPreferences mPrefs=getSharedPreferences("label",0);
        SharedPreferences.Editor mEditor=mPrefs.edit();

        ((TextView) findViewById(R.id.tv_balance)).setText(mPrefs.getString("WithdrawBalance","0"));


        TextView trouble=findViewById(R.id.trouble);
        trouble.setText(Html.fromHtml("Any Problem ?<br> <b><font color=#FA0737>Contact Us"));


        TextView bal=findViewById(R.id.balance);
        // Balance is taken from WithdrawBalance as stored earlier; this screen never refreshes it
        // from the network.
        bal.setText(Html.fromHtml("Available Coin :  <b><font color=#FA0737>"+mPrefs.getString("WithdrawBalance","0.00")));



        // col1 is the amount input. Its text drives both the live charge preview and the submitted
        // coins value.
        EditText col1 = findViewById(R.id.col1);

        // The view ids are spelled widraw_text and widraw_text2; they must match the layout
        // exactly.
        TextView withdraw_text = findViewById(R.id.widraw_text);
        TextView withdraw_text2 = findViewById(R.id.widraw_text2);






        // The on-screen back control and the system back key both end up in goback, so the two
        // exits behave the same.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goback();

            }
        });

        // Recomputes the charge preview after every edit, using the same threshold and integer
        // math as the buy handler, so the preview matches what is validated on submit.
        col1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or "0" input resets the label to plain text and hides the charge panel
                    // LL3. Other non-numeric text, such as a value beyond int range, makes
                    // parseInt throw, and the empty catch leaves the previous preview on screen.
                    if(s.toString().equals("") || s.toString().equals("0")){
                        ((TextView) findViewById(R.id.tv_with_am)).setText("WITHDRAW COINS ");
                        findViewById(R.id.LL3).setVisibility(View.GONE);
                    }
                    else {
                        int am=Integer.parseInt(s.toString());

                        // Amounts of 1000 or more use ServiceChrg; smaller amounts use
                        // ServiceChrg2 in the else branch. Both default to "" here, which shows no
                        // charge.
                        if(am>=1000){
                            //GREATER THAN 1000
                            String ServiceChrg=mPrefs.getString("ServiceChrg","");
                            if (!s.toString().equals("")) {
                                if (!ServiceChrg.equals("")) {
                                    if (!ServiceChrg.equals("0")) {
                                        // Integer math truncates the charge. With ServiceChrg "5"
                                        // and input 1200: per = 5*1200/100 = 60 and am1 = 1260, so
                                        // the label reads "WITHDRAW COINS 1260" and the panel
                                        // shows "1200x5% = 60".
                                        int ser = Integer.parseInt(ServiceChrg);
                                        int am1 = Integer.parseInt(s.toString());
                                        int per = (ser * am1) / 100;
                                        am1 = am1 + per;

                                        // LL3 is made visible only when a nonzero charge applies;
                                        // the empty and "0" input case above is the path that
                                        // hides it again.
                                        findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.widraw_text3)).setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg + "%</font><br><font color=#131313>" + s.toString() + "x" + ServiceChrg + "% = " + per + "</font>"));
                                        ((TextView) findViewById(R.id.tv_with_am)).setText("WITHDRAW COINS " + am1);
                                    } else {
                                        // Reached when the stored charge is "0"; the label falls
                                        // back to "WITHDRAW COINS " with no total appended.
                                        if (!ServiceChrg.equals("")) {
                                            if (!ServiceChrg.equals("0")) {
                                                findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                                ((TextView) findViewById(R.id.widraw_text3)).setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg + "%"));
                                            }
                                        }
                                        ((TextView) findViewById(R.id.tv_with_am)).setText("WITHDRAW COINS ");
                                    }
                                } else {
                                    // Reached when no charge is stored; the label again shows no
                                    // total.
                                    if (!ServiceChrg.equals("")) {
                                        if (!ServiceChrg.equals("0")) {
                                            findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.widraw_text3)).setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg + "%"));
                                        }
                                    }
                                    ((TextView) findViewById(R.id.tv_with_am)).setText("WITHDRAW COINS ");

                                }
                            }

                        }
                        else{
                            //LESS THAN 1000
                            String ServiceChrg=mPrefs.getString("ServiceChrg2","");
                            // Same flow as above, but with ServiceChrg2. With ServiceChrg2 "3" and
                            // input 999: per = 3*999/100 = 2997/100 = 29 after truncation, so the
                            // total shown is 1028.
                            if (!s.toString().equals("")) {
                                if (!ServiceChrg.equals("")) {
                                    if (!ServiceChrg.equals("0")) {
                                        int ser = Integer.parseInt(ServiceChrg);
                                        int am1 = Integer.parseInt(s.toString());
                                        int per = (ser * am1) / 100;
                                        am1 = am1 + per;

                                        findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.widraw_text3)).setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg + "%</font><br><font color=#131313>" + s.toString() + "x" + ServiceChrg + "% = " + per + "</font>"));
                                        ((TextView) findViewById(R.id.tv_with_am)).setText("WITHDRAW COINS " + am1);
                                    } else {
                                        if (!ServiceChrg.equals("")) {
                                            if (!ServiceChrg.equals("0")) {
                                                findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                                ((TextView) findViewById(R.id.widraw_text3)).setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg + "%"));
                                            }
                                        }
                                        ((TextView) findViewById(R.id.tv_with_am)).setText("WITHDRAW COINS ");
                                    }
                                } else {
                                    if (!ServiceChrg.equals("")) {
                                        if (!ServiceChrg.equals("0")) {
                                            findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                            ((TextView) findViewById(R.id.widraw_text3)).setText(Html.fromHtml("<font color=#FA0737>Service Charge " + ServiceChrg + "%"));
                                        }
                                    }
                                    ((TextView) findViewById(R.id.tv_with_am)).setText("WITHDRAW COINS ");

                                }
                            }
                        }
                    }

                }catch (Exception e){

                }
            }
        });


        // Opens a chat link through ACTION_VIEW. The number is comp_whatsapp prefixed with 91, and
        // the message is prefilled with the stored Username and Phone, each on its own line.
        findViewById(R.id.trouble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String username = mPrefs.getString("Username","");
                String phone = mPrefs.getString("Phone","0");
                String url = "https://wa.me/91"+getSharedPreferences("label",MODE_PRIVATE).getString("comp_whatsapp","0")+"?text="+username+"\n"+phone+"\n\nHi, I am Having Trouble in Withdraw.";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                // Fade transition applied to the activity switch that startActivity just began.
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        });


        // The thread only builds and enqueues the call, then ends. The actual request and the
        // reply handling run on OkHttp's dispatcher and then on the UI thread.
        Thread bank=new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient client=new OkHttpClient();
                    // The user is identified by the query parameter a, taken from userID; a
                    // missing id sends an empty value.
                    String url=mPrefs.getString("host","")+"bankDetails.php?a="+mPrefs.getString("userID","");

                    final Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR",e.toString());
                            // Error
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {

                            if (response.isSuccessful()) {
                                // Bank fields are copied into preferences under the keys accno,
                                // accholder, bankname, ifsc and upi, one try per field, so an
                                // absent field only skips that key.
                                final String res=response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("JSON",res);
                                            JSONObject jsonObject = new JSONObject(
                                                    new JSONTokener(res));
                                            try {
                                                mEditor.putString("accno",jsonObject.get("Account_No").toString()).apply();
                                            }catch(Throwable t){
                                                Log.e("ERROR",t.toString());
                                            }
                                            try {
                                                mEditor.putString("accholder",jsonObject.get("Account_Holder").toString()).apply();
                                            }catch(Throwable t){
                                                Log.e("ERROR",t.toString());
                                            }
                                            try {
                                                mEditor.putString("bankname",jsonObject.get("Bank_Name").toString()).apply();
                                            }catch(Throwable t){
                                                Log.e("ERROR",t.toString());
                                            }
                                            try {
                                                mEditor.putString("ifsc",jsonObject.get("IFSC").toString()).apply();
                                            }catch(Throwable t){
                                                Log.e("ERROR",t.toString());
                                            }
                                            try {
                                                mEditor.putString("upi",jsonObject.get("UPI").toString()).apply();
                                            }catch(Throwable t){
                                                Log.e("ERROR",t.toString());
                                            }
                                        }catch(Exception t){
                                            // Logs the top stack frame together with the message,
                                            // which pins down where parsing failed.
                                            Log.e("ERROR","LINE "+ t.getStackTrace()[0] + " : " +t.getMessage());
                                        }

                                    }
                                });

                            }

                        }
                    });
                }catch(Throwable t){
                    Log.e("ERROR",t.toString());
                }
            }
        });
        bank.start();


        // Fetches the top notice. The text lands in withdraw_text and its container LL1 is
        // revealed only after a reply arrives.
        Thread withdrawText=new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient client=new OkHttpClient();
                    String url=mPrefs.getString("host","")+"withdrawtext.php";

                    final Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR",e.toString());
                            // Error
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {

                            if (response.isSuccessful()) {
                                final String res=response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("JSON",res);
                                            JSONObject jsonObject = new JSONObject(
                                                    new JSONTokener(res));
                                            try {
                                                // Content is set and LL1 is shown before the font
                                                // size is parsed, so a missing or non-numeric "font"
                                                // still leaves the notice visible at its default
                                                // size.
                                                withdraw_text.setText(Html.fromHtml(jsonObject.get("content").toString()));

                                                findViewById(R.id.LL1).setVisibility(View.VISIBLE);

                                                String font = jsonObject.get("font").toString();
                                                // The font value is parsed as a float and passed to
                                                // setTextSize, which treats it as scaled pixels.
                                                withdraw_text.setTextSize(Float.parseFloat(font));

                                            }catch(Throwable t){
                                                Log.e("ERROR",t.toString());
                                            }

                                        }catch(Exception t){
                                            Log.e("ERROR","LINE "+ t.getStackTrace()[0] + " : " +t.getMessage());
                                        }

                                    }
                                });

                            }

                        }
                    });
                }catch(Throwable t){
                    Log.e("ERROR",t.toString());
                }
            }
        });
        withdrawText.start();


        // Hidden up front so the bottom notice stays invisible unless the reply below supplies
        // non-empty content.
        withdraw_text2.setVisibility(View.GONE);
        Thread withdrawTextBottom=new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient client=new OkHttpClient();
                    String url=mPrefs.getString("host","")+"withdrawtextBottom.php";

                    final Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR",e.toString());
                            // Error
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {

                            if (response.isSuccessful()) {
                                final String res=response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("JSON",res);
                                            JSONObject jsonObject = new JSONObject(
                                                    new JSONTokener(res));
                                            try {
                                                // An empty content string, or any error including a
                                                // bad "font", keeps withdraw_text2 hidden. LL2 is
                                                // revealed only on the success path.
                                                if(!jsonObject.get("content").toString().equals("")) {
                                                    findViewById(R.id.LL2).setVisibility(View.VISIBLE);
                                                    withdraw_text2.setText(Html.fromHtml(jsonObject.get("content").toString()));
                                                    withdraw_text2.setVisibility(View.VISIBLE);
                                                    String font = jsonObject.get("font").toString();
                                                    withdraw_text2.setTextSize(Float.parseFloat(font));
                                                }
                                                else{
                                                    withdraw_text2.setVisibility(View.GONE);
                                                }

                                            }catch(Throwable t){
                                                withdraw_text2.setVisibility(View.GONE);
                                                Log.e("ERROR",t.toString());
                                            }

                                        }catch(Exception t){
                                            Log.e("ERROR","LINE "+ t.getStackTrace()[0] + " : " +t.getMessage());
                                        }

                                    }
                                });

                            }

                        }
                    });
                }catch(Throwable t){
                    Log.e("ERROR",t.toString());
                }
            }
        });
        withdrawTextBottom.start();



        // Built once and reused. Each valid submit starts it on a new Thread, and it reads the
        // coins field when it runs, not when it is created.
        Runnable t = new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client=new OkHttpClient();
                    // Sends userID as a, the entered coins as b and Phone as c. The amount sent is
                    // the raw entry, not the total including the service charge.
                    String url=mPrefs.getString("host","")+"withdrawPoints.php?a="+mPrefs.getString("userID","0")+"&b="+coins+"&c="+mPrefs.getString("Phone","00");

                    final Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR",e.toString());
                            // Error
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {

                            if (response.isSuccessful()) {
                                final String res=response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("JSON",res);
                                            JSONObject jsonObject = new JSONObject(
                                                    new JSONTokener(res));
                                            // Only the literal status "true" counts as success:
                                            // the user is moved to BankDetail and this screen is
                                            // finished so back does not return here. Any other
                                            // status text is shown as a toast.
                                            if(jsonObject.get("status").toString().equals("true")){
                                                Toast.makeText(getApplicationContext(),"Withdraw Request Created Successfully.",Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(getApplicationContext(), BankDetail.class);
                                                startActivity(intent);
                                                overridePendingTransition(android.R.anim.fade_in,
                                                        android.R.anim.fade_out);
                                                finish();
                                            }
                                            else{
                                                Toast.makeText(getApplicationContext(),jsonObject.get("status").toString(),Toast.LENGTH_SHORT).show();
                                            }

                                        }catch(Exception t){
                                            Log.e("ERROR","LINE "+ t.getStackTrace()[0] + " : " +t.getMessage());
                                        }

                                    }
                                });

                            }

                        }
                    });
                }catch(Throwable t){
                    Log.e("ERROR",t.toString());
                }
            }
        };

        // Validates the entry and then starts the request runnable. If a stored charge or limit is
        // not an integer, parseInt throws and the outer catch only logs, so nothing is sent.
        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Unlike the text watcher, these default to "0", so a missing setting means no
                    // charge instead of an error.
                    String ServiceChrg = mPrefs.getString("ServiceChrg", "0");
                    String ServiceChrg2 = mPrefs.getString("ServiceChrg2", "0");
                    coins = col1.getText().toString();
                    // Empty or "0" is rejected with an inline error and focus returns to the
                    // field. Coins is assigned before this check, so the field always holds the
                    // latest entry.
                    if (coins.equals("") || coins.equals("0")) {
                        col1.setError("Empty");
                        col1.requestFocus();
                    } else {


                        int ser = Integer.parseInt(ServiceChrg);
                        int ser2 = Integer.parseInt(ServiceChrg2);
                        int per;
                        int am = Integer.parseInt(coins);
                        // Same threshold as the preview. Amounts of 1000 or more use ser and
                        // smaller ones use ser2, and the charge is truncated by integer division.
                        if (am >= 1000) {
                            per = (ser * am) / 100;
                        }
                        else{
                            per = (ser2 * am) / 100;
                        }
                        am = am + per;


                        // The minimum check uses the charged total, while the balance check below
                        // uses the raw entry. Example: withdrawl "500", entry 480 and ServiceChrg2
                        // "5" give 480+24 = 504, which passes the minimum; a balance of 400 then
                        // fails on 480 > 400.
                        if (am < Integer.parseInt(mPrefs.getString("withdrawl", "1"))) {
                            col1.setError("Minimum Withdrawal Coin : " + mPrefs.getString("withdrawl", "1"));
                            col1.requestFocus();
                        } else if (Integer.parseInt(coins) > Integer.parseInt(mPrefs.getString("WithdrawBalance", "0"))) {
                            col1.setError("Insufficient Coin, Available : " + mPrefs.getString("WithdrawBalance", "0"));
                            col1.requestFocus();
                        } else {
                            Toast.makeText(getApplicationContext(), "Processing Request...", Toast.LENGTH_SHORT).show();
                            // Every valid tap starts another thread running the same runnable.
                            new Thread(t).start();
                        }
                    }
                }catch(Exception t){
                    Log.e("ERROR",t.toString());
                }

            }
        });


    }


    /**
     * Loads the logo as a 100x100 bitmap through Glide. When it is ready, builds a high-importance
     * notification with the default notification sound and posts it. Nothing is posted until the
     * bitmap load finishes.
     */
    public void Notify(String title, String content){

        try {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.logo)
                    .fitCenter()

                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            // A fixed id of 1 means each new notification replaces the previous
                            // one instead of stacking.
                            int notificationId = 1;
                            String channelId = "channel-01";
                            String channelName = "Channel Name";
                            NotificationManager notificationManager =
                                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            // Channels exist only from Android O. Creating a channel with an
                            // existing id again leaves that channel in place, so repeat calls are
                            // harmless.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                NotificationChannel mChannel = new NotificationChannel(
                                        channelId, channelName, importance);
                                notificationManager.createNotificationChannel(mChannel);
                            }

                            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(getApplicationContext(), channelId)
                                            .setSmallIcon(R.drawable.logo)
                                            .setLargeIcon(resource)
                                            .setContentTitle(title)
                                            .setAutoCancel(true)
                                            .setSound(alarmSound)
                                            .setContentText(content);
                            notificationManager.notify(notificationId, mBuilder.build());


                        }
                    });

        }catch(Exception e) {
            Log.e("ERROR",e.getMessage());
        }
    }

    /**
     * Single exit path shared by the back control and the system back key; it simply finishes the
     * activity.
     */
    void goback(){
        finish();
    }

    /**
     * Routes the system back key through goback so both exits stay identical.
     */
    @Override
    public void onBackPressed() {
        goback();
    }
}

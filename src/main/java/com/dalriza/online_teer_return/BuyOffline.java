/*
 * Screen where a user asks for coins to be added offline. It shows the balance and instruction
 * text kept in the "label" preferences, mirrors the typed amount on the request button, and opens
 * a prefilled chat link from two help views. Pressing the button checks the amount against a
 * stored minimum and, if it passes, sends a GET to addPointsM.php on the stored host. A "true"
 * status clears the field; any other status is shown as a Toast.
 */
package com.dalriza.online_teer_return;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BuyOffline extends AppCompatActivity {
    Toolbar buymoneytool;
    String coins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_offline);
        // The bar colours are set only on Lollipop and later, where these Window setters exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.teal_700));
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        ((TextView) findViewById(R.id.tv_balance)).setText(mPrefs.getString("Balance", "0"));

        TextView content = findViewById(R.id.cntnt);
        // The instruction text is stored as HTML and rendered with Html.fromHtml; an unset
        // preference leaves the view blank.
        content.setText(Html.fromHtml(mPrefs.getString("addpointoffline","")));

        TextView trouble = findViewById(R.id.trouble);
        trouble.setText(Html.fromHtml("Any Problem ? <br> <b><font color=#FF6347>Contact Us"));

        TextView bal = findViewById(R.id.balance);
        bal.setText(Html.fromHtml("Available Coin : <b><font color=#FF6347> "+mPrefs.getString("Balance", "0.00")));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BuyOffline.this.goback();
            }
        });
        final EditText amt = (EditText) findViewById(R.id.amt);
        final TextView pay = findViewById(R.id.pay);
        pay.setText(Html.fromHtml("<b>REQUEST COINS"));
        // Only afterTextChanged does work, rewriting the button label on each edit, e.g. typing
        // 250 shows REQUEST 250 COINS; it also fires when a successful request clears the field.
        amt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            public void afterTextChanged(Editable editable) {
                try {
                    pay.setText(Html.fromHtml("<b>REQUEST " + editable + " COINS"));
                } catch (Exception e) {
                }
            }
        });
        this.buymoneytool = (Toolbar) findViewById(R.id.buymoneytool);
        setSupportActionBar(this.buymoneytool);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This view and cnt open the same chat link, built from the comp_whatsapp preference after
        // a fixed prefix and carrying a prefilled message.
        findViewById(R.id.trouble).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences mPrefs = BuyOffline.this.getSharedPreferences("label",0);
                String url = "https://wa.me/91"+mPrefs.getString("comp_whatsapp","0")+"?text=Hi, I am requesting Coins.";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                BuyOffline.this.startActivity(i);
                BuyOffline.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        findViewById(R.id.cnt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences mPrefs = BuyOffline.this.getSharedPreferences("label",0);
                String url = "https://wa.me/91"+mPrefs.getString("comp_whatsapp","0")+"?text=Hi, I am requesting Coins.";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                BuyOffline.this.startActivity(i);
                BuyOffline.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // Though started on a new thread, t at once posts its work to the UI thread; that is
        // workable because enqueue only schedules the call and the network I/O runs on OkHttp's
        // threads.
        Runnable t = new Runnable() {
            public void run() {
                BuyOffline.this.runOnUiThread(new Runnable() {
                    public void run() {
                        final OkHttpClient client = new OkHttpClient();
                        // The query carries userID, the amount stored in coins at click time, and
                        // Phone, with "0" and "00" used when a preference is unset.
                        String URL = mPrefs.getString("host", "") + "addPointsM.php?a=" + mPrefs.getString("userID", "0") + "&b=" + BuyOffline.this.coins + "&c=" + mPrefs.getString("Phone", "00");
                        final Request request = new Request.Builder().url(URL).build();
                        client.newCall(request).enqueue(new Callback() {
                            public void onFailure(Call call, IOException e) {
                                Log.e("ERROR", e.toString());
                                BuyOffline.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(BuyOffline.this.getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            public void onResponse(Call call, Response response) throws IOException {
                                // Replies with a non-success HTTP code are dropped without any
                                // message to the user.
                                if (response.isSuccessful()) {
                                    final String resString = response.body().string();
                                    BuyOffline.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                Log.e("JSON", jsonObject.toString());
                                                // status is compared as text, so a JSON true or the
                                                // string "true" counts as success; a reply without
                                                // status throws and is only logged.
                                                if (jsonObject.get("status").toString().equals("true")) {
                                                    Toast.makeText(BuyOffline.this.getApplicationContext(), "Success, Request Taken Successfully", Toast.LENGTH_SHORT).show();
                                                    amt.setText("");
                                                } else {
                                                    Toast.makeText(BuyOffline.this.getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Throwable e) {
                                                Log.e("ERROR", e.toString());
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        };
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    BuyOffline.this.coins = amt.getText().toString();
                    // The amount must be a whole number at least minAddAmount, e.g. with a minimum
                    // of 100, entering 50 sets the field error and 150 sends the request; text
                    // that is not an integer throws NumberFormatException, which the outer catch
                    // only logs.
                    if (Integer.parseInt(BuyOffline.this.coins) >= Integer.parseInt(mPrefs.getString("minAddAmount", "1"))) {
                        Toast.makeText(BuyOffline.this.getApplicationContext(), "Connecting...", Toast.LENGTH_SHORT).show();
                        try {
                            // If the thread cannot be started, t runs on the current thread
                            // instead; since it only posts to the UI thread, the outcome is the
                            // same.
                            new Thread(t).start();
                        } catch (Exception e) {
                            t.run();
                            Log.e("ERROR", t.toString());
                        }
                    } else {
                        amt.setError("Minimum Add Coins : " + mPrefs.getString("minAddAmount", "1"));
                        amt.requestFocus();
                    }
                } catch (Exception t) {
                    Log.e("ERROR", t.toString());
                }
            }
        });
    }

    void goback() {
        finish();
    }

    /**
     * The system Back action goes through goback, so it and the back view both just finish the
     * screen.
     */
    public void onBackPressed() {
        goback();
    }
}

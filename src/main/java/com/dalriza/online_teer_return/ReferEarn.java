/*
 * Shows the user's own referral code and referral percentage, lets them copy or share the code,
 * and opens the referral history screen. All of it is read from the "label" shared preferences, so
 * keys such as "ownrefcode", "percent", "regReferralOnOff", "appUrl", "host" and "userID" must be
 * stored before this screen opens; otherwise the defaults (for example "Error" for the code) are
 * shown. In the background it requests the referral history for the stored user, adds up every
 * entry's "referral" amount and writes the total into the earned view on the UI thread.
 */
package com.dalriza.online_teer_return;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ReferEarn extends AppCompatActivity {
    ArrayList<String> referralCodes = new ArrayList<String>();
    ArrayList<String> referralNames = new ArrayList<String>();
    ArrayList<String> referralDates = new ArrayList<String>();
    ArrayList<String> referralAmounts = new ArrayList<String>();
    ArrayList<String> referralStatuses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        // The "label" preferences file is the same store Result reads with mode 0, so both screens
        // see the same host, userID and balance values.
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);

        // Status and navigation bar colours can only be set from API 21, so older devices keep the
        // theme colours.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }


        TextView percent = (TextView) findViewById(R.id.percent);
        // With no stored percent the default "0" gives "Refer & Earn 0% of his first deposit."
        percent.setText("Refer & Earn " + mPrefs.getString("percent", "0") + "% of his first deposit.");
        TextView mycode = (TextView) findViewById(R.id.mycode);
        mycode.setText(mPrefs.getString("ownrefcode", "Error"));
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Copying happens only when the stored flag is anything other than "0"; with
                    // the default "0" a tap does nothing and shows no toast.
                    String ref_check = mPrefs.getString("regReferralOnOff", "0");
                    if (!ref_check.equals("0")) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", mPrefs.getString("ownrefcode", "Error"));
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getApplicationContext(), "Referral Code Copied Succesfully", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goback();
            }
        });
        findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Share_App();
            }
        });
        findViewById(R.id.myreferrals).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), referralHistory.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });

        // The thread only builds and enqueues the call; enqueue hands it to OkHttp's dispatcher,
        // so onFailure and onResponse run on OkHttp threads, not on this one or the UI thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // The host preference is prepended verbatim, so it must end with the path
                // separator; the user ID falls back to "19" when none is stored.
                String url = mPrefs.getString("host", "") + "referralHistory.php?a=" + mPrefs.getString("userID", "19");
                Request request = new Request.Builder().url(url).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request is only logged, and the earned view keeps its layout
                        // text.
                        Log.e("ERROR", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is read here, off the UI thread, because string() does
                            // blocking I/O and consumes the body; only the finished string crosses
                            // to runOnUiThread.
                            final String resBody = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // earned starts at 0 and is written at the end even if parsing
                                    // throws, so a malformed body shows "₹ 0   Earnd".
                                    int earned = 0;
                                    try {

                                        String resString = resBody;
                                        Log.e("JSON", resString);
                                        // The last two characters are dropped and "]" appended, so
                                        // a body like "[{..},{..},]" becomes "[{..},{..}]"; a body
                                        // shorter than two characters throws and lands in the
                                        // outer catch.
                                        resString = resString.substring(0, resString.length() - 2);
                                        resString += "]";
                                        JsonElement root = new JsonParser().parse(resString);//Parse Root Using GSON
                                        JsonArray jsonArray = root.getAsJsonArray();
                                        int count = jsonArray.size();
                                        for (int i = 0; i < count; i++) {
                                            try {

                                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                                // toString() of a JSON string keeps its quotes, and
                                                // the substring strips them, so "\"50\"" becomes 50;
                                                // an entry whose value is missing or not an integer
                                                // is skipped by the inner catch and adds nothing.
                                                earned += Integer.parseInt(jsonObject.get("referral").toString().substring(1, jsonObject.get("referral").toString().length() - 1));

                                            } catch (Exception e) {
                                            }

                                        }
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                    TextView earnedView = (TextView) findViewById(R.id.earned);
                                    earnedView.setText("₹ "+earned + "   Earnd");
                                }
                            });

                        } else {
                            // A non-successful response is closed without reading its body, and
                            // the earned view is left as it was.
                            response.close();
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Copies the own code to the clipboard, then picks one of four share texts: appUrl equal to
     * "." leaves out the download link, and regReferralOnOff equal to "0" leaves out the referral
     * code. With appUrl unset, its default "URL" is not ".", so the link line is added with the
     * text "URL".
     */
    private void Share_App() {
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        String ref_check = mPrefs.getString("regReferralOnOff", "0");

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", mPrefs.getString("ownrefcode", "Error"));
        clipboard.setPrimaryClip(clip);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        String str;
        if (mPrefs.getString("appUrl", "URL").equals(".")) {
            if (ref_check.equals("0")) {
                str = "I am using this app for long time and it's really a good and reliable APP. So I recommend you to share and install this app. You can earn real cash daily.";
            } else {
                str = "I am using this app for long time and it's really a good and reliable APP. So I recommend you to share and install this app. Register with appling my referral code : " + mPrefs.getString("ownrefcode", "XX") + " and earn real cash daily.";
            }
        } else {
            if (ref_check.equals("0")) {
                str = "I am using this app for long time and it's really a good and reliable APP. So I recommend you to share and install this app. You can earn real cash daily.\n\nDownload Link : " + mPrefs.getString("appUrl", "URL");
            } else {
                str = "I am using this app for long time and it's really a good and reliable APP. So I recommend you to share and install this app. Register with appling my referral code : " + mPrefs.getString("ownrefcode", "XX") + " and earn real cash daily.\n\nDownload Link : " + mPrefs.getString("appUrl", "URL");
            }
        }
        intent.putExtra(android.content.Intent.EXTRA_TEXT, str);
        // If no installed app handles ACTION_SEND, startActivity throws ActivityNotFoundException;
        // the empty catch swallows it and the screen stays open.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Both the back button and system back route here, and it only finishes, returning to
     * whichever screen started this one.
     */
    void goback() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }
}

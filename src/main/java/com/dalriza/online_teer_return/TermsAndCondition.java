/*
 * Shows terms text that is first filled from the cached "privacy" preference and then replaced by
 * server content. A thread enqueues an OkHttp GET to the stored host's terms.php, and the callback
 * reads the body on OkHttp's thread before posting to the UI thread. There the JSON object's
 * "content" is rendered as HTML and its "font" value sets the text size.
 */
package com.dalriza.online_teer_return;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TermsAndCondition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        try {
            final SharedPreferences mPrefs = getSharedPreferences("label", 0);

            TextView live = (TextView) findViewById(R.id.live);
            live.setText(Html.fromHtml("<b>Terms & Conditions"));

            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goback();
                }
            });


            final TextView contnt = (TextView) findViewById(R.id.cntnt);
            // Shows any text saved under "privacy" until the request answers; with nothing saved
            // it shows "Loading...", which stays if the request fails.
            contnt.setText(Html.fromHtml(mPrefs.getString("privacy", "Loading...")));


            Thread termsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        OkHttpClient client = new OkHttpClient();
                        final String url = mPrefs.getString("host", "") + "terms.php";

                        Request request = new Request.Builder().url(url).build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(final Call call, IOException e) {

                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(final Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    final String responce = response.body().string();
                                    // The body was read on OkHttp's callback thread; views are
                                    // only touched inside this posted runnable.
                                    TermsAndCondition.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                Log.e("JSON", responce);

                                                JSONObject jsonObject = new JSONObject(new JSONTokener(responce));

                                                try {
                                                    // An empty "content" hides the text view entirely
                                                    // instead of leaving blank space; a missing key
                                                    // throws and lands in the inner catch, which also
                                                    // hides the view.
                                                    if (jsonObject.get("content").toString().equals("") || jsonObject.get("content").toString() == null) {
                                                        contnt.setVisibility(View.GONE);
                                                    } else {
                                                        String font = jsonObject.get("font").toString();

                                                        contnt.setText(Html.fromHtml(jsonObject.get("content").toString()));
                                                        // "font" must parse as a float and is used as the
                                                        // size in sp; a non-numeric value throws after the
                                                        // content was already set, and the inner catch then
                                                        // hides the view.
                                                        contnt.setTextSize(Float.parseFloat(font));
                                                    }
                                                } catch (Throwable t) {
                                                    contnt.setVisibility(View.GONE);
                                                    Log.e("ERROR", t.toString());
                                                }

                                            } catch (Exception t) {
                                                // Reached when the body is not a JSON object; the
                                                // cached text is left in place.
                                                Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                            }

                                        }
                                    });
                                } else {
                                    // A non-successful response is closed so its connection is
                                    // released, and the cached text stays.
                                    response.close();
                                }
                            }
                        });
                    } catch (Throwable t) {
                        Log.e("ERROR", t.toString());
                    }
                }
            });
            termsThread.start();
        } catch (Exception ex) {

        }
    }

    /**
     * Shared exit for the back button and the system back key.
     */
    void goback() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }

}

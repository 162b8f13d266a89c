/*
 * Shows the signed-in user's spin history as a table. onCreate sets up the bars, the back button
 * and the header cells, then starts a thread that only enqueues an OkHttp request to the stored
 * host's spinhistory.php for the stored userID. On the UI thread the response body is repaired
 * into a JSON array, and each object's fields are copied into the parallel came, guessed, results,
 * dates and times lists. A second loop then inflates one row per index, using formatDate and
 * formatTime for the first cell, and the field count ties the two loops together.
 */
package com.dalriza.online_teer_return;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SpinResult extends AppCompatActivity {
    /**
     * Parallel lists: index i in came, guessed, results, dates and times all describe the same
     * history entry, so they are always appended together.
     */
    ArrayList<String> came = new ArrayList<String>();
    ArrayList<String> guessed = new ArrayList<String>();
    ArrayList<String> results = new ArrayList<String>();
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> times = new ArrayList<String>();
    ArrayList<String> spare = new ArrayList<String>();

    /**
     * Number of entries in the parsed array; it bounds both the list-filling loop and the
     * row-building loop.
     */
    int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spin_result);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        // The "label" preferences hold the server base URL under "host" and the user under
        // "userID"; both default to empty text here.
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);

        Typeface font = Typeface.createFromAsset(getAssets(), "font2.ttf");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });


        TextView cnth1 = (TextView) findViewById(R.id.cnt1);                  //heading
        cnth1.setText(Html.fromHtml("<b>Date / Time"));                  //heading

        TextView cnth2 = (TextView) findViewById(R.id.cnt2);                  //heading
        cnth2.setText(Html.fromHtml("<b>Actual / Guessed"));             //heading

        TextView cnth3 = (TextView) findViewById(R.id.cnt3);                  //heading
        cnth3.setText(Html.fromHtml("<b>Result"));                      //heading

        final TextView loading = (TextView) findViewById(R.id.loading);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The thread does no network work itself: enqueue hands the call to OkHttp's own threads,
        // and the callbacks below arrive there, not on the UI thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();
                final String url = mPrefs.getString("host", "") + "spinhistory.php?a=" + mPrefs.getString("userID", "");
                Request request = new Request.Builder().url(url).build();

                client.newCall(request).enqueue(new Callback() {
                    // A network failure is only logged, and a non-successful HTTP status below is
                    // ignored, so in both cases the loading view is left as laid out.
                    @Override
                    public void onFailure(final Call call, IOException e) {

                        Log.e("ERROR", e.toString());
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        if (response.isSuccessful()) {
                            final String resBody = response.body().string();
                            SpinResult.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Typeface font = Typeface.createFromAsset(getAssets(), "font2.ttf");

                                        // This text is set before parsing, so if parsing throws
                                        // the user sees it instead of a loading message; when rows
                                        // exist the indicator is hidden in the row loop.
                                        loading.setText("No History Found");
                                        String resString = resBody;

                                        Log.e("GAMES", resString);
                                        // Drops the last two characters of the body and closes it
                                        // with "]" so it parses as an array; a body shorter than
                                        // two characters throws here and is caught below.
                                        resString = resString.substring(0, resString.length() - 2);
                                        resString = resString + "]";

                                        JsonElement root = new JsonParser().parse(resString);

                                        JsonArray jsonArray = root.getAsJsonArray();

                                        count = jsonArray.size();

                                        for (int i = 0; i < count; i++) {


                                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                                            // toString on a string JsonElement yields the JSON
                                            // literal with its quotes, so substring(1, length-1)
                                            // strips them; a missing key gives null and throws,
                                            // which ends the whole render through the catch.
                                            came.add(jsonObject.get("came").toString().substring(1, jsonObject.get("came").toString().length() - 1));
                                            guessed.add(jsonObject.get("guessed").toString().substring(1, jsonObject.get("guessed").toString().length() - 1));
                                            results.add(jsonObject.get("result").toString().substring(1, jsonObject.get("result").toString().length() - 1));
                                            dates.add(jsonObject.get("date").toString().substring(1, jsonObject.get("date").toString().length() - 1));
                                            times.add(jsonObject.get("time").toString().substring(1, jsonObject.get("time").toString().length() - 1));

                                        }

                                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        LinearLayout container = (LinearLayout) findViewById(R.id.ntcontainer);
                                        // With zero entries no row is added, so the loading view
                                        // stays visible and shows this text.
                                        if (count == 0)
                                            loading.setText("No History Found");

                                        View[] childViews = new View[count];
                                        for (int i = 0; i < count; i++) {


                                            childViews[i] = inflater.inflate(R.layout.row, null);

                                            TextView cnt1 = (TextView) childViews[i].findViewById(R.id.cnt1);
                                            cnt1.setTypeface(font);

                                            TextView cnt2 = (TextView) childViews[i].findViewById(R.id.cnt2);
                                            cnt2.setTypeface(font);

                                            TextView cnt3 = (TextView) childViews[i].findViewById(R.id.cnt3);
                                            cnt3.setTypeface(font);

                                            TextView cnt4 = (TextView) childViews[i].findViewById(R.id.cnt4);
                                            // The fourth column is not used on this screen, so
                                            // each row hides it to match the three header cells.
                                            cnt4.setVisibility(View.GONE);

                                            cnt1.setText(Html.fromHtml(formatDate(dates.get(i)) + "<br>" + formatTime(times.get(i))));
                                            cnt2.setText(Html.fromHtml(came.get(i) + " / " + guessed.get(i)));
                                            cnt3.setText(Html.fromHtml(results.get(i)));

                                            container.addView(childViews[i]);
                                            // Hides the indicator as soon as the first row is
                                            // added; the calls for later rows have no further
                                            // effect.
                                            loading.setVisibility(View.GONE);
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
     * Reads the date by fixed character positions: year from characters 0-3, month from 5-6 and
     * day from 8 to the end. The month is parsed to int to drop a leading zero, so month "07", day
     * "09" and year Y give "09/7/Y", while the day keeps its zero. A string shorter than eight
     * characters or a non-numeric month throws.
     */
    public String formatDate(String date) {
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);
        int intMon = Integer.parseInt(month);
        String day = date.substring(8);
        return (day + "/" + intMon + "/" + year);
    }

    /**
     * Turns a 24-hour "HH:MM..." string into 12-hour form, keeping characters 2-4 (":MM") as they
     * are. Hours 12-23 become PM minus 12, and hour 0 then becomes 12: "13:45:00" gives "1:45 PM",
     * "00:10" gives "12:10 AM", "12:30" gives "12:30 PM".
     */
    public String formatTime(String time) {
        String ap = "AM";
        int hour = Integer.parseInt(time.substring(0, 2));

        if (hour > 11) {
            ap = "PM";
            hour -= 12;
        }

        if (hour == 0) {
            hour = 12;
        }
        return (hour + time.substring(2, 5) + " " + ap);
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

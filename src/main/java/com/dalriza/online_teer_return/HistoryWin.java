/*
 * Shows the signed-in user's win history between two chosen dates, as rows of date/time, game
 * name, win amount and bid number/value. onCreate sets up the four-column header and two date
 * pickers sharing one listener, then restores dates passed in as extras by an earlier search. A
 * worker thread enqueues the request. The response is parsed into parallel per-field lists on the
 * UI thread, and one row is inflated per record. Searching relaunches this activity with the new
 * dates rather than reloading the list in place.
 */
package com.dalriza.online_teer_return;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HistoryWin extends AppCompatActivity {
    /**
     * count is set to the number of records in the last parsed array and sizes both loops.
     * print_to is 1 or 2 and picks the field the shared date listener writes to.
     */
    int count = 0, print_to=1;
    /**
     * Query dates in yyyy-MM-dd. They remain empty strings when no extras were passed, so the
     * initial request sends empty b and c.
     */
    String from="", to="";

    ArrayList<String> unusedList = new ArrayList<>();
    /**
     * Parallel lists indexed by record position and appended in response order. Each activity
     * instance starts them empty because a search always creates a new instance.
     */
    ArrayList<String> gameNameList = new ArrayList<>();
    ArrayList<String> amountList = new ArrayList<>();
    ArrayList<String> typeList = new ArrayList<>();
    ArrayList<String> createDateList = new ArrayList<>();
    ArrayList<String> bidValList = new ArrayList<>();
    ArrayList<String> numberList = new ArrayList<>();
    ArrayList<String> bidValDisplayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_history);

        if(Build.VERSION.SDK_INT>=21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        // The "label" preferences provide the balance text, the server base under "host" and the
        // user id under "userID". A host lacking a scheme makes Request.Builder.url throw, which
        // is only logged at the end of the worker.
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);

        TextView balance = findViewById(R.id.tv_balance);
        balance.setText(mPrefs.getString("Balance", "0"));

        TextView history = findViewById(R.id.title);
        history.setText(Html.fromHtml("<b>Win History"));
        TextView cnth1 = findViewById(R.id.cnt1);
        cnth1.setText(Html.fromHtml("<b>Date / Time"));
        TextView cnth2 = findViewById(R.id.cnt2);
        cnth2.setText(Html.fromHtml("<b>Play Name"));
        TextView cnth3 = findViewById(R.id.cnt3);
        cnth3.setText(Html.fromHtml("<b>Win Coins"));
        // This screen uses a fourth header column; each row's matching fourth cell is made visible
        // when the row is built.
        TextView cnth4 = findViewById(R.id.cnt4);
        cnth4.setText(Html.fromHtml("<b>Bid No./Amount"));

        final TextView loading = findViewById(R.id.loading);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });

        // Shared by both dialogs, so a picker opens on the last date chosen in either field, or on
        // today initially.
        Calendar myCalendar = Calendar.getInstance();

        final EditText from_date = findViewById(R.id.from);
        final EditText to_date = findViewById(R.id.to);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // For example, with print_to 1, choosing 9 January 2024 writes "09-01-2024" into
                // from_date.
                if (print_to == 1) {
                    from_date.setText(sdf.format(myCalendar.getTime()));
                } else {
                    to_date.setText(sdf.format(myCalendar.getTime()));
                }
            }
        };

        findViewById(R.id.from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // print_to has to be set before showing the dialog because the listener consults
                // it only when the user confirms a date.
                print_to = 1;
                DatePickerDialog myDatePickerDialog;
                myDatePickerDialog = new DatePickerDialog(HistoryWin.this,
                        R.style.MyDatePickerStyle, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                myDatePickerDialog.show();
            }
        });

        findViewById(R.id.to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print_to = 2;
                DatePickerDialog myDatePickerDialog;
                myDatePickerDialog = new DatePickerDialog(HistoryWin.this,
                        R.style.MyDatePickerStyle, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                myDatePickerDialog.show();
            }
        });

        // The search button starts a new instance carrying the dates and finishes this one, with a
        // fade transition.
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getApplicationContext(), HistoryWin.class);

                    // outdate needs the full dd-MM-yyyy text. An empty field throws
                    // StringIndexOutOfBoundsException, caught here to show "Select both dates"
                    // without relaunching.
                    intent.putExtra("from", outdate(from_date.getText().toString()));
                    intent.putExtra("to", outdate(to_date.getText().toString()));

                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Select both dates", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Only a search supplies these extras. indate turns "2024-01-09" back into "09-01-2024"
        // for the fields.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
            to = extras.getString("to") ;

            from_date.setText(indate(from));
            to_date.setText(indate(to));
        }


        // Installs a main-thread StrictMode policy that permits every operation, so no violations
        // are reported for work on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // This thread just creates the client and enqueues. OkHttp then performs the call on its
        // dispatcher thread, and this thread finishes immediately.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();

                    // a carries the user id, b the from date and c the to date, joined into the
                    // query string directly.
                    String url = mPrefs.getString("host", "") + "winHistory.php?a="+mPrefs.getString("userID", "")+"&b=" + from+"&c=" + to;
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed call is only logged, so the loading view keeps its layout
                            // text.
                            Log.e("ERROR", e.toString());
                        }
                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // Unsuccessful status codes are ignored, leaving the screen unchanged.
                            if (response.isSuccessful()) {
                                // Read on the callback thread before switching to the UI thread;
                                // the body can be consumed only once.
                                final String body = response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Set before parsing so that an empty result, or an
                                            // exception below, leaves "No Records Found" in view.
                                            loading.setText("No Records Found");

                                            // drop the trailing two characters and close the array
                                            String resString = body;
                                            resString = resString.substring(0, resString.length() - 2);
                                            resString = resString + "]";
                                            Log.e("WinResponse", resString);

                                            // The adjusted text must be a JSON array. Anything
                                            // else makes getAsJsonArray throw, and the outer catch
                                            // logs it while keeping the loading text.
                                            JsonElement root = new JsonParser().parse(resString);
                                            JsonArray jsonArray = root.getAsJsonArray();

                                            count = jsonArray.size();

                                            for (int i = 0; i < count; i++) {

                                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                                                // toString yields the JSON literal with its
                                                // surrounding quotes, and substring(1, length-1)
                                                // removes them, e.g. "\"250\"" becomes 250. A
                                                // missing key returns null, and the resulting
                                                // NullPointerException aborts parsing into the outer
                                                // catch.
                                                gameNameList.add(jsonObject.get("GameName").toString().substring(1, jsonObject.get("GameName").toString().length()-1));
                                                amountList.add(jsonObject.get("Amount").toString().substring(1, jsonObject.get("Amount").toString().length()-1));
                                                typeList.add(jsonObject.get("Type").toString().substring(1, jsonObject.get("Type").toString().length()-1));
                                                createDateList.add(jsonObject.get("CreateDate").toString().substring(1, jsonObject.get("CreateDate").toString().length()-1));
                                                bidValList.add(jsonObject.get("BidVal").toString().substring(1, jsonObject.get("BidVal").toString().length()-1));
                                                numberList.add(jsonObject.get("Number").toString().substring(1, jsonObject.get("Number").toString().length()-1));
                                                bidValDisplayList.add(jsonObject.get("BidVal").toString().substring(1, jsonObject.get("BidVal").toString().length()-1));
                                            }


                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                            // Rows go into ntcontainer, which is empty because
                                            // every search opens a fresh activity.
                                            LinearLayout container = (LinearLayout) findViewById(R.id.ntcontainer);

                                            try {
                                                if (count == 0) {
                                                    loading.setText("No Records Found");
                                                }
                                                final View[] childViews = new View[count];

                                                for (int i = 0; i < count; i++) {
                                                    // Inflated without a parent; the row joins the
                                                    // screen only through addView.
                                                    childViews[i] = inflater.inflate(R.layout.rows, null);
                                                    TextView cnt1 = childViews[i].findViewById(R.id.cnt1);
                                                    TextView cnt2 = childViews[i].findViewById(R.id.cnt2);
                                                    TextView cnt3 = childViews[i].findViewById(R.id.cnt3);
                                                    TextView cnt4 = childViews[i].findViewById(R.id.cnt4);

                                                    // The rows layout serves both history screens, and
                                                    // this one reveals its fourth cell.
                                                    cnt4.setVisibility(View.VISIBLE);

                                                    // breakAfterYear splits the date from the time, so
                                                    // the date sits on its own line inside the cell.
                                                    cnt1.setText(Html.fromHtml(breakAfterYear(createDateList.get(i))));
                                                    cnt2.setText(Html.fromHtml(gameNameList.get(i)));
                                                    cnt3.setText(Html.fromHtml(amountList.get(i)));
                                                    // Combines number and bid value into one cell, e.g.
                                                    // number 45 and bid 10 show as "45/10".
                                                    cnt4.setText(Html.fromHtml(numberList.get(i)+"/"+bidValDisplayList.get(i)));

                                                    container.addView(childViews[i]);
                                                    // The loading view is hidden as soon as the first
                                                    // row is added; with zero records the loop never
                                                    // runs and it stays visible.
                                                    loading.setVisibility(View.GONE);
                                                }
                                            } catch (Throwable t) {
                                                // Errors while building rows are logged only, and
                                                // rows already added remain.
                                                Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                            }
                                        } catch (Exception t) {
                                            loading.setText("No Records Found");
                                            Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (Throwable t) {
                    Log.e("ERROR", t.toString());
                }
            }
        });
        t.start();
    }

    /**
     * yyyy-MM-dd becomes day/month/year with the month's leading zero dropped: "2024-01-09" gives
     * "09/1/2024". The day is everything from index 8.
     */
    public String formatDate(String d){
        return d.substring(8) + "/" + (Integer.parseInt(d.substring(5,7))) + "/" + d.substring(0,4);
    }
    /**
     * 12-hour conversion of an HH:mm prefix. "23:05" gives h=11 and "11:05 PM"; "12:40" gives h=0,
     * which becomes 12, so "12:40 PM".
     */
    public String formatTime(String t){
        String postfix = "AM";
        int h = Integer.parseInt(t.substring(0,2));
        if (Integer.parseInt(t.substring(0,2)) > 11){
            postfix = "PM";
            h = h - 12;
        }
        if (h == 0){
            h = 12;
        }
        return h + t.substring(2,5)+" "+postfix;
    }
    /**
     * yyyy-MM-dd to dd-MM-yyyy. The input must have at least ten characters.
     */
    public String indate(String d){
        return d.substring(8,10) + "-" + d.substring(5,7) + "-" + d.substring(0,4);
    }
    /**
     * dd-MM-yyyy back to yyyy-MM-dd. Input shorter than ten characters throws
     * StringIndexOutOfBoundsException, which the search handler relies on.
     */
    public String outdate(String d){
        return d.substring(6, 10) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2);
    }
    public String ch(String d){
        return d;
    }
    /**
     * Non-empty text is wrapped in small tags after a line break; empty text is returned as is, so
     * no stray break appears.
     */
    public String chk(String d){
        if (d.length() > 0) {
            return "<small><br>" + d + "</small>";
        }else{
            return d;
        }
    }
    // puts a line break after the year so date and time show on separate lines
    public String breakAfterYear(String d){
        // Only years 2018 to 2029 are matched, each followed by a space. "09-01-2024 10:15"
        // becomes "09-01-2024<br>10:15", while a date outside that range is returned unchanged.
        for (int i=2018; i<2030; i++){
            d = d.replace(i + " ", i + "<br>");
        }

        return d;
    }

    void goback() { finish(); }

    /**
     * Back behaves like the back view and only finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        goback();
    }
}

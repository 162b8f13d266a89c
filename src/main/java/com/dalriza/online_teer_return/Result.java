/*
 * Shows lottery results for one game over a date range. The game names come from the "gamesjson"
 * preference, uppercased, stripped of "FR" and "SR" and deduplicated to fill a spinner. A search
 * or a spinner change restarts this activity with "game", "from" and "to" extras. onCreate reads
 * those extras back into Title, from and to before building the request. The response rows are
 * grouped by CreateDate into one table row per date, with a first-round and a second-round value,
 * and inflated into the ntcontainer layout. The date fields hold dd-MM-yyyy text, and indate and
 * outdate convert it to and from the yyyy-MM-dd form carried in the extras and the query.
 */
package com.dalriza.online_teer_return;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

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

public class Result extends AppCompatActivity {

    /**
     * Game name sent as the "d" query parameter and shown in the heading; it defaults to the first
     * game in gamesjson and is replaced by the "game" extra.
     */
    String Title;
    /**
     * Reused: first the number of entries in gamesjson, then overwritten with the number of result
     * rows in the response.
     */
    int count = 0;
    /**
     * Tells the shared date listener which field to fill: 1 for the from field, 2 for the to
     * field; each field's click handler sets it before opening the dialog.
     */
    int print_to = 1;
    /**
     * Hold the yyyy-MM-dd strings from the extras and stay empty without them, so the first
     * request sends empty b and c parameters.
     */
    String from = "";
    String to = "";
    ArrayList<String> gameList = new ArrayList<String>();
    /**
     * Parallel lists: index i of createDates pairs with index i of both value lists, and "XX"
     * marks a round with no value for that date.
     */
    ArrayList<String> createDates = new ArrayList<>();
    ArrayList<String> firstRoundValues = new ArrayList<>();
    ArrayList<String> secondRoundValues = new ArrayList<>();

    public String formatDate(String date) {
        return date.substring(8) + "/" + Integer.parseInt(date.substring(5, 7)) + "/" + date.substring(0, 4);
    }

    public String formatTime(String time) {
        String am = "AM";
        int hour = Integer.parseInt(time.substring(0, 2));
        if (Integer.parseInt(time.substring(0, 2)) > 11) {
            am = "PM";
            hour = hour - 12;
        }
        if (hour == 0)
            hour = 12;
        return hour + time.substring(2, 5) + " " + am;
    }

    /**
     * Rearranges a yyyy-MM-dd string by fixed positions into dd-MM-yyyy, the form the date fields
     * display; it needs at least 10 characters.
     */
    public String indate(String date) {
        return date.substring(8, 10) + "-" + date.substring(5, 7) + "-" + date.substring(0, 4);
    }

    /**
     * Inverse of indate: cuts dd-MM-yyyy by position back into yyyy-MM-dd for the extras and the
     * query.
     */
    public String outdate(String date) {
        return date.substring(6, 10) + "-" + date.substring(3, 5) + "-" + date.substring(0, 2);
    }

    public String ch(String result) {
        return result;
    }

    public String chk(String result) {
        if (result.length() > 0)
            return "<small><br>" + result + "</small>";
        else
            return result;
    }

    public String breakAfterYear(String result) {
        for (int j = 2018; j < 2030; j++)
            result = result.replace(j + " ", j + "<br>");
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Clears every notification this app has posted when the results screen opens.
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
        TextView ivbal = (TextView) findViewById(R.id.tv_balance);
        ivbal.setText(mPrefs.getString("Balance", "0"));

        Spinner dropdown = (Spinner) findViewById(R.id.spinner1);

        // The stored value must be a JSON array with at least one entry: the loop builds the
        // spinner from it, and element 0 supplies the default Title below.
        String resString = mPrefs.getString("gamesjson", "{}");
        String games = "";
        JsonElement root = new JsonParser().parse(resString);//Parse Root Using GSON
        JsonArray jsonArray = root.getAsJsonArray();
        count = jsonArray.size();
        for (int i = 0; i < count; i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            // Each name is unquoted by stripping the first and last characters of toString(),
            // uppercased, and cleared of "FR" and "SR", so "ABC FR" and "ABC SR" both become "ABC
            // " (trailing space kept) and appear once.
            if (!gameList.contains(jsonObject.get("Lottery_Name").toString().substring(1, jsonObject.get("Lottery_Name").toString().length() - 1).toUpperCase().replace("SR", "").replace("FR", ""))) {
                gameList.add(jsonObject.get("Lottery_Name").toString().substring(1, jsonObject.get("Lottery_Name").toString().length() - 1).toUpperCase().replace("FR", "").replace("SR", ""));
                games += jsonObject.get("Lottery_Name").toString().substring(1, jsonObject.get("Lottery_Name").toString().length() - 1).toUpperCase().replace("FR", "").replace("SR", "") + ";";
            }
        }


        JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
        // games is a ";"-joined string, so splitting gives the spinner items in first-seen order,
        // matching gameList.
        String[] items = games.split(";");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);


        TextView view1 = (TextView) findViewById(R.id.search);

        TextView cnth1 = (TextView) findViewById(R.id.cnt1);
        cnth1.setText(Html.fromHtml("<b>Date"));

        TextView cnth2 = (TextView) findViewById(R.id.cnt2);
        cnth2.setText(Html.fromHtml("<b>First Round (FR)"));

        TextView cnth3 = (TextView) findViewById(R.id.cnt3);
        cnth3.setText(Html.fromHtml("<b>Second Round (SR)"));

        final TextView loading = (TextView) findViewById(R.id.loading);

        final Calendar myCalendar = Calendar.getInstance();
        final EditText from_date = (EditText) findViewById(R.id.from);
        final EditText to_date = (EditText) findViewById(R.id.to);

        // One listener serves both fields, and myCalendar is shared, so each dialog opens on the
        // last date picked in either field.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy"; // date format
                // Locale.US keeps ASCII digits in dd-MM-yyyy so that outdate can cut the text by
                // fixed positions.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                if (print_to == 1)
                    from_date.setText(sdf.format(myCalendar.getTime()));
                else
                    to_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        findViewById(R.id.from).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                print_to = 1;
                new DatePickerDialog(Result.this, R.style.MyDatePickerStyle, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.to).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                print_to = 2;
                new DatePickerDialog(Result.this, R.style.MyDatePickerStyle, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // An empty date field makes outdate throw, so the search asks for both dates until both
        // are picked. finish() keeps a single Result on the back stack.
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // A search does not reload in place: it starts a new Result with the converted
                    // dates and the selected game as extras.
                    Intent intent = new Intent(getApplicationContext(), Result.class);
                    intent.putExtra("from", outdate(from_date.getText().toString()));
                    intent.putExtra("to", outdate(to_date.getText().toString()));
                    intent.putExtra("game", dropdown.getSelectedItem().toString());
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Select both dates", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same unquote, uppercase and strip steps as the spinner items, so adapter.getPosition can
        // find the default or passed Title.
        Title = jsonObject.get("Lottery_Name").toString().substring(1, jsonObject.get("Lottery_Name").toString().length() - 1).toUpperCase().replace("FR", "").replace("SR", "");
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
            from_date.setText(indate(from));
        }
        if (getIntent().getStringExtra("to") != null) {
            to = getIntent().getStringExtra("to");
            to_date.setText(indate(to));
        }
        // The spinner is moved to the passed game before its listener is attached, so the
        // restarted screen shows the game it was asked for.
        if (getIntent().getStringExtra("game") != null) {
            Title = getIntent().getStringExtra("game");
            int spinnerPosition = adapter.getPosition(Title);
            dropdown.setSelection(spinnerPosition);
        }

        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The spinner reports its current item once at first layout; comparing it with
                // Title keeps that call from restarting the activity over and over, and only a
                // real change to another game relaunches.
                if (!adapter.getItem(position).equals(Title)) {
                    Intent intent = new Intent(getApplicationContext(), Result.class);
                    intent.putExtra("game", dropdown.getSelectedItem().toString());
                    // Dates are optional on a game change: an empty field makes outdate throw, the
                    // catch swallows it and the new screen starts without that date; "from" can
                    // still be added when only "to" is empty.
                    try {
                        intent.putExtra("from", outdate(from_date.getText().toString()));
                        intent.putExtra("to", outdate(to_date.getText().toString()));
                    } catch (Exception e) {
                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        TextView history = (TextView) findViewById(R.id.title);
        // Title must be non-empty here, because substring(0, 1) throws on an empty string; the
        // result is the full name uppercased with " Results" appended.
        history.setText(Html.fromHtml("<b>" + Title.substring(0, 1).toUpperCase() + Title.substring(1).toUpperCase() + " Results"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goback();
            }
        });
        // permitAll removes StrictMode's checks for the main thread; the request itself still runs
        // through OkHttp's enqueue.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // The user ID, the dates and Title are inserted as the a, b, c and d
                    // parameters exactly as stored, with no conversion.
                    String url = mPrefs.getString("host", "") + "resultslot.php?a=" + mPrefs.getString("userID", "") + "&b=" + from + "&c=" + to + "&d=" + Title;
                    Request request = new Request.Builder().url(url).build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                final String body = response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // This text is set before parsing so it remains if
                                            // anything below throws; it is hidden once the first
                                            // row is added.
                                            loading.setText("No Records Found");
                                            String resString = body;
                                            // The body is cut at its last comma and closed with
                                            // "]", turning "[{..},{..},]" into "[{..},{..}]"; with
                                            // no comma, lastIndexOf returns -1, substring throws,
                                            // and the outer catch leaves "No Records Found".
                                            resString = resString.substring(0, resString.lastIndexOf(","));
                                            resString += "]";
                                            Log.e("Response_result", resString);
                                            JsonElement root = new JsonParser().parse(resString);//Parse Root Using GSON
                                            JsonArray jsonArray = root.getAsJsonArray();
                                            count = jsonArray.size();
                                            for (int i = 0; i < count; i++) {
                                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                                // First pass: one slot per distinct CreateDate in
                                                // first-seen order, with both rounds set to "XX"
                                                // until filled.
                                                if (!createDates.contains(jsonObject.get("CreateDate").toString().substring(1, jsonObject.get("CreateDate").toString().length() - 1))) {
                                                    createDates.add(jsonObject.get("CreateDate").toString().substring(1, jsonObject.get("CreateDate").toString().length() - 1));
                                                    firstRoundValues.add("XX");
                                                    secondRoundValues.add("XX");
                                                }
                                            }
                                            for (int i = 0; i < count; i++) {
                                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                                if (createDates.contains(jsonObject.get("CreateDate").toString().substring(1, jsonObject.get("CreateDate").toString().length() - 1))) {
                                                    // Second pass: a row whose uppercased GameName
                                                    // contains "FR" fills its date's first-round slot,
                                                    // and any other row fills the second-round slot; a
                                                    // later row for the same date and round overwrites
                                                    // an earlier one.
                                                    if(jsonObject.get("GameName").toString().substring(1, jsonObject.get("GameName").toString().length() - 1).toUpperCase().contains("FR")){
                                                        firstRoundValues.set(createDates.indexOf(jsonObject.get("CreateDate").toString().substring(1, jsonObject.get("CreateDate").toString().length() - 1)), jsonObject.get("Value").toString().substring(1, jsonObject.get("Value").toString().length() - 1));
                                                    }
                                                    else{
                                                        secondRoundValues.set(createDates.indexOf(jsonObject.get("CreateDate").toString().substring(1, jsonObject.get("CreateDate").toString().length() - 1)), jsonObject.get("Value").toString().substring(1, jsonObject.get("Value").toString().length() - 1));
                                                    }
                                                }
                                            }
                                            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            LinearLayout container = (LinearLayout) findViewById(R.id.ntcontainer);

                                            try {
                                                // With zero rows the message stays and the loop
                                                // below adds nothing.
                                                if (count == 0) {
                                                    loading.setText("No Records Found");
                                                }
                                                View[] childViews = new View[createDates.size()];

                                                for (int i = 0; i < createDates.size(); i++) {
                                                    // Each date gets a freshly inflated rows layout,
                                                    // added to ntcontainer in the order of createDates.
                                                    childViews[i] = inflater.inflate(R.layout.rows, null);
                                                    TextView cnt1 = (TextView) childViews[i].findViewById(R.id.cnt1);

                                                    TextView cnt2 = (TextView) childViews[i].findViewById(R.id.cnt2);
                                                    TextView cnt3 = (TextView) childViews[i].findViewById(R.id.cnt3);
                                                    final LinearLayout layout = (LinearLayout) childViews[i].findViewById(R.id.line);
                                                    final LinearLayout layout1 = (LinearLayout) childViews[i].findViewById(R.id.line2);


                                                    // Html.fromHtml renders any markup in the values;
                                                    // plain text is shown as it is.
                                                    cnt1.setText(Html.fromHtml(createDates.get(i)));
                                                    cnt2.setText(Html.fromHtml((firstRoundValues.get(i))));
                                                    cnt3.setText(Html.fromHtml((secondRoundValues.get(i))));

                                                    container.addView(childViews[i]);
                                                    loading.setVisibility(View.GONE);
                                                }
                                            } catch (Throwable t) {
                                                // Only the first stack frame and the message are
                                                // logged for a failure while building rows.
                                                Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                            }

                                        } catch (Exception t) {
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
     * Back goes to Splash only when this screen was started with a "title" extra. The relaunches
     * from the search button and the spinner pass only game and dates, so after either one back
     * simply finishes.
     */
    void goback() {
        if (getIntent().getStringExtra("title") != null) {
            startActivity(new Intent(this, Splash.class));
            finish();
        } else
            finish();
    }

    @Override
    public void onBackPressed() {

        goback();
    }
}

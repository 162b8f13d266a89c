/*
 * Drives a jodi betting screen: a 5-column grid of amount boxes, a list of bids already placed
 * today, and a live countdown to the game's close. Settings and state are shared through the
 * "label" preferences file (host, user and game IDs, balance, limits), and server calls go through
 * OkHttp with UI work posted back to the main thread. At start-up the screen fetches the balance,
 * today's bids and the per-number maximum-limit list. Submitting validates the grid in
 * Start_Bidding, may show confirmation or limit dialogs, and then sends the bids through
 * BidPlaceRunnable; a successful placement restarts the screen. Checked rows of today's list can
 * be deleted, which refreshes the list and the balance.
 */
package com.dalriza.online_teer_return;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalriza.online_teer_return.Adapter.Jodi_Play_Adapter;
import com.dalriza.online_teer_return.Adapter.Jodi_Today_Played_Bid_Adapter;
import com.dalriza.online_teer_return.Adapter.Place_Bid_Adapter;
import com.dalriza.online_teer_return.Model.BidModel;
import com.dalriza.online_teer_return.Model.MaxBoxLimitModel;
import com.dalriza.online_teer_return.Model.TodayPlayedClassModel;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Jodi_Play_Activity extends AppCompatActivity  {
    LinearLayout LL_Submit;
    TextView total,tv_name,tv_number,tv_date,tv_no_play;
    RecyclerView recyclerView,recyclerView_today_played;
    /**
     * One amount string per grid position (100 entries, all "0" at start), written by Update_Total
     * and summed for the total label; every entry must stay parseable as an int or summing throws.
     */
    ArrayList<String> list =new ArrayList<String>(Collections.nCopies(100, "0"));
    Jodi_Play_Adapter jodi_play_adapter;
    Jodi_Today_Played_Bid_Adapter jodi_today_played_bid_adapter;
    LinearLayout Container;
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * Latch for the countdown: set to 1 the first time the remaining time reaches zero, so goback
     * runs once even though the tick keeps firing until the activity is destroyed.
     */
    int close=0;
    /**
     * Rows of today's placed bids, refilled by Set_Today_Bid; the same list instance is handed to
     * both adapters, and the delete handlers pair its index i with child i of the today-played
     * RecyclerView.
     */
    ArrayList<TodayPlayedClassModel> todayPlayed_List = new ArrayList<>();
    LottieAnimationView tv_delete_all;
    CheckBox check_all;
    /**
     * Per-number entries from maxlimit.php, cleared and refilled by Get_Jodi_Max_Bid;
     * Start_Bidding matches them by the box number shown in each cell to check the daily cap.
     */
    ArrayList<MaxBoxLimitModel> maxBoxLimit_list = new ArrayList<>();
    /**
     * Rows for the limit dialogs, rebuilt on each Start_Bidding pass; Set_Max_bid and Set_Min_bid
     * read the remaining amount from row i to refill the i-th listed box.
     */
    ArrayList<BidModel> bidModelArrayList = new ArrayList<>();
    /**
     * False until the first max-limit fetch completes (success, error or failure). While false, a
     * completed fetch only loads the list; once true, a completed fetch goes on into
     * Start_Bidding, which is how the submit path continues.
     */
    boolean maxLimitFetched = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_play);
        activity = this;

        // One dialog serves loading, placing and deleting; each caller sets the message before
        // showing it, and it cannot be cancelled by the user, so every network path must dismiss
        // it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Placing Bids...");
        progressDialog.setCancelable(false);
        tv_no_play = findViewById(R.id.no_play);
        LL_Submit = findViewById(R.id.submit);
        tv_delete_all = findViewById(R.id.tv_delete_all);
        check_all = findViewById(R.id.all_check);

        recyclerView_today_played  = findViewById(R.id.RecyclerView_today_played);
        recyclerView_today_played.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration_today_played = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        dividerItemDecoration_today_played.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        recyclerView_today_played.addItemDecoration(dividerItemDecoration_today_played);

        Container = findViewById(R.id.ntcontainer);

        recyclerView = findViewById(R.id.RecyclerView);
        // Five columns, so grid child index i sits at row i / 5, column i % 5; Start_Bidding and
        // Set_Min_bid/Set_Max_bid treat the child index as the box number.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,5));
        recyclerView.setNestedScrollingEnabled(true);

        // The adapter receives the same list objects held in these fields, so later clear/addAll
        // calls followed by notifyDataSetChanged show new data without building a new adapter.
        jodi_play_adapter = new Jodi_Play_Adapter(list,this,maxBoxLimit_list,todayPlayed_List);

        recyclerView.setAdapter(jodi_play_adapter);

        // Mode 0 is Context.MODE_PRIVATE; this preferences file is the shared store that every
        // method here reads from and writes back into.
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        final SharedPreferences.Editor mEditor = mPrefs.edit();

        tv_name = findViewById(R.id.tv_name);
        tv_number = findViewById(R.id.tv_number);
        tv_date = findViewById(R.id.tv_time);

        tv_name.setText(mPrefs.getString("Username", "temp"));
        tv_number.setText(mPrefs.getString("Phone", "temp"));
        // The date label is formatted once at creation and is not refreshed by the one-second
        // tick.
        String current_date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        tv_date.setText(Html.fromHtml(current_date));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });

        // Lifts StrictMode thread checks for the main thread; all requests below are still sent
        // asynchronously through OkHttp enqueue.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        LL_Submit.setEnabled(true);
        LL_Submit.setBackground(getDrawable(R.drawable.circular2));

        // A non-zero jodiMaxValOff makes submission fetch the max-limit list again first;
        // Get_Jodi_Max_Bid then calls Start_Bidding itself once that fetch completes, if
        // maxLimitFetched is already true. With the flag at zero, validation runs at once against
        // the list already held.
        LL_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences mPrefs = getSharedPreferences("label", 0);
                // The stored value is parsed as an int, so a missing key gives 0 (direct bidding)
                // and a non-numeric value throws inside the click handler.
                int jodiMaxValOff = Integer.parseInt(mPrefs.getString("jodiMaxValOff", "0"));
                if (jodiMaxValOff !=0) {
                    progressDialog.show();
                    Get_Jodi_Max_Bid();
                }else {
                    Start_Bidding();
                }
            }
        });
        TextView title =  findViewById(R.id.title);
        String gn = mPrefs.getString("gamename", "");
        // The stored game name is URL-decoded and then rendered as HTML for the title.
        title.setText(Html.fromHtml(URLDecoder.decode(gn)));
        total = findViewById(R.id.total);
        final TextView closes = findViewById(R.id.timeout);
        final TextView bal = findViewById(R.id.balance);
        bal.setText(Html.fromHtml("<b><font color=#FFFFFFFF>" + mPrefs.getString("Balance", "0.00")));
        closes.setText(Html.fromHtml("Closing Time : <b><font color=#FF6347>" + mPrefs.getString("PlayEndTime", "00:00")));
        // Start-up balance fetch: it only writes Balance into preferences, and the one-second tick
        // copies that value to the balance label.
        OkHttpClient mClient = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "findBalance.php?a=" + mPrefs.getString("userID", "0");
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read on OkHttp's thread, because view and preference work
                    // happens in the posted Runnable on the UI thread.
                    final String resString = response.body().string();
                    Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("JSON", resString);
                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                // A body without a "Balance" key, or one that is not JSON, is only
                                // logged, and the stored balance stays as it was.
                                mEditor.putString("Balance", jsonObject.get("Balance").toString()).apply();
                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });
                }
            }
        });
        // Handler on the main thread; tick reschedules itself first, so it runs about once a
        // second until isDestroyed() stops the chain.
        final Handler handler = new Handler();
        final java.lang.Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                handler.postDelayed(this, 1000);
                // A "quit" preference set to "true" closes this screen on the next tick.
                if (mPrefs.getString("quit", "false").equals("true")) {
                    finish();
                }
                bal.setText(Html.fromHtml("<b><font color=#FFFFFFFF> " + mPrefs.getString("Balance", "0.00")));
                // The stored balance is rounded to a whole number and written back, e.g. "152.6"
                // becomes "153", so later Integer.parseInt reads of Balance see an integer; the
                // label above still shows the unrounded value for this tick.
                float abc = Float.parseFloat(mPrefs.getString("Balance", "0.0"));
                int round = Math.round(abc);
                mEditor.putString("Balance", "" + round).apply();
                try {
                    final String endt = mPrefs.getString("endt", "");
                    // Pattern kk gives hours 1–24. Current, end, start and the two day-boundary
                    // times are all parsed with the same pattern, so they fall on the same epoch
                    // day and only the time of day is compared.
                    final String curt = new SimpleDateFormat("kk:mm:ss").format(new Date());
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm:ss");
                    Date current_time = simpleDateFormat.parse(curt);
                    Date end_time = simpleDateFormat.parse(endt);
                    // A missing "startt" or "endt" is parsed as an empty string, which throws
                    // ParseException, so the catch shows the fixed closing time instead of a
                    // countdown.
                    Date start_time = simpleDateFormat.parse(mPrefs.getString("startt", ""));
                    Date today_end = simpleDateFormat.parse("23:59:59");
                    Date tom_start = simpleDateFormat.parse("00:00:00");

                    // A PlayEndTime without "AM" is taken as a same-day close, so the remaining
                    // time is simply end minus now.
                    if (!mPrefs.getString("PlayEndTime", "").contains("AM")) {
                        // Example: end 18:30:00, now 17:05:20 gives 5,080,000 ms, which splits
                        // into 1 h, 24 min and 40 s and is shown as "01:24:40".
                        long difference = end_time.getTime() - current_time.getTime();
                        long diffSeconds = difference / 1000 % 60;
                        long diffMinutes = difference / (60 * 1000) % 60;
                        long diffHours = difference / (60 * 60 * 1000) % 24;
                        // Zero or negative time left closes the screen; setting close first keeps
                        // goback from running again on later ticks.
                        if (difference <= 0 && close == 0) {
                            close = 1;

                            goback();
                        }
                        closes.setText(Html.fromHtml("Time Left : <b><font color=#FFFFFFFF>" + twoDigits(diffHours + "") + ":" + twoDigits(diffMinutes + "") + ":" + twoDigits(diffSeconds + "")));
                    } else {
                        // closing time falls after midnight: once the clock is past the evening start, the close is tomorrow (time left today plus time into tomorrow)
                        long difference1 = today_end.getTime() - current_time.getTime();
                        // Time from midnight to the close. Example: start 20:00:00, end 01:30:00,
                        // now 22:00:00 gives difference1 = 1:59:59 and difference2 = 1:30:00, so
                        // the display reads "03:29:59".
                        long difference2 = end_time.getTime() - tom_start.getTime();
                        long difference = end_time.getTime() - current_time.getTime();
                        // The wrap-around sum is used only when the window starts after it ends
                        // and the clock has reached the start. Past midnight, e.g. now 00:45:00
                        // with end 01:30:00, the plain difference of 45 minutes is used.
                        if (start_time.after(end_time) && !current_time.before(start_time)) {
                            difference = difference1 + difference2;
                        }
                        long diffSeconds = difference / 1000 % 60;
                        long diffMinutes = difference / (60 * 1000) % 60;
                        long diffHours = difference / (60 * 60 * 1000) % 24;
                        if (difference <= 0 && close == 0) {
                            close = 1;
                            goback();
                        }
                        closes.setText(Html.fromHtml("Time Left : <b><font color=#FFFFFFFF>" + twoDigits(diffHours + "") + ":" + twoDigits(diffMinutes + "") + ":" + twoDigits(diffSeconds + "")));
                    }

                } catch (ParseException e) {
                    // Any unparseable time shows the static closing time in place of the
                    // countdown; ticking continues, so the display recovers once the values parse.
                    closes.setText(Html.fromHtml("Closing Time : <b><font color=#FFFFFFFF>" + mPrefs.getString("PlayEndTime", "00:00")));
                }

            }
        };
        handler.postDelayed(tick, 1000);

        // Loads today's played bids for this user and game into todayPlayed_List.
        Set_Today_Bid();

        // Both branches collect the checked rows in the same way; they differ only in the toast
        // shown when nothing is checked.
        tv_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check_all.isChecked()){
                    // One-element arrays let the dialog's anonymous listener change the collected
                    // strings after the loop.
                    final String[] delete_bid = {""};
                    final String[] delete_bid_Pos = {""};
                    // Only attached child views are visited, and child i is paired with
                    // todayPlayed_List item i, so this relies on child positions matching list
                    // positions.
                    for (int i = 0; i < recyclerView_today_played.getChildCount(); i++) {
                        CheckBox checkBox = recyclerView_today_played.getChildAt(i).findViewById(R.id.check);
                        if(checkBox.isChecked()){
                            // Builds comma lists with a trailing comma, e.g. IDs 14 and 27 at rows
                            // 0 and 3 give "14,27," and "0,3,"; the Yes handler strips the last
                            // comma before the call.
                            delete_bid[0] += todayPlayed_List.get(i).getId() + ",";
                            delete_bid_Pos[0] += i + ",";
                        }
                    }
                    if(!delete_bid[0].equals("")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Delete");
                        builder.setMessage("Are you sure you want to delete Bids");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                delete_bid[0] = delete_bid[0].substring(0, delete_bid[0].length() - 1);
                                delete_bid_Pos[0] = delete_bid_Pos[0].substring(0, delete_bid_Pos[0].length() - 1);
                                Delete_Bid_API_Call(delete_bid[0], delete_bid_Pos[0]);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }else {
                        Toast.makeText(activity, "Please select atleast one", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    final String[] delete_bid = {""};
                    final String[] delete_bid_Pos = {""};
                    for (int i = 0; i < recyclerView_today_played.getChildCount(); i++) {

                        CheckBox checkBox = recyclerView_today_played.getChildAt(i).findViewById(R.id.check);
                        if(checkBox.isChecked()){
                            delete_bid[0] += todayPlayed_List.get(i).getId() + ",";
                            delete_bid_Pos[0] += i + ",";
                        }
                    }

                    if(!delete_bid[0].equals("")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setTitle("Delete");
                        builder.setMessage("Are you sure you want to delete Bids");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                delete_bid[0] = delete_bid[0].substring(0, delete_bid[0].length() - 1);
                                delete_bid_Pos[0] = delete_bid_Pos[0].substring(0, delete_bid_Pos[0].length() - 1);
                                Delete_Bid_API_Call(delete_bid[0], delete_bid_Pos[0]);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }else {
                        // Unchecked mode with nothing selected: "Select First" when bids exist,
                        // otherwise the same prompt as the checked branch.
                        if (todayPlayed_List.size() > 0) {
                            Toast.makeText(activity, "Select First", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity, "Please select atleast one", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Toggles the checkboxes of currently attached rows only; rows bound later take whatever
        // state their adapter gives them.
        check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < recyclerView_today_played.getChildCount(); i++) {
                        CheckBox checkBox = recyclerView_today_played.getChildAt(i).findViewById(R.id.check);
                        checkBox.setChecked(true);
                    }
                } else {
                    for (int i = 0; i < recyclerView_today_played.getChildCount(); i++) {
                        CheckBox checkBox = recyclerView_today_played.getChildAt(i).findViewById(R.id.check);
                        checkBox.setChecked(false);
                    }
                }
            }
        });
        // Second balance request; unlike the start-up one above, its callback also updates the
        // balance label directly.
        Set_Balence();

        // First max-limit fetch: with maxLimitFetched still false, it only fills maxBoxLimit_list
        // and refreshes the grid, and does not start bidding.
        Get_Jodi_Max_Bid();
    }

    /**
     * Sends a comma list of bid IDs to deletejodi.php. A worker thread posts to the UI thread,
     * which enqueues the request; the response is handled on OkHttp's thread, and UI work is
     * posted back again. A "true" status refreshes today's bids and the balance; any other status
     * text is shown as a toast.
     */
    private void Delete_Bid_API_Call(final String delete_bid, String delete_bid_Pos) {
        Log.e("eeeeeeee",delete_bid);
        progressDialog.setMessage("Deleting Bids");
        progressDialog.show();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SharedPreferences mPrefs = getSharedPreferences("label", 0);
                            // The user ID falls back to "19" when missing; a non-numeric stored
                            // value throws and lands in the outer catch, which dismisses the
                            // dialog.
                            int userid = Integer.parseInt(getSharedPreferences("label", 0).getString("userID","19"));
                            int id = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid","00"));
                            OkHttpClient mClient = new OkHttpClient();
                            String url = mPrefs.getString("host", "") + "deletejodi.php?a=" + userid + "&b=" + delete_bid;
                            Log.e("eeeeeee","url  "+url);
                            Request request = new Request.Builder().url(url).build();

                            mClient.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Network failure: the dialog must be dismissed here,
                                            // or the non-cancelable dialog would stay up.
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "No Delete Coin", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {
                                    if (response.isSuccessful()) {

                                        final String resString = response.body().string();
                                        Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("JSON1", " res  " + resString);
                                                try {
                                                    progressDialog.dismiss();
                                                    JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                    Log.e("eeeeeee"," res  "+resString);
                                                    // The status is compared as text, so a JSON boolean
                                                    // true and the string "true" both count as success.
                                                    if (jsonObject.get("status").toString().equals("true")) {
                                                        Set_Today_Bid();
                                                        Set_Balence();
                                                    } else {
                                                        Log.e("eeeeeee", " else  ");
                                                        Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (Throwable t) {
                                                    progressDialog.dismiss();
                                                    Log.e("eeeeeee"," jj  "+t.toString());
                                                }
                                            }
                                        });
                                    } else {
                                        // An error HTTP status only dismisses the dialog and logs,
                                        // with no message to the user and no list refresh.
                                        progressDialog.dismiss();
                                        Log.e("eeeeeee"," unsuss  "+response.toString());
                                    }
                                }
                            });
                        } catch (Throwable t) {
                            Log.e("ERROR", t.toString());
                            progressDialog.dismiss();
                            Log.e("eeeeeee"," jj  "+t.toString());
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Fetches the balance, stores it as the "Balance" preference and shows it; parse failures are
     * logged and leave both the preference and the label unchanged.
     */
    private void Set_Balence() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient mClient = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "findBalance.php?a=" + mPrefs.getString("userID", "0");
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("JSON", resString);
                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                mEditor.putString("Balance", jsonObject.get("Balance").toString()).apply();
                                TextView bal = findViewById(R.id.balance);
                                bal.setText(Html.fromHtml("<b><font color=#FFFFFFFF>" + mPrefs.getString("Balance", "0.00")));
                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The list is cleared before the request, so until the response arrives the shared list is
     * empty; on a failed request it stays empty and the views are not refreshed.
     */
    private void Set_Today_Bid() {
        todayPlayed_List.clear();
        SharedPreferences mPrefs = getSharedPreferences("label", 0);

        int userid = Integer.parseInt(getSharedPreferences("label", 0).getString("userID","19"));
        int id = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid","00"));
        OkHttpClient mClient = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "bidlist.php?a=" + userid + "&b=" + id+ "&c=jodi";
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {

                    final String resString = response.body().string();
                    Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The server signals no bids with this exact plain-text body,
                                // which is not JSON, so it is checked before any parsing.
                                if (resString.equals("Not Played Yet")) {
                                    tv_no_play.setVisibility(View.VISIBLE);
                                    tv_no_play.setText("Not Played Yet");
                                    recyclerView_today_played.setVisibility(View.GONE);

                                }else {
                                    // drop the last two characters and close the JSON array
                                    String ss = resString;
                                    // The body must end with two characters that are replaced by a
                                    // closing bracket; any body that then fails to parse into the
                                    // model list drops into the catch, which shows the empty
                                    // state.
                                    ss = ss.substring(0, ss.length() - 2);
                                    ss = ss+"]";
                                    Log.e("JSON1",ss);
                                    Gson gson = new Gson();
                                    ArrayList<TodayPlayedClassModel> lstArrayList = (gson.fromJson(ss,
                                            new TypeToken<List<TodayPlayedClassModel>>(){}.getType()));
                                    todayPlayed_List.addAll(lstArrayList);

                                    // A new adapter is built on every refresh rather than
                                    // notifying the old one, because the list contents were
                                    // replaced wholesale.
                                    jodi_today_played_bid_adapter = new Jodi_Today_Played_Bid_Adapter(todayPlayed_List,activity);
                                    recyclerView_today_played.setAdapter(jodi_today_played_bid_adapter);
                                    // The grid adapter holds the same todayPlayed_List, so it is
                                    // notified to rebind against the new rows.
                                    jodi_play_adapter.notifyDataSetChanged();

                                    // A parsed but empty array also shows the "Not Played Yet"
                                    // text.
                                    if (todayPlayed_List.size()>0){
                                        tv_no_play.setVisibility(View.GONE);
                                    }else {
                                        tv_no_play.setVisibility(View.VISIBLE);
                                        tv_no_play.setText("Not Played Yet");
                                    }
                                }
                            } catch (Throwable t) {
                                // Any parse or binding failure falls back to the empty state and
                                // hides the list.
                                Log.e("ERROR", t.toString());
                                tv_no_play.setVisibility(View.VISIBLE);
                                tv_no_play.setText("Not Played Yet");
                                recyclerView_today_played.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches per-number limit data for this game and jodi type. Its completion paths (success,
     * error status, failure, parse error) either finish the first load or, once maxLimitFetched is
     * true, go on into Start_Bidding, so submission never waits on a failed fetch.
     */
    private void Get_Jodi_Max_Bid() {

        // The loading message is shown only on the first fetch; when called from the submit
        // button, the dialog was already shown by the click handler.
        if (!maxLimitFetched){
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        // Cleared before the request, so a failed fetch leaves the list empty and Start_Bidding
        // then skips the per-number cap check.
        maxBoxLimit_list.clear();
        SharedPreferences mPrefs = getSharedPreferences("label", 0);

        int userid = Integer.parseInt(getSharedPreferences("label", 0).getString("userID","19"));
        int id = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid","00"));
        OkHttpClient mClient = new OkHttpClient();
        // Game ID from "gameid" (default "00" parses to 0); the user ID parsed above is not part
        // of this URL.
        String url = mPrefs.getString("host", "") + "maxlimit.php?a=" + id+ "&b=jodi";
        Request request = new Request.Builder().url(url).build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());

                Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure during the first load only ends the loading state; a later
                        // failure still goes on to bidding with an empty limit list.
                        if (!maxLimitFetched){
                            maxLimitFetched = true;
                            jodi_play_adapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                        }else {
                            progressDialog.dismiss();
                            Start_Bidding();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {

                    final String resString = response.body().string();
                    Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // drop the last two characters and close the JSON array
                                String ss = resString;
                                // Same two-character trim as the today's-bids response; a
                                // malformed body throws and is handled by the catch below.
                                ss = ss.substring(0, ss.length() - 2);
                                ss = ss+"]";

                                Log.e("eeeeeeeeeeeeeee",ss);

                                Gson gson = new Gson();
                                ArrayList<MaxBoxLimitModel> lstArrayList = (gson.fromJson(ss,
                                        new TypeToken<List<MaxBoxLimitModel>>(){}.getType()));


                                // First completion loads the list and redraws the grid; later
                                // completions store the list and run validation. Both sub-branches
                                // call Start_Bidding, and the size check only decides whether rows
                                // are added.
                                if (!maxLimitFetched){
                                    maxLimitFetched = true;
                                    maxBoxLimit_list.addAll(lstArrayList);
                                    jodi_play_adapter.notifyDataSetChanged();
                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();
                                    if (lstArrayList.size()>0){
                                        maxBoxLimit_list.addAll(lstArrayList);
                                        Start_Bidding();
                                    }else {
                                        Start_Bidding();
                                    }
                                }

                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());

                                if (!maxLimitFetched){
                                    maxLimitFetched = true;
                                    jodi_play_adapter.notifyDataSetChanged();
                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();
                                    Start_Bidding();
                                }
                            }
                        }
                    });
                } else {
                    // an error status: as a failed request, the dialog goes and bidding goes on
                    response.close();
                    // Calling onFailure directly reuses its dialog and bidding logic for HTTP
                    // error statuses; closing the response first releases the unread body.
                    onFailure(call, new IOException(response.toString()));
                }
            }
        });

    }

    /**
     * Validates the grid and places bids in two passes over the attached cells. Pass one checks
     * each amount against the min/max bid, checks the per-number cap from maxBoxLimit_list, and
     * counts filled boxes and the total. The checks then go in order: box count, min/max errors,
     * the cap dialog, an empty total, the balance. Pass two sums today's played amounts per box
     * against jodivalue and builds the bid string, sending it directly or after a confirmation
     * dialog.
     */
    private void Start_Bidding() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);

        // Largest number of boxes allowed in one submission; with the default "0", any filled box
        // triggers alertmax.
        int maxBoxes = Integer.parseInt(mPrefs.getString("jodiboxes", "0"));

        int total = 0;
        int filledBoxes = 0;
        String min_bid_str = "";
        String max_bid_str = "";
        String bidValues = "";

        // Daily ceiling per number, compared against the amount already recorded for that number
        // in maxBoxLimit_list.
        int All_Max = Integer.parseInt(mPrefs.getString("jodiMaxAmount", "0"));
        // Per-bid maximum, also used in pass two as the daily ceiling per box against today's
        // played amounts.
        final int check_m  = Integer.parseInt(mPrefs.getString("jodivalue", "0"));
        // One-element array so the dialog listener can strip the trailing comma and read the
        // result.
        final String[] m_w_bid = {""};

        bidModelArrayList.clear();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            EditText e2 = (EditText) recyclerView.getChildAt(i).findViewById(R.id.b_value);
            TextView b_no_textview = recyclerView.getChildAt(i).findViewById(R.id.b_no);
            String currentBet = e2.getText().toString();
            String b_no = b_no_textview.getText().toString();


            // Empty and "0" cells are skipped; any other non-integer text makes Integer.parseInt
            // throw.
            if (!currentBet.equals("0") && !currentBet.equals("")) {
                // Box labels come from the child index, e.g. minBidAmount 10 and 5 typed in child
                // 7 adds "07," to min_bid_str; 600 against jodivalue 500 adds to max_bid_str
                // instead.
                if (Integer.parseInt(currentBet) < Integer.parseInt(mPrefs.getString("minBidAmount", "1"))) {
                    min_bid_str = min_bid_str + padBoxNumber(i+"") + ",";
                } else if (Integer.parseInt(currentBet) > Integer.parseInt(mPrefs.getString("jodivalue", "1")))
                 {
                    max_bid_str = max_bid_str + padBoxNumber(i+"") + ",";
                }

                // per-box maximum amount check
                if(maxBoxLimit_list.size()>0){
                    for (int m = 0; m <maxBoxLimit_list.size() ; m++) {

                        // Matching uses the number text shown in the cell (b_no), not the child
                        // index.
                        if (maxBoxLimit_list.get(m).getNumber().equals(b_no)){
                            int mm = Integer.parseInt(maxBoxLimit_list.get(m).getAmount());
                            // Remaining allowance. Example: All_Max 1000, 900 already played, bet
                            // 150 gives r = 100; 150 > 100, so a row (b_no, "900", "100", "1000")
                            // is added and b_no is appended to m_w_bid.
                            int r = All_Max - mm;

                            if((Integer.parseInt(currentBet))> r)
                            {

                                BidModel bidModel = new BidModel(b_no,
                                        padBoxNumber(Integer.parseInt(maxBoxLimit_list.get(m).getAmount())+""),
                                        padBoxNumber(r+""),
                                        padBoxNumber(All_Max+""));
                                bidModelArrayList.add(bidModel);

                                m_w_bid[0] = m_w_bid[0] + b_no+",";
                            }
                        }

                    }
                }

                // Flagged boxes still count toward total, bidValues and filledBoxes.
                total = total + Integer.parseInt(currentBet);
                bidValues += currentBet + ";";
                filledBoxes = filledBoxes + 1;
            }
        }

        // The box-count limit is checked before any amount errors are reported.
        if (filledBoxes > maxBoxes) {
            alertmax();
        } else {
            String er_msg = "", er_msg1 = "", er_msg2 = "";
            // The bid dialogs run only when no box broke the min/max rule; otherwise the else
            // branch lists the offending boxes.
            if (min_bid_str.equals("") && max_bid_str.equals("")) {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_bid_place, null);
                RecyclerView recyclerView_bid = dialogView.findViewById(R.id.RecyclerView);
                recyclerView_bid.setLayoutManager(new LinearLayoutManager(activity));

                TextView tv_text1 = dialogView.findViewById(R.id.tv_text1);
                TextView tv_text2 = dialogView.findViewById(R.id.tv_text2);
                TextView tv_played = dialogView.findViewById(R.id.cnt2);
                // The played counter is hidden for the cap dialog and shown again for the pass-two
                // dialog.
                tv_played.setVisibility(View.GONE);

                // If any number is over its daily ceiling, only the cap dialog is shown and
                // nothing is sent; Ok refills those boxes with their remaining amounts, and the
                // method returns with submit re-enabled.
                if (!m_w_bid[0].equals("")) {
                    Place_Bid_Adapter place_bid_adapter = new Place_Bid_Adapter(bidModelArrayList,activity,"Max");
                    recyclerView_bid.setAdapter(place_bid_adapter);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    String ss = "";
                    if(m_w_bid[0].split(",").length >2)
                    {
                         ss = m_w_bid[0].substring(0, m_w_bid[0].length() - 1);
                        ss = ss+"\nTheses Box Reached Maximum Played Value Today, You Can not Play More Today.";
                    }
                    else
                    {
                        ss = m_w_bid[0].substring(0, m_w_bid[0].length() - 1);
                        ss = ss+"\nThis Box Reached Maximum Played Value Today, You Can not Play More Today.";
                    }

                    builder.setView(dialogView);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removes the trailing comma so that splitting in Set_Max_bid yields
                            // only numbers.
                            m_w_bid[0] =  m_w_bid[0].substring(0, m_w_bid[0].length() - 1);
                            Set_Max_bid(m_w_bid[0],bidModelArrayList);
                            dialogInterface.dismiss(); }
                    });
                    builder.show();
                    LL_Submit.setEnabled(true);
                    LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                    return;
                }


                    // Reached only with a zero total, i.e. no cell held a non-zero amount.
                    if (total < 1) {
                        Toast.makeText(getApplicationContext(), "No Numbers are Selected", Toast.LENGTH_SHORT).show();
                        LL_Submit.setEnabled(true);
                        LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                        return;
                    }
                    // Balance is parsed as an int; the one-second tick keeps it rounded to a whole
                    // number in preferences.
                    if (Integer.parseInt(mPrefs.getString("Balance", "0")) < total) {
                        alertoffer();
                        LL_Submit.setEnabled(true);
                        LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                        return;
                    }

                String bids = "";
                final String[] w_bid = {""};
                String w_bid_table = "B.No\t\t\tPlayed\t\t\tRemaining\t\t\tMaximum\n";
                // Both labels state the same per-number maximum from jodivalue.
                tv_text1.setText("MAXIMUM BID AMOUNT FOR EACH NUMBER IS "+ check_m );
                tv_text2.setText("HAR NUMBER KA MAXIMUM BID VALUE "+ check_m );
                tv_played.setVisibility(View.VISIBLE);
                // Pass-one rows are discarded, so the dialog and Set_Min_bid see only pass-two
                // rows.
                bidModelArrayList.clear();

                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    EditText e2 = (EditText) recyclerView.getChildAt(i).findViewById(R.id.b_value);
                    String currentBet = e2.getText().toString();

                    if (!currentBet.equals("0") && !currentBet.equals("")) {

                     // amount already played today on this box
                     int c = 0;
                     // Sums every entry of today's list whose number equals this box's padded
                     // index. Example: entries "07" 200 and "07" 150 give c = 350; with check_m
                     // 500, r = 150, so a bet of 200 is flagged and a bet of 100 is added to bids.
                     for (int j = 0; j < todayPlayed_List.size(); j++) {
                            if (todayPlayed_List.get(j).getNumber().equals(padBoxNumber(i+""))) {
                                c = c + Integer.parseInt(todayPlayed_List.get(j).getAmount());
                            }
                        }

                        int r = check_m- c;

                        if((Integer.parseInt(currentBet))> r)
                        {

                            // Row values are zero-padded strings, e.g. ("07", "350", "150",
                            // "500"); Set_Min_bid later writes getRemaining() back into the cell.
                            BidModel bidModel = new BidModel(padBoxNumber(i+""),
                                    padBoxNumber(c+""),
                                    padBoxNumber(r+""),
                                    padBoxNumber(check_m+""));
                            bidModelArrayList.add(bidModel);

                            w_bid_table = w_bid_table+"  "+padBoxNumber(i+"")+"    \t\t\t   "+ padBoxNumber(c+"") +"   \t\t\t     "+padBoxNumber(r+"") +"    \t\t\t        " +padBoxNumber(check_m+"") +" \n";
                            w_bid[0] = w_bid[0] + padBoxNumber(i+"")+",";
                        }
                        else {
                            // Each accepted box adds "NN$amount@", e.g. boxes 5 and 12 with 50 and
                            // 30 give "05$50@12$30@".
                            bids = bids + padBoxNumber(i+"") + "$" + currentBet + "@";
                        }
                    }
                }

                // This one builder is used for every pass-two dialog; it is shown only if some box
                // was flagged.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);


                if (!w_bid[0].equals("")) {
                    String ss = w_bid[0];
                    Place_Bid_Adapter place_bid_adapter = new Place_Bid_Adapter(bidModelArrayList,activity,"Min");
                    recyclerView_bid.setAdapter(place_bid_adapter);

                    // Some boxes are flagged but others are valid: SUBMIT sends the valid bids,
                    // and Cancel refills the flagged boxes with their remaining amounts.
                    if (!bids.equals("")) {
                        // split drops trailing empty strings, so "07,12," gives 2 parts (two
                        // flagged boxes) while "07," gives 1.
                        if(w_bid[0].split(",").length >1)
                        {
                            ss = w_bid[0].substring(0, w_bid[0].length() - 1);
                            builder.setTitle("Confirm Bids");
                            builder.setMessage( w_bid[0]);
                            builder.setView(dialogView);
                            final String finalBids = bids;

                            builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Non-empty entries are at least five characters ("NN$a@"), so
                                    // any bids collected above pass this length test.
                                    if (finalBids.length() > 2) {
                                        Toast.makeText(getApplicationContext(), "Placing Bids...", Toast.LENGTH_SHORT).show();
                                        LL_Submit.setEnabled(false);
                                        LL_Submit.setBackground(getDrawable(R.drawable.circular2_disable));
                                        progressDialog.setMessage("Placing Bids...");
                                        progressDialog.show();
                                        Bid_Place(finalBids);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            final String finalSs2 = ss;
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Set_Min_bid(finalSs2,bidModelArrayList);
                                    dialog.dismiss();
                                }
                            });
                        }
                        else
                        {
                            ss =w_bid[0].substring(0, w_bid[0].length() - 1);
                            // Replacing w_bid with a message keeps it non-empty, so the check
                            // before builder.show still opens this dialog.
                            w_bid[0] ="\n This box limit has been exceeded, not able to play today.\nRest Box(es) Bid(s) whould be placed.";

                            builder.setTitle("Confirm Bids");
                            builder.setView(dialogView);
                            final String finalBids = bids;
                            builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (finalBids.length() > 2) {
                                        Toast.makeText(getApplicationContext(), "Placing Bids...", Toast.LENGTH_SHORT).show();
                                        LL_Submit.setEnabled(false);
                                        LL_Submit.setBackground(getDrawable(R.drawable.circular2_disable));
                                        progressDialog.setMessage("Placing Bids...");
                                        progressDialog.show();
                                        Bid_Place(finalBids);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            final String finalSs3 = ss;
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Set_Min_bid(finalSs3,bidModelArrayList);
                                    dialog.dismiss();
                                }
                            });

                        }

                    } else {
                        // No valid bids remain: only a Close button, which refills the flagged
                        // boxes with their remaining amounts.
                        if (w_bid[0].split(",").length >1) {

                            ss = w_bid[0].substring(0, w_bid[0].length() - 1);
                            w_bid[0] ="\nThese boxes limit has been exceeded,So you are not able to play in these Boxes.";
                            builder.setView(dialogView);
                            final String finalSs1 = ss;
                            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Set_Min_bid(finalSs1,bidModelArrayList);
                                    dialog.dismiss();
                                }
                            });
                         }
                        else
                        {
                            // a single box over its limit and no other bids to place
                            ss = w_bid[0].substring(0, w_bid[0].length() - 1);
                            // Kept non-empty so the dialog is shown below.
                            w_bid[0] =ss+"\n This box limit has been exceeded, not able to play today."  ;

                            builder.setView(dialogView);
                            final String finalSs = ss;
                            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Set_Min_bid(finalSs,bidModelArrayList);
                                    dialog.dismiss();
                                }
                            });
                        }

                    }
                }
                builder.setCancelable(false);
                // With no flagged box, no dialog is built and the bids go straight to the server.
                if(!w_bid[0].equals(""))
                {
                    builder.show();
                }
                else
                {
                    if (bids.length() > 2) {
                        Toast.makeText(getApplicationContext(), "Placing Bids...", Toast.LENGTH_SHORT).show();
                        LL_Submit.setEnabled(false);
                        LL_Submit.setBackground(getDrawable(R.drawable.circular2_disable));
                        progressDialog.setMessage("Placing Bids...");
                        progressDialog.show();
                        // Strips the trailing "@", e.g. "05$50@12$30@" becomes "05$50@12$30".
                        bids = bids.substring(0, bids.length()-1);
                        Bid_Place(bids);
                    }else
                    {
                        Toast.makeText(activity, "Offer Placed from correct boxes", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            else
            {
                // Example: minimum 10 broken at boxes 3 and 7 gives "Minimum bid amount is 10 at
                // 03,07".
                if (!min_bid_str.equals("")) {
                    er_msg1 = "Minimum bid amount is " + mPrefs.getString("minBidAmount", "1") + " at " + min_bid_str.substring(0, min_bid_str.length() - 1) + "\n\n";
                    er_msg = er_msg1;
                }
                if (!max_bid_str.equals("")) {
                    er_msg2 = "Maximum bid amount is " + mPrefs.getString("jodivalue", "1") + " at " + max_bid_str.substring(0, max_bid_str.length() - 1) + "\n";
                    er_msg = er_msg2;
                }
                // When both kinds of error occur, the two messages are joined, minimum first.
                if (!min_bid_str.equals("") && !max_bid_str.equals("")) {
                    er_msg = er_msg1 + er_msg2;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(er_msg);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

                // Submit stays enabled, so the user can correct the amounts and submit again.
                LL_Submit.setEnabled(true);
                LL_Submit.setBackground(getDrawable(R.drawable.circular2));
            }
        }
    }

    /**
     * Pairs the i-th number in s with row i of the given list and writes that row's remaining
     * amount into the grid cell whose child index equals the number, e.g. "07" goes to child 7.
     * Numbers beyond the attached children are skipped; a non-numeric entry throws.
     */
    private void Set_Max_bid(String s, ArrayList<BidModel> bidModelArrayList) {
        String[] arr = s.split(",");
        for(int i =0; i< arr.length;i++)
        {
            int ii = Integer.parseInt(arr[i]);
            if(ii <  recyclerView.getChildCount())
            {
                EditText textView = (EditText) recyclerView.getChildAt(ii).findViewById(R.id.b_value);
                textView.setText(bidModelArrayList.get(i).getRemaining());
                textView.setSelection(textView.getText().length());
            }
        }
    }

    /**
     * Same refill as Set_Max_bid, used by the pass-two dialogs; their numbers come from child
     * indices, so "07" targets child 7.
     */
    private void Set_Min_bid(String s, ArrayList<BidModel> bidModelArrayList) {

        String[] arr = s.split(",");
        for(int i =0; i< arr.length;i++)
        {
            int ii = Integer.parseInt(arr[i]);
            if(ii <  recyclerView.getChildCount())
            {
                EditText textView = (EditText) recyclerView.getChildAt(ii).findViewById(R.id.b_value);
                textView.setText(bidModelArrayList.get(i).getRemaining());
                textView.setSelection(textView.getText().length());
            }
        }
    }

    /**
     * Variant of the box-limit alert with the game name and limit passed in; "Contact Us" opens a
     * view intent for a chat URL built from the comp_whatsapp preference.
     */
    void alertmax(String Game, String max) {
        new AlertDialog.Builder(this).setIcon(getDrawable(R.drawable.logo))
                .setTitle("Maximum "+Game+" Boxes Reached")
                .setMessage("Maximum "+Game+" Boxes can be filled at once is " + max + ", Please enter amount to less than or equal to "+max+" "+Game+" boxes.")
                .setCancelable(true)
                .setPositiveButton("Contact Us", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    String url = "https://wa.me/91" + getSharedPreferences("label", 0).getString("comp_whatsapp", "0") + "?text=Hello Admin, I didn't understood max boxes limit concept";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                })
                .setNegativeButton("OKAY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();
    }

    /**
     * The worker thread only posts back to the UI thread, where the request is enqueued.
     */
    private void Bid_Place(String bids) {
        Thread t = new Thread(new BidPlaceRunnable(bids));
        t.start();
    }

    /**
     * Single-row delete: after confirmation it sends one bid ID through the same deletion call as
     * the bulk delete.
     */
    public void Delete_Bid(final int position, final TodayPlayedClassModel todayPlayedClassModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete Bids");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String delete_bid = ""+todayPlayedClassModel.getId();
                String delete_bid_Pos =""+ position;

                Delete_Bid_API_Call(delete_bid, delete_bid_Pos);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Shown when the balance is below the total; "Add Coins" opens BuyCoin and "Close" only
     * dismisses.
     */
    void alertoffer() {
        new AlertDialog.Builder(this)
                .setTitle("Insufficient Coins")
                .setMessage("You Donot have enough Coin")
                .setCancelable(true)
                .setPositiveButton("Add Coins", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), BuyCoin.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    /**
     * Loads the logo as a 100x100 bitmap through Glide and posts a high-importance notification
     * from the load callback. The fixed ID 1 makes each call replace the previous notification;
     * the channel is created only on Android O and later, where channels exist.
     */
    public void Notify(final String title, final String content) {
        try {
            Glide.with(this.getApplicationContext()).asBitmap().load(R.drawable.logo).fitCenter().into(new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int notificationId = 1;
                    String channelId = "channel-01";
                    String channelName = "Channel Name";
                    NotificationManager notificationManager =
                            (NotificationManager)
                                    Jodi_Play_Activity.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(
                                channelId, channelName, importance);
                        notificationManager.createNotificationChannel(mChannel);
                    }

                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(Jodi_Play_Activity.this.getApplicationContext(), channelId)
                                    .setSmallIcon(R.drawable.logo)
                                    .setLargeIcon(resource)
                                    .setContentTitle(title)
                                    .setAutoCancel(true)
                                    .setSound(alarmSound)
                                    .setContentText(content);
                    notificationManager.notify(notificationId, mBuilder.build());
                }
            });

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Reads "jodiboxes" again for the message, so the limit shown matches the one checked in
     * Start_Bidding.
     */
    void alertmax() {
        new AlertDialog.Builder(this).setIcon(getDrawable(R.drawable.logo))
                .setTitle("Maximum Boxes Reached")
                .setMessage("Maximum Boxes can be filled at once is " + getSharedPreferences("label", 0).getString("jodiboxes", "0") + ", Please enter amount to less than or equal to "+getSharedPreferences("label", 0).getString("jodiboxes", "0")+" boxes. ")
                .setCancelable(true)
                .setPositiveButton("Contact Us", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens a view intent for a chat URL built from the comp_whatsapp
                        // preference, with a preset message text.
                        String url = "https://wa.me/91" + getSharedPreferences("label", 0).getString("comp_whatsapp", "0") + "?text=Hello Admin, I didn't understood max boxes limit concept";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                })
                .setNegativeButton("OKAY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();
    }
    /**
     * Pads single digits to two, e.g. "7" becomes "07" and "42" stays "42"; the input must be a
     * numeric string.
     */
    String padBoxNumber(String n) {
        return Integer.parseInt(n) < 10? "0" + n : n;
    }
    /**
     * Same padding for countdown fields, e.g. 5 minutes shows as "05".
     */
    public String twoDigits(String n) {
        return Integer.parseInt(n) < 10? "0" + n : n;
    }

    /**
     * Back press goes through goback, the same exit the countdown uses.
     */
    @Override
    public void onBackPressed() {
        goback();
    }

    void goback() {
        finish();
    }

    /**
     * Stores the cell's amount and re-sums all 100 entries. Example: all "0", then "50" at 3 and
     * "20" at 7 gives 70. The position must be in 0–99 and the amount an integer string.
     */
    public void Update_Total(String  amount,int  position) {
        list.set(position,amount);
        int t=0;
        for (int i=0;i<list.size();i++){
            t=t+ Integer.parseInt(list.get(i));
        }
        total.setText(t+"");
    }

    /**
     * Moves focus to the next attached cell; the last attached cell keeps focus.
     */
    public void Update_Cursor(int  position) {
        if (position < recyclerView.getChildCount()-1){
            TextView e2=  recyclerView.getChildAt(position + 1).findViewById(R.id.b_value);
            e2.requestFocus();
        }
    }

    public void Update_Min_Error(final String  amount, final int  position, final int  minBid) {
        if (position < recyclerView.getChildCount()-1){

            EditText e2=  recyclerView.getChildAt(position ).findViewById(R.id.b_value);
        }
    }

    public void Update_Max_Error(final String  amount, final int  position, final int  maxBid) {

        if (position < recyclerView.getChildCount()-1){
            EditText e2=  recyclerView.getChildAt(position ).findViewById(R.id.b_value);
        }

    }

    /**
     * Carries one bid string to the server; its run posts to the UI thread, which enqueues the
     * OkHttp call.
     */
    public class BidPlaceRunnable implements Runnable {

        private String bids;
        private int amount;

        public BidPlaceRunnable(String bids) {
            this.bids = bids;
        }

        @Override
        public void run() {
            Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SharedPreferences mPrefs = getSharedPreferences("label", 0);

                        int userid = Integer.parseInt(getSharedPreferences("label", 0).getString("userID","19"));
                        int id = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid","00"));
                        OkHttpClient mClient = new OkHttpClient();
                        // a is the user, b the game, c the "NN$amount@" bid list, d the jodi type,
                        // and e is sent empty.
                        String url = mPrefs.getString("host", "") + "addBid22.php?a=" + userid + "&b=" + id + "&c=" + bids + "&d=jodi&e=";
                        Log.e("eeeeeee","url  "+url);
                        Request request = new Request.Builder().url(url).build();
                        mClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("JODI_ERROR_BID (" + bids + "--" + amount + ")", e.toString());
                                Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        LL_Submit.setEnabled(true);
                                        LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                                        Log.e("eeeeeee"," failure JODI_ERROR_BID (" + bids + "--" + amount + ")"+e.getMessage());
                                        Toast.makeText(getApplicationContext(), "Something went wrong" , Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {

                                    final String resString = response.body().string();
                                    Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                Log.e("eeeeeee"," res  "+resString);
                                                // Success restarts this activity and finishes the
                                                // current one, so the grid is cleared and balance,
                                                // today's bids and limits are fetched again.
                                                if(jsonObject.get("status").toString().equals("true")) {
                                                    progressDialog.dismiss();
                                                    LL_Submit.setEnabled(true);
                                                    LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                                                    Toast.makeText(getApplicationContext(),"Bid Placed Succesfully",Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(getApplicationContext(), Jodi_Play_Activity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                } else {
                                                    progressDialog.dismiss();
                                                    LL_Submit.setEnabled(true);
                                                    LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                                                    Log.e("eeeeeee"," else  ");
                                                    // Any other status text from the server is shown as
                                                    // a toast, and submit is re-enabled for another try.
                                                    Toast.makeText(getApplicationContext(), jsonObject.get("status").toString() , Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Throwable t) {
                                                progressDialog.dismiss();
                                                Log.e("eeeeeee"," jj  "+t.toString());
                                            }
                                        }
                                    });
                                }else {
                                    // Closing releases the unread body of an error response before
                                    // the UI thread resets the dialog and button.
                                    response.close();
                                    Jodi_Play_Activity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            LL_Submit.setEnabled(true);
                                            LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                                            Log.e("eeeeeee"," unsuss  "+response.toString());
                                            Toast.makeText(getApplicationContext(), "Something went wrong" , Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Throwable t) {
                        // A failure while building the request (for example a non-numeric user ID)
                        // resets the dialog and the submit button.
                        Log.e("ERROR", t.toString());
                       progressDialog.dismiss();
                        LL_Submit.setEnabled(true);
                        LL_Submit.setBackground(getDrawable(R.drawable.circular2));
                        Log.e("eeeeeee"," jj  "+t.toString());
                    }
                }
            });
        }
    }
}

/*
 * Runs a bid entry screen with ten house boxes and ten ending boxes. It checks entered amounts
 * against limits from the "label" preferences and from the server, then sends accepted amounts to
 * addBid22.php. onCreate binds the views, starts a one-second ticker for balance, preview and
 * countdown, and makes a first maxlimit fetch that greys out full boxes. Submit may pass through
 * Get_Harup_Max_Bid into Start_Bidding, which reads getdata's twenty-slot string, splits it into
 * house and ending bid strings and hands them to the two bid runnables. Placing or deleting bids
 * ends by relaunching the activity, which reloads played bids and box states.
 */
package com.dalriza.online_teer_return;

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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PlaHarup extends AppCompatActivity {
    /**
     * total2 shows the coin total and selctn shows the HTML preview; getdata rewrites both on
     * every tick. tv_no_play takes the place of the played list when the server reports nothing or
     * its reply cannot be parsed.
     */
    TextView total2, tv_no_play, tv_selected,crosshelp;
    ProgressDialog progressDialog;
    /**
     * close stays 0 until the countdown first reaches zero, then latches to 1. Because the ticker
     * keeps firing every second after that, this latch makes goback run only once.
     */
    int count, close = 0;
    RadioButton[] r = new RadioButton[2];
    /**
     * Index equals digit in both arrays: hae[3] is house box 3 and hbe[3] is ending box 3. getdata
     * reads hae first and then hbe, so slots 0-9 of its result are house and slots 10-19 are
     * ending.
     */
    EditText[] hae = new EditText[10], hbe = new EditText[10];
    CheckBox ck, check_all;
    Activity activity;
    TextView tv_name, tv_number, tv_date;
    RecyclerView recyclerView_today_played;
    Jodi_Today_Played_Bid_Adapter jodi_today_played_bid_adapter;
    /**
     * Bids already placed today, filled once by Set_Today_Bid. Start_Bidding sums their amounts
     * per number against the per-box caps. The RecyclerView shows this same list, so a row's
     * position is used as an index into it when deleting.
     */
    ArrayList<TodayPlayedClassModel> todayPlayed_List = new ArrayList<>();
    /**
     * Per-number amounts from maxlimit.php. House numbers are "0" to "9" and ending numbers are
     * the two-digit "10" to "19", so the second character picks the ending box. The list is
     * cleared at the start of every fetch.
     */
    ArrayList<MaxBoxLimitModel> maxBoxLimit_list = new ArrayList<>();
    /**
     * Boxes refused because the amount reported by maxlimit.php plus the new amount would pass
     * HEMaxAmount. The Max dialog lists them and Set_Max_bid reads them in the same order.
     */
    ArrayList<BidModel> bidModelArrayList = new ArrayList<>();
    TextView selctn;
    LottieAnimationView tv_delete_all;
    /**
     * Boxes refused because today's played amount plus the new amount would pass the per-box cap.
     * The Min dialog lists them and Set_Min_bid pairs them by index with the labels in w_bid.
     */
    ArrayList<BidModel> bidModelArrayList1 = new ArrayList<>();
    /**
     * Decides what a maxlimit reply does. While this is false, the reply only greys out boxes and
     * sets the flag. Once it is true, every later reply or failure goes on into Start_Bidding.
     */
    boolean maxLimitFetched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pla_harup);
        activity = PlaHarup.this;
        // One progress dialog serves loading, placing and deleting. Each use sets its own message
        // before showing it, so the text reflects the last caller.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Placing Bids...");
        progressDialog.setCancelable(false);
        // Status and navigation bar colours are only set on API 21 and above, where these window
        // methods exist.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }
        // Every setting on this screen comes from the "label" preferences: user, host, game,
        // limits, closing times and the cached balance.
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        tv_name = findViewById(R.id.tv_name);
        tv_number = findViewById(R.id.tv_number);
        tv_date = findViewById(R.id.tv_time);
        tv_name.setText(mPrefs.getString("Username", "temp"));
        tv_number.setText(mPrefs.getString("Phone", "temp"));
        String current_date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The date is formatted as day/month/year from the device clock when the screen is
        // created, and is not refreshed later.
        tv_date.setText(Html.fromHtml(current_date));

        tv_no_play = (TextView) findViewById(R.id.no_play);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        check_all = (CheckBox) findViewById(R.id.all_check);
        tv_delete_all = (LottieAnimationView) findViewById(R.id.tv_delete_all);

        recyclerView_today_played = (RecyclerView) findViewById(R.id.RecyclerView_today_played);
        recyclerView_today_played.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        recyclerView_today_played.addItemDecoration(itemDecoration);

        // Replaces this thread's StrictMode policy with one that permits all operations, so no
        // StrictMode checks apply to work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        // gamename is stored URL-encoded; it is decoded and then rendered as HTML in the title.
        title.setText(Html.fromHtml(URLDecoder.decode(mPrefs.getString("gamename", ""))));

        final TextView closes = (TextView) findViewById(R.id.timeout);
        total2 = (TextView) findViewById(R.id.total2);
        selctn = (TextView) findViewById(R.id.selectn);

        final TextView bal = (TextView) findViewById(R.id.balance);
        bal.setText(Html.fromHtml("<b><font color=#FF6347> " + mPrefs.getString("Balance", "0.00")));

        closes.setText(Html.fromHtml("Closing Time : <b><font color=#FF6347>" + mPrefs.getString("PlayEndTime", "00:00")));
        // First balance fetch. It only writes the Balance preference; the label changes on the
        // next ticker run, which reads that preference.
        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "findBalance.php?a=" + (mPrefs.getString("userID", "0"));
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    PlaHarup.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("JSON", resString);
                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                mEditor.putString("Balance", jsonObject.get("Balance").toString()).apply();
                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });
                }
            }
        });
        // The ticker drives the whole screen: quit flag, balance label, balance rounding, preview
        // refresh and countdown, once per second.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops rescheduling once the activity is destroyed; otherwise the handler would
                // keep posting against dead views.
                if (isDestroyed()) return;
                // Rescheduling comes before the body, so the early return statements in the
                // countdown branches do not end the loop.
                handler.postDelayed(this, 1000);

                // Another screen can set quit to "true" in the shared preferences; this closes the
                // screen within a second of that.
                if (mPrefs.getString("quit", "false").equals("true")) {
                    finish();
                }

                bal.setText(Html.fromHtml("<b><font color=#FF6347> " + mPrefs.getString("Balance", "0.00")));
                // Balance is read as a float and written back rounded, for example "120.6" becomes
                // "121", so later Integer.parseInt reads of Balance, as in Start_Bidding, get a
                // whole number.
                float f = Float.parseFloat(mPrefs.getString("Balance", ""));
                int i = Math.round(f);
                mEditor.putString("Balance", "" + i).apply();

                // Called only for its side effects here: it recomputes total2 and the selctn
                // preview from the current boxes. Its return value is ignored.
                getdata();
                try {
                    String endt = mPrefs.getString("endt", "");
                    // Both the current time and the stored times are formatted and parsed with the
                    // same pattern and no date part. Subtracting them therefore gives a
                    // time-of-day gap in milliseconds.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm:ss");
                    String curt = dateFormat.format(new Date());

                    SimpleDateFormat format1 = new SimpleDateFormat("kk:mm:ss");
                    Date current_time = format1.parse(curt);
                    Date end_time = format1.parse(endt);
                    Date start_time = format1.parse(mPrefs.getString("startt", ""));

                    Date today_end = format1.parse("23:59:59");
                    Date tom_start = format1.parse("00:00:00");

                    // A PlayEndTime containing "AM" may mean the game closes after midnight, so
                    // the gap is computed in two parts.
                    if (mPrefs.getString("PlayEndTime", "").contains("AM")) {

                        // the game closes after midnight: once the clock is past the evening start, the close is tomorrow (time left today plus time into tomorrow)
                        long diff1 = today_end.getTime() - current_time.getTime();
                        long diff2 = end_time.getTime() - tom_start.getTime();

                        // Worked case: start 18:00:00, end 01:00:00, now 22:00:00. diff1 is
                        // 1:59:59 up to 23:59:59 and diff2 is 1:00:00 from midnight, so diff is
                        // 2:59:59. The one-second shortfall comes from using 23:59:59 as the day's
                        // end.
                        long diff = end_time.getTime() - current_time.getTime();
                        if (start_time.after(end_time) && !current_time.before(start_time)) {
                            diff = diff1 + diff2;
                        }

                        // Splits milliseconds into parts. For diff 10,805,000: seconds = 10805 %
                        // 60 = 5, minutes = 180 % 60 = 0, hours = 3 % 24 = 3, giving 3:0:5.
                        long diffSeconds = diff / 1000 % 60;
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        // The first time the gap reaches zero or below, close latches and goback
                        // finishes the screen.
                        if (diff <= 0 && close == 0) {
                            close = 1;
                            goback();
                        }

                        // ch returns its argument unchanged, so parts are not zero-padded: three
                        // hours and five seconds shows as 3:0:5.
                        closes.setText(Html.fromHtml("Time Left : <b><font color=#FFFFFFFF>" + ch("" + diffHours) + ":" + ch("" + diffMinutes) + ":" + ch("" + diffSeconds)));
                        return;

                    } else {

                        // When PlayEndTime has no "AM", the gap is simply end minus now within the
                        // same day.
                        long diff = end_time.getTime() - current_time.getTime();
                        long diffSeconds = diff / 1000 % 60;
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        if (diff <= 0 && close == 0) {
                            close = 1;
                            goback();
                        }
                        closes.setText(Html.fromHtml("Time Left : <b><font color=#FFFFFFFF>" + ch("" + diffHours + "") + ":" + ch("" + diffMinutes) + ":" + ch("" + diffSeconds)));
                        return;
                    }

                } catch (ParseException e) {
                    // A missing or malformed endt or startt lands here, and the label falls back
                    // to the fixed closing time.
                    closes.setText(Html.fromHtml("Closing Time : <b><font color=#FFFFFFFF>" + mPrefs.getString("PlayEndTime", "00:00")));
                }
            }
        }, 1000);

        // The view IDs are bound in digit order; Cursor_Updation's focus chain and getdata's slot
        // numbering both depend on this order.
        hae[0] = findViewById(R.id.ha0);
        hae[1] = findViewById(R.id.ha1);
        hae[2] = findViewById(R.id.ha2);
        hae[3] = findViewById(R.id.ha3);
        hae[4] = findViewById(R.id.ha4);
        hae[5] = findViewById(R.id.ha5);
        hae[6] = findViewById(R.id.ha6);
        hae[7] = findViewById(R.id.ha7);
        hae[8] = findViewById(R.id.ha8);
        hae[9] = findViewById(R.id.ha9);

        hbe[0] = findViewById(R.id.hb0);
        hbe[1] = findViewById(R.id.hb1);
        hbe[2] = findViewById(R.id.hb2);
        hbe[3] = findViewById(R.id.hb3);
        hbe[4] = findViewById(R.id.hb4);
        hbe[5] = findViewById(R.id.hb5);
        hbe[6] = findViewById(R.id.hb6);
        hbe[7] = findViewById(R.id.hb7);
        hbe[8] = findViewById(R.id.hb8);
        hbe[9] = findViewById(R.id.hb9);


        // A nonzero harupMaxValOff means limits are fetched again before bidding. Once
        // maxLimitFetched is true, that reply continues into Start_Bidding. If the tap comes
        // before the first fetch has answered, the reply only greys out boxes and bidding does not
        // start.
        findViewById(R.id.submit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences mPrefs = getSharedPreferences("label", 0);
                int harupMaxValOff = Integer.parseInt(mPrefs.getString("harupMaxValOff", "0"));
                if (harupMaxValOff != 0) {
                    progressDialog.show();
                    Get_Harup_Max_Bid();
                } else {
                    Start_Bidding();
                }
            }
        });


        // Loads today's played bids, which greys out spent boxes, and refreshes the cached
        // balance. Both calls are asynchronous and return at once.
        Set_Today_Bid();
        Set_Balence();
        // Works only on the row views the RecyclerView currently has attached (getChildCount),
        // setting each row's own checkbox.
        check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < recyclerView_today_played.getChildCount(); i++) {
                        View view = recyclerView_today_played.getChildAt(i);
                        CheckBox checkBox = view.findViewById(R.id.check);
                        checkBox.setChecked(true);
                    }
                } else {
                    for (int i = 0; i < recyclerView_today_played.getChildCount(); i++) {
                        View view = recyclerView_today_played.getChildAt(i);
                        CheckBox checkBox = view.findViewById(R.id.check);
                        checkBox.setChecked(false);
                    }
                }
            }
        });


        tv_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete-all needs check_all ticked and at least one attached row; otherwise the
                // same toast is shown.
                if (check_all.isChecked()) {

                    if (recyclerView_today_played.getChildCount() > 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Delete");
                        builder.setMessage("Are you sure you want to delete all Bid");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Each checked attached row at child position i is matched to
                                // todayPlayed_List.get(i). One delete request is sent per bid,
                                // each carrying its own single position.
                                for (int i = 0; i < recyclerView_today_played.getChildCount(); i++) {
                                    View view = recyclerView_today_played.getChildAt(i);
                                    CheckBox checkBox = view.findViewById(R.id.check);
                                    if (checkBox.isChecked()) {

                                        TodayPlayedClassModel todayPlayedClassModel = todayPlayed_List.get(i);
                                        // The server identifies a bid by its bid time together
                                        // with the game id and number sent with it.
                                        String delete_bid = "" + todayPlayedClassModel.getBidtime();
                                        String delete_bid_Pos = "" + i;
                                        String g_id = todayPlayedClassModel.getGameid();
                                        String num = todayPlayedClassModel.getNumber();
                                        Delete_Bid_API_Call(delete_bid, delete_bid_Pos, g_id, num);

                                    }

                                }

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(activity, "Please select atleast one", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Please select atleast one", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Focus and validation listeners are wired first. The first maxlimit fetch runs with
        // maxLimitFetched false, so its reply only greys out boxes that are already at
        // HEMaxAmount.
        Cursor_Updation();
        Get_Harup_Max_Bid();
    }

    /**
     * Chains keyboard focus through all twenty boxes, house 0 to 9 and then ending 0 to 9. It also
     * flags any entry below minBidAmount as you type.
     */
    private void Cursor_Updation() {
        for (int i = 0; i < hae.length; i++) {
            final int finalI = i;
            hae[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Masking keeps only the action bits. Next and Done behave the same: focus
                    // moves to the next house box, and from house 9 to ending 0. Returning true
                    // marks the action as handled, so the editor's default handling for it does
                    // not run.
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_NEXT:
                            int p = finalI;
                            p++;
                            if (p < hae.length) {
                                hae[p].requestFocus();
                            } else {
                                hbe[0].requestFocus();
                            }
                            break;

                        case EditorInfo.IME_ACTION_DONE:

                            int p1 = finalI;
                            p1++;
                            if (p1 < hae.length) {
                                hae[p1].requestFocus();
                            } else {
                                hbe[0].requestFocus();
                            }
                            break;
                    }
                    return true;
                }
            });

            hae[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // minBidAmount is read on every edit, with 1 as the default. An empty box is
                    // left alone; a value below the minimum gets an error, for example min 5 with
                    // "3" typed.
                    SharedPreferences mPrefs = getSharedPreferences("label", 0);
                    int v = Integer.parseInt(mPrefs.getString("minBidAmount", "1"));
                    int p = finalI;
                    if (hae[p].getText().toString().equals("")) {

                    } else {

                        int v1 = Integer.parseInt(hae[p].getText().toString());

                        if (v1 < v) {
                            hae[finalI].setError("Min bid value is " + v);
                        }

                    }

                }
            });


        }


        for (int i = 0; i < hbe.length; i++) {
            final int finalI = i;
            hbe[i].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Same chain for the ending boxes. At ending 9 there is no next box, so the
                    // action is consumed and focus stays put.
                    switch (actionId & EditorInfo.IME_MASK_ACTION) {
                        case EditorInfo.IME_ACTION_NEXT:
                            int p = finalI;
                            p++;
                            if (p < hbe.length) {
                                hbe[p].requestFocus();
                            }
                            break;

                        case EditorInfo.IME_ACTION_DONE:

                            int p1 = finalI;
                            p1++;
                            if (p1 < hbe.length) {
                                hbe[p1].requestFocus();
                            }
                            break;
                    }
                    return true;
                }
            });

            hbe[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    SharedPreferences mPrefs = getSharedPreferences("label", 0);
                    // Same minimum check as the house boxes, applied to each ending box after
                    // every edit.
                    int v = Integer.parseInt(mPrefs.getString("minBidAmount", "1"));
                    int p = finalI;
                    if (hbe[p].getText().toString().equals("")) {

                    } else {

                        int v1 = Integer.parseInt(hbe[p].getText().toString());

                        if (v1 < v) {
                            hbe[finalI].setError("Min bid value is " + v);
                        }

                    }

                }
            });


        }

    }

    /**
     * Validates the twenty boxes and builds the house and ending bid strings. It then either shows
     * a dialog of refused boxes or sends the bids and schedules a relaunch. Any exception ends it
     * without a message.
     */
    private void Start_Bidding() {
        // Both refusal lists are emptied so each submit reports only what it finds now.
        bidModelArrayList.clear();
        bidModelArrayList1.clear();
        String er_msg1 = "", er_msg2 = "", err_msg = "";
        String min_bid_str = "", max_bid_str = "";
        SharedPreferences mPrefs = getSharedPreferences("label", 0);

        try {
            // getdata returns twenty ";"-terminated slots. It returns an empty string when any box
            // is over its per-box value or when every box is empty.
            String segments = getdata();

            if (getdata().equals("ERROR1")) {

                alertmax("House", mPrefs.getString("housingboxes", "0"));

                return;

            } else if (getdata().equals("ERROR2")) {

                alertmax("Ending", mPrefs.getString("endingboxes", "0"));

                return;

            }
            // split drops trailing empty pieces but keeps inner ones, so an index still equals its
            // slot number. For example, only house 2 holding 5 gives "", "", "5".
            String[] splits = segments.split(";");
            int total = 0;
            for (int i = 0; i < splits.length; i++) {
                if (!splits[i].isEmpty()) {
                    // A slot below minBidAmount adds its slot number to min_bid_str. For example,
                    // slot 3 gives "3,". Ending slots appear as 10 to 19 because ch leaves the
                    // number as is.
                    if (Integer.parseInt(splits[i]) < Integer.parseInt(mPrefs.getString("minBidAmount", "1"))) {
                        min_bid_str += ch("" + i) + ",";
                        er_msg1 = "Minimum bid coin is " + mPrefs.getString("minBidAmount", "1") + " at " + ch("" + i);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(er_msg1);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                    }
                }
            }

            if (min_bid_str.equals("") && max_bid_str.equals("")) {
            } else {

                err_msg = "";
                // The last comma is cut from the slot list, so "3,12," is shown as "3,12", and the
                // first error found blocks the whole submit.
                if (!min_bid_str.equals("")) {
                    er_msg1 = "Minimum bid amount is " + mPrefs.getString("minBidAmount", "1") + " at "
                            + min_bid_str.substring(0, min_bid_str.length() - 1) + "\n\n";
                    err_msg = er_msg1;
                }

                if (!max_bid_str.equals("")) {
                    er_msg2 = "Maximum bid amount is " + mPrefs.getString("jodivalue", "1") + " at "
                            + max_bid_str.substring(0, max_bid_str.length() - 1) + "\n";
                    err_msg = er_msg2;
                }

                if (!min_bid_str.equals("") && !max_bid_str.equals("")) {
                    err_msg = er_msg1 + er_msg2;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(err_msg);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                return;
            }


            // total counts units entered across all slots; each unit costs 10 coins further down.
            for (String s : splits) {
                if (!s.isEmpty()) {
                    if (Integer.parseInt(s) >= 0) {
                        total += Integer.parseInt(s);
                    }
                }
            }

            // A total below 1 means nothing was entered.
            if (total < 1) {
                Toast.makeText(getApplicationContext(), "Value exceeded,please input value in range", Toast.LENGTH_SHORT).show();
                return;
            }

            // Cost is total units times 10 against the rounded integer Balance. For example, 5 and
            // 3 in two boxes need 80 coins; 79 opens the Add Coins dialog.
            if (Integer.parseInt(mPrefs.getString("Balance", "0")) < (total * 10)) {
                alertoffer();
                return;
            }


            String w_bid = "", m_w_bid;
            int houseBoxesFilled = 0, endingBoxesFilled = 0;

            // housingboxes and endingboxes cap how many boxes of each kind one submit may fill.
            // housingvalue and endingvalue are per-box caps, multiplied by 10 so they compare with
            // coin amounts.
            int check_hb = Integer.parseInt(mPrefs.getString("housingboxes", "0"));
            int check_eb = Integer.parseInt(mPrefs.getString("endingboxes", "0"));
            int check_h = Integer.parseInt(mPrefs.getString("housingvalue", "0"));
            int check_e = Integer.parseInt(mPrefs.getString("endingvalue", "0"));

            check_h = check_h * 10;
            check_e = check_e * 10;

            m_w_bid = "";
            // One-element arrays let the dialog listeners, which run after this method returns,
            // trim and send the final strings.
            final String[] houseBids = {""};
            final String[] endingBids = {""};
            // HEMaxAmount is the cap compared against the per-number amounts that maxlimit.php
            // reports.
            int All_Max = Integer.parseInt(mPrefs.getString("HEMaxAmount", "0"));
            for (int i = 0; i < splits.length; i++) {
                if (!splits[i].isEmpty()) {
                    if (Integer.parseInt(splits[i]) >= 0) {

                        if (i < 10) {
                            int c = 0;
                            // c sums today's played amounts on this house digit and r is what is
                            // left under check_h. For example, housingvalue 50 gives check_h 500;
                            // with 300 played, r is 200. Entering 25 costs 250, which is more than
                            // 200, so the box is refused.
                            for (int j = 0; j < todayPlayed_List.size(); j++) {
                                if (todayPlayed_List.get(j).getNumber().equals("" + i)) {

                                    c += Integer.parseInt(todayPlayed_List.get(j).getAmount());
                                }
                            }

                            int r = check_h - c;
                            if ((Integer.parseInt(splits[i]) * 10) > r) {

                                w_bid += i + "(H),";
                                BidModel bidModel = new BidModel("" + i + "(H)", "" + c, "" + r, "" + check_h);
                                bidModelArrayList1.add(bidModel);
                            } else {

                                // An accepted house box adds ten copies of "digit$amount@". For
                                // example, 5 in house 3 adds "3$5@" ten times; the trailing "@" is
                                // cut just before sending.
                                for (int l = 0; l < 10; l++) {
                                    houseBids[0] += i + "$" + Integer.parseInt(splits[i]) + "@";
                                }

                            }

                            // Each fetched entry whose number matches this digit is checked. If
                            // its reported amount plus the new coins would pass HEMaxAmount, the
                            // box goes to the Max list.
                            if (maxBoxLimit_list.size() > 0) {
                                int tt, m;
                                tt = 0;
                                for (m = 0; m < maxBoxLimit_list.size(); m++) {
                                    tt += Integer.parseInt(maxBoxLimit_list.get(m).getAmount());
                                    if (maxBoxLimit_list.get(m).getNumber().equals("" + i)) {
                                        int mm = Integer.parseInt(maxBoxLimit_list.get(m).getAmount());
                                        int r1 = All_Max - mm;
                                        if ((Integer.parseInt(splits[i]) * 10) > r1) {

                                            m_w_bid += i + "(H),";
                                            BidModel bidModel = new BidModel("" + i + "(H)", "" + Integer.parseInt(maxBoxLimit_list.get(m).getAmount()), "" + r1, "" + All_Max);
                                            bidModelArrayList.add(bidModel);
                                        }
                                    }
                                }
                            }

                            // Counts every filled house box, whether accepted or refused, for the
                            // housingboxes check.
                            houseBoxesFilled++;
                        } else {
                            // i is shifted down by 10 and restored by adding 10 before its next
                            // use, so the loop counter is unchanged. The match uses 10 + i, which
                            // is the original slot 10 to 19.
                            i = i - 10;
                            int c = 0;
                            for (int j = 0; j < todayPlayed_List.size(); j++) {
                                if (todayPlayed_List.get(j).getNumber().equals("" + (10 + i))) {

                                    c += Integer.parseInt(todayPlayed_List.get(j).getAmount());
                                }
                            }

                            int r = check_e - c;
                            i = i + 10;
                            if ((Integer.parseInt(splits[i]) * 10) > r) {
                                // The ending label takes the slot's second character, so slot 14
                                // becomes "4(E)".
                                String sss = "" + i;
                                w_bid += sss.charAt(1) + "(E),";
                                BidModel bidModel = new BidModel("" + sss.charAt(1) + "(E)", "" + c, "" + r, "" + check_e);
                                bidModelArrayList1.add(bidModel);

                            } else {

                                for (int l = 0; l < 10; l++) {
                                    // Ending bids keep the full slot number. For example, 5 in
                                    // ending 4 adds "14$5@" ten times.
                                    endingBids[0] += i + "$" + Integer.parseInt(splits[i]) + "@";
                                }
                            }


                            if (maxBoxLimit_list.size() > 0) {
                                int tt, m;
                                tt = 0;
                                for (m = 0; m < maxBoxLimit_list.size(); m++) {
                                    tt += Integer.parseInt(maxBoxLimit_list.get(m).getAmount());
                                    if (maxBoxLimit_list.get(m).getNumber().equals("" + (i))) {
                                        int mm = Integer.parseInt(maxBoxLimit_list.get(m).getAmount());
                                        int r1 = All_Max - mm;
                                        if ((Integer.parseInt(splits[i]) * 10) > r1) {

                                            String sss = "" + i;
                                            m_w_bid += (i) + "(E),";
                                            BidModel bidModel = new BidModel("" + sss.charAt(1) + "(E)", "" + Integer.parseInt(maxBoxLimit_list.get(m).getAmount()), "" + r1, "" + All_Max);
                                            bidModelArrayList.add(bidModel);
                                        }
                                    }
                                }
                            }
                            endingBoxesFilled++;
                        }
                    }
                }
            }

            // Box counts are only checked after every slot is scanned. Too many filled boxes of
            // either kind shows the limit alert and sends nothing.
            if (houseBoxesFilled > check_hb) {

                alertmax("House", mPrefs.getString("housingboxes", "0"));

                return;

            } else if (endingBoxesFilled > check_eb) {

                alertmax("Ending", mPrefs.getString("endingboxes", "0"));

                return;

            } else {
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_bid_place, null);
                RecyclerView recyclerView_bid = (RecyclerView) dialogView.findViewById(R.id.RecyclerView);
                recyclerView_bid.setLayoutManager(new LinearLayoutManager(activity));
                TextView tv_text1 = (TextView) dialogView.findViewById(R.id.tv_text1);
                TextView tv_text2 = (TextView) dialogView.findViewById(R.id.tv_text2);

                TextView tv_played = (TextView) dialogView.findViewById(R.id.cnt2);

                tv_played.setVisibility(View.GONE);

                // Overall-limit refusals take priority. The dialog lists them and nothing is sent;
                // Ok refills those boxes via Set_Max_bid.
                if (!m_w_bid.equals("")) {

                    Place_Bid_Adapter place_bid_adapter = new Place_Bid_Adapter(bidModelArrayList, activity, "Max");
                    recyclerView_bid.setAdapter(place_bid_adapter);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);

                    String ss, finalSs;
                    // With the trailing comma, three or more boxes give more than two pieces and
                    // pick the plural wording.
                    if (m_w_bid.split(",").length > 2) {
                        ss = m_w_bid.substring(0, m_w_bid.length() - 1);
                        finalSs = m_w_bid.substring(0, m_w_bid.length() - 1);
                        ss = ss + "\nTheses Box limit has been exceeded,Not able to bid today.";
                    } else {
                        ss = m_w_bid.substring(0, m_w_bid.length() - 1);
                        finalSs = m_w_bid.substring(0, m_w_bid.length() - 1);
                        ss = ss + "\nThis Box limit has been exceeded,Not able to bid today.";
                    }
                    builder.setView(dialogView);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Set_Max_bid(finalSs, bidModelArrayList);
                        }
                    });
                    builder.show();

                    return;

                } else {
                    // After two seconds the timer dismisses the progress dialog, starts fresh
                    // balance and played-bid fetches, and relaunches this activity. It does this
                    // whether or not the bid requests have answered.
                    CountDownTimer timer = new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long l) {
                        }
                        @Override
                        public void onFinish() {
                            progressDialog.dismiss();
                            Set_Balence();
                            Set_Today_Bid();
                            Intent intent = new Intent(getApplicationContext(), PlaHarup.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    };
                    // The dialog states the per-box caps in coins, the same check_h and check_e
                    // used in the comparisons above.
                    tv_text1.setText("MAXIMUM BID AMOUNT FOR EACH NUMBER IS " + check_h + "(H), " + check_e + "(E)");
                    tv_text2.setText("HAR NUMBER KA MAXIMUM BID VALUE " + check_h + "(H), " + check_e + "(E)");
                    tv_played.setVisibility(View.VISIBLE);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    // Some boxes passed their per-box cap. If no box was accepted, only Cancel is
                    // offered, and it refills the refused boxes. Otherwise Confirm Bids offers
                    // SUBMIT for the rest.
                    if (!w_bid.equals("")) {
                        Place_Bid_Adapter place_bid_adapter = new Place_Bid_Adapter(bidModelArrayList1, activity, "Min");
                        recyclerView_bid.setAdapter(place_bid_adapter);

                        if (houseBids[0].equals("") && endingBids[0].equals("")) {

                            // w_bid ends with a comma, so two or more refused boxes split into
                            // three or more pieces here. That chooses the plural message text.
                            if (w_bid.split(",").length > 2) {
                                String ss = w_bid.substring(0, w_bid.length() - 1);
                                ss = ss + "\n These boxes limit has been exceeded,So you are not able to play in these Boxes.";
                                builder.setView(dialogView);
                                String finalSs = ss;
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Set_Min_bid(finalSs, bidModelArrayList1);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                String ss = w_bid.substring(0, w_bid.length() - 1);
                                ss = ss + "\n This box limit has been exceeded, not able to bid today.";
                                builder.setView(dialogView);
                                String finalSs1 = ss;
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Set_Min_bid(finalSs1, bidModelArrayList1);
                                        dialog.dismiss();
                                    }
                                });
                            }

                        } else {
                            if (w_bid.split(",").length > 2) {
                                String ss = w_bid.substring(0, w_bid.length() - 1);
                                ss = ss + "\n These boxes limit has been exceeded,So you are not able to play in these Boxes.\nRest Box(es) Bid(s) whould be placed.";
                                builder.setTitle("Confirm Bids");
                                builder.setView(dialogView);
                                String finalSs = ss;
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Set_Min_bid(finalSs, bidModelArrayList1);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cuts the trailing "@" so the server receives entries
                                        // separated by "@" with none at the end.
                                        if (!houseBids[0].equals("")) {
                                            houseBids[0] = houseBids[0].substring(0, houseBids[0].length() - 1);
                                        }
                                        if (!endingBids[0].equals("")) {
                                            endingBids[0] = endingBids[0].substring(0, endingBids[0].length() - 1);
                                        }

                                        Toast.makeText(getApplicationContext(), "Placing Bids...", Toast.LENGTH_SHORT).show();

                                        progressDialog.show();
                                        // Both requests are started even if one string is empty;
                                        // each runs on its own thread and reports with its own
                                        // toast.
                                        Bid_Place(houseBids[0], "house");
                                        Bid_Place1(endingBids[0], "ending");
                                        timer.start();
                                        dialog.dismiss();
                                    }
                                });

                            } else {
                                String ss = w_bid.substring(0, w_bid.length() - 1);
                                ss = ss + "\n This box limit has been exceeded, not able to bid today.\nRest Box(es) Bid(s) whould be placed.";
                                builder.setTitle("Confirm Bids");
                                builder.setView(dialogView);
                                builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!houseBids[0].equals("")) {
                                            houseBids[0] = houseBids[0].substring(0, houseBids[0].length() - 1);
                                        }
                                        if (!endingBids[0].equals("")) {
                                            endingBids[0] = endingBids[0].substring(0, endingBids[0].length() - 1);
                                        }
                                        Toast.makeText(getApplicationContext(), "Placing Bids...", Toast.LENGTH_SHORT).show();
                                        progressDialog.show();
                                        Bid_Place(houseBids[0], "house");
                                        Bid_Place1(endingBids[0], "ending");
                                        timer.start();
                                        dialog.dismiss();
                                    }
                                });
                                String finalSs = ss;
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Set_Min_bid(finalSs, bidModelArrayList1);
                                        dialog.dismiss();
                                    }
                                });

                            }
                        }
                        builder.show();
                        return;
                    }

                    // Nothing was refused, so both strings are trimmed and sent straight away,
                    // with no confirmation.
                    if (!houseBids[0].equals("")) {
                        houseBids[0] = houseBids[0].substring(0, houseBids[0].length() - 1);
                    }
                    if (!endingBids[0].equals("")) {
                        endingBids[0] = endingBids[0].substring(0, endingBids[0].length() - 1);
                    }
                    Toast.makeText(getApplicationContext(), "Placing Bids...", Toast.LENGTH_SHORT).show();
                    progressDialog.show();
                    Bid_Place(houseBids[0], "house");
                    Bid_Place1(endingBids[0], "ending");
                    timer.start();
                }
            }


        } catch (Exception e) {
        }
    }

    /**
     * Refills refused boxes with what is still allowed. Entries in the first line of finalSs, such
     * as "3(H),4(E)", pair by index with the model list. The remaining coins are divided by 10,
     * and boxes left with fewer than 5 units keep their current text.
     */
    private void Set_Min_bid(String finalSs, ArrayList<BidModel> bidModelArrayList) {
        String[] arr = finalSs.split("\n")[0].split(",");

        for (int i = 0; i < arr.length; i++) {
            int ii = Integer.parseInt("" + arr[i].charAt(0));
            if (arr[i].contains("H")) {

                // Worked case: remaining 200 coins becomes 20 units written into house box 3, with
                // the caret moved to the end.
                int r = Integer.parseInt(bidModelArrayList.get(i).getRemaining());
                r = r / 10;
                if (r < 5) {

                } else {
                    hae[ii].setText("" + r);
                    hae[ii].setSelection(hae[ii].getText().length());
                }

            } else {

                // The ending box index comes from the label's first character, so "4(E)" refills
                // hbe[4].
                int r = Integer.parseInt(bidModelArrayList.get(i).getRemaining());
                r = r / 10;
                if (r < 5) {

                } else {
                    hbe[ii].setText("" + r);
                    hbe[ii].setSelection(hbe[ii].getText().length());
                }
            }
        }
    }

    /**
     * Like Set_Min_bid, but for the overall limit. The box digit comes from the model's Bno rather
     * than the string, while H or E still comes from the string entry at the same index.
     */
    private void Set_Max_bid(String finalSs, ArrayList<BidModel> bidModelArrayList) {
        String[] arr = finalSs.split(",");

        for (int i = 0; i < arr.length; i++) {
            int ii = Integer.parseInt("" + bidModelArrayList.get(i).getBno().charAt(0));
            if (arr[i].contains("H")) {

                int r = Integer.parseInt(bidModelArrayList.get(i).getRemaining());
                r = r / 10;
                if (r < 5) {

                } else {
                    hae[ii].setText("" + r);
                    hae[ii].setSelection(hae[ii].getText().length());
                }

            } else {

                int r = Integer.parseInt(bidModelArrayList.get(i).getRemaining());
                r = r / 10;
                if (r < 5) {

                } else {
                    hbe[ii].setText("" + r);
                    hbe[ii].setSelection(hbe[ii].getText().length());
                }
            }
        }
    }

    /**
     * Fetches per-number amounts for this game. The Loading dialog is only shown on the first
     * fetch; later fetches rely on the dialog submit already opened.
     */
    private void Get_Harup_Max_Bid() {

        if (!maxLimitFetched) {
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }
        maxBoxLimit_list.clear();
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        // Parsed but unused in the request, which sends only the game id and "harup".
        int userId = Integer.parseInt(getSharedPreferences("label", 0).getString("userID", "19"));
        int gameId = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid", "00"));


        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "maxlimit.php?a=" + gameId + "&b=harup";
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());

                PlaHarup.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI

                        if (!maxLimitFetched) {
                            // On the first fetch, a failure just marks the limits as fetched.
                            // Later failures go on to bidding with an empty limit list.
                            maxLimitFetched = true;
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            Start_Bidding();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    PlaHarup.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stuff that updates the UI

                            try {


                                progressDialog.dismiss();
                                // the response ends with a trailing separator; replace it to close the JSON array
                                String s = resString;
                                // After the close, Gson reads the body as a list of
                                // MaxBoxLimitModel.
                                s = s.substring(0, s.length() - 2);
                                s = s + "]";

                                Log.e("eeeeeeeeeeeeeee", s);
                                Gson gson = new Gson();

                                ArrayList<MaxBoxLimitModel> lstArrayList = gson.fromJson(s, new TypeToken<List<MaxBoxLimitModel>>() {
                                }.getType());


                                // The first reply greys out boxes at the limit. Later replies feed
                                // the list to Start_Bidding, and both branches there call it
                                // whether or not the list is empty.
                                if (!maxLimitFetched) {
                                    maxLimitFetched = true;
                                    maxBoxLimit_list.addAll(lstArrayList);
                                    Set_Disabled_Box(maxBoxLimit_list);
                                    progressDialog.dismiss();
                                } else {
                                    if (lstArrayList.size() > 0) {
                                        maxBoxLimit_list.addAll(lstArrayList);
                                        Start_Bidding();
                                    } else {
                                        Start_Bidding();
                                    }
                                }

                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                                if (!maxLimitFetched) {
                                    maxLimitFetched = true;
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    Start_Bidding();
                                }

                            }

                        }
                    });
                } else {
                    // an error status: as a failed request, the dialog goes and bidding goes on
                    response.close();
                    onFailure(call, new IOException(response.toString()));
                }
            }
        });
    }

    /**
     * Greys out and disables every box whose reported amount is at or above HEMaxAmount. For
     * example, number "17" at 1000 with HEMaxAmount 1000 disables hbe[7].
     */
    private void Set_Disabled_Box(ArrayList<MaxBoxLimitModel> maxBoxLimit_list) {
        int All_Max = Integer.parseInt(getSharedPreferences("label", 0).getString("HEMaxAmount", "0"));
        for (int i = 0; i < maxBoxLimit_list.size(); i++) {

            String s = maxBoxLimit_list.get(i).getAmount();

            if (Integer.parseInt(s) >= All_Max) {
                if (Integer.parseInt(maxBoxLimit_list.get(i).getNumber()) < 10) {
                    hae[Integer.parseInt(maxBoxLimit_list.get(i).getNumber())].setEnabled(false);
                    hae[Integer.parseInt(maxBoxLimit_list.get(i).getNumber())].setBackground(getResources().getDrawable(R.drawable.curve_blue_noborder4));

                } else {
                    hbe[Integer.parseInt("" + maxBoxLimit_list.get(i).getNumber().charAt(1))].setEnabled(false);
                    hbe[Integer.parseInt("" + maxBoxLimit_list.get(i).getNumber().charAt(1))].setBackground(getResources().getDrawable(R.drawable.curve_blue_noborder4));
                }
            }
        }
    }

    /**
     * Only updates the cached Balance preference; the visible label catches up on the next ticker
     * run.
     */
    private void Set_Balence() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "findBalance.php?a=" + (mPrefs.getString("userID", "0"));
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    PlaHarup.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("JSON", resString);
                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                mEditor.putString("Balance", jsonObject.get("Balance").toString()).apply();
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
     * Loads today's bids for this user and game. The server sends the plain text "Not Played Yet"
     * when there are none, otherwise a list closed in the same way as the maxlimit reply.
     */
    private void Set_Today_Bid() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        int userId = Integer.parseInt(getSharedPreferences("label", 0).getString("userID", "19"));
        int gameId = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid", "00"));
        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "bidlist.php?a=" + userId + "&b=" + gameId + "&c=harup";
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    PlaHarup.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("JSON1", resString);
                            try {
                                if (resString.equals("Not Played Yet")) {
                                    tv_no_play.setVisibility(View.VISIBLE);
                                    tv_no_play.setText("Not Played Yet");
                                    recyclerView_today_played.setVisibility(View.GONE);
                                } else {
                                    String s = resString;
                                    s = s.substring(0, s.length() - 2);
                                    s = s + "]";
                                    Log.e("JSON1", s);
                                    Gson gson = new Gson();

                                    ArrayList<TodayPlayedClassModel> lstArrayList = gson.fromJson(s, new TypeToken<List<TodayPlayedClassModel>>() {
                                    }.getType());

                                    // addAll appends without clearing. This method runs once per
                                    // activity instance, and the screen relaunches after each
                                    // change.
                                    todayPlayed_List.addAll(lstArrayList);
                                    jodi_today_played_bid_adapter = new Jodi_Today_Played_Bid_Adapter(todayPlayed_List, activity);
                                    recyclerView_today_played.setAdapter(jodi_today_played_bid_adapter);

                                    // Played bids also grey out any box whose played total has
                                    // reached its per-box cap.
                                    if (todayPlayed_List.size() > 0) {
                                        Set_Disabled_Box1(todayPlayed_List);
                                        tv_no_play.setVisibility(View.GONE);
                                    } else {
                                        tv_no_play.setVisibility(View.VISIBLE);
                                        tv_no_play.setText("Not Played Yet");
                                    }


                                }
                            } catch (Throwable t) {
                                // Any parse failure shows the same empty state as "Not Played
                                // Yet".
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
     * Greys out boxes whose played total has reached the per-box cap, in coins. For example,
     * housingvalue 50 gives 500; 300 plus 200 played on house 2 disables hae[2]. A zero cap
     * disables every box of that kind, since any sum is at least 0.
     */
    private void Set_Disabled_Box1(ArrayList<TodayPlayedClassModel> playedList) {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        int check_h = Integer.parseInt(mPrefs.getString("housingvalue", "0"));
        int check_e = Integer.parseInt(mPrefs.getString("endingvalue", "0"));
        check_h = check_h * 10;
        check_e = check_e * 10;
        int c, i;
        boolean is = false;
        for (int j = 0; j < hae.length; j++) {
            is = false;
            c = 0;
            for (i = 0; i < playedList.size(); i++) {
                String s = playedList.get(i).getNumber();
                if (Integer.parseInt(s) < 10) {
                    if (Integer.parseInt(s) == j) {

                        c += Integer.parseInt(playedList.get(i).getAmount());
                    }
                }
            }
            if (c >= check_h) {
                is = true;
            }
            if (is) {
                hae[j].setEnabled(false);
                hae[j].setBackground(getResources().getDrawable(R.drawable.curve_blue_noborder4));
            }
        }


        // Ending numbers are above 9 and matched by their second character, so played "14" counts
        // toward hbe[4]. The cap is checked after each entry, so the box is disabled as soon as
        // the running sum reaches check_e.
        for (int j = 0; j < hbe.length; j++) {
            is = false;
            c = 0;
            for (i = 0; i < playedList.size(); i++) {
                String s = playedList.get(i).getNumber();
                if (Integer.parseInt(s) > 9) {
                    if (Integer.parseInt("" + s.charAt(1)) == j) {

                        int c1 = Integer.parseInt(playedList.get(i).getAmount());

                        c += c1;

                    }
                }
                if (c >= check_e) {
                    is = true;
                }
                if (is) {
                    hbe[j].setEnabled(false);
                    hbe[j].setBackground(getResources().getDrawable(R.drawable.curve_blue_noborder4));
                }
            }
        }
    }

    /**
     * Deletes one bid. The thread immediately hands the work to the main thread, and the request
     * itself is enqueued, so networking runs on OkHttp's own threads.
     */
    private void Delete_Bid_API_Call(String delete_bid, String delete_bid_Pos, String g_id, String num) {

        progressDialog.setMessage("Deleting");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                PlaHarup.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            SharedPreferences mPrefs = getSharedPreferences("label", 0);
                            int userId = Integer.parseInt(getSharedPreferences("label", 0).getString("userID", "19"));
                            int gameId = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid", "00"));
                            OkHttpClient client = new OkHttpClient();
                            // The user id comes from preferences, but the game id is the one
                            // carried by the bid row, not the current gameid setting.
                            String url = mPrefs.getString("host", "") + "deleteharup.php?a=" + userId + "&b=" + g_id + "&c=" + delete_bid + "&d=" + num;
                            Log.e("eeeeeee", "url  " + url);
                            Request request = new Request.Builder().url(url).build();
                            client.newCall(request).enqueue(new Callback() {
                                public void onFailure(Call call, IOException e) {
                                    PlaHarup.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "No Delete Bid", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        final String resString = response.body().string();
                                        PlaHarup.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                progressDialog.dismiss();
                                                Log.e("JSON1", " res  " + resString);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                    Log.e("eeeeeee", " res  " + resString);
                                                    // Only a status of "true" counts as success; any
                                                    // other status text is shown to the user as a toast.
                                                    if (jsonObject.get("status").toString().equals("true")) {

                                                        Set_Balence();

                                                        // Positions are removed one at a time in the order
                                                        // given. Each removal shifts the later items down
                                                        // before the next index is applied.
                                                        if (delete_bid_Pos.contains(",")) {
                                                            String[] split_arr = delete_bid_Pos.split(",");
                                                            for (int i = 0; i < split_arr.length; i++) {

                                                                todayPlayed_List.remove(Integer.parseInt(split_arr[i]));
                                                                jodi_today_played_bid_adapter = new Jodi_Today_Played_Bid_Adapter(todayPlayed_List, activity);
                                                                recyclerView_today_played.setAdapter(jodi_today_played_bid_adapter);
                                                            }
                                                            Toast.makeText(getApplicationContext(), "Bid Delete Succesfully", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            todayPlayed_List.remove(Integer.parseInt(delete_bid_Pos));
                                                            jodi_today_played_bid_adapter = new Jodi_Today_Played_Bid_Adapter(todayPlayed_List, activity);
                                                            recyclerView_today_played.setAdapter(jodi_today_played_bid_adapter);
                                                            Toast.makeText(getApplicationContext(), "Bid Delete Succesfully", Toast.LENGTH_SHORT).show();
                                                        }
                                                        // The relaunch reloads the played list and box
                                                        // states from the server, so the local removal only
                                                        // matters until the new screen appears.
                                                        Intent intent = new Intent(getApplicationContext(), PlaHarup.class);
                                                        startActivity(intent);
                                                        finish();
                                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                                    } else {
                                                        Log.e("eeeeeee", " else  ");
                                                        Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (Throwable t) {
                                                    Log.e("eeeeeee", " jj  " + t.toString());
                                                }
                                            }
                                        });

                                    } else {
                                        Log.e("eeeeeee", " unsuss  " + response.toString());
                                    }
                                }
                            });
                        } catch (Throwable t) {
                            Log.e("ERROR", t.toString());
                            Log.e("eeeeeee", " jj  " + t.toString());
                        }

                    }

                });
            }
        }).start();
    }

    /**
     * Asks for confirmation before deleting one bid. The position must be its index in
     * todayPlayed_List, because success removes that index.
     */
    public void Delete_Bid(int position, TodayPlayedClassModel todayPlayedClassModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete Bid");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String delete_bid = "" + todayPlayedClassModel.getBidtime();
                String delete_bid_Pos = "" + position;
                String g_id = todayPlayedClassModel.getGameid();
                String num = todayPlayedClassModel.getNumber();
                Delete_Bid_API_Call(delete_bid, delete_bid_Pos, g_id, num);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends the house bid string on a new thread; type goes into the request as e.
     */
    private void Bid_Place(String bids, String type) {
        Thread t = new Thread(new HouseBidRunnable(bids, type));
        t.start();
    }

    /**
     * Sends the ending bid string with EndingBidRunnable, which builds the same request as the
     * house runnable.
     */
    private void Bid_Place1(String bids, String type) {
        Thread t = new Thread(new EndingBidRunnable(bids, type));
        t.start();
    }

    /**
     * Numbers below 10 map to "Andar" and 10 or above to "Bahar". For example, "14" gives "Bahar".
     */
    String get_subtype(String i) {
        if (Integer.parseInt(i) < 10) {
            i = "Andar";
        } else if (Integer.parseInt(i) >= 10) {
            i = "Bahar";
        }
        return i;
    }

    /**
     * Numbers 10 and above lose the 10 and gain a leading zero, so "14" gives "04". Smaller
     * numbers come back unchanged, so "7" stays "7".
     */
    String get_number(String i) {
        if (Integer.parseInt(i) >= 10) {
            i = "0" + (Integer.parseInt(i) - 10);
        }
        return i;
    }

    /**
     * Add Coins opens BuyCoin while this screen stays in the back stack; Close only dismisses.
     */
    void alertoffer() {

        new AlertDialog.Builder(this).setTitle("Insufficient Coin").setMessage("You Donot have enough Coin").setCancelable(true).setPositiveButton("Add Coins", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getApplicationContext(), BuyCoin.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    /**
     * Keeps the first occurrence of each character in order, since LinkedHashSet preserves
     * insertion order. For example, "aabca" gives "abc".
     */
    String removeDuplicates(String str) {
        StringBuilder op = new StringBuilder();
        LinkedHashSet<Character> lhs = new LinkedHashSet<Character>();
        for (int i = 0; i < str.length(); i++)
            lhs.add(str.charAt(i));
        Iterator<Character> ite = lhs.iterator();
        while (ite.hasNext())
            op.append(ite.next());
        return op.toString();
    }

    /**
     * Removes every double-digit pair followed by ";". For example, "12;33;45;" gives "12;45;".
     */
    String replc(String str) {
        str = str.replace("00;", "");
        str = str.replace("11;", "");
        str = str.replace("22;", "");
        str = str.replace("33;", "");
        str = str.replace("44;", "");
        str = str.replace("55;", "");
        str = str.replace("66;", "");
        str = str.replace("77;", "");
        str = str.replace("88;", "");
        str = str.replace("99;", "");
        return str;
    }

    /**
     * Builds the twenty-slot amount string and the preview. A box over housingvalue or endingvalue
     * (when that value is above 0) gets an error and empties the whole result, so Start_Bidding
     * sees nothing to send.
     */
    String getdata() {
        try {
            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            StringBuilder amounts = new StringBuilder();
            int total = 0, andar = 0;
            String overLimit = "", houseOver = "";
            int v = 0, j_v = 0;
            for (int i = 0; i < 10; i++) {
                v = Integer.parseInt(mPrefs.getString("housingvalue", "0"));

                j_v = 0;

                if (hae[i].getText().toString().equals("")) {
                    j_v = 0;
                } else {
                    j_v = Integer.parseInt(hae[i].getText().toString());
                }

                // A value of 0 or below turns off the per-box check; every entry is then appended
                // and counted.
                if (v > 0) {
                    if (j_v > v) {
                        overLimit = overLimit + i + ",";
                    } else {
                        amounts.append((hae[i].getText().toString())).append(";");
                        if (!hae[i].getText().toString().isEmpty()) {
                            total += Integer.parseInt(hae[i].getText().toString());
                            andar++;
                        }
                    }
                } else {
                    amounts.append((hae[i].getText().toString())).append(";");
                    if (!hae[i].getText().toString().isEmpty()) {
                        total += Integer.parseInt(hae[i].getText().toString());
                        andar++;
                    }
                }
            }

            if (!overLimit.equals("")) {
                String[] seg = overLimit.split(",");
                for (int i = 0; i < seg.length; i++) {
                    int n = Integer.parseInt(seg[i]);
                    // Each over-limit box is flagged with the cap, here housingvalue, which is the
                    // value v holds at this point.
                    hae[n].setError("Max bid value " + v);
                }
                amounts = new StringBuilder();
            }

            houseOver = overLimit;
            overLimit = "";
            for (int i = 0; i < 10; i++) {
                v = Integer.parseInt(mPrefs.getString("endingvalue", "0"));
                j_v = 0;

                if (hbe[i].getText().toString().equals("")) {
                    j_v = 0;
                } else {
                    j_v = Integer.parseInt(hbe[i].getText().toString());
                }
                if (v > 0) {
                    if (j_v > v) {
                        overLimit = overLimit + i + ",";
                    } else {
                        amounts.append((hbe[i].getText().toString())).append(";");
                        if (!hbe[i].getText().toString().isEmpty()) {
                            total += Integer.parseInt(hbe[i].getText().toString());
                            andar++;
                        }
                    }
                } else {
                    amounts.append((hbe[i].getText().toString())).append(";");
                    if (!hbe[i].getText().toString().isEmpty()) {
                        total += Integer.parseInt(hbe[i].getText().toString());
                        andar++;
                    }
                }
            }

            if (!overLimit.equals("")) {
                String[] seg = overLimit.split(",");
                for (int i = 0; i < seg.length; i++) {
                    int n = Integer.parseInt(seg[i]);
                    hbe[n].setError("Max bid value " + v);
                }
                amounts = new StringBuilder();
            }
            // A house overflow also empties the ending slots appended after the first reset, so an
            // overflow on either side always yields an empty string.
            if (!houseOver.equals("")) {
                amounts = new StringBuilder();
            }

            // Appending "0" shows total times 10 as text. For example, 8 units shows "80".
            total2.setText((total) + "0");
            String segments = amounts.toString();
            String[] splits = segments.split(";");
            String n;
            String toprint = "";
            for (int i = 0; i < splits.length; i++) {
                if (!splits[i].isEmpty()) {
                    if (Integer.parseInt(splits[i]) >= 0) {
                        if (i < 10) {
                            // A house digit lists its ten two-digit numbers with the digit first.
                            // For example, house 3 at 5 shows subtotal 50 and 30 to 39 each at 5.
                            toprint = toprint + "<b>" + i + " Housing : </b>(Subtotal - <font color=#FF6347>" + Integer.parseInt(splits[i]) * 10 + "</font>)<br>";
                            for (int l = 0; l < 10; l++) {
                                n = "" + i + l;
                                toprint = toprint + n + "-<font color=#FF6347>" + splits[i] + "</font>, ";
                            }

                        } else {
                            // Ending slot i lists numbers ending in i % 10. For example, slot 14
                            // at 2 shows 04, 14, and so on up to 94.
                            toprint = toprint + "<b>" + (i % 10) + " Ending : </b>(Subtotal - <font color=#FF6347>\u20B9" + Integer.parseInt(splits[i]) * 10 + "</font>)<br>";
                            for (int l = 0; l < 10; l++) {
                                n = "" + l + (i % 10);
                                toprint = toprint + n + "-<font color=#FF6347>" + splits[i] + "</font>, ";
                            }
                        }
                        toprint = toprint + "<br><br>";
                    }
                }
            }
            // With every box empty, toprint is empty and this substring throws. The catch then
            // clears the preview and returns an empty string.
            selctn.setText(Html.fromHtml(toprint.substring(0, toprint.length() - 2)));
            return segments;
        } catch (Exception e) {
            Log.e("ERROR", "LINE " + e.getStackTrace()[0] + " : " + e.getMessage());

            selctn.setText("");
            return "";
        }
    }

    /**
     * Loads the logo at 100 by 100 through Glide and, once it is ready, posts a notification with
     * it as the large icon.
     */
    public void Notify(String title, String content) {
        try {

            Glide.with(getApplicationContext()).asBitmap().load(R.drawable.logo).fitCenter().into(new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    int notificationId = 1;
                    String channelId = "channel-01";
                    String channelName = "Channel Name";
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);


                    // Notification channels exist only from API 26; creating the same channel id
                    // again on later calls leaves the existing channel in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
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

                    // The fixed id 1 means each new notification replaces the previous one instead
                    // of stacking.
                    notificationManager.notify(notificationId, mBuilder.build());

                }
            });
        } catch (Exception e) {

            Log.e("ERROR", e.getMessage());

        }
    }

    /**
     * Start and end are read as HH:mm by taking characters 0-1 and 3-4, so "09:30" becomes 930.
     * The current time is formatted as HHmm, so 9:30 also reads 930.
     */
    public void finishIfClosed(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        String time = sdf.format(new Date());
        int dbstarttime = Integer.parseInt(start.substring(0, 2) + start.substring(3, 5));
        int dbendtime = Integer.parseInt(end.substring(0, 2) + end.substring(3, 5));
        int curtime = Integer.parseInt(time);
        // Only a window that does not cross midnight is checked. Outside start, or at or after
        // end, finishes the screen; a window like 2200 to 0100 never finishes it here.
        if (dbstarttime <= dbendtime) {
            if (curtime < dbstarttime || curtime >= dbendtime) {
                finish();
            }
        }
    }

    /**
     * Returns its argument unchanged; callers that pass numbers through it get them without
     * padding.
     */
    public String ch(String i) {
        return i;
    }

    /**
     * Pads values below 10 with a leading zero, so "7" gives "07"; a non-numeric string throws
     * NumberFormatException.
     */
    public String twoDigits(String i) {
        if (Integer.parseInt(i) < 10) {
            i = "0" + i;
        }
        return i;
    }

    /**
     * Explains the box-count limit for house or ending. Contact Us opens a URL built from the
     * comp_whatsapp preference with a prefilled message; OKAY only dismisses.
     */
    void alertmax(String Game, String max) {

        new AlertDialog.Builder(this).setIcon(getDrawable(R.drawable.logo))
                .setTitle("Maximum " + Game + " Boxes Reached")
                .setMessage("Maximum " + Game + " Boxes can be filled at once is " + max + ", Please enter amount to less than or equal to " + max + " " + Game + " boxes.")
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
     * Every way out of the screen goes through here, including back, the countdown reaching zero
     * and the back button view.
     */
    void goback() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Holds one bid string and its type. run posts to the main thread, where the request is built
     * and enqueued, so the network call itself runs on OkHttp's threads.
     */
    public class HouseBidRunnable implements Runnable {
        private String bids;
        private String type;

        public HouseBidRunnable(String bids, String type) {
            this.bids = bids;
            this.type = type;
        }

        public void run() {
            PlaHarup.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        SharedPreferences mPrefs = getSharedPreferences("label", 0);
                        int userId = Integer.parseInt(getSharedPreferences("label", 0).getString("userID", "19"));
                        int gameId = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid", "00"));
                        OkHttpClient client = new OkHttpClient();
                        // The bid string goes into the query unencoded, with "$" between number
                        // and amount and "@" between entries.
                        String url = mPrefs.getString("host", "") + "addBid22.php?a=" + userId + "&b=" + gameId + "&c=" + bids + "&d=harup&e=" + type;
                        Log.e("eeeeeee", "url  " + url);
                        Request request = new Request.Builder().url(url).build();
                        client.newCall(request).enqueue(new Callback() {
                            public void onFailure(Call call, IOException e) {
                                // the bid was not placed: say so
                                PlaHarup.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    final String resString = response.body().string();
                                    PlaHarup.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                Log.e("eeeeeee", " res  " + resString);
                                                // A status of "true" shows success; any other status
                                                // text is shown as is. A non-success HTTP code is
                                                // only logged.
                                                if (jsonObject.get("status").toString().equals("true")) {
                                                    Toast.makeText(getApplicationContext(), "Bid Placed Succesfully", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Log.e("eeeeeee", " else  ");
                                                    Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Throwable t) {
                                                Log.e("eeeeeee", " jj  " + t.toString());
                                            }
                                        }
                                    });

                                } else {
                                    Log.e("eeeeeee", " unsuss  " + response.toString());
                                }
                            }
                        });
                    } catch (Throwable t) {
                        Log.e("ERROR", t.toString());
                        Log.e("eeeeeee", " jj  " + t.toString());
                    }

                }

            });
        }
    }

    /**
     * Builds the same addBid22.php request as HouseBidRunnable; only the class used by Bid_Place1
     * differs, and type carries "ending".
     */
    public class EndingBidRunnable implements Runnable {
        private String bids;
        private String type;

        public EndingBidRunnable(String bids, String type) {
            this.bids = bids;
            this.type = type;
        }

        public void run() {
            PlaHarup.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        SharedPreferences mPrefs = getSharedPreferences("label", 0);
                        int userId = Integer.parseInt(getSharedPreferences("label", 0).getString("userID", "19"));
                        int gameId = Integer.parseInt(getSharedPreferences("label", 0).getString("gameid", "00"));
                        OkHttpClient client = new OkHttpClient();
                        String url = mPrefs.getString("host", "") + "addBid22.php?a=" + userId + "&b=" + gameId + "&c=" + bids + "&d=harup&e=" + type;
                        Log.e("eeeeeee", "url  " + url);
                        Request request = new Request.Builder().url(url).build();
                        client.newCall(request).enqueue(new Callback() {
                            public void onFailure(Call call, IOException e) {
                                // the bid was not placed: say so
                                PlaHarup.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    final String resString = response.body().string();
                                    PlaHarup.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                Log.e("eeeeeee", " res  " + resString);
                                                // Result handling matches the house runnable: a
                                                // "true" status shows success, and any other status
                                                // text is shown to the user.
                                                if (jsonObject.get("status").toString().equals("true")) {
                                                    Toast.makeText(getApplicationContext(), "Bid Placed Succesfully", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Log.e("eeeeeee", " else  ");
                                                    Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Throwable t) {
                                                Log.e("eeeeeee", " jj  " + t.toString());
                                            }
                                        }
                                    });

                                } else {
                                    Log.e("eeeeeee", " unsuss  " + response.toString());
                                }
                            }
                        });
                    } catch (Throwable t) {
                        Log.e("ERROR", t.toString());
                        Log.e("eeeeeee", " jj  " + t.toString());
                    }

                }

            });
        }
    }

}

/*
 * Runs a wheel-of-numbers betting screen: the player picks a wheel value and a coin bet, the
 * server is asked to deduct the bet, the wheel spins to a random segment, and a win pays bet times
 * the stored spin rate. onCreate reads the wheel values, balance and server bases from the "label"
 * preferences, fills the picker, loads the wheel images, starts a one-second UI ticker and loads
 * the bet history. A tap passes initialize's checks, then WithdrawPoint deducts, startspin
 * animates and, ten seconds later, showCustomDialog judges the round, logs it through Volley_Get
 * and, on a win, credits it through AddPoint. The shared spinning flag and timeout counter tie
 * these steps to the ticker and the back button so rounds cannot overlap. Date-token and
 * formatting helpers sit alongside.
 */
package com.dalriza.online_teer_return;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalriza.online_teer_return.Adapter.SpinResultAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Single activity holding all round state in fields, because each step of a round runs in a
 * different callback and reads what the previous one stored.
 */
public class Spinning extends AppCompatActivity {

    /**
     * Largest positive wheel value; it is the upper bound a picked number must not exceed, and it
     * starts at 0 so the first positive value replaces it.
     */
    int big = 0;
    /**
     * Lower bound shown in the "Enter Valid Numbers" message; it starts at 1 and is only replaced
     * by a positive integer below it.
     */
    int small = 1;

    ImageView wheel,spin,border;
    EditText col2;
    TextView play;
    /**
     * Number of wheel segments, used both as the random range for the result and as the divisor
     * that turns an index into an angle.
     */
    int size;
    /**
     * Semicolon-joined list of the positive wheel values, later split to fill the number picker.
     */
    String items2 = "";
    RecyclerView historyList;
    Runnable loadHistory;
    /**
     * Holds the history row count after each history load, and is then incremented each time a
     * lost-round dialog is closed; reaching 50 restarts the activity.
     */
    int count = 0;
    /**
     * Extra rotation added to every spin: 1800 degrees is five full turns before the wheel settles
     * on the result angle.
     */
    int rounds = 1800;
    /**
     * Payout for the current win as a string, set in showCustomDialog before AddPoint reads it.
     */
    String wonCoins;
    /**
     * Seconds left before another spin or a back press is allowed; set to 5 on a win, counted down
     * by the ticker and zeroed when AddPoint gets a parsed reply.
     */
    int timeout = 0;

    String betCoins, number;
    /**
     * Rotation offset of the chosen segment; startspin adds it to the spin and showCustomDialog
     * subtracts it again.
     */
    int angle;
    /**
     * True from an accepted tap until the result dialog appears or the withdraw step fails; it
     * blocks a second round and the back button.
     */
    boolean spinning = false;
    String items[];
    /**
     * Index into items of the segment the wheel lands on; the round is won when items[resultIndex]
     * equals the picked number.
     */
    int resultIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinning);

        // Every value this screen reads and writes (balance, hosts, user id, rates) lives in the
        // private "label" preferences.
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        ((TextView)findViewById(R.id.tv_balance)).setText(mPrefs.getString("Balance","0"));

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        historyList = findViewById(R.id.items);
        // With no "spins" key the wheel has the eight default values; every entry must parse as an
        // int, or parseInt throws and onCreate fails.
        items = mPrefs.getString("spins","10,9,8,3,7,2,5,1").split(",");
        size = items.length;
        // One pass fills the picker list and the bounds; with the default values items2 becomes
        // "10;9;8;3;7;2;5;1;" and big becomes 10.
        for (int s = 0 ; s < size ; s++){
            if(Integer.parseInt(items[s]) > 0)
                items2 += (items[s] + ";");
            if(Integer.parseInt(items[s]) > big){
                big = Integer.parseInt(items[s]);
            }
            if(Integer.parseInt(items[s]) < small && Integer.parseInt(items[s]) > 0){
                small = Integer.parseInt(items[s]);
            }
        }

        Random rand = new Random();
        // This first pick only seeds the fields; startspin draws a new index and angle before any
        // round is judged. With 8 segments each is 45 degrees, so index 3 gives 135.
        resultIndex = rand.nextInt(size);
        angle = (360/size) * resultIndex;


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });

        // Spinner Drop down elements
        Spinner dropdown = findViewById(R.id.spinner1);
        // String.split drops the trailing empty piece after the last ";", so the picker shows
        // exactly the positive wheel values.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items2.split(";"));
        dropdown.setAdapter(adapter);

        ((TextView)findViewById(R.id.cnt1)).setText("Date/\nTime");
        ((TextView)findViewById(R.id.cnt2)).setText("Actual/\nGuessed");
        ((TextView)findViewById(R.id.cnt3)).setText("Bet coin/\nWin amt");
        ((TextView)findViewById(R.id.cnt4)).setText("Result");

        TextView bal = findViewById(R.id.balance);
        // Html.fromHtml renders the stored balance in bold and colour; the ticker below rewrites
        // this same label every second.
        bal.setText(Html.fromHtml("Available Coin : <b><font color=#FF6347> " + mPrefs.getString("Balance","0.00")));
        TextView rate = findViewById(R.id.rate);
        // Shows the payout for 10 and 100 coins at the stored spinrate; with spinrate "9" the
        // lines read 90 and 900.
        rate.setText(Html.fromHtml(" 10 KA <b><font color=#FF6347>" + (Integer.parseInt(mPrefs.getString("spinrate","1"))*10) + " </font></b>" + "<br> 100 KA <b><font color=#FF6347>" + (Integer.parseInt(mPrefs.getString("spinrate","1"))*100) + " "));

        TextView contnt = findViewById(R.id.cntnt);
        contnt.setText(Html.fromHtml(mPrefs.getString("gameinfo","")));

        play = findViewById(R.id.playnow);

        wheel = findViewById(R.id.anim_example);
        spin = findViewById(R.id.spin);
        border = findViewById(R.id.border);
        col2 = findViewById(R.id.col2);

        // All three wheel images come from the host2 base; disk and memory caching are off, so
        // each visit downloads them again.
        String l1 = mPrefs.getString("host2", "") + "spinimg/wheel.png";
        String l2 = mPrefs.getString("host2", "") + "spinimg/border.png";
        String l3 = mPrefs.getString("host2", "") + "spinimg/spin.png";
        Glide
                .with(Spinning.this)
                .load(l1).diskCacheStrategy(DiskCacheStrategy.NONE)

                            .skipMemoryCache(true)
                                                            .centerCrop()
                                                                .into(wheel);

        Glide
                .with(Spinning.this)
                .load(l2).diskCacheStrategy(DiskCacheStrategy.NONE)

                                                            .skipMemoryCache(true)
                                                                    .centerCrop()
                                                                            .into(border);

        Glide
                .with(Spinning.this)
                .load(l3).diskCacheStrategy(DiskCacheStrategy.NONE)

                .skipMemoryCache(true)

                .into(spin);

        // One-second ticker that reschedules itself before doing its work and stops once the
        // activity is destroyed, so it keeps running while the activity lives.
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                handler.postDelayed(this, 1000);
                SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
                TextView bal = findViewById(R.id.balance);
                bal.setText(Html.fromHtml("Available Coin : <b><font color=#FF6347> " + mPrefs.getString("Balance","0.00")));
                    // Counts timeout down by one per tick; the clamp below keeps a negative value
                    // from blocking play.
                    if (timeout > 0) {
                        timeout--;
                    }
                    if (timeout < 0) {
                        timeout = 0;
                    }
                    // Button text follows timeout, and the spinning check after it overrides both
                    // texts during a round.
                    if(timeout == 0){
                        play.setText("PLAY NOW");
                    }else {
                        play.setText("Please Wait...");
                    }

                    if(spinning){
                        play.setText(Html.fromHtml("SPINNING..."));
                    }


            }
        }, 1000);

        // The play button and the wheel's centre image both lead into the same checks in
        // initialize.
        findViewById(R.id.playnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialize();
            }
        });

        findViewById(R.id.spin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialize();
            }
        });

        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),SpinResult.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });

        // Kept in a field so Volley_Get can start it again after each logged round, refreshing the
        // list with the new entry.
        loadHistory = new Runnable() {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();

                // History is requested per user by passing the stored userID as query parameter a.
                String url = mPrefs.getString("host", "") + "spinhistory.php?a=" + mPrefs.getString("userID","");

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // enqueue runs the request on OkHttp's own threads, so the callbacks below are not
                // on the UI thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("ERROR", e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()){
                            // The body is read on the callback thread; parsing and view changes
                            // are moved to the UI thread because RecyclerView must be touched
                            // there.
                            final String resBody = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ArrayList<String> came = new ArrayList<String>();
                                        ArrayList<String> guessed = new ArrayList<String>();
                                        ArrayList<String> results = new ArrayList<String>();
                                        ArrayList<String> dates = new ArrayList<String>();
                                        ArrayList<String> times = new ArrayList<String>();

                                        String resString = resBody;
                                        Log.e("GAMES",resString);

                                        // drop the trailing separator and close the array
                                        resString = resString.substring(0,resString.length()-2) + "]";

                                        JsonElement root = new JsonParser().parse(resString);
                                        JsonArray jsonArray = root.getAsJsonArray();
                                        // Overwrites count with the number of history rows, which
                                        // also resets the lost-round counter checked in the lost
                                        // dialog.
                                        count = jsonArray.size();
                                        for (int C = 0 ; C < count ; C++) {
                                            JsonObject jsonObject = jsonArray.get(C).getAsJsonObject();
                                            // Gson's toString on a string value keeps the JSON
                                            // quotes, so cutting the first and last character
                                            // turns "\"7\"" into 7; each row needs all five keys
                                            // or get returns null and the load stops in the catch.
                                            came.add(jsonObject.get("came").toString().substring(1, jsonObject.get("came").toString().length() - 1));
                                            guessed.add(jsonObject.get("guessed").toString().substring(1, jsonObject.get("guessed").toString().length() - 1));
                                            results.add(jsonObject.get("result").toString().substring(1, jsonObject.get("result").toString().length() - 1));
                                            dates.add(jsonObject.get("date").toString().substring(1, jsonObject.get("date").toString().length() - 1));
                                            times.add(jsonObject.get("time").toString().substring(1, jsonObject.get("time").toString().length() - 1));
                                        }


                                        List<String> item1 = new ArrayList<>();
                                        List<String> item2 = new ArrayList<>();
                                        List<String> item3 = new ArrayList<>();
                                        for (int z = 0; z < count; z++) {
                                            // First column puts the formatted date over the
                                            // formatted time via <br>; the second pairs the actual
                                            // and guessed numbers.
                                            item1.add(formatDate(dates.get(z))+ "<br>" + formatTime(times.get(z)));
                                            item2.add(came.get(z)+ " / " + guessed.get(z));
                                            item3.add(results.get(z));
                                        }

                                        LinearLayoutManager recyclerViewlayoutManager = new LinearLayoutManager(getApplicationContext());
                                        historyList.setLayoutManager(recyclerViewlayoutManager);
                                        SpinResultAdapter adapter = new SpinResultAdapter(item1, item2, item3,Spinning.this);
                                        historyList.setAdapter(adapter);

                                    } catch (Throwable e) {
                                        Log.e("ERROR", e.toString());
                                    }
                                }
                            });


                        }
                    }
                });

            }
        };
        // Runs the loader once when the screen opens; later reloads come from Volley_Get.
        new Thread(loadHistory).start();
    }

    /**
     * Checks run in a fixed order and the first failure shows its own message: non-empty bet,
     * picked number in 1..big, balance covers the bet, bet at least minspin, then no pending
     * timeout or round. Non-numeric bet text throws from parseInt.
     */
    void initialize(){
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);

        if(!col2.getText().toString().isEmpty()){
            Spinner dropdown = findViewById(R.id.spinner1);
            number = dropdown.getSelectedItem().toString();
            betCoins = col2.getText().toString();
            // The picker only holds positive values up to big, so this check mainly guards the
            // lower bound shown in the message.
            if(Integer.parseInt(number) > 0 && Integer.parseInt(number) <= big){
                // Example: stored balance "50" with a bet of "60" fails here and opens the
                // buy-points dialog instead of a toast.
                if (Integer.parseInt(mPrefs.getString("Balance", "0")) >= Integer.parseInt(betCoins)) {
                    if(Integer.parseInt(mPrefs.getString("minspin","0")) <= Integer.parseInt(betCoins)) {
                        if (timeout <= 0 && !spinning) {
                            Toast.makeText(getApplicationContext(), "Starting Spin...", Toast.LENGTH_SHORT).show();
                            // Set before the withdraw thread starts, so a second tap during the
                            // server call already sees a round in progress.
                            spinning = true;
                            Thread t = new Thread(new WithdrawPoint());
                            t.start();
                        } else if (timeout > 0) {
                            Toast.makeText(getApplicationContext(), "Submitting Scores, Please wait...", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), "Minimum Bet Points is "+mPrefs.getString("minspin","0"), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    alertoffer();
                }
            }else{
                Toast.makeText(getApplicationContext(), "Enter Valid Numbers (" + small + " - " + big + ")", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "Please Enter  Coin", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers a move to BuyCoin when the balance is too low; Close just dismisses.
     */
    void alertoffer(){

        new AlertDialog.Builder(this)
                .setTitle("Insufficient Points")
                .setMessage("You Donot have enough points to play a game")
                .setCancelable(true)
                .setPositiveButton("Buy Points", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent =  new Intent(getApplicationContext(),BuyCoin.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Judges the round ten seconds after startspin: it compares the landed segment's value with
     * the picked number, shows the win or lose dialog, resets the wheel and logs the outcome.
     */
    private void showCustomDialog() {
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        if(Integer.parseInt(items[resultIndex]) == Integer.parseInt(number)){
            // Blocks new spins and back presses for five ticker seconds, or until AddPoint's reply
            // zeroes it.
            timeout = 5;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_info);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            TextView content = (TextView) dialog.findViewById(R.id.content);

            // Payout is bet times spinrate; a bet of 20 at spinrate 9 shows 180 coins.
            content.setText("Congrats !, You have earned " + (Integer.parseInt(betCoins)*Integer.parseInt(mPrefs.getString("spinrate","0"))) + " coins from this spin.");

            // Undoes the result offset almost instantly: after a spin of angle + 1800, turning by
            // 360 - angle brings the total to 2160, six whole turns, so every round starts from
            // the same orientation.
            wheel.animate().rotationBy(360-angle).setDuration(1).setInterpolator(new LinearInterpolator()).start();
            // Logs the round as won with the landed value and the guess; a parsed reply also
            // reloads the history.
            Volley_Get(mPrefs.getString("host", "") + "gamehistoryadd.php?a=" + mPrefs.getString("userID","0") + "&b=" + items[resultIndex] + "&c=" + number +"&d=" + "won" );
            AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The claim toast appears only when the layout's button text is exactly "CLAIM
                    // NOW"; either way the dialog closes.
                    if(((AppCompatButton)v).getText().toString().equals("CLAIM NOW")){
                        Toast.makeText(getApplicationContext(),"Points added succesfully", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
            //Grab the window of the dialog, and change the width
            dialog.getWindow().setAttributes(lp);
            // Computed here because AddPoint reads wonCoins when its thread runs, so it must be
            // set before the thread starts.
            wonCoins = (Integer.parseInt(betCoins)*Integer.parseInt(mPrefs.getString("spinrate","0"))) + "";
            Thread t = new Thread(new AddPoint());
            t.start();
        }else{
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_lost);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            TextView content = (TextView) dialog.findViewById(R.id.content);
            content.setText("You selected Number : " + number + ", Number came : " + items[resultIndex] + ", Better luck next time." );

            // Same wheel reset as the win branch, keeping the next spin's start position
            // identical.
            wheel.animate().rotationBy(360-angle).setDuration(1).setInterpolator(new LinearInterpolator()).start();

            AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // After fifty closed loss dialogs, counted on top of the history size, the
                    // screen restarts itself as a fresh Spinning activity.
                    if(count >= 50){
                        Intent intent = new Intent(getApplicationContext(),Spinning.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }else{
                        count++;
                    }

                }
            });

            dialog.show();
            //Grab the window of the dialog, and change the width
            dialog.getWindow().setAttributes(lp);
            // Logs the round as lost; no coins change because the bet was already deducted in
            // WithdrawPoint.
            Volley_Get(mPrefs.getString("host", "") + "gamehistoryadd.php?a=" + mPrefs.getString("userID","0") + "&b=" + items[resultIndex] + "&c=" + number +"&d=" + "lost" );
        }
    }
    /**
     * Runs only after the server accepts the withdrawal: it picks the result and rotates the wheel
     * there, then schedules judging.
     */
    public void startspin() {
        Random rand = new Random();
        resultIndex = rand.nextInt(size);
        // Integer division sets the per-segment step; with 8 segments 359/8 is 44, so index 5
        // gives 220 and the total turn is 2020 degrees.
        angle = (359/size) * resultIndex;
        int totalangle = angle + rounds;

        // The wheel turns for 8 seconds at constant speed, and the dialog below follows at 10
        // seconds, leaving a two-second pause on the result.
        wheel.animate().rotationBy(totalangle).setDuration(8000).setInterpolator(new LinearInterpolator()).start();
        play.setText(Html.fromHtml("SPINNING..."));
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        showCustomDialog();
                        // Cleared only after the dialog is built, so the ticker keeps showing
                        // SPINNING until the result is on screen.
                        spinning = false;
                    }
                },10000);

    }

    /**
     * Deducts the bet on the server before a spin; the thread it runs in only posts the work to
     * the UI thread, and the request itself runs on OkHttp's threads.
     */
    public class WithdrawPoint implements Runnable {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
                    OkHttpClient client = new OkHttpClient();

                    String url = mPrefs.getString("host", "") + "gamewithdraw.php?a=" + mPrefs.getString("userID","0") + "&b=" + betCoins +"&c=Played a Spin";

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                            // Clearing spinning on each failure path lets the player try again,
                            // since no spin was started.
                            spinning = false;
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()){
                                final String resString = response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                            Log.e("JSON", jsonObject.toString());

                                            // Only a status of "true" starts the spin; any other
                                            // status text is shown to the player as is.
                                            if(jsonObject.get("status").toString().equals("true")){

                                                SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
                                                SharedPreferences.Editor e = mPrefs.edit();
                                                // Mirrors the deduction locally: a stored balance of
                                                // 100 and a bet of 20 leaves "80", which the label
                                                // and ticker then show.
                                                e.putString("Balance", (Integer.parseInt(mPrefs.getString("Balance","0")) - Integer.parseInt(betCoins)) + "").apply();

                                                ((TextView)findViewById(R.id.tv_balance)).setText(mPrefs.getString("Balance","0"));

                                                startspin();


                                            }else{
                                                spinning = false;
                                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                            }

                                        }catch(Throwable e) {
                                            spinning = false;
                                            Toast.makeText(getApplicationContext(), "Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });


                            } else {
                                // A non-2xx reply closes the body unread and ends the round
                                // without spinning.
                                response.close();
                                spinning = false;
                            }
                        }
                    });
                }
            });

        }
    }


    /**
     * Credits wonCoins on the server after a win and, on status "true", adds the same amount to
     * the stored balance.
     */
    public class AddPoint implements Runnable {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
                    OkHttpClient client = new OkHttpClient();

                    String url = mPrefs.getString("host", "") + "gameadd.php?a=" + mPrefs.getString("userID","0") + "&b=" + wonCoins +"&c=Won in a Spin";

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()){
                                final String resString = response.body().string();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                            Log.e("JSON", jsonObject.toString());

                                            if(jsonObject.get("status").toString().equals("true")){
                                                // Any parsed reply zeroes timeout, ending the wait
                                                // early; on a network failure or parse error the
                                                // ticker's five-second countdown ends it instead.
                                                timeout = 0;
                                                SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
                                                SharedPreferences.Editor e = mPrefs.edit();
                                                e.putString("Balance", (Integer.parseInt(mPrefs.getString("Balance","0")) + Integer.parseInt(wonCoins)) + "").apply();
                                                ((TextView)findViewById(R.id.tv_balance)).setText(mPrefs.getString("Balance","0"));

                                            }else{
                                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                timeout = 0;
                                            }

                                        }catch(Throwable e) {
                                            Toast.makeText(getApplicationContext(), "Something went wrong, Please Contact Admin if amount deducted.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });


                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Returns the constant minus the current time written as a yyyyMMddHHmmss number, so later
     * times give smaller tokens.
     */
    public long genToken(){
        // generate token by subtracting every date var from max date var
        long maxdate, token;
        maxdate = Long.parseLong("30000000000000");
        String todate = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        token = maxdate - Long.parseLong(todate);
        return token;
    }

    /**
     * Inverse of genToken: degenToken(genToken()) gives back the 14-digit timestamp number.
     */
    public long degenToken(long token){
        long maxdate;
        maxdate = Long.parseLong("30000000000000");
        return maxdate - token;
    }

    /**
     * Rebuilds the 14-digit stamp from the token and slices out day (6..8), hour, minute and
     * second for comparison with the current clock.
     */
    public String genCountdwn(long token){
        long maxdate;
        maxdate = Long.parseLong("30000000000000");
        String update = (maxdate - token) + "";
        String tday = genDate("dd");
        String dbday = update.substring(6,8);
        String thr = genDate("HH");
        String dbhr = update.substring(8,10);
        String tmn = genDate("mm");
        String dbmn = update.substring(10,12);
        String tsc = genDate("ss");
        String dbsc = update.substring(12,14);

        int diffhr, diffmn, diffsc;

        // Same day: hours are 23 minus the current hour plus the stored hour, so a current hour of
        // 10 and stored hour of 2 give 15; otherwise stored minus current minus one. Minutes and
        // seconds are always counted to 59.
        if(tday.equals(dbday)){
            diffhr = (23 - Integer.parseInt(thr)) + Integer.parseInt(dbhr);
            diffmn = 59 - Integer.parseInt(tmn);
            diffsc = 59 - Integer.parseInt(tsc);
        }else{
            diffhr = (Integer.parseInt(dbhr) - Integer.parseInt(thr)) - 1;
            diffmn = 59 - Integer.parseInt(tmn);
            diffsc = 59 - Integer.parseInt(tsc);
        }


        return diffhr + "H " + diffmn + "M " + diffsc + "S";
    }

    /**
     * Same hour arithmetic as genCountdwn; on a different day a stored hour of 8 and current hour
     * of 9 give -2, so it returns true.
     */
    public boolean getActive(long token){
        long maxdate;
        maxdate = Long.parseLong("30000000000000");
        String update = (maxdate - token) + "";
        String tday = genDate("dd");
        String dbday = update.substring(6,8);
        String thr = genDate("HH");
        String dbhr = update.substring(8,10);
        String tmn = genDate("mm");
        String dbmn = update.substring(10,12);
        String tsc = genDate("ss");
        String dbsc = update.substring(12,14);

        int diffhr;

        if(tday.equals(dbday)){
            diffhr = (23 - Integer.parseInt(thr)) + Integer.parseInt(dbhr);
        }else{
            diffhr = (Integer.parseInt(dbhr) - Integer.parseInt(thr)) - 1;
        }

        return diffhr < 0;
    }



    /**
     * Sends a GET through a new Volley queue for each call; a parsed JSON reply reloads the
     * history whatever its status, and any status other than "true" is shown as a toast.
     */
    void Volley_Get(String link){
        Log.e("ee",link);
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.GET, link, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Removes a leading "<!DOCTYPE html>" marker so JSONTokener can read the JSON
                    // that follows it.
                    response = response.replace("<!DOCTYPE html>","");
                    try {

                        JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                        Log.e("RESPONSE",jsonObject.toString()) ;

                        new Thread(loadHistory).start();

                        if (!jsonObject.get("status").toString().equals("true")) {
                            Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), android.widget.Toast.LENGTH_SHORT).show();
                        }

                    } catch (Throwable tx) {
                        Log.e("ERROR", tx.getMessage());
                        Toast.makeText(getApplicationContext(), "Something went wrong, Please Contact Admin if amount deducted.", android.widget.Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }


            }
        }, new com.android.volley.Response.ErrorListener() {//Create an error listener to handle errors appropriately.
            @Override
            public void onErrorResponse(VolleyError error) {

                // Logs the server's error body if there is one, then tells the player the
                // connection failed.
                parseVolleyError(error);
                Toast.makeText(getApplicationContext(), "Connection Error, Contact admin if amount deducted",Toast.LENGTH_LONG).show();
                Log.e("VOLLEY_ERROR","Error :" + error.toString());
            }
        });
        mRequestQueue.add(mStringRequest);

    }
    /**
     * Decodes the error body as UTF-8 and tries to read a "message" field, logging the body; with
     * no network response it only shows a short "Error" toast.
     */
    public void parseVolleyError(VolleyError error) {
        try {
            String responseBody = null;
            if(error.networkResponse != null && error.networkResponse.data != null) {
                responseBody = new String(error.networkResponse.data,"utf-8");
                String message = null;
                try {
                    JSONObject data = new JSONObject(responseBody);
                        message = data.getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e("eee",responseBody);
            } else {
                Toast.makeText(getApplicationContext(), "Error",Toast.LENGTH_SHORT).show();
            }

        }catch (UnsupportedEncodingException errorr){

        }

    }

    /**
     * Expects a yyyy-MM-dd string and reorders it to day/month/year; the month is parsed to drop
     * its leading zero, so "03" prints as 3 while the day keeps its zero.
     */
    public String formatDate(String date){
        return (date.substring(8) + "/" + Integer.parseInt(date.substring(5,7)) + "/" + date.substring(0,4));
    }

    /**
     * Converts a 24-hour "HH:mm..." string to 12-hour form: "13:05" becomes "1:05 PM", "12:30"
     * becomes "12:30 PM" and "00:15" becomes "12:15 AM".
     */
    public String formatTime(String time){
        int hr = Integer.parseInt(time.substring(0,2));
        String sign = "AM";
        if (Integer.parseInt(time.substring(0,2)) > 11){
            sign = "PM";
            hr = hr - 12;
        }
        if(hr == 0)
            hr = 12;
        return (hr+time.substring(2,5) + " " + sign);
    }

    public String genDate(String pattern){
        String todate = new SimpleDateFormat(pattern).format(new java.util.Date());
        return todate;
    }

    /**
     * Pads a single-digit number with a leading zero, so "7" becomes "07".
     */
    public String twoDigits(String value){
        if(Integer.parseInt(value) < 10)
            value = "0" + value;
        return value;
    }

    void goback(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while the win timeout runs or a round is spinning, so the steps of a
        // round still in progress are not cut off by closing the screen.
        if(timeout > 0){
            Toast.makeText(getApplicationContext(), "Please Wait " + timeout + " Seconds", Toast.LENGTH_SHORT).show();
        }else if(spinning) {
            Toast.makeText(getApplicationContext(), "Spinning...", Toast.LENGTH_SHORT).show();
        }else{
            goback();
        }
    }
}

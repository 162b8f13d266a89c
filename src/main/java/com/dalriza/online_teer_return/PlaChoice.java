/*
 * Shows the chosen game and a live countdown to its close, and offers two play modes, each opening
 * another activity and finishing this one. A 100 ms handler loop drives the screen. On each tick
 * it finishes when the "quit" preference is "true", recomputes the countdown from the startt and
 * endt preferences, and closes the screen once time runs out or the network drops. The close and
 * conn fields keep state between ticks, so each of those transitions acts only once.
 */
package com.dalriza.online_teer_return;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalriza.online_teer_return.Connection.ConnectionDetector;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlaChoice extends AppCompatActivity {

    Toolbar toolbarplaychich;
    /**
     * Starts true; it turns false on the first tick with no network, so the banner and goback()
     * fire once per loss, and true again on reconnect.
     */
    boolean conn = true;
    ConnectionDetector cd;
    /**
     * Set to 1 the first time the countdown reaches zero, so goback() is not called on every later
     * tick.
     */
    int close = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pla_choice);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        SharedPreferences mPrefs = getSharedPreferences("label",0);

        TextView tv_balance = findViewById(R.id.tv_balance);
        tv_balance.setText(mPrefs.getString("Balance","0"));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goback();
            }
        });


        TextView title = findViewById(R.id.title);
        // The game name is stored URL-encoded; the one-argument decode uses the platform default
        // charset before the text is rendered as HTML.
        title.setText(Html.fromHtml(URLDecoder.decode(mPrefs.getString("gamename",""))));


        final TextView closes = findViewById(R.id.closes);
        // This static closing time stays only until the first tick replaces it with the countdown;
        // it returns when the stored times fail to parse.
        closes.setText(Html.fromHtml("Closing Time : <b><font color=#FF6347>"+ mPrefs.getString("PlayEndTime","00:00")));


        // Removes StrictMode's thread-policy checks for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        TextView Play1 = findViewById(R.id.play1);
        Play1.setText("Single Number");

        TextView Play2 = findViewById(R.id.play2);
        Play2.setText("Housing & Ending");

        final Handler handler2 = new Handler();


        toolbarplaychich = findViewById(R.id.toolbarplaychich);
        setSupportActionBar(toolbarplaychich);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        handler2.postDelayed(new Runnable(){
            public void run(){
                if (isDestroyed()) return;
                handler2.postDelayed(this, 100);
                // finish() does not stop this loop directly; the isDestroyed() check on a later
                // tick does.
                if (mPrefs.getString("quit","false").equals("true")){
                    finish();
                }

                try {
                    String endt = mPrefs.getString("endt","");


                    // Current and stored times are formatted and parsed with the same "kk:mm:ss"
                    // pattern, so all of them land on the same epoch day and their differences are
                    // pure time-of-day gaps.
                    String curt = new SimpleDateFormat("kk:mm:ss").format(new Date());
                    SimpleDateFormat format = new SimpleDateFormat("kk:mm:ss");

                    Date current_time = format.parse(curt);
                    Date end_time = format.parse(endt);
                    Date start_time = format.parse(mPrefs.getString("startt",""));
                    Date today_end = format.parse("23:59:59");
                    Date tom_start = format.parse("00:00:00");

                    // A PlayEndTime without "AM" is treated as closing later the same day, so the
                    // time left is simply end minus now.
                    if (!mPrefs.getString("PlayEndTime","").contains("AM")) {
                        long diff = end_time.getTime() - current_time.getTime();


                        // Example: a diff of 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds,
                        // shown as 01:02:03.
                        long seconds = (diff / 1000) % 60;
                        long minutes = (diff / (60 * 1000)) % 60;
                        long hours = (diff / (60 * 60 * 1000)) % 24;

                        if (diff <= 0 && close == 0){
                            close = 1;
                            goback();
                        }

                        closes.setText(Html.fromHtml("Time Left : <b><font color=#FF6347>" + twoDigits(hours + "") + ":" + twoDigits(minutes + "") + ":" + twoDigits(seconds + "")));
                    }else{

                        // diff starts as the time left until 23:59:59 and diff2 is how far past
                        // midnight the close falls; e.g. start 20:00:00, end 01:30:00, now
                        // 22:00:00 gives 1:59:59 + 1:30:00 = 3:29:59.
                        long diff = today_end.getTime() - current_time.getTime();
                        long diff2  = end_time.getTime() - tom_start.getTime();

                        // closing after midnight: once the clock is past the evening start, the close is tomorrow (time left today plus time into tomorrow)
                        if (start_time.after(end_time) && !current_time.before(start_time)) {
                            diff += diff2;
                        }else {
                            // Otherwise the clock is already past midnight, or the window does not
                            // wrap, so the plain gap is used; e.g. now 00:30:00 with end 01:30:00
                            // leaves 1:00:00.
                            diff = end_time.getTime() - current_time.getTime();
                        }

                        long seconds = (diff / 1000) % 60;
                        long minutes = (diff / (60 * 1000)) % 60;
                        // The % 24 keeps the hours within one day even if diff spans more.
                        long hours = (diff / (60 * 60 * 1000)) % 24;

                        if (diff <= 0 && close == 0){
                            close = 1;
                            goback();
                        }

                        closes.setText(Html.fromHtml("Time Left : <b><font color=#FF6347>" + twoDigits(hours + "") + ":" + twoDigits(minutes + "") + ":" + twoDigits(seconds + "")));
                    }

                }catch (ParseException e){

                    // Missing or empty startt or endt values fail to parse on every tick, so the
                    // screen keeps showing the static closing time instead of a countdown.
                    closes.setText(Html.fromHtml("Closing Time : <b><font color=#FF6347>"+ mPrefs.getString("PlayEndTime","00:00")));
                }



                // A fresh detector is created on each tick; losing the network closes the screen
                // at once rather than waiting for it to return.
                cd = new ConnectionDetector(getApplicationContext());
                if (cd.isConnected() && !conn) {

                    conn = true;
                    findViewById(R.id.noint).setVisibility(View.GONE);

                }else if (!cd.isConnected() && conn){

                    findViewById(R.id.noint).setVisibility(View.VISIBLE);
                    conn = false;
                    goback();
                }

            }
        }, 100);




        // Each choice finishes this screen after starting the next one, so back from the play
        // screen does not return here.
        findViewById(R.id.play1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), Jodi_Play_Activity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        findViewById(R.id.play2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), PlaHarup.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });



    }

    /**
     * Pads single digits, so "7" becomes "07" while "12" is unchanged; non-numeric input throws
     * NumberFormatException.
     */
    public String twoDigits(String value) {
        if (Integer.parseInt(value) < 10) {
            return "0" +value;
        }

        return value;
    }


    void goback(){finish();}


    @Override public void onBackPressed() { goback(); }
}

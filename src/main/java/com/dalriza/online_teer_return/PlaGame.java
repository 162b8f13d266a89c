/*
 * Fetches the game list from the host's PlaGame.php and shows it in a RecyclerView through
 * GameListAdapter. The raw reply is trimmed into a JSON array, cached in preferences as
 * "gamesjson" and parsed with Gson into GameResultModel items. Consecutive pairs of items are then
 * merged into one model per row. A 100 ms handler loop meanwhile finishes the screen on the "quit"
 * flag or on network loss, as the other screens do. betStatus and make_12_to_24 turn "hh:mm aa"
 * times into HHmm integers to decide whether a betting window is open, including windows that
 * cross midnight.
 */
package com.dalriza.online_teer_return;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalriza.online_teer_return.Adapter.GameListAdapter;
import com.dalriza.online_teer_return.Connection.ConnectionDetector;
import com.dalriza.online_teer_return.Model.GameResultModel;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PlaGame extends AppCompatActivity {

    int count;
    /**
     * Holds the activity because inside the anonymous runnables "this" is the runnable, and the
     * adapter needs the activity.
     */
    Activity activity;

    Toolbar toolbar;

    GameListAdapter gameResultAdapter;
    ArrayList<String> obj1 = new ArrayList<>(),	obj2 = new ArrayList<>(),obj3 = new ArrayList<>(),obj4 = new ArrayList<>(),obj5 = new ArrayList<>(),
            obj6 = new ArrayList<>(),obj7 = new ArrayList<>(),obj8 = new ArrayList<>(),obj9 = new ArrayList<>(),
            gamenames = new ArrayList<>(), frid = new ArrayList<>(),srid = new ArrayList<>();

    RecyclerView game_result_RV;
    ConnectionDetector cd;
    boolean conn = true;

    /**
     * Rows are appended on each successful response and never cleared.
     */
    ArrayList<GameResultModel> game_result_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pla_game);

        activity = this;

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        final SharedPreferences mPrefs = getSharedPreferences("label",0);

        final TextView loading = findViewById(R.id.loading);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goback();
            }
        });

        game_result_RV  = findViewById(R.id.game_result_RV);

        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable(){
            public void run(){
                if (isDestroyed()) return;
                handler2.postDelayed(this, 100);
                if (mPrefs.getString("quit","false").equals("true")){
                    finish();
                }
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


        toolbar = findViewById(R.id.toul);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The thread only enqueues the call; OkHttp performs it on its own threads and reports
        // back through the callback.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    OkHttpClient client = new OkHttpClient();

                    // The host value is prefixed as-is, so it must already end with a path
                    // separator.
                    String url = mPrefs.getString("host","")+"PlaGame.php";


                    Log.e("URL",url);

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR",e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // A non-2xx reply or a network failure leaves the loading text visible
                            // with no list.
                            if (response.isSuccessful()){

                                final String body = response.body().string();
                                runOnUiThread(new Runnable() {


                                    @Override
                                    public void run() {
                                        try {

                                            String resString = body;
                                            // Replace the trailing two characters with a closing bracket to form a JSON array
                                            resString = resString.substring(0, resString.length() - 2)+"]";
                                            // The trimmed text is cached before parsing, so it is
                                            // stored even when Gson then rejects it.
                                            mPrefs.edit().putString("gamesjson", resString).apply();
                                            Gson gson = new Gson();
                                            ArrayList<GameResultModel> lstArrayList = gson.fromJson(resString, new TypeToken<List<GameResultModel>>() {
                                            }.getType());


                                            // An empty array leaves the loading text visible.
                                            if (lstArrayList.size() > 0){
                                                loading.setVisibility(View.GONE);
                                                // i visits the odd indices and each row joins items
                                                // i-1 and i; with 5 items the pairs are (0,1) and
                                                // (2,3), and item 4 gets no row.
                                                for (int i = 1; i < lstArrayList.size(); i = i + 2) {

                                                    GameResultModel firstRound = lstArrayList.get(i - 1);
                                                    GameResultModel secondRound = lstArrayList.get(i);
                                                    // The first item's ten values come first, then the
                                                    // second item's ten values in the same order.
                                                    GameResultModel pair = new GameResultModel(firstRound.getResult(), firstRound.getTime(), firstRound.getLottery_Id(),firstRound.getLottery_Name(),firstRound.getBettingTimeF(),firstRound.getBettingTimeT(),firstRound.getResultTime(), firstRound.getActive(),firstRound.getStartt(),firstRound.getEndt()
                                                            , secondRound.getResult(), secondRound.getTime(), secondRound.getLottery_Id(),secondRound.getLottery_Name(),secondRound.getBettingTimeF(),secondRound.getBettingTimeT(),secondRound.getResultTime(), secondRound.getActive(),secondRound.getStartt(),secondRound.getEndt());

                                                    game_result_list.add(pair);
                                                }

                                                gameResultAdapter = new GameListAdapter(activity, game_result_list);
                                                game_result_RV.setAdapter(gameResultAdapter);


                                            }

                                        } catch (Exception t) {
                                            // Logs only the top stack frame and the message of
                                            // whatever failed in parsing or pairing.
                                            Log.e("ERROR","LINE "+t.getStackTrace()[0]+" : "+t.getMessage());
                                        }
                                    }
                                });

                            }
                        }
                    });



                }catch (Throwable t) {
                    Log.e("ERROR", t.toString());
                }
            }
        });
        t.start();

    }


    /**
     * start and end are "hh:mm aa" texts turned into HHmm integers, and time must already be HHmm
     * digits. When start > end the window wraps midnight and is closed only from end up to start;
     * e.g. 09:00 PM to 01:00 AM gives 2100 and 100, so 2230 means BET NOW and 1200 means BETS
     * CLOSED. Otherwise times before start, or at or after end, are closed.
     */
    public String betStatus(String start, String end, String time) {
        int dbstarttime = Integer.parseInt(make_12_to_24(start));
        int dbendtime = Integer.parseInt(make_12_to_24(end));
        int curtime = Integer.parseInt(time);

        if (dbstarttime > dbendtime) {

            if (curtime < dbstarttime && curtime >= dbendtime) {
                return "BETS CLOSED";
            } else {
                return "BET NOW";
            }

        } else if (curtime < dbstarttime || curtime >= dbendtime) {

            return "BETS CLOSED";

        } else {
            return "BET NOW";
        }
    }

    /**
     * Parsing uses the default locale, so the AM/PM marker must match it; any parse failure
     * returns "0000", which betStatus reads as midnight.
     */
    String make_12_to_24(String timeText) {
        DateFormat inputformat = new SimpleDateFormat("hh:mm aa");
        DateFormat outputformat = new SimpleDateFormat("HHmm");
        Date parsed;
        String output;
        try {
            parsed = inputformat.parse(timeText);
            output = outputformat.format(parsed);
            return output;
        } catch (ParseException e) {
            Log.e("ERROR", "LINE " + e.getStackTrace()[0] + " : " + e.getMessage());
        }

        return "0000";
    }


    /**
     * Pads single digits, so "7" becomes "07"; non-numeric input throws NumberFormatException.
     */
    public String twoDigits(String value) {
        if (Integer.parseInt(value) < 10) {
            return "0" +value;
        }

        return value;
    }

    /**
     * Used by the back arrow, the system back button and the network-loss check; it only finishes
     * this activity.
     */
    void goback(){finish();}


    @Override public void onBackPressed() { goback(); }
}

/*
 * Shows today's winners: it reads the cached balance from the "label" preferences and fetches a
 * winners list from the stored host's winners.php. A background thread only enqueues the OkHttp
 * call. The callback then reads the body and posts to the UI thread, which repairs the JSON tail,
 * copies GameName, username and time into three parallel lists, and inflates one masked row per
 * entry into the container. Back-button presses and the back view both just finish the activity.
 */
package com.dalriza.online_teer_return;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

public class WinnerActivity extends AppCompatActivity {
    /**
     * Target for the inflated winner rows; the UI code looks the same view up again by id instead
     * of using this field.
     */
    LinearLayout Container;
    Activity activity;
    /**
     * Number of entries in the parsed array, set once per response; it bounds both the
     * list-filling loop and the row-inflating loop.
     */
    int count = 0;
    /**
     * gameNames, usernames and times are parallel: index i of each belongs to the same array
     * element, so all three must be appended together.
     */
    ArrayList<String> gameNames = new ArrayList<String>();
    ArrayList<String> usernames = new ArrayList<String>();
    ArrayList<String> times = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_winner);

        activity = this;

        Container = (LinearLayout)findViewById(R.id.ntcontainer);
        // Mode 0 is MODE_PRIVATE; both the displayed balance and the request host come from this
        // store, and a missing host gives a relative URL that the request builder rejects.
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);

        TextView bal =(TextView)findViewById(R.id.tv_balance);
        bal.setText(mPrefs.getString("Balance","0"));

        final TextView loading =(TextView)findViewById(R.id.loading);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });


        // Lifts all StrictMode checks on the main thread, so the UI code that runs later on that
        // thread is not flagged for disk or network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    OkHttpClient client = new OkHttpClient();

                    String url = mPrefs.getString("host","")+"winners.php";
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    // enqueue runs the call on OkHttp's own threads, so the callbacks below are
                    // not on the UI thread.
                    client.newCall(request).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure is only logged, and the loading view keeps
                            // whatever text the layout gave it.
                            Log.e("ERROR",e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                // The body is read here, off the UI thread, and handed to the
                                // runnable as a final string because views may only be touched on
                                // the UI thread.
                                final String body = response.body().string();
                                WinnerActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try{
                                            // Set before parsing, so this message stays visible if
                                            // parsing throws or the array is empty; it is hidden
                                            // only once a row is added.
                                            loading.setText("No Winners Yet");
                                            String res = body;
                                            // replace the trailing two characters with a closing bracket
                                            res = res.substring(0,res.length()-2);
                                            res = res + "]";
                                            Log.e("Response", res);

                                            JsonElement rootElement = new JsonParser().parse(res);
                                            JsonArray jsonArray = rootElement.getAsJsonArray();
                                            count = jsonArray.size();
                                            for(int i=0;i<count;i++){
                                                JsonObject rootobj=jsonArray.get(i).getAsJsonObject();
                                                // toString() returns the JSON form with surrounding
                                                // quotes, which substring strips, e.g. "\"Day\""
                                                // becomes Day; a missing key makes get return null
                                                // and aborts the loop.
                                                gameNames.add(rootobj.get("GameName").toString().substring(1,rootobj.get("GameName").toString().length()-1));
                                                usernames.add(rootobj.get("username").toString().substring(1,rootobj.get("username").toString().length()-1));
                                                times.add(rootobj.get("time").toString().substring(1,rootobj.get("time").toString().length()-1));
                                            }

                                            // Rows are inflated with a null parent below, so their
                                            // root layout parameters are dropped before addView
                                            // supplies defaults.
                                            LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            LinearLayout container = (LinearLayout)findViewById(R.id.ntcontainer);

                                            try {

                                                if(count == 0){
                                                    loading.setText("No Winners yet");

                                                }

                                                // With count 0 this array is empty and the loop adds
                                                // nothing, so the "No Winners yet" text stays shown.
                                                View[] childViews = new View[count];

                                                for(int i=0;i<count;i++) {

                                                    childViews[i] = inflater.inflate(R.layout.today_winner_item, null);
                                                    TextView cnt1 = (TextView) childViews[i].findViewById(R.id.cnt1);
                                                    TextView cnt2 = (TextView) childViews[i].findViewById(R.id.cnt2);
                                                    TextView cnt3 = (TextView) childViews[i].findViewById(R.id.cnt3);


                                                    cnt2.setText(Html.fromHtml(gameNames.get(i)));
                                                    String username = usernames.get(i);
                                                    // The full name set here is replaced right away by
                                                    // the masked text below.
                                                    cnt1.setText(Html.fromHtml(username));
                                                    cnt3.setText(Html.fromHtml(times.get(i)));
                                                    // mask the username
                                                    if(username.length() > 4){
                                                        String stringStart = username.substring(0,3);
                                                        cnt1.setText(Html.fromHtml(stringStart+"***"));
                                                    }else {
                                                        cnt1.setText(Html.fromHtml(username.substring(0, Math.min(1, username.length()))+"***"));
                                                    }
                                                    container.addView(childViews[i]);

                                                    loading.setVisibility(View.GONE);

                                                }
                                            }catch (Throwable t){
                                                // A failure while building rows is logged with its
                                                // top stack frame; rows added before it stay on
                                                // screen.
                                                Log.e("ERROR","LINE "+t.getStackTrace()[0]+" : "+t.getMessage());
                                            }

                                        }catch (Exception e){
                                            Log.e("ERROR","LINE "+e.getStackTrace()[0]+" : "+e.getMessage());
                                        }
                                    }
                                });
                            } else {
                                // Non-success responses are closed without any UI change.
                                response.close();
                            }

                        }
                    });

                } catch (Throwable t) {
                    Log.e("ERROR",t.toString());

                }
            }

        });

        t.start();

    }



    /**
     * Shared by the back view and the system back button, so both paths end the activity the same
     * way.
     */
    void goback(){
        finish();
    }
    @Override
    public void onBackPressed(){
        goback();
    }

}

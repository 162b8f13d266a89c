/*
 * Shows a signed-in user's play amounts for one game on one day. It reads the name, phone,
 * balance, server host and stored game list from shared preferences, fetches the day's entries
 * over HTTP and lays them out in eight RecyclerViews. onCreate builds the spinner, date picker and
 * views, then calls Search_ once. Search_ resets the shared lists to zeroed slots, sends the
 * request, and on reply adds each entry's amount into the slot for its number. Set_Total then
 * regroups the 100 number slots into rows of ten, each followed by a row total, and fills the
 * summary figures. The list fields are never reassigned: each method clears and refills them, then
 * builds new adapters over them.
 */
package com.dalriza.online_teer_return.Play_History;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalriza.online_teer_return.Model.GameModel;
import com.dalriza.online_teer_return.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Play_History_Activity extends AppCompatActivity {
    /**
     * Holds this activity as the Context for dialogs, adapters and toasts built inside anonymous
     * listeners, where plain this would name the listener instead.
     */
    Activity activity;
    /**
     * Search_ shows this dialog before each request. Every completion path of the request
     * dismisses it: success, failure, non-2xx reply, parse error or a request that could not be
     * built.
     */
    ProgressDialog progressDialog;
    SharedPreferences mPrefs;
    /**
     * Column labels "0" to "10", rebuilt by every Search_. Rec1 and Rec2 both show this same list.
     */
    ArrayList<String> Num_Title = new ArrayList<String>();
    /**
     * One total per row of ten numbers, filled by Set_Total. A pass over 100 slots leaves ten
     * entries here, which Rec4 lists.
     */
    ArrayList<String> total_list = new ArrayList<String>();
    /**
     * During accumulation this holds numbers 0 to 99, with the slot index equal to the number.
     * Set_Total then rewrites it with a total entry after each ten, so its layout depends on which
     * step ran last.
     */
    ArrayList<PlayModel> playlist = new ArrayList<PlayModel>();

    Spinner spinner;

    RecyclerView Rec1, Rec2, Rec3, Rec4;

    ArrayAdapter<String> game_adapter;

    Play_History_total_Adapter play_history_total_adapter;
    Play_History_Num_Adapter play_history_num_adapter;
    Play_History_Num_Adapter2 play_history_num_adapter2;
    Play_History_Adapter play_history_adapter;
    /**
     * game_List_Name and gameModels are filled in the same loop, so spinner position i always
     * refers to gameModels index i.
     */
    ArrayList<String> game_List_Name = new ArrayList<String>();
    ArrayList<GameModel> gameModels = new ArrayList<GameModel>();
    String Selected_Game_ID = "";
    String Selected_Game_Name = "";
    /**
     * Date in yyyy-MM-dd form, sent as the c parameter of the request. The on-screen date uses
     * dd-MM-yyyy instead.
     */
    String Selected_Date = "";
    TextView t_game_name,t_single,t_he,tt,t_single_text,t_harup;
    TextView tv_name,tv_number;
    /**
     * While true, Search_ returns at once. It is set true after the first search in onCreate, so
     * the spinner's report of its initial selection does not start a second request. Picking a
     * date, or a spinner position above 0, clears it again.
     */
    boolean is_spinner=false;

    //  Housing
    ArrayList<String> Num_Title_Housing = new ArrayList<String>();
    /**
     * Eleven slots indexed by number 0 to 10, summed from "harup" entries whose subtype is
     * "house".
     */
    ArrayList<PlayModel> playlist_Housing = new ArrayList<PlayModel>();
    Play_History_Num_Adapter_H play_history_num_adapter_h;
    Play_History_Show_Adapter_H play_history_show_adapter_h;
    RecyclerView Rec5,Rec6;
    //  Ending
    ArrayList<String> Num_Title_Ending = new ArrayList<String>();
    /**
     * Eleven slots for "harup"/"ending" entries, indexed by the entry's number with its first
     * character dropped.
     */
    ArrayList<PlayModel> playlist_Ending = new ArrayList<PlayModel>();
    Play_History_Num_Adapter_E play_history_num_adapter_e;
    Play_History_Show_Adapter_E play_history_show_adapter_E;
    RecyclerView Rec7,Rec8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);

        activity = this;

        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_number = (TextView)findViewById(R.id.tv_number);
        t_game_name = (TextView)findViewById(R.id.t_game_name);
        t_single_text = (TextView)findViewById(R.id.t_single_text);
        t_harup = (TextView)findViewById(R.id.t_harup);
        t_single_text.setText("SINGLE NUMBER");
        t_harup.setText("HOUSE & ENDING");

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Searching");
        progressDialog.setCancelable(false);

        // All user and server settings come from the "label" preferences file opened in mode 0,
        // the private mode.
        mPrefs = getSharedPreferences("label", 0);
        tv_name.setText(mPrefs.getString("Username",""));
        tv_number.setText(mPrefs.getString("Phone",""));
        TextView tv_balance = (TextView) findViewById(R.id.tv_balance);
        // Shows "0" when no balance has been stored yet.
        tv_balance.setText(mPrefs.getString("Balance","0"));
        final TextView loading = (TextView)findViewById(R.id.loading);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });


        // permitAll lets network I/O run on the main thread. The reply body is read on the
        // callback thread below, before runOnUiThread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // With nothing stored, the default "[{}]" parses to one GameModel with no fields set, so
        // the spinner still gets one entry. A stored empty array would leave gameModels empty, and
        // get(0) below would then throw.
        String gamejson = mPrefs.getString("gamesjson","[{}]");
        Gson gson1 = new Gson();
        ArrayList<GameModel> lstArrayList = gson1.fromJson(gamejson,
                new TypeToken<List<GameModel>>(){}.getType());

        gameModels.addAll(lstArrayList);
        for(int i=0;i<lstArrayList.size();i++) {
            game_List_Name.add(lstArrayList.get(i).getLottery_Name());
        }

        spinner = (Spinner)findViewById(R.id.spinner);
        t_single = (TextView)findViewById(R.id.t_single);
        t_he = (TextView)findViewById(R.id.t_he);
        tt = (TextView)findViewById(R.id.tt);
        game_adapter = new ArrayAdapter<String>(activity,R.layout.spinner_textview,game_List_Name);
        spinner.setAdapter(game_adapter);
        // Position 0 is the spinner's default selection, so the initial game id and name match
        // what the spinner shows.
        Selected_Game_Name = gameModels.get(0).getLottery_Name();
        Selected_Game_ID = gameModels.get(0).getLottery_Id();

        final Calendar myCalendar = Calendar.getInstance();
        final TextView from_date = (TextView)findViewById(R.id.from);


        // The same day in two forms: yyyy-MM-dd for the request and dd-MM-yyyy for display.
        final String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        final String current_date1 = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Selected_Date = current_date;
        from_date.setText(current_date1);


        // Rec1 is a vertical list of the eleven labels. Rec2 shows the same labels as one row of
        // an 11-column grid.
        Rec1 = (RecyclerView)findViewById(R.id.rec1);
        Rec1.setLayoutManager(new LinearLayoutManager(activity));
        play_history_num_adapter = new Play_History_Num_Adapter(Num_Title,activity);
        Rec1.setAdapter(play_history_num_adapter);

        Rec2 = (RecyclerView)findViewById(R.id.rec2);
        Rec2.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter2 = new Play_History_Num_Adapter2(Num_Title,activity);
        Rec2.setAdapter(play_history_num_adapter2);

        Rec3 = (RecyclerView)findViewById(R.id.rec3);
        // Eleven columns, so each grid row holds ten number amounts plus the total entry that
        // Set_Total inserts after them.
        Rec3.setLayoutManager(new GridLayoutManager(activity,11));


        Rec4 = (RecyclerView)findViewById(R.id.rec4);
        // A vertical list of row totals. It has no adapter until Set_Total binds one over
        // total_list.
        Rec4.setLayoutManager(new LinearLayoutManager(activity));


        // Rec5 holds the eleven house labels and Rec6, bound below, the eleven house amounts under
        // them.
        Rec5 = (RecyclerView)findViewById(R.id.rec5);
        Rec5.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_h = new Play_History_Num_Adapter_H(Num_Title_Housing,activity);
        Rec5.setAdapter(play_history_num_adapter_h);

        Rec6 = (RecyclerView)findViewById(R.id.rec6);
        Rec6.setLayoutManager(new GridLayoutManager(activity,11));


        // Rec7 and Rec8 pair ending labels with ending amounts in the same 11-column layout as the
        // house grids.
        Rec7 = (RecyclerView)findViewById(R.id.rec7);
        Rec7.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_e = new Play_History_Num_Adapter_E(Num_Title_Ending,activity);
        Rec7.setAdapter(play_history_num_adapter_e);

        Rec8 = (RecyclerView)findViewById(R.id.rec8);
        Rec8.setLayoutManager(new GridLayoutManager(activity,11));


        // Stores the picked day in myCalendar, so the next dialog reopens on it. It then updates
        // both date forms and runs a new search.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                String myFormat1 = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // Locale.US keeps the digits in the request date ASCII whatever the device
                // language is.
                Selected_Date = sdf.format(myCalendar.getTime());
                sdf = new SimpleDateFormat(myFormat1, Locale.US);
                from_date.setText(sdf.format(myCalendar.getTime()));
                // Cleared so a date pick always searches, even if the spinner has not been touched
                // since onCreate set the guard.
                is_spinner = false;
                Search_(Selected_Date);
            }

        };

        findViewById(R.id.from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on today at first, because myCalendar starts as Calendar.getInstance().
                // After a pick it opens on the last chosen day.
                new DatePickerDialog(activity, R.style.MyDatePickerStyle, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.search).setVisibility(View.GONE);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // from_date is filled with today's date in onCreate, so this check fails only
                    // if that text has been emptied.
                    if (!from_date.getText().toString().trim().equals("")) {
                        Search_(Selected_Date);

                    } else {
                        Toast.makeText(getApplicationContext(), "Select Date", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {

                }
            }
        });



        loading.setVisibility(View.GONE);
        // Rec3, Rec6 and Rec8 are bound here to the lists that Search_ refills in place just
        // below.
        play_history_adapter = new Play_History_Adapter(playlist,activity);

        Rec3.setAdapter(play_history_adapter);

        play_history_show_adapter_h = new Play_History_Show_Adapter_H(playlist_Housing,activity);
        Rec6.setAdapter(play_history_show_adapter_h);

        play_history_show_adapter_E = new Play_History_Show_Adapter_E(playlist_Ending,activity);
        Rec8.setAdapter(play_history_show_adapter_E);

        // Runs the first search, because is_spinner still has its initial value false.
        Search_(Selected_Date);
        is_spinner = true;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextSize(15);
                // Rebinds every view to a fresh adapter over the current list contents before the
                // selected game's search replaces them.
                Rec1 = (RecyclerView) findViewById(R.id.rec1);
                Rec1.setLayoutManager(new LinearLayoutManager(activity));
                play_history_num_adapter = new Play_History_Num_Adapter(Num_Title, activity);
                Rec1.setAdapter(play_history_num_adapter);

                Rec2 = (RecyclerView) findViewById(R.id.rec2);
                Rec2.setLayoutManager(new GridLayoutManager(activity, 11));
                play_history_num_adapter2 = new Play_History_Num_Adapter2(Num_Title, activity);
                Rec2.setAdapter(play_history_num_adapter2);

                Rec3 = (RecyclerView) findViewById(R.id.rec3);
                Rec3.setLayoutManager(new GridLayoutManager(activity, 11));

                Rec4 = (RecyclerView) findViewById(R.id.rec4);
                Rec4.setLayoutManager(new LinearLayoutManager(activity));

                Rec5 = (RecyclerView) findViewById(R.id.rec5);
                Rec5.setLayoutManager(new GridLayoutManager(activity, 11));
                play_history_num_adapter_h = new Play_History_Num_Adapter_H(Num_Title_Housing, activity);
                Rec5.setAdapter(play_history_num_adapter_h);

                Rec6 = (RecyclerView)findViewById(R.id.rec6);
                Rec6.setLayoutManager(new GridLayoutManager(activity,11));


                Rec7 = (RecyclerView) findViewById(R.id.rec7);
                Rec7.setLayoutManager(new GridLayoutManager(activity, 11));
                play_history_num_adapter_e = new Play_History_Num_Adapter_E(Num_Title_Ending, activity);
                Rec7.setAdapter(play_history_num_adapter_e);

                Rec8 = (RecyclerView) findViewById(R.id.rec8);
                Rec8.setLayoutManager(new GridLayoutManager(activity, 11));
                play_history_adapter = new Play_History_Adapter(playlist, activity);
                Rec3.setAdapter(play_history_adapter);


                play_history_show_adapter_h = new Play_History_Show_Adapter_H(playlist_Housing, activity);
                Rec6.setAdapter(play_history_show_adapter_h);

                play_history_show_adapter_E = new Play_History_Show_Adapter_E(playlist_Ending, activity);
                Rec8.setAdapter(play_history_show_adapter_E);
                // Valid because gameModels and the spinner entries share one order. Both were
                // filled from the same parsed list.
                Selected_Game_ID = gameModels.get(position).getLottery_Id();
                Selected_Game_Name = gameModels.get(position).getLottery_Name();
                // A position above 0 clears the guard. Position 0 leaves it unchanged, so the
                // callback for the initial selection returns early inside Search_. Choosing
                // position 0 later still searches if a date pick or another game has already
                // cleared the flag.
                if (position > 0) {
                    is_spinner = false;
                    Search_(Selected_Date);
                } else {
                    Search_(Selected_Date);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Rebinds the label views once more after the listener is installed. The result lists keep
        // the adapters bound above.
        Rec1 = (RecyclerView)findViewById(R.id.rec1);
        Rec1.setLayoutManager(new LinearLayoutManager(activity));
        play_history_num_adapter = new Play_History_Num_Adapter(Num_Title,activity);
        Rec1.setAdapter(play_history_num_adapter);

        Rec2 = (RecyclerView)findViewById(R.id.rec2);
        Rec2.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter2 = new Play_History_Num_Adapter2(Num_Title,activity);
        Rec2.setAdapter(play_history_num_adapter2);

        Rec3 = (RecyclerView)findViewById(R.id.rec3);
        Rec3.setLayoutManager(new GridLayoutManager(activity,11));

        Rec4 = (RecyclerView)findViewById(R.id.rec4);
        Rec4.setLayoutManager(new LinearLayoutManager(activity));


        Rec5 = (RecyclerView)findViewById(R.id.rec5);
        Rec5.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_h = new Play_History_Num_Adapter_H(Num_Title_Housing,activity);
        Rec5.setAdapter(play_history_num_adapter_h);

        Rec6 = (RecyclerView)findViewById(R.id.rec6);
        Rec6.setLayoutManager(new GridLayoutManager(activity,11));


        Rec7 = (RecyclerView)findViewById(R.id.rec7);
        Rec7.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_e = new Play_History_Num_Adapter_E(Num_Title_Ending,activity);
        Rec7.setAdapter(play_history_num_adapter_e);

        Rec8 = (RecyclerView)findViewById(R.id.rec8);
        Rec8.setLayoutManager(new GridLayoutManager(activity,11));

    }


    /**
     * Resets all shared lists to zeroed slots, redraws them, then fetches the user's entries for
     * the selected game on the given day. The date must be in yyyy-MM-dd form. It does nothing
     * while is_spinner is true.
     */
    private void Search_(final String date){

        if(is_spinner){
            return;
        }

        Rec1 = (RecyclerView)findViewById(R.id.rec1);
        Rec1.setLayoutManager(new LinearLayoutManager(activity));
        play_history_num_adapter = new Play_History_Num_Adapter(Num_Title,activity);
        Rec1.setAdapter(play_history_num_adapter);

        Rec2 = (RecyclerView)findViewById(R.id.rec2);
        Rec2.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter2 = new Play_History_Num_Adapter2(Num_Title,activity);
        Rec2.setAdapter(play_history_num_adapter2);

        Rec3 = (RecyclerView)findViewById(R.id.rec3);
        Rec3.setLayoutManager(new GridLayoutManager(activity,11));

        Rec4 = (RecyclerView)findViewById(R.id.rec4);
        Rec4.setLayoutManager(new LinearLayoutManager(activity));

        Rec5 = (RecyclerView)findViewById(R.id.rec5);
        Rec5.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_h = new Play_History_Num_Adapter_H(Num_Title_Housing,activity);
        Rec5.setAdapter(play_history_num_adapter_h);

        Rec6 = (RecyclerView)findViewById(R.id.rec6);
        Rec6.setLayoutManager(new GridLayoutManager(activity,11));

        Rec7 = (RecyclerView)findViewById(R.id.rec7);
        Rec7.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_e = new Play_History_Num_Adapter_E(Num_Title_Ending,activity);
        Rec7.setAdapter(play_history_num_adapter_e);

        Rec8 = (RecyclerView)findViewById(R.id.rec8);
        Rec8.setLayoutManager(new GridLayoutManager(activity,11));

        t_game_name.setText("TOTAL");
        // All six lists are cleared before refilling, so repeated searches do not add slots. The
        // accumulation code relies on each slot index equalling its number.
        Num_Title.clear();
        Num_Title_Ending.clear();
        Num_Title_Housing.clear();
        playlist.clear();
        playlist_Ending.clear();
        playlist_Housing.clear();

        for(int i =0;i<11;i++){
            Num_Title.add(""+i);
        }
        // Index i holds number i with amount "0". Integer.parseInt of "0" gives the starting sum
        // when entries are added.
        for(int i=0;i<11;i++){
            Num_Title_Housing.add(""+i);
            playlist_Housing.add(new PlayModel("","","","",""+i,"0"));
        }
        for(int i=0;i<11;i++){
            Num_Title_Ending.add(""+i);
            playlist_Ending.add(new PlayModel("","","","",""+i,"0"));
        }

        // One slot per number 0 to 99, so a "jodi" entry's number can be used directly as its
        // index.
        for(int i=0;i<100;i++){
            playlist.add(new PlayModel("","","","",""+i,"0"));
        }

        Rec1 = (RecyclerView)findViewById(R.id.rec1);
        Rec1.setLayoutManager(new LinearLayoutManager(activity));
        play_history_num_adapter = new Play_History_Num_Adapter(Num_Title,activity);
        Rec1.setAdapter(play_history_num_adapter);

        Rec2 = (RecyclerView)findViewById(R.id.rec2);
        Rec2.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter2 = new Play_History_Num_Adapter2(Num_Title,activity);
        Rec2.setAdapter(play_history_num_adapter2);

        Rec3 = (RecyclerView)findViewById(R.id.rec3);
        Rec3.setLayoutManager(new GridLayoutManager(activity,11));

        Rec4 = (RecyclerView)findViewById(R.id.rec4);
        Rec4.setLayoutManager(new LinearLayoutManager(activity));

        Rec5 = (RecyclerView)findViewById(R.id.rec5);
        Rec5.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_h = new Play_History_Num_Adapter_H(Num_Title_Housing,activity);
        Rec5.setAdapter(play_history_num_adapter_h);

        Rec6 = (RecyclerView)findViewById(R.id.rec6);
        Rec6.setLayoutManager(new GridLayoutManager(activity,11));

        Rec7 = (RecyclerView)findViewById(R.id.rec7);
        Rec7.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_e = new Play_History_Num_Adapter_E(Num_Title_Ending,activity);
        Rec7.setAdapter(play_history_num_adapter_e);

        Rec8 = (RecyclerView)findViewById(R.id.rec8);
        Rec8.setLayoutManager(new GridLayoutManager(activity,11));

        // Fresh adapters over the refilled lists show zeros while the request is in flight.
        play_history_adapter = new Play_History_Adapter(playlist,activity);

        Rec3.setAdapter(play_history_adapter);

        play_history_show_adapter_h = new Play_History_Show_Adapter_H(playlist_Housing,activity);
        Rec6.setAdapter(play_history_show_adapter_h);

        play_history_show_adapter_E = new Play_History_Show_Adapter_E(playlist_Ending,activity);
        Rec8.setAdapter(play_history_show_adapter_E);


        t_game_name.setText("TOTAL");
        // The dialog was made non-cancelable in onCreate, so the screen waits until one of the
        // request's completion paths dismisses it.
        progressDialog.show();
        // This thread only builds and enqueues the call. OkHttp runs the call on its own threads
        // and invokes the callback there, which is why the callback switches to runOnUiThread
        // before touching views or adapters.
        Thread thread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {


                        try {
                            OkHttpClient client = new OkHttpClient();
                            // With host H, user U, game G and date D, the request is H +
                            // "bidHistory.php?a=U&b=G&c=D". The host value must already end in a
                            // path separator.
                            String url = mPrefs.getString("host", "") + "bidHistory.php?a="
                                    + mPrefs.getString("userID", "") + "&b=" + Selected_Game_ID + "&c=" + date;
                            Request request = new Request.Builder()
                                    .url(url)
                                    .build();
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, final IOException e) {

                                    Log.e("ERROR", e.toString());
                                    progressDialog.dismiss();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Set_Total(playlist);
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {
                                    // Only a 2xx reply is read. Any other status goes to the else
                                    // branch below.
                                    if (response.isSuccessful()) {
                                        final String body;
                                        try {
                                            body = response.body().string();
                                        } catch (IOException e) {
                                            // a body cut short ends as a failed request: the dialog goes
                                            onFailure(call, e);
                                            return;
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Log.e("eeeeeee", response.toString());

                                                try {
                                                    // The body was read on the callback thread. Only the
                                                    // finished string crosses to the UI thread.
                                                    String resString = body;

                                                    // Drop the last two characters of the reply and close the JSON array
                                                    resString = resString.substring(0, resString.length() - 2);
                                                    resString = resString + "]";
                                                    Log.e("eeeeeee", resString);
                                                    Gson gson1 = new Gson();
                                                    // Each element becomes a PlayModel carrying the
                                                    // type, subtype, number, amount, date and game name
                                                    // read below.
                                                    ArrayList<PlayModel> lstArrayList = gson1.fromJson(resString,
                                                            new TypeToken<List<PlayModel>>(){}.getType());
                                                    // An empty result only shows a toast. The loop then
                                                    // adds nothing, and Set_Total shows the zeroed grid.
                                                    if(lstArrayList.size()==0){
                                                        Toast.makeText(activity,"No Play Yet",Toast.LENGTH_SHORT).show();
                                                    }

                                                    // Entries are routed by type. "jodi" goes to the 100
                                                    // slots by number, "harup" with subtype "house" to
                                                    // the house slots, and "harup" with "ending" to the
                                                    // ending slots. Any other type or subtype is
                                                    // ignored. Repeated numbers add up: two jodi entries
                                                    // for "42" with amounts "10" and "5" leave slot 42
                                                    // at 15.
                                                    for(int i=0;i<lstArrayList.size();i++){
                                                      if(lstArrayList.get(i).getType().equals("jodi")) {
                                                            // The slot object is changed in place and then set
                                                            // back at the same index. A non-numeric number, or
                                                            // one outside 0 to 99, throws and jumps to the
                                                            // catch.
                                                            PlayModel playModel = playlist.get(Integer.parseInt(lstArrayList.get(i).getNumber()));
                                                            int am = Integer.parseInt(playModel.getValue());
                                                            am = am + Integer.parseInt(lstArrayList.get(i).getValue());
                                                            playModel.setValue("" + am);
                                                            playModel.setCreateDate(lstArrayList.get(i).getCreateDate());
                                                            playModel.setGamename(lstArrayList.get(i).getGamename());
                                                            playModel.setType(lstArrayList.get(i).getType());
                                                            playlist.set(Integer.parseInt(lstArrayList.get(i).getNumber()), playModel);
                                                      }else if(lstArrayList.get(i).getType().equals("harup")
                                                         && lstArrayList.get(i).getSubtype().equals("house")){
                                                        // House numbers index 0 to 10 directly. A larger
                                                        // number throws and jumps to the catch.
                                                        PlayModel playModel = playlist_Housing.get(Integer.parseInt(lstArrayList.get(i).getNumber()));
                                                        int am = Integer.parseInt(playModel.getValue());
                                                        am = am + Integer.parseInt(lstArrayList.get(i).getValue());
                                                        playModel.setValue("" + am);
                                                        playModel.setCreateDate(lstArrayList.get(i).getCreateDate());
                                                        playModel.setGamename(lstArrayList.get(i).getGamename());
                                                        playModel.setType(lstArrayList.get(i).getType());
                                                        playlist_Housing.set(Integer.parseInt(lstArrayList.get(i).getNumber()), playModel);
                                                      }else if(lstArrayList.get(i).getType().equals("harup")
                                                              && lstArrayList.get(i).getSubtype().equals("ending")){
                                                        // substring(1) drops the first character, so number
                                                        // "15" becomes "5" and fills slot 5. A one-character
                                                        // number leaves "", which parseInt rejects.
                                                        PlayModel playModel = playlist_Ending.get(Integer.parseInt(lstArrayList.get(i).getNumber().substring(1)));
                                                        int am = Integer.parseInt(playModel.getValue());
                                                        am = am + Integer.parseInt(lstArrayList.get(i).getValue());
                                                        playModel.setValue("" + am);
                                                        playModel.setCreateDate(lstArrayList.get(i).getCreateDate());
                                                        playModel.setGamename(lstArrayList.get(i).getGamename());
                                                        playModel.setType(lstArrayList.get(i).getType());
                                                        playlist_Ending.set(Integer.parseInt(lstArrayList.get(i).getNumber().substring(1)), playModel);
                                                      }
                                                    }
                                                    // New adapters make Rec6 and Rec8 show the summed
                                                    // house and ending amounts. Set_Total handles Rec3
                                                    // and Rec4.
                                                    play_history_show_adapter_h = new Play_History_Show_Adapter_H(playlist_Housing, activity);
                                                    Rec6.setAdapter(play_history_show_adapter_h);



                                                    play_history_show_adapter_E = new Play_History_Show_Adapter_E(playlist_Ending, activity);
                                                    Rec8.setAdapter(play_history_show_adapter_E);
                                                    Set_Total(playlist);
                                                    progressDialog.dismiss();
                                                }catch (Exception t){
                                                    progressDialog.dismiss();
                                                    Set_Total(playlist);
                                                    Log.e("ERROR","LINE "+t.getStackTrace()[0]+" : "+t.getMessage());
                                                }
                                            }
                                        });
                                    } else {
                                        // The body is never read on this path, so the response is
                                        // closed to release its connection. The grid keeps its
                                        // zeroed slots without total rows, and the summary texts
                                        // keep their previous values.
                                        response.close();
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        } catch (Throwable t) {
                            Log.e("ERROR", t.toString());
                            progressDialog.dismiss();
                        }
                    }
                });
        thread.start();


    }

    /**
     * Regroups the 100 number slots into rows of ten, each followed by a total entry, and sets the
     * summary texts. It must run on the UI thread, and the caller passes the playlist field
     * itself, so the field is rewritten.
     */
    private void Set_Total(ArrayList<PlayModel> playlist){
        Log.e("eeeeeeeeeeeeeeee",""+playlist.size());
        ArrayList<PlayModel> playlist1 =  new ArrayList<PlayModel>();
        total_list.clear();
        int t=0;
        int tt_s=0;
        int tt_he=0;
        for(int i=0;i<playlist.size();i++){
            // Reaching 10, 20, … 90 closes the previous row. Its sum t is recorded in total_list
            // and as a total entry, and entry i then starts the next row. For example, if numbers
            // 3 and 7 hold 50 and 20, the entry after slot 9 carries 70.
            if(i!=0 && i%10==0){
                total_list.add(""+t);
                Log.e("if_eeeeeeeeeeeeeeee",""+i);
                PlayModel playModel = new PlayModel("0","0","0","0","213",""+t);
                playlist1.add(playModel);
                playlist1.add(playlist.get(i));
                t=0;
                // The new row's sum starts from the amount of entry i, which opens that row.
                t=t+Integer.parseInt(playlist.get(i).getValue());
            }else{
                Log.e("el_eeeeeeeeeeeeeeee",""+i);
                playlist1.add(playlist.get(i));
                t=t+Integer.parseInt(playlist.get(i).getValue());
            }
            // The house-and-ending figure adds indices 0 to 9 of both eleven-slot lists on the
            // first ten passes of the loop.
            if(i<10){
                tt_he=tt_he+Integer.parseInt(playlist_Housing.get(i).getValue());
            }
            if(i<10){
                tt_he=tt_he+Integer.parseInt(playlist_Ending.get(i).getValue());
            }
            // The single figure is the sum of all the number slots passed in.
            tt_s = tt_s+Integer.parseInt(playlist.get(i).getValue());
        }

        Log.e("eeeeeeeeeeeeeeee",""+playlist1.size());
        // The loop only emits a total when it reaches the next multiple of ten, so the last row's
        // total (numbers 90 to 99) is added here. With 100 slots, playlist1 ends with 110 entries.
        PlayModel playModel = new PlayModel("0","0","0","0","213",""+t);
        playlist1.add(playModel);

        // Clearing the parameter clears the field it refers to. The regrouped rows then replace
        // the plain 0 to 99 slots in place.
        playlist.clear();
        // The first entry is kept without checking. Each later entry is kept only when its number
        // is not "0".
        playlist.add(playlist1.get(0));
        for (int i=1;i<playlist1.size();i++){
            if(!playlist1.get(i).getNumber().equals("0")){
                playlist.add(playlist1.get(i));
            }
        }

        // Adds the final row total to match the last entry in playlist1, giving ten totals for 100
        // slots.
        total_list.add(""+t);

        t_single.setText(""+tt_s);
        t_he.setText(""+tt_he);
        // The overall figure is the number-slot sum plus the house-and-ending sum.
        tt.setText((""+(tt_s+tt_he)));
        play_history_total_adapter = new Play_History_total_Adapter(total_list,activity);
        // Rec4 gets its first adapter here, one row per total.
        Rec4.setAdapter(play_history_total_adapter);

        play_history_adapter = new Play_History_Adapter(playlist,activity);

        // Rec3 now shows the eleven-column layout: ten numbers followed by their total on each
        // row.
        Rec3.setAdapter(play_history_adapter);

        // The label views are rebound and every grid gets a new layout manager. Rec3, Rec6 and
        // Rec8 keep the adapters already set on them.
        Rec1 = (RecyclerView)findViewById(R.id.rec1);
        Rec1.setLayoutManager(new LinearLayoutManager(activity));
        play_history_num_adapter = new Play_History_Num_Adapter(Num_Title,activity);
        Rec1.setAdapter(play_history_num_adapter);

        Rec2 = (RecyclerView)findViewById(R.id.rec2);
        Rec2.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter2 = new Play_History_Num_Adapter2(Num_Title,activity);
        Rec2.setAdapter(play_history_num_adapter2);

        Rec3 = (RecyclerView)findViewById(R.id.rec3);
        Rec3.setLayoutManager(new GridLayoutManager(activity,11));

        Rec4 = (RecyclerView)findViewById(R.id.rec4);
        Rec4.setLayoutManager(new LinearLayoutManager(activity));

        Rec5 = (RecyclerView)findViewById(R.id.rec5);
        Rec5.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_h = new Play_History_Num_Adapter_H(Num_Title_Housing,activity);
        Rec5.setAdapter(play_history_num_adapter_h);

        Rec6 = (RecyclerView)findViewById(R.id.rec6);
        Rec6.setLayoutManager(new GridLayoutManager(activity,11));

        Rec7 = (RecyclerView)findViewById(R.id.rec7);
        Rec7.setLayoutManager(new GridLayoutManager(activity,11));
        play_history_num_adapter_e = new Play_History_Num_Adapter_E(Num_Title_Ending,activity);
        Rec7.setAdapter(play_history_num_adapter_e);

        Rec8 = (RecyclerView)findViewById(R.id.rec8);
        Rec8.setLayoutManager(new GridLayoutManager(activity,11));
    }



    /**
     * Both the toolbar back view and the system back key end up here, and it only finishes the
     * activity.
     */
    void goback(){
        this.finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }
}

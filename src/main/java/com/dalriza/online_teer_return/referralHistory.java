/*
 * Shows the signed-in user's referrals for a chosen date range, together with their own referral
 * code. Two date fields share one Calendar and one picker listener, and the print_to flag tells
 * the listener which field to fill. Search restarts this activity with from and to extras in
 * yyyy-MM-dd form, and onCreate reads them back. A background thread then enqueues an OkHttp
 * request, and its JSON reply is parsed on the UI thread into the four list fields and inflated as
 * rows. On first launch there are no extras, so from and to stay empty in the query.
 */
package com.dalriza.online_teer_return;

import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

public class referralHistory extends AppCompatActivity{
    int count;
    /**
     * A value of 1 makes the shared date listener write into the from field and 2 into the to
     * field; each field's click handler sets it just before opening its picker.
     */
    int print_to=1;
    /**
     * Query values sent as b and c; in yyyy-MM-dd form when read from the extras, otherwise empty
     * strings.
     */
    String from="";
    String to="";
    @Override
    protected void onCreate(final  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffrel_history);
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);

        TextView balance = (TextView) findViewById(R.id.tv_balance);
        balance.setText(mPrefs.getString("Balance", "0"));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(Html.fromHtml("<b>Referral History"));
        final  TextView loading = (TextView) findViewById(R.id.loading);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish activity
                goback();
            }
        });
        // change navigation bar and status bar color
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.teal_700));
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }
        // Both pickers open on and write to this one Calendar, so the second picker starts at
        // whichever date was chosen last.
        final Calendar myCalendar = Calendar.getInstance();
        final EditText from_date=(EditText)findViewById(R.id.from);
        final EditText to_date=(EditText)findViewById(R.id.to);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker's monthOfYear and Calendar.MONTH are both zero-based, so the month
                // passes through unchanged and the dd-MM-yyyy pattern shows it one-based.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                if (print_to==1){ from_date.setText(sdf.format(myCalendar.getTime()));}
                else{ to_date.setText(sdf.format(myCalendar.getTime())); }
            }

        };
        findViewById(R.id.from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_to=1;
                new DatePickerDialog(referralHistory.this, R.style.MyDatePickerStyle,date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_to=2;
                new DatePickerDialog(referralHistory.this, R.style.MyDatePickerStyle,date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // outdate throws StringIndexOutOfBoundsException when either field holds fewer
                // than ten characters, for example when it is empty. The catch then shows the
                // toast and the activity is not restarted.
                try{
                    Intent intent = new Intent(getApplicationContext(), referralHistory.class);
                    intent.putExtra("from",outdate(from_date.getText().toString()));
                    intent.putExtra("to",outdate(to_date.getText().toString()));
                    // The new instance receives the range as extras and this one finishes, so a
                    // search replaces this screen rather than stacking on top of it.
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), "Select both dates", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            from = extras.getString("from");
            to = extras.getString("to");
            // indate turns the yyyy-MM-dd extras back into the dd-MM-yyyy form the pickers write,
            // so the fields show the range being searched.
            from_date.setText(indate(from));
            to_date.setText(indate(to));
        }
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout container1 = (LinearLayout) findViewById(R.id.ntcontainer1);
        View[] childViews = new View[1];


        // The header row shows the user's referral code, or the text Error when ownrefcode is not
        // stored; tapping it copies that same value to the clipboard.
        childViews[0] = inflater.inflate(R.layout.datstamp, null);

        TextView dat = (TextView) childViews[0].findViewById(R.id.date);
        dat.setText(Html.fromHtml("<font color=#FF6347>Your Referral Code : <b>"+mPrefs.getString("ownrefcode","Error")));
        container1.addView(childViews[0]);
        dat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", mPrefs.getString("ownrefcode","Error"));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Referral Code Copied Succesfully", Toast.LENGTH_SHORT).show();
                }catch(Exception e){}


            }
        });

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The thread only builds and enqueues the request. enqueue returns at once and OkHttp runs
        // the callback on its own worker thread, which is why the view work below goes through
        // runOnUiThread.
        Thread t = (new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // Parameter a carries the stored userID, which defaults to 19, while b and c carry
                // the from and to dates.
                String url=mPrefs.getString("host","")+"referralHistory.php?a="+mPrefs.getString("userID", "19")+"&b="+from+"&c="+to;
                Log.e("JSON",url);
                Request request = new Request.Builder().url(url).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("ERROR",e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            final String resBody = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The text is set before parsing, so an empty list or any
                                        // failure below leaves "No Referrals Found" showing; it is
                                        // hidden only after a row is added.
                                        loading.setText("No Referrals Found");
                                        String res = resBody;
                                        Log.e("JSON", res);
                                        // The last two characters of the body are replaced by a
                                        // closing bracket, so a reply such as [{...},] becomes the
                                        // array [{...}]. A body shorter than two characters throws
                                        // here and is logged by the outer catch.
                                        res = res.substring(0,res.length()-2);
                                        res=res+"]";
                                        JsonElement root = new JsonParser().parse(res);
                                        JsonArray jsonArray = root.getAsJsonArray();
                                        count=jsonArray.size();
                                        for (int i=0;i<count;i++) {
                                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                            // toString on a JSON string primitive includes its
                                            // quotes, and substring(1, length-1) strips them, so a
                                            // value printed as "abc" with quotes becomes abc. A
                                            // missing key makes get return null, and the loop ends
                                            // in an exception.
                                            addDates.add(jsonObject.get("add_date").toString().substring(1,jsonObject.get("add_date").toString().length()-1));
                                            addTimes.add(jsonObject.get("add_time").toString().substring(1,jsonObject.get("add_time").toString().length()-1));
                                            usernames.add(jsonObject.get("username").toString().substring(1,jsonObject.get("username").toString().length()-1));
                                            referrals.add(jsonObject.get("referral").toString().substring(1,jsonObject.get("referral").toString().length()-1));

                                        }

                                        Typeface tf=Typeface.createFromAsset(getAssets(),"font2.ttf");
                                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        LinearLayout container = (LinearLayout) findViewById(R.id.ntcontainer);
                                        try{
                                            if(count==0){
                                                loading.setText("No Referrals Found");
                                            }
                                            // Rows are built from the four lists by shared index,
                                            // so index i in each list must come from the same JSON
                                            // object.
                                            View[] childViews = new View[count];
                                            for (int i = 0; i < count; i++) {
                                                childViews[i] = inflater.inflate(R.layout.rows, null);
                                                TextView cnt1 = (TextView) childViews[i].findViewById(R.id.cnt1);cnt1.setTypeface(tf);
                                                TextView cnt2 = (TextView) childViews[i].findViewById(R.id.cnt2);cnt2.setTypeface(tf);
                                                TextView cnt3 = (TextView) childViews[i].findViewById(R.id.cnt3);cnt3.setTypeface(tf);
                                                TextView cnt4 = (TextView) childViews[i].findViewById(R.id.cnt4);cnt4.setTypeface(tf);

                                                // cnt1 shows the formatted date with the formatted
                                                // time on a second, smaller line.
                                                cnt1.setText(Html.fromHtml(formatDate(addDates.get(i))+"<br><small>"+formatTime(addTimes.get(i))));
                                                cnt2.setText(Html.fromHtml(usernames.get(i)));
                                                cnt3.setText(Html.fromHtml(referrals.get(i)));

                                                container.addView(childViews[i]);
                                                loading.setVisibility(View.GONE);

                                            }
                                        }catch(Exception e){
                                            Log.e("ERROR",e.getMessage());
                                        }

                                    }catch(Throwable t){
                                        // Any parse failure, including a body that is not a JSON
                                        // array, is logged here and leaves the screen with no
                                        // rows.
                                        Log.e("ERROR",t.toString());
                                    }

                                }
                            });
                        } else {
                            // A non-successful status only closes the response and leaves the
                            // loading text as it was.
                            response.close();
                        }
                    }
                });
            }
        }));
        t.start();

    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so these
     * lists already exist when the callback appends to them.
     */
    ArrayList<String> addDates = new ArrayList<String>();
    ArrayList<String> addTimes = new ArrayList<String>();
    ArrayList<String> usernames = new ArrayList<String>();
    ArrayList<String> referrals = new ArrayList<String>();
    ArrayList<String> reserveList = new ArrayList<String>();

    // yyyy-MM-dd -> dd/M/yyyy
    public String formatDate(String date){
        // The month goes through parseInt, which drops a leading zero so 03 becomes 3, while the
        // day keeps its zero. substring(8) takes everything from the ninth character on, so the
        // input needs at least eight characters.
        return date.substring(8)+"/"+Integer.parseInt(date.substring(5,7))+"/"+date.substring(0,4);
    }
    // HH:mm... -> h:mm AM/PM
    public String formatTime(String time){

        // Hours above 11 become PM and lose 12, and hour 0 becomes 12. For example, 00:15 gives
        // 12:15 AM, 12:30 gives 12:30 PM and 13:05 gives 1:05 PM. Characters 2 to 5 supply the
        // colon and the minutes.
        int hour=Integer.parseInt(time.substring(0,2));
        String am="AM";
        if(Integer.parseInt(time.substring(0,2))>11){
            am="PM";hour=hour-12;
        }
        if(hour==0){
            hour=12;
        }


        return hour+time.substring(2,5)+" "+am;
    }

    /**
     * Reorders a yyyy-MM-dd string into dd-MM-yyyy by fixed positions and keeps the zero padding;
     * the input needs at least ten characters.
     */
    public  String indate(String date){

        return date.substring(8,10)+"-"+date.substring(5,7)+"-"+date.substring(0,4);

    }
    /**
     * Inverse of indate: it reads the day at 0-2, the month at 3-5 and the year at 6-10 of a
     * dd-MM-yyyy string and joins them as yyyy-MM-dd.
     */
    public  String outdate(String date){

        return date.substring(6,10)+"-"+date.substring(3,5)+"-"+date.substring(0,2);

    }

    public String ch(String text){return text;}
    /**
     * Returns the text with a leading <br> when it is non-empty, so an empty value adds no blank
     * line in HTML; ch returns its argument unchanged.
     */
    public String chk(String text){if(text.length()>0){return "<br>"+text;}else{return text;}}
    void goback(){
        finish();
    }
    /**
     * Unlike goback, the system back action also applies the fade transition that search uses when
     * it restarts the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

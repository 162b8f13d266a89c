/*
 * Lists the user's withdrawals between two dates picked in the from and to fields. Pressing search
 * restarts this same activity with the dates converted to yyyy-MM-dd in its extras; on start,
 * those extras fill the fields and the request to withdrawalHistory.php, with the user ID as a and
 * the dates as b and c. The response is parsed like a JSON array after its tail is repaired. Each
 * element's date, time, adder and points go into parallel lists, and one row is inflated per
 * element. The string helpers convert between the date formats used by the fields, the extras and
 * the rows.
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
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class WithDraw_History extends AppCompatActivity {
    Toolbar toolwithdraw;
    int count = 0;
    /**
     * Tells the shared date listener which field to fill: 1 for from, 2 for to; each field's click
     * handler sets it before opening its dialog.
     */
    int print_to = 1;
    /**
     * Stay empty when the activity starts without extras, so the first request sends empty b and c
     * parameters.
     */
    String from = "", to = "";
    /**
     * dateTimes holds "date/time" pairs, and it is split on "/" again when rows are built.
     */
    ArrayList<String> dateTimes = new ArrayList<String>();
    ArrayList<String> addedByNames = new ArrayList<String>();
    ArrayList<String> withdrawPoints = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widraw_history);

        // The bar color setters exist only from API 21, so older devices keep the theme colors.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.setNavigationBarColor(getResources().getColor(R.color.teal_700));
            w.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);

        TextView bal =(TextView)findViewById(R.id.tv_balance);
        bal.setText(mPrefs.getString("Balance","0"));
        TextView title =(TextView)findViewById(R.id.title);
        title.setText(Html.fromHtml("<b>Withdraw History"));

        final TextView loading =(TextView)findViewById(R.id.loading);


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goback();
            }
        });


        // One calendar backs both pickers, so each dialog opens on the last date chosen in either
        // field.
        final Calendar myCalendar = Calendar.getInstance();
        final EditText from_date = (EditText) findViewById(R.id.from);
        final EditText to_date = (EditText) findViewById(R.id.to);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                // Locale.US keeps the digits ASCII, so outdate can later slice fixed positions out
                // of the text.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                if(print_to == 1)
                    from_date.setText(sdf.format(myCalendar.getTime()));
                else
                    to_date.setText(sdf.format(myCalendar.getTime()));
            }

        };
        findViewById(R.id.from).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_to = 1;
                new DatePickerDialog(WithDraw_History.this, R.style.MyDatePickerStyle, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_to = 2;
                // Unlike the from dialog, this one uses the default dialog theme.
                new DatePickerDialog(WithDraw_History.this,date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Search reloads the screen: it starts a fresh copy with the new range, then
                    // finishes this one.
                    Intent wh = new Intent(WithDraw_History.this.getApplicationContext(), WithDraw_History.class);
                    // outdate throws if a field holds fewer than ten characters, e.g. when it is
                    // empty, and the catch below reports that both dates are needed.
                    wh.putExtra("from",outdate(from_date.getText().toString()));

                    wh.putExtra("to",outdate(to_date.getText().toString()));
                    startActivity(wh);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Select both dates", Toast.LENGTH_SHORT).show();
                }

            }
        });
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            from = extras.getString("from");
            to = extras.getString("to");
            // Turns the yyyy-MM-dd extras back into the dd-MM-yyyy form the fields display.
            from_date.setText(indate(from));
            to_date.setText(indate(to));
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    OkHttpClient client = new OkHttpClient();

                    // The dates are sent in yyyy-MM-dd form, or empty on the first open.
                    String url = mPrefs.getString("host","")+"withdrawalHistory.php?a="+mPrefs.getString("userID","")+"&b="+from+"&c="+to;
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
                            if (response.isSuccessful()) {
                                WithDraw_History.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try{
                                            // Shown if parsing fails or returns no rows; any row
                                            // added hides it.
                                            loading.setText("No Records Found");
                                            // The body is read here, on the UI thread, where the
                                            // permissive policy set above applies.
                                            String res = response.body().string();
                                            // replace the trailing two characters with a closing bracket
                                            res = res.substring(0,res.length()-2);
                                            res = res + "]";
                                            Log.e("Response", res);

                                            JsonElement rootElement = new JsonParser().parse(res);
                                            JsonArray jsonArray = rootElement.getAsJsonArray();

                                            count = jsonArray.size();



                                            for(int i=0;i<count;i++){
                                                JsonObject rootobj=jsonArray.get(i).getAsJsonObject();

                                                // Joins date and time with "/", e.g. "2024-03-05"
                                                // and "10:30:00" give "2024-03-05/10:30:00".
                                                dateTimes.add(rootobj.get("add_date").toString().substring(1,rootobj.get("add_date").toString().length()-1)
                                                        +"/"+rootobj.get("add_time").toString().substring(1,rootobj.get("add_time").toString().length()-1));
                                                addedByNames.add(rootobj.get("addedBy").toString().substring(1,rootobj.get("addedBy").toString().length()-1));
                                                withdrawPoints.add(rootobj.get("withdraw_points").toString().substring(1,rootobj.get("withdraw_points").toString().length()-1));
                                            }

                                            LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            LinearLayout container = (LinearLayout)findViewById(R.id.ntcontainer);

                                            try {

                                                if(count == 0){
                                                    loading.setText("No Records Found");

                                                }

                                                View[] childViews = new View[count];

                                                for(int i=0;i<count;i++) {

                                                    // Inflated with a null parent, so addView supplies
                                                    // default layout parameters.
                                                    childViews[i] = inflater.inflate(R.layout.rows_withdraw, null);
                                                    TextView cnt1 = (TextView) childViews[i].findViewById(R.id.cnt1);
                                                    TextView cnt2 = (TextView) childViews[i].findViewById(R.id.cnt2);
                                                    TextView cnt3 = (TextView) childViews[i].findViewById(R.id.cnt3);

                                                    // Splits the stored pair back apart and puts the
                                                    // date and time on separate lines, e.g.
                                                    // "2024-03-05<br>10:30:00", before the year-break
                                                    // pass.
                                                    cnt1.setText(Html.fromHtml(breakAfterYear(dateTimes.get(i).split("/")[0]+"<br>"+dateTimes.get(i).split("/")[1])));



                                                    cnt2.setText(Html.fromHtml(addedByNames.get(i)));
                                                    cnt3.setText(Html.fromHtml(withdrawPoints.get(i)));
                                                    container.addView(childViews[i]);

                                                    loading.setVisibility(View.GONE);

                                                }
                                            }catch (Throwable t){
                                                Log.e("ERROR","LINE "+t.getStackTrace()[0]+" : "+t.getMessage());
                                            }

                                        }catch (Exception t){
                                            Log.e("ERROR","LINE "+t.getStackTrace()[0]+" : "+t.getMessage());
                                        }
                                    }
                                });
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


    // yyyy-MM-dd -> dd/M/yyyy
    public String formatDate(String i){
        // Example: "2024-03-05" gives dd "05", mm "3" after parseInt drops the leading zero, and
        // yy "2024", so "05/3/2024"; dd takes everything from index 8 on.
        String dd, mm, yy;
        dd = i.substring(8);
        mm = i.substring(5, 7);
        yy = i.substring(0,4);
        mm = Integer.parseInt(mm)+"";

        return dd+"/"+mm+"/"+yy;
    }

    // HH:mm -> h:mm AM/PM
    public String formatTime(String i){
        // Example: "13:45" becomes 1:45 PM; "00:10" becomes 12:10 AM; "12:05" is over 11, so its
        // hour drops to 0 and is raised to 12 PM. The input needs at least five characters.
        int hour = Integer.parseInt(i.substring(0,2));
        String am = "AM";
        if(Integer.parseInt(i.substring(0,2))>11){
            am = "PM";
            hour -= 12;
        }
        if(hour == 0){
            hour = 12;
        }
        return hour+i.substring(2,5)+" "+am;

    }

    // yyyy-MM-dd -> dd-MM-yyyy
    public String indate(String i){
        // Example: "2024-03-05" becomes "05-03-2024"; inputs shorter than ten characters throw.
        i = i.substring(8, 10)+"-"+
                i.substring(5, 7)+"-"+
                i.substring(0,4);
        return i;
    }
    // dd-MM-yyyy -> yyyy-MM-dd
    public String outdate(String i){
        // Example: "05-03-2024" becomes "2024-03-05"; it relies on the fixed dd-MM-yyyy positions
        // written by the date listener.
        i = i.substring(6, 10)+"-"+
                i.substring(3, 5)+"-"+
                i.substring(0, 2);
        return i;
    }
    public String ch(String i){
        return i;
    }

    /**
     * Non-empty text is wrapped in small tags after a line break; empty text is returned as it is.
     */
    public String chk(String i){
        if(i.length() > 0)
        i = "<small><br>"+i+"</small>";
        return i;
    }


    // break the line after a year followed by a space
    public String breakAfterYear(String i){
        // Only years 2018 to 2029 are matched, e.g. "5 Mar 2024 10:30" becomes "5 Mar
        // 2024<br>10:30"; other years are left unchanged.
        for(int j = 2018; j < 2030; j++){
            i = i.replace(j+" ", j+"<br>");
        }
        return i;
    }

    /**
     * Used by both the back view and the system back button.
     */
    void goback(){
        finish();
    }
    @Override
    public void onBackPressed(){
        goback();
    }
}

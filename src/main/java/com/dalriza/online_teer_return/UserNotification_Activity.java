/*
 * Lists the user's notifications in a RecyclerView and shows the cached balance in the header. A
 * thread enqueues an OkHttp request to the stored host's Notifications.php for the stored userID.
 * On a successful response the body is repaired into a JSON array on the UI thread, Gson maps it
 * to NotificationModel objects, and either the list or the tv_no placeholder is shown. A non-empty
 * result also resets the "noti" preference to "0".
 */
package com.dalriza.online_teer_return;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalriza.online_teer_return.Adapter.NotificationAdapter;
import com.dalriza.online_teer_return.Model.NotificationModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserNotification_Activity extends AppCompatActivity {
    RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    /**
     * Backing list handed to NotificationAdapter; it is filled once per successful response, and
     * the adapter is created only after that fill.
     */
    ArrayList<NotificationModel> notificationModels = new ArrayList<>();
    TextView tv_no;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification);
         tv_no = findViewById(R.id.tv_no);
        recyclerView = findViewById(R.id.RecyclerView);
        // A layout manager must be set before an adapter is attached, or the RecyclerView lays out
        // no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });
        final SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        final SharedPreferences.Editor  mEditor  = mPrefs.edit();
        TextView tv_balance = (TextView) findViewById(R.id.tv_balance);
        // The balance comes only from preferences, defaulting to "0"; this screen does not refresh
        // it.
        tv_balance.setText(mPrefs.getString("Balance", "0"));

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient client = new OkHttpClient();
                    // With no stored userID the query carries the text "false".
                    final String url = mPrefs.getString("host", "") + "Notifications.php?a=" + mPrefs.getString("userID", "false");
                    Request request = new Request.Builder().url(url).build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(final Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {

                            if (response.isSuccessful()) {
                                final String resBody = response.body().string();
                                UserNotification_Activity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            String resString = resBody;
                                            // Drops the body's last two characters and appends "]"
                                            // so Gson can read it as an array; shorter bodies
                                            // throw and are caught below.
                                            resString = resString.substring(0, resString.length() - 2);
                                            resString = resString + "]";
                                            Log.e("Response_Notiy", resString);

                                            Gson gson = new Gson();
                                            // The TypeToken keeps NotificationModel as the element
                                            // type at runtime, so Gson builds model objects rather
                                            // than maps, and it fills a List target with an
                                            // ArrayList, so the assignment holds.
                                            ArrayList<NotificationModel> lstArrayList = gson.fromJson(resString, new TypeToken<List<NotificationModel>>(){}.getType());
                                            if (lstArrayList.size()>0){
                                                // Clears the stored unread marker once notifications
                                                // are shown; commit writes synchronously on the UI
                                                // thread.
                                                mEditor.putString("noti", "0").commit();
                                                notificationModels.addAll(lstArrayList);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                tv_no.setVisibility(View.GONE);
                                                notificationAdapter = new NotificationAdapter(UserNotification_Activity.this, notificationModels);
                                                recyclerView.setAdapter(notificationAdapter);
                                            }
                                            else {
                                                recyclerView.setVisibility(View.GONE);
                                                tv_no.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception t) {
                                            // Logs the first stack frame with the message; a parse
                                            // error leaves the views in their layout state.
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
     * Only the on-screen back button calls this; the system back key keeps its default behavior.
     */
    void goback() {
        finish();
    }
}

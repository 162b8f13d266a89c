/*
 * Polls the configured host's Dashboard.php through Volley and copies the returned cnt, id and
 * result fields into the "label" SharedPreferences as Result_Id, Lottery_Id and Value. Two Handler
 * loops started in the constructor repeat that poll about every 50 seconds, and the second loop
 * also asks logoutusers.php whether the logged-in account is still active, wiping the session and
 * reopening Splash when it is not. Each onStartCommand does a one-off poll that also stores title
 * and message, and raises a notification when a new title arrives while logged in. Every request
 * goes through the one RequestQueue built in onCreate, and all state is shared through the same
 * preference file.
 */
package com.dalriza.online_teer_return.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalriza.online_teer_return.R;
import com.dalriza.online_teer_return.Splash;
import com.dalriza.online_teer_return.Utils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A started service only, since onBind throws; onStartCommand returns START_STICKY, so after the
 * process is killed the system may rebuild the service, which runs the constructor and its loops
 * again.
 */
public class MyService extends Service {
    private int count = 0;
    /**
     * Both notification fields are overwritten on every HandleNotification call and hold only the
     * most recent manager and builder.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Decoded again from the drawable on every HandleNotification call rather than cached.
     */
    Bitmap largeIcon;
    SharedPreferences sharedPreferences;
    /**
     * Created in onCreate and shared by both constructor loops and onStartCommand, so it must
     * exist before the first delayed poll calls add on it.
     */
    RequestQueue requestQueue;

    /**
     * Runs while the service object is being built, before its base Context is attached, which is
     * why preferences are reached through Splash.getContextOfApplication() and not through this
     * service.
     */
    public MyService() {

        try {
            // Mode 0 is MODE_PRIVATE; mPrefs and mEditor are captured by both loops and all their
            // callbacks, so every poll reads and writes the same file.
            SharedPreferences mPrefs = Splash.getContextOfApplication().getSharedPreferences("label", 0);
            final SharedPreferences.Editor mEditor = mPrefs.edit();
            // Turns off all StrictMode thread checks, such as disk and network, for the thread
            // that constructs the service.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // A Handler with no Looper argument binds to the constructing thread, the main thread
            // for a service, so both loops run their work there.
            final Handler handler2 = new Handler();

            // The first run starts 100 ms after construction, after which each run schedules the
            // next one itself.
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {

                        // Rescheduling comes first inside run, so the loop keeps going every 50
                        // seconds (50000 ms) even if building or queuing the request below throws.
                        handler2.postDelayed(this, 50000);


                        // The stored host must already end with a path separator, because the file
                        // name is appended directly; an empty host gives just "Dashboard.php".
                        String URL = mPrefs.getString("host", "") + "Dashboard.php";


                        if (!URL.startsWith("https")) {
                            URL = URL.replace("http", "https");
                        }
                        Log.e("url", URL);
                        // Volley delivers these listener callbacks on the main thread, so the
                        // preference writes below happen there.
                        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {

                                    // Only a literal DOCTYPE marker is stripped; any other
                                    // non-JSON text makes the JSONObject constructor throw, and
                                    // the outer catch drops the whole response silently.
                                    String resString = response.replace("<!DOCTYPE html>", "");
                                    Log.e("Result", resString);
                                    JSONObject jsonObject = new JSONObject(new JSONTokener(resString));


                                    // Each key sits in its own try, so a missing key, for which
                                    // get throws, skips just that entry and leaves the value
                                    // stored by an earlier poll in place.
                                    try {
                                        mEditor.putString("Result_Id", jsonObject.get("cnt").toString()).apply();
                                    } catch (Throwable tx) {
                                        Log.e("ERROR", tx.toString());
                                    }

                                    try {
                                        mEditor.putString("Lottery_Id", jsonObject.get("id").toString()).apply();

                                    } catch (Throwable tx) {
                                        Log.e("ERROR", tx.toString());
                                    }

                                    try {
                                        mEditor.putString("Value", jsonObject.get("result").toString()).apply();
                                    } catch (Throwable tx) {
                                        Log.e("ERROR", tx.toString());
                                    }

                                    // Both reads default to "0", so before any cnt has been stored
                                    // nothing changes; Last_Result_Id only moves while Logged is
                                    // "true", so a result seen while logged out still counts as
                                    // new after login.
                                    if (!mPrefs.getString("Result_Id", "0").equals(mPrefs.getString("Last_Result_Id", "0"))) {
                                        if (mPrefs.getString("Logged", "false").equals("true")) {
                                            mEditor.putString("Last_Result_Id", mPrefs.getString("Result_Id", "0")).apply();

                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Failures are only logged; the next tick 50 seconds later retries
                                // with a fresh request.
                                Log.e("VOLLEY_ERROR", "Error :" + error.toString());
                            }
                        });

// Add the request to the RequestQueue.
                        requestQueue.add(mStringRequest);


                    } catch (Exception ex) {
                    }
                }

            }, 100);

            // A second loop with the same 100 ms start, which repeats the Dashboard poll and adds
            // the account check.
            final Handler handler3 = new Handler();

            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        // It reschedules itself on handler2; both handlers were created on the
                        // same thread and share its Looper, so the run still repeats every 50
                        // seconds on that thread.
                        handler2.postDelayed(this, 50000);


                        // Same poll as the first loop but without logging, so while both loops run
                        // Dashboard.php is requested twice per interval.
                        String URL = mPrefs.getString("host", "") + "Dashboard.php";


                        if (!URL.startsWith("https")) {
                            URL = URL.replace("http", "https");
                        }
                        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {

                                    String resString = response.replace("<!DOCTYPE html>", "");

                                    JSONObject jsonObject = new JSONObject(new JSONTokener(resString));


                                    try {
                                        mEditor.putString("Result_Id", jsonObject.get("cnt").toString()).apply();
                                    } catch (Throwable tx) {
                                        Log.e("ERROR", tx.toString());
                                    }

                                    try {
                                        mEditor.putString("Lottery_Id", jsonObject.get("id").toString()).apply();

                                    } catch (Throwable tx) {
                                        Log.e("ERROR", tx.toString());
                                    }

                                    try {
                                        mEditor.putString("Value", jsonObject.get("result").toString()).apply();
                                    } catch (Throwable tx) {
                                        Log.e("ERROR", tx.toString());
                                    }
                                    // Same Last_Result_Id rule as the first loop: it advances only
                                    // while logged in.
                                    if (!mPrefs.getString("Result_Id", "0").equals(mPrefs.getString("Last_Result_Id", "0"))) {
                                        if (mPrefs.getString("Logged", "false").equals("true")) {
                                            mEditor.putString("Last_Result_Id", mPrefs.getString("Result_Id", "0")).apply();

                                        }
                                    }

                                } catch (Exception e) {

                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY_ERROR", "Error :" + error.toString());
                            }
                        });

// Add the request to the RequestQueue.
                        requestQueue.add(mStringRequest);

                        // Logged is stored as the string "true"; once the session is cleared below
                        // it reads "false" and this check stops running.
                        if ((mPrefs.getString("Logged", "false").equals("true"))) {

                            // userID goes in a and role in c as they are stored, while the stored
                            // password travels in the POST body from getParams.
                            String URL1 = mPrefs.getString("host", "") + "logoutusers.php?a=" + mPrefs.getString("userID", "") + "&c=" + mPrefs.getString("role", "");

                            if (!URL1.startsWith("https")) {
                                URL1 = URL1.replace("http", "https");
                            }

                            // POST makes Volley send the getParams map as a form-encoded body.
                            StringRequest mStringRequest1 = new StringRequest(Request.Method.POST, URL1, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    try {


                                        // Only an exact "true" body counts as active; any other
                                        // text, including extra whitespace or an error page that
                                        // still returns success, is treated as an inactive account
                                        // and logs the user out.
                                        if (response.equals("true")) {
                                            // An active account changes nothing; this posted
                                            // runnable has an empty body.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });


                                        } else {

                                            // The Toast is posted to the main Looper so it is
                                            // shown from the UI thread whichever thread runs this
                                            // callback.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(MyService.this.getApplicationContext(), "Admin InActive Your Account...", Toast.LENGTH_SHORT).show();

                                                }
                                            });

                                            // Clear the stored session but keep the saved WhatsApp contact
                                            String whatsapp = MyService.this.getSharedPreferences("label",0).getString("comp_whatsapp","0");

                                            // Clears every key in "label", host included, so later
                                            // ticks build URLs from an empty host until it is set
                                            // again.
                                            mEditor.clear();
                                            mEditor.apply();
                                            Utils.isLogin = false;

                                            // commit writes the saved entry back at once, after
                                            // the cleared editor has been applied to the same
                                            // preferences.
                                            MyService.this.getSharedPreferences("label", 0).edit().putString("comp_whatsapp", whatsapp).commit();
                                            // NEW_TASK is needed to start an activity from a
                                            // service context, and CLEAR_TASK drops the existing
                                            // back stack so the user lands on Splash.
                                            startActivity(new Intent(MyService.this.getApplicationContext(), Splash.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        }


                                    } catch (Exception ex) {

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("VOLLEY_ERROR", "Error :" + error.toString());
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    // The only body parameter is "b", holding the stored password,
                                    // or an empty string if none is stored.
                                    return Collections.singletonMap("b", mPrefs.getString("password", ""));
                                }
                            };

                            // Add the request to the RequestQueue.
                            requestQueue.add(mStringRequest1);
                        }

                    } catch (Exception ex) {

                    }


                }
            }, 100);


        } catch (Exception ex) {

        }
    }

    /**
     * Runs after the constructor but normally before its 100 ms delayed runnables fire, so the
     * queue is ready when they first use it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // one queue, and one set of worker threads, for every poll of the service
        requestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    /**
     * Makes sure the channel exists, then posts a notification under a random id so that
     * successive notifications usually stack instead of replacing each other.
     */
    private void HandleNotification(String title, String msg) {

        largeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo);
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // On API 26 and later, a notification sent to a channel that does not exist is not shown;
        // creating a channel that already exists does not reset the user's settings for it.
        notificationchannel();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Random rnd = new Random();
        // nextInt(3000) yields 0 to 2999, so two notifications can collide, in which case the
        // newer one replaces the older one.
        int notificationId = rnd.nextInt(3000);

        notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(msg)
                .setSound(ringUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Creates the "channel_id" channel that HandleNotification posts to; below API 26 nothing is
     * done and the builder's own settings apply.
     */
    public void notificationchannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "personal notificatiobn";
            String discription = "for All personal notificatiobn";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", name, importance);
            notificationChannel.setDescription(discription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

    }

    /**
     * Glide loads the logo as a 100 by 100 bitmap off the calling path, and the notification is
     * built only in onResourceReady, so if the load fails nothing is shown and no exception
     * reaches the catch below.
     */
    public void Notify(String Title, String Message) {

        try {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.logo)
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {


                            // Uses its own high-importance channel "channel-01", separate from the
                            // default-importance "channel_id" used by HandleNotification.
                            String channelId = "channel-01";
                            String channelName = "Channel Name";
                            // A fixed id of 1 means each Notify call replaces the notification
                            // from the previous one.
                            int notificationId = 1;
                            NotificationManager mNotifyManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                NotificationChannel mChannel = new NotificationChannel(
                                        channelId, channelName, importance);
                                mNotifyManager.createNotificationChannel(mChannel);
                            }
                            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                                    .setSmallIcon(R.drawable.logo)
                                    .setLargeIcon(resource)
                                    .setContentTitle(Title)
                                    .setContentText(Message)
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .setStyle(new NotificationCompat.InboxStyle()
                                            .addLine(Message)
                                            .setBigContentTitle(Title));


                            mNotifyManager.notify(notificationId, mBuilder.build());
                        }
                    });

        } catch (Exception ex) {

            Log.e("ERROR", ex.getMessage());

        }
    }

    /**
     * The argument is a SimpleDateFormat pattern, not a date: "yyyy-MM-dd" returns today's date in
     * that form, and an invalid pattern throws IllegalArgumentException.
     */
    public String genDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(date);
        String todate = dateFormat.format(new Date());
        return todate;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    /**
     * One poll per start request, unlike the repeating constructor loops, and this one sends the
     * stored Username as a.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

                SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("label", 0);
                final SharedPreferences.Editor mEditor = mPrefs.edit();

                String URL = mPrefs.getString("host", "") + "Dashboard.php" + "?a=" + mPrefs.getString("Username", "");


                if (!URL.startsWith("https")) {
                    URL = URL.replace("http", "https");
                }

                StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            String resString = response.replace("<!DOCTYPE html>", "");

                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                            try {
                                mEditor.putString("Result_Id", jsonObject.get("cnt").toString()).apply();
                            } catch (Throwable tx) {
                                Log.e("ERROR", tx.toString());
                            }

                            try {
                                mEditor.putString("Lottery_Id", jsonObject.get("id").toString()).apply();

                            } catch (Throwable tx) {
                                Log.e("ERROR", tx.toString());
                            }

                            try {
                                mEditor.putString("Value", jsonObject.get("result").toString()).apply();
                            } catch (Throwable tx) {
                                Log.e("ERROR", tx.toString());
                            }
                            // title and message are only stored here; the constructor loops never
                            // read or write them.
                            try {
                                mEditor.putString("title", jsonObject.get("title").toString()).apply();
                            } catch (Throwable tx) {
                                Log.e("ERROR", tx.toString());
                            }
                            try {
                                mEditor.putString("message", jsonObject.get("message").toString()).apply();
                            } catch (Throwable tx) {
                                Log.e("ERROR", tx.toString());
                            }

                            // Example: with Last_Result_Id "5" and a new cnt of "6", the first
                            // branch records "6" and does not notify; on the next start with cnt
                            // still "6" and Value unchanged, a title differing from last_title
                            // (default "0") raises a notification.
                            if ((mPrefs.getString("Logged", "false").equals("true"))) {
                                if (!mPrefs.getString("Result_Id", "0").equals(mPrefs.getString("Last_Result_Id", "0")) ||  !mPrefs.getString("Value","0").equals(mPrefs.getString("Last_Value", "0"))) {
                                    mEditor.putString("Last_Result_Id", mPrefs.getString("Result_Id", "0")).apply();
                                    mEditor.putString("Last_Value", mPrefs.getString("Value", "0")).apply();
                                } else {
                                    // Notify only when a new title arrives
                                    if (!mPrefs.getString("title","0").equals(mPrefs.getString("last_title", "0"))){
                                        // last_title is updated before notifying, so the same
                                        // title never triggers a second notification.
                                        mEditor.putString("last_message",mPrefs.getString("message","0")).apply();
                                        mEditor.putString("last_title",mPrefs.getString("title","0")).apply();

                                        HandleNotification(mPrefs.getString("title",""),mPrefs.getString("message","0")+"");

                                    }
                                }
                            }


                        } catch (Exception ex) {

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VOLLEY_ERROR", "Error :" + error.toString());
                    }
                });

// Add the request to the RequestQueue.
                requestQueue.add(mStringRequest);


        } catch (Exception ex) {
        }
        // This calls onTaskRemoved directly, which only runs the superclass method.
        onTaskRemoved(intent);
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, with a null Intent when no start request is pending.
        return START_STICKY;
    }


}

/*
 * Builds the app's home screen: it loads a drawer menu, a bottom menu, the live game result list,
 * a home banner text, company settings and the user's balance from PHP endpoints under the stored
 * "host" prefix. Each request is enqueued with OkHttp, and the response is handed to the main
 * thread with runOnUiThread before any view changes. Nearly everything is shared through the
 * "label" SharedPreferences file: login data is read from it, and each fetch writes server
 * settings back into it for this and other screens. A username of "tester" switches the screen
 * into a reduced mode with fewer menu items and hidden wallet views. Start_Fun is the refresh
 * entry point, and the drawer adapter reports item taps back through Navigation_Click.
 */
package com.dalriza.online_teer_return;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalriza.online_teer_return.Adapter.BottomNavigationItemAdapter;
import com.dalriza.online_teer_return.Adapter.GameResultAdapter;
import com.dalriza.online_teer_return.Adapter.NavigationItemAdapter;
import com.dalriza.online_teer_return.Admin.Add_Notification_Activity;
import com.dalriza.online_teer_return.Admin.Add_Result_Activity;
import com.dalriza.online_teer_return.BankDetail.BankDetail;
import com.dalriza.online_teer_return.Connection.ConnectionDetector;
import com.dalriza.online_teer_return.Login.Change_PassWord_Activity;
import com.dalriza.online_teer_return.Model.CompanySpecialModel;
import com.dalriza.online_teer_return.Model.GameResultModel;
import com.dalriza.online_teer_return.Model.NavModel;
import com.dalriza.online_teer_return.Model.NavigationModel;
import com.dalriza.online_teer_return.Model.NotificationModel;
import com.dalriza.online_teer_return.Play_History.Play_History_Activity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One activity owns all home-screen state. Fields filled by network callbacks are only touched
 * inside runOnUiThread blocks, so views and adapters change only on the main thread.
 */
public class MainActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    ImageView icon_nav_menu, icon_ref;
    TextView tv_username, tv_nav_app_name, tv_app_name, tv_date, tv_name, tv_number, tv_phone, tv_balance, tv_balance_wallet, tv_time, tv_result_text;
    /**
     * Filled only by in_it_nav_list with local drawable ids and titles. It is separate from
     * Nav_List, which holds the server-driven drawer entries.
     */
    ArrayList<NavigationModel> navigationModelArrayList = new ArrayList<>();
    /**
     * Drawer entries kept from the menu.php response after role and tester filtering. Items are
     * appended and the list is never cleared, so it reflects the single fetch made in onCreate.
     */
    ArrayList<NavModel> Nav_List = new ArrayList<>();
    RecyclerView navigation_rv;
    NavigationItemAdapter navigationItemAdapter;
    BottomNavigationItemAdapter bottomNavigationItemAdapter;
    ConnectionDetector cd;
    TextView tv_home_text;
    GameResultAdapter gameResultAdapter;
    /**
     * Rows handed to GameResultAdapter. Each row combines two server entries. Start_Fun clears the
     * list before every refresh and refills it in the response handler, active pairs first.
     */
    ArrayList<GameResultModel> game_result_list = new ArrayList<>();
    RecyclerView game_result_RV, BOTTOM_RecyclerView;
    Activity activity;
    Toolbar toolbar;
    ProgressBar progressBar;
    LottieAnimationView looti_refresh;
    ProgressDialog progressDialog;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Decoded from R.drawable.logo again for every notification posted by HandleNotification.
     */
    Bitmap largeIcon;


    /**
     * Created in onCreate. reviewInfo stays null until requestReviewFlow completes successfully,
     * and App_Review_Fun depends on it being set by then.
     */
    ReviewManager manager;
    private ReviewInfo reviewInfo;

    /**
     * Editor over the shared "label" preferences. apply() writes to disk in the background, but
     * later reads through mPrefs already see the new value.
     */
    SharedPreferences.Editor mEditor;
    SharedPreferences mPrefs, sharedPreferences;
    /**
     * Flipped on every 300 ms tick of the clock handler, so the LIVE RESULT label alternates
     * between its two colours.
     */
    boolean blink = false;
    /**
     * Read once in onCreate. The "tester" default also applies when no Username was ever stored,
     * so a missing login behaves like tester mode.
     */
    String username = "";
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_temp);

        // Removes every notification this app has posted, including low-balance alerts from an
        // earlier launch, each time the home screen is created.
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();
        // Start_Fun checks this before any request. When it reports no connection, the offline
        // layout is shown and nothing is fetched.
        cd = new ConnectionDetector((getApplicationContext()));
        activity = this;

        // Configured as non-cancelable with a fixed message. It blocks back presses only while it
        // is showing.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading....");

        //shared prefrence initialisation
        mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        mEditor = mPrefs.edit();

        // Tester mode is decided from this single read. onStart, the menu filter, the home text
        // handler and Navigation_Click all compare against it later.
        username = mPrefs.getString("Username", "tester");


        BOTTOM_RecyclerView = findViewById(R.id.BOTTOM_RecyclerView);
        looti_refresh = findViewById(R.id.looti_refresh);
        tv_balance_wallet = findViewById(R.id.tv_balance_wallet);

        shimmerFrameLayout = findViewById(R.id.ShimmerFrameLayout);
        tv_home_text = findViewById(R.id.home_text);
        // Hidden until hometext.php returns content and a font size. Until then no empty banner
        // shows.
        tv_home_text.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressbar);
        game_result_RV = findViewById(R.id.game_result_RV);
        tv_username = findViewById(R.id.tv_username);
        tv_nav_app_name = findViewById(R.id.tv_nav_app_name);
        tv_app_name = findViewById(R.id.tv_app_name);
        tv_date = findViewById(R.id.tv_date);
        tv_name = findViewById(R.id.tv_name);
        icon_ref = findViewById(R.id.icon_ref);
        tv_balance = findViewById(R.id.tv_balance);
        tv_number = findViewById(R.id.tv_number);
        tv_phone = findViewById(R.id.tv_phone);
        tv_time = findViewById(R.id.tv_time);
        tv_result_text = findViewById(R.id.tv_result_text);
        icon_nav_menu = findViewById(R.id.icon_nav_menu);
        navigation_rv = findViewById(R.id.navigation_rv);

        //Navigation_listener
        navigation_rv.setLayoutManager(new LinearLayoutManager(activity));
        drawerLayout = findViewById(R.id.drawer_layout);

        // Tapping the wallet card opens the coin purchase screen. The withdraw area below opens
        // the withdrawal screen instead.
        findViewById(R.id.wallet_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, BuyCoin.class));
            }
        });
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, WithdrawCoins.class));
            }
        });

        // The drawer menu is fetched once per onCreate. Refreshes through Start_Fun do not rebuild
        // it, so the drawer only changes when the activity is recreated.
        Thread t_menu = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    OkHttpClient client = new OkHttpClient();
                    // Every endpoint here is the stored "host" value with a script name appended.
                    // An empty host leaves only the script name, and OkHttp rejects that as a URL,
                    // which lands in the Throwable catch below.
                    String url = mPrefs.getString("host", "") + "menu.php";
                    Log.e("URL", url);

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    // enqueue runs the call on OkHttp's own worker threads, so both callbacks
                    // arrive off the main thread. Any view work inside them has to be posted back.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                // The body is read here, on the callback thread, because a
                                // response body can be consumed only once and reading it does
                                // network I/O. Only the finished string crosses to the UI thread.
                                final String resBody = response.body().string();
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String resString = resBody;
                                            Log.e("JSON_menuuuu", resString);

                                            // Drops the last two characters of the body and closes
                                            // it with "]" so Gson receives an array. For example,
                                            // an 18-character body keeps its first 16 characters
                                            // plus the bracket. A body shorter than two characters
                                            // throws here and is caught below.
                                            resString = resString.substring(0, resString.length() - 2);
                                            resString = resString + "]";

                                            Gson gson = new Gson();
                                            ArrayList<NavModel> lstArrayList = gson.fromJson(resString, new TypeToken<List<NavModel>>() {
                                            }.getType());

                                            if (lstArrayList.size() > 0) {
                                                // The role is read from preferences, not from the
                                                // menu response. The server list cannot grant admin
                                                // items by itself.
                                                String role = mPrefs.getString("role", "");

                                                // Tester mode keeps only visible ("Y") items whose
                                                // link is Share, Logout or Exit, whatever else the
                                                // server sends.
                                                if (username.equals("tester")) {
                                                    for (int i = 0; i < lstArrayList.size(); i++) {
                                                        if (lstArrayList.get(i).getShow().equals("Y")) {
                                                            if (lstArrayList.get(i).getLink().equals("Share")) {
                                                                Nav_List.add(lstArrayList.get(i));
                                                            } else if (lstArrayList.get(i).getLink().equals("Logout")) {
                                                                Nav_List.add(lstArrayList.get(i));
                                                            } else if (lstArrayList.get(i).getLink().equals("Exit")) {
                                                                Nav_List.add(lstArrayList.get(i));
                                                            }
                                                        }
                                                    }

                                                    // Orders the entries by comparing their order values
                                                    // with compareTo. If those are strings, the
                                                    // comparison is lexicographic: "10" sorts before
                                                    // "9", while "09" sorts after "08". Only this tester
                                                    // branch sorts, so the full menu below keeps the
                                                    // server's order.
                                                    Collections.sort(Nav_List, new Comparator<NavModel>() {
                                                        @Override
                                                        public int compare(NavModel n1, NavModel n2) {
                                                            return n1.getOrder().compareTo(n2.getOrder());
                                                        }

                                                    });

                                                    navigationItemAdapter = new NavigationItemAdapter(activity, Nav_List);
                                                    navigation_rv.setAdapter(navigationItemAdapter);
                                                } else {
                                                    // Logged-in users get every visible item, except
                                                    // that Add Result and Add Notification require role
                                                    // "admin". For example, a visible Add Result entry
                                                    // is dropped for role "user" but kept for "admin".
                                                    for (int i = 0; i < lstArrayList.size(); i++) {
                                                        if (lstArrayList.get(i).getShow().equals("Y")) {
                                                            if (lstArrayList.get(i).getLink().equals("Add Result")) {
                                                                if (role.equals("admin")) {
                                                                    Nav_List.add(lstArrayList.get(i));
                                                                }
                                                            } else if (lstArrayList.get(i).getLink().equals("Add Notification")) {
                                                                if (role.equals("admin")) {
                                                                    Nav_List.add(lstArrayList.get(i));
                                                                }
                                                            } else {
                                                                Nav_List.add(lstArrayList.get(i));
                                                            }
                                                        }
                                                    }

                                                    // The adapter is created only after filtering. The
                                                    // adapter is assigned only when the response holds
                                                    // at least one item, so an empty array leaves the
                                                    // drawer without one.
                                                    navigationItemAdapter = new NavigationItemAdapter(activity, Nav_List);
                                                    navigation_rv.setAdapter(navigationItemAdapter);
                                                }
                                            }

                                        } catch (Exception t) {
                                            // Any parse or cast failure is logged with the first
                                            // stack frame, and the progress bar is hidden so it
                                            // does not keep spinning.
                                            Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                            progressBar.setVisibility(View.GONE);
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
        t_menu.start();

        // The menu icon, bottom card and wallet card start hidden. Set_Setting reveals them later,
        // according to the company flags in the companySpl.php response.
        icon_nav_menu.setVisibility(View.GONE);
        findViewById(R.id.card).setVisibility(View.GONE);
        findViewById(R.id.wallet_card).setVisibility(View.INVISIBLE);

        // Cached preference values are shown at once. Set_Balence and the company response
        // overwrite them when fresh data arrives. "temp" and "0" appear only when nothing was
        // stored at login.
        tv_name.setText(mPrefs.getString("Username", "temp"));
        tv_username.setText(mPrefs.getString("Username", "temp"));

        tv_phone.setText(mPrefs.getString("Phone", "temp"));
        tv_number.setText(mPrefs.getString("Phone", "temp"));

        tv_balance.setText(mPrefs.getString("Balance", "0"));
        tv_balance_wallet.setText(mPrefs.getString("WithdrawBalance", "0"));
        // The app name comes from the company settings stored by an earlier run, falling back to
        // the bundled string resource on first launch.
        tv_app_name.setText(mPrefs.getString("appname", getString(R.string.app_name)));
        tv_nav_app_name.setText(mPrefs.getString("appname", getString(R.string.app_name)));


        // Created on the main thread, so its runnables run on the main looper and may touch views
        // directly.
        final Handler handler2 = new Handler();
        final long delay2 = 300;
        handler2.postDelayed(new Runnable() {
            public void run() {
                // This check runs before the runnable reschedules itself. Once the activity is
                // destroyed, the loop stops instead of reposting forever against dead views.
                if (isDestroyed()) return;
                handler2.postDelayed(this, delay2);

                // Each tick swaps between the two HTML font colours. At 300 ms per tick, the label
                // completes one on-off cycle every 600 ms.
                if (blink) {
                    blink = false;
                    tv_result_text.setText(Html.fromHtml(" <b><font color=#FA0737> LIVE RESULT"));
                } else {
                    blink = true;
                    tv_result_text.setText(Html.fromHtml(" <b><font color=#FF000000> LIVE RESULT"));
                }

                // The date and time are rebuilt on every tick from the device clock, time zone and
                // locale. The displayed time therefore lags by at most one 300 ms tick.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String current_date = sdf.format(new Date());

                SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm:ss a");
                String current_time = sdf_time.format(new Date());

                tv_date.setText(Html.fromHtml(current_date));
                tv_time.setText(Html.fromHtml(current_time));
            }
        }, delay2);

        // The icon is only made visible when the company's mainMenu flag is not "0". When hidden,
        // the drawer is also locked closed by Set_Setting.
        icon_nav_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // nav1 through nav4 are fixed shortcuts: offers, an admin chat, withdrawal and coin
        // purchase. They do not depend on the server menu.
        findViewById(R.id.nav1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, Offers.class));
            }
        });
        findViewById(R.id.nav2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a WhatsApp chat URL from the stored comp_whatsapp number behind the fixed
                // "91" prefix, with a greeting as pre-filled text. If no number was stored, the
                // default "0" is used.
                String url = "https://wa.me/91" + getSharedPreferences("label", Context.MODE_PRIVATE).getString("comp_whatsapp", "0") + "?text=" +"Hello Admin,";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        findViewById(R.id.nav3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, WithdrawCoins.class));
            }
        });
        findViewById(R.id.nav4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, BuyCoin.class));
            }
        });
        findViewById(R.id.tv_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, BuyCoin.class));
            }
        });
        // The Lottie icon and the tv_ref text both restart the whole refresh cycle: results, home
        // text, company settings, and for logged-in users also the bottom menu, settings and
        // balance.
        looti_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Start_Fun();
            }
        });

        findViewById(R.id.tv_ref).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Start_Fun();
            }
        });

        // Tester layout: the wallet views are hidden and the lll block's end margin is pulled
        // negative. onStart runs right after onCreate and applies -120 to the same view, so that
        // value is the one that stays.
        if (username.equals("tester")) {

            findViewById(R.id.wallet_card).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.card).setVisibility(View.GONE);

            LinearLayout lll = (LinearLayout) findViewById(R.id.lll);

            RelativeLayout.LayoutParams params1 =
                    (RelativeLayout.LayoutParams) lll.getLayoutParams();
            params1.setMarginEnd(-100);
            lll.setLayoutParams(params1);
        } else {

            findViewById(R.id.wallet_card).setVisibility(View.VISIBLE);
            findViewById(R.id.ll).setVisibility(View.INVISIBLE);

            String n = getIntent().getStringExtra("n");
            if (n != null) {

                if (n.equals("n_show")) {
                }
            }

            if (Utils.isLogin_From) {
                Utils.isLogin_From = false;
            }

            // Admin accounts skip both the daily low-balance notification and the low-balance
            // dialog.
            if (!mPrefs.getString("role", "").equals("admin")) {
                // notiCount is the allowed number of these notifications per day. A non-numeric
                // stored value throws NumberFormatException here, which is not caught inside
                // onCreate.
                int notiCount = Integer.parseInt(mPrefs.getString("notiCount", "0"));

                {

                    // The counter lives in a separate "NotiDate" preferences file, keyed by
                    // today's formatted date. Each new day starts again from "0".
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy");
                    String dd = sdf.format(new Date());
                    int str_count = Integer.parseInt(getSharedPreferences("NotiDate", Context.MODE_PRIVATE).getString(dd, "0"));

                    // For example, with notiCount "2": the first launch of the day moves the count
                    // from 0 to 1 and notifies, the second moves it to 2 and notifies, and the
                    // third finds 2 < 2 false and stays silent.
                    if (str_count < notiCount) {
                        str_count = str_count + 1;
                        // commit() writes synchronously, so the new count is on disk before the
                        // notification is posted and a quick relaunch cannot reuse the old count.
                        getSharedPreferences("NotiDate", Context.MODE_PRIVATE).edit().putString(dd, str_count + "").commit();

                        HandleNotification("LOW BALANCE !", "Pls recharge now to continue playing GAMEs");
                    }

                }


                // Fetch the balance and warn when it is low
                Set_Balence2();
            }
        }

        // Runs the first refresh. On first launch, onStart follows and requests the balance or
        // tester settings again.
        Start_Fun();

        // Requests review info early so it is ready when the InAppReview menu item is tapped. A
        // failed request only shows a toast and leaves reviewInfo null.
        manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            } else {
                Toast.makeText(activity, task.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user's notifications and posts a system notification for each entry whose id is
     * "ALL". Other entries are ignored. Posting goes through HandleNotification on the main
     * thread.
     */
    private void Get_Notification() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    OkHttpClient client = new OkHttpClient();
                    // The stored userID goes unencoded into the query string. If none was stored,
                    // the literal "false" is sent.
                    String url = mPrefs.getString("host", "") + "Notifications.php?a=" + mPrefs.getString("userID", "false");

                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            String resString = response.body().string();

                                            // Applies the same trim as the menu response: the last
                                            // two characters are replaced with "]" before parsing
                                            // the list.
                                            resString = resString.substring(0, resString.length() - 2);
                                            resString = resString + "]";

                                            Log.e("Response_Notiy", resString);

                                            Gson gson = new Gson();
                                            ArrayList<NotificationModel> lstArrayList = gson.fromJson(resString, new TypeToken<List<NotificationModel>>() {
                                            }.getType());

                                            if (lstArrayList.size() > 0) {
                                                for (int i = 0; i < lstArrayList.size(); i++) {
                                                    // Only broadcast entries are turned into
                                                    // notifications here. With three entries whose ids
                                                    // are "ALL", "7" and "ALL", two notifications are
                                                    // posted.
                                                    if (lstArrayList.get(i).getId().equals("ALL")) {

                                                        HandleNotification (lstArrayList.get(i).getTitle(),lstArrayList.get(i).getMessage());

                                                    }
                                                }
                                            }
                                        } catch (Exception t) {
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
     * Posts one notification with the app logo, the default notification sound and expandable
     * text. The channel is created first because posting on Android O and later requires an
     * existing channel.
     */
    private void HandleNotification(String title, String msg) {
 // for notification
        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Registering a channel id that already exists does not create a duplicate, so calling
        // this before every notification is harmless.
        notificationchannel();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // The id is drawn from 0 to 2999. Two notifications that draw the same id occupy one slot,
        // and the later one replaces the earlier.
        int notificationId = random.nextInt(3000);

        // The "channel_id" string must match the id registered in notificationchannel, otherwise
        // the notification has no channel on newer Android versions. BigTextStyle lets long
        // messages expand, and auto-cancel removes the notification when it is tapped.
        notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.logo) // Required!
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(msg)
                .setSound(ringUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Kept as fields but reassigned on every HandleNotification call. No state carries over
     * between notifications.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Registers the notification channel with default importance, green lights and vibration.
     * Lights and vibration settings apply only when the channel is first created, because the
     * system keeps the user's later changes.
     */
    public void notificationchannel() {

        // Channels exist only from API 26. Older devices skip the block, and the channel id on the
        // builder is ignored there.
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
     * Runs after onCreate and again whenever the screen becomes visible, for example after
     * returning from the purchase screen. The balance or tester settings are therefore refreshed
     * on every return.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The comparison here ignores case, while onCreate and the other checks use exact equals.
        // A stored "Tester" gets this layout but the full menu.
        if (username.toLowerCase().equals("tester")) {
            findViewById(R.id.wallet_card).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.card).setVisibility(View.GONE);

            LinearLayout lll = (LinearLayout) findViewById(R.id.lll);

            RelativeLayout.LayoutParams params1 =
                    (RelativeLayout.LayoutParams) lll.getLayoutParams();
            // Uses -120 for the end margin, while onCreate uses -100. Because onStart runs later,
            // tester mode ends with -120.
            params1.setMarginEnd(-120);
            lll.setLayoutParams(params1);

            Set_Setting_tester();
        } else {

            // A logged-in user's balance refresh on return. It does not repeat the low-balance
            // dialog, which only Set_Balence2 shows.
            Set_Balence();
        }
    }

    /**
     * Loads the bottom navigation items through APICalling, keeps the visible ones sorted by
     * order, and lays them out in one grid row. Failures leave whatever bottom menu was already
     * shown.
     */
    private void Set_Bottom_Menu() {

        APICalling.Call_Bottom_Menu_API(activity, new Common.APISuccessListener() {
            @Override
            public void onSuccessReceived(String success) {
                String resString = success;
                try {


                    Gson gson = new Gson();
                    // Unlike the other list endpoints, this body is parsed as-is, without trimming
                    // its last two characters.
                    ArrayList<NavModel> lstArrayList = gson.fromJson(resString, new TypeToken<List<NavModel>>() {
                    }.getType());

                    if (lstArrayList.size() > 0) {

                        for (int i = 0; i < lstArrayList.size(); i++) {
                            if (lstArrayList.get(i).getShow().equals("Y")) {

                            } else {
                                lstArrayList.remove(i);
                                // the next item moved into this index, so check it again
                                i--;
                            }
                        }

                        // Sorting uses the same order comparison as the drawer, so string values
                        // order lexicographically.
                        Collections.sort(lstArrayList, new Comparator<NavModel>() {
                            @Override
                            public int compare(NavModel n1, NavModel n2) {
                                return n1.getOrder().compareTo(n2.getOrder());
                            }

                        });

                        // The span count equals the number of items, so every item sits in one
                        // row. For example, four visible items give four equal columns. This line
                        // runs only when the server returned at least one item.
                        BOTTOM_RecyclerView.setLayoutManager(new GridLayoutManager(activity,lstArrayList.size()));
                        bottomNavigationItemAdapter = new BottomNavigationItemAdapter(activity,lstArrayList);
                        BOTTOM_RecyclerView.setAdapter(bottomNavigationItemAdapter);

                    }
                } catch (Exception t) {
                    Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());

                }
            }
        }, new Common.APIErrorListener() {
            // Network errors are ignored. The previous adapter, if any, stays in place.
            @Override
            public void onErrorReceived(VolleyError error) {

            }
        });

    }

    /**
     * Full refresh: it shows the shimmer placeholder, then fetches game results, home text and
     * company settings. Logged-in users also get the bottom menu, special settings and balance,
     * and tester mode gets the tester settings. Each request updates its own views independently
     * when it returns.
     */
    private void Start_Fun() {

        // The refresh animation and shimmer stop only after a non-empty game list is displayed.
        // Failures and empty lists leave them running.
        looti_refresh.playAnimation();

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        game_result_RV.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();

        // With no connection, the offline container rv2 replaces rv1 and nothing is requested. The
        // shimmer keeps running until a later refresh succeeds.
        if (!cd.isConnected()) {
            findViewById(R.id.rv2).setVisibility(View.VISIBLE);
            findViewById(R.id.rv1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rv1).setVisibility(View.VISIBLE);
            findViewById(R.id.rv2).setVisibility(View.GONE);
            // Cleared before the request so the rows from the previous refresh are not kept and
            // doubled when the new rows are appended.
            game_result_list.clear();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        OkHttpClient client = new OkHttpClient();
                        String url = mPrefs.getString("host", "") + "PlaGame.php";
                        Log.e("URL", url);


                        Request request = new Request.Builder()
                                .url(url)
                                .build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                                Log.e("ERROR", e.toString());
                                // Only the progress bar is hidden on a network failure. The
                                // shimmer placeholder stays on screen.
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);

                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    // Read on the callback thread and passed to the UI runnable as
                                    // a final string.
                                    final String resBody = response.body().string();
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Switches the bar to indeterminate mode. The max
                                                // and progress values set just before have no
                                                // visible effect after that.
                                                progressBar.setMax(100);
                                                progressBar.setProgress(100);
                                                progressBar.setIndeterminate(true);

                                                String resString = resBody;
                                                // Replaces the last two characters with "]" so the
                                                // body parses as a JSON array, as with the menu
                                                // response.
                                                resString = resString.substring(0, resString.length() - 2);
                                                resString = resString + "]";

                                                // The trimmed array is also stored under "gamesjson"
                                                // in the "label" preferences before it is parsed. A
                                                // body that later fails to parse is stored all the
                                                // same.
                                                getSharedPreferences("label", MODE_PRIVATE).edit().putString("gamesjson", resString).apply();

                                                Gson gson = new Gson();
                                                ArrayList<GameResultModel> lstArrayList = gson.fromJson(resString, new TypeToken<List<GameResultModel>>() {
                                                }.getType());

                                                ArrayList<GameResultModel> s_list = new ArrayList<>();
                                                ArrayList<GameResultModel> sn_list = new ArrayList<>();

                                                if (lstArrayList.size() > 0) {
                                                    // Entries are taken in consecutive pairs (0,1),
                                                    // (2,3) and so on. A pair goes to s_list if either
                                                    // entry is active "1", otherwise to sn_list. With an
                                                    // odd count, the last entry has no partner and is
                                                    // left out.
                                                    for (int i = 1; i < lstArrayList.size(); i = i + 2) {

                                                        GameResultModel m = lstArrayList.get(i - 1);
                                                        GameResultModel m1 = lstArrayList.get(i);

                                                        if (m.getActive().equals("1") || m1.getActive().equals("1")) {
                                                            s_list.add(m);
                                                            s_list.add(m1);
                                                        } else {
                                                            sn_list.add(m);
                                                            sn_list.add(m1);
                                                        }

                                                        GameResultModel l = new GameResultModel(m.getResult(), m.getTime(), m.getLottery_Id(), m.getLottery_Name(),
                                                                m.getBettingTimeF(), m.getBettingTimeT(), m.getResultTime(), m.getActive(), m.getStartt(), m.getEndt(),
                                                                m1.getResult(), m1.getTime(), m1.getLottery_Id(), m1.getLottery_Name(),
                                                                m1.getBettingTimeF(), m1.getBettingTimeT(), m1.getResultTime(), m1.getActive(), m1.getStartt(), m1.getEndt());

                                                    }

                                                    // Active pairs are re-read two at a time and merged
                                                    // into one two-part row each. For example, with A..F
                                                    // where B and E are active: s_list is A,B,E,F and
                                                    // sn_list is C,D, so the rows become AB, EF, CD.
                                                    for (int i = 1; i < s_list.size(); i = i + 2) {
                                                        GameResultModel m = s_list.get(i - 1);
                                                        GameResultModel m1 = s_list.get(i);

                                                        GameResultModel l = new GameResultModel(m.getResult(), m.getTime(), m.getLottery_Id(), m.getLottery_Name(),
                                                                m.getBettingTimeF(), m.getBettingTimeT(), m.getResultTime(), m.getActive(), m.getStartt(), m.getEndt(),
                                                                m1.getResult(), m1.getTime(), m1.getLottery_Id(), m1.getLottery_Name(),
                                                                m1.getBettingTimeF(), m1.getBettingTimeT(), m1.getResultTime(), m1.getActive(), m1.getStartt(), m1.getEndt());
                                                        game_result_list.add(l);
                                                    }

                                                    // Inactive pairs are appended after all active ones,
                                                    // keeping their original relative order.
                                                    for (int i = 1; i < sn_list.size(); i = i + 2) {
                                                        GameResultModel m = sn_list.get(i - 1);
                                                        GameResultModel m1 = sn_list.get(i);

                                                        GameResultModel l = new GameResultModel(m.getResult(), m.getTime(), m.getLottery_Id(), m.getLottery_Name(),
                                                                m.getBettingTimeF(), m.getBettingTimeT(), m.getResultTime(), m.getActive(), m.getStartt(), m.getEndt(),
                                                                m1.getResult(), m1.getTime(), m1.getLottery_Id(), m1.getLottery_Name(),
                                                                m1.getBettingTimeF(), m1.getBettingTimeT(), m1.getResultTime(), m1.getActive(), m1.getStartt(), m1.getEndt());
                                                        game_result_list.add(l);
                                                    }


                                                    // A new adapter is created on every refresh instead
                                                    // of updating the old one. The adapter holds the
                                                    // same game_result_list instance that is cleared at
                                                    // the start of the next refresh.
                                                    gameResultAdapter = new GameResultAdapter(activity, game_result_list);
                                                    game_result_RV.setAdapter(gameResultAdapter);
                                                    game_result_RV.setVisibility(View.VISIBLE);

                                                    shimmerFrameLayout.stopShimmer();
                                                    looti_refresh.pauseAnimation();
                                                    shimmerFrameLayout.setVisibility(View.GONE);
                                                }

                                            } catch (Exception t) {
                                                Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                                progressBar.setVisibility(View.GONE);

                                            }
                                        }
                                    });
                                } else {
                                    // A non-2xx response hides only the progress bar. The list
                                    // stays hidden behind the shimmer.
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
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

            // The home banner is fetched in parallel with the games list. The order in which the
            // two callbacks arrive does not matter, because each touches its own views.
            Thread t_home_text = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        OkHttpClient client = new OkHttpClient();
                        String url = mPrefs.getString("host", "") + "hometext.php";
                        Request request = new Request.Builder()
                                .url(url)
                                .build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {

                                    final String resString = response.body().string();
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                Log.e("JSON", resString);

                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                                try {

                                                    // The content is rendered as HTML. For example,
                                                    // "<b>Hi</b>" shows as bold text.
                                                    tv_home_text.setText(Html.fromHtml(jsonObject.get("content").toString()));
                                                    // The banner container LL3 stays hidden for tester
                                                    // accounts even when the content loads.
                                                    if (username.equals("tester")) {
                                                        findViewById(R.id.LL3).setVisibility(View.GONE);
                                                    } else {
                                                        findViewById(R.id.LL3).setVisibility(View.VISIBLE);
                                                    }

                                                    // The font value must parse as a float, for example
                                                    // "16" gives 16sp. A missing key or a non-numeric
                                                    // value jumps to the inner catch, which hides LL3.
                                                    String font = jsonObject.get("font").toString();
                                                    tv_home_text.setTextSize(Float.parseFloat(font));
                                                    tv_home_text.setVisibility(View.VISIBLE);
                                                } catch (Throwable t) {
                                                    Log.e("ERROR", t.toString());
                                                    // Any failure after the JSON parse hides the whole
                                                    // banner instead of showing partial content.
                                                    findViewById(R.id.LL3).setVisibility(View.GONE);
                                                }

                                            } catch (Exception t) {
                                                Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                                findViewById(R.id.LL3).setVisibility(View.GONE);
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
            t_home_text.start();

            // The company settings request is enqueued directly from the main thread, without a
            // wrapper thread. enqueue itself does not block.
            OkHttpClient client1 = new OkHttpClient();
            // Username and userID are URL-encoded into the query. Missing values are sent as the
            // literal "false".
            String url1 = mPrefs.getString("host", "") + "company.php?a=" + Uri.encode(mPrefs.getString("Username", "false")) + "&c=" + Uri.encode(mPrefs.getString("userID", "false"));

            // The stored password is sent as form field "b" in a POST body, not in the query
            // string.
            Request request1 = new Request.Builder()
                    .url(url1)
                    .post(new FormBody.Builder().add("b", mPrefs.getString("password", "false")).build())
                    .build();

            client1.newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    Log.e("ERROR", e.toString());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    if (response.isSuccessful()) {
                        final String resString = response.body().string();
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("JSON_COMPANY", resString);

                                    JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                    // Each key is stored in its own try. A missing key, whose get
                                    // throws JSONException, is only logged, and the rest of the
                                    // keys are still saved. Earlier values for missing keys stay
                                    // in preferences.
                                    try {
                                        mEditor.putString("payment_button", jsonObject.get("payment_button").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("appname", jsonObject.get("appname").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("comp_whatsapp", jsonObject.get("comp_whatsapp").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("percent", jsonObject.get("percent").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("comp_paytm", jsonObject.get("comp_paytm").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("comp_phonePe", jsonObject.get("comp_phonePe").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("upiID", jsonObject.get("upiID").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("app_intro", jsonObject.get("app_intro").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("comp_googlePe", jsonObject.get("comp_googlePe").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("phonepe_service", jsonObject.get("phonepe_service").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("googlepe_service", jsonObject.get("googlepe_service").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                    try {
                                        mEditor.putString("withdrawl", jsonObject.get("withdrawl").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("jodiboxes", jsonObject.get("jodiboxes").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                    try {
                                        mEditor.putString("housingboxes", jsonObject.get("housingboxes").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                    try {
                                        mEditor.putString("endingboxes", jsonObject.get("endingboxes").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("LoginPageContactUsOffOn", jsonObject.get("LoginPageContactUsOffOn").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("jodivalue", jsonObject.get("jodivalue").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("housingvalue", jsonObject.get("housingvalue").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("endingvalue", jsonObject.get("endingvalue").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("jodiMaxAmount", jsonObject.get("jodiMaxAmount").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }


                                    try {
                                        mEditor.putString("HEMaxAmount", jsonObject.get("HEMaxAmount").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                    try {
                                        mEditor.putString("jodiMaxValOff", jsonObject.get("jodiMaxValOff").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                    try {
                                        mEditor.putString("harupMaxValOff", jsonObject.get("harupMaxValOff").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }
                                    // Logs the wager-related settings with opt, which yields null
                                    // for absent keys instead of throwing.
                                    Log.e("vvvvvvv", "jodiMaxValOff " + jsonObject.opt("jodiMaxValOff"));
                                    Log.e("vvvvvvv", "harupMaxValOff " + jsonObject.opt("harupMaxValOff"));
                                    Log.e("vvvvvvv", "jodiboxes " + jsonObject.opt("jodiboxes"));
                                    Log.e("vvvvvvv", "housingboxes " + jsonObject.opt("housingboxes"));
                                    Log.e("vvvvvvv", "endingboxes " + jsonObject.opt("endingboxes"));
                                    Log.e("vvvvvvv", "jodivalue " + jsonObject.opt("jodivalue"));
                                    Log.e("vvvvvvv", "housingvalue " + jsonObject.opt("housingvalue"));
                                    Log.e("vvvvvvv", "endingvalue " + jsonObject.opt("endingvalue"));
                                    Log.e("vvvvvvv", "jodiMaxAmount " + jsonObject.opt("jodiMaxAmount"));
                                    Log.e("vvvvvvv", "HEMaxAmount " + jsonObject.opt("HEMaxAmount"));
                                    Log.e("vvvvvvv", " " + jsonObject.opt("jodiboxes"));

                                    try {
                                        mEditor.putString("regReferralOnOff", jsonObject.get("regReferralOnOff").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("minBidAmount", jsonObject.get("minBidAmount").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("minAddAmount", jsonObject.get("minAddAmount").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("appVersion", jsonObject.get("appVersion").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("colorcodes", jsonObject.get("colorcodes").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("sidebarcolors", jsonObject.get("sidebarcolors").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("spinrate", jsonObject.get("spinrate").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("minspin", jsonObject.get("minspin").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("spins", jsonObject.get("spins").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("appUrl", jsonObject.get("appUrl").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("referral_code", jsonObject.get("referral_code").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("DISCLAIMER", jsonObject.get("DISCLAIMER").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        // Server keys containing spaces or symbols are stored
                                        // under shorter preference names: "privacy", "terms" and
                                        // later "how".
                                        mEditor.putString("privacy", jsonObject.get("Privacy Policy").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("terms", jsonObject.get("Terms & Conditions").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("addpointoffline", jsonObject.get("addpointoffline").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("gameinfo", jsonObject.get("gameinfo").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("addpointonline", jsonObject.get("addpointonline").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("withdrawpoint", jsonObject.get("withdrawpoint").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("withdraw_time", jsonObject.get("withdraw_time").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("how", jsonObject.get("HOW TO USE").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("registrationForgotpass", jsonObject.get("registrationForgotpass").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("regd_skip_link", jsonObject.get("regd_skip_link").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        // The server's "count" is stored as count1. It is compared
                                        // with count2 further below.
                                        mEditor.putString("count1", jsonObject.get("count").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("title", jsonObject.get("title").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("message", jsonObject.get("message").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("message", jsonObject.get("message").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("status", jsonObject.get("status").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    try {
                                        mEditor.putString("verify", jsonObject.get("verify").toString()).apply();
                                    } catch (Throwable t) {
                                        Log.e("ERROR", t.toString());
                                    }

                                    // Refreshes the title right away, because the appname stored a
                                    // few lines above may differ from what onCreate showed.
                                    tv_app_name.setText(mPrefs.getString("appname", getString(R.string.app_name)));

                                    // count2 keeps the highest count1 seen so far. For example,
                                    // count1 "5" and count2 "3" set count2 to "5", while count1
                                    // "2" leaves it at "3". Non-numeric values throw and end this
                                    // handler in the catch.
                                    if (Integer.parseInt(mPrefs.getString("count1", "0")) > Integer.parseInt(mPrefs.getString("count2", "0"))) {

                                        mEditor.putString("count2", mPrefs.getString("count1", "0")).apply();
                                    }

                                    // When the server sent no appVersion and none was stored, the
                                    // default "1" is used for the comparison.
                                    String db_version = mPrefs.getString("appVersion", "1");

                                    Log.e("JSON", "response :" + db_version);
                                    int versionCode = BuildConfig.VERSION_CODE;
                                    String versionName = BuildConfig.VERSION_NAME;

                                    Log.e("JSON", "response :" + versionCode);
                                    Log.e("JSON", "response :" + versionName);

                                    // Compares the server's version with this build's versionCode.
                                    // For example, server "12" against code 11 opens the update
                                    // screen and finishes this activity. Equal or lower values
                                    // keep the user here.
                                    if (Integer.parseInt(db_version) > (versionCode)) {
                                        startActivity(new Intent(MainActivity.this, Update_Screen_Activity.class));
                                        finish();
                                        Log.e("JSON", "response :" + "if");
                                    }

                                } catch (Exception t) {
                                    Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                }
                            }
                        });
                    }
                }
            });

            // These requests start while the company request is still in flight. Their results do
            // not depend on each other.
            if (username.toLowerCase().equals("tester")) {
                Set_Setting_tester();
            } else {

                Set_Bottom_Menu();
                Set_Setting();
                Set_Balence();
            }
        }
    }

    /**
     * Fetches the balance and token for the stored userID, stores them, and updates both balance
     * labels. It does not show the low-balance dialog.
     */
    private void Set_Balence() {

        // Local handles to the same "label" file shadow the fields. The writes below land in the
        // same preferences that the rest of the screen reads.
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "findBalance.php?a=" + mPrefs.getString("userID", "0");

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // the response carries the token, so only its size is logged
                            Log.e("JSON", "response length: " + resString.length());

                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                // All three keys are read in one try. If Balance or
                                // WithdrawBalance is missing, nothing after it is stored and the
                                // labels are not updated.
                                mEditor.putString("Balance", jsonObject.get("Balance").toString()).apply();
                                mEditor.putString("WithdrawBalance", jsonObject.get("WithdrawBalance").toString()).apply();
                                mEditor.putString("token", jsonObject.get("token").toString()).apply();

                                tv_balance.setText(mPrefs.getString("Balance", "0"));
                                tv_balance_wallet.setText(mPrefs.getString("WithdrawBalance", "0"));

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
     * Same fetch as Set_Balence, but it compares the balance with minAddAmount and opens a
     * low-balance dialog instead of updating the labels. onCreate calls it only for non-admin
     * logged-in users.
     */
    private void Set_Balence2() {
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "findBalance.php?a=" + mPrefs.getString("userID", "0");

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // the response carries the token, so only its size is logged
                            Log.e("JSON", "response length: " + resString.length());

                            try {
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                mEditor.putString("Balance", jsonObject.get("Balance").toString()).apply();
                                mEditor.putString("WithdrawBalance", jsonObject.get("WithdrawBalance").toString()).apply();
                                mEditor.putString("token", jsonObject.get("token").toString()).apply();

                                // Both values must be whole numbers. A balance like "12.5" throws
                                // NumberFormatException, which is caught below, and no dialog
                                // appears.
                                int bal = Integer.parseInt(mPrefs.getString("Balance", "0"));
                                int add_am = Integer.parseInt(mPrefs.getString("minAddAmount", "1"));

                                // For example, a Balance of "40" with a minAddAmount of "100"
                                // shows the dialog, and "150" does not. If minAddAmount was never
                                // stored, the default 1 means only a zero or negative balance
                                // triggers it.
                                if (bal < add_am) {


                                    // The dialog is built on this activity, so it appears only
                                    // while the screen is showing. "Add Coin" opens the purchase
                                    // screen, and "Cancel" only dismisses.
                                    new AlertDialog.Builder(activity).setTitle("LOW BALANCE !")
                                            .setMessage("Pls recharge now to continue playing GAMEs.")
                                            .setPositiveButton("Add Coin", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(activity, BuyCoin.class));
                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();

                                }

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
     * Builds a fixed local menu of icons and titles in navigationModelArrayList, independent of
     * the server-driven Nav_List.
     */
    private void in_it_nav_list() {
        navigationModelArrayList.add(new NavigationModel(R.drawable.home, "Home"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.coin, "Add Coins"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.offer, "Offers"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.bank_detail, "UPI & Bank Details"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.play_history, "Play History"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.result_h, "Result History"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.win_h, "Win History"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.buy_h, "Buy History"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.spin_earn, "Spin & Earn"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.refer, "Refer & Earn"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.icon_withdraw, "Withdraw History"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.ic_withdraw, "Withdraw Coins"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.ic_wins, "Today's Winners"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.play_rates_h, "Play Rates"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.ic_share, "Share"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.logout, "Logout"));
        navigationModelArrayList.add(new NavigationModel(R.drawable.ic_baseline_exit_to_app_24, "Exit"));

        // Add Result is appended only for the account whose userID is exactly "1".
        if (mPrefs.getString("userID", "").equals("1")) {
            navigationModelArrayList.add(new NavigationModel(R.drawable.result, "Add Result"));
        }
    }

    /**
     * Called with the tapped drawer item. The action is chosen by the item's link text, which must
     * match a case label exactly, including spaces and case. Unmatched links do nothing except
     * close the drawer.
     */
    public void Navigation_Click(NavModel model, int position) {

        //Navigation rv list Click Listner

        switch (model.getLink()) {
            case "Rate App":
                Rate_Us();
                break;
            case "Phone":
                Call_Us();
                break;
            case "Refresh":
                Start_Fun();
                break;
            case "Add Coin":
                startActivity(new Intent(activity, BuyCoin.class));
                break;
            case "Add Coins":
                startActivity(new Intent(activity, BuyCoin.class));
                break;
            case "Offers":
                startActivity(new Intent(activity, Offers.class));
                break;
            case "Play Rates":
                startActivity(new Intent(activity, GameRates.class));
                break;
            case "UPI Details":
                startActivity(new Intent(activity, BankDetail.class));
                break;
            case "Today's Winners":
                startActivity(new Intent(activity, WinnerActivity.class));
                break;
            case "Withdraw Coins":
                startActivity(new Intent(activity, WithdrawCoins.class));
                break;
            case "Withdraw":
                startActivity(new Intent(activity, WithdrawCoins.class));
                break;
            case "Play History":
                startActivity(new Intent(activity, Play_History_Activity.class));
                break;
            case "Result History":
                startActivity(new Intent(activity, Result.class));
                break;
            case "Win History":
                startActivity(new Intent(activity, HistoryWin.class));
                break;
            case "Buy History":
                startActivity(new Intent(activity, HistoryBuy.class));
                break;
            case "Withdraw History":
                startActivity(new Intent(activity, WithDraw_History.class));
                break;
            case "Refer & Earn":
                startActivity(new Intent(activity, ReferEarn.class));
                break;
            case "Spin & Earn":
                startActivity(new Intent(activity, Spinning.class));
                break;
            case "Share":
                if (username.equals("tester")) {
                    Share_App_tester();
                } else {
                    Share_App();
                }
                break;
            case "Logout":
                String s = getSharedPreferences("label", MODE_PRIVATE).getString("comp_whatsapp", "0");
                // Clears all keys in "label", including host and login data, before restarting
                // from the splash screen.
                mEditor.clear();
                mEditor.apply();

                Utils.isLogin = false;
                // The WhatsApp number is read before the clear and written back with commit. The
                // contact option still works on the logged-out screens.
                getSharedPreferences("label", MODE_PRIVATE).edit().putString("comp_whatsapp", s).commit();
                startActivity(new Intent(activity, Splash.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // finishAffinity closes every activity in this task, so back from the splash
                // screen cannot return to the logged-in home.
                finishAffinity();
                break;
            case "Exit":
                // Exit marks the user as logged out in Utils and closes the task, but it keeps the
                // stored preferences, unlike Logout.
                Utils.isLogin = false;
                finishAffinity();
                break;

            case "Add Result":
                startActivity(new Intent(activity, Add_Result_Activity.class));
                break;
            case "Terms&Conditions":
                startActivity(new Intent(activity, TermsAndCondition.class));
                break;
            case "Add Notification":
                startActivity(new Intent(activity, Add_Notification_Activity.class));
                break;
            case "Change Password":
                startActivity(new Intent(activity, Change_PassWord_Activity.class));
                break;
            case "Contact Us":
                Contact_Us();
                break;
            case "Notifications":
                startActivity(new Intent(activity, UserNotification_Activity.class));
                break;
            case "My Profile":
                startActivity(new Intent(activity, MyProfile.class));
                break;
            case "InAppReview":
                App_Review_Fun();
                break;
        }

        // The drawer closes 200 ms after any tap, including taps that finished the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }, 200);
    }

    /**
     * Launches the Play in-app review using the reviewInfo cached in onCreate. Any exception
     * thrown while launching is shown as a toast.
     */
    private void App_Review_Fun() {
        try {
            // The completion listener fires whether or not a review dialog actually appeared, so
            // "Done" does not confirm that a review was left.
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(task -> {
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(activity, "Failed " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity, "Error " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the Play Store app first. If no app handles market links, the
     * ActivityNotFoundException is caught and the same page opens as a web URL.
     */
    private void Rate_Us() {

        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }

    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page out of the back stack after the user leaves it. From API
        // 21, MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task. Older versions use
        // CLEAR_WHEN_TASK_RESET instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= 21) {
            flags = flags | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Opens a WhatsApp chat with the admin number, pre-filling the user's stored name and phone on
     * separate lines before the greeting.
     */
    private void Contact_Us() {
        String username = mPrefs.getString("Username", "");
        String phone = mPrefs.getString("Phone", "0");


        // The local username shadows the field and is read fresh from preferences, so it reflects
        // the current login and not the value captured in onCreate.
        String url = "https://wa.me/91" + getSharedPreferences("label", Context.MODE_PRIVATE).getString("comp_whatsapp", "0") + "?text=" + username + "\n" + phone + "\n" + "\n" + "Hello Admin,";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. "0" is treated as no stored number.
     */
    private void Call_Us() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        if (!getSharedPreferences("label", MODE_PRIVATE).getString("comp_whatsapp", "0").equals("0")) {
            callIntent.setData(Uri.parse("tel:" + getSharedPreferences("label", Context.MODE_PRIVATE).getString("comp_whatsapp", "0")));
            startActivity(callIntent);

        } else {
            Toast.makeText(activity, "No Have Phone Number", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Tester variant of sharing: it copies the stored referral code to the clipboard and shares
     * only the download link.
     */
    private void Share_App_tester() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "Error" is copied when no ownrefcode was stored.
        ClipData clip = ClipData.newPlainText("label", mPrefs.getString("ownrefcode", "Error"));
        clipboard.setPrimaryClip(clip);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String body = "";

        if (mPrefs.getString("appUrl", "URL").equals(".")) {
            body = "Download Link" + " : " + mPrefs.getString("appUrl", "URL");
        } else {
            body = "Download Link" + " : " + mPrefs.getString("appUrl", "URL");
        }

        intent.putExtra(Intent.EXTRA_TEXT, body);

        // If no app can take the share intent, the exception is swallowed and nothing is shown to
        // the user.
        try {
            startActivity(intent);
        } catch (Exception e) {

        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Copies the user's referral code to the clipboard and opens the share sheet with a
     * promotional text. The text includes the code unless referrals are switched off, and a
     * download link unless appUrl is ".".
     */
    private void Share_App() {
        String body = "";
        // "0" switches the referral text off. Any other value, including the "2" default used
        // before company settings arrive, includes the code and shows the copied toast.
        String ref_check = mPrefs.getString("regReferralOnOff", "2");

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", mPrefs.getString("ownrefcode", "Error"));
        clipboard.setPrimaryClip(clip);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // An appUrl of "." means no download link is appended. For example, referrals on with
        // appUrl "." share only the text with the code.
        if (mPrefs.getString("appUrl", "URL").equals(".")) {
            if (ref_check.equals("0")) {
                body = "Now you can earn from HOME. 100% Safe and secure App, Install the app and earn more.";
            } else {
                Toast.makeText(activity, "Referral Code Copied Succesfully", Toast.LENGTH_SHORT).show();
                body = "Now you can earn from HOME. 100% Safe and secure App, Install the app, Register with applying my referral code | :" + mPrefs.getString("ownrefcode", "XX") + "  and earn more.";
            }

        } else {
            if (ref_check.equals("0")) {
                body = "Now you can earn from HOME. 100% Safe and secure App, Install the app and earn more." + "\n" + "Download Link" + " : " + mPrefs.getString("appUrl", "URL");
            } else {
                Toast.makeText(activity, "Referral Code Copied Succesfully", Toast.LENGTH_SHORT).show();
                body = "Now you can earn from HOME. 100% Safe and secure App, Install the app, Register with applying my referral code | : " + mPrefs.getString("ownrefcode", "XX") + "  and earn more." + "\n\nDownload Link" + " : " + mPrefs.getString("appUrl", "URL");
            }

        }
        intent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            startActivity(intent);
        } catch (Exception e) {

        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Sets immersive flags: the LAYOUT flags let content extend under the system bars, and the
     * HIDE and FULLSCREEN flags hide them. With plain IMMERSIVE, a swipe brings the bars back and
     * clears the hide flags.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
    }

    /**
     * Back never leaves the screen directly, because super.onBackPressed is not called. The dialog
     * decides: Rate opens the store, Exit closes the task, and Later only dismisses.
     */
    @Override
    public void onBackPressed() {

        // Uses the platform AlertDialog here, while the low-balance dialog uses the AndroidX one.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);

        builder.setTitle("Rate Our App");
        // Set the dialog message
        builder.setMessage("If you enjoy our app, please help us by rating it.It only takes a few seconds!");

        // Set the action buttons
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Rate_Us();
            }
        });

        // Exit matches the drawer's Exit item: it clears the Utils login flag and finishes every
        // activity in the task, keeping stored preferences.
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Utils.isLogin = false;
                finishAffinity();
            }

        });


        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Create the alert dialog using alert dialog builder
        android.app.AlertDialog dialog = builder.create();

        // Finally, display the dialog when user press back button
        dialog.show();


    }

    /**
     * Loads the company's special settings, stores them in Utils.companySpecialModel and in
     * preferences, then shows or hides the withdraw area, wallet card, drawer menu and bottom card
     * to match.
     */
    private void Set_Setting() {

        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient client = new OkHttpClient();

        // No user parameters are sent. The same settings come back for every account.
        String url = mPrefs.getString("host", "") + "companySpl.php";

        Log.e("url", url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resBody = response.body().string();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String resString = resBody;

                                // Replaces the last two characters with "}" so the body parses as
                                // one JSON object, unlike the list endpoints, which close with
                                // "]".
                                resString = resString.substring(0, resString.length() - 2);
                                resString = resString + "}";

                                // the response carries the api key, so only its size is logged
                                Log.e("JSONcompanySpl", "response length: " + resString.length());

                                Gson gson = new Gson();
                                // The parsed model goes into a static field on Utils, so other
                                // screens can read the same settings later. It is replaced on
                                // every call.
                                Utils.companySpecialModel = gson.fromJson(resString, CompanySpecialModel.class);

                                // The same string is parsed a second time as a JSONObject, so each
                                // key can be stored separately below.
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                // As in the company handler, each key has its own try, and a
                                // missing key does not stop the rest from being saved.
                                try {
                                    mEditor.putString("LoginPageContactUsOffOn", jsonObject.get("LoginPageContactUsOffOn").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("payment_button", jsonObject.get("payment_button").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("regReferralOnOff", jsonObject.get("regReferralOnOff").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("registrationForgotpass", jsonObject.get("registrationForgotpass").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("regd_skip_link", jsonObject.get("regd_skip_link").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("payment_method", jsonObject.get("payment_method").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("withdrWallet", jsonObject.get("withdrWallet").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("Phonepe", jsonObject.get("Phonepe").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("Addchrg", jsonObject.get("Addchrg").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("upiswitch", jsonObject.get("upiswitch").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("mainMenuIcon", jsonObject.get("mainMenuIcon").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("mainWallet", jsonObject.get("mainWallet").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("mainMenu", jsonObject.get("mainMenu").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("bottomMenu", jsonObject.get("bottomMenu").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("playNowButtom", jsonObject.get("playNowButtom").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("withdrWallet", jsonObject.get("withdrWallet").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("apikey", jsonObject.get("apikey").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("upiID", jsonObject.get("upiID").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                // Read back from preferences, so when this response lacks the key,
                                // the value stored earlier, or "0", decides the layout.
                                String withdrWallet = mPrefs.getString("withdrWallet", "0");

                                // Both adapters are told to rebind after the new settings are
                                // stored. Either adapter may still be null if its own request has
                                // not finished.
                                if (gameResultAdapter != null) {
                                    gameResultAdapter.notifyDataSetChanged();
                                }

                                if (navigationItemAdapter != null) {
                                    navigationItemAdapter.notifyDataSetChanged();
                                }

                                // A withdrWallet value other than "0" shows the withdraw area and
                                // places lll to its left with a 20 end margin. "0" keeps it hidden
                                // and pulls lll's end margin to -100.
                                if (!withdrWallet.equals("0")) {
                                    findViewById(R.id.ll).setVisibility(View.VISIBLE);

                                    LinearLayout lll = (LinearLayout) findViewById(R.id.lll);

                                    RelativeLayout.LayoutParams params1 =
                                            (RelativeLayout.LayoutParams) lll.getLayoutParams();
                                    params1.addRule(RelativeLayout.LEFT_OF, R.id.ll);
                                    params1.setMarginEnd(20);
                                    lll.setLayoutParams(params1);


                                } else {

                                    LinearLayout lll = (LinearLayout) findViewById(R.id.lll);

                                    RelativeLayout.LayoutParams params1 =
                                            (RelativeLayout.LayoutParams) lll.getLayoutParams();
                                    params1.setMarginEnd(-100);
                                    lll.setLayoutParams(params1);

                                }

                                // The flags below come from the Gson model, not from preferences.
                                // Each is compared with "0", so any other value, such as "1",
                                // shows the part. A null flag throws and is caught below.
                                if (Utils.companySpecialModel != null) {
                                    if (Utils.companySpecialModel.getMainWallet().equals("0")) {
                                        findViewById(R.id.wallet_card).setVisibility(View.INVISIBLE);
                                    } else {
                                        findViewById(R.id.wallet_card).setVisibility(View.VISIBLE);
                                    }

                                    // Hiding the menu icon also locks the drawer closed, so it
                                    // cannot be swiped open either.
                                    if (Utils.companySpecialModel.getMainMenu().equals("0")) {
                                        icon_nav_menu.setVisibility(View.GONE);
                                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                                    } else {
                                        icon_nav_menu.setVisibility(View.VISIBLE);
                                    }

                                    if (Utils.companySpecialModel.getBottomMenu().equals("0")) {
                                        findViewById(R.id.card).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.card).setVisibility(View.VISIBLE);
                                    }
                                }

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
     * Tester variant of Set_Setting: it stores the same keys and model, but only applies the
     * mainMenu flag. The wallet, withdraw and bottom card layout stays as tester mode set it.
     */
    private void Set_Setting_tester() {

        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient client = new OkHttpClient();

        String url = mPrefs.getString("host", "") + "companySpl.php";

        Log.e("url", url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resBody = response.body().string();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String resString = resBody;

                                // Same trim as Set_Setting: the last two characters become "}"
                                // before parsing.
                                resString = resString.substring(0, resString.length() - 2);
                                resString = resString + "}";

                                // the response carries the api key, so only its size is logged
                                Log.e("JSONcompanySpl", "response length: " + resString.length());

                                Gson gson = new Gson();
                                Utils.companySpecialModel = gson.fromJson(resString, CompanySpecialModel.class);

                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                try {
                                    mEditor.putString("LoginPageContactUsOffOn", jsonObject.get("LoginPageContactUsOffOn").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("payment_button", jsonObject.get("payment_button").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("regReferralOnOff", jsonObject.get("regReferralOnOff").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("registrationForgotpass", jsonObject.get("registrationForgotpass").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("regd_skip_link", jsonObject.get("regd_skip_link").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("payment_method", jsonObject.get("payment_method").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("withdrWallet", jsonObject.get("withdrWallet").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("Phonepe", jsonObject.get("Phonepe").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("Addchrg", jsonObject.get("Addchrg").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("upiswitch", jsonObject.get("upiswitch").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("mainMenuIcon", jsonObject.get("mainMenuIcon").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("mainWallet", jsonObject.get("mainWallet").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("mainMenu", jsonObject.get("mainMenu").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("bottomMenu", jsonObject.get("bottomMenu").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("playNowButtom", jsonObject.get("playNowButtom").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                try {
                                    mEditor.putString("withdrWallet", jsonObject.get("withdrWallet").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("apikey", jsonObject.get("apikey").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }
                                try {
                                    mEditor.putString("upiID", jsonObject.get("upiID").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }

                                // Only the drawer adapter is refreshed. Tester mode does not
                                // change the game list from these settings.
                                if (navigationItemAdapter != null) {
                                    navigationItemAdapter.notifyDataSetChanged();
                                }

                                // Like Set_Setting, a mainMenu of "0" hides the icon and locks the
                                // drawer closed. Any other value shows the icon.
                                if (Utils.companySpecialModel != null) {
                                    if (Utils.companySpecialModel.getMainMenu().equals("0")) {
                                        icon_nav_menu.setVisibility(View.GONE);
                                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                                    } else {
                                        icon_nav_menu.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });
                }
            }
        });
    }
}

/*
 * Runs the launch screen: it works out the server host, loads account and app settings from that
 * server into the "label" preferences, and then moves to the update, main or login screen.
 * onCreate reads the host from a Firebase Realtime Database node, or from the cached "host"
 * preference. It then schedules one of two delayed routing runnables, Run_Handler or
 * Run_Handler_Stored_Host. Each of these also calls Start and Update_Last_Login, which send OkHttp
 * requests whose callbacks write preferences on the UI thread. Routing reads "status", "verify"
 * and "appVersion" from the same preferences that those callbacks write. Which values it sees
 * depends on whether the responses arrive before the delay ends.
 */
package com.dalriza.online_teer_return;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dalriza.online_teer_return.Connection.ConnectionDetector;
import com.dalriza.online_teer_return.Login.Login_Activity;
import com.dalriza.online_teer_return.Services.MyService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Splash extends AppCompatActivity {
    int count;

    /**
     * The layout's title is set in the company.php callback through findViewById, not through this
     * field.
     */
    TextView app_name;
    /**
     * The delays actually posted in Run_Handler and Run_Handler_Stored_Host are the literals 3000
     * and 1000 milliseconds.
     */
    int SPLASH_TIME = 2000;
    /**
     * Built in onCreate from the application context. The connectivity check it provides decides
     * several things: whether onCreate goes on past the first check, whether Start sends any
     * requests, and which toast text the bank request's failure path picks.
     */
    ConnectionDetector cd;
    /**
     * The "label" preferences file opened in mode 0 (private). It is the shared store between this
     * screen, the network callbacks and the screens that come after it: host, user identity,
     * balances, bank details and server settings all live here.
     */
    SharedPreferences mPrefs;
    /**
     * One editor is reused by every callback. Each put is followed by its own apply, so every
     * value is committed on its own. A failure halfway through a response keeps the values written
     * before it.
     */
    SharedPreferences.Editor mEditor;
    /**
     * Static so other classes can reach an application context through getContextOfApplication. It
     * stays null until a Splash has run onCreate in the current process.
     */
    public static Context contextOfApplication;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    boolean conn = true;
    final int UPI_PAYMENT = 0;
    /**
     * The address Go_To_Browser hands to the view intent.
     */
    String appUrl = "";
    ProgressBar splashProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because every later step looks up rv1, rv2 or app_name in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The application context is kept rather than the activity, so the static reference does
        // not hold this screen after it finishes.
        contextOfApplication = getApplicationContext();

        // The bars are hidden before any network work, so the splash fills the screen while
        // waiting.
        hideSystemUI();

        // A policy built with permitAll and nothing else detects no violations. Disk reads and the
        // response-body reads done inside runOnUiThread blocks later in this class are therefore
        // not flagged on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        // This replaces the thread policy for the calling thread, which is the main thread here,
        // for the rest of the process.
        StrictMode.setThreadPolicy(policy);

        // setNavigationBarColor and setStatusBarColor exist from API 21 (Lollipop), so older
        // devices skip the recolouring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // getColor(int) on Resources is the older, theme-less form. It resolves the colour
            // from the resource table directly.
            window.setNavigationBarColor(getResources().getColor(R.color.teal_700));
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        // cd and the preferences must be assigned before either routing runnable or Start runs,
        // because both read them.
        cd = new ConnectionDetector(getApplicationContext());
        // Mode 0 is Context.MODE_PRIVATE. The same "label" file name is opened again elsewhere in
        // this class, and every such call returns the same shared instance.
        mPrefs = getSharedPreferences("label", 0);
        mEditor = mPrefs.edit();

        // When offline, the offline panel rv2 replaces rv1 and onCreate returns at once. No
        // Firebase read, no routing and no "quit" write happen, so the screen waits until it is
        // recreated.
        if (!cd.isConnected()) {
            findViewById(R.id.rv2).setVisibility(View.VISIBLE);
            findViewById(R.id.rv1).setVisibility(View.GONE);
            return;
        } else {
            // The cached host is logged under the tag "path" before the branch that depends on it.
            Log.e("path", mPrefs.getString("host", ""));
            // A missing host means no server URL can be built yet. Routing must wait for the
            // Firebase read instead of using a stored value.
            if (mPrefs.getString("host", "").equals("")) {

                // The node path comes from the string resource T1. Its child keys come from T2 and
                // T3.
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference(getString(R.string.T1));
                // A single-value listener fires once with the node's current contents and then
                // detaches, so later changes to the node do not rerun routing.
                reference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // getValue(String.class) yields null when the child is missing, so
                            // BASE_URL can become null even though the node itself exists.
                            Utils.BASE_URL = snapshot.child(getString(R.string.T2)).getValue(String.class);
                            Utils.BASE_URL_LINK = snapshot.child(getString(R.string.T3)).getValue(String.class);
                            // The host is persisted before routing starts. Start reads "host" from
                            // preferences rather than from Utils, so this order is required.
                            mEditor.putString("host", Utils.BASE_URL).apply();
                            mEditor.putString("host2", Utils.BASE_URL_LINK).apply();
                            // Routing is scheduled only after the host is known, giving the
                            // network requests the full 3 second window.
                            Run_Handler();
                        } else {
                            // A missing node leaves the screen on the offline panel with no
                            // routing and no retry.
                            findViewById(R.id.rv2).setVisibility(View.VISIBLE);
                            findViewById(R.id.rv1).setVisibility(View.GONE);
                        }
                    }

                    // A cancelled read (for example, denied permission) is ignored. On the
                    // first-launch path nothing else schedules routing, so the splash stays up.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            } else {
                // The cached values are put into the Utils statics at once, so code reading them
                // has a host before Firebase answers.
                Utils.BASE_URL = mPrefs.getString("host", "");
                Utils.BASE_URL_LINK = mPrefs.getString("host2", "");
                // The node is read again in the background, so a host changed on the server is
                // picked up on this launch.
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference(getString(R.string.T1));
                reference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // These overwrite the cached values in Utils as soon as the node
                            // arrives, whether or not they differ.
                            Utils.BASE_URL = snapshot.child(getString(R.string.T2)).getValue(String.class);
                            Utils.BASE_URL_LINK = snapshot.child(getString(R.string.T3)).getValue(String.class);
                            // the host changed since the last launch, so start again with the new one, once it is stored
                            boolean changed = !mPrefs.getString("host", "").equals(Utils.BASE_URL);
                            // "host" is written after the comparison above has read the old value.
                            // Swapping these lines would make the change check always false.
                            mEditor.putString("host", Utils.BASE_URL).apply();
                            mEditor.putString("host2", Utils.BASE_URL_LINK).apply();
                            // On a change, Run_Handler sends every Start request again against the
                            // new host and schedules a second routing pass 3 seconds out. That
                            // pass stops at its isFinishing check if the 1 second stored-host
                            // routing has already finished this activity.
                            if (changed) {
                                Run_Handler();
                            }
                        } else {
                            findViewById(R.id.rv2).setVisibility(View.VISIBLE);
                            findViewById(R.id.rv1).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

                // Routing on the cached host is scheduled without waiting for Firebase, so a
                // returning user normally leaves the splash after about one second.
                Run_Handler_Stored_Host();
            }


        }


        // The splash image view from the layout is looked up here.
        ImageView imageView = (ImageView) findViewById(R.id.img);
        // This opens a fresh editor on the same file and resets "quit" to "false" on every launch
        // that gets past the offline check.
        getSharedPreferences("label", 0).edit().putString("quit", "false").apply();


    }

    /**
     * Schedules the routing decision 3000 ms ahead, then sends the Start requests and the
     * last-login ping at once. The requests race the delay. If company.php answers in time,
     * routing uses this launch's "status", "verify" and "appVersion"; if not, it uses the previous
     * launch's values or the defaults.
     */
    private void Run_Handler() {
        // A Handler built without arguments binds to the looper of the calling thread. That is the
        // main thread whether this is called from onCreate's path or from the Firebase callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Run_Handler_Stored_Host has already routed on the stored host
                if (isFinishing()) return;
                try {

                    // The defaults decide a fresh install: "false" and "false" lead to
                    // Login_Activity, and version "1" passes the update check.
                    String status = mPrefs.getString("status", "false");
                    String verify = mPrefs.getString("verify", "false");
                    String db_version = mPrefs.getString("appVersion", "1");
                    Log.e("JSON", "response :" + db_version);
                    Log.e("JSON", "response :" + BuildConfig.VERSION_CODE);
                    Log.e("JSON", "response :" + BuildConfig.VERSION_NAME);

                    // The offline panel is shown, but there is no return. The version check and
                    // routing below still run and may leave the screen.
                    if (!cd.isConnected()) {
                        findViewById(R.id.rv2).setVisibility(View.VISIBLE);
                        findViewById(R.id.rv1).setVisibility(View.GONE);

                    }
                    // The server's appVersion is compared as an integer with this build's version
                    // code. For example, a stored "12" against VERSION_CODE 10 opens
                    // Update_Screen_Activity. A non-numeric value throws NumberFormatException,
                    // which the outer catch turns into Login_Activity with finishAffinity.
                    if (Integer.parseInt(db_version) > BuildConfig.VERSION_CODE) {
                        // On the update path MyService is not started and none of the status
                        // checks run.
                        Intent mySuperIntent = new Intent(Splash.this, Update_Screen_Activity.class);
                        startActivity(mySuperIntent);
                        finish();
                        Log.e("JSON", "response :" + "if");
                    } else {
                        try {
                            // MyService is started on every non-update route, before the screen
                            // change.
                            Intent intent = new Intent(Splash.this, MyService.class);
                            // Any exception from startService is swallowed, so a failure there
                            // cannot keep the user on the splash.
                            startService(intent);
                        } catch (Exception ignored) {

                        }

                        try {
                            // Every inner branch under "status" equal to "true" starts
                            // MainActivity with the same fade transition. The Utils.isLogin and
                            // "Username" checks do not change the destination.
                            if (status.equals("true")) {


                                if (Utils.isLogin) {
                                    Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                    startActivity(mySuperIntent);
                                    finish();
                                    // overridePendingTransition is called after startActivity and
                                    // finish so the fade replaces the default animation for this
                                    // switch.
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } else {


                                    SharedPreferences my = getSharedPreferences("label", 0);
                                    // "tester" is the default when no Username is stored. Both
                                    // outcomes of the comparison start MainActivity.
                                    String username = my.getString("Username", "tester");
                                    if (username.equals("tester")) {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } else {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }

                                }
                            } else if (verify.equals("true")) {

                                if (Utils.isLogin) {
                                    Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                    startActivity(mySuperIntent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } else {


                                    SharedPreferences my = getSharedPreferences("label", 0);
                                    String username = my.getString("Username", "tester");
                                    if (username.equals("tester")) {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } else {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }

                                }

                            } else {


                                // Any value other than "true" for both flags, including the
                                // "false" defaults, sends the user to Login_Activity.
                                Intent mySuperIntent = new Intent(Splash.this, Login_Activity.class);
                                startActivity(mySuperIntent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                            }

                        } catch (Exception e) {
                            // finishAffinity, not finish, clears every activity of this affinity
                            // in the task, so back from login cannot return to an earlier screen.
                            Intent mySuperIntent = new Intent(Splash.this, Login_Activity.class);
                            startActivity(mySuperIntent);
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Reached mainly through NumberFormatException from the version check. It
                    // clears the task and opens Login_Activity just like the inner catch.
                    Intent mySuperIntent = new Intent(Splash.this, Login_Activity.class);
                    startActivity(mySuperIntent);
                    finishAffinity();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }, 3000);

        // Start runs right after the delay is posted, on the calling thread. It only spawns a
        // worker thread, so this call returns at once.
        Start();

        try {
            // The argument is the stored "userID" or "false". Update_Last_Login reads "userID"
            // from preferences itself when it builds the URL.
            Update_Last_Login(mPrefs.getString("userID", "false"));
        } catch (Exception e) {

        }
    }

    /**
     * Does the same routing as Run_Handler but after 1000 ms, for launches that already have a
     * cached host. It has no version check, so an outdated build is not sent to
     * Update_Screen_Activity on this path. When offline it returns and routes nowhere. An
     * exception in the outer block is dropped silently and the splash stays up.
     */
    private void Run_Handler_Stored_Host() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // These are the values left from the previous launch unless the Start
                    // responses land within the one-second delay.
                    String status = mPrefs.getString("status", "false");
                    String verify = mPrefs.getString("verify", "false");
                    String db_version = mPrefs.getString("appVersion", "1");
                    Log.e("JSON", "response :" + db_version);
                    Log.e("JSON", "response :" + BuildConfig.VERSION_CODE);
                    Log.e("JSON", "response :" + BuildConfig.VERSION_NAME);

                    // Unlike Run_Handler, this returns when offline, so no screen change happens
                    // and the offline panel stays.
                    if (!cd.isConnected()) {
                        findViewById(R.id.rv2).setVisibility(View.VISIBLE);
                        findViewById(R.id.rv1).setVisibility(View.GONE);
                        return;
                    }

                        try {
                            // MyService is started before the status checks on this path too.
                            // Failures are swallowed so routing continues.
                            Intent intent = new Intent(Splash.this, MyService.class);
                            startService(intent);
                        } catch (Exception ignored) {

                        }

                        try {
                            // This follows the same decision table as Run_Handler: either flag
                            // equal to "true" opens MainActivity; otherwise Login_Activity opens.
                            if (status.equals("true")) {


                                if (Utils.isLogin) {
                                    Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                    startActivity(mySuperIntent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } else {


                                    SharedPreferences my = getSharedPreferences("label", 0);
                                    String username = my.getString("Username", "tester");
                                    if (username.equals("tester")) {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } else {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }

                                }
                            } else if (verify.equals("true")) {

                                if (Utils.isLogin) {
                                    Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                    startActivity(mySuperIntent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } else {


                                    SharedPreferences my = getSharedPreferences("label", 0);
                                    String username = my.getString("Username", "tester");
                                    if (username.equals("tester")) {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } else {
                                        Intent mySuperIntent = new Intent(Splash.this, MainActivity.class);
                                        startActivity(mySuperIntent);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }

                                }

                            } else {


                                // The fallback when neither "status" nor "verify" is "true".
                                Intent mySuperIntent = new Intent(Splash.this, Login_Activity.class);
                                startActivity(mySuperIntent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                            }

                        } catch (Exception e) {
                            // A failure while starting a screen clears the task and falls back to
                            // Login_Activity.
                            Intent mySuperIntent = new Intent(Splash.this, Login_Activity.class);
                            startActivity(mySuperIntent);
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            e.printStackTrace();
                        }

                } catch (Exception e) {
                    // The exception is discarded with no navigation, leaving the user on the
                    // splash.
                    return;
                }


            }
        }, 1000);


        // The requests start at once, so their callbacks may land before or after the one-second
        // routing.
        Start();

        try {
            // The last-login ping is sent only when "Logged" is "true" in preferences.
            Update_Last_Login(mPrefs.getString("userID", "false"));
        } catch (Exception e) {

        }
    }

    /**
     * When offline, it shows the offline panel and sends nothing. Otherwise it shows the main
     * panel and starts a worker thread that enqueues four independent OkHttp requests: game list,
     * balance, bank details and company settings. enqueue returns at once and each response
     * arrives on an OkHttp thread. The handlers hop to the UI thread with runOnUiThread before
     * writing preferences or touching views, so writes from different responses never run at the
     * same time.
     */
    private void Start() {
        if (!cd.isConnected()) {
            findViewById(R.id.rv2).setVisibility(View.VISIBLE);
            findViewById(R.id.rv1).setVisibility(View.GONE);


        } else {
            findViewById(R.id.rv1).setVisibility(View.VISIBLE);
            findViewById(R.id.rv2).setVisibility(View.GONE);

            // The worker only builds and enqueues requests, so it ends almost at once. Its catch
            // block covers errors thrown while building the requests, not errors from the
            // responses.
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // A new client is created per request. Each client has its own connection
                        // pool and dispatcher.
                        OkHttpClient client2 = new OkHttpClient();
                        // The host is joined directly to the script name, so the stored host must
                        // end with the path separator for the URL to be valid.
                        String url2 = mPrefs.getString("host", "") + "PlaGame.php";
                        Request request2 = new Request.Builder().url(url2).build();

                        client2.newCall(request2).enqueue(new Callback() {
                            @Override
                            public void onFailure(final Call call, IOException e) {
                                // A failed game-list request is only logged. Any "gamesjson" from
                                // an earlier launch stays in place.
                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                                if (response.isSuccessful()) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                // The body is read inside the UI runnable, so this
                                                // network read happens on the main thread.
                                                final String resString = response.body().string();
                                                // the response ends with a trailing separator, close the array instead
                                                String trimmed = resString.substring(0, resString.length() - 2);
                                                // The last two characters are replaced by a closing
                                                // bracket. For example, the body [{"id":1}, followed
                                                // by a space becomes [{"id":1}]. A body shorter than
                                                // two characters makes substring throw; the catch
                                                // logs it and the stored list is left as it was.
                                                String gamesJson = trimmed + "]";
                                                Log.e("gammmmmm", gamesJson);
                                                // The repaired text is stored as a string without
                                                // being parsed, so a body that is still not valid
                                                // JSON is saved as is.
                                                getSharedPreferences("label", 0).edit().putString("gamesjson", gamesJson).apply();

                                            } catch (Throwable t) {
                                                Log.e("ERROR", t.toString());

                                            }
                                        }
                                    });
                                }
                            }

                        });

                        OkHttpClient client = new OkHttpClient();
                        // The balance URL carries the stored user ID as query parameter "a", or
                        // nothing when none is stored.
                        String url = mPrefs.getString("host", "") + "findBalance.php?a=" + mPrefs.getString("userID", "");
                        Request request = new Request.Builder().url(url).build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(final Call call, IOException e) {
                                // On failure the stored balance values stay as they were.
                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                                if (response.isSuccessful()) {
                                    // Here the body is read on the OkHttp thread before the hop,
                                    // unlike the other handlers. The UI runnable receives an
                                    // already-read string.
                                    final String resString = response.body().string();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // JSONTokener parses the text into one object. A
                                                // body that is not a JSON object throws and is
                                                // logged below.
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                                // The three keys are written in order, and get
                                                // throws on a missing key. For example, a response
                                                // lacking "token" still updates Balance and
                                                // WithdrawBalance before the catch.
                                                mEditor.putString("Balance", jsonObject.get("Balance").toString()).apply();
                                                mEditor.putString("WithdrawBalance", jsonObject.get("WithdrawBalance").toString()).apply();
                                                mEditor.putString("token", jsonObject.get("token").toString()).apply();


                                            } catch (Throwable t) {
                                                Log.e("ERROR", t.toString());
                                            }
                                        }
                                    });
                                }
                            }
                        });


                        OkHttpClient bank = new OkHttpClient();
                        // The bank-details URL takes the same user ID parameter as the balance
                        // request.
                        String urlbank = mPrefs.getString("host", "") + "bankDetails.php?a=" + mPrefs.getString("userID", "");
                        Request requestbank = new Request.Builder().url(urlbank).build();

                        bank.newCall(requestbank).enqueue(new Callback() {
                            @Override
                            public void onFailure(final Call call, IOException e) {
                                Log.e("ERROR", e.toString());


                                // The failure path picks its message from the connection check at
                                // the moment of failure: offline gives "No Internet Connection",
                                // and online gives "Slow Internet Connection".
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message;
                                        if(!cd.isConnected()){
                                            message="No Internet Connection";
                                        }else {
                                            message="Slow Internet Connection";
                                        }
                                        // The toast uses the application context, so it can appear
                                        // even if this activity has already finished.
                                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);

                                        builder.setMessage(message);

                                        // The dialog's OK button dismisses it and then clears the
                                        // whole task with finishAffinity.
                                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finishAffinity();

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                                if (response.isSuccessful()) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JSONObject jsonObject = null;

                                            try {
                                                // A failure reading or parsing the body skips every
                                                // field below. Only the outer catch logs it.
                                                final String resString = response.body().string();
                                                Log.e("Bank", resString);
                                                jsonObject = new JSONObject(new JSONTokener(resString));


                                                // Each bank field sits in its own try, so a missing
                                                // key skips just that field. The key stored earlier
                                                // under that name is kept.
                                                try {

                                                    mEditor.putString("accno", jsonObject.get("AccountNo").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {

                                                    mEditor.putString("accholder", jsonObject.get("AccountName").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("bankname", jsonObject.get("Bank_Name").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("ifsc", jsonObject.get("ifsc").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("upi", jsonObject.get("UPI").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("upiname", jsonObject.get("upiname").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("city", jsonObject.get("city").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("pin", jsonObject.get("pin").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                // paytm_no is cleared before "paytm" is read. A
                                                // response without "paytm" therefore leaves it empty
                                                // rather than keeping an earlier account's number,
                                                // unlike the other fields.
                                                mEditor.putString("paytm_no", "").apply();
                                                try {
                                                    mEditor.putString("address", jsonObject.get("address").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("DOB", jsonObject.get("DOB").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("mobileno", jsonObject.get("mobileno").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("paytm_no", jsonObject.get("paytm").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("paytmname", jsonObject.get("paytmname").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    // The server key "googlepay" is stored under
                                                    // "googlePay_no". The stored names do not all match
                                                    // the response keys, so readers elsewhere must use
                                                    // the stored names.
                                                    mEditor.putString("googlePay_no", jsonObject.get("googlepay").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("googlename", jsonObject.get("googlename").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    // The response key "phonepe" becomes the stored key
                                                    // "phonePay_no".
                                                    mEditor.putString("phonePay_no", jsonObject.get("phonepe").toString()).apply();
                                                } catch (Throwable t) {
                                                }
                                                try {
                                                    mEditor.putString("phonepename", jsonObject.get("phonepename").toString()).apply();
                                                } catch (Throwable t) {
                                                }

                                            } catch (Throwable t) {

                                                try {
                                                    // getStackTrace()[0] throws if the trace is empty.
                                                    // The nested catch then logs that second exception
                                                    // instead of letting it escape the UI runnable.
                                                    Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage() );
                                                } catch (Exception ee) {
                                                    Log.e("ERROR", "LINE " + ee.getStackTrace()[0] + " : " + ee.getMessage());
                                                }
                                            }

                                        }
                                    });
                                }
                            }
                        });


                        OkHttpClient client1 = new OkHttpClient();
                        // The username is percent-encoded with Uri.encode, while the user ID is
                        // appended as stored. Missing values become the literal "false".
                        String url1 = mPrefs.getString("host", "") + "company.php?a=" + Uri.encode(mPrefs.getString("Username", "false")) + "&c=" + mPrefs.getString("userID", "false");
                        // Adding a form body turns this into a POST. The stored password travels
                        // in field "b" of the body rather than in the URL.
                        Request request1 = new Request.Builder().url(url1).post(new FormBody.Builder().add("b", mPrefs.getString("password", "false")).build()).build();

                        client1.newCall(request1).enqueue(new Callback() {
                            @Override
                            public void onFailure(final Call call, IOException e) {
                                // If the settings request cannot complete, the user is sent to
                                // Login_Activity and the task is cleared. This happens whatever
                                // the routing runnables have already done.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent mySuperIntent = new Intent(Splash.this, Login_Activity.class);
                                        startActivity(mySuperIntent);
                                        finishAffinity();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });

                                Log.e("ERROR", e.toString());

                            }

                            @Override
                            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                                // A non-2xx reply skips all writes, and nothing is navigated.
                                if (response.isSuccessful()) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {

                                                // A body that is not a JSON object throws here, is
                                                // logged by the outer catch, and leaves every
                                                // setting below unchanged.
                                                final String resString = response.body().string();
                                                final JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                // Every setting has its own try, so one missing key
                                                // only logs an error and the rest are still stored.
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
                                                ((TextView) findViewById(R.id.app_name)).setText(mPrefs.getString("appname", getResources().getString(R.string.app_name)));
                                                try {
                                                    mEditor.putString("apikey", jsonObject.get("apikey").toString()).apply();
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
                                                // opt returns null for an absent key instead of
                                                // throwing, so these diagnostic lines cannot abort
                                                // the handler.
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
                                                    // "appVersion" is the value Run_Handler compares
                                                    // against BuildConfig.VERSION_CODE. An update
                                                    // therefore takes effect on the routing pass that
                                                    // runs after this write.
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
                                                    mEditor.putString("webUrl", jsonObject.get("webUrl").toString()).apply();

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
                                                    // The server keys here contain spaces and an
                                                    // ampersand ("Privacy Policy", "Terms & Conditions")
                                                    // and are stored under the short names "privacy" and
                                                    // "terms".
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
                                                    // "HOW TO USE" is stored under "how".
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
                                                    // The server's "count" is stored as "count1" so it
                                                    // can be compared with the last recorded "count2"
                                                    // below.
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
                                                    // "status" and "verify" drive the routing runnables.
                                                    // Written here, they affect this launch only if this
                                                    // response arrives before the routing delay ends.
                                                    mEditor.putString("status", jsonObject.get("status").toString()).apply();


                                                } catch (Throwable t) {
                                                    Log.e("ERROR", t.toString());

                                                }
                                                try {
                                                    mEditor.putString("verify", jsonObject.get("verify").toString()).apply();


                                                } catch (Throwable t) {
                                                    Log.e("ERROR", t.toString());

                                                }

                                                // remember the newest notice count that was seen
                                                if (Integer.parseInt(mPrefs.getString("count1", "0")) > Integer.parseInt(mPrefs.getString("count2", "0"))) {
                                                    mEditor.putString("count2", mPrefs.getString("count1", "0")).apply();
                                                    String userId = mPrefs.getString("Username", "");

                                                }
                                                // The stored app version is logged together with
                                                // this build's version code and name.
                                                String db_version = mPrefs.getString("appVersion", "1");
                                                Log.e("JSON", "response :" + db_version);
                                                Log.e("JSON", "response :" + BuildConfig.VERSION_CODE);
                                                Log.e("JSON", "response :" + BuildConfig.VERSION_NAME);

                                            }catch(Exception e){
                                                // The first frame of the stack trace is logged to
                                                // show where parsing or storing stopped.
                                                Log.e("ERROR", "LINE " + e.getStackTrace()[0] + " : " + e.getMessage());

                                            }
                                        }
                                    });
                                }

                            }


                        });


                    } catch (Throwable t) {
                        // Reached when building a request throws, for example when
                        // Request.Builder.url rejects an invalid URL. The user is sent to
                        // Login_Activity on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent mySuperIntent = new Intent(Splash.this, Login_Activity.class);
                                startActivity(mySuperIntent);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        });

                        Log.e("ERROR", t.toString());

                    }
                }
            });

            // The worker is started and not joined. Start returns before any request completes.
            t.start();


        }

    }


    /**
     * Fetches companySpl.php from the stored host and stores six login and registration settings
     * in the "label" file. It uses a local prefs and editor that shadow the fields but point to
     * the same file.
     */
    private void Set_Setting() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient client = new OkHttpClient();
        // No user parameters are sent. The endpoint returns settings shared by all users.
        String url = mPrefs.getString("host", "") + "companySpl.php";
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // A failure is only logged. The previously stored settings stay.
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                if (response.isSuccessful()) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String resString = response.body().string();
                                // the response ends with a trailing separator, close the object instead
                                String trimmed = resString.substring(0, resString.length() - 2);
                                // The last two characters are replaced by a closing brace. For
                                // example, {"payment_method":"1", followed by a space becomes
                                // {"payment_method":"1"}. A body shorter than two characters
                                // throws, and the outer catch logs it.
                                String json = trimmed + "}";
                                Log.e("JSON", json);
                                final JSONObject jsonObject = new JSONObject(new JSONTokener(json));
                                // Each key is stored in its own try, so a missing key is logged
                                // and skipped without losing the others.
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
                                    // "payment_method" is written here but is not part of the
                                    // company.php set handled in Start.
                                    mEditor.putString("payment_method", jsonObject.get("payment_method").toString()).apply();


                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());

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
     * Sends lastlogin.php with the stored user ID when "Logged" is "true" and does nothing
     * otherwise. The userId parameter is not used to build the URL; the ID is read from
     * preferences again.
     */
    private void Update_Last_Login(String userId) {
        // Users who are not logged in send no request, so there is no network cost for them.
        if (mPrefs.getString("Logged", "false").equals("true")) {
            OkHttpClient client1 = new OkHttpClient();
            String url1 = mPrefs.getString("host", "") + "lastlogin.php?a=" + mPrefs.getString("userID", "false");
            Request request1 = new Request.Builder().url(url1).build();

            client1.newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    // The UI runnable posted on failure is empty. The failure is only visible in
                    // the log.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                    Log.e("ERROR", e.toString());

                }

                @Override
                public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                    if (response.isSuccessful()) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {

                                    // The body is read on the main thread inside the runnable. A
                                    // body that does not parse as a JSON object throws and is
                                    // logged.
                                    final String resString = response.body().string();
                                    Log.e("JSON", resString);
                                    final JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                    // The reply's "status" is read into a local and nothing else
                                    // changes, so this call has no effect on preferences or
                                    // navigation.
                                    String status = jsonObject.get("status").toString();

                                } catch (Exception e) {
                                    Log.e("ERROR", "LINE " + e.getStackTrace()[0] + " : " + e.getMessage());
                                }


                            }
                        });
                    }
                }


            });
        }
    }

    /**
     * Returns the application context kept by onCreate. It is null until a Splash has been created
     * in this process.
     */
    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    /**
     * The flags are applied to the decor view. Because the immersive variant is not the sticky
     * one, a swipe brings the bars back and clears the flags until this is called again.
     */
    private void hideSystemUI() {
        // Enables regular immersive mode.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Wraps a view intent for appUrl in an "Open with" chooser. The resolveActivity check skips
     * the launch when nothing can handle it, which avoids ActivityNotFoundException.
     */
    private void Go_To_Browser() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(appUrl));
        Intent chooser = Intent.createChooser(browserIntent, "Open with");
        if (chooser.resolveActivity(getPackageManager()) != null) {
            // Request code 0 matches neither branch in onActivityResult, so returning from the
            // browser triggers no action.
            startActivityForResult(chooser, 0);
        }
    }


    /**
     * Pads a numeric string below ten with a leading zero: "7" becomes "07" and "12" stays "12".
     * Text that is not an integer throws NumberFormatException to the caller.
     */
    public String twoDigits(String n) {
        //method to make single digit into 2 digit
        return (Integer.parseInt(n) < 10) ? ("0" + n) : n;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first so any fragment results are still dispatched before this screen's own
        // codes are checked.
        super.onActivityResult(requestCode, resultCode, data);
        Toast.makeText(getApplicationContext(),"on",Toast.LENGTH_LONG);

        // A RESULT_OK for request 102 resends all the Start requests and refreshes the stored
        // balance, bank and settings values.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                Start();
            }
        }

        // Request 111 reports an install or uninstall outcome. OK opens appUrl in a browser
        // chooser; the other codes are only logged.
        if (requestCode == 111) {
            Toast.makeText(getApplicationContext(),"if",Toast.LENGTH_LONG);
            switch (resultCode) {
                case RESULT_OK:
                    Log.d("TAG", "onActivityResult: user accepted the (un)install");
                    Toast.makeText(getApplicationContext(), "UnInstall Successfully, Download New Updated  App From Link", Toast.LENGTH_LONG);
                    Go_To_Browser();
                    break;
                case RESULT_CANCELED:
                    Log.d("TAG", "onActivityResult: user canceled the (un)install");
                    Toast.makeText(getApplicationContext(), "UnInstall Canceled", Toast.LENGTH_LONG);
                    break;
                // RESULT_FIRST_USER (1) is treated as a failed install or uninstall.
                case RESULT_FIRST_USER:
                    Log.d("TAG", "onActivityResult: failed to (un)install");
                    Toast.makeText(getApplicationContext(), "Failed to UnInstall", Toast.LENGTH_LONG);
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes every activity of this affinity in the task before the default
        // back handling runs, so back from the splash leaves the app.
        finishAffinity();
        super.onBackPressed();
    }
}

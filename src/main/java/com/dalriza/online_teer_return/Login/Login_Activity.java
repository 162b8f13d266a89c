/*
 * Runs the login screen: it loads remote settings and the server address, checks the phone number
 * and password, and posts them to the server. Settings, the host and the user's session all live
 * in the "label" SharedPreferences, which every callback reads and writes. onCreate looks up the
 * host in Firebase, and at the same moment calls Set_Setting with whatever host is already stored;
 * the login button later reads the host again, so it uses the Firebase value if that has arrived.
 * The show flag links the network callbacks to a one-second poller that closes the progress
 * dialog.
 */
package com.dalriza.online_teer_return.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dalriza.online_teer_return.ForgotPassword;
import com.dalriza.online_teer_return.R;
import com.dalriza.online_teer_return.Splash;
import com.dalriza.online_teer_return.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Login_Activity extends AppCompatActivity {

    /**
     * Filled by the login click handler just before loginRequest starts; the request reads these
     * fields rather than the EditTexts, so they hold the trimmed values that passed validation.
     */
    String userid = "", password = "";
    /**
     * Network callbacks set this to false when a request ends; the poller in onCreate sees that,
     * sets it back to true and dismisses the dialog.
     */
    boolean show = false;

    /**
     * Fetches the company settings, copies the known keys into preferences, then applies the
     * register and contact visibility rules.
     */
    private void Set_Setting() {
        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        // no host stored yet: a request to a relative address would throw and leave the buttons unwired
        if (mPrefs.getString("host", "").isEmpty()) {
            return;
        }

        OkHttpClient client = new OkHttpClient();
        // The stored host is used as a prefix with the script name added directly, so the host
        // value must already end with a path separator.
        String url = mPrefs.getString("host", "") + "companySpl.php";
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here on OkHttp's worker thread, because reading can block;
                    // only the parsed result is handled on the UI thread.
                    final String body = response.body().string();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                String resString = body;
                                // the response ends with two extra characters; close the object ourselves
                                resString = resString.substring(0, resString.length() - 2);
                                resString += "}";
                                Log.e("JSON", resString);
                                // For example, a 30-character body keeps its first 28 characters
                                // and gains "}", giving 29. A body shorter than two characters
                                // makes substring throw, and the outer catch only logs that.
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                // Each key has its own try, so a missing key (JSONObject.get
                                // throws) skips only that setting and the rest are still stored.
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

                                // The values put just above can already be read here, because
                                // SharedPreferences apply() updates the in-memory copy at once. A
                                // key that never arrived defaults to "2", which leaves the view
                                // visible.
                                String reg = mPrefs.getString("registrationForgotpass", "2");
                                String LoginPageContactUsOffOn = mPrefs.getString("LoginPageContactUsOffOn", "2");
                                if (reg.equals("0")) {
                                    findViewById(R.id.register).setVisibility(View.GONE);
                                }
                                if (LoginPageContactUsOffOn.equals("0")) {
                                    findViewById(R.id.LL_Contact_To).setVisibility(View.GONE);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
                getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
            }


            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            SharedPreferences.Editor mEditor = mPrefs.edit();

            findViewById(R.id.LL_Contact_To).setVisibility(View.GONE);
            // This writes back the stored host unchanged; if none exists, it stores an empty
            // string, which Set_Setting then treats as "no host".
            mEditor.putString("host", "" + mPrefs.getString("host", "")).apply();
            mEditor.putString("json1", "").apply();
            String username = mPrefs.getString("Username", "");
            // The single-value read runs asynchronously, so it usually finishes after Set_Setting
            // and the login setup below have already used the previously stored host.
            FirebaseDatabase.getInstance()
                    .getReference(getString(R.string.T1))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (snapshot.exists()) {
                                // The child names come from string resources; both values go into
                                // the static Utils fields and into preferences, as "host" and
                                // "host2".
                                Utils.BASE_URL = snapshot.child(getString(R.string.T2)).getValue(String.class);
                                Utils.BASE_URL_LINK = snapshot.child(getString(R.string.T3)).getValue(String.class);
                                mEditor.putString("host", Utils.BASE_URL).apply();
                                mEditor.putString("host2", Utils.BASE_URL_LINK).apply();
                            } else {
                                // If the Firebase node is missing, rv1 is hidden and rv2 is shown
                                // in its place.
                                findViewById(R.id.rv2).setVisibility(View.VISIBLE);
                                findViewById(R.id.rv1).setVisibility(View.GONE);
                            }


                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });

            EditText col1, col2;
            col1 = findViewById(R.id.col1);
            col2 = findViewById(R.id.col2);

            // Touching the right-hand icon of the password field switches the text between masked
            // and visible.
            col2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) { // if action is actually triggered
                        // Index 2 of getCompoundDrawables is the right drawable. A touch counts
                        // when its x position is at least the field's right edge minus that icon's
                        // width; for example, with right edge 1000 and a 48-pixel icon, any x of
                        // 952 or more counts.
                        if (event.getRawX() >= (col2.getRight() - col2.getCompoundDrawables()[2].getBounds().width())) { // if the right drawable is clicked

                            // If the text is masked, it is unmasked and the open-eye icon is
                            // shown; otherwise it is masked again with the crossed-out icon. The
                            // lock icon stays on the left in both cases.
                            if (col2.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                col2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_red_eye_24, 0);
                                col2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                col2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_visibility_off_24, 0);
                                col2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }


                            // Returning false leaves the event unconsumed, so the EditText still
                            // handles the touch itself, for example to place the cursor.
                            return false;
                        }
                    }
                    return false;
                }
            });


            ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(Login_Activity.this);
            progressDialog.setMessage("Validating...");
            // Cancelable, so the user can close the dialog with back even while a request is still
            // pending.
            progressDialog.setCancelable(true);


            // Starts as true so the first poll does not dismiss a dialog that was never shown.
            show = true;
            final Handler handler2 = new Handler();
            long delay2 = 1000;
            // polls every second and dismisses the dialog once a request has finished
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop stops rescheduling once the activity is destroyed; otherwise it
                    // would keep posting itself every second.
                    if (isDestroyed()) return;
                    handler2.postDelayed(this, delay2);
                    // The poller dismisses the dialog up to one second after a callback clears the
                    // flag, then re-arms the flag for the next request.
                    if (!show) {
                        show = true;
                        progressDialog.dismiss();
                    }
                }
            }, delay2);


            // A stored username of "tester" hides the register button whatever the remote setting
            // says.
            if (username.equals("tester")) {
                findViewById(R.id.register).setVisibility(View.GONE);
            }

            // These rules use the values saved by an earlier Set_Setting run, so the screen starts
            // out right before the new fetch returns.
            String reg = mPrefs.getString("registrationForgotpass", "2");
            String LoginPageContactUsOffOn = mPrefs.getString("LoginPageContactUsOffOn", "2");
            if (reg.equals("0")) {
                findViewById(R.id.register).setVisibility(View.GONE);
            }
            if (LoginPageContactUsOffOn.equals("0")) {
                findViewById(R.id.LL_Contact_To).setVisibility(View.GONE);
            }
            // Called after the cached visibility rules above, so fresh settings can still hide the
            // views once they arrive.
            Set_Setting();
            findViewById(R.id.LL_Contact_To).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences mPrefs = getSharedPreferences("label", 0);
                    // The chat link is built from a fixed "91" prefix, the stored comp_whatsapp
                    // number (default "0") and a prefilled message, then opened with ACTION_VIEW.
                    String url = "https://wa.me/91" + mPrefs.getString("comp_whatsapp", "0") + "?text=" + "Hi Admin, I want to say something";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

            // Although this is started on a new thread, it only posts work to the UI thread; the
            // HTTP call itself runs asynchronously through enqueue.
            Runnable loginRequest = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            OkHttpClient client = new OkHttpClient();
                            // The user id goes URL-encoded in the query string as "a", while the
                            // password goes in the POST form body as "b".
                            String url = mPrefs.getString("host", "") + "Login.php?a=" + Uri.encode(userid);
                            Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("b", password).build()).build();
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Clearing the flag on failure lets the poller close the
                                    // dialog before the error toast appears.
                                    show = false;
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(Login_Activity.this, "error", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    Log.e("ERROR", e.toString());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        // A non-2xx reply skips this whole block, so show is not
                                        // cleared for that response.
                                        final String resString = response.body().string();
                                        runOnUiThread(new Runnable() {
                                            public void run() {

                                                Log.e("JSON", "login response received");
                                                try {
                                                    show = false;
                                                    JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                                    // The server's status is compared as text, so only
                                                    // the exact string "true" counts as a successful
                                                    // login; any other status is shown to the user as a
                                                    // toast.
                                                    if (jsonObject.get("status").toString().equals("true")) {

                                                        mEditor.putString("status", jsonObject.get("status").toString()).apply();
                                                        // These fields are required: if any key is missing,
                                                        // get throws, the remaining puts are skipped, and
                                                        // the outer catch shows the exception text.
                                                        mEditor.putString("userID", jsonObject.get("User_id").toString()).apply();
                                                        mEditor.putString("Username", jsonObject.get("User_Name").toString()).apply();
                                                        mEditor.putString("password", jsonObject.get("Password").toString()).apply();
                                                        mEditor.putString("Phone", jsonObject.get("PhoneNo").toString()).apply();
                                                        mEditor.putString("ownrefcode", jsonObject.get("ownrefcode").toString()).apply();
                                                        mEditor.putString("Name", jsonObject.get("Name").toString()).apply();
                                                        // role, mpin and token are optional; each is stored
                                                        // only if present, and a missing one is only logged.
                                                        try {
                                                            mEditor.putString("role", jsonObject.get("role").toString()).apply();
                                                        } catch (Throwable t) {
                                                            Log.e("ERROR", t.toString());
                                                        }
                                                        try {
                                                            mEditor.putString("mpin", jsonObject.get("mpin").toString()).apply();
                                                        } catch (Throwable t) {
                                                            Log.e("ERROR", t.toString());
                                                        }
                                                        try {
                                                            mEditor.putString("token", jsonObject.get("token").toString()).apply();
                                                        } catch (Throwable t) {
                                                            Log.e("ERROR", t.toString());
                                                        }
                                                        Toast.makeText(getApplicationContext(), "Welcome Back, " + jsonObject.get("User_Name").toString(), Toast.LENGTH_SHORT).show();

                                                        // The session is marked with Logged="true" and the
                                                        // Utils login flags before Splash opens; finish()
                                                        // removes this screen so back does not return to it.
                                                        mEditor.putString("Logged", "true").apply();
                                                        Utils.isLogin = true;
                                                        Utils.isLogin_From = true;
                                                        Intent intent = new Intent(getApplicationContext(), Splash.class);
                                                        startActivity(intent);
                                                        finish();
                                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                                                    } else {
                                                        // The status text itself serves as the error
                                                        // message.
                                                        Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (Throwable t) {
                                                    // Parse errors and missing required fields end here
                                                    // and are shown to the user as well as logged.
                                                    Log.e("ERROR", t.toString());
                                                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        });
                                    }
                                }
                            });


                        }
                    });

                }
            };

            findViewById(R.id.forgot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ForgotPassword.class);
                    startActivity(intent);
                    // finish() here and after opening registration leaves the login screen off the
                    // back stack.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

            findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Both inputs are trimmed, so surrounding spaces do not count towards the
                        // length checks.
                        userid = col1.getText().toString().trim();
                        password = col2.getText().toString().trim();


                        if (userid.isEmpty()) {
                            col1.setError("Enter Phone Number");
                            col1.requestFocus();
                        } else {
                            // A number that begins with 0 through 5 is rejected. For example,
                            // 9876543210 passes this check, but 5876543210 fails.
                            if (userid.startsWith("0") || userid.startsWith("1") || userid.startsWith("2") || userid.startsWith("3") || userid.startsWith("4") || userid.startsWith("5")) {
                                col1.setError("Wrong Phone no.");
                                col1.requestFocus();
                            } else if (userid.length() != 10) {
                                col1.setError("Enter min 10 numbers");
                                col1.requestFocus();
                            } else if (password.isEmpty()) {
                                col2.setError("Enter password");
                                col2.requestFocus();
                            } else if (password.length() <= 5) {
                                col2.setError("Enter min 6 characters");
                                col2.requestFocus();
                            } else {
                                progressDialog.show();
                                try {
                                    // If the thread cannot be started, the request runnable is run
                                    // directly on the UI thread instead; since it only posts work,
                                    // the result is the same.
                                    new Thread(loginRequest).start();
                                } catch (Exception e) {
                                    loginRequest.run();
                                    Log.e("ERROR", loginRequest.toString());
                                }


                            }
                        }
                    } catch (Exception t1) {
                        Log.e("ERROR", t1.toString());
                    }
                }
            });

            findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Register.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        } catch (Exception e) {
            // An exception anywhere in setup is only logged; listeners registered after the
            // failing step are not attached.
            Log.e("ERROR", e.toString());
        }
    }
}

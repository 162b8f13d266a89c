/*
 * Runs the sign-up screen. It checks the entered name, phone and password, optionally proves the
 * phone through a Firebase SMS code, posts the registration to the backend and then logs the new
 * account in. Every server address is built from the "host" value in the "label" preferences.
 * Every call goes out asynchronously through OkHttp, and each response is handed back to the UI
 * thread before views are touched. The form values are kept in fields so later callbacks can read
 * them. With SMS checking on, the order is Check_No, Check_UserName, initiateotp, the register
 * button, Call_Start and finally Login; with it off, the send button goes straight to Call_Start.
 */
package com.dalriza.online_teer_return.Login;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.dalriza.online_teer_return.R;
import com.dalriza.online_teer_return.Splash;
import com.dalriza.online_teer_return.TermsAndCondition;
import com.dalriza.online_teer_return.Utils;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Form values and flags are mostly written by click handlers on the UI thread and read later by
 * network callbacks. Every request that follows a send-button click therefore uses the values
 * captured at that click.
 */
public class Register extends AppCompatActivity {


    /**
     * Trimmed name exactly as typed, sent to Register.php as parameter a.
     */
    String username = "";
    /**
     * The same name with every space removed by the send button, used for the username check and
     * as parameter c; for example "ab cd" becomes "abcd".
     */
    String usernameNoSpaces = "";
    /**
     * Trimmed digits as typed; initiateotp adds the dialling prefix only for Firebase, and every
     * backend call gets the bare number.
     */
    String phone = "";
    String password = "";
    /**
     * Always equal to password, since both are read from col4; it is posted as form field d.
     */
    String confirmPassword = "";
    /**
     * Replaced by "123456" when referral entry is switched off or the field is left blank.
     */
    String referralCode = "";
    /**
     * Set to "0" at every send-button click, whatever tv_mpin holds, and sent as parameter g.
     */
    String mpin = "";
    /**
     * false means the progress dialog should close. The once-a-second loop in onCreate dismisses
     * the dialog and sets this back to true, so any callback, even one on a background thread, can
     * close the dialog just by clearing it.
     */
    boolean show = false;
    TextView tv_skip_otp;
    /**
     * Seconds left before the resend link appears. It is reset to 100 whenever a code is sent and
     * counts down only while sentotp is true.
     */
    int timeout = 100;
    Thread skipVerifyPhone;
    /**
     * Gates the countdown. onCodeSent sets it, and the resend button clears it so the counter
     * freezes until a fresh code goes out.
     */
    boolean sentotp = false;
    Thread verify;
    ProgressDialog progressDialog;
    EditText tv_mpin;
    Bitmap largeIcon;
    /**
     * Verification id from onCodeSent; the register button needs it to build the Firebase
     * credential, so it is null until a code has been sent.
     */
    String otpid;
    /**
     * phone with the fixed prefix, as handed to Firebase.
     */
    String phonenumber;
    EditText otp;
    FirebaseAuth mAuth;
    Thread store;
    Thread sendotp;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;


    /**
     * Fetches the company switches from companySpl.php, stores each one in the preferences and
     * then reapplies the skip-link and referral visibility. apply() updates the in-memory
     * preferences at once, so the getString calls after the stores already see the fresh values.
     */
    private void Set_Setting() {
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "companySpl.php";
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String body = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String resString = body;
                                // Drops the last two characters and closes with a brace, so a body
                                // ending in a comma and brace still parses: {"x":"1",} loses ",}"
                                // and becomes {"x":"1"}.
                                resString = resString.substring(0, resString.length() - 2);
                                resString = resString + "}";
                                Log.e("JSON", resString);
                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));


                                // Each key sits in its own try, so a missing key only skips that
                                // setting and the others are still saved.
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
                                    mEditor.putString("RegOTPonOff", jsonObject.get("RegOTPonOff").toString()).apply();
                                } catch (Throwable t) {
                                    Log.e("ERROR", t.toString());
                                }



                                //code for registration skip link condition
                                EditText col6 = findViewById(R.id.col6);
                                String reg = mPrefs.getString("regd_skip_link", "0");
                                String ref_check = mPrefs.getString("regReferralOnOff", "0");
                                // "0", or a value never fetched, hides the skip link; any other
                                // value leaves the link as it is.
                                if (reg.equals("0")) {
                                    tv_skip_otp.setVisibility(View.GONE);
                                }
                                // The "have a referral" link is hidden in both branches; only col6
                                // follows the switch.
                                if (ref_check.equals("0")) {
                                    col6.setVisibility(View.GONE);
                                    findViewById(R.id.tv_have_refral).setVisibility(View.GONE);
                                } else {
                                    col6.setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_have_refral).setVisibility(View.GONE);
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
     * Builds the screen, wires every button and prepares the request threads. Everything runs
     * inside one try, so an exception during setup is logged and all wiring after that point is
     * skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Not cancelable, so it closes only through dismiss() in a callback or through the show
        // flag.
        progressDialog = new ProgressDialog(Register.this);
        progressDialog.setMessage("sending");
        progressDialog.setCancelable(false);

        mAuth = FirebaseAuth.getInstance();
        try {
            // Bar colours can only be set from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
                getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
            }
            final SharedPreferences mPrefs = getSharedPreferences("label", 0);
            final SharedPreferences.Editor mEditor = mPrefs.edit();
            TextView already=findViewById(R.id.login);
            already.setText(Html.fromHtml("Already Have Account ? <b><font color=#FA0737>Login Now"));

            // Polls every second. The isDestroyed check ends the loop; without it the runnable
            // would keep reposting itself after the screen closes.
            final Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) return;
                    handler2.postDelayed(this, 1000);
                    // Flipping show back to true means the dialog is dismissed once per clear, not
                    // on every tick.
                    if (!show) {
                        show = true;
                        progressDialog.dismiss();
                    }

                }
            }, 1000);



            //code for after time complete show resend here
            findViewById(R.id.resend).setVisibility(View.GONE);
            // Ticks once a second. With sentotp set, timeout goes 100, 99, and so on down to 0,
            // about 100 s after onCodeSent, and then the resend link replaces the countdown. The
            // label is rewritten every tick, even while the count is frozen.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) return;
                    handler.postDelayed(this, 1000);
                    if (sentotp) {
                        if (timeout > 0) {
                            timeout--;
                        }
                        if (timeout <= 0) {
                            timeout = 0;
                            findViewById(R.id.resend).setVisibility(View.VISIBLE);
                            findViewById(R.id.countdown).setVisibility(View.GONE);
                        }
                    }
                    TextView countdown = findViewById(R.id.countdown);
                    countdown.setText(timeout + " s");

                }
            }, 1000);
            //skip otp link runs skipVerifyPhone
            tv_skip_otp = findViewById(R.id.skip_otp);
            // The skip link asks skipverifyphone.php to accept the number without a code.
            tv_skip_otp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.resend).setVisibility(View.GONE);
                    findViewById(R.id.countdown).setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Verifying...", Toast.LENGTH_SHORT).show();
                    // A Thread can be started only once, so a second tap throws
                    // IllegalThreadStateException. The fallback then calls run() on the UI thread,
                    // which only enqueues an asynchronous call.
                    try {
                        show = false;
                        skipVerifyPhone.start();

                    } catch (Exception e) {
                        skipVerifyPhone.run();
                        Log.e("ERROR", e.toString());
                    }


                }
            });


            // col1 holds the name, col3 the phone, col4 the password, col5 the confirmation and
            // col6 the referral code.
            final EditText col1 = findViewById(R.id.col1);
            final EditText col2 = findViewById(R.id.col2);
            final EditText col3 = findViewById(R.id.col3);
            final EditText col4 = findViewById(R.id.col4);
            final EditText col5 = findViewById(R.id.col5);
            final EditText col6 = findViewById(R.id.col6);


            //code for otp skip link
            String reg = mPrefs.getString("regd_skip_link", "0");
            // Cached values from an earlier Set_Setting run apply at once. The default "0" hides
            // both features until a fetch succeeds, and Set_Setting then updates them.
            String ref_check = mPrefs.getString("regReferralOnOff", "0");
            if (reg.equals("0")) {
                tv_skip_otp.setVisibility(View.GONE);
            }
            if (ref_check.equals("0")) {
                col6.setVisibility(View.GONE);
                findViewById(R.id.tv_have_refral).setVisibility(View.GONE);

            } else {
                col6.setVisibility(View.VISIBLE);
            }
            Set_Setting();

            tv_mpin = findViewById(R.id.tv_mpin);

            // A tap released over the right-hand drawable toggles between masked and plain text.
            // getCompoundDrawables() returns left, top, right and bottom, so index 2 is the eye
            // icon, and the hit area is its width measured in from the right edge. Returning false
            // lets the field still take focus and place the cursor.
            tv_mpin.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (tv_mpin.getRight() - tv_mpin.getCompoundDrawables()[2].getBounds().width())) {


                            if (tv_mpin.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                //show password
                                tv_mpin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_red_eye_24, 0);
                                //Show Password
                                tv_mpin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                tv_mpin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_visibility_off_24, 0);
                                //Hide Password
                                tv_mpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                        }
                    }
                    return false;
                }
            });
            // The same eye toggle, for the password field col4.
            col4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (col4.getRight() - col4.getCompoundDrawables()[2].getBounds().width())) {


                            if (col4.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                //show password
                                col4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pass, 0, R.drawable.ic_red_eye_24, 0);
                                //Show Password
                                col4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                col4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_visibility_off_24, 0);
                                //Hide Password
                                col4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                        }
                    }
                    return false;
                }
            });
            CheckBox check = findViewById(R.id.checkBox);
            // Starts ticked; the send button refuses to continue while it is cleared.
            check.setChecked(true);
            findViewById(R.id.cnt3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TermsAndCondition.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

            // Registration request that, unlike Call_Start, carries no f or g parameter and only
            // toasts the status instead of logging in.
            store = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        OkHttpClient client = new OkHttpClient();
                        String url = mPrefs.getString("host", "") + "Register.php?a=" + Uri.encode(username) + "&b=" + Uri.encode(phone) + "&c=" + Uri.encode(usernameNoSpaces) + "&e=" + Uri.encode(referralCode);
                        Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("d", confirmPassword).build()).build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(final Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    final String resString = response.body().string();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Log.e("JSON", resString);
                                                show = false;
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                Log.e("JSON", jsonObject.toString());
                                                if (jsonObject.get("status").toString().equals("true")) {
                                                    Toast.makeText(getApplicationContext(), "Success, Login Now", Toast.LENGTH_SHORT).show();

                                                } else {
                                                    Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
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
                        show = false;

                    }
                }
            });
            // Asks sendotp.php to send a code. On "true" it switches to the code entry part,
            // restarts the countdown and stores the returned otp value in the preferences.
            sendotp = new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    String url = mPrefs.getString("host", "") + "sendotp.php?a=" + phone;
                    Request request = new Request.Builder().url(url).build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                final String resString = response.body().string();
                                Register.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("JSON", resString);
                                            final JSONObject jsonObject = new JSONObject(new JSONTokener(resString));

                                            if (jsonObject.get("status").toString().equals("true")) {
                                                sentotp = true;
                                                timeout = 100;
                                                progressDialog.dismiss();
                                                Toast.makeText(getApplicationContext(), "OTP Sent, Enter Received OTP", Toast.LENGTH_LONG).show();
                                                findViewById(R.id.verifypart).setVisibility(View.VISIBLE);
                                                findViewById(R.id.firstpart).setVisibility(View.GONE);

                                                findViewById(R.id.countdown).setVisibility(View.VISIBLE);
                                                mEditor.putString("OTP", jsonObject.get("otp").toString()).apply();

                                            } else {
                                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                progressDialog.dismiss();
                                            }
                                        } catch (Throwable t) {
                                            Log.e("ERROR", t.toString());
                                            progressDialog.dismiss();
                                        }
                                    }
                                });


                            }
                        }
                    });

                }
            });
            // Sends the phone, a fixed b value and the stored OTP to verifyphone.php.
            verify = new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    String url = mPrefs.getString("host", "") + "verifyphone.php?a=" + phone + "&b=" + "X" + "&c=" + mPrefs.getString("OTP", "");
                    Request request = new Request.Builder().url(url).build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                Register.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });


                            }
                        }
                    });

                }
            });
            // On "true" the registration continues through Call_Start. Any other status is shown,
            // the code box is emptied and the form returns with an error on the phone field.
            skipVerifyPhone = new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    String url = mPrefs.getString("host", "") + "skipverifyphone.php?a=" + phone + "&b=" + Uri.encode(usernameNoSpaces);
                    Request request = new Request.Builder().url(url).build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                final String resString = response.body().string();
                                Register.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("JSON", resString);
                                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                            if (jsonObject.get("status").toString().equals("true")) {
                                                Call_Start();

                                            } else {
                                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                findViewById(R.id.verifypart).setVisibility(View.GONE);
                                                ((EditText) findViewById(R.id.col11)).setText("");
                                                col3.setError("Mobile No. Already Exists");
                                                col3.requestFocus();
                                                findViewById(R.id.firstpart).setVisibility(View.VISIBLE);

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
            });

            // Reads and validates the form, then either registers directly or starts phone
            // confirmation, depending on RegOTPonOff.
            findViewById(R.id.sendotp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        username = col1.getText().toString().trim();
                        usernameNoSpaces = col1.getText().toString().trim();
                        phone = col3.getText().toString().trim();
                        password = col4.getText().toString().trim();
                        confirmPassword = col4.getText().toString().trim();
                        referralCode = col6.getText().toString().trim();
                        mpin=tv_mpin.getText().toString();
                        mpin="0";

                        // Copies the password into the confirmation field, so the two always
                        // match.
                        col5.setText(confirmPassword);
                        if (usernameNoSpaces.contains(" ")) {

                            usernameNoSpaces = usernameNoSpaces.replace(" ", "");

                        }
                        // The checks run in order and stop at the first failure, each putting an
                        // error on its own field.
                        if (username.isEmpty()) {
                            col1.setError("Please enter Username");
                            col1.requestFocus();
                        } else if (phone.startsWith("0") || phone.startsWith("1") || phone.startsWith("2") || phone.startsWith("3") || phone.startsWith("4") || phone.startsWith("5")) {
                            col3.setError("Wrong phone no.");
                            col3.requestFocus();

                        } else if (phone.length() != 10) {
                            col3.setError("Enter 10 digit phone number");
                            col3.requestFocus();

                        } else if (password.length() <= 5) {
                            // A trimmed length of five or less fails, so six characters is the
                            // minimum.
                            col4.setError("Enter min 6 characters");
                            col4.requestFocus();

                        } else {
                            String s = "";

                            // reject sequential passwords like "123456"
                            for (int i = 0; i < password.length(); i++) {
                                // Builds "12...n" for a password of length n. A 6-character
                                // password is compared with "123456" and a 10-character one with
                                // "12345678910"; an exact match is refused.
                                int p = i;
                                p++;
                                s = s + p;
                            }
                            if (s.equals(password)) {
                                col4.setError("Enter strong password");
                                col4.requestFocus();
                                return;
                            }


                            // ref_check is the value read when onCreate ran, so a switch change
                            // fetched by Set_Setting during this visit does not affect this
                            // branch. Off or blank gives "123456", and a typed code shorter than
                            // six characters is refused.
                            if (ref_check.equals("0")) {
                                referralCode = "123456";
                            } else if (referralCode.equals("")) {
                                //no referral code given, use the default one
                                referralCode = "123456";
                            } else if (referralCode.length() < 6) {
                                col6.setError("Please enter valid code");
                                col6.requestFocus();
                                return;
                            }
                            // RegOTPonOff below is read at click time, so it follows the latest
                            // Set_Setting result, while the button label was chosen from the value
                            // cached at start.
                            if (!check.isChecked()) {
                                Toast.makeText(getApplicationContext(), "Please read and accept our terms and privacy policy", Toast.LENGTH_LONG).show();

                            } else {
                                //main work
                                String RegOTPonOff = mPrefs.getString("RegOTPonOff", "0");
                                // for without OTP 0=registr
                                // With otp send otp=1
                                if (RegOTPonOff.equals("0")) {
                                    //register

                                    progressDialog.setMessage("Validating");
                                    // With the switch at "0" no code is checked: OTP is stored as
                                    // "0", which Call_Start sends as parameter f, and registration
                                    // starts at once.
                                    progressDialog.show();
                                    mEditor.putString("OTP", "0").apply();
                                    Call_Start();
                                } else {

                                    // Otherwise the user confirms the number before Check_No
                                    // starts the duplicate checks.
                                    alertconfirm();


                                }
                            }


                        }
                    } catch (Exception t) {
                        Log.e("ERROR", t.toString());
                    }
                }
            });
            // The label follows the RegOTPonOff value cached when the screen opened.
            if (mPrefs.getString("RegOTPonOff", "0").equals("0")) {
                TextView tv_1 = findViewById(R.id.tv_1);
                tv_1.setText("Register");
            } else {
                TextView tv_1 = findViewById(R.id.tv_1);
                tv_1.setText("Send OTP");

            }
            // Requires exactly six characters, then signs in to Firebase with otpid and the typed
            // code. Only a successful sign-in stores the code as OTP and runs Call_Start.
            findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown first, so every early return has to dismiss it.
                    progressDialog.show();

                    try {
                        EditText otpInput = findViewById(R.id.col11);
                        if (otpInput.getText().toString().isEmpty()) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Blank Field can not be processed", Toast.LENGTH_LONG).show();
                            return;
                        } else if (otpInput.getText().toString().length() != 6) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "INvalid OTP", Toast.LENGTH_LONG).show();
                            return;
                        } else {


                            try {

                                final String code = otpInput.getText().toString();
                                // otpid comes from onCodeSent, so this path expects a code to have
                                // been sent first.
                                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(otpid, code);
                                mAuth.signInWithCredential(credential).addOnCompleteListener(Register.this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            mEditor.putString("OTP", code).apply();
                                            Toast.makeText(getApplicationContext(), "Verifying...", Toast.LENGTH_SHORT).show();
                                            Call_Start();
                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Incorrect OTP", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                Log.e("ERROR", e.toString());
                            }


                        }
                    } catch (Exception t) {
                        Log.e("ERROR", t.toString());
                    }
                }
            });

            findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            // Reveals the referral field on request and hides the link.
            findViewById(R.id.tv_have_refral).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    col6.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_have_refral).setVisibility(View.GONE);

                }
            });
            // Freezes the countdown and requests a new code; onCodeSent then resets timeout to 100
            // and restarts counting.
            findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        progressDialog.show();
                        sentotp = false;
                        findViewById(R.id.resend).setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Sending OTP...", Toast.LENGTH_SHORT).show();
                        initiateotp();
                    } catch (Exception t) {
                        Log.e("ERROR", t.toString());
                    }


                }
            });
            //code for the registration text
            final TextView registration_text = findViewById(R.id.widraw_text);

            // Loads the banner text. Non-empty content is shown as HTML, with the server's font
            // value as the text size in sp, so "16" gives 16 sp. Empty content or an unreadable
            // font value hides the banner.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OkHttpClient client = new OkHttpClient();
                        String url = mPrefs.getString("host", "") + "registrationtext.php";
                        Request request = new Request.Builder().url(url).build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(final Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    final String resString = response.body().string();
                                    Register.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Log.e("JSON", resString);
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));


                                                try {
                                                    // A missing content key makes get throw, and the
                                                    // catch below turns that into a hidden banner.
                                                    if (!jsonObject.get("content").toString().equals("") && jsonObject.get("content").toString() != null) {
                                                        findViewById(R.id.LL_hometext).setVisibility(View.VISIBLE);

                                                        registration_text.setText(Html.fromHtml(jsonObject.get("content").toString()));

                                                        String font = jsonObject.get("font").toString();
                                                        float result = Float.parseFloat(font);
                                                        registration_text.setTextSize(result);


                                                    } else {
                                                        registration_text.setVisibility(View.GONE);
                                                        findViewById(R.id.LL_hometext).setVisibility(View.GONE);
                                                    }


                                                } catch (Throwable t) {
                                                    // Also reached after setText when font is missing or
                                                    // not a number, so a partly filled banner is hidden
                                                    // again.
                                                    registration_text.setVisibility(View.GONE);
                                                    findViewById(R.id.LL_hometext).setVisibility(View.GONE);
                                                    Log.e("ERROR", t.toString());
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


        } catch (Exception t) {
            Log.e("ERROR", t.toString());
        }
    }

    /**
     * Posts the registration to Register.php. The name, phone, spaceless name, referral code,
     * stored OTP and mpin go in the query, and the password goes as form field d. A "true" status
     * goes on to Login. Any other status is shown, the code box is cleared and the form comes
     * back. Failures clear show, so the polling loop closes the dialog.
     */
    private void Call_Start() {
        final SharedPreferences mPrefs = getSharedPreferences("label", 0);

        final SharedPreferences.Editor mEditor = mPrefs.edit();


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient client = new OkHttpClient();
                    // OTP is read here, so it must be stored before this thread runs: "0" without
                    // SMS checking, otherwise the code that was checked.
                    String url = mPrefs.getString("host", "") + "Register.php?a=" + Uri.encode(username) + "&b=" + Uri.encode(phone) + "&c=" + Uri.encode(usernameNoSpaces) + "&e=" + Uri.encode(referralCode) + "&f=" + Uri.encode(mPrefs.getString("OTP", "")) +"&g=" + mpin;
                    Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("d", confirmPassword).build()).build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            show = false;
                            Log.e("ERROR", e.toString());
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) throws IOException {
                            if (response.isSuccessful()) {
                                final String resString = response.body().string();
                                Register.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Log.e("JSON", resString);
                                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                            Log.e("JSON", jsonObject.toString());
                                            if (jsonObject.get("status").toString().equals("true")) {
                                                //login start
                                                Login();

                                            } else {
                                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                show = false;
                                                findViewById(R.id.verifypart).setVisibility(View.GONE);
                                                ((EditText) findViewById(R.id.col11)).setText("");
                                                findViewById(R.id.firstpart).setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception t) {
                                            Log.e("ERROR", "LINE " + t.getStackTrace()[0] + " : " + t.getMessage());
                                            show = false;
                                        }
                                    }
                                });


                            } else {
                                // Closes the unread body; show is cleared so the spinner goes
                                // away.
                                response.close();
                                show = false;
                            }
                        }
                    });
                } catch (Throwable t) {
                    Log.e("ERROR", t.toString());
                    show = false;

                }
            }
        });
        t.start();
    }

    /**
     * Logs the new account in with the phone and the password just entered, saves the returned
     * profile to the preferences and opens Splash with the login flags set.
     */
    private void Login() {

        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
        final SharedPreferences.Editor mEditor = mPrefs.edit();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread hands over straight to the UI thread; enqueue still keeps the network
                // work off that thread.
                Register.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient client = new OkHttpClient();
                        String url = mPrefs.getString("host", "") + "Login.php?a=" + Uri.encode(phone);
                        Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("b", password).build()).build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                show = false;
                                Register.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Register.this, "error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                Log.e("ERROR", e.toString());
                            }

                            @Override
                            public void onResponse(final Call call, final Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    final String resString = response.body().string();
                                    Register.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                show = false;
                                                JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                                if (jsonObject.get("status").toString().equals("true")) {

                                                    // The required keys have no try of their own, so a
                                                    // missing one jumps to the catch, shows the
                                                    // exception text and leaves Logged unset. role, mpin
                                                    // and token are optional and each is skipped alone.
                                                    mEditor.putString("status", jsonObject.get("status").toString()).apply();
                                                    mEditor.putString("userID", jsonObject.get("User_id").toString()).apply();
                                                    mEditor.putString("Username", jsonObject.get("User_Name").toString()).apply();
                                                    mEditor.putString("password", jsonObject.get("Password").toString()).apply();
                                                    mEditor.putString("Phone", jsonObject.get("PhoneNo").toString()).apply();
                                                    mEditor.putString("ownrefcode", jsonObject.get("ownrefcode").toString()).apply();
                                                    mEditor.putString("Name", jsonObject.get("Name").toString()).apply();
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
                                                    // Logged and the Utils flags are set only after
                                                    // every required key has been stored.
                                                    mEditor.putString("Logged", "true").apply();
                                                    Utils.isLogin = true;
                                                    Utils.isLogin_From = true;

                                                    Intent intent = new Intent(getApplicationContext(), Splash.class);
                                                    startActivity(intent);
                                                    finish();
                                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                                                } else {
                                                    Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Throwable t) {
                                                Log.e("ERROR", t.toString());

                                                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();


                                            }
                                        }
                                    });


                                } else {
                                    response.close();
                                    show = false;
                                    Register.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Register.this, "error", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });


                    }
                });
            }
        });
        t.start();
    }

    /**
     * The dialog's Enter button fills col6 with the default code "123456"; Cancel just closes it.
     */
    void noreferral() {

        new AlertDialog.Builder(this)
                .setTitle("Referral Code")
                .setMessage("If you dont have referral code, You can enter admin referral code : 123456")
                .setCancelable(true)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("Enter", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EditText col6 = findViewById(R.id.col6);
                        col6.setText("123456");
                    }
                }).show();
    }

    /**
     * Shows the number for confirmation. OK starts Check_No with the progress dialog up; EDIT
     * closes the dialog and leaves the form as it is.
     */
    void alertconfirm() {
        new AlertDialog.Builder(this)
                .setTitle("Confirm Phone")
                .setMessage("We will be verifying your phone - " + phone + "\n\nIs this OK, or you would like to edit your number.")
                .setCancelable(true)
                .setPositiveButton("OK, Send OTP", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(), "Sending OTP...", Toast.LENGTH_SHORT).show();
                        progressDialog.show();
                        try {
                            Check_No();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Log.e("ERROR", e.toString());
                        }
                    }
                })
                .setNegativeButton("EDIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
    }

    //start checkno
    private void Check_No() {

         // Asks verifymobile.php whether the phone is already taken. The raw body is compared with
         // "true" rather than parsed. "true" sends the user to login; any other successful body
         // moves on to Check_UserName with the dialog still showing.
         SharedPreferences mPrefs = getSharedPreferences("label", 0);

        final OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "verifymobile.php?a=" + phone;
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
                Register.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Some error occurr please try again", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                Log.e("JSON_Check", resString);
                                if (resString.equals("true")) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                                    // Not cancelable, so the only way out is Ok, which opens
                                    // Login_Activity and finishes this screen.
                                    builder.setCancelable(false);
                                    builder.setMessage("This Phone No. already registered in our system, pls login with this number.");
                                    builder.setPositiveButton(
                                            "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
                                                    startActivity(intent);
                                                    finish();
                                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                                    dialogInterface.dismiss();
                                                }
                                            });
                                    builder.show();

                                } else {
                                    Check_UserName();

                                }



                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });


                } else {
                    // Closes the unread body before reporting the error.
                    response.close();
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Some error occurr please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void Check_UserName() {

         // Runs the same raw "true" test against verifyusername.php for the spaceless name. A
         // taken name closes the dialog and leaves the form editable; otherwise initiateotp sends
         // the SMS.
         SharedPreferences mPrefs = getSharedPreferences("label", 0);

        final OkHttpClient client = new OkHttpClient();
        String url = mPrefs.getString("host", "") + "verifyusername.php?a=" + Uri.encode(usernameNoSpaces);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ERROR", e.toString());
                Register.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Some error occurr please try again", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String resString = response.body().string();
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                Log.e("JSON_Check", resString);
                                if (resString.equals("true")) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                                    builder.setMessage("This username already registered in our App. Try with another Name");
                                    builder.setPositiveButton(
                                            "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    dialogInterface.dismiss();
                                                }
                                            });
                                    builder.show();


                                } else {
                                   initiateotp();

                                }



                            } catch (Throwable t) {
                                Log.e("ERROR", t.toString());
                            }
                        }
                    });


                } else {
                    response.close();
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Some error occurr please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //notification

    private void HandleNotification(String title, String msg) {

        // Posts a notification with the given title and text on "channel_id", creating the channel
        // first. The id is random from 0 to 2999, so separate messages usually stack instead of
        // replacing each other.
        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        notificationchannel();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        int notificationId = new Random().nextInt(3000);
        notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(msg)
                .setSound(ringUri)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg)).setAutoCancel(true);


        notificationManager.notify(notificationId, notificationBuilder.build());


    }

    /**
     * Channels exist only from API 26. Creating an id that already exists does not duplicate it,
     * so this can run before every notification.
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
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);

            }
        }
    }

    //  firebase otp

    private void initiateotp() {

         // Starts Firebase phone verification with a 100 s timeout, the same length as the
         // countdown. onCodeSent keeps the id and shows code entry, onVerificationCompleted
         // handles a code picked up without typing, and onVerificationFailed reports the error.
         SharedPreferences mPrefs = getSharedPreferences("label", 0);

        final SharedPreferences.Editor mEditor = mPrefs.edit();

        phonenumber = "+91" + phone;


        // Passing the activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phonenumber,
                100,
                TimeUnit.SECONDS,
                Register.this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        // The same steps as in the sendotp thread: restart the countdown, close
                        // the dialog and switch to the code entry part.
                        sentotp = true;
                        timeout = 100;
                        progressDialog.dismiss();
                        otpid = s;
                        Log.e("eeee", "  111 " + s + "/" + forceResendingToken.toString());
                        Toast.makeText(getApplicationContext(), "OTP Sent, Enter Received OTP", Toast.LENGTH_LONG).show();
                        findViewById(R.id.verifypart).setVisibility(View.VISIBLE);
                        findViewById(R.id.firstpart).setVisibility(View.GONE);

                        findViewById(R.id.countdown).setVisibility(View.VISIBLE);


                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                        EditText otpInput = findViewById(R.id.col11);
                        otpInput.setText(phoneAuthCredential.getSmsCode());
                        // The code is stored and then read back. apply() updates the in-memory
                        // preferences at once, so a non-empty code always matches and Call_Start
                        // runs without the register button. An empty code shows "Incorrect OTP"
                        // instead.
                        mEditor.putString("OTP", phoneAuthCredential.getSmsCode()).apply();
                        otpInput.setText(phoneAuthCredential.getSmsCode());

                        try {
                            String otp = otpInput.getText().toString();
                            if (!otp.equals("")) {

                                if (otp.equals(mPrefs.getString("OTP", ""))) {
                                    Toast.makeText(getApplicationContext(), "Verifying...", Toast.LENGTH_SHORT).show();
                                    Call_Start();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Incorrect OTP", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception t) {
                            Log.e("ERROR", t.toString());
                        }

                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // Closes the dialog so the form can be used again; the message comes from
                        // Firebase.
                        progressDialog.dismiss();
                        Log.e("eee", "" + e.getMessage());
                        Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                    }
                });

    }

}

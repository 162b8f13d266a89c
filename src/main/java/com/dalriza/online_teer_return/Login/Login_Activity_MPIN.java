/*
 * Runs an MPIN unlock screen that compares the typed PIN with the "mpin" value in the "label"
 * shared preferences and, on a match, sets the login flag and opens the main screen. A forgot-PIN
 * dialog checks a phone number and password against the saved "Phone" and "password" values and
 * then shows the stored MPIN, with an option to copy it. A third button wipes those preferences,
 * keeping only the WhatsApp value, and returns to the splash screen for a full login. Every
 * handler shares the preferences object and editor created in onCreate, plus the userid and
 * password fields. A prepared server login request would store the returned profile and reset the
 * show flag so that a one-second poll can close the progress dialog.
 */
package com.dalriza.online_teer_return.Login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.dalriza.online_teer_return.MainActivity;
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

public class Login_Activity_MPIN extends AppCompatActivity {

    /**
     * Written by the forgot-dialog submit (phone number and password) and by the login button (the
     * typed MPIN). The network runnable reads both when it builds its request.
     */
    String userid = "", password = "";
    /**
     * The activity's own MPIN field; closeKeyboard uses it for the window token. The forgot dialog
     * declares a local col1 of its own that hides this field inside that listener.
     */
    EditText col1;
    /**
     * Handshake between the network callbacks and the poll: a callback sets it false, and the poll
     * then dismisses the progress dialog and sets it back to true.
     */
    boolean show = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mpin);
        try {
            //UI Customization
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
                getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
            }

            // Mode 0 is MODE_PRIVATE; every screen action reads and writes this one "label" file.
            SharedPreferences mPrefs = getSharedPreferences("label", 0);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            // Writes host back with its current value, so if the key was absent it now exists as
            // an empty string.
            mEditor.putString("host",
                    mPrefs.getString("host", "") + "").apply();
            // json1 is reset to empty every time this screen is created.
            mEditor.putString("json1", "").apply();

            //Auto Keyboard Open
            col1 = findViewById(R.id.col1);
            // Focus comes first so the forced keyboard from showKeyboard types into the MPIN
            // field.
            col1.requestFocus();
            showKeyboard();


            col1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                    // trailing eye icon.
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts as hitting the icon when its screen x reaches at least the
                        // icon's width in from the field's right edge; for example, a 48-pixel
                        // icon on a field whose right edge is at 600 reacts to x of 552 or more.
                        if (event.getRawX() >= (col1.getRight() - col1.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                            // Toggles between masked and plain text and swaps the icon to match:
                            // the red eye shows while the text is visible, the crossed eye while
                            // it is masked.
                            if (col1.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                col1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_red_eye_24, 0);
                                col1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                col1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_visibility_off_24, 0);
                                col1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                        }
                    }
                    // Returning false lets the EditText still handle the touch, so focus and
                    // cursor placement keep working.
                    return false;
                }
            });


            // Validating - Progress Dialog
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Validating...");
            progressDialog.setCancelable(true);
            show = true;
            // The handler is created on the main thread here, so the poll's dismiss runs on the UI
            // thread.
            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                public void run() {
                    // Checked before rescheduling, so the poll ends once the activity is destroyed
                    // instead of looping forever.
                    if (isDestroyed()) return;
                    // Reschedules itself first, giving a one-second poll that keeps running
                    // whatever the flag holds.
                    handler2.postDelayed(this, 1000);
                    if (!show) {
                        show = true;
                        progressDialog.dismiss();
                    }
                }
            }, 1000);


            // Background work - Validation (the thread is created but never started)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only builds and enqueues the call here; OkHttp runs enqueue on its own
                    // threads, so the UI thread is not blocked.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpClient client = new OkHttpClient();
                            // Host is joined directly to "Login.php", so the stored host must end
                            // with a path separator. The user id goes into query parameter a,
                            // URL-encoded, and the password goes into form field b of the POST
                            // body.
                            String url = mPrefs.getString("host", "") + "Login.php?a=" + Uri.encode(userid);
                            Request request = new Request.Builder().url(url).post(new FormBody.Builder().add("b", password).build()).build();

                            // Both callbacks run on an OkHttp worker thread, which is why every
                            // toast and preference update is posted with runOnUiThread.
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Lets the poll close the progress dialog within about a
                                    // second after a network failure.
                                    show = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Login_Activity_MPIN.this, "error" + e
                                                    .toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    Log.e("ERROR", e.toString());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // A non-2xx response shows nothing and leaves show untouched,
                                    // so the progress dialog stays open.
                                    if (response.isSuccessful()) {
                                        // The body can be read only once, so it is read in full
                                        // here on the worker thread and the string is passed to
                                        // the UI runnable.
                                        final String resString = response.body().string();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("JSON", resString);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(Login_Activity_MPIN.this, "" +
                                                                resString, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                try {
                                                    // Cleared before parsing, so the progress dialog
                                                    // closes even if the JSON below throws.
                                                    show = false;
                                                    JSONObject obj = new JSONObject(new JSONTokener(resString));

                                                    // Comparing the string form accepts both a JSON
                                                    // boolean true and the string "true".
                                                    if (obj.get("status").toString().equals("true")) {
                                                        // Each key is applied as soon as it is read; obj.get
                                                        // throws on a missing key, so if "Name" were absent
                                                        // the five earlier values would already be saved
                                                        // before the catch runs.
                                                        mEditor.putString("userID",
                                                                obj.get("User_id").toString()).apply();
                                                        mEditor.putString("Username",
                                                                obj.get("User_Name").toString()).apply();
                                                        mEditor.putString("password",
                                                                obj.get("Password").toString()).apply();
                                                        mEditor.putString("Phone",
                                                                obj.get("PhoneNo").toString()).apply();
                                                        mEditor.putString("ownrefcode",
                                                                obj.get("ownrefcode").toString()).apply();
                                                        mEditor.putString("Name",
                                                                obj.get("Name").toString()).apply();

                                                        Toast.makeText(getApplicationContext(),
                                                                "Welcome Back, " +
                                                                        obj.get("User_Name").toString(),
                                                                Toast.LENGTH_SHORT).show();

                                                        // Set only after the whole profile has been stored.
                                                        mEditor.putString("Logged", "true").apply();


                                                        // Goes back through Splash rather than straight to
                                                        // the main screen; finish removes this screen from
                                                        // the back stack.
                                                        Intent intent = new Intent(getApplicationContext(),
                                                                Splash.class);
                                                        startActivity(intent);
                                                        finish();
                                                        overridePendingTransition(android.R.anim.fade_in,
                                                                android.R.anim.fade_out);
                                                    } else {
                                                        // On a rejected login the raw status value itself is
                                                        // shown to the user.
                                                        Toast.makeText(getApplicationContext(),
                                                                obj.get("status").toString(), Toast
                                                                        .LENGTH_SHORT).show();
                                                    }
                                                } catch (Throwable t) {
                                                    Log.e("ERROR", t.toString());
                                                    Toast.makeText(getApplicationContext(),
                                                            t.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                            });


                        }
                    });
                }
            });


            // MPIN Forgot
            findViewById(R.id.forgot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(Login_Activity_MPIN.this);

                    View v1 = getLayoutInflater().inflate(R.layout.dialog_mpin, null);
                    // These locals hide the activity fields, so inside this listener col1 is the
                    // dialog's phone field, not the MPIN field.
                    EditText col1 = v1.findViewById(R.id.col1);
                    EditText col2 = v1.findViewById(R.id.col2);

                    AppCompatButton lyt_action=v1.findViewById(R.id.lyt_action);
                    AppCompatButton lyt_action_cancel=v1.findViewById(R.id.lyt_action_cancel);

                    // Same eye-toggle logic as the MPIN field, applied to the dialog's password
                    // field.
                    col2.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            final int DRAWABLE_RIGHT = 2;
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (event.getRawX() >= (col2.getRight() - col2.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                    if (col2.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                        col2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_red_eye_24, 0);
                                        col2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                    } else {
                                        col2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_lock_24, 0, R.drawable.ic_visibility_off_24, 0);
                                        col2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    }
                                }
                            }
                            return false;
                        }
                    });

                    builder.setView(v1);
                    // The dialog is created before the button listeners so they can refer to it
                    // and dismiss it.
                    Dialog dialog = builder.create();

                    lyt_action.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // Overwrites the shared fields, so a later login-button press starts
                            // from these values.
                            userid = col1.getText().toString();
                            password = col2.getText().toString();

                            // Checks run in order: empty, "@" or space first, then a leading zero,
                            // then an empty password. For example, "0987654321" passes the first
                            // check and fails the second, which sets an error but does not move
                            // focus.
                            if(userid.isEmpty()||userid.contains("@")||userid.contains(" ")){
                                col1.setError("Please Enter Valid Phone Number");
                                col1.requestFocus();
                            }
                            else if(userid.startsWith("0")){
                                col1.setError("Phone Number Not Start to 0");
                            }
                            else if(password.isEmpty()){
                                col2.setError("Please Enter Password");
                                col2.requestFocus();
                            }else{
                                // Compares with the values saved by a full login. With no profile
                                // stored, phone reads as empty while userid is non-empty, so the
                                // check always fails and the toast is shown.
                                String phone = mPrefs.getString("Phone", "");
                                String pass=mPrefs.getString("password", "");
                                if(phone.equals(userid)&&pass.equals(password)){
                                    dialog.dismiss();
                                    // Read after the first dialog is dismissed; an absent MPIN
                                    // produces an alert with an empty message.
                                    String mpin=mPrefs.getString("mpin","");
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Login_Activity_MPIN.this);
                                    // Not cancelable, so only the Copy or Cancel button closes it.
                                    builder1.setCancelable(false);
                                    builder1.setTitle("Your MPIN");
                                    builder1.setMessage(mpin);
                                    builder1.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                                        // This dialog parameter is the MPIN alert, not the outer
                                        // forgot dialog, which was already dismissed.
                                        public void onClick(DialogInterface dialog, int id) {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            // Reads the MPIN again, with a different default from
                                            // the one the message used.
                                            ClipData clip = ClipData.newPlainText("label", mPrefs.getString("mpin", "XX XX XX XX XX"));
                                            clipboard.setPrimaryClip(clip);
                                            Toast.makeText(getApplicationContext(), "MPIN Copied Successfully", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    });
                                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog alert = builder1.create();
                                    alert.show();

                                }else {
                                    Toast.makeText(Login_Activity_MPIN.this,
                                            "Incorrect Phone Number And Password",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

                    lyt_action_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Shown only after both button listeners are attached.
                    dialog.show();
                }
            });



            // MPIN Login
            findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The MPIN is stored in userid, replacing any phone number the forgot
                        // dialog left there.
                        userid = col1.getText().toString();

                        // Applies the same empty, "@" and space checks used for phone numbers;
                        // length and digits are not checked.
                        if(userid.isEmpty()||userid.contains("@")||userid.contains(" ")){
                            col1.setError("Please Enter Valid MPIN");
                            col1.requestFocus();
                        }else {
                            String savedMpin=mPrefs.getString("mpin","");
                            // With no MPIN saved, every entry is rejected with the same message a
                            // wrong MPIN gets.
                            if(savedMpin.equals("")){
                                Toast.makeText(Login_Activity_MPIN.this,
                                        "Incorrect MPIN", Toast.LENGTH_SHORT).show();
                            }else {
                                if(userid.equals(savedMpin)){
                                    // MPIN Match
                                    Utils.isLogin=true;
                                    closeKeyboard();
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    // Passes extra "n" with value "n_show" to MainActivity.
                                    intent.putExtra("n", "n_show");
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                }else {

                                    Toast.makeText(Login_Activity_MPIN.this,
                                            "Incorrect MPIN", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }catch (Exception t){
                        // Any exception in the login path is only logged; the user sees no
                        // message.
                        Log.e("ERROR",t.toString());
                    }
                }
            });


            // Phone Number Login
            findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   closeKeyboard();

                    // Read before the clear below, defaulting to "0", so it can be written back
                    // afterward.
                    String whatsapp = getSharedPreferences("label", 0).getString("comp_whatsapp", "0");
                    // Removes every key in the "label" file, including mpin, host and the saved
                    // profile, which forces the full login flow.
                    mEditor.clear();
                    mEditor.apply();
                    Utils.isLogin=false;
                    // Runs after the clear, so comp_whatsapp is the only key restored; commit
                    // writes it synchronously before Splash starts.
                    getSharedPreferences("label", 0).edit().putString("comp_whatsapp", whatsapp).commit();

                    startActivity(new Intent(Login_Activity_MPIN.this, Splash.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();

                }
            });


        }catch (Exception t){
            // An exception anywhere in setup is only logged, and any listener after the failing
            // step is never attached.
            Log.e("ERROR",t.toString());
        }


    }



    // Open or Close Keyboard
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard: it is shown when hidden, but if it is already visible this
        // call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the whole window using col1's token, whichever view currently has
        // focus.
        imm.hideSoftInputFromWindow(col1.getWindowToken(), 0);
    }
}

/*
 * Screen that resets a password by phone number. It checks the phone and the new password locally
 * and sends them to forgotpassword.php. On success it reopens the login screen and closes itself,
 * and back does the same instead of returning to the previous screen.
 */
package com.dalriza.online_teer_return;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalriza.online_teer_return.Login.Login_Activity;

public class ForgotPassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        EditText col1 = findViewById(R.id.col1);
        EditText col2 = findViewById(R.id.col2);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = col1.getText().toString().trim();
                String password = col2.getText().toString().trim();
                // Checks run in order: empty phone, length other than exactly 10, password under 6
                // characters. The first that fails gets the error and focus, and nothing is sent;
                // "98765" fails the second check.
                if (phone.isEmpty()) {
                    col1.setError("Enter Phone Number");
                    col1.requestFocus();
                } else if (phone.length() != 10) {
                    col1.setError("Enter min 10 numbers");
                    col1.requestFocus();
                } else if (password.length() <= 5) {
                    col2.setError("Enter min 6 characters");
                    col2.requestFocus();
                } else {
                    // The phone goes into the query, encoded. The new password travels as the
                    // separate pair b, and AccountTest checks it never appears in a logged request
                    // line.
                    APICalling.Call_Action_API(ForgotPassword.this, "forgotpassword.php?a=" + Uri.encode(phone), () -> {
                        Toast.makeText(getApplicationContext(), "Password Changed, Login Now", Toast.LENGTH_SHORT).show();
                        goback();
                    }, "b", password);
                }
            }
        });
    }

    // the login screen closed itself when it opened this one
    void goback() {
        startActivity(new Intent(getApplicationContext(), Login_Activity.class));
        finish();
    }

    /**
     * Back is routed through goback, so leaving this screen always reopens login.
     */
    @Override public void onBackPressed() { goback(); }
}

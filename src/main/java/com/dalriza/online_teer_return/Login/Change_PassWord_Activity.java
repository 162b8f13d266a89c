/*
 * Screen that changes the logged-in user's password. It requires the old password to be filled and
 * the new one to have at least 6 characters. It then sends both to changepassword.php for the
 * userID in preferences. On success it stores the new password locally and closes.
 */
package com.dalriza.online_teer_return.Login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalriza.online_teer_return.APICalling;
import com.dalriza.online_teer_return.R;

public class Change_PassWord_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        EditText col1 = findViewById(R.id.col1);
        EditText col2 = findViewById(R.id.col2);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = col1.getText().toString().trim();
                String password = col2.getText().toString().trim();
                // Only the new password has a length rule; whether the old one matches is reported
                // by the API, and AccountTest expects "Incorrect Old Password" for a wrong one.
                if (old.isEmpty()) {
                    col1.setError("Enter password");
                    col1.requestFocus();
                } else if (password.length() <= 5) {
                    col2.setError("Enter min 6 characters");
                    col2.requestFocus();
                } else {
                    // Only the user id goes into the query; the old and new passwords go as pairs
                    // b and c, which AccountTest checks never appear in a logged request line.
                    APICalling.Call_Action_API(Change_PassWord_Activity.this, "changepassword.php?a=" + mPrefs.getString("userID", ""), () -> {
                        // MyService compares the saved password with the server's
                        mPrefs.edit().putString("password", password).apply();
                        Toast.makeText(getApplicationContext(), "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }, "b", old, "c", password);
                }
            }
        });
    }
}

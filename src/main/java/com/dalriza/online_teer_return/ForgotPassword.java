package com.dalriza.online_teer_return;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalriza.online_teer_return.Login.Login_Activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ForgotPassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        EditText col1 = findViewById(R.id.col1);
        EditText col2 = findViewById(R.id.col2);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = col1.getText().toString().trim();
                String password = col2.getText().toString().trim();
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
                    String url = mPrefs.getString("host", "") + "forgotpassword.php?a=" + Uri.encode(phone) + "&b=" + Uri.encode(password);
                    new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("ERROR", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                final String resString = response.body().string();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(new JSONTokener(resString));
                                            if (jsonObject.get("status").toString().equals("true")) {
                                                Toast.makeText(getApplicationContext(), "Password Changed, Login Now", Toast.LENGTH_SHORT).show();
                                                goback();
                                            } else {
                                                Toast.makeText(getApplicationContext(), jsonObject.get("status").toString(), Toast.LENGTH_SHORT).show();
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
        });
    }

    // the login screen closed itself when it opened this one
    void goback() {
        startActivity(new Intent(getApplicationContext(), Login_Activity.class));
        finish();
    }

    @Override public void onBackPressed() { goback(); }
}

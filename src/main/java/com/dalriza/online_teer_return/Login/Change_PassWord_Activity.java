package com.dalriza.online_teer_return.Login;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalriza.online_teer_return.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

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
                if (old.isEmpty()) {
                    col1.setError("Enter password");
                    col1.requestFocus();
                } else if (password.length() <= 5) {
                    col2.setError("Enter min 6 characters");
                    col2.requestFocus();
                } else {
                    String url = mPrefs.getString("host", "") + "changepassword.php?a=" + mPrefs.getString("userID", "")
                            + "&b=" + Uri.encode(old) + "&c=" + Uri.encode(password);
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
                                                // MyService compares the saved password with the server's
                                                mPrefs.edit().putString("password", password).apply();
                                                Toast.makeText(getApplicationContext(), "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                                                finish();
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
}

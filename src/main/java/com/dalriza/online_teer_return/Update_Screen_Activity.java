/*
 * Screen that stops the app until it is updated. Its button opens the appUrl stored in preferences
 * with ACTION_VIEW. Back runs finishAffinity instead of returning, so the user can only update or
 * leave.
 */
package com.dalriza.online_teer_return;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Update_Screen_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_screen);

        final SharedPreferences mPrefs = getSharedPreferences("label", 0);
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPrefs.getString("appUrl", ""))));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}

/*
 * Shows the game rates and limits stored in the "label" preferences as four lines of text. The
 * minimum bid falls back to "1" and every other value to "0" when its key is absent.
 */
package com.dalriza.online_teer_return;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GameRates extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rates);

        SharedPreferences mPrefs = getSharedPreferences("label", 0);
        // Shared middle part of the three rate lines. With jodivalue 90 and jodiMaxAmount 5000 the
        // jodi line reads "Single Number (Jodi) : up to 90 coins a number, at most 5000 in all".
        // Housing and Ending both read HEMaxAmount, so they show the same overall cap.
        String all = " coins a number, at most ";

        ((TextView) findViewById(R.id.tv_min_bid)).setText("Minimum bid : " + mPrefs.getString("minBidAmount", "1") + " coins");
        ((TextView) findViewById(R.id.tv_jodi)).setText("Single Number (Jodi) : up to " + mPrefs.getString("jodivalue", "0")
                + all + mPrefs.getString("jodiMaxAmount", "0") + " in all");
        ((TextView) findViewById(R.id.tv_house)).setText("Housing : up to " + mPrefs.getString("housingvalue", "0")
                + all + mPrefs.getString("HEMaxAmount", "0") + " in all");
        ((TextView) findViewById(R.id.tv_ending)).setText("Ending : up to " + mPrefs.getString("endingvalue", "0")
                + all + mPrefs.getString("HEMaxAmount", "0") + " in all");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

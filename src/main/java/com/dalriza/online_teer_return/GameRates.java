package com.dalriza.online_teer_return;

import androidx.appcompat.app.AppCompatActivity;

public class GameRates extends AppCompatActivity {
}
